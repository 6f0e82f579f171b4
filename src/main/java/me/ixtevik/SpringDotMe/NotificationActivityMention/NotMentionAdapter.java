/*
 * Fills rows of a notification list with mention events, each shown as one styled, clickable line
 * of text beside the sender's photo. getView recycles row views through ViewHolder, then
 * setLayoutValues loads the photo and builds plain strings for the time, sender name, mention
 * phrase and follow prompt in shared instance fields. It joins them into the row text, then lays
 * color and click spans over it at offsets computed from the lengths of those same strings. The
 * constructor caches resource string lengths used by that arithmetic, so changing any piece of the
 * joined text means changing the matching offsets. Taps open the sender's profile or the mentioned
 * question screen, or pass a follow request to the FollowListener.
 */
package me.ixtevik.SpringDotMe.NotificationActivityMention;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllQusItemBean;
import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusRespActivityInbox;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DateDifferenceNotifications;

/**
 * Adapter over NotActivityAllParser.Matches items; it passes 0 as the resource id to ArrayAdapter
 * because getView inflates its own row layout.
 */
public class NotMentionAdapter extends ArrayAdapter <NotActivityAllParser.Matches> {

	 /**
	  * Scratch fields rewritten by every setLayoutValues call before they are read, so they only
	  * ever hold the values of the row most recently bound; click handlers read matches instead of
	  * these.
	  */
	 String createdTime, commentText;
	private LayoutInflater mInflater;
	/**
	 * Each count is the length of a resource phrase plus one, so a single number covers the phrase
	 * and one joining space; setLayoutValues adds these to other lengths to place spans.
	 */
	private int mentionedinaquestion=0;
	private int aquestion=0;
	private int mentionedinacomment=0;
	private int youareFolowing=0;
	private int mentionedinaresponse=0;
	public Context context;
	/**
	 * Receives taps on the follow-back span; supplied by whoever builds the adapter.
	 */
	private FollowListener followListener;
	private String followtxt;
	/**
	 * Mention sentences for the three handled actions; after a bind only the one matching
	 * matches.action is non-empty.
	 */
	String userquestionmention,userresponsecmntMention,userresponsemention,userActionText;

	
	/**
	 * Resource strings are read once here, so the cached lengths reflect the resources at
	 * construction time. The +1 on each accounts for the separating space, so a 12-character
	 * phrase is stored as 13.
	 */
	public NotMentionAdapter(Context context, List<NotActivityAllParser.Matches> objects,FollowListener followlistener) {
		super(context, 0, objects);
		this.context=context;
		mInflater = LayoutInflater.from(context);
		this.followListener=followlistener;
		mentionedinaquestion=context.getResources().getString(R.string.mentionedinaquestion).length()+1;
		aquestion=context.getResources().getString(R.string.aquestion).length()+1;
		mentionedinacomment=context.getResources().getString(R.string.mentionedinacomment).length()+1;
		youareFolowing=context.getResources().getString(R.string.you_are_folloing).length()+1;
		mentionedinaresponse=context.getResources().getString(R.string.mentionedinaresponse).length()+1;
	}
	
