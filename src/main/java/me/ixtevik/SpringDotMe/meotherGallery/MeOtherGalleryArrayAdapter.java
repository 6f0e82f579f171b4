/*
 * Binds a list of gallery posts into card rows for another user's gallery, with the poster's
 * avatar, name, content-rating badge, time, smile and reply counts, the attached image or GIF, and
 * smile, comment and share buttons. getView reuses a cached ViewHolder and fills it through three
 * helpers for the top, middle and bottom of the card, each attaching click and touch listeners
 * that capture that row's holder, item and position. Smiles, rating taps, replies and responses
 * are reported to the listeners passed to the constructor rather than handled here. CreateBean
 * must run before any intent that carries the content-safety bean, because the bean is shared
 * adapter state that each call rebuilds.
 */
package me.ixtevik.SpringDotMe.meotherGallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import me.ixtevik.SpringDotMe.feedgallery.GallaryCommentListener;
import me.ixtevik.SpringDotMe.feedgallery.GalleryParser.Matches;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.getsturedetect.MyGestureDetector;
import me.ixtevik.SpringDotMe.getsturedetect.SwipeListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.utils.DefaultShareUtils;
import me.ixtevik.SpringDotMe.utils.DimensionUtils;

public class MeOtherGalleryArrayAdapter extends ArrayAdapter<Matches> {

	/**
	 * Minimum finger travel in pixels along one axis before getView's touch handler counts a
	 * gesture as a swipe.
	 */
	static final int MIN_DISTANCE = 100;
	/**
	 * Start and end touch coordinates, kept between ACTION_DOWN and ACTION_UP so one gesture can
	 * be measured across separate events.
	 */
	private float downX, downY, upX, upY;

	private LayoutInflater mInflater;
	private ContentRatingListener contentRatingListener;
	private SmileListener smileListener;
	private ArrayList<Matches> matchesList;
	private GallaryCommentListener meOtherGallaryCommentListener;
	private boolean hasSmiled;
	MyGestureDetector detect;
	private GestureDetector gestureDetector;
	/**
	 * Share fields are overwritten on each share click just before being handed to
	 * DefaultShareUtils, so they only hold the last shared card's values.
	 */
	String shareQuestionText = "";
	String shareRespondUrl = "";
	String ShareImageURL = "";
	String ShareSubject = "";
	private Context context;
	View.OnTouchListener gestureListener;
	/**
	 * Set by the gesture touch listener on every touch so that SwipeListener, which receives only
	 * an event name, knows which card the gesture belongs to.
	 */
	private ViewHolder viewVh;
	private int commonPosition;
	private Matches commonMatches;
	/**
	 * Rebuilt by CreateBean and read right after by the caller; stays null when the item has no
	 * attachments or building it throws.
	 */
	ContentSafetyBean contentSafetyBean = null;
	/**
	 * Available card width in pixels and the screen density bucket; both are used to size the GIF
	 * page.
	 */
	int width, density;

	/**
	 * Time of the last accepted rating-badge tap, from SystemClock.elapsedRealtime, used to ignore
	 * repeat taps.
	 */
	private long mLastClickTime = 0;
	private Matches matches;

	public MeOtherGalleryArrayAdapter(Context con,
			ArrayList<Matches> matchesList, SmileListener smileListener,
			ContentRatingListener contentRatingListener,
			GallaryCommentListener meOtherGallaryCommentListener) {
		// Resource id 0 is passed because getView inflates its own layout instead of using
		// ArrayAdapter's default row.
		super(con, 0, matchesList);
		this.context = con;
		mInflater = LayoutInflater.from(con);
		this.smileListener = smileListener;
		this.contentRatingListener = contentRatingListener;
		this.matchesList = matchesList;
		this.meOtherGallaryCommentListener = meOtherGallaryCommentListener;
		// Screen width minus 28dp of margins; for example a 1080 px screen at 3x density gives
		// 1080 - 84 = 996 px.
		width = DimensionUtils.getScreenWidth(context)
				- DimensionUtils.getPixelFromDp(getContext(), 28);
		DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		density = metrics.densityDpi;
	}

