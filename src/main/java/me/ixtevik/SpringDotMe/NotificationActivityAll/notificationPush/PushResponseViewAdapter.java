/*
 * Shows each response to a question as a list row: the responder's photo and name, the response
 * text with web links made clickable, smile and comment buttons, an optional attached picture, and
 * a comment list that opens on demand. getView reuses a ViewHolder kept in the row's tag, and
 * setLayoutValues rebinds every part of it, including its click listeners. Opening comments starts
 * getCommentsOfResponseTask, whose result is drawn by CreateLayout only if the row still shows the
 * same response. The comment list and the link index list are adapter fields, so every row and
 * task overwrites them. Smile taps change the item itself and then rebind all rows.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notificationPush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.http.Get_HttpClient;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllQusItemBean;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQuesRespParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActCmntResponseParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotiActAllCommentListener2;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedanswer.IndexBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.helpers.imagequery.SpringmeImageQuery;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.views.SpannedView;

/**
 * Resource id 0 is passed to the superclass because getView inflates its own row layout and never
 * uses the default one.
 */
public class PushResponseViewAdapter extends ArrayAdapter<NotActAllQuesRespParser.Match> {
	private LayoutInflater mInflater;
	private NotiActAllCommentListener2 commentListener2;
	/**
	 * The same list object the adapter was built with, as passed to the constructor.
	 */
	private ArrayList<NotActAllQuesRespParser.Match> responseViewList;
	private NotActCmntResponseParser commentsOfResponseParser;
	/**
	 * Rebuilt from scratch on each finished comment fetch, whichever row started it, so it only
	 * ever holds the most recent result.
	 */
	private ArrayList<NotActCmntResponseParser.Match> commentMatchList;
	private ArrayList<NotActCmntResponseParser.Match> tempCommentMatchList;
	private SmileListener smileListener;
	/**
	 * Overwritten each time a response text or comment text is scanned for links; it is only read
	 * right after being set.
	 */
	private ArrayList<IndexBean> indexes;
	/**
	 * hasSmiled is only a scratch copy read inside the smile click handler; the item's own
	 * hasSmiled field holds the real state.
	 */
	boolean isFirst,hasSmiled;
	private ArrayList<NotActAllQuesRespParser.Match> matchlist;
	private NotActAllQusItemBean questionItemBean;
	/**
	 * Held per instance. Each adapter keeps the context it was created with.
	 */
	public Context context;

	/**
	 * Stores the inflater, listeners and context for getView; the smile listener is told about
	 * every smile toggle.
	 */
	public PushResponseViewAdapter(Context mcontext,ArrayList<NotActAllQuesRespParser.Match> matchesListResponseView, NotiActAllCommentListener2 commentListenerResponseView,
			SmileListener smileListener) {
		super(mcontext, 0, matchesListResponseView);
		context = mcontext;
		responseViewList = matchesListResponseView;
		mInflater = LayoutInflater.from(context);
		commentListener2 = commentListenerResponseView;

		this.smileListener = smileListener;
	}

	/** The layout of the Rows */
	private static class ViewHolder {

		public final LinearLayout rootView;
		public final ImageView respondingUserImage,sideBtn;
		public final ImageView responseImage;
		private final TextView respondingUserName;
		private final Button btnComment;
		private final TextView nofComments,txtRequest;
		private final TextView respondsText;
		private final TextView txtMore;
		private final Button btnSmile;

		/**
		 * Spinner for the responder's photo, filled from R.id.progress1.
		 */
		ProgressBar progressBar;
		private LinearLayout commentingUserListView;
		public RelativeLayout requestLayout;
		/**
		 * Spinner shown while a comment fetch runs, filled from R.id.progressBar. Note that the
		 * names of the two progress bars do not match their ids.
		 */
		ProgressBar itemsOverallProgressBar;
		public WebView wvContent;

		public ViewHolder(LinearLayout rootView,
				ImageView ivUserImage, TextView rspUsername,
				TextView txtRspMessage, Button btnSmily, Button btnComment,
				ProgressBar pBar,
				ImageView respImag, TextView nofComments,
				ProgressBar itemsOverallProgressBarr, LinearLayout linearLayout,
				ImageView sideBtn,TextView txtRequest, RelativeLayout requestLayout, WebView wvContent, TextView txtMore) {

			this.rootView = rootView;
			this.respondingUserImage = ivUserImage;
			this.responseImage = respImag;
			this.progressBar = pBar;
			this.itemsOverallProgressBar = itemsOverallProgressBarr;
			this.respondingUserName = rspUsername;
			this.nofComments = nofComments;
			this.respondsText = txtRspMessage;
			this.btnSmile = btnSmily;
			this.btnComment = btnComment;
			this.commentingUserListView = linearLayout;
			this.requestLayout = requestLayout;
			this.sideBtn = sideBtn;
			this.txtRequest = txtRequest;
			this.wvContent = wvContent;
			this.txtMore = txtMore;
		}

