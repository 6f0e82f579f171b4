/*
 * Binds a list of question items into list rows and turns taps and swipes on a row into profile,
 * rating, reply, response-list, share, smile and YouTube playback actions. getView recycles rows
 * through ViewHolder and fills each one in three passes: the header, counts, text and action
 * buttons; the media area (image, GIF in a WebView, link card or YouTube thumbnail with a
 * VideoView); and the reply listeners. Several actions first call CreateBean, which leaves its
 * result in the shared contentSafetyBean field, then put that bean in an Intent that a listener
 * receives instead of starting it here. Touch listeners record the touched row in shared fields
 * before a gesture detector reports a swipe or click to the SwipeListener. YouTube playback shares
 * SrcPath, viewh and the stream getter across all rows, and oncompleTask receives the resolved
 * stream.
 */
package me.ixtevik.SpringDotMe.meotherQuestions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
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
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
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
 * Acts as the adapter for question rows and also as the YouTubeCompleteListener handed to each
 * YouTubePageStreamUriGetter it creates, so stream resolution for any row reports back to
 * oncompleTask on this one instance. Many fields below are shared by every row rather than held
 * per row, which is why touched-row and playing-row state is kept in fields.
 */
public class MeOtherQuestionsArrayAdapter extends ArrayAdapter<MeOtherQuestionParser.Matches> implements YouTubeCompleteListener {
    /**
     * Touch listener rebuilt on every bind; each bound row gets its own instance, but each
     * instance forwards events to the gestureDetector field, which always holds the detector
     * created by the most recent bind.
     */
    View.OnTouchListener gestureListener;
    /**
     * Held per instance. Each adapter keeps the context it was created with.
     */
    public Context context;
    /**
     * Same list handed to the superclass; setLayoutValues, CreateBean and gotoResponseListPage
     * read items from it by position, while getView reads the item through getItem.
     */
    private ArrayList<MeOtherQuestionParser.Matches> matchesList;
    private LayoutInflater mInflater;
    /**
     * Stream resolver created by the last play tap that needed a fresh stream; set to null
     * whenever a YouTube row binds, and oncompleTask only starts playback while it is non-null.
     */
    private YouTubePageStreamUriGetter youTubePageStreamUriGetter;
    /**
     * Watch-page prefix; appending a youtube_id gives the page the stream getter resolves and the
     * URL stored in a youtube bean.
     */
    private String YoutubeUrl = "https://www.youtube.com/watch?v=";
    /**
     * Holder of the row whose play icon was tapped last. oncompleTask plays into it, and comparing
     * it with the tapped holder tells whether the cached SrcPath belongs to that row.
     */
    ViewHolder viewh;
    /**
     * Resolved stream URL from the last successful resolution; empty means none is cached. Every
     * YouTube row bind clears it, so the next play tap starts a new resolution unless another
     * stream resolves in between.
     */
    private String SrcPath = "";
    /**
     * Playback position in milliseconds, saved when the video area is tapped during playback;
     * reset to 0 when a YouTube row binds and when playback completes.
     */
    private int stopPosition = 0;
    private SmileListener smileListener;
    /**
     * Snapshot of the item's hasSmiled flag taken at tap time to choose between adding and
     * removing a smile.
     */
    private boolean hasSmiled;
    private ContentRatingListener contentRatingListener;
    /**
     * Gesture callback object rebuilt on every bind and wired to the swipe listener field declared
     * further down.
     */
    MyGestureDetector detect;
    /**
     * The share text, link, image URL and subject fields are assembled in the share tap handler
     * and passed together to DefaultShareUtils.callDefaultShare.
     */
    String shareQuestionText = "";
    String shareRespondUrl = "";
    String ShareImageURL = "";
    String ShareSubject = "";
    private ResponseListener responseClickListener;
    /**
     * Output slot of CreateBean; every call replaces it, and callers read it immediately after
     * calling.
     */
    ContentSafetyBean contentSafetyBean = null;
    /**
     * Screen density in dpi; DENSITY_XXHIGH selects the narrower GIF width.
     */
    private int density;
    private GestureDetector gestureDetector;
    /**
     * commonMatches, commonPosition and viewVh are overwritten by a row's touch listener before
     * the event reaches the gesture detector, so the swipe callback acts on the row touched last.
     */
    private MeOtherQuestionParser.Matches commonMatches;
    private int commonPosition;
    private ViewHolder viewVh;
    /**
     * Screen width minus a 28 dp margin, in pixels; only used to size GIF images.
     */
    private int width;
    /**
     * Last accepted rating-badge tap time from SystemClock.elapsedRealtime. There is one field for
     * all rows, so the one-second guard also covers quick taps on badges of different rows.
     */
    private long mLastClickTime = 0;
    /**
     * Constructor
     *
     * @param context
     * @param objects
     * @param smileListener
     * @param contentRatingListener
     */
    public MeOtherQuestionsArrayAdapter(Context context, ArrayList<MeOtherQuestionParser.Matches> objects,
                                        SmileListener smileListener, ContentRatingListener contentRatingListener,
                                        ResponseListener responseClickListener) {
        // Resource id 0 is passed because getView inflates listitem_question itself instead of
        // using ArrayAdapter's default view creation.
        super(context, 0, objects);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.smileListener = smileListener;
        this.matchesList = objects;
        this.contentRatingListener = contentRatingListener;
        this.responseClickListener = responseClickListener;
        // Example: on a 1080-pixel-wide screen where getPixelFromDp returns 84 for 28 dp, width
        // becomes 996.
        width = DimensionUtils.getScreenWidth(context) - DimensionUtils.getPixelFromDp(getContext(), 28);
        density = getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Reuses convertView when given, taking the ViewHolder from its tag, otherwise inflates a row
     * and caches a new holder. All three binding passes run on every call and replace every
     * listener, so a recycled row never keeps the previous item's click closures or visibility
     * state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflated with attachToRoot false so the list view adds the row itself.
            final View view = mInflater.inflate(R.layout.listitem_question, parent, false);
            vh = ViewHolder.create((LinearLayout) view);
            // Storing the holder in the tag is what lets the else branch recover it when this row
            // is recycled.
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MeOtherQuestionParser.Matches matches = getItem(position);
        // setLayoutValues also decides the visibility of layoutBottom and txtReplies;
        // setBottomLayoutValues only attaches click listeners to them, so it does not depend on
        // what the first pass chose.
        setLayoutValues(vh, matches, position);
        setMiddleLayoutValues(vh, matches, position);
        setBottomLayoutValues(vh, matches, position);
        return vh.rootView;
    }

