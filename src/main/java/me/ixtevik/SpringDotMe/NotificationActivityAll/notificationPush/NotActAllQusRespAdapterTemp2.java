/*
 * Binds each response to a question into a list row showing the author's avatar and name, the
 * response text with tappable web links and @ mentions, an optional photo or GIF attachment, smile
 * and comment buttons, and a follow-request control for hidden responses. getView recycles rows
 * through ViewHolder and hands each item to setLayoutValues, which fills in the text and counts
 * and wires the click listeners. Smiles are toggled locally and reported to a SmileListener.
 * Comments are fetched by getCommentsOfResponseTask, kept per response id together with their
 * next-page URL, and drawn as rows that CreateLayout builds in code. Follow requests go through
 * callTask and RequestTask as HTTP posts to URLs held by Constants.LOGIN_PARSER.
 */
package me.ixtevik.SpringDotMe.NotificationActivityAll.notificationPush;

import android.annotation.SuppressLint;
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
import com.common.http.HttpPostConnection;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllQusItemBean;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQuesRespParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusResEmptyParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActCmntResponseParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActPostCmntRespActivity;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotiActAllCommentListener2;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotiActCmntItemBean;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedanswer.IndexBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.helpers.imagequery.SpringmeImageQuery;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.views.SpannedView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Items come from the list given to super, so with the first constructor getItem(position) in
 * getView and matchlist.get(pos) in setLayoutValues read the same element. Per-item state such as
 * hasSmiled, smileCount, hasRequested and commentClicked lives on the Match objects, so it
 * survives row recycling and notifyDataSetChanged.
 */
