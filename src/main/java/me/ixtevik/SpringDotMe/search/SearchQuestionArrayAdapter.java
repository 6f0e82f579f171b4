/*
 * Binds search-result questions to list rows and opens a question's response screen when a row is
 * tapped. getView inflates or recycles a row, caches its views in a ViewHolder, and passes them to
 * setLayoutValues. setLayoutValues fills in the author, time, reply count, text and any photo or
 * gif, and installs the click handlers. Each handler that leads to responses goes through
 * gotoResponseScreen, which first calls CreateBean to put a ContentSafetyBean for the question
 * into the shared contentSafetyBean field, then sends it in the Intent. The context is cast to
 * Activity in several places, so the adapter must be built with an Activity.
 */
package me.ixtevik.SpringDotMe.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.TimeUtils;
import me.ixtevik.SpringDotMe.views.SpannedView;

public class SearchQuestionArrayAdapter extends ArrayAdapter <SearhQuestionParser.Match> {
	
	
	/**
	 * The same list object handed to the superclass, so CreateBean's matchesList.get(pos) reads
	 * the element that getItem(pos) bound to the row.
	 */
	private ArrayList <SearhQuestionParser.Match> matchesList;	
	private LayoutInflater mInflater;
	public Context context;
	/**
	 * Written by CreateBean and read by gotoResponseScreen right after; it holds only the bean for
	 * the most recent tap.
	 */
	ContentSafetyBean contentSafetyBean = null;
	/**
	 * Prefix that CreateBean puts before a link's youtube_id to build the video address for a
	 * "youtube" bean.
	 */
	private String YoutubeUrl = "https://www.youtube.com/watch?v=";
	/**
	 * Screen width in pixels minus 28dp, worked out once; it is used only to size gif images in
	 * the WebView.
	 */
	int width;
	/**
	 * Screen density bucket; compared with DENSITY_XXHIGH to choose the gif width divisor.
	 */
	int density;

