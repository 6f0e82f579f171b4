/*
 * Fills each row of a people search list from a parsed match: photo, name, an age, gender and
 * location line, online label, collapsible bio, cover image, and follow, smile, message and
 * gallery controls. getView reuses or inflates a row and keeps its child views in a ViewHolder.
 * setTopLayoutValues then rebinds every view and replaces every click listener, so the handlers
 * capture the current match. Follow taps change the row's label and icon at once and pass the
 * request to the owning SearchPeopleFragment; smile taps flip the match's flag and report it to
 * the SmileListener. Bio expansion and smiles store state on the match and call
 * notifyDataSetChanged, so the next rebind redraws from that state.
 */
package me.ixtevik.SpringDotMe.searchPeople;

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
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.helpers.androidquery.AQuery;
import me.ixtevik.SpringDotMe.helpers.androidquery.callback.AjaxStatus;
import me.ixtevik.SpringDotMe.helpers.androidquery.callback.BitmapAjaxCallback;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;

/**
 * Binds each search result row. Follow state lives in the row's views: the txtPrivate label text
 * and the sideBtn Integer tag. lastaction is one field for the whole adapter, set by each bind;
 * each row copies it into its own mode holder, which its click handlers read.
 */
public class SearchPeopleArrayAdapter extends ArrayAdapter<SearchPeopleParser.Matches> {
	private LayoutInflater mInflater;
	/**
	 * Copy of the tapped match's smile flag, written and read only inside the smile handler.
	 */
	private boolean hasSmiled;
	public Context context;
	/**
	 * Same object as context, cast at construction, so the adapter must be built with an Activity
	 * or the constructor throws ClassCastException.
	 */
	private Activity cont;
	/**
	 * Used only for the cover image, both for the cache lookup and for the download.
	 */
	private AQuery aQuery;
	public SearchPeopleFragment peopleFragment;
	/**
	 * Mode left by the latest bind of a non-protected row: "private" when the match always follows
	 * privately, otherwise "follow". Protected rows don't change it, so they copy whatever the
	 * previous bind left.
	 */
	String lastaction="follow";
	private SmileListener smileListener;

	/**
	 * Passes 0 as the layout resource because getView inflates its own layout and never uses the
	 * ArrayAdapter default view.
	 */
	public SearchPeopleArrayAdapter(Context ctx,
			List<SearchPeopleParser.Matches> people, SearchPeopleFragment peopleFragment,SmileListener smileListener) {
		super(ctx, 0, people);
		context = ctx;
		cont=(Activity) ctx;
		mInflater = LayoutInflater.from(ctx);
		aQuery=new AQuery(ctx);
		this.peopleFragment=peopleFragment;
		this.smileListener=smileListener;
	}

