/*
 * Shows question notifications in a swipe-refreshable ListView, fills it first from a file cache
 * and then from the server, and loads further pages from the response's next URL as the user nears
 * the end of the list. onAttach must run before onCreateView, which calls init, setupDefaults and
 * setupEvents in that order, because later steps use the views, adapter and communicator set up
 * earlier. The adapter shares matchesList and reports row actions through four listeners: smile
 * and remove post to the server, while rating and respond open activities whose results come back
 * through onActivityResult. Each request sends false to the ActivityCommunicator when it starts or
 * is about to start, and true when it finishes. matchdata and itemPosition carry the tapped row
 * from a listener to the matching activity result.
 */
package me.ixtevik.SpringDotMe.NotificationQuestions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.google.gson.Gson;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.NotificationQuestions.NotificationQuestionParser.Matches;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class NotificationQuestionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private String TAG = "qusnotification";
    /**
     * Message chosen by FeedTask's failure handler; onStart resets it to an empty string, and only
     * the account-disabled text leads to any action.
     */
    private String alertResponse = "";
    private TextView txtNofeedfound;
    private SwipeRefreshLayout swypeLayout;
    /**
     * The same instance is handed to the adapter in init, so every change here must be followed by
     * notifyDataSetChanged before the ListView shows it.
     */
    private ArrayList<Matches> matchesList;
    private NotQuestionAdapter notificationQuestionArrayAdapter;
    private UserPrefrence userPreference;
    private ProgressBar progressbarBottom;
    private String url;
    /**
     * Holds the next value from the last successful feed response; onListScroll requests it only
     * when it is non-null, non-empty and not the literal text null.
     */
    private String loadMoreUrl;
    /**
     * Latch that limits each approach to the end of the list to one page request; it is cleared
     * only when the scroll position moves back out of the last-rows zone.
     */
    private boolean loadMoreProcessing;
    private RelativeLayout layoutBtm, dialogLayout;
    private RelativeLayout topdialogLayout, btmdialogLayout;
    private Button btnTopDialogOk, btnBtmDialogOk;
    private TextView txttopDialog, txtbtmDialog;
    private boolean topDialogOk;
    private boolean btmDialogOk;
    /**
     * One dialog serves both showPostDialog and showThanksDialog; each call overwrites its text
     * before showing it.
     */
    private Dialog postDialog;
    private TextView txtDialogContent;
    private TextView txtHeaderContent;
    private SaveDataInFile saveDataInFile;
    private ListView listview;
    private ActivityCommunicator activityCommunicator;
    private TranslateAnimationListener mListener;
    private View translateHeaderView;
    /**
     * Set once in init from a constant, then used for the spacer row height, the hint overlay's
     * top padding and the scroll listener's header height.
     */
    private int translateHeaderHeight = 0;
    private View listHeader, listFooter;
    private TextView listHeaderTxt;
    /**
     * Row captured by the rating or response listener just before the child activity starts;
     * onActivityResult, updateListItem and showPostDialog read it back, so it must be set before
     * that result arrives.
     */
    private Matches matchdata;
    /**
     * Index of the row being responded to; on a successful response result it is removed from
     * matchesList by index.
     */
    private int itemPosition;
    ArrayList<Matches> tempArrayList;

    /**
     * Stores the tapped row, then opens reporting with CONTENT_REPORTING so that branch of
     * onActivityResult handles the outcome.
     */
    ContentRatingListener contentRatingListener = new ContentRatingListener() {

        @Override
        public void ratingClicked(Intent intent, Matches Matchdata) {
            matchdata = Matchdata;
            startActivityForResult(intent, Constants.CONTENT_REPORTING);
        }
    };


    /**
     * Checks connectivity first: when offline it only shows a toast and sends nothing; when online
     * it sends false to the activity before posting the smile.
     */
    SmileListener smileListener = new SmileListener() {

        @Override
        public void smileClicked(String Type, String QuestionId) {
            if (!new NetworkUtil().isInternetConnected(getActivity())) {
                // Showing Network Toast
                new AlertUtils().showNetworkToast(getActivity());
            } else {
                activityCommunicator.passDataToActivity(false);
                SmileTask(Type, QuestionId);
            }

        }
    };

    /**
     * isRespond chooses the request code, POST_RESPONSE or CONTENT_REPORTING, and so decides which
     * branch of onActivityResult handles the result.
     */
    NotificationResponseClickListener notificationResponseClickListener = new NotificationResponseClickListener() {

        @Override
        public void responseClicked(Intent intent, Matches matchObject, int position, boolean isRespond) {
            matchdata = matchObject;
            itemPosition = position;
            if (isRespond) {
                startActivityForResult(intent, Constants.POST_RESPONSE);
            } else {
                startActivityForResult(intent, Constants.CONTENT_REPORTING);
            }
        }
    };


    /**
     * Checks connectivity the same way as the smile listener; offline taps show a toast and leave
     * the list unchanged.
     */
    RemoveNotQuestionListener removeQuestionListener = new RemoveNotQuestionListener() {

        @Override
        public void removeQuestion(String QuestionId, int position) {
            if (!new NetworkUtil().isInternetConnected(getActivity())) {
                // Showing Network Toast
                new AlertUtils().showNetworkToast(getActivity());
            } else {
                activityCommunicator.passDataToActivity(false);
                RemoveQuestionTask(QuestionId, position);
            }

        }
    };

    /**
     * Runs three separate checks one after another rather than an else-if chain. A
     * RESPONSE_CONTENT_RATING result shows the thanks dialog whatever the request code. A
     * successful report either drops the blocked user's row or applies the new rating. A
     * successful response bumps the captured row's response count, shows the confirmation and
     * removes the row at itemPosition; for example, a row with 4 responses becomes 5 just before
     * it is removed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.RESPONSE_CONTENT_RATING) {
            // Both branches show the same dialog; the report type picks its text inside
            // showThanksDialog.
            if (data.getExtras().getString("report_type").equals("profile_block")) {
                showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
            } else {

                showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));

            }
        }
        if (requestCode == Constants.CONTENT_REPORTING && resultCode == Activity.RESULT_OK) {
            if (data.getExtras().getString("report_type").equals("profile_block")) {
                // The position comes back as a String extra and is parsed in
                // updateProfileBlockListItem.
                updateProfileBlockListItem(data.getExtras().getString("position"));
                showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
            } else {
                updateListItem(data.getExtras().getString("position"), data.getExtras().getString("contentrate"));
                showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
            }
        }
        if (requestCode == Constants.POST_RESPONSE && resultCode == Activity.RESULT_OK) {

            data.getIntExtra("position", 0);
            // The count is raised on the captured object; showPostDialog also reads matchdata, for
            // its user name.
            matchdata.item.responseCount = matchdata.item.responseCount + 1;
            showPostDialog(getResources().getString(R.string.post_response));
            matchesList.remove(itemPosition);
            notificationQuestionArrayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_questions, null);
        // Any exception from the three setup steps is swallowed and the view is still returned,
        // possibly only partly set up; setupDefaults and setupEvents depend on fields assigned in
        // init.
        try {
            init(view);
            setupDefaults();
            setupEvents();
        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActivityCommunicator or this cast throws
        // ClassCastException. It is assigned here, before onCreateView, because setupDefaults
        // already calls it.
        activityCommunicator = (ActivityCommunicator) getActivity();
    }

    private void init(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
        swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
        userPreference = new UserPrefrence(getActivity());
        matchesList = new ArrayList<Matches>();
        // The adapter receives matchesList itself plus the four listeners through which row
        // actions return to this fragment.
        notificationQuestionArrayAdapter = new NotQuestionAdapter(getActivity(), matchesList, smileListener, removeQuestionListener, contentRatingListener, notificationResponseClickListener);
        // Dialog Layout
        layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
        dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
        topdialogLayout = (RelativeLayout) view.findViewById(R.id.topdialogLayout);
        btmdialogLayout = (RelativeLayout) view.findViewById(R.id.btmdialogLayout);
        btnTopDialogOk = (Button) view.findViewById(R.id.btntopOk);
        btnBtmDialogOk = (Button) view.findViewById(R.id.btnbtmOk);
        txttopDialog = (TextView) view.findViewById(R.id.txttopDialog);
        txtbtmDialog = (TextView) view.findViewById(R.id.txtbtmDialog);
        // Built once without a title bar; later calls only change its texts and show it.
        postDialog = new Dialog(getActivity());
        postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        postDialog.setContentView(R.layout.thanksdialog2);
        txtHeaderContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogHeader);
        txtDialogContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogContent);

        saveDataInFile = new SaveDataInFile();

        // View Translate Header
        translateHeaderView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.translate_top_layout, null, false);
        View translateView = translateHeaderView.findViewById(R.id.translate_view);
        translateHeaderHeight = Constants.NOTIFICATION_TRANSLATE_HEADER_HEIGHT;
        // The spacer is 14dp shorter than the header height; for example, with a 200px header and
        // 14dp equal to 28px on a 2x screen, it is 172px tall.
        translateView.getLayoutParams().height = translateHeaderHeight - DimensionUtils.getPixelFromDp(getActivity(), 14);
        // Headers and the footer are added here, before setAdapter runs in setupDefaults; on older
        // Android versions a header added after setAdapter is rejected.
        listview.addHeaderView(translateHeaderView);

        // The top padding keeps the first-run hint overlay below the translated header.
        dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);

        // List header
        listHeader = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_header, null, false);
        listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
        // This second header carries the offline message. With two headers, the adapter's first
        // row is ListView position 2, and totalItemCount in onListScroll counts both headers and
        // the footer.
        listview.addHeaderView(listHeader);

        // List footer
        listFooter = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_footer, null, false);
        progressbarBottom = (ProgressBar) listFooter.findViewById(R.id.progressbarBottom);
        listview.addFooterView(listFooter);
        // The listener needs the host to be a NotificationActivity for these casts. It forwards
        // show, hide and vertical offset to that activity, and its onScroll drives load-more
        // through onListScroll.
        mListener = new TranslateAnimationListener(layoutBtm, new TranslateAnimationListener.OnScrollListener() {
            @Override
            public void onShow(boolean isShow) {
                ((NotificationActivity) getActivity()).show();
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                NotificationQuestionFragment.this.onListScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onHide(boolean isHide) {
                ((NotificationActivity) getActivity()).hide();
            }

            @Override
            public void onTranslateY(int distanceY) {
                ((NotificationActivity) getActivity()).translateY(distanceY);
            }
        });
        mListener.setTranslateHeaderHeigth(translateHeaderHeight);
        // Starts with the header shown.
        mListener.show();
    }

    // Defaults
    private void setupDefaults() {
        // Requires init to have run, because every view and the adapter used here are assigned
        // there.
        txtNofeedfound.setText(getResources().getString(R.string.qus_not_found));
        txtNofeedfound.setVisibility(View.GONE);
        swypeLayout.setOnRefreshListener(this);
        swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2, R.color.swype_3, R.color.swype_4);
        // On first use the top hint covers the list and the list is disabled until setupEvents'
        // handlers clear the preference, so the hint appears only once.
        if (userPreference.getNotifyQuestionFirstTime()) {
            topdialogLayout.setBackgroundResource(R.drawable.topleft);
            txttopDialog.setText(getResources().getString(R.string.question_notify_hint));
            dialogLayout.setVisibility(View.VISIBLE);
            topdialogLayout.setVisibility(View.VISIBLE);
            btmdialogLayout.setVisibility(View.GONE);
            listview.setEnabled(false);
        } else {
            dialogLayout.setVisibility(View.GONE);
            btmdialogLayout.setVisibility(View.GONE);
            topdialogLayout.setVisibility(View.GONE);
            listview.setEnabled(true);
        }
        // The stream URL comes from the login capabilities, which must already be loaded when this
        // fragment is created.
        url = Constants.LOGIN_PARSER.capabilities.inbox_stream;

        listview.setAdapter(notificationQuestionArrayAdapter);
        listview.setOnScrollListener(mListener);
        try {
            // Shows the file-cached list right away so the screen isn't empty while the first
            // request runs. A failed read or cast is logged or ignored and leaves the list empty.
            if (saveDataInFile.readFromFile("notificationQuestions", Constants.NOTIFICATION_QUESTION) != null && !saveDataInFile.readFromFile("notificationQuestions", Constants.NOTIFICATION_QUESTION).equals("")) {
                try {
                    matchesList.addAll((ArrayList<Matches>) saveDataInFile.readFromFile("notificationQuestions", Constants.NOTIFICATION_QUESTION));
                    notificationQuestionArrayAdapter.notifyDataSetChanged();

                } catch (Exception ex) {
                    PrintLog.debug("meuser", "exception-----" + ex);
                }
            }
        } catch (Exception ex) {

        }
        // Offline: reveal the header's offline text, hide the footer, send true and skip the
        // request. Online: hide the header and fetch the first page with isFirst set, which sends
        // false at start.
        if (!new NetworkUtil().isInternetConnected(getActivity())) {
            // Showing Network Toast
            new AlertUtils().showNetworkToast(getActivity());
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
            activityCommunicator.passDataToActivity(false);
            FeedTask(true, false, url);
        }
    }

    // Events
    private void setupEvents() {
        // Tapping the overlay and tapping its OK button do the same thing: hide it, clear the
        // first-time flag and re-enable the list.
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLayout.setVisibility(View.GONE);
                userPreference.setNotifyQuestionFirstTime(false);
                listview.setEnabled(true);

            }
        });
        btnTopDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLayout.setVisibility(View.GONE);
                userPreference.setNotifyQuestionFirstTime(false);
                listview.setEnabled(true);
            }
        });
    }

    /**
     * The position arrives as a String extra. Integer.valueOf throws on null or non-numeric text,
     * and remove throws when the index is outside matchesList.
     */
    public void updateProfileBlockListItem(String position) {
        int pos = Integer.valueOf(position);
        // pos is a primitive int, so the index overload of remove is chosen, not remove(Object).
        matchesList.remove(pos);
        notificationQuestionArrayAdapter.notifyDataSetChanged();

    }

    /**
     * The new rating is written to matchdata, the row captured when reporting began, while removal
     * uses the index pos. The two removal conditions exclude each other, so at most one row goes:
     * "black" always removes; any other rating removes only when the user's content group is
     * green. For example, "red" with group green removes the row, while "red" with group red keeps
     * it and shows the new rating.
     */
    public void updateListItem(String position, String contentrate) {
        int pos = Integer.valueOf(position);
        matchdata.item.rating = contentrate;
        PrintLog.debug("QuestionFragment", "contentrate" + contentrate);
        if (contentrate.equalsIgnoreCase("black")) {
            matchesList.remove(pos);
        }

        PrintLog.debug("QuestionFragment", "userPreference.getContentGroup()" + UserPrefrence.getContentGroup());
        if (!contentrate.equalsIgnoreCase("black") && UserPrefrence.getContentGroup().equalsIgnoreCase("green")) {
            PrintLog.debug("QuestionFragment", "removed Item position" + pos);
            matchesList.remove(pos);
        }
        notificationQuestionArrayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends true when the view goes away, the same value a finished request sends.
        activityCommunicator.passDataToActivity(true);
    }

    // Swipe refresh
    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; while the request runs, progress is shown through
        // NotificationActivity.setRefreshing in FeedTask.
        swypeLayout.setRefreshing(false);
        if (!new NetworkUtil().isInternetConnected(getActivity())) {
            // Showing Network Toast
            new AlertUtils().showNetworkToast(getActivity());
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
            // Brings the header back into view before reloading the first page; isFirst is false
            // here, so true is sent at start.
            resetTranslateAnimation();
            FeedTask(false, false, url);
        }

    }

    private void checkNofeedFound() {
        // The empty-list message appears only when matchesList has zero rows after a response.
        if (matchesList.size() == 0) {
            PrintLog.debug("tag", "not found");
            txtNofeedfound.setVisibility(View.VISIBLE);

        } else {
            PrintLog.debug("tag", "found");
            txtNofeedfound.setVisibility(View.GONE);

        }
    }

    // Inbox
    public void FeedTask(final boolean isFirst, final boolean isLoadMore, String url) {
        // isLoadMore decides both the footer spinner and whether results replace or extend
        // matchesList; isFirst decides the value sent at start. For example, a load-more page of
        // 10 on 20 rows gives 30, while a refresh that returns 10 leaves 10.
        RequestParams params = new RequestParams();
        SpringmeRestClient.get(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The host may be gone by the time the callback runs, so the cast is guarded.
                if (getActivity() != null)
                    ((NotificationActivity) getActivity()).setRefreshing(true);

                alertResponse = "";
                tempArrayList = new ArrayList<Matches>();

                if (!isLoadMore) {
                    listFooter.setVisibility(View.GONE);
                    progressbarBottom.setVisibility(View.GONE);

                } else {
                    listFooter.setVisibility(View.VISIBLE);
                    progressbarBottom.setVisibility(View.VISIBLE);
                }
                if (isFirst) {
                    activityCommunicator.passDataToActivity(false);
                } else {
                    activityCommunicator.passDataToActivity(true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // This local list hides the field of the same name; only the local one receives
                // the parsed matches.
                final ArrayList<Matches> tempArrayList = new ArrayList<Matches>();
                if (!isLoadMore) {
                    listFooter.setVisibility(View.GONE);
                    progressbarBottom.setVisibility(View.GONE);

                } else {
                    listFooter.setVisibility(View.VISIBLE);
                    progressbarBottom.setVisibility(View.VISIBLE);
                }
                if (isFirst) {
                    activityCommunicator.passDataToActivity(false);
                } else {
                    activityCommunicator.passDataToActivity(true);
                }

                try {
                    if (responseBody != null) {
                        String response = new String(responseBody, "utf-8");
                        PrintLog.debug("Response", response);
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, and matches may be null. Either way
                        // the temp list stays empty, so a non-load-more response clears the list.
                        NotificationQuestionParser notificationQuestionParser = gson.fromJson(response, NotificationQuestionParser.class);
                        if (notificationQuestionParser != null) {
                            if (notificationQuestionParser.matches != null) {
                                tempArrayList.addAll(notificationQuestionParser.matches);
                            }
                            // Overwritten on every success, so a refresh restarts paging from the
                            // first page's next value.
                            loadMoreUrl = notificationQuestionParser.next;
                        }
                        if (!isLoadMore) {
                            matchesList.clear();
                            matchesList.addAll(tempArrayList);
                        } else {
                            matchesList.addAll(tempArrayList);
                        }

                        notificationQuestionArrayAdapter.notifyDataSetChanged();
                        // The full merged list is written to the same file that setupDefaults
                        // reads at the next start.
                        saveDataInFile.storeOnFile("notificationQuestions", Constants.NOTIFICATION_QUESTION, matchesList);
                        checkNofeedFound();
                        swypeLayout.setRefreshing(false);
                    } else {
                        checkNofeedFound();
                    }

                } catch (Exception ex) {
                    PrintLog.debug("ex", "" + ex);
                }

            }

            // Only a JSON body whose status is "error" is examined. An error starting with 401, or
            // one containing "suspended" or "disabled", maps to the account-disabled text; any
            // other error text is stored without further action.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                activityCommunicator.passDataToActivity(true);
                listFooter.setVisibility(View.GONE);
                progressbarBottom.setVisibility(View.GONE);

                if (responseBody != null) {
                    String response;
                    try {
                        response = new String(responseBody, "utf-8");
                    } catch (Exception ex) {
                        PrintLog.debug("ex", "" + ex);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("error")) {

                            if (jsonObject.getString("status").equals("error") && jsonObject.getString("error").startsWith("401")) {
                                alertResponse = getResources().getString(R.string.account_disable_dialog);
                            } else if (jsonObject.getString("status").equals("error") && jsonObject.getString("error").contains("suspended")
                                    || jsonObject.getString("error").contains("disabled")) {
                                alertResponse = getResources().getString(R.string.account_disable_dialog);

                            } else {
                                alertResponse = jsonObject.getString("error");
                            }
                            if (!alertResponse.equalsIgnoreCase("")) {
                                if (alertResponse.equalsIgnoreCase(getResources().getString(R.string.account_disable_dialog))) {
                                    // Marks the user logged out, then after one second shows a
                                    // toast, finishes this activity and the main activity, and
                                    // opens the welcome screen. Exceptions there, for example when
                                    // the fragment is detached, are swallowed.
                                    new UserPrefrence(getActivity()).setUserLoggedIn(false);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Toast.makeText(getActivity(), "" + getResources().getString(R.string.account_disable_dialog), Toast.LENGTH_LONG).show();
                                                getActivity().finish();
                                                Constants.mainActivity.finish();
                                                startActivity(new Intent(getActivity(), WelcomeActivity.class));
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        }
                    } catch (Exception ex) {

                    }

                }

            }

            // Runs after either success or failure: hides the footer spinner, sends true and
            // clears the host's refresh indicator.
            @Override
            public void onFinish() {
                super.onFinish();
                listFooter.setVisibility(View.GONE);
                activityCommunicator.passDataToActivity(true);
                progressbarBottom.setVisibility(View.GONE);
                if (getActivity() != null)
                    ((NotificationActivity) getActivity()).setRefreshing(false);

            }

        });
    }

    // Smile Task
    public void SmileTask(String Type, String QuestionId) {
        // Type picks the add or remove endpoint; for any other value url stays an empty string.
        // The response is only logged and the list is not changed here.
        RequestParams params = new RequestParams();
        params.put("object_id", QuestionId);
        String url = "";
        if (Type.equals(Constants.SMILE_ADD)) {
            url = Constants.LOGIN_PARSER.capabilities.question_smile_add;
        } else if (Type.equals(Constants.SMILE_REMOVE)) {
            url = Constants.LOGIN_PARSER.capabilities.question_smile_remove;
        }

        SpringmeRestClient.post(getActivity(), url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                activityCommunicator.passDataToActivity(true);
                if (responseBody != null) {
                    String response;
                    try {
                        response = new String(responseBody, "utf-8");
                        PrintLog.debug("Response", "" + response);
                    } catch (Exception ex) {
                        PrintLog.debug("ex", "" + ex);
                        return;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                activityCommunicator.passDataToActivity(true);
                if (responseBody != null) {
                    String response;
                    try {
                        response = new String(responseBody, "utf-8");
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("error")) {
                            // The key read is the status value itself, so with status "error" this
                            // logs the "error" field.
                            PrintLog.debug("Error", "" + jsonObject.getString(jsonObject.getString("status")));
                        }
                    } catch (Exception ex) {
                        PrintLog.debug("ex", "" + ex);
                    }

                }

            }
        });

    }

    // Remove Question

    public void RemoveQuestionTask(String QuestionId, final int position) {
        // The row object is captured at tap time and later removed by equality, so the removal
        // still finds it if rows shift while the request runs. get throws when position is out of
        // range.
        RequestParams params = new RequestParams();
        params.put("question-id", QuestionId);
        final Matches removedItem = matchesList.get(position);
        SpringmeRestClient.post(getActivity(), Constants.LOGIN_PARSER.capabilities.inbox_remove, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                activityCommunicator.passDataToActivity(true);
                if (responseBody != null) {
                    String response;
                    try {
                        response = new String(responseBody, "utf-8");
                        // The row is dropped only after the server succeeds with a non-null body.
                        // removedItem is the row captured when remove was tapped.
                        matchesList.remove(removedItem);
                        notificationQuestionArrayAdapter.notifyDataSetChanged();

                    } catch (Exception ex) {
                        PrintLog.debug("ex", "" + ex);
                        return;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the body is only decoded, so the row stays in the list.
                activityCommunicator.passDataToActivity(true);
                if (responseBody != null) {
                    String response;
                    try {
                        response = new String(responseBody, "utf-8");
                    } catch (Exception ex) {
                        PrintLog.debug("ex", "" + ex);
                    }

                }
            }
        });

    }

    // Show Dialog

    private void showPostDialog(String type) {
        // Only the post_response type sets text, and the header text is left as last set. A null
        // user gives the message without a name. The dialog closes itself after 5000 ms, or sooner
        // on a tap outside.
        postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (type.equalsIgnoreCase(getResources().getString(R.string.post_response))) {
            if (matchdata.item.user == null) {
                txtDialogContent.setText("Thanks - we've got it! \n Your respond has been sent.");
            } else {
                txtDialogContent.setText("Thanks - we've got it! \n Your respond has been sent to " + matchdata.item.user.username);
            }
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
     * Three report types set the header and body; any other type shows whatever text was set last.
     * For profile_block, a userID equal to "Anonymous" in any case selects the anonymous body.
     */
    private void showThanksDialog(String type, String userID) {
        postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (type.equalsIgnoreCase("content_reporting")) {
            txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
            txtDialogContent.setText(getResources().getString(R.string.report_dialog_body));

        } else if (type.equalsIgnoreCase("report_offensive")) {
            txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
            txtDialogContent.setText(getResources().getString(R.string.offensive_dialog_body));
        } else if (type.equalsIgnoreCase("profile_block")) {
            txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
            if (!userID.equalsIgnoreCase("Anonymous")) {
                txtDialogContent.setText(getResources().getString(R.string.prflblock_dialog_body, userID));
            } else {
                txtDialogContent.setText(getResources().getString(R.string.anonymousblock_dialog_body, userID));
            }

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

    /*
     * LOAD MORE On List Scrolled
     */
    private void onListScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Worked example: first visible 15 plus 5 visible gives 20; with totalItemCount 22, 20 >=
        // 20 triggers. The latch is set before the empty-list and connectivity checks, so a
        // skipped attempt is not retried until the user scrolls back out of the zone.
        int firstIndex = (firstVisibleItem + visibleItemCount);
        if (firstIndex >= totalItemCount - 2) { // To have list onLoadMore on 2nd
            // last
            if (!loadMoreProcessing) {
                loadMoreProcessing = true;
                if (matchesList.size() > 0) {

                    if (!new NetworkUtil().isInternetConnected(getActivity())) {

                        // Showing Network Toast
                        new AlertUtils().showNetworkToast(getActivity());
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
                        // Without a usable next value nothing is requested, which marks the end of
                        // paging.
                        if (loadMoreUrl != null && !loadMoreUrl.equals("") && !loadMoreUrl.equals("null")) {
                            FeedTask(false, true, loadMoreUrl);
                        }
                    }
                }
            }
        } else {
            loadMoreProcessing = false;
        }
    }

    /**
     * Shows the header again through the scroll listener; the null check covers calls made before
     * init has run.
     */
    public void resetTranslateAnimation() {
        if (mListener != null) {
            mListener.show();
        }
    }

}
