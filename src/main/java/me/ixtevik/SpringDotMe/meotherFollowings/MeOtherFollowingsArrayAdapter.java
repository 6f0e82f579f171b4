/*
 * Binds the list of users another profile follows, one MeOtherFollowingsParser.Matches per row,
 * into recycled list rows and wires each row's buttons. getView reuses or inflates a row, caches
 * its views in ViewHolder, then hands everything to setTopLayoutValues, which fills the photo,
 * name, age/gender/location line, follow state, bio, cover and smiley and attaches click handlers.
 * Follow changes are sent to the owning MeOtherFollowingsFragment and smile changes to the
 * SmileListener, while profile, gallery and question taps start other activities. Adapter-wide
 * state (lastaction, isOnlineNow via setMode) and per-item flags (isMoreClicked, hasSmiled) decide
 * what the next bind shows, and notifyDataSetChanged triggers that rebind.
 */
package me.ixtevik.SpringDotMe.meotherFollowings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.agoogleanalytics.GoogleAnalyticsHelper;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedquestion.SmileListener;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;

/**
 * The item type comes from the adapter's generic parameter, so getItem(pos) returns the parsed
 * match whose item field feeds every view in a row.
 */
public class MeOtherFollowingsArrayAdapter extends ArrayAdapter<MeOtherFollowingsParser.Matches> {

	private LayoutInflater mInflater;
	private String TAG = "PeopleArrayAdapter";
	/**
	 * Receives smile add/remove events from the smiley button, carrying the row's username.
	 */
	private SmileListener smileListener;
	/**
	 * Stored from the constructor; nothing in the adapter's handlers calls it.
	 */
	public AddMeListener addMeListener;
	/**
	 * Target of every follow, unfollow, request and cancel-request call made from the row's follow
	 * label.
	 */
	public MeOtherFollowingsFragment meotherFollowingFragment;
	/**
	 * Scratch copy of the tapped item's smile flag, written and read only inside the smiley click
	 * handler.
	 */
	private boolean hasSmiled;
	/**
	 * Used for resources, Picasso and starting activities, and cast to Activity for analytics and
	 * startActivityForResult, so it must be an Activity for those taps to work.
	 */
	public Context context;
	/**
	 * One value for the whole adapter, not per row: every bind of an unprotected row and every
	 * side-button tap overwrites it, and the unfollow branch of the follow label reads the last
	 * value written to choose between "follow" and "private" display.
	 */
	String lastaction="follow";
	 /**
	  * Passes 0 as the layout resource because getView inflates its own row layout instead of
	  * using ArrayAdapter's default view.
	  */
	 public MeOtherFollowingsArrayAdapter(Context context, ArrayList<MeOtherFollowingsParser.Matches> array_list_matches,MeOtherFollowingsFragment meotherFollowingFragment, AddMeListener addMeListener,
			 SmileListener smileListener) 
	   {
	    super(context,0,array_list_matches);
	    this.context=context;
	    mInflater = LayoutInflater.from(context);
	    this.meotherFollowingFragment=meotherFollowingFragment;
	    this.addMeListener = addMeListener;
	    this.smileListener = smileListener;
	   }

	/**
	 * When true, every row hides its online-status text; setMode changes it and the next bind
	 * applies it.
	 */
	public boolean isOnlineNow = true;
	
