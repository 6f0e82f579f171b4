/*
 * Binds each gallery item into a list row with three parts: a header with the poster's photo,
 * name, rating dot, time and counts; a content area that shows a still image through Picasso or a
 * gif in a WebView; and a footer with smile, reply, share and delete controls. getView reuses a
 * ViewHolder kept as the row's tag and calls the top, middle and bottom setters in that order,
 * then installs a swipe handler on the row. Rating, replying and opening the response list each
 * call CreateBean first, which fills the shared contentSafetyBean field that the next intent
 * carries. Those intents are not started here; they go to the listeners given to the constructor.
 */
package me.ixtevik.SpringDotMe.meuserGallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import me.ixtevik.SpringDotMe.NotificationQuestions.RemoveNotQuestionListener;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.feedgallery.GallaryCommentListener;
import me.ixtevik.SpringDotMe.feedgallery.GalleryParser;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.getsturedetect.MyGestureDetector;
import me.ixtevik.SpringDotMe.getsturedetect.SwipeListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.utils.DefaultShareUtils;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;

public class MeuserGalleryArrayAdaper extends ArrayAdapter<GalleryParser.Matches> {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Item of the row most recently bound in getView; overwritten on every call, while the setters
     * receive their own copy as a parameter.
     */
    private GalleryParser.Matches matches;
    private RemoveNotQuestionListener removeQuestionListener;
    private ContentRatingListener contentRatingListener;
    private SmileListener smileListener;
    /**
     * The same list that ArrayAdapter holds, read by position for the counts, the bean and the
     * intent extras.
     */
    private ArrayList<GalleryParser.Matches> matchesList;
    private GallaryCommentListener meuserGallaryCommentListener;
    /**
     * width is the screen width minus 28 dp as converted by DimensionUtils, in pixels, and is the
     * base for the gif width; density holds densityDpi, which picks the gif divisor.
     */
    private int width,density;
    /**
     * These four share fields are reset at the start of each share click, so values from an
     * earlier item never leak into the next share.
     */
    String shareQuestionText = "";
    String shareRespondUrl = "";
    String ShareImageURL = "";
    String ShareSubject = "";
    /**
     * Holds the tapped item's smile flag, read fresh at the start of each smile click.
     */
    private boolean hasSmiled ;
    /**
     * Set by CreateBean and read by the caller straight after to put into an intent; null until
     * the first CreateBean, and left at the previous bean if CreateBean's building step throws.
     */
    ContentSafetyBean contentSafetyBean = null;
    /**
     * elapsedRealtime of the last accepted rating tap; one value for all rows, so a tap on any row
     * blocks rating taps on every row for the next second.
     */
    private long mLastClickTime = 0;
    /**
     * detect, gestureDetector and gestureListener are rebuilt on every bind in
     * setMiddleLayoutValues.
     */
    MyGestureDetector detect;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * Row, position and item of the last content touch, stored by gestureListener before the event
     * reaches the detector, so the swipe listener below knows which row to act on.
     */
    private  ViewHolder viewVh;
    private int commonPosition;
    private GalleryParser.Matches commonMatches;
    /**
     * Receives direction strings from MyGestureDetector, matched ignoring case: "Left" opens the
     * respond screen and "Click" the response list, both for the row saved in the fields above;
     * "Right" is only logged.
     */
    SwipeListener listener = new SwipeListener() {
        @Override
        public void onSwipeDetect(String msg) {
            if (msg.equalsIgnoreCase("Left")) {
                PrintLog.debug("listener", "Left");
                showRespond(viewVh,commonMatches, commonPosition);
            } else if (msg.equalsIgnoreCase("Right")) {
                PrintLog.debug("listener", "Right");
            } else if (msg.equalsIgnoreCase("Click")) {
               gotoResponseListPage(commonPosition ,viewVh, commonMatches);
            }

        }
    };

    /**
     * Coordinates used by getView's row handler, shared by all rows: set on ACTION_DOWN and read
     * on ACTION_UP or ACTION_CANCEL.
     */
    private float downX, downY, upX, upY;
    /**
     * Distance in pixels a finger must travel along one axis before getView's handler treats the
     * drag as a swipe.
     */
    static final int MIN_DISTANCE = 100;


