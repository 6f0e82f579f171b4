/*
 * Shows one poll at a time in a list header, with its question, image, author and either
 * selectable options or vote result bars, above that poll's comments, and lets the user vote, move
 * to the previous or next poll, page in more comments, add, remove or rate comments, and link
 * Facebook or Twitter for sharing votes. InitOpinionTask, VoteTask and CommentTask fetch and parse
 * JSON off the main thread and cache the poll and comments with SaveDataInFile. On the main thread
 * they then refill matchesList, which FeedOpinionArrayAdapter displays, and call setValues to
 * rebuild the header from opinionParser and commentParser. Those parsers, pollId and matchesList
 * are shared by all tasks and listeners, and the shown poll is always the entry of
 * opinionParser.matches at index position. init must find the views before setupDefaults shows any
 * cached poll and starts the first load, and before setupEvents attaches the listeners.
 */
package me.ixtevik.SpringDotMe.feedopinion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.addcomment.AddCommentActivity;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.facebook.FacebookWrapper;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterSession;
import me.ixtevik.SpringDotMe.socialconnect.twitter.TwitterWrapper;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so a pull reloads the current poll, and
 * ProfileRequestListener so the social wrappers can hand back a connected profile through
 * onComplete.
 */
public class OpinionsFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, ProfileRequestListener {

	private ListView commentsListView;
	private SwipeRefreshLayout swypeLayout;
	private Handler handler;
	private View listHeader, listFooter, translateHeaderView;
	/**
	 * Codes passed to showOverriteDialog so that its OK button reruns the matching connect task,
	 * connectFacebookTask or connectTwitterTask, with override set.
	 */
	static int FACEBOOK = 1;
	static int TWITTER = 2;

	/**
	 * pollId is the id of the poll last loaded by InitOpinionTask and is sent as object_id when a
	 * comment is removed. opinionItemId holds the id last requested through next or previous and
	 * is what onRefresh reloads, so while it is still null a refresh takes the poll stream path.
	 * imagePath and pollItemId are handed to AddCommentActivity.
	 */
	private String pollId, voteId, opinionItemId, imagePath, pollItemId;
	private TextView txtUsername, txtQuestion, txtnextQuestion, txtViewcmnts,
			txtbtmDialog, txttopDialog, txtShare, imgAddcomment;
	private RadioGroup pollGroup;
	private ImageView imageview, imgPrevious, imgNext, userImage, imgSearch,
			imgSuggestpoll;
	private RelativeLayout shareLayout, dialogLayout, topdialogLayout,
			btmdialogLayout, qusimageLayout, layoutBtm;
	private String TAG = "OpinionFragment";
	private Button btnVote, btnTopDialogOk, btnBtmDialogOk;
	/**
	 * Index into opinionParser.matches of the poll being shown; nothing here reassigns it, so it
	 * stays 0 and every lookup reads the first match.
	 */
	private int position = 0;
	/**
	 * Option id of the checked radio button, cleared by setValues for each new poll; the vote
	 * click sends nothing while it is null.
	 */
	String selectedOptionId = null;
	private LinearLayout pollLayout, progressbarLayout;
	private ArrayList<OpinionParser.Matches> opinionList;
	/**
	 * matchesList is the list FeedOpinionArrayAdapter shows, held in the reverse of the order the
	 * server returns comments; commentList receives the cached comments read when starting
	 * offline.
	 */
	private ArrayList<CommentParser.Match> matchesList, commentList;
	private CommentParser.Match matchesData;
	/**
	 * The last comment page received: its next URL is what CommentTask fetches, and its
	 * total_matches drives the count in the view-more-comments text.
	 */
	private CommentParser commentParser;
	private OpinionParser opinionParser;
	private FeedOpinionArrayAdapter mOpinionArrayAdapter;
	/**
	 * isBtnVoteAnimationEnd stays false for 500 ms after a vote button transition starts, so a
	 * second selection cannot restart it midway. isPollOptionSelected records whether an option
	 * was already chosen for this poll. topDialogOk and btmDialogOk record which first-run hint
	 * bubble has been acknowledged.
	 */
	private boolean isBtnVoteAnimationEnd = true, isPollOptionSelected,
			topDialogOk, btmDialogOk;
	private UserPrefrence userPreference;
	private Dialog postedDialog;
	private SaveDataInFile saveDataInFile;
	private SSTextView dialogContent;
	private ToggleButton ivFacebook, ivTwitter;
	private Profile facebook;
	private Profile twitter;
	private TwitterSession twiiterSession;
	private FacebookWrapper mFacebookWrapper;
	private TwitterWrapper mTwitterWrapper;
	private ActivityCommunicator activityCommunicator;
	/**
	 * Height read from the activity's translation_layout during init; it sizes the spacer header
	 * and the hint overlay padding, and is 0 if that view has not been measured yet.
	 */
	private int translateHeaderHeight = 0;
	private TranslateAnimationListener mListener;
	private RemoveCommentListener removeCommentListener;
	private ProgressBar qusimageprogressBar, userimgProgressbar;

	/**
	 * Error text from the last task response; when it equals the account-disabled string, the user
	 * is logged out and sent to WelcomeActivity.
	 */
	String alertResponse = "";

	// content reporting

	ContentRateListener contentRateListener = new ContentRateListener() {

		@Override
		public void contentListener(CommentParser.Match contentItem, int pos,
				Intent contentReportIntent) {
			// The reported comment is remembered because onActivityResult only gets extras back
			// and must write the new rating into this same object.
			matchesData = contentItem;
			startActivityForResult(contentReportIntent,
					Constants.CONTENT_REPORTING);

		}

	};

