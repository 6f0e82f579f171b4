/*
 * Shows one question and its replies. The question's author, time, counts, rating badge and its
 * image, GIF, link or YouTube content fill a list header, and reply pages fetched from the server
 * fill the list through QnResponseAdapter. onCreate runs init, setupDefaults and setupEvents in
 * that order. QuestionResponseTask loads the first page, then later pages from loadMoreUrl as the
 * list nears its end. Listeners that start other screens first store the row, list and action kind
 * in fields, which onActivityResult reads to update counts, ratings or rows and to show a
 * self-closing thank-you dialog. Smile taps post to the server in background tasks.
 */
package me.ixtevik.SpringDotMe.Response;

import static me.ixtevik.SpringDotMe.constants.Constants.CONTENT_REPORTING;
import static me.ixtevik.SpringDotMe.constants.Constants.LOGIN_PARSER;
import static me.ixtevik.SpringDotMe.constants.Constants.POST_RESPONSE;
import static me.ixtevik.SpringDotMe.constants.Constants.REQUEST_CODE_ADD_COMMENT;
import static me.ixtevik.SpringDotMe.constants.Constants.REQUEST_CODE_RESPONSE_COMMENT;
import static me.ixtevik.SpringDotMe.constants.Constants.RESPONSE_CONTENT_RATING;
import static me.ixtevik.SpringDotMe.constants.Constants.SCREENWIDTH;
import static me.ixtevik.SpringDotMe.constants.Constants.SMILE_ADD;
import static me.ixtevik.SpringDotMe.constants.Constants.SMILE_REMOVE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.TimeUtils;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.CustomRelativeLayout;
import me.ixtevik.SpringDotMe.views.SSTextView;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubeCompleteListener;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubePageStreamUriGetter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives pull-to-refresh through onRefresh and the end of a YouTube stream lookup through
 * oncompleTask, besides the lifecycle and result callbacks it overrides.
 */