		/**
		 * Looks up every child by id inside the given row root. The layout must contain all of
		 * these ids, or the matching fields stay null.
		 */
		public static ViewHolder create(LinearLayout rootView) {
			ImageView ivUserImage = (ImageView) rootView
					.findViewById(R.id.responding_imgUser);
			TextView rspUsername = (TextView) rootView
					.findViewById(R.id.responding_username);

			TextView txtRspMessage = (TextView) rootView
					.findViewById(R.id.respondsText);
			Button btnSmily = (Button) rootView.findViewById(R.id.btnSmiley);
			Button btnComment = (Button) rootView.findViewById(R.id.btnComment);
			ProgressBar itemsOverallProgressBar = (ProgressBar) rootView
					.findViewById(R.id.progressBar);
			TextView nofComments = (TextView) rootView
					.findViewById(R.id.nofComments);
			ProgressBar pBar = (ProgressBar) rootView.findViewById(R.id.progress1);
			ImageView respImag = (ImageView) rootView.findViewById(R.id.responseImage);
			
			LinearLayout linearLayout = (LinearLayout)rootView.findViewById(R.id.sublistComment);
			TextView txtRequest = (TextView) rootView.findViewById(R.id.txt_request);
			ImageView sideBtn = (ImageView) rootView.findViewById(R.id.sideBtn);
			RelativeLayout requestLayout = (RelativeLayout)rootView.findViewById(R.id.requestLayout);
			WebView wvContent = (WebView)rootView.findViewById(R.id.wvContent);
			TextView txtMore = (TextView)rootView.findViewById(R.id.txtMore);

			return new ViewHolder(rootView, ivUserImage, rspUsername,
					txtRspMessage, btnSmily, btnComment, pBar, respImag,
					nofComments, itemsOverallProgressBar, linearLayout,sideBtn, txtRequest, requestLayout, wvContent, txtMore);
		}
	}

