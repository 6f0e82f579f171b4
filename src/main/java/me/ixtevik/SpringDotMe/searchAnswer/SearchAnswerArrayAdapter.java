/*
 * Binds search-answer matches to recycled list rows and opens related screens when parts of a row
 * are tapped. getView inflates a row or reuses its cached ViewHolder, then setLayoutValues fills
 * every view from the Match at that position and re-registers click and touch listeners. Taps on
 * the content or status text check the network, then go through gotoResponseScreen, which first
 * calls CreateBean to classify the match and store the result in the shared contentSafetyBean
 * field. That bean, the message id and the position are then passed to the response screen. Taps
 * on the avatar or name open either the signed-in user's own profile or another user's profile.
 */
package me.ixtevik.SpringDotMe.searchAnswer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.TimeUtils;
import me.ixtevik.SpringDotMe.views.SpannedView;

/**
 *
 * Search for Answer - Listview on screen.
 *
 */
public class SearchAnswerArrayAdapter extends ArrayAdapter<SearchAnswerParser.Match> {

    /**
     * Held per instance. Each adapter keeps the context it was created with.
     */
    public Context context;
    /**
     * Same list object handed to the superclass; CreateBean reads matches from it by position
     * instead of using the Match it is given.
     */
    private ArrayList<SearchAnswerParser.Match> matchesList;
    /**
     * Holds the bean from the last CreateBean call, which clears it first and always builds one.
     */
    ContentSafetyBean contentSafetyBean = null;
    /**
     * Prefix to which a link's youtube_id is appended to build the video URL stored in the bean.
     */
    private String YoutubeUrl = "https://www.youtube.com/watch?v=";

    /**
     * Created once from the context and reused for every row that is inflated.
     */
    private LayoutInflater mInflater;
    /**
     * Available pixel width: screen width minus a 28dp margin, fixed at construction; used to size
     * GIF images.
     */
    int width;
    /**
     * Screen density in dpi, compared against DENSITY_XXHIGH to choose the GIF width divisor.
     */
    int density;