	public SearchQuestionArrayAdapter(Context context, ArrayList<SearhQuestionParser.Match> mList) {
		super(context, 0, mList);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.matchesList = mList;
		width = DimensionUtils.getScreenWidth(context) - DimensionUtils.getPixelFromDp(getContext(), 28);
		density = getContext().getResources().getDisplayMetrics().densityDpi;
		
	}
	
	
	/**
	 * Runs on every bind, including recycled rows. The listeners close over this pos, vh and
	 * matches, so rebinding replaces them and a tap always acts on the item now shown. Views that
	 * depend on the data are set to visible or gone on each path so that state from the row's
	 * previous item does not carry over.
	 */
	private void setLayoutValues (final ViewHolder vh, final SearhQuestionParser.Match matches, final int pos){
		vh.ivContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
					return;
				}else {
					gotoResponseScreen(pos, vh, matches);
				}

			}
		});
		// The listener returns true for every event, so the WebView never handles touches itself.
		// A tap counts only on ACTION_UP, so one gesture starts the response screen once, not once
		// per move event.
		vh.wvContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(!new NetworkUtil().isInternetConnected(context)) {
						new AlertUtils().showNetworkToast(context);
						return true;
					}else {
						gotoResponseScreen(pos, vh, matches);
					}
				}
				event.getAction();
				return true;
			}
		});
		// A question with attachments shows the media container. Both media views start hidden,
		// and only the matching branch below reveals one.
		if(matches.attachments != null)
		{

			vh.layout.setVisibility(View.VISIBLE);
			vh.wvContent.setVisibility(View.GONE);
			vh.ivContent.setVisibility(View.GONE);		

			// A missing photos list or an empty one throws here, and the catch hides the image. A
			// link-only attachment therefore leaves the container visible but empty. A medium URL
			// ending in ".gif" is skipped here and left to the WebView block below.
			try {
				if((matches.attachments.photos.get(0).medium).endsWith(".gif")) {

				}else {
					vh.pBarContent.setVisibility(View.VISIBLE);					
					vh.ivContent.setVisibility(View.VISIBLE);				
					// square image sized to the screen width
					vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
					vh.ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
					// The progress bar is hidden on both success and error, so it never stays
					// spinning; on error Picasso shows the default cover drawable.
					Picasso.with(context).load(matches.attachments.photos.get(0).medium)
					.error(R.drawable.default_cover_image_background).into(vh.ivContent, new com.squareup.picasso.Callback() {
						
						@Override
						public void onSuccess() {
							vh.pBarContent.setVisibility(View.GONE);

						}
						
						@Override
						public void onError() {
							vh.pBarContent.setVisibility(View.GONE);
							
						}
					});				
				}
			} catch (Exception e) {			
				vh.pBarContent.setVisibility(View.GONE);
				vh.ivContent.setVisibility(View.GONE);
				
			}
			// The gif test uses the full URL, while the image test above uses medium. If medium
			// ends in ".gif" but full does not, neither view is shown.
			try {
				if((matches.attachments.photos.get(0).full).endsWith(".gif")) {
					vh.pBarContent.setVisibility(View.GONE);
					vh.ivContent.setVisibility(View.GONE);	
					// Gif images are shown in a WebView
					vh.wvContent.setVisibility(View.VISIBLE);
					vh.wvContent.getSettings().setJavaScriptEnabled(true);
					int tempWidth = 0;
					// For example, with width 996 the gif is 332px wide at DENSITY_XXHIGH and
					// 498px at every other density.
					if(density == DisplayMetrics.DENSITY_XXHIGH) {
						tempWidth = width/3;
					}else {
						tempWidth = width/2;
					}
					// The URL is HTML-escaped so that quotes or ampersands in it cannot break the
					// src attribute of the generated markup.
					String data = "<body><center><img width=\"" + tempWidth + "\" src=\"" + TextUtils.htmlEncode(matches.attachments.photos.get(0).full) + "\" /></center></body></html>";
					// Clears whatever a recycled row's WebView last displayed before the new gif
					// loads.
					vh.wvContent.clearView();
					vh.wvContent.loadData(data, "text/html", null);	
				}else {

				}

			} catch (Exception e) {
				vh.wvContent.setVisibility(View.GONE);
			}
			
			
		}else{
			// Rows without attachments collapse the whole media area, which also hides views a
			// recycled row may have left visible.
			vh.layout.setVisibility(View.GONE);
		}

		vh.txtStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Casting context to Activity here requires the adapter to have been built with an
				// Activity, or the click throws ClassCastException.
				GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "","Search-Question-Qn clickaction","Search-Question-Qn");
				if(!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
					return;
				}else {
					gotoResponseScreen(pos, vh, matches);
				}


			}
		});

		vh.txtReplies.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "","Search-Question-Replies clickaction","Search-Question-Replies");
				if(!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
					return;
				}else {
					gotoResponseScreen(pos, vh, matches);
					

				}
			}
		});


		vh.feedtopLayout
		.setBackgroundResource(R.drawable.white_rounded_bg);

		// If the question has no user, reading user.photos throws. The catch hides the spinner and
		// sets the default photo, which the username block below then replaces with the anonymous
		// image.
		try {
			vh.pbarUser.setVisibility(View.VISIBLE);
			Picasso.with(context).load(matches.user.photos.medium).error(R.drawable.default_userphoto).into(vh.ivUserImage, new com.squareup.picasso.Callback() {
				
				@Override
				public void onSuccess() {
					vh.pbarUser.setVisibility(View.GONE);
					
				}
				
				@Override
				public void onError() {
					vh.pbarUser.setVisibility(View.GONE);
					
				}
			});
		} catch (Exception e) {
			vh.pbarUser.setVisibility(View.GONE);
			vh.ivUserImage.setImageResource(R.drawable.default_userphoto);
		}
		
		
		// The decision is made from the displayed name, not from matches. A name matching the
		// logged-in username, ignoring case, opens the own-profile screen without a network check;
		// any other name needs a connection and opens the other-user screen on its "answer" tab.
		vh.ivUserImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "","Search-Question-userImage clickaction","Search-Question-userImage");
				// Clicks on an anonymous avatar do nothing.
				if(vh.txtUserName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
					return;
				}
				if(vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
					Intent intent = new Intent(context,
							MeUserActivity.class);
					intent.putExtra("where", "main");
					context.startActivity(intent);
				}else {
					if(!new NetworkUtil().isInternetConnected(context)) {
						new AlertUtils().showNetworkToast(context);
						return;
					}else {
						Intent intent = new Intent(context,
								MeOtherActivity.class);
						// Passes the TextView's CharSequence, not a String, as the username extra.
						intent.putExtra("username",
								vh.txtUserName.getText());
						intent.putExtra("tabselected",
								"answer");
						context.startActivity(intent);
					}
				}
			}
		});
		// Runs after the photo block, so for a null user the anonymous image set in the catch is
		// the one left showing. The text set here is what the click handlers and CreateBean
		// compare with the anonymous string.
		try {
			vh.txtUserName.setText(""+matches.user.username);
		} catch (Exception e) {
			vh.txtUserName.setText(getContext().getResources().getString(R.string.anonymous));
			vh.ivUserImage.setImageResource(R.drawable.user_anon);
		}
		// Same routing as the avatar click, except that the anonymous check wraps the whole branch
		// instead of returning early.
		vh.txtUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "","Search-Question-userName clickaction","Search-Question-userName");
				if(!vh.txtUserName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
					if(vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context,
								MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);
					
					}else {
						if(!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
							return;
						}else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username",
									vh.txtUserName.getText());
							intent.putExtra("tabselected",
									"answer");
							context.startActivity(intent);
						}
					}
				}else {


				}
			}
		});	

		try {
			// Turns the ISO form into "date time" by replacing the "T" separator with a space and
			// dropping the trailing "Z". A null created or a conversion that throws leaves the
			// time blank.
			String searchQusDate = matches.created.replace("T", " ").replace("Z", "");
			vh.txtCommentTime.setText(TimeUtils.converToTime(searchQusDate));
		} catch (Exception e) {
			vh.txtCommentTime.setText("");
		}
		

		try {
			// Zero hides the label, exactly 1 gives the singular word, and any other count,
			// including a negative one, gives the plural: 5 becomes "5 " plus the lower-cased
			// replies string.
			if(matches.responses_count == 0) {
				vh.txtReplies.setVisibility(View.GONE);
			} else {
				if(matches.responses_count == 1) {
					vh.txtReplies.setVisibility(View.VISIBLE);
					vh.txtReplies.setText(matches.responses_count + " "
							+ getContext().getResources().getString(R.string.reply).toLowerCase());
				} else {
					vh.txtReplies.setVisibility(View.VISIBLE);
					vh.txtReplies.setText(matches.responses_count + " "
							+ getContext().getResources().getString(R.string.replies).toLowerCase());
				}
			}
		} catch (Exception e) {
			vh.txtReplies.setVisibility(View.GONE);
		}
		
		// These three views are always hidden in search results.
		vh.txtSmiles.setVisibility(View.GONE);
		vh.ivOnline.setVisibility(View.GONE);				
		vh.txtMoreLess.setVisibility(View.GONE);
		// Null or empty text hides the status view. Non-empty text is trimmed and gets "@"
		// prefixes made clickable with SpannedView's MeOtherActivity target.
		try {
			if (matches.message_text != null
					&& !matches.message_text.equals("")) 
			{
				vh.txtStatus.setText(""+matches.message_text.trim());							
				SpannedView sp = new SpannedView((Activity) context,vh.txtStatus);
				sp.setClickableStringPrefix("@",SpannedView.MeOtherActivity);
				vh.txtStatus.setVisibility(View.VISIBLE);
			} else {
				vh.txtStatus.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			vh.txtStatus.setVisibility(View.GONE);
		}

	}
	
	/**
	 * contentSafetyBean is a field read right after CreateBean, so CreateBean must run first. It
	 * is cleared there first, so no value from the previous call is sent.
	 */
	protected void gotoResponseScreen(int pos, ViewHolder vh, SearhQuestionParser.Match matches) {
		CreateBean(pos, vh, matches);
		// Sends the bean built by CreateBean together with the message id and list position;
		// "where" is "other" for this screen.
		Intent intent = new Intent(getContext(), QnResponseActivity.class);
		intent.putExtra("where", "other");
		intent.putExtra("question_bean",contentSafetyBean);
		intent.putExtra("qid", matches.message_id);
		intent.putExtra("position", pos);
		((Activity)context).startActivity(intent);
		
	}
	

	/**
	 * Standard view-holder pattern: findViewById runs only when a row is first inflated, and
	 * recycled rows reuse the holder stored in their tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		if(convertView == null) {
			View view = mInflater.inflate(R.layout.listitem_search_feedtop, parent, false);
			// The row layout's root must be a LinearLayout, or this cast fails.
			vh = ViewHolder.create((LinearLayout)view);
			view.setTag(vh);
		}else {
			vh = (ViewHolder)convertView.getTag();
		}
		SearhQuestionParser.Match matches = getItem(position);
		setLayoutValues(vh, matches, position);
		// rootView is the inflated view, or the convertView the holder was tagged on, so the
		// returned view is the one that was just bound.
		return vh.rootView;
	}


	/**
	 * Chooses a content type and fills the matching ContentSafetyBean fields. Text with no
	 * attachments is "text"; a non-gif medium photo is "image"; a full photo ending in ".gif" is
	 * "gif"; a non-empty youtube_id is "youtube"; any other first link is "link". The position and
	 * reply count are sent as strings, so pos 3 with 12 responses gives "3" and "12". The name and
	 * status text are read from the row's views, not from the data.
	 */
	private void CreateBean(int pos, ViewHolder vh, SearhQuestionParser.Match matches) {
		String userImageURL = "";
		
		// An anonymous row sends an empty image URL; if the user or its photos are null, the URL
		// also stays empty through the catch.
		try {
			if (vh.txtUserName.getText().toString()
					.equalsIgnoreCase(context.getResources().getString(R.string.anonymous))){
				userImageURL = "";
			}else {
				userImageURL = matchesList.get(pos).user.photos.medium;
			}
		} catch (Exception e) {
		}
		// To handle exception of Link 
		
		String linkTitle = "";
		String linkImage = "";
		String linkDesc = "";
		String linkdomain = "";
		// Each link field is read in its own try, so a missing links list or a missing field
		// leaves that value empty without losing the others.
		try {
		linkTitle = matchesList.get(pos).attachments.links.get(0).title;
		}catch (Exception e) {
			
		}

		try {
			linkImage = matchesList.get(pos).attachments.links.get(0).image;
		}catch (Exception e) {

		}
		try {
			linkDesc = matchesList.get(pos).attachments.links.get(0).description;
		}catch (Exception e) {

		}
		try {
			linkdomain = matchesList.get(pos).attachments.links.get(0).domain;
		}catch (Exception e) {

		}

		// Cleared before any branch runs, so a path that builds nothing leaves null for the
		// fallback below to replace.
		contentSafetyBean = null;
		try {
			new Intent(context, ContentSafetyActivity.class); 
		// Any throw in the branches below, such as a null user or an empty photos list, skips to
		// the catch and leaves the bean null.
		if(matchesList.get(pos).message_text !=null && !matchesList.get(pos).message_text.equals("") && matchesList.get(pos).attachments == null){
			String type = "text";
			contentSafetyBean = new ContentSafetyBean(""+pos, type, vh.txtUserName.getText().toString(), 
					userImageURL, matchesList.get(pos).created, ""+matchesList.get(pos).responses_count,
					"", matchesList.get(pos).user.contentGroup,
					matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
					"",	"", "", "", "", "", "","", "", matchesList.get(pos).user.isFollowing, false);
			}else if(matchesList.get(pos).message_text !=null && !matchesList.get(pos).message_text.equals("")){
			if(matchesList.get(pos).attachments != null){
				// Photos take precedence: links are examined only when photos is null, and if both
				// are null no bean is built.
				if(matchesList.get(pos).attachments.photos != null){					
					// Unlike the no-text branch below, the image bean here also carries the full
					// URL in its last string slot.
					if(!(matchesList.get(pos).attachments.photos.get(0).medium).endsWith(".gif")) {					
					String type = "image"; 
					contentSafetyBean = new ContentSafetyBean(""+pos, type, vh.txtUserName.getText().toString(),
							userImageURL, matchesList.get(pos).created, ""+matchesList.get(pos).responses_count,
							"", matchesList.get(pos).user.contentGroup,
							matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
							matchesList.get(pos).attachments.photos.get(0).medium,"", "", "", "", "", "", "",
							 matchesList.get(pos).attachments.photos.get(0).full, matchesList.get(pos).user.isFollowing, false);
					}else if((matchesList.get(pos).attachments.photos.get(0).full).endsWith(".gif")) {
						String type = "gif";
						contentSafetyBean = new ContentSafetyBean(""+pos, type, vh.txtUserName.getText().toString(), 
								userImageURL, matchesList.get(pos).created, ""+matchesList.get(pos).responses_count,
								"", matchesList.get(pos).user.contentGroup,
								matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
								"",	matchesList.get(pos).attachments.photos.get(0).full, "", "", "", "", "",
								"",	"", matchesList.get(pos).user.isFollowing, false);
					}else {
						
					}
				}
				else if(matchesList.get(pos).attachments.links != null){
					if(matchesList.get(pos).attachments.links.get(0).youtube_id != null
							&& !matchesList.get(pos).attachments.links.get(0).youtube_id.equals("")) {
						if(matchesList.get(pos).attachments.links.get(0).youtube_id != null
								&& !matchesList.get(pos).attachments.links.get(0).youtube_id.equals("")) {
							String type = "youtube";
							PrintLog.debug("feedqun", "youtube");
							contentSafetyBean = new ContentSafetyBean(""+pos, type, vh.txtUserName.getText().toString(),
									userImageURL, matchesList.get(pos).created, ""+matchesList.get(pos).responses_count,
									"", matchesList.get(pos).user.contentGroup,
									matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
									"",	"", 
									YoutubeUrl + matchesList.get(pos).attachments.links.get(0).youtube_id, 
									matchesList.get(pos).attachments.links.get(0).image,"","", "", "", "",
									matchesList.get(pos).user.isFollowing, false);
						}
					}else {
						
						// Uses the link values read up front, so a link missing some fields still
						// yields a "link" bean with empty strings for them.
						String type = "link";
						PrintLog.debug("feedqun", "link"+matchesList.get(pos).attachments.links.get(0).title);
						contentSafetyBean = new ContentSafetyBean(""+pos, type, vh.txtUserName.getText().toString(),
								userImageURL, matchesList.get(pos).created, ""+matchesList.get(pos).responses_count,
								"", matchesList.get(pos).user.contentGroup,
								matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
								"",	"", "", "", 
								linkTitle, linkDesc, linkdomain, linkImage,
								"", matchesList.get(pos).user.isFollowing, false);
						PrintLog.debug("feedqun", "link ttitle"+contentSafetyBean.questionLinkTitle);
					}				}
			}
				}
		else if((matchesList.get(pos).message_text == null || matchesList.get(pos).message_text.equals("")) && matchesList.get(pos).attachments != null){
				// Mirrors the text branch for questions with attachments but no text; the status
				// text passed along comes from the status view.
				if(matchesList.get(pos).message_text == null || matchesList.get(pos).message_text.equals("")) {
					if(matchesList.get(pos).attachments != null){
					if(matchesList.get(pos).attachments.photos != null){
						if(!(matchesList.get(pos).attachments.photos.get(0).medium).endsWith(".gif")) {					
						String type = "image"; 
						// Only the medium URL is sent here; the full-size slot stays empty.
						contentSafetyBean = new ContentSafetyBean(""+pos, type, vh.txtUserName.getText().toString(),
								userImageURL, matchesList.get(pos).created, ""+matchesList.get(pos).responses_count,
								"", matchesList.get(pos).user.contentGroup,
								matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
								matchesList.get(pos).attachments.photos.get(0).medium,"", "", "", "", "", "","", "", matchesList.get(pos).user.isFollowing, false);
						}else if((matchesList.get(pos).attachments.photos.get(0).full).endsWith(".gif")) {
							String type = "gif";
							contentSafetyBean = new ContentSafetyBean(""+pos, type, vh.txtUserName.getText().toString(),
									userImageURL, matchesList.get(pos).created, ""+matchesList.get(pos).responses_count,
									"", matchesList.get(pos).user.contentGroup,
									matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
									"",	matchesList.get(pos).attachments.photos.get(0).full, "", "", "", "", "","", "", matchesList.get(pos).user.isFollowing, false);
						}else {
						}
					}
					else if(matchesList.get(pos).attachments.links != null){
						if(matchesList.get(pos).attachments.links.get(0).youtube_id != null
								&& !matchesList.get(pos).attachments.links.get(0).youtube_id.equals("")) {
							if(matchesList.get(pos).attachments.links.get(0).youtube_id != null
									&& !matchesList.get(pos).attachments.links.get(0).youtube_id.equals("")) {
								String type = "youtube";
								contentSafetyBean = new ContentSafetyBean(""+pos, type, vh.txtUserName.getText().toString(),
										userImageURL, matchesList.get(pos).created, ""+matchesList.get(pos).responses_count,
										"", matchesList.get(pos).user.contentGroup,
										matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
										"",	"", 
										YoutubeUrl + matchesList.get(pos).attachments.links.get(0).youtube_id, 
										matchesList.get(pos).attachments.links.get(0).image,"","", "", "", "",
										matchesList.get(pos).user.isFollowing, false);
							}
						}else {					
							String type = "link";
							contentSafetyBean = new ContentSafetyBean(""+pos, type, vh.txtUserName.getText().toString(),
									userImageURL, matchesList.get(pos).created, ""+matchesList.get(pos).responses_count,
									"", matchesList.get(pos).user.contentGroup,
									matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
									"",	"", "", "", 
									linkTitle, linkDesc, linkdomain, linkImage,
									"", matchesList.get(pos).user.isFollowing, false);
							
						}
					}
				}
				}

		}else {
			// A null or empty message_text with no attachments produces a plain "text" bean.
			PrintLog.debug("feedqun", "text null"+contentSafetyBean);
			String type = "text";
			// This branch runs only when message_text is null or empty and attachments is null.
			contentSafetyBean = new ContentSafetyBean(""+pos, type, vh.txtUserName.getText().toString(), 
					userImageURL, matchesList.get(pos).created, ""+matchesList.get(pos).responses_count,
					"", matchesList.get(pos).user.contentGroup,
					matchesList.get(pos).message_id, vh.txtStatus.getText().toString(),
					"",	"", "", "", "", "", "", "", "", matchesList.get(pos).user.isFollowing, false);
		}
		
		
		
		// If no branch built a bean, as when medium ends in ".gif" but full does not, this
		// dereference throws and the catch below takes over.
		PrintLog.debug("feedqun", "final"+contentSafetyBean.questionLinkTitle);
		PrintLog.debug("feedqun", "final"+contentSafetyBean.questionLinkImageURL);
		
} catch (Exception e) {
	// A failure is only logged; the fallback after the catch still guarantees a bean.
	PrintLog.debug("feedqun", "excep"+e);
}
		// A question that built no bean above, or whose user is missing (anonymous), is sent as
		// plain text.
		if(contentSafetyBean == null) {
			// Guards against a null user, unlike the branches above, so even a question with no
			// author gets a non-null bean and gotoResponseScreen always sends one.
			SearhQuestionParser.Match m = matchesList.get(pos);
			contentSafetyBean = new ContentSafetyBean(""+pos, "text", vh.txtUserName.getText().toString(), 
					userImageURL, m.created, ""+m.responses_count,
					"", m.user == null ? "" : m.user.contentGroup,
					m.message_id, vh.txtStatus.getText().toString(),
					"",	"", "", "", "", "", "", "", "", m.user != null && m.user.isFollowing, false);
		}
	}
	
	/**
	 * Caches the row's child views once per inflated row so binds do not repeat findViewById.
	 */
	private static class ViewHolder {
	    public final LinearLayout rootView;
	    public final RelativeLayout layoutTop;
		public final ImageView ivUserImage;
		public final ProgressBar pbarUser;
		public final TextView txtUserName;
		public final TextView txtCommentTime;
		public final TextView txtReplies;
		public final TextView txtSmiles;
		public final ImageView ivOnline;
		public final TextView txtMoreLess;
		public final TextView txtStatus;		
		public final LinearLayout feedtopLayout;
		
		public final RelativeLayout layout;
		RelativeLayout layoutCenter;
		ImageView ivContent;
		WebView wvContent;
		ProgressBar pBarContent;

	    /**
	     * The parameter order differs from the field order: txtMoreLess comes before ivOnline.
	     * Calls must follow this signature, not the field list.
	     */
	    private ViewHolder(LinearLayout rootView, RelativeLayout layoutTop, ImageView ivUserImage,
	            ProgressBar pbarUser, TextView txtUserName,
	            TextView txtCommentTime, TextView txtReplies, TextView txtSmiles, TextView txtMoreLess,
	            ImageView ivOnline, 
	            TextView txtStatus, LinearLayout feedtopLayout,
	            RelativeLayout layout, 
	            RelativeLayout layoutCenter, ImageView ivContent, 
	            WebView wvContent, ProgressBar pBarContent) {
	    	this.rootView = rootView;
			this.layoutTop = layoutTop;
			this.ivUserImage = ivUserImage;
			this.pbarUser = pbarUser;
			this.txtUserName = txtUserName;
			this.txtCommentTime = txtCommentTime;
			this.txtReplies = txtReplies;
			this.txtSmiles = txtSmiles;
			this.ivOnline = ivOnline;
			this.txtMoreLess = txtMoreLess;
			this.txtStatus = txtStatus;			
			this.feedtopLayout = feedtopLayout;
			this.layout = layout;
			this.layoutCenter = layoutCenter;
			this.ivContent = ivContent;
			this.wvContent = wvContent;
			this.pBarContent =pBarContent;

	    }

	    /**
	     * Looks up every child by id in the inflated row; a view missing from the layout is passed
	     * on as null.
	     */
	    public static ViewHolder create(LinearLayout rootView) {
	    	RelativeLayout layoutTop = (RelativeLayout) rootView.findViewById(R.id.layoutTop);
			ImageView ivUserImage = (ImageView) rootView.findViewById(R.id.ivUserImage);
			ProgressBar pbarUser = (ProgressBar) rootView.findViewById(R.id.pbarUser);
			TextView txtUserName = (TextView) rootView.findViewById(R.id.txtUserName);
			TextView txtCommentTime = (TextView) rootView.findViewById(R.id.txtCommentTime);
			TextView txtReplies = (TextView) rootView.findViewById(R.id.txtReplies);
			TextView txtSmiles = (TextView) rootView.findViewById(R.id.txtSmiles);
			TextView txtMoreLess = (TextView) rootView.findViewById(R.id.txtMoreLess);
			ImageView ivOnline = (ImageView) rootView.findViewById(R.id.ivOnline);
			
			TextView txtStatus = (TextView) rootView.findViewById(R.id.txtStatus);			
			LinearLayout feedtopLayout = (LinearLayout) rootView.findViewById(R.id.feedtopLayout);
			
			RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout);
			
			RelativeLayout layoutCenter = (RelativeLayout) rootView.findViewById(R.id.layoutCenter);
			ImageView ivContent = (ImageView) rootView.findViewById(R.id.ivContent);
			WebView wvContent = (WebView) rootView.findViewById(R.id.wvContent);
			
			ProgressBar pBarContent = (ProgressBar) rootView.findViewById(R.id.pBarContent);	

	        return new ViewHolder(rootView,
	        		layoutTop, ivUserImage, pbarUser, txtUserName, txtCommentTime,
						txtReplies, txtSmiles, txtMoreLess, ivOnline,
						txtStatus, 
	        		feedtopLayout,
	        		layout,
	        		layoutCenter, 
	        		 ivContent, wvContent, pBarContent
	                );
	    }
	}





}