	/**
	 * Called on every getView, including recycled rows. Because of this, each listener is replaced
	 * and each visibility is set in both branches, so nothing from the previous response carries
	 * over.
	 */
	private void setLayoutValues(final ViewHolder vh,
			final NotActAllQuesRespParser.Match matches, int pos) {

		// Reads the first photo's full URL when tapped, not when bound. The tap therefore uses
		// whatever attachment the item holds at that moment.
		vh.responseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d("tag", "image clicked");

				Intent intent = new Intent(context, FullImageActivity.class);
				intent.putExtra("image_path",
						matches.item.response.attachments.photos.get(0).full);
				intent.putExtra("imageType", "image");
				context.startActivity(intent);
			}
		});

		// Responder avatar tap: a name equal to the logged-in user's name (ignoring case) opens
		// the user's own screen with where=main. Any other name needs a connection before the
		// other user's screen opens. A null name does nothing.
		vh.respondingUserImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (matches.item.response.user.username != null) {
					if (matches.item.response.user.username
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context, MeUserActivity.class);
						intent.putExtra("where","main");
						context.startActivity(intent);

					} else {
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username",
									matches.item.response.user.username);
							context.startActivity(intent);
						}
					}
				}
			}
		});

		// Same routing as the avatar tap, for taps on the name.
		vh.respondingUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (matches.item.response.user.username != null) {
					if (matches.item.response.user.username
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context, MeUserActivity.class);
						intent.putExtra("where","main");
						context.startActivity(intent);
					} else {
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else { 
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username",
									matches.item.response.user.username);
							context.startActivity(intent);
						}
					}
				}
			}
		});

		// Concatenating an empty string means a null username shows as the text null instead of
		// throwing.
		vh.respondingUserName.setText(matches.item.response.user.username+"");
		
		// A hidden response hides both buttons and shows the protected message, formatted with the
		// responder's name, in place of the text.
		if (matches.item.response.hidden) {
 			
			 vh.btnComment.setVisibility(View.GONE);
			 vh.btnSmile.setVisibility(View.GONE);
			 
			 vh.respondsText.setText(context.getResources().getString(R.string.protected_responses, matches.item.response.user.username ));
			 vh.requestLayout.setVisibility(View.VISIBLE);
			 			 
		}
		 else {
			 vh.requestLayout.setVisibility(View.GONE);
			vh.respondsText.setText(""+matches.item.response.text);
			vh.btnComment.setVisibility(View.VISIBLE);
			vh.btnSmile.setVisibility(View.VISIBLE);
			
			try {
				// Only non-empty text is scanned for links. Null or empty text leaves the view
				// blank.
				if (matches.item.response.text!=null && !matches.item.response.text.equals("")) {
					vh.respondsText.setText(""+matches.item.response.text);
					try {

						SpannableString text2;

						text2 = new SpannableString(vh.respondsText.getText()
								.toString());

						indexes = new ArrayList<IndexBean>();
						String givenStr = vh.respondsText.getText()
								.toString();
						indexes = findindexes(givenStr,
								getURLFromString(givenStr));
						PrintLog.debug("grace",
								getURLFromString(givenStr) + "");

						for (int i = 0; i < indexes.size(); i++) {
							// Every link range gets blue colour and a MyClickableSpan holding that
							// exact substring. Both spans share the same bounds.
							text2.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.blue)),
									indexes.get(i).getStart(), indexes.get(i)
											.getEnd(), 0);
							text2.setSpan(
									new MyClickableSpan(vh.respondsText
											.getText().toString()
											.substring(
													indexes.get(i).getStart(),
													indexes.get(i).getEnd())),
									indexes.get(i).getStart(), indexes.get(i)
											.getEnd(),
									0);
							// LinkMovementMethod is what makes ClickableSpans react to touch;
							// without it the links would only be coloured.
							vh.respondsText.setMovementMethod(LinkMovementMethod
									.getInstance());
						}

						vh.respondsText.setText(text2,
								TextView.BufferType.SPANNABLE);

					} catch (Exception e) {

					}
					// The cast requires the adapter to be built with an Activity context.
					// Otherwise the cast throws, the outer catch runs and the text is blanked.
					SpannedView spanView = new SpannedView((Activity) context,
							vh.respondsText);
					spanView.setClickableStringPrefix("@",getContext().getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);

				} else{
					vh.respondsText.setText("");
				}
			} catch (Exception e) {
				vh.respondsText.setText("");
			}
		}
		
		// Smile label: 0 gives "Smile", 1 gives "(1) Smile", and 5 gives "(5) Smiles". convertSpan
		// greys the bracketed count.
		if (matches.item.response.smileCount == 0)
			vh.btnSmile.setText("Smile");
		else if (matches.item.response.smileCount == 1) {
			vh.btnSmile.setText(convertSpan("(" + 1 + ") Smile"));
		} else
			vh.btnSmile.setText(convertSpan("(" + matches.item.response.smileCount + ") Smiles"));

		// Comment label follows the same pattern as the smile label. The split at 8 characters
		// further below depends on these exact word forms.
		if (matches.item.response.commentCount == 0)
			vh.btnComment.setText("Comment");
		else if (matches.item.response.commentCount == 1) {
			vh.btnComment.setText(convertSpan("(" + 1 + ") Comment"));
		} else {
			vh.btnComment.setText(convertSpan("("
					+ matches.item.response.commentCount + ") Comments"));
		}

        // Goes on the word part of the comment label. Its tap does nothing; it exists only to draw
        // the word without an underline.
        ClickableSpan clickComment = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
            }
            public void updateDrawState(TextPaint ds)// override updateDrawState
            {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        // Goes on the count part of the comment label. A tap marks the item as open, shows "Less"
        // and fetches that response's comments into this row.
        ClickableSpan clickViewCmnts = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
            	 String responseId = matches.item.response.id;
	             vh.nofComments.setText("Less");
	             matches.item.setCommentClicked(true);
	             vh.nofComments.setVisibility(View.VISIBLE);
	             new getCommentsOfResponseTask(responseId, vh)
	               .execute();
            }
            public void updateDrawState(TextPaint ds)// override updateDrawState
            {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };

		// String.valueOf makes a null tag or id compare as "null". The check is true when a
		// recycled row last showed a different response. For example, a tag of a1 against an id of
		// b2 counts as rebound.
		boolean rebound = !String.valueOf(matches.item.response.id)
				.equals(String.valueOf(vh.commentingUserListView.getTag()));
		// The tag is set before any fetch starts, so a finished task can tell whether the row
		// still belongs to its response.
		vh.commentingUserListView.setTag(matches.item.response.id);
		if (rebound)
			vh.commentingUserListView.removeAllViews();
        // The open or closed state lives on the item, so it survives recycling. An open item
        // refetches only when rebound, so the plain rebind caused by a smile tap does not reload
        // comments.
        if 	(!matches.item.commentClicked) {
			vh.commentingUserListView.setVisibility(View.GONE);
			vh.nofComments.setVisibility(View.GONE);
		} else {
			vh.commentingUserListView.setVisibility(View.VISIBLE);
			vh.nofComments.setVisibility(View.VISIBLE);
			if (rebound)
				new getCommentsOfResponseTask(matches.item.response.id, vh).execute();
		}
		// Only a label with a count, such as "(3) Comments", is split into two tappable parts. The
		// plain "Comment" label is left as it is.
		try {
			if (!vh.btnComment.getText().toString()
					.equalsIgnoreCase("Comment")) {
				Log.d("tag", "Spannable string");

				SpannableString text = new SpannableString(vh.btnComment.getText()
						.toString());

				// the last 8 characters (" Comment"/"Comments") form the label, the rest the count
				int commentLength = vh.btnComment.getText().toString().length();
               Log.d("tag", "link movement1");
                // For "(3) Comments" (length 12), characters 0 to 4, "(3) ", get the fetch span
                // and grey. Characters 4 to 12, "Comments", get the no-op span and dark blue. For
                // "(1) Comment" (length 11), the split falls at 3.
                text.setSpan(clickComment, commentLength-8, commentLength, 0);
                text.setSpan(clickViewCmnts, 0, commentLength-8, 0);

               Log.d("tag", "link movement");
                text.setSpan(
						new ForegroundColorSpan(Color.parseColor("#BDD0DF")), 0,
						commentLength-8, 0);
				text.setSpan(
						new ForegroundColorSpan(Color.parseColor("#2b557f")), commentLength-8,commentLength,
						0);

				vh.btnComment.setMovementMethod(LinkMovementMethod
						.getInstance());
				vh.btnComment.setText(text, TextView.BufferType.SPANNABLE);

			}
		} catch (Exception e) {
			Log.d("tag", "Exception:" +e);
		}

		// The icon shows the item's current smile state: grey when not smiled, coloured when
		// smiled.
		if (!matches.item.response.hasSmiled) {
			vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile_gray, 0);
		} else {
			vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile, 0);

		}
		// Needs a connection. It flips the item's hasSmiled, moves smileCount by one, and tells
		// the listener SMILE_ADD or SMILE_REMOVE with the response id. notifyDataSetChanged then
		// rebinds, which redraws the label from the new count.
		vh.btnSmile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {

					hasSmiled = matches.item.response.hasSmiled;
					if (!hasSmiled) {
						Log.d("cc", "smile add" + matches.item.response.smileCount);
						matches.item.response.hasSmiled = true;
						vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.smile, 0);
						
						// In the add branch the listener is called before the count goes up; in
						// the remove branch it is called after the count goes down.
						smileListener.smileClicked(Constants.SMILE_ADD, matches.item.response.id);

						matches.item.response.smileCount = matches.item.response.smileCount+1;

					} else {
						Log.d("cc", "smile remove" + matches.item.response.smileCount);
						int smileCount = matches.item.response.smileCount;
						vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.smile_gray, 0);

						matches.item.response.hasSmiled = false;
						matches.item.response.smileCount = matches.item.response.smileCount-1;
						smileListener.smileClicked(Constants.SMILE_REMOVE, matches.item.response.id);
					}
					notifyDataSetChanged();
				}
			}
		});

        // Set on every bind. Whether the label is seen depends only on the visibility set above.
        vh.nofComments.setText("Less");
		
		
        // A tap on the button starts no fetch itself. It rebuilds the two label spans, and the
        // count span built here also checks for a connection before fetching.
        vh.btnComment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
		        ClickableSpan clickViewCmnts = new ClickableSpan()
		        {
		            @Override
		            public void onClick(View widget)
		            {
		            	 String responseId = matches.item.response.id;
			             vh.nofComments.setText("Less");
			             matches.item.setCommentClicked(true);
			             vh.nofComments.setVisibility(View.VISIBLE);

						 if (!new NetworkUtil().isInternetConnected(context)) {
							 new AlertUtils().showNetworkToast(context);
						 } else {
			             final String URL =
			            		 Constants.LOGIN_PARSER.capabilities.comments + responseId + "/?type=response" ;
			               
				             new getCommentsOfResponseTask(responseId, vh)
				               .execute();
						 }
		            }
		            public void updateDrawState(TextPaint ds)// override updateDrawState
		            {
		                super.updateDrawState(ds);
		                ds.setUnderlineText(false); // set to false to remove underline
		            }
		        };

		        ClickableSpan clickComment = new ClickableSpan()
		        {
		            @Override
		            public void onClick(View widget)
		            {
		            }
		            public void updateDrawState(TextPaint ds)// override updateDrawState
		            {
		                super.updateDrawState(ds);
		                ds.setUnderlineText(false); // set to false to remove underline
		            }
		        };

				try {
					if (!vh.btnComment.getText().toString()
							.equalsIgnoreCase("Comment")) {
						Log.d("tag", "Spannable string");

		                SpannableString text = new SpannableString(vh.btnComment.getText().toString());

						int commentLength = vh.btnComment.getText().toString().length();
		                Log.d("tag", "link movement1");
		                text.setSpan(clickComment, commentLength-8, commentLength, 0);
		                text.setSpan(clickViewCmnts, 0, commentLength-8, 0);
		              
		                Log.d("tag", "link movement");
		                text.setSpan(
								new ForegroundColorSpan(Color.parseColor("#BDD0DF")), 0,
								commentLength-8, 0);
						text.setSpan(
								new ForegroundColorSpan(Color.parseColor("#2b557f")), commentLength-8,commentLength,
								0);

						vh.btnComment.setMovementMethod(LinkMovementMethod
								.getInstance());
						vh.btnComment.setText(text, TextView.BufferType.SPANNABLE);

					}
				} catch (Exception e) {
					Log.d("tag", "Exception:" +e);
				}
			}
		});
        
        // Both branches run first, but the three lines after them always hide the list, clear
        // commentClicked and hide this label. Every tap therefore leaves the row closed.
        vh.nofComments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String id = matches.item.response.id;
				

					if (vh.commentingUserListView.getVisibility() == View.VISIBLE) {
						vh.commentingUserListView.setVisibility(View.GONE);
						matches.item.setCommentClicked(false);
						if (matches.item.response.commentCount != 0) {
							vh.nofComments.setVisibility(View.VISIBLE);
							vh.nofComments.setText(matches.item.response.commentCount == 1 ? "1 Comment" : matches.item.response.commentCount + " Comments");
						}
						vh.nofComments.setText("");
					} else {
						vh.nofComments.setText("Less");
						matches.item.setCommentClicked(true);
					}
				vh.commentingUserListView.setVisibility(View.GONE);
				matches.item.setCommentClicked(false);
				vh.nofComments.setVisibility(View.GONE);
			 
			}
		});

		// The photo spinner is hidden before the responder's medium photo is requested through
		// SpringmeImageQuery.
		vh.progressBar.setVisibility(View.GONE);
		SpringmeImageQuery.loadImage(vh.rootView, vh.respondingUserImage, vh.progressBar,
				matches.item.response.user.photos.medium, 1.0f);

		// The full URL's ending picks the viewer. A name ending in .gif is shown as an img tag
		// inside the WebView, while the medium URL is the one actually displayed in either case.
		if (matches.item.response.attachments != null) {
			try {
				if (matches.item.response.attachments.photos.get(0).full
						.endsWith(".gif")) {
					Log.d("ven", "gif image in pos");
					vh.wvContent.setVisibility(View.VISIBLE);
					vh.responseImage.setVisibility(View.GONE);

					StringBuilder strBuilder = new StringBuilder();
					strBuilder.append("<html><body bgcolor=\"#ffffff\">");
					strBuilder
							.append("<div> <table width=\"25%\" height=\"25%\"><tr>\t<td align=\"center\" valign=\"middle\" bgcolor=\"#ffffff\">");

					strBuilder
							.append("<img src=\""
									+ matches.item.response.attachments.photos
											.get(0).medium
									+ "\"/> </td></tr></table></div></body></html>");

					String html = strBuilder.toString();

					// Loads the built HTML straight from a string with an empty base URL. The page
					// is only the centred medium image on white.
					vh.wvContent.loadDataWithBaseURL("", html, "text/html",
							"UTF-8", "");

				} else {

					vh.wvContent.setVisibility(View.GONE);
					vh.responseImage.setVisibility(View.VISIBLE);
					SpringmeImageQuery.loadImage(vh.rootView, vh.responseImage,
							matches.item.response.attachments.photos.get(0).medium, 1.0f);
				}} catch(Exception e) {
					vh.wvContent.setVisibility(View.GONE);
				}
			} else {
				// With no attachments, both media views and the photo spinner are hidden.
				vh.progressBar.setVisibility(View.GONE);
				vh.wvContent.setVisibility(View.GONE);
				vh.responseImage.setVisibility(View.GONE);
			}
	}

	/**
	 * Inflates a row only when there is no view to recycle. The root must be a LinearLayout for
	 * the cast and ViewHolder.create to work.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.question_response_item,
					parent, false);
			vh = ViewHolder.create((LinearLayout) view);

			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		NotActAllQuesRespParser.Match matches = getItem(position);
		setLayoutValues(vh, matches, position);
		return vh.rootView;
	}

	/**
	 * Fetches the comments of one response for one row holder. The result is drawn only if that
	 * holder still shows the same response.
	 */
	private class getCommentsOfResponseTask extends
	AsyncTask<String, Void, ArrayList<NotActCmntResponseParser.Match>> {

		String responseId;
		ArrayList<NotActCmntResponseParser.Match> tempArrayList;
		ViewHolder vh;
		NotActCmntResponseParser parser;

		public getCommentsOfResponseTask(String responseId, ViewHolder vh) {
			this.responseId = responseId;
			this.vh = vh;
			tempArrayList = new ArrayList<NotActCmntResponseParser.Match>();
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 // Runs on the UI thread before the request, so the spinner is visible for the whole
			 // fetch.
			 vh.itemsOverallProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<NotActCmntResponseParser.Match> doInBackground(
				String... params) {

			// The URL is the comments capability plus the response id plus "/?type=response". For
			// id 42, that gives the capability followed by 42/?type=response.
			String response = Get_HttpClient.getRequest(Constants.LOGIN_PARSER.capabilities.comments + responseId + "/?type=response");

			// A null HTTP response yields a null result, which onPostExecute treats as nothing to
			// show.
			if (response == null)
				return null;

			try {

				Gson gson = new Gson();
				// This is a task field, so onPostExecute reads hasMore from this fetch's own
				// result.
				parser = gson.fromJson(response,
						NotActCmntResponseParser.class);
	        	// A parse failure is swallowed and the empty list is returned. The row then shows
	        	// an open but empty comment list.
	        	if(parser != null){
					tempArrayList.addAll(parser.matches);
	        	}
			} catch (Exception e) {
			}

			return tempArrayList;
	

		}

		@Override
		protected void onPostExecute(
				ArrayList<NotActCmntResponseParser.Match> result) {
			super.onPostExecute(result);
			vh.itemsOverallProgressBar.setVisibility(View.GONE);
			// The spinner is always hidden first. A null result, or a holder whose tag now names
			// another response, ends the method so late results cannot fill the wrong row.
			if (result == null || !String.valueOf(responseId).equals(
					String.valueOf(vh.commentingUserListView.getTag())))
				return;
			commentMatchList = new ArrayList<NotActCmntResponseParser.Match>();
			tempCommentMatchList = new ArrayList<NotActCmntResponseParser.Match>();
			commentMatchList.clear();
			commentMatchList.addAll(result);
			// Reverses the server order, so [c1, c2, c3] is drawn as c3, c2, c1.
			Collections.reverse(commentMatchList);
			try {

				// The try covers a null parser left by a failed parse. In that case txtMore keeps
				// its earlier visibility.
				if (parser.hasMore) vh.txtMore.setVisibility(View.VISIBLE);
				else vh.txtMore.setVisibility(View.GONE);

			} catch (Exception e) {

			}
				vh.commentingUserListView.setVisibility(View.VISIBLE);
				// Clearing before adding means two fetches for the same response, for example from
				// two taps, do not stack duplicate rows.
				vh.commentingUserListView.removeAllViews();

				for (int i = 0; i < commentMatchList.size(); i++) {
					CreateLayout(commentMatchList, i, vh);
				}
		}

	}

	/**
	 * Builds one comment row in code and appends it to the holder's comment container. Child ids
	 * are offsets from i (avatar i+1, name i+2, smile icon i+3, text i+4, online dot i+5, count
	 * i+6), and they only need to be unique among siblings within the row. Sizes and margins are
	 * raw pixels.
	 */
	public void CreateLayout(ArrayList<NotActCmntResponseParser.Match> commentMatchList,
			final int i, ViewHolder vh) {
		RelativeLayout relativeLayout = new RelativeLayout(context);
		PrintLog.debug("jack", "1");

		relativeLayout.setId(i);
		RelativeLayout.LayoutParams lprela = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(lprela);

		final ImageView image = new ImageView(context);
		image.setId(i + 1);
		RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(
				70, 70);
		lpImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		try {
			// Loads the commenter's medium photo, with a default photo on load error. Any
			// exception while starting the load, such as from a null user or photo field, sets
			// that same default.
			Picasso.with(context).load(commentMatchList.get(i).item.user.photos.medium)
					.error(R.drawable.default_userphoto).into(image, new Callback() {
					@Override
					public void onSuccess() {}
					@Override
					public void onError() {}
					}
			);
		} catch (Exception e) {
			image.setImageResource(R.drawable.default_userphoto);
		}
		final String userName = commentMatchList.get(i).item.user.username;
		final String medium = commentMatchList.get(i).item.user.photos.medium;
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Names equal to the literal "Anonymouos" (ignoring case) are not tappable.
				// Tapping the current user opens their own screen without the where extra that
				// response avatars pass.
				if (!userName.equalsIgnoreCase("Anonymouos")) {
					if (userName
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context,
								MeUserActivity.class);
						context.startActivity(intent);

					} else {
						if (!new NetworkUtil()
								.isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username", userName);
							context.startActivity(intent);
						}
					}
				}
			}
		});

		lpImage.setMargins(10, 10, 0, 10);
		image.setLayoutParams(lpImage);
		relativeLayout.addView(image);

		 // Always added and pinned to the right edge. The smile icon is laid out to its left.
		 ImageView ivOnline = new ImageView(context);
				ivOnline.setId(i+5);
				RelativeLayout.LayoutParams lpivOnline = new RelativeLayout.LayoutParams(25, 25);
				lpivOnline.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				ivOnline.setImageResource(R.drawable.green_content_rate);
				lpivOnline.setMargins(0, 10, 10, 0);
				ivOnline.setLayoutParams(lpivOnline);
				relativeLayout.addView(ivOnline);

		// The user's own comments get a cross icon and other users' comments get a grey smile.
		// Neither icon is given a click listener here.
		String smiletype;
		if (commentMatchList.get(i).item.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
			smiletype = "delete";
		} else {
			smiletype = "smile";
		}

		ImageView smileImage;
		if (smiletype.equals("smile")) {
			smileImage = new ImageView(context);
			smileImage.setId(i + 3);
			RelativeLayout.LayoutParams lpSmileImage = new RelativeLayout.LayoutParams(
					30, 30);
			lpSmileImage.addRule(RelativeLayout.LEFT_OF,ivOnline.getId());
			smileImage.setImageResource(R.drawable.smile_gray);
			lpSmileImage.setMargins(0, 10, 10, 0);
			smileImage.setLayoutParams(lpSmileImage);
			relativeLayout.addView(smileImage);

		} else {
			smileImage = new ImageView(context);
			smileImage.setId(i + 3);
			RelativeLayout.LayoutParams lpSmileImage = new RelativeLayout.LayoutParams(
					30, 30);
			lpSmileImage.addRule(RelativeLayout.LEFT_OF,ivOnline.getId());
			smileImage.setImageResource(R.drawable.cross);
			lpSmileImage.setMargins(0, 10, 10, 0);
			smileImage.setLayoutParams(lpSmileImage);
			relativeLayout.addView(smileImage);
		}

		TextView smilecount = new TextView(context);
		RelativeLayout.LayoutParams lpsmileCount = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpsmileCount.setMargins(10, 10, 10, 10);
		lpsmileCount.addRule(RelativeLayout.LEFT_OF, smileImage.getId());
		smilecount.setId(i + 6);
		smilecount.setTextSize(12);
		// The count shows as "(n)" only when it is non-zero. For zero the view stays in place with
		// no text.
		if(commentMatchList.get(i).item.smileCount!=0) {
			smilecount.setText("("+commentMatchList.get(i).item.smileCount+")");
		}
		smilecount.setTextColor(Color.parseColor("#ABBCCF"));
		smilecount.setLayoutParams(lpsmileCount);
		relativeLayout.addView(smilecount);		
		smilecount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		TextView textview = new TextView(context);
		RelativeLayout.LayoutParams lpTextView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpTextView.setMargins(10, 10, 10, 10);
		lpTextView.addRule(RelativeLayout.RIGHT_OF, image.getId());
		// Placed between the avatar and the smile icon so a long name cannot overlap either.
		lpTextView.addRule(RelativeLayout.LEFT_OF,smileImage.getId());
		textview.setId(i + 2);
		textview.setTextSize(14);
		textview.setText(commentMatchList.get(i).item.user.username);
		textview.setTextColor(Color.parseColor("#35AADC"));
		textview.setLayoutParams(lpTextView);
		relativeLayout.addView(textview);
		textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!userName.equalsIgnoreCase("Anonymouos")) {
					if (userName
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context,
								MeUserActivity.class);
						context.startActivity(intent);

					} else {
						if (!new NetworkUtil()
								.isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username", userName);
							context.startActivity(intent);
						}

					}
				}
			}
		});

		TextView txtCmnt = new TextView(context);
		RelativeLayout.LayoutParams lptxtCmnt = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtCmnt.setId(i + 4);
		txtCmnt.setPadding(10, 0, 10, 20);
		lptxtCmnt.addRule(RelativeLayout.RIGHT_OF, image.getId());
		// Sits under the username, in the same column between the avatar and the smile icon.
		lptxtCmnt.addRule(RelativeLayout.BELOW, textview.getId());
		lptxtCmnt.addRule(RelativeLayout.LEFT_OF,smileImage.getId());
		txtCmnt.setTextSize(11);
		txtCmnt.setText(commentMatchList.get(i).item.comment);

		txtCmnt.setTextColor(Color.BLACK);

		txtCmnt.setLayoutParams(lptxtCmnt);
		relativeLayout.addView(txtCmnt);
		SpannedView spanView = new SpannedView((Activity) context,
				txtCmnt);
		spanView.setClickableStringPrefix("@",getContext().getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);

		try {
			// Same link pass as for response text. The comment text is reset with URL spans, after
			// which the @ prefix handling from SpannedView is applied again.
			if (commentMatchList.get(i).item.comment!=null && !commentMatchList.get(i).item.comment.equals("")) {
				txtCmnt.setText(commentMatchList.get(i).item.comment + "");
				try {

					SpannableString text2;

					text2 = new SpannableString(txtCmnt.getText()
							.toString());

					indexes = new ArrayList<IndexBean>();
					String givenStr = txtCmnt.getText()
							.toString();
					indexes = findindexes(givenStr,
							getURLFromString(givenStr));
					PrintLog.debug("grace",
							getURLFromString(givenStr) + "");

					// Each URL range gets blue colour plus a MyClickableSpan for its substring.
					// The print only traces the range bounds.
					for (int j = 0; j < indexes.size(); j++) {
						System.out.print("\nindexes are"
								+ indexes.get(j).getStart() + " "
								+ indexes.get(j).getEnd());
						text2.setSpan(
								new ForegroundColorSpan(context
										.getResources().getColor(
												R.color.blue)),
								indexes.get(j).getStart(), indexes.get(j)
										.getEnd(), 0);
						text2.setSpan(
								new MyClickableSpan(txtCmnt
										.getText().toString()
										.substring(
												indexes.get(j).getStart(),
												indexes.get(j).getEnd())),
								indexes.get(j).getStart(), indexes.get(j)
										.getEnd(),
								0);
						txtCmnt.setMovementMethod(LinkMovementMethod
								.getInstance());
					}

					txtCmnt.setText(text2,
							TextView.BufferType.SPANNABLE);

				} catch (Exception e) {

				}
				SpannedView spanView1 = new SpannedView((Activity) context,
						txtCmnt);
				spanView1.setClickableStringPrefix("@",getContext().getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);

			} else{
				txtCmnt.setText("");
			}
		} catch (Exception e) {
			txtCmnt.setText("");
		}

		ImageView divider = new ImageView(context);
		RelativeLayout.LayoutParams lpdividerImage = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 3);
		lpdividerImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpdividerImage.setMargins(0, 10, 0, 0);
		divider.setBackgroundColor(Color.parseColor("#C3D6EA"));
		divider.setLayoutParams(lpdividerImage);
		relativeLayout.addView(divider);
		// Rows are appended in list order, so the reversed list puts the last server comment at
		// the top.
		vh.commentingUserListView.addView(relativeLayout);
	}

	/**
	 * Greys the text from '(' through ')'. For "(3) Smiles", start is 0 and end is 2, so
	 * characters 0 to 3, "(3)", turn grey. The string must contain both brackets, or indexOf
	 * returns -1 and setSpan throws.
	 */
	private CharSequence convertSpan(String spanString) {
		Spannable wordtoSpan = new SpannableString(spanString);

		int start = spanString.indexOf("("); // Find position of '('
		int end = spanString.indexOf(")"); // Find position of ')'

		wordtoSpan.setSpan(
				new ForegroundColorSpan(Color.parseColor("#BDD0DF")), start,
				(end + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Set Color in
																// range
		return wordtoSpan;
	}

	public static ArrayList<String> getURLFromString(String text) {
		ArrayList<String> links = new ArrayList<String>();

		String regex = "\\(?\\b(http://|https://|www[.])[-A-Za-z0-9+&amp;@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&amp;@#/%=~_()|]";
		Pattern p = Pattern.compile(regex, Pattern.DOTALL);
		Matcher m = p.matcher(text);
		while (m.find()) {
			String urlStr = m.group();
			if ((urlStr.startsWith("http:") || urlStr.startsWith("https:") || urlStr
					.startsWith("www")) && urlStr.endsWith(" ")) {
				urlStr = urlStr.substring(1, urlStr.length() - 1);

			}
			// Every match is kept, including repeats of the same URL.
			links.add(urlStr);
		}
		return links;
	}

	/**
	 * Opens the tapped link text in a viewer app.
	 */
	class MyClickableSpan extends ClickableSpan {

		String clicked;

		public MyClickableSpan(String string) {
			clicked = string;
		}

		@Override
		public void onClick(View tv) {
			if(!(clicked.startsWith("http") || clicked.startsWith("https"))){
				clicked ="https://"+clicked;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(clicked));
			getContext().startActivity(intent);

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Super is not called, so this span only adds the underline. The blue comes from the
			// ForegroundColorSpan laid over the same range.
			ds.setUnderlineText(true);
		}
	}

	/**
	 * Turns each URL into a start and end range inside the string. Both bounds come from the first
	 * occurrence, so a URL that appears twice gets two equal ranges and its later copy is not
	 * linked.
	 */
	public static ArrayList<IndexBean> findindexes(String givenstring,
			ArrayList<String> mylist) {

		ArrayList<IndexBean> positions = new ArrayList<IndexBean>();
		int startindex, endindex;

		for (int i = 0; i < mylist.size(); i++) {
			startindex = givenstring.indexOf(mylist.get(i).toString());
			endindex = findlastIndexof(givenstring, mylist.get(i).toString());
			positions.add(new IndexBean(startindex, endindex));
		}

		return positions;
	}

	public static int findlastIndexof(String givenstr, String tofind) {
		String s = givenstr.toLowerCase();
		System.out.println("\ngiven" + s + "\n tofind " + tofind + "\n");
		int lastindex = 0;
		if (s.contains(tofind.toLowerCase())) {
			lastindex = s.indexOf(tofind.toLowerCase())
					+ tofind.toLowerCase().length();
			System.out.println("Found space @ " + lastindex);
			System.out.println(s.substring(lastindex));
		} else
			System.out.println(s + " does not contain  tofind");
		return lastindex;
	}
}
