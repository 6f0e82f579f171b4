/*
 * Binds each response to a question into one list row: the author, the text with clickable links
 * and @ prefixes, an attached photo or gif, smile and comment buttons, a coloured content-rating
 * icon, and a request bar when the response is hidden. getView reuses one ViewHolder per inflated
 * row, and setLayoutValues rebinds every view and click handler on each call. Taps either start an
 * activity directly or pass a prepared Intent back to the host through the listener interfaces.
 * Comments are fetched only when asked for, by getCommentsOfResponseTask, which keeps the fetched
 * list on the row's holder and builds one child view per comment; RemoveCommentTask and
 * updateCommentItem later find comments in that list by the child view's index. createResponseBean
 * fills the shared contentSafetyResponse field, and each handler that sends a rating or compose
 * Intent calls it just before reading that field.
 */
package me.ixtevik.SpringDotMe.Response;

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
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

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
import java.util.List;

import me.ixtevik.SpringDotMe.R;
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
import org.json.JSONObject;

/**
 * @description : Adapter for setting values in Response tab of Response activity
 */

public class QnResponseAdapter extends ArrayAdapter<QuestionResponseParser.Match> {
    /**
     * Created once from the constructor's context; getView uses it to inflate
     * question_response_item for rows that have no recycled view.
     */
    private LayoutInflater mInflater;
    private ArrayList<QuestionResponseParser.Match> matchlist;
    private ArrayList<QnRespEmptyParser.Match> matchlistEmpty;
    /**
     * Item most recently bound by getView. It is not tied to any one row, so it holds whichever
     * position the list drew last.
     */
    private QuestionResponseParser.Match matches;
    /**
     * Scratch copy of the smile state that the latest smile tap read, for a response or for a
     * comment, before flipping it.
     */
    boolean hasSmiled;
    /**
     * Start and end offsets of the URLs found in the text being bound. Each call to
     * setLayoutValues or each comment row overwrites it, and it is only read within that same
     * call.
     */
    private ArrayList<IndexBean> indexes;
    public Context context;
    private CommentListener2 commentListener2;
    private SmileListener smileListener;
    private CommentSmileListener commentSmileListener;
    /**
     * Page most recently parsed by any comments task. onPostExecute reads its hasMore flag to
     * decide whether the More label is shown.
     */
    private CommentsOfResponseParser commentsOfResponseParser;
    private FeedQusResponseCommentListener feedQusResponseCommentListener;
    private UserPrefrence userPreference;
    private ContentSafetyBean questionItemBean;
    /**
     * Prefix joined with a link's youtube_id when createResponseBean builds a youtube-type bean.
     */
    private String YoutubeUrl = "https://www.youtube.com/watch?v=";
    /**
     * Written only by createResponseBean and read right after that call by the rating and compose
     * handlers. It stays null until the first call succeeds, and it keeps the previous bean when a
     * call throws or matches no type.
     */
    ContentSafetyResponseBean contentSafetyResponse = null;
    /**
     * One timestamp shared by every row, so a rating tap on any row within one second of a rating
     * tap on another row is also ignored.
     */
    private long mLastClickTime = 0;
    /**
     * width is the screen width less 28 dp; it sets the gif width in the WebView. density is the
     * screen's densityDpi and picks the divisor for that width.
     */
    int width, density;

    /**
     * The main constructor. matchesList goes to ArrayAdapter as well as into matchlist, so
     * getItem(position) and matchlist.get(pos) read the same list. All four listeners are used by
     * click handlers, so none should be null.
     */
    public QnResponseAdapter(Context context, ArrayList<QuestionResponseParser.Match> matchesList, ContentSafetyBean questionItemBean, CommentListener2 commentListener2, SmileListener smileListener, FeedQusResponseCommentListener feedQusResponseCommentListener, CommentSmileListener commentSmileListener) {
        super(context, 0, matchesList);
        this.context = context;
        this.questionItemBean = questionItemBean;
        matchlist = matchesList;
        mInflater = LayoutInflater.from(context);
        this.commentListener2 = commentListener2;
        this.smileListener = smileListener;
        this.feedQusResponseCommentListener = feedQusResponseCommentListener;
        userPreference = new UserPrefrence(context);
        this.commentSmileListener = commentSmileListener;
        // Computed once here and reused for every gif row. A change of screen size needs a new
        // adapter.
        width = DimensionUtils.getScreenWidth(context) - DimensionUtils.getPixelFromDp(getContext(), 28);
        density = getContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Passes no list to ArrayAdapter, so this adapter starts empty and getView is never reached.
     * The listeners, questionItemBean and the size fields stay unset.
     */
    public QnResponseAdapter(QnResponseActivity context, ArrayList<QnRespEmptyParser.Match> matchesListEmpty) {
        super(context, 0);
        this.context = context;
        matchlistEmpty = matchesListEmpty;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Runs for every getView, including recycled rows, so each visual state is set in both
     * directions here. The handlers are replaced on each bind and capture this pos and this item.
     */
    private void setLayoutValues(final ViewHolder vh, final QuestionResponseParser.Match matches, final int pos) {
        // Recorded so a comments task that finishes after the row has been rebound can tell that
        // the row now shows a different response.
        vh.responseId = matches.item.response.id;

        // The avatar opens the user's own profile when the author's name equals the logged-in
        // name, ignoring case. Any other profile opens only when the device is online; when
        // offline, a network toast is shown instead.
        vh.respondingUserImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (matchlist.get(pos).item.response.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                    Intent in = new Intent(context, MeUserActivity.class);
                    in.putExtra("where", "main");
                    context.startActivity(in);
                } else {
                    if (!new NetworkUtil().isInternetConnected(context)) {
                        new AlertUtils().showNetworkToast(context);
                    } else {
                        Intent in = new Intent(context, MeOtherActivity.class);
                        in.putExtra("username", matchlist.get(pos).item.response.user.username);
                        in.putExtra("tabselected", "answer");
                        context.startActivity(in);
                    }
                }
            }
        });