    /**
     * Takes the list that backs the adapter; rows index into it by position.
     */
    public SearchAnswerArrayAdapter(Context context, ArrayList<SearchAnswerParser.Match> objects) {

        // Resource id 0 is passed because getView is overridden and inflates its own layout, so
        // ArrayAdapter's default view creation is never used.
        super(context, 0, objects);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.matchesList = objects;
        // For example, if getScreenWidth returns 1080 and 28dp converts to 84, width is 996.
        width = DimensionUtils.getScreenWidth(context) - DimensionUtils.getPixelFromDp(getContext(), 28);
        // Read from the display metrics, so it matches one of the DisplayMetrics.DENSITY_*
        // constants on most devices.
        density = getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * To set values to layout items
     */
    private void setLayoutValues(final ViewHolder vh, final SearchAnswerParser.Match matches, final int pos) {

        // Listeners are set on every bind because row views are recycled; each bind replaces the
        // handler so it captures this row's pos and matches.
        vh.ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    gotoResponseScreen(pos, vh, matches);
                }
            }
        });

        // A WebView handles taps itself and does not deliver ordinary clicks, so a touch listener
        // is used. Only ACTION_UP opens the response screen, which means one tap fires once rather
        // than on both down and up.
        vh.wvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!new NetworkUtil().isInternetConnected(context)) {
                        new AlertUtils().showNetworkToast(context);
                    } else {
                        gotoResponseScreen(pos, vh, matches);
                    }
                }
                event.getAction();
                // consume every touch so the WebView does not handle it
                return true;
            }
        });

        // All three content views are reset on each bind because a recycled row may still show the
        // previous match's image or GIF.
        if (matches.attachments != null) {
            vh.layout.setVisibility(View.VISIBLE);
            vh.wvContent.setVisibility(View.GONE);
            vh.ivContent.setVisibility(View.GONE);
            try {
                // If attachments exist but photos is null or empty, this throws, and the catch
                // hides the image and its progress bar.
                if (!matches.attachments.photos.get(0).medium.endsWith(".gif")) {

                    vh.pBarContent.setVisibility(View.VISIBLE);
                    vh.ivContent.setVisibility(View.VISIBLE);

                    // Height and width are both set to Constants.SCREENWIDTH, so the image view is
                    // square.
                    vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
                    vh.ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
                    // Picasso shows the default cover drawable on failure; both callbacks hide the
                    // progress bar, so the spinner never stays up after a load ends.
                    Picasso.with(context).load(matches.attachments.photos.get(0).medium)
                            .error(R.drawable.default_cover_image_background).into(vh.ivContent, new Callback() {

                        @Override
                        public void onError() {
                            vh.pBarContent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            vh.pBarContent.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Exception e) {
                vh.pBarContent.setVisibility(View.GONE);
                vh.ivContent.setVisibility(View.GONE);
            }
            // for image gif file
            try {
                // This check runs after the image check and uses the full URL rather than medium.
                // When full ends in .gif, it hides whatever the first block showed and uses the
                // WebView instead.
                if (matches.attachments.photos.get(0).full.endsWith(".gif")) {
                    vh.pBarContent.setVisibility(View.GONE);
                    vh.ivContent.setVisibility(View.GONE);
                    vh.wvContent.setVisibility(View.VISIBLE);
                    // JavaScript is enabled on the reused WebView before the HTML string is
                    // loaded.
                    vh.wvContent.getSettings().setJavaScriptEnabled(true);
                    int tempWidth;
                    // Worked example: with width 996, an XXHIGH screen gives an img width of 332,
                    // and any other density gives 498.
                    if (density == DisplayMetrics.DENSITY_XXHIGH) {
                        tempWidth = width / 3;
                    } else {
                        tempWidth = width / 2;
                    }
                    // The URL goes through TextUtils.htmlEncode so that quotes or angle brackets
                    // in it cannot end the src attribute early.
                    String data = "<body><center><img width=\"" + tempWidth
                            + "\" src=\"" + TextUtils.htmlEncode(matches.attachments.photos.get(0).full)
                            + "\" /></center></body></html>";
                    // Clears what the recycled WebView last showed so the previous row's GIF is
                    // not seen while the new page loads.
                    vh.wvContent.clearView();
                    // Passing a null encoding to loadData treats the data as plain rather than
                    // base64-encoded.
                    vh.wvContent.loadData(data, "text/html", null);
                }
            } catch (Exception e) {
                // A missing photos list or a null full URL lands here and leaves the content area
                // without a WebView.
                vh.wvContent.setVisibility(View.GONE);
            }
        } else {
            // When there are no attachments, the whole content container is hidden, which also
            // covers the image, spinner and WebView inside it.
            vh.layout.setVisibility(View.GONE);
        }

        // Logs an analytics event before the network check, so the event is recorded even when
        // offline. The cast requires the adapter's context to be an Activity.
        vh.txtStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Search-Answer-Qn clickaction", "Search-Answer-Qn");
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    gotoResponseScreen(pos, vh, matches);
                }
            }
        });

        // Replaces any listener left on this recycled view with one that does nothing.
        vh.txtReplies.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // The background is set on every bind so that recycled rows all look the same.
        vh.feedtopLayout.setBackgroundResource(R.drawable.white_rounded_bg);

        // Profile have User image or Not
        try {
            // The spinner is shown before the load starts; the callbacks or the catch below hide
            // it again.
            vh.pbarUser.setVisibility(View.VISIBLE);
            // A null user or photos object throws NullPointerException before Picasso starts,
            // which sends control to the catch.
            Picasso.with(context).load(matches.user.photos.medium).error(R.drawable.default_userphoto)
                    .into(vh.ivUserImage, new Callback() {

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
            // When the user is null this default photo is set first, and the name block below then
            // replaces it with the anonymous image.
            vh.pbarUser.setVisibility(View.GONE);
            vh.ivUserImage.setImageResource(R.drawable.default_userphoto);
        }

        // Own-profile taps need no network check; other users' profiles are opened only when a
        // connection is available.
        vh.ivUserImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Search-Answer-userImage clickaction", "Search-Answer-userImage");
                // The row's own user is recognized by comparing the displayed name, ignoring case,
                // with the signed-in username from Constants.LOGIN_PARSER.
                if (vh.txtUserName.getText().toString()
                        .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                    Intent intent2me = new Intent(context, MeUserActivity.class);
                    intent2me.putExtra("where", "main");
                    context.startActivity(intent2me);
                } else {
                    if (!new NetworkUtil().isInternetConnected(context)) {
                        new AlertUtils().showNetworkToast(context);
                    } else {
                        Intent intent = new Intent(context, MeOtherActivity.class);
                        // The extra is the TextView's CharSequence, not a String.
                        intent.putExtra("username", vh.txtUserName.getText());
                        intent.putExtra("tabselected", "answer");
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Name or Anon
        try {
            // A null user throws here, so the catch marks the row anonymous; this also feeds
            // CreateBean, which reads the name from this view.
            vh.txtUserName.setText("" + matches.user.username);
        } catch (Exception e) {
            // The anonymous string set here is what the name click handler and CreateBean compare
            // against to spot anonymous rows.
            vh.txtUserName.setText(getContext().getResources().getString(R.string.anonymous));
            vh.ivUserImage.setImageResource(R.drawable.user_anon);
        }

        // Same routing as the avatar handler, but taps on a row whose name reads as anonymous do
        // nothing.
        vh.txtUserName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
                        "Search-Answer-userName clickaction", "Search-Answer-userName");
                if (!vh.txtUserName.getText().toString()
                        .equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
                    if (vh.txtUserName.getText().toString()
                            .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent intent2me = new Intent(context, MeUserActivity.class);
                        intent2me.putExtra("where", "main");
                        context.startActivity(intent2me);
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent intent = new Intent(context, MeOtherActivity.class);
                            intent.putExtra("username", vh.txtUserName.getText());
                            intent.putExtra("tabselected", "answer");
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        // Time
        try {
            // Turns an ISO-style timestamp into a space-separated one before formatting; for
            // example, "…T10:15:00Z" becomes "… 10:15:00".
            String searchQusDate = matches.created.replace("T", " ").replace("Z", "");
            vh.txtCommentTime.setText(TimeUtils.converToTime(searchQusDate));
        } catch (Exception e) {
            vh.txtCommentTime.setText("");
        }

        // replies
        try {
            // Comparing the string form works whatever numeric or text type smiles_count has. For
            // example, 0 hides the view, 1 gives the lowercased singular string, and 5 gives the
            // lowercased plural string.
            if (String.valueOf(matches.smiles_count).equals("0")) {
                vh.txtReplies.setVisibility(View.GONE);
            } else if (String.valueOf(matches.smiles_count).equals("1")) {
                vh.txtReplies.setVisibility(View.VISIBLE);
                vh.txtReplies.setText(matches.smiles_count + " " + getContext().getResources()
                        .getString(R.string.smile).toLowerCase());
            } else {
                vh.txtReplies.setVisibility(View.VISIBLE);
                vh.txtReplies.setText(matches.smiles_count + " " + getContext().getResources()
                        .getString(R.string.smiles).toLowerCase());
            }
        } catch (Exception e) {
            vh.txtReplies.setVisibility(View.GONE);
        }
        // These three views are hidden on every bind, whatever the match holds.
        vh.txtSmiles.setVisibility(View.GONE);
        vh.ivOnline.setVisibility(View.GONE);
        vh.txtMoreLess.setVisibility(View.GONE);
        // Wall description
        try {
            // Text that is null or empty hides the status view. Non-empty text is trimmed before
            // display, so CreateBean later reads the trimmed text.
            if (matches.message_text != null && !matches.message_text.equals("")) {
                vh.txtStatus.setText("" + matches.message_text.trim());
                // SpannedView gets the host Activity and the status view, with "@" as the
                // clickable prefix and MeOtherActivity as its target. The cast fails if the
                // context is not an Activity.
                SpannedView sp = new SpannedView((Activity) context, vh.txtStatus);
                sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);
                vh.txtStatus.setVisibility(View.VISIBLE);
            } else {
                vh.txtStatus.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            vh.txtStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the content, WebView and status handlers. The bean must be built first because the
     * intent reads the contentSafetyBean field.
     */
    protected void gotoResponseScreen(int position, ViewHolder vh, SearchAnswerParser.Match matches) {
        // Overwrites the field with a bean for this position. Because the fallback at the end of
        // CreateBean fills the field when no branch did, the extra is set from this call's bean.
        CreateBean(position, vh, matches);
        Intent intent = new Intent(getContext(), QnResponseActivity.class);
        intent.putExtra("where", "other");
        // The bean is passed as an intent extra, so ContentSafetyBean must be Serializable or
        // Parcelable for this call to compile.
        intent.putExtra("question_bean", contentSafetyBean);
        intent.putExtra("qid", matches.message_id);
        // The list position goes with the message id so the response screen can refer back to this
        // row.
        intent.putExtra("position", position);
        ((Activity) context).startActivity(intent);
    }

    /**
     * Standard ViewHolder pattern: findViewById runs only when a row is inflated, and recycled
     * rows reuse the lookups stored in their tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Inflating with attachToRoot false lets the ListView add the row itself while the
        // parent's layout params still apply.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.listitem_search_feedtop, parent, false);
            // The cast requires the root element of listitem_search_feedtop to be a LinearLayout.
            vh = ViewHolder.create((LinearLayout) view);
            view.setTag(vh);
        } else {
            // A recycled view always carries a ViewHolder tag, because only views created in the
            // branch above are returned from this method.
            vh = (ViewHolder) convertView.getTag();
        }
        // getItem reads from the same list the constructor stored in matchesList.
        SearchAnswerParser.Match matches = getItem(position);
        setLayoutValues(vh, matches, position);
        // rootView is the inflated view, so the row that is returned is the one whose tag holds
        // this holder.
        return vh.rootView;
    }

    /**
     * Caches the views of one row; it is created once per inflated view and kept in that view's
     * tag.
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
        public final TextView txtStatus;
        public final LinearLayout feedtopLayout;
        public final RelativeLayout layout;
        /**
         * These four fields are not final but are assigned only in the constructor.
         */
        RelativeLayout layoutCenter;
        ImageView ivContent;
        WebView wvContent;
        ProgressBar pBarContent;

        /**
         * Arguments are passed by position, so txtMoreLess comes before ivOnline here while the
         * field assignments use a different order.
         */
        private ViewHolder(LinearLayout rootView, RelativeLayout layoutTop, ImageView ivUserImage,
                           ProgressBar pbarUser, TextView txtUserName,
                           TextView txtCommentTime, TextView txtReplies, TextView txtSmiles,
                           TextView txtMoreLess, ImageView ivOnline, TextView txtStatus,
                           LinearLayout feedtopLayout, RelativeLayout layout,
                           RelativeLayout layoutCenter, ImageView ivContent,
                           WebView wvContent, ProgressBar pBarContent) {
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
            this.layout = layout;
            this.layoutCenter = layoutCenter;
            this.ivContent = ivContent;
            this.wvContent = wvContent;
            this.pBarContent = pBarContent;
        }

        /**
         * Looks up each child by id once; an id missing from the layout gives null, and that fails
         * later when the view is bound.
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
            TextView txtStatus = (TextView) rootView.findViewById(R.id.txtStatus);
            LinearLayout feedtopLayout = (LinearLayout) rootView
                    .findViewById(R.id.feedtopLayout);
            RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout);
            RelativeLayout layoutCenter = (RelativeLayout) rootView
                    .findViewById(R.id.layoutCenter);
            ImageView ivContent = (ImageView) rootView.findViewById(R.id.ivContent);
            WebView wvContent = (WebView) rootView.findViewById(R.id.wvContent);
            ProgressBar pBarContent = (ProgressBar) rootView.findViewById(R.id.pBarContent);

            // Argument order must match the private constructor, which takes txtMoreLess before
            // ivOnline.
            return new ViewHolder(rootView, layoutTop, ivUserImage, pbarUser, txtUserName,
                    txtCommentTime, txtReplies, txtSmiles, txtMoreLess, ivOnline, txtStatus,
                    feedtopLayout, layout, layoutCenter, ivContent, wvContent, pBarContent);

        }
    }

    /**
     * Builds the bean handed to the response screen for the item at pos.
     */
    private void CreateBean(final int pos, final ViewHolder vh, final SearchAnswerParser.Match sa) {

        // Avata URL
        String userImageURL = "";

        // Anonymous rows, identified by the displayed name, get an empty avatar URL. A null user
        // or photos object is caught and also leaves the URL empty.
        try {
            if (vh.txtUserName.getText().toString().
                    equalsIgnoreCase(context.getResources().
                            getString(R.string.anonymous))) {

                userImageURL = "";
            } else {
                // Reads from matchesList by pos, so pos must be a valid index into the list the
                // adapter was built with.
                userImageURL = matchesList.get(pos).user.photos.medium;
            }
        } catch (Exception e) {

        }
        // Each link field has its own try, so a missing value leaves only that field empty. For
        // example, null attachments, null links or an empty list all leave the value "".
        String linkTitle = "";
        try {
            linkTitle = matchesList.get(pos).attachments.links.get(0).title;
        } catch (Exception e) {

        }
        String linkImage = "";
        try {
            linkImage = matchesList.get(pos).attachments.links.get(0).image;
        } catch (Exception e) {

        }
        String linkDesc = "";
        try {
            linkDesc = matchesList.get(pos).attachments.links.
                    get(0).description;
        } catch (Exception e) {

        }
        String linkdomain = "";
        try {
            linkdomain = matchesList.get(pos).attachments.links.
                    get(0).domain;
        } catch (Exception e) {

        }

        // Type rules: text with no attachments is "text"; attachments give "image", "gif",
        // "youtube" or "link", with or without message text; anything else becomes "text".
        contentSafetyBean = null;
        // One try covers every branch; any exception skips the remaining branches and goes to the
        // catch, and the fallback at the end then builds a text bean.
        try {
            if (matchesList.get(pos).message_text != null
                    && !matchesList.get(pos).message_text.equals("")
                    && matchesList.get(pos).attachments == null) {
                String type = "text";
                // All beans use 21 arguments: ten shared values (position, type, name, avatar,
                // created, smiles count, content group, message id, status text), then
                // type-specific slots 11 to 19, then isFollowing and false. A text bean leaves
                // slots 11 to 19 empty.
                contentSafetyBean = new ContentSafetyBean(pos + "", type, vh.txtUserName.getText().toString(), userImageURL,
                        matchesList.get(pos).created, "",
                        matchesList.get(pos).smiles_count + "", matchesList.get(pos).user.contentGroup,
                        matchesList.get(pos).message_id, vh.txtStatus.getText().toString(), "", "", "", "", "", "", "",
                        "", "", matchesList.get(pos).user.isFollowing, false);
            } else if (matchesList.get(pos).message_text != null && !matchesList.get(pos).message_text.equals("")) {
                // Reached only when the text is non-empty and attachments exist, since the branch
                // above has already taken the no-attachments case.
                if (matchesList.get(pos).attachments != null) {
                    if (matchesList.get(pos).attachments.photos != null) {
                        // An image bean puts the medium URL in slot 11 and, in this branch with
                        // text, the full URL in slot 19.
                        if (!matchesList.get(pos).attachments.photos.get(0).medium.endsWith(".gif")) {
                            String type = "image";
                            contentSafetyBean = new ContentSafetyBean(pos + "", type, vh.txtUserName.getText().toString(), userImageURL,
                                    matchesList.get(pos).created, "",
                                    matchesList.get(pos).smiles_count + "", matchesList.get(pos).user.contentGroup,
                                    matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
                                    matchesList.get(pos).attachments.photos.get(0).medium, "", "", "", "", "", "", "",
                                    matchesList.get(pos).attachments.photos.get(0).full, matchesList.get(pos).user.
                                    isFollowing,
                                    false);
                        } else if (matchesList.get(pos).attachments.photos.get(0).full.endsWith(".gif")) {
                            // Runs only when medium ends in .gif; the GIF bean puts the full URL
                            // in slot 12. If medium ends in .gif but full does not, neither bean
                            // is built and the field stays null.
                            String type = "gif";
                            contentSafetyBean = new ContentSafetyBean(pos + "", type, vh.txtUserName.getText().toString(), userImageURL,
                                    matchesList.get(pos).created, "",
                                    matchesList.get(pos).smiles_count + "", matchesList.get(pos).user.contentGroup,
                                    matchesList.get(pos).message_id, vh.txtStatus.getText().toString(), "",
                                    matchesList.get(pos).attachments.photos.get(0).full, "", "", "", "", "", "", "",
                                    matchesList.get(pos).user.isFollowing, false);
                        }
                    } else {
                        // With neither photos nor links, no bean is built in this branch.
                        if (matchesList.get(pos).attachments.links != null) {
                            // A non-empty youtube_id selects a video; a null or empty one makes
                            // the first link a plain link.
                            if (matchesList.get(pos).attachments.links.get(0).youtube_id != null
                                    && !matchesList.get(pos).attachments.links.get(0).youtube_id.equals("")) {
                                if (matchesList.get(pos).attachments.links.
                                        get(0).youtube_id != null && !matchesList.get(pos).attachments.links.
                                        get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    PrintLog.debug("feedqun", "youtube");
                                    // The video bean puts the URL (prefix plus id) in slot 13 and
                                    // the link image in slot 14.
                                    contentSafetyBean = new ContentSafetyBean(pos + "", type, vh.txtUserName.getText().toString(), userImageURL,
                                            matchesList.get(pos).created, "", matchesList.get(pos).smiles_count + "",
                                            matchesList.get(pos).user.contentGroup,
                                            matchesList.get(pos).message_id, vh.txtStatus.getText().toString(), "", "",
                                            YoutubeUrl.toString()
                                                    + matchesList.get(pos).attachments.links.get(0).youtube_id,
                                            matchesList.get(pos).attachments.links.get(0).image, "", "", "", "", "",
                                            matchesList.get(pos).user.isFollowing, false);
                                }
                            } else {
                                // Uses the four link fields read at the top, each already "" if it
                                // could not be read.
                                String type = "link";
                                // The link bean puts title, description, domain and image in slots
                                // 15 to 18.
                                contentSafetyBean = new ContentSafetyBean(pos + "", type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).created, "", matchesList.get(pos).smiles_count + "",
                                        matchesList.get(pos).user.contentGroup,
                                        matchesList.get(pos).message_id, vh.txtStatus.getText().toString(), "", "", "",
                                        "", linkTitle, linkDesc, linkdomain, linkImage, "",
                                        matchesList.get(pos).user.isFollowing, false);

                                PrintLog.debug("feedqun", "link ttitle" + contentSafetyBean.questionLinkTitle);
                            }

                        }

                    }

                }
            } else if ((matchesList.get(pos).message_text == null || matchesList.get(pos).message_text.equals(""))
                    && matchesList.get(pos).attachments != null) {

                // Reached when the text is null or empty and attachments exist; the same photo,
                // video and link order is applied as above.
                if (matchesList.get(pos).message_text == null || matchesList.get(pos).message_text.equals("")) {
                    if (matchesList.get(pos).attachments != null) {
                        if (matchesList.get(pos).attachments.photos != null) {
                            // Unlike the branch with text, this image bean leaves slot 19 empty
                            // instead of passing the full URL.
                            if (!matchesList.get(pos).attachments.photos.get(0).medium.endsWith(".gif")) {
                                String type = "image";
                                // The user dereferences in these arguments throw on a null user,
                                // sending control to the catch and then to the fallback.
                                contentSafetyBean = new ContentSafetyBean(pos + "", type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).created, "",
                                        matchesList.get(pos).smiles_count + "", matchesList.get(pos).user.contentGroup,
                                        matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
                                        matchesList.get(pos).attachments.photos.get(0).medium, "", "", "", "", "", "", "",
                                        "", matchesList.get(pos).user.isFollowing, false);
                            } else if (matchesList.get(pos).attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "gif";
                                contentSafetyBean = new ContentSafetyBean(pos + "", type, vh.txtUserName.getText().toString(), userImageURL,
                                        matchesList.get(pos).created, "",
                                        matchesList.get(pos).smiles_count + "", matchesList.get(pos).user.contentGroup,
                                        matchesList.get(pos).message_id, vh.txtStatus.getText().toString(), "",
                                        matchesList.get(pos).attachments.photos.get(0).full, "", "", "", "", "", "", "",
                                        matchesList.get(pos).user.isFollowing, false);
                            }
                        } else {
                            // With neither photos nor links, this branch also builds no bean and
                            // the fallback handles it.
                            if (matchesList.get(pos).attachments.links != null) {
                                if (matchesList.get(pos).attachments.links.get(0).youtube_id != null
                                        && !matchesList.get(pos).attachments.links.get(0).youtube_id.equals("")) {

                                    if (matchesList.get(pos).attachments.links.
                                            get(0).youtube_id != null && !matchesList.get(pos).attachments.links.
                                            get(0).youtube_id.equals("")) {
                                        String type = "youtube";
                                        contentSafetyBean = new ContentSafetyBean(pos + "", type, vh.txtUserName.getText().toString(),
                                                userImageURL, matchesList.get(pos).created,
                                                "", matchesList.get(pos).smiles_count + "", matchesList.get(pos).user.contentGroup,
                                                matchesList.get(pos).message_id, vh.txtStatus.getText().toString(), "", "",
                                                YoutubeUrl.toString() + matchesList.get(pos).attachments.links.get(0).youtube_id,
                                                matchesList.get(pos).attachments.links.get(0).image, "", "", "", "", "",
                                                matchesList.get(pos).user.isFollowing, false);
                                    }
                                } else {
                                    // Must be a link
                                    String type = "link";
                                    // Same slot layout as the link bean in the branch with text.
                                    contentSafetyBean = new ContentSafetyBean(pos + "", type, vh.txtUserName.getText().toString(), userImageURL,
                                            matchesList.get(pos).created, "",
                                            matchesList.get(pos).smiles_count + "", matchesList.get(pos).user.contentGroup,
                                            matchesList.get(pos).message_id, vh.txtStatus.getText().toString(), "", "", "",
                                            "", linkTitle, linkDesc, linkdomain, linkImage, "",
                                            matchesList.get(pos).user.isFollowing, false);

                                }

                            }

                        }

                    }
                }
            } else {
                // Reached only when the text is null or empty and attachments are null. The field
                // was cleared above, so the log prints null.
                PrintLog.debug("feedqun", "text null" + contentSafetyBean);
                String type = "text";
                contentSafetyBean = new ContentSafetyBean(pos + "", type,
                        vh.txtUserName.getText().toString(), userImageURL,
                        matchesList.get(pos).created, "",
                        matchesList.get(pos).smiles_count + "", matchesList.get(pos).user.contentGroup,
                        matchesList.get(pos).message_id, vh.txtStatus.getText().toString(), "",
                        "", "", "", "", "", "", "", "", matchesList.get(pos).user.isFollowing, false);
            }
            // If no branch built a bean, this dereference throws NullPointerException, and control
            // passes to the catch and then the fallback.
            PrintLog.debug("feedqun", "final" + contentSafetyBean.questionLinkTitle);
            PrintLog.debug("feedqun", "final" + contentSafetyBean.questionLinkImageURL);
        } catch (Exception e) {

            // Any exception in the branches above, such as a null user or an empty photos or links
            // list, ends up here, and the text bean below is built instead.
            PrintLog.debug("feedqun", "excep" + e);
        }
        // A match that built no bean above, or whose user is missing (anonymous), is sent as
        // plain text.
        if (contentSafetyBean == null) {
            // Reads the match directly and checks the user for null, so this bean can be built for
            // an anonymous match whose user is missing.
            SearchAnswerParser.Match m = matchesList.get(pos);
            // A null user gives an empty content group and isFollowing false; the name, avatar and
            // status come from the row's views as before.
            contentSafetyBean = new ContentSafetyBean(pos + "", "text",
                    vh.txtUserName.getText().toString(), userImageURL,
                    m.created, "",
                    m.smiles_count + "", m.user == null ? "" : m.user.contentGroup,
                    m.message_id, vh.txtStatus.getText().toString(), "",
                    "", "", "", "", "", "", "", "", m.user != null && m.user.isFollowing, false);
        }

    }

}
