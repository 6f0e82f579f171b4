/*
 * Shows another user's profile screen: a background request fetches the profile by username, the
 * header is filled from the parsed reply, and then a tab fragment is placed in the content area.
 * Six tab rows in a horizontal strip each swap the content fragment and hand it the username, with
 * currentSelectedMenu stopping a tap on the open tab from rebuilding it. Follow, unfollow and
 * smile taps change the buttons at once and post to endpoints read from the shared login parser in
 * Constants. The "tabselected" extra picks the first tab. A receiver that is registered only
 * between onResume and onPause can reload the profile for a pushed username.
 */
package me.ixtevik.SpringDotMe.meother;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.Toast;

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
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meotherAbout.MeotherAboutFragment;
import me.ixtevik.SpringDotMe.meotherAbout.OtherUserInfromationParser;
import me.ixtevik.SpringDotMe.meotherAnswers.MeOtherAnswersFragment;
import me.ixtevik.SpringDotMe.meotherFollowers.DataPassListener;
import me.ixtevik.SpringDotMe.meotherFollowers.MeOtherFollowersFragment;
import me.ixtevik.SpringDotMe.meotherFollowings.MeOtherFollowingsFragment;
import me.ixtevik.SpringDotMe.meotherGallery.MeOtherGalleryFragment;
import me.ixtevik.SpringDotMe.meotherQuestions.MeOtherQuestionsFragment;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.preference.PushNotificationPrefrence;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.urbanairship.NewPushReceiver;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both listeners: onDataPass switches the content to the answers of a passed username,
 * and passDataToActivity toggles the top progress bar. The public show, hide, translateY and
 * setRefreshing methods move the header and drive the swipe spinner for any caller holding this
 * activity.
 */
public class MeOtherActivity extends FragmentActivity implements DataPassListener, ActivityCommunicator {
    private SSTextView txtTitle, txtUserName, txtLocation, txtBio, txtGender, txtMore;
    private TextView txtRequest;
    public ImageView imgBack;
    private ImageView imgUserphoto, imgCover, sideBtn;
    private RelativeLayout followLayout, meotherLayout;
    private ProgressBar progressBarTop, pbarUser, pbarCover;
    private ImageButton imgSmiley, imgMail, imgCamera;
    public FrameLayout layoutPeopleBio;
    public Handler handler;
    private String TAG = "MeOtherActivity";
    /**
     * Username of the profile shown. It comes from the "username" extra, is replaced by onDataPass
     * and by a push refresh, and is passed to each tab fragment and to the question composer.
     */
    String userName = "";
    private HorizontalScrollView meHorizontalScrollView;
    private LinearLayout meLayoutHScontainer;
    /**
     * Tab keys in strip order: key i matches strip child i, which autoScroll takes as position i +
     * 1 (About is key 0 and position 1).
     */
    public String[] menuList = {"About", "Questions", "Answers",
            "Gallery", "Followers", "Following"};
    /**
     * Key of the tab currently open, starting at About; each tab listener compares against it so
     * that tapping the open tab does nothing.
     */
    public String currentSelectedMenu = menuList[0];
    /**
     * Filled by GetUserInformation on its worker thread and read later on the UI thread; it stays
     * null until a reply parses, and the try blocks around its uses absorb that case.
     */
    private OtherUserInfromationParser otherInformationParser;
    private String url;
    private LinearLayout melayoutAbout, melayoutQuestion,
            melayoutAnswers, melayoutGallery, melayoutFollowing, melayoutFollowers;
    /**
     * The fragment most recently put into contentFragment; resetTranslateAnimation dispatches on
     * its runtime type.
     */
    private Fragment fragment;
    private TextView meAboutCounter, meAnswersCounter, meQuestionsCounter, meFollowingsCounter, meFollowerCounter, meGalleryCounter;
    private SwipeRefreshLayout swypeLayout;
    /**
     * Set to "follow" or "private" once the profile loads and by the side toggle; it picks the
     * label restored on unfollow and decides the public flag sent with a new follow.
     */
    private String lastAction = "";
    /**
     * Snapshot of the parser's smile flag taken at click time, which decides between the add and
     * remove requests.
     */
    private boolean hasSmiled;
    private Dialog postDialog;
    private TextView txtDialogContent;
    private PushNotificationPrefrence pushPreference;
    /**
     * Distance hide() moves the header up; it starts from the shared constant and is replaced by
     * the measured header height in setFragment.
     */
    private int mTranslateHeaderHeight;
    /**
     * Key of the first tab to open: "about", "answer" and "gallery" are recognised
     * case-insensitively, a null value falls back to About through catch blocks, and any other
     * value opens no fragment.
     */
    public String tabselected = "about";

