/*
 * Binds each response to a question into a list row: the responder's photo, name, linkified text,
 * attachment image or GIF, smile and comment buttons, and an expandable list of that response's
 * comments. getView reuses a ViewHolder per row and hands it to setLayoutValues, which sets the
 * texts and wires click listeners. Those listeners update the bound Match in place and report
 * smiles and comment requests through the two listener interfaces. Comments are fetched by
 * getCommentsOfResponseTask, whose onPostExecute rebuilds the row's comment container by calling
 * CreateLayout once per comment. A row's expanded state lives in the Match item's commentClicked
 * flag, so a rebound row stays open or closed as before. The comment lists, URL index list and
 * parser fields are shared by all rows and are replaced by each bind or finished fetch.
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
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActCmntResponseParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActPostCmntRespActivity;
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

/**
 * The list passed in is both the adapter's backing list and matchlist, so getItem(pos) and
 * matchlist.get(pos) return the same entry for a position, and setLayoutValues uses the two
 * interchangeably.
 */
public class NotActAllQusRespAdapterTemp extends ArrayAdapter<ResponsesIndexParser.Match> {

	private NotActCmntResponseParser commentsOfResponseParser;
	/**
	 * Replaced by a fresh list on every completed comment fetch, whichever row it belongs to, and
	 * holds that fetch's comments in reversed order while CreateLayout builds them.
	 */
	private ArrayList<NotActCmntResponseParser.Match> commentMatchList;
	private ArrayList<NotActCmntResponseParser.Match> tempCommentMatchList;
	public Context context;
	private LayoutInflater mInflater;
	/**
	 * Scratch copy of the clicked response's smile state, read once per smile click; the Match
	 * item itself stays the source of truth.
	 */
	boolean hasSmiled;
	private SmileListener smileListener;
	private NotiCommentListenerTemp commentListener2;
	private ArrayList<ResponsesIndexParser.Match> matchlist;
	/**
	 * Scratch list of URL ranges, overwritten each time a response or comment text is linkified.
	 */
	private ArrayList<IndexBean> indexes;

	/**
	 * When this equals "comment", ignoring case, every row expands and starts fetching its
	 * comments as soon as it is bound.
	 */
	String type;

	private NotActAllQusItemBean questionItemBean;
	boolean isFirst;
	/**
	 * Layout resource 0 is passed to the superclass because getView inflates
	 * question_response_item itself and never relies on ArrayAdapter's default view creation.
	 */
	public NotActAllQusRespAdapterTemp(Context context,ArrayList < ResponsesIndexParser.Match > matchlist,
			  NotiCommentListenerTemp commentListener2, SmileListener smileListener,String type) {
		 super(context, 0, matchlist);
		 this.context=context;
		 this.matchlist=matchlist;
		 mInflater = LayoutInflater.from(context);
		 this.commentListener2=commentListener2;
		 this.smileListener = smileListener;
		 this.type=type;
		 PrintLog.debug("VEN", "Type "+type);
    }

	/**
	 * Caches the child views of one inflated row so getView can rebind a recycled row without
	 * repeated lookups; it is stored as the row's tag.
	 */
	private static class ViewHolder {
		public final LinearLayout rootView;
		public final ImageView respondingUserImage;
		public final ImageView responseImage;
		ProgressBar progressBar;
		ProgressBar itemsOverallProgressBar;
		public final TextView respondingUserName;
		public final TextView nofComments;
		public final TextView respondsText;
		public final Button btnSmile;
		public final Button btnComment;
		public final LinearLayout commentingUserListView;
		public RelativeLayout requestLayout;
		public final TextView txtRequest;
		public final ImageView sideBtn;
		public WebView wvContent;
		public final TextView txtMore;

		public ViewHolder(LinearLayout rootView, ImageView ivUserImage,
				TextView respondingUsername, TextView respondsText, Button btnSmily, Button btnComment,
				ProgressBar progressBar, ImageView responseImage,
				TextView nofComments,ProgressBar itemsOverallProgressBarr,LinearLayout commentingUserListView,ImageView sideBtn,TextView txtRequest,RelativeLayout requestLayout,WebView wvContent,TextView txtMore) {
			this.rootView = rootView;
			this.respondingUserImage=ivUserImage;
			this.responseImage=responseImage;
			this.progressBar=progressBar;
			this.itemsOverallProgressBar=itemsOverallProgressBarr;
			this.respondingUserName=respondingUsername;
			this.nofComments=nofComments;
			this.respondsText = respondsText;
			this.btnSmile= btnSmily;
			this.btnComment = btnComment;
			this.commentingUserListView = commentingUserListView;
			this.requestLayout = requestLayout;
			this.sideBtn = sideBtn;
			this.txtRequest = txtRequest;
			this.wvContent = wvContent;
			this.txtMore = txtMore;
		}

