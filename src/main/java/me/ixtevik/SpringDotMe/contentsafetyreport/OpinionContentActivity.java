/*
 * Shows one poll comment with its author's name, vote and photo, and lets the user act on it:
 * block the author, send a "red" rating, or report it as offensive ("black") with checked reasons
 * and a written note. onCreate sets up the title bar, then init finds the views, setupDefaults
 * fills them from the "matches" extra, and setupEvents wires the listeners, and each step relies
 * on the one before it. splitListener opens and closes the block and report panels, and the two
 * AsyncTasks post to URLs taken from the logged-in user's capabilities. On success a task returns
 * an extras bundle through setResult and finishes, while matches, commentId, position and the
 * option lists are shared by the panels, the tasks and that result.
 */
package me.ixtevik.SpringDotMe.contentsafetyreport;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedopinion.CommentParser;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.views.CustomTypefaceSpan;
import me.ixtevik.SpringDotMe.views.SSTextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Finishes with RESULT_OK and a bundle whose report_type is either profile_block or
 * report_offensive, so a caller that started it for a result can tell the two outcomes apart.
 */
public class OpinionContentActivity extends ActionBarActivity {
	private ImageView userImage,imgRemove,ivOnline;
	private TextView txtinsertcmt,txtcmtUserName;
	private LinearLayout BlockContentitem,GreenContentitem,OrangeContentitem,RedContentitem,ReportOffensiveitem,blockButton,reportButton;
	private CheckBox ckSpam,ckRude,ckHarasQstn,ckPornContent,ckGore,ckSuicide,ckHate,ckThreats;
	private EditText abuseComment;
	private RelativeLayout contentBlock,contentReportOffensive;
	/**
	 * The comment passed in by the caller; its item supplies id, rating, vote, comment text and
	 * user. It is set once in setupDefaults and read by every handler and task.
	 */
	private CommentParser.Match matches;
	private ProgressBar progressBar,userimageProgressbar;
	private ImageView imgBack;
	private SSTextView txtcommentTitle;
	/**
	 * position comes from the intent and is only echoed back in the report result; commentId is
	 * matches.item.id and is sent as object_id; userName is filled only when the block button is
	 * tapped.
	 */
	private String position,userName,commentId ;
	/**
	 * abuseOptionArray holds one server code per checked reason and is what the report request
	 * sends; blockOptionArray gathers the broader groups spam and abuse. Both are rebuilt on every
	 * report tap.
	 */
	private ArrayList<String> blockOptionArray ,abuseOptionArray;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GoogleAnalyticsHelper.startTrackActivity(OpinionContentActivity.this, "OpinionContentActivity ScreenView");
		