	/**
	 * Standard view-holder recycling: a new row is inflated and its children looked up once, while
	 * a recycled row gets its holder back from the tag, so setTopLayoutValues must reset every
	 * view it touches.
	 */
	@Override
	public View getView(final int pos, View contentview, ViewGroup parent)
	{
		final ViewHolder vh;
		if(contentview==null)
		{
			contentview = mInflater.inflate(R.layout.fragment_people_list_items_linear, parent, false);
			// The cast assumes the row layout's root is a RelativeLayout, which ViewHolder.create
			// needs for its lookups.
			vh = ViewHolder.create((RelativeLayout) contentview);
			
			contentview.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) contentview.getTag();
		}
		final MeOtherFollowingsParser.Matches matches = getItem(pos);
		// All content and listeners are set on each bind, so handlers from a previous item are
		// replaced, not added to.
		setTopLayoutValues(vh, matches, pos);
		return vh.rootView;
	}

	/**
	 * Order matters for recycled rows: state-dependent views (visibility, images, labels, tags)
	 * are set in each branch so no value from the previous item survives.
	 */
	@SuppressLint("NewApi")
	private void setTopLayoutValues(final ViewHolder vh, final MeOtherFollowingsParser.Matches matches, int pos)
	{
		try {
			// The spinner is shown before loading and hidden by either Picasso callback; the catch
			// hides it and shows the default photo if building the request throws, for instance
			// when photos is null.
			vh.userPhotoProgressBar.setVisibility(View.VISIBLE);
			Picasso.with(context).load(matches.item.photos.medium).error(R.drawable.default_userphoto).into(vh.imgUserPhoto, new Callback() {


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
		
		// Taps on the photo open a profile unless the shown name is the anonymous label: the own
		// profile (MeUserActivity) when the name matches the logged-in username ignoring case,
		// otherwise MeOtherActivity on the answer tab, which first needs a network connection.
		vh.imgUserPhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Other-Following-userImage clickaction", "Other-Following-userImage");

				// The check reads the name from the TextView, so it works from what was displayed,
				// including the empty string set when username is unavailable.
				if(!vh.txtPeopleName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous)))
				{
					if(vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
					{
						Intent me = new Intent(context, MeUserActivity.class);
						me.putExtra("where", "main");
						context.startActivity(me);
					}
					else
					{
						if(!new NetworkUtil().isInternetConnected(context))
						{
							new AlertUtils().showNetworkToast(context);
							return;
						}
						else
						{
							Intent intent=new Intent(context, MeOtherActivity.class);
							intent.putExtra("username", vh.txtPeopleName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}
			}
		});

		try
		{
			// Concatenating with "" turns a null username into the text "null" rather than
			// throwing.
			vh.txtPeopleName.setText(""+matches.item.username);
		}
		catch(Exception e)
		{
			vh.txtPeopleName.setText("");
		}
		
		// Same routing as the photo tap, tracked under a separate analytics label.
		vh.txtPeopleName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Other-Following-userName clickaction", "Other-Following-userName");

				if(!vh.txtPeopleName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous)))
				{
					if(vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
					{
						Intent me = new Intent(context, MeUserActivity.class);
						me.putExtra("where", "main");
						context.startActivity(me);
					}
					else
					{
						if(!new NetworkUtil().isInternetConnected(context))
						{
							new AlertUtils().showNetworkToast(context);
							return;
						}
						else
						{
							Intent intent=new Intent(context, MeOtherActivity.class);
							intent.putExtra("username", vh.txtPeopleName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						}
					}
				}
			}
		});
		

		// Builds the "age gender" prefix: age 23.0 with gender "male" gives "23 M", age 0 gives no
		// age part, and other gender values add nothing.
		String str="";

		if(!String.valueOf(matches.item.age).equals(null))
			str += ((matches.item.age==0.0f)?"":""+(int)matches.item.age+" ");
                                              
		// Gender, like location below, is skipped when null, the literal text "null" or empty.
		if(matches.item.gender!=null && !"null".equals(matches.item.gender) && !"".equals(matches.item.gender))
		{
			if(matches.item.gender.equalsIgnoreCase("male"))
				str += "M";
			else if(matches.item.gender.equalsIgnoreCase("female"))
				str += "F";
		}

		if(matches.item.location!=null && !"null".equals(matches.item.location) && !"".equals(matches.item.location))
		{
			try
			{
				// With both parts present the line reads "23 M, city"; with no prefix only the
				// location appears, and with no location only the prefix, which may be empty.
				if(str.equals(""))
					vh.txtPeopleLocation.setText(""+matches.item.location);
				else
					vh.txtPeopleLocation.setText(str+", "+matches.item.location);
			}
			catch(Exception e)
			{
				vh.txtPeopleLocation.setText(str);
			}
		}
		else
			vh.txtPeopleLocation.setText(str);
		
		// Protected accounts get a Request/Requested label and a disabled side button; the
		// side-button tag is left as it was, since it is only meaningful while the button is
		// enabled.
		if(matches.item.isProtected)
		{
			if(matches.item.hasRequested)
			{
				vh.txtPrivate.setText(context.getResources().getString(R.string.requested));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				vh.sideBtn.setEnabled(false);
			}
			else
			{
				// Only the not-yet-requested protected case hides the bio here, but the bio block
				// further down sets the bio visibility again from the bio text.
				vh.layoutPeopleBio.setVisibility(View.GONE);
				vh.txtPrivate.setText(context.getResources().getString(R.string.Request));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				vh.sideBtn.setEnabled(false);
			}
		}
		else
		{
			// Unprotected rows reset what the protected branch may have changed on a recycled row:
			// bio container visible and side button enabled.
			vh.layoutPeopleBio.setVisibility(View.VISIBLE);
			vh.sideBtn.setEnabled(true);
			if(matches.item.isFollowing)
			{
				vh.txtPrivate.setText(context.getString(R.string.txt_following));
				vh.txtPrivate.setBackgroundResource(R.drawable.following_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
				// A private follow shows the private-unfollow icon; the tag (1 private, 0 public)
				// and lastaction record the mode for the click handlers.
				if(matches.item.alwaysFollowPrivately)
				{
					vh.sideBtn.setImageResource(R.drawable.private_unfollow);
					lastaction="private";
				}
				else
				{
					vh.sideBtn.setImageResource(R.drawable.following_tick);
					lastaction="follow";
				}

				vh.sideBtn.setTag(matches.item.alwaysFollowPrivately ? 1 : 0);
			}
			else
			{
				vh.txtPrivate.setText(context.getString(R.string.txt_follow));
				vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
				vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
				vh.sideBtn.setImageResource(R.drawable.follow_arrow);
				
				// Not followed yet: alwaysFollowPrivately preselects private mode, so the label
				// reads the private text, the icon is the private arrow and the tag is 1.
				if(matches.item.alwaysFollowPrivately)
				{
					vh.txtPrivate.setText(context.getResources().getString(R.string.txt_private));
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
					vh.sideBtn.setImageResource(R.drawable.private_arrow);
					vh.sideBtn.setTag(1);
					lastaction="private";
				}
				else
				{
					vh.txtPrivate.setText(context.getString(R.string.txt_follow));
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
					vh.sideBtn.setImageResource(R.drawable.follow_arrow);
					vh.sideBtn.setTag(0);
					lastaction="follow";
				}
			}
		}

		// Side button toggles between public (tag 0) and private (tag 1) follow mode
		vh.sideBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unboxing the tag assumes a bind already stored 0 or 1 on this button.
				int status=(Integer) vh.sideBtn.getTag();
				
				// Mode switching is allowed only while the label is not the following text, so an
				// active follow cannot change mode here; each tap flips the tag between 0 and 1
				// and updates icon, label and lastaction together.
				if(!vh.txtPrivate.getText().toString().equals(MeOtherFollowingsArrayAdapter.this.getContext().getResources().getString(R.string.following)))
				{
					Log.d("tags", "a");
					if(status==1)
					{
						vh.sideBtn.setImageResource(R.drawable.follow_arrow);
						vh.txtPrivate.setText(context.getResources().getString(R.string.txt_follow));
						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
						lastaction="follow";
						vh.sideBtn.setTag(0);
						
					}
					else if (status==0)
					{
						vh.sideBtn.setImageResource(R.drawable.private_arrow);
						vh.txtPrivate.setText(context.getResources().getString(R.string.txt_private));
						vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
						lastaction="private";
						vh.sideBtn.setTag(1);
					}

				}


			}
		});

		// The label's current text is the state machine: follow or private text starts a follow,
		// following text unfollows, Request sends a request and Requested cancels it.
		vh.txtPrivate.setOnClickListener(new OnClickListener() {

			@Override

			public void onClick(View arg0) {

				if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.follow))||vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.txt_private)))
				{
					Log.d("last", ""+lastaction);	
					// Computed before the label is overwritten; a tap on the follow text sends a
					// public follow (true) and a tap on the private text a private one (false).
					boolean isPublicFollow = vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.follow));
					if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.follow)))
					{
						vh.sideBtn.setImageResource(R.drawable.following_tick);
					}
					else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.txt_private)))
					{
						vh.sideBtn.setImageResource(R.drawable.private_unfollow);
					}

					// The row is switched to the following look at once, before the fragment's
					// follow call runs.
					vh.txtPrivate.setText(context.getResources().getString(R.string.following));
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
					


					vh.txtPrivate.setBackgroundResource(R.drawable.following_btn_bg);

					meotherFollowingFragment.follow("follow", matches.item.username, isPublicFollow);

				}
				else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.following)))
				{

					Log.d("last", ""+lastaction);	
					
					
					// The label returns to whichever mode lastaction last held; if it holds
					// neither value, only the backgrounds change and the text stays as following.
					if(lastaction.equalsIgnoreCase("follow"))
					{
						vh.sideBtn.setImageResource(R.drawable.follow_arrow);
						vh.txtPrivate.setText(context.getResources().getString(R.string.txt_follow));
						

					}
					
					else if(lastaction.equalsIgnoreCase("private"))
					{
						
						vh.sideBtn.setImageResource(R.drawable.private_arrow);
						
						vh.txtPrivate.setText(context.getResources().getString(R.string.txt_private));
						
					}
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
					vh.txtPrivate.setBackgroundResource(R.drawable.follow_btn_bg);

					

					// Unlike the follow branch, the public flag here comes from the item's
					// isPublic field, not from the label.
					meotherFollowingFragment.follow("unfollow",matches.item.username, matches.item.isPublic);

				}
				else
				{
					// Request and Requested toggle each other, sending follow or unfollow to the
					// fragment with the item's isPublic flag.
					if(vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.Request)))
					{
						meotherFollowingFragment.follow("follow", matches.item.username, matches.item.isPublic);
						vh.txtPrivate.setText(context.getResources().getString(R.string.requested));
					}
					else if(vh.txtPrivate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.requested)))
					{
						meotherFollowingFragment.follow("unfollow", matches.item.username, matches.item.isPublic);
						vh.txtPrivate.setText(context.getResources().getString(R.string.Request));
					}

				}


				
			}
		});

		// Add-me and remove controls in this shared row layout are never used by this list, so
		// they are hidden on every bind.
		vh.txtAddMe.setVisibility(View.GONE);
		vh.txtRemove.setVisibility(View.GONE);
		vh.txtOnlineStatus.setVisibility(View.GONE);
		
		// With isOnlineNow false the text is shown only for users whose isOnline is true; offline
		// users get the offline text set but stay hidden.
		if(isOnlineNow)
			vh.txtOnlineStatus.setVisibility(View.GONE);
		else
		{
			vh.txtOnlineStatus.setVisibility(View.VISIBLE);
			if(matches.item.isOnline)
			{
				vh.txtOnlineStatus.setVisibility(View.VISIBLE);
				vh.txtOnlineStatus.setText(R.string.online_now);
			}
			else
			{
				vh.txtOnlineStatus.setText(R.string.offline_now);
				vh.txtOnlineStatus.setVisibility(View.GONE);
			}
		}
		
		// Empty or null bio hides the whole bio container; otherwise it is shown, possibly
		// overriding the GONE set in the protected branch.
		if(matches.item.bio!=null && !matches.item.bio.equals(""))
		{
			vh.layoutPeopleBio.setVisibility(View.VISIBLE);

			// Bios of 100 or more characters are cut to their first 99 plus "...", so a
			// 150-character bio shows 102 characters until "more" is tapped.
			if(matches.item.bio.length()>=100)
			{
				vh.txtMore.setVisibility(View.VISIBLE);

				// isMoreClicked lives on the item, so the expanded or collapsed choice survives
				// recycling and is restored on the next bind.
				if(matches.item.isMoreClicked)
				{
					vh.txtPeopleBio.setText(matches.item.bio.replace("\n", " ").replace("\r", " "));
					vh.txtMore.setText(context.getResources().getString(R.string.less));

					vh.txtMore.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) 
						{
							matches.item.isMoreClicked = false;
							vh.txtMore.setText(context.getResources().getString(R.string.more));
							// The collapsed text is cut from the raw bio here, while the bind path
							// replaces line breaks with spaces before cutting.
							vh.txtPeopleBio.setText(matches.item.bio.substring(0, 99) + "...");

							// Triggers a rebind of the visible rows, which reapplies this row's
							// bio state through setTopLayoutValues.
							notifyDataSetChanged();
						}
					});
				}
				else
				{
					vh.txtPeopleBio.setText(matches.item.bio.replace("\n", " ").replace("\r", " ").substring(0,99)+"...");
					vh.txtMore.setText(context.getResources().getString(R.string.more));
					vh.txtMore.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) 
						{
							matches.item.isMoreClicked = true;
							vh.txtPeopleBio.setText(matches.item.bio);
							vh.txtMore.setText(context.getResources().getString(R.string.less));
							
							notifyDataSetChanged();
						}
					});
				}
			}
			else
			{
				vh.txtPeopleBio.setText(matches.item.bio);
				// INVISIBLE, not GONE, keeps the space of the more/less link in the layout.
				vh.txtMore.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			vh.layoutPeopleBio.setVisibility(View.GONE);
		}

		// An empty cover URL goes straight to the default image; this reads cover.medium without a
		// null check on cover.
		if(!matches.item.cover.medium.equals(""))
		{
			try
			{
				Picasso.with(context).load(matches.item.cover.medium).error(R.drawable.default_cover_image_background).into(vh.imgBackgroundCover,new Callback() {

					@Override
					public void onSuccess() {
						vh.backgroundCoverProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onError() {
						vh.backgroundCoverProgressBar.setVisibility(View.GONE);
					}
				});
			}
			catch(Exception e)
			{
				vh.backgroundCoverProgressBar.setVisibility(View.GONE);
				vh.imgBackgroundCover.setImageResource(R.drawable.default_cover_image_background);
			}
		}
		else
		{
			vh.backgroundCoverProgressBar.setVisibility(View.GONE);
			vh.imgBackgroundCover.setImageResource(R.drawable.default_cover_image_background);
		}

		// The smiley icon reflects the item's flag on each bind, so a recycled row does not keep
		// the previous user's state.
		if(!matches.item.isHasSmiled())
		{
			vh.imgSmiley.setImageResource(R.drawable.smiley);
		}
		else
		{
			vh.imgSmiley.setImageResource(R.drawable.smile);
		}

		vh.imgSmiley.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Other-Following-smileicon clickaction", "Other-Following-smileicon");

				// Without a connection only a toast appears and neither the flag nor the listener
				// changes.
				if(!new NetworkUtil().isInternetConnected(context))
				{
					new AlertUtils().showNetworkToast(context);
					return;
				}
				else
				{
					// Flips the item's flag, swaps the icon and reports SMILE_ADD or SMILE_REMOVE
					// with the username; the flag change happens before the listener call, so the
					// UI does not wait for a server reply.
					hasSmiled = matches.item.hasSmiled;

					if(!hasSmiled)
					{
						matches.item.setHasSmiled(true);
						vh.imgSmiley.setImageResource(R.drawable.smile);
						smileListener.smileClicked(Constants.SMILE_ADD, matches.item.username);
					}
					else
					{
						vh.imgSmiley.setImageResource(R.drawable.smiley);
						matches.item.setHasSmiled(false);
						smileListener.smileClicked(Constants.SMILE_REMOVE, matches.item.username);
					}

					notifyDataSetChanged();
				}
			}
		});

		vh.imgMail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Other-Following-Posticon clickaction", "Other-Following-Posticon");

				// Opens the question-posting screen for the displayed username and expects a
				// result under Constants.POST_ASKME_QUESTION, which the hosting activity must
				// handle.
				Intent post_ask_me_question = new Intent(context, PostOthersQuestionActivity.class);
				post_ask_me_question.putExtra("username", vh.txtPeopleName.getText().toString());
				((Activity) context).startActivityForResult(post_ask_me_question, (Constants.POST_ASKME_QUESTION));
			}
		});

		// Works like the photo click but opens the gallery tab.
		vh.imgCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				GoogleAnalyticsHelper.startTrackingEvents((Activity)context, "", "Other-Following-Galleryicon clickaction", "Other-Following-Galleryicon");

				if(!vh.txtPeopleName.getText().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.anonymous)))
				{
					if(vh.txtPeopleName.getText().toString().equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username))
					{
						Intent me = new Intent(context, MeUserActivity.class);
						me.putExtra("where", "main");
						context.startActivity(me);
					}
					else
					{
						if(!new NetworkUtil().isInternetConnected(context))
						{
							new AlertUtils().showNetworkToast(context);
							return;
						}
						else
						{
							Intent intent=new Intent(context, MeOtherActivity.class);
							intent.putExtra("username", vh.txtPeopleName.getText());
							// The only difference from the name and photo taps is the gallery tab.
							intent.putExtra("tabselected", "gallery");
							context.startActivity(intent);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Takes effect only on rows bound after the call; callers need to refresh the list to update
	 * visible rows.
	 */
	public void setMode(boolean isOnlineNows) 
	{
		isOnlineNow = isOnlineNows;
	}

	/**
	 * Holds the row's child views looked up once per inflated row; all fields are final, so a
	 * holder always belongs to the same row view.
	 */
	private static class ViewHolder
	{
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

		private ViewHolder(RelativeLayout rootView, LinearLayout layoutBackground, RelativeLayout layoutAddMeButton, FrameLayout layoutPeopleBio, TextView txtPeopleName, TextView txtPeopleLocation, TextView txtAddMe, TextView txtRemove, TextView txtOnlineStatus, TextView txtPeopleBio, TextView txtMore, TextView txtPrivate, ImageButton imgMail, ImageButton imgCamera, ImageButton imgSmiley, ImageView imgBackgroundCover,ProgressBar backgroundCoverProgressBar, ImageView imgUserPhoto, ProgressBar userPhotoProgressBar, ImageView sideBtn)
		{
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
		 * Looks up each child by id in the inflated row; the casts must match the view types in
		 * the row layout or they throw.
		 */
		public static ViewHolder create(RelativeLayout rootView)
		{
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
			// The side button is found as an ImageView, the type the adapter uses for its image,
			// background and tag calls.
			ImageView sideBtn=(ImageView) rootView.findViewById(R.id.sideBtn);
			
	
		
			return new ViewHolder(rootView, layoutBackground, layoutAddMeButton, layoutPeopleBio, txtPeopleName, txtPeopleLocation, txtAddMe, txtRemove, txtOnlineStatus, txtPeopleBio, txtMore, txtPrivate, imgMail, imgCamera, imgSmiley,imgBackgroundCover, backgroundCoverProgressBar, imgUserPhoto, userPhotoProgressBar, sideBtn);
		}
	}
	
}
