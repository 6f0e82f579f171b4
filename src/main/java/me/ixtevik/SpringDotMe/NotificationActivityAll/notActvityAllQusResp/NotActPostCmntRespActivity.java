/*
 * Shows one comment on a response, together with the parent post details from the launching
 * Intent, and lets the user post a new comment of type 'response' against the id in the 'res_id'
 * extra. onCreate binds views in init, fills them from the Intent extras and the serialized
 * comment bean in setupDefaults, then attaches listeners in setupEvents. Two AsyncTasks talk to
 * the server: IcebreakerSuggestionTask fills ulist with users that can be mentioned, and
 * AddCommentTask posts the typed text and reads a JSON reply. Typing '@' filters ulist into a
 * suggestion list, and picking a row replaces the partly typed name. A successful post returns
 * RESULT_OK with a post_type extra and closes the screen; a 401, suspended or disabled error logs
 * the user out and opens the welcome screen.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.AlertUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.TimeUtils;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllQusItemBean;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotiActCmntItemBean;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedanswer.IndexBean;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.helpers.imagequery.SpringmeImageQuery;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import me.ixtevik.SpringDotMe.postquestion.UserListAdapter;
import me.ixtevik.SpringDotMe.postquestion.UserListParser;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSEditText;
import me.ixtevik.SpringDotMe.views.SSTextView;
import me.ixtevik.SpringDotMe.views.SpannedView;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubePageStreamUriGetter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the mention suggestion list: setupEvents registers it on
 * userListView, so onItemClick receives taps on suggestion rows.
 */
