/*
 * Binds notification question items into list rows. getView inflates a row or reuses one and
 * caches its views in a ViewHolder. It then calls setLayoutValues for the header, status text and
 * action buttons, and setMiddleLayoutValues for the media area, which can show a photo, an
 * animated image in a WebView, a link card or a streamed video. Click and swipe handlers call
 * CreateBean to fill the shared contentSafetyBean field, then hand an Intent to one of the
 * listeners given to the constructor. Video playback state (SrcPath, viewvh and the stream getter)
 * is shared by all rows, and oncompleTask acts on whichever holder last pressed play.
 */
package me.ixtevik.SpringDotMe.NotificationQuestions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;
import com.common.TimeUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.feedanswer.IndexBean;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;
import me.ixtevik.SpringDotMe.utils.StringUtils;
import me.ixtevik.SpringDotMe.views.SpannedView;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubeCompleteListener;
import me.ixtevik.SpringDotMe.youtubeplay.YouTubePageStreamUriGetter;

/**
 * Implements YouTubeCompleteListener so that a YouTubePageStreamUriGetter created in the play-icon
 * handler can report its result back through oncompleTask.
 */
public class NotQuestionAdapter extends ArrayAdapter<NotificationQuestionParser.Matches> implements
		YouTubeCompleteListener {

	/**
	 * Context of the activity that built this adapter; this adapter's click handlers read it when
	 * clicked.
	 */
	public Context context;
	/**
	 * Built once from the constructor's context and used by getView to inflate new rows.
	 */
	private LayoutInflater mInflater;
	/**
	 * Available row width in pixels: the screen width minus 28dp converted to pixels. If
	 * getScreenWidth returned 1080 and the 28dp came to 84 px, width would be 996. The
	 * animated-image HTML then uses a third or a half of that.
	 */
	int width;
	/**
	 * Holds the URL ranges found in the status text of the row being bound. It is overwritten on
	 * each bind, so it only reflects the most recently bound row.
	 */
	private ArrayList<IndexBean> indexes;
	/**
	 * The same list object that is passed to the ArrayAdapter super constructor. CreateBean and
	 * the click handlers index it by position to read the item's ids.
	 */
	private ArrayList<NotificationQuestionParser.Matches> matchesList;
	private RemoveNotQuestionListener removeQuestionListener;
	private SmileListener smileListener;
	/**
	 * Receives the rating Intent together with the item. The adapter builds that Intent but does
	 * not start it itself.
	 */
	ContentRatingListener contentRatingListener;
	/**
	 * Receives the respond and response-list Intents. The respond paths pass true as the last
	 * argument and the response-list path passes false.
	 */
	NotificationResponseClickListener notificationResponseClickListener;

	// Configuration for youtubevideo
	private String YoutubeUrl = "https://www.youtube.com/watch?v=";
	/**
	 * Stream URI returned for the last played video. An empty value means the next play press must
	 * fetch a new one. It is reset on each video-row bind and when play is pressed on a different
	 * holder.
	 */
	private String SrcPath = "";
	/**
	 * Playback offset in milliseconds, saved when the video area is tapped during playback. It is
	 * set back to 0 on bind and when playback completes.
	 */
	private int stopPosition = 0;
	/**
	 * Current stream lookup, shared by all rows. oncompleTask only starts playback while this is
	 * non-null, so clearing it during a bind makes a late result fall through to restoring the
	 * play icon.
	 */
	private YouTubePageStreamUriGetter youTubePageStreamUriGetter;
	/**
	 * Holder whose play icon was pressed last. oncompleTask plays into and updates this holder,
	 * which is why the play handler assigns it before creating the getter.
	 */
	private ViewHolder viewvh;
	/**
	 * Scratch copy of the tapped item's smile flag, read only inside the smile click handler.
	 */
	private boolean hasSmiled;
	/**
	 * Minimum travel in pixels along either axis for the row touch listener to treat a touch as a
	 * swipe.
	 */
	static final int MIN_DISTANCE = 100;
	/**
	 * Touch coordinates shared by all rows. The down point comes from the last ACTION_DOWN on any
	 * row and is compared with the up point.
	 */
	private float downX, downY, upX, upY;
	/**
	 * Written by CreateBean and read immediately after by the click handlers. It is set to null
	 * when CreateBean throws.
	 */
	ContentSafetyBean contentSafetyBean = null;
	/**
	 * Item last fetched in getView. Handlers created in setLayoutValues and setMiddleLayoutValues
	 * capture their own method parameter instead, so each row's handlers keep their own item.
	 */
	NotificationQuestionParser.Matches matches;

	/**
	 * Keeps the listeners and the item list; nothing is bound until getView runs.
	 */
	public NotQuestionAdapter(Context context,
							  ArrayList<NotificationQuestionParser.Matches> objects,
							  SmileListener smileListener,
							  RemoveNotQuestionListener questionListener,
							  ContentRatingListener contentRatingListener,
							  NotificationResponseClickListener responseClickListener) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default row creation.
		super(context, 0, objects);
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.smileListener = smileListener;
		matchesList = objects;
		removeQuestionListener = questionListener;
		this.contentRatingListener = contentRatingListener;
		notificationResponseClickListener = responseClickListener;

		width = DimensionUtils.getScreenWidth(context) - DimensionUtils.getPixelFromDp(getContext(), 28);

	}

	/**
	 * This function initializes the bottom layout section UI of this list item.
	 * 
	 * @param vh
	 *            Viewholder holds ui elements.
	 * @param matches
	 *            Matches is an object which holds list of values that need to
	 *            be displayed in this view.
	 * @param position
	 *            Position of the current item in the list.
	 */

	private void setLayoutValues(final ViewHolder vh,
			NotificationQuestionParser.Matches matches, final int position) {

		// hide rating and smile controls when there is no socrates id
		if (matches.item.socratesId == null) {
			vh.ivOnline.setVisibility(View.GONE);
			vh.fsmileLayout.setVisibility(View.GONE);
		} else {
			vh.fsmileLayout.setVisibility(View.VISIBLE);
			vh.ivOnline.setVisibility(View.VISIBLE);
		}

		try {
			// The spinner is shown before loading and hidden in both Picasso callbacks, so it goes
			// away whether the photo loads or fails; a failed load shows default_userphoto.
			vh.pbarUser.setVisibility(View.VISIBLE);
			// A user with an empty username is treated like a missing user and gets the anonymous
			// image. A null username or a null photos field throws inside this try and falls to
			// the catch, which shows default_userphoto.
			if (matches.item.user != null && !matches.item.user.username.equals("")) {
				Picasso.with(context)
						.load(matches.item.user.photos.medium)
						.error(R.drawable.default_userphoto)
						.into(vh.ivUserImage, new Callback() {
							@Override
							public void onSuccess() {
								vh.pbarUser.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								vh.pbarUser.setVisibility(View.GONE);
							}
						});
			} else {
				vh.pbarUser.setVisibility(View.GONE);
				vh.ivUserImage.setImageResource(R.drawable.user_anon);
			}
		} catch (Exception e) {
			vh.pbarUser.setVisibility(View.GONE);
			vh.ivUserImage.setImageResource(R.drawable.default_userphoto);
		}

		// Clicks are routed by the name currently shown in txtUserName, not by the item. The
		// anonymous label does nothing, the logged-in user's own name opens MeUserActivity, and
		// any other name opens MeOtherActivity once a connection check passes. All comparisons
		// ignore case.
		vh.ivUserImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Notification-Question-userImage clickaction",
						"Notification-Question-userImage");

				if (!vh.txtUserName.getText().toString()
						.equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {

					if (vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context, MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);
					} else {

						boolean isconnected = new NetworkUtil().isInternetConnected(context);
						if (!isconnected)
							new AlertUtils().showNetworkToast(context);
						else {
							Intent intent = new Intent(context, MeOtherActivity.class);
							// The username extra carries the TextView's CharSequence exactly as
							// displayed.
							intent.putExtra("username", vh.txtUserName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}

					}
				}
			}
		});

		// set user name
		try {
			// Appending "" turns a null username into the text "null". Only a null user throws and
			// reaches the catch, which shows the anonymous label and image.
			vh.txtUserName.setText(matches.item.user.username + "");
		} catch (Exception e) {
			vh.txtUserName.setText(context.getResources().getString(
					R.string.anonymous));
			vh.ivUserImage.setImageResource(R.drawable.user_anon);
		}

		// Uses the same routing as the image click above. Both read the displayed name, so a row
		// that fell back to the anonymous label ignores both clicks.
		vh.txtUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Notification-Question-userName clickaction",
						"Notification-Question-userName");
				if (!vh.txtUserName.getText().toString()
						.equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {

					if (vh.txtUserName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context, MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);
					} else {

						boolean isconnected = new NetworkUtil().isInternetConnected(context);
						if (!isconnected)
							new AlertUtils().showNetworkToast(context);
						else {
							Intent intent = new Intent(context, MeOtherActivity.class);
							intent.putExtra("username", vh.txtUserName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}

					}
				}
			}
		});

		try {
			// If converting the created value fails, the time is left blank, so a reused row does
			// not keep stale text.
			vh.txtCommentTime.setText(TimeUtils.converToTime(matches.item.created));
		} catch (Exception e) {
			vh.txtCommentTime.setText("");
		}

		// Share is hidden on every bind, and so is the more/less toggle below.
		vh.flayoutShare.setVisibility(View.GONE);

		try {
			// A count of 0 hides the label and 1 gives "1 smile". Any other value uses the plural
			// string, so 5 gives "5 smiles". The resource string is lower-cased before use.
			if (matches.item.smileCount == 0)
				vh.txtSmiles.setVisibility(View.GONE);
			else if (matches.item.smileCount == 1) {
				vh.txtSmiles.setVisibility(View.VISIBLE);
				vh.txtSmiles.setText(matches.item.smileCount
						+ " "
						+ context.getResources().getString(R.string.smile)
								.toLowerCase());
			} else {
				vh.txtSmiles.setVisibility(View.VISIBLE);
				vh.txtSmiles.setText(matches.item.smileCount
						+ " "
						+ context.getResources().getString(R.string.smiles)
								.toLowerCase());
			}
		} catch (Exception e) {
			vh.txtSmiles.setVisibility(View.GONE);
		}

		vh.txtMoreLess.setVisibility(View.GONE);

		// setting content rating
		try {
			// Only "yellow" and "red" select their own drawables. Any other value gives the green
			// drawable, and so does a null rating, which throws on equals.
			if (matches.item.rating.equals("yellow")) {
				vh.ivOnline.setBackgroundResource(R.drawable.yellow_content_rate);
			} else if (matches.item.rating.equals("red")) {
				vh.ivOnline.setBackgroundResource(R.drawable.red_content_rate);
			} else {
				vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
			}
		} catch (Exception e) {
			vh.ivOnline.setBackgroundResource(R.drawable.green_content_rate);
		}

		// Passes the item's inboxId as a string together with the row position. The adapter does
		// not change matchesList here; removal is left to the listener.
		vh.ivRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Notification-Question-Remove clickaction",
						"Notification-Question-Remove");
				removeQuestionListener.removeQuestion(matches.item.inboxId + "", position);
			}
		});

		// CreateBean runs first because the Intent carries contentSafetyBean as it stands right
		// after that call. If CreateBean fails, the extra is null.
		vh.ivOnline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Notification-Question-Rate clickaction",
						"Notification-Question-Rate");
				CreateBean(position, vh, matches);

				Intent intent = new Intent(context,
						ContentSafetyActivity.class);
				intent.putExtra(Constants.CONTENT_SAFETY_TYPE, Constants.CONTENT_SAFETY_NOTIFICATION_QUESTION);
				intent.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
				intent.putExtra(Constants.NOTIFICATION_INBOXID, matches.item.inboxId);

				contentRatingListener.ratingClicked(intent, matches);

			}
		});

		// setting the status and other layout value
		try {
			// The text is set trimmed first, then replaced with the untrimmed text before the URL
			// spans are built. This way the span offsets are computed on exactly the string being
			// displayed.
			if (matches.item.text != null && !matches.item.text.equals("")) {
				vh.txtStatus.setText(matches.item.text.trim() + "");
				vh.txtStatus.setVisibility(View.VISIBLE);

				SpannedView sp = new SpannedView((Activity) context,
						vh.txtStatus);
				sp.setClickableStringPrefix("@", SpannedView.MeOtherActivity);

				try {
					if (matches.item.text != null
							&& !matches.item.text.equals("")) {
						vh.txtStatus.setText(matches.item.text + "");
						try {
							SpannableString wordtoSpan = new SpannableString(
									vh.txtStatus.getText().toString());
							indexes = new ArrayList<IndexBean>();

							String givenStr = vh.txtStatus.getText().toString();

							// findindexes returns start and end offsets for the URLs that
							// getURLFromString found in the same string. Each pair gets a blue
							// colour span and a MyClickableSpan over the same range, carrying the
							// substring it covers.
							indexes = StringUtils.findindexes(givenStr,
									StringUtils.getURLFromString(givenStr));

							for (int i = 0; i < indexes.size(); i++) {
								wordtoSpan.setSpan(
										new ForegroundColorSpan(context
												.getResources().getColor(
														R.color.blue)),
										indexes.get(i).getStart(), indexes.get(
												i).getEnd(),
										0);
								wordtoSpan
										.setSpan(
												new MyClickableSpan(vh.txtStatus
														.getText()
														.toString()
														.substring(
																indexes
																		.get(i)
																		.getStart(),
																indexes
																		.get(i)
																		.getEnd())),
												indexes.get(i).getStart(),
												indexes.get(i).getEnd(), 0);
								// LinkMovementMethod lets the ClickableSpans receive taps. Because
								// it is set inside the loop, it is only set when at least one URL
								// was found.
								vh.txtStatus
										.setMovementMethod(LinkMovementMethod
												.getInstance());
							}

							// Any failure while building spans is swallowed, which leaves the
							// plain text from the setText above.
							vh.txtStatus.setText(wordtoSpan,
									TextView.BufferType.SPANNABLE);
						} catch (Exception e) {
							// DO NOT CRASH
						}
						// The "@" prefix handling is applied a second time, now with the blue
						// colour and on the text that already carries the URL spans.
						SpannedView sp1 = new SpannedView((Activity) context,
								vh.txtStatus);
						sp1.setClickableStringPrefix("@",
								getContext().getResources().getInteger(
										R.color.blue),
								SpannedView.MeOtherActivity);

					} else
						vh.txtStatus.setText("");
				} catch (Exception e) {
					vh.txtStatus.setText("");
				}
			} else {
				vh.txtStatus.setVisibility(View.GONE);
			}

			// For a hidden item, the text is replaced by protected_questions formatted with the
			// username, the request button is shown, and the bottom bar and replies are hidden. A
			// hidden item without a user throws here, and the catch hides both the status and the
			// request button.
			if (matches.item.hidden) {
				vh.txtStatus.setText(context.getResources().getString(
						R.string.protected_questions, matches.item.user.username));
				vh.txtStatus.setVisibility(View.VISIBLE);
				vh.btnRequest.setVisibility(View.VISIBLE);
				vh.layoutBottom.setVisibility(View.GONE);
				vh.txtReplies.setVisibility(View.GONE);
				vh.txtStatus.setEnabled(false);
			} else {

				// A visible item restores everything that a previous hidden item may have hidden
				// on this reused row.
				vh.btnRequest.setVisibility(View.GONE);
				vh.layoutBottom.setVisibility(View.VISIBLE);
				vh.txtReplies.setVisibility(View.VISIBLE);
				vh.txtStatus.setEnabled(true);
			}
		} catch (Exception e) {
			vh.txtStatus.setVisibility(View.GONE);
			vh.btnRequest.setVisibility(View.GONE);
		}

		// This block runs after the hidden check and sets txtReplies visibility from responseCount
		// alone, so its result is what the row finally shows. For example, 1 gives "1 reply", 0
		// hides the label, and 3 gives "3 replies".
		try {
			if (matches.item.responseCount == 1) {
				vh.txtReplies.setText(matches.item.responseCount
						+ " "
						+ context.getResources().getString(R.string.reply)
								.toLowerCase());
				vh.txtReplies.setVisibility(View.VISIBLE);
			} else if (matches.item.responseCount == 0) {
				vh.txtReplies.setVisibility(View.GONE);
			} else {
				vh.txtReplies.setText(matches.item.responseCount
						+ " "
						+ context.getResources().getString(R.string.replies)
								.toLowerCase());
				vh.txtReplies.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			vh.txtReplies.setVisibility(View.GONE);
		}

		// The smile icon is set from the model flag on every bind, so a reused row does not keep
		// the previous item's state.
		if (matches.item.hasSmiled == false) {
			vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile_gray, 0);
		} else {
			vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile, 0);
		}

		vh.btnReply.setText(getContext().getResources().getString(R.string.respond_button));
		// Builds the same Intent as showRespond, without its debug logging. When the extras
		// change, keep the two in step.
		vh.btnReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PrintLog.debug("notadapter", "PostQuestionResponseActivity");
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Notification-Question-Respond clickaction",
						"Notification-Question-Respond");
				CreateBean(position, vh, matches);
				Intent intent = new Intent(getContext(),
						PostQuestionResponseActivity.class);
				intent.putExtra("postype", "notificationresponse");
				intent.putExtra("position", position);
				intent.putExtra("question_bean", contentSafetyBean);
				// Here qid is the inboxId, whereas the response-list Intent uses socratesId for
				// qid.
				intent.putExtra("qid", matchesList.get(position).item.inboxId);
				notificationResponseClickListener.responseClicked(intent, matches, position, true);
			}
		});

		vh.btnSmiley.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Notification-Question-smile clickaction",
						"Notification-Question-smile");

				// Toggling needs a connection. When offline, the flag, icon and count are left
				// unchanged and only the network toast appears.
				NetworkUtil util = new NetworkUtil();
				boolean isconnected = util.isInternetConnected(context);
				if (!isconnected)
					new AlertUtils().showNetworkToast(context);
				else {
					// The model flag and icon change at once, and the count moves by one in the
					// same direction. For example, count 4 and not smiled becomes smiled with
					// count 5, and a second tap returns it to 4. The listener receives SMILE_ADD
					// or SMILE_REMOVE with the socratesId.
					hasSmiled = matches.item.hasSmiled;
					if (hasSmiled == false) {
						matches.item.setHasSmiled(true);
						vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.smile, 0);

						smileListener.smileClicked(Constants.SMILE_ADD, matches.item.socratesId);
						matches.item.setSmileCount(matches.item.getSmileCount() + 1);

					} else {
						vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.smile_gray, 0);
						matches.item.setHasSmiled(false);
						matches.item.setSmileCount(matches.item.getSmileCount() - 1);

						smileListener.smileClicked(Constants.SMILE_REMOVE,
								matches.item.socratesId);
					}

					// notifyDataSetChanged rebinds the rows so that txtSmiles shows the new count.
					notifyDataSetChanged();
				}

			}
		});

	}

	/**
	 * This function colours the part of the text between the first brackets.
	 * 
	 * @param spanString
	 *            Text to convert.
	 */

	private CharSequence convertSpan(String spanString) {
		// Example: for "Ask (3)", start is 4 and end is 6, so the span covers indices 4 up to 7
		// exclusive, which is "(3)". Both indexOf calls search from the start of the string.
		Spannable wordtoSpan = new SpannableString(spanString);
		int start = spanString.indexOf("(");
		int end = spanString.indexOf(")");
		wordtoSpan.setSpan(
				new ForegroundColorSpan(Color.parseColor("#BDD0DF")), start,
				end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wordtoSpan;
	}

	/**
	 * This function go to Response list page
	 * 
	 * @param position
	 *            Position To carry the id in next page .
	 * @param vh
	 *            Holder for top layer
	 * @param matches
	 *            Matches is an object which holds list of values that need to
	 *            be displayed in this view.
	 */

	protected void gotoResponseListPage(final int position, final ViewHolder vh,
			final NotificationQuestionParser.Matches matches) {

		// CreateBean fills contentSafetyBean, which is read right after as the question_bean
		// extra. qid is the socratesId and inboxId travels separately. The listener gets false
		// here, where the respond paths pass true.
		CreateBean(position, vh, matches);
		Intent intent = new Intent(getContext(), QnResponseActivity.class);
		intent.putExtra("where", "notification");
		intent.putExtra("question_bean", contentSafetyBean);
		intent.putExtra("qid", matchesList.get(position).item.socratesId);
		intent.putExtra("inboxId", matchesList.get(position).item.inboxId);
		intent.putExtra("position", position);
		notificationResponseClickListener.responseClicked(intent, matches, position, false);
	}

	/**
	 * This function initializes the middle layout section UI of this list item.
	 * 
	 * @param vh
	 *            Viewholder holds ui elements.
	 * @param matches
	 *            Matches is an object which holds list of values that need to
	 *            be displayed in this view.
	 * @param position
	 *            Position of the current item in the list.
	 */

	private void setMiddleLayoutValues(final ViewHolder vh,
			final NotificationQuestionParser.Matches matches, final int position) {
		// Tapping the photo or the replies label opens the response list. Offline, it shows the
		// network toast instead. Online, an item without a user ignores the tap.
		vh.ivContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetworkUtil util = new NetworkUtil();
				boolean isconnected = util.isInternetConnected(context);
				if (!isconnected) {
					AlertUtils alertUtils = new AlertUtils();
					alertUtils.showNetworkToast(context);
				} else
					if (matches.item.user != null)
					gotoResponseListPage(position, vh, matches);
			}
		});

		vh.txtReplies.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetworkUtil util = new NetworkUtil();
				boolean isconnected = util.isInternetConnected(context);
				if (!isconnected) {
					AlertUtils alertUtils = new AlertUtils();
					alertUtils.showNetworkToast(context);
				} else
					if (matches.item.user != null)
					gotoResponseListPage(position, vh, matches);

			}
		});

		// All four media areas are hidden first, so a reused row never shows the previous item's
		// media. Each branch below turns on only its own area.
		vh.wvContent.setVisibility(View.GONE);
		vh.ivContent.setVisibility(View.GONE);
		vh.linkLayout.setVisibility(View.GONE);
		vh.videoLayout.setVisibility(View.GONE);

		try {
			// If the first photo's small URL is not a .gif, it is drawn as a square of SCREENWIDTH
			// by SCREENWIDTH and the method ends. A null attachments or photos field, or an empty
			// photo list, throws, and the catch moves on to the next case.
			if (!matches.item.attachments.photos.get(0).small.endsWith(".gif")) {
				vh.pBarContent.setVisibility(View.VISIBLE);
				vh.ivContent.setVisibility(View.VISIBLE);
				vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
				vh.ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
				Picasso.with(context)
						.load(matches.item.attachments.photos.get(0).small)
						.error(R.drawable.default_cover_image_background)
						.into(vh.ivContent, new Callback() {
							@Override
							public void onSuccess() {
								vh.pBarContent.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								vh.pBarContent.setVisibility(View.GONE);
							}
						});
				return;
			}
		} catch (Exception e) {
			vh.pBarContent.setVisibility(View.GONE);
			vh.ivContent.setVisibility(View.GONE);
		}

		// links and videos are only shown when there is no photo attachment
		try {
			// The return after this if runs whenever photos.get(0).full can be read, whether or
			// not it is a gif. So the link and video blocks are reached only when that read
			// throws, for example when photos is null. If small ends in .gif but full does not,
			// the row shows no media. The URL is HTML-encoded so that it stays inside the src
			// attribute.
			if (matches.item.attachments.photos.get(0).full.endsWith(".gif")) {
				vh.pBarContent.setVisibility(View.GONE);
				vh.ivContent.setVisibility(View.GONE);
				vh.wvContent.setVisibility(View.VISIBLE);
				vh.wvContent.getSettings().setJavaScriptEnabled(true);
				// On extra-extra-high density screens the image gets a third of width, and
				// elsewhere half. With a width of 996, that is 332 or 498 pixels.
				int tempWidth = 0;
				if (getContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXHIGH)
					tempWidth = width / 3;
				else
					tempWidth = width / 2;
				String data = "<body><center><img width=\""
						+ tempWidth
						+ "\" src=\""
						+ TextUtils.htmlEncode(matches.item.attachments.photos.get(0).full)
						+ "\" /></center></body></html>";
				// clearView blanks the reused WebView before the new HTML loads. loadData is given
				// no encoding.
				vh.wvContent.clearView();
				vh.wvContent.loadData(data, "text/html", null);
			}
			return;
		} catch (Exception e) {
			vh.wvContent.setVisibility(View.GONE);
		}

		try {
			// A first link without a YouTube id becomes a link card and ends the method. A null
			// links field or an empty list throws, and the catch hides the card.
			if (matches.item.attachments.links.get(0).youtube_id == null
					|| matches.item.attachments.links.get(0).youtube_id
							.equals("")) {
				vh.linkLayout.setVisibility(View.VISIBLE);
				vh.linkTitle
						.setText(matches.item.attachments.links.get(0).title);

				vh.linkDesc
						.setText(matches.item.attachments.links.get(0).description);
				vh.linkUrl
						.setText(matches.item.attachments.links.get(0).domain);

				Picasso.with(context)
						.load(matches.item.attachments.links.get(0).image)
						.error(R.drawable.default_userphoto)
						.into(vh.linkIcon, new Callback() {
							@Override
							public void onSuccess() {
								vh.linkiconprogressbar.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								vh.linkiconprogressbar.setVisibility(View.GONE);
							}
						});

				vh.linkUrl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String imageUrl = matches.item.attachments.links.get(0).domain;
						if (imageUrl != null && !imageUrl.equals("")) {
							if (!imageUrl.startsWith("http"))
								imageUrl = "http://" + imageUrl;
							Intent intent = new Intent(Intent.ACTION_VIEW)
									.setData(Uri.parse(imageUrl));
							context.startActivity(intent);
						}
					}
				});

				return;
			}
		} catch (Exception e) {
			vh.linkLayout.setVisibility(View.GONE);
			vh.linkiconprogressbar.setVisibility(View.GONE);
		}

		try {
			PrintLog.debug("Adatper", "Youtube start");
			// Resets the per-adapter playback state for this bind. Any cached stream URI and
			// offset are cleared, and the current getter reference is dropped.
			if (matches.item.attachments.links.get(0).youtube_id != null
					&& !matches.item.attachments.links.get(0).youtube_id.equals("")) {

				SrcPath = "";
				stopPosition = 0;

				if (youTubePageStreamUriGetter != null) {
					Log.d("tag", " ! null cancels = true ");
					vh.videoLayout.setVisibility(View.GONE);
					youTubePageStreamUriGetter = null;
				}

				// A reused holder may still be playing the previous row's video, so it is stopped
				// before the new thumbnail is shown.
				if (vh.videoView.isPlaying()) {
					Log.d("tag", "isPalying ");
					vh.videoView.stopPlayback();
					vh.videoView.setVisibility(View.GONE);
				}

				vh.videoLayout.setVisibility(View.VISIBLE);
				vh.videoView.setVisibility(View.VISIBLE);
				vh.videoImageView.setVisibility(View.VISIBLE);
				vh.videoPlayIcon.setVisibility(View.VISIBLE);

				Log.d("video",
						"image:--" + matches.item.attachments.links.get(0).image);
				// Every double backslash is removed from the thumbnail URL before it is loaded.
				Picasso.with(context)
						.load(matches.item.attachments.links.get(0).image.replace("\\\\", ""))
						.error(R.drawable.default_userphoto)
						.into(vh.videoImageView, new Callback() {
							@Override
							public void onSuccess() {
								vh.pBarContent.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								vh.pBarContent.setVisibility(View.GONE);
							}
						});

				PrintLog.debug("Adatper", "Youtube end");

				// Pressing play on a different holder than last time clears SrcPath, so a new
				// stream URI is fetched for this video. During playback, a press pauses and shows
				// the thumbnail and icon again. Otherwise they are hidden and playback starts from
				// the cached SrcPath; if that is empty, a new getter is created with the watch
				// URL, this adapter as listener and the row's progress bar.
				vh.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (viewvh != vh)
							SrcPath = "";
						viewvh = vh;
						if (vh.videoView.isPlaying()) {
							vh.videoView.pause();
							vh.videoPlayIcon.setVisibility(View.VISIBLE);
							vh.videoImageView.setVisibility(View.VISIBLE);
						} else {
							vh.videoPlayIcon.setVisibility(View.GONE);
							vh.videoImageView.setVisibility(View.GONE);

							if (SrcPath.equalsIgnoreCase(""))
								youTubePageStreamUriGetter = new YouTubePageStreamUriGetter(context, YoutubeUrl + matches.item.attachments.links.get(0).youtube_id, NotQuestionAdapter.this, vh.videopBarContent);
							else
								youTubePageStreamUriGetter.startPlaying(SrcPath, vh.videoView, true);
						}
					}
				});

				// Tapping the video area during playback pauses it and records the offset in
				// stopPosition. Taps while it is stopped do nothing.
				vh.videoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (vh.videoView.isPlaying()) {
							vh.videoView.pause();
							vh.videoPlayIcon.setVisibility(View.VISIBLE);
							stopPosition = vh.videoView.getCurrentPosition();
							Log.d("tag", "stopPosition videoPlayIcon"
									+ stopPosition);
						}
					}
				});

				// Once the video is prepared, the spinner is hidden and listeners are registered
				// directly on the MediaPlayer. The info listener shows the spinner when buffering
				// starts and hides it when buffering ends or rendering starts.
				vh.videoView
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								Log.d("tag", "setOnPreparedListener");
								vh.videopBarContent.setVisibility(View.GONE);

								mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

									@Override
									public void onPrepared(MediaPlayer mp) {
										vh.videopBarContent.setVisibility(View.GONE);
									}
								});

								mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
									@Override
									public boolean onInfo(MediaPlayer mp,
											int what, int extra) {
										if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
											vh.videopBarContent.setVisibility(View.VISIBLE);
										} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
											vh.videopBarContent.setVisibility(View.GONE);
										} else {
											if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
												vh.videopBarContent.setVisibility(View.GONE);
										}
										// Returning false reports the info event as not handled.
										return false;
									}
								});
							}
						});

				// When the video ends, the thumbnail and play icon come back and the saved offset
				// resets to 0.
				vh.videoView
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								Log.d("tag", "setOnCompletionListener");
								vh.videopBarContent.setVisibility(View.GONE);
								vh.videoImageView.setVisibility(View.VISIBLE);
								vh.videoPlayIcon.setVisibility(View.VISIBLE);
								stopPosition = 0;
							}
						});

				// On a playback error the row returns to its idle look: spinner hidden, thumbnail
				// and play icon shown.
				vh.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Log.d("tag", "setOnErrorListener");
						vh.videopBarContent.setVisibility(View.GONE);
						vh.videoImageView.setVisibility(View.VISIBLE);
						vh.videoPlayIcon.setVisibility(View.VISIBLE);
						return false;
					}
				});
			}

		} catch (Exception e) {
			vh.videoView.setVisibility(View.GONE);
			PrintLog.debug("Adatper", "Youtube exception");
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// A new row is inflated only when there is no view to reuse. The layout root must be a
		// LinearLayout, because ViewHolder.create takes one.
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.listitem_meuser_questions,
					parent, false);
			vh = ViewHolder.create((LinearLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		try {
			// The item is bound into both sections. Any exception escaping them is swallowed, so a
			// partly bound row is still returned.
			matches = getItem(position);

			setLayoutValues(vh, matches, position);
			setMiddleLayoutValues(vh, matches, position);

		} catch (Exception e) {
		}

		final ViewHolder holder = vh;
		// Each bind installs a fresh touch listener. ACTION_DOWN and ACTION_MOVE return true so
		// the row keeps receiving the gesture, and on up or cancel the travel is measured.
		vh.rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean retVal = false;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						downX = event.getX();
						downY = event.getY();
						retVal = true;
						break;
					}
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP: {
						upX = event.getX();
						upY = event.getY();

						// Deltas are down minus up. Example: down at x 50 and up at x 200 gives
						// deltaX of -150. That is larger than MIN_DISTANCE and negative, so it
						// counts as a right swipe and opens the respond page. A left swipe of the
						// same size returns false and does nothing.
						float deltaX = downX - upX;
						float deltaY = downY - upY;

						// HORIZONTAL SCROLL
						if (Math.abs(deltaX) > MIN_DISTANCE) {
							// left or right
							if (deltaX < 0) {
								// swipe to the right opens the respond page
								showRespond(holder, getItem(position), position);
								return false;
							}
							if (deltaX > 0) {
								return false;
							}
						} else {
							// Vertical Scroll
							if (Math.abs(deltaY) > MIN_DISTANCE) {
								// top or down
								if (deltaY < 0) {
									return false;
								}
								if (deltaY > 0) {
									return false;
								}

							}
						}
						// Vertical swipes and short moves also leave the event unhandled.
						retVal = false;
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						retVal = true;
						break;
					}
					default:
						break;
				}
				return retVal;
			}
		});
		return vh.rootView;
	}

	private void showRespond(ViewHolder vh,
			NotificationQuestionParser.Matches matches, int position) {

		// Builds the respond Intent like the Respond button does, with qid taken from inboxId.
		// When CreateBean produced a bean, it also logs the bean's link title and image.
		CreateBean(position, vh, matches);
		Intent intent = new Intent(getContext(),
				PostQuestionResponseActivity.class);
		intent.putExtra("postype", "notificationresponse");
		intent.putExtra("position", position);
		intent.putExtra("question_bean", contentSafetyBean);
		if (contentSafetyBean != null) {
			PrintLog.debug("feedqun",
					"link resopnd:" + contentSafetyBean.questionLinkTitle);
			PrintLog.debug("feedqun",
					"link url respond:" + contentSafetyBean.questionLinkImageURL);
		}
		intent.putExtra("qid", matchesList.get(position).item.inboxId);
		notificationResponseClickListener.responseClicked(intent, matches,
				position, true);
	}

	/**
	 * Caches the row's views so getView does not search the layout on every bind. One holder is
	 * stored as each row's tag.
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
		public final LinearLayout layoutBottom;
		public final Button btnReply;
		public final Button btnShare;
		public final Button btnSmiley;
		public final Button btnRequest;
		public final FrameLayout flayoutShare;
		public final ImageView ivContent;
		public final RelativeLayout layoutCenter;
		public final WebView wvContent;
		public final ProgressBar pBarContent;
		public final LinearLayout linkLayout;
		public final ImageView linkIcon;
		public final TextView linkTitle;
		public final TextView linkUrl;
		public final TextView linkDesc;
		public final ProgressBar linkiconprogressbar;
		public final VideoView videoView;
		public final ImageView videoPlayIcon;
		public final ImageView videoPauseIcon;
		public final ImageView videoImageView;
		public final RelativeLayout videoLayout;
		public final ProgressBar videopBarContent;
		public final ImageView ivRemove;
		public final FrameLayout fsmileLayout;

		/**
		 * The parameter order differs from the field order: btnSmiley comes before btnReply,
		 * txtMoreLess before ivOnline, and layoutCenter before ivContent. create passes its
		 * arguments in this parameter order. Several neighbouring parameters share a type, such as
		 * the four Buttons, so a swap would still compile.
		 */
		private ViewHolder(
				LinearLayout rootView,
				RelativeLayout layoutTop,
				ImageView ivUserImage,
				ProgressBar pbarUser,
				TextView txtUserName,
				TextView txtCommentTime,
				TextView txtReplies,
				TextView txtSmiles,
				TextView txtMoreLess,
				ImageView ivOnline,
				TextView txtStatus,
				LinearLayout feedtopLayout,
				LinearLayout layoutBottom,
				Button btnSmiley,
				Button btnReply,
				Button btnShare,
				Button btnRequest,
				FrameLayout flayoutShare,
				RelativeLayout layoutCenter,
				ImageView ivContent,
				WebView wvContent,
				ProgressBar pBarContent,
				LinearLayout linkLayout,
				ImageView linkIcon,
				TextView linkTitle,
				TextView linkUrl,
				TextView linkDesc,
				ProgressBar linkiconprogressbar,
				VideoView videoView,
				ImageView videoPlayIcon,
				ImageView videoPauseIcon,
				ImageView videoImageView,
				RelativeLayout videoLayout,
				ProgressBar videopBarContent,
				ImageView ivRemove,
				FrameLayout fsmileLayout) {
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
			this.layoutBottom = layoutBottom;
			this.btnReply = btnReply;
			this.btnShare = btnShare;
			this.btnSmiley = btnSmiley;
			this.btnRequest = btnRequest;
			this.flayoutShare = flayoutShare;
			this.ivContent = ivContent;
			this.layoutCenter = layoutCenter;
			this.wvContent = wvContent;
			this.pBarContent = pBarContent;
			this.linkLayout = linkLayout;
			this.linkIcon = linkIcon;
			this.linkTitle = linkTitle;
			this.linkUrl = linkUrl;
			this.linkDesc = linkDesc;
			this.linkiconprogressbar = linkiconprogressbar;
			this.videoView = videoView;
			this.videoPlayIcon = videoPlayIcon;
			this.videoPauseIcon = videoPauseIcon;
			this.videoImageView = videoImageView;
			this.videoLayout = videoLayout;
			this.videopBarContent = videopBarContent;
			this.ivRemove = ivRemove;
			this.fsmileLayout = fsmileLayout;
		}

		/**
		 * Looks up each view by id in the inflated row. A missing id gives null for that field,
		 * and a view whose type differs from the cast fails with ClassCastException.
		 */
		public static ViewHolder create(LinearLayout rootView) {
			RelativeLayout layoutTop = (RelativeLayout) rootView
					.findViewById(R.id.layoutTop);
			ImageView ivUserImage = (ImageView) rootView
					.findViewById(R.id.ivUserImage);
			ProgressBar pbarUser = (ProgressBar) rootView
					.findViewById(R.id.pbarUser);
			TextView txtUserName = (TextView) rootView
					.findViewById(R.id.txtUserName);
			TextView txtCommentTime = (TextView) rootView
					.findViewById(R.id.txtCommentTime);
			TextView txtReplies = (TextView) rootView
					.findViewById(R.id.txtReplies);
			TextView txtSmiles = (TextView) rootView
					.findViewById(R.id.txtSmiles);
			TextView txtMoreLess = (TextView) rootView
					.findViewById(R.id.txtMoreLess);
			ImageView ivOnline = (ImageView) rootView
					.findViewById(R.id.ivOnline);
			TextView txtStatus = (TextView) rootView
					.findViewById(R.id.txtStatus);
			LinearLayout feedtopLayout = (LinearLayout) rootView
					.findViewById(R.id.feedtopLayout);
			LinearLayout layoutBottom = (LinearLayout) rootView
					.findViewById(R.id.layoutBottom);
			Button btnSmiley = (Button) rootView.findViewById(R.id.btnSmiley);
			Button btnReply = (Button) rootView.findViewById(R.id.btnReply);
			Button btnShare = (Button) rootView.findViewById(R.id.btnShare);
			Button btnRequest = (Button) rootView.findViewById(R.id.btnRequest);
			FrameLayout flayoutShare = (FrameLayout) rootView
					.findViewById(R.id.flayoutShare);
			RelativeLayout layoutCenter = (RelativeLayout) rootView
					.findViewById(R.id.layoutCenter);
			ImageView ivContent = (ImageView) rootView
					.findViewById(R.id.ivContent);
			WebView wvContent = (WebView) rootView
					.findViewById(R.id.wvContent);
			ProgressBar pBarContent = (ProgressBar) rootView
					.findViewById(R.id.pBarContent);

			// The link card and video views use their own id spellings (linklayout, linkimage,
			// videopuaseicon), which must match the layout exactly.
			LinearLayout linkLayout = (LinearLayout) rootView
					.findViewById(R.id.linklayout);
			ImageView linkIcon = (ImageView) rootView
					.findViewById(R.id.linkimage);
			TextView linkTitle = (TextView) rootView
					.findViewById(R.id.linktitle);
			TextView linkUrl = (TextView) rootView.findViewById(R.id.linkurl);
			TextView linkDesc = (TextView) rootView.findViewById(R.id.linkDesc);
			ProgressBar linkiconprogressbar = (ProgressBar) rootView
					.findViewById(R.id.linkiconprogressbar);

			VideoView videoView = (VideoView) rootView
					.findViewById(R.id.videoView);
			ImageView videoImage = (ImageView) rootView
					.findViewById(R.id.videoImage);
			ImageView videoPlayIcon = (ImageView) rootView
					.findViewById(R.id.videoplayicon);
			ImageView videoPauseIcon = (ImageView) rootView
					.findViewById(R.id.videopuaseicon);
			RelativeLayout videoLayout = (RelativeLayout) rootView
					.findViewById(R.id.videoLayout);
			ProgressBar videopBarContent = (ProgressBar) rootView
					.findViewById(R.id.videopBarContent);
			ImageView ivRemove = (ImageView) rootView
					.findViewById(R.id.ivRemove);
			FrameLayout fsmileLayout = (FrameLayout) rootView
					.findViewById(R.id.smileLayout);

			return new ViewHolder(rootView, layoutTop, ivUserImage, pbarUser,
					txtUserName, txtCommentTime, txtReplies, txtSmiles,
					txtMoreLess, ivOnline, txtStatus, feedtopLayout,
					layoutBottom, btnSmiley, btnReply, btnShare, btnRequest,
					flayoutShare, layoutCenter, ivContent, wvContent,
					pBarContent, linkLayout, linkIcon, linkTitle, linkUrl,
					linkDesc, linkiconprogressbar, videoView, videoPlayIcon,
					videoPauseIcon, videoImage, videoLayout, videopBarContent,
					ivRemove, fsmileLayout);
		}
	}

	/**
	 * Opens the covered URL text in a viewer app when it is tapped.
	 */
	class MyClickableSpan extends ClickableSpan {

		String clicked;

		public MyClickableSpan(String string) {
			clicked = string;

		}

		@Override
		public void onClick(View tv) {
			if (!clicked.startsWith("http") && !clicked.startsWith("https")) {
				clicked = "https://" + clicked;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clicked));
			getContext().startActivity(intent);

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Only sets the underline. Because super is not called, this span does not apply the
			// link colour; the colour comes from the ForegroundColorSpan set over the same range.
			ds.setUnderlineText(true);
		}

	}

	@Override
	public void oncompleTask(Boolean complete, String result) {
		// Called by the getter when its lookup ends. On success, while the getter is still
		// current, the URI is cached in SrcPath and playback starts in viewvh's VideoView; the
		// cached value lets a later play press skip the lookup. Any other outcome hides the
		// spinner and restores the play icon and thumbnail on viewvh.
		if (complete && youTubePageStreamUriGetter != null) {
			SrcPath = result;
			youTubePageStreamUriGetter.startPlaying(SrcPath, viewvh.videoView,
					false);

		} else {

			viewvh.videopBarContent.setVisibility(View.GONE);
			viewvh.videoPlayIcon.setVisibility(View.VISIBLE);
			viewvh.videoImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds contentSafetyBean for the item at pos from two sources: the holder's displayed name
	 * and status text, and the item in matchesList. The type is "text" for text without
	 * attachments, or when there is no text. With text and attachments, photos take precedence
	 * over links. A medium URL not ending in ".gif" gives "image", a full URL ending in ".gif"
	 * gives "gif", a link with a YouTube id gives "youtube", and any other link gives "link". Any
	 * exception leaves contentSafetyBean null.
	 */
	private void CreateBean(int pos, ViewHolder vh,
			NotificationQuestionParser.Matches matches) {

		// These defaults stay empty when a lookup below fails. following is used only for items
		// without a user.
		String type = "";
		String questionUserImageURL = "";
		String linkTitle = "";
		String linkImageURL = "";
		String linkDescription = "";
		String linkURL = "";
		boolean following = false;

		// An item shown under the anonymous label gets no image URL. Otherwise the user's medium
		// photo URL is used, and a missing user or photos field leaves it empty.
		try {
			if (vh.txtUserName
					.getText()
					.toString()
					.equalsIgnoreCase(
							context.getResources()
									.getString(R.string.anonymous))) {
				questionUserImageURL = "";
			} else {
				questionUserImageURL = matchesList.get(pos).item.user.photos.medium;
			}
		} catch (Exception e) {

		}

		// Each link field is read in its own try, so a missing or empty links list leaves just
		// that field empty.
		try {
			linkTitle = matchesList.get(pos).item.attachments.links.get(0).title;
		} catch (Exception e) {

		}
		try {

			linkImageURL = matchesList.get(pos).item.attachments.links
					.get(0).image;

		} catch (Exception e) {

		}

		try {
			linkDescription = matchesList.get(pos).item.attachments.links
					.get(0).description;
		} catch (Exception e) {

		}

		try {
			linkURL = matchesList.get(pos).item.attachments.links
					.get(0).domain;
		} catch (Exception e) {

		}

		try {
			new Intent(context, ContentSafetyActivity.class);
			// The outer split is on whether the item has a user. With a user, the follow flag
			// comes from user.isFollowing; without one, the local following value of false is
			// passed.
			if (matchesList.get(pos).item.user != null) {
				//user and text
				if (matchesList.get(pos).item.text != null
						&& !matchesList.get(pos).item.text.equals("")
						&& matchesList.get(pos).item.attachments == null) {
					type = "text";
					// The position becomes the bean's id string, and the counts are passed as
					// strings. The displayed name and status text come from the holder, so the
					// bean reflects what the row shows, including the protected-question text for
					// hidden items.
					contentSafetyBean = new ContentSafetyBean(pos + "", type,
							vh.txtUserName.getText().toString(), questionUserImageURL,
							matchesList.get(pos).item.created,
							matchesList.get(pos).item.responseCount + "",
							matchesList.get(pos).item.smileCount + "",
							matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId,
							vh.txtStatus.getText().toString(), "", "", "", "", "", "", "", "", "",
							matchesList.get(pos).item.user.isFollowing,
							matchesList.get(pos).item.hidden);
				}

				else if (matchesList.get(pos).item.text != null
						&& !matchesList.get(pos).item.text.equals("")) {
					// If attachments has neither photos nor links, no branch assigns, and
					// contentSafetyBean keeps the value from the previous call.
					if (matchesList.get(pos).item.attachments != null) {
						if (matchesList.get(pos).item.attachments.photos != null) {
							// Photos are checked before links. A medium URL ending in .gif
							// combined with a full URL not ending in .gif matches neither branch,
							// so contentSafetyBean again keeps its previous value.
							if (!matchesList.get(pos).item.attachments.photos
									.get(0).medium.endsWith(".gif")) {
								type = "image";
								// The image bean carries both the medium URL and the full URL, in
								// separate argument slots.
								contentSafetyBean = new ContentSafetyBean(pos + "", type,
										vh.txtUserName.getText().toString(), questionUserImageURL,
										matchesList.get(pos).item.created,
										matchesList.get(pos).item.responseCount + "",
										matchesList.get(pos).item.smileCount + "",
										matchesList.get(pos).item.rating,
										matchesList.get(pos).item.socratesId,
										vh.txtStatus.getText().toString(),
										matchesList.get(pos).item.attachments.photos.get(0).medium,
										"", "", "", "", "", "", "",
										matchesList.get(pos).item.attachments.photos.get(0).full,
										matchesList.get(pos).item.user.isFollowing,
										matchesList.get(pos).item.hidden);
							} else if (matchesList.get(pos).item.attachments.photos
									.get(0).full.endsWith(".gif")) {
								type = "gif";
								contentSafetyBean = new ContentSafetyBean(pos + "", type,
										vh.txtUserName.getText().toString(), questionUserImageURL,
										matchesList.get(pos).item.created,
										matchesList.get(pos).item.responseCount + "",
										matchesList.get(pos).item.smileCount + "",
										matchesList.get(pos).item.rating,
										matchesList.get(pos).item.socratesId,
										vh.txtStatus.getText().toString(), "",
										matchesList.get(pos).item.attachments.photos.get(0).full,
										"", "", "", "", "", "", "",
										matchesList.get(pos).item.user.isFollowing,
										matchesList.get(pos).item.hidden);
							}
						} else if (matchesList.get(pos).item.attachments.links != null) {
							// A non-empty YouTube id gives a youtube bean holding the watch URL
							// built from YoutubeUrl and the link image. Otherwise the link fields
							// gathered above fill a link bean.
							if (matchesList.get(pos).item.attachments.links
									.get(0).youtube_id != null
									&& !matchesList
											.get(pos).item.attachments.links
											.get(0).youtube_id.equals("")) {
								if (matchesList.get(pos).item.attachments.links
										.get(0).youtube_id != null
										&& !matchesList
												.get(pos).item.attachments.links
												.get(0).youtube_id
												.equals("")) {
									type = "youtube";
									PrintLog.debug("feedqun", "youtube");
									contentSafetyBean = new ContentSafetyBean(pos + "", type,
											vh.txtUserName.getText().toString(), questionUserImageURL,
											matchesList.get(pos).item.created,
											matchesList.get(pos).item.responseCount + "",
											matchesList.get(pos).item.smileCount + "",
											matchesList.get(pos).item.rating,
											matchesList.get(pos).item.socratesId,
											vh.txtStatus.getText().toString(), "", "",
											YoutubeUrl + matchesList.get(pos).item.attachments.links
													.get(0).youtube_id,
											matchesList.get(pos).item.attachments.links.get(0).image,
											"", "", "", "", "",
											matchesList.get(pos).item.user.isFollowing,
											matchesList.get(pos).item.hidden);
								}
							} else {
								type = "link";
								PrintLog.debug(
										"feedqun",
										"link"
												+ matchesList
														.get(pos).item.attachments.links
														.get(0).title);
								contentSafetyBean = new ContentSafetyBean(pos + "", type,
										vh.txtUserName.getText().toString(), questionUserImageURL,
										matchesList.get(pos).item.created,
										matchesList.get(pos).item.responseCount + "",
										matchesList.get(pos).item.smileCount + "",
										matchesList.get(pos).item.rating,
										matchesList.get(pos).item.socratesId,
										vh.txtStatus.getText().toString(), "", "", "", "",
										linkTitle, linkDescription, linkURL, linkImageURL, "",
										matchesList.get(pos).item.user.isFollowing,
										matchesList.get(pos).item.hidden);
								PrintLog.debug(
										"feedqun",
										"link ttitle"
												+ contentSafetyBean.questionLinkTitle);

							}
						}
					}
				}

				else if (matchesList.get(pos).item.text != null
						&& !matchesList.get(pos).item.text.equals("")) {
					if ((matchesList.get(pos).item.text == null
							|| matchesList.get(pos).item.text.equals(""))
							&& matchesList.get(pos).item.attachments != null) {
						if (matchesList.get(pos).item.attachments.photos != null) {
							if (!matchesList.get(pos).item.attachments.photos
									.get(0).medium.endsWith(".gif")) {
								type = "image";
								contentSafetyBean = new ContentSafetyBean(pos + "", type,
										vh.txtUserName.getText().toString(), questionUserImageURL,
										matchesList.get(pos).item.created,
										matchesList.get(pos).item.responseCount + "",
										matchesList.get(pos).item.smileCount + "",
										matchesList.get(pos).item.rating,
										matchesList.get(pos).item.socratesId,
										vh.txtStatus.getText().toString(),
										matchesList.get(pos).item.attachments.photos.get(0).medium,
										"", "", "", "", "", "", "", "",
										matchesList.get(pos).item.user.isFollowing,
										matchesList.get(pos).item.hidden);
							} else if (matchesList.get(pos).item.attachments.photos
									.get(0).full.endsWith(".gif")) {
								type = "gif";
								contentSafetyBean = new ContentSafetyBean(pos + "", type,
										vh.txtUserName.getText().toString(), questionUserImageURL,
										matchesList.get(pos).item.created,
										matchesList.get(pos).item.responseCount + "",
										matchesList.get(pos).item.smileCount + "",
										matchesList.get(pos).item.rating,
										matchesList.get(pos).item.socratesId,
										vh.txtStatus.getText().toString(), "",
										matchesList.get(pos).item.attachments.photos.get(0).full,
										"", "", "", "", "", "", "",
										matchesList.get(pos).item.user.isFollowing,
										matchesList.get(pos).item.hidden);
							}
						} else if (matchesList.get(pos).item.attachments.links != null) {
							if (matchesList.get(pos).item.attachments.links
									.get(0).youtube_id != null
									&& !matchesList
											.get(pos).item.attachments.links
											.get(0).youtube_id.equals("")) {
								if (matchesList.get(pos).item.attachments.links
										.get(0).youtube_id != null
										&& !matchesList
												.get(pos).item.attachments.links
												.get(0).youtube_id
												.equals("")) {
									type = "youtube";
									contentSafetyBean = new ContentSafetyBean(pos + "", type,
											vh.txtUserName.getText().toString(), questionUserImageURL,
											matchesList.get(pos).item.created,
											matchesList.get(pos).item.responseCount + "",
											matchesList.get(pos).item.smileCount + "",
											matchesList.get(pos).item.rating,
											matchesList.get(pos).item.socratesId,
											vh.txtStatus.getText().toString(), "", "",
											YoutubeUrl + matchesList.get(pos).item.attachments.links
													.get(0).youtube_id,
											matchesList.get(pos).item.attachments.links.get(0).image,
											"", "", "", "", "",
											matchesList.get(pos).item.user.isFollowing,
											matchesList.get(pos).item.hidden);
								}
							} else {
								type = "link";
								contentSafetyBean = new ContentSafetyBean(pos + "", type,
										vh.txtUserName.getText().toString(), questionUserImageURL,
										matchesList.get(pos).item.created,
										matchesList.get(pos).item.responseCount + "",
										matchesList.get(pos).item.smileCount + "",
										matchesList.get(pos).item.rating,
										matchesList.get(pos).item.socratesId,
										vh.txtStatus.getText().toString(), "", "", "", "",
										linkTitle, linkDescription, linkURL, linkImageURL, "",
										matchesList.get(pos).item.user.isFollowing,
										matchesList.get(pos).item.hidden);
							}
						}
					}
				} else {
					// Reached when the text is null or empty. The log runs before the assignment,
					// so it prints the bean from the previous call.
					PrintLog.debug("feedqun",
							"text null" + contentSafetyBean);
					type = "text";
					contentSafetyBean = new ContentSafetyBean(pos + "", type,
							vh.txtUserName.getText().toString(), questionUserImageURL,
							matchesList.get(pos).item.created,
							matchesList.get(pos).item.responseCount + "",
							matchesList.get(pos).item.smileCount + "",
							matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId,
							vh.txtStatus.getText().toString(), "", "", "", "", "", "", "", "", "",
							matchesList.get(pos).item.user.isFollowing,
							matchesList.get(pos).item.hidden);
				}
			}

			// if user is null
			else if (matchesList.get(pos).item.text != null
					&& !matchesList.get(pos).item.text.equals("")
					&& matchesList.get(pos).item.attachments == null) {
				type = "text";
				// Same text case as for items with a user, but the follow flag is always false.
				contentSafetyBean = new ContentSafetyBean(pos + "", type,
						vh.txtUserName.getText().toString(), questionUserImageURL,
						matchesList.get(pos).item.created,
						matchesList.get(pos).item.responseCount + "",
						matchesList.get(pos).item.smileCount + "",
						matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId,
						vh.txtStatus.getText().toString(), "", "", "", "", "", "", "", "", "",
						following, matchesList.get(pos).item.hidden);
			}

			else if (matchesList.get(pos).item.text != null
					&& !matchesList.get(pos).item.text.equals("")) {
				if (matchesList.get(pos).item.attachments != null) {
					if (matchesList.get(pos).item.attachments.photos != null) {
						if (!matchesList.get(pos).item.attachments.photos
								.get(0).medium.endsWith(".gif")) {
							type = "image";
							contentSafetyBean = new ContentSafetyBean(pos + "", type,
									vh.txtUserName.getText().toString(), questionUserImageURL,
									matchesList.get(pos).item.created,
									matchesList.get(pos).item.responseCount + "",
									matchesList.get(pos).item.smileCount + "",
									matchesList.get(pos).item.rating,
									matchesList.get(pos).item.socratesId,
									vh.txtStatus.getText().toString(),
									matchesList.get(pos).item.attachments.photos.get(0).medium,
									"", "", "", "", "", "", "",
									matchesList.get(pos).item.attachments.photos.get(0).full,
									following, matchesList.get(pos).item.hidden);
						} else if (matchesList.get(pos).item.attachments.photos
								.get(0).full.endsWith(".gif")) {
							type = "gif";
							contentSafetyBean = new ContentSafetyBean(pos + "", type,
									vh.txtUserName.getText().toString(), questionUserImageURL,
									matchesList.get(pos).item.created,
									matchesList.get(pos).item.responseCount + "",
									matchesList.get(pos).item.smileCount + "",
									matchesList.get(pos).item.rating,
									matchesList.get(pos).item.socratesId,
									vh.txtStatus.getText().toString(), "",
									matchesList.get(pos).item.attachments.photos.get(0).full,
									"", "", "", "", "", "", "",
									following, matchesList.get(pos).item.hidden);
						}
					} else if (matchesList.get(pos).item.attachments.links != null) {
						if (matchesList.get(pos).item.attachments.links
								.get(0).youtube_id != null
								&& !matchesList
										.get(pos).item.attachments.links
										.get(0).youtube_id.equals("")) {
							if (matchesList.get(pos).item.attachments.links
									.get(0).youtube_id != null
									&& !matchesList
											.get(pos).item.attachments.links
											.get(0).youtube_id
											.equals("")) {
								type = "youtube";
								PrintLog.debug("feedqun", "youtube");
								contentSafetyBean = new ContentSafetyBean(pos + "", type,
										vh.txtUserName.getText().toString(), questionUserImageURL,
										matchesList.get(pos).item.created,
										matchesList.get(pos).item.responseCount + "",
										matchesList.get(pos).item.smileCount + "",
										matchesList.get(pos).item.rating,
										matchesList.get(pos).item.socratesId,
										vh.txtStatus.getText().toString(), "", "",
										YoutubeUrl + matchesList.get(pos).item.attachments.links
												.get(0).youtube_id,
										matchesList.get(pos).item.attachments.links.get(0).image,
										"", "", "", "", "",
										following, matchesList.get(pos).item.hidden);
							}
						} else {
							type = "link";
							PrintLog.debug("feedqun",
									"link"
											+ matchesList
													.get(pos).item.attachments.links
													.get(0).title);
							contentSafetyBean = new ContentSafetyBean(pos + "", type,
									vh.txtUserName.getText().toString(), questionUserImageURL,
									matchesList.get(pos).item.created,
									matchesList.get(pos).item.responseCount + "",
									matchesList.get(pos).item.smileCount + "",
									matchesList.get(pos).item.rating,
									matchesList.get(pos).item.socratesId,
									vh.txtStatus.getText().toString(), "", "", "", "",
									linkTitle, linkDescription, linkURL, linkImageURL, "",
									following, matchesList.get(pos).item.hidden);
							PrintLog.debug(
									"feedqun",
									"link ttitle"
											+ contentSafetyBean.questionLinkTitle);

						}
					}
				}
			}

			else if (matchesList.get(pos).item.text != null
					&& !matchesList.get(pos).item.text.equals("")) {
				if ((matchesList.get(pos).item.text == null
						|| matchesList.get(pos).item.text.equals(""))
						&& matchesList.get(pos).item.attachments != null) {
					if (matchesList.get(pos).item.attachments.photos != null) {
						if (!matchesList.get(pos).item.attachments.photos
								.get(0).medium.endsWith(".gif")) {
							type = "image";
							contentSafetyBean = new ContentSafetyBean(pos + "", type,
									vh.txtUserName.getText().toString(), questionUserImageURL,
									matchesList.get(pos).item.created,
									matchesList.get(pos).item.responseCount + "",
									matchesList.get(pos).item.smileCount + "",
									matchesList.get(pos).item.rating,
									matchesList.get(pos).item.socratesId,
									vh.txtStatus.getText().toString(),
									matchesList.get(pos).item.attachments.photos.get(0).medium,
									"", "", "", "", "", "", "", "",
									following, matchesList.get(pos).item.hidden);
						} else if (matchesList.get(pos).item.attachments.photos
								.get(0).full.endsWith(".gif")) {
							type = "gif";
							contentSafetyBean = new ContentSafetyBean(pos + "", type,
									vh.txtUserName.getText().toString(), questionUserImageURL,
									matchesList.get(pos).item.created,
									matchesList.get(pos).item.responseCount + "",
									matchesList.get(pos).item.smileCount + "",
									matchesList.get(pos).item.rating,
									matchesList.get(pos).item.socratesId,
									vh.txtStatus.getText().toString(), "",
									matchesList.get(pos).item.attachments.photos.get(0).full,
									"", "", "", "", "", "", "",
									following, matchesList.get(pos).item.hidden);
						}
					} else if (matchesList.get(pos).item.attachments.links != null) {
						if (matchesList.get(pos).item.attachments.links
								.get(0).youtube_id != null
								&& !matchesList
										.get(pos).item.attachments.links
										.get(0).youtube_id.equals("")) {
							if (matchesList.get(pos).item.attachments.links
									.get(0).youtube_id != null
									&& !matchesList
											.get(pos).item.attachments.links
											.get(0).youtube_id
											.equals("")) {
								type = "youtube";
								contentSafetyBean = new ContentSafetyBean(pos + "", type,
										vh.txtUserName.getText().toString(), questionUserImageURL,
										matchesList.get(pos).item.created,
										matchesList.get(pos).item.responseCount + "",
										matchesList.get(pos).item.smileCount + "",
										matchesList.get(pos).item.rating,
										matchesList.get(pos).item.socratesId,
										vh.txtStatus.getText().toString(), "", "",
										YoutubeUrl + matchesList.get(pos).item.attachments.links
												.get(0).youtube_id,
										matchesList.get(pos).item.attachments.links.get(0).image,
										"", "", "", "", "",
										following, matchesList.get(pos).item.hidden);
							}
						} else {
							type = "link";
							contentSafetyBean = new ContentSafetyBean(pos + "", type,
									vh.txtUserName.getText().toString(), questionUserImageURL,
									matchesList.get(pos).item.created,
									matchesList.get(pos).item.responseCount + "",
									matchesList.get(pos).item.smileCount + "",
									matchesList.get(pos).item.rating,
									matchesList.get(pos).item.socratesId,
									vh.txtStatus.getText().toString(), "", "", "", "",
									linkTitle, linkDescription, linkURL, linkImageURL, "",
									following, matchesList.get(pos).item.hidden);
						}
					}
				}
			} else {
				PrintLog.debug("feedqun",
						"text null" + contentSafetyBean);
				type = "text";
				contentSafetyBean = new ContentSafetyBean(pos + "", type,
						vh.txtUserName.getText().toString(), questionUserImageURL,
						matchesList.get(pos).item.created,
						matchesList.get(pos).item.responseCount + "",
						matchesList.get(pos).item.smileCount + "",
						matchesList.get(pos).item.rating, matchesList.get(pos).item.socratesId,
						vh.txtStatus.getText().toString(), "", "", "", "", "", "", "", "", "",
						following, matchesList.get(pos).item.hidden);
			}

			// These logs dereference contentSafetyBean, so a bean that is still null at this point
			// throws, and the catch keeps it null.
			PrintLog.debug("feedqun",
					"final" + contentSafetyBean.questionLinkTitle);
			PrintLog.debug("feedqun",
					"final" + contentSafetyBean.questionLinkImageURL);
		} catch (Exception e) {
			contentSafetyBean = null;
			PrintLog.debug("feedqun", "excep" + e);

		}
	}

}