	/**
	 * Holds a row's child views so a recycled row skips the findViewById lookups; create expects
	 * the inflated listitem_notification_activity root, which must be a RelativeLayout for the
	 * cast in getView.
	 */
	public static class ViewHolder 
	{
		public final RelativeLayout rootView;
		public final ProgressBar pBarUser;
		public final ImageView imgUser;
		public final TextView txtComment;
		public final TextView txtFollow;
		public final ImageView imgActionicon;
		private ViewHolder(RelativeLayout rootView, ProgressBar pBarUser, ImageView imgUser,ImageView imgactionicon, TextView txtComment, TextView txtFollow) {
			this.rootView = rootView;
			this.pBarUser = pBarUser;
			this.imgUser = imgUser;
			this.imgActionicon=imgactionicon;
			this.txtComment = txtComment;
			this.txtFollow = txtFollow;
			
		}
		/**
		 * Looks up the photo, progress bar, action icon and the two text views by id once per
		 * inflated row.
		 */
		public static ViewHolder create(RelativeLayout rootView) 
		{
			ProgressBar pBarUser = (ProgressBar) rootView.findViewById(R.id.user_photo_progress_bar);
			ImageView imgUser = (ImageView) rootView.findViewById(R.id.img_user_photo);
			ImageView imgActionicon = (ImageView) rootView.findViewById(R.id.imgaction);
			TextView txtComment = (TextView) rootView.findViewById(R.id.txtTop);
			TextView txtFollow = (TextView) rootView.findViewById(R.id.txtBottom);
			return new ViewHolder(rootView, pBarUser, imgUser,imgActionicon, txtComment, txtFollow);
		}
	}
	/**
	 * Reuses convertView when the list offers one, reading the ViewHolder stored in its tag;
	 * otherwise it inflates a new row and stores the holder in the tag, which is what makes the
	 * later getTag cast valid. Every row is rebound from scratch by setLayoutValues, since a
	 * recycled view still carries the previous item's text, image and spans.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder vh;
		if (convertView == null) 
		{
			View view = mInflater.inflate(R.layout.listitem_notification_activity, parent, false);
			vh = ViewHolder.create((RelativeLayout)view);
			view.setTag(vh);
		}
		else 
		{
			vh = (ViewHolder) convertView.getTag();
		}
		final NotActivityAllParser.Matches matches = getItem(position);
		setLayoutValues(vh,matches,position);
		return vh.rootView;
	}
	/**
	 * Binds one item in a fixed order: photo, photo click, sender name, time label, follow prompt,
	 * the three mention phrases, the joined plain text, then spans. Each stage has its own catch
	 * that falls back to an empty string, so a missing nested field blanks that piece instead of
	 * failing the row; the span stage relies on every earlier field having been set for this same
	 * item.
	 */
	private void setLayoutValues(final ViewHolder vh, final NotActivityAllParser.Matches matches, int position) 
	{
		try
		{
			// The bar stays visible until Picasso reports success or error through the callback. A
			// null sender or photos object throws before Picasso is called, and the catch then
			// hides the bar and shows the default image directly.
			vh.pBarUser.setVisibility(View.VISIBLE);
			Picasso.with(context).load(matches.sender.photos.medium).error(R.drawable.default_userphoto).into(vh.imgUser, new Callback() 
			{
					@Override
					public void onError() 
					{
						vh.pBarUser.setVisibility(View.GONE);
					}
					@Override
					public void onSuccess() 
					{
						vh.pBarUser.setVisibility(View.GONE);
					}
			});
		}
		catch (Exception e) 
		{
			vh.pBarUser.setVisibility(View.GONE);
			vh.imgUser.setImageResource(R.drawable.default_userphoto);
		}
		
		// Photo click does nothing when the username is null. A name equal to the logged-in
		// user's, ignoring case, opens MeUserActivity with where=main; any other name opens
		// MeOtherActivity on the answer tab, but only after NetworkUtil reports a connection,
		// otherwise a network toast is shown.
		vh.imgUser.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(matches.sender.username==null) return;
				if(matches.sender.username.toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)){
					Intent intent = new Intent(context,MeUserActivity.class);
	    			intent.putExtra("where", "main");
	    			context.startActivity(intent);
				}else{
					if(!new NetworkUtil().isInternetConnected(context))
					{
						new AlertUtils().showNetworkToast(context);
					}
					else
					{
						Intent intent = new Intent(context,MeOtherActivity.class);
						intent.putExtra("username",matches.sender.username);
						intent.putExtra("tabselected", "answer");
						context.startActivity(intent);
					}
				}
			}
		});
		
		try
		{
			// The sender name as displayed; null or empty becomes "", and a null sender throws
			// into the catch with the same result.
			if(matches.sender.username!=null && !matches.sender.username.equals(""))
			{
				commentText=matches.sender.username;
			}
			else
			{
				commentText="";
			}
		}
		catch(Exception e)
		{
			commentText="";
		}
	
		
		try
		{
			 // Age of the notification relative to now; unix_timestamp is in seconds, so it is
			 // multiplied by 1000 to get the milliseconds Date expects.
			 Calendar c1 = Calendar.getInstance();
			 Date current = new Date(c1.getTimeInMillis());
			 Date unix = new Date(matches.unix_timestamp*1000L);
			 String time=DateDifferenceNotifications.dateDifference(context, current, unix);
			 // Recent items, whose difference text contains hr, min or sec, get a "<" prefix.
			 // Older ones show the day and a short month name cut from the timestamp string, which
			 // must follow a yyyy-MM-dd layout so that characters 5–6 are the month and 8–9 the
			 // day; month "03" and day "12" give "12 Mar". A shorter timestamp throws and leaves
			 // createdTime empty.
			 if(time.contains("hr") || time.contains("min") || time.contains("sec"))
			 {
				 createdTime="<"+time;
			 }
			 else
			 {
				 String month = matches.timestamp.substring(5, 7);
				 String date = matches.timestamp.substring(8, 10);
				 String monthName=getMonth(month);
				 createdTime=date+" "+monthName;
			 }
		}
		catch(Exception e)
		{
			e.printStackTrace();
			createdTime="";
		}
		
		try
		{
			// The follow-back prompt appears only when the sender is not already followed. Its
			// length later sizes the follow span, so it is set to "" rather than left null when
			// absent.
			if(matches.sender.isFollowing==false)
			{
				followtxt=context.getResources().getString(R.string.followback);
			}else{
				followtxt="";
			}
		}catch(Exception e){
			followtxt="";
		}
	
		userquestionmention="";
		try
		{
			// question_mention reads the text straight from item.item, while the other two actions
			// read item.item.question.text. When the text is missing or empty, the generic
			// aquestion phrase is used instead, and the span code further down branches on
			// item.item being null.
			if(matches.action.equalsIgnoreCase("question_mention"))
			{
				vh.imgActionicon.setImageResource(R.drawable.notificationmention);
				Log.d("tag", "question_mention");
				if(matches.item.item==null)
				{
					Log.d("mention", "null");
					userquestionmention=getContext().getResources().getString(R.string.mentionedinaquestion)+" "+getContext().getResources().getString(R.string.aquestion);
				}
				else
				{
					
					if(matches.item.item.text!=null && !matches.item.item.text.equals(""))
					{
						userquestionmention=getContext().getResources().getString(R.string.mentionedinaquestion)+" "+matches.item.item.text;
					}
					else
					{
						userquestionmention=getContext().getResources().getString(R.string.mentionedinaquestion)+" "+getContext().getResources().getString(R.string.aquestion);
					}
				}
			}
			else
			{
				userquestionmention="";
			}
		}catch(Exception e){
			userquestionmention="";
		
		}
	
		userresponsecmntMention="";
		try
		{
			// Same pattern for comment mentions, using the mentionedinacomment phrase and the
			// parent question's text; a null question throws into the catch and leaves the phrase
			// empty.
			if(matches.action.equalsIgnoreCase("responsecomment_mention"))
			{
				vh.imgActionicon.setImageResource(R.drawable.notificationmention);
				Log.d("tag", "question_mention");
				
				if(matches.item.item==null)
				{
					userresponsecmntMention=getContext().getResources().getString(R.string.mentionedinacomment)+" "+getContext().getResources().getString(R.string.aquestion);
				}
				else
				{
					
					if(matches.item.item.question.text!=null && !matches.item.item.question.text.equals(""))
					{
						userresponsecmntMention=getContext().getResources().getString(R.string.mentionedinacomment)+" "+matches.item.item.question.text;
					}
					else
					{
						userresponsecmntMention=getContext().getResources().getString(R.string.mentionedinacomment)+" "+getContext().getResources().getString(R.string.aquestion);
					}
				}
			}
			else
			{
				userresponsecmntMention="";
			}
		}catch(Exception e){
			userresponsecmntMention="";
		
		}
		
		userresponsemention="";
		try
		{
			// Same pattern for response mentions, with the mentionedinaresponse phrase.
			if(matches.action.equalsIgnoreCase("response_mention"))
			{
				Log.d("tag", "question_mention");
				vh.imgActionicon.setImageResource(R.drawable.notificationmention);
				if(matches.item.item==null)
				{
					userresponsemention=getContext().getResources().getString(R.string.mentionedinaresponse)+" "+getContext().getResources().getString(R.string.aquestion);
				}
				else
				{
					if(matches.item.item.question.text!=null && !matches.item.item.question.text.equals(""))
					{
						userresponsemention=getContext().getResources().getString(R.string.mentionedinaresponse)+" "+matches.item.item.question.text;
					}
					else
					{
						userresponsemention=getContext().getResources().getString(R.string.mentionedinaresponse)+" "+getContext().getResources().getString(R.string.aquestion);
					}
				}
			}
			else
			{
				userresponsemention="";
			}
		}catch(Exception e){
			userresponsemention="";
		
		}
		
		// Joins the pieces with single spaces as time, name, mention phrase, follow prompt; every
		// span offset below assumes exactly this layout, so changing a separator or the order
		// needs matching changes there. Example: time "12 Mar" (6 chars) and name "ann" (3) put
		// the name at indices 7–9 and the space before the mention phrase at 10. Other actions get
		// only time and name, and the catch empties the row and skips all span work.
		try
		{
			if(matches.action.equalsIgnoreCase("question_mention"))
			{
				vh.txtComment.setText(createdTime+" "+commentText+" "+userquestionmention+" "+followtxt);
			}
			else if(matches.action.equalsIgnoreCase("responsecomment_mention"))
			{
				vh.txtComment.setText(createdTime+" "+commentText+" "+userresponsecmntMention+" "+followtxt);
			}
			else if(matches.action.equalsIgnoreCase("response_mention"))
			{
				vh.txtComment.setText(createdTime+" "+commentText+" "+userresponsemention+" "+followtxt);
			}
			else{
				vh.txtComment.setText(createdTime+" "+commentText);
			}
			
		}
		catch(Exception e)
		{
			vh.txtComment.setText("");
			return;
		}
		
		try
		{
			// A null username throws at the length call and lands in the empty catch at the end,
			// so the row keeps the plain text set above.
			int timeLength = createdTime.length();
			int followtxtLength = followtxt.length();
			int userNameLength = matches.sender.username.length();
			SpannableString text = new SpannableString(vh.txtComment.getText().toString());
			// Clickable name span, with the same destination rules as the photo click; underline
			// is turned off so the link shows only through its color.
			final ClickableSpan clickforuserName = new ClickableSpan() 
			{
				@Override
				public void onClick(View widget) {
					if(matches.sender.username.toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)){
						Intent intent = new Intent(context,MeUserActivity.class);
		    			intent.putExtra("where", "main");
		    			context.startActivity(intent);
					}else{
						if(!new NetworkUtil().isInternetConnected(context))
						{
							new AlertUtils().showNetworkToast(context);
						}
						else
						{
							Intent intent = new Intent(context,MeOtherActivity.class);
							intent.putExtra("username",matches.sender.username);
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}
				@Override
		        public void updateDrawState(TextPaint ds) {
		            super.updateDrawState(ds);
		            ds.setUnderlineText(false); // set to false to remove underline
		        }
			};
			// Opens NotActAllQusRespActivityInbox with the item wrapped in a NotActAllQusItemBean.
			// The qid extra comes from item.item.socratesId for question mentions and from
			// item.item.question.socratesId for the other two, each lookup in its own try, so a
			// missing nested object omits qid but the screen still starts.
			final ClickableSpan clickfor = new ClickableSpan() 
			{
				
				@Override
				public void onClick(View widget) {
					try
					{
					NotActAllQusItemBean questionBean = new NotActAllQusItemBean(matches);
					Intent intent=new Intent(getContext(), NotActAllQusRespActivityInbox.class);
					intent.putExtra("question_bean",questionBean);
					try{
					if(matches.action.equalsIgnoreCase("response_mention")){
						intent.putExtra("qid", matches.item.item.question.socratesId);
					}
					}catch(Exception e){
						
					}
					try{
					if(matches.action.equalsIgnoreCase("question_mention")){
						intent.putExtra("qid", matches.item.item.socratesId);
					}
					}catch(Exception e){
						
					}
					try{
					if(matches.action.equalsIgnoreCase("responsecomment_mention")){
						intent.putExtra("qid", matches.item.item.question.socratesId);
					}
					}catch(Exception e){
						
					}
					getContext().startActivity(intent);
					
					}catch(Exception e){
						
					}
				}
				
				@Override
		        public void updateDrawState(TextPaint ds) {
		            super.updateDrawState(ds);
		            ds.setUnderlineText(false); // set to false to remove underline
		        }
				
			};
			final ClickableSpan clickforyourResponse = new ClickableSpan() 
			{
				@Override
				public void onClick(View widget) {

				}
				
				@Override
		        public void updateDrawState(TextPaint ds) {
		            super.updateDrawState(ds);
		            ds.setUnderlineText(false); // set to false to remove underline
		        }
				
			};
			// Passes the tap to the FollowListener with the "follow" tag, the sender name and the
			// whole item; the follow request itself is left to the listener.
			final ClickableSpan clickforFollow = new ClickableSpan() 
			{
				@Override
				public void onClick(View widget) {
					followListener.clickfollow("follow",matches.sender.username,matches);
				}
				
				@Override
		        public void updateDrawState(TextPaint ds) {
		            super.updateDrawState(ds);
		            ds.setUnderlineText(false); // set to false to remove underline
		        }
				
			};
			
				// First-pass offsets use t = timeLength, u = userNameLength, m = cached phrase
				// length plus one, and L = question text length. The black span [u+t+1, u+t+1+m)
				// covers the space before the phrase and the phrase itself, the blue clickable
				// range starts at m+u+t+1 (the space after the phrase) and runs L+1 characters,
				// and the green follow range starts right after it. With t=6, u=3, a 12-character
				// phrase (m=13) and L=20, black is 10–22, the question is 23–43, and the follow
				// part starts at 44.
				if(matches.action.equalsIgnoreCase("question_mention"))
				{
					text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength+timeLength+1,userNameLength+timeLength+1+mentionedinaquestion, 0);
					if(matches.item.item==null)
					{
						try
						{
							if(!followtxt.equals("") && followtxt!=null){
								text.setSpan(clickforFollow,mentionedinaquestion+userNameLength+timeLength+1+aquestion+1,mentionedinaquestion+userNameLength+timeLength+1+aquestion+1+followtxtLength, 0);
							}
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaquestion+userNameLength+timeLength+1+aquestion,mentionedinaquestion+userNameLength+timeLength+1+aquestion+followtxtLength+1, 0);
							text.setSpan(clickfor,mentionedinaquestion+userNameLength+timeLength+1,mentionedinaquestion+userNameLength+timeLength+1+aquestion+1, 0);
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinaquestion+userNameLength+timeLength+1,mentionedinaquestion+userNameLength+timeLength+1+aquestion+1, 0);
						}
						catch(Exception e)
						{
							Log.d("mention", "excep"+e);
						}
					}
					else
					{
						// A null item.item.text throws here into the outer catch before the styled
						// text is set, so the row keeps the unstyled text.
						int commenttextLength = matches.item.item.text.length();
						if(!followtxt.equals("") && followtxt!=null){
							text.setSpan(clickforFollow,mentionedinaquestion+userNameLength+timeLength+1+commenttextLength+1,mentionedinaquestion+userNameLength+timeLength+1+commenttextLength+1+followtxtLength+1, 0);
						}
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaquestion+userNameLength+timeLength+1+commenttextLength+1,mentionedinaquestion+userNameLength+timeLength+1+commenttextLength+1+followtxtLength+1, 0);
						text.setSpan(clickfor,mentionedinaquestion+userNameLength+timeLength+1,mentionedinaquestion+userNameLength+timeLength+1+commenttextLength+1, 0);
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinaquestion+userNameLength+timeLength+1,mentionedinaquestion+userNameLength+timeLength+1+commenttextLength+1, 0);
					}
				}
				else if(matches.action.equalsIgnoreCase("responsecomment_mention"))
				{
					text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength+timeLength+1,userNameLength+timeLength+1+mentionedinacomment, 0);
					// Comment mentions fall back to the aquestion length when either item.item or
					// its question is null.
					if(matches.item.item==null || matches.item.item.question==null)
					{
						try
						{
							if(!followtxt.equals("") && followtxt!=null){
								text.setSpan(clickforFollow,mentionedinacomment+userNameLength+timeLength+1+aquestion+1,mentionedinacomment+userNameLength+timeLength+1+aquestion+1+followtxtLength, 0);
							}
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinacomment+userNameLength+timeLength+1+aquestion+1,mentionedinacomment+userNameLength+timeLength+1+aquestion+1+followtxtLength, 0);
							text.setSpan(clickfor,mentionedinacomment+userNameLength+timeLength+1,mentionedinacomment+userNameLength+timeLength+1+aquestion+1, 0);
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinacomment+userNameLength+timeLength+1,mentionedinacomment+userNameLength+timeLength+1+aquestion+1, 0);
						}
						catch(Exception e)
						{
							Log.d("mention", "excep"+e);
						}
					}
					else
					{
						int commenttextLength = matches.item.item.question.text.length();
						Log.d("tag", "commebn:"+commenttextLength);
						if(!followtxt.equals("") && followtxt!=null){
							text.setSpan(clickforFollow,mentionedinacomment+userNameLength+timeLength+1+commenttextLength+1,mentionedinacomment+userNameLength+timeLength+1+commenttextLength+1+followtxtLength+1, 0);
						}
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinacomment+userNameLength+timeLength+1+commenttextLength+1,mentionedinacomment+userNameLength+timeLength+1+commenttextLength+1+followtxtLength+1, 0);
						text.setSpan(clickfor,mentionedinacomment+userNameLength+timeLength+1,mentionedinacomment+userNameLength+timeLength+1+commenttextLength+1, 0);
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinacomment+userNameLength+timeLength+1,mentionedinacomment+userNameLength+timeLength+1+commenttextLength+1, 0);
					}
				}
				else if(matches.action.equalsIgnoreCase("response_mention"))
				{
					text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength+timeLength+1,userNameLength+timeLength+1+mentionedinaresponse, 0);
					if(matches.item.item==null)
					{
						try
						{
							if(!followtxt.equals("") && followtxt!=null){
								text.setSpan(clickforFollow,mentionedinaresponse+userNameLength+timeLength+1+aquestion+1,mentionedinaresponse+userNameLength+timeLength+1+aquestion+1+followtxtLength, 0);
							}
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaresponse+userNameLength+timeLength+1+aquestion+1,mentionedinaresponse+userNameLength+timeLength+1+aquestion+1+followtxtLength, 0);
							text.setSpan(clickfor,mentionedinaresponse+userNameLength+timeLength+1,mentionedinaresponse+userNameLength+timeLength+1+aquestion+1, 0);
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinaresponse+userNameLength+timeLength+1,mentionedinaresponse+userNameLength+timeLength+1+aquestion+1, 0);
						}
						catch(Exception e)
						{
							Log.d("mention", "excep"+e);
						}
					}
					else
					{
						int commenttextLength = matches.item.item.question.text.length();
						Log.d("tag", "commebn:"+commenttextLength);
						if(!followtxt.equals("") && followtxt!=null){
							text.setSpan(clickforFollow,mentionedinaresponse+userNameLength+timeLength+1+commenttextLength+1,mentionedinaresponse+userNameLength+timeLength+1+commenttextLength+1+followtxtLength+1, 0);
						}
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaresponse+userNameLength+timeLength+1+commenttextLength+1,mentionedinaresponse+userNameLength+timeLength+1+commenttextLength+1+followtxtLength+1, 0);
						text.setSpan(clickfor,mentionedinaresponse+userNameLength+timeLength+1,mentionedinaresponse+userNameLength+timeLength+1+commenttextLength+1, 0);
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinaresponse+userNameLength+timeLength+1,mentionedinaresponse+userNameLength+timeLength+1+commenttextLength+1, 0);
					}
				}
			// Spans shared by all actions: the time in gray at the start, then the name made
			// clickable and blue; they cover ranges separate from the action-specific spans above.
			text.setSpan(clickforuserName, timeLength+1, userNameLength+timeLength+1, 0);
			text.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeLength, 0);
			text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength+1, userNameLength+timeLength+1, 0);
			// A RelativeSizeSpan of 1f keeps the original text size.
			text.setSpan(new RelativeSizeSpan(1f), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// LinkMovementMethod routes touches to the ClickableSpans; without it the spans are
			// drawn but never receive clicks.
			vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
			vh.txtComment.setText(text, TextView.BufferType.SPANNABLE);
			
			// Second pass for items flagged isFollowback: the shown text is rewritten so the
			// follow-back prompt becomes the you_are_folloing phrase plus the sender name, and
			// every span is rebuilt on the new string. A null item.item throws here into the outer
			// catch after the first-pass text is already shown, so that text stays.
			if(matches.item.item.isFollowback)
			{
				String changetxt=getContext().getResources().getString(R.string.you_are_folloing)+" "+matches.sender.username;
				// String.replace swaps every occurrence of the followback string, and the offsets
				// below expect the replacement to sit at the end of the line.
				String followbacktxt=vh.txtComment.getText().toString().replace(getContext().getResources().getString(R.string.followback), changetxt);
				Log.d("tag", "change to following:--"+followbacktxt);
				SpannableString textFollow= new SpannableString(followbacktxt);
				{
					textFollow.setSpan(clickforuserName, timeLength+1, userNameLength+timeLength+1, 0);
					textFollow.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, timeLength, 0);
					textFollow.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")), timeLength+1, userNameLength+timeLength+1, 0);
				}
				// text and textFollow now refer to the same object, so spans added through text
				// end up in the string shown below.
				text = textFollow;
					if(matches.action.equalsIgnoreCase("question_mention"))
					{
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength+timeLength+1,userNameLength+timeLength+1+mentionedinaquestion, 0);
						if(matches.item.item==null)
						{
							try
							{
								text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaquestion+userNameLength+timeLength+aquestion,mentionedinaquestion+userNameLength+timeLength+1+aquestion+followtxtLength+1, 0);
								text.setSpan(clickforyourResponse,mentionedinaquestion+userNameLength+timeLength+1,mentionedinaquestion+userNameLength+timeLength+1+aquestion+1, 0);
								text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinaquestion+userNameLength+timeLength+1,mentionedinaquestion+userNameLength+timeLength+1+aquestion+1, 0);
							}
							catch(Exception e)
							{
								
							}
						}
						else
						{
							int commenttextLength = matches.item.item.text.length();
							// The green range now covers the longer replacement: a space, the
							// you_are_folloing phrase with its trailing space (counted by
							// youareFolowing) and the name, which is u + youareFolowing + 1
							// characters.
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaquestion+userNameLength+timeLength+1+commenttextLength+1,mentionedinaquestion+userNameLength+timeLength+1+commenttextLength+1+userNameLength+youareFolowing+1, 0);
							text.setSpan(clickfor,mentionedinaquestion+userNameLength+timeLength+1,mentionedinaquestion+userNameLength+timeLength+1+commenttextLength+1, 0);
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinaquestion+userNameLength+timeLength+1,mentionedinaquestion+userNameLength+timeLength+1+commenttextLength+1, 0);
						}
					}
					else if(matches.action.equalsIgnoreCase("responsecomment_mention"))
					{
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength+timeLength+1,userNameLength+timeLength+1+mentionedinacomment, 0);
						if(matches.item.item.question==null)
						{
							try
							{
								text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinacomment+userNameLength+timeLength+1+aquestion+1,mentionedinacomment+userNameLength+timeLength+1+aquestion+1+userNameLength+youareFolowing+1+1, 0);
								text.setSpan(clickforyourResponse,mentionedinacomment+userNameLength+timeLength+1,mentionedinacomment+userNameLength+timeLength+1+aquestion+1, 0);
								text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinacomment+userNameLength+timeLength+1,mentionedinacomment+userNameLength+timeLength+1+aquestion+1, 0);
							}
							catch(Exception e)
							{
								
							}
						}
						else
						{
							int commenttextLength = matches.item.item.question.text.length();
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinacomment+userNameLength+timeLength+1+commenttextLength+1,mentionedinacomment+userNameLength+timeLength+1+commenttextLength+1+userNameLength+youareFolowing+1, 0);
							text.setSpan(clickfor,mentionedinacomment+userNameLength+timeLength+1,mentionedinacomment+userNameLength+timeLength+1+commenttextLength+1, 0);
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinacomment+userNameLength+timeLength+1,mentionedinacomment+userNameLength+timeLength+1+commenttextLength+1, 0);
						}
					}
					else if(matches.action.equalsIgnoreCase("response_mention"))
					{
						text.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), userNameLength+timeLength+1,userNameLength+timeLength+1+mentionedinaresponse, 0);
						// Here response_mention checks item.item.response instead of the question,
						// and uses the generic-length offsets when no response object is attached.
						if(matches.item.item.response==null)
						{
							try
							{
								text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaresponse+userNameLength+timeLength+1+aquestion+1,mentionedinaresponse+userNameLength+timeLength+1+aquestion+1+userNameLength+youareFolowing+1+1, 0);
								text.setSpan(clickforyourResponse,mentionedinaresponse+userNameLength+timeLength+1,mentionedinaresponse+userNameLength+timeLength+1+aquestion+1, 0);
								text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinaresponse+userNameLength+timeLength+1,mentionedinaresponse+userNameLength+timeLength+1+aquestion+1, 0);
							}
							catch(Exception e)
							{
								
							}
						}
						else
						{
							int commenttextLength = matches.item.item.question.text.length();
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#27AE60")), mentionedinaresponse+userNameLength+timeLength+1+commenttextLength+1,mentionedinaresponse+userNameLength+timeLength+1+commenttextLength+1+userNameLength+youareFolowing+1, 0);
							text.setSpan(clickfor,mentionedinaresponse+userNameLength+timeLength+1,mentionedinaresponse+userNameLength+timeLength+1+commenttextLength+1, 0);
							text.setSpan(new ForegroundColorSpan(Color.parseColor("#35AADC")),mentionedinaresponse+userNameLength+timeLength+1,mentionedinaresponse+userNameLength+timeLength+1+commenttextLength+1, 0);
						}
					}
				textFollow.setSpan(new RelativeSizeSpan(1f), 0, userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				vh.txtComment.setText(textFollow, TextView.BufferType.SPANNABLE);
				Log.d("tag", "chnge follow text" + vh.txtComment.getText().toString());
				vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Maps a two-digit month code from "01" to "12" to an English name, with June and July written
	 * in full; any other code returns null, which the string concatenation in setLayoutValues
	 * prints as the word "null".
	 */
	private String getMonth(String m) {
		String month = null;
		if(m.equalsIgnoreCase("01"))
		{
			month = "Jan";
		}
		else if(m.equalsIgnoreCase("02"))
		{
			month = "Feb";
		}
		else if(m.equalsIgnoreCase("03"))
		{
			month = "Mar";
		}
		else if(m.equalsIgnoreCase("04"))
		{
			month = "Apr";
		}
		else if(m.equalsIgnoreCase("05"))
		{
			month = "May";
		}
		else if(m.equalsIgnoreCase("06"))
		{
			month = "June";
		}
		else if(m.equalsIgnoreCase("07"))
		{
			month = "July";
		}
		else if(m.equalsIgnoreCase("08"))
		{
			month = "Aug";
		}
		else if(m.equalsIgnoreCase("09"))
		{
			month = "Sep";
		}
		else if(m.equalsIgnoreCase("10"))
		{
			month = "Oct";
		}
		else if(m.equalsIgnoreCase("11"))
		{
			month = "Nov";
		}
		else if(m.equalsIgnoreCase("12"))
		{
			month = "Dec";
		}
		return month;
	}
}
