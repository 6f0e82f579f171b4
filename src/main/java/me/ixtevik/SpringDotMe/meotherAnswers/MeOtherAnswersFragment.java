/*
 * Shows another user's answers in a list fed by a paged server feed, inside a MeOtherActivity
 * host. The first page comes from get_user_responses plus the static userName. Later pages follow
 * the `next` URL once scrolling nears the end, and pull-to-refresh reloads the first page. Row
 * actions come back from MeOtherAnswerArrayAdapter through listener fields. Each listener stores
 * the touched row (matchesData, objectType, commentList, viewHolder, result_type) before starting
 * a rating or comment screen, and onActivityResult later applies the result to that stored row.
 * setUserName must be called before the view is created, because setupDefaults builds the request
 * URL from it.
 */
package me.ixtevik.SpringDotMe.meotherAnswers;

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
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import me.ixtevik.SpringDotMe.Response.CommentSmileListener;
import me.ixtevik.SpringDotMe.Response.CommentsOfResponseParser;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.DisableCommentsParser;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.helpers.http.SpringmeRestClient;
import me.ixtevik.SpringDotMe.http.AsyncHttpResponseHandler;
import me.ixtevik.SpringDotMe.http.RequestParams;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meotherAnswers.MeOtherAnswerArrayAdapter.ViewHolder;
import me.ixtevik.SpringDotMe.meotherAnswers.MeOtherAnswerParser.Matches;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.utils.TranslateAnimationListener;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a MeOtherActivity that also implements ActivityCommunicator, because the code
 * casts getActivity() to both. Implementing OnRefreshListener lets the swipe layout call onRefresh
 * directly.
 */
