/*
 * Fills each row of a followers list: profile photo, cover image, name, an age, gender and
 * location line, a bio with a More/Less toggle, a follow/private/request control, add-me
 * selection, a smile toggle, and shortcuts to profile, gallery and posting a question. getView
 * reuses or inflates a row with its ViewHolder, then setTopLayoutValues sets every view from the
 * item and attaches new click listeners bound to that row's holder and item. Click handlers change
 * the item or the shared Constants.peopleList, call the fragment or a listener, and often call
 * notifyDataSetChanged so the next bind redraws from the updated state. setMode switches
 * online-status display for later binds.
 */
package me.ixtevik.SpringDotMe.meuserFollowers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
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
import me.ixtevik.SpringDotMe.feedpeople.AddPeopleListener;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.helpers.androidquery.AQuery;
import me.ixtevik.SpringDotMe.helpers.androidquery.callback.AjaxStatus;
import me.ixtevik.SpringDotMe.helpers.androidquery.callback.BitmapAjaxCallback;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;

/**
 * Each element is a MeuserFollowersParser.Matches whose nested item field carries the user data
 * read below. Its add-me flag is also written back by the click handlers.
 */
public class MeuserFollowersArrayAdapter extends
		ArrayAdapter<MeuserFollowersParser.Matches> {

	private LayoutInflater mInflater;
	/**
	 * Gets follow and unfollow calls as follow(action, username, flag) from the follow label's
	 * click handler.
	 */
	public MeuserFollowersFragment meuserFollowersFragment;
	/**
	 * Called with the item and false for each row bound while no one is selected in
	 * Constants.peopleList.
	 */
	public AddMeListener addMeListener;
	private AQuery aQuery;
	private String TAG = "PeopleArrayAdapter";
	/**
	 * Gets SMILE_ADD or SMILE_REMOVE with the username whenever a row's smiley is clicked while
	 * online.
	 */
	private SmileListener smileListener;
	/**
	 * Holds the clicked item's smile state only for the length of one smiley click.
	 */
	private boolean hasSmiled;
	/**
	 * Gets the new size of Constants.peopleList after each add or remove.
	 */
	public AddPeopleListener addPeopleListener;
	/**
	 * Held per instance. Each adapter keeps the context it was created with.
	 */
	public Context context;
	/**
	 * One value for the whole adapter, not per row. Every bind overwrites it; each row copies it
	 * into its own mode holder, which its click handlers read.
	 */
	String lastaction="follow";
	/**
	 * While true, the online-status label stays hidden on every row. It starts true and changes
	 * only through setMode.
	 */
	public boolean isOnlineNow =true;

	public MeuserFollowersArrayAdapter(Context context,
			List<MeuserFollowersParser.Matches> objects,
			MeuserFollowersFragment meuserFollowersFragment,
			AddMeListener addMeListener, SmileListener smileListener,
			AddPeopleListener addPeopleListener) {
		// Resource 0 is passed because getView inflates its own layout and never uses the base
		// class's view creation.
		super(context, 0, objects);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.meuserFollowersFragment = meuserFollowersFragment;
		this.addMeListener = addMeListener;
		this.smileListener = smileListener;
		this.addPeopleListener = addPeopleListener;
		// Used only for the cover image, both to check its cache and to load on a miss.
		aQuery = new AQuery(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means a new row, so the layout is inflated and its holder stored as
		// the tag. A recycled row keeps the previous item's views and listeners, which is why
		// setTopLayoutValues resets every one of them.
		if (convertView == null) {
			View view = mInflater.inflate(
					R.layout.fragment_people_list_items_linear, parent, false);
			// The cast requires the layout's root to be a RelativeLayout, or a ClassCastException
			// follows.
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MeuserFollowersParser.Matches item = getItem(position);
		setTopLayoutValues(vh, item, position);
		return vh.rootView;
	}

	@SuppressLint("NewApi")
	private void setTopLayoutValues(final ViewHolder vh,
			final MeuserFollowersParser.Matches item, int position) {

		try {
			// The progress bar is shown before loading and hidden in both Picasso callbacks. If
			// building the request throws, for example on a null photos object, the catch hides it
			// and shows the default photo.
			vh.userPhotoProgressBar.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(item.item.photos.medium)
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
			vh.imgUserPhoto
			.setImageResource(R.drawable.default_userphoto);
		}
		// Reads the name from the label at click time. An anonymous name does nothing. The
		// logged-in user's own name opens MeUserActivity with where=main. Any other name needs a
		// connection and opens MeOtherActivity on the answer tab.
		vh.imgUserPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics call casts context to Activity, so the adapter must be built with
				// an Activity context.
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Me-Follower-userImage clickaction",
						"Me-Follower-userImage"); 
				if (!vh.txtPeopleName.getText().toString()
						.equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
					// Case-insensitive compare against the logged-in username, so
					// Constants.LOGIN_PARSER and its user_info must already be set.
					if(vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)){
						Intent i =new Intent(context,MeUserActivity.class);
						i.putExtra("where", "main");
						context.startActivity(i);
					}
					else{
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							// getText returns a CharSequence, so the extra is stored as a
							// CharSequence, not a String.
							intent.putExtra("username",
									vh.txtPeopleName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}		
					}	
				}
			}
		});

		// Collects the age and gender prefix for the location line. For example, age 25.7 and
		// gender "Male" give "25 M", and with location "Paris" the label reads "25 M, Paris".
		String top = "";
		try {
			// Only an exception falls back to an empty name. The concatenation turns a null
			// username into the text "null".
			vh.txtPeopleName.setText("" + item.item.username);
		} catch (Exception e) {
			vh.txtPeopleName.setText("");
		}
		vh.txtPeopleName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Me-Follower-userName clickaction",
						"Me-Follower-userName"); 
				if (!vh.txtPeopleName.getText().toString()
						.equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
					if(vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)){
						Intent i =new Intent(context,MeUserActivity.class);
						i.putExtra("where", "main");
						context.startActivity(i);
					}
					else{
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username",
									vh.txtPeopleName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}		
					}	
				}
			}
		});

		// Age 0 counts as unknown and adds nothing. Any other age is truncated by the int cast and
		// followed by a space.
		if (!String.valueOf(item.item.age).equals(null)) {
			top = top
					+ (item.item.age == 0F ? ""
							: String.valueOf((int) item.item.age) + " ");
		}

		// Skips null, the literal string "null" and empty. Only male or female, in any case, add M
		// or F; any other value adds nothing.
		if (item.item.gender != null && !"null".equals(item.item.gender)
				&& !"".equals(item.item.gender)) {
			if (item.item.gender.equalsIgnoreCase("male"))
				top = top + "M";
			else if (item.item.gender.equalsIgnoreCase("female"))
				top = top + "F";
		}

		// Uses the same null, "null" and empty filter as gender. ", " is inserted only when the
		// prefix is non-empty, and without a location the label shows the prefix alone.
		if (item.item.location != null && !item.item.location.equals("null")
				&& !item.item.location.equals("")) {
			try {
				if (top.equals("")) {

					vh.txtPeopleLocation.setText("" + item.item.location);

				} else {
					vh.txtPeopleLocation.setText("" + top + ", "
							+ item.item.location);
				}
			} catch (Exception e) {
				vh.txtPeopleLocation.setText(top);
			}
		}
		else{
			vh.txtPeopleLocation.setText(top);
		}
		// On protected profiles the label reads Requested or Request, and the side button shows
		// the plain arrow and is disabled so its mode toggle cannot run. Its tag is not set in
		// this branch.
		if(item.item.isProtected){
			if(item.item.hasRequested){
				vh.txtPrivate.setText(getContext().getResources().getString(R.string.requested));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);	
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				vh.sideBtn.setEnabled(false);
			}
			else{
				// Hides the bio, but the bio step further down sets this layout's visibility again
				// from the bio text.
				vh.layoutPeopleBio.setVisibility(View.GONE);
				vh.txtPrivate.setText(getContext().getResources().getString(R.string.Request));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);	
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				vh.sideBtn.setEnabled(false);
			}
		}
		else{
			// On public profiles the side button's tag records the mode its click handler reads: 1
			// means private, 0 means normal follow.
			vh.layoutPeopleBio.setVisibility(View.VISIBLE);
			vh.sideBtn.setEnabled(true);
			if(item.item.isFollowing){
				vh.txtPrivate.setText(context.getString(R.string.txt_following));
				vh.txtPrivate.setBackgroundResource(R.drawable.following_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);	
				if(item.item.alwaysFollowPrivately){
					vh.sideBtn.setImageResource(R.drawable.private_unfollow);
					lastaction="private";
				}
				else{
					vh.sideBtn.setImageResource(R.drawable.following_tick);
					lastaction="follow";
				}

				// Tag 1 for a private follow, 0 otherwise, matching the icon just chosen.
				vh.sideBtn.setTag(item.item.alwaysFollowPrivately ? 1 : 0);
			}
			else{
				vh.txtPrivate.setText(context.getString(R.string.txt_follow));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);	
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				// When the item prefers private follows, the Follow label is replaced by the
				// private label and arrow, and the row starts in private mode.
				if(item.item.alwaysFollowPrivately){
					vh.txtPrivate.setText(getContext().getResources().getString(R.string.txt_private));
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);	
					vh.sideBtn.setImageResource(R.drawable.private_arrow);
					vh.sideBtn.setTag(1);
					lastaction="private";
				}
				else{
					vh.txtPrivate.setText(context.getString(R.string.txt_follow));
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);	
					vh.sideBtn.setImageResource(R.drawable.follow_arrow);
					vh.sideBtn.setTag(0);
					lastaction="follow";
				}

			}
		}
		// A one-element array lets the listeners below change this row's mode after the method
		// returns. Each bind makes a new array, reset from the item.
		final String[] rowAction={lastaction};
		vh.sideBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unboxes the tag as an Integer, so it relies on one of the public branches above
				// having set it. Unless the label reads following, tag 0 switches to private
				// (arrow, label, mode "private", tag 1) and tag 1 switches back to follow with tag
				// 0.
				final int tag=(Integer)vh.sideBtn.getTag();
				Log.d("tags",""+tag);
				if(!vh.txtPrivate.getText().toString().equals(getContext().getResources().getString(R.string.following))){
					Log.d("tags","a");
					if(tag==1){ 
						Log.d("tags","b");
						vh.sideBtn.setImageResource(R.drawable.follow_arrow);
						vh.txtPrivate.setText(getContext().getResources().getString(R.string.follow));	
						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);	
						rowAction[0]="follow";
						vh.sideBtn.setTag(0);
					}
					else if(tag==0){
						Log.d("tags","c");
						vh.sideBtn.setImageResource(R.drawable.private_arrow);
						vh.txtPrivate.setText(getContext().getResources().getString(R.string.txt_private));
						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);	
						rowAction[0]="private";
						vh.sideBtn.setTag(1);
					}

				}
			}
		});

		// The label text drives the flow. Follow or private switches the row to following and
		// sends "follow". Following reverts the icon from the row's mode and sends "unfollow". Request
		// and Requested swap with each other and send "follow" and "unfollow".
		vh.txtPrivate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Whichever of the two labels is showing picks the icon: a tick for follow, a
				// private icon for private. The third argument to follow is true only when the
				// row's mode is "follow", so a private follow passes false.
				if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.follow))||vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.txt_private))){
					Log.d("last",""+lastaction);
					if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.follow))){
						vh.sideBtn.setImageResource(R.drawable.following_tick);
					}
					else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.txt_private))){
						vh.sideBtn.setImageResource(R.drawable.private_unfollow);
					}
					vh.txtPrivate.setText(getContext().getResources().getString(R.string.following));
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
					vh.txtPrivate.setBackgroundResource(R.drawable.following_btn_bg);
					meuserFollowersFragment.follow("follow",item.item.username,rowAction[0].equals("follow"));
				}
				else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.following))){
					Log.d("last",""+lastaction);
					if(rowAction[0].equals("follow")){
						vh.sideBtn.setImageResource(R.drawable.follow_arrow);
						vh.txtPrivate.setText(getContext().getResources().getString(R.string.follow));
					}
					else if(rowAction[0].equals("private")){
						vh.sideBtn.setImageResource(R.drawable.private_arrow);
						vh.txtPrivate.setText(getContext().getResources().getString(R.string.txt_private));
					}
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
					meuserFollowersFragment.follow("unfollow",item.item.username,item.item.isPublic);
				}
				else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.Request))){
					meuserFollowersFragment.follow("follow",item.item.username,item.item.isPublic);
					vh.txtPrivate.setText(getContext().getResources().getString(R.string.requested));
				}
				else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.requested))){
					meuserFollowersFragment.follow("unfollow",item.item.username,item.item.isPublic);
					vh.txtPrivate.setText(getContext().getResources().getString(R.string.Request));
				}

			}
		});

		// Selections live in the shared Constants.peopleList, capped at 10. Below the cap the
		// click marks the item, adds its username, shows Remove and reports the new size. For
		// example, going from 9 to 10 also refreshes all rows so unselected ones turn grey. At or
		// above the cap the item is unmarked and the rows are refreshed with nothing added.
		vh.txtAddMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Me-Follower-addMe clickaction",
						"Me-Follower-addMe"); 
				if (Constants.peopleList.size() < 10) {
					item.setAddMe(true);
					Constants.peopleList.add(item.item.username);
					vh.txtRemove.setVisibility(View.VISIBLE);
					vh.txtAddMe.setVisibility(View.GONE);

					addPeopleListener.addPeople(Constants.peopleList.size());
					if (Constants.peopleList.size() == 10) {
						PrintLog.debug("People Adap", "AddMe Click size 10");
						vh.txtAddMe.invalidate();
						notifyDataSetChanged();
					}

				} else {
					item.setAddMe(false);
					PrintLog.debug("People Adap", "AddMe Click lis else");
					vh.txtAddMe.invalidate();
					notifyDataSetChanged();
				}
			}
		});

		// List.remove(Object) drops the first entry equal to this username. The refresh turns grey
		// Add buttons on other rows blue again once the count falls below 10.
		vh.txtRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Me-Follower-Remove clickaction",
						"Me-Follower-Remove"); 
				item.setAddMe(false);
				vh.txtRemove.setVisibility(View.GONE);
				vh.txtAddMe.setVisibility(View.VISIBLE);
				vh.txtAddMe.setBackgroundResource(R.drawable.blue_bg);

				Constants.peopleList.remove(item.item.username);
				addPeopleListener.addPeople(Constants.peopleList.size());
				notifyDataSetChanged();
			}
		});
		// Redraws the add/remove buttons from the selection count on every bind. From 1 to 10,
		// selected rows show Remove and the others show Add, grey at exactly 10 and blue below it.
		// Above 10 unselected rows are grey. At 0 every row resets to a blue Add and notifies
		// addMeListener.
		if (Constants.peopleList.size() > 0 && Constants.peopleList.size() <= 10) {

			if (item.isAddMe) {
				vh.txtAddMe.setVisibility(View.GONE);
				vh.txtRemove.setVisibility(View.VISIBLE);
				item.setAddMe(true);

			} else {
				item.setAddMe(false);
				if (Constants.peopleList.size() == 10) {
					vh.txtAddMe
					.setBackgroundResource(R.drawable.grey_btn_rounded_bg);
					vh.txtAddMe.setVisibility(View.VISIBLE);
					vh.txtRemove.setVisibility(View.GONE);
				} else {
					vh.txtAddMe.setBackgroundResource(R.drawable.blue_bg);
					vh.txtAddMe.setVisibility(View.VISIBLE);
					vh.txtRemove.setVisibility(View.GONE);
				}

			}
		} else if (Constants.peopleList.size() > 10) {

			if (item.isAddMe) {
				vh.txtAddMe.setVisibility(View.GONE);
				vh.txtRemove.setVisibility(View.VISIBLE);
				item.setAddMe(true);

			} else {
				vh.txtAddMe
				.setBackgroundResource(R.drawable.grey_btn_rounded_bg);
				vh.txtAddMe.setVisibility(View.VISIBLE);
				vh.txtRemove.setVisibility(View.GONE);
			}
		} else if (Constants.peopleList.size() <= 0) {
			item.setAddMe(false);
			vh.txtAddMe.setBackgroundResource(R.drawable.blue_bg);
			vh.txtAddMe.setVisibility(View.VISIBLE);
			vh.txtRemove.setVisibility(View.GONE);
			addMeListener.setAddMeListener(item, false);
		}

		// The label is visible only when isOnlineNow is false and the user is online. In the
		// offline case the offline text is set but the label stays hidden.
		vh.txtOnlineStatus.setVisibility(View.GONE);	
		if(isOnlineNow){
			vh.txtOnlineStatus.setVisibility(View.GONE);
		}
		else{
			vh.txtOnlineStatus.setVisibility(View.VISIBLE);
			if (item.item.isOnline) {
				vh.txtOnlineStatus.setVisibility(View.VISIBLE);
				vh.txtOnlineStatus.setText(R.string.online_now);
			} else {

				vh.txtOnlineStatus.setText(R.string.offline_now);
				vh.txtOnlineStatus.setVisibility(View.GONE);
			}
		}
		PrintLog.debug(TAG, ""+item.item.isMoreClicked);
		PrintLog.debug(TAG, "Text: " + item.item.bio);
		// Bios of 100 or more characters get a More/Less toggle stored in the item's
		// isMoreClicked, so the state survives recycling. Collapsed, line breaks become spaces and
		// the first 99 characters are kept plus "...", so a 150-character bio shows 102
		// characters. Shorter bios show in full with More INVISIBLE, which keeps its space. A null
		// or empty bio hides the whole layout.
		if (item.item.bio != null && !item.item.bio.equals("")) {
			vh.layoutPeopleBio.setVisibility(View.VISIBLE);
			if (item.item.bio.length() >= 100) {
				vh.txtMore.setVisibility(View.VISIBLE);
				if (item.item.isMoreClicked) {
					vh.txtPeopleBio
					.setText(item.item.bio.replace("\n", " ")
							.replace("\r", " "));
					vh.txtMore.setText(context.getResources()
							.getString(R.string.less));

					vh.txtMore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							item.item.isMoreClicked = false;
							vh.txtMore.setText(context.getResources()
									.getString(R.string.more));
							// Cuts the unflattened bio, but the refresh that follows rebinds the
							// row through the collapsed branch above.
							vh.txtPeopleBio
							.setText(item.item.bio
									.substring(0, 99)
									+ "...");
							notifyDataSetChanged();
						}
					});
				} else {
					vh.txtPeopleBio
					.setText(item.item.bio
							.replace("\n", " ")
							.replace("\r", " ").substring(0, 99)
							+ "...");
					vh.txtMore.setText(context.getResources()
							.getString(R.string.more));

					vh.txtMore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							item.item.isMoreClicked = true;
							// Sets the raw bio. The refresh that follows rebinds it through the
							// expanded branch, which replaces line breaks.
							vh.txtPeopleBio.setText(item.item.bio);
							vh.txtMore.setText(context.getResources()
									.getString(R.string.less));
							notifyDataSetChanged();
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

		// The icon follows the item's hasSmiled, so a recycled row never keeps the previous user's
		// smile.
		if (!item.item.isHasSmiled())
			vh.imgSmiley.setImageResource(R.drawable.smiley);
		else {
			Log.d("cc", "smiled");
			vh.imgSmiley.setImageResource(R.drawable.smile);
		}

		// Needs a connection. The click flips the item's flag, swaps the icon at once, reports
		// SMILE_ADD or SMILE_REMOVE with the username, and then refreshes so later binds read the
		// new flag.
		vh.imgSmiley.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Me-Follower-smileicon clickaction",
						"Me-Follower-smileicon"); 
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
				} else {
					hasSmiled = item.item.hasSmiled;

					if (!hasSmiled) {
						item.item.setHasSmiled(true);
						vh.imgSmiley.setImageResource(R.drawable.smile);
						smileListener.smileClicked(Constants.SMILE_ADD,
								item.item.username);
					} else {
						vh.imgSmiley.setImageResource(R.drawable.smiley);
						item.item.setHasSmiled(false);
						smileListener.smileClicked(Constants.SMILE_REMOVE,
								item.item.username);
					}
					notifyDataSetChanged();
				}
			}
		});

		// An empty cover URL shows the default cover and hides its progress bar. A cached bitmap
		// is set directly, and a cache miss loads through AQuery with a callback that sets
		// whatever bitmap it receives. A null cover object throws, and the catch shows the
		// default.
		try {
			if (!item.item.cover.medium.equals("")) {
				if (aQuery.getCachedImage(item.item.cover.medium) != null) {
					vh.imgBackgroundCover.setImageBitmap(aQuery
							.getCachedImage(item.item.cover.medium));
				} else {
					aQuery.id(vh.imgBackgroundCover).image(
							item.item.cover.medium, true, true, 0, 0,
							new BitmapAjaxCallback() {

								@Override
								public void callback(String url,
										ImageView imageView, Bitmap bitmap,
										AjaxStatus status) {

									Log.d("rvg", "s " + status.getMessage());
									Log.d("tag", "callback ");
									vh.imgBackgroundCover
									.setImageBitmap(bitmap);
								}

							});
				}
			} else {
				vh.backgroundCoverProgressBar.setVisibility(View.GONE);
				vh.imgBackgroundCover
				.setImageResource(R.drawable.default_cover_image_background);
			}

		} catch (Exception e) {
			vh.backgroundCoverProgressBar.setVisibility(View.GONE);
			vh.imgBackgroundCover
			.setImageResource(R.drawable.default_cover_image_background);
		}

		// The username comes from the label as a String. The activity starts for a result under
		// Constants.POST_ASKME_QUESTION, so context must be an Activity.
		vh.imgMail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Me-Follower-Posticon clickaction",
						"Me-Follower-Posticon"); 
				Intent intent = new Intent(context,
						PostOthersQuestionActivity.class);
				intent.putExtra("username", vh.txtPeopleName.getText()
						.toString());				

				((Activity) context).startActivityForResult(intent,
						Constants.POST_ASKME_QUESTION);
			}
		});
		// Same routing as the photo and name clicks, except that another user's profile opens on
		// the gallery tab.
		vh.imgCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context,
						"", "Me-Follower-Galleryicon clickaction",
						"Me-Follower-Galleryicon"); 
				if (!vh.txtPeopleName.getText().toString()
						.equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {
					if(vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)){
						Intent i =new Intent(context,MeUserActivity.class);
						i.putExtra("where", "main");
						context.startActivity(i);
					}
					else{
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username",
									vh.txtPeopleName.getText());
							intent.putExtra("tabselected", "gallery");
							context.startActivity(intent);

						}		
					}	
				}
			}
		});
	}

	/**
	 * Changes only rows bound afterwards. Rows already on screen keep their label until they are
	 * rebound.
	 */
	public void setMode(boolean isOnlineMode) {
		isOnlineNow=isOnlineMode;		
	}

	/**
	 * Built once per inflated row and kept in its tag, so getView skips the findViewById lookups
	 * for recycled rows.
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
				RelativeLayout layoutAddMeButton, FrameLayout layoutPeopleBio,
				TextView txtPeopleName, TextView txtPeopleLocation,
				TextView txtAddMe, TextView txtRemove, TextView txtOnlineStatus,
				TextView txtPeopleBio, TextView txtMore, TextView txtPrivate,
				ImageButton imgMail, ImageButton imgCamera,
				ImageButton imgSmiley, ImageView imgBackgroundCover,
				ProgressBar backgroundCoverProgressBar, ImageView imgUserPhoto,
				ProgressBar userPhotoProgressBar,ImageView sideBtn) {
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
			this.sideBtn=sideBtn;

		}

		/**
		 * Each cast must match the view type in the layout. An id missing from the layout leaves
		 * that field null, and setTopLayoutValues then throws when it uses it. The follow label is
		 * the view with id txt_request.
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
			TextView txtPrivate =(TextView) rootView.findViewById(R.id.txt_request);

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
			ImageView sideBtn =(ImageView) rootView.findViewById(R.id.sideBtn);
			return new ViewHolder(rootView, layoutBackground,
					layoutAddMeButton, layoutPeopleBio, txtPeopleName,
					txtPeopleLocation, txtAddMe, txtRemove, txtOnlineStatus,
					txtPeopleBio, txtMore, txtPrivate, imgMail, imgCamera, imgSmiley,
					imgBackgroundCover, backgroundCoverProgressBar,
					imgUserPhoto, userPhotoProgressBar,sideBtn);
		}
	}

}
