/*
 * Binds follow-notification rows: each row gets the sender's photo, loaded by Picasso, and one
 * line of text. That line holds a relative time, the sender's name, the
 * R.string.following_publically phrase and, in some cases, the R.string.followback text. Coloured
 * and clickable spans are then laid over the line by character offsets. getView reuses inflated
 * rows through a ViewHolder kept in the view tag and calls setLayoutValues for every position.
 * Tapping the photo or the name opens either the signed-in user's own screen or the other user's
 * profile, and tapping the follow text hands the row to the FollowListener.
 */
package me.ixtevik.SpringDotMe.NotificationActivityFollow;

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

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DateDifferenceNotifications;

public class NotFollowArrayAdapter extends ArrayAdapter<NotificationFollowParser.Matches> {
    private LayoutInflater mInflater;
    /**
     * Context of the activity that built this adapter; this adapter's click handlers read it when
     * clicked.
     */
    public Context context;
    private FollowListener followListener;
    /**
     * Scratch strings that setLayoutValues rebuilds for each row; they live on the adapter, so
     * their values belong to whichever row was bound last.
     */
    private String commentText;
    private String followtxt;
    String createdTime;
    private int followingyoupublicly = 0;
    private int youarefollowing = 0;

    public NotFollowArrayAdapter(Context context, List<NotificationFollowParser.Matches> users, FollowListener followListener) {
        super(context, 0, users);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.followListener = followListener;
        // The +1 counts the space that joins the phrase to the name, so the span running from the
        // name's end over this many characters covers " phrase". For example, an 18-character
        // phrase gives 19.
        followingyoupublicly = context.getResources().getString(R.string.following_publically).length() + 1;
        youarefollowing = context.getResources().getString(R.string.you_are_folloing).length();

    }

    /**
     * Builds the text with plain concatenation and then places spans at offsets from createdTime,
     * username and followtxt lengths, so all three must match the string actually set on
     * txtComment.
     */
    private void setLayoutValues(final ViewHolder vh, final NotificationFollowParser.Matches matches, int position) {

        vh.imgActionicon.setImageResource(R.drawable.notificationfollow);

        // The progress bar stays visible until Picasso reports success or error. A null sender or
        // photos object throws here, and the catch shows the default photo instead.
        try {
            vh.pBarUser.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(matches.sender.photos.medium)
                    .error(R.drawable.default_userphoto)
                    .into(vh.imgUser, new Callback() {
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

        // A null or empty name, or a null sender, leaves commentText empty, so the line still
        // builds.
        try {
            if (matches.sender.username != null && !matches.sender.username.equals(""))
                commentText = matches.sender.username;
            else
                commentText = "";
        } catch (Exception e) {
            commentText = "";
        }


        // A null name makes the tap do nothing. A case-insensitive match with the signed-in
        // username opens MeUserActivity. Any other user first needs a network connection and then
        // opens MeOtherActivity on the answer tab.
        vh.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (matches.sender.username == null) {
                    return;
                }
                if (matches.sender.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {

                    Intent intent = new Intent(context, MeUserActivity.class);
                    intent.putExtra("where", "main");
                    context.startActivity(intent);
                } else {
                    if (!new NetworkUtil().isInternetConnected(context)) {
                        new AlertUtils().showNetworkToast(context);
                        return;
                    }

                    Intent intent = new Intent(context, MeOtherActivity.class);
                    intent.putExtra("username", matches.sender.username);
                    intent.putExtra("tabselected", "answer");
                    context.startActivity(intent);
                }
            }
        });


        // followtxt is non-empty only when the sender's isFollowing flag is false, and only then
        // can the follow span be added below.
        try {
            if (!matches.sender.isFollowing) {
                followtxt = context.getResources().getString(R.string.followback);
            } else
                followtxt = "";
        } catch (Exception e) {
            followtxt = "";
        }

        try {
            // show time to txtComment
            Calendar c1 = Calendar.getInstance();                             //current
            Date current = new Date(c1.getTimeInMillis());

            // Multiplying by 1000 turns the seconds value into the milliseconds that Date expects.
            Date unix = new Date(matches.unix_timestamp * 1000);

            String createdTimevalue = String.valueOf(position);

            Log.e("Test", "unix timestamp: " + createdTimevalue);

            Log.e("Test", "current 3: " + current.toString());
            Log.e("Test", "unix 4: " + unix.toString());

            String time = DateDifferenceNotifications.dateDifference(context, current, unix);

            // Short differences keep the helper's wording with a "<" prefix. Anything longer shows
            // day and month instead, e.g. a timestamp on the 7th of month index 2 gives "7 " plus
            // getMonth(2).
            if (time.contains("hr") || time.contains("min") || time.contains("sec")) {
                createdTime = "<" + time;
            } else {
                int monthval = unix.getMonth();
                int dateval = unix.getDate();
                String month = DateDifferenceNotifications.getMonth(monthval);
                createdTime = String.valueOf(dateval) + " " + month;
            }
        } catch (Exception ex) {

        }

        // If the time step above threw, createdTime keeps its previous value, and a null one is
        // concatenated as "null".
        try {
            commentText = commentText + " " + context.getResources().getString(R.string.following_publically);
            vh.txtComment.setText(createdTime + " " + commentText + " " + followtxt);
        } catch (Exception e) {
            vh.txtComment.setText("");
            return;
        }

        try {

            // A null username throws here, and the outer catch leaves the plain text from above
            // without spans or links.
            int timeLength = createdTime.length();
            int followtxtLength = followtxt.length();
            int userNameLength = matches.sender.username.length();

            // Built from the string just set at 172, so the offsets below line up with it.
            SpannableString text = new SpannableString(vh.txtComment.getText().toString());


            // Mirrors the photo click but needs no null check, because reaching this point means
            // username.length() succeeded.
            ClickableSpan clickfor = new ClickableSpan() {

                @Override
                public void onClick(View textView) {

                    if (matches.sender.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {

                        Intent intent = new Intent(context, MeUserActivity.class);
                        intent.putExtra("where", "main");
                        context.startActivity(intent);
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                            return;
                        }
                        Intent intent = new Intent(context, MeOtherActivity.class);
                        intent.putExtra("username", matches.sender.username);

                        intent.putExtra("tabselected", "answer");
                        context.startActivity(intent);
                    }

                }

                // Drops the link underline. The colour comes from the ForegroundColorSpan laid
                // over the same range.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

            };

            ClickableSpan clickforFollow = new ClickableSpan() {

                @Override
                public void onClick(View textView) {

                    followListener.clickfollow("follow", matches.sender.username, matches);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

            };


            // Layout is time, space, name, space, phrase, space, follow text. With timeLength 6,
            // name length 3 and followingyoupublicly 19, the name spans 7 to 10, the black phrase
            // spans 10 to 29, and the green follow span starts at 29.
            text.setSpan(clickfor, timeLength + 1, timeLength + userNameLength + 1, 0);
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeLength, 0);
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength + 1, timeLength + userNameLength + 1, 0);
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), timeLength + userNameLength + 1, timeLength + userNameLength + followingyoupublicly + 1, 0);

