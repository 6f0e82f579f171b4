/*
 * Shows the signed-in user's own profile screen: a header with photo, cover, name, an
 * age/gender/location line and bio, a horizontal strip of six tabs, and a content area that holds
 * one tab fragment at a time. onCreate binds views in init, fills the header from the stored login
 * data in setupDefaults and attaches listeners in setupEvents. After a short delay it measures the
 * header and opens the starting tab chosen by the "where" extra. GetUserInformation fetches fresh
 * profile data and overwrites the header and tab counters, while SmileTask posts smile toggles.
 * Tab fragments call back through passDataToActivity, show, hide, translateY and setRefreshing,
 * and a local broadcast can switch to the followers tab while the screen is resumed.
 */
package me.ixtevik.SpringDotMe.meuser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.finish.FinishActivities;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.imagequery.SpringmeImageQuery;
import me.ixtevik.SpringDotMe.loginandregister.LoginParser;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meuserAnswers.MeuserAnswerFragment;
import me.ixtevik.SpringDotMe.meuserFollowers.MeuserFollowersFragment;
import me.ixtevik.SpringDotMe.meuserFollowing.MeuserFollowingFragment;
import me.ixtevik.SpringDotMe.meuserGallery.MeuserGalleryFragment;
import me.ixtevik.SpringDotMe.meuserQuestions.MeUserQuestionsFragment;
import me.ixtevik.SpringDotMe.postMeQuestion.PostMeQuestionActivity;
import me.ixtevik.SpringDotMe.preference.PushNotificationPrefrence;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MeUserActivity extends FragmentActivity implements ActivityCommunicator{

	private String TAG = "MeUSerActivity";
	private TextView txtHeaderContent, txtDialogContent;
	public ImageView imgBack;
	private SSTextView txtTitle, txtUserName, txtGender, txtLocation, txtBio, txtMore;
	private LinearLayout melayoutAbout, melayoutQuestion,
			melayoutAnswers, melayoutGallery, melayoutFollowing, melayoutFollowers, meLayoutHScontainer;
	
	/**
	 * Tab labels in strip order. Each click handler stores one of these in currentSelectedMenu and
	 * passes its position plus one to autoScroll, so About is autoScroll(1) and Following is
	 * autoScroll(6).
	 */
	public String[] menuList = {"About", "Questions", "Answers", "Gallery",
		"Followers", "Following"};
	/**
	 * Label of the tab whose fragment is showing. Each tab click compares against it, so tapping
	 * the tab that is already open does not rebuild its fragment.
	 */
	public String currentSelectedMenu=menuList[0];
	private HorizontalScrollView meHorizontalScrollView;
	private Dialog postDialog;
	private ImageButton imgSmiley, imgMail, imgCamera;
	private ImageView imgUserphoto, imgCover;
	private TextView imgShare;
	/**
	 * hasSmiled mirrors userInformationParser.hasSmiled when the smiley is tapped; moreClicked
	 * tells whether the bio is currently expanded, and the More/Less handlers flip it.
	 */
	private boolean hasSmiled, moreClicked;
	private UserPrefrence userPreference;
	private UserInformationParser userInformationParser;
	private TextView meAboutCounter , meFollowingsCounter , meFollowerCounter , meQuestionsCounter , meAnswersCounter , meGalleryCounter;
	private RelativeLayout meotherLayout; 
	private SwipeRefreshLayout swypeLayout;
	private ProgressBar pbarUser, pbarCover, progressBarTop;
	public FrameLayout layoutPeopleBio;
	/**
	 * Header height captured once in onCreate's delayed runnable; hide() slides the header up by
	 * exactly this amount.
	 */
	private int mTranslateHeaderHeight;
	/**
	 * Value of the "where" extra; only "push" and "main" open a starting tab.
	 */
	private String fromWhere;
	/**
	 * The tab fragment most recently created here, used to route results and header resets to the
	 * right tab type.
	 */
	Fragment fragment;
	private PushNotificationPrefrence pushPreference;
	public Handler handler;

	/**
	 * Runs for every returning activity. A successful question post shows the thanks dialog, and
	 * an ask-group result makes an open Followers or Following tab reload its data. Whatever the
	 * codes, the login flag is then re-read, and if the user is no longer logged in the screen is
	 * replaced by WelcomeActivity.
	 */
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
			if(requestcode==Constants.POST_ASKME_QUESTION && resultcode==Activity.RESULT_OK){
				showPostDialog();
			}
			if(resultcode == Constants.RESULT_CODE_ASK_GROUP){
				Log.d("tag", "RESULT_CODE_ASK_GROUP");
				if(fragment instanceof MeuserFollowersFragment){
					Log.d("tag", "MeuserFollowersFragment  result");
					((MeuserFollowersFragment) fragment).setData();
				}
				if(fragment instanceof MeuserFollowingFragment){
					Log.d("tag", "MeuserFollowingFragment  result");
					((MeuserFollowingFragment) fragment).setData();
				}
			}
			Log.d("tag", "Meuser onActivity Result ");
			UserPrefrence userPrefrence=new UserPrefrence(getApplicationContext());
			if (!userPrefrence.getUserLoggedIn()) {
				Log.d("tag", "onActivityResult logout");
				startActivity(new Intent(MeUserActivity.this,WelcomeActivity.class));
				finish();
			}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meuser_main_layout);
		pushPreference= new PushNotificationPrefrence(MeUserActivity.this);
		handler = new Handler();
		// The launching intent must carry extras; getExtras() returns null without them and the
		// dereference fails.
		fromWhere=getIntent().getExtras().getString("where");
		PrintLog.debug("MeUser ", "fromWhere "+fromWhere);
		init();
		setupDefaults();		
		setupEvents();
		
		// Delayed by 100 ms so the header has normally been laid out and getHeight() returns its
		// real size rather than zero. The value is also published in Constants for other code to
		// read.
		new Handler().postDelayed(new Runnable() {
		@Override
		public void run() {	

			Constants.ME_TRANSLATE_HEADER_HEIGHT=mTranslateHeaderHeight= findViewById(R.id.meuserlayoutHeader).getHeight();
			// Opening from a push notification goes straight to Followers and sets the follower
			// flag in the push preference to true.
			if(fromWhere.equalsIgnoreCase("push")){
				PrintLog.debug("MeUser ", "fromWhere push ");
				pushPreference.IsInMeFollower(true);
				currentSelectedMenu=menuList[4];	
				autoScroll(5);
				fragment = new MeuserFollowersFragment();
				txtTitle.setText(getResources().getString(R.string.my_followers));
				getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
				
			}else if (fromWhere.equalsIgnoreCase("main")) {
				PrintLog.debug("MeUser ", "fromWhere main ");
				pushPreference.IsInMeFollower(false);
		        if (savedInstanceState == null) {
					txtTitle.setText(getResources().getString(R.string.about_me));
					fragment = new MeUserAboutFragment();
			        getSupportFragmentManager().beginTransaction().add(R.id.contentFragment, fragment).commit();
				}
		        handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						autoScroll(1);										
					}
				}, 100);
			}

		}

		}, 100);
		
	}
	
	/**
	 * Unregisters the follower-update receiver, so the broadcast can switch tabs only between
	 * onResume and onPause.
	 */
	@Override 
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager locationBroadcastManager = LocalBroadcastManager.getInstance(this);
		locationBroadcastManager.unregisterReceiver(notificationUpdateIdentifier);
	}
	/**
	 * Receives Constants.ACTION_UPDATE_MEFOLLOWER on the local broadcast manager and switches to
	 * the Followers tab.
	 */
	private BroadcastReceiver notificationUpdateIdentifier = new BroadcastReceiver() { 
		
		@Override public void onReceive(Context context, Intent intent) { updateNotification();
		
		} };
		/**
		 * Registers the receiver on each resume, pairing with the unregister in onPause.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			// Set again here, as a profile opened on top and then closed clears the field in its
			// onDestroy.
			Constants.meUserActivity = this;
			LocalBroadcastManager locationBroadcastManager = LocalBroadcastManager.getInstance(this);
			IntentFilter channelIdUpdateFilter = new IntentFilter(); channelIdUpdateFilter.addAction(Constants.ACTION_UPDATE_MEFOLLOWER);
			locationBroadcastManager.registerReceiver(notificationUpdateIdentifier, channelIdUpdateFilter); 
	}
		/**
		 * Does the same switch to Followers as the push start path: sets the follower flag,
		 * highlights tab 5 and replaces the content fragment, even when Followers is already open.
		 */
		private void updateNotification() {
			PrintLog.debug("MeUser ", "updateNotification ");
			pushPreference.IsInMeFollower(true);
			currentSelectedMenu=menuList[4];	
			autoScroll(5);
			fragment = new MeuserFollowersFragment();
			txtTitle.setText(getResources().getString(R.string.my_followers));
			getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
			
		}
		/**
		 * Clears the static reference only if it still points here, so a newer instance that set
		 * itself is left alone.
		 */
		@Override
		protected void onDestroy() {
			if (Constants.meUserActivity == this)
				Constants.meUserActivity = null;
			super.onDestroy();
		}
		/**
		 * Binds views and builds the thanks dialog. Must run before setupDefaults and setupEvents,
		 * which use these fields. The top progress bar starts visible until a fragment reports
		 * loading done through passDataToActivity.
		 */
		private void init() {
			txtTitle = (SSTextView) findViewById(R.id.txtTitle);
			imgBack = (ImageView) findViewById(R.id.imgBack);
			
			progressBarTop=((ProgressBar)findViewById(R.id.progressBarTop));
			progressBarTop.setVisibility(View.VISIBLE);
			Constants.meUserActivity = this;
			meHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mehorizontalScrollView);
			
			meLayoutHScontainer = (LinearLayout) findViewById(R.id.meLayoutHScontainer);
			melayoutAbout = (LinearLayout) findViewById(R.id.melayoutAbout);
			melayoutQuestion = (LinearLayout) findViewById(R.id.melayoutQuestions);
			melayoutAnswers = (LinearLayout) findViewById(R.id.melayoutAnswers);
			melayoutGallery = (LinearLayout) findViewById(R.id.melayoutGallery);
			melayoutFollowing = (LinearLayout) findViewById(R.id.melayoutFollowing);
			melayoutFollowers = (LinearLayout) findViewById(R.id.melayoutFollowers);
			
			txtUserName = (SSTextView) findViewById(R.id.txt_people_name);
			txtGender = (SSTextView) findViewById(R.id.txt_people_agegender);
			txtLocation = (SSTextView) findViewById(R.id.txt_people_location);
			txtBio = (SSTextView) findViewById(R.id.txt_people_bio);
			
			imgUserphoto = (ImageView) findViewById(R.id.img_user_photo);
			pbarUser = (ProgressBar) findViewById(R.id.user_photo_progress_bar);
			imgCover = (ImageView) findViewById(R.id.img_background_cover);
			pbarCover = (ProgressBar) findViewById(R.id.background_cover_progress_bar);
			txtTitle = (SSTextView) findViewById(R.id.txtTitle);
			userPreference = new UserPrefrence(MeUserActivity.this);
			
			
			// The dialog is created with no title, and its content layout is set below; the header
			// and content text views are looked up only after that call.
			postDialog = new Dialog(MeUserActivity.this);
			postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			imgShare = (TextView) postDialog.findViewById(R.id.btnShare);
			layoutPeopleBio = (FrameLayout) findViewById(R.id.layout_people_bio);

			postDialog.setContentView(R.layout.thanksdialog2);		
			txtHeaderContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogHeader);
			txtDialogContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogContent);
			txtMore = (SSTextView) findViewById(R.id.txt_more);	
			
			txtMore = (SSTextView) findViewById(R.id.txt_more);		
			
			imgSmiley = (ImageButton) findViewById(R.id.img_smiley);
			imgMail = (ImageButton) findViewById(R.id.img_mail);
			imgCamera = (ImageButton) findViewById(R.id.img_camera);
			
			meAboutCounter = (TextView) findViewById(R.id.meAboutCounter);
			meAnswersCounter = (TextView) findViewById(R.id.meAnswersCounter);
			meQuestionsCounter = (TextView) findViewById(R.id.meQuestionsCounter);
			meFollowingsCounter = (TextView) findViewById(R.id.meFollowingCounter);
			meFollowerCounter = (TextView) findViewById(R.id.meFollowersCounter);
			meGalleryCounter = (TextView) findViewById(R.id.meGalleryCounter);
			
			meotherLayout=(RelativeLayout) findViewById(R.id.meotherLayout);
			
			// Pull-to-refresh only clears the spinner straight away; the refresh gesture does not
			// reload anything here.
			swypeLayout=(SwipeRefreshLayout) findViewById(R.id.swypeLayout);			
			swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2, R.color.swype_3, R.color.swype_4);
			swypeLayout.setRefreshing(false);			
			swypeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					swypeLayout.setRefreshing(false);				
				}
			});
		}

		/**
		 * Fills the header from the stored login data before any network call. If the login flag
		 * is unset, the flag is set and the "response" extra from the launching intent is saved as
		 * the login string. The stored string is then parsed into Constants.LOGIN_PARSER, and
		 * later code in this method and in setupEvents reads that object.
		 */
		private void setupDefaults() {
			meotherLayout.requestTransparentRegion(meotherLayout);
			if(Constants.LOGIN_PARSER != null)
			Constants.LOGIN_PARSER.user_info.bio = "";

			moreClicked = false;
			
			UserPrefrence userPrefrence=new UserPrefrence(getApplicationContext());
			
			if (userPrefrence.getUserLoggedIn()) {
				PrintLog.debug(TAG, "SetupDefaults: user already logged in");
				Crashlytics.log(TAG+"SetupDefaults: user already logged in");
			}else {
				PrintLog.debug(TAG, "SetupDefaults: user logged in now.");
				Crashlytics.log(TAG+"SetupDefaults: user logged in now.");		
				userPrefrence.setUserLoggedIn(true);
				userPrefrence.setLoinParserString(getIntent().getStringExtra("response"));
			}
			
			txtTitle.setText(getResources().getString(
					R.string.about_me));

			try {
				Gson gson = new Gson();
				// A parse failure is only logged; Constants.LOGIN_PARSER then keeps its earlier
				// value, which may be null.
				Constants.LOGIN_PARSER=gson. fromJson(userPrefrence.getLoginParserString().toString(), LoginParser.class);
				PrintLog.debug(TAG, "Parser success");
				Crashlytics.log(TAG+"Parser success");
				
			} catch (Exception e) {
				PrintLog.debug(TAG, "Parser failed: "+e);
				Crashlytics.log(TAG+"Parser failed: "+e);
			}
			FinishActivities.clearAllActivities();

			DisplayMetrics outMetrics = new DisplayMetrics();
			((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(outMetrics);

			// Screen width in pixels is published for use elsewhere.
			Constants.SCREENWIDTH = outMetrics.widthPixels;

		StringUtils.setDim(postDialog);


			// Failures such as missing user info are swallowed so the rest of the header can still
			// be filled.
			try {
				txtGender.setVisibility(View.GONE);
				txtUserName.setText(Constants.LOGIN_PARSER.user_info.username);
				txtLocation.setText(Constants.LOGIN_PARSER.user_info.location);
			} catch (Exception e) {
			}			


			// Shows the spinner until Picasso reports success or error; an exception while
			// building the request falls back to the default photo.
			try {
				pbarUser.setVisibility(View.VISIBLE);
				Picasso.with(this)
						.load(Constants.LOGIN_PARSER.user_info.photos.medium)
						.error(R.drawable.default_userphoto)
						.into(imgUserphoto, new com.squareup.picasso.Callback() {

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
				imgUserphoto.setImageResource(R.drawable.default_userphoto);
			}
			// Builds the "age gender" prefix: a nonzero age becomes its whole part and a space,
			// then "M" or "F" for male/female in any case; other gender strings add nothing.
			// Example: age 25.0 and "Male" give "25 M".
			String loc = "";
			if (!String.valueOf(Constants.LOGIN_PARSER.user_info.age).equals(null))
				loc += (Constants.LOGIN_PARSER.user_info.age == 0.0) ? ("")
						: ((int) 	Constants.LOGIN_PARSER.user_info.age) + " ";

			if (Constants.LOGIN_PARSER.user_info.gender != null
					&& !"null".equals(Constants.LOGIN_PARSER.user_info.gender) && !"".equals(Constants.LOGIN_PARSER.user_info.gender)) {
				if (Constants.LOGIN_PARSER.user_info.gender.equalsIgnoreCase("male")) {
					loc += "M";
				} else if (Constants.LOGIN_PARSER.user_info.gender.equalsIgnoreCase("female")) {
					loc += "F";
				}
			}

			// Joins prefix and location with ", ". Example: "25 M" and "Oslo" give "25 M, Oslo";
			// an empty prefix gives just "Oslo"; a null, empty or "null" location shows only the
			// prefix.
			try {
				if (Constants.LOGIN_PARSER.user_info.location != null
						&& !"null".equals(Constants.LOGIN_PARSER.user_info.location)  && !"".equals(Constants.LOGIN_PARSER.user_info.location)) {
					if (loc.equals(""))
						txtLocation.setText(""+Constants.LOGIN_PARSER.user_info.location);
					else
						txtLocation.setText(loc + ", " +  Constants.LOGIN_PARSER.user_info.location);
				} else
					txtLocation.setText(loc);
			} catch (Exception e) {
				txtLocation.setText(loc);
			}

			try {
				pbarCover.setVisibility(View.VISIBLE);
				Picasso.with(this)
						.load(Constants.LOGIN_PARSER.user_info.cover.medium)
						.error(R.drawable.default_cover_image_background)
						.into(imgCover, new com.squareup.picasso.Callback() {

							@Override
							public void onSuccess() {
								pbarCover.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								pbarCover.setVisibility(View.GONE);
							}
						});
			} catch (Exception e) {
				pbarCover.setVisibility(View.GONE);
				imgCover
						.setImageResource(R.drawable.default_cover_image_background);
			}
			// Without a connection only a toast is shown and the header keeps the cached login
			// data; otherwise fresh data is fetched in the background.
			NetworkUtil networkUtil = new NetworkUtil();
			if (!networkUtil.isInternetConnected(MeUserActivity.this)) {
				AlertUtils alertUtils = new AlertUtils();
				alertUtils.showNetworkToast(MeUserActivity.this);
			} else {
				new GetUserInformation().execute();
			}

		}

		/**
		 * Attaches all click listeners and sets up the bio text from the cached login data. Runs
		 * after setupDefaults, which must have loaded Constants.LOGIN_PARSER.
		 */
		private void setupEvents() {

			imgBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Tapping the title also closes the screen, like the back arrow.
			txtTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			imgMail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MeUserActivity.this,PostMeQuestionActivity.class);
					// The result comes back to onActivityResult, which shows the thanks dialog on
					// RESULT_OK.
					startActivityForResult(intent, Constants.POST_ASKME_QUESTION);

				}
			});

			// Camera jumps to Gallery, replacing the fragment even when Gallery is already open.
			imgCamera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentSelectedMenu=menuList[3];					
					autoScroll(4);
					fragment = new MeuserGalleryFragment();
					txtTitle.setText(getResources().getString(R.string.my_gallery));
					getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
				}
			});

			// Toggles the smile on the viewed profile. The icon and the parser's flag change at
			// once and the request is sent after. Until GetUserInformation has filled
			// userInformationParser, the dereference throws and the catch makes the tap do
			// nothing.
			imgSmiley.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NetworkUtil networkUtil = new NetworkUtil();
					if (!networkUtil.isInternetConnected(MeUserActivity.this)) {
						AlertUtils alertUtils = new AlertUtils();
						alertUtils.showNetworkToast(MeUserActivity.this);
					} else {
						try {
							hasSmiled=userInformationParser.hasSmiled;
							if (!hasSmiled) {
								userInformationParser.setHasSmiled(true);
								imgSmiley.setImageResource(R.drawable.smile);
								new SmileTask().execute(Constants.SMILE_ADD,
										userInformationParser.username);
							} else {
								imgSmiley.setImageResource(R.drawable.smiley);
								userInformationParser.setHasSmiled(false);
								new SmileTask().execute(Constants.SMILE_REMOVE,
										userInformationParser.username);
							}
						} catch (Exception e) {
						}
					}
				}
			});
			// Bios of 100 characters or more are cut to their first 99 characters plus "..." and
			// More is shown. Example: a 150-character bio shows characters 0 to 98 and "...".
			// Shorter bios have line breaks removed and are shown whole, with More hidden.
			if (Constants.LOGIN_PARSER.user_info.bio != null && !Constants.LOGIN_PARSER.user_info.bio.equals("")) {
				layoutPeopleBio.setVisibility(View.VISIBLE);
				if (Constants.LOGIN_PARSER.user_info.bio.length() >= 100) {

					txtMore.setVisibility(View.VISIBLE);
					txtBio.setText(Constants.LOGIN_PARSER.user_info.bio
							.substring(0,99) + "...");
					txtMore.setText(getResources().getString(R.string.more));
				} else {
					try {
						String str = Constants.LOGIN_PARSER.user_info.bio
								.replaceAll("\n", "").replaceAll("\r", "");						
						if (str.length() > 99) {
							txtBio.setText(Constants.LOGIN_PARSER.user_info.bio
									.replaceAll("\n", "").replaceAll("\r", "")															
	                                .substring(0,99)+"...");
						}else{
							txtBio.setText(Constants.LOGIN_PARSER.user_info.bio
									.replaceAll("\n", "").replaceAll("\r", "")							
		                                .substring(0, str.length()));
						}
						
						txtMore.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
				// More/Less toggle for the cached bio. Expanding leaves the full original bio
				// shown and the label set to "less". Collapsing re-truncates to 99 characters plus
				// "..." only when the bio without line breaks is longer than 100; otherwise the
				// text stays as is, and the label returns to "more".
				txtMore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try			{
							if (!moreClicked) {
								String str = Constants.LOGIN_PARSER.user_info.bio
										.replaceAll("\n", "").replaceAll("\r", "");
								if (str.length() > 99) {
									txtBio.setText(Constants.LOGIN_PARSER.user_info.bio
											.replaceAll("\n", "").replaceAll("\r", "")										
			                                .substring(0, 99) + "...");
								} else {
									txtBio.setText(Constants.LOGIN_PARSER.user_info.bio
											.replaceAll("\n", "")										
			                                .replaceAll("\r", "")
			                                .substring(0, str.length() -1) + "...");
								}
								txtBio.setText(Constants.LOGIN_PARSER.user_info.bio);
								txtMore.setText(getResources().getString(R.string.less));
								Log.d("ven", "More clicked");
								moreClicked = true;
							} else {
								try {
									String str = Constants.LOGIN_PARSER.user_info.bio
											.replaceAll("\n", "").replaceAll("\r", "");
									if (str.length() > 100)
										txtBio.setText(Constants.LOGIN_PARSER.user_info.bio.substring(0, 99)+ "...");
									
									txtMore.setText(getResources().getString(R.string.more));
									Log.d("ven", "Less clicked");
									moreClicked = false;
								} catch (Exception e) {
								}
							}
						}
						catch(Exception ex)
						{
							
						}
					}
				});

			} else {
				// With no bio, the section stays visible and shows the hint text.
				layoutPeopleBio.setVisibility(View.VISIBLE);
				txtBio.setText(getResources().getString(R.string.bio_hint));
			}
			

			// Each tab listener follows the same order: mark the current menu, highlight the tab
			// with autoScroll, replace the content fragment, then reset the header if it is
			// scrolled up. The top progress bar is shown until the new fragment reports back. Only
			// the Followers tab sets the follower flag to true; the others set it to false.
			melayoutAbout.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View v) {	
					if(!currentSelectedMenu.equals(menuList[0])){
						meotherLayout.requestTransparentRegion(meotherLayout);
						progressBarTop.setVisibility(View.VISIBLE);
						pushPreference.IsInMeFollower(false);
						Log.d("meuser", "about clicked");
						currentSelectedMenu= menuList[0];
						autoScroll(1);
						fragment = new MeUserAboutFragment();
						txtTitle.setText(getResources().getString(R.string.about_me));
						getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
						resetTranslateAnimation();					
					}

				}
			});

			melayoutQuestion.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View v) {	
					if(!currentSelectedMenu.equals(menuList[1])){
						meotherLayout.requestTransparentRegion(meotherLayout);
						pushPreference.IsInMeFollower(false);
						progressBarTop.setVisibility(View.VISIBLE);
						currentSelectedMenu= menuList[1];
						autoScroll(2);
						fragment = new MeUserQuestionsFragment();
						txtTitle.setText(getResources().getString(R.string.my_questions));
						getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
						resetTranslateAnimation();
					}

				}
			});

			melayoutAnswers.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View v) {
					if(!currentSelectedMenu.equals(menuList[2])){
						meotherLayout.requestTransparentRegion(meotherLayout);
						pushPreference.IsInMeFollower(false);
						progressBarTop.setVisibility(View.VISIBLE);
						currentSelectedMenu= menuList[2];
						autoScroll(3);
						fragment = new MeuserAnswerFragment();
						txtTitle.setText(getResources().getString(R.string.my_answers));
						getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
						resetTranslateAnimation();
						}
				}
			});

			melayoutGallery.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View v) {
					if(!currentSelectedMenu.equals(menuList[3])){
						meotherLayout.requestTransparentRegion(meotherLayout);
						pushPreference.IsInMeFollower(false);
						progressBarTop.setVisibility(View.VISIBLE);
						currentSelectedMenu= menuList[3];
						autoScroll(4);
						fragment = new MeuserGalleryFragment();
						txtTitle.setText(getResources().getString(R.string.my_gallery));
						getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
						resetTranslateAnimation();					
					}

				}
			});	

			melayoutFollowers.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View v) {
					if(!currentSelectedMenu.equals(menuList[4])){
						meotherLayout.requestTransparentRegion(meotherLayout);
						pushPreference.IsInMeFollower(true);
						progressBarTop.setVisibility(View.VISIBLE);
						currentSelectedMenu= menuList[4];
						autoScroll(5);
						fragment = new MeuserFollowersFragment();
						txtTitle.setText(getResources().getString(R.string.my_followers));
						getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
						resetTranslateAnimation();
					}
				}
			});

			melayoutFollowing.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View v) {
					if(!currentSelectedMenu.equals(menuList[5])){
						meotherLayout.requestTransparentRegion(meotherLayout);
						pushPreference.IsInMeFollower(false);
						progressBarTop.setVisibility(View.VISIBLE);
						currentSelectedMenu= menuList[5];
						autoScroll(6);
						 fragment = new MeuserFollowingFragment();
							txtTitle.setText(getResources().getString(R.string.my_following));
							getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
							resetTranslateAnimation();

						}
				}
			});
		}

		/**
		 * Scrolls the tab strip so the chosen tab (1-based) sits near the middle and recolours
		 * every tab's icon, giving the chosen one a different tint. Example: screen 1080 px, tab
		 * width 200 px, so 5 tabs fit; a tab whose left edge is at 600 gives a scroll to 600 - 500
		 * + 100 = 200. If the tab's width is still 0, the division throws, the count stays 0 and
		 * the scroll goes to left + width/2.
		 */
		private void autoScroll(int index){

			DisplayMetrics metrics = this.getApplicationContext().getResources()
					.getDisplayMetrics();
			int widthScreen = metrics.widthPixels;

			int widthChild = meLayoutHScontainer.getChildAt(index - 1).getWidth();
			int nbChildInScreen = 0;
			try {
				nbChildInScreen = widthScreen / widthChild;
			} catch (Exception e) {
			}

			int positionLeftChild = meLayoutHScontainer.getChildAt(index - 1).getLeft();		

			meHorizontalScrollView.smoothScrollTo(positionLeftChild
					- (nbChildInScreen * widthChild / 2) + widthChild / 2,0);

			// Each strip child must be a FrameLayout whose first child is a LinearLayout holding a
			// TextView at position 0 and an ImageView at position 1; any other shape makes these
			// casts fail.
			for (int i = 1; i <= meLayoutHScontainer.getChildCount(); i++) {
				((TextView) (((LinearLayout) ((FrameLayout) meLayoutHScontainer
						.getChildAt(i - 1)).getChildAt(0)).getChildAt(0)))
						.setTextColor(Color.parseColor("#000000"));
				((ImageView) (((LinearLayout) ((FrameLayout) meLayoutHScontainer
						.getChildAt(i - 1)).getChildAt(0)).getChildAt(1)))
						.setColorFilter(Color.parseColor("#AFC9E4"));
				if (i == index) {
					((TextView) (((LinearLayout) ((FrameLayout) meLayoutHScontainer
							.getChildAt(i - 1)).getChildAt(0)).getChildAt(0)))
							.setTextColor(Color.parseColor("#000000"));
					((ImageView) (((LinearLayout) ((FrameLayout) meLayoutHScontainer
							.getChildAt(i - 1)).getChildAt(0)).getChildAt(1)))
							.setColorFilter(Color.parseColor("#35AADC"));

				}
			}
		}
		/**
		 * Shows the thanks message on a transparent, cancelable dialog and dismisses it after 5
		 * seconds if the user has not already closed it.
		 */
		private void showPostDialog() {
			postDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			txtDialogContent.setText(getResources().getString(
					R.string.posted_thanks_msg));
			postDialog.setCancelable(true);
			postDialog.setCanceledOnTouchOutside(true);
			postDialog.show();

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					postDialog.dismiss();
				}
			}, 5000L);
		}
		
		/**
		 * Callback from tab fragments: true means their loading finished, so the top progress bar
		 * is hidden; false shows it again.
		 */
		@Override
		public void passDataToActivity(boolean state) {
			PrintLog.debug("progress", "state:--"+state);
			
			if (state) {
				progressBarTop.setVisibility(View.GONE);
			}else {
				progressBarTop.setVisibility(View.VISIBLE);
			}			
		}

		/*
		 * To show the meuser header
		 */
		@SuppressLint("NewApi")
		public void show() {
			findViewById(R.id.meuserlayoutHeader).animate()
					.translationY(0)
					.setInterpolator(new DecelerateInterpolator()).start();
		}

		/*
		 * To hide the meuser header
		 */
		@SuppressLint("NewApi")
		public void hide() {
			findViewById(R.id.meuserlayoutHeader).animate()
					.translationY(-mTranslateHeaderHeight)
					.setInterpolator(new AccelerateInterpolator()).start();
		}

		/*
		 * To translate the meuser header
		 */
		@SuppressLint("NewApi")
		public void translateY(int translationY) {
			// The argument is negated, so a positive value moves the header up by that many
			// pixels.
			findViewById(R.id.meuserlayoutHeader).setTranslationY(-translationY);
		}

		/*
		 * To making swype to refresh active or disabled
		 */
		public void setRefreshing(boolean isRefreshing) {
			swypeLayout.setRefreshing(isRefreshing);
		}
		/*
		 * Lets the current fragment reset the header translation when the header is moved up
		 */
		@SuppressLint("NewApi")
		private void resetTranslateAnimation() {
			// Acts only when the header has been moved up (negative translation), and asks the
			// current fragment type to restore it. Other fragment types, or a null fragment, are
			// left unchanged.
			if (findViewById(R.id.meuserlayoutHeader).getTranslationY() < 0) {
				if (fragment != null) {
					if (fragment instanceof MeUserAboutFragment)
						((MeUserAboutFragment) fragment).resetTranslateAnimation();
					else if (fragment instanceof MeUserQuestionsFragment)
						((MeUserQuestionsFragment) fragment).resetTranslateAnimation();
					else if (fragment instanceof MeuserAnswerFragment)
						((MeuserAnswerFragment) fragment).resetTranslateAnimation();
					else if (fragment instanceof MeuserGalleryFragment)
						((MeuserGalleryFragment) fragment).resetTranslateAnimation();
					else if (fragment instanceof MeuserFollowersFragment)
						((MeuserFollowersFragment) fragment).resetTranslateAnimation();
					else if (fragment instanceof MeuserFollowingFragment)
						((MeuserFollowingFragment) fragment).resetTranslateAnimation();
				}
			}
		}
	/**
	 * Fetches the profile from the get_user_info URL with the username appended, then refreshes
	 * the header, counters, bio and smiley from it.
	 */
	private class GetUserInformation extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			String response = Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.get_user_info
					+ Constants.LOGIN_PARSER.user_info.username);
			Log.d("tag", "User Information response:--" + response);
			// A null response is replaced by an error JSON. A status of "error" returns before
			// parsing, so userInformationParser keeps its previous value, which is null on the
			// first load. A body that is not JSON still goes on to the Gson attempt.
			if (response == null) {
				response = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
			} else {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					if (status.equals("error")) {
						return response;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					Gson gson = new Gson();
					// Assigned on the background thread and read afterwards by onPostExecute and
					// the smiley and More click handlers on the UI thread.
					userInformationParser = gson.fromJson(response, UserInformationParser.class);

				} catch (Exception e) {

					Log.d("tag", "parser exception:--" + e);
				}
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("about", "onPostExecute");
			try {
				// Tab counters appear only for counts above zero; the About counter is always
				// hidden. Example: followersCount 0 hides the Followers badge, 12 shows "12".
				if (userInformationParser!=null) {
					meotherLayout.requestTransparentRegion(meotherLayout);
					meAboutCounter.setVisibility(View.GONE);
					if (userInformationParser.followersCount>0) {
						meFollowerCounter.setVisibility(View.VISIBLE);
						Log.d("count", "followersCount" + userInformationParser.followersCount);
						meFollowerCounter.setText(""+userInformationParser.followersCount);
					}else {
						meFollowerCounter.setVisibility(View.GONE);
					}					
					if (userInformationParser.followingsCount>0) {
						meFollowingsCounter.setVisibility(View.VISIBLE);
						Log.d("count", "followingsCount" + userInformationParser.followingsCount);
						meFollowingsCounter.setText(""+userInformationParser.followingsCount);
					}else {
						meFollowingsCounter.setVisibility(View.GONE);
					}
					if (userInformationParser.askedCount>0) {
						meQuestionsCounter.setVisibility(View.VISIBLE);
						meQuestionsCounter.setText(""+userInformationParser.askedCount);
					}else {
						meQuestionsCounter.setVisibility(View.GONE);
					}
					if (userInformationParser.answeredCount>0) {
						meAnswersCounter.setVisibility(View.VISIBLE);
						meAnswersCounter.setText(""+userInformationParser.answeredCount);
					}else {
						meAnswersCounter.setVisibility(View.GONE);
					}
					if (userInformationParser.galleryCount>0) {
						meGalleryCounter.setVisibility(View.VISIBLE);
						meGalleryCounter.setText(""+userInformationParser.galleryCount);
					}else {
						meGalleryCounter.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				Log.d("about", "Exception" + e);
			}
			// The fresh name and location first replace the cached ones; the location line is
			// rebuilt with the age/gender prefix further down. When userInformationParser is null
			// each block throws and its catch applies the fallback.
			try {
				txtUserName.setText(userInformationParser.username);
				txtLocation.setText(userInformationParser.location);
			} catch (Exception e) {
			}

			try {
				pbarUser.setVisibility(View.VISIBLE);
				Picasso.with(MeUserActivity.this)
						.load(userInformationParser.photos.medium)
						.error(R.drawable.default_userphoto)
						.into(imgUserphoto, new com.squareup.picasso.Callback() {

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
				imgUserphoto.setImageResource(R.drawable.default_userphoto);
			}

			pbarCover.setVisibility(View.VISIBLE);
			try {
				// The cover is reloaded through SpringmeImageQuery using the small cover size,
				// while setupDefaults used the medium one.
				SpringmeImageQuery.loadImage(MeUserActivity.this,
						imgCover, pbarCover, userInformationParser.cover.small,0);

			} catch (Exception e) {
				pbarCover.setVisibility(View.GONE);
				imgCover
						.setImageResource(R.drawable.default_cover_image_background);
			}

			// Same "age gender, location" format as in setupDefaults, this time from the fetched
			// data.
			String loc = "";
			try {
				if (!String.valueOf(userInformationParser.age).equals(null))
					loc += (userInformationParser.age == 0.0) ? ("") : (int) userInformationParser.age + " ";
			} catch (Exception e) {
			}

			try {
				if (userInformationParser.gender != null
						&& !"null".equals(userInformationParser.gender)  && !"".equals(userInformationParser.gender)) {
					if (userInformationParser.gender.equalsIgnoreCase("male")) {
						loc += "M";
					} else if (userInformationParser.gender
							.equalsIgnoreCase("female")) {
						loc += "F";
					}
				}
			} catch (Exception e) {
			}

			try {
				if (userInformationParser.location != null
						&& !"null".equals(userInformationParser.location)  && !"".equals(userInformationParser.location)) {
					if (loc.equals(""))
						txtLocation.setText(""+userInformationParser.location);
					else
						txtLocation.setText(loc + ", "
								+ userInformationParser.location);
				} else
					txtLocation.setText(loc);
			} catch (Exception e) {
				txtLocation.setText(loc);
			}


			// A null bio, or any failure here, shows the hint text. Bios of 100 characters or more
			// show 99 characters plus "..." with More visible. A bio that is empty after removing
			// line breaks leaves the text as set by setupEvents.
			try {
				if (userInformationParser.bio != null) {
					layoutPeopleBio.setVisibility(View.VISIBLE);

					if (userInformationParser.bio.length() >= 100) {
						txtMore.setVisibility(View.VISIBLE);
						txtBio.setText(userInformationParser.bio.substring(0,
								99) + "...");
						txtMore.setText(getResources().getString(R.string.more));
					} else {
						try {
							String str = userInformationParser.bio
									.replaceAll("\n", "").replaceAll("\r", "");
							if (str.equalsIgnoreCase("")) {

							} else {
								if (str.length() > 99) {									
									txtBio.setText(userInformationParser.bio
											.replaceAll("\n", "")
											.replaceAll("\r", "")
	                                		.substring(0, 98) + "...");
								}else{
									txtBio.setText(userInformationParser.bio
											.replaceAll("\n", "")
											.replaceAll("\r", "")
	                                		.substring(0, str.length()));
								}
								txtMore.setVisibility(View.GONE);
							}
						} catch (Exception e) {
						}
					}
					// Replaces the More listener from setupEvents. For bios of 100 characters or
					// more it toggles between the full text and the 99-character cut; for shorter
					// bios it shows the full text and hides More; for an empty bio it shows the
					// hint.
					txtMore.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (userInformationParser.bio != null
									&& !userInformationParser.bio.equals("")) {
								layoutPeopleBio.setVisibility(View.VISIBLE);
								if (userInformationParser.bio.length() >= 100) {
									if (!moreClicked) {
										moreClicked = true;
										txtBio.setText(userInformationParser.bio);

											txtMore.setText(getResources().getString(R.string.less));
											PrintLog.debug("meother", "less clicked"+moreClicked);

										
									} else if (moreClicked) {
										PrintLog.debug("meother", "less clicked"+moreClicked);
										moreClicked = false;
										txtMore.setText(getResources().getString(R.string.more));
										txtBio.setText(userInformationParser.bio
												.substring(0, 99) + "...");
									}
								} else {
									txtBio.setText(userInformationParser.bio);
									txtMore.setVisibility(View.INVISIBLE);
								}
							} else {
								txtBio.setText(getResources().getString(
										R.string.bio_hint));
								layoutPeopleBio.setVisibility(View.VISIBLE);
							}
						}
					});
				} else {
					layoutPeopleBio.setVisibility(View.VISIBLE);
					txtBio.setText(getResources().getString(R.string.bio_hint));
				}
			} catch (Exception e) {
				layoutPeopleBio.setVisibility(View.VISIBLE);
				txtBio.setText(getResources().getString(R.string.bio_hint));
			}


			// Sets the smiley icon from whether the viewer has smiled; missing data falls back to
			// the not-smiled icon.
			try {
				if (userInformationParser.hasSmiled) {
					imgSmiley.setImageResource(R.drawable.smile);
				}
				else
					imgSmiley.setImageResource(R.drawable.smiley);
			} catch (Exception e) {
				imgSmiley.setImageResource(R.drawable.smiley);
			}
		}
	}
	/**
	 * Sends a smile add or remove request. params[0] is Constants.SMILE_ADD or
	 * Constants.SMILE_REMOVE, and params[1] is the username, which is appended to the endpoint URL
	 * and also posted as the "username" form field.
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			Log.d(TAG, "param[0]:--" + params[0]);
			Log.d(TAG, "param[1]:--" + params[1]);
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>(2);
			valuePairs.add(new BasicNameValuePair("username", params[1]));
			
			
			// Any other action value sends nothing and returns null.
			if (params[0].equals(Constants.SMILE_ADD)) {
				String response;
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.profile_smile_add
						+ params[1], valuePairs);
				Log.d(TAG, "Smile response:---" + response);
				if (response == null)
					return null;
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					// Only an error response is returned; success and unreadable replies return
					// null. onPostExecute ignores the result either way, so the optimistic icon
					// change from the click is never reverted.
					if (status.equals("error")) {
						return response;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				String response;
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.profile_smile_remove
						+ params[1], valuePairs);
				Log.d(TAG, "Smile response:---" + response);
				if (response == null)
					return null;
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					if (status.equals("error")) {
						return response;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
}
