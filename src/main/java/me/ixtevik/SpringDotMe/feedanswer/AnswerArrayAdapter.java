/*
 * Binds a feed of answer items to list rows. getView reuses a recycled row only when its item_pos
 * tag names the same layout. Answered rows are filled by the top, middle, middle2 and bottom
 * helpers, in that order. Click handlers start profile, full-image, response-list, compose and
 * content-safety screens; before each launch the Create*Bean methods rebuild beans in shared
 * fields, which the handler reads straight after. Comments of a response are fetched by
 * getCommentsOfResponseTask and drawn into the row's comment container, while the fetched list and
 * next-page URL live in adapter fields shared by every row. Video lookups and swipe gestures
 * record the row they act on in a field (viewh, viewVh) before their asynchronous callbacks fire.
 */
package me.ixtevik.SpringDotMe.feedanswer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import com.common.http.Get_HttpClient;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.CommentSmileListener;
import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;
import me.ixtevik.SpringDotMe.Response.PostCommentofResponseActivity;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseCommentBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ProfileResponseBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.getsturedetect.MyGestureDetector;
import me.ixtevik.SpringDotMe.getsturedetect.SwipeListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.meuserAnswers.AnsProfilecommentActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;
import me.ixtevik.SpringDotMe.views.SpannedView;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubeCompleteListener;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubePageStreamUriGetter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the answer feed. Each item is drawn by the layout for its type: "answered" items use
 * ViewHolder, "response-smile" items SmileViewHolder and "profile-photo" items ProfileViewHolder.
 * Any other type yields an empty view. It is also the YouTubeCompleteListener for the inline video
 * player, so stream lookups report back through oncompleTask.
 */
