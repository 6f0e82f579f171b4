/*
 * Shows the question and the reply being commented on, then posts a typed comment to the server.
 * onCreate reads both beans and the reply id from the launching Intent and binds the views. It
 * then calls setallvalues to fill the header and setupEvents to wire the back button, the text
 * watcher and the post button. The post button checks the text and connectivity before starting
 * AddCommentTask, which posts to the comments_add URL and reads the JSON reply on the UI thread. A
 * server error is shown and the screen stays open; any other parsable reply finishes the screen
 * with a result.
 */
package me.ixtevik.SpringDotMe.Response;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.TimeUtils;
import com.common.ValidUtils;
import com.common.http.HttpPostConnection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseBean;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSEditText;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Writes a comment on the reply "res_id". The question ("question_bean", a ContentSafetyBean) and
 * the reply ("comment_bean", a ContentSafetyResponseBean) are shown above the field. Success
 * returns RESULT_OK with post_type "commentOfResponsePost" and the "position" it was given.
 */
public class PostCommentofResponseActivity extends Activity {

	/**
	 * Question shown in the header; when it is null the whole included question layout is hidden.
	 */
	private ContentSafetyBean questionItemBean;
	private ContentSafetyResponseBean responseItemBean;
	/**
	 * Sent as object_id; onCreate does not check it for null.
	 */
	private String res_id;
	private SSEditText eTxtTypeCmnt;
	private TextView btnPost;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedanswer_comment);
		questionItemBean = (ContentSafetyBean) getIntent().getSerializableExtra("question_bean");
		responseItemBean = (ContentSafetyResponseBean) getIntent().getSerializableExtra("comment_bean");
		res_id = getIntent().getStringExtra("res_id");
		eTxtTypeCmnt = (SSEditText) findViewById(R.id.etxtTypeCmnt);
		btnPost = (TextView) findViewById(R.id.btnPost);
		progressBar = (ProgressBar) findViewById(R.id.progressBarTop);
		setallvalues();
		setupEvents();
	}

	private void setallvalues() {
		// Post starts disabled; only the text watcher enables it.
		btnPost.setEnabled(false);
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_response);
		findViewById(R.id.txtMoreLess).setVisibility(View.GONE);
		findViewById(R.id.txtReplies).setVisibility(View.GONE);
		findViewById(R.id.txtSmiles).setVisibility(View.GONE);
		if (questionItemBean != null) {
			((TextView) findViewById(R.id.txtUserName)).setText(questionItemBean.username);
			((TextView) findViewById(R.id.txtCommentTime)).setText(TimeUtils.converToTime(questionItemBean.time));
			((TextView) findViewById(R.id.txtStatus)).setText(questionItemBean.questiontext);
			loadImage(questionItemBean.userimage, R.id.ivUserImage, R.id.pbarUser);
		} else {
			findViewById(R.id.includeLayout).setVisibility(View.GONE);
		}
		// The name falls back to the anonymous string when the reply is null or its username is
		// empty, and the same value fills both the name field and the title.
		String user = getString(R.string.anonymous);
		if (responseItemBean != null) {
			if (!ValidUtils.isEmpty(responseItemBean.username)) {
				user = responseItemBean.username;
			}
			((TextView) findViewById(R.id.txtAnswer)).setText(responseItemBean.responsetext);
			loadImage(responseItemBean.userimage, R.id.ivAnsUserImage, R.id.pbarAnsUser);
			// The reply's image area is shown only when it has a URL; otherwise it keeps the
			// visibility the layout gives it.
			if (!ValidUtils.isEmpty(responseItemBean.responseimageURL)) {
				findViewById(R.id.layoutResp).setVisibility(View.VISIBLE);
				loadImage(responseItemBean.responseimageURL, R.id.responseImg, R.id.responseProgress);
			}
		}
		((TextView) findViewById(R.id.txtAnsUserName)).setText(user);
		((TextView) findViewById(R.id.txtcommentTitle)).setText(getString(R.string.comment_on_user, user));
	}

	/**
	 * The spinner is hidden whether or not a URL exists, so an empty URL leaves the ImageView with
	 * its layout default; a failed Picasso load shows default_userphoto.
	 */
	private void loadImage(String url, int imageId, int progressId) {
		findViewById(progressId).setVisibility(View.GONE);
		if (!ValidUtils.isEmpty(url)) {
			Picasso.with(this).load(url).error(R.drawable.default_userphoto).into((ImageView) findViewById(imageId));
		}
	}

	private void setupEvents() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		eTxtTypeCmnt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any character enables Post, whitespace included; the click handler's trimmed
				// check catches text like "   " with an alert instead.
				boolean enabled = eTxtTypeCmnt.getText().length() > 0;
				btnPost.setEnabled(enabled);
				btnPost.setBackgroundResource(enabled ? R.drawable.post_btn_active_response
						: R.drawable.post_btn_inactive_response);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new KeyboardUtils().hideSoftKeyboard(PostCommentofResponseActivity.this, eTxtTypeCmnt);
				if (eTxtTypeCmnt.getText().toString().trim().length() == 0) {
					new AlertUtils().showAlert(PostCommentofResponseActivity.this, "Please enter Comments");
				} else if (!new NetworkUtil().isInternetConnected(PostCommentofResponseActivity.this)) {
					new AlertUtils().showNetworkToast(PostCommentofResponseActivity.this);
				} else {
					// The endpoint arrives as params[0], so Constants.LOGIN_PARSER must already be
					// set when Post is tapped.
					new AddCommentTask().execute(Constants.LOGIN_PARSER.capabilities.comments_add);
				}
			}
		});
	}

	private class AddCommentTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			// Sent untrimmed, even though only the trimmed text was checked for emptiness.
			valuePairs.add(new BasicNameValuePair("comment", eTxtTypeCmnt.getText().toString()));
			valuePairs.add(new BasicNameValuePair("object_id", res_id));
			// "response" tells the server that object_id names a reply.
			valuePairs.add(new BasicNameValuePair("type", "response"));
			return HttpPostConnection.postRequest(params[0], valuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			// A null result is treated as a network failure, with no parsing attempted.
			if (result == null) {
				new AlertUtils().showNetworkToast(PostCommentofResponseActivity.this);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// optString gives "" for a missing key, so only an explicit "error" status stops
				// here; any other JSON object counts as success, and unparsable text falls to the
				// catch.
				if (jsonObject.optString("status").equals("error")) {
					StringUtils.showCustomToast(PostCommentofResponseActivity.this, jsonObject.optString("error"));
					return;
				}
			} catch (Exception e) {
				new AlertUtils().showNetworkToast(PostCommentofResponseActivity.this);
				return;
			}
			Intent returnIntent = new Intent();
			returnIntent.putExtra("post_type", "commentOfResponsePost");
			// Echoes the caller's position back, or 0 if none was passed.
			returnIntent.putExtra("position", getIntent().getIntExtra("position", 0));
			setResult(RESULT_OK, returnIntent);
			finish();
		}
	}
}
