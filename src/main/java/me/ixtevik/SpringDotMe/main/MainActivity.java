package me.ixtevik.SpringDotMe.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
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
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.finish.FinishActivities;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.google.gson.Gson;
import com.pusher.client.channel.PresenceChannel;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.channel.User;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.urbanairship.UAirship;
import com.urbanairship.util.UAStringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Set;

import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusRespActivity;
import me.ixtevik.SpringDotMe.NotificationBubbleParser.NotificationBubbleParser;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedanswer.AnswerFragments;
import me.ixtevik.SpringDotMe.feedgallery.GalleryFragment;
import me.ixtevik.SpringDotMe.feedopinion.OpinionsFragment;
import me.ixtevik.SpringDotMe.feedpeople.PeopleFragment;
import me.ixtevik.SpringDotMe.feedquestion.QuestionFragment;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.LoginParser;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.popupmenu.MenuActivity;
import me.ixtevik.SpringDotMe.popupmenu.change_language.LanguageInterface;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import me.ixtevik.SpringDotMe.postquestion.UserListParser;
import me.ixtevik.SpringDotMe.preference.PushNotificationPrefrence;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragments reach this activity through the ActivityCommunicator callback passDataToActivity and
 * through the public header and filter-background methods. init also stores this instance in
 * Constants.mainActivity, so other code can call those methods without a reference of its own.
 */
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements LanguageInterface, ActivityCommunicator {
    private ImageView imgmenu_navigationicon, imgFeedicon, imgAlerticon;
    private TextView imgShare, txtDialogContent, txtHeaderContent;
    private SSTextView tabQuestion, tabAnswer, tabGallery, tabPeople, tabOpinion;
    private SSTextView Qnnotificationcounttxt;
    private Dialog postDialog;
    private LinearLayout layoutQuestion, layoutGallery, layoutPeople, layoutAnswer, peopleLayoutContainer,
            layoutOption, layoutContainer;
    String TAG = "MainActivity";
    private ProgressBar progressBarTop;
    private Handler handler;
    /**
     * Set only in onDestroy and checked before each bubble poll is rescheduled. A response that
     * arrives after onDestroy has cleared the handler queue therefore cannot post a new poll.
     */
    private boolean bubblePollingStopped;
    private TextView txtLatest, txtFollowing, txtFeatured;
    private SSTextView txtTitle, notificationCountText;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLayoutHScontainer;
    private int publicInboxCount;
    private UserPrefrence userPrefrence;
    private ArrayList<UserBean> userBean;
    /**
     * Becomes true on the first back press and is reset to false by a runnable 2000 ms later; a
     * second press while it is true leaves the screen.
     */
    boolean doubleBackToExitPressedOnce;
    /**
     * Holds the Urban Airship channel ID, or "" when there is none. updateChannelIdField writes it
     * and UrbanAirShipRegisterTask sends it as notification_token.
     */
    private String channelIdString;
    private PushNotificationPrefrence pushPreference;
    private SwipeRefreshLayout swypeLayout;
    String locale;
    FragmentManager fm;
    private TextView peopleTxtOnlineNow, peopleTxtFeatured;
    /**
     * Header height in pixels, measured once by the runnable posted from onCreate. Until that
     * runnable has run it is 0, and hide() then animates to a translation of zero.
     */
    private int mTranslateHeaderHeight;
    /**
     * The fragment currently in R.id.contentFragment. Every per-tab action reaches it through an
     * instanceof chain, so a fragment class missing from a chain ignores that action; for example,
     * refreshList has no PeopleFragment or OpinionsFragment branch.
     */
    Fragment fragment;

    /**
     * These are internal tab keys, not display labels; the labels come from setupDefaults and the
     * result of the menu screen. The tab at position p here is child p of the tab strip and is
     * highlighted by autoScroll(p + 1), e.g. People at position 2 uses autoScroll(3).
     */
    public String[] menuList = {"Questions", "Answers", "People", "Gallery", "Opinion"};

    /**
     * Compared with equals against menuList entries. A tab click rebuilds its fragment only when
     * this differs from that tab's key, so tapping the open tab keeps the existing fragment.
     */
    public String currentSelectedMenu = menuList[0];


    /**
     * The result checks below are separate if statements, not an else-if chain, so one result can
     * pass several of them. Whatever the result, the method then returns to WelcomeActivity if the
     * stored logged-in flag is false, and passes the result on to the active Facebook session.
     */
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);

        PrintLog.debug(TAG, "Main result ");
        try {
            // The content group taken from the login data is stored in preferences; any value
            // other than "green" (case-insensitive) is stored as "red". If LOGIN_PARSER or its
            // user_info is null, the exception is only logged.
            if (resultcode == Constants.RESULT_CODE_CONTENT_RATE) {
                if (Constants.LOGIN_PARSER.user_info.contentGroup.equalsIgnoreCase("green"))
                    userPrefrence.setContentGroup("green");
                else
                    userPrefrence.setContentGroup("red");
            }
        } catch (Exception e) {
            PrintLog.debug("XX", "Excep MainActivity" + e);
        }

        // This branch needs data with a report_type extra. "profile_block" reloads the whole
        // current list; any other type changes a single row through updateList, using the position
        // and contentrate strings from the extras. Both paths then show the thanks dialog.
        if (resultcode == Constants.RESPONSE_CONTENT_RATING) {
            if (data.getExtras().getString("report_type").equals("profile_block")) {
                refreshList();
                showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
            } else {
                updateList(data.getExtras().getString("position"), data.getExtras().getString("contentrate"));
                showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
            }
        }

        if (resultcode == Activity.RESULT_OK) {
            // After a successful post, the Question, Answer and Gallery feeds reload. The People
            // feed reloads only for a group question, because of the nested check below.
            if (requestcode == Constants.POST_QUESTION || requestcode == Constants.POST_GROUPQUESTION) {
                if (fragment instanceof QuestionFragment) {
                    PrintLog.debug(TAG, "POST_QUESTION");
                    ((QuestionFragment) fragment).onRefresh();

                }
                if (fragment instanceof AnswerFragments)
                    ((AnswerFragments) fragment).onRefresh();
                if (fragment instanceof GalleryFragment)
                    ((GalleryFragment) fragment).onRefresh();

                if (requestcode == Constants.POST_GROUPQUESTION)
                    if (fragment instanceof PeopleFragment)
                        ((PeopleFragment) fragment).onRefresh();

                // The temporary photo at external storage root temp.jpg is removed once the post
                // has succeeded; the return value of delete is not checked.
                File f = getNewPhotoFile();
                if (f.exists()) {
                    f.delete();
                }
                // post_type selects which audience text the thanks dialog shows; see
                // showPostDialog(String).
                showPostDialog(data.getExtras().getString("post_type"));
            }
            // A question asked of one person (from the People feed) names that person.
            if (requestcode == Constants.POST_ASKME_QUESTION) {
                // showPostDialog() sets no text of its own, so the body has to be filled in before
                // that call; the name fills the placeholder of thanks_dialog_body.
                txtDialogContent.setText(getResources().getString(R.string.thanks_dialog_body, data.getStringExtra("name")));
                showPostDialog();
            }
            // Handled the same way as RESPONSE_CONTENT_RATING above, but only when the report
            // screen returned RESULT_OK.
            if (requestcode == Constants.CONTENT_REPORTING) {
                if (data.getExtras().getString("report_type").equals("profile_block")) {
                    refreshList();
                    showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
                } else {
                    updateList(data.getExtras().getString("position"), data.getExtras().getString("contentrate"));
                    showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
                }
            }
        }

        // 1009 is the request code the menu icon uses to start MenuActivity. A stored language
        // other than en, ru, pt or da leaves every label as it was, but the current tab is still
        // rebuilt below.
        if (requestcode == 1009 && resultcode == Activity.RESULT_OK) {
            PrintLog.debug(TAG, "userPreference 1009");

            // Unlike setupDefaults, this path also relabels the Latest/Following/Featured bar and
            // the two People filters.
            if (userPrefrence.getLanguage().equalsIgnoreCase("en")) {
                PrintLog.debug(TAG, "userPreference en");
                tabQuestion.setText("Questions");
                tabAnswer.setText("Answers");
                tabGallery.setText("Gallery");
                tabOpinion.setText("Opinions");
                tabPeople.setText("People");
                txtTitle.setText("Feeds");
                txtLatest.setText("Latest");
                txtFollowing.setText("Following");
                txtFeatured.setText("Featured");

                peopleTxtOnlineNow.setText("Online Now");
                peopleTxtFeatured.setText("Featured");


            } else if (userPrefrence.getLanguage().equalsIgnoreCase("ru")) {
                tabQuestion.setText("Вопросы");
                tabAnswer.setText("Ответы");
                tabGallery.setText("галерея");
                tabOpinion.setText("Мнения");
                tabPeople.setText("Люди");
                txtTitle.setText("каналы");
                txtLatest.setText("Свежие");
                txtFollowing.setText("Читаю");
                txtFeatured.setText("Избранные");

                peopleTxtOnlineNow.setText("сейчас на сайте");
                peopleTxtFeatured.setText("Рекомендуемые");


            } else if (userPrefrence.getLanguage().equalsIgnoreCase("pt")) {
                tabQuestion.setText("perguntas");
                tabAnswer.setText("respostas");
                tabGallery.setText("galeria");
                tabOpinion.setText("opiniões");
                tabPeople.setText("pessoas");
                txtTitle.setText("alimentações");
                txtLatest.setText("Recentes");
                txtFollowing.setText("seguinte");
                txtFeatured.setText("Destaque");

                peopleTxtOnlineNow.setText("online Agora");
                peopleTxtFeatured.setText("Destaque");


            } else if (userPrefrence.getLanguage().equalsIgnoreCase("da")) {
                tabQuestion.setText("spørgsmål");
                tabAnswer.setText("svar");
                tabGallery.setText("Galleri");
                tabOpinion.setText("udtalelser");
                tabPeople.setText("mennesker");
                txtTitle.setText("Feeds");
                txtLatest.setText("Seneste");
                txtFollowing.setText("Folk du FÃ¸lger");
                txtFeatured.setText("Udvalgte");

                peopleTxtOnlineNow.setText("online nu");
                peopleTxtFeatured.setText("Udvalgte");

            }


            // Relabels the tabs after the menu returns, then puts a fresh fragment for the current
            // tab in place of the old one.
            if (currentSelectedMenu.equals(menuList[0])) {
                // Each autoScroll index is the menuList position plus one. fragment is assigned
                // inside the replace call, so later instanceof dispatches reach the new instance
                // instead of the replaced one.
                autoScroll(1);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment = new QuestionFragment()).commit();
            } else if (currentSelectedMenu.equals(menuList[1])) {
                autoScroll(2);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment = new AnswerFragments()).commit();
            } else if (currentSelectedMenu.equals(menuList[3])) {
                autoScroll(4);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment = new GalleryFragment()).commit();
            } else if (currentSelectedMenu.equals(menuList[4])) {
                autoScroll(5);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment = new OpinionsFragment()).commit();
            } else if (currentSelectedMenu.equals(menuList[2])) {
                autoScroll(3);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment = new PeopleFragment()).commit();
            }
        }


        // Passes a group-ask result to the People feed only when that feed is the one shown.
        if (resultcode == Constants.RESULT_CODE_ASK_GROUP) {
            if (fragment instanceof PeopleFragment)
                ((PeopleFragment) fragment).setData();
        }

        // A new UserPrefrence instance reads the flag as it is stored now, after the other screen
        // has finished. If the flag is false, WelcomeActivity starts and this activity finishes;
        // this check runs for every result code.
        UserPrefrence userPrefrence = new UserPrefrence(getApplicationContext());
        if (userPrefrence.getUserLoggedIn()) {

        } else {
            startActivity(new Intent(MainActivity.this,
                    WelcomeActivity.class));
            finish();
        }

        // The Facebook SDK session has to receive activity results so that an authorization flow
        // started from this activity can complete.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestcode, resultcode, data);
        }

    }

    /**
     * Only the Question, Answer and Gallery feeds are reloaded; with the People or Opinion feed
     * shown, this does nothing.
     */
    private void refreshList() {
        if (fragment instanceof QuestionFragment) {
            ((QuestionFragment) fragment).onRefresh();
        } else if (fragment instanceof AnswerFragments)
            ((AnswerFragments) fragment).onRefresh();
        else if (fragment instanceof GalleryFragment)
            ((GalleryFragment) fragment).onRefresh();
    }

    /**
     * First copies the content group from preferences into the shared login data, the reverse of
     * the RESULT_CODE_CONTENT_RATE branch, so rows drawn afterwards use the new group. Then the
     * position and rating strings go unchanged to the current fragment's updateListItem; the
     * People feed is not updated.
     */
    private void updateList(String position, String contentrate) {
        try {
            if (UserPrefrence.getContentGroup().equalsIgnoreCase("green"))
                Constants.LOGIN_PARSER.user_info.contentGroup = "green";
            else
                Constants.LOGIN_PARSER.user_info.contentGroup = "red";

        } catch (Exception e) {
            PrintLog.debug("XX", "Excep MainActivity" + e);

        }

        if (fragment instanceof QuestionFragment)
            ((QuestionFragment) fragment).updateListItem(position, contentrate);
        else if (fragment instanceof AnswerFragments)
            ((AnswerFragments) fragment).updateListItem(position, contentrate);
        else if (fragment instanceof GalleryFragment)
            ((GalleryFragment) fragment).updateListItem(position, contentrate);
        else if (fragment instanceof OpinionsFragment)
            ((OpinionsFragment) fragment).updateListItem(position, contentrate);
    }

    /**
     * Sets the header and body for three report types. For example, "profile_block" with userID
     * "user42" puts that ID into the placeholder of prflblock_dialog_body. Any other type leaves
     * both texts as the last dialog left them, because the same postDialog views are reused.
     */
    private void showThanksDialog(String type, String userID) {
        postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (type.equalsIgnoreCase("content_reporting")) {
            txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
            txtDialogContent.setText(getResources().getString(R.string.report_dialog_body));
        } else {
            if (type.equalsIgnoreCase("report_offensive")) {
                txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
                txtDialogContent.setText(getResources().getString(R.string.offensive_dialog_body));
            } else {
                if (type.equalsIgnoreCase("profile_block")) {
                    txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
                    txtDialogContent.setText(getResources().getString(R.string.prflblock_dialog_body, userID));
                }
            }
        }

        postDialog.setCancelable(true);
        postDialog.setCanceledOnTouchOutside(true);
        postDialog.show();
        // The dialog closes by itself after 5000 ms. If the user has already dismissed it by
        // tapping outside, calling dismiss again has no effect.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                postDialog.dismiss();

            }
        }, 5000);
    }

    //*****************************************************************************************

    @Override
    protected void onDestroy() {
        // The flag is set before the queue is cleared. Clearing drops a pending bubble poll and
        // the pending header-measuring runnable, and the flag stops an in-flight response from
        // queuing a new poll.
        bubblePollingStopped = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * Unregister local broadcast listeners
     */
    @Override
    public void onPause() {
        // Undoes the registration made in onResume, so the receiver is registered only while the
        // activity is in the foreground.
        super.onPause();
        LocalBroadcastManager locationBroadcastManager = LocalBroadcastManager.getInstance(this);
        locationBroadcastManager.unregisterReceiver(channelIdUpdateReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onBackPressed sets this flag back to false when the user leaves the screen.
        pushPreference.IsInFeedOpened(true);
        // The static login data can be null here, for example after the process was recreated. It
        // is rebuilt from the stored JSON before updateChannelIdField, because
        // UrbanAirShipRegisterTask reads session_id from it.
        if (Constants.LOGIN_PARSER == null) {
            if (userPrefrence.getLoginParserString().toString() != null) {
                Gson gson = new Gson();
                Constants.LOGIN_PARSER = gson.fromJson(userPrefrence.getLoginParserString().toString(), LoginParser.class);
            }
        }


        // Channel-update broadcasts are received only between onResume and onPause; after
        // registering, the current ID is also read once directly.
        LocalBroadcastManager locationBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter channelIdUpdateFilter = new IntentFilter();
        channelIdUpdateFilter.addAction(Constants.ACTION_UPDATE_CHANNEL);
        locationBroadcastManager.registerReceiver(channelIdUpdateReceiver, channelIdUpdateFilter);
        /*
         * Get the most up to date status in case it changes.
         */

        updateChannelIdField();

    }

    /**
     * Each ACTION_UPDATE_CHANNEL broadcast reads the channel ID again and sends it to the server.
     */
    private BroadcastReceiver channelIdUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateChannelIdField();
        }
    };


    /*
     * Get and store the push ID, then register it with the server
     */
    private void updateChannelIdField() {

        // Before Urban Airship has a channel, the ID can be null or empty. UAStringUtil.isEmpty
        // turns both into "", and "" is what gets saved and sent.
        channelIdString = UAirship.shared().getPushManager().getChannelId();
        channelIdString = UAStringUtil.isEmpty(channelIdString) ? "" : channelIdString;
        pushPreference.setChannelID(channelIdString);

        PrintLog.debug(TAG, "ChannelId" + channelIdString);
        // A registration request is sent on every call: on each resume and on each channel-update
        // broadcast.
        UrbanAirShipRegisterTask();

    }

    /**
     * Posts the channel ID, the session_id from Constants.LOGIN_PARSER and a client version as
     * form parameters. The response is only logged and a failure is not retried. LOGIN_PARSER has
     * to be non-null when this is called.
     */
    private void UrbanAirShipRegisterTask() {
        try {
            int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {

            e1.printStackTrace();
        }

        PrintLog.debug(TAG, "UrbanAirShipRegisterTask notification_token" + channelIdString);
        PrintLog.debug(TAG, "UrbanAirShipRegisterTask account_token set");
        PrintLog.debug(TAG, "UrbanAirShipRegisterTask client_version 1.0");

        RequestParams params = new RequestParams();
        params.put("notification_token", channelIdString);
        // The session ID ties this device's push channel to the logged-in account.
        params.put("account_token", Constants.LOGIN_PARSER.session_id);
        params.put("client_version", "1.1");

        PrintLog.debug(TAG, "Request Params prepared");

        // Runs asynchronously; none of the callbacks change any state of this activity.
        SpringmeRestClient.post(MainActivity.this, Constants.uRBANAIRSHIP_REGISTER_LIVE,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();

                        PrintLog.debug(TAG, "UrbanAirShipRegisterTask onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                        PrintLog.debug(TAG, "UrbanAirShipRegisterTask onSuccess");
                        // The body is decoded as UTF-8 only so it can be logged; on a decoding
                        // error the logged text is empty.
                        if (responseBody != null) {

                            String responseString = "";
                            try {
                                responseString = new String(responseBody, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            PrintLog.debug(TAG, "UrbanAirShipRegisterTask onSuccess" + responseString);

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        PrintLog.debug(TAG, "UrbanAirShipRegisterTask onFailure");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        PrintLog.debug(TAG, "UrbanAirShipRegisterTask onFinish");
                    }

                });
    }


    /**
     * Language comes first so the labels set later use it. The layout is inflated before init
     * looks up views. On a fresh start the first feed is added after a 1 s delay, and the header
     * measurement runs 100 ms after setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.startTrackActivity(MainActivity.this, "MainActivity ScreenView");


        try {
            UserPrefrence userPrefrence = new UserPrefrence(MainActivity.this);
            // A normal launch has no "response" extra and keeps the stored language. Right after
            // login, the language comes from user-info.language in that JSON. A failure at any
            // step, including the cast to SMApplication, is silently skipped, and the application
            // language then stays unset.
            if (getIntent().getStringExtra("response") == null)
                userPrefrence.setLanguage(userPrefrence.getLanguage());
            else {
                JSONObject jsonobject = new JSONObject(getIntent().getStringExtra("response"));
                JSONObject jsonUserInfoObject = jsonobject.getJSONObject("user-info");
                locale = jsonUserInfoObject.getString("language");
                userPrefrence.setLanguage(locale);
            }
            ((SMApplication) getApplicationContext()).setLanguage(userPrefrence.getLanguage());
        } catch (Exception e) {
        }


        Log.d("main", "Mainactivity called ");
        setContentView(R.layout.fragment_main);
        // The fragment is added only on a fresh create; after a recreation the fragment field
        // stays null until a tab is chosen. commitAllowingStateLoss lets the delayed commit go
        // ahead even if the activity state was saved during the 1 s wait.
        if (savedInstanceState == null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This runs before the feed fragment is added, so a launch from a push
                    // notification opens the notification's target screen in front of the feed.
                    checkForNotification();
                    try {
                        fragment = new QuestionFragment();
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.contentFragment, fragment).commitAllowingStateLoss();
                    } catch (Exception e) {
                    }
                }
            }, 1000);


        }


        PrintLog.debug("XX", "Main activity oncreate");

        // Order matters: init creates the views, the dialog and the Handler that setupDefaults,
        // setupEvents and the post below all use.
        init();
        setupDefaults();
        setupEvents();

        // getWidth and getHeight return 0 before the first layout pass. Posting with a delay lets
        // the tab strip and header be measured before autoScroll(1) highlights Questions and
        // before the header height is stored, both here and in Constants.TRANSLATE_HEADER_HEIGHT
        // for other screens.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                autoScroll(1);
                mTranslateHeaderHeight = findViewById(R.id.translation_layout).getHeight();
                Constants.TRANSLATE_HEADER_HEIGHT = mTranslateHeaderHeight;

            }
        }, 100);


        fm = getSupportFragmentManager();

    }


    /**
     * Looks up the tab strip, filter bars, header icons and progress bar, and builds the reusable
     * thanks dialog. It also creates the preferences objects and the polling Handler, and
     * publishes this activity in Constants.mainActivity. The progress bar starts visible and stays
     * so until a fragment reports through passDataToActivity(true).
     */
    private void init() {
        Constants.mainActivity = MainActivity.this;
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mLayoutHScontainer = (LinearLayout) findViewById(R.id.mLayoutHScontainer);
        layoutQuestion = (LinearLayout) findViewById(R.id.layoutQuestion);
        layoutGallery = (LinearLayout) findViewById(R.id.layoutGallery);
        layoutAnswer = (LinearLayout) findViewById(R.id.layoutAnswer);
        layoutOption = (LinearLayout) findViewById(R.id.layoutOption);
        layoutPeople = (LinearLayout) findViewById(R.id.layoutPeople);
        Qnnotificationcounttxt = (SSTextView) findViewById(R.id.Qnnotificationcounttxt);
        handler = new Handler();
        tabQuestion = (SSTextView) findViewById(R.id.tabQuestion);
        tabAnswer = (SSTextView) findViewById(R.id.tabAnswers);
        tabGallery = (SSTextView) findViewById(R.id.tabGallery);
        tabOpinion = (SSTextView) findViewById(R.id.tabopinion);
        tabPeople = (SSTextView) findViewById(R.id.tabPeople);

        // One Dialog instance is used for every post and report confirmation; txtHeaderContent and
        // txtDialogContent are the views those methods rewrite.
        postDialog = new Dialog(MainActivity.this);
        postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        postDialog.setContentView(R.layout.thanksdialog2);
        imgShare = (TextView) postDialog.findViewById(R.id.btnShare);

        txtHeaderContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogHeader);
        txtDialogContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogContent);

        userPrefrence = new UserPrefrence(MainActivity.this);

        userBean = new ArrayList<UserBean>();

        pushPreference = new PushNotificationPrefrence(MainActivity.this);

        imgAlerticon = (ImageView) findViewById(R.id.imgAlert);
        imgmenu_navigationicon = (ImageView) findViewById(R.id.imgmenu_navigationicon);
        imgFeedicon = (ImageView) findViewById(R.id.imgFeedicon);
        txtTitle = (SSTextView) findViewById(R.id.txtTitle);
        notificationCountText = (SSTextView) findViewById(R.id.notificationcounttxt);
        progressBarTop = (ProgressBar) findViewById(R.id.progressBarTop);
        progressBarTop.setVisibility(View.VISIBLE);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        peopleLayoutContainer = (LinearLayout) findViewById(R.id.people_layoutContainer);
        txtLatest = (TextView) findViewById(R.id.txtLatest);
        txtFollowing = (TextView) findViewById(R.id.txtFollowing);
        txtFeatured = (TextView) findViewById(R.id.txtFeatured);

        peopleTxtOnlineNow = (TextView) findViewById(R.id.people_txtOnlineNow);
        peopleTxtFeatured = (TextView) findViewById(R.id.people_txtFeatured);

        // Latest starts with the highlighted text colour, matching the default filter of the first
        // feed.
        highLightTextColor(0);

        // The first-time flag picks the background of the Latest filter only; in both cases
        // Following and Featured get the unselected background.
        if (userPrefrence.getQuestionLatestFirstTime()) {
            txtLatest.setBackgroundColor(getResources().getColor(R.color.tab_selected));
            txtFollowing.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
            txtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
        } else {
            txtLatest.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
            txtFollowing.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
            txtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
        }

        // ========================================Swipelayout===========================================
        swypeLayout = (SwipeRefreshLayout) findViewById(R.id.swypeLayout);

        // setColorScheme takes colour resource IDs, not colour values.
        swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2, R.color.swype_3, R.color.swype_4);
        // Use a SwipeRefreshLayout to provide a standard swipe-to-refresh interaction
        swypeLayout.setRefreshing(false); // Disable the progress indicator


        // A swipe on the activity-level layout only stops the spinner at once. Fragments show or
        // hide it through setRefreshing(boolean).
        swypeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                PrintLog.debug(TAG, "Main onrefresh");
                swypeLayout.setRefreshing(false);
            }
        });

        //===============================================================================================
    }


    /**
     * Marks the user as logged in and parses the stored login JSON into Constants.LOGIN_PARSER. On
     * the first run it copies account settings into preferences, records the screen width, and,
     * when online, starts the mention-list request and the notification-count polling.
     */
    private void setupDefaults() {
        PrintLog.debug("XX", "Main activity setupDefaults");
        UserPrefrence userPrefrence = new UserPrefrence(getApplicationContext());
        // If the flag is already set, nothing is written. Otherwise this is the first arrival
        // after login: the flag is set and the intent's "response" JSON becomes the stored login
        // string that is parsed below and in onResume.
        if (userPrefrence.getUserLoggedIn()) {
            PrintLog.debug(TAG, "SetupDefaults: user already logged in");
            Crashlytics.log(TAG + "SetupDefaults: user already logged in");
        } else {
            PrintLog.debug(TAG, "SetupDefaults: user logged in now.");
            Crashlytics.log(TAG + "SetupDefaults: user logged in now.");

            userPrefrence.setUserLoggedIn(true);
            userPrefrence.setLoinParserString(getIntent().getStringExtra("response"));

        }


        // Only the five tab labels and the title are set here; the filter labels keep their layout
        // text until the menu screen returns with a language.
        if (userPrefrence.getLanguage().equalsIgnoreCase("en")) {
            tabQuestion.setText("Questions");
            tabAnswer.setText("Answers");
            tabGallery.setText("Gallery");
            tabOpinion.setText("Opinions");
            tabPeople.setText("People");
            txtTitle.setText("Feeds");


        } else if (userPrefrence.getLanguage().equalsIgnoreCase("ru")) {
            tabQuestion.setText("Вопросы");
            tabAnswer.setText("Ответы");
            tabGallery.setText("галерея");
            tabOpinion.setText("Мнения");
            tabPeople.setText("Люди");
            txtTitle.setText("каналы");


        } else if (userPrefrence.getLanguage().equalsIgnoreCase("pt")) {
            tabQuestion.setText("perguntas");
            tabAnswer.setText("respostas");
            tabGallery.setText("galeria");
            tabOpinion.setText("opiniões");
            tabPeople.setText("pessoas");
            txtTitle.setText("alimentações");


        } else if (userPrefrence.getLanguage().equalsIgnoreCase("da")) {
            tabQuestion.setText("spørgsmål");
            tabAnswer.setText("svar");
            tabGallery.setText("Galleri");
            tabOpinion.setText("udtalelser");
            tabPeople.setText("mennesker");
            txtTitle.setText("Feeds");


        }

        // If parsing throws, LOGIN_PARSER keeps its earlier value. If a later step throws, the
        // parsed object stays assigned and only the remaining preference copies are skipped.
        // Either way the failure is only logged.
        try {
            Gson gson = new Gson();
            Constants.LOGIN_PARSER = gson.fromJson(userPrefrence.getLoginParserString().toString(),
                    LoginParser.class);
            PrintLog.debug(TAG, "Parser success");
            Crashlytics.log(TAG + "Parser success");
            // blockPhotos is copied on every start, while the other settings below are copied only
            // on the first run.
            if (Constants.LOGIN_PARSER.user_info.blockPhotos) {
                userPrefrence.setBlockPhotos("true");
            } else {
                userPrefrence.setBlockPhotos("false");
            }

            // getFirstTime is cleared before the copies, so if a copy throws, the remaining ones
            // are not tried again on a later start.
            if (userPrefrence.getFirstTime()) {
                userPrefrence.setFirstTime(false);
                if (Constants.LOGIN_PARSER.user_info.contentGroup.equalsIgnoreCase("green")) {
                    PrintLog.debug("XX", "Main green" + Constants.LOGIN_PARSER.user_info.contentGroup);
                    userPrefrence.setContentGroup("green");
                } else {
                    PrintLog.debug("XX", "Main red" + Constants.LOGIN_PARSER.user_info.contentGroup);
                    userPrefrence.setContentGroup("red");
                }

                // Each service name is matched case-insensitively; for example ["twitter",
                // "facebook"] sets both flags. Unknown names are ignored, and these flags are only
                // ever set to "true" here, never cleared.
                for (int i = 0; i < Constants.LOGIN_PARSER.user_info.services.length; i++) {
                    if (Constants.LOGIN_PARSER.user_info.services[i].equalsIgnoreCase("facebook")) {
                        userPrefrence.setserviceFaceBook("true");
                    } else {
                        if (Constants.LOGIN_PARSER.user_info.services[i].equalsIgnoreCase("twitter")) {
                            userPrefrence.setserviceTwitter("true");
                        }
                    }

                }

                if (Constants.LOGIN_PARSER.user_info.isProtected) {
                    userPrefrence.setIsUserProtected(true);

                }
            } else {
                PrintLog.debug("XX", "Main green First time" + UserPrefrence.getContentGroup());
            }


        } catch (Exception e) {
            PrintLog.debug(TAG, "Parser failed: " + e);
            Crashlytics.log(TAG + "Parser failed: " + e);

        }

        FinishActivities.clearAllActivities();
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        // Width in pixels of the default display, shared through Constants.
        Constants.SCREENWIDTH = outMetrics.widthPixels;

        StringUtils.setDim(postDialog);

        // When offline, only a toast appears. Neither the mention list, the Pusher subscription
        // that follows it, nor notification polling starts for this activity instance.
        if (!new NetworkUtil().isInternetConnected(MainActivity.this)) {
            new AlertUtils().showNetworkToast(MainActivity.this);

        } else {

            userMentionDetailsTask();


            // The worker thread only posts back to the UI thread. NotificationBubbleTask therefore
            // runs on the main thread, after the lifecycle callback that is running at that moment
            // returns.
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NotificationBubbleTask();

                        }
                    });
                }
            });

            thread.start();
        }


    }

    /**
     * Sets the touch tinting of the three header icons, the five tab clicks that swap the
     * fragment, and the five filter clicks that highlight a label and forward the choice to the
     * current fragment.
     */
    private void setupEvents() {
        // The icon turns black on ACTION_DOWN and white on ACTION_UP, and the menu opens only on
        // ACTION_UP.
        imgmenu_navigationicon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionevent) {

                GoogleAnalyticsHelper.startTrackingEvents(MainActivity.this, "", "TopMenu clickaction", "TopMenu");

                if (motionevent.getAction() == MotionEvent.ACTION_UP) {

                    imgmenu_navigationicon.getDrawable()
                            .setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);


                    Intent i = new Intent(MainActivity.this, MenuActivity.class);

                    // The result returns to onActivityResult under request code 1009, where the
                    // labels are redone and the current tab is rebuilt.
                    startActivityForResult(i, 1009);
                }
                if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {

                    imgmenu_navigationicon.getDrawable()
                            .setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                }

                // Returning true consumes ACTION_DOWN; without it the view would not receive the
                // ACTION_UP that opens the menu.
                return true;
            }
        });

        //================================================================================================================>>>>

        imgAlerticon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionevent) {
                // The badge is hidden and the stored count set to 0 as soon as any touch event
                // arrives, before the check for ACTION_UP.
                notificationCountText.setVisibility(View.GONE);
                userPrefrence.setNotificationCountText(0);
                GoogleAnalyticsHelper.startTrackingEvents(MainActivity.this, "",
                        "Notification Button clickaction", "Notification");


                if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                    imgAlerticon.getDrawable()
                            .setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

                    // "where" is "main" here; checkForNotification passes "push" for the same
                    // screen when opened from a notification.
                    Intent i = new Intent(MainActivity.this, NotificationActivity.class);
                    i.putExtra("notification", "notificationquestion");
                    i.putExtra("where", "main");
                    startActivity(i);
                }
                if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                    imgAlerticon.getDrawable()
                            .setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                }
                return true;
            }
        });

        // The feed icon only changes tint when pressed; it starts no screen.
        imgFeedicon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionevent) {

                GoogleAnalyticsHelper.startTrackingEvents(MainActivity.this, "", "FeedsMenu  clickaction", "Feeds");


                if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                    imgFeedicon.getDrawable()
                            .setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
                if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                    imgFeedicon.getDrawable()
                            .setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
                }
                return true;
            }
        });

        //==============================================================================


        layoutQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Question, Answer and Gallery show the Latest/Following/Featured bar and hide the
                // People filter bar.
                layoutContainer.setVisibility(View.VISIBLE);
                peopleLayoutContainer.setVisibility(View.GONE);
                progressBarTop.setVisibility(View.VISIBLE);
                if (!currentSelectedMenu.equals(menuList[0])) {
                    // Opening the Question feed clears the stored public-inbox count and its tab
                    // badge, since that feed shows the count itself (see NotificationBubbleTask).
                    userPrefrence.setPublicCountText(0);
                    Qnnotificationcounttxt.setVisibility(View.GONE);
                    GoogleAnalyticsHelper.startTrackingEvents(MainActivity.this, "", "Feeds-Question  clickaction", "Feeds - Question");

                    currentSelectedMenu = menuList[0];
                    autoScroll(1);
                    fragment = new QuestionFragment();
                    // replace removes the previous feed fragment, so each tab change starts from a
                    // new instance and its default filter.
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();

                    highLightTextColor(0);
                    // If the header is slid up, the new fragment is asked to put it back.
                    resetTranslateAnimation();
                }
            }
        });


        layoutAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The same sequence as the Question tab, without clearing the public-inbox badge.
                progressBarTop.setVisibility(View.VISIBLE);
                layoutContainer.setVisibility(View.VISIBLE);
                peopleLayoutContainer.setVisibility(View.GONE);
                if (!currentSelectedMenu.equals(menuList[1])) {
                    GoogleAnalyticsHelper.startTrackingEvents(MainActivity.this, "", "Feeds-Answer clickaction", "Feeds - Answer");

                    currentSelectedMenu = menuList[1];
                    autoScroll(2);
                    fragment = new AnswerFragments();
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();

                    highLightTextColor(0);
                    resetTranslateAnimation();
                }
            }
        });

        layoutGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                progressBarTop.setVisibility(View.VISIBLE);
                layoutContainer.setVisibility(View.VISIBLE);
                peopleLayoutContainer.setVisibility(View.GONE);
                if (!currentSelectedMenu.equals(menuList[3])) {
                    GoogleAnalyticsHelper.startTrackingEvents(MainActivity.this, "", "Feeds-Gallery  clickaction", "Feeds-Gallery");
                    currentSelectedMenu = menuList[3];
                    autoScroll(4);
                    fragment = new GalleryFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();

                    highLightTextColor(0);
                    resetTranslateAnimation();
                }
            }
        });

        // The Opinion feed has no filter bar, so both bars are hidden (GONE), and the text
        // highlight is not reset.
        layoutOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                progressBarTop.setVisibility(View.VISIBLE);

                layoutContainer.setVisibility(View.GONE);
                peopleLayoutContainer.setVisibility(View.GONE);
                if (!currentSelectedMenu.equals(menuList[4])) {
                    GoogleAnalyticsHelper.startTrackingEvents(MainActivity.this, "", "Feeds-Option  clickaction", "Feeds-Option");


                    currentSelectedMenu = menuList[4];
                    autoScroll(5);
                    fragment = new OpinionsFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
                    resetTranslateAnimation();
                }
            }
        });

        layoutPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                progressBarTop.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the feed filter bar's space, and the People
                // filter bar is shown in its place.
                layoutContainer.setVisibility(View.INVISIBLE);
                peopleLayoutContainer.setVisibility(View.VISIBLE);
                if (!currentSelectedMenu.equals(menuList[2])) {
                    GoogleAnalyticsHelper.startTrackingEvents(MainActivity.this, "", "Feeds-People  clickaction", "Feeds-People");
                    currentSelectedMenu = menuList[2];
                    autoScroll(3);
                    fragment = new PeopleFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
                    // On switching to People, Online Now becomes the highlighted People filter.
                    highLightTextColorPeople(0);
                    resetTranslateAnimation();
                }
            }
        });


        txtLatest.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             PrintLog.debug(TAG, "Mainactivity txtLatest");
                                             // The highlight changes even when the current
                                             // fragment is People or Opinion, which have no
                                             // handler for this choice.
                                             highLightTextColor(0);

                                             // Only the Question, Answer and Gallery feeds react
                                             // to Latest.
                                             if (fragment != null) {
                                                 if (fragment instanceof QuestionFragment) {
                                                     ((QuestionFragment) fragment).onLatestClicked();
                                                 } else if (fragment instanceof AnswerFragments) {
                                                     ((AnswerFragments) fragment).onLatestClicked();
                                                 } else if (fragment instanceof GalleryFragment) {
                                                     ((GalleryFragment) fragment).onLatestClicked();
                                                 }

                                             }
                                             resetTranslateAnimation();
                                         }
                                     }

        );


        txtFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLog.debug(TAG, "Mainactivity txtFollowing");

                // Index 1 is Following in highLightTextColor.
                highLightTextColor(1);
                if (fragment != null) {
                    if (fragment instanceof QuestionFragment) {
                        ((QuestionFragment) fragment).onFollowingClicked();
                    } else if (fragment instanceof AnswerFragments) {
                        ((AnswerFragments) fragment).onFollowingClicked();
                    } else if (fragment instanceof GalleryFragment) {
                        ((GalleryFragment) fragment).onFollowingClicked();
                    }
                }
                resetTranslateAnimation();
            }
        });

        txtFeatured.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrintLog.debug(TAG, "Mainactivity txtFeatured");
                // Index 2 is Featured in highLightTextColor.
                highLightTextColor(2);
                if (fragment != null) {
                    if (fragment instanceof QuestionFragment) {
                        ((QuestionFragment) fragment).onFeaturedClicked();
                    } else if (fragment instanceof AnswerFragments) {
                        ((AnswerFragments) fragment).onFeaturedClicked();

                    } else if (fragment instanceof GalleryFragment) {
                        ((GalleryFragment) fragment).onFeaturedClicked();
                    }
                }
                resetTranslateAnimation();
            }
        });

        peopleTxtOnlineNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The People filters reach only a PeopleFragment; with any other feed shown, only
                // the highlight changes.
                highLightTextColorPeople(0);
                if (fragment != null && fragment instanceof PeopleFragment)
                    ((PeopleFragment) fragment).onOnlineNowClicked();
                resetTranslateAnimation();
            }
        });
        peopleTxtFeatured.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highLightTextColorPeople(1);
                if (fragment != null && fragment instanceof PeopleFragment)
                    ((PeopleFragment) fragment).onFeaturedClicked();
                resetTranslateAnimation();
            }
        });
    }

    /**
     * The post type is compared with the localized strings post_toeveryone, post_tofollowers and
     * post_group_question, and the matching audience word fills the thanks_dialog_body
     * placeholder. An unmatched or other type leaves the body from the previous dialog, and the
     * header keeps whatever text it last had. A null postType throws.
     */
    private void showPostDialog(final String postType) {
        postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (postType.equalsIgnoreCase(getResources().getString(R.string.post_toeveryone)))
            txtDialogContent.setText(getResources().getString(R.string.thanks_dialog_body, "Everyone"));
        else if (postType.equalsIgnoreCase(getResources().getString(R.string.post_tofollowers)))
            txtDialogContent.setText(getResources().getString(R.string.thanks_dialog_body, "Followers"));
        else if (postType.equalsIgnoreCase(getResources().getString(R.string.post_group_question)))
            txtDialogContent.setText(getResources().getString(R.string.thanks_dialog_body, "selected members"));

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

    // Temporary photo file left behind by posting a question
    private File getNewPhotoFile() {

        // The returned File may not exist; callers check exists() before deleting it.
        return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
    }

    /**
     * Shows the shared dialog with whatever texts are already set; the caller must fill in the
     * body first.
     */
    private void showPostDialog() {
        postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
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
     * Scrolls the tab strip so the chosen tab sits near the middle, then repaints every tab as
     * unselected and the chosen one as selected. index is 1-based. Example: width 1080, tab width
     * 300 and tab left 600 give 3 tabs per screen and a scroll to 600 - 450 + 150 = 300.
     */
    private void autoScroll(int index) {

        int widthScreen;
        int widthChild;
        int nbChildInScreen;
        int positionLeftChild;
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        widthScreen = metrics.widthPixels;
        // index must be between 1 and the number of children in the strip; any other value makes
        // getChildAt return null and throw.
        widthChild = mLayoutHScontainer.getChildAt(index - 1).getWidth();
        nbChildInScreen = 0;
        try {
            // Before layout the tab width is 0; the division then throws, the count stays 0, and
            // the scroll target becomes the tab's left edge.
            nbChildInScreen = widthScreen / widthChild;
        } catch (Exception e) {
        }
        positionLeftChild = mLayoutHScontainer.getChildAt(index - 1).getLeft();
        mHorizontalScrollView.smoothScrollTo(positionLeftChild - ((nbChildInScreen * widthChild) / 2) + (widthChild / 2), 0);

        // Every tab is reset to the unselected colours first, so exactly one tab ends up
        // highlighted.
        for (int i = 1; i <= mLayoutHScontainer.getChildCount(); i++) {

            // The first tab's LinearLayout sits inside a FrameLayout, while the other tabs are
            // LinearLayouts directly. In each, child 0 is the label, child 1 the icon and child 2
            // the view whose background shows selection.
            if (i == 1) {
                ((TextView) ((LinearLayout) (((FrameLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(0))).getChildAt(0)).setTextColor(Color.parseColor("#FFFFFF"));
                ((ImageView) ((LinearLayout) (((FrameLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(0))).getChildAt(1)).setColorFilter(Color.parseColor("#475F67"));
                ((LinearLayout) (((FrameLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(0))).getChildAt(2).setBackgroundColor(Color.parseColor("#00465E66"));
            } else {
                ((TextView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(0)).setTextColor(Color.parseColor("#FFFFFF"));
                ((ImageView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(1)).setColorFilter(Color.parseColor("#475F67"));
                ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(2).setBackgroundColor(Color.parseColor("#00465E66"));
            }
            // Only the chosen tab gets the selected icon filter and the selected background
            // colour; the text colour is the same as for unselected tabs.
            if (i == index) {

                if (index == 1) {
                    ((TextView) ((LinearLayout) (((FrameLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(0))).getChildAt(0)).setTextColor(Color.parseColor("#FFFFFF"));
                    ((ImageView) ((LinearLayout) (((FrameLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(0))).getChildAt(1)).setColorFilter(Color.parseColor("#0021AFD9"));
                    ((LinearLayout) (((FrameLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(0))).getChildAt(2).setBackgroundColor(Color.parseColor("#21AFD9"));
                } else {
                    ((TextView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(0)).setTextColor(Color.parseColor("#FFFFFF"));
                    ((ImageView) ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(1)).setColorFilter(Color.parseColor("#0021AFD9"));
                    ((LinearLayout) mLayoutHScontainer.getChildAt(i - 1)).getChildAt(2).setBackgroundColor(Color.parseColor("#21AFD9"));
                }

            }

        }

    }

    /**
     * Starts i from the given activity with request code 1008, so the result goes to act's
     * onActivityResult, not necessarily to this activity.
     */
    public static void getInterfacess(Intent i, Activity act) {
        act.startActivityForResult(i, 1008);
    }


    @Override
    public void onBackPressed() {

        // A second press within 2000 ms clears the push screen flags and disconnects Pusher,
        // ignoring any error, before the default back handling closes the screen.
        if (doubleBackToExitPressedOnce) {
            pushPreference.IsInNoticationQuestion(false);
            pushPreference.IsInQuestionResponse(false);
            pushPreference.IsInFeedOpened(false);
            pushPreference.IsInMeFollower(false);
            try {
                SMApplication.getPusher().disconnect();
            } catch (Exception ex) {
            }

            super.onBackPressed();
            return;
        }
        // The first press only arms the flag and shows a toast; the delayed runnable disarms it so
        // that a later single press asks again.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    @Override
    public void changeLanguage(String language) {

    }

    //=================================================Main Activity Pusher=========================================================

    private void Pusher() {

        try {
            // The connection listener is registered for every state but does nothing; any
            // exception from connecting is swallowed.
            SMApplication.getPusher().connect(new ConnectionEventListener() {
                @Override
                public void onConnectionStateChange(ConnectionStateChange change) {

                }

                @Override
                public void onError(String message, String code, Exception e) {

                }


            }, ConnectionState.ALL);

        } catch (Exception e) {
        }

        PresenceChannel channel = null;
        try {
            // Membership events of the presence channel keep Constants.userList in step. A user
            // who joins is added if the name is not already there, and a user who leaves is
            // removed. If subscribing throws, channel stays null.
            channel = SMApplication.getPusher().subscribePresence("presence-channel", new PresenceChannelEventListener() {
                @Override
                public void onEvent(String channelName, String eventName, String data) {
                }

                @Override
                public void onSubscriptionSucceeded(String channelName) {
                }

                @Override
                public void onAuthenticationFailure(String debugMessage, Exception e) {
                }

                @Override
                public void userUnsubscribed(String channelName, User user) {
                    // The user info is a JSON object with "username" and "profile" fields; a null
                    // user or null info changes nothing.
                    try {
                        if (user != null) {
                            if (user.getInfo() != null) {
                                JSONObject object = new JSONObject(user.getInfo());
                                if (Constants.userList != null) {
                                    for (int i = 0; i < Constants.userList.size(); i++) {
                                        // For each list entry whose name matches the departing
                                        // username case-insensitively, the code removes an entry
                                        // equal to a new UserBean built from that user's profile
                                        // and username.
                                        if (Constants.userList.get(i).getName().equalsIgnoreCase(object.getString("username"))) {
                                            Constants.userList.remove(new UserBean(object.getString("profile"), object.getString("username")));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void userSubscribed(String channelName, User user) {
                    // A malformed info string is only printed; a null list is skipped.
                    PrintLog.debug("pusher", "userSubscribed");
                    JSONObject object = null;
                    if (user != null) {
                        try {
                            if (user.getInfo() != null) {
                                object = new JSONObject(user.getInfo());

                                if (Constants.userList != null) {
                                    try {

                                        // The name check prevents a user who is already known from
                                        // the mention list or an earlier event from being added
                                        // twice.
                                        if (!checkIsUsernameExist(object.getString("username")))
                                            Constants.userList.add(new UserBean(object.getString("profile"), object.getString("username")));
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onUsersInformationReceived(String s, Set<User> users) {
                    // Called with the set of members when the subscription is set up; each member
                    // goes through the same duplicate check as userSubscribed.
                    int x = 0;

                    for (User d : users) {
                        JSONObject object = null;
                        try {
                            if (d.getInfo() != null) {
                                object = new JSONObject(d.getInfo());
                                if (Constants.userList != null) {
                                    try {

                                        if (!checkIsUsernameExist(object.getString("username")))
                                            Constants.userList.add(new UserBean(object.getString("profile"), object.getString("username")));
                                    } catch (Exception ex) {
                                    }
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            PrintLog.debug("pusher", "JSONException: " + e);
                        }
                        x++;
                    }
                }

            });

        } catch (Exception ex) {
        }

        try {
            // If the subscription failed, channel is null and this call throws; the exception is
            // only logged.
            channel.bind("pusher:subscription_succeeded", new SubscriptionEventListener() {

                @Override
                public void onEvent(String channelName, String eventName, String data) {

                }
            });
        } catch (Exception ex) {
            PrintLog.debug("pusher", "Exception: " + ex);
        }

    }

    /**
     * Linear, case-insensitive search of the shared list; for example "user1" matches "USER1".
     * Constants.userList must not be null.
     */
    private boolean checkIsUsernameExist(String name) {
        boolean value = false;
        for (int i = 0; i < Constants.userList.size(); i++) {
            if (Constants.userList.get(i).getName().equalsIgnoreCase(name)) {
                value = true;
                break;
            }
        }

        return value;
    }
    //================================================================================================

    private void userMentionDetailsTask() {

        // Sends a GET request with no parameters to the URL from the login capabilities, so
        // LOGIN_PARSER must already be parsed. The returned matches are merged into
        // Constants.userList without duplicates.
        RequestParams params = new RequestParams();


        SpringmeRestClient.get(MainActivity.this, Constants.LOGIN_PARSER.capabilities.get_users_to_mention, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                PrintLog.debug("UserMention", "Usermention onStart");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                PrintLog.debug("UserMention", "onSucess");

                if (responseBody != null) {

                    String responseString = "";
                    try {
                        responseString = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {

                        Gson gson = new Gson();
                        // A malformed body, a null matches list or a null Constants.userList ends
                        // in the catch and leaves the list as it was.
                        UserListParser userListParser = gson.fromJson(responseString,
                                UserListParser.class);

                        for (int i = 0; i < userListParser.matches.size(); i++) {

                            // A username already present, from an earlier merge or from the
                            // presence channel, is skipped.
                            if (!checkIsUsernameExist(userListParser.matches.get(i).username))
                                Constants.userList.add(new UserBean(userListParser.matches.get(i).profile, userListParser.matches.get(i).username));


                        }
                        PrintLog.debug("UserMention", "onSucess" + Constants.userList.size());
                    } catch (Exception e) {
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                PrintLog.debug("UserMention", "onFailure");
                // The Pusher subscription is started from these callbacks, so the presence channel
                // adds members after the mention request has ended, whether it succeeded or
                // failed.
                Pusher();


            }

            @Override
            public void onFinish() {
                super.onFinish();

                PrintLog.debug("UserMention", "onFinish");
                Pusher();
            }


        });

    }


    //===============================================Notification Bubble =================================================================

    private void NotificationBubbleTask() {
        // With no login data, no request is made and polling does not start. Each parsed response
        // updates the header badge from the direct and activity counts, and updates the Question
        // feed or its tab badge from the public count.
        if (Constants.LOGIN_PARSER != null) {
            RequestParams params = new RequestParams();

            SpringmeRestClient.get(MainActivity.this, Constants.LOGIN_PARSER.capabilities.activity_new, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();

                    PrintLog.debug("Bubble", "onStart");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    PrintLog.debug("Bubble", "onSuccess");

                    if (responseBody != null) {

                        String responseString = "";
                        try {
                            responseString = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        try {
                            Gson gson = new Gson();
                            NotificationBubbleParser parser = gson.fromJson(responseString, NotificationBubbleParser.class);
                            if (parser != null) {
                                int public_inbox_countNew = 0;
                                int directCount = 0;
                                int actvityCount = 0;
                                // Each count arrives as a string. "null" (any case) or "" counts
                                // as 0; any other non-number throws NumberFormatException, which
                                // skips every update below.
                                if (!(parser.direct_inbox_count.equalsIgnoreCase("null")) && !(parser.direct_inbox_count.equalsIgnoreCase(""))) {

                                    directCount = Integer.parseInt(parser.direct_inbox_count);
                                }
                                if (!(parser.public_inbox_count.equalsIgnoreCase("null")) && !(parser.public_inbox_count.equalsIgnoreCase(""))) {
                                    public_inbox_countNew = Integer.parseInt(parser.public_inbox_count);
                                }
                                if (!(parser.activity_count.equalsIgnoreCase("null")) && !(parser.activity_count.equalsIgnoreCase(""))) {
                                    actvityCount = Integer.parseInt(parser.activity_count);
                                }
                                userPrefrence.setNotificaitonsQnCountText(directCount);
                                userPrefrence.setNotificationsActCountText(actvityCount);
                                // The header badge shows direct plus activity. For example, 3 + 98
                                // = 101 is shown as "99+", 40 as "40", and 0 hides the badge.
                                int notificationCountNew = directCount + actvityCount;
                                userPrefrence.setNotificationCountText(notificationCountNew);
                                if (userPrefrence.getNotificationCountText() > 0) {
                                    notificationCountText.setVisibility(View.VISIBLE);
                                    if (userPrefrence.getNotificationCountText() > 99) {
                                        notificationCountText.setText("99+");
                                    } else {
                                        notificationCountText.setText("" + userPrefrence.getNotificationCountText());
                                    }
                                } else {
                                    notificationCountText.setVisibility(View.GONE);
                                }

                                // The public count is stored before display so that the Question
                                // tab handler can clear it.
                                userPrefrence.setPublicCountText(public_inbox_countNew);
                                // The question feed shows the public count itself; other tabs use the tab bubble
                                if (fragment instanceof QuestionFragment) {
                                    ((QuestionFragment) fragment).updateNotificationBubble(userPrefrence.getPublicCountText());
                                    // The tab badge is hidden while the Question feed is open,
                                    // because the fragment shows the count itself.
                                    Qnnotificationcounttxt.setVisibility(View.GONE);
                                } else {
                                    // For example, a public count of 120 shows "+99" on the
                                    // Question tab, 5 shows "5", and 0 hides the badge.
                                    if (userPrefrence.getPublicCountText() > 0) {
                                        Qnnotificationcounttxt.setVisibility(View.VISIBLE);
                                        if (userPrefrence.getPublicCountText() > 99) {
                                            Qnnotificationcounttxt.setText("+99");
                                        } else {
                                            Qnnotificationcounttxt.setText("" + userPrefrence.getPublicCountText());
                                        }
                                    } else {
                                        Qnnotificationcounttxt.setVisibility(View.GONE);
                                    }
                                }

                            }
                            // The poll runs again 10 s after each parsed response, including a
                            // null parse. It does not run again after a failed request, an empty
                            // body or an exception in the try block, or once the activity is
                            // destroyed.
                            if (!bubblePollingStopped)
                                handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    NotificationBubbleTask();

                                }
                            }, 10000);
                        } catch (Exception ex) {
                            PrintLog.debug("Bubble", "Exception");

                        }

                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    PrintLog.debug("Bubble", "onFailure");

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    PrintLog.debug("Bubble", "onFinish");

                }
            });


        }

    }

//========================================================================================================

    @Override
    public void passDataToActivity(boolean bool) {

        // Fragments call this with true when their content has loaded, which hides the top
        // progress bar; false shows it again. Tab clicks show it before the new fragment reports.
        PrintLog.debug("main", "progress state" + bool);

        if (bool) {
            progressBarTop.setVisibility(View.GONE);
        } else {
            progressBarTop.setVisibility(View.VISIBLE);
        }
    }

    //==========================================navigate Notification==================================================


    private void checkForNotification() {

        // Acts only when the launch intent has the from-notification flag. The type picks the
        // target screen and NOTIFICATION_VALUE gives a question ID or a username. Unknown types
        // open nothing, and a missing type throws.
        if ((getIntent() != null) && getIntent().getBooleanExtra(Constants.NOTIFICATION_CALLED_FROM_NOTIFICATION, false)) {

            // inbox_direct opens the notification list; smilequestion, response, smile and comment
            // open the question screen; smileprofile and publicfollow open the user's profile on
            // the "about" or "answer" tab.
            if (getIntent().getStringExtra(Constants.NOTIFICATION_TYPE).equalsIgnoreCase("inbox_direct")) {

                Intent i = new Intent(MainActivity.this, NotificationActivity.class);
                i.putExtra("notification", "notificationquestion");
                i.putExtra("where", "push");
                startActivity(i);
            } else {
                if (getIntent().getStringExtra(Constants.NOTIFICATION_TYPE).equalsIgnoreCase("smilequestion")) {
                    Intent i = new Intent(MainActivity.this, NotActAllQusRespActivity.class);
                    i.putExtra("qid", getIntent().getStringExtra(Constants.NOTIFICATION_VALUE));
                    i.putExtra("type", "smilequestion");
                    startActivity(i);
                } else if (getIntent().getStringExtra(Constants.NOTIFICATION_TYPE).equalsIgnoreCase("response")) {
                    Intent i = new Intent(MainActivity.this, NotActAllQusRespActivity.class);
                    i.putExtra("qid", getIntent().getStringExtra(Constants.NOTIFICATION_VALUE));
                    i.putExtra("type", "");
                    startActivity(i);
                } else if (getIntent().getStringExtra(Constants.NOTIFICATION_TYPE).equalsIgnoreCase("smileprofile")) {
                    Intent i = new Intent(MainActivity.this, MeOtherActivity.class);
                    i.putExtra("username", getIntent().getStringExtra(Constants.NOTIFICATION_VALUE));
                    i.putExtra("tabselected", "about");
                    startActivity(i);
                } else if (getIntent().getStringExtra(Constants.NOTIFICATION_TYPE).equalsIgnoreCase("smile")) {
                    Intent i = new Intent(MainActivity.this, NotActAllQusRespActivity.class);
                    i.putExtra("qid", getIntent().getStringExtra(Constants.NOTIFICATION_VALUE));
                    i.putExtra("type", "");
                    startActivity(i);
                } else if (getIntent().getStringExtra(Constants.NOTIFICATION_TYPE).equalsIgnoreCase("comment")) {
                    Intent i = new Intent(MainActivity.this, NotActAllQusRespActivity.class);
                    i.putExtra("qid", getIntent().getStringExtra(Constants.NOTIFICATION_VALUE));
                    i.putExtra("type", "");
                    startActivity(i);
                } else if (getIntent().getStringExtra(Constants.NOTIFICATION_TYPE).equalsIgnoreCase("publicfollow")) {
                    Intent i = new Intent(MainActivity.this, MeOtherActivity.class);
                    i.putExtra("username", getIntent().getStringExtra(Constants.NOTIFICATION_VALUE));
                    i.putExtra("tabselected", "answer");
                    startActivity(i);
                }
            }
        }

    }

    //=============================================================================================
    //======================== header animation =========================
    @SuppressLint("NewApi")
    public void show() {
        // Slides the header back to its resting position with a decelerating animation.
        findViewById(R.id.translation_layout).animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
    }

    @SuppressLint("NewApi")
    public void hide() {
        // Slides the header up by its measured height, so it moves fully out of view once
        // mTranslateHeaderHeight is set.
        findViewById(R.id.translation_layout).animate().translationY(-mTranslateHeaderHeight).setInterpolator(new AccelerateInterpolator()).start();
    }

    @SuppressLint("NewApi")
    public void translateY(int y) {
        // Moves the header up by y pixels without animation; for example, y = 40 sets translationY
        // to -40, and the value is not clamped to the header height.
        findViewById(R.id.translation_layout).setTranslationY(-y);

    }

    /**
     * Lets fragments show or hide the swipe spinner, which the activity's own refresh listener
     * otherwise turns off at once.
     */
    public void setRefreshing(boolean isShow) {
        swypeLayout.setRefreshing(isShow);
    }

    /**
     * Gives the selected filter the highlight colour and the other two the plain colour; an index
     * outside 0–2 changes nothing.
     */
    public void highLightTextColor(int index) {
        PrintLog.debug("MainActivity", "Main highLightTextColor" + index);
        if (index == 0) {

            txtLatest.setTextColor(Color.parseColor("#35aadb"));
            txtFollowing.setTextColor(Color.parseColor("#465f67"));
            txtFeatured.setTextColor(Color.parseColor("#465f67"));
        } else if (index == 1) {

            txtLatest.setTextColor(Color.parseColor("#465f67"));
            txtFollowing.setTextColor(Color.parseColor("#35aadb"));
            txtFeatured.setTextColor(Color.parseColor("#465f67"));
        } else if (index == 2) {

            txtLatest.setTextColor(Color.parseColor("#465f67"));
            txtFollowing.setTextColor(Color.parseColor("#465f67"));
            txtFeatured.setTextColor(Color.parseColor("#35aadb"));
        }
    }

    /**
     * The People-bar version of highLightTextColor: 0 highlights Online Now, 1 highlights
     * Featured, and any other value changes nothing.
     */
    private void highLightTextColorPeople(int index) {
        if (index == 0) {
            peopleTxtOnlineNow.setTextColor(Color.parseColor("#35aadb"));
            peopleTxtFeatured.setTextColor(Color.parseColor("#465f67"));
        } else if (index == 1) {
            peopleTxtOnlineNow.setTextColor(Color.parseColor("#465f67"));
            peopleTxtFeatured.setTextColor(Color.parseColor("#35aadb"));
        }
    }

    /**
     * Changes only the background of the given filter; callers must reset the others with
     * setBackgroundUnSelected.
     */
    public void setBackgroundSelected(int index) {
        if (index == 0) {
            txtLatest.setBackgroundColor(getResources().getColor(R.color.tab_selected));
        } else if (index == 1) {
            txtFollowing.setBackgroundColor(getResources().getColor(R.color.tab_selected));


        } else if (index == 2) {
            txtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_selected));

        }
    }

    /**
     * Index 0 is Latest, 1 is Following and 2 is Featured; any other value changes nothing.
     */
    public void setBackgroundUnSelected(int index) {
        if (index == 0) {
            txtLatest.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
        } else if (index == 1) {
            txtFollowing.setBackgroundColor(getResources().getColor(R.color.tab_unselected));


        } else if (index == 2) {
            txtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_unselected));

        }
    }

    /**
     * Index 0 is Online Now and 1 is Featured; the other filter's background is left as it was.
     */
    public void setBackgroundSelectedPeople(int index) {
        if (index == 0) {
            peopleTxtOnlineNow.setBackgroundColor(getResources().getColor(R.color.tab_selected));
        } else if (index == 1) {
            peopleTxtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_selected));
        }
    }

    /**
     * The counterpart of setBackgroundSelectedPeople, with the same index mapping.
     */
    public void setBackgroundUnSelectedPeople(int index) {
        if (index == 0) {
            peopleTxtOnlineNow.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
        } else if (index == 1) {
            peopleTxtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
        }
    }

    /**
     * Acts only while the header is moved up (negative translationY), and then asks the current
     * fragment to reset its scroll-linked header state; at rest, no fragment is called.
     */
    private void resetTranslateAnimation() {
        if (findViewById(R.id.translation_layout).getTranslationY() < 0) {
            if (fragment != null) {
                if (fragment instanceof QuestionFragment) {
                    ((QuestionFragment) fragment).resetTranslateAnimation();
                } else if (fragment instanceof AnswerFragments) {
                    ((AnswerFragments) fragment).resetTranslateAnimation();
                } else if (fragment instanceof GalleryFragment) {
                    ((GalleryFragment) fragment).resetTranslateAnimation();
                } else if (fragment instanceof PeopleFragment) {
                    ((PeopleFragment) fragment).resetTranslateAnimation();
                } else if (fragment instanceof OpinionsFragment) {
                    ((OpinionsFragment) fragment).resetTranslateAnimation();
                }
            }
        }
    }

}