@SuppressLint("NewApi")
public class MeOtherAnswersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	private ListView listview;
	private TextView txtNofeedfound;
	/**
	 * This is the same list instance handed to the adapter, so changes here show up after
	 * notifyDataSetChanged. A first load or a refresh replaces its contents, a load-more appends
	 * to it, and updateListItem removes rows by index.
	 */
	private ArrayList<Matches> matchesList;
	private SwipeRefreshLayout swypeLayout;
	private String url;
	/**
	 * Static, so every instance of this fragment shares the last name passed to setUserName.
	 */
	private static String userName;
	private View listHeader;
	private TextView listHeaderTxt;
	private RelativeLayout layoutBtm;
	private View listFooter;
	private ProgressBar progressbarBottom;
	/**
	 * Latch for paging. onListScroll sets it on entering the end zone and clears it only when a
	 * scroll leaves that zone, so one approach to the bottom asks for at most one page.
	 */
	private boolean loadMoreProcessing;
	/**
	 * Holds the most recent feed task so executeFeedTask can cancel it if it is still running.
	 */
	private FeedTask feedTask;
	/**
	 * Holds `next` from the last parsed page; a null, empty or literal "null" value means there is
	 * no further page. It is written in doInBackground and read on the UI thread in onListScroll.
	 */
	private String loadMoreUrl;
	/**
	 * Receives false when a first-page load, a follow request or a comment check begins, and true
	 * when it ends or when the device is offline.
	 */
	private ActivityCommunicator activityCommunicator;
	private MeOtherAnswerArrayAdapter otherAnswerArrayAdapter;
	
	/**
	 * Copied from Constants.ME_TRANSLATE_HEADER_HEIGHT; the spacer header is made 14dp shorter
	 * than this value.
	 */
	private int translateHeaderHeight=0;
	private View translateHeaderView;
	private TranslateAnimationListener mListener;
	/**
	 * A single dialog is reused by showPostDialog, showThanksDialog and showDialogDisable. Each of
	 * them sets only some texts and dismisses the dialog 5000 ms after showing it.
	 */
	private Dialog postDialog;
	/**
	 * txtHeaderContent and txtthanksDialogHeader are bound to the same view id, so text written
	 * through either one replaces the other's.
	 */
	private TextView txtDialogContent,txtHeaderContent;
	/**
	 * The row last handed over by the rating or comment listener; onActivityResult,
	 * updateListItem, IsDisabled and showPostDialog all read it.
	 */
	private Matches matchesData;
	private SSTextView txtthanksDialogHeader;
	private UserPrefrence userPreference;
    /**
     * objectType is "question" or another value, and selects which rating field updateListItem
     * writes. result_type comes from the response-comment listener; "commentrate" makes
     * onActivityResult update a comment row.
     */
    private String objectType,result_type;
    private TextView ivBtmleft,ivGroupQuestion,ivBtmright,ivAddPhoto;
    private String TAG = "MeOhterAnsFragment";
    /**
     * The comment-rating context below is captured together when meOtherAnsResponseCommentListener
     * starts its rating screen.
     */
    private  ViewHolder viewHolder;
    private ArrayList<CommentsOfResponseParser.Match> commentList;
    private  int  commentItemPostion;
    /**
     * Three request codes are handled in separate if blocks. Only the screens this fragment starts
     * itself come back here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The rating screen opened from meOtherAnsResponseCommentListener under
        // RESPONSE_CONTENT_RATING returns RESULT_OK.
        if (requestCode==Constants.RESPONSE_CONTENT_RATING && resultCode==Activity.RESULT_OK) {
            PrintLog.debug(TAG,"RESPONSE_CONTENT_RATING");
            if(data.getExtras()!=null) {   /** response for spam,crap,block **/
                // A profile block only shows the thanks dialog with the returned user_name; the
                // list is not changed.
                if(data.getExtras().getString("report_type").equals("profile_block")){
                    PrintLog.debug("meQuestion","profile block");
                    showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
                }else{
                    PrintLog.debug("meQuestion","report");
                    if(result_type.equalsIgnoreCase("commentrate")) {
                        // The position extra is passed in, but the update uses the index stored
                        // when the comment rating screen was opened.
                        updateCommentsListItem(data.getExtras().getString("position"), data.getExtras().getString("contentrate"));
                    }
                    showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
                }
            }
        }

        if(requestCode==Constants.REQUEST_CODE_ADD_COMMENT){				//response after success submission of comment of a question
            if(resultCode==Activity.RESULT_OK){
                // The position extra is used only for logging.
                int position=data.getIntExtra("position", 0);
                Log.d("tag","position onActivityResult"+position);
                // Increments the comment count of the row stored by commentListener;
                // notifyDataSetChanged then redraws that row.
                matchesData.item.response.setCommentCount(matchesData.item.response.commentCount+1);
                showPostDialog(getResources().getString(R.string.post_response));
                otherAnswerArrayAdapter.notifyDataSetChanged();
            }
        }

        // Comes back from the screen started by contentRatingListener. Any report other than a
        // profile block first updates or removes the row through updateListItem.
        if(requestCode==Constants.CONTENT_REPORTING){								//response for content rating.
            if(resultCode==Activity.RESULT_OK){
                Log.d("tag","change data");
                if(data.getExtras().getString("report_type").equals("profile_block")){
                    showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
                }else{
                    updateListItem(data.getExtras().getString("position"), data.getExtras().getString("contentrate"));
                    showThanksDialog(data.getExtras().getString("report_type"), data.getExtras().getString("user_name"));
                }
            }
        }
    }

    /**
     * Delegates to the adapter with the holder, comment list and index captured in
     * meOtherAnsResponseCommentListener. Both parameters except contentRating are ignored.
     */
    public void updateCommentsListItem(String position, String contentRating){
        otherAnswerArrayAdapter.updateCommentItem(viewHolder, commentList, commentItemPostion, contentRating);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // ActivityCommunicator.
        activityCommunicator = (ActivityCommunicator) getActivity();
    }

    @Override
	public void onResume() {
		super.onResume();
		// Shows the bottom bar again each time the fragment returns to the foreground.
		resetTranslateAnimation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_meuser_questions, null);
		PrintLog.debug(TAG,"create view");

		// init must run before setupDefaults, because setupDefaults uses the views, adapter and
		// listener created there and may start the first load.
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}

	/**
	 * Finds the views and builds the adapter, wired to this fragment's listener fields. It also
	 * prepares the dialog, the two list headers and the footer, and the scroll listener that moves
	 * the bottom bar.
	 */
	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		txtNofeedfound = (TextView) view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
		layoutBtm = (RelativeLayout) view.findViewById(R.id.layoutBtm);
		
		ivBtmleft = (TextView) view.findViewById(R.id.ivBtmleft);
		ivGroupQuestion = (TextView) view.findViewById(R.id.ivGroupQuestion);
		ivBtmright = (TextView) view.findViewById(R.id.ivBtmright);
		ivAddPhoto = (TextView) view.findViewById(R.id.ivAddPhoto);
			
			
			
		matchesList = new ArrayList<Matches>();
		// The adapter gets this fragment and the listener instances declared below as fields.
		// Those fields are initialised before any constructor body, so they are already non-null
		// here.
		otherAnswerArrayAdapter = new MeOtherAnswerArrayAdapter(getActivity(),matchesList,smileListener,commentListener,contentRatingListener,this,meOtherAnsResponseCommentListener,commentSmileListener);
		userPreference = new UserPrefrence(getActivity());
		postDialog = new Dialog(getActivity());
		postDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		postDialog.setContentView(R.layout.thanksdialog2);
		txtthanksDialogHeader = (SSTextView) postDialog.findViewById(R.id.txt_thanksDialogHeader);
		// Binds the same id as the line above, so both fields refer to one header view.
		txtHeaderContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogHeader);
		txtDialogContent = (TextView) postDialog.findViewById(R.id.txt_thanksDialogContent);
			
			
		translateHeaderView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.translate_top_layout, null, false);
		View translateView = translateHeaderView.findViewById(R.id.translate_view);
		translateHeaderHeight = Constants.ME_TRANSLATE_HEADER_HEIGHT;
		// The spacer is the header height minus 14dp in pixels, so the first row starts just below
		// the bar that overlays the top of the list.
		translateView.getLayoutParams().height = translateHeaderHeight - DimensionUtils.getPixelFromDp(getActivity(), 14);
		// Headers and the footer are added here, before setupDefaults calls setAdapter, which
		// older Android versions require. The spacer becomes row 0 and listHeader row 1, so the
		// scroll counts include these extra rows.
		listview.addHeaderView(translateHeaderView);
			
			
		listHeader = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_header, null, false);
		listHeaderTxt = (TextView) listHeader.findViewById(R.id.listHeaderTxt);
		listview.addHeaderView(listHeader);

		listFooter = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_footer, null, false);
		progressbarBottom = (ProgressBar) listFooter.findViewById(R.id.progressbarBottom);
		listview.addFooterView(listFooter);
			
		// Wraps list scrolling: onScroll is forwarded to onListScroll for paging, and the show,
		// hide and translation callbacks are passed to MeOtherActivity to move its own views.
		mListener = new TranslateAnimationListener(layoutBtm, new TranslateAnimationListener.OnScrollListener() {
							
								@Override
								public void onShow(boolean isShow) {
									((MeOtherActivity)getActivity()).show();
								}

								@Override
								public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
									onListScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
								}
										
								@Override
								public void onHide(boolean isHide) {
									((MeOtherActivity)getActivity()).hide();
								}
										
								@Override
								public void onTranslateY(int translationY) {
									((MeOtherActivity)getActivity()).translateY(translationY);

								}
							});
		mListener.setTranslateHeaderHeigth(translateHeaderHeight);
		mListener.show();
	}

	/**
	 * Shows only the ask-question button on the bottom bar, attaches the adapter, and then decides
	 * among three cases: offline notice, protected-account message, or first load.
	 */
	private void setupDefaults() {
		ivBtmleft.setText(getResources().getString(R.string.ask_direct_question));
		txtNofeedfound.setText(getResources().getString(R.string.Answers_not_found));
		txtNofeedfound.setVisibility(View.GONE);
		swypeLayout.setOnRefreshListener(this);
		swypeLayout.setColorScheme(R.color.swype_1, R.color.swype_2,R.color.swype_3, R.color.swype_4);
		ivBtmleft.setVisibility(View.VISIBLE);
		ivGroupQuestion.setVisibility(View.GONE);
		ivBtmright.setVisibility(View.GONE);
		ivAddPhoto.setVisibility(View.GONE);
		ivAddPhoto.setOnClickListener(null);
		ivBtmright.setOnClickListener(null);

		StringUtils.setDim(postDialog);
			
		// Built from the static userName; if setUserName was never called, string concatenation
		// appends the text null.
		url = Constants.LOGIN_PARSER.capabilities.get_user_responses+ userName;
		listview.setOnScrollListener(mListener);
		listview.setAdapter(otherAnswerArrayAdapter);

		// Offline: the list header and its text are shown, the footer is hidden, and no request is
		// made.
		if (new NetworkUtil().isInternetConnected(getActivity()) == false) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			activityCommunicator.passDataToActivity(true);
		} else {
			// Repeats the check from the if above. In this branch it is normally true, so the
			// header and footer are hidden.
			if (new NetworkUtil().isInternetConnected(getActivity()) == true) {
				listHeader.setVisibility(View.GONE);
				listHeaderTxt.setVisibility(View.GONE);
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}

			// Loading is skipped only when the account is protected and not followed, comparing
			// both constants case-insensitively. In that case the message is formatted with
			// userName in both of its slots.
			if(Constants.ISPROTECTED.equalsIgnoreCase("true")){
				if(Constants.ISFOLLOWING.equalsIgnoreCase("false")){
					PrintLog.debug("other","protected");
					activityCommunicator.passDataToActivity(true);
					txtNofeedfound.setVisibility(View.VISIBLE);
					txtNofeedfound.setTextColor(Color.WHITE);
					
					txtNofeedfound.setTextSize(14);
					txtNofeedfound.setGravity(Gravity.CENTER);
					txtNofeedfound.setText(getResources().getString(R.string.protected_account_txt,userName,userName));
				}else{
					PrintLog.debug("other","Not protected");
					// isFirst is true, so onPreExecute passes false to the communicator while the
					// first page loads.
					executeFeedTask(true, false, url);
				}
			}else{
				PrintLog.debug("other","Not protected");
				executeFeedTask(true, false, url);
			}
		}
	}

	private void setupEvents() {

		ivBtmleft.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Started through the activity rather than the fragment, so the
				// POST_ASKME_QUESTION result goes to the host activity's onActivityResult and not
				// to this fragment's.
				Intent intent = new Intent(getActivity(),PostOthersQuestionActivity.class);
				intent.putExtra("username", userName);
				getActivity().startActivityForResult(intent,Constants.POST_ASKME_QUESTION);
			}
		});
	}

	/**
	 * Runs after every finished load, successful or not. Only matchesList is counted, so the
	 * header and footer rows never hide the message.
	 */
	private void checkNofeedFound() {
		if (matchesList.size() == 0) {
			txtNofeedfound.setVisibility(View.VISIBLE);
		} else
			txtNofeedfound.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// Stops the swipe spinner at once; the activity's own indicator is driven by FeedTask
		// instead.
		swypeLayout.setRefreshing(false);
		if (new NetworkUtil().isInternetConnected(getActivity()) == false) {
			listHeader.setVisibility(View.VISIBLE);
			listHeaderTxt.setVisibility(View.VISIBLE);
			
			listFooter.setVisibility(View.GONE);
			progressbarBottom.setVisibility(View.GONE);
			
			activityCommunicator.passDataToActivity(true);
		} else {
			if (new NetworkUtil().isInternetConnected(getActivity()) == true) {
				listHeader.setVisibility(View.GONE);
				listHeaderTxt.setVisibility(View.GONE);
				
				listFooter.setVisibility(View.GONE);
				progressbarBottom.setVisibility(View.GONE);
			}
			resetTranslateAnimation();
			// isFirst false makes onPreExecute pass true, and isLoadMore false makes onPostExecute
			// replace the list with the first page.
			executeFeedTask(false, false, url);
		}
	}
    /**
     * Writes the static field, so the name affects every instance. Call this before the view is
     * created.
     */
    public void setUserName(String txtuserName) {
        userName = txtuserName;
    }

    /**
     * Changes only the body, and only when commentType equals the post_response string. The header
     * keeps whatever text a previous use of the dialog left there.
     */
    private void showPostDialog(String commentType) {
            postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if(commentType.equalsIgnoreCase(getResources().getString(R.string.post_response))){
                txtDialogContent.setText(getResources().getString(R.string.thanks_dialog_body_post_comment, matchesData.item.response.user.username));
            }
            postDialog.setCancelable(true);
            postDialog.setCanceledOnTouchOutside(true);
            postDialog.show();
            // The Handler is created on the UI thread that calls this method, so the dismiss runs
            // on that thread about 5000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postDialog.dismiss();
                }
            }, 5000);
    }

    /**
     * Sets the header and body for three report types. Any other type shows the dialog with the
     * texts from its previous use.
     */
    private void showThanksDialog(String dialogType, String dialogContent) {
        postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if(dialogType.equalsIgnoreCase("content_reporting")){
            txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
            txtDialogContent.setText(getResources().getString(R.string.report_dialog_body));
        }else if(dialogType.equalsIgnoreCase("report_offensive")){
            txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
            txtDialogContent.setText(getResources().getString(R.string.offensive_dialog_body));
        }else if(dialogType.equalsIgnoreCase("profile_block")){
            txtHeaderContent.setText(getResources().getString(R.string.report_dialog_header));
            // The returned user name is compared to the anonymous string so that blocking an
            // anonymous user gets its own wording.
            if(!dialogContent.equalsIgnoreCase(getResources().getString(R.string.anonymous))) {
                txtDialogContent.setText(getResources().getString(R.string.prflblock_dialog_body, dialogContent));
            }else{
                txtDialogContent.setText(getResources().getString(R.string.anonymousblock_dialog_body, dialogContent));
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
     * Example: with contentRate "black" and position "3", no rating is written and matchesList
     * loses index 3. With a non-black rate and the content group "green", the rate is written to
     * matchesData and then index 3 is still removed. At most one removal happens per call, because
     * the second one requires a non-black rate. A non-numeric position makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void updateListItem(String position,String contentRate){
        int pos = Integer.valueOf(position);

        // The rating goes to the stored matchesData row, picked by objectType, and not to
        // matchesList.get(pos).
        if(objectType.equalsIgnoreCase("question")) {
            if(!contentRate.equalsIgnoreCase("black")){
                matchesData.item.question.rating=contentRate;
            }
        }else {
            if(!contentRate.equalsIgnoreCase("black")) {
				matchesData.item.response.rating=contentRate;
            }
		}

        if(contentRate.equalsIgnoreCase("black")){
            matchesList.remove(pos);
        }

        PrintLog.debug("rate", "userPreference.getContentGroup()" + UserPrefrence.getContentGroup());

		if (UserPrefrence.getContentGroup().equalsIgnoreCase("green") && !contentRate.equalsIgnoreCase("black")) {
			PrintLog.debug("rate", "userPreference.getContentGroup() position" + pos);
			matchesList.remove(pos);
		}

        otherAnswerArrayAdapter.notifyDataSetChanged();
    }

    /***************************************************************
     * Send get request to server
     **************************************************************/
    private void executeFeedTask(boolean isFirst, boolean isLoadMore, String url) {
        // Every call builds a new task; a task that is still running is cancelled first.
        if (feedTask != null && feedTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(true) interrupts the worker thread, and a cancelled task gets onCancelled
            // instead of onPostExecute, so it does not write its page into the list.
            feedTask.cancel(true);
        }
        // isFirst decides what the communicator is told in onPreExecute. isLoadMore decides
        // whether the footer spinner shows and whether results replace or append.
        feedTask = new FeedTask(isFirst, isLoadMore);
        // From API 11 plain execute() runs tasks one at a time, so the thread pool is chosen so
        // that a new load does not wait behind a cancelled one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            feedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        else
            feedTask.execute(url);
    }

    /**
     * Offline, this only shows the network toast. Otherwise FollowTask posts the request with
     * plain execute(), so it runs on the serial executor.
     */
    public void follow(String type, String uname) {
        if (new NetworkUtil().isInternetConnected(getActivity()) == false) {
            new AlertUtils().showNetworkToast(getActivity());
        } else {
            new FollowTask(type, uname).execute();
        }
    }


    /***********************************************************************
     * Class to get data from server
     **********************************************************************/
    private class FeedTask extends AsyncTask<String, Void, ArrayList<Matches>> {
        boolean isLoadMore;
        boolean isFirst;
        ArrayList<MeOtherAnswerParser.Matches> tempArrayList;
        String alertResponse;

        public FeedTask(boolean isFirst, boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
            this.isFirst = isFirst;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrintLog.debug(TAG,"feedtask start");
            ((MeOtherActivity) getActivity()).setRefreshing(true);
            // Only a first load passes false; refreshes and load-mores pass true.
            if (isFirst == true) {
                PrintLog.debug("questionFrag", "first" + isFirst);
                activityCommunicator.passDataToActivity(false);
            } else {
                PrintLog.debug("questionFrag", "first" + isFirst);
                activityCommunicator.passDataToActivity(true);
            }

            // The footer spinner is shown only while a further page is being loaded.
            if (isLoadMore == false) {
                listFooter.setVisibility(View.GONE);
                progressbarBottom.setVisibility(View.GONE);
            } else {
                listFooter.setVisibility(View.VISIBLE);
                progressbarBottom.setVisibility(View.VISIBLE);
            }
            alertResponse = "";
            // The per-run buffer and message are reset before doInBackground fills them.
            tempArrayList = new ArrayList<MeOtherAnswerParser.Matches>();
        }

        @Override
        protected ArrayList<Matches> doInBackground(String... params) {
            PrintLog.debug(TAG,"feedtask doinback : is load more: "+isLoadMore);
            String response;
            // Both branches send the same GET and check for a JSON error status. They differ only
            // in parse failures: here the result is null with the generic message, while load-more
            // keeps the list as it is.
            if (isLoadMore == false) {
                response = Get_HttpClient.getRequest(params[0]);

                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A status of "error" always ends the load with null. Error text
                        // containing suspended or disabled is kept verbatim so onPostExecute can
                        // close the activity; anything else becomes the generic message. If the
                        // body is not JSON, or the error key is missing, the JSONException is only
                        // logged and parsing continues with Gson.
                        if(jsonObject.getString("status").equals("error")){
                            if(jsonObject.getString("status").equals("error") && jsonObject.getString("error").contains("suspended")||jsonObject.getString("error").contains("disabled")){
                                alertResponse = jsonObject.getString("error");
                                return null;
                            }
                            alertResponse = "An error occurred. Please try again later.";
                            return null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A null response keeps the generic message and falls through to the final return
                // null.
                if (response == null) {
                    alertResponse = "An error occurred. Please try again later.";
                } else {
                    try {
                        Gson gson = new Gson();
                        // Any Gson or null-matches failure returns null with the generic error,
                        // so an error toast is shown and the list shown is kept.
                        MeOtherAnswerParser meOtherAnswerParser = gson.fromJson(response, MeOtherAnswerParser.class);
                        if (meOtherAnswerParser != null) {
                            tempArrayList.addAll(meOtherAnswerParser.matches);
                            // Saved for onListScroll; a later page overwrites it and may set it to
                            // an end marker.
                            loadMoreUrl = meOtherAnswerParser.next;
                        }
                    } catch (Exception e) {
                        alertResponse = "An error occurred. Please try again later.";
                        return null;
                    }
                    return tempArrayList;
                }

            } else {
                // Load-more path: same request and error check as the first page.
                response = Get_HttpClient.getRequest(params[0]);
                if (response == null) {
                    alertResponse = "An error occurred. Please try again later.";
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.getString("status").equals("error")){
                            if(jsonObject.getString("status").equals("error") && jsonObject.getString("error").contains("suspended")||jsonObject.getString("error").contains("disabled")){
                                alertResponse = jsonObject.getString("error");
                                return null;
                            }
                            alertResponse = "An error occurred. Please try again later.";
                            return null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        Gson gson = new Gson();
                        MeOtherAnswerParser meOtherAnswerParser = gson.fromJson(response, MeOtherAnswerParser.class);
                        if (meOtherAnswerParser != null) {
                            tempArrayList.addAll(meOtherAnswerParser.matches);
                            loadMoreUrl = meOtherAnswerParser.next;
                        }
                    } catch (Exception e) {
                    }
                    return tempArrayList;
                }
            }
            // Reached only when the response was null in either branch.
            return null;
        }


        @Override
        protected void onPostExecute(ArrayList<Matches> result) {
            super.onPostExecute(result);
            // Always reports the load as finished, whether it succeeded or failed.
            activityCommunicator.passDataToActivity(true);
            if (result != null) {
                listFooter.setVisibility(View.GONE);
                progressbarBottom.setVisibility(View.GONE);
                PrintLog.debug(TAG,"onPostExecute");
                if (result != null) {
                    PrintLog.debug(TAG,"onPostExecute if");
                    // The first page or a refresh replaces the list; a load-more appends to it.
                    if (isLoadMore==false) {
                        matchesList.clear();
                        matchesList.addAll(result);
                    } else {
                        matchesList.addAll(result);
                    }
                    otherAnswerArrayAdapter.notifyDataSetChanged();

                    swypeLayout.setRefreshing(false);
                    checkNofeedFound();
                }
            } else {
                // alertResponse starts as "" and is never set to null, so any failed load shows a
                // toast. Suspended or disabled messages also finish the activity, and any
                // exception in this block is swallowed.
                if (alertResponse != null) {
                    try {
                        Toast.makeText(getActivity(),""+alertResponse,Toast.LENGTH_LONG).show();
                        PrintLog.debug("meother","suspended alertResponse"+alertResponse);
                        if(alertResponse.contains("suspended")||alertResponse.contains("disabled")){
                            PrintLog.debug("meother","suspended");
                            getActivity().finish();
                        }
                    }catch (Exception e){}
                }
                checkNofeedFound();
            }
            // The activity may be gone by the time the task finishes, so it is checked before the
            // cast.
            if(getActivity()!=null) {
                ((MeOtherActivity) getActivity()).setRefreshing(false);
            }
        }
    }


    /************************************************
     * Send POST request for follow, unfollow
     ************************************************/
    private class FollowTask extends AsyncTask<String, Void, String> {
        String followType, followUname;

        public FollowTask(String type, String uname) {
            followType = type;
            followUname = uname;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reported back as true in onPostExecute, whatever the response was.
            activityCommunicator.passDataToActivity(false);
        }

        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("to", followUname));


            if (followType.equals("follow")) {
                String response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.follow_user, valuePairs);
                if (response == null)
                    return "";
                return response;
            } else {
                String response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.unfollow_user, valuePairs);
                if (response == null)
                    return "";
                return response;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            activityCommunicator.passDataToActivity(true);

        }
    }

    /**
     * Forwards smile toggles from answer rows; offline this only shows the network toast.
     */
    SmileListener smileListener = new SmileListener() {
        @Override
        public void smileClicked(String type, String id) {
			if (new NetworkUtil().isInternetConnected(getActivity()) == false) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new SmileTask().execute(type, id);
			}
        }
    };
	ContentRatingListener contentRatingListener = new ContentRatingListener() {
		@Override
		public void ratingClicked(String type, Intent data, Matches match) {
			// Stored before the screen starts, so the CONTENT_REPORTING result applies to this row
			// and field type.
			matchesData = match;
			objectType = type;
			startActivityForResult(data,Constants.CONTENT_REPORTING);
		}
	};

    MeOtherAnsResponseCommentListener meOtherAnsResponseCommentListener = new MeOtherAnsResponseCommentListener() {
        @Override
        public void responseCommentListener(ViewHolder holder,int position, ArrayList<CommentsOfResponseParser.Match> comments, Intent data, String result_fromtype) {
            // Captures the comment list, index, holder and type for the RESPONSE_CONTENT_RATING
            // result.
            commentList=comments;
            result_type=result_fromtype;
            commentItemPostion=position;
            viewHolder=holder;

            startActivityForResult(data,Constants.RESPONSE_CONTENT_RATING);
        }
    };

    /**
     * Same flow as smileListener, but routed to the comment smile endpoints.
     */
    CommentSmileListener commentSmileListener = new CommentSmileListener() {
        @Override
        public void smileClicked(String type, String id) {
			if (new NetworkUtil().isInternetConnected(getActivity()) == false) {
				new AlertUtils().showNetworkToast(getActivity());
			} else {
				new commentSmileTask().execute(type, id);
			}
        }
    };

    CommentListener commentListener = new CommentListener() {
        @Override
        public void CommentClicked(Intent data, Matches match) {
            // Stored first: IsDisabled builds its URL from this row's response id, and the
            // comment-count update reads it later.
            matchesData = match;
            activityCommunicator.passDataToActivity(false);
            IsDisabled(data);
        }
    };

    /**
     * params[0] selects add or remove, and params[1] is the object id, used both in the URL and as
     * object_id. Returns "" for no response, the body for an error status, and null otherwise;
     * onPostExecute ignores the value, so the row is not updated from it.
     */
    private class SmileTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.d("vv", "param[0]:--" + params[0]);
            Log.d("vv", "param[1]:--" + params[1]);
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("object_id", params[1]));


            // A type that matches neither SMILE_ADD nor SMILE_REMOVE sends nothing and returns
            // null.
            if (params[0].equals(Constants.SMILE_ADD)) {
                String response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.smile_add+ params[1], valuePairs);
                Log.d("vv", "Smile response:---" + response);
                if (response == null)
                    return "";

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("aa", "doInBackground error");
                    if (jsonObject.getString("status").equals("error")) {
                        return response;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (params[0].equals(Constants.SMILE_REMOVE)) {
                String response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.smile_remove+ params[1], valuePairs);
                Log.d("vv", "Smile response:---" + response);
                if (response == null)
                    return "";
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * The same request and return rules as SmileTask, but against the comments_smile_add and
     * comments_smile_remove endpoints.
     */
    private class commentSmileTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("object_id", params[1]));


            if (params[0].equals(Constants.SMILE_ADD)) {
                String response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.comments_smile_add+ params[1], valuePairs);
                if (response == null)
                    return "";

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("error")) {
                        return response;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (params[0].equals(Constants.SMILE_REMOVE)) {
                String response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.comments_smile_remove+ params[1], valuePairs);
                if (response == null)
                    return "";

                try {
                    JSONObject jsonObject = new JSONObject(response);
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

	/**************************************************************************************************************************************
	 * call for check if question can comment
	 * ********************************************************************************************************************************
	 * @param data
	 */
	protected void IsDisabled(final Intent data) {
		// Asks the comments endpoint for the stored response's thread status. The comment screen
		// opens only if canComment is true; any exception during parsing is only logged, so
		// nothing opens.
		SpringmeRestClient.get(getActivity(), Constants.LOGIN_PARSER.capabilities.comments + matchesData.item.response.id, new RequestParams(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Restores the state reported as false by commentListener before the server was
				// asked.
				activityCommunicator.passDataToActivity(true);

				if (responseBody != null) {
					String response;
					try {
						response = (new String(responseBody, "utf-8"));
						PrintLog.debug("Response", response);
						Gson gson = new Gson();
                        DisableCommentsParser jsonObject = new DisableCommentsParser();
						jsonObject = gson.fromJson(response, DisableCommentsParser.class);
						if (jsonObject.thread_status.canComment) {
							startActivityForResult(data,Constants.REQUEST_CODE_ADD_COMMENT);
						} else {
							String errormessage=jsonObject.thread_status.commentReason;
							// The first four characters of commentReason are dropped and the rest
							// is put after the username and a space; a 10-character reason keeps
							// its last 6. A reason shorter than 4 characters throws, and the catch
							// only logs it.
							String finalMessage=matchesData.item.response.user.username +" "+errormessage.substring(4,errormessage.length());
							showDialogDisable("disableComments",finalMessage);
						}
					} catch (Exception e) {
						PrintLog.debug("ex", "" + e);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed request only restores the communicator state; no dialog or toast is
				// shown.
				activityCommunicator.passDataToActivity(true);
				if (responseBody != null) {
					String response;
					try {
						response = (new String(responseBody, "utf-8"));
					} catch (Exception e) {
						PrintLog.debug("ex", "" + e);
					}
				}
			}
		});
	}
    /**
     * Writes spring_me into the shared header view, so later dialogs that do not set a header keep
     * showing it. The body changes only for "disableComments".
     */
    private void showDialogDisable(String commentType, String errormessage) {
        postDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        txtthanksDialogHeader.setText(getResources().getString(R.string.spring_me));

        if (commentType.equalsIgnoreCase("disableComments")) {
            txtDialogContent.setText(errormessage);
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

    private void onListScroll(AbsListView listView,int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row is within two of the total, headers and footer included.
        // Example: 20 rows in total with rows 8 to 17 visible gives 18 <= 18, so a page may load.
        if (totalItemCount - 2 <= firstVisibleItem + visibleItemCount) {
            PrintLog.debug(TAG,"onscrell run here1");
            if (loadMoreProcessing == true) {
            } else {
                PrintLog.debug(TAG,"onscrell run here2");
                // The latch is set even when the list is empty, the device is offline or there is
                // no next page, so it stays set until a scroll leaves the end zone.
                loadMoreProcessing = true;
                if (matchesList.size() > 0) {

                    if (new NetworkUtil().isInternetConnected(getActivity()) == false) {
                        listHeader.setVisibility(View.VISIBLE);
                        listHeaderTxt.setVisibility(View.VISIBLE);
                        listFooter.setVisibility(View.GONE);
                        progressbarBottom.setVisibility(View.GONE);
                        activityCommunicator.passDataToActivity(true);
                    } else {
                        if (new NetworkUtil().isInternetConnected(getActivity()) == true) {
                            listHeader.setVisibility(View.GONE);
                            listHeaderTxt.setVisibility(View.GONE);
                            listFooter.setVisibility(View.GONE);
                            progressbarBottom.setVisibility(View.GONE);
                        }
                        // Null, empty and the literal "null" all count as the last page; in that
                        // case the footer stays hidden.
                        if (loadMoreUrl != null && !loadMoreUrl.equals("") && !loadMoreUrl.equals("null")) {
                            PrintLog.debug(TAG,"onscrell run here3");
                            executeFeedTask(false, true, loadMoreUrl);
                        } else {
                            progressbarBottom.setVisibility(View.GONE);
                            listFooter.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }else
            loadMoreProcessing=false;
    }

    /**
     * Called from onResume and onRefresh. mListener is null until init runs, hence the check.
     */
    public void resetTranslateAnimation(){
        if(mListener != null) {
            mListener.show();
        }
    }
}
