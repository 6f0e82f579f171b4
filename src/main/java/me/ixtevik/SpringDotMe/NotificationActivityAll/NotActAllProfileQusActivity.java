/*
 * Shows one response, a user's photo or gif with its text, smile and comment counts and rating,
 * for the res_id passed in the starting intent, and lets the viewer smile at it, comment on it and
 * rate it, and also browse, smile at, rate or remove its comments. getTask fetches the response
 * and hands it to setallvalues, which fills the list header. GetCommentsOfRespTask fetches a page
 * of comments into commentMatchList, and createcommentLayout turns that list into rows inside the
 * header's comment container. Smile clicks change the in-memory item and the icon first and then
 * post through SmileTask or commentSmileTask, whose results are not read back. Rating and composer
 * screens are started for a result, and onActivityResult shows a thanks dialog, recolors the
 * rating icon or rewrites one comment row by its position.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.TimeUtils;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseCommentBean;
import me.ixtevik.SpringDotMe.feedanswer.IndexBean;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.helpers.imagequery.SpringmeImageQuery;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSButton;
import me.ixtevik.SpringDotMe.views.SSTextView;
import me.ixtevik.SpringDotMe.views.SpannedView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NotActAllProfileQusActivity extends ActionBarActivity implements
		OnRefreshListener {

	/**
	 * Holds only the inflated header, because its adapter is null; the response and its comment
	 * rows all live inside listHeader.
	 */
	ListView listview;
	View listHeader;
	LinearLayout mainlayout;
	ImageView ivback, ivUserImage, ivOnline, ivContent, ivRemove;
	/**
	 * Result of the last getTask parse; its matches are copied into profileList.
	 */
	SmileProfilePictureParser smileProfilePictureParser;
	/**
	 * Index 0 is the response this screen shows, and every header click handler reads it, so they
	 * all expect getTask to have filled the list first.
	 */
	ArrayList<SmileProfilePictureParser.Match> profileList;
	/**
	 * Response id from the starting intent, appended to the responses_index capability URL by
	 * getTask.
	 */
	String res_id;
	WebView wvContent;
	private TextView txtMore;
	SSTextView txtHeader, txtUserName, txtCommentTime, txtMoreLess,
			txtReplies, txtSmile, nofComments;
	FrameLayout flayoutShare;
	ProgressBar pbarUser, pbarContent;
	RelativeLayout layoutCenter;
	private SwipeRefreshLayout swypeLayout;
	private ArrayList<IndexBean> indexes;
	LinearLayout commentingUserListView;
	private ProgressBar progressbarTop;
	private CommentsOfResponseParser commentsOfResponseParser;
	SSButton btnReply, btnShare, btnSmile;
	private UserPrefrence userPreference;

	private Dialog postDialog;

	TextView txtHeaderContent, txtDialogContent;

	/**
	 * Latest comment fetch, kept so the collapse click can cancel it while it runs; setupDefaults
	 * gives it an unstarted task so that click never finds it null.
	 */
	GetCommentsOfRespTask mytask;

	/* Used to check when Smile image clicked */
	boolean hasSmiled;
	/**
	 * Activity-level flag read by GetCommentsOfRespTask.onPostExecute; getTask has its own field
	 * of the same name, and its code reads that one instead.
	 */
	boolean isfirst;

	SSTextView txtstatus;
	/**
	 * Set true when the comment list is expanded and false when it is collapsed.
	 */
	boolean islesscliked = false;
	/**
	 * Id of the response whose comments are fetched; the expand, more and collapse clicks set it
	 * from profileList, and getTask reads it when it chains a comment fetch.
	 */
	String responseId = "";
	/**
	 * Next-page URL from the last comment parse, written on GetCommentsOfRespTask's background
	 * thread and read by the more click on the main thread.
	 */
	private String loadMoreUrl;
	/**
	 * Comments in display order, reversed from server order; row i of commentingUserListView shows
	 * item i, which the smile, rating and rating-result code relies on.
	 */
	private ArrayList<CommentsOfResponseParser.Match> commentMatchList;
	private ArrayList<CommentsOfResponseParser.Match> tempList;
	private UserPrefrence preference;
	String user;

	/**
	 * Rebuilt by createQuestionBean just before each rating screen opens, from profileList.get(0)
	 * and the header's user name.
	 */
	private ContentSafetyBean contentSafetyBean = null;
	/**
	 * elapsedRealtime in milliseconds of the last accepted header rating click, used to drop
	 * repeats within one second.
	 */
	private long mLastClickTime = 0;

	/**
	 * Type of the attached content: "image" or "gif".
	 */
	private String type;

	/**
	 * Handles three results: request 2001 from the comment composer, RESPONSE_CONTENT_RATING from
	 * a comment row's rating icon, and CONTENT_REPORTING from the header's rating icon.
	 */
	@Override
	protected void onActivityResult(int requestcode, int resultcode,
			Intent data) {
		super.onActivityResult(requestcode, resultcode, data);

		// if Comment posted
		if (resultcode == Activity.RESULT_OK && requestcode == 2001) {
			showPostDialog(getResources().getString(R.string.comment));
			// Passing false reloads only the response, so the header counts refresh but no comment
			// fetch is chained; the request runs in the background while the dialog is up.
			new getTask(false).execute("");

			// The reload above is started either way; this only adds a notice when no connection
			// is found.
			if (!new NetworkUtil().isInternetConnected(this)) {
				new AlertUtils().showNetworkToast(this);
			}
		}

		// Result of a comment row's rating screen: a profile block gets the thanks dialog, and any
		// other result updates that row when a position extra is present.
		if (requestcode == Constants.RESPONSE_CONTENT_RATING
				&& resultcode == Activity.RESULT_OK) {

			// if the result is sent from block dialog...
			if (data
					.getExtras()
					.getString("report_type")
					.equals("profile_block")) {
				showThanksDialog(
						data.getExtras().getString("report_type"), data
								.getExtras().getString("user_name"));
			}

			else {
				// position is parsed as a decimal string and used as the row index in both
				// commentMatchList and commentingUserListView.
				if (data.getExtras().getString("position") != null) {
					int commentPostion = Integer.parseInt(data.getExtras()
							.getString("position"));
					PrintLog.debug("meQuestion", "commentposition"
							+ commentPostion);
					updateCommentsListItem(commentPostion, data.getExtras()
							.getString("contentrate"));
				}
			}
		}

		// Result of the header's rating screen; the extras are checked for null before they are
		// read.
		if (requestcode == Constants.CONTENT_REPORTING
				&& resultcode == Activity.RESULT_OK && data.getExtras() != null) {
			if (data.getExtras().getString("report_type")
					.equals("profile_block")) {
				showThanksDialog(
						data.getExtras().getString("report_type"), data
								.getExtras().getString("user_name"));
			} else {

				// Colors the header icon from the returned rate: "yellow" and "red" get their own
				// icons and anything else, "black" included, gets green; a missing rate throws
				// inside the try and also ends green.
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

				// Both branches show the thanks dialog for the returned report type and user name.
				if (data.getExtras().getString("report_type")
						.equals("profile_block")) {
					showThanksDialog(
							data.getExtras().getString("report_type"),
							data.getExtras().getString("user_name"));
				} else {
					showThanksDialog(
							data.getExtras().getString("report_type"),
							data.getExtras().getString("user_name"));
				}
			}
		}
	}

	/**
	 * The action bar's custom view is set before setContentView. init, setupDefaults and
	 * setupEvents then run in that order because each later step uses views or state set up by the
	 * earlier one. Tapping the back image or the title finishes the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#35AADC")));
		getSupportActionBar().setCustomView(R.layout.comment_top_layout);

		// imgBack, txtcommentTitle and progressBarTop are looked up before the content view is
		// set, so they come from comment_top_layout, the action bar's custom view.
		ivback = (ImageView) findViewById(R.id.imgBack);
		txtHeader = (SSTextView) findViewById(R.id.txtcommentTitle);
		progressbarTop = (ProgressBar) findViewById(R.id.progressBarTop);

		ivback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		txtHeader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setContentView(R.layout.activity_all_profilepicture);

		init();
		setupDefaults();
		setupEvents();

	}

	/**
	 * Finds the views, most of them inside the list header, creates the shared postDialog and
	 * stores the screen width; it starts no requests.
	 */
	private void init() {

		PrintLog.debug("comment", "init NotActAllProfileQusActivity");

		preference = new UserPrefrence(getApplicationContext());

		listview = (ListView) findViewById(R.id.listview);

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is inflated without a parent and added as a non-selectable header. The null
		// adapter set afterwards lets the ListView show the header alone, since every part of the
		// screen is placed inside it.
		listHeader = mInflater.inflate(
				R.layout.header_layout_list_notification, null, false);
		listview.addHeaderView(listHeader, null, false);
		listview.setAdapter(null);

		swypeLayout = (SwipeRefreshLayout) findViewById(R.id.swypeLayout);

		mainlayout = (LinearLayout) listHeader.findViewById(R.id.mainlayout);
		ivUserImage = (ImageView) listHeader.findViewById(R.id.ivUserImage);
		ivContent = (ImageView) listHeader.findViewById(R.id.ivContent);
		ivOnline = (ImageView) listHeader.findViewById(R.id.ivOnline);
		txtUserName = (SSTextView) listHeader.findViewById(R.id.txtUserName);
		txtCommentTime = (SSTextView) listHeader
				.findViewById(R.id.txtCommentTime);
		txtMoreLess = (SSTextView) listHeader.findViewById(R.id.txtMoreLess);
		txtReplies = (SSTextView) listHeader.findViewById(R.id.txtReplies);
		txtSmile = (SSTextView) listHeader.findViewById(R.id.txtSmiles);
		btnReply = (SSButton) listHeader.findViewById(R.id.btnReply);
		btnShare = (SSButton) listHeader.findViewById(R.id.btnShare);
		btnSmile = (SSButton) listHeader.findViewById(R.id.btnSmiley);
		wvContent = (WebView) listHeader.findViewById(R.id.wvContent);
		pbarUser = (ProgressBar) listHeader.findViewById(R.id.pbarUser);
		pbarContent = (ProgressBar) listHeader.findViewById(R.id.pBarContent);
		layoutCenter = (RelativeLayout) listHeader
				.findViewById(R.id.layoutCenter);
		ivRemove = (ImageView) listHeader.findViewById(R.id.ivRemove);
		flayoutShare = (FrameLayout) listHeader.findViewById(R.id.flayoutShare);
		profileList = new ArrayList<SmileProfilePictureParser.Match>();
		nofComments = (SSTextView) listHeader.findViewById(R.id.txtnofComments);
		indexes = new ArrayList<IndexBean>();

		commentingUserListView = (LinearLayout) listHeader
				.findViewById(R.id.sublistComment);

		// popup
		postDialog = new Dialog(this);
		// One dialog is reused for every thanks message; showPostDialog changes only its body, so
		// the header text keeps whatever showThanksDialog last set.
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanksdialog2);

		txtstatus = (SSTextView) listHeader.findViewById(R.id.txtStatus);

		// txtMore comes from the activity layout, not from the header like the views above.
		txtMore = (TextView) findViewById(R.id.txtMore);

		userPreference = new UserPrefrence(this);

		txtHeaderContent = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogHeader);
		txtDialogContent = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogContent);

		// Measures the default display once; its width in pixels goes into the shared
		// Constants.SCREENWIDTH for other code to read.
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(outMetrics);
		Constants.SCREENWIDTH = outMetrics.widthPixels;

		StringUtils.setDim(postDialog);

	}

	/**
	 * Hides the header parts until data arrives, reads res_id, wires swipe refresh and starts the
	 * first load.
	 */
	private void setupDefaults() {
		mainlayout.setVisibility(View.GONE);

		res_id = (String) getIntent().getExtras().get("res_id");

		ivRemove.setVisibility(View.GONE);
		nofComments.setVisibility(View.GONE);
		flayoutShare.setVisibility(View.GONE);
		txtMoreLess.setVisibility(View.GONE);

		txtSmile.setVisibility(View.GONE);
		txtUserName.setText("");
		txtReplies.setVisibility(View.GONE);

		txtHeader.setVisibility(View.GONE);
		// swypelayout listener
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);

		// Created but not executed; until a comment fetch replaces it, only the collapse click
		// reads it.
		mytask = new GetCommentsOfRespTask(false, responseId);

		// isfirst is still false here, so the first load fills the header without chaining a
		// comment fetch; comments load on refresh or when the viewer asks for them.
		new getTask(isfirst).execute("");

	}

	/**
	 * Wires the header controls: rating icon, content image, smile, reply, more and collapse. Each
	 * handler reads profileList.get(0), and mainlayout stays hidden until setallvalues has run.
	 */
	private void setupEvents() {

		// on Rate icon click
		ivOnline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Debounce example: with a click accepted at 5000 ms, one at 5600 ms is dropped,
				// and one at 6100 ms goes through and becomes the new reference.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// The bean is rebuilt before each launch so it carries the current counts and
				// rating of profileList.get(0).
				createQuestionBean();
				Intent intent = new Intent(NotActAllProfileQusActivity.this,
						ContentSafetyActivity.class);

				intent.putExtra(Constants.CONTENT_SAFETY_TYPE,
						Constants.CONTENT_SAFETY_QUESTION);
				intent.putExtra(Constants.CONTENT_SAFETY_QUESTION,
						contentSafetyBean);
				// The result returns to onActivityResult under CONTENT_REPORTING, which recolors
				// the header icon.
				startActivityForResult(intent, Constants.CONTENT_REPORTING);
			}
		});

		// on content image click
		ivContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NotActAllProfileQusActivity.this,
						FullImageActivity.class);
				// Opens the full-size URL while ivContent shows the small one; gifs are drawn in
				// wvContent with ivContent hidden, which is why the type passed is fixed to
				// "image".
				intent.putExtra("image_path",
						profileList.get(0).item.response.attachments.photos
								.get(0).full);
				intent.putExtra("imageType", "image");
				startActivity(intent);
			}
		});

		// click on smile button
		btnSmile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!new NetworkUtil().isInternetConnected(NotActAllProfileQusActivity.this)) {
					new AlertUtils().showNetworkToast(NotActAllProfileQusActivity.this);
				} else {
					// Toggles optimistically: the flag, count and icon change first and the
					// request follows, and SmileTask's result is not used to undo them. The
					// button's "(n)" text is not rewritten here; it changes only on the next
					// setallvalues.
					hasSmiled = profileList.get(0).item.response.hasSmiled;

					// calling smile_add api

					if (!hasSmiled) {

						// setting smile like status to true
						profileList.get(0).item.response.setHasSmiled(true);

						// setting smile image to green smile
						btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.smile, 0);

						profileList
								.get(0)
								.item.response
								.setSmileCount(profileList.get(0).item.response
										.getSmileCount() + 1);

						// SMILE_ADD or SMILE_REMOVE selects the endpoint inside SmileTask, and the
						// response id is appended to it.
						new SmileTask().execute(Constants.SMILE_ADD,
								profileList.get(0).item.response.id);

					}
					// calling smile_remove api
					else {

						// setting smile image to gray smile
						btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.smile_gray, 0);

						// setting smile like status to false
						profileList.get(0).item.response.setHasSmiled(false);

						profileList
								.get(0)
								.item.response
								.setSmileCount(profileList.get(0).item.response
										.getSmileCount() - 1);

						new SmileTask().execute(Constants.SMILE_REMOVE,
								profileList.get(0).item.response.id);

					}

				}
			}
		});

		// Preset so the collapse control reads "less"; both expand paths set it again before
		// showing it.
		nofComments.setText(getResources().getString(R.string.less));

		// click on comment
		btnReply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Expands the comments: it records the response id, shows the collapse control and
				// fetches the first page, which replaces commentMatchList because isLoadMore is
				// false.
				ClickableSpan clickViewCmnts = new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						responseId = profileList.get(0).item.response.id;
						nofComments.setText(getResources().getString(
								R.string.less));

						islesscliked = true;
						nofComments.setVisibility(View.VISIBLE);

						if (!new NetworkUtil().isInternetConnected(NotActAllProfileQusActivity.this)) {
							new AlertUtils().showNetworkToast(NotActAllProfileQusActivity.this);
						} else {
							// The URL is the comments capability plus the response id and a
							// type=response query; for an id abc it ends in abc/?type=response.
							String url = Constants.LOGIN_PARSER.capabilities.comments
									+ responseId + "/?type=response";
							mytask = new GetCommentsOfRespTask(false, responseId);
							mytask.execute(url);

						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				};

				// Opens the composer with the response wrapped in a SmileProfileItemBean; request
				// code 2001 brings a successful post back to onActivityResult.
				ClickableSpan clickComment = new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						Intent intent = new Intent(NotActAllProfileQusActivity.this,
								NotActAllProfileCmntActivity.class);

						SmileProfileItemBean smileProfileItemBean = new SmileProfileItemBean(
								profileList.get(0));

						intent.putExtra("itemBean", smileProfileItemBean);
						startActivityForResult(intent, 2001);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				};

				try {
					// A label equal to the comment string, ignoring case, opens the composer at
					// once. Any other label only gets its two click spans on this tap; the spans
					// respond from the next tap on.
					if (!btnReply.getText().toString()
							.equalsIgnoreCase(getResources().getString(R.string.comment))) {
						SpannableString text = new SpannableString(btnReply
								.getText().toString());
						int commentLength = btnReply.getText().toString()
								.length();

						// The "(n) " prefix becomes the list link and the text after it the
						// composer link. For "(5) Comments", startpos is 4: characters 0-3 load
						// the comments and 4-11 open the composer.
						int startpos = btnReply.getText().toString().indexOf(") ") + 2;

						text.setSpan(clickComment, startpos, commentLength, 0);
						text.setSpan(clickViewCmnts, 0, startpos, 0);

						text.setSpan(new ForegroundColorSpan(Color
								.parseColor("#BDD0DF")), 0, startpos, 0);

						text.setSpan(new ForegroundColorSpan(Color
								.parseColor("#2b557f")), startpos,
								commentLength, 0);

						// LinkMovementMethod routes taps on the text to the ClickableSpans;
						// without it the spans are drawn but never receive clicks.
						btnReply.setMovementMethod(LinkMovementMethod
								.getInstance());
						btnReply.setText(text, TextView.BufferType.SPANNABLE);
					}

					else {
						Intent intent = new Intent(NotActAllProfileQusActivity.this,
								NotActAllProfileCmntActivity.class);

						SmileProfileItemBean smileProfileItemBean = new SmileProfileItemBean(
								profileList.get(0));

						intent.putExtra("itemBean", smileProfileItemBean);
						startActivityForResult(intent, 2001);
					}
				} catch (Exception e) {
					Log.d("tag", "Exception:" + e);
				}

			}
		});

		// txtMore click on main view
		txtMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks the list as expanded and shows the collapse control before deciding
				// whether another page exists.
				responseId = profileList.get(0).item.response.id;
				nofComments.setText(getResources().getString(R.string.less));

				islesscliked = true;
				nofComments.setVisibility(View.VISIBLE);

				if (!new NetworkUtil().isInternetConnected(NotActAllProfileQusActivity.this)) {
					new AlertUtils().showNetworkToast(NotActAllProfileQusActivity.this);
				} else {
					// Fetches the next page with isLoadMore true so it is merged into the shown
					// list; a null or empty URL, or the text "null", means no further page and
					// hides the control.
					if (loadMoreUrl != null && !loadMoreUrl.equals("")
							&& !loadMoreUrl.equals("null")) {
						mytask = new GetCommentsOfRespTask(true, responseId);
						mytask.execute(loadMoreUrl);

					} else
						txtMore.setVisibility(View.GONE);
				}
			}
		});

		// nofComments click on main view
		nofComments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Collapses the comment list. A running fetch is cancelled with interruption, so
				// AsyncTask calls onCancelled instead of its onPostExecute, and that onPostExecute
				// can neither hide the progress bar nor show the list again; the progress bar is
				// therefore hidden here.
				responseId = profileList.get(0).item.response.id;
				islesscliked = false;
				if (mytask.getStatus() == AsyncTask.Status.RUNNING) {
					Log.d("isrun", " " + mytask.getStatus());
					mytask.cancel(true);
					progressbarTop.setVisibility(View.GONE);
					nofComments.setVisibility(View.GONE);
					commentingUserListView.setVisibility(View.GONE);
					txtMore.setVisibility(View.GONE);

				}

				else {

					// commentMatchList itself is kept; the next fetch without isLoadMore replaces
					// it.
					nofComments.setVisibility(View.GONE);
					commentingUserListView.setVisibility(View.GONE);

					txtMore.setVisibility(View.GONE);

				}

			}
		});
	}

	/**
	 * Fills the header from profileList.get(0).item.response and makes it visible; getTask calls
	 * it after each parse. Later fields have their own try, so a part such as a null user falls
	 * back only for that field. An empty profileList, or a null response, throws at the first
	 * count read and ends in getTask's catch.
	 */
	public void setallvalues() {

		mainlayout.setVisibility(View.VISIBLE);

		if (profileList.get(0).item.response.smileCount != 0) {
			// A non-zero count gets a "(n) " prefix colored by convertSpan; for example, 3 smiles
			// give "(3) " before the smile label, and zero shows the label alone.
			btnSmile.setText(convertSpan("("
					+ profileList.get(0).item.response.smileCount + ") "
					+ getResources().getString(R.string.smile_button)));
		} else {
			btnSmile.setText(getResources().getString(R.string.smile_button));
		}

		if (profileList.get(0).item.response.text != null) {
			txtstatus.setVisibility(View.VISIBLE);
			txtstatus.setText("" + profileList.get(0).item.response.text);
		} else {
			txtstatus.setVisibility(View.GONE);
		}

		if (!profileList.get(0).item.response.hasSmiled) {
			btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile_gray, 0);
		} else {
			btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile, 0);

		}

		// The plain label for zero comments is what btnReply's click compares against to open the
		// composer directly; the 1 and n labels carry the "(n) " prefix that the click splits into
		// two links.
		if (profileList.get(0).item.response.commentCount == 0) {
			btnReply.setText(getResources().getString(R.string.comment));
		} else if (profileList.get(0).item.response.commentCount == 1) {
			btnReply.setText(convertSpan("(1) "
					+ getResources().getString(R.string.comment)));
		} else {
			btnReply.setText(convertSpan("("
					+ profileList.get(0).item.response.commentCount + ") "
					+ getResources().getString(R.string.comments)));
		}

		txtHeader.setVisibility(View.VISIBLE);
		// The language-specific block below sets txtHeader again in its normal and fallback paths,
		// so this title is replaced.
		try {
			txtHeader.setText(profileList.get(0).item.response.user.username
					+ "'s photo");
		} catch (Exception e) {
			txtHeader.setText(getResources().getString(R.string.anonymous)
					+ " photo");
		}

		try {
			// English puts the name first, as in "name's photo"; other languages put the
			// profile_pic string before the name. A null user throws on the field access and falls
			// back to the anonymous string.
			if (preference.getLanguage().equals("en")) {
				user = new StringBuilder(String.valueOf(
						profileList.get(0).item.response.user.username))
						.append("'s").toString();

				txtHeader.setText(new StringBuilder(user)
						.append(" photo").toString());
			} else {
				user = profileList.get(0).item.response.user.username;
				txtHeader.setText(new StringBuilder(
						getResources().getString(R.string.profile_pic)).append(" ").append(user)
						.toString());

			}

		} catch (Exception e) {
			if (preference.getLanguage().equals("en")) {
				txtHeader.setText(new StringBuilder(
						getResources().getString(R.string.anonymous)).append(
						" photo").toString());

			} else {
				txtHeader.setText(new StringBuilder(
						getResources().getString(R.string.profile_pic)).append(" ").append(
						getResources().getString(R.string.anonymous))
						.toString());

			}

		}

		try {
			txtUserName.setText(profileList.get(0).item.response.user.username);
		} catch (Exception e) {
			txtUserName.setText(getResources().getString(R.string.anonymous));
		}

		try {

			txtReplies.setVisibility(View.VISIBLE);
			// Zero replies hides the view, one gives "1 " plus the lowercased reply string, and
			// four gives "4 " plus the lowercased replies string.
			if (profileList.get(0).item.response.commentCount == 0) {

				txtReplies.setVisibility(View.GONE);
			} else if (profileList.get(0).item.response.commentCount == 1) {

				txtReplies.setText("1 "
						+ getResources().getString(R.string.reply)
								.toLowerCase());
			} else {
				txtReplies
						.setText(profileList.get(0).item.response.commentCount
								+ " "
								+ getResources()
										.getString(R.string.replies)
										.toLowerCase());
			}
		} catch (Exception e) {
			txtReplies.setVisibility(View.GONE);
		}

		try {

			txtSmile.setVisibility(View.VISIBLE);
			// Same scheme for smiles: zero hides the view, one uses the smile string and any
			// larger count the smiles string, both lowercased.
			if (profileList.get(0).item.response.smileCount == 0) {

				txtSmile.setVisibility(View.GONE);
			} else if (profileList.get(0).item.response.smileCount == 1) {

				txtSmile.setText("1 "
						+ getResources().getString(R.string.smile)
								.toLowerCase());
			} else {
				txtSmile.setText(profileList.get(0).item.response.smileCount
						+ " "
						+ getResources().getString(R.string.smiles)
								.toLowerCase());
			}
		} catch (Exception e) {
			txtSmile.setVisibility(View.GONE);

		}

		try {
			// If TimeUtils cannot convert the created value and throws, the time view is hidden.
			txtCommentTime.setText(TimeUtils.converToTime(profileList.get(0).item.response.created));
		} catch (Exception e) {
			txtCommentTime.setVisibility(View.GONE);
		}

		// Displays user image from server
		try {

			SpringmeImageQuery.loadImage(NotActAllProfileQusActivity.this,
					ivUserImage, pbarUser,
					profileList.get(0).item.response.user.photos.medium, 1);
		} catch (Exception e) {
			ivUserImage.setImageResource(R.drawable.user_anon);
		}

		// Displays ratings color
		try {
			// Maps the rating to an icon: yellow, red and black have their own, and anything else,
			// or a null rating that throws, shows green.
			if (profileList.get(0).item.response.rating.equals("yellow")) {
				ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
			} else if (profileList.get(0).item.response.rating.equals("red")) {
				ivOnline.setBackgroundResource(R.drawable.red_content_rate);
			} else if (profileList.get(0).item.response.rating.equals("black")) {
				ivOnline.setBackgroundResource(R.drawable.black_content_rate);
			} else {
				ivOnline.setBackgroundResource(R.drawable.green_content_rate);
			}

		} catch (Exception e) {
			ivOnline.setBackgroundResource(R.drawable.green_content_rate);
		}

		// Displays the attached photo or gif
		try {

			// A URL ending in ".gif" goes into wvContent as a small HTML page with an img tag,
			// since ImageView does not animate gifs; other URLs load the small photo into
			// ivContent. type is set here for createQuestionBean and stays null without
			// attachments. A null attachments object or an empty photos list throws and hides the
			// content area, while a null photos list leaves it as the layout had it.
			if (profileList.get(0).item.response.attachments.photos != null) {
				if (profileList.get(0).item.response.attachments.photos.get(0).full
						.endsWith(".gif")) {
					type = "gif";
					pbarContent.setVisibility(View.GONE);
					layoutCenter.setVisibility(View.VISIBLE);
					ivContent.setVisibility(View.GONE);
					wvContent.setVisibility(View.VISIBLE);
					String s = "<img src=\""
							+ profileList.get(0).item.response.attachments.photos
									.get(0).full
							+ "\"/> </td></tr></table></div></body></html>";
					String html = "<html><body bgcolor=\"#ffffff\"><div> <table width=\"25%\" height=\"25%\"><tr>\t<td align=\"center\" valign=\"middle\" bgcolor=\"#ffffff\">"
							+ s;
					// The base and history URLs are empty; the image loads from the absolute src
					// in the markup.
					wvContent.loadDataWithBaseURL("", html, "text/html",
							"UTF-8", "");
				} else {
					type = "image";
					layoutCenter.setVisibility(View.VISIBLE);
					ivContent.setVisibility(View.VISIBLE);
					SpringmeImageQuery.loadImage(
							NotActAllProfileQusActivity.this, ivContent,
							pbarContent,
							profileList.get(0).item.response.attachments.photos
									.get(0).small, 1);
				}

			}

		}

		catch (Exception e) {
			layoutCenter.setVisibility(View.GONE);
		}

	}

	/**
	 * Used to display the comments under the particular question
	 */
	public void createLayouts() {
		// Builds each comment row in code: avatar at left, rating icon at right, a smile or cross
		// icon to its left, the count left of that, and the name above the comment text between
		// avatar and icons. Within one row the ids run from i to i+6 and are distinct, and
		// RelativeLayout resolves its rules only among the children of that row.
		commentingUserListView.removeAllViews();

		for (int i = 0; i < commentMatchList.size(); i++) {

			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setId(i);
			RelativeLayout.LayoutParams lprela = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			relativeLayout.setLayoutParams(lprela);

			ImageView image = new ImageView(this);
			image.setId(i + 1);

			// Sizes and margins in this method are raw pixels.
			LayoutParams lpImage = new LayoutParams(70, 70);
			lpImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			try {
				Picasso.with(this)
						.load(commentMatchList.get(i).item.user.photos.medium)
						.error(R.drawable.default_userphoto)
						.into(image, new com.squareup.picasso.Callback() {

							@Override
							public void onSuccess() {
							}

							@Override
							public void onError() {
							}
						});
			} catch (Exception e) {
				image.setImageResource(R.drawable.default_userphoto);
			}

			// Copied into finals so the listeners created in this pass keep this row's name and
			// photo instead of reading the loop variable.
			final String userName = commentMatchList.get(i).item.user.username;
			final String medium = commentMatchList.get(i).item.user.photos.medium;
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The viewer's own name, compared ignoring case, opens the viewer's profile;
					// any other name opens MeOtherActivity on its answer tab after a connection
					// check.
					if (userName
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(NotActAllProfileQusActivity.this,
								MeUserActivity.class);
						intent.putExtra("where", "main");
						startActivity(intent);
					}

					else {
						if (!new NetworkUtil().isInternetConnected(NotActAllProfileQusActivity.this)) {
							new AlertUtils()
									.showNetworkToast(NotActAllProfileQusActivity.this);
						} else {
							Intent intent = new Intent(NotActAllProfileQusActivity.this,
									MeOtherActivity.class);
							intent.putExtra("username", userName);
							intent.putExtra("tabselected", "answer");
							startActivity(intent);
						}
					}
				}
			});

			lpImage.setMargins(10, 10, 0, 10);
			image.setLayoutParams(lpImage);

			relativeLayout.addView(image);

			ImageView ivOnline = new ImageView(this);
			ivOnline.setId(i + 5);
			LayoutParams lpivOnline = new LayoutParams(25, 25);
			lpivOnline.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivOnline.setImageResource(R.drawable.green_content_rate);
			lpivOnline.setMargins(0, 10, 10, 0);
			ivOnline.setLayoutParams(lpivOnline);
			relativeLayout.addView(ivOnline);

			// Determine user is same or not
			String smiletype;
			// The viewer's own comments get a cross icon in place of the smile icon; neither icon
			// gets a click listener in this method.
			if (commentMatchList
					.get(i).item.user.username
					.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
				smiletype = "delete";
			} else {
				smiletype = "smile";
			}

			ImageView smileImage;
			if (smiletype.equals("smile")) {
				smileImage = new ImageView(this);
				smileImage.setId(i + 3);

				LayoutParams lpSmileImage = new LayoutParams(30, 30);
				lpSmileImage.addRule(RelativeLayout.LEFT_OF, ivOnline.getId());
				smileImage.setImageResource(R.drawable.smile_gray);
				lpSmileImage.setMargins(0, 10, 10, 0);

				smileImage.setLayoutParams(lpSmileImage);
				relativeLayout.addView(smileImage);

			} else {
				smileImage = new ImageView(this);
				smileImage.setId(i + 3);

				LayoutParams lpSmileImage = new LayoutParams(30, 30);
				lpSmileImage.addRule(RelativeLayout.LEFT_OF, ivOnline.getId());
				smileImage.setImageResource(R.drawable.cross);
				lpSmileImage.setMargins(0, 10, 10, 0);

				smileImage.setLayoutParams(lpSmileImage);
				relativeLayout.addView(smileImage);

			}

			TextView smilecount = new TextView(this);
			LayoutParams lpsmileCount = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpsmileCount.setMargins(10, 10, 10, 10);
			lpsmileCount.addRule(RelativeLayout.LEFT_OF, smileImage.getId());
			smilecount.setId(i + 6);
			smilecount.setTextSize(12);
			// Count text is set only when non-zero, for example "(2)"; zero leaves the view empty
			// but still in place for the rules that point to it.
			if (commentMatchList.get(i).item.smileCount != 0) {
				smilecount.setText("(" + commentMatchList.get(i).item.smileCount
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

			TextView textview = new TextView(getApplicationContext());
			LayoutParams lpTextView = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpTextView.setMargins(10, 10, 10, 10);
			lpTextView.addRule(RelativeLayout.RIGHT_OF, image.getId());
			lpTextView.addRule(RelativeLayout.LEFT_OF, smileImage.getId());

			textview.setId(i + 2);
			textview.setTextSize(14);
			textview.setText(commentMatchList.get(i).item.user.username);
			textview.setTextColor(Color.parseColor("#35AADC"));
			textview.setLayoutParams(lpTextView);
			relativeLayout.addView(textview);

			textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (userName
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(NotActAllProfileQusActivity.this,
								MeUserActivity.class);
						intent.putExtra("where", "main");
						startActivity(intent);
					}

					else {
						if (!new NetworkUtil().isInternetConnected(NotActAllProfileQusActivity.this)) {
							new AlertUtils()
									.showNetworkToast(NotActAllProfileQusActivity.this);
						} else {
							Intent intent = new Intent(NotActAllProfileQusActivity.this,
									MeOtherActivity.class);
							intent.putExtra("username", userName);
							intent.putExtra("tabselected", "answer");
							startActivity(intent);
						}
					}
				}
			});

			TextView txtCmnt = new TextView(getApplicationContext());
			LayoutParams lptxtCmnt = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txtCmnt.setId(i + 4);
			txtCmnt.setPadding(10, 0, 10, 20);
			lptxtCmnt.addRule(RelativeLayout.RIGHT_OF, image.getId());
			lptxtCmnt.addRule(RelativeLayout.BELOW, textview.getId());
			lptxtCmnt.addRule(RelativeLayout.LEFT_OF, smileImage.getId());
			txtCmnt.setTextSize(11);
			txtCmnt.setText(commentMatchList.get(i).item.comment);
			txtCmnt.setTextColor(Color.BLACK);
			txtCmnt.setLayoutParams(lptxtCmnt);
			relativeLayout.addView(txtCmnt);

			// SpannedView is set up with the "@" prefix on txtCmnt here and again through sp1
			// after the text is rebuilt with URL spans below.
			SpannedView sp = new SpannedView(this, txtCmnt);
			sp.setClickableStringPrefix("@", getResources()
					.getInteger(R.color.blue), SpannedView.MeOtherActivity);

			try {

				if (commentMatchList.get(i).item.comment != null
						&& !commentMatchList.get(i).item.comment.equals("")) {
					txtCmnt.setText(new StringBuilder()
							.append(commentMatchList.get(i).item.comment)
							.toString());

					try {
						SpannableString text = new SpannableString(txtCmnt
								.getText().toString());

						indexes = new ArrayList<IndexBean>();

						String givenStr = txtCmnt.getText().toString();

						// findindexes supplies start and end pairs for the URLs found in the text;
						// each pair becomes the range of a blue ForegroundColorSpan and of a
						// MyClickableSpan holding that substring, and the finished SpannableString
						// replaces the text.
						indexes = StringUtils.findindexes(givenStr,
								StringUtils.getURLFromString(givenStr));

						PrintLog.debug("grace",
								""
										+ StringUtils.getURLFromString(givenStr));

						for (int k = 0; k < indexes.size(); k++) {

							System.out.print("\nindexes are"
									+ indexes.get(k).getStart() + " "
									+ indexes.get(k).getEnd());

							text.setSpan(new ForegroundColorSpan(
									getResources().getColor(R.color.blue)),
									indexes.get(k).getStart(), indexes.get(k)
											.getEnd(), 0);

							text.setSpan(
									new MyClickableSpan(txtCmnt.getText()
											.toString().substring(
													indexes.get(k).getStart(),
													indexes.get(k).getEnd())),
									indexes.get(k).getStart(), indexes.get(k)
											.getEnd(), 0);
							txtCmnt.setMovementMethod(LinkMovementMethod
									.getInstance());

						}
						txtCmnt.setText(text, TextView.BufferType.SPANNABLE);
					}

					catch (Exception p) {
					}

					SpannedView sp1 = new SpannedView(this, txtCmnt);
					sp1.setClickableStringPrefix("@", getResources().getInteger(
							R.color.blue), SpannedView.MeOtherActivity);
				} else {
					txtCmnt.setText("");
				}
			} catch (Exception e) {
				txtCmnt.setText("");
			}

			// A 3-pixel divider aligned to the bottom of each row.
			ImageView divider = new ImageView(getApplicationContext());
			LayoutParams lpdividerImage = new LayoutParams(
					LayoutParams.MATCH_PARENT, 3);
			lpdividerImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpdividerImage.setMargins(0, 10, 0, 0);
			divider.setBackgroundColor(Color.parseColor("#C3D6EA"));
			divider.setLayoutParams(lpdividerImage);
			relativeLayout.addView(divider);

			commentingUserListView.addView(relativeLayout);

		} // for loop ends here

	}

	/**
	 * Colors the text from the first "(" through the first ")" inclusive. For "(12) Comments",
	 * start is 0 and end is 3, so the span covers 0 to 4, the four characters "(12)". A string
	 * without "(" gives start -1 and setSpan throws; every caller here passes a string that begins
	 * with "(".
	 */
	private CharSequence convertSpan(String string) {

		Spannable wordtoSpan = new SpannableString(string);
		int start = string.indexOf("(");
		int end = string.indexOf(")");

		wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")),
				start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wordtoSpan;
	}

	// thanks dialog after a comment has been posted

	private void showPostDialog(String type) {
		// Reuses postDialog with only its body changed; for the comment type the body names the
		// response's author. The dialog closes itself 5000 ms after showing, or earlier on back or
		// a touch outside.
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		if (type.equalsIgnoreCase(getResources().getString(R.string.comment))) {
			txtDialogContent.setText(getResources().getString(
					R.string.thanks_dialog_body_post_comment,
					profileList.get(0).item.response.user.username));
		}

		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();

		// The Handler is created on the main thread here, so the delayed dismiss also runs there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				postDialog.dismiss();
			}
		}, 5000);
	}

	@Override
	public void onRefresh() {
		// The swipe spinner stops at once; progressbarTop, shown by getTask, marks the load
		// instead.
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(this)) {
			new AlertUtils().showNetworkToast(this);
		} else {
			// true makes getTask chain a fresh first-page comment fetch for the current responseId
			// after the response reloads.
			new getTask(true).execute("");
		}
	}

	/*
	 * Used to create dynamic layout of comments of the particular question
	 * (Comment of comment)
	 */

	private void createcommentLayout() {
		// Rebuilds every comment row from commentMatchList by inflating comments_listitem, so row
		// i of commentingUserListView shows item i; updateCommentsListItem and the row listeners
		// depend on that match.
		commentingUserListView.removeAllViews();
		// An exception not handled inside a row leaves that row's try, and the loop goes on with
		// the next row.
		for (int i = 0; i < commentMatchList.size(); i++) {
			try {

				View view = ((LayoutInflater) NotActAllProfileQusActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.comments_listitem, null);
				// Each row is attached before it is filled, so a row whose filling throws still
				// appears, only partly set up.
				commentingUserListView.addView(view);

				final ImageView userImage = (ImageView) view
						.findViewById(R.id.userImage);
				final ProgressBar userimageProgressbar = (ProgressBar) view
						.findViewById(R.id.userimageProgressbar);
				final SSTextView txtcmtUserName = (SSTextView) view
						.findViewById(R.id.txtcmtUserName);

				final SSTextView txtComment = (SSTextView) view
						.findViewById(R.id.txtComment);
				final ImageView ivSmile = (ImageView) view.findViewById(R.id.ivSmile);
				ImageView ivRemove = (ImageView) view
						.findViewById(R.id.ivRemove);
				ImageView ivOnline = (ImageView) view
						.findViewById(R.id.ivOnline);
				final SSTextView txtSmilecount = (SSTextView) view
						.findViewById(R.id.txtSmilecount);
				txtSmilecount.setVisibility(View.GONE);

				boolean flgError = false;

				// set user image
				try {

					userimageProgressbar.setVisibility(View.VISIBLE);
					// The spinner is shown before loading and hidden in both Picasso callbacks, so
					// it clears on success and on error; the error drawable covers a failed load.
					Picasso.with(NotActAllProfileQusActivity.this)
							.load(commentMatchList.get(i).item.user.photos.medium)
							.error(R.drawable.default_userphoto)
							.into(userImage, new com.squareup.picasso.Callback() {

								@Override
								public void onSuccess() {
									userimageProgressbar.setVisibility(View.GONE);

								}

								@Override
								public void onError() {
									userimageProgressbar.setVisibility(View.GONE);
								}
							});
				} catch (Exception e) {
					userimageProgressbar.setVisibility(View.GONE);
					userImage.setImageResource(R.drawable.default_userphoto);
				}

				final String userName = commentMatchList.get(i).item.user.username;
				final String userPhoto = commentMatchList.get(i).item.user.photos.medium;
				// The photo URL and comment id are stored as view tags; the rating click reads
				// them back to build its bean.
				userImage.setTag(userPhoto);
				txtComment.setTag(commentMatchList.get(i).item.id);
				userImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (userName
								.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
							Intent intent = new Intent(NotActAllProfileQusActivity.this,
									MeUserActivity.class);
							intent.putExtra("where", "main");
							startActivity(intent);
						}

						else {
							Intent intent = new Intent(NotActAllProfileQusActivity.this,
									MeOtherActivity.class);
							intent.putExtra("username", userName);
							intent.putExtra("tabselected", "answer");
							startActivity(intent);
						}
					}
				});

				try {
					txtcmtUserName
							.setText(commentMatchList.get(i).item.user.username);
				} catch (Exception e) {
					txtcmtUserName.setText(NotActAllProfileQusActivity.this
							.getResources().getString(R.string.anonymous));
				}

				txtcmtUserName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (userName
								.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
							Intent intent = new Intent(NotActAllProfileQusActivity.this,
									MeUserActivity.class);
							intent.putExtra("where", "main");
							startActivity(intent);
						}

						else {
							Intent intent = new Intent(NotActAllProfileQusActivity.this,
									MeOtherActivity.class);
							intent.putExtra("username", userName);
							intent.putExtra("tabselected", "answer");
							startActivity(intent);
						}
					}
				});

				// find and show contentGroup color
				try {
					if (commentMatchList.get(i).item.rating.equals("yellow")) {
						ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
						flgError = false;
					} else if (commentMatchList.get(i).item.rating.equals("red")) {
						ivOnline.setBackgroundResource(R.drawable.red_content_rate);
						flgError = false;
					} else if (commentMatchList.get(i).item.rating.equals("black")) {
						ivOnline.setBackgroundResource(R.drawable.black_content_rate);
						flgError = false;
					} else {
						ivOnline.setBackgroundResource(R.drawable.green_content_rate);
						flgError = false;
					}

				} catch (Exception e) {
					flgError = true;
				}

				// fall back to green when the rating could not be read
				if (flgError == true) {
					ivOnline.setBackgroundResource(R.drawable.green_content_rate);
				}
				try {
					if (commentMatchList.get(i).item.smileCount != 0) {
						txtSmilecount.setText("("
								+ commentMatchList.get(i).item.smileCount + ")");
						txtSmilecount.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					txtSmilecount.setVisibility(View.GONE);
				}

				// The viewer's own comment shows the remove icon and hides the rating, smile and
				// count views; a null username or login info throws here and skips the rest of the
				// row, its listeners included.
				if (commentMatchList
						.get(i).item.user.username
						.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
					// remove comment image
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
					txtComment
							.setText(commentMatchList.get(i).item.comment);
				} catch (Exception e) {
					txtComment.setText("");
				}

				// Filters by the viewer's content group. Green hides red- and black-rated comments
				// behind the placeholder, red hides black ones, and other groups see all text.
				// With a green or red group, a null rating throws here and skips the rest of this
				// row.
				if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
					if (commentMatchList.get(i).item.rating
							.equalsIgnoreCase("black")
							|| commentMatchList.get(i).item.rating
									.equalsIgnoreCase("red")) {
						txtComment
								.setText(getResources().getString(
										R.string.poll_black_txt));
					}
				} else if (UserPrefrence.getContentGroup().equalsIgnoreCase(
						"red")) {
					if (commentMatchList.get(i).item.rating
							.equalsIgnoreCase("black")) {
						txtComment
								.setText(getResources().getString(
										R.string.poll_black_txt));
					}
				}

				// Final copy of i for the listeners below; RemoveCommentTask rebuilds all rows
				// after a removal, so these indexes keep matching commentMatchList.
				final int position = i;

				// click on like
				ivSmile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!new NetworkUtil()
								.isInternetConnected(NotActAllProfileQusActivity.this)) {
							new AlertUtils().showNetworkToast(NotActAllProfileQusActivity.this);
						} else {
							// Same optimistic toggle as the header smile, applied to this item,
							// with hasSmiled as a shared scratch copy. Removing from a count of 1
							// gives 0, which sets "(0)" and then hides the count view; adding
							// always shows it.
							hasSmiled = commentMatchList.get(position).item.hasSmiled;

							// calling smile_add api
							if (!hasSmiled) {
								commentMatchList.get(position).item
										.setHasSmiled(true);

								ivSmile.setImageResource(R.drawable.smile);

								new commentSmileTask().execute(
										Constants.SMILE_ADD,
										commentMatchList.get(position).item.id);

								commentMatchList
										.get(position).item
										.setSmileCount(commentMatchList
												.get(position).item
												.getSmileCount() + 1);

								// Change smile count
								int smilecount = commentMatchList
										.get(position).item.getSmileCount();

								txtSmilecount.setText("(" + smilecount + ")");
								txtSmilecount.setVisibility(View.VISIBLE);

							}
							// calling smile_remove api
							else {

								ivSmile.setImageResource(R.drawable.smile_gray);

								commentMatchList.get(position).item
										.setHasSmiled(false);

								new commentSmileTask().execute(
										Constants.SMILE_REMOVE,
										commentMatchList.get(position).item.id);

								commentMatchList
										.get(position).item
										.setSmileCount(commentMatchList
												.get(position).item
												.getSmileCount() - 1);

								// Change smile count
								int smilecount = commentMatchList
										.get(position).item.getSmileCount();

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

				// on clicking on Rating icon
				ivOnline.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The comment's bean travels with the response's bean, so
						// createQuestionBean runs first to refresh the latter.
						createQuestionBean();

						String userPhoto = "";
						try {
							if (commentMatchList.get(position).item.user != null)
								userPhoto = commentMatchList.get(position).item.user.photos.medium;
						} catch (Exception e) {
						}

						ContentSafetyResponseCommentBean contentSafetyResponseComment = null;
						try {
							// Built from this row's view texts and tags; position is sent as a
							// string, and onActivityResult reads a position extra from the result
							// as the row index. If building throws, the screen gets a null comment
							// bean.
							contentSafetyResponseComment = new ContentSafetyResponseCommentBean(
									"" + position, txtComment.getTag()
											.toString(), txtcmtUserName
											.getText().toString(), userImage
											.getTag().toString(), txtComment
											.getText().toString());
						} catch (Exception e) {
						}
						Intent intent = new Intent(NotActAllProfileQusActivity.this,
								ContentSafetyActivity.class);
						intent.putExtra(Constants.CONTENT_SAFETY_TYPE,
								Constants.CONTENT_SAFETY_QUESTION_COMMENT);
						intent.putExtra(Constants.CONTENT_SAFETY_QUESTION,
								contentSafetyBean);
						intent.putExtra(
								Constants.CONTENT_SAFETY_QUESTION_RESPONSE_COMMENT,
								contentSafetyResponseComment);
						startActivityForResult(intent,
								Constants.RESPONSE_CONTENT_RATING);

					}
				});

				// on remove comment button clicked
				ivRemove.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The response id is the object the comment belongs to; the clicked view
						// is passed so its parent row can be removed once the post returns.
						String obj_Id = profileList.get(0).item.response.id;

						RemoveCommentTask removeCommentTask = new RemoveCommentTask(
								v, obj_Id, commentMatchList.get(position).item.id, position);
						removeCommentTask.execute();
					}
				});

				SpannedView sp = new SpannedView(this, txtComment);
				sp.setClickableStringPrefix("@", getResources().getInteger(
						R.color.blue), SpannedView.MeOtherActivity);

				// Repeats createLayouts' URL span step for this row; if the SpannedView setup
				// afterwards throws, the comment text is emptied.
				try {
					if (commentMatchList.get(i).item.comment != null
							&& commentMatchList.get(i).item.comment
									.equals("") == false) {
						txtComment.setText(""
								+ commentMatchList.get(i).item.comment);

						try {
							SpannableString text = new SpannableString(
									txtComment.getText().toString());

							indexes = new ArrayList<IndexBean>();

							String givenStr = txtComment.getText().toString();

							indexes = StringUtils.findindexes(givenStr,
									StringUtils.getURLFromString(givenStr));

							PrintLog.debug("grace", ""
									+ StringUtils.getURLFromString(givenStr));

							for (int k = 0; k < indexes.size(); k++) {

								System.out.print("\nindexes are"
										+ indexes.get(k).getStart() + " "
										+ indexes.get(k).getEnd());

								text.setSpan(
										new ForegroundColorSpan(getResources()
												.getColor(R.color.blue)),
										indexes.get(k).getStart(), indexes
												.get(k).getEnd(), 0);

								text.setSpan(
										new MyClickableSpan(txtComment.getText()
												.toString().substring(
														indexes.get(k)
																.getStart(),
														indexes.get(k).getEnd())),
										indexes.get(k).getStart(), indexes
												.get(k).getEnd(), 0);

								txtComment.setMovementMethod(LinkMovementMethod
										.getInstance());

							}
							txtComment.setText(text, TextView.BufferType.SPANNABLE);
						}

						catch (Exception p) {
						}
						SpannedView sp1 = new SpannedView(this, txtComment);
						try {
							sp1.setClickableStringPrefix("@",
									getResources().getInteger(R.color.blue),
									SpannedView.MeOtherActivity);
						} catch (Exception e) {
							txtComment.setText("");
						}
					}
				} catch (Exception e) {
					txtComment.setText("");
				}
			} catch (Exception e) {
				PrintLog.debug("clist", "question excep" + e);
			}
		}
	}

	/*
	 * Used to create bean to send to contentRatingsActivity before sending the
	 * data create the bean
	 */
	private void createQuestionBean() {
		// Builds contentSafetyBean from the response and the header's user name. The image and gif
		// forms differ only in the slot that receives the attachment URL. A null type throws at
		// equalsIgnoreCase, and the catch builds the image-shaped bean with a null type.
		String imageUrl = "";
		// A missing attachment or user photo becomes an empty string so the bean can still be
		// built.
		try {
			imageUrl = profileList.get(0).item.response.attachments.photos
					.get(0).full;
		} catch (Exception e) {
			imageUrl = "";
		}

		String userImageUrl = "";
		try {
			userImageUrl = profileList.get(0).item.response.user.photos.medium;
		} catch (Exception e) {
			userImageUrl = "";

		}

		try {
			if (type.equalsIgnoreCase("image")) {
				contentSafetyBean = new ContentSafetyBean(
						"",
						type,
						txtUserName.getText().toString(),
						userImageUrl,
						"",
						""
								+ profileList
										.get(0).item.response.commentCount,
						"" + profileList.get(0).item.response.smileCount,
						profileList.get(0).item.response.rating,
						profileList.get(0).item.response.id, "", imageUrl, "",
						"", "", "", "", "", "", "", false, false);
			} else if (type.equalsIgnoreCase("gif")) {
				contentSafetyBean = new ContentSafetyBean(
						"",
						type,
						txtUserName.getText().toString(),
						userImageUrl,
						"",
						""
								+ profileList
										.get(0).item.response.commentCount,
						"" + profileList.get(0).item.response.smileCount,
						profileList.get(0).item.response.rating,
						profileList.get(0).item.response.id, "", "", imageUrl,
						"", "", "", "", "", "", "", false, false);
			}
		} catch (Exception e) {
			contentSafetyBean = new ContentSafetyBean("", type,
					txtUserName.getText().toString(), userImageUrl, "",
					""
							+ profileList.get(0).item.response.commentCount,
					"" + profileList.get(0).item.response.smileCount,
					profileList.get(0).item.response.rating,
					profileList.get(0).item.response.id, "", imageUrl, "", "",
					"", "", "", "", "", "", false, false);
		}

	}

	/**
	 * Sets header and body for content_reporting, report_offensive or profile_block, where the
	 * body names userID; any other type shows the dialog with the texts it last had. It closes
	 * after 5000 ms, like showPostDialog.
	 */
	private void showThanksDialog(String type, String userID) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		if (type.equalsIgnoreCase("content_reporting")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.report_dialog_body));
		}

		else if (type.equalsIgnoreCase("report_offensive")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.offensive_dialog_body));
		}

		// on block profile
		else if (type.equalsIgnoreCase("profile_block")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.prflblock_dialog_body, userID));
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

	/**
	 * Update listview row on update poll
	 * */
	public void updateCommentsListItem(int position, String contentrate) {
		// Applies a new rating to comment row position, in commentMatchList and on screen. It
		// reaches into the inflated row by index: the root's first child is cast to a LinearLayout
		// whose second child is the comment text, and the root's third child is the rating icon. A
		// mismatch or an out-of-range position is caught and only logged.
		try {

			// For a green viewer, red or black hides the text; for any other group only black
			// does. Hiding also overwrites the stored comment with the placeholder, so later row
			// rebuilds show the placeholder as well.
			commentMatchList.get(position).item.rating = contentrate;

			// Check for poll text
			if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
				if (!contentrate.equalsIgnoreCase("black")
						&& !contentrate.equalsIgnoreCase("red")) {
					((SSTextView) ((LinearLayout) ((RelativeLayout) commentingUserListView
							.getChildAt(position)).getChildAt(0)).getChildAt(1))
							.setText(commentMatchList.get(position).item.comment);
				} else {
					commentMatchList.get(position).item.comment = getResources()
							.getString(R.string.poll_black_txt);
					((SSTextView) ((LinearLayout) ((RelativeLayout) commentingUserListView
							.getChildAt(position)).getChildAt(0)).getChildAt(1))
							.setText(getResources().getString(
									R.string.poll_black_txt));
				}
			} else if (contentrate.equalsIgnoreCase("black")) {
				commentMatchList.get(position).item.comment = getResources()
						.getString(R.string.poll_black_txt);
				((SSTextView) ((LinearLayout) ((RelativeLayout) commentingUserListView
						.getChildAt(position)).getChildAt(0)).getChildAt(1))
						.setText(getResources().getString(
								R.string.poll_black_txt));
			} else {
				((SSTextView) ((LinearLayout) ((RelativeLayout) commentingUserListView
						.getChildAt(position)).getChildAt(0)).getChildAt(1))
						.setText(commentMatchList.get(position).item.comment);
			}

			// Only red and black recolor the icon here; a yellow or green result leaves the row's
			// icon unchanged.
			if (contentrate.equalsIgnoreCase("red")) {
				ImageView ivOnline = (ImageView) ((RelativeLayout) commentingUserListView
						.getChildAt(position)).getChildAt(2);
				ivOnline.setBackgroundResource(R.drawable.red_content_rate);
			} else if (contentrate.equalsIgnoreCase("black")) {
				ImageView ivOnline = (ImageView) ((RelativeLayout) commentingUserListView
						.getChildAt(position)).getChildAt(2);
				ivOnline.setBackgroundResource(R.drawable.black_content_rate);
			}

		}
		// Handling Exception
		catch (Exception e) {
			PrintLog.debug("qadapter", "Exception poll text:" + e);
		}
	}

	// api call for comments of particular response

	private class GetCommentsOfRespTask extends
			AsyncTask<String, Void, ArrayList<CommentsOfResponseParser.Match>> {
		/**
		 * Fetches one page of comments from the URL given to execute; isLoadMore decides whether
		 * the page replaces commentMatchList or is merged into it.
		 */
		boolean isLoadMore;
		String responseId;
		ArrayList<CommentsOfResponseParser.Match> tempArrayList;

		public GetCommentsOfRespTask(boolean isLoadMore, String responseId) {
			this.responseId = responseId;
			this.isLoadMore = isLoadMore;
			tempArrayList = new ArrayList<CommentsOfResponseParser.Match>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbarTop.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<CommentsOfResponseParser.Match> doInBackground(String... params) {
			// A null reply returns null, and onPostExecute then only hides the progress bar. A
			// parse failure is swallowed and returns the list as filled so far, which still
			// redraws the rows.
			String response = Get_HttpClient.getRequest(params[0]);
			if (response == null) {
				return null;
			}

			try {
				Gson gson = new Gson();
				commentsOfResponseParser = gson.fromJson(response,
						CommentsOfResponseParser.class);
				if (commentsOfResponseParser != null) {
					tempArrayList.addAll(commentsOfResponseParser.matches);
				}
				// next becomes loadMoreUrl; if the parser is null this line throws, and the catch
				// returns the empty list.
				loadMoreUrl = commentsOfResponseParser.next;
			} catch (Exception e) {

			}
			return tempArrayList;
		}

		/**
		 * progressbarTop is hidden before the result is checked, so the spinner clears even after
		 * a null reply.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ArrayList<CommentsOfResponseParser.Match> result) {
			super.onPostExecute(result);
			progressbarTop.setVisibility(View.GONE);

			try {
				if (result != null) { // On list loaded / received
					if (!isLoadMore) // Refresh list if it is first call to this
										// list
					{
						// A first fetch replaces the list with the page reversed: [1,2,3] from the
						// server is shown as [3,2,1].
						commentMatchList = new ArrayList<CommentsOfResponseParser.Match>();
						commentMatchList.clear();
						commentMatchList.addAll(result);

						// reverse the order
						Collections.reverse(commentMatchList);
					}
					// If load more clicked
					else {
						// Keeps the reversed order across pages: shown [3,2,1] is turned back into
						// [1,2,3], the next page [4,5] is appended, and the whole is reversed to
						// [5,4,3,2,1]. A load-more before any first fetch finds commentMatchList
						// null and ends in the catch below.
						Collections.reverse(commentMatchList);
						commentMatchList.addAll(result);
						Collections.reverse(commentMatchList);
					}

					try {
						// hasMore of the last parsed page decides whether the more control is
						// shown.
						if (commentsOfResponseParser.hasMore) {
							txtMore.setVisibility(View.VISIBLE);
						} else {
							txtMore.setVisibility(View.GONE);
						}
					} catch (Exception ex) {
						txtMore.setVisibility(View.GONE);
					}

					if (commentingUserListView.getVisibility() == View.GONE) {
						commentingUserListView.setVisibility(View.VISIBLE);
					}

					commentingUserListView.removeAllViews();

					// The loop acts only when the activity-level isfirst is true: its first pass
					// builds the rows and returns. Otherwise it does nothing, and the rows are
					// built after it.
					for (int i = 0; i < commentMatchList.size(); ++i) {

						if (isfirst) {
							if (commentMatchList.size() != 0) {
								if (profileList.get(0).item.comment.id
										.equals(commentMatchList.get(i).item.id)) {

									tempList.addAll(commentMatchList);

								}

							}
							commentingUserListView.setVisibility(View.VISIBLE);
							createcommentLayout();
							return;
						}

					}

					commentingUserListView.setVisibility(View.VISIBLE);

					createcommentLayout();

				}
			} catch (Exception e) {
				PrintLog.debug("clist", "question excep" + e);
			}
		}
	}

	// Clickable span that opens the linked URL in a browser
	class MyClickableSpan extends ClickableSpan {

		String clicked;

		public MyClickableSpan(String string) {
			this.clicked = string;
		}

		@Override
		public void onClick(View tv) {
			if (!clicked.startsWith("http") && !clicked.startsWith("https")) {
				clicked = "https://" + clicked;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clicked));
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(true);
		}
	}

	/**
	 * Posts comment_id, object_id and type=response to the comments_remove capability. A null
	 * reply becomes "" and leaves the screen unchanged; any non-empty reply, whatever it contains,
	 * removes the row and the list entry.
	 */
	private class RemoveCommentTask extends
			AsyncTask<String, Void, String> {

		String objId, commentId;
		int position;
		View view;

		public RemoveCommentTask(View viewClickRemove, String object_id,
				String comment_id, int i) {
			this.objId = object_id;
			this.commentId = comment_id;
			this.position = i;
			this.view = viewClickRemove;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("comment_id", commentId));
			valuePairs.add(new BasicNameValuePair("object_id", objId));
			valuePairs.add(new BasicNameValuePair("type", "response"));
			String response = HttpPostConnection.postRequest(
					Constants.LOGIN_PARSER.capabilities.comments_remove,
					valuePairs);
			if (response == null)
				return "";
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The row is removed by the clicked icon's parent, and the list entry by comment id
			// rather than by position.
			if (result != null && !result.equals("")) {
				try {

					PrintLog.debug("removecomment", "position" + position);
					// Drops the clicked icon's parent and its entry from the comment list, then
					// rebuilds the rows so each row's position matches the list again.
					commentingUserListView
							.removeView((View) view.getParent());
					for (int i = 0; i < commentMatchList.size(); i++) {
						if (commentId.equals(commentMatchList.get(i).item.id)) {
							commentMatchList.remove(i);
							break;
						}
					}
					createcommentLayout();
				} catch (Exception e) {
					PrintLog.debug("removecomment", "excep" + e);

				}
			}
		}
	}

	/**
	 * Posts the response id as response-id to the smile_add or smile_remove URL with the id
	 * appended. It returns "" for no reply, the reply when its status is "error", and null
	 * otherwise; onPostExecute does not use the value. An unknown action string returns null
	 * without a request.
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("response-id", params[1]));
			String response;

			if (params[0].equals(Constants.SMILE_ADD)) {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.smile_add
								+ params[1], valuePairs);
				if (response == null)
					return "";

				try {
					JSONObject ob = new JSONObject(response);
					if (ob.getString("status").equals("error")) {
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.smile_remove
								+ params[1], valuePairs);
				if (response == null)
					return "";

				try {
					JSONObject ob = new JSONObject(response);
					if (ob.getString("status").equals("error")) {
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
	 * Same flow as SmileTask for one comment: the comment id goes in object_id and is appended to
	 * the comments smile URLs.
	 */
	private class commentSmileTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("object_id", params[1]));
			String response;

			if (params[0].equals(Constants.SMILE_ADD)) {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.comments_smile_add
								+ params[1], valuePairs);
				if (response == null)
					return "";

				try {
					JSONObject ob = new JSONObject(response);
					if (ob.getString("status").equals("error")) {
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.comments_smile_remove
								+ params[1], valuePairs);
				if (response == null)
					return "";

				try {
					JSONObject ob = new JSONObject(response);
					if (ob.getString("status").equals("error")) {
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
	 * Loads the response shown on this screen
	 * */
	private class getTask extends AsyncTask<String, Void, String> {
		/**
		 * Fetches the response for res_id, replaces profileList with its matches and fills the
		 * header. Built with true, it then starts a first-page comment fetch for the current
		 * responseId. Any failure is swallowed after the progress bar is hidden, including a null
		 * reply, for which Gson returns null.
		 */
		boolean isfirst;

		public getTask(boolean isfirst) {
			this.isfirst = isfirst;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbarTop.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; parsing and view updates wait for onPostExecute.
			return Get_HttpClient
					.getRequest(Constants.LOGIN_PARSER.capabilities.responses_index
							+ res_id);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				progressbarTop.setVisibility(View.GONE);
				Gson gson = new Gson();
				smileProfilePictureParser = gson.fromJson(result,
						SmileProfilePictureParser.class);

				// Cleared before the add, so a parse without matches leaves profileList empty
				// until the next successful load.
				profileList.clear();
				profileList.addAll(smileProfilePictureParser.matches);

				setallvalues();

				if (isfirst) {
					String url = Constants.LOGIN_PARSER.capabilities.comments
							+ responseId + "/?type=response";
					// Passes false, so the fetched comments replace the current list.
					mytask = new GetCommentsOfRespTask(false, responseId);
					mytask.execute(url);

					// Resets only this task's own flag, not the activity's isfirst.
					isfirst = false;
				}

			} catch (Exception e) {

			}
		}
	}

}