    /**
     * Fills the header, counts, rating badge, question text and action buttons. Each risky read
     * sits in its own try block with its own fallback, so one missing field of the item does not
     * stop the rest of the row from binding.
     */
    private void setLayoutValues(final ViewHolder vh, final MeOtherQuestionParser.Matches matches, final int position) {
        try {
            // The spinner is shown before the load and hidden in both Picasso callbacks. A null
            // user throws while building the URL, before any load starts, and the catch hides the
            // spinner and shows the anonymous image instead.
            vh.pbarUser.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(matches.item.user.photos.medium)
                    .error(R.drawable.default_userphoto)
                    .into(vh.ivUserImage, new Callback() {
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
            vh.pbarUser.setVisibility(View.GONE);
            vh.ivUserImage.setImageResource(R.drawable.user_anon);

        }
        // Profile routing: nothing happens when the item has no user, and without a connection
        // only a toast appears. The displayed name is compared case-insensitively with the
        // logged-in username; a match opens MeUserActivity with where=main, anything else opens
        // MeOtherActivity with the displayed name passed as username.
        vh.ivUserImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (matches.item.user != null) {
                    if (vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {

                            Intent intent = new Intent(context, MeUserActivity.class);
                            intent.putExtra("where", "main");
                            context.startActivity(intent);
                        }
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {


                            Intent intent = new Intent(context, MeOtherActivity.class);
                            intent.putExtra("username", (vh.txtUserName.getText()));
                            context.startActivity(intent);
                        }


                    }
                }
            }
        });

