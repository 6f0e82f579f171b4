/*
 * Renders each row of a list of users, with photo, name, an age, gender and location line, follow
 * controls, an add-me choice, online status, a bio that expands and collapses, a smile toggle and
 * a cover image. getView inflates a row or reuses a recycled one along with its ViewHolder, then
 * setTopLayoutValues rebinds every view and reattaches every click listener for the item at that
 * position. Follow clicks change the row's label and icons at once and pass the request to the
 * fragment's follow method, and smile clicks go to the smile listener. Add-me choices live in the
 * shared Constants.peopleList, which clicks here fill to at most ten names; each add or remove
 * reports the new size to the add-people listener.
 */
package me.ixtevik.SpringDotMe.meuserFollowing;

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

import java.util.ArrayList;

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
 *  this MeuserFollowingArrayAdapter is used to create view for ListItem
 *
 */
public class MeuserFollowingArrayAdapter extends ArrayAdapter<MeuserFollowingParser.Matches> {

	private String				TAG							= "PeopleArrayAdapter";
	/**
	 * Click handlers cast this to Activity for analytics, and the post icon calls
	 * startActivityForResult on it, so the adapter must be built with an Activity context.
	 */
	public Context		context;
	private LayoutInflater		mInflater;
	/**
	 * One value is shared by every row. Each bind overwrites it; each row copies it into its own
	 * mode holder, which its click handlers read.
	 */
	String lastaction="follow";
	/**
	 * When true the online status line stays hidden on every row; when false it shows only for
	 * items whose isOnline is set.
	 */
	public boolean				isOnlineNow					= true;

	/**
	 * Told setAddMeListener(item, false) for each row bound while Constants.peopleList is empty.
	 */
	public AddMeListener	addMeListener;
	/**
	 * Receives the new size of Constants.peopleList after each add or remove click.
	 */
	public AddPeopleListener	addPeopleListener;

	/**
	 * Receives SMILE_ADD or SMILE_REMOVE with the username when a row's smiley is tapped.
	 */
	private SmileListener		smileListener;
	/**
	 * One instance serves every row's cover image, either from its cache or by loading.
	 */
	private AQuery				aQuery;
	/**
	 * Scratch copy of the tapped item's smile flag, written and read inside the same click.
	 */
	private boolean				hasSmiled;

	/**
	 * Owner of the follow and unfollow requests that the label clicks send.
	 */
	public MeuserFollowingFragment	meuserFollowingFragment;


	/**
	 * Constructor MeuserFollowingArrayAdapter.
	 *
	 * @param context
	 * @param arrayList
	 * @param meuserFollowingFragment
	 * @param addMeListener
	 * @param smileListener
	 * @param addPeopleListener
	 */
	public MeuserFollowingArrayAdapter(Context context, ArrayList<MeuserFollowingParser.Matches> arrayList, MeuserFollowingFragment meuserFollowingFragment, AddMeListener addMeListener, SmileListener smileListener,	AddPeopleListener addPeopleListener)
	{
		// Resource id 0 is passed because getView inflates its own layout; getItem reads from
		// arrayList.
		super(context, 0, arrayList);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.meuserFollowingFragment = meuserFollowingFragment;
		this.addMeListener = addMeListener;
		this.smileListener = smileListener;
		this.addPeopleListener = addPeopleListener;
		this.aQuery = new AQuery(context);

	}

