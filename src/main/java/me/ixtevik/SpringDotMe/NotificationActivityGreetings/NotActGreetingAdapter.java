/*
 * Turns each smile notification in a NotActivityAllParser.Matches list into one list row. getView
 * reuses a row through ViewHolder and hands it to setLayoutValues. That method loads the sender
 * photo and builds one sentence from the relative time, the sender name, an action phrase and an
 * optional follow-back text. It then marks parts of that sentence with colour and click spans,
 * whose offsets come from string lengths the constructor caches in fields, so the sentence layout
 * and those lengths must stay in step. Taps go to activities or to the listener and fragment
 * objects passed to the constructor, and rows already smiled back or followed back get their
 * sentence rewritten and their spans rebuilt.
 */
package me.ixtevik.SpringDotMe.NotificationActivityGreetings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.common.PrintLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllProfileQusActivity;
import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllQusItemBean;
import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllParser;
import me.ixtevik.SpringDotMe.NotificationActivityAll.NotiActiAllCommentListener;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusRespActivityInbox;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.utils.DateDifferenceNotifications;

/**
 * Each list element is one notification; the adapter keeps no list of its own and reads items back
 * through getItem.
 */
public class NotActGreetingAdapter extends ArrayAdapter<NotActivityAllParser.Matches> {

	/**
	 * Character counts of localized phrases, filled once by the constructor and used as span
	 * offsets in setLayoutValues. A value built with +1 also counts the space that follows the
	 * phrase in the composed sentence, so changing a phrase's wording or spacing moves every
	 * offset built from it.
	 */
	private int smiledatquestion = 0, smiledatyou = 0, smiledatcommentto = 0,
			smiledatprofilepic = 0, smiledatrespto = 0, smiling_is_nice = 0,
			smiled = 0, smileback = 0, yourresponse = 0, youareFolowing = 0,
			smile_back = 0, smiledatyouask = 0, ask_question = 0,
			profile_pic = 0, smiled_at_your = 0, user_post = 0;

	private LayoutInflater mInflater;
	/**
	 * Receivers for taps on the sentence: smile-back taps go to smileBackListener, follow-back
	 * taps to followListener, and profile-photo taps to notiActiAllCommentListener, which gets a
	 * prepared intent rather than a started activity.
	 */
	private SmileBackListener smileBackListener;
	private FollowListener followListener;
	private NotiActiAllCommentListener notiActiAllCommentListener;

	/**
	 * Scratch values for the row being bound, written and read within one setLayoutValues call.
	 * One adapter serves every row, so between calls they still hold whatever the last bound row
	 * left.
	 */
	private String createdTime, commentText, followtxt;

	/**
	 * Action phrases, one per action type. Each is reset to an empty string before it is computed,
	 * so when the sentence is composed only the phrase matching the row's action can be non-empty.
	 */
	String userSmileTxt;
	String userSmileCmtTxt;
	String userSmileProfileAutoTxt;
	String userSmileQustionTxt;
	String userSmileProfileTxt;

	/**
	 * Context of the activity that built this adapter; this adapter's click handlers read it when
	 * clicked.
	 */
	public Context context;

	// Fragment
	NotActGreetingFragment notificationActivityGreetingFragment;

	public NotActGreetingAdapter(Context context,
			List<NotActivityAllParser.Matches> data,
			SmileBackListener smileBackListener,
			FollowListener followListener,
			NotActGreetingFragment notificationActivityGreetingFragment,
			NotiActiAllCommentListener notiActiAllCommentListener) {
		// Resource id 0 is passed because getView inflates listitem_notification_activity itself
		// and never relies on ArrayAdapter's default row binding.
		super(context, 0, data);
		this.context = context;
		// The inflater is created once here and reused for every new row in getView.
		mInflater = LayoutInflater.from(context);
		this.smileBackListener = smileBackListener;
		this.followListener = followListener;
		this.notiActiAllCommentListener = notiActiAllCommentListener;
		// Fragment
		this.notificationActivityGreetingFragment = notificationActivityGreetingFragment;

		// +1 for get next char

		// you, smiled your question ...
		smiledatquestion = context.getResources()
				.getString(R.string.smiledatquestion).length() + 1; // for space
		// Values with +1 include the space that separates the phrase from the next word. Values
		// without it, such as smiledatprofilepic, get 1 added where setLayoutValues computes
		// offsets. For example, a 10-character smiledatquestion string is stored as 11, so in
		// setLayoutValues the phrase's trailing space sits 11 characters past the space after the
		// sender name.
		smiledatyou = context.getResources()
				.getString(R.string.smiledatyou).length();
		// you, smiled your comment on...
		smiledatcommentto = context.getResources()
				.getString(R.string.smiledatcommentto).length() + 1;
		// you, smiled your profile pic
		smiledatprofilepic = context.getResources()
				.getString(R.string.smiledatprofilepic).length();
		// "you smiled your response to "
		smiledatrespto = context.getResources()
				.getString(R.string.smiledatrespto).length() + 1;
		// Smiling is Nice. Smile back.
		smiling_is_nice = context.getResources()
				.getString(R.string.smiling_is_nice).length();
		// smiled.
		smiled = context.getResources().getString(R.string.smiled)
				.length();
		// smileback and smile_back below read the same string and both include the trailing space.
		smileback = context.getResources()
				.getString(R.string.smileback).length() + 1;
		// your respose
		yourresponse = context.getResources()
				.getString(R.string.your_response).length() + 1;
		// You are following abc
		youareFolowing = context.getResources()
				.getString(R.string.you_are_folloing).length();

		// smile back
		smile_back = context.getResources()
				.getString(R.string.smileback).length() + 1;
		// you......ask......a question..
		smiledatyouask = context.getResources()
				.getString(R.string.smiledatyouask).length() + 1;
		// Ask a Question
		ask_question = context.getResources()
				.getString(R.string.ask_question).length() + 1;
		// Profile Pic
		profile_pic = context.getResources()
				.getString(R.string.profile_pic).length();
		// you smiled at your profile pic
		smiled_at_your = context.getResources()
				.getString(R.string.smiled_at_your).length() + 1;
		// 's post
		user_post = context.getResources()
				.getString(R.string.user_post).length();

	}

	/**
	 * Holds a row's child views so that a reused row skips the findViewById lookups. One instance
	 * is stored as the row's tag and read back in getView.
	 */
	public static class ViewHolder {
		public final RelativeLayout rootView;
		public final ProgressBar pBarUser;
		public final ImageView imgUser;
		public final ImageView imgActionicon;
		public final TextView txtComment;
		public final TextView txtFollow;

		private ViewHolder(RelativeLayout rootView, ProgressBar pBarUser,
				ImageView imgUser, ImageView imgActionicon,
				TextView txtComment, TextView txtFollow) {
			this.rootView = rootView;
			this.pBarUser = pBarUser;
			this.imgUser = imgUser;
			this.imgActionicon = imgActionicon;
			this.txtComment = txtComment;
			this.txtFollow = txtFollow;
		}

