/*
 * Loads one question and its replies from the server, shows the question in a list header and the
 * replies through the adapter that createAdapter returns, and sends row taps to child screens
 * whose results update the list. showQuestion sets qid and url, then calls onRefresh, which the
 * swipe gesture also calls; onRefresh starts QuestionResponseTask, whose onPostExecute fills the
 * header through setQuestion and puts a new adapter on the list. Row listeners call
 * startForResult, which records the tapped reply and action type in fields that onActivityResult
 * reads when the child returns. Smile taps post straight to the server. onCreate must set up the
 * views before showQuestion runs, since onRefresh and the task use swypeLayout, progressBar and
 * the list.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp;

import static me.ixtevik.SpringDotMe.constants.Constants.LOGIN_PARSER;
import static me.ixtevik.SpringDotMe.constants.Constants.POST_RESPONSE;
import static me.ixtevik.SpringDotMe.constants.Constants.REQUEST_CODE_ADD_COMMENT;
import static me.ixtevik.SpringDotMe.constants.Constants.RESPONSE_CONTENT_RATING;
import static me.ixtevik.SpringDotMe.constants.Constants.SMILE_ADD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.TimeUtils;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllQusItemBean;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.CommentSmileListener;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The replies of question "qid" (responses_view + qid), opened from a notification row, which also
 * passes the notification as "question_bean" (a NotActAllQusItemBean) so that the adapter opens the
 * comments it is about. The question heads the list; the bottom button replies to it.
 */
