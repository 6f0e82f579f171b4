/*
 * Binds each feed gallery item to a list row in three passes. getView takes the ViewHolder of a
 * recycled or freshly inflated row and calls setTopLayoutValues (author photo, name, rating badge,
 * time, smile and reply counts), then setMiddleLayoutValues (the attachment, as a Picasso image or
 * a GIF in a WebView), then setBottomLayoutValues (smile, reply and share buttons). Click and
 * touch handlers created during binding open profile, response-list, respond and content-rating
 * screens; those paths first call CreateBean, which fills the shared contentSafetyBean field that
 * the intent then carries. Touches on a row record its holder, position and item in shared fields
 * that the SwipeListener reads afterwards. Smile toggles edit the item in place and then call
 * notifyDataSetChanged so the counts are redrawn.
 */
package me.ixtevik.SpringDotMe.feedgallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.TimeUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.feedgallery.GalleryParser.Matches;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.getsturedetect.MyGestureDetector;
import me.ixtevik.SpringDotMe.getsturedetect.SwipeListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DefaultShareUtils;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;

/**
 * In the list constructor, matchesList is the same list object handed to super, so
 * getItem(position) and matchesList.get(position) refer to the same element.
 */
public class GalleryArrayAdapter extends ArrayAdapter<Matches> {
    private Context context;

    /**
     * getView overwrites this with the item being bound, so it holds the most recently bound item
     * rather than a fixed row's item.
     */
    GalleryParser.Matches Matcheses;
    private GallaryCommentListener gallaryCommentListener;
    private SmileListener smileListener;
    private LayoutInflater mInflater;
    private String TAG = "GalleryAdapter";
    private ArrayList<GalleryParser.Matches> matchesList;
    String shareText;
    /**
     * Scratch values for the share action. Each share click rewrites them before
     * DefaultShareUtils.callDefaultShare reads them.
     */
    String shareQuestionText = "";
    String shareRespondUrl = "";
    String ShareImageURL = "";
    String ShareSubject = "";
    /**
     * width is the screen width minus 28 dp converted to pixels and is used only to size GIFs.
     * density is the screen's dpi bucket, compared with DENSITY_XXHIGH to choose the GIF divisor.
     */
    int width;
    int density;
    /**
     * Written by CreateBean and read straight after by the method that called it. Intents built
     * there carry whatever this field holds at that moment.
     */
    ContentSafetyBean contentSafetyBean = null;
    private ContentRateListener contentRateListener;
    
    /**
     * Time of the last accepted rating-badge click in elapsedRealtime milliseconds. Starting at 0
     * lets the first click through.
     */
    private long mLastClickTime = 0;
    
    /**
     * Keeps the list by reference together with the three listeners that receive comment, smile
     * and rating events, and computes the GIF sizing values once. Example: on a 1080 px wide
     * screen where 28 dp converts to 84 px, width is 996.
     */
    public GalleryArrayAdapter(Context context, ArrayList<GalleryParser.Matches> objects,
            GallaryCommentListener gallaryCommentListener, final SmileListener smileListener,
            ContentRateListener contentRateListener) {
        super(context, 0, objects);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.gallaryCommentListener = gallaryCommentListener;
        this.smileListener = smileListener;
        this.matchesList = objects;
        this.contentRateListener = contentRateListener;
        width = DimensionUtils.getScreenWidth(context) - DimensionUtils.getPixelFromDp(getContext(), 28);
        density = getContext().getResources().getDisplayMetrics().densityDpi;
    }
    /**
     * Holder of the row last touched. The touch listener sets it and the SwipeListener reads it.
     */
    private ViewHolder viewVh;
    /**
     * Array form: the array is copied into a new ArrayList, so later writes to the array's slots
     * are not seen by the adapter.
     */
    public GalleryArrayAdapter(Context context, GalleryParser.Matches[] objects,
            GallaryCommentListener gallaryCommentListener, SmileListener smileListener,
            ContentRateListener contentRateListener) {
        this(context, new ArrayList<GalleryParser.Matches>(Arrays.asList(objects)), gallaryCommentListener,
                smileListener, contentRateListener);
    }

