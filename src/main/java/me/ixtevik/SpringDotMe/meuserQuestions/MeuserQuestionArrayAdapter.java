/*
 * Binds each question item of a MeuserQuestionsParser list into a reusable row: the poster's photo
 * and name, the time, reply and smile counts, a rating dot, the question text, and at most one
 * media view. The media view is a square photo, a GIF in a WebView, a link card, or a YouTube
 * thumbnail that streams inline into a VideoView. getView reuses a ViewHolder kept in the row's
 * tag and fills it through setLayoutValues, setMiddleLayoutValues and setBottomLayoutValues, in
 * that order. Taps and swipes either start activities directly or report to the listeners given to
 * the constructor. Before each response or rating Intent is built, CreateBean fills the
 * adapter-wide contentSafetyBean, so it must run right before that Intent. Gesture, share and
 * video state live in adapter fields shared by every row, which is why touch handlers record the
 * touched holder, item and position before a callback reads them.
 */
package me.ixtevik.SpringDotMe.meuserQuestions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.NotificationQuestions.RemoveNotQuestionListener;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.getsturedetect.MyGestureDetector;
import me.ixtevik.SpringDotMe.getsturedetect.SwipeListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DefaultShareUtils;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.views.EmojiconTextView;
import me.ixtevik.SpringDotMe.views.SpannedView;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubeCompleteListener;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubePageStreamUriGetter;

/**
 * Implements YouTubeCompleteListener so that the YouTubePageStreamUriGetter created on a play tap
 * can hand its stream result back to oncompleTask.
 */
