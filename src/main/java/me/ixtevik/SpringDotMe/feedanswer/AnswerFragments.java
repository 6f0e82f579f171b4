/*
 * Shows a feed of answer items under three tabs (latest, following, featured) in one list, with
 * swipe-to-refresh, paging as the list nears its end, and a per-tab cache on disk. Each tab has a
 * base URL built from the login capabilities, a next-page URL taken from its last response, and
 * its own accumulated list. matchesList is the list the adapter shows, and it is rebuilt from the
 * tab that urlSuffix names. FeedAsyncTask posts the request, parses it with Gson, appends the rows
 * to the tab list and writes that list to file. Row actions arrive through listener fields: smile
 * and follow requests run in AsyncTasks, comments open only after a thread-status check, and
 * reports come back through onActivityResult, which updates or removes the row and shows a dialog
 * that closes itself after 5 s.
 */
package me.ixtevik.SpringDotMe.feedanswer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.CommentSmileListener;
import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;
import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.DisableCommentsParser;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.postquestion.PostQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.search.SearchActivity;
import me.ixtevik.SpringDotMe.utils.SaveDataInFile;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;
import me.ixtevik.SpringDotMe.views.AutoScaleTextView;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so swypeLayout calls onRefresh when pulled;
 * setupDefaults registers this fragment for that.
 */
@SuppressLint("NewApi")
public class AnswerFragments extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{

    private RelativeLayout btmdialogLayout,layoutBtm;
    private Button btnTopDialogOk, btnBtmDialogOk;
    private TextView ivBtmLeft,ivBtmRight,txttopDialog,txtbtmDialog;
    private RelativeLayout topdialogLayout, dialogLayout;
    private SwipeRefreshLayout swypeLayout;
    private ListView listview;
    private TextView txtNofeedfound,listHeaderTxt;
    private TextView txtLatest;
    private TextView txtFollowing;
    private TextView txtFeatured;
    private ProgressBar progressbarBottom;
    /**
     * Tab keys: index 0, 1 and 2 are latest, following and featured. urlSuffix and the
     * urlSuffixString captured by each request are compared against these entries with equals() to
     * choose the tab. The current key is also passed to PostQuestionActivity.
     */
    private String urlSuffixList[] = { "latest", "following", "featured" };
    /**
     * Base feed URL for each tab, in the same index order as urlSuffixList. setupDefaults fills it
     * only when Constants.LOGIN_PARSER is non-null; otherwise the entries stay empty strings.
     */
    private String url[] = { "", "", "" };
    /**
     * Next-page URL for each tab, copied from the "next" field of that tab's latest response.
     * onListScroll pages only when the entry is non-null, non-empty and not the literal text
     * "null".
     */
    private String loadMoreUrl[] = { "", "", "" };
    /**
     * urlSuffix is the tab currently on screen; a response for any other tab fills only that tab's
     * own list and leaves the visible list untouched.
     */
    private String urlSuffix = urlSuffixList[0], TAG = "Latest";
    /**
     * matchesList is the instance handed to the adapter in init, so it is changed only in place
     * (clear/addAll/remove) followed by notifyDataSetChanged. The other three lists hold the rows
     * accumulated for each tab.
     */
    private ArrayList<AnswerParser.Matches> matchesList,latestMatchesList, followingMatchesList, featuredMatchesList;
    /**
     * Paging latch: set when the list first enters the near-end zone and cleared only when
     * scrolling leaves that zone, so one approach to the end fires at most one page request.
     */
    private boolean loadMoreProcessing;
    private AnswerArrayAdapter questionAdapter;
    private UserPrefrence userPreference;
    private LinearLayout layoutContainer;
    private ActivityCommunicator activityCommunicator;
    private AutoScaleTextView notificationcounttxt;
    private View listFooter,listHeader;
    private SaveDataInFile saveDataInFile;
    private TranslateAnimationListener mListener;
    private Dialog postDialog;
    /**
     * Pixel height of the spacer header at the top of the list. It also sets the overlay's top
     * padding and the distance hide() slides the header.
     */
    private int translateHeaderHeight=0;
    private SSTextView txtthanksDialogHeader;
    private TextView txtDialogContent,txtHeaderContent;
    private View translateHeaderView;
    /**
     * Track which of the two first-time bubbles has been acknowledged; the overlay closes only
     * when both are true. Tab switches that show the overlay reset both to false.
     */
    private boolean topDialogOk=false,btmDialogOk=false;
    /**
     * Error text from the last failed feed request, cleared at the start of each request.
     */
    private String alertResponse="";
    /**
     * Two rows kept for results that come back later. matchesdata is set by commentListener and
     * read by IsDisabled and the 1001 result. matchesData is set by contentRateListener and read
     * by updateListItem.
     */
    private AnswerParser.Matches matchesdata,matchesData;
    /**
     * Row view saved by feedAnsResponseCommentListener so updateCommentsListItem can update that
     * comment row when the rating screen returns.
     */
    private AnswerArrayAdapter.ViewHolder viewHolder;
    /**
     * Type string from the last response-comment action; onActivityResult updates the comment row
     * only when it equals "commentrate", ignoring case.
     */
    private String result_type;

    /**
     * Handles three request codes: 1001 from the comment screen started in IsDisabled,
     * CONTENT_REPORTING from contentRateListener, and RESPONSE_CONTENT_RATING from
     * feedAnsResponseCommentListener. Each case reads the row or comment state that its listener
     * saved before starting the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the comment screen adds one to the comment count of the row
        // saved in matchesdata and redraws the list. Example: count 4 becomes 5, followed by the
        // post-response thanks dialog.
        if(requestCode==1001 && resultCode==getActivity().RESULT_OK)
        {
            matchesdata.item.response.setCommentCount(matchesdata.item.response.commentCount + 1);
            showPostDialog(getResources().getString(R.string.post_response));
            questionAdapter.notifyDataSetChanged();
        }

        // This branch does not check resultCode; it acts whenever extras are present, and the
        // "report_type" extra must then be non-null for the equals call.
        if (requestCode == Constants.CONTENT_REPORTING)
        {
            if(data!=null && data.getExtras()!=null)
            {
                // A profile block reloads the whole current tab through onRefresh instead of
                // editing one row, then shows the block message with the returned user name.
                if(data
                        .getExtras()
                        .getString("report_type")
                        .equals("profile_block"))
                {
                    onRefresh();
                    showThanksDialog(
                            data
                                    .getExtras()
                                    .getString("report_type"),
                            data
                                    .getExtras()
                                    .getString("user_name"));
                }
                else
                {
                    // The "position" extra must be a decimal string, because updateListItem parses
                    // it with Integer.valueOf and uses it as an index into matchesList.
                    updateListItem(
                            data
                                    .getExtras()
                                    .getString("position"),
                            data
                                    .getExtras()
                                    .getString("contentrate"));
                    showThanksDialog(
                            data
                                    .getExtras()
                                    .getString("report_type"),
                            data
                                    .getExtras()
                                    .getString("user_name"));
                }
            }
        }
        // Unlike the reporting branch, this one needs RESULT_OK, so a cancelled rating screen
        // changes nothing.
        if (requestCode == Constants.RESPONSE_CONTENT_RATING && resultCode == getActivity().RESULT_OK)
        {
            PrintLog.debug(TAG,"RESPONSE_CONTENT_RATING");
            if(data.getExtras() != null)
            {
                if(data
                        .getExtras()
                        .getString("report_type")
                        .equals("profile_block"))
                {
                    PrintLog.debug("meQuestion","profile block");
                    showThanksDialog(
                            data
                                    .getExtras()
                                    .getString("report_type"),
                            data
                                    .getExtras()
                                    .getString("user_name"));
                }
                else
                {
                    PrintLog.debug("meQuestion","report");
                    // Only a "commentrate" action updates the comment row. Every non-block result
                    // still shows the thanks dialog for its report_type.
                    if(result_type.equalsIgnoreCase("commentrate"))
                    {
                        updateCommentsListItem(
                                data
                                        .getExtras()
                                        .getString("position"),
                                data
                                        .getExtras()
                                        .getString("contentrate"));
                    }
                    showThanksDialog(
                            data
                                    .getExtras()
                                    .getString("report_type"),
                            data
                                    .getExtras()
                                    .getString("user_name"));
                }
            }
        }
    }

    /**
     * The position argument is not used. The adapter receives the comment list, comment index and
     * view holder that feedAnsResponseCommentListener stored just before it launched the rating
     * screen.
     */
    public void updateCommentsListItem(String position, String contentrate)
    {
        questionAdapter.updateCommentItem(viewHolder,commentList,commentItemPostion,contentrate);
    }

