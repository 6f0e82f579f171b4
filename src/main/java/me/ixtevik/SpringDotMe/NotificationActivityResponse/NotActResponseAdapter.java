/*
 * Fills a list with notification rows that say a user responded to a question. getView reuses each
 * row's views through ViewHolder and passes them, with the row's Matches, to setLayoutValues. That
 * method loads the sender's photo and builds one sentence from four parts: the time, the username,
 * the responded-to label plus the question text, and a follow-back label. It then colours and
 * links each part using character offsets worked out from the parts' lengths. Tapping the name or
 * photo opens a profile, tapping the question opens its response screen, and tapping the
 * follow-back label calls the FollowListener passed to the constructor.
 */
package me.ixtevik.SpringDotMe.NotificationActivityResponse;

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

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllQusItemBean;
import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusRespActivityInbox;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DateDifferenceNotifications;

public class NotActResponseAdapter extends ArrayAdapter<NotActivityAllParser.Matches> {

    /**
     * Context of the activity that built this adapter; this adapter's click handlers read it when
     * clicked.
     */
    public Context context;
    /**
     * Time prefix for the row being bound; kept as a field, so each bind overwrites it, and if the
     * date block throws it keeps the previous row's value.
     */
    private String createdTime;
    /**
     * Length of the responded-to label plus one for the space before it, so the black span covers
     * " " plus the label.
     */
    private int respondedToYourQuestion = 0;

    /**
     * Username followed by the responded-to label and, when present, the question text; rebuilt on
     * every bind.
     */
    private String commentText;
    /**
     * Follow-back label, or "" when the sender is already followed; its length sets the width of
     * the green span.
     */
    private String followtxt;
    /**
     * Length of the you-are-following label with no extra space; the follow-back rebuild adds the
     * username length and 1 for the leading space.
     */
    private int youarefollowing = 0 ;

    private LayoutInflater mInflater;
    private FollowListener followListener;

    public NotActResponseAdapter(Context context,
                                 List<NotActivityAllParser.Matches> objects,
                                 FollowListener followListener) {
        // Resource 0 is never used for inflation because getView inflates its own row layout.
        super(context, 0, objects);


        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.followListener = followListener ;
        // Read once here so every bind uses the same offset without going back to resources.
        respondedToYourQuestion = context.getResources().getString(R.string.respondedto).length()+1;
        youarefollowing = context.getResources().getString(R.string.you_are_folloing).length();

    }


