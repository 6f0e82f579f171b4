/*
 * Binds each follower entry to a list row that shows a photo, a name, an age, gender and location
 * line, a follow button pair, a collapsible bio, a cover image and a smile icon. getView inflates
 * a row or reuses one, with a ViewHolder cached in the view's tag, and then setTopLayoutValues
 * fills every view and attaches new click listeners on each bind. Follow, unfollow and request
 * actions go to the fragment's follow method, and smile toggles go to the SmileListener. Profile,
 * gallery and post clicks start activities through the stored context. The click handlers decide
 * what to do from the current text of txtPrivate, the Integer tag on sideBtn and the adapter-wide
 * lastaction.
 */
package me.ixtevik.SpringDotMe.meotherFollowers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;

public class MeOtherFollowersArrayAdapter extends
		ArrayAdapter<MeOtherFollowersParser.Matches> {

	/**
	 * One value shared by the whole adapter, not one per row. Each non-protected bind and each
	 * sideBtn toggle on any row overwrites it with "follow" or "private". The txtPrivate click
	 * reads it when reverting a Following label.
	 */
	String lastaction = "";
	private LayoutInflater mInflater;
	/**
	 * Held per instance. Each adapter keeps the context it was created with.
	 */
	public Context context;
	public AddMeListener addMeListener;
	/**
	 * Receives follow and unfollow calls as follow(action, username, flag) from the txtPrivate
	 * click handler.
	 */
	public MeOtherFollowersFragment meOtherFollowersFragment;
	/**
	 * Notified with SMILE_ADD or SMILE_REMOVE and the username whenever a smile icon is toggled.
	 */
	private SmileListener smileListener;
	/**
	 * Scratch copy of the clicked item's smile flag, overwritten on every smile click.
	 */
	private boolean hasSmiled;

	public MeOtherFollowersArrayAdapter(Context context,
			List<MeOtherFollowersParser.Matches> objects,
			AddMeListener addMeListener,
			MeOtherFollowersFragment meOtherFollowersFragment,
			SmileListener smileListener) {
		// Resource id 0 is passed because getView inflates fragment_people_list_items_linear
		// itself instead of relying on ArrayAdapter's default inflation.
		super(context, 0, objects);

		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.addMeListener = addMeListener;
		this.meOtherFollowersFragment = meOtherFollowersFragment;
		this.smileListener = smileListener;
	}

	/**
	 * Caches every child view of a row so that rebinding a recycled row does not repeat the
	 * findViewById lookups.
	 */
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final LinearLayout layoutBackground;
		public final RelativeLayout layoutAddMeButton;
		public final FrameLayout layoutPeopleBio;
		public final TextView txtPeopleName;
		public final TextView txtPeopleLocation;
		public final TextView txtAddMe;
		public final TextView txtRemove;
		public final TextView txtOnlineStatus;
		public final TextView txtPeopleBio;
		public final TextView txtMore;
		public final TextView txtPrivate;
		public final ImageView imgBackgroundCover;
		public final ProgressBar backgroundCoverProgressBar;
		public final ImageView imgUserPhoto;
		public final ProgressBar userPhotoProgressBar;
		public final ImageButton imgMail;
		public final ImageButton imgCamera;
		public final ImageButton imgSmiley;
		public final ImageView sideBtn;

		private ViewHolder(RelativeLayout rootView,
				LinearLayout layoutBackground,
				RelativeLayout layoutAddMeButton,
				FrameLayout layoutPeopleBio, TextView txtPeopleName,
				TextView txtPeopleLocation, TextView txtAddMe,
				TextView txtRemove, TextView txtOnlineStatus,
				TextView txtPeopleBio, TextView txtMore, TextView txtPrivate,
				ImageButton imgMail, ImageButton imgCamera,
				ImageButton imgSmiley, ImageView imgBackgroundCover,
				ProgressBar backgroundCoverProgressBar,
				ImageView imgUserPhoto, ProgressBar userPhotoProgressBar,
				ImageView sideBtn

		) {
			this.rootView = rootView;
			this.layoutBackground = layoutBackground;
			this.layoutAddMeButton = layoutAddMeButton;
			this.layoutPeopleBio = layoutPeopleBio;
			this.txtPeopleName = txtPeopleName;
			this.txtPeopleLocation = txtPeopleLocation;
			this.txtAddMe = txtAddMe;
			this.txtRemove = txtRemove;
			this.txtOnlineStatus = txtOnlineStatus;
			this.txtPeopleBio = txtPeopleBio;
			this.txtMore = txtMore;
			this.txtPrivate = txtPrivate;
			this.imgBackgroundCover = imgBackgroundCover;
			this.backgroundCoverProgressBar = backgroundCoverProgressBar;
			this.imgUserPhoto = imgUserPhoto;
			this.userPhotoProgressBar = userPhotoProgressBar;
			this.imgMail = imgMail;
			this.imgCamera = imgCamera;
			this.imgSmiley = imgSmiley;
			this.sideBtn = sideBtn;

		}

		/**
		 * rootView must be the inflated row's root RelativeLayout. Any id missing from that layout
		 * leaves the matching field null.
		 */
		public static ViewHolder create(RelativeLayout rootView) {
			LinearLayout layoutBackground = (LinearLayout) rootView
					.findViewById(R.id.linearLayout);
			RelativeLayout layoutAddMeButton = (RelativeLayout) rootView
					.findViewById(R.id.layout_add_me_button);
			FrameLayout layoutPeopleBio = (FrameLayout) rootView
					.findViewById(R.id.layout_people_bio);
			TextView txtPeopleName = (TextView) rootView
					.findViewById(R.id.txt_people_name);
			TextView txtPeopleLocation = (TextView) rootView
					.findViewById(R.id.txt_people_location);
			TextView txtAddMe = (TextView) rootView
					.findViewById(R.id.txt_add_me);
			TextView txtRemove = (TextView) rootView
					.findViewById(R.id.txt_remove);
			TextView txtOnlineStatus = (TextView) rootView
					.findViewById(R.id.txt_online_status);
			TextView txtPeopleBio = (TextView) rootView
					.findViewById(R.id.txt_people_bio);
			TextView txtMore = (TextView) rootView.findViewById(R.id.txt_more);
			TextView txtPrivate = (TextView) rootView
					.findViewById(R.id.txt_request);
			ImageButton imgMail = (ImageButton) rootView
					.findViewById(R.id.img_mail);
			ImageButton imgCamera = (ImageButton) rootView
					.findViewById(R.id.img_camera);
			ImageButton imgSmiley = (ImageButton) rootView
					.findViewById(R.id.img_smiley);
			ImageView imgBackgroundCover = (ImageView) rootView
					.findViewById(R.id.img_background_cover);
			ProgressBar backgroundCoverProgressBar = (ProgressBar) rootView
					.findViewById(R.id.background_cover_progress_bar);
			ImageView imgUserPhoto = (ImageView) rootView
					.findViewById(R.id.img_user_photo);
			ProgressBar userPhotoProgressBar = (ProgressBar) rootView
					.findViewById(R.id.user_photo_progress_bar);

			ImageView sideBtn= (ImageView)rootView
					.findViewById(R.id.sideBtn);

			return new ViewHolder(rootView, layoutBackground,
					layoutAddMeButton, layoutPeopleBio, txtPeopleName,
					txtPeopleLocation, txtAddMe, txtRemove, txtOnlineStatus,
					txtPeopleBio, txtMore, txtPrivate, imgMail, imgCamera,
					imgSmiley, imgBackgroundCover,
					backgroundCoverProgressBar, imgUserPhoto,
					userPhotoProgressBar,sideBtn);
		}
	}

	/**
	 * A convertView passed in must be one this method created earlier, because its tag is cast
	 * back to ViewHolder. Every call reruns setTopLayoutValues, which resets texts, icons,
	 * visibility and all listeners, so nothing from the row's previous item is kept on purpose.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			View view = mInflater.inflate(
					R.layout.fragment_people_list_items_linear, parent, false);
			vh = ViewHolder.create((RelativeLayout) view);
			// Stores the holder on the row so a later recycled call can recover it without new
			// lookups.
			view.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		final MeOtherFollowersParser.Matches item = getItem(position);

		setTopLayoutValues(vh, item, position);

		// The holder's rootView is the same view that was just inflated or passed in as
		// convertView.
		return vh.rootView;

	}

	/**
	 * When true, the online status text is hidden on every row. When false, it is shown only for
	 * items whose isOnline is true, with the online_now text.
	 */
	public boolean isOnlineNow = true;

	/**
	 * Only stores the flag. Rows already on screen pick it up at their next getView.
	 */
	public void setMode(boolean onlineNow) {
		isOnlineNow = onlineNow;
	}

	/**
	 * Fills one row from one item and wires all of its listeners. Each listener captures this
	 * row's holder and item, so a listener from a previous bind is replaced rather than stacked.
	 */
	private void setTopLayoutValues(final ViewHolder vh,
			final MeOtherFollowersParser.Matches item, final int position) {
		try {
			// The progress bar is shown before the load and hidden by either callback. The catch
			// handles exceptions thrown synchronously, such as a missing photos object, by hiding
			// the bar and showing the default photo.
			vh.userPhotoProgressBar.setVisibility(View.VISIBLE);

			Picasso.with(context).load(item.item.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(vh.imgUserPhoto, new Callback() {
						@Override
						public void onSuccess() {
							vh.userPhotoProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							vh.userPhotoProgressBar.setVisibility(View.GONE);

						}
					});

		} catch (Exception e) {
			vh.userPhotoProgressBar.setVisibility(View.GONE);
			vh.imgUserPhoto.setImageResource(R.drawable.default_userphoto);
		}

		// Routing is read from the displayed name text, not from the item. An anonymous name does
		// nothing. A name matching the logged-in username, ignoring case, opens MeUserActivity
		// with where=main. Any other name needs connectivity and opens MeOtherActivity on the
		// answer tab.
		vh.imgUserPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				/********************* Google Analytics Coading Start ************************************/

				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Other-Follower-userImage clickaction",
						"Other-Follower-userImage");

				/********************* Google Analytics Coading End ************************************/
				if (!vh.txtPeopleName.getText().toString()
						.equalsIgnoreCase(
								context.getResources().getString(
										R.string.anonymous))) {
					if (vh.txtPeopleName
							.getText()
							.toString()
							.equalsIgnoreCase(
									Constants.LOGIN_PARSER.user_info.username)) {// username is the logged-in user's own

						Intent intent = new Intent(context, MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);
					} else {
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							PrintLog.debug("other", "MeOtherActivity");
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username", vh.txtPeopleName
									.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}
			}
		});

		try {
			// The "" + prefix renders a null username as the text "null". The catch only runs when
			// item.item itself is null.
			vh.txtPeopleName.setText("" + item.item.username);
		} catch (Exception e) {
			vh.txtPeopleName.setText("");
		}

		// Same routing as the photo click, again keyed on the displayed name.
		vh.txtPeopleName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				/********************* Google Analytics Coading Start ************************************/

				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Other-Follower-userName clickaction",
						"Other-Follower-userName");

				/********************* Google Analytics Coading End ************************************/
				if (!vh.txtPeopleName.getText().toString()
						.equalsIgnoreCase(
								context.getResources().getString(
										R.string.anonymous))) {
					if (vh.txtPeopleName
							.getText()
							.toString()
							.equalsIgnoreCase(
									Constants.LOGIN_PARSER.user_info.username)) {// username is the logged-in user's own
						Intent intent = new Intent(context, MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);
					} else {
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							PrintLog.debug("other", "MeOtherActivity");
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username", vh.txtPeopleName
									.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}
			}
		});

		// Builds an age and gender prefix. The age is truncated to an int and followed by a space,
		// and an age of 0 is left out. Example: age 25.0 with gender "female" gives "25 F".
		String userInfo = null;
		try {
			userInfo = "";
			if (!String.valueOf(item.item.age).equals(null)) {
				userInfo += (item.item.age == 0f ? "" : String
						.valueOf((int) (item.item.age)) + " ");
			}
		} catch (Exception e) {
		}
		try {
			// A null gender, the literal "null" and "" are all treated as absent. Values other
			// than male or female add nothing.
			if ((item.item.gender != null) && (!"null".equals(item.item.gender))
					&& (!"".equals(item.item.gender))) {
				if (item.item.gender.equalsIgnoreCase("male")) {
					userInfo += "M";
				} else if (item.item.gender.equalsIgnoreCase("female")) {
					userInfo += "F";
				}

			}

		} catch (Exception e) {
		}
		try {
			// A comma is added only when the prefix is non-empty. Example: "25 F" with location
			// "Oslo" gives "25 F, Oslo". No age, gender "male" and no location gives "M".
			if ((item.item.location != null)
					&& !"null".equals(item.item.location)
					&& !"".equals(item.item.location)) {
				if (userInfo.equals("")) {
					vh.txtPeopleLocation.setText("" + item.item.location);
				} else {
					vh.txtPeopleLocation.setText(userInfo + ", "
							+ item.item.location);
				}
			} else {
				vh.txtPeopleLocation.setText(userInfo);
			}

		} catch (Exception e) {
			// Falls back to the prefix alone if reading the location throws.
			vh.txtPeopleLocation.setText(userInfo);
		}

		// Both add and remove labels start hidden, and nothing later in this method shows them
		// again.
		vh.txtAddMe.setVisibility(View.GONE);
		vh.txtRemove.setVisibility(View.GONE);
		vh.txtOnlineStatus.setVisibility(View.GONE);

		if (isOnlineNow) {
			vh.txtOnlineStatus.setVisibility(View.GONE);
		} else {
			// Even in this branch, an offline item ends up GONE after its text is set, so only
			// online items show a status.
			vh.txtOnlineStatus.setVisibility(View.VISIBLE);
			if (item.item.isOnline) {
				vh.txtOnlineStatus.setVisibility(View.VISIBLE);
				vh.txtOnlineStatus.setText(R.string.online_now);
			} else
			{
				vh.txtOnlineStatus.setText(R.string.offline_now);
				vh.txtOnlineStatus.setVisibility(View.GONE);
			}
		}

		// Protected accounts show Requested or Request on txtPrivate. sideBtn is disabled, so its
		// click handler, which unboxes the tag, does not run for these rows.
		if (item.item.isProtected == true) {

			if(item.item.hasRequested){
				//Set REQUEST string

				vh.txtPrivate.setText(context.getResources().getString(
						R.string.requested));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				vh.sideBtn.setEnabled(false);

			} else {

				vh.layoutPeopleBio.setVisibility(View.GONE);

				vh.txtPrivate.setText(context.getResources().getString(
						R.string.Request));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				vh.sideBtn.setEnabled(false);
			}

		} else {

			// For public accounts the sideBtn tag encodes the follow mode: 1 means private follow
			// and 0 means public follow. lastaction mirrors that choice.
			vh.layoutPeopleBio.setVisibility(View.VISIBLE);
			vh.sideBtn.setEnabled(true);
			// An already-followed account shows txt_following, with private_unfollow for a private
			// follow or following_tick otherwise.
			if ((item.item.isFollowing)) {
				vh.txtPrivate.setText(context
						.getString(R.string.txt_following));
				vh.txtPrivate
						.setBackgroundResource(R.drawable.following_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
				if (item.item.alwaysFollowPrivately) {
					vh.sideBtn.setImageResource(R.drawable.private_unfollow);
					lastaction = "private";
				} else {
					vh.sideBtn.setImageResource(R.drawable.following_tick);
					lastaction = "follow";

				}
				vh.sideBtn.setTag(item.item.alwaysFollowPrivately ? 1 : 0);
			} else {
				// These follow defaults are written first and then overwritten just below,
				// depending on alwaysFollowPrivately.
				vh.txtPrivate.setText(context.getString(R.string.txt_follow));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);

				if (item.item.alwaysFollowPrivately) {
					vh.txtPrivate.setText(getContext().getResources()
							.getString(R.string.txt_private));
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
					vh.sideBtn.setImageResource(R.drawable.private_arrow);
					vh.sideBtn.setTag(1);
					lastaction = "private";
				} else {
					vh.txtPrivate.setText(context.getString(R.string.txt_follow));
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
					vh.sideBtn.setImageResource(R.drawable.follow_arrow);
					vh.sideBtn.setTag(0);
					lastaction = "follow";
				}

			}
		}

		// Lets the user pick private or public mode before following. It flips tag 1 to 0, showing
		// the follow text and arrow, or tag 0 to 1, showing the private text and arrow. It only
		// changes this row's views and lastaction; no server call is made. It is skipped while the
		// label equals R.string.following.
		vh.sideBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				 // Unboxing needs a tag to be set. Every public-account bind sets it to 0 or 1.
				 int status = (Integer) vh.sideBtn.getTag();

				if (!vh.txtPrivate
						.getText()
						.toString()
						.equals(getContext().getResources().getString(
								R.string.following))) {

					if (status == 1) {
						vh.sideBtn.setImageResource(R.drawable.follow_arrow);
						vh.txtPrivate.setText(context.getResources().getString(R.string.txt_follow));
						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
						lastaction = "follow";
						vh.sideBtn.setTag(0);
					}
					else if (status == 0) {
						vh.sideBtn.setImageResource(R.drawable.private_arrow);
						vh.txtPrivate.setText(context.getResources().getString(R.string.txt_private));
						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
						lastaction = "private";
						vh.sideBtn.setTag(1);
					}
				}
			}
		});

		// Acts as a state machine keyed on the current label, compared ignoring case against
		// resource strings. Follow or Private becomes Following and calls follow("follow").
		// Following reverts and calls follow("unfollow"). Request calls follow("follow") and
		// becomes Requested. Requested calls follow("unfollow") and becomes Request. Changing
		// those strings changes which branch runs.
		vh.txtPrivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!vh.txtPrivate
						.getText()
						.toString()
						.equalsIgnoreCase(
								context.getResources().getString(
										R.string.txt_follow))
						&& !vh.txtPrivate
						.getText()
						.toString()
						.equalsIgnoreCase(
								context.getResources().getString(
										R.string.txt_private))) {
					if (vh.txtPrivate
							.getText()
							.toString()
							.equalsIgnoreCase(
									getContext()
											.getResources()
											.getString(
													R.string.following))) {
						// The restored label and icon come from lastaction, which holds whatever
						// the most recent bind or toggle on any row wrote.
						if(lastaction.equalsIgnoreCase("follow")) {
							vh.sideBtn.setImageResource(R.drawable.follow_arrow);
							vh.txtPrivate.setText(context.getResources()
									.getString(R.string.txt_follow));
						}else if(lastaction.equalsIgnoreCase("private")){
							vh.sideBtn.setImageResource(R.drawable.private_arrow);
							vh.txtPrivate.setText(context.getResources()
									.getString(R.string.txt_private));
						}

						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
						vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
						// The unfollow passes the item's isPublic, not the sideBtn tag.
						meOtherFollowersFragment.follow("unfollow",
								item.item.username, item.item.isPublic);
					} else if (vh.txtPrivate
							.getText()
							.toString()
							.equalsIgnoreCase(
									getContext()
											.getResources()
											.getString(
													R.string.Request))) {
						meOtherFollowersFragment.follow("follow",
								item.item.username, item.item.isPublic);
						vh.txtPrivate.setText(context.getResources()
								.getString(R.string.requested));
					} else
					if (vh.txtPrivate
							.getText()
							.toString()
							.equalsIgnoreCase(
									getContext()
											.getResources()
											.getString(
													R.string.requested))) {
						meOtherFollowersFragment
								.follow("unfollow", item.item.username,
										item.item.isPublic);
						vh.txtPrivate.setText(context.getResources().getString(R.string.Request));
					}
				} else {

					if (vh.txtPrivate
							.getText()
							.toString()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.txt_follow))) {
						// The icon shown while following depends on which mode label was showing:
						// a tick for Follow, private_unfollow for Private.
						vh.sideBtn
								.setImageResource(R.drawable.following_tick);
					} else if (vh.txtPrivate
							.getText()
							.toString()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.txt_private))) {
						vh.sideBtn
								.setImageResource(R.drawable.private_unfollow);
					}
					vh.txtPrivate.setText(getContext().getResources()
							.getString(R.string.following));
					vh.sideBtn
							.setBackgroundResource(R.drawable.side_btn_following_bg);
					vh.txtPrivate
							.setBackgroundResource(R.drawable.following_btn_bg);
					// The third argument is true when the tag is 0, meaning public, and false when
					// it is 1. Example: after sideBtn was toggled to private, the tag is 1, so
					// false is sent.
					meOtherFollowersFragment
							.follow("follow", item.item.username,
									((Integer) vh.sideBtn.getTag()) == 0);
				}
			}

		});

		// A null or empty bio hides the bio frame. A bio of 100 or more characters gets a more or
		// less toggle. A shorter bio is shown in full, with txtMore made INVISIBLE so it still
		// takes up space.
		if ((item.item.bio != null) && !item.item.bio.equals("")) {

			vh.layoutPeopleBio.setVisibility(View.VISIBLE);

			if (item.item.bio.length() >= 100) {
				vh.txtMore.setVisibility(View.VISIBLE);
				// The expanded state is stored on the item, so a recycled row or a rebind redraws
				// the right state.
				if (item.item.isMoreClicked) {

					// Line breaks become spaces. Because each character is replaced by exactly one
					// character, the length is unchanged, so the collapsed substring below still
					// cuts at 99.
					vh.txtPeopleBio.setText(item.item.bio.replace("\n", " ")
							.replace("\r", " "));
					vh.txtMore.setText(context.getResources().getString(
							R.string.less));

					vh.txtMore.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// After the flag is flipped, notifyDataSetChanged rebinds the row, and
							// that rebind's text replaces the text set here.
							item.item.isMoreClicked = false;
							vh.txtMore.setText(context.getResources()
									.getString(R.string.more));
							vh.txtPeopleBio.setText(item.item.bio.substring(0,
									99) + "...");
							MeOtherFollowersArrayAdapter.this.notifyDataSetChanged();
						}
					});

				} else {

					// Example: a 150-character bio shows its first 99 characters followed by
					// "...".
					vh.txtPeopleBio.setText(item.item.bio.replace("\n", " ")
							.replace("\r", " ").substring(0, 99)
							+ "...");

					vh.txtMore.setText(context.getResources().getString(
							R.string.more));

					vh.txtMore.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// The full bio set here is redrawn by the rebind that
							// notifyDataSetChanged triggers, this time with the line breaks
							// replaced.
							item.item.isMoreClicked = true;
							vh.txtPeopleBio.setText(item.item.bio);
							vh.txtMore.setText(context.getResources()
									.getString(R.string.less));
							MeOtherFollowersArrayAdapter.this.notifyDataSetChanged();
						}
					});
				}

			} else {

				vh.txtPeopleBio.setText(item.item.bio);
				vh.txtMore.setVisibility(View.INVISIBLE);
			}

		} else {
			vh.layoutPeopleBio.setVisibility(View.GONE);
		}

		// An empty cover URL skips loading and shows the default cover directly. Either callback
		// hides the cover progress bar.
		if (!item.item.cover.medium.equals("")) {
			try {

				Picasso.with(context).load(item.item.cover.medium)
						.error(R.drawable.default_cover_image_background)
						.into(vh.imgBackgroundCover, new Callback() {
							@Override
							public void onSuccess() {
								vh.backgroundCoverProgressBar
										.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								vh.backgroundCoverProgressBar
										.setVisibility(View.GONE);

							}
						});

			} catch (Exception e) {
				// Covers exceptions thrown before Picasso starts the load, by showing the default
				// cover.
				vh.backgroundCoverProgressBar.setVisibility(View.GONE);
				vh.imgBackgroundCover
						.setImageResource(R.drawable.default_cover_image_background);
			}
		} else {
			vh.backgroundCoverProgressBar.setVisibility(View.GONE);
			vh.imgBackgroundCover
					.setImageResource(R.drawable.default_cover_image_background);
		}

		// The smiley drawable means not yet smiled and the smile drawable means smiled, both taken
		// from the item's flag.
		if(item.item.isHasSmiled() == false){
			vh.imgSmiley.setImageResource(R.drawable.smiley);
		} else{
			vh.imgSmiley.setImageResource(R.drawable.smile);
		}

		// Requires connectivity. It flips the item's flag, swaps the icon at once, and notifies
		// the listener with the matching constant and username. notifyDataSetChanged then rebinds
		// every visible row from the updated items.
		vh.imgSmiley.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				/********************* Google Analytics Coading Start ************************************/

				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Other-Follower-smileicon clickaction",
						"Other-Follower-smileicon");

				/********************* Google Analytics Coading End ************************************/
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					hasSmiled = item.item.hasSmiled;
					if (hasSmiled==false) {
						item.item.setHasSmiled(true);
						vh.imgSmiley.setImageResource(R.drawable.smile);
						smileListener.smileClicked(Constants.SMILE_ADD,item.item.username);
					} else {
						vh.imgSmiley.setImageResource(R.drawable.smiley);
						item.item.setHasSmiled(false);
						smileListener.smileClicked(Constants.SMILE_REMOVE,item.item.username);
					}
					notifyDataSetChanged();
				}
			}
		});

		// The context is cast to Activity, so the adapter must be built with an Activity context.
		// The result arrives under POST_ASKME_QUESTION in that Activity's onActivityResult.
		vh.imgMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				/********************* Google Analytics Coading Start ************************************/

				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Other-Follower-Posticon clickaction",
						"Other-Follower-Posticon");

				/********************* Google Analytics Coading End ************************************/

				Intent intent = new Intent(context,
						PostOthersQuestionActivity.class);
				// The recipient is taken from the displayed name text. This handler makes no
				// anonymous, self or connectivity check.
				intent.putExtra("username", vh.txtPeopleName.getText()
						.toString());
				((Activity) context).startActivityForResult(intent,
						Constants.POST_ASKME_QUESTION);
			}
		});

		// Same routing as a name click, but another user opens on the gallery tab.
		vh.imgCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				/********************* Google Analytics Coading Start ************************************/

				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Other-Follower-Galleryicon clickaction",
						"Other-Follower-Galleryicon");

				/********************* Google Analytics Coading End ************************************/
				if (!vh.txtPeopleName.getText().toString()
						.equalsIgnoreCase(
								context.getResources().getString(
										R.string.anonymous))) {
					if (vh.txtPeopleName
							.getText()
							.toString()
							.equalsIgnoreCase(
									Constants.LOGIN_PARSER.user_info.username)) {// username is the logged-in user's own
						Intent intent = new Intent(context, MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);
					} else {
						// Connectivity is checked only when leaving for another user's profile.
						// Opening one's own profile needs no check.
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username", vh.txtPeopleName
									.getText());
							intent.putExtra("tabselected", "gallery");
							context.startActivity(intent);
						}

					}
				}
			}
		});

	}


}
