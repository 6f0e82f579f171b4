/*
 * Binds each feed question to a recycled list row in three passes that getView runs in order: the
 * header, then the content area, then the action bar. Each pass sets its click listeners again,
 * because rows are reused. The content pass shows at most one media block: a square photo, a GIF
 * in a WebView, a link preview, or a YouTube poster that resolves and plays a stream when tapped.
 * Adapter-wide fields carry state between rows and callbacks: the touch handler records the
 * last-touched row for the swipe listener, CreateBean writes contentSafetyBean just before each
 * navigation intent reads it, and SrcPath, viewh and the stream getter track the one video being
 * resolved or played. Taps become intents that are either handed to listeners supplied by the host
 * or started here.
 */
package me.ixtevik.SpringDotMe.feedquestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.TimeUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.NotificationQuestions.RemoveNotQuestionListener;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.Response.ResponseClickListener;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.getsturedetect.MyGestureDetector;
import me.ixtevik.SpringDotMe.getsturedetect.SwipeListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DefaultShareUtils;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.views.SpannedView;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubeCompleteListener;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubePageStreamUriGetter;

/**
 * Items are QuestionParser.Matches, whose item field carries the question data. Implementing
 * YouTubeCompleteListener lets the adapter pass itself to YouTubePageStreamUriGetter and receive
 * the resolved stream in oncompleTask.
 */
