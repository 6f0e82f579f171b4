/*
 * Shows a question and lets the user post an answer made of text, a photo, or both. onCreate reads
 * the bean, qid and postype, binds the views and builds the photo-source dialog, then setallvalues
 * fills the header and setupEvents attaches the listeners. A single click listener routes by view
 * id to posting, the dialog, the camera, the gallery or removing the photo. Camera and gallery
 * results both end up in the same temp.jpg, which is decoded into edtImage. Whether edtImage holds
 * a drawable is the shared state that updatePostButton, the post check and PostResponseTask all
 * read to decide whether a photo is attached. Checking the follow box starts FollowTask
 * independently of posting.
 */
package me.ixtevik.SpringDotMe.Response;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.TimeUtils;
import com.common.ValidUtils;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.postquestion.PhotoAskParser;
import me.ixtevik.SpringDotMe.utils.FileUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SSEditText;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Writes a reply to the question in "question_bean" (a ContentSafetyBean), with an optional photo.
 * postype "notificationresponse" answers an inbox question ("qid" is its inbox id, sent to
 * inbox_respond); any other postype answers a public question ("qid" is the question id, sent to
 * inbox_public_respond). Success returns RESULT_OK with post_type and the "position" it was given.
 */
public class PostQuestionResponseActivity extends Activity {

	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result.
	 */
	private int REQUEST_FROM_CAMERA = 101, REQUEST_FROM_GALLERY = 102;
	private ContentSafetyBean questionItemBean;
	/**
	 * qid is sent as question_id; postype chooses the endpoint.
	 */
	private String qid, postype;
	private TextView txtHeader, username, timestamp, txtQuestion, btnPost;
	private ImageView userImage, ivOnline, ivContent, edtImage;
	private ProgressBar progresbar;
	private RelativeLayout imageLayout, layoutCenter;
	private SSEditText edtType;
	private CheckBox checkFollow;
	/**
	 * Built once in onCreate and reused each time the photo icon is tapped.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_response_enter_screen);
		questionItemBean = (ContentSafetyBean) getIntent().getSerializableExtra("question_bean");
		qid = getIntent().getStringExtra("qid");
		postype = getIntent().getStringExtra("postype");

		txtHeader = (TextView) findViewById(R.id.txtheader);
		username = (TextView) findViewById(R.id.txtUserName);
		timestamp = (TextView) findViewById(R.id.txtCommentTime);
		txtQuestion = (TextView) findViewById(R.id.txtStatus);
		btnPost = (TextView) findViewById(R.id.btnPost);
		userImage = (ImageView) findViewById(R.id.ivUserImage);
		ivOnline = (ImageView) findViewById(R.id.ivOnline);
		ivContent = (ImageView) findViewById(R.id.ivContent);
		edtImage = (ImageView) findViewById(R.id.edtImage);
		progresbar = (ProgressBar) findViewById(R.id.progressBarTop);
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		layoutCenter = (RelativeLayout) findViewById(R.id.layoutCenter);
		edtType = (SSEditText) findViewById(R.id.edtType);
		checkFollow = (CheckBox) findViewById(R.id.check1);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_alert);
		StringUtils.setDim(dialog);

		setallvalues();
		setupEvents();
	}

	private void setallvalues() {
		btnPost.setEnabled(false);
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_response);
		// The follow box stays hidden unless the check at the end shows it; with a null bean the
		// header also keeps its layout defaults.
		checkFollow.setVisibility(View.GONE);
		if (questionItemBean == null) {
			return;
		}
		String user = questionItemBean.username;
		// A name that is null, empty, or equal to the localized anonymous string is treated as
		// anonymous for the header, name and photo.
		boolean anonymous = user == null || user.equals("") || user.equals(getString(R.string.anonymous));
		txtHeader.setText(getString(R.string.respond_to_user, anonymous ? getString(R.string.anonymous) : user));
		username.setText(anonymous ? getString(R.string.anonymous) : user);
		timestamp.setText("" + TimeUtils.converToTime(questionItemBean.time));
		// A hidden question from a named user shows protected_questions with that name in place of
		// the text, while a hidden anonymous question still shows its text.
		txtQuestion.setText(questionItemBean.hidden && !anonymous ? getString(R.string.protected_questions, user)
				: questionItemBean.questiontext);
		if (anonymous || ValidUtils.isEmpty(questionItemBean.userimage)) {
			userImage.setImageResource(R.drawable.user_anon);
		} else {
			Picasso.with(this).load(questionItemBean.userimage).error(R.drawable.default_userphoto).into(userImage);
		}
		findViewById(R.id.pbarUser).setVisibility(View.GONE);
		// Literal-first equals lets a null rating fall through to green, as does any value other
		// than "yellow" or "red".
		if ("yellow".equals(questionItemBean.contentrating)) {
			ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
		} else if ("red".equals(questionItemBean.contentrating)) {
			ivOnline.setBackgroundResource(R.drawable.red_content_rate);
		} else {
			ivOnline.setBackgroundResource(R.drawable.green_content_rate);
		}
		// The question image area is shown only when the question has an image URL.
		if (!ValidUtils.isEmpty(questionItemBean.questionimageURL)) {
			layoutCenter.setVisibility(View.VISIBLE);
			ivContent.setVisibility(View.VISIBLE);
			Picasso.with(this).load(questionItemBean.questionimageURL).into(ivContent);
		}
		// The follow box is offered only for another, named user not yet followed.
		if (!anonymous && !questionItemBean.isFollowing && !getIntent().getBooleanExtra("isFollowingselected", false)
				&& Constants.LOGIN_PARSER != null && !user.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
			checkFollow.setVisibility(View.VISIBLE);
			checkFollow.setText("Follow " + user);
		}
	}

	private void setupEvents() {
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new KeyboardUtils().hideSoftKeyboard(PostQuestionResponseActivity.this, edtType);
				finish();
			}
		});
		edtType.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Delegates to updatePostButton so the text state and the image state are judged
				// together.
				updatePostButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		checkFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only checking sends a follow; unchecking sends nothing, and the task's reply is
				// not read.
				if (isChecked) {
					new FollowTask().execute(questionItemBean.username);
				}
			}
		});
		findViewById(R.id.photo_icon).setOnClickListener(listener);
		findViewById(R.id.edtImageCancel).setOnClickListener(listener);
		dialog.findViewById(R.id.imgClose).setOnClickListener(listener);
		dialog.findViewById(R.id.txt_takephoto).setOnClickListener(listener);
		dialog.findViewById(R.id.txt_choosephoto).setOnClickListener(listener);
		btnPost.setOnClickListener(listener);
	}

	/**
	 * One listener serves all six clickable views, branching on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnPost) {
				new KeyboardUtils().hideSoftKeyboard(PostQuestionResponseActivity.this, edtType);
				// An image alone is enough to post; whitespace-only text with no image gets an
				// alert.
				if (ValidUtils.isEmpty(edtType.getText().toString().trim()) && edtImage.getDrawable() == null) {
					new AlertUtils().showAlert(PostQuestionResponseActivity.this, "Please enter the Response");
				} else if (!new NetworkUtil().isInternetConnected(PostQuestionResponseActivity.this)) {
					new AlertUtils().showNetworkToast(PostQuestionResponseActivity.this);
				} else if (Constants.LOGIN_PARSER != null) {
					new PostResponseTask().execute();
				}
			} else if (v.getId() == R.id.photo_icon) {
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.show();
			} else if (v.getId() == R.id.imgClose) {
				dialog.dismiss();
			} else if (v.getId() == R.id.txt_takephoto) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes straight into temp.jpg via EXTRA_OUTPUT, which is why
				// onActivityResult never reads the returned Intent for camera shots.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getNewPhotoFile()));
				startActivityForResult(intent, REQUEST_FROM_CAMERA);
			} else if (v.getId() == R.id.txt_choosephoto) {
				// The picked image's URI is copied into temp.jpg in onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_FROM_GALLERY);
			} else if (v.getId() == R.id.edtImageCancel) {
				// Clearing the drawable is what marks "no photo" for posting; temp.jpg is left on
				// disk and is overwritten by the next pick.
				imageLayout.setVisibility(View.GONE);
				edtImage.setImageDrawable(null);
				updatePostButton();
			}
		}
	};

	private void updatePostButton() {
		// Unlike the click check, this test is not trimmed, so text of "  " enables the button.
		boolean enabled = !edtType.getText().toString().equals("") || edtImage.getDrawable() != null;
		btnPost.setEnabled(enabled);
		btnPost.setBackgroundResource(enabled ? R.drawable.post_btn_active_response
				: R.drawable.post_btn_inactive_response);
	}

	/**
	 * Both the camera and the gallery leave the picture in temp.jpg, the one file that is uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or unrelated results return early, leaving the dialog open.
		if (resultCode != RESULT_OK || (requestCode != REQUEST_FROM_CAMERA && requestCode != REQUEST_FROM_GALLERY)) {
			return;
		}
		try {
			if (requestCode == REQUEST_FROM_GALLERY) {
				// The copy must come before decoding, because decodeFile reads temp.jpg for both
				// sources.
				FileUtils.copyData(this, data.getData(), getNewPhotoFile());
			}
			edtImage.setImageBitmap(FileUtils.decodeFile(getNewPhotoFile()));
			imageLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// Any failure is shown as the exception text; the dialog is still dismissed and the
			// button state recomputed below.
			new AlertUtils().showAlert(this, "" + e);
		}
		dialog.dismiss();
		updatePostButton();
	}

	private File getNewPhotoFile() {
		// Same path on every call, so each new photo replaces the last one.
		return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	/**
	 * Uploads the photo first (photo_response) when one is attached; its photo-id goes as
	 * photo_path with the answer. A failed upload still posts the answer without it.
	 */
	private class PostResponseTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			progresbar.setVisibility(View.VISIBLE);
			// Disabled while the request runs so it cannot be sent twice; onPostExecute restores
			// the state through updatePostButton.
			btnPost.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {
			Gson gson = new Gson();
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("answer", edtType.getText().toString().trim()));
			// A drawable here means temp.jpg holds the photo the user picked.
			if (edtImage.getDrawable() != null) {
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				entity.addPart("photo", new FileBody(getNewPhotoFile()));
				try {
					PhotoAskParser photo = gson.fromJson(HttpPostConnection.postMultipartRequest(
							Constants.LOGIN_PARSER.capabilities.photo_response, entity), PhotoAskParser.class);
					// photo_path is added only when the upload reply parses with no error and a
					// photo id; any exception is swallowed, so the answer still goes out without
					// the photo.
					if (photo.error == null && photo.photo_id != null) {
						valuePairs.add(new BasicNameValuePair("photo_path", photo.photo_id));
					}
				} catch (Exception e) {
				}
			}
			valuePairs.add(new BasicNameValuePair("question_id", qid));
			// For example, postype "notificationresponse" posts to inbox_respond, while null or
			// any other value posts to inbox_public_respond.
			return HttpPostConnection.postRequest("notificationresponse".equals(postype)
					? Constants.LOGIN_PARSER.capabilities.inbox_respond
					: Constants.LOGIN_PARSER.capabilities.inbox_public_respond, valuePairs);
		}

		@Override
		protected void onPostExecute(String result) {
			progresbar.setVisibility(View.GONE);
			// The button is restored before the result is checked, so a failed post can be
			// retried.
			updatePostButton();
			PostResponseParser postResponseParser = null;
			try {
				// A null or unparsable result leaves the parser null, which is reported as a
				// network failure below.
				postResponseParser = new Gson().fromJson(result, PostResponseParser.class);
			} catch (Exception e) {
			}
			if (postResponseParser == null) {
				new AlertUtils().showNetworkToast(PostQuestionResponseActivity.this);
				return;
			} else if (postResponseParser.error != null) {
				StringUtils.showCustomToast(PostQuestionResponseActivity.this, postResponseParser.error);
				return;
			}
			Intent returnIntent = new Intent();
			// Taken from a string resource here, whereas the comment screen uses a literal.
			returnIntent.putExtra("post_type", getString(R.string.post_response));
			returnIntent.putExtra("position", getIntent().getIntExtra("position", 0));
			setResult(RESULT_OK, returnIntent);
			finish();
		}
	}

	private class FollowTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			// Sends the question author's username; the task has no onPostExecute, so its outcome
			// is never shown.
			valuePairs.add(new BasicNameValuePair("to", params[0]));
			return HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.follow_user, valuePairs);
		}
	}
}
