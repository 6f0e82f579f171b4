/*
 * Binds each CommentParser.Match to a recycled comment row: an avatar loaded with Picasso, a
 * username line that reads user voted "x" when a vote exists, the comment text masked by the
 * stored content group and the item's rating, a remove icon and a colour-coded rating badge.
 * getView reuses rows through a ViewHolder kept in the view's tag and hands all binding to
 * setValues. Taps on the avatar or username open the own or another user's profile; remove and
 * badge taps go out through RemoveCommentListener and ContentRateListener.
 */
package me.ixtevik.SpringDotMe.feedopinion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import com.common.PrintLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.OpinionContentActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.views.CustomTypefaceSpan;
import me.ixtevik.SpringDotMe.views.SpannedView;

public class FeedOpinionArrayAdapter extends ArrayAdapter<CommentParser.Match> {

	private LayoutInflater mInflater;
	RemoveCommentListener listener;
	/**
	 * Set only by the list constructor; the array constructor leaves it null, which the badge
	 * click checks for.
	 */
	ContentRateListener contentRateListener;
	private UserPrefrence userPreference;
	Context context;

	

	public FeedOpinionArrayAdapter(Context context,
			List<CommentParser.Match> objects, RemoveCommentListener listener,ContentRateListener contentListener) {
		super(context, 0, objects);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.listener = listener;
		this.contentRateListener=contentListener;
		userPreference = new UserPrefrence(context);

	}

	public FeedOpinionArrayAdapter(Context context,
			CommentParser.Match[] objects, RemoveCommentListener listener) {
		super(context, 0, objects);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		// Inflate only when there is no recycled row; the ViewHolder kept in the tag lets recycled
		// rows skip every findViewById.
		if (convertView == null) {
			View view = mInflater.inflate(
					R.layout.opinion_view_comments_listitem, parent, false);
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		CommentParser.Match item = getItem(position);

		// Every field is rebound on each call, listeners included, since a recycled row still
		// holds the previous match's state.
		setValues(vh, item, position);

		return vh.rootView;
	}
	
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final RelativeLayout userimageLayout;
		public final ProgressBar userimageProgressbar;
		public final ImageView userImage;
		public final ImageView userImagetop;
		public final TextView txtcmtUserName;
		public final TextView txtinsertcmt;
		public ImageView imgRemove;
		public final ImageView ivOnline;
		
		

		private ViewHolder(RelativeLayout rootView, RelativeLayout userimageLayout,
				ProgressBar userimageProgressbar, ImageView userImage,
				ImageView userImagetop, TextView txtcmtUserName,
				TextView txtinsertcmt,ImageView imageRemove,ImageView ivOnline) {
			this.rootView = rootView;
			this.userimageLayout = userimageLayout;
			this.userimageProgressbar = userimageProgressbar;
			this.userImage = userImage;
			this.userImagetop = userImagetop;
			this.txtcmtUserName = txtcmtUserName;
			this.txtinsertcmt = txtinsertcmt;
			this.imgRemove = imageRemove;
			this.ivOnline=ivOnline;
			
			
		}

		/**
		 * Each id must exist in opinion_view_comments_listitem; a missing one leaves that holder
		 * field null.
		 */
		public static ViewHolder create(RelativeLayout rootView) {
			RelativeLayout userimageLayout = (RelativeLayout) rootView
					.findViewById(R.id.userimageLayout);
			ProgressBar userimageProgressbar = (ProgressBar) rootView
					.findViewById(R.id.userimageProgressbar);
			ImageView userImage = (ImageView) rootView
					.findViewById(R.id.userImage);
			ImageView userImagetop = (ImageView) rootView
					.findViewById(R.id.userImagetop);
			TextView txtcmtUserName = (TextView) rootView
					.findViewById(R.id.txtcmtUserName);
			TextView txtinsertcmt = (TextView) rootView
					.findViewById(R.id.txtinsertcmt);
			ImageView imageRemove = (ImageView) rootView
					.findViewById(R.id.imgremove);
			
			ImageView ivOnline=(ImageView) rootView
					.findViewById(R.id.ivOnline);
			
			
			
			
			return new ViewHolder(rootView, userimageLayout,
					userimageProgressbar, userImage, userImagetop,
					txtcmtUserName, txtinsertcmt,imageRemove,ivOnline);
		}
	}

