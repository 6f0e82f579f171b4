/*
 * Binds a mixed feed list of another user's activity: answered questions, smiles on responses and
 * profile-photo responses. Each item gets one of three row layouts, and its views are cached in a
 * holder tagged with that layout. For answered rows, getView runs four binders in order (question
 * header, question body, response body, response footer). Their handlers open other screens,
 * toggle smiles through the listeners, or fill shared content-safety bean fields just before an
 * intent goes out. Comments of a response are fetched by an AsyncTask, kept per response id with
 * their next-page URL, and rendered as inflated child views. Several fields are shared across
 * rows: the last touched row for gestures, the last tapped video row with its resolved stream, and
 * a one-second guard for rating taps.
 */
package me.ixtevik.SpringDotMe.meotherAnswers;

import static me.ixtevik.SpringDotMe.constants.Constants.CONTENT_SAFETY_QUESTION;
import static me.ixtevik.SpringDotMe.constants.Constants.CONTENT_SAFETY_QUESTION_RESPONSE;
import static me.ixtevik.SpringDotMe.constants.Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT;
import static me.ixtevik.SpringDotMe.constants.Constants.CONTENT_SAFETY_TYPE;
import static me.ixtevik.SpringDotMe.constants.Constants.LOGIN_PARSER;
import static me.ixtevik.SpringDotMe.constants.Constants.POST_RESPONSE;
import static me.ixtevik.SpringDotMe.constants.Constants.QUESTION;
import static me.ixtevik.SpringDotMe.constants.Constants.RESPONSE;
import static me.ixtevik.SpringDotMe.constants.Constants.SCREENWIDTH;
import static me.ixtevik.SpringDotMe.constants.Constants.TYPE_ANSWER;
import static me.ixtevik.SpringDotMe.constants.Constants.TYPE_PROFILE_PHOTO;
import static me.ixtevik.SpringDotMe.constants.Constants.TYPE_SMILE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.TextView.BufferType;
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
import java.util.HashMap;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.CommentSmileListener;
import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;
import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser.Match;
import me.ixtevik.SpringDotMe.Response.PostCommentofResponseActivity;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseCommentBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ProfileResponseBean;
import me.ixtevik.SpringDotMe.feedanswer.IndexBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.getsturedetect.MyGestureDetector;
import me.ixtevik.SpringDotMe.getsturedetect.SwipeListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meotherAnswers.MeOtherAnswerParser.Matches;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.meuserAnswers.AnsProfilecommentActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.profile.ProfileActivity;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;
import me.ixtevik.SpringDotMe.views.SpannedView;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubeCompleteListener;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubePageStreamUriGetter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One adapter instance serves the whole list and also receives stream-lookup results as a
 * YouTubeCompleteListener. Any field written while binding or tapping one row is therefore visible
 * to every other row.
 */
