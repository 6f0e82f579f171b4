/*
 * Shows one item passed in the launching intent (a question alone, or with its response and/or a
 * comment) and lets the user block its author, rate it red, or report it as offensive with reasons
 * and a comment. onCreate sets up the title bar and layout, then runs init, setupDefaults and
 * setupEvents in that order: views are bound first, then filled from the beans chosen by the
 * CONTENT_SAFETY_TYPE extra, then given listeners. splitListener opens and closes the block and
 * report panels, and their buttons start BlockProfileTask or ReportOffensiveTask. On success each
 * task returns a bundle with report_type and the item's position through setResult and finishes.
 * The layout type, position and the three beans are shared state that setup writes and the
 * handlers and tasks read.
 */
package me.ixtevik.SpringDotMe.contentsafetyreport;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.views.KeyBoardPopUp;
import me.ixtevik.SpringDotMe.views.SSTextView;
import me.ixtevik.SpringDotMe.views.SpannedView;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubeCompleteListener;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubePageStreamUriGetter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements YouTubeCompleteListener so that the stream lookup started from the video play icon
 * reports back through oncompleTask.
 */
public class ContentSafetyActivity extends ActionBarActivity implements
		YouTubeCompleteListener {
	private static String TAG = "contentsafety";
	/**
	 * The five coloured rating rows. While the block or report panel is open, its own row
	 * (BlockContentitem or ReportOffensiveitem) is hidden, so the visibility of each pair records
	 * which panel is open.
	 */
	private LinearLayout BlockContentitem, GreenContentitem,
			OrangeContentitem, RedContentitem, ReportOffensiveitem;
	private ImageView ivUserImage, ivOnline;
	private RelativeLayout contentBlock, contentReportOffensive;
	private ProgressBar userprogressBar;
	private LinearLayout feedTopLayout;
	private GradientDrawable radiousDrawable;
	private LinearLayout blockButton, reportButton;
	private EditText abuseComment;
	private CheckBox ckSpam, ckRude, ckHarasQstn, ckPornContent, ckGore,
			ckSuicide, ckHate, ckThreats;
	/**
	 * abuseOptionArray gets one entry per checked reason. blockOptionArray holds at most "spam"
	 * and "abuse", each once. collectAbuseValue rebuilds both on every report click, and
	 * ReportOffensiveTask reads them.
	 */
	private ArrayList<String> abuseOptionArray, blockOptionArray;
	/**
	 * Block target chosen in blockContentMethod: the name shown in the section that matches
	 * contentLayoutType, or the notification inbox id for an anonymous notification question.
	 */
	private String userName;
	/**
	 * Taken from each bean that setupDefaults reads, in question, response, comment order, so the
	 * last bean present wins. Every result bundle sends it back so the caller can find the item.
	 */
	private String position;
	private ContentSafetyBean contentSafetyBean;
	private TextView txtUserName, txtReplies, txtSmiles, txtMoreLess,
			txtStatus, txtCommentTime,
			/** comment **/
			txtCommentUserName, txtCommentDesc;
	private ImageView ivContent, videoImage, ivCommentUserImage;
	private ProgressBar pBarContent, videopBarContent, pbarCommentUser;
	private VideoView videoView;
	private ImageView videoPauseIcon, videoPlayIcon;
	private RelativeLayout videoLayout, commentLayout;
	private YouTubePageStreamUriGetter youTubePageStreamUriGetter;
	/**
	 * Empty until the YouTube stream URL has been resolved. The play icon treats empty as "look
	 * the URL up" and otherwise replays this cached URL.
	 */
	private String SrcPath = "";
	/**
	 * Set when the video area is tapped during playback. Reset to 0 on completion and whenever the
	 * YouTube branch sets up the content again.
	 */
	private int stopPosition = 0;

	/** link **/
	private LinearLayout linkLayout;
	public TextView linkUrl, linkTitle, linkDesc;
	public ImageView linkIcon;
	public ProgressBar linkiconprogressbar;
	private ImageView imgBack;
	private WebView wvContent;
	private RelativeLayout layoutCenter;

	private SSTextView txtcommentTitle;
	private RelativeLayout feedLayoutMiddle;

	private ContentSafetyResponseBean contentSafetyResponseBean;
	/* response */
	public ImageView ivAnsUserImage;
	public ProgressBar pbarAnsUser, respBarContent;
	public TextView txtAnsUserName;
	public TextView txtAnswer;
	public ImageView respivContent;
	public WebView respwvContent;
	public Button responsebtnRequest;
	private RelativeLayout resplayoutCenter;
	/**
	 * density holds densityDpi, and width is the screen width less the pixel size of 28dp. Both
	 * are used only to size the img tag in the GIF branches.
	 */
	int density, width;
	String id;

	private ContentSafetyResponseCommentBean contentSafetyResponseCommentBean;

	private ImageView ivBack, ivrespOnline;
	/**
	 * Type strings from the beans. The question section handles image, gif, link and youtube. The
	 * response section handles image and gif only.
	 */
	private String questionType, responseType;
	/**
	 * The CONTENT_SAFETY_TYPE extra. It is compared case-insensitively against five constants to
	 * decide which sections are filled, whose name is blocked, which id is reported and which
	 * object_type is sent.
	 */
	private String contentLayoutType;
	/**
	 * Top-bar spinner. Each network task shows it in onPreExecute and hides it in onPostExecute.
	 */
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GoogleAnalyticsHelper.startTrackActivity(ContentSafetyActivity.this, "ContentSafetyActivity ScreenView");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(
				android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#35AADC")));
		getSupportActionBar().setCustomView(R.layout.app_titlebar);

		// imgBack and txtTitle come from the custom title bar set just above. They are looked up
		// before setContentView, and tapping either one finishes the activity.
		imgBack = (ImageView) findViewById(R.id.imgBack);

		progressBar = (ProgressBar) findViewById(R.id.progressBarTop);

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		txtcommentTitle = (SSTextView) findViewById(R.id.txtTitle);
		txtcommentTitle.setText(getResources().getString(
				R.string.content_safety_report));
		txtcommentTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// The content layout must be set before init, because init looks up every view in it.
		// setupDefaults and setupEvents then depend on the fields init filled, so these three
		// calls must keep this order.
		setContentView(R.layout.content_safety_response_comment_report_layout);
		PrintLog.debug(TAG, "oncreate");
		init();
		setupDefaults();
		setupEvents();

	}

	/**
	 * Binds every content view to a field. It must run after setContentView; otherwise
	 * findViewById returns null and the first later use throws.
	 */
	private void init() {
		ivBack = (ImageView) findViewById(R.id.imgBack);
		ivOnline = (ImageView) findViewById(R.id.ivOnline);
		// These casts require the layout to declare the text views as SSTextView. Any other class
		// fails with ClassCastException at startup.
		txtUserName = (SSTextView) findViewById(R.id.txtUserName);
		txtCommentTime = (SSTextView) findViewById(R.id.txtCommentTime);

		txtReplies = (SSTextView) findViewById(R.id.txtReplies);
		txtSmiles = (SSTextView) findViewById(R.id.txtSmiles);
		txtMoreLess = (SSTextView) findViewById(R.id.txtMoreLess);

		txtStatus = (SSTextView) findViewById(R.id.txtStatus);
		ivUserImage = (ImageView) findViewById(R.id.ivUserImage);
		userprogressBar = (ProgressBar) findViewById(R.id.pbarUser);

		BlockContentitem = (LinearLayout) findViewById(R.id.block_content_item);
		GreenContentitem = (LinearLayout) findViewById(R.id.green_content_item);
		OrangeContentitem = (LinearLayout) findViewById(R.id.orange_content_item);
		RedContentitem = (LinearLayout) findViewById(R.id.red_content_item);
		ReportOffensiveitem = (LinearLayout) findViewById(R.id.report_offensive_item);
		contentBlock = (RelativeLayout) findViewById(R.id.contentBlock);
		contentReportOffensive = (RelativeLayout) findViewById(R.id.contentReportOffensive);

		feedTopLayout = (LinearLayout) findViewById(R.id.feedtopLayout);
		// Created in code rather than taken from the layout. setupDefaults makes it white with a
		// 1px corner radius and then sets it as feedTopLayout's background.
		radiousDrawable = new GradientDrawable();

		blockButton = (LinearLayout) findViewById(R.id.block_button);
		abuseComment = (EditText) findViewById(R.id.edtabuseComment);
		reportButton = (LinearLayout) findViewById(R.id.report_button);
		ckSpam = (CheckBox) findViewById(R.id.ckSpam);
		ckRude = (CheckBox) findViewById(R.id.ckRude);
		ckHarasQstn = (CheckBox) findViewById(R.id.ckHarasQstn);
		ckPornContent = (CheckBox) findViewById(R.id.ckPornContent);
		ckGore = (CheckBox) findViewById(R.id.ckGore);
		ckSuicide = (CheckBox) findViewById(R.id.ckSuicide);
		ckHate = (CheckBox) findViewById(R.id.ckHate);
		ckThreats = (CheckBox) findViewById(R.id.ckThreats);

		ivContent = (ImageView) findViewById(R.id.ivContent);
		pBarContent = (ProgressBar) findViewById(R.id.pBarContent);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoImage = (ImageView) findViewById(R.id.videoImage);
		videoPlayIcon = (ImageView) findViewById(R.id.videoplayicon);
		videoPauseIcon = (ImageView) findViewById(R.id.videopuaseicon);
		videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
		videopBarContent = (ProgressBar) findViewById(R.id.videopBarContent);
		wvContent = (WebView) findViewById(R.id.wvContent);
		videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
		videopBarContent = (ProgressBar) findViewById(R.id.videopBarContent);

		linkLayout = (LinearLayout) findViewById(R.id.linklayout);
		linkIcon = (ImageView) findViewById(R.id.linkimage);
		linkTitle = (TextView) findViewById(R.id.linktitle);
		linkUrl = (TextView) findViewById(R.id.linkurl);
		linkDesc = (TextView) findViewById(R.id.linkDesc);
		linkiconprogressbar = (ProgressBar) findViewById(R.id.linkiconprogressbar);

		layoutCenter = (RelativeLayout) findViewById(R.id.layoutCenter);

		// response
		ivAnsUserImage = (ImageView) findViewById(R.id.ivAnsUserImage);
		pbarAnsUser = (ProgressBar) findViewById(R.id.pbarAnsUser);
		txtAnsUserName = (TextView) findViewById(R.id.txtAnsUserName);
		txtAnswer = (TextView) findViewById(R.id.txtAnswer);
		respivContent = (ImageView) findViewById(R.id.respivContent);
		respwvContent = (WebView) findViewById(R.id.respwvContent);
		respBarContent = (ProgressBar) findViewById(R.id.respBarContent);
		responsebtnRequest = (Button) findViewById(R.id.responsebtnRequest);
		commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
		/** comment **/

		txtCommentUserName = (TextView) findViewById(R.id.txtCommentUserName);
		txtCommentDesc = (TextView) findViewById(R.id.txtCommentDesc);
		ivCommentUserImage = (ImageView) findViewById(R.id.ivCommentUserImage);
		pbarCommentUser = (ProgressBar) findViewById(R.id.pbarCommentUser);
		feedLayoutMiddle = (RelativeLayout) findViewById(R.id.feedLayoutMiddle);
		resplayoutCenter = (RelativeLayout) findViewById(R.id.resplayoutCenter);

		ivrespOnline = (ImageView) findViewById(R.id.ivrespOnline);
	}

	/**
	 * Fixes the sizes, hides the online markers and counters, colours the rating rows, and then
	 * fills sections according to the type extra. Each branch calls the section fillers in
	 * question, response, comment order. If the type matches none of the five constants, no
	 * section is filled and all three beans stay null.
	 */
	private void setupDefaults() {

		// For example, if this comes to 996, the GIF branches later give the img a width of 332 on
		// an XXHIGH screen and 498 otherwise.
		width = DimensionUtils.getScreenWidth(ContentSafetyActivity.this)
				- DimensionUtils.getPixelFromDp(ContentSafetyActivity.this, 28);

		// densityDpi is a bucket value such as DisplayMetrics.DENSITY_XXHIGH, which the GIF
		// branches compare against exactly.
		density = getResources().getDisplayMetrics().densityDpi;

		progressBar.setVisibility(View.GONE);

		ivOnline.setVisibility(View.GONE);

		ivrespOnline.setVisibility(View.GONE);

		abuseOptionArray = new ArrayList<String>();

		blockOptionArray = new ArrayList<String>();

		// Each rating row gets its own colour from the firstblock to fifthblock resources.
		BlockContentitem.setBackgroundColor(getResources().getColor(
				R.color.firstblock));
		GreenContentitem.setBackgroundColor(getResources().getColor(
				R.color.secondblock));
		OrangeContentitem.setBackgroundColor(getResources().getColor(
				R.color.thirdblock));
		RedContentitem.setBackgroundColor(getResources().getColor(
				R.color.fourthblock));
		ReportOffensiveitem.setBackgroundColor(getResources().getColor(
				R.color.fifthblock));

		radiousDrawable.setColor(getResources().getColor(R.color.white));

		radiousDrawable.setCornerRadius(1f);

		feedTopLayout.setBackgroundDrawable(radiousDrawable);

		// Counters start hidden. setQuestionLayout shows replies and smiles again only when the
		// bean holds a non-zero count.
		txtReplies.setVisibility(View.GONE);
		txtSmiles.setVisibility(View.GONE);
		txtMoreLess.setVisibility(View.GONE);

		// Read from the extras, so the launching intent must carry CONTENT_SAFETY_TYPE.
		contentLayoutType = getIntent().getExtras().getString(
				Constants.CONTENT_SAFETY_TYPE);
		// Question only: the response block (feedLayoutMiddle and resplayoutCenter) and the
		// comment are hidden.
		if (contentLayoutType
				.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION)) {
			setQuestionLayout();
			feedLayoutMiddle.setVisibility(View.GONE);
			resplayoutCenter.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		}
		// Question plus response. The comment bean is never read here, so
		// contentSafetyResponseCommentBean stays null.
		if (contentLayoutType
				.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_RESPONSE)) {
			setQuestionLayout();

			setQuestionResponseLayout();
			PrintLog.debug(TAG, "hide commet layout");
			commentLayout.setVisibility(View.GONE);
		}
		// All three sections are filled. Position ends up taken from the comment bean if the
		// intent carries one.
		if (contentLayoutType
				.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT)) {
			setQuestionLayout();

			setQuestionResponseLayout();
			setQuestionResponseCommentLayout();

		}
		// Shown like a plain question. It differs later: blocking may use the inbox id, and the
		// report is sent with object_type question.
		if (contentLayoutType
				.equalsIgnoreCase(Constants.CONTENT_SAFETY_NOTIFICATION_QUESTION)) {
			setQuestionLayout();
			feedLayoutMiddle.setVisibility(View.GONE);
			resplayoutCenter.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		}
		// Question plus comment, with the response hidden. The response bean is never read, so
		// contentSafetyResponseBean stays null in this mode.
		if (contentLayoutType
				.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_COMMENT)) {
			setQuestionLayout();
			PrintLog.debug(TAG, "hide response layout");
			feedLayoutMiddle.setVisibility(View.GONE);
			resplayoutCenter.setVisibility(View.GONE);
			setQuestionResponseCommentLayout();
		}
	}

	/**
	 * All five rating rows share splitListener and all eight reason boxes share chkListener. Both
	 * the question author's image and name open a profile: MeUserActivity with where=main when the
	 * name matches the logged-in username ignoring case, and otherwise MeOtherActivity on the
	 * answer tab, but only while online.
	 */
	private void setupEvents() {
		ivBack.setOnClickListener(listener);

		BlockContentitem.setOnClickListener(splitListener);
		GreenContentitem.setOnClickListener(splitListener);
		OrangeContentitem.setOnClickListener(splitListener);
		RedContentitem.setOnClickListener(splitListener);
		ReportOffensiveitem.setOnClickListener(splitListener);

		ckSpam.setOnCheckedChangeListener(chkListener);
		ckRude.setOnCheckedChangeListener(chkListener);
		ckHarasQstn.setOnCheckedChangeListener(chkListener);
		ckPornContent.setOnCheckedChangeListener(chkListener);
		ckGore.setOnCheckedChangeListener(chkListener);
		ckSuicide.setOnCheckedChangeListener(chkListener);
		ckHate.setOnCheckedChangeListener(chkListener);
		ckThreats.setOnCheckedChangeListener(chkListener);
		ivUserImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (txtUserName
						.getText()
						.toString()
						.equalsIgnoreCase(
								Constants.LOGIN_PARSER.user_info.username)) {
					Intent it = new Intent(ContentSafetyActivity.this,
							MeUserActivity.class);
					it.putExtra("where", "main");
					startActivity(it);
				} else {
					if (!new NetworkUtil()
							.isInternetConnected(ContentSafetyActivity.this)) {
						new AlertUtils()
								.showNetworkToast(ContentSafetyActivity.this);
					} else {
						Intent it = new Intent(ContentSafetyActivity.this,
								MeOtherActivity.class);
						// getText returns a CharSequence, so this uses the CharSequence overload
						// of putExtra. The receiver gets a CharSequence extra, not a String.
						it.putExtra("username", txtUserName.getText());
						it.putExtra("tabselected", "answer");
						startActivity(it);
					}
				}
			}
		});

		txtUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (txtUserName
						.getText()
						.toString()
						.equalsIgnoreCase(
								Constants.LOGIN_PARSER.user_info.username)) {
					Intent it = new Intent(ContentSafetyActivity.this,
							MeUserActivity.class);
					it.putExtra("where", "main");
					startActivity(it);
				} else {
					if (!new NetworkUtil()
							.isInternetConnected(ContentSafetyActivity.this)) {
						new AlertUtils()
								.showNetworkToast(ContentSafetyActivity.this);
					} else {
						Intent it = new Intent(ContentSafetyActivity.this,
								MeOtherActivity.class);
						it.putExtra("username", txtUserName.getText());
						it.putExtra("tabselected", "answer");
						startActivity(it);
					}
				}
			}
		});
		abuseComment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// The grouping makes the comment required only for Threats. With only Threats checked,
			// typing enables the button and clearing the text disables it. With Spam checked, the
			// button is enabled whatever the comment holds.
			@Override
			public void afterTextChanged(Editable s) {
				if ((ckSpam.isChecked() || ckRude.isChecked()
						|| ckHarasQstn.isChecked() || ckPornContent.isChecked()
						|| ckGore.isChecked() || ckSuicide.isChecked()
						|| ckHate.isChecked())
						|| (ckThreats.isChecked()
								&& abuseComment.getText().toString() != null && !abuseComment
								.getText().toString().equals(""))) {
					reportButton.setEnabled(true);
					reportButton
							.setBackgroundResource(R.drawable.content_safety_report_button_enabled);
				} else {
					reportButton.setEnabled(false);
					reportButton
							.setBackgroundResource(R.drawable.content_safety_report_button_disabled);
				}

			}
		});

	}

	/**
	 * Works together with the TextWatcher so the report button follows both the boxes and the
	 * comment. For example, checking Spam on an empty comment leaves the button disabled from
	 * reportOffensiveMethod until some text is typed.
	 */
	public CompoundButton.OnCheckedChangeListener chkListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,

		boolean isChecked) {
			// Checking a box enables reporting only when the comment is not empty. Unchecking a box
			// disables the button only when no box is left checked.
			if (buttonView.isChecked()) {
				if (abuseComment.getText().toString() != null
						&& !abuseComment.getText().toString().equals("")) {
					reportButton.setEnabled(true);
					reportButton
							.setBackgroundResource(R.drawable.content_safety_report_button_enabled);
				}
			} else if (!(ckSpam.isChecked() || ckRude.isChecked()
					|| ckHarasQstn.isChecked() || ckPornContent.isChecked()
					|| ckGore.isChecked() || ckSuicide.isChecked()
					|| ckHate.isChecked() || ckThreats.isChecked())) {
				reportButton.setEnabled(false);
				reportButton
						.setBackgroundResource(R.drawable.content_safety_report_button_disabled);
			}
		}
	};

	/**
	 * Tapping any row first closes whichever panel is open. The block row opens the block panel,
	 * and the report row opens the report panel. The red row sends a red rating directly, but only
	 * when no panel is open. Green and orange send nothing.
	 */
	public View.OnClickListener splitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.block_content_item:

				// isShown is true only when the view and every ancestor are visible, so this reads
				// the panel as open only while it is actually on screen.
				if (contentReportOffensive.isShown()) {
					contentReportOffensive.setVisibility(View.GONE);
					ReportOffensiveitem.setVisibility(View.VISIBLE);
				} else {

					blockContentMethod();
				}

				break;

			// Green and orange only close an open panel and restore the two hidden rows. No
			// request is made.
			case R.id.green_content_item: {
				if (contentBlock.isShown() || contentReportOffensive.isShown()) {
					contentBlock.setVisibility(View.GONE);
					contentReportOffensive.setVisibility(View.GONE);
					ReportOffensiveitem.setVisibility(View.VISIBLE);
					BlockContentitem.setVisibility(View.VISIBLE);
				}
			}
				break;
			case R.id.orange_content_item:
				if (contentBlock.isShown() || contentReportOffensive.isShown()) {
					contentBlock.setVisibility(View.GONE);
					contentReportOffensive.setVisibility(View.GONE);
					ReportOffensiveitem.setVisibility(View.VISIBLE);
					BlockContentitem.setVisibility(View.VISIBLE);
				}
				break;
			// A first tap with a panel open only closes it, so a red rating needs a second tap.
			case R.id.red_content_item:

				if (contentBlock.isShown() || contentReportOffensive.isShown()) {
					contentBlock.setVisibility(View.GONE);
					contentReportOffensive.setVisibility(View.GONE);
					ReportOffensiveitem.setVisibility(View.VISIBLE);
					BlockContentitem.setVisibility(View.VISIBLE);
				} else {
					redContentMethod();
				}

				break;
			// If the block panel is open, the first tap closes it. Only a tap with the block panel
			// closed opens the report panel.
			case R.id.report_offensive_item:
				if (contentBlock.isShown()) {
					contentBlock.setVisibility(View.GONE);
					BlockContentitem.setVisibility(View.VISIBLE);
				} else {
					reportOffensiveMethod();
				}

				break;
			}
		}

		// Opens the block panel and hides its row. The button's listener is set again on every
		// opening, each time replacing the previous one.
		private void blockContentMethod() {
			contentBlock.setVisibility(View.VISIBLE);
			BlockContentitem.setVisibility(View.GONE);
			blockButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The QUESTION type blocks the question author and QUESTION_RESPONSE blocks
					// the responder. Both comment types block the commenter. A notification
					// question blocks its named author, or, when anonymous, the inbox id from the
					// extras if one is present.
					if (contentLayoutType
							.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION))
						userName = txtUserName.getText().toString();

					else if (contentLayoutType
							.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_RESPONSE))
						userName = txtAnsUserName.getText().toString();
					else if (contentLayoutType
							.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT))
						userName = txtCommentUserName.getText().toString();
					else if (contentLayoutType
							.equalsIgnoreCase(Constants.CONTENT_SAFETY_NOTIFICATION_QUESTION)) {
						// The commenter name is set first as a fallback. For an anonymous author
						// it stays when the intent has no NOTIFICATION_INBOXID.
						userName = txtCommentUserName.getText().toString();

						if (txtUserName
								.getText()
								.toString()
								.equals(getResources().getString(
										R.string.anonymous))) {

							if (getIntent().getExtras().getString(
									Constants.NOTIFICATION_INBOXID) != null) {
								userName = getIntent().getExtras().getString(
										Constants.NOTIFICATION_INBOXID);
							}
						} else {
							userName = txtUserName.getText().toString();
						}
					} else if (contentLayoutType
							.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_COMMENT)) {

						userName = txtCommentUserName.getText().toString();

					}
					// When offline, only a toast is shown and the panel stays open, so the user
					// can tap again.
					if (!new NetworkUtil()
							.isInternetConnected(ContentSafetyActivity.this)) {
						new AlertUtils()
								.showNetworkToast(ContentSafetyActivity.this);
					} else {

						new BlockProfileTask(userName).execute();
					}

				}
			});

		}

		// Picks the id of the object being rated: the question id, the response id or the comment
		// id, according to the layout type. question_id stays null when the matching bean was not
		// in the intent.
		private void redContentMethod() {
			String question_id = null;

			if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION)) {

				if (contentSafetyBean != null) {
					question_id = contentSafetyBean.questionId;
				}

			} else if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_RESPONSE)) {

				if (contentSafetyResponseBean != null) {
					question_id = contentSafetyResponseBean.responseId;
				}
			} else if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT)) {

				if (contentSafetyResponseCommentBean != null) {

					question_id = contentSafetyResponseCommentBean.commentId;
				}
			} else if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_NOTIFICATION_QUESTION)) {

				if (contentSafetyBean != null) {

					question_id = contentSafetyBean.questionId;
				}
			} else if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_COMMENT)) {

				if (contentSafetyResponseCommentBean != null) {

					question_id = contentSafetyResponseCommentBean.commentId;
				}
			}
			// The red rating is sent with a fixed block_option of spam; see ReportOffensiveTask.
			if (!new NetworkUtil().isInternetConnected(ContentSafetyActivity.this)) {
				new AlertUtils().showNetworkToast(ContentSafetyActivity.this);
			} else {

				new ReportOffensiveTask("red", question_id).execute();
			}
		}

		// Disables the report button before opening the panel. Only chkListener or the comment
		// TextWatcher can enable it again.
		private void reportOffensiveMethod() {
			reportButton.setEnabled(false);
			contentReportOffensive.setVisibility(View.VISIBLE);
			ReportOffensiveitem.setVisibility(View.GONE);
			reportButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Both lists are cleared before collecting. Without this, earlier clicks that
					// failed would add duplicate reasons to the next request.
					blockOptionArray.clear();
					abuseOptionArray.clear();
					collectAbuseValue();

					String question_id = null;

					if (contentLayoutType
							.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION)) {

						if (contentSafetyBean != null) {
							question_id = contentSafetyBean.questionId;
						}

					} else if (contentLayoutType
							.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_RESPONSE)) {

						if (contentSafetyResponseBean != null) {
							question_id = contentSafetyResponseBean.responseId;
						}
					} else if (contentLayoutType
							.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT)) {

						if (contentSafetyResponseCommentBean != null) {

							question_id = contentSafetyResponseCommentBean.commentId;
						}
					} else if (contentLayoutType
							.equalsIgnoreCase(Constants.CONTENT_SAFETY_NOTIFICATION_QUESTION)) {

						if (contentSafetyBean != null) {

							question_id = contentSafetyBean.questionId;
						}
					} else if (contentLayoutType
							.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_COMMENT)) {

						if (contentSafetyResponseCommentBean != null) {

							question_id = contentSafetyResponseCommentBean.commentId;
						}
					}
					if (!new NetworkUtil()
							.isInternetConnected(ContentSafetyActivity.this)) {
						new AlertUtils()
								.showNetworkToast(ContentSafetyActivity.this);
					} else {

						new ReportOffensiveTask("black", question_id)
								.execute();
					}

				}

				// Fills the lists in this if-chain order, not in screen order. For example, with
				// Spam, Rude and Hate checked, abuseOptionArray becomes spam, rudeoffensive,
				// hatespeech, and blockOptionArray becomes spam, abuse.
				private void collectAbuseValue() {
					if (ckSpam.isChecked()) {
						blockOptionArray.add("spam");
						abuseOptionArray.add("spam");
					}
					if (ckRude.isChecked()) {
						if (!blockOptionArray.contains("abuse"))
							blockOptionArray.add("abuse");
						abuseOptionArray.add("rudeoffensive");
					}
					if (ckHarasQstn.isChecked()) {
						if (!blockOptionArray.contains("abuse"))
							blockOptionArray.add("abuse");
						abuseOptionArray.add("cyberbullying");
					}
					if (ckHate.isChecked()) {
						if (!blockOptionArray.contains("abuse"))
							blockOptionArray.add("abuse");
						abuseOptionArray.add("hatespeech");
					}
					if (ckGore.isChecked()) {
						if (!blockOptionArray.contains("abuse"))
							blockOptionArray.add("abuse");
						abuseOptionArray.add("violencedrug");
					}
					if (ckPornContent.isChecked()) {
						if (!blockOptionArray.contains("abuse"))
							blockOptionArray.add("abuse");
						abuseOptionArray.add("porn");
					}
					if (ckSuicide.isChecked()) {
						if (!blockOptionArray.contains("abuse"))
							blockOptionArray.add("abuse");
						abuseOptionArray.add("suicide");
					}
					if (ckThreats.isChecked()) {
						if (!blockOptionArray.contains("abuse"))
							blockOptionArray.add("abuse");
						abuseOptionArray.add("threats");
					}
				}
			});

		}

	};

	/**
	 * Sends question_id and rate_option to the report_360 endpoint. If the parsed reply has no
	 * error, it returns report_type content_reporting with the rating and position, then finishes.
	 */
	public class RateTask extends AsyncTask<String, Void, String> {

		String rate_option;
		String question_id;

		public RateTask(String rate_option, String question_id) {
			this.rate_option = rate_option;
			this.question_id = question_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

			valuePairs.add(new BasicNameValuePair("question_id", question_id));

			valuePairs.add(new BasicNameValuePair("rate_option", rate_option));

			// Runs on the AsyncTask worker thread. A failed request can yield null, which
			// onPostExecute then fails to parse.
			String result = HttpPostConnection.postRequest(
					Constants.LOGIN_PARSER.capabilities.report_360, valuePairs);

			PrintLog.debug("Value Pair", valuePairs + "");
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null or empty body gives a null parser, and the exception it causes shows a notice.
			// The screen then stays open with the progress bar already hidden.
			try {
				progressBar.setVisibility(View.GONE);
				PrintLog.debug("Res", result);
				Gson gson = new Gson();
				ContentSafetyParser contentSafetyParser = gson.fromJson(result,
						ContentSafetyParser.class);

				// A non-null error field leaves the screen open with the spinner already hidden,
				// and no message is shown.
				if (contentSafetyParser.error == null) {

					Intent it = new Intent();

					Bundle bundle = new Bundle();

					bundle.putString("contentrate", rate_option);

					bundle.putString("position", position);

					bundle.putString("report_type", "content_reporting");

					it.putExtras(bundle);

					setResult(RESULT_OK, it);

					finish();

				}
			} catch (Exception e) {
				new AlertUtils().showNetworkToast(ContentSafetyActivity.this);
			}

		}

	}

	/**
	 * Finishes only when the tapped view has the imgBack id. It is attached to ivBack in
	 * setupEvents.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.imgBack) {
				finish();
			}
		}
	};

	/**
	 * Callback from YouTubePageStreamUriGetter. On success the URL is cached in SrcPath so later
	 * play taps skip the lookup. On failure the spinner is hidden and the thumbnail and play icon
	 * come back, and because SrcPath is still empty, the next tap tries the lookup again.
	 */
	@Override
	public void oncompleTask(Boolean complete, String url) {
		if (complete) {
			SrcPath = url;
			youTubePageStreamUriGetter.startPlaying(SrcPath, videoView, false);
		} else {
			videopBarContent.setVisibility(View.GONE);
			videoPlayIcon.setVisibility(View.VISIBLE);
			videoImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides every question media view first. It then reads the ContentSafetyBean extra and fills
	 * the header, counters, text, the visibility of the red and block rows, and the one media view
	 * that matches its type. With no bean, everything stays hidden and contentSafetyBean stays
	 * null.
	 */
	private void setQuestionLayout() {
		wvContent.setVisibility(View.GONE);
		ivContent.setVisibility(View.GONE);
		linkLayout.setVisibility(View.GONE);

		videoLayout.setVisibility(View.GONE);

		layoutCenter.setVisibility(View.GONE);
		contentSafetyBean = (ContentSafetyBean) getIntent()
				.getSerializableExtra(Constants.CONTENT_SAFETY_QUESTION);

		if (contentSafetyBean != null) {
			PrintLog.debug("Content Safety ", "type " + contentSafetyBean.type);
			position = contentSafetyBean.position;

			PrintLog.debug(TAG, "position" + position);
			PrintLog.debug(TAG, "username" + contentSafetyBean.username);
			txtUserName.setText(contentSafetyBean.username);

			// Concatenating with an empty string turns whatever converToTime returns into text.
			// Its format is decided by TimeUtils.
			txtCommentTime.setText("" + TimeUtils.converToTime(contentSafetyBean.time));
			try {

				// String.valueOf lets this work for any type of commentcount. For example, 0 hides
				// the label, 1 shows "1 reply", and 5 shows "5 replies", using the lowercased
				// resource word.
				if (String.valueOf(contentSafetyBean.commentcount).equals("0")) {
					txtReplies.setVisibility(View.GONE);
				}

				else if (String.valueOf(contentSafetyBean.commentcount).equals(
						"1")) {
					txtReplies.setVisibility(View.VISIBLE);
					
					txtReplies.setText(contentSafetyBean.commentcount
							+ " "
							+ getResources().getString(R.string.reply)
									.toLowerCase());

				}

				else {
					txtReplies.setVisibility(View.VISIBLE);

					txtReplies.setText(contentSafetyBean.commentcount
							+ " "
							+ getResources().getString(R.string.replies)
									.toLowerCase());
				}
			} catch (Exception e) {
				txtReplies.setVisibility(View.GONE);
			}

			try {

				// smilecount is compared directly here, so a null value throws and the catch hides
				// the label. The 1 and other cases follow the same pattern as replies.
				if (contentSafetyBean.smilecount.equals("0")) {
					txtSmiles.setVisibility(View.GONE);
				}

				else if (String.valueOf(contentSafetyBean.smilecount).equals(
						"1")) {
					txtSmiles.setVisibility(View.VISIBLE);
					txtSmiles.setText(contentSafetyBean.smilecount
							+ " "
							+ getResources().getString(R.string.smile)
									.toLowerCase());

				}

				else {
					txtSmiles.setVisibility(View.VISIBLE);

					txtSmiles.setText(contentSafetyBean.smilecount
							+ " "
							+ getResources().getString(R.string.smiles)
									.toLowerCase());
				}
			} catch (Exception e) {
				txtSmiles.setVisibility(View.GONE);
			}

			try {
				txtStatus.setText(contentSafetyBean.questiontext);
			} catch (Exception ex) {
				txtStatus.setText(getResources().getString(
						R.string.protected_questions,
						contentSafetyBean.username));
			}

			// This block sets the final text. A hidden question shows protected_questions
			// formatted with the author's name. If it throws, the text from the block above stays.
			try {
				txtStatus
						.setText(contentSafetyBean.hidden ? (""
								+ getResources().getString(
										R.string.protected_questions,
										contentSafetyBean.username))
								: contentSafetyBean.questiontext);
			} catch (Exception e) {
			}
			// Must be non-null. The media selection below calls equalsIgnoreCase on it outside any
			// try.
			questionType = contentSafetyBean.type;
			PrintLog.debug("Content Safety ", "contentSafetyBean.userimage "
					+ contentSafetyBean.userimage);

			try {
				// Content already rated red gets no red row. A null rating throws, and the row
				// keeps its layout visibility.
				if (contentSafetyBean.contentrating.equalsIgnoreCase("red")) {
					RedContentitem.setVisibility(View.GONE);
				} else {
					RedContentitem.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {

			}
			try {
				// Loads the author's image with Picasso, using default_userphoto on error. Both
				// callbacks hide the spinner, so it disappears either way.
				Picasso.with(getApplicationContext())
						.load(contentSafetyBean.userimage).error(R.drawable.default_userphoto).into(ivUserImage,
								new Callback() {
						
									@Override
									public void onError() {
										userprogressBar.setVisibility(View.GONE);
									}

									@Override
									public void onSuccess() {
										userprogressBar.setVisibility(View.GONE);
									}

								});
			} catch (Exception e) {
				userprogressBar.setVisibility(View.GONE);
				ivUserImage.setImageResource(R.drawable.default_userphoto);
			}

			if (contentSafetyBean.username.equalsIgnoreCase(getResources()
					.getString(R.string.anonymous))) {
				ivUserImage.setImageResource(R.drawable.user_anon);
			}

			// The logged-in user's own question has no block row. A missing LOGIN_PARSER or
			// user_info throws and leaves the row unchanged.
			try {
				if (txtUserName
						.getText()
						.toString()
						.equalsIgnoreCase(
								Constants.LOGIN_PARSER.user_info.username)) {
					BlockContentitem.setVisibility(View.GONE);
				} else {
					BlockContentitem.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {

			}

			if (questionType.equalsIgnoreCase("image")) {
				try {
					pBarContent.setVisibility(View.VISIBLE);
					ivContent.setVisibility(View.VISIBLE);
					layoutCenter.setVisibility(View.VISIBLE);

					// Sized to a square of Constants.SCREENWIDTH on each side, so the picture's
					// height equals its width.
					ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
					ivContent.getLayoutParams().width = Constants.SCREENWIDTH;

					Picasso.with(ContentSafetyActivity.this)
							.load(contentSafetyBean.questionimageURL).error(R.drawable.default_userphoto)
							.into(ivContent, new Callback() {

								@Override
								public void onError() {
									pBarContent.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess() {
									pBarContent.setVisibility(View.GONE);
								}

							});
				} catch (Exception e) {
					pBarContent.setVisibility(View.GONE);
					ivContent.setVisibility(View.GONE);
					layoutCenter.setVisibility(View.GONE);
				}
			}

			else if (questionType.equalsIgnoreCase("gif")) {
				PrintLog.debug("Content Safety ",
						"contentSafetyBean.questionGIFImageURL "
								+ contentSafetyBean.questionGIFImageURL);
				try {
					pBarContent.setVisibility(View.GONE);
					ivContent.setVisibility(View.GONE);
					layoutCenter.setVisibility(View.VISIBLE);
					wvContent.setVisibility(View.VISIBLE);

					wvContent.getLayoutParams().height = Constants.SCREENWIDTH;
					wvContent.getLayoutParams().width = Constants.SCREENWIDTH;

					wvContent.getSettings().setJavaScriptEnabled(true);

					// The img width is a third of width on an exactly XXHIGH screen and half
					// otherwise. For example, 996 gives 332 or 498, with integer division dropping
					// any remainder.
					int tempWidth = 0;
					if (density == DisplayMetrics.DENSITY_XXHIGH) {
						tempWidth = width / 3;
					} else {
						tempWidth = width / 2;
					}

					// quotes in the URL would otherwise close the src attribute
					String html = "<body><center><img width=\""
							+ tempWidth
							+ "\" src=\""
							+ contentSafetyBean.questionGIFImageURL.replace("\"", "&quot;")
							+ "\" /></center></body></html>";
					wvContent.loadData(html, "text/html", null);
				} catch (Exception e) {
					pBarContent.setVisibility(View.GONE);
					wvContent.setVisibility(View.GONE);
					layoutCenter.setVisibility(View.GONE);
				}
			}

			else if (questionType.equalsIgnoreCase("link")) {
				// Each text field is set inside its own try, so one bad field does not hide the
				// whole link card. Only a failure outside them does.
				try {
					pBarContent.setVisibility(View.GONE);
					linkLayout.setVisibility(View.VISIBLE);
					linkiconprogressbar.setVisibility(View.VISIBLE);
					layoutCenter.setVisibility(View.VISIBLE);
					try {
						linkTitle.setText(contentSafetyBean.questionLinkTitle);
					} catch (Exception e) {

					}
					try {
						linkDesc.setText(contentSafetyBean.questionLinkDescription);

					} catch (Exception e) {

					}
					try {
						linkUrl.setText(contentSafetyBean.questionLinkURL);
					} catch (Exception e) {

					}
					
					Picasso.with(ContentSafetyActivity.this)
					.load(contentSafetyBean.questionLinkImageURL).error(R.drawable.default_userphoto)
					.into(linkIcon, new Callback() {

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
						public void onClick(View v) {
							String link = contentSafetyBean.questionLinkURL;
							if (link != null && !link.equals("")) {
								if (!link.startsWith("http"))
									link = "http://" + link;
								Intent intent = new Intent(Intent.ACTION_VIEW)
										.setData(Uri.parse(link));

								startActivity(intent);
							}
						}
					});
				} catch (Exception e) {
					pBarContent.setVisibility(View.GONE);
					linkLayout.setVisibility(View.GONE);
					linkiconprogressbar.setVisibility(View.GONE);
					layoutCenter.setVisibility(View.GONE);
				}
			}

			else if (questionType.equalsIgnoreCase("youtube")) {
				PrintLog.debug("Content Safety ",
						"contentSafetyBean.questionVideoImageURL "
								+ contentSafetyBean.questionVideoImageURL);
				try {
					// Resets playback state first: it clears the cached URL and position, drops
					// any earlier lookup, and stops a playing video. A second pass over this
					// branch then starts fresh.
					SrcPath = "";
					stopPosition = 0;
					if (youTubePageStreamUriGetter != null) {

						videoLayout.setVisibility(View.GONE);
						youTubePageStreamUriGetter = null;
					}

					if (videoView.isPlaying()) {

						videoView.stopPlayback();
						videoView.setVisibility(View.GONE);
					}

					layoutCenter.setVisibility(View.VISIBLE);
					videoLayout.setVisibility(View.VISIBLE);
					videoView.setVisibility(View.VISIBLE);
					videoImage.setVisibility(View.VISIBLE);
					videoPlayIcon.setVisibility(View.VISIBLE);
					// In the Java literal, each double backslash stands for one backslash, so this
					// removes every pair of backslashes from the thumbnail URL. It uses plain
					// replace, not a regex.
					Picasso.with(ContentSafetyActivity.this)
							.load(contentSafetyBean.questionVideoImageURL.replace("\\\\", ""))
							.error(R.drawable.default_userphoto)
							.into(videoImage, new Callback() {

								@Override
								public void onError() {
									pBarContent.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess() {
									pBarContent.setVisibility(View.GONE);
								}

							});

					// Toggles playback. A playing video is paused and the thumbnail comes back.
					// Otherwise the first tap starts the URL lookup, which ends in oncompleTask,
					// and later taps replay SrcPath directly.
					videoPlayIcon
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									if (videoView.isPlaying()) {
										videoView.pause();
										videoPlayIcon
												.setVisibility(View.VISIBLE);
										videoImage.setVisibility(View.VISIBLE);
									} else {
										videoPlayIcon.setVisibility(View.GONE);

										videoImage.setVisibility(View.GONE);
										if (SrcPath.equalsIgnoreCase("")) {
											youTubePageStreamUriGetter = new YouTubePageStreamUriGetter(
													getApplicationContext(),
													contentSafetyBean.questionVideoURL,
													ContentSafetyActivity.this,
													videopBarContent);
										} else {

											youTubePageStreamUriGetter
													.startPlaying(SrcPath,
															videoView, true);
										}
									}
								}
							});

					// Tapping the video area only pauses the video and records the position.
					// Resuming is left to the play icon.
					videoLayout
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									if (videoView.isPlaying()) {
										videoView.pause();
										videoPlayIcon
												.setVisibility(View.VISIBLE);
										stopPosition = videoView
												.getCurrentPosition();
										Log.d("tag", "stopPosition videoPlayIcon"
												+ stopPosition);
									}

								}
							});
					videoView
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mp) {
									Log.d("tag", "setOnPreparedListener");
									videopBarContent.setVisibility(View.GONE);
									// The spinner stays up until the first prepare. The listeners
									// installed here on the MediaPlayer then handle later prepares
									// and buffering.
									mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

										@Override
										public void onPrepared(MediaPlayer mp) {
											videopBarContent
													.setVisibility(View.GONE);
										}
									});
									mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

										@Override
										public boolean onInfo(MediaPlayer mp,
												int what, int extra) {
											boolean flag = false;

											// The spinner shows only while buffering.
											if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
												videopBarContent
														.setVisibility(View.VISIBLE);
											}

											else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
												videopBarContent
														.setVisibility(View.GONE);
											}

											else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
												videopBarContent
														.setVisibility(View.GONE);
											}

											// Returning false reports the info event as not
											// handled by this listener.
											return flag;
										}

									});

								}
							});

					// Brings back the thumbnail and play icon and resets stopPosition to 0, so the
					// next play starts from the beginning.
					videoView
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									Log.d("tag", "setOnCompletionListener");
									videopBarContent.setVisibility(View.GONE);
									videoImage.setVisibility(View.VISIBLE);
									videoPlayIcon.setVisibility(View.VISIBLE);
									stopPosition = 0;
								}
							});

					videoView
							.setOnErrorListener(new MediaPlayer.OnErrorListener() {

								@Override
								public boolean onError(MediaPlayer mp,
										int what, int extra) {
									Log.d("tag", "setOnErrorListener");
									videopBarContent.setVisibility(View.GONE);
									videoImage.setVisibility(View.VISIBLE);
									videoPlayIcon.setVisibility(View.VISIBLE);

									// Returning false leaves the error unhandled, so VideoView
									// goes on with its own default error handling.
									return false;
								}
							});
				} catch (Exception e) {
					videoView.setVisibility(View.GONE);
					layoutCenter.setVisibility(View.GONE);
					PrintLog.debug("Adatper", "Youtube exception");
				}
			}
		}
	}

	/**
	 * Reads the response bean under the CONTENT_SAFETY_QUESTION_RESPONSE key. It runs after
	 * setQuestionLayout, so its position and its red-row and block-row decisions replace the ones
	 * made for the question: the user judged here is the responder.
	 */
	private void setQuestionResponseLayout() {
		contentSafetyResponseBean = (ContentSafetyResponseBean) getIntent()
				.getSerializableExtra(Constants.CONTENT_SAFETY_QUESTION_RESPONSE);
		PrintLog.debug(TAG, "setQuestionResponseLayout");

		if (contentSafetyResponseBean != null) {
			PrintLog.debug(TAG, "setQuestionResponseLayout not null");
			responseType = contentSafetyResponseBean.type;

			position = contentSafetyResponseBean.position;
			try {
				if (contentSafetyResponseBean.contentrating
						.equalsIgnoreCase("red")) {
					RedContentitem.setVisibility(View.GONE);
				} else {
					RedContentitem.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {

			}

			try {
				// String.valueOf turns a null username into the text "null", so a missing name
				// still shows the block row.
				if (String.valueOf(contentSafetyResponseBean.username)
						.equalsIgnoreCase(
								Constants.LOGIN_PARSER.user_info.username)) {
					BlockContentitem.setVisibility(View.GONE);
				} else {
					BlockContentitem.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {

			}

			try {
				pbarAnsUser.setVisibility(View.VISIBLE);
				Picasso.with(ContentSafetyActivity.this)
						.load(contentSafetyResponseBean.userimage).error(R.drawable.default_userphoto)
						.into(ivAnsUserImage, new Callback() {

							@Override
							public void onError() {
								pbarAnsUser.setVisibility(View.GONE);
							}

							@Override
							public void onSuccess() {
								pbarAnsUser.setVisibility(View.GONE);
							}

						});
			} catch (Exception e) {
				pbarAnsUser.setVisibility(View.GONE);
				ivAnsUserImage.setImageResource(R.drawable.default_userphoto);
			}

			try {
				PrintLog.debug(TAG, "contentSafetyResponseBean username"
						+ contentSafetyResponseBean.username);
				// A null or empty name is shown as anonymous with the anonymous image. The image
				// is set after the Picasso request was started.
				if ((contentSafetyResponseBean.username != null)
						&& (!contentSafetyResponseBean.username.equals(""))) {
					txtAnsUserName
							.setText("" + contentSafetyResponseBean.username);

				} else {
					txtAnsUserName.setText(getResources().getString(
							R.string.anonymous));
					ivAnsUserImage.setImageResource(R.drawable.user_anon);
				}
			} catch (Exception e) {
				txtAnsUserName
						.setText(getResources().getString(R.string.anonymous));
				ivAnsUserImage.setImageResource(R.drawable.user_anon);
			}

			// Taps on an anonymous name do nothing. Your own name opens MeUserActivity without the
			// where extra, and any other name opens MeOtherActivity, but only when online.
			txtAnsUserName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!txtAnsUserName
							.getText()
							.toString()
							.equalsIgnoreCase(
									getResources().getString(
											R.string.anonymous))) {
						if (txtAnsUserName
								.getText()
								.toString()
								.equalsIgnoreCase(
										Constants.LOGIN_PARSER.user_info.username)) {
							Intent it = new Intent(
									ContentSafetyActivity.this,
									MeUserActivity.class);
							startActivity(it);
						} else {
							if (!new NetworkUtil()
									.isInternetConnected(ContentSafetyActivity.this)) {
								new AlertUtils()
										.showNetworkToast(ContentSafetyActivity.this);
							} else {
								Intent it = new Intent(
										ContentSafetyActivity.this,
										MeOtherActivity.class);
								it.putExtra("username", txtAnsUserName.getText());
								it.putExtra("tabselected", "answer");
								startActivity(it);
							}
						}

					}

				}
			});

			ivAnsUserImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!txtAnsUserName
							.getText()
							.toString()
							.equalsIgnoreCase(
									getResources().getString(
											R.string.anonymous))) {
						if (txtAnsUserName
								.getText()
								.toString()
								.equalsIgnoreCase(
										Constants.LOGIN_PARSER.user_info.username)) {
							Intent it = new Intent(
									ContentSafetyActivity.this,
									MeUserActivity.class);
							startActivity(it);
						} else {
							if (!new NetworkUtil()
									.isInternetConnected(ContentSafetyActivity.this)) {
								new AlertUtils()
										.showNetworkToast(ContentSafetyActivity.this);
							} else {
								Intent it = new Intent(
										ContentSafetyActivity.this,
										MeOtherActivity.class);
								it.putExtra("username", txtAnsUserName.getText());
								it.putExtra("tabselected", "answer");
								startActivity(it);
							}
						}

					}

				}
			});

			try {
				PrintLog.debug(TAG, "setQuestionResponseLayout not null"
						+ contentSafetyResponseBean.hidden);
				PrintLog.debug(TAG, "setQuestionResponseLayout not null"
						+ contentSafetyResponseBean.responsetext);
				// A hidden response shows protected_responses formatted with the responder's name,
				// plus the request button. Both branches wrap txtAnswer in a SpannedView with the
				// "@" prefix, and only the visible branch passes the blue colour value.
				if (contentSafetyResponseBean.hidden) {
					txtAnswer.setText(
							getResources().getString(
									R.string.protected_responses,
									contentSafetyResponseBean.username));
					responsebtnRequest.setVisibility(View.VISIBLE);
					SpannedView sp = new SpannedView(
							ContentSafetyActivity.this, txtAnswer);
					sp.setClickableStringPrefix("@",
							SpannedView.MeOtherActivity);
				} else {
					// A null responsetext throws on trim, and the catch then blanks the answer and
					// hides the request button.
					txtAnswer.setText(
							"" + contentSafetyResponseBean.responsetext.trim());
					responsebtnRequest.setVisibility(View.GONE);
					SpannedView sp = new SpannedView(
							ContentSafetyActivity.this, txtAnswer);
					sp.setClickableStringPrefix("@", getResources().getInteger(
							R.color.blue), SpannedView.MeOtherActivity);
				}

			} catch (Exception ex) {
				txtAnswer.setText("");

				responsebtnRequest.setVisibility(View.GONE);
			}

			respwvContent.setVisibility(View.GONE);
			respivContent.setVisibility(View.GONE);
			resplayoutCenter.setVisibility(View.GONE);
			PrintLog.debug(TAG, "No response image");
			// Only image and gif responses show media, and any other type keeps the block hidden.
			// responseType must be non-null, because this call is outside any try.
			if (responseType.equalsIgnoreCase("image")) {

				try {
					PrintLog.debug(TAG, "response image");
					respBarContent.setVisibility(View.VISIBLE);
					respivContent.setVisibility(View.VISIBLE);
					resplayoutCenter.setVisibility(View.VISIBLE);

					respivContent.getLayoutParams().height = Constants.SCREENWIDTH;
					respivContent.getLayoutParams().width = Constants.SCREENWIDTH;

					Picasso.with(ContentSafetyActivity.this)
							.load(contentSafetyResponseBean.responseimageURL)
							.error(R.drawable.default_userphoto)
							.into(respivContent, new Callback() {

								@Override
								public void onError() {
									respBarContent.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess() {
									respBarContent.setVisibility(View.GONE);
								}

							});
				} catch (Exception e) {
					respBarContent.setVisibility(View.GONE);
					respivContent.setVisibility(View.GONE);
					resplayoutCenter.setVisibility(View.GONE);
				}
			}

			else if (responseType.equalsIgnoreCase("gif")) {
				PrintLog.debug(TAG, "response.questionGIFImageURL "
						+ contentSafetyResponseBean.responseGIFImageURL);

				try {

					respBarContent.setVisibility(View.GONE);
					respivContent.setVisibility(View.GONE);
					resplayoutCenter.setVisibility(View.VISIBLE);
					respwvContent.setVisibility(View.VISIBLE);

					respwvContent.getLayoutParams().height = Constants.SCREENWIDTH;
					respwvContent.getLayoutParams().width = Constants.SCREENWIDTH;

					respwvContent.getSettings().setJavaScriptEnabled(true);
					// Same sizing as in the question GIF branch: a third of width on XXHIGH
					// screens, half otherwise.
					int tempWidth = 0;
					if (density == DisplayMetrics.DENSITY_XXHIGH) {
						tempWidth = width / 3;
					} else {
						tempWidth = width / 2;
					}
					// quotes in the URL would otherwise close the src attribute
					String html = "<body><center><img width=\""
							+ tempWidth
							+ "\" src=\""
							+ contentSafetyResponseBean.responseGIFImageURL.replace("\"", "&quot;")
							+ "\" /></center></body></html>";
					respwvContent.loadData(html, "text/html", null);
				} catch (Exception e) {

					respwvContent.setVisibility(View.GONE);
					resplayoutCenter.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Reads the comment bean and fills the commenter's name, text and image. It runs last in
	 * setupDefaults, so its position replaces any earlier one.
	 */
	private void setQuestionResponseCommentLayout() {
		contentSafetyResponseCommentBean = (ContentSafetyResponseCommentBean) getIntent()
				.getSerializableExtra(
						Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT);

		if (contentSafetyResponseCommentBean != null) {
			position = contentSafetyResponseCommentBean.position;
			try {
				txtCommentUserName
						.setText(contentSafetyResponseCommentBean.commentUserName);
			} catch (Exception e) {
				txtCommentUserName
						.setText(getResources().getString(R.string.anonymous));
			}
			txtCommentDesc
					.setText(contentSafetyResponseCommentBean.commentText);

			try {
				pbarCommentUser.setVisibility(View.VISIBLE);
				Picasso.with(ContentSafetyActivity.this)
						.load(contentSafetyResponseCommentBean.commentUserImage)
						.error(R.drawable.default_userphoto)
						.into(ivCommentUserImage, new Callback() {

							@Override
							public void onError() {
								pbarCommentUser.setVisibility(View.GONE);
							}

							@Override
							public void onSuccess() {
								pbarCommentUser.setVisibility(View.GONE);
							}

						});
			} catch (Exception e) {
				pbarCommentUser.setVisibility(View.GONE);
				ivCommentUserImage.setImageResource(R.drawable.default_userphoto);
			}
		}
	}

	/**
	 * Blocks the user named at construction. A non-null reply counts as success whatever its body,
	 * and returns report_type profile_block with the name and position.
	 */
	public class BlockProfileTask extends AsyncTask<String, Void, String> {

		String user_name = null;

		public BlockProfileTask(String user_name) {
			this.user_name = user_name;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;

			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

			// "to" carries either a username or, for an anonymous notification question, the inbox
			// id picked in blockContentMethod.
			valuePairs.add(new BasicNameValuePair("to", "" + user_name));
			if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_NOTIFICATION_QUESTION)) {
				// For a notification question with an anonymous author, the request goes to
				// inbox_block with "to" set to the inbox id picked in blockContentMethod. A named
				// author is blocked through block_profile.
				if (txtUserName
						.getText()
						.toString()
						.equalsIgnoreCase(
								getResources().getString(R.string.anonymous))) {
					result = HttpPostConnection.postRequest(
							Constants.LOGIN_PARSER.capabilities.inbox_block,
							valuePairs);
					// Swapped after the request so the result bundle reports the anonymous label
					// instead of the inbox id.
					user_name = getResources().getString(R.string.anonymous);

				} else {
					result = HttpPostConnection.postRequest(
							Constants.LOGIN_PARSER.capabilities.block_profile,
							valuePairs);
				}

			} else {
				result = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.block_profile,
						valuePairs);
			}
			// A null result means the request failed, and onPostExecute then reports no block.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Any non-null body ends the screen with RESULT_OK without being parsed.
			if (result != null) {
				try {
					progressBar.setVisibility(View.GONE);
					PrintLog.debug("Res", result);

					Intent returnIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("report_type", "profile_block");
					bundle.putString("user_name", user_name);
					bundle.putString("position", position);
					returnIntent.putExtras(bundle);
					setResult(RESULT_OK, returnIntent);
					finish();

				} catch (Exception e) {
					PrintLog.debug("Response Exception", "" + e);
				}
			} else {
				// On a null result the screen stays open with a toast, so the user can retry from
				// the same panel.
				progressBar.setVisibility(View.GONE);
				new AlertUtils().showNetworkToast(ContentSafetyActivity.this);
			}
		}

	}

	/**
	 * Sends the id as "id" to inbox_block, where BlockProfileTask sends "to". Unless something in
	 * onPostExecute throws, it always returns profile_block with the anonymous label and the
	 * position.
	 */
	public class BlockAnonymousProfileTask extends
			AsyncTask<String, Void, String> {

		String user_name;

		public BlockAnonymousProfileTask(String username) {
			this.user_name = username;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

			valuePairs.add(new BasicNameValuePair("id", "" + user_name));

			String result = HttpPostConnection.postRequest(
					Constants.LOGIN_PARSER.capabilities.inbox_block, valuePairs);

			PrintLog.debug("Value Pair", valuePairs + "");
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				progressBar.setVisibility(View.GONE);
				PrintLog.debug("Res", result);

				Intent returnIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("report_type", "profile_block");
				bundle.putString("user_name", getResources().getString(
						R.string.anonymous));
				bundle.putString("position", position);
				returnIntent.putExtras(bundle);
				setResult(RESULT_OK, returnIntent);
				finish();

			} catch (Exception e) {
				PrintLog.debug("Response Exception", "" + e);
			}
		}

	}

	/**
	 * Sends a content rating for the object picked by the caller. The rating is black, with
	 * reasons and a comment, from the report panel, or red, with block_option spam, from the red
	 * row.
	 */
	public class ReportOffensiveTask extends AsyncTask<String, Void, String> {

		String question_id;

		String absComment;

		String rate_option;

		public ReportOffensiveTask(String rate_option, String question_id) {
			this.question_id = question_id;
			this.rate_option = rate_option;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

			valuePairs
					.add(new BasicNameValuePair("object_id", question_id));

			String result = null;
			// object_type follows the layout type. It is question for both question modes,
			// response for QUESTION_RESPONSE, and response_comment for both comment modes.
			if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION)) {
				valuePairs.add(new BasicNameValuePair("object_type", "question"));

			} else if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_RESPONSE)) {
				valuePairs
						.add(new BasicNameValuePair("object_type", "response"));
			} else if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT)) {

				valuePairs.add(new BasicNameValuePair("object_type",
						"response_comment"));

			} else if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_NOTIFICATION_QUESTION)) {
				valuePairs
						.add(new BasicNameValuePair("object_type", "question"));

			} else if (contentLayoutType
					.equalsIgnoreCase(Constants.CONTENT_SAFETY_QUESTION_COMMENT)) {

				valuePairs.add(new BasicNameValuePair("object_type",
						"response_comment"));

			}

			if (rate_option.equalsIgnoreCase("black")) {
				valuePairs.add(new BasicNameValuePair("rate_option", "black"));
				// Continuing the collectAbuseValue example, this loop sends three abuse_option[]
				// pairs, then block_option spam at index 0 and abuse at index 1.
				for (int i = 0; i < abuseOptionArray.size(); i++) {
					valuePairs.add(new BasicNameValuePair("abuse_option[]", ""
							+ abuseOptionArray.get(i)));
					// block options are de-duplicated, so there can be fewer of them
					if (i < blockOptionArray.size()) {
						valuePairs.add(new BasicNameValuePair("block_option", ""
								+ blockOptionArray.get(i)));
					}
				}

				// The comment is read from the EditText at send time, so it is whatever the field
				// holds when the task runs.
				valuePairs.add(new BasicNameValuePair("abuse_comments",
						abuseComment.getText().toString()));
			} else if (rate_option.equalsIgnoreCase("red")) {
				valuePairs.add(new BasicNameValuePair("rate_option", "red"));
				valuePairs.add(new BasicNameValuePair("block_option", "spam"));
			}
			result = HttpPostConnection.postRequest(
					Constants.LOGIN_PARSER.capabilities.set_content_rating,
					valuePairs);

			// An empty body makes Gson return null in onPostExecute. The resulting exception is
			// caught, so the screen stays open with the progress bar hidden and a notice shown.
			if (result == null) {
				result = "";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// Never null here, because doInBackground turns null into an empty string.
				if (result != null) {

					progressBar.setVisibility(View.GONE);
					PrintLog.debug("Res", result);
					Gson gson = new Gson();
					ContentSafetyParser contentParser = gson.fromJson(result,
							ContentSafetyParser.class);
					// A reply that carries an error is only logged. The spinner is already hidden
					// and the screen stays open so the user can resend.
					if (contentParser.error != null) {
						PrintLog.debug(TAG, "content error:" + contentParser.error);
					} else {

						Intent returnIntent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("contentrate", rate_option);

						bundle.putString("position", position);

						bundle.putString("report_type", "report_offensive");
						returnIntent.putExtras(bundle);

						// The keypad is hidden before finishing because the comment field may
						// still have focus.
						KeyBoardPopUp.hideKeypad(ContentSafetyActivity.this,
								abuseComment);

						setResult(RESULT_OK, returnIntent);
						finish();
					}
				}
			} catch (Exception e) {
				new AlertUtils().showNetworkToast(ContentSafetyActivity.this);
			}

		}

	}

}
