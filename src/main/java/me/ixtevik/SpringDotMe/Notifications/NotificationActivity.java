/*
 * Hosts a notifications screen whose header tab bar swaps the content area (R.id.contentFragment)
 * among question, activity, info and request fragments, with a row of filter labels that act only
 * on the activity fragment. onCreate runs init (view lookup, dialog, swipe layout), then
 * setupDefaults (reads the "notification" and "where" intent extras, picks the opening fragment
 * after a 100 ms delay, shows count badges), then setupEvents (click handlers). The field fragment
 * holds the fragment last put in the content area, so filter clicks and resetTranslateAnimation
 * can call into it. While resumed, a broadcast receiver is registered and the push preference flag
 * is true; onPause clears both. Fragments call back through passDataToActivity, show, hide, hide2,
 * translateY and setRefreshing to drive the top progress bar, the sliding header and the swipe
 * indicator.
 */
package me.ixtevik.SpringDotMe.Notifications;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.PrintLog;

import me.ixtevik.SpringDotMe.NotificationActivity.NotificationActivityFragment;
import me.ixtevik.SpringDotMe.NotificationQuestions.NotificationQuestionFragment;
import me.ixtevik.SpringDotMe.NotificationRequests.NotificationRequestFragment;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.preference.PushNotificationPrefrence;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.urbanairship.NewPushReceiver;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;