	/**
	 * Caches every child lookup of one inflated card so a recycled row can be rebound without
	 * repeating findViewById.
	 */
	private static class ViewHolder {
		public final LinearLayout rootView;
		public final ImageView ivUserImage;
		public final ProgressBar pbarUser;
		public final TextView txtUserName;
		public final TextView txtCommentTime;
		public final TextView txtReplies;
		public final TextView txtSmiles;
		public final TextView txtMoreLess;
		public final ImageView ivOnline;

		public final ImageView ivContent;
		public final WebView wvContent;
		public final ProgressBar pBarContent;
		public final TextView txtStatus;

		public final Button btnSmiley;
		public final Button btnReply;
		public final Button btnShare;

		public final FrameLayout flayoutShare;

		private ViewHolder(LinearLayout rootView, ImageView ivUserImage,
				ProgressBar pbarUser, TextView txtUserName,
				TextView txtCommentTime, TextView txtReplies,
				TextView txtSmiles, TextView txtMoreLess, ImageView ivOnline,
				RelativeLayout layoutCenter, ImageView ivContent,
				ProgressBar pBarContent, TextView txtStatus,
				LinearLayout layoutBottom, Button btnSmiley, Button btnReply,
				Button btnShare, FrameLayout flayoutShare,WebView wvContent) {
			this.rootView = rootView;
			this.ivUserImage = ivUserImage;
			this.pbarUser = pbarUser;
			this.txtUserName = txtUserName;
			this.txtCommentTime = txtCommentTime;
			this.txtReplies = txtReplies;
			this.txtSmiles = txtSmiles;
			this.txtMoreLess = txtMoreLess;
			this.ivOnline = ivOnline;
			this.ivContent = ivContent;
			this.wvContent = wvContent;
			this.pBarContent = pBarContent;
			this.txtStatus = txtStatus;
			this.btnSmiley = btnSmiley;
			this.btnReply = btnReply;
			this.btnShare = btnShare;
			this.flayoutShare = flayoutShare;
		}

		/**
		 * Looks up each child by id in the card root and packs them into a holder; getView calls
		 * it only when it inflates a new row.
		 */
		public static ViewHolder create(LinearLayout rootView) {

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

			RelativeLayout layoutCenter = (RelativeLayout) rootView
					.findViewById(R.id.layoutCenter);
			ImageView ivContent = (ImageView) rootView
					.findViewById(R.id.ivContent);
			ProgressBar pBarContent = (ProgressBar) rootView
					.findViewById(R.id.pBarContent);
			TextView txtStatus = (TextView) rootView
					.findViewById(R.id.txtStatus);

			LinearLayout layoutBottom = (LinearLayout) rootView
					.findViewById(R.id.layoutBottom);
			Button btnSmiley = (Button) rootView.findViewById(R.id.btnSmiley);
			Button btnReply = (Button) rootView.findViewById(R.id.btnReply);
			Button btnShare = (Button) rootView.findViewById(R.id.btnShare);
			FrameLayout flayoutShare = (FrameLayout) rootView
					.findViewById(R.id.flayoutShare);
			
			WebView wvContent = (WebView) rootView.findViewById(R.id.wvContent);

			return new ViewHolder(rootView, ivUserImage, pbarUser, txtUserName,
					txtCommentTime, txtReplies, txtSmiles, txtMoreLess,
					ivOnline, layoutCenter, ivContent, pBarContent, txtStatus,
					layoutBottom, btnSmiley, btnReply, btnShare, flayoutShare,wvContent);
		}
	}

	/**
	 * Receives the named gestures from MyGestureDetector; it relies on viewVh, commonMatches and
	 * commonPosition having been set by the touch listener for the same touch.
	 */
	SwipeListener listener = new SwipeListener() {

		@Override
		public void onSwipeDetect(String swipeEvent) {
			if (swipeEvent.equalsIgnoreCase("Left")) {
				PrintLog.debug("listener", "Left");
				// A left swipe opens the response composer for the touched card.
				showRespond(viewVh, commonMatches, commonPosition);
			} else if (swipeEvent.equalsIgnoreCase("Right")) {
				PrintLog.debug("listener", "Right");
			} else if (swipeEvent.equalsIgnoreCase("Click")) {
				// A single tap on the card opens the list of responses instead.
				gotoResponseListPage(commonPosition, viewVh, commonMatches);
			}
		}
	};

