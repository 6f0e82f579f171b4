/*
 * Binds a list of responses to a single question into rows. Each row shows the responder, the
 * response text with tappable web links and @-mentions, an attachment, a content-rating badge,
 * smile and comment controls, and an expandable list of comments. getView reuses rows through
 * ViewHolder and passes each to setLayoutValues, which installs all click handlers. Network work
 * runs in three AsyncTask subclasses: one fetches comment pages, one removes a comment, and one
 * sends a follow or unfollow request. Fetched comments are kept per response id in
 * commentListsByResponse, with each response's next-page URL in loadMoreUrls, and
 * CreateCommentLayout draws them into the row's comment container. Report and compose taps first
 * call CreateQuestionBean and createResponseBean, which write the shared contentSafetyBean and
 * contentSafetyResponse fields, and only then put those fields into an Intent passed to a listener
 * from the constructor.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllQusItemBean;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.CommentSmileListener;
import me.ixtevik.SpringDotMe.Response.PostCommentofResponseActivity;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseCommentBean;
import me.ixtevik.SpringDotMe.feedanswer.IndexBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.helpers.imagequery.SpringmeImageQuery;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;
import me.ixtevik.SpringDotMe.views.SpannedView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Rows are NotActAllQuesRespParser.Match objects. Smile counts, smile flags, request flags and the
 * comment-expanded flag are written straight into these objects, so a rebind after
 * notifyDataSetChanged, or after a row scrolls back into view, shows the changed values without
 * any separate state store.
 */