public class NotActPostCmntRespActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private static String TAG = "CommentofResponseActivity";
	private SSTextView txtUserName, txtStatus, txtReplies, txtMoreLess,
			txtSmiles, txtCommentTime, txtcommentTitle, txtAnsUserName,
			txtcommentCount, txtAnswer;
	private NotiActCmntItemBean commentsItemBean;
	private ImageView ivOnline, imgBack, ivUserImage, ivAnsUserImage,responseImage;
	/**
	 * url holds the comments_add endpoint read in setupDefaults and passed to AddCommentTask; user
	 * holds the display name built for the title.
	 */
	private String commentTitle, user, url;
	private RelativeLayout includeLayout;
	private ProgressBar pbarUser, pbarAnsUser, progressBar;
	private SSTextView btnPost;
	private SSEditText eTxtTypeCmnt;
	/**
	 * Main-thread Handler used to post the delayed keyboard requests.
	 */
	private Handler handler;
	private ListView userListView;
	/**
	 * ulist holds every user returned by IcebreakerSuggestionTask and is only ever appended to;
	 * filterlist is the subset behind the current suggestion adapter, rebuilt by filterf on each
	 * keystroke.
	 */
	private ArrayList<UserBean> ulist, filterlist;
	private Gson gson;
	private UserListAdapter adapter;
	private int userListSize, pos = 0;
	private UserPrefrence preference;
	private Bundle bundle;
	private SpannedView sp;
	private ArrayList<IndexBean> indexes;
	private RelativeLayout editLayout;
	private int stopPosition = 0;
	private String YoutubeUrl = "https://www.youtube.com/watch?v=";
	private String SrcPath = "";
	WebView responseWebview;
	String res_id;
	NotActAllQusItemBean questionItemBean;

	RelativeLayout layoutCenter;
	ImageView ivContent,videoImageView,videoPlayIcon, videoPauseIcon;

	RelativeLayout videoLayout;
	VideoView videoView;

	WebView wvContent;
	SSTextView linkDesc, linkUrl, linkTitle;
	ImageView linkImage;
	LinearLayout LinkLayout;
	private YouTubePageStreamUriGetter youTubePageStreamUriGetter;
	RelativeLayout layout_edit;
	ProgressBar pbarCoantent, videoPBarContent, pbarResponse, pbarlinkImage;
	/**
	 * Usable content width in pixels and the screen density bucket, both set in setupDefaults and
	 * used to size the GIF preview of the response image.
	 */
	int width;
	int density;
	FrameLayout layoutresp;
	/**
	 * string to alert response of add comment
	 * */
	private String alertResponse = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedanswer_comment);
		init();
		setupDefaults();
		setupEvents();
		
	}

	/**
	 * Must run first in onCreate, because every later step reads the views and the comment bean
	 * bound here. The Intent must carry extras, since getExtras() is dereferenced directly for
	 * res_id.
	 */
	private void init() {
		preference = new UserPrefrence(getApplicationContext());
		editLayout = (RelativeLayout) findViewById(R.id.edit_layout);
		// The bean arrives as a Serializable extra under 'comment_bean'; setupDefaults reads it in
		// several places outside any try, so callers must supply it.
		commentsItemBean = (NotiActCmntItemBean) getIntent()
				.getSerializableExtra("comment_bean");
		// Id of the response being commented on; AddCommentTask sends it as object_id.
		res_id=getIntent().getExtras().getString("res_id");
		includeLayout = (RelativeLayout) findViewById(R.id.includeLayout);
		txtcommentTitle = (SSTextView) findViewById(R.id.txtcommentTitle);
		txtUserName = (SSTextView) findViewById(R.id.txtUserName);
		txtCommentTime = (SSTextView) findViewById(R.id.txtCommentTime);
		txtReplies = (SSTextView) findViewById(R.id.txtReplies);
		txtSmiles = (SSTextView) findViewById(R.id.txtSmiles);
		txtMoreLess = (SSTextView) findViewById(R.id.txtMoreLess);
		txtStatus = (SSTextView) findViewById(R.id.txtStatus);

		txtAnsUserName = (SSTextView) findViewById(R.id.txtAnsUserName);
		txtcommentCount = (SSTextView) findViewById(R.id.txtcommentCount);
		txtAnswer = (SSTextView) findViewById(R.id.txtAnswer);

		eTxtTypeCmnt = (SSEditText) findViewById(R.id.etxtTypeCmnt);

		ivUserImage = (ImageView) findViewById(R.id.ivUserImage);
		ivAnsUserImage = (ImageView) findViewById(R.id.ivAnsUserImage);
		pbarUser = (ProgressBar) findViewById(R.id.pbarUser);
		pbarAnsUser = (ProgressBar) findViewById(R.id.pbarAnsUser);
		progressBar = (ProgressBar) findViewById(R.id.progressBarTop);

		imgBack = (ImageView) findViewById(R.id.imgBack);
		ivOnline = (ImageView) findViewById(R.id.ivOnline);
		btnPost = (SSTextView) findViewById(R.id.btnPost);
		handler = new Handler();

		ulist = new ArrayList<UserBean>();
		gson = new Gson();
		userListView = (ListView) findViewById(R.id.peopleList);

		layout_edit = (RelativeLayout) findViewById(R.id.layout_edit);
		ivContent = (ImageView) findViewById(R.id.ivContent);
		pbarCoantent = (ProgressBar) findViewById(R.id.pBarContent);
		layoutCenter = (RelativeLayout) findViewById(R.id.layoutCenter);
		wvContent = (WebView) findViewById(R.id.wvContent);
		linkDesc = (SSTextView) findViewById(R.id.linkDesc);
		linkUrl = (SSTextView) findViewById(R.id.linkurl);
		linkTitle = (SSTextView) findViewById(R.id.linktitle);
		linkImage = (ImageView) findViewById(R.id.linkimage);
		pbarlinkImage = (ProgressBar) findViewById(R.id.linkiconprogressbar);
		LinkLayout = (LinearLayout) findViewById(R.id.linklayout);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
		videoImageView = (ImageView) findViewById(R.id.videoImage);
		videoPauseIcon = (ImageView) findViewById(R.id.videopuaseicon);
		videoPlayIcon = (ImageView) findViewById(R.id.videoplayicon);
		videoPBarContent = (ProgressBar) findViewById(R.id.videopBarContent);
		responseImage = (ImageView) findViewById(R.id.responseImg);
		responseWebview = (WebView) findViewById(R.id.responseWebView);
		pbarResponse  = (ProgressBar) findViewById(R.id.responseProgress);
		layoutresp = (FrameLayout) findViewById(R.id.layoutResp);
	}

	/**
	 * Fills every view from the Intent and the comment bean, then starts the mention-user fetch
	 * and schedules the keyboard. One of two layouts is chosen first: with neither 'uname' nor
	 * 'text' extras, the parent post block is hidden and the title names the comment's author;
	 * otherwise the post block is filled from those extras.
	 */
	private void setupDefaults() {
		// Screen width minus a 28 dp margin; for example, a 1080-pixel screen where 28 dp is 84
		// pixels gives a width of 996.
		width = DimensionUtils.getScreenWidth(this) - DimensionUtils.getPixelFromDp(this, 28);
		 density = getResources().getDisplayMetrics().densityDpi;

		eTxtTypeCmnt.setSingleLine(false);
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_response);
		// The post button starts disabled and greyed out; only the TextWatcher in setupEvents
		// turns it on once text is typed.
		btnPost.setEnabled(false);

		// Constants.LOGIN_PARSER must be populated before this screen opens, since its
		// capabilities supply both server URLs used here.
		url = Constants.LOGIN_PARSER.capabilities.comments_add;

		if (getIntent().getExtras().getString("uname") == null
				&& getIntent().getExtras().getString("text") == null) {
			includeLayout.setVisibility(View.GONE);
			try {
				// English puts a possessive after the name, as in "X's" followed by the profile
				// word; other languages put the profile word first and the bare name after it.
				if (preference.getLanguage().equals("en")) {
					user = commentsItemBean.getCommentingUsername() + "'s";
					txtcommentTitle.setText(getResources().getString(
							R.string.comment_on)
							+ " " + user + " " + getResources().getString(R.string.profile)); 
				} else { 
					user = commentsItemBean.getCommentingUsername();
					txtcommentTitle.setText(getResources().getString(
							R.string.comment_on)
							+ " " + getResources().getString(R.string.profile)+" " + user); 
				}
			} catch (Exception e) {
				// Reached when building the title throws; the same word order per language is
				// kept, with the anonymous string in place of the name.
				if (preference.getLanguage().equals("en")) { 
					txtcommentTitle.setText(getResources().getString(
							R.string.comment_on)
							+ " "
							+ getResources().getString(R.string.anonymous)+" " + getResources().getString(R.string.profile));
				} else { 
					txtcommentTitle.setText(getResources().getString(
							R.string.comment_on)
							+ " " + getResources().getString(R.string.profile)+" "
							+ getResources().getString(R.string.anonymous)  );
				}
			}
		} else {
			try {
				if (preference.getLanguage().equals("en")) {
					user = getIntent().getExtras().getString("uname") + "'s";   
				}else{
					user = getIntent().getExtras().getString("uname");
				}
				// comment_on_user is a format string that takes the name as its argument, with the
				// English possessive already appended above.
				txtcommentTitle.setText(getResources().getString(
						R.string.comment_on_user, user));
			} catch (Exception e) {
				txtcommentTitle.setText(getResources().getString(
						R.string.comment_on_user,   
						getResources().getString(R.string.anonymous)));
			}

			try {
				txtUserName.setText(getIntent().getExtras().getString("uname"));
			} catch (Exception e) {
				txtUserName.setText("Anonyumous");
			}

			try {
				// If the conversion throws, the time view is hidden instead of being left blank.
				txtCommentTime.setText(TimeUtils.converToTime(getIntent()
						.getExtras().getString("time")));
			} catch (Exception e) {
				txtCommentTime.setVisibility(View.GONE);
			}

			txtMoreLess.setVisibility(View.GONE);

			try {
				txtStatus.setText(getIntent().getExtras().getString("text"));
				txtStatus.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				txtStatus.setVisibility(View.GONE);
			}

			// make clickable spanned view
			sp = new SpannedView(this, txtStatus);
			sp.setClickableStringPrefix("@",
					getResources().getInteger(R.color.blue),
					SpannedView.MeOtherActivity);

			try {
				if (getIntent().getExtras().getString("text") != null
						&& !getIntent().getExtras().getString("text")
								.equals("")) {
					txtStatus.setText(""
							+ getIntent().getExtras().getString("text"));
					try {
						// Each URL found in the text gets two spans over the same range: a blue
						// colour and a MyClickableSpan carrying that substring. For a match from 4
						// to 11, characters 4 to 10 are spanned and passed to the span. Any
						// exception while finding or spanning the URLs is swallowed, and the plain
						// text set above stays.
						SpannableString text2 = new SpannableString(txtStatus
								.getText().toString());
						indexes = new ArrayList<IndexBean>();
						String givenStr = txtStatus.getText().toString();

						indexes = StringUtils
								.findindexes(givenStr, StringUtils
										.getURLFromString(givenStr));
						PrintLog.debug("grace",
								"" + StringUtils.getURLFromString(givenStr));
						for (int i = 0; i < indexes.size(); i++) {
							text2.setSpan(new ForegroundColorSpan(
									getResources().getColor(R.color.blue)),
									indexes.get(i).getStart(), indexes.get(i)
											.getEnd(), 0);
							text2.setSpan(new MyClickableSpan(txtStatus
									.getText()
									.toString()
									.substring(indexes.get(i).getStart(),
											indexes.get(i).getEnd())), indexes
									.get(i).getStart(),
									indexes.get(i).getEnd(), 0);
							// LinkMovementMethod is what routes taps to a ClickableSpan's onClick;
							// without it the text would be coloured but would not respond to taps.
							txtStatus
									.setMovementMethod(LinkMovementMethod
											.getInstance());
						}
						txtStatus.setText(text2,
								TextView.BufferType.SPANNABLE);
					} catch (Exception e) {

					}

					// Repeats the '@' setup on txtStatus after setText has replaced its content
					// with the URL-spanned text.
					sp = new SpannedView(this, txtStatus);
					sp.setClickableStringPrefix("@",
							getResources().getInteger(R.color.blue),
							SpannedView.MeOtherActivity);

				} else {
					txtStatus.setText("");
				}
			} catch (Exception e) {
				txtStatus.setText("");
			}
		}
		// From here on the comment bean is read outside any try, so the bean and the fields read
		// here must be non-null.
		txtAnsUserName.setText(commentsItemBean.getCommentingUsername());
		// An empty response image string means nothing is attached, and layoutresp keeps the
		// visibility set in the layout.
		if(!commentsItemBean.getResponseImage().equals("")){
			layoutresp.setVisibility(View.VISIBLE);
			// GIF URLs are drawn as an img tag inside a WebView with JavaScript enabled; other
			// images are loaded into responseImage through SpringmeImageQuery.
			if(commentsItemBean.getResponseImage().endsWith(".gif")){

				Log.d("ven", "gif image in pos");
				responseWebview.setVisibility(View.VISIBLE);
				responseImage.setVisibility(View.GONE);
				responseWebview.getSettings().setJavaScriptEnabled(true);
				int tempWidth;
				// The GIF is drawn at a third of the content width on XXHIGH screens and at half
				// elsewhere; with a width of 996, that is 332 or 498 pixels.
				if (density == DisplayMetrics.DENSITY_XXHIGH) {
					tempWidth = width / 3;

				} else {
					tempWidth = width / 2;
				}
				// The URL is HTML-encoded before it goes into the src attribute, so quotes or
				// ampersands in it cannot break the markup.
				String data = "<body><center><img width=\""
						+ tempWidth
						+ "\" src=\""
						+ TextUtils.htmlEncode(commentsItemBean.getResponseImage())
						+ "\" /></center></body></html>";
				responseWebview.loadData(data, "text/html", null);
			}else{
		
			SpringmeImageQuery.loadImage(NotActPostCmntRespActivity.this,
					responseImage, pbarResponse, commentsItemBean.getResponseImage(), 1);
			}
		}
		try {
			// Bundle.getInt returns 0 for a missing key, so an absent 'replycount' hides the view
			// just as an explicit zero does. Exactly 1 uses the singular string, as in "1 reply";
			// any other count uses the plural, as in "3 replies".
			if (String.valueOf(getIntent().getExtras().getInt("replycount"))
					.equals("0")) {
				txtReplies.setVisibility(View.GONE);
			} else {
				if (String.valueOf(getIntent().getExtras().getInt("replycount"))
						.equals("1")) {
					txtReplies.setVisibility(View.VISIBLE);
					txtReplies
					.setText(""
							+ getIntent().getExtras()
									.getInt("replycount")
							+ " "
							+ getResources()
									.getString(R.string.reply));
				} else {
					txtReplies.setVisibility(View.VISIBLE);
					txtReplies
							.setText(""
									+ getIntent().getExtras().getInt("replycount")
									+ " "
									+ getResources().getString(R.string.replies));
				}
			}
		} catch (Exception e) {
			txtReplies.setVisibility(View.GONE);
		}

		// If the 'uimage' extra is missing or loading throws, the author image stays as it is in
		// the layout.
		try {
			SpringmeImageQuery.loadImage(NotActPostCmntRespActivity.this, ivUserImage,
					pbarUser, getIntent().getExtras().getString("uimage"), 1);
		} catch (Exception e) {

		}

		SpringmeImageQuery.loadImage(NotActPostCmntRespActivity.this,
				ivAnsUserImage, pbarAnsUser, commentsItemBean.getCommentingUserImage(), 1);

		ivOnline.setVisibility(View.VISIBLE);
		try {
			// getString returns null for a missing 'rating', so equals throws and the catch shows
			// green. "yellow" and "red" pick their own icons, and any other value gives green.
			if (getIntent().getExtras().getString("rating").equals("yellow")) {
				ivOnline.setImageResource(R.drawable.yellow_round);
			} else if (getIntent().getExtras().getString("rating")
					.equals("red")) {

				ivOnline.setImageResource(R.drawable.alert_count);
			} else {
				ivOnline.setImageResource(R.drawable.green_round);
			}
		} catch (Exception e) {
			ivOnline.setImageResource(R.drawable.green_round);
		}

		// Sets the rating background from the nested question rating; any exception while reaching
		// it, including a null anywhere along the chain, falls back to the green background.
		try {
			if (questionItemBean.responseIndexMatch.item.question.rating
					.equals("yellow")) {
				ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
			} else if (questionItemBean.responseIndexMatch.item.question.rating
					.equals("red")) {
				ivOnline.setBackgroundResource(R.drawable.red_content_rate);
			} else {
				ivOnline.setBackgroundResource(R.drawable.green_content_rate);
			}
		} catch (Exception e) {
			ivOnline.setBackgroundResource(R.drawable.green_content_rate);
		}

		try {

			// Same rule as replycount: a missing count or 0 hides the view, 1 uses the singular
			// smile string, and anything else uses the plural.
			if (String.valueOf(getIntent().getExtras().getInt("smilecount"))
					.equals("0")) {
				txtSmiles.setVisibility(View.GONE);
			} else {
				if (String.valueOf(getIntent().getExtras().getInt("smilecount"))
						.equals("1")) {
					txtSmiles.setVisibility(View.VISIBLE);
					txtSmiles.setText(""
							+ getIntent().getExtras().getInt("smilecount")
							+ " " + 
							getResources().getString(R.string.smile));
				} else {
					txtSmiles.setVisibility(View.VISIBLE);
					txtSmiles.setText(""
							+ getIntent().getExtras().getInt("smilecount")
							+ " " + 
							getResources().getString(R.string.smiles));
				}
			}
		} catch (Exception e) {
			txtSmiles.setVisibility(View.GONE);
		}

		try {
			// The comment count uses literal English labels: 1 gives "1 Comment", 5 gives "5
			// Comments", and 0 hides the view.
			if (commentsItemBean.getNocomments() == 0) {
				txtcommentCount.setVisibility(View.GONE);
			} else {
				if (commentsItemBean.getNocomments() == 1) {

					txtcommentCount.setVisibility(View.VISIBLE);
					txtcommentCount.setText(commentsItemBean.getNocomments()
							+ " Comment");
				} else {

					txtcommentCount.setVisibility(View.VISIBLE);
					txtcommentCount.setText(commentsItemBean.getNocomments()
							+ " Comments");
				}
			}
		} catch (Exception e) {

			txtcommentCount.setVisibility(View.GONE);
		}

		 txtAnswer.setText(commentsItemBean.getComment()); 

		try {

			// Applies the same URL spanning as for txtStatus to the comment text; a null or empty
			// comment leaves the view blank.
			if (commentsItemBean.getComment() != null&& !commentsItemBean.getComment().equals("")) {
				txtAnswer.setText("" + commentsItemBean.getComment());

				try {
					SpannableString text2 = new SpannableString(txtAnswer
							.getText().toString());
					indexes = new ArrayList<IndexBean>();
					String givenStr = txtAnswer.getText().toString();

					indexes = StringUtils
							.findindexes(givenStr, StringUtils
									.getURLFromString(givenStr));
					PrintLog.debug("grace",
							"" + StringUtils.getURLFromString(givenStr));
					for (int i = 0; i < indexes.size(); i++) {
						text2.setSpan(
								new ForegroundColorSpan(getResources().getColor(
										R.color.blue)), indexes.get(i)
										.getStart(), indexes.get(i).getEnd(), 0);
						text2.setSpan(
								new MyClickableSpan(txtAnswer
										.getText()
										.toString()
										.substring(indexes.get(i).getStart(),
												indexes.get(i).getEnd())),
								indexes.get(i).getStart(),
								indexes.get(i).getEnd(), 0);
						txtAnswer
								.setMovementMethod(LinkMovementMethod
										.getInstance());
					}
					txtAnswer.setText(text2, TextView.BufferType.SPANNABLE);
				} catch (Exception e) {

				}
				sp = new SpannedView(this, txtAnswer);
				sp.setClickableStringPrefix("@",
						getResources().getInteger(R.color.blue),
						SpannedView.MeOtherActivity);

			} else {
				txtAnswer.setText("");
			}
		} catch (Exception e) {
			txtAnswer.setText("");
		}

		// Applies the '@' setup to txtAnswer whether or not the comment had text.
		sp = new SpannedView(this, txtAnswer);
		sp.setClickableStringPrefix("@",
				getResources().getInteger(R.color.blue),
				SpannedView.MeOtherActivity);

		// Delayed by 100 ms so the keyboard request runs after onCreate has returned rather than
		// while the layout is still being set up; IcebreakerSuggestionTask makes the same call
		// again when it finishes.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				popupKeypad();

			}
		}, 100);
		
		// Started last so that ulist fills in the background. Until it finishes, typing '@' finds
		// no matches and the suggestion list stays hidden.
		new IcebreakerSuggestionTask().execute();

	}

	/**
	 * Opens the soft keyboard on the comment box through KeyboardUtils.
	 */
	private void popupKeypad() {
		KeyboardUtils util = new KeyboardUtils();
		util.showSoftKeyboard(NotActPostCmntRespActivity.this, eTxtTypeCmnt);
	}

	/**
	 * Attaches all listeners; it runs after setupDefaults, so the views it reads are already
	 * filled.
	 */
	private void setupEvents() {
		responseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("tag", "image clicked");
				
				// Opens the response image full screen, using the same path that setupDefaults
				// loaded.
				Intent intent = new Intent(NotActPostCmntRespActivity.this,
						FullImageActivity.class);
				intent.putExtra("image_path", commentsItemBean.getResponseImage());

				intent.putExtra("imageType", "image");
				startActivity(intent);
			}
		});
		ivContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(NotActPostCmntRespActivity.this,
						FullImageActivity.class);
				// Passes the first photo of the question's attachments as the full-screen path.
				intent.putExtra(
						"image_path",
						questionItemBean.responseIndexMatch.item.question.attachments.photos
								.get(0).full);
				intent.putExtra("imageType", "image"); 
				startActivity(intent);

			}
		});
		// Any touch on the edit area focuses the comment box and asks for the keyboard. Returning
		// false leaves the event unconsumed, so the layout's normal touch handling still runs.
		editLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("GG", "onTouch ");
				eTxtTypeCmnt.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(eTxtTypeCmnt, InputMethodManager.SHOW_IMPLICIT);

				eTxtTypeCmnt.setCursorVisible(true);

				eTxtTypeCmnt.setFocusable(true);

				eTxtTypeCmnt.setEnabled(true);
				return false;
			
			}
		});
		// Shows the question's first photo when attachments exist: a GIF goes into wvContent
		// through hand-built HTML, and anything else goes through the image loader into ivContent.
		// Any exception, such as an empty photo list, is swallowed and the block stays as it was.
		try {
			if (questionItemBean.responseIndexMatch.item.question.attachments != null
					&& questionItemBean.responseIndexMatch.item.question.attachments.photos != null) {

				if (questionItemBean.responseIndexMatch.item.question.attachments.photos
						.get(0).full.endsWith(".gif")) {
					pbarCoantent.setVisibility(View.GONE);
					layoutCenter.setVisibility(View.VISIBLE);
					ivContent.setVisibility(View.GONE);
					wvContent.setVisibility(View.VISIBLE);
					// The HTML is built in two parts: html opens the page, div, table and cell,
					// and s1 adds the encoded img tag and then closes them all.
					String s1 = "<img src=\""
							+ TextUtils.htmlEncode(questionItemBean.responseIndexMatch.item.question.attachments.photos
									.get(0).full) + "\"/>"
							+ " </td></tr></table></div></body></html>";
					String html = "<html><body bgcolor=\"#ffffff\"><div>"
							+ " <table width=\"25%\" height=\"25%\"><tr>"
							+ "\t<td align=\"center\" valign=\"middle\" bgcolor=\"#ffffff\">"
							+ s1;
					wvContent.loadDataWithBaseURL("", html, "text/html",
							"UTF-8", "");

				} else {
					layoutCenter.setVisibility(View.VISIBLE);
					ivContent.setVisibility(View.VISIBLE);
					SpringmeImageQuery.loadImage(NotActPostCmntRespActivity.this,
							ivContent, pbarCoantent,
							questionItemBean.responseIndexMatch.item.question.attachments.photos
									.get(0).full, 1);
				}
			}
		} catch (Exception e) {

		}

		eTxtTypeCmnt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reacts only while the box is enabled. Text made only of spaces still enables the
				// button; the trim check in the post handler catches that case.
				if (eTxtTypeCmnt.isEnabled()) {

					if (eTxtTypeCmnt.getText().toString().equals("")) {
						btnPost.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.post_btn_inactive_response));

						btnPost.setEnabled(false);
					} else {
						btnPost.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.post_btn_active_response));

						btnPost.setEnabled(true);
					}

					pos = start;
					// show the mention suggestions for the text after the last "@"
					if (eTxtTypeCmnt.getText().toString().contains("@")) {

						// Everything after the last '@' is the filter text. For "hi @jo",
						// lastindex is 3 and filterf gets "jo"; for "hi @", it gets an empty
						// string.
						int lastindex = eTxtTypeCmnt.getText().toString()
								.lastIndexOf("@");
						filterf(eTxtTypeCmnt
								.getText()
								.toString()
								.substring(lastindex + 1,
										eTxtTypeCmnt.getText().toString()
												.length()));
						// adapter is the one filterf has just built, so the list shows only when
						// at least one user matched.
						if (adapter.isEmpty()) {
							userListView.setVisibility(View.GONE);
						} else {
							userListView.setVisibility(View.VISIBLE);

						}
					} else {
						// With no '@' left in the text, the suggestion list is hidden.
						userListView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		userListView.setOnItemClickListener(this);

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyboardUtils util = new KeyboardUtils();
				util.hideSoftKeyboard(NotActPostCmntRespActivity.this,
						eTxtTypeCmnt);
				// Whitespace-only text is refused with an alert. Otherwise the post starts only
				// when a network connection is reported; if there is none, a network toast is
				// shown.
				if (eTxtTypeCmnt.getText().toString().trim().length() > 0) {

					NetworkUtil nUtil = new NetworkUtil();
					if (!nUtil
							.isInternetConnected(NotActPostCmntRespActivity.this)) {
						AlertUtils alertUtil = new AlertUtils();
						alertUtil
								.showNetworkToast(NotActPostCmntRespActivity.this);
					} else {
						new AddCommentTask().execute(url);
					}

				} else {
					AlertUtils alert = new AlertUtils();
					alert.showAlert(NotActPostCmntRespActivity.this, "Please enter Comments");
				}

			}
		});
	}

	/**
	 * Posts the typed comment as form pairs to the URL passed to execute, then reads the JSON
	 * reply on the UI thread. A reply whose 'error' is empty or absent counts as success.
	 */
	private class AddCommentTask extends AsyncTask<String, Void, String> {
		JSONObject jsonObject;
		String error = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Form fields are the comment text, object_id from the 'res_id' extra, and a fixed
			// type of "response".
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("comment", eTxtTypeCmnt
					.getText().toString()));
			valuePairs.add(new BasicNameValuePair("object_id",res_id));
			valuePairs.add(new BasicNameValuePair("type", "response"));
			Log.d(TAG, "comment params[0]:---" + params[0]);
			String response = HttpPostConnection.postRequest(params[0],
					valuePairs);
			PrintLog.debug(TAG, "Add commment response in Answer feed:---"
					+ response);
			return response;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			try {
				// A null or non-JSON result makes this throw and lands in the outer catch, which
				// shows the retry toast; a missing 'status' key later does the same.
				jsonObject = new JSONObject(result);
				// optString returns an empty string when 'error' is absent, which sends control to
				// commentAddedSuccessfully.
				error = jsonObject.optString("error");
				if (error != null && !error.equals("")) {

					// Errors are handled only when status is "error"; with any other status, the
					// reply is ignored apart from hiding the progress bar.
					if (jsonObject.getString("status").equalsIgnoreCase("error")) {
						// The order of checks matters: a message containing "verified" is toasted
						// first; one starting with "401" or containing "suspended" or "disabled"
						// marks the session as expired; anything else is toasted as it is. Because
						// && binds tighter than ||, the "disabled" test skips the status check,
						// but status is already known to be "error" here.
						if (jsonObject.getString("error").toString()
								.contains("verified")) {
							StringUtils.showCustomToast(NotActPostCmntRespActivity.this,
									jsonObject.getString("error").toString());
						} else if (jsonObject.getString("status").equals(
								"error")
								&& jsonObject.getString("error").startsWith(
										"401")) {
							alertResponse = getResources().getString(
									R.string.sessionexpired);
						} else if (jsonObject.getString("status").equals(
								"error")
								&& jsonObject.getString("error").contains(
										"suspended")
								|| jsonObject.getString("error").contains(
										"disabled")) {
							alertResponse = getResources().getString(
									R.string.sessionexpired);
						} else {
							StringUtils.showCustomToast(NotActPostCmntRespActivity.this,
									jsonObject.getString("error").toString());
						}
						try {
							// alertResponse is an activity field, so once it holds the expired
							// message, it stays set for later replies too.
							if (!alertResponse.equalsIgnoreCase("")) {
								if (alertResponse.equalsIgnoreCase(getResources()
										.getString(R.string.sessionexpired))) {
									UserPrefrence preference = new UserPrefrence(
											NotActPostCmntRespActivity.this);
									// Marks the user as logged out at once. After 1 second it
									// shows the expiry toast, closes this screen and
									// Constants.mainActivity, and opens WelcomeActivity; any
									// failure in that sequence is swallowed.
									preference.setUserLoggedIn(false);
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											try {
												StringUtils.showCustomToast(NotActPostCmntRespActivity.this,  
														""
																+ getResources()
																		.getString(
																				R.string.sessionexpired));
												finish();
												Constants.mainActivity.finish();
												startActivity(new Intent(
														NotActPostCmntRespActivity.this,
														WelcomeActivity.class));
											} catch (Exception e) {
											}
										}
									}, 1000);
								}
							}

						} catch (Exception e) {
						}

					}
				} else {
					commentAddedSuccessfully();
				}
			} catch (Exception e) {
				e.printStackTrace();
				StringUtils.showCustomToast(NotActPostCmntRespActivity.this,
						"Could not post comment. Please try again.");
			}
			
			// Runs after both the success and the error handling, including after finish() has
			// been called on success.
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the shared top progress bar, which both tasks show while they run.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Shows the given error in a dialog whose confirm button dismisses it and closes this
	 * activity.
	 */
	private void showDialog(String error) {
		Log.d("tag", "error dialog");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(error);
		alertDialog.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		alertDialog.show();
	}

	/**
	 * Returns RESULT_OK with the 'position' value read from bundle, then closes the screen.
	 */
	private void commentAdded() {
		Intent intent = new Intent();
		intent.putExtra("position", bundle.getInt("position"));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void commentAddedSuccessfully() {
		// setResult comes before finish, so the caller receives RESULT_OK and the post_type
		// "commentOfResponsePost".
		Intent returnIntent = new Intent();
		returnIntent.putExtra("post_type", "commentOfResponsePost");
		setResult(RESULT_OK, returnIntent);
		finish();
		Log.d("tag", "commentAddedSuccessfully");
	}

	/**
	 * Loads the users that can be mentioned from the get_users_to_mention capability URL, turns
	 * each match into a UserBean of profile image and username, and appends them to ulist. It is
	 * started once from setupDefaults; a failed request or parse is swallowed, leaving ulist as it
	 * was.
	 */
	private class IcebreakerSuggestionTask extends
			AsyncTask<String, Void, String> {

		public IcebreakerSuggestionTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			return Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.get_users_to_mention);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				// The progress bar is hidden first inside the try, so it clears even if the
				// logging or parsing that follows throws.
				progressBar.setVisibility(View.GONE);
				PrintLog.debug("test", result.toString());
				UserListParser userListParser = gson.fromJson(result,
						UserListParser.class);
				// Records how many users the server returned.
				userListSize = userListParser.matches.size();
				for (int i = 0; i < userListParser.matches.size(); i++) {
					PrintLog.debug("xyz", userListParser.matches.get(i).profile);
					ulist.add(new UserBean(userListParser.matches.get(i).profile,
							userListParser.matches.get(i).username));
				}

				for (int i = 0; i < ulist.size(); i++) {
					PrintLog.debug(
							"ulist",
							ulist.get(i).getImageId().toString() + "  "
									+ ulist.get(i).getName().toString());
				}
				userListView.setAdapter(adapter);
			} catch (Exception e) {
			}
			// Asks for the keyboard again 100 ms after the list loads, matching the call scheduled
			// in setupDefaults.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					popupKeypad();

				}
			}, 100);
		}
	}

	/**
	 * Rebuilds filterlist and a new adapter on every call. A name matches if its lower-cased form
	 * contains the lower-cased text, or its upper-cased form contains the text as typed. So for a
	 * name "John", "jo", "Jo" and "JO" all match. An empty text matches every user. onItemClick indexes filterlist
	 * by position, so filterlist must stay the list behind the adapter currently set on
	 * userListView.
	 */
	void filterf(String text) {
		PrintLog.debug("aa", "" + text);
		filterlist = new ArrayList<UserBean>();

		filterlist.clear();
		// ulist is empty until IcebreakerSuggestionTask succeeds, so before that every filter
		// yields an empty list.
		for (int i = 0; i < ulist.size(); i++) {
			UserBean p = ulist.get(i);

			if (p.getName().toLowerCase(Locale.getDefault())
					.contains(text.toLowerCase(Locale.getDefault())) || 
					p.getName().toUpperCase(Locale.getDefault())
					.contains(text)) {
				filterlist.add(p);
			}
		}

		// The adapter also receives the filter text, and the new adapter replaces the previous one
		// on the list.
		adapter = new UserListAdapter(NotActPostCmntRespActivity.this, filterlist,
				text);
		userListView.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the same last-'@' split as the TextWatcher, so the fragment removed is the one that
		// was filtered on.
		int lastindex = eTxtTypeCmnt.getText().toString().lastIndexOf("@");
		PrintLog.debug("val", "" + lastindex);

		// replace the partly typed mention with the chosen user's name
		String repeatingString = eTxtTypeCmnt
				.getText()
				.toString()
				.substring((lastindex + 1),
						eTxtTypeCmnt.getText().toString().length());
		PrintLog.debug("repeat", repeatingString);

		// ntimes is how many times the fragment appears in the whole text. It is passed as the
		// occurrence number to replaceNthOcurrence with an empty replacement, so for "jo and @jo"
		// the fragment is "jo", the count is 2, and the target is the "jo" after the '@'.
		int ntimes = StringUtils.countMatches(eTxtTypeCmnt.getText().toString(),
				repeatingString);
		PrintLog.debug("ntimes", "" + ntimes);

		String str = StringUtils.replaceNthOcurrence(eTxtTypeCmnt.getText().toString(),
				repeatingString, "", ntimes);

		// The chosen name is appended after the '@' left behind; position indexes filterlist, the
		// list behind the adapter that filterf last set. setText fires the TextWatcher again,
		// which filters on the full name, so the list is hidden afterwards.
		eTxtTypeCmnt.setText(str + filterlist.get(position).getName());
		eTxtTypeCmnt.setSelection(eTxtTypeCmnt.getText().length());

		userListView.setVisibility(View.GONE);
	}

	/**
	 * Span that opens its own text as a web address when tapped.
	 */
	class MyClickableSpan extends ClickableSpan {
		String clicked;

		public MyClickableSpan(String string) {
			clicked = string;
		}

		@Override
		public void onClick(View tv) {
			if (!clicked.startsWith("http") && !clicked.startsWith("https")) {
				clicked = "https://" + clicked;
			}
			// ACTION_VIEW with the parsed URI lets whichever installed app handles that address
			// open it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clicked));
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Replaces the default link styling and sets only the underline; the blue colour comes
			// from the separate ForegroundColorSpan on the same range.
			ds.setUnderlineText(true);
		}
	}

}