		/**
		 * Looks the children up by id in listitem_notification_activity. The root passed in must
		 * be that layout's RelativeLayout, which is what getView casts the inflated view to.
		 */
		public static ViewHolder create(RelativeLayout rootView) {
			ProgressBar pBarUser = (ProgressBar) rootView
					.findViewById(R.id.user_photo_progress_bar);
			ImageView imgUser = (ImageView) rootView
					.findViewById(R.id.img_user_photo);
			ImageView imgActionicon = (ImageView) rootView
					.findViewById(R.id.imgaction);
			TextView txtComment = (TextView) rootView
					.findViewById(R.id.txtTop);
			TextView txtFollow = (TextView) rootView
					.findViewById(R.id.txtBottom);
			return new ViewHolder(rootView, pBarUser, imgUser, imgActionicon,
					txtComment, txtFollow);
		}
	}

	/**
	 * Inflates a row only when the list offers no reusable view; a reused view must carry the
	 * ViewHolder tag set below. Binding rewrites the photo, text and click handlers each time,
	 * because a reused row still holds the previous item's content.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder vh;

		if (convertView == null) {
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it; the ListView adds it itself.
			View view = mInflater.inflate(R.layout.listitem_notification_activity, parent,
					false /* attachToRoot */);
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Exceptions from binding are swallowed here, so the list still receives a row view even
		// if the item could not be shown.
		try {
			final NotActivityAllParser.Matches matches = getItem(position);

			setLayoutValues(vh, matches, position);
		} catch (Exception e) {
		}
		// The holder's root is returned instead of convertView, because convertView is null on
		// first use while the root is the view just inflated or reused.
		return vh.rootView;

	}

	/**
	 * Fills one row in a fixed order: photo and its tap handler, action icon, createdTime, sender
	 * name, follow-back text, the five action phrases, the plain sentence, and finally the spans.
	 * Most stages sit in their own try, so a missing field leaves an empty or default value
	 * instead of stopping the row. The span stage depends on every value computed before it, so
	 * the plain sentence must be set first.
	 */
	private void setLayoutValues(final ViewHolder vh,
			final NotActivityAllParser.Matches matches, final int position) {

		try {
			// The spinner is shown before loading starts and hidden by the Picasso callback
			// whatever the outcome.
			vh.pBarUser.setVisibility(View.VISIBLE);
			Picasso.with(context).load(matches.sender.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(vh.imgUser, new Callback() {

						// Both callbacks only hide the spinner; on failure Picasso itself shows
						// default_userphoto through the error() request above.
						@Override
						public void onSuccess() {
							vh.pBarUser.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							vh.pBarUser.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			// Reached when sender or its photos is null before Picasso is called: the default
			// photo is shown at once and the spinner hidden.
			vh.pBarUser.setVisibility(View.GONE);
			vh.imgUser.setImageResource(R.drawable.default_userphoto);

		}

		// Link for User photo
		vh.imgUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null sender name leaves the photo with no action. The same own-profile check
				// is repeated in clickforuserName below.
				if (matches.sender.username == null)
					return;
				// The sender is compared case-insensitively with the logged-in username in
				// Constants.LOGIN_PARSER. The user's own profile opens with no network check; any
				// other profile first needs a connection, and without one only a toast is shown.
				if (matches.sender.username
						.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
					Intent intent = new Intent(context, MeUserActivity.class);
					intent.putExtra("where", "main");
					context.startActivity(intent);
				} else {
					if (!new NetworkUtil().isInternetConnected(context))
						new AlertUtils().showNetworkToast(context);
					else {
						Intent intent = new Intent(context,
								MeOtherActivity.class);
						intent.putExtra("username", matches.sender.username);
						intent.putExtra("tabselected", "answer");
						context.startActivity(intent);

					}
				}
			}
		});

		// icon of smile action
		vh.imgActionicon.setImageResource(R.drawable.smile);

		// Code for set relative Time : like 4 Hr, 23 Dec
		try {
			// If any step in this block throws, the catch does not reset createdTime, so the field
			// keeps the value from the previously bound row.
			Calendar c1 = Calendar.getInstance();
			Date current = new Date(c1.getTimeInMillis());
			// unix_timestamp is in seconds. Multiplying by 1000L gives milliseconds computed as a
			// long, so the product cannot overflow even if the field is an int; for example,
			// 1700000000 becomes 1700000000000.
			Date unix = new Date(matches.unix_timestamp * 1000L);
			Log.e("Test", "unix timestamp: " + position);
			Log.e("Test", "current 3: " + current.toString());
			Log.e("Test", "unix 4: " + unix.toString());
			// Text from DateDifferenceNotifications that contains hr, min or sec is kept with a
			// leading "<". Any other result falls back to day and month name. Date.getMonth is
			// zero-based, so for the 23rd of the twelfth month getMonth receives 11 and
			// createdTime becomes "23 " followed by that name.
			String time = DateDifferenceNotifications.dateDifference(
					context, current, unix);
			if (time.contains("hr") || time.contains("min")
					|| time.contains("sec"))
				createdTime = "<" + time;
			else // Exact Date
			{
				// Month for getting name
				int month = unix.getMonth();
				// Date for getting date
				int date = unix.getDate();
				String monthName = DateDifferenceNotifications
						.getMonth(month);
				createdTime = date + " " + monthName;

			}
		} catch (Exception e) {
		}

		// Username Of action Commenter
		try {
			// A null or empty name becomes an empty string, so the sentence still gets its time
			// and spaces. The span stage reads sender.username directly, so a null name ends that
			// stage without spans.
			if (matches.sender.username == null
					|| matches.sender.username.equals(""))
				commentText = "";
			else
				commentText = matches.sender.username;
		} catch (Exception e) {
			commentText = "";
		}

		// Followback text
		try {
			// Follow-back text is offered only when the sender is not followed. The span code
			// tests this empty-or-not value before attaching the follow-back link. A null sender
			// lands in the catch and also gets no follow-back text.
			if (matches.sender.isFollowing == false)
				followtxt = getContext().getResources().getString(
						R.string.followback);
			else
				followtxt = "";
		} catch (Exception e) {
			followtxt = "";
		}

		/** code start smile question **/
		userSmileQustionTxt = "";
		try {
			// Phrase for a smile on a question. With no inner item, the your_response text is
			// appended; otherwise the item's text is appended, or nothing when that text is empty.
			if (matches.action.equalsIgnoreCase("smile_question")) {
				Log.d("tag", "smile_question");

				if (matches.item.item == null) 
					userSmileQustionTxt = getContext().getResources()
							.getString(R.string.smiledatquestion)
							+ " "
							+ getContext().getResources().getString(
									R.string.your_response);
				
				
				// When item.item is null, reading item.item.text throws, and this catch keeps the
				// your_response wording set just above. Only a non-null item reaches the branches
				// inside.
				try {
					if (matches.item.item.text == null
							|| matches.item.item.text.equals("")) 
						userSmileQustionTxt = getContext().getResources()
								.getString(R.string.smiledatquestion);
					 else 
						userSmileQustionTxt = getContext().getResources()
								.getString(R.string.smiledatquestion)
								+ " "
								+ matches.item.item.text;
					
				} catch (Exception e) {
				}

			} else {
				userSmileQustionTxt = "";
			}
		} catch (Exception e) {
			userSmileQustionTxt = "";
		}
		/** code end smile question **/

		/** code start smile profile **/
		userSmileProfileTxt = "";
		try {
			// A profile smile reads the same for every item: the smiledatyouask phrase, a space
			// and the ask_question text, which becomes the ask link.
			if (matches.action.equalsIgnoreCase("smile_profile"))
				userSmileProfileTxt = getContext().getResources().getString(
						R.string.smiledatyouask)
						+ " "
						+ getContext().getResources().getString(
								R.string.ask_question);
			else
				userSmileProfileTxt = "";

		} catch (Exception e) {
			userSmileProfileTxt = "";
		}
		/** code end smile profile **/

		/** code start smile comment **/
		userSmileCmtTxt = "";
		try {
			// Three wordings are possible. With no response, the your_response text is used. With
			// a response that has no text, the response author's name is followed directly by
			// user_post with no space between them. Otherwise the response text itself is used. A
			// null item.item ends in the catch with an empty phrase.
			if (matches.action.equalsIgnoreCase("smile_comment")) {
				userSmileCmtTxt = getContext().getResources().getString(
						R.string.smiledatcommentto);

				if (matches.item.item.response == null) 
					userSmileCmtTxt = getContext().getResources()
							.getString(R.string.smiledatcommentto)
							+ " "
							+ getContext().getResources().getString(
									R.string.your_response);
				else if (matches.item.item.response.text == null
						|| matches.item.item.response.text
								.equals("")) 
					userSmileCmtTxt = getContext().getResources()
							.getString(R.string.smiledatcommentto)
							+ " "
							+ matches.item.item.response.user.username
							+ context.getResources().getString(
									R.string.user_post);
				else 
					userSmileCmtTxt = getContext().getResources()
							.getString(R.string.smiledatcommentto)
							+ " "
							+ matches.item.item.response.text;
			} else
				userSmileCmtTxt = "";

		} catch (Exception e) {
			userSmileCmtTxt = "";
		}
		/** code end smile comment **/

		/** code start smile profile auto **/
		userSmileProfileAutoTxt = "";
		try {
			// smiling_is_nice and smileback are joined with no space between them, and this action
			// never gets follow-back text in the sentence composed below.
			if (matches.action.equalsIgnoreCase("smile_profile_auto")) {

				// Smiling is Nice. Smile back.
				userSmileProfileAutoTxt = getContext().getResources()
						.getString(R.string.smiling_is_nice)
						+ getContext().getResources().getString(
								R.string.smileback);
			} else
				userSmileProfileAutoTxt = "";

		} catch (Exception e) {
			userSmileProfileAutoTxt = "";
		}
		/** code end smile profile auto **/

		/** code start smile txt **/
		userSmileTxt = "";
		try {
			// A profile-photo item uses the smiledatprofilepic phrase alone. Any other item names
			// its question text, or the your_response text when the question text is empty. A null
			// item type or question ends in the catch with an empty phrase.
			if (matches.action.equalsIgnoreCase("smile")) {
				Log.d("tag", "smile");
				// profile photo
				if (matches.item.type.equalsIgnoreCase("profile-photo"))
					userSmileTxt = getContext().getResources().getString(
							R.string.smiledatprofilepic);
				else if (matches.item.item.question.text == null
						|| matches.item.item.question.text.equals(""))
					userSmileTxt = getContext().getResources().getString(
							R.string.smiledatrespto)
							+ " "
							+ getContext().getResources().getString(
									R.string.your_response);
				else
					userSmileTxt = getContext().getResources().getString(
							R.string.smiledatrespto)
							+ " " + matches.item.item.question.text;
			} else
				userSmileTxt = "";

		} catch (Exception e) {
			userSmileTxt = "";
		}
		/** code end smile txt **/

		try {
			// The plain sentence is createdTime, a space, the sender name, a space, the action
			// phrase, a space and followtxt, and every span offset below assumes exactly this
			// layout. smile_profile_auto leaves out the follow-back part, and unknown actions show
			// only time and name. For example, with time "<2 hr" and name "ann", the name occupies
			// indices 6 to 8, index 9 is a space and the phrase starts at 10.
			if (matches.action.equalsIgnoreCase("smile_question")) {

				// STRING TXT if(action==smile_quetion)
				vh.txtComment.setText(createdTime + " " + commentText + " "
						+ userSmileQustionTxt + " " + followtxt);
			} else if (matches.action
					.equalsIgnoreCase("smile_profile_auto")) {
				// STRING TXT if(action==smile_profile_auto)
				vh.txtComment.setText(createdTime + " " + commentText + " "
						+ userSmileProfileAutoTxt);
			} else if (matches.action.equalsIgnoreCase("smile_profile")) {
				// STRING TXT if(action==smile_profile)
				vh.txtComment.setText(createdTime + " " + commentText + " "
						+ userSmileProfileTxt + " " + followtxt);
			} else if (matches.action.equalsIgnoreCase("smile_comment")) {
				// STRING TXT if(action==smile_comment)
				vh.txtComment.setText(createdTime + " " + commentText + " "
						+ userSmileCmtTxt + " " + followtxt);
			} else if (matches.action.equalsIgnoreCase("smile")) {
				// STRING TXT if(action==smile)
				vh.txtComment.setText(createdTime + " " + commentText + " "
						+ userSmileTxt + " " + followtxt);

			} else {
				vh.txtComment.setText(createdTime + " " + commentText);
			}
		} catch (Exception e) {
			vh.txtComment.setText("");
			// With no sentence there is nothing to style, so the span stage is skipped for this
			// row.
			return;
		}

		// Offsets below count from B = timeLength + 1 + userNameLength, the index of the space
		// after the sender name. If any range runs past the sentence, SpannableString.setSpan
		// throws IndexOutOfBoundsException. The catch at the end swallows it, and the row keeps
		// whichever text was last set on it.
		try {
			final int timeLength = createdTime.length();
			final int followtxtLength = followtxt.length();
			// A null sender name throws here, so such rows keep the unstyled sentence and get no
			// link on the name.
			final int userNameLength = matches.sender.username.length();

			// Spans go on a copy of the sentence just shown, and that copy is set back on the
			// TextView once all spans are attached.
			SpannableString text = new SpannableString(vh.txtComment
					.getText().toString());

			// For user Name
			ClickableSpan clickforuserName = new ClickableSpan() {
				@Override
				public void onClick(View widget) {

					// Same routing as the photo tap. A null-name check is not needed because this
					// span exists only if the length read above succeeded.
					if (matches.sender.username
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context,
								MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);
					} else {
						if (!new NetworkUtil().isInternetConnected(context))
							new AlertUtils().showNetworkToast(context);
						else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username",
									matches.sender.username);
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);

						}

					}

				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// ClickableSpan's default drawing colours and underlines the text as a link.
					// Calling super and then clearing the underline keeps the link colour without
					// the underline. Every span below repeats this override.
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}

			};

			// For location to Profile pic
			ClickableSpan clickforProfilePhoto = new ClickableSpan() {
				@Override
				public void onClick(View widget) {

					PrintLog.debug("tag", "profile picture all");
					// The intent is not started here; it is handed, together with the item, to
					// notiActiAllCommentListener. res_id is read from item.item.response, which
					// must be present at tap time or the tap throws inside onClick.
					NotActAllQusItemBean questionItemBean = new NotActAllQusItemBean(
							matches);
					Intent intent = new Intent(context,
							NotActAllProfileQusActivity.class);

					intent.putExtra("res_id", matches.item.item.response.id);

					notiActiAllCommentListener.CommentClicked(intent,
							matches);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}

			};

			// For Link of post Text
			ClickableSpan clickfor = new ClickableSpan() {
				@Override
				public void onClick(View widget) {

					// Opens the question and response screen with the item wrapped as
					// question_bean. For smile_question the item itself is the question, so its
					// socratesId is used; other actions take it from item.item.question. If that
					// lookup fails the screen still opens, just without qid.
					try {
						NotActAllQusItemBean questionItemBean = new NotActAllQusItemBean(
								matches);
						Intent intent = new Intent(getContext(),
								NotActAllQusRespActivityInbox.class);
						intent.putExtra("question_bean", questionItemBean);
						// socrates id of the question
						try {
							if (matches.action
									.equalsIgnoreCase("smile_question")) {
								intent.putExtra("qid",
										matches.item.item.socratesId);
							} else {
								intent.putExtra("qid",
										matches.item.item.question.socratesId);
							}
						} catch (Exception e) {

						}

						getContext().startActivity(intent);
					} catch (Exception e) {

					}

				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}

			};

			// For Link of post ask text click Listener
			ClickableSpan clickforask = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// Prepares the ask-a-question screen for the sender and lets the fragment
					// start it through gotoPostQuestion.
					Intent intent = new Intent(getContext(),
							PostOthersQuestionActivity.class);
					intent.putExtra("username", matches.sender.username);
					notificationActivityGreetingFragment
							.gotoPostQuestion(intent);

					PrintLog.debug("xxx", "called frag");
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}

			};

			// For your response (no action)
			ClickableSpan clickforyourResponse = new ClickableSpan() {
				// Empty on purpose: this span gives the your_response wording link styling without
				// a destination.
				@Override
				public void onClick(View widget) {
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}

			};

			// For text smile back
			ClickableSpan clickforsmileback = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// Reports the tap under the action name "smile", together with the sender
					// name, the row position and the item.
					smileBackListener.clicksmileback("smile",
							matches.sender.username, position, matches);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}

			};

			// For text Follow back.
			ClickableSpan clickFollowBack = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// Reports the tap under the action name "follow", together with the sender
					// name and the item.
					followListener.clickfollow("follow",
							matches.sender.username, matches);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}

			};

			// Worked layout with timeLength 5, userNameLength 3 and a 10-character
			// smiledatquestion string (field value 11). B is 9, the phrase runs from 10 to 19 and
			// its trailing space is at 20, so the black span covers 9 up to 21 and linked item
			// text starts at 21. The smile_profile_auto and smile_profile branches further down
			// follow the same scheme, using their own cached lengths.
			if (matches.action.equalsIgnoreCase("smile_question")) {
				// for black color
				text.setSpan(new ForegroundColorSpan(Color
						.parseColor("#000000")), // black = #000000
						(userNameLength + timeLength + 1),
						(smiledatquestion + userNameLength + timeLength + 1) + 1, 0);

				// With no inner item, the sentence carries the your_response wording, so
				// follow-back starts yourresponse + 1 characters after the phrase's trailing
				// space.
				if (matches.item.item == null) {
					if (followtxt.equals("") || followtxt == null) {
					} else
						text.setSpan(clickFollowBack,
								((smiledatquestion + userNameLength
										+ timeLength + 1) + yourresponse + 1),
								((smiledatquestion + userNameLength
										+ timeLength + 1) + yourresponse + 1)
										+ followtxtLength, 0);

					text.setSpan(new ForegroundColorSpan(Color
							.parseColor("#27AE60")),
							((smiledatquestion + userNameLength
									+ timeLength + 1) + yourresponse + 1),
							((smiledatquestion + userNameLength
									+ timeLength + 1) + yourresponse + 1)
									+ followtxtLength, 0);

					text.setSpan(
							clickforyourResponse,
							(smiledatquestion + userNameLength + timeLength + 1),
							(smiledatquestion + userNameLength + timeLength + 1)
									+ yourresponse + 1, 0);
					text.setSpan(
							new ForegroundColorSpan(
									Color.parseColor("#35AADC")),
							(smiledatquestion + userNameLength + timeLength + 1),
							(smiledatquestion + userNameLength + timeLength + 1)
									+ yourresponse + 1, 0);

				} else {
					// check commne is null or not
					if (matches.item.item.text == null
							|| matches.item.item.text
									.equalsIgnoreCase("")) {
						// make link of follw back
						if (followtxt.equals("") || followtxt == null) {
						} else {
							// With no item text, followtxt directly follows the phrase.
							// Follow-back therefore runs from the phrase's trailing space through
							// followtxtLength + 1 characters; for example, B 9, field 11 and an
							// 11-character followtxt give the range 20 to 32.
							text.setSpan(clickFollowBack,
									(smiledatquestion + userNameLength
											+ timeLength + 1), (smiledatquestion
											+ userNameLength + timeLength + 1)
											+ followtxtLength + 1, 0);
						}
						// green color for follow back
						text.setSpan(
								new ForegroundColorSpan(
										Color.parseColor("#27AE60")),
								(smiledatquestion + userNameLength
										+ timeLength + 1),
								(smiledatquestion + userNameLength
										+ timeLength + 1) + followtxtLength
										+ 1, 0);

						// click for question
						text.setSpan(
								clickfor,
								(smiledatquestion + userNameLength + timeLength + 1),
								(smiledatquestion + userNameLength + timeLength + 1),
								0);

						text.setSpan(
								new ForegroundColorSpan(
										Color.parseColor("#35AADC")),
								(smiledatquestion + userNameLength + timeLength + 1),
								(smiledatquestion + userNameLength + timeLength + 1),
								0);

					}

					else {
						// implemnet comment
						int commenttextLength = matches.item.item.text
								.length();

						// make link of follw back
						if (followtxt.equals("") || followtxt == null) {

						} else {
							// Item text of length L sits between the phrase's trailing space and
							// the follow-back text, so follow-back starts L + 1 later. With B 9,
							// field 11 and L 15 it starts at 36, the space before followtxt.
							text.setSpan(
									clickFollowBack,
									(smiledatquestion + userNameLength
											+ timeLength + 1)
											+ commenttextLength + 1,
									(smiledatquestion + userNameLength
											+ timeLength + 1)
											+ commenttextLength
											+ 1
											+ followtxtLength + 1, 0);
						}

						// green color for follow back
						text.setSpan(
								new ForegroundColorSpan(
										Color.parseColor("#27AE60")),
								(smiledatquestion + userNameLength
										+ timeLength + 1)
										+ commenttextLength + 1,
								(smiledatquestion + userNameLength
										+ timeLength + 1)
										+ commenttextLength
										+ 1
										+ followtxtLength + 1, 0);

						// click for
						text.setSpan(
								clickfor,
								(smiledatquestion + userNameLength
										+ timeLength + 1),
								(smiledatquestion + userNameLength
										+ timeLength + 1)
										+ commenttextLength + 1, 0);

						text.setSpan(
								new ForegroundColorSpan(
										Color.parseColor("#35AADC")),
								(smiledatquestion + userNameLength
										+ timeLength + 1),
								(smiledatquestion + userNameLength
										+ timeLength + 1)
										+ commenttextLength + 1, 0);

					}

				}

			} else if (matches.action.equalsIgnoreCase("smile_profile_auto")) {
				// Black color
				text.setSpan(new ForegroundColorSpan(Color
						.parseColor("#000000")),
						(userNameLength + timeLength + 1),
						(smiling_is_nice + userNameLength + timeLength + 1), 0);

				// Click For Smile Back
				text.setSpan(
						clickforsmileback,
						(smiling_is_nice + userNameLength + timeLength + 1),
						(smiling_is_nice + userNameLength + timeLength + 1)
								+ smile_back, 0);

				// green color for smile
				text.setSpan(new ForegroundColorSpan(Color
						.parseColor("#27AE60")),
						(smiling_is_nice + userNameLength + timeLength + 1),
						(smiling_is_nice + userNameLength + timeLength + 1)
								+ smile_back, 0);

			} else if (matches.action.equalsIgnoreCase("smile_profile")) {
				// Black color
				text.setSpan(new ForegroundColorSpan(Color
						.parseColor("#000000")),
						(userNameLength + timeLength + 1),
						(smiledatyouask + userNameLength + timeLength + 1),
						0);

				// Href for Ask Question
				text.setSpan(
						clickforask,
						(smiledatyouask + userNameLength + timeLength + 1),
						(smiledatyouask + userNameLength + timeLength + 1)
								+ ask_question + 1, 0);
				// blue color for Ask Question
				text.setSpan(new ForegroundColorSpan(Color
						.parseColor("#35AADC")),
						(smiledatyouask + userNameLength + timeLength + 1),
						(smiledatyouask + userNameLength + timeLength + 1)
								+ ask_question + 1, 0);

				// make link of follw back
				if (followtxt.equals("") || followtxt == null) {
				} else
					text.setSpan(
							clickFollowBack,
							(smiledatyouask + userNameLength + timeLength + 1)
									+ ask_question,
							(smiledatyouask + userNameLength + timeLength + 1)
									+ ask_question + followtxtLength + 1, 0);

				// green color for follow back
				text.setSpan(new ForegroundColorSpan(Color
						.parseColor("#27AE60")),
						(smiledatyouask + userNameLength + timeLength + 1)
								+ ask_question, (smiledatyouask
								+ userNameLength + timeLength + 1)
								+ ask_question + followtxtLength + 1, 0);

			} else if (matches.action.equalsIgnoreCase("smile_comment")) {
				// black color for userName + S
				text.setSpan(new ForegroundColorSpan(Color
						.parseColor("#000000")),
						(userNameLength + timeLength + 1),
						(smiledatcommentto + userNameLength + timeLength + 1),
						0);

				// Same pattern as smile_question, keyed on the smiledatcommentto length. With no
				// response, the your_response wording gets the link with the empty onClick and
				// blue colour, and follow-back comes after it.
				if (matches.item.item.response == null) {
					// make link of follw back
					if (followtxt.equals("") || followtxt == null) {

					} else
						text.setSpan(
								clickFollowBack,
								(smiledatcommentto + userNameLength
										+ timeLength + 1)
										+ yourresponse + 1,
								(smiledatcommentto + userNameLength
										+ timeLength + 1)
										+ yourresponse
										+ 1
										+ followtxtLength + 1, 0);

					// green color for follow back
					text.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#27AE60")),
							(smiledatcommentto + userNameLength
									+ timeLength + 1)
									+ yourresponse + 1,
							(smiledatcommentto + userNameLength
									+ timeLength + 1)
									+ yourresponse
									+ 1
									+ followtxtLength + 1, 0);

					text.setSpan(
							clickforyourResponse,
							(smiledatcommentto + userNameLength
									+ timeLength + 1),
							(smiledatcommentto + userNameLength
									+ timeLength + 1) + yourresponse + 1, 0);
					text.setSpan(
							new ForegroundColorSpan(
									Color.parseColor("#35AADC")),
							(smiledatcommentto + userNameLength
									+ timeLength + 1),
							(smiledatcommentto + userNameLength
									+ timeLength + 1) + yourresponse + 1, 0);

				} else {

					// check commne is null or not
					if (matches.item.item.response.text == null
							|| matches.item.item.response.text
									.equalsIgnoreCase("")) {

						// length of the response author's name
						int l = matches.item.item.response.user.username
								.length();

						// follow back
						if (followtxt.equals("") || followtxt == null) {

						} else
							text.setSpan(
									clickFollowBack,
									(smiledatcommentto + userNameLength
											+ timeLength + 1)
											+ l + user_post,
									(smiledatcommentto + userNameLength
											+ timeLength + 1)
											+ l
											+ user_post
											+ 1
											+ followtxtLength + 1, 0);

						// green color for follow back
						text.setSpan(
								new ForegroundColorSpan(
										Color.parseColor("#27AE60")),
								(smiledatcommentto + userNameLength
										+ timeLength + 1)
										+ l + user_post,
								(smiledatcommentto + userNameLength
										+ timeLength + 1)
										+ l
										+ user_post
										+ followtxtLength + 1 + 1, 0);

						// When the response has no text, the link covers the response author's
						// name plus the user_post text, starting at the phrase's trailing space.
						// For example, a 4-letter author and a 6-character user_post give a range
						// of 10 characters.
						text.setSpan(
								clickfor,
								(smiledatcommentto + userNameLength
										+ timeLength + 1),
								(smiledatcommentto + userNameLength
										+ timeLength + 1) + l + user_post,
								0);

						text.setSpan(
								new ForegroundColorSpan(
										Color.parseColor("#35AADC")),
								(smiledatcommentto + userNameLength
										+ timeLength + 1),
								(smiledatcommentto + userNameLength
										+ timeLength + 1) + l + user_post,
								0);

					} else {

						// Here the response text takes the place of the author name, so its length
						// sizes both the link and the start of the follow-back range.
						int commenttextLength = matches.item.item.response.text
								.length();
						// follow back
						if (followtxt.equals("") || followtxt == null) {

						} else
							text.setSpan(
									clickFollowBack,
									(smiledatcommentto + userNameLength
											+ timeLength + 1)
											+ commenttextLength + 1,
									(smiledatcommentto + userNameLength
											+ timeLength + 1)
											+ commenttextLength
											+ 1
											+ followtxtLength + 1, 0);

						// green color for follow back
						text.setSpan(
								new ForegroundColorSpan(
										Color.parseColor("#27AE60")),
								(smiledatcommentto + userNameLength
										+ timeLength + 1)
										+ commenttextLength + 1,
								(smiledatcommentto + userNameLength
										+ timeLength + 1)
										+ commenttextLength
										+ 1
										+ followtxtLength + 1, 0);

						text.setSpan(
								clickfor,
								(smiledatcommentto + userNameLength
										+ timeLength + 1),
								(smiledatcommentto + userNameLength
										+ timeLength + 1) + commenttextLength
										+ 1, 0);

						// blue color
						text.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#35AADC")),
								(smiledatcommentto + userNameLength
										+ timeLength + 1),
								(smiledatcommentto + userNameLength
										+ timeLength + 1) + commenttextLength + 1, 0);

					}

				}

			} else if (matches.action.equalsIgnoreCase("smile")) {

				// A profile-photo smile has no item text, so follow-back starts at the space after
				// the whole smiledatprofilepic phrase. The profile-photo link covers what remains
				// of that phrase after the smiled_at_your text and its space, which lines up only
				// when the phrase begins with that text. Other smile items size their link by the
				// question text, or by the your_response string when the question text is empty.
				if (matches.item.type.equalsIgnoreCase("profile-photo")) {
					// smiles....your profile pic

					// black color
					text.setSpan(new ForegroundColorSpan(Color
							.parseColor("#000000")),
							(userNameLength + timeLength + 1),
							(smiled_at_your + userNameLength + timeLength + 1),
							0);

					// make link of follw back
					if (followtxt.equals("") || followtxt == null) {

					} else
						text.setSpan(
								clickFollowBack,
								(userNameLength + timeLength + 1)
										+ smiledatprofilepic + 1,
								(userNameLength + timeLength + 1)
										+ smiledatprofilepic + 1
										+ followtxtLength + 1, 0);

					// green color for follow back
					text.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#27AE60")),
							(userNameLength + timeLength + 1)
									+ smiledatprofilepic + 1,
							(userNameLength + timeLength + 1)
									+ smiledatprofilepic + 1
									+ followtxtLength + 1, 0);
					// click for profilepic
					text.setSpan(
							clickforProfilePhoto,
							(userNameLength + timeLength + 1)
									+ smiled_at_your,
							(userNameLength + timeLength + 1)
									+ smiledatprofilepic + 1, 0);

					// blue color for click profile pic
					text.setSpan(new ForegroundColorSpan(Color
							.parseColor("#35AADC")),
							(smiled_at_your + userNameLength + timeLength + 1),
							(userNameLength + timeLength + 1)
									+ smiledatprofilepic + 1, 0);

				} else {
					// black color for userName + S
					text.setSpan(new ForegroundColorSpan(Color
							.parseColor("#000000")),
							(userNameLength + timeLength + 1),
							(smiledatrespto + userNameLength + timeLength + 1),
							0);

					// comment for post question
					int commenttestLength = (matches.item.item.question.text == null
							|| matches.item.item.question.text.equals("")) ? getContext()
							.getResources().getString(R.string.your_response).length()
							: matches.item.item.question.text.length();

					// follow back

					if (followtxt.equals("") || followtxt == null) {

					} else
						text.setSpan(
								clickFollowBack,
								(smiledatrespto + userNameLength
										+ timeLength + 1)
										+ commenttestLength + 1,
								(smiledatrespto + userNameLength
										+ timeLength + 1)
										+ commenttestLength
										+ 1
										+ followtxtLength + 1, 0);

					// green color for follow back
					text.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#27AE60")),
							(smiledatrespto + userNameLength
									+ timeLength + 1)
									+ commenttestLength + 1,
							(smiledatrespto + userNameLength
									+ timeLength + 1)
									+ commenttestLength
									+ 1
									+ followtxtLength + 1, 0);

					// click for post question
					text.setSpan(
							clickfor,
							(smiledatrespto + userNameLength + timeLength + 1),
							(smiledatrespto + userNameLength + timeLength + 1)
									+ commenttestLength + 1, 0);

					// blue color for post question
					text.setSpan(
							new ForegroundColorSpan(
									Color.parseColor("#35AADC")),
							(smiledatrespto + userNameLength + timeLength + 1),
							(smiledatrespto + userNameLength + timeLength + 1)
									+ commenttestLength + 1, 0);

				}

			}

			// common for user name
			text.setSpan(clickforuserName, timeLength + 1, userNameLength
					+ timeLength + 1, 0);
			// for gray color
			text.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
					0, timeLength, 0);
			// for blue color
			text.setSpan(new ForegroundColorSpan(Color
					.parseColor("#35AADC")), timeLength + 1,
					userNameLength + timeLength + 1, 0);
			// A scale of 1.0 keeps the first userNameLength characters at normal size; the same
			// span closes each of the three passes.
			text.setSpan(new RelativeSizeSpan(1.0f), 0, userNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// LinkMovementMethod routes taps on the TextView to its ClickableSpans; without it the
			// spans are drawn but cannot be tapped.
			vh.txtComment.setMovementMethod(LinkMovementMethod.getInstance());
			// BufferType.SPANNABLE keeps the attached spans on the text the TextView holds.
			vh.txtComment.setText(text,
					TextView.BufferType.SPANNABLE);

			// For changing the smile back text to smiled
			if (matches.isSmiled) {

				// Once the row has been smiled back, every occurrence of the smileback string is
				// replaced with the smiled string. The spans are then rebuilt on the new plain
				// text, because the old offsets no longer fit its length. Only time, name, the
				// black phrase and the green smiled word are styled here; the follow-back and item
				// links from the first pass are not re-added.
				PrintLog.debug("tag", "smile text change to smiled");
				String smileback = vh.txtComment
						.getText()
						.toString()
						.replace(
								getContext().getResources().getString(
										R.string.smileback),
								getContext().getResources().getString(
										R.string.smiled));
				PrintLog.debug("tag", "smile text change to smiled:--"
						+ smileback);
				SpannableString textsmile = new SpannableString(smileback);
				// for gray color
				textsmile.setSpan(
						new ForegroundColorSpan(Color.parseColor("#666666")),
						0, timeLength, 0);
				// CLICK FOR USER NAME
				textsmile.setSpan(clickforuserName,
						timeLength + 1,
						userNameLength + timeLength + 1, 0);

				// USERNAME COLOR BLUE
				textsmile.setSpan(new ForegroundColorSpan(Color
						.parseColor("#35AADC")),
						timeLength + 1, userNameLength + timeLength + 1, 0);

				// The black range is sized by smiledatrespto and the green range starts right
				// after it, running for the length of the smiled string.
				textsmile.setSpan(new ForegroundColorSpan(Color
						.parseColor("#000000")),
						(userNameLength + timeLength + 1),
						(smiledatrespto + userNameLength + timeLength + 1),
						0);

				// GREEN COLOR
				textsmile.setSpan(new ForegroundColorSpan(Color
						.parseColor("#27AE60")),
						(smiledatrespto + userNameLength + timeLength + 1),
						(smiledatrespto + userNameLength + timeLength + 1)
								+ smiled, 0);
				textsmile.setSpan(new RelativeSizeSpan(1.0f), 0, userNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				vh.txtComment.setText(textsmile,
						TextView.BufferType.SPANNABLE);
				vh.txtComment.setMovementMethod(LinkMovementMethod
						.getInstance());

			}

			// For changing the follow back text to "you are following <user>"
			if (matches.item.item.isFollowback) {

				// The follow-back text is replaced by you_are_folloing, a space and the sender
				// name, youareFolowing + 1 + userNameLength characters in all. Adding the space
				// before it gives each green range below a length of userNameLength +
				// youareFolowing + 2; for example, an 18-character phrase and a 3-letter name give
				// 23.
				String changetxt = getContext().getResources().getString(
						R.string.you_are_folloing)
						+ " " + matches.sender.username;
				// Reads the sentence currently shown, so when isSmiled was also true the smiled
				// wording stays in the text, while its styling is rebuilt only from the spans this
				// block sets.
				String followbacktxt = vh.txtComment
						.getText()
						.toString()
						.replace(
								getContext().getResources().getString(
										R.string.followback), changetxt);
				PrintLog.debug("tag", "change to following:--"
						+ followbacktxt);
				// Spans start over on a new SpannableString. Time, name and action spans are
				// re-added with the same offsets as the first pass, and no follow-back link is
				// attached.
				SpannableString textFollow = new SpannableString(followbacktxt);

				textFollow.setSpan(clickforuserName, timeLength + 1,
						userNameLength + timeLength + 1, 0);

				textFollow
						.setSpan(new ForegroundColorSpan(Color
								.parseColor("#666666")), 0, timeLength,
								0);
				textFollow.setSpan(new ForegroundColorSpan(Color
						.parseColor("#35AADC")), timeLength + 1,
						userNameLength + timeLength + 1, 0);

				// Each action branch mirrors its first-pass counterpart, with the green range
				// widened to the you-are-following text.
				if (matches.action.equalsIgnoreCase("smile_question")) {
					textFollow.setSpan(new ForegroundColorSpan(Color
							.parseColor("#000000")),
							(userNameLength + timeLength + 1),
							(smiledatquestion + userNameLength + timeLength + 1) + 1,
							0);

					if (matches.item.item == null) {
						textFollow
								.setSpan(
										new ForegroundColorSpan(
												Color.parseColor("#27AE60")),
										(smiledatquestion + userNameLength
												+ timeLength + 1)
												+ yourresponse + 1,
										(smiledatquestion + userNameLength
												+ timeLength + 1)
												+ yourresponse
												+ 1
												+ userNameLength
												+ youareFolowing + 2, 0);

						textFollow
								.setSpan(
										clickforyourResponse,
										(smiledatquestion + userNameLength
												+ timeLength + 1),
										(smiledatquestion + userNameLength
												+ timeLength + 1)
												+ yourresponse + 1, 0);

						textFollow.setSpan(
										new ForegroundColorSpan(Color
												.parseColor("#35AADC")),
										(smiledatquestion
												+ userNameLength
												+ timeLength + 1),
										(smiledatquestion
												+ userNameLength
												+ timeLength + 1)
												+ yourresponse + 1, 0);

					} else {
						// implemnet comment
						if (matches.item.item.text == null
								|| matches.item.item.text
										.equalsIgnoreCase("")) {

							textFollow.setSpan(new ForegroundColorSpan(Color
									.parseColor("#27AE60")),
									(smiledatquestion + userNameLength
											+ timeLength + 1),
									(smiledatquestion + userNameLength
											+ timeLength + 1)
											+ userNameLength + youareFolowing
											+ 2, 0);

							textFollow.setSpan(clickfor, (smiledatquestion
									+ userNameLength + timeLength + 1),
									(smiledatquestion + userNameLength
											+ timeLength + 1), 0);

							textFollow.setSpan(new ForegroundColorSpan(Color
									.parseColor("#35AADC")),
									(smiledatquestion + userNameLength
											+ timeLength + 1),
									(smiledatquestion + userNameLength
											+ timeLength + 1), 0);

						} else {
							int commenttextLength = matches.item.item.text
									.length();

							textFollow
									.setSpan(
											new ForegroundColorSpan(
													Color.parseColor("#27AE60")),
											(smiledatquestion + userNameLength
													+ timeLength + 1)
													+ commenttextLength + 1,
											(smiledatquestion + userNameLength
													+ timeLength + 1)
													+ commenttextLength
													+ 1
													+ userNameLength
													+ youareFolowing + 2,
											0);

							textFollow
									.setSpan(
											clickfor,
											(smiledatquestion
													+ userNameLength
													+ timeLength + 1),
											(smiledatquestion
													+ userNameLength
													+ timeLength + 1)
													+ commenttextLength + 1,
											0);

							textFollow
									.setSpan(
											new ForegroundColorSpan(
													Color.parseColor("#35AADC")),
											(smiledatquestion
													+ userNameLength
													+ timeLength + 1),
											(smiledatquestion
													+ userNameLength
													+ timeLength + 1)
													+ commenttextLength + 1,
											0);

						}
					}

				} else if (matches.action
						.equalsIgnoreCase("smile_profile")) {
					textFollow.setSpan(new ForegroundColorSpan(Color
							.parseColor("#000000")),
							(userNameLength + timeLength + 1),
							(smiledatyouask + userNameLength + timeLength + 1),
							0);
					textFollow
							.setSpan(clickforask,
									(smiledatyouask + userNameLength
											+ timeLength + 1),
									(smiledatyouask + userNameLength
											+ timeLength + 1)
											+ ask_question, 0);

					textFollow.setSpan(new ForegroundColorSpan(Color
							.parseColor("#35AADC")),
							(smiledatyouask + userNameLength + timeLength + 1),
							(smiledatyouask + userNameLength + timeLength + 1)
									+ ask_question, 0);

					textFollow.setSpan(
							new ForegroundColorSpan(Color
									.parseColor("#27AE60")),
							(smiledatyouask + userNameLength + timeLength + 1)
									+ ask_question,
							(smiledatyouask + userNameLength + timeLength + 1)
									+ ask_question + userNameLength
									+ youareFolowing + 2, 0);

				} else if (matches.action
						.equalsIgnoreCase("smile_comment")) {
					textFollow.setSpan(new ForegroundColorSpan(Color
							.parseColor("#000000")),
							(userNameLength + timeLength + 1),
							(smiledatcommentto + userNameLength + timeLength + 1),
							0);

					if (matches.item.item.response == null) {
						textFollow.setSpan(new ForegroundColorSpan(Color
								.parseColor("#27AE60")),
								(smiledatcommentto + userNameLength
										+ timeLength + 1) + 13 + 1,
								(smiledatcommentto + userNameLength
										+ timeLength + 1)
										+ yourresponse + 1
										+ userNameLength + youareFolowing
										+ 2, 0);

						textFollow.setSpan(clickforyourResponse,
								(smiledatcommentto + userNameLength
										+ timeLength + 1),
								(smiledatcommentto + userNameLength
										+ timeLength + 1) + yourresponse + 1,
								0);

						textFollow.setSpan(new ForegroundColorSpan(Color
								.parseColor("#35AADC")),
								(smiledatcommentto + userNameLength
										+ timeLength + 1),
								(smiledatcommentto + userNameLength
										+ timeLength + 1) + yourresponse + 1,
								0);

					} else {
						if (matches.item.item.response.text == null
								|| matches.item.item.response.text
										.equalsIgnoreCase("")) {

							// l is the response author's name length, used exactly as in the first
							// pass.
							int l = matches.item.item.response.user.username
									.length();

							textFollow
									.setSpan(
											new ForegroundColorSpan(
													Color.parseColor("#27AE60")),
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1)
													+ l + user_post,
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1)
													+ l
													+ user_post
													+ userNameLength
													+ youareFolowing + 2,
											0);

							textFollow
									.setSpan(
											clickfor,
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1),
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1) + l
													+ user_post, 0);

							textFollow
									.setSpan(
											new ForegroundColorSpan(
													Color.parseColor("#35AADC")),
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1),
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1) + l
													+ user_post, 0);

						} else {

							int commenttextLength = matches.item.item.response.text
									.length();

							textFollow
									.setSpan(
											new ForegroundColorSpan(
													Color.parseColor("#27AE60")),
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1)
													+ commenttextLength + 1,
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1)
													+ commenttextLength
													+ 1
													+ userNameLength
													+ youareFolowing + 2,
											0);

							textFollow
									.setSpan(
											clickfor,
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1),
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1)
													+ commenttextLength + 1,
											0);

							textFollow
									.setSpan(
											new ForegroundColorSpan(
													Color.parseColor("#35AADC")),
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1),
											(smiledatcommentto
													+ userNameLength
													+ timeLength + 1)
													+ commenttextLength + 1,
											0);

						}

					}

				} else if (matches.action.equalsIgnoreCase("smile")) {

					if (matches.item.type
							.equalsIgnoreCase("profile-photo")) {
						textFollow.setSpan(new ForegroundColorSpan(Color
								.parseColor("#000000")),
								(userNameLength + timeLength + 1),
								(smiled_at_your + userNameLength
										+ timeLength + 1), 0);

						textFollow
								.setSpan(
										new ForegroundColorSpan(
												Color.parseColor("#27AE60")),
										(userNameLength + timeLength + 1)
												+ smiledatprofilepic + 1,
										(userNameLength + timeLength + 1)
												+ smiledatprofilepic + 1
												+ userNameLength
												+ youareFolowing + 2, 0);

						textFollow
								.setSpan(
										clickforProfilePhoto,
										(userNameLength + timeLength + 1)
												+ smiled_at_your,
										(userNameLength + timeLength + 1)
												+ smiledatprofilepic + 1,
										0);

						textFollow
								.setSpan(
										new ForegroundColorSpan(
												Color.parseColor("#35AADC")),
										(smiled_at_your + userNameLength + timeLength + 1),
										(userNameLength + timeLength + 1)
												+ smiledatprofilepic + 1,
										0);

					} else {
						textFollow.setSpan(new ForegroundColorSpan(Color
								.parseColor("#000000")),
								(userNameLength + timeLength + 1),
								(smiledatrespto + userNameLength
										+ timeLength + 1), 0);

						// The question text is read directly here, so a null question text ends
						// the block in the outer catch, and the row keeps the text set before this
						// rewrite.
						int commenttextLength = matches.item.item.question.text
								.length();

						textFollow
								.setSpan(
										new ForegroundColorSpan(
												Color.parseColor("#27AE60")),
										(smiledatrespto + userNameLength
												+ timeLength + 1)
												+ commenttextLength + 1,
										(smiledatrespto + userNameLength
												+ timeLength + 1)
												+ commenttextLength
												+ 1
												+ userNameLength
												+ youareFolowing + 2, 0);

						textFollow
								.setSpan(
										clickfor,
										(smiledatrespto + userNameLength
												+ timeLength + 1),
										(smiledatrespto + userNameLength
												+ timeLength + 1)
												+ commenttextLength + 1, 0);

						textFollow
								.setSpan(
										new ForegroundColorSpan(
												Color.parseColor("#35AADC")),
										(smiledatrespto + userNameLength
												+ timeLength + 1),
										(smiledatrespto + userNameLength
												+ timeLength + 1)
												+ commenttextLength + 1, 0);

					}
				}
				
				textFollow.setSpan(new RelativeSizeSpan(1.0f), 0, userNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// Replaces the first-pass text with the rewritten sentence. The movement method is
				// set again so the new spans can be tapped.
				vh.txtComment.setText(textFollow,
						TextView.BufferType.SPANNABLE);
				PrintLog.debug("tag", "chnge follow text"
						+ vh.txtComment.getText().toString());
				vh.txtComment.setMovementMethod(LinkMovementMethod
						.getInstance());
			}

		} catch (Exception e) {

		}

	}

}
