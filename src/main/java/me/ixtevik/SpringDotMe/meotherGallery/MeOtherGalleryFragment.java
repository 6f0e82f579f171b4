/*
 * Shows another user's photo gallery as a paged list that can be refreshed and scrolled, and lets
 * the viewer smile, report or comment on items. The first page URL is built from a capability URL
 * plus the static user name, so setUserName must run before the view is created. FeedTask fetches
 * a page on a worker thread and either replaces or appends to matchesList, the list shared with
 * the adapter, and it stores the "next" link in loadMoreUrl for the scroll handler to follow. The
 * rating and comment listeners store the tapped item in matchdata before starting another screen,
 * and onActivityResult later changes that same item and shows a thanks dialog that closes itself
 * after five seconds.
 */
package me.ixtevik.SpringDotMe.meotherGallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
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
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedgallery.GallaryCommentListener;
import me.ixtevik.SpringDotMe.feedgallery.GalleryParser;
import me.ixtevik.SpringDotMe.feedgallery.GalleryParser.Matches;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own pull-to-refresh listener. matchesList is the same instance the adapter
 * was given, so each change to it must be followed by notifyDataSetChanged before the list shows
 * it.
 */
@SuppressLint("NewApi")
public class MeOtherGalleryFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Only postDialog is shown by the methods here. Both dialogs inflate the same thanks layout.
	 */
	private Dialog postDialog, postDialog_wo_share;
	private ActivityCommunicator activityCommunicator;
	/**
	 * This field is static, so every instance shares the last value passed to setUserName. It is
	 * read when the first page URL is built in setupDefaults and when the ask-question intent is
	 * created.
	 */
	private static String userName;
	private ListView listview;
	private TextView txtNofeedfound, listHeaderTxt, ivBtmleft,
			ivGroupQuestion, ivBtmright, ivAddPhoto;
	private TextView  txtHeaderContent,
			txtDialogContent, txtDialogContent_wo_share;
	private SwipeRefreshLayout swypeLayout;
	private RelativeLayout layoutBtm;
	/**
	 * url always points to the first page. loadMoreUrl holds the "next" link from the last parsed
	 * page and is replaced each time a page is parsed.
	 */
	private String url, loadMoreUrl;
	private ProgressBar progressbarBottom;
	/**
	 * Latch that allows one load-more per arrival at the end of the list. onListScroll clears it
	 * once the user scrolls away from the end.
	 */
	private boolean loadMoreProcessing;
	private FeedTask feedTask;
	private ArrayList<Matches> matchesList;
	private View listHeader, listFooter;
	private UserPrefrence userPreference;
	private int translateHeaderHeight = 0;
	private MeOtherGalleryArrayAdapter otherGalleryArrayAdapter;
	private TranslateAnimationListener mListener;
	private View translateHeaderView;
	/**
	 * The item passed to the most recent rating or comment callback, or null until one fires.
	 * onActivityResult, showPostDialog and updateListItem all change or read this item.
	 */
	private Matches matchdata;
	/**
	 * Bound to the main looper so the dismiss runnables run on the UI thread; onDestroy clears
	 * them.
	 */
	private final Handler dismissHandler = new Handler(Looper.getMainLooper());

	/**
	 * The three checks are separate ifs, not else-ifs, so a result that matches more than one of
	 * them runs each matching block. The first block tests only the result code and ignores which
	 * request it answers.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Constants.RESPONSE_CONTENT_RATING) {
			if (data.getExtras().getString("report_type")
					.equals("profile_block")) {
				showThanksDialog(data.getExtras().getString("report_type"),
						data.getExtras().getString("user_name"));
			} else {
				showThanksDialog(data.getExtras().getString("report_type"),
						data.getExtras().getString("user_name"));
			}

		}

		// Report result from a screen started by this fragment. A profile block only shows the
		// dialog. Any other type first updates or removes the reported item through
		// updateListItem.
		if (requestCode == Constants.CONTENT_REPORTING
				&& resultCode == Activity.RESULT_OK) {
			Log.d("tag", "change data");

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

		// A posted comment is counted locally instead of reloading the page. For example, an item
		// showing 3 comments shows 4 after the adapter refreshes.
		if (requestCode == Constants.POSTCOMMENTGALLERY
				&& resultCode == Activity.RESULT_OK) {

			data.getIntExtra("position", 0);
			matchdata.item.setCommentCount(matchdata.item.commentCount + 1);
			showPostDialog(getResources().getString(R.string.post_response));
			otherGalleryArrayAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityCommunicator, or this cast throws a
		// ClassCastException when the fragment attaches.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the bottom bar again each time the screen comes back.
		resetTranslateAnimation();
	}

	@Override
	public void onDestroy() {
		// Removes the pending auto-dismiss runnables so that none of them run after the fragment
		// is destroyed.
		dismissHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters. init creates the views, dialogs and adapter; setupDefaults needs them
		// and may start the first load; setupEvents then adds the click handler.
		View view = inflater.inflate(R.layout.fragment_meuser_questions, null);
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swypeLayout);

		// The list must exist before the adapter is built, because the adapter is given this same
		// instance.
		matchesList = new ArrayList<Matches>();

		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
		ivGroupQuestion = (TextView) view.findViewById(R.id.ivGroupQuestion);
		ivBtmright = (TextView) view.findViewById(R.id.ivBtmright);
		ivAddPhoto = (TextView) view.findViewById(R.id.ivAddPhoto);

		otherGalleryArrayAdapter = new MeOtherGalleryArrayAdapter(getActivity(),
				matchesList, smileListener, contentRatingListener, gallaryCommentListener);

		postDialog = new Dialog(getActivity());
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanksdialog2);
		txtHeaderContent = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogHeader);
		txtDialogContent = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogContent);

		userPreference = new UserPrefrence(getActivity());

		postDialog_wo_share = new Dialog(getActivity());
		postDialog_wo_share.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog_wo_share.setContentView(R.layout.thanksdialog2);
		txtDialogContent_wo_share = (TextView) postDialog
				.findViewById(R.id.txt_thanksDialogContent);
		StringUtils.setDim(postDialog_wo_share);

		/**
		 * Translate Header view
		 */

		translateHeaderView = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.translate_top_layout, null, false);
		// Spacer at the top of the list. Its height is the header constant minus 14dp in pixels.
		// If the constant were 200 px on a screen where 14dp is 28 px, the spacer would be 172 px
		// tall.
		View translateView = translateHeaderView
				.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
		translateView.getLayoutParams().height = translateHeaderHeight
				- DimensionUtils.getPixelFromDp(getActivity(), 14);
		// The spacer is added before the text header, so they take list positions 0 and 1 and data
		// rows start at position 2.
		listview.addHeaderView(translateHeaderView);

		/**
		 * List Header view
		 */

		listHeader = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader
				.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

		listFooter = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter
				.findViewById(R.id.progressbarBottom);
		// The footer holds the bottom progress bar that FeedTask shows only while it appends a
		// page.
		listview.addFooterView(listFooter);

		// Wraps the list scrolling. Scroll events are passed on to onListScroll, and show, hide
		// and translate calls go to the host, which must be a MeOtherActivity for these casts to
		// work.
		mListener = new TranslateAnimationListener(layoutBtm,
				new TranslateAnimationListener.OnScrollListener() {
					@Override
					public void onShow(boolean isShow) {
						((MeOtherActivity) getActivity()).show();
					}

					@Override
					public void onScroll(AbsListView listView,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						onListScroll(listView, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}

					@Override
					public void onHide(boolean isHide) {
						((MeOtherActivity) getActivity()).hide();
					}

					@Override
					public void onTranslateY(int translationY) {
						((MeOtherActivity) getActivity())
								.translateY(translationY);
					}

				});
		// The listener needs the header height so it can tell how far the bar should move.
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();
	}

	private void setupDefaults() {
		txtNofeedfound.setText("Results not found");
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
		StringUtils.setDim(postDialog);

		// The scroll listener is set before the adapter, so paging is wired up before any rows
		// appear.
		listview.setOnScrollListener(mListener);
		listview.setAdapter(otherGalleryArrayAdapter);

		ivBtmleft.setText(getResources().getString(
				R.string.ask_direct_question));

		// Built by string concatenation, so a user name that was never set adds the text "null" to
		// the URL.
		url = Constants.LOGIN_PARSER.capabilities.photo_stream_profile
				+ userName;
		// When offline, the text header is shown and nothing is fetched.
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

			// For a protected account that the viewer does not follow, a message replaces the
			// gallery and no request is made. Both flags are strings compared without regard to
			// case.
			if (Constants.ISPROTECTED.equalsIgnoreCase("true")
					&& Constants.ISFOLLOWING.equalsIgnoreCase("false")) {

				PrintLog.debug("other", "protected");
				activityCommunicator.passDataToActivity(true);
				txtNofeedfound.setVisibility(View.VISIBLE);
				txtNofeedfound.setTextColor(Color.WHITE);
				txtNofeedfound.setTextSize(14);
				txtNofeedfound.setGravity(Gravity.CENTER);
				txtNofeedfound.setText(getResources()
						.getString(R.string.protected_account_txt, userName, userName));

			} else {

				PrintLog.debug("other", "Not protected");
				// isFirst set to true makes FeedTask send false to passDataToActivity before it
				// starts loading.
				executeFeedTask(true, false, url);
			}
		}
	}

	private void setupEvents() {
		ivBtmleft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(),
						"", "Other-Gallery-askQn clickaction",
						"Other-Gallery-askQn");
				Intent iAskQuestion = new Intent(getActivity(),
						PostOthersQuestionActivity.class);
				iAskQuestion.putExtra("username", userName);
				// Started through the activity, so the result goes to the activity's
				// onActivityResult, not this fragment's.
				getActivity().startActivityForResult(iAskQuestion,
						Constants.POST_ASKME_QUESTION);
			}
		});
	}

	public void setUserName(String txtuserName) {
		userName = txtuserName;
	}

	/**
	 * Shows the "not found" text only when the list holds no items, whether the load succeeded or
	 * failed.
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
		// The swipe spinner stops at once; FeedTask shows progress through the host's
		// setRefreshing instead.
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
			// Reloads the first page as a non-load-more task, so a successful result replaces the
			// whole list.
			executeFeedTask(false, false, url);
		}
	}

	/**
	 * Picks the header and body text by report type. Any other type keeps whatever text the dialog
	 * last showed. A block on the anonymous name uses its own message, and the dialog closes
	 * itself 5000 ms after it is shown.
	 */
	private void showThanksDialog(String type, String userID) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		if (type.equalsIgnoreCase("content_reporting")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.report_dialog_body));
		} else if (type.equalsIgnoreCase("report_offensive")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			txtDialogContent.setText(getResources().getString(
					R.string.offensive_dialog_body));
		} else if (type.equalsIgnoreCase("profile_block")) {
			txtHeaderContent.setText(getResources().getString(
					R.string.report_dialog_header));
			if (!userID.equalsIgnoreCase(getResources().getString(
					R.string.anonymous))) {
				txtDialogContent.setText(getResources().getString(
						R.string.prflblock_dialog_body, userID));
			} else {
				txtDialogContent.setText(getResources().getString(
						R.string.anonymousblock_dialog_body, userID));
			}
		}
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();
		dismissHandler.postDelayed(new Runnable() {
			public void run() {
				postDialog.dismiss();
			}
		}, 5000);
	}

	/**
	 * Reads the commenter's name from matchdata, so a comment callback must have set it first.
	 */
	private void showPostDialog(String type) {
		postDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		if (type.equalsIgnoreCase(getResources().getString(
				R.string.post_response))) {
			txtDialogContent.setText(getResources().getString(
					R.string.thanks_dialog_body_post_comment,
					matchdata.item.user.username));
		}
		postDialog.setCancelable(true);
		postDialog.setCanceledOnTouchOutside(true);
		postDialog.show();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				postDialog.dismiss();
			}
		}, 5000);
	}

	/**
	 * When offline, only a toast is shown. Otherwise SmileTask sends the request, and nothing in
	 * the list changes here.
	 */
	SmileListener smileListener = new SmileListener() {

		@Override
		public void smileClicked(String mode, String id) {
			if (!new NetworkUtil().isInternetConnected(getActivity())) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new SmileTask().execute(mode, id);
			}
		}
	};

	/**
	 * Started from the fragment, so the result comes back to this fragment's onActivityResult with
	 * the CONTENT_REPORTING code.
	 */
	ContentRatingListener contentRatingListener = new ContentRatingListener() {

		@Override
		public void ratingClicked(Intent i, Matches matchesdata) {
			matchdata = matchesdata;
			startActivityForResult(i, Constants.CONTENT_REPORTING);
		}
	};
	
	private GallaryCommentListener gallaryCommentListener = new GallaryCommentListener() {
		
		// isRespond picks the request code, which decides which onActivityResult block handles the
		// result.
		@Override
		public void CommentClicked(Intent i, Matches matchesdata, boolean isRespond) {
			matchdata = matchesdata;
			if (isRespond)
				startActivityForResult(i, Constants.POSTCOMMENTGALLERY);
			else
				startActivityForResult(i, Constants.CONTENT_REPORTING);
		}
	};

	/**
	 * pos is an index into matchesList and must parse as an integer, or Integer.valueOf throws.
	 * "black" removes the item at that index. Any other group sets the rating on matchdata and
	 * removes the item only when the user's own group is "green". For example, pos "3" and
	 * "yellow" with a "green" user sets the rating and then removes index 3.
	 */
	public void updateListItem(String pos, String contentRatingGroup) {
		int position = Integer.valueOf(pos);
		if (!contentRatingGroup.equalsIgnoreCase("black")) {
			matchdata.item.rating = contentRatingGroup;
		}
		if (contentRatingGroup.equalsIgnoreCase("black")) {
			matchesList.remove(position);
		}
		else if (UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
			PrintLog.debug("rate", "userPreference.getContentGroup() position" + position);
			matchesList.remove(position);
		}
		otherGalleryArrayAdapter.notifyDataSetChanged();
	}

	/**
	 * params[0] is the mode and params[1] is the object id, which is sent both at the end of the
	 * URL and as the object_id form field. The task returns the response only when its status is
	 * "error".
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("object_id", params[1]));
			if (params[0].equals(Constants.SMILE_ADD)) {
				response = HttpPostConnection
						.postRequest(
								Constants.LOGIN_PARSER.capabilities.question_smile_add
										+ params[1], valuePairs);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					if (status.equals("error")) {
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.question_smile_remove
								+ params[1], valuePairs);
				Log.d("tag", "Smile response:---" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					Log.d("aa", "doInBackground error");
					String status = jsonObject.getString("status");
					if (status.equals("error")) {
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * isFirst decides the flag sent to passDataToActivity before loading. isLoadMore decides
	 * whether the footer spinner shows and whether results replace or append. A null result means
	 * failure, and alertResponse then holds the text for the toast.
	 */
	private class FeedTask extends
			AsyncTask<String, Void, ArrayList<Matches>> {

		ArrayList<GalleryParser.Matches> tempArrayList;
		String alertResponse;
		boolean isLoadMore, isFirst;

		public FeedTask(boolean isFirst, boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
			this.isFirst = isFirst;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((MeOtherActivity) getActivity()).setRefreshing(true);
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
			// Reset on every run, since each task instance carries its own message and buffer.
			alertResponse = "";
			tempArrayList = new ArrayList<GalleryParser.Matches>();
		}

		@Override
		protected ArrayList<Matches> doInBackground(String... params) {
			ArrayList<Matches> result = null;
			// First-page path. A null response, an error status, or a Gson failure each leave the
			// result null. An error whose text mentions suspended or disabled passes the server's
			// own text on to the toast.
			if (!isLoadMore) {
				String response = Get_HttpClient.getRequest(params[0]);
				String status;
				Log.d("tag", "Me user Gallery response:--" + response);
				if (response == null) {
					alertResponse = "An error occurred. Please try again later.";
					return result;
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					status = jsonObject.getString("status");
					if (status.equals("error")
							&& jsonObject.getString("error").contains(
									"suspended")
							|| jsonObject.getString("error").contains(
									"disabled")) {
						alertResponse = jsonObject.getString("error");
						return result;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Any other error status is reported with the generic message.
				try {
					JSONObject json = new JSONObject(response);
					if (json.getString("status").equals("error")) {
						alertResponse = "An error occurred. Please try again later.";
						return result;

					}
				} catch (Exception e) {

					e.printStackTrace();
				}

				if (response == null) {
					alertResponse = "An error occurred. Please try again later.";
				} else {
					GalleryParser meOtherGalleryParser;
					// A Gson failure returns null with an error message, so the items already
					// shown are kept.
					try {
						Gson gson = new Gson();
						meOtherGalleryParser = gson.fromJson(response,
								GalleryParser.class);
						if (meOtherGalleryParser != null) {
							if (meOtherGalleryParser.matches != null)
								tempArrayList.addAll(meOtherGalleryParser.matches);
							// Written on the worker thread and read later by onListScroll on the
							// UI thread to fetch the next page.
							loadMoreUrl = meOtherGalleryParser.next;
						}
					} catch (Exception e) {
						alertResponse = "An error occurred. Please try again later.";
						return result;
					}
					// A page with no matches still gives an empty, non-null result, so
					// onPostExecute clears the list.
					result = tempArrayList;
				}

			} else {
				// Load-more path. When "total-matches" is "0", parsing is skipped and an empty
				// list is returned. Exceptions here are swallowed, so whatever was collected is
				// still appended.
				String response = Get_HttpClient.getRequest(params[0]);
				if (response == null) {
					alertResponse = "An error occurred. Please try again later.";
				} else {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String status = jsonObject.getString("status");
						if (status.equals("error")) {
							alertResponse = "An error occurred. Please try again later.";
							return result;
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

					try {
						JSONObject jsonFeedCount = new JSONObject(response);
						if (!jsonFeedCount.getString("total-matches").equals(
								"0")) {
							GalleryParser meOtherGalleryParser;
							Gson gson = new Gson();
							meOtherGalleryParser = gson.fromJson(response,
									GalleryParser.class);
							if (meOtherGalleryParser != null)
								tempArrayList.addAll(meOtherGalleryParser.matches);
							loadMoreUrl = meOtherGalleryParser.next;
						}
					} catch (Exception e) {
					}
					result = tempArrayList;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<Matches> result) {
			super.onPostExecute(result);

			activityCommunicator.passDataToActivity(true);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			// A successful first page or refresh replaces the list, while load-more appends, so
			// rows added earlier keep their order.
			if (result != null) {
				if (!isLoadMore) {

					matchesList.clear();
					matchesList.addAll(result);
					
				} else {
					
					matchesList.addAll(result);
				}

				otherGalleryArrayAdapter.notifyDataSetChanged();
				checkNofeedFound();
				swypeLayout.setRefreshing(false);
			} else {
				// The toast is wrapped in try because the fragment may already be detached when
				// the task ends.
				if (alertResponse != null) {
					try {
						Toast.makeText(getActivity(), "" + alertResponse,
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
					}
				}
				checkNofeedFound();
			}

			// Checks for null because the activity may be gone by the time the task finishes.
			if (getActivity() != null)
				((MeOtherActivity) getActivity()).setRefreshing(false);
		}

	}

	/**
	 * Cancels a running task first. A cancelled AsyncTask gets onCancelled instead of
	 * onPostExecute, so only the newest request changes the list. On HONEYCOMB and later the pool
	 * executor lets tasks run in parallel instead of the default serial queue.
	 */
	private void executeFeedTask(boolean isFirst, boolean state, String url) {
		if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
			feedTask.cancel(true);
		}
		feedTask = new FeedTask(isFirst, state);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		else
			feedTask.execute(url);
	}

	private void onListScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row is within two of the end. totalItemCount includes both
		// headers and the footer. With 23 rows in total, first 15 and visible 6, 23 - 2 = 21 ≤ 21,
		// so loading starts.
		if (totalItemCount - 2 <= firstVisibleItem + visibleItemCount) {
			if (!loadMoreProcessing) {
				loadMoreProcessing = true;
				// Paging waits until some items are loaded, so a short first page does not start a
				// second request alongside the first.
				if (matchesList.size() > 0) {
					if (!new NetworkUtil().isInternetConnected(getActivity())) {
						listHeaderTxt.setVisibility(View.VISIBLE);
						listHeader.setVisibility(View.VISIBLE);
						listFooter.setVisibility(View.GONE);
						progressbarBottom.setVisibility(View.GONE);
						activityCommunicator.passDataToActivity(true);
					} else {

						if (new NetworkUtil()
								.isInternetConnected(getActivity())) {
							listHeaderTxt.setVisibility(View.GONE);
							listHeader.setVisibility(View.GONE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						}

						// The next link may be null, empty, or the literal text "null"; in each of
						// these cases there is no further page.
						if (loadMoreUrl != null && !loadMoreUrl.equals("")
								&& !loadMoreUrl.equals("null")) {
							executeFeedTask(false, true, loadMoreUrl);
						} else {
							progressbarBottom.setVisibility(View.GONE);
							listFooter.setVisibility(View.GONE);
						}
					}
				}
			}
		} else {
			// Clears the latch so the next arrival at the end can load again.
			loadMoreProcessing = false;
		}
	}

	/**
	 * For show, Translate Animation reset
	 */
	public void resetTranslateAnimation() {
		// mListener is set in init, so calls made before the view is created do nothing.
		if (mListener != null)
			mListener.show();
	}
}