            // The follow link is added only when there is follow text and the row's nested item is
            // not marked isFollowback. A null item throws and falls to the outer catch.
            if (!followtxt.equals("") && followtxt != null) {
                if (!matches.item.item.isFollowback) {
                    Log.d("tag", "follow text");
                    text.setSpan(clickforFollow, timeLength + userNameLength + followingyoupublicly + 1, timeLength + userNameLength + followingyoupublicly + 1 + followtxtLength + 1, 0);
                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), timeLength + userNameLength + followingyoupublicly + 1, timeLength + userNameLength + followingyoupublicly + 1 + followtxtLength + 1, 0);
                }
            }

            // Without LinkMovementMethod, taps never reach the ClickableSpans.
            vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
            vh.txtComment.setText(text, TextView.BufferType.SPANNABLE);

            try {
                // For follow-back rows, the followback text is replaced with the you_are_folloing
                // text plus the name, and the spans are rebuilt on the new string. Green covers
                // everything from the old follow offset to the end, and no follow link is
                // attached.
                if (matches.item.item.isFollowback) {
                    String changetxt = context.getResources().getString(R.string.you_are_folloing) + " " + matches.sender.username;
                    String followbacktxt = vh.txtComment.getText().toString().replace( getContext().getResources().getString(R.string.followback), changetxt);
                    Log.d("tag", "change to following:--" + followbacktxt);
                    SpannableString textsmile = new SpannableString(followbacktxt);

                    textsmile.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeLength, 0);

                    textsmile.setSpan(clickfor, timeLength + 1, timeLength + userNameLength + 1, 0);

                    textsmile.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength + 1, timeLength + userNameLength + 1, 0);

                    textsmile.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), timeLength + userNameLength + 1, timeLength + userNameLength + followingyoupublicly + 1, 0);

                    textsmile.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), timeLength + userNameLength + followingyoupublicly + 1, followbacktxt.length(), 0);
                    // A scale of 1f leaves the text size as it is.
                    textsmile.setSpan(new RelativeSizeSpan(1f), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh.txtComment.setText(textsmile, TextView.BufferType.SPANNABLE);

                    vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } catch (Exception ex) {
                Log.d("tag", "ex" + ex);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Inflates a row only when there is no view to recycle; otherwise it reuses the holder stored
     * in the tag. Every call rebinds all fields and listeners, because recycled rows still carry
     * the previous item's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.listitem_notification_activity, parent, false);
            vh = ViewHolder.create(layout);
            layout.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final NotificationFollowParser.Matches matches = getItem(position);

        setLayoutValues(vh, matches, position);

        return vh.rootView;
    }

    /**
     * Caches the row's child views so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    private static class ViewHolder {
        public final RelativeLayout rootView;
        public final ProgressBar pBarUser;
        public final ImageView imgUser, imgActionicon;
        public final TextView txtComment, txtFollow;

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
}