	private void setValues(final ViewHolder vh, final CommentParser.Match matches,
			final int position) {

		/******Set User Image*******/
		try {
			// The spinner stays visible until Picasso reports success or error; a null photo URL
			// hides it and shows the default photo. The catch covers a null user or photos chain
			// and shows the default photo.
			vh.userimageProgressbar.setVisibility(View.VISIBLE);
			Picasso.with(context).load(matches.item.user.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(vh.userImage, new Callback() {

						@Override
						public void onSuccess() {
							vh.userimageProgressbar
									.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							vh.userimageProgressbar
									.setVisibility(View.GONE);
						}
					});
			if (matches.item.user.photos.medium == null) {
				vh.userimageProgressbar.setVisibility(View.GONE);
				vh.userImage.setImageResource(R.drawable.default_userphoto);
			}

		} catch (Exception e) {
			vh.userimageProgressbar.setVisibility(View.GONE);
			 vh.userImage.setImageResource(R.drawable.default_userphoto);
		}

		// Opens MeUserActivity when the author's username equals the logged-in user's ignoring
		// case; otherwise opens MeOtherActivity on the answer tab, after a connectivity check that
		// shows a network toast when offline.
		vh.userImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GoogleAnalyticsHelper.startTrackingEvents(
						(Activity) context, "",
						"Feeds-opinion-cmntUserImage clickaction",
						"Feeds-opinion-cmntUserImage");
				// Any exception, such as a null username or missing login info, is swallowed so
				// the tap does nothing.
				try {
					if (matches.item.user.username
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent meintent = new Intent(context,
								MeUserActivity.class);
						meintent.putExtra("where", "main");
						context.startActivity(meintent);

					} else {
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent meintent = new Intent(context,
									MeOtherActivity.class);
							meintent.putExtra("username",
									matches.item.user.username);
							meintent.putExtra("tabselected", "answer");
							context.startActivity(meintent);
						}
					}
				} catch (Exception e) {
					
				}

			}
		});

		// *************************Username*****************

		try {
			// With a vote the line reads, for user amy voting yes, amy voted "yes"; the span code
			// below depends on this exact layout.
			if(matches.item.vote!=null)
			{
				vh.txtcmtUserName.setText(matches.item.user.username+" voted \""+ matches.item.vote+"\"");
			}
			else
			{
				vh.txtcmtUserName.setText(matches.item.user.username);	
			}
		} catch (Exception e) {
			// Fallback when the vote branch throws; if the user is also missing the line is
			// blanked.
			try {
				vh.txtcmtUserName.setText(matches.item.user.username);
			} catch (Exception e1) {
				vh.txtcmtUserName.setText("");

			}
		}

		// TEXT Appending for differnet inner text
		try {

			
			// Spans split the line at userCount: for amy voted "yes" userCount is 3, so 3..9 is "
			// voted" (6 chars with its leading space) and 9..15 is the quoted vote. Without a vote
			// the line is only 3 chars, setSpan past the end throws, and the catch leaves the
			// unstyled username set earlier, without the clickable span.
			int userCount = matches.item.user.username.length();

			SpannableString word = new SpannableString(vh.txtcmtUserName
					.getText().toString());
			word.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.voted_text_color_white)), userCount,
					userCount + 6, 0);

			word.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.vote_comments_text_color_blue)),
					userCount + 6, vh.txtcmtUserName.getText().toString()
							.length(), 0);

			// Only " voted" is shrunk to 95% size; the vote keeps full size in bold Lato.
			word.setSpan(new RelativeSizeSpan(0.95f), userCount, userCount + 6,
					0);

			Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
					"fonts/Lato-Bold.ttf");

			word.setSpan(new CustomTypefaceSpan("", typeFace), userCount + 6,
					vh.txtcmtUserName.getText().toString().length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			// Repeats the avatar's navigation so tapping the name opens the same profile.
			ClickableSpan clickfor = new ClickableSpan() {
				
				@Override
				public void onClick(View arg0) {
					try {
						if (matches.item.user.username
								.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
							Intent meintent = new Intent(context,
									MeUserActivity.class);
							meintent.putExtra("where", "main");
							context.startActivity(meintent);

						}

						else {
							if (!new NetworkUtil().isInternetConnected(context)) {
								new AlertUtils().showNetworkToast(context);
							} else {
								Intent meintent = new Intent(context,
										MeOtherActivity.class);
								meintent.putExtra("username",
										matches.item.user.username);
								meintent.putExtra("tabselected", "answer");
								context.startActivity(meintent);
							}

						}
					} catch (Exception e) {
						
					}

				}

				@Override
				public void updateDrawState(TextPaint textPaint) {
					super.updateDrawState(textPaint);
					// Drops the underline ClickableSpan draws by default.
					textPaint.setUnderlineText(false);
					
				}

			};

			word.setSpan(clickfor, 0, userCount,
					0);

			// LinkMovementMethod is what routes touches on the TextView to the ClickableSpan;
			// without it the name is not tappable.
			vh.txtcmtUserName.setMovementMethod(LinkMovementMethod
					.getInstance());
			vh.txtcmtUserName.setText(word, TextView.BufferType.SPANNABLE);

		} catch (Exception e) {
			
		}

		// Null or empty comments clear the text so a recycled row does not keep the previous
		// comment.
		if (matches.item.comment != null && !matches.item.comment.equalsIgnoreCase("")) {
			vh.txtinsertcmt.setText("" + matches.item.comment);
		}
		else{
			vh.txtinsertcmt.setText("");
           

		}
		// Masking by content group: group green replaces black- and red-rated comments with
		// poll_black_txt, group red replaces only black ones, and other groups show every comment
		// as is.
		if (UserPrefrence.getContentGroup().equalsIgnoreCase(
				"green")) {
			

			if ((matches.item.rating
					.equalsIgnoreCase("black"))
					|| (matches.item.rating
							.equalsIgnoreCase("red"))) {
			

				vh.txtinsertcmt.setText(context
						.getResources().getString(
								R.string.poll_black_txt));

			}

		} else if (UserPrefrence.getContentGroup()
				.equalsIgnoreCase("red")) {
		

			if (matches.item.rating
					.equalsIgnoreCase("black")) {
				

				vh.txtinsertcmt.setText(context
						.getResources().getString(
								R.string.poll_black_txt));
			}
		}

		// Runs after the text is final, so SpannedView works on the possibly masked text.
		SpannedView sp  = new SpannedView((Activity)context, vh.txtinsertcmt);
		sp.setClickableStringPrefix("@",context.getResources().getColor(R.color.blue),SpannedView.MeOtherActivity);

		// canRemove is unboxed, and both branches set visibility so a recycled row does not keep
		// the previous row's state.
		if(matches.item.canRemove)
		{
			vh.imgRemove.setVisibility(View.VISIBLE);
		}
		else
		{
			vh.imgRemove.setVisibility(View.GONE);
		}
		
		vh.imgRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// matches.item.id + "" hands a String to the listener; a null id becomes "null".
				listener.removeComments(matches.item.id+"", position);
			}
		});
		
		
		// Badge colour follows rating: yellow, red and black each have a drawable, while any other
		// value, or a null rating that throws here, shows green.
		try {
			
			PrintLog.debug("rate", "question adapter " + matches.item.rating
					+ " " + position);

			if (matches.item.rating.equals("yellow")) {
				PrintLog.debug("rate", "question adapter yellow");
				vh.ivOnline
						.setBackgroundResource(R.drawable.yellow_content_rate);
			} else if (matches.item.rating.equals("red")) {
				PrintLog.debug("rate", "question adapter  red");
				vh.ivOnline
						.setBackgroundResource(R.drawable.red_content_rate);
			} else if (matches.item.rating.equals("black")) {
				vh.ivOnline
						.setBackgroundResource(R.drawable.black_content_rate);

			} else {
				PrintLog.debug("rate", "question adapter green");
				vh.ivOnline
						.setBackgroundResource(R.drawable.green_content_rate);

			}
		} catch (Exception e) {
			PrintLog.debug("rate", "question adapter green");
			vh.ivOnline
					.setBackgroundResource(R.drawable.green_content_rate);

		}
		
		
		// The intent for OpinionContentActivity is only built here; starting it is left to
		// contentRateListener, and without one the tap just logs the analytics event.
		vh.ivOnline.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Feeds-opinion-cmntRate clickaction", "Feeds-opinion-cmntRate");
			


				Intent intent =new Intent(context,OpinionContentActivity.class);
				// Works because Match is Serializable.
				intent.putExtra("matches", matches);
				
				// Position travels as a String extra, so the reader must parse it back to an int.
				intent.putExtra("position", ""+position);
				
				
				if (contentRateListener != null) {
					contentRateListener.contentListener(matches, position,intent);
				}
				
		
			}
		});
		

	}

}