public class MeOtherAnswerArrayAdapter extends ArrayAdapter<Matches> implements
		YouTubeCompleteListener {
	private String TAG = "AnswerArrayAdapter";
	/**
	 * Item of the most recent getView call, overwritten on each call; the binders and their
	 * handlers use their own final parameter of the same name instead.
	 */
	private MeOtherAnswerParser.Matches matches;
	/**
	 * Same list the ArrayAdapter was built on. The bean builders and the reply and smile counts
	 * index it by row position, so positions must agree with getItem.
	 */
	private ArrayList<MeOtherAnswerParser.Matches> matchesList;
	private LayoutInflater mInflater;
	private SmileListener smileListener;
	/**
	 * Scratch copy of an item's hasSmiled flag, read at the start of every smile tap on responses
	 * and comments.
	 */
	private boolean hasSmiled;
	private CommentListener commentListener;
	/**
	 * Scratch text for the smile-row sentence, rebuilt from the responder's name on every bind of
	 * such a row.
	 */
	String smileText;
	private ContentRatingListener contentRatingListener;
	/**
	 * Receives the follow and unfollow calls sent by both Request buttons.
	 */
	private MeOtherAnswersFragment meOtherAnswersFragment;
	private UserPrefrence userPreference;
	/**
	 * Receives the rating request for a single comment, together with the row holder, comment
	 * position and comment list.
	 */
	private MeOtherAnsResponseCommentListener meOtherAnsResponseCommentListener;

	/**
	 * Told when the viewer adds or removes a smile on a comment, with the comment id.
	 */
	private CommentSmileListener commentSmileListener;

	/**
	 * Comments most recently shown by the fetch task, in display order. updateCommentItem writes
	 * new ratings into this list.
	 */
	private ArrayList<Match> commentMatchList;
	/**
	 * Watch-page prefix. A YouTube id is appended to it to form the URL passed to the stream
	 * getter and stored in the content-safety beans.
	 */
	private String YoutubeUrl = "https://www.youtube.com/watch?v=";
	/**
	 * Next-page URL from the latest comment fetch of any response; the per-response values used by
	 * the More link live in loadMoreUrls.
	 */
	private String loadMoreUrl;
	/**
	 * Next URL and shown comments of each response, keyed by response id.
	 */
	private HashMap<String, String> loadMoreUrls = new HashMap<String, String>();
	private HashMap<String, ArrayList<Match>> commentLists = new HashMap<String, ArrayList<Match>>();

	/**
	 * Current stream lookup. It is set to null whenever a YouTube row is bound, which makes
	 * oncompleTask treat a result that arrives later as a failure.
	 */
	private YouTubePageStreamUriGetter youTubePageStreamUriGetter;
	/**
	 * Stream URL from the last successful lookup. It is emptied whenever a YouTube row is bound,
	 * so the next play tap after any rebind resolves the stream again.
	 */
	private String SrcPath = "";
	/**
	 * YouTube id whose stream SrcPath holds or is being resolved for.
	 */
	private String SrcYoutubeId = "";
	/**
	 * Playback offset saved when the video area is tapped during playback; reset to zero on bind
	 * and on completion.
	 */
	private int stopPosition = 0;
	/**
	 * Elapsed-realtime time in milliseconds of the last accepted rating-icon tap. One value serves
	 * the question and response icons of every row.
	 */
	private long mLastClickTime = 0L;

	/**
	 * Held per instance. Each adapter keeps the context it was created with.
	 */
	public Context context;
	/**
	 * Last parsed comment page. It is written in doInBackground and read in onPostExecute for
	 * hasMore, so overlapping fetches share it.
	 */
	private CommentsOfResponseParser commentsOfResponseParser;

	// for getsturedetect

	private GestureDetector gestureDetector;
	/**
	 * Rebuilt on every answered-row bind, always around the shared swipe listener.
	 */
	MyGestureDetector detect;
	/**
	 * Row position and item of the last touch seen by gestureListener; the swipe listener acts on
	 * these, not on the row it was created for.
	 */
	private int commonPosition;
	private Matches commonMatches;
	View.OnTouchListener gestureListener;
	/**
	 * Holder of the last touched row, passed to showRespond and gotoResponseListPage by the swipe
	 * listener.
	 */
	private ViewHolder viewVh;
	/**
	 * Holder of the row whose play icon was tapped last; oncompleTask plays into it or restores
	 * its thumbnail.
	 */
	ViewHolder viewh;
	/**
	 * width is the screen width less 28dp in pixels and is the base for GIF sizing; density is the
	 * screen's densityDpi, read once here.
	 */
	int density, width;

	/**
	 * Start and end pairs of the URLs found in the text currently being linkified; replaced by
	 * every bind that linkifies.
	 */
	ArrayList<IndexBean> indexes;

	/**
	 * Loop counter shared by the URL span loops in the response and smile-row binders.
	 */
	int i;

	// Colors the "(n)" part of the given text.
	private CharSequence convertSpan(String otherText) {

		// Callers always build the text as "(n) label", so both parentheses exist. For "(12)
		// smiles" start is 0 and end is 3, and the span covers 0 to 4, which is "(12)". Text
		// without a "(" would give a start of -1, and setSpan rejects it.
		Spannable wordtoSpan = new SpannableString(otherText);
		int start = otherText.indexOf("(");
		int end = otherText.indexOf(")");

		wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")),
				start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return wordtoSpan;

	}

	/**
	 * Stores the listeners and the fragment used by row handlers and computes the GIF base width
	 * once. The context must be an Activity, because binding casts it for SpannedView and
	 * startActivityForResult.
	 */
	public MeOtherAnswerArrayAdapter(Context context,
			ArrayList<MeOtherAnswerParser.Matches> objects,
			SmileListener smileListener, CommentListener commentListener,
			ContentRatingListener contentRatingListener,
			MeOtherAnswersFragment meOtherAnswersFragment,
			MeOtherAnsResponseCommentListener meOtherAnsResponseCommentListener,
			CommentSmileListener commentSmileListener) {
		super(context, 0, objects);

		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.smileListener = smileListener;
		this.commentListener = commentListener;
		this.matchesList = objects;
		this.contentRatingListener = contentRatingListener;
		this.meOtherAnswersFragment = meOtherAnswersFragment;
		userPreference = new UserPrefrence(context);
		this.meOtherAnsResponseCommentListener = meOtherAnsResponseCommentListener;

		this.commentSmileListener = commentSmileListener;
		// For a 1080-pixel screen where 28dp converts to 84 pixels, width becomes 996.
		width = DimensionUtils.getScreenWidth(context)
				- DimensionUtils.getPixelFromDp(getContext(), 28);

		density = this.getContext().getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * Pairs each string in mylist with its place in givenstring. The start comes from indexOf, so
	 * it is the first occurrence; the end comes from StringUtils.findlastIndexof. A string that
	 * occurs twice gives two entries with the same start. A string that is absent gets a start of
	 * -1, and the callers' setSpan then throws inside their try blocks.
	 */
	public static ArrayList<IndexBean> findindexes(String givenstring,
			ArrayList<String> mylist) {

		ArrayList<IndexBean> positions = new ArrayList<IndexBean>();

		// finds the index of each element of list in the given string and add
		// the start,end index of each element to a list 'positions'
		for (int i = 0; i < mylist.size(); i++) {

			// The result keeps the order of mylist, one IndexBean per string, so callers can walk
			// both lists in step.
			int startindex = givenstring.indexOf(mylist.get(i).toString());
			int endindex = StringUtils.findlastIndexof(givenstring, mylist
					.get(i).toString());

			positions.add(new IndexBean(startindex, endindex));
		}

		return positions;

	}

	/**
	 * Binds the question header: asker photo and name, rating icons for the question and the
	 * response, response time, reply and smile counts, and the taps that open a profile, the
	 * content-safety screen or the response list. Each nested field read sits in its own try, so a
	 * missing user, rating or count only affects its own view.
	 */
	private void setTopLayoutValues(final ViewHolder vh,
			final MeOtherAnswerParser.Matches matches, final int position) {

		try {
			// The spinner shows until Picasso reports success or error. A question without a user
			// throws before the request is made, and the catch then shows the anonymous image.
			vh.pbarUser.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(matches.item.question.user.photos.medium)
					.error(R.drawable.default_userphoto)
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
			vh.pbarUser.setVisibility(View.GONE);
			vh.ivUserImage.setImageResource(R.drawable.user_anon);

		}

		// The handler reads the name label at tap time, so it follows the text set further down in
		// this method.
		vh.ivUserImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Anonymous names do nothing. The logged-in user's own name opens the full photo
				// from the question user. Any other name opens that user's answer tab when online.
				if (!vh.txtUserName
						.getText()
						.toString()
						.equalsIgnoreCase(
								context.getResources().getString(
										R.string.anonymous))) {

					if (vh.txtUserName.getText().toString()
							.equalsIgnoreCase(LOGIN_PARSER.user_info.username)) {

						Intent intent = new Intent(context,
								FullImageActivity.class);
						intent.putExtra("image_path",
								matches.item.question.user.photos.full);
						intent.putExtra("imageType", "image");
						context.startActivity(intent);
					} else {

						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username",
									vh.txtUserName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}

			}
		});

		try {
			// A missing user throws here and the label falls back to the anonymous string, which
			// both name and photo handlers treat as a name that opens nothing.
			vh.txtUserName.setText(""
					+ matches.item.question.user.username);
		} catch (Exception e) {
			vh.txtUserName.setText(context.getResources().getString(
					R.string.anonymous));
		}

		// Same rule as the photo tap: an anonymous name does nothing, the viewer's own name opens
		// the full photo, and any other name opens that user's answer tab when online.
		vh.txtUserName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!vh.txtUserName
						.getText()
						.toString()
						.equalsIgnoreCase(
								context.getResources().getString(
										R.string.anonymous))) {

					if (vh.txtUserName.getText().toString()
							.equalsIgnoreCase(LOGIN_PARSER.user_info.username)) {

						Intent intent = new Intent(context,
								FullImageActivity.class);
						intent.putExtra("image_path",
								matches.item.question.user.photos.full);
						intent.putExtra("imageType", "image");
						context.startActivity(intent);
					} else {

						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username",
									vh.txtUserName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}
			}
		});

		// Rating icon colour: "yellow" and "red" map to their drawables. Any other value, and a
		// missing rating, show the green drawable.
		vh.ivOnline.setVisibility(View.VISIBLE);

		try {
			if (matches.item.question.rating.equals("yellow")) {
				vh.ivOnline
						.setBackgroundResource(R.drawable.yellow_content_rate);

			} else if (matches.item.question.rating.equals("red")) {
				vh.ivOnline.setBackgroundResource(R.drawable.red_content_rate);

			} else {
				vh.ivOnline
						.setBackgroundResource(R.drawable.green_content_rate);
			}
		} catch (Exception e) {
			vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
		}

		// Taps less than one second after the last accepted rating tap are dropped. With a tap
		// accepted at 5000 ms, a tap at 5600 ms is ignored and one at 6000 ms passes.
		vh.ivOnline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				long currentClickTime = SystemClock.elapsedRealtime();
				if (currentClickTime - mLastClickTime >= 1000L) {
					mLastClickTime = SystemClock.elapsedRealtime();

					// Fills the contentSafetyBean field that the extra below reads, so this call
					// must come before the intent is built.
					CreateQuestionBean(position, vh, matches);
					Intent intent = new Intent(context,
							ContentSafetyActivity.class);
					intent.putExtra(CONTENT_SAFETY_TYPE,
							CONTENT_SAFETY_QUESTION);
					intent.putExtra(CONTENT_SAFETY_QUESTION, contentSafetyBean);
					// The listener receives the intent and the item; this adapter does not start
					// the activity itself.
					contentRatingListener.ratingClicked(QUESTION, intent,
							matches);
				}
			}
		});

		// Same colour rule as the question icon, applied to the response's rating.
		vh.ivrespOnline.setVisibility(View.VISIBLE);

		try {
			if (matches.item.response.rating.equals("yellow")) {
				vh.ivrespOnline
						.setBackgroundResource(R.drawable.yellow_content_rate);

			} else if (matches.item.response.rating.equals("red")) {
				vh.ivrespOnline
						.setBackgroundResource(R.drawable.red_content_rate);

			} else {
				vh.ivrespOnline
						.setBackgroundResource(R.drawable.green_content_rate);
			}
		} catch (Exception e) {
			vh.ivrespOnline.setBackgroundResource(R.drawable.green_content_rate);
		}

		// Uses the same guard and the same mLastClickTime as the question icon, so an accepted tap
		// on either icon blocks both for one second.
		vh.ivrespOnline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				long currentClickTime = SystemClock.elapsedRealtime();
				if (currentClickTime - mLastClickTime >= 1000L) {
					mLastClickTime = SystemClock.elapsedRealtime();

					// Builds contentSafetyBean and then contentSafetyResponse; the two extras
					// below read those fields.
					CreateQuestionBean(position, vh, matches);
					CreateResponseBean(position, vh, matches);
					Intent intent = new Intent(context,
							ContentSafetyActivity.class);
					intent.putExtra(CONTENT_SAFETY_TYPE,
							CONTENT_SAFETY_QUESTION_RESPONSE);
					intent.putExtra(CONTENT_SAFETY_QUESTION, contentSafetyBean);
					intent.putExtra(CONTENT_SAFETY_QUESTION_RESPONSE,
							contentSafetyResponse);
					contentRatingListener.ratingClicked(RESPONSE, intent,
							matches);
				}
			}
		});
		try {
			// A missing created value, or one converToTime cannot handle, throws and leaves the
			// time empty.
			vh.txtCommentTime.setText(TimeUtils.converToTime(matches.item.response.created));
		} catch (Exception e) {
			// If created is missing or cannot be converted, no time is shown.
			vh.txtCommentTime.setText("");
		}

		try {
			// Zero hides the label, one uses the singular string and any other count the plural;
			// for 3 the text is "3 " plus the lower-cased plural. setMiddleLayoutValues runs
			// afterwards and sets this label visible again for a question that is not hidden.
			if (matchesList.get(position).item.question.responseCount == 1) {
				vh.txtReplies.setText(matchesList.get(position).item.question.responseCount
						+ " "
						+ getContext().getResources()
								.getString(R.string.reply).toLowerCase());
				vh.txtReplies.setVisibility(View.VISIBLE);
			} else if (matchesList.get(position).item.question.responseCount == 0) {
				vh.txtReplies.setVisibility(View.GONE);
			} else {
				vh.txtReplies.setText(matchesList.get(position).item.question.responseCount
						+ " "
						+ getContext().getResources().getString(
								R.string.replies).toLowerCase());
				vh.txtReplies.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			vh.txtReplies.setText("");
			vh.txtReplies.setVisibility(View.GONE);

		}

		// Same scheme for smiles: zero hides the label, one takes the singular string, larger
		// counts the plural, each lower-cased after the number.
		try {
			if (matchesList.get(position).item.question.smileCount == 0) {
				vh.txtSmiles.setVisibility(View.GONE);
			} else if (matchesList.get(position).item.question.smileCount == 1) {
				vh.txtSmiles.setVisibility(View.VISIBLE);
				vh.txtSmiles.setText(matchesList.get(position).item.question.smileCount
						+ " "
						+ getContext().getResources()
								.getString(R.string.smile).toLowerCase());
			} else {
				vh.txtSmiles.setVisibility(View.VISIBLE);
				vh.txtSmiles.setText(matchesList.get(position).item.question.smileCount
						+ " "
						+ getContext().getResources().getString(
								R.string.smiles).toLowerCase());
			}
		} catch (Exception e) {
			vh.txtSmiles.setVisibility(View.GONE);
		}
		// txtMoreLess is hidden for every answered row.
		vh.txtMoreLess.setVisibility(View.GONE);

		// The replies label and the question text both open the question's response list, and only
		// with a connection.
		vh.txtReplies.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					gotoResponseListPage(position, vh, matches);
				}
			}
		});

		vh.txtStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					gotoResponseListPage(position, vh, matches);

				}
			}
		});

	}

	/**
	 * Binds the question body: the swipe and tap gestures, the question text or protected notice,
	 * the follow-request button and the first attachment. The attachment kind is found by falling
	 * through try blocks. A non-GIF photo loads into ivContent and returns, and a GIF photo goes
	 * to the web view. A missing photo throws into the catch, which shows a link card for a link
	 * without a YouTube id and sets up the video player otherwise.
	 */
	private void setMiddleLayoutValues(final ViewHolder vh,
			final MeOtherAnswerParser.Matches matches, final int position) {

		// A new detector per bind; every detector reports to the one shared SwipeListener.
		detect = new MyGestureDetector(context, listener);
		gestureDetector = new GestureDetector(context, detect);

		// The listener records this row's holder, position and item before passing the event on,
		// because the swipe listener only sees those shared fields. The touch that starts a
		// gesture therefore decides which row the gesture acts on.
		gestureListener = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				viewVh = vh;
				commonPosition = position;
				commonMatches = matches;

				return gestureDetector.onTouchEvent(event);
			}
		};

		// The same listener goes on the row and on each content view, so a gesture can start
		// anywhere in the question body.
		vh.rootView.setOnTouchListener(gestureListener);

		vh.ivContent.setOnTouchListener(gestureListener);
		vh.wvContent.setOnTouchListener(gestureListener);
		vh.txtStatus.setOnTouchListener(gestureListener);

		vh.videoImageView.setOnTouchListener(gestureListener);

		// Tapping the response image opens the question's response list, the same target as the
		// replies label.
		vh.respivContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("tag", "image clicked");

				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					gotoResponseListPage(position, vh, matches);
				}
			}
		});

		// Opens the response GIF full screen when the finger lifts. Returning true consumes every
		// event, so the web view itself never scrolls or handles the touch.
		vh.respwvContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					Log.d("type", "adapter gif image clicked ACTION_UP");
					Intent intent = new Intent(context, FullImageActivity.class);
					intent.putExtra("image_path",
							matches.item.response.attachments.photos.get(0).full);
					intent.putExtra("imageType", "gif");
					context.startActivity(intent);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("type", "adapter gif image clicked ACTION_DOWN");
				}
				return true;
			}
		});

		// Null or empty text hides the label. Otherwise the trimmed text is shown and SpannedView
		// makes words starting with "@" clickable, using its MeOtherActivity target.
		try {
			if (matches.item.question.text == null
					|| matches.item.question.text.equals("")) {

				vh.txtStatus.setVisibility(View.GONE);
			} else {
				vh.txtStatus.setText(""
						+ matches.item.question.text.trim());
				vh.txtStatus.setVisibility(View.VISIBLE);
				SpannedView sp = new SpannedView(
						(Activity) context, vh.txtStatus);
				sp.setClickableStringPrefix("@",
						SpannedView.MeOtherActivity);
			}

			// A hidden question replaces the text with the protected notice naming its asker,
			// disables the label, hides the reply count and shows the Request button. When the
			// asker is missing, the notice uses the anonymous name.
			if (matches.item.question.hidden) {

				try {
					vh.txtStatus
							.setText(context.getResources().getString(
									R.string.protected_questions,
									matches.item.question.user.username));
					vh.txtReplies.setVisibility(View.GONE);
					vh.txtStatus.setEnabled(false);
				} catch (Exception e) {
					vh.txtStatus.setText(context.getResources().getString(
							R.string.protected_questions,
							context.getResources().getString(
									R.string.anonymous)));
				}
				vh.txtStatus.setVisibility(View.VISIBLE);
				vh.btnRequest.setVisibility(View.VISIBLE);
			} else {
				vh.btnRequest.setVisibility(View.GONE);
				vh.txtReplies.setVisibility(View.VISIBLE);
				vh.txtStatus.setEnabled(true);
			}
		} catch (Exception e) {
			vh.txtStatus.setVisibility(View.GONE);
			vh.btnRequest.setVisibility(View.GONE);
		}

		// The button label holds the follow state: Request becomes requested and sends "follow",
		// and requested becomes Request and sends "unfollow". Any other label does nothing, and a
		// question without a user skips both.
		vh.btnRequest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (matches.item.question.user != null) {
					if (vh.btnRequest
							.getText()
							.toString()
							.equalsIgnoreCase(
									getContext().getResources().getString(
											R.string.Request))) {
						vh.btnRequest.setText(getContext()
								.getResources()
								.getString(R.string.requested));
						meOtherAnswersFragment.follow("follow",
								matches.item.question.user.username);
					} else if (vh.btnRequest
							.getText()
							.toString()
							.equalsIgnoreCase(
									getContext().getResources().getString(
											R.string.requested))) {
						vh.btnRequest.setText(getContext()
								.getResources()
								.getString(R.string.Request));
						meOtherAnswersFragment
								.follow("unfollow",
										matches.item.question.user.username);

					}
				}
			}
		});

		// All attachment views start hidden, because a recycled holder may still show the previous
		// row's attachment.
		vh.wvContent.setVisibility(View.GONE);
		vh.ivContent.setVisibility(View.GONE);
		vh.linkLayout.setVisibility(View.GONE);
		vh.videoLayout.setVisibility(View.GONE);

		try {

			// A non-GIF photo is shown square at SCREENWIDTH, and the return skips the GIF, link
			// and video steps. A question without attachments or photos throws here, and the catch
			// only hides the image views.
			if (!matches.item.question.attachments.photos.get(0).full
					.endsWith(".gif")) {

				vh.pBarContent.setVisibility(View.VISIBLE);
				vh.ivContent.setVisibility(View.VISIBLE);
				vh.ivContent.getLayoutParams().height = SCREENWIDTH;
				vh.ivContent.getLayoutParams().width = SCREENWIDTH;

				Picasso.with(context)
						.load(matches.item.question.attachments.photos
								.get(0).full)
						.error(R.drawable.default_userphoto)
						.into(vh.ivContent, new Callback() {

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
		} catch (Exception ex) {

			vh.pBarContent.setVisibility(View.GONE);
			vh.ivContent.setVisibility(View.GONE);
		}

		// Control reaches this point when the first photo is a GIF or the photo lookup failed.
		// Only a failure throws into the catch, which leads to the link and video branches.
		try {

			if (matches.item.question.attachments.photos.get(0).full
					.endsWith(".gif")) {
				vh.pBarContent.setVisibility(View.GONE);
				vh.ivContent.setVisibility(View.GONE);
				vh.wvContent.setVisibility(View.VISIBLE);

				vh.wvContent.getSettings().setJavaScriptEnabled(true);

				// GIF width is half of width, or a third on XXHIGH screens; with width 996 that is
				// 498, or 332.
				int tempWidth = width / 2;
				if (density == DisplayMetrics.DENSITY_XXHIGH) {
					tempWidth = width / 3;
				}
				// Escaping & first keeps the later &quot; and &lt; from being escaped again.
				// Quotes and < are escaped so the URL cannot leave the src attribute.
				String data = "<body><center><img width=\"" + tempWidth
						+ "\" src=\""
						+ matches.item.question.attachments.photos.get(0).full
								.replace("&", "&amp;").replace("\"", "&quot;")
								.replace("<", "&lt;")
						+ "\" /></center></body></html>";
				// clearView drops the page of a recycled web view before the new markup loads.
				vh.wvContent.clearView();
				vh.wvContent.loadData(data, "text/html", null);

			}
		} catch (Exception ex) {
			vh.wvContent.setVisibility(View.GONE);
			try {
				// Only a link without a YouTube id becomes a link card. A question without links
				// throws here, and the catch below hides the card before the video branch is
				// tried.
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

					// The card is hidden again when any of its five fields is empty, while the
					// icon request still runs; a null field throws instead and reaches the catch.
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
						vh.linkLayout.setVisibility(View.GONE);
					}

					Picasso.with(context)
							.load(matches.item.question.attachments.links
									.get(0).image)
							.error(R.drawable.default_userphoto)
							.into(vh.linkIcon, new Callback() {

								@Override
								public void onError() {
									vh.linkiconprogressbar
											.setVisibility(View.GONE);

								}

								@Override
								public void onSuccess() {
									vh.linkiconprogressbar
											.setVisibility(View.GONE);

								}
							});

					vh.linkUrl.setOnClickListener(new OnClickListener() {

						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {

							String imageUrl = matches.item.question.attachments.links
									.get(0).url;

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

					// A link card ends the method, so the video branch never runs for the same
					// row.
					return;
				}
			} catch (Exception e) {
				vh.linkLayout.setVisibility(View.GONE);
				vh.linkiconprogressbar.setVisibility(View.GONE);
			}

			try {
				Log.d("tag",
						"Type 4 youtube "
								+ matches.item.question.attachments.links
										.get(0).domain);
				// A YouTube link resets the shared playback state: the cached stream URL, the
				// saved offset and any pending lookup. A lookup result that arrives later is then
				// ignored by oncompleTask.
				if (matches.item.question.attachments.links.get(0).youtube_id != null
						&& !matches.item.question.attachments.links.get(0).youtube_id
								.equals("")) {

					SrcPath = "";
					stopPosition = 0;
					if (youTubePageStreamUriGetter != null) {

						Log.d("tag", " ! null cancels = true ");
						vh.videoLayout.setVisibility(View.GONE);
						youTubePageStreamUriGetter = null;
					}
					// A recycled holder may still be playing another clip, so playback is stopped
					// before the thumbnail and play icon are shown again.
					if (vh.videoView.isPlaying()) {
						Log.d("tag", "isPalying ");

						vh.videoView.stopPlayback();
						vh.videoView.setVisibility(View.GONE);
					}

					vh.videoLayout.setVisibility(View.VISIBLE);
					vh.videoView.setVisibility(View.VISIBLE);
					vh.videoImageView.setVisibility(View.VISIBLE);
					vh.videoPlayIcon.setVisibility(View.VISIBLE);

					// The thumbnail URL has every pair of backslashes removed before it is loaded.
					Picasso.with(context)
							.load(matches.item.question.attachments.links
									.get(0).image.replace("\\\\", ""))
							.error(R.drawable.default_userphoto)
							.into(vh.videoImageView, new Callback() {

								@Override
								public void onError() {
									vh.pBarContent.setVisibility(View.GONE);

								}

								@Override
								public void onSuccess() {
									vh.pBarContent.setVisibility(View.GONE);
								}
							});
					PrintLog.debug("Adatper", "Youtube end");

					// The play icon toggles. During playback it pauses and brings back the icon
					// and thumbnail. Otherwise it hides them and either starts a new lookup or
					// replays the cached stream. viewh is set first because oncompleTask plays
					// into that holder.
					vh.videoPlayIcon.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							viewh = vh;
							if (vh.videoView.isPlaying()) {
								vh.videoView.pause();
								vh.videoPlayIcon.setVisibility(View.VISIBLE);
								vh.videoImageView.setVisibility(View.VISIBLE);
							} else {
								vh.videoPlayIcon.setVisibility(View.GONE);
								vh.videoImageView.setVisibility(View.GONE);

								// An empty SrcPath, or one resolved for another clip, means no
								// stream for this row has been resolved yet, so a getter is
								// created with this row's watch URL. Otherwise the cached
								// stream is played again.
								if (SrcPath.equalsIgnoreCase("")
										|| !matches.item.question.attachments.links
												.get(0).youtube_id.equals(SrcYoutubeId)) {

									// SrcYoutubeId is stored with the new lookup, so a later tap
									// on the same clip can reuse SrcPath once it is filled.
									SrcPath = "";
									SrcYoutubeId = matches.item.question.attachments.links
											.get(0).youtube_id;
									youTubePageStreamUriGetter = new YouTubePageStreamUriGetter(
											context, YoutubeUrl
													+ matches.item.question.attachments.links
															.get(0).youtube_id,
											MeOtherAnswerArrayAdapter.this,vh.videopBarContent);
								} else {
									youTubePageStreamUriGetter
											.startPlaying(SrcPath, vh.videoView,
													true);
								}
							}
						}
					});

					// Tapping the video area during playback pauses it and keeps the current
					// offset in stopPosition; when nothing is playing the tap does nothing.
					vh.videoLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (vh.videoView.isPlaying()) {
								vh.videoView.pause();
								vh.videoPlayIcon.setVisibility(View.VISIBLE);
								stopPosition = vh.videoView
										.getCurrentPosition();
								Log.d("tag", "stopPosition videoPlayIcon"
										+ stopPosition);
							}
						}
					});

					// video
					vh.videoView
							.setOnPreparedListener(new OnPreparedListener() {
								@Override
								public void onPrepared(
										MediaPlayer mediaPlayer) {
									// Once the player is prepared, the spinner hides and an info
									// listener goes on the player: buffering start shows the
									// spinner, and buffering end or the first rendered frame hide
									// it.
									Log.d("tag", "setOnPreparedListener");
									vh.videopBarContent.setVisibility(View.GONE);

									mediaPlayer
											.setOnPreparedListener(new OnPreparedListener() {
												@Override
												public void onPrepared(
														MediaPlayer mp) {
													vh.videopBarContent
															.setVisibility(View.GONE);

												}
											});
									mediaPlayer
											.setOnInfoListener(new OnInfoListener() {
												@Override
												public boolean onInfo(
														MediaPlayer mp,
														int what, int extra) {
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
													// Returning false reports the info event as not
													// handled.
													return false;
												}

											});
								}

							});

					// On completion the thumbnail and play icon return and the saved offset is
					// cleared, so the next tap starts a fresh play of the cached stream.
					vh.videoView
							.setOnCompletionListener(new OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mediaPlayer) {
									Log.d("tag", "setOnCompletionListener");

									vh.videopBarContent.setVisibility(View.GONE);
									vh.videoImageView.setVisibility(View.VISIBLE);
									vh.videoPlayIcon.setVisibility(View.VISIBLE);
									stopPosition = 0;
								}
							});

					// An error brings back the thumbnail and play icon. Returning false reports
					// the error as not handled, so VideoView's own error handling still runs.
					vh.videoView.setOnErrorListener(new OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							Log.d("tag", "setOnErrorListener");

							vh.videopBarContent.setVisibility(View.GONE);
							vh.videoImageView.setVisibility(View.VISIBLE);
							vh.videoPlayIcon.setVisibility(View.VISIBLE);
							return false;
						}
					});
				}

			} catch (Exception e) {
				// Any failure while setting up the video hides the video view and leaves the rest
				// of the row as bound.
				vh.videoView.setVisibility(View.GONE);
				PrintLog.debug("Adatper", "Youtube exception");

			}

		}

	}

	/**
	 * Binds the response part of an answered row: responder photo and name, the response text with
	 * linked URLs and "@" mentions or the protected notice, the follow-request button and the
	 * response's first photo. The photo step mirrors the question's: a non-GIF photo loads its
	 * small size into a square image view, and a GIF goes to a web view.
	 */
	private void setMiddle2LayoutValues(final ViewHolder vh,
			final MeOtherAnswerParser.Matches matches) {

		try {
			// The spinner shows until Picasso answers. A response without a user throws before the
			// request, and the catch shows the anonymous image.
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
			vh.ivAnsUserImage.setImageResource(R.drawable.user_anon);

		}

		try {
			vh.txtAnsUserName
					.setText(""
							+ matches.item.response.user.username);
		} catch (Exception e) {
			vh.txtAnsUserName.setText(context.getResources().getString(
					R.string.anonymous));
			vh.ivAnsUserImage.setImageResource(R.drawable.user_anon);
		}

		try {

			// A hidden response hides the reply and smile buttons and the whole footer, and shows
			// the Request button under the protected notice.
			if (matches.item.response.hidden) {

				vh.btnReply.setVisibility(View.GONE);
				vh.btnSmiley.setVisibility(View.GONE);
				vh.layoutBottom.setVisibility(View.GONE);

				try {
					vh.txtAnswer
							.setText(context.getResources()
									.getString(
											R.string.protected_responses,
											matches.item.response.user.username));
				} catch (Exception e) {
					vh.txtAnswer.setText(context.getResources().getString(
							R.string.protected_responses,
							context.getResources().getString(
									R.string.anonymous)));
				}
				vh.responsebtnRequest.setVisibility(View.VISIBLE);

				SpannedView sp = new SpannedView(
						(Activity) context, vh.txtAnswer);
				sp.setClickableStringPrefix("@",
						SpannedView.MeOtherActivity);
			} else {

				vh.btnReply.setVisibility(View.VISIBLE);
				vh.btnSmiley.setVisibility(View.VISIBLE);
				vh.layoutBottom.setVisibility(View.VISIBLE);

				// trim() throws on null text, which jumps to the outer catch; that catch clears
				// the text, hides the Request button and shows both footer buttons.
				vh.txtAnswer.setText(""
						+ matches.item.response.text.trim());

				try {
					// Null or empty text clears the label; any other text is set again untrimmed,
					// so the span offsets below refer to the untrimmed text.
					if (matches.item.response.text == null
							|| matches.item.response.text.equals("")) {

						vh.txtAnswer.setText("");
					} else {
						vh.txtAnswer.setText(""
								+ matches.item.response.text);
						try {

							// Every URL in the text gets a blue colour span and a MyClickableSpan
							// holding that URL's substring. Any offset error drops all URL spans
							// and keeps the plain text already set.
							SpannableString text = new SpannableString(vh.txtAnswer
									.getText().toString());
							indexes = new ArrayList<IndexBean>();
							String givenStr = vh.txtAnswer.getText()
									.toString();
							indexes = findindexes(givenStr,
									StringUtils.getURLFromString(givenStr));
							PrintLog.debug("grace",
									"" + StringUtils.getURLFromString(givenStr));

							// LinkMovementMethod is what lets the ClickableSpans receive taps; it
							// is set inside the loop, so text without URLs keeps the default
							// movement method.
							for (i = 0; i < indexes.size(); i++) {

								System.out.print("\nindexes are"
										+ indexes.get(i).getStart() + " "
										+ indexes.get(i).getEnd());

								text.setSpan(
										new ForegroundColorSpan(context
												.getResources().getColor(
														R.color.blue)),
										indexes.get(i).getStart(),
										indexes.get(i).getEnd(),
										0);

								text.setSpan(
										new MyClickableSpan(vh.txtAnswer
												.getText()
												.toString()
												.substring(
														indexes.get(i)
																.getStart(),
														indexes.get(i)
																.getEnd())),
										indexes.get(i).getStart(), indexes
												.get(i).getEnd(),
										0);

								vh.txtAnswer
										.setMovementMethod(LinkMovementMethod
												.getInstance());
							}

							vh.txtAnswer.setText(text, BufferType.SPANNABLE);
						} catch (Exception e) {
						}
						SpannedView sp = new SpannedView(
								(Activity) context, vh.txtAnswer);
						sp.setClickableStringPrefix("@",
								SpannedView.ProfileActivity);
					}

				} catch (Exception el) {
					vh.txtAnswer.setText("");
				}
				vh.responsebtnRequest.setVisibility(View.GONE);

				SpannedView sp = new SpannedView(
						(Activity) context, vh.txtAnswer);
				sp.setClickableStringPrefix("@",
						SpannedView.ProfileActivity);
			}
		} catch (Exception e) {
			vh.txtAnswer.setText("");
			vh.responsebtnRequest.setVisibility(View.GONE);
			vh.btnReply.setVisibility(View.VISIBLE);
			vh.btnSmiley.setVisibility(View.VISIBLE);
		}

		// Same label-driven toggle as the question's Request button, sending follow or unfollow
		// for the responder's username.
		vh.responsebtnRequest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (vh.responsebtnRequest
						.getText()
						.toString()
						.equalsIgnoreCase(
								getContext().getResources().getString(
										R.string.Request))) {
					vh.responsebtnRequest.setText(getContext()
							.getResources()
							.getString(R.string.requested));
					meOtherAnswersFragment.follow("follow",
							matches.item.response.user.username);
				} else if (vh.responsebtnRequest
						.getText()
						.toString()
						.equalsIgnoreCase(
								getContext().getResources().getString(
										R.string.requested))) {
					vh.responsebtnRequest.setText(getContext()
							.getResources()
							.getString(R.string.Request));
					meOtherAnswersFragment.follow("unfollow",
							matches.item.response.user.username);
				}
			}
		});

		// Both response photo views start hidden, so a recycled holder does not keep the previous
		// row's photo.
		vh.respwvContent.setVisibility(View.GONE);
		vh.respivContent.setVisibility(View.GONE);

		try {

			// The GIF test here reads the medium URL, while the GIF branch below tests the full
			// URL, and the image view loads the small URL. A response without photos throws, and
			// the catch hides both views.
			if (!matches.item.response.attachments.photos.get(0).medium
					.endsWith(".gif")) {
				vh.respBarContent.setVisibility(View.VISIBLE);
				vh.respivContent.setVisibility(View.VISIBLE);
				vh.respivContent.getLayoutParams().height = SCREENWIDTH;
				vh.respivContent.getLayoutParams().width = SCREENWIDTH;

				Picasso.with(context)
						.load(matches.item.response.attachments.photos
								.get(0).small)
						.error(R.drawable.default_userphoto)
						.into(vh.respivContent, new Callback() {

							@Override
							public void onError() {
								vh.respBarContent.setVisibility(View.GONE);

							}

							@Override
							public void onSuccess() {
								vh.respBarContent.setVisibility(View.GONE);

							}
						});

				return;
			}
		} catch (Exception ex) {

			vh.respBarContent.setVisibility(View.GONE);
			vh.respivContent.setVisibility(View.GONE);
		}

		try {

			if (matches.item.response.attachments.photos.get(0).full
					.endsWith(".gif")) {
				vh.respBarContent.setVisibility(View.GONE);
				vh.respivContent.setVisibility(View.GONE);
				vh.respwvContent.setVisibility(View.VISIBLE);

				vh.respwvContent.getSettings().setJavaScriptEnabled(true);

				// Same width rule as question GIFs; it reads densityDpi again here instead of the
				// stored density.
				int tempWidth = width / 2;
				if (this.getContext().getResources()
						.getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
					tempWidth = width / 3;

				}
				String data = "<body><center><img width=\"" + tempWidth
						+ "\" src=\""
						+ matches.item.response.attachments.photos.get(0).full
								.replace("&", "&amp;").replace("\"", "&quot;")
								.replace("<", "&lt;")
						+ "\" /></center></body></html>";
				vh.respwvContent.clearView();
				vh.respwvContent.loadData(data, "text/html", null);

			}
		} catch (Exception ex) {
			vh.respwvContent.setVisibility(View.GONE);
		}

	}

	/**
	 * Binds the response footer: smile and comment labels with their counts, the smile toggle, the
	 * open or closed comment list, and the comment button that leads either to the comment list or
	 * to the composer.
	 */
	private void setBottomLayoutValues(final ViewHolder vh,
			final MeOtherAnswerParser.Matches matches, final int position) {

		// The icon shows whether the viewer has smiled: gray when not, coloured when so.
		if (matches.item.response.hasSmiled == false) {
			vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile_gray, 0);
		} else {
			vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile, 0);
		}

		String spanString = null;
		// Zero shows the plain label. Otherwise the text is "(n) " plus the singular or plural
		// string, and convertSpan colours the count; for 2 smiles it is "(2) " followed by the
		// plural string.
		if (matches.item.response.smileCount == 0) {

			vh.btnSmiley.setText(getContext().getResources().getString(
					R.string.smile));

		} else {
			if (matches.item.response.smileCount == 1) {
				spanString = "("
						+ matches.item.response.smileCount
						+ ")"
						+ " "
						+ getContext().getResources().getString(
								R.string.smile);
			} else {
				spanString = "("
						+ matches.item.response.smileCount
						+ ")"
						+ " "
						+ getContext().getResources().getString(
								R.string.smiles);

			}

			vh.btnSmiley.setText(convertSpan(spanString));

		}

		// Same scheme for comments, with the singular comment string for one and the plural for
		// more.
		if (matches.item.response.commentCount == 0) {

			vh.btnReply.setText(getContext().getResources().getString(
					R.string.comment));
		} else {

			if (matches.item.response.commentCount == 1) {

				spanString = "("
						+ matches.item.response.commentCount
						+ ")"
						+ " "
						+ getContext().getResources().getString(
								R.string.comment);
			} else {

				spanString = "("
						+ matches.item.response.commentCount
						+ ")"
						+ " "
						+ getContext().getResources().getString(
								R.string.comments);
			}

			vh.btnReply.setText(convertSpan(spanString));
		}

		// The item is changed first and notifyDataSetChanged rebinds the row, so the interim
		// labels set in this handler give way to the labels setBottomLayoutValues builds from the
		// new count. Adding sets the flag, sends SMILE_ADD and raises the count; removing clears
		// the flag, lowers the count and sends SMILE_REMOVE. With 4 smiles, adding gives 5 and a
		// coloured icon.
		vh.btnSmiley.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					hasSmiled = matches.item.response.hasSmiled;

					if (!hasSmiled) {

						matches.item.response.setHasSmiled(true);
						vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.smile, 0);
						smileListener.smileClicked(Constants.SMILE_ADD,
								matches.item.response.id);
						vh.btnSmiley.setText(matches.item.response.smileCount + 1
								+ getContext().getResources().getString(R.string.smile));
						matches.item.response
								.setSmileCount(matches.item.response
										.getSmileCount() + 1);
					} else {

						// smileCount + 1 - 1 is the count before the decrement below; zero shows
						// the plain label.
						if (matches.item.response.smileCount + 1 - 1 == 0) {
							vh.btnSmiley.setText(getContext().getResources()
									.getString(R.string.smile));
						} else {
							vh.btnSmiley.setText(matches.item.response.smileCount
									+ 1 - 1
									+ getContext().getResources().getString(
											R.string.smile));
						}
						vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.smile_gray, 0);
						matches.item.response.setHasSmiled(false);
						matches.item.response
								.setSmileCount(matches.item.response
										.getSmileCount() - 1);
						smileListener.smileClicked(Constants.SMILE_REMOVE,
								matches.item.response.id);
					}
					// The rebind also redraws the icon and label from the updated item.
					notifyDataSetChanged();
				}
			}
		});

		// commentClicked lives on the item, so an open comment list stays open after a rebind. The
		// More link is hidden in both cases; only the fetch task shows it again.
		if (matches.item.commentClicked) {
			vh.txtLess.setVisibility(View.VISIBLE);
			vh.commentList.setVisibility(View.VISIBLE);
			vh.txtMore.setVisibility(View.GONE);
		} else {
			vh.txtLess.setVisibility(View.GONE);
			vh.commentList.setVisibility(View.GONE);
			vh.txtMore.setVisibility(View.GONE);
		}

		// Collapsing only hides the list and clears the open flag; the fetched comments stay in
		// commentLists for that response.
		vh.txtLess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vh.txtLess.setVisibility(View.GONE);
				vh.txtMore.setVisibility(View.GONE);
				matches.item.setCommentClicked(false);
				vh.commentList.setVisibility(View.GONE);
			}
		});

		// Loads the next page of this response's comments. The Less link and the open flag are set
		// even when the device is offline.
		vh.txtMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String responseId = matches.item.response.id;
				vh.txtLess.setVisibility(View.VISIBLE);
				matches.item.setCommentClicked(true);

				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {

					// loadMoreUrl is the next value of this response's last fetch. Empty, null
					// or the literal text "null" means there is no further page, so the More link
					// is hidden.
					String loadMoreUrl = loadMoreUrls.get(responseId);
					if (loadMoreUrl == null || loadMoreUrl.equals("")
							|| loadMoreUrl.equals("null")) {

						vh.txtMore.setVisibility(View.GONE);

					} else {
						// Passing true makes the task append the page to the stored list of this
						// response instead of replacing it.
						new getCommentsOfResponseTask(position, true,
								responseId, vh).execute(loadMoreUrl);
					}
				}
			}
		});

		// On a label that shows a count, the first tap turns the label into two tap areas, and
		// only later taps on the text act on them. A label equal to the plain comment string opens
		// the composer at once. A failure while building the spans is ignored.
		vh.btnReply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fetches the first comment page for this response. The URL is the comments
				// capability from LOGIN_PARSER, then the response id, then "/?type=response".
				ClickableSpan clickViewCmnts = new ClickableSpan() {
					@Override
					public void onClick(View widget) {

						String responseId = matches.item.response.id;

						vh.txtLess.setVisibility(View.VISIBLE);
						matches.item.setCommentClicked(true);

						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {

							String url = LOGIN_PARSER.capabilities.comments
									+ responseId + "/?type=response";

							new getCommentsOfResponseTask(position, false,
									responseId, vh).execute(url);

						}

					}

					// Keeps the label's tap areas free of underline; each area's colour comes from
					// the colour spans added below.
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);

					}
				};

				ClickableSpan clickComment = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						comment(vh, matches, position);

					}

					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);

					}
				};

				try {

					if (!vh.btnReply
							.getText()
							.toString()
							.equalsIgnoreCase(
									getContext().getResources().getString(
											R.string.comment))) {
						SpannableString text = new SpannableString(vh.btnReply
								.getText().toString());
						int commentLength = vh.btnReply.getText().toString()
								.length();

						// The last eight characters open the composer and everything before them
						// opens the comment list. For a 12-character label startpos is 4, so
						// characters 0 to 3 list the comments and 4 to 11 compose; each part gets
						// its own fixed colour.
						int startpos = commentLength - 8;

						text.setSpan(clickComment, startpos, commentLength, 0);
						text.setSpan(clickViewCmnts, 0, startpos, 0);
						text.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#BDD0DF")), 0, startpos,
								0);

						text.setSpan(new ForegroundColorSpan(Color
								.parseColor("#2b557f")), startpos, commentLength,
								0);

						// LinkMovementMethod lets the two ClickableSpans receive taps; the plain
						// label returns when the row is bound again.
						vh.btnReply.setMovementMethod(LinkMovementMethod
								.getInstance());
						vh.btnReply.setText(text, BufferType.SPANNABLE);
					} else {

						comment(vh, matches, position);
					}

				} catch (Exception npe) {

				}
			}
		});

		// The share area is hidden for every answered row and its button does nothing.
		vh.flayoutShare.setVisibility(View.GONE);
		vh.btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Binds a response-smile row: the smiling user's photo and name, and a sentence built from the
	 * responder's name and the question text, with coloured and clickable parts.
	 */
	private void setLayoutValues(SmileViewHolder smilevh,
			final MeOtherAnswerParser.Matches matches, int position) {

		try {
			smilevh.pbarSmileUser.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(matches.item.response.smileUser.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(smilevh.ivSmileUserImagetop, new Callback() {

						@Override
						public void onError() {
							smilevh.pbarSmileUser.setVisibility(View.GONE);

						}

						@Override
						public void onSuccess() {
							smilevh.pbarSmileUser.setVisibility(View.GONE);

						}
					});

		} catch (Exception e) {
			smilevh.pbarSmileUser.setVisibility(View.GONE);
			smilevh.ivSmileUserImagetop
					.setImageResource(R.drawable.default_userphoto);

		}
		// A null or empty smiler name shows the anonymous label and image, replacing whatever
		// Picasso loads.
		try {
			if (matches.item.response.smileUser.username == null
					|| matches.item.response.smileUser.username.equals("")) {

				smilevh.txtsmileuserName
						.setText(getContext().getResources().getString(
								R.string.anonymous));
				smilevh.ivSmileUserImagetop
						.setImageResource(R.drawable.user_anon);
			} else {
				smilevh.txtsmileuserName
						.setText(""
								+ matches.item.response.smileUser.username);

			}
		} catch (Exception e) {

			smilevh.txtsmileuserName.setText(context.getResources().getString(
					R.string.anonymous));
			smilevh.ivSmileUserImagetop.setImageResource(R.drawable.user_anon);
		}

		// smileText starts as the responder's name, or empty when there is none; the sentence
		// below is built from it.
		try {
			if (matches.item.response.user.username == null
					|| matches.item.response.user.username.equals("")) {
				smileText = "";

			} else {
				smileText = matches.item.response.user.username;

			}
		} catch (Exception e) {
			smileText = "";

		}

		// Opens the profile for the name shown, which may be the anonymous label.
		smilevh.txtsmileuserName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ProfileActivity.class);
				intent.putExtra("username", smilevh.txtsmileuserName.getText());
				context.startActivity(intent);
			}
		});

		try {

			if (matches.item.question.text == null
					|| matches.item.question.text.equals("")) {
				smilevh.txtsmiletext.setText("");
			} else {

				// The sentence is "Smiled at " (10 characters), the name, " response to", a space,
				// then the question. With the name "ann" and the question "why?", the text is
				// "Smiled at ann response to why?". The black spans cover 0 to 9 and 13 to 26, and
				// the name span covers 10 to 13. The second clickable span starts at 25 and is as
				// long as the question.
				smileText = "Smiled at " + smileText + " response to";

				smilevh.txtsmiletext.setText(smileText + " "
						+ matches.item.question.text);

				try {
					// A null responder name throws here, and the sentence stays as plain text
					// without spans.
					int userNameLength = matches.item.response.user.username.length();

					SpannableString text = new SpannableString(smilevh.txtsmiletext
							.getText().toString());

					// "Smiled at"
					text.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.black)), 0, 9, 0);
					text.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.black)),
							userNameLength + 10,
							userNameLength + 10 + 13, 0);

					// Tapping the name part opens the responder's profile.
					ClickableSpan clickfor = new ClickableSpan() {
						@Override
						public void onClick(View widget) {

							Intent intent = new Intent(context,
									ProfileActivity.class);
							intent.putExtra("username",
									matches.item.response.user.username);
							context.startActivity(intent);

						}

						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);

						}
					};

					// Marks the question part of the sentence with a span whose tap does nothing
					// and that draws no underline.
					ClickableSpan clickforresponse = new ClickableSpan() {
						@Override
						public void onClick(View widget) {

						}

						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setUnderlineText(false);

						}
					};

					text.setSpan(clickfor, 10, userNameLength + 10, 0);

					// The range starts at userNameLength + 22, the space that joins " response to"
					// and the question, and its length equals the question's length.
					text.setSpan(clickforresponse, userNameLength + 10 + 12,
							(userNameLength + 10 + 12 + matches.item.question.text
									.length()), 0);

					smilevh.txtsmiletext.setMovementMethod(LinkMovementMethod
							.getInstance());

					smilevh.txtsmiletext.setText(text, BufferType.SPANNABLE);

					// URLs found in the sentence get a MyClickableSpan but no blue colour span,
					// unlike response and comment text.
					indexes = new ArrayList<IndexBean>();
					String givenStr = smilevh.txtsmiletext.getText().toString();
					indexes = findindexes(givenStr,
							StringUtils.getURLFromString(givenStr));
					PrintLog.debug("vvv", "" + StringUtils.getURLFromString(givenStr));

					for (i = 0; i < indexes.size(); i++) {

						System.out.print("\nindexes are"
								+ indexes.get(i).getStart() + " "
								+ indexes.get(i).getEnd());

						text.setSpan(
								new MyClickableSpan(smilevh.txtsmiletext.getText()
										.toString().substring(
												indexes.get(i).getStart(),
												indexes.get(i).getEnd())),
								indexes.get(i).getStart(),
								indexes.get(i).getEnd(), 0);

						smilevh.txtsmiletext
								.setMovementMethod(LinkMovementMethod
										.getInstance());

					}
					// The text is set again because the URL spans were added to the same
					// SpannableString after its first use.
					smilevh.txtsmiletext.setText(text, BufferType.SPANNABLE);

				} catch (Exception e) {
				}

				SpannedView sp = new SpannedView((Activity) context,
						smilevh.txtsmiletext);
				sp.setClickableStringPrefix("@",
						SpannedView.ProfileActivity);

			}
		} catch (Exception e) {
			smilevh.txtsmiletext.setText("");
		}

	}

	/**
	 * Span that opens its URL text in a browser.
	 */
	class MyClickableSpan extends ClickableSpan {

		String clicked;

		public MyClickableSpan(String string) {
			clicked = string;
		}

		public void onClick(View tv) {

			if (!clicked.startsWith("http") && !clicked.startsWith("https")) {
				clicked = "https://" + clicked;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clicked));
			getContext().startActivity(intent);

		}

		/**
		 * Does not call super, so the link is only underlined and keeps the text colour; the blue
		 * comes from the separate ForegroundColorSpan that some callers add.
		 */
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(true); // underline on text
		}

	}

	/**
	 * Binds a profile-photo row: responder photo and name, the attached photo, smile and comment
	 * labels, the smile toggle, and a comment button that hands a ProfileResponseBean to the
	 * comment listener.
	 */
	private void setProfileLayoutValues(ProfileViewHolder profilevh,
			final MeOtherAnswerParser.Matches matches, final int position) {

		// Tapping the photo opens its full-size URL; the row shows the medium size.
		profilevh.ivphoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FullImageActivity.class);
				intent.putExtra("image_path",
						matches.item.response.attachments.photos.get(0).full);
				intent.putExtra("imageType", "image");
				context.startActivity(intent);

			}
		});

		try {
			profilevh.pbarUserimg.setVisibility(View.VISIBLE);
			Picasso.with(context)

			.load(matches.item.response.user.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(profilevh.ivProfileUserImage, new Callback() {

						@Override
						public void onError() {
							profilevh.pbarUserimg.setVisibility(View.GONE);

						}

						@Override
						public void onSuccess() {
							profilevh.pbarUserimg.setVisibility(View.GONE);

						}
					});

		} catch (Exception e) {
			profilevh.pbarUserimg.setVisibility(View.GONE);
			profilevh.ivProfileUserImage
					.setImageResource(R.drawable.default_userphoto);

		}
		try {
			profilevh.pbarphoto.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(matches.item.response.attachments.photos.get(0).medium)
					.error(R.drawable.default_userphoto)
					.into(profilevh.ivphoto, new Callback() {

						@Override
						public void onError() {
							profilevh.pbarphoto.setVisibility(View.GONE);

						}

						@Override
						public void onSuccess() {
							profilevh.pbarphoto.setVisibility(View.GONE);

						}
					});

		} catch (Exception e) {
			profilevh.pbarphoto.setVisibility(View.GONE);
			profilevh.ivphoto.setImageResource(R.drawable.default_userphoto);

		}

		// A null or empty name, or a missing user, shows the anonymous label and image.
		try {
			if (matches.item.response.user.username == null
					|| matches.item.response.user.username.equals("")) {
				profilevh.txtuserName.setText(getContext().getResources()
						.getString(R.string.anonymous));
				profilevh.ivProfileUserImage.setImageResource(R.drawable.user_anon);
			} else {
				Log.d("cc", "profile user name:--"
						+ matches.item.response.user.username);
				profilevh.txtuserName
						.setText(""
								+ matches.item.response.user.username);
			}
		} catch (Exception e) {

			profilevh.txtuserName.setText(getContext().getResources().getString(
					R.string.anonymous));
			profilevh.ivProfileUserImage.setImageResource(R.drawable.user_anon);
		}

		if (matches.item.response.hasSmiled == false) {
			Log.d("tt", "Profile hassmiled:--" + matches.item.response.hasSmiled);
			profilevh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile_gray, 0);
		} else {
			Log.d("tt", "Profile hassmiled:--" + matches.item.response.hasSmiled);
			profilevh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile, 0);
		}

		// Same "(n) label" scheme as the answer footer, written with a conditional; a failure
		// leaves the label as it was.
		try {
			if (matches.item.response.commentCount == 0) {

				profilevh.btnReply.setText(getContext().getResources()
						.getString(R.string.comment));

			} else {
				String spanString = "";

				spanString = "(" + matches.item.response.commentCount + ")"
						+ (matches.item.response.commentCount == 1 ? " "
								+ getContext().getResources().getString(
										R.string.comment) : " "
								+ getContext().getResources().getString(
										R.string.comments));

				profilevh.btnReply.setText(convertSpan(spanString));
			}
		} catch (Exception e) {
		}
		if (matches.item.response.smileCount == 0) {

			profilevh.btnSmiley.setText(getContext().getResources().getString(
					R.string.smile));
		} else {

			// Smiles follow the same scheme: zero shows the plain label, one the singular string,
			// and more a fixed plural word.
			String spanString = "(" + matches.item.response.smileCount + ")"
					+ (matches.item.response.smileCount == 1 ? " "
							+ getContext().getResources().getString(
									R.string.smile) : " Smiles");

			profilevh.btnSmiley.setText(convertSpan(spanString));

		}

		// Same toggle as the answer row: the item changes, the listener is told, and the rebind
		// redraws the label from the new count.
		profilevh.btnSmiley.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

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
						profilevh.btnSmiley.setText(matches.item.response.smileCount + 1 
								+ getContext().getResources().getString(R.string.smile));
						matches.item.response
								.setSmileCount(matches.item.response
										.getSmileCount() + 1);

					} else {

						if (matches.item.response.smileCount + 1 - 1 == 0) {
							profilevh.btnSmiley.setText(getContext()
									.getResources().getString(R.string.smile));
						} else {
							profilevh.btnSmiley.setText(matches.item.response.smileCount
									+ 1 - 1
									+ getContext().getResources().getString(
											R.string.smile));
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

		// The bean is built first because the extra reads the profileResponseBean field; the
		// listener receives the intent instead of this adapter starting it.
		profilevh.btnReply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				createProfileResponseBean(position, profilevh, matches);

				Intent intent = new Intent(context,
						AnsProfilecommentActivity.class);
				intent.putExtra(CONTENT_SAFETY_QUESTION, profileResponseBean);
				commentListener.CommentClicked(intent, matches);
			}
		});

		// Sharing is hidden for profile-photo rows.
		profilevh.btnShare.setVisibility(View.GONE);
		profilevh.flayoutShare.setVisibility(View.GONE);
		profilevh.shareView.setVisibility(View.GONE);
	}

	/**
	 * Chooses the layout from the item's type. The main tag holds a holder of that layout's class,
	 * so a recycled view is reused only when its R.id.item_pos tag names the same layout. Answered
	 * rows bind in the order top, middle, middle 2, bottom. Unknown types get an empty View
	 * without tags, which never passes any reuse check.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		matches = getItem(position);

		PrintLog.debug(TAG, position + " : " + matches.type);

		View rowView = null;

			if (matches.type.equalsIgnoreCase("answered")) {

				ViewHolder vh;
				// A view inflated for another type fails this check and a new one is inflated, so
				// the cast below always matches the layout.
				if (convertView != null
						&& Integer.valueOf(TYPE_ANSWER).equals(
								convertView.getTag(R.id.item_pos))) {
					vh = (ViewHolder) convertView.getTag();
				} else {
					convertView = mInflater.inflate(
							R.layout.listitem_meuser_answer, parent, false);
					vh = ViewHolder.create((LinearLayout) convertView);
					convertView.setTag(vh);
					convertView.setTag(R.id.item_pos, Integer.valueOf(TYPE_ANSWER));
				}
				
				setTopLayoutValues(vh, matches, position);
				setMiddleLayoutValues(vh, matches, position);
				setMiddle2LayoutValues(vh, matches);
				setBottomLayoutValues(vh, matches, position);
				// gestureListener was just rebuilt by setMiddleLayoutValues for this row, so the
				// row itself reports gestures for it as well.
				convertView.setOnTouchListener(gestureListener);
				rowView = convertView;

			} else if (matches.type.equalsIgnoreCase("response-smile")) {
				SmileViewHolder smilevh;
				if (convertView != null
						&& Integer.valueOf(TYPE_SMILE).equals(
								convertView.getTag(R.id.item_pos))) {
					smilevh = (SmileViewHolder) convertView.getTag();
				} else {
					convertView = mInflater.inflate(R.layout.listitem_feedsmile,
							parent, false);
					smilevh = SmileViewHolder.createLayout((LinearLayout) convertView);
					convertView.setTag(smilevh);
					convertView.setTag(R.id.item_pos, Integer.valueOf(TYPE_SMILE));
				}
				
				setLayoutValues(smilevh, matches, position);
				rowView = convertView;

			} else if (matches.type.equalsIgnoreCase("profile-photo")) {

				ProfileViewHolder profilevh;
				if (convertView != null
						&& Integer.valueOf(TYPE_PROFILE_PHOTO).equals(
								convertView.getTag(R.id.item_pos))) {
					profilevh = (ProfileViewHolder) convertView.getTag();
				} else {
					convertView = mInflater.inflate(
							R.layout.listitem_feedprofilephoto, parent, false);
					profilevh = ProfileViewHolder
							.createProfileLayout((LinearLayout) convertView);
					convertView.setTag(profilevh);
					convertView.setTag(R.id.item_pos,
							Integer.valueOf(TYPE_PROFILE_PHOTO));
				}

				setProfileLayoutValues(profilevh, matches, position);
				rowView = convertView;
			} else {
				PrintLog.debug(TAG, " else : " + position + " : " + matches.type);
				// Any type other than the three handled ones is logged and shown as an empty view.
				rowView = new View(getContext());
			}

		// An unrecognised item type gets an empty view.
		return rowView;
	}

	/**
	 * Builds both beans, then hands an intent for the comment composer to the comment listener,
	 * carrying the beans, the response id and the row position.
	 */
	private void comment(ViewHolder vh,
			final MeOtherAnswerParser.Matches matches, int position) {
		CreateQuestionBean(position, vh, matches);
		CreateResponseBean(position, vh, matches);

		Intent intent = new Intent(getContext(),
				PostCommentofResponseActivity.class);

		intent.putExtra("question_bean", contentSafetyBean);
		intent.putExtra("comment_bean", contentSafetyResponse);

		intent.putExtra("res_id", matches.item.response.id);
		intent.putExtra("position", position);
		commentListener.CommentClicked(intent, matches);
	}

	/**
	 * Opens the question's response list with "where" set to "other", the question bean, its
	 * socratesId and the row position. The result comes back to the activity under POST_RESPONSE,
	 * and the context must be an Activity for the cast.
	 */
	protected void gotoResponseListPage(int position, ViewHolder vh,
			final MeOtherAnswerParser.Matches matches) {

		CreateQuestionBean(position, vh, matches);

		Intent intent = new Intent(getContext(),
				QnResponseActivity.class);

		intent.putExtra("where", "other");
		intent.putExtra("question_bean", contentSafetyBean);
		intent.putExtra("qid", matchesList.get(position).item.question.socratesId);
		intent.putExtra("position", position);

		((Activity) context).startActivityForResult(intent,
				POST_RESPONSE);

	}

	/**
	 * Opens the answer composer for the question, with "postype" set to "other"; it is called only
	 * from a left swipe.
	 */
	private void showRespond(ViewHolder vh,
			final MeOtherAnswerParser.Matches matches, int position) {
		CreateQuestionBean(position, vh, matches);

		Intent intent = new Intent(getContext(),
				PostQuestionResponseActivity.class);
		intent.putExtra("postype", "other");
		intent.putExtra("position", position);
		intent.putExtra("question_bean", contentSafetyBean);

		intent.putExtra("qid", matchesList.get(position).item.question.socratesId);
		((Activity) context).startActivityForResult(intent,
				POST_RESPONSE);
	}

	/**
	 * Views of the answered-row layout, looked up once by create and kept on the row's tag for
	 * reuse.
	 */
	public static class ViewHolder {
		public final RelativeLayout layoutTop, layoutCenter;
		public final LinearLayout rootView, layoutBottom,linkLayout,commentList;
		public final ImageView ivUserImage, ivOnline, ivContent, ivAnsUserImage,ivrespOnline;
		public final TextView txtUserName, txtCommentTime, txtReplies,
				txtSmiles, txtMoreLess, txtStatus, txtAnsUserName, txtAnswer;
		public final Button btnSmiley, btnReply, btnShare;
		public final ProgressBar pbarUser, pbarAnsUser, pBarContent,listprogressBar;
		public final FrameLayout flayoutShare;
		public final WebView wvContent;
		public final ImageView linkIcon,videoPlayIcon,videoImageView,videoPauseIcon;
		public final TextView linkTitle,linkUrl,linkDesc;
		public final ProgressBar linkiconprogressbar,videopBarContent;
		public final VideoView videoView;
		public final RelativeLayout videoLayout;
		public final Button btnRequest,responsebtnRequest;
		public final ImageView respivContent;
		public final WebView respwvContent;
		public final ProgressBar respBarContent;
		public final SSTextView txtLess,txtMore;
		
		private ViewHolder(LinearLayout rootView, RelativeLayout layoutTop,
				ImageView ivUserImage, ProgressBar pbarUser,
				TextView txtUserName, TextView txtCommentTime,
				TextView txtReplies, TextView txtSmiles, TextView txtMoreLess,
				ImageView ivOnline, RelativeLayout layoutCenter,
				ImageView ivContent, ProgressBar pBarContent,
				TextView txtStatus, LinearLayout layoutBottom,
				Button btnSmiley, Button btnReply, Button btnShare,
				ImageView ivAnsUserImage, ProgressBar pbarAnsUser,
				TextView txtAnsUserName, TextView txtAnswer,
				FrameLayout flayoutShare,WebView wvContent,LinearLayout linkLayout,
				ImageView linkIcon,TextView linkTitle, TextView linkUrl,TextView linkDesc,
				ProgressBar linkiconprogressbar,VideoView videoView,ImageView videoPlayIcon,ImageView videoPauseIcon
				,ImageView videoImageView,RelativeLayout videoLayout,ProgressBar videopBarContent,Button btnRequest,Button responsebtnRequest,
				ImageView respivContent,WebView respwvContent,ProgressBar respBarContent,
				LinearLayout commentList,SSTextView txtLess,ProgressBar listprogressBar,
				SSTextView txtMore,ImageView ivrespOnline) {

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
			// center
			this.layoutCenter = layoutCenter;
			this.ivContent = ivContent;
			this.wvContent = wvContent;
			this.pBarContent = pBarContent;
			this.txtStatus = txtStatus;
			// bottom
			this.layoutBottom = layoutBottom;
			this.btnSmiley = btnSmiley;
			this.btnReply = btnReply;
			this.btnShare = btnShare;
			// middle 2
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
			this.videoPauseIcon  = videoPauseIcon;
			this.videoImageView = videoImageView;
			this.videoLayout = videoLayout;
			
			this.videopBarContent = videopBarContent;
			this.btnRequest   = btnRequest;
			this.responsebtnRequest = responsebtnRequest;
			this.respivContent = respivContent;
			this.respwvContent = respwvContent;
			this.respBarContent = respBarContent;
			
			this.commentList = commentList;
			this.txtLess = txtLess;
			this.listprogressBar = listprogressBar;
			this.txtMore = txtMore;
			this.ivrespOnline = ivrespOnline;
		}

		/**
		 * Each view is found by id under the inflated row. An id missing from the layout gives
		 * null, which fails only when that field is used.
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

			// center
			RelativeLayout layoutCenter = (RelativeLayout) rootView
					.findViewById(R.id.layoutCenter);
			ImageView ivContent = (ImageView) rootView
					.findViewById(R.id.ivContent);
			ProgressBar pBarContent = (ProgressBar) rootView
					.findViewById(R.id.pBarContent);
			TextView txtStatus = (TextView) rootView
					.findViewById(R.id.txtStatus);

			// bottom
			LinearLayout layoutBottom = (LinearLayout) rootView
					.findViewById(R.id.layoutBottom);
			Button btnSmiley = (Button) rootView.findViewById(R.id.btnSmiley);
			Button btnReply = (Button) rootView.findViewById(R.id.btnReply);
			Button btnShare = (Button) rootView.findViewById(R.id.btnShare);

			// middle 2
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
			
			
			LinearLayout linkLayout = (LinearLayout) rootView.findViewById(R.id.linklayout);
			ImageView linkIcon = (ImageView)rootView.findViewById(R.id.linkimage);
			TextView linkTitle = (TextView)rootView.findViewById(R.id.linktitle);
			TextView linkUrl = (TextView)rootView.findViewById(R.id.linkurl);
			TextView linkDesc = (TextView)rootView.findViewById(R.id.linkDesc);
			ProgressBar linkiconprogressbar = (ProgressBar) rootView
					.findViewById(R.id.linkiconprogressbar);
			VideoView videoView= (VideoView) rootView.findViewById(R.id.videoView);
			ImageView videoImage = (ImageView)rootView.findViewById(R.id.videoImage);
			ImageView videoPlayIcon = (ImageView)rootView.findViewById(R.id.videoplayicon);
			ImageView videoPauseIcon = (ImageView)rootView.findViewById(R.id.videopuaseicon);
			RelativeLayout videoLayout = (RelativeLayout) rootView
					.findViewById(R.id.videoLayout);
			
			ProgressBar videopBarContent =(ProgressBar)rootView.findViewById(R.id.videopBarContent);
			Button btnRequest = (Button) rootView.findViewById(R.id.btnRequest);
			Button responsebtnRequest = (Button) rootView.findViewById(R.id.responsebtnRequest);
			

			ImageView respivContent = (ImageView) rootView
					.findViewById(R.id.respivContent);
			WebView respwvContent = (WebView) rootView.findViewById(R.id.respwvContent);
			ProgressBar respBarContent = (ProgressBar) rootView
					.findViewById(R.id.respBarContent);
			
			LinearLayout commentList = (LinearLayout) rootView.findViewById(R.id.sublistComment);
			SSTextView txtLess = (SSTextView) rootView.findViewById(R.id.txtLess);
			ProgressBar listprogressBar = (ProgressBar) rootView
					.findViewById(R.id.listprogressBar);
			SSTextView txtMore = (SSTextView) rootView.findViewById(R.id.txtMore);
			ImageView ivrespOnline = (ImageView) rootView
					.findViewById(R.id.ivrespOnline);
			
			return new ViewHolder(rootView, layoutTop, ivUserImage, pbarUser,
					txtUserName, txtCommentTime, txtReplies, txtSmiles,
					txtMoreLess, ivOnline, layoutCenter, ivContent,
					pBarContent, txtStatus, layoutBottom, btnSmiley,
					btnReply, btnShare, ivAnsUserImage, pbarAnsUser,
					txtAnsUserName, txtAnswer, flayoutShare,wvContent,linkLayout,linkIcon,linkTitle,linkUrl,linkDesc,linkiconprogressbar,videoView,videoPlayIcon,videoPauseIcon,videoImage,videoLayout,videopBarContent,btnRequest,responsebtnRequest,respivContent,respwvContent,respBarContent,commentList,txtLess,listprogressBar,txtMore,ivrespOnline);

		}
	}

	/**
	 * Views of a response-smile row, kept on the row's tag.
	 */
	public static class SmileViewHolder {
		public final ImageView ivSmileUserImagetop;
		public final TextView txtsmileuserName, txtsmiletext;
		public final ProgressBar pbarSmileUser;
		public final LinearLayout smilerootView;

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
		 * Looks up the four smile-row views by id under the inflated row.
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
	 * Views of a profile-photo row, kept on the row's tag.
	 */
	public static class ProfileViewHolder {
		public final ImageView ivProfileUserImage, ivphoto;
		public final TextView txtPhotoDesc, txtuserName;
		public final ProgressBar pbarUserimg, pbarphoto;
		public final LinearLayout prootView;
		public final Button btnSmiley, btnReply, btnShare;
		private FrameLayout flayoutShare;
		private View shareView;

		private ProfileViewHolder(LinearLayout rootView,
				ImageView ivProfileUserImage, ProgressBar pbarUserimg,
				TextView ttxtPhotoDesc, TextView txtuserName, ImageView ivPhoto,
				ProgressBar pbarphoto, Button btnSmiley, Button btnReply,
				Button btnShare, FrameLayout flayoutShare, View shareView) {

			this.prootView = rootView;
			this.pbarUserimg = pbarUserimg;
			this.ivProfileUserImage = ivProfileUserImage;
			this.txtPhotoDesc = ttxtPhotoDesc;
			this.txtuserName = txtuserName;
			this.ivphoto = ivPhoto;
			this.pbarphoto = pbarphoto;
			this.btnReply = btnReply;
			this.btnSmiley = btnSmiley;
			this.btnShare = btnShare;
			this.flayoutShare = flayoutShare;
			this.shareView = shareView;
		}

		/**
		 * Looks up the profile-row views by id, including the share views that binding hides.
		 */
		public static ProfileViewHolder createProfileLayout(LinearLayout rootView) {
			ImageView ivProfileUserImage = (ImageView) rootView
					.findViewById(R.id.ivProfileUserImage);
			ProgressBar pbarUserimg = (ProgressBar) rootView
					.findViewById(R.id.pbarUserimg);
			TextView txtPhotoDesc = (TextView) rootView
					.findViewById(R.id.txtPhotoDesc);

			TextView txtuserName = (TextView) rootView
					.findViewById(R.id.txtuserName);
			ImageView ivPhoto = (ImageView) rootView.findViewById(R.id.ivphoto);
			ProgressBar pbarphoto = (ProgressBar) rootView
					.findViewById(R.id.pbarphoto);
			Button btnSmiley = (Button) rootView.findViewById(R.id.btnSmiley);
			Button btnReply = (Button) rootView.findViewById(R.id.btnReply);
			Button btnShare = (Button) rootView.findViewById(R.id.btnShare);
			FrameLayout flayoutShare = (FrameLayout) rootView
					.findViewById(R.id.flayoutShare);
			View shareView = rootView.findViewById(R.id.shareView);
			return new ProfileViewHolder(rootView, ivProfileUserImage,
					pbarUserimg, txtPhotoDesc, txtuserName, ivPhoto, pbarphoto,
					btnSmiley, btnReply, btnShare, flayoutShare, shareView);
		}
	}

	/**
	 * Receives gestures from every row's detector and acts on the row recorded by the last touch:
	 * "Left" opens the answer composer, "Click" opens the response list, and "Right" only logs.
	 */
	SwipeListener listener = new SwipeListener() {

		public void onSwipeDetect(String Direction) {

			if (Direction.equalsIgnoreCase("Left")) {

				PrintLog.debug("listener", "Left");
					showRespond(viewVh, commonMatches, commonPosition);

			} else if (Direction.equalsIgnoreCase("Right")) {

				PrintLog.debug("listener", "Right");

			} else if (Direction.equalsIgnoreCase("Click")) {

				gotoResponseListPage(commonPosition, viewVh,commonMatches);
			}
		}
	};

	/**
	 * Called when the stream lookup finishes. On success the URL is cached in SrcPath, so later
	 * taps skip the lookup, and playback starts in the last tapped row. On failure, or when a
	 * rebind dropped the getter, that row's thumbnail and play icon come back.
	 */
	@Override
	public void oncompleTask(Boolean complete, String url) {

		// A result counts only while the getter that asked for it is still current; any rebind of
		// a YouTube row nulls the getter and sends a late result to the reset branch.
		if (complete && youTubePageStreamUriGetter != null) {

			SrcPath = url;
			youTubePageStreamUriGetter
					.startPlaying(SrcPath, viewh.videoView, false);
		} else {

			viewh.videopBarContent.setVisibility(View.GONE);
			viewh.videoPlayIcon.setVisibility(View.VISIBLE);
			viewh.videoImageView.setVisibility(View.VISIBLE);

		}
	}
	

	/**
	 * Output of CreateQuestionBean, read by the caller right after the call to fill an intent
	 * extra; shared by all rows and rebuilt on each call.
	 */
	ContentSafetyBean contentSafetyBean = null;

	/**
	 * Builds the question's ContentSafetyBean from the item at pos and from the labels in the
	 * row's holder. Text with no attachments gives "text". Text with a non-GIF photo, a GIF photo,
	 * a YouTube link or another link gives "image", "gif", "youtube" or "link". Null or empty text
	 * gives "text" whatever the attachments. Anonymous askers get an empty image URL.
	 */
	private void CreateQuestionBean(int pos, ViewHolder vh,
			final MeOtherAnswerParser.Matches matches) {

		contentSafetyBean = null;
		String userImageURL = "";

		try {
			if (vh.txtUserName
					.getText()
					.toString()
					.equalsIgnoreCase(
							context.getResources().getString(
									R.string.anonymous))) {
				userImageURL = "";
			} else {
				userImageURL = matchesList.get(pos).item.question.user.photos.medium;
			}
		} catch (Exception e) {

		}

		// The link fields are read up front, each in its own try, so a question without links
		// still gets empty strings.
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
			// With an asker the bean carries their isFollowing flag; the branch below for a
			// question without a user follows the same type rules and passes false.
			if (matchesList.get(pos).item.question.user != null) {

				if (matchesList.get(pos).item.question.text != null
						&& !matchesList.get(pos).item.question.text.equals("")
						&& matchesList.get(pos).item.question.attachments == null) {

					String type = "text";
					contentSafetyBean = new ContentSafetyBean(
							"" + pos, type,
							vh.txtUserName.getText()
									.toString(),
							userImageURL,
							matchesList.get(pos).item.question.created,
							""+ matchesList.get(pos).item.question.responseCount,
							""+ matchesList.get(pos).item.question.smileCount,
							matchesList.get(pos).item.question.rating,
							matchesList.get(pos).item.question.socratesId,
							vh.txtStatus.getText().toString(),

					"", "", "", "", "", "", "", "", "",
							matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);

				} else if (matchesList.get(pos).item.question.text != null
						&& !matchesList.get(pos).item.question.text.equals("")) {

					// Photos take priority over links, and only the first photo or link is read.
					if (matchesList.get(pos).item.question.attachments != null) {

						if (matchesList.get(pos).item.question.attachments.photos != null) {

							if (!matchesList.get(pos).item.question.attachments.photos
									.get(0).full.endsWith(".gif")) {

								String type = "image";
								contentSafetyBean = new ContentSafetyBean(
										"" + pos,
										type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										"" + matchesList.get(pos).item.question.responseCount,
										""+ matchesList.get(pos).item.question.smileCount,
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										matchesList.get(pos).item.question.attachments.photos
												.get(0).full, "", "", "", "",
										"", "", "",
										matchesList.get(pos).item.question.attachments.photos
												.get(0).full,
										matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);

							} else if (matchesList.get(pos).item.question.attachments.photos
									.get(0).full.endsWith(".gif")) {

								String type = "gif";
								contentSafetyBean = new ContentSafetyBean(
										"" + pos,
										type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										""+ matchesList.get(pos).item.question.responseCount,
										""+ matchesList.get(pos).item.question.smileCount,
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(), "",

								matchesList.get(pos).item.question.attachments.photos
										.get(0).full, "", "", "", "", "", "", "",
										matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);

							}

						} else if (matchesList.get(pos).item.question.attachments.links != null) {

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
											"" + pos,
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											""+ matchesList.get(pos).item.question.responseCount,
											""+ matchesList.get(pos).item.question.smileCount,
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),

											"", "",
											YoutubeUrl
													+ matchesList.get(pos).item.question.attachments.links
															.get(0).youtube_id,
											matchesList.get(pos).item.question.attachments.links
													.get(0).image,

											"", "", "", "",
											"", matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);
								}

							} else {

								String type = "link";
								PrintLog.debug("feedqun", "link"
										+ matchesList.get(pos).item.question.attachments.links
												.get(0).title);
								contentSafetyBean = new ContentSafetyBean(
										"" + pos,
										type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										""+ matchesList.get(pos).item.question.responseCount,
										""+ matchesList.get(pos).item.question.smileCount,
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										"", "", "", "", linkTitle,
										linkDesc, linkdomain, linkImage,
										"",
										matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);

								PrintLog.debug("feedqun",
										"link ttitle"
												+ contentSafetyBean.questionLinkTitle);
							}
						}

					}

				} else if (matchesList.get(pos).item.question.text != null
						&& !matchesList.get(pos).item.question.text.equals("")) {

					if (matchesList.get(pos).item.question.text == null
							|| matchesList.get(pos).item.question.text
									.equals("")) {

						if (matchesList.get(pos).item.question.attachments != null) {

							if (matchesList.get(pos).item.question.attachments.photos != null) {

								if (!matchesList.get(pos).item.question.attachments.photos
										.get(0).full.endsWith(".gif")) {

									String type = "image";
									contentSafetyBean = new ContentSafetyBean(
											"" + pos,
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											""+ matchesList.get(pos).item.question.responseCount,
											""+ matchesList.get(pos).item.question.smileCount,
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),
											matchesList.get(pos).item.question.attachments.photos
													.get(0).full, "", "", "", "",
											"", "", "", "",
											matchesList.get(pos).item.question.user.isFollowing,
											matchesList.get(pos).item.question.hidden);

								} else if (matchesList.get(pos).item.question.attachments.photos
										.get(0).full.endsWith(".gif")) {

									String type = "gif";
									contentSafetyBean = new ContentSafetyBean(
											"" + pos,
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											""+ matchesList.get(pos).item.question.responseCount,
											""+ matchesList.get(pos).item.question.smileCount,
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),
											"",
											matchesList.get(pos).item.question.attachments.photos
													.get(0).full, "", "", "", "",
											"", "", "",
											matchesList.get(pos).item.question.user.isFollowing,
											matchesList.get(pos).item.question.hidden);

								}

							} else if (matchesList.get(pos).item.question.attachments.links != null) {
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
												"" + pos,
												type,
												vh.txtUserName.getText()
														.toString(),
												userImageURL,
												matchesList.get(pos).item.question.created,
												""+ matchesList.get(pos).item.question.responseCount,
												""+ matchesList.get(pos).item.question.smileCount,
												matchesList.get(pos).item.question.rating,
												matchesList.get(pos).item.question.socratesId,
												vh.txtStatus.getText()
														.toString(), "", "",
												YoutubeUrl
														+ matchesList.get(pos).item.question.attachments.links
																.get(0).youtube_id,
												matchesList.get(pos).item.question.attachments.links
														.get(0).image, "", "",
												"", "", "",
												matchesList.get(pos).item.question.user.isFollowing,
												matchesList.get(pos).item.question.hidden);

									}

								} else {

									String type = "link";
									contentSafetyBean = new ContentSafetyBean(
											"" + pos,
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											""+ matchesList.get(pos).item.question.responseCount,
											""+ matchesList.get(pos).item.question.smileCount,
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),
											"", "", "", "", linkTitle,
											linkDesc, linkdomain, linkImage,
											"",
											matchesList.get(pos).item.question.user.isFollowing,
											matchesList.get(pos).item.question.hidden);

								}
							}

						}
					}

				} else {

					String type = "text";
					contentSafetyBean = new ContentSafetyBean("" + pos, type,
							vh.txtUserName.getText().toString(), userImageURL,
							matchesList.get(pos).item.question.created,
							""+ matchesList.get(pos).item.question.responseCount,
							""+ matchesList.get(pos).item.question.smileCount,
							matchesList.get(pos).item.question.rating,
							matchesList.get(pos).item.question.socratesId,
							vh.txtStatus.getText().toString(),
							"", "", "", "", "",
							"", "", "", "",
							matchesList.get(pos).item.question.user.isFollowing,matchesList.get(pos).item.question.hidden);

				}
			} else {

				// Same type rules as above, for a question without a user; isFollowing is passed
				// as false.
				if (matchesList.get(pos).item.question.text != null
						&& !matchesList.get(pos).item.question.text.equals("")
						&& matchesList.get(pos).item.question.attachments == null) {

					String type = "text";
					contentSafetyBean = new ContentSafetyBean(
							"" + pos, type,
							vh.txtUserName.getText()
									.toString(),
							userImageURL,
							matchesList.get(pos).item.question.created,
							""+ matchesList.get(pos).item.question.responseCount,
							""+ matchesList.get(pos).item.question.smileCount,
							matchesList.get(pos).item.question.rating,
							matchesList.get(pos).item.question.socratesId,
							vh.txtStatus.getText().toString(),

					"", "", "", "", "", "", "", "", "",
							false,matchesList.get(pos).item.question.hidden);

				} else if (matchesList.get(pos).item.question.text != null
						&& !matchesList.get(pos).item.question.text.equals("")) {

					if (matchesList.get(pos).item.question.attachments != null) {

						if (matchesList.get(pos).item.question.attachments.photos != null) {

							if (!matchesList.get(pos).item.question.attachments.photos
									.get(0).full.endsWith(".gif")) {

								String type = "image";
								contentSafetyBean = new ContentSafetyBean(
										"" + pos,
										type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										""+ matchesList.get(pos).item.question.responseCount,
										""+ matchesList.get(pos).item.question.smileCount,
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										matchesList.get(pos).item.question.attachments.photos
												.get(0).full, "", "", "", "",
										"", "", "",
										matchesList.get(pos).item.question.attachments.photos
												.get(0).full,
										false,matchesList.get(pos).item.question.hidden);

							} else if (matchesList.get(pos).item.question.attachments.photos
									.get(0).full.endsWith(".gif")) {

								String type = "gif";
								contentSafetyBean = new ContentSafetyBean(
										"" + pos,
										type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										""+ matchesList.get(pos).item.question.responseCount,
										""+ matchesList.get(pos).item.question.smileCount,
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(), "",

								matchesList.get(pos).item.question.attachments.photos
										.get(0).full, "", "", "", "", "", "", "",
										false,matchesList.get(pos).item.question.hidden);

							}

						} else if (matchesList.get(pos).item.question.attachments.links != null) {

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
											"" + pos,
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											""+ matchesList.get(pos).item.question.responseCount,
											""+ matchesList.get(pos).item.question.smileCount,
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),

											"", "",
											YoutubeUrl
													+ matchesList.get(pos).item.question.attachments.links
															.get(0).youtube_id,
											matchesList.get(pos).item.question.attachments.links
													.get(0).image,

											"", "", "", "",
											"", false,matchesList.get(pos).item.question.hidden);
								}

							} else {

								String type = "link";
								PrintLog.debug("feedqun", "link"
										+ matchesList.get(pos).item.question.attachments.links
												.get(0).title);
								contentSafetyBean = new ContentSafetyBean(
										"" + pos,
										type,
										vh.txtUserName.getText().toString(),
										userImageURL,
										matchesList.get(pos).item.question.created,
										""+ matchesList.get(pos).item.question.responseCount,
										""+ matchesList.get(pos).item.question.smileCount,
										matchesList.get(pos).item.question.rating,
										matchesList.get(pos).item.question.socratesId,
										vh.txtStatus.getText().toString(),
										"", "", "", "", linkTitle,
										linkDesc, linkdomain, linkImage,
										"", false,matchesList.get(pos).item.question.hidden);

								PrintLog.debug("feedqun",
										"link ttitle"
												+ contentSafetyBean.questionLinkTitle);
							}
						}

					}

				} else if (matchesList.get(pos).item.question.text != null
						&& !matchesList.get(pos).item.question.text.equals("")) {

					if (matchesList.get(pos).item.question.text == null
							|| matchesList.get(pos).item.question.text
									.equals("")) {

						if (matchesList.get(pos).item.question.attachments != null) {

							if (matchesList.get(pos).item.question.attachments.photos != null) {

								if (!matchesList.get(pos).item.question.attachments.photos
										.get(0).full.endsWith(".gif")) {

									String type = "image";
									contentSafetyBean = new ContentSafetyBean(
											"" + pos,
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											""+ matchesList.get(pos).item.question.responseCount,
											""+ matchesList.get(pos).item.question.smileCount,
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),
											matchesList.get(pos).item.question.attachments.photos
													.get(0).full, "", "", "", "",
											"", "", "", "",
											matchesList.get(pos).item.question.user.isFollowing,
											matchesList.get(pos).item.question.hidden);

								} else if (matchesList.get(pos).item.question.attachments.photos
										.get(0).full.endsWith(".gif")) {

									String type = "gif";
									contentSafetyBean = new ContentSafetyBean(
											"" + pos,
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											""+ matchesList.get(pos).item.question.responseCount,
											""+ matchesList.get(pos).item.question.smileCount,
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),
											"",
											matchesList.get(pos).item.question.attachments.photos
													.get(0).full, "", "", "", "",
											"", "", "", false,
											matchesList.get(pos).item.question.hidden);

								}

							} else if (matchesList.get(pos).item.question.attachments.links != null) {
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
												"" + pos,
												type,
												vh.txtUserName.getText()
														.toString(),
												userImageURL,
												matchesList.get(pos).item.question.created,
												""+ matchesList.get(pos).item.question.responseCount,
												""+ matchesList.get(pos).item.question.smileCount,
												matchesList.get(pos).item.question.rating,
												matchesList.get(pos).item.question.socratesId,
												vh.txtStatus.getText()
														.toString(), "", "",
												YoutubeUrl
														+ matchesList.get(pos).item.question.attachments.links
																.get(0).youtube_id,
												matchesList.get(pos).item.question.attachments.links
														.get(0).image, "", "",
												"", "", "", false,matchesList.get(pos).item.question.hidden);

									}

								} else {

									String type = "link";
									contentSafetyBean = new ContentSafetyBean(
											"" + pos,
											type,
											vh.txtUserName.getText().toString(),
											userImageURL,
											matchesList.get(pos).item.question.created,
											""+ matchesList.get(pos).item.question.responseCount,
											""+ matchesList.get(pos).item.question.smileCount,
											matchesList.get(pos).item.question.rating,
											matchesList.get(pos).item.question.socratesId,
											vh.txtStatus.getText().toString(),
											"", "", "", "", linkTitle,
											linkDesc, linkdomain, linkImage,
											"", false,matchesList.get(pos).item.question.hidden);

								}
							}

						}
					}

				} else {

					String type = "text";
					contentSafetyBean = new ContentSafetyBean("" + pos, type,
							vh.txtUserName.getText().toString(), userImageURL,
							matchesList.get(pos).item.question.created,
							""+ matchesList.get(pos).item.question.responseCount,
							""+ matchesList.get(pos).item.question.smileCount,
							matchesList.get(pos).item.question.rating,
							matchesList.get(pos).item.question.socratesId,
							vh.txtStatus.getText().toString(),
							"", "", "", "", "",
							"", "", "", "", false,matchesList.get(pos).item.question.hidden);

				}
			}
		} catch (Exception ex) {
			// An exception leaves contentSafetyBean unset until the text fallback below.
			PrintLog.debug("feedqun", "excep" + ex);
		}

		// Attachments that gave no bean, such as an empty photo list, are reported as text.
		if (contentSafetyBean == null) {
			try {
				contentSafetyBean = new ContentSafetyBean("" + pos, "text",
						vh.txtUserName.getText().toString(), userImageURL,
						matchesList.get(pos).item.question.created,
						""+ matchesList.get(pos).item.question.responseCount,
						""+ matchesList.get(pos).item.question.smileCount,
						matchesList.get(pos).item.question.rating,
						matchesList.get(pos).item.question.socratesId,
						vh.txtStatus.getText().toString(),
						"", "", "", "", "",
						"", "", "", "",
						matchesList.get(pos).item.question.user != null
								&& matchesList.get(pos).item.question.user.isFollowing,
						matchesList.get(pos).item.question.hidden);
			} catch (Exception ex) {
				PrintLog.debug("feedqun", "excep" + ex);
			}
		}

	}

	/**
	 * Output of CreateResponseBean, read by the callers for the response extra.
	 */
	ContentSafetyResponseBean contentSafetyResponse = null;

	/**
	 * Builds the response's ContentSafetyResponseBean with the question bean's type rules, with
	 * two differences. The non-GIF test reads the medium photo URL. A response with empty text
	 * first gets a "text" bean with an empty rating, which a photo or link then replaces with the
	 * matching type.
	 */
	private void CreateResponseBean(int pos, ViewHolder vh,
			final MeOtherAnswerParser.Matches matches) {

		String ansuserImageURL = "";

		// The responder's image URL stays empty when the row shows the anonymous name or the
		// lookup throws.
		try {
			if (vh.txtAnsUserName
					.getText()
					.toString()
					.equalsIgnoreCase(
							context.getResources().getString(
									R.string.anonymous))) {
				ansuserImageURL = "";
			} else {
				ansuserImageURL = matchesList.get(pos).item.response.user.photos.medium;
			}
		} catch (Exception e) {

		}

		try {

			if (matches.item.response.text != null
					&& !matches.item.response.text.equals("")
					&& matches.item.response.attachments == null) {

				String type = "text";
				contentSafetyResponse = new ContentSafetyResponseBean(
						"" + pos,
						type,
						vh.txtAnsUserName.getText()
								.toString(),
						ansuserImageURL,
						matches.item.response.created,
						""+ matches.item.response.commentCount,
						""+ matches.item.response.smileCount,
						matches.item.response.rating,
						matches.item.response.id,
						matches.item.response.text, "", "", "", "", "",
						"", "", "", "",
						matches.item.response.hidden);

			} else if (matches.item.response.text != null
					&& !matches.item.response.text.equals("")) {

				if (matches.item.response.attachments != null) {

					if (matches.item.response.attachments.photos != null) {

						if (!matches.item.response.attachments.photos
								.get(0).medium.endsWith(".gif")) {

							String type = "image";
							PrintLog.debug("content adapter", "image");
							contentSafetyResponse = new ContentSafetyResponseBean(
									"" + pos,
									type,
									vh.txtAnsUserName.getText()
											.toString(),
									ansuserImageURL,
									matches.item.response.created,
									""+ matches.item.response.commentCount,
									""+ matches.item.response.smileCount,
									matches.item.response.rating, matches.item.response.id,
									matches.item.response.text,
									matches.item.response.attachments.photos
											.get(0).medium, "", "", "",
									"", "", "", "",
									matches.item.response.attachments.photos
											.get(0).medium,
									matches.item.response.hidden);

						} else if (matches.item.response.attachments.photos
								.get(0).full.endsWith(".gif")) {

							String type = "gif";
							PrintLog.debug("content adapter", "image");
							contentSafetyResponse = new ContentSafetyResponseBean(
									"" + pos,
									type,
									vh.txtAnsUserName.getText()
											.toString(),
									ansuserImageURL,
									matches.item.response.created,
									""+ matches.item.response.commentCount,
									""+ matches.item.response.smileCount,
									matches.item.response.rating, matches.item.response.id,
									matches.item.response.text,
									"",
									matches.item.response.attachments.photos
											.get(0).full, "", "", "",
									"", "", "", "", matches.item.response.hidden);

						}

					} else if (matches.item.response.attachments.links != null) {

						if (matches.item.response.attachments.links
								.get(0).youtube_id != null
								&& !matches.item.response.attachments.links
										.get(0).youtube_id.equals("")) {

							if (matches.item.response.attachments.links
									.get(0).youtube_id != null
									&& !matches.item.response.attachments.links
											.get(0).youtube_id.equals("")) {

								String type = "youtube";
								contentSafetyResponse = new ContentSafetyResponseBean(
										"" + pos,
										type,
										vh.txtAnsUserName.getText()
												.toString(),
										ansuserImageURL,
										matches.item.response.created,
										""+ matches.item.response.commentCount,
										""+ matches.item.response.smileCount,
										matches.item.response.rating,
										matches.item.response.id,
										matches.item.response.text, "",
										"",
										YoutubeUrl
												+ matches.item.response.attachments.links
														.get(0).youtube_id,
										matches.item.response.attachments.links
												.get(0).image, "", "",
										"", "", "",
										matches.item.response.hidden);

							}

						} else {

							String type = "link";
							contentSafetyResponse = new ContentSafetyResponseBean(
									"" + pos,
									type,
									vh.txtAnsUserName.getText()
											.toString(),
									ansuserImageURL,
									matches.item.response.created,
									""+ matches.item.response.commentCount,
									""+ matches.item.response.smileCount,
									matches.item.response.rating,
									matches.item.response.id,
									matches.item.response.text,
									"", "", "", "", matches.item.response.attachments.links.get(0).title, matches.item.response.attachments.links.get(0).description,
									matches.item.response.attachments.links.get(0).domain, matches.item.response.attachments.links.get(0).image, "",
									matches.item.response.hidden);

						}
					}

				}
			} else if (matches.item.response.text == null
					|| matches.item.response.text.equals("")) {

				PrintLog.debug("content adapter", "text null");
				String type = "text";
				contentSafetyResponse = new ContentSafetyResponseBean(
						"" + pos,
						type,
						vh.txtAnsUserName.getText()
								.toString(),
						ansuserImageURL,
						matches.item.response.created,
						""+ matches.item.response.commentCount,
						""+ matches.item.response.smileCount,
						"", matches.item.response.id,
						matches.item.response.text, "", "", "", "",
						"", "", "", "", "",
						matches.item.response.hidden);

				// An attachment replaces the plain "text" bean just built; without one, that bean
				// is the result.
				if (matches.item.response.attachments != null) {

					if (matches.item.response.attachments.photos != null) {

						if (!matches.item.response.attachments.photos
								.get(0).medium.endsWith(".gif")) {

							type = "image";
							PrintLog.debug("content adapter", "image");
							contentSafetyResponse = new ContentSafetyResponseBean(
									"" + pos,
									type,
									vh.txtAnsUserName.getText()
											.toString(),
									ansuserImageURL,
									matches.item.response.created,
									""+ matches.item.response.commentCount,
									""+ matches.item.response.smileCount,
									matches.item.response.rating, matches.item.response.id,
									matches.item.response.text,
									matches.item.response.attachments.photos
											.get(0).medium, "", "", "",
									"", "", "", "",
									matches.item.response.attachments.photos
											.get(0).medium,
									matches.item.response.hidden);

						} else if (matches.item.response.attachments.photos
								.get(0).full.endsWith(".gif")) {

							type = "gif";
							PrintLog.debug("content adapter", "image");
							contentSafetyResponse = new ContentSafetyResponseBean(
									"" + pos,
									type,
									vh.txtAnsUserName.getText()
											.toString(),
									ansuserImageURL,
									matches.item.response.created,
									""+ matches.item.response.commentCount,
									""+ matches.item.response.smileCount,
									matches.item.response.rating, matches.item.response.id,
									matches.item.response.text,
									"",
									matches.item.response.attachments.photos
											.get(0).full, "", "", "",
									"", "", "", "", matches.item.response.hidden);

						}

					} else if (matches.item.response.attachments.links != null) {

						if (matches.item.response.attachments.links
								.get(0).youtube_id != null
								&& !matches.item.response.attachments.links
										.get(0).youtube_id.equals("")) {

							if (matches.item.response.attachments.links
									.get(0).youtube_id != null
									&& !matches.item.response.attachments.links
											.get(0).youtube_id.equals("")) {

								type = "youtube";
								contentSafetyResponse = new ContentSafetyResponseBean(
										"" + pos,
										type,
										vh.txtAnsUserName.getText()
												.toString(),
										ansuserImageURL,
										matches.item.response.created,
										""+ matches.item.response.commentCount,
										""+ matches.item.response.smileCount,
										matches.item.response.rating,
										matches.item.response.id,
										matches.item.response.text, "",
										"",
										YoutubeUrl
												+ matches.item.response.attachments.links
														.get(0).youtube_id,
										matches.item.response.attachments.links
												.get(0).image, "", "",
										"", "", "",
										matches.item.response.hidden);

							}
						} else {

							type = "link";

							contentSafetyResponse = new ContentSafetyResponseBean(
									"" + pos,
									type,
									vh.txtAnsUserName.getText()
											.toString(),
									ansuserImageURL,
									matches.item.response.created,
									""+ matches.item.response.commentCount,
									""+ matches.item.response.smileCount,
									matches.item.response.rating,
									matches.item.response.id,
									matches.item.response.text,
									"", "", "", "", matches.item.response.attachments.links.get(0).title, matches.item.response.attachments.links.get(0).description,
									matches.item.response.attachments.links.get(0).domain, matches.item.response.attachments.links.get(0).image, "",
									matches.item.response.hidden);

						}
					}

				}

			}

		} catch (Exception ex) {
			PrintLog.debug("feedqun", "excep" + ex);
		}

	}

	/**
	 * Applies a new rating to a shown comment. It stores the rating on the item in
	 * commentMatchList and, depending on the viewer's content group, writes the hidden-text string
	 * into that item and into the comment's text view. Then it recolours the rating icon for red
	 * or black. Views are reached by child index, so each comment row must keep its text as child
	 * 1 of its first child and its icon as child 2; any mismatch is swallowed.
	 */
	public void updateCommentItem(ViewHolder viewHolder,
			ArrayList<Match> commentList, int commentItemPostion, String contentrate) {
		try {

			PrintLog.debug("meQuestion",
					"comment Item Position" + commentItemPostion);
			commentMatchList.get(commentItemPostion).item.rating = contentrate;

			// Green viewers hide comments rated black or red; every other group hides only black.
			if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {

				if (contentrate.equalsIgnoreCase("black")
						|| contentrate.equalsIgnoreCase("red")) {

					commentMatchList
							.get(commentItemPostion).item.comment = context
							.getResources().getString(R.string.poll_black_txt);
					TextView commentTextv = (SSTextView) ((LinearLayout) ((RelativeLayout) viewHolder.commentList
							.getChildAt(commentItemPostion)).getChildAt(0))
							.getChildAt(1);
					commentTextv.setText(context.getResources().getString(
							R.string.poll_black_txt));
				}

			} else {

				if (contentrate.equalsIgnoreCase("black")) {

					commentMatchList
							.get(commentItemPostion).item.comment = context
							.getResources().getString(R.string.poll_black_txt);

					TextView commentTextv = (SSTextView) ((LinearLayout) ((RelativeLayout) viewHolder.commentList
							.getChildAt(commentItemPostion)).getChildAt(0))
							.getChildAt(1);
					commentTextv.setText(context.getResources().getString(
							R.string.poll_black_txt));
				}
			}

			// Only red and black change the icon here; other ratings keep the icon they already
			// show.
			if (contentrate.equalsIgnoreCase("red")) {
				((ImageView) ((RelativeLayout) viewHolder.commentList
						.getChildAt(commentItemPostion)).getChildAt(2))
						.setBackgroundResource(R.drawable.red_content_rate);

			} else if (contentrate.equalsIgnoreCase("black")) {
				((ImageView) ((RelativeLayout) viewHolder.commentList
						.getChildAt(commentItemPostion)).getChildAt(2))
						.setBackgroundResource(R.drawable.black_content_rate);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Output of createProfileResponseBean, read by the profile comment button for its extra.
	 */
	ProfileResponseBean profileResponseBean = null;

	/**
	 * Builds the bean for a profile-photo response: "image" when the medium photo is not a GIF,
	 * and "gif" when the full photo is. The name is the responder's, or the anonymous label when
	 * reading it throws. Counts, time and rating are passed as empty strings, and the description
	 * comes from the row's txtPhotoDesc.
	 */
	private void createProfileResponseBean(int position,
			ProfileViewHolder profilevh, Matches matches) {

		String userName = null;

		try {
			if (matchesList.get(position).item.response.user != null) {
				userName = matchesList.get(position).item.response.user.username;

			}
		} catch (Exception e) {
			userName = context.getResources().getString(R.string.anonymous);
		}

		String ansuserImageURL = "";

		try {
			if (profilevh.txtuserName
					.getText()
					.toString()
					.equalsIgnoreCase(
							context.getResources().getString(
									R.string.anonymous))) {
				ansuserImageURL = "";
			} else {
				ansuserImageURL = matchesList.get(position).item.response.user.photos.medium;
			}
		} catch (Exception e) {

		}

		// Only photo attachments produce a bean here; links are not read.
		if (matches.item.response.attachments != null) {

			if (matches.item.response.attachments.photos != null) {

				if (!matches.item.response.attachments.photos
						.get(0).medium.endsWith(".gif")) {

					String type = "image";
					profileResponseBean = new ProfileResponseBean(
							"" + position,
							type,
							userName,
							ansuserImageURL,
							"",
							"",
							"",
							"",
							matchesList.get(position).item.response.id,
							profilevh.txtPhotoDesc
									.getText().toString(),
							matches.item.response.attachments.photos
									.get(0).medium,
							"",
							matches.item.response.attachments.photos
									.get(0).full,
									matches.item.response.hidden);

				} else if (matches.item.response.attachments.photos
						.get(0).full.endsWith(".gif")) {

					String type = "gif";
					profileResponseBean = new ProfileResponseBean(
							"" + position, type, userName, ansuserImageURL,
							"", "", "", "",
							matchesList.get(position).item.response.id,
							profilevh.txtPhotoDesc
									.getText().toString(),
							"",
							matches.item.response.attachments.photos
									.get(0).full,
							matches.item.response.attachments.photos
									.get(0).full, matches.item.response.hidden);
																
				}

			}

		}

	}
	
	/**
	 * Fetches one page of comments for a response and renders the whole stored list for it under
	 * the row. The background step parses the page and records its next URL. The UI step merges
	 * the page into commentLists and rebuilds every comment view.
	 */
	private class getCommentsOfResponseTask extends
			AsyncTask<String, Void, ArrayList<Match>> {

		String responseId;
		ViewHolder vh;
		boolean isLoadMore;
		int itemPostion;
		ArrayList<Match> tempArrayList;

		public getCommentsOfResponseTask(int itemPostion, boolean IsLoadMore,
				String id, ViewHolder vh) {

			this.responseId = id;
			this.vh = vh;
			this.isLoadMore = IsLoadMore;
			this.itemPostion = itemPostion;
			tempArrayList = new ArrayList<Match>();	
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The spinner shows for the whole fetch and is hidden first thing in onPostExecute.
			vh.listprogressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected ArrayList<Match> doInBackground(String... params) {

			// A null body, or a body whose status is "error", gives null, which onPostExecute
			// treats as nothing to show.
			String quesList = Get_HttpClient.getRequest(params[0]);

			if (quesList != null) {

				try {

					// A body that is not a JSON object with a status only logs here and still goes
					// on to Gson.
					JSONObject errorObject = new JSONObject(quesList);
					String status = errorObject.getString("status");
					if (status.equals("error")) {

						return null;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				Gson GsonResponse;

				try {

					GsonResponse = new Gson();

					commentsOfResponseParser = GsonResponse.fromJson(quesList,
							CommentsOfResponseParser.class);

					if (commentsOfResponseParser != null) {
						tempArrayList
								.addAll(commentsOfResponseParser.matches);

					}

					// The next URL is stored per response for the More link; a parse failure skips
					// it and returns the list as collected so far.
					loadMoreUrl = commentsOfResponseParser.next;
					loadMoreUrls.put(responseId, commentsOfResponseParser.next);

				} catch (Exception e) {
				}
				return tempArrayList;

			} else {
				return null;
			}

		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ArrayList<Match> result) {

			super.onPostExecute(result);
			vh.listprogressBar.setVisibility(View.GONE);
			try {
				if (result != null) {
					// Pages are stored newest first. A first page [a, b, c] is kept as [c, b, a].
					// Loading more [d, e] turns it back to [a, b, c], appends to [a, b, c, d, e],
					// and reverses to [e, d, c, b, a].
					if (!isLoadMore) {
						commentMatchList = new ArrayList<>();
						commentMatchList.clear();
						commentMatchList.addAll(result);

						Collections.reverse(commentMatchList);
						commentLists.put(responseId, commentMatchList);

					} else {
						// Appending needs the list stored by a first-page fetch of the same
						// response. The list is changed in place, so commentLists keeps the merged
						// result.
						commentMatchList = commentLists.get(responseId);
						Collections.reverse(commentMatchList);
						commentMatchList.addAll(result);

						Collections.reverse(commentMatchList);
					}

					try {
						// hasMore is read from the shared parser field that the latest
						// doInBackground set.
						if (commentsOfResponseParser.hasMore) {
							vh.txtMore.setVisibility(View.VISIBLE);
						} else {
							vh.txtMore.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						vh.txtMore.setVisibility(View.GONE);
					}
					if (vh.commentList.getVisibility() == View.GONE) {
						vh.commentList.setVisibility(View.VISIBLE);
					}
					// Every comment view is rebuilt from the list each time, so earlier pages
					// reappear together with the new one.
					vh.commentList.removeAllViews();
					for (int i = 0; i < commentMatchList.size(); i++) {
						try {
						LayoutInflater inflator = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						View view = inflator.inflate(R.layout.comments_listitem,
								null);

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
						SSTextView txtSmilecount = (SSTextView) view
								.findViewById(R.id.txtSmilecount);
						txtSmilecount.setVisibility(View.GONE);
						try {
							userimageProgressbar.setVisibility(View.VISIBLE);
							Picasso.with(context)
									.load(commentMatchList.get(i).item.user.photos.medium)
									.error(R.drawable.default_userphoto)
									.into(userImage,
											new Callback() {

												@Override
												public void onError() {
													userimageProgressbar
															.setVisibility(View.GONE);

												}

												@Override
												public void onSuccess() {
													userimageProgressbar
															.setVisibility(View.GONE);

												}
											});

						} catch (Exception e) {
							userimageProgressbar.setVisibility(View.GONE);
							userImage
									.setImageResource(R.drawable.default_userphoto);

						}

						// Captured for the click handlers. A comment without a user throws here,
						// and the per-comment catch skips the rest of that comment's setup.
						final String userName = commentMatchList.get(i).item.user.username;
						final String medium = commentMatchList.get(i).item.user.photos.medium;

						userImage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								// The viewer's own comment opens their own page; anyone else's
								// opens that user's answer tab.
								if (userName
										.equalsIgnoreCase(LOGIN_PARSER.user_info.username)) {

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
							txtcmtUserName
									.setText(context.getResources().getString(
											R.string.anonymous));
						}

						txtcmtUserName.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								if (userName
										.equalsIgnoreCase(LOGIN_PARSER.user_info.username)) {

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

						// Same colour rule as for questions, with black added; a missing rating
						// shows green.
						boolean error = false;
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
							error = true;

						}
						if (error) {
							ivOnline.setBackgroundResource(R.drawable.green_content_rate);
						}
						// The count shows as "(n)" only when it is not zero.
						try {
							if (commentMatchList.get(i).item.smileCount != 0) {

								txtSmilecount.setText("("
										+ commentMatchList.get(i).item.smileCount
										+ ")");
								txtSmilecount.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							txtSmilecount.setVisibility(View.GONE);

						}

						// The viewer's own comments show the remove icon and hide the rating icon,
						// smile icon and count.
						if (commentMatchList.get(i).item.user.username
								.equalsIgnoreCase(LOGIN_PARSER.user_info.username)) {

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
							PrintLog.debug("clist", "comment text"
									+ commentMatchList.get(i).item.comment);
							txtComment.setText(commentMatchList.get(i).item.comment);

						} catch (Exception e) {
							txtComment.setText("");
						}

						// The viewer's content group decides which ratings get the hidden-text
						// string in place of the comment: green replaces black and red, red
						// replaces only black.
						if (userPreference.getContentGroup().equalsIgnoreCase("green")) {

							if (commentMatchList.get(i).item.rating
									.equalsIgnoreCase("black")
									|| commentMatchList.get(i).item.rating
											.equalsIgnoreCase("red")) {

								txtComment.setText(context.getResources()
										.getString(R.string.poll_black_txt));

							}

						} else if (userPreference.getContentGroup()
								.equalsIgnoreCase("red")) {

							if (commentMatchList.get(i).item.rating
									.equalsIgnoreCase("black")) {

								txtComment.setText(context.getResources()
										.getString(R.string.poll_black_txt));
							}
						}

						// position and rowComments pin this comment and its response's list for
						// the smile handler, because commentMatchList may be replaced by a later
						// fetch for another response.
						final int position = i;
						final ArrayList<Match> rowComments = commentMatchList;

						// Toggles the viewer's smile on this comment in the item and through
						// commentSmileListener. Nothing is rebound, so the count label is updated
						// here: with 2 smiles, adding shows "(3)", and removing the last smile
						// hides the count.
						ivSmile.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (!new NetworkUtil().isInternetConnected(context)) {
									new AlertUtils().showNetworkToast(context);
								} else {
									ArrayList<Match> commentMatchList = rowComments;
									hasSmiled = commentMatchList
											.get(position).item.hasSmiled;

									if (!hasSmiled) {

										commentMatchList
												.get(position).item
												.setHasSmiled(true);
										ivSmile.setImageResource(R.drawable.smile);
										commentSmileListener
												.smileClicked(
														Constants.SMILE_ADD,
														commentMatchList
																.get(position).item.id);
										commentMatchList
												.get(position).item
												.setSmileCount(commentMatchList
														.get(position).item.getSmileCount() + 1);
										int smilecount = commentMatchList
												.get(position).item.getSmileCount();
										txtSmilecount.setText("("
												+ smilecount + ")");
										txtSmilecount
												.setVisibility(View.VISIBLE);

									} else {
										ivSmile.setImageResource(R.drawable.smile_gray);
										commentMatchList
												.get(position).item
												.setHasSmiled(false);
										commentMatchList
												.get(position).item
												.setSmileCount(commentMatchList
														.get(position).item.getSmileCount() - 1);
										commentSmileListener
												.smileClicked(
														Constants.SMILE_REMOVE,
														commentMatchList
																.get(position).item.id);
										int smilecount = commentMatchList
												.get(position).item.getSmileCount();
										txtSmilecount.setText("("
												+ smilecount + ")");
										if (smilecount != 0) {
											txtSmilecount
													.setVisibility(View.VISIBLE);
										} else {
											txtSmilecount
													.setVisibility(View.GONE);
										}
									}
								}
							}

						});

						ivOnline.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								// Builds the question and response beans for this comment's row,
								// then a comment bean, and hands all three in one intent to
								// meOtherAnsResponseCommentListener with the holder, comment
								// position, list and the tag "commentrate".
								CreateQuestionBean(itemPostion, vh, matchesList.get(itemPostion));
								CreateResponseBean(itemPostion, vh, matchesList.get(itemPostion));

								String commentUserImageURL = "";

								try {
									if (commentMatchList
											.get(position).item.user != null) {
										commentUserImageURL = commentMatchList
												.get(position).item.user.photos.medium;

									}
								} catch (Exception e) {

								}

								ContentSafetyResponseCommentBean contentSafetyResponseComment = null;

								try {

									contentSafetyResponseComment = new ContentSafetyResponseCommentBean(
											""
													+ position,
											commentMatchList
													.get(position).item.id,
											txtcmtUserName.getText()
													.toString(),
											commentUserImageURL,
											txtComment.getText()
													.toString());

								} catch (Exception e) {

								}

								Intent intent = new Intent(
										context,
										ContentSafetyActivity.class);
								intent.putExtra(
										CONTENT_SAFETY_TYPE,
										CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT);
								intent.putExtra(CONTENT_SAFETY_QUESTION,
										contentSafetyBean);
								intent.putExtra(
										CONTENT_SAFETY_QUESTION_RESPONSE,
										contentSafetyResponse);
								intent.putExtra(
										CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT,
										contentSafetyResponseComment);
								meOtherAnsResponseCommentListener
										.responseCommentListener(vh,

										position, commentMatchList, intent,
												"commentrate");
							}
						});

						PrintLog.debug("clist", "SpannedView");
						SpannedView sp = new SpannedView(
								(Activity) context, txtComment);
						sp.setClickableStringPrefix("@",
								getContext().getResources().getInteger(
										R.color.blue), SpannedView.MeOtherActivity);

						// The comment text is set again here with URL spans and "@" mentions; a
						// failure in the mention setup clears the text.
						try {

							if (commentMatchList.get(i).item.comment == null
									|| commentMatchList.get(i).item.comment
											.equals("")) {
								txtComment.setText("");

							} else {
								txtComment.setText(""
										+ commentMatchList.get(i).item.comment);
								try {

									SpannableString text = new SpannableString(
											txtComment.getText().toString());
									indexes = new ArrayList<IndexBean>();
									String givenStr = txtComment.getText()
											.toString();
									indexes = findindexes(givenStr,
											StringUtils.getURLFromString(givenStr));
									PrintLog.debug("grace", ""
											+ StringUtils.getURLFromString(givenStr));

									for (int j = 0; j < indexes.size(); j++) {

										System.out.print("\nindexes are"
												+ indexes.get(j).getStart()
												+ " "
												+ indexes.get(j).getEnd());

										text.setSpan(
												new ForegroundColorSpan(context
														.getResources()
														.getColor(R.color.blue)),
												indexes.get(j).getStart(),
												indexes.get(j).getEnd(),
												0);

										text.setSpan(
												new MyClickableSpan(txtComment
														.getText()
														.toString()
														.substring(
																indexes.get(j)
																		.getStart(),
																indexes.get(j)
																		.getEnd())),
												indexes.get(j).getStart(),
												indexes.get(j).getEnd(),
												0);

										txtComment
												.setMovementMethod(LinkMovementMethod
														.getInstance());
									}

									txtComment.setText(text,
											BufferType.SPANNABLE);
								} catch (Exception e) {
								}

								SpannedView sp1 = new SpannedView(
										(Activity) context, txtComment);
								try {
									sp1.setClickableStringPrefix(
											"@",
											getContext()
													.getResources()
													.getInteger(
															R.color.blue),
											SpannedView.MeOtherActivity);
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
}
