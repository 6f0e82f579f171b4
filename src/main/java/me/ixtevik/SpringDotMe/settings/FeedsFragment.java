/*
 * Lets the user choose which languages their feed contains, loads the current choice from the
 * server and posts every change back. onCreateView runs init to find the views and build the
 * dialog, then setupDefaults, which fetches the user record through the GetUserInformation method
 * when a connection exists, then setupEvents, which attaches the listeners. The fetched feedLangs
 * codes check the matching ToggleButtons and show their rows. Each checked-state change, Save
 * click or pull-to-refresh runs the SaveFeedSettings task, which posts one feed_langs[] pair per
 * checked toggle. After a successful save started with onRefresh true, the GetUserInformation task
 * refetches and applies the selection again, and userInformationParser holds the last parsed
 * record shared by both fetch paths.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meuser.UserInformationParser;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.MeTranslateAnimationListener;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose visible content is two list header views. Pull-to-refresh callbacks arrive
 * through OnRefreshListener, and here a pull saves the current selection rather than simply
 * reloading it.
 */
public class FeedsFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private ListView mListView;
	/**
	 * Message chosen in the fetch's onFailure from the server's error field. onStart resets it to
	 * empty, and it is compared with the account-disabled string to decide whether to log the user
	 * out.
	 */
	private String alertResponse = "";
	private ArrayList<String> tags;
	private JSONArray jsonTags;

	/**
	 * Rows of the feed-language list. setValues and the fetch task hide all of them and show again
	 * those whose code appears in feedLangs. setallViews shows every row, so languages that are
	 * not yet selected can be picked.
	 */
	private RelativeLayout turkishLayout, spanishLayout, polishLayout,
			norwegianLayout, LatvianLayout, azerbaijaniLayout, germanLayout,
			finnishLayout, bosnianLayout, ukrainianLayout, swedishLayout,
			slovenLayout, russianLayout, LithuanianLayout, italianLayout,
			hungarianLayout, frnchLayout, estonianLayout, ductchLayout,
			czechLayout, arabicLayout, serbianLayout, danishLayout,
			portugueseLayout, engLayout;

	/**
	 * Meme section rows. btnMemeAddMore and memebtnSave swap which of these is visible, and init
	 * starts with the native-language row hidden.
	 */
	private RelativeLayout memeportugueseLayout, memenativelangLayout;

	/**
	 * Built once in init with the saved-changes text. showDialog reuses this instance and
	 * dismisses it after five seconds.
	 */
	private Dialog postedDialog;
	private SSTextView dialogContent;
	private Button btnQuestionAddmore, btnMemeAddMore, btnSave, memebtnSave;

	/**
	 * Twenty-five language toggles plus the two meme toggles. Only the twenty-five language
	 * toggles are aligned, get checkedchangeListener and are read when a save builds its
	 * feed_langs[] list.
	 */
	private ToggleButton turkishtogglebtn, spanishtogglebtn, polishtogglebtn,
			norwegiantogglebtn, Latviantogglebtn, azerbaijanitogglebtn,
			germantogglebtn, finnishtogglebtn, bosniantogglebtn,
			ukrainiantogglebtn, swedishtogglebtn, sloveniantogglebtn,
			russiantogglebtn, Lithuaniantogglebtn, italiantogglebtn,
			hungariantogglebtn, frnchtogglebtn, estoniantogglebtn,
			ductchtogglebtn, czechtogglebtn, arabictogglebtn, serbiantogglebtn,
			danishtogglebtn, portuguesetogglebtn, memeEngtogglebtn,
			memeNativelangtogglebtn, englishtogglebtn;

	/**
	 * btnsaveLayout holds the Save button. The Add more click shows it, and it is hidden again
	 * after a successful save or refetch.
	 */
	private LinearLayout quslanguagesLayout, btnsaveLayout, memelanguagesLayout,
			memebtnsaveLayout;

	/**
	 * Parent whose children getOverallToggleState walks. Each child is expected to be a
	 * RelativeLayout with a TextView at index 0 and a ToggleButton at index 1.
	 */
	private LinearLayout overalltogglelayout;

	/**
	 * The host activity, cast in onAttach. Requests call passDataToActivity on it, with true when
	 * they end, and with false when they start in the fetches and refresh-saves.
	 */
	private ActivityCommunicator activityCommunicator;
	/**
	 * Set in setupDefaults when a connection is present at creation time, and again before the
	 * refetch after a successful refresh-save, which reads it.
	 */
	private String url;
	/**
	 * Last user record parsed by either fetch path. If a parse fails or the server returns an
	 * error status, nothing is assigned, so the previous record stays here and later code still
	 * sees it.
	 */
	private UserInformationParser userInformationParser;

	/**
	 * Bottom view passed to MeTranslateAnimationListener in init.
	 */
	private RelativeLayout layoutBtm;

	/**
	 * Pull-to-refresh wrapper. onRefresh switches its own spinner off at once, and progress is
	 * shown instead through SettingsActivity.setRefreshing.
	 */
	private SwipeRefreshLayout swypeLayout;
	
	private MeTranslateAnimationListener mListener;
	/**
	 * Height of the top spacer header. It is copied from
	 * Constants.SETTINGS_TRANSLATE_HEADER_HEIGHT in init and handed to mListener, so the spacer
	 * and the listener use the same value.
	 */
	private int translateHeaderHeight = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here. init must find every view before setupDefaults aligns the toggles
		// and may start the fetch, and setupEvents attaches the listeners after that. Because the
		// fetch completes later, its setChecked calls can still reach the listeners attached here.
		View view = inflater.inflate(R.layout.fragmentfeeds, null);
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Calls mListener.show() again on every resume, just as init does once at creation.
		resetTranslateAnimation();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must implement ActivityCommunicator, or this cast throws ClassCastException
		// while the fragment attaches.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	private void init(View view) {

		mListView = (ListView) view.findViewById(R.id.list_view);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);

		// Spacer header. Its height is forced to translateHeaderHeight before it is added as the
		// first header of the list.
		View translateHeaderView = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.translate_top_layout, null, false);
		final View translateView = translateHeaderView
				.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.SETTINGS_TRANSLATE_HEADER_HEIGHT;
		translateView.getLayoutParams().height = translateHeaderHeight;
		// Header views are added before setAdapter, which older ListView versions require. The
		// settings content becomes the second header, below the spacer.
		mListView.addHeaderView(translateHeaderView);

		LayoutInflater layoutInFlater = getActivity().getLayoutInflater();

		View header = layoutInFlater.inflate(
				R.layout.settings_feed_fragment_content, null, false);
		mListView.addHeaderView(header);

		// The scroll callbacks forward onShow and onTranslateY to SettingsActivity, so these casts
		// throw ClassCastException if the host is any other activity.
		mListener = new MeTranslateAnimationListener(layoutBtm,
				new MeTranslateAnimationListener.OnScrollListener() {

					@Override
					public void onShow(boolean isShow) {
						
						((SettingsActivity)getActivity()).show();
					}

					@Override
					public void onTranslateY(int translationY) {
						
						((SettingsActivity)getActivity()).translateY(translationY);
					}
				});

		// The height is set before show() so the listener starts from the same height the spacer
		// uses.
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();
		// The list has no data adapter. It exists to scroll the two header views and to feed
		// scroll events to mListener.
		mListView.setAdapter(null);
		mListView.setOnScrollListener(mListener);

		// From here on the views live inside the settings header, not the fragment root, so they
		// are looked up through header.
		btnQuestionAddmore = (Button) header
				.findViewById(R.id.btnQuestionAddmore);
		btnMemeAddMore = (Button) header.findViewById(R.id.btnMemeAddMore);
		memeEngtogglebtn = (ToggleButton) header
				.findViewById(R.id.memeEngtogglebtn);
		memeNativelangtogglebtn = (ToggleButton) header
				.findViewById(R.id.memeNativelangtogglebtn);
		btnsaveLayout = (LinearLayout) header.findViewById(R.id.btnsaveLayout);
		btnSave = (Button) header.findViewById(R.id.btnSave);
		memelanguagesLayout = (LinearLayout) header
				.findViewById(R.id.memelanguagesLayout);
		memebtnSave = (Button) header.findViewById(R.id.memebtnSave);
		memebtnsaveLayout = (LinearLayout) header
				.findViewById(R.id.memebtnsaveLayout);

		memenativelangLayout = (RelativeLayout) header
				.findViewById(R.id.memenativelangLayout);
		// The native-language meme row starts hidden. memebtnSave shows it again and
		// btnMemeAddMore hides it.
		memenativelangLayout.setVisibility(View.GONE);

		memeportugueseLayout = (RelativeLayout) header
				.findViewById(R.id.memeportugueseLayout);

		danishtogglebtn = (ToggleButton) header
				.findViewById(R.id.danishtogglebtn);
		serbiantogglebtn = (ToggleButton) header
				.findViewById(R.id.serbiantogglebtn);
		arabictogglebtn = (ToggleButton) header
				.findViewById(R.id.arabictogglebtn);
		czechtogglebtn = (ToggleButton) header
				.findViewById(R.id.czechtogglebtn);
		englishtogglebtn = (ToggleButton) header
				.findViewById(R.id.englishtogglebtn);
		ductchtogglebtn = (ToggleButton) header
				.findViewById(R.id.ductchtogglebtn);
		estoniantogglebtn = (ToggleButton) header
				.findViewById(R.id.estoniantogglebtn);
		frnchtogglebtn = (ToggleButton) header
				.findViewById(R.id.frnchtogglebtn);
		hungariantogglebtn = (ToggleButton) header
				.findViewById(R.id.hungariantogglebtn);
		italiantogglebtn = (ToggleButton) header
				.findViewById(R.id.italiantogglebtn);
		Lithuaniantogglebtn = (ToggleButton) header
				.findViewById(R.id.Lithuaniantogglebtn);
		russiantogglebtn = (ToggleButton) header
				.findViewById(R.id.russiantogglebtn);
		sloveniantogglebtn = (ToggleButton) header
				.findViewById(R.id.sloveniantogglebtn);
		swedishtogglebtn = (ToggleButton) header
				.findViewById(R.id.swedishtogglebtn);
		ukrainiantogglebtn = (ToggleButton) header
				.findViewById(R.id.ukrainiantogglebtn);
		bosniantogglebtn = (ToggleButton) header
				.findViewById(R.id.bosniantogglebtn);
		finnishtogglebtn = (ToggleButton) header
				.findViewById(R.id.finnishtogglebtn);
		germantogglebtn = (ToggleButton) header
				.findViewById(R.id.germantogglebtn);
		azerbaijanitogglebtn = (ToggleButton) header
				.findViewById(R.id.azerbaijanitogglebtn);
		Latviantogglebtn = (ToggleButton) header
				.findViewById(R.id.Latviantogglebtn);
		norwegiantogglebtn = (ToggleButton) header
				.findViewById(R.id.norwegiantogglebtn);
		polishtogglebtn = (ToggleButton) header
				.findViewById(R.id.polishtogglebtn);
		spanishtogglebtn = (ToggleButton) header
				.findViewById(R.id.spanishtogglebtn);
		turkishtogglebtn = (ToggleButton) header
				.findViewById(R.id.turkishtogglebtn);
		portuguesetogglebtn = (ToggleButton) header
				.findViewById(R.id.portuguesetogglebtn);

		engLayout = (RelativeLayout) header.findViewById(R.id.engLayout);
		portugueseLayout = (RelativeLayout) header
				.findViewById(R.id.portugueseLayout);
		danishLayout = (RelativeLayout) header.findViewById(R.id.danishLayout);
		serbianLayout = (RelativeLayout) header
				.findViewById(R.id.serbianLayout);
		arabicLayout = (RelativeLayout) header.findViewById(R.id.arabicLayout);
		czechLayout = (RelativeLayout) header.findViewById(R.id.czechLayout);
		ductchLayout = (RelativeLayout) header.findViewById(R.id.ductchLayout);
		estonianLayout = (RelativeLayout) header
				.findViewById(R.id.estonianLayout);
		frnchLayout = (RelativeLayout) header.findViewById(R.id.frnchLayout);
		hungarianLayout = (RelativeLayout) header
				.findViewById(R.id.hungarianLayout);
		italianLayout = (RelativeLayout) header
				.findViewById(R.id.italianLayout);
		LithuanianLayout = (RelativeLayout) header
				.findViewById(R.id.LithuanianLayout);
		russianLayout = (RelativeLayout) header
				.findViewById(R.id.russianLayout);
		slovenLayout = (RelativeLayout) header.findViewById(R.id.slovenLayout);
		swedishLayout = (RelativeLayout) header
				.findViewById(R.id.swedishLayout);
		ukrainianLayout = (RelativeLayout) header
				.findViewById(R.id.ukrainianLayout);
		bosnianLayout = (RelativeLayout) header
				.findViewById(R.id.bosnianLayout);
		finnishLayout = (RelativeLayout) header
				.findViewById(R.id.finnishLayout);
		germanLayout = (RelativeLayout) header.findViewById(R.id.germanLayout);
		azerbaijaniLayout = (RelativeLayout) header
				.findViewById(R.id.azerbaijaniLayout);
		LatvianLayout = (RelativeLayout) header
				.findViewById(R.id.LatvianLayout);
		norwegianLayout = (RelativeLayout) header
				.findViewById(R.id.norwegianLayout);
		polishLayout = (RelativeLayout) header.findViewById(R.id.polishLayout);
		spanishLayout = (RelativeLayout) header
				.findViewById(R.id.spanishLayout);
		turkishLayout = (RelativeLayout) header
				.findViewById(R.id.turkishLayout);

		// The dialog is built once. requestWindowFeature must be called before setContentView, as
		// Android requires.
		postedDialog = new Dialog(getActivity());
		postedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postedDialog.setContentView(R.layout.thanksdialog2);
		dialogContent = (SSTextView) postedDialog
				.findViewById(R.id.txt_thanksDialogContent);
		dialogContent.setText(getResources().getString(
				R.string.settings_changes_saved));

		// getOverallToggleState depends on this container's children following the row structure
		// described at the field.
		overalltogglelayout = (LinearLayout) header
				.findViewById(R.id.overalltogglelayout);
	}

	private void setupDefaults() {
		// The toggles are aligned before any network work, so the screen is laid out even when
		// offline.
		alignall();
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(
				R.color.swype_1,
				R.color.swype_2,
				R.color.swype_3,
				R.color.swype_4);

		// Offline, only a toast is shown and url stays unset. Nothing is fetched until the user
		// saves or pulls to refresh.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			// The URL is the capability path followed directly by the username. For example, a
			// get_user_info of /user/ and username u1 give /user/u1.
			url = Constants.LOGIN_PARSER.capabilities.get_user_info
					+ Constants.LOGIN_PARSER.user_info.username;

			activityCommunicator.passDataToActivity(false);

			// This calls the callback-based method, not the AsyncTask class of the same name.
			GetUserInformation();
		}
	}

	/**
	 * Applies StringUtils.AlignToggle to the twenty-five language toggles. It runs again after
	 * setValues and on every checked change, so each new state gets aligned too.
	 */
	private void alignall() {

		StringUtils.AlignToggle(danishtogglebtn);
		StringUtils.AlignToggle(serbiantogglebtn);
		StringUtils.AlignToggle(arabictogglebtn);
		StringUtils.AlignToggle(czechtogglebtn);
		StringUtils.AlignToggle(ductchtogglebtn);
		StringUtils.AlignToggle(estoniantogglebtn);
		StringUtils.AlignToggle(frnchtogglebtn);
		StringUtils.AlignToggle(hungariantogglebtn);
		StringUtils.AlignToggle(italiantogglebtn);
		StringUtils.AlignToggle(Lithuaniantogglebtn);
		StringUtils.AlignToggle(russiantogglebtn);
		StringUtils.AlignToggle(sloveniantogglebtn);
		StringUtils.AlignToggle(swedishtogglebtn);
		StringUtils.AlignToggle(ukrainiantogglebtn);
		StringUtils.AlignToggle(bosniantogglebtn);
		StringUtils.AlignToggle(finnishtogglebtn);
		StringUtils.AlignToggle(germantogglebtn);
		StringUtils.AlignToggle(azerbaijanitogglebtn);
		StringUtils.AlignToggle(Latviantogglebtn);
		StringUtils.AlignToggle(norwegiantogglebtn);
		StringUtils.AlignToggle(polishtogglebtn);
		StringUtils.AlignToggle(spanishtogglebtn);
		StringUtils.AlignToggle(turkishtogglebtn);
		StringUtils.AlignToggle(portuguesetogglebtn);

		StringUtils.AlignToggle(englishtogglebtn);

	}

	private void setupEvents() {

		// All four buttons share one click listener, which branches on the view id.
		btnQuestionAddmore.setOnClickListener(onclickListener);
		btnSave.setOnClickListener(onclickListener);
		btnMemeAddMore.setOnClickListener(onclickListener);
		memebtnSave.setOnClickListener(onclickListener);

		// Every language toggle shares checkedchangeListener. The two meme toggles get no checked
		// listener, so changing them posts nothing.
		danishtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		englishtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		serbiantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		arabictogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		czechtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		ductchtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		estoniantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		frnchtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		hungariantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		italiantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		Lithuaniantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		russiantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		sloveniantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		swedishtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		ukrainiantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		bosniantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		finnishtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		germantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		azerbaijanitogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		Latviantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		norwegiantogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		polishtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		spanishtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		turkishtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		portuguesetogglebtn.setOnCheckedChangeListener(checkedchangeListener);
		englishtogglebtn.setOnCheckedChangeListener(checkedchangeListener);
	}

	CompoundButton.OnCheckedChangeListener checkedchangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// This runs on every state change, including setChecked(true) calls from setValues and
			// the fetch task that flip a toggle. For example, a fetch that checks three toggles
			// that were unchecked starts three saves. The order is: align, then update which
			// toggles may be unchecked, then post the whole current selection.
			alignall();
			getOverallToggleState();
			// onRefresh false posts without a refetch afterwards and without the
			// passDataToActivity(false) call at the start.
			new SaveFeedSettings(false).execute();
		}
	};

	View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The four id checks are separate ifs, and a click matches at most one id.
			if (v.getId() == R.id.btnQuestionAddmore) {

				// Add more reveals the Save row, hides itself and shows every language row, so
				// languages that are not yet selected can be turned on.
				btnsaveLayout.setVisibility(View.VISIBLE);

				btnQuestionAddmore.setVisibility(View.GONE);
				setallViews();
			}

			if (v.getId() == R.id.btnMemeAddMore) {
				memeportugueseLayout.setVisibility(View.VISIBLE);
				memelanguagesLayout.setVisibility(View.VISIBLE);
				memebtnsaveLayout.setVisibility(View.VISIBLE);
				btnMemeAddMore.setVisibility(View.GONE);
				memenativelangLayout.setVisibility(View.GONE);

			}

			if (v.getId() == R.id.btnSave) {

				// The two connection checks run back to back. Offline, the outer branch shows the
				// toast once. Online, a save starts with onRefresh true, and its success triggers
				// a refetch that hides unselected rows and shows Add more again.
				if (!new NetworkUtil().isInternetConnected(getActivity())) {
					new AlertUtils().showNetworkToast(getActivity());
				} else {

					if (!new NetworkUtil().isInternetConnected(getActivity())) {
						new AlertUtils().showNetworkToast(getActivity());
					} else {

						new SaveFeedSettings(true).execute();
					}

				}
			}

			if (v.getId() == R.id.memebtnSave) {
				// The meme save only changes visibility. No request is made for the meme toggles.
				memeportugueseLayout.setVisibility(View.GONE);
				memelanguagesLayout.setVisibility(View.GONE);
				memebtnsaveLayout.setVisibility(View.GONE);
				memenativelangLayout.setVisibility(View.VISIBLE);
				btnMemeAddMore.setVisibility(View.VISIBLE);
			}

		}
	};

	private void setallViews() {

		// Shows all twenty-five language rows, undoing setValues and the fetch task, which hide
		// every row whose code is not in feedLangs.
		engLayout.setVisibility(View.VISIBLE);
		portugueseLayout.setVisibility(View.VISIBLE);
		danishLayout.setVisibility(View.VISIBLE);
		serbianLayout.setVisibility(View.VISIBLE);
		arabicLayout.setVisibility(View.VISIBLE);
		czechLayout.setVisibility(View.VISIBLE);
		ductchLayout.setVisibility(View.VISIBLE);
		estonianLayout.setVisibility(View.VISIBLE);
		frnchLayout.setVisibility(View.VISIBLE);
		hungarianLayout.setVisibility(View.VISIBLE);
		italianLayout.setVisibility(View.VISIBLE);
		LithuanianLayout.setVisibility(View.VISIBLE);
		russianLayout.setVisibility(View.VISIBLE);
		slovenLayout.setVisibility(View.VISIBLE);
		swedishLayout.setVisibility(View.VISIBLE);
		ukrainianLayout.setVisibility(View.VISIBLE);
		bosnianLayout.setVisibility(View.VISIBLE);
		finnishLayout.setVisibility(View.VISIBLE);
		germanLayout.setVisibility(View.VISIBLE);
		azerbaijaniLayout.setVisibility(View.VISIBLE);
		LatvianLayout.setVisibility(View.VISIBLE);
		norwegianLayout.setVisibility(View.VISIBLE);
		polishLayout.setVisibility(View.VISIBLE);
		spanishLayout.setVisibility(View.VISIBLE);
		turkishLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public void onRefresh() {
		Log.d("tag", "Onrefresh");
		// The swipe spinner is cleared at once. The save task shows progress through
		// SettingsActivity.setRefreshing instead.
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());

		} else {
			// A pull saves the current selection and, on success, refetches with the
			// GetUserInformation task.
			new SaveFeedSettings(true).execute();
		}
	}

	private void showDialog() {
		// Shows the shared dialog over a transparent window background. Back or a touch outside
		// can close it before the timed dismiss.
		postedDialog.getWindow().setBackgroundDrawable(null);
		postedDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		postedDialog.setCancelable(true);
		postedDialog.setCanceledOnTouchOutside(true);
		postedDialog.show();

		// A Handler built this way is bound to the calling thread's Looper, so this must be called
		// on a thread that has one, such as the main thread. The dismiss then runs on that thread
		// after 5000 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				postedDialog.dismiss();
			}
		}, 5000);

	}

	/**
	 * Callback-based fetch through SpringmeRestClient, used at startup and after the
	 * SaveFeedSettings method succeeds. It builds the URL itself instead of reading url. On
	 * success the body is parsed with Gson and passed to setValues; on failure the error text is
	 * examined and may log the user out.
	 */
	private void GetUserInformation() {
		RequestParams params = new RequestParams();
		SpringmeRestClient.get(getActivity(),
				Constants.LOGIN_PARSER.capabilities.get_user_info
						+ Constants.LOGIN_PARSER.user_info.username, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// The fragment may already be detached when callbacks run, so
						// getActivity() is checked before the cast.
						if (getActivity() != null) {
							((SettingsActivity) getActivity()).setRefreshing(true);
						}
						// Clearing the message means the failure path starts with no earlier
						// message.
						alertResponse = "";
						activityCommunicator.passDataToActivity(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						activityCommunicator.passDataToActivity(true);
						try {
							// The body is decoded as UTF-8. A null body makes this constructor
							// throw, and the outer catch swallows the exception.
							String jsonresponse = new String(responseBody, "utf-8");
							if (jsonresponse != null) {
								try {
									Gson gson = new Gson();
									// If Gson cannot map the body, the exception is only logged,
									// and userInformationParser and the toggles stay as they were.
									userInformationParser = gson.fromJson(jsonresponse,
											UserInformationParser.class);
									// An empty body makes fromJson return null. setValues then
									// hides every row, fails on the null record inside its own
									// try, and leaves all rows hidden.
									setValues(userInformationParser);
								} catch (Exception e) {
									Log.d("tag", "parser exception:--" + e);
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Failure still ends the host's loading state first, whatever the body
						// holds.
						activityCommunicator.passDataToActivity(true);
						String jsonresponse = null;
						try {
							// For a null body this constructor throws. jsonresponse then stays
							// null and the rest of the handler is skipped.
							jsonresponse = new String(responseBody, "utf-8");
						} catch (Exception e) {
						}
						if (jsonresponse != null) {
							try {
								JSONObject jsonObject = new JSONObject(jsonresponse);
								// Only a JSON body with status error is examined. A missing status
								// or error key throws JSONException, which is printed.
								if (jsonObject.getString("status").equals("error")) {
									if (jsonObject.getString("status").equals("error")
											&& jsonObject.getString("error").startsWith("401")) {
										alertResponse = getResources().getString(
												R.string.account_disable_dialog);
									} else if (jsonObject.getString("status").equals("error")
											&& jsonObject.getString("error").contains("suspended")
											|| jsonObject.getString("error").contains("disabled")) {
										alertResponse = getResources().getString(
												R.string.account_disable_dialog);
									} else {
										// Any other error keeps the server's text, for example
										// "token expired". That leads to a logout only if the text
										// equals the disabled message, ignoring case.
										alertResponse = jsonObject.getString("error");
									}

									try {
										// A disabled account is logged out and sent back to the welcome screen
										if (!alertResponse.equalsIgnoreCase("")
												&& alertResponse.equalsIgnoreCase(getResources()
														.getString(R.string.account_disable_dialog))) {
											// The logged-in flag is cleared at once. The toast,
											// the closing of this activity and the main activity,
											// and the start of WelcomeActivity follow 1000 ms
											// later. Any exception there, such as from a fragment
											// that has since detached, is swallowed.
											new UserPrefrence(getActivity()).setUserLoggedIn(false);
											new Handler().postDelayed(new Runnable() {
												public void run() {
													try {
														Toast.makeText(getActivity(),
																"" + getResources().getString(
																		R.string.account_disable_dialog),
																Toast.LENGTH_LONG).show();
														getActivity().finish();
														// If Constants.mainActivity is null, the exception
														// thrown here skips the startActivity call below.
														Constants.mainActivity.finish();
														startActivity(new Intent(getActivity(),
																WelcomeActivity.class));
													} catch (Exception e) {
													}
												}
											}, 1000);
										}
									} catch (Exception e) {
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Clears the activity's spinner after both success and failure.
						if (getActivity() != null) {
							((SettingsActivity) getActivity()).setRefreshing(false);
						}
					}
				});
	}

	/**
	 * Applies a parsed record. It hides all twenty-five rows, then, for each code in feedLangs,
	 * checks the matching toggle and shows its row. Toggles for codes that are absent are not
	 * unchecked here, and unknown codes are ignored. For example, feedLangs ["en","de"] leaves
	 * only the English and German rows visible, with both toggles checked.
	 */
	private void setValues(UserInformationParser userInformationParser) {
		try {
			arabicLayout.setVisibility(View.GONE);
			bosnianLayout.setVisibility(View.GONE);
			czechLayout.setVisibility(View.GONE);
			danishLayout.setVisibility(View.GONE);
			ductchLayout.setVisibility(View.GONE);
			hungarianLayout.setVisibility(View.GONE);
			estonianLayout.setVisibility(View.GONE);
			finnishLayout.setVisibility(View.GONE);
			frnchLayout.setVisibility(View.GONE);
			germanLayout.setVisibility(View.GONE);
			azerbaijaniLayout.setVisibility(View.GONE);
			italianLayout.setVisibility(View.GONE);
			LatvianLayout.setVisibility(View.GONE);
			LithuanianLayout.setVisibility(View.GONE);
			norwegianLayout.setVisibility(View.GONE);
			portugueseLayout.setVisibility(View.GONE);
			polishLayout.setVisibility(View.GONE);
			russianLayout.setVisibility(View.GONE);
			serbianLayout.setVisibility(View.GONE);
			slovenLayout.setVisibility(View.GONE);
			spanishLayout.setVisibility(View.GONE);
			swedishLayout.setVisibility(View.GONE);
			turkishLayout.setVisibility(View.GONE);
			ukrainianLayout.setVisibility(View.GONE);
			engLayout.setVisibility(View.GONE);

			// A null record or null feedLangs throws here after every row has been hidden. The
			// catch swallows it and alignall still runs. A null code part way through the array
			// skips the codes after it.
			for (int i = 0; i < userInformationParser.feedLangs.length; i++) {
				// Matching ignores case, so "DE" also selects germantogglebtn.
				if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("pt")) {
					// setChecked fires checkedchangeListener only when the state actually changes,
					// so a toggle that is already checked starts no save.
					portuguesetogglebtn.setChecked(true);
					portugueseLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("en")) {
					englishtogglebtn.setChecked(true);
					engLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("da")) {
					danishtogglebtn.setChecked(true);
					danishLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("sr")) {
					serbiantogglebtn.setChecked(true);
					serbianLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("ar")) {
					arabictogglebtn.setChecked(true);
					arabicLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("cs")) {
					czechtogglebtn.setChecked(true);
					czechLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("nl")) {
					ductchtogglebtn.setChecked(true);
					ductchLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("et")) {
					estoniantogglebtn.setChecked(true);
					estonianLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("fr")) {
					frnchtogglebtn.setChecked(true);
					frnchLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("hu")) {
					hungariantogglebtn.setChecked(true);
					hungarianLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("it")) {
					italiantogglebtn.setChecked(true);
					italianLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("lt")) {
					Lithuaniantogglebtn.setChecked(true);
					LithuanianLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("ru")) {
					russiantogglebtn.setChecked(true);
					russianLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("sl")) {
					sloveniantogglebtn.setChecked(true);
					slovenLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("sv")) {
					swedishtogglebtn.setChecked(true);
					swedishLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("uk")) {
					ukrainiantogglebtn.setChecked(true);
					ukrainianLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("hr")) {
					bosniantogglebtn.setChecked(true);
					bosnianLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("fi")) {
					finnishtogglebtn.setChecked(true);
					finnishLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("de")) {
					germantogglebtn.setChecked(true);
					germanLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("id")) {
					azerbaijanitogglebtn.setChecked(true);
					azerbaijaniLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("lv")) {
					Latviantogglebtn.setChecked(true);
					LatvianLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("no")) {
					norwegiantogglebtn.setChecked(true);
					norwegianLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("pl")) {
					polishtogglebtn.setChecked(true);
					polishLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("es")) {
					spanishtogglebtn.setChecked(true);
					spanishLayout.setVisibility(View.VISIBLE);
				} else if (userInformationParser.feedLangs[i]
						.equalsIgnoreCase("tr")) {
					turkishtogglebtn.setChecked(true);
					turkishLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
		}
		// Alignment runs after the loop, so toggles checked above pick up their new state.
		alignall();
	}

	/**
	 * Callback-based save. It collects one feed_langs[] value per checked toggle, in the fixed
	 * order below, and posts them through SpringmeRestClient. On a success status it refetches
	 * with the GetUserInformation method and collapses the Save row.
	 */
	private void SaveFeedSettings() {
		RequestParams params = new RequestParams();
		if (danishtogglebtn.isChecked())
			params.put("feed_langs[]", "da");

		if (serbiantogglebtn.isChecked())
			params.put("feed_langs[]", "sr");

		if (arabictogglebtn.isChecked())
			params.put("feed_langs[]", "ar");

		if (czechtogglebtn.isChecked())
			params.put("feed_langs[]", "cs");

		if (englishtogglebtn.isChecked())
			params.put("feed_langs[]", "en");

		if (ductchtogglebtn.isChecked())
			params.put("feed_langs[]", "nl");

		if (estoniantogglebtn.isChecked())
			params.put("feed_langs[]", "et");

		if (frnchtogglebtn.isChecked())
			params.put("feed_langs[]", "fr");

		if (hungariantogglebtn.isChecked())
			params.put("feed_langs[]", "hu");

		if (italiantogglebtn.isChecked())
			params.put("feed_langs[]", "it");

		if (Lithuaniantogglebtn.isChecked())
			params.put("feed_langs[]", "lt");

		if (russiantogglebtn.isChecked())
			params.put("feed_langs[]", "ru");

		if (sloveniantogglebtn.isChecked())
			params.put("feed_langs[]", "sl");

		if (swedishtogglebtn.isChecked())
			params.put("feed_langs[]", "sv");

		if (ukrainiantogglebtn.isChecked())
			params.put("feed_langs[]", "uk");

		if (bosniantogglebtn.isChecked())
			params.put("feed_langs[]", "hr");

		if (finnishtogglebtn.isChecked())
			params.put("feed_langs[]", "fi");

		if (germantogglebtn.isChecked())
			params.put("feed_langs[]", "de");

		if (azerbaijanitogglebtn.isChecked())
			params.put("feed_langs[]", "id");

		if (Latviantogglebtn.isChecked())
			params.put("feed_langs[]", "lv");

		if (norwegiantogglebtn.isChecked())
			params.put("feed_langs[]", "no");

		if (polishtogglebtn.isChecked())
			params.put("feed_langs[]", "pl");

		if (spanishtogglebtn.isChecked())
			params.put("feed_langs[]", "es");

		if (turkishtogglebtn.isChecked())
			params.put("feed_langs[]", "tr");

		if (portuguesetogglebtn.isChecked())
			params.put("feed_langs[]", "pt");

		SpringmeRestClient.post(getActivity(),
				Constants.LOGIN_PARSER.capabilities.account_save_feed_settings,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Ends the host's loading state before parsing.
						activityCommunicator.passDataToActivity(true);
						try {
							String jsonresponse = new String(responseBody, "utf-8");
							PrintLog.debug("Response", jsonresponse);
							// Only a body whose status is success leads to a refetch. A body that
							// is not JSON throws in the JSONObject constructor, and the exception
							// is swallowed.
							if (jsonresponse != null
									&& new JSONObject(jsonresponse).getString("status").equals("success")) {
								GetUserInformation();
								// Collapses the Add-more state right away, without waiting for the
								// refetch to finish.
								btnsaveLayout.setVisibility(View.GONE);
								btnQuestionAddmore.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
						}
					}

					// Failure does nothing here, so the toggles keep the user's selection as it is
					// on screen.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}

	/**
	 * Background-thread fetch, created only after a successful refresh-save, with params[0] as the
	 * URL. Parsing also runs off the main thread. onPostExecute applies the record the way
	 * setValues does, but without the final alignall, and it resets the Save row inside its loop.
	 */
	private class GetUserInformation extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			// Signals the start of the fetch before any network work.
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonresponse = Get_HttpClient.getRequest(params[0]);
			Log.d("tag", "get user response:--" + jsonresponse);
			// A null response becomes an empty string, which is returned without parsing.
			if (jsonresponse == null)
				jsonresponse = "";
			else {
				try {
					JSONObject jsonObject = new JSONObject(jsonresponse);
					// An error status returns before parsing, so the previous record stays in
					// userInformationParser. A body that is not JSON only prints the exception and
					// still goes on to Gson.
					if (jsonObject.getString("status").equals("error")) {
						return jsonresponse;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					/* Gson Parser Code Start Here */
					Gson gson = new Gson();
					// Written on the background thread and read in onPostExecute, which AsyncTask
					// runs on the main thread after doInBackground returns.
					userInformationParser = gson.fromJson(jsonresponse,
							UserInformationParser.class);
				} catch (Exception e) {
					Log.d("tag", "parser exception:--" + e);
				}
			}
			return jsonresponse;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Ends the loading state whether or not the fetch worked.
			activityCommunicator.passDataToActivity(true);

			try {
				// doInBackground always returns a String, turning a null response into "", so this
				// block runs whenever user data has been parsed at least once.
				if (result != null && userInformationParser != null) {

					arabicLayout.setVisibility(View.GONE);
					bosnianLayout.setVisibility(View.GONE);
					czechLayout.setVisibility(View.GONE);
					danishLayout.setVisibility(View.GONE);
					ductchLayout.setVisibility(View.GONE);
					hungarianLayout.setVisibility(View.GONE);
					estonianLayout.setVisibility(View.GONE);
					finnishLayout.setVisibility(View.GONE);
					frnchLayout.setVisibility(View.GONE);
					germanLayout.setVisibility(View.GONE);
					azerbaijaniLayout.setVisibility(View.GONE);
					italianLayout.setVisibility(View.GONE);
					LatvianLayout.setVisibility(View.GONE);
					LithuanianLayout.setVisibility(View.GONE);
					norwegianLayout.setVisibility(View.GONE);
					portugueseLayout.setVisibility(View.GONE);
					polishLayout.setVisibility(View.GONE);
					russianLayout.setVisibility(View.GONE);
					serbianLayout.setVisibility(View.GONE);
					slovenLayout.setVisibility(View.GONE);
					spanishLayout.setVisibility(View.GONE);
					swedishLayout.setVisibility(View.GONE);
					turkishLayout.setVisibility(View.GONE);
					ukrainianLayout.setVisibility(View.GONE);
					engLayout.setVisibility(View.GONE);

					Log.d("tag", "FeedLangs list size:--"
							+ userInformationParser.feedLangs.length);
					// Uses the same code-to-toggle matching as setValues, in a different order. An
					// unknown code only runs the two calls at the end of the loop body.
					for (int i = 0; i < userInformationParser.feedLangs.length; i++) {
						if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("ar")) {
							arabictogglebtn.setChecked(true);
							arabicLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("hr")) {
							bosniantogglebtn.setChecked(true);
							bosnianLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("cs")) {
							czechtogglebtn.setChecked(true);
							czechLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("da")) {
							danishtogglebtn.setChecked(true);
							danishLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("nl")) {
							ductchtogglebtn.setChecked(true);
							ductchLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("hu")) {
							hungariantogglebtn.setChecked(true);
							hungarianLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("et")) {
							estoniantogglebtn.setChecked(true);
							estonianLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("fi")) {
							finnishtogglebtn.setChecked(true);
							finnishLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("fr")) {
							frnchtogglebtn.setChecked(true);
							frnchLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("de")) {
							germantogglebtn.setChecked(true);
							germanLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("id")) {
							azerbaijanitogglebtn.setChecked(true);
							azerbaijaniLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("it")) {
							italiantogglebtn.setChecked(true);
							italianLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("lv")) {
							Latviantogglebtn.setChecked(true);
							LatvianLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("lt")) {
							Lithuaniantogglebtn.setChecked(true);
							LithuanianLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("no")) {
							norwegiantogglebtn.setChecked(true);
							norwegianLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("pt")) {
							portuguesetogglebtn.setChecked(true);
							portugueseLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("pl")) {
							polishtogglebtn.setChecked(true);
							polishLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("ru")) {
							russiantogglebtn.setChecked(true);
							russianLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("sr")) {
							serbiantogglebtn.setChecked(true);
							serbianLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("sl")) {
							sloveniantogglebtn.setChecked(true);
							slovenLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("es")) {
							spanishtogglebtn.setChecked(true);
							spanishLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("sv")) {
							swedishtogglebtn.setChecked(true);
							swedishLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("tr")) {
							turkishtogglebtn.setChecked(true);
							turkishLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("uk")) {
							ukrainiantogglebtn.setChecked(true);
							ukrainianLayout.setVisibility(View.VISIBLE);
						} else if (userInformationParser.feedLangs[i]
								.equalsIgnoreCase("en")) {
							englishtogglebtn.setChecked(true);
							engLayout.setVisibility(View.VISIBLE);
						}
						// These two calls are inside the loop, so they run once per code and not
						// at all when feedLangs is empty.
						btnsaveLayout.setVisibility(View.GONE);
						btnQuestionAddmore.setVisibility(View.VISIBLE);

					}
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Background-thread save of the whole selection through HttpPostConnection. The Save button
	 * and pull-to-refresh use onRefresh true, which also sends passDataToActivity(false) and
	 * refetches after success. Each toggle change uses false, which only posts.
	 */
	private class SaveFeedSettings extends AsyncTask<String, Void, String> {

		boolean onRefresh = false;

		public SaveFeedSettings(boolean onRefresh) {
			this.onRefresh = onRefresh;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			
			// Checks for a detached fragment before casting the host to SettingsActivity.
			if(getActivity() != null){
				((SettingsActivity)getActivity()).setRefreshing(true);
			}

			if(onRefresh){
				activityCommunicator.passDataToActivity(false);
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// The checked states are read here, on the background thread, into one pair per
			// checked language. With English and German checked, the list is [feed_langs[]=en,
			// feed_langs[]=de], because English is tested before German.
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			tags = new ArrayList<String>();
			if (danishtogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "da"));

			if (serbiantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "sr"));

			if (arabictogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "ar"));

			if (czechtogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "cs"));

			if (englishtogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "en"));

			if (ductchtogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "nl"));

			if (estoniantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "et"));

			if (frnchtogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "fr"));

			if (hungariantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "hu"));

			if (italiantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "it"));

			if (Lithuaniantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "lt"));

			if (russiantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "ru"));

			if (sloveniantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "sl"));

			if (swedishtogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "sv"));

			if (ukrainiantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "uk"));

			if (bosniantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "hr"));

			if (finnishtogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "fi"));

			if (germantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "de"));

			if (azerbaijanitogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "id"));

			if (Latviantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "lv"));

			if (norwegiantogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "no"));

			if (polishtogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "pl"));

			if (spanishtogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "es"));

			if (turkishtogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "tr"));

			if (portuguesetogglebtn.isChecked())
				nameValuePair.add(new BasicNameValuePair("feed_langs[]", "pt"));

			// Starts empty so a thrown exception yields "". The null check below covers
			// postRequest returning null.
			String jsonresponse = "";
			try {
				jsonresponse = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.account_save_feed_settings,
						nameValuePair);
				Log.d("tag", "save Feed settings response:--" + jsonresponse);
			} catch (Exception e) {
			}

			if (jsonresponse == null)
				jsonresponse = "";

			return jsonresponse;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(getActivity() != null){
				((SettingsActivity)getActivity()).setRefreshing(false);
			}
			
			
			// Sent unconditionally, including for saves started with onRefresh false, which sent
			// no false at the start.
			activityCommunicator.passDataToActivity(true);

			// result is never null after doInBackground. An empty or non-JSON result throws in
			// JSONObject and is swallowed, so a failed save shows nothing.
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("status").equals("success")) {
						if (onRefresh)
						{
							PrintLog.debug("Onrefresh", "save");
							// This creates the inner AsyncTask class GetUserInformation, not the
							// method of the same name. It fetches from url, built here the same way
							// setupDefaults builds it.
							url = Constants.LOGIN_PARSER.capabilities.get_user_info
									+ Constants.LOGIN_PARSER.user_info.username;
							new GetUserInformation().execute(url);
						}

					}
				} catch (Exception e) {
				}
			}
		}
	}

	/* Disables the toggle when only one language is left checked, so at least one stays selected */
	private int getOverallToggleState() {

		// Counts the checked toggles across all rows. counter runs from 1 to childCount and reads
		// child counter-1, so each row is visited once. Any row that is not a RelativeLayout with
		// the toggle at index 1 makes the casts throw ClassCastException.
		int lastOneState = 0;

		PrintLog.debug("FeedFragment", "getOverallToggleState-------->");
		for (int counter = 1; counter <= overalltogglelayout.getChildCount(); counter++) {
			PrintLog.debug(
					"FeedFragment",
					"Check State "
							+ counter
							+ " : "
							+ ((TextView) ((RelativeLayout) overalltogglelayout
									.getChildAt(counter - 1)).getChildAt(0))
									.getText());
			PrintLog.debug(
					"FeedFragment",
					"Check State "
							+ ((ToggleButton) ((RelativeLayout) overalltogglelayout
									.getChildAt(counter - 1)).getChildAt(1))
									.isChecked());
			if (((ToggleButton) ((RelativeLayout) overalltogglelayout
					.getChildAt(counter - 1)).getChildAt(1)).isChecked())
				lastOneState++;
		}
		PrintLog.debug("FeedFragment", "getOverallToggleState--------> final: "
				+ lastOneState);
		// With exactly one toggle checked, that toggle is disabled. For example, with only English
		// checked the count is 1 and English is disabled; checking German makes the count 2, and
		// the else branch enables both again. A count of 0 also takes the else branch.
		if (lastOneState == 1) {
			for (int counter = 1; counter <= overalltogglelayout
					.getChildCount(); counter++) {
				PrintLog.debug(
						"FeedFragment",
						"Check State "
								+ counter
								+ " : "
								+ ((TextView) ((RelativeLayout) overalltogglelayout
										.getChildAt(counter - 1)).getChildAt(0))
										.getText());
				PrintLog.debug(
						"FeedFragment",
						"Check State "
								+ ((ToggleButton) ((RelativeLayout) overalltogglelayout
										.getChildAt(counter - 1)).getChildAt(1))
										.isChecked());
				if (((ToggleButton) ((RelativeLayout) overalltogglelayout
						.getChildAt(counter - 1)).getChildAt(1)).isChecked())
					((ToggleButton) ((RelativeLayout) overalltogglelayout
							.getChildAt(counter - 1)).getChildAt(1))
							.setEnabled(false);
			}
		} else {
			for (int counter = 1; counter <= overalltogglelayout
					.getChildCount(); counter++) {
				PrintLog.debug(
						"FeedFragment",
						"Check State "
								+ counter
								+ " : "
								+ ((TextView) ((RelativeLayout) overalltogglelayout
										.getChildAt(counter - 1)).getChildAt(0))
										.getText());
				PrintLog.debug(
						"FeedFragment",
						"Check State "
								+ ((ToggleButton) ((RelativeLayout) overalltogglelayout
										.getChildAt(counter - 1)).getChildAt(1))
										.isChecked());

				((ToggleButton) ((RelativeLayout) overalltogglelayout
						.getChildAt(counter - 1)).getChildAt(1))
						.setEnabled(true);
			}
		}

		// checkedchangeListener discards this count and relies only on the enable and disable
		// changes.
		return lastOneState;
	}
	
	public void resetTranslateAnimation(){
		// mListener is null until init runs in onCreateView, so a call before that does nothing.
		if(mListener != null){
			mListener.show();
		}
	}
}