@SuppressLint("DefaultLocale")
public class AnswerArrayAdapter extends ArrayAdapter<AnswerParser.Matches>
		implements YouTubeCompleteListener {
	/**
	 * Log tag for the item-type traces written in getView.
	 */
	private String TAG = "AnswerArrayAdapter";
	private LayoutInflater mInflater;
	private SmileListener smileListener;
	private CommentListener commentListener;
	private ArrayList<AnswerParser.Matches> matchesList;
	private Context context;
	/**
	 * Item of the most recent getView call. It is overwritten on every bind, so click handlers use
	 * their own captured parameter instead of this field.
	 */
	private AnswerParser.Matches matches;
	/**
	 * Scratch copy of the tapped item's smile flag, read and branched on inside the smile click
	 * handlers of answer, profile and comment rows.
	 */
	private boolean hasSmiled;
	private UserPrefrence userPreference;
	/**
	 * Loop index shared by the URL-span loops in setMiddle2LayoutValues and setLayoutValues; the
	 * comment rows use their own index j instead.
	 */
	private int i;
	/**
	 * Start and end offsets of the URLs found in the text being bound, rebuilt by findindexes
	 * before each span loop.
	 */
	private ArrayList<IndexBean> indexes;
	private CommentSmileListener commentSmileListener;
	private AnswerFragments answerFragment;
	private ContentRateListener contentRateListener;
	private FeedAnsResponseCommentListener feedAnsResponseCommentListener;
	/**
	 * Parsed body of the most recent comment fetch. It is written on the background thread and
	 * read in onPostExecute for hasMore, so it reflects whichever fetch finished parsing last.
	 */
	private CommentsOfResponseParser commentsOfResponseParser;
	/**
	 * Holder of the row whose play icon was last tapped; oncompleTask plays into this holder or
	 * resets its overlays.
	 */
	ViewHolder viewh;
	/**
	 * Prefix joined with a link's youtube_id to form the watch page URL. It is used both for
	 * stream lookups and for the youtube content-safety beans.
	 */
	private String YoutubeUrl = "https://www.youtube.com/watch?v=";
	/**
	 * Getter made on the last play tap that had no cached stream. oncompleTask plays only while
	 * this is non-null, so dropping it on bind keeps a lookup that is still running from starting
	 * playback.
	 */
	private YouTubePageStreamUriGetter youTubePageStreamUriGetter;
	/**
	 * SrcPath caches the stream URL from the last successful lookup and is cleared whenever a
	 * video row is bound. loadMoreUrl holds the next page URL of the last comments fetch,
	 * whichever row made it. srcVideoUrl is the watch page URL of the last lookup and
	 * loadMoreResponseId the response of the last comments fetch.
	 */
	private String SrcPath = "", loadMoreUrl, srcVideoUrl = "", loadMoreResponseId;
	/**
	 * Playback position, stored when a tap on the video area pauses playback and reset to 0 on
	 * bind and on completion.
	 */
	private int stopPosition = 0;
	/**
	 * Beans rebuilt by CreateQuestionBean, CreateResponseBean and createProfileResponseBean. Each
	 * build overwrites the field, so callers put the bean into an intent right after building it,
	 * before another row's click can replace it.
	 */
	ContentSafetyBean contentSafetyBean = null;
	ContentSafetyResponseBean contentSafetyResponse = null;
	ProfileResponseBean profileResponseBean = null;
	/**
	 * Times from SystemClock.elapsedRealtime for one-second tap guards: mLastClickTime is shared
	 * by both rating badges, mLastcommentclick guards the plain comment button and mLastCmntclick
	 * the compose span.
	 */
	private long mLastClickTime = 0, mLastcommentclick = 0, mLastCmntclick = 0;
	/**
	 * Comments shown for the last fetched response, held in display order, which is the reverse of
	 * fetch order. The comment smile and rating handlers index into it by row position.
	 */
	private ArrayList<CommentsOfResponseParser.Match> commentMatchList;
	/**
	 * Built in two steps in setLayoutValues: first the response author's name, then the whole
	 * "Smiled at ..." sentence.
	 */
	private String smileText;
	/**
	 * The row of the last touch that reached a gesture listener; the swipe listener opens screens
	 * for these values.
	 */
	private AnswerParser.Matches commonMatches;
	/**
	 * Usable content width in pixels, the screen width less 28dp. The GIF markup sizes its image
	 * as a fraction of it.
	 */
	private int width;
	/**
	 * Screen density in dpi, compared with DENSITY_XXHIGH to pick the divisor for the GIF width.
	 */
	private int density;
	private int commonPosition;
	/**
	 * Recreated on each answered-row bind. Touch listeners read the detector from the field at
	 * touch time, so every row forwards to the detector made on the latest bind.
	 */
	MyGestureDetector detect;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * Holder of the last touched answered row, read by the swipe listener together with
	 * commonPosition and commonMatches.
	 */
	private ViewHolder viewVh;

	// constructor
	public AnswerArrayAdapter(Context context,
			ArrayList<AnswerParser.Matches> objects, SmileListener smileListener,
			CommentListener commentListener, AnswerFragments answerfragment,
			ContentRateListener contentRateListener, FeedAnsResponseCommentListener feedAnsResponseCommentListener, CommentSmileListener commentSmileListener) {
		// Passes 0 as the layout resource to ArrayAdapter, because getView inflates its own layout
		// for each item type and never uses the superclass view code.
		super(context, 0, objects);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.smileListener = smileListener;
		this.commentListener = commentListener;
		this.matchesList = objects;
		this.answerFragment = answerfragment;
		this.contentRateListener = contentRateListener;
		this.feedAnsResponseCommentListener = feedAnsResponseCommentListener;
		userPreference = new UserPrefrence(context);
		this.commentSmileListener = commentSmileListener;
		// For example, on a screen 1080 pixels wide where 28dp converts to 84 pixels, width is
		// 996.
		width = DimensionUtils.getScreenWidth(context) - DimensionUtils.getPixelFromDp(getContext(), 28);
		density = getContext().getResources().getDisplayMetrics().densityDpi;
		PrintLog.debug("AnsAdapter", "width" + width);
		PrintLog.debug("AnsAdapter", "density" + density);
	}

	// constructor
	public AnswerArrayAdapter(Context context, AnswerParser.Matches[] objects) {
		// This constructor sets only context, inflater and width. The listener fields, matchesList
		// and userPreference stay null, and density stays 0, so the DENSITY_XXHIGH test never
		// matches.
		super(context, 0, objects);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		width = DimensionUtils.getScreenWidth(context) - DimensionUtils.getPixelFromDp(getContext(), 28);
	}

	// to set the question layout values
	private void setTopLayoutValues(final ViewHolder vh,
			final AnswerParser.Matches matches, final int pos) {
		// Top layout values
        try {
			// The progress bar is shown first and hidden in both Picasso callbacks. A null user or
			// photos object throws before into() runs, and the catch hides the bar and shows the
			// default photo.
			vh.pbarUser.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(matches.item.question.user.photos.medium)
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
			vh.ivUserImage.setImageResource(R.drawable.default_userphoto);
		}
		// open the user's profile on image click
		vh.ivUserImage.setOnClickListener(new View.OnClickListener() {

			// The name shown in the row decides the target: a case-insensitive match with the
			// logged-in user's name opens the own-profile screen; any other name needs a network
			// connection and opens the other-user screen on its answer tab.
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
						"Feeds-Answer-userImage clickaction",
						"Feeds-Answer-userImage");
				if (vh.txtUserName.getText().toString()
						.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
					Intent intent = new Intent(context, MeUserActivity.class);
					intent.putExtra("where", "main");
					context.startActivity(intent);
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
		});
		// user name
		try {
			// A missing user, a null or empty username, or any exception while reading it all end
			// with the anonymous label and the anonymous avatar.
			if (matches.item.question.user != null
					&& !matches.item.question.user.equals("")) {
				if (matches.item.question.user.username != null
						&& !matches.item.question.user.username.equals("")) {
					vh.txtUserName.setText(""
							+ matches.item.question.user.username);
				} else {
					vh.txtUserName.setText(getContext().getResources()
							.getString(R.string.anonymous));
					vh.ivUserImage.setImageResource(R.drawable.user_anon);
				}
			} else {
				vh.txtUserName.setText(getContext().getResources().getString(
						R.string.anonymous));
				vh.ivUserImage.setImageResource(R.drawable.user_anon);
			}
		} catch (Exception e) {
			vh.txtUserName.setText(getContext().getResources().getString(
					R.string.anonymous));
			vh.ivUserImage.setImageResource(R.drawable.user_anon);
		}

		// Same routing as the avatar click, so the picture and the name lead to the same screen.
		vh.txtUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
						"Feeds-Answer-userName clickaction",
						"Feeds-Answer-userName");
				if (vh.txtUserName.getText()
						.toString()
						.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
					Intent intent = new Intent(context, MeUserActivity.class);
					intent.putExtra("where", "main");
					context.startActivity(intent);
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
		});
		// content rating of the question
		vh.ivOnline.setVisibility(View.VISIBLE);

		// Maps the rating string to a badge: "yellow", "red" and "black" get their own drawables
		// and any other value gets green. A null rating throws on equals and the catch also falls
		// back to green.
		try {
			if (matches.item.question.rating.equals("yellow")) {
				vh.ivOnline
						.setBackgroundResource(R.drawable.yellow_content_rate);

			} else if (matches.item.question.rating.equals("red")) {
				vh.ivOnline
						.setBackgroundResource(R.drawable.red_content_rate);
			} else if (matches.item.question.rating.equals("black")) {
				vh.ivOnline
						.setBackgroundResource(R.drawable.black_content_rate);
			} else {
				vh.ivOnline
						.setBackgroundResource(R.drawable.green_content_rate);
			}
		} catch (Exception e) {
			vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
		}

		vh.ivOnline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps within 1000 ms of the last accepted rating tap are dropped. With an
				// accepted tap at 5000 ms, a tap at 5600 ms does nothing and one at 6100 ms goes
				// through. Both rating badges share mLastClickTime, so a tap on one also blocks
				// the other.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
				} else {
					mLastClickTime = SystemClock.elapsedRealtime();
					GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
							"Feeds-Answer-Rate clickaction",
							"Feeds-Answer-Rate");
					// The task does no background work; building the question bean and handing the
					// intent over happen in its onPostExecute on the main thread.
					new AssignBundleTask(vh, matches, pos).execute();

				}
			}
		});
		// response online image

		vh.ivrespOnline.setVisibility(View.VISIBLE);

		// Same mapping and green fallback as the question badge, applied to the response rating.
		try {
			if (matches.item.response.rating.equals("yellow")) {
				vh.ivrespOnline
						.setBackgroundResource(R.drawable.yellow_content_rate);

			} else if (matches.item.response.rating.equals("red")) {
				vh.ivrespOnline
						.setBackgroundResource(R.drawable.red_content_rate);
			} else if (matches.item.response.rating.equals("black")) {
				vh.ivrespOnline
						.setBackgroundResource(R.drawable.black_content_rate);
			} else {
				vh.ivrespOnline
						.setBackgroundResource(R.drawable.green_content_rate);
			}
		} catch (Exception e) {
			vh.ivrespOnline.setBackgroundResource(R.drawable.green_content_rate);
		}
		// report the response content
		vh.ivrespOnline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
						"Feeds-Answer-ResponseRate clickaction",
						"Feeds-Answer-ResponseRate");
				// Shares mLastClickTime with the question badge, so a tap on either badge blocks
				// both for one second.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
				} else {
					mLastClickTime = SystemClock.elapsedRealtime();
					// Question bean
					// Response bean
					CreateQuestionBean(pos, vh, matches);
					// Both beans are built into the shared fields before the intent reads them.
					// The intent goes to contentRateListener with the RESPONSE kind and the item,
					// and that listener decides how to start it; nothing is started here.
					CreateResponseBean(pos, vh, matches);
					Intent intent = new Intent(context, ContentSafetyActivity.class);
					intent.putExtra(Constants.CONTENT_SAFETY_TYPE,
							Constants.CONTENT_SAFETY_QUESTION_RESPONSE);
					intent.putExtra(Constants.CONTENT_SAFETY_QUESTION,
							contentSafetyBean);
					intent.putExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE,
							contentSafetyResponse);

					contentRateListener.contentListener(
                            Constants.RESPONSE, matches, intent);
				}

			}
		});
		// to set time
		try {
			// A missing or unparsable created value leaves the time empty instead of failing the
			// bind.
			vh.txtCommentTime.setText(TimeUtils
					.converToTime(matches.item.response.created));
		} catch (Exception e) {
			vh.txtCommentTime.setText("");
		}
		// to set the replied count
		
		try {
			// A count of 1 gives "1 " plus the lowercased reply string, 0 hides the view, and
			// anything else, such as 5, gives "5 " plus the lowercased replies string.
			// setMiddleLayoutValues runs after this and hides the view again for hidden questions.
			if (matchesList.get(pos).item.question.responseCount == 1) {
				vh.txtReplies.setText(matchesList.get(pos).item.question.responseCount
						+ " "
						+ getContext().getResources().getString(R.string.reply)
								.toLowerCase());
				vh.txtReplies.setVisibility(View.VISIBLE);

			} else if (matchesList.get(pos).item.question.responseCount == 0) {
				vh.txtReplies.setVisibility(View.GONE);
			} else {
				vh.txtReplies.setText(matchesList.get(pos).item.question.responseCount
						+ " "
						+ getContext().getResources()
								.getString(R.string.replies).toLowerCase());
				vh.txtReplies.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			vh.txtReplies.setText("");
			vh.txtReplies.setVisibility(View.GONE);
		}
		// to set smilecount
		try {
			// Same rule for smiles: 0 hides the view, 1 uses the singular string and larger counts
			// the plural, both lowercased. A read failure hides the view.
			if (matchesList.get(pos).item.question.smileCount == 0) {
				vh.txtSmiles.setVisibility(View.GONE);

			} else if (matchesList.get(pos).item.question.smileCount == 1) {
				vh.txtSmiles.setVisibility(View.VISIBLE);
				vh.txtSmiles
						.setText(matchesList.get(pos).item.question.smileCount
								+ " "
								+ getContext().getResources().getString(
										R.string.smile).toLowerCase());
			} else {

				vh.txtSmiles.setVisibility(View.VISIBLE);
				vh.txtSmiles
						.setText(matchesList.get(pos).item.question.smileCount
								+ " "
								+ getContext().getResources().getString(
										R.string.smiles).toLowerCase());
			}
		} catch (Exception e) {
			vh.txtSmiles.setVisibility(View.GONE);
		}

		// The more/less toggle of this layout is always hidden.
		vh.txtMoreLess.setVisibility(View.GONE);

	}

	// to set the middle values of the listitem
	private void setMiddleLayoutValues(final ViewHolder vh,
			final AnswerParser.Matches matches, final int position) {
		
		// A fresh detector and touch listener are made on each bind and stored in fields. Each
		// listener records its own row into viewVh, commonPosition and commonMatches before
		// forwarding the event, so the swipe callback acts on the row that was touched.
		detect = new MyGestureDetector(context, listener);
		gestureDetector = new GestureDetector(context, detect);


		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				viewVh = vh;
				commonPosition = position;
				commonMatches = matches;
				return gestureDetector.onTouchEvent(event);
			}
		};
		// One listener on the root and on the question's child views lets a swipe or tap anywhere
		// over the question reach the detector, even over the image or WebView.
		vh.rootView.setOnTouchListener(gestureListener);
		vh.feedLayoutMiddle.setOnTouchListener(gestureListener);
		vh.ivContent.setOnTouchListener(gestureListener);
		vh.wvContent.setOnTouchListener(gestureListener);
		vh.txtStatus.setOnTouchListener(gestureListener);
		vh.videoImageView.setOnTouchListener(gestureListener);
		vh.txtAnswer.setOnTouchListener(gestureListener);

		// Tapping the response image opens the list of responses for the question, after a network
		// check.
		vh.respivContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					gotoResponseListPage(position, vh, matches);
				}
			}
		});

        // The response GIF sits in a WebView, so taps are caught here. ACTION_UP opens the full
        // GIF, and returning true for every event keeps the WebView from scrolling or handling
        // links itself.
        vh.respwvContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(context, FullImageActivity.class);
					intent.putExtra("image_path", matches.item.response.attachments.photos.get(0).full);
                    intent.putExtra("imageType", "gif");
                    context.startActivity(intent);
                }
                event.getAction();
                return true;
            }
        });

		// The request label follows isFollowing; when the user object is missing, the exception
		// hides the button instead.
		try {
			if (matches.item.question.user.isFollowing) {
				vh.btnRequest.setText(getContext().getResources().getString(R.string.requested));
			} else {
				vh.btnRequest.setText(getContext().getResources().getString(R.string.Request));
			}

		} catch (Exception e) {
			vh.btnRequest.setVisibility(View.GONE);
		}
		// Question text is trimmed and the view is handed to SpannedView with the "@" prefix and
		// MeOtherActivity as target; null or empty text hides the view.
		try {
			if (matches.item.question.text != null
					&& !matches.item.question.text.equals("")) {
				vh.txtStatus.setText("" + matches.item.question.text.trim());

				vh.txtStatus.setVisibility(View.VISIBLE);
				SpannedView sp = new SpannedView((Activity) context, vh.txtStatus);
				sp.setClickableStringPrefix("@",
						getContext().getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);
			} else {
				vh.txtStatus.setVisibility(View.GONE);
			}

			// A hidden question shows the protected message built with the asker's username, shows
			// the request button, hides the reply count and disables the text. Otherwise the reply
			// count shows only when it is non-zero, overriding what setTopLayoutValues chose.
			if (matches.item.question.hidden) {
				vh.txtStatus.setText(context.getResources()
						.getString(R.string.protected_questions, matches.item.question.user.username));
				vh.txtStatus.setVisibility(View.VISIBLE);
				vh.btnRequest.setVisibility(View.VISIBLE);
				vh.txtReplies.setVisibility(View.GONE);
				vh.txtStatus.setEnabled(false);
			} else {
				vh.btnRequest.setVisibility(View.GONE);
				vh.txtReplies.setVisibility(matches.item.question.responseCount == 0 ? View.GONE : View.VISIBLE);
				vh.txtStatus.setEnabled(true);
			}


		} catch (Exception e) {
			// A null question or user lands here and hides both the text and the request button.
			vh.txtStatus.setVisibility(View.GONE);
			vh.btnRequest.setVisibility(View.GONE);
		}

		// The button toggles by its current label: the Request string switches to the requested
		// string and asks the fragment to follow, and the reverse unfollows. The label changes at
		// once, before the follow call has any result, and any other label does nothing.
		vh.btnRequest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vh.btnRequest.getText()
						.toString()
						.equalsIgnoreCase(
								getContext().getResources().getString(R.string.Request))) {
					vh.btnRequest.setText(getContext().getResources().getString(
							R.string.requested));
					answerFragment.follow("follow", matches.item.question.user.username);
				} else if (vh.btnRequest
						.getText()
						.toString()
						.equalsIgnoreCase(
								getContext().getResources().getString(
										R.string.requested))) {
					vh.btnRequest.setText(getContext().getResources().getString(R.string.Request));
					answerFragment
							.follow("unfollow", matches.item.question.user.username);
				}
			}
		});

		// Same label rule and toggle for the response author, wired to responsebtnRequest and the
		// response user's name.
		try {
			if (matches.item.response.user.isFollowing) {
				vh.responsebtnRequest.setText(getContext().getResources().getString(R.string.requested));
			} else {
				vh.responsebtnRequest.setText(getContext().getResources().getString(R.string.Request));
			}

		} catch (Exception e) {
			vh.responsebtnRequest.setVisibility(View.GONE);
		}
		vh.responsebtnRequest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vh.responsebtnRequest
						.getText()
						.toString()
						.equalsIgnoreCase(
								getContext().getResources().getString(R.string.Request))) {
					vh.responsebtnRequest.setText(getContext().getResources().getString(
							R.string.requested));
					answerFragment.follow("follow", matches.item.response.user.username);
				} else if (vh.responsebtnRequest
						.getText()
						.toString()
						.equalsIgnoreCase(
								getContext().getResources().getString(
										R.string.requested))) {
					vh.responsebtnRequest.setText(getContext().getResources().getString(R.string.Request));
					answerFragment
							.follow("unfollow", matches.item.response.user
									.username);
				}
			}
		});

		// A recycled row may still show another item's media, so every media area is hidden first
		// and at most one branch below shows its own.
		vh.wvContent.setVisibility(View.GONE);
		vh.ivContent.setVisibility(View.GONE);
		vh.linkLayout.setVisibility(View.GONE);
		vh.videoLayout.setVisibility(View.GONE);
		try {
			// A first photo whose full URL ends in .gif leaves this try doing nothing, so the GIF
			// try below handles it. Null attachments, null photos or an empty list throw here, and
			// the catch hides the image.
			if(matches.item.question.attachments.photos.get(0).full.endsWith(".gif")){

			}else {
				vh.pBarContent.setVisibility(View.VISIBLE);
				vh.ivContent.setVisibility(View.VISIBLE);
				// The image is forced to a square of Constants.SCREENWIDTH by
				// Constants.SCREENWIDTH pixels before loading, so rows keep their height while the
				// picture arrives.
				vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
				vh.ivContent.getLayoutParams().width  = Constants.SCREENWIDTH;
				Picasso.with(context)
						.load(matches.item.question.attachments.photos.get(0).full)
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
				// A plain photo ends the method, so links and videos are not looked at for this
				// row.
				return;
			}
		} catch (Exception e) {
			vh.pBarContent.setVisibility(View.GONE);
			vh.ivContent.setVisibility(View.GONE);
		}

		// The link and video handling sits in this try's catch, reached only when reading the
		// first photo throws, that is when the question has no photo. A GIF shown here skips them.
		try {
			if (matches.item.question.attachments.photos.get(0).full.endsWith(".gif")) {
				vh.pBarContent.setVisibility(View.GONE);
				vh.ivContent.setVisibility(View.GONE);
				vh.wvContent.setVisibility(View.VISIBLE);
				// JavaScript is enabled before the generated page is loaded.
				vh.wvContent.getSettings().setJavaScriptEnabled(true);
				int tempWidth;
				// At DENSITY_XXHIGH the image gets a third of width, otherwise half. With width
				// 996 that is 332 pixels at xxhigh and 498 elsewhere.
				if(density == DisplayMetrics.DENSITY_XXHIGH){
					tempWidth = width / 3;
				}else {
					tempWidth = width / 2;
				}
				// The URL is HTML-escaped before it goes into the src attribute, so a quote or
				// ampersand in it cannot end the attribute early.
				String data = "<body><center>" + "<img width=\"" + tempWidth+"\" src=\"" + TextUtils.htmlEncode(matches.item.question.attachments.photos.get(0).full) + "\" />"
						+ "</center></body></html>";
				// Clearing first keeps the previous row's page from showing while the new page
				// loads; loadData gets a null encoding.
				vh.wvContent.clearView();
				vh.wvContent.loadData(data, "text/html", null);

			}
		} catch (Exception e) {
			vh.wvContent.setVisibility(View.GONE);

			// check for link
			try {
				// A first link without a youtube_id becomes a preview card with title, description
				// and domain, and its icon shows a spinner until Picasso finishes.
				if (matches.item.question.attachments.links.get(0).youtube_id == null
						|| matches.item.question.attachments.links.get(0).youtube_id
								.equals("")) {
					vh.linkLayout.setVisibility(View.VISIBLE);
					vh.linkiconprogressbar.setVisibility(View.VISIBLE);
					vh.linkTitle.setText(matches.item.question.attachments.links
							.get(0).title);
					vh.linkDesc.setText(matches.item.question.attachments.links
							.get(0).description);
					vh.linkUrl.setText(matches.item.question.attachments.links
							.get(0).domain);
					// hide the link preview when any of its fields is empty

					if (matches.item.question.attachments.links.get(0).image
							.equals("")
							|| matches.item.question.attachments.links.get(0).url
									.equals("")
							|| matches.item.question.attachments.links.get(0).title
									.equals("")
							|| matches.item.question.attachments.links.get(0).description
									.equals("")
							|| matches.item.question.attachments.links.get(0).domain
									.equals("")) {
						// A null field throws on equals and the catch below hides the card too.
						// When this check hides the card, the icon load and click listener below
						// still run.
						vh.linkLayout.setVisibility(View.GONE);
					}

					Picasso.with(context).load(matches.item.question.attachments.links.get(0).image)
							.error(R.drawable.default_userphoto).into(vh.linkIcon, new Callback() {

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
						public void onClick(View arg0) {
							String url = matches.item.question.attachments.links
									.get(0).domain;
							if (url != null && !url.equals("")) {
								if (!url.startsWith("http")) {
									url = "http://" + url;
								}
								context.startActivity(new Intent(
										Intent.ACTION_VIEW).setData(Uri
										.parse(url)));
							}
						}
					});
					// Ends the method once a preview card is set up, so the video branch is not
					// reached.
					return;

				}
			} catch (Exception e2) {
				// Also reached when the link list is missing or empty; the video try below then
				// throws as well, and its catch hides the VideoView.
				vh.linkLayout.setVisibility(View.GONE);
				vh.linkiconprogressbar.setVisibility(View.GONE);
			}

			// Runs the video setup only for a first link with a non-empty youtube_id; other links
			// leave the row without media.
			try {
				if (matches.item.question.attachments.links.get(0).youtube_id == null
						|| matches.item.question.attachments.links.get(0).youtube_id
								.equals("")) {

				} else {
					// On a recycled row this drops what the previous video left: the stored
					// position and any getter, so a lookup still running for the old video finds
					// no getter in oncompleTask and does not play here.
					SrcPath = "";
					stopPosition = 0;
					if (youTubePageStreamUriGetter != null) {
						vh.videoLayout.setVisibility(View.GONE);
						youTubePageStreamUriGetter = null;
					}
					// A recycled VideoView may still be playing another item's video, so playback
					// stops before the thumbnail and play icon are shown.
					if (vh.videoView.isPlaying()) {
						vh.videoView.stopPlayback();
						vh.videoView.setVisibility(View.GONE);
					}
					vh.videoLayout.setVisibility(View.VISIBLE);
					vh.videoView.setVisibility(View.VISIBLE);
					vh.videoImageView.setVisibility(View.VISIBLE);
					vh.videoPlayIcon.setVisibility(View.VISIBLE);

					// The thumbnail URL has every pair of backslash characters removed before
					// loading. The callbacks hide pBarContent, not the video's own progress bar.
					Picasso.with(context)
							.load(matches.item.question.attachments.links.get(0).image.replace("\\\\", ""))
							.error(R.drawable.default_userphoto).into(vh.videoImageView, new Callback() {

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
							// Recording the holder here lets oncompleTask, which gets no view of
							// its own, play into this row.
							viewh = vh;
							// A tap while playing pauses and brings back the icon and thumbnail; a
							// tap while stopped hides them and starts or resumes the stream.
							if (vh.videoView.isPlaying()) {
								vh.videoView.pause();
								vh.videoPlayIcon.setVisibility(View.VISIBLE);
								vh.videoImageView.setVisibility(View.VISIBLE);

							} else {
								vh.videoPlayIcon.setVisibility(View.GONE);
								vh.videoImageView.setVisibility(View.GONE);

								// With no cached stream for this video, a new getter is made with
								// this adapter as its completion listener, and the result arrives
								// in oncompleTask.
								// SrcPath becomes non-empty only there, after a getter was made,
								// and binding clears both together, so the getter exists whenever
								// the else branch runs.
								String videoUrl = YoutubeUrl
										+ matches.item.question.attachments.links.get(0).youtube_id;
								if (SrcPath.equalsIgnoreCase("") || !videoUrl.equals(srcVideoUrl)) {
									srcVideoUrl = videoUrl;
									youTubePageStreamUriGetter = new YouTubePageStreamUriGetter(
											context, videoUrl,
											AnswerArrayAdapter.this, vh.videopBarContent);

								} else {
									youTubePageStreamUriGetter.startPlaying(
											SrcPath, vh.videoView, true);
								}
							}
						}
					});

					// Tapping the video area pauses a playing video and stores its position. While
					// paused, this listener does nothing, and the play icon resumes.
					vh.videoLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (vh.videoView.isPlaying()) {
								vh.videoView.pause();
								vh.videoPlayIcon.setVisibility(View.VISIBLE);
								stopPosition = vh.videoView.getCurrentPosition();

							}
						}
					});
					// Once prepared, the buffering bar is hidden and the MediaPlayer gets its own
					// prepared and info listeners, which keep the bar in step with buffering.
					vh.videoView
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mp) {
									vh.videopBarContent.setVisibility(View.GONE);
									mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

										@Override
										public void onPrepared(MediaPlayer mp) {
											vh.videopBarContent
													.setVisibility(View.GONE);
										}
									});
									mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

										@Override
										public boolean onInfo(MediaPlayer mp,
												int what, int extra) {
											// Buffering start shows the bar; buffering end and the
											// first rendered frame hide it. Returning false leaves
											// any other handling of the info event in place.
											if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
												vh.videopBarContent
														.setVisibility(View.VISIBLE);
											} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
												vh.videopBarContent
														.setVisibility(View.GONE);
											} else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
												vh.videopBarContent
														.setVisibility(View.GONE);
											}

											return false;
										}
									});
								}
							});
					// When playback ends, the thumbnail and play icon return and the stored
					// position goes back to 0.
					vh.videoView
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									vh.videopBarContent.setVisibility(View.GONE);
									vh.videoImageView.setVisibility(View.VISIBLE);
									vh.videoPlayIcon.setVisibility(View.VISIBLE);
									stopPosition = 0;

								}
							});

					// On a playback error the thumbnail and play icon return. Returning false
					// leaves the VideoView's own error handling in place.
					vh.videoView
							.setOnErrorListener(new MediaPlayer.OnErrorListener() {

								@Override
								public boolean onError(MediaPlayer mp, int what,
										int extra) {
									vh.videopBarContent.setVisibility(View.GONE);
									vh.videoImageView.setVisibility(View.VISIBLE);
									vh.videoPlayIcon.setVisibility(View.VISIBLE);
									return false;
								}
							});
				}

			} catch (Exception e2) {
				// Any failure in the video setup, including a missing or empty link list, hides
				// the VideoView.
				vh.videoView.setVisibility(View.GONE);
				PrintLog.debug("Adatper", "Youtube exception");
			}
		}
	}

	//middle2 layout values
	private void setMiddle2LayoutValues(final ViewHolder vh,
			final AnswerParser.Matches matches, final int position) {
		// Same load pattern as the question avatar, for the response author; a null user or photos
		// object ends in the default photo.
		try {
			vh.pbarAnsUser.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(matches.item.response.user.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(vh.ivAnsUserImage, new Callback() {

						@Override
						public void onSuccess() {
							vh.pbarAnsUser.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							vh.pbarAnsUser.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			vh.pbarAnsUser.setVisibility(View.GONE);
			vh.ivAnsUserImage.setImageResource(R.drawable.default_userphoto);
		}

		vh.ivAnsUserImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
						"Feeds-Answer-ResponseUserImage clickaction",
						"Feeds-Answer-ResponseUserImage");
				// A response shown under the anonymous label opens nothing; other names route like
				// the question avatar.
				if (vh.txtAnsUserName
						.getText()
						.toString()
						.equalsIgnoreCase(
								getContext().getResources().getString(R.string.anonymous))) {

				} else {
					if (vh.txtAnsUserName
							.getText()
							.toString()
							.equalsIgnoreCase(
									Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context, MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);
					} else {
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context, MeOtherActivity.class);
							intent.putExtra("username",
									 vh.txtAnsUserName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}
			}
		});

		// A null or empty response username, or a null user, gives the anonymous label and avatar.
		try {
			if (matches.item.response.user.username != null
					&& !matches.item.response.user.username.equals("")) {
				vh.txtAnsUserName.setText(""
						+ matches.item.response.user.username);
			} else {
				vh.txtAnsUserName.setText(getContext().getResources().getString(
						R.string.anonymous));
				vh.ivAnsUserImage.setImageResource(R.drawable.user_anon);
			}
		} catch (Exception e) {
			vh.txtAnsUserName.setText(getContext().getResources().getString(
					R.string.anonymous));
			vh.ivAnsUserImage.setImageResource(R.drawable.user_anon);
		}
		vh.txtAnsUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
						"Feeds-Answer-ResponseUserName clickaction",
						"Feeds-Answer-ResponseUserName");
				// Same anonymous check and routing as the response avatar click.
				if (vh.txtAnsUserName
						.getText()
						.toString()
						.equalsIgnoreCase(
								getContext().getResources().getString(R.string.anonymous))) {

				} else {
					if (vh.txtAnsUserName
							.getText()
							.toString()
							.equalsIgnoreCase(
									Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context, MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);
					} else {
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context, MeOtherActivity.class);
							intent.putExtra("username",
									vh.txtAnsUserName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}
			}
		});

		try {
			// A hidden response hides the smile button and bottom bar and shows the protected
			// message with the author's username, plus the request button. Its text goes to
			// SpannedView without the colour argument.
			if (matches.item.response.hidden) {
				vh.btnSmiley.setVisibility(View.GONE);
				vh.layoutBottom.setVisibility(View.GONE);
				vh.txtAnswer.setText(context.getResources()
						.getString(R.string.protected_responses, matches.item.response.user.username));
				vh.responsebtnRequest.setVisibility(View.VISIBLE);
				SpannedView sp = new SpannedView((Activity) context, vh.txtAnswer);
				sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);
			} else {
				vh.btnReply.setVisibility(View.VISIBLE);
				vh.btnSmiley.setVisibility(View.VISIBLE);
				vh.layoutBottom.setVisibility(View.VISIBLE);
				// A null response text throws here and reaches the outer catch, which shows the
				// reply and smile buttons, clears the answer and hides the request button.
				vh.txtAnswer.setText(""
						+ matches.item.response.text.trim());

				try {
					if (matches.item.response.text != null
							&& !matches.item.response.text.equals("")) {

						vh.txtAnswer.setText(""
								+ matches.item.response.text);

						try {
							// URL spans are built on a copy of the plain text and then set back as
							// a spannable; any failure leaves the plain text in place.
							SpannableString ss = new SpannableString(
									vh.txtAnswer.getText().toString());

					indexes = new ArrayList<>();
							String givenStr = vh.txtAnswer.getText().toString();
							// findindexes returns one start and end pair for each URL that
							// StringUtils finds in the text, in the order they were found.
							indexes = findindexes(givenStr, StringUtils.getURLFromString(givenStr));


							for (i = 0; i < indexes.size(); i++)
							{
								System.out.print("\nindexes are" + indexes.get(i).getStart() + " "+indexes.get(i).getEnd());
								// Each URL gets a blue colour span and a MyClickableSpan over the
								// same range, which opens that substring as a web address.
								// LinkMovementMethod is what lets the spans receive taps.
								ss.setSpan(
										new ForegroundColorSpan(context
												.getResources().getColor(
														R.color.blue)), indexes.get(i)
												.getStart(), indexes.get(i)
												.getEnd(), 0);
								ss.setSpan(
										new MyClickableSpan(vh.txtAnswer.getText().toString().substring(indexes.get(i).getStart(), indexes.get(i).getEnd()) ),
										indexes.get(i).getStart(), indexes.get(i)
												.getEnd(), 0);
								vh.txtAnswer.setMovementMethod(LinkMovementMethod
										.getInstance());
							}

							vh.txtAnswer.setText(ss, TextView.BufferType.SPANNABLE);
						} catch (Exception e) {
						}

						// The "@" pass runs on the text that already carries the URL spans.
						SpannedView sp = new SpannedView((Activity) context, vh.txtAnswer);
						sp.setClickableStringPrefix("@", getContext()
								.getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);
					} else {
						vh.txtAnswer.setText("");
					}
				} catch (Exception e) {
					vh.txtAnswer.setText("");
				}

				// Visible responses never show the request button.
				vh.responsebtnRequest.setVisibility(View.GONE);
				SpannedView sp = new SpannedView((Activity) context, vh.txtAnswer);
				sp.setClickableStringPrefix("@", getContext()
						.getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);


			}
		} catch (Exception e) {
			vh.btnReply.setVisibility(View.VISIBLE);
			vh.btnSmiley.setVisibility(View.VISIBLE);
			vh.txtAnswer.setText("");
			vh.responsebtnRequest.setVisibility(View.GONE);
		}

		// Response media areas are reset first for the same recycling reason as the question's.
		vh.respwvContent.setVisibility(View.GONE);
		vh.respivContent.setVisibility(View.GONE);

		try {
			// The image branch tests the medium URL for .gif, while the GIF branch below tests the
			// full URL. With no photo this throws, the catch hides the image, the GIF try throws
			// too, and the response shows no media.
			if(matches.item.response.attachments.photos.get(0).medium.endsWith(".gif")){
			}else {
				// Sized to the same Constants.SCREENWIDTH square as the question image, then
				// loaded from the medium URL.
				vh.respBarContent.setVisibility(View.VISIBLE);
                vh.respivContent.setVisibility(View.VISIBLE);
                vh.respivContent.getLayoutParams().height = Constants.SCREENWIDTH;
                vh.respivContent.getLayoutParams().width  = Constants.SCREENWIDTH;
				Picasso.with(context)
						.load(matches.item.response.attachments.photos.get(0).medium)
						.error(R.drawable.default_userphoto)
						.into(vh.respivContent, new Callback() {

							@Override
							public void onSuccess() {
								vh.respBarContent.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								vh.respBarContent.setVisibility(View.GONE);
							}
						});
				// A plain photo ends the method, so the GIF branch is skipped.
				return;
			}

		} catch (Exception e) {
			vh.respBarContent.setVisibility(View.GONE);
			vh.respivContent.setVisibility(View.GONE);
		}

		try {
			// Same markup, width rule and escaping as the question GIF, loaded into the response
			// WebView.
			if(matches.item.response.attachments.photos.get(0).full.endsWith(".gif")){
				vh.respBarContent.setVisibility(View.GONE);
				vh.respivContent.setVisibility(View.GONE);
				vh.respwvContent.setVisibility(View.VISIBLE);
				vh.respwvContent.getSettings().setJavaScriptEnabled(true);
				int tempWidth;
				if(density == DisplayMetrics.DENSITY_XXHIGH){
					tempWidth = width / 3;
				}else {
					tempWidth = width / 2;
				}
				String data = "<body><center>" + "<img width=\"" + tempWidth +"\" src=\"" + TextUtils.htmlEncode(matches.item.response.attachments.photos.get(0).full) + "\" />"
						+ "</center></body></html>";
				vh.respwvContent.clearView();
				vh.respwvContent.loadData(data, "text/html", null);
			}
		} catch (Exception e) {
			vh.respwvContent.setVisibility(View.GONE);
		}


	}

	// to set bottom layout values
	private void setBottomLayoutValues(final ViewHolder vh,
			final AnswerParser.Matches matches, final int position) {
		// to set smilecount
		if (!matches.item.response.hasSmiled) {
			// The response must be non-null here, since nothing in this method guards these reads.
			// The smile icon is coloured when the current user has smiled and grey otherwise.
			vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile_gray, 0);
		} else {
			vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile, 0);
		}
		String spanString;
		// A count of 0 gives the plain smile string. Otherwise the count in brackets precedes the
		// singular or plural string, for example "(1)" plus smile or "(3)" plus smiles, and
		// convertSpan colours the bracketed part.
		if (matches.item.response.smileCount == 0) {
			vh.btnSmiley.setText(getContext().getResources().getString(
					R.string.smile));
		} else {
			spanString = "(" + matches.item.response.smileCount + ")"
					+ (matches.item.response.smileCount == 1 ? getContext().getResources().getString(
					R.string.smile) : getContext().getResources().getString(
					R.string.smiles));
			vh.btnSmiley.setText(convertSpan(spanString));
		}

		// The comment label follows the same rule: the plain comment string at 0, otherwise the
		// bracketed count plus the comment or comments string.
		if (matches.item.response.commentCount == 0) {
			vh.btnReply.setText(getContext().getResources().getString(
					R.string.comment));
		} else {
			spanString = "(" + matches.item.response.commentCount + ")"
					+ (matches.item.response.commentCount == 1 ? getContext().getResources().getString(
					R.string.comment) : getContext().getResources().getString(
					R.string.comments));
			vh.btnReply.setText(convertSpan(spanString));

		}

		vh.btnSmiley.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
						"Feeds-Answer-smiley clickaction",
						"Feeds-Answer-smiley");
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					// The toggle is applied locally at once: flag, icon, listener call with
					// SMILE_ADD or SMILE_REMOVE and the response id, and the stored count. The
					// label set here is replaced when notifyDataSetChanged rebinds the row through
					// the count formatting above. Count 2 not smiled becomes 3 and shows "(3)"
					// plus smiles; removing from 1 leaves 0 and the plain smile string.
					hasSmiled = matches.item.response.hasSmiled;
					if (!hasSmiled) {
						matches.item.response.setHasSmiled(true);
						vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.drawable.smile, 0);
						smileListener.smileClicked(Constants.SMILE_ADD,
								matches.item.response.id);
						vh.btnSmiley
								.setText(
										(matches.item.response.smileCount + 1)
												+ getContext().getResources().getString(R.string.smile));
						matches.item.response
								.setSmileCount(matches.item.response
										.getSmileCount() + 1);

					} else {
						// The expression equals smileCount == 0.
						if ((matches.item.response.smileCount + 1) - 1 == 0) {
							vh.btnSmiley
									.setText(getContext().getResources().getString(
											R.string.smile));
						} else {
							vh.btnSmiley
									.setText(
											(matches.item.response.smileCount + 1)
													- 1
													+ getContext().getResources()
															.getString(R.string.smile));
						}
						vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.drawable.smile_gray, 0);
						matches.item.response.setHasSmiled(false);
						matches.item.response
								.setSmileCount(matches.item.response
										.getSmileCount() - 1);
						smileListener.smileClicked(Constants.SMILE_REMOVE,
								matches.item.response.id);
					}
					// Rebinding redraws every row, so the label, icon and count all come from the
					// updated item.
					notifyDataSetChanged();
				}
			}
		});
		// less

		if (matches.item.commentClicked) {
			// commentClicked lives on the item so a rebind restores the open or closed state of
			// the comment list. The more link is always hidden on bind and shown only after a
			// fetch reports more pages.
			vh.txtLess.setVisibility(View.VISIBLE);
			vh.commentList.setVisibility(View.VISIBLE);
			vh.txtMore.setVisibility(View.GONE);
		} else {
			vh.txtLess.setVisibility(View.GONE);
			vh.commentList.setVisibility(View.GONE);
			vh.txtMore.setVisibility(View.GONE);
		}

		// Collapsing only hides views and clears the flag; the fetched comments stay in
		// commentMatchList and in the container.
		vh.txtLess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vh.txtLess.setVisibility(View.GONE);
				vh.txtMore.setVisibility(View.GONE);
				matches.item.setCommentClicked(false);
				vh.commentList.setVisibility(View.GONE);
			}
		});
		vh.txtMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// loadMoreUrl comes from the last comment fetch of any row. Null, empty or the
				// text "null" means there is no further page, and the more link is hidden.
				// If that fetch was for another row, this row's first page is loaded again.
				String responseId = matches.item.response.id;
				vh.txtLess.setVisibility(View.VISIBLE);
				matches.item.setCommentClicked(true);
				// commentClicked is set before the network check, so the list stays marked open
				// even when no fetch starts.
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else if (!TextUtils.equals(responseId, loadMoreResponseId)) {
					// First-page fetch: onPostExecute replaces commentMatchList instead of adding
					// to it.
					new getCommentsOfResponseTask(position, false, responseId, vh)
							.execute(Constants.LOGIN_PARSER.capabilities.comments
									+ responseId + "/?type=response");
				} else if (loadMoreUrl == null || loadMoreUrl.equals("")
						|| loadMoreUrl.equals("null")) {
					vh.txtMore.setVisibility(View.GONE);

				} else {
					// Next-page fetch: onPostExecute adds the result to the current
					// commentMatchList.
					new getCommentsOfResponseTask(position, true, responseId, vh)
							.execute(loadMoreUrl);
				}
			}
		});
		// The reply count opens the list of responses for the question, after a network check.
		vh.txtReplies.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
						"Feeds-Answer-Replies clickaction",
						"Feeds-Answer-Replies");
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					gotoResponseListPage(position, vh, matches);
				}
			}
		});
		vh.btnReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
						"Feeds-Answer-Comment clickaction",
						"Feeds-Answer-Comment");
				// Opens the comments inline: it always fetches the first page and marks the item
				// as open.
				ClickableSpan clickViewCmnts = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						String responseId = matches.item.response.id;
						vh.txtLess.setVisibility(View.VISIBLE);
						matches.item.setCommentClicked(true);
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							String url = Constants.LOGIN_PARSER.capabilities.comments
									+ responseId + "/?type=response";
							new getCommentsOfResponseTask(position, false,
									responseId, vh).execute(url);
						}
					}

					// Drops the underline, so the span keeps the look of the button label.
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}

				};

				ClickableSpan clickComment = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						// The compose span has its own one-second guard, separate from the plain
						// button tap below.
						if (SystemClock.elapsedRealtime() - mLastCmntclick < 1000L) {
						} else {
							mLastCmntclick = SystemClock.elapsedRealtime();
							Comment(vh, matches, position);
						}
					}

					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}

				};

				try {
					// With a non-zero count, the first tap only splits the label into two tap
					// targets and opens nothing; later taps hit the spans. With a zero count the
					// label equals the comment string, and the tap opens the compose screen after
					// a one-second guard.
					if (!vh.btnReply.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.comment))) {
						SpannableString ss = new SpannableString(vh.btnReply
								.getText().toString());

						int commentLength = vh.btnReply.getText().toString()
								.length();
						// The last 8 characters become the compose target and the rest the
						// view-comments target. For a 14-character label startpos is 6: characters
						// 0 to 5 load comments and 6 to 13 open the composer, while the light
						// colour covers 0 to 6 and the dark colour 7 to 13. A label shorter than 8
						// gives a negative start, setSpan throws and the label stays as it was.
						int startpos = commentLength - 8;
						ss.setSpan(clickComment, startpos, commentLength, 0);
						ss.setSpan(clickViewCmnts, 0, startpos, 0);
						ss.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#BDD0DF")), 0, startpos + 1, 0);
						ss.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#2b557f")), startpos + 1,
								commentLength, 0);
						// LinkMovementMethod is what routes taps on the button text to the two
						// spans.
						vh.btnReply.setMovementMethod(LinkMovementMethod
								.getInstance());
						vh.btnReply.setText(ss, TextView.BufferType.SPANNABLE);
					} else {
						if (SystemClock.elapsedRealtime() - mLastcommentclick < 1000L) {
						} else {
							mLastcommentclick = SystemClock.elapsedRealtime();
							Comment(vh, matches, position);
						}
					}
				} catch (Exception e) {
				}
			}
		});

		// share
		vh.flayoutShare.setVisibility(View.GONE);
		// The share area is hidden and its button has an empty handler.
		vh.btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

	}

	// set text span colour
	private CharSequence convertSpan(String spanString) {
		// Colours the text from the first "(" to the first ")" inclusive. For "(3)" followed by a
		// word, start is 0 and end is 2, so the span covers 0 to 3. Every caller builds a string
		// that starts with a bracketed count; without "(" start would be -1 and setSpan would
		// throw.
		Spannable wordtoSpan;
		wordtoSpan = new SpannableString(spanString);
		int start = spanString.indexOf("(");
		int end = spanString.indexOf(")");
		wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")), start, end + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wordtoSpan;

	}

	// to set profile layout values
	private void setProfileLayoutValues(final ProfileViewHolder profilevh,
			final AnswerParser.Matches matches, final int position) {
		// Opens the response's first full-size photo, read from the item at tap time.
		profilevh.ivphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, FullImageActivity.class);
				intent.putExtra("image_path", matches.item.response.attachments.photos.get(0).full);
				intent.putExtra("imageType", "image");
				context.startActivity(intent);

			}
		});
		// Same avatar pattern as the other layouts, using the response author's medium photo.
		try {
			profilevh.pbarUserimg.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(matches.item.response.user.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(profilevh.ivProfileUserImage, new Callback() {

						@Override
						public void onSuccess() {
							profilevh.pbarUserimg.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							profilevh.pbarUserimg.setVisibility(View.GONE);

						}
					});
		} catch (Exception e) {
			profilevh.pbarUserimg.setVisibility(View.GONE);
			profilevh.ivProfileUserImage
					.setImageResource(R.drawable.default_userphoto);
		}

		// The row shows the medium size, and the tap handler above opens the full size.
		try {
			profilevh.pbarphoto.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(matches.item.response.attachments.photos.get(0).medium)
					.error(R.drawable.default_userphoto)
					.into(profilevh.ivphoto, new Callback() {

						@Override
						public void onSuccess() {
							profilevh.pbarphoto.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							profilevh.pbarphoto.setVisibility(View.GONE);

						}
					});
		} catch (Exception e) {
			profilevh.pbarphoto.setVisibility(View.GONE);
			profilevh.ivphoto.setImageResource(R.drawable.default_userphoto);
		}
		// Name rule as elsewhere: a null or empty username, or a read failure, gives the anonymous
		// label and avatar.
		try {
			if (matches.item.response.user.username != null
					&& !matches.item.response.user.username.equals("")) {
				profilevh.txtuserName.setText(""
						+ matches.item.response.user.username);
			} else {
				profilevh.txtuserName.setText(getContext().getResources().getString(
						R.string.anonymous));
				profilevh.ivProfileUserImage
						.setImageResource(R.drawable.user_anon);
			}
		} catch (Exception e) {
			profilevh.txtuserName.setText(getContext().getResources().getString(
					R.string.anonymous));
			profilevh.ivProfileUserImage.setImageResource(R.drawable.user_anon);
		}
		if (!matches.item.response.hasSmiled) {
			profilevh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile_gray, 0);
		} else {
			profilevh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile, 0);
		}
		String spanString;
		// The comment count label uses the bracketed format; any exception leaves the label as it
		// was.
		try {
			if (matches.item.response.commentCount == 0) {
				profilevh.btnReply.setText(getContext().getResources().getString(
						R.string.comment));
			} else {
				spanString = "(" + matches.item.response.commentCount + ")"
						+ (matches.item.response.commentCount == 1 ? getContext().getResources().getString(
								R.string.comment) : getContext().getResources().getString(
								R.string.comments));
				profilevh.btnReply.setText(convertSpan(spanString));
			}
		} catch (Exception e) {
		}

		// Same smile label rule as the answer row, through convertSpan.
		if (matches.item.response.smileCount == 0) {
			profilevh.btnSmiley.setText(getContext().getResources().getString(
					R.string.smile));
		} else {
			spanString = "(" + matches.item.response.smileCount + ")"
					+ (matches.item.response.smileCount == 1 ? getContext().getResources().getString(
							R.string.smile) : getContext().getResources().getString(
							R.string.smiles));
			profilevh.btnSmiley.setText(convertSpan(spanString));
		}
		// Same local toggle, listener call and rebind as the answer row's smile button.
		profilevh.btnSmiley.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
						"Feeds-Answer-smileProfile clickaction",
						"Feeds-Answer-smileProfile");
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					hasSmiled = matches.item.response.hasSmiled;
					if (!hasSmiled) {
						matches.item.response.setHasSmiled(true);
						profilevh.btnSmiley
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
										R.drawable.smile, 0);
						smileListener.smileClicked(Constants.SMILE_ADD,
								matches.item.response.id);
						profilevh.btnSmiley
								.setText(
										(matches.item.response.smileCount + 1)
												+ getContext().getResources().getString(R.string.smile));
						matches.item.response
								.setSmileCount(matches.item.response
										.getSmileCount() + 1);

					} else {
						if ((matches.item.response.smileCount + 1) - 1 == 0) {
							profilevh.btnSmiley
									.setText(getContext().getResources().getString(
											R.string.smile));
						} else {
							profilevh.btnSmiley
									.setText(
											(matches.item.response.smileCount + 1)
													- 1
													+ getContext().getResources()
															.getString(R.string.smile));
						}
						profilevh.btnSmiley
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
										R.drawable.smile_gray, 0);
						matches.item.response.setHasSmiled(false);
						matches.item.response
								.setSmileCount(matches.item.response
										.getSmileCount() - 1);
						smileListener.smileClicked(Constants.SMILE_REMOVE,
								matches.item.response.id);
					}
					notifyDataSetChanged();
				}
			}
		});
		profilevh.btnReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "",
						"Feeds-Answer-commentProfile clickaction",
						"Feeds-Answer-commentProfile");
				// The profile bean is rebuilt for this row first. The intent goes to
				// commentListener with the item, and that listener decides how to start it.
				createProfileResponseBean(position, profilevh, matches);
				Intent intent = new Intent(context, AnsProfilecommentActivity.class);
				intent.putExtra(Constants.CONTENT_SAFETY_QUESTION,
						profileResponseBean);
				commentListener.CommentClicked(intent, matches);

			}
		});
		profilevh.btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

	}

	// to set smile feed user values
	private void setLayoutValues(final SmileViewHolder smilevh,
			final AnswerParser.Matches matches, int position) {

		// Avatar of the user who smiled, with the default photo when the smile user or its photos
		// are missing.
		try {
			smilevh.pbarSmileUser.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(matches.item.response.smileUser.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(smilevh.ivSmileUserImagetop, new Callback() {

						@Override
						public void onSuccess() {
							smilevh.pbarSmileUser.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							smilevh.pbarSmileUser.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			smilevh.pbarSmileUser.setVisibility(View.GONE);
			smilevh.ivSmileUserImagetop
					.setImageResource(R.drawable.default_userphoto);
		}
		// Name of the user who smiled, anonymous when null, empty or unreadable; that label also
		// turns both click handlers below into no-ops.
		try {
			if (matches.item.response.smileUser.username != null
					&& !matches.item.response.smileUser.username.equals("")) {
				smilevh.txtsmileuserName.setText(""
						+ matches.item.response.smileUser.username);
			} else {
				smilevh.txtsmileuserName.setText(getContext().getResources()
						.getString(R.string.anonymous));
				smilevh.ivSmileUserImagetop
						.setImageResource(R.drawable.user_anon);
			}
		} catch (Exception e) {
			smilevh.txtsmileuserName.setText(getContext().getResources()
					.getString(R.string.anonymous));
			smilevh.ivSmileUserImagetop.setImageResource(R.drawable.user_anon);
		}
		// Only the response author's name is kept here; it is wrapped into the sentence once the
		// question text is known, and an unreadable name becomes empty.
		try {
			if (matches.item.response.user.username != null
					&& !matches.item.response.user.username.equals("")) {
				smileText = matches.item.response.user.username;
			} else {
				smileText = "";
			}
		} catch (Exception e) {
			smileText = "";
		}

		// Name and avatar taps open the smiling user's profile after a network check, unless the
		// name shown is the anonymous label.
		smilevh.ivSmileUserImagetop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (smilevh.txtsmileuserName
						.getText()
						.toString()
						.equalsIgnoreCase(
								getContext().getResources().getString(R.string.anonymous))) {

				} else {
					if (!new NetworkUtil().isInternetConnected(context)) {
						new AlertUtils().showNetworkToast(context);
					} else {
						Intent intent = new Intent(context, MeOtherActivity.class);
						intent.putExtra("username",
								smilevh.txtsmileuserName.getText());
						intent.putExtra("tabselected", "answer");
						context.startActivity(intent);
					}
				}
			}
		});

		smilevh.txtsmileuserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (smilevh.txtsmileuserName
						.getText()
						.toString()
						.equalsIgnoreCase(
								getContext().getResources().getString(R.string.anonymous))) {
				} else {
					if (!new NetworkUtil().isInternetConnected(context)) {
						new AlertUtils().showNetworkToast(context);
					} else {
						Intent intent = new Intent(context, MeOtherActivity.class);
						intent.putExtra("username",
								smilevh.txtsmileuserName.getText());
						intent.putExtra("tabselected", "answer");
						context.startActivity(intent);
					}
				}
			}
		});

		try {
			if (matches.item.question.text != null
					&& !matches.item.question.text.equals("")) {
				// The sentence is "Smiled at ", the author's name, " response to", a space and the
				// question text; a missing question text clears the view instead.
				smileText = "Smiled at " + smileText + " response to";
				smilevh.txtsmiletext.setText(smileText + " "
						+ matches.item.question.text);

				try {
					// Span offsets are counted on that layout: "Smiled at " has 10 characters and
					// " response to " 13. For a 5-character name, 0 to 9 is black, the name spans
					// 10 to 15, 15 to 28 is black and the question starts at 28. A null response
					// username throws here and leaves the plain sentence. An empty username gives
					// length 0, which matches the empty smileText.
					int userNameLength = matches.item.response.user.username.length();
					SpannableString text = new SpannableString(
							smilevh.txtsmiletext.getText().toString());
					text.setSpan(new ForegroundColorSpan(context.getResources()
									.getColor(R.color.black)), 0, 9,
							0);
					text.setSpan(new ForegroundColorSpan(context.getResources()
							.getColor(R.color.black)), 10 + userNameLength, 10
							+ userNameLength + 13,
							0);

					ClickableSpan clickfor = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// The name span opens the author's profile after a network check,
							// unless the name equals the anonymous string.
							if (!matches.item.response.user.username
									.equalsIgnoreCase(getContext().getResources()
											.getString(R.string.anonymous))) {
								if (!new NetworkUtil()
										.isInternetConnected(context)) {
									new AlertUtils().showNetworkToast(context);
								} else {
									Intent intent = new Intent(context,
											MeOtherActivity.class);
									intent.putExtra("username",
											matches.item.response.user.username);
									intent.putExtra("tabselected", "answer");
									context.startActivity(intent);
								}

							}
						}

						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
					};
					// The span over the question has an empty click handler and only drops the
					// underline.
					ClickableSpan clickforresponse = new ClickableSpan() {
						@Override
						public void onClick(View widget) {

						}

						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
					};
					text.setSpan(clickfor, 10, 10 + userNameLength, 0);
					// Starts at 10 plus the name length plus 12, one character before the question
					// text, and runs for the question's length; with the 5-character name it
					// covers 27 to 27 plus the question length.
					text.setSpan(clickforresponse, 10 + userNameLength + 12,
							10 + userNameLength + 12
									+ matches.item.question.text.length(), 0);
					smilevh.txtsmiletext.setMovementMethod(LinkMovementMethod
							.getInstance());
					smilevh.txtsmiletext.setText(text, TextView.BufferType.SPANNABLE);

					// URL spans are added to the same SpannableString, clickable only and with no
					// colour span; the text is then set again so the new spans show.
					indexes = new ArrayList<>();
					String givenStr = smilevh.txtsmiletext.getText().toString();
					indexes = findindexes(givenStr, StringUtils.getURLFromString(givenStr));

					PrintLog.debug("vvv", "" + StringUtils.getURLFromString(givenStr));
					for (i = 0; i < indexes.size(); i++)
					{
						System.out.print("\nindexes are" + indexes.get(i).getStart() + " "+indexes.get(i).getEnd());

						text.setSpan(new MyClickableSpan(smilevh.txtsmiletext.getText().toString().substring(indexes.get(i).getStart(), indexes.get(i).getEnd()) ),
								indexes.get(i).getStart(), indexes.get(i).getEnd(), 0);
						smilevh.txtsmiletext.setMovementMethod(LinkMovementMethod.getInstance());
					}

					smilevh.txtsmiletext.setText(text, TextView.BufferType.SPANNABLE);

				} catch (Exception e) {
				}
				// The "@" pass runs after the custom spans, also when building them failed.
				SpannedView sp = new SpannedView((Activity) context,
						smilevh.txtsmiletext);
				sp.setClickableStringPrefix("@", getContext().getResources()
						.getInteger(R.color.blue), SpannedView.MeOtherActivity);
			} else {
				smilevh.txtsmiletext.setText("");
			}
		} catch (Exception e) {
			// Any failure while building the sentence, such as a null question, leaves the smile
			// text empty.
			smilevh.txtsmiletext.setText("");

		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get item in every position
		matches = getItem(position);
		PrintLog.debug("" + TAG, position + " : " + matches.type);
		// The type match ignores case, so a type in other letter case still gets the answer
		// layout.
		if (matches.type.equalsIgnoreCase("answered")) {
			PrintLog.debug("" + TAG, " 1: " + position + " : " + matches.type);
			// A recycled view is reused only if its item_pos tag equals TYPE_ANSWER. A row of
			// another type, including the empty view tagged Integer.MIN_VALUE, is replaced by a
			// fresh inflation.
			ViewHolder vh = null;
			// setting view holder to recyling the view
			if (convertView == null
					|| (Integer) convertView.getTag(R.id.item_pos) != Constants.TYPE_ANSWER) {
				convertView = mInflater.inflate(R.layout.listitem_meuser_answer,
						parent, false);
				vh = ViewHolder.create((LinearLayout) convertView);
				// The holder goes in the default tag and the layout type in item_pos; both are
				// read when this view comes back as convertView.
				convertView.setTag(vh);
				convertView.setTag(R.id.item_pos, Constants.TYPE_ANSWER);
			} else {
				// getting viewholder from convertview
				vh = (ViewHolder) convertView.getTag();
			}
			// Order matters: the middle pass overrides the reply count visibility set by the top
			// pass, and the bottom pass relabels the buttons that the middle2 pass made visible.
			setTopLayoutValues(vh, matches, position);
			setMiddleLayoutValues(vh, matches, position);
			setMiddle2LayoutValues(vh, matches, position);
			setBottomLayoutValues(vh, matches, position);
			
			// The row view also gets the listener just made for this row, so touches outside the
			// child views reach the detector too.
			convertView.setOnTouchListener(gestureListener);
		} else if (matches.type.equalsIgnoreCase("response-smile")) {
			// Smile rows reuse a recycled view only when its item_pos tag is TYPE_SMILE, the same
			// rule as answer rows.
			SmileViewHolder smilevh = null;
			if (convertView == null
					|| (Integer) convertView.getTag(R.id.item_pos) != Constants.TYPE_SMILE) {
				convertView = mInflater.inflate(R.layout.listitem_feedsmile,
						parent, false);
				smilevh = SmileViewHolder.createLayout((LinearLayout) convertView);
				convertView.setTag(smilevh);
				convertView.setTag(R.id.item_pos, Constants.TYPE_SMILE);

			} else {
				smilevh = (SmileViewHolder) convertView.getTag();
			}
			setLayoutValues(smilevh, matches, position);

		} else if (matches.type.equalsIgnoreCase("profile-photo")) {
			// Profile-photo rows reuse a recycled view only when its item_pos tag is
			// TYPE_PROFILE_PHOTO.
			ProfileViewHolder profilevh = null;
			if (convertView == null
					|| (Integer) convertView.getTag(R.id.item_pos) != Constants.TYPE_PROFILE_PHOTO) {
				convertView = mInflater.inflate(R.layout.listitem_feedprofilephoto,
						parent, false);
				profilevh = ProfileViewHolder.createProfileLayout((LinearLayout) convertView);
				convertView.setTag(profilevh);
				convertView.setTag(R.id.item_pos, Constants.TYPE_PROFILE_PHOTO);
			} else {
				profilevh = (ProfileViewHolder) convertView.getTag();
			}
			setProfileLayoutValues(profilevh, matches, position);
		} else {
			PrintLog.debug("" + TAG, " else : " + position + " : "
					+ matches.type);
			// Unknown types produce an empty view.
			convertView = new View(context);
			// Integer.MIN_VALUE matches none of the layout types, so this view is never reused for
			// a real item.
			convertView.setTag(R.id.item_pos, Integer.MIN_VALUE);
		}
		// returning the particular view position inflated
		return convertView;

	}

	// start and end index of each url in the given string
	public static ArrayList<IndexBean> findindexes(String givenstring,
			ArrayList<String> mylist)
    {
		// Pairs come in the same order as the URL list. The start is the first occurrence of the
		// URL, so a URL that appears twice gets the first position both times, and a URL that is
		// not present gives -1. The end comes from StringUtils.findlastIndexof.
		ArrayList<IndexBean> positions = new ArrayList<IndexBean>();
		int startindex, endindex;
		for (int i = 0; i < mylist.size(); i++)
		{
			startindex = givenstring.indexOf(mylist.get(i).toString());
			endindex=StringUtils.findlastIndexof(givenstring, mylist.get(i).toString());

			positions.add(new IndexBean(startindex, endindex));

		}

		return positions;
	}

	private void Comment(ViewHolder vh, AnswerParser.Matches matches, int position) {
		// Both beans are rebuilt for this row before the intent reads the shared fields.
		CreateQuestionBean(position, vh, matches);
		CreateResponseBean(position, vh, matches);
		Intent intent = new Intent(getContext(), PostCommentofResponseActivity.class);
		intent.putExtra("question_bean", contentSafetyBean);
		intent.putExtra("comment_bean", contentSafetyResponse);
		intent.putExtra("res_id",
				matchesList.get(position).item.response.id);
		intent.putExtra("position", position);
		// The intent carries the response id and the list position and goes to commentListener,
		// which decides how to start it.
		commentListener.CommentClicked(intent, matches);
	}

	// when replied count and reply clicked call this function
	protected void gotoResponseListPage(int position, ViewHolder vh, AnswerParser.Matches matches) {
		// Only the question bean is needed here. The context must be an Activity, since the result
		// comes back to it under POST_RESPONSE.
		CreateQuestionBean(position, vh, matches);
		Intent intent = new Intent(getContext(), QnResponseActivity.class);
		intent.putExtra("where", "other");
		intent.putExtra("question_bean", contentSafetyBean);
		intent.putExtra("qid",
				 matchesList.get(position).item.question.socratesId);
		intent.putExtra("position", position);
		((Activity) context).startActivityForResult(intent,
				Constants.POST_RESPONSE);
	}

	// when gesture is detected we call this function
	private void showRespond(ViewHolder vh, AnswerParser.Matches matches, int position) {
		// Reached from a left swipe; opens the compose screen for a response to the question, with
		// the result also coming back under POST_RESPONSE.
		Intent intent;
		CreateQuestionBean(position, vh, matches);
		intent = new Intent(getContext(), PostQuestionResponseActivity.class);
		intent.putExtra("postype", "other");
		intent.putExtra("position", position);
		intent.putExtra("question_bean", contentSafetyBean);
		intent.putExtra("qid",
				matchesList.get(position).item.question.socratesId);
		((Activity) context).startActivityForResult(intent,
				Constants.POST_RESPONSE);
	}

	@Override
	public void oncompleTask(Boolean complete, String url) {
		// On success the stream URL is cached in SrcPath and played in the holder of the last
		// tapped play icon, unless a later bind dropped the getter. Otherwise that row shows its
		// thumbnail and play icon again.
		if (complete && youTubePageStreamUriGetter != null) {
			SrcPath = url;
			youTubePageStreamUriGetter.startPlaying(SrcPath, viewh.videoView,
					false);
		} else {
			viewh.videopBarContent.setVisibility(View.GONE);
			viewh.videoPlayIcon.setVisibility(View.VISIBLE);
			viewh.videoImageView.setVisibility(View.VISIBLE);

		}
	}

	private void CreateQuestionBean(int pos, ViewHolder vh, AnswerParser.Matches matchesss) {
		// Question bean
		String userImageURL = "";
		// The avatar URL stays empty when the row shows the anonymous label, and also when reading
		// the user's photos throws.
		try {
			if (vh.txtUserName.getText().toString()
					.equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
				userImageURL = "";
			} else {
				userImageURL = matchesList.get(pos).item.question.user.photos.medium;
			}
		} catch (Exception e) {
		}

		// Each link field is read in its own try, so a missing list or field leaves just that
		// value empty and the others filled.
		String linkTitle = "";
		try {
			linkTitle = matchesList.get(pos).item.question.attachments.links
					.get(0).title;
		} catch (Exception e) {
		}
		String linkImage = "";
		try {
			linkImage = matchesList.get(pos).item.question.attachments.links
					.get(0).image;
		} catch (Exception e) {
		}
		String linkDesc = "";
		try {
			linkDesc = matchesList.get(pos).item.question.attachments.links
					.get(0).description;
		} catch (Exception e) {
		}
		String linkdomain = "";
		try {
			linkdomain = matchesList.get(pos).item.question.attachments.links
					.get(0).domain;
		} catch (Exception e) {
		}

		try {
			// The type comes from text and the first attachment: text without attachments gives
			// "text"; a photo gives "gif" when its full URL ends in .gif and "image" otherwise; a
			// link with a youtube_id gives "youtube" and other links "link". Photos are checked
			// before links, and attachments with neither leave the field unchanged. This branch
			// passes the user's isFollowing; the no-user branch passes false.
			if (matchesList.get(pos).item.question.user != null) {
				if (matchesList.get(pos).item.question.text != null
						&& !matchesList.get(pos).item.question.text.equals("")
						&& matchesList.get(pos).item.question.attachments == null) {
					// The question text in the bean comes from the displayed txtStatus, so a
					// hidden question carries the protected message rather than the raw text.
					String type = "text";
					contentSafetyBean = new ContentSafetyBean(pos + "", type,
							vh.txtUserName.getText().toString(), userImageURL,
							matchesList.get(pos).item.question.created,
							matchesList.get(pos).item.question.responseCount
									+ "",
							matchesList.get(pos).item.question.smileCount + "",
							matchesList.get(pos).item.question.rating,
							matchesList.get(pos).item.question.socratesId, vh.txtStatus
									.getText().toString(), "", "", "", "", "",
							"", "", "", "", matchesList.get(pos).item.question.user.isFollowing, matchesList.get(pos).item.question.hidden);

				} else if (matchesList.get(pos).item.question.text != null
						&& !matchesList.get(pos).item.question.text.equals("")) {
					if (matchesList.get(pos).item.question.attachments != null) {
						// gif photo or simple photo
						if (matchesList.get(pos).item.question.attachments.photos != null) {
							// The "image" bean gets the full URL in two argument positions, while
							// the "gif" bean gets it in a different position.
							if(!matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif")) {

								String type = "image";
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										matchesList.get(pos).item.question.attachments.photos.get(0).full,
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										matchesList.get(pos).item.question.attachments.photos.get(0).full,
										matchesList.get(pos).item.question.user.isFollowing, matchesList.get(pos).item.question.hidden);
							}else if(matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif")){
								String type = "gif";
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										"",
										matchesList.get(pos).item.question.attachments.photos.get(0).full,
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										matchesList.get(pos).item.question.user.isFollowing, matchesList.get(pos).item.question.hidden);
							}
							// link- youtube or non youtube
						} else if (matchesList.get(pos).item.question.attachments.links != null) {
							// youtube
							if (matchesList.get(pos).item.question.attachments.links
									.get(0).youtube_id != null
									&& !matchesList.get(pos).item.question.attachments.links
											.get(0).youtube_id.equals("")) {

								if (matchesList.get(pos).item.question.attachments.links
										.get(0).youtube_id != null
										&& !matchesList.get(pos).item.question.attachments.links
												.get(0).youtube_id.equals("")) {
									String type = "youtube";
									PrintLog.debug("feedqun", "youtube");
									contentSafetyBean = new ContentSafetyBean(
											pos + "",
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											matchesList.get(pos).item.question.responseCount
													+ "",
											matchesList.get(pos).item.question.smileCount
													+ "",
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),
											"",
											"",
											YoutubeUrl
													+ matchesList.get(pos).item.question.attachments.links
															.get(0).youtube_id,
											matchesList.get(pos).item.question.attachments.links
													.get(0).image, "", "", "",
											"", "", matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
								}

							} else {// link
								// Link beans get the title, description, domain and image read at
								// the top of the method.
								String type = "link";
								PrintLog.debug("feedqun", "link"
										+ matchesList.get(pos).item.question.attachments.links
												.get(0).title);
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(), "",
										"", "", "", linkTitle, linkDesc,
										linkdomain, linkImage, "", matchesList.get(pos).item.question.user.isFollowing, matchesList.get(pos).item.question.hidden);
								PrintLog.debug("feedqun", "link ttitle"
										+ contentSafetyBean.questionLinkTitle);

							}
						}
					}
				} else if (matchesList.get(pos).item.question.attachments != null) {
					// attachments
					if ((matchesList.get(pos).item.question.text == null || matchesList
							.get(pos).item.question.text.equals(""))
							&& matchesList.get(pos).item.question.attachments != null) {
						// gif photo or simple photo
						if (matchesList.get(pos).item.question.attachments.photos != null) {
							if(!matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif")){
								String type = "image";
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										matchesList.get(pos).item.question.attachments.photos
												.get(0).full, "", "", "", "",
										"", "", "", "", matchesList.get(pos).item.question.user.isFollowing, matchesList.get(pos).item.question.hidden);
							}else if(matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif")){
								String type = "gif";
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										"",
										matchesList.get(pos).item.question.attachments.photos.get(0).full,
										"",
										"",
										"",
										"",
										"",
										"",
										"",
										matchesList.get(pos).item.question.user.isFollowing, matchesList.get(pos).item.question.hidden);
							}
							// link- youtube or non youtube
						} else if (matchesList.get(pos).item.question.attachments.links != null) {
							// youtube
							if (matchesList.get(pos).item.question.attachments.links
									.get(0).youtube_id != null
									&& !matchesList.get(pos).item.question.attachments.links
											.get(0).youtube_id.equals("")) {

								if (matchesList.get(pos).item.question.attachments.links
										.get(0).youtube_id != null
										&& !matchesList.get(pos).item.question.attachments.links
												.get(0).youtube_id.equals("")) {
									String type = "youtube";
									contentSafetyBean = new ContentSafetyBean(
											pos + "",
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											matchesList.get(pos).item.question.responseCount
													+ "",
											matchesList.get(pos).item.question.smileCount
													+ "",
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),
											"",
											"",
											YoutubeUrl
													+ matchesList.get(pos).item.question.attachments.links
															.get(0).youtube_id,
											matchesList.get(pos).item.question.attachments.links
													.get(0).image, "", "", "",
											"", "", matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
								}

							} else {// link
								String type = "link";
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(), "",
										"", "", "", linkTitle, linkDesc,
										linkdomain, linkImage, "", matchesList.get(pos).item.question.user.isFollowing, matchesList.get(pos).item.question.hidden);

							}
						}
					}

				} else {
					// no text
					String type = "text";
					// No question text and no attachments give a plain text bean.
					contentSafetyBean = new ContentSafetyBean(pos + "", type,
							vh.txtUserName.getText().toString(), userImageURL,
							matchesList.get(pos).item.question.created,
							matchesList.get(pos).item.question.responseCount
									+ "",
							matchesList.get(pos).item.question.smileCount + "",
							matchesList.get(pos).item.question.rating,
							matchesList.get(pos).item.question.socratesId, vh.txtStatus
									.getText().toString(), "", "", "", "", "",
							"", "", "", "", matchesList.get(pos).item.question.user.isFollowing, matchesList.get(pos).item.question.hidden);

				}

			} else {
				// Same choice of type when the question has no user object; isFollowing is passed
				// as false.
				if (matchesList.get(pos).item.question.text != null
						&& !matchesList.get(pos).item.question.text.equals("")
						&& matchesList.get(pos).item.question.attachments == null) {
					String type = "text";
					contentSafetyBean = new ContentSafetyBean(pos + "", type,
							vh.txtUserName.getText().toString(), userImageURL,
							matchesList.get(pos).item.question.created,
							matchesList.get(pos).item.question.responseCount
									+ "",
							matchesList.get(pos).item.question.smileCount + "",
							matchesList.get(pos).item.question.rating,
							matchesList.get(pos).item.question.socratesId, vh.txtStatus
									.getText().toString(), "", "", "", "", "",
							"", "", "", "", false, matchesList.get(pos).item.question.hidden);

				} else if (matchesList.get(pos).item.question.text != null
						&& !matchesList.get(pos).item.question.text.equals("")) {
					if (matchesList.get(pos).item.question.attachments != null) {
						// gif photo or simple photo
						if (matchesList.get(pos).item.question.attachments.photos != null) {
							if(!matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif")) {
								String type = "image";
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										matchesList.get(pos).item.question.attachments.photos
												.get(0).full, "", "", "", "",
										"", "", "",
										matchesList.get(pos).item.question.attachments.photos
												.get(0).full, false, matchesList.get(pos).item.question.hidden);
							}else if(matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif")){
								String type = "gif";
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										"",
										matchesList.get(pos).item.question.attachments.photos
												.get(0).full, "", "", "", "",
										"", "", "", false, matchesList.get(pos).item.question.hidden);
							}
							// link- youtube or non youtube
						} else if (matchesList.get(pos).item.question.attachments.links != null) {
							// youtube
							if (matchesList.get(pos).item.question.attachments.links
									.get(0).youtube_id != null
									&& !matchesList.get(pos).item.question.attachments.links
											.get(0).youtube_id.equals("")) {

								if (matchesList.get(pos).item.question.attachments.links
										.get(0).youtube_id != null
										&& !matchesList.get(pos).item.question.attachments.links
												.get(0).youtube_id.equals("")) {
									String type = "youtube";
									PrintLog.debug("feedqun", "youtube");
									contentSafetyBean = new ContentSafetyBean(
											pos + "",
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											matchesList.get(pos).item.question.responseCount
													+ "",
											matchesList.get(pos).item.question.smileCount
													+ "",
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),
											"",
											"",
											YoutubeUrl
													+ matchesList.get(pos).item.question.attachments.links
															.get(0).youtube_id,
											matchesList.get(pos).item.question.attachments.links
													.get(0).image, "", "", "",
											"", "", false, matchesList.get(pos).item.question.hidden);
								}

							} else {// link
								String type = "link";
								PrintLog.debug("feedqun", "link"
										+ matchesList.get(pos).item.question.attachments.links
												.get(0).title);
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(), "",
										"", "", "", linkTitle, linkDesc,
										linkdomain, linkImage, "", false, matchesList.get(pos).item.question.hidden);
								PrintLog.debug("feedqun", "link ttitle"
										+ contentSafetyBean.questionLinkTitle);

							}
						}
					}
				} else if (matchesList.get(pos).item.question.attachments != null) {
					// attachments
					if ((matchesList.get(pos).item.question.text == null || matchesList
							.get(pos).item.question.text.equals(""))
							&& matchesList.get(pos).item.question.attachments != null) {
						// gif photo or simple photo
						if (matchesList.get(pos).item.question.attachments.photos != null) {
							if(!matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif")){
								String type = "image";
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										matchesList.get(pos).item.question.attachments.photos
												.get(0).full, "", "", "", "",
										"", "", "", "",
										false, matchesList.get(pos).item.question.hidden);
							}else if(matchesList.get(pos).item.question.attachments.photos.get(0).full.endsWith(".gif")){
								String type = "gif";
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										"",
										matchesList.get(pos).item.question.attachments.photos
												.get(0).full, "", "", "", "",
										"", "", "",
										false, matchesList.get(pos).item.question.hidden);
							}
							// link- youtube or non youtube
						} else if (matchesList.get(pos).item.question.attachments.links != null) {
							// youtube
							if (matchesList.get(pos).item.question.attachments.links
									.get(0).youtube_id != null
									&& !matchesList.get(pos).item.question.attachments.links
											.get(0).youtube_id.equals("")) {

								if (matchesList.get(pos).item.question.attachments.links
										.get(0).youtube_id != null
										&& !matchesList.get(pos).item.question.attachments.links
												.get(0).youtube_id.equals("")) {
									String type = "youtube";
									contentSafetyBean = new ContentSafetyBean(
											pos + "",
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											matchesList.get(pos).item.question.responseCount
													+ "",
											matchesList.get(pos).item.question.smileCount
													+ "",
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),
											"",
											"",
											YoutubeUrl
													+ matchesList.get(pos).item.question.attachments.links
															.get(0).youtube_id,
											matchesList.get(pos).item.question.attachments.links
													.get(0).image, "", "", "",
											"", "", false, matchesList.get(pos).item.question.hidden);
								}

							} else {// link
								String type = "link";
								contentSafetyBean = new ContentSafetyBean(pos
										+ "", type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										matchesList.get(pos).item.question.responseCount
												+ "",
										matchesList.get(pos).item.question.smileCount
												+ "",
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(), "",
										"", "", "", linkTitle, linkDesc,
										linkdomain, linkImage, "", false, matchesList.get(pos).item.question.hidden);

							}
						}
					}
				} else {
					// no text
					String type = "text";
					contentSafetyBean = new ContentSafetyBean(pos + "", type,
							vh.txtUserName.getText().toString(), userImageURL,
							matchesList.get(pos).item.question.created,
							matchesList.get(pos).item.question.responseCount
									+ "",
							matchesList.get(pos).item.question.smileCount + "",
							matchesList.get(pos).item.question.rating,
							matchesList.get(pos).item.question.socratesId, vh.txtStatus
									.getText().toString(), "", "", "", "", "",
							"", "", "", "", false, matchesList.get(pos).item.question.hidden);
				}

			}
		} catch (Exception e) {
			// Any exception, for example a null question, is logged and leaves contentSafetyBean
			// holding whatever it held before.
			PrintLog.debug("feedqun", "excep" + e);
		}

	}

	/**
	 * Loads one page of comments for a response and redraws the row's comment container from
	 * commentMatchList; the result also decides whether the more link shows.
	 */
	private class getCommentsOfResponseTask extends
			AsyncTask<String, Void, ArrayList<CommentsOfResponseParser.Match>> {
		/**
		 * Holder of the row that started the fetch; the list is drawn into its container even if
		 * the row was rebound meanwhile.
		 */
		ViewHolder vh;
		boolean isLoadMore;
		String responseId;
		/**
		 * Adapter position of the item, used by the rating handler to rebuild the question and
		 * response beans.
		 */
		int itemPostion;
		ArrayList<CommentsOfResponseParser.Match> tempArrayList;

		public getCommentsOfResponseTask(int itemPostion, boolean isLoadMore,
				String responseId, ViewHolder vh) {
			this.responseId = responseId;
			this.vh = vh;
			this.isLoadMore = isLoadMore;
			this.itemPostion = itemPostion;
			tempArrayList = new ArrayList<CommentsOfResponseParser.Match>();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the list's progress bar until onPostExecute hides it.
			vh.listprogressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<CommentsOfResponseParser.Match> doInBackground(String... params) {
			ArrayList<CommentsOfResponseParser.Match> list = null;
			// A null body gives a null result, so onPostExecute draws nothing.
			String response = Get_HttpClient.getRequest(params[0]);
			if (response != null) {
				JSONObject mainObject;
				try {
					mainObject = new JSONObject(response);
					String status = mainObject.getString("status");
					// A body with status "error" also gives null. If the status check throws a
					// JSONException, the trace is printed and parsing goes on with Gson.
					if (status.equals("error")) {
						return list;
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					Gson gson = new Gson();
					// Runs on the background thread and writes adapter fields: the parser,
					// loadMoreUrl and loadMoreResponseId. If parsing fails, the list stays empty
					// and the paging fields keep their old values.
					commentsOfResponseParser = gson.fromJson(response,
							CommentsOfResponseParser.class);
					if (commentsOfResponseParser != null) {
						tempArrayList.addAll(commentsOfResponseParser.matches);
					}
					loadMoreUrl = commentsOfResponseParser.next;
					// The response id recorded here is what lets the more link tell whether
					// loadMoreUrl belongs to its own row.
					loadMoreResponseId = responseId;

				} catch (Exception e) {
				}
				// Any non-null body ends with a non-null list, possibly empty.
				list = tempArrayList;
			}
			return list;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ArrayList<CommentsOfResponseParser.Match> result) {
			super.onPostExecute(result);
			vh.listprogressBar.setVisibility(View.GONE);
			try {
				if (result != null) {

					// The first page replaces the list and reverses it. A further page reverses
					// the list back to fetch order, appends, and reverses again, so later pages
					// end up on top. First page c1, c2, c3 shows as c3, c2, c1; a next page c4, c5
					// gives c1 to c5, shown as c5, c4, c3, c2, c1.
					if (!isLoadMore) {
						commentMatchList = new ArrayList<CommentsOfResponseParser.Match>();
						commentMatchList.clear();
						commentMatchList.addAll(result);
						Collections.reverse(commentMatchList);
					} else {
						Collections.reverse(commentMatchList);
						commentMatchList.addAll(result);
						Collections.reverse(commentMatchList);
					}
					// Reads the parser field written by the last fetch, so the more link follows
					// the last page loaded.
					if (commentsOfResponseParser.hasMore) {
						vh.txtMore.setVisibility(View.VISIBLE);
					} else {
						vh.txtMore.setVisibility(View.GONE);
					}

					if (vh.commentList.getVisibility() == View.GONE) {
						vh.commentList.setVisibility(View.VISIBLE);
					}
					// The container is emptied and rebuilt from the whole list on every fetch, not
					// appended to.
					vh.commentList.removeAllViews();
					for (int i = 0; i < commentMatchList.size(); i++) {
						try {
						LayoutInflater inflator = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// Inflated with a null parent and added right after, so the root layout
						// parameters from the XML are not applied against the container.
						View view = inflator.inflate(
								R.layout.comments_listitem, null);
						vh.commentList.addView(view);
						ImageView userImage = (ImageView) view
								.findViewById(R.id.userImage);
						final ProgressBar userimageProgressbar = (ProgressBar) view
								.findViewById(R.id.userimageProgressbar);
						SSTextView txtcmtUserName = (SSTextView) view
								.findViewById(R.id.txtcmtUserName);
						SSTextView txtComment = (SSTextView) view
								.findViewById(R.id.txtComment);
						ImageView ivSmile = (ImageView) view
								.findViewById(R.id.ivSmile);
						ImageView ivRemove = (ImageView) view
								.findViewById(R.id.ivRemove);
						ImageView ivOnline = (ImageView) view
								.findViewById(R.id.ivOnline);
						final SSTextView txtSmilecount = (SSTextView) view
								.findViewById(R.id.txtSmilecount);
						// The smile count starts hidden and shows below only for a non-zero count.
						txtSmilecount.setVisibility(View.GONE);

						try {
							userimageProgressbar.setVisibility(View.VISIBLE);
							Picasso.with(context)
									.load(commentMatchList.get(i).item.user.photos.medium)
									.error(R.drawable.default_userphoto)
									.into(userImage, new Callback() {

										@Override
										public void onSuccess() {
											userimageProgressbar
													.setVisibility(View.GONE);
										}

										@Override
										public void onError() {
											userimageProgressbar
													.setVisibility(View.GONE);
										}
									});
						} catch (Exception e) {
							userimageProgressbar.setVisibility(View.GONE);
							userImage.setImageResource(R.drawable.default_userphoto);
						}

						// A null user throws here. The exception skips the rest of this row, and
						// the loop goes on with the next one.
						final String userName = commentMatchList.get(i).item.user.username;
						// Captured as finals so the click handlers use this row's user, not
						// whatever the loop index points to later.
						final String medium = commentMatchList.get(i).item.user.photos.medium;

						// Avatar and name both route by a case-insensitive match with the
						// logged-in user; unlike the feed rows there is no network check.
						userImage.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (userName
										.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
									Intent intent = new Intent(context,
											MeUserActivity.class);
									intent.putExtra("where", "main");
									context.startActivity(intent);
								} else {

									Intent intent = new Intent(context,
											MeOtherActivity.class);
									intent.putExtra("username", userName);
									intent.putExtra("tabselected", "answer");
									context.startActivity(intent);
								}
							}
						});

						try {
							txtcmtUserName
									.setText(commentMatchList.get(i).item.user.username);
						} catch (Exception e) {
							txtcmtUserName.setText(context.getResources()
									.getString(R.string.anonymous));
						}
						txtcmtUserName
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										if (userName
												.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
											Intent intent = new Intent(context,
													MeUserActivity.class);
											intent.putExtra("where", "main");
											context.startActivity(intent);
										} else {

											Intent intent = new Intent(
													context,
													MeOtherActivity.class);

											intent.putExtra("username",
													userName);
											intent.putExtra("tabselected",
													"answer");
											context.startActivity(intent);
										}
									}
								});

						// Set when reading the rating throws, for example for a null rating, and
						// then falls back to the green badge.
						boolean contentGroupUpdate = false;

						try {

							if (commentMatchList.get(i).item.rating
									.equals("yellow")) {
								ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
							} else if (commentMatchList.get(i).item.rating
									.equals("red")) {
								ivOnline.setBackgroundResource(R.drawable.red_content_rate);
							} else if (commentMatchList.get(i).item.rating
									.equals("black")) {
								ivOnline.setBackgroundResource(R.drawable.black_content_rate);
							} else {
								ivOnline.setBackgroundResource(R.drawable.green_content_rate);
							}
						} catch (Exception e) {
							contentGroupUpdate = true;
						}

						if (contentGroupUpdate) {
							ivOnline.setBackgroundResource(R.drawable.green_content_rate);
						}

						// A count of 0 keeps the smile count hidden; a count of 3 shows "(3)".
						try {
							if (commentMatchList.get(i).item.smileCount != 0) {
								txtSmilecount.setText("(" + commentMatchList.get(i).item.smileCount + ")");
								txtSmilecount.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							txtSmilecount.setVisibility(View.GONE);
						}
						// Own comments show the remove icon and hide rating, smile and count;
						// others show rating and smile.
						if (commentMatchList.get(i).item.user.username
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
							PrintLog.debug("clist", "comment text"+ commentMatchList.get(i).item.comment);
							txtComment
									.setText(commentMatchList.get(i).item.comment);
						} catch (Exception e) {
							txtComment.setText("");
						}

						// hide rated comments depending on the user's content group
						if (UserPrefrence.getContentGroup()
								.equalsIgnoreCase("green")) {
							// For the green group, comments rated black or red get the
							// poll_black_txt string; for the red group only black ones do; other
							// groups get no replacement here.
							if ("black".equalsIgnoreCase(commentMatchList.get(i).item.rating)
									|| "red".equalsIgnoreCase(commentMatchList.get(i).item.rating)) {

								txtComment.setText(context.getResources()
										.getString(R.string.poll_black_txt));

							}
						} else if (UserPrefrence.getContentGroup()
								.equalsIgnoreCase("red")) {
							if ("black".equalsIgnoreCase(commentMatchList.get(i).item.rating)) {
								txtComment.setText(context.getResources()
										.getString(R.string.poll_black_txt));

							}
						}

						// set onlick listeners
						final int position = i;

						// Each handler uses a per-row copy of the loop index, so it updates its
						// own comment in commentMatchList.
						ivSmile.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (!new NetworkUtil()
										.isInternetConnected(context)) {
									new AlertUtils().showNetworkToast(context);
								} else {
									// The smile change is applied to the list entry and to the
									// row's views directly, with no notifyDataSetChanged, since
									// comment rows are not adapter items. Count 2 not smiled
									// becomes 3 and shows "(3)"; removing from 1 leaves 0 and
									// hides the count.
									hasSmiled = commentMatchList.get(position).item.hasSmiled;
									if (!hasSmiled) {
										commentMatchList.get(position).item.setHasSmiled(true);
										ivSmile.setImageResource(R.drawable.smile);
										commentSmileListener.smileClicked(
                                                Constants.SMILE_ADD,
												commentMatchList.get(position).item.id);
										commentMatchList
												.get(position).item
												.setSmileCount(commentMatchList
														.get(position).item
														.getSmileCount() + 1);
										int smilecount = commentMatchList
												.get(position).item
												.getSmileCount();
										txtSmilecount.setText("(" + smilecount
												+ ")");
										txtSmilecount
												.setVisibility(View.VISIBLE);

									} else {

										ivSmile.setImageResource(R.drawable.smile_gray);
										commentMatchList.get(position).item
												.setHasSmiled(false);
										commentMatchList.get(position).item
												.setSmileCount(commentMatchList
														.get(position).item
														.getSmileCount() - 1);

										commentSmileListener.smileClicked(Constants.SMILE_REMOVE,
												commentMatchList.get(position).item.id);
										int smilecount = commentMatchList
												.get(position).item.getSmileCount();
										txtSmilecount.setText("(" + smilecount
												+ ")");
										if (smilecount == 0) {
											txtSmilecount.setVisibility(View.GONE);
										} else {
											txtSmilecount.setVisibility(View.VISIBLE);
										}
									}
								}

							}
						});

						ivOnline.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Question bean
								CreateQuestionBean(itemPostion, vh, getItem(itemPostion));
								// Response bean
								CreateResponseBean(itemPostion, vh, getItem(itemPostion));

								// comment bean
								String commentUserImageURL = "";
								// Question and response beans are rebuilt for the item at
								// itemPostion with this task's holder, then a comment bean is
								// built from the shown name and text. If that build fails, the
								// intent carries a null comment bean.
								ContentSafetyResponseCommentBean contentSafetyResponseComment = null;
								try {
									if ((commentMatchList.get(position).item.user) != null) {
										commentUserImageURL = commentMatchList.get(position).item.user.photos.medium;
									}
								} catch (Exception e) {

								}
								try {
									contentSafetyResponseComment = new ContentSafetyResponseCommentBean(
											"" + position,
											commentMatchList.get(position).item.id,
											txtcmtUserName.getText().toString(),
											commentUserImageURL, txtComment
													.getText().toString());
								} catch (Exception e) {

								}
								Intent intent = new Intent(context,
										ContentSafetyActivity.class);
								intent.putExtra(Constants.CONTENT_SAFETY_TYPE,
										Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT);
								intent.putExtra(Constants.CONTENT_SAFETY_QUESTION,
										contentSafetyBean);
								intent.putExtra(
										Constants.CONTENT_SAFETY_QUESTION_RESPONSE,
										contentSafetyResponse);
								intent.putExtra(
										Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT,
										contentSafetyResponseComment);
								// The intent goes to the listener with the holder, row position
								// and list, the same values updateCommentItem takes to update the
								// row.
								feedAnsResponseCommentListener.responseCommentListener(vh, position,commentMatchList, intent, "commentrate");

							}
						});
						// mentions and links in the comment
						SpannedView sp = new SpannedView((Activity) context,
								txtComment);
						sp.setClickableStringPrefix("@", getContext()
								.getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);
						// The comment text is set again and URL spans are added to it; a null or
						// empty comment clears the view.
						try {
							if (commentMatchList.get(i).item.comment == null
									|| commentMatchList.get(i).item.comment
											.equals("")) {
								txtComment.setText("");

							} else {
								txtComment
										.setText(""
												+ commentMatchList.get(i).item.comment);
								try {
									SpannableString ss = new SpannableString(
											txtComment.getText().toString());

									indexes = new ArrayList<>();
									String givenStr = txtComment.getText().toString();
									indexes = findindexes(givenStr, StringUtils.getURLFromString(givenStr));


									// A separate index j keeps the adapter field i untouched while
									// this nested loop runs.
									for (int j = 0; j < indexes.size(); j++)
									{
										System.out.print("\nindexes are" + indexes.get(j).getStart() + " "+indexes.get(j).getEnd());
										ss.setSpan(
												new ForegroundColorSpan(context
														.getResources().getColor(
																R.color.blue)), indexes.get(j)
														.getStart(), indexes.get(j)
														.getEnd(), 0);
										ss.setSpan(
												new MyClickableSpan(txtComment.getText().toString().substring(indexes.get(j).getStart(), indexes.get(j).getEnd()) ),
                                                indexes.get(j).getStart(), indexes.get(j)
														.getEnd(), 0);
										txtComment.setMovementMethod(LinkMovementMethod
												.getInstance());
									}

									txtComment.setText(ss, TextView.BufferType.SPANNABLE);
								} catch (Exception e) {
								}

								SpannedView sp1 = new SpannedView(
										(Activity) context, txtComment);
								// If the "@" pass throws, the comment text is cleared.
								try {
									sp1.setClickableStringPrefix("@",
											AnswerArrayAdapter.this
													.getContext()
													.getResources()
													.getInteger(R.color.blue), SpannedView.MeOtherActivity);
								} catch (Exception e) {
									txtComment.setText("");
								}
							}
						} catch (Exception e) {
							txtComment.setText("");
						}
						} catch (Exception e) {
						}

					}

				}
			} catch (Exception e) {
			}

		}
	}

	public void updateCommentItem(ViewHolder viewHolder,
								  ArrayList<CommentsOfResponseParser.Match> commentList, int commentItemPostion, String contentrate) {
		// Takes the holder and position of a rated comment; the rating is stored on the entry in
		// commentMatchList.
		try {
			commentMatchList.get(commentItemPostion).item.rating = contentrate;
			// For the green group a black or red rating replaces only the stored comment text; for
			// other groups a black rating replaces both the stored and the shown text.
			if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
				if (contentrate.equalsIgnoreCase("black")
						|| contentrate.equalsIgnoreCase("red")) {
					commentMatchList.get(commentItemPostion).item.comment = context.getResources()
							.getString(R.string.poll_black_txt);

				}
			} else if (contentrate.equalsIgnoreCase("black")) {
				// Walks the comment row by child indexes: the row is a RelativeLayout whose child
				// 0 is a LinearLayout holding the text at child 1. A different structure throws,
				// and the empty catch drops the rest of the update.
				commentMatchList.get(commentItemPostion).item.comment = context.getResources()
						.getString(R.string.poll_black_txt);
				((SSTextView) ((LinearLayout) ((RelativeLayout) viewHolder.commentList
						.getChildAt(commentItemPostion)).getChildAt(0))
						.getChildAt(1)).setText(context.getResources()
						.getString(R.string.poll_black_txt));

			}
			// Red and black ratings swap the badge at child 2 of the row; other ratings leave the
			// badge as it is.
			if (contentrate.equalsIgnoreCase("red")) {
				// load red
				((ImageView) ((RelativeLayout) viewHolder.commentList
						.getChildAt(commentItemPostion)).getChildAt(2))
						.setBackgroundResource(R.drawable.red_content_rate);
			} else if (contentrate.equalsIgnoreCase("black")) {
				// load black
				((ImageView) ((RelativeLayout) viewHolder.commentList
						.getChildAt(commentItemPostion)).getChildAt(2))
						.setBackgroundResource(R.drawable.black_content_rate);
			}
		} catch (Exception e) {
		}

	}

	private void CreateResponseBean(int pos, ViewHolder vh, AnswerParser.Matches matches) {
		// Response bean
		String ansuserImageURL = "";
		// The avatar URL for the bean is empty when the response shows the anonymous label.
		try {
			if (vh.txtAnsUserName.getText().toString()
					.equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
				ansuserImageURL = "";
			} else {
				ansuserImageURL = matchesList.get(pos).item.response.user.photos.medium;
			}
		} catch (Exception e) {
		}
		try {
			// Type rules follow CreateQuestionBean: "text" without attachments, "image" or "gif"
			// for a first photo, "youtube" for a link with a youtube_id and "link" otherwise. The
			// image test uses the medium URL and the gif test the full URL.
			if (matches.item.response.text != null
					&& !matches.item.response.text.equals("")
					&& matches.item.response.attachments == null) {

				String type = "text";
				contentSafetyResponse = new ContentSafetyResponseBean(pos + "",
						type, vh.txtAnsUserName.getText().toString(),
						ansuserImageURL, matches.item.response.created,
						matches.item.response.commentCount + "",
						matches.item.response.smileCount + "",
						matches.item.response.rating, matches.item.response.id,
						matches.item.response.text, "", "", "", "", "", "", "",
						"", "", matches.item.response.hidden);

			} else if (matches.item.response.text != null
					&& !matches.item.response.text.equals("")) {
				if (matches.item.response.attachments != null) {// attachments
																// not null
					// gif photo or simple photo
					if (matches.item.response.attachments.photos != null) {
						if(!matches.item.response.attachments.photos.get(0).medium.endsWith(".gif")) {
							String type = "image";
							PrintLog.debug("content adapter", "image");
							contentSafetyResponse = new ContentSafetyResponseBean(
									pos + "",
									type,
									vh.txtAnsUserName.getText().toString(),
									ansuserImageURL,
									matches.item.response.created,
									matches.item.response.commentCount + "",
									matches.item.response.smileCount + "",
									matches.item.response.rating,
									matches.item.response.id,
									matches.item.response.text,
									matches.item.response.attachments.photos.get(0).medium,
									"",
									"",
									"",
									"",
									"",
									"",
									"",
									matches.item.response.attachments.photos.get(0).medium,
									matches.item.response.hidden);
						}else if(matches.item.response.attachments.photos.get(0).full.endsWith(".gif")){
							String type = "gif";
							PrintLog.debug("content adapter", "image");
							contentSafetyResponse = new ContentSafetyResponseBean(
									pos + "",
									type,
									vh.txtAnsUserName.getText().toString(),
									ansuserImageURL,
									matches.item.response.created,
									matches.item.response.commentCount + "",
									matches.item.response.smileCount + "",
									matches.item.response.rating,
									matches.item.response.id,
									matches.item.response.text,
									"",
									matches.item.response.attachments.photos.get(0).full,
									"",
									"",
									"",
									"",
									"",
									"",
									"",
									matches.item.response.hidden);
						}
						// link- youtube or non youtube
					} else if (matches.item.response.attachments.links != null) {
						// youtube
						if (matches.item.response.attachments.links.get(0).youtube_id != null
								&& !matches.item.response.attachments.links
										.get(0).youtube_id.equals("")) {
							if (matches.item.response.attachments.links.get(0).youtube_id != null
									&& !matches.item.response.attachments.links
											.get(0).youtube_id.equals("")) {
								String type = "youtube";

								contentSafetyResponse = new ContentSafetyResponseBean(
										pos + "",
										type,
                                        vh.txtAnsUserName.getText().toString(),
										ansuserImageURL,
										matches.item.response.created,
										matches.item.response.commentCount + "",
										matches.item.response.smileCount + "",
										matches.item.response.rating,
										matches.item.response.id,
										matches.item.response.text,
										"",
										"",
										YoutubeUrl+ matches.item.response.attachments.links.get(0).youtube_id,
										matches.item.response.attachments.links.get(0).image,
										"", "", "", "", "", matches.item.response.hidden);
							}

						} else {// link
							String type = "link";
							contentSafetyResponse = new ContentSafetyResponseBean(
									pos + "",
									type,
									vh.txtAnsUserName.getText().toString(),
									ansuserImageURL,
									matches.item.response.created,
									matches.item.response.commentCount + "",
									matches.item.response.smileCount + "",
									matches.item.response.rating,
									matches.item.response.id,
									matches.item.response.text,
									"",
									"",
									"",
									"",
									matches.item.response.attachments.links.get(0).title,
									matches.item.response.attachments.links.get(0).description,
									matches.item.response.attachments.links.get(0).domain,
									matches.item.response.attachments.links.get(0).image,
									"",
									matches.item.response.hidden);
						}
					}
				}
				// no text
			} else if (matches.item.response.text == null
					|| matches.item.response.text.equals("")) {
				// Without text, a "text" bean with an empty rating is built first and then
				// replaced when an attachment matches; with no attachments the text bean stays.
				PrintLog.debug("content adapter", "text null11");
				String type = "text";
				contentSafetyResponse = new ContentSafetyResponseBean(pos + "",
						type, vh.txtAnsUserName.getText().toString(),
						ansuserImageURL, matches.item.response.created,
						matches.item.response.commentCount + "",
						matches.item.response.smileCount + "",
						"", matches.item.response.id,
						matches.item.response.text, "", "", "", "", "",
						"", "", "", "", matches.item.response.hidden);
				if (matches.item.response.attachments != null) {// attachments
																// not null
					// gif photo or simple photo
					if (matches.item.response.attachments.photos != null) {
						if(!matches.item.response.attachments.photos.get(0).medium.endsWith(".gif")) {
							type = "image";
							PrintLog.debug("content adapter", "image");
							contentSafetyResponse = new ContentSafetyResponseBean(
									pos + "",
									type,
									vh.txtAnsUserName.getText().toString(),
									ansuserImageURL,
									matches.item.response.created,
									matches.item.response.commentCount + "",
									matches.item.response.smileCount + "",
									matches.item.response.rating,
									matches.item.response.id,
									matches.item.response.text,
									matches.item.response.attachments.photos.get(0).medium,
									"",
									"",
									"",
									"",
									"",
									"",
									"",
									matches.item.response.attachments.photos.get(0).medium,
									matches.item.response.hidden);
						}else if(matches.item.response.attachments.photos.get(0).full.endsWith(".gif")){
							type = "gif";
							PrintLog.debug("content adapter", "image");
							contentSafetyResponse = new ContentSafetyResponseBean(
									pos + "",
									type,
									vh.txtAnsUserName.getText().toString(),
									ansuserImageURL,
									matches.item.response.created,
									matches.item.response.commentCount + "",
									matches.item.response.smileCount + "",
									matches.item.response.rating,
									matches.item.response.id,
									matches.item.response.text,
									"",
									matches.item.response.attachments.photos.get(0).full,
									"",
									"",
									"",
									"",
									"",
									"",
									"",
									matches.item.response.hidden);
						}
						// link- youtube or non youtube
					} else if (matches.item.response.attachments.links != null) {
						// youtube
						if (matches.item.response.attachments.links.get(0).youtube_id != null
								&& !matches.item.response.attachments.links
										.get(0).youtube_id.equals("")) {

							if (matches.item.response.attachments.links.get(0).youtube_id != null
									&& !matches.item.response.attachments.links
											.get(0).youtube_id.equals("")) {
								type = "youtube";
								contentSafetyResponse = new ContentSafetyResponseBean(
										pos + "",
										type,
										vh.txtAnsUserName.getText().toString(),
										ansuserImageURL,
										matches.item.response.created,
										matches.item.response.commentCount + "",
										matches.item.response.smileCount + "",
										matches.item.response.rating,
										matches.item.response.id,
										matches.item.response.text, "",
										"",
										YoutubeUrl+ matches.item.response.attachments.links.get(0).youtube_id,
										matches.item.response.attachments.links.get(0).image,
										"", "", "", "", "", matches.item.response.hidden);
							}

						} else {// link
							type = "link";
							contentSafetyResponse = new ContentSafetyResponseBean(
									pos + "",
									type,
									vh.txtAnsUserName.getText().toString(),
									ansuserImageURL,
									matches.item.response.created,
									matches.item.response.commentCount + "",
									matches.item.response.smileCount + "",
									matches.item.response.rating,
									matches.item.response.id,
									matches.item.response.text,
									"",
									"",
									"",
									"",
									matches.item.response.attachments.links.get(0).title,
									matches.item.response.attachments.links.get(0).description,
									matches.item.response.attachments.links.get(0).domain,
									matches.item.response.attachments.links.get(0).image,
									"",
									matches.item.response.hidden);
						}
					}
				}
			}
			// A null bean at this point throws here; the catch only logs, so the field keeps its
			// last value.
			PrintLog.debug(TAG, "gif image"+ contentSafetyResponse.responseGIFImageURL);
		} catch (Exception e) {
			PrintLog.debug("feedqun", "excep" + e);

		}

	}

	private void createProfileResponseBean(int position, ProfileViewHolder profilevh ,AnswerParser.Matches matches) {
		// A null user leaves userName null; the anonymous string is used only when reading the
		// user throws.
		String userName = null;
		try {
			if ((matchesList.get(position).item.response.user) != null) {
				userName = matchesList.get(position).item.response.user.username;
			}
		} catch (Exception e) {
			userName = context.getResources()
					.getString(R.string.anonymous);
		}
		String ansuserImageURL = "";
		try {
			if (profilevh.txtuserName.getText().toString()
					.equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
				ansuserImageURL = "";
			} else {
				ansuserImageURL = matchesList.get(position).item.response.user.photos.medium;
			}
		} catch (Exception e) {
		}
		// A bean is built only when the response has photos; otherwise profileResponseBean keeps
		// its last value. The description comes from the shown txtPhotoDesc.
		if (matches.item.response.attachments != null && matches.item.response.attachments.photos != null) {
			// Same medium and full test as CreateResponseBean: a medium URL not ending in .gif
			// gives "image", otherwise a full URL ending in .gif gives "gif".
			if(!matches.item.response.attachments.photos.get(0).medium.endsWith(".gif")) {
				String type = "image";
				PrintLog.debug("content adapter", "image");
				profileResponseBean = new ProfileResponseBean(position
						+ "", type, userName, ansuserImageURL, "",
						"", "", "", matchesList.get(position).item.response.id, profilevh
						.txtPhotoDesc.getText().toString(),
						matches.item.response.attachments.photos.get(0).medium,
						"", matches.item.response.attachments.photos.get(0).full,
						matches.item.response.hidden);
			}else if(matches.item.response.attachments.photos.get(0).full.endsWith(".gif")){
				String type = "gif";
				PrintLog.debug("content adapter", "gif");
				profileResponseBean = new ProfileResponseBean(position
						+ "", type, userName, ansuserImageURL, "",
						"", "", "", matchesList.get(position).item.response.id, profilevh
						.txtPhotoDesc.getText().toString(),
						"",
						matches.item.response.attachments.photos.get(0).full,
						matches.item.response.attachments.photos.get(0).full,
						matches.item.response.hidden);
			}
		}

	}

	/**
	 * Holds every view of the answer row, looked up once when the row is inflated so rebinding
	 * needs no view searches.
	 */
	public static class ViewHolder {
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
		public final ImageView ivAnsUserImage;
		public final ProgressBar pbarAnsUser;
		public final TextView txtAnsUserName;
		public final TextView txtAnswer;
		public final FrameLayout flayoutShare;
		public final LinearLayout linkLayout;
		public final ImageView linkIcon;
		public final TextView linkTitle;
		public final TextView linkUrl;
		public final TextView linkDesc;
		public final ProgressBar linkiconprogressbar;
		public final VideoView videoView;
		public final ImageView videoPlayIcon;
		public final ImageView videoPauseIcon;
		public final ImageView videoImageView;
		public final RelativeLayout videoLayout;
		public final ProgressBar videopBarContent;
		public final Button btnRequest;
		public final Button responsebtnRequest;
		public final ImageView respivContent;
		public final WebView respwvContent;
		public final ProgressBar respBarContent;
		public final LinearLayout commentList;
		public final SSTextView txtLess;
		public final ProgressBar listprogressBar;
		public final SSTextView txtMore;
		public final ImageView ivrespOnline;
		public RelativeLayout feedLayoutMiddle;

		private ViewHolder(LinearLayout rootView, RelativeLayout layoutTop,
				ImageView ivUserImage, ProgressBar pbarUser,
				TextView txtUserName, TextView txtCommentTime,
				TextView txtReplies, TextView txtSmiles, TextView txtMoreLess,
				ImageView ivOnline, RelativeLayout layoutCenter,
				ImageView ivContent, ProgressBar pBarContent,
				TextView txtStatus, LinearLayout layoutBottom, Button btnSmiley,
				Button btnReply, Button btnShare, ImageView ivAnsUserImage,
				ProgressBar pbarAnsUser, TextView txtAnsUserName,
				TextView txtAnswer, FrameLayout flayoutShare, WebView wvContent,
				LinearLayout linkLayout, ImageView linkIcon, TextView linkTitle,
				TextView linkUrl, TextView linkDesc,
				ProgressBar linkiconprogressbar, VideoView videoView,
				ImageView videoPlayIcon, ImageView videoPauseIcon,
				ImageView videoImageView, RelativeLayout videoLayout,
				ProgressBar videopBarContent, Button btnRequest,
				Button responsebtnRequest, ImageView respivContent,
				WebView respwvContent, ProgressBar respBarContent,
				LinearLayout commentList, SSTextView txtLess,
				ProgressBar listprogressBar, SSTextView txtMore, ImageView ivrespOnline, RelativeLayout feedLayoutMiddle) {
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
			this.ivAnsUserImage = ivAnsUserImage;
			this.pbarAnsUser = pbarAnsUser;
			this.txtAnsUserName = txtAnsUserName;
			this.txtAnswer = txtAnswer;
			this.flayoutShare = flayoutShare;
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
			this.btnRequest = btnRequest;
			this.responsebtnRequest = responsebtnRequest;
			this.respivContent = respivContent;
			this.respwvContent = respwvContent;
			this.respBarContent = respBarContent;
			this.commentList = commentList;
			this.txtLess = txtLess;
			this.listprogressBar = listprogressBar;
			this.txtMore = txtMore;
			this.ivrespOnline = ivrespOnline;
			this.feedLayoutMiddle = feedLayoutMiddle;
		}

		/**
		 * Looks views up by id in the inflated answer layout. Some ids differ from the field
		 * names, such as linklayout for linkLayout and sublistComment for commentList.
		 */
		public static ViewHolder create(LinearLayout rootView) {

			RelativeLayout layoutTop = (RelativeLayout) rootView
					.findViewById(R.id.layoutTop);
			ImageView ivUserImage = (ImageView) rootView
					.findViewById(R.id.ivUserImage);
			ProgressBar pbarUser = (ProgressBar) rootView
					.findViewById(R.id.pbarUser);
			TextView txtUserName = (TextView) rootView
					.findViewById(R.id.txtUserName);
			TextView txtCommentTime = (TextView) rootView
					.findViewById(R.id.txtCommentTime);
			TextView txtReplies = (TextView) rootView
					.findViewById(R.id.txtReplies);
			TextView txtSmiles = (TextView) rootView
					.findViewById(R.id.txtSmiles);
			TextView txtMoreLess = (TextView) rootView
					.findViewById(R.id.txtMoreLess);
			ImageView ivOnline = (ImageView) rootView
					.findViewById(R.id.ivOnline);
			RelativeLayout layoutCenter = (RelativeLayout) rootView
					.findViewById(R.id.layoutCenter);
			ImageView ivContent = (ImageView) rootView
					.findViewById(R.id.ivContent);
			ProgressBar pBarContent = (ProgressBar) rootView
					.findViewById(R.id.pBarContent);
			TextView txtStatus = (TextView) rootView
					.findViewById(R.id.txtStatus);
			LinearLayout layoutBottom = (LinearLayout) rootView
					.findViewById(R.id.layoutBottom);
			Button btnSmiley = (Button) rootView.findViewById(R.id.btnSmiley);
			Button btnReply = (Button) rootView.findViewById(R.id.btnReply);
			Button btnShare = (Button) rootView.findViewById(R.id.btnShare);
			ImageView ivAnsUserImage = (ImageView) rootView
					.findViewById(R.id.ivAnsUserImage);
			ProgressBar pbarAnsUser = (ProgressBar) rootView
					.findViewById(R.id.pbarAnsUser);
			TextView txtAnsUserName = (TextView) rootView
					.findViewById(R.id.txtAnsUserName);
			TextView txtAnswer = (TextView) rootView
					.findViewById(R.id.txtAnswer);
			FrameLayout flayoutShare = (FrameLayout) rootView
					.findViewById(R.id.flayoutShare);
			WebView wvContent = (WebView) rootView.findViewById(R.id.wvContent);
			LinearLayout linkLayout = (LinearLayout) rootView
					.findViewById(R.id.linklayout);
			ImageView linkIcon = (ImageView) rootView
					.findViewById(R.id.linkimage);
			TextView linkTitle = (TextView) rootView
					.findViewById(R.id.linktitle);
			TextView linkUrl = (TextView) rootView.findViewById(R.id.linkurl);
			TextView linkDesc = (TextView) rootView.findViewById(R.id.linkDesc);
			ProgressBar linkiconprogressbar = (ProgressBar) rootView
					.findViewById(R.id.linkiconprogressbar);
			VideoView videoView = (VideoView) rootView.findViewById(R.id.videoView);
			ImageView videoImage = (ImageView) rootView
					.findViewById(R.id.videoImage);
			ImageView videoPlayIcon = (ImageView) rootView
					.findViewById(R.id.videoplayicon);
			ImageView videoPauseIcon = (ImageView) rootView
					.findViewById(R.id.videopuaseicon);
			RelativeLayout videoLayout = (RelativeLayout) rootView
					.findViewById(R.id.videoLayout);
			ProgressBar videopBarContent = (ProgressBar) rootView
					.findViewById(R.id.videopBarContent);
			Button btnRequest = (Button) rootView
					.findViewById(R.id.btnRequest);
			Button responsebtnRequest = (Button) rootView
					.findViewById(R.id.responsebtnRequest);
			LinearLayout commentList = (LinearLayout) rootView
					.findViewById(R.id.sublistComment);
			ImageView respivContent = (ImageView) rootView
					.findViewById(R.id.respivContent);
			WebView respwvContent = (WebView) rootView
					.findViewById(R.id.respwvContent);
			ProgressBar respBarContent = (ProgressBar) rootView
					.findViewById(R.id.respBarContent);
			SSTextView txtLess = (SSTextView) rootView
					.findViewById(R.id.txtLess);
			ProgressBar listprogressBar = (ProgressBar) rootView
					.findViewById(R.id.listprogressBar);
			SSTextView txtMore = (SSTextView) rootView
					.findViewById(R.id.txtMore);
			ImageView ivrespOnline = (ImageView) rootView.findViewById(R.id.ivrespOnline);
			RelativeLayout feedLayoutMiddle = (RelativeLayout) rootView.findViewById(R.id.feedLayoutMiddle);
			// Arguments follow the constructor's parameter order, which differs from the field
			// declaration order.
			return new ViewHolder(rootView, layoutTop, ivUserImage, pbarUser,
					txtUserName, txtCommentTime, txtReplies, txtSmiles,
					txtMoreLess, ivOnline, layoutCenter, ivContent,
					pBarContent, txtStatus, layoutBottom, btnSmiley, btnReply,
					btnShare, ivAnsUserImage, pbarAnsUser, txtAnsUserName,
					txtAnswer, flayoutShare, wvContent, linkLayout, linkIcon,
					linkTitle, linkUrl, linkDesc, linkiconprogressbar,
					videoView, videoPlayIcon, videoPauseIcon, videoImage,
					videoLayout, videopBarContent, btnRequest,
					responsebtnRequest, respivContent, respwvContent,
					respBarContent, commentList, txtLess, listprogressBar,
					txtMore, ivrespOnline, feedLayoutMiddle);
		}

	}

	/**
	 * Views of a smile row: who smiled, their avatar and the sentence.
	 */
	public static class SmileViewHolder {
		public final LinearLayout smilerootView;
		public final ProgressBar pbarSmileUser;
		public final ImageView ivSmileUserImagetop;
		public final TextView txtsmiletext;
		public final TextView txtsmileuserName;

		private SmileViewHolder(LinearLayout smilerootView,
				ImageView ivSmileUserImagetop, ProgressBar pbarSmileUser,
				TextView txtsmiletext, TextView txtsmileuserName) {
			this.smilerootView = smilerootView;
			this.pbarSmileUser = pbarSmileUser;
			this.ivSmileUserImagetop = ivSmileUserImagetop;
			this.txtsmiletext = txtsmiletext;
			this.txtsmileuserName = txtsmileuserName;
		}

		/**
		 * The avatar is found by ivSmileUserImage and passed before the progress bar, matching the
		 * constructor's parameter order.
		 */
		public static SmileViewHolder createLayout(LinearLayout rootView) {

			ImageView ivSmileUserImagetop = (ImageView) rootView
					.findViewById(R.id.ivSmileUserImage);
			ProgressBar pbarSmileUser = (ProgressBar) rootView
					.findViewById(R.id.pbarSmileUser);
			TextView txtsmiletext = (TextView) rootView
					.findViewById(R.id.txtsmiletext);
			TextView txtsmileuserName = (TextView) rootView
					.findViewById(R.id.txtsmileuserName);
			return new SmileViewHolder(rootView, ivSmileUserImagetop,
					pbarSmileUser, txtsmiletext, txtsmileuserName);
		}
	}

	/**
	 * Views of a profile-photo row, including its own smile, comment and share buttons.
	 */
	public static class ProfileViewHolder {
		public final LinearLayout prootView;
		public final ProgressBar pbarUserimg;
		public final ImageView ivProfileUserImage;
		public final TextView txtPhotoDesc;
		public final TextView txtuserName;
		public final ImageView ivphoto;
		public final ProgressBar pbarphoto;
		public final Button btnReply;
		public final Button btnSmiley;
		public final Button btnShare;

		private ProfileViewHolder(LinearLayout prootView,
				ImageView ivProfileUserImage, ProgressBar pbarUserimg,
				TextView txtPhotoDesc, TextView txtuserName, ImageView ivphoto,
				ProgressBar pbarphoto, Button btnSmiley, Button btnReply,
				Button btnShare) {
			this.prootView = prootView;
			this.pbarUserimg = pbarUserimg;
			this.ivProfileUserImage = ivProfileUserImage;
			this.txtPhotoDesc = txtPhotoDesc;
			this.txtuserName = txtuserName;
			this.ivphoto = ivphoto;
			this.pbarphoto = pbarphoto;
			this.btnReply = btnReply;
			this.btnSmiley = btnSmiley;
			this.btnShare = btnShare;
		}

		public static ProfileViewHolder createProfileLayout(LinearLayout rootView) {


			ImageView ivProfileUserImage = (ImageView) rootView
					.findViewById(R.id.ivProfileUserImage);
			ProgressBar pbarUserimg = (ProgressBar) rootView
					.findViewById(R.id.pbarUserimg);
			TextView txtPhotoDesc = (TextView) rootView
					.findViewById(R.id.txtPhotoDesc);
			TextView txtuserName = (TextView) rootView
					.findViewById(R.id.txtuserName);
			ImageView ivphoto = (ImageView) rootView.findViewById(R.id.ivphoto);
			ProgressBar pbarphoto = (ProgressBar) rootView
					.findViewById(R.id.pbarphoto);
			Button btnSmiley = (Button) rootView.findViewById(R.id.btnSmiley);
			Button btnReply = (Button) rootView.findViewById(R.id.btnReply);
			Button btnShare = (Button) rootView.findViewById(R.id.btnShare);
			return new ProfileViewHolder(rootView, ivProfileUserImage,
					pbarUserimg, txtPhotoDesc, txtuserName, ivphoto, pbarphoto,
					btnSmiley, btnReply, btnShare);
		}

	}

	/**
	 * Span that opens its text as a web address.
	 */
	class MyClickableSpan extends ClickableSpan{

		String clicked;
		public MyClickableSpan(String string) {
			clicked=string;
		}

		@Override
		public void onClick(View tv) {
			String url = clicked;
			if(!(url.startsWith("http"))&&!(url.startsWith("https"))){
				url="https://"+url;
			}
			Intent intent =
					new Intent("android.intent.action.VIEW",
							Uri.parse(url));
			getContext().startActivity(intent);
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			// The superclass method is not called, so this span only adds the underline; any
			// colour comes from a separate ForegroundColorSpan, which callers add only in some
			// places.
			ds.setUnderlineText(true);
		}

	}
	/**
	 * Captures the tapped row's holder, item and position, so the question bean is built for that
	 * row.
	 */
	private class AssignBundleTask extends AsyncTask<Void, Void, Void> {

		private ViewHolder vh;
		private AnswerParser.Matches  matches;
		private int pos;


		public AssignBundleTask(ViewHolder vh, AnswerParser.Matches  matches, int pos){
			this.vh = vh;
			this.matches = matches;
			this.pos = pos;

		}
		/**
		 * Nothing runs off the main thread; execute only defers the work to onPostExecute.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		// On the main thread: the bean reads the row's views, and starting an activity walks the views.
		@Override
		protected void onPostExecute(Void result) {
			// Question bean
			CreateQuestionBean(pos, vh, matches);
			Intent intent = new Intent(context,
                    ContentSafetyActivity.class);
			intent.putExtra(Constants.CONTENT_SAFETY_TYPE,
                    Constants.CONTENT_SAFETY_QUESTION);
			intent.putExtra(Constants.CONTENT_SAFETY_QUESTION,
					contentSafetyBean);

			contentRateListener.contentListener(Constants.QUESTION,
					matches, intent);
		}
	}

	/**
	 * Acts on the row recorded by the last touch: a left swipe opens the compose screen, a right
	 * swipe is only logged, and a tap opens the response list.
	 */
	SwipeListener listener = new SwipeListener() {

		@Override
		public void onSwipeDetect(String msg) {
			if (msg.equalsIgnoreCase("Left")) {
				PrintLog.debug("listener", "Left");
				showRespond(viewVh, commonMatches,commonPosition);
			} else if (msg.equalsIgnoreCase("Right")) {
				PrintLog.debug("listener", "Right");
			} else if (msg.equalsIgnoreCase("Click")) {
				gotoResponseListPage(commonPosition, viewVh, commonMatches);
			}
		}
	};
}
