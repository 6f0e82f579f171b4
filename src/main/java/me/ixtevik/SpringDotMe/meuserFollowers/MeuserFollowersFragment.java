/*
 * Shows the signed-in user's followers in a swipe-to-refresh ListView and lets the user follow,
 * smile at, or pick followers for a group question. onCreateView calls init, setupDefaults and
 * setupEvents in that order. setupDefaults shows the list cached in a file, then starts a FeedTask
 * for the first page. Each FeedTask fills or extends matchesList, writes the whole list back to
 * the file, and keeps the server's next-page link in loadMoreUrl, which onListScroll uses to load
 * more. The people picked for a group question live in the shared Constants.peopleList and
 * removedpeopleList, and setData syncs the rows with them afterwards.
 */
package me.ixtevik.SpringDotMe.meuserFollowers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedpeople.AddPeopleListener;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.meuserFollowers.MeuserFollowersParser.Matches;
import me.ixtevik.SpringDotMe.postgroupquestion.PostGroupQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>MeuserFollowersFragment.java</h1><BR>
 * MeuserFollowersFragment class is used to show those people who are following me
 * Swipe refresh is also performed in this class
 */

@SuppressLint("NewApi")
public class MeuserFollowersFragment extends Fragment implements
		OnRefreshListener {

	private ListView listview;
	/**
	 * url is the first-page endpoint, built once in setupDefaults. loadMoreUrl holds the "next"
	 * link from the latest page that parsed, and onListScroll reads it to fetch the next page.
	 */
	private String url, loadMoreUrl;
	private SwipeRefreshLayout swypeLayout;
	/**
	 * The most recent FeedTask. executeFeedTask cancels it if it is still running before it starts
	 * a new one.
	 */
	private FeedTask feedTask;
	private TextView txtNofeedfound;

	private MeuserFollowersParser.Matches matchesData;
	/**
	 * Backing list of the adapter. It is only changed in place, never replaced, because the
	 * adapter was built with this instance.
	 */
	private ArrayList<Matches> matchesList;
	private MeuserFollowersArrayAdapter followersArrayAdapter;
	/**
	 * listHeader carries the offline message. listFooter carries the progress bar shown while a
	 * further page loads.
	 */
	private View listHeader, listFooter;
	private TextView listHeaderTxt;
	/**
	 * Latch for paging: it is set when scrolling first enters the end zone and cleared when
	 * scrolling leaves it, so each approach to the end starts at most one load-more request.
	 */
	private boolean loadMoreProcessing;
	private TranslateAnimationListener mListener;
	private RelativeLayout layoutBtm, dialogLayout, topdialogLayout,
			btmdialogLayout;
	private TextView ivBtmleft, ivGroupQuestion, ivBtmright, ivAddPhoto;

	private ProgressBar progressbarBottom;
	private SaveDataInFile saveDataInFile;
	private ActivityCommunicator activityCommunicator;
	private TextView txttopDialog, txtbtmDialog;
	private Button btnTopDialogOk, btnBtmDialogOk;
	private UserPrefrence userPreference;
	/**
	 * Record which first-run hint has had its OK pressed. The overlay is removed only after both
	 * are pressed, or after a tap on the overlay itself.
	 */
	private boolean topDialogOk, btmDialogOk;
	/**
	 * Size of Constants.peopleList when the group question screen was opened. setData compares
	 * against it to decide whether any rows need updating.
	 */
	int tempPeopleSize = 0;

	private View translateHeaderView;
	/**
	 * Height of the spacer header that keeps the first rows clear of the activity's translating
	 * header. It is set from Constants.ME_TRANSLATE_HEADER_HEIGHT in init.
	 */
	private int translateHeaderHeight = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.fragment_meuser_questions,
				null);
		// init must come first: setupDefaults uses the views, adapter and scroll listener it
		// creates, and it may already start a network fetch.
		init(rootview);
		setupDefaults();
		setupEvents();
		return rootview;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings the translated bars back into view when the fragment returns to the screen.
		resetTranslateAnimation();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityCommunicator, or this cast throws at attach
		// time. Other code also casts the host to MeUserActivity.
		activityCommunicator = (ActivityCommunicator) getActivity();// Getting
																	// the
																	// instance
																	// of
																	// activity
	}

	private void init(View rootview) {
		listview = (ListView) rootview.findViewById(R.id.listview);
		txtNofeedfound = (TextView) rootview.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) rootview
				.findViewById(R.id.swypeLayout);
		matchesList = new ArrayList<>();
		// The adapter gets this fragment plus the three callback fields declared further down.
		// Those fields are initialised before this runs, because field initialisers run at
		// construction, before onCreateView.
		followersArrayAdapter = new MeuserFollowersArrayAdapter(getActivity(),
				matchesList, this, addMeListener, smileListener,
				addPeopleListener);

		layoutBtm = (RelativeLayout) rootview.findViewById(R.id.layoutBtm);
		ivBtmleft = (TextView) rootview.findViewById(R.id.ivBtmleft);
		ivGroupQuestion = (TextView) rootview
				.findViewById(R.id.ivGroupQuestion);
		ivBtmright = (TextView) rootview.findViewById(R.id.ivBtmright);
		ivAddPhoto = (TextView) rootview.findViewById(R.id.ivAddPhoto);
		saveDataInFile = new SaveDataInFile();
		userPreference = new UserPrefrence(getActivity());
		dialogLayout = (RelativeLayout) rootview.findViewById(R.id.dialogLayout);
		topdialogLayout = (RelativeLayout) rootview
				.findViewById(R.id.topdialogLayout);
		btmdialogLayout = (RelativeLayout) rootview
				.findViewById(R.id.btmdialogLayout);
		btnTopDialogOk = (Button) rootview.findViewById(R.id.btntopOk);
		btnBtmDialogOk = (Button) rootview.findViewById(R.id.btnbtmOk);
		txttopDialog = (TextView) rootview.findViewById(R.id.txttopDialog);
		txtbtmDialog = (TextView) rootview.findViewById(R.id.txtbtmDialog);

		//// add translate header view in listview ///////////

		translateHeaderView = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.translate_top_layout, null, false);
		View translateView = translateHeaderView
				.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
		// The spacer is the header height minus 14dp converted to pixels. For example, a 100 px
		// header at 2x density gives 100 - 28 = 72 px.
		translateView.getLayoutParams().height = (translateHeaderHeight - DimensionUtils
				.getPixelFromDp(getActivity(), 14));
		// The spacer is added before the offline header, so it stays at the very top. Both headers
		// and the footer count in the ListView's item totals that onListScroll uses.
		listview.addHeaderView(translateHeaderView);

		// Top padding pushes the hint overlay below the translating header.
		dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);

		listHeader = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

		listFooter = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter
				.findViewById(R.id.progressbarBottom);
		listview.addFooterView(listFooter);
		// The scroll listener slides layoutBtm and forwards show, hide and translateY to
		// MeUserActivity. It also passes raw scroll events to onListScroll, which drives paging.
		mListener = new TranslateAnimationListener(layoutBtm,
				new TranslateAnimationListener.OnScrollListener() {

					@Override
					public void onShow(boolean anim) {
						((MeUserActivity) getActivity()).show();
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						onListScroll(view, firstVisibleItem, visibleItemCount,
								totalItemCount);
					}

					@Override
					public void onHide(boolean anim) {
						((MeUserActivity) getActivity()).hide();
					}

					@Override
					public void onTranslateY(int translationY) {
						((MeUserActivity) getActivity())
								.translateY(translationY);
					}
				});
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();
	}

	/**
	 * setupDefaults() configuring default settings while screen loads like
	 * adapter setting, default header text setting, etc
	 */

	private void setupDefaults() {
		// The offline header stays hidden unless a connectivity check fails.
		listHeader.setVisibility(View.GONE);
		txtNofeedfound.setText(getResources().getString(
				R.string.follower_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
				R.color.swype_3, R.color.swype_4);
		ivBtmleft.setVisibility(View.GONE);
		ivGroupQuestion.setVisibility(View.VISIBLE);
		ivBtmright.setVisibility(View.GONE);
		ivAddPhoto.setVisibility(View.GONE);

		ivAddPhoto.setOnClickListener(null);
		ivBtmleft.setOnClickListener(null);
		// The shared group-question selection is emptied on entry, so the size check that follows
		// always passes and the button gets the plain label.
		Constants.peopleList.clear();
		if (Constants.peopleList.size() == 0) {
			ivGroupQuestion.setText(getResources().getString(
					R.string.ask_a_group_question));
		}

		// The followers endpoint prefix from the login capabilities plus the username. For
		// example, prefix P and username "u1" give "Pu1".
		url = Constants.LOGIN_PARSER.capabilities.get_user_followers
				+ Constants.LOGIN_PARSER.user_info.username;

		listview.setOnScrollListener(mListener);
		listview.setAdapter(followersArrayAdapter);

		// ************check application is run firsttime or not******//
		if (userPreference.getMeuserFollowerFirstTime()) {
			topdialogLayout.setBackgroundResource(R.drawable.topright);
			txttopDialog.setText(getResources().getString(
					R.string.followers_here));
			txtbtmDialog.setText(getResources().getString(
					R.string.meuser_following_btm_hint));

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

		// display the cached followers from file if present
		try {
			// The cached list from the last successful fetch is shown before any network call, so
			// something appears at once. Any exception while reading or casting the file is
			// swallowed, and the list then stays empty until the fetch finishes.
			if ((ArrayList<
					MeuserFollowersParser.Matches>) saveDataInFile
					.readFromFile("meFollowers", Constants.ME_FOLLOWERS) != null
					&& !((ArrayList<
							Matches>) saveDataInFile
							.readFromFile("meFollowers",
									Constants.ME_FOLLOWERS)).equals("")) {

				try {
					matchesList.addAll((ArrayList<
							Matches>) saveDataInFile
							.readFromFile("meFollowers",
									Constants.ME_FOLLOWERS));
					followersArrayAdapter.notifyDataSetChanged();
					PrintLog.debug("meuser",
							"Following Qus size from Db:--"
									+ matchesList.size());
				} catch (Exception e) {
					Log.d("meuser", "exception-----" + e);
				}
			} else {
				PrintLog.debug("meuser", "Db Following Questions null");
			}
		} catch (Exception e) {

		}

		// When offline, no fetch starts. The cached rows stay, the offline header is shown, and
		// the activity is told true.
		if (!(new NetworkUtil().isInternetConnected(getActivity()))) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);

		} else {
			if ((new NetworkUtil().isInternetConnected(getActivity()))) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			// isFirst is true here, so FeedTask.onPreExecute tells the activity false, unlike on
			// refresh and paging.
			executeFeedTask(true, false, url);
		}
	}

	/**
	 * setupEvents() setting listeners(click, scroll, etc) are performed.
	 */

	private void setupEvents() {
		// A tap anywhere on the overlay dismisses all hints at once and stores that the first run
		// is over.
		dialogLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userPreference.setMeuserFollowerFirstTime(false);
				dialogLayout.setVisibility(View.GONE);
				listview.setEnabled(true);

			}
		});

		// Each OK hides its own hint; the list stays disabled until the other hint is also
		// accepted. For example, pressing top OK first leaves the bottom hint showing. Pressing
		// bottom OK then sees topDialogOk true and removes the overlay.
		btnTopDialogOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				topDialogOk = true;
				topdialogLayout.setVisibility(View.GONE);
				userPreference.setMeuserFollowerFirstTime(false);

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
		btnBtmDialogOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btmDialogOk = true;
				btmdialogLayout.setVisibility(View.GONE);
				userPreference.setMeuserFollowerFirstTime(false);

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

		//// open the group question screen
		ivGroupQuestion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "",
						"Me-Follower-askGroupQn clickaction",
						"Me-Following-askGroupQn");
				// Saves the current selection size and clears the removal list, so setData
				// afterwards acts only on changes made during this visit.
				tempPeopleSize = Constants.peopleList.size();
				Constants.removedpeopleList.clear();
				Intent i = new Intent(getActivity(),
						PostGroupQuestionActivity.class);
				i.putExtra("intentString", "");
				// Started through the activity, so the result goes to the activity's
				// onActivityResult, not to this fragment's.
				getActivity().startActivityForResult(i,
						Constants.POST_GROUPQUESTION);
			}
		});
	}

	/**
	 * checkNofeedFound() shows the "no followers" text when the list is empty
	 */

	private void checkNofeedFound() {
		// Called after each fetch finishes, whether or not it succeeded, so the empty text tracks
		// the current list.
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);

		} else {

			txtNofeedfound.setVisibility(View.GONE);

		}
	}

	@Override
	public void onRefresh() {
		// The layout's own spinner is stopped at once. Progress is shown instead through
		// MeUserActivity.setRefreshing inside FeedTask.
		swypeLayout.setRefreshing(false);
		// A refresh also drops the group-question selection and resets the button label.
		Constants.peopleList.clear();
		ivGroupQuestion.setText("Ask a Group Question");

		if (!(new NetworkUtil().isInternetConnected(getActivity()))) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);

		} else {
			if ((new NetworkUtil().isInternetConnected(getActivity()))) {
				listHeaderTxt.setVisibility(View.GONE);
				listHeader.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}

			resetTranslateAnimation();

			// Not first and not load-more: the activity gets true in onPreExecute, and a
			// successful result replaces the whole list.
			executeFeedTask(false, false, url);
		}
	}

	/**
	 * Fetches one page of followers. A null result means failure, with the reason in
	 * alertResponseCode. Otherwise it returns the parsed rows, and it updates loadMoreUrl as a
	 * side effect on the background thread.
	 */
	private class FeedTask extends
			AsyncTask<String, Void, ArrayList<MeuserFollowersParser.Matches>> {

		boolean isLoadMore;
		String alertResponseCode;
		ArrayList<MeuserFollowersParser.Matches> tempArrayList;
		boolean isFirst;

		public FeedTask(boolean isFirst, boolean isLoadMore) {
			this.isLoadMore = isLoadMore;
			this.isFirst = isFirst;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((MeUserActivity) getActivity()).setRefreshing(true);

			// The first load tells the activity false, any later load tells it true, and
			// onPostExecute always tells it true at the end.
			if (isFirst) {
				PrintLog.debug("questionFrag", "first" + isFirst);
				activityCommunicator.passDataToActivity(false);
			} else {
				PrintLog.debug("questionFrag", "first" + isFirst);
				activityCommunicator.passDataToActivity(true);
			}
			// The footer spinner shows only while a further page is loading.
			if (!isLoadMore) {
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			} else {
				listFooter.setVisibility(View.VISIBLE);
				progressbarBottom.setVisibility(View.VISIBLE);
			}

			// Reset on every run, so a message from an earlier task cannot carry over.
			alertResponseCode = "";
			tempArrayList = new ArrayList<MeuserFollowersParser.Matches>();
		}

		@Override
		protected ArrayList<Matches> doInBackground(String... params) {

			if (!isLoadMore) {
				String answerResponse = Get_HttpClient.getRequest(params[0]);

				Log.d("tag", "Me user Answer response:--" + answerResponse);
				// A null response from the GET gets the generic message and no parsing.
				if (answerResponse == null) {
					alertResponseCode = "An error occurred. Please try again later.";
					return null;
				} else {
					try {
						JSONObject jsonObject = new JSONObject(answerResponse);
						// An error status is sorted three ways. An error text starting with "401",
						// or one containing "suspended" or "disabled", maps to the
						// account-disabled string, which onPostExecute treats as a logout. Any
						// other error returns the server's text. If the "status" or "error" key is
						// missing, getString throws JSONException, which is caught, and parsing
						// goes on with Gson.
						if (jsonObject.getString("status").equals("error")) {

							if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").startsWith(
											"401")) {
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

					// If Gson throws or finds no matches, null is returned, so the shown list
					// and the cached file stay as they are.
					try {
						Gson gson = new Gson();

						MeuserFollowersParser meuserAnswerParser = gson
								.fromJson(answerResponse,
										MeuserFollowersParser.class);
						if (meuserAnswerParser != null) {
							// If the payload has no matches array, addAll throws a
							// NullPointerException. The catch below turns that into the generic
							// error, so the shown list and the file stay unchanged.
							tempArrayList.addAll(meuserAnswerParser.matches);
							loadMoreUrl = meuserAnswerParser.next;
						} else {
							alertResponseCode = "An error occurred. Please try again later.";
							return null;
						}
					} catch (Exception e) {
						alertResponseCode = "An error occurred. Please try again later.";
						return null;
					}
				}

			} else {

				// Load-more path. Error statuses are handled as on the first page, but a Gson
				// failure or null parse is ignored. The task then returns an empty list, so
				// nothing is appended and loadMoreUrl keeps its old value.
				String answerResponse = Get_HttpClient.getRequest(params[0]);

				if (answerResponse == null) {
					alertResponseCode = "An error occurred. Please try again later.";
					return null;
				} else {

					try {
						JSONObject jsonObject = new JSONObject(answerResponse);
						if (jsonObject.getString("status").equals("error")) {

							if (jsonObject.getString("status").equals("error")
									&& jsonObject.getString("error").startsWith(
											"401")) {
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

					try {
						Gson gson = new Gson();

						MeuserFollowersParser meuserAnswerParser = gson
								.fromJson(answerResponse,
										MeuserFollowersParser.class);
						if (meuserAnswerParser != null) {
							tempArrayList.addAll(meuserAnswerParser.matches);
							loadMoreUrl = meuserAnswerParser.next;
						}
					} catch (Exception e) {
					}
				}

			}
			// On success, this may be an empty list, which still counts as a result and clears the
			// list on a refresh.
			return tempArrayList;
		}

		@Override
		protected void onPostExecute(
				final ArrayList<MeuserFollowersParser.Matches> result) {
			super.onPostExecute(result);
			activityCommunicator.passDataToActivity(true);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			// With a result, a refresh replaces the rows and a load-more appends them. The whole
			// list is then written back to the file that setupDefaults reads on the next start.
			if (result != null) {
				if (!isLoadMore) {
					matchesList.clear();
					matchesList.addAll(result);

				} else {
					matchesList.addAll(result);
				}
				saveDataInFile
						.storeOnFile("meFollowers", Constants.ME_FOLLOWERS,
								matchesList);

				followersArrayAdapter.notifyDataSetChanged();
				swypeLayout.setRefreshing(false);
				checkNofeedFound();

			} else {

				// Without a result, only the account-disabled message leads to action. The user is
				// marked logged out and, after 1000 ms, a toast appears, this activity and
				// Constants.mainActivity finish, and WelcomeActivity starts. Other values of
				// alertResponseCode lead to no action here.
				try {
					if (!alertResponseCode.equalsIgnoreCase("")) {
						if (alertResponseCode.equalsIgnoreCase(getResources()
								.getString(R.string.account_disable_dialog))) {
							new UserPrefrence(getActivity())
									.setUserLoggedIn(false);
							new Handler().postDelayed(new Runnable() {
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
										startActivity(new Intent(
												getActivity(),
												WelcomeActivity.class));
									} catch (Exception exception) {

									}

								}
							}, 1000);
						}
					}
				} catch (Exception e) {
				}

				checkNofeedFound();
			}

			// The fragment may be detached by the time the task ends, so the activity is checked
			// before the final refresh-state call.
			if (getActivity() != null)
				((MeUserActivity) getActivity()).setRefreshing(false);

		}
	}

	/********************
	 * Adapter CallBack listeners
	 ***********************/

	AddMeListener addMeListener = new AddMeListener() {
		@Override
		public void setAddMeListener(Matches matchesData, boolean isAddMe) {
			// Keeps the row most recently passed back by the adapter's add-me callback.
			MeuserFollowersFragment.this.matchesData = matchesData;

		}
	};
	SmileListener smileListener = new SmileListener() {

		@Override
		public void smileClicked(String smileType, String username) {
			// When offline, only a toast appears. Otherwise a SmileTask gets the smile type and
			// target username.
			NetworkUtil networkUtil = new NetworkUtil();
			if (!networkUtil.isInternetConnected(getActivity())) {
				AlertUtils alertUtils = new AlertUtils();
				alertUtils.showNetworkToast(getActivity());
			} else {
				new SmileTask().execute(smileType, username);
			}

		}

	};
	/**
	 * smile task for adding or removing a smile on a user's profile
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
			valuePairs.add(new BasicNameValuePair("username", params[1]));

			if (params[0].equals(Constants.SMILE_ADD)) {
				response = HttpPostConnection
						.postRequest(
								Constants.LOGIN_PARSER.capabilities.profile_smile_add
										+ params[1], valuePairs);
				Log.d("tag", "Smile add response:---" + response);
				// following code is used for parsing the json error
				// status
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					Log.d("aa", "doInBackground error");
					if (jsonObject.getString("status").equals("error")) {
						return response;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (params[0].equals(Constants.SMILE_REMOVE)) {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.profile_smile_remove
								+ params[1], valuePairs);
				Log.d("tag", "Smile remove response:---" + response);
				// following code is used for parsing the json error
				// status
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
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
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}

	}

	AddPeopleListener addPeopleListener = new AddPeopleListener() {
		@Override
		public void addPeople(int peopleSize) {
			Log.d("me", "people list" + peopleSize);

			// Relabels the button from the adapter's count. For example, 0 gives the plain label
			// and 3 gives "Ask a Group Question(+3)".
			if (peopleSize == 0) {
				ivGroupQuestion.setText("Ask a Group Question");
			} else {
				ivGroupQuestion.setText("Ask a Group Question(+" + peopleSize
						+ ")");
			}
		}
	};

	/**
	 * Follow Task
	 * 
	 */
	private class FollowTask extends AsyncTask<String, Void, String> {
		/**
		 * Holds the follow request's parameters from the constructor, so execute() is called
		 * without arguments.
		 */
		String followType, followUname;
		boolean followIspublic;

		public FollowTask(String type, String username, boolean ispublic) {
			this.followType = type;
			this.followUname = username;
			this.followIspublic = ispublic;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The activity is told false while the request runs and true again in onPostExecute.
			activityCommunicator.passDataToActivity(false);

		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("to", followUname));

			if (followType.equals("follow")) {
				// A follow sends "to" and "public", with "1" when public and an empty string
				// otherwise. An unfollow sends only "to", to a different endpoint.
				valuePairs.add(new BasicNameValuePair("public",
						followIspublic ? "1" : ""));
				response = HttpPostConnection
						.postRequest(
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
			activityCommunicator.passDataToActivity(true);

		}

	}

	/**
	 * Public entry for follow or unfollow. When offline it shows a toast and sends nothing.
	 */
	public void follow(String type, String username, boolean ispublic) {

		NetworkUtil networkUtil = new NetworkUtil();
		if (!networkUtil.isInternetConnected(getActivity())) {
			AlertUtils alertUtils = new AlertUtils();
			alertUtils.showNetworkToast(getActivity());
		} else {
			new FollowTask(type, username, ispublic).execute();
		}

	}

	public void setData() {

		// Runs only when the selection size differs from the one saved when the group question
		// screen opened. A removal balanced by an addition keeps the size equal and skips the
		// update.
		if (tempPeopleSize != Constants.peopleList.size()) {
			PrintLog.debug("People Adap", ">setData"
					+ Constants.removedpeopleList.size());

			for (int i = 0; i < Constants.removedpeopleList.size(); i++) {

				PrintLog.debug("People Adap", ">setData "
						+ Constants.removedpeopleList.get(i));

			}

			// Each removed username clears isAddMe on every row whose username matches it,
			// ignoring case. For example, removing "u1" resets rows "u1" and "U1".
			for (int i = 0; i < Constants.removedpeopleList.size(); i++) {

				for (int j = 0; j < matchesList.size(); j++) {

					if (matchesList.get(j).item.username
							.equalsIgnoreCase(Constants.removedpeopleList
									.get(i))) {
						PrintLog.debug("People Adap", ">setData"
								+ matchesList.get(j).item.username);
						PrintLog.debug("People Adap", ">setData "
								+ Constants.removedpeopleList.get(i));

						matchesList.get(j).isAddMe = false;

					}
				}
			}

			followersArrayAdapter.notifyDataSetChanged();
			// Also guards against a call arriving before the views exist.
			if (ivGroupQuestion != null) {
				if (Constants.peopleList.size() == 0) {
					ivGroupQuestion.setText("Ask a Group Question");

				} else {
					// This label has a space before "(+", unlike the one set by addPeopleListener.
					ivGroupQuestion.setText("Ask a Group Question (+"
							+ Constants.peopleList.size() + ")");

				}

			}
		}
	}

	/**
	 * executeFeedTask() method calls the FeedTask class which asynchronously
	 * called for loading list data
	 */
	private void executeFeedTask(boolean ifFirst, boolean isLoadmore, String url) {
		// A fresh task is created on every call. A task that is still running is cancelled
		// first.
		if (feedTask != null && feedTask.getStatus() == Status.RUNNING) {
			// cancel(true) may interrupt the running request. Under AsyncTask rules, a cancelled
			// task does not run onPostExecute.
			feedTask.cancel(true);
		}

		feedTask = new FeedTask(ifFirst, isLoadmore);

		// From Honeycomb on, the thread pool lets the fetch run alongside other AsyncTasks instead
		// of queuing behind them on the default serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} else {
			feedTask.execute(url);
		}
	}

	/**
	 * called to load more data at the time of footer visibility
	 */
	private void onListScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The end zone is reached when the last visible position is within two of the total, with
		// headers and footer counted. For example, total 22, first 15 and visible 6 give 21 ≥ 20,
		// so it triggers.
		if (totalItemCount - 2 <= firstVisibleItem + visibleItemCount) {
			if (!loadMoreProcessing) {
				loadMoreProcessing = true;
				// The latch is set even when the list is empty, so an empty list starts no paging
				// until scrolling leaves the zone and comes back.
				if (matchesList.size() > 0) {
					if (!(new NetworkUtil()
							.isInternetConnected(getActivity()))) {
						listHeader.setVisibility(View.VISIBLE);
						listHeaderTxt.setVisibility(View.VISIBLE);
						listFooter.setVisibility(View.GONE);
						progressbarBottom.setVisibility(View.GONE);
						activityCommunicator.passDataToActivity(true);

					} else {
						if ((new NetworkUtil()
								.isInternetConnected(getActivity()))) {
							listHeaderTxt.setVisibility(View.GONE);
							listHeader.setVisibility(View.GONE);
							listFooter.setVisibility(View.GONE);
							progressbarBottom.setVisibility(View.GONE);
						}

						// A null, empty or literal "null" link means no further page, so only the
						// footer is hidden.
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
			// Leaving the end zone re-arms paging for the next approach.
			loadMoreProcessing = false;

		}
	}

	/**
	 * reset translation animation at the time of fragment reattach
	 */
	public void resetTranslateAnimation() {
		// mListener is null until init has run, so an early call does nothing.
		if (mListener != null)
			mListener.show();
	}
}