public class QuestionArrayAdapter extends ArrayAdapter<QuestionParser.Matches> implements
        YouTubeCompleteListener {
    /**
     * Built once from the constructor's context and used by getView only when there is no
     * convertView to reuse.
     */
    private LayoutInflater mInflater;
    /**
     * Used for navigation and Picasso loads. Several handlers cast it to Activity, so the adapter
     * must be created with an Activity context.
     */
    private Context context;
    /**
     * Told SMILE_ADD or SMILE_REMOVE with the item's socratesId after the smile button has already
     * flipped the local state.
     */
    private SmileListener smileListener;
    /**
     * Receives the built respond intent together with the item; both the reply button and a left
     * swipe go through it.
     */
    private ResponseClickListener responseClickListener;
    /**
     * Told the inboxId and row position when the remove icon is tapped in following mode.
     */
    private RemoveNotQuestionListener removeQuestionListener;
    /**
     * Target of the follow and unfollow calls made by the request button shown on hidden items.
     */
    private QuestionFragment questionFragment;
    /**
     * Receives the content-safety intent that AssignBundleTask builds when the rating badge is
     * tapped.
     */
    private ContentRateListener contentRateListener;

    /**
     * This is the list given to super, so ArrayAdapter.getItem(pos) and matchesList.get(pos) reach
     * the same element while the adapter keeps this list. The counters and CreateBean index it
     * directly by position.
     */
    private ArrayList<QuestionParser.Matches> matchesList;
    /**
     * Usable content width in pixels: the screen width less 28 dp. It is used only to size the GIF
     * image inside the WebView.
     */
    private int width;
    /**
     * Screen density in dpi, compared with DENSITY_XXHIGH to choose the GIF width divisor.
     */
    private int density;
    /**
     * Constructor for the interactive feed. It stores every collaborator and computes the sizing
     * fields once, so getView does no display-metrics work per row.
     */
    public QuestionArrayAdapter(Context context, ArrayList<QuestionParser.Matches> objects, FragmentActivity act, SmileListener smileListener, ResponseClickListener responseClickListener,
                                RemoveNotQuestionListener removeQuestionListener, QuestionFragment questionFragment, ContentRateListener contentRateListener) {
        // Resource id 0 is passed because getView inflates listitem_feed_questions itself and
        // never falls back to ArrayAdapter's own inflation.
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.smileListener = smileListener;
        matchesList = objects;
        this.responseClickListener = responseClickListener;
        this.removeQuestionListener = removeQuestionListener;
        this.questionFragment=questionFragment;
        this.contentRateListener = contentRateListener;
         // Example: on a 1080 px screen where getPixelFromDp returns 84 for 28 dp, width is 996.
         width = DimensionUtils.getScreenWidth(context)
                 - DimensionUtils.getPixelFromDp(getContext(), 28);
        density = getContext().getResources().getDisplayMetrics().densityDpi;

    }

    /**
     * Array-based constructor. It sets only context, the inflater and the two sizing fields;
     * matchesList, the listeners and questionFragment stay null.
     */
    public QuestionArrayAdapter(Context context, QuestionParser.Matches[] objects, FragmentActivity act) {
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        width = DimensionUtils.getScreenWidth(context)
                - DimensionUtils.getPixelFromDp(getContext(), 28);
        density = getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Fills the row header and the reply and smile counters for one item. Every listener set here
     * closes over this bind's vh, matches and pos, and setting them on each bind replaces those
     * left by the item the recycled row showed before.
     */
    private void setTopLayoutValues(final ViewHolder vh, final QuestionParser.Matches matches, final int pos) {

        // The button's own label holds the follow state. A case-insensitive match on the localized
        // Request text changes the label to requested and asks questionFragment to follow the
        // author. A match on requested reverts the label and unfollows. Any other label does
        // nothing.
        vh.btnRequest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (vh.btnRequest.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.Request))) {
                    vh.btnRequest.setText(getContext().getResources().getString(R.string.requested));
                    questionFragment.follow("follow",matches.item.user.username);
                } else if (vh.btnRequest.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.requested))) {
                    vh.btnRequest.setText(getContext().getResources().getString(R.string.Request));
                    questionFragment.follow("unfollow",matches.item.user.username);
                }
            }
        });
        // The spinner is shown before the load and hidden from both Picasso callbacks. The catch
        // handles failures raised while the request is built, such as a null user or photos
        // object, and shows the default photo at once.
        try {
            vh.pbarUser.setVisibility(View.VISIBLE);

            Picasso.with(context)
                    .load(matches.item.user.photos.medium)
                    .error(R.drawable.default_userphoto)
                    .into(vh.ivUserImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onError() {
                            vh.pbarUser.setVisibility(View.GONE);

                        }

                        @Override
                        public void onSuccess() {
                            vh.pbarUser.setVisibility(View.GONE);

                        }
                    });

        } catch (Exception e) {
            vh.pbarUser.setVisibility(View.GONE);
            vh.ivUserImage.setImageResource(R.drawable.default_userphoto);
        }

        // Routes by the displayed name rather than the model. A case-insensitive match with the
        // logged-in username opens the own-profile screen. Any other name needs a connection and
        // opens the other-user profile on its answer tab; with no connection only the network
        // toast shows.
        vh.ivUserImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap is logged as an analytics event before navigating; the cast to Activity
                // requires an Activity context.
                GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Feeds-Question-userImage clickaction", "Feeds-Question-userImage");
                if (vh.txtUserName.getText().toString()
                        .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {

                    Intent ii = new Intent(context, MeUserActivity.class);
                    ii.putExtra("where", "main");
                    context.startActivity(ii);
                } else {
                    // A fresh NetworkUtil checks connectivity when the tap happens, not when the
                    // row was bound.
                    if (new NetworkUtil().isInternetConnected(context)) {
                        Intent intent = new Intent(context,
                                MeOtherActivity.class);
                        intent.putExtra("username", vh.txtUserName.getText());
                        intent.putExtra("tabselected", "answer");
                        context.startActivity(intent);
                    } else {
                            new AlertUtils().showNetworkToast(context);
                    }

                }

            }
        });
        // isFollowingselected is static, so following mode applies to every adapter instance at
        // once. The remove icon is shown and wired only in that mode.
        if (isFollowingselected) {
            vh.ivRemove.setVisibility(View.VISIBLE);
            vh.ivRemove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The id is turned into text by concatenation, so a null inboxId reaches the
                    // listener as the string "null".
                    removeQuestionListener.removeQuestion("" + matches.item.inboxId, pos);

                }
            });
        } else {
            vh.ivRemove.setVisibility(View.GONE);
        }



        // Runs after the photo block on purpose. For an item with no user, the failed Picasso
        // request has already shown the default photo, and the anonymous image set here replaces
        // it. A user whose username is null shows "null" instead.
        try {
            vh.txtUserName.setText("" + matches.item.user.username);
        } catch (Exception e) {
            vh.txtUserName.setText(getContext().getResources().getString(R.string.anonymous) );
            vh.ivUserImage.setImageResource(R.drawable.user_anon);
        }
        // Same routing as the image tap, except that a row showing the localized anonymous label
        // does nothing.
        vh.txtUserName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Feeds-Question-userName clickaction", "Feeds-Question-userName");
                if (!vh.txtUserName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous) )) {
                    if (vh.txtUserName.getText().toString()
                            .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent ii = new Intent(context, MeUserActivity.class);
                        ii.putExtra("where", "main");
                        context.startActivity(ii);
                    } else {
                        if (new NetworkUtil().isInternetConnected(context)) {
                        Intent intent = new Intent(context,
                                MeOtherActivity.class);
                        intent.putExtra("username", vh.txtUserName.getText());
                        intent.putExtra("tabselected", "answer");
                        context.startActivity(intent);
                        } else {
                                new AlertUtils().showNetworkToast(context);
                        }

                    }
                }

            }
        });


        // Maps the rating string to a badge: yellow, red and black have their own drawables and
        // any other value gets green. A null rating throws on equals, and the catch also picks
        // green.
        vh.ivOnline.setVisibility(View.VISIBLE);
        try {
            PrintLog.debug("rate", "question adapter " + matches.item.rating + " " + pos);
            if (matches.item.rating.equals("yellow")) {
                vh.ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
            } else if (matches.item.rating.equals("red")) {
                vh.ivOnline.setBackgroundResource(R.drawable.red_content_rate);
            } else if (matches.item.rating.equals("black")) {
                vh.ivOnline.setBackgroundResource(R.drawable.black_content_rate);
            } else {
                PrintLog.debug("rate", "question adapter green");
                vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
            }

        } catch (Exception e) {
            PrintLog.debug("rate", "question adapter green");
            vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
        }
        // mLastClickTime is shared by the whole adapter. A tap on one row's badge within 1000 ms
        // of the last accepted tap on any row is therefore ignored as well.
        vh.ivOnline.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // ignore repeated taps within one second
                                                   if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                                                       return;
                                                   }
                                                   mLastClickTime = SystemClock.elapsedRealtime();
                                                   // A new task is needed per tap, because an AsyncTask
                                                   // instance can be executed only once. Its real work
                                                   // happens in onPostExecute on the main thread.
                                                   AssignBundleTask assignBundleTask = new AssignBundleTask(vh, matches, pos);
                                                   assignBundleTask.execute();
                                               }
                                           }
        );
        try {
            // If the timestamp cannot be converted, no time is shown.
            vh.txtCommentTime.setText(TimeUtils.converToTime(matches.item.created));

        } catch (Exception e) {
            PrintLog.debug("Qadapter", "Exception" + e);
            vh.txtCommentTime.setText("");
        }

        // Reply counter: 0 hides it; 1 shows "1 " plus the lowercased singular string with a dot
        // drawable; any larger count shows the lowercased plural without the dot, so 5 gives "5"
        // followed by that plural. The middle pass later overrides the visibility and the dot for
        // hidden items and for any nonzero count.
        try {
            PrintLog.debug("question", "responseCount" + matchesList.get(pos).item.responseCount);
            if (matchesList.get(pos).item.responseCount == 0) {
                vh.txtReplies.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                PrintLog.debug("question", "responseCount ZERO" + matchesList.get(pos).item.responseCount);
                vh.txtReplies.setVisibility(View.GONE);

            } else if (matchesList.get(pos).item.responseCount == 1) {
                vh.txtReplies.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);
                vh.txtReplies.setVisibility(View.VISIBLE);
                vh.txtReplies.setText((matchesList.get(pos).item.responseCount) + " " + getContext().getResources().getString(R.string.reply).toLowerCase());
            } else {
                vh.txtReplies.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                vh.txtReplies.setVisibility(View.VISIBLE);
                vh.txtReplies.setText((matchesList.get(pos).item.responseCount) + " " + getContext().getResources().getString(R.string.replies).toLowerCase());
            }
        } catch (Exception e) {
            vh.txtReplies.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vh.txtReplies.setVisibility(View.GONE);
        }
        // The smile counter follows the same rule for 0, 1 and more, except that both the singular
        // and plural forms carry the dot. A failed list or item lookup lands in the catch and
        // hides the counter.
        try {
            if (matchesList.get(pos).item.smileCount == 0) {
                vh.txtSmiles.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                vh.txtSmiles.setVisibility(View.GONE);

            } else if (matchesList.get(pos).item.smileCount == 1) {
                vh.txtSmiles.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);
                vh.txtSmiles.setVisibility(View.VISIBLE);
                vh.txtSmiles.setText((matchesList.get(pos).item.smileCount) + " " + getContext().getResources().getString(R.string.smile).toLowerCase());
            } else {
                vh.txtSmiles.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);
                vh.txtSmiles.setVisibility(View.VISIBLE);
                vh.txtSmiles.setText((matchesList.get(pos).item.smileCount) + " " + getContext().getResources().getString(R.string.smiles).toLowerCase());
            }
        } catch (Exception e) {
            vh.txtSmiles.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vh.txtSmiles.setVisibility(View.GONE);
        }
        // Hidden on every bind; nothing else in this adapter makes it visible.
        vh.txtMoreLess.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        vh.txtMoreLess.setVisibility(View.GONE);

    }

    /**
     * Elapsed-realtime stamp of the last accepted badge tap. Because it starts at 0, the first tap
     * passes once the device has been up for more than one second.
     */
    private long mLastClickTime = 0;

    /**
     * Builds the content-safety bean for one row and hands the ContentSafetyActivity intent to
     * contentRateListener. Both steps run in onPostExecute, on the main thread: the bean reads the
     * row's views, and starting an activity walks the views.
     */
    private class AssignBundleTask extends AsyncTask<Void,Void,Void>{

        private  ViewHolder vh;
        private QuestionParser.Matches matches;
        private int pos;

        /**
         * Captures the row's holder, item and position at tap time, so the bean describes the
         * tapped row even if the shared touch fields change later.
         */
        public AssignBundleTask(ViewHolder vh, QuestionParser.Matches matches, int pos) {
            this.vh = vh;
            this.matches = matches;
            this.pos = pos;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Nothing runs off the main thread. Returning null only lets onPostExecute run later
            // on the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // CreateBean writes the shared contentSafetyBean, and the next lines copy it into the
            // intent before anything else can overwrite it.
            CreateBean(pos,vh,matches);
            Intent intent = new Intent(context, ContentSafetyActivity.class);
            intent.putExtra(Constants.CONTENT_SAFETY_TYPE,Constants.CONTENT_SAFETY_QUESTION);
            // When CreateBean could not classify the item or caught an exception, this extra
            // carries null.
            intent.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
            // Nothing here starts the activity; the listener decides what to do with the intent.
            contentRateListener.contentListener(matches,pos,intent);
        }
    }

    /**
     * These share fields are adapter-wide but are recomputed from scratch on every share tap, so
     * one row's values do not carry into another row's share.
     */
    String shareQuestionText = "";
    String shareRespondUrl = "";
    String ShareImageURL = "";
    String  ShareSubject = "";
    /**
     * Fills the content area. The status text and hidden state come first. Then at most one of the
     * photo, GIF, link or video blocks is shown, and the method returns early once a block is set
     * up.
     */
    private void setMiddleLayoutValues(final ViewHolder vh,
                                       final QuestionParser.Matches matches, final int position) {
        // A new detector pair is built on each bind and stored in fields. Every row's touch
        // listener reads gestureDetector when the touch happens, so all rows feed the detector
        // created by the most recent bind.
        detect = new MyGestureDetector(context, listener);
        gestureDetector = new GestureDetector(context, detect);
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The row is stored before the event is passed on. The swipe listener receives
                // only a direction, so it needs these fields to act on the row under the finger.
                viewVh = vh;
                commonPosition = position;
                commonMatches = matches;
                return gestureDetector.onTouchEvent(event);
            }
        };
        // The same listener covers the row and its main content views, so a swipe or click that
        // starts on any of them is detected.
        vh.rootView.setOnTouchListener(gestureListener);
        vh.ivContent.setOnTouchListener(gestureListener);
        vh.wvContent.setOnTouchListener(gestureListener);
        vh.txtStatus.setOnTouchListener(gestureListener);
        vh.videoImageView.setOnTouchListener(gestureListener);

        try {

            // Non-empty text is trimmed and shown, and SpannedView registers "@" as a clickable
            // prefix aimed at its MeOtherActivity target.
            if (matches.item.text != null && !matches.item.text.equals("")) {
                PrintLog.debug("qadapter", "text" + matches.item.text);
                vh.txtStatus.setText("" + matches.item.text.trim());

                SpannedView sp = new SpannedView((Activity) context,
                        vh.txtStatus);
                sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);
                vh.txtStatus.setVisibility(View.VISIBLE);
            } else {
                vh.txtStatus.setVisibility(View.GONE);

            }
            SpannedView sp = new SpannedView((Activity) context, vh.txtStatus);
            sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);

            // This runs after setTopLayoutValues and replaces the txtReplies visibility and dot
            // chosen there from responseCount. Hidden items hide it, and all others with replies
            // show it with the dot.
            if (matches.item.hidden) {

                // For a hidden item the action bar disappears, the status shows the localized
                // protected message formatted with the author's name, the request button appears
                // and the status is disabled. A hidden item without a user throws on the name, and
                // the catch hides the status instead.
                vh.layoutBottom.setVisibility(View.GONE);
                vh.txtStatus.setText(context.getResources().getString(R.string.protected_questions, matches.item.user.username));
                vh.btnRequest.setVisibility(View.VISIBLE);
                vh.txtStatus.setVisibility(View.VISIBLE);
                vh.txtReplies.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, 0);
                vh.txtReplies.setVisibility(View.GONE);
                vh.txtStatus.setEnabled(false);
            } else {
                // A visible item hides the request button and brings back the action bar. A reply
                // count of zero keeps what the header pass chose, which is hidden.
                vh.btnRequest.setVisibility(View.GONE);
                vh.layoutBottom.setVisibility(View.VISIBLE);
                if (matches.item.responseCount != 0) {
                    vh.txtReplies.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.dot, 0, 0, 0);
                    vh.txtReplies.setVisibility(View.VISIBLE);
                }
                vh.txtStatus.setEnabled(true);
            }
        } catch (Exception e) {
            vh.txtStatus.setVisibility(View.GONE);
        }

        // All four media containers are hidden first, because the recycled row may still show
        // another item's media. Each branch below turns on only its own container.
        vh.wvContent.setVisibility(View.GONE);
        vh.ivContent.setVisibility(View.GONE);
        vh.linkLayout.setVisibility(View.GONE);
        vh.videoLayout.setVisibility(View.GONE);
        // Handles a first photo that is not a GIF. When attachments, photos or the first photo is
        // missing, the lookup throws and the catch hides the image. The GIF block then throws the
        // same way and falls into the link and video handling.
        try {
            if (!matches.item.attachments.photos.get(0).full.endsWith(".gif")) {
                vh.pBarContent.setVisibility(View.VISIBLE);
                vh.ivContent.setVisibility(View.VISIBLE);
                // Both sides take Constants.SCREENWIDTH, so every photo shows as a square whatever
                // its own aspect ratio.
                vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
                vh.ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
                Picasso.with(context)
                        .load(matches.item.attachments.photos.get(0).full)
                        .error(R.drawable.default_cover_image_background)
                        .into(vh.ivContent, new com.squareup.picasso.Callback() {
                            @Override
                            public void onError() {
                                vh.pBarContent.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {
                                vh.pBarContent.setVisibility(View.GONE);
                            }
                        });
                // Returning here ends the bind for photo items, so the GIF, link and video blocks
                // keep the hidden state set above.
                return;
            }

        } catch (Exception e) {

            vh.pBarContent.setVisibility(View.GONE);
            vh.ivContent.setVisibility(View.GONE);

        }
        // Reached without an exception only when the first photo ends in .gif. Such photos are
        // drawn by a WebView as an HTML img element instead of through Picasso.
        try {
            if (matches.item.attachments.photos.get(0).full.endsWith(".gif")) {

                vh.pBarContent.setVisibility(View.GONE);
                vh.ivContent.setVisibility(View.GONE);
                vh.wvContent.setVisibility(View.VISIBLE);

                vh.wvContent.getSettings().setJavaScriptEnabled(true);

                // The GIF is a third of width on XXHIGH screens and half of it elsewhere; with a
                // width of 996 that gives 332 or 498 pixels.
                int tempWidth;
                if (density == DisplayMetrics.DENSITY_XXHIGH) {
                    tempWidth = width / 3;
                } else {
                    tempWidth = width / 2;
                }

                // The URL is HTML-escaped before it goes into the src attribute, so a quote or
                // ampersand in it becomes an entity instead of ending the attribute.
                String data = "<body><center><img width=\"" + tempWidth
                        + "\" src=\"" + TextUtils.htmlEncode(matches.item.attachments.photos.get(0).full)
                        + "\" /></center></body></html>";

                // The previous content is cleared before the new markup loads, because the
                // recycled WebView may still hold another item's GIF.
                vh.wvContent.clearView();
                vh.wvContent.loadData(data, "text/html", null);
            }

        } catch (Exception e) {
            // Only a failed photo lookup reaches this point, so this is the path for items whose
            // attachments carry no usable photo.
            vh.wvContent.setVisibility(View.GONE);
            // no photo attachment: show the link preview or the YouTube player
            try {
                // A link without a YouTube id gets a preview card with title, description, domain
                // and image, and then returns. If attachments or links is missing, the lookup
                // throws and the catch hides the card and its spinner.
                if (matches.item.attachments.links.get(0).youtube_id == null || matches.item.attachments.links.get(0).youtube_id.equals("")) {

                    vh.linkLayout.setVisibility(View.VISIBLE);
                    vh.linkTitle.setText(matches.item.attachments.links.get(0).title);
                    vh.linkDesc.setText(matches.item.attachments.links.get(0).description);
                    vh.linkUrl.setText(matches.item.attachments.links.get(0).domain);


                    Picasso.with(context)
                            .load(matches.item.attachments.links.get(0).image)
                            .error(R.drawable.default_userphoto)
                            .into(vh.linkIcon, new com.squareup.picasso.Callback() {
                                @Override
                                public void onError() {
                                    vh.linkiconprogressbar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onSuccess() {
                                    vh.linkiconprogressbar.setVisibility(View.GONE);
                                }
                            });

                    vh.linkUrl.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            String imageUrl = matches.item.attachments.links.get(0).domain;
                            if (imageUrl != null && !imageUrl.equals("")) {

                                if (!imageUrl.startsWith("http")) {
                                    imageUrl = "http://" + imageUrl;
                                }
                                context.startActivity(new Intent(
                                        Intent.ACTION_VIEW).setData(Uri
                                        .parse(imageUrl)));
                            }

                        }
                    });

                    // Returning here keeps the video block hidden for plain links.
                    return;
                }
            } catch (Exception ex) {
                vh.linkLayout.setVisibility(View.GONE);
                vh.linkiconprogressbar.setVisibility(View.GONE);
            }
            try {
                // A link with a YouTube id shows the poster and the play icon; the stream URL is
                // resolved only when the icon is tapped. Items with no attachments at all also
                // arrive at this block, throw on the lookup, and end with every media block
                // hidden.
                if (matches.item.attachments.links.get(0).youtube_id != null && !matches.item.attachments.links.get(0).youtube_id.equals("")) {
                        // Binding any YouTube row drops the cached stream URL and the getter. A
                        // later play tap therefore resolves again, and a resolution still in
                        // flight takes the failure branch of oncompleTask unless a newer getter
                        // exists by then.
                        SrcPath = "";
                    if (youTubePageStreamUriGetter != null) {
                        vh.videoLayout.setVisibility(View.GONE);
                        youTubePageStreamUriGetter = null;
                    }
                    // A recycled row may still be playing the previous item's video, so playback
                    // is stopped before this item's poster is shown.
                    if (vh.videoView.isPlaying()) {
                        vh.videoView.stopPlayback();
                        vh.videoView.setVisibility(View.GONE);
                    }
                    vh.videoLayout.setVisibility(View.VISIBLE);
                    vh.videoView.setVisibility(View.VISIBLE);
                    vh.videoImageView.setVisibility(View.VISIBLE);
                    vh.videoPlayIcon.setVisibility(View.VISIBLE);
                    // The Java literal here is two backslash characters, so each such pair is
                    // removed from the poster URL before loading. These callbacks hide
                    // pBarContent, not the video spinner.
                    Picasso.with(context)
                            .load(matches.item.attachments.links.get(0).image.replace("\\\\", ""))
                            .error(R.drawable.default_userphoto)
                            .into(vh.videoImageView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onError() {
                                    vh.pBarContent.setVisibility(View.GONE);
                                }

                                @Override
                                public void onSuccess() {
                                    vh.pBarContent.setVisibility(View.GONE);
                                }
                            });
                    // Toggles playback. A playing video pauses and the poster and icon come back.
                    // Otherwise the poster hides, and either a new getter starts resolving the
                    // watch URL, with this adapter as completion listener and the row's video
                    // spinner, or the cached SrcPath plays at once.
                    vh.videoPlayIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Records the tapped row, because oncompleTask has no row argument and
                            // needs to know where to play or restore the poster. A URL resolved
                            // for another row is not reused.
                            if (viewh != vh) {
                                SrcPath = "";
                            }
                            viewh = vh;
                            if (vh.videoView.isPlaying()) {
                                vh.videoView.pause();
                                vh.videoPlayIcon.setVisibility(View.VISIBLE);
                                vh.videoImageView.setVisibility(View.VISIBLE);
                            } else {
                                vh.videoPlayIcon.setVisibility(View.GONE);
                                vh.videoImageView.setVisibility(View.GONE);
                                if (SrcPath.equalsIgnoreCase("")) {

                                    youTubePageStreamUriGetter = new YouTubePageStreamUriGetter(
                                            context, (YoutubeUrl + matches.item.attachments.links.get(0).youtube_id),
                                            QuestionArrayAdapter.this, vh.videopBarContent);
                                } else {
                                    // This relies on SrcPath being non-empty only while a getter
                                    // exists. SrcPath is filled only in oncompleTask when the
                                    // getter is non-null, and the getter is dropped only right
                                    // after SrcPath is cleared.
                                    youTubePageStreamUriGetter.startPlaying(SrcPath, vh.videoView, true);
                                }
                            }

                        }

                    });
                    // Tapping the video area only pauses and shows the play icon again, while the
                    // poster stays hidden; resuming goes through the play icon.
                    vh.videoLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (vh.videoView.isPlaying()) {
                                vh.videoView.pause();
                                vh.videoPlayIcon.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                    // The first prepare hides the spinner and then installs listeners on the
                    // MediaPlayer itself. A later prepare also hides it; buffering start shows it;
                    // buffering end or the first rendered frame hides it again.
                    vh.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            vh.videopBarContent.setVisibility(View.GONE);
                            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {

                                    vh.videopBarContent.setVisibility(View.GONE);
                                }
                            });
                            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                        vh.videopBarContent.setVisibility(View.VISIBLE);
                                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                        vh.videopBarContent.setVisibility(View.GONE);
                                    } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                        vh.videopBarContent.setVisibility(View.GONE);
                                    }
                                    // Returning false marks the info event as not handled by this
                                    // listener.
                                    return false;
                                }
                            });

                        }
                    });
                    // When playback ends the poster and play icon come back, so the next tap goes
                    // through the play-icon path again.
                    vh.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            vh.videopBarContent.setVisibility(View.GONE);
                            vh.videoImageView.setVisibility(View.VISIBLE);
                            vh.videoPlayIcon.setVisibility(View.VISIBLE);
                        }
                    });

                    // An error puts the row back in its poster state. Returning true marks the
                    // error as handled, so VideoView neither shows its own error dialog nor calls
                    // the completion listener.
                    vh.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            vh.videopBarContent.setVisibility(View.GONE);
                            vh.videoImageView.setVisibility(View.VISIBLE);
                            vh.videoPlayIcon.setVisibility(View.VISIBLE);
                            return true;
                        }
                    });
                }
            } catch (Exception ex) {
                // Any exception on the video path, such as a null poster URL or a missing link,
                // hides the VideoView.
                vh.videoView.setVisibility(View.GONE);
            }
        }



    }

    /**
     * Watch-page prefix. The video id is appended to it both for the getter's request and for the
     * youtube bean's URL slot.
     */
    private String YoutubeUrl = "https://www.youtube.com/watch?v=";
    /**
     * Resolved stream URL for the video in viewh. An empty value means the next play tap must
     * resolve again.
     */
    private String SrcPath = "";
    /**
     * The single getter the adapter keeps. A play tap on an unresolved video replaces it, and
     * binding a YouTube row drops it.
     */
    private YouTubePageStreamUriGetter youTubePageStreamUriGetter;

    /**
     * Callback from YouTubePageStreamUriGetter. On success the URL is cached in SrcPath and
     * playback starts in viewh, the row whose play icon was tapped last. If another play icon was
     * tapped in the meantime, that is not the row that started the request. On failure, or when a
     * later bind released the getter, the spinner is hidden and the poster and play icon come back
     * so the user can tap again.
     */
    @Override
    public void oncompleTask(Boolean complete, String url) {
        // viewh is always set before a getter is created, because the play tap assigns it first,
        // so it is non-null whenever a getter calls back here.
        if (complete && youTubePageStreamUriGetter != null) {
            SrcPath = url;
            youTubePageStreamUriGetter.startPlaying(SrcPath, viewh.videoView, false);
        } else {
            viewh.videopBarContent.setVisibility(View.GONE);
            viewh.videoPlayIcon.setVisibility(View.VISIBLE);
            viewh.videoImageView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Row whose play icon was tapped last. oncompleTask either plays into this row or restores its
     * poster.
     */
    ViewHolder viewh;
    /**
     * Binds the action bar: smile state, the replies link, respond and share. Each handler
     * captures this bind's item and row.
     */
    private void setBottomLayoutValues(final ViewHolder vh,
                                       final QuestionParser.Matches matches, final int position) {

        // The icon follows the item's own flag, so a recycled row shows the state of the item now
        // bound to it.
        if (!matches.item.isHasSmiled()) {
            vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.smile_gray, 0);
        } else {
            vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.smile, 0);
        }

        // Optimistic toggle: the item's flag and count change locally, the listener is told to add
        // or remove the smile, and the adapter rebinds so the counter matches. For example, a
        // count of 1 the user had smiled drops to 0 and the counter hides. Offline, only the
        // network toast shows.
        vh.btnSmiley.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Feeds-Question-Smile clickaction", "Feeds-Question-Smile");
                if (new NetworkUtil().isInternetConnected(context)) {
                    // Although hasSmiled is an adapter field, it is read only in this handler
                    // right after being set, so it works as a local copy.
                    hasSmiled = matches.item.hasSmiled;
                    if (!hasSmiled) {
                        matches.item.setHasSmiled(true);
                        vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.smile, 0);

                        smileListener.smileClicked(Constants.SMILE_ADD,
                                matches.item.socratesId);
                        matches.item.setSmileCount(matches.item.getSmileCount() + 1);
                    } else {
                        vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.smile_gray, 0);
                        matches.item.setHasSmiled(false);

                        matches.item.setSmileCount(matches.item.getSmileCount() - 1);

                        smileListener.smileClicked(Constants.SMILE_REMOVE,
                                matches.item.socratesId);
                    }

                    // Rebinding runs getView for the visible rows again, which refreshes the
                    // counter text and installs a new handler for the updated item.
                    notifyDataSetChanged();
                } else {
                        new AlertUtils().showNetworkToast(context);
                }

            }
        });

        // Opens the response list only when a connection is present.
        vh.txtReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Feeds-Question-Replies clickaction", "Feeds-Question-Replies");
                if (new NetworkUtil().isInternetConnected(context)) {
                    gotoResponseListPage(position, vh, matches);
                } else {
                        new AlertUtils().showNetworkToast(context);
                }
            }
        });

        vh.btnReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Feeds-Question-Respond clickaction", "Feeds-Question-Respond");
                // CreateBean writes the adapter-wide contentSafetyBean, so it must run before the
                // bean is put in the intent. When CreateBean catches an exception or finds no
                // matching type, the field is null.
                CreateBean(position,vh,matches);

                // The respond screen gets the bean, the question id and the following-mode flag.
                // The listener, not this adapter, decides how to launch it.
                Intent intent = new Intent(getContext(),
                        PostQuestionResponseActivity.class);
                intent.putExtra("postype", "other");
                intent.putExtra("question_bean",contentSafetyBean);
                intent.putExtra("qid", matchesList.get(position).item.socratesId);
                intent.putExtra("isFollowingselected", isFollowingselected);
                responseClickListener.responseClicked(intent, matches);
            }
        });

        vh.btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share text depends on the content. Text with no attachments is shared as a
                // question; text with a photo is shared as a post and carries the photo URL unless
                // the photo is a GIF. Other cases leave the share fields empty.
                ShareSubject = "";
                shareQuestionText = "";
                ShareImageURL = "";
                // The second test below is reached with text present only when attachments is
                // non-null, because this first test already took the null case. Reading
                // attachments.photos there therefore cannot fail on a null attachments object.
                if (matches.item.text != null && !matches.item.text.equals("") && matches.item.attachments == null) {
                    ShareSubject = vh.txtUserName.getText().toString() + "'s question ";
                    shareQuestionText = matches.item.text + "\n" + " ";
                    ShareImageURL = "";
                } else if (matches.item.text != null && !matches.item.text.equals("") && matches.item.attachments.photos != null && matches.item.attachments.photos.get(0).full != null) {
                    if (!matches.item.attachments.photos.get(0).full.endsWith(".gif")) {
                        ShareSubject = vh.txtUserName.getText().toString() + "'s post ";
                        shareQuestionText = matches.item.text + "\n" + " ";
                        ShareImageURL = matches.item.attachments.photos.get(0).full;
                    } else if (matches.item.attachments.photos.get(0).full.endsWith(".gif")) {
                        ShareSubject = vh.txtUserName.getText().toString() + "'s post ";
                        shareQuestionText = matches.item.text + "\n" + " ";
                        ShareImageURL = "";
                    }

                }

                // Base share path. The slug and then the socratesId, or the inboxId when
                // socratesId is empty, are appended with slashes. Slug my-q and id 42 add
                // /my-q/42, and an item with neither adds nothing.
                shareRespondUrl = " new.social.example/#!/r";

                if (matches.item.slug != null && !matches.item.slug.equals("")) {
                    shareRespondUrl = shareRespondUrl + "/" + matches.item.slug;

                }
                if (matches.item.socratesId != null && !matches.item.socratesId.equals("")) {
                    shareRespondUrl = shareRespondUrl + "/" + matches.item.socratesId;
                } else if (matches.item.inboxId != null && !matches.item.inboxId.equals("")) {
                    shareRespondUrl = shareRespondUrl + "/" + matches.item.inboxId;
                }

                // ShareImageURL is empty for text-only and GIF items, so only non-GIF photo posts
                // pass an image to the share helper.
                DefaultShareUtils.callDefaultShare(context, ShareSubject, shareQuestionText, ShareImageURL, shareRespondUrl);

            }
        });

    }

    /**
     * Opens the response list directly, without a listener. CreateBean fills the shared bean
     * first, and the intent then carries it with the question id and position. Called from the
     * replies tap and from a click seen by the gesture detector.
     */
    protected void gotoResponseListPage(int position, ViewHolder vh, QuestionParser.Matches matches) {
        CreateBean(position,vh,matches);
        Intent intent = new Intent(getContext(), QnResponseActivity.class);
        intent.putExtra("where", "other");
        intent.putExtra("question_bean", contentSafetyBean);
        intent.putExtra("qid", matchesList.get(position).item.socratesId);
        intent.putExtra("position", position);
        ((Activity)context).startActivity(intent);
    }

    /**
     * Reuses the row's holder from its tag when it can. The three passes run in this order because
     * the middle pass overrides the reply-counter state set by the top pass. The returned view is
     * the inflated root itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_feed_questions,
                    parent, false);
            // The layout's root must be a LinearLayout, because both this cast and
            // ViewHolder.rootView depend on it.
            vh = ViewHolder.create((LinearLayout) convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // getItem reads the list the adapter holds, which under the full constructor is the same
        // list as matchesList.
        QuestionParser.Matches matches = getItem(position);

        setTopLayoutValues(vh, matches, position);
        setMiddleLayoutValues(vh, matches, position);
        setBottomLayoutValues(vh, matches, position);
        return vh.rootView;
    }

    /**
     * Holder of the last-touched row. The touch listener sets it and the swipe listener reads it.
     */
    private ViewHolder viewVh;
    /**
     * Maps gesture directions from MyGestureDetector. Left opens the respond screen for the
     * last-touched row, Right is only logged, and Click opens the response list. The comparisons
     * ignore case, and any other string does nothing.
     */
    SwipeListener listener = new SwipeListener() {
        @Override
        public void onSwipeDetect(String direction) {
            if (direction.equalsIgnoreCase("Left")) {
                PrintLog.debug("listener", "Left");
                showRespond(viewVh, commonMatches, commonPosition);
            } else if (direction.equalsIgnoreCase("Right")) {
                PrintLog.debug("listener", "Right");
            } else if (direction.equalsIgnoreCase("Click")) {
                gotoResponseListPage(commonPosition, viewVh, commonMatches);
            }

        }

    };
    /**
     * Replaced on every bind together with gestureDetector; both wrap the single listener field
     * above.
     */
    MyGestureDetector detect;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    private boolean hasSmiled;
    /**
     * Item and position of the last-touched row, stored alongside viewVh.
     */
    private QuestionParser.Matches commonMatches;
    private int commonPosition;
    /**
     * Scratch result of CreateBean that the caller reads right after the call. Every call first
     * resets it to null.
     */
    private ContentSafetyBean contentSafetyBean = null;
    /**
     * Builds a ContentSafetyBean for the item at pos from the model and the row's current name and
     * status text. The user photo is left empty when the row shows the anonymous label. Each link
     * field is read in its own try, so a lookup that throws leaves only that field empty. Type is
     * text, image or gif from the first photo's extension, youtube when the first link has an id,
     * otherwise link. Non-empty text with attachments holding neither photos nor links leaves the
     * bean null.
     */
    private void CreateBean(int pos,ViewHolder vh,QuestionParser.Matches matches) {
      contentSafetyBean = null;
      String userImageURL = "";
        try {
            if (vh.txtUserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous) )) {
                userImageURL = "";
            } else {
                userImageURL = matchesList.get(pos).item.user.photos.medium;
            }
        } catch (Exception e) {
        }
        String linkTitle = "";
        try {
            linkTitle = matchesList.get(pos).item.attachments.links.get(0).title;
        } catch (Exception e) {
        }
        String linkImage = "";
        try {
            linkImage = matchesList.get(pos).item.attachments.links.get(0).image;
        } catch (Exception e) {
        }
        String linkDesc = "";
        try {
            linkDesc = matchesList.get(pos).item.attachments.links.get(0).description;
        } catch (Exception e) {
        }
        String linkdomain = "";
        try {
            linkdomain = matchesList.get(pos).item.attachments.links.get(0).domain;
        } catch (Exception e) {
        }
        // The two outer branches build the same beans and differ only in the follow flag: the
        // author's isFollowing when there is a user, and false when there is none.
        try {
            if (matchesList.get(pos).item.user != null) {
                if (matchesList.get(pos).item.text != null && !matchesList.get(pos).item.text.equals("") && matchesList.get(pos).item.attachments == null) {
                    String type = "text";
                    // After the ten shared fields come nine media slots, all empty for a text
                    // item.
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                            matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                            "", "", "", "", "", "", "", "",
                            "",matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);

                } else if (matchesList.get(pos).item.text != null && !matchesList.get(pos).item.text.equals("")) {
                    if (matchesList.get(pos).item.attachments != null) {
                        if (matchesList.get(pos).item.attachments.photos != null) {
                            if (!matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "image";
                                // With text present, an image fills both the first and the last
                                // media slot. The image-only branch further down leaves the last
                                // slot empty.
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", ""
                                        , "", "", matchesList.get(pos).item.attachments.photos.get(0).full,
                                        matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);


                            } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "gif";
                                // A GIF's URL goes in the second media slot and the other slots
                                // stay empty.
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        "", matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", ""
                                        , "", "",
                                        matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                            }
                        } else if (matchesList.get(pos).item.attachments.links != null) {
                            if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {

                                if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    PrintLog.debug("feedqun", "youtube");
                                    // A YouTube item puts the watch URL in the third media slot
                                    // and the poster image in the fourth.
                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                            matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                            "", "", (YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id),
                                            matchesList.get(pos).item.attachments.links.get(0).image, "", "", "", "",
                                            "",matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                                }

                            } else {

                                String type = "link";
                                PrintLog.debug("feedqun", "link" + matchesList.get(pos).item.attachments.links.get(0).title);
                                // A link puts the title, description, domain and image read
                                // earlier into media slots five to eight.
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        "", "", "", "", linkTitle, linkDesc, linkdomain, linkImage, "",
                                        matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                                PrintLog.debug("feedqun", "link ttitle" + contentSafetyBean.questionLinkTitle);
                            }
                        }
                    }
                } else if ((matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals("")) && matchesList.get(pos).item.attachments != null) {
                    if ((matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals("")) && matchesList.get(pos).item.attachments != null) {
                        if (matchesList.get(pos).item.attachments.photos != null) {
                            if (!matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "image";
                                // Without text, the image URL fills only the first media slot.
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", ""
                                        , "", "", "",matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);

                            } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "gif";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        "", matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", ""
                                        , "", "",matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                            }
                        } else if (matchesList.get(pos).item.attachments.links != null) {
                            if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {

                                if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                            matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                            "", "", (YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id),
                                            matchesList.get(pos).item.attachments.links.get(0).image, "", "", "", "",
                                            "",matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                                }
                            } else {
                                String type = "link";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        "", "", "", "", linkTitle, linkDesc, linkdomain, linkImage, "",
                                        matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                            }
                        }
                    }
                } else {
                    // Items with neither text nor attachments get type text here with all media
                    // slots empty.
                    String type = "text";

                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                            matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                            "", "", "", "", "", "", "", "",
                            "",matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);

                }
            } else {
                // The user-less branch repeats the same classification with the follow flag fixed
                // at false.
                if (matchesList.get(pos).item.text != null && !matchesList.get(pos).item.text.equals("") && matchesList.get(pos).item.attachments == null) {
                    String type = "text";
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                            matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                            "", "", "", "", "", "", "", "",
                            "",false,matchesList.get(pos).item.hidden);

                } else if (matchesList.get(pos).item.text != null && !matchesList.get(pos).item.text.equals("")) {
                    if (matchesList.get(pos).item.attachments != null) {
                        if (matchesList.get(pos).item.attachments.photos != null) {
                            if (!matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "image";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", ""
                                        , "", "", matchesList.get(pos).item.attachments.photos.get(0).full,
                                        false,matchesList.get(pos).item.hidden);

                            } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "gif";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        "", matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", ""
                                        , "", "",false,matchesList.get(pos).item.hidden);

                            }
                        } else if (matchesList.get(pos).item.attachments.links != null) {
                            if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    PrintLog.debug("feedqun", "youtube");
                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                            matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                            "", "", (YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id),
                                            matchesList.get(pos).item.attachments.links.get(0).image, "", "", "", "",
                                            "",false,matchesList.get(pos).item.hidden);

                                }
                            } else {

                                String type = "link";
                                PrintLog.debug("feedqun", "link" + matchesList.get(pos).item.attachments.links.get(0).title);
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        "", "", "", "", linkTitle, linkDesc, linkdomain, linkImage, "",
                                        false,matchesList.get(pos).item.hidden);
                                PrintLog.debug("feedqun", "link ttitle" + contentSafetyBean.questionLinkTitle);

                            }
                        }
                    }
                } else if ((matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals("")) && matchesList.get(pos).item.attachments != null) {
                    if ((matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals("")) && matchesList.get(pos).item.attachments != null) {
                        if (matchesList.get(pos).item.attachments.photos != null) {
                            if (!matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "image";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", ""
                                        , "", "", "",false,matchesList.get(pos).item.hidden);

                            } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "gif";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        "", matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", ""
                                        , "", "",false,matchesList.get(pos).item.hidden);

                            }
                        } else if (matchesList.get(pos).item.attachments.links != null) {
                            if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {

                                if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                            matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                            "", "", (YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id),
                                            matchesList.get(pos).item.attachments.links.get(0).image, "", "", "", "",
                                            "",false,matchesList.get(pos).item.hidden);
                                }
                            } else {
                                String type = "link";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                                        "", "", "", "", linkTitle, linkDesc, linkdomain, linkImage, "",false,matchesList.get(pos).item.hidden);

                            }
                        }
                    }
                } else {
                    String type = "text";
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                            matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                            "", "", "", "", "", "", "", "",
                            "",false,matchesList.get(pos).item.hidden);

                }
            }
        } catch (Exception e) {
            // On any exception, contentSafetyBean stays null.
            PrintLog.debug("feedqun", "excep" + e);

        }

    }

    /**
     * Caches a row's child views once per inflated layout. It is stored in the row's tag, so
     * rebinding a recycled row needs no further lookups by id.
     */
    private static class ViewHolder {
        public final LinearLayout rootView;
        public final ImageView ivUserImage;
        public final ProgressBar pbarUser;
        public final TextView txtUserName;
        public final TextView txtCommentTime;
        public final TextView txtReplies;
        public final TextView txtSmiles;
        public final TextView txtMoreLess;

        public final ImageView ivOnline;

        public final ImageView ivContent;
        public final WebView wvContent;
        public final ProgressBar pBarContent;
        public final TextView txtStatus;
        public final LinearLayout layoutBottom;
        public final Button btnSmiley;
        public final Button btnReply;
        public final Button btnShare;
        public final LinearLayout linkLayout;
        public final ImageView linkIcon;
        public final TextView linkTitle;
        public final TextView linkUrl;
        public final TextView linkDesc;
        public final ProgressBar linkiconprogressbar;
        //youtube
        public final VideoView videoView;
        public final ImageView videoPlayIcon;
        public final ImageView videoImageView;
        public final RelativeLayout videoLayout;
        public final ProgressBar videopBarContent;

        public final ImageView ivRemove;
        public final Button btnRequest;


        private ViewHolder(LinearLayout rootView, RelativeLayout layoutTop,
                           ImageView ivUserImage, ProgressBar pbarUser, TextView txtUserName,
                           TextView txtCommentTime, TextView txtReplies, TextView txtSmiles,
                           TextView txtMoreLess, ImageView ivOnline,
                           RelativeLayout layoutCenter, ImageView ivContent,
                           ProgressBar pBarContent, TextView txtStatus, LinearLayout layoutBottom,
                           Button btnSmiley, Button btnReply, Button btnShare,
                           WebView wvContent, LinearLayout linkLayout, ImageView linkIcon,
                           TextView linkTitle, TextView linkUrl, TextView linkDesc,
                           ProgressBar linkiconprogressbar, VideoView videoView,
                           ImageView videoPlayIcon, ImageView videoPauseIcon,
                           ImageView videoImageView, RelativeLayout videoLayout,
                           ProgressBar videopBarContent, ImageView ivRemove, Button btnRequest) {
            this.rootView = rootView;
            this.ivUserImage = ivUserImage;
            this.pbarUser = pbarUser;
            this.txtUserName = txtUserName;
            this.txtCommentTime = txtCommentTime;
            this.txtReplies = txtReplies;
            this.txtSmiles = txtSmiles;
            this.txtMoreLess = txtMoreLess;
            this.ivOnline = ivOnline;
            this.ivContent = ivContent;
            this.wvContent = wvContent;
            this.pBarContent = pBarContent;
            this.txtStatus = txtStatus;
            this.layoutBottom = layoutBottom;
            this.btnSmiley = btnSmiley;
            this.btnReply = btnReply;
            this.btnShare = btnShare;
            this.linkLayout = linkLayout;
            this.linkIcon = linkIcon;
            this.linkTitle = linkTitle;
            this.linkUrl = linkUrl;
            this.linkDesc = linkDesc;
            this.linkiconprogressbar = linkiconprogressbar;
            this.videoView = videoView;
            this.videoPlayIcon = videoPlayIcon;
            this.videoImageView = videoImageView;
            this.videoLayout = videoLayout;
            this.videopBarContent = videopBarContent;
            this.ivRemove = ivRemove;
            this.btnRequest = btnRequest;
        }

        /**
         * Looks up each child by id in the inflated row. Every cast assumes the layout declares
         * that id with the matching widget type.
         */
        public static ViewHolder create(LinearLayout rootView) {
            RelativeLayout layoutTop = (RelativeLayout) rootView.findViewById(R.id.layoutTop);
            ImageView ivUserImage = (ImageView) rootView.findViewById(R.id.ivUserImage);
            ProgressBar pbarUser = (ProgressBar) rootView.findViewById(R.id.pbarUser);
            TextView txtUserName = (TextView) rootView.findViewById(R.id.txtUserName);
            TextView txtCommentTime = (TextView) rootView.findViewById(R.id.txtCommentTime);
            TextView txtReplies = (TextView) rootView.findViewById(R.id.txtReplies);
            TextView txtSmiles = (TextView) rootView.findViewById(R.id.txtSmiles);
            TextView txtMoreLess = (TextView) rootView.findViewById(R.id.txtMoreLess);
            ImageView ivOnline = (ImageView) rootView.findViewById(R.id.ivOnline);
            RelativeLayout layoutCenter = (RelativeLayout) rootView.findViewById(R.id.layoutCenter);
            ImageView ivContent = (ImageView) rootView.findViewById(R.id.ivContent);
            ProgressBar pBarContent = (ProgressBar) rootView.findViewById(R.id.pBarContent);
            TextView txtStatus = (TextView) rootView.findViewById(R.id.txtStatus);
            LinearLayout layoutBottom = (LinearLayout) rootView.findViewById(R.id.layoutBottom);
            Button btnSmiley = (Button) rootView.findViewById(R.id.btnSmiley);
            Button btnReply = (Button) rootView.findViewById(R.id.btnReply);
            Button btnShare = (Button) rootView.findViewById(R.id.btnShare);
            WebView wvContent = (WebView) rootView.findViewById(R.id.wvContent);
            LinearLayout linkLayout = (LinearLayout) rootView.findViewById(R.id.linklayout);
            ImageView linkIcon = (ImageView) rootView.findViewById(R.id.linkimage);
            TextView linkTitle = (TextView) rootView.findViewById(R.id.linktitle);
            TextView linkUrl = (TextView) rootView.findViewById(R.id.linkurl);
            TextView linkDesc = (TextView) rootView.findViewById(R.id.linkDesc);
            ProgressBar linkiconprogressbar = (ProgressBar) rootView.findViewById(R.id.linkiconprogressbar);
            VideoView videoView = (VideoView) rootView.findViewById(R.id.videoView);
            // The video poster view; it is passed in the videoImageView position of the
            // constructor.
            ImageView videoImage = (ImageView) rootView.findViewById(R.id.videoImage);
            ImageView videoPlayIcon = (ImageView) rootView.findViewById(R.id.videoplayicon);
            ImageView videoPauseIcon = (ImageView) rootView.findViewById(R.id.videopuaseicon);
            RelativeLayout videoLayout = (RelativeLayout) rootView.findViewById(R.id.videoLayout);
            ProgressBar videopBarContent = (ProgressBar) rootView.findViewById(R.id.videopBarContent);
            ImageView ivRemove = (ImageView) rootView.findViewById(R.id.ivRemove);
            Button btnRequest = (Button) rootView.findViewById(R.id.btnRequest);

            return new ViewHolder(rootView, layoutTop, ivUserImage, pbarUser, txtUserName,
                    txtCommentTime, txtReplies, txtSmiles, txtMoreLess, ivOnline, layoutCenter,
                    ivContent, pBarContent, txtStatus, layoutBottom, btnSmiley, btnReply, btnShare,
                    wvContent, linkLayout, linkIcon, linkTitle, linkUrl, linkDesc,
                    linkiconprogressbar, videoView, videoPlayIcon, videoPauseIcon, videoImage,
                    videoLayout, videopBarContent, ivRemove, btnRequest);
        }
    }

    /**
     * Static, so a single value is shared by every instance of this adapter and outlives any one
     * of them. It controls the remove icon at bind time and goes into every respond intent.
     */
    private static boolean isFollowingselected;

    /**
     * Takes effect as rows are bound after the call; rows already on screen keep their remove-icon
     * state until they rebind.
     */
    public void setFollowingSelected(boolean isSelected) {
        isFollowingselected = isSelected;
    }


    /**
     * Builds the same respond intent as the reply button plus the position, using the last-touched
     * row; a left swipe triggers it.
     */
    private void showRespond(ViewHolder vh,
                             QuestionParser.Matches matches, int position) {
        CreateBean(position,vh,matches);
        Intent intent = new Intent(getContext(),
                PostQuestionResponseActivity.class);
        intent.putExtra("postype", "other");
        intent.putExtra("position", position);

        intent.putExtra("question_bean", contentSafetyBean);
        intent.putExtra("qid", matchesList.get(position).item.socratesId);
        intent.putExtra("isFollowingselected", isFollowingselected);
        responseClickListener.responseClicked(intent, matches);
    }
}