    /**
     * Fills a row's header. Each field sits in its own try, so a missing nested value such as a
     * null user, photos or rating blanks only that field and the rest of the header is still
     * filled. The counts are read through pos from matchesList.
     */
    private void setTopLayoutValues(final ViewHolder vh, final Matches Matcheses, final int pos) {

        try {
            // The spinner is shown before the load and hidden by both Picasso callbacks. The catch
            // also hides it when building the request throws, for example on a null user or
            // photos, and shows the default photo instead.
            vh.pbarUser.setVisibility(View.VISIBLE);
            
                {
                    Picasso.with(context).load(Matcheses.item.user.photos.medium)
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
                }
        } catch (Exception e) {
            vh.pbarUser.setVisibility(View.GONE);
                vh.ivUserImage.setImageResource(R.drawable.default_userphoto);
        }

        // Compares the name shown on screen with the logged-in username, ignoring case. A match
        // opens the user's own profile with no network check; any other name needs a connection
        // and opens the other-user profile on its answer tab. The cast requires the adapter to be
        // built with an Activity context.
        vh.ivUserImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-Gallery-userImage clickaction", "Feeds-Gallery-userImage");
                if (vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                    Intent i = new Intent(context, MeUserActivity.class);
                    i.putExtra("where", "main");
                    context.startActivity(i);
                }
                else {
                    if (!new NetworkUtil().isInternetConnected(context)) {
                        new AlertUtils().showNetworkToast(context);
                    }
                    else {
                        Intent i = new Intent(context, MeOtherActivity.class);
                        i.putExtra("username", vh.txtUserName.getText());
                        i.putExtra("tabselected", "answer");
                        context.startActivity(i);
                    }
                }
            }
        });

        try {
            PrintLog.debug(TAG, "username" + Matcheses.item.user.username);
        	// Prefixing an empty string means a null username shows as the text null instead of
        	// throwing; only a null item or user reaches the catch.
        	vh.txtUserName.setText("" + Matcheses.item.user.username);
            PrintLog.debug(TAG, "username" + vh.txtUserName.getText().toString());
        } catch (Exception e) {
        	vh.txtUserName.setText("");
        }

        // Same navigation as the photo click, so tapping the name and tapping the photo behave
        // alike.
        vh.txtUserName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-Gallery-userName clickaction", "Feeds-Gallery-userName");
                if (vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                    Intent i = new Intent(context, MeUserActivity.class);
                    i.putExtra("where", "main");
                    context.startActivity(i);
                }
                else {
                    if (!new NetworkUtil().isInternetConnected(context)) {
                        new AlertUtils().showNetworkToast(context);
                    }
                    else {
                        Intent i = new Intent(context, MeOtherActivity.class);
                        i.putExtra("username", vh.txtUserName.getText());
                        i.putExtra("tabselected", "answer");
                        context.startActivity(i);
                    }
                }
            }
        });
        vh.ivOnline.setVisibility(View.VISIBLE);

        try
        {
            // Maps the rating to a badge: yellow, red and black each have their own drawable. Any
            // other value falls back to green, and so does a null rating, because its equals call
            // throws into the catch.
            if (Matcheses.item.rating.equals("yellow"))
                vh.ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
            else if (Matcheses.item.rating.equals("red"))
                vh.ivOnline.setBackgroundResource(R.drawable.red_content_rate);
            else if (Matcheses.item.rating.equals("black"))
                vh.ivOnline.setBackgroundResource(R.drawable.black_content_rate);
            else
                vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
        }
        catch (Exception e) {
            vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
        }

        vh.ivOnline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-Gallery-Rate clickaction", "Feeds-Gallery-Rate");
                // Debounce: a click less than 1000 ms after the last accepted one is dropped.
                // Example: after an accepted click at 5000 ms, a click at 5400 ms is ignored,
                // while one at 6000 ms passes and moves the mark to 6000.
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    
                    // The task captures this row's holder, item and position, and builds the
                    // rating intent when it completes.
                    new AssignBundleTask(vh,Matcheses,pos).execute();
                }
            }
        });
        try {
            // When created is missing or can't be converted, the row shows an empty field.
            vh.txtCommentTime.setText(TimeUtils.converToTime(Matcheses.item.created));
        } catch (Exception e) {
           vh.txtCommentTime.setText("");
        }
        try {
            // Chooses the label: 0 hides the count, 1 gives for example 1 smile, and 5 gives 5
            // smiles, with both labels lower-cased. Any failure hides the count.
            if(matchesList.get(pos).item.smileCount == 0){
                vh.txtSmiles.setVisibility(View.GONE);
              }else if(matchesList.get(pos).item.smileCount == 1){
                vh.txtSmiles.setVisibility(View.VISIBLE);
                vh.txtSmiles.setText(matchesList.get(pos).item.smileCount + " " + context.getResources().getString(R.string.smile).toLowerCase());
              }else {
                vh.txtSmiles.setVisibility(View.VISIBLE);
                vh.txtSmiles.setText(matchesList.get(pos).item.smileCount + " " + context.getResources().getString(R.string.smiles).toLowerCase());
              }
        } catch (Exception e) {
            vh.txtSmiles.setVisibility(View.GONE);
        }
        try {
            Log.d("tag", "Gallery reply count:--"+ matchesList.get(pos).item.commentCount);
            // Same rule for replies: 0 hides it, 1 uses the singular reply string, and larger
            // counts use the plural.
            if(matchesList.get(pos).item.commentCount == 0){
                vh.txtReplies.setVisibility(View.GONE);
            }else if(matchesList.get(pos).item.commentCount == 1){
                vh.txtReplies.setVisibility(View.VISIBLE);
                vh.txtReplies.setText(matchesList.get(pos).item.commentCount + " " + context.getResources().getString(R.string.reply).toLowerCase());
            }else {
                vh.txtReplies.setVisibility(View.VISIBLE);
                vh.txtReplies.setText(matchesList.get(pos).item.commentCount + " " + context.getResources().getString(R.string.replies).toLowerCase());
            }
          } catch (Exception e) {
              vh.txtReplies.setVisibility(View.GONE);
          }
        // The expand/collapse label is hidden on every gallery row bind.
        vh.txtMoreLess.setVisibility(View.GONE);
    }

    /**
     * Gesture callback shared by all rows. A left swipe opens the respond screen and a click opens
     * the response list, both for the row whose touch last set viewVh, commonPosition and
     * commonMatches. A right swipe is only logged.
     */
    SwipeListener listener = new SwipeListener() {

        @Override
        public void onSwipeDetect(String command) {
            if (command.equalsIgnoreCase("Left")) {
                PrintLog.debug("listener", "Left");
                showRespond(viewVh,commonMatches, commonPosition);
            }
            else if (command.equalsIgnoreCase("Right")) {
                PrintLog.debug("listener", "Right");
            }
            else if (command.equalsIgnoreCase("Click")) {
                gotoResponseListPage(commonPosition,viewVh,commonMatches);
            }
        }
    };

    /**
     * detect, gestureListener and gestureDetector are replaced on every setMiddleLayoutValues
     * call. Each row's views keep the listener instance made when they were bound, and that
     * listener calls the gestureDetector field as it stands at touch time.
     */
    MyGestureDetector detect;

    View.OnTouchListener gestureListener;

    /**
     * Shows the attachment. A URL not ending in .gif goes to the ImageView as a
     * Constants.SCREENWIDTH square through Picasso, and the method returns early; a .gif goes to
     * the WebView as inline HTML. Both media views are hidden first, so a recycled row does not
     * keep the previous row's media type.
     */
    private void setMiddleLayoutValues(final ViewHolder vh, final Matches matches,
            final int position) {
        vh.txtStatus.setVisibility(View.GONE);
        detect = new MyGestureDetector(context, listener);
        gestureDetector = new GestureDetector(context, detect);
        // Before forwarding the event, this row's holder, position and item are recorded, so the
        // SwipeListener acts on the row that was touched.
        gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewVh = vh;
                commonPosition = position;
                commonMatches = matches;
                return gestureDetector.onTouchEvent(event);
            }
        };
        // Attached to the root, the image and the WebView, so a swipe or tap over the media is
        // detected as well as one elsewhere on the row.
        vh.rootView. setOnTouchListener(gestureListener);
        vh.ivContent.setOnTouchListener(gestureListener);
        vh.wvContent.setOnTouchListener(gestureListener);

        vh.wvContent.setVisibility(View.GONE);
        vh.ivContent.setVisibility(View.GONE);
        try {
            // A null attachments or full URL throws here and the catch hides the image. The try
            // below then throws the same way and hides the WebView, so no media is shown.
            if (!matches.item.attachments.full.endsWith(".gif")){
                vh.pBarContent.setVisibility(View.VISIBLE);
                vh.ivContent.setVisibility(View.VISIBLE);
                vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
                vh.ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
                Picasso.with(context)
                .load(matches.item.attachments.full)
                .error(R.drawable.default_userphoto)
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
                // Returning here keeps the GIF branch below from running for images.
                return;
            }
        } catch (Exception e) {
           vh.pBarContent.setVisibility(View.GONE);
           vh.ivContent.setVisibility(View.GONE);
        }
        try {
            if (matches.item.attachments.full.endsWith(".gif")) {
                vh.pBarContent.setVisibility(View.GONE);
                vh.ivContent.setVisibility(View.GONE);
                vh.wvContent.setVisibility(View.VISIBLE);
                vh.wvContent.getSettings().setJavaScriptEnabled(true);
                // The GIF is drawn at a third of width on XXHIGH screens and at half elsewhere.
                // Example: a width of 996 gives 332 or 498.
                int tempWidth;
                if (density == DisplayMetrics.DENSITY_XXHIGH) {
                    tempWidth = width / 3;
                }
                else {
                    tempWidth = width / 2;
                }
                // The attachment URL is escaped so it cannot break out of the src attribute
                String data = "<body><center><img width=\"" + tempWidth + "\" src=\""
                        + TextUtils.htmlEncode(matches.item.attachments.full) + "\" /></center></body></html>";
                // Clears what the recycled WebView last showed before the new markup is loaded.
                vh.wvContent.clearView();
                vh.wvContent.loadData(data, "text/html", null);
            }
        } catch (Exception e) {
           vh.wvContent.setVisibility(View.GONE);
        }
    }
    /**
     * hasSmiled holds the clicked item's flag as read at click time. gestureDetector is the
     * detector every touch listener forwards to.
     */
    private boolean hasSmiled;
    private GestureDetector gestureDetector;

    /**
     * Labels and wires the footer buttons. The smile icon is set from the item's hasSmiled flag on
     * each bind, so a recycled row shows the current item's state.
     */
    private void setBottomLayoutValues(final ViewHolder vh, final Matches matchess, final int position) {
        vh.btnSmiley.setText(context.getResources().getString(R.string.smile));
        vh.btnReply.setText(context.getResources().getString(R.string.comment));

        if (!matchess.item.isHasSmiled())
        	vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
        else
        	vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);

        vh.btnSmiley.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-Gallery-smile clickaction", "Feeds-Gallery-smile");
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                }
                else {
                    // Toggle: an unsmiled item becomes smiled, its count goes up by 1 and
                    // SMILE_ADD is sent; a smiled item is reversed with the count down by 1 and
                    // SMILE_REMOVE sent. Example: a count of 4 becomes 5, then 4 again on the next
                    // tap. The item changes locally straight away.
                    hasSmiled = matchess.item.hasSmiled;
                    if (!hasSmiled) {
                        matchess.item.setHasSmiled(true);
                        vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
                        smileListener.smileClicked(Constants.SMILE_ADD,matchess.item.id);
                        matchess.item.setSmileCount(matchess.item.getSmileCount() + 1);
                    }
                    else {
                    	vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
                        matchess.item.setHasSmiled(false);
                        matchess.item.setSmileCount(matchess.item.getSmileCount() - 1);
                        smileListener.smileClicked(Constants.SMILE_REMOVE,matchess.item.id);
                    }
                    // Rebinds the visible rows, so the smile count text in the header picks up the
                    // changed count.
                    notifyDataSetChanged();
                }
            }
        });

        // Tapping the reply count opens the response list, but only when a connection is
        // available.
        vh.txtReplies.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-Gallery-Replies clickaction", "Feeds-Gallery-Replies");
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                }
                else {gotoResponseListPage(position, vh, matchess);}
            }
        });
        // Opens the respond screen through showRespond. This path has no connection check of its
        // own.
        vh.btnReply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Feeds-Gallery-Respond clickaction", "Feeds-Gallery-Respond");

                showRespond(vh, Matcheses, position);
            }
        });


            // The share frame is made visible on every bind.
            vh.flayoutShare.setVisibility(View.VISIBLE);
            vh.btnShare.setOnClickListener(new OnClickListener() {
    
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                            "Feeds-Gallery-Share clickaction", "Feeds-Gallery-Share");
                    // An item without attachments does nothing on share. Otherwise the subject is
                    // the author's name followed by 's post, the question text stays empty, and
                    // the image URL is the medium attachment, or empty when that URL ends in .gif.
                    if (matchess.item.attachments != null) {
                        if (!matchess.item.attachments.medium.endsWith(".gif")) {
                            ShareSubject = matchess.item.user.username + "'s post ";
                            shareQuestionText = "";
                            ShareImageURL = matchess.item.attachments.medium;
                        }
                        else if (matchess.item.attachments.medium.endsWith(".gif")) {
                            ShareSubject = matchess.item.user.username + "'s post ";
                            shareQuestionText = "";
                            ShareImageURL = "";
                        }
                        // The link is a fixed base, then /slug when a slug is set, then /id, or
                        // /inboxId when id is empty. Example: slug a and id 7 give the base
                        // followed by /a/7.
                        shareRespondUrl = " new.spring.me/#!/r";
                        if (matchess.item.slug != null && !matchess.item.slug.equals(""))
                            shareRespondUrl += "/" + matchess.item.slug;
                        if (matchess.item.id != null && !matchess.item.id.equals(""))
                            shareRespondUrl += "/" + matchess.item.id;
                        else if (matchess.item.inboxId != null && !matchess.item.inboxId.equals(""))
                            shareRespondUrl += "/" + matchess.item.inboxId;
    
                        DefaultShareUtils.callDefaultShare(context, ShareSubject, shareQuestionText,
                                ShareImageURL, shareRespondUrl);
                    }
                }
            });
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            final View view = mInflater.inflate(R.layout.listitem_question, parent, false);
            vh = ViewHolder.create((LinearLayout) view);
            view.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }
        try {
            this.Matcheses = getItem(position);
            setTopLayoutValues(vh, Matcheses, position);
            setMiddleLayoutValues(vh, Matcheses, position);
            setBottomLayoutValues(vh, Matcheses, position);
        } catch (Exception e) {
           Log.d("gallery", "exc"+e);
        }
        return vh.rootView;
    }

    /**
     * Builds the bean for this row, then opens the response list for a result under
     * Constants.CONTENT_REPORTING. The intent carries the bean, the item id and the position. It
     * requires an Activity context because of the cast.
     */
    protected void gotoResponseListPage(int position, ViewHolder vh,  Matches matches) {
        CreateBean(position,vh,matches);
        Intent intent = new Intent(getContext(), QnResponseActivity.class);
        intent.putExtra("where", "other");    
        intent.putExtra("question_bean", contentSafetyBean);
        intent.putExtra("qid", matchesList.get(position).item.id);
        intent.putExtra("position", position);
        ((Activity) context).startActivityForResult(intent, Constants.CONTENT_REPORTING);
    }

    /**
     * Starts no screen itself: it prepares the respond intent with the bean and the item id, then
     * passes the intent, the item and true to gallaryCommentListener.
     */
    private void showRespond(final ViewHolder vh, final Matches matchess, final int position) {
        
        CreateBean(position,vh, matchess);
        Intent intent = new Intent(getContext(), PostQuestionResponseActivity.class);
        intent.putExtra("postype", "other");
        intent.putExtra("question_bean", contentSafetyBean);
        intent.putExtra("qid", matchesList.get(position).item.id);
        gallaryCommentListener.CommentClicked(intent,matchesList.get(position),true);
    }
    
    /**
     * Fills contentSafetyBean from the row: the shown username, the author's medium photo URL, the
     * counts as strings, the rating, the id, the status text and the full attachment URL. The
     * photo URL is empty when the shown name equals the anonymous label or the lookup throws. It
     * reads both the holder's text views and matchesList, so the holder must already be bound to
     * the same position.
     */
    private void CreateBean(int pos,ViewHolder vh,Matches matches){
        
        String userImageURL = "";
        try {
            if (vh.txtUserName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
                userImageURL = "";
            }
            else {
                userImageURL = matchesList.get(pos).item.user.photos.medium;
            }
        } catch (Exception e) {
        }
        // Reset first, so a failure while building leaves null instead of the previous row's bean.
        contentSafetyBean = null;
        try {
            // An item without attachments or a full URL is built as an image with empty URLs.
            // Image and GIF differ in type, and in whether the full URL fills the slot after the
            // status text or the one after it.
            String full = "";
            if (matchesList.get(pos).item.attachments != null && matchesList.get(pos).item.attachments.full != null)
                full = matchesList.get(pos).item.attachments.full;
            {
            if (!full.endsWith(".gif")) {
                String type ="image";
            contentSafetyBean = new ContentSafetyBean("" + pos,type,
                    vh.txtUserName.getText().toString(), userImageURL,
                    matchesList.get(pos).item.created,
                    "" + matchesList.get(pos).item.commentCount,
                    ""+ matchesList.get(pos).item.smileCount,matchesList.get(pos).item.rating,matchesList.get(pos).item.id,
                    vh.txtStatus.getText().toString() ,
                     full,
                    "","", "",
                    "", "", "", "", full, false, false);
            }
            else if (full.endsWith(".gif")) {
                String type ="gif";
            contentSafetyBean = new ContentSafetyBean("" + pos,type,
                    vh.txtUserName.getText().toString(), userImageURL,
                    matchesList.get(pos).item.created,
                    "" + matchesList.get(pos).item.commentCount,
                    ""+ matchesList.get(pos).item.smileCount,matchesList.get(pos).item.rating,matchesList.get(pos).item.id,
                    vh.txtStatus.getText().toString() ,  "",
                     full,
                     "", "",
                    "", "", "", "", full, false, false);
            }
            }
        } catch (Exception e) {
           PrintLog.debug("feedgallery", "excep"+e);
        }
        
    }
    
    /**
     * Builds the content-safety bean and intent in onPostExecute, on the main thread, then hands
     * them to contentRateListener from that same method. Any exception is swallowed, so nothing
     * reaches the listener.
     */
    private class AssignBundleTask extends AsyncTask<Void,Void,Void >
    {
        /**
         * Holder, item and position of the clicked row, captured when the task is created.
         */
        private ViewHolder vh;
        private Matches matches;
        private int pos;
        
        public AssignBundleTask (ViewHolder vh, Matches matches, int pos){
            
            this.vh = vh;
            this.matches = matches;
            this.pos = pos;
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try
            {
                CreateBean(pos,vh, matches);
                Intent i = new Intent(context, ContentSafetyActivity.class);
                // The same constant serves as the type value and as the key under which the bean
                // is stored.
                i.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION);
                i.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
                contentRateListener.contentListener(matches, pos,i);
            }
            catch(Exception e)
            {
                
            }
        }
        
    }
    
    
    ////Commen variable for OnTouch Listener
    
    private int commonPosition;
    /**
     * Together with commonPosition, written by the touch listener and read by the SwipeListener.
     */
    private Matches commonMatches;
    /**
     * Caches a row's child views. They are found once by ID in create and stored in the inflated
     * row's tag, so recycled rows skip the lookups.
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
        public final TextView txtMoreLess;
        public final ImageView ivOnline;
        public final RelativeLayout layoutCenter;
        public final ImageView ivContent;
        public final WebView wvContent;
        public final ProgressBar pBarContent;
        public final TextView txtStatus;
        public final LinearLayout layoutBottom;
        public final Button btnSmiley;
        public final Button btnReply;
        public final Button btnShare;
        public final FrameLayout flayoutShare;

        private ViewHolder(LinearLayout rootView, RelativeLayout layoutTop, ImageView ivUserImage,
                ProgressBar pbarUser, TextView txtUserName, TextView txtCommentTime, TextView txtReplies,TextView txtSmiles,
                TextView txtMoreLess, ImageView ivOnline,
                RelativeLayout layoutCenter, ImageView ivContent, ProgressBar pBarContent,
                TextView txtStatus, LinearLayout layoutBottom, Button btnSmiley, Button btnReply,
                Button btnShare, FrameLayout flayoutShare, WebView wvContent) {
            this.rootView = rootView;
            this.layoutTop = layoutTop;
            this.ivUserImage = ivUserImage;
            this.pbarUser = pbarUser;
            this.txtUserName = txtUserName;
            this.txtCommentTime = txtCommentTime;
            this.txtReplies = txtReplies;
            this.txtSmiles = txtSmiles;
            this.txtMoreLess = txtMoreLess;
            this.ivOnline = ivOnline;
            this.layoutCenter = layoutCenter;
            this.ivContent = ivContent;
            this.wvContent = wvContent;
            this.pBarContent = pBarContent;
            this.txtStatus = txtStatus;
            this.layoutBottom = layoutBottom;
            this.btnSmiley = btnSmiley;
            this.btnReply = btnReply;
            this.btnShare = btnShare;
            this.flayoutShare = flayoutShare;
        }

        /**
         * Looks up each child by ID. The casts require the layout's root to be a LinearLayout and
         * each ID to have the matching widget type; otherwise a ClassCastException is thrown.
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
            FrameLayout flayoutShare = (FrameLayout) rootView.findViewById(R.id.flayoutShare);
            WebView wvContent = (WebView) rootView.findViewById(R.id.wvContent);
            return new ViewHolder(rootView, layoutTop, ivUserImage, pbarUser, txtUserName,
                    txtCommentTime, txtReplies,txtSmiles ,txtMoreLess, ivOnline, layoutCenter, ivContent,
                    pBarContent, txtStatus, layoutBottom, btnSmiley, btnReply, btnShare,
                    flayoutShare, wvContent);
        }
    }
}