public class NotActAllQusRespAdapterTemp2 extends
		ArrayAdapter<NotActAllQuesRespParser.Match> {
	private LayoutInflater mInflater;
	/**
	 * The same list that the first constructor hands to super; the second constructor leaves it
	 * null.
	 */
	private ArrayList<NotActAllQuesRespParser.Match> matchlist;
	/**
	 * Points at the comment list of whichever response was fetched most recently; commentLists
	 * owns the lists themselves.
	 */
	private ArrayList<NotActCmntResponseParser.Match> commentMatchList;
	private ArrayList<NotActCmntResponseParser.Match> tempCommentMatchList;
	private ArrayList<NotActAllQusResEmptyParser.Match> matchlistEmpty;
	/**
	 * Sent as question_bean only when the composer opens for a response that has no comments yet.
	 */
	private NotActAllQusItemBean questionItemBean;
	/**
	 * Held per instance. Each adapter keeps the context it was created with.
	 */
	public Context context;
	/**
	 * Written by getCommentsOfResponseTask on its background thread and copied into that task's
	 * nextUrl; the More link reads loadMoreUrls instead.
	 */
	private String loadMoreUrl;
	/**
	 * Next-page comment URL for each response id, stored after every fetch; a null, empty or
	 * "null" entry makes the More link do nothing for that response.
	 */
	private HashMap<String, String> loadMoreUrls = new HashMap<String, String>();
	/**
	 * Comments shown for each response id; entries are kept for the adapter's lifetime so that a
	 * load-more page can be put in front of them.
	 */
	private HashMap<String, ArrayList<NotActCmntResponseParser.Match>> commentLists = new HashMap<String, ArrayList<NotActCmntResponseParser.Match>>();
	/**
	 * Scratch list of link ranges, overwritten each time a response or comment text is scanned for
	 * URLs.
	 */
	private ArrayList<IndexBean> indexes;
	private NotiActAllCommentListener2 commentListener2;
    private SmileListener smileListener;
	/**
	 * Copy of a response's hasSmiled taken at click time; it only decides between adding and
	 * removing the smile.
	 */
	boolean hasSmiled;
	boolean isFirst;
	/**
	 * Used for real responses; commentListener2 receives the composer intent and smileListener the
	 * smile add and remove calls, so neither may be null once those buttons are tapped.
	 */
	public NotActAllQusRespAdapterTemp2(Context context,
										 ArrayList<NotActAllQuesRespParser.Match> mlistNew, NotActAllQusItemBean questionItemBean,NotiActAllCommentListener2 commentListener2,SmileListener smileListener,boolean isFirst) {
		super(context, 0, mlistNew);
		this.context = context;
		this.questionItemBean = questionItemBean;
		this.matchlist = mlistNew;
		this.mInflater = LayoutInflater.from(context);
		this.commentListener2 = commentListener2;
        this.smileListener = smileListener;
		this.isFirst = isFirst;
	}

	/**
	 * Gives super no items and keeps only the empty-result list, so an adapter built this way
	 * starts with a count of zero.
	 */
	public NotActAllQusRespAdapterTemp2(Context context,
										 ArrayList<NotActAllQusResEmptyParser.Match> mlistnewEmpty) {
		super(context, 0);
		this.context = context;
		this.matchlistEmpty = mlistnewEmpty;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Caches the child views of one question_response_item row so a recycled row needs no fresh
	 * findViewById lookups.
	 */
	private static class ViewHolder {
		public final LinearLayout rootView;
		public final ImageView respondingUserImage;
		public final ImageView responseImage;
		ProgressBar progressBar,itemsOverallProgressBar;
		public final TextView respondingUserName;
		public final TextView nofComments;
		public final TextView respondsText;
		public final Button btnComment;
		public final LinearLayout commentingUserListView;
		public final Button btnSmile;
		public RelativeLayout requestLayout;
		public final ImageView sideBtn;
		public final TextView txtRequest;
		public final TextView txtMore;

		public WebView wvContent;

		public ViewHolder(LinearLayout rootView, ImageView ivUserImage,
						  TextView respondingUsername, TextView respondsText,
						  Button btnSmily, Button btnComment, ProgressBar progressBar,
						  ImageView responseImage, TextView nofComments,ProgressBar itemsOverallProgressBarr, LinearLayout commentingUserListView,
						  ImageView sideBtn, TextView txtRequest,RelativeLayout layout,WebView wvContent,TextView txtMore) {

			this.rootView = rootView;
			this.respondingUserImage = ivUserImage;
			this.responseImage = responseImage;

			this.progressBar = progressBar;
			this.itemsOverallProgressBar = itemsOverallProgressBarr;
			this.respondingUserName = respondingUsername;
			this.nofComments = nofComments;

			this.respondsText = respondsText;
			this.btnSmile = btnSmily;
			this.btnComment = btnComment;
			this.commentingUserListView = commentingUserListView;
			this.requestLayout = layout;
			this.sideBtn = sideBtn;
			this.txtRequest = txtRequest;
			this.wvContent = wvContent;
			this.txtMore = txtMore;

		}

		/**
		 * Looks up each child by id in the inflated row; progress1 is the avatar spinner, while
		 * progressBar becomes the row-wide spinner that the network tasks show and hide.
		 */
		public static ViewHolder create(LinearLayout rootView) {
			ImageView ivUserImage = (ImageView) rootView
					.findViewById(R.id.responding_imgUser);
			TextView respondingUsername = (TextView) rootView
					.findViewById(R.id.responding_username);

			TextView respondsText = (TextView) rootView
					.findViewById(R.id.respondsText);
			Button btnSmily = (Button) rootView.findViewById(R.id.btnSmiley);

			Button btnComment = (Button) rootView.findViewById(R.id.btnComment);
			ProgressBar itemsOverallProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
			TextView nofComments = (TextView) rootView
					.findViewById(R.id.nofComments);
			ProgressBar progressBar = (ProgressBar) rootView
					.findViewById(R.id.progress1);

			ImageView responseImage = (ImageView) rootView
					.findViewById(R.id.responseImage);
			LinearLayout commentingUserListView = (LinearLayout) rootView
					.findViewById(R.id.sublistComment);
			TextView txtRequest = (TextView) rootView
					.findViewById(R.id.txt_request);
			ImageView sideBtn = (ImageView) rootView.findViewById(R.id.sideBtn);
			RelativeLayout layout = (RelativeLayout) rootView
					.findViewById(R.id.requestLayout);

			WebView wvContent = (WebView)rootView.findViewById(R.id.wvContent);
			TextView txtMore = (TextView)rootView.findViewById(R.id.txtMore);

			return new ViewHolder(rootView, ivUserImage, respondingUsername,
					respondsText, btnSmily, btnComment, progressBar,
					responseImage, nofComments, itemsOverallProgressBar, commentingUserListView,
					sideBtn, txtRequest,layout,wvContent,txtMore);
		}

	}

	/**
	 * Rebinds every part of the row on each call, because a recycled view still carries the
	 * previous item's text, visibility and listeners. The listeners capture vh, matches and pos,
	 * so a tap acts on the item that was bound when the listener was last set.
	 */
	private void setLayoutValues(final ViewHolder vh,
								 final NotActAllQuesRespParser.Match matches, final int pos) {

		// Opens the first attached photo at full size; the image view is only visible when
		// attachments is non-null.
		vh.responseImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("tag", "image clicked");
				Intent imageIntent = new Intent(context,
						FullImageActivity.class);
				imageIntent
						.putExtra(
								"image_path",
								matches.item.response.attachments.photos
												.get(0).full);
				imageIntent.putExtra("imageType", "image");

				context.startActivity(imageIntent);
			}
		});

		// Opens the current user's own page when the names match ignoring case, and otherwise the
		// other user's page, which needs a connection. Constants.LOGIN_PARSER must be set, because
		// its user_info is read without a check.
		vh.respondingUserImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (matchlist.get(pos).item.response.user.username != null) {

					if (matchlist.get(pos).item.response.user.username
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context,
								MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);

					} else {
						if (!new NetworkUtil()
								.isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);

							intent.putExtra("username",
									matchlist
											.get(pos).item.response.user.username);
							context.startActivity(intent);
						}
					}
				}
			}
		});

		// Same navigation as a tap on the avatar.
		vh.respondingUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (matchlist.get(pos).item.response.user.username != null) {
					if (matchlist.get(pos).item.response.user.username
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context,
								MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);

					} else {
						if (!new NetworkUtil()
								.isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);

							intent.putExtra("username",
									matchlist
											.get(pos).item.response.user.username);
							context.startActivity(intent);
						}
					}
				}
				
			}
		});

		// String concatenation shows a null username as the text null instead of failing.
		vh.respondingUserName.setText(""
				+ matchlist.get(pos).item.response.user.username);
		// A hidden response hides the comment and smile buttons, replaces the text with the
		// protected_responses message naming the author, and shows the request control.
		if (matchlist.get(pos).item.response.hidden) {
			vh.btnComment.setVisibility(View.GONE);
			vh.btnSmile.setVisibility(View.GONE);

			vh.respondsText.setText(context.getResources().getString(
					R.string.protected_responses,
					matchlist.get(pos).item.response.user.username));
			vh.requestLayout.setVisibility(View.VISIBLE);
		} else {
			vh.requestLayout.setVisibility(View.GONE);
			vh.respondsText.setText("" + matchlist.get(pos).item.response.text);

			vh.btnComment.setVisibility(View.VISIBLE);
			vh.btnSmile.setVisibility(View.VISIBLE);
			// Any failure while styling the text leaves it empty.
			try {
				if (matchlist.get(pos).item.response.text != null
						&& !(matchlist.get(pos).item.response.text.equals(""))) {
					vh.respondsText.setText(""
							+ matchlist.get(pos).item.response.text);
					
					 // URL ranges become blue clickable spans; if this inner step fails, the plain
					 // text set just above stays.
					 try {
			       		 
		                  final SpannableString text2 = new SpannableString(vh.respondsText.getText().toString());
		                 
		                  indexes = new ArrayList<IndexBean>();
		                  String givenStr = vh.respondsText.getText().toString();
		                  indexes =  findindexes(givenStr,getURLFromString(givenStr));
		                  PrintLog.debug("grace",""+getURLFromString(givenStr));
		                  for(int i = 0;i<indexes.size();i++){
		                   
		                   text2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), indexes.get(i).getStart(), indexes.get(i).getEnd(), 0);
		                   text2.setSpan(new MyClickableSpan(vh.respondsText.getText().toString().substring(indexes.get(i).getStart(),indexes.get(i).getEnd())), indexes.get(i).getStart(), indexes.get(i).getEnd(), 0);
		                   // LinkMovementMethod routes taps to the spans; without it
		                   // ClickableSpan.onClick would never fire.
		                   vh.respondsText.setMovementMethod(LinkMovementMethod.getInstance());
		                  }
		                  vh.respondsText.setText(text2, TextView.BufferType.SPANNABLE);
		         } catch (Exception e) {
		         }

					// Runs after the URL spans are in place and turns words starting with @ into
					// links to MeOtherActivity; the context must be an Activity for the cast to
					// succeed.
					SpannedView sp = new SpannedView(
							(Activity) context, vh.respondsText);
					sp.setClickableStringPrefix("@",
							getContext()
									.getResources()
									.getInteger(R.color.blue),
							SpannedView.MeOtherActivity);

				} else
					vh.respondsText.setText("");

			} catch (Exception e) {
				vh.respondsText.setText("");
			}
		}
		// The sideBtn tag records the request state as 0 or 1, but callTask picks follow or
		// unfollow from the txtRequest label.
		if (matches.item.response.hidden) {
			if (!matches.item.response.user.hasRequested) {
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				vh.txtRequest.setText("Request");
				vh.sideBtn.setTag(0);
			} else {
				vh.sideBtn.setImageResource(R.drawable.private_arrow);
				vh.txtRequest.setText("Requested");
				vh.sideBtn.setTag(1);
			}
		}

		// Zero smiles show the bare label. One smile uses the singular string and more use the
		// plural, with the count in parentheses tinted by convertSpan, as in (3) followed by the
		// smiles string.
		if (matches.item.response.smileCount == 0) {
			vh.btnSmile.setText(getContext().getResources().getString(
					R.string.smile));
		} else if (matches.item.response.smileCount == 1) {

			vh.btnSmile.setText(convertSpan("(1) "
					+ getContext().getResources().getString(R.string.smile)));
		} else {
			vh.btnSmile.setText(convertSpan("("
					+ matches.item.response.smileCount + ") "
					+ getContext().getResources().getString(R.string.smiles)));

		}

		// The btnComment listener compares the label with the literal Comment to decide whether to
		// open the composer directly, so the two must stay the same.
		if (matches.item.response.commentCount == 0) {
				vh.btnComment.setText("Comment");
		} else if (matches.item.response.commentCount == 1) {

			vh.btnComment.setText(convertSpan("(1) "
					+ getContext().getResources().getString(R.string.comment)));
		} else {
			vh.btnComment.setText(convertSpan("("
					+ matches.item.response.commentCount + ") "
					+ getContext().getResources().getString(R.string.comments)));
		}

		// The right-hand drawable shows whether the current user has smiled on this response.
		if (!matches.item.response.hasSmiled) {
			vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile_gray, 0);
		} else {
			vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile, 0);
		}

		// Toggles optimistically: the flag, icon and count change on the item at once, and the
		// listener is told to add or remove by response id. For a count of 4 with hasSmiled true,
		// a tap sets hasSmiled to false and the count to 3. notifyDataSetChanged then rebinds the
		// row, so the label is recomputed from the new count.
		vh.btnSmile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!new NetworkUtil().isInternetConnected(
						context)) {
					new AlertUtils().showNetworkToast(context);
				} else {

					hasSmiled = matches.item.response.hasSmiled;

					// for QuestionResponse
					if (!hasSmiled) {
						Log.d("cc", "smile add"
								+ matches.item.response.smileCount);
						matches.item.response.hasSmiled = true;
                        vh.btnSmile
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        R.drawable.smile, 0);
						smileListener.smileClicked(
								Constants.SMILE_ADD,
								matches.item.response.id);
						matches.item.response.smileCount = matches.item.response.smileCount + 1;
					} else {
						
						Log.d("cc", "smile remove"
								+ matches.item.response.smileCount);
						int tempCount = matches.item.response.smileCount;
						vh.btnSmile
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
										R.drawable.smile_gray, 0);
						matches.item.response.hasSmiled = false;
						matches.item.response.smileCount = matches.item.response.smileCount - 1;
						smileListener.smileClicked(
								Constants.SMILE_REMOVE,
								matches.item.response.id);
					}

					notifyDataSetChanged();
				}
			}
		});

		// The arrow and its label both run the same request toggle.
		vh.sideBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callTask(matchlist.get(pos).item.response, vh, pos);

			}
		});
		vh.txtRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callTask(matchlist.get(pos).item.response, vh, pos);
			}
		});

		// nofComments serves as the Less control that collapses the comment list.
		vh.nofComments.setText("Less");
		// Loads the next page of comments for this response from the URL stored by the last fetch;
		// nothing is requested when no URL is stored.
		vh.txtMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String responseId = matchlist.get(pos).item.response.id;
                vh.nofComments.setText("Less");
				matches.item.setCommentClicked(true);
                vh.nofComments.setVisibility(View.VISIBLE);
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					String loadMoreUrl = loadMoreUrls.get(responseId);
					if (loadMoreUrl != null && !loadMoreUrl.equals("") && !loadMoreUrl.equals("null")) {
						// Without a login the More link is hidden instead.
						if(Constants.LOGIN_PARSER != null){
							new getCommentsOfResponseTask(true, responseId, vh)
									.execute(new String[] { loadMoreUrl });
						}else{
							vh.txtMore.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		
		// On a response with comments, the first tap turns the button text into two spans, and
		// later taps reach those spans through LinkMovementMethod. With no comments, the tap opens
		// the composer at once.
		vh.btnComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Fetches page one of this response's comments from the comments capability URL
				// with type=response, and marks the list as expanded so a rebind keeps it open.
				ClickableSpan clickViewCmnts = new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						String responseId = matchlist.get(pos).item.response.id;
                        vh.nofComments.setText("Less");
						matches.item.setCommentClicked(true);
                        vh.nofComments.setVisibility(View.VISIBLE);
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							if(Constants.LOGIN_PARSER != null){
								String commentURL = Constants.LOGIN_PARSER.capabilities.comments
										+ responseId +"/?type=response";
                                new getCommentsOfResponseTask(false, responseId, vh)
										.execute(new String[] { commentURL });
							}

						}

					}
					@Override
					public void updateDrawState(TextPaint ds) {
					    super.updateDrawState(ds);
					    ds.setUnderlineText(false);
					}
				};

				// Builds the composer intent from the response's author, avatar, text, comment
				// count and the first attachment's medium image, or an empty string when there is
				// no attachment, then hands it to commentListener2 together with the item.
				ClickableSpan clickComment = new ClickableSpan() {

					@Override
					public void onClick(View widget) {


						NotiActCmntItemBean commentsItemBean = new NotiActCmntItemBean(
								matches.item.response.user.username,
								matches.item.response.user.photos.full,
								matches.item.response.text,
								matches.item.response.commentCount,
								matches.item.response.attachments != null ? matches.item.response.attachments.photos
										.get(0).medium : "");


						Intent commentIntent = new Intent(
								getContext(),
								NotActPostCmntRespActivity.class);
						commentIntent.putExtra("comment_bean",
								commentsItemBean);
						commentIntent.putExtra("res_id",
								matches.item.response.id);
						commentListener2.CommentClicked(commentIntent,matches);

					}
					@Override
					public void updateDrawState(TextPaint ds) {
					    super.updateDrawState(ds);
					    ds.setUnderlineText(false);
					}
				};

				
				try{
					 // The label is rebuilt from its plain string, which drops the convertSpan
					 // color. The last eight characters open the composer and the rest opens the
					 // list: for a label 20 characters long, 0 to 12 loads comments and 12 to 20
					 // composes. A label shorter than eight characters gives a negative start, and
					 // the catch below logs the exception.
					 if (!vh.btnComment.getText().toString().equalsIgnoreCase("Comment")) {
						 Log.d("tag", "Spannable string");
						SpannableString text = new SpannableString(vh.btnComment.getText().toString());
						int commentLength = vh.btnComment.getText().toString().length();
						Log.d("tag", "link movement1");
						int startpos = commentLength - 8;
						text.setSpan(clickComment, startpos, commentLength, 0);
						text.setSpan(clickViewCmnts, 0, startpos, 0);
		                Log.d("tag", "link movement");
		                text.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")), 0, startpos, 0);
		                text.setSpan(new ForegroundColorSpan(Color.parseColor("#2b557f")), startpos, commentLength, 0);
		                vh.btnComment.setMovementMethod(LinkMovementMethod.getInstance());
		                vh.btnComment.setText(text, TextView.BufferType.SPANNABLE);
					} else {
							NotiActCmntItemBean commentsItemBean = new NotiActCmntItemBean(
									matches.item.response.user.username,
									matches.item.response.user.photos.full,
									matches.item.response.text,
									matches.item.response.commentCount,
									matches.item.response.attachments != null ? matches.item.response.attachments.photos
											.get(0).medium : "");
							
							

							Intent commentIntent = new Intent(
									getContext(),
									NotActPostCmntRespActivity.class);
							commentIntent.putExtra("comment_bean",
									commentsItemBean);
							// question_bean is added only on this path, for a response that has no
							// comments yet.
							commentIntent.putExtra("question_bean",
									questionItemBean);
							commentIntent.putExtra("res_id",
									matches.item.response.id);
							commentListener2.CommentClicked(commentIntent,matches);

					}
				}catch (Exception e) {
					Log.d("tag", "Exception:"+e);
				}

			


			}
		});

		// Collapses the comments by hiding the list and the Less control, and clears
		// commentClicked so a rebind keeps them hidden.
		vh.nofComments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String id = matchlist.get(pos).item.response.id;
				vh.commentingUserListView.setVisibility(View.GONE);
				matches.item.setCommentClicked(false);
                vh.nofComments.setVisibility(View.GONE);

			}
		});

		// commentClicked decides on each rebind whether the comment area is shown; More is hidden
		// here in both cases and reappears only when a finished fetch reports hasMore.
		if (!matches.item.commentClicked) {
			vh.commentingUserListView.setVisibility(View.GONE);
            vh.nofComments.setVisibility(View.GONE);
			vh.txtMore.setVisibility(View.GONE);

		} else {
			// The list's tag holds the response id its rows were built for, so a recycled view
			// that showed another response's comments is emptied instead of showing the wrong
			// ones.
			if (!String.valueOf(matches.item.response.id).equals(vh.commentingUserListView.getTag()))
				vh.commentingUserListView.removeAllViews();
			vh.commentingUserListView.setVisibility(View.VISIBLE);
            vh.nofComments.setVisibility(View.VISIBLE);
			vh.txtMore.setVisibility(View.GONE);
		}

		vh.progressBar.setVisibility(View.GONE);

		// Loads the author's medium photo, with the row's progress1 spinner.
		SpringmeImageQuery.loadImage(vh.rootView,
				vh.respondingUserImage, vh.progressBar,
				matchlist.get(pos).item.response.user.photos.medium, 1f);

		if (matchlist.get(pos).item.response.attachments != null) {
			try{
				// The GIF test uses the full-size URL, but the medium URL is what gets displayed.
				// A GIF goes into the WebView inside a small HTML page; any other image goes into
				// responseImage.
				if(matchlist.get(pos).item.response.attachments.photos.get(0).full.endsWith(".gif")){
					Log.d("ven", "gif image in pos");			
					
					vh.wvContent.setVisibility(View.VISIBLE);
					vh.responseImage.setVisibility(View.GONE);
					// The HTML wraps the medium image in a white table of 25% width and height,
					// and it is loaded with an empty base URL and UTF-8 encoding.
					String shLink5 = "<img src=\"" + matchlist.get(pos).item.response.attachments.photos
							.get(0).medium + "\"/> </td></tr></table></div></body></html>";
					String shLink4 = "<html><body bgcolor=\"#ffffff\">"
							+ "<div> <table width=\"25%\" height=\"25%\">"
							+ "<tr>"
							+ "	<td align=\"center\" valign=\"middle\" bgcolor=\"#ffffff\">"
							+ shLink5;

					vh.wvContent.loadDataWithBaseURL("", shLink4, "text/html", "UTF-8", "");
				}else{


					vh.wvContent.setVisibility(View.GONE);
					vh.responseImage.setVisibility(View.VISIBLE);
					SpringmeImageQuery.loadImage(vh.rootView,
							vh.responseImage,
							matchlist.get(pos).item.response.attachments.photos
											.get(0).medium, 1f);
				}
				
			} catch (Exception e) {
				// An empty photo list or a null URL lands here, and only the WebView is hidden.
				vh.wvContent.setVisibility(View.GONE);
			}
		} else {
			// Without an attachment, both the WebView and the image view are hidden.
			vh.progressBar.setVisibility(View.GONE);
			vh.wvContent.setVisibility(View.GONE);
			vh.responseImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates a row only when no recycled view is given, storing its ViewHolder as the view's
	 * tag; a recycled view brings its holder back from the tag. Returns rootView, which is the
	 * inflated view itself.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder vh;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.question_response_item, parent,
					false);

			vh = ViewHolder.create((LinearLayout) view);

			view.setTag(vh);
		}

		else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}
		final NotActAllQuesRespParser.Match matches = getItem(position);
		setLayoutValues(vh, matches, position);

		return vh.rootView;
	}

	/**
	 * Sends a follow or unfollow request for a user and shows the row spinner while the request
	 * runs; the server reply is not inspected.
	 */
	private class RequestTask extends AsyncTask<String, Void, String> {
		String to;
		ViewHolder vh;
		String type;
		NotActAllQuesRespParser questionResponseParserRequest;
		boolean hasrequested;
		int pos;

		public RequestTask(String to, ViewHolder vh, String type, int pos) {
			this.to = to;
			this.vh = vh;
			this.pos = pos;
			this.type = type;
			questionResponseParserRequest = new NotActAllQuesRespParser();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			vh.itemsOverallProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... args) {

			// The post body has a single field, to, holding the username.
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("to", to));
			String response;
			// Any type other than follow, compared ignoring case, posts to the unfollow URL.
			if (type.equalsIgnoreCase("follow")) {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.follow_user,
						valuePairs);
			} else {
				response = HttpPostConnection.postRequest(
						Constants.LOGIN_PARSER.capabilities.unfollow_user,
						valuePairs);
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			vh.itemsOverallProgressBar.setVisibility(View.GONE);
		}

	}


	/**
	 * Does nothing for visible responses. For a hidden one, the current label sets the direction:
	 * Request sends follow, and any other label sends unfollow. The label, hasRequested and arrow
	 * change before the post, which is only sent when a login exists; RequestTask ignores the
	 * reply, so the new state stays as set.
	 */
	public void callTask(NotActAllQuesRespParser.Match.Item.Response response, ViewHolder vh, int pos) {
		if (response.hidden) {
			if (vh.txtRequest.getText().equals("Request")) {
				vh.txtRequest.setText("Requested");
				response.user.hasRequested = true;
				vh.sideBtn.setImageResource(R.drawable.private_arrow);
				if(Constants.LOGIN_PARSER != null){
					new RequestTask(response.user.username, vh, "follow", pos)
							.execute();
				}

			} else {
				vh.txtRequest.setText("Request");
				response.user.hasRequested = false;
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				if(Constants.LOGIN_PARSER != null){
					new RequestTask(response.user.username, vh, "unfollow", pos)
							.execute();
				}
			}

		}
	}



	/**
	 * Fetches one page of comments for a response and redraws that response's whole comment list
	 * in the given row; isLoadMore chooses between replacing the list and putting an older page in
	 * front.
	 */
	private class getCommentsOfResponseTask
			extends
			AsyncTask<String, Void, ArrayList<NotActCmntResponseParser.Match>> {
		String responseId;
		ViewHolder vh;
		boolean isLoadMore;
		ArrayList<NotActCmntResponseParser.Match> tempArrayList;
		String nextUrl;
		NotActCmntResponseParser commentsOfResponseParser;

		public getCommentsOfResponseTask(boolean isLoadMore, String responseId,
				ViewHolder vh) {
			this.responseId = responseId;
			this.vh = vh;
			this.isLoadMore = isLoadMore;
			tempArrayList = new ArrayList<NotActCmntResponseParser.Match>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			vh.itemsOverallProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<NotActCmntResponseParser.Match> doInBackground(String... params) {
			// A null reply yields null, which onPostExecute treats as no change. A parse failure
			// returns whatever matches were collected, and on page one an empty result clears the
			// rows shown.
			String response = Get_HttpClient.getRequest(params[0]);
			ArrayList<NotActCmntResponseParser.Match> tempComment;
			if (response == null) {
				return null;
			} else {
				try {
					Gson gson = new Gson();
					commentsOfResponseParser = gson.fromJson(response,
							NotActCmntResponseParser.class);

					if (commentsOfResponseParser != null) {
						tempComment = commentsOfResponseParser.matches;
						tempArrayList.addAll(tempComment);
					}
					// The next-page URL is kept per response, so each row's More link requests
					// its own comments. If Gson returned null, the dereference lands in the catch
					// and no next-page URL is recorded for this response.
					loadMoreUrl = commentsOfResponseParser.next;
					nextUrl = loadMoreUrl;
				} catch (Exception e) {

				}
				return tempArrayList;
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ArrayList<NotActCmntResponseParser.Match> result) {
			super.onPostExecute(result);
			// The spinner is hidden for every result, null included.
			vh.itemsOverallProgressBar.setVisibility(View.GONE);
			if (result != null) {
				// Page 1 starts this response's list afresh, and a load-more page goes ahead of the
				// comments already shown for it. Each page is reversed, so the server's last match
				// is drawn first.
				commentMatchList = commentLists.get(responseId);
				if (!isLoadMore || commentMatchList == null) {
					commentMatchList = new ArrayList<NotActCmntResponseParser.Match>();
					commentLists.put(responseId, commentMatchList);
				}
				tempCommentMatchList = new ArrayList<NotActCmntResponseParser.Match>();
				if (!isLoadMore) {
					commentMatchList.clear();// for page 1
					commentMatchList.addAll(result);
					Collections.reverse(commentMatchList);
				} else {
					// for load more functionality
					Collections.reverse(result);
					commentMatchList.addAll(0, result);
				}

				// Only hasMore from the parsed page decides whether More is shown; a failed parse
				// leaves the More link as it was.
				try{
					if(commentsOfResponseParser.hasMore){
						vh.txtMore.setVisibility(View.VISIBLE);
					}else{
						vh.txtMore.setVisibility(View.GONE);
					}
				}catch (Exception e) {
				}

				for (int i = 0; i < commentMatchList.size(); i++) {
				}
				// All rows are removed and rebuilt from the merged list, and the tag records which
				// response they belong to for the check in setLayoutValues.
				vh.commentingUserListView.setVisibility(View.VISIBLE);
				vh.commentingUserListView.removeAllViews();
				vh.commentingUserListView.setTag(String.valueOf(responseId));
				// Stores the next-page URL under this response's id, replacing the previous one;
				// it is null when parsing failed, which turns More into a no-op for this response.
				loadMoreUrls.put(responseId, nextUrl);
				// A row whose data throws while it is built is skipped, and the remaining rows are
				// still drawn.
				for (int i = 0; i < commentMatchList.size(); i++) {
					try {
						CreateLayout(commentMatchList, i, vh);
					} catch (Exception e) {
					}

				}

			}

		}
	}

	/**
	 * Builds one comment row in code and appends it to the row's comment container: avatar, online
	 * dot, smile or delete icon, smile count, username, comment text and a divider. Sizes and
	 * margins are raw pixel values.
	 */
	public void CreateLayout(final ArrayList<NotActCmntResponseParser.Match> commentMatchList, int i,
                             ViewHolder vh) {

		RelativeLayout relativeLayout = new RelativeLayout(context);
		PrintLog.debug("jack", "1");
		// Ids derive from i so that RelativeLayout rules can refer to siblings. Rules resolve only
		// within the same row, so ids shared between rows do not clash, for example row 0's avatar
		// and row 1's layout both being 1.
		relativeLayout.setId(i);

		RelativeLayout.LayoutParams lprela = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(lprela);

		ImageView image = new ImageView(context);

		image.setId(i + 1);
		RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(
				70, 70);
		lpImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// Picasso loads the avatar asynchronously and falls back to default_userphoto on error;
		// the callback does nothing.
		try {
			Picasso.with(context)
					.load(commentMatchList.get(i).item.user.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(image, new Callback() {

						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
						}
					});
		} catch (Exception e) {
			image.setImageResource(R.drawable.default_userphoto);
		}

		final String userName = commentMatchList.get(i).item.user.username;

		final String medium = commentMatchList.get(i).item.user.photos.medium;

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a user named Anonymouos, compared ignoring case, does nothing;
				// otherwise it opens the own page or the other user's page, as for the response
				// author.
				if (userName.equalsIgnoreCase("Anonymouos")) {

				} else {
					
					if (userName.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {

						Intent intent = new Intent(context,
								MeUserActivity.class);
						context.startActivity(intent);

					} else {

						if (!new NetworkUtil().isInternetConnected(context)) {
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

		ImageView ivOnline = new ImageView(context);
		ivOnline.setId(i + 5);
		RelativeLayout.LayoutParams lpivOnline = new RelativeLayout.LayoutParams(
				25, 25);
		lpivOnline.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivOnline.setImageResource(R.drawable.green_content_rate);
		lpivOnline.setMargins(0, 10, 10, 0);
		ivOnline.setLayoutParams(lpivOnline);
		relativeLayout.addView(ivOnline);
		// A comment written by the current user gets the cross icon and any other comment gets the
		// gray smile. In both cases the icon sits left of the online dot, and the count and text
		// are laid out relative to it.
		String smiletype;
        ImageView smileImage;
		if (commentMatchList.get(i).item.user.username
				.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
			smiletype = "delete";
		} else {
			smiletype = getContext().getResources().getString(R.string.smile);
		}

		if (smiletype.equals(getContext().getResources().getString(
				R.string.smile))) {
            smileImage = new ImageView(context);

            smileImage.setId(i + 3);
            RelativeLayout.LayoutParams lpSmileImage = new RelativeLayout.LayoutParams(
                    30, 30);
            lpSmileImage.addRule(RelativeLayout.LEFT_OF, ivOnline.getId());
            smileImage.setImageResource(R.drawable.smile_gray);
            lpSmileImage.setMargins(0, 10, 10, 0);
            smileImage.setLayoutParams(lpSmileImage);
            relativeLayout.addView(smileImage);
		}else{
            smileImage = new ImageView(context);

            smileImage.setId(i + 3);
            RelativeLayout.LayoutParams lpSmileImage = new RelativeLayout.LayoutParams(
                    30, 30);
            lpSmileImage.addRule(RelativeLayout.LEFT_OF, ivOnline.getId());
            smileImage.setImageResource(R.drawable.cross);
            lpSmileImage.setMargins(0, 10, 10, 0);
            smileImage.setLayoutParams(lpSmileImage);
            relativeLayout.addView(smileImage);
        }

		TextView smilecount = new TextView(context);
		RelativeLayout.LayoutParams lpsmileCount = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpsmileCount.setMargins(10, 10, 10, 10);
		lpsmileCount.addRule(RelativeLayout.LEFT_OF, smileImage.getId());

		smilecount.setId(i + 6);
		smilecount.setTextSize(12);
		// The count is shown only when it is non-zero, as in (2); a zero count leaves the view
		// empty but still in place.
		if (commentMatchList.get(i).item.smileCount != 0) {

			smilecount.setText("("
					+ commentMatchList.get(i).item.smileCount + ")");
		}

		smilecount.setTextColor(Color.parseColor("#ABBCCF"));
		smilecount.setLayoutParams(lpsmileCount);
		relativeLayout.addView(smilecount);
		smilecount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		final TextView textview = new TextView(context);

		RelativeLayout.LayoutParams lpTextView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpTextView.setMargins(10, 10, 10, 10);
		// The username sits right of the avatar and left of the icon; the comment text below it
		// uses the same horizontal bounds.
		lpTextView.addRule(RelativeLayout.RIGHT_OF, image.getId());
		lpTextView.addRule(RelativeLayout.LEFT_OF, smileImage.getId());
		textview.setId(i + 2);
		textview.setTextSize(14);
		textview.setText(commentMatchList.get(i).item.user.username);
		textview.setTextColor(Color.parseColor("#35AADC"));
		textview.setLayoutParams(lpTextView);
		relativeLayout.addView(textview);

		textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userName.equalsIgnoreCase("Anonymouos")) {

				} else {
					
					if (userName.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {

						Intent intent = new Intent(context,
								MeUserActivity.class);
						context.startActivity(intent);

					} else {

						if (!new NetworkUtil().isInternetConnected(context)) {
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

		final TextView txtCmnt = new TextView(context);

		RelativeLayout.LayoutParams lptxtCmnt = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		txtCmnt.setId(i + 4);

		txtCmnt.setPadding(10, 0, 10, 20);
		lptxtCmnt.addRule(RelativeLayout.RIGHT_OF, image.getId());
		lptxtCmnt.addRule(RelativeLayout.BELOW, textview.getId());
		lptxtCmnt.addRule(RelativeLayout.LEFT_OF, smileImage.getId());

		txtCmnt.setTextSize(11);
		// A null or empty comment shows the poll_black_txt string.
		if (commentMatchList.get(i).item.comment == null
				|| commentMatchList.get(i).item.comment.equals("")) {
			txtCmnt.setText(context.getResources().getString(
					R.string.poll_black_txt));

		} else {

			txtCmnt.setText(commentMatchList.get(i).item.comment);
		}

		txtCmnt.setTextColor(Color.BLACK);
		txtCmnt.setLayoutParams(lptxtCmnt);
		relativeLayout.addView(txtCmnt);

		SpannedView sp = new SpannedView((Activity) context,
				txtCmnt);
		sp.setClickableStringPrefix("@",
				getContext()
						.getResources()
						.getInteger(R.color.blue),
				SpannedView.MeOtherActivity);
		
		// Applies the same URL and @ styling as the response text; a failure in this outer block
		// empties the comment text.
		try{
			if (commentMatchList.get(i).item.comment != null
					&& !(commentMatchList.get(i).item.comment.equals(""))) {
				txtCmnt.setText(""
						+ commentMatchList.get(i).item.comment);
			
				 try {
		       		 
		                  final SpannableString text2 = new SpannableString(txtCmnt.getText().toString());
		                 
		                  indexes = new ArrayList<IndexBean>();
		                  String givenStr = txtCmnt.getText().toString();
		                  indexes =  findindexes(givenStr,getURLFromString(givenStr));
		                  PrintLog.debug("grace",""+getURLFromString(givenStr));
		                  for(int j = 0;j<indexes.size();j++){
		                   System.out.print("\nindexes are"+indexes.get(j).getStart()+" "+indexes.get(j).getEnd());
		                   text2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), indexes.get(j).getStart(), indexes.get(j).getEnd(), 0);
		                   text2.setSpan(new MyClickableSpan(txtCmnt.getText().toString().substring(indexes.get(j).getStart(),indexes.get(j).getEnd())), indexes.get(j).getStart(), indexes.get(j).getEnd(), 0);
		                   txtCmnt.setMovementMethod(LinkMovementMethod.getInstance());
		                  }
		                  txtCmnt.setText(text2, TextView.BufferType.SPANNABLE);
		         } catch (Exception e) {
		         }

				SpannedView sp1 = new SpannedView((Activity) context,
						txtCmnt);
				sp1.setClickableStringPrefix("@",
						getContext()
								.getResources()
								.getInteger(R.color.blue),
						SpannedView.MeOtherActivity);

			} else
				txtCmnt.setText(context.getResources().getString(
						R.string.poll_black_txt));

		} catch (Exception e) {
			txtCmnt.setText("");
		}
		
		
		
		// A 3-pixel divider aligned to the bottom separates the rows.
		ImageView divider = new ImageView(context);
		RelativeLayout.LayoutParams lpdividerImage = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 3);
		lpdividerImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpdividerImage.setMargins(0, 10, 0, 0);

		divider.setBackgroundColor(Color.parseColor("#C3D6EA"));
		divider.setLayoutParams(lpdividerImage);
		relativeLayout.addView(divider);

		// Rows are appended in list order, so the container must be cleared first, as
		// onPostExecute does.
		vh.commentingUserListView.addView(relativeLayout);
		vh.commentingUserListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Tints everything from the first open parenthesis through the first close parenthesis. For
	 * "(12) Smiles", start is 0 and end is 3, so "(12)" is colored from index 0 to 4. The string
	 * must contain both characters in that order.
	 */
	private CharSequence convertSpan(final String spanString) {
		Spannable wordtoSpan = new SpannableString(spanString);
		int start = spanString.indexOf("(");
		int end = spanString.indexOf(")");

		wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#BDD0DF")), start, end+1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return wordtoSpan;

	}

	static ArrayList<String> getURLFromString(final String text) {
	    final ArrayList<String> links = new ArrayList<String>();
	    final String regex = "\\(?\\b(http://|https://|www[.])[-A-Za-z0-9+&amp;@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&amp;@#/%=~_()|]";             
	    final Pattern p = Pattern.compile(regex, Pattern.DOTALL);
	    final Matcher m = p.matcher(text);
	    while (m.find()) {
	        String urlStr = m.group();
	        if ((urlStr.startsWith("http:")||urlStr.startsWith("https:")||urlStr.startsWith("www")) && urlStr.endsWith(" ")) {
	            urlStr = urlStr.substring(1,urlStr.length()-1);
	        }
	        links.add(urlStr);
	    }
	    return links;
	}
	/**
	 * Pairs each URL with the start of its first case-sensitive occurrence and the end of its
	 * first case-insensitive occurrence. A URL listed twice gives the same pair twice, so only its
	 * first occurrence in the text is marked.
	 */
	public static ArrayList<IndexBean> findindexes(String givenstring,ArrayList<String> mylist){
		ArrayList<IndexBean> positions = new ArrayList<IndexBean>();
		for(int i = 0;i<mylist.size();i++){

			int startindex = givenstring.indexOf(mylist.get(i).toString());
		
			int endindex = findlastIndexof(givenstring, mylist.get(i).toString());
			positions.add(new IndexBean(startindex, endindex));
		}
		
		return positions;
	}
	
	
	private static int findlastIndexof(String givenstr,String tofind){
		String s = givenstr.toLowerCase();
		System.out.println("\ngiven"+s+"\n tofind "+tofind +"\n");
		int lastindex = 0;
		
		
		if(s.contains(tofind.toLowerCase()))
		{
			lastindex = s.indexOf(tofind.toLowerCase()) + tofind.toLowerCase().length();
			System.out.println("Found space @ "+ lastindex);
			System.out.println(s.substring(lastindex));
		}
		else
		{
			System.out.println(s+" does not contain  tofind");
		} 
		
		
		return lastindex;
	}

	class MyClickableSpan extends ClickableSpan{
		 
	    String clicked;
	    public MyClickableSpan(String string) {
	        clicked = string;
	        }
	    @Override
	    public void onClick(View tv) {
	        if(!clicked.startsWith("http") && !clicked.startsWith("https")){
	           	clicked = "https://"+clicked;
	           }
	        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clicked));
	        getContext().startActivity(browserIntent);
	    }
	    @Override
	    public void updateDrawState(TextPaint ds) {
	        ds.setUnderlineText(true);
	    }
	}



}