        // Opens the full-size URL of the first attached photo in the full-image screen. The
        // handler is set on every row, but the image view is visible only when a photo is
        // attached.
        vh.responseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tag","image clicked");
                Intent i = new Intent(context, FullImageActivity.class);
                i.putExtra("image_path", matches.item.response.attachments.photos.get(0).full);
                i.putExtra("imageType", "image");
                context.startActivity(i);
            }
        });


        // Same own-profile or other-profile choice as the avatar tap, wired to the author's name
        // label.
        vh.respondingUserName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (matchlist.get(pos).item.response.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                    Intent in = new Intent(context, MeUserActivity.class);
                    in.putExtra("where", "main");
                    context.startActivity(in);
                } else {
                    if (!new NetworkUtil().isInternetConnected(context)) {
                        new AlertUtils().showNetworkToast(context);
                    } else {
                        Intent in = new Intent(context, MeOtherActivity.class);
                        in.putExtra("username", matchlist.get(pos).item.response.user.username);
                        in.putExtra("tabselected", "answer");
                        context.startActivity(in);
                    }
                }
            }
        });


        vh.respondingUserName.setText("" + matchlist.get(pos).item.response.user.username);

        // A hidden response shows the protected-response string, formatted with the author's name,
        // in place of its text, and shows the request bar instead.
        if (matchlist.get(pos).item.response.hidden) {
            vh.respondsText.setText(context.getResources().getString(R.string.protected_responses, matchlist.get(pos).item.response.user.username));
            vh.requestLayout.setVisibility(View.VISIBLE);
        } else {
            vh.requestLayout.setVisibility(View.GONE);
            vh.respondsText.setText("" + matchlist.get(pos).item.response.text);
            try {
                if (matchlist.get(pos).item.response.text != null && !matchlist.get(pos).item.response.text.equals("")) {
                    vh.respondsText.setText("" + matchlist.get(pos).item.response.text);

                    // Builds link spans over the plain text. Each URL found gets a blue colour
                    // span and a MyClickableSpan holding the URL's own substring. If anything here
                    // throws, the text stays plain.
                    try {
                        SpannableString text2;
                        text2 = new SpannableString(vh.respondsText.getText().toString());
                        indexes = new ArrayList<IndexBean>();
                        String givenStr = vh.respondsText.getText().toString();
                        indexes = findindexes(givenStr, StringUtils.getURLFromString(givenStr));
                        for (int i = 0; i < indexes.size(); i++) {
                            text2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), indexes.get(i).getStart(), indexes.get(i).getEnd(), 0);
                            text2.setSpan(new MyClickableSpan(vh.respondsText.getText().toString().substring(indexes.get(i).getStart(), indexes.get(i).getEnd())), indexes.get(i).getStart(), indexes.get(i).getEnd(), 0);
                            // Without LinkMovementMethod the TextView would not pass taps to the
                            // ClickableSpans. It is set only when at least one URL was found.
                            vh.respondsText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
                        }
                        vh.respondsText.setText(text2, BufferType.SPANNABLE);
                    } catch (Exception e) {
                    }
                    // Hands the same TextView to SpannedView with the @ prefix, the blue colour
                    // and the MeOtherActivity target. The cast requires this adapter's context to
                    // be an Activity.
                    SpannedView sp = new SpannedView((Activity) context, vh.respondsText);
                    sp.setClickableStringPrefix("@", getContext().getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);

                } else {
                    // Null or empty text leaves the response text blank. So does any exception in
                    // the branch above, through the catch below.
                    vh.respondsText.setText("");
                }
            } catch (Exception e) {
                vh.respondsText.setText("");
            }
        }
        // The request-bar state comes from the item each time, so a recycled row shows the request
        // state of its new response.
        try {
            if (matches.item.response.hidden) {
                vh.btnComment.setVisibility(View.GONE);
                vh.btnSmile.setVisibility(View.GONE);
                vh.layoutBottom.setVisibility(View.GONE);
                // hasRequested comes from the server item; a tap on the request bar updates it
                // along with the label.
                if (!matches.item.response.user.hasRequested) {
                    vh.sideBtn.setImageResource(R.drawable.follow_arrow);
                    vh.txtRequest.setText(getContext().getResources().getString(R.string.Request));
                    // The tag records the request state on the icon: 0 for not requested and 1 for
                    // requested.
                    vh.sideBtn.setTag(0);
                } else {
                    vh.sideBtn.setImageResource(R.drawable.private_arrow);
                    vh.txtRequest.setText(getContext().getResources().getString(R.string.requested));
                    vh.sideBtn.setTag(1);
                }
            } else {
                vh.btnComment.setVisibility(View.VISIBLE);
                vh.btnSmile.setVisibility(View.VISIBLE);
                vh.layoutBottom.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            vh.btnComment.setVisibility(View.VISIBLE);
            vh.btnSmile.setVisibility(View.VISIBLE);
            vh.layoutBottom.setVisibility(View.VISIBLE);
        }

        // Label rules: a count of 0 shows the bare word, 1 shows "(1) " plus the singular string,
        // and more shows the count plus the plural string. For example, 5 smiles gives "(5) " plus
        // the plural, with "(5)" greyed by convertSpan.
        if (matches.item.response.smileCount == 0) {
            vh.btnSmile.setText(context.getResources().getString(R.string.smile));
        } else if (matches.item.response.smileCount == 1) {
            vh.btnSmile.setText(convertSpan("(1) " + context.getResources().getString(R.string.smile)));
        } else {
            String smiletxt = "(" + matches.item.response.smileCount + ") " + context.getResources().getString(R.string.smiles);
            vh.btnSmile.setText(convertSpan(smiletxt));
        }

        // Same rules for comments. The comment button's click handler tells the zero case apart by
        // comparing the current label with the literal "Comment", ignoring case.
        if (matches.item.response.commentCount == 0) {
            vh.btnComment.setText(context.getResources().getString(R.string.comment));
        } else if (matches.item.response.commentCount == 1) {
            vh.btnComment.setText(convertSpan("(1) " + context.getResources().getString(R.string.comment)));
        } else {
            String commtxt = "(" + matches.item.response.commentCount + ") " + context.getResources().getString(R.string.comments);
            vh.btnComment.setText(convertSpan(commtxt));
        }

        // The icon always reflects the item's hasSmiled flag, so a recycled row drops the icon of
        // the previous response.
        if (!matches.item.response.hasSmiled) {
            Log.d("cc", "not smiled");
            vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
        } else {
            Log.d("cc", "smiled");
            vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
        }

        // The toggle is optimistic: the model and the icon change first, and smileListener is told
        // to send the add or the remove. For example, a count of 2 that is not yet smiled becomes
        // 3 and smiled, and the redraw shows "(3) " plus the plural.
        vh.btnSmile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    // The model, not the icon, decides the direction, so a fast second tap after
                    // the first redraw undoes the first.
                    hasSmiled = matches.item.response.hasSmiled;
                    if (!hasSmiled) {
                        matches.item.response.hasSmiled = true;
                        vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile, 0);
                        smileListener.smileClicked(Constants.SMILE_ADD, matches.item.response.id);
                        matches.item.response.smileCount = matches.item.response.smileCount + 1;
                    } else {
                        vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.smile_gray, 0);
                        matches.item.response.hasSmiled = false;
                        matches.item.response.smileCount = matches.item.response.smileCount - 1;
                        smileListener.smileClicked(Constants.SMILE_REMOVE, matches.item.response.id);
                    }
                    // Triggers a fresh getView for the visible rows, which rebuilds the smile
                    // label from the updated count.
                    notifyDataSetChanged();
                }
            }
        });

        // The request icon and the request label both go through callTask, which acts only on
        // hidden responses.
        vh.sideBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callTask(matchlist.get(pos).item.response, vh, pos);
            }
        });

        vh.txtRequest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callTask(matchlist.get(pos).item.response, vh, pos);
            }
        });

        // Ratings "yellow", "red" and "black" get their own icon; any other value gets green. A
        // null rating makes equals throw, and the catch also sets green.
        vh.ivrespOnline.setVisibility(View.VISIBLE);
        try {
            if (matches.item.response.rating.equals("yellow")) {
                vh.ivrespOnline.setBackgroundResource(R.drawable.yellow_content_rate);
            } else if (matches.item.response.rating.equals("red")) {
                vh.ivrespOnline.setBackgroundResource(R.drawable.red_content_rate);
            } else if (matches.item.response.rating.equals("black")) {
                vh.ivrespOnline.setBackgroundResource(R.drawable.black_content_rate);
            } else {
                vh.ivrespOnline.setBackgroundResource(R.drawable.green_content_rate);
            }
        } catch (Exception e) {
            vh.ivrespOnline.setBackgroundResource(R.drawable.green_content_rate);
        }
        // Opens the rating screen for this response. The Intent is handed to commentListener2
        // tagged "responserate" rather than started here, so the host decides how to start it.
        vh.ivrespOnline.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Must run before the Intent is filled, because the extra below reads the
                // contentSafetyResponse field that this call sets.
                createResponseBean(vh, matches, pos);
                Intent intent = new Intent(context, ContentSafetyActivity.class);
                intent.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION_RESPONSE);
                intent.putExtra(Constants.CONTENT_SAFETY_QUESTION, questionItemBean);
                intent.putExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE, contentSafetyResponse);
                // The host receives the position and the item together with the Intent.
                commentListener2.CommentClicked(pos, intent, matches, "responserate");
            }
        });

        // The collapse label is reset on every bind; whether it is visible is decided further down
        // from the item's commentClicked flag.
        vh.nofComments.setText(context.getResources().getString(R.string.less));
        // When the count is above zero, the first tap does not act on its own. It turns the label
        // into two link spans: everything before the last 8 characters loads comments, and the
        // last 8 open the compose screen. Later taps land on those spans until a rebind resets the
        // label.
        vh.btnComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Marks the item as expanded, so later binds keep the comment list shown, then
                // fetches the first page for this response from the comments capability URL.
                ClickableSpan clickViewCmnts = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String id = matchlist.get(pos).item.response.id;

                        vh.nofComments.setText(context.getResources().getString(R.string.less));
                        matches.item.setCommentClicked(true);
                        vh.nofComments.setVisibility(View.VISIBLE);

                        if (!new NetworkUtil().isInternetConnected(context)) {
                            new AlertUtils().showNetworkToast(context);
                        } else {
                            // The URL is the comments capability with the response id and
                            // "/?type=response" appended.
                            String commentsOfResp = Constants.LOGIN_PARSER.capabilities.comments + id + "/?type=response";
                            new getCommentsOfResponseTask(pos, false, id, vh).execute(commentsOfResp);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {

                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };
                // Opens the compose screen for this response through commentListener2, tagged
                // "comment". The Intent carries the question bean, the fresh response bean, the
                // response id and the row position.
                ClickableSpan clickComment = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        createResponseBean(vh, matches, pos);

                        Intent i = new Intent(getContext(), PostCommentofResponseActivity.class);
                        i.putExtra("question_bean", questionItemBean);
                        i.putExtra("comment_bean", contentSafetyResponse);
                        i.putExtra("res_id", matches.item.response.id);
                        i.putExtra("position", pos);
                        commentListener2.CommentClicked(pos, i, matches, "comment");

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };
                // The label text comes from resources, so the literal comparison below decides
                // whether the count is zero.
                try {
                    if (!vh.btnComment.getText().toString().equalsIgnoreCase("Comment")) {
                        SpannableString text;
                        text = new SpannableString(vh.btnComment.getText().toString());
                        int commentLength = vh.btnComment.getText().toString().length();
                        // Split point for the spans. For a 12-character label such as "(3)
                        // Comments", startpos is 4: characters 0 to 4 load comments, and 4 to 12
                        // open compose. Labels shorter than 8 characters make setSpan throw, which
                        // the catch below logs.
                        int startpos = (commentLength - 8);
                        text.setSpan(clickComment, (commentLength - 8), commentLength, 0);
                        text.setSpan(clickViewCmnts, 0, (commentLength - 8), 0);
                        Log.d("tag", "link movement");
                        text.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")), 0, startpos, 0);
                        text.setSpan(new ForegroundColorSpan(Color.parseColor("#2b557f")), startpos, commentLength, 0);
                        vh.btnComment.setMovementMethod(LinkMovementMethod.getInstance());
                        vh.btnComment.setText(text, BufferType.SPANNABLE);
                    } else {
                        // With no comments, the tap goes straight to the compose screen, as the
                        // compose span does.
                        createResponseBean(vh, matches, pos);

                        Intent i = new Intent(getContext(), PostCommentofResponseActivity.class);
                        i.putExtra("question_bean", questionItemBean);
                        i.putExtra("comment_bean", contentSafetyResponse);
                        i.putExtra("res_id", matches.item.response.id);
                        i.putExtra("position", pos);
                        commentListener2.CommentClicked(pos, i, matches, "comment");

                    }
                } catch (Exception e) {
                    Log.d("tag", "Exception:" + e);
                }
            }
        });
        // Fetches the next page from the URL that the last comments task stored on this holder. An
        // empty, null or "null" URL means there is no next page, so the label is hidden.
        vh.txtMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String id = matchlist.get(pos).item.response.id;
                vh.nofComments.setText(context.getResources().getString(R.string.less));
                matches.item.setCommentClicked(true);
                vh.nofComments.setVisibility(View.VISIBLE);

                if (!new NetworkUtil().isInternetConnected(context)) {
                    new AlertUtils().showNetworkToast(context);
                } else {
                    // isLoadMore is true here, so the task appends to the row's list rather than
                    // replacing it.
                    if (vh.loadMoreUrl != null && !vh.loadMoreUrl.equals("") && !vh.loadMoreUrl.equals("null")) {
                        new getCommentsOfResponseTask(pos, true, id, vh).execute(vh.loadMoreUrl);
                    } else {
                        vh.txtMore.setVisibility(View.GONE);
                    }
                }
            }
        });


        // Collapses without discarding anything: the child comment views stay in the layout and on
        // the holder, and the item's flag is cleared so later binds keep the list collapsed.
        vh.nofComments.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String id = matchlist.get(pos).item.response.id;

                vh.commentingUserListView.setVisibility(View.GONE);
                matches.item.setCommentClicked(false);
                vh.nofComments.setVisibility(View.GONE);
                vh.txtMore.setVisibility(View.GONE);
            }
        });

        // Restores the expanded or collapsed state from the item. The child comment views are not
        // rebuilt here; only a comments task fills them, and More stays hidden until a fetch
        // reports hasMore.
        if (!matches.item.commentClicked) {
            vh.commentingUserListView.setVisibility(View.GONE);
            vh.nofComments.setVisibility(View.GONE);
            vh.txtMore.setVisibility(View.GONE);
        } else {
            vh.commentingUserListView.setVisibility(View.VISIBLE);
            vh.nofComments.setVisibility(View.VISIBLE);
            vh.txtMore.setVisibility(View.GONE);
        }

        // The avatar loader starts hidden; the loadImage call below is handed it.
        vh.progressBar.setVisibility(View.GONE);
        SpringmeImageQuery.loadImage(vh.rootView, vh.respondingUserImage, vh.progressBar, matchlist.get(pos).item.response.user.photos.medium, 1f);
        // Only the first photo is used, and a URL ending in .gif decides between the WebView and
        // the plain image view.
        if (matchlist.get(pos).item.response.attachments != null) {
            try {
                // Only the first photo is used. A list with no photos throws here, and the catch
                // hides the WebView and the image view, which may still hold another row's photo.
                if (matchlist.get(pos).item.response.attachments.photos.get(0).full.endsWith(".gif")) {
                    Log.d("ven", "gif image in pos");
                    vh.wvContent.setVisibility(View.VISIBLE);
                    vh.responseImage.setVisibility(View.GONE);

                    vh.wvContent.getSettings().setJavaScriptEnabled(true);
                    int tempWidth;
                    // Gif width example: with width 996 px, an XXHIGH screen gives 332 px and any
                    // other density gives 498 px.
                    if (density == DisplayMetrics.DENSITY_XXHIGH) {
                        tempWidth = width / 3;
                    } else {
                        tempWidth = width / 2;
                    }
                    // The URL is HTML-escaped before it goes into the src attribute of this small
                    // page.
                    String data = "<body><center><img width=\"" + tempWidth + "\" src=\"" + TextUtils.htmlEncode(matchlist.get(pos).item.response.attachments.photos.get(0).full) + "\" /></center></body></html>";
                    // Drops the previous page from the recycled WebView before the new gif loads.
                    vh.wvContent.clearView();
                    vh.wvContent.loadData(data, "text/html", null);
                } else {
                    // The row may have shown a gif or no photo before, so the WebView is hidden and
                    // the image view shown again.
                    vh.wvContent.setVisibility(View.GONE);
                    vh.responseImage.setVisibility(View.VISIBLE);
                    SpringmeImageQuery.loadImage(vh.rootView, vh.responseImage, matchlist.get(pos).item.response.attachments.photos.get(0).medium, 1f);
                }
            } catch (Exception e) {
                vh.wvContent.setVisibility(View.GONE);
                vh.responseImage.setVisibility(View.GONE);
            }
        } else {
            vh.progressBar.setVisibility(View.GONE);
            vh.wvContent.setVisibility(View.GONE);
            vh.responseImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the holder stored in the view's tag when a recycled view is given; otherwise it
     * inflates a new row and builds its holder once. The returned rootView is the inflated view
     * itself.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.question_response_item, parent, false);
            vh = ViewHolder.create((LinearLayout) view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Also updates the shared matches field, which the comment rating handler passes to
        // createResponseBean.
        matches = getItem(position);
        setLayoutValues(vh, matches, position);
        return vh.rootView;
    }

    /**
     * Toggles the follow request for the author of a hidden response, driven from the request bar.
     * Visible responses are ignored.
     */
    public void callTask(QuestionResponseParser.Match.Item.Response response, ViewHolder vh, int pos) {
        if (response.hidden) {
            // Which request is sent depends on the current label text, not on the model. The label,
            // the icon and the item's hasRequested flip before the request starts, so a rebound row
            // shows the same state.
            if (vh.txtRequest.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.Request))) {
                vh.txtRequest.setText(context.getResources().getString(R.string.requested));
                vh.sideBtn.setImageResource(R.drawable.private_arrow);
                response.user.hasRequested = true;
                new RequestTask(response.user.username, vh, "follow", pos).execute();
            } else {
                vh.txtRequest.setText(context.getResources().getString(R.string.Request));
                vh.sideBtn.setImageResource(R.drawable.follow_arrow);
                response.user.hasRequested = false;
                new RequestTask(response.user.username, vh, "unfollow", pos).execute();
            }
        }
    }

    /**
     * Sends a follow or an unfollow for one user, chosen by type. It shows the row's overall
     * progress bar while it runs; callTask has already flipped the label, the icon and the model
     * before execute.
     */
    private class RequestTask extends AsyncTask<String, Void, String> {

        String to;
        ViewHolder vh;
        int pos;
        String type;
        boolean hasrequested;
        QuestionResponseParser questionResponseParser;

        /**
         * to is the target username, and type is "follow" or another value that means unfollow.
         */
        public RequestTask(String to, ViewHolder vh, String type, int pos) {
            this.to = to;
            this.vh = vh;
            this.pos = pos;
            this.type = type;
            questionResponseParser = new QuestionResponseParser();
        }

        /**
         * Runs on the UI thread before the request, so the progress bar appears at once.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            vh.itemsOverallProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Posts the single field "to" to the follow_user or unfollow_user capability URL from the
         * login data.
         */
        @Override
        protected String doInBackground(String... params) {

            String response = "";
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("to", to));
            if (type.equalsIgnoreCase("follow")) {
                response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.follow_user, valuePairs);
            } else {
                response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.unfollow_user, valuePairs);
            }
            return response;
        }

        /**
         * Only the progress bar is updated here; the returned body is not read.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            vh.itemsOverallProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one inflated row, looked up once in create, together with the comment
     * state of that row. The holder lives as long as its row view and is reused across positions.
     */
    public static class ViewHolder {
        public final LinearLayout rootView;
        public final ImageView respondingUserImage;
        public final ImageView responseImage;
        ProgressBar progressBar, itemsOverallProgressBar;
        public final TextView respondingUserName;
        public final TextView respondsText;
        public final Button btnSmile;
        public final Button btnComment;
        public final LinearLayout commentingUserListView;
        public RelativeLayout requestLayout;
        public final ImageView sideBtn;
        public final TextView txtRequest;
        public final TextView nofComments;
        public WebView wvContent;
        public final LinearLayout layoutBottom;
        public final TextView txtMore;
        public final ImageView ivrespOnline;
        /**
         * The response this row is bound to, and the comments last fetched into it (the list the
         * comment listeners index into by position) with the URL of their next page.
         */
        String responseId;
        ArrayList<CommentsOfResponseParser.Match> commentMatchList;
        String loadMoreUrl;

        /**
         * The arguments are positional. create passes the views in this order, so a new view needs
         * a new parameter here and a matching argument there.
         */
        public ViewHolder(LinearLayout rootView, ImageView ivUserImage, TextView respondingUsername, TextView respondsText, Button btnSmily, Button btnComment,
                          ProgressBar progressBar, ImageView responseImage, TextView nofComments, ProgressBar itemsOverallProgressBarr, LinearLayout commentingUserListView,
                          ImageView sideBtn, TextView txtRequest, RelativeLayout requestLayout, WebView wvContent, LinearLayout layoutBottom, TextView txtMore, ImageView ivrespOnline) {
            this.rootView = rootView;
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
            this.sideBtn = sideBtn;
            this.txtRequest = txtRequest;
            this.wvContent = wvContent;
            this.layoutBottom = layoutBottom;
            this.txtMore = txtMore;
            this.ivrespOnline = ivrespOnline;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView ivUserImage = (ImageView) rootView.findViewById(R.id.responding_imgUser);
            TextView respondingUsername = (TextView) rootView.findViewById(R.id.responding_username);
            TextView respondsText = (TextView) rootView.findViewById(R.id.respondsText);
            Button btnSmily = (Button) rootView.findViewById(R.id.btnSmiley);
            Button btnComment = (Button) rootView.findViewById(R.id.btnComment);
            // The view with id progressBar becomes the holder's itemsOverallProgressBar, shown
            // during network tasks. The view with id progress1 becomes progressBar, the avatar
            // loader.
            ProgressBar itemsOverallProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            TextView nofComments = (TextView) rootView.findViewById(R.id.nofComments);
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress1);
            ImageView responseImage = (ImageView) rootView.findViewById(R.id.responseImage);
            LinearLayout commentingUserListView = (LinearLayout) rootView.findViewById(R.id.sublistComment);
            TextView txtRequest = (TextView) rootView.findViewById(R.id.txt_request);
            ImageView sideBtn = (ImageView) rootView.findViewById(R.id.sideBtn);
            RelativeLayout requestLayout = (RelativeLayout) rootView.findViewById(R.id.requestLayout);
            WebView wvContent = (WebView) rootView.findViewById(R.id.wvContent);
            LinearLayout layoutBottom = (LinearLayout) rootView.findViewById(R.id.layoutBottom);
            ImageView ivrespOnline = (ImageView) rootView.findViewById(R.id.ivrespOnline);
            TextView txtMore = (TextView) rootView.findViewById(R.id.txtMore);

            return new ViewHolder(rootView, ivUserImage, respondingUsername, respondsText, btnSmily, btnComment, progressBar, responseImage, nofComments,
                    itemsOverallProgressBar, commentingUserListView, sideBtn, txtRequest, requestLayout, wvContent, layoutBottom, txtMore, ivrespOnline);
        }
    }

    /**
     * Greys the count from the first "(" through the first ")". For example, "(12) " plus the
     * plural greys offsets 0 to 4.
     */
    private CharSequence convertSpan(String spanString) {
        Spannable wordtoSpan = new SpannableString(spanString);
        // Callers always pass text that begins with a parenthesised count. Without parentheses
        // both indexes are -1 and setSpan throws.
        int start = spanString.indexOf("(");
        int end = spanString.indexOf(")");
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordtoSpan;
    }

    /**
     * Pairs each URL in mylist with a start offset and an end offset in givenstring, one pair per
     * URL in list order. An empty list gives no pairs.
     */
    public static ArrayList<IndexBean> findindexes(String givenstring, ArrayList<String> mylist) {
        ArrayList<IndexBean> positions = new ArrayList<IndexBean>();
        int startindex = 0, endindex = 0;
        for (int i = 0; i < mylist.size(); i++) {
            // indexOf finds the first occurrence, so a URL that appears twice is placed by its
            // first occurrence for the start. The end comes from StringUtils.findlastIndexof.
            startindex = givenstring.indexOf(mylist.get(i).toString());
            endindex = StringUtils.findlastIndexof(givenstring, mylist.get(i).toString());
            positions.add(new IndexBean(startindex, endindex));
        }
        return positions;
    }

    /**
     * Link span that opens its stored text in whatever app handles ACTION_VIEW for that URI.
     */
    class MyClickableSpan extends ClickableSpan {
        String clicked;

        public MyClickableSpan(String string) {
            clicked = string;
        }

        @Override
        public void onClick(View tv) {
            if (!(clicked.startsWith("http")||(clicked.startsWith("https")))) {
                clicked = "https://" + clicked;
            }
            Intent gotosite = new Intent(Intent.ACTION_VIEW, Uri.parse(clicked));
            getContext().startActivity(gotosite);
        }

        /**
         * Super is not called, so the span only underlines. The blue comes from the separate
         * ForegroundColorSpan placed over the same range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    /**
     * Loads one page of comments for a response and redraws the row's comment views from the
     * holder's list. itemPostion is the response's adapter position, used by the rating and remove
     * handlers built here.
     */
    private class getCommentsOfResponseTask extends AsyncTask<String, Void, ArrayList<CommentsOfResponseParser.Match>> {
        String responseId;
        ViewHolder vh;
        boolean isLoadMore;
        int itemPostion;
        ArrayList<CommentsOfResponseParser.Match> tempArrayList;


        /**
         * responseId is compared with the holder's current responseId once the page arrives;
         * isLoadMore chooses between replace and append.
         */
        public getCommentsOfResponseTask(int itemPostion, boolean isLoadMore, String responseId, ViewHolder vh) {
            this.responseId = responseId;
            this.vh = vh;
            this.isLoadMore = isLoadMore;
            this.itemPostion = itemPostion;
            tempArrayList = new ArrayList<CommentsOfResponseParser.Match>();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            vh.itemsOverallProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * A null HTTP body returns null, and then only the progress bar is hidden. A body that
         * fails to parse returns the list as built so far, possibly empty, which a fresh fetch
         * then draws as no comments.
         */
        @Override
        protected ArrayList<CommentsOfResponseParser.Match> doInBackground(String... params) {
            String response = Get_HttpClient.getRequest(params[0]);

            if (response == null) {
                return null;
            } else {
                try {
                    Gson gson = new Gson();
                    // Stored in the shared field, where onPostExecute reads hasMore.
                    commentsOfResponseParser = gson.fromJson(response, CommentsOfResponseParser.class);
                    if (commentsOfResponseParser != null) {
                        tempArrayList.addAll(commentsOfResponseParser.matches);
                    }
                    // Saved on the holder for the next More tap. A null parse result throws here,
                    // and the catch returns the list unchanged.
                    vh.loadMoreUrl = commentsOfResponseParser.next;
                } catch (Exception e) {
                }
                return tempArrayList;
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ArrayList<CommentsOfResponseParser.Match> result) {
            super.onPostExecute(result);

            vh.itemsOverallProgressBar.setVisibility(View.GONE);
            // The list may have rebound the row to another response meanwhile (it recycles its
            // views); these comments are then not that response's to show.
            if (!TextUtils.equals(responseId, vh.responseId)) {
                return;
            }
            try {
                if (result != null) {
                    // A fresh fetch replaces the row's comment list and reverses it, so the rows
                    // show the server's page in reverse order. For example, a page [a, b, c] is
                    // shown as c, b, a.
                    if (!isLoadMore) {
                        vh.commentMatchList = new ArrayList<CommentsOfResponseParser.Match>();
                        vh.commentMatchList.clear();
                        vh.commentMatchList.addAll(result);
                        Collections.reverse(vh.commentMatchList);
                    } else {
                        // Load-more first reverses the list back to server order, appends the next
                        // page, then reverses again. For example, [c, b, a] plus page [d, e]
                        // becomes [a, b, c, d, e] and is shown as e, d, c, b, a. This branch needs
                        // the row's list from an earlier fresh fetch; if it is null, the
                        // exception goes to the outer catch and nothing is redrawn.
                        Collections.reverse(vh.commentMatchList);
                        vh.commentMatchList.addAll(result);
                        Collections.reverse(vh.commentMatchList);
                    }
                    // The listeners below keep this row's list, so a fetch into another row
                    // leaves what they index into alone.
                    final ArrayList<CommentsOfResponseParser.Match> commentMatchList = vh.commentMatchList;

                    try {
                        if (commentsOfResponseParser.hasMore) {
                            vh.txtMore.setVisibility(View.VISIBLE);
                        } else {
                            vh.txtMore.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        vh.txtMore.setVisibility(View.GONE);
                    }
                    // A first fetch, or a fetch after a collapse, shows the nested list again.
                    if (vh.commentingUserListView.getVisibility() == View.GONE) {
                        vh.commentingUserListView.setVisibility(View.VISIBLE);
                    }

                    // Rebuilds every comment view from the full list, so the index of each child
                    // view equals the index of its comment in commentMatchList. The tap handlers
                    // and updateCommentItem rely on this.
                    vh.commentingUserListView.removeAllViews();
                    for (int i = 0; i < commentMatchList.size(); i++) {
                        try {

                        // The view is inflated without a parent and then added, so the
                        // LinearLayout supplies its layout params.
                        LayoutInflater viewInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View view = viewInflater.inflate(R.layout.comments_listitem, null);
                        vh.commentingUserListView.addView(view);

                        final ImageView userImage = (ImageView) view.findViewById(R.id.userImage);
                        final ProgressBar userimageProgressbar = (ProgressBar) view.findViewById(R.id.userimageProgressbar);

                        final SSTextView txtcmtUserName = (SSTextView) view.findViewById(R.id.txtcmtUserName);
                        final SSTextView txtComment = (SSTextView) view.findViewById(R.id.txtComment);

                        final ImageView ivSmile = (ImageView) view.findViewById(R.id.ivSmile);

                        final ImageView ivRemove = (ImageView) view.findViewById(R.id.ivRemove);
                        final ImageView ivOnline = (ImageView) view.findViewById(R.id.ivOnline);

                        final SSTextView txtSmilecount = (SSTextView) view.findViewById(R.id.txtSmilecount);
                        txtSmilecount.setVisibility(View.GONE);


                        try {

                            userimageProgressbar.setVisibility(View.VISIBLE);
                            // The photo loader spinner is hidden on both success and error; on
                            // error, Picasso shows the default photo.
                            Picasso.with(context).load(commentMatchList.get(i).item.user.photos.medium)
                                    .error(R.drawable.default_userphoto).into(userImage, new Callback() {
                                @Override
                                public void onError() {
                                    userimageProgressbar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onSuccess() {
                                    userimageProgressbar.setVisibility(View.GONE);
                                }
                            });

                        } catch (Exception e) {
                            userimageProgressbar.setVisibility(View.GONE);
                            userImage.setImageResource(R.drawable.default_userphoto);
                        }

                        // Captured once per comment for the profile handlers below, which use it
                        // after the loop has moved on.
                        final String userName = commentMatchList.get(i).item.user.username;
                        String userPhoto = commentMatchList.get(i).item.user.photos.medium;
                        // The photo URL and the comment id are stored as tags so the rating tap
                        // can read them back from the views when it builds the comment bean.
                        userImage.setTag(userPhoto);

                        txtComment.setTag(commentMatchList.get(i).item.id);

                        // Same own-profile or other-profile choice as for the response author, by
                        // the comment author's name.
                        userImage.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (userName.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                                    Intent in = new Intent(context, MeUserActivity.class);
                                    in.putExtra("where", "main");
                                    context.startActivity(in);
                                } else {
                                    Intent in = new Intent(context, MeOtherActivity.class);
                                    in.putExtra("username", userName);
                                    in.putExtra("tabselected", "answer");
                                    context.startActivity(in);
                                }
                            }
                        });

                        try {
                            txtcmtUserName.setText(commentMatchList.get(i).item.user.username);
                        } catch (Exception e) {
                            txtcmtUserName.setText(context.getResources().getString(R.string.anonymous));
                        }

                        txtcmtUserName.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (userName.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                                    Intent in = new Intent(context, MeUserActivity.class);
                                    in.putExtra("where", "main");
                                    context.startActivity(in);
                                } else {
                                    Intent in = new Intent(context, MeOtherActivity.class);
                                    in.putExtra("username", userName);
                                    in.putExtra("tabselected", "answer");
                                    context.startActivity(in);
                                }
                            }
                        });

                        // Same colour mapping as the response rating. needsDefaultRate stays true
                        // only when the checks throw, such as with a null rating, and green is
                        // then set.
                        boolean needsDefaultRate = true;
                        try {
                            if (commentMatchList.get(i).item.rating.equals("yellow")) {
                                ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
                                needsDefaultRate = false;
                            } else if (commentMatchList.get(i).item.rating.equals("red")) {
                                ivOnline.setBackgroundResource(R.drawable.red_content_rate);
                                needsDefaultRate = false;
                            } else if (commentMatchList.get(i).item.rating.equals("black")) {
                                ivOnline.setBackgroundResource(R.drawable.black_content_rate);
                                needsDefaultRate = false;
                            } else {
                                ivOnline.setBackgroundResource(R.drawable.green_content_rate);
                                needsDefaultRate = false;
                            }
                        } catch (Exception e) {
                            needsDefaultRate = true;
                        }
                        if (needsDefaultRate)
                            ivOnline.setBackgroundResource(R.drawable.green_content_rate);

                        // The count label stays hidden for a count of 0, as set above.
                        try {
                            if (commentMatchList.get(i).item.smileCount != 0) {
                                txtSmilecount.setText("(" + commentMatchList.get(i).item.smileCount + ")");
                                txtSmilecount.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            txtSmilecount.setVisibility(View.GONE);
                        }
                        // The logged-in user's own comments show only the remove icon. Other
                        // users' comments show the smile and rating icons, and the smile icon
                        // reflects the item's flag.
                        if (commentMatchList.get(i).item.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
                            ivRemove.setVisibility(View.VISIBLE);
                            ivOnline.setVisibility(View.GONE);
                            ivSmile.setVisibility(View.GONE);
                            txtSmilecount.setVisibility(View.GONE);
                        } else {
                            ivRemove.setVisibility(View.GONE);
                            ivOnline.setVisibility(View.VISIBLE);
                            ivSmile.setVisibility(View.VISIBLE);
                            ivSmile.setImageResource(commentMatchList.get(i).item.hasSmiled ? R.drawable.smile : R.drawable.smile_gray);
                        }


                        try {
                            txtComment.setText(commentMatchList.get(i).item.comment);
                        } catch (Exception e) {
                            txtComment.setText("");
                        }

                        // Content group filter: the "green" group replaces the text of red- and
                        // black-rated comments with the poll_black_txt string, and the "red" group
                        // replaces only black-rated ones. Other groups leave the text as set.
                        if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
                            if ("black".equalsIgnoreCase(commentMatchList.get(i).item.rating)
                                    || "red".equalsIgnoreCase(commentMatchList.get(i).item.rating)) {
                                txtComment.setText(context.getResources().getString(R.string.poll_black_txt));
                            }
                        } else if (UserPrefrence.getContentGroup().equalsIgnoreCase("red")) {
                            if ("black".equalsIgnoreCase(commentMatchList.get(i).item.rating))
                                txtComment.setText(context.getResources().getString(R.string.poll_black_txt));
                        }

                        // Each listener below looks up the comment's place when tapped: a removed
                        // comment takes its row and its list entry out, so the places after it move
                        // up by one.
                        ivSmile.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int position = vh.commentingUserListView.indexOfChild(view);
                                if (!new NetworkUtil().isInternetConnected(context)) {
                                    new AlertUtils().showNetworkToast(context);
                                } else {
                                    // Reads the list captured above, so the flag comes from this
                                    // row's comments even if another row fetched comments since.
                                    hasSmiled = commentMatchList.get(position).item.hasSmiled;
                                    if (!hasSmiled) {
                                        commentMatchList.get(position).item.setHasSmiled(true);
                                        ivSmile.setImageResource(R.drawable.smile);
                                        commentSmileListener.smileClicked(Constants.SMILE_ADD, commentMatchList.get(position).item.id);
                                        commentMatchList.get(position).item.setSmileCount(commentMatchList.get(position).item.getSmileCount() + 1);
                                        int smilecount = commentMatchList.get(position).item.getSmileCount();
                                        txtSmilecount.setText("(" + smilecount + ")");
                                        txtSmilecount.setVisibility(View.VISIBLE);

                                    } else {
                                        ivSmile.setImageResource(R.drawable.smile_gray);
                                        commentMatchList.get(position).item.setHasSmiled(false);
                                        commentMatchList.get(position).item.setSmileCount(commentMatchList.get(position).item.getSmileCount() - 1);
                                        commentSmileListener.smileClicked(Constants.SMILE_REMOVE, commentMatchList.get(position).item.id);
                                        int smilecount = commentMatchList.get(position).item.getSmileCount();
                                        txtSmilecount.setText("(" + smilecount + ")");
                                        if (smilecount != 0) {
                                            txtSmilecount.setVisibility(View.VISIBLE);
                                        } else {
                                            txtSmilecount.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        });

                        // Opens the rating screen for one comment. The Intent goes to
                        // feedQusResponseCommentListener with the holder, the comment's index and
                        // the list, which is what updateCommentItem later takes.
                        ivOnline.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int position = vh.commentingUserListView.indexOfChild(view);

                                // Fills contentSafetyResponse from matchlist at this response's
                                // position, so the Intent below carries the parent response.
                                createResponseBean(vh, matches, itemPostion);
                                String comment_user_image = "";
                                ContentSafetyResponseCommentBean contentSafetyResponseComment = null;
                                try {
                                    if (commentMatchList.get(position).item.user != null) {
                                        comment_user_image = commentMatchList.get(position).item.user.photos.medium;
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    // Built from the views' tags and texts rather than from the
                                    // model. If any tag is missing, the bean stays null and the
                                    // Intent carries null for it.
                                    contentSafetyResponseComment = new ContentSafetyResponseCommentBean(
                                            "" + position, txtComment.getTag().toString(), txtcmtUserName.getText().toString(),
                                            userImage.getTag().toString(), txtComment.getText().toString());

                                } catch (Exception e) {
                                }


                                Intent intent = new Intent(context, ContentSafetyActivity.class);
                                intent.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT);
                                intent.putExtra(Constants.CONTENT_SAFETY_QUESTION, questionItemBean);
                                intent.putExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE, contentSafetyResponse);
                                intent.putExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT, contentSafetyResponseComment);

                                feedQusResponseCommentListener.responseCommentListener(vh, position, commentMatchList, intent, "commentrate");


                            }
                        });
                        // Passes the tapped icon itself; RemoveCommentTask finds the comment row
                        // as that icon's parent.
                        ivRemove.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int position = vh.commentingUserListView.indexOfChild(view);
                                String obj_Id = matchlist.get(itemPostion).item.response.id;
                                // The comment id comes from the list at the row's index when
                                // tapped, and the object id is the parent response's id.
                                new RemoveCommentTask(vh, v, obj_Id, commentMatchList.get(position).item.id, position).execute();

                            }
                        });

                        // This first SpannedView call marks @ prefixes on whatever text is set so
                        // far; it runs again below once link spans have replaced the text.
                        SpannedView sp = new SpannedView((Activity) context, txtComment);
                        sp.setClickableStringPrefix("@", getContext().getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);
                        try {
                            // An empty or null comment leaves the row as built and moves to the
                            // next comment.
                            if (commentMatchList.get(i).item.comment == null || commentMatchList.get(i).item.comment.equals("")) {
                                continue;
                            }
                            txtComment.setText("" + commentMatchList.get(i).item.comment);

                            try {
                                SpannableString text2;
                                text2 = new SpannableString(txtComment.getText().toString());
                                indexes = new ArrayList<IndexBean>();
                                String givenStr = (txtComment.getText().toString());
                                indexes = findindexes(givenStr, StringUtils.getURLFromString(givenStr));
                                PrintLog.debug("grace", "" + StringUtils.getURLFromString(givenStr));
                                for (int j = 0; j < indexes.size(); j++) {
                                    System.out.print("\nindexes are" + indexes.get(j).getStart() + " " + indexes.get(j).getEnd());
                                    text2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), indexes.get(j).getStart(), indexes.get(j).getEnd(), 0);
                                    text2.setSpan(new MyClickableSpan(txtComment.getText().toString().substring(indexes.get(j).getStart(), indexes.get(j).getEnd())), indexes.get(j).getStart(),
                                            indexes.get(j).getEnd(), 0);
                                    txtComment.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
                                }
                                txtComment.setText(text2, BufferType.SPANNABLE);
                            } catch (Exception e) {

                            }
                            SpannedView sp1 = new SpannedView((Activity) context, txtComment);
                            try {
                                sp1.setClickableStringPrefix("@", getContext().getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);
                                // Each continue skips the setText("") at the end of this row. That
                                // line is reached only when the @ marking or something earlier in
                                // this try throws.
                                continue;
                            } catch (Exception e) {

                            }
                        } catch (Exception e) {
                        }
                        // Blanks the comment text of this row only after an exception in the block
                        // above.
                        txtComment.setText("");
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
                // A failure before the rows are built lands here. A failure within one row skips
                // only the rest of that row.
                PrintLog.debug("clist", "question excep" + e);
            }

        }
    }

    /**
     * Picks the response's type for the rating and compose screens and stores the bean in
     * contentSafetyResponse. It reads matchlist at pos; the vh and matches arguments are not read.
     */
    private void createResponseBean(ViewHolder vh, QuestionResponseParser.Match matches, int pos) {

        String type = "", respuserName = "", respuserImage = "";

        // A missing user, or any failure while reading the name, falls back to the anonymous
        // string; the avatar URL then stays "".
        try {
            if (matchlist.get(pos).item.response.user != null) {

                respuserName = matchlist.get(pos).item.response.user.username;
                respuserImage = matchlist.get(pos).item.response.user.photos.medium;
            } else {
                respuserName = context.getResources().getString(R.string.anonymous);
            }
        } catch (Exception e) {
            respuserName = context.getResources().getString(R.string.anonymous);
        }

        // The type is chosen in order: text with no attachments is "text"; with an attachment, the
        // first photo decides between "image" and "gif", otherwise the first link decides between
        // "link" and "youtube". Any exception, such as an empty photo list, leaves the field as it
        // was.
        try {
            if (matchlist.get(pos).item.response.text != null && !matchlist.get(pos).item.response.text.equals("")
                    && matchlist.get(pos).item.response.attachments == null) {
                type = "text";
                contentSafetyResponse = new ContentSafetyResponseBean(
                        "", type, respuserName, respuserImage, matchlist.get(pos).item.response.created, matchlist.get(pos).item.response.commentCount + "",
                        matchlist.get(pos).item.response.smileCount + "", matchlist.get(pos).item.response.rating,
                        matchlist.get(pos).item.response.id, matchlist.get(pos).item.response.text, "", "", "", "", "", "", "", "", "",
                        matchlist.get(pos).item.response.hidden);

            } else if (matchlist.get(pos).item.response.text != null && !matchlist.get(pos).item.response.text.equals("")) {

                // With text and an attachment that has neither photos nor links, no branch
                // assigns, and the earlier bean stays.
                if (matchlist.get(pos).item.response.attachments != null) {
                    if (matchlist.get(pos).item.response.attachments.photos != null) {
                        // "image" when the medium URL does not end in .gif; "gif" when it does and
                        // the full URL also ends in .gif. If only the medium URL ends in .gif, no
                        // bean is built.
                        if (!matchlist.get(pos).item.response.attachments.photos.get(0).medium.endsWith(".gif")) {
                            type = "image";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    pos + "", type, respuserName, respuserImage,
                                    matchlist.get(pos).item.response.created, matchlist.get(pos).item.response.commentCount + "",
                                    matchlist.get(pos).item.response.smileCount + "", matchlist.get(pos).item.response.rating,
                                    matchlist.get(pos).item.response.id,
                                    matchlist.get(pos).item.response.text, matchlist.get(pos).item.response.attachments.photos.get(0).medium,
                                    "", "", "", "", "", "", "",
                                    matchlist.get(pos).item.response.attachments.photos.get(0).medium, matchlist.get(pos).item.response.hidden);

                        } else if (matchlist.get(pos).item.response.attachments.photos.get(0).full.endsWith(".gif")) {
                            type = "gif";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    pos + "", type, respuserName, respuserImage,
                                    matchlist.get(pos).item.response.created, matchlist.get(pos).item.response.commentCount + "",
                                    matchlist.get(pos).item.response.smileCount + "", matchlist.get(pos).item.response.rating,
                                    matchlist.get(pos).item.response.id, matchlist.get(pos).item.response.text,
                                    "", matchlist.get(pos).item.response.attachments.photos.get(0).full,
                                    "", "", "", "", "", "", "", matchlist.get(pos).item.response.hidden);
                        }

                    } else if (matchlist.get(pos).item.response.attachments.links != null) {

                        // A link with a null or empty youtube_id counts as a plain link, which
                        // carries title, description, domain and image; otherwise it is a video.
                        if (matchlist.get(pos).item.response.attachments.links.get(0).youtube_id == null
                                || matchlist.get(pos).item.response.attachments.links.get(0).youtube_id.equals("")) {
                            type = "link";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    pos + "", type, respuserName, respuserImage,
                                    matchlist.get(pos).item.response.created, matchlist.get(pos).item.response.commentCount + "",
                                    matchlist.get(pos).item.response.smileCount + "", matchlist.get(pos).item.response.rating,
                                    matchlist.get(pos).item.response.id,
                                    matchlist.get(pos).item.response.text, "",
                                    "", "", "", matchlist.get(pos).item.response.attachments.links.get(0).title, matchlist.get(pos).item.response.attachments.links.get(0).description, matchlist.get(pos).item.response.attachments.links.get(0).domain, matchlist.get(pos).item.response.attachments.links.get(0).image, "", matchlist.get(pos).item.response.hidden);

                        } else if (matchlist.get(pos).item.response.attachments.links.get(0).youtube_id != null
                                && !matchlist.get(pos).item.response.attachments.links.get(0).youtube_id.equals("")) {
                            type = "youtube";
                            // The video URL is YoutubeUrl plus the id, so an id abc123 gives a URL
                            // ending in "?v=abc123".
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    pos + "", type, respuserName, respuserImage,
                                    matchlist.get(pos).item.response.created, matchlist.get(pos).item.response.commentCount + "",
                                    matchlist.get(pos).item.response.smileCount + "", matchlist.get(pos).item.response.rating,
                                    matchlist.get(pos).item.response.id,
                                    matchlist.get(pos).item.response.text, "", "",
                                    YoutubeUrl + matchlist.get(pos).item.response.attachments.links.get(0).youtube_id,
                                    matchlist.get(pos).item.response.attachments.links.get(0).image, "", "", "", "", "", matchlist.get(pos).item.response.hidden);

                        }
                    }
                }

            } else if (matchlist.get(pos).item.response.text == null || matchlist.get(pos).item.response.text.equals("")) {
                // A textless response first gets a "text" bean, and an attachment below replaces
                // it. A textless response with attachments but no photos or links therefore stays
                // "text".
                type = "text";
                contentSafetyResponse = new ContentSafetyResponseBean(
                        "", type, respuserName, respuserImage, matchlist.get(pos).item.response.created, matchlist.get(pos).item.response.commentCount + "",
                        matchlist.get(pos).item.response.smileCount + "", matchlist.get(pos).item.response.rating,
                        matchlist.get(pos).item.response.id, "", "", "", "", "", "", "", "", "", "", matchlist.get(pos).item.response.hidden);

                // Same photo and link rules as the branch with text, but the text slot is "".
                if (matchlist.get(pos).item.response.attachments != null) {
                    if (matchlist.get(pos).item.response.attachments.photos != null) {
                        if (!matchlist.get(pos).item.response.attachments.photos.get(0).medium.endsWith(".gif")) {
                            type = "image";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    pos + "", type, respuserName, respuserImage,
                                    matchlist.get(pos).item.response.created, matchlist.get(pos).item.response.commentCount + "",
                                    matchlist.get(pos).item.response.smileCount + "", matchlist.get(pos).item.response.rating,
                                    matchlist.get(pos).item.response.id, "",
                                    matchlist.get(pos).item.response.attachments.photos.get(0).medium, "", "", "", "", "", "", "", "", matchlist.get(pos).item.response.hidden);

                        } else if (matchlist.get(pos).item.response.attachments.photos.get(0).full.endsWith(".gif")) {
                            type = "gif";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    pos + "", type, respuserName, respuserImage,
                                    matchlist.get(pos).item.response.created, matchlist.get(pos).item.response.commentCount + "",
                                    matchlist.get(pos).item.response.smileCount + "", matchlist.get(pos).item.response.rating,
                                    matchlist.get(pos).item.response.id, "", "",
                                    matchlist.get(pos).item.response.attachments.photos.get(0).full, "", "", "", "", "", "", "", matchlist.get(pos).item.response.hidden);
                        }

                    } else if (matchlist.get(pos).item.response.attachments.links != null) {

                        if (matchlist.get(pos).item.response.attachments.links.get(0).youtube_id == null
                                || matchlist.get(pos).item.response.attachments.links.get(0).youtube_id.equals("")) {
                            type = "link";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    pos + "", type, respuserName, respuserImage,
                                    matchlist.get(pos).item.response.created, matchlist.get(pos).item.response.commentCount + "",
                                    matchlist.get(pos).item.response.smileCount + "", matchlist.get(pos).item.response.rating,
                                    matchlist.get(pos).item.response.id,
                                    "", "", "", "", "", matchlist.get(pos).item.response.attachments.links.get(0).title, matchlist.get(pos).item.response.attachments.links.get(0).description, matchlist.get(pos).item.response.attachments.links.get(0).domain, matchlist.get(pos).item.response.attachments.links.get(0).image, "", matchlist.get(pos).item.response.hidden);

                        } else if (matchlist.get(pos).item.response.attachments.links.get(0).youtube_id != null
                                && !matchlist.get(pos).item.response.attachments.links.get(0).youtube_id.equals("")) {
                            type = "youtube";
                            contentSafetyResponse = new ContentSafetyResponseBean(
                                    pos + "", type, respuserName, respuserImage,
                                    matchlist.get(pos).item.response.created, matchlist.get(pos).item.response.commentCount + "",
                                    matchlist.get(pos).item.response.smileCount + "", matchlist.get(pos).item.response.rating,
                                    matchlist.get(pos).item.response.id,
                                    "", "", "", YoutubeUrl + matchlist.get(pos).item.response.attachments.links.get(0).youtube_id,
                                    matchlist.get(pos).item.response.attachments.links.get(0).image, "", "", "", "", "", matchlist.get(pos).item.response.hidden);

                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies a new rating to one comment that is already drawn: pos is its index in both
     * commentMatchList and the holder's nested layout. Failures, such as a pos past the end, are
     * logged and leave the rest unchanged.
     */
    public void updateCommentItem(ViewHolder vh, ArrayList<CommentsOfResponseParser.Match> commentMatchList, int pos, String contentrate) {
        try {
            // The model is updated first, so a later redraw from this list shows the new rating
            // even if the view updates below throw.
            commentMatchList.get(pos).item.rating = contentrate;
            if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
                if (contentrate.equalsIgnoreCase("black")
                        || contentrate.equalsIgnoreCase("red")) {
                    commentMatchList.get(pos).item.comment = context.getResources().getString(R.string.poll_black_txt);
                    // The row's root is cast to RelativeLayout and its first child to
                    // LinearLayout, and that LinearLayout's second child is taken as the comment
                    // text. This depends on comments_listitem keeping that nesting.
                    final LinearLayout ll1 = (LinearLayout) ((RelativeLayout) vh.commentingUserListView.getChildAt(pos)).getChildAt(0);
                    ((SSTextView) (ll1).getChildAt(1)).setText(context.getResources().getString(R.string.poll_black_txt));
                }
            } else if (contentrate.equalsIgnoreCase("black")) {
                commentMatchList.get(pos).item.comment = context.getResources().getString(R.string.poll_black_txt);
                final LinearLayout ll1 = (LinearLayout) ((RelativeLayout) vh.commentingUserListView.getChildAt(pos)).getChildAt(0);
                ((SSTextView) (ll1).getChildAt(1)).setText(context.getResources().getString(R.string.poll_black_txt));
            }

            // Only "red" and "black" change the icon; child 2 of the row is taken as the rating
            // icon. Other ratings leave the icon as it was drawn.
            if (contentrate.equalsIgnoreCase("red")) {
                ((ImageView) ((RelativeLayout) vh.commentingUserListView.getChildAt(pos)).getChildAt(2)).setBackgroundResource(R.drawable.red_content_rate);
            } else if (contentrate.equalsIgnoreCase("black")) {
                ((ImageView) ((RelativeLayout) vh.commentingUserListView.getChildAt(pos)).getChildAt(2)).setBackgroundResource(R.drawable.black_content_rate);

            }
        } catch (Exception e) {

            PrintLog.debug("qadapter", "Exception poll text:" + e);
        }
    }

    /**
     * Deletes one comment on the server and, on success, removes its view and its list entry from
     * the row that holds it.
     */
    private class RemoveCommentTask extends AsyncTask<String, Void, String> {
        String objId, commentId;
        int position;
        ViewHolder vh;
        View view;

        /**
         * position is only logged; the row to remove is found again from the view once the request
         * ends.
         */
        public RemoveCommentTask(ViewHolder vh, View view, String objId, String commentId, int position) {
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

        /**
         * Posts the comment id, the parent response id and the type "response" to the
         * comments_remove capability URL.
         */
        @Override
        protected String doInBackground(String... params) {
            String response = "";

            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("comment_id", commentId));
            valuePairs.add(new BasicNameValuePair("object_id", objId));
            valuePairs.add(new BasicNameValuePair("type", "response"));
            response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.comments_remove, valuePairs);

            // A null body becomes "", so onPostExecute's JSON parse throws and the comment stays.
            if (response == null) {
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the holder's list and layout can be changed here.
            super.onPostExecute(result);
            if (result != null) {
                try {
                    PrintLog.debug("removecomment", "position" + position);
                    // Only a "success" status removes the comment: a failed request ("") throws
                    // here and a refusal has another status, so either leaves it in place.
                    if (new JSONObject(result).getString("status").equals("success")) {
                        // The tapped remove icon's parent is the comment row, so removing the
                        // parent, with the row's entry in the row's list, removes the comment.
                        View row = (View) view.getParent();
                        // The index is taken while the row is still in the layout, which is why
                        // the list entry is removed before the view. The other comments' indexes
                        // then stay in line with their views.
                        vh.commentMatchList.remove(vh.commentingUserListView.indexOfChild(row));
                        vh.commentingUserListView.removeView(row);
                    }
                } catch (Exception e) {
                    PrintLog.debug("removecomment", "excep" + e);
                }
            }
        }
    }
}