public class NotificationActivity extends FragmentActivity implements
		ActivityCommunicator {

	private ImageView ivBack;
	private ImageView imgAlert;
	private LinearLayout layoutQuestion, layoutActivity, layoutInfo,
			layoutRequests;
	private ProgressBar progressBarTop;
	private Dialog postDialog;
	private TextView txtDialogContent;

	/**
	 * Tab names in header order; index 0..3 matches autoScroll position 1..4, and
	 * currentSelectedMenu is compared against these entries so most tabs skip reloading when
	 * already shown.
	 */
	public String[] menuList = { "Questions", "Activity", "Info", "Requests" };
	public String currentSelectedMenu = menuList[0];
	Fragment fragment;
	/**
	 * Copied from the intent extras "where" and "notification" in setupDefaults and read again by
	 * its delayed task.
	 */
	private String fromWhere, notificationType;
	private PushNotificationPrefrence pushPreference;
	private LinearLayout mHorizontalScrollView;
	private LinearLayout mLayoutHScontainer;
	private HorizontalScrollView activityHorizontalView;
	private UserPrefrence userPreference;
	private SSTextView activtynotificationcounttxt, Qnnotificationcounttxt,
			txtNotification;
	private SwipeRefreshLayout swypeLayout;
	
	// Activity Filter
	private SSTextView txtAll, txtResponses, txtComments, txtGreetings,
			txtFollows, txtMentions;
	
	// Slide up layout header item
	private int mTranslateHeaderHeight;

	
	/**
	 * Main-thread handler created in init and used for the delayed tab highlighting in
	 * setupDefaults.
	 */
	private Handler handler;

	/**
	 * Registered in onResume and unregistered in onPause; of its three callbacks only
	 * refreshNotificationQuestion acts, sending the screen back to the Questions tab through
	 * updateNotification.
	 */
	private NewPushReceiver mMessageReceiver = new NewPushReceiver(NewPushReceiver.TYPE_FOLLOWER) {

		@Override
		public void onNewResponse(String qid, String responseId) {

		}

		@Override
		public void refreshNotificationQuestion() {
			updateNotification();

		}

		@Override
		public void refreshUser(String user, String type) {

		}
	};

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		// Only a successful POST_ASKME_QUESTION result shows the thank-you dialog; data must then
		// carry extras whose "name" value is put into the dialog text.
		if (requestcode == Constants.POST_ASKME_QUESTION
				&& resultcode == RESULT_OK) {
			showPostDialog(data.getExtras().getString("name"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GoogleAnalyticsHelper.startTrackActivity(this,
				"NotificationActivity ScreenView");
		setContentView(R.layout.fragment_notification);
		// Order matters: setupDefaults and setupEvents use the views and postDialog that init
		// looks up, and the tab listeners from setupEvents read userPreference, which
		// setupDefaults creates.
		init();
		setupDefaults();
		setupEvents();

	}

	private void init() {
		ivBack = (ImageView) findViewById(R.id.imgBack);
		progressBarTop = (ProgressBar) findViewById(R.id.progressBarTop);

		mHorizontalScrollView = (LinearLayout) findViewById(R.id.horizontalScrollView);
		mLayoutHScontainer = (LinearLayout) findViewById(R.id.mLayoutHScontainer);

		layoutQuestion = (LinearLayout) findViewById(R.id.layoutQuestion);
		layoutActivity = (LinearLayout) findViewById(R.id.layoutActivity);
		layoutInfo = (LinearLayout) findViewById(R.id.layoutInfo);
		layoutRequests = (LinearLayout) findViewById(R.id.layoutRequests);
		Qnnotificationcounttxt = (SSTextView) findViewById(R.id.Qnnotificationcounttxt);
		activtynotificationcounttxt = (SSTextView) findViewById(R.id.activtynotificationcounttxt);
		imgAlert = (ImageView) findViewById(R.id.imgAlert);
		txtNotification = (SSTextView) findViewById(R.id.txtsearch);

		handler = new Handler();

		// Built once here and reused by showPostDialog; onDestroy dismisses it.
		postDialog = new Dialog(this);
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanks_dialog_group_post);
		txtDialogContent = (TextView) postDialog
				.findViewById(R.id.txt_choosephoto);
		setDim(postDialog);
		pushPreference = new PushNotificationPrefrence(NotificationActivity.this);

		activityHorizontalView = (HorizontalScrollView) findViewById(R.id.activityHorizontalView);
		swypeLayout = (SwipeRefreshLayout) findViewById(R.id.swypeLayout);

		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		swypeLayout.setRefreshing(false);

		// A pull gesture just stops the spinner at once; fragments can still show it through
		// setRefreshing.
		swypeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				swypeLayout.setRefreshing(false);
			}
		});
		
		// Activity Filter
		
		txtAll = (SSTextView) findViewById(R.id.txtAll);
		txtResponses = (SSTextView) findViewById(R.id.txtResponses);
		txtComments = (SSTextView) findViewById(R.id.txtComments);
		txtGreetings = (SSTextView) findViewById(R.id.txtGreetings);
		txtFollows = (SSTextView) findViewById(R.id.txtFollows);
		txtMentions = (SSTextView) findViewById(R.id.txtMentions);
	}

	@Override
	public void onResume() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every status bar notification this app has posted, each time the screen comes to
		// the front.
		notificationManager.cancelAll();

		PrintLog.debug("Notification Act. ", "onResume ");
		// Set here and cleared in onPause, this flag marks the question notification screen as in
		// front; the push branch in setupDefaults reads it.
		pushPreference.IsInNoticationQuestion(true);
		// Paired with unRegister in onPause; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay balanced.
		registerReceiver();
		resetTranslateAnimation();
		super.onResume();
	}

	@Override
	public void onPause() {

		PrintLog.debug("Notification Act. ", "onPause");
		pushPreference.IsInNoticationQuestion(false);
		unRegister();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the reused dialog here keeps its window from leaking if it is still showing
		// when the activity goes away.
		postDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Only the back image uses this listener, and it closes the screen without touching the push
	 * flag (onPause clears it anyway).
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.imgBack:

				finish();
				break;

			}
		}
	};


	private void registerReceiver() {
		IntentFilter inFilter = new IntentFilter(
				"me.ixtevik.SpringDotMe.ACTION_UPDATE_NOTIFICATION");
		registerReceiver(mMessageReceiver, inFilter);
	}

	private void unRegister() {
		unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Runs when a question notification broadcast arrives: forces the Questions tab, hides the
	 * filter row and loads a new question fragment even if Questions was already showing.
	 */
	private void updateNotification() {
		pushPreference.IsInNoticationQuestion(true);
		PrintLog.debug("Notification Act. ", "update notification");

		currentSelectedMenu = menuList[0];
		autoScroll(1);
		activityHorizontalView.setVisibility(View.GONE);
		fragment = new NotificationQuestionFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.contentFragment, fragment).commit();

	}

	private void setupDefaults() {
		PrintLog.debug("Notification Act. ", "setup Defaults ");
		// Both values are dereferenced below with equalsIgnoreCase, so the starting intent has to
		// supply "notification" and "where".
		notificationType = getIntent().getExtras().getString("notification");
		fromWhere = getIntent().getExtras().getString("where");

		progressBarTop.setVisibility(View.VISIBLE);

		if (fromWhere.equalsIgnoreCase("main")) {
			PrintLog.debug("Notification Act. ", "main ");

			pushPreference.IsInNoticationQuestion(true);
		}

		// Layout header height measurement for slide-up animation
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Read 100 ms after setup because a view reports height 0 before its first layout
				// pass; the value drives hide and hide2 and is also published through the static
				// Constants.NOTIFICATION_TRANSLATE_HEADER_HEIGHT.
				mTranslateHeaderHeight = findViewById(
						R.id.notificationlayoutHeader).getHeight();
				Constants.NOTIFICATION_TRANSLATE_HEADER_HEIGHT = mTranslateHeaderHeight;

				PrintLog.error("Test", "TranslateHeaderHeight: "
						+ mTranslateHeaderHeight);

				if (fromWhere.equalsIgnoreCase("push")) {
					PrintLog.debug("Notification Act. ", "push ");

					// For a "push" start the question fragment is loaded only if the flag is
					// already true, which onResume sets.
					if (pushPreference.getIsInNoticationQuestion()) {
						pushPreference.IsInNoticationQuestion(true);

						PrintLog.debug("Notification Act. ", "pushPreference  "
								+ pushPreference.getIsInNoticationQuestion());
						fragment = new NotificationQuestionFragment();
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.contentFragment, fragment)
								.commit();
					}
				}

				// Only "notificationquestion" and "notificationrequest" put a fragment here (in place
				// of the push branch's). Any other value leaves the content area as that branch left it.
				if (notificationType
						.equalsIgnoreCase("notificationquestion")) {
					PrintLog.debug("Notification Act. ",
							"notificationquestion ");

					progressBarTop.setVisibility(View.VISIBLE);
					fragment = new NotificationQuestionFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.contentFragment, fragment).commit();

					// The tab highlight runs as a further delayed step; currentSelectedMenu keeps
					// its initial menuList[0], which already names Questions.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							autoScroll(1);
						}
					}, 100);
				} else if (notificationType
						.equalsIgnoreCase("notificationrequest")) {
					PrintLog.debug("Notification Act. ", "notificationrequest ");

					progressBarTop.setVisibility(View.VISIBLE);
					// Requests is menuList[3] here and position 4 for autoScroll, keeping the tab
					// state and the highlight in step.
					currentSelectedMenu = menuList[3];
					fragment = new NotificationRequestFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.contentFragment, fragment).commit();

					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							autoScroll(4);
						}
					}, 100);
				}
			}
		}, 100);

		userPreference = new UserPrefrence(NotificationActivity.this);
		// First badge pass right away; userPreference must exist before this call.
		checkNotificationCountText();

		// The worker thread only hops back to the UI thread, so the net effect is one more badge
		// refresh 10 seconds after setup, picking up counts stored in the meantime.
		new Thread(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Refresh the count badges after a delay
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								checkNotificationCountText();

							}
						}, 10000);
					}
				});
			}
		}).start();

	}

	private void setupEvents() {

		ivBack.setOnClickListener(listener);
		// The alert icon and the header text both clear the in-front flag before closing, unlike
		// the back image.
		imgAlert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				pushPreference.IsInNoticationQuestion(false);
				finish();
			}
		});

		txtNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				pushPreference.IsInNoticationQuestion(false);
				finish();
			}
		});

		layoutQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-tapping the selected tab does nothing; switching to Questions zeroes the
				// stored question count and hides its badge before loading a new fragment.
				if (!currentSelectedMenu.equals(menuList[0])) {
					pushPreference.IsInNoticationQuestion(true);

					userPreference.setNotificaitonsQnCountText(0);
					Qnnotificationcounttxt.setVisibility(View.GONE);
					currentSelectedMenu = menuList[0];
					autoScroll(1);
					activityHorizontalView.setVisibility(View.GONE);
					fragment = new NotificationQuestionFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.contentFragment, fragment).commit();
					resetTranslateAnimation();
				}

			}
		});
		layoutActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!currentSelectedMenu.equals(menuList[1])) {

					// Switching to Activity zeroes the stored activity count, shows the filter row
					// and marks "All" as the active filter, since a new fragment starts
					// unfiltered.
					userPreference.setNotificationsActCountText(0);
					activtynotificationcounttxt.setVisibility(View.GONE);
					currentSelectedMenu = menuList[1];
					autoScroll(2);
					activityHorizontalView.setVisibility(View.VISIBLE);
					fragment = new NotificationActivityFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.contentFragment, fragment).commit();
					resetTranslateAnimation();
					txtAll.setTextColor(Color.parseColor("#35AADC"));
				}
			}
		});

		layoutInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Info has no count to reset and, unlike the other tabs, leaves the header
				// translation alone.
				if (!currentSelectedMenu.equals(menuList[2])) {
					currentSelectedMenu = menuList[2];
					autoScroll(3);
					activityHorizontalView.setVisibility(View.GONE);
					fragment = new InfoListFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.contentFragment, fragment).commit();

				}
			}
		});

		layoutRequests.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests has no already-selected check, so each tap replaces the content with a
				// new request fragment.
				currentSelectedMenu = menuList[3];
				autoScroll(4);
				activityHorizontalView.setVisibility(View.GONE);
				fragment = new NotificationRequestFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.contentFragment, fragment).commit();

				resetTranslateAnimation();
			}
		});

		// Activity Filter
		
		txtAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Filters act only while the activity fragment is loaded: the chosen label turns
				// blue, the other five grey, and the matching filter method on the fragment runs;
				// the five handlers below follow the same pattern.
				if (fragment != null
						&& fragment instanceof NotificationActivityFragment) {
					txtAll.setTextColor(Color.parseColor("#35AADB"));
					txtResponses.setTextColor(Color.parseColor("#465f67"));
					txtComments.setTextColor(Color.parseColor("#465f67"));
					txtGreetings.setTextColor(Color.parseColor("#465f67"));
					txtFollows.setTextColor(Color.parseColor("#465f67"));
					txtMentions.setTextColor(Color.parseColor("#465f67"));

					((NotificationActivityFragment) fragment).onAllClicked();
					resetTranslateAnimation();
				}

			}
		});

		txtResponses.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as All, selecting the responses filter.
				if (fragment != null
						&& fragment instanceof NotificationActivityFragment) {

					txtResponses.setTextColor(Color.parseColor("#35AADB"));
					txtAll.setTextColor(Color.parseColor("#465f67"));
					txtComments.setTextColor(Color.parseColor("#465f67"));
					txtGreetings.setTextColor(Color.parseColor("#465f67"));
					txtFollows.setTextColor(Color.parseColor("#465f67"));
					txtMentions.setTextColor(Color.parseColor("#465f67"));

					((NotificationActivityFragment) fragment)
							.onResponseClicked();
					resetTranslateAnimation();
				}

			}
		});

		txtComments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, selecting the comments filter.
				if (fragment != null
						&& fragment instanceof NotificationActivityFragment) {
					txtComments.setTextColor(Color.parseColor("#35AADB"));
					txtAll.setTextColor(Color.parseColor("#465f67"));
					txtResponses.setTextColor(Color.parseColor("#465f67"));
					txtGreetings.setTextColor(Color.parseColor("#465f67"));
					txtFollows.setTextColor(Color.parseColor("#465f67"));
					txtMentions.setTextColor(Color.parseColor("#465f67"));

					((NotificationActivityFragment) fragment)
							.onCommentsClicked();
					resetTranslateAnimation();
				}

			}
		});

		txtGreetings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, selecting the greetings filter.
				if (fragment != null
						&& fragment instanceof NotificationActivityFragment) {
					txtGreetings.setTextColor(Color.parseColor("#35AADB"));
					txtAll.setTextColor(Color.parseColor("#465f67"));
					txtResponses.setTextColor(Color.parseColor("#465f67"));
					txtComments.setTextColor(Color.parseColor("#465f67"));
					txtFollows.setTextColor(Color.parseColor("#465f67"));
					txtMentions.setTextColor(Color.parseColor("#465f67"));
					((NotificationActivityFragment) fragment)
							.onGreetingsClicked();
					resetTranslateAnimation();
				}

			}
		});

		txtFollows.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, selecting the follows filter.
				if (fragment != null
						&& fragment instanceof NotificationActivityFragment) {
					txtFollows.setTextColor(Color.parseColor("#35AADB"));
					txtAll.setTextColor(Color.parseColor("#465f67"));
					txtResponses.setTextColor(Color.parseColor("#465f67"));
					txtComments.setTextColor(Color.parseColor("#465f67"));
					txtGreetings.setTextColor(Color.parseColor("#465f67"));
					txtMentions.setTextColor(Color.parseColor("#465f67"));
					((NotificationActivityFragment) fragment)
							.onFollowsClicked();
					resetTranslateAnimation();
				}

			}
		});

		txtMentions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern, selecting the mentions filter.
				if (fragment != null
						&& fragment instanceof NotificationActivityFragment) {
					txtMentions.setTextColor(Color.parseColor("#35AADB"));
					txtAll.setTextColor(Color.parseColor("#465f67"));
					txtResponses.setTextColor(Color.parseColor("#465f67"));
					txtComments.setTextColor(Color.parseColor("#465f67"));
					txtGreetings.setTextColor(Color.parseColor("#465f67"));
					txtFollows.setTextColor(Color.parseColor("#465f67"));
					((NotificationActivityFragment) fragment)
							.onMentionsClicked();
					resetTranslateAnimation();
				}

			}
		});

	}

	// Highlights the selected tab (1-based) in the header tab bar

	protected void autoScroll(int lastActive) {
		// lastActive must be between 1 and the tab count; otherwise getChildAt returns null and
		// the getWidth call below throws.
		DisplayMetrics metrics = getApplicationContext().getResources()
				.getDisplayMetrics();

		final int widthScreen = metrics.widthPixels;

		// Width of the selected tab
		int widthChild = mLayoutHScontainer.getChildAt(lastActive - 1)
				.getWidth();
		int whichPosition = 1;
		// A 1080 px screen and a 270 px tab give 4; a tab not yet laid out has width 0, the
		// integer division throws ArithmeticException, and whichPosition stays 1.
		try {
			whichPosition = widthScreen / widthChild;
		} catch (Exception e) {

		}
		final int scrollPosi = (mLayoutHScontainer.getChildAt(lastActive - 1)
				.getLeft() - (whichPosition / 2));

		// The first two tabs are wrapped in a FrameLayout
		for (int i = 1; i <= mLayoutHScontainer.getChildCount(); i++) {
			// Tabs 1 and 2 reach label, icon and underline one level deeper, through the
			// FrameLayout's first child.
			if (i == 1 || i == 2) {
				((TextView) ((LinearLayout) ((FrameLayout) mLayoutHScontainer
						.getChildAt(i - 1)).getChildAt(0)).getChildAt(0))
						.setTextColor(Color.parseColor("#FFFFFF"));

				((ImageView) ((LinearLayout) ((FrameLayout) mLayoutHScontainer
						.getChildAt(i - 1)).getChildAt(0)).getChildAt(1))
						.setColorFilter(Color.parseColor("#475F67"));

				((LinearLayout) ((FrameLayout) mLayoutHScontainer.getChildAt(i - 1))
						.getChildAt(0)).getChildAt(2).setBackgroundColor(
						Color.parseColor("#00465E66"));

			} else {
				((TextView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1))
						.getChildAt(0)).setTextColor(Color.parseColor("#FFFFFF"));

				((ImageView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1))
						.getChildAt(1)).setColorFilter(Color
						.parseColor("#475F67"));

				((LinearLayout) mLayoutHScontainer.getChildAt(i - 1))
						.getChildAt(2).setBackgroundColor(
								Color.parseColor("#00465E66"));
			}

			// The selected tab gets a visible #21AFD9 underline and an icon filter colour whose
			// alpha is 00.
			if (i == lastActive) {
				if (lastActive == 1 || lastActive == 2) {
					((TextView) ((LinearLayout) ((FrameLayout) mLayoutHScontainer
							.getChildAt(i - 1)).getChildAt(0)).getChildAt(0))
							.setTextColor(Color.parseColor("#FFFFFF"));

					((ImageView) ((LinearLayout) ((FrameLayout) mLayoutHScontainer
							.getChildAt(i - 1)).getChildAt(0)).getChildAt(1))
							.setColorFilter(Color.parseColor("#0021AFD9"));

					((LinearLayout) ((FrameLayout) mLayoutHScontainer.getChildAt(i - 1))
							.getChildAt(0)).getChildAt(2).setBackgroundColor(
							Color.parseColor("#21AFD9"));

				} else {
					((TextView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1))
							.getChildAt(0)).setTextColor(Color.parseColor("#FFFFFF"));

					((ImageView) ((LinearLayout) mLayoutHScontainer.getChildAt(
							i - 1)).getChildAt(1)).setColorFilter(Color
							.parseColor("#0021AFD9"));

					((LinearLayout) mLayoutHScontainer.getChildAt(i - 1))
							.getChildAt(2).setBackgroundColor(
									Color.parseColor("#21AFD9"));
				}

			}
		}

	}

	private void showPostDialog(String name) {
		// Content view and text view are set again before each show; the dialog closes on back or
		// outside touch, or by itself after 5 seconds.
		postDialog.setContentView(R.layout.thanks_dialog_group_post);
		txtDialogContent = (TextView) postDialog
				.findViewById(R.id.txt_choosephoto);
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		txtDialogContent.setText(getResources().getString(
				R.string.thanks_dialog_body, name));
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

	private void setDim(Dialog mdialog) {
		// Dims the screen behind the dialog to 90 percent; FLAG_DIM_BEHIND is what makes dimAmount
		// take effect.
		mdialog.getWindow().getAttributes().dimAmount = 0.90f;
		mdialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private void checkNotificationCountText() {
		// A count of 0 hides a badge, 42 shows "42", 150 shows "99+"; any exception in here is
		// swallowed.
		try {
			if (userPreference.getNotificationsActCountText() > 0) {

				activtynotificationcounttxt.setVisibility(View.VISIBLE);
				if (userPreference.getNotificationsActCountText() > 99) {
					activtynotificationcounttxt.setText("99+");
				} else {
					activtynotificationcounttxt.setText(""
							+ userPreference.getNotificationsActCountText());

				}
			} else {
				activtynotificationcounttxt.setVisibility(View.GONE);
			}
			if (userPreference.getNotificationsQnCountText() > 0) {
				Qnnotificationcounttxt.setVisibility(View.VISIBLE);

				if (userPreference.getNotificationsQnCountText() > 99) {
					Qnnotificationcounttxt.setText("99+");
				} else {
					Qnnotificationcounttxt.setText(""
							+ userPreference.getNotificationsQnCountText());
				}
			} else {
				Qnnotificationcounttxt.setVisibility(View.GONE);
			}
			// The question badge is hidden again 5 seconds after every check, whatever its count;
			// the activity badge stays.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Qnnotificationcounttxt.setVisibility(View.GONE);
				}
			}, 5000);
		} catch (Exception ex) {
		}
	}

	@Override
	public void passDataToActivity(boolean getDatas) {
		PrintLog.debug("main", "progress state" + getDatas);

		// true means the fragment has its data, so the progress bar shown by setupDefaults is
		// hidden; false shows it again.
		if (getDatas) {
			progressBarTop.setVisibility(View.GONE);
		} else {
			progressBarTop.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	public void show() {
		// Slides the header back to its resting position.
		findViewById(R.id.notificationlayoutHeader).animate()
				.translationY(0)
				.setInterpolator(new DecelerateInterpolator()).start();
	}

	@SuppressLint("NewApi")
	public void hide() {
		// Moves the header up by exactly its measured height; before the 100 ms measurement
		// mTranslateHeaderHeight is 0 and the header stays put.
		findViewById(R.id.notificationlayoutHeader).animate()
				.translationY(-mTranslateHeaderHeight)
				.setInterpolator(new AccelerateInterpolator()).start();
	}

	@SuppressLint("NewApi")
	public void hide2() {
		// Goes further than hide: a 120 px header and a getPixelFromDp result of 80 give
		// translationY -200.
		findViewById(R.id.notificationlayoutHeader)
				.animate()
				.translationY(
						-(mTranslateHeaderHeight + DimensionUtils
								.getPixelFromDp(NotificationActivity.this,
										40)))
				.setInterpolator(new AccelerateInterpolator()).start();
	}

	@SuppressLint("NewApi")
	public void translateY(int translationY) {
		// Sets the offset at once, without animation; a positive argument moves the header up, so
		// 50 becomes -50.
		findViewById(R.id.notificationlayoutHeader).setTranslationY(
				-translationY);
	}

	public void setRefreshing(boolean isRefreshing) {
		// Lets fragments start or stop the swipe indicator, which a pull gesture alone stops at
		// once.
		swypeLayout.setRefreshing(isRefreshing);
	}

	@SuppressLint("NewApi")
	private void resetTranslateAnimation() {
		// Acts only while the header is slid up, and only question and request fragments are asked
		// to reset; the activity and info fragments are not.
		if (findViewById(R.id.notificationlayoutHeader).getTranslationY() < 0
				&& fragment != null) {
			if (fragment instanceof NotificationQuestionFragment) {
				((NotificationQuestionFragment) fragment)
						.resetTranslateAnimation();
			} else if (fragment instanceof NotificationRequestFragment) {
				((NotificationRequestFragment) fragment)
						.resetTranslateAnimation();
			}
		}

	}

}
