/*
 * Shows one profile comment passed in through the "itemBean" intent extra and lets the user reply
 * to it, with @-mention suggestions. onCreate sets up a custom action bar, then runs init (view
 * lookup), setupDefaults (fills the header, loads images, starts fetching mentionable users) and
 * setupEvents (listeners), in that order, because each later step uses fields set by the earlier
 * ones. IcebreakerSuggestionTask fills ulist, and the text watcher filters it into filterlist for
 * the suggestion list. Pressing Post runs AddCommentTask, which either finishes with RESULT_OK or
 * handles an error, including sending the user back to WelcomeActivity when the session is no
 * longer valid.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.TimeUtils;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import me.ixtevik.SpringDotMe.postquestion.UserListAdapter;
import me.ixtevik.SpringDotMe.postquestion.UserListParser;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.CustomRelativeLayout;
import me.ixtevik.SpringDotMe.views.SSEditText;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NotActAllProfileCmntActivity extends ActionBarActivity implements  OnItemClickListener {

	/**
	 * The SmileProfileItemBean read from the intent in setupDefaults; later code reads its
	 * match.item.response chain without null checks outside the try blocks.
	 */
	SmileProfileItemBean itemBean;
	private SSTextView txtUserName, txtCommentTime, txtReplies, txtSmiles, txtStatus, txtMoreLess, txtcommentTitle;
	private SSEditText eTxtTypeCmnt;
	private TextView btnPost;
	private RelativeLayout secLayout, editLayout;
	private ImageView ivUserImage, ivContent, imgBack;
	private ProgressBar pbarUser;
	private ProgressBar pBarContent;
	private ProgressBar progressBarTop;
	private RelativeLayout layoutCenter;
	private WebView wvContent;
	/**
	 * Set only to the session-expired string by AddCommentTask; a non-empty value is what triggers
	 * the logout path.
	 */
	private String alertResponse = "";
	/**
	 * url is the comments_add endpoint that Post sends the reply to; commentTitle is declared here
	 * but not assigned in this class.
	 */
	private String url, commentTitle;


	private UserPrefrence preference;

	/**
	 * Every user that can be mentioned, appended by IcebreakerSuggestionTask; empty until that
	 * request succeeds.
	 */
	private ArrayList<UserBean> ulist;
	private int userListSize;
	private Gson gson;
	private UserListAdapter adapter;
	/**
	 * The current suggestions, rebuilt on each filter; onItemClick indexes it by list position, so
	 * it must be the same list the adapter shows.
	 */
	private ArrayList<UserBean> filterlist;
	private ListView userListView;
	private Handler handler;
	private static String TAG = "AnswerResponse";
	ListView listview;
	String user;
	private RelativeLayout responselayout;
	CustomRelativeLayout questionLayout;
	private ScrollView scrollview;
	RelativeLayout layout_edit;

	/**
	 * The support action bar is set up first; setContentView comes after it so that init can then
	 * find the content views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#35AADC")));
		getSupportActionBar().setCustomView(R.layout.comment_top_layout);

		// The back arrow, top progress bar and title are looked up right after the custom action
		// bar view is set and before the content layout is inflated; the back arrow and title both
		// hide the keyboard and close the screen.
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HideKeypad();
				finish();
			}
		});

		progressBarTop = (ProgressBar) findViewById(R.id.progressBarTop);
		txtcommentTitle = (SSTextView) findViewById(R.id.txtcommentTitle);
		txtcommentTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HideKeypad();
				finish();
			}
		});

		setContentView(R.layout.feed_comment);

		init();

		setupDefaults();

		setupEvents();
	}

	/**
	 * Only looks up views and creates helpers; it must run after setContentView, or findViewById
	 * returns null for the content views.
	 */
	private void init() {
		preference = new UserPrefrence(getApplicationContext());
		secLayout = (RelativeLayout) findViewById(R.id.second_layout);
		editLayout = (RelativeLayout) findViewById(R.id.edit_layout);
		txtUserName = (SSTextView) findViewById(R.id.txtUserName);
		txtCommentTime = (SSTextView) findViewById(R.id.txtCommentTime);
		txtReplies = (SSTextView) findViewById(R.id.txtReplies);
		txtSmiles = (SSTextView) findViewById(R.id.txtSmiles);
		txtMoreLess = (SSTextView) findViewById(R.id.txtMoreLess);
		txtStatus = (SSTextView) findViewById(R.id.txtStatus);
		eTxtTypeCmnt = (SSEditText) findViewById(R.id.etxtTypeCmnt);
		ivUserImage = (ImageView) findViewById(R.id.ivUserImage);
		pbarUser = (ProgressBar) findViewById(R.id.pbarUser);
		btnPost = (TextView) findViewById(R.id.btnPost);
		handler = new Handler();
		ulist = new ArrayList<UserBean>();
		gson = new Gson();
		userListView = (ListView) findViewById(R.id.peopleList);

		layout_edit = (RelativeLayout) findViewById(R.id.layout_edit);
		ivContent = (ImageView) findViewById(R.id.ivContent);
		pBarContent = (ProgressBar) findViewById(R.id.pBarContent);
		layoutCenter = (RelativeLayout) findViewById(R.id.layoutCenter);
		wvContent = (WebView) findViewById(R.id.wvContent);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		responselayout = (RelativeLayout) findViewById(R.id.second_layout);
		questionLayout = (CustomRelativeLayout) findViewById(R.id.includeLayout);
	}

	/**
	 * Post starts disabled with the inactive background until the text watcher sees some text.
	 */
	private void setupDefaults() {
		eTxtTypeCmnt.setSingleLine(false);
		btnPost.setBackgroundDrawable(getResources().getDrawable(R.drawable.post_btn_inactive_response));
		btnPost.setEnabled(false);
		url = Constants.LOGIN_PARSER.capabilities.comments_add;
		secLayout.setVisibility(View.GONE);
		
		txtStatus.setVisibility(View.GONE);
		// The commented item arrives serialized in the "itemBean" extra; if it is missing, the
		// lines below throw.
		itemBean = (SmileProfileItemBean) getIntent().getSerializableExtra("itemBean");
		txtUserName.setText(itemBean.match.item.response.user != null ? itemBean.match.item.response.user.username
				: getResources().getString(R.string.anonymous));
		txtCommentTime.setText(TimeUtils.converToTime(itemBean.match.item.response.created));
		txtMoreLess.setVisibility(View.GONE);
		txtStatus.setText(itemBean.match.item.response.text);

		// English puts the possessive name before the profile word ("comment on X's profile");
		// other languages put the name last. If the user is null, the username lookup throws and
		// the catch writes the anonymous title in the same word order.
		try {
			if (preference.getLanguage().equals("en")) {
				user = itemBean.match.item.response.user.username + "'s";
				txtcommentTitle.setText(getResources().getString(R.string.comment_on) + " " + user + " "
						+ getResources().getString(R.string.profile));
			} else {
				user = itemBean.match.item.response.user.username;
				txtcommentTitle.setText(getResources().getString(R.string.comment_on) + " "
						+ getResources().getString(R.string.profile) + " " + user);
			}
		} catch (Exception e) {
			if (preference.getLanguage().equals("en")) {
				txtcommentTitle.setText(getResources().getString(R.string.comment_on) + " "
						+ getResources().getString(R.string.anonymous) + " "
						+ getResources().getString(R.string.profile));
			} else {
				txtcommentTitle.setText(getResources().getString(R.string.comment_on) + " "
						+ getResources().getString(R.string.profile) + " "
						+ getResources().getString(R.string.anonymous));
			}
		}

		// Scroll down towards the comment box once the layout has been measured
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				PrintLog.debug(TAG, "Post question srcoll view");

				// Waits 800 ms so both layouts have heights, then scrolls to their total minus 200
				// to leave some context above the comment box; for example 600 + 300 = 900 scrolls
				// to 700, while a total of 150 scrolls to 150 unchanged.
				int scrollTo = 0;
				scrollTo = questionLayout.getHeight() + responselayout.getHeight();
				if (scrollTo > 200) {
					scrollTo = scrollTo - 200;
				}
				PrintLog.debug(TAG, "height" + scrollTo);
				scrollview.scrollTo(0, scrollTo);
			}
		}, 800);

		txtReplies.setVisibility(View.GONE);
		txtSmiles.setVisibility(View.GONE);

		
		try {

			// The spinner shows until Picasso reports success or error; if the user or photos
			// chain throws, the catch shows the default photo instead.
			pbarUser.setVisibility(View.VISIBLE);
			Picasso.with(this)
            .load(itemBean.match.item.response.user.photos.medium)
            .error(R.drawable.default_userphoto)
            .into(ivUserImage, new com.squareup.picasso.Callback () {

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
			ivUserImage.setImageResource(R.drawable.default_userphoto);
		}
		// A null user overrides whatever was set above with the anonymous image.
		if (itemBean.match.item.response.user == null) {
			ivUserImage.setImageResource(R.drawable.user_anon);
		}
		
		wvContent.setVisibility(View.GONE);
		ivContent.setVisibility(View.GONE);
		layoutCenter.setVisibility(View.GONE);
		
		// Mention users are fetched in the background so suggestions can work as soon as the user
		// types '@'.
		new IcebreakerSuggestionTask().execute();

		// The two try blocks test the same first photo URL, so a still image goes to the ImageView
		// and a .gif goes to the WebView; with no attachment both throw and all content views stay
		// hidden.
		try {
			if (!itemBean.match.item.response.attachments.photos.get(0).medium.endsWith(".gif")) {
				Log.d("type", "image view comment");
				layoutCenter.setVisibility(View.VISIBLE);
				pBarContent.setVisibility(View.VISIBLE);
				ivContent.setVisibility(View.VISIBLE);
				// The still image is made a square the width of the screen.
				ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
				ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
				Picasso.with(NotActAllProfileCmntActivity.this)
		        .load(itemBean.match.item.response.attachments.photos.get(0).medium)
		        .error(R.drawable.default_userphoto)
		        .into(ivContent, new com.squareup.picasso.Callback () {

					@Override
					public void onError() {
						pBarContent.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess() {
						pBarContent.setVisibility(View.GONE);
					}
					
				});
			}
		
		} catch (Exception e) {
			pBarContent.setVisibility(View.GONE);
			ivContent.setVisibility(View.GONE);
			layoutCenter.setVisibility(View.GONE);
		}
		
		try {
			
			// Animated gifs are shown through the WebView
			if (itemBean.match.item.response.attachments.photos.get(0).medium.endsWith(".gif")) {
				Log.d("type", "gif image view comment");
				pBarContent.setVisibility(View.GONE);
				ivContent.setVisibility(View.GONE);
				layoutCenter.setVisibility(View.VISIBLE);
				wvContent.setVisibility(View.VISIBLE);
				
				// The URL is HTML-encoded before it goes into the src attribute, and the page
				// centres the image in a white table cell.
				String imgData  =  "<img src=\""+TextUtils.htmlEncode(itemBean.match.item.response.attachments.photos.get(0).medium)+"\"/> </td></tr></table></div></body></html>";
				
				String mimeType = "text/html";  
		        String encoding = "UTF-8";
		        
		        String html;

		        html= "<html><body bgcolor=\"#ffffff\"><div> <table width=\"100%\" height=\"25%\"><tr>\t<td align=\"center\" valign=\"middle\" bgcolor=\"#ffffff\">" +imgData;

		        // An empty base URL and history URL; the HTML is passed as UTF-8 text.
		        wvContent.loadDataWithBaseURL("", html, mimeType, encoding, "");	
			}
		} catch (Exception e) {
			wvContent.setVisibility(View.GONE);
			layoutCenter.setVisibility(View.GONE);
			
		}
		
	}

	/**
	 * Tapping the still image opens FullImageActivity with the first photo's full-size URL.
	 */
	private void setupEvents() {

		ivContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("tag", "image clicked");
				Intent intent = new Intent(NotActAllProfileCmntActivity.this, FullImageActivity.class);
				intent.putExtra("image_path", itemBean.match.item.response.attachments.photos.get(0).full);
				intent.putExtra("imageType", "image");
				startActivity(intent);

			}
		});

		// Touching the edit area focuses the comment box and asks for the soft keyboard; returning
		// false lets the touch continue to the views underneath.
		editLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Log.d("GG", "onTouch ");

				eTxtTypeCmnt.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(eTxtTypeCmnt, InputMethodManager.SHOW_IMPLICIT);

				eTxtTypeCmnt.setCursorVisible(true);
				eTxtTypeCmnt.setFocusable(true);
				eTxtTypeCmnt.setEnabled(true);

				return false;
			}
		});

		// The avatar and the username act the same: the signed-in user's own name (compared
		// ignoring case) opens MeUserActivity, and any other name opens MeOtherActivity on that
		// user's answer tab.
		ivUserImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemBean.match.item.response.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
					Intent intent = new Intent(NotActAllProfileCmntActivity.this, MeUserActivity.class);
					intent.putExtra("where", "main");
					startActivity(intent);

				} else {
					Intent intent = new Intent(NotActAllProfileCmntActivity.this, MeOtherActivity.class);
					intent.putExtra("username", itemBean.match.item.response.user.username);
					intent.putExtra("tabselected", "answer");
					startActivity(intent);
				}

			}
		});

		txtUserName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemBean.match.item.response.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
					Intent intent = new Intent(NotActAllProfileCmntActivity.this, MeUserActivity.class);
					intent.putExtra("where", "main");
					startActivity(intent);

				} else {
					Intent intent = new Intent(NotActAllProfileCmntActivity.this, MeOtherActivity.class);
					intent.putExtra("username", itemBean.match.item.response.user.username);
					intent.putExtra("tabselected", "answer");
					startActivity(intent);
				}

			}
		});

		eTxtTypeCmnt.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int cc, int after) {
			}

			// Post is enabled only while the box holds text; the check is on the raw text, so
			// spaces alone enable it, and the click handler rejects those after trimming.
			public void onTextChanged(CharSequence s, int start, int before, int cc) {
				if (!eTxtTypeCmnt.isEnabled()) {
					// This ensure to break the call back when edit text
					// disabled
					return;
				} else {
					if (!eTxtTypeCmnt.getText().toString().equals("")) {
						btnPost.setBackgroundDrawable(getResources().getDrawable(R.drawable.post_btn_active_response));
						btnPost.setEnabled(true);
					} else {
						btnPost.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.post_btn_inactive_response));
						btnPost.setEnabled(false);
					}

					// Records the start offset of the latest edit in the pos field.
					pos = start;
					// Show mention suggestions for the text after the last '@'
					if (eTxtTypeCmnt.getText().toString().contains("@")) {
						// Only the text after the last '@' is used as the filter, so in "hi @bo
						// @jo" the filter is "jo"; the list is hidden when nothing matches or no
						// '@' is present.
						int lastindex = eTxtTypeCmnt.getText().toString().lastIndexOf("@");
						filterf(eTxtTypeCmnt.getText().toString()
								.substring(lastindex + 1, eTxtTypeCmnt.getText().toString().length()));
						if (adapter.isEmpty()) {
							userListView.setVisibility(View.GONE);
						} else {
							userListView.setVisibility(View.VISIBLE);
						}

					} else {
						userListView.setVisibility(View.GONE);
					}
				}
			}
		});

		userListView.setOnItemClickListener(this);

		// Trimmed text is required, then a connectivity check, before the comment is sent;
		// otherwise an alert or a network toast is shown.
		btnPost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("venkat", "post");
				new KeyboardUtils().hideSoftKeyboard(NotActAllProfileCmntActivity.this, eTxtTypeCmnt);

				if (eTxtTypeCmnt.getText().toString().trim().length() > 0) {
					if (!new NetworkUtil().isInternetConnected(NotActAllProfileCmntActivity.this)) {
						new AlertUtils().showNetworkToast(NotActAllProfileCmntActivity.this);
					} else {
						new AddCommentTask().execute(url);
					}
				} else {
					new AlertUtils().showAlert(NotActAllProfileCmntActivity.this, "Please enter Comments");
				}

			}
		});

	}

	/**
	 * Also hides the top progress bar, which may still be showing if a task is running.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		progressBarTop.setVisibility(View.GONE);
	}

	/**
	 * Shows a message with a single OK button that closes the keyboard and the screen.
	 */
	private void showDialog(String error) {
		Log.d("tag", "error dialog");
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);

		alertDialog.setMessage(error);

		alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				HideKeypad();
				finish();
			}
		});

		alertDialog.show();
	}

	/**
	 * Returns RESULT_OK to the caller with an intent that carries no extras.
	 */
	private void commentAdded() {
		Intent intent = new Intent();

		setResult(RESULT_OK, intent);

		HideKeypad();
		finish();
	}

	/**
	 * Returns RESULT_OK with post_type "feedCommentPost" so the caller can tell what kind of post
	 * was made.
	 */
	private void commentAddedSuccessfully() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("post_type", "feedCommentPost");
		setResult(RESULT_OK, returnIntent);
		HideKeypad();
		finish();
		Log.d("tag", "commentAddedSuccessfully");

	}

	/**
	 * A new list is built on every call and a new adapter is attached, so the view always shows
	 * only the latest matches.
	 */
	void filterf(String text) {
		PrintLog.debug("aa", "" + text);
		filterlist = new ArrayList<UserBean>();
		filterlist.clear();
		for (int i = 0; i < ulist.size(); i++) {

			UserBean p = ulist.get(i);

			// Each name is compared in both lower and upper case with the typed text as it is; for
			// example "jo" matches "John" through its lower-case form.
			if (p.getName().toLowerCase(Locale.getDefault()).contains(text)
					|| p.getName().toUpperCase(Locale.getDefault()).contains(text)) {
				filterlist.add(p);

			}
		}
		adapter = new UserListAdapter(NotActAllProfileCmntActivity.this, filterlist, text);
		userListView.setAdapter(adapter);
	}

	/**
	 * Removes the partial name typed after the last '@' and appends the chosen name from
	 * filterlist at the tapped position, then moves the cursor to the end and hides the list.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		int lastindex = eTxtTypeCmnt.getText().toString().lastIndexOf("@");

		String repeatingString = eTxtTypeCmnt.getText().toString()
				.substring(lastindex + 1, eTxtTypeCmnt.getText().toString().length());
		// ntimes is how often the typed fragment occurs in the whole text, and it is passed as the
		// occurrence number to replace; for "hi @jo" the fragment "jo" occurs once, giving "hi @"
		// before the name is appended.
		int ntimes = StringUtils.countMatches(eTxtTypeCmnt.getText().toString(), repeatingString);

		// Replace the partially typed name with the selected user's name
		String str = StringUtils.replaceNthOcurrence(eTxtTypeCmnt.getText().toString(), repeatingString, "", ntimes);

		eTxtTypeCmnt.setText(str + filterlist.get(arg2).getName());

		eTxtTypeCmnt.setSelection(eTxtTypeCmnt.getText().length());
		userListView.setVisibility(View.GONE);

	}

	private void HideKeypad() {
		new KeyboardUtils().hideSoftKeyboard(NotActAllProfileCmntActivity.this, eTxtTypeCmnt);
	}

	/**
	 * Written by the text watcher; not read anywhere else in this class.
	 */
	int pos = 0;

	/**
	 * Sends the reply in the background and decides in onPostExecute between success, a toast, or
	 * logout.
	 */
	private class AddCommentTask extends AsyncTask<String, Void, String> {

		/**
		 * Stays empty unless the response was null or reported status "error"; onPostExecute
		 * treats an empty value as success.
		 */
		String error = "";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressBarTop.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {

			String result = "";

			// The form fields are the comment text, the id of the commented response, and the
			// fixed type "response".
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("comment", eTxtTypeCmnt.getText().toString()));
			valuePairs.add(new BasicNameValuePair("object_id", itemBean.match.item.response.id));
			valuePairs.add(new BasicNameValuePair("type", "response"));

			Log.d(TAG, "comment params[0]:---" + params[0]);

			result = HttpPostConnection.postRequest(params[0], valuePairs);

			Log.d(TAG, "Add commment response in Answer feed:---" + result);
			// A null response is replaced by a JSON error body, so onPostExecute can parse it and
			// show the generic message.
			if (result == null) {
				result = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
				error = result;
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);

					String status = jsonObject.getString("status");

					// Only a status of exactly "error" records the message; if the body is not
					// JSON, the exception is printed and error stays empty.
					if (status.equals("error")) {
						error = jsonObject.getString("error");
					}
				} catch (JSONException je) {
					je.printStackTrace();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				JSONObject jsonObject = new JSONObject(result);

				// With error empty the comment counts as posted; otherwise the status is checked
				// again before choosing a message.
				if (error != null && !error.equals("")) {
					if (jsonObject.getString("status").equalsIgnoreCase("error")) {

						// Messages containing "verified" are only shown as a toast.
						if (jsonObject.getString("error").toString().contains("verified")) {

	                        StringUtils.showCustomToast(NotActAllProfileCmntActivity.this, jsonObject.getString("error").toString());
							
						}else if (jsonObject.getString("status").equals("error")
								&& jsonObject.getString("error").startsWith("401")) {
							
							// An error starting with "401" is treated as an expired session.
							alertResponse = getResources().getString(R.string.sessionexpired);
						}
						
						else if (jsonObject.getString("status").equals("error")
								&& jsonObject.getString("error").contains("suspended") || jsonObject.getString(
										"error").contains("disabled")) {
							
							// Because && binds tighter than ||, any error containing "disabled"
							// reaches this branch even without the status test, and it is also
							// treated as an expired session.
							alertResponse = getResources().getString(R.string.sessionexpired);
						}
						
						
						else {
							StringUtils.showCustomToast(NotActAllProfileCmntActivity.this, jsonObject.getString("error").toString());
						}

						
						try {
                            // For an expired session the stored logged-in flag is cleared, and
                            // after 1000 ms a toast is shown, this screen and the main activity
                            // are finished, and WelcomeActivity is started.
                            if (!alertResponse.equalsIgnoreCase("")) {
                                        if (alertResponse.equalsIgnoreCase(getResources()
                                        		.getString(R.string.sessionexpired))) {
                                        	
                                    		new UserPrefrence(NotActAllProfileCmntActivity.this).setUserLoggedIn(false);
            								new Handler().postDelayed(new Runnable() {
            									
            									@Override
            									public void run() {
            										try {
                                                        StringUtils.showCustomToast(NotActAllProfileCmntActivity.this, ""+getResources()
                                                				.getString(R.string.sessionexpired));
                                                        finish();
                                                        Constants.mainActivity.finish();
                                						startActivity(new Intent(NotActAllProfileCmntActivity.this,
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
					// Reached when error is empty, which also covers a response body that parses
					// but has no error status.
					commentAddedSuccessfully();
				}

			} catch (JSONException je) {
				je.printStackTrace();
			}

			// Runs after any outcome, including a JSON parse failure, so the top spinner is always
			// hidden when the task ends.
			progressBarTop.setVisibility(View.GONE);
		}

	}

	/**
	 * Loads the list of users that can be mentioned from the get_users_to_mention capability URL.
	 */
	private class IcebreakerSuggestionTask extends AsyncTask<String, Void, String> {

		public IcebreakerSuggestionTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarTop.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {

			String result = "";

			result = Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.get_users_to_mention);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				progressBarTop.setVisibility(View.GONE);

				PrintLog.debug("test", result.toString());
				// Gson maps the body to UserListParser; a null or malformed body throws, the empty
				// catch swallows it, and ulist then stays empty, so no suggestions appear.
				UserListParser userListParser = gson.fromJson(result, UserListParser.class);
				userListSize = userListParser.matches.size();

				// Each match adds its profile and username to ulist; repeated runs would append
				// rather than replace.
				for (int i = 0; i < userListParser.matches.size(); i++)
					ulist.add(new UserBean(userListParser.matches.get(i).profile, userListParser.matches.get(i).username));

				// Attaches whatever adapter filterf last built, which is null if no filtering has
				// happened yet.
				userListView.setAdapter(adapter);

			} catch (Exception e) {

			}

		}
	}

}