		// The title bar is a custom action bar view, so imgBack, progressBar and the title are
		// found in it before setContentView; the back arrow and the title both close the screen.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#35AADC")));
		getSupportActionBar().setCustomView(R.layout.app_titlebar);
		imgBack=(ImageView)findViewById(R.id.imgBack);
		progressBar=(ProgressBar)findViewById(R.id.progressBarTop);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txtcommentTitle=(SSTextView)findViewById(R.id.txtTitle);
		txtcommentTitle.setText(getResources().getString(R.string.content_safety_report));
		txtcommentTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// init must follow setContentView because it looks up views of this layout; setupDefaults
		// needs those views, and setupEvents needs both the views and matches.
		setContentView(R.layout.content_safety_opinion_layout);
		init();
		setupDefaults();
		setupEvents();
	}
	private void init() {
		userimageProgressbar=(ProgressBar)findViewById(R.id.userimageProgressbar);
		userImage=(ImageView)findViewById(R.id.userImage);
		txtcmtUserName=(TextView)findViewById(R.id.txtcmtUserName);
		txtinsertcmt=(TextView)findViewById(R.id.txtinsertcmt);
		imgRemove=(ImageView)findViewById(R.id.imgremove);
		ivOnline=(ImageView)findViewById(R.id.ivOnline);


		BlockContentitem=(LinearLayout)findViewById(R.id.block_content_item);
		GreenContentitem=(LinearLayout)findViewById(R.id.green_content_item);
		OrangeContentitem=(LinearLayout)findViewById(R.id.orange_content_item);
		RedContentitem=(LinearLayout)findViewById(R.id.red_content_item);
		ReportOffensiveitem=(LinearLayout)findViewById(R.id.report_offensive_item);


		contentBlock=(RelativeLayout)findViewById(R.id.contentBlock);
		contentReportOffensive=(RelativeLayout)findViewById(R.id.contentReportOffensive);
		blockButton=(LinearLayout)findViewById(R.id.block_button);
		abuseComment=(EditText)findViewById(R.id.edtabuseComment);
		reportButton=(LinearLayout)findViewById(R.id.report_button);

		ckSpam=(CheckBox)findViewById(R.id.ckSpam);
		ckRude=(CheckBox)findViewById(R.id.ckRude);
		ckHarasQstn=(CheckBox)findViewById(R.id.ckHarasQstn);
		ckPornContent=(CheckBox)findViewById(R.id.ckPornContent);
		ckGore=(CheckBox)findViewById(R.id.ckGore);
		ckSuicide=(CheckBox)findViewById(R.id.ckSuicide);
		ckHate=(CheckBox)findViewById(R.id.ckHate);
		ckThreats=(CheckBox)findViewById(R.id.ckThreats);
		// The lists are created once here and cleared before each report, so the same instances
		// are reused across taps.
		abuseOptionArray=new ArrayList<String>();
		blockOptionArray=new ArrayList<String>();

	}
	private void setupDefaults() {
		BlockContentitem.setBackgroundColor(getResources().getColor(R.color.firstblock));
		GreenContentitem.setBackgroundColor(getResources().getColor(R.color.secondblock));
		OrangeContentitem.setBackgroundColor(getResources().getColor(R.color.thirdblock));
		RedContentitem.setBackgroundColor(getResources().getColor(R.color.fourthblock));
		ReportOffensiveitem.setBackgroundColor(getResources().getColor(R.color.fifthblock));

		imgRemove.setVisibility(View.GONE);
		ivOnline.setVisibility(View.GONE);

		// The intent must carry a "matches" extra; the id is read outside any try, so a missing
		// extra stops setupDefaults with an exception.
		matches=(CommentParser.Match)getIntent().getExtras().get("matches");
		position=getIntent().getExtras().getString("position");
		commentId=matches.item.id;
		// An item already rated red hides the red choice, and one rated black hides the report
		// choice. A null rating throws inside the try, and the items keep the layout's own
		// visibility.
		try{
			if(matches.item.rating.equalsIgnoreCase("red"))
				RedContentitem.setVisibility(View.GONE);
			else
				RedContentitem.setVisibility(View.VISIBLE);
		}catch (Exception e) {
		}
		try{
			if(matches.item.rating.equalsIgnoreCase("black"))
				ReportOffensiveitem.setVisibility(View.GONE);
			else
				ReportOffensiveitem.setVisibility(View.VISIBLE);
		}catch (Exception e) {
		}

		// the styling below is skipped when no user name could be shown
		boolean userNameShown = true;
		// With a vote the text becomes, for example, ana voted "Yes". If building it throws, as
		// with a null user, the fallback tries the bare name, and if that also throws it shows an
		// empty text and clears userNameShown.
		try{
			if(matches.item.vote!=null)
				txtcmtUserName.setText(""+matches.item.user.username+" voted \""+matches.item.vote+"\"");
			else
				txtcmtUserName.setText(matches.item.user.username);
		}catch (Exception e) {
			try{
				txtcmtUserName.setText(matches.item.user.username);
			}catch (Exception e1) {
				txtcmtUserName.setText("");
				userNameShown = false;
			}
		}

		// Without a vote the text is only the name, e.g. "ana" of length 3. The " voted" span from
		// 3 to 9 then lies past its end, so setSpan throws and the catch leaves the plain name;
		// the text view's own click listener from setupEvents still opens the profile.
		if (userNameShown) {
			try
			{
				int userNameLength=matches.item.user.username.length();
				Spannable word = new SpannableString(txtcmtUserName.getText().toString());
				//the word " voted" is white
				int votedTextSpannableStartAt=userNameLength;
				// 6 is the length of " voted" with its leading space. For ana voted "Yes" (length
				// 15) the gray-white part is 3 to 9, and the blue bold part is 9 to 15, which
				// covers the space, both quotes and the vote.
				int votedTextSpannableEndAt=userNameLength+6;
				int voteTextSpannableStartAt=votedTextSpannableEndAt;
				int voteTextSpannableEndAt=txtcmtUserName.getText().toString().length();

				word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.voted_text_color_white)), votedTextSpannableStartAt, votedTextSpannableEndAt, 0);

				//option voted for is of this color
				word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vote_comments_text_color_blue)), voteTextSpannableStartAt, voteTextSpannableEndAt, 0);
				// Only " voted" is scaled to 95 percent; the name and the vote keep the full size.
				word.setSpan(new RelativeSizeSpan((float) 0.95), votedTextSpannableStartAt, votedTextSpannableEndAt, 0);

				//making the voted option bold
				Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
				CustomTypefaceSpan boldVoteSpan = new CustomTypefaceSpan("", font);//to set the bold type face
				// SPAN_EXCLUSIVE_INCLUSIVE lets the bold typeface also cover any text later
				// inserted at the end of the vote.
				word.setSpan(boldVoteSpan, voteTextSpannableStartAt, voteTextSpannableEndAt, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


				// The clickable span covers only characters 0 to userNameLength, so only the name
				// acts as a link. It routes the tap the same way as the image listener in
				// setupEvents.
				ClickableSpan clickfor = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						try
						{
							if(matches.item.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
							{
								//a link to my profile
								Intent intent=new Intent(OpinionContentActivity.this, MeUserActivity.class);
								intent.putExtra("where", "main");
								startActivity(intent);
							}
							else
							{
								//a link to some other user's profile
								if (!new NetworkUtil().isInternetConnected(OpinionContentActivity.this)) {
									new AlertUtils().showNetworkToast(OpinionContentActivity.this);								
								}else
								{
									Intent intent=new Intent(OpinionContentActivity.this,MeOtherActivity.class);
									intent.putExtra("username", ""+matches.item.user.username);
									intent.putExtra("tabselected", "answer");
									startActivity(intent);								
								}

							}
						}catch(Exception e)
						{

						}
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// Keeps the span's link behavior but drops the default underline.
						ds.setUnderlineText(false);
					}
				};
				word.setSpan(clickfor, 0, userNameLength, 0);			
				// ClickableSpan taps only fire when the text view uses LinkMovementMethod.
				txtcmtUserName.setMovementMethod(LinkMovementMethod.getInstance());
				txtcmtUserName.setText(word, TextView.BufferType.SPANNABLE);	
			}
			catch(Exception e){}
		}

		// A null comment shows an empty text instead of the word "null" that the concatenation
		// below would give.
		if(matches.item.comment==null){
			txtinsertcmt.setText("");
		}else{
			txtinsertcmt.setText(""+(matches.item.comment));
		}


		try {
			// The small spinner stays visible until Picasso reports success or error; on error,
			// error() has already put the default photo in place.
			userimageProgressbar.setVisibility(View.VISIBLE);			
			Picasso.with(OpinionContentActivity.this)
			.load(matches.item.user.photos.medium)
			.error(R.drawable.default_userphoto)
			.into(userImage, new Callback() {
				@Override
				public void onError() {
					userimageProgressbar.setVisibility(View.GONE);
				}
				@Override
				public void onSuccess() {
					userimageProgressbar.setVisibility(View.GONE);
				}
			});			
		} catch (Exception e) {
			// Reached when the request can't be built, for instance when reading photos from a
			// null user throws. The default photo is then set directly.
			userimageProgressbar.setVisibility(View.GONE);		
			userImage.setImageResource(R.drawable.default_userphoto);
		}
	}
	private void setupEvents() {	
		// All five rating items share splitListener, which branches on the view id; all eight
		// reason checkboxes share chkListener.
		BlockContentitem.setOnClickListener(splitListener);
		GreenContentitem.setOnClickListener(splitListener);
		OrangeContentitem.setOnClickListener(splitListener);
		RedContentitem.setOnClickListener(splitListener);
		ReportOffensiveitem.setOnClickListener(splitListener);

		ckSpam.setOnCheckedChangeListener(chkListener);
		ckRude.setOnCheckedChangeListener(chkListener);
		ckHarasQstn.setOnCheckedChangeListener(chkListener);
		ckPornContent.setOnCheckedChangeListener(chkListener);
		ckGore.setOnCheckedChangeListener(chkListener);
		ckSuicide.setOnCheckedChangeListener(chkListener);
		ckHate.setOnCheckedChangeListener(chkListener);
		ckThreats.setOnCheckedChangeListener(chkListener);
		// The user's own profile, matched case-insensitively against the logged-in username, opens
		// MeUserActivity with where=main. Anyone else needs a connection first, otherwise a
		// network toast is shown, and then MeOtherActivity opens with the username and the answer
		// tab.
		userImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(matches.item.user!= null){
					if(matches.item.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
					{
						Intent intent=new Intent(OpinionContentActivity.this, MeUserActivity.class);
						intent.putExtra("where", "main");
						startActivity(intent);						
					}else
					{
						if (!new NetworkUtil().isInternetConnected(OpinionContentActivity.this)) {
							new AlertUtils().showNetworkToast(OpinionContentActivity.this);
						} else {
							Intent intent=new Intent(OpinionContentActivity.this,MeOtherActivity.class);
							intent.putExtra("username", ""+matches.item.user.username);
							intent.putExtra("tabselected", "answer");
							startActivity(intent);											
						}
					}
				}
			}
		});
		// Same routing as the photo, so a tap anywhere on the name line opens the author's
		// profile.
		txtcmtUserName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(matches.item.user!= null){
					if(matches.item.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
					{
						Intent intent=new Intent(OpinionContentActivity.this, MeUserActivity.class);
						intent.putExtra("where", "main");
						startActivity(intent);								
					}else
					{
						if (!new NetworkUtil().isInternetConnected(OpinionContentActivity.this)) {
							new AlertUtils().showNetworkToast(OpinionContentActivity.this);								
						} else {
							Intent intent=new Intent(OpinionContentActivity.this,MeOtherActivity.class);
							intent.putExtra("username", ""+matches.item.user.username);
							intent.putExtra("tabselected", "answer");
							startActivity(intent);												
						}
					}
				}
			}
		});
		// Re-evaluates the report button each time the note changes. The enabled flag and the
		// background drawable are always set together, so the button's look matches whether taps
		// reach it.
		abuseComment.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				if(ckSpam.isChecked()||ckRude.isChecked()
						||ckHarasQstn.isChecked()||ckPornContent.isChecked()
						||ckGore.isChecked()||ckSuicide.isChecked()
						||ckHate.isChecked()||(ckThreats.isChecked() && (abuseComment.getText().toString()!=null && !abuseComment.getText().toString().equals("")))) {

					reportButton.setEnabled(true);
					reportButton.setBackgroundResource(R.drawable.content_safety_report_button_enabled);
				}
				else
				{
					reportButton.setEnabled(false);
					reportButton.setBackgroundResource(R.drawable.content_safety_report_button_disabled);
				}   
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			public void onTextChanged(CharSequence s, int start,int before, int count) { }        
		});
	}
	// Handles taps on the content rating items
	public View.OnClickListener splitListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each item acts as a toggle. If a panel it conflicts with is open, the tap closes
			// that panel and restores the hidden item; otherwise it runs its own action.
			switch(v.getId())
			{
			case R.id.block_content_item:
				// An open report panel is closed first; only with it closed does a tap open the
				// block panel.
				if (contentReportOffensive.isShown()) {
					contentReportOffensive.setVisibility(View.GONE);
					ReportOffensiveitem.setVisibility(View.VISIBLE);
				}else{
					blockContentMethod();
				}
				break;
			case R.id.red_content_item:
				// Red closes any open panel; only when none is open does it send the red rating,
				// at once and without a confirmation step.
				if (contentBlock.isShown() || contentReportOffensive.isShown()) {
					contentBlock.setVisibility(View.GONE);
					contentReportOffensive.setVisibility(View.GONE);
					ReportOffensiveitem.setVisibility(View.VISIBLE);
					BlockContentitem.setVisibility(View.VISIBLE);
				}else{
					redContentMethod();				
				}
				break;
			case R.id.orange_content_item:
				// Orange and green only close open panels; they send nothing to the server.
				if (contentBlock.isShown() || contentReportOffensive.isShown()) {
					contentBlock.setVisibility(View.GONE);
					contentReportOffensive.setVisibility(View.GONE);
					ReportOffensiveitem.setVisibility(View.VISIBLE);
					BlockContentitem.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.green_content_item:
				if (contentBlock.isShown() || contentReportOffensive.isShown()) {
					contentBlock.setVisibility(View.GONE);
					contentReportOffensive.setVisibility(View.GONE);
					ReportOffensiveitem.setVisibility(View.VISIBLE);
					BlockContentitem.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.report_offensive_item:
				// Opens the report panel unless the block panel is open, in which case the tap
				// only closes that panel.
				if (contentBlock.isShown()) {
					contentBlock.setVisibility(View.GONE);
					BlockContentitem.setVisibility(View.VISIBLE);
				}else{
					reportOffensiveMethod();						
				}
				break;
			}
		}

		// The block item is hidden while its panel shows; tapping the red or report item brings it
		// back.
		private void blockContentMethod() {
			contentBlock.setVisibility(View.VISIBLE);
			BlockContentitem.setVisibility(View.GONE);
			// The block button listener is set again each time the panel opens. It blocks the
			// commenter by username, not by the shown text, which may add the vote.
			blockButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					userName=matches.item.user.username;
					new BlockProfileTask(userName).execute();
				}
			});			
		}
		private void redContentMethod() {
			// Sends the comment id as object_id with rate_option red and no reasons.
			new ReportOffensiveTask("red", commentId).execute();
		}
		private void reportOffensiveMethod() {
			// The button starts disabled each time the panel opens; only chkListener and the text
			// watcher enable it again.
			reportButton.setEnabled(false);
			contentReportOffensive.setVisibility(View.VISIBLE);
			ReportOffensiveitem.setVisibility(View.GONE);
			reportButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing first stops repeated taps, for example after a server error dialog,
					// from sending the same reasons twice.
					blockOptionArray.clear();
					abuseOptionArray.clear();
					collectAbuseValue();
					new ReportOffensiveTask("black", commentId).execute();
				}

				// Example: with Spam, Rude and Gore checked, abuseOptionArray becomes [spam,
				// rudeoffensive, violencedrug] and blockOptionArray becomes [spam, abuse]. The
				// contains checks add "abuse" at most once, and the order follows these ifs, not
				// the screen.
				private void collectAbuseValue() {

					if(ckSpam.isChecked()){
						blockOptionArray.add("spam");
						abuseOptionArray.add("spam");
					}if(ckRude.isChecked()){
						if(!blockOptionArray.contains("abuse")){
							blockOptionArray.add("abuse");
						}
						abuseOptionArray.add("rudeoffensive");
					}if(ckHarasQstn.isChecked()){
						if(!blockOptionArray.contains("abuse")){
							blockOptionArray.add("abuse");
						}
						abuseOptionArray.add("cyberbullying");
					}if(ckHate.isChecked()){
						if(!blockOptionArray.contains("abuse")){
							blockOptionArray.add("abuse");
						}
						abuseOptionArray.add("hatespeech");
					}if(ckGore.isChecked()){
						if(!blockOptionArray.contains("abuse")){
							blockOptionArray.add("abuse");
						}
						abuseOptionArray.add("violencedrug");
					}if(ckPornContent.isChecked()){
						if(!blockOptionArray.contains("abuse")){
							blockOptionArray.add("abuse");
						}
						abuseOptionArray.add("porn");
					}if(ckSuicide.isChecked()){
						if(!blockOptionArray.contains("abuse")){
							blockOptionArray.add("abuse");
						}
						abuseOptionArray.add("suicide");
					}if(ckThreats.isChecked()){
						if(!blockOptionArray.contains("abuse")){
							blockOptionArray.add("abuse");
						}
						abuseOptionArray.add("threats");
					}
				}
			});

		}
	};
	
	/**
	 * Checking a box enables the button only when the note is non-empty. Unchecking any box
	 * disables it even if others stay checked, until the next note edit runs the text watcher
	 * again.
	 */
	public CompoundButton.OnCheckedChangeListener chkListener = new CompoundButton.OnCheckedChangeListener() {
		   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			  if (buttonView.isChecked())
			   {
				  // toString never returns null, so this test comes down to the note being
				  // non-empty.
				  if(abuseComment.getText().toString()!=null && !abuseComment.getText().toString().equals("")) {
					 reportButton.setEnabled(true);
					 reportButton.setBackgroundResource(R.drawable.content_safety_report_button_enabled);
				  }
			   }
			  else
			  {
				  reportButton.setEnabled(false);
				  reportButton.setBackgroundResource(R.drawable.content_safety_report_button_disabled);
			  }
		   }
	};
	/**
	 * Blocks the comment's author by username. Success sends the profile_block result back to the
	 * caller and closes the screen.
	 */
	public class BlockProfileTask extends AsyncTask<String, Void, String> {
		String user_name;
		public BlockProfileTask(String username) {
			user_name=username;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// progressBar is the title-bar spinner, shown while either request runs.
			progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... params) {
			String response = "";

			List<NameValuePair> mBasicNameValuePairsList = new ArrayList<NameValuePair>();

			// The username goes in the "to" field, posted to the block_profile URL from the
			// logged-in user's capabilities.
			mBasicNameValuePairsList.add(new BasicNameValuePair("to", ""+user_name));

			// Making POST request
			response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.block_profile, mBasicNameValuePairsList);

			// A null response means the request failed. It is passed on as null so that
			// onPostExecute can tell it apart from an empty reply.
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any non-null reply counts as success. The body is only logged and is never parsed
			// for an error.
			if (result != null) {
				try { 	
					progressBar.setVisibility(View.GONE);
					PrintLog.debug("Res",result);
					Intent returnIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("report_type", "profile_block");
					bundle.putString("user_name", user_name);
					returnIntent.putExtras(bundle);
					setResult(RESULT_OK,returnIntent);					
					finish();

				} catch (Exception e) {
					PrintLog.debug("Response Exception", ""+e);
				}
			} else {
				// On failure the spinner is hidden and a network toast is shown; the screen stays
				// open so the user can try again.
				progressBar.setVisibility(View.GONE);
				new AlertUtils().showNetworkToast(OpinionContentActivity.this);
			}

		}
	}
	/**
	 * Posts a content rating for the comment: red with no details, or black with reasons and a
	 * note. It then either closes with a result or leaves the screen open with a message.
	 */
	public class ReportOffensiveTask extends AsyncTask<String, Void, String> {
		String question_id,rate_option,absComment;
		/**
		 * questionID receives commentId, so object_id is the comment's id.
		 */
		public ReportOffensiveTask(String rateOption,String questionID) {
			question_id=questionID;
			rate_option=rateOption;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);

		}
		@Override
		protected String doInBackground(String... params) {
			String response = "";

			List<NameValuePair> mBasicNameValuePairsList = new ArrayList<NameValuePair>();

			mBasicNameValuePairsList.add(new BasicNameValuePair("object_id", question_id));
			mBasicNameValuePairsList.add(new BasicNameValuePair("object_type", "poll_comment"));
			// For two reasons, spam and porn, a black report sends object_id, object_type,
			// rate_option=black, abuse_option[]=spam, abuse_option[]=porn and abuse_comments with
			// the note. The repeated abuse_option[] key carries the list.
			if (rate_option.equalsIgnoreCase("black")) {

				mBasicNameValuePairsList.add(new BasicNameValuePair("rate_option", "black"));
				for(int i=0;i<abuseOptionArray.size();i++)
				{
					mBasicNameValuePairsList.add(new BasicNameValuePair("abuse_option[]",""+abuseOptionArray.get(i)));
				}
				mBasicNameValuePairsList.add(new BasicNameValuePair("abuse_comments",abuseComment.getText().toString()));
			}else if(rate_option.equalsIgnoreCase("red")){
				mBasicNameValuePairsList.add(new BasicNameValuePair("rate_option", "red"));
			}
			// Making POST request
			response = HttpPostConnection.postRequest(Constants.LOGIN_PARSER.capabilities.set_content_rating, mBasicNameValuePairsList);

			// Turning null into an empty string means onPostExecute always receives a non-null
			// value, so a failed request also reaches the Gson branch.
			if (response == null) {
				response = "";
			}
			return response;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					progressBar.setVisibility(View.GONE);
					PrintLog.debug("Res",result);
					Gson gson = new Gson();

					// Gson gives null for an empty response. The screen then stays open with the
					// spinner already hidden, no result set, and a notice shown.
					ContentSafetyParser contentSafetyParser  = gson.fromJson(result, ContentSafetyParser.class);

					// Three outcomes: no parsed object gives a network toast, a non-null error
					// field shows the server's message in a dialog, and anything else counts as
					// success.
					if(contentSafetyParser == null)
					{
						new AlertUtils().showNetworkToast(OpinionContentActivity.this);
					}
					else if(contentSafetyParser.error!=null)
					{
						openErrorDialog(contentSafetyParser.error);	
					}
					else
					{
						Intent returnIntent = new Intent();
						Bundle bundle = new Bundle();
						// The result carries the rating sent (red or black), the position given at
						// start, and report_offensive as the report type.
						bundle.putString("contentrate", rate_option);
						bundle.putString("position", position);
						bundle.putString("report_type", "report_offensive");
						returnIntent.putExtras(bundle);
						setResult(RESULT_OK,returnIntent);
						finish();
					}
				} 
			} catch (Exception e) {
				// A reply that is not valid JSON makes Gson throw; the spinner is then hidden and
				// a network toast shown.
				progressBar.setVisibility(View.GONE);
				new AlertUtils().showNetworkToast(OpinionContentActivity.this);
			}
		}
	}
	// to show error message on screen
	protected void openErrorDialog(String msg) {
		// The dialog is titled with the app name and has one button whose empty handler only
		// dismisses it. The screen stays open, so the user can change the reasons and report
		// again.
		AlertDialog.Builder builder = new AlertDialog.Builder(OpinionContentActivity.this);
		builder.setTitle("SpringME")
		.setMessage(""+msg)
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