	/**
	 * Inflates a row only when no recycled view is given, and stores the holder in the view's tag
	 * so later calls skip the findViewById lookups; the recycled branch relies on every row having
	 * been made here. Each call rebinds all content, since a recycled view still shows another
	 * match.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.fragment_people_list_items_linear, parent, false);
			vh = ViewHolder.create((RelativeLayout)view);
			view.setTag(vh); 
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		SearchPeopleParser.Matches people = getItem(position);
		setTopLayoutValues(vh, people,position);

		return vh.rootView;
	}

	/**
	 * Rebinds every view of the row and attaches new listeners that close over vh and matches, so
	 * each tap acts on the match last bound to this row.
	 */
	private void setTopLayoutValues(final ViewHolder vh,
			final SearchPeopleParser.Matches matches, int pos) {

		try {
			// The spinner shows while Picasso loads and both callbacks hide it; a failed load
			// falls back to the default photo through error().
			vh.userPhotoProgressBar.setVisibility(View.VISIBLE);
			Picasso.with(context)
			.load(matches.photos.medium)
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
			// Reached when building the request throws, for example when matches.photos is null.
			vh.userPhotoProgressBar.setVisibility(View.GONE);
			vh.imgUserPhoto
			.setImageResource(R.drawable.default_userphoto);
		}
		// Picks the profile from the name shown. The anonymous label does nothing. The logged-in
		// username, compared ignoring case, opens the user's own page. Any other name opens that
		// user's page on the answer tab if the network is up, or shows a network toast if not.
		vh.imgUserPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				GoogleAnalyticsHelper.startTrackingEvents(((Activity)context), "", "Search-People-userImage clickaction", "Search-People-userImage");

				if (!vh.txtPeopleName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {

					if (vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context,MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);

					} else {
						if (new NetworkUtil().isInternetConnected(context) == false) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,MeOtherActivity.class);
							intent.putExtra("username", vh.txtPeopleName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}	
			}
		});		

		try {
			vh.txtPeopleName.setText(""+ matches.username);
		} catch (Exception e) {
			vh.txtPeopleName.setText("");
		}
		// Same routing as the photo tap.
		vh.txtPeopleName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GoogleAnalyticsHelper.startTrackingEvents(((Activity)context),"", "Search-People-userName clickaction", "Search-People-userName");

				if (!vh.txtPeopleName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {

					if (vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context,MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);

					} else {
						if (new NetworkUtil().isInternetConnected(context) == false) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,MeOtherActivity.class);
							intent.putExtra("username", vh.txtPeopleName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}	
			}
		});		
		// Builds the age and gender prefix. A non-zero age adds its integer part and a space. A
		// gender equal to the male or female string, ignoring case, adds M or F. Age 25.0 and male
		// give "25 M"; age 0 and no gender give an empty string.
		String loc="";
		{
			if(!String.valueOf(matches.age).equals(null))
			{
				loc += ((matches.age==0)?"":String.valueOf((int)matches.age+" "));
			}	
			if(matches.gender!=null&&!"null".equals(matches.gender)&&!"".equals(matches.gender))
			{
				if(matches.gender.equalsIgnoreCase(context.getResources().getString(R.string.male)))
					loc +="M";
				else if(matches.gender.equalsIgnoreCase(context.getResources().getString(R.string.female)))
					loc +="F";
			}
		}
		// Joins the prefix and the location with a comma: "25 M" and "Lyon" show "25 M, Lyon", an
		// empty prefix shows just "Lyon", and a missing, empty or literal "null" location shows
		// just the prefix.
		if(matches.location!=null&&!matches.location.equals("null")&&!matches.location.equals(""))
		{
			try{
				if(loc.equals("")){
					vh.txtPeopleLocation.setText(""+ matches.location);
				}else{
					vh.txtPeopleLocation.setText(loc+", "+ matches.location);
				}
			}catch(Exception e){
				vh.txtPeopleLocation.setText(loc);
			}
		}else {
			vh.txtPeopleLocation.setText(loc);
		}


		// Protected profiles show Requested or Request and disable the side button. The tag is not
		// set here, so it keeps whatever an earlier bind of this view left.
		if(matches.isProtected){
			if (matches.hasRequested) {
				vh.txtPrivate.setText(context.getResources().getString(R.string.requested));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				vh.sideBtn.setEnabled(false);
			}else{
				// The bio block further down sets this layout visible or gone again from the bio
				// text, so its final state depends on the bio.
				vh.layoutPeopleBio.setVisibility(View.GONE);
				vh.txtPrivate.setText(context.getResources().getString(R.string.Request));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				vh.sideBtn.setEnabled(false);
			}

		}else{

			// Re-enables the button because a recycled view may have been disabled by a protected
			// match.
			vh.layoutPeopleBio.setVisibility(View.VISIBLE);
			vh.sideBtn.setEnabled(true);
			if (matches.isFollowing) {
				vh.txtPrivate.setText(context.getString(R.string.txt_following));
				vh.txtPrivate.setBackgroundResource(R.drawable.following_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
				if(matches.alwaysFollowPrivately)
				{
					vh.sideBtn.setImageResource(R.drawable.private_unfollow);
					lastaction="private";
				}
				else{
					vh.sideBtn.setImageResource(R.drawable.following_tick);
					lastaction="follow";
				}
				// Tag 1 is set for any followed match, private or not.
				vh.sideBtn.setTag(1);
			} else
			{
				vh.txtPrivate.setText(context.getString(R.string.txt_follow));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);




				// For a match not yet followed, the label and icon start from its private
				// preference, and the tag records that choice so the side button knows which way
				// to flip.
				if(matches.alwaysFollowPrivately)
				{


					vh.txtPrivate.setText(context.getResources().getString(R.string.txt_private));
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



		// The side button toggles between a normal (tag 0) and a private (tag 1) follow
		final String[] rowAction={lastaction};
		// rowAction is a one-element array because anonymous listeners can capture only
		// effectively final locals; both listeners from this bind read and change the same slot.
		vh.sideBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unboxing needs a non-null tag: every non-protected bind sets one, and protected
				// rows disable the button.
				int status=(Integer) vh.sideBtn.getTag();
				PrintLog.debug("SearchP", "sideBtn "+vh.txtPrivate.getText().toString());
				PrintLog.debug("SearchP", "sideBtn follow "+context.getResources().getString(R.string.follow));
				PrintLog.debug("SearchP", "sideBtn following "+context.getResources().getString(R.string.following));
				PrintLog.debug("SearchP", "sideBtn private "+context.getResources().getString(R.string.txt_private));
				PrintLog.debug("SearchP", "sideBtn "+vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.txt_private)));
				// The toggle only acts while the label is not "following". It flips the tag
				// between 0 and 1 and changes the label, icon and the row's mode. In both cases the
				// later txtPrivate tap passes "follow".
				if (!vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.following))) {
					PrintLog.debug("SearchP", "sideBtn 1 ");
					// The tag, label and row mode change together, so the next tap on either
					// control sees one consistent state.
					if(status==1)
					{
						PrintLog.debug("SearchP", "sideBtn 1 1 ");
						vh.sideBtn.setImageResource(R.drawable.follow_arrow);
						vh.txtPrivate.setText(context.getResources().getString(R.string.follow));
						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
						rowAction[0]="follow";
						vh.sideBtn.setTag(0);
					}else if(status==0)
					{
						PrintLog.debug("SearchP", "sideBtn 1 2 ");
						vh.sideBtn.setImageResource(R.drawable.private_arrow);
						vh.txtPrivate.setText(context.getResources().getString(R.string.txt_private));
						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
						rowAction[0]="private";
						vh.sideBtn.setTag(1);
					}
				}
			}
		});

		// Dispatches on the current label text. "follow" or "private" switches to "following" and
		// calls follow("follow"). "following" restores the label of the row's mode and calls
		// follow("unfollow"). "Request" and "requested" swap with each other. Labels are matched
		// case-insensitively against string resources, so renaming a resource changes which branch
		// runs.
		vh.txtPrivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrintLog.debug("SearchP", "txtPrivate "+vh.txtPrivate.getText().toString());
				PrintLog.debug("SearchP", "txtPrivate follow "+context.getResources().getString(R.string.follow));
				PrintLog.debug("SearchP", "txtPrivate following "+context.getResources().getString(R.string.following));
				PrintLog.debug("SearchP", "txtPrivate private "+context.getResources().getString(R.string.txt_private));
				// Both the follow and the private label start a follow; only the icon differs. The
				// third argument is true only while the row mode is "follow", so a private follow
				// passes false.
				if (vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.follow)) || vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.txt_private))) {
					PrintLog.debug("SearchP", "txtPrivate 1 ");
					if(vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.follow)))
					{
						PrintLog.debug("SearchP", "txtPrivate 1 1 ");
						vh.sideBtn.setImageResource(R.drawable.following_tick);
					}else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.txt_private)))
					{
						PrintLog.debug("SearchP", "txtPrivate 1 2 ");
						vh.sideBtn.setImageResource(R.drawable.private_unfollow);
					}
					// The label switches to following before the request is sent, so a second tap
					// takes the unfollow branch.
					vh.txtPrivate.setText(context.getResources().getString(R.string.following));
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
					vh.txtPrivate.setBackgroundResource(R.drawable.following_btn_bg);

					peopleFragment.follow("follow",matches.username,rowAction[0].equals("follow"));
				} else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.following)))
				{

					PrintLog.debug("SearchP", "txtPrivate 2 ");
					// Restores the label from the row mode rather than from the match, so a toggle
					// made before following survives the unfollow.
					if(rowAction[0].equalsIgnoreCase("follow"))
					{
						PrintLog.debug("SearchP", "txtPrivate 2  1");
						vh.sideBtn.setImageResource(R.drawable.follow_arrow);
						vh.txtPrivate.setText(context.getResources().getString(R.string.follow));
					}else if(rowAction[0].equalsIgnoreCase("private")){
						PrintLog.debug("SearchP", "txtPrivate 2  2");
						vh.sideBtn.setImageResource(R.drawable.private_arrow);
						vh.txtPrivate.setText(context.getResources().getString(R.string.txt_private));
					}
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);

					peopleFragment.follow("unfollow",matches.username,matches.isPublic);

				}else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.Request))){
					PrintLog.debug("SearchP", "txtPrivate 3");
					// Request and Requested only swap the label with each other; the side button
					// stays disabled and keeps its icon.
					peopleFragment.follow("follow",matches.username,matches.isPublic);

					vh.txtPrivate.setText(context.getResources().getString(R.string.requested));
				}else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.requested))){
					PrintLog.debug("SearchP", "txtPrivate 4");
					peopleFragment.follow("unfollow",matches.username,matches.isPublic);
					vh.txtPrivate.setText(context.getResources().getString(R.string.Request));
				}
			}
		});

		// The add and remove labels are hidden for every row in this list.
		vh.txtAddMe.setVisibility(View.GONE);
		vh.txtRemove.setVisibility(View.GONE);

		vh.txtOnlineStatus.setVisibility(View.GONE);

		vh.txtOnlineStatus.setVisibility(View.VISIBLE);

		// Only online rows keep the status label visible; this overrides the two visibility calls
		// above.
		if (matches.isOnline) {
			vh.txtOnlineStatus.setVisibility(View.VISIBLE);
			vh.txtOnlineStatus.setText(R.string.online_now);
		} else {
			vh.txtOnlineStatus.setText(R.string.offline_now);
			vh.txtOnlineStatus.setVisibility(View.GONE);
		}

		if (matches.bio != null && !matches.bio.equals("")) {
			vh.layoutPeopleBio.setVisibility(View.VISIBLE);


			// Bios of 100 or more characters get a more/less link. isMoreClicked on the match
			// keeps the expanded state across rebinds.
			if(matches.bio.length()>=100){
				vh.txtMore.setVisibility(View.VISIBLE);
				if (matches.isMoreClicked) {

					// The expanded view shows the whole bio with carriage returns removed and
					// newlines kept.
					vh.txtPeopleBio.setText(matches.bio.replaceAll("\r", ""));
					vh.txtMore.setText(context.getResources().getString(R.string.less));
					vh.txtMore.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							matches.isMoreClicked = false;
							vh.txtMore.setText(context.getResources().getString(R.string.more));
							// Shows the first 99 characters of the raw bio with newlines kept;
							// notifyDataSetChanged then rebinds the row and replaces this with the
							// stripped preview from the collapsed branch.
							vh.txtPeopleBio.setText(matches.bio.substring(0, 99) + "...");
							SearchPeopleArrayAdapter.this.notifyDataSetChanged();
						}
					});
				}else{
					try{
						Log.d("len", matches.bio.replaceAll("\n", "").replaceAll("\r", "").length()+"");
						// Strips line breaks first so the preview stays on one line. A
						// 150-character bio shows 99 characters plus "...". One that drops to 99
						// or fewer after stripping shows whole, with the more link still visible.
						String str = matches.bio.replaceAll("\n", "").replaceAll("\r", "");
						if(str.length()>99){
							vh.txtPeopleBio.setText(matches.bio.replaceAll("\n", "").replaceAll("\r", "").substring(0, 99) + "...");
						}else
						{
							vh.txtPeopleBio.setText(str);
						}
						vh.txtMore.setText(context.getResources().getString(R.string.more));
					}catch(Exception e){

					}
					vh.txtMore.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							matches.isMoreClicked = true;
							vh.txtPeopleBio.setText(matches.bio);
							vh.txtMore.setText(context.getResources().getString(R.string.less));
							SearchPeopleArrayAdapter.this.notifyDataSetChanged();
						}
					});
				}
			}else{
				// Under 100 characters the link is INVISIBLE, not GONE, so it still takes up its
				// space in the layout.
				vh.txtPeopleBio.setText(matches.bio);
				vh.txtMore.setVisibility(View.INVISIBLE);
			}
		} else {
			vh.layoutPeopleBio.setVisibility(View.GONE);
		}

		// Opens the question composer for this user; the result comes back to the hosting activity
		// under Constants.POST_ASKME_QUESTION.
		vh.imgMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PostOthersQuestionActivity.class);
				intent.putExtra("username", vh.txtPeopleName.getText().toString());
				((Activity)context).startActivityForResult(intent, Constants.POST_ASKME_QUESTION);
			}
		});

		// Same routing as the photo tap, but opens the other user's gallery tab.
		vh.imgCamera.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				if (!vh.txtPeopleName.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.anonymous))) {
					if (vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {
						Intent intent = new Intent(context,MeUserActivity.class);
						intent.putExtra("where", "main");
						context.startActivity(intent);
					} else {
						if (new NetworkUtil().isInternetConnected(context) == false) {
							new AlertUtils().showNetworkToast(context);
						} else {
							Intent intent = new Intent(context,MeOtherActivity.class);
							intent.putExtra("username", vh.txtPeopleName.getText());
							intent.putExtra("tabselected", "gallery");
							context.startActivity(intent);
						}
					}
				}
			}
		});

		// The icon follows the match's flag, so the rebind after a tap draws the same icon the
		// handler just set.
		if (matches.hasSmiled) {
			vh.imgSmiley.setImageResource(R.drawable.smile);
		} else {
			vh.imgSmiley.setImageResource(R.drawable.smiley);
		}

		vh.imgSmiley.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				if (new NetworkUtil().isInternetConnected(context) == false) {
					new AlertUtils().showNetworkToast(context);
				} else {
					// Flips the match's flag, updates the icon and reports SMILE_ADD or
					// SMILE_REMOVE with the username. The rebind then redraws from the match.
					hasSmiled = matches.hasSmiled;
					if (hasSmiled == false) {
						matches.setHasSmiled(true);
						vh.imgSmiley.setImageResource(R.drawable.smile);

						smileListener.smileClicked(Constants.SMILE_ADD, matches.username);
					} else {
						vh.imgSmiley.setImageResource(R.drawable.smiley);
						matches.setHasSmiled(false);
						smileListener.smileClicked(Constants.SMILE_REMOVE, matches.username);

					}
					notifyDataSetChanged();
				}
			}
		});

		// Public matches disable the label, so its listener runs only for non-public matches.
		if(matches.isPublic)
			vh.txtPrivate.setEnabled(false);
		else
			vh.txtPrivate.setEnabled(true);

		// Any exception here, such as a null cover, leads to the default cover with the spinner
		// hidden.
		try{
			if(!matches.cover.medium.equals("")){
				// A cached bitmap is set directly. Otherwise AQuery fetches the image and the
				// callback sets the bitmap it receives.
				if(aQuery.getCachedImage(matches.cover.medium)!=null){
					vh.imgBackgroundCover.setImageBitmap(aQuery.getCachedImage(matches.cover.medium));
				}else{
					aQuery.id(vh.imgBackgroundCover).image(matches.cover.medium,true,true, 0, 0, new BitmapAjaxCallback(){
						@Override
						public void callback(String url, ImageView iv,Bitmap bm, AjaxStatus status) {
							vh.imgBackgroundCover.setImageBitmap(bm);
						}
					});
				}
			}else{
				// An empty cover URL skips loading and shows the default cover.
				vh.backgroundCoverProgressBar.setVisibility(View.GONE);
				vh.imgBackgroundCover.setImageResource(R.drawable.default_cover_image_background);
			}
		}catch(Exception e){
			vh.backgroundCoverProgressBar.setVisibility(View.GONE);
			vh.imgBackgroundCover.setImageResource(R.drawable.default_cover_image_background);
		}
	}

	/**
	 * Holds the row's child views, found once per inflated row so that rebinds skip the lookups.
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

		private ViewHolder(RelativeLayout rootView, LinearLayout layoutBackground, RelativeLayout layoutAddMeButton, FrameLayout layoutPeopleBio, TextView txtPeopleName,
				TextView txtPeopleLocation, TextView txtAddMe, TextView txtRemove, TextView txtOnlineStatus, TextView txtPeopleBio, TextView txtMore, TextView txtPrivate, ImageButton imgMail, ImageButton imgCamera,
				ImageButton imgSmiley, ImageView imgBackgroundCover, ProgressBar backgroundCoverProgressBar,ImageView imgUserPhoto, ProgressBar userPhotoProgressBar, ImageView sideBtn) {
			this.rootView=rootView;
			this.layoutBackground=layoutBackground;
			this.layoutAddMeButton=layoutAddMeButton;
			this.layoutPeopleBio=layoutPeopleBio;
			this.txtPeopleName=txtPeopleName;
			this.txtPeopleLocation=txtPeopleLocation;
			this.txtAddMe=txtAddMe;
			this.txtRemove=txtRemove;
			this.txtOnlineStatus=txtOnlineStatus;
			this.txtPeopleBio=txtPeopleBio;
			this.txtMore=txtMore;
			this.txtPrivate=txtPrivate;
			this.imgBackgroundCover=imgBackgroundCover;
			this.backgroundCoverProgressBar=backgroundCoverProgressBar;
			this.imgUserPhoto=imgUserPhoto;
			this.userPhotoProgressBar=userPhotoProgressBar;
			this.imgMail=imgMail;
			this.imgCamera = imgCamera;
			this.imgSmiley = imgSmiley;
			this.sideBtn=sideBtn;  
		}
		/**
		 * Casts each lookup to the view type the layout must declare; a changed type throws
		 * ClassCastException here, and a missing id leaves a null field that fails on first use.
		 */
		public static ViewHolder create(RelativeLayout rootView) {
			LinearLayout layoutBackground=(LinearLayout) rootView.findViewById(R.id.linearLayout);
			RelativeLayout layoutAddMeButton = (RelativeLayout)rootView.findViewById(R.id.layout_add_me_button);
			FrameLayout layoutPeopleBio = (FrameLayout)rootView.findViewById(R.id.layout_people_bio);
			TextView txtPeopleName = (TextView) rootView.findViewById(R.id.txt_people_name);
			TextView txtPeopleLocation = (TextView) rootView.findViewById(R.id.txt_people_location);
			TextView txtAddMe = (TextView) rootView.findViewById(R.id.txt_add_me);
			TextView txtRemove = (TextView) rootView.findViewById(R.id.txt_remove);
			TextView txtOnlineStatus = (TextView) rootView.findViewById(R.id.txt_online_status);
			TextView txtPeopleBio=(TextView)rootView.findViewById(R.id.txt_people_bio);
			TextView txtMore=(TextView)rootView.findViewById(R.id.txt_more);
			TextView txtPrivate=(TextView)rootView.findViewById(R.id.txt_request);
			ImageButton imgMail = (ImageButton)rootView.findViewById(R.id.img_mail);
			ImageButton imgCamera = (ImageButton)rootView.findViewById(R.id.img_camera);
			ImageButton imgSmiley = (ImageButton)rootView.findViewById(R.id.img_smiley);
			ImageView imgBackgroundCover=(ImageView)rootView.findViewById(R.id.img_background_cover);
			ProgressBar backgroundCoverProgressBar=(ProgressBar)rootView.findViewById(R.id.background_cover_progress_bar);
			ImageView imgUserPhoto=(ImageView)rootView.findViewById(R.id.img_user_photo);
			ProgressBar userPhotoProgressBar=(ProgressBar)rootView.findViewById(R.id.user_photo_progress_bar);
			ImageView sideBtn=(ImageView)rootView.findViewById(R.id.sideBtn);		

			return new ViewHolder(rootView, layoutBackground, layoutAddMeButton, layoutPeopleBio, txtPeopleName, txtPeopleLocation, txtAddMe, txtRemove,
					txtOnlineStatus,txtPeopleBio,txtMore,txtPrivate, imgMail, imgCamera, imgSmiley, imgBackgroundCover, backgroundCoverProgressBar,imgUserPhoto, userPhotoProgressBar, sideBtn);
		}
	}
}