    /**
     * Only a successful return from the question composer started by imgMail shows the thank-you
     * dialog; other request codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        PrintLog.debug(TAG, "onActivityResult");
        if (requestcode == Constants.POST_ASKME_QUESTION) {
            if (resultcode == RESULT_OK) {
                showPostDialog();
            }
        }
    }

    /**
     * Without the super call, no fragment or view state is written into outState, so a recreated
     * activity starts from onCreate's defaults.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // do not call super implementation
    }

    /**
     * Order matters: init binds the views and creates the handler used by the delayed runnable
     * below, setupDefaults starts the profile request, and setupEvents attaches listeners to the
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLog.debug(TAG, "onCreate");
        setContentView(R.layout.meuser_main_layout);
        try {
            userName = getIntent().getStringExtra("username");
        } catch (Exception e) {
            userName = "";
        }
        try {
            tabselected = getIntent().getStringExtra("tabselected");
        } catch (Exception e) {
            tabselected = "about";
        }
        Log.d("tag", "tag" + tabselected);
        pushPreference = new PushNotificationPrefrence(this);
        init();
        setupDefaults();
        setupEvents();

        // autoScroll reads the tab children's widths and left edges, which are only set once the
        // strip has been laid out; the 100 ms delay gives layout a chance to run first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null tabselected throws here and the catch selects About. An unrecognised
                    // value leaves the strip unhighlighted.
                    if (tabselected.equalsIgnoreCase("about")) {

                        autoScroll(1);
                    } else if (tabselected.equalsIgnoreCase("answer")) {
                        // Only the key, strip and title are set here; the matching fragment is
                        // created later in setFragment, after the profile has loaded.
                        currentSelectedMenu = menuList[2];
                        autoScroll(3);
                        txtTitle.setText(getResources().getString(R.string.answer_title,
                                userName));
                    } else if (tabselected.equalsIgnoreCase("gallery")) {
                        currentSelectedMenu = menuList[3];
                        autoScroll(4);
                        txtTitle.setText(getResources().getString(R.string.gallery_title,
                                userName));
                    }
                } catch (Exception ex) {
                    autoScroll(1);
                }
            }
        }, 100);

    }

    /**
     * Each time the screen comes to the front, all of the app's notifications are cleared, the
     * push preference is marked as being in this screen, and the receiver is registered; onPause
     * undoes the flag and the registration.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Cancel all notifications
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        pushPreference.IsInMeOther(true);
        // Pairs with unRegister in onPause, so mMessageReceiver only runs while the activity is
        // resumed and each register is matched by one unregister.
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        pushPreference.IsInMeOther(false);
        unRegister();
    }

    //Register filter for intent
    private void registerReceiver() {
        // Matches only the follower-update action; mMessageReceiver reacts by reloading the
        // profile.
        IntentFilter inFilter = new IntentFilter("me.ixtevik.SpringDotMe.ACTION_UPDATE_MEFOLLOWER");
        registerReceiver(mMessageReceiver, inFilter);
    }

    //Unregister the filter for intent
    private void unRegister() {
        unregisterReceiver(mMessageReceiver);
    }

    /**
     * Binds every view and builds the shared Handler and the post dialog. It must run before
     * setupDefaults and setupEvents, which dereference these fields.
     */
    private void init() {

        txtTitle = (SSTextView) findViewById(R.id.txtTitle);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        progressBarTop = (ProgressBar) findViewById(R.id.progressBarTop);
        // The top progress bar starts visible and is hidden when GetUserInformation finishes.
        progressBarTop.setVisibility(View.VISIBLE);

        meHorizontalScrollView = (HorizontalScrollView) this
                .findViewById(R.id.mehorizontalScrollView);
        meLayoutHScontainer = (LinearLayout) this
                .findViewById(R.id.meLayoutHScontainer);
        handler = new Handler();
        melayoutAbout = (LinearLayout) this.findViewById(R.id.melayoutAbout);
        melayoutQuestion = (LinearLayout) this.findViewById(R.id.melayoutQuestions);
        melayoutAnswers = (LinearLayout) this.findViewById(R.id.melayoutAnswers);
        melayoutGallery = (LinearLayout) this.findViewById(R.id.melayoutGallery);
        melayoutFollowing = (LinearLayout) this.findViewById(R.id.melayoutFollowing);
        melayoutFollowers = (LinearLayout) this.findViewById(R.id.melayoutFollowers);
        txtUserName = (SSTextView) findViewById(R.id.txt_people_name);
        imgUserphoto = (ImageView) findViewById(R.id.img_user_photo);
        pbarUser = (ProgressBar) findViewById(R.id.user_photo_progress_bar);
        imgCover = (ImageView) findViewById(R.id.img_background_cover);
        pbarCover = (ProgressBar) findViewById(R.id.background_cover_progress_bar);
        txtLocation = (SSTextView) findViewById(R.id.txt_people_location);
        txtBio = (SSTextView) findViewById(R.id.txt_people_bio);
        txtGender = (SSTextView) findViewById(R.id.txt_people_agegender);
        followLayout = (RelativeLayout) findViewById(R.id.followLayout);
        txtRequest = (TextView) findViewById(R.id.txt_request);
        sideBtn = (ImageView) findViewById(R.id.sideBtn);
        txtMore = (SSTextView) findViewById(R.id.txt_more);
        layoutPeopleBio = (FrameLayout) findViewById(R.id.layout_people_bio);
        imgSmiley = (ImageButton) findViewById(R.id.img_smiley);
        imgMail = (ImageButton) findViewById(R.id.img_mail);
        imgCamera = (ImageButton) findViewById(R.id.img_camera);
        // The dialog is built once here with one layout; showPostDialog later swaps in another
        // layout and rebinds txtDialogContent, so this binding is only a placeholder until then.
        postDialog = new Dialog(this);
        postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        postDialog.setContentView(R.layout.thanks_dialog_group_post);
        txtDialogContent = (TextView) postDialog.findViewById(R.id.txt_choosephoto);

        meAboutCounter = (TextView) this.findViewById(R.id.meAboutCounter);
        meAnswersCounter = (TextView) this.findViewById(R.id.meAnswersCounter);
        meQuestionsCounter = (TextView) this.findViewById(R.id.meQuestionsCounter);
        meFollowingsCounter = (TextView) this.findViewById(R.id.meFollowingCounter);
        meFollowerCounter = (TextView) this.findViewById(R.id.meFollowersCounter);
        meGalleryCounter = (TextView) this.findViewById(R.id.meGalleryCounter);

        swypeLayout = (SwipeRefreshLayout) findViewById(R.id.swypeLayout);
        swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2, R.color.swype_3, R.color.swype_4);
        swypeLayout.setRefreshing(false);
        // A user pull does not start a reload here: the listener stops the spinner straight away,
        // and the spinner is otherwise shown only through setRefreshing.
        swypeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swypeLayout.setRefreshing(false);

            }
        });
        // Starts from the last stored header height until setFragment measures the real header of
        // this screen.
        mTranslateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
        meotherLayout = (RelativeLayout) findViewById(R.id.meotherLayout);

    }

    /**
     * Prepares everything before the profile arrives: it disables the tabs, may store a login
     * response from the intent, rebuilds the global login parser, records the screen width and
     * starts the profile request.
     */
    private void setupDefaults() {
        meotherLayout.requestTransparentRegion(meotherLayout);
        // The tabs stay disabled until setFragment runs after the profile loads, so a tap cannot
        // replace the content before the first fragment is chosen.
        melayoutAbout.setEnabled(false);
        melayoutQuestion.setEnabled(false);
        melayoutAnswers.setEnabled(false);
        melayoutGallery.setEnabled(false);
        melayoutFollowers.setEnabled(false);
        melayoutFollowing.setEnabled(false);
        StringUtils.setDim(postDialog);
        UserPrefrence userPrefrence = new UserPrefrence(getApplicationContext());
        // When no user is flagged as logged in, the intent's "response" extra is saved as the
        // login response, and the parse below reads it back from the preference.
        if (userPrefrence.getUserLoggedIn()) {
            PrintLog.debug(TAG, "SetupDefaults: user already logged in");
            Crashlytics.log(TAG + "SetupDefaults: user already logged in");
        } else {
            PrintLog.debug(TAG, "SetupDefaults: user logged in now.");
            Crashlytics.log(TAG + "SetupDefaults: user logged in now.");
            userPrefrence.setUserLoggedIn(true);
            userPrefrence.setLoinParserString(getIntent().getStringExtra(
                    "response"));
        }
        txtTitle.setText(getResources().getString(R.string.about) + " " + userName);

        // Constants.LOGIN_PARSER supplies every endpoint URL used in this class; if parsing fails,
        // the assignment is skipped and the constant keeps its earlier value.
        try {
            Gson gson = new Gson();
            Constants.LOGIN_PARSER = gson.fromJson(userPrefrence
                    .getLoginParserString().toString(), LoginParser.class);
            PrintLog.debug(TAG, "Parser success");
            Crashlytics.log(TAG + "Parser success");
        } catch (Exception e) {
            PrintLog.debug(TAG, "Parser failed: " + e);
            Crashlytics.log(TAG + "Parser failed: " + e);
        }

        // clear all the earlier activities
        FinishActivities.clearAllActivities();

        followLayout.setVisibility(View.GONE);
        /************** get Window dimensions in pixel ***************/
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The width in pixels is kept in a shared constant, not in a field of this class.
        Constants.SCREENWIDTH = outMetrics.widthPixels;

        // get user information
        if (!new NetworkUtil().isInternetConnected(MeOtherActivity.this)) {
            new AlertUtils().showNetworkToast(MeOtherActivity.this);
        } else {
            // The username is appended directly to the capability base, e.g. base + "someuser",
            // with no encoding step here.
            url = Constants.LOGIN_PARSER.capabilities.get_user_info + userName;
            new GetUserInformation().execute(url);
        }

    }

    /**
     * Attaches the listeners for the back arrow, title, mail, camera, smiley and the six tabs. It
     * runs right after the request starts, so the parser is normally still null here and the
     * smiley falls back to its default icon until setValues checks again.
     */
    private void setupEvents() {
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the title closes the screen just as the back arrow does.
        txtTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the question composer for this user; the result comes back to onActivityResult
        // under POST_ASKME_QUESTION.
        imgMail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeOtherActivity.this, PostOthersQuestionActivity.class);
                intent.putExtra("username", userName);
                startActivityForResult(intent, Constants.POST_ASKME_QUESTION);

            }
        });

        // The camera button opens Gallery directly. Unlike the Gallery tab, it has no
        // currentSelectedMenu check and no resetTranslateAnimation call, so it rebuilds the
        // fragment even when Gallery is already open.
        imgCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentSelectedMenu = menuList[3];
                autoScroll(4);
                fragment = new MeOtherGalleryFragment();
                txtTitle.setText(getResources().getString(R.string.gallery_title,
                        userName));
                // commit only schedules the transaction, so setUserName on the next statement
                // reaches the fragment before the fragment manager attaches it.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.contentFragment, fragment)
                        .commit();
                ((MeOtherGalleryFragment) fragment).setUserName(userName);
            }
        });


        // Reading the flag throws while no profile has loaded, and the catch then shows the
        // default icon.
        try {
            if (otherInformationParser.hasSmiled) {
                imgSmiley.setImageResource(R.drawable.smile);
            } else {
                imgSmiley.setImageResource(R.drawable.smiley);
            }
        } catch (Exception ex) {
            imgSmiley.setImageResource(R.drawable.smiley);
        }

        // The icon and the parser flag flip at once, before any reply; SmileTask's result is never
        // used to undo them.
        imgSmiley.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!new NetworkUtil().isInternetConnected(MeOtherActivity.this)) {
                    new AlertUtils().showNetworkToast(MeOtherActivity.this);
                } else {
                    try {
                        // With no profile loaded, this read throws and the empty catch ignores the
                        // tap.
                        hasSmiled = otherInformationParser.hasSmiled;
                        if (!hasSmiled) {
                            otherInformationParser.setHasSmiled(true);
                            imgSmiley.setImageResource(R.drawable.smile);
                            // Arguments are the action key and the target username, in the order
                            // SmileTask.doInBackground reads them as params[0] and params[1].
                            new SmileTask().execute(Constants.SMILE_ADD,
                                    otherInformationParser.username);
                        } else {
                            imgSmiley.setImageResource(R.drawable.smiley);
                            otherInformationParser.setHasSmiled(false);
                            new SmileTask().execute(Constants.SMILE_REMOVE,
                                    otherInformationParser.username);
                        }
                    } catch (Exception ex) {
                        // do nothing
                    }
                }
            }
        });
        /*****************  About tab click events *******************/
        melayoutAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The progress bar is shown only when a new fragment replaces the current one.
                if (!currentSelectedMenu.equals(menuList[0])) {
                    meotherLayout.requestTransparentRegion(meotherLayout);
                    progressBarTop.setVisibility(View.VISIBLE);
                    // Each tab listener runs the same steps in the same order: record the key,
                    // scroll and highlight the strip, set the title, swap the fragment, give it
                    // the username, then reset the header on the new fragment.
                    currentSelectedMenu = menuList[0];
                    autoScroll(1);
                    fragment = new MeotherAboutFragment();
                    txtTitle.setText(getResources().getString(R.string.about)
                            + " " + userName);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.contentFragment, fragment).commit();
                    ((MeotherAboutFragment) fragment).setUserName(userName);
                    // Runs after fragment has been reassigned, so the reset reaches the newly
                    // created fragment and not the one being replaced.
                    resetTranslateAnimation();

                }

            }
        });
        /*****************  Questions tab click events *******************/
        melayoutQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same steps as About, using key index 1 and strip position 2.
                if (!currentSelectedMenu.equals(menuList[1])) {
                    meotherLayout.requestTransparentRegion(meotherLayout);
                    progressBarTop.setVisibility(View.VISIBLE);
                    currentSelectedMenu = menuList[1];
                    autoScroll(2);
                    fragment = new MeOtherQuestionsFragment();
                    txtTitle.setText(getResources().getString(R.string.ques_title,
                            userName));
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.contentFragment, fragment)
                            .commit();
                    ((MeOtherQuestionsFragment) fragment)
                            .setUserName(userName);
                    resetTranslateAnimation();

                }

            }
        });
        /*****************  Answers tab click events *******************/
        melayoutAnswers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Key index 2 and strip position 3; the onCreate "answer" branch uses the same
                // pair.
                if (!currentSelectedMenu.equals(menuList[2])) {
                    meotherLayout.requestTransparentRegion(meotherLayout);
                    progressBarTop.setVisibility(View.VISIBLE);
                    currentSelectedMenu = menuList[2];
                    autoScroll(3);
                    fragment = new MeOtherAnswersFragment();
                    txtTitle.setText(getResources().getString(R.string.answer_title,
                            userName));
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.contentFragment, fragment)
                            .commit();
                    ((MeOtherAnswersFragment) fragment).setUserName(userName);
                    resetTranslateAnimation();

                }

            }
        });
       /***************** Gallery tab click events *******************/
        melayoutGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Key index 3 and strip position 4, the same pair used by the camera button and
                // the "gallery" start tab.
                if (!currentSelectedMenu.equals(menuList[3])) {
                    meotherLayout.requestTransparentRegion(meotherLayout);
                    progressBarTop.setVisibility(View.VISIBLE);
                    currentSelectedMenu = menuList[3];
                    autoScroll(4);
                    fragment = new MeOtherGalleryFragment();
                    txtTitle.setText(getResources().getString(R.string.gallery_title,
                            userName));
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.contentFragment, fragment)
                            .commit();
                    ((MeOtherGalleryFragment) fragment).setUserName(userName);
                    resetTranslateAnimation();

                }

            }
        });
         /********************* Followers tab click events *******************/

        melayoutFollowers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Key index 4 and strip position 5.
                if (!currentSelectedMenu.equals(menuList[4])) {
                    meotherLayout.requestTransparentRegion(meotherLayout);
                    progressBarTop.setVisibility(View.VISIBLE);
                    currentSelectedMenu = menuList[4];
                    autoScroll(5);
                    fragment = new MeOtherFollowersFragment();
                    txtTitle.setText(getResources().getString(R.string.follower_title,
                            userName));
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.contentFragment, fragment)
                            .commit();
                    ((MeOtherFollowersFragment) fragment)
                            .setUserName(userName);
                    resetTranslateAnimation();

                }

            }
        });

        /*****************  Followings tab click events *******************/
        melayoutFollowing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Key index 5 and strip position 6. Unlike the other tabs, this one does not show
                // the top progress bar before swapping.
                if (!currentSelectedMenu.equals(menuList[5])) {
                    meotherLayout.requestTransparentRegion(meotherLayout);
                    currentSelectedMenu = menuList[5];
                    autoScroll(6);
                    fragment = new MeOtherFollowingsFragment();
                    txtTitle.setText(getResources().getString(R.string.following_title,
                            userName));
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.contentFragment, fragment)
                            .commit();
                    ((MeOtherFollowingsFragment) fragment)
                            .setUserName(userName);
                    resetTranslateAnimation();

                }

            }
        });

    }

    /*****************
     * Auto scroll horizontally to the proper coordinates you can retrieve the index as a Parameter
     *******************/
    private void autoScroll(int index) {
        DisplayMetrics metrics = getApplicationContext().getResources()
                .getDisplayMetrics();
        int widthScreen = metrics.widthPixels;
        // Every tab is assumed to be as wide as the chosen one; an index of 0 or one past the
        // child count gives a null child here.
        int widthChild = meLayoutHScontainer.getChildAt(index - 1).getWidth();
        int nbChildInScreen = 0;
        // A child width of 0, as before layout, makes the division throw; nbChildInScreen then
        // stays 0, and the target below reduces to the child's left edge.
        try {
            nbChildInScreen = (widthScreen / widthChild);
        } catch (Exception e) {
            // do nothing
        }
        final int positionLeftChild = meLayoutHScontainer.getChildAt(index - 1)
                .getLeft();
        PrintLog.debug(TAG, "smoothScrollTo");
        // Centres the chosen tab: left edge minus half the width of the tabs that fit on screen,
        // plus half a tab. With screen 1080, tab 270 and left 810, 1080 / 270 = 4 tabs fit and the
        // target is 810 - 540 + 135 = 405, so the tab's centre at 945 lands at 405 + 540,
        // mid-screen.
        meHorizontalScrollView.smoothScrollTo(positionLeftChild
                - nbChildInScreen * widthChild / 2 + widthChild / 2, 0);
        // Each strip child must be a FrameLayout holding a LinearLayout whose first child is the
        // label and whose second is the icon. Every icon first gets the default tint, then the
        // icon at the chosen position is tinted again.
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

    /*****************
     * get user information and set the information.
     ******************/
    private class GetUserInformation extends AsyncTask<String, Void, String> {

        /**
         * Takes the full profile URL as its only parameter. The worker step parses the reply into
         * otherInformationParser and the shared flags, and onPostExecute fills the header and
         * follow button from them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("other", "onPreExecute ");
            progressBarTop.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            Log.d("other", "doInBackground ");
            // Runs on the worker thread. A null reply is replaced by a JSON error object, so
            // onPostExecute always gets a status field to check.
            String response = Get_HttpClient.getRequest(params[0]);
            PrintLog.debug(TAG, "doInBackground: rsponse :" + response);
            if (response == null) {
                response = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
            } else {
                try {
                    JSONObject json = new JSONObject(response);
                    // Error replies are returned without parsing, so otherInformationParser keeps
                    // its previous value, which is null on a first load.
                    if (json.getString("status").equals("error")) {
                        return response;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    Gson gson = new Gson();
                    otherInformationParser = gson.fromJson(response,
                            OtherUserInfromationParser.class);
                    // The three profile flags are copied into shared string constants as "true" or
                    // "false".
                    if (otherInformationParser.blockPhotos) {
                        Constants.BLOCK_PHOTOS = "true";
                    } else {
                        Constants.BLOCK_PHOTOS = "false";
                    }
                    if (otherInformationParser.isProtected) {
                        Constants.ISPROTECTED = "true";
                    } else {
                        Constants.ISPROTECTED = "false";
                    }
                    if (otherInformationParser.isFollowing) {
                        Constants.ISFOLLOWING = "true";
                    } else {
                        Constants.ISFOLLOWING = "false";
                    }

                } catch (Exception e) {
                    PrintLog.debug(TAG, "doInBackground: exp:" + e);
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The bar is hidden for every reply, including errors.
            progressBarTop.setVisibility(View.GONE);
            if (result != null) {

                try {
                    // If the error text mentions a suspended or disabled account, the message is
                    // shown in a long toast and the screen closes; a JSON failure here falls
                    // through to setValues.
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("error") && json.getString("error").contains("suspended") || json.getString("error").contains("disabled")) {
                        Toast.makeText(MeOtherActivity.this, "" + json.getString("error"), Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // setValues runs for error replies too, using whatever parser is present, and it
                // ends by scheduling the first tab fragment.
                setValues();
                try {
                    if (null != otherInformationParser) {

                        // A tab counter is shown only when its count is positive; About never
                        // shows one.
                        meAboutCounter.setVisibility(View.GONE);
                        if (otherInformationParser.followersCount > 0) {
                            meFollowerCounter.setVisibility(View.VISIBLE);
                            meFollowerCounter.setText(otherInformationParser.followersCount
                                    + "");
                        } else {
                            meFollowerCounter.setVisibility(View.GONE);
                        }
                        if (otherInformationParser.followingsCount > 0) {

                            meFollowingsCounter.setVisibility(View.VISIBLE);
                            meFollowingsCounter.setText(otherInformationParser.followingsCount
                                    + "");
                        } else {
                            meFollowingsCounter.setVisibility(View.GONE);
                        }

                        if (otherInformationParser.askedCount > 0) {

                            meQuestionsCounter.setVisibility(View.VISIBLE);
                            meQuestionsCounter.setText(otherInformationParser.askedCount
                                    + "");
                        } else {
                            meQuestionsCounter.setVisibility(View.GONE);
                        }
                        if (otherInformationParser.answeredCount > 0) {

                            meAnswersCounter.setVisibility(View.VISIBLE);
                            meAnswersCounter.setText(otherInformationParser.answeredCount
                                    + "");
                        } else {
                            meAnswersCounter.setVisibility(View.GONE);
                        }
                        if (otherInformationParser.galleryCount > 0) {
                            meGalleryCounter.setVisibility(View.VISIBLE);
                            meGalleryCounter.setText(otherInformationParser.galleryCount
                                    + "");
                        } else {
                            meGalleryCounter.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // do nothing
                }
                try {
                    // A protected profile shows Request or Requested, and the side toggle is
                    // disabled. Otherwise the label and side icon reflect whether the viewer
                    // already follows and whether private following is the default, and lastAction
                    // and the side tag record that mode.
                    if (otherInformationParser.isProtected) {
                        if (otherInformationParser.hasRequested) {
                            txtRequest.setText(getResources().getString(
                                    R.string.requested));
                            txtRequest.setBackgroundResource(R.drawable.follow_btn_bg);
                            sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                            sideBtn.setImageResource(R.drawable.follow_arrow);
                            sideBtn.setEnabled(false);

                        } else {
                            txtRequest.setText(getResources().getString(
                                    R.string.Request));
                            txtRequest.setBackgroundResource(R.drawable.follow_btn_bg);
                            sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                            sideBtn.setImageResource(R.drawable.follow_arrow);
                            sideBtn.setEnabled(false);

                        }

                    } else {
                        if (otherInformationParser.isFollowing) {
                            txtRequest.setText(getResources().getString(
                                    R.string.txt_following));
                            txtRequest
                                    .setBackgroundResource(R.drawable.following_btn_bg);
                            sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
                            if (otherInformationParser.alwaysFollowPrivately) {
                                sideBtn.setImageResource(R.drawable.private_unfollow);
                                lastAction = "private";

                            } else {
                                sideBtn.setImageResource(R.drawable.following_tick);
                                lastAction = "follow";
                            }
                            sideBtn.setTag(1);
                        } else {
                            txtRequest.setText(getResources().getString(
                                    R.string.txt_follow));
                            txtRequest
                                    .setBackgroundResource(R.drawable.follow_btn_bg);
                            sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                            sideBtn.setImageResource(R.drawable.follow_arrow);

                            if (otherInformationParser.alwaysFollowPrivately) {
                                txtRequest.setText(getResources().getString(
                                        R.string.txt_private));
                                txtRequest
                                        .setBackgroundResource(R.drawable.follow_btn_bg);
                                sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                                sideBtn.setImageResource(R.drawable.private_arrow);
                                sideBtn.setTag(1);
                                lastAction = "private";
                            } else {
                                txtRequest.setText(getResources().getString(
                                        R.string.txt_follow));
                                txtRequest
                                        .setBackgroundResource(R.drawable.follow_btn_bg);
                                sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                                sideBtn.setImageResource(R.drawable.follow_arrow);
                                sideBtn.setTag(0);
                                lastAction = "follow";
                            }
                        }
                    }
                } catch (Exception e) {
                    //do nothing
                }
            }
        }
    }

    /********************
     * set values from parser
     *******************/
    private void setValues() {
        // Fills the header from otherInformationParser, attaches the bio and follow listeners,
        // then calls setFragment last. Each field sits in its own try, so one missing value does
        // not stop the rest.
        Log.d("other", "setValues started");
        /************** Setting bio************/
        try {
            if (otherInformationParser.bio != null
                    && !otherInformationParser.bio.equals("")) {
                layoutPeopleBio.setVisibility(View.VISIBLE);
                // Bios of 100 characters or more get a more/less toggle, and the expanded state is
                // kept on the parser in isMoreClicked. For example, a 150-character bio collapses
                // to characters 0 to 98 followed by "...".
                if (otherInformationParser.bio.length() >= 100) {
                    txtMore.setVisibility(View.VISIBLE);
                    if (otherInformationParser.isMoreClicked) {
                        PrintLog.debug("meother", "more clicked");
                        txtBio.setText(otherInformationParser.bio.replace(
                                "\r", " "));
                        txtMore.setText(getResources().getString(R.string.less));
                        // Once the bio is expanded, this listener only collapses it; the listener
                        // in the other branch toggles both ways.
                        txtMore.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                otherInformationParser.isMoreClicked = false;
                                PrintLog.debug("meother", "more clicked"
                                        + otherInformationParser.isMoreClicked);
                                txtMore.setText(getResources().getString(
                                        R.string.more));
                                txtBio.setText(otherInformationParser.bio
                                        .substring(0, 99) + "...");
                            }
                        });
                    } else {
                        // The collapsed preview turns both \n and \r into spaces before cutting,
                        // while the expanded text turns only \r into spaces and keeps its line
                        // breaks.
                        txtBio.setText(otherInformationParser.bio
                                .replace("\n", " ").replace("\r", " ")
                                .substring(0, 99)
                                + "...");
                        txtMore.setText(getResources().getString(R.string.more));
                        txtMore.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!otherInformationParser.isMoreClicked) {
                                    otherInformationParser.isMoreClicked = true;
                                    txtBio.setText(otherInformationParser.bio
                                            .replace("\r", " "));
                                    txtMore.setText(getResources().getString(
                                            R.string.less));
                                    PrintLog.debug(
                                            "meother",
                                            "less clicked"
                                                    + otherInformationParser.isMoreClicked);
                                } else if (otherInformationParser.isMoreClicked) {

                                    PrintLog.debug(
                                            "meother",
                                            "less clicked"
                                                    + otherInformationParser.isMoreClicked);

                                    otherInformationParser.isMoreClicked = false;
                                    txtMore.setText(getResources().getString(
                                            R.string.more));
                                    txtBio.setText(otherInformationParser.bio
                                            .replace("\n", " ")
                                            .replace("\r", " ")
                                            .substring(0, 99)
                                            + "...");
                                }
                            }
                        });
                    }
                } else {
                    txtBio.setText(otherInformationParser.bio);
                    txtMore.setVisibility(View.INVISIBLE);
                }

            } else {
                // A null or empty bio shows the hint text instead, and the bio block still becomes
                // visible.
                txtBio.setText(getResources().getString(R.string.bio_hint));
                layoutPeopleBio.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            txtBio.setText(getResources().getString(R.string.bio_hint));
            layoutPeopleBio.setVisibility(View.VISIBLE);
        }
        followLayout.setVisibility(View.VISIBLE);
        // While the label differs from the R.string.following text, the side button flips between
        // public and private follow mode. It changes only lastAction, the tag and the visuals, and
        // it sends no request.
        sideBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is set only in GetUserInformation.onPostExecute and by this listener; 1
                // switches to public follow and 0 to private.
                int status = (Integer) sideBtn.getTag();
                Log.d("tags", "" + status);
                if (!txtRequest.getText().toString()
                        .equalsIgnoreCase(getResources().getString(R.string.following))) {
                    Log.d("tags", "a");
                    if (status == 1) {
                        Log.d("tags", "b");
                        sideBtn.setImageResource(R.drawable.follow_arrow);
                        txtRequest.setText(getResources().getString(
                                R.string.txt_follow));
                        sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                        lastAction = "follow";

                        sideBtn.setTag(0);
                    } else if (status == 0) {
                        Log.d("tags", "c");
                        sideBtn.setImageResource(R.drawable.private_arrow);
                        txtRequest.setText(getResources().getString(
                                R.string.txt_private));
                        sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                        lastAction = "private";
                        sideBtn.setTag(1);
                    }
                }
            }
        });
        // The label text acts as the state. Follow or private starts a follow, the following text
        // undoes it, and Request and Requested toggle a follow request. Each branch updates the UI
        // first, then posts with FollowTask without waiting for the reply.
        txtRequest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (txtRequest
                        .getText()
                        .toString()
                        .equalsIgnoreCase(
                                getResources().getString(R.string.txt_follow))
                        || txtRequest
                        .getText()
                        .toString()
                        .equalsIgnoreCase(
                                getResources().getString(R.string.txt_private))) {

                    if (txtRequest
                            .getText()
                            .toString()
                            .equalsIgnoreCase(
                                    getResources().getString(R.string.txt_follow))) {
                        sideBtn.setImageResource(R.drawable.following_tick);
                    } else if (txtRequest
                            .getText()
                            .toString()
                            .equalsIgnoreCase(
                                    getResources().getString(R.string.txt_private))) {
                        sideBtn.setImageResource(R.drawable.private_unfollow);
                    }
                    txtRequest.setText(getResources()
                            .getString(R.string.following));
                    sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
                    txtRequest
                            .setBackgroundResource(R.drawable.following_btn_bg);
                    // For a new follow, the public flag is lastAction equal to "follow", so
                    // private mode sends an empty "public" value.
                    try {
                        if (otherInformationParser != null) {
                            new FollowTask("follow",
                                    otherInformationParser.username,
                                    lastAction.equals("follow")).execute();
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                } else if (txtRequest
                        .getText()
                        .toString()
                        .equalsIgnoreCase(
                                getResources().getString(R.string.following))) {
                    Log.d("last", "" + lastAction);

                    // lastAction decides which unfollowed label comes back, follow or private, so
                    // the mode chosen before following is restored.
                    if (lastAction.equalsIgnoreCase("follow")) {
                        sideBtn.setImageResource(R.drawable.follow_arrow);
                        txtRequest.setText(getResources().getString(
                                R.string.txt_follow));
                    } else if (lastAction.equalsIgnoreCase("private")) {
                        sideBtn.setImageResource(R.drawable.private_arrow);
                        txtRequest.setText(getResources().getString(
                                R.string.txt_private));
                    }

                    sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
                    txtRequest
                            .setBackgroundResource(R.drawable.follow_btn_bg);
                    // The public flag is ignored for unfollow, because FollowTask sends only the
                    // target name on that path.
                    new FollowTask("unfollow",
                            otherInformationParser.username,
                            otherInformationParser.isPublic).execute();

                } else if (txtRequest
                        .getText()
                        .toString()
                        .equalsIgnoreCase(
                                getResources().getString(R.string.Request))) {
                    new FollowTask("follow",
                            otherInformationParser.username,
                            otherInformationParser.isPublic).execute();
                    txtRequest.setText(getResources().getString(
                            R.string.requested));

                } else if (txtRequest
                        .getText()
                        .toString()
                        .equalsIgnoreCase(
                                getResources().getString(R.string.requested))) {

                    new FollowTask("unfollow",
                            otherInformationParser.username,
                            otherInformationParser.isPublic).execute();
                    txtRequest.setText(getResources().getString(
                            R.string.Request));

                }
            }

        });
        // Gender is shown inside the location line, so its own view is hidden.
        txtGender.setVisibility(View.GONE);
        try {
            if (otherInformationParser.hasSmiled) {
                imgSmiley.setImageResource(R.drawable.smile);
            } else {
                imgSmiley.setImageResource(R.drawable.smiley);
            }
        } catch (Exception ex) {
            imgSmiley.setImageResource(R.drawable.smiley);
        }
        /**************Setting UserPhoto***********/
        try {
            // Picasso loads the medium photo, and both callbacks hide the spinner. A missing
            // photos object throws before loading, and the catch shows the default image.
            pbarUser.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(otherInformationParser.photos.medium)
                    .error(R.drawable.default_userphoto)
                    .into(imgUserphoto, new com.squareup.picasso.Callback() {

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
            imgUserphoto.setImageResource(R.drawable.default_userphoto);
        }
        /**************Setting location,gender and age***********/
        String loc = "";
        try {

            // An age of 0 adds nothing. Any other age is cast to int and followed by a space, so
            // age 27 gives "27 ".
            if (!String.valueOf(otherInformationParser.age).equals(null)) {
                loc += (otherInformationParser.age == 0) ? ""
                        : (String.valueOf((int) otherInformationParser.age) + " ");
            }
        } catch (Exception exField2) {

            // do nothing
        }
        try {
            // "M" or "F" is added only for male or female, case-insensitive. null, the text "null"
            // and the empty string count as missing.
            if (otherInformationParser.gender != null
                    && !"null".equals(otherInformationParser.gender)
                    && !"".equals(otherInformationParser.gender)) {
                if (otherInformationParser.gender.equalsIgnoreCase("male")) {
                    loc += "M";
                } else if (otherInformationParser.gender
                        .equalsIgnoreCase("female")) {
                    loc += "F";
                }
            }
        } catch (Exception exField1) {
            // do nothing
        }
        try {
            // Location is joined after age and gender with ", ": age 27, male and Paris give "27
            // M, Paris", no age or gender gives "Paris", and no location gives "27 M".
            if (otherInformationParser.location != null
                    && !otherInformationParser.location.equals("null")
                    && !otherInformationParser.location.equals("")) {
                if (loc.equals("")) {
                    txtLocation.setText("" + otherInformationParser.location);
                } else {
                    txtLocation.setText(loc + ", "
                            + otherInformationParser.location);
                }

            } else {
                txtLocation.setText(loc);
            }
        } catch (Exception exField2) {
            txtLocation.setText(loc);
        }

        /**************Setting CoverPhoto***********/
        pbarCover.setVisibility(View.VISIBLE);

        try {
            // The small cover is loaded through SpringmeImageQuery, which receives the cover
            // progress bar. A missing cover object throws, and the catch sets the default
            // background instead.
            SpringmeImageQuery.loadImage(MeOtherActivity.this, imgCover, pbarCover,
                    otherInformationParser.cover.small, 0.0F);
        } catch (Exception e) {
            pbarCover.setVisibility(View.GONE);
            imgCover.setImageResource(R.drawable.default_cover_image_background);
        }
        /**************Setting username***********/
        try {

            // Because of the "" prefix, a null username shows as the text "null" and does not
            // throw.
            txtUserName
                    .setText("" + otherInformationParser.username);
        } catch (Exception exField2) {
            // do nothing
        }
        Log.d("other", "setValues ended");
        // Called last, so the first tab fragment is only created after the header has been filled.
        setFragment();

    }

    /*****************
     * display post dialog
     ****************/
    private void showPostDialog() {
        // Each call replaces the dialog layout and rebinds txtDialogContent to the new layout,
        // then shows a thank-you message that names the user.
        postDialog.setContentView(R.layout.thanksdialog2);
        txtDialogContent = (TextView) postDialog
                .findViewById(R.id.txt_thanksDialogContent);
        postDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        txtDialogContent.setText(getResources().getString(
                R.string.thanks_dialog_body, userName));
        postDialog.setCancelable(true);
        postDialog.setCanceledOnTouchOutside(true);
        postDialog.show();
        // set timer to dismiss
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes the dialog five seconds after it was shown; if the user has already
                // cancelled it, dismiss has no effect.
                postDialog.dismiss();
            }
        }, 5000);

    }

    @Override
    public void onDataPass(String data) {

        // Replaces the content with the answers of the passed username without updating
        // currentSelectedMenu, the title or the strip highlight.
        userName = data;
        PrintLog.debug("other", "Meother activity Name" + userName);
        fragment = new MeOtherAnswersFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFragment, fragment)
                .commit();
        PrintLog.debug("other", "Meother activity Name" + userName);
        ((MeOtherAnswersFragment) fragment).setUserName(userName);
    }

    @Override
    public void passDataToActivity(boolean state) {
        PrintLog.debug("main", "progress state" + state);
        // true means loading has finished and hides the bar; false shows it.
        if (state) {
            progressBarTop.setVisibility(View.GONE);
        } else {
            progressBarTop.setVisibility(View.VISIBLE);
        }
    }

    /******************
     * follow other user
     ********************/
    private class FollowTask extends AsyncTask<String, Void, String> {
        /**
         * The constructor carries the action ("follow" or anything else for unfollow), the target
         * name and the public flag; execute() is called with no parameters.
         */
        String followType, followUname;
        boolean followIspublic;

        public FollowTask(String type, String uname, boolean ispublic) {
            this.followType = type;
            this.followUname = uname;
            this.followIspublic = ispublic;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrintLog.debug(TAG, "follow task start");
            progressBarTop.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            // "public" is added only on the follow path and goes to the follow endpoint; every
            // other type goes to the unfollow endpoint.
            valuePairs.add(new BasicNameValuePair("to", followUname));
            // "public" is "1" for a public follow and an empty string otherwise. Unfollow sends
            // only "to".
            if (followType.equals("follow")) {
                valuePairs.add(new BasicNameValuePair("public",
                        (followIspublic ? "1" : "")));
                // Endpoints come from the global login parser, so it must have been parsed in
                // setupDefaults before any follow tap.
                response = HttpPostConnection.postRequest(
                        Constants.LOGIN_PARSER.capabilities.follow_user,
                        valuePairs);

            } else {
                response = HttpPostConnection.postRequest(
                        Constants.LOGIN_PARSER.capabilities.unfollow_user,
                        valuePairs);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBarTop.setVisibility(View.GONE);
            PrintLog.debug(TAG, "follow task end");
            PrintLog.debug("Follow", "" + result.toString());
        }

    }

    /*******************
     * add or remove a smile on the other user's profile
     ***************/
    private class SmileTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            // params[0] is SMILE_ADD or SMILE_REMOVE and params[1] the username, which is sent
            // both as a form field and appended to the endpoint URL. Any other action posts
            // nothing and returns null.
            valuePairs.add(new BasicNameValuePair("username", params[1]));
            if (params[0].equals(Constants.SMILE_ADD)) {
                response = HttpPostConnection.postRequest(
                        Constants.LOGIN_PARSER.capabilities.profile_smile_add
                                + params[1], valuePairs);
                // Returns null on success or on a null reply and the raw reply on an error status;
                // onPostExecute ignores the value in every case.
                if (response == null)
                    return null;
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("error")) {
                        return response;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else if (params[0].equals(Constants.SMILE_REMOVE)) {
                response = HttpPostConnection.postRequest(
                        Constants.LOGIN_PARSER.capabilities.profile_smile_remove
                                + params[1], valuePairs);
                Log.d(TAG, "Smile response:---" + response);
                if (response == null)
                    return null;
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("error")) {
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

    /*****************
     * set Fragment
     *******************/
    private void setFragment() {
        meotherLayout.requestTransparentRegion(meotherLayout);

        // Delayed 100 ms so the header has been laid out; its measured height then drives hide()
        // and is kept in the shared constant.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTranslateHeaderHeight = findViewById(R.id.meuserlayoutHeader).getHeight();
                Constants.ME_TRANSLATE_HEADER_HEIGHT = mTranslateHeaderHeight;

                // This is the only place the tabs become clickable, and it runs only after a
                // profile reply reaches setValues.
                melayoutAbout.setEnabled(true);
                melayoutQuestion.setEnabled(true);
                melayoutAnswers.setEnabled(true);
                melayoutGallery.setEnabled(true);
                melayoutFollowers.setEnabled(true);
                melayoutFollowing.setEnabled(true);
                // No transaction runs once the activity is finishing.
                if (!isFinishing()) {
                    try {
                        // Only about, answer and gallery open a fragment, matching the strip
                        // highlight set in onCreate. A null key throws, and the catch opens About
                        // with commitAllowingStateLoss.
                        if (tabselected.equalsIgnoreCase("about")) {
                            progressBarTop.setVisibility(View.VISIBLE);
                            fragment = new MeotherAboutFragment();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.contentFragment, fragment)
                                    .commit();
                            ((MeotherAboutFragment) fragment).setUserName(userName);
                        } else if (tabselected.equalsIgnoreCase("answer")) {
                            progressBarTop.setVisibility(View.VISIBLE);
                            fragment = new MeOtherAnswersFragment();
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.contentFragment, fragment)
                                    .commit();
                            ((MeOtherAnswersFragment) fragment).setUserName(userName);
                        } else if (tabselected.equalsIgnoreCase("gallery")) {
                            progressBarTop.setVisibility(View.VISIBLE);
                            fragment = new MeOtherGalleryFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commit();
                            ((MeOtherGalleryFragment) fragment).setUserName(userName);
                        }
                    } catch (Exception ex) {
                        progressBarTop.setVisibility(View.VISIBLE);
                        fragment = new MeotherAboutFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, fragment).commitAllowingStateLoss();
                        ((MeotherAboutFragment) fragment).setUserName(userName);
                    }
                }
            }
        }, 100);
    }

    /**
     * Built for follower pushes. refreshUser reloads the profile for the pushed username and
     * reselects the tab named by the push type; the other callbacks only log or do nothing.
     */
    private NewPushReceiver mMessageReceiver = new NewPushReceiver(NewPushReceiver.TYPE_FOLLOWER) {

        @Override
        public void onNewResponse(String qid, String type) {
            PrintLog.debug("Intent", "Update  " + qid);
        }

        @Override
        public void refreshUser(String username, String type) {
            // Sets the in-screen flag again, as onResume does.
            pushPreference.IsInMeOther(true);
            // The profile is reloaded for the pushed username, and the userName field follows it,
            // so the tab fragment set later gets the same user.
            userName = username;
            url = Constants.LOGIN_PARSER.capabilities.get_user_info + username;
            PrintLog.debug("Me Other ", "refesh us" + type);
            tabselected = type;

            // The fetch runs asynchronously, so setFragment picks up the new tabselected when it
            // finishes. Only about and answer update the title and strip here; gallery and other
            // types change only the fragment.
            new GetUserInformation().execute(url);
            if (type.equalsIgnoreCase("about")) {
                txtTitle.setText(getResources().getString(R.string.about)
                        + " " + username);
                autoScroll(1);
            } else if (type.equalsIgnoreCase("answer")) {
                autoScroll(3);
                txtTitle.setText(getResources().getString(R.string.answer_title,
                        username));
            }
        }

        @Override
        public void refreshNotificationQuestion() {
        }
    };

    //Slide the header back into view
    @SuppressLint("NewApi")
    public void show() {
        // The decelerating animation returns the header to translation 0, undoing hide() or
        // translateY.
        findViewById(R.id.meuserlayoutHeader).animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @SuppressLint("NewApi")
    public void hide() {
        // Slides the header up by the measured header height with acceleration; before setFragment
        // measures it, the stored shared value is used.
        findViewById(R.id.meuserlayoutHeader).animate()
                .translationY(-mTranslateHeaderHeight)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    /**
     * Moves the header up by the given amount.
     * @param translationY
     */
    @SuppressLint("NewApi")
    public void translateY(int translationY) {
        // A positive amount moves the header up: 50 sets translationY to -50, and 0 puts it back
        // in place.
        findViewById(R.id.meuserlayoutHeader).setTranslationY(-translationY);
    }

    /**
     * To show and hide the swipe progressbar.
     * @param isRefreshing
     */
    public void  setRefreshing(boolean isRefreshing) {
        swypeLayout.setRefreshing(isRefreshing);
    }

    @SuppressLint("NewApi")
    /**
     * Resets the header translation in the current fragment when the header is moved up.
     */
    private void resetTranslateAnimation() {
        // Acts only while the header is shifted up. Each fragment type has its own
        // resetTranslateAnimation, so a new tab type must be added to this chain or its header
        // will not be reset.
        if (findViewById(R.id.meuserlayoutHeader).getTranslationY() < 0 && fragment != null) {
            if (fragment instanceof  MeotherAboutFragment) {
                ((MeotherAboutFragment) fragment).resetTranslateAnimation();
            } else if (fragment instanceof MeOtherQuestionsFragment) {
                ((MeOtherQuestionsFragment) fragment).resetTranslateAnimation();
            } else if (fragment instanceof MeOtherAnswersFragment) {
                ((MeOtherAnswersFragment) fragment).resetTranslateAnimation();
            } else if (fragment instanceof MeOtherGalleryFragment) {
                ((MeOtherGalleryFragment) fragment).resetTranslateAnimation();
            } else if (fragment instanceof MeOtherFollowersFragment) {
                ((MeOtherFollowersFragment) fragment).resetTranslateAnimation();
            } else if (fragment instanceof MeOtherFollowingsFragment) {
                ((MeOtherFollowingsFragment) fragment).resetTranslateAnimation();
            }
        }

    }
}