	/**
	 * Results go first to the active Facebook Session, and when it reports the result as handled
	 * the rest is skipped. Request code 1 comes from the add-comment button and
	 * Constants.CONTENT_REPORTING from contentRateListener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		if (session != null) {
			boolean isLoggedIn = session.onActivityResult(getActivity(),
					requestCode, resultCode, data);
			if (isLoggedIn) {
				return;
			}
		}
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			data.getStringExtra(Constants.ADD_COMMENT);
			String ItemId = data.getStringExtra("ItemID");
			// The poll is reloaded by the ItemID extra so the new comment appears, and the posted
			// dialog is shown while that load runs.
			new InitOpinionTask().execute(ItemId);
			showDialog();
		}
		// A blocked profile comes back without a rating or position: only ratings are applied here.
		if (requestCode == Constants.CONTENT_REPORTING
				&& resultCode == Activity.RESULT_OK && !"profile_block".equals(data.getStringExtra("report_type"))) {
			// This local position shadows the field and is only logged; the rating is applied
			// through matchesData, not by index.
			int position = Integer.valueOf(data.getExtras().getString(
					"position")) + 1;
			PrintLog.debug("opinion", "position onActivityResult" + position);
			matchesData.item.rating = data.getExtras().getString("contentrate");
			PrintLog.debug("opinion", "CONTENT_REPORTING"
					+ matchesData.item.rating);

			// A black or red rating replaces the comment text with the poll_black_txt string;
			// other ratings only change the rating, and the adapter redraw below picks up either
			// change.
			if (matchesData.item.rating.equalsIgnoreCase("black")
					|| matchesData.item.rating.equalsIgnoreCase("red")) {

				matchesData.item.comment = getResources().getString(
						R.string.poll_black_txt);
			}

			mOpinionArrayAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The stored language is applied to the application before the layout is inflated.
		UserPrefrence mUserPrefrence = new UserPrefrence(getActivity());
		((SMApplication) getActivity().getApplication()
				.getApplicationContext()).setLanguage(mUserPrefrence
				.getLanguage());

		View V = inflater.inflate(R.layout.fragmentopinions, null);

		// init finds the views and builds the adapter that setupDefaults binds and fills, and
		// setupEvents attaches listeners to views that both of them prepared.
		init(V);

		setupDefaults();

		setupEvents();

		return V;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityCommunicator or this cast throws
		// ClassCastException; each task and REST call here passes false to it when starting and
		// true when done.
		activityCommunicator = (ActivityCommunicator) getActivity();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings the translating header back into view each time the fragment resumes, in case it
		// was scrolled away.
		resetTranslateAnimation();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void init(View v) {
		commentsListView = (ListView) v.findViewById(R.id.commentsListview);
		swypeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swypeLayout);
		imgAddcomment = (TextView) v.findViewById(R.id.imgAddcomment);
		imgSuggestpoll = (ImageView) v.findViewById(R.id.imgSuggestpoll);
		imgSearch = (ImageView) v.findViewById(R.id.imgSearch);
		layoutBtm = (RelativeLayout) v.findViewById(R.id.layoutBtm);
		dialogLayout = (RelativeLayout) v.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) v
				.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) v
				.findViewById(R.id.btmdialogLayout);

		btnTopDialogOk = (Button) v.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) v.findViewById(R.id.btnbtmOk);
		txttopDialog = (TextView) v.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) v.findViewById(R.id.txtbtmDialog);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		translateHeaderView = inflater.inflate(R.layout.translate_top_layout,
				null, false);
		View translateView = translateHeaderView.findViewById(R.id.translate_view);
		// The spacer at the top of the list gets the same height as the activity's translating
		// bar, so the first real row starts below that bar instead of under it.
		translateHeaderHeight = getActivity().findViewById(
				R.id.translation_layout).getHeight();
		translateView.getLayoutParams().height = translateHeaderHeight;

		// All header and footer views are added here, before setupDefaults calls setAdapter, as
		// older Android versions require; the spacer goes first so the poll header sits below it.
		commentsListView.addHeaderView(translateHeaderView);

		// The first-run hint overlay is padded by the same height so its bubbles are not hidden
		// behind the translating bar.
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);

		LayoutInflater headerinflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listHeader = headerinflater.inflate(R.layout.fragmentopinion_listheader,
				null, false);
		commentsListView.addHeaderView(listHeader);
		LayoutInflater footerinflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listFooter = footerinflater.inflate(R.layout.fragmentopinion_listfooter,
				null, false);
		// The footer holds the next-question link below the comments.
		commentsListView.addFooterView(listFooter);
		qusimageprogressBar = (ProgressBar) listHeader
				.findViewById(R.id.qusimageprgBar);
		imageview = (ImageView) listHeader.findViewById(R.id.imageview);
		imgPrevious = (ImageView) listHeader.findViewById(R.id.imgPrevious);
		imgNext = (ImageView) listHeader.findViewById(R.id.imgNext);
		btnVote = (Button) listHeader.findViewById(R.id.btnVote);
		userimgProgressbar = (ProgressBar) listHeader
				.findViewById(R.id.userimgProgressbar);
		userImage = (ImageView) listHeader.findViewById(R.id.userImage);
		txtUsername = (TextView) listHeader.findViewById(R.id.txtUserName);
		txtQuestion = (TextView) listHeader.findViewById(R.id.txtQuestion);
		pollGroup = (RadioGroup) listHeader.findViewById(R.id.pollGroup);
		progressbarLayout = (LinearLayout) listHeader
				.findViewById(R.id.progressbarLayout);

		pollLayout = (LinearLayout) listHeader.findViewById(R.id.pollLayout);
		qusimageLayout = (RelativeLayout) listHeader
				.findViewById(R.id.qusimageLayout);
		txtShare = (TextView) listHeader.findViewById(R.id.txtShare);
		shareLayout = (RelativeLayout) listHeader
				.findViewById(R.id.shareLayout);
		txtViewcmnts = (TextView) listHeader.findViewById(R.id.txtviewcommments);
		txtnextQuestion = (TextView) listFooter
				.findViewById(R.id.txtnextQuestion);

		// The adapter reports a comment to delete with its index in matchesList; RemoveCommentTask
		// removes that same index once the request returns.
		removeCommentListener = new RemoveCommentListener() {

			@Override
			public void removeComments(String commentId, int pos) {
				new RemoveCommentTask(commentId, pos).execute();
			}
		};

		matchesList = new ArrayList<CommentParser.Match>();
		commentList = new ArrayList<CommentParser.Match>();
		// The adapter shares matchesList, so every change to that list must be made on the main
		// thread and followed by notifyDataSetChanged.
		mOpinionArrayAdapter = new FeedOpinionArrayAdapter(getActivity(),
				matchesList, removeCommentListener, contentRateListener);
		// Main-thread handler used to time the vote button transitions.
		handler = new Handler();
		PrintLog.debug(TAG, "matches size:---" + matchesList.size());
		userPreference = new UserPrefrence(getActivity());
		imgSearch.setVisibility(View.GONE);
		imgSuggestpoll.setVisibility(View.GONE);

		// Built once here and reused by showDialog each time a comment is posted.
		postedDialog = new Dialog(getActivity());
		postedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postedDialog.setContentView(R.layout.thanksdialog2);
		dialogContent = (SSTextView) postedDialog
				.findViewById(R.id.txt_thanksDialogContent);
		dialogContent.setText(getResources().getString(R.string.comment_posted));
		saveDataInFile = new SaveDataInFile();
		opinionList = new ArrayList<OpinionParser.Matches>();

		ivFacebook = (ToggleButton) v.findViewById(R.id.ivFacebook);
		ivTwitter = (ToggleButton) v.findViewById(R.id.ivTwitter);
		twiiterSession = new TwitterSession(getActivity());

		// Scroll events of the comment list slide the bottom bar in and out and forward show, hide
		// and translation to the host, which therefore must be a MainActivity.
		mListener = new TranslateAnimationListener(layoutBtm,
				new TranslateAnimationListener.OnScrollListener() {

					@Override
					public void onShow(boolean earlierStatus) {
						((MainActivity) getActivity()).show();

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibileItem, int visibleItemCount,
							int totalItemCount) {

					}

					@Override
					public void onHide(boolean earlierStatus) {
						((MainActivity) getActivity()).hide();
					}

					@Override
					public void onTranslateY(int translationY) {
						((MainActivity) getActivity()).translateY(translationY);
					}
				});
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show(); // we will show it when we enter fragment from
							// anywhere in the app
		commentsListView.setOnScrollListener(mListener);

	}


	/**
	 * Converts a value in dp to pixels.
	 * 
	 * @param context
	 * @param dpUnits
	 * @return
	 */
	public int getPixelFromDp(Context context, int dpUnits) {
		// Scales by the display density and truncates: 3 dp at density 1.5 gives 4.5, returned as
		// 4.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displayMetrics);
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpUnits, displayMetrics);
		return (int) px;
	}

	// Shows the translate header
	@SuppressLint("NewApi")
	public void show() {
		// Slides the translating header back to its resting place.
		translateHeaderView.animate().translationY(0)
				.setInterpolator(new DecelerateInterpolator()).start();
	}

	/**
	 * Slides the translating header up by its own height, out of view.
	 */
	@SuppressLint("NewApi")
	public void hide() {
		translateHeaderView.animate()
				.translationY(-translateHeaderHeight)
				.setInterpolator(new AccelerateInterpolator()).start();
	}

	/**
	 * Translates the header along with the list
	 **/
	@SuppressLint("NewApi")
	public void translateY(int translationY) {
		// Moves the header 3.5 times as far as the reported translation and in the opposite
		// direction: a value of 10 moves it to -35 px.
		translateHeaderView.setTranslationY((float) (-translationY * 3.5));
	}

	/**
	 * Binds the adapter, restores the toggles and any cached poll, and decides whether to show
	 * first-run hints. It then either shows cached comments when offline or starts the first load.
	 */
	@SuppressWarnings("deprecation")
	private void setupDefaults() {
		Constants.ISSHARINGFIRST = "false";
		StringUtils.setDim(postedDialog);
		swypeLayout.setOnRefreshListener(this);

		// Set the color scheme of the SwipeRefreshLayout by providing 4
		// color resource ids
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);

		// The poll header stays hidden until setValues has data to put in it.
		listHeader.setVisibility(View.GONE);
		txtnextQuestion.setVisibility(View.GONE);
		txtViewcmnts.setVisibility(View.GONE);
		pollLayout.setVisibility(View.VISIBLE);
		progressbarLayout.setVisibility(View.GONE);
		shareLayout.setVisibility(View.GONE);
		commentsListView.setAdapter(mOpinionArrayAdapter);

		imgAddcomment.setVisibility(View.GONE);
		imgSuggestpoll.setVisibility(View.GONE);
		imgSearch.setVisibility(View.GONE);
		layoutBtm.setVisibility(View.GONE);
		// The share toggles start from the stored service flags, which are compared as the text
		// true, ignoring case.
		if (userPreference.getserviceFaceBook().equalsIgnoreCase("true")) {
			ivFacebook.setChecked(true);
		} else {
			ivFacebook.setChecked(false);
		}
		if (userPreference.getserviceTwitter().equalsIgnoreCase("true")) {
			ivTwitter.setChecked(true);
		} else {
			ivTwitter.setChecked(false);
		}
		Constants.ISSHARINGFIRST = "true";
		try {
			// A cached poll is shown at once, before any network result, so the header is filled
			// even offline; any failure reading the cache is ignored and leaves the header hidden.
			if ((OpinionParser) saveDataInFile.readOpinionParserFromFile(
					"opinionitem", Constants.FEED_OPINION_ITEM) != null
					&& !((OpinionParser) saveDataInFile.readOpinionParserFromFile(
							"opinionitem", Constants.FEED_OPINION_ITEM))
							.equals("")) {
				opinionParser = (OpinionParser) saveDataInFile
						.readOpinionParserFromFile("opinionitem",
								Constants.FEED_OPINION_ITEM);
				setValues(0);
			}
		} catch (Exception e) {
		}

		// On first use both hint bubbles and their overlay are shown, and the list stays disabled
		// until clickListener dismisses them.
		if (userPreference.getOpinionsFirstTime()) {
			topdialogLayout.setBackgroundResource(R.drawable.topmiddle);
			btmdialogLayout.setBackgroundResource(R.drawable.topright);
			txttopDialog.setText(getResources().getString(
					R.string.opinion_top_text));
			txtbtmDialog.setText(getResources().getString(
					R.string.opinion_btm_text));
			dialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			commentsListView.setEnabled(false);
		} else {
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			commentsListView.setEnabled(true);
		}
		// Offline, only the cached comments are shown, with a network toast. Online, the poll
		// stream URL must be present before InitOpinionTask starts; a missing login parser throws,
		// and the catch here also skips the load.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
			try {
				if ((ArrayList<CommentParser.Match>) saveDataInFile
						.readFromFile("opinioncomment",
								Constants.FEED_OPINION_COMMENT) != null
						&& !((ArrayList<CommentParser.Match>) saveDataInFile
								.readFromFile("opinioncomment",
										Constants.FEED_OPINION_COMMENT))
								.equals("")) {
					commentList = (ArrayList<CommentParser.Match>) saveDataInFile
							.readFromFile("opinioncomment",
									Constants.FEED_OPINION_COMMENT);
					matchesList.addAll(commentList);
					mOpinionArrayAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			}
		} else {
			try {
				if (Constants.LOGIN_PARSER.capabilities.poll_stream.equals("")) {
					PrintLog.debug(TAG, "Url :empty. so return");
					Crashlytics.log(TAG + " URL: empty.so return");
					return;
				}
			} catch (Exception e) {
				PrintLog.debug(TAG, "Exception" + e);
				Crashlytics.log(TAG + " Exception" + e);
				return;
			}
			// An empty id makes InitOpinionTask pick a poll from the stream rather than load a
			// given one.
			new InitOpinionTask().execute("");
		}
	}

	private void setupEvents() {
		imgNext.setOnClickListener(clickListener);
		imgPrevious.setOnClickListener(clickListener);
		btnVote.setOnClickListener(clickListener);
		txtShare.setOnClickListener(clickListener);
		txtnextQuestion.setOnClickListener(clickListener);
		txtViewcmnts.setOnClickListener(clickListener);
		imgAddcomment.setOnClickListener(clickListener);
		imgSearch.setOnClickListener(clickListener);
		imgSuggestpoll.setOnClickListener(clickListener);
		layoutBtm.setOnClickListener(clickListener);
		btnTopDialogOk.setOnClickListener(clickListener);
		btnBtmDialogOk.setOnClickListener(clickListener);
		dialogLayout.setOnClickListener(clickListener);
		// A tap that turns a toggle on is undone at once, and the toggle becomes checked only when
		// the server confirms the link in the connect task callback; a tap that turns it off
		// simply leaves it off.
		ivFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ivFacebook.isChecked()) {
					ivFacebook.setChecked(false);
					connectFacebook();
				}

			}
		});
		ivTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ivTwitter.isChecked()) {
					ivTwitter.setChecked(false);
					connectTwitter();
				}

			}
		});
	}

	/**
	 * comesFrom 0 scrolls the list to the top and any other value scrolls to the bottom, which is
	 * used after more comments are loaded. Each section has its own try block, so a missing field
	 * only blanks or hides that part of the header.
	 */
	@SuppressWarnings("deprecation")
	private void setValues(int comesFrom) {

		imgAddcomment.setVisibility(View.GONE);
		imgSuggestpoll.setVisibility(View.GONE);
		imgSearch.setVisibility(View.GONE);
		layoutBtm.setVisibility(View.GONE);

		// Selection state is reset because the same header views are reused for every poll.
		selectedOptionId = null;
		isPollOptionSelected = false;
		btnVote.setBackgroundResource(R.drawable.vote_selector);
		pollLayout.setVisibility(View.VISIBLE);
		progressbarLayout.setVisibility(View.GONE);
		txtViewcmnts.setVisibility(View.GONE);
		txtnextQuestion.setVisibility(View.GONE);
		mOpinionArrayAdapter.notifyDataSetChanged();
		shareLayout.setVisibility(View.GONE);
		try {
			txtQuestion.setText(opinionParser.matches.get(position).item.text);
			mOpinionArrayAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			txtQuestion.setText("");
		}
		try {
			// The image area and spinner show while Picasso loads the first photo. A failed load
			// hides the area; a poll without photos hides it too and clears imagePath, so
			// AddCommentActivity then receives null.
			qusimageLayout.setVisibility(View.VISIBLE);
			qusimageprogressBar.setVisibility(View.VISIBLE);
			pollItemId = opinionParser.matches.get(position).item.id;
			imagePath = opinionParser.matches.get(position).item.attachments.photos
					.get(0).full;
			Picasso.with(getActivity())
					.load(opinionParser.matches.get(position).item.attachments.photos
							.get(0).full)
					.error(R.drawable.default_userphoto)
					.into(imageview, new com.squareup.picasso.Callback() {
						@Override
						public void onError() {
							qusimageprogressBar.setVisibility(View.GONE);
							qusimageLayout.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess() {
							qusimageprogressBar.setVisibility(View.GONE);
							qusimageLayout.setVisibility(View.VISIBLE);
						}
					});
		} catch (Exception e) {
			qusimageprogressBar.setVisibility(View.GONE);
			qusimageLayout.setVisibility(View.GONE);
			imagePath = null;
		}
		try {
			txtUsername
					.setText(opinionParser.matches.get(position).item.user.username
							+ "");
		} catch (Exception e) {
			txtUsername.setText("");
		}

		try {
			// The avatar spinner hides on both success and error; when no user photo can be looked
			// up, the app icon is shown instead.
			userimgProgressbar.setVisibility(View.VISIBLE);
			Picasso.with(getActivity())
					.load(opinionParser.matches.get(position).item.user.photos.medium)
					.error(R.drawable.icon)
					.into(userImage, new com.squareup.picasso.Callback() {
						@Override
						public void onError() {
							userimgProgressbar.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess() {
							userimgProgressbar.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			userimgProgressbar.setVisibility(View.GONE);
			userImage.setImageResource(R.drawable.icon);
		}
		userImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping the avatar opens the user's own profile when the shown name matches the
				// logged-in username; otherwise it opens another user's profile on the answer tab,
				// which needs a connection.
				if (txtUsername
						.getText()
						.toString()
						.equalsIgnoreCase(
								Constants.LOGIN_PARSER.user_info.username)) {
					Intent intent = new Intent(getActivity(),
							MeUserActivity.class);
					getActivity().startActivity(intent);
				} else {
					if (!new NetworkUtil().isInternetConnected(getActivity())) {
						new AlertUtils().showNetworkToast(getActivity());
					} else {
						Intent intent = new Intent(getActivity(),
								MeOtherActivity.class);
						intent.putExtra("username",
								txtUsername.getText());
						intent.putExtra("tabselected", "answer");
						startActivity(intent);
					}
				}
			}
		});

		// Options are walked from last to first and each is inserted at index 0, so the final
		// order matches the list: with options 0, 1, 2 the group goes [2], then [1, 2], then [0,
		// 1, 2].
		pollGroup.removeAllViews();
		try {
			for (int i = opinionParser.matches.get(position).item.options
					.size() - 1; i >= 0; i--) {
				RadioButton rb = new RadioButton(getActivity());
				rb.setText(opinionParser.matches.get(position).item.options
						.get(i).text);
				rb.setTag(opinionParser.matches.get(position).item.options
						.get(i).optionId);
				// Each button's view id is its option index, and its tag is the option id sent
				// with the vote.
				rb.setId(i);
				rb.setButtonDrawable(R.drawable.poll_button_color);
				rb.setBackgroundResource(R.drawable.poll_button_color);
				rb.setTextSize(14);
				Typeface tf = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Lato-Regular.ttf");
				rb.setTypeface(tf);
				rb.setTextColor(Color.parseColor("#343434"));
				rb.setPadding(15, 15, 15, 15);
				// When a button becomes checked, every button is reset to the normal look, the
				// checked one is highlighted, and its tag becomes selectedOptionId.
				rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PrintLog.debug(TAG, "Option is selected: "
								+ buttonView.getTag() + " : " + isChecked);

						if (isChecked) {
							for (int i = 0; i < pollGroup.getChildCount(); i++) {

								((RadioButton) pollGroup.getChildAt(i))
										.setBackgroundResource(R.drawable.poll_button_normal);
								((RadioButton) pollGroup.getChildAt(i))
										.setButtonDrawable(R.drawable.poll_button_color);
								((RadioButton) pollGroup.getChildAt(i))
										.setTextColor(Color
												.parseColor("#343434"));
							}

							selectedOptionId = (String) buttonView.getTag();
							buttonView
									.setBackgroundResource(R.drawable.poll_button_pressed);
							buttonView
									.setButtonDrawable(R.drawable.poll_button_color);
							buttonView.setTextColor(Color.parseColor("#FFFFFF"));

							// The first choice uses a one-way transition; later choices use a
							// second drawable that runs forward and, 500 ms later, back, so the
							// button pulses on each change.
							if (isPollOptionSelected)
								btnVote.setBackgroundResource(R.drawable.transanim_two);
							else
								btnVote.setBackgroundResource(R.drawable.transanim);
							if (isBtnVoteAnimationEnd) {
								isBtnVoteAnimationEnd = false;
								TransitionDrawable transition = (TransitionDrawable) btnVote
										.getBackground();
								transition.startTransition(500);
								if (isPollOptionSelected) {
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											try {
												TransitionDrawable transition = (TransitionDrawable) btnVote
														.getBackground();
												transition
														.reverseTransition(500);
											} catch (Exception e) {
											}
										}
									}, 500);
								}
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										isBtnVoteAnimationEnd = true;
									}
								}, 500);
							}

							isPollOptionSelected = true;
						}
					}
				});

				LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 0);
				pollGroup.addView(rb, 0, params);
				// The button is checked only after its listener is set and it is added to the
				// group, so a previous vote is highlighted and sets selectedOptionId exactly like
				// a user tap.
				if (opinionParser.matches.get(position).item.options.get(i).hasVoted) {
					rb.setChecked(true);

				}
				PrintLog.debug(TAG,
						"Option text:---"
								+ opinionParser.matches.get(position).item.options
										.get(i).text);
			}
		} catch (Exception e) {
			PrintLog.debug(TAG, "opinion exceptoin:---" + e);
		}

		listHeader.setVisibility(View.VISIBLE);
		try {
			// Once the user has voted, the options are replaced by result bars in option order,
			// and the add-comment button and bottom bar appear; before voting, or on any error,
			// those stay hidden.
			if (opinionParser.matches.get(position).item.hasVoted) {
				btnVote.setBackgroundResource(R.drawable.vote_pressed);
				pollLayout.setVisibility(View.GONE);
				// Bars from an earlier poll are cleared so they are not stacked on the new ones.
				progressbarLayout.removeAllViews();
				try {
					for (int i = 0; i < opinionParser.matches.get(position).item.options
							.size(); i++) {
						CustomLayout custom = new CustomLayout(getActivity());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 0, 10);
						custom.setLayoutParams(params);
						PrintLog.debug(
								TAG,
								"Has voted: "
										+ opinionParser.matches.get(position).item.options
												.get(i).hasVoted);
						if (opinionParser.matches.get(position).item.options
								.get(i).hasVoted) {
							// The user's own option gets the higher_progress_color drawable and
							// the others get colorprogress; votingResults serves as both label and
							// bar value, so 42 shows as 42%.
							custom.setValues(
									opinionParser.matches.get(position).item.options
											.get(i).text,
									opinionParser.matches.get(position).item.options
											.get(i).votingResults
											+ "%", opinionParser.matches
											.get(position).item.options.get(i).votingResults,
									R.drawable.higher_progress_color);
						} else {
							custom.setValues(
									opinionParser.matches.get(position).item.options
											.get(i).text,
									opinionParser.matches.get(position).item.options
											.get(i).votingResults
											+ "%", opinionParser.matches
											.get(position).item.options.get(i).votingResults,
									R.drawable.colorprogress);
						}

						progressbarLayout.addView(custom);

					}
				} catch (Exception e) {
					PrintLog.debug(TAG, "opinion exceptoin:---" + e);
				}

				progressbarLayout.setVisibility(View.VISIBLE);
				shareLayout.setVisibility(View.GONE);

				imgAddcomment.setVisibility(View.VISIBLE);
				imgSuggestpoll.setVisibility(View.GONE);
				imgSearch.setVisibility(View.GONE);
				layoutBtm.setVisibility(View.VISIBLE);
			} else {

				imgAddcomment.setVisibility(View.GONE);
				imgSuggestpoll.setVisibility(View.GONE);
				imgSearch.setVisibility(View.GONE);
				layoutBtm.setVisibility(View.GONE);
			}
		} catch (Exception e) {

			imgAddcomment.setVisibility(View.GONE);
			imgSuggestpoll.setVisibility(View.GONE);
			imgSearch.setVisibility(View.GONE);
			layoutBtm.setVisibility(View.GONE);
		}
		// Both links are shown first; the next-question link is hidden again when the poll has no
		// next poll text or the lookup fails.
		txtViewcmnts.setVisibility(View.VISIBLE);
		txtnextQuestion.setVisibility(View.VISIBLE);
		try {
			if (opinionParser.matches.get(position).item.nextPollText != null) {

				txtnextQuestion
						.setText(""
								+ opinionParser.matches.get(position).item.nextPollText);
			} else {
				txtnextQuestion.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			txtnextQuestion.setVisibility(View.GONE);
		}
		try {
			// Remaining comments are the server total minus those loaded: 25 total with 10 loaded
			// shows View 15 more comments, 1 gives the singular text and 0 clears it. A negative
			// count leaves the text as it was, and a missing commentParser clears it.
			int cmnt_cnt = commentParser.total_matches
					- matchesList.size();
			PrintLog.debug(TAG, "Comment count: " + cmnt_cnt);
			if (cmnt_cnt == 0)
				txtViewcmnts.setText("");
			else if (cmnt_cnt == 1) {
				txtViewcmnts.setText("View " + cmnt_cnt + " more comment");
			} else if (cmnt_cnt > 0)
				txtViewcmnts.setText("View " + cmnt_cnt + " more comments");
		} catch (Exception e) {
			txtViewcmnts.setText("");
			PrintLog.debug(TAG, "Comment count: Exception so empty" + e);
		}

		if (comesFrom == 0)
			commentsListView.setSelection(0);
		else
			commentsListView.setSelection(commentsListView.getCount());

		PrintLog.debug(TAG, "Task finish");

	}

	/**
	 * One listener serves every clickable view registered in setupEvents and branches on the view
	 * id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.imgNext) {
				showNextImage();
			} else if (v.getId() == R.id.imgPrevious) {
				showPreviousImage();
			} else if (v.getId() == R.id.btnVote) {
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Feeds-opinion-vote clickaction",
						"Feeds-opinion-vote");
				// The checked button is read again here instead of relying only on the value the
				// checked listener stored.
				for (int i = 0; i < pollGroup.getChildCount(); i++) {
					if (((RadioButton) pollGroup.getChildAt(i)).isChecked()) {
						selectedOptionId = ((RadioButton) pollGroup
								.getChildAt(i)).getTag().toString();
					}
				}

				// No vote is sent without a chosen option or without a connection; otherwise
				// VoteTask posts the poll id and the option id.
				if (selectedOptionId == null) {
					Toast.makeText(getActivity(), "Please select the option.",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!new NetworkUtil()
						.isInternetConnected(getActivity())) {
					new AlertUtils().showNetworkToast(getActivity());
				} else {

					PrintLog.debug("id", "selectedOptionId:"
							+ selectedOptionId);
					voteId = opinionParser.matches.get(position).item.id;
					new VoteTask()
							.execute(
									opinionParser.matches.get(position).item.id,
									selectedOptionId);

				}
			}
			else if (v.getId() == R.id.txtShare) {

			}

			else if (v.getId() == R.id.txtnextQuestion) {
				showNextImage();
			} else if (v.getId() == R.id.txtviewcommments) {
				// matchesList is held reversed for display. It is put in server order only while
				// CommentTask takes its copy, then restored, so the task can append the next page
				// to that copy, store it in server order, and reverse it again for display.
				Collections.reverse(matchesList);
				new CommentTask().execute();
				Collections.reverse(matchesList);
				// Scrolls to the end at once; setValues(1) scrolls there again after the page
				// arrives.
				commentsListView.setSelection(commentsListView.getCount());

			} else if (v.getId() == R.id.imgSuggestpoll) {

			} else if (v.getId() == R.id.dialogLayout) {
				// Tapping the overlay dismisses every hint at once and stores that the hints were
				// seen.
				userPreference.setOpinionsFirstTime(false);
				commentsListView.setEnabled(true);
				dialogLayout.setVisibility(View.GONE);
			} else if (v.getId() == R.id.btntopOk) {
				// Each OK button hides its own bubble and stores that the hints were seen; the
				// overlay stays and the list stays disabled until the other bubble is also
				// acknowledged.
				topDialogOk = true;
				topdialogLayout.setVisibility(View.GONE);
				userPreference.setOpinionsFirstTime(false);
				if (btmDialogOk) {
					commentsListView.setEnabled(true);
					btmdialogLayout.setVisibility(View.GONE);
					dialogLayout.setVisibility(View.GONE);
				} else if (!btmDialogOk) {
					commentsListView.setEnabled(false);
					btmdialogLayout.setVisibility(View.VISIBLE);
					dialogLayout.setVisibility(View.VISIBLE);
				}
			} else if (v.getId() == R.id.btnbtmOk) {
				btmDialogOk = true;
				btmdialogLayout.setVisibility(View.GONE);
				userPreference.setOpinionsFirstTime(false);
				if (topDialogOk) {
					commentsListView.setEnabled(true);
					topdialogLayout.setVisibility(View.GONE);
					dialogLayout.setVisibility(View.GONE);
				} else if (!topDialogOk) {
					commentsListView.setEnabled(false);
					topdialogLayout.setVisibility(View.VISIBLE);
					dialogLayout.setVisibility(View.VISIBLE);
				}

			} else if (v.getId() == R.id.imgAddcomment) {
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Feeds-opinion-addcomment clickaction",
						"Feeds-opinion-addcomment");
				// Request code 1 is what onActivityResult checks to reload the poll and show the
				// posted dialog.
				Intent i = new Intent(getActivity(), AddCommentActivity.class);
				i.putExtra("PollQuestion", txtQuestion.getText().toString());
				i.putExtra("PollImage", imagePath);
				i.putExtra("PollItemID", pollItemId);
				startActivityForResult(i, 1);
			}

		}
	};

	private void showNextImage() {
		// The id is stored even when offline, so a later pull to refresh loads the poll the user
		// tried to reach; InitOpinionTask accepts either a bare id or a path and trims it.
		opinionItemId = opinionParser.matches.get(position).item.nextId;
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			new InitOpinionTask().execute(opinionParser.matches.get(position).item.nextId);
		}

	}

	private void showPreviousImage() {
		opinionItemId = opinionParser.matches.get(position).item.prevId;
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			new InitOpinionTask().execute(opinionParser.matches.get(position).item.prevId);
		}

	}

	/**
	 * The swipe spinner stops at once because loading progress is shown through
	 * MainActivity.setRefreshing instead; the same poll stream check as in setupDefaults guards
	 * the reload.
	 */
	@Override
	public void onRefresh() {
		PrintLog.debug("rvg", "onrefresh: ");
		swypeLayout.setRefreshing(false);

		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {

			try {
				if (Constants.LOGIN_PARSER.capabilities.poll_stream.equals("")) {
					PrintLog.debug(TAG, "Refresh: Url :empty. so return");
					Crashlytics.log(TAG + "Refresh:  URL: empty.so return");
					return;
				}
			} catch (Exception e) {
				PrintLog.debug(TAG, "Refresh: Exception" + e);
				Crashlytics.log(TAG + " Refresh: Exception" + e);
				return;
			}

			resetTranslateAnimation();
			new InitOpinionTask().execute(opinionItemId);
		}
	}

	/*
	 * Shows the comment posted dialog and dismisses it after five seconds
	 */
	private void showDialog() {

		postedDialog.getWindow().setBackgroundDrawable(null);
		postedDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		postedDialog.setCancelable(true);
		postedDialog.setCanceledOnTouchOutside(true);
		postedDialog.show();

		// Dismisses the dialog 5 s after it is shown, whether or not the user closed it earlier.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				postedDialog.dismiss();
			}
		}, 5 * 1000);

	}

	/**
	 * position is a decimal index into matchesList as shown. The rating is stored on that comment,
	 * and when the user's content group is green the comment is removed, so position 2 removes the
	 * third shown comment; a non-numeric position throws NumberFormatException.
	 */
	public void updateListItem(String position, String contentrate) {
		PrintLog.debug("opinion", "position" + position);
		PrintLog.debug("opinion", "contentrate" + contentrate);
		int pos = Integer.valueOf(position);

		matchesList.get(pos).item.rating = contentrate;
		PrintLog.debug("opinion", "contentrate" + contentrate);

		if (contentrate.equalsIgnoreCase("black")) {

		}

		PrintLog.debug("opinion", "userPreference.getContentGroup()"
				+ UserPrefrence.getContentGroup());

		if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {

			PrintLog.debug("QuestionFragment", "removed Item position" + pos);
			matchesList.remove(pos);

		}

		// After a removal pos may point past the end, so the logged lookup is guarded.
		if (pos < matchesList.size()) {
			PrintLog.debug("QuestionFragment", "rating---"
					+ matchesList.get(pos).item.rating);
		}

		mOpinionArrayAdapter.notifyDataSetChanged();

	}

	/*
	 * Facebook & twitter connect.
	 */

	private void connectFacebook() {
		// The wrapper is created on first use and kept. Calls then alternate: without a held
		// profile one is requested and comes back through onComplete, and with one held it is
		// dropped so the next call requests again.
		if (mFacebookWrapper == null) {
			PrintLog.debug("sharing", "mFacebookWrapper");
			mFacebookWrapper = new FacebookWrapper(getActivity());
		}
		if (facebook == null) {
			PrintLog.debug("sharing", "facebook");

			mFacebookWrapper.requestProfile(this);
		}

		else {
			PrintLog.debug("sharing", "facebook null");
			facebook = null;
		}
	}

	private void connectTwitter() {
		// On the first connect in this fragment the stored Twitter tokens are reset and the
		// wrapper logs out, so authorization starts fresh; later calls alternate the same way as
		// connectFacebook.
		if (mTwitterWrapper == null) {
			twiiterSession.resetAccessToken();
			mTwitterWrapper = new TwitterWrapper(getActivity());
			mTwitterWrapper.logoutAndClearTokens();
		}
		if (twitter == null) {
			mTwitterWrapper.connect(OpinionsFragment.this);
		}

		else {
			twitter = null;
		}

	}

	/**
	 * Each network type stores its profile and immediately asks the server to link it without
	 * override.
	 */
	public void onComplete(Profile profile) {
		Profile.NetworkType type = profile.getType();
		PrintLog.debug("sharing", "onComplete" + type);
		if (type == Profile.NetworkType.FACEBOOK) {
			facebook = profile;
			connectFacebookTask(false);

		} else if (type == Profile.NetworkType.TWITTER) {
			twitter = profile;
			connectTwitterTask(false);
		}
	}

	/**
	 * Posts the Facebook token to the connect_services URL with override 0 or 1; 1 is sent only
	 * after the user agreed in showOverriteDialog.
	 */
	private void connectFacebookTask(boolean isOverride) {
		RequestParams params = new RequestParams();
		params.put("facebook[access_token]", facebook.getFBToken());
		if (isOverride) {
			params.put("override", "1");
		} else {
			params.put("override", "0");
		}
		SpringmeRestClient.post(getActivity(),
				Constants.LOGIN_PARSER.capabilities.connect_services, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						activityCommunicator.passDataToActivity(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Any non-null success body marks Facebook as connected in preferences and
						// checks the toggle.
						if (responseBody != null) {
							String response;
							try {
								response = new String(responseBody, "UTF-8");
								userPreference.setserviceFaceBook("true");
								ivFacebook.setChecked(true);
								PrintLog.error(TAG, "onSuccess: " + response);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// An error whose message starts with Another offers the override dialog;
						// other errors are only logged, and an empty body ends here.
						if (responseBody == null) {
							return;
						}
						try {
							String response = new String(responseBody, "UTF-8");
							PrintLog.error(TAG, "onFailure: " + response);
							// Offer to override when the account is already linked
							try {
								JSONObject jObject = new JSONObject(response);
								String status = jObject.getString("status");
								if (status.equals("error")) {
									String errorMsg = jObject.getString("error");
									if (errorMsg.startsWith("Another"))
										showOverriteDialog(errorMsg, FACEBOOK);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						activityCommunicator.passDataToActivity(true);
					}
				});
	}

	private void connectTwitterTask(boolean isOverride) {
		String url = Constants.LOGIN_PARSER.capabilities.twitterfs2;

		// The Twitter token, secret and verifier travel in the query string of the twitterfs2 URL,
		// with override 1 only after the user agreed; the request carries no parameters.
		if (isOverride)
			url += "?service=twitter&oauth_token=" + twitter.getTwitterToken()
					+ "&oauth_token_secret=" + twitter.getSecretToken()
					+ "&oauth_verifier=" + twitter.getTwitterVerifier()
					+ "&type=type&subaction=callback" + "&" + "override=1";
		else
			url += "?service=twitter&oauth_token=" + twitter.getTwitterToken()
					+ "&oauth_token_secret=" + twitter.getSecretToken()
					+ "&oauth_verifier=" + twitter.getTwitterVerifier()
					+ "&type=type&subaction=callback" + "&" + "override=0";

		SpringmeRestClient.post(getActivity(), url, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						activityCommunicator.passDataToActivity(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String response;
							try {
								response = new String(responseBody, "UTF-8");
								userPreference.setserviceTwitter("true");
								ivTwitter.setChecked(true);
								PrintLog.error(TAG, "onSuccess: " + response);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (responseBody == null) {
							return;
						}
						try {
							String response = new String(responseBody, "UTF-8");
							PrintLog.error(TAG, "onFailure: " + response);
							// Offer to override when the account is already linked
							try {
								JSONObject jObject = new JSONObject(response);
								String status = jObject.getString("status");
								if (status.equals("error")) {
									String errorMsg = jObject.getString("error");
									if (errorMsg.startsWith("Another"))
										showOverriteDialog(errorMsg, TWITTER);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						activityCommunicator.passDataToActivity(true);
					}
				});
	}

	/**
	 * Back and outside touches cannot cancel it, so the user must pick OK, Cancel or close: OK
	 * reruns the matching connect task with override, Cancel also unchecks the toggle, and close
	 * only dismisses.
	 */
	private void showOverriteDialog(String error, final int type) {

		final Dialog errorDialog = new Dialog(getActivity());
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setContentView(R.layout.share_error_dialog);
		TextView txtDialogContent = (TextView) errorDialog
				.findViewById(R.id.txtDialogContent);
		ImageView imgClose = (ImageView) errorDialog
				.findViewById(R.id.imgClose);
		TextView txtOk = (TextView) errorDialog.findViewById(R.id.txtOk);
		TextView txtCancel = (TextView) errorDialog
				.findViewById(R.id.txtCancel);

		errorDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		errorDialog.getWindow().getAttributes().dimAmount = 0.9f;
		errorDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		txtDialogContent.setText(error);

		errorDialog.setCancelable(false);
		errorDialog.setCanceledOnTouchOutside(false);
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == FACEBOOK) {
					connectFacebookTask(true);
					errorDialog.dismiss();
				} else if (type == TWITTER) {
					connectTwitterTask(true);
					errorDialog.dismiss();
				}

			}
		});
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
				if (type == FACEBOOK) {
					ivFacebook.setChecked(false);
				} else if (type == TWITTER) {
					ivTwitter.setChecked(false);
				}
			}
		});
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
			}
		});

		errorDialog.show();
	}

	/**
	 * Shows the translating views again, so that the header is visible when
	 * the fragment is entered.
	 */
	public void resetTranslateAnimation() {
		// mListener is created in init, so this does nothing when called before the view exists.
		if (mListener != null) {
			mListener.show();
		}
	}

	// comment webservice call
	private class CommentTask extends AsyncTask<String, Void, String> {
		/**
		 * comments holds the combined list for display, and loaded is the snapshot of matchesList
		 * taken when the task starts.
		 */
		ArrayList<CommentParser.Match> comments;
		ArrayList<CommentParser.Match> loaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// execute runs onPreExecute on the calling thread before returning, so this copy sees
			// matchesList while the click handler still holds it in server order.
			loaded = new ArrayList<CommentParser.Match>(matchesList);
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			Gson gson = new Gson();
			String response = "";
			try {
				// Fetches the next comment page; a failed request leaves the response empty, the
				// parse below fails, and comments stays null.
				response = Get_HttpClient.getRequest(commentParser.next);
			} catch (Exception e) {
			}

			try {
				JSONObject jObject = new JSONObject(response);
				String status = jObject.getString("status");
				if (status.equals("error")) {
					return response;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				CommentParser nextPage = gson.fromJson(response, CommentParser.class);
				// The new page is appended after the earlier comments, and commentParser becomes
				// the new page so that next and total_matches refer to it. The combined list is
				// cached in server order and then reversed for display.
				comments = new ArrayList<CommentParser.Match>(loaded);
				comments.addAll(nextPage.matches);
				commentParser = nextPage;
				saveDataInFile.storeOnFile("opinioncomment",
						Constants.FEED_OPINION_COMMENT, comments);

				Collections.reverse(comments);
			} catch (Exception e) {
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			// matchesList is replaced only when a page was parsed; otherwise the shown comments
			// stay as they were.
			if (comments != null) {
				matchesList.clear();
				matchesList.addAll(comments);
			}

			try {
				JSONObject jObject = new JSONObject(result);
				String status = jObject.getString("status");
				if (status.equals("error")) {
					// A 401 error, or one whose text mentions suspended or disabled, is mapped to
					// the account-disabled message; any other error text is stored but not shown
					// here.
					if (jObject.getString("status").equals("error")
							&& jObject.getString("error").startsWith("401")) {
						alertResponse = getResources().getString(
								R.string.account_disable_dialog);
					} else if (jObject.getString("status").equals("error")
							&& jObject.getString("error").contains("suspended")
							|| jObject.getString("error").contains("disabled")) {
						alertResponse = getResources().getString(
								R.string.account_disable_dialog);
					} else {
						alertResponse = jObject.getString("error");
					}
					try {
						if (!alertResponse.equalsIgnoreCase("")
								&& alertResponse.equalsIgnoreCase(getResources()
										.getString(
												R.string.account_disable_dialog))) {

							// The user is marked logged out, and after 1 s a toast is shown, the
							// activity finishes and WelcomeActivity starts; any exception in that
							// runnable, such as from a detached fragment, is swallowed.
							new UserPrefrence(getActivity())
									.setUserLoggedIn(false);

							Handler handle = new Handler();
							handle.postDelayed(new Runnable() {
								public void run() {

									try {
										Toast.makeText(
												getActivity(),
												""
														+ getResources()
																.getString(
																		R.string.account_disable_dialog),
												Toast.LENGTH_LONG).show();
										getActivity().finish();
										startActivity(new Intent(
												getActivity(),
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

			// Runs even after an error so the header and comment count are redrawn, then scrolls
			// to the end of the list.
			setValues(1);
		}
	}

	// Init the opinion wedservice call.
	private class InitOpinionTask extends AsyncTask<String, Void, String> {
		/**
		 * Filled in the background only when the comments parse; onPostExecute swaps it into
		 * matchesList on the main thread.
		 */
		ArrayList<CommentParser.Match> comments;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((MainActivity) getActivity()).setRefreshing(true);
			activityCommunicator.passDataToActivity(false);
			// Cleared so a message from an earlier load is not acted on.
			alertResponse = "";
		}

		@Override
		protected String doInBackground(String... params) {
			Gson gson = new Gson();

			PrintLog.debug(TAG, "PollId: " + params[0]);
			// pollId may arrive empty or null, as a bare id, or as a path with slashes; it is
			// normalised below before use.
			pollId = params[0];
			String response = null;
			
			// get the first item id in case of initial call
			if ((pollId == null || pollId.equals("")) && Constants.LOGIN_PARSER != null) {
				response = Get_HttpClient.getRequest(
						Constants.LOGIN_PARSER.capabilities.poll_stream
								+ "?unvoted=true");
				// The status is checked before the body is parsed, so an error response leaves
				// opinionParser as it was. A failed request (null body) is caught here and parses
				// to a null streamParser.
				try {
					JSONObject jObject = new JSONObject(response);
					String status = jObject.getString("status");
					if (status.equals("error"))
						return response;
				} catch (Exception e) {
					e.printStackTrace();
				}

				OpinionParser streamParser = gson.fromJson(response, OpinionParser.class);

				// When the unvoted request yields nothing to parse or zero matches, a second
				// request posts limit 1 to the same stream URL to get any poll.
				if (streamParser == null || streamParser.total_matches == 0) {
					List<NameValuePair> authParams = new ArrayList<NameValuePair>();
					authParams.add(new BasicNameValuePair("limit", "1"));
					response = HttpPostConnection.postRequest(
							Constants.LOGIN_PARSER.capabilities.poll_stream, authParams);
					try {
						JSONObject jObject = new JSONObject(response);
						String status = jObject.getString("status");
						if (status.equals("error"))
							return response;

					} catch (Exception e) {
						e.printStackTrace();
					}
					streamParser = gson.fromJson(response, OpinionParser.class);
				}

				// Without a poll in the stream, pollId is null and the invalid id path runs.
				if (streamParser == null || streamParser.matches == null
						|| streamParser.matches.isEmpty()) {
					pollId = null;
				} else {
					opinionParser = streamParser;
					pollId = opinionParser.matches.get(0).item.id;
				}
			}
			
			// Invalid item id
			if (pollId == null) {
				// This built error goes through the same handling in onPostExecute as a server
				// error, and the header is redrawn from the previous poll.
				response = "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
			} else {
				// When we get full URL in pollId
				if (pollId.contains("/")) {
					// Keeps the part after the first slash and cuts it at the next one: poll/123/
					// becomes 123/ and then 123.
					pollId = pollId.substring(pollId.indexOf("/") + 1);
					if (pollId.contains("/"))
						pollId = pollId.substring(0,
								pollId.indexOf("/"));
				}

				// Without a login parser no request is made, and the null result skips the error
				// handling in onPostExecute.
				if (Constants.LOGIN_PARSER != null) {
					response = Get_HttpClient
							.getRequest(Constants.LOGIN_PARSER.capabilities.poll_view + pollId);
					
					try {
						JSONObject jObject = new JSONObject(response);
						String status = jObject.getString("status");
						if (status.equals("error"))
							return response;
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// opinionParser is replaced and cached before the comments request, so if that
					// request reports an error, the new poll is shown while comments stays null
					// and the earlier comment list is kept.
					opinionParser = gson.fromJson(response, OpinionParser.class);

					// The item is cached so setupDefaults can show it on the next start before any
					// network call. Comments are cached in server order and only then reversed for
					// display; onPostExecute shows them, on the main thread.
					saveDataInFile.storeOnFile("opinionitem",
							Constants.FEED_OPINION_ITEM, opinionParser);
					
					// Comment call
					if (Constants.LOGIN_PARSER != null) {
						response = Get_HttpClient
								.getRequest(Constants.LOGIN_PARSER.capabilities.comments + pollId
										+ "/?type=poll");
						try {
							JSONObject jObject = new JSONObject(response);
							String status = jObject.getString("status");
							if (status.equals("error")) {
								return response;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					commentParser = gson.fromJson(response, CommentParser.class);
					comments = new ArrayList<CommentParser.Match>(commentParser.matches);
					saveDataInFile.storeOnFile("opinioncomment",
							Constants.FEED_OPINION_COMMENT, comments);
					Collections.reverse(comments);
					// Each successful load appends its poll matches to opinionList.
					opinionList.addAll(opinionParser.matches);

				} else {
					// User is not logged in
					response = null;
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			PrintLog.debug(TAG, "Task done:-------");
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			// Comments are swapped into the adapter's list here, on the main thread, and only when
			// the background step parsed them.
			if (comments != null) {
				matchesList.clear();
				matchesList.addAll(comments);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The next-question link gets a 10 px top gap when comments are listed above it and
			// none when the list is empty.
			if (matchesList.size() > 0) {

				params.setMargins(0, 10, 0, 0);
				txtnextQuestion.setLayoutParams(params);

			} else if (matchesList.size() == 0) {
				params.setMargins(0, 0, 0, 0);
				txtnextQuestion.setLayoutParams(params);
			}

			// A null result comes from the no-login path and skips this handling; the
			// account-disabled branch below works as in CommentTask.
			if (result != null) {
				try {
					JSONObject jObject = new JSONObject(result);
					String status = jObject.getString("status");
					if (status.equals("error")) {
						if (jObject.getString("status").equals("error")
								&& jObject.getString("error").startsWith("401")) {
							alertResponse = getResources().getString(
									R.string.account_disable_dialog);
						} else if (jObject.getString("status").equals("error")
								&& jObject.getString("error").contains(
										"suspended")
								|| jObject.getString("error").contains("disabled")) {
							alertResponse = getResources().getString(
									R.string.account_disable_dialog);
						} else {
							alertResponse = jObject.getString("error");
						}
						try {
							if (!alertResponse.equalsIgnoreCase("")
									&& alertResponse.equalsIgnoreCase(getResources()
											.getString(
													R.string.account_disable_dialog))) {

								new UserPrefrence(getActivity())
										.setUserLoggedIn(false);

								Handler handle = new Handler();
								handle.postDelayed(new Runnable() {
									public void run() {
										try {
											Toast.makeText(
													getActivity(),
													""
															+ getResources()
																	.getString(
																			R.string.account_disable_dialog),
													Toast.LENGTH_LONG).show();
											getActivity().finish();
											startActivity(new Intent(
													getActivity(),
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

			// setValues(0) redraws the header for the new poll and scrolls to the top; the refresh
			// indicator is turned off only while an activity is still attached.
			mOpinionArrayAdapter.notifyDataSetChanged();
			setValues(0);
			if (getActivity() != null) {
				((MainActivity) getActivity()).setRefreshing(false);
			}
			if (mListener != null) {
				mListener.show();
			}
		}

	}

	// Vote webservice call
	private class VoteTask extends AsyncTask<String, Void, String> {
		/**
		 * Service names that are filled in when the matching share toggle is checked at send time.
		 */
		String fbserviceText = "";
		String twitterserviceText = "";
		ArrayList<CommentParser.Match> comments;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			Gson gson = new Gson();
			List<NameValuePair> authParams = new ArrayList<NameValuePair>();
			// The vote carries the poll id, the chosen option id and one services[] entry per
			// checked toggle, with Twitter before Facebook.
			authParams.add(new BasicNameValuePair("id", params[0] + ""));
			authParams.add(new BasicNameValuePair("option-ids[]", params[1]
					+ ""));

			if (ivFacebook.isChecked()) {
				fbserviceText = "facebook";
			}
			if (ivTwitter.isChecked()) {
				twitterserviceText = "twitter";
			}

			if (!twitterserviceText.equalsIgnoreCase("")) {
				authParams
						.add(new BasicNameValuePair("services[]", "twitter"));
			}
			if (!fbserviceText.equalsIgnoreCase("")) {
				authParams.add(new BasicNameValuePair("services[]", "facebook"));
			}
			String response = HttpPostConnection.postRequest(
					Constants.LOGIN_PARSER.capabilities.poll_add_vote, authParams);

			try {
				JSONObject jObject = new JSONObject(response);
				String status = jObject.getString("status");
				if (status.equals("error")) {
					return response;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The vote response is parsed as the updated poll, whose hasVoted flags make setValues
			// show result bars; its comments are then fetched again.
			opinionParser = gson.fromJson(response, OpinionParser.class);

			response = Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.comments
					+ opinionParser.matches.get(position).item.id + "/?type=poll");

			try {
				JSONObject jObject = new JSONObject(response);
				String status = jObject.getString("status");
				if (status.equals("error")) {
					return response;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The poll is cached only after the comments request reported no error; the comments
			// are cached in server order and then reversed for display.
			saveDataInFile.storeOnFile("opinionitem",
					Constants.FEED_OPINION_ITEM, opinionParser);

			commentParser = gson.fromJson(response, CommentParser.class);
			comments = new ArrayList<CommentParser.Match>(commentParser.matches);
			saveDataInFile.storeOnFile("opinioncomment",
					Constants.FEED_OPINION_COMMENT, comments);

			Collections.reverse(comments);

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			// The swap and the account-disabled handling work as in CommentTask, and setValues(0)
			// then redraws the header in its voted state.
			if (comments != null) {
				matchesList.clear();
				matchesList.addAll(comments);
			}

			try {
				JSONObject jObject = new JSONObject(result);
				String status = jObject.getString("status");
				if (status.equals("error")) {
					if (jObject.getString("status").equals("error")
							&& jObject.getString("error").startsWith("401")) {
						alertResponse = getResources().getString(
								R.string.account_disable_dialog);
					} else if (jObject.getString("status").equals("error")
							&& jObject.getString("error").contains("suspended")
							|| jObject.getString("error").contains("disabled")) {
						alertResponse = getResources().getString(
								R.string.account_disable_dialog);
					} else {
						alertResponse = jObject.getString("error");
					}
					try {
						if (!alertResponse.equalsIgnoreCase("")
								&& alertResponse.equalsIgnoreCase(getResources()
										.getString(
												R.string.account_disable_dialog))) {

							new UserPrefrence(getActivity())
									.setUserLoggedIn(false);

							Handler handle = new Handler();
							handle.postDelayed(new Runnable() {
								public void run() {

									try {
										Toast.makeText(
												getActivity(),
												""
														+ getResources()
																.getString(
																		R.string.account_disable_dialog),
												Toast.LENGTH_LONG).show();
										getActivity().finish();
										startActivity(new Intent(
												getActivity(),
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

			setValues(0);

		}
	}

	/**
	 * Deletes one comment on the server and then from the shown list.
	 */
	class RemoveCommentTask extends AsyncTask<String, Void, String> {
		String commentId;
		int pos;

		public RemoveCommentTask(String commentId, int pos) {
			this.commentId = commentId;
			this.pos = pos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> authParams = new ArrayList<NameValuePair>();
			authParams.add(new BasicNameValuePair("comment_id", commentId));
			// The comment is identified together with the poll id last loaded and the type poll.
			authParams.add(new BasicNameValuePair("object_id", pollId));
			authParams.add(new BasicNameValuePair("type", "poll"));
			return HttpPostConnection.postRequest(
					Constants.LOGIN_PARSER.capabilities.comments_remove, authParams);

		}

		@Override
		protected void onPostExecute(String result) {
			activityCommunicator.passDataToActivity(true);
			// The entry at pos is removed whatever the server answered, so the comments after it
			// move down by one index.
			matchesList.remove(pos);
			mOpinionArrayAdapter.notifyDataSetChanged();

		}
	}

}
