/*
 * Runs the welcome screen: a tutorial pager that advances itself, links to sign-in and sign-up,
 * and registration through Facebook, Twitter, Google+ or VK. The Facebook, Twitter and Google+
 * connectors report back through onComplete, and VK reports through onActivityResult with request
 * code 179. Each path stores the profile or code in a field and then starts LoginTask. LoginTask
 * posts the credentials off the UI thread and routes the JSON reply: an "error" key shows an
 * alert, an already registered user goes to MainActivity, and a new user goes to SuggestActivity.
 * The activity adds itself to FinishActivities.finishCallbacks in init and removes itself in
 * onDestroy.
 */
package me.ixtevik.SpringDotMe.loginandregister;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.PrintLog;
import com.common.finish.FinishActivities;
import com.common.finish.FinishCallback;
import com.common.http.HttpPostConnection;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.feedopinion.OpinionParser;
import me.ixtevik.SpringDotMe.loginandregister.circlepage.CirclePageIndicator;
import me.ixtevik.SpringDotMe.loginandregister.circlepage.PagerAdapter;
import me.ixtevik.SpringDotMe.loginandregister.circlepage.TutorialItem;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.Profile.NetworkType;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.facebook.FacebookWrapper;
import me.ixtevik.SpringDotMe.socialconnect.gplus.GooglePlusConnector;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterSession;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterWrapper;
import me.ixtevik.SpringDotMe.socialconnect.vk.VKActivity;
import me.ixtevik.SpringDotMe.suggest.SuggestActivity;
import me.ixtevik.SpringDotMe.views.SSButton;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WelcomeActivity extends FragmentActivity implements FinishCallback, ProfileRequestListener
{

	/**
	 * Static, and rebuilt on every init call; onPageSelected indexes it by pager position.
	 */
	public static ArrayList<TutorialItem>	list;

	private Button							btnMail;

	private TextView						txtAlreadyMem;

	private TextView						txtsignIn;

	private TwitterWrapper					mTwitterWrapper;

	private FacebookWrapper					mFacebookWrapper;

	private GooglePlusConnector				mGooglePlusConnecter;

	/**
	 * These four profile fields act as connect/disconnect toggles. While one is non-null, the next
	 * click on its button clears it instead of connecting.
	 */
	private Profile							facebook;

	private Profile							twitter;

	private Profile							googlePlus;

	private Profile							vk;

	/**
	 * Shared by onCreate setup and by every LoginTask, which shows it before the request and
	 * dismisses it afterwards.
	 */
	private ProgressDialog					mProgressDialog;

	String									TAG			= "WelcomActivity";

	private TwitterSession					twiiterSession;

	private OpinionParser					opinionParser;

	private UserPrefrence					userPrefrence;

	private ImageView						ivTwitter, ivFaceBook, ivGooglePlus, ivVK, ivMail;

	private TutorialItem					item;

	private CirclePageIndicator				pagerIndicator;

	private PagerAdapter					adapter;

	private ViewPager						viewPager;

	private int								position	= 0;

	/**
	 * Milliseconds between automatic slide changes.
	 */
	private static final long				SCREEN_DELAY	= 3000;

	private Handler							mHandler;

	/**
	 * Called through FinishActivities.finishCallbacks, where init registered this activity, so
	 * other screens can close the welcome screen.
	 */
	@Override
	public void forceFinish()
	{
		finish();
	}

	/**
	 * The Facebook session sees each result first; when it consumes the result the method returns
	 * early, so neither Google+ nor VK handling runs for it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		if (Session.getActiveSession() != null)
		{
			boolean b = Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

			if (b)
				return;
		}

		// Non-null only after connectGooglePlus, so the connector receives results only once a
		// Google+ connect has started.
		if (mGooglePlusConnecter != null)
		{
			mGooglePlusConnecter.onActivityResult(requestCode, resultCode, data);
			PrintLog.debug("sharing", "onAct ");
		}

		// 179 matches the request code used in connectVK. vkCode must be set before LoginTask
		// starts, because doInBackground reads it.
		if (requestCode == 179 && resultCode == RESULT_OK)
		{
			vkCode = data.getStringExtra("VK_CODE");
			new LoginTask(NetworkType.VK).execute();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removing the callback stops forceFinish from reaching an activity that is already
		// destroyed.
		FinishActivities.finishCallbacks.remove(this);
		// Dismissed here because a dialog still showing when its activity is destroyed would leak
		// its window.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startscreen_layout_new);

		// Order matters: init creates mProgressDialog and the views, which setupDefaults and
		// setupEvents then use.
		init();
		setupDefaults();
		setupEvents();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// onResume and onPause post and remove the same runnable, so slides advance only while the
		// screen is in the foreground.
		resumeSlideShow();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		pauseSlideShow();
	}

	private void init()
	{
		list = new ArrayList<TutorialItem>();

		// Four slides, each built from a drawable and two string resources.
		list.add(new TutorialItem(R.drawable.slide1, getResources().getString(R.string.headline1),
				getResources().getString(R.string.headline2)));
		list.add(new TutorialItem(R.drawable.slide2, getResources().getString(R.string.headline3),
				getResources().getString(R.string.headline4)));
		list.add(new TutorialItem(R.drawable.slide3, getResources().getString(R.string.headline5),
				getResources().getString(R.string.headline6)));
		list.add(new TutorialItem(R.drawable.slide4, getResources().getString(R.string.headline7),
				getResources().getString(R.string.headline8)));

		FinishActivities.finishCallbacks.add(this);
		btnMail = (SSButton) findViewById(R.id.btnMail);
		txtAlreadyMem = (SSTextView) findViewById(R.id.txtAlreadyMem);
		txtsignIn = (SSTextView) findViewById(R.id.txtsignIn);
		ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
		ivFaceBook = (ImageView) findViewById(R.id.ivFacebook);
		ivGooglePlus = (ImageView) findViewById(R.id.ivGoogleplus);
		ivVK = (ImageView) findViewById(R.id.ivVk);
		ivMail = (ImageView) findViewById(R.id.ivMail);

		userPrefrence = new UserPrefrence(WelcomeActivity.this);

		mProgressDialog = new ProgressDialog(this);
		// Replaces the dialog created on the line above.
		mProgressDialog = new ProgressDialog(WelcomeActivity.this, android.R.style.Theme_Translucent);

		// The dialog is shown so that custom_progressdialog can be installed as its content, then
		// hidden at once; LoginTask.onPreExecute shows this same dialog again later.
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.custom_progressdialog);
		mProgressDialog.setCancelable(false);
		mProgressDialog.dismiss();

		twiiterSession = new TwitterSession(this);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pagerIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);

		adapter = new PagerAdapter(getSupportFragmentManager());

		mHandler = new Handler();

		viewPager.setAdapter(adapter);
		pagerIndicator.setViewPager(viewPager);
		// Page scroll and selection events reach onPageChangeListener, which sets mPageScolling
		// and item.
		pagerIndicator.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * True while the user drags a page or the pager is still settling; the slideshow skips
	 * advancing during that time.
	 */
	private boolean	mPageScolling	= false;

	/**
	 * Wraps around at the end. For example, with 4 pages on item 3, next is 4, which is not below
	 * 4, so it becomes 0. The runnable re-posts itself even when it skips a step, so the loop
	 * keeps running until pauseSlideShow removes it.
	 */
	private Runnable	runnSlideShow	= new Runnable()
										{
											public void run()
											{
												if (!mPageScolling)
												{
													int next = viewPager.getCurrentItem() + 1;
													if (next >= viewPager.getAdapter().getCount())
														next = 0;
													viewPager.setCurrentItem(next, true);
												}

												mHandler.postDelayed(runnSlideShow, SCREEN_DELAY);
											}
										};

	private void resumeSlideShow()
	{
		mHandler.postDelayed(runnSlideShow, SCREEN_DELAY);
	}

	private void pauseSlideShow()
	{
		mHandler.removeCallbacks(runnSlideShow);
	}

	private void setupDefaults()
	{
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setCancelable(false);
	}

	/**
	 * btnMail and ivMail both open SignupActivity, and txtsignIn opens SigninActivity.
	 */
	private void setupEvents()
	{

		txtsignIn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(WelcomeActivity.this, SigninActivity.class));

			}
		});

		btnMail.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(WelcomeActivity.this, SignupActivity.class));

			}
		});

		ivMail.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(WelcomeActivity.this, SignupActivity.class));
			}
		});

		ivTwitter.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				connectTwitter();

			}
		});

		ivFaceBook.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				connectFacebook();

			}
		});

		ivGooglePlus.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				connectGooglePlus();

			}
		});

		ivVK.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				connectVK();
			}
		});
	}

	/**
	 * The first click resets the stored Twitter access token and clears the wrapper's tokens, so
	 * the first login starts without saved credentials. Later clicks reuse the same wrapper.
	 */
	private void connectTwitter()
	{
		if (mTwitterWrapper == null)
		{
			twiiterSession.resetAccessToken();
			mTwitterWrapper = new TwitterWrapper(WelcomeActivity.this);
			mTwitterWrapper.logoutAndClearTokens();

		}
		// twitter is set only by onComplete, so after a successful connect the next click clears
		// it, and the click after that connects again.
		if (twitter == null)
		{
			mTwitterWrapper.connect(this);
		}
		else
		{
			twitter = null;
		}

	}

	/**
	 * The wrapper is created once and reused. When facebook is already set, the click only clears
	 * it.
	 */
	private void connectFacebook()
	{
		if (mFacebookWrapper == null)
		{
			PrintLog.debug("welcome", "mFacebookWrapper");
			mFacebookWrapper = new FacebookWrapper(WelcomeActivity.this);

		}

		if (facebook == null)
		{
			PrintLog.debug("welcome", "facebook");
			mFacebookWrapper.requestProfile(this);
		}
		else
		{
			PrintLog.debug("welcome", "facebook null");
			facebook = null;
		}

	}

	/**
	 * A new connector is created on each connect. The field keeps the latest one so that
	 * onActivityResult can forward results to it.
	 */
	private void connectGooglePlus()
	{
		if (googlePlus == null)
		{
			mGooglePlusConnecter = new GooglePlusConnector(this);
			mGooglePlusConnecter.connect(this);

		}
		else
		{
			googlePlus = null;
		}
	}

	private void connectVK()
	{
		Intent intent = new Intent(this, VKActivity.class);
		// The code comes back through onActivityResult under request code 179.
		startActivityForResult(intent, 179);
	}

	/**
	 * Each profile is stored before LoginTask starts, because doInBackground reads these fields. A
	 * Google+ profile with no token is stored without a login. It still toggles, so the next click
	 * clears it.
	 */
	@Override
	public void onComplete(Profile profile)
	{
		NetworkType type = profile.getType();
		
		PrintLog.debug("sharing", "onComplete" + type);
		if (type == NetworkType.FACEBOOK)
		{
			facebook = profile;

			new LoginTask(type).execute();
		}
		else if (type == NetworkType.TWITTER)
		{
			twitter = profile;

			new LoginTask(type).execute();
		}
		else if (type == NetworkType.GOOGLE_PLUS)
		{
			googlePlus = profile;
			PrintLog.debug("sharing", "google plus profile token received: " + (googlePlus.getgPlusToken() != null));
			if (googlePlus.getgPlusToken() != null)
			{

				new LoginTask(type).execute();
			}
		}
	}

	/**
	 * Registers the user through Twitter, Facebook, VK or Google+.
	 */
	private class LoginTask extends AsyncTask<Void, Void, String>
	{
		/**
		 * Chooses which branch of doInBackground builds the form and which register endpoint it
		 * posts to.
		 */
		private NetworkType	networkType;

		public LoginTask(NetworkType _networkType)
		{
			networkType = _networkType;

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProgressDialog.show();
		}

		/**
		 * Each branch posts form fields to its network's register endpoint and returns the raw
		 * reply. Any other network type falls through with null, and onPostExecute then only
		 * dismisses the dialog.
		 */
		@Override
		protected String doInBackground(Void... params)
		{
			String response = null;

			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			if (networkType == NetworkType.FACEBOOK)
			{
				valuePairs.add(new BasicNameValuePair("token", facebook.getFBToken()));

				response = HttpPostConnection.postRequest("https://api.answersite.example/register/facebook", valuePairs);

			}
			else if (networkType == NetworkType.TWITTER)
			{
				valuePairs.add(new BasicNameValuePair("oauth_token", twitter.getTwitterToken()));
				valuePairs.add(new BasicNameValuePair("oauth_token_secret", twitter.getSecretToken()));
				valuePairs.add(new BasicNameValuePair("oauth_verifier", twitter.getTwitterVerifier()));
				valuePairs.add(new BasicNameValuePair("subaction", "callback"));

				response = HttpPostConnection.postRequest("https://api.answersite.example/register/twitter", valuePairs);

			}
			else if (networkType == NetworkType.VK)
			{
				// vkCode is still an empty string unless onActivityResult has set it.
				valuePairs.add(new BasicNameValuePair("code", vkCode));
				valuePairs.add(new BasicNameValuePair("redirect-url", "http://new.answersite.example/index_callback_vk.html"));

				response = HttpPostConnection.postRequest("https://api.answersite.example/register/vk", valuePairs);

			}
			else if (networkType == NetworkType.GOOGLE_PLUS)
			{

				valuePairs.add(new BasicNameValuePair("code", googlePlus.getgPlusToken()));
				valuePairs.add(new BasicNameValuePair("state", "244444"));
				valuePairs.add(new BasicNameValuePair("redirect-url", "urn:ietf:wg:oauth:2.0:oob"));
				valuePairs.add(new BasicNameValuePair("subaction", "callback"));

				response = HttpPostConnection.postRequest("https://api.answersite.example/register/googleplus", valuePairs);

			}
			return response;
		}

		/**
		 * Runs on the UI thread, so it can dismiss the dialog, show alerts and start activities.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			Log.d("999", "onPo received: " + (result != null));
			if (result != null)
			{
				try
				{
					JSONObject object = new JSONObject(result);
					// getString throws when "error" is absent, so a successful registration is
					// handled in the catch block. If the text is not valid JSON, both JSONObject
					// constructors throw, and the reply ends at the "Registration failed" alert.
					String error = object.getString("error");
					PrintLog.debug(TAG, "Error: -> " + error);
					new AlertUtils().showAlert(WelcomeActivity.this, "" + error);

				}
				catch (Exception e)
				{
					// no "error" key: treat the response as a successful registration
					PrintLog.debug(TAG, "Error: ex: " + e);
					try
					{

						JSONObject jsonObject = new JSONObject(result);

						// getJSONObject throws when the key is missing, so a response without
						// "user-info" ends in the outer catch and shows an alert.
						JSONObject usrinfo = jsonObject.getJSONObject("user-info");

						if (usrinfo != null)
						{
							try
							{

								String alreadyReg = jsonObject.getString("already_registered");

								// Matched case-insensitively. If the key is present with any value
								// other than "true", no activity is started.
								if (alreadyReg.equalsIgnoreCase("true"))
								{
									PrintLog.debug("register", "already_registered");
									Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
									// The whole raw reply goes along as the "response" extra for
									// the next screen to parse.
									intent.putExtra("response", "" + result);

									startActivity(intent);
								}
							}
							catch (Exception exc)
							{
								// new user: no "already_registered" key
								PrintLog.debug("register", "Exc already_registered");
								Intent intent = new Intent(WelcomeActivity.this, SuggestActivity.class);
								intent.putExtra("response", "" + result);

								startActivity(intent);
							}

						}

					}
					catch (Exception exc)
					{
						PrintLog.debug(TAG, "Error: on userinfor: ex: " + exc);
						new AlertUtils().showAlert(WelcomeActivity.this, "Registration failed. Please try again.");

					}

				}
			}
		}

	}

	/**
	 * Starts empty and is filled from the VK_CODE extra when VKActivity returns RESULT_OK.
	 */
	private String	vkCode	= "";

	/**
	 * Keeps mPageScolling in step with the pager: it is false only in SCROLL_STATE_IDLE, which
	 * lets the slideshow runnable advance.
	 */
	private OnPageChangeListener	onPageChangeListener	= new OnPageChangeListener()
															{

																@Override
																public void onPageScrollStateChanged(int state)
																{
																	if (state == ViewPager.SCROLL_STATE_IDLE)
																	{
																		mPageScolling = false;
																	}
																	else
																	{
																		mPageScolling = true;
																	}
																}

																@Override
																public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
																{
																}

																@Override
																public void onPageSelected(int position)
																{
																	// The pager position indexes the static list
																	// directly, so the pager must not have more pages
																	// than list has entries.
																	item = list.get(position);
																}
															};

}
