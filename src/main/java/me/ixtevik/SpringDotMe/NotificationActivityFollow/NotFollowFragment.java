/*
 * Shows the follow notifications for the current user in a list that is filled from a file cache
 * first and then from the server. At creation, setupDefaults reads the cached list and then, if
 * the device is online, calls FeedTask, whose response replaces the list and is written back to
 * the same cache. A follow button in each row reaches followListener, which starts a FollowTask
 * that posts to the follow endpoint and marks the row as followed back on success. The host must
 * be both an ActivityCommunicator and a NotificationActivity, because request callbacks pass busy
 * flags to it and scroll callbacks move its header. onAttach must run before onCreateView, and
 * init before setupDefaults, since each step uses what the one before set up.
 */
package me.ixtevik.SpringDotMe.NotificationActivityFollow;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.NotificationActivityFollow.NotificationFollowParser.Matches;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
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
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class NotFollowFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Empty-state label, shown by checkNofeedFound only when matchesList has no rows.
     */
    private TextView txtNofeedfound;

    private ListView listview;

    /**
     * Rows backing the adapter, which receives this list in init; the code only clears and refills
     * it in place, always followed by notifyDataSetChanged.
     */
    private ArrayList<Matches> matchesList;

    private NotFollowArrayAdapter notificationFollowArrayAdapter;

    private SaveDataInFile saveDataInFile;

    /**
     * Replaced with a fresh empty list at the start of each feed request.
     */
    ArrayList<Matches> tempArrayList;

    private String url;
    /**
     * Set from an error response in onFailure and compared with the account-disabled text to
     * decide whether to log the user out; cleared at each request start.
     */
    String alertResponse = "";
    private SwipeRefreshLayout swypeLayout;
    private RelativeLayout layoutBtm;

    // animation listener
    private TranslateAnimationListener mListener;
    private View translateHeaderView;
    /**
     * Pixel height of the spacer header, computed in init and also handed to the scroll listener.
     */
    private int translateHeaderHeight = 0;

    /**
     * Second list header, made visible only when the first load finds no connection.
     */
    private View listHeader;
    private TextView listHeaderTxt;

    /**
     * Passed to the adapter; each click builds a new FollowTask, since an AsyncTask instance can
     * be executed only once, and starts nothing when offline.
     */
    FollowListener followListener = new FollowListener() {

        @Override
        public void clickfollow(String followType, String uname, Matches matches) {

            if (!new NetworkUtil().isInternetConnected(getActivity())) {
                new AlertUtils().showNetworkToast(getActivity());
            } else {
                FollowTask followTask = new FollowTask(followType, uname,
                        matches);
                followTask.execute();
            }
        }
    };
    private ActivityCommunicator activityCommunicator;


    /**
     * init must run before setupDefaults because setupDefaults uses the views, adapter, headers
     * and scroll listener that init creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_questions,
                null);

        init(view);
        setupDefaults();
        setupEvents();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is cast here, so a host that does not implement ActivityCommunicator fails at
        // attach time with a ClassCastException.
        activityCommunicator = (ActivityCommunicator) getActivity();

    }

    private void init(View view) {

        listview = (ListView) view.findViewById(R.id.listview);
        txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
        swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
        layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
        matchesList = new ArrayList<NotificationFollowParser.Matches>();
        notificationFollowArrayAdapter = new NotFollowArrayAdapter(getActivity(),
                matchesList, followListener);

        saveDataInFile = new SaveDataInFile();

        final LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        translateHeaderView = layoutInflater.inflate(
                R.layout.translate_top_layout, null, false);
        View translateView = translateHeaderView
                .findViewById(R.id.translate_view);
        // Spacer height is the notification header constant plus 40 dp, and the inner view is 14
        // dp shorter; on a 2x-density screen that adds 80 px and the inner view is then 28 px
        // shorter than the spacer.
        translateHeaderHeight = Constants.NOTIFICATION_TRANSLATE_HEADER_HEIGHT
                + DimensionUtils.getPixelFromDp(getActivity(), 40);
        translateView.getLayoutParams().height = translateHeaderHeight
                - DimensionUtils.getPixelFromDp(getActivity(), 14);

        // Both headers are added before setupDefaults sets the adapter, the spacer first, so the
        // adapter's first row sits at list position 2.
        listview.addHeaderView(translateHeaderView);

        // ADDING Header view only once.

        final LayoutInflater listlayoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listHeader = listlayoutInflater.inflate(R.layout.listview_header, null,
                false);

        listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);

        listview.addHeaderView(listHeader);


        // Forwards show, hide and vertical offset changes to the host, which is cast to
        // NotificationActivity on every callback.
        mListener = new TranslateAnimationListener(layoutBtm, new TranslateAnimationListener.OnScrollListener() {

            @Override
            public void onShow(boolean animation) {
                ((NotificationActivity) getActivity()).show();
            }

            @Override
            public void onHide(boolean animation) {
                ((NotificationActivity) getActivity()).hide2();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }

            @Override
            public void onTranslateY(int animY) {
                ((NotificationActivity) getActivity()).translateY(animY);
            }
        });
        mListener.setTranslateHeaderHeigth(translateHeaderHeight);
        // The listener starts in its shown state, the same state resetTranslateAnimation restores
        // before each pull-to-refresh.
        mListener.show();

    }

    private void setupDefaults() {
        txtNofeedfound.setText(getResources().getString(
                R.string.follower_not_found));
        txtNofeedfound.setVisibility(View.GONE);

        swypeLayout.setOnRefreshListener(this);
        swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,
                R.color.swype_3, R.color.swype_4);

        // Needs Constants.LOGIN_PARSER and its capabilities to be filled before this fragment is
        // created; for example, an activity_index of "/activity" gives "/activity?type=follows".
        url = Constants.LOGIN_PARSER.capabilities.activity_index + "?type="
                + "follows";

        listview.setAdapter(notificationFollowArrayAdapter);


        listview.setOnScrollListener(mListener);


        // set data from db
        try {
            // The cache is read once for the null check and again for addAll; a failure in the
            // check is swallowed by the outer catch, and a failure while adding is logged by the
            // inner one, either way leaving the list empty.
            if (((ArrayList<Matches>) saveDataInFile.readFromFile("notificationFollows",
                    Constants.NOTIFICATION_ACTIVITY_FOLLOWS)) != null && !((ArrayList<Matches>) saveDataInFile
                    .readFromFile("notificationFollows",
                            Constants.NOTIFICATION_ACTIVITY_FOLLOWS)).equals("")) {

                try {
                    matchesList
                            .addAll((ArrayList<Matches>) saveDataInFile
                                    .readFromFile(
                                            "notificationFollows",
                                            Constants.NOTIFICATION_ACTIVITY_FOLLOWS));
                    // Cached rows are shown right away so the list is not blank while the network
                    // request runs.
                    notificationFollowArrayAdapter.notifyDataSetChanged();
                    PrintLog.debug("meuser", "Following Qus size from Db:--"
                            + matchesList.size());

                } catch (Exception e) {
                    PrintLog.debug("meuser", "exception-----" + e);
                }
            } else {
                PrintLog.debug("meuser", "Db Following Questions null");
            }
        } catch (Exception e) {
        }

        // With no connection, only the cached rows are shown, the offline header appears and no
        // request is made; checkNofeedFound is not called here, so the empty text stays hidden.
        if (!new NetworkUtil().isInternetConnected(getActivity())) {
            new AlertUtils().showNetworkToast(getActivity());
            listHeader.setVisibility(View.VISIBLE);
            listHeaderTxt.setVisibility(View.VISIBLE);
            activityCommunicator.passDataToActivity(true);
        } else {
            if (new NetworkUtil().isInternetConnected(getActivity())) {
                listHeaderTxt.setVisibility(View.GONE);
                listHeader.setVisibility(View.GONE);
            }
            // The host gets false before the first load starts and true once the request finishes.
            activityCommunicator.passDataToActivity(false);
            FeedTask(true, url);
        }

    }

    private void setupEvents() {

    }

    /**
     * isFirst is true for the first load from setupDefaults and false for pull-to-refresh; it only
     * changes the flag passed to activityCommunicator in onStart and onSuccess, and the response
     * always replaces the whole list.
     */
    public void FeedTask(final boolean isFirst, String url) {

        final RequestParams params = new RequestParams();
        final ArrayList<Matches> requestMatches = new ArrayList<Matches>();

        SpringmeRestClient.get(getActivity(), url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();

                        // Callbacks may arrive after the fragment is detached, so the host is only
                        // touched when getActivity is not null.
                        if (getActivity() != null) {
                            ((NotificationActivity) getActivity())
                                    .setRefreshing(true);
                        }
                        alertResponse = "";
                        tempArrayList = new ArrayList<Matches>();

                        // A first load reports false to the host and a refresh reports true;
                        // onFinish then reports true in both cases.
                        if (isFirst) {
                            activityCommunicator
                                    .passDataToActivity(false);
                        } else {
                            activityCommunicator.passDataToActivity(true);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        if (isFirst) {
                            activityCommunicator
                                    .passDataToActivity(false);
                        } else {
                            activityCommunicator.passDataToActivity(true);
                        }
                        String response;
                        try {
                            // A null body keeps the current rows, which may be the cached ones,
                            // and only updates the empty text.
                            if (responseBody != null) {
                                response = new String(responseBody, "utf-8");
                                Gson gson = new Gson();

                                NotificationFollowParser notificationFollowParser = gson
                                        .fromJson(response,
                                                NotificationFollowParser.class);

                                // A null parse, or a missing matches array, leaves requestMatches
                                // empty. The list is then cleared, the empty text shows and an
                                // empty list is written to the cache.
                                if (notificationFollowParser != null
                                        && notificationFollowParser.matches != null) {
                                    requestMatches
                                            .addAll(notificationFollowParser.matches);
                                }

                                // The list is cleared and refilled in place rather than replaced,
                                // so the adapter keeps showing this same list.
                                matchesList.clear();
                                matchesList.addAll(requestMatches);
                                notificationFollowArrayAdapter
                                        .notifyDataSetChanged();

                                checkNofeedFound();
                                // swipeRefreshLayout
                                swypeLayout.setRefreshing(false);

                                // Written under the same name and key that setupDefaults reads, so
                                // the next start shows this result before its own request
                                // finishes.
                                saveDataInFile.storeOnFile(
                                        "notificationFollows",
                                        Constants.NOTIFICATION_ACTIVITY_FOLLOWS,
                                        matchesList);
                            } else {
                                checkNofeedFound();
                            }

                        } catch (Exception e) {
                            // A malformed body that makes Gson throw lands here before the list is
                            // cleared, so the old rows stay on screen.
                            PrintLog.debug("ex", "" + e);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // A failed request marks the host as not busy at once.
                        activityCommunicator
                                .passDataToActivity(true);
                        if (responseBody != null) {
                            String response = "";
                            try {
                                try {
                                    response = new String(responseBody, "UTF-8");
                                    PrintLog.debug("FeeAsyn", response);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                PrintLog.debug("ex", "" + e);
                                return;
                            }
                            JSONObject object;
                            try {
                                object = new JSONObject(response);

                                // "401 Unauthorized" and "Account disabled" both map to the
                                // account-disabled text, because the || test needs only "disabled"
                                // or "suspended" in the error; any other message, such as
                                // "timeout", is kept as it is, and a missing key throws a
                                // JSONException that the outer catch swallows.
                                if (object.getString("status").equals("error")) {
                                    if (object.getString("status").equals(
                                            "error")
                                            && object.getString("error")
                                            .startsWith("401")) {

                                        alertResponse = getResources()
                                                .getString(
                                                        R.string.account_disable_dialog);
                                    } else {
                                        if (object.getString("status").equals(
                                                "error")
                                                && object.getString("error")
                                                .contains("suspended")
                                                || object.getString("error")
                                                .contains("disabled")) {
                                            alertResponse = getResources()
                                                    .getString(
                                                            R.string.account_disable_dialog);
                                        } else {
                                            alertResponse = object
                                                    .getString("error");
                                        }
                                    }

                                    // Only the account-disabled text leads to any action here;
                                    // other error messages are stored but not shown.
                                    if (!alertResponse.equalsIgnoreCase("")) {

                                        if (alertResponse
                                                .equalsIgnoreCase(getResources()
                                                        .getString(
                                                                R.string.account_disable_dialog))) {

                                            // The logged-out flag is saved at once; one second
                                            // later a toast is shown, this activity and
                                            // Constants.mainActivity are finished and the welcome
                                            // screen opens, with any failure in that step, such as
                                            // a detached fragment, swallowed.
                                            new UserPrefrence(getActivity())
                                                    .setUserLoggedIn(false);

                                            new Handler().postDelayed(
                                                    new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            try {
                                                                Toast.makeText(
                                                                        getActivity(),
                                                                        ""
                                                                                + getResources()
                                                                                .getString(
                                                                                        R.string.account_disable_dialog),
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                                getActivity()
                                                                        .finish();
                                                                Constants.mainActivity
                                                                        .finish();
                                                                startActivity(new Intent(
                                                                        getActivity(),
                                                                        WelcomeActivity.class));
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    }, 1000);

                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }

                        }

                    }

                    // Runs after either success or failure, so the host always ends marked not
                    // busy and its refresh indicator stops.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        activityCommunicator.passDataToActivity(true);
                        if (getActivity() != null) {
                            ((NotificationActivity) getActivity())
                                    .setRefreshing(false);
                        }
                    }
                });
    }

    // Check for no follower found

    private void checkNofeedFound() {
        // Called after each successful response, including an empty one.
        if (matchesList.size() == 0) {
            txtNofeedfound.setVisibility(View.VISIBLE);
        } else {
            txtNofeedfound.setVisibility(View.GONE);
        }
    }

    /**
     * The swipe spinner is stopped at once because progress is shown by the host through
     * setRefreshing; when offline, only a toast is shown and no request starts.
     */
    @Override
    public void onRefresh() {

        swypeLayout.setRefreshing(false);
        if (!new NetworkUtil().isInternetConnected(getActivity())) {
            new AlertUtils().showNetworkToast(getActivity());
        } else {
            resetTranslateAnimation();
            FeedTask(false, url);
        }
    }

    /**
     * Checks mListener for null because this public method may be called before init has run.
     */
    public void resetTranslateAnimation() {
        if (mListener != null)
            mListener.show();
    }

    /**
     * Posts a follow request off the main thread and updates the clicked row from the response;
     * the host is marked busy before the request and not busy after it.
     */
    private class FollowTask extends AsyncTask<String, Void, String> {
        String followType = "";
        String followUname = "";
        Matches matches = null;

        public FollowTask(String followType, String followUname, Matches matches) {
            this.followType = followType;
            this.followUname = followUname;
            this.matches = matches;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activityCommunicator.passDataToActivity(false);
        }

        /**
         * Only the "follow" type sends a request; any other type returns an empty string, which
         * onPostExecute ignores. A null reply also becomes an empty string, and an error reply or
         * a non-JSON reply is still returned for onPostExecute to check.
         */
        @Override
        protected String doInBackground(String... params) {
            String response = "";
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("to",
                    followUname));

            if (followType.equals("follow")) {

                response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.follow_user,
                        valuePairs);
            }

            if (response == null) {
                response = "";
            } else {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    if (obj.getString("status").equals("error")) {
                        return response;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                PrintLog.debug("tag", "Follow success" + response);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            activityCommunicator.passDataToActivity(true);
            // An empty result ends the task with no change to the row.
            if (result != null && result.length() > 0) {

                JSONObject object = null;
                boolean isError = false;
                // If the result is not valid JSON, isError stays false, so the row is still marked
                // as followed back.
                try {
                    object = new JSONObject(result);

                    if (object.getString("status").equals("error")) {
                        String error = object.getString("error");
                        PrintLog.debug("tag", "error:--" + error);
                        isError = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!isError) {
                    try
                    {
                        Log.d("tag","success");
                        // Marks the Matches object passed to the click as followed back; a missing
                        // item or inner user item throws, which the empty catch swallows, and the
                        // list is then not refreshed.
                        matches.item.item.setFollowback(true);

                        notificationFollowArrayAdapter
                                .notifyDataSetChanged();
                    } catch (Exception e) {
                    }

                }
            }

        }
    }

}