	/**
	 * Fills the row views with the values of the given item.
	 *
	 * @param vh
	 * @param matches
	 * @param position
	 */
	@SuppressLint("NewApi")
	private void	setTopLayoutValues(final ViewHolder vh, final MeuserFollowingParser.Matches matches, int position) {

		/* User Photo */
		try {
			/* Progress bar start */
			vh.userPhotoProgressBar.setVisibility(View.VISIBLE);
			// The spinner shown just above is hidden in both callbacks, and on error the default
			// photo is shown. If item or photos is null, the throw lands in the catch below, which
			// sets the same default.
			Picasso.with(context).load(matches.item.photos.medium).error(R.drawable.default_userphoto).into(vh.imgUserPhoto, new Callback()
			{
				@Override
				public void onError() {
					vh.userPhotoProgressBar.setVisibility(View.GONE);
				}
				@Override
				public void onSuccess() {
					vh.userPhotoProgressBar.setVisibility(View.GONE);
				}
			});
		}
		catch (Exception e) {
			vh.userPhotoProgressBar.setVisibility(View.GONE);
			vh.imgUserPhoto.setImageResource(R.drawable.default_userphoto);
		}
		// The photo, the name and the camera icon share this routing: nothing happens for the
		// anonymous name, the signed-in user's own name opens their own screen, and any other name
		// needs a connection and opens that user's screen.
		vh.imgUserPhoto.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Following-userImage clickaction", "Me-Following-userImage");

				// The name is read from the TextView at click time, so the check uses whatever the
				// bind below wrote there, compared without regard to case.
				if (!vh.txtPeopleName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {

					if (vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intentUser = new Intent(context, MeUserActivity.class);
						intentUser.putExtra("where", "main");
						context.startActivity(intentUser);
					}
					else {
						/* Check Internet Connection */
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
							return;
						}
						Intent intent = new Intent(context, MeOtherActivity.class);
						intent.putExtra("username", vh.txtPeopleName.getText());
						intent.putExtra("tabselected", "answer");
						context.startActivity(intent);
					}
				}
			}
		});

		/* User Name */

		try {
			// Concatenation turns a null username into the text "null"; the catch covers a null
			// item.
			vh.txtPeopleName.setText("" + matches.item.username);
		}
		catch (Exception e) {
			vh.txtPeopleName.setText("");
		}
		// Same routing as the photo, opening the other user's screen on the answer tab.
		vh.txtPeopleName.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Following-userName clickaction", "Me-Following-userName");

				if (!vh.txtPeopleName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {

					if (vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intentUser = new Intent(context, MeUserActivity.class);
						intentUser.putExtra("where", "main");
						context.startActivity(intentUser);
					}
					else {
						/* Check Internet Connection */
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
							return;
						}
						Intent intent = new Intent(context, MeOtherActivity.class);
						intent.putExtra("username", vh.txtPeopleName.getText());
						intent.putExtra("tabselected", "answer");
						context.startActivity(intent);
					}
				}
			}
		});

		// Unlike the photo and name, this skips the anonymous and network checks; the result comes
		// back to the Activity under POST_ASKME_QUESTION.
		vh.imgMail.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Following-Posticon clickaction", "Me-Following-Posticon");

				Intent intent = new Intent(context, PostOthersQuestionActivity.class);
				intent.putExtra("username", vh.txtPeopleName.getText().toString());
				((Activity) context).startActivityForResult(intent, Constants.POST_ASKME_QUESTION);
			}
		});

		// Same routing as the photo, but another user's screen opens on the gallery tab.
		vh.imgCamera.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Following-Galleryicon clickaction", "Me-Following-Galleryicon");

				if (!vh.txtPeopleName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous))) {

					if (vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intentUser = new Intent(context, MeUserActivity.class);
						intentUser.putExtra("where", "main");
						context.startActivity(intentUser);
					}
					/* Check Internet Connection */
					else {
						if (!new NetworkUtil().isInternetConnected(context)) {
							new AlertUtils().showNetworkToast(context);
							return;
						}
						Intent intent = new Intent(context, MeOtherActivity.class);
						intent.putExtra("username", vh.txtPeopleName.getText());
						intent.putExtra("tabselected", "gallery");
						context.startActivity(intent);
					}
				}
			}
		});

		/* Age, Gender, Location */
		String loc = "";
		if (!String.valueOf(matches.item.age).equals(null)) {
			// An age of 0 is left out, and the int cast truncates. Worked example: age 25, gender
			// "male", location "Leeds" gives "25 M, Leeds"; age 0, gender "other" and no location
			// gives an empty line.
			loc += matches.item.age == 0 ? "" : ((int) matches.item.age) + " ";
		}
		// Gender values other than male or female, in any case, add nothing to the line.
		if (matches.item.gender != null && !"null".equals(matches.item.gender) && !"".equals(matches.item.gender)) {
			if (matches.item.gender.equalsIgnoreCase("male")) {
				loc += "M";
			}
			else if (matches.item.gender.equalsIgnoreCase("female")) {
				loc += "F";
			}
		}
		// The literal string "null" is treated the same as a missing location.
		if (matches.item.location != null && !"null".equals(matches.item.location) && !"".equals(matches.item.location)) {
			try {
				// The comma is added only when age or gender produced some text.
				if (loc.equals("")) {
					vh.txtPeopleLocation.setText("" + matches.item.location);
				}
				else {
					vh.txtPeopleLocation.setText(loc + ", " + matches.item.location);
				}
			}
			catch (Exception e) {
				vh.txtPeopleLocation.setText(loc);
			}
		}
		else {
			vh.txtPeopleLocation.setText(loc);
		}

		/* Protected profile: Requested / Request */

		if (matches.item.isProtected) {

			// Protected rows leave sideBtn disabled and keep the tag it already had, and they do
			// not change lastaction, so the copy made after this block holds what the previous
			// bind left.
			if(matches.item.hasRequested){

				vh.txtPrivate.setText(getContext().getResources().getString(R.string.requested));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);

				vh.sideBtn.setImageResource(R.drawable.follow_arrow);


				vh.sideBtn.setEnabled(false);

				
			}
			else{


				// The bio block further down sets this visibility again from the bio text, so a
				// non-empty bio still shows.
				vh.layoutPeopleBio.setVisibility(View.GONE);

				vh.txtPrivate.setText(getContext().getResources().getString(R.string.Request));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				vh.sideBtn.setEnabled(false);





			}
		}

		else {
			/* Follow */

			vh.layoutPeopleBio.setVisibility(View.VISIBLE);
			// Re-enabled because a recycled row may have been disabled by a protected item.
			vh.sideBtn.setEnabled(true);
			// A followed row shows the tick, or the private icon when alwaysFollowPrivately is
			// set, and records that mode in lastaction.
			if (matches.item.isFollowing) {
				vh.txtPrivate.setText(context.getString(R.string.txt_following));
				vh.txtPrivate.setBackgroundResource(R.drawable.following_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);

				if (matches.item.alwaysFollowPrivately) {
					vh.sideBtn.setImageResource(R.drawable.private_unfollow);
					lastaction="private";
				}

				else {

					vh.sideBtn.setImageResource(R.drawable.following_tick);
					lastaction="follow";
				}
				// 1 marks private mode and 0 public, as on the rows not yet followed.
				vh.sideBtn.setTag(matches.item.alwaysFollowPrivately ? 1 : 0);


			}
			else {

				// These defaults are overwritten by both branches below, which choose the
				// "private" or "follow" label from alwaysFollowPrivately.
				vh.txtPrivate.setText(context.getString(R.string.txt_follow));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);

				if (matches.item.alwaysFollowPrivately) {
					vh.txtPrivate.setText(getContext().getResources().getString(R.string.txt_private));
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
					vh.sideBtn.setImageResource(R.drawable.private_arrow);
					vh.sideBtn.setTag(1);
					lastaction="private";
				}

				else {
					vh.txtPrivate.setText(context.getString(R.string.txt_follow));
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
					vh.sideBtn.setImageResource(R.drawable.follow_arrow);
					vh.sideBtn.setTag(0);
					lastaction="follow";

				}


			}

		}
		// A one-element array lets the listeners below both read and change this row's mode, since
		// captured locals must be effectively final. It copies lastaction as it stands right now.
		final String[] rowAction={lastaction};
		// Tapping the side button swaps a not-yet-followed row between private mode (tag 1,
		// private arrow) and plain mode (tag 0, follow arrow), and updates rowAction to match. The
		// swap is skipped while the label reads the following string.
		vh.sideBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				// Tag 1 marks private mode and 0 marks plain follow. Only the
				// non-protected branch above sets it, and protected rows disable this button. A
				// null tag here would throw on unboxing.
				int status=(Integer) vh.sideBtn.getTag();
				// Protected rows never reach this point, because their button is disabled.
				Log.d("tags",""+status);


				if (!vh.txtPrivate.getText().toString().equals(getContext().getResources().getString(R.string.following))) {
					Log.d("tags","a");

					if (status==1) {
						Log.d("tags","b");

						vh.sideBtn.setImageResource(R.drawable.follow_arrow);
						vh.txtPrivate.setText(getContext().getResources().getString(R.string.follow));
						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
						rowAction[0]="follow";
						
						
						vh.sideBtn.setTag(0);

					}
					else if (status==0) {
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
		// The label acts as a small state machine keyed on its own text. Following unfollows,
		// Request sends a follow and shows Requested, and Requested unfollows and shows Request.
		// Follow or Private follows and shows Following. Each transition sets the new label, so
		// the next tap takes the next branch.
		vh.txtPrivate.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Every label comparison is against the resource strings and ignores case, so
				// translated labels still match.
				if (!vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.follow)) && !vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.txt_private))) {

					if (vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.following))) {
						// This logs the shared lastaction, which may have been written by a row
						// bound later; the decision itself uses rowAction.
						Log.d("last",""+lastaction);

						// The icon after unfollowing is chosen from the row's mode.
						if (rowAction[0].equalsIgnoreCase("follow")) {
							vh.sideBtn.setImageResource(R.drawable.follow_arrow);
							vh.txtPrivate.setText(getContext().getResources().getString(R.string.follow));
							
							
						}
						else if (rowAction[0].equalsIgnoreCase("private")) {
							vh.sideBtn.setImageResource(R.drawable.private_arrow);
							vh.txtPrivate.setText(getContext().getResources().getString(R.string.txt_private));

						}
						
						
						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
						vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
						
						// The unfollow request passes the item's own isPublic flag.
						meuserFollowingFragment.follow("unfollow", matches.item.username, matches.item.isPublic);

					}
					else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.Request)))
						{
						
						// The request is sent before the label changes; nothing in between reads
						// the label.
						meuserFollowingFragment.follow("follow", matches.item.username, matches.item.isPublic);
						vh.txtPrivate.setText(getContext().getResources().getString(R.string.requested));


						}

					else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.requested)))
						{
						
						meuserFollowingFragment.follow("unfollow", matches.item.username, matches.item.isPublic);
						vh.txtPrivate.setText(getContext().getResources().getString(R.string.Request));


						}

				}
				
				else {
					// Reached when the label reads Follow or Private, or any text that the
					// branches above do not match.
					Log.d("last",""+lastaction);

					if (vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.follow))) {
						vh.sideBtn.setImageResource(R.drawable.following_tick);
						
					}
					else if (vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.txt_private))) {
						vh.sideBtn.setImageResource(R.drawable.private_unfollow);
					}
					
					vh.txtPrivate.setText(getContext().getResources().getString(R.string.following));
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
					vh.txtPrivate.setBackgroundResource(R.drawable.following_btn_bg);

					
					// The third argument is true in plain follow mode and false in private mode.
					// Example: a row toggled to private by the side button sends false.
					meuserFollowingFragment.follow("follow", matches.item.username, rowAction[0].equals("follow"));
					
				}

			}
		});

		/* If AddMe clicked */
		vh.txtAddMe.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Following-addMe clickaction", "Me-Following-addMe");

				// Adding stops at ten. Example: at size 9 a tap adds the name, the size becomes
				// 10, the listener gets 10 and the whole list refreshes.
				if (Constants.peopleList.size() < 10) {
					matches.setAddMe(true);
					Constants.peopleList.add(matches.item.username);
					vh.txtRemove.setVisibility(View.VISIBLE);
					vh.txtAddMe.setVisibility(View.GONE);
					addPeopleListener.addPeople(Constants.peopleList.size());
					// Reaching ten refreshes every visible row, so the others rebind and show the
					// grey Add Me button.
					if (Constants.peopleList.size() == 10) {
						PrintLog.debug("People Adap", "AddMe Click size 10");
						vh.txtAddMe.invalidate();
						MeuserFollowingArrayAdapter.this.notifyDataSetChanged();
					}
				}
				else {
					// With the list full the tap only clears this item's flag and refreshes.
					matches.setAddMe(false);
					PrintLog.debug("People Adap", "AddMe Click lis else");
					vh.txtAddMe.invalidate();
					MeuserFollowingArrayAdapter.this.notifyDataSetChanged();
				}
			}
		});

		/* If Remove clicked */
		vh.txtRemove.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Following-Remove clickaction", "Me-Following-Remove");

				// Clears the flag and removes the name, reports the new size, and refreshes so
				// that rows greyed at ten turn blue again.
				matches.setAddMe(false);
				vh.txtRemove.setVisibility(View.GONE);
				vh.txtAddMe.setVisibility(View.VISIBLE);
				vh.txtAddMe.setBackgroundResource(R.drawable.blue_bg);
				Constants.peopleList.remove(matches.item.username);
				addPeopleListener.addPeople(Constants.peopleList.size());
				MeuserFollowingArrayAdapter.this.notifyDataSetChanged();
			}
		});

		// After the listeners are attached, the add-me buttons are set from the shared list size
		// and the item's flag. An empty list clears every row's flag as it binds and tells
		// addMeListener.
		if (Constants.peopleList.size() <= 0) {
			matches.setAddMe(false);
			Log.d("tag", "Constants.peopleList.size()=======0" + matches.isAddMe);
			vh.txtAddMe.setBackgroundResource(R.drawable.blue_bg);
			vh.txtAddMe.setVisibility(View.VISIBLE);
			vh.txtRemove.setVisibility(View.GONE);
			addMeListener.setAddMeListener(matches, false);
		}

		// From 1 to 10 names, a flagged item shows Remove. An unflagged item shows Add Me, grey
		// when the list is full and blue otherwise. Example: at size 10 an unflagged row is grey,
		// and tapping it takes the full-list branch of the click handler.
		if (Constants.peopleList.size() > 0 && Constants.peopleList.size() <= 10) {
			Log.d("tag", "Constants.peopleList.size()>0");
			if (matches.isAddMe) {
				Log.d("tag", "Constants.peopleList.size()>0 remove ");
				vh.txtAddMe.setVisibility(View.GONE);
				vh.txtRemove.setVisibility(View.VISIBLE);
				matches.setAddMe(true);

			}
			else {
				matches.setAddMe(false);
				if (Constants.peopleList.size() == 10) {
					vh.txtAddMe.setBackgroundResource(R.drawable.grey_btn_rounded_bg);
					vh.txtAddMe.setVisibility(View.VISIBLE);
					vh.txtRemove.setVisibility(View.GONE);
				}
				else {
					Log.d("tag", "Constants.peopleList.size()>0 addMe");
					vh.txtAddMe.setBackgroundResource(R.drawable.blue_bg);
					vh.txtAddMe.setVisibility(View.VISIBLE);
					vh.txtRemove.setVisibility(View.GONE);
				}
			}
		}
		else if (Constants.peopleList.size() > 10) {

			// Clicks in this adapter stop adding at ten, so this branch covers a list that was
			// made larger elsewhere. Rows show Remove or a grey Add Me, as with a full list.
			if (matches.isAddMe) {
				PrintLog.debug("People Adap", ">10 if ");
				vh.txtAddMe.setVisibility(View.GONE);
				vh.txtRemove.setVisibility(View.VISIBLE);
				matches.setAddMe(true);

			}
			else {
				PrintLog.debug("People Adap", ">10 else ");
				vh.txtAddMe.setBackgroundResource(R.drawable.grey_btn_rounded_bg);
				vh.txtAddMe.setVisibility(View.VISIBLE);
				vh.txtRemove.setVisibility(View.GONE);
			}
		}

		/* Online/Offline Status */
		vh.txtOnlineStatus.setVisibility(View.GONE);
		// Even in the offline-capable mode, only online items keep the line visible, showing
		// online_now.
		if (isOnlineNow) {
			vh.txtOnlineStatus.setVisibility(View.GONE);
		}
		else {
			vh.txtOnlineStatus.setVisibility(View.VISIBLE);
			if (matches.item.isOnline) {
				vh.txtOnlineStatus.setVisibility(View.VISIBLE);
				vh.txtOnlineStatus.setText(R.string.online_now);
			}
			else {
				vh.txtOnlineStatus.setText(R.string.offline_now);
				vh.txtOnlineStatus.setVisibility(View.GONE);
			}
		}

		/* Bio */
		PrintLog.debug(TAG, "" + matches.item.isMoreClicked);
		/* Bio Text */
		PrintLog.debug(TAG, "Text: " + matches.item.bio);
		// Bios of 100 or more characters get a more/less toggle stored on the item's
		// isMoreClicked, so the choice survives row reuse. Example: a 150-character bio collapses
		// to its first 99 characters plus "...", with line breaks turned into spaces.
		if (matches.item.bio != null && !matches.item.bio.equals("")) {
			vh.layoutPeopleBio.setVisibility(View.VISIBLE);

			if (matches.item.bio.length() >= 100) {

				vh.txtMore.setVisibility(View.VISIBLE);

				if (matches.item.isMoreClicked) {
					// The expanded text also has its line breaks replaced, so it matches the
					// rebind that each toggle triggers.
					vh.txtPeopleBio.setText(matches.item.bio.replace("\n", " ").replace("\r", " "));
					vh.txtMore.setText(context.getResources().getString(R.string.less));

					vh.txtMore.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v) {
							matches.item.isMoreClicked = false;
							vh.txtMore.setText(context.getResources().getString(R.string.more));
							// The click writes raw text, but notifyDataSetChanged rebinds and the
							// collapsed branch rewrites it with line breaks replaced.
							vh.txtPeopleBio.setText(matches.item.bio.substring(0, 99) + "...");
							MeuserFollowingArrayAdapter.this.notifyDataSetChanged();
						}
					});
				}
				else {
					vh.txtPeopleBio.setText(matches.item.bio.replace("\n", " ").replace("\r", " ").substring(0, 99) + "...");
					vh.txtMore.setText(context.getResources().getString(R.string.more));

					vh.txtMore.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v) {
							matches.item.isMoreClicked = true;
							vh.txtPeopleBio.setText(matches.item.bio);
							vh.txtMore.setText(context.getResources().getString(R.string.less));
							MeuserFollowingArrayAdapter.this.notifyDataSetChanged();
						}
					});
				}

			}
			else {
				vh.txtPeopleBio.setText(matches.item.bio);
				// INVISIBLE keeps the space of the more/less button in the layout, where GONE
				// would not.
				vh.txtMore.setVisibility(View.INVISIBLE);
			}
		}
		else {
			vh.layoutPeopleBio.setVisibility(View.GONE);
		}

		// The icon follows the item's flag, and a tap flips the flag and the icon before telling
		// the listener; with no connection nothing changes.
		vh.imgSmiley.setImageResource(matches.item.hasSmiled ? R.drawable.smile : R.drawable.smiley);
		vh.imgSmiley.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				GoogleAnalyticsHelper.startTrackingEvents((Activity) context, "", "Me-Following-smileicon clickaction", "Me-Following-smileicon");

				/* Check Internet Connection */
				if (!new NetworkUtil().isInternetConnected(context)) {
					new AlertUtils().showNetworkToast(context);
					return;
				}
				else {
					hasSmiled = matches.item.hasSmiled;
					if (!hasSmiled) {
						matches.item.setHasSmiled(true);
						vh.imgSmiley.setImageResource(R.drawable.smile);
						smileListener.smileClicked(Constants.SMILE_ADD, matches.item.username);
					}
					else {
						vh.imgSmiley.setImageResource(R.drawable.smiley);
						matches.item.setHasSmiled(false);
						smileListener.smileClicked(Constants.SMILE_REMOVE, matches.item.username);
					}
				}
			}

		});

		/* Background Cover */

		try {

			// A cached bitmap is shown at once. Otherwise the helper loads the image and the
			// callback sets whatever bitmap it receives. An empty URL shows the default cover, and
			// a null cover or URL throws into the catch, which does the same.
			if (!matches.item.cover.medium.equals("")) {

				if (this.aQuery.getCachedImage(matches.item.cover.medium) != null) {
					vh.imgBackgroundCover.setImageBitmap(this.aQuery.getCachedImage(matches.item.cover.medium));
				}
				else {
					this.aQuery.id(vh.imgBackgroundCover).image(matches.item.cover.medium, true, true, 0, 0, new BitmapAjaxCallback()
					{

						@Override
						public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
							vh.imgBackgroundCover.setImageBitmap(bm);
						}
					});
				}
			}
			else {
				vh.backgroundCoverProgressBar.setVisibility(View.GONE);
				vh.imgBackgroundCover.setImageResource(R.drawable.default_cover_image_background);
			}
		}
		catch (Exception e) {
			vh.backgroundCoverProgressBar.setVisibility(View.GONE);
			vh.imgBackgroundCover.setImageResource(R.drawable.default_cover_image_background);
		}
	}

	/**
	 * A recycled row keeps its holder in the view tag. Every bind reattaches all listeners, so old
	 * handlers from the item that used the row before are replaced.
	 */
	@Override
	public View	getView(int position, View convertView, ViewGroup parent) {
		/* ViewHolder */
		ViewHolder vh;

		/* Inflate the view */
		if (convertView == null) {
			// The layout root must be a RelativeLayout because ViewHolder.create casts it.
			View view = mInflater.inflate(R.layout.fragment_people_list_items_linear, parent, false);// linear

			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		}
		else {
			vh = (ViewHolder) convertView.getTag();
		}
		MeuserFollowingParser.Matches matches = getItem(position);

		/* Inside values set */
		setTopLayoutValues(vh, matches, position);

		// rootView is the inflated or recycled row itself, since create received that view.
		return vh.rootView;
	}

	/**
	 *
	 * Used to set mode OnlineNow/AllLocation
	 *
	 */
	public void	setMode(boolean isOnlineNow) {
		// Only rows bound after this call use the new mode; visible rows change once the list is
		// refreshed.
		this.isOnlineNow = isOnlineNow;
	}

	/**
	 * Inner class for View holding
	 *
	 *
	 */
	private static class ViewHolder {

		/**
		 * The view that getView returns; every other field is looked up inside it.
		 */
		public final RelativeLayout			rootView;
		public final LinearLayout			layoutBackground;
		public final RelativeLayout			layoutAddMeButton;
		public final FrameLayout			layoutPeopleBio;
		public final TextView				txtPeopleName;
		public final TextView				txtPeopleLocation;
		public final TextView				txtAddMe;
		public final TextView				txtRemove;
		public final TextView				txtOnlineStatus;
		public final TextView				txtPeopleBio;
		public final TextView				txtMore;
		/**
		 * Its text decides what a tap on the label does; it is bound to the txt_request id.
		 */
		public final TextView 				txtPrivate;

		public final ImageView				imgBackgroundCover;
		public final ProgressBar			backgroundCoverProgressBar;
		public final ImageView				imgUserPhoto;
		public final ProgressBar			userPhotoProgressBar;
		public final ImageButton			imgMail;
		public final ImageButton			imgCamera;
		public final ImageButton			imgSmiley;
		/**
		 * Its tag holds the follow mode, 1 for private and 0 for plain.
		 */
		public final ImageView 				sideBtn;
		

		private ViewHolder(RelativeLayout rootView, LinearLayout layoutBackground,
				RelativeLayout layoutAddMeButton, FrameLayout layoutPeopleBio, TextView txtPeopleName,
				TextView txtPeopleLocation, TextView txtAddMe, TextView txtRemove, TextView txtOnlineStatus,
				TextView txtPeopleBio, TextView txtMore,TextView txtPrivate,ImageButton imgMail,ImageButton imgCamera, ImageButton imgSmiley,
				ImageView imgBackgroundCover, ProgressBar backgroundCoverProgressBar, ImageView imgUserPhoto, ProgressBar userPhotoProgressBar, ImageView sideBtn) {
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
			this.txtPrivate=txtPrivate;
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
		 * Each view is looked up once when the row is inflated, so rebinds avoid repeated
		 * findViewById calls.
		 */
		public static ViewHolder create(RelativeLayout rootView) {
			LinearLayout layoutBackground = (LinearLayout) rootView.findViewById(R.id.linearLayout);
			RelativeLayout layoutAddMeButton = (RelativeLayout) rootView.findViewById(R.id.layout_add_me_button);
			FrameLayout layoutPeopleBio = (FrameLayout) rootView.findViewById(R.id.layout_people_bio);
			TextView txtPeopleName = (TextView) rootView.findViewById(R.id.txt_people_name);
			TextView txtPeopleLocation = (TextView) rootView.findViewById(R.id.txt_people_location);
			TextView txtAddMe = (TextView) rootView.findViewById(R.id.txt_add_me);
			TextView txtRemove = (TextView) rootView.findViewById(R.id.txt_remove);
			TextView txtOnlineStatus = (TextView) rootView.findViewById(R.id.txt_online_status);
			TextView txtPeopleBio = (TextView) rootView.findViewById(R.id.txt_people_bio);
			TextView txtMore = (TextView) rootView.findViewById(R.id.txt_more);
			TextView txtPrivate = (TextView) rootView.findViewById(R.id.txt_request);
			ImageButton imgMail = (ImageButton) rootView.findViewById(R.id.img_mail);
			ImageButton imgCamera = (ImageButton) rootView.findViewById(R.id.img_camera);
			ImageButton imgSmiley = (ImageButton) rootView.findViewById(R.id.img_smiley);
			ImageView imgBackgroundCover = (ImageView) rootView.findViewById(R.id.img_background_cover);
			ProgressBar backgroundCoverProgressBar = (ProgressBar) rootView.findViewById(R.id.background_cover_progress_bar);
			ImageView imgUserPhoto = (ImageView) rootView.findViewById(R.id.img_user_photo);
			ProgressBar userPhotoProgressBar = (ProgressBar) rootView.findViewById(R.id.user_photo_progress_bar);
			ImageView sideBtn = (ImageView) rootView.findViewById(R.id.sideBtn);

			return new ViewHolder(rootView, layoutBackground, layoutAddMeButton, layoutPeopleBio, txtPeopleName,
					txtPeopleLocation, txtAddMe, txtRemove, txtOnlineStatus, txtPeopleBio, txtMore,txtPrivate,
					imgMail, imgCamera, imgSmiley, imgBackgroundCover, backgroundCoverProgressBar, imgUserPhoto, userPhotoProgressBar, sideBtn);
		}

	}
}