    /**
     * The list goes to ArrayAdapter and is kept as matchesList, so both read the same entries.
     * Resource id 0 is passed because getView inflates its own layout. Click handlers cast context
     * to Activity, which a FragmentActivity satisfies.
     */
    public MeuserGalleryArrayAdaper(FragmentActivity context, final ArrayList<GalleryParser.Matches> pictureWallObjects, RemoveNotQuestionListener removeQuestionListener, ContentRatingListener contentRatingListener, GallaryCommentListener meuserGallaryCommentListener, SmileListener smileListener) {
        super(context, 0, pictureWallObjects);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.removeQuestionListener = removeQuestionListener;
        this.contentRatingListener = contentRatingListener;
        this.smileListener = smileListener;
        this.matchesList = pictureWallObjects;
        this.meuserGallaryCommentListener = meuserGallaryCommentListener;
        this.width = DimensionUtils.getScreenWidth(context) - DimensionUtils.getPixelFromDp(getContext(), 28);
        this.density = getContext().getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;

        if (convertView == null) {
            LinearLayout itemView = (LinearLayout) mInflater.inflate(R.layout.listitem_meuser_gallery, parent, false);
            vh = ViewHolder.create(itemView);
            convertView = itemView;
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        matches = getItem(position);

        // Order matters: setMiddleLayoutValues puts gestureListener on rootView and the handler
        // below then replaces it, so the row itself sees swipes through this handler while the
        // image, WebView and status text keep the gesture detector.
        setTopLayoutValues(vh, matches, position);
        setMiddleLayoutValues(vh, matches, position);
        setBottomLayoutValues(vh, matches, position);


        final ViewHolder holder = vh;
        // A swipe to the left on the row opens the respond screen
        vh.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true claims the gesture, so the later MOVE and UP events are
                    // delivered to this handler.
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        upX = event.getX();
                        upY = event.getY();
                        // Positive deltaX means the finger moved left. Example: down at x 400 and
                        // up at 250 gives 150, over 100, so the respond screen opens; up at 550
                        // gives -150 and nothing happens.
                        float deltaX = downX - upX;
                        float deltaY = downY - upY;
                        // The horizontal test runs first, so a diagonal drag past 100 px on both
                        // axes is judged by x alone.
                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            if (deltaX < 0) {
                                return false;
                            }
                            if (deltaX > 0) {
                                showRespond(holder,matches, position);
                                return false;

                            }
                        } else if (Math.abs(deltaY) > MIN_DISTANCE) {
                            if (deltaY < 0) {
                                return false;
                            }
                            if (deltaY > 0) {

                                return false;
                            }
                        }
                        return false;
                    }
                }
                return false;
            }
        });
        return vh.rootView;
    }



    /**
     * Holds the views of one inflated row so rebinding a recycled row needs no findViewById calls.
     */
    private static class ViewHolder {
        public final LinearLayout rootView;

        public final RelativeLayout layoutTop;
        public final ImageView ivUserImage;
        public final ProgressBar pbarUser;
        public final TextView txtUserName;
        public final TextView txtCommentTime, txtReplies, txtSmiles, txtMoreLess;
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

        public final ImageView ivDelete;
        private RelativeLayout deleteDialogLayout;
        private final SSTextView txtYes;
        private final SSTextView txtNo;


        private ViewHolder(LinearLayout rootView, RelativeLayout layoutTop, ImageView ivUserImage, ProgressBar pbarUser, TextView txtUserName, TextView txtCommentTime,
                           TextView txtReplies, TextView txtSmiles, TextView txtMoreLess, ImageView ivOnline, RelativeLayout layoutCenter, ImageView ivContent, ProgressBar pBarContent,
                           TextView txtStatus, LinearLayout layoutBottom, Button btnSmiley, Button btnReply, Button btnShare, FrameLayout flayoutShare, WebView wvContent, ImageView ivDelete, RelativeLayout deleteDialogLayout, SSTextView txtYes, SSTextView txtNo) {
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
            this.ivDelete = ivDelete;
            this.deleteDialogLayout = deleteDialogLayout;
            this.txtYes = txtYes;
            this.txtNo = txtNo;
        }

        /**
         * Looks up each child by its id in listitem_meuser_gallery; an id absent from the layout
         * leaves null in that slot.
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
            ImageView ivDelete = (ImageView) rootView.findViewById(R.id.ivDelete);
            RelativeLayout deleteDialogLayout =(RelativeLayout)rootView.findViewById(R.id.deletedialogLayout);


            SSTextView txtYes = (SSTextView) rootView.findViewById(R.id.txtYes);
            SSTextView txtNo = (SSTextView) rootView.findViewById(R.id.txtNo);

            return new ViewHolder(rootView, layoutTop, ivUserImage, pbarUser, txtUserName, txtCommentTime, txtReplies, txtSmiles, txtMoreLess, ivOnline,
                    layoutCenter, ivContent,  pBarContent, txtStatus, layoutBottom, btnSmiley, btnReply, btnShare, flayoutShare, wvContent, ivDelete,deleteDialogLayout,txtYes,txtNo);

        }
    }

     /**
      * Fills the header: photo, name, rating dot, time, smile and reply counts, and sets the click
      * handlers for the name, photo and rating dot.
      */
     private void setTopLayoutValues(final ViewHolder vh, final GalleryParser.Matches matches, final int position) {


        try {
            // The spinner shows until Picasso reports success or error; a null anywhere in the
            // chain before load, such as a missing user, lands in the catch, which hides the
            // spinner and shows the default photo.
            vh.pbarUser.setVisibility(View.VISIBLE);
            Picasso.with(context).load(matches.item.user.photos.medium).error(R.drawable.default_userphoto).into(vh.ivUserImage, new Callback() {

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

        try {
            // String concatenation turns a null username into the text "null"; only an exception
            // from the chain leaves the field empty.
            vh.txtUserName.setText("" + matches.item.user.username);
        } catch (Exception e) {
            vh.txtUserName.setText("");
        }

        vh.ivOnline.setVisibility(View.VISIBLE);

        try {
            // A rating other than yellow, red or black shows green; a null rating throws and
            // reaches the same green drawable through the catch.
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

        vh.txtUserName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The anonymous name opens nothing. The viewer's own name, compared ignoring case
                // to the login username, opens the full-size photo; any other name opens that
                // user's profile on the answer tab. The text shown in the row is used, not the
                // item.
                if (!vh.txtUserName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
                    if (vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent intent = new Intent(context, FullImageActivity.class);
                            intent.putExtra("image_path", matches.item.user.photos.full);
                            intent.putExtra("imageType", "image");
                            context.startActivity(intent);
                        }
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent otherintent = new Intent(context, MeOtherActivity.class);
                            otherintent.putExtra("username", vh.txtUserName.getText());
                            otherintent.putExtra("tabselected", "answer");
                            context.startActivity(otherintent);
                        }
                    }
                }
            }

        });
        // Routes exactly as a tap on the name does, after logging an analytics event.
        vh.ivUserImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Gallery-userImage clickaction", "Me-Gallery-userImage");
                if (!vh.txtUserName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
                    if (vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent intent = new Intent(context, FullImageActivity.class);
                            intent.putExtra("image_path", matches.item.user.photos.full);
                            intent.putExtra("imageType", "image");
                            context.startActivity(intent);
                        }
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent otherintent = new Intent(context, MeOtherActivity.class);
                            otherintent.putExtra("username", vh.txtUserName.getText());
                            otherintent.putExtra("tabselected", "answer");
                            context.startActivity(otherintent);
                        }
                    }
                }
            }

        });

        vh.ivOnline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Gallery-Rate clickaction", "Me-Gallery-Rate");
                // Drops a second tap within 1000 ms; e.g. taps at 5000 and 5600 ms give 600 <
                // 1000, so the second returns early.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    // CreateBean must run first because the intent carries the contentSafetyBean
                    // it fills; the intent goes to contentRatingListener, and any exception here
                    // discards the tap.
                    CreateBean(position, vh, matches);
                    Intent intent = new Intent(context, ContentSafetyActivity.class);
                    intent.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION);
                    intent.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
                    contentRatingListener.ratingClicked(intent, matches);

                } catch (Exception e) {
                }
            }

        });

        // The created value is formatted by TimeUtils.converToTime.
        try {
            // If the created time cannot be converted, the time is left empty.
            vh.txtCommentTime.setText(TimeUtils.converToTime(matches.item.created));
        } catch (Exception e) {
            vh.txtCommentTime.setText("");
        }

        try {

            // 0 hides the label, 1 uses the singular string and any other count the plural; e.g. a
            // count of 3 shows "3 " followed by R.string.smiles.
            if (matchesList.get(position).item.smileCount == 0) {

                vh.txtSmiles.setVisibility(View.GONE);
            } else {
                if (matchesList.get(position).item.smileCount == 1) {

                    vh.txtSmiles.setVisibility(View.VISIBLE);
                    vh.txtSmiles.setText(matchesList.get(position).item.smileCount + " " + getContext().getResources().getString(R.string.smile));
                } else {

                    vh.txtSmiles.setVisibility(View.VISIBLE);
                    vh.txtSmiles.setText(matchesList.get(position).item.smileCount + " " + getContext().getResources().getString(R.string.smiles));
                }

            }
        } catch (Exception e) {
            vh.txtSmiles.setVisibility(View.GONE);
        }

        // Same rule for the comment count, with the reply words lowercased; e.g. 1 shows "1 reply"
        // and 5 shows "5 replies" when those are the string values.
        if (matchesList.get(position).item.commentCount == 0) {
            vh.txtReplies.setVisibility(View.GONE);
        } else {
            vh.txtReplies.setVisibility(View.VISIBLE);

            vh.txtReplies.setText(matchesList.get(position).item.commentCount == 1 ? "1 " + context.getResources().getString(R.string.reply).toLowerCase() : matchesList.get(position).item.commentCount + " " + context.getResources().getString(R.string.replies).toLowerCase());
        }

        // The more/less toggle is hidden for every row in this adapter.
        vh.txtMoreLess.setVisibility(View.GONE);

    }

    /**
     * Builds a fresh gesture detector for each bind and chooses between an image and a gif by
     * whether the full attachment URL ends in ".gif".
     */
    private void setMiddleLayoutValues(final ViewHolder vh, final GalleryParser.Matches matches, final int position) {

        vh.txtStatus.setVisibility(View.GONE);

        detect = new MyGestureDetector(context, listener);

        gestureDetector = new GestureDetector(context, detect);

        // Records this row's holder, position and item before passing the event on, because the
        // shared SwipeListener receives only a direction string.
        gestureListener = new View.OnTouchListener()

        {

            public boolean onTouch(View v, MotionEvent event)

            {
                 viewVh = vh;
                 commonPosition = position;
                 commonMatches = matches;
                return gestureDetector.onTouchEvent(event);

            }

        };
        vh.rootView.setOnTouchListener(gestureListener);

        vh.ivContent.setOnTouchListener(gestureListener);
        vh.wvContent.setOnTouchListener(gestureListener);
        vh.txtStatus.setOnTouchListener(gestureListener);

        // Both content views start hidden, so a recycled row shows only the one picked for the
        // current item.
        vh.wvContent.setVisibility(View.GONE);

        vh.ivContent.setVisibility(View.GONE);
        try {

                // A non-gif URL loads into a square ImageView with side Constants.SCREENWIDTH and
                // returns, so the gif block never runs for it. A null attachment or URL throws
                // here, hides image and spinner, then throws again below and hides the WebView,
                // leaving the area empty.
                if (!matches.item.attachments.full.endsWith(".gif")) {

                    vh.pBarContent.setVisibility(View.VISIBLE);

                    vh.ivContent.setVisibility(View.VISIBLE);

                    vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
                    vh.ivContent.getLayoutParams().width = Constants.SCREENWIDTH;

                    Picasso.with(context).load(matches.item.attachments.full).error(R.drawable.default_userphoto).into(vh.ivContent, new Callback() {

                        @Override
                        public void onError() {
                            vh.pBarContent.setVisibility(View.GONE);

                        }

                        @Override
                        public void onSuccess() {
                            vh.pBarContent.setVisibility(View.GONE);
                        }

                    });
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
                int tempWidth;
                // Example: with width 996, an XXHIGH screen (480 dpi) gets 996 / 3 = 332 and any
                // other density 996 / 2 = 498, both by integer division.
                if (density == DisplayMetrics.DENSITY_XXHIGH) {
                    tempWidth = width / 3;
                } else {
                    tempWidth = width / 2;
                }

                // The gif is shown in a WebView, so the URL is escaped before going into the HTML
                String data = "<body><center><img width=\"" + tempWidth + "\" src=\""
                        + TextUtils.htmlEncode(matches.item.attachments.full) + "\" /></center></body></html>";

                // clearView removes the previous item's page before the new HTML is loaded into
                // the recycled WebView.
                vh.wvContent.clearView();
                vh.wvContent.loadData(data, "text/html", null);
            }
        } catch (Exception e) {
            vh.wvContent.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the footer buttons and sets the smile, reply, share and delete handlers, all capturing
     * this row's holder, item and position.
     */
    private void setBottomLayoutValues(final ViewHolder vh, final GalleryParser.Matches matches, final int position) {

        vh.btnSmiley.setText(context.getResources().getString(R.string.smile));
        vh.btnReply.setText(context.getResources().getString(R.string.comment));

        // The icon reflects the item's stored flag each bind, so a recycled row never keeps the
        // previous item's state.
        if (!matches.item.isHasSmiled()) {
            vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
        } else {
            vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
        }

        vh.btnSmiley.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Gallery-smile clickaction", "Me-Gallery-smile");
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {

                    // Flips the item's flag and count locally and tells smileListener to add or
                    // remove by item id; e.g. an unsmiled item with count 4 becomes smiled with 5.
                    // notifyDataSetChanged then rebinds rows so the count label shows the new
                    // value.
                    hasSmiled = matches.item.hasSmiled;
                    if (!hasSmiled) {
                        matches.item.setHasSmiled(true);
                        vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
                        smileListener.smileClicked(Constants.SMILE_ADD, matches.item.id);
                        matches.item.setSmileCount(matches.item.getSmileCount() + 1);
                    } else {
                        vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
                        matches.item.setHasSmiled(false);
                        matches.item.setSmileCount(matches.item.getSmileCount() - 1);
                        smileListener.smileClicked(Constants.SMILE_REMOVE, matches.item.id);
                    }
                    notifyDataSetChanged();

                }
            }
        });

        vh.txtReplies.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Gallery-Replies clickaction", "Me-Gallery-Replies");
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    // Opens the response list only when the network check passes; offline, only a
                    // toast appears.
                    gotoResponseListPage(position, vh, matches);
                }
            }
        });

        vh.btnReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Gallery-Respond clickaction", "Me-Gallery-Respond");
                // Opens the respond screen through the same path as a left swipe on the row.
                showRespond(vh,matches, position);
            }

        });

        vh.flayoutShare.setVisibility(View.VISIBLE);
        vh.btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is shared for an item without attachments. A gif gets no subject or
                // image URL, only the link.
                if (matches.item.attachments != null) {
                    ShareSubject = "";
                    shareQuestionText = "";
                    ShareImageURL = "";
                    if (!matches.item.attachments.medium.endsWith(".gif")) {
                        ShareSubject = matches.item.user.username + "'s Photo ";
                        shareQuestionText = "";
                        ShareImageURL = matches.item.attachments.medium;
                    }

                    // The link gets the slug, if present, then the item id, or the inbox id when
                    // the id is null or empty; e.g. slug abc and id 42 append /abc/42 to the base
                    // string.
                    shareRespondUrl = " share.example/#!/r";
                    if (matches.item.slug != null && !matches.item.slug.equals(""))
                    {
                        shareRespondUrl += ("/" + matches.item.slug);
                        PrintLog.debug("DefaultShare", "slug " +shareRespondUrl );
                    }
                    if (matches.item.id != null && !matches.item.id.equals("")) {
                        shareRespondUrl += ("/" + matches.item.id);
                        PrintLog.debug("DefaultShare", "soc. If "+shareRespondUrl );
                    } else if (matches.item.inboxId != null && !matches.item.inboxId.equals("")) {
                        shareRespondUrl += ("/" + matches.item.inboxId);
                        PrintLog.debug("DefaultShare", "soc. else  "+shareRespondUrl );
                    }

                    PrintLog.debug("DefaultShare", "final  "+shareRespondUrl );

                    DefaultShareUtils.callDefaultShare(context, ShareSubject, shareQuestionText, ShareImageURL, shareRespondUrl);
                }
            }

        });

        // Hidden on every bind so a recycled row never shows a confirmation left open for an
        // earlier item.
        vh.deleteDialogLayout.setVisibility(View.GONE);
        vh.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vh.deleteDialogLayout.setVisibility(View.VISIBLE);
                // Given the same square size as the content image.
                vh.deleteDialogLayout.getLayoutParams().height = Constants.SCREENWIDTH;
                vh.deleteDialogLayout.getLayoutParams().width = Constants.SCREENWIDTH;
            }


        });

        vh.txtYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the id as a string together with the row position; the removal itself is
                // left to removeQuestionListener, and the dialog closes at once.
                removeQuestionListener.removeQuestion("" + matches.item.id, position);
                vh.deleteDialogLayout.setVisibility(View.GONE);
            }
        });

        vh.txtNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vh.deleteDialogLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Builds the bean for pos, then a response-list intent carrying it, the item id and the
     * position; the listener gets it with false as third argument, where showRespond passes true.
     */
    protected void gotoResponseListPage(int pos, ViewHolder vh, GalleryParser.Matches matches) {
        CreateBean(pos, vh, matches);
        Intent intent = new Intent(getContext(), QnResponseActivity.class);
        intent.putExtra("where", "other");
        intent.putExtra("question_bean", contentSafetyBean);
        intent.putExtra("qid", matchesList.get(pos).item.id);
        intent.putExtra("position", pos);
        meuserGallaryCommentListener.CommentClicked(intent,matches,false);
    }

    /**
     * Builds the bean, then an intent for the respond screen with the item id; the item handed to
     * the listener is read from matchesList at position, not from the parameter.
     */
    private void showRespond(ViewHolder vh, GalleryParser.Matches matches, int position) {
        CreateBean(position, vh, matches);
        Intent intent = new Intent(getContext(), PostQuestionResponseActivity.class);
        intent.putExtra("postype", "other");
        intent.putExtra("question_bean", contentSafetyBean);
        intent.putExtra("qid", matchesList.get(position).item.id);
        meuserGallaryCommentListener.CommentClicked(intent,matchesList.get(position),true);
    }

    /**
     * Fills the shared contentSafetyBean that the rating, reply and respond screens send along. An
     * anonymous user gets an empty image URL. The type is "gif" or "image", and the full URL goes
     * into different slots for each type. An item without attachments or a full URL is built as an
     * image with empty URLs.
     */
    private void CreateBean(int pos, ViewHolder vh, GalleryParser.Matches matches) {

        // Stays empty if the lookup of the medium photo throws, for example on a missing user.
        String user_image = "";
        try {
            if (vh.txtUserName.getText().toString().equalsIgnoreCase(context.getResources()
                    .getString(R.string.anonymous))) {
                user_image = "";
            }
            else{
                user_image = matchesList.get(pos).item.user.photos.medium;
            }

        } catch (Exception e1) {
        }

        try {

            String type = "";
            // full stays empty when there is no attachment or URL, and an empty string does not
            // end in ".gif", so such items take the image branch.
            String full = "";
            if (matchesList.get(pos).item.attachments != null && matchesList.get(pos).item.attachments.full != null)
                full = matchesList.get(pos).item.attachments.full;
            // Argument order differs by type: an image puts full in the eleventh and nineteenth
            // arguments, a gif in the twelfth and nineteenth; the status text and the shown name
            // come from the holder, the rest from matchesList.
            if (!full.endsWith(".gif")) {
                type = "image";
                contentSafetyBean = new ContentSafetyBean("" + pos, type,
                        vh.txtUserName.getText().toString(), user_image,
                        matchesList.get(pos).item.created, "" + matchesList.get(pos).item.commentCount,
                        "" + matchesList.get(pos).item.smileCount,
                        matchesList.get(pos).item.rating,
                        matchesList.get(pos).item.id,
                        vh.txtStatus.getText().toString(),full, "", "", "", "",
                        "", "", "",full,
                        false, false);
            } else {
                // Always true when reached, since the outer test has already failed.
                if (full.endsWith(".gif")) {
                    type = "gif";
                    contentSafetyBean = new ContentSafetyBean("" + pos, type,
                            vh.txtUserName.getText().toString(), user_image,
                            matchesList.get(pos).item.created, "" + matchesList.get(pos).item.commentCount,
                            "" + matchesList.get(pos).item.smileCount,
                            matchesList.get(pos).item.rating,
                            matchesList.get(pos).item.id,
                            vh.txtStatus.getText().toString(),
                            "",full, "", "", "", "",
                            "", "", full,
                            false, false);
                }
            }
        } catch (Exception e) {
            // On failure only a debug log is written and contentSafetyBean keeps its previous
            // value.
            PrintLog.debug("feedgallery", "excep"+e);
        }
    }
}