public class MeuserQuestionArrayAdapter extends ArrayAdapter<MeuserQuestionsParser.Matches> implements
        YouTubeCompleteListener {

    /**
     * Built once from the constructor context and used only in getView to inflate new rows.
     */
    private LayoutInflater mInflater;
    private SmileListener smileListener;
    /**
     * Only holds a copy of the tapped item's flag during a smile click. The item's own hasSmiled
     * field decides the icon on every bind.
     */
    private boolean hasSmiled;
    /**
     * Receives the ContentSafetyActivity intent built on a rating-dot tap, together with the item
     * and position. The adapter never starts that intent itself.
     */
    private ContentRatingListener contentRatingListener;
    /**
     * Told the item's socratesId, as a string, and the row position when the remove icon is
     * tapped.
     */
    private RemoveNotQuestionListener removeQuestionListener;
    /**
     * Receives every response-screen intent, from the reply button, the replies label, swipes and
     * taps. The flag passed with it is true for the PostQuestionResponseActivity intents and false
     * for the QnResponseActivity intent.
     */
    private ResponseListener responseClickListener;
    /**
     * Watch-page prefix. Appending a link's youtube_id gives the page URL passed to
     * YouTubePageStreamUriGetter and stored in youtube beans.
     */
    private String YoutubeUrl = "https://www.youtube.com/watch?v=";
    /**
     * Current stream lookup. A new one is made on each play tap that has no cached path, and the
     * reference is dropped whenever a YouTube row is bound.
     */
    private YouTubePageStreamUriGetter youTubePageStreamUriGetter;
    /**
     * Stream path from the last successful lookup, shared by all rows. Empty means none. It is
     * cleared on each YouTube bind and when a different row's play icon is tapped, so a path
     * fetched for one row is not played in another.
     */
    private String SrcPath = "";
    /**
     * Set from the VideoView when the video area is tapped during playback. It is reset to 0 on
     * each YouTube bind and on completion.
     */
    private int stopPosition = 0;
    /**
     * Holder of the row whose play icon was tapped last. oncompleTask plays into this row or
     * restores its icons.
     */
    ViewHolder viewh;
    /**
     * These four share fields are rebuilt from the tapped item on every share click before
     * DefaultShareUtils is called. They carry values only within that one click.
     */
    String shareQuestionText = "";
    String shareRespondUrl = "";
    String ShareImageURL = "";
    String ShareSubject = "";
    /**
     * The click handlers and SpannedView cast this to Activity, so it must be one.
     */
    public Context context;
    int width, density;
    /**
     * Single shared slot that CreateBean writes and its caller reads right after. Every later
     * CreateBean call overwrites it, so read it only directly after calling CreateBean.
     */
    ContentSafetyBean contentSafetyBean = null;
    /**
     * Time of the last accepted rating-dot tap, taken from SystemClock.elapsedRealtime, which is
     * not affected by changes to the wall clock.
     */
    private long mLastClickTime = 0L;
    /**
     * commonMatches, commonPosition and viewVh are written by the gesture touch handler on every
     * event, so SwipeListener acts on the row touched last.
     */
    private MeuserQuestionsParser.Matches commonMatches;
    private int commonPosition;
    /**
     * detect and gestureDetector are replaced on every bind. The touch handler reads
     * gestureDetector when the touch happens, so all rows use the newest detector, and each
     * detector reports to the same listener field.
     */
    MyGestureDetector detect;
    /**
     * Start and end points used by the row touch listener in getView. They are shared by all rows,
     * so a swipe is measured from the last ACTION_DOWN on any row.
     */
    private float downX, upX;
    private float downY, upY;
    /**
     * Rebuilt on each bind in setMiddleLayoutValues. Each row's views keep the instance set during
     * their own bind, and this field holds only the newest.
     */
    View.OnTouchListener gestureListener;
    /**
     * Same list passed to the ArrayAdapter constructor. Counts, beans and qid extras are read from
     * it by position, so a position must be a valid index into it.
     */
    ArrayList<MeuserQuestionsParser.Matches> matchesList;
    /**
     * Minimum travel, in the touch event's pixel coordinates, for the row listener to treat a
     * gesture as a swipe. With down at x 400 and up at x 250, deltaX is 150 and passes; up at x
     * 320 gives 80 and does not.
     */
    static final int MIN_DISTANCE = 100;
    private GestureDetector gestureDetector;
    private ViewHolder viewVh;

    /**
     * The click handlers cast the context to Activity, so the adapter has to be created with an
     * Activity. width is the screen width less 28 dp and density is densityDpi. Both are read
     * once here and used to size GIFs.
     */
    public MeuserQuestionArrayAdapter(Context context, ArrayList<MeuserQuestionsParser.Matches> objects, SmileListener smileListener, ContentRatingListener contentRatingListener, RemoveNotQuestionListener removeQuestionListener, ResponseListener responseClickListener) {
        // Resource id 0 is passed because getView inflates listitem_meuser_questions itself and
        // never falls back to ArrayAdapter's default row view.
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.smileListener = smileListener;
        // Kept so that CreateBean, the count labels and the intent extras can read items by
        // position.
        matchesList = objects;
        this.contentRatingListener = contentRatingListener;
        this.removeQuestionListener = removeQuestionListener;
        this.responseClickListener = responseClickListener;
        width = DimensionUtils.getScreenWidth(context) - DimensionUtils.getPixelFromDp(getContext(), 28);
        density = getContext().getResources()
                .getDisplayMetrics().densityDpi;

    }

    /**
     * Fills the top part and the text of a row and sets their click handlers. Most steps sit in
     * their own try block, so a missing user, rating or text falls back for that part alone and
     * the remaining steps still run. The handlers capture vh, matches and position from this bind,
     * and a recycled row gets fresh handlers on its next bind.
     */
    private void setLayoutValues(final ViewHolder vh, final MeuserQuestionsParser.Matches matches, final int position) {
        try {
            // The progress bar stays visible until Picasso's callback hides it on success or
            // error. On error Picasso shows the default user photo instead.
            vh.pbarUser.setVisibility(View.VISIBLE);
            Picasso.with(context).load(matches.item.user.photos.medium).error(R.drawable.default_userphoto).into(vh.ivUserImage, new Callback() {
                @Override
                public void onSuccess() {
                    vh.pbarUser.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    vh.pbarUser.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Reached when the photo path cannot be read, for example on an item with no user. The
            // default photo is then set at once and the bar hidden.
            vh.pbarUser.setVisibility(View.GONE);
            vh.ivUserImage.setImageResource(R.drawable.default_userphoto);
        }


        // Anonymous rows ignore taps. The viewer's own name opens the full-size photo. Any other
        // name opens that user's profile on the answer tab, but only when the network is
        // connected; otherwise a toast is shown.
        vh.ivUserImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Question-userImage clickaction", "Me-Question-userImage");
                // The decision reads the name shown in the row, which is set further down in this
                // bind, not the item itself. Both comparisons ignore case.
                if (!vh.txtUserName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
                    if (vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent mIntent = new Intent(context, FullImageActivity.class);
                        mIntent.putExtra("image_path", matches.item.user.photos.full);
                        mIntent.putExtra("imageType", "image");
                        context.startActivity(mIntent);
                    } else {
                        if (new NetworkUtil().isInternetConnected(context)) {
                            Intent mIntent = new Intent(context, MeOtherActivity.class);
                            mIntent.putExtra("username", vh.txtUserName.getText());
                            mIntent.putExtra("tabselected", "answer");
                            context.startActivity(mIntent);
                        } else {
                            new AlertUtils().showNetworkToast(context);
                        }
                    }
                }
            }
        });

        try {
            // A null user makes this line throw, so the catch shows the anonymous label and image.
            // A user whose username is null shows the text "null", because "" + null gives that
            // string.
            vh.txtUserName.setText("" + matches.item.user.username);
        } catch (Exception e) {
            vh.txtUserName.setText(getContext().getResources().getString(R.string.anonymous));
            vh.ivUserImage.setImageResource(R.drawable.user_anon);
        }

        vh.txtUserName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Question-userName clickaction", "Me-Question-userName");
                if (!vh.txtUserName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
                    if (vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        // For the viewer's own name, a name tap opens the MeUserActivity screen
                        // with where "main", while an image tap on the same row opens the full
                        // photo.
                        Intent mIntent = new Intent(context, MeUserActivity.class);
                        mIntent.putExtra("where", "main");
                        context.startActivity(mIntent);
                    } else {
                        if (new NetworkUtil().isInternetConnected(context)) {
                            Intent mIntent = new Intent(context, MeOtherActivity.class);
                            mIntent.putExtra("username", vh.txtUserName.getText());
                            mIntent.putExtra("tabselected", "answer");
                            context.startActivity(mIntent);
                        } else {
                            new AlertUtils().showNetworkToast(context);
                        }
                    }
                }
            }
        });

        try {
            // If the created time cannot be converted, no time is shown.
            vh.txtCommentTime.setText(TimeUtils.converToTime(matches.item.created));
        } catch (Exception e) {
            vh.txtCommentTime.setText("");
        }

        try {
            // The label is the count followed by the singular or plural word in lower case. For
            // example, 1 gives "1 reply" and 3 gives "3 replies". A count of 0 hides the label and
            // its dot, and a negative count takes the plural branch.
            if (matchesList.get(position).item.responseCount == 1) {
                vh.txtReplies.setText("" + matchesList.get(position).item.responseCount + " " + getContext().getResources().getString(R.string.reply).toLowerCase());
                vh.txtReplies.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);
                vh.txtReplies.setVisibility(View.VISIBLE);
            } else if (matchesList.get(position).item.responseCount == 0) {
                vh.txtReplies.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                vh.txtReplies.setVisibility(View.GONE);
            } else {
                vh.txtReplies.setText("" + matchesList.get(position).item.responseCount + " " + getContext().getResources().getString(R.string.replies).toLowerCase());
                vh.txtReplies.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);
                vh.txtReplies.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            vh.txtReplies.setText("");
            vh.txtReplies.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vh.txtReplies.setVisibility(View.GONE);
        }

        try {
            // Same rule for smiles: 0 hides the label, 1 uses the singular word and any other
            // count the plural. After a smile tap, notifyDataSetChanged reruns this step with the
            // changed count.
            if (matchesList.get(position).item.smileCount == 0) {
                vh.txtSmiles.setVisibility(View.GONE);
            } else if (matchesList.get(position).item.smileCount == 1) {
                vh.txtSmiles.setVisibility(View.VISIBLE);
                vh.txtSmiles.setText("" + matchesList.get(position).item.smileCount + " " + getContext().getResources().getString(R.string.smile).toLowerCase());

            } else {
                vh.txtSmiles.setVisibility(View.VISIBLE);
                vh.txtSmiles.setText("" + matchesList.get(position).item.smileCount + " " + getContext().getResources().getString(R.string.smiles).toLowerCase());
            }
        } catch (Exception e) {
            vh.txtSmiles.setVisibility(View.GONE);
        }

        // Hidden again on every bind, so a recycled row never shows it.
        vh.txtMoreLess.setVisibility(View.GONE);

        // The values "yellow", "red" and "black" each choose their drawable. Any other value gives
        // green, and so does a null rating, which throws on equals and lands in the catch.
        vh.ivOnline.setVisibility(View.VISIBLE);
        try {
            if (matches.item.rating.equals("yellow")) {
                vh.ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
            } else if (matches.item.rating.equals("red")) {
                vh.ivOnline.setBackgroundResource(R.drawable.red_content_rate);
            } else if (matches.item.rating.equals("black")) {
                vh.ivOnline.setBackgroundResource(R.drawable.black_content_rate);
            } else {
                vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
            }

        } catch (Exception e) {
            vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
        }

        vh.ivOnline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Question-Rate clickaction", "Me-Question-Rate");
                // Taps within 1000 ms of the last accepted tap are dropped, so a quick double tap
                // builds only one intent. mLastClickTime is shared, so the window also spans taps
                // on different rows.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // CreateBean must run first, because the next lines put its contentSafetyBean into
                // the intent.
                CreateBean(position, vh, matches);
                Intent contentSafetyIntent = new Intent(context, ContentSafetyActivity.class);
                contentSafetyIntent.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION);
                contentSafetyIntent.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
                contentRatingListener.ratingClicked(contentSafetyIntent, matches, position);
            }
        });
        try {
            // The text is trimmed before display, and null or empty text hides the view.
            // SpannedView receives the Activity and the view after the text has been set, with the
            // "@" prefix and the SpannedView.MeOtherActivity target.
            if (matches.item.text != null && !matches.item.text.equals("")) {
                vh.txtStatus.setText("" + matches.item.text.trim());
                vh.txtStatus.setVisibility(View.VISIBLE);
                SpannedView sp = new SpannedView((Activity) context, vh.txtStatus);
                sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);
            } else {
                vh.txtStatus.setVisibility(View.GONE);
            }
            // For a hidden item, the text set above is replaced by the protected-question message
            // naming the asker. The request button is shown and the actions and replies are
            // hidden. The else branch makes txtReplies visible when there are replies, and it runs
            // after the count block above, so this block decides the final visibility of the
            // replies label.
            if (matches.item.hidden) {
                vh.txtStatus.setText(context.getResources().getString(R.string.protected_questions, matches.item.user.username));
                vh.txtStatus.setVisibility(View.VISIBLE);
                vh.btnRequest.setVisibility(View.VISIBLE);
                vh.layoutBottom.setVisibility(View.GONE);
                vh.txtReplies.setVisibility(View.GONE);
                vh.txtStatus.setEnabled(false);
            } else {
                vh.btnRequest.setVisibility(View.GONE);
                vh.layoutBottom.setVisibility(View.VISIBLE);
                if (matches.item.responseCount != 0) {
                    vh.txtReplies.setVisibility(View.VISIBLE);
                }
                vh.txtStatus.setEnabled(true);
            }
        } catch (Exception e) {
            // Reached, for example, when a hidden item has no user for the protected-question
            // message. The text and the request button are hidden, while layoutBottom keeps
            // whatever state the recycled row had.
            vh.txtStatus.setVisibility(View.GONE);
            vh.btnRequest.setVisibility(View.GONE);
        }
        // The icon follows the item's own flag, which the smile handler toggles locally, so a
        // rebind keeps the state the user last tapped.
        if (!matches.item.isHasSmiled()) {
            vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
        } else {
            vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
        }

        // The id is sent as a string, so a missing socratesId arrives as "null".
        vh.ivRemove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Question-Remove clickaction", "Me-Question-Remove");
                removeQuestionListener.removeQuestion("" + matches.item.socratesId, position);
            }
        });

        vh.btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Question-share clickaction", "Me-Question-share");
                // A text-only item shares its text with no image. An item with text and a first
                // photo shares the photo URL, except that a URL ending in ".gif" is shared as text
                // only. Other items leave the share fields empty.
                ShareSubject = "";
                shareQuestionText = "";
                ShareImageURL = "";
                if (matches.item.text != null && !matches.item.text.equals("") && matches.item.attachments == null) {
                    ShareSubject = vh.txtUserName.getText().toString() + "'s question ";
                    shareQuestionText = matches.item.text + "\n" + " ";
                    ShareImageURL = "";
                } else if (matches.item.text != null && !matches.item.text.equals("") && matches.item.attachments.photos != null && matches.item.attachments.photos.get(0).medium != null) {

                    if (matches.item.attachments.photos.get(0).medium.endsWith(".gif")) {
                        ShareSubject = vh.txtUserName.getText().toString() + "'s post ";
                        shareQuestionText = matches.item.text + "\n" + " ";

                        ShareImageURL = "";
                    } else {
                        ShareSubject = vh.txtUserName.getText().toString() + "'s post ";
                        shareQuestionText = matches.item.text + "\n" + " ";

                        ShareImageURL = matches.item.attachments.photos.get(0).medium;
                    }
                }
                // The link starts from a fixed base that has a leading space. "/" + slug is
                // appended when a slug is present, then "/" + socratesId, or "/" + inboxId when
                // there is no socratesId. With slug "my-q" and socratesId "42" it ends in
                // "/my-q/42"; with none of the three, only the base is sent.
                shareRespondUrl = " share.questions.example/#!/r";

                if (matches.item.slug != null && !matches.item.slug.equals("")) {
                    shareRespondUrl += "/" + matches.item.slug;
                }

                if (matches.item.socratesId != null && !matches.item.socratesId.equals("")) {
                    shareRespondUrl += "/" + matches.item.socratesId;

                } else if (matches.item.inboxId != null && !matches.item.inboxId.equals("")) {

                    shareRespondUrl += "/" + matches.item.inboxId;

                }

                DefaultShareUtils.callDefaultShare(context, ShareSubject, shareQuestionText, ShareImageURL, shareRespondUrl);
            }
        });
        // Without a network connection nothing changes and a toast is shown. Otherwise the item's
        // flag and count change at once, ahead of any server reply, and the listener gets
        // SMILE_ADD or SMILE_REMOVE with the socratesId. In the add case the listener is called
        // before the count rises; in the remove case it is called after the count falls.
        // notifyDataSetChanged then rebinds the visible rows so the smiles label shows the new
        // count.
        vh.btnSmiley.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Question-Smile clickaction", "Me-Question-Smile");
                if (new NetworkUtil().isInternetConnected(context)) {
                    hasSmiled = matches.item.hasSmiled;
                    if (!hasSmiled) {
                        matches.item.setHasSmiled(true);
                        vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
                        smileListener.smileClicked(Constants.SMILE_ADD, matches.item.socratesId);
                        matches.item.setSmileCount(matches.item.getSmileCount() + 1);

                    } else {
                        vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
                        matches.item.setHasSmiled(false);
                        matches.item.setSmileCount(matches.item.getSmileCount() - 1);
                        smileListener.smileClicked(Constants.SMILE_REMOVE, matches.item.socratesId);
                    }
                    notifyDataSetChanged();
                } else {
                    new AlertUtils().showNetworkToast(context);
                }
            }
        });

    }

    /**
     * Fills the media area. All four media views are hidden first so a recycled row shows none of
     * its old media, then at most one of them is shown. The link and YouTube branches run only
     * inside the catch of the GIF step, that is when reading the first photo's URL throws, as it
     * does for an item with no attachments or no photos.
     */
    private void setMiddleLayoutValues(final ViewHolder vh, final MeuserQuestionsParser.Matches matches, final int position) {

        // A new detector is made on every bind and stored in shared fields. All rows end up using
        // the newest detector, which reports to the same listener.
        detect = new MyGestureDetector(context, listener);
        gestureDetector = new GestureDetector(context, detect);
        gestureListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records which row was touched before forwarding the event, because SwipeListener
                // receives only a direction string and reads these fields.
                viewVh = vh;
                commonPosition = position;
                commonMatches = matches;
                return gestureDetector.onTouchEvent(event);
            }
        };
        // getView later replaces rootView's touch listener, so this gesture handler stays active
        // only on the other four views.
        vh.rootView.setOnTouchListener(gestureListener);
        vh.ivContent.setOnTouchListener(gestureListener);
        vh.wvContent.setOnTouchListener(gestureListener);
        vh.txtStatus.setOnTouchListener(gestureListener);
        vh.videoImageView.setOnTouchListener(gestureListener);

        vh.wvContent.setVisibility(View.GONE);
        vh.ivContent.setVisibility(View.GONE);
        vh.linkLayout.setVisibility(View.GONE);
        vh.videoLayout.setVisibility(View.GONE);
        try {

            // For a non-GIF first photo, the image view is shown square at Constants.SCREENWIDTH
            // on both sides, with the content progress bar visible until Picasso reports.
            if (!matches.item.attachments.photos.get(0).full.endsWith(".gif")) {
                vh.pBarContent.setVisibility(View.VISIBLE);
                vh.ivContent.setVisibility(View.VISIBLE);
                vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
                vh.ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
                Picasso.with(context).load(matches.item.attachments.photos.get(0).full).error(R.drawable.default_cover_image_background).into(vh.ivContent, new Callback() {
                    @Override
                    public void onSuccess() {
                        vh.pBarContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        vh.pBarContent.setVisibility(View.GONE);
                    }
                });
            } else {
                vh.pBarContent.setVisibility(View.GONE);
                vh.ivContent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            vh.pBarContent.setVisibility(View.GONE);
            vh.ivContent.setVisibility(View.GONE);
        }
        try {
            // The GIF check reads the same URL again. For a non-GIF photo this block does nothing
            // and does not throw, so the link and video handling in the catch is skipped.
            if (matches.item.attachments.photos.get(0).full.endsWith(".gif")) {
                vh.pBarContent.setVisibility(View.GONE);
                vh.ivContent.setVisibility(View.GONE);
                vh.wvContent.setVisibility(View.VISIBLE);
                vh.wvContent.getSettings().setJavaScriptEnabled(true);
                // The image is drawn at a third of width at DENSITY_XXHIGH and at half of it
                // otherwise. With width 996, that gives 332 or 498.
                int tempWidth =0;
                if(density==DisplayMetrics.DENSITY_XXHIGH){
                    tempWidth = width/3;
                }else{
                    tempWidth = width/2;
                }
                // TextUtils.htmlEncode escapes the URL, so a quote or an ampersand in it does not
                // end the src attribute early.
                final String data = "<body><center><img width=\"" + tempWidth + "\" src=\"" + TextUtils.htmlEncode(matches.item.attachments.photos.get(0).full) + "\" /></center></body></html>";
                // Clears what the recycled WebView showed for a previous item before the new page
                // loads.
                vh.wvContent.clearView();
                vh.wvContent.loadData(data, "text/html", null);
            }
        } catch (Exception e) {
            vh.wvContent.setVisibility(View.GONE);

            try {
                // Runs only for items whose first photo could not be read. A first link whose
                // domain does not contain "youtube" fills the link card and returns, which skips
                // the video block. A missing link throws here and the card is hidden.
                if (!matches.item.attachments.links.get(0).domain.contains("youtube")) {
                    vh.linkLayout.setVisibility(View.VISIBLE);
                    vh.linkTitle.setText(matches.item.attachments.links.get(0).title);
                    vh.linkDesc.setText(matches.item.attachments.links.get(0).description);
                    vh.linkUrl.setText(matches.item.attachments.links.get(0).domain);
                    Picasso.with(context).load(matches.item.attachments.links.get(0).image).error(R.drawable.default_userphoto).into(vh.linkIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            vh.linkiconprogressbar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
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
                                context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(imageUrl)));

                            }
                        }
                    });
                    return;
                }
            } catch (Exception view) {
                vh.linkLayout.setVisibility(View.GONE);
                vh.linkiconprogressbar.setVisibility(View.GONE);
            }

            try {
                PrintLog.debug("Adatper", "Youtube start");
                // A domain that contains "youtube" shows the thumbnail and the play icon. The
                // stream itself is fetched only when the play icon is tapped.
                if (matches.item.attachments.links.get(0).domain.contains("youtube")) {
                    // Resetting the shared path and position here means that binding any YouTube
                    // row discards a stream fetched for another row.
                    SrcPath = "";
                    stopPosition = 0;
                    // If a lookup that is still running calls back later, the null reference sends
                    // oncompleTask to its failure branch.
                    if (youTubePageStreamUriGetter != null) {
                        Log.d("tag", " ! null cancels = true ");
                        vh.videoLayout.setVisibility(View.GONE);
                        youTubePageStreamUriGetter = null;
                    }
                    // A recycled row may still be playing the previous item's video, so playback
                    // is stopped before the new thumbnail is shown.
                    if (vh.videoView.isPlaying()) {
                        Log.d("tag", "isPalying ");
                        vh.videoView.stopPlayback();
                        vh.videoView.setVisibility(View.GONE);
                    }

                    vh.videoLayout.setVisibility(View.VISIBLE);
                    vh.videoView.setVisibility(View.VISIBLE);
                    vh.videoImageView.setVisibility(View.VISIBLE);
                    vh.videoPlayIcon.setVisibility(View.VISIBLE);
                    // Every pair of backslash characters in the image URL is removed before
                    // loading. The content progress bar is hidden when Picasso reports.
                    Picasso.with(context).load(matches.item.attachments.links.get(0).image.replace("\\\\", "")).error(R.drawable.default_userphoto).into(vh.videoImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            vh.pBarContent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            vh.pBarContent.setVisibility(View.GONE);
                        }
                    });
                    PrintLog.debug("Adatper", "Youtube end");
                    vh.videoPlayIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // oncompleTask has no row argument, so the holder of the last tapped
                            // play icon is kept here. A tap on another row before the stream URL
                            // arrives moves playback to that row. A stream resolved for another
                            // row is not reused.
                            if (viewh != vh) {
                                SrcPath = "";
                            }
                            viewh = vh;
                            // A tap during playback pauses and shows the thumbnail and play icon
                            // again. Otherwise the icons are hidden and either a new lookup
                            // starts, whose result comes back through oncompleTask, or the cached
                            // SrcPath is played at once with true.
                            if (vh.videoView.isPlaying()) {
                                vh.videoView.pause();
                                vh.videoPlayIcon.setVisibility(View.VISIBLE);
                                vh.videoImageView.setVisibility(View.VISIBLE);
                            } else {
                                vh.videoPlayIcon.setVisibility(View.GONE);
                                vh.videoImageView.setVisibility(View.GONE);
                                if (SrcPath.equalsIgnoreCase("")) {
                                    youTubePageStreamUriGetter = new YouTubePageStreamUriGetter(context, YoutubeUrl + matches.item.attachments.links.get(0).youtube_id, MeuserQuestionArrayAdapter.this, vh.videopBarContent);
                                } else {
                                    youTubePageStreamUriGetter.startPlaying(SrcPath, vh.videoView, true);
                                }
                            }
                        }
                    });
                    // A tap on the video area acts only during playback. It pauses, shows the play
                    // icon and stores the position in the shared stopPosition, while the thumbnail
                    // stays hidden.
                    vh.videoLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (vh.videoView.isPlaying()) {
                                vh.videoView.pause();
                                vh.videoPlayIcon.setVisibility(View.VISIBLE);
                                stopPosition = vh.videoView.getCurrentPosition();
                                Log.d("tag", "stopPosition videoPlayIcon" + stopPosition);
                            }
                        }
                    });
                    // The first prepare hides the loading bar, then hooks prepare and info
                    // listeners on the MediaPlayer, so later prepares and buffering pauses also
                    // drive the bar.
                    vh.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.d("tag", "setOnPreparedListener");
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
                                    // Buffering start shows the bar, and buffering end or the
                                    // first rendered video frame hides it. Returning false marks
                                    // the info as not handled.
                                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                        vh.videopBarContent.setVisibility(View.VISIBLE);
                                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                        vh.videopBarContent.setVisibility(View.GONE);
                                    } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                        vh.videopBarContent.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            });

                        }
                    });
                    // On completion the thumbnail and play icon come back, so the next tap goes
                    // through the play path again.
                    vh.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.d("tag", "setOnCompletionListener");
                            vh.videopBarContent.setVisibility(View.GONE);
                            vh.videoImageView.setVisibility(View.VISIBLE);
                            vh.videoPlayIcon.setVisibility(View.VISIBLE);
                            stopPosition = 0;

                        }
                    });
                    // On a playback error the thumbnail and play icon are restored in the same
                    // way, so the user can tap again. The error is reported as not handled.
                    vh.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Log.d("tag", "setOnErrorListener");
                            vh.videopBarContent.setVisibility(View.GONE);
                            vh.videoImageView.setVisibility(View.VISIBLE);
                            vh.videoPlayIcon.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
                }
            } catch (Exception e1) {
                // Any failure in the YouTube step hides only the VideoView. videoLayout keeps
                // whatever visibility the block had reached before the failure.
                vh.videoView.setVisibility(View.GONE);
                PrintLog.debug("Adatper", "Youtube exception");
            }

        }
    }

    /**
     * Receives direction strings from MyGestureDetector and compares them ignoring case. "Left"
     * opens the respond screen and "Click" opens the response list, both for the row saved by the
     * last touch; "Right" only logs.
     */
    SwipeListener listener = new SwipeListener() {
        @Override
        public void onSwipeDetect(String swipe) {
            if (swipe.equalsIgnoreCase("Left")) {
                PrintLog.debug("listener", "Left");
                showRespond(viewVh, commonMatches, commonPosition);
            } else if (swipe.equalsIgnoreCase("Right")) {
                PrintLog.debug("listener", "Right");
            } else if (swipe.equalsIgnoreCase("Click")) {
                gotoResponseListPage(commonPosition, viewVh, commonMatches);
            }

        }
    };

    /**
     * Sets only click handlers. The replies label checks the network before it opens the response
     * list. The reply button does no network check: it builds the bean and a
     * PostQuestionResponseActivity intent with postype "other" and qid, and hands it over with
     * true.
     */
    private void setBottomLayoutValues(final ViewHolder vh, final MeuserQuestionsParser.Matches matches, final int posiotion) {
        vh.txtReplies.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Question-Replies clickaction", "Me-Question-Replies");
                if (new NetworkUtil().isInternetConnected(context)) {
                    gotoResponseListPage(posiotion, vh, matches);
                } else {
                    new AlertUtils().showNetworkToast(context);
                }
            }
        });
        vh.btnReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Question-Respond clickaction", "Me-Question-Respond");

                CreateBean(posiotion, vh, matches);

                Intent i = new Intent(getContext(), PostQuestionResponseActivity.class);
                i.putExtra("postype", "other");
                i.putExtra("question_bean", contentSafetyBean);
                i.putExtra("qid", matchesList.get(posiotion).item.socratesId);
                responseClickListener.ResponseClicked(i, matches, true);
            }
        });

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_meuser_questions, parent, false);
            vh = ViewHolder.create((LinearLayout) convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MeuserQuestionsParser.Matches matches = getItem(position);

        setLayoutValues(vh, matches, position);
        setMiddleLayoutValues(vh, matches, position);
        setBottomLayoutValues(vh, matches, position);
        final ViewHolder holder = vh;
        // ACTION_DOWN returns true so that this row goes on receiving the move and up events of
        // the same gesture. Up and cancel are both measured as the end of the gesture.
        holder.rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        upX = event.getX();
                        upY = event.getY();
                        // deltaX is down minus up, so a finger moving left gives a positive value.
                        // Horizontal travel is checked first. Vertical travel is looked at only
                        // when the horizontal travel is 100 or less, and no vertical case takes
                        // any action.
                        float deltaX = downX - upX;
                        // swipe vertical?
                        float deltaY = downY - upY;

                        // swipe horizontal?
                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // left or right
                            if (deltaX < 0) {
                                return false;
                            }
                            if (deltaX > 0) {
                                // right-to-left swipe opens the respond screen
                                showRespond(holder, matches, position);
                                return false;
                            }

                        } else if (Math.abs(deltaY) > MIN_DISTANCE) {
                            // top or down
                            if (deltaY < 0) {
                                return false;
                            }
                            if (deltaY > 0) {
                                return false;
                            }
                        }
                        // Up and cancel always return false once the swipe check is done.
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        return true;
                    }

                }
                return false;
            }
        });
        return vh.rootView;
    }

    /**
     * Builds the bean first, because the intent carries contentSafetyBean. It then builds a
     * QnResponseActivity intent with where "other", the bean, qid and position, and hands it to
     * the listener with false.
     */
    protected void gotoResponseListPage(int posiotion, ViewHolder vh, MeuserQuestionsParser.Matches matches) {
        CreateBean(posiotion, vh, matches);

        Intent mIntent = new Intent(getContext(), QnResponseActivity.class);
        mIntent.putExtra("where", "other");
        mIntent.putExtra("question_bean", contentSafetyBean);
        mIntent.putExtra("qid", matchesList.get(posiotion).item.socratesId);
        mIntent.putExtra("position", posiotion);
        responseClickListener.ResponseClicked(mIntent, matches, false);
    }

    /**
     * Follows the same order as gotoResponseListPage: bean first, then a
     * PostQuestionResponseActivity intent with postype "other", position, bean and qid, handed
     * over with true. The debug logs read bean fields, and CreateBean's fallback builds a bean
     * whenever no branch does.
     */
    private void showRespond(final ViewHolder vh, MeuserQuestionsParser.Matches matches, final int posiotion) {

        CreateBean(posiotion, vh, matches);

        Intent i = new Intent(getContext(), PostQuestionResponseActivity.class);
        i.putExtra("postype", "other");
        i.putExtra("position", posiotion);

        i.putExtra("question_bean", contentSafetyBean);
        PrintLog.debug("feedqun", "link resopnd:" + contentSafetyBean.questionLinkTitle);
        PrintLog.debug("feedqun", "link url respond:" + contentSafetyBean.questionLinkImageURL);
        i.putExtra("qid", matchesList.get(posiotion).item.socratesId);
        responseClickListener.ResponseClicked(i, matches, true);


    }

    /**
     * Called by YouTubePageStreamUriGetter when the stream lookup ends. On success the path is
     * cached so the next play tap on this binding skips the lookup. On failure, or when a later bind
     * released the getter, the thumbnail and play icon come back so the user can tap again.
     */
    @Override
    public void oncompleTask(Boolean isComplete, String SrcPat) {
        // On success the new path is played into viewh's VideoView with false, while a play tap
        // that already has a cached path passes true.
        if (isComplete && youTubePageStreamUriGetter != null) {
            SrcPath = SrcPat;
            youTubePageStreamUriGetter.startPlaying(SrcPath, viewh.videoView, false);

        } else {
            viewh.videopBarContent.setVisibility(View.GONE);
            viewh.videoPlayIcon.setVisibility(View.VISIBLE);
            viewh.videoImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and then kept in its tag, so
     * rebinding a recycled row skips findViewById. All fields are final, and the private
     * constructor is reached only through create.
     */
    private static class ViewHolder {

        public final LinearLayout rootView;
        public final RelativeLayout layoutTop;
        public final ImageView ivUserImage;
        public final ProgressBar pbarUser;
        public final TextView txtUserName;
        public final TextView txtCommentTime;
        public final TextView txtReplies;
        public final TextView txtSmiles;
        public final ImageView ivOnline;
        public final TextView txtMoreLess;
        public final EmojiconTextView txtStatus;
        public final LinearLayout feedtopLayout;
        public final LinearLayout layoutBottom;
        public final Button btnReply;
        public final Button btnShare, btnSmiley, btnRequest;
        public final FrameLayout flayoutShare;
        public final ImageView ivContent;
        public final RelativeLayout layoutCenter;
        public final WebView wvContent;
        public final ProgressBar pBarContent;
        public final LinearLayout linkLayout;
        public final ImageView linkIcon;
        public final TextView linkTitle, linkUrl, linkDesc;
        public final ProgressBar linkiconprogressbar;
        public final VideoView videoView;
        public final ImageView videoPlayIcon, videoPauseIcon, videoImageView;
        public final RelativeLayout videoLayout;
        public final ProgressBar videopBarContent;
        public final ImageView ivRemove;

        /**
         * Finds each view by id under root and casts it to its expected type. A layout whose ids
         * or view types differ fails here, with null fields or a ClassCastException. The view with
         * id videoImage becomes videoImageView.
         */
        public static ViewHolder create(LinearLayout root) {

            RelativeLayout layoutTop = (RelativeLayout) root.findViewById(R.id.layoutTop);
            ImageView ivUserImage = (ImageView) root.findViewById(R.id.ivUserImage);
            ProgressBar pbarUser = (ProgressBar) root.findViewById(R.id.pbarUser);
            TextView txtUserName = (TextView) root.findViewById(R.id.txtUserName);
            TextView txtCommentTime = (TextView) root.findViewById(R.id.txtCommentTime);
            TextView txtReplies = (TextView) root.findViewById(R.id.txtReplies);
            TextView txtSmiles = (TextView) root.findViewById(R.id.txtSmiles);
            TextView txtMoreLess = (TextView) root.findViewById(R.id.txtMoreLess);
            ImageView ivOnline = (ImageView) root.findViewById(R.id.ivOnline);
            EmojiconTextView txtStatus = (EmojiconTextView) root.findViewById(R.id.txtStatus);
            LinearLayout feedtopLayout = (LinearLayout) root.findViewById(R.id.feedtopLayout);
            LinearLayout layoutBottom = (LinearLayout) root.findViewById(R.id.layoutBottom);
            Button btnSmiley = (Button) root.findViewById(R.id.btnSmiley);
            Button btnReply = (Button) root.findViewById(R.id.btnReply);
            Button btnShare = (Button) root.findViewById(R.id.btnShare);
            Button btnRequest = (Button) root.findViewById(R.id.btnRequest);
            FrameLayout flayoutShare = (FrameLayout) root.findViewById(R.id.flayoutShare);
            RelativeLayout layoutCenter = (RelativeLayout) root.findViewById(R.id.layoutCenter);
            ImageView ivContent = (ImageView) root.findViewById(R.id.ivContent);
            WebView wvContent = (WebView) root.findViewById(R.id.wvContent);
            ProgressBar pBarContent = (ProgressBar) root.findViewById(R.id.pBarContent);
            LinearLayout linkLayout = (LinearLayout) root.findViewById(R.id.linklayout);
            ImageView linkIcon = (ImageView) root.findViewById(R.id.linkimage);
            TextView linkTitle = (TextView) root.findViewById(R.id.linktitle);
            TextView linkUrl = (TextView) root.findViewById(R.id.linkurl);
            TextView linkDesc = (TextView) root.findViewById(R.id.linkDesc);
            ProgressBar linkiconprogressbar = (ProgressBar) root.findViewById(R.id.linkiconprogressbar);
            VideoView videoView = (VideoView) root.findViewById(R.id.videoView);
            ImageView videoImage = (ImageView) root.findViewById(R.id.videoImage);
            ImageView videoPlayIcon = (ImageView) root.findViewById(R.id.videoplayicon);
            ImageView videoPauseIcon = (ImageView) root.findViewById(R.id.videopuaseicon);
            RelativeLayout videoLayout = (RelativeLayout) root.findViewById(R.id.videoLayout);
            ProgressBar videopBarContent = (ProgressBar) root.findViewById(R.id.videopBarContent);
            ImageView ivRemove = (ImageView) root.findViewById(R.id.ivRemove);
            // Arguments follow the constructor's parameter order, which differs from the order of
            // the field declarations. Many are of the same type, so swapping two of them would
            // still compile but bind the wrong views.
            return new ViewHolder(root, layoutTop, ivUserImage, pbarUser, txtUserName, txtCommentTime, txtReplies, txtSmiles, txtMoreLess, ivOnline, txtStatus, feedtopLayout, layoutBottom, btnSmiley, btnReply, btnShare, btnRequest, flayoutShare, layoutCenter, ivContent, wvContent, pBarContent, linkLayout, linkIcon, linkTitle, linkUrl, linkDesc, linkiconprogressbar, videoView, videoPlayIcon, videoPauseIcon, videoImage, videoLayout, videopBarContent, ivRemove);
        }

        private ViewHolder(LinearLayout rootView, RelativeLayout layoutTop, ImageView ivUserImage, ProgressBar pbarUser, TextView txtUserName, TextView txtCommentTime, TextView txtReplies, TextView txtSmiles, TextView txtMoreLess, ImageView ivOnline, EmojiconTextView txtStatus, LinearLayout feedtopLayout, LinearLayout layoutBottom, Button btnSmiley, Button btnReply, Button btnShare, Button btnRequest, FrameLayout flayoutShare, RelativeLayout layoutCenter, ImageView ivContent, WebView wvContent, ProgressBar pBarContent, LinearLayout linkLayout, ImageView linkIcon, TextView linkTitle, TextView linkUrl, TextView linkDesc, ProgressBar linkiconprogressbar, VideoView videoView, ImageView videoPlayIcon, ImageView videoPauseIcon, ImageView videoImage, RelativeLayout videoLayout, ProgressBar videopBarContent, ImageView ivRemove) {
            this.rootView = rootView;
            this.layoutTop = layoutTop;
            this.ivUserImage = ivUserImage;
            this.pbarUser = pbarUser;
            this.txtUserName = txtUserName;
            this.txtCommentTime = txtCommentTime;
            this.txtReplies = txtReplies;
            this.txtSmiles = txtSmiles;
            this.ivOnline = ivOnline;
            this.txtMoreLess = txtMoreLess;
            this.txtStatus = txtStatus;
            this.feedtopLayout = feedtopLayout;
            this.layoutBottom = layoutBottom;
            this.btnReply = btnReply;
            this.btnShare = btnShare;
            this.btnSmiley = btnSmiley;
            this.btnRequest = btnRequest;
            this.flayoutShare = flayoutShare;
            this.ivContent = ivContent;
            this.layoutCenter = layoutCenter;
            this.wvContent = wvContent;
            this.pBarContent = pBarContent;
            this.linkLayout = linkLayout;
            this.linkIcon = linkIcon;
            this.linkTitle = linkTitle;
            this.linkUrl = linkUrl;
            this.linkDesc = linkDesc;
            this.linkiconprogressbar = linkiconprogressbar;
            this.videoView = videoView;
            this.videoPlayIcon = videoPlayIcon;
            this.videoPauseIcon = videoPauseIcon;
            this.videoImageView = videoImage;
            this.videoLayout = videoLayout;
            this.videopBarContent = videopBarContent;
            this.ivRemove = ivRemove;

        }

    }

    /**
     * Builds contentSafetyBean, the shared field that the caller puts into its next intent. The
     * bean comes from the item at pos and from the holder's displayed name and text. Its type is
     * "text", "image" (first photo not a GIF), "gif", "youtube" (first link has a youtube_id) or
     * "link". An item with neither text nor attachments is typed "text". Items
     * that have a user pass its isFollowing flag, and items without one pass false. If no branch
     * assigns a bean, or an exception is caught, a "text" bean is built for the item instead.
     */
    private void CreateBean(final int pos, final ViewHolder vh, MeuserQuestionsParser.Matches matches) {
        String type;

        // The photo URL is left empty when the row shows the anonymous name, and also when the
        // user or the photos are missing.
        String userImageURL = "";
        try {
            if (vh.txtUserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
                userImageURL = "";
            } else {
                userImageURL = matchesList.get(pos).item.user.photos.medium;
            }
        } catch (Exception e) {
            userImageURL = "";
        }

        // Each link field is read in its own try, so an item with no links or an empty link list
        // yields "" for that field alone. Only link beans use these four values.
        String linkTitle = "";
        try {
            linkTitle = matchesList.get(pos).item.attachments.links.get(0).title;
        } catch (Exception e) {
            linkTitle = "";
        }
        String linkImage = "";
        try {
            linkImage = matchesList.get(pos).item.attachments.links.get(0).image;
        } catch (Exception e) {
            linkImage = "";
        }
        String linkDesc = "";
        try {
            linkDesc = matchesList.get(pos).item.attachments.links.get(0).description;
        } catch (Exception e) {
            linkDesc = "";
        }
        String linkdomain = "";
        try {
            linkdomain = matchesList.get(pos).item.attachments.links.get(0).domain;
        } catch (Exception e) {
            linkdomain = "";
        }


        try {
            // Cleared first, so the null check at the end detects that no branch ran instead of
            // finding the bean from an earlier call.
            contentSafetyBean = null;
            Intent contentSafetyIntent = new Intent(context, ContentSafetyActivity.class);

            // The first half handles items that have a user and passes user.isFollowing. The
            // second half repeats the same tests for items without a user and passes false.
            if (matchesList.get(pos).item.user != null) {
                // The literal text "null" is refused here too. For example, text "null" with no
                // attachments fails this test and passes the next one, finds no attachments there
                // and assigns nothing, so the fallback text bean is built.
                if (matchesList.get(pos).item.text != null && !matchesList.get(pos).item.text.equals("") && !matchesList.get(pos).item.text.equals("null") && matchesList.get(pos).item.attachments == null) {
                    PrintLog.debug("feedqun", "(matchesList.get(pos).item.text)" + matchesList.get(pos).item.text);

                    type = "text";
                    // Text beans carry only the common fields. The question text is taken from
                    // txtStatus, so for a hidden item the bean carries the protected-question
                    // message that the row shows.
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "", "", "", "", "", "", "", "", matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);
                } else if (matchesList.get(pos).item.text != null && !matchesList.get(pos).item.text.equals("")) {
                    PrintLog.debug("feedqun", "text null2");
                    if (matchesList.get(pos).item.attachments != null) {
                        if (matchesList.get(pos).item.attachments.photos != null) {

                            // With text and a non-GIF first photo, the full URL fills the image
                            // slot and also the last string slot. A GIF puts the URL in the second
                            // media slot instead.
                            if (!matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                type = "image";

                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "" + matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", "", "", "", "" + matchesList.get(pos).item.attachments.photos.get(0).full, matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);

                            } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                type = "gif";

                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "" + matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", "", "", "", matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);
                            }
                        } else if (matchesList.get(pos).item.attachments.links != null) {
                            PrintLog.debug("feedqun", "text null3");
                            // A non-empty youtube_id gives a youtube bean with the watch URL and
                            // the link image. Any other first link gives a link bean built from
                            // the four pre-read link fields.
                            if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {

                                if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                    type = "youtube";
                                    PrintLog.debug("feedqun", "youtube");
                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "", YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id, matchesList.get(pos).item.attachments.links.get(0).image, "", "", "", "", "", matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);
                                }

                            } else {
                                type = "link";
                                {
                                    PrintLog.debug("feedqun", "link" + matchesList.get(pos).item.attachments.links.get(0).title);

                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(), "", "", "", "", linkTitle, linkDesc, linkdomain, linkImage, "", matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);
                                    PrintLog.debug("feedqun", "link ttitle" + contentSafetyBean.questionLinkTitle);
                                }

                            }
                        }

                    }
                } else if ((matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals("")) && matchesList.get(pos).item.attachments != null) {
                    if (matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals("")) {
                        if (matchesList.get(pos).item.attachments != null) {
                            if (matchesList.get(pos).item.attachments.photos != null) {

                                if (!matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                    type = "image";

                                    // Without text, the image bean leaves the last string slot
                                    // empty, unlike the bean for text with an image.
                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "" + matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", "", "", "", "", matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);

                                } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                    type = "gif";

                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "" + matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", "", "", "", matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);
                                }
                            } else if (matchesList.get(pos).item.attachments.links != null) {


                                if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {

                                    if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                        type = "youtube";

                                        contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "", YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id, matchesList.get(pos).item.attachments.links.get(0).image, "", "", "", "", "", matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);
                                    }

                                } else {
                                    type = "link";
                                    {

                                        contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(), "", "", "", "", linkTitle, linkDesc, linkdomain, linkImage, "", matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);

                                    }

                                }
                            }
                        }
                    }
                } else {
                    // Reached for an item with a user whose text is null or empty and that has no
                    // attachments.
                    PrintLog.debug("feedqun", "text null");
                    type = "text";
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "", "", "", "", "", "", "", "", matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);
                }
            } else if (matchesList.get(pos).item.text != null && !matchesList.get(pos).item.text.equals("") && matchesList.get(pos).item.attachments == null) {

                type = "text";
                // Without a user, isFollowing is passed as false in this branch and in every
                // branch below.
                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "", "", "", "", "", "", "", "", false, matchesList.get(pos).item.hidden);
            } else if (matchesList.get(pos).item.text != null && !matchesList.get(pos).item.text.equals("")) {
                if (matchesList.get(pos).item.attachments != null) {
                    if (matchesList.get(pos).item.attachments.photos != null) {

                        if (!matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                            type = "image";

                            contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "" + matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", "", "", "", "" + matchesList.get(pos).item.attachments.photos.get(0).full, false, matchesList.get(pos).item.hidden);
                        } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                            type = "gif";

                            contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "" + matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", "", "", "", false, matchesList.get(pos).item.hidden);
                        }
                    } else if (matchesList.get(pos).item.attachments.links != null) {


                        if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {

                            if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                type = "youtube";
                                PrintLog.debug("feedqun", "youtube");
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "", YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id, matchesList.get(pos).item.attachments.links.get(0).image, "", "", "", "", "", false, matchesList.get(pos).item.hidden);
                            }

                        } else {
                            type = "link";
                            {
                                PrintLog.debug("feedqun", "link" + matchesList.get(pos).item.attachments.links.get(0).title);

                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(), "", "", "", "", linkTitle, linkDesc, linkdomain, linkImage, "", false, matchesList.get(pos).item.hidden);
                                PrintLog.debug("feedqun", "link ttitle" + contentSafetyBean.questionLinkTitle);
                            }

                        }
                    }
                }
            } else if ((matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals("")) && matchesList.get(pos).item.attachments != null) {
                if (matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals("")) {
                    if (matchesList.get(pos).item.attachments != null) {
                        if (matchesList.get(pos).item.attachments.photos != null) {

                            if (!matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                type = "image";

                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "" + matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", "", "", "", "", false, matchesList.get(pos).item.hidden);

                            } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                type = "gif";

                                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "" + matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "", "", "", "", "", false, matchesList.get(pos).item.hidden);
                            }
                        } else if (matchesList.get(pos).item.attachments.links != null) {


                            if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {

                                if (matchesList.get(pos).item.attachments.links.get(0).youtube_id != null && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                    type = "youtube";

                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "", YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id, matchesList.get(pos).item.attachments.links.get(0).image, "", "", "", "", "", false, matchesList.get(pos).item.hidden);
                                }

                            } else {
                                type = "link";
                                {

                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(), "", "", "", "", linkTitle, linkDesc, linkdomain, linkImage, "", false, matchesList.get(pos).item.hidden);

                                }

                            }
                        }
                    }
                }
            } else {
                // Covers an item with no user, no text and no attachments.
                type = "text";
                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "", "", "", "", "", "", "", "", false, matchesList.get(pos).item.hidden);
            }
            // When no branch assigned a bean, reading its field here throws, and the catch lets
            // the method go on to the fallback below.
            PrintLog.debug("feedqun", "final" + contentSafetyBean.questionLinkTitle);
            PrintLog.debug("feedqun", "final" + contentSafetyBean.questionLinkImageURL);
        } catch (Exception e) {
            // An exception thrown before a bean is assigned, for example from an empty photos list
            // or a null photo URL, leaves the bean null for the fallback.
            PrintLog.debug("feedqun", "excep" + e);

        }
        // The fallback bean has type "text", and isFollowing is read only when the item has a
        // user.
        if (contentSafetyBean == null) {
            contentSafetyBean = new ContentSafetyBean("" + pos, "text", vh.txtUserName.getText().toString(), userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId, "" + vh.txtStatus.getText().toString(), "", "", "", "", "", "", "", "", "", matchesList.get(pos).item.user != null && matchesList.get(pos).item.user.isFollowing, matchesList.get(pos).item.hidden);
        }

    }

}
