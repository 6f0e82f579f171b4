/*
 * Shows the signed-in user's own answers in a swipe-to-refresh list that pages through the server
 * feed and caches it to a file. On creation, onCreateView runs init, then setupDefaults, then
 * setupEvents. The cached list appears first, then FeedTask replaces it from the network, and
 * onListScroll starts further FeedTask pages from the saved next-page URL. Row actions from
 * MeuserAnswerArrayAdapter come back through the listener fields, which run network AsyncTasks or
 * open other screens. Those listeners store the touched item in fields such as matchesData, which
 * onActivityResult reads later to update the list and show a timed confirmation dialog.
 */
package me.ixtevik.SpringDotMe.meuserAnswers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.CommentSmileListener;
import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.DisableCommentsParser;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postMeQuestion.PostMeQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MeuserAnswerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout swypeLayout;
	/**
	 * Backing list shared with meuserAnswerArrayAdapter, so it is mutated in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<MeuserAnswerParser.Matches> matchesList;
	/**
	 * matchesData is the row last acted on through a listener; onActivityResult, updateListItem,
	 * showPostDialog and IsDisabled all read it, so it must be set before the screen it launches
	 * returns.
	 */
	private MeuserAnswerParser.Matches contentMatchesData, matchesData;
	private ArrayList<CommentsOfResponseParser.Match> commentList;

	private ListView listview;
	private MeuserAnswerArrayAdapter meuserAnswerArrayAdapter;
	private TextView txtNofeedfound;
	private FeedTask feedTask;
	/**
	 * url is the first-page feed address built in setupDefaults; loadMoreUrl is the server's
	 * next-page address, overwritten after each parsed page; result_type is the kind passed by the
	 * response-comment listener and checked in onActivityResult.
	 */
	private String url, loadMoreUrl, result_type;
	private TextView ivBtmleft, ivBtmright, ivGroupQuestion, ivAddPhoto;
	private RelativeLayout layoutBtm;
	String objType;
	private UserPrefrence userPreference;
	private ActivityCommunicator activityCommunicator;

	/**
	 * loadMoreProcessing keeps a single near-bottom scroll from starting more than one page load;
	 * the two dialog flags record which first-run hint has been confirmed.
	 */
	private boolean loadMoreProcessing, btmDialogOk, topDialogOk;
	static String TAG = "MeAnswerFragment";
	private MeuserAnswerArrayAdapter.ViewHolder viewHolder;
	private Button btnTopDialogOk, btnBtmDialogOk;
	private RelativeLayout dialogLayout, topdialogLayout, btmdialogLayout;
	private TextView txttopDialog, txtDialogContent, txtHeaderContent,
			txtbtmDialog;
	private SSTextView txtthanksDialogHeader;
	private Dialog postDialog;
	private TranslateAnimationListener mListener;
	private View listFooter, listHeader;
	private ProgressBar progressbarBottom;

	/**
	 * Height in pixels of the spacer header row, taken from a constant, and also used as the top
	 * padding of the hint overlay.
	 */
	private int translateHeaderHeight = 0;
	private TextView listHeaderTxt;

	private View translateHeaderView;

	private SaveDataInFile saveDataInFile;

	/**
	 * Row index stored by the response-comment listener and later handed to the adapter to update
	 * that comment row.
	 */
	private int commentItemPostion;

	/**
	 * Row rating click: remembers the item and whether it is a question or a response, then opens
	 * the rating screen; its result is handled under CONTENT_REPORTING.
	 */
	ContentRatingListener contentRatingListener = new ContentRatingListener() {

		@Override
		public void ratingClicked(String objType, Intent intent,
				MeuserAnswerParser.Matches matchesData) {
			MeuserAnswerFragment.this.matchesData = matchesData;
			MeuserAnswerFragment.this.objType = objType;
			startActivityForResult(intent, Constants.CONTENT_REPORTING);

		}
	};

	/**
	 * Comment rating click: keeps the holder, comment list, row index and type so onActivityResult
	 * can hand them back to the adapter under RESPONSE_CONTENT_RATING.
	 */
	MeAnsResponseCommentListener meAnsResponseCommentListener = new MeAnsResponseCommentListener() {

		@Override
		public void responseCommentListener(MeuserAnswerArrayAdapter.ViewHolder holder, int position,
				ArrayList<CommentsOfResponseParser.Match> commentMatchList, Intent intent, String type) {

			commentList = commentMatchList;
			result_type = type;
			commentItemPostion = position;
			viewHolder = holder;
			startActivityForResult(intent, Constants.RESPONSE_CONTENT_RATING);

		}
	};

	/**
	 * Smile on a comment: the arguments go in order as the smile type and object id, which
	 * commentSmileTask reads as param[0] and param[1]; offline only shows a toast.
	 */
	CommentSmileListener commentSmileListener = new CommentSmileListener() {

		@Override
		public void smileClicked(String smileType, String id) {
			NetworkUtil mNetworkUtil = new NetworkUtil();
			if (!mNetworkUtil.isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				commentSmileTask task = new commentSmileTask();
				task.execute(smileType, id);
			}

		}
	};
	/**
	 * Comment button: signals false to the activity before the lookup, and IsDisabled signals true
	 * again when the server answers.
	 */
	CommentListener commentListener = new CommentListener() {

		@Override
		public void CommentClicked(Intent representation, MeuserAnswerParser.Matches matchesData) {
			MeuserAnswerFragment.this.matchesData = matchesData;
			activityCommunicator.passDataToActivity(false);
			IsDisabled(representation);

		}
	};

	/**
	 * Smile on an answer or question, with the same argument order as the comment version but sent
	 * through SmileTask.
	 */
	SmileListener smileListener = new SmileListener() {

		@Override
		public void smileClicked(String type, String id) {
			NetworkUtil mNetworkUtil = new NetworkUtil();
			if (!mNetworkUtil.isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				SmileTask task = new SmileTask();
				task.execute(type, id);
			}

		}
	};

	/**
	 * Remove button: passes the server id and the row index; RemoveAnswersTask deletes the row at
	 * that index after the request ends.
	 */
	RemoveMeuserResponseListener removemeuserAnswer = new RemoveMeuserResponseListener() {

		@Override
		public void remove(String id, int position) {
			NetworkUtil mNetworkUtil = new NetworkUtil();
			if (!mNetworkUtil.isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new RemoveAnswersTask(id, position).execute();

			}

		}
	};

	/**
	 * Fills the shared postDialog by report kind and closes it after 5000 ms; unknown kinds keep
	 * whatever text the dialog last held.
	 */
	private void showThanksDialog(String actionType, String username) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		if (actionType.equalsIgnoreCase("content_reporting")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.report_dialog_body));

		} else if (actionType.equalsIgnoreCase("report_offensive")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.offensive_dialog_body));

		} else if (actionType.equalsIgnoreCase("profile_block")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			// A block of the literal username "Anonymous" uses a separate message resource; both
			// are formatted with the name.
			if (!username.equalsIgnoreCase("Anonymous")) {
				txtDialogContent.setText(getResources().getString(
						R.string.prflblock_dialog_body, username));
			} else {
				txtDialogContent.setText(getResources().getString(
						R.string.anonymousblock_dialog_body, username));

			}

		}
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();
		// A Handler created here posts to the calling thread, which is the main thread for every
		// caller in this class.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				postDialog.dismiss();
			}
		}, 5000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.RESPONSE_CONTENT_RATING
				&& resultCode == Activity.RESULT_OK) {
			PrintLog.debug(TAG, "RESPONSE_CONTENT_RATING");
			if (data.getExtras() != null) {
				if (data.getExtras().getString("report_type")
						.equals("profile_block")) {
					PrintLog.debug("meQuestion", "profile block");
					showThanksDialog(data.getExtras().getString("report_type"),
							data.getExtras().getString("user_name"));
				} else {
					PrintLog.debug("meQuestion", "report");

					// result_type was stored by the response-comment listener, so this branch
					// expects that listener to have run before the rating screen returned.
					if (result_type.equalsIgnoreCase("commentrate")) {
						updateCommentsListItem(data.getExtras().getString(
								"position"), data.getExtras().getString(
								"contentrate"));
					}

					showThanksDialog(data.getExtras().getString("report_type"),
							data.getExtras().getString("user_name"));
				}
			}
		}

		// A posted comment is counted locally by adding one to the stored response's commentCount,
		// so the row updates without refetching the feed.
		if (requestCode == Constants.REQUEST_CODE_ADD_COMMENT
				&& resultCode == Activity.RESULT_OK) {
			int postion = data.getIntExtra("position", 0);
			Log.d("tag", "position onActivityResult" + postion);

			matchesData.item.response
					.setCommentCount(matchesData.item.response.commentCount + 1);
			showPostDialog(getResources().getString(R.string.post_response));
			meuserAnswerArrayAdapter.notifyDataSetChanged();

		}
		if (requestCode == Constants.CONTENT_REPORTING
				&& resultCode == Activity.RESULT_OK) {
			Log.d("tag", "change data");
			// A profile block leaves the list as it is; any other report rewrites or removes the
			// row at the returned position.
			if (data.getExtras().getString("report_type")
					.equals("profile_block")) {
				showThanksDialog(data.getExtras().getString("report_type"),
						data.getExtras().getString("user_name"));
			} else {
				updateListItem(data.getExtras().getString("position"), data
						.getExtras().getString("contentrate"));
				showThanksDialog(data.getExtras().getString("report_type"),
						data.getExtras().getString("user_name"));
			}
		}
	}

	/**
	 * The position and rating arguments are not used for the update; the holder, list and index
	 * stored by the listener are sent to the adapter along with contentrate.
	 */
	public void updateCommentsListItem(String postion, String contentrate) {

		meuserAnswerArrayAdapter.updateCommentItem(viewHolder, commentList,
				commentItemPostion, contentrate);
	}

	/**
	 * The position extra is a string and is parsed here, so a non-numeric value throws
	 * NumberFormatException before anything changes.
	 */
	public void updateListItem(String postion, String contentrate) {
		int pos = Integer.valueOf(postion);
		PrintLog.debug("rate", "contentrate" + contentrate);
		// objType chooses whether the question or the response rating is overwritten; a "black"
		// rating never overwrites it.
		if (objType.equalsIgnoreCase("question")) {
			if (!contentrate.equalsIgnoreCase("black"))
				matchesData.item.question.rating = contentrate;
		} else {
			if (!contentrate.equalsIgnoreCase("black"))
				matchesData.item.response.rating = contentrate;
		}
		PrintLog.debug("rate", "userPreference.getContentGroup()"
				+ UserPrefrence.getContentGroup());

		// The row is removed when the user's content group is "green" or the new rating is
		// "black"; for example, rating "black" at position "3" removes matchesList index 3
		// whatever the group.
		if ((UserPrefrence.getContentGroup().equalsIgnoreCase("green"))
				|| (contentrate.equalsIgnoreCase("black"))) {
			PrintLog.debug("rate", "userPreference.getContentGroup() position"
					+ pos);
			matchesList.remove(pos);
		}
		meuserAnswerArrayAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is shared by name with the questions screen; init must run before
		// setupDefaults because setupDefaults uses the views and dialog it creates.
		View view = inflater.inflate(R.layout.fragment_meuser_questions, null);
		init(view);
		setupDefaults();
		setupEvents();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		resetTranslateAnimation();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityCommunicator, or this cast throws
		// ClassCastException when the fragment attaches.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	/**
	 * Looks up views, builds the adapter with every listener field, prepares the reusable
	 * postDialog and adds the list's header and footer rows.
	 */
	private void init(View view) {

		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		matchesList = new ArrayList<MeuserAnswerParser.Matches>();
		userPreference = new UserPrefrence(getActivity());
		meuserAnswerArrayAdapter = new MeuserAnswerArrayAdapter(getActivity(),
				matchesList, smileListener, commentListener,
				contentRatingListener, removemeuserAnswer,
				MeuserAnswerFragment.this, meAnsResponseCommentListener,
				commentSmileListener);
		dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) view
				.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) view
				.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button) view.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) view.findViewById(R.id.btnbtmOk);
		txttopDialog = (TextView) view.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) view.findViewById(R.id.txtbtmDialog);
		postDialog = new Dialog(getActivity());
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanksdialog2);
		txtthanksDialogHeader = (SSTextView) postDialog
				.findViewById(R.id.txt_thanksDialogHeader);
		// Both header fields are found by the same id, so they refer to one view:
		// showDialogDisable's "Spring.Me" stays until showThanksDialog sets the header again.
		txtHeaderContent = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogHeader);
		txtDialogContent = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogContent);

		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
		ivGroupQuestion = (TextView) view.findViewById(R.id.ivGroupQuestion);
		ivBtmright = (TextView) view.findViewById(R.id.ivBtmright);
		ivAddPhoto = (TextView) view.findViewById(R.id.ivAddPhoto);

		saveDataInFile = new SaveDataInFile();

		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		translateHeaderView = mInflater.inflate(R.layout.translate_top_layout,
				null, false);

		View viewTranslateView = translateHeaderView
				.findViewById(R.id.translate_view);

		// The spacer view is 14 dp shorter than translateHeaderHeight, while the overlay below is
		// padded by the full height.
		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;

		viewTranslateView
				.getLayoutParams()
				.height = translateHeaderHeight
				- DimensionUtils.getPixelFromDp(getActivity(), 14);
		// Header order matters: the spacer row comes first and the offline notice row second, so
		// both sit before the first answer.
		listview.addHeaderView(translateHeaderView);
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);

		listHeader = mInflater.inflate(R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

		// The footer holds the bottom spinner that FeedTask shows only while a next page loads.
		listFooter = mInflater.inflate(R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter
				.findViewById(R.id.progressbarBottom);
		listview.addFooterView(listFooter);

		// The scroll listener moves layoutBtm and forwards show, hide and offset changes to the
		// host, which must be a MeUserActivity for these casts to succeed.
		mListener = new TranslateAnimationListener(layoutBtm,
				new TranslateAnimationListener.OnScrollListener() {

					@Override
					public void onShow(boolean isAppearing) {
						((MeUserActivity) getActivity()).show();
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						onListScroll(view, firstVisibleItem, visibleItemCount,
								totalItemCount);

					}

					@Override
					public void onHide(boolean isHiding) {
						((MeUserActivity) getActivity()).hide();

					}

					@Override
					public void onTranslateY(int y) {
						((MeUserActivity) getActivity()).translateY(y);
					}
				});

		// Must follow creation of mListener; resetTranslateAnimation, called from onResume and
		// onRefresh, relies on this listener.
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);

		mListener.show();

	}

	/**
	 * Sets the fixed view states, shows the first-run hints if needed, loads the cached list, then
	 * starts a first-page fetch if online.
	 */
	private void setupDefaults() {
		StringUtils.setDim(postDialog);
		listHeader.setVisibility(View.GONE);

		txtNofeedfound.setText(getResources().getString(
				R.string.answers_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		ivBtmleft.setVisibility(View.VISIBLE);
		ivGroupQuestion.setVisibility(View.GONE);
		ivBtmright.setVisibility(View.GONE);
		ivAddPhoto.setVisibility(View.GONE);

		ivAddPhoto.setOnClickListener(null);
		ivBtmright.setOnClickListener(null);

		listview.setOnScrollListener(mListener);
		listview.setAdapter(meuserAnswerArrayAdapter);
		// The first-page URL is the get_user_responses capability with the logged-in username
		// appended, both from the login data in Constants.
		url = ""
				+ Constants.LOGIN_PARSER.capabilities.get_user_responses
				+ Constants.LOGIN_PARSER.user_info.username;

		// While the first-run hints show, the list is disabled so that taps reach only the overlay
		// and its two OK buttons.
		if (userPreference.getMeuserAnswerFirstTime()) {
			topdialogLayout.setBackgroundResource(R.drawable.topmiddle);
			txttopDialog.setText(getResources().getString(
					R.string.meuser_answer_top_hint));
			txtbtmDialog.setText(getResources().getString(
					R.string.meuser_question_btm_hint));

			dialogLayout.setVisibility(View.VISIBLE);
			topdialogLayout.setVisibility(View.VISIBLE);
			btmdialogLayout.setVisibility(View.VISIBLE);
			listview.setEnabled(false);

		} else {
			dialogLayout.setVisibility(View.GONE);
			btmdialogLayout.setVisibility(View.GONE);
			topdialogLayout.setVisibility(View.GONE);
			listview.setEnabled(true);

		}
		// The cached list is read up to three times; any exception in the read or the cast is
		// swallowed, leaving the list empty until the network answers.
		try {
			if ((ArrayList<MeuserAnswerParser.Matches>) saveDataInFile
					.readFromFile("meAnswers", Constants.ME_ANSWERS) != null
					&& !((ArrayList<MeuserAnswerParser.Matches>) saveDataInFile
							.readFromFile("meAnswers", Constants.ME_ANSWERS))
							.equals("")) {

				try {
					matchesList
							.addAll(((ArrayList<MeuserAnswerParser.Matches>) saveDataInFile
									.readFromFile("meAnswers",
											Constants.ME_ANSWERS)));
					meuserAnswerArrayAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					Log.d("meuser", "exception-----" + e);
				}

			} else {
				PrintLog.debug("meuser", "Db Following Questions null");
			}
		} catch (Exception e) {

		}

		// Offline, the notice header is shown and no request is made, so only cached rows remain.
		if (!new NetworkUtil().isInternetConnected(getActivity())) {

			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		} else {
			if (new NetworkUtil().isInternetConnected(getActivity())) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}

			// isFirst is true only for this initial load, which makes FeedTask signal false
			// instead of true before it starts.
			executeFeedTask(true, false, url);
		}
	}

	/**
	 * Wires the ask-question button and the first-run overlay; the overlay closes fully only after
	 * both hints are confirmed or the overlay itself is tapped.
	 */
	private void setupEvents() {
		ivBtmleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(),
						"", "Me-Answer-askQn clickaction",
						"Me-Answer-askQn");
				Intent i = new Intent(getActivity(),
						PostMeQuestionActivity.class);
				// Launched on the activity, not the fragment, so this fragment's onActivityResult
				// does not receive the result.
				getActivity().startActivityForResult(i,
						Constants.POST_ASKME_QUESTION);

			}
		});
		dialogLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping anywhere on the overlay marks the hints as seen and re-enables the list,
				// whichever hints remain.
				userPreference.setMeuserAnswerFirstTime(false);
				dialogLayout.setVisibility(View.GONE);
				listview.setEnabled(true);
			}
		});

		btnTopDialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				topDialogOk = true;
				topdialogLayout.setVisibility(View.GONE);
				userPreference.setMeuserAnswerFirstTime(false);
				// With the bottom hint already confirmed, both are done and the list is enabled;
				// otherwise the bottom hint stays up and the list stays disabled.
				if (btmDialogOk) {
					btmdialogLayout.setVisibility(View.GONE);
					dialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				} else if (!btmDialogOk) {
					btmdialogLayout.setVisibility(View.VISIBLE);
					dialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				}
			}
		});

		// Mirror of the top button: the overlay closes only once topDialogOk is also true.
		btnBtmDialogOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btmDialogOk = true;
				btmdialogLayout.setVisibility(View.GONE);
				userPreference.setMeuserAnswerFirstTime(false);
				if (topDialogOk) {
					topdialogLayout.setVisibility(View.GONE);
					dialogLayout.setVisibility(View.GONE);
					listview.setEnabled(true);
				} else if (!topDialogOk) {
					topdialogLayout.setVisibility(View.VISIBLE);
					dialogLayout.setVisibility(View.VISIBLE);
					listview.setEnabled(false);
				}
			}
		});

	}

	/**
	 * Called after each FeedTask result; the empty message shows only when no rows are held.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else {
			txtNofeedfound.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// The swipe spinner is stopped at once; progress is shown through
		// MeUserActivity.setRefreshing by FeedTask.
		swypeLayout.setRefreshing(false);
		if (!new NetworkUtil().isInternetConnected(getActivity())) {
			listHeaderTxt.setVisibility(View.VISIBLE);
			listHeader.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		} else {
			if (new NetworkUtil().isInternetConnected(getActivity())) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			resetTranslateAnimation();
			// A refresh always starts again from the first-page URL, and FeedTask then replaces
			// the list instead of appending.
			executeFeedTask(false, false, url);
		}
	}

	/**
	 * Uses matchesData's response author in the message, so it must only run after a row's comment
	 * action set matchesData.
	 */
	private void showPostDialog(String actionType) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		if (actionType.equalsIgnoreCase(getResources().getString(
				R.string.post_response))) {
			txtDialogContent
					.setText(getResources()
							.getString(
									R.string.thanks_dialog_body_post_comment,
									matchesData.item.response.user.username));

		}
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
	 * Posts a smile add or remove for an object id; param[0] picks the endpoint, param[1] is the
	 * id sent both in the URL and as object_id.
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {
			String URL;
			Log.d("vv", "param[0]:--" + param[0]);
			Log.d("vv", "param[1]:--" + param[1]);
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("object_id", param[1]));

			// The id is appended to the capability URL and also posted in the body; a type
			// matching neither constant sends nothing.
			if (param[0].equals(Constants.SMILE_ADD)) {
				URL = Constants.LOGIN_PARSER.capabilities.smile_add + param[1];
				String response = HttpPostConnection.postRequest(URL,
						valuePairs);
				Log.d("vv", "Smile response:---" + response);
				if (response == null)
					return null;
				try {

					JSONObject jsonObject = new JSONObject(response);
					Log.d("aa", "doInBackground error");
					// Only an error reply is returned; a success reply, a parse failure and any
					// other path end in null, and onPostExecute ignores the result.
					if (jsonObject.getString("status").equals("error")) {
						return response;
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			} else if (param[0].equals(Constants.SMILE_REMOVE)) {
				URL = Constants.LOGIN_PARSER.capabilities.smile_remove + param[1];
				String response = HttpPostConnection.postRequest(URL,
						valuePairs);
				Log.d("vv", "Smile response:---" + response);
				if (response == null)
					return null;
				try {

					JSONObject jsonObject = new JSONObject(response);
					Log.d("aa", "doInBackground error");
					if (jsonObject.getString("status").equals("error")) {
						return response;
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

		}
	}

	/**
	 * Follows or unfollows a username posted as "to"; any type other than "follow" calls the
	 * unfollow endpoint.
	 */
	private class FollowTask extends AsyncTask<String, Void, String> {

		String followType, followUname;

		public FollowTask(String type, String uname) {

			this.followType = type;
			this.followUname = uname;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Signals false before the request and true in onPostExecute, whatever the reply.
			activityCommunicator.passDataToActivity(false);
		}

		@Override
		protected String doInBackground(String... param) {
			String URL;

			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("to", followUname));

			if (followType.equals("follow")) {
				URL = Constants.LOGIN_PARSER.capabilities.follow_user;
				return HttpPostConnection.postRequest(URL, valuePairs);

			} else {
				URL = Constants.LOGIN_PARSER.capabilities.unfollow_user;
				return HttpPostConnection.postRequest(URL, valuePairs);

			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
		}
	}

	/**
	 * Same flow as SmileTask but using the comment smile endpoints; a null reply is returned as an
	 * empty string rather than null.
	 */
	private class commentSmileTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("object_id", param[1]));
			String URL;
			if (param[0].equals(Constants.SMILE_ADD)) {
				URL = Constants.LOGIN_PARSER.capabilities.comments_smile_add
						+ param[1];
				String response = HttpPostConnection.postRequest(URL,
						valuePairs);
				if (response == null) {
					return "";
				} else {
					try {

						JSONObject jsonObject = new JSONObject(response);

						if (jsonObject.getString("status").equals("error")) {
							return response;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (param[0].equals(Constants.SMILE_REMOVE)) {
				URL = Constants.LOGIN_PARSER.capabilities.comments_smile_remove
						+ param[1];
				String response = HttpPostConnection.postRequest(URL,
						valuePairs);
				if (response == null) {
					return "";
				} else {
					try {
						JSONObject jsonObject = new JSONObject(response);

						if (jsonObject.getString("status").equals("error")) {
							return response;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

		}
	}

	/**
	 * Loads one feed page off the main thread; isLoadMore picks append or replace and also whether
	 * the footer spinner shows.
	 */
	private class FeedTask extends
			AsyncTask<String, Void, ArrayList<MeuserAnswerParser.Matches>> {

		/**
		 * alertResponseCode carries the error text from the background thread to onPostExecute; it
		 * is reset to empty in onPreExecute.
		 */
		String alertResponseCode;
		boolean isLoadMore, isFirst;
		ArrayList<MeuserAnswerParser.Matches> tempArrayList;

		public FeedTask(boolean isFirst, boolean isLoadMore) {
			super();
			this.isLoadMore = isLoadMore;
			this.isFirst = isFirst;
		}

		/**
		 * Runs on the main thread; casts the host to MeUserActivity to show its refresh indicator.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((MeUserActivity) getActivity()).setRefreshing(true);
			if (isFirst) {
				PrintLog.debug("questionFrag", "first" + isFirst);
				activityCommunicator.passDataToActivity(false);
			} else {
				PrintLog.debug("questionFrag", "first" + isFirst);
				activityCommunicator.passDataToActivity(true);
			}

			if (!isLoadMore) {

				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);

			} else {

				listFooter.setVisibility(View.VISIBLE);
				progressbarBottom.setVisibility(View.VISIBLE);
			}

			alertResponseCode = "";
			tempArrayList = new ArrayList<MeuserAnswerParser.Matches>();

		}

		@Override
		protected ArrayList<MeuserAnswerParser.Matches> doInBackground(
				String... params) {
			// First page or refresh: errors return null, and a body with no status field falls
			// through the JSONException catch to the Gson parse.
			if (!isLoadMore) {

				String response = Get_HttpClient.getRequest(params[0]);
				// A null reply sets the generic message and reaches the final return null.
				if (response == null) {
					alertResponseCode = "An error occurred. Please try again later.";
				} else {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Error texts starting with "401" or containing "suspended" or "disabled"
						// all map to the account-disabled string, which onPostExecute then matches
						// exactly.
						if (jsonObject.getString("status").equals("error")) {
							if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error")
											.startsWith("401")) {
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
								return null;
							} else if (jsonObject.getString("status").equals(
									"error")
									&& jsonObject.getString("error").contains(
											"suspended")
									|| jsonObject.getString("error").contains(
											"disabled")) {
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
								return null;
							} else {
								// Other server errors keep the raw error text; onPostExecute acts
								// only on the account-disabled string, so this text only ends the
								// task.
								alertResponseCode = jsonObject
										.getString("error");
								return null;

							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Parsing runs even when the status check threw, so a body without "status"
					// can still yield matches.
					try {
						Gson gson = new Gson();
						MeuserAnswerParser meuserAnswerParser = gson.fromJson(
								response,
								MeuserAnswerParser.class);
						// loadMoreUrl changes only on a successful parse. A body that cannot be
						// mapped gives the generic error, and the list shown is kept.
						if (meuserAnswerParser != null) {
							tempArrayList.addAll(meuserAnswerParser.matches);
							loadMoreUrl = meuserAnswerParser.next;
						}
					} catch (Exception e) {
						alertResponseCode = "An error occurred. Please try again later.";
						return null;
					}
					return tempArrayList;
				}
			} else {

				// Load-more path with the same error handling as the refresh path.
				String response = Get_HttpClient.getRequest(params[0]);
				if (response == null) {
					alertResponseCode = "An error occurred. Please try again later.";
				} else {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.getString("status").equals("error")) {
							if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error")
											.startsWith("401")) {
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
								return null;
							} else if (jsonObject.getString("status").equals(
									"error")
									&& jsonObject.getString("error").contains(
											"suspended")
									|| jsonObject.getString("error").contains(
											"disabled")) {
								alertResponseCode = getResources().getString(
										R.string.account_disable_dialog);
								return null;
							} else {
								alertResponseCode = jsonObject
										.getString("error");
								return null;

							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Unlike the refresh path, a parse failure here is swallowed and the empty
					// tempArrayList is returned, so nothing is appended and the list stays.
					try {
						Gson gson = new Gson();
						MeuserAnswerParser meuserAnswerParser = gson.fromJson(
								response,
								MeuserAnswerParser.class);
						if (meuserAnswerParser != null) {
							tempArrayList.addAll(meuserAnswerParser.matches);
							loadMoreUrl = meuserAnswerParser.next;
						}
					} catch (Exception e) {
					}
					return tempArrayList;
				}
			}
			return null;
		}

		/**
		 * Clears the progress signals first, then applies the page, stores the whole list under
		 * "meAnswers" and refreshes the empty-state text.
		 */
		@Override
		protected void onPostExecute(ArrayList<MeuserAnswerParser.Matches> s) {
			super.onPostExecute(s);
			activityCommunicator.passDataToActivity(true);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);

			if (s != null) {
				if (!isLoadMore) {
					// Refresh replaces the cached rows; load more appends, so two appended pages
					// of 10 leave 30 rows after a 10-row first page.
					matchesList.clear();
					matchesList.addAll(s);
				} else {
					matchesList.addAll(s);
				}
				saveDataInFile.storeOnFile("meAnswers", Constants.ME_ANSWERS,
						matchesList);
				meuserAnswerArrayAdapter.notifyDataSetChanged();
				swypeLayout.setRefreshing(false);
				checkNofeedFound();
			} else {

				try {
					// A disabled account is logged out and sent back to the welcome screen
					if (!alertResponseCode.equalsIgnoreCase("")
							&& alertResponseCode.equalsIgnoreCase(getResources()
									.getString(R.string.account_disable_dialog))) {
						new UserPrefrence(getActivity())
								.setUserLoggedIn(false);
						new Handler().postDelayed(new Runnable() {
							@Override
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
				// The empty message is updated on failure too, so a failed first load with no
				// cache shows "not found".
				checkNofeedFound();
			}
			// The host may be gone by the time the task finishes, so the refresh indicator is
			// cleared only while it is attached.
			if (getActivity() != null) {
				((MeUserActivity) getActivity()).setRefreshing(false);
			}
		}
	}

	/**
	 * Posts the response id to the removal endpoint, then drops the row at the stored position on
	 * the main thread.
	 */
	private class RemoveAnswersTask extends AsyncTask<String, Void, String> {

		String response_id;
		int position;

		public RemoveAnswersTask(String response_id, int position) {

			this.response_id = response_id;
			this.position = position;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			activityCommunicator.passDataToActivity(false);

		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("id", response_id));
			return HttpPostConnection.postRequest(
					Constants.LOGIN_PARSER.capabilities.profile_remove_response,
					valuePairs);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			activityCommunicator.passDataToActivity(true);
			try {
				// The row is removed whatever the reply; if the list shrank meanwhile, the
				// out-of-range index is ignored.
				matchesList.remove(position);
				meuserAnswerArrayAdapter.notifyDataSetChanged();

			} catch (IndexOutOfBoundsException e) {
			}

		}
	}

	/**
	 * state is passed as isLoadMore; a running feed task is cancelled first so that two pages
	 * never land out of order.
	 */
	private void executeFeedTask(boolean isFirst, boolean state, String feedUrl) {
		if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
			feedTask.cancel(true);
		}
		feedTask = new FeedTask(isFirst, state);
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets the
		// feed load run beside the smile and follow tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, feedUrl);
		else
			feedTask.execute(feedUrl);

	}

	/**
	 * Asks the server whether matchesData's response accepts comments; if so it opens the comment
	 * screen, and otherwise it shows the server reason.
	 */
	protected void IsDisabled(final Intent intent) {

		SpringmeRestClient.get(getActivity(),
				Constants.LOGIN_PARSER.capabilities.comments
						+ matchesData.item.response.id, new RequestParams(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						activityCommunicator.passDataToActivity(true);
						String response = null;

						if (responseBody != null) {

							try {
								response = new String(responseBody, "utf-8");
								PrintLog.debug("Response", response);
								Gson gson = new Gson();
								DisableCommentsParser disableCommentsParser = new DisableCommentsParser();
								disableCommentsParser = gson.fromJson(response,
										DisableCommentsParser.class);

								// The result of the opened screen returns under
								// REQUEST_CODE_ADD_COMMENT, where the local comment count goes up.
								if (disableCommentsParser.thread_status.canComment) {
									startActivityForResult(intent,
											Constants.REQUEST_CODE_ADD_COMMENT);
								} else {

									String errormessage = disableCommentsParser.thread_status.commentReason;
									// The message is the author's username, a space, and the
									// reason without its first four characters; a shorter reason
									// throws, and the catch below only logs it.
									String finalMessage = matchesData.item.response.user.username
											+ " "
											+ errormessage.substring(4,
													errormessage.length());
									showDialogDisable("disableComments",
											finalMessage);

								}

							} catch (Exception e) {
								PrintLog.debug("ex", "" + e);
							}
						}

					}

					// On failure the progress signal is restored and the body is decoded but not
					// shown to the user.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						activityCommunicator.passDataToActivity(true);
						String response = "";

						if (responseBody != null) {

							try {
								response = new String(responseBody, "utf-8");

							} catch (Exception e) {
								PrintLog.debug("ex", "" + e);
							}
						}
					}

				});

	}

	/**
	 * Sets the shared header to "Spring.Me", fills the body only for the "disableComments" kind,
	 * and closes the dialog after 5000 ms.
	 */
	private void showDialogDisable(String why, String message) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		txtthanksDialogHeader.setText("Spring.Me");
		if (why.equalsIgnoreCase("disableComments")) {
			txtDialogContent.setText(message);

		}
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
	 * Starts the next page when the last visible row is within two rows of the end, counting
	 * header and footer rows.
	 */
	private void onListScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: totalItemCount 23, firstVisibleItem 15, visibleItemCount 6 gives 21, and 23 - 2
		// = 21 ≤ 21, so loading starts.
		if (totalItemCount - 2 <= firstVisibleItem
				+ visibleItemCount) {
			// Each scroll event near the end reaches here; the flag allows one attempt until the
			// user scrolls away from the end.
			if (loadMoreProcessing)
				return;
			loadMoreProcessing = true;
			// With no rows yet, nothing loads, but the flag stays set until the user scrolls away.
			if (matchesList.size() > 0) {
				if (!new NetworkUtil().isInternetConnected(getActivity())) {

					listHeaderTxt.setVisibility(View.VISIBLE);
					listHeader.setVisibility(View.VISIBLE);
					listFooter.setVisibility(View.GONE);
					progressbarBottom.setVisibility(View.GONE);
					activityCommunicator.passDataToActivity(true);
				} else {
					if (new NetworkUtil().isInternetConnected(getActivity())) {
						listHeaderTxt.setVisibility(View.GONE);
						listHeader.setVisibility(View.GONE);
						listFooter.setVisibility(View.GONE);
						progressbarBottom.setVisibility(View.GONE);
					}
					// The server's next value may be null, empty or the text "null"; all three
					// mean there are no more pages.
					if (loadMoreUrl != null && !loadMoreUrl.equals("")
							&& !loadMoreUrl.equals("null")) {
						executeFeedTask(false, true, loadMoreUrl);
					} else {
						progressbarBottom.setVisibility(View.GONE);
						listFooter.setVisibility(View.GONE);
					}
				}
			}
		} else {
			// Clearing the flag away from the end lets the next approach to the bottom load again.
			loadMoreProcessing = false;
		}
	}

	/**
	 * Called from outside this class, for example by the adapter; offline only shows a toast.
	 */
	public void follow(String followType, String uname) {
		NetworkUtil networkUtil = new NetworkUtil();
		if (!networkUtil.isInternetConnected(getActivity())) {
			new AlertUtils().showNetworkToast(getActivity());
		} else {
			new FollowTask(followType, uname).execute();
		}

	}

	/**
	 * Brings the bottom bar and header back into view; it does nothing before init creates
	 * mListener.
	 */
	public void resetTranslateAnimation() {
		if (mListener != null) {
			mListener.show();
		}
	}
}
