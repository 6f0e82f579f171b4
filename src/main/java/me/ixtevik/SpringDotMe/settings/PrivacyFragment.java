/*
 * Shows the account privacy settings screen, loads the current values from the server, maps them
 * onto toggle rows, and posts the edited values back when Save is tapped. The fragment inflates a
 * settings header into a ListView with no adapter. It fills the blocked-user rows from the same
 * fetch, and each row's unblock link sends its own request. Listeners make the content-rating,
 * comment and who-asks toggle groups act like radio groups. Loaded and saved values for
 * protection, content group and photo blocking are also written to UserPrefrence and to the shared
 * Constants.LOGIN_PARSER.user_info. init must run before setupDefaults and setupEvents, because
 * both use the view fields that init assigns.
 */
package me.ixtevik.SpringDotMe.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.settingsPrivacy.PrivacyParser;
import me.ixtevik.SpringDotMe.settingsPrivacy.SavePrivacyResponseParser;
import me.ixtevik.SpringDotMe.utils.MeTranslateAnimationListener;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets a swipe-down on swypeLayout reload the settings through
 * onRefresh.
 */
public class PrivacyFragment extends Fragment implements OnRefreshListener {
	private ListView mListView;
	private ImageView ivUserImage;
	private ProgressBar pbarUser;
	private SSTextView txtUserName;
	private TextView txtUnblock;
	private LinearLayout blockedList, layoutProtectAcnt, layoutblockques,
			layoutshowresponse, layoutfollowPrivately, layoutDirectquestion,
			layoutAnyone, layoutfriends, layoutNone, layoutFriendsFans,
			layoutgreenContent, layoutRedContent, layoutOrangeContent,
			layoutMember, layoutNonMember, layoutNonewithNoText;
	private TextView txtTitle, txtDesc, txtbtm, txtwhoBlocked;
	RelativeLayout relativeLayout;
	private RelativeLayout layoutBtm;
	private Button btnSave;
	/**
	 * Holds blocked usernames in the order their rows were added in setValues. The unblock click
	 * reads it by the index stored as the link's view id.
	 */
	private ArrayList<String> listSize;
	/**
	 * Set from Constants.SETTINGS_TRANSLATE_HEADER_HEIGHT in init, and used both as the spacer
	 * header height and as the scroll listener's header height.
	 */
	private int translateHeaderHeight = 0;

	private ToggleButton protectAcntToggleBtn, blockQusToggleBtn,
			showrespToggleBtn, followPrivateToggleBtn, directQusToggleBtn,
			anyoneTogglebtn, frndsTogglebtn, noneCmntsToggleBtn,
			frndsfansTogglebtn, greencntToggleBtn, redcntToggleBtn,
			orangecntToggleBtn, memberToggleBtn, nonmemberToggleBtn,
			noneTogglebtn;
	/**
	 * The most recently parsed fetch response. setValues receives it as a parameter rather than
	 * reading this field.
	 */
	private PrivacyParser privacyParser;
	/**
	 * Built once in init and reused for every successful save. onDestroyView dismisses it so it
	 * does not stay on screen after the view is gone.
	 */
	private Dialog postedDialog;
	/**
	 * Carries the delayed auto-dismiss posted by showDialog. onDestroyView clears it so no pending
	 * dismiss runs after the view is destroyed.
	 */
	private final Handler dialogHandler = new Handler();
	private SSTextView dialogContent;
	private SwipeRefreshLayout swypeLayout;
	int count = 0;
	/**
	 * Cleared at the start of each fetch and filled from the error payload in the fetch's
	 * onFailure.
	 */
	String alertResponse = "";
	private UserPrefrence userPrefrence;
	/**
	 * Receives false when a request starts and true when it succeeds, fails or finishes.
	 */
	private ActivityCommunicator activityCommunicator;
	private MeTranslateAnimationListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the hosting activity to implement ActivityCommunicator; any other host
		// fails here with a ClassCastException.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public void onDestroyView() {
		// Passing null removes every pending callback and message on this handler, including a
		// queued dialog dismiss.
		dialogHandler.removeCallbacksAndMessages(null);
		if (postedDialog != null) {
			postedDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings the translated bottom layout back to its shown position each time the fragment
		// resumes.
		resetTranslateAnimation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentprivacy, null);
		// The order matters: setupDefaults and setupEvents both dereference the views that init
		// looks up.
		init(view);
		setupDefaults();
		setupEvents();