		/**
		 * Looks up every child by id in the inflated question_response_item layout; an id absent
		 * from that layout leaves its field null.
		 */
		public static ViewHolder create(LinearLayout rootView) {
			ImageView ivUserImage = (ImageView) rootView
					.findViewById(R.id.responding_imgUser);
			TextView respondingUsername = (TextView) rootView
					.findViewById(R.id.responding_username);
			TextView respondsText = (TextView) rootView.findViewById(R.id.respondsText);
			Button btnSmile= (Button) rootView.findViewById(R.id.btnSmiley);
			Button btnComment = (Button) rootView.findViewById(R.id.btnComment);
			ProgressBar	itemsOverallProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
			TextView nofComments = (TextView) rootView.findViewById(R.id.nofComments);
			ProgressBar progressBar=(ProgressBar)rootView.findViewById(R.id.progress1);
			ImageView responseImage=(ImageView)rootView.findViewById(R.id.responseImage);
			LinearLayout commentingUserListView = (LinearLayout) rootView.findViewById(R.id.sublistComment);
			TextView txtRequest = (TextView) rootView.findViewById(R.id.txt_request);
			ImageView sideBtn = (ImageView) rootView.findViewById(R.id.sideBtn);
			RelativeLayout requestLayout = (RelativeLayout) rootView.findViewById(R.id.requestLayout);
			WebView wvContent = (WebView) rootView.findViewById(R.id.wvContent);

			TextView txtMore = (TextView) rootView.findViewById(R.id.txtMore);
			return new ViewHolder(rootView,ivUserImage,respondingUsername,respondsText,btnSmile,btnComment,progressBar,
									responseImage,nofComments,itemsOverallProgressBar,commentingUserListView,sideBtn,txtRequest,requestLayout,wvContent,txtMore);
		}
	}

