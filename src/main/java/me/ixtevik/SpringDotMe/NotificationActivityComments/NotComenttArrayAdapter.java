/*
 * Binds a list of comment notifications to rows of listitem_notification_activity. Each row shows
 * the sender's photo and one TextView whose sentence joins the time, the sender's name, the
 * commented-on phrase with the response text (or the your-response phrase), and an optional
 * follow-back phrase. getView reuses rows through ViewHolder. setLayoutValues rebuilds the pieces
 * into the adapter fields, joins them with single spaces and lays colour and click spans over that
 * string at computed character offsets. Those offsets depend on the phrase lengths cached in the
 * constructor, so the phrase text and the join order must stay in step. Clicks go to profile
 * screens, to a comment or question screen through NotiActiAllCommentListener or a direct Intent,
 * and to FollowListener for follow-back.
 */
package me.ixtevik.SpringDotMe.NotificationActivityComments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllProfileQusActivity;
import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllQusItemBean;
import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.NotiActiAllCommentListener;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusRespActivityInbox;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DateDifferenceNotifications;

public class NotComenttArrayAdapter extends ArrayAdapter<NotActivityAllParser.Matches> {
    private LayoutInflater mInflater;
    private FollowListener followListener;
    private NotiActiAllCommentListener notiActiAllCommentListener;
    /**
     * Sentence pieces for the row being bound. They are reassigned on each setLayoutValues call
     * and read back when the text is joined and the spans are placed.
     */
    String commentText;
    private String userCommentTxt;
    String createdTime;
    private String followtxt;
    /**
     * Character counts of phrase resources, cached once in the constructor so that span offsets
     * need no resource lookup per row.
     */
    private int yourResponse = 0;
    private int youarefollowing = 0;
    private int commented_on = 0;
    /**
     * Context of the activity that built this adapter; this adapter's click handlers read it when
     * clicked.
     */
    public Context context;

    public NotComenttArrayAdapter(Context context, List<NotActivityAllParser.Matches> objects, FollowListener followListener, NotiActiAllCommentListener notiActiAllCommentListener) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.followListener = followListener;
        this.notiActiAllCommentListener = notiActiAllCommentListener;
        yourResponse = context.getResources().getString(R.string.your_response).length();
        youarefollowing = context.getResources().getString(R.string.you_are_folloing).length();
        // The extra 1 counts the space that comes before this phrase in the sentence. A span of
        // commented_on characters that starts right after the username therefore covers that space
        // plus the phrase.
        commented_on = context.getResources().getString(R.string.commented_on).length() + 1;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A new row stores its ViewHolder in its tag, so findViewById runs only when a row is
        // inflated and not when a row is reused.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.listitem_notification_activity, parent, false);
            vh = ViewHolder.create((RelativeLayout) view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final NotActivityAllParser.Matches matches = getItem(position);
        // Every piece is rebound on each call, because a reused row still shows the previous
        // item's photo, text and spans until they are replaced.
        setLayoutValues(vh, matches, position);
        return vh.rootView;
    }