public class NotActAllQusRespAdapter extends
        ArrayAdapter<NotActAllQuesRespParser.Match> {
    private LayoutInflater mInflater;
    /**
     * Holds the list drawn by the most recent comment fetch to finish. onPostExecute points it at
     * the list stored in commentListsByResponse for that fetch's response id before merging, so it
     * is the same object as the map entry, not a copy.
     */
    private ArrayList<NotActCmntResponseParser.Match> commentMatchList;
    private NotActAllQusItemBean questionItemBean;
    /**
     * The first constructor hands this same list to the superclass, so matchlist.get(pos) and
     * getItem(pos) give the same row. The other two constructors pass no list to the superclass,
     * so those adapters start with no rows and leave this field null.
     */
    private ArrayList<NotActAllQuesRespParser.Match> matchlist;
    /**
     * Next-page URL written by whichever comment fetch finished last. The More link reads the
     * per-response map below instead.
     */
    private String loadMoreUrl;
    /**
     * Maps a response id to the next-page URL returned with its comments. doInBackground writes it
     * on a worker thread and the More click reads it on the main thread, so it is wrapped with
     * Collections.synchronizedMap.
     */
    private Map<String, String> loadMoreUrls = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Maps a response id to the comments already loaded for it, in display order. Only
     * onPostExecute touches it, and that runs on the main thread, so a plain HashMap is enough. A
     * first fetch for an id replaces its entry and a More fetch adds to it.
     */
    private Map<String, ArrayList<NotActCmntResponseParser.Match>> commentListsByResponse = new HashMap<String, ArrayList<NotActCmntResponseParser.Match>>();
    public Context context;
    /**
     * Scratch list of link ranges. It is rebuilt before each text gets its link spans, and no
     * value carries over from one row or comment to the next.
     */
    private ArrayList<IndexBean> indexes;
    private ArrayList<NotActCmntResponseParser.Match> tempCommentMatchList;
    /**
     * width is the screen width less the pixel value DimensionUtils gives for 28 dp. density is
     * the screen's densityDpi. Together they size the inline GIF shown in a row's WebView.
     */
    int width,density;
    private SmileListener smileListener;
    private UserPrefrence userPreference;
    private NotActCommentListener commentListener;
    private CommentSmileListener commentSmileListener;
    private String replies;
    private ArrayList<NotActAllQusResEmptyParser.Match> matchlistEmpty;
    private NotQusResponseCommentListener feedQusResponseCommentListener;
    /**
     * contentSafetyResponse and contentSafetyBean are overwritten by createResponseBean and
     * CreateQuestionBean on each report or compose tap, then read at once into Intent extras. Both
     * builders catch their own exceptions, and a builder that throws leaves its field as it was.
     */
    private ContentSafetyResponseBean contentSafetyResponse=null;
    /**
     * Prefix joined to a link's youtube_id to form the watch address stored in the question and
     * response content-safety beans.
     */
    private String YoutubeUrl = "https://www.youtube.com/watch?v=";
    private ContentSafetyBean contentSafetyBean=null;

    /**
     * True until the notified comment has been found. onPostExecute sets it false once that
     * comment is drawn. From then on the adapter no longer auto-fetches in setLayoutValues and no
     * longer shows a single comment, for every row.
     */
    boolean isFirst;
    /**
     * Scratch copy of a smiled flag, read from the model at tap time before toggling. The model
     * holds the state; this field does not.
     */
    boolean hasSmiled;
    /**
     * SystemClock.elapsedRealtime value, in milliseconds, of the last accepted tap on a comment's
     * rating badge. All comment rows share this one value.
     */
    private long mLastClickTime=0;

    String userName;

    /**
     * Main constructor for a notification about a question. questionItemBean may be null. When it
     * is present and its action is smile_comment or comment, setLayoutValues fetches the notified
     * response's comments without a tap while isFirst stays true. replies is only stored.
     */
    public NotActAllQusRespAdapter(Context context,
                                   ArrayList<NotActAllQuesRespParser.Match> object,
                                   NotActAllQusItemBean questionItemBean,
                                   NotActCommentListener commentListener,
                                   SmileListener smileListener, boolean isFirst, String replies,
                                   CommentSmileListener commentSmileListener, NotQusResponseCommentListener feedQusResponseCommentListener) {
        super(context, 0, object);
        this.context = context;
        this.questionItemBean = questionItemBean;
        this.matchlist = object;
        mInflater = LayoutInflater.from(context);
        this.smileListener = smileListener;
        this.isFirst = isFirst;
        this.replies = replies;
        this.commentListener = commentListener;
        this.userPreference = new UserPrefrence(context);
        this.commentSmileListener = commentSmileListener;
        this.feedQusResponseCommentListener=feedQusResponseCommentListener;

        // Worked example: on a 1080-pixel-wide screen where 28 dp converts to 84 pixels, width is
        // 996.
        width = DimensionUtils.getScreenWidth(context)
                - DimensionUtils.getPixelFromDp(getContext(), 28);

        // densityDpi is compared with DisplayMetrics.DENSITY_XXHIGH when the GIF width is picked
        // in setLayoutValues.
        density = getContext().getResources().getDisplayMetrics().densityDpi;

    }

    /**
     * Constructor for NotActAllQusRespActivity when there are no responses to show. super gets no
     * list, so getCount is zero and getView is never reached. Only the inflater, replies and sizes
     * are set; the listeners, matchlist and questionItemBean stay null, and matchlistEmpty is only
     * stored.
     */
    public NotActAllQusRespAdapter(NotActAllQusRespActivity context,
                                   ArrayList<NotActAllQusResEmptyParser.Match> matchlistEmpty, String replies) {
        super(context, 0);
        this.context = context;
        this.matchlistEmpty = matchlistEmpty;
        mInflater = LayoutInflater.from(context);
        this.replies = replies;

        width = DimensionUtils.getScreenWidth(context)
                - DimensionUtils.getPixelFromDp(getContext(), 28);

        density = getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Same as the constructor above, but for the inbox screen. The empty-response list is stored
     * and not given to the superclass, so the adapter shows no rows.
     */
    public NotActAllQusRespAdapter(NotActAllQusRespActivityInbox context,
                                   ArrayList<NotActAllQusResEmptyParser.Match> matchlistEmpty, String replies) {
        super(context, 0);
        this.context = context;
        this.matchlistEmpty = matchlistEmpty;
        mInflater = LayoutInflater.from(context);
        this.replies = replies;

        width = DimensionUtils.getScreenWidth(context)
                - DimensionUtils.getPixelFromDp(getContext(), 28);

        density = getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Runs on every getView, for fresh and reused rows alike. Each setOnClickListener call
     * replaces the handler left by the previous row. The handlers capture this row's vh, matches
     * and pos, so they act on the row shown now. matches is getItem(pos), the same object as
     * matchlist.get(pos).
     */
    private void setLayoutValues(final ViewHolder vh, final NotActAllQuesRespParser.Match matches, final int pos) {

        // The photo URL is looked up when the image is tapped, not at bind time, so it uses the
        // row's first photo as it stands at that moment.
        vh.responseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tag", "image clicked");
                Intent i = new Intent(context, FullImageActivity.class);
                i.putExtra("image_path",
                        matches.item.response.attachments.photos.get(0).full);
                i.putExtra("imageType", "image");
                context.startActivity(i);
            }
        });
        // The badge is made visible for every row. Its color comes from the response rating just
        // below.
        vh.ivrespOnline.setVisibility(View.VISIBLE);
        try {

            // Maps the rating to a badge. yellow, red and black each get their own drawable, and
            // any other value gets green. A null rating makes equals throw, and the catch below
            // also falls back to green.
            if (matches.item.response.rating.equals("yellow"))
                vh.ivrespOnline.setBackgroundResource(R.drawable.yellow_content_rate);
            else if (matches.item.response.rating.equals("red"))
                vh.ivrespOnline.setBackgroundResource(R.drawable.red_content_rate);
            else if (matches.item.response.rating.equals("black"))
                vh.ivrespOnline
                        .setBackgroundResource(R.drawable.black_content_rate);
            else
                vh.ivrespOnline
                        .setBackgroundResource(R.drawable.green_content_rate);

        } catch (Exception e1) {
            vh.ivrespOnline.setBackgroundResource(R.drawable.green_content_rate);
        }

        // Tapping the badge starts nothing directly. It builds the report Intent and gives it to
        // commentListener with the tag responserate, and the listener decides what to start.
        vh.ivrespOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both builders must run before the extras below are read, because they fill
                // contentSafetyBean and contentSafetyResponse for this row.
                CreateQuestionBean(pos, vh, matches);
                createResponseBean(vh, matches, pos);

                // The type extra marks the report as being about a question response. Both beans
                // travel as extras under the question and response keys.
                Intent intent = new Intent(context, ContentSafetyActivity.class);
                intent.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION_RESPONSE);
                intent.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
                intent.putExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE, contentSafetyResponse);
                commentListener.CommentClicked(pos,
                        intent, matches,"responserate");

            }
        });
        // If the responder's name matches the logged-in name, ignoring case, the tap opens the
        // user's own profile. Otherwise it opens that user's profile, but only when a network
        // connection exists; with no connection a toast appears. A null username makes the tap do
        // nothing.
        vh.respondingUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (matchlist.get(pos).item.response.user.username != null) {
                    if (matchlist.get(pos).item.response.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent intent = new Intent(context, MeUserActivity.class);
                        intent.putExtra("where", "main");
                        context.startActivity(intent);
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent intent = new Intent(context, MeOtherActivity.class);
                            intent.putExtra("username", matchlist.get(pos).item.response.user.username);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
        // Same routing as the avatar tap above, so the name and the picture lead to the same
        // screen.
        vh.respondingUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (matchlist.get(pos).item.response.user.username != null) {
                    if (matchlist.get(pos).item.response.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent intent = new Intent(context, MeUserActivity.class);
                        intent.putExtra("where", "main");
                        context.startActivity(intent);
                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {

                            Intent intent = new Intent(context, MeOtherActivity.class);
                            intent.putExtra("username", matchlist.get(pos).item.response.user.username);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        // String concatenation turns a null username into the text null instead of throwing.
        vh.respondingUserName.setText(""+matchlist.get(pos).item.response.user.username);

        // For a hidden response, the text view shows a notice naming the author, and requestLayout
        // shows the request control. The comment button and bottom bar are hidden.
        if(matchlist.get(pos).item.response.hidden){
            vh.btnComment.setVisibility(View.GONE);
            vh.layoutBottom.setVisibility(View.GONE);
            // getString fills the protected_responses resource with the responder's username.
            vh.respondsText.setText(context.getResources().getString(R.string.protected_responses, matchlist.get(pos).item.response.user.username));
            vh.requestLayout.setVisibility(View.VISIBLE);
        } else {
            // For a visible response, the request control is hidden. The smile, comment and bottom
            // bar are shown again, because a reused row that went through the hidden branch may
            // have hidden them.
            vh.requestLayout.setVisibility(View.GONE);
            vh.respondsText.setText(""+matchlist.get(pos).item.response.text);
            vh.btnComment.setVisibility(View.VISIBLE);
            vh.btnSmile.setVisibility(View.VISIBLE);
            vh.layoutBottom.setVisibility(View.VISIBLE);
            try {
                // Null or empty text leaves the view blank. Otherwise the text is drawn, then
                // decorated with link spans and @-mention spans.
                if (matchlist.get(pos).item.response.text != null && !matchlist.get(pos).item.response.text.equals("")) {
                    vh.respondsText.setText(""+matchlist.get(pos).item.response.text);
                    try {
                        // The spans are laid over a copy of the text just set, so the ranges
                        // computed below index into the same characters.
                        SpannableString spannableString = new SpannableString(vh.respondsText.getText().toString());
                        indexes = new ArrayList<IndexBean>();
                        String givenStr = vh.respondsText.getText().toString();
                        ArrayList<String> mylist = new ArrayList<String>();
                        // getURLFromString yields the web addresses found in the text, and
                        // findindexes turns each one into a start and end offset. With no
                        // addresses, indexes stays the empty list made above and no link span is
                        // added.
                        mylist = StringUtils
                                .getURLFromString(givenStr);

                        if (mylist.size() != 0) {
                            indexes = NotActAllQusRespAdapter.findindexes(
                                    givenStr, mylist);
                        }
                        PrintLog.debug("grace", "" + StringUtils.getURLFromString(givenStr));
                        // Each range gets a blue foreground plus a MyClickableSpan holding the
                        // exact substring. Example: a range 6 to 17 colors and links characters 6
                        // through 16, and tapping it opens that substring.
                        for (int j = 0; j < indexes.size(); j++) {

                            spannableString.setSpan(new ForegroundColorSpan(
                                            context.getResources().getColor(
                                                    R.color.blue)),
                                    indexes.get(j).getStart(), indexes.get(j)
                                            .getEnd(), 0);

                            spannableString.setSpan(new MyClickableSpan(vh.respondsText.getText()
                                            .toString().substring(indexes.get(j).getStart(), indexes.get(j).getEnd())),
                                    indexes.get(j).getStart(), indexes.get(j).getEnd(), 0);

                            // A ClickableSpan only receives taps when the TextView uses
                            // LinkMovementMethod, so it is set whenever at least one link exists.
                            vh.respondsText.setMovementMethod(LinkMovementMethod.getInstance());

                        }
                        // Any exception while building the spans is caught just below and leaves
                        // the plain text already set.
                        vh.respondsText.setText(spannableString, TextView.BufferType.SPANNABLE);
                    } catch (Exception e) {

                    }
                    // @-mentions are marked after the link spans are in place. The cast needs
                    // context to be an Activity. A ClassCastException is caught by the outer try,
                    // which blanks the text.
                    SpannedView sp = new SpannedView((Activity) context,
                            vh.respondsText);
                    sp.setClickableStringPrefix(
                            "@",
                            getContext().getResources().getInteger(
                                    R.color.blue),
                            SpannedView.MeOtherActivity);

                } else {
                    vh.respondsText.setText("");
                }

            } catch (Exception e1) {
                // Any failure in the text handling above, including the Activity cast, leaves the
                // response text view empty.
                vh.respondsText.setText("");
            }
        }

        // Request button state for protected responses
        if(matches.item.response.hidden){

            // For hidden responses, the control reflects user.hasRequested. No pending request
            // shows Request with follow_arrow and tag 0; otherwise it shows Requested with
            // private_arrow and tag 1. callTask decides by the label text, not by this tag.
            if(!matches.item.response.user.hasRequested) {
                vh.sideBtn.setImageResource(R.drawable.follow_arrow);
                vh.txtRequest.setText("Request");
                vh.sideBtn.setTag(0);
            } else {
                vh.sideBtn.setImageResource(R.drawable.private_arrow);
                vh.txtRequest.setText("Requested");
                vh.sideBtn.setTag(1);
            }
        }

        // Label by count: 0 shows the plain smile word. 1 shows (1), a space, then the singular
        // word. A larger count such as 7 shows (7) joined directly to the plural word. convertSpan
        // tints the part in parentheses.
        if (matches.item.response.smileCount == 0)
            vh.btnSmile.setText(getContext().getResources().getString(R.string.smile));
        else if (matches.item.response.smileCount == 1)
            vh.btnSmile.setText(convertSpan("(1) "+getContext().getResources().getString(R.string.smile)));
        else
            vh.btnSmile.setText(convertSpan("(" + matches.item.response.smileCount + ")" + getContext().getResources().getString(R.string.smiles)));

        // The comment label follows the same pattern; for example, 3 gives (3), a space, then the
        // plural word. btnComment's click handler relies on this: when the label equals the plain
        // comment word, it opens the composer at once.
        if (matches.item.response.commentCount == 0)
            vh.btnComment.setText(getContext().getResources().getString(R.string.comment));
        else if(matches.item.response.commentCount == 1)
            vh.btnComment.setText(convertSpan("(1) "+getContext().getResources().getString(R.string.comment)));
        else
            vh.btnComment.setText(convertSpan("(" + matches.item.response.commentCount + ") " + getContext().getResources().getString(R.string.comments)));

        // The right-hand drawable mirrors hasSmiled: gray when the user has not smiled, colored
        // when they have.
        if (matches.item.response.hasSmiled == false)
            vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.smile_gray,
                    0);
        else
            vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    R.drawable.smile,
                    0);

        // Toggles the smile on the response. The model changes first, the listener is told, and
        // then notifyDataSetChanged rebinds the row so the label reads the new count. Example:
        // count 4, not smiled, becomes smiled with count 5 and a (5) label. Tapping again sends a
        // remove and returns to 4.
        vh.btnSmile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    // State is read from the model, not from the drawable, so a reused row always
                    // toggles from the response's own value.
                    hasSmiled = matches.item.response.hasSmiled;
                    if (hasSmiled == false) {
                        Log.d("cc", "smile add" + matches.item.response.smileCount);
                        matches.item.response.hasSmiled = true;
                        vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0,
                                0,
                                R.drawable.smile,
                                0);
                        // The add is reported with the response id before the local count is
                        // raised. The listener decides how the server is told.
                        smileListener.smileClicked(Constants.SMILE_ADD,
                                matches.item.response.id);
                        matches.item.response.smileCount = matches.item.response.smileCount + 1;

                    } else {
                        Log.d("cc", "smile remove" + matches.item.response.smileCount);

                        int smileCount = matches.item.response.smileCount;
                        vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.smile_gray,
                                0);
                        matches.item.response.hasSmiled = false;
                        matches.item.response.smileCount = matches.item.response.smileCount - 1;
                        smileListener.smileClicked(Constants.SMILE_REMOVE,
                                matches.item.response.id);
                    }
                    // Redraws the list so setLayoutValues recomputes the smile label and icon from
                    // the updated model.
                    notifyDataSetChanged();
                }

            }
        });

        // Both the arrow and the label send the tap to callTask. callTask flips the request state
        // for hidden responses and changes nothing for visible ones.
        vh.sideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    callTask(matchlist.get(pos).item.response, vh, pos);

            }
        });
        vh.txtRequest.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                callTask(matchlist.get(pos).item.response, vh, pos);
            }
        });
        // nofComments is the collapse control and always reads Less. Its visibility, set further
        // down from the model, decides whether it shows.
        vh.nofComments.setText("Less");

        // More loads the next page for this row's response. The URL comes from loadMoreUrls under
        // this response id. A null, empty or literal null value means there is no further page,
        // and More is hidden instead.
        vh.txtMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String id = matchlist.get(pos).item.response.id;
                vh.nofComments.setText("Less");
                // Marking the model as expanded keeps the comment list and Less visible when this
                // row is bound again.
                matches.item.setCommentClicked(true);
                vh.nofComments.setVisibility(View.VISIBLE);
                // With no connection, only a toast appears. The expanded flag set above stays
                // true.
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    String nextUrl = loadMoreUrls.get(id);
                    if (nextUrl != null && !nextUrl.equals("")
                            && !nextUrl.equals("null")) {
                        new getCommentsOfResponseTask(true, id, vh, pos,matches)
                                .execute(nextUrl);
                    } else {
                        vh.txtMore.setVisibility(View.GONE);
                    }

                }
            }
        });
        // When the label carries a count, the first tap does not act. It rebuilds the label into
        // two tappable spans: the count part loads comments and the trailing word opens the
        // composer. When the label is the plain comment word, the tap opens the composer straight
        // away.
        vh.btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads page one of this response's comments from the comments capability URL,
                // plus the id, plus ?type=response. The result replaces any list already shown for
                // this response.
                ClickableSpan clickViewCmnts = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        String id = matchlist.get(pos).item.response.id;
                        vh.nofComments.setText("Less");
                        matches.item.setCommentClicked(true);
                        vh.nofComments.setVisibility(View.VISIBLE);
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else if (Constants.LOGIN_PARSER != null) {
                            // Nothing is fetched when login data is missing. The expanded flag and
                            // Less are still set above.
                            String url = Constants.LOGIN_PARSER.capabilities.comments
                                    + id + "/?type=response";
                            new getCommentsOfResponseTask(false, id, vh, pos,matches)
                                    .execute(url);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };
                // Opens the comment composer through commentListener. The extras are the question
                // and response beans, the response id and the row position.
                ClickableSpan clickComment = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        CreateQuestionBean(pos, vh, matches);
                        createResponseBean(vh, matches, pos);
                        Intent intent = new Intent(getContext(), PostCommentofResponseActivity.class);
                        intent.putExtra("question_bean", contentSafetyBean);
                        intent.putExtra("comment_bean", contentSafetyResponse);
                        intent.putExtra("res_id", matches.item.response.id);
                        intent.putExtra("position", pos);
                        commentListener.CommentClicked(pos,
                                intent, matches,"comment");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };
                // The last 8 characters are taken as the compose word and everything before them
                // as the count part. Example: a 12-character label gives startpos 4, so characters
                // 0 to 3 load comments and 4 to 11 open the composer. A label shorter than 8 gives
                // a negative startpos, setSpan throws, and the catch below logs it.
                try {
                    if (!vh.btnComment.getText().toString()
                            .equalsIgnoreCase(getContext().getResources().getString(R.string.comment))) {

                        SpannableString spannableString = new SpannableString(vh.btnComment.getText().toString());
                        int commentLength = vh.btnComment.getText().toString().length();
                        int startpos = commentLength - 8;
                        spannableString.setSpan(clickComment, startpos, commentLength, 0);
                        spannableString.setSpan(clickViewCmnts, 0, startpos, 0);
                        // The count part gets a light tint and the compose word a dark one.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")), 0, startpos, 0);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2b557f")), startpos, commentLength, 0);
                        // LinkMovementMethod lets the two ClickableSpans receive later taps on the
                        // button.
                        vh.btnComment.setMovementMethod(LinkMovementMethod.getInstance());
                        vh.btnComment.setText(spannableString, TextView.BufferType.SPANNABLE);

                    } else {
                        // With no comments yet, the same composer Intent as clickComment is built
                        // and handed to the listener directly.
                        CreateQuestionBean(pos, vh, matches);
                        createResponseBean(vh, matches, pos);

                        Intent intent = new Intent(getContext(), PostCommentofResponseActivity.class);
                        intent.putExtra("question_bean", contentSafetyBean);
                        intent.putExtra("comment_bean", contentSafetyResponse);
                        intent.putExtra("res_id", matches.item.response.id);
                        intent.putExtra("position", pos);
                        commentListener.CommentClicked(pos,
                                intent, matches,"comment");

                    }
                } catch (Exception je) {
                    Log.d("tag", "Exception:" + je);
                }
            }
        });
        // Less collapses the comment list and clears the model's expanded flag. The loaded
        // comments stay in the container and in commentListsByResponse.
        vh.nofComments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String id = matchlist.get(pos).item.response.id;
                vh.commentingUserListView.setVisibility(View.GONE);
                matches.item.setCommentClicked(false);
                vh.nofComments.setVisibility(View.GONE);
            }
        });

        // Visibility comes from the model's commentClicked flag. More is hidden here in both cases
        // and is shown only by a fetch whose result has hasMore set.
        if (!matches.item.commentClicked) {
            vh.commentingUserListView.setVisibility(View.GONE);
            vh.nofComments.setVisibility(View.GONE);
            vh.txtMore.setVisibility(View.GONE);

        } else {
            vh.commentingUserListView.setVisibility(View.VISIBLE);
            vh.nofComments.setVisibility(View.VISIBLE);
            vh.txtMore.setVisibility(View.GONE);

        }
        // The avatar's progress bar is hidden before SpringmeImageQuery loads the responder's
        // medium photo into the avatar.
        vh.progressBar.setVisibility(View.GONE);
        SpringmeImageQuery.loadImage(vh.rootView,vh.respondingUserImage,vh.progressBar,matchlist.get(pos).item.response.user.photos.medium,  1);
        // With an attachment, a first photo whose full URL ends in .gif goes to the WebView and
        // the still image is hidden. Any other photo's medium URL is loaded into responseImage. If
        // the attachment has no photo list, the access to its first photo throws, and the catch
        // hides the WebView.
        if (matchlist.get(pos).item.response.attachments != null) {
            try {
                if (matchlist.get(pos).item.response.attachments.photos.get(0).full.endsWith(".gif")) {
                    vh.wvContent.setVisibility(View.VISIBLE);
                    vh.responseImage.setVisibility(View.GONE);
                    // JavaScript is switched on for the WebView before the HTML is loaded.
                    vh.wvContent.getSettings().setJavaScriptEnabled(true);
                    int tempWidth;

                    // GIF width in pixels: a third of width on DENSITY_XXHIGH screens and half on
                    // all others. With width 996, that is 332 or 498.
                    if (density == DisplayMetrics.DENSITY_XXHIGH) {
                        tempWidth = width/3;
                    } else {
                        tempWidth = width/2;
                    }

                    // The photo URL is HTML-escaped before it goes into the src attribute, so
                    // quotes or angle brackets in it cannot end the attribute early.
                    String data = "<body><center><img width=\""
                            + tempWidth
                            + "\" src=\""
                            + TextUtils.htmlEncode(matchlist.get(pos).item.response.attachments.photos
                            .get(0).full) + "\" /></center></body></html>";
                    // clearView drops whatever a reused WebView showed for an earlier row before
                    // the new HTML is loaded.
                    vh.wvContent.clearView();
                    vh.wvContent.loadData(data, "text/html", null);
                } else {
                    SpringmeImageQuery.loadImage(vh.rootView, vh.responseImage,
                            matchlist.get(pos).item.response.attachments.photos.get(0).medium, 1);

                }
            } catch (Exception e) {

                vh.wvContent.setVisibility(View.GONE);

            }
        }
        else {
            vh.progressBar.setVisibility(View.GONE);
            vh.wvContent.setVisibility(View.GONE);
            vh.responseImage.setVisibility(View.GONE);

        }

        // Comments are auto-fetched only while isFirst is true, the notification action is
        // "smile_comment" or "comment", and the notified response is this row.
        if (questionItemBean != null
                && (questionItemBean.matches.action.equalsIgnoreCase("smile_comment") || questionItemBean.matches.action
                .equalsIgnoreCase("comment"))
                && questionItemBean.matches.item.item.response != null
                && questionItemBean.matches.item.item.response.id.equals(matchlist.get(pos).item.response.id)
                && isFirst) {
            // Fetches only when this response has at least one comment and a network connection
            // exists. The URL is built the same way as the tap-triggered load. While isFirst stays
            // true, every bind of this row starts a new fetch.
            if (questionItemBean != null && matchlist.get(pos).item.response.commentCount > 0) {
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    if (Constants.LOGIN_PARSER != null) {
                        String url = Constants.LOGIN_PARSER.capabilities.comments
                                + questionItemBean.matches.item.item.response.id + "/?type=response";
                        new getCommentsOfResponseTask(false, questionItemBean.matches.item.item.response.id, vh, pos,matches)
                                .execute(url);
                    }
                }
            }
        }
    }

    /**
     * Reuses convertView when one is given and takes its ViewHolder from the tag. Otherwise it
     * inflates question_response_item without attaching it to parent, since the list attaches it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            View view = mInflater.inflate(
                    R.layout.question_response_item, parent, false);
            // The inflated root must be a LinearLayout for this cast. The holder is stored as the
            // tag, so later reuse skips the findViewById calls.
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns the row from the list given to the superclass, which is matchlist in the
        // main constructor.
        NotActAllQuesRespParser.Match matches = getItem(position);

        setLayoutValues(holder, matches, position);
        // rootView is the view that carries the holder, so the returned view and a later
        // convertView are the same object.
        return holder.rootView;
    }

    /**
     * Toggles the follow request on a hidden response. The label, arrow and model flag change at
     * once, then a RequestTask sends follow or unfollow for the responder. A visible response is
     * left unchanged.
     */
    public void callTask(NotActAllQuesRespParser.Match.Item.Response response, ViewHolder vh, int pos) {

        if(response.hidden){
            // Any label other than Request, such as Requested, counts as a pending request and is
            // cancelled.
            if(vh.txtRequest.getText().equals("Request")){
                vh.txtRequest.setText("Requested");
                vh.sideBtn.setImageResource(R.drawable.private_arrow);
                // hasRequested is written to the model so a rebind draws the same Request or
                // Requested state.
                response.user.hasRequested = true;
                // The request is sent only when login data exists. The label and model flag above
                // change either way.
                if (Constants.LOGIN_PARSER != null) {
                    new RequestTask(response.user.username, vh, "follow", pos).execute();
                }

            } else {
                vh.txtRequest.setText("Request");
                vh.sideBtn.setImageResource(R.drawable.follow_arrow);
                response.user.hasRequested = false;
                if (Constants.LOGIN_PARSER != null) {
                    new RequestTask(response.user.username,vh,"unfollow",pos).execute();
                }
            }
        }

    }

    /**
     * Fetches one page of comments for a response and draws them into the row's
     * commentingUserListView. Its parser is its own, so hasMore is read from this fetch's
     * result.
     */
    private class getCommentsOfResponseTask extends
            AsyncTask<String, Void, ArrayList<NotActCmntResponseParser.Match>> {
        /**
         * responseId keys both maps. vh is the row holder captured when the fetch began, and the
         * comments are drawn into its container.
         */
        String responseId;
        ViewHolder vh;
        boolean isLoadMore;
        int itemPostion;
        ArrayList<NotActCmntResponseParser.Match> tempArrayList;
        NotActAllQuesRespParser.Match matches;
        /**
         * Set in doInBackground and read in onPostExecute for hasMore. It stays null if the reply
         * could not be parsed.
         */
        NotActCmntResponseParser commentsOfResponseParser;

        /**
         * isLoadMore true means a More page to be merged into the stored list. False means a first
         * page that replaces it.
         */
        public getCommentsOfResponseTask(boolean isLoadMore, String responseId,
                                         ViewHolder vh, int itemPostion, NotActAllQuesRespParser.Match matches) {
            this.responseId = responseId;
            this.vh = vh;
            this.isLoadMore = isLoadMore;
            this.itemPostion = itemPostion;
            this.tempArrayList = new ArrayList<NotActCmntResponseParser.Match>();
            this.matches = matches;

        }

        /**
         * Shows the row's overall progress bar while the fetch runs. onPostExecute hides it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            vh.itemsOverallProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on a worker thread. A null HTTP reply returns null, and onPostExecute then skips
         * drawing. A reply that fails to parse is caught and returns whatever was collected, which
         * may be an empty list.
         */
        @Override
        protected ArrayList<NotActCmntResponseParser.Match> doInBackground(String... arg0) {
            // The single argument is the page URL. A null reply from getRequest is treated as
            // failure.
            String response = Get_HttpClient.getRequest(arg0[0]);

            if (response == null) {
                return null;
            } else {
                try {
                    Gson gson = new Gson();
                    // Gson maps the JSON reply onto NotActCmntResponseParser, and its matches are
                    // copied into this task's own list.
                    commentsOfResponseParser = gson.fromJson(response,
                            NotActCmntResponseParser.class);
                    if (commentsOfResponseParser != null) {
                        tempArrayList.addAll(commentsOfResponseParser.matches);
                    }
                    // The next-page URL is also kept per response id, so the More link on each
                    // row pages that row's comments. A null parser throws here and is swallowed.
                    loadMoreUrl = commentsOfResponseParser.next;
                    loadMoreUrls.put(responseId, commentsOfResponseParser.next);
                } catch (Exception e) {

                }
            }
            // A non-null list is returned even when it is empty, so onPostExecute still redraws.
            // An empty first page leaves the row's container empty.
            return tempArrayList;
        }

        @SuppressLint("NewApi")
        protected void onPostExecute(ArrayList<NotActCmntResponseParser.Match> result) {
            super.onPostExecute(result);
            // The progress bar is hidden whether or not the fetch returned data.
            vh.itemsOverallProgressBar.setVisibility(View.GONE);
            if (result != null) {
                // A first fetch starts the row's list afresh; a More fetch puts its page, reversed,
                // ahead of the comments already shown for this response.
                commentMatchList = commentListsByResponse.get(responseId);
                // A new list is made for a first page, or for a More page when no list exists yet
                // for this id, and it is stored in commentListsByResponse.
                if (!isLoadMore || commentMatchList == null) {
                    commentMatchList = new ArrayList<NotActCmntResponseParser.Match>();
                    commentListsByResponse.put(responseId, commentMatchList);
                }
                tempCommentMatchList = new ArrayList<NotActCmntResponseParser.Match>();
                // Worked example: a first page [c5, c4, c3] is stored reversed as [c3, c4, c5]. A
                // More page [c2, c1] is reversed to [c1, c2] and inserted at index 0, giving [c1,
                // c2, c3, c4, c5].
                if (!isLoadMore) {
                    commentMatchList.clear();
                    commentMatchList.addAll(result);
                    Collections.reverse(commentMatchList);

                } else {
                    Collections.reverse(result);
                    commentMatchList.addAll(0, result);

                }
                try {
                    // More shows only when the parsed page says hasMore. A null parser throws, and
                    // the catch leaves More as it was.
                    if (commentsOfResponseParser.hasMore == true) {
                        vh.txtMore.setVisibility(View.VISIBLE);
                    } else {
                        vh.txtMore.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
                // On a fetch while isFirst is true, for a notification about a comment, the list
                // is searched for the notified comment id. A match is drawn alone, and isFirst is
                // cleared so later fetches draw full lists. The method then returns before the
                // full draw below.
                for (int i = 0; i < commentMatchList.size(); i++) {
                    if (isFirst) {
                        if (questionItemBean != null
                                && (questionItemBean.matches.action.equalsIgnoreCase("smile_comment") || questionItemBean.matches.action
                                .equalsIgnoreCase("comment"))) {
                            PrintLog.debug("jack", "questionItemBean.matches.action"
                                    + questionItemBean.matches.action);
                            PrintLog.debug("jack",
                                    "Ids:"
                                            + commentMatchList.get(i).item.id
                                            + "  "
                                            + questionItemBean.matches.item.item.comment.id);
                            // Ids are compared with equals, so the notified comment is picked out
                            // only if it is among the comments stored for this response so far.
                            if (commentMatchList.get(i).item.id
                                    .equals(questionItemBean.matches.item.item.comment.id)) {
                                tempCommentMatchList.add(commentMatchList.get(i));
                                vh.commentingUserListView
                                        .setVisibility(View.VISIBLE);
                                vh.commentingUserListView.removeAllViews();
                                CreateCommentLayout(tempCommentMatchList, 0, vh,
                                        itemPostion,matches);
                                // Clearing isFirst here affects every row, because the flag
                                // belongs to the adapter, not to a response.
                                isFirst = false;
                                return;

                            }
                        }
                    }
                }
                // Otherwise the container is cleared and every stored comment for this response is
                // inflated in list order.
                vh.commentingUserListView.setVisibility(View.VISIBLE);
                vh.commentingUserListView.removeAllViews();
                for (int i = 0; i < commentMatchList.size(); i++) {
                    CreateCommentLayout(commentMatchList, i, vh, itemPostion,matches);
                }
            }
        }
    }

    /**
     * Holds a row's child views, looked up once per inflated row by create.
     * itemsOverallProgressBar is found under R.id.progressBar, and progressBar under
     * R.id.progress1.
     */
    public static class ViewHolder {

        public final LinearLayout rootView;
        public final ImageView respondingUserImage;
        public final ImageView responseImage, ivrespOnline;
        /**
         * progressBar goes with the avatar load. itemsOverallProgressBar shows while comment
         * fetches and request tasks run.
         */
        ProgressBar progressBar, itemsOverallProgressBar;
        public final TextView respondingUserName;
        public final TextView nofComments;
        public final TextView respondsText;
        public final Button btnSmile;
        public final Button btnComment;
        public final LinearLayout commentingUserListView;
        public RelativeLayout requestLayout;
        public final ImageView sideBtn;
        public final TextView txtRequest;
        public WebView wvContent;
        public final TextView txtMore;
        public final LinearLayout layoutBottom;

        public ViewHolder(LinearLayout rootViewe, ImageView ivUserImage,
                          TextView respondingUsername, TextView respondsText,
                          Button btnSmily, Button btnComment, ProgressBar progressBar,
                          ImageView responseImage, TextView nofComments,
                          ProgressBar itemsOverallProgressBarr,
                          LinearLayout commentingUserListView,
                          ImageView sideBtn,
                          TextView txtRequest,
                          RelativeLayout requestLayout,
                          WebView wvContent,
                          TextView txtMore,
                          LinearLayout layoutBottom,
                          ImageView ivrespOnline) {
            this.rootView = rootViewe;
            this.respondingUserImage = ivUserImage;
            this.responseImage = responseImage;
            this.progressBar = progressBar;
            this.itemsOverallProgressBar = itemsOverallProgressBarr;
            this.respondingUserName = respondingUsername;
            this.nofComments = nofComments;
            this.respondsText = respondsText;
            this.btnSmile = btnSmily;
            this.btnComment = btnComment;
            this.commentingUserListView = commentingUserListView;
            this.requestLayout = requestLayout;
            this.sideBtn=sideBtn;
            this.txtRequest = txtRequest;
            this.wvContent = wvContent;
            this.txtMore = txtMore;
            this.layoutBottom = layoutBottom;
            this.ivrespOnline = ivrespOnline;
        }

        /**
         * Looks up each child by id in the row root and passes them to the constructor. An id
         * absent from the layout gives null for that field.
         */
        public static ViewHolder create(LinearLayout rootView) {
            ImageView imageUser = (ImageView) rootView
                    .findViewById(R.id.responding_imgUser);
            TextView respondingUsername = (TextView) rootView
                    .findViewById(R.id.responding_username);
            TextView respondsText = (TextView) rootView
                    .findViewById(R.id.respondsText);

            Button btnSmily = (Button) rootView
                    .findViewById(R.id.btnSmiley);
            Button btnComment = (Button) rootView
                    .findViewById(R.id.btnComment);

            ProgressBar itemsOverallProgressBar = (ProgressBar) rootView
                    .findViewById(R.id.progressBar);
            TextView nofComments = (TextView) rootView
                    .findViewById(R.id.nofComments);

            ProgressBar progressBar = (ProgressBar) rootView
                    .findViewById(R.id.progress1);
            ImageView responseImage = (ImageView) rootView
                    .findViewById(R.id.responseImage);
            LinearLayout commentingUserListView = (LinearLayout) rootView
                    .findViewById(R.id.sublistComment);

            RelativeLayout requestLayout = (RelativeLayout) rootView
                    .findViewById(R.id.requestLayout);
            TextView txtRequest = (TextView) rootView.findViewById(R.id.txt_request);
            ImageView sideBtn = (ImageView) rootView.findViewById(R.id.sideBtn);

            WebView wvContent = (WebView) rootView.findViewById(R.id.wvContent);

            TextView txtMore = (TextView) rootView.findViewById(R.id.txtMore);
            LinearLayout layoutBottom = (LinearLayout) rootView.findViewById(R.id.layoutBottom);
            ImageView ivrespOnline = (ImageView) rootView.findViewById(R.id.ivrespOnline);


            return new ViewHolder(rootView, imageUser, respondingUsername,
                    respondsText, btnSmily, btnComment, progressBar, responseImage,
                    nofComments, itemsOverallProgressBar, commentingUserListView,
                    sideBtn, txtRequest, requestLayout, wvContent, txtMore, layoutBottom, ivrespOnline);
        }
    }

    /**
     * Builds one comment row in code and appends it to the row's comment container. The row is a
     * RelativeLayout holding the avatar, a rating badge, a smile or delete icon, the smile count,
     * the name, the text and a divider.
     */
    public void CreateLayout(ArrayList<NotActCmntResponseParser.Match> commentMatchList2,
                             final int i, ViewHolder vh) {

        // The row container gets id i and fills the width of the comment container.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(i);
        android.widget.RelativeLayout.LayoutParams lprela = new
                android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(lprela);

        // adding user image
        ImageView image = new ImageView(context);
        // Child ids are derived from i: i+1 avatar, i+2 name, i+3 icon, i+4 text, i+5 badge, i+6
        // count. These let the relative rules name their anchors. RelativeLayout resolves anchors
        // only among its own children, so ids that repeat across rows do not clash.
        image.setId(i + 1);
        android.widget.RelativeLayout.LayoutParams lpImage = new
                android.widget.RelativeLayout.LayoutParams(70, 70);
        lpImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Picasso loads the photo and shows default_userphoto if loading fails. A null user or
        // photos object throws here, and the catch sets the default image.
        try {
            Picasso.with(context)
                    .load(commentMatchList2.get(i).item.user.photos.medium)
                    .error(R.drawable.default_userphoto).into(image,
                    new Callback() {

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
        } catch (Exception e1) {
            image.setImageResource(R.drawable.default_userphoto);
        }
		// Captured as finals so the avatar and name tap handlers below can use them.
		final String userName = commentMatchList2.get(i).item.user.username;
		final String medium = commentMatchList2.get(i).item.user.photos.medium;
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A name equal to the anonymous string, ignoring case, makes the tap do nothing.
                // The user's own name opens their profile. Any other name opens that user's
                // profile when online.
                if (!userName
                        .equalsIgnoreCase(context.getResources().getString(
                                R.string.anonymous))) {
                    if (userName
                            .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent intent = new Intent(context, MeUserActivity.class);

                        context.startActivity(intent);

                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent intent = new Intent(context,
                                    MeOtherActivity.class);
                            intent.putExtra("username", userName);

                            context.startActivity(intent);
                        }
                    }
                }

            }
        });

        lpImage.setMargins(10, 10, 0, 10);
        image.setLayoutParams(lpImage);
        relativeLayout.addView(image);

        ImageView ivOnline = new ImageView(context);
        ivOnline.setId(i + 5);
        android.widget.RelativeLayout.LayoutParams lpivOnline = new
                android.widget.RelativeLayout.LayoutParams(25, 25);
        lpivOnline.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivOnline.setImageResource(R.drawable.green_content_rate);
        lpivOnline.setMargins(0, 10, 10, 0);
        ivOnline.setLayoutParams(lpivOnline);
        relativeLayout.addView(ivOnline);

        // type is delete for the logged-in user's own comment and the smile word for anyone
        // else's. It only chooses the icon below.
        String type = "";
        if (commentMatchList2.get(i).item.user.username
                .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
            type = "delete";
        else
            type = getContext().getResources().getString(R.string.smile);

        ImageView smileImage;
        // Both branches put a 30 by 30 icon, with the same id, to the left of the badge. They
        // differ only in the image: smile_gray for others' comments, cross for one's own.
        if (type.equals(getContext().getResources().getString(R.string.smile))) {
            smileImage = new ImageView(context);
            smileImage.setId(i + 3);
            android.widget.RelativeLayout.LayoutParams lpSmileImage = new
                    android.widget.RelativeLayout.LayoutParams(30, 30);
            lpSmileImage.addRule(RelativeLayout.LEFT_OF, ivOnline.getId());
            smileImage.setImageResource(R.drawable.smile_gray);
            lpSmileImage.setMargins(0, 10, 10, 0);
            smileImage.setLayoutParams(lpSmileImage);
            relativeLayout.addView(smileImage);
        } else {
            smileImage = new ImageView(context);
            smileImage.setId(i + 3);
            android.widget.RelativeLayout.LayoutParams lpSmileImage = new
                    android.widget.RelativeLayout.LayoutParams(30, 30);
            lpSmileImage.addRule(RelativeLayout.LEFT_OF, ivOnline.getId());
            smileImage.setImageResource(R.drawable.cross);
            lpSmileImage.setMargins(0, 10, 10, 0);
            smileImage.setLayoutParams(lpSmileImage);
            relativeLayout.addView(smileImage);
        }

        TextView smilecount = new TextView(context);
        android.widget.RelativeLayout.LayoutParams lpsmileCount = new
                android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpsmileCount.setMargins(10, 10, 10, 10);
        // The count sits to the left of the icon, so the badge, icon and count line up from the
        // right edge.
        lpsmileCount.addRule(RelativeLayout.LEFT_OF, smileImage.getId());
        smilecount.setId(i + 6);
        smilecount.setTextSize(12);

        // The count is shown in parentheses only when it is non-zero. A zero leaves the view empty
        // but still placed left of the icon.
        if (commentMatchList2.get(i).item.smileCount != 0){
            smilecount.setText("(" + commentMatchList2.get(i).item.smileCount
                    + ")");
        }
        smilecount.setTextColor(Color.parseColor("#ABBCCF"));
        smilecount.setLayoutParams(lpsmileCount);
        relativeLayout.addView(smilecount);
        smilecount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The name is anchored right of the avatar and left of the icon, and the comment text sits
        // below it between the same two anchors.
        TextView textview = new TextView(context);
        android.widget.RelativeLayout.LayoutParams lpTextView = new
                android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpTextView.setMargins(10, 10, 10, 10);
        lpTextView.addRule(RelativeLayout.RIGHT_OF, image.getId());
        lpTextView.addRule(RelativeLayout.LEFT_OF, smileImage.getId());
        textview.setId(i + 2);
        textview.setTextSize(14);
        textview.setText(commentMatchList2.get(i).item.user.username);
        textview.setTextColor(Color.parseColor("#35AADC"));
        textview.setLayoutParams(lpTextView);
        relativeLayout.addView(textview);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userName
                        .equalsIgnoreCase(context.getResources().getString(
                                R.string.anonymous))) {
                    if (userName
                            .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                        Intent intent = new Intent(context, MeUserActivity.class);

                        context.startActivity(intent);

                    } else {
                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            Intent intent = new Intent(context,
                                    MeOtherActivity.class);
                            intent.putExtra("username", userName);

                            context.startActivity(intent);
                        }
                    }
                }

            }
        });

        // add comment text view
        TextView txtCmnt = new TextView(context);
        android.widget.RelativeLayout.LayoutParams lptxtCmnt = new
                android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtCmnt.setId(i + 4);
        txtCmnt.setPadding(10, 0, 10, 20);
        lptxtCmnt.addRule(RelativeLayout.RIGHT_OF, image.getId());
        lptxtCmnt.addRule(RelativeLayout.BELOW, textview.getId());
        lptxtCmnt.addRule(RelativeLayout.LEFT_OF, smileImage.getId());
        txtCmnt.setTextSize(11);
        // An empty comment first gets the poll_black_txt placeholder, but the try below overwrites
        // it with an empty string. A non-empty comment is redrawn there with link spans.
        if (commentMatchList2.get(i).item.comment == null
                || commentMatchList2.get(i).item.comment.equals("")) {
            txtCmnt.setText(context.getResources().getString(
                    R.string.poll_black_txt));
        } else
            txtCmnt.setText(commentMatchList2.get(i).item.comment);
        txtCmnt.setTextColor(Color.BLACK);
        txtCmnt.setLayoutParams(lptxtCmnt);
        relativeLayout.addView(txtCmnt);
        // SpannedView is applied to the plain text here and again to the spannable text set below.
        SpannedView sp = new SpannedView((Activity) context,
                txtCmnt);
        sp.setClickableStringPrefix(
                "@",
                getContext().getResources().getInteger(R.color.blue),
                SpannedView.MeOtherActivity);
        // Same link-span steps as in setLayoutValues: find URLs, color and link each range, enable
        // LinkMovementMethod, then set the spannable. A failure keeps the plain text.
        try {

            if (commentMatchList2.get(i).item.comment != null
                    && !commentMatchList2.get(i).item.comment.equals("")) {

                txtCmnt.setText(""+commentMatchList2.get(i).item.comment);
                try {
                    SpannableString spannableString = new SpannableString(txtCmnt.getText().toString());
                    indexes = new ArrayList<IndexBean>();
                    String givenStr = txtCmnt.getText().toString();
                    ArrayList<String> mylist = new ArrayList<String>();
                    mylist = StringUtils
                            .getURLFromString(givenStr);

                    if (mylist.size() != 0) {
                        indexes = NotActAllQusRespAdapter.findindexes(
                                givenStr, mylist);
                    }
                    for (int j = 0; j < indexes.size(); j++) {
                        System.out.print("\nindexes are"
                                + indexes.get(j).getStart() + " "
                                + indexes.get(j).getEnd());

                        spannableString.setSpan(new ForegroundColorSpan(
                                        context.getResources().getColor(
                                                R.color.blue)),
                                indexes.get(j).getStart(), indexes.get(j)
                                        .getEnd(), 0);

                        spannableString.setSpan(new MyClickableSpan(txtCmnt.getText()
                                        .toString().substring(indexes.get(j).getStart(), indexes.get(j).getEnd())),
                                indexes.get(j).getStart(), indexes.get(j).getEnd(), 0);

                        txtCmnt.setMovementMethod(LinkMovementMethod.getInstance());

                    }
                    txtCmnt.setText(spannableString, TextView.BufferType.SPANNABLE);
                } catch (Exception e) {

                }
                SpannedView sp1 = new SpannedView((Activity) context,
                        txtCmnt);
                sp1.setClickableStringPrefix(
                        "@",
                        getContext().getResources().getInteger(
                                R.color.blue),
                        SpannedView.MeOtherActivity);
            } else {
                txtCmnt.setText("");
            }

        } catch (Exception e1) {
            txtCmnt.setText("");
        }

        // A 3-pixel divider aligned to the bottom of the row separates one comment from the next.
        ImageView divider = new ImageView(context);
        android.widget.RelativeLayout.LayoutParams lpdividerImage = new
                android.widget.RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 3);
        lpdividerImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpdividerImage.setMargins(0, 10, 0, 0);
        divider.setBackgroundColor(Color.parseColor("#C3D6EA"));
        divider.setLayoutParams(lpdividerImage);
        relativeLayout.addView(divider);
        // Rows are appended in call order, so a caller redrawing a list must clear the container
        // first.
        vh.commentingUserListView.addView(relativeLayout);
    }

    /**
     * Tints the text from the first ( through the first ), inclusive. Example: (12) followed by a
     * word gives start 0 and end 3, so characters 0 to 3 are tinted. Every caller here passes a
     * string that starts with (, so start is never -1.
     */
    private CharSequence convertSpan(String spanString) {

        Spannable wordtoSpan = new SpannableString(spanString);
        int start = spanString.indexOf("(");
        int end = spanString.indexOf(")");
        // end + 1 is used because setSpan's end offset is exclusive. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge out of the tint.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return wordtoSpan;
    }

    /**
     * Builds contentSafetyBean for the question of row pos, choosing a type from its text and
     * first attachment: text, image, gif, youtube or link. A question with a user carries the
     * username, text and isFollowing. One without a user gets an empty username, isFollowing
     * false, and empty text except in the text-only case. Exceptions are caught and leave
     * contentSafetyBean as it was.
     */
    private void CreateQuestionBean(int pos, ViewHolder vh, NotActAllQuesRespParser.Match matches) {
        String userImageURL = "";
        // The avatar URL falls back to empty when the question has no user or anything along the
        // chain is null.
        try {
            if (matchlist.get(pos).item.question.user == null)
                userImageURL = "";
            else
                userImageURL = matchlist.get(pos).item.question.user.photos.medium;
        } catch (Exception e1) {
            userImageURL = "";
        }
        // The first link's title, image, description and domain are read up front, each falling
        // back to empty on any exception. Only the link type uses them.
        String questionLinkTitle ="";
        try{
            questionLinkTitle = matchlist.get(pos).item.question.attachments.links.get(0).title;
        }catch(Exception e){
            questionLinkTitle = "";
        }
        String questionLinkImageUrl ="";
        try{
            questionLinkImageUrl = matchlist.get(pos).item.question.attachments.links.get(0).image;
        }catch(Exception e){
            questionLinkImageUrl = "";
        }
        String questionLinkDescription ="";
        try{
            questionLinkDescription = matchlist.get(pos).item.question.attachments.links.get(0).description;
        }catch(Exception e){
            questionLinkDescription = "";
        }
        String question_link = "";
        try{
            question_link = matchlist.get(pos).item.question.attachments.links.get(0).domain;
        }catch(Exception e){
            question_link  = "";
        }

        try {
            // Branch order: text with no attachment gives text. Text with an attachment, or an
            // attachment without text, checks the first photo, then the first link. No text and no
            // attachment gives text carrying the null or empty text.
            if (matchlist.get(pos).item.question.user != null) {

                if (!(matchlist.get(pos).item.question.text == null || matchlist
                        .get(pos).item.question.text.equals(""))
                        && matchlist.get(pos).item.question.attachments == null) {
                    String type = "text";
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, matchlist.get(pos).item.question.user.username, userImageURL,
                            matchlist.get(pos).item.question.created,
                            "" + matchlist.get(pos).item.question.responseCount,
                            "" + matchlist.get(pos).item.question.smileCount, matchlist.get(pos).item.question.rating,
                            matchlist.get(pos).item.question.socratesId, matchlist.get(pos).item.question.text,
                            "", "","", "", "","", ""
                            ,"","",matchlist.get(pos).item.question.user.isFollowing,matchlist.get(pos).item.question.hidden);
                } else if (!(matchlist.get(pos).item.question.text == null || matchlist
                        .get(pos).item.question.text.equals(""))) {
                    if (matchlist.get(pos).item.question.attachments != null) {
                        if (matchlist.get(pos).item.question.attachments.photos != null) {
                            // In this branch a photo counts as image when its medium URL does not
                            // end in .gif, and as gif when its full URL does. The image bean gets
                            // both the medium and the full URL; the gif bean gets only full.
                            if (!matchlist.get(pos).item.question.attachments.photos.get(0).medium.endsWith(".gif")) {

                                String type = "image";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, matchlist.get(pos).item.question.user.username, userImageURL,
                                        matchlist.get(pos).item.question.created
                                        ,"" + matchlist.get(pos).item.question.responseCount
                                        , "" + matchlist.get(pos).item.question.smileCount
                                        , matchlist.get(pos).item.question.rating
                                        , matchlist.get(pos).item.question.socratesId
                                        , matchlist.get(pos).item.question.text,matchlist.get(pos).item.question.attachments.photos.get(0).medium,
                                        "", "","", "","", "",
                                        "",matchlist.get(pos).item.question.attachments.photos.get(0).full,matchlist.get(pos).item.question.user.isFollowing,matchlist.get(pos).item.question.hidden);
                            } else if (matchlist.get(pos).item.question.attachments.photos.get(0).full
                                    .endsWith(".gif")) {
                                String type = "gif";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, matchlist.get(pos).item.question.user.username,
                                        userImageURL,
                                        matchlist.get(pos).item.question.created,
                                        "" + matchlist.get(pos).item.question.responseCount,
                                        "" + matchlist.get(pos).item.question.smileCount,
                                        matchlist.get(pos).item.question.rating,
                                        matchlist.get(pos).item.question.socratesId, matchlist.get(pos).item.question.text,
                                        "", matchlist.get(pos).item.question.attachments.photos.get(0).full, "", "", "", "", "", "",
                                        "",matchlist.get(pos).item.question.user.isFollowing,
                                        matchlist.get(pos).item.question.hidden);

                            }
                        } else if (matchlist.get(pos).item.question.attachments.links != null) {
                            // A non-empty youtube_id gives the youtube type, with the watch
                            // address built from YoutubeUrl and the link's image. Any other link
                            // gives the link type, with the fields read above.
                            if (matchlist.get(pos).item.question.attachments.links
                                    .get(0).youtube_id != null
                                    && !matchlist.get(pos).item.question.attachments.links
                                    .get(0).youtube_id.equals("")) {
                                if (matchlist.get(pos).item.question.attachments.links
                                        .get(0).youtube_id != null
                                        && !matchlist.get(pos).item.question.attachments.links
                                        .get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    PrintLog.debug("feedqun","youtube");
                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, matchlist.get(pos).item.question.user.username, userImageURL,
                                            matchlist.get(pos).item.question.created
                                            ,"" + matchlist.get(pos).item.question.responseCount
                                            , "" + matchlist.get(pos).item.question.smileCount
                                            , matchlist.get(pos).item.question.rating
                                            , matchlist.get(pos).item.question.socratesId
                                            , matchlist.get(pos).item.question.text,"", "",
                                            YoutubeUrl
                                                    + matchlist.get(pos).item.question.attachments.links
                                                    .get(0).youtube_id,
                                            matchlist.get(pos).item.question.attachments.links
                                                    .get(0).image, "", ""
                                            , "", "","",matchlist.get(pos).item.question.user.isFollowing,
                                            matchlist.get(pos).item.question.hidden);

                                }

                            } else {

                                // The link bean carries the title, description, domain and image
                                // read at the top of the method, or empty strings where they could
                                // not be read.
                                String type = "link";
                                PrintLog.debug("feedqun","link"+matchlist.get(pos).item.question.attachments.links.get(0).title);
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, matchlist.get(pos).item.question.user.username,
                                        userImageURL,
                                        matchlist.get(pos).item.question.created,
                                        "" + matchlist.get(pos).item.question.responseCount,
                                        "" + matchlist.get(pos).item.question.smileCount,
                                        matchlist.get(pos).item.question.rating,
                                        matchlist.get(pos).item.question.socratesId,
                                        matchlist.get(pos).item.question.text,"",
                                        "",
                                        "", "",questionLinkTitle,questionLinkDescription,question_link,questionLinkImageUrl,""
                                        ,matchlist.get(pos).item.question.user.isFollowing,
                                        matchlist.get(pos).item.question.hidden);
                                PrintLog.debug("feedqun","link ttitle"+contentSafetyBean.questionLinkTitle);
                            }

                        }
                    }
                } else if ((matchlist.get(pos).item.question.text == null || matchlist
                        .get(pos).item.question.text.equals(""))
                        && matchlist.get(pos).item.question.attachments != null) {
                    // Without text, the image test looks at the full URL instead of medium, and
                    // the image bean carries medium only.
                    if ((matchlist.get(pos).item.question.text == null || matchlist
                            .get(pos).item.question.text.equals(""))
                            && matchlist.get(pos).item.question.attachments != null) {
                        if (matchlist.get(pos).item.question.attachments.photos != null) {
                            if (!matchlist.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "image";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, matchlist.get(pos).item.question.user.username, userImageURL,
                                        matchlist.get(pos).item.question.created
                                        ,"" + matchlist.get(pos).item.question.responseCount
                                        , "" + matchlist.get(pos).item.question.smileCount
                                        , matchlist.get(pos).item.question.rating
                                        , matchlist.get(pos).item.question.socratesId
                                        , matchlist.get(pos).item.question.text,matchlist.get(pos).item.question.attachments.photos.get(0).medium,
                                        "", "", "", "", "", "", "", "",
                                        matchlist.get(pos).item.question.user.isFollowing,matchlist.get(pos).item.question.hidden);
                            } else if (matchlist.get(pos).item.question.attachments.photos.get(0).full
                                    .endsWith(".gif")) {
                                String type = "gif";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, matchlist.get(pos).item.question.user.username,
                                        userImageURL,
                                        matchlist.get(pos).item.question.created,
                                        "" + matchlist.get(pos).item.question.responseCount,
                                        "" + matchlist.get(pos).item.question.smileCount,
                                        matchlist.get(pos).item.question.rating,
                                        matchlist.get(pos).item.question.socratesId, matchlist.get(pos).item.question.text,
                                        "", matchlist.get(pos).item.question.attachments.photos.get(0).full, "", "", "", "", "", "",
                                        "",matchlist.get(pos).item.question.user.isFollowing,
                                        matchlist.get(pos).item.question.hidden);
                            }
                        } else if (matchlist.get(pos).item.question.attachments.links != null) {
                            if (matchlist.get(pos).item.question.attachments.links
                                    .get(0).youtube_id != null
                                    && !matchlist.get(pos).item.question.attachments.links
                                    .get(0).youtube_id.equals("")) {
                                if (matchlist.get(pos).item.question.attachments.links
                                        .get(0).youtube_id != null
                                        && !matchlist.get(pos).item.question.attachments.links
                                        .get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, matchlist.get(pos).item.question.user.username, userImageURL,
                                            matchlist.get(pos).item.question.created
                                            ,"" + matchlist.get(pos).item.question.responseCount
                                            , "" + matchlist.get(pos).item.question.smileCount
                                            , matchlist.get(pos).item.question.rating
                                            , matchlist.get(pos).item.question.socratesId
                                            , matchlist.get(pos).item.question.text,"", "",
                                            YoutubeUrl
                                                    + matchlist.get(pos).item.question.attachments.links
                                                    .get(0).youtube_id,
                                            matchlist.get(pos).item.question.attachments.links
                                                    .get(0).image, "", ""
                                            , "", "","",matchlist.get(pos).item.question.user.isFollowing,
                                            matchlist.get(pos).item.question.hidden);
                                }
                            } else {
                                String type = "link";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, matchlist.get(pos).item.question.user.username,
                                        userImageURL,
                                        matchlist.get(pos).item.question.created,
                                        "" + matchlist.get(pos).item.question.responseCount,
                                        "" + matchlist.get(pos).item.question.smileCount,
                                        matchlist.get(pos).item.question.rating,
                                        matchlist.get(pos).item.question.socratesId,
                                        matchlist.get(pos).item.question.text,"",
                                        "",
                                        "", "",questionLinkTitle,questionLinkDescription,question_link,questionLinkImageUrl,""
                                        ,matchlist.get(pos).item.question.user.isFollowing,
                                        matchlist.get(pos).item.question.hidden);
                            }
                        }
                    }
                } else {
                    // Reached when the text is null or empty and there is no attachment. The bean
                    // type is text.
                    PrintLog.debug("feedqun","text null"+contentSafetyBean);
                    String type = "text";
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, matchlist.get(pos).item.question.user.username,
                            userImageURL,
                            matchlist.get(pos).item.question.created,
                            "" + matchlist.get(pos).item.question.responseCount,
                            "" + matchlist.get(pos).item.question.smileCount, matchlist.get(pos).item.question.rating,
                            matchlist.get(pos).item.question.socratesId, matchlist.get(pos).item.question.text,
                            "", "", "", "", "", "", "", "", ""
                            ,matchlist.get(pos).item.question.user.isFollowing,
                            matchlist.get(pos).item.question.hidden);
                }

            } else {
                // Question with no user: the same branches as above, with an empty username and
                // isFollowing false.
                if (!(matchlist.get(pos).item.question.text == null || matchlist
                        .get(pos).item.question.text.equals(""))
                        && matchlist.get(pos).item.question.attachments == null) {
                    String type = "text";
                    // Only this text-only case keeps the question text. The anonymous image, gif,
                    // youtube and link beans below pass an empty string for it.
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, "", userImageURL,
                            matchlist.get(pos).item.question.created,
                            "" + matchlist.get(pos).item.question.responseCount,
                            "" + matchlist.get(pos).item.question.smileCount,
                            matchlist.get(pos).item.question.rating,
                            matchlist.get(pos).item.question.socratesId, matchlist.get(pos).item.question.text,
                            "", "","", "", "", "", "", "","",false,matchlist.get(pos).item.question.hidden);
                } else if (!(matchlist.get(pos).item.question.text == null || matchlist
                        .get(pos).item.question.text.equals(""))) {
                    if (matchlist.get(pos).item.question.attachments != null) {
                        if (matchlist.get(pos).item.question.attachments.photos != null) {
                            if (!matchlist.get(pos).item.question.attachments.photos.get(0).medium.endsWith(".gif")) {

                                String type = "image";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, "", userImageURL,
                                        matchlist.get(pos).item.question.created
                                        ,"" + matchlist.get(pos).item.question.responseCount
                                        , "" + matchlist.get(pos).item.question.smileCount
                                        , matchlist.get(pos).item.question.rating
                                        , matchlist.get(pos).item.question.socratesId
                                        , "",matchlist.get(pos).item.question.attachments.photos.get(0).medium,
                                        "", "","", "","", "",
                                        "",matchlist.get(pos).item.question.attachments.photos.get(0).full,false,matchlist.get(pos).item.question.hidden);
                            } else if (matchlist.get(pos).item.question.attachments.photos.get(0).full
                                    .endsWith(".gif")) {
                                String type = "gif";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, "",
                                        userImageURL,
                                        matchlist.get(pos).item.question.created,
                                        "" + matchlist.get(pos).item.question.responseCount,
                                        "" + matchlist.get(pos).item.question.smileCount,
                                        matchlist.get(pos).item.question.rating,
                                        matchlist.get(pos).item.question.socratesId, "",
                                        "", matchlist.get(pos).item.question.attachments.photos.get(0).full, "", "", "", "", "", "",
                                        "",false,
                                        matchlist.get(pos).item.question.hidden);

                            }
                        } else if (matchlist.get(pos).item.question.attachments.links != null) {
                            if (matchlist.get(pos).item.question.attachments.links
                                    .get(0).youtube_id != null
                                    && !matchlist.get(pos).item.question.attachments.links
                                    .get(0).youtube_id.equals("")) {
                                if (matchlist.get(pos).item.question.attachments.links
                                        .get(0).youtube_id != null
                                        && !matchlist.get(pos).item.question.attachments.links
                                        .get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    PrintLog.debug("feedqun","youtube");
                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, "", userImageURL,
                                            matchlist.get(pos).item.question.created
                                            ,"" + matchlist.get(pos).item.question.responseCount
                                            , "" + matchlist.get(pos).item.question.smileCount
                                            , matchlist.get(pos).item.question.rating
                                            , matchlist.get(pos).item.question.socratesId
                                            , "", "", "",
                                            YoutubeUrl
                                                    + matchlist.get(pos).item.question.attachments.links
                                                    .get(0).youtube_id,
                                            matchlist.get(pos).item.question.attachments.links
                                                    .get(0).image, "", ""
                                            , "", "","",false,matchlist.get(pos).item.question.hidden);

                                }

                            } else {
                                String type = "link";
                                PrintLog.debug("feedqun","link"+matchlist.get(pos).item.question.attachments.links.get(0).title);
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, "",
                                        userImageURL,
                                        matchlist.get(pos).item.question.created,
                                        "" + matchlist.get(pos).item.question.responseCount,
                                        "" + matchlist.get(pos).item.question.smileCount,
                                        matchlist.get(pos).item.question.rating,
                                        matchlist.get(pos).item.question.socratesId, "","",
                                        "",
                                        "", "", questionLinkTitle ,questionLinkDescription,question_link
                                        ,questionLinkImageUrl,
                                        ""
                                        ,false,matchlist.get(pos).item.question.hidden);
                                PrintLog.debug("feedqun","link ttitle"+contentSafetyBean.questionLinkTitle);
                            }

                        }
                    }
                } else if ((matchlist.get(pos).item.question.text == null || matchlist
                        .get(pos).item.question.text.equals(""))
                        && matchlist.get(pos).item.question.attachments != null) {
                    if ((matchlist.get(pos).item.question.text == null || matchlist
                            .get(pos).item.question.text.equals(""))
                            && matchlist.get(pos).item.question.attachments != null) {
                        if (matchlist.get(pos).item.question.attachments.photos != null) {
                            if (!matchlist.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif")) {
                                String type = "image";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, "", userImageURL,
                                        matchlist.get(pos).item.question.created
                                        ,"" + matchlist.get(pos).item.question.responseCount
                                        , "" + matchlist.get(pos).item.question.smileCount
                                        , matchlist.get(pos).item.question.rating
                                        , matchlist.get(pos).item.question.socratesId
                                        , "",matchlist.get(pos).item.question.attachments.photos.get(0).medium,
                                        "", "", "", "", "", "", "", "",
                                        false,matchlist.get(pos).item.question.hidden);
                            } else if (matchlist.get(pos).item.question.attachments.photos.get(0).full
                                    .endsWith(".gif")) {
                                String type = "gif";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, "",
                                        userImageURL,
                                        matchlist.get(pos).item.question.created,
                                        "" + matchlist.get(pos).item.question.responseCount,
                                        "" + matchlist.get(pos).item.question.smileCount,
                                        matchlist.get(pos).item.question.rating,
                                        matchlist.get(pos).item.question.socratesId, "",
                                        "", matchlist.get(pos).item.question.attachments.photos.get(0).full, "", "", "", "", "", "",
                                        "",false,
                                        matchlist.get(pos).item.question.hidden);
                            }
                        } else if (matchlist.get(pos).item.question.attachments.links != null) {
                            if (matchlist.get(pos).item.question.attachments.links
                                    .get(0).youtube_id != null
                                    && !matchlist.get(pos).item.question.attachments.links
                                    .get(0).youtube_id.equals("")) {
                                if (matchlist.get(pos).item.question.attachments.links
                                        .get(0).youtube_id != null
                                        && !matchlist.get(pos).item.question.attachments.links
                                        .get(0).youtube_id.equals("")) {
                                    String type = "youtube";
                                    contentSafetyBean = new ContentSafetyBean("" + pos, type, "", userImageURL,
                                            matchlist.get(pos).item.question.created
                                            ,"" + matchlist.get(pos).item.question.responseCount
                                            , "" + matchlist.get(pos).item.question.smileCount
                                            , matchlist.get(pos).item.question.rating
                                            , matchlist.get(pos).item.question.socratesId
                                            , "", "", "",
                                            YoutubeUrl
                                                    + matchlist.get(pos).item.question.attachments.links
                                                    .get(0).youtube_id,
                                            matchlist.get(pos).item.question.attachments.links
                                                    .get(0).image, "", ""
                                            , "", "","",false,matchlist.get(pos).item.question.hidden);
                                }
                            } else {
                                String type = "link";
                                contentSafetyBean = new ContentSafetyBean("" + pos, type, "",
                                        userImageURL,
                                        matchlist.get(pos).item.question.created,
                                        "" + matchlist.get(pos).item.question.responseCount,
                                        "" + matchlist.get(pos).item.question.smileCount,
                                        matchlist.get(pos).item.question.rating,
                                        matchlist.get(pos).item.question.socratesId, "","",
                                        "",
                                        "", "", questionLinkTitle ,questionLinkDescription,question_link
                                        ,questionLinkImageUrl,
                                        ""
                                        ,false,matchlist.get(pos).item.question.hidden);
                            }
                        }
                    }
                } else {
                    PrintLog.debug("feedqun","text null"+contentSafetyBean);
                    String type = "text";
                    contentSafetyBean = new ContentSafetyBean("" + pos, type, "",
                            userImageURL,
                            matchlist.get(pos).item.question.created,
                            "" + matchlist.get(pos).item.question.responseCount,
                            "" + matchlist.get(pos).item.question.smileCount,
                            matchlist.get(pos).item.question.rating,
                            matchlist.get(pos).item.question.socratesId, "", "",
                            "", "", "", "", "",
                            "", "", "",false,matchlist.get(pos).item.question.hidden);
                }

            }
        } catch (Exception e1) {
            PrintLog.debug("feedqun","excep"+e1);

        }
    }

    /**
     * Builds contentSafetyResponse for row pos, choosing text, image, gif, youtube or link from
     * the response's text and first attachment. A missing user gives the anonymous string as the
     * name and an empty image URL. Exceptions are swallowed and leave the field unchanged.
     */
    private void createResponseBean(ViewHolder vh, NotActAllQuesRespParser.Match matches, int pos) {
        String answeringUserImageURL, respAnsweredUserName, respType;
        // Any exception while reading the user, such as a null photos object, also falls back to
        // the anonymous name and an empty URL.
        try{
            if(matchlist.get(pos).item.response.user!=null){
                respAnsweredUserName=matchlist.get(pos).item.response.user.username;
                answeringUserImageURL=matchlist.get(pos).item.response.user.photos.medium;
            }else{
                respAnsweredUserName=context.getResources().getString(R.string.anonymous);
                answeringUserImageURL="";
            }
        }catch(Exception e){
            respAnsweredUserName=context.getResources().getString(R.string.anonymous);
            answeringUserImageURL="";
        }
        try{

            // Text with no attachment gives a text bean whose first argument is an empty string.
            // The other types pass the row position as text.
            if(matchlist.get(pos).item.response.text != null
                    && !matchlist.get(pos).item.response.text.equals("")
                    && matchlist.get(pos).item.response.attachments == null){
                respType="text";
                contentSafetyResponse =
                        new ContentSafetyResponseBean(""
                                , respType
                                , respAnsweredUserName
                                , answeringUserImageURL
                                , matchlist.get(pos).item.response.created
                                , ""+matchlist.get(pos).item.response.commentCount
                                , ""+matchlist.get(pos).item.response.smileCount
                                , matchlist.get(pos).item.response.rating
                                , matchlist.get(pos).item.response.id
                                , matchlist.get(pos).item.response.text
                                , ""
                                , ""
                                ,""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                ,matchlist.get(pos).item.response.hidden);

            }else if(matchlist.get(pos).item.response.text != null
                    && !matchlist.get(pos).item.response.text.equals("")
                    && matchlist.get(pos).item.response.attachments != null){
                if(matchlist.get(pos).item.response.attachments.photos!= null){
                    if(!matchlist.get(pos).item.response.attachments.photos.get(0).medium.endsWith(".gif")){

                        // With text present, image is chosen when the medium URL does not end in
                        // .gif, and medium is passed twice. gif needs a full URL ending in .gif
                        // and passes full.
                        respType="image";
                        contentSafetyResponse = new ContentSafetyResponseBean(
                                ""+pos
                                , respType
                                , respAnsweredUserName
                                , answeringUserImageURL
                                , matchlist.get(pos).item.response.created
                                , ""+matchlist.get(pos).item.response.commentCount
                                , ""+matchlist.get(pos).item.response.smileCount
                                , matchlist.get(pos).item.response.rating
                                , matchlist.get(pos).item.response.id
                                , matchlist.get(pos).item.response.text
                                , matchlist.get(pos).item.response.attachments.photos.get(0).medium
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , matchlist.get(pos).item.response.attachments.photos.get(0).medium
                                ,matchlist.get(pos).item.response.hidden
                        );
                    } else if(matchlist.get(pos).item.response.attachments.photos
                            .get(0).full.endsWith(".gif")){
                        respType="gif";
                        contentSafetyResponse = new ContentSafetyResponseBean(
                                ""+pos
                                , respType
                                , respAnsweredUserName
                                , answeringUserImageURL
                                , matchlist.get(pos).item.response.created
                                , ""+matchlist.get(pos).item.response.commentCount
                                , ""+matchlist.get(pos).item.response.smileCount
                                , matchlist.get(pos).item.response.rating
                                , matchlist.get(pos).item.response.id
                                , matchlist.get(pos).item.response.text
                                , ""
                                , matchlist.get(pos).item.response.attachments.photos.get(0).full
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                ,matchlist.get(pos).item.response.hidden
                        );
                    }
                } else if(matchlist.get(pos).item.response.attachments.links != null){
                    // A non-empty youtube_id gives a youtube bean with the watch address and the
                    // link image. Any other link gives the link type, which carries only the
                    // common fields, with no title or domain.
                    if(matchlist.get(pos).item.response.attachments.links
                            .get(0).youtube_id != null
                            && !matchlist.get(pos).item.response.attachments.links
                            .get(0).youtube_id.equals("") ){
                        if(matchlist.get(pos).item.response.attachments.links
                                .get(0).youtube_id != null
                                && !matchlist.get(pos).item.response.attachments.links
                                .get(0).youtube_id.equals("")){

                            respType="youtube";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    ""+pos
                                    , respType
                                    , respAnsweredUserName
                                    , answeringUserImageURL
                                    , matchlist.get(pos).item.response.created
                                    , ""+matchlist.get(pos).item.response.commentCount
                                    , ""+matchlist.get(pos).item.response.smileCount
                                    ,matchlist.get(pos).item.response.rating
                                    , matchlist.get(pos).item.response.id
                                    ,matchlist.get(pos).item.response.text
                                    , ""
                                    , ""
                                    ,YoutubeUrl+matchlist.get(pos).item.response.
                                    attachments.links.get(0).youtube_id
                                    , matchlist.get(pos).item.response.
                                    attachments.links.get(0).image
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    ,""
                                    ,matchlist.get(pos).item.response.hidden
                            );
                        }

                    }else {
                        respType="link";
                        contentSafetyResponse = new ContentSafetyResponseBean(
                                ""+pos
                                , respType
                                , respAnsweredUserName
                                , answeringUserImageURL
                                , matchlist.get(pos).item.response.created
                                , ""+matchlist.get(pos).item.response.commentCount
                                , ""+matchlist.get(pos).item.response.smileCount
                                ,matchlist.get(pos).item.response.rating
                                ,matchlist.get(pos).item.response.id
                                ,matchlist.get(pos).item.response.text
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                ,matchlist.get(pos).item.response.hidden
                        );
                    }
                }
            } else if(matchlist.get(pos).item.response.text == null
                    || matchlist.get(pos).item.response.text.equals("")){
                // No text: a text bean is built first. It is replaced when the attachment matches
                // an image, gif, youtube or link case. Otherwise the text bean stands.
                respType="text";
                contentSafetyResponse =
                        new ContentSafetyResponseBean(""
                                , respType
                                , respAnsweredUserName
                                , answeringUserImageURL
                                , matchlist.get(pos).item.response.created
                                , ""+matchlist.get(pos).item.response.commentCount
                                , ""+matchlist.get(pos).item.response.smileCount
                                , matchlist.get(pos).item.response.rating
                                , matchlist.get(pos).item.response.id
                                , ""
                                , ""
                                , ""
                                ,""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                , ""
                                ,matchlist.get(pos).item.response.hidden);

                // The textless image test looks at the full URL, and the bean then carries the
                // medium URL.
                if(matchlist.get(pos).item.response.attachments != null){
                    if(matchlist.get(pos).item.response.attachments.photos!= null){
                        if(!matchlist.get(pos).item.response.attachments.photos.get(0).full.endsWith(".gif")){

                            respType="image";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    ""+pos
                                    , respType
                                    , respAnsweredUserName
                                    , answeringUserImageURL
                                    , matchlist.get(pos).item.response.created
                                    , ""+matchlist.get(pos).item.response.commentCount
                                    , ""+matchlist.get(pos).item.response.smileCount
                                    , matchlist.get(pos).item.response.rating
                                    , matchlist.get(pos).item.response.id
                                    , ""
                                    , matchlist.get(pos).item.response.attachments.photos.get(0).medium
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    ,matchlist.get(pos).item.response.hidden
                            );
                        } else if(matchlist.get(pos).item.response.attachments.photos
                                .get(0).full.endsWith(".gif")){
                            respType="gif";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    ""+pos
                                    , respType
                                    , respAnsweredUserName
                                    , answeringUserImageURL
                                    , matchlist.get(pos).item.response.created
                                    , ""+matchlist.get(pos).item.response.commentCount
                                    , ""+matchlist.get(pos).item.response.smileCount
                                    , matchlist.get(pos).item.response.rating
                                    , matchlist.get(pos).item.response.id
                                    , ""
                                    , ""
                                    , matchlist.get(pos).item.response.attachments.photos.get(0).full
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    ,matchlist.get(pos).item.response.hidden
                            );
                        }
                    } else if(matchlist.get(pos).item.response.attachments.links != null){
                        if(matchlist.get(pos).item.response.attachments.links
                                .get(0).youtube_id != null
                                && !matchlist.get(pos).item.response.attachments.links
                                .get(0).youtube_id.equals("") ){
                            if(matchlist.get(pos).item.response.attachments.links
                                    .get(0).youtube_id != null
                                    && !matchlist.get(pos).item.response.attachments.links
                                    .get(0).youtube_id.equals("")){

                                respType="youtube";
                                contentSafetyResponse = new ContentSafetyResponseBean(
                                        ""+pos
                                        , respType
                                        , respAnsweredUserName
                                        , answeringUserImageURL
                                        , matchlist.get(pos).item.response.created
                                        , ""+matchlist.get(pos).item.response.commentCount
                                        , ""+matchlist.get(pos).item.response.smileCount
                                        ,matchlist.get(pos).item.response.rating
                                        ,matchlist.get(pos).item.response.id
                                        ,""
                                        , ""
                                        , ""
                                        ,YoutubeUrl+matchlist.get(pos).item.response.
                                        attachments.links.get(0).youtube_id
                                        , matchlist.get(pos).item.response.
                                        attachments.links.get(0).image
                                        , ""
                                        , ""
                                        , ""
                                        , ""
                                        , ""
                                        ,matchlist.get(pos).item.response.hidden
                                );
                            }

                        }else {
                            respType="link";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    ""+pos
                                    , respType
                                    , respAnsweredUserName
                                    , answeringUserImageURL
                                    , matchlist.get(pos).item.response.created
                                    , ""+matchlist.get(pos).item.response.commentCount
                                    , ""+matchlist.get(pos).item.response.smileCount
                                    ,matchlist.get(pos).item.response.rating
                                    ,matchlist.get(pos).item.response.id
                                    ,""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    , ""
                                    ,matchlist.get(pos).item.response.hidden
                            );
                        }
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Link span that opens the tapped substring in a browser through ACTION_VIEW.
     */
    class MyClickableSpan extends ClickableSpan {
        String clicked;

        public MyClickableSpan(String string) {
            clicked = string;
        }

        @Override
        public void onClick(View tv) {
            if (!(clicked.startsWith("http")) && !(clicked.startsWith("https"))) {
                clicked = "https://" + clicked;
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(clicked));
            getContext().startActivity(browserIntent);

        }

        /**
         * Turns underline on without calling super, so the span does not apply the link color. The
         * blue comes from the ForegroundColorSpan placed on the same range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            ds.setUnderlineText(true);
        }
    }

    /**
     * Inflates one comments_listitem row, adds it to the container, and binds the avatar, name,
     * rating badge, smile count and text. It also wires the smile, report and delete taps. i
     * indexes commentMatchList, itemPostion is the response row in matchlist, and matches is that
     * row's model, used when the report beans are built.
     */
    private void CreateCommentLayout(ArrayList<NotActCmntResponseParser.Match> commentMatchList,
                                     final int i, final ViewHolder vh, final int itemPostion, NotActAllQuesRespParser.Match matches) {
        // inflate one comment row into the comment list
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the layout_ attributes on the item's root, and
        // addView then gives it the container's default layout params. The view is added before
        // binding, so a failure below still leaves the row in place.
        View view = inflator.inflate(R.layout.comments_listitem, null);
        vh.commentingUserListView.addView(view);

        ImageView userImage, ivSmile, ivOnline, ivRemove;
        ProgressBar userimageProgressbar;
        SSTextView txtcmtUserName;
        SSTextView txtComment, txtSmilecount;
        final int position = i;
        userImage = (ImageView) view.findViewById(R.id.userImage);
        userimageProgressbar = (ProgressBar) view.findViewById(R.id.userimageProgressbar);
        txtcmtUserName = (SSTextView) view.findViewById(R.id.txtcmtUserName);
        txtComment = (SSTextView) view.findViewById(R.id.txtComment);
        ivSmile = (ImageView) view.findViewById(R.id.ivSmile);
        ivRemove = (ImageView) view.findViewById(R.id.ivRemove);
        ivOnline = (ImageView) view.findViewById(R.id.ivOnline);
        txtSmilecount = (SSTextView) view.findViewById(R.id.txtSmilecount);
        // Hidden until a non-zero count is known.
        txtSmilecount.setVisibility(View.GONE);
        try {

            userimageProgressbar.setVisibility(View.VISIBLE);
            // The spinner shows while Picasso loads and either callback hides it. A null user or
            // photos object throws, and the catch sets the default photo.
            Picasso.with(context)
                    .load(commentMatchList.get(i).item.user.photos.medium)
                    .error(R.drawable.default_userphoto)
                    .into(userImage, new Callback() {

                        @Override
                        public void onSuccess() {
                            userimageProgressbar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            userimageProgressbar.setVisibility(View.GONE);
                        }
                    });

        } catch (Exception e1) {
            userimageProgressbar.setVisibility(View.GONE);
            userImage.setImageResource(R.drawable.default_userphoto);
        }
		// A null user falls back to the anonymous string and an empty photo URL. These finals feed
		// the tap handlers and the tags below.
		final String userName = commentMatchList.get(i).item.user != null ? commentMatchList.get(i).item.user.username : context.getResources().getString(R.string.anonymous);
		final String userPhoto = commentMatchList.get(i).item.user != null ? commentMatchList.get(i).item.user.photos.medium : "";
        // The tags carry the photo URL and the comment id to the report handler, which reads them
        // back to build ContentSafetyResponseCommentBean.
        userImage.setTag(userPhoto);
        txtComment.setTag(commentMatchList.get(i).item.id);
        // The user's own name opens their profile. Any other name opens that profile with the
        // answer tab selected. Unlike CreateLayout, this handler has no anonymous check and no
        // network check.
        userImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userName
                        .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                    Intent intent = new Intent(context, MeUserActivity.class);
                    intent.putExtra("where", "main");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MeOtherActivity.class);
                    intent.putExtra("username", userName);
                    intent.putExtra("tabselected", "answer");
                    context.startActivity(intent);
                }

            }
        });
        try {
            // A null user throws, and the name falls back to the anonymous string.
            txtcmtUserName.setText(commentMatchList.get(i).item.user.username);

        } catch (Exception e1) {
            txtcmtUserName.setText(context.getResources().getString(R.string.anonymous));
        }
        txtcmtUserName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userName
                        .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                    Intent intent = new Intent(context, MeUserActivity.class);
                    intent.putExtra("where", "main");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MeOtherActivity.class);
                    intent.putExtra("username", userName);
                    intent.putExtra("tabselected", "answer");
                    context.startActivity(intent);
                }

            }
        });
        try {

            // Same rating-to-badge mapping as for responses, with green for unknown or null
            // ratings.
            if (commentMatchList.get(i).item.rating.equals("yellow"))
                ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
            else if (commentMatchList.get(i).item.rating.equals("red"))
                ivOnline.setBackgroundResource(R.drawable.red_content_rate);
            else if (commentMatchList.get(i).item.rating.equals("black"))
                ivOnline
                        .setBackgroundResource(R.drawable.black_content_rate);
            else
                ivOnline
                        .setBackgroundResource(R.drawable.green_content_rate);

        } catch (Exception e1) {
            ivOnline
                    .setBackgroundResource(R.drawable.green_content_rate);

        }
        try{
            // The count appears as (n) only when it is non-zero. The own-comment branch below
            // hides it regardless.
            if (commentMatchList.get(i).item.smileCount != 0) {
                txtSmilecount.setText("(" + commentMatchList.get(i).item.smileCount + ")");
                txtSmilecount.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            txtSmilecount.setVisibility(View.GONE);
        }

        // The user's own comment shows only the remove icon. Others show the rating badge and the
        // smile icon, so there is no smile or report control on one's own comment.
        if (userName
                .equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
            ivRemove.setVisibility(View.VISIBLE);
            ivOnline.setVisibility(View.GONE);
            ivSmile.setVisibility(View.GONE);
            txtSmilecount.setVisibility(View.GONE);
        } else {
            ivRemove.setVisibility(View.GONE);
            ivOnline.setVisibility(View.VISIBLE);
            ivSmile.setVisibility(View.VISIBLE);
        }
        try {
            txtComment.setText(commentMatchList.get(i).item.comment);

        } catch (Exception e1) {
            txtComment.setText("");
        }
        // For the green content group, red and black ratings swap the text for poll_black_txt. For
        // the red group, only black does.
        if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
            if ("black".equalsIgnoreCase(commentMatchList.get(i).item.rating)
                    || "red".equalsIgnoreCase(commentMatchList.get(i).item.rating)) {
                txtComment
                        .setText(""
                                + context.getResources().getString(
                                R.string.poll_black_txt));
            }
        } else if (UserPrefrence.getContentGroup()
                .equalsIgnoreCase("red")) {
            if ("black".equalsIgnoreCase(commentMatchList.get(i).item.rating)) {
                txtComment
                        .setText(""
                                + context.getResources().getString(
                                R.string.poll_black_txt));
            }
        }
        // Toggles the smile on this comment: the model's flag and count change, the icon swaps,
        // and commentSmileListener is told with the comment id. Example: count 0 becomes 1 and (1)
        // shows. Tapping again returns to 0 and hides the count.
        ivSmile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    // position is i, captured at bind time. commentMatchList is the list passed
                    // in: either the stored per-response list or the one-item list for a notified
                    // comment.
                    hasSmiled = commentMatchList.get(position).item.hasSmiled;
                    if (hasSmiled == false) {
                        commentMatchList.get(position).item.setHasSmiled(true);
                        ivSmile.setImageResource(R.drawable.smile);
                        commentSmileListener.smileClicked(
                                Constants.SMILE_ADD, commentMatchList.get(position).item.id);
                        // The count is raised after the listener call, and the label is rebuilt
                        // from the new model value.
                        commentMatchList.get(position).item.setSmileCount(
                                commentMatchList.get(position).item.getSmileCount() + 1);
                        int smilecount = commentMatchList.get(position).item.getSmileCount();
                        txtSmilecount.setText("(" + smilecount + ")");
                        txtSmilecount.setVisibility(View.VISIBLE);

                    } else {
                        ivSmile.setImageResource(R.drawable.smile_gray);
                        commentMatchList.get(position).item.setHasSmiled(false);
                        commentMatchList.get(position).item.setSmileCount(
                                commentMatchList.get(position).item.getSmileCount() - 1);

                        commentSmileListener.smileClicked(
                                Constants.SMILE_REMOVE, commentMatchList.get(position).item.id);
                        // After a removal, the label hides once the count reaches zero.
                        int smilecount = commentMatchList.get(position).item.getSmileCount();
                        txtSmilecount.setText("(" + smilecount + ")");
                        if (smilecount != 0)
                            txtSmilecount.setVisibility(View.VISIBLE);
                        else
                            txtSmilecount.setVisibility(View.GONE);

                    }

                }

            }
        });

        // Taps within 1000 ms of the last accepted one are ignored. Example: with a tap accepted
        // at 5000 ms, a tap at 5600 is dropped and one at 6100 goes through. mLastClickTime
        // belongs to the adapter, so the window spans all comment badges.
        ivOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClickTime= SystemClock.elapsedRealtime();
                if(( currentClickTime- mLastClickTime)<1000){

                }
                else{
                    mLastClickTime= SystemClock.elapsedRealtime();
                    // The builders run for the parent response row, itemPostion, so the report
                    // carries the question, the response and this comment.
                    CreateQuestionBean(itemPostion, vh, matches);
                    createResponseBean(vh, matches, itemPostion);
                    String medium= "";
                    ContentSafetyResponseCommentBean contentSafetyResponseComment = null;
                    try {
                        if (commentMatchList.get(position).item.user != null) {
                             medium = commentMatchList.get(position).item.user.photos.medium;
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // The comment bean is built from the tags set at bind time and from the
                        // name and text shown now. If building it throws, null is sent in the
                        // extra.
                        contentSafetyResponseComment = new ContentSafetyResponseCommentBean(
                                "" + position
                                , txtComment.getTag().toString()
                                , txtcmtUserName.getText().toString()
                                , userImage.getTag().toString()
                                , txtComment.getText().toString()
                        );

                    } catch (Exception e) {

                    }
                    // The type extra marks the report as being about a comment on a response. All
                    // three beans travel as extras.
                    Intent intent = new Intent(context, ContentSafetyActivity.class);
                    intent.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT);
                    intent.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
                    intent.putExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE, contentSafetyResponse);
                    intent.putExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT, contentSafetyResponseComment);
                    // The Intent goes to feedQusResponseCommentListener with the tag commentrate,
                    // together with the holder, index and list that updateCommentItem takes.
                    feedQusResponseCommentListener.responseCommentListener(vh ,position, commentMatchList, intent,"commentrate");
                }

            }
        });

        // Starts a RemoveCommentTask for this comment under the parent response's id. The tapped
        // icon is passed so its parent view can be removed on success.
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String obj_Id = matchlist.get(itemPostion).item.response.id;
                new RemoveCommentTask(vh, v,obj_Id,
                        commentMatchList.get(i).item.id, i).execute();
            }
        });
        // Mentions are marked on the text bound so far. The block below sets the text again from
        // item.comment and marks mentions once more.
        SpannedView sp = new SpannedView((Activity) context,
                txtComment);
        sp.setClickableStringPrefix(
                "@",
                getContext().getResources().getInteger(R.color.blue),
                SpannedView.MeOtherActivity);
        // Non-empty comments get the same link and mention spans as the response text. Empty ones
        // keep the text set above, and an exception blanks it.
        try {

            if (commentMatchList.get(i).item.comment != null
                    && !commentMatchList.get(i).item.comment.equals("")) {
                txtComment.setText("" + commentMatchList.get(i).item.comment);
                try {
                    SpannableString spannableString = new SpannableString(txtComment.getText().toString());
                    indexes = new ArrayList<IndexBean>();
                    String givenStr = txtComment.getText().toString();
                    ArrayList<String> mylist = new ArrayList<String>();
                    mylist = StringUtils
                            .getURLFromString(givenStr);
                    if (mylist.size() != 0) {
                        indexes = NotActAllQusRespAdapter.findindexes(
                                givenStr, mylist);
                    }
                    PrintLog.debug("grace", "" + StringUtils.getURLFromString(givenStr));
                    for (int j = 0; j < indexes.size(); j++) {
                        System.out.print("\nindexes are"
                                + indexes.get(j).getStart() + " "
                                + indexes.get(j).getEnd());
                        spannableString.setSpan(new ForegroundColorSpan(
                                        context.getResources().getColor(R.color.blue)),
                                indexes.get(j).getStart(), indexes.get(j)
                                        .getEnd(), 0);
                        spannableString.setSpan(new MyClickableSpan(txtComment.getText()
                                        .toString().substring(indexes.get(j).getStart(), indexes.get(j).getEnd())),
                                indexes.get(j).getStart(), indexes.get(j).getEnd(), 0);
                        txtComment.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    txtComment.setText(spannableString, TextView.BufferType.SPANNABLE);

                } catch (Exception e) {
                }
                SpannedView sp1 = new SpannedView((Activity) context,
                        txtComment);
                sp1.setClickableStringPrefix(
                        "@",
                        getContext().getResources().getInteger(
                                R.color.blue),
                        SpannedView.MeOtherActivity);
            }

        } catch (Exception e1) {
            txtComment.setText("");
        }
    }

    /**
     * For each URL from getURLFromString, returns a range whose start is the URL's first indexOf
     * position and whose end is StringUtils.findlastIndexof for the same string. A repeated URL
     * gives the same range twice. A URL not found gives start -1, which makes setSpan throw inside
     * the callers' try blocks.
     */
    public static ArrayList<IndexBean> findindexes(String givenstring,
                                                   ArrayList<String> mylist) {
        ArrayList<IndexBean> positions = new ArrayList<IndexBean>();
        for (int i = 0; i < mylist.size(); i++) {
            int startindex = givenstring.indexOf(mylist.get(i)
                    .toString());
            int endindex = StringUtils.findlastIndexof(
                    givenstring.toString(), mylist.get(i)
                            .toString());
            // One range is added per input URL, in input order, so the output has the same length
            // as mylist.
            positions.add(new IndexBean(startindex, endindex));
        }
        return positions;

    }

    /**
     * Applies a new rating to comment commentItemPostion. It stores the rating in the model, swaps
     * in poll_black_txt where the content group hides that rating, and recolors the badge for red
     * or black. It reaches the row's views by child position, so it depends on the
     * comments_listitem view tree. A mismatch or a bad index is caught and logged.
     */
    public void updateCommentItem(ViewHolder viewHolder, ArrayList<NotActCmntResponseParser.Match> commentList, int commentItemPostion, String contentrate) {
        try {
            commentList.get(commentItemPostion).item.rating=contentrate;
            // The green group hides red and black text. Every other group hides only black.
            if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
                if (contentrate.equalsIgnoreCase("black")||contentrate.equalsIgnoreCase("red")) {
                    commentList.get(commentItemPostion).item.comment=context.getResources()
                            .getString(R.string.poll_black_txt);
                    ((SSTextView)((LinearLayout)((RelativeLayout)viewHolder.commentingUserListView.getChildAt(commentItemPostion)).getChildAt(0)).getChildAt(1)).setText(context.getResources()
                            .getString(R.string.poll_black_txt));
                }
            } else {
                if (contentrate.equalsIgnoreCase("black")) {
                    commentList.get(commentItemPostion).item.comment=context.getResources()
                            .getString(R.string.poll_black_txt);
                    ((SSTextView)((LinearLayout)((RelativeLayout)viewHolder.commentingUserListView.getChildAt(commentItemPostion)).getChildAt(0)).getChildAt(1)).setText(context.getResources()
                            .getString(R.string.poll_black_txt));
                }
            }
            // Only red and black change the badge here. Other ratings leave the badge as it was
            // drawn.
            if (contentrate.equalsIgnoreCase("red")) {
                ((ImageView)(((RelativeLayout)viewHolder.commentingUserListView.getChildAt(commentItemPostion)).getChildAt(2))).setBackgroundResource(R.drawable.red_content_rate);
            } else if (contentrate.equalsIgnoreCase("black")) {
                ((ImageView)(((RelativeLayout)viewHolder.commentingUserListView.getChildAt(commentItemPostion)).getChildAt(2))).setBackgroundResource(R.drawable.black_content_rate);
            }
        } catch (Exception e) {
            PrintLog.debug("qadapter","Exception poll text:"+e);
        }
    }

    /**
     * Deletes one comment on the server. On any non-null reply it removes the row's view; the
     * reply body is not read.
     */
    private class RemoveCommentTask extends
            AsyncTask<String, Void, String> {
        String commentId, objId;
        int position;
        ViewHolder vh;
        View view;

        public RemoveCommentTask(ViewHolder vh, View view, String objId,
                                 String commentId, int position) {
            this.objId = objId;
            this.commentId = commentId;
            this.position = position;
            this.vh = vh;
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Form fields are comment_id, object_id (the response id) and type response, posted to
            // the comments_remove capability URL.
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("comment_id", commentId));
            valuePairs.add(new BasicNameValuePair("object_id", objId));
            valuePairs.add(new BasicNameValuePair("type",
                    "response"));

            String response = HttpPostConnection
                    .postRequest(
                            Constants.LOGIN_PARSER.capabilities.comments_remove,
                            valuePairs);
            // A null reply is passed on as null, so onPostExecute leaves the row in place.
            if (response == null) {
                return null;
            }
            return response;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Removes the tapped icon's parent from the row's comment container. A failure is
            // logged and the row stays.
            if (result != null) {
                try {
                    PrintLog.debug("removecomment", "position"+position);
                    vh.commentingUserListView
                            .removeView((View) view.getParent());
                } catch (Exception e) {
                    PrintLog.debug("removecomment", "excep"+e);
                }
            }

        }
    }

    /**
     * Posts a follow or unfollow for the user named in to. Type follow picks follow_user, and any
     * other type picks unfollow_user.
     */
    private class RequestTask extends AsyncTask<String, Void, String> {
        String to;
        ViewHolder vh;
        int pos;
        String type;
        boolean hasrequested;
        NotActAllQuesRespParser questionResponseParser;

        public RequestTask(String to, ViewHolder vh, String type, int pos) {
            this.to = to;
            this.vh = vh;
            this.pos = pos;
            this.type = type;
            questionResponseParser = new NotActAllQuesRespParser();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            vh.itemsOverallProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * The only form field is to, which holds the responder's username.
         */
        @Override
        protected String doInBackground(String... paramsArg) {
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("to", to));

            String response;
            if (type.equalsIgnoreCase("follow")) {
                response = HttpPostConnection.postRequest(
                        Constants.LOGIN_PARSER.capabilities.follow_user,
                        valuePairs);
            } else {
                response = HttpPostConnection.postRequest(
                        Constants.LOGIN_PARSER.capabilities.unfollow_user,
                        valuePairs);
            }

            return response;
        }

        /**
         * Only the progress bar is reset. The reply is not inspected, so the label and flag that
         * callTask changed stay as set.
         */
        protected void onPostExecute(String smilesResult) {
            super.onPostExecute(smilesResult);
            vh.itemsOverallProgressBar.setVisibility(View.GONE);
        }
    }

}
