/*
 * Shows one user's profile response (name, photo, status text and an image or GIF) with a comment
 * box, and posts the typed comment to the server. onCreate builds the custom action bar, then
 * calls init, setupDefaults and setupEvents in that order. The order matters: init reads the
 * ProfileResponseBean extra and looks up the views, setupDefaults fills those views from the bean,
 * and setupEvents wires taps and typing to them. Typing enables the post button and, after an "@",
 * filters the user list into a suggestion list. The post button starts AddCommentTask, which posts
 * to the comments_add URL. On the result the screen either returns RESULT_OK and closes, shows the
 * server's error, or logs the user out when the session has expired.
 */
package me.ixtevik.SpringDotMe.meuserAnswers;

import android.content.Context;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.HttpPostConnection;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ProfileResponseBean;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import me.ixtevik.SpringDotMe.postquestion.UserListAdapter;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.CustomRelativeLayout;
import me.ixtevik.SpringDotMe.views.KeyBoardPopUp;
import me.ixtevik.SpringDotMe.views.SSEditText;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AnsProfilecommentActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {
	private ImageView imgBack, ivUserImage, ivOnline, ivContent;
	private SSEditText eTxtTypeCmnt;
	private TextView btnPost;
	private ListView userListView;
	private WebView wvContent;
	private RelativeLayout layoutCenter, secLayout, editLayout, layout_edit;
	private ProgressBar progressbar, progressbarTop, pbarUser, pBarContent;
	/**
	 * Endpoint for new comments, taken from the login capabilities in setupDefaults and passed to
	 * AddCommentTask.execute.
	 */
	private String url;
	private SSTextView txtUserName, txtCommentTime, txtReplies, txtSmiles, txtMoreLess, txtStatus;
	private ScrollView scrollview;
	private Handler handler;
	private SSTextView txtcommentTitle;
	private String commentTitle;
	
	private CustomRelativeLayout questionLayout;
	private UserListAdapter adapter;
	/**
	 * ulist is the full pool that filterf searches; filterlist is rebuilt on each filter and backs
	 * the adapter, so onItemClick indexes it with the clicked position.
	 */
	private ArrayList<UserBean> ulist, filterlist;
	
	private static String TAG = "AnswerResponse";
	private ProfileResponseBean profileResponseBean;
	/**
	 * Start offset of the latest text change, stored by the TextWatcher.
	 */
	int pos=0;
	/**
	 * width is the screen width less 28dp, in pixels, and density is the screen dpi; together they
	 * size the GIF.
	 */
	private int width, density;
	/**
	 * Chooses how the content is shown; it stays "image" unless the bean supplies a non-null type.
	 */
	private String responseType= "image";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#35AADC")));
		getSupportActionBar().setCustomView(R.layout.comment_top_layout);
		
		// The back image and the title come from the custom action-bar layout set above; tapping
		// either one just closes this screen.
		imgBack = (ImageView) findViewById(R.id.imgBack);
		progressbarTop = (ProgressBar) findViewById(R.id.progressBarTop);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		txtcommentTitle=(SSTextView) findViewById(R.id.txtcommentTitle);
		txtcommentTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The body layout holds every view that init looks up, so it must be set before init runs
		// or those lookups return null.
		setContentView(R.layout.feed_comment);
		
		init();

		setupDefaults();

		setupEvents();
	}

	private void init() {
		secLayout	= (RelativeLayout) findViewById(R.id.second_layout);
		editLayout	= (RelativeLayout) findViewById(R.id.edit_layout);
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
		progressbar = (ProgressBar)findViewById(R.id.progressBar);
		ulist = new ArrayList<UserBean>();
		userListView = (ListView) findViewById(R.id.peopleList);
		
		layout_edit = (RelativeLayout) findViewById(R.id.layout_edit);
		ivContent	= (ImageView) findViewById(R.id.ivContent);
		pBarContent	= (ProgressBar) findViewById(R.id.pBarContent);
		layoutCenter= (RelativeLayout) findViewById(R.id.layoutCenter);
		wvContent= (WebView) findViewById(R.id.wvContent);
		ivOnline= (ImageView) findViewById(R.id.ivOnline);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		questionLayout = (CustomRelativeLayout) findViewById(R.id.includeLayout);

		// A missing or mismatched extra leaves profileResponseBean null; the NullPointerException
		// in the next block is then swallowed and responseType keeps its "image" default.
		try {
			profileResponseBean = (ProfileResponseBean) getIntent().getSerializableExtra(Constants.CONTENT_SAFETY_QUESTION);
		} catch (Exception e) {
		}
		try {
			if (profileResponseBean.type != null) {
				responseType = profileResponseBean.type;
			}
		} catch (Exception e) {
		}
	}

	private void setupDefaults() {
		// Example: a 1080px-wide screen at 480 dpi, where 28dp is 84px, gives width 996.
		width	=	DimensionUtils.getScreenWidth(this)-DimensionUtils.getPixelFromDp(this, 28);
		density	= getResources().getDisplayMetrics().densityDpi;
		
		ivOnline.setVisibility(View.GONE);
		
		// The post button starts disabled; the TextWatcher in setupEvents enables it once the
		// field has text.
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_response);
		btnPost.setEnabled(false);
		
		url = Constants.LOGIN_PARSER.capabilities.comments_add;
		secLayout.setVisibility(View.GONE);
		txtCommentTime.setVisibility(View.GONE);
		txtMoreLess.setVisibility(View.GONE);
		txtReplies.setVisibility(View.GONE);
		txtSmiles.setVisibility(View.GONE);
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				KeyBoardPopUp.autopopup(AnsProfilecommentActivity.this, eTxtTypeCmnt);
			}
		}, 800);
		
		// scroll past the header so the comment field is in view
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The height is read inside the delayed runnable because a view reports 0 before
				// layout. Example: a 300px header scrolls to 250, a 40px one scrolls to 40, so at
				// most 50px of it stays in view.
				int height = questionLayout.getHeight();
				if(height > 50){
					height = height - 50;
				}
				scrollview.scrollTo(0, height);
			}
		}, 1000);
		
		// Without a bean, the name, title, photo and content keep their layout defaults.
		if(profileResponseBean!=null)
		{
			try {
				txtUserName.setText(profileResponseBean.username);
			} catch (Exception e) {
				txtUserName.setText(this.getResources().getString(R.string.anonymous));
			}
			txtStatus.setText(profileResponseBean.responsetext);
			
			try {
				commentTitle=this.getResources().getString(R.string.Comment_on)+" "+profileResponseBean.username+this.getResources().getString(R.string.profiles);
				
			} catch (Exception e) {
				commentTitle=this.getResources().getString(R.string.Comment_on)+" "+this.getResources().getString(R.string.anonymous)+this.getResources().getString(R.string.profiles);
			
			}
			
			txtcommentTitle.setText(commentTitle);
			
			try {
				pbarUser.setVisibility(View.VISIBLE);
				// The spinner is hidden whether the load succeeds or fails; on failure Picasso
				// shows the default photo instead.
				Picasso.with(AnsProfilecommentActivity.this).load(profileResponseBean.userimage).error(R.drawable.default_userphoto).into(ivUserImage,new Callback() {
					
					@Override
					public void onSuccess() {
						pbarUser.setVisibility(View.GONE);
					}
					
					@Override
					public void onError() {
						pbarUser.setVisibility(View.GONE);
					}
				});
				
			} catch (Exception e) {
				pbarUser.setVisibility(View.GONE);
				ivUserImage.setImageResource(R.drawable.default_userphoto);
			}
			
			// All three content views start hidden, so a type other than "image" or "gif" shows no
			// content at all.
			wvContent.setVisibility(View.GONE);
			ivContent.setVisibility(View.GONE);
			layoutCenter.setVisibility(View.GONE);
			
			if(responseType.equalsIgnoreCase("image"))
			{
				try {
					layoutCenter.setVisibility(View.VISIBLE);
					pBarContent.setVisibility(View.VISIBLE);
					ivContent.setVisibility(View.VISIBLE);
					// The image is drawn as a square as wide as the screen.
					ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
					ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
					Picasso.with(AnsProfilecommentActivity.this).load(profileResponseBean.responseimageURL).error(R.drawable.default_userphoto).into(ivContent, new Callback() {
						
						@Override
						public void onSuccess() {
							pBarContent.setVisibility(View.GONE);
						}
						
						@Override
						public void onError() {
							pBarContent.setVisibility(View.GONE);
						}
					});
					
				} catch (Exception e) {
					pBarContent.setVisibility(View.GONE);
					ivContent.setVisibility(View.GONE);
					layoutCenter.setVisibility(View.GONE);
				}
				
			}else if(responseType.equalsIgnoreCase("gif"))
			{
				try {
					pBarContent.setVisibility(View.GONE);
					ivContent.setVisibility(View.GONE);
					
					layoutCenter.setVisibility(View.VISIBLE);
					wvContent.setVisibility(View.VISIBLE);
					
					// The GIF is shown through an img tag in a WebView page rather than in the
					// ImageView.
					wvContent.getSettings().setJavaScriptEnabled(true);
					String data="";
					int temp_w;
					// high density screens show the gif at a third of the width
					if(density == DisplayMetrics.DENSITY_XXHIGH) {
						// Example: with width 996, an XXHIGH screen gets an image 332px wide, and
						// any other density gets 498px.
						temp_w = (width/3);
					}
					else {
						temp_w = (width/2);  
					}
					
					// htmlEncode escapes quotes and ampersands in the URL so it stays inside the
					// src attribute.
					data = "<body><center><img width=\""+temp_w+"\" src=\""+TextUtils.htmlEncode(profileResponseBean.responseGIFImageURL)+"\" /></center></body></html>";
					wvContent.clearView();
					wvContent.loadData(data, "text/html", null);
				} catch (Exception e) {
					wvContent.setVisibility(View.GONE);
					layoutCenter.setVisibility(View.GONE);
				}
				
			}
			
			
		}
	}

	private void setupEvents() {

		// The tap opens the full-size image URL, which is a different field from the one shown
		// here.
		ivContent.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.d("tag", "image clicked");
				Intent intent = new Intent(AnsProfilecommentActivity.this, FullImageActivity.class);
				intent.putExtra("image_path", profileResponseBean.responseFullImageUrl);
				intent.putExtra("imageType","image");
				startActivity(intent);
			}
		});

		editLayout.setOnTouchListener(new View.OnTouchListener() {

			// Returning false lets the touch carry on to the views underneath after the field is
			// focused and the keyboard is requested.
			public boolean onTouch(View v, MotionEvent event) {
				eTxtTypeCmnt.requestFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(eTxtTypeCmnt, InputMethodManager.SHOW_IMPLICIT);
				eTxtTypeCmnt.setCursorVisible(true);
				eTxtTypeCmnt.setFocusable(true);
				eTxtTypeCmnt.setEnabled(true);

				return false;
			}
		});
		
		ivUserImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The name is compared case-insensitively with the logged-in user's name, so
				// tapping your own photo opens your own profile screen rather than the other-user
				// screen.
				if(profileResponseBean.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
				{
					//the response belongs to the logged-in user
					Intent intent=new Intent(AnsProfilecommentActivity.this, MeUserActivity.class);
					intent.putExtra("where", "main");
					startActivity(intent);
				}else
				{
					//the response belongs to some other user
					Intent intent=new Intent(AnsProfilecommentActivity.this, MeOtherActivity.class);
					intent.putExtra("username", profileResponseBean.username);
					intent.putExtra("tabselected", "answer");
					startActivity(intent);
				}
			}
		});
		
		// Routes the tap the same way as a tap on the photo.
		txtUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(profileResponseBean.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
				{
					//the response belongs to the logged-in user
					Intent intent=new Intent(AnsProfilecommentActivity.this, MeUserActivity.class);
					intent.putExtra("where", "main");
					startActivity(intent);
				}else
				{
					//the response belongs to some other user
					Intent intent=new Intent(AnsProfilecommentActivity.this, MeOtherActivity.class);
					intent.putExtra("username", profileResponseBean.username);
					intent.putExtra("tabselected", "answer");
					startActivity(intent);
				}
			}
		});

		eTxtTypeCmnt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Whitespace-only text still enables the button; the trim check in the
					// button's click handler catches that case.
					if(eTxtTypeCmnt.isEnabled()) {
						if(eTxtTypeCmnt.getText().toString().equals("")) {
							
							btnPost.setBackgroundResource(R.drawable.post_btn_inactive_response);
							btnPost.setEnabled(false);
						}
						else {
							
							btnPost.setBackgroundResource(R.drawable.post_btn_active_response);
							btnPost.setEnabled(true);
						}
						pos=start;
						
						// suggest users matching the text after the last "@"
						if(eTxtTypeCmnt.getText().toString().contains("@")) {
							int lastindex = eTxtTypeCmnt.getText().toString().lastIndexOf("@");
							// Example: with "hi @jo" the fragment is "jo". With text ending in "@"
							// the fragment is "", which every name contains, so all users are
							// listed. filterf always sets adapter, so the isEmpty check below
							// always has an adapter to test.
							filterf(eTxtTypeCmnt.getText().toString().substring(lastindex + 1, eTxtTypeCmnt.getText().toString().length()));
							if(adapter.isEmpty()) {
								userListView.setVisibility(View.GONE);
							}
							else {
								userListView.setVisibility(View.VISIBLE);
							}
						}
						else {
							userListView.setVisibility(View.GONE);
						}
					}
				}


			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}


			public void afterTextChanged(Editable s) {
				
			}
		});

		userListView.setOnItemClickListener(this);
				
		btnPost.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				KeyBoardPopUp.hideKeypad(AnsProfilecommentActivity.this, eTxtTypeCmnt);
				// The checks run in order: non-blank text first, then connectivity, and only then
				// is the request sent.
				if(eTxtTypeCmnt.getText().toString().trim().length()>0) {
					if(!new NetworkUtil().isInternetConnected(AnsProfilecommentActivity.this)) {
						new AlertUtils().showNetworkToast(AnsProfilecommentActivity.this);
					} else {
						new AddCommentTask().execute(url);
					}
				} else {
					new AlertUtils().showAlert(AnsProfilecommentActivity.this, "Please enter Comments");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressbar.setVisibility(View.GONE);
	}

	/**
	 * Posts the comment off the main thread. doInBackground works out the error text, and
	 * onPostExecute turns it into a toast, a logout or a successful close.
	 */
	private class AddCommentTask extends AsyncTask<String, Void, String> {
		/**
		 * Stays empty on success; otherwise it holds the server's error message, and onPostExecute
		 * branches on it.
		 */
		String error = "";
		/**
		 * Set to the session-expired text when the user must be logged out.
		 */
		private String alertResponse = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progressbarTop.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

			valuePairs.add(new BasicNameValuePair("comment",
					eTxtTypeCmnt.getText().toString()));

			// The comment is attached to this response by its id, with type "response".
			valuePairs.add(new BasicNameValuePair("object_id", profileResponseBean.responseId));
			valuePairs.add(new BasicNameValuePair("type", "response"));

			Log.d(TAG,"comment params[0]:---"+params[0]);
			
			String response = HttpPostConnection.postRequest(
					params[0], valuePairs);

			Log.d(TAG, "Add commment response in Answer feed:---" + response);

			if (response == null) {
				// A null reply is replaced by an error JSON of the same shape, so onPostExecute
				// can parse it and show the message.
				response = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
				error = "An error occurred. Please try again later.";
			} else {
				// If the reply is not JSON, error stays empty and the parse in onPostExecute
				// throws, so a generic error toast is shown and the progress bar is hidden.
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("error")) {
						error = jsonObject.getString("error");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return response;
		
			
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				// An empty error means the status was not "error", and that counts as success.
				if(error != null && !error.equals("")) {
					
					if (jsonObject.getString("status").equalsIgnoreCase(
							"error")) {
						// Messages that mention verification are shown as they are, with no
						// logout.
						if(jsonObject.getString("error").toString().contains("verified")){
							StringUtils.showCustomToast(AnsProfilecommentActivity.this,
									jsonObject.getString("error").toString());
						}
						else if (jsonObject.getString("status").equals("error")
								&& jsonObject.getString(
										"error").startsWith("401")) {
							// An error starting with "401" marks the session as expired.
							alertResponse = getResources().getString(
									R.string.sessionexpired);
						}else if (jsonObject.getString("status")
								.equals("error")
								&& jsonObject.getString(
										"error")
										.contains(
												"suspended")
												|| jsonObject.getString(
														"error")
														.contains("disabled")) {
							
							// Suspended or disabled accounts are also treated as an expired
							// session.
							alertResponse = getResources().getString(
									R.string.sessionexpired);
						} else {
							StringUtils.showCustomToast(AnsProfilecommentActivity.this,
									jsonObject.getString("error").toString());			
						}
						try {
							// log the user out and go back to the welcome screen
							if (!alertResponse.equalsIgnoreCase("")
									&& alertResponse
									.equalsIgnoreCase(getResources().getString(
											R.string.sessionexpired))) {
								new UserPrefrence(AnsProfilecommentActivity.this)
								.setUserLoggedIn(false);

								// The logged-in flag is cleared at once. After one second the user
								// sees the notice, this screen and the main activity close, and
								// the welcome screen opens.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										try {
											StringUtils.showCustomToast(
													AnsProfilecommentActivity.this,
													""
															+ getResources()
															.getString(
																	R.string.sessionexpired));
											
											AnsProfilecommentActivity.this.finish();
											Constants.mainActivity.finish();

											Intent myIntent = new Intent(
													AnsProfilecommentActivity.this,
													WelcomeActivity.class);
											startActivity(myIntent);
										} catch (Exception e) {
										}
									}
								}, 1000);
							}
						} catch (Exception e) {
						}
					}
				}else{
					// comment added successfully
					commentAddedSuccessfully();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				StringUtils.showCustomToast(AnsProfilecommentActivity.this,
						"An error occurred. Please try again later.");
			}
			// Runs after every branch, because parse failures are caught just above.
			progressbarTop.setVisibility(View.GONE);

		}
	}
	
	private void commentAddedSuccessfully() {
		// The caller receives RESULT_OK with post_type "feedCommentPost" in onActivityResult, and
		// this screen closes.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("post_type", "feedCommentPost");
		setResult(RESULT_OK, returnIntent);
		finish();
		Log.d("tag", "commentAddedSuccessfully");
	}
	
	void filterf(String text) {
		PrintLog.debug("aa", ""+text);
		filterlist = new ArrayList<UserBean>();
		filterlist.clear();
		for(int i = 0; i < ulist.size(); i++) {
			UserBean p = ulist.get(i);
			// The typed text is matched as-is against the name in lower case and in upper case.
			// Example: "John" matches "jo" and "JO" but not "Jo".
			if(p.getName().toLowerCase(Locale.getDefault()).contains(text) ||
					p.getName().toUpperCase(Locale.getDefault()).contains(text)) {
				filterlist.add(p);
			}
		}

		// A new adapter is built on every call, and the search text is passed along with the list.
		adapter = new UserListAdapter(AnsProfilecommentActivity.this, filterlist, text);
		userListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// replace the typed text after the last "@" with the chosen user name
		int lastindex = eTxtTypeCmnt.getText().toString().lastIndexOf("@");
		String repeatingString = eTxtTypeCmnt.getText().toString().substring(lastindex + 1, eTxtTypeCmnt.getText().toString().length());
		// Example: "hi @jo" gives the fragment "jo", which occurs once, so ntimes is 1. The chosen
		// name is appended to the result and the cursor is moved to the end.
		int ntimes = StringUtils.countMatches(eTxtTypeCmnt.getText().toString(), repeatingString);
		String str = StringUtils.replaceNthOcurrence(eTxtTypeCmnt.getText().toString(), repeatingString, "", ntimes);
		// arg2 indexes filterlist because the adapter was built from that list.
		eTxtTypeCmnt.setText(str + filterlist.get(arg2).getName());
		eTxtTypeCmnt.setSelection(eTxtTypeCmnt.getText().length());
		userListView.setVisibility(View.GONE);
	}
	

}