    /**
     * The host activity is cast to ActivityCommunicator, so any host must implement it or a
     * ClassCastException is thrown here. Requests across this class call passDataToActivity(false)
     * when they start and true when they end.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        activityCommunicator = (ActivityCommunicator) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLog.debug(TAG, "onCreated..");
    }

    /**
     * Brings the scroll-driven header and bottom bar back to their shown position every time the
     * fragment resumes.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        resetTranslateAnimation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        PrintLog.debug(TAG, "onActivity Created..");
    }

    /**
     * Applies the stored language to the application before inflating the layout. The calls below
     * must keep this order: setupDefaults uses the adapter, scroll listener and views that init
     * creates, and setupEvents wires the same views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        Log.d("tag", "onCreateView");

        UserPrefrence userPrefrence = new UserPrefrence(getActivity());
        ((SMApplication)getActivity().getApplication().getApplicationContext()).setLanguage(userPrefrence.getLanguage());

        View view = inflater.inflate(R.layout.fragmentquestion, null);
        init(view);
        setupDefaults();
        setupEvents();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Binds the views, creates the four row lists and the adapter, builds the shared dialog, and
     * adds the two list headers and the footer. Nothing is fetched here.
     */
    private void init(View view) {

        listview = (ListView) view.findViewById(R.id.listview);
        txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
        ivBtmRight = (TextView)view.findViewById(R.id.ivBtmright);
        ivBtmLeft = (TextView)view.findViewById(R.id.ivBtmleft);
        layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
        matchesList = new ArrayList<AnswerParser.Matches>();
        latestMatchesList = new ArrayList<AnswerParser.Matches>();
        followingMatchesList = new ArrayList<AnswerParser.Matches>();
        featuredMatchesList = new ArrayList<AnswerParser.Matches>();
        // The adapter is built over matchesList itself, so later in-place changes to that list are
        // what it shows. The listener fields passed here are assigned in their declarations, which
        // run while the fragment is constructed, so none is null at this point.
        questionAdapter = new AnswerArrayAdapter(getActivity(), matchesList,smileListener,commentListener,this,contentRateListener,feedAnsResponseCommentListener,commentSmileListener);
        swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
        txtLatest = (TextView) view.findViewById(R.id.txtLatest);
        txtFollowing = (TextView) view.findViewById(R.id.txtFollowing);
        txtFeatured = (TextView) view.findViewById(R.id.txtFeatured);
        layoutContainer = (LinearLayout) view.findViewById(R.id.layoutContainer);
        userPreference = new UserPrefrence(getActivity());
        dialogLayout = (RelativeLayout) view.findViewById(R.id.dialogLayout);
        topdialogLayout = (RelativeLayout) view.findViewById(R.id.topdialogLayout);
        btmdialogLayout = (RelativeLayout) view.findViewById(R.id.btmdialogLayout);
        notificationcounttxt = (AutoScaleTextView) view.findViewById(R.id.notificationcounttxt);
        notificationcounttxt.setVisibility(View.GONE);
        btnTopDialogOk =(Button)view.findViewById(R.id.btntopOk);
        btnBtmDialogOk =(Button)view.findViewById(R.id.btnbtmOk);
        txttopDialog =(TextView)view.findViewById(R.id.txttopDialog);
        txtbtmDialog =(TextView)view.findViewById(R.id.txtbtmDialog);
        saveDataInFile =new SaveDataInFile();
        //Thanks dialog views
        postDialog = new Dialog(getActivity());
        postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        postDialog.setContentView(R.layout.thanksdialog2);
        // Both fields are bound to the same view id, so setting text through txtHeaderContent or
        // through txtthanksDialogHeader changes the same header view.
        txtHeaderContent = (TextView)postDialog.findViewById(R.id.txt_thanksDialogHeader);
        txtthanksDialogHeader = (SSTextView)postDialog.findViewById(R.id.txt_thanksDialogHeader);
        txtDialogContent = (TextView)postDialog.findViewById(R.id.txt_thanksDialogContent);
        StringUtils.setDim(postDialog);

        // A spacer added as the first list header, so the first row starts below the header bar
        // that overlays the list. Its height is the header height minus 14 dp; at density 2.0 that
        // is 28 px less.
        translateHeaderView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.translate_top_layout, null, false);
        View translateView = translateHeaderView.findViewById(R.id.translate_view);
        translateHeaderHeight = Constants.TRANSLATE_HEADER_HEIGHT;
        translateView.getLayoutParams().height = translateHeaderHeight - getPixelFromDp(getActivity(), 14);
        listview.addHeaderView(translateHeaderView);
        // Pushes the first-time overlay down by the same header height so its bubbles start below
        // the header bar.
        dialogLayout.setPadding(0, translateHeaderHeight, 0, 0);