	/**
	 * Fills the card header and wires its listeners; every lookup that can fail on missing item
	 * data is wrapped so one bad field falls back to a default instead of breaking the row.
	 */
	private void setTopLayoutValues(final ViewHolder vh, final Matches matches,
			final int position) {

		// Set user image
		try {
			// The spinner shows until Picasso reports success or failure, and both callbacks hide
			// it.
			vh.pbarUser.setVisibility(View.VISIBLE);
			Picasso.with(context).load(matches.item.user.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(vh.ivUserImage, new Callback() {
						@Override
						public void onError() {
							vh.pbarUser.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess() {
							vh.pbarUser.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			// Reached when the item, its user or photos is null, so an anonymous picture is shown
			// with no loading.
			vh.pbarUser.setVisibility(View.GONE);
			vh.ivUserImage.setImageResource(R.drawable.user_anon);
		}

		// set user name
		try {
			// A null user throws here and the name falls back to the anonymous string.
			vh.txtUserName.setText("" + matches.item.user.username);
		} catch (Exception e) {
			vh.txtUserName.setText(context.getResources().getString(
					R.string.anonymous));
		}

		// set content rating image
		vh.ivOnline.setVisibility(View.VISIBLE);
		try {
			// Any rating other than yellow or red, and a null rating through the catch, shows the
			// green badge.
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

		// open the user's profile
		vh.txtUserName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Profile navigation is skipped entirely for posts without a user.
				if (matches.item.user != null) {
					GoogleAnalyticsHelper.startTrackingEvents(
							(Activity) context, "",
							"Other-Gallery-userImage clickaction",
							"Other-Gallery-userImage");
					// A case-insensitive match with the logged-in user's name opens the user's own
					// profile screen instead of another user's profile.
					if (vh.txtUserName
							.getText()
							.toString()
							.equalsIgnoreCase(
									Constants.LOGIN_PARSER.user_info.username)) {
						Intent meUserIntent = new Intent(context,
								MeUserActivity.class);
						meUserIntent.putExtra("where", "main");
						context.startActivity(meUserIntent);
					} else {
						// Opening another user's profile needs a connection; without one only a
						// toast is shown.
						boolean isConnected = new NetworkUtil()
								.isInternetConnected(context);
						if (!isConnected) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							// The displayed name, not the item's user object, is what identifies
							// the profile to open.
							intent.putExtra("username", vh.txtUserName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}

				}
			}
		});

		vh.ivUserImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"",
						"Other-Gallery-userName clickaction",
						"Other-Gallery-userName");
				if (matches.item.user != null) {
					if (vh.txtUserName
							.getText()
							.toString()
							.equalsIgnoreCase(
									Constants.LOGIN_PARSER.user_info.username)) {
						Intent meUserIntent = new Intent(context,
								MeUserActivity.class);
						meUserIntent.putExtra("where", "main");
						context.startActivity(meUserIntent);
					} else {
						boolean isConnected = new NetworkUtil()
								.isInternetConnected(context);
						if (!isConnected) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username", vh.txtUserName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}

				}
			}
		});

		vh.ivOnline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Other-Gallery-Rate clickaction",
						"Other-Gallery-Rate");
				// Taps less than 1000 ms apart are dropped; for example a tap at 5000 ms followed
				// by one at 5600 ms gives 600 < 1000, so the second is ignored.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// The bean must be rebuilt before it is put in the intent, since the field may
				// still hold a previous card's data.
				CreateBean(position, vh, matches);
				Intent intent = new Intent(context,
						ContentSafetyActivity.class);
				intent.putExtra(Constants.CONTENT_SAFETY_TYPE,
						Constants.CONTENT_SAFETY_QUESTION);
				intent.putExtra(Constants.CONTENT_SAFETY_QUESTION, contentSafetyBean);
				// The intent is handed to the rating listener rather than started here, so the
				// host decides how ContentSafetyActivity is launched.
				contentRatingListener.ratingClicked(intent, matches);
			}
		});

		// set comment time
		try {
			// A missing or unparsable creation time leaves the label empty.
			vh.txtCommentTime.setText(TimeUtils.converToTime(matches.item.created));
		} catch (Exception e) {
			vh.txtCommentTime.setText("");
		}

		// set smiles count
		try {
			// Zero hides the label, one uses the singular word and any other count the plural, for
			// example 3 gives "3 smiles".
			if (matchesList.get(position).item.smileCount == 0) {
				vh.txtSmiles.setVisibility(View.GONE);
			} else if (matchesList.get(position).item.smileCount == 1) {
				vh.txtSmiles.setVisibility(View.VISIBLE);
				vh.txtSmiles.setText(matchesList.get(position).item.smileCount
						+ " "
						+ context.getResources().getString(R.string.smile)
								.toLowerCase());
			} else {
				vh.txtSmiles.setVisibility(View.VISIBLE);
				vh.txtSmiles.setText(matchesList.get(position).item.smileCount
						+ " "
						+ context.getResources().getString(R.string.smiles)
								.toLowerCase());
			}
		} catch (Exception e) {
			vh.txtSmiles.setVisibility(View.GONE);
		}

		// Hidden first so a recycled row never keeps a previous item's reply label when the count
		// lookup fails.
		vh.txtReplies.setVisibility(View.GONE);

		vh.txtMoreLess.setVisibility(View.GONE);

		try {
			PrintLog.debug("other", "Gallery reply count:--"
					+ matchesList.get(position).item.commentCount);
			// Same singular and plural rule as smiles: 0 hides, 1 gives "1 reply", 5 gives "5
			// replies".
			if (matchesList.get(position).item.commentCount == 0) {
				vh.txtReplies.setVisibility(View.GONE);
			} else if (matchesList.get(position).item.commentCount == 1) {
				vh.txtReplies.setVisibility(View.VISIBLE);
				vh.txtReplies
						.setText(matchesList.get(position).item.commentCount
								+ " "
								+ context.getResources()
										.getString(R.string.reply)
										.toLowerCase());
			} else {
				vh.txtReplies.setVisibility(View.VISIBLE);
				vh.txtReplies
						.setText(matchesList.get(position).item.commentCount
								+ " "
								+ context.getResources()
										.getString(R.string.replies)
										.toLowerCase());
			}
		} catch (Exception e) {
			vh.txtReplies.setVisibility(View.GONE);
		}
		vh.txtReplies.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Other-Gallery-Replies clickaction",
						"Other-Gallery-Replies");
				boolean isConnected = new NetworkUtil()
						.isInternetConnected(context);
				if (!isConnected) {
					new AlertUtils().showNetworkToast(context);
				} else {
					// Tapping the reply count opens the response list only when a connection is
					// present.
					gotoResponseListPage(position, vh, matches);
				}
			}
		});
	}

	/**
	 * Wires the swipe and tap detector to the card and shows the attachment, as an ImageView for
	 * most files and as a WebView page for a full URL ending in .gif.
	 */
	private void setMiddleLayoutValues(final ViewHolder vh,
			final Matches matches, final int position) {

		vh.txtStatus.setVisibility(View.GONE);

		// A new detector pair is created on every bind, so each card gets a detector tied to the
		// shared SwipeListener.
		detect = new MyGestureDetector(context, listener);
		gestureDetector = new GestureDetector(context, detect);
		// Add gesture listener to root view of card to get wide touch area.
		gestureListener = new View.OnTouchListener() {
			// Records which card was touched before passing the event on, because the swipe
			// callback reads these fields.
			public boolean onTouch(View v, MotionEvent event) {
				viewVh = vh;
				commonPosition = position;
				commonMatches = matches;
				return gestureDetector.onTouchEvent(event);
			}
		};
		// The root view's listener is replaced later in getView; the content image, web view and
		// status text keep this gesture listener.
		vh.rootView.setOnTouchListener(gestureListener);
		vh.ivContent.setOnTouchListener(gestureListener);
		vh.wvContent.setOnTouchListener(gestureListener);
		vh.txtStatus.setOnTouchListener(gestureListener);

		// Set content image
		vh.wvContent.setVisibility(View.GONE);
		// Both content views start hidden so a recycled row shows only the view this item needs.
		vh.ivContent.setVisibility(View.GONE);
		try {
			// Non-GIF attachments load into the ImageView; a null attachment throws and lands in
			// the catch, which hides the image.
			if (!matches.item.attachments.full.endsWith(".gif")) {
				vh.pBarContent.setVisibility(View.VISIBLE);
				vh.ivContent.setVisibility(View.VISIBLE);
				// The image is forced into a square sized by the stored screen width constant.
				vh.ivContent.getLayoutParams().height = Constants.SCREENWIDTH;
				vh.ivContent.getLayoutParams().width = Constants.SCREENWIDTH;
				Picasso.with(context)
						.load(matches.item.attachments.full)
						.error(R.drawable.default_userphoto)
						.into(vh.ivContent, new Callback() {
							@Override
							public void onError() {
								vh.pBarContent.setVisibility(View.GONE);
							}

							@Override
							public void onSuccess() {
								vh.pBarContent.setVisibility(View.GONE);
							}
						});
				// Returns so the GIF branch below never runs for an image that was already loaded.
				return;
			}
		} catch (Exception e) {
			// After this catch control continues to the GIF block, whose own catch hides the web
			// view when the attachment is still unreadable.
			vh.pBarContent.setVisibility(View.GONE);
			vh.ivContent.setVisibility(View.GONE);
		}

		try {

			// GIFs are shown through an HTML page in the WebView rather than through Picasso.
			if (matches.item.attachments.full.endsWith(".gif")) {
				vh.pBarContent.setVisibility(View.GONE);
				vh.ivContent.setVisibility(View.GONE);
				vh.wvContent.setVisibility(View.VISIBLE);
				vh.wvContent.getSettings().setJavaScriptEnabled(true);

				int tempWidth;
				// The image width in the page is a third of the card width on extra-extra-high
				// density screens and half otherwise; with width 996 that gives 332 or 498.
				if (density == DisplayMetrics.DENSITY_XXHIGH) {
					tempWidth = (width / 3);
				} else {
					tempWidth = (width / 2);
				}
				// escape the URL so it cannot break out of the attribute
				String getURL = "<body><center><img width=\"" + tempWidth
						+ "\" src=\"" + TextUtils.htmlEncode(matches.item.attachments.full)
						+ "\" /></center></body></html>";

				// Clears what a recycled WebView showed for an earlier row before the new page is
				// loaded.
				vh.wvContent.clearView();
				vh.wvContent.loadData(getURL, "text/html", null);
			} 
		} catch (Exception e) {
			vh.wvContent.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets button labels and the smile icon from the item, and wires smile, comment and share
	 * clicks.
	 */
	private void setBottomLayoutValues(final ViewHolder vh,
			final Matches matches, final int position) {

		// Set smileys

		vh.btnSmiley.setText(context.getResources().getString(R.string.smile));

		vh.btnReply.setText(context.getResources().getString(R.string.comment));

		// The icon reflects the item's stored smile state, so it stays correct after a row is
		// recycled.
		if (!matches.item.isHasSmiled()) {
			vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile_gray, 0);
		} else {
			vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.smile, 0);
		}

		vh.btnSmiley.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Other-Gallery-smile clickaction",
						"Other-Gallery-smile");
				boolean isConnected = new NetworkUtil()
						.isInternetConnected(context);
				if (!isConnected) {
					new AlertUtils().showNetworkToast(context);
				} else {
					// The smile toggles locally first, then the listener is told to add or remove
					// it on the item's id.
					hasSmiled = matches.item.hasSmiled;
					if (!hasSmiled) {
						matches.item.setHasSmiled(true);
						vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.drawable.smile, 0);
						smileListener.smileClicked(Constants.SMILE_ADD,
								matches.item.id);
						// The count is changed on the item itself so the redraw shows the new
						// number without reloading data.
						matches.item.setSmileCount(matches.item.getSmileCount() + 1);
					} else {
						vh.btnSmiley.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.drawable.smile_gray, 0);
						matches.item.setHasSmiled(false);
						matches.item.setSmileCount(matches.item.getSmileCount() - 1);
						smileListener.smileClicked(Constants.SMILE_REMOVE,
								matches.item.id);
					}
					// Redraws all rows so the smile label in the header is rebuilt from the
					// updated count.
					notifyDataSetChanged();
				}
			}
		});

		vh.btnReply.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Other-Gallery-Respond clickaction",
						"Other-Gallery-Respond");
				// The comment button opens the response composer, as a left swipe does.
				showRespond(vh, matches, position);

			}
		});

		vh.flayoutShare.setVisibility(View.VISIBLE);
		vh.btnShare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Posts without attachments cannot be shared; the click does nothing.
				if (matches.item.attachments != null) {
					String shareName = matches.item.user != null ? matches.item.user.username
							: context.getResources().getString(R.string.anonymous);
					// Only a non-GIF medium image URL is shared as an image; otherwise the image
					// URL is left empty.
					if (matches.item.attachments.medium != null
							&& !matches.item.attachments.medium.endsWith(".gif")) {
						ShareSubject = shareName + "'s post ";
						shareQuestionText = "";
						ShareImageURL = matches.item.attachments.medium;
					} else {
						ShareSubject = shareName + "'s post ";
						shareQuestionText = "";
						ShareImageURL = "";

					}
					shareRespondUrl = " www.posts.example/#!/r";
					// The link path gets the slug first, if any, and then the id, falling back to
					// the inbox id when the id is empty.
					if (matches.item.slug != null && !matches.item.slug.equals(""))
						shareRespondUrl = shareRespondUrl + "/" + matches.item.slug;

					if (matches.item.id != null && !matches.item.id.equals(""))
						shareRespondUrl = shareRespondUrl + "/" + matches.item.id;
					else if (matches.item.inboxId != null && !matches.item.inboxId.equals(""))
						shareRespondUrl = shareRespondUrl + "/" + matches.item.inboxId;
					
					
					// The subject, empty question text, image URL and link go to the device share
					// helper.
					DefaultShareUtils.callDefaultShare(context,
							ShareSubject, shareQuestionText, ShareImageURL,
							shareRespondUrl);
				}
			}
		});

	}

	/**
	 * Reuses the row and its holder when available, binds top, middle and bottom, then sets a
	 * swipe handler on the root view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a new row is inflated and given a holder; a recycled row supplies its holder
		// through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_question, parent,
					false);
			vh = ViewHolder.create((LinearLayout) convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final ViewHolder holder = vh;

		// The item is stored in an adapter field that every later getView call overwrites.
		matches = getItem(position);

		// Set card top layout values
		setTopLayoutValues(vh, matches, position);

		// set card middle layout
		setMiddleLayoutValues(vh, matches, position);

		// set card bottom layout
		setBottomLayoutValues(vh, matches, position);

		// swipe left on the card to respond
		vh.rootView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Tracks one gesture: DOWN stores the start point and UP or CANCEL measures the
				// travel.
				final int action = event.getAction();
				boolean done = false;
				switch (action) {
				// Returning true for DOWN and MOVE keeps the view receiving the rest of the
				// gesture.
				case MotionEvent.ACTION_DOWN: {
					downX = event.getX();
					downY = event.getY();
					done = true;
					break;
				}

				case MotionEvent.ACTION_MOVE:
					done = true;
					break;

				case MotionEvent.ACTION_CANCEL:
				// CANCEL is measured the same way as UP, so an interrupted gesture can still count
				// as a swipe.
				case MotionEvent.ACTION_UP: {
					upX = event.getX();
					upY = event.getY();

					// Positive deltaX means the finger moved left; for example down at 300 and up
					// at 150 gives 150, above the 100 threshold.
					float deltaX = downX - upX;
					float deltaY = downY - upY;

					// swipe horizontal?
					if (Math.abs(deltaX) > MIN_DISTANCE) {
						// left or right
						if (deltaX < 0) {
							done = false;
							break;
						}
						// Only a leftward horizontal swipe acts, opening the response composer;
						// right and vertical swipes just end the gesture.
						if (deltaX > 0) {
							showRespond(holder, matches, position);
							done = false;
							break;
						}
					} else {
						done = false;
					}

					// swipe vertical?
					if (Math.abs(deltaY) > MIN_DISTANCE) {
						// top or down
						if (deltaY < 0) {
							done = false;
							break;
						}
						if (deltaY > 0) {
							done = false;
							break;
						}
					} else {
						done = false;
					}
				}
				}
				// False after UP or CANCEL, so the event is not reported as consumed.
				return done;
			}
		});
		return vh.rootView;
	}

	/**
	 * Builds the response-list intent with the bean, question id and position, and passes it to
	 * the comment listener with false to mark it as a list view.
	 */
	protected void gotoResponseListPage(int position, final ViewHolder vh,
			final Matches matches) {
		// Runs first because the intent below carries the field this call rebuilds.
		CreateBean(position, vh, matches);
		Intent intent = new Intent(getContext(), QnResponseActivity.class);
		intent.putExtra("where", "other");
		intent.putExtra("question_bean", contentSafetyBean);
		intent.putExtra("qid", matchesList.get(position).item.id);
		intent.putExtra("position", position);
		meOtherGallaryCommentListener.CommentClicked(intent, matches, false);

	}

	/**
	 * Builds the response composer intent with the bean and question id, and passes it to the
	 * comment listener with true to mark it as a response.
	 */
	private void showRespond(final ViewHolder vh, final Matches matchess,
			final int position) {

		CreateBean(position, vh, matchess);
		Intent intent;
		intent = new Intent(getContext(), PostQuestionResponseActivity.class);
		intent.putExtra("postype", "other");
		intent.putExtra("question_bean", contentSafetyBean);
		intent.putExtra("qid", matchesList.get(position).item.id);
		meOtherGallaryCommentListener.CommentClicked(intent,
				matchesList.get(position), true);
	}

	/**
	 * Rebuilds the shared content-safety bean from the item at pos and the card's displayed name
	 * and status text, tagging it as an image or a GIF.
	 */
	private void CreateBean(final int pos, final ViewHolder vh,
			final Matches matches) {

		// Cleared first so a failure below leaves null rather than the previous card's bean.
		contentSafetyBean = null;
		String userImageURL = "";
		try {
			// When the shown name is the anonymous string, no user image URL is attached; a lookup
			// failure also leaves it empty.
			if (vh.txtUserName
					.getText()
					.toString()
					.equalsIgnoreCase(
							context.getResources().getString(
									R.string.anonymous))) {
				userImageURL = "";
			} else {
				userImageURL = matchesList.get(pos).item.user.photos.medium;
			}
		} catch (Exception e) {
			
		}

		try {
			// With no attachments the bean remains null.
			if (matchesList.get(pos).item.attachments != null) {
				// For images the full URL fills the image slot; for GIFs that slot is empty and
				// the URL goes to the next one, and both pass the full URL again near the end.
				if (!matchesList.get(pos).item.attachments.full
						.endsWith(".gif")) {
					String type = "image";
					contentSafetyBean = new ContentSafetyBean("" + pos, type,
							vh.txtUserName.getText().toString(), userImageURL,
							matchesList.get(pos).item.created, ""
									+ matchesList.get(pos).item.commentCount,
							"" + matchesList.get(pos).item.smileCount,
							matchesList.get(pos).item.rating,

							matchesList.get(pos).item.id, vh.txtStatus
									.getText().toString(),
							matchesList.get(pos).item.attachments.full, "", "",
							"", "", "", "","", matchesList.get(pos).item.attachments.full, false, false);
				} else if (matchesList.get(pos).item.attachments.full
						.endsWith(".gif")) {
					String type = "gif";
					contentSafetyBean = new ContentSafetyBean("" + pos, type,
							vh.txtUserName.getText().toString(), userImageURL,
							matchesList.get(pos).item.created, ""
									+ matchesList.get(pos).item.commentCount,
							"" + matchesList.get(pos).item.smileCount,
							matchesList.get(pos).item.rating,

							matchesList.get(pos).item.id, vh.txtStatus
									.getText().toString(), "",
							matchesList.get(pos).item.attachments.full, "", "",
							"", "", "","", matchesList.get(pos).item.attachments.full, false, false);
				}
			}
		} catch (Exception e) {
		}
	}
}