    /**
     * Fills one row in a fixed order. First the photo and its click, then the name, time, follow
     * and comment pieces, then the joined sentence, then the spans over it. Each step has its own
     * try block, so one null part of the match falls back on its own without aborting the others.
     */
    private void setLayoutValues(final ViewHolder vh, final NotActivityAllParser.Matches matches, final int position) {

        vh.imgActionicon.setImageResource(R.drawable.comments);

        // A null sender or photos object throws a NullPointerException here; the catch shows the
        // default photo with the progress bar hidden.
        try {
            vh.pBarUser.setVisibility(View.VISIBLE);
            // The progress bar stays visible until Picasso reports success or error, and both
            // callbacks hide it.
            Picasso
                    .with(context)
                    .load(matches.sender.photos.medium)
                    .error(R.drawable.default_userphoto)
                    .into(vh.imgUser,
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                    vh.pBarUser.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    vh.pBarUser.setVisibility(View.GONE);
                                }
                            });
        } catch (Exception e) {
            vh.pBarUser.setVisibility(View.GONE);
            vh.imgUser.setImageResource(R.drawable.default_userphoto);
        }

        vh.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no username there is no profile to open, so the tap is ignored.
                if (matches.sender.username == null) return;
                // A case-insensitive match with the logged-in user's name opens the own-profile
                // screen. Any other profile first needs a network check, then opens
                // MeOtherActivity on the answer tab.
                if (matches.sender.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                    Intent intent = new Intent(context, MeUserActivity.class);
                    intent.putExtra("where", "main");
                    context.startActivity(intent);

                } else {
                    if (!new NetworkUtil().isInternetConnected(context)) {
                        new AlertUtils().showNetworkToast(context);
                    } else {
                        Intent intent = new Intent(context,
                                MeOtherActivity.class);
                        intent.putExtra("username", matches.sender.username);
                        intent.putExtra("tabselected", "answer");
                        context.startActivity(intent);
                    }
                }
            }
        });


        try {
            // A null or empty username gives an empty name, and a null sender lands in the catch
            // with the same result.
            if (matches.sender.username != null && !matches.sender.username.equals("")) {
                commentText = matches.sender.username;
            } else {
                commentText = "";
            }
        } catch (Exception e) {
            commentText = "";
        }

        try {
            Calendar c1 = Calendar.getInstance();
            Date current = new Date(c1.getTimeInMillis());

            // The timestamp is taken as seconds. Multiplying by 1000L turns it into the
            // milliseconds Date expects, with the arithmetic done in long.
            Date unix = new Date(matches.unix_timestamp * 1000L);
            Log.e("Test", "unix timestamp: " + position);
            Log.e("Test", "current 3: " + current.toString());
            Log.e("Test", "unix 4: " + unix.toString());

            String time = DateDifferenceNotifications.dateDifference(context, current, unix);


            // Differences that mention hr, min or sec show the relative text prefixed with "<".
            // Older items show the day of the month and the month name. For example, a timestamp
            // on March 5 gives "5 " plus getMonth(2), because Date.getMonth counts from 0.
            if (time.contains("hr") || time.contains("min") || time.contains("sec")) {
                createdTime = "<" + time;
            } else {
                int month = unix.getMonth();
                int date = unix.getDate();

                String monthName = DateDifferenceNotifications.getMonth(month);
                createdTime = String.valueOf(date) + " " + monthName;
            }
        } catch (Exception e) {

        }

        try {

            // The follow-back phrase appears only when the sender is not followed; a null sender
            // leaves it empty.
            if (!matches.sender.isFollowing) {
                followtxt = context.getResources().getString(R.string.followback);
            } else {
                followtxt = "";
            }


        } catch (Exception e) {
            followtxt = "";
        }


        userCommentTxt = "";
        try {

            Log.d("tag", "comment");
            vh.imgActionicon.setImageResource(R.drawable.comments);

            // A null item, inner item or response throws into the catch. The catch uses the same
            // your-response wording as an empty text, which keeps the span layout consistent.
            if (matches.item.item.response.text != null && !matches.item.item.response.text.equals("")) {

                userCommentTxt = context.getResources().getString(R.string.commented_on) + " " + matches.item.item.response.text;
            } else {

                userCommentTxt = context.getResources().getString(R.string.commented_on) + " " + context.getResources().getString(R.string.your_response);
            }
        } catch (Exception e) {
            userCommentTxt = context.getResources().getString(R.string.commented_on) + " " + context.getResources().getString(R.string.your_response);
        }

        try {
            // The pieces are joined with single spaces in this exact order. Every span offset
            // below relies on this layout, including the trailing space that remains when
            // followtxt is empty.
            vh.txtComment.setText(createdTime + " " + commentText + " " + userCommentTxt + " " + followtxt);
        } catch (Exception e) {
            vh.txtComment.setText("");
            // If joining fails, the row is left blank and no spans are built.
            return;
        }

        // A null username makes userNameLength throw. The outer catch swallows that error, so the
        // row keeps the plain sentence set above, with no colours or links.
        try {

            // Let T = timeLength, U = userNameLength and C = commented_on. The time spans 0..T, a
            // space sits at T, and the name spans T+1..T+1+U. Each later span starts on the space
            // before its words. Example: T=6, U=3 and a 12-character phrase (C=13) give the time
            // 0-6, the name 7-10, the phrase span 10-23, and the response span starting at 23.
            int timeLength = createdTime.length();
            int followtxtLength = followtxt.length();
            int userNameLength = matches.sender.username.length();


            SpannableString text = new SpannableString(vh.txtComment.getText().toString());


            // Opens the sender's profile under the same rules as the photo click. It has no null
            // check because a null name would already have thrown at userNameLength, before this
            // span is attached.
            ClickableSpan clickforuserName = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    if (matches.sender.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent intent = new Intent(context, MeUserActivity.class);
                        intent.putExtra("where", "main");
                        context.startActivity(intent);
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent intent = new Intent(context,
                                    MeOtherActivity.class);
                            intent.putExtra("username", matches.sender.username);
                            intent.putExtra("tabselected", "answer");
                            context.startActivity(intent);
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Turns off the underline that ClickableSpan draws by default.
                    ds.setUnderlineText(false);
                }
            };
            // If the action and the item type both equal the comment string and there is no
            // question, this builds an Intent with the response id and hands it to
            // notiActiAllCommentListener instead of starting it. In every other case it opens the
            // question screen with a bean built from matches and the question's socratesId. An
            // exception there, such as from a null question, makes the tap do nothing.
            ClickableSpan clickfor = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (matches.action.equalsIgnoreCase(context.getResources().getString(R.string.comment)) && matches.item.type.equalsIgnoreCase(context.getResources().getString(R.string.comment)) &&matches.item.item.question==null  ) {
                        Intent intents = new Intent(context, NotActAllProfileQusActivity.class);
                        intents.putExtra("res_id", matches.item.item.response.id);
                        notiActiAllCommentListener.CommentClicked(intents, matches);


                    }  else {
                        try {
                            NotActAllQusItemBean questionItemBean = new NotActAllQusItemBean(matches);
                            Intent intent = new Intent(getContext(), NotActAllQusRespActivityInbox.class);
                            intent.putExtra("question_bean", questionItemBean);

                            intent.putExtra("qid", matches.item.item.question.socratesId);
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };


            ClickableSpan clickforFollow = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Passes follow-back to FollowListener with the fixed "follow" action, the
                    // sender's name and the whole match.
                    followListener.clickfollow("follow", matches.sender.username, matches);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };


            try {
                // When response text is present, the clickable, coloured part covers the leading
                // space plus the text (commenttextLength + 1 characters), and the follow span
                // starts right after it.
                if (matches.item.item.response.text != null && !matches.item.item.response.text.equals("")) {
                    Log.d("tag", "Comment with text");
                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1, 0);
                    int commenttextLength = matches.item.item.response.text.length();


                    // The follow click is attached only when the phrase is shown. The colour span
                    // below is applied either way; when followtxt is empty it covers just the
                    // trailing space.
                    if (followtxt != null && !followtxt.equals("")) {
                        text.setSpan(clickforFollow, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);
                    }

                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1 + followtxtLength + 1, 0);

                    text.setSpan(clickfor, commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                } else {
                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1, 0);

                    if (followtxt != null && !followtxt.equals("")) {

                        text.setSpan(clickforFollow, commented_on + userNameLength + timeLength + 1 + yourResponse + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1 + followtxtLength + 1, 0);
                    }

                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1 + yourResponse + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1 + followtxtLength + 1, 0);

                    text.setSpan(clickfor, commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1, 0);
                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1, 0);
                }
            } catch (Exception e) {
                Log.d("tag", "Comment your response");
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1, 0);
                if (followtxt != null && !followtxt.equals("")) {
                    text.setSpan(clickforFollow, commented_on + userNameLength + timeLength + 1 + yourResponse + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1 + followtxtLength + 1, 0);
                }
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1 + yourResponse + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1 + followtxtLength + 1, 0);

                text.setSpan(clickfor, commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1, 0);
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1, 0);
            }


            // The name span runs from T+1 to T+1+U, skipping the space after the time.
            text.setSpan(clickforuserName, timeLength + 1, userNameLength + timeLength + 1, 0);


            text.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeLength, 0);
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength + 1, userNameLength + timeLength + 1, 0);

            text.setSpan(new RelativeSizeSpan(1f), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what passes taps to the ClickableSpans; without it the spans
            // are drawn but do nothing when tapped.
            vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
            vh.txtComment.setText(text, TextView.BufferType.SPANNABLE);
            try {
                // When the item is marked as followed back, the follow-back phrase in the shown
                // text becomes you_are_folloing, a space and the sender's name. The spans are then
                // rebuilt on the new string, with no follow click. The replaced part, counted with
                // its leading space, is youarefollowing + U + 2 characters long.
                if (matches.item.item.isFollowback) {
                    String changetxt = context.getResources().getString(R.string.you_are_folloing) + " " + matches.sender.username;
                    // String.replace swaps every occurrence of the follow-back phrase in the
                    // sentence, not only the last one.
                    String followbacktxt = vh.txtComment.getText().toString().replace(context.getResources().getString(R.string.followback), changetxt);
                    Log.d("tag", "change to following:--" + followbacktxt);

                    SpannableString textFollow = new SpannableString(followbacktxt);
                    textFollow.setSpan(clickforuserName, timeLength + 1, userNameLength + timeLength + 1, 0);


                    textFollow.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeLength, 0);
                    textFollow.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength + 1, userNameLength + timeLength + 1, 0);


                    if (matches.item.item.response.text != null && !matches.item.item.response.text.equals("")) {
                        Log.d("tag", "Comment with text");
                        textFollow.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1, 0);
                        int commenttextLength = matches.item.item.response.text.length();
                        textFollow.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1 + userNameLength + youarefollowing + 2, 0);


                        textFollow.setSpan(clickfor, commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                        textFollow.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + commenttextLength + 1, 0);
                    } else {

                        textFollow.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1, 0);
                        textFollow.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), commented_on + userNameLength + timeLength + 1 + yourResponse + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1 + userNameLength + youarefollowing + 2, 0);

                        textFollow.setSpan(clickfor, commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1, 0);
                        textFollow.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), commented_on + userNameLength + timeLength + 1, commented_on + userNameLength + timeLength + 1 + yourResponse + 1, 0);
                    }
                    textFollow.setSpan(new RelativeSizeSpan(1f), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh.txtComment.setText(textFollow, TextView.BufferType.SPANNABLE);
                    Log.d("tag", "chnge follow text" + vh.txtComment.getText().toString());
                    vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
                }


            } catch (Exception e) {
                Log.d("tag", "ex" + e);
            }


        } catch (Exception e) {

        }


    }

    /**
     * Holds a row's child views, looked up once in create and kept in the row's tag.
     */
    private static class ViewHolder {
        public final RelativeLayout rootView;

        public final ImageView imgUser;
        public final ImageView imgActionicon;
        public final ProgressBar pBarUser;
        public final TextView txtComment;
        public final TextView txtFollow;

        private ViewHolder(RelativeLayout rootView, ProgressBar pBarUser, ImageView imgUser, ImageView imgActionicon, TextView txtComment, TextView txtFollow) {
            this.rootView = rootView;
            this.pBarUser = pBarUser;
            this.imgUser = imgUser;
            this.imgActionicon = imgActionicon;
            this.txtComment = txtComment;
            this.txtFollow = txtFollow;
        }

        public static ViewHolder create(RelativeLayout rootView) {
            ProgressBar pBarUser = (ProgressBar) rootView.findViewById(R.id.user_photo_progress_bar);
            ImageView imgUser = (ImageView) rootView.findViewById(R.id.img_user_photo);
            ImageView imgActionicon = (ImageView) rootView.findViewById(R.id.imgaction);
            TextView txtComment = (TextView) rootView.findViewById(R.id.txtTop);
            TextView txtFollow = (TextView) rootView.findViewById(R.id.txtBottom);

            return new ViewHolder(rootView, pBarUser, imgUser, imgActionicon, txtComment, txtFollow);
        }
    }


    /**
     * Returns "invalid" when m is outside 1..12. Names come from DateFormatSymbols for the default
     * locale, so m = 1 gives that locale's first month name.
     */
    private String getMonthForInt(int m) {
        String month = "invalid";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // m is 1-based, the month names array is 0-based
        if (m >= 1 && m <= 12) {
            month = months[m - 1];
        }
        return month;
    }

}