        // Second header, used only for the offline message; setupDefaults hides it and makes it
        // visible again whenever a load finds no connection.
        listHeader = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_header, null, false);
        listHeaderTxt = (TextView)listHeader.findViewById(R.id.listHeaderTxt);
        listview.addHeaderView(listHeader);

        // Footer holding the bottom spinner, which FeedAsyncTask shows only for page requests
        // (singleWebservices true).
        listFooter = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_footer, null, false);
        progressbarBottom = (ProgressBar) listFooter.findViewById(R.id.progressbarBottom);
        listview.addFooterView(listFooter);

        // The scroll listener forwards show, hide and translate events to MainActivity, moving its
        // bars with the scroll, and passes every raw scroll event to onListScroll for paging.
        // setupDefaults installs it on the list.
        mListener = new TranslateAnimationListener(layoutBtm,new TranslateAnimationListener.OnScrollListener()
        {
            @Override
            public void onShow(boolean isShow)
            {
                ((MainActivity)getActivity()).show();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onHide(boolean isHide)
            {
                ((MainActivity)getActivity()).hide();
            }

            @Override
            public void onTranslateY(int translationY) {
                ((MainActivity)getActivity()).translateY(translationY);
            }
        });

        // Starts the bars in the shown state.
        mListener.show();
    }

    /**
     * Converts dp to pixels with the default display's metrics and truncates the result. Example:
     * 14 dp at density 1.5 gives 21.0, so 21; at density 2.625 it gives 36.75, so 36.
     */
    public int getPixelFromDp(Context context, int dpUnits) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpUnits, outMetrics);
        return (int)px;
    }

    @SuppressLint("NewApi")
    public void show() {
        // Animates the spacer header back to its resting position, decelerating as it arrives.
        translateHeaderView.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
    }

    @SuppressLint("NewApi")
    public void hide() {
        // Slides the spacer header up by its full height so it leaves the top edge, accelerating
        // as it goes.
        translateHeaderView.animate().translationY(-translateHeaderHeight).setInterpolator(new AccelerateInterpolator()).start();
    }

    @SuppressLint("NewApi")
    public void translateY(int translationY) {
        // Moves the header 3.5 times the reported offset, upward. Example: translationY 10 gives
        // -35.0 px; the result is set directly with no animation.
        translateHeaderView.setTranslationY(-(float)(translationY * 3.5));
    }

    /**
     * Builds the tab URLs, restores the cached tab lists, sets up the first-time overlay for the
     * latest tab, and then either shows the offline header or fetches the latest tab.
     */
    private void setupDefaults()
    {
        if(Constants.LOGIN_PARSER != null)
        {
            // Each tab URL is the feed_responses capability followed by the tab key, for example
            // that base plus "latest".
            url[0] = Constants.LOGIN_PARSER.capabilities.feed_responses+urlSuffixList[0];
            url[1] = Constants.LOGIN_PARSER.capabilities.feed_responses+urlSuffixList[1];
            url[2] = Constants.LOGIN_PARSER.capabilities.feed_responses+urlSuffixList[2];
        }
        txtNofeedfound.setVisibility(View.GONE);
        swypeLayout.setOnRefreshListener(this);
        swypeLayout.setColorScheme(R.color.swype_1,R.color.swype_2,R.color.swype_3,R.color.swype_4);
        listview.setOnScrollListener(mListener);
        listview.setAdapter(questionAdapter);
        highLightTextColor(0);

        // Each cached list is read from its own file name and key; a failed read or cast falls
        // into the empty catch, which leaves the fresh empty list from init in place.
        if ((ArrayList<AnswerParser.Matches>) saveDataInFile.readFromFile("latestanswer",Constants.ANSWER_LATEST) != null
                && !((ArrayList<AnswerParser.Matches>) saveDataInFile.readFromFile("latestanswer",Constants.ANSWER_LATEST)).equals(""))
        {
            try
            {
                latestMatchesList = (ArrayList<AnswerParser.Matches>) saveDataInFile.readFromFile("latestanswer",Constants.ANSWER_LATEST);
                // Only the latest list is copied into the visible list, because latest is the tab
                // shown first. The following and featured caches are held in memory until their
                // tabs are chosen.
                matchesList.addAll(latestMatchesList);
                questionAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            Log.d("tt", "Answer latest matches null");
        }
        if ((ArrayList<AnswerParser.Matches>) saveDataInFile.readFromFile("followinganswer",Constants.ANSWER_FOLLOWING) != null
                && !((ArrayList<AnswerParser.Matches>) saveDataInFile.readFromFile("followinganswer",Constants.ANSWER_FOLLOWING)).equals(""))
        {
            try
            {
                followingMatchesList = (ArrayList<AnswerParser.Matches>) saveDataInFile.readFromFile("followinganswer",Constants.ANSWER_FOLLOWING);
                questionAdapter.notifyDataSetChanged();
                Log.d("tt", " Answer following parser in ques:--" + followingMatchesList.size());
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            Log.d("tt", "Answer following matches null");
        }
        if ((ArrayList<AnswerParser.Matches>) saveDataInFile.readFromFile("featuredanswer",Constants.ANSWER_FEATURED) != null
                && !((ArrayList<AnswerParser.Matches>) saveDataInFile.readFromFile("featuredanswer",Constants.ANSWER_FEATURED)).equals(""))
        {
            try
            {
                featuredMatchesList = (ArrayList<AnswerParser.Matches>) saveDataInFile.readFromFile("featuredanswer",Constants.ANSWER_FEATURED);
                questionAdapter.notifyDataSetChanged();
                Log.d("tt", "Answer featured parser in ques:--" + featuredMatchesList.size());
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            Log.d("tt", "Answer featured matches null");
        }
        // On first visit to the latest tab, both bubbles and the overlay are shown, MainActivity
        // marks tab 0 selected, and the list is disabled until the overlay is dismissed.
        if (userPreference.getAnswerLatestFirstTime())
        {
            topdialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.topleft));
            txttopDialog.setText(getResources().getString(R.string.answer_latest_text));
            txtbtmDialog.setText(getResources().getString(R.string.question_latest_btm_text));
            dialogLayout.setVisibility(View.VISIBLE);
            topdialogLayout.setVisibility(View.VISIBLE);
            btmdialogLayout.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).setBackgroundSelected(0);
            ((MainActivity)getActivity()).setBackgroundUnSelected(1);
            ((MainActivity)getActivity()).setBackgroundUnSelected(2);
            listview.setEnabled(false);
        }
        else
        {
            dialogLayout.setVisibility(View.GONE);
            btmdialogLayout.setVisibility(View.GONE);
            topdialogLayout.setVisibility(View.GONE);
            ((MainActivity)getActivity()).setBackgroundUnSelected(0);
            ((MainActivity)getActivity()).setBackgroundUnSelected(1);
            ((MainActivity)getActivity()).setBackgroundUnSelected(2);
            listview.setEnabled(true);
        }
        urlSuffix = urlSuffixList[0];
        listHeader.setVisibility(View.GONE);
        // When offline, the offline header is shown and no request is made, so the cached rows
        // already in matchesList stay on screen.
        if(!new NetworkUtil().isInternetConnected(getActivity()))
        {
            listHeader.setVisibility(View.VISIBLE);
            listHeaderTxt.setVisibility(View.VISIBLE);
            listFooter.setVisibility(View.GONE);
            progressbarBottom.setVisibility(View.GONE);
            activityCommunicator.passDataToActivity(true);
        }
        else
        {
            if(new NetworkUtil().isInternetConnected(getActivity()))
            {
                // Clears the latest list before the fetch so the response replaces it instead of
                // appending to the cached rows. matchesList holds its own copies of the
                // references, so the cached rows stay visible until the response rebuilds the
                // list.
                latestMatchesList.clear();
                listHeaderTxt.setVisibility(View.GONE);
                listHeader.setVisibility(View.GONE);
                listFooter.setVisibility(View.GONE);
                progressbarBottom.setVisibility(View.GONE);
            }
            // isFirst true and singleWebservices false: the footer spinner stays hidden for this
            // initial load.
            FeedAsyncTask(true,false,urlSuffix,url[0]);
        }
    }

    /**
     * Shows the "no feed" text only when the visible list is empty. It is called after each
     * successful response.
     */
    private void checkNofeedFound()
    {
        if(matchesList.size() == 0)
        {
            txtNofeedfound.setVisibility(View.VISIBLE);
        }
        else
        {
            txtNofeedfound.setVisibility(View.GONE);
        }
    }

    private void setupEvents()
    {
        // setOnClickListener also marks the view clickable, even with a null listener, so taps on
        // the bottom bar are consumed without any action.
        layoutBtm.setOnClickListener(null);
        txtLatest.setOnClickListener(onClickListener);
        txtFeatured.setOnClickListener(onClickListener);
        txtFollowing.setOnClickListener(onClickListener);
        ivBtmLeft.setOnClickListener(onClickListener);
        ivBtmRight.setOnClickListener(onClickListener);
        // A tap anywhere on the overlay closes it for the current tab, clears that tab's
        // first-time flag so it will not show again, re-enables the list, and clears
        // MainActivity's highlight for that tab.
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(urlSuffix.equals(urlSuffixList[0]))
                {
                    userPreference.setAnswerLatestFirstTime(false);
                    listview.setEnabled(true);
                    dialogLayout.setVisibility(View.GONE);
                    ((MainActivity)getActivity()).setBackgroundUnSelected(0);
                }
                else if(urlSuffix.equals(urlSuffixList[1]))
                {
                    userPreference.setAnswerFollowingFirstTime(false);
                    listview.setEnabled(true);
                    dialogLayout.setVisibility(View.GONE);
                    ((MainActivity)getActivity()).setBackgroundUnSelected(1);
                }
                else if(urlSuffix.equals(urlSuffixList[2]))
                {
                    userPreference.setAnswerFeaturedFirstTime(false);
                    listview.setEnabled(true);
                    dialogLayout.setVisibility(View.GONE);
                    ((MainActivity)getActivity()).setBackgroundUnSelected(2);
                }
            }
        });
        // The top bubble's OK hides that bubble and clears the current tab's first-time flag. The
        // overlay closes and the list is enabled only if the bottom OK was already pressed;
        // otherwise the overlay stays and the list stays disabled.
        btnTopDialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                topDialogOk=true;
                topdialogLayout.setVisibility(View.GONE);
                if(urlSuffix.equals(urlSuffixList[0]))
                {
                    userPreference.setAnswerLatestFirstTime(false);
                    if(btmDialogOk)
                    {
                        btmdialogLayout.setVisibility(View.GONE);
                        dialogLayout.setVisibility(View.GONE);
                        ((MainActivity)getActivity()).setBackgroundUnSelected(0);
                        listview.setEnabled(true);
                    }
                    else if(!btmDialogOk)
                    {
                        btmdialogLayout.setVisibility(View.VISIBLE);
                        dialogLayout.setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).setBackgroundSelected(0);
                        listview.setEnabled(false);
                    }
                }
                else if(urlSuffix.equals(urlSuffixList[1]))
                {
                    userPreference.setAnswerFollowingFirstTime(false);
                    if(btmDialogOk)
                    {
                        btmdialogLayout.setVisibility(View.GONE);
                        dialogLayout.setVisibility(View.GONE);
                        ((MainActivity)getActivity()).setBackgroundUnSelected(1);
                        listview.setEnabled(true);
                    }
                    else if(!btmDialogOk)
                    {
                        btmdialogLayout.setVisibility(View.VISIBLE);
                        dialogLayout.setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).setBackgroundSelected(1);
                        listview.setEnabled(false);
                    }
                }
                else if(urlSuffix.equals(urlSuffixList[2]))
                {
                    userPreference.setAnswerFeaturedFirstTime(false);
                    if(btmDialogOk)
                    {
                        btmdialogLayout.setVisibility(View.GONE);
                        dialogLayout.setVisibility(View.GONE);
                        ((MainActivity)getActivity()).setBackgroundUnSelected(2);
                        listview.setEnabled(true);
                    }
                    else if(!btmDialogOk)
                    {
                        btmdialogLayout.setVisibility(View.VISIBLE);
                        dialogLayout.setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).setBackgroundSelected(2);
                        listview.setEnabled(false);
                    }
                }
            }
        });
        // Mirrors the top button. Example: top OK first gives topDialogOk true and btmDialogOk
        // false, so the overlay stays; bottom OK next finds topDialogOk true, so the overlay
        // closes and the list is enabled.
        btnBtmDialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                btmDialogOk=true;
                if(urlSuffix.equals(urlSuffixList[0]))
                {
                    userPreference.setAnswerLatestFirstTime(false);
                    if(topDialogOk)
                    {
                        topdialogLayout.setVisibility(View.GONE);
                        dialogLayout.setVisibility(View.GONE);
                        ((MainActivity)getActivity()).setBackgroundUnSelected(0);
                        listview.setEnabled(true);
                    }
                    else if(!topDialogOk)
                    {
                        topdialogLayout.setVisibility(View.VISIBLE);
                        dialogLayout.setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).setBackgroundSelected(0);
                        listview.setEnabled(false);
                    }
                }
                else if(urlSuffix.equals(urlSuffixList[1]))
                {
                    userPreference.setAnswerFollowingFirstTime(false);
                    if(topDialogOk)
                    {
                        topdialogLayout.setVisibility(View.GONE);
                        dialogLayout.setVisibility(View.GONE);
                        ((MainActivity)getActivity()).setBackgroundUnSelected(1);
                        listview.setEnabled(true);
                    }
                    else if(!topDialogOk)
                    {
                        topdialogLayout.setVisibility(View.VISIBLE);
                        dialogLayout.setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).setBackgroundSelected(1);
                        listview.setEnabled(false);
                    }
                }
                else if(urlSuffix.equals(urlSuffixList[2]))
                {
                    userPreference.setAnswerFeaturedFirstTime(false);
                    if(topDialogOk)
                    {
                        topdialogLayout.setVisibility(View.GONE);
                        dialogLayout.setVisibility(View.GONE);
                        ((MainActivity)getActivity()).setBackgroundUnSelected(2);
                        listview.setEnabled(true);
                    }
                    else if(!topDialogOk)
                    {
                        topdialogLayout.setVisibility(View.VISIBLE);
                        dialogLayout.setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).setBackgroundSelected(2);
                        listview.setEnabled(false);
                    }
                }
                // The bottom bubble is hidden in every case, whichever tab is current.
                btmdialogLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Gives the tab at the index the highlight color and the other two the plain color. An index
     * outside 0 to 2 leaves all three unchanged.
     */
    protected void highLightTextColor(int index)
    {
        if(index == 0)
        {
            txtLatest.setTextColor(Color.parseColor("#35aadb"));
            txtFollowing.setTextColor(Color.parseColor("#465f67"));
            txtFeatured.setTextColor(Color.parseColor("#465f67"));
        }
        else if (index == 1) {
            txtLatest.setTextColor(Color.parseColor("#465f67"));
            txtFollowing.setTextColor(Color.parseColor("#35aadb"));
            txtFeatured.setTextColor(Color.parseColor("#465f67"));
        }
        else if (index == 2) {
            txtLatest.setTextColor(Color.parseColor("#465f67"));
            txtFollowing.setTextColor(Color.parseColor("#465f67"));
            txtFeatured.setTextColor(Color.parseColor("#35aadb"));
        }
    }

    /**
     * Posts to the URL with empty parameters and routes the parsed rows to the tab named by
     * urlSuffixString. isFirst chooses the passDataToActivity value on start and success.
     * singleWebservices marks a page request, which shows the footer spinner.
     */
    private void FeedAsyncTask(final boolean isFirst,final boolean singleWebservices, final String urlSuffixString, String url)
    {
        final RequestParams requestParams = new RequestParams();
        SpringmeRestClient.post(getActivity(), url, requestParams,new AsyncHttpResponseHandler()
        {
            // A new list is made for each request in onStart, so rows from one response never mix
            // with another's.
            private ArrayList<AnswerParser.Matches> tempMatchesList;

            @Override
            public void onStart()
            {
                super.onStart();
                ((MainActivity)getActivity()).setRefreshing(true);
                alertResponse="";
                tempMatchesList=new ArrayList<AnswerParser.Matches>();

                // An initial tab load passes false for the whole request. Refresh and page loads
                // pass true, so the host is not switched for them.
                if(isFirst)
                {
                    PrintLog.debug("questionFrag","first"+isFirst);
                    activityCommunicator.passDataToActivity(false);
                }
                else
                {
                    PrintLog.debug("questionFrag", "first" + isFirst);
                    activityCommunicator.passDataToActivity(true);
                }
                if(!singleWebservices)
                {
                    listFooter.setVisibility(View.GONE);
                    progressbarBottom.setVisibility(View.GONE);
                }
                else
                {
                    listFooter.setVisibility(View.VISIBLE);
                    progressbarBottom.setVisibility(View.VISIBLE);
                }
                PrintLog.debug("FeedAsyncTask", "onStart");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody)
            {
                PrintLog.debug("FeedAsyncTask", "onSuccess");
                if(!singleWebservices)
                {
                    listFooter.setVisibility(View.GONE);
                    progressbarBottom.setVisibility(View.GONE);
                }
                else
                {
                    listFooter.setVisibility(View.VISIBLE);
                    progressbarBottom.setVisibility(View.VISIBLE);
                }
                if(isFirst)
                {
                    PrintLog.debug("questionFrag", "first" + isFirst);
                    activityCommunicator.passDataToActivity(false);
                }
                else
                {
                    PrintLog.debug("questionFrag","first"+isFirst);
                    activityCommunicator.passDataToActivity(true);
                }
                // A null body leaves every list unchanged; onFinish still clears the spinners and
                // the refresh state.
                if (responseBody != null)
                {
                    String str = "";
                    try {
                        str = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    try
                    {
                        AnswerParser feedParser;
                        Gson gson = new Gson();
                        feedParser = gson.fromJson(str, AnswerParser.class);
                        PrintLog.debug("FeedAsyncTask", "Response "+ str);
                        if (feedParser != null)
                        {
                            // The next-page URL is saved for the tab the request was made for, not
                            // the current urlSuffix, so a late response cannot overwrite another
                            // tab's paging position.
                            if(urlSuffixString.equals(urlSuffixList[0]))
                            {
                                loadMoreUrl[0] = feedParser.next;
                                tempMatchesList.addAll(feedParser.matches);
                            }
                            else if(urlSuffixString.equals(urlSuffixList[1]))
                            {
                                loadMoreUrl[1] = feedParser.next;
                                tempMatchesList.addAll(feedParser.matches);
                            }
                            else if(urlSuffixString.equals(urlSuffixList[2]))
                            {
                                loadMoreUrl[2] = feedParser.next;
                                tempMatchesList.addAll(feedParser.matches);
                            }
                        }
                        // The rows go to the tab named by urlSuffixString, the tab captured when
                        // the request was made; matchesList is rebuilt only if that tab is still
                        // the current urlSuffix.
                        if(urlSuffixString.equals(urlSuffixList[0]))
                        {
                            latestMatchesList.addAll(tempMatchesList);
                            if(urlSuffixString.equals(urlSuffix))
                            {
                                matchesList.clear();
                                matchesList.addAll(latestMatchesList);
                            }
                            // The whole accumulated tab list is written after every page. Example:
                            // a first page of 20 rows and then a next page of 20 leave 40 rows in
                            // the cache file.
                            saveDataInFile.storeOnFile("latestanswer", Constants.ANSWER_LATEST, latestMatchesList);
                        }
                        else if(urlSuffixString.equals(urlSuffixList[1]))
                        {
                            followingMatchesList.addAll(tempMatchesList);
                            if(urlSuffixString.equals(urlSuffix))
                            {
                                matchesList.clear();
                                matchesList.addAll(followingMatchesList);
                            }
                            saveDataInFile.storeOnFile("followinganswer", Constants.ANSWER_FOLLOWING, followingMatchesList);
                        }
                        else if(urlSuffixString.equals(urlSuffixList[2]))
                        {
                            featuredMatchesList.addAll(tempMatchesList);
                            if(urlSuffixString.equals(urlSuffix))
                            {
                                matchesList.clear();
                                matchesList.addAll(featuredMatchesList);
                            }
                            saveDataInFile.storeOnFile("featuredanswer", Constants.ANSWER_FEATURED, featuredMatchesList);

                        }
                        PrintLog.debug("FeedAsyncTask", "List Size"+ matchesList.size());
                        // The adapter is notified even when the response was for another tab and
                        // matchesList did not change.
                        questionAdapter.notifyDataSetChanged();
                        checkNofeedFound();
                        // Any parse or list error in this block is caught and printed, skipping
                        // these final steps; onFinish still runs.
                        swypeLayout.setRefreshing(false);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // Re-enables the host and hides the footer, then reads the JSON error body. An error
            // starting with "401", or containing "suspended" or "disabled", is treated as a
            // disabled account.
            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error)
            {
                PrintLog.debug("FeedAsyncTask", "onFailure");
                activityCommunicator.passDataToActivity(true);
                listFooter.setVisibility(View.GONE);
                progressbarBottom.setVisibility(View.GONE);
                if (responseBody != null)
                {
                    String str = "";
                    try {
                        str = new String(responseBody, "UTF-8");
                        PrintLog.debug("FeeAsyn",str);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try

                    {
                        JSONObject jsonObject = new JSONObject(str);
                        if(jsonObject.getString("status").equals("error")) {
                            if (jsonObject.getString("status").equals("error") &&
                                    jsonObject.getString("error").startsWith("401")) {
                                alertResponse = getResources().getString(R.string.account_disable_dialog);
                            }
                            else if (jsonObject.getString("status").equals("error") &&
                                    jsonObject.getString("error").contains("suspended")
                                    || jsonObject.getString("error").contains("disabled"))
                            {
                                alertResponse = getResources().getString(R.string.account_disable_dialog);
                            }
                            else
                            {
                                // Any other error text is kept in alertResponse; only the
                                // disabled-account message leads to the sign-out below.
                                alertResponse = jsonObject.getString("error");
                            }
                            if (!alertResponse.equalsIgnoreCase("")) {

                                if (alertResponse.equalsIgnoreCase(getResources().getString(R.string.account_disable_dialog)))
                                {
                                    // Marks the user logged out at once. A second later it shows a
                                    // toast, finishes the host activity and opens WelcomeActivity.
                                    // Any exception in that delayed step, such as from a detached
                                    // fragment, is swallowed.
                                    new UserPrefrence(getActivity()).setUserLoggedIn(false);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Toast.makeText(getActivity(), ""+getResources().getString(R.string.account_disable_dialog), Toast.LENGTH_LONG).show();
                                                getActivity().finish();
                                                startActivity(new Intent(getActivity(), WelcomeActivity.class));
                                            } catch (Exception e) {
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

            // Runs after success or failure. The host is checked for null before the cast, and the
            // footer spinner is always hidden here, whichever path came before.
            @Override
            public void onFinish()
            {
                super.onFinish();
                if(getActivity() != null)
                {
                    ((MainActivity) getActivity()).setRefreshing(false);
                }
                PrintLog.debug("FeedAsyncTask", "onFinish");
                activityCommunicator.passDataToActivity(true);
                listFooter.setVisibility(View.GONE);
                progressbarBottom.setVisibility(View.GONE);
            }
        });
    }

    /**
     * One listener for the search and post buttons and the three tab labels. The checks are
     * separate ifs on the view id, so exactly one branch matches each id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // This analytics event is sent on every click handled here, tab taps included, before
            // any branch-specific event.
            GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "", "Feeds-Answer-Search clickaction","Feeds-Answer-Search");

            if(v.getId() == R.id.ivBtmright)
            {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("searchType", Constants.SEARCH_ANSWERS);
                startActivity(intent);
            }
            if(v.getId() == R.id.ivBtmleft)
            {
                GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "", "Feeds-Answer-Post-Question clickaction","Feeds-Answer-Post-Question");
                Intent intent = new Intent(getActivity(), PostQuestionActivity.class);
                intent.putExtra("intentString", urlSuffix);
                // Started through the activity, so the POST_QUESTION result goes to the host
                // activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, Constants.POST_QUESTION);
            }
            // Switching tabs clears that tab's list and fetches it again. matchesList is not
            // cleared here, so the previous tab's rows stay visible until the response arrives;
            // when offline, only a toast is shown and they stay.
            if (v.getId() == R.id.txtLatest)
            {
                activityCommunicator.passDataToActivity(false);

                GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "", "Feeds-Answer-Latest clickaction","Feeds-Answer-Latest");
                ivBtmLeft.setText(getResources().getString(R.string.post_toeveryone));
                ivBtmRight.setText(getResources().getString(R.string.searchText));
                listview.setSelection(0);
                highLightTextColor(0);
                urlSuffix = urlSuffixList[0];
                latestMatchesList.clear();

                if(!new NetworkUtil().isInternetConnected(getActivity()))
                {
                    new AlertUtils().showNetworkToast(getActivity());
                }
                else
                {
                    FeedAsyncTask(true,false,urlSuffixList[0], url[0]);
                }
                // Shows the first-time overlay for this tab. Both OK flags are reset so both
                // bubbles must be acknowledged again, and the tab labels' own backgrounds mark the
                // selection.
                if (userPreference.getAnswerLatestFirstTime())
                {
                    topDialogOk=false;
                    btmDialogOk=false;
                    topdialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.topleft));
                    txtLatest.setBackgroundColor(getResources().getColor(R.color.tab_selected));
                    txtFollowing.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txttopDialog.setText(getResources().getString(R.string.answer_latest_text));
                    txtbtmDialog.setText(getResources().getString(R.string.question_latest_btm_text));
                    dialogLayout.setVisibility(View.VISIBLE);
                    btmdialogLayout.setVisibility(View.VISIBLE);
                    topdialogLayout.setVisibility(View.VISIBLE);
                    listview.setEnabled(false);
                }
                else
                {
                    txtLatest.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txtFollowing.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    dialogLayout.setVisibility(View.GONE);
                    btmdialogLayout.setVisibility(View.GONE);
                    topdialogLayout.setVisibility(View.GONE);
                    listview.setEnabled(true);
                }
            }
            if (v.getId() == R.id.txtFollowing)
            {
                activityCommunicator.passDataToActivity(false);

                GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "", "Feeds-Answer-Following clickaction","Feeds-Answer-Following");
                // The following tab labels the post button for followers; latest and featured use
                // the post-to-everyone text.
                ivBtmLeft.setText(getResources().getString(R.string.post_tofollowers));
                ivBtmRight.setText(getResources().getString(R.string.searchText));
                listview.setSelection(0);
                highLightTextColor(1);
                urlSuffix = urlSuffixList[1];
                followingMatchesList.clear();
                if(!new NetworkUtil().isInternetConnected(getActivity()))
                {
                    new AlertUtils().showNetworkToast(getActivity());
                }
                else
                {
                    FeedAsyncTask(true,false,urlSuffixList[1], url[1]);
                }
                if (userPreference.getAnswerFollowingFirstTime())
                {
                    topDialogOk=false;
                    btmDialogOk=false;
                    txtLatest.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txtFollowing.setBackgroundColor(getResources().getColor(R.color.tab_selected));
                    txtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    topdialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.topmiddle));
                    txttopDialog.setText(getResources().getString(R.string.answer_following_top_text));
                    txtbtmDialog.setText(getResources().getString(R.string.question_follow_btm_text));
                    dialogLayout.setVisibility(View.VISIBLE);
                    btmdialogLayout.setVisibility(View.VISIBLE);
                    topdialogLayout.setVisibility(View.VISIBLE);
                    listview.setEnabled(false);
                }
                else
                {
                    txtLatest.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txtFollowing.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    dialogLayout.setVisibility(View.GONE);
                    btmdialogLayout.setVisibility(View.GONE);
                    topdialogLayout.setVisibility(View.GONE);
                    listview.setEnabled(true);
                }
            }
            if (v.getId() == R.id.txtFeatured)
            {
                activityCommunicator.passDataToActivity(false);

                GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "", "Feeds-Answer-Featured clickaction","Feeds-Answer-Featured");
                ivBtmLeft.setText(getResources().getString(R.string.post_toeveryone));
                ivBtmRight.setText(getResources().getString(R.string.searchText));
                listview.setSelection(0);
                highLightTextColor(2);
                urlSuffix = urlSuffixList[2];
                featuredMatchesList.clear();
                if(!new NetworkUtil().isInternetConnected(getActivity()))
                {
                    new AlertUtils().showNetworkToast(getActivity());
                }
                else
                {
                    FeedAsyncTask(true,false,urlSuffixList[2], url[2]);
                }
                if (userPreference.getAnswerFeaturedFirstTime())
                {
                    topDialogOk=false;
                    btmDialogOk=false;
                    txtLatest.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txtFollowing.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_selected));
                    topdialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.topright));
                    txttopDialog.setText(getResources().getString(R.string.answer_featured_top_text));
                    txtbtmDialog.setText(getResources().getString(R.string.question_latest_btm_text));
                    dialogLayout.setVisibility(View.VISIBLE);
                    btmdialogLayout.setVisibility(View.VISIBLE);
                    topdialogLayout.setVisibility(View.VISIBLE);
                    listview.setEnabled(false);
                }
                else
                {
                    txtLatest.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txtFollowing.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    txtFeatured.setBackgroundColor(getResources().getColor(R.color.tab_unselected));
                    dialogLayout.setVisibility(View.GONE);
                    btmdialogLayout.setVisibility(View.GONE);
                    topdialogLayout.setVisibility(View.GONE);
                    listview.setEnabled(true);
                }
            }
        }
    };

    /**
     * The swipe spinner is stopped at once; while the request runs, progress is shown through
     * MainActivity.setRefreshing inside FeedAsyncTask. isFirst is false, so the host stays enabled
     * during the reload.
     */
    @Override
    public void onRefresh()
    {
        PrintLog.debug("rvg","onrefresh: ");
        swypeLayout.setRefreshing(false);
        if(!new NetworkUtil().isInternetConnected(getActivity()))
        {
            listHeader.setVisibility(View.VISIBLE);
            listHeaderTxt.setVisibility(View.VISIBLE);
            listFooter.setVisibility(View.GONE);
            progressbarBottom.setVisibility(View.GONE);
            activityCommunicator.passDataToActivity(true);
        }
        else
        {
            if(new NetworkUtil().isInternetConnected(getActivity()))
            {
                // latestMatchesList is cleared here whichever tab is current; the current tab's
                // own list is then cleared again below before its fetch.
                latestMatchesList.clear();
                listHeaderTxt.setVisibility(View.GONE);
                listHeader.setVisibility(View.GONE);
                listFooter.setVisibility(View.GONE);
                progressbarBottom.setVisibility(View.GONE);
            }

            if (urlSuffix.equals(urlSuffixList[0]))
            {
                latestMatchesList.clear();
                FeedAsyncTask(false,false,urlSuffixList[0], url[0]);
            }
            else if (urlSuffix.equals(urlSuffixList[1]))
            {
                followingMatchesList.clear();
                FeedAsyncTask(false,false,urlSuffixList[1], url[1]);
            }
            else if (urlSuffix.equals(urlSuffixList[2]))
            {
                featuredMatchesList.clear();
                FeedAsyncTask(false, false, urlSuffixList[2], url[2]);
            }
            // Shows the bars again so the reloaded list is not left under a hidden header.
            resetTranslateAnimation();
        }
    }

    /**
     * The rating is written to the row that contentRateListener saved, on its question or response
     * depending on objType; a "black" rating is not written to that row. The position string is
     * used only to remove the row from matchesList.
     */
    public void updateListItem(String position, String contentrate)
    {
        int pos = Integer.valueOf(position);
        if(objType.equalsIgnoreCase("question"))
        {

            if(!contentrate.equalsIgnoreCase("black"))
            {
                matchesData.item.question.rating = contentrate;
            }
        }
        else
        {

            if(!contentrate.equalsIgnoreCase("black"))
            {
                matchesData.item.response.rating = contentrate;
            }
        }
        PrintLog.debug("rate","contentrate"+contentrate);
        // Users in the "green" content group lose the rated row whatever the rating; everyone else
        // loses it only for "black". The row also leaves its tab list and that tab's cache file.
        if(UserPrefrence.getContentGroup().equalsIgnoreCase("green") || contentrate.equalsIgnoreCase("black"))
        {
            PrintLog.debug("rate","userPreference.getContentGroup() position"+pos);
            // remove(int) returns the removed row, which is then taken out of its tab list and
            // that tab's cache. Example: position "3" removes the fourth row of matchesList.
            removeReportedRow(matchesList.remove(pos));

        }
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the row from the first tab list that contains it and rewrites only that tab's cache
     * file; the search stops at the first match. matchesList is filled from the tab lists with
     * addAll, so it holds the same element objects. If no list contains the row, nothing is
     * written.
     */
    private void removeReportedRow(AnswerParser.Matches item)
    {
        if (latestMatchesList.remove(item))
        {
            saveDataInFile.storeOnFile("latestanswer", Constants.ANSWER_LATEST, latestMatchesList);
        }
        else if (followingMatchesList.remove(item))
        {
            saveDataInFile.storeOnFile("followinganswer", Constants.ANSWER_FOLLOWING, followingMatchesList);
        }
        else if (featuredMatchesList.remove(item))
        {
            saveDataInFile.storeOnFile("featuredanswer", Constants.ANSWER_FEATURED, featuredMatchesList);
        }
    }
    /**
     * Saves the comment list, the comment index, the view holder and the action type for
     * onActivityResult, then starts the rating screen from this fragment, so its
     * RESPONSE_CONTENT_RATING result returns here.
     */
    FeedAnsResponseCommentListener feedAnsResponseCommentListener=new FeedAnsResponseCommentListener() {
        @Override
        public void responseCommentListener(AnswerArrayAdapter.ViewHolder vh,int position, ArrayList<CommentsOfResponseParser.Match> commentMatchList, Intent i,String type) {
            commentList = commentMatchList;
            result_type=type;
            commentItemPostion = position;
            viewHolder = vh;
            startActivityForResult(i, Constants.RESPONSE_CONTENT_RATING);
        }
    };
    /**
     * Saves the rated row and its object type for updateListItem, then starts the reporting screen
     * from this fragment with CONTENT_REPORTING.
     */
    ContentRateListener contentRateListener = new ContentRateListener() {

        @Override
        public void contentListener(String objectType,AnswerParser.Matches matches, Intent i) {
            matchesData = matches;
            objType = objectType;
            startActivityForResult(i, Constants.CONTENT_REPORTING);
        }
    };

    /**
     * Set only by feedAnsResponseCommentListener and read by updateCommentsListItem.
     */
    private ArrayList<CommentsOfResponseParser.Match> commentList;
    private int commentItemPostion;
    /**
     * Object type from contentRateListener; updateListItem writes to the question when it equals
     * "question", ignoring case, and to the response otherwise.
     */
    private String objType;


    /**
     * Only the post-response type fills in the body text, naming the answer's author. Any
     * exception while reading that name, such as a missing user, falls back to the anonymous
     * label. The dialog closes itself after 5000 ms.
     */
    private void showPostDialog(String type) {
        postDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        if (type.equalsIgnoreCase(getResources().getString(
                R.string.post_response))) {
            try {
                txtDialogContent
                        .setText(getResources().getString(
                                R.string.thanks_dialog_body_post_comment,
                                matchesdata.item.response.user.username ));
            }catch (Exception e){
                txtDialogContent
                        .setText(getResources().getString(
                                R.string.thanks_dialog_body_post_comment,
                                getResources().getString(R.string.anonymous) ));
            }
        }
        postDialog.setCancelable(true);
        postDialog.setCanceledOnTouchOutside(true);
        postDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                postDialog.dismiss();
            }
        },5000);
    }


    /**
     * When offline, only a network toast is shown; otherwise the comment smile is sent in the
     * background with the type and object id.
     */
    CommentSmileListener commentSmileListener = new CommentSmileListener() {

        @Override
        public void smileClicked(String type, String object_id) {
            if (!new NetworkUtil()
                    .isInternetConnected(getActivity())) {
                new AlertUtils()
                        .showNetworkToast(getActivity());

            } else {
                new commentSmileTask()
                        .execute(new String[] { type,object_id });
            }
        }
    };


    /**
     * Sends a comment smile add or remove. The object id is appended to the endpoint and also sent
     * as the object_id form field. The result is never used in onPostExecute, so this task changes
     * no UI.
     */
    private class commentSmileTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("object_id", params[1]));
            String response = "";
            // Returns "" when no response arrives and the raw response when its status is "error".
            // It returns null on any other status, a JSON parse failure, or a type that is neither
            // add nor remove.
            if (params[0].equals(Constants.SMILE_ADD))
            {
                response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.comments_smile_add+params[1],valuePairs);
                if (response == null)
                {
                    return "";
                }
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("error"))
                    {
                        return response;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (params[0].equals(Constants.SMILE_REMOVE))
            {
                response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.comments_smile_remove+ params[1],valuePairs);
                if (response == null)
                {
                    return "";
                }
                try
                {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("error"))
                    {
                        return response;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

        }
    }

    /**
     * Saves the row so the comment result can update its count, and switches the host off until
     * IsDisabled's request ends.
     */
    CommentListener commentListener = new CommentListener() {

        @Override
        public void CommentClicked(Intent i,AnswerParser.Matches matches) {
            matchesdata = matches;
            activityCommunicator.passDataToActivity(false);
            IsDisabled(i);
        }
    };

    /**
     * Asks the comments endpoint for the saved response's thread status. If commenting is allowed,
     * the comment screen opens with request code 1001, which onActivityResult handles. Otherwise a
     * dialog shows the author's username followed by the reason text from its fifth character on.
     */
    protected void IsDisabled(final Intent i)
    {
        SpringmeRestClient.get(getActivity(),Constants.LOGIN_PARSER.capabilities.comments+ matchesdata.item.response.id,
                new RequestParams(),
                new AsyncHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,byte[] responseBody)
                    {
                        activityCommunicator.passDataToActivity(true);
                        if(responseBody!=null)
                        {
                            try
                            {
                                String response = new String(
                                        responseBody, "utf-8");
                                PrintLog.debug("Response",response);
                                Gson gson = new Gson();
                                DisableCommentsParser disableCommentsParser = new DisableCommentsParser();
                                disableCommentsParser = gson.fromJson(response, DisableCommentsParser.class);
                                if(disableCommentsParser.thread_status.canComment) {
                                    startActivityForResult(i, 1001);
                                }
                                else
                                {
                                    String errormessage= disableCommentsParser.thread_status.commentReason;
                                    // Example: username u and reason "ABCDoff" give "u off". A
                                    // reason shorter than four characters throws, is caught below,
                                    // and no dialog is shown.
                                    String finalMessage=matchesdata.item.response.user.username+" "+errormessage.substring(4,errormessage.length());
                                    showDialogDisable("disableComments",finalMessage);
                                }
                            }
                            catch(Exception e)
                            {
                                PrintLog.debug("ex", "" + e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // A failure only re-enables the host; the body is decoded and discarded,
                        // and no message is shown.
                        activityCommunicator.passDataToActivity(true);
                        if (responseBody != null) {
                            try {
                                new String(responseBody, "utf-8");
                            }
                            catch (Exception e) {
                                PrintLog.debug("ex", "" + e);
                            }
                        }}
                });
    }

    /**
     * Sets the shared dialog's header to fixed text and fills the body only for the
     * "disableComments" type; it closes itself after 5000 ms like the other dialogs.
     */
    private void showDialogDisable(String type, String why)
    {
        postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        txtthanksDialogHeader.setText("Spring.Me");
        if(type.equalsIgnoreCase("disableComments")){
            txtDialogContent.setText(why);
        }
        postDialog.setCancelable(true);
        postDialog.setCanceledOnTouchOutside(true);
        postDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                postDialog.dismiss();
            }
        },5000);

    }

    /**
     * Offline handling here shows a network alert, while the comment smile listener shows only a
     * toast.
     */
    SmileListener smileListener = new SmileListener() {

        @Override
        public void smileClicked(String type,String object_id)
        {
            if (!new NetworkUtil()
                    .isInternetConnected(getActivity())) {
                new AlertUtils()
                        .showNetworkAlert(getActivity());
            }
            else
            {
                new SmileTask().execute(new String[] { type,object_id });
            }
        }
    };

    /**
     * Same request and return contract as commentSmileTask, but uses the smile_add and
     * smile_remove endpoints for answer items. It logs the parameters and raw responses;
     * onPostExecute ignores the result.
     */
    private class SmileTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param)
        {

            Log.d("vv","param[0]:--"+param[0]);
            Log.d("vv", "param[1]:--" + param[1]);
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("object_id", param[1]));
            String response = "";
            if(param[0].equals(Constants.SMILE_ADD))
            {
                response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.smile_add+param[1],valuePairs);

                Log.d("vv","Smile response:---"+response);
                if (response == null)
                {
                    return "";
                }
                try
                {

                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("aa", "doInBackground error");
                    if(jsonObject.getString("status").equals("error"))
                    {
                        return response;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(param[0].equals(Constants.SMILE_REMOVE))
            {
                response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.smile_remove+param[1],valuePairs);
                Log.d("vv", "Smile response:---" + response);
                if (response == null)
                {
                    return "";
                }
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("aa", "doInBackground error");
                    if(jsonObject.getString("status").equals("error"))
                    {
                        return response;
                    }
                }
                catch (JSONException e)
                {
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
     * Starts a follow or unfollow request for the user name. Any type other than "follow" is sent
     * as an unfollow.
     */
    public void follow(String type, String uname)
    {
        new FollowTask(type, uname).execute();
    }

    /**
     * The type and user name are held in fields, so execute() is called with no parameters. The
     * host is switched off in onPreExecute and back on in onPostExecute, around the request.
     */
    private class FollowTask extends AsyncTask<String, Void, String>
    {
        String followType, followUname;

        public FollowTask(String type, String uname)
        {
            followType = type;
            followUname = uname;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activityCommunicator.passDataToActivity(false);
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            // The user name goes in the "to" form field. If LOGIN_PARSER is null, nothing is sent
            // and "" is returned.
            valuePairs.add(new BasicNameValuePair("to", followUname));
            if (followType.equals("follow"))
            {
                if (Constants.LOGIN_PARSER != null)
                    response = HttpPostConnection
                            .postRequest(
                                    Constants.LOGIN_PARSER.capabilities.follow_user, valuePairs);
            }
            else
            {
                if (Constants.LOGIN_PARSER != null)
                    response = HttpPostConnection
                            .postRequest(
                                    Constants.LOGIN_PARSER.capabilities.unfollow_user, valuePairs);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            activityCommunicator.passDataToActivity(true);
        }
    }

    /**
     * Paging trigger: fires when the index just past the last visible item is within two of the
     * total, a total that counts the two headers and the footer. Example: total 22, first 15,
     * visible 5 gives 20 ≥ 20, so it loads.
     */
    private void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (totalItemCount - 2 <= firstVisibleItem + visibleItemCount)
        {
            if (!loadMoreProcessing)
            {
                PrintLog.debug(TAG, "Load more.. here firstVisibleItem "+ firstVisibleItem + " visibleItemCount "+ visibleItemCount + "  totalItemCount "+ totalItemCount);
                // The latch is set before the emptiness and network checks, so an empty or offline
                // list also uses up this approach to the end.
                loadMoreProcessing = true;
                if (matchesList.size() > 0)
                {
                    if(!new NetworkUtil().isInternetConnected(getActivity()))
                    {
                        listHeader.setVisibility(View.VISIBLE);
                        listHeaderTxt.setVisibility(View.VISIBLE);
                        listFooter.setVisibility(View.GONE);
                        progressbarBottom.setVisibility(View.GONE);
                        activityCommunicator.passDataToActivity(true);
                    }
                    else
                    {
                        if(new NetworkUtil().isInternetConnected(getActivity()))
                        {
                            listHeaderTxt.setVisibility(View.GONE);
                            listHeader.setVisibility(View.GONE);
                            listFooter.setVisibility(View.GONE);
                            progressbarBottom.setVisibility(View.GONE);
                        }

                        // Pages only the current tab, with isFirst false and singleWebservices
                        // true, so the footer spinner shows and the rows are appended to that
                        // tab's list.
                        if (urlSuffix.equals(urlSuffixList[0]))
                        {
                            if (loadMoreUrl[0] != null
                                    && !loadMoreUrl[0].equals("")
                                    && !loadMoreUrl[0].equals("null"))
                            {
                                FeedAsyncTask(false, true, urlSuffix,
                                        loadMoreUrl[0]);
                            }
                        }
                        else if (urlSuffix.equals(urlSuffixList[1]))
                        {
                            if (loadMoreUrl[1] != null
                                    && !loadMoreUrl[1].equals("")
                                    && !loadMoreUrl[1].equals("null"))
                                FeedAsyncTask(false, true, urlSuffix,
                                        loadMoreUrl[1]);
                        }
                        else if (urlSuffix.equals(urlSuffixList[2]))
                        {
                            if (loadMoreUrl[2] != null
                                    && !loadMoreUrl[2].equals("")
                                    && !loadMoreUrl[2].equals("null"))
                                FeedAsyncTask(false, true, urlSuffix,
                                        loadMoreUrl[2]);
                        }
                    }
                }
            }
        } else
        {
            // Leaving the near-end zone re-arms the trigger for the next approach.
            loadMoreProcessing = false;
        }
    }

    /**
     * Public counterpart of the latest tab tap, called from outside this fragment. It marks tab
     * selection through MainActivity's backgrounds instead of this fragment's labels and does not
     * call highLightTextColor.
     */
    public void onLatestClicked()
    {
        activityCommunicator.passDataToActivity(false);
        GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "", "Feeds-Answer-Latest clickaction","Feeds-Answer-Latest");
        ivBtmLeft.setText(getResources().getString(R.string.post_toeveryone));
        ivBtmRight.setText(getResources().getString(R.string.searchText));
        listview.setSelection(0);
        urlSuffix = urlSuffixList[0];
        // Clearing the tab list before the fetch makes the response replace it; the visible list
        // keeps its rows until that response arrives.
        latestMatchesList.clear();
        if(!new NetworkUtil().isInternetConnected(getActivity()))
        {
            new AlertUtils().showNetworkToast(getActivity());
        }
        else
        {
            FeedAsyncTask(true,false,urlSuffixList[0], url[0]);
        }
        if (userPreference.getAnswerLatestFirstTime())
        {
            topDialogOk=false;
            btmDialogOk=false;
            ((MainActivity)getActivity()).setBackgroundSelected(0);
            ((MainActivity)getActivity()).setBackgroundUnSelected(1);
            ((MainActivity)getActivity()).setBackgroundUnSelected(2);
            topdialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.topleft));
            txttopDialog.setText(getResources().getString(R.string.answer_latest_text));
            txtbtmDialog.setText(getResources().getString(R.string.question_latest_btm_text));
            dialogLayout.setVisibility(View.VISIBLE);
            btmdialogLayout.setVisibility(View.VISIBLE);
            topdialogLayout.setVisibility(View.VISIBLE);
            listview.setEnabled(false);
        }
        else
        {
            ((MainActivity)getActivity()).setBackgroundUnSelected(0);
            ((MainActivity)getActivity()).setBackgroundUnSelected(1);
            ((MainActivity)getActivity()).setBackgroundUnSelected(2);
            dialogLayout.setVisibility(View.GONE);
            btmdialogLayout.setVisibility(View.GONE);
            topdialogLayout.setVisibility(View.GONE);
            listview.setEnabled(true);
        }
    }

    /**
     * Same flow as onLatestClicked for the following tab: clear, fetch, then show or hide the
     * overlay with the following tab's texts and its middle bubble background.
     */
    public void onFollowingClicked()
    {
        activityCommunicator.passDataToActivity(false);
        GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "", "Feeds-Answer-Following clickaction","Feeds-Answer-Following");
        ivBtmLeft.setText(getResources().getString(R.string.post_tofollowers));
        ivBtmRight.setText(getResources().getString(R.string.searchText));
        listview.setSelection(0);
        urlSuffix = urlSuffixList[1];
        followingMatchesList.clear();
        if(!new NetworkUtil().isInternetConnected(getActivity()))
        {
            new AlertUtils().showNetworkToast(getActivity());
        }
        else
        {
            FeedAsyncTask(true,false,urlSuffixList[1], url[1]);
        }
        if (userPreference.getAnswerFollowingFirstTime())
        {
            topDialogOk=false;
            btmDialogOk=false;
            ((MainActivity)getActivity()).setBackgroundUnSelected(0);
            ((MainActivity)getActivity()).setBackgroundSelected(1);
            ((MainActivity)getActivity()).setBackgroundUnSelected(2);
            topdialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.topmiddle));
            txttopDialog.setText(getResources().getString(R.string.answer_following_top_text));
            txtbtmDialog.setText(getResources().getString(R.string.question_follow_btm_text));
            dialogLayout.setVisibility(View.VISIBLE);
            btmdialogLayout.setVisibility(View.VISIBLE);
            topdialogLayout.setVisibility(View.VISIBLE);
            listview.setEnabled(false);
        }
        else
        {
            ((MainActivity)getActivity()).setBackgroundUnSelected(0);
            ((MainActivity)getActivity()).setBackgroundUnSelected(1);
            ((MainActivity)getActivity()).setBackgroundUnSelected(2);
            dialogLayout.setVisibility(View.GONE);
            btmdialogLayout.setVisibility(View.GONE);
            topdialogLayout.setVisibility(View.GONE);
            listview.setEnabled(true);
        }
    }

    /**
     * Same flow as onLatestClicked for the featured tab, with its own first-time flag, texts and
     * right-hand bubble background.
     */
    public void onFeaturedClicked()
    {
        activityCommunicator.passDataToActivity(false);
        GoogleAnalyticsHelper.startTrackingEvents(getActivity(), "", "Feeds-Answer-Featured clickaction","Feeds-Answer-Featured");
        ivBtmLeft.setText(getResources().getString(R.string.post_toeveryone));
        ivBtmRight.setText(getResources().getString(R.string.searchText));
        listview.setSelection(0);
        urlSuffix = urlSuffixList[2];
        featuredMatchesList.clear();
        if(!new NetworkUtil().isInternetConnected(getActivity()))
        {
            new AlertUtils().showNetworkToast(getActivity());
        }
        else
        {
            FeedAsyncTask(true,false,urlSuffixList[2], url[2]);
        }
        if (userPreference.getAnswerFeaturedFirstTime())
        {
            topDialogOk=false;
            btmDialogOk=false;
            ((MainActivity)getActivity()).setBackgroundUnSelected(0);
            ((MainActivity)getActivity()).setBackgroundUnSelected(1);
            ((MainActivity)getActivity()).setBackgroundSelected(2);
            topdialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.topright));
            txttopDialog.setText(getResources().getString(R.string.answer_featured_top_text));
            txtbtmDialog.setText(getResources().getString(R.string.question_latest_btm_text));
            dialogLayout.setVisibility(View.VISIBLE);
            btmdialogLayout.setVisibility(View.VISIBLE);
            topdialogLayout.setVisibility(View.VISIBLE);
            listview.setEnabled(false);
        }
        else
        {
            ((MainActivity)getActivity()).setBackgroundUnSelected(0);
            ((MainActivity)getActivity()).setBackgroundUnSelected(1);
            ((MainActivity)getActivity()).setBackgroundUnSelected(2);
            dialogLayout.setVisibility(View.GONE);
            btmdialogLayout.setVisibility(View.GONE);
            topdialogLayout.setVisibility(View.GONE);
            listview.setEnabled(true);
        }
    }

    /**
     * Sets the header and body for three report types; userID is the returned user name and fills
     * the profile-block text. Any other type shows the dialog with its previous text, and it
     * closes after 5000 ms.
     */
    private void showThanksDialog(String type, String userID)
    {
        postDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        if (type.equalsIgnoreCase("content_reporting"))
        {
            txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
            txtDialogContent.setText(getResources().getString(R.string.report_dialog_body));
        }
        else if(type.equalsIgnoreCase("report_offensive"))
        {
            txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
            txtDialogContent.setText(getResources().getString(R.string.offensive_dialog_body));
        }
        else if (type.equalsIgnoreCase("profile_block"))
        {
            txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
            txtDialogContent.setText(getResources().getString(R.string.prflblock_dialog_body,userID));
        }

        postDialog.setCancelable(true);
        postDialog.setCanceledOnTouchOutside(true);
        postDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                postDialog.dismiss();
            }
        },5000);
    }
    /**
     * The null check covers calls made before init has created the scroll listener.
     */
    public void resetTranslateAnimation(){
        if(mListener != null)
            mListener.show();
    }
}
