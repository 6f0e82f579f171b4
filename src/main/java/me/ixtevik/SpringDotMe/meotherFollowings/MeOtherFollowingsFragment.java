/*
 * Shows another user's following list in a swipe-to-refresh ListView that loads further pages as
 * the user scrolls. onCreateView calls init, setupDefaults and setupEvents in that order. init
 * builds the views, adapter, headers, footer and scroll listener; setupDefaults builds the feed
 * URL from userName and starts the first FeedTask. FeedTask fetches a page on a background thread,
 * parses it with Gson and fills matchesList, the list the adapter shows, and keeps the page's next
 * link in loadMoreUrl for onListScroll to request later. FollowTask and SmileTask post follow and
 * smile changes, and feed and follow work is reported to the host activity through
 * ActivityCommunicator.
 */
package me.ixtevik.SpringDotMe.meotherFollowings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meotherFollowings.MeOtherFollowingsParser.Matches;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that the swipe gesture on swypeLayout calls onRefresh.
 */
@SuppressLint("NewApi")
public class MeOtherFollowingsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bottom-bar buttons and the empty-list label; setupDefaults leaves only ivBtmleft visible.
     */
    private TextView ivGroupQuestion, ivBtmleft, ivBtmright, txtNofeedfound,
            ivAddPhoto;
    /**
     * Held per instance and set through setUserName. It must be set
     * before onCreateView, because setupDefaults builds the feed URL from it.
     */
    private String userName;
    /**
     * Forwards list scrolling to onListScroll for paging and turns scroll movement into slide,
     * hide and show calls on MeOtherActivity.
     */
    private TranslateAnimationListener mListener;
    private int translateHeaderHeight = 0;
    private RelativeLayout layoutBtm;
    /**
     * Footer row holding the progress bar that is shown only while a load-more FeedTask runs.
     */
    private View listFooter;
    /**
     * Header row with the offline message, shown whenever a connectivity check fails.
     */
    private View listHeader;
    private TextView listHeaderTxt;
    /**
     * translateHeaderView is a spacer header whose inner translateView height is set in init.
     */
    private View translateHeaderView, translateView;
    private ProgressBar progressbarBottom;
    private ListView listview;
    private SwipeRefreshLayout swypeLayout;
    private MeOtherFollowingsArrayAdapter otherFollowingArrayAdapter;
    /**
     * Set when scrolling reaches the end and a load is considered, and cleared only when the list
     * scrolls away from the end, so each arrival at the end triggers at most one load.
     */
    private boolean loadMoreProcessing;
    /**
     * Backing list of the adapter; a FeedTask either replaces its contents (first page or refresh)
     * or appends to it (load more).
     */
    private ArrayList<Matches> matchesList;
    /**
     * url is the first-page address built in setupDefaults; loadMoreUrl is the next link from the
     * most recent parsed page.
     */
    private String loadMoreUrl, url;
    /**
     * Most recent feed task; executeFeedTask cancels it if it is still running before starting
     * another.
     */
    private FeedTask feedTask;
    private boolean isLoadMore;
    /**
     * Host activity, cast in onAttach; it receives false when a first-page load or a follow starts
     * and true when a task ends or the device is offline.
     */
    private ActivityCommunicator activityCommunicator;
    /**
     * Last match handed back by addMeListener; setData changes its add-me flag.
     */
    private MeOtherFollowingsParser.Matches matchesData ;

    public MeOtherFollowingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The three setup calls must run in this order: setupDefaults needs the views and adapter
        // that init creates.
        View view = inflater.inflate(R.layout.fragment_meuser_questions, null);
        init(view);
        setupDefaults();
        setupEvents();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActivityCommunicator, otherwise this cast throws
        // ClassCastException.
        activityCommunicator = (ActivityCommunicator) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the bottom bar back into view each time the fragment resumes.
        resetTranslateAnimation();
    }

    private void init(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
        swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
        matchesList = new ArrayList<Matches>();
        // The fragment itself is passed in along with addMeListener and smileListener; those two
        // are field initializers, so they are already set when init runs.
        otherFollowingArrayAdapter = new MeOtherFollowingsArrayAdapter(
                getActivity(), matchesList, MeOtherFollowingsFragment.this,addMeListener,smileListener);
        layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
        ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
        ivGroupQuestion = (TextView) view.findViewById(R.id.ivGroupQuestion);
        ivBtmright = (TextView) view.findViewById(R.id.ivBtmright);
        ivAddPhoto = (TextView) view.findViewById(R.id.ivAddPhoto);

        translateHeaderView = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.translate_top_layout, null, false);
        translateView = translateHeaderView.findViewById(R.id.translate_view);
        translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
        // The spacer is the header-height constant minus 14 dp in pixels, so at a density of 2 it
        // is the constant minus 28 px.
        translateView.getLayoutParams().height = translateHeaderHeight - DimensionUtils.getPixelFromDp(getActivity(), 14);
        // Headers are added before setAdapter; the spacer comes first, then the offline header,
        // and both headers plus the footer count in the totalItemCount that onListScroll sees.
        listview.addHeaderView(translateHeaderView);

        listHeader = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.listview_header, null, false);
        listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
        listview.addHeaderView(listHeader);

        listFooter = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.listview_footer, null, false);
        progressbarBottom = (ProgressBar) listFooter
                .findViewById(R.id.progressbarBottom);
        listview.addFooterView(listFooter);

        // The translate and show/hide callbacks cast getActivity() to MeOtherActivity, so this
        // fragment needs that activity as its host.
        mListener = new TranslateAnimationListener(layoutBtm, new TranslateAnimationListener.OnScrollListener() {

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                onListScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onTranslateY(int translateY) {
                ((MeOtherActivity) getActivity()).translateY(translateY);
            }

            @Override
            public void onHide(boolean isHide) {
                ((MeOtherActivity) getActivity()).hide();
            }

            @Override
            public void onShow(boolean isShow) {
                ((MeOtherActivity) getActivity()).show();
            }
        });

        // The header height is set before show() so the listener knows how far the bar may travel.
        mListener.setTranslateHeaderHeigth(translateHeaderHeight);
        mListener.show();
    }

    private void setupDefaults() {
        ivBtmleft.setText(getResources().getString(R.string.ask_direct_question));
        txtNofeedfound.setText(getResources().getString(
                R.string.following_not_found));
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
        // Constants.peopleList is static and shared; it is emptied on every setup and refresh.
        Constants.peopleList.clear();
        // Needs setUserName to have run; string concatenation would otherwise append the text
        // "null" to the capability prefix.
        url = Constants.LOGIN_PARSER.capabilities.get_user_following + userName;
        listview.setOnScrollListener(mListener);
        listview.setAdapter(otherFollowingArrayAdapter);
        // When offline no request is made: the offline header is shown and the activity is told
        // true; when online the header is hidden and the first page is fetched.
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
            // isFirst=true makes FeedTask send passDataToActivity(false) when it starts.
            executeFeedTask(true, false, url);
        }
    }

    private void setupEvents() {
        // The question screen is started through the activity, so the result arrives in the
        // activity's onActivityResult under POST_ASKME_QUESTION.
        ivBtmleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "", "Other-Follower-askQn clickaction", "Other-Follower-askQn");
                Intent askintent = new Intent(getActivity(),
                        PostOthersQuestionActivity.class);
                askintent.putExtra("username", userName);
                getActivity().startActivityForResult(askintent,
                        Constants.POST_ASKME_QUESTION);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; during the reload, progress is shown through
        // MeOtherActivity.setRefreshing by FeedTask.
        swypeLayout.setRefreshing(false);
        Constants.peopleList.clear();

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
            resetTranslateAnimation();
            // Neither first nor load-more: FeedTask reports true at start and its result replaces
            // matchesList.
            executeFeedTask(false, false, url);
        }
    }

    /**
     * Called after every FeedTask, so the empty label follows the list size whether the load
     * succeeded or failed.
     */
    private void checkNofeedFound() {
        if (matchesList.size() == 0) {
            txtNofeedfound.setVisibility(View.VISIBLE);
        } else {
            txtNofeedfound.setVisibility(View.GONE);
        }
    }

    /**
     * When offline, an alert is shown and nothing is posted; a followType of "follow" follows, and
     * any other value unfollows.
     */
    public void follow(String followType, String followUname,
                       boolean followIspublic) {
        if (!new NetworkUtil().isInternetConnected(getActivity())) {
            new AlertUtils().showNetworkAlert(getActivity());
        } else {
            new FollowTask(followType, followUname, followIspublic).execute();
        }
    }

    /**
     * Compares the shared peopleList with removedpeopleList ignoring case, in two passes; the
     * first pass clears the add-me flag of matchesData, the last row handed back by addMeListener,
     * for any match, and the second pass removes the matched names from peopleList.
     */
    public void setData() {
        Log.d("GG", "setData ");

        for(int i =0;i<Constants.peopleList.size();i++){
            for(int j=0;j<Constants.removedpeopleList.size();j++) {
                Log.d("tag", "remove list" + Constants.removedpeopleList.get(j));
                Log.d("tag", "remove list" + Constants.removedpeopleList.size());
                Log.d("tag", " list added size" + Constants.peopleList.size());
                Log.d("tag", " list added" + Constants.peopleList.get(i));
                if (Constants.peopleList.get(i).equalsIgnoreCase(Constants.removedpeopleList
                        .get(j))) {
                    Log.d("tag", "remove list equals" + Constants.removedpeopleList.get(j));
                    // matchesData is set only by addMeListener, so this pass relies on that
                    // callback having run before setData.
                    matchesData.setAddMe(false);
                }
            }
        }
        otherFollowingArrayAdapter.notifyDataSetChanged();

        try {
            for (int i = 0; i < Constants.peopleList.size(); i++) {
                Log.d("tag", "remove name");
                for (int j = 0; j < Constants.removedpeopleList.size(); j++) {

                    if (Constants.peopleList.get(i).equalsIgnoreCase(Constants.removedpeopleList
                            .get(j))) {
                        // After a removal, i-- keeps the index on the element that shifted into
                        // place, and break stops checking names already gone; with peopleList [a,
                        // b] and removedpeopleList [A], "a" is removed and "b" is then checked at
                        // index 0.
                        Constants.peopleList.remove(i);
                        i--;
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void setUserName(String txtusername) {
        userName = txtusername;
    }

    /**
     * cancel(true) means the old task's onPostExecute is not called, so a stale page never
     * overwrites the list; on Honeycomb and later, executeOnExecutor runs the task on the thread
     * pool instead of the serial default.
     */
    private void executeFeedTask(boolean isFirst, boolean state, String url) {
        if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
            feedTask.cancel(true);
        }
        feedTask = new FeedTask(isFirst, state);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            feedTask.execute(url);
        }
    }

    /**
     * Takes one URL and returns the parsed matches, or null after storing a message in
     * alertResponse for onPostExecute to show.
     */
    private class FeedTask extends AsyncTask<String, Void, ArrayList<Matches>> {
        /**
         * These flags shadow the fragment's own isLoadMore field and decide both the start-up
         * signals and whether the result replaces or extends matchesList.
         */
        boolean isLoadMore, isFirst;
        private String alertResponse;
        ArrayList<Matches> tempArrayList;

        public FeedTask(boolean isFirst, boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
            this.isFirst = isFirst;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MeOtherActivity) getActivity()).setRefreshing(true);
            // Only the first load sends false; refresh and load-more both send true.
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
            // Reset on each run so an earlier task's message or rows never carry over.
            alertResponse = "";
            tempArrayList = new ArrayList<Matches>();
        }

        @Override
        protected ArrayList<Matches> doInBackground(String... params) {
            // First page or refresh: a missing response, a server error status or a Gson failure
            // yields null and an error message.
            if (!isLoadMore) {
                String response = Get_HttpClient.getRequest(params[0]);
                if (response == null) {
                    alertResponse = "An error occurred. Please try again later.";
                    return null;
                }
                try {
                    // The server's own text is kept when status is error and the text mentions
                    // suspended, or whenever the text mentions disabled; a missing key throws
                    // JSONException, which is only logged, and checking continues.
                    JSONObject alertObj = new JSONObject(response);
                    if (alertObj.getString("status").equals("error")
                            && alertObj.getString("error").contains("suspended")
                            || alertObj.getString("error").contains(
                            "disabled")) {
                        alertResponse = alertObj.getString("error");
                        return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Any other error status falls back to the generic message.
                    JSONObject alertObj = new JSONObject(response);

                    if (alertObj.getString("status").equals("error")) {
                        alertResponse = "An error occurred. Please try again later.";
                        return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (response == null) {
                    alertResponse = "An error occurred. Please try again later.";
                    return null;
                } else {
                    try {
                        Gson gson = new Gson();
                        // A response without matches still returns an empty, non-null list, which
                        // clears matchesList in onPostExecute; loadMoreUrl is written here on the
                        // background thread.
                        MeOtherFollowingsParser parser = gson.fromJson(response,
                                MeOtherFollowingsParser.class);

                        if (parser != null) {
                            if (parser.matches != null) {
                                tempArrayList.addAll(parser.matches);
                                loadMoreUrl = parser.next;
                            }
                        }
                    } catch (Exception e) {
                        alertResponse = "An error occurred. Please try again later.";
                        return null;
                    }

                }

            } else {
                // Load-more branch: only a null response or an error status give null; a parse
                // failure is swallowed and returns the list gathered so far, so nothing is
                // appended.
                String response = Get_HttpClient.getRequest(params[0]);
                if (response == null) {
                    alertResponse = "An error occurred. Please try again later.";
                    return null;
                } else {

                    try {
                        JSONObject alertObj = new JSONObject(response);
                        Log.d("aa", "doInBackground error");
                        if (alertObj.getString("status").equals("error")) {
                            alertResponse = "An error occurred. Please try again later.";
                            return null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        Gson gson = new Gson();
                        MeOtherFollowingsParser parser = gson.fromJson(response,
                                MeOtherFollowingsParser.class);

                        if (parser != null) {
                            tempArrayList.addAll(parser.matches);
                            loadMoreUrl = parser.next;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            return tempArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Matches> result) {
            super.onPostExecute(result);
            activityCommunicator.passDataToActivity(true);
            listFooter.setVisibility(View.GONE);
            progressbarBottom.setVisibility(View.GONE);
            if (result != null) {
                // A first page or refresh replaces the list, while load-more appends, so pages
                // accumulate in order.
                if (!isLoadMore) {
                    matchesList.clear();
                    matchesList.addAll(result);
                } else {
                    matchesList.addAll(result);
                }
                otherFollowingArrayAdapter.notifyDataSetChanged();
                checkNofeedFound();
                swypeLayout.setRefreshing(false);
            } else {
                if (alertResponse != null) {
                    try {
                        // A failure while showing the toast, such as a null activity after detach,
                        // is caught and ignored.
                        Toast.makeText(getActivity(), "" + alertResponse, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
                checkNofeedFound();
            }

            // Guards against the fragment having been detached while the task ran.
            if (getActivity() != null) {
                ((MeOtherActivity) getActivity()).setRefreshing(false);
            }

        }
    }

    /**
     * Posts a follow or unfollow for one user; onPostExecute only notifies the activity and does
     * not inspect the response.
     */
    private class FollowTask extends AsyncTask<String, Void, String> {
        String followType;
        String followUname;
        boolean followIspublic;

        public FollowTask(String followType, String followUname,
                          boolean followIspublic) {
            super();
            this.followType = followType;
            this.followUname = followUname;
            this.followIspublic = followIspublic;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activityCommunicator.passDataToActivity(false);
        }

        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
            paramsList.add(new BasicNameValuePair("to", followUname));
            String response = "";
            if (followType.equals("follow")) {
                String isPublic;
                // Sends "1" for a public follow and an empty string otherwise.
                if (followIspublic) {
                    isPublic = "1";
                } else {
                    isPublic = "";
                }
                paramsList.add(new BasicNameValuePair("public", isPublic));
                response = HttpPostConnection.postRequest(
                        Constants.LOGIN_PARSER.capabilities.follow_user,
                        paramsList);
            } else {
                response = HttpPostConnection.postRequest(
                        Constants.LOGIN_PARSER.capabilities.unfollow_user,
                        paramsList);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            activityCommunicator.passDataToActivity(true);
        }

    }

    // Listview OnIdleState
    private void onListScroll(AbsListView listview, int first, int visible,
                              int total) {
        // Loading starts once the last visible position reaches two before the total, which
        // includes the two headers and the footer; for example, with total 23, first 15 and
        // visible 6, 21 >= 21 triggers.
        int checkIdle = total - 2;
        int currentPositiion = first + visible;
        if (checkIdle <= currentPositiion) {
            if (!loadMoreProcessing) {
                loadMoreProcessing = true;
                // An empty list never loads more, but the flag stays set until the list scrolls
                // away from the end.
                if (matchesList.size() > 0) {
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
                        // A missing, empty or literal "null" next link means there is no further
                        // page, so only the footer is hidden.
                        if (loadMoreUrl == null || loadMoreUrl.equals("")
                                || loadMoreUrl.equals("null")) {
                            progressbarBottom.setVisibility(View.GONE);
                            listFooter.setVisibility(View.GONE);
                        } else {
                            // isFirst=false and isLoadMore=true: the footer spinner shows and the
                            // result is appended.
                            executeFeedTask(false, true, loadMoreUrl);
                        }
                    }
                }
            }
        } else {
            loadMoreProcessing = false;
        }
    }

    /**
     * Only the match is stored; isAddMe is ignored.
     */
    AddMeListener addMeListener = new AddMeListener() {
        @Override
        public void setAddMeListener(MeOtherFollowingsParser.Matches matchesData, boolean isAddMe) {
            MeOtherFollowingsFragment.this.matchesData = matchesData;

        }

    };
    /**
     * Offline shows a toast; otherwise posts the smile change with type as params[0] and username
     * as params[1].
     */
    SmileListener smileListener = new SmileListener() {
        @Override
        public void smileClicked(String type,String username) {
            if (!new NetworkUtil().isInternetConnected(getActivity())) {
                new AlertUtils().showNetworkToast(getActivity());
            } else {
                new SmileTask().execute(type, username);
            }
        }
    };
    /**
     * Only Constants.SMILE_ADD and Constants.SMILE_REMOVE send a request, with the username both
     * appended to the URL and sent as a form field; the response is returned only when its status
     * is error, and onPostExecute does nothing with it.
     */
    private class SmileTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("username", params[1]));
            String response;
            if (params[0].equals(Constants.SMILE_ADD)) {
                String url =Constants.LOGIN_PARSER.capabilities.profile_smile_add+params[1];
                response = HttpPostConnection.postRequest(url, nameValuePairs);
                Log.d("tag", "Smile add response:---" + response);
                try {
                    JSONObject alertObj = new JSONObject(response);
                    Log.d("aa", "doInBackground error");
                    if (alertObj.getString("status").equals("error")) {
                        return response;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (params[0].equals(Constants.SMILE_REMOVE)) {
                String url =Constants.LOGIN_PARSER.capabilities.profile_smile_remove+params[1];
                response = HttpPostConnection.postRequest(url, nameValuePairs);
                Log.d("tag", "Smile remove response:---" + response);
                try {
                    JSONObject alertObj = new JSONObject(response);
                    Log.d("aa", "doInBackground error");
                    if (alertObj.getString("status").equals("error")) {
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
     * mListener is created in init, so before onCreateView this does nothing.
     */
    public void resetTranslateAnimation() {
        if (mListener != null) {
            mListener.show();
        }
    }

}