public class QnResponseActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener ,
		YouTubeCompleteListener {
	static String TAG = "questionResponse";
	private ListView responseListview;
	private String url, qid;
	/**
	 * Set by QuestionResponseTask.doInBackground on a worker thread and read in its onPostExecute;
	 * it is null after a body that Gson cannot parse.
	 */
	private QuestionResponseParser questionResponseParser;
	/**
	 * Backing list shared with questionResponseArrayAdapter. The task clears or appends to this
	 * same object and then notifies the adapter, and updateResponseListItem removes rows from it.
	 */
	private ArrayList<QuestionResponseParser.Match> matchesList;
	/**
	 * Rows of the fallback QnRespEmptyParser result; the list is recreated each time that fallback
	 * runs and is shown through a separate adapter.
	 */
	private ArrayList<QnRespEmptyParser.Match> matchesListEmpty;
	private QnResponseAdapter questionResponseArrayAdapter;
	private UserPrefrence preference;
	private TextView  btnBottom;

	/**
	 * Header holding the question. It is added in init, removed by updateListItem when the
	 * question's new rating is hidden for the user's content group, and added back by onRefresh.
	 */
	View listHeader;

	private ImageView userImage, ivContent, ivback,linkImage,videoImageView, ivOnline;
	private TextView username, timestamp, txtsmile, txtQuestion, txtreplies,
			txtNofeedfound;

	/**
	 * Next-page URL from the last parsed response; onScroll loads more only when it is non-empty
	 * and not the text null.
	 */
	private String loadMoreUrl;

	/**
	 * Latch for onScroll. It is set when the list end is reached, so one approach to the end
	 * starts at most one load, and it is cleared only once the visible rows move away from the
	 * end.
	 */
	private boolean loadMoreProcessing;

	private ProgressBar progressBar,linkiconprogressbar,pbarUser;

	private TextView txtHeader, txt_allreplies;

	private UserPrefrence userPreference;

	private TextView txtHeaderContent, txtDialogContent;

	/**
	 * One dialog reused by showPostDialog and showThanksDialog; both set its texts for the kinds
	 * they know and schedule a dismiss five seconds after showing it.
	 */
	private Dialog postDialog;

	private SwipeRefreshLayout swypeLayout;

	/**
	 * Content kind copied from the question bean; setallvalues builds a block for image, gif, link
	 * or youtube, and any other value gets no content block.
	 */
	String questionType;
	RelativeLayout videoLayout, layoutCenter;

	private VideoView videoImage;

	WebView wvContent;

	ProgressBar pbarCoantent;

	private ImageView videopuaseicon, videoplayicon;

	/**
	 * Receives layoutTouchListener in setupEvents.
	 */
	private CustomRelativeLayout swipeLayout;

	/**
	 * Adapter row handed over by feedQusResponseCommentListener, kept with commentList and
	 * commentItemPostion until the rating screen returns so updateCommentsListItem can pass them
	 * back to the adapter.
	 */
	private QnResponseAdapter.ViewHolder viewHolder;

	private ArrayList<CommentsOfResponseParser.Match> commentList;

	/**
	 * Kind of action that last started a screen for a result. commentListener2 stores comment or
	 * another rating kind, and feedQusResponseCommentListener stores its own type. The
	 * RESPONSE_CONTENT_RATING branch treats commentrate as a comment rating and anything else as a
	 * reply rating.
	 */
	private String result_type;

	TextView linkTitle, linkDesc, linkUrl;

	/**
	 * Usable content width in pixels: screen width minus 28 dp. Example: on a 1080 px wide screen
	 * at density 3, 28 dp is 84 px, giving 996.
	 */
	int width;

	LinearLayout LinkLayout;

	private ImageView questionImage;

	/**
	 * Set only when the screen was opened from a notification; btnBottom then posts the reply
	 * against this id instead of qid.
	 */
	private String inboxId;

	RelativeLayout questionImageLayout;

	/**
	 * Created on the first YouTube play tap and kept, so later play taps and oncompleTask can call
	 * startPlaying on it.
	 */
	private YouTubePageStreamUriGetter youTubePageStreamUriGetter;
	/**
	 * Playback position saved when the video area is tapped during playback; reset to 0 on
	 * completion and whenever the YouTube block is set up.
	 */
	private int stopPosition = 0;
	/**
	 * Resolved stream address. While it is empty the next play tap starts a lookup instead of
	 * playback.
	 */
	private String SrcPath ="";
	private ProgressBar videopBarContent;
	/**
	 * Time of the last accepted rating-badge tap, on the elapsedRealtime clock.
	 */
	private long mLastClickTime = 0;


	/**
	 * Question shown in the header, read from the question_bean extra. Header fills that are
	 * wrapped in try blocks fall back to anonymous text or hidden views when it is missing.
	 */
	private ContentSafetyBean questionItemBean;
	/**
	 * Position of the reply row whose comment or rating screen is open; commentListener2 records
	 * it with matchesdata, and both are used when that screen returns.
	 */
	private int commentItemPostion;
	private int responseItemPostion;
	private QuestionResponseParser.Match matchesdata;
	/**
	 * Minimum travel in pixels before a touch counts as a swipe in layoutTouchListener.
	 */
	private static final int MIN_DISTANCE = 50;
	private float downX, downY, upX, upY;

	/**
	 * Adapter callback that opens a comment's rating screen. It stores the row context before
	 * starting the screen with RESPONSE_CONTENT_RATING, so the result branch for that code can
	 * find it.
	 */
	FeedQusResponseCommentListener feedQusResponseCommentListener = new FeedQusResponseCommentListener() {

		@Override
		public void responseCommentListener(
				QnResponseAdapter.ViewHolder quResponseAdapterViewHolder, int pos,
				ArrayList<CommentsOfResponseParser.Match> commentMatchList, Intent intent, String type) {
			commentList = commentMatchList;
			result_type = type;
			commentItemPostion = pos;
			viewHolder = quResponseAdapterViewHolder;
			startActivityForResult(intent, Constants.RESPONSE_CONTENT_RATING);
		}
	};

	/**
	 * Handles the five request codes this screen starts screens with; each branch reads extras
	 * from data, so it assumes the started screen set them. The content rate maps yellow and red
	 * to their badges and anything else to green, including a missing value, which throws inside
	 * the try and lands in the catch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result for REQUEST_CODE_RESPONSE_COMMENT: a profile block only shows the thanks dialog;
		// any other report first recolours the question badge ivOnline from contentrate, then
		// shows the dialog.
		if (requestCode == REQUEST_CODE_RESPONSE_COMMENT
				&& resultCode == Activity.RESULT_OK) {
			PrintLog.debug("QuestionREsponse", "REQUEST_CODE_RESPONSE_COMMENT");
			if (data.getExtras().getString("report_type")
					.equals("profile_block")) {

				showThanksDialog(data.getExtras().getString("report_type"), data
						.getExtras().getString("user_name"));

			} else {

				String rate = data.getExtras().getString("contentrate");

				try {
					if (rate.equals("yellow")) {
						ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
					} else if (rate.equals("red")) {
						ivOnline.setBackgroundResource(R.drawable.red_content_rate);
					} else {
						ivOnline.setBackgroundResource(R.drawable.green_content_rate);
					}
				} catch (Exception e) {
					ivOnline.setBackgroundResource(R.drawable.green_content_rate);
				}

				if (data.getExtras().getString("report_type")
						.equals("profile_block")) {
					showThanksDialog(data.getExtras().getString("report_type"), data
							.getExtras().getString("user_name"));
				} else {

					showThanksDialog(data.getExtras().getString("report_type"), data
							.getExtras().getString("user_name"));

				}

			}

		}

		// Result of the question's own rating screen opened from ivOnline. A non-block result
		// recolours the badge and passes the new rate to updateListItem, which may remove the
		// whole question header, before the thanks dialog.
		if (requestCode == CONTENT_REPORTING) {
			if (resultCode == Activity.RESULT_OK) {
				PrintLog.debug("QuestionREsponse", "CONTENT_REPORTING");

				if (data.getExtras() != null) {
					if (data.getExtras().getString("report_type")
							.equals("profile_block")) {

						showThanksDialog(data.getExtras().getString("report_type"), data
								.getExtras().getString("user_name"));

					} else {

						String rate = data.getExtras().getString("contentrate");

						try {
							if (rate.equals("yellow")) {
								ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
							} else if (rate.equals("red")) {
								ivOnline.setBackgroundResource(R.drawable.red_content_rate);
							} else {
								ivOnline.setBackgroundResource(R.drawable.green_content_rate);
							}
						} catch (Exception e) {
							ivOnline.setBackgroundResource(R.drawable.green_content_rate);
						}

						if (data.getExtras().getString("report_type")
								.equals("profile_block")) {
							showThanksDialog(data.getExtras().getString("report_type"), data
									.getExtras().getString("user_name"));
						} else {
							updateListItem(data.getExtras().getString("position"),
									data.getExtras().getString("contentrate"));
							showThanksDialog(data.getExtras().getString("report_type"), data
									.getExtras().getString("user_name"));

						}

					}
				}

			}
		}
		// The remaining codes are handled only for RESULT_OK, so a cancelled screen changes
		// nothing here.
		if (resultCode == Activity.RESULT_OK) {
			// After a reply is posted, the temporary photo is deleted, the thanks dialog shown,
			// the reply label raised by one and the list reloaded from the first page.
			if (requestCode == POST_RESPONSE) { // update reply count
				File f = getNewPhotoFile();
				if (f.exists()) {
					f.delete();
				}
				showPostDialog(getResources().getString(R.string.post_response));

				// Local count update before the reload. A count of 0 becomes 1 reply, a count such
				// as 4 becomes 5 replies, and a value that does not parse falls back to 1.
				// QuestionResponseTask later rewrites the label from the loaded rows.
				if (String.valueOf(questionItemBean.commentcount).equals("0")) {
					txtreplies.setVisibility(View.VISIBLE);
					txtreplies.setText("1 "
							+ getResources().getString(R.string.reply)
									.toLowerCase());
				} else {
					txtreplies
							.setVisibility(View.VISIBLE);
					int replyCount;
					try {
						replyCount = Integer.parseInt(String.valueOf(questionItemBean.commentcount)) + 1;
					} catch (NumberFormatException e) {
						replyCount = 1;
					}
					txtreplies
							.setText(replyCount
									+ " "
									+ getResources()
											.getString(R.string.replies)
											.toLowerCase());
				}
				if (!new NetworkUtil().isInternetConnected(this)) {
					new AlertUtils().showNetworkToast(this);
				} else {
					new QuestionResponseTask(false, qid).execute(url);
				}
			}
			// commentListener2 opens the comment screen with REQUEST_CODE_ADD_COMMENT.
			if (requestCode == REQUEST_CODE_ADD_COMMENT) { // update comment count

				PrintLog.debug(TAG, "comment count");
				showPostDialog("CommentofResponse");

				// Raises the reply's comment count in place on the same object the adapter holds
				// in matchesList.
				matchesdata.item.response.setCommentCount(matchesdata.item.response.commentCount + 1);

				PrintLog.debug(TAG, "comment count" +matchesdata.item.response.commentCount);

				// The redraw is posted 500 ms later on this thread's looper; invalidateViews makes
				// the visible rows rebuild with the new count.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						questionResponseArrayAdapter.notifyDataSetChanged();
						responseListview.invalidateViews();
					}
				}, 500);

			}
			// Rating of a reply or of a comment; result_type, set by whichever listener started
			// the screen, picks the updater, and the comment-rating path shows no thanks dialog.
			if (requestCode == RESPONSE_CONTENT_RATING) {
				PrintLog.debug(TAG, "RESPONSE_CONTENT_RATING");
				if (data.getExtras().getString("report_type")
						.equals("profile_block")) {
					PrintLog.debug("meQuestion", "profile block");
					showThanksDialog(data.getExtras().getString("report_type"), data
							.getExtras().getString("user_name"));
				} else {
					PrintLog.debug("meQuestion", "report");
					if (result_type.equalsIgnoreCase("commentrate")) {
						updateCommentsListItem(data.getExtras().getString("position"),
								data.getExtras().getString("contentrate"));
					} else {
						updateResponseListItem(data.getExtras().getString("position"),
								data.getExtras().getString("contentrate"));

						showThanksDialog(data.getExtras().getString("report_type"), data
								.getExtras().getString("user_name"));

					}
				}

			}
		}
	}

	/**
	 * Drops the question header when its new rate is hidden for the user's content group. A green
	 * group hides red and black, and any other group hides only black; for example group yellow
	 * with rate red keeps the header. position is not read here.
	 */
	public void updateListItem(String position, String contentrate) {

		if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
			if (contentrate.equalsIgnoreCase("black") || contentrate.equalsIgnoreCase("red")) {
				responseListview.removeHeaderView(listHeader);
			}
		} else {
			if (contentrate.equalsIgnoreCase("black")) {
				responseListview.removeHeaderView(listHeader);
			}
		}
	}


	/**
	 * The custom title bar views are looked up right after setCustomView, before setContentView;
	 * the back arrow and the title both close the screen. init must run before setupDefaults and
	 * setupEvents, which use the views, extras and adapter it prepares.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#35AADC")));
		getSupportActionBar().setCustomView(R.layout.app_titlebar);
		txtHeader = ((SSTextView) findViewById(R.id.txtTitle));
		ivback = ((ImageView) findViewById(R.id.imgBack));
		progressBar = ((ProgressBar) findViewById(R.id.progressBarTop));
		ivback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QnResponseActivity.this.finish();
			}
		});
		txtHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		setContentView(R.layout.question_response_listview_screen);

		init();
		setupDefaults();
		setupEvents();
	}

	/**
	 * Hands the stored comment row context and the new rate to the adapter; position is not read.
	 */
	public void updateCommentsListItem(String position, String contentrate) {
		questionResponseArrayAdapter.updateCommentItem(viewHolder, commentList,
				commentItemPostion, contentrate);
	}

	/**
	 * Stores a non-black rate on the reply, then after 500 ms removes the reply row when the
	 * user's content group is green or the rate is black. For example group green with rate yellow
	 * removes the row, while group yellow with rate red keeps it with rating red. The index is
	 * responseItemPostion from commentListener2, so the list must not have changed since that tap.
	 */
	public void updateResponseListItem(String position, final String contentrate) {
		if (!contentrate.equalsIgnoreCase("black")) {
			matchesdata.item.response.rating = contentrate;
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (UserPrefrence.getContentGroup().equalsIgnoreCase("green") ||
						contentrate.equalsIgnoreCase("black")) {

					PrintLog.debug("meQuestion", "removed Item position" + responseItemPostion);

					matchesList.remove(responseItemPostion);

				}

				questionResponseArrayAdapter
						.notifyDataSetChanged();

				responseListview.invalidateViews();

			}
		}, 500);

	}




	/**
	 * Reads the extras, each in its own try so a missing one leaves its field null. It then
	 * inflates and attaches the list header, builds the shared dialog and builds the adapter on
	 * matchesList. The listener fields passed to the adapter are instance initializers, so they
	 * already exist when onCreate runs.
	 */
	private void init() {
		try {
			questionItemBean = (ContentSafetyBean) getIntent().getSerializableExtra(
					"question_bean");
		} catch (Exception e) {
		}

		try {
			qid = getIntent().getExtras().getString("qid");
		} catch (Exception e) {

		}
		try {
			if (getIntent().getExtras().getString("where")
					.equalsIgnoreCase("notification")) {
				inboxId = getIntent().getExtras().getString("inboxId");
			}
		} catch (Exception e) {
		}

		btnBottom = ((TextView) findViewById(R.id.btnbottom));
		responseListview = ((ListView) findViewById(R.id.listResponse));

		userPreference = new UserPrefrence(this);

		listHeader = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.header_layout_list, null, false);
		// The header is added before setAdapter, and the false flag makes the header row not
		// selectable.
		responseListview.addHeaderView(listHeader, null, false);

		userImage = ((ImageView) listHeader.findViewById(R.id.ivUserImage));
		ivOnline = ((ImageView) listHeader.findViewById(R.id.ivOnline));
		username = ((TextView) listHeader.findViewById(R.id.txtUserName));
		timestamp = ((TextView) listHeader.findViewById(R.id.txtCommentTime));
		// txtreplies is looked up in the activity layout rather than in listHeader, as is
		// txtNofeedfound below.
		txtreplies = ((TextView) findViewById(R.id.txtReplies));
		txtsmile = ((TextView) listHeader.findViewById(R.id.txtSmiles));
        pbarUser = ((ProgressBar) listHeader.findViewById(R.id.pbarUser));

		txtQuestion = ((TextView) listHeader.findViewById(R.id.txtStatus));
		txtNofeedfound = ((TextView) findViewById(R.id.txtNofeedfound));
		txt_allreplies = ((TextView) listHeader.findViewById(R.id.txt_allrepiles));

		questionImageLayout = (RelativeLayout) listHeader
				.findViewById(R.id.progress_quesitonImageLayout);
		questionImage = (ImageView) listHeader.findViewById(R.id.questionImage);

		postDialog = new Dialog(this);
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanksdialog2);
		swypeLayout = (SwipeRefreshLayout) findViewById(R.id.swypeLayout);
		txtHeaderContent = ((TextView) postDialog
				.findViewById(R.id.txt_thanksDialogHeader));
		txtDialogContent = ((TextView) postDialog
				.findViewById(R.id.txt_thanksDialogContent));

		ivContent = ((ImageView) listHeader.findViewById(R.id.ivContent));
		pbarCoantent = (ProgressBar) listHeader.findViewById(R.id.pBarContent);

		layoutCenter = (RelativeLayout) listHeader.findViewById(R.id.layoutCenter);

		wvContent = (WebView) listHeader.findViewById(R.id.wvContent);

		linkDesc = (TextView) listHeader.findViewById(R.id.linkDesc);
		linkUrl = (TextView) listHeader.findViewById(R.id.linkurl);
		linkTitle = (TextView) listHeader.findViewById(R.id.linktitle);

		linkImage = (ImageView) listHeader.findViewById(R.id.linkimage);
		linkiconprogressbar = (ProgressBar) listHeader.findViewById(R.id.linkiconprogressbar);

		LinkLayout = (LinearLayout) listHeader.findViewById(R.id.linklayout);

		videoImage = (VideoView) listHeader.findViewById(R.id.videoView);
		videoLayout = (RelativeLayout) listHeader.findViewById(R.id.videoLayout);
		videoImageView = (ImageView) listHeader.findViewById(R.id.videoImage);
		videopuaseicon = (ImageView) listHeader.findViewById(R.id.videopuaseicon);
		videoplayicon = (ImageView)  listHeader.findViewById(R.id.videoplayicon);
		videopBarContent = (ProgressBar)  listHeader.findViewById(R.id.videopBarContent);



		swipeLayout = (CustomRelativeLayout) findViewById(R.id.swipeLayout);

		preference = new UserPrefrence(this);

		matchesList = new ArrayList<QuestionResponseParser.Match>();

		questionResponseArrayAdapter = new QnResponseAdapter(QnResponseActivity.this,
				matchesList, questionItemBean, commentListener2, smileListener,
				feedQusResponseCommentListener, commentSmileListener);
		responseListview.setAdapter(questionResponseArrayAdapter);

	}

	/**
	 * Wires refresh and scroll, builds the question URL by appending qid to the responses_view
	 * capability, fills the header, then starts the first load. If LOGIN_PARSER is null, url stays
	 * null and is still handed to the task.
	 */
	private void setupDefaults() {

		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1,
				R.color.swype_2, R.color.swype_3,
				R.color.swype_4);
		width = DimensionUtils.getScreenWidth(this) - DimensionUtils.getPixelFromDp(this, 28);

		responseListview.setOnScrollListener(onScrollListener);

		if (LOGIN_PARSER != null) {
			this.url = LOGIN_PARSER.capabilities.responses_view + qid;
		}
		setallvalues();
		if (!new NetworkUtil().isInternetConnected(this)) {
			new AlertUtils().showNetworkToast(this);
		} else {
			new QuestionResponseTask(false, qid).execute(url);
		}

	}

	/**
	 * Fills the question header from questionItemBean, then builds the content block for the
	 * question's type. In English the owner's name gets a possessive suffix, so sam becomes sam's,
	 * before it goes into the reply button and title formats.
	 */
	private void setallvalues() {

		try {
			String user = "";

			if (preference.getLanguage().equals("en")) {
				user = questionItemBean.username + "'s";
			} else {
				user = questionItemBean.username;
			}
			// A null name in the reply button falls back to the anonymous string.
			if (questionItemBean.username != null) {
				btnBottom.setText(getResources().getString(
						R.string.respond_to_user, user));
			} else {
				btnBottom.setText(getResources().getString(
						R.string.respond_to_user,
						getResources().getString(R.string.anonymous)));
			}

		} catch (Exception e) {

			btnBottom.setText(getResources().getString(
					R.string.respond_to_user,
					getResources().getString(R.string.anonymous)));

		}

		try {
			String user = "";
			if (preference.getLanguage().equals("en")) {
				user = questionItemBean.username + "'s";
			} else {
				user = questionItemBean.username;
			}
			txtHeader.setText(getResources().getString(R.string.someones_question, user));

		} catch (Exception e) {

			txtHeader.setText(getResources().getString(R.string.someones_question,getResources().getString(R.string.anonymous)));

		}

		try {
			username.setText(questionItemBean.username + "");
		} catch (Exception e) {
			username.setText(getResources().getString(R.string.anonymous));
		}

		// This line is outside any try, so it needs a non-null bean.
		timestamp.setText(TimeUtils.converToTime(questionItemBean.time) + "");
		try {
			// A smile count of 0 hides the label; any other value shows it with the lowercased
			// smile word, and a null count throws and hides it.
			if (questionItemBean.smilecount.equals("0")) {
				txtsmile.setVisibility(View.GONE);
			} else if (String.valueOf(questionItemBean.smilecount).equals("1")) {
				txtsmile.setVisibility(View.VISIBLE);
				txtsmile.setText(questionItemBean.smilecount
						+ " "
						+ getResources().getString(R.string.smile)
								.toLowerCase());
			} else {
				txtsmile.setVisibility(View.VISIBLE);
				txtsmile.setText(questionItemBean.smilecount
						+ " "
						+ getResources().getString(R.string.smile)
								.toLowerCase());
			}
		} catch (Exception e) {
			txtsmile.setVisibility(View.GONE);
		}
		ivOnline.setVisibility(View.VISIBLE);

		try {
			if (questionItemBean.contentrating.equals("yellow")){
				ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
			} else if (questionItemBean.contentrating.equals("red")) {
				ivOnline.setBackgroundResource(R.drawable.red_content_rate);
			} else {
				ivOnline.setBackgroundResource(R.drawable.green_content_rate);
			}
		} catch (Exception e) {
			ivOnline.setBackgroundResource(R.drawable.green_content_rate);
		}

		wvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// Opens the question's rating screen with CONTENT_REPORTING. Taps within 1000 ms of the
		// last accepted one are ignored, so taps at 5000 and 5600 ms accept only the first. The
		// first tap passes because mLastClickTime starts at 0 and elapsedRealtime counts from
		// boot.
		ivOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preventing multiple clicks, using threshold of 1 second
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Intent intent = new Intent(QnResponseActivity.this,
						ContentSafetyActivity.class);
				intent.putExtra(Constants.CONTENT_SAFETY_TYPE,
						Constants.CONTENT_SAFETY_QUESTION);
				intent.putExtra(Constants.CONTENT_SAFETY_QUESTION,
						questionItemBean);
				startActivityForResult(intent,CONTENT_REPORTING);
			}
		});

		// Reply label: 0 hides it, 1 uses the singular word, other values the plural, and a
		// failure hides it.
		try {
			if (String.valueOf(questionItemBean.commentcount).equals("0")) {
				txtreplies.setVisibility(View.GONE);
			} else if (String.valueOf(questionItemBean.commentcount).equals(
					"1")) {
				txtreplies.setVisibility(View.VISIBLE);
				txtreplies
						.setText(questionItemBean.commentcount
								+ " "
								+ getResources().getString(R.string.reply)
										.toLowerCase());
			} else {
				txtreplies
						.setVisibility(View.VISIBLE);
				txtreplies
						.setText(questionItemBean.commentcount
								+ " "
								+ getResources()
										.getString(R.string.replies)
										.toLowerCase());
			}
		} catch (Exception e) {
			txtreplies.setVisibility(View.GONE);
		}

		// When setting the text throws, a hidden question with a known user gets the protected
		// text naming that user; otherwise the text is cleared.
		try {
			PrintLog.debug(TAG, "qn text" + questionItemBean.questiontext);
			txtQuestion.setText(questionItemBean.questiontext);
		} catch (Exception e) {
			if (questionItemBean.hidden && questionItemBean.username != null
					&& !(questionItemBean.equals(""))) {
				txtQuestion.setText(getResources().getString(
						R.string.protected_questions,
						questionItemBean.username));
			} else {
				txtQuestion.setText("");
			}
		}

		// Writes the screen width in pixels into the shared Constants.SCREENWIDTH field; the image
		// and GIF blocks below size themselves to a square of that width.
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(outMetrics);
		SCREENWIDTH = outMetrics.widthPixels;
		StringUtils.setDim(postDialog);

		// The small spinner hides on both Picasso outcomes; a failure to start the load shows the
		// anonymous avatar instead.
		try {
			Picasso.with(this).load(questionItemBean.userimage)
					.error(R.drawable.default_userphoto).into(userImage,new Callback() {
						@Override
						public void onError() {
							pbarUser.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess() {
							pbarUser.setVisibility(View.GONE);
						}
					});

		} catch (Exception e) {
            pbarUser.setVisibility(View.GONE);
			userImage.setImageResource(R.drawable.user_anon);
		}

		// The type checks below need questionType to be set here from the bean.
		if (questionItemBean != null) {
			questionType = questionItemBean.type;
		}

		// Image question: a square view of SCREENWIDTH on each side, with a spinner until Picasso
		// reports success or error, and the whole block hidden if setup throws.
		if (questionType.equalsIgnoreCase("image")) {
			try {
				pbarCoantent.setVisibility(View.VISIBLE);
				ivContent.setVisibility(View.VISIBLE);
				layoutCenter.setVisibility(View.VISIBLE);
				ivContent.getLayoutParams().height = SCREENWIDTH;
				ivContent.getLayoutParams().width = SCREENWIDTH;
				Picasso.with(this).load(questionItemBean.questionimageURL)
						.error(R.drawable.default_userphoto)
						.into(ivContent, new Callback() {
							@Override
							public void onError() {
								pbarCoantent.setVisibility(View.GONE);
							}

							@Override
							public void onSuccess() {
								pbarCoantent.setVisibility(View.GONE);
							}
						});
			} catch (Exception e) {
				pbarCoantent.setVisibility(View.GONE);
				ivContent.setVisibility(View.GONE);
				layoutCenter.setVisibility(View.GONE);
			}
		} else if (questionType.equalsIgnoreCase("gif")) {
			// GIF question: drawn by the WebView from a small HTML page holding one centred img
			// tag, with the ImageView hidden.
			PrintLog.debug("Content Safety ", "contentSafetyBean.questionGIFImageURL "
					+ questionItemBean.questionGIFImageURL);
			try {
				pbarCoantent.setVisibility(View.GONE);
				ivContent.setVisibility(View.GONE);
				layoutCenter.setVisibility(View.VISIBLE);
				wvContent.setVisibility(View.VISIBLE);
				wvContent.getLayoutParams().height = SCREENWIDTH;
				wvContent.getLayoutParams().width = SCREENWIDTH;

				wvContent.getSettings().setJavaScriptEnabled(true);

				// The img width is the content width divided by 3 on xxhdpi screens and by 2
				// otherwise, so 996 px on xxhdpi gives 332. width itself is reassigned here and
				// keeps the divided value afterwards.
				if (getResources()
						.getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
					width = width / 3;
				} else {
					width = width / 2;
				}

				// the URL is escaped so that it cannot break out of the src attribute
				String data = "<body><center><img width=\"" + width
						+ "\" src=\"" + TextUtils.htmlEncode(String.valueOf(questionItemBean.questionGIFImageURL))
						+ "\" /></center></body></html>";

				wvContent.loadData(data, "text/html", null);
			} catch (Exception e) {
				pbarCoantent.setVisibility(View.GONE);
				wvContent.setVisibility(View.GONE);
				layoutCenter.setVisibility(View.GONE);
			}

		} else if (questionType.equalsIgnoreCase("link")) {
			// Link question: title, description and URL are each set in their own try, so one
			// missing field does not hide the block; the preview image loads with its own spinner.
			try {
				pbarCoantent.setVisibility(View.GONE);
				LinkLayout.setVisibility(View.VISIBLE);
				linkiconprogressbar.setVisibility(View.VISIBLE);
				layoutCenter.setVisibility(View.VISIBLE);

				try {
					linkTitle.setText(questionItemBean.questionLinkTitle);
				} catch (Exception e) {
				}
				try {
					linkDesc.setText(questionItemBean.questionLinkDescription);
				} catch (Exception e) {
				}
				try {
					linkUrl.setText(questionItemBean.questionLinkURL);
				} catch (Exception e) {
				}

				Picasso.with(QnResponseActivity.this)
						.load(questionItemBean.questionLinkImageURL)
						.error(R.drawable.default_userphoto)
						.into(linkImage, new Callback() {
							@Override
							public void onError() {
								linkiconprogressbar.setVisibility(View.GONE);
							}

							@Override
							public void onSuccess() {
								linkiconprogressbar.setVisibility(View.GONE);
							}
						});

				linkUrl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String imageUrl = questionItemBean.questionLinkURL;
						if (imageUrl != null && !imageUrl.equals("")) {
							if (!imageUrl.startsWith("http"))
								imageUrl = "http://" + imageUrl;
							startActivity(new Intent(Intent.ACTION_VIEW)
									.setData(Uri.parse(imageUrl)));
						}
					}
				});
			} catch (Exception e) {
				LinkLayout.setVisibility(View.GONE);
				linkiconprogressbar.setVisibility(View.GONE);
				layoutCenter.setVisibility(View.GONE);
			}

		} else if (questionType.equalsIgnoreCase("youtube")) {
			PrintLog.debug("Content Safety ", "contentSafetyBean.questionVideoImageURL "
					+ questionItemBean.questionVideoImageURL);
			// YouTube question: clears any earlier stream state, stops running playback, then
			// shows the thumbnail with a play icon over the video view.
			try {

				SrcPath = "";
				stopPosition = 0;
				if (youTubePageStreamUriGetter != null) {
					videoLayout.setVisibility(View.GONE);
					youTubePageStreamUriGetter = null;
				}
				if (videoImage.isPlaying()) {
					videoImage.stopPlayback();
					videoImage.setVisibility(View.GONE);
				}

				layoutCenter.setVisibility(View.VISIBLE);
				videoLayout.setVisibility(View.VISIBLE);
				videoImage.setVisibility(View.VISIBLE);
				videoImageView.setVisibility(View.VISIBLE);
				videoplayicon.setVisibility(View.VISIBLE);

				// Every pair of consecutive backslashes is removed from the thumbnail URL before
				// loading.
				Picasso.with(this).load((questionItemBean.questionVideoImageURL).replace("\\\\",""))
						.error(R.drawable.default_userphoto)
						.into(videoImageView, new Callback() {
							@Override
							public void onError() {
								pbarCoantent.setVisibility(View.GONE);
							}

							@Override
							public void onSuccess() {
								pbarCoantent.setVisibility(View.GONE);
							}
						});

				// While the video plays, a tap pauses it and brings back the thumbnail and icon.
				// Otherwise it hides them and starts a stream lookup when SrcPath is still empty,
				// or replays the known path through startPlaying. The lookup reports back through
				// oncompleTask.
				videoplayicon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (videoImage.isPlaying()) {

							videoImage.pause();
							videoplayicon.setVisibility(View.VISIBLE);
							videoImageView.setVisibility(View.VISIBLE);

						} else {
							videoplayicon.setVisibility(View.GONE);
							videoImageView.setVisibility(View.GONE);

							if(SrcPath.equalsIgnoreCase("")) {
								youTubePageStreamUriGetter = new YouTubePageStreamUriGetter(getApplicationContext(),
										questionItemBean.questionVideoURL, QnResponseActivity.this,videopBarContent);
							}else {
								youTubePageStreamUriGetter.startPlaying(SrcPath,videoImage,true);
							}

						}
					}
				});
				// Tapping the video area during playback pauses it, shows the play icon and saves
				// the position in stopPosition.
				videoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(videoImage.isPlaying()) {
							videoImage.pause();
							videoplayicon.setVisibility(View.VISIBLE);
							stopPosition = videoImage.getCurrentPosition();
							Log.d("tag","stopPosition videoPlayIcon"+stopPosition );
						}

					}
				});

				// Spinner rules: hidden when prepared, shown when buffering starts, and hidden
				// when buffering ends or rendering starts. Returning false from onInfo marks the
				// event as not handled here.
				videoImage.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						Log.d("tag","setOnPreparedListener");
						videopBarContent.setVisibility(View.GONE);
						// Replaces the prepared listener on the MediaPlayer itself with one that
						// only hides the spinner.
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mMediaPlayer) {
								videopBarContent.setVisibility(View.GONE);
							}
						});

						mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
							@Override
							public boolean onInfo(MediaPlayer mp, int what, int extra) {
								if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
									videopBarContent.setVisibility(View.VISIBLE);
								}else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
									videopBarContent.setVisibility(View.GONE);
								}
								else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
									videopBarContent.setVisibility(View.GONE);
								}

								return false;
							}
						});

					}
				});

				// On completion the thumbnail and play icon come back and stopPosition returns to
				// 0.
				videoImage.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.d("tag","setOnCompletionListener");
						videopBarContent.setVisibility(View.GONE);
						videoImageView.setVisibility(View.VISIBLE);
						videoplayicon.setVisibility(View.VISIBLE);
						stopPosition = 0;
					}
				});

				// On error the same controls come back; returning false leaves VideoView its own
				// error handling.
				videoImage.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Log.d("tag","setOnErrorListener");
						videopBarContent.setVisibility(View.GONE);
						videoImageView.setVisibility(View.VISIBLE);
						videoplayicon.setVisibility(View.VISIBLE);
						return false;
					}
				});

			} catch (Exception e) {
				videoImage.setVisibility(View.GONE);
				layoutCenter.setVisibility(View.GONE);
				PrintLog.debug("Adatper", "Youtube exception");
			}
		}
	}

	// comment smile listener
	CommentSmileListener commentSmileListener = new CommentSmileListener() {
		// Adapter callback for a comment smile: type says add or remove and commentId names the
		// comment, and with no connection only a toast is shown.
		@Override
		public void smileClicked(String type, String commentId) {
			if (!new NetworkUtil().isInternetConnected(QnResponseActivity.this)) {
				new AlertUtils().showNetworkToast(QnResponseActivity.this);
			} else {
				new commentSmileTask().execute(type, commentId);
			}
		}
	};

	CommentListener2 commentListener2 = new CommentListener2() {
		// Adapter callback for a reply row. It stores the row and the action kind for
		// onActivityResult, then starts the comment screen for comment and the rating screen for
		// any other value.
		@Override
		public void CommentClicked(int position, Intent intent,
				QuestionResponseParser.Match matches, String commentOrRate) {

			matchesdata = matches;
			responseItemPostion = position;
			result_type = commentOrRate;

			if (commentOrRate.equalsIgnoreCase("comment")) {
				startActivityForResult(intent,
						REQUEST_CODE_ADD_COMMENT);
			} else {
				startActivityForResult(intent,
						RESPONSE_CONTENT_RATING);
			}

		}

	};

	/**
	 * Attaches listeners to the views made in init: swipe detection, the full-size image, posting
	 * a reply and opening the question owner's profile.
	 */
	private void setupEvents() {

		swipeLayout.setOnTouchListener(layoutTouchListener);
		// Opens the question's full image URL in FullImageActivity.
		ivContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("tag", "image clicked");

					Intent intent = new Intent(QnResponseActivity.this,
							FullImageActivity.class);
					intent.putExtra("image_path",
							questionItemBean.questionFullImageUrl);
					intent.putExtra("imageType", "image");
					startActivity(intent);

			}
		});

		// Starts the reply composer with the question bean. From a notification, the inboxId extra
		// goes as qid with postype notificationresponse; otherwise qid goes with postype other.
		// The intent must carry a where extra here, since its value is compared without a null
		// check.
		btnBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(QnResponseActivity.this,
						PostQuestionResponseActivity.class);
				i.putExtra("question_bean", questionItemBean);
				if (getIntent().getExtras().getString("where")
						.equalsIgnoreCase("notification")) {
					inboxId = getIntent().getExtras().getString("inboxId");
					i.putExtra("qid", inboxId);
					i.putExtra("postype", "notificationresponse");
				} else {
					i.putExtra("qid", qid);
					i.putExtra("postype", "other");
				}
				startActivityForResult(i, POST_RESPONSE);

			}

		});


		// Profile link: does nothing for the anonymous name and opens the user's own profile when
		// the shown name matches the logged-in user, ignoring case. Otherwise, when online, it
		// opens the other user's profile on the answer tab.
		userImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!username.getText().toString()
						.equalsIgnoreCase(getResources().getString(R.string.anonymous))) {
					if (username.getText().toString()
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(QnResponseActivity.this,
								MeUserActivity.class);
						intent.putExtra("where", "main");
						startActivity(intent);
					} else {

						if (!new NetworkUtil().isInternetConnected(QnResponseActivity.this)) {
							new AlertUtils().showNetworkToast(QnResponseActivity.this);
						} else {
							Intent intent = new Intent(QnResponseActivity.this,
									MeOtherActivity.class);
							intent.putExtra("username", username.getText()
									.toString());
							intent.putExtra("tabselected", "answer");
							startActivity(intent);
						}

					}
				}

			}
		});
		// Same routing as the avatar tap.
		username.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!username.getText().toString()
						.equalsIgnoreCase(getResources().getString(R.string.anonymous))) {
					if (username.getText().toString()
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(QnResponseActivity.this,
								MeUserActivity.class);
						intent.putExtra("where", "main");
						startActivity(intent);
					} else {

						if (!new NetworkUtil().isInternetConnected(QnResponseActivity.this)) {
							new AlertUtils().showNetworkToast(QnResponseActivity.this);
						} else {
							Intent intent = new Intent(QnResponseActivity.this,
									MeOtherActivity.class);
							intent.putExtra("username", username.getText()
									.toString());
							intent.putExtra("tabselected", "answer");
							startActivity(intent);
						}

					}
				}


			}
		});


	}

	/**
	 * Temporary photo file in the external storage root; onActivityResult deletes it after a reply
	 * is posted.
	 */
	private File getNewPhotoFile() {
		return new File(Environment.getExternalStorageDirectory(),
				"temp.jpg");
	}

	/**
	 * Fills the shared dialog body for a posted reply, when type equals the localized
	 * post_response string, or for a sent comment, when type is CommentofResponse; the header text
	 * is left as it was. For any type the dialog then shows and closes itself after 5000 ms.
	 */
	private void showPostDialog(String type) {

		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		if (type.equalsIgnoreCase(getResources().getString(
				R.string.post_response))) {

			// The question owner's name is preceded by a space in the format argument, and a
			// failure uses the anonymous string instead.
			try {
				txtDialogContent
						.setText(getResources()
								.getString(
										R.string.thanks_dialog_body_post_response,
										" " + questionItemBean.username));
			} catch (Exception e) {

				txtDialogContent
						.setText(getResources().getString(
								R.string.thanks_dialog_body_post_response,
								" "
										+ getResources().getString(
												R.string.anonymous)));

			}

		} else if (type.equalsIgnoreCase("CommentofResponse")) {
			// Names the author of the reply held in matchesdata, or anonymous when that chain has
			// a null.
			try {
				txtDialogContent
						.setText(getResources().getString(
								R.string.your_comment_has_been_sent_to)
								+ " "
								+ matchesdata.item.response.user.username + ".");
			} catch (Exception e) {
				txtDialogContent
						.setText(getResources().getString(
								R.string.your_comment_has_been_sent_to)
								+ " "
								+ getResources().getString(R.string.anonymous)
								+ ".");
			}
		}
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);

		postDialog.show();

		// The delayed dismiss runs 5 s later even if the user already closed the dialog.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				postDialog.dismiss();
			}
		}, 5000);

	}

	/**
	 * Starts the next page load when the last visible row comes within two of the list end;
	 * totalItemCount includes the header row.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			PrintLog.debug("qresponse", "onScrollStateChanged");
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: 22 rows in total give an offset of 20. First visible 15 with 5 visible (15
			// + 5 = 20) triggers a load, while 14 with 5 does not and clears the latch.
			int loadmoreofset = totalItemCount - 2;

			try {
				if ((loadmoreofset <= (firstVisibleItem + visibleItemCount))) {

					if (loadMoreProcessing)
						return;
					loadMoreProcessing = true;

					PrintLog.debug("qresponse", "onScroll");

					// A missing or empty next URL, or the text null, means no more pages, yet the
					// latch stays set until the list scrolls away from the end.
					if (loadMoreUrl != null && !loadMoreUrl.equals("")
							&& !loadMoreUrl.equals("null")) {

						if (!new NetworkUtil().isInternetConnected(QnResponseActivity.this)) {
							new AlertUtils()
									.showNetworkToast(QnResponseActivity.this);
						} else {
							new QuestionResponseTask(true, qid).execute(loadMoreUrl);
						}

					}

				} else {
					loadMoreProcessing = false;
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Classifies a touch on swipeLayout as a horizontal or vertical swipe when it travels more
	 * than MIN_DISTANCE pixels, and only logs the direction. Example: down at x 300 and up at x
	 * 200 give deltaX 100, logged as right to left. Horizontal is checked first, so a diagonal
	 * past the limit on both axes is logged as horizontal.
	 */
	private View.OnTouchListener layoutTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// Returning true for down and move keeps this listener receiving the rest of the
			// gesture; up and cancel return false on every path.
			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				upX = event.getX();
				upY = event.getY();

				float deltaX = downX - upX;
				float deltaY = downY - upY;

				// swipe horizontal?
				if (Math.abs(deltaX) > MIN_DISTANCE) {
					// left or right
					if (deltaX < 0) {
						Log.i("TAG", "Swipe Left to Right");
						return false;
					}
					if (deltaX > 0) {
						Log.i("TAG", "Swipe Right to Left");
						return false;
					}
				}
				// swipe vertical?
				if (Math.abs(deltaY) > MIN_DISTANCE) {
					// top or down
					if (deltaY < 0) {
						Log.i("TAG", "Swipe Top to Bottom");
						return false;

					}
					if (deltaY > 0) {
						Log.i("TAG", "Swipe Bottom to Top");
						return false;

					}
				}
				return false;
			}
			case MotionEvent.ACTION_MOVE: {
				return true;
			}
			}
			return false;
		}
	};

	// smile listner
	SmileListener smileListener = new SmileListener() {
		// Adapter callback for a smile: object_id goes to SmileTask with the add or remove type,
		// and with no connection only a toast is shown.
		@Override
		public void smileClicked(String type, String object_id) {
			if (!new NetworkUtil().isInternetConnected(QnResponseActivity.this)) {
				new AlertUtils().showNetworkToast(QnResponseActivity.this);
			} else {
				new SmileTask().execute(type, object_id);
			}

		}

	};

	/**
	 * Fetches one page of replies with a GET on the URL given to execute. A first load replaces
	 * matchesList and a load-more appends to it, as isLoadMore picks. The title bar spinner shows
	 * from onPreExecute until onPostExecute.
	 */
	private class QuestionResponseTask extends AsyncTask<String, Void, String> {

		String question_id;
		boolean isLoadMore;

		public QuestionResponseTask(boolean isLoadMore, String question_id) {
			this.question_id = question_id;
			this.isLoadMore = isLoadMore;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("to", ""));
			if (isLoadMore) {

				response = Get_HttpClient.getRequest(params[0]);
			} else {
				response = Get_HttpClient.getRequest(params[0]);
			}
			if (response == null)
				return "";
			else {
				try {
					Gson gson = new Gson();
					questionResponseParser = gson.fromJson(response,
							QuestionResponseParser.class);
					QnResponseActivity.this.loadMoreUrl = questionResponseParser.next;

				} catch (Exception e) {
					questionResponseParser = null;
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			if (result != null) {
				PrintLog.debug("qresponse", "response" + result.toString());
				try {

					if (isLoadMore) {

						PrintLog.debug(TAG,
								"loadmore listsize"
										+ (matchesList.size() - 2));
						// On load-more, the selection moves to two rows before the previous end,
						// and then the new page is appended.
						responseListview.setSelection(matchesList.size() - 2);
						matchesList
								.addAll(questionResponseParser.matches);

					} else {
						matchesList.clear();
						matchesList
								.addAll(questionResponseParser.matches);

					}
					PrintLog.debug("qresponse","matchesList"+matchesList.size());

					// Counts rows whose response is not the empty string. The count covers every
					// loaded page, so after a load-more it includes earlier pages too. With at
					// least one such row a first load sets the adapter again; with none the
					// no-feed text is shown.
					boolean flag = false;
					int count = 0;
					for (int i = 0; i < matchesList.size(); i++) {
						if(!matchesList.get(i).item.response.equals("")&&
								!matchesList.get(i).item.response.equals(null)) {
							flag = true;
							count++;
						}

					}

					if(flag) {
						if (!isLoadMore) {
							responseListview.setAdapter(questionResponseArrayAdapter);
						}
					}else {
						txtNofeedfound.setVisibility(View.VISIBLE);
					}


					// Example: 3 counted rows give All replies (3) and 3 replies, 1 row gives the
					// singular reply, and 0 hides the label.
					txt_allreplies.setText(getResources().getString(R.string.all_replies)+" ("+count+")");

					if(count == 0) {
						txtreplies.setVisibility(View.GONE);
					}else if( count == 1) {
						txtreplies.setVisibility(View.VISIBLE);
						txtreplies
								.setText(count
										+ " "
										+ getResources().getString(
												R.string.reply).toLowerCase());
					} else {
						txtreplies.setVisibility(View.VISIBLE);
						txtreplies
								.setText(count
										+ " "
										+ getResources().getString(
												R.string.replies).toLowerCase());
					}




					questionResponseArrayAdapter.notifyDataSetChanged();
				} catch (Exception e) {

					// Any failure above, including a null parser, lands here. The raw body is
					// parsed again as QnRespEmptyParser, and if any row has a non-empty response,
					// all its rows are shown through a new adapter built on that list; otherwise
					// the no-feed text shows.
					try {
						Gson gson = new Gson();
						QnRespEmptyParser questionResponseEmptyParser = gson
								.fromJson(result, QnRespEmptyParser.class);
						matchesListEmpty = new ArrayList<QnRespEmptyParser.Match>();
						if (questionResponseEmptyParser.matches != null) {
							matchesListEmpty
									.addAll(questionResponseEmptyParser.matches);

							boolean flag = false;
							int count = 0;
							for (int i = 0; i < matchesListEmpty.size(); i++) {
								if(!matchesListEmpty.get(i).item.response.isEmpty()) {
									flag = true;
									count++;
								}

							}

							if(flag) {
								responseListview
										.setAdapter(new QnResponseAdapter(
												QnResponseActivity.this,
												matchesListEmpty));
							}else {
								txtNofeedfound.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e1) {
					}

				}

			}
			// Ends the pull-to-refresh animation after both the main and the fallback path.
			swypeLayout.setRefreshing(false);
		}
	}

	/**
	 * Posts a smile add or remove for params[1] to the matching capability URL with that id
	 * appended, also sending the id as an object_id form field. doInBackground returns an empty
	 * string when there was no response, the body when its status is error, and null otherwise,
	 * including for an unknown type. onPostExecute does nothing with the result.
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("object_id", params[1]));

			if (params[0].equals(SMILE_ADD)) {
				response = HttpPostConnection.postRequest(
						LOGIN_PARSER.capabilities.smile_add + params[1],
						valuePairs);
				if (response == null)
					return "";
				else {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// A body that is not JSON or lacks a status field is only logged through
						// printStackTrace.
						if (jsonObject.getString("status").equals("error")) {
							return response;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else if (params[0].equals(SMILE_REMOVE)) {
				response = HttpPostConnection.postRequest(
						LOGIN_PARSER.capabilities.smile_remove + params[1],
						valuePairs);
				if (response == null)
					return "";
				else {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getString("status").equals("error")) {
							return response;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Same flow as SmileTask, using the comment smile capability URLs.
	 */
	private class commentSmileTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("object_id", params[1]));

			if (params[0].equals(SMILE_ADD)) {
				response = HttpPostConnection.postRequest(
						LOGIN_PARSER.capabilities.comments_smile_add
								+ params[1], valuePairs);
				if (response == null)
					return "";
				else {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getString("status").equals("error")) {
							return response;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else if (params[0].equals(SMILE_REMOVE)) {
				response = HttpPostConnection.postRequest(
						LOGIN_PARSER.capabilities.comments_smile_remove
								+ params[1], valuePairs);
				if (response == null)
					return "";
				else {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getString("status").equals("error")) {
							return response;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	@Override
	public void onRefresh() {
		swypeLayout.setRefreshing(false);
		PrintLog.debug(TAG, "" + responseListview.getHeaderViewsCount());
		if (responseListview.getHeaderViewsCount() == 0) {
			responseListview.setAdapter(null);
			responseListview.addHeaderView(listHeader);
			responseListview.setAdapter(questionResponseArrayAdapter);
		}

		if (!new NetworkUtil().isInternetConnected(this)) {
			new AlertUtils().showNetworkToast(this);
		} else {
			new QuestionResponseTask(false, qid).execute(url);
		}
	}

	/**
	 * Sets the shared dialog's header and body for content_reporting, report_offensive or
	 * profile_block; the last names userId, which callers fill from the user_name extra. Any other
	 * reportType keeps the previous texts but still shows the dialog, which closes itself after
	 * 5000 ms.
	 */
	private void showThanksDialog(String reportType, String userId) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		if (reportType.equalsIgnoreCase("content_reporting")) {

			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.report_dialog_body));
		} else if (reportType.equalsIgnoreCase("report_offensive")) {

			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.offensive_dialog_body));
		} else if (reportType.equalsIgnoreCase("profile_block")) {

			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.prflblock_dialog_body, userId));
		}
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);

		postDialog.show();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				postDialog.dismiss();
			}
		}, 5000);
	}


	@Override
	public void oncompleTask(Boolean isComplete, String mUrl) {

		if(isComplete) {
			SrcPath =mUrl;
			youTubePageStreamUriGetter.startPlaying(SrcPath,videoImage,false);
		}else {
			videopBarContent.setVisibility(View.GONE);
			videoplayicon.setVisibility(View.VISIBLE);
			videoImageView.setVisibility(View.VISIBLE);
		}

	}


}