	/**
	 * Fills one row from the Match at pos and rewires every listener, because a recycled holder
	 * still carries listeners from its previous position. The steps run in order: comment
	 * auto-expansion, profile and image clicks, text and hidden state, button labels and spans,
	 * smile and comment handlers, then images.
	 */
	private void setLayoutValues(final ViewHolder vh, final ResponsesIndexParser.Match matches,final int pos) {
		// The comment container is tagged with this row's response id before any fetch starts;
		// getCommentsOfResponseTask compares against this tag to discard results that arrive after
		// the row has been rebound to another response.
		vh.commentingUserListView.setTag(matchlist.get(pos).item.response.id);
		// In comment mode each bind marks the row expanded and starts a fresh request, so
		// scrolling a row back into view fetches its comments again. No request is made when there
		// is no login parser, because the task builds its URL from it.
		if (type.equalsIgnoreCase("comment")) {
			
			String responseId = matchlist.get(pos).item.response.id;
			vh.nofComments.setText("Less");
			matches.item.setCommentClicked(true);
			vh.nofComments.setVisibility(View.VISIBLE);
			if (Constants.LOGIN_PARSER != null) {
				new getCommentsOfResponseTask(responseId, vh).execute();
			}
			
		}
		
		// Opens the first attached photo full-size. The listener is set even on rows with no
		// attachment, where the image view is hidden further down.
		vh.responseImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("tag","image clicked");
				Intent in = new Intent(context,FullImageActivity.class);
				in.putExtra("image_path", matches.item.response.attachments.photos.get(0).full);
				in.putExtra("imageType", "image");
				context.startActivity(in);
			}
		});
		// Tapping the responder's photo opens the user's own profile when the responder's username
		// matches the logged-in user, ignoring case. Otherwise it checks connectivity before
		// opening the other user's profile. A null username does nothing.
		vh.respondingUserImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (matchlist.get(pos).item.response.user.username != null) {
					if (matchlist.get(pos).item.response.user.username
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent mainIntent = new Intent(context,
								MeUserActivity.class);
						mainIntent.putExtra("where", "main");
						context.startActivity(mainIntent);
					
					} else {
					
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent i = new Intent(context, MeOtherActivity.class);
							i.putExtra("username", matchlist.get(pos).item.response.user.username);
							context.startActivity(i);
						}
					}
				}
			}
		});
		// Same profile routing as the photo, attached to the username text.
		vh.respondingUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (matchlist.get(pos).item.response.user.username != null) {
					if (matchlist.get(pos).item.response.user.username
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent mainIntent = new Intent(context,
								MeUserActivity.class);
						mainIntent.putExtra("where", "main");
						context.startActivity(mainIntent);
					
					} else {
					
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent i = new Intent(context, MeOtherActivity.class);
							i.putExtra("username", matchlist.get(pos).item.response.user.username);
							context.startActivity(i);
						}
					}
				}
			}
		});
		// String concatenation shows a null username as the text "null" rather than throwing.
		vh.respondingUserName.setText(""+ matchlist.get(pos).item.response.user.username);
		// A hidden response shows only the protected-response notice naming its author, plus the
		// request layout, with the smile and comment buttons removed. Otherwise the request layout
		// is hidden and both buttons are restored, which matters on recycled rows.
		if (matchlist.get(pos).item.response.hidden) {
			 vh.btnComment.setVisibility(View.GONE);
			 vh.btnSmile.setVisibility(View.GONE);
			 vh.respondsText.setText(context.getResources().getString(R.string.protected_responses, matchlist
					.get(pos).item.response.user.username));
			 vh.requestLayout.setVisibility(View.VISIBLE);
		}else {
			 vh.requestLayout.setVisibility(View.GONE);
			 vh.respondsText.setText(""+ matchlist.get(pos).item.response.text);
			 vh.btnComment.setVisibility(View.VISIBLE);
			 vh.btnSmile.setVisibility(View.VISIBLE);
				try {
					if (matchlist.get(pos).item.response.text != null
							&& !matchlist.get(pos).item.response.text
									.equals("")) {
						vh.respondsText.setText(""
								+ matchlist.get(pos).item.response.text);
						try {
							SpannableString text2 = new SpannableString(vh.respondsText.getText().toString());
							indexes = new ArrayList<IndexBean>();
							String givenStr = vh.respondsText.getText()
									.toString();
							indexes = findindexes(givenStr,
									getURLFromString(givenStr));
							PrintLog.debug("grace",
									"" + getURLFromString(givenStr));
							for (int i = 0; i < indexes.size(); i++) {

								text2.setSpan(
										new ForegroundColorSpan(
												context.getResources()
														.getColor(R.color.blue)),
										indexes.get(i).getStart(), indexes
												.get(i).getEnd(), 0);
								text2.setSpan(
										new MyClickableSpan(vh.respondsText
												.getText()
												.toString()
												.substring(
														indexes
																.get(i)
																.getStart(),
														indexes.get(i).getEnd())),
										indexes.get(i).getStart(),
										indexes.get(i).getEnd(), 0);

								// LinkMovementMethod is what lets the TextView pass taps to its
								// ClickableSpans; it is installed only when at least one URL was
								// found.
								vh.respondsText.setMovementMethod(LinkMovementMethod
										.getInstance());

							}
							// The spanned copy replaces the plain text only after all spans are
							// applied.
							vh.respondsText.setText(text2,
									TextView.BufferType.SPANNABLE);

						} catch (Exception e) {
						}

						// Hands the TextView to SpannedView with the "@" prefix, the blue color
						// and its MeOtherActivity target, after the URL spans are already in
						// place.
						SpannedView sp = new SpannedView((Activity) context,
								vh.respondsText);
						sp.setClickableStringPrefix("@", getContext()
								.getResources()
								.getInteger(R.color.blue),
								SpannedView.MeOtherActivity);
					} else {
						vh.respondsText.setText("");
					}
				} catch (Exception e) {
					vh.respondsText.setText("");
				}
		}
		
		// The smile label depends on the count. Zero gives the plain smile word, 1 gives "(1) "
		// plus the singular word, and any other count, such as 5, gives "(5) " plus the plural
		// word. convertSpan then tints the bracketed count.
		if (matches.item.response.smileCount == 0) {
			vh.btnSmile.setText(getContext().getResources()
					.getString(R.string.smile));
		} else if (matches.item.response.smileCount == 1) {
			vh.btnSmile.setText(convertSpan("(1) "
					+ getContext().getResources()
							.getString(R.string.smile)));
		} else {
			vh.btnSmile.setText(convertSpan("("+matches.item.response.smileCount+") "
							+ getContext().getResources()
									.getString(R.string.smiles)));
		}

		// The comment label follows the same rule, except that a zero count uses the literal
		// "Comment". The span logic below and the click handler both test for that literal to
		// recognise a response with no comments.
		if (matches.item.response.commentCount == 0) {
			vh.btnComment.setText("Comment");
		} else if (matches.item.response.commentCount == 1) {
			vh.btnComment.setText(convertSpan("(1) "
					+ getContext().getResources()
							.getString(R.string.comment)));
		} else {
			vh.btnComment.setText(convertSpan("("+matches.item.response.commentCount+") "
					+ getContext().getResources()
							.getString(R.string.comments)));
		}

		// Span for the label word. In this initial state tapping it does nothing, and the
		// underline is suppressed so the button text looks plain.
		ClickableSpan clickComment = new ClickableSpan() {

			@Override
			public void onClick(View widget) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		};
		// Span for the count part: it expands the row, marks the Match as expanded and fetches its
		// comments, exactly as comment mode does on bind.
		ClickableSpan clickViewCmnts = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				String responseId = matchlist.get(pos).item.response.id;
				vh.nofComments.setText("Less");
				matches.item.setCommentClicked(true);
				vh.nofComments.setVisibility(View.VISIBLE);
				if (Constants.LOGIN_PARSER != null) {
					new getCommentsOfResponseTask(responseId, vh).execute();
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		};

		// Restores the row's expanded state from the Match, so a recycled view does not keep a
		// previous row's open comment list.
		if (matches.item.commentClicked == false) {
			vh.commentingUserListView.setVisibility(View.GONE);
			vh.nofComments.setVisibility(View.GONE);
		}else {
			vh.commentingUserListView.setVisibility(View.VISIBLE);
			vh.commentingUserListView.setVisibility(View.VISIBLE);
		}
		try {
			if (!vh.btnComment.getText().toString()
					.equalsIgnoreCase("Comment")) {
				Log.d("tag","Spannable string");
				// A label with a count is split 8 characters from its end. The count part, such as
				// "(3) " in a 12-character text, gets the light color and clickViewCmnts; the last
				// 8 characters get the dark color and clickComment. A text shorter than 8
				// characters makes the span calls throw; the catch below only logs, so the button
				// keeps its count-tinted label.
				SpannableString text = new SpannableString(
						vh.btnComment.getText().toString());
				int commentLength = vh.btnComment.getText().toString()
						.length();
				Log.d("tag","link movement1");
				// the trailing 8 characters hold the label word, the count precedes it
				text.setSpan(clickComment, commentLength - 8, commentLength, 0);
				text.setSpan(clickViewCmnts, 0, commentLength - 8, 0);
				Log.d("tag","link movement");
				text.setSpan(new ForegroundColorSpan(Color
						.parseColor("#BDD0DF")), 0, commentLength - 8, 0);
				text.setSpan(
						new ForegroundColorSpan(Color.parseColor("#2b557f")),
						commentLength - 8, commentLength, 0);


				vh.btnComment.setMovementMethod(LinkMovementMethod.getInstance());
				vh.btnComment.setText(text, TextView.BufferType.SPANNABLE);
			}
		} catch (Exception e) {
			Log.d("tag","Exception:"+e);
		}
		
		/** Smile Button - Set checked option */	
		if (!matches.item.response.hasSmiled) {

			// The icon reflects the model's hasSmiled flag and is gray when the user has not
			// smiled.
			vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.smile_gray, 0);

		} else {

			vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.smile, 0);

		}

		/** Smile Button - Click Listener */

		vh.btnSmile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
						// Toggles the smile optimistically: the model flag, icon and count change
						// at once, and smileListener receives SMILE_ADD or SMILE_REMOVE with the
						// response id. Example: a count of 4 with hasSmiled false becomes 5 with
						// hasSmiled true. The rebind that follows relabels the button "(5) " plus
						// the plural word. An offline tap only shows the network toast and changes
						// nothing.
						hasSmiled = matches.item.response.hasSmiled;
						// modify smile count
						if (hasSmiled == false) {
							Log.d("cc", "smile add" + matches.item.response.smileCount);
							matches.item.response.hasSmiled = true;

							vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.smile, 0);

							smileListener.smileClicked(Constants.SMILE_ADD, matches.item.response.id);
							matches.item.response.smileCount = matches.item.response.smileCount + 1;


						} else {
							Log.d("cc", "smile remove" + matches.item.response.smileCount);
							int smileCount = matches.item.response.smileCount;
							vh.btnSmile.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.smile_gray, 0);
							matches.item.response.hasSmiled = false;

							matches.item.response.smileCount = matches.item.response.smileCount - 1;

							smileListener.smileClicked(Constants.SMILE_REMOVE, matches.item.response.id);
						}
						// Rebinding the visible rows is what refreshes the label text. It also
						// reruns setLayoutValues for each of them, which in comment mode starts
						// new comment fetches.
						notifyDataSetChanged();
				}
			}
		});
		
		// "Less" is the collapse toggle's text; the toggle itself stays hidden on collapsed rows.
		vh.nofComments.setText("Less");
		/** Comment Button - Click Listener */

		vh.btnComment.setOnClickListener(new View.OnClickListener() {

			// On click, the button's spans are rebuilt with handlers that act. The count part
			// fetches comments after a connectivity check, and the label part builds an intent for
			// NotActPostCmntRespActivity and hands it to commentListener2. A button still reading
			// "Comment" has no count to split, so that intent is handed over straight away.
			@Override
			public void onClick(View v) {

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
							if (Constants.LOGIN_PARSER != null) {
								String url = Constants.LOGIN_PARSER.capabilities.comments + responseId + "/?type=response";
								new getCommentsOfResponseTask(responseId, vh).execute();
							}
						}
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				};

				ClickableSpan clickComment = new ClickableSpan() {

					@Override
					public void onClick(View widget) {

						// The bean carries the response author, photo, text and comment count,
						// plus the first attached photo's medium URL, or an empty string when
						// there is no attachment.
						NotiActCmntItemBean commentsItemBean = new NotiActCmntItemBean(
								matches.item.response.user.username,
								matches.item.response.user.photos.full,
								matches.item.response.text,
								matches.item.response.commentCount,
								matches.item.response.attachments != null ?  matches.item.response.attachments.photos.get(0).medium : "");
						Intent in = new Intent(getContext(),NotActPostCmntRespActivity.class);
						in.putExtra("comment_bean", commentsItemBean);
						questionItemBean = new NotActAllQusItemBean(matchlist.get(0));
						in.putExtra("comment_bean", commentsItemBean);
						
						// Question details come from the first entry in matchlist for every row,
						// so all rows describe the same question. When the question has no user,
						// the anonymous label and an empty image are sent instead; when there is
						// no question at all, these extras are left out.
						if (matchlist.get(0).item.question!=null) {
							if (matchlist.get(0).item.question.user!=null) {
								in.putExtra("uname", matchlist.get(0).item.question.user.username);
								in.putExtra("uimage", matchlist.get(0).item.question.user.photos.medium);
							}else{
								in.putExtra("uname", getContext().getResources().getString(R.string.anonymous));
								in.putExtra("uimage", "");
							}
							in.putExtra("text", matchlist.get(0).item.question.text);
							in.putExtra("time", matchlist.get(0).item.question.created);
							// The "smilecount" extra carries the question's socratesId value.
							in.putExtra("smilecount", matchlist.get(0).item.question.socratesId);
							in.putExtra("replycount", matchlist.get(0).item.question.responseCount);
							in.putExtra("rating", matchlist.get(0).item.question.rating);
						
						}
						
						in.putExtra("res_id", matches.item.response.id);
						
						// The intent is not started here; commentListener2 receives it together
						// with the Match.
						commentListener2.CommentClicked(in, matches);

					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				};

				// Same 8-character split as during binding, now with handlers that act, replacing
				// the inert label span installed by setLayoutValues.
				if (!vh.btnComment.getText().toString()
						.equalsIgnoreCase("Comment")) {
					Log.d("tag","Spannable string");
					SpannableString text = new SpannableString(
							vh.btnComment.getText().toString());
					int commentLength = vh.btnComment.getText().toString()
							.length();
					Log.d("tag","link movement1");
					text.setSpan(clickComment, commentLength - 8,
							commentLength, 0);
					text.setSpan(clickViewCmnts, 0,
							commentLength - 8, 0);
					
					Log.d("tag","link movement");
					text.setSpan(new ForegroundColorSpan(Color
							.parseColor("#BDD0DF")), 0, commentLength - 8,
							0);
					text.setSpan(new ForegroundColorSpan(Color
							.parseColor("#2b557f")), commentLength - 8,
							commentLength, 0);

					vh.btnComment.setMovementMethod(LinkMovementMethod
							.getInstance());
					vh.btnComment.setText(text, TextView.BufferType.SPANNABLE);
				}else{
					// With no comment count there is nothing to split, so this branch builds the
					// same intent as clickComment and passes it on at once.
					NotiActCmntItemBean commentsItemBean = new NotiActCmntItemBean(
							matches.item.response.user.username,
							matches.item.response.user.photos.full,
							matches.item.response.text,
							matches.item.response.commentCount,
							matches.item.response.attachments != null ?  matches.item.response.attachments.photos.get(0).medium : "");
					Intent in = new Intent(getContext(),NotActPostCmntRespActivity.class);
					in.putExtra("comment_bean", commentsItemBean);
					if (matchlist.get(0).item.question!=null) {
						if (matchlist.get(0).item.question.user!=null) {
							in.putExtra("uname", matchlist.get(0).item.question.user.username);
							in.putExtra("uimage", matchlist.get(0).item.question.user.photos.medium);
						}else{
							in.putExtra("uname", getContext().getResources().getString(R.string.anonymous));
							in.putExtra("uimage", "");
						}
						in.putExtra("text", matchlist.get(0).item.question.text);
						in.putExtra("time", matchlist.get(0).item.question.created);
						in.putExtra("smilecount", matchlist.get(0).item.question.socratesId);
						in.putExtra("replycount", matchlist.get(0).item.question.responseCount);
						in.putExtra("rating", matchlist.get(0).item.question.rating);

					}
					
					in.putExtra("res_id", matches.item.response.id);
					commentListener2.CommentClicked(in, matches);	
				}

				
			}
		});
	
		// Collapses the row: it hides the comment list and the toggle and clears the Match's
		// expanded flag, so later binds keep the row closed.
		vh.nofComments.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String id= matchlist.get(pos).item.response.id;
				vh.commentingUserListView.setVisibility(View.GONE);
				matches.item.setCommentClicked(false);
				vh.nofComments.setVisibility(View.GONE);
				if (vh.commentingUserListView.getVisibility() == View.VISIBLE) {
					vh.commentingUserListView.setVisibility(View.GONE);
					matches.item.setCommentClicked(false);
					if (matchlist.get(pos).item.response.commentCount != 0) {
						vh.nofComments.setVisibility(View.VISIBLE);
						vh.nofComments
								.setText(matchlist.get(pos).item.response.commentCount == 1 ? "1 Comment"
										: matchlist.get(pos).item.response.commentCount
												+ " Comments");
					}
					vh.nofComments.setText("");
				} else {
					vh.nofComments.setText("Less");
					matches.item.setCommentClicked(false);
				}
			}
		});

		// The avatar spinner is hidden first; SpringmeImageQuery then receives the same progress
		// bar along with the responder's medium photo.
		vh.progressBar.setVisibility(View.GONE);
		SpringmeImageQuery.loadImage(vh.rootView,vh.respondingUserImage,vh.progressBar,
				matchlist.get(pos).item.response.user.photos.medium,1.0F);

		// Only the first attached photo is shown. When its full URL ends in ".gif", an img tag
		// with its medium URL is rendered inside the WebView and the ImageView is hidden. Any
		// other photo loads its medium URL into the ImageView, with the WebView hidden.
		if (matchlist.get(pos).item.response.attachments!=null) {
			try{
			if(matchlist.get(pos).item.response.attachments.photos.get(0).full.endsWith(".gif")){
				Log.d("ven","gif image in pos");
				vh.wvContent.setVisibility(View.VISIBLE);
				vh.responseImage.setVisibility(View.GONE);
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append("<html><body bgcolor=\"#ffffff\">");
				strBuilder.append("<div> <table width=\"25%\" height=\"25%\"><tr>\t<td");
				strBuilder
						.append(" align=\"center\" valign=\"middle\" bgcolor=\"#ffffff\">");
				strBuilder.append("<img src=\""
						+ matchlist.get(pos).item.response.attachments.photos
								.get(0).medium + "\"/> </td></tr></table></div></body></html>");
				String html = strBuilder.toString();
				vh.wvContent.loadDataWithBaseURL("", html, "text/html",
						"UTF-8", "");
			}
			else{
				vh.wvContent.setVisibility(View.GONE);
				vh.responseImage.setVisibility(View.VISIBLE);
				SpringmeImageQuery.loadImage(vh.rootView,vh.responseImage,
						matchlist.get(pos).item.response.attachments.photos.get(0).medium,1.0F);
			}
			}catch (Exception e) {
				// A failure such as an empty photo list hides the WebView and leaves the ImageView
				// in whatever state the recycled row had.
				vh.wvContent.setVisibility(View.GONE);
			}
		}else{
			// Without attachments, the spinner and both image views are hidden.
			vh.progressBar.setVisibility(View.GONE);
			vh.wvContent.setVisibility(View.GONE);
			vh.responseImage.setVisibility(View.GONE);
		}
	}
	/**
	 * A row is inflated only when no recycled view is offered; otherwise the holder comes back
	 * from the view's tag. All binding happens in setLayoutValues on every call.
	 */
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls to findViewById() on each row

		ViewHolder vh;

		if (convertView == null) { // if it's not recycled, initialize some attributes

			View v = mInflater
					.inflate(R.layout.question_response_item, parent, false);
			vh = ViewHolder.create((LinearLayout) v);
			v.setTag(vh);
			convertView = v;

		} else {

			vh = (ViewHolder) convertView.getTag();

		}
		final ResponsesIndexParser.Match matches = getItem(position);
		
		setLayoutValues(vh, matches,position);

		return vh.rootView;
	}
	/**
	 * Builds one comment row in code and appends it to the row's comment container, so callers
	 * must clear the container first, as onPostExecute does, or rows accumulate. Layout: a
	 * 70-pixel photo at the left, a 25-pixel status dot at the right, a 30-pixel smile or cross
	 * icon left of the dot and the smile count left of that. The username sits right of the photo,
	 * the comment text below the username, and a 3-pixel divider at the bottom.
	 */
	public void CreateLayout(final ArrayList<NotActCmntResponseParser.Match> commentMatchList, final int i, ViewHolder vh) {

	        RelativeLayout relativeLayout = null;
	        ImageView smileImage=null;
	        TextView smilecount=null;
	        
	        		/** Using Context - Creating Dynamic Layout */
			   
			   		 	relativeLayout = new RelativeLayout(context);
			   		 	PrintLog.debug("jack", "1");
		                // Child ids are derived from the comment index so the RelativeLayout rules
		                // can refer to siblings. For index 2: container 2, photo 3, username 4,
		                // icon 5, text 6, status dot 7 and count 8. Rules resolve ids among the
		                // container's own children, so overlapping ids between comments are not
		                // consulted.
		                relativeLayout.setId(i);
		                RelativeLayout.LayoutParams lprela = new RelativeLayout.LayoutParams(
		                		RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		                relativeLayout.setLayoutParams(lprela);
			   		 
		   		 	final ImageView image = new ImageView(context);
		   		 	image.setId(i+1);
		                RelativeLayout.LayoutParams lpImage = 
		                		new RelativeLayout.LayoutParams(70,70);
		                lpImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		                try {
		                	// Picasso shows the default photo if loading fails, and an exception
		                	// thrown while starting the load also falls back to it.
		                	Picasso.with(context)
		    	 			.load(commentMatchList.get(i).item.user.photos.medium)
		    	 			.error(R.drawable.default_userphoto)
		    	 			.into(image,new Callback() {
		    	 			    @Override
		    	 			    public void onSuccess()
		    	 			    {
		    	 			    }
		    	 			    @Override
		    	 			    public void onError()
		    	 			    {
		    	 			    }
		    	 			});
						} catch (Exception e) {
							image.setImageResource(R.drawable.default_userphoto);
						}
		                
		                // Captured for the click listeners below; both the photo and the username
		                // route to the own or the other profile.
		                final String userName = commentMatchList.get(i).item.user.username;
		                final String medium = commentMatchList.get(i).item.user.photos.medium;
		                image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A username equal, ignoring case, to "Anonymouos" opens nothing.
								// The own profile opens here without the "where" extra that the
								// response rows send.
								if (!userName.equalsIgnoreCase("Anonymouos")) {
									if (userName
											.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
										Intent in = new Intent(context, MeUserActivity.class);
										context.startActivity(in);
									} else {
										if (!new NetworkUtil().isInternetConnected(context)) {
											new AlertUtils().showNetworkToast(context);
										} else {
											Intent in = new Intent(context, MeOtherActivity.class);
											in.putExtra("username", userName);
											context.startActivity(in);
										}
									}
								}
									
							}
						});
		   	 			lpImage.setMargins(10, 10, 0, 10);
		   	 			image.setLayoutParams(lpImage);
		   	 			relativeLayout.addView(image);
		   	 			
		   	 			ImageView ivOnline = new ImageView(context);
		   	 			ivOnline.setId(i+5);
			                RelativeLayout.LayoutParams lpivOnline = 
			                		new RelativeLayout.LayoutParams(25, 25);
			                lpivOnline.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			                ivOnline.setImageResource(R.drawable.green_content_rate);
			                lpivOnline.setMargins(0, 10, 10, 0);
			                ivOnline.setLayoutParams(lpivOnline);
			                relativeLayout.addView(ivOnline);

			                String smiletype = "";
			                // A comment by the logged-in user gets the cross icon and every other
			                // comment gets the gray smile icon; the two branches differ only in
			                // the drawable.
			                if (commentMatchList.get(i).item.user.username.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
								smiletype ="delete";
							}else{
								smiletype = getContext().getResources()
										.getString(R.string.smile);	
							}
			                if (smiletype.equals(getContext().getResources().getString(R.string.smile))) {

			                	smileImage = new ImageView(context);
			                	smileImage.setId(i+3);
					                RelativeLayout.LayoutParams lpSmileImage = 
					                		new RelativeLayout.LayoutParams(30, 30);
					                lpSmileImage.addRule(RelativeLayout.LEFT_OF,ivOnline.getId());
					                smileImage.setImageResource(R.drawable.smile_gray);
					                lpSmileImage.setMargins(0, 10, 10, 0);
					                smileImage.setLayoutParams(lpSmileImage);
					                relativeLayout.addView(smileImage);
							}else{
								smileImage = new ImageView(context);
								smileImage.setId(i+3);
					                RelativeLayout.LayoutParams lpSmileImage = 
					                		new RelativeLayout.LayoutParams(30, 30);
					                lpSmileImage.addRule(RelativeLayout.LEFT_OF,ivOnline.getId());
					                smileImage.setImageResource(R.drawable.cross);
					                lpSmileImage.setMargins(0, 10, 10, 0);
					                smileImage.setLayoutParams(lpSmileImage);
					                relativeLayout.addView(smileImage);
							}

            smilecount = new TextView(context);
            RelativeLayout.LayoutParams lpsmileCount = 
	                		new RelativeLayout.LayoutParams(
	                				RelativeLayout.LayoutParams.WRAP_CONTENT,
	                				RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpsmileCount.setMargins(10, 10, 10, 10);
            lpsmileCount.addRule(RelativeLayout.LEFT_OF,smileImage.getId());
            smilecount.setId(i+6);
            smilecount.setTextSize(12);
            // A zero smile count leaves the count text empty.
            if (commentMatchList.get(i).item.smileCount != 0) {
				smilecount.setText("("+commentMatchList.get(i).item.smileCount+")");
			}
    		smilecount.setTextColor(Color.parseColor("#ABBCCF"));
    		smilecount.setLayoutParams(lpsmileCount);
    		relativeLayout.addView(smilecount);
    		smilecount.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	
				}
			}); 
			                
                      
			                TextView textview = new TextView(context);
			                RelativeLayout.LayoutParams lpTextView = 
			                		new RelativeLayout.LayoutParams(
			                				RelativeLayout.LayoutParams.WRAP_CONTENT,
			                				RelativeLayout.LayoutParams.WRAP_CONTENT);
			                lpTextView.setMargins(10, 10, 10, 10);
			                lpTextView.addRule(RelativeLayout.RIGHT_OF,image.getId());
			                lpTextView.addRule(RelativeLayout.LEFT_OF,smileImage.getId());
			                textview.setId(i+2);
			                textview.setTextSize(14);
			                textview.setText(commentMatchList.get(i).item.user.username);
			                textview.setTextColor(Color.parseColor("#35AADC"));
			                textview.setLayoutParams(lpTextView);
			                relativeLayout.addView(textview);
			                
			                textview.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (!userName.equalsIgnoreCase("Anonymouos")) {
										if (userName
												.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
											Intent in = new Intent(context, MeUserActivity.class);
											context.startActivity(in);
										} else {
											if (!new NetworkUtil().isInternetConnected(context)) {
												new AlertUtils().showNetworkToast(context);
											} else {
												Intent in = new Intent(context, MeOtherActivity.class);
												in.putExtra("username", userName);
												context.startActivity(in);
											}
										}
									}
									
								}
							});
			                
			                TextView txtCmnt = new TextView(context);
			                RelativeLayout.LayoutParams lptxtCmnt = 
			                		new RelativeLayout.LayoutParams(
			                				RelativeLayout.LayoutParams.WRAP_CONTENT,
			                				RelativeLayout.LayoutParams.WRAP_CONTENT);
			                txtCmnt.setId(i+4);
			                txtCmnt.setPadding(10, 0, 10, 20);
			                lptxtCmnt.addRule(RelativeLayout.RIGHT_OF,image.getId());
			                lptxtCmnt.addRule(RelativeLayout.BELOW,textview.getId());
			                lptxtCmnt.addRule(RelativeLayout.LEFT_OF,smileImage.getId());
			                txtCmnt.setTextSize(11);
			                
			                // The placeholder for an empty comment is set first, but the block
			                // below replaces it with empty text whenever the comment is null or
			                // empty.
			                if (commentMatchList.get(i).item.comment==null||commentMatchList.get(i).item.comment.equals("")) {
			                	txtCmnt.setText(context.getResources().getString(R.string.poll_black_txt));
							}else{
								 txtCmnt.setText(commentMatchList.get(i).item.comment);
							}
			                
			                txtCmnt.setTextColor(Color.BLACK);
			                txtCmnt.setLayoutParams(lptxtCmnt);
			                relativeLayout.addView(txtCmnt);
			                
			                SpannedView sp = new SpannedView((Activity) context,
									txtCmnt);
							sp.setClickableStringPrefix("@",getContext().getResources().getInteger(R.color.blue), SpannedView.MeOtherActivity);
			                
			                
			                // Applies the same URL linkifying as the response text; any exception
			                // leaves the plain comment text.
			                try {
								if (commentMatchList.get(i).item.comment!= null
										&& !commentMatchList.get(i).item.comment
												.equals("")) {
									txtCmnt.setText(""
											+ commentMatchList.get(i).item.comment);

									try {
										SpannableString text2 = new SpannableString(
												txtCmnt.getText()
														.toString());
										indexes = new ArrayList<IndexBean>();
										String givenStr = txtCmnt
												.getText()
												.toString();
										indexes = findindexes(
												givenStr,
												getURLFromString(givenStr));
										PrintLog.debug(
												"grace",
												""
														+ getURLFromString(givenStr));

										for (int j = 0; j < indexes.size(); j++) {
											System.out.print("\nindexes are"
													+ indexes
															.get(j)
															.getStart()
													+ " "
													+ indexes
															.get(j)
															.getEnd());

											text2.setSpan(
													new ForegroundColorSpan(
															context.getResources()
																	.getColor(
																			R.color.blue)),
													indexes.get(j)
															.getStart(),
													indexes.get(j)
															.getEnd(), 0);
											text2.setSpan(
													new MyClickableSpan(
															txtCmnt.getText()
																	.toString()
																	.substring(
																			indexes.get(j).getStart(),
																			indexes.get(j).getEnd())),
													indexes.get(j)
															.getStart(),
													indexes.get(j)
															.getEnd(), 0);

											txtCmnt.setMovementMethod(LinkMovementMethod
													.getInstance());
										}
										txtCmnt.setText(
												text2,
												TextView.BufferType.SPANNABLE);

									} catch (Exception e) {
									}

									SpannedView sp1 = new SpannedView(
											(Activity) context,
											txtCmnt);
									sp1.setClickableStringPrefix(
											"@",
											getContext()
													.getResources()
													.getInteger(
															R.color.blue),
											SpannedView.MeOtherActivity);
								} else {
									txtCmnt.setText("");
								}
							} catch (Exception e) {
								txtCmnt.setText("");
							}
			                
			                ImageView divider = new ImageView(context);
			                RelativeLayout.LayoutParams lpdividerImage = 
			                		new RelativeLayout.LayoutParams(
			                				RelativeLayout.LayoutParams.MATCH_PARENT,3);
			                lpdividerImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			                lpdividerImage.setMargins(0, 10, 0, 0);
			                divider.setBackgroundColor(Color.parseColor("#C3D6EA"));
			                divider.setLayoutParams(lpdividerImage);
			                relativeLayout.addView(divider);
			                
			                // Appending at the end means comments appear in the order
			                // onPostExecute iterates them.
			                vh.commentingUserListView.addView(relativeLayout);
		 
		 }
	/**
	 * Fetches one response's comments off the main thread and rebuilds the row's comment container
	 * if that row still shows the same response. Each task keeps its own parser, so hasMore comes
	 * from the same server reply as the comments.
	 */
	private class getCommentsOfResponseTask extends AsyncTask<String, Void, ArrayList<NotActCmntResponseParser.Match>> {
		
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
			// Shows the row's overall spinner; onPostExecute hides it whether or not the result is
			// used.
			vh.itemsOverallProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<NotActCmntResponseParser.Match> doInBackground(
				String... params) {

			// Reads the comments base URL from the login parser, which callers check for null
			// before executing. For response id 42 the URL is that base followed by
			// "42/?type=response".
			String url = Constants.LOGIN_PARSER.capabilities.comments
					+ this.responseId + "/?type=response";
			String response = Get_HttpClient.getRequest(url);
			// A null HTTP reply returns null, which onPostExecute treats as nothing to show, so
			// the row keeps its current comments. A parse failure instead returns the empty list,
			// which clears the container.
			if (response == null)
				return null;
			try {
				

				Gson gson = new Gson();
				parser = gson.fromJson(response,
						NotActCmntResponseParser.class);
				commentsOfResponseParser = parser;
				if (parser != null) {
					tempArrayList.addAll(parser.matches);
				}

			} catch (Exception ex) {
			}
			return tempArrayList;
		}

		@Override
		protected void onPostExecute(
				ArrayList<NotActCmntResponseParser.Match> result) {
			super.onPostExecute(result);
			vh.itemsOverallProgressBar.setVisibility(View.GONE);
			// The result is used only when the row's tag still equals this task's response id.
			// Example: a row bound to response A starts a fetch, then is scrolled and rebound to
			// B. Its tag now reads B, so A's comments are dropped instead of appearing under B.
			if (result != null && responseId.equals(vh.commentingUserListView.getTag())) {

				commentMatchList = new ArrayList<NotActCmntResponseParser.Match>();
				tempCommentMatchList = new ArrayList<NotActCmntResponseParser.Match>();
				commentMatchList.clear();
				commentMatchList.addAll(result);
				// Reversing flips the server order, so a result of c1, c2, c3 is displayed c3, c2,
				// c1 from top to bottom.
				Collections.reverse(commentMatchList);
				try {
					// hasMore is read from this task's own parsed response. An exception here
					// keeps txtMore in its previous state.
					if (parser.hasMore == true) {
						vh.txtMore.setVisibility(View.VISIBLE);
					} else {
						vh.txtMore.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			
					vh.commentingUserListView.setVisibility(View.VISIBLE);
					// Clearing before rebuilding is required because CreateLayout only appends.
					vh.commentingUserListView.removeAllViews();
						for (int i = 0; i < commentMatchList.size(); i++) {
										CreateLayout(commentMatchList,i,vh);
									}

			}
		}
	}
	/**
	 * Tints from the first "(" through the first ")" inclusive: for "(12) Smiles" the span covers
	 * 0 to 4, which is "(12)". The string must contain both brackets, and every caller here
	 * supplies them.
	 */
	private CharSequence convertSpan(String spanString) {
		Spannable wordtoSpan = new SpannableString(spanString);
		int start = spanString.indexOf("(");
		int end = spanString.indexOf(")");
		wordtoSpan.setSpan(new ForegroundColorSpan(
				Color.parseColor("#BDD0DF")), start, end + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return wordtoSpan;
	}
	/**
	 * Collects URL-like substrings in order of appearance, keeping duplicates.
	 */
	static ArrayList<String> getURLFromString(String text) {
		ArrayList<String> links = new ArrayList<String>();

		String regex = "\\(?\\b(http://|https://|www[.])[-A-Za-z0-9+&amp;@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&amp;@#/%=~_()|]";
		Pattern p = Pattern.compile(regex, Pattern.DOTALL);
		Matcher m = p.matcher(text);
		while (m.find()) {
			String urlStr = m.group();

			// One character is trimmed from each end only when a match ends with a space.
			if (urlStr.startsWith("http:") || urlStr.startsWith("https:") || urlStr.startsWith("www")) {
				if (urlStr.endsWith(" ")) {
					urlStr = urlStr.substring(1,urlStr.length() -1 );
				}
			}
			
			links.add(urlStr);
		}
		return links;
	}

	/**
	 * Maps each URL to a start and end offset. The start is the case-sensitive first occurrence
	 * and the end is the case-insensitive first occurrence plus the URL's length, so a URL
	 * repeated in the text gets the same range each time.
	 */
	public static ArrayList<IndexBean> findindexes(String givenstring,
			ArrayList<String> mylist) {
		ArrayList<IndexBean> positions = new ArrayList<IndexBean>();
		for (int i = 0; i < mylist.size(); i++) {
			int startindex = givenstring.indexOf(mylist.get(i).toString());

			int endindex = findlastIndexof(givenstring, mylist.get(i)
					.toString());
			positions.add(new IndexBean(startindex, endindex));
		}
		return positions;
	}

	private static int findlastIndexof(String givenstr, String tofind) {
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

	class MyClickableSpan extends ClickableSpan {
		
		String clicked;

		public MyClickableSpan(String string) {
			clicked = string;

		}

		@Override
		public void onClick(View tv) {
			if (clicked.startsWith("http")||clicked.startsWith("https")) {
				clicked = clicked;
			}else{
				clicked = "https://"+clicked;
			}
			
			// ACTION_VIEW with the parsed URL lets the system pick an app to open it, started from
			// the adapter's context.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clicked));
			getContext().startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(true);
		}

	}
}