		return view;
	}

	private void init(View view) {
		userPrefrence = new UserPrefrence(getActivity());
		mListView = (ListView) view.findViewById(R.id.list_view);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		
		//LayoutInflater for header to translate
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This spacer header sits at the top of the list so the settings content starts below the
		// area the host activity's header covers.
		View translateView = layoutInflater.inflate(
				R.layout.translate_top_layout, null, false);

		View translateHeader = translateView.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.SETTINGS_TRANSLATE_HEADER_HEIGHT;
		translateHeader.getLayoutParams().height = translateHeaderHeight;
		// Both headers are added before setAdapter(null) below; the list has no data rows, so it
		// scrolls only these two headers.
		mListView.addHeaderView(translateView);
		
		View headerView = getActivity().getLayoutInflater().inflate(
				R.layout.settings_privacy_fragment_content, null, false);
		// Every settings row, the Save button and the blocked-user container live inside this
		// header view, which is why the lookups below search headerView.
		mListView.addHeaderView(headerView);

		// The scroll listener moves layoutBtm and forwards show and translate events to the host.
		// The casts assume the host is a SettingsActivity.
		mListener = new MeTranslateAnimationListener(layoutBtm,new MeTranslateAnimationListener.OnScrollListener()
        { 
			@Override
			public void onShow(boolean b) {
				((SettingsActivity) getActivity()).show();
			}

			@Override
			public void onTranslateY(int translationY) {
				((SettingsActivity) getActivity()).translateY(translationY);
			}
        });
          // The listener needs the header height to know how far content can scroll before the
          // header is fully translated.
          mListener.setTranslateHeaderHeigth(translateHeaderHeight);
          mListener.show();
          mListView.setAdapter(null);
          mListView.setOnScrollListener(mListener);
		
		// setValues fills this container with one inflated row per blocked user.
		blockedList = (LinearLayout) headerView.findViewById(R.id.blockedList);
		layoutProtectAcnt = (LinearLayout) headerView
				.findViewById(R.id.layoutProtectAcnt);
		layoutblockques = (LinearLayout) headerView
				.findViewById(R.id.layoutblockques);
		layoutshowresponse = (LinearLayout) headerView
				.findViewById(R.id.layoutshowresponse);
		layoutfollowPrivately = (LinearLayout) headerView
				.findViewById(R.id.layoutfollowPrivately);
		layoutDirectquestion = (LinearLayout) headerView
				.findViewById(R.id.layoutDirectquestion);
		layoutFriendsFans = (LinearLayout) headerView
				.findViewById(R.id.layoutFriendsFans);
		layoutAnyone = (LinearLayout) headerView
				.findViewById(R.id.layoutAnyone);

		layoutfriends = (LinearLayout) headerView
				.findViewById(R.id.layoutfriends);
		layoutNone = (LinearLayout) headerView.findViewById(R.id.layoutNone);
		layoutgreenContent = (LinearLayout) headerView
				.findViewById(R.id.layoutgreenContent);
		layoutOrangeContent = (LinearLayout) headerView
				.findViewById(R.id.layoutOrangeContent);
		layoutRedContent = (LinearLayout) headerView
				.findViewById(R.id.layoutRedContent);

		layoutMember = (LinearLayout) headerView
				.findViewById(R.id.layoutMember);
		layoutNonMember = (LinearLayout) headerView
				.findViewById(R.id.layoutNonMember);
		layoutNonewithNoText = (LinearLayout) headerView
				.findViewById(R.id.layoutNonewithNoText);

		btnSave = (Button) headerView.findViewById(R.id.btnSave);

		txtwhoBlocked = (TextView) headerView.findViewById(R.id.txtwhoBlocked);

		/** Who asks me question. */
		txtTitle = (TextView) layoutMember.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutMember.findViewById(R.id.txtDesc);
		memberToggleBtn = (ToggleButton) layoutMember
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.spring_me_member));
		txtDesc.setText(getResources().getString(R.string.tracked));

		txtTitle = (TextView) layoutNonMember.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutNonMember.findViewById(R.id.txtDesc);
		nonmemberToggleBtn = (ToggleButton) layoutNonMember
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.spring_me_nonmember));
		txtDesc.setText(getResources().getString(R.string.untracked));

		txtTitle = (TextView) layoutNonewithNoText
				.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutNonewithNoText.findViewById(R.id.txtDesc);
		noneTogglebtn = (ToggleButton) layoutNonewithNoText
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.none));
		// The "none" row in the who-asks group shows only a title.
		txtDesc.setVisibility(View.GONE);

		/** Protect my account. */
		txtTitle = (TextView) layoutProtectAcnt.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutProtectAcnt.findViewById(R.id.txtDesc);
		txtbtm = (TextView) layoutProtectAcnt.findViewById(R.id.txtbtm);
		protectAcntToggleBtn = (ToggleButton) layoutProtectAcnt
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.protect_my_Account));
		txtDesc.setText(getResources().getString(
				R.string.protect_accout_description));
		// Only the protect-account row shows txtbtm; setupEvents makes tapping it open the
		// notification requests screen.
		txtbtm.setVisibility(View.VISIBLE);

		/** Block batch question. */
		txtTitle = (TextView) layoutblockques.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutblockques.findViewById(R.id.txtDesc);
		blockQusToggleBtn = (ToggleButton) layoutblockques
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.block_batch_question));
		txtDesc.setText(getResources().getString(R.string.block_desc));

		/** Only show response. */
		txtTitle = (TextView) layoutshowresponse.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutshowresponse.findViewById(R.id.txtDesc);
		showrespToggleBtn = (ToggleButton) layoutshowresponse
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.only_show_responses));
		txtDesc.setText(getResources().getString(
				R.string.protect_accout_description));

		/** Follow privately. */
		txtTitle = (TextView) layoutfollowPrivately.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutfollowPrivately.findViewById(R.id.txtDesc);
		followPrivateToggleBtn = (ToggleButton) layoutfollowPrivately
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.always_follow_privately));
		txtDesc.setText(getResources().getString(R.string.follow_txt));

		/** Block direct question. */
		txtTitle = (TextView) layoutDirectquestion.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutDirectquestion.findViewById(R.id.txtDesc);
		directQusToggleBtn = (ToggleButton) layoutDirectquestion
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.direct_question));
		txtDesc.setText(getResources().getString(R.string.direct_question_txt));

		/** Layout Anyone. */

		txtTitle = (TextView) layoutAnyone.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutAnyone.findViewById(R.id.txtDesc);
		anyoneTogglebtn = (ToggleButton) layoutAnyone
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.anyone));
		txtDesc.setText(getResources().getString(R.string.anyone_content));

		/** Layout friends-fans. */

		txtTitle = (TextView) layoutFriendsFans.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutFriendsFans.findViewById(R.id.txtDesc);
		frndsfansTogglebtn = (ToggleButton) layoutFriendsFans
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.friends_fans));
		txtDesc.setText(getResources().getString(R.string.friends_fans_content));

		/** Layout friends. */

		txtTitle = (TextView) layoutfriends.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutfriends.findViewById(R.id.txtDesc);
		frndsTogglebtn = (ToggleButton) layoutfriends
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.friends));
		txtDesc.setText(getResources().getString(R.string.friends_content));

		/** Layout none. */

		txtTitle = (TextView) layoutNone.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutNone.findViewById(R.id.txtDesc);
		noneCmntsToggleBtn = (ToggleButton) layoutNone
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.none));
		txtDesc.setText(getResources().getString(R.string.none_content));

		/** Green content. */
		txtTitle = (TextView) layoutgreenContent.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutgreenContent.findViewById(R.id.txtDesc);
		greencntToggleBtn = (ToggleButton) layoutgreenContent
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.green_desc));
		txtDesc.setVisibility(View.GONE);

		/** Orange content. */
		txtTitle = (TextView) layoutOrangeContent.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutOrangeContent.findViewById(R.id.txtDesc);
		orangecntToggleBtn = (ToggleButton) layoutOrangeContent
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.orange_content));
		txtDesc.setText(getResources().getString(R.string.orange_desc));

		/** Red content. */
		txtTitle = (TextView) layoutRedContent.findViewById(R.id.txtTitle);
		txtDesc = (TextView) layoutRedContent.findViewById(R.id.txtDesc);
		redcntToggleBtn = (ToggleButton) layoutRedContent
				.findViewById(R.id.togglebutton);

		txtTitle.setText(getResources().getString(R.string.red_desc));
		txtDesc.setText(getResources().getString(R.string.red_desc));
		txtDesc.setVisibility(View.GONE);
		// The confirmation dialog is built once here with a fixed "changes saved" text; showDialog
		// only styles and shows it.
		postedDialog = new Dialog(getActivity());
		postedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postedDialog.setContentView(R.layout.thanksdialog2);
		dialogContent = (SSTextView) postedDialog
				.findViewById(R.id.txt_thanksDialogContent);
		dialogContent.setText(getResources().getString(R.string.settings_changes_saved));

		listSize = new ArrayList<String>();
	}

	/**
	 * Runs StringUtils.AlignToggle over the toggles once, then starts the first fetch. The change
	 * listeners call AlignToggle again on each state change.
	 */
	private void setupDefaults() {
		StringUtils.AlignToggle(protectAcntToggleBtn);
		StringUtils.AlignToggle(blockQusToggleBtn);
		StringUtils.AlignToggle(showrespToggleBtn);
		StringUtils.AlignToggle(memberToggleBtn);
		StringUtils.AlignToggle(nonmemberToggleBtn);
		StringUtils.AlignToggle(noneTogglebtn);
		StringUtils.AlignToggle(anyoneTogglebtn);
		StringUtils.AlignToggle(frndsTogglebtn);
		StringUtils.AlignToggle(noneCmntsToggleBtn);
		StringUtils.AlignToggle(greencntToggleBtn);
		StringUtils.AlignToggle(frndsfansTogglebtn);
		StringUtils.AlignToggle(followPrivateToggleBtn);
		StringUtils.AlignToggle(directQusToggleBtn);
		StringUtils.AlignToggle(orangecntToggleBtn);
		StringUtils.AlignToggle(redcntToggleBtn);
		StringUtils.AlignToggle(redcntToggleBtn);
		StringUtils.AlignToggle(redcntToggleBtn);
		// The same swipe gesture reloads through onRefresh; the colour ids are passed as resource
		// ids.
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		// With no connection, only a network toast is shown and the toggles keep their layout
		// defaults until a refresh succeeds.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			AlertUtils alertUtils = new AlertUtils();
			alertUtils.showNetworkToast(getActivity());
		} else {
			// Signals the host that work has begun before the fetch is issued; the fetch's onStart
			// sends the same false again.
			activityCommunicator.passDataToActivity(false);
			getAccountSettingsTask();
		}

	}

	private void setupEvents() {
		txtbtm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extras "notification"="notificationrequest" and "where"="main" select what
				// NotificationActivity opens with.
				Intent notificationIntent = new Intent(getActivity(),
						NotificationActivity.class);
				notificationIntent.putExtra("notification",
						"notificationrequest");
				notificationIntent.putExtra("where", "main");
				startActivity(notificationIntent);

			}
		});

		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save is refused without a connection, so nothing is posted or written locally in
				// that case.
				if (!new NetworkUtil().isInternetConnected(getActivity())) {
					AlertUtils alertUtils = new AlertUtils();
					alertUtils.showNetworkToast(getActivity());
				} else {
					activityCommunicator.passDataToActivity(false);

					saveAccountSettingsTask();
				}

			}
		});

		// Standalone toggles only refresh their look. They impose no rule on other toggles.
		followPrivateToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(followPrivateToggleBtn);
					}
				});

		directQusToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(directQusToggleBtn);
					}
				});
		protectAcntToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(protectAcntToggleBtn);
					}
				});
		blockQusToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(blockQusToggleBtn);
					}
				});

		showrespToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(showrespToggleBtn);
					}
				});

		// Checking member clears None. If nonmember is unchecked, member is disabled so the only
		// allowed group cannot be tapped off, and nonmember is enabled. Unchecking member
		// re-enables it.
		memberToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(memberToggleBtn);
						// buttonView is memberToggleBtn itself, so this reads the same state as
						// isChecked.
						if (buttonView.isChecked()) {
							noneTogglebtn.setChecked(false);
							if (!nonmemberToggleBtn.isChecked()) {
								memberToggleBtn.setEnabled(false);
								nonmemberToggleBtn.setEnabled(true);
							} else {
								memberToggleBtn.setEnabled(true);
							}

						} else {
							memberToggleBtn.setEnabled(true);
						}
					}
				});
		
		// Mirrors the member listener. Example: member checked and nonmember now checked leaves
		// nonmember enabled, because member is checked.
		nonmemberToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(nonmemberToggleBtn);
						if (buttonView.isChecked()) {
							noneTogglebtn.setChecked(false);
							if (!memberToggleBtn.isChecked()) {
								nonmemberToggleBtn.setEnabled(false);
								memberToggleBtn.setEnabled(true);
							} else {
								nonmemberToggleBtn.setEnabled(true);
							}
						} else {
							nonmemberToggleBtn.setEnabled(true);
						}
					}
				});
		
		// Checking None unchecks member and nonmember. Their listeners fire and re-enable those
		// toggles, then None is disabled so it cannot be tapped off. Checking member or nonmember
		// later unchecks None, which re-enables it.
		noneTogglebtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(noneTogglebtn);
						if (buttonView.isChecked()) {
							memberToggleBtn.setChecked(false);
							nonmemberToggleBtn.setChecked(false);
							noneTogglebtn.setEnabled(false);
						} else {
							noneTogglebtn.setEnabled(true);
						}
					}
				});
		
		// The four comment toggles act as one radio group. Checking one unchecks the other three,
		// whose listeners re-enable them. The checked toggle is disabled until another is chosen,
		// so exactly one stays on through taps.
		anyoneTogglebtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						StringUtils.AlignToggle(anyoneTogglebtn);
						if (buttonView.isChecked()) {
							frndsfansTogglebtn.setChecked(false);
							frndsTogglebtn.setChecked(false);
							noneCmntsToggleBtn.setChecked(false);
							anyoneTogglebtn.setEnabled(false);
						} else {
							anyoneTogglebtn.setEnabled(true);
						}
					}
				});
		// Same rule as the anyone toggle, with friends-fans as the selected option.
		frndsfansTogglebtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(frndsfansTogglebtn);

						if (buttonView.isChecked()) {
							anyoneTogglebtn.setChecked(false);
							frndsTogglebtn.setChecked(false);
							noneCmntsToggleBtn.setChecked(false);
							frndsfansTogglebtn.setEnabled(false);
						} else {
							frndsfansTogglebtn.setEnabled(true);
						}
					}
				});

		// Same rule with friends as the selected option.
		frndsTogglebtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(frndsTogglebtn);

						if (buttonView.isChecked()) {
							frndsfansTogglebtn.setChecked(false);
							anyoneTogglebtn.setChecked(false);
							noneCmntsToggleBtn.setChecked(false);
							frndsTogglebtn.setEnabled(false);
						} else {
							frndsTogglebtn.setEnabled(true);
						}
					}
				});

		// Same rule with none as the selected option.
		noneCmntsToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(noneCmntsToggleBtn);

						if (buttonView.isChecked()) {
							frndsfansTogglebtn.setChecked(false);
							frndsTogglebtn.setChecked(false);
							anyoneTogglebtn.setChecked(false);
							noneCmntsToggleBtn.setEnabled(false);
						} else {
							noneCmntsToggleBtn.setEnabled(true);
						}
					}
				});

		// The three content-rating toggles form a radio group by the same pattern: check one,
		// uncheck the other two, and disable the checked one. These listeners test isChecked
		// directly.
		greencntToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(greencntToggleBtn);

						if (isChecked) {
							orangecntToggleBtn.setChecked(false);
							redcntToggleBtn.setChecked(false);
							greencntToggleBtn.setEnabled(false);
						} else {
							greencntToggleBtn.setEnabled(true);
						}
					}
				});

		// Same rule with orange as the selected rating.
		orangecntToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(orangecntToggleBtn);
						if (isChecked) {
							greencntToggleBtn.setChecked(false);
							redcntToggleBtn.setChecked(false);
							orangecntToggleBtn.setEnabled(false);
						} else {
							orangecntToggleBtn.setEnabled(true);
						}
					}
				});

		// Same rule with red as the selected rating.
		redcntToggleBtn
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						StringUtils.AlignToggle(redcntToggleBtn);
						if (isChecked) {
							greencntToggleBtn.setChecked(false);
							orangecntToggleBtn.setChecked(false);
							redcntToggleBtn.setEnabled(false);
						} else {
							redcntToggleBtn.setEnabled(true);
						}
					}
				});
	}

	/**
	 * Scans blockedList's children for the first whose view id equals deleteId and returns its
	 * index. It returns 0 when none match, so 0 means both "first child" and "not found".
	 */
	private int getPositionforMethodLayout(int deleteId) {
		int pos = 0;
		for (int i = 0; i < blockedList.getChildCount(); i++) {
			int viewID = blockedList.getChildAt(i).getId();
			if (viewID == deleteId) {
				pos = i;
				PrintLog.debug("settings", "Layout pos" + pos);
				break;
			}

		}
		PrintLog.debug("settings", "Layout pos final" + pos);
		return pos;
	}

	@Override
	public void onRefresh() {
		// The swipe spinner stops at once. Progress during the fetch is shown through
		// SettingsActivity.setRefreshing in the request handler.
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			AlertUtils alertUtils = new AlertUtils();
			alertUtils.showNetworkToast(getActivity());
		} else {
			getAccountSettingsTask();
		}
	}

	/**
	 * Shows the saved confirmation on a transparent window that can be cancelled by tap or back.
	 * It also schedules a dismiss after 5000 ms on dialogHandler.
	 */
	private void showDialog() {
		postedDialog.getWindow().setBackgroundDrawable(null);
		postedDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		postedDialog.setCancelable(true);
		postedDialog.setCanceledOnTouchOutside(true);
		postedDialog.show();
		Runnable runnable = new Runnable() {
			public void run() {
				postedDialog.dismiss();
			}
		};
		dialogHandler.postDelayed(runnable, 5000);
	}

	/**
	 * Get account setting.
	 */
	private void getAccountSettingsTask() {

		RequestParams params = new RequestParams();

		// The endpoint comes from the capabilities of the shared login response, and the request
		// carries no parameters.
		SpringmeRestClient.get(getActivity(),
				Constants.LOGIN_PARSER.capabilities.account_get_settings,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();

						// The response may arrive after the fragment has detached, so the host is
						// touched only when getActivity() is non-null.
						if (getActivity() != null)
							((SettingsActivity) getActivity())
									.setRefreshing(true);
						alertResponse = "";
						activityCommunicator.passDataToActivity(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						activityCommunicator.passDataToActivity(true);
						try {
							String response = new String(responseBody, "utf-8");
							PrintLog.debug("Response", response);
							if (response == null) {
								return;
							}

							try {
								Gson gson = new Gson();
								// Gson maps the JSON body onto PrivacyParser fields. A parse
								// failure or an exception thrown out of setValues is only logged,
								// leaving the toggles as they were.
								privacyParser = gson.fromJson(response,
										PrivacyParser.class);
								setValues(privacyParser);

							} catch (Exception ex) {
								PrintLog.debug("privacy", "Error: ex: " + ex);
							}
						} catch (Exception ex) {

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						// The error body is read as JSON with "status" and "error" keys. A missing
						// key throws, and the catch below swallows it.
						activityCommunicator.passDataToActivity(true);
						String responseString = "";
						if (errorResponse != null) {
							try {
								responseString = new String(errorResponse, "UTF-8");
								PrintLog.debug("FeeAsyn", responseString);
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							try {
								JSONObject jobject = new JSONObject(responseString);
								// An error starting with "401", or containing "suspended" or
								// "disabled", becomes account_disable_dialog. Example:
								// {"status":"error","error":"401 ..."} takes that path and logs
								// the user out. Any other text is kept as-is in alertResponse.
								if (jobject.getString("status").equals("error")) {
									if (jobject.getString("status").equals(
											"error")
											&& jobject
													.getString("error")
													.startsWith(
															"401")) {
										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									} else if (jobject.getString("status")
											.equals("error")
											&& jobject.getString("error")
													.contains("suspended") || jobject.getString("error")
													.contains("disabled")) {
										alertResponse = getResources()
												.getString(
														R.string.account_disable_dialog);
									}

									else {
										alertResponse = jobject
												.getString("error");
									}

									if (!alertResponse.equalsIgnoreCase("")) {
										if (alertResponse
												.equalsIgnoreCase(getResources()
														.getString(R.string.account_disable_dialog))) {
											// The logged-in flag is cleared first. After 1000 ms
											// the runnable toasts, finishes this activity and
											// Constants.mainActivity, then starts WelcomeActivity.
											// Failures there, such as a detached fragment, are
											// swallowed.
											new UserPrefrence(getActivity())
													.setUserLoggedIn(false);

											final Handler handler = new Handler();
											Runnable runnable = new Runnable() {

												@Override
												public void run() {
													try {
														Toast.makeText(
																getActivity(),
																"" + getResources()
																		.getString(
																				R.string.account_disable_dialog),
																Toast.LENGTH_LONG)
																.show();
														getActivity().finish();
														Constants.mainActivity
																.finish();
														startActivity(new Intent(
																getActivity(),
																WelcomeActivity.class));

													} catch (Exception e) {

													}
												}
											};
											handler.postDelayed(runnable, 1000);

										}
									}
								}
							} catch (Exception exc) {

							}
						}

					}

					@Override
					public void onFinish() {
						// Clears the host's refreshing state and signals completion whether the
						// request succeeded or failed.
						super.onStart();

						if (getActivity() != null)
							((SettingsActivity) getActivity())
									.setRefreshing(false);
						activityCommunicator.passDataToActivity(true);
					}

				});
	}

	/**
	 * Copies the parsed settings onto the toggles. Each field sits in its own try, so a failure
	 * reading one field unchecks only that toggle and the rest still load. setChecked fires the
	 * group listeners, which keep the radio groups consistent.
	 */
	protected void setValues(PrivacyParser privacyParser) {

		try {
			// Protection is stored in three places: the toggle, UserPrefrence and the shared
			// Constants user_info.
			if (privacyParser.protect_account) {
				protectAcntToggleBtn.setChecked(true);
				userPrefrence.setIsUserProtected(true);
				Constants.LOGIN_PARSER.user_info.isProtected=true;
				PrintLog.debug("request","From Privavy setvalues"+Constants.LOGIN_PARSER.user_info.isProtected);
			} else {
				protectAcntToggleBtn.setChecked(false);
				userPrefrence.setIsUserProtected(false);
				Constants.LOGIN_PARSER.user_info.isProtected=false;
				PrintLog.debug("request","From Privavy setvalues"+Constants.LOGIN_PARSER.user_info.isProtected);
			}

		} catch (Exception e) {
			protectAcntToggleBtn.setChecked(false);
		}

		try {
			if (privacyParser.skip_stream_nonfollow) {
				showrespToggleBtn.setChecked(true);
			} else {
				showrespToggleBtn.setChecked(false);
			}

		} catch (Exception e) {
			showrespToggleBtn.setChecked(false);
		}

		try {
			if (privacyParser.block_batch_ask) {
				blockQusToggleBtn.setChecked(true);
			} else {
				blockQusToggleBtn.setChecked(false);
			}

		} catch (Exception e) {
			blockQusToggleBtn.setChecked(false);
		}
		try {
			if (privacyParser.block_direct_photos) {
				directQusToggleBtn.setChecked(true);
			} else {
				directQusToggleBtn.setChecked(false);
			}
		} catch (Exception e) {

			directQusToggleBtn.setChecked(false);
		}

		try {
			if (privacyParser.always_follow_privately) {
				followPrivateToggleBtn.setChecked(true);
			} else {
				followPrivateToggleBtn.setChecked(false);
			}
		} catch (Exception e) {
			followPrivateToggleBtn.setChecked(false);
		}

		try {
			// The server encodes "allowed" as "0". Example: block_anonymous "0" with
			// block_nonmember "1" checks member only, while both set to "1" checks None.
			if (privacyParser.block_anonymous
					.equalsIgnoreCase("0")) {
				memberToggleBtn.setChecked(true);
			} else {
				memberToggleBtn.setChecked(false);
			}
		} catch (Exception e) {

			memberToggleBtn.setChecked(false);
		}

		try {
			if (privacyParser.block_nonmember
					.equalsIgnoreCase("0")) {
				nonmemberToggleBtn.setChecked(true);
			} else {
				nonmemberToggleBtn.setChecked(false);
			}
		} catch (Exception e) {

			nonmemberToggleBtn.setChecked(false);
		}

		try {
			if (privacyParser.block_nonmember
					.equalsIgnoreCase("1")
					&& privacyParser.block_anonymous
							.equalsIgnoreCase("1")) {
				noneTogglebtn.setChecked(true);
			} else {
				noneTogglebtn.setChecked(false);
			}
		} catch (Exception e) {

			noneTogglebtn.setChecked(false);
		}

		try {
			// rating_group selects one of green, red or orange. Any other value leaves all three
			// unchecked.
			if (privacyParser.rating_group
					.equalsIgnoreCase("green")) {
				greencntToggleBtn.setChecked(true);
			} else {
				greencntToggleBtn.setChecked(false);
			}
		} catch (Exception e) {

			greencntToggleBtn.setChecked(false);
		}

		try {
			if (privacyParser.rating_group
					.equalsIgnoreCase("red")) {
				redcntToggleBtn.setChecked(true);
			} else {
				redcntToggleBtn.setChecked(false);
			}
		} catch (Exception e) {

			redcntToggleBtn.setChecked(false);
		}

		try {
			if (privacyParser.rating_group
					.equalsIgnoreCase("orange")) {
				orangecntToggleBtn.setChecked(true);
			} else {
				orangecntToggleBtn.setChecked(false);
			}
		} catch (Exception e) {

			orangecntToggleBtn.setChecked(false);
		}

		try {
			// comment_opts codes: "0" means anyone, "3" friends-fans, "1" friends, and "2" none;
			// saveAccountSettingsTask writes the same codes.
			if (privacyParser.comment_opts
					.equalsIgnoreCase("0")) {
				anyoneTogglebtn.setChecked(true);
			} else {
				anyoneTogglebtn.setChecked(false);
			}
		} catch (Exception e) {

			anyoneTogglebtn.setChecked(false);
		}

		try {
			if (privacyParser.comment_opts
					.equalsIgnoreCase("3")) {
				frndsfansTogglebtn.setChecked(true);
			} else {
				frndsfansTogglebtn.setChecked(false);
			}
		} catch (Exception e) {

			frndsfansTogglebtn.setChecked(false);
		}

		try {
			if (privacyParser.comment_opts
					.equalsIgnoreCase("1")) {
				frndsTogglebtn.setChecked(true);
			} else {
				frndsTogglebtn.setChecked(false);
			}
		} catch (Exception e) {

			frndsTogglebtn.setChecked(false);
		}

		try {
			if (privacyParser.comment_opts
					.equalsIgnoreCase("2")) {
				noneCmntsToggleBtn.setChecked(true);
			} else {
				noneCmntsToggleBtn.setChecked(false);
			}
		} catch (Exception e) {

			noneCmntsToggleBtn.setChecked(false);
		}
		
		try {
			// Only green and red are persisted locally. An orange group updates the toggle but
			// leaves the stored content group unchanged.
			String group = privacyParser.rating_group;
			if (group.equalsIgnoreCase("green")) {
				PrintLog.debug("rate", "settings green");
				userPrefrence.setContentGroup("green");
				Constants.LOGIN_PARSER.user_info.contentGroup="green";
				PrintLog.debug("rate", "settings red constants"+Constants.LOGIN_PARSER.user_info.contentGroup);
			} else if (group.equalsIgnoreCase("red")) {
				PrintLog.debug("rate", "settings red");
				userPrefrence.setContentGroup("red");
				Constants.LOGIN_PARSER.user_info.contentGroup="red";
				PrintLog.debug("rate", "settings red constants"+Constants.LOGIN_PARSER.user_info.contentGroup);
			}
		} catch (Exception e) {
		}


		try {
			// Rows are rebuilt only for a non-empty list, and removeAllViews first prevents a
			// refresh from duplicating them. An empty list hides both the title and the container.
			if (privacyParser.blocked_users.size() > 0) {
				blockedList.removeAllViews();
				txtwhoBlocked.setVisibility(View.VISIBLE);

				blockedList.setVisibility(View.VISIBLE);

				for (int i = 0; i < privacyParser.blocked_users.size(); i++) {

					LayoutInflater layoutInflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View BlockedListItem = layoutInflater.inflate(
							R.layout.settings_blocked_user_listitem, null);
					final ImageView ivUserImage = (ImageView) BlockedListItem
							.findViewById(R.id.ivUserImage);
					final ProgressBar pbarUser = (ProgressBar) BlockedListItem
							.findViewById(R.id.pbarUser);

					SSTextView txtUserName = (SSTextView) BlockedListItem
							.findViewById(R.id.txtUserName);
					TextView txtUnblock = (TextView) BlockedListItem
							.findViewById(R.id.txtUnblock);
					try {
						// Picasso loads the full-size photo and falls back to default_userphoto on
						// error. The row's progress bar is hidden on success and on error.
						Picasso.with(getActivity())
								.load(privacyParser.blocked_users.get(i).photos.full)
								.error(R.drawable.default_userphoto)
								.into(ivUserImage, new Callback() {
									@Override
									public void onError() {
										pbarUser.setVisibility(View.GONE);
									}

									@Override
									public void onSuccess() {

										pbarUser.setVisibility(View.GONE);
									}
								});
					} catch (Exception ex) {
						pbarUser.setVisibility(View.GONE);
						ivUserImage
								.setImageResource(R.drawable.default_userphoto);
					}
					listSize.add(privacyParser.blocked_users.get(i).username);
					txtUserName.setText(privacyParser.blocked_users.get(i).username);
					blockedList.addView(BlockedListItem);
					final String userName = privacyParser.blocked_users
							.get(i).username;
					final int pos = i;
					// The row index is stored as the unblock link's view id, which the click
					// handler reads back to look up listSize.
					txtUnblock.setId(i);
					txtUnblock.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!new NetworkUtil()
									.isInternetConnected(getActivity())) {
								AlertUtils alertUtils = new AlertUtils();
								alertUtils.showNetworkToast(getActivity());
							} else {
								getPositionforMethodLayout(v.getId());
								final int position = v.getId();
								activityCommunicator.passDataToActivity(false);
								PrintLog.debug("settings", "position"
										+ position);
								PrintLog.debug("settings",
										"listsize" + listSize.get(position));
								// The clicked view is passed so the request handler can remove
								// that link's parent from blockedList on success.
								unBlockProfileTask(v, userName, pos);
							}
						}
					});

				}
			} else {
				txtwhoBlocked.setVisibility(View.GONE);
				blockedList.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

		// Rerun after every toggle has been set so each one's look matches its loaded state.
		StringUtils.AlignToggle(protectAcntToggleBtn);
		StringUtils.AlignToggle(blockQusToggleBtn);
		StringUtils.AlignToggle(showrespToggleBtn);
		StringUtils.AlignToggle(memberToggleBtn);
		StringUtils.AlignToggle(nonmemberToggleBtn);
		StringUtils.AlignToggle(noneTogglebtn);
		StringUtils.AlignToggle(anyoneTogglebtn);
		StringUtils.AlignToggle(frndsTogglebtn);
		StringUtils.AlignToggle(noneCmntsToggleBtn);
		StringUtils.AlignToggle(greencntToggleBtn);
		StringUtils.AlignToggle(frndsfansTogglebtn);
		StringUtils.AlignToggle(followPrivateToggleBtn);
		StringUtils.AlignToggle(directQusToggleBtn);
		StringUtils.AlignToggle(orangecntToggleBtn);
		StringUtils.AlignToggle(redcntToggleBtn);
		StringUtils.AlignToggle(redcntToggleBtn);
		StringUtils.AlignToggle(redcntToggleBtn);

	}

	/**
	 * Builds the save request from the toggles. Boolean settings are put only when checked, so an
	 * unchecked setting is sent as an absent key rather than "false". Protection is written
	 * locally before the request is sent.
	 */
	private void saveAccountSettingsTask() {

		RequestParams params = new RequestParams();

		if (protectAcntToggleBtn.isChecked()) {
			params.put("protected", "true");
			userPrefrence.setIsUserProtected(true);
			Constants.LOGIN_PARSER.user_info.isProtected=true;
			PrintLog.debug("request","From Privavy save"+Constants.LOGIN_PARSER.user_info.isProtected);
		}

		if (!protectAcntToggleBtn.isChecked()) {
			userPrefrence.setIsUserProtected(false);
			Constants.LOGIN_PARSER.user_info.isProtected=false;
			PrintLog.debug("request","From Privavy save"+Constants.LOGIN_PARSER.user_info.isProtected);
		}
		if (blockQusToggleBtn.isChecked()) {
			params.put("block_batch_ask", "true");
		}

		if (showrespToggleBtn.isChecked()) {
			params.put("skip_stream_nonfollow", "true");
		}

		if (followPrivateToggleBtn.isChecked()) {
			params.put("always_follow_privately", "true");
		}

		if (directQusToggleBtn.isChecked()) {
			params.put("block_direct_photos", "true");
		}

		// The content-rating listeners normally leave one of green, red or orange checked, so one
		// rating_group value is put.
		if (greencntToggleBtn.isChecked()) {
			params.put("rating_group", "green");
		}

		if (redcntToggleBtn.isChecked()) {
			params.put("rating_group", "red");
		}

		if (orangecntToggleBtn.isChecked()) {
			params.put("rating_group", "orange");
		}

		// Uses the same comment_opts codes that setValues reads.
		if (anyoneTogglebtn.isChecked()) {
			params.put("comment_opts", "0");
		}

		if (frndsfansTogglebtn.isChecked()) {
			params.put("comment_opts", "3");
		}

		if (frndsTogglebtn.isChecked()) {
			params.put("comment_opts", "1");
		}

		if (noneCmntsToggleBtn.isChecked()) {
			params.put("comment_opts", "2");
		}

		// These two values are the inverse of their toggles. Example: with None checked, both
		// toggles are off, so both keys are sent as "1", which setValues later reads back as None.
		if (memberToggleBtn.isChecked()) {
			params.put("block_anonymous", "0");
		} else if (!memberToggleBtn.isChecked()) {
			params.put("block_anonymous", "1");
		}

		if (nonmemberToggleBtn.isChecked()) {
			params.put("block_nonmember", "0");
		} else if (!nonmemberToggleBtn.isChecked()) {
			params.put("block_nonmember", "1");
		}

		// The host is told work has begun when Save is tapped, and both handlers below report
		// completion.
		SpringmeRestClient.post(getActivity(),
				Constants.LOGIN_PARSER.capabilities.account_save_settings,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						activityCommunicator.passDataToActivity(true);
						String response = null;
						try {
							response = new String(responseBody, "utf-8");
							PrintLog.debug("Response", response);
							SavePrivacyResponseParser savePrivacyResponseParser = null;
							if (response == null) {
								return;
							}

							try {
								Gson gson = new Gson();
								savePrivacyResponseParser = gson.fromJson(
										response, SavePrivacyResponseParser.class);
								// Photo blocking is stored in UserPrefrence as the string "true"
								// or "false" taken from the server's echoed user.
								if (savePrivacyResponseParser.user.blockPhotos) {
									userPrefrence.setBlockPhotos("true");
								} else{
									userPrefrence.setBlockPhotos("false");}

								try {
									// As in setValues, only green and red returned by the server
									// update the stored content group.
									String group = savePrivacyResponseParser.user.contentGroup;
									if (group.equalsIgnoreCase("green")) {
										PrintLog.debug("rate", "settings green");
										userPrefrence.setContentGroup("green");
										Constants.LOGIN_PARSER.user_info.contentGroup="green";
										PrintLog.debug("rate", "settings red constants"+Constants.LOGIN_PARSER.user_info.contentGroup);
									} else if (group.equalsIgnoreCase("red")) {
										PrintLog.debug("rate", "settings red");
										userPrefrence.setContentGroup("red");
										Constants.LOGIN_PARSER.user_info.contentGroup="red";
										PrintLog.debug("rate", "settings red constants"+Constants.LOGIN_PARSER.user_info.contentGroup);
									}
								} catch (Exception e) {
								}
							} catch (Exception ex) {
								PrintLog.debug("privacy", "Error: ex: " + ex);
							}
						} catch (Exception ex) {
							return;
						}

						// The confirmation dialog appears only when the body's status is
						// "success". A body that does not parse as JSON skips the dialog without a
						// message.
						try {
							JSONObject jobject = new JSONObject(response);
							if (jobject.getString("status").equals("success")) {
								showDialog();
							}
						} catch (Exception ex) {

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						// A failed save is only logged. The local protection value written before
						// the request is not rolled back.
						activityCommunicator.passDataToActivity(true);
						String response = null;
						try {
							response = new String(errorResponse, "utf-8");
						} catch (Exception ex) {

						}
						if (response != null) {
							try {
								JSONObject jobject = new JSONObject(response);
								if (jobject.getString("status").equals("error")) {
									PrintLog.debug("privacy", "Error: ex: "
											+ jobject.getString("status"));

								}
							} catch (JSONException exc) {
								exc.printStackTrace();
							}
						}

					}
				});

	}

	/**
	 * Background alternative for unblocking: it posts "to"=userName through HttpPostConnection,
	 * then removes the row and its listSize entry. The click handler in setValues calls the method
	 * of the same name, not this class.
	 */
	private class unBlockProfileTask extends AsyncTask<String, Void, String> {
		String userName;
		int index;
		View view;

		public unBlockProfileTask(View viewobj, String uname, int indexposition) {
			this.userName = uname;
			this.index = indexposition;
			view = viewobj;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			// doInBackground runs off the main thread, so only the network call happens here. The
			// view changes wait for onPostExecute.
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("to", userName));
			return HttpPostConnection.postRequest(
					Constants.LOGIN_PARSER.capabilities.unblock_profile,
					valuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			try {
				View view1 = (View) this.view.getParent();
				blockedList.removeView(view1);
				// With an int argument, ArrayList.remove removes by position, and later entries
				// shift down one place.
				listSize.remove(index);

			} catch (Exception exc) {

			}

		}

	}

	/**
	 * Posts the unblock for uname and, on success, removes the blockedList row holding viewobj.
	 */
	private void unBlockProfileTask(final View viewobj, final String uname,
			final int indexposition) {
		RequestParams params = new RequestParams();
		params.put("to", uname);
		// Uses the shared async client rather than the AsyncTask class above, and takes the
		// unblock endpoint from the login capabilities.
		SpringmeRestClient.post(getActivity(),
				Constants.LOGIN_PARSER.capabilities.unblock_profile, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						activityCommunicator.passDataToActivity(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						activityCommunicator.passDataToActivity(true);
						try {
							String response = new String(responseBody, "utf-8");

							PrintLog.debug("settings", response);
							if (response == null) {
								return;
							} else {
								PrintLog.debug("settings", "Remove View index"
										+ indexposition);
								// Any successful response body removes the row that holds viewobj.
								// listSize is left unchanged on this path.
								blockedList.removeView((View) viewobj.getParent());
							}
						} catch (Exception ex) {
							PrintLog.debug("Response", "Exception Remove View"
									+ ex);

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						// On failure the row stays in the list, so the user can tap unblock again.
						activityCommunicator.passDataToActivity(true);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						activityCommunicator.passDataToActivity(true);
					}

				});
	}
	
	/**
	 * mListener is created only in init, so the null check covers a call that comes before the
	 * view has been created.
	 */
	public void resetTranslateAnimation() {
        if (mListener != null) {
            mListener.show();
        }
    }

}