        try {
            // A null user throws here, so the row shows the anonymous string and image; CreateBean
            // later recognises an anonymous row by exactly this displayed text.
            vh.txtUserName.setText("" + matches.item.user.username);
        } catch (Exception e) {
            vh.txtUserName.setText(context.getResources().getString(R.string.anonymous));
            vh.ivUserImage.setImageResource(R.drawable.user_anon);
        }
        // Same routing as the avatar tap, so the name and the picture lead to the same profile
        // screen.
        vh.txtUserName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (matches.item.user != null) {
                    if (vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {

                            Intent intent = new Intent(context, MeUserActivity.class);
                            intent.putExtra("where", "main");
                            context.startActivity(intent);
                        }
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {


                            Intent intent = new Intent(context, MeOtherActivity.class);
                            intent.putExtra("username", (vh.txtUserName.getText()));
                            context.startActivity(intent);
                        }


                    }
                }
            }
        });

        try {
            // Any conversion failure, including a null created value, leaves the time blank.
            vh.txtCommentTime.setText(TimeUtils.converToTime(matches.item.created));
        } catch (Exception e) {
            vh.txtCommentTime.setText("");
        }
        try {
            // Example: responseCount 1 shows "1 " plus the lowercased reply string, 0 hides the
            // label, and 7 shows "7 " plus the lowercased replies string.
            if (matchesList.get(position).item.responseCount == 1) {
                vh.txtReplies.setText(matchesList.get(position).item.responseCount + " " + getContext().getResources().getString(R.string.reply).toLowerCase());
                vh.txtReplies.setVisibility(View.VISIBLE);
            } else if (matchesList.get(position).item.responseCount == 0) {
                vh.txtReplies.setVisibility(View.GONE);
            } else {
                vh.txtReplies.setText(matchesList.get(position).item.responseCount + " " + getContext().getResources().getString(R.string.replies).toLowerCase());
                vh.txtReplies.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            vh.txtReplies.setText("");
            vh.txtReplies.setVisibility(View.GONE);
        }
        try {
            // Same pattern as the replies label but the strings are not lowercased: 0 hides the
            // label, 1 uses the singular smile string, and any other count the plural one.
            if (matchesList.get(position).item.smileCount == 0) {
                vh.txtSmiles.setVisibility(View.GONE);
            } else if (matchesList.get(position).item.smileCount == 1) {

                vh.txtSmiles.setVisibility(View.VISIBLE);

                vh.txtSmiles.setText(matchesList.get(position).item.smileCount + " " + getContext().getResources().getString(R.string.smile));
            } else {
                vh.txtSmiles.setVisibility(View.VISIBLE);
                vh.txtSmiles.setText(matchesList.get(position).item.smileCount + " " + getContext().getResources().getString(R.string.smiles));
            }
        } catch (Exception e) {
            vh.txtSmiles.setVisibility(View.GONE);
        }
        // The expand/collapse label is always hidden and the rating badge always shown, whatever
        // the recycled row showed before.
        vh.txtMoreLess.setVisibility(View.GONE);
        vh.ivOnline.setVisibility(View.VISIBLE);
        try {
            // "yellow" and "red" select their own badges and any other value selects green; a null
            // rating throws on equals and the catch also picks green.
            if (matches.item.rating.equals("yellow")) {
                vh.ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
            } else if (matches.item.rating.equals("red")) {
                vh.ivOnline.setBackgroundResource(R.drawable.red_content_rate);
            } else {
                vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
            }
        } catch (Exception e) {
            vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
        }
        // A rating badge tap builds the bean for this row and hands the ContentSafetyActivity
        // intent, with its type and bean extras, to contentRatingListener, which decides how to
        // start it.
        vh.ivOnline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                // elapsedRealtime is monotonic, so changes to the wall clock cannot shorten or
                // stretch the one-second window.
                mLastClickTime = SystemClock.elapsedRealtime();
                // CreateBean must run before the extra is put, because it sets the
                // contentSafetyBean field read just below.
                CreateBean(position, vh, matches);
                Intent intent = new Intent(context, ContentSafetyActivity.class);
                //send Activity type
                intent.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION);
                intent.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
                contentRatingListener.ratingClicked(intent, matches, position);

            }
        });
        try {
            // Null or empty text hides the status line; otherwise the trimmed text is shown and
            // SpannedView makes its @-prefixed words clickable.
            if (matches.item.text == null || matches.item.text.equals("")) {
                //Hide Text
                vh.txtStatus.setVisibility(View.GONE);
            } else {
                vh.txtStatus.setText("" + matches.item.text.trim());
                vh.txtStatus.setVisibility(View.VISIBLE);
                // SpannedView takes an Activity, so this cast requires the adapter's context to be
                // an Activity whenever a row has text.
                SpannedView sp = new SpannedView((Activity) context, vh.txtStatus);
                sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);
            }
            // A hidden question replaces the text with the protected-question message, shows the
            // request button and hides the action bar. With a known user the message names that
            // user, replies are hidden and the status is disabled; with no user it names the
            // anonymous string and replies show only when responseCount is non-zero.
            if (matches.item.hidden) {
                if(matches.item.user!=null)
                {
                    vh.txtStatus.setText(context.getResources().getString(R.string.protected_questions, matches.item.user.username));
                    vh.txtReplies.setVisibility(View.GONE);
                    vh.txtStatus.setEnabled(false);
                }
                else {
                    vh.txtStatus.setText(context.getResources().getString(R.string.protected_questions, context.getResources().getString(R.string.anonymous)));
                    vh.txtReplies.setVisibility(matches.item.responseCount == 0 ? View.GONE : View.VISIBLE);
                    vh.txtStatus.setEnabled(true);
                }
                vh.txtStatus.setVisibility(View.VISIBLE);
                vh.btnRequest.setVisibility(View.VISIBLE);
                vh.layoutBottom.setVisibility(View.GONE);
            } else {
                // Visible question: re-enable the status and restore the action bar that a
                // recycled hidden row may have turned off.
                vh.txtStatus.setEnabled(true);
                vh.btnRequest.setVisibility(View.GONE);
                vh.layoutBottom.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure in the text or hidden handling hides both the status line and the
            // request button.
            vh.txtStatus.setVisibility(View.GONE);
            vh.btnRequest.setVisibility(View.GONE);
        }
        // The icon is read from the stored flag on each bind, which is how the local change made
        // by the smile tap survives notifyDataSetChanged.
        if (!matches.item.isHasSmiled()) {
            Log.d("cc", "not smiled");
            vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
        } else {
            Log.d("cc", "smiled");
            vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
        }

        // Picks the share subject, text and image from the item: text with no attachments is
        // shared as a question with no image; text with a first photo is shared as a post, using
        // the photo's medium URL as image unless that URL ends in .gif.
        vh.btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!(matches.item.text == null || matches.item.text.equals(""))
                        && matches.item.attachments == null) {
                    //Text
                    ShareSubject = vh.txtUserName.getText().toString() + "'s" + " question ";
                    shareQuestionText = matches.item.text + "\n" + " ";
                    ShareImageURL = "";
                } else if (!(matches.item.text == null || matches.item.text.equals(""))
                        && (!(matches.item.attachments.photos == null)
                        && !(matches.item.attachments.photos.get(0).medium == null))) {
                    if (!(matches.item.attachments.photos.get(0).medium.endsWith(".gif"))) {
                        //Image
                        ShareSubject = vh.txtUserName.getText().toString() + "'s" + " post ";
                        shareQuestionText = matches.item.text + "\n" + " ";
                        ShareImageURL = matches.item.attachments.photos.get(0).medium;

                    }
                    else{
                        ShareSubject = vh.txtUserName.getText().toString() + "'s" + " post ";
                        shareQuestionText = matches.item.text + "\n" + " ";
                        ShareImageURL = "";

                    }
                }
                // Respond link: the base path, then /slug when a slug exists, then /socratesId, or
                // /inboxId when there is no socratesId. Example: slug "abc" and socratesId "42"
                // give the base followed by /abc/42.
                shareRespondUrl = " new.spring.me/#!/r";
                if (matches.item.slug != null && !matches.item.slug.equals("")) {
                    shareRespondUrl = shareRespondUrl + "/" + matches.item.slug;
                }
                if (matches.item.socratesId != null && !matches.item.socratesId.equals("")) {
                    shareRespondUrl = shareRespondUrl + "/" + matches.item.socratesId;
                } else if (matches.item.inboxId != null && !matches.item.inboxId.equals("")) {
                    shareRespondUrl = shareRespondUrl + "/" + matches.item.inboxId;
                }
                DefaultShareUtils.callDefaultShare(context, ShareSubject, shareQuestionText, ShareImageURL, shareRespondUrl);
            }
        });
        // Smile toggle with a local update: the flag, icon and count change at once and
        // smileListener is told to add or remove the smile for socratesId. Without a connection
        // only a toast appears and nothing changes.
        vh.btnSmiley.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {

                    hasSmiled = matches.item.hasSmiled;
                    if (!hasSmiled) {
                        matches.item.setHasSmiled(true);
                        vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
                        smileListener.smileClicked(Constants.SMILE_ADD, matches.item.socratesId);
                        // When adding, the count goes up after the listener call; when removing,
                        // it goes down before the listener call.
                        matches.item.setSmileCount(matches.item.getSmileCount() + 1);

                    } else {
                        //Remove smile
                        vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
                        matches.item.setHasSmiled(false);
                        matches.item.setSmileCount(matches.item.getSmileCount() - 1);
                        smileListener.smileClicked(Constants.SMILE_REMOVE, matches.item.socratesId);
                    }
                    // Rebinding all rows refreshes the smile count label from the updated item.
                    notifyDataSetChanged();
                }
            }
        });
    }

    //================ get Share Apps ===================//
    private List<String> getShareApplication() {
        List<String> mList = new ArrayList<String>();
        mList.add("com.facebook.katana");
        mList.add("com.twitter.android");
        mList.add("com.google.android.gm");
        mList.add("com.google.android.talk");
        mList.add("com.whatsapp");
        mList.add("com.android.email");
        mList.add("com.android.mms");
        return mList;
    }
    //================= Share ================//

    private void Share(List<String> PackageName, String shareContent, String shareDiscrip) {

        try {

            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");

            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);

            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("text/plain");

                    if (info.activityInfo.name.contains("facebook")) {
                        ActivityInfo activity = info.activityInfo;
                        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, "www.google.co.in" + " Test Post");
                        targetedShare.putExtra(Intent.EXTRA_TITLE, "www.google.co.in" + " Test Post");
                        targetedShare.addCategory(Intent.CATEGORY_LAUNCHER);
                        targetedShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        targetedShare.setComponent(name);
                        targetedShareIntents.add(targetedShare);
                        break;
                    } else if (PackageName.contains(info.activityInfo.packageName.toLowerCase())) {
                        targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
                        targetedShare.putExtra(Intent.EXTRA_TITLE, shareDiscrip);
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Share Question");
                        targetedShare.setPackage(info.activityInfo.packageName.toLowerCase());
                        targetedShareIntents.add(targetedShare);
                    }
                }
                Intent chooserIntent = new Intent((Activity) context, MeUserActivity.class);
                chooserIntent.putExtra("where", "main");
                Intent intent2 = Intent.createChooser(targetedShareIntents.remove(0), "Share via...");
                intent2.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                ((Activity) context).startActivityForResult(intent2, Constants.SHARE_RESULT);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires gestures and fills the media area; at most one media block ends up visible. The photo
     * blocks run first, and the link and video blocks run only from the second catch, that is when
     * reading the first photo's full URL throws because there are no attachments, no photos or no
     * full URL.
     */
    private void setMiddleLayoutValues(final ViewHolder vh, final MeOtherQuestionParser.Matches matches, final int position) {
        // A new detector pair per bind, both kept in fields; touch listeners created by earlier
        // binds read the gestureDetector field as well, so every row feeds the newest detector.
        detect = new MyGestureDetector(context, listener);
        gestureDetector = new GestureDetector(context, detect);
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The touched row is recorded before the detector runs, because the swipe callback
                // receives no row argument and reads these fields instead.
                viewVh = vh;
                commonPosition = position;
                commonMatches = matches;
                return gestureDetector.onTouchEvent(event);
            }
        };
        // The same listener goes on the row and on its content views so a swipe or tap anywhere on
        // the row reaches the detector.
        vh.rootView.setOnTouchListener(gestureListener);
        vh.ivContent.setOnTouchListener(gestureListener);
        vh.wvContent.setOnTouchListener(gestureListener);
        vh.txtStatus.setOnTouchListener(gestureListener);
        vh.videoImageView.setOnTouchListener(gestureListener);
        // All four media areas start hidden so a recycled row shows nothing from its previous item
        // until a block below turns one on.
        vh.wvContent.setVisibility(View.GONE);
        vh.ivContent.setVisibility(View.GONE);
        vh.linkLayout.setVisibility(View.GONE);
        vh.videoLayout.setVisibility(View.GONE);

        try {

            // Non-GIF first photo: shown square, with both sides set to Constants.SCREENWIDTH, and
            // a spinner until Picasso finishes either way. A missing photo throws, and the catch
            // hides the image and spinner.
            if (!(matches.item.attachments.photos.get(0).full.endsWith(".gif"))) {//for normal image(non gif)
                vh.pBarContent.setVisibility(View.VISIBLE);
                vh.ivContent.setVisibility(View.VISIBLE);
                vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
                vh.ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
                Picasso.with(context)
                        .load(matches.item.attachments.photos.get(0).full)
                        .error(R.drawable.default_cover_image_background)
                        .into(vh.ivContent, new Callback() {
                            @Override
                            public void onSuccess() {
                                vh.pBarContent.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                vh.pBarContent.setVisibility(View.GONE);
                            }
                        });
            } else {//for gif loading (gif)
                // A GIF is not loaded into the ImageView; the next block renders it in the
                // WebView.
                vh.pBarContent.setVisibility(View.GONE);
                vh.ivContent.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            vh.pBarContent.setVisibility(View.GONE);
            vh.ivContent.setVisibility(View.GONE);
        }

        try {
            // A GIF is placed in a small HTML page loaded into the WebView. Its width is a third
            // of width on xxhdpi screens and half otherwise; for width 996 that gives 332 or 498
            // pixels. The URL is HTML-escaped before it goes into the src attribute.
            if ((matches.item.attachments.photos.get(0).full.endsWith(".gif"))) {//for gif load
                vh.pBarContent.setVisibility(View.GONE);
                vh.ivContent.setVisibility(View.GONE);
                vh.wvContent.setVisibility(View.VISIBLE);
                vh.wvContent.getSettings().setJavaScriptEnabled(true);
                int tempWidth= 0;
                if(density==DisplayMetrics.DENSITY_XXHIGH)
                {
                    tempWidth=width/3;
                }
                else  tempWidth=width/2;
                String data = "<body>" + "<center>" + "<img width=\"" + tempWidth + "\" src=\""
                        + TextUtils.htmlEncode(matches.item.attachments.photos.get(0).full) + "\" /></center></body></html>";
                vh.wvContent.loadData(data, "text/html", null);

            }

        } catch (Exception e) {
            // Reached only when the first photo cannot be read, so the item's first link is tried
            // next.
            vh.wvContent.setVisibility(View.GONE);
            try {
                // A link without a youtube_id fills the link card from the first link and returns,
                // so the video block is skipped. A missing links list or empty list throws into
                // the inner catch, which hides the card and its spinner.
                if ((matches.item.attachments.links.get(0).youtube_id == null) || matches.item.attachments.links.get(0).youtube_id.equals("")) {
                    vh.linkLayout.setVisibility(View.VISIBLE);
                    vh.linkTitle.setText(matches.item.attachments.links.get(0).title);
                    vh.linkDesc.setText(matches.item.attachments.links.get(0).description);
                    vh.linkUrl.setText(matches.item.attachments.links.get(0).domain);
                    Picasso.with(context)
                            .load(matches.item.attachments.links.get(0).image)
                            .error(R.drawable.default_userphoto)
                            .into(vh.linkIcon, new Callback() {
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

                                context.startActivity(new Intent(
                                        Intent.ACTION_VIEW).setData(Uri
                                        .parse(imageUrl)));
                            }
                        }
                    });
                    return;
                }
            } catch (Exception e1) {
                vh.linkLayout.setVisibility(View.GONE);
                vh.linkiconprogressbar.setVisibility(View.GONE);
            }
            // YouTube block: reached when the first link has a youtube_id, or after the link block
            // failed, in which case reading the links again throws and the catch hides the
            // VideoView.
            try {// for youtube video

                PrintLog.debug("Adatper", "Youtube start");
                if ((matches.item.attachments.links.get(0).youtube_id != null)
                        && !matches.item.attachments.links.get(0).youtube_id.equals("")) {
                    // Binding any YouTube row discards the cached stream, the saved position and
                    // the getter reference, which makes the next play tap resolve the stream
                    // again.
                    SrcPath = "";
                    stopPosition = 0;
                    if (youTubePageStreamUriGetter != null) {
                        Log.d("tag", " ! null cancels = true ");
                        vh.videoLayout.setVisibility(View.GONE);
                        youTubePageStreamUriGetter = null;
                    }

                    // A recycled VideoView may still be playing the previous item's video; it is
                    // stopped before this row's thumbnail is shown.
                    if (vh.videoView.isPlaying()) {
                        Log.d("tag", "isPalying ");
                        vh.videoView.stopPlayback();
                        vh.videoView.setVisibility(View.GONE);
                    }
                    vh.videoLayout.setVisibility(View.VISIBLE);
                    vh.videoView.setVisibility(View.VISIBLE);
                    vh.videoImageView.setVisibility(View.VISIBLE);
                    vh.videoPlayIcon.setVisibility(View.VISIBLE);
                    // Thumbnail comes from the link image with every double-backslash sequence
                    // removed by a literal replace; both callbacks hide pBarContent.
                    Picasso.with(context)
                            .load(matches.item.attachments.links.get(0).image.replace("\\\\", ""))
                            .error(R.drawable.default_userphoto)
                            .into(vh.videoImageView, new Callback() {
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
                            // Holders are compared by reference: sameRow is true only when this
                            // same holder also received the previous play tap.
                            boolean sameRow = viewh == vh;
                            viewh = vh;
                            // Tapping while playing pauses and brings back the overlays; otherwise
                            // the overlays hide and playback starts as described below.
                            if (vh.videoView.isPlaying()) {
                                vh.videoView.pause();
                                vh.videoPlayIcon.setVisibility(View.VISIBLE);
                                vh.videoImageView.setVisibility(View.VISIBLE);
                            } else {
                                vh.videoPlayIcon.setVisibility(View.GONE);
                                vh.videoImageView.setVisibility(View.GONE);
                                // With no resolved stream yet, a getter is created with this
                                // adapter as its completion listener and the row's progress bar,
                                // and playback starts in oncompleTask. Once SrcPath is set, later
                                // taps on the same row replay it through the same getter.
                                if (SrcPath.equalsIgnoreCase("") || !sameRow) {
                                    youTubePageStreamUriGetter = new YouTubePageStreamUriGetter(context,
                                            YoutubeUrl + matches.item.attachments.links.get(0).youtube_id, MeOtherQuestionsArrayAdapter.this, vh.videopBarContent);
                                } else {
                                    youTubePageStreamUriGetter.startPlaying(SrcPath, vh.videoView, true);

                                }
                            }

                        }
                    });
                    // Tapping the video area while playing pauses, shows the play icon and saves
                    // the position; the thumbnail stays hidden.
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

                    // On preparation the spinner hides, and the MediaPlayer gets its own prepared
                    // and info listeners so buffering toggles the spinner: shown on buffering
                    // start, hidden on buffering end and when the first video frame renders.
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
                                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                        vh.videopBarContent.setVisibility(View.VISIBLE);
                                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                        vh.videopBarContent.setVisibility(View.GONE);
                                    } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                        vh.videopBarContent.setVisibility(View.GONE);
                                    }
                                    // Returning false reports the info as not handled.
                                    return false;
                                }
                            });
                        }
                    });

                    // Completion restores the thumbnail and play icon so the next tap can replay,
                    // and clears the saved position.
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

                    // An error restores the spinner state and overlays; returning false leaves the
                    // error unhandled, so VideoView's own error handling still runs.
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
                // Any failure in the video block hides the VideoView.
                vh.videoView.setVisibility(View.GONE);
                PrintLog.debug("Adatper", "Youtube exception");
            }
        }
    }

    /**
     * Attaches the reply actions. The replies label checks the connection before opening the
     * response list; the reply button goes to showRespond without a check.
     */
    private void setBottomLayoutValues(final ViewHolder vh, final MeOtherQuestionParser.Matches matches, final int posiotion) {
        vh.txtReplies.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    gotoResponseListPage(posiotion, vh, matches);
                }
            }
        });
        vh.btnReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRespond(vh, matches, posiotion);


            }
        });
    }


    /**
     * Builds the bean, then an intent for QnResponseActivity carrying where=other, the bean, the
     * question id and the position. The listener receives it with false and is the one that starts
     * the screen.
     */
    protected void gotoResponseListPage(int position, ViewHolder vh, MeOtherQuestionParser.Matches matches) {
        CreateBean(position, vh, matches);
        Intent intent = new Intent(getContext(), QnResponseActivity.class);
        intent.putExtra("where", "other");
        intent.putExtra("question_bean", contentSafetyBean);
        // The question id is read from matchesList at position, so position must still index the
        // same item as matches.
        intent.putExtra("qid", matchesList.get(position).item.socratesId);
        intent.putExtra("position", position);
        responseClickListener.ResponseClicked(intent, matches, false);


    }

    /**
     * Same steps as gotoResponseListPage but targets PostQuestionResponseActivity with
     * postype=other and passes true to the listener.
     */
    private void showRespond(ViewHolder vh, MeOtherQuestionParser.Matches matches,int position) {
        CreateBean(position, vh, matches);
        Intent intent = new Intent(getContext(), PostQuestionResponseActivity.class);
        intent.putExtra("postype", "other");
        intent.putExtra("position", position);
        intent.putExtra("question_bean", contentSafetyBean);
        PrintLog.debug("feedqun", "link resopnd:" + contentSafetyBean.questionLinkTitle);
        PrintLog.debug("feedqun", "link url respond:" + contentSafetyBean.questionLinkImageURL);
        intent.putExtra("qid", matchesList.get(position).item.socratesId);
        responseClickListener.ResponseClicked(intent, matches, true);


    }

    /**
     * Called by the stream getter when resolution ends. On success, while a getter is still held,
     * the URL is cached in SrcPath and played in viewh with false as the last argument, where a
     * replay tap passes true. On failure, or after a YouTube row bind has dropped the getter,
     * viewh's spinner hides and its thumbnail and play icon return.
     */
    @Override
    public void oncompleTask(Boolean complete, String url) {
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
     * Builds contentSafetyBean for the item at pos. The rating, reply and response screens read it
     * from the field right after this call. The type is text, image, gif, link or youtube, taken
     * from the first photo or else the first link. Username and question text come from vh's
     * views, so vh must be the holder now showing pos. For a hidden question that text is the
     * protected-question message. Any exception is only logged, and when no bean was built a text
     * bean is built instead.
     */
    private void CreateBean(int pos, ViewHolder vh, MeOtherQuestionParser.Matches matches) {
        // Cleared first so a bean from an earlier call is never reused; the null check at the end
        // depends on this.
        contentSafetyBean = null;
        String userImageURL = "";
        try {
            new Intent(context, ContentSafetyActivity.class);

            //---------------------------- userImage ----------------------------//
            // Empty for an anonymous row, detected by the displayed name being the anonymous
            // string. A missing photo also leaves it empty.
            try {
                if (vh.txtUserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
                    userImageURL = "";
                } else {
                    userImageURL = matchesList.get(pos).item.user.photos.medium;
                }
            } catch (Exception e) {
            }
            //-------------------------- linkTitle-----------------------//
            String linkTitle = "";
            // Each link field has its own try, so a missing attachment, links list or first link
            // only leaves that one value empty.
            try {
                linkTitle = matchesList.get(pos).item.attachments.links.get(0).title;
            } catch (Exception e) {
            }
            //------------------------linklmage ---------------------------//
            String linkImage = "";
            try {
                linkImage = matchesList.get(pos).item.attachments.links.get(0).image;
            } catch (Exception e) {
            }
            //------------------------linkDesc ---------------------------//
            String linkDesc = "";
            try {
                linkDesc = matchesList.get(pos).item.attachments.links.get(0).description;
            } catch (Exception e) {
            }

            //------------------------linkDomain _---------------------------//
            String linkdomain = "";
            try {
                linkdomain = matchesList.get(pos).item.attachments.links.get(0).domain;
            } catch (Exception e) {
            }


            // With a user, every bean carries user.isFollowing; the branches for items without a
            // user pass false. The type comes from text and attachments: text with no attachments
            // is text; otherwise photos win over links, a .gif full URL gives gif, and a link
            // gives youtube when it has a youtube_id and link otherwise.
            if (!(matchesList.get(pos).item.user == null)) {
                if (!(matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals(""))
                        && matchesList.get(pos).item.attachments == null) {
                    //Text
                    String type = "text";
                    // Text bean: every attachment slot is empty.
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(),
                            userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                            "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                            matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                            "", "", "", "", "", "", "", "",
                            "", matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);


                } else if (!(matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals(""))) {


                    //Image Or link Or youtube woth question
                    if (!(matchesList.get(pos).item.attachments == null)) {

                        // A non-null but empty photos list throws at get(0); the outer catch logs
                        // it and the fallback text bean is built.
                        if (!(matchesList.get(pos).item.attachments.photos == null)) {
                            //Image
                            if (!(matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif"))) {
                                String type = "image";
                                // With question text, the image URL fills both the first
                                // attachment slot and the last slot.
                                contentSafetyBean = new ContentSafetyBean(
                                        "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount, "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId,
                                        vh.txtStatus.getText().toString(),
                                        matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "",
                                        "", "", "", "", matchesList.get(pos).item.attachments.photos.get(0).full, matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                            } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                //gif image with question
                                String type = "gif";
                                // The GIF URL fills the second attachment slot.
                                contentSafetyBean = new ContentSafetyBean(
                                        "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                        "" + matchesList.get(pos).item.smileCount,
                                        matchesList.get(pos).item.rating,
                                        matchesList.get(pos).item.socratesId,
                                        vh.txtStatus.getText().toString(),
                                        "", matchesList.get(pos).item.attachments.photos.get(0).full, "", "",
                                        "", "", "", "", "",
                                        matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                            }
                        } else if (!(matchesList.get(pos).item.attachments.links == null)) {
                            // Link versus YouTube is decided by the first link's youtube_id: null
                            // or empty means a plain link.
                            if ((matchesList.get(pos).item.attachments.links.get(0).youtube_id == null)
                                    || matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                //link
                                String type = "link";
                                PrintLog.debug("feedqun", "link" + matchesList.get(pos).item.attachments.links.get(0).title);
                                // Link bean fills the four link slots with title, description,
                                // domain and image, read earlier into locals.
                                contentSafetyBean = new ContentSafetyBean(
                                        "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                        "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                        matchesList.get(pos).item.socratesId,
                                        vh.txtStatus.getText().toString(),
                                        "", "", "", "",
                                        linkTitle, linkDesc, linkdomain, linkImage, "", matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                                PrintLog.debug("feedqun", "link ttitle" + contentSafetyBean.questionLinkTitle);

                            } else {
                                //youtube link with question
                                if ((matchesList.get(pos).item.attachments.links.get(0).youtube_id != null)
                                        && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    PrintLog.debug("feedqun", "youtube");
                                    // YouTube bean fills the third slot with the watch URL and the
                                    // fourth with the link's image.
                                    contentSafetyBean = new ContentSafetyBean(
                                            "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                            "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                            matchesList.get(pos).item.socratesId,
                                            vh.txtStatus.getText().toString(),
                                            "", "", YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id,
                                            matchesList.get(pos).item.attachments.links.get(0).image, "", "", "",
                                            "", "",matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);


                                }
                            }

                        }
                    }

                } else if ((matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals(""))
                        && !(matchesList.get(pos).item.attachments == null)) {


                    // No text but attachments: same photo-then-link choice as above, except that
                    // the image bean leaves the last slot empty.
                    if (((matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals("")))
                            && !(matchesList.get(pos).item.attachments == null)) {

                        if (!(matchesList.get(pos).item.attachments.photos == null)) {
                            //Image
                            if (!(matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif"))) {
                                String type = "image";
                                contentSafetyBean = new ContentSafetyBean(
                                        "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                        "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                        matchesList.get(pos).item.socratesId,
                                        vh.txtStatus.getText().toString(),
                                        matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "",
                                        "", "", "", "", "",
                                        matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                            } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                                //gif image with question
                                String type = "gif";
                                contentSafetyBean = new ContentSafetyBean(
                                        "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                        "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                        matchesList.get(pos).item.socratesId,
                                        vh.txtStatus.getText().toString(),
                                        "", matchesList.get(pos).item.attachments.photos.get(0).full, "", "",
                                        "", "", "", "", "",
                                        matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                            }
                        } else if (!(matchesList.get(pos).item.attachments.links == null)) {

                            if ((matchesList.get(pos).item.attachments.links.get(0).youtube_id == null)
                                    || matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                //link
                                String type = "link";
                                contentSafetyBean = new ContentSafetyBean(
                                        "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                        "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                        matchesList.get(pos).item.socratesId,
                                        vh.txtStatus.getText().toString(),
                                        "", "", "", "",
                                        linkTitle, linkDesc, linkdomain, linkImage, "", matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                            } else {
                                //youtube link with question
                                if ((matchesList.get(pos).item.attachments.links.get(0).youtube_id != null)
                                        && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    contentSafetyBean = new ContentSafetyBean(
                                            "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                            "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                            matchesList.get(pos).item.socratesId,
                                            vh.txtStatus.getText().toString(),
                                            "", "", YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id,
                                            matchesList.get(pos).item.attachments.links.get(0).image, "", "", "",
                                            "", "",matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);


                                }
                            }
                        }

                    }

                } else {
                    // Reached when the question text is empty and there are no attachments. The
                    // item is typed as text with no attachment slots filled.
                    String type = "text";
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(),
                            userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                            "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                            matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                            "", "", "", "", "", "", "", "",
                            "",matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                }
            } else if (!(matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals(""))
                    && (matchesList.get(pos).item.attachments == null)) {
                //Text
                String type = "text";
                // Items without a user: text with no attachments is typed text, and isFollowing is
                // passed as false.
                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(),
                        userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                        "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                        matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                        "", "", "", "", "", "", "", "",
                        "",false,matchesList.get(pos).item.hidden);

            } else if (!(matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals(""))) {


                //Image Or link Or youtube woth question
                if (!(matchesList.get(pos).item.attachments == null)) {

                    // Without a user, text plus attachments takes the same photo-then-link choice,
                    // again with isFollowing false.
                    if (!(matchesList.get(pos).item.attachments.photos == null)) {
                        //Image
                        if (!(matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif"))) {
                            String type = "image";
                            contentSafetyBean = new ContentSafetyBean(
                                    "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                    matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                    "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                    matchesList.get(pos).item.socratesId,
                                    vh.txtStatus.getText().toString(),
                                    matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "",
                                    "", "", "", "", matchesList.get(pos).item.attachments.photos.get(0).full,false,matchesList.get(pos).item.hidden);
                        } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                            //gif image with question
                            String type = "gif";
                            contentSafetyBean = new ContentSafetyBean(
                                    "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                    matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                    "" + matchesList.get(pos).item.smileCount,
                                    matchesList.get(pos).item.rating,
                                    matchesList.get(pos).item.socratesId,
                                    vh.txtStatus.getText().toString(),
                                    "", matchesList.get(pos).item.attachments.photos.get(0).full, "", "",
                                    "", "", "", "", "",false,matchesList.get(pos).item.hidden);
                        }
                    } else if (!(matchesList.get(pos).item.attachments.links == null)) {

                        if ((matchesList.get(pos).item.attachments.links.get(0).youtube_id == null)
                                || matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                            //link
                            String type = "link";
                            PrintLog.debug("feedqun", "link" + matchesList.get(pos).item.attachments.links.get(0).title);
                            contentSafetyBean = new ContentSafetyBean(
                                    "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                    matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                    "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                    matchesList.get(pos).item.socratesId,
                                    vh.txtStatus.getText().toString(),
                                    "", "", "", "",
                                    linkTitle, linkDesc, linkdomain, linkImage, "",false,matchesList.get(pos).item.hidden);
                            PrintLog.debug("feedqun", "link ttitle" + contentSafetyBean.questionLinkTitle);

                        } else {
                            //youtube link with question
                            if ((matchesList.get(pos).item.attachments.links.get(0).youtube_id != null)
                                    && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                String type = "youtube";
                                PrintLog.debug("feedqun", "youtube");
                                contentSafetyBean = new ContentSafetyBean(
                                        "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                        "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                        matchesList.get(pos).item.socratesId,
                                        vh.txtStatus.getText().toString(),
                                        "", "", YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id,
                                        matchesList.get(pos).item.attachments.links.get(0).image, "", "", "",
                                        "", "",false,matchesList.get(pos).item.hidden);


                            }
                        }

                    }
                }

            } else if (!(matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals(""))) {


                if (((matchesList.get(pos).item.text == null || matchesList.get(pos).item.text.equals("")))
                        && !(matchesList.get(pos).item.attachments == null)) {

                    if (!(matchesList.get(pos).item.attachments.photos == null)) {
                        //Image
                        if (!(matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif"))) {
                            String type = "image";
                            contentSafetyBean = new ContentSafetyBean(
                                    "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                    matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                    "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                    matchesList.get(pos).item.socratesId,
                                    vh.txtStatus.getText().toString(),
                                    matchesList.get(pos).item.attachments.photos.get(0).full, "", "", "",
                                    "", "", "", "", "",
                                    matchesList.get(pos).item.user.isFollowing,matchesList.get(pos).item.hidden);
                        } else if (matchesList.get(pos).item.attachments.photos.get(0).full.endsWith(".gif")) {
                            //gif image with question
                            String type = "gif";
                            contentSafetyBean = new ContentSafetyBean(
                                    "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                    matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                    "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                    matchesList.get(pos).item.socratesId,
                                    vh.txtStatus.getText().toString(),
                                    "", matchesList.get(pos).item.attachments.photos.get(0).full, "", "",
                                    "", "", "", "", "",false,matchesList.get(pos).item.hidden);
                        }
                    } else if (!(matchesList.get(pos).item.attachments.links == null)) {

                        if ((matchesList.get(pos).item.attachments.links.get(0).youtube_id == null)
                                || matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                            //link
                            String type = "link";
                            contentSafetyBean = new ContentSafetyBean(
                                    "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                    matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                    "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                    matchesList.get(pos).item.socratesId,
                                    vh.txtStatus.getText().toString(),
                                    "", "", "", "",
                                    linkTitle, linkDesc, linkdomain, linkImage, "",false,matchesList.get(pos).item.hidden);
                        } else {
                            //youtube link with question
                            if ((matchesList.get(pos).item.attachments.links.get(0).youtube_id != null)
                                    && !matchesList.get(pos).item.attachments.links.get(0).youtube_id.equals("")) {
                                String type = "youtube";
                                contentSafetyBean = new ContentSafetyBean(
                                        "" + pos, type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                                        "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                                        matchesList.get(pos).item.socratesId,
                                        vh.txtStatus.getText().toString(),
                                        "", "", YoutubeUrl + matchesList.get(pos).item.attachments.links.get(0).youtube_id,
                                        matchesList.get(pos).item.attachments.links.get(0).image, "", "", "",
                                        "", "",false,matchesList.get(pos).item.hidden);


                            }
                        }
                    }

                }

            } else {
                // Without a user and without text, attachments are not examined and the item is
                // typed as text.
                String type = "text";
                contentSafetyBean = new ContentSafetyBean("" + pos, type, vh.txtUserName.getText().toString(),
                        userImageURL, matchesList.get(pos).item.created, "" + matchesList.get(pos).item.responseCount,
                        "" + matchesList.get(pos).item.smileCount, matchesList.get(pos).item.rating,
                        matchesList.get(pos).item.socratesId, vh.txtStatus.getText().toString(),
                        "", "", "", "", "", "", "", "", "",
                        false,matchesList.get(pos).item.hidden);
            }


            // When no branch set a bean these calls throw on null; the catch logs that and the
            // fallback below still builds one.
            PrintLog.debug("feedqun", "final" + contentSafetyBean.questionLinkTitle);
            PrintLog.debug("feedqun", "final" + contentSafetyBean.questionLinkImageURL);
        } catch (Exception e) {
            PrintLog.debug("feedqun", "excep" + e);
        }
        if (contentSafetyBean == null) {
            // No branch above built a bean, so the item is typed as text.
            MeOtherQuestionParser.Matches m = matchesList.get(pos);
            contentSafetyBean = new ContentSafetyBean("" + pos, "text", vh.txtUserName.getText().toString(),
                    userImageURL, m.item.created, "" + m.item.responseCount,
                    "" + m.item.smileCount, m.item.rating,
                    m.item.socratesId, vh.txtStatus.getText().toString(),
                    "", "", "", "", "", "", "", "",
                    "", m.item.user != null && m.item.user.isFollowing, m.item.hidden);
        }
    }

    /**
     * Receives results from MyGestureDetector through the detect field. Side names are compared
     * case-insensitively: Left opens the reply screen and Click the response list, both for the
     * row recorded by the last touch; Right is only logged.
     */
    SwipeListener listener = new SwipeListener() {

        @Override
        public void onSwipeDetect(String side) {
            if (side.equalsIgnoreCase("Left")) {
                PrintLog.debug("listener", "Left");
                showRespond(viewVh, commonMatches,
                        commonPosition);
            } else if (side.equalsIgnoreCase("Right")) {
                PrintLog.debug("listener", "Right");
            } else if (side.equalsIgnoreCase("Click")) {
                gotoResponseListPage(commonPosition, viewVh, commonMatches);
            }

        }
    };

    /**
     * Caches every view of a listitem_question row so binding avoids repeated lookups; one
     * instance lives in each row's tag.
     */
    private static class ViewHolder {
        // user
        public final LinearLayout rootView;
        public final RelativeLayout layoutTop;
        public final ImageView ivUserImage;
        public final ProgressBar pbarUser;
        public final TextView txtUserName;
        public final TextView txtCommentTime;
        // Replies/Smiles/OnlineStatus
        public final TextView txtReplies;
        public final TextView txtSmiles;
        public final ImageView ivOnline;
        public final TextView txtMoreLess;
        // Question
        public final TextView txtStatus;
        public final LinearLayout feedtopLayout;
        // Respond/Share
        public final LinearLayout layoutBottom;
        public final Button btnReply;
        public final Button btnShare;
        public final Button btnSmiley;
        public final Button btnRequest;
        public final FrameLayout flayoutShare;

        // Image/Video
        public final ImageView ivContent;
        public final RelativeLayout layoutCenter;
        public final ProgressBar pBarContent;
        public final WebView wvContent; //gif
        public final LinearLayout linkLayout;
        public final ImageView linkIcon;
        public final TextView linkTitle;
        public final TextView linkUrl;
        public final TextView linkDesc;
        public final ProgressBar linkiconprogressbar;
        public final VideoView videoView;//youtube
        public final ImageView videoPlayIcon;
        public final ImageView videoPauseIcon;
        public final ImageView videoImageView;
        public final RelativeLayout videoLayout;
        /**
         * Spinner over the video, handed to the stream getter and toggled by the prepared, info,
         * completion and error listeners.
         */
        public final ProgressBar videopBarContent;

        /**
         * Private so holders are made only through create.
         */
        private ViewHolder(LinearLayout rootView, RelativeLayout layoutTop, ImageView ivUserImage,
                           ProgressBar pbarUser, TextView txtUserName, TextView txtCommentTime, TextView txtReplies,
                           TextView txtSmiles, TextView txtMoreLess, ImageView ivOnline,
                           TextView txtStatus, LinearLayout feedtopLayout, LinearLayout layoutBottom, Button btnSmiley, Button btnReply,
                           Button btnShare, Button btnRequest, FrameLayout flayoutShare, RelativeLayout layoutCenter,
                           ImageView ivContent, WebView wvContent, ProgressBar pBarContent, LinearLayout linkLayout, ImageView linkIcon,
                           TextView linkTitle, TextView linkUrl, TextView linkDesc, ProgressBar linkiconprogressbar
                , VideoView videoView, ImageView videoPlayIcon,
                           ImageView videoPauseIcon, ImageView videoImageView, RelativeLayout videoLayout, ProgressBar videopBarContent) {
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
            // Image/Video
            this.ivContent = ivContent;
            this.layoutCenter = layoutCenter;
            this.pBarContent = pBarContent;
            this.wvContent = wvContent;
            this.linkLayout = linkLayout;
            this.linkIcon = linkIcon;
            this.linkTitle = linkTitle;
            this.linkUrl = linkUrl;
            this.linkDesc = linkDesc;
            this.linkiconprogressbar = linkiconprogressbar;
            this.videoView = videoView;
            this.videoPlayIcon = videoPlayIcon;
            this.videoPauseIcon = videoPauseIcon;
            this.videoImageView = videoImageView;
            this.videoLayout = videoLayout;
            this.videopBarContent = videopBarContent;
        }

        /**
         * Looks up each child by id inside rootView. A view with one of these ids but a different
         * type makes its cast throw, while a missing id leaves that field null.
         */
        public static ViewHolder create(LinearLayout rootView) {
            // Head Layout
            RelativeLayout layoutTop = (RelativeLayout) rootView.findViewById(R.id.layoutTop);
            ImageView ivUserImage = (ImageView) rootView.findViewById(R.id.ivUserImage);
            ProgressBar pbarUser = (ProgressBar) rootView.findViewById(R.id.pbarUser);
            TextView txtUserName = (TextView) rootView.findViewById(R.id.txtUserName);
            TextView txtCommentTime = (TextView) rootView.findViewById(R.id.txtCommentTime);
            // Replies/Smiles/OnlineStatus
            TextView txtReplies = (TextView) rootView.findViewById(R.id.txtReplies);
            TextView txtSmiles = (TextView) rootView.findViewById(R.id.txtSmiles);
            TextView txtMoreLess = (TextView) rootView.findViewById(R.id.txtMoreLess);
            ImageView ivOnline = (ImageView) rootView.findViewById(R.id.ivOnline);
            // Question
            TextView txtStatus = (TextView) rootView.findViewById(R.id.txtStatus);
            LinearLayout feedtopLayout = (LinearLayout) rootView.findViewById(R.id.feedtopLayout);
            // Buttons Layout
            LinearLayout layoutBottom = (LinearLayout) rootView.findViewById(R.id.layoutBottom);
            Button btnSmiley = (Button) rootView.findViewById(R.id.btnSmiley);
            Button btnReply = (Button) rootView.findViewById(R.id.btnReply);
            Button btnShare = (Button) rootView.findViewById(R.id.btnShare);
            Button btnRequest = (Button) rootView.findViewById(R.id.btnRequest);
            FrameLayout flayoutShare = (FrameLayout) rootView.findViewById(R.id.flayoutShare);
            // Image/Video
            RelativeLayout layoutCenter = (RelativeLayout) rootView.findViewById(R.id.layoutCenter);
            ImageView ivContent = (ImageView) rootView.findViewById(R.id.ivContent);
            WebView wvContent = (WebView) rootView.findViewById(R.id.wvContent);
            ProgressBar pBarContent = (ProgressBar) rootView.findViewById(R.id.pBarContent);
            LinearLayout linkLayout = (LinearLayout) rootView.findViewById(R.id.linklayout);
            ImageView linkIcon = (ImageView) rootView.findViewById(R.id.linkimage);
            TextView linkTitle = (TextView) rootView.findViewById(R.id.linktitle);
            TextView linkUrl = (TextView) rootView.findViewById(R.id.linkurl);
            TextView linkDesc = (TextView) rootView.findViewById(R.id.linkDesc);
            ProgressBar linkiconprogressbar = (ProgressBar) rootView.findViewById(R.id.linkiconprogressbar);
            VideoView videoView = (VideoView) rootView.findViewById(R.id.videoView);
            // The thumbnail is looked up as videoImage and stored in the videoImageView field.
            ImageView videoImage = (ImageView) rootView.findViewById(R.id.videoImage);
            ImageView videoPlayIcon = (ImageView) rootView.findViewById(R.id.videoplayicon);
            ImageView videoPauseIcon = (ImageView) rootView.findViewById(R.id.videopuaseicon);
            RelativeLayout videoLayout = (RelativeLayout) rootView.findViewById(R.id.videoLayout);
            ProgressBar videopBarContent = (ProgressBar) rootView.findViewById(R.id.videopBarContent);
            // Arguments are positional and follow the constructor's order, which differs from the
            // field order: txtMoreLess comes before ivOnline, btnSmiley before btnReply, and
            // layoutCenter before ivContent. Neighbours often share a type, so a swap would still
            // compile.
            return new ViewHolder(rootView, layoutTop, ivUserImage, pbarUser, txtUserName, txtCommentTime, txtReplies,
                    txtSmiles, txtMoreLess, ivOnline, txtStatus, feedtopLayout, layoutBottom, btnSmiley, btnReply,
                    btnShare, btnRequest, flayoutShare, layoutCenter,
                    ivContent, wvContent, pBarContent, linkLayout, linkIcon, linkTitle,
                    linkUrl, linkDesc, linkiconprogressbar, videoView, videoPlayIcon, videoPauseIcon, videoImage,
                    videoLayout, videopBarContent);
        }
    }
}