public class NotActAllQusRespActivityInbox extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The question whose replies are shown; each showQuestion call replaces it.
	 */
	protected String qid;
	/**
	 * Built by showQuestion and fetched by every refresh, so swipe and post-reply reloads fetch
	 * the same question.
	 */
	private String url;
	private NotActAllQusItemBean questionItemBean;
	private ContentSafetyBean questionBean;
	private ListView responseListview;
	private View listHeader;
	private TextView txtHeader, btnBottom, txtNofeedfound;
	private ProgressBar progressBar;
	private SwipeRefreshLayout swypeLayout;
	/**
	 * One list object for the whole screen: each load clears and refills it, then hands it to a
	 * new adapter.
	 */
	private ArrayList<NotActAllQuesRespParser.Match> matchesList = new ArrayList<NotActAllQuesRespParser.Match>();
	private ArrayAdapter<NotActAllQuesRespParser.Match> listAdapter;
	/**
	 * True until the first adapter is built, so only that adapter gets isFirst true.
	 */
	private boolean isFirst = true;

	/**
	 * matchesdata and result_type hold the reply and action of the child screen last started
	 * through startForResult; a later start overwrites them, so only one pending child is tracked.
	 */
	private NotActAllQuesRespParser.Match matchesdata;
	private String result_type;
	/**
	 * viewHolder, commentItemPostion and commentList are filled only by responseCommentListener,
	 * for the comment-rating result.
	 */
	private NotActAllQusRespAdapter.ViewHolder viewHolder;
	private int commentItemPostion;
	private ArrayList<NotActCmntResponseParser.Match> commentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#35AADC")));
		getSupportActionBar().setCustomView(R.layout.app_titlebar);
		// Looked up before setContentView; these ids are expected in the app_titlebar custom view
		// set just above.
		txtHeader = ((SSTextView) findViewById(R.id.txtTitle));
		progressBar = ((ProgressBar) findViewById(R.id.progressBarTop));
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		setContentView(R.layout.question_response_listview_screen);

		try {
			// A missing extra leaves null, and a wrong type is caught and also leaves null; the
			// adapter receives questionItemBean either way.
			questionItemBean = (NotActAllQusItemBean) getIntent().getSerializableExtra("question_bean");
		} catch (Exception e) {
		}
		btnBottom = ((TextView) findViewById(R.id.btnbottom));
		txtNofeedfound = ((TextView) findViewById(R.id.txtNofeedfound));
		responseListview = ((ListView) findViewById(R.id.listResponse));
		listHeader = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.header_layout_list, null, false);
		// The header is not selectable and sits above all adapter rows; it is added before any
		// setAdapter call, which older platform versions require.
		responseListview.addHeaderView(listHeader, null, false);
		swypeLayout = (SwipeRefreshLayout) findViewById(R.id.swypeLayout);
		swypeLayout.setOnRefreshListener(this);
		btnBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// questionBean stays null until a load has filled the header, so taps before that
				// do nothing.
				if (questionBean != null) {
					Intent i = new Intent(NotActAllQusRespActivityInbox.this, PostQuestionResponseActivity.class);
					i.putExtra("question_bean", questionBean);
					i.putExtra("qid", questionBean.questionId);
					i.putExtra("postype", "other");
					startActivityForResult(i, POST_RESPONSE);
				}
			}
		});
		showQuestion(getIntent().getStringExtra("qid"));
	}

	protected void showQuestion(String qid) {
		this.qid = qid;
		// Without LOGIN_PARSER the url keeps its previous value. With responses_view ending in "/"
		// and qid "42", the url ends in "/42".
		if (LOGIN_PARSER != null) {
			url = LOGIN_PARSER.capabilities.responses_view + qid;
		}
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// The swipe spinner stops at once; the top progressBar shows the load instead.
		swypeLayout.setRefreshing(false);
		// Offline, only a toast is shown and the list keeps its current rows.
		if (!new NetworkUtil().isInternetConnected(this)) {
			new AlertUtils().showNetworkToast(this);
		} else {
			new QuestionResponseTask().execute(url);
		}
	}

	/**
	 * The list adapter; the push screen puts its own in place.
	 */
	protected ArrayAdapter<NotActAllQuesRespParser.Match> createAdapter(ArrayList<NotActAllQuesRespParser.Match> list,
			boolean isFirst) {
		return new NotActAllQusRespAdapter(this, list, questionItemBean, commentListener, smileListener, isFirst, "",
				commentSmileListener, responseCommentListener);
	}

	/**
	 * Fills the list header from the question of the first match and keeps it as a ContentSafetyBean
	 * for the reply screen.
	 */
	private void setQuestion(NotActAllQuesRespParser.Match.Item.Question q) {
		// A null user shows as the anonymous string and gives the bean an empty avatar URL.
		String user = q.user == null ? getString(R.string.anonymous) : q.user.username;
		// Only the first photo is used; with no attachments photo is "", which marks the bean as
		// "text" rather than "image".
		String photo = q.attachments != null && q.attachments.photos != null ? q.attachments.photos.get(0).full : "";
		// Counts are turned into strings, so responseCount 3 becomes "3". This bean is what the
		// bottom button passes to the reply screen.
		questionBean = new ContentSafetyBean("0", photo.equals("") ? "text" : "image", user,
				q.user == null ? "" : q.user.photos.medium, q.created, "" + q.responseCount, "" + q.smileCount, q.rating,
				q.socratesId, q.text, photo, "", "", "", "", "", "", "", photo, q.user != null && q.user.isFollowing,
				q.hidden);

		txtHeader.setText(getString(R.string.someones_question, user));
		btnBottom.setText(getString(R.string.respond_to_user, user));
		((TextView) listHeader.findViewById(R.id.txtUserName)).setText(user);
		((TextView) listHeader.findViewById(R.id.txtCommentTime)).setText(TimeUtils.converToTime(q.created));
		((TextView) listHeader.findViewById(R.id.txtStatus)).setText(q.hidden && q.user != null ? getString(
				R.string.protected_questions, user) : q.text);
		// The question header shows no smile count, and its avatar spinner is hidden.
		listHeader.findViewById(R.id.txtSmiles).setVisibility(View.GONE);
		listHeader.findViewById(R.id.pbarUser).setVisibility(View.GONE);
		ImageView ivOnline = (ImageView) listHeader.findViewById(R.id.ivOnline);
		// "yellow" and "red" pick their own background; any other value, null included, gives
		// green.
		if ("yellow".equals(q.rating)) {
			ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
		} else if ("red".equals(q.rating)) {
			ivOnline.setBackgroundResource(R.drawable.red_content_rate);
		} else {
			ivOnline.setBackgroundResource(R.drawable.green_content_rate);
		}
		if (q.user != null) {
			Picasso.with(this).load(q.user.photos.medium).error(R.drawable.default_userphoto)
					.into((ImageView) listHeader.findViewById(R.id.ivUserImage));
		}
		// The content views are only made visible here, so a question without a photo leaves them
		// as the layout or an earlier load set them.
		if (!photo.equals("")) {
			listHeader.findViewById(R.id.layoutCenter).setVisibility(View.VISIBLE);
			listHeader.findViewById(R.id.ivContent).setVisibility(View.VISIBLE);
			Picasso.with(this).load(photo).into((ImageView) listHeader.findViewById(R.id.ivContent));
		}
	}

	/**
	 * A question with no replies comes with "response":[] in its only match; the header is still
	 * read from it.
	 */
	private class QuestionResponseTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			return Get_HttpClient.getRequest(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			Gson gson = new Gson();
			JsonObject parsed = null;
			try {
				// Parse errors are swallowed and leave parsed null.
				parsed = gson.fromJson(result, JsonObject.class);
			} catch (Exception e) {
			}
			// Gson gives null for a null body, so a failed request ends here too, with a toast,
			// and the list stays as it was.
			if (parsed == null || !parsed.has("matches")) {
				Toast.makeText(NotActAllQusRespActivityInbox.this, "Could not load the replies.", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			try {
				// The header comes from the question of the first match; if that path is missing,
				// the exception is swallowed, the header keeps its old contents and the list is
				// still rebuilt.
				JsonObject item = JsonParser.parseString(result).getAsJsonObject().getAsJsonArray("matches").get(0)
						.getAsJsonObject().getAsJsonObject("item");
				setQuestion(gson.fromJson(item.get("question"), NotActAllQuesRespParser.Match.Item.Question.class));
			} catch (Exception e) {
			}
			matchesList.clear();
			try {
				// A parse failure after the clear leaves the list empty, which shows the no-feed
				// text.
				matchesList.addAll(gson.fromJson(result, NotActAllQuesRespParser.class).matches);
			} catch (Exception e) {
			}
			// With two matches, the no-feed text is hidden and the header label reads the
			// all_replies string followed by " (2)".
			txtNofeedfound.setVisibility(matchesList.isEmpty() ? View.VISIBLE : View.GONE);
			((TextView) listHeader.findViewById(R.id.txt_allrepiles)).setText(getString(R.string.all_replies) + " ("
					+ matchesList.size() + ")");
			// A fresh adapter is built on every load around the same matchesList.
			listAdapter = createAdapter(matchesList, isFirst);
			isFirst = false;
			responseListview.setAdapter(listAdapter);
		}
	}

	/**
	 * Remembers which reply a child screen is about, so that its result updates that reply.
	 */
	protected void startForResult(Intent intent, NotActAllQuesRespParser.Match match, String type) {
		matchesdata = match;
		result_type = type;
		// "comment" in any case opens the child with REQUEST_CODE_ADD_COMMENT; every other type,
		// such as "commentrate", uses RESPONSE_CONTENT_RATING.
		startActivityForResult(intent, type.equalsIgnoreCase("comment") ? REQUEST_CODE_ADD_COMMENT : RESPONSE_CONTENT_RATING);
	}

	NotActCommentListener commentListener = new NotActCommentListener() {
		@Override
		public void CommentClicked(int i, Intent intent, NotActAllQuesRespParser.Match matches, String type) {
			startForResult(intent, matches, type);
		}
	};

	NotQusResponseCommentListener responseCommentListener = new NotQusResponseCommentListener() {
		@Override
		public void responseCommentListener(NotActAllQusRespAdapter.ViewHolder holder, int position,
				ArrayList<NotActCmntResponseParser.Match> matches, Intent intent, String type) {
			// Stores the comment row so a rating result can update it. The match passed on is
			// null, so on return only the "commentrate" path uses what is kept here.
			viewHolder = holder;
			commentItemPostion = position;
			commentList = matches;
			startForResult(intent, null, type);
		}
	};

	protected SmileListener smileListener = new SmileListener() {
		@Override
		public void smileClicked(String type, String id) {
			// SMILE_ADD picks smile_add and anything else smile_remove. The id is appended to the
			// URL and also sent as object_id, so id "17" posts object_id=17 to smile_add + "17".
			new SmileTask().execute((type.equals(SMILE_ADD) ? LOGIN_PARSER.capabilities.smile_add
					: LOGIN_PARSER.capabilities.smile_remove) + id, id);
		}
	};

	CommentSmileListener commentSmileListener = new CommentSmileListener() {
		@Override
		public void smileClicked(String type, String id) {
			// Same rule for comment smiles, using the comment endpoints.
			new SmileTask().execute((type.equals(SMILE_ADD) ? LOGIN_PARSER.capabilities.comments_smile_add
					: LOGIN_PARSER.capabilities.comments_smile_remove) + id, id);
		}
	};

	/**
	 * POSTs object_id to params[0]; the answer is not read.
	 */
	private class SmileTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("object_id", params[1]));
			return HttpPostConnection.postRequest(params[0], valuePairs);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns anything but RESULT_OK changes nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == POST_RESPONSE) {
			// A posted reply reloads the whole question and its replies.
			onRefresh();
		} else if (requestCode == REQUEST_CODE_ADD_COMMENT) {
			// The new comment is counted locally on the reply stored by startForResult, without a
			// reload.
			matchesdata.item.response.setCommentCount(matchesdata.item.response.commentCount + 1);
			listAdapter.notifyDataSetChanged();
		} else if (requestCode == RESPONSE_CONTENT_RATING && data != null && data.getExtras() != null) {
			String contentrate = data.getExtras().getString("contentrate");
			// A "profile_block" report reloads the whole list instead of changing one row.
			if ("profile_block".equals(data.getExtras().getString("report_type"))) {
				onRefresh();
			} else if (result_type.equalsIgnoreCase("commentrate")) {
				((NotActAllQusRespAdapter) listAdapter).updateCommentItem(viewHolder, commentList, commentItemPostion,
						contentrate);
			} else {
				// Otherwise the new rating is stored on the tapped reply and the rows are redrawn.
				matchesdata.item.response.rating = contentrate;
				listAdapter.notifyDataSetChanged();
			}
		}
	}
}
