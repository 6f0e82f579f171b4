/*
 * Hosts the settings screen: a horizontal menu of five tabs swaps one fragment inside
 * contentFragmentsettings, highlights and scrolls to the chosen tab, and drives a top progress bar
 * and a sliding header. onCreate runs init, then setupDefaults, then setupEvents, and a delayed
 * task picks or restores the first fragment once views are laid out. Fragments report their
 * loading state back through passDataToActivity. The sharing tab relies on this activity to
 * forward Facebook session results, Google Plus connector results and completed Google Plus
 * profiles. The fields fragment and currentSelectedMenu record which tab is shown, and the delayed
 * task and every tab handler set both together.
 */
package me.ixtevik.SpringDotMe.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.PrintLog;
import com.facebook.Session;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.facebook.FacebookWrapper;
import me.ixtevik.SpringDotMe.socialconnect.gplus.GooglePlusConnector;

public class SettingsActivity extends FragmentActivity implements
		ActivityCommunicator, ProfileRequestListener {

	/**
	 * Tab titles from the settingsarray resource. Entry i-1 belongs to tab index i as used by
	 * autoScroll and the click handlers, so the array must follow the order of the menu
	 * container's children.
	 */
	public String[] menuList;
	/**
	 * Title of the shown tab. Click handlers compare against it so that tapping the
	 * already-selected tab does not rebuild its fragment.
	 */
	public String currentSelectedMenu;
	private TextView txtTitle;
	private Fragment fragment;
	private LinearLayout layoutPrivacy;
	private LinearLayout layoutMessages;
	private LinearLayout layoutSharing;
	private LinearLayout layoutFeeds;
	private LinearLayout layoutProfile;
	private ImageView imgBack;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLayoutHScontainer;
	private SwipeRefreshLayout swypeLayout;
	private ProgressBar progressBarTop;
	private Handler handler;

	// facebook
	private FacebookWrapper mFacebookWrapper;
	private Profile facebook;

	// google
	private GooglePlusConnector mGooglePlusConnecter;
	private Profile googlePlus;
	/**
	 * Set by connectGooglePlus and passed unchanged to SharingFragment.googleConnectTask when a
	 * Google Plus profile arrives.
	 */
	private boolean isGooglePlus = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The Facebook session sees the result first. When it reports the result as handled, the
		// method returns early, so neither the sharing fragment, the Google Plus connector nor
		// super receives it.
		if (Session.getActiveSession() != null) {
			boolean handle = Session.getActiveSession().onActivityResult(this,
					requestCode, resultCode, data);
			if (handle) {
				return;
			}
		}

		// A "type" extra is forwarded only while the sharing tab is the shown fragment. Results
		// without extras skip this step.
		if (data != null && data.getExtras() != null) {
			if (fragment instanceof SharingFragment) {
				String type = data.getExtras().getString("type");
				((SharingFragment) fragment).updateOnActivityResult(type);
			}
		}

		// The connector exists only after connectGooglePlus has been called.
		if (mGooglePlusConnecter != null) {
			mGooglePlusConnecter.onActivityResult(requestCode, resultCode,
					data);
			PrintLog.debug("sharing", "onAct settingsAct ");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			GoogleAnalyticsHelper.startTrackActivity(this,
					"SettingsActivity ScreenView");
			setContentView(R.layout.fragment_settings);

			// init must run first because setupDefaults and setupEvents use the views and handler
			// it assigns.
			init();
			setupDefaults();
			setupEvents();
		} catch (Exception e) {
			// Any setup failure is logged and then rethrown wrapped, so the activity does not go
			// on with unassigned views.
			Log.e("SettingsActivity", "onCreate failed", e);
			throw new RuntimeException(e);
		}
	}

	private void init() {
		menuList = getResources().getStringArray(R.array.settingsarray);
		currentSelectedMenu = menuList[0];
		txtTitle = (TextView) findViewById(R.id.txtLang);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mLayoutHScontainer = (LinearLayout) findViewById(R.id.mLayoutHScontainer);
		layoutPrivacy = (LinearLayout) findViewById(R.id.layoutPrivacy);
		layoutMessages = (LinearLayout) findViewById(R.id.layoutMessages);
		layoutSharing = (LinearLayout) findViewById(R.id.layoutSharing);
		layoutFeeds = (LinearLayout) findViewById(R.id.layoutFeeds);
		layoutProfile = (LinearLayout) findViewById(R.id.layoutProfile);
		imgBack = (ImageView) findViewById(R.id.backimage);

		progressBarTop = (ProgressBar) findViewById(R.id.progressBarTop);
		handler = new Handler();

		swypeLayout = (SwipeRefreshLayout) findViewById(R.id.swypeLayout);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		swypeLayout.setRefreshing(false);
		// Pull-to-refresh is cancelled as soon as it starts, so the gesture leaves no lasting
		// spinner.
		swypeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				swypeLayout.setRefreshing(false);

			}
		});
		// Seeds the header height from the static value saved by an earlier instance, so hide has
		// a value until the delayed measurement below replaces it.
		mTranslateHeaderHeight = Constants.SETTINGS_TRANSLATE_HEADER_HEIGHT;
	}

	private void setupDefaults() {
		// Runs 100 ms after being posted. A view measured before layout reports a height and width
		// of 0, so the header height and tab widths are read here rather than directly in
		// onCreate.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				progressBarTop.setVisibility(View.VISIBLE);
				mTranslateHeaderHeight = findViewById(
						R.id.translate_header_layout).getHeight();
				Constants.SETTINGS_TRANSLATE_HEADER_HEIGHT = mTranslateHeaderHeight;

				// After a recreation the fragment manager may already hold the previous tab's
				// fragment. Only when it holds none is the privacy tab added.
				fragment = getSupportFragmentManager().findFragmentById(
						R.id.contentFragmentsettings);
				if (fragment == null) {
					fragment = new PrivacyFragment();
					getSupportFragmentManager()
							.beginTransaction()
							.add(R.id.contentFragmentsettings, fragment).commit();
				}
				// Maps the restored fragment back to its tab index. For example, a restored
				// FeedsFragment gives 4, so currentSelectedMenu becomes menuList[3] and the fourth
				// tab is highlighted. Any other fragment type falls back to tab 1.
				int index = fragment instanceof MessageFragment ? 2
						: fragment instanceof ProfileFragment ? 3
						: fragment instanceof FeedsFragment ? 4
						: fragment instanceof SharingFragment ? 5 : 1;
				currentSelectedMenu = menuList[index - 1];
				autoScroll(index);
			}
		}, 100);
	}

	private void setupEvents() {
		layoutPrivacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("tag", "privacy clicked");

				// Each tab handler first clears any refresh spinner. A tap on the already-selected
				// tab does nothing more.
				setRefreshing(false);

				if (!currentSelectedMenu.equals(menuList[0])) {
					// The top bar stays visible until the new fragment calls
					// passDataToActivity(true).
					progressBarTop.setVisibility(View.VISIBLE);
					currentSelectedMenu = menuList[0];
					autoScroll(1);
					fragment = new PrivacyFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.contentFragmentsettings, fragment)
							.commit();
				}

			}
		});

		layoutMessages.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("tag", "Messages clicked");

				setRefreshing(false);

				if (!currentSelectedMenu.equals(menuList[1])) {
					progressBarTop.setVisibility(View.VISIBLE);
					currentSelectedMenu = menuList[1];
					autoScroll(2);
					fragment = new MessageFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.contentFragmentsettings, fragment)
							.commit();
				}
			}
		});
		layoutProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setRefreshing(false);
				// Profile and sharing taps also slide the header back to its resting position.
				show();
				if (!currentSelectedMenu.equals(menuList[2])) {
					progressBarTop.setVisibility(View.VISIBLE);
					currentSelectedMenu = menuList[2];
					autoScroll(3);
					fragment = new ProfileFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.contentFragmentsettings, fragment)
							.commit();
				}
			}
		});
		layoutFeeds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("tag", "Feeds clicked");
				setRefreshing(false);
				if (!currentSelectedMenu.equals(menuList[3])) {
					progressBarTop.setVisibility(View.VISIBLE);
					currentSelectedMenu = menuList[3];
					autoScroll(4);
					fragment = new FeedsFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.contentFragmentsettings, fragment)
							.commit();
				}
			}
		});
		layoutSharing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("tag", "sharing clicked");
				setRefreshing(false);
				show();
				if (!currentSelectedMenu.equals(menuList[4])) {
					progressBarTop.setVisibility(View.VISIBLE);
					currentSelectedMenu = menuList[4];
					autoScroll(5);
					fragment = new SharingFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.contentFragmentsettings, fragment)
							.commit();
				}
			}
		});

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow and the title both close the screen with the same result code.
				setResult(Constants.RESULT_CODE_CONTENT_RATE);
				finish();
			}
		});
		txtTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Constants.RESULT_CODE_CONTENT_RATE);

				finish();
			}
		});
	}

	/** Centers the selected menu item in the scroll view and highlights it. */
	private void autoScroll(int index) {

		// Screen width in pixels, used to count how many tabs of the selected tab's width fit on
		// screen.
		DisplayMetrics displaymetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		int widthScreen = displaymetrics.widthPixels;

		// The index is 1-based, so child index-1 is the tab. The count below uses this one tab's
		// width for all tabs.
		int widthChild = mLayoutHScontainer.getChildAt(index - 1).getWidth(); // find
																				// width
																				// of
																				// child

		int nbChildInScreen = widthScreen / widthChild;

		// Scroll target = tab left - (tabs on screen * width / 2) + width / 2, using integer
		// division. For example, with a 1080 px screen and a 300 px tab at left 600, 3 tabs fit
		// and the target is 600 - 450 + 150 = 300.
		int x = mLayoutHScontainer.getChildAt(index - 1).getLeft();
		mHorizontalScrollView.smoothScrollTo(x - (nbChildInScreen
				* widthChild / 2) + (widthChild / 2), 0);

		// color change
		for (int i = 1; i <= mLayoutHScontainer.getChildCount(); i++) {

			// deselect all child

			((TextView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1))
					.getChildAt(0)).setTextColor(Color.parseColor("#465E66"));
			((ImageView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1))
					.getChildAt(1)).setColorFilter(Color.parseColor("#475F67")); // Default
																					// grey
																					// 475F67
			((LinearLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(2)
					.setBackgroundColor(Color.parseColor("#00465E66"));

			// select only the child that was selected
			if (i == index) {
				((TextView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1))
						.getChildAt(0))
						.setTextColor(Color.parseColor("#21AFD9"));
				((ImageView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1))
						.getChildAt(1)).setColorFilter(Color
						.parseColor("#0021AFD9"));
				((LinearLayout) mLayoutHScontainer.getChildAt(i - 1))
						.getChildAt(2).setBackgroundColor(
								Color.parseColor("#21AFD9"));
			}
		}
	}

	@Override
	public void passDataToActivity(boolean state) {
		PrintLog.debug("settings", "state" + state);
		// true hides the top progress bar and false shows it. This is the only shown path that
		// hides the bar after a tab switch has shown it.
		if (state == true) {
			progressBarTop.setVisibility(View.GONE);
		} else {
			progressBarTop.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onComplete(Profile profile) {
		PrintLog.debug("sharing", "onAct onComplete ");
		Profile.NetworkType mFacebook = profile.getType();
		// Only Google Plus profiles are handled here, and other network types are ignored. A
		// profile with a null token, or one that arrives while a tab other than sharing is shown,
		// is dropped.
		if (mFacebook == Profile.NetworkType.GOOGLE_PLUS) {
			googlePlus = profile;
			PrintLog.debug("sharing",
					"google plus profile " + googlePlus.getgPlusToken());
			if (googlePlus.getgPlusToken() != null) {

				if (fragment instanceof SharingFragment) {
					((SharingFragment) fragment).googleConnectTask(
							Profile.NetworkType.GOOGLE_PLUS, isGooglePlus,
							googlePlus);
				}
			}
		}
	}

	public void connectGooglePlus(boolean val) {
		PrintLog.debug("sharing", "connectGooglePlus " + val);
		isGooglePlus = val;
		PrintLog.debug("sharing", "connectGooglePlus val " + val);
		// Each call builds a new connector and replaces any earlier one. onActivityResult forwards
		// results only to the latest connector.
		mGooglePlusConnecter = new GooglePlusConnector(this);
		mGooglePlusConnecter.connect(this);
	}

	/**
	 * Height of the translating header
	 * */
	private int mTranslateHeaderHeight;

	/**
	 * Animates the header back to translationY 0, undoing both hide and translateY.
	 */
	@SuppressLint("NewApi")
	public void show() {
		findViewById(R.id.translate_header_layout)
				.animate()
				.translationY(0.0f)
				.setInterpolator(new DecelerateInterpolator())
				.start();
	}

	/**
	 * Slides the header up by its full stored height. With a stored height of 0 it does not move.
	 */
	@SuppressLint("NewApi")
	public void hide() {
		findViewById(R.id.translate_header_layout)
				.animate()
				.translationY(-mTranslateHeaderHeight)
				.setInterpolator(new AccelerateInterpolator())
				.start();
	}

	/**
	 * Sets the offset directly, without animation, and negates it, so translateY(50) moves the
	 * header 50 px up.
	 */
	@SuppressLint("NewApi")
	public void translateY(int translationY) {
		findViewById(R.id.translate_header_layout).setTranslationY(
				-translationY);
	}

	/**
	 * Each tab handler calls this with false to cancel a running refresh spinner.
	 */
	public void setRefreshing(boolean isRefreshing) {
		this.swypeLayout.setRefreshing(isRefreshing);
	}
}