    /**
     * Fills one recycled row from matches; every view and listener is set again on each call so no
     * state is left over from the row that used these views before.
     */
    private void setLayoutValues(final ViewHolder vh, final NotActivityAllParser.Matches matches, int position) {


        vh.imgActionicon.setImageResource(R.drawable.notificationrespond);


        try {
            // The spinner stays visible until Picasso reports success or failure, and both
            // callbacks hide it.
            vh.pBarUser.setVisibility(View.VISIBLE);
            Picasso.with(context).load(matches.sender.photos.medium).error(R.drawable.default_userphoto).into(vh.imgUser, new Callback() {
                @Override
                public void onSuccess() {
                    vh.pBarUser.setVisibility(View.GONE);

                }

                @Override
                public void onError() {
                    vh.pBarUser.setVisibility(View.GONE);

                }

            });

        } catch (Exception ex) {
            // Reached when the load throws before Picasso starts, for example when sender or
            // photos is null, so the default photo is shown directly.
            vh.pBarUser.setVisibility(View.GONE);
            vh.imgUser.setImageResource(R.drawable.default_userphoto);

        }

        vh.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no username there is no profile to open, so the tap does nothing.
                if (matches.sender.username == null) return;
                // The sender's own notifications open the current user's profile; any other sender
                // opens that user's profile, but only when the network check passes.
                if(matches.sender.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
                {
                    Intent intent = new Intent(context, MeUserActivity.class);
                    intent.putExtra("where", "main");
                    context.startActivity(intent);
                }
                else
                {
                    if(new NetworkUtil().isInternetConnected(context))
                    {
                        Intent intent = new Intent(context, MeOtherActivity.class);
                        intent.putExtra("username",matches.sender.username);
                        intent.putExtra("tabselected","answer");
                        context.startActivity(intent);
                    }
                    else
                    {
                        new AlertUtils().showNetworkToast(context);
                    }

                }
            }
        });


        try {
            Calendar c = Calendar.getInstance();

            Date c_date = new Date(c.getTimeInMillis());//current date
            // unix_timestamp is in seconds, and Date expects milliseconds.
            Date dt = new Date(matches.unix_timestamp * 1000L);
            Log.e("Test", "unix timestamp: " + position);
            Log.e("Test", "current 3: " + c_date.toString());
            Log.e("Test", "unix 4: " + dt.toString());
            String getdate = DateDifferenceNotifications.dateDifference(context, c_date, dt);
            // Recent events keep the relative text with a "<" prefix, so "5 min" becomes "<5 min";
            // older ones show day and month, for example day 7 becomes "7 " plus the month text.
            if ((getdate.contains("hr")) || (getdate.contains("min")) || (getdate.contains("sec"))) {
                createdTime = "<" + getdate;

            } else {
                String month = DateDifferenceNotifications.getMonth(dt.getMonth());
                int date = dt.getDate();
                createdTime = date + " " + month;
            }
        } catch (Exception e) {

        }


        try {
            // commentText starts as the username, or "" when the username is null, empty or
            // unreadable.
            if (matches.sender.username != null) {
                if (!(matches.sender.username.equals("")))
                    commentText = matches.sender.username;
                else
                    commentText = "";
            } else
                commentText = "";
        } catch (Exception e) {
            commentText = "";
        }


        try {

            // The follow-back label appears only when the sender is not yet followed.
            if (matches.sender.isFollowing==false) {
                followtxt = context.getResources().getString(R.string.followback);
            }
            else {
                followtxt = "";
            }
        } catch (Exception e) {
            followtxt="";
        }

        try {

            if (matches.item.item.question.text != null) {
                commentText = commentText + " " + context.getResources().getString(R.string.respondedto) + " " + matches.item.item.question.text;
            } else {
                commentText = commentText + " "+ context.getResources().getString(R.string.respondedto);
            }
            // Plain text is set first, so the row still reads correctly if building the spans
            // below fails.
            vh.txtComment.setText(createdTime + " " + commentText + " " + followtxt);
        } catch (Exception e) {
            vh.txtComment.setText("");
            // With no usable question or resources there is nothing to span, so the row is left
            // blank.
            return;
        }

        try {

            // The text is createdTime, space, username, space, label, then optionally space plus
            // question, then space plus followtxt; every span offset below is a sum of these
            // lengths.
            int timeLength = createdTime.length();
            int followtxtLength = followtxt.length();
            // A null username throws here, and the outer catch then keeps the plain text set
            // above.
            int userNameLength = matches.sender.username.length();
            SpannableString Text = new SpannableString(vh.txtComment.getText().toString());

            // Same navigation as the photo tap, started from the username part of the sentence.
            ClickableSpan clickforuserName = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    if(matches.sender.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
                    {
                        Intent intent = new Intent(context, MeUserActivity.class);
                        intent.putExtra("where", "main");
                        context.startActivity(intent);
                    }
                    else
                    {
                        if(new NetworkUtil().isInternetConnected(context))
                        {
                            Intent intent = new Intent(context, MeOtherActivity.class);
                            intent.putExtra("username",matches.sender.username);
                            intent.putExtra("tabselected","answer");
                            context.startActivity(intent);
                        }
                        else
                        {
                            new AlertUtils().showNetworkToast(context);
                        }

                    }}


                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };

            // Opens the response screen for this question, passing the row as a bean and its
            // socratesId; any failure is ignored.
            ClickableSpan clickfor = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        NotActAllQusItemBean respondBean = new NotActAllQusItemBean(matches);
                        Intent what = new Intent(getContext(), NotActAllQusRespActivityInbox.class);
                        what.putExtra("question_bean", respondBean);
                        what.putExtra("qid", matches.item.item.question.socratesId);
                        getContext().startActivity(what);
                    } catch (Exception e) {
                    }
                }

                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };


           // Hands the follow action to the listener, which decides what following means and how
           // the list is updated.
           ClickableSpan clickforFollow = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    followListener.clickfollow("follow", matches.sender.username , matches);
                }

                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };


            // Example with a 6-character time "<5 min" and a 3-character name: the name occupies
            // offsets [7, 10), and the black label span starts at 10.
            Text.setSpan(clickforuserName, timeLength + 1, userNameLength + timeLength + 1, 0);
            Text.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,  timeLength, 0);
            Text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength + 1, userNameLength + timeLength + 1, 0);
            // The label span starts at the space after the name and is respondedToYourQuestion
            // characters long, covering " " plus the label.
            Text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1, 0);

            if (matches.item.item.question.text != null) {
                int commenttextLength = matches.item.item.question.text.length();
                // The question span covers its leading space plus the text, ending at
                // respondedToYourQuestion + U + T + 2 + Q.
                Text.setSpan(clickfor, respondedToYourQuestion + userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength+1, 0);
                Text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), respondedToYourQuestion + userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength+1, 0);
                // The follow label is only clickable when it is non-empty; the green colour is
                // applied either way, and with an empty label it covers just the trailing space.
                if(!(followtxt.equals("")) && (followtxt != null)){
                Text.setSpan(clickforFollow, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength+1, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength+1+followtxtLength+1, 0);}
                Text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength+1, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength+1+followtxtLength+1, 0);
            } else {
                // With no question text the follow label follows the responded-to label directly,
                // so Q and its space drop out of the offsets.
                Text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), respondedToYourQuestion + userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1+followtxtLength+1, 0);
            }

            Text.setSpan(new RelativeSizeSpan(1f), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // ClickableSpans only get taps when the TextView uses LinkMovementMethod.
            vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
            vh.txtComment.setText(Text, TextView.BufferType.SPANNABLE);

            try
            {
                // After a follow-back, the follow-back label is replaced by the you-are-following
                // label plus the username, and the spans are rebuilt for the new length.
                if(matches.item.item.isFollowback)
                {
                    Log.d("tag","change follow text");
                    String changetxt =  context.getResources().getString(R.string.you_are_folloing) + matches.sender.username;
                    // replace swaps every occurrence of the follow-back label in the text shown,
                    // not only the last part.
                    String changetext = vh.txtComment.getText().toString().replace(this.getContext().getResources().getString(R.string.followback), changetxt);
                    Log.d("tag","change to following:--"+ changetext);

                    // The rebuilt text makes only the username clickable; the question and follow
                    // parts are coloured but get no ClickableSpan.
                    SpannableString textsmile = new SpannableString(changetext);
                    textsmile.setSpan(clickforuserName, timeLength + 1, userNameLength + timeLength + 1, 0);
                    textsmile.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,  timeLength, 0);
                    textsmile.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength + 1, userNameLength + timeLength + 1, 0);
                    textsmile.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1, 0);



                    if (matches.item.item.question.text != null) {
                        int commenttextLength = matches.item.item.question.text.length();
                        textsmile.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), respondedToYourQuestion + userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength+1, 0);
                        // The green span is youarefollowing + U + 1 long: the leading space, the
                        // following label and the appended username.
                        textsmile.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength+1, respondedToYourQuestion + userNameLength + timeLength + 1+commenttextLength+1+userNameLength+youarefollowing+1, 0);

                    } else {
                        textsmile.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), respondedToYourQuestion + userNameLength + timeLength + 1, respondedToYourQuestion + userNameLength + timeLength + 1+userNameLength+youarefollowing+1, 0);

                    }
                    textsmile.setSpan(new RelativeSizeSpan(1f), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Log.d("tag","chnge follow text");
                    vh.txtComment.setText(textsmile, TextView.BufferType.SPANNABLE);
                    Log.d("tag","chnge follow text"+ vh.txtComment.getText().toString());
                    vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());

                }
            }catch (Exception ex)
            {
                Log.d("tag", "ex" +ex);
            }



        } catch (Exception e) {
        }
    }


    /**
     * Inflates a row only when there is no recycled view, and stores the ViewHolder in the view's
     * tag so later calls skip the findViewById lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_notification_activity, parent, false);

            // The cast relies on the row layout's root being a RelativeLayout; ViewHolder keeps
            // that root as the view to return.
            vh = ViewHolder.create((RelativeLayout) convertView);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();

        }

        NotActivityAllParser.Matches matches = getItem(position);


        // Called on every getView, including for recycled rows, so all content and listeners
        // belong to the current position.
        setLayoutValues(vh, matches, position);
        return vh.rootView;
    }

    /**
     * Holds the child views of one row, found once when the row is inflated and reused for as long
     * as the view is recycled.
     */
    public static class ViewHolder {
        public final RelativeLayout rootView;
        public final ProgressBar pBarUser;
        public final ImageView imgUser;
        public final ImageView imgActionicon;
        public final TextView txtComment;
        public final TextView txtFollow;


        private ViewHolder(RelativeLayout rootView, ProgressBar pBarUser, ImageView imgUser, ImageView imgActionicon, TextView txtComment ,TextView txtFollow) {

            this.rootView = rootView;
            this.pBarUser = pBarUser;
            this.imgUser = imgUser;
            this.imgActionicon = imgActionicon;
            this.txtComment = txtComment;
            this.txtFollow = txtFollow;
        }

        /**
         * Factory that looks up each child by id within this row's root, so lookups never cross
         * into other rows.
         */
        public static ViewHolder create(RelativeLayout rootView) {


            ProgressBar pBarUser = (ProgressBar) rootView.findViewById(R.id.user_photo_progress_bar);
            ImageView imgUser = (ImageView) rootView.findViewById(R.id.img_user_photo);
            ImageView imgActionicon = (ImageView) rootView.findViewById(R.id.imgaction);
            TextView txtComment = (TextView) rootView.findViewById(R.id.txtTop);
            TextView txtFollow = (TextView) rootView.findViewById(R.id.txtBottom);

            return new ViewHolder(rootView, pBarUser, imgUser, imgActionicon, txtComment,txtFollow);
        }
    }


}
