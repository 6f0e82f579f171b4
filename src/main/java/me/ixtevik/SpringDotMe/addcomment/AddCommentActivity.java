/*
 * Screen for writing a comment on a poll item. It reads the item id, question and optional image
 * from the launching intent, loads the users that can be mentioned, and posts the comment on a
 * background task. Typing drives two pieces of shared state: the post button's enabled look, and
 * the '@' mention list, which filterf rebuilds from ulist into filterlist and a fresh adapter that
 * onItemClick then reads by position. A successful post returns the raw server response and the
 * item id to the caller as the activity result. Error responses are shown as a styled toast.
 */
package me.ixtevik.SpringDotMe.addcomment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AlertUtils;
import com.common.KeyboardUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.postquestion.CustomEdit;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import me.ixtevik.SpringDotMe.postquestion.UserListAdapter;
import me.ixtevik.SpringDotMe.postquestion.UserListParser;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.KeyBoardPopUp;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentActivity extends Activity implements AdapterView.OnItemClickListener{

	private SSTextView txtcomment;
	private CustomEdit eTxtTypeCmnt;
	private ProgressBar progressbar;
	private TextView btnPost;
	private ImageView imgBack,imgPollQuestion;
	private ScrollView scrollview;
	/**
	 * url is the comment-posting endpoint taken from the login data; it stays null when
	 * Constants.LOGIN_PARSER is null.
	 */
	private String pollItemId,pollQuestion,url;
	int pos = 0;
	private String TAG="AddComment";
	private SSTextView txtQuestion;
	private LinearLayout pollLayout;
	private ProgressBar imgProgressbar;
	private RelativeLayout imageLayout;
	private String pollImage;
	private Handler handler;
	private Gson gson;
	/**
	 * ulist holds every mentionable user added by IcebreakerSuggestionTask; filterlist is the
	 * subset last matched by filterf, and list positions in userListView refer to it.
	 */
	private ArrayList<UserBean> ulist,filterlist;
	private ListView userListView;
	private UserListAdapter adapter;
	int userListSize;
	/**
	 * Set by the hide-my-vote checkbox and read on the background thread when AddCommentTask
	 * builds its request.
	 */
	private boolean hideVote=false;
	private CheckBox chkbox_hidemyvote;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		progressbar.setVisibility(View.GONE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_comment);
		// init must run first, because setupDefaults and setupEvents use the views it looks up.
		init();
		setupDefaults();
		setupEvents();
	}


	private void init(){
		progressbar = (ProgressBar) findViewById(R.id.progressBarTop);
		eTxtTypeCmnt = (CustomEdit) findViewById(R.id.etxtTypeCmnt);
		txtQuestion=(SSTextView)findViewById(R.id.txtPollQuestion);
		imgPollQuestion=(ImageView)findViewById(R.id.imgPollQuestion);
		imgProgressbar=(ProgressBar)findViewById(R.id.imgProgressbar);
		imageLayout=(RelativeLayout) findViewById(R.id.imageLayout);
		btnPost = (TextView) findViewById(R.id.btnPost);
		chkbox_hidemyvote=(CheckBox) findViewById(R.id.check_box_hidemyvote);
		imgBack=(ImageView)findViewById(R.id.imgBack);
		handler =new Handler();
		gson=new Gson();
		ulist=new ArrayList<UserBean>();
		userListView=(ListView) findViewById(R.id.peopleList);
		txtcomment=(SSTextView) findViewById(R.id.txtcomment);
		scrollview=(ScrollView) findViewById(R.id.scrollview);
		pollLayout=(LinearLayout)findViewById(R.id.pollLayout);
	}

	private void setupDefaults(){
		userListView.setVisibility(View.GONE);
		if (Constants.LOGIN_PARSER!=null) {
			url=Constants.LOGIN_PARSER.capabilities.comments_add;
		}
		// The post button starts disabled and stays so until the first text watcher sees non-empty
		// text.
		btnPost.setBackgroundResource(R.drawable.post_btn_inactive_polls);
		btnPost.setEnabled(false);

		// The launching intent must carry extras, since getExtras() returns null otherwise; this
		// id is later sent as object_id.
		pollItemId=getIntent().getExtras().getString("PollItemID");

		try {
			pollQuestion=getIntent().getExtras().getString("PollQuestion");
			txtQuestion.setText(pollQuestion);
		} catch (Exception e) {
			txtQuestion.setText("");
		}
		try {
			pollImage=getIntent().getExtras().getString("PollImage");
			// With no image URL the image area is hidden. Otherwise Picasso loads it, and the
			// callbacks hide the spinner and either show or hide the area depending on whether
			// loading worked.
			if(pollImage==null||pollImage.equals("")){
				imageLayout.setVisibility(View.GONE);
			}
			else{
				Picasso.with(this).load(pollImage).error(R.drawable.default_cover_image_background).into(imgPollQuestion, new Callback() {

					@Override
					public void onSuccess() {
						imgProgressbar.setVisibility(View.GONE);
						imageLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onError() {
						imgProgressbar.setVisibility(View.GONE);
						imageLayout.setVisibility(View.GONE);
					}
				});
			}
		} catch (Exception e) {
			imgProgressbar.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
		}
		
		// The mention list is fetched only when online; offline, ulist stays empty and no
		// suggestions can appear.
		if(!new NetworkUtil().isInternetConnected(AddCommentActivity.this)){
			new AlertUtils().showNetworkToast(AddCommentActivity.this);
		}
		else{
			new IcebreakerSuggestionTask().execute();
		}	


		// The delays let the first layout pass finish before the keyboard opens and before
		// pollLayout's height is read, because a view reports zero height until it has been laid
		// out.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				KeyBoardPopUp.popupKeypad(AddCommentActivity.this, eTxtTypeCmnt);
			}
		}, 500);



		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PrintLog.debug(TAG, "Post question srcoll view");
				// Leaves 180 pixels of the poll block above the scroll position. A 500-pixel block
				// scrolls to 320, while a 150-pixel block is not reduced and scrolls to 150.
				int height=pollLayout.getHeight();
				if (height>180) {
					height=height-180;
				}
				PrintLog.debug(TAG, "height"+height);
				scrollview.scrollTo(0, height);
			}
		}, 800);

	}

	private void setupEvents() {

		txtcomment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		eTxtTypeCmnt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// Button state and suggestions change only while the field is enabled.
				if (eTxtTypeCmnt.isEnabled()) {

					// The button tracks only emptiness, so whitespace-only text still enables it;
					// the click handler rejects that case.
					if (eTxtTypeCmnt.getText().toString().equals("")) {
						btnPost.setBackgroundDrawable(getResources().getDrawable(R.drawable.post_btn_inactive_polls));
						btnPost.setEnabled(false);
					}
					else{
						btnPost.setBackgroundDrawable(getResources().getDrawable(R.drawable.post_btn_active_polls));
						btnPost.setEnabled(true);
					}
					pos = arg1;

					// suggest users to mention from the text after the last "@"
					if(eTxtTypeCmnt.getText().toString().contains("@")){
						// Everything after the last '@' is the filter: 'hi @jo' filters on 'jo',
						// and a bare trailing '@' filters on the empty string, which matches every
						// user. filterf assigns a new adapter first, so isEmpty reflects this
						// filter.
						int lastindex= eTxtTypeCmnt.getText().toString().lastIndexOf("@");
						filterf(eTxtTypeCmnt.getText().toString().substring(lastindex+1, eTxtTypeCmnt.getText().toString().length()));
						if(adapter.isEmpty())
							userListView.setVisibility(View.GONE);
						else
							userListView.setVisibility(View.VISIBLE);
					}
					else
					{
						userListView.setVisibility(View.GONE);
					}

				}
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});


		userListView.setOnItemClickListener(this);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
		chkbox_hidemyvote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(buttonView.isChecked()){
					Log.d(TAG, "checked:--" + buttonView.isChecked());
					hideVote=true;
				}
				else{
					Log.d(TAG, "unchecked:--" + buttonView.isChecked());
					hideVote=false;
				}
				
			}
		});
		btnPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new KeyboardUtils().hideSoftKeyboard(AddCommentActivity.this, eTxtTypeCmnt);
				
				// Trimming catches whitespace-only comments, which the enabled button lets
				// through.
				if(eTxtTypeCmnt.getText().toString().trim().length()>0){
					
					if(!new NetworkUtil().isInternetConnected(AddCommentActivity.this)){
						new AlertUtils().showNetworkToast(AddCommentActivity.this);
					}
					else{
						new AddCommentTask().execute(url);
					}
				}
				else{
					new AlertUtils().showAlert(AddCommentActivity.this, "Please enter Comments");
				}
			}
		});

		// A second watcher on the same field reopens the soft keyboard on every change, whether or
		// not the field is enabled.
		eTxtTypeCmnt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				new KeyboardUtils().showSoftKeyboard(AddCommentActivity.this, eTxtTypeCmnt);

			}

			@Override
			public void afterTextChanged(Editable s) {}
		});


	}
	/**
	 * Hands the raw response and the item id back to the calling activity with RESULT_OK, then
	 * closes this screen.
	 */
	private void commentAddedSuccessfully(String response, String pollItemId){
		Intent intent = new Intent();
		intent.putExtra(Constants.ADD_COMMENT, response);
		Log.d(TAG, "Item id:--" + pollItemId);
		intent.putExtra("ItemID",pollItemId);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}


	/**
	 * Rebuilds filterlist and a new adapter from ulist. A name matches when its lower-case or
	 * upper-case form contains the text, so 'jo' and 'JO' both match 'John', but mixed-case 'Jo'
	 * matches neither form. Empty text matches every user.
	 */
	void filterf(String text){
		PrintLog.debug("aa", ""+text);

		filterlist = new ArrayList<UserBean>();
		filterlist.clear();

		for (int i = 0; i < ulist.size(); i++) {
			final UserBean p = ulist.get(i);

			if (p.getName().toLowerCase(Locale.getDefault()).contains(text) || p.getName().toUpperCase(Locale.getDefault()).contains(text)){
				filterlist.add(p);
			}
		}

		adapter = new UserListAdapter(AddCommentActivity.this, filterlist,text);
		userListView.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes filterlist, so it relies on the list showing the adapter from the latest
		// filterf call. The fragment after the last '@' is counted across the whole text, and that
		// count is passed as the occurrence to replace with an empty string; the chosen name is
		// then appended.
		int lastindex= eTxtTypeCmnt.getText().toString().lastIndexOf("@");
		PrintLog.debug("val", ""+lastindex);
		String repeatingString=eTxtTypeCmnt.getText().toString().substring(lastindex+1, eTxtTypeCmnt.getText().toString().length());
		PrintLog.debug("repeat", repeatingString);
		int ntimes = StringUtils.countMatches(eTxtTypeCmnt.getText().toString(),repeatingString);
		PrintLog.debug("ntimes", ""+ntimes);
		String str=StringUtils.replaceNthOcurrence(eTxtTypeCmnt.getText().toString(), repeatingString, "", ntimes);
		eTxtTypeCmnt.setText(str+filterlist.get(arg2).getName());
		// Moves the cursor to the end so typing continues after the inserted name.
		eTxtTypeCmnt.setSelection(eTxtTypeCmnt.getText().length());
		userListView.setVisibility(View.GONE);
	}

	/**
	 * Posts the comment with the item id, the fixed type "poll" and, only when hideVote is set,
	 * hide_vote=on.
	 */
	private class AddCommentTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("comment", eTxtTypeCmnt.getText().toString()));
			valuePairs.add(new BasicNameValuePair("object_id", pollItemId));
			valuePairs.add(new BasicNameValuePair("type", "poll"));
			if (hideVote) {
				valuePairs.add(new BasicNameValuePair("hide_vote", "on"));
			}

			Log.d(TAG, "comment params[0]:---" + params[0]);
			String response = HttpPostConnection.postRequest(params[0],
					valuePairs);
			Log.d(TAG, "Add commment response:---" + response);

			if (response==null) {
				// A null response becomes the same error JSON that onPostExecute shows as a toast.
				response="{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
			}
			else{
				try {
					JSONObject jObj=new JSONObject(response);
					// Server errors go back unchanged. Any other JSON response is parsed and handed
					// to the caller as the result; a body that is not JSON becomes the same error
					// JSON as a null response.
					if (jObj.optString("status").equals("error")) {
						return response;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return "{\"status\":\"error\",\"error\":\"An error occurred. Please try again later.\"}";
				}
				Gson gson=new Gson();

				AddCommentParser addCommentParser=gson.fromJson(response, AddCommentParser.class);
				Log.d(TAG, "Parser size------" + addCommentParser.matches.size());
				// On success the result is set and the screen finishes from here. onPostExecute
				// then sees a non-error body and only hides the progress bar.
				commentAddedSuccessfully(response, pollItemId);
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only bodies whose status is "error" reach the toast, whose view is restyled with an
			// app background and black text before showing.
			try {
				JSONObject jObj=new JSONObject(result);
				if (jObj.getString("status").equals("error")) {
					String error=jObj.getString("error");
					Log.d(TAG, "error:--" + error);
					Toast toast = Toast.makeText(getApplicationContext(), error,Toast.LENGTH_LONG);					
					View view = toast.getView();
					view.setBackgroundResource(R.drawable.poll_button_normal);
					TextView text = (TextView) view.findViewById(android.R.id.message);
					text.setTextColor(getResources().getColor(R.color.black));//color of the text to set
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			progressbar.setVisibility(View.GONE);
		}
	}


	/**
	 * Downloads the users that can be mentioned and appends them to ulist. A null result, from
	 * missing login data or no reply, leaves ulist unchanged and the progress bar visible.
	 */
	private class IcebreakerSuggestionTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			String response=null;
			if(Constants.LOGIN_PARSER!=null){
				response = Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.get_users_to_mention);

			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {	
				if (result!=null) {
					progressbar.setVisibility(View.GONE);
					PrintLog.debug("test",result.toString());
					UserListParser userListParser = gson.fromJson(result,UserListParser.class);
					userListSize=userListParser.matches.size();

					for (int i = 0; i < userListParser.matches.size(); i++) {
						PrintLog.debug("xyz",userListParser.matches.get(i).profile);
						// Each UserBean takes the profile first and the username second; filterf
						// matches on its name.
						ulist.add(new UserBean(userListParser.matches.get(i).profile, userListParser.matches.get(i).username));
					}

					userListView.setAdapter(adapter);
				}
			} catch (Exception e) {
			}
		}
	}

	
	
}
