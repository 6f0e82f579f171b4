/*
 * Binds each suggested-user row to a photo, a name and a follow toggle, and keeps the chosen
 * usernames in the caller's list. getView inflates a row or reuses one, caches its child views in
 * a ViewHolder stored as the view's tag, and passes the row to setTopLayoutValues. A per-position
 * Boolean list decides which follow style a row gets. Tapping the request label flips that flag,
 * adds or removes the username in allusers, and sends the whole list to FollowListListener. Only
 * the four-argument constructor fills the flag list, with one entry per name in alluser; the rows
 * then read it by position.
 */
package me.ixtevik.SpringDotMe.suggest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;

/**
 * Lists suggested users with their photo and name, and lets each one be
 * toggled between following and not following.
 */
public class UsersuggestionAdapter extends ArrayAdapter<SuggestUserParser.Match> {
	private LayoutInflater mInflater;
	public Context context;
	/**
	 * The caller's list object is kept by reference, so each tap changes the list the caller
	 * passed in; userList returns this same object.
	 */
	public ArrayList<String> allusers;
	FollowListListener	followListListener;
	boolean isfirst;
	/**
	 * One flag per row position, read with get(position) both when binding and when tapping. Its
	 * size is fixed by alluser at construction, so any position bound must be below that size.
	 */
	private ArrayList<Boolean> isFollowing;

	public UsersuggestionAdapter(Context context, List<SuggestUserParser.Match> objects,
			ArrayList<String> alluser, FollowListListener followListListener) {
		super(context, 0, objects);

		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.allusers = alluser;
		isfirst = true;
		this.isFollowing=new ArrayList<Boolean>();
		this.followListListener=followListListener;
		// Every suggested user starts out as followed
		for (int i=0;i<alluser.size();i++){
			isFollowing.add(true);
		}

	}

	/**
	 * Builds an adapter with no items; the inflater, allusers, isFollowing and the listener are
	 * left null by this constructor.
	 */
	public UsersuggestionAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	/**
	 * Holds the child views of one row so that a recycled row needs no further findViewById calls;
	 * create looks them all up by id under the row's root layout.
	 */
	private static class ViewHolder {
		public final LinearLayout rootView;
		public ProgressBar progressbar;
		public final TextView userName;
		public final ImageView userImage;
		public final TextView txtRequest;
		public final ImageView sideBtn;

		private ViewHolder(LinearLayout rootView,
				TextView userName, ImageView userImage, TextView txtRequest0,
				ImageView sideBtn ,ProgressBar progressbar) {
			this.rootView = rootView;
			this.userName = userName;
			this.userImage = userImage;
			this.txtRequest = txtRequest0;
			this.sideBtn = sideBtn;
			this.progressbar=progressbar;
		}

		public static ViewHolder create(LinearLayout rootView) {
			TextView userName = (TextView) rootView.findViewById(R.id.uname);
			ImageView userImage = (ImageView) rootView
					.findViewById(R.id.ulistImage);
			TextView txtRequest0 = (TextView) rootView.findViewById(R.id.txt_request);
			ImageView sideBtn = (ImageView) rootView.findViewById(R.id.sideBtn);
			ProgressBar progressbar=(ProgressBar) rootView.findViewById(R.id.progress1);
			return new ViewHolder(rootView, userName, userImage, txtRequest0,
					sideBtn, progressbar);
		}
	}

	/**
	 * A new click listener is set on every bind, replacing the one a recycled row kept from the
	 * position it showed before.
	 */
	private void setTopLayoutValues(final ViewHolder vh, final SuggestUserParser.Match matches,final int position) {

		try {
			vh.progressbar.setVisibility(View.VISIBLE);
			// The spinner is shown before the load and hidden in both callbacks. skipMemoryCache
			// makes Picasso reload the photo on every bind instead of reusing a cached one.
			Picasso.with(context).load(matches.item.photos.medium).error(R.drawable.default_userphoto).skipMemoryCache().into(vh.userImage,new Callback() {
				@Override
				public void onSuccess() {
					vh.progressbar.setVisibility(View.GONE);
				}
				@Override
				public void onError() {
					vh.progressbar.setVisibility(View.GONE);
				}
			});

		} catch (Exception e) {
			// If starting the load throws, the spinner is hidden and the default photo shown, so
			// the row is not left spinning.
			vh.progressbar.setVisibility(View.GONE);
			vh.userImage.setImageResource(R.drawable.default_userphoto);
		}
		// If the match has no item, the exception is ignored and a recycled row keeps the name it
		// showed before.
		try {
			vh.userName.setText(matches.item.username);
		} catch (Exception e) {
		}

		// Both branches set every styled property, because a recycled row still carries the style
		// of its previous position.
		if(isFollowing.get(position)){
			vh.txtRequest.setText(context.getString(R.string.txt_following));
			vh.txtRequest.setBackgroundResource(R.drawable.following_btn_bg);
			vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
			vh.sideBtn.setImageResource(R.drawable.following_tick);

		}else{
			vh.txtRequest.setText(context.getString(R.string.txt_follow));
			vh.txtRequest.setBackgroundResource(R.drawable.follow_btn_bg);
			vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
			vh.sideBtn.setImageResource(R.drawable.follow_arrow);

		}


		// The flag is read at tap time, not at bind time. For example, one tap on a followed row
		// sets the flag false, removes the name and shows the follow style; a second tap reverses
		// all three.
		vh.txtRequest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if(!isFollowing.get(position)){
					vh.txtRequest.setText(context.getString(R.string.txt_following));
					vh.txtRequest.setBackgroundResource(R.drawable.following_btn_bg);
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_following_bg);
					vh.sideBtn.setImageResource(R.drawable.following_tick);

					// The contains check keeps a name from being added twice when the same user is
					// followed again.
					if (!allusers.contains(matches.item.username)) {
						allusers.add(matches.item.username);
					}
					isFollowing.set(position, true);

				}else{
					vh.txtRequest.setText(context.getString(R.string.txt_follow));
					vh.txtRequest.setBackgroundResource(R.drawable.follow_btn_bg);
					vh.sideBtn.setBackgroundResource(R.drawable.side_btn_bg);
					vh.sideBtn.setImageResource(R.drawable.follow_arrow);

					if(allusers.contains(matches.item.username)){
						// remove(Object) drops only the first equal string in the list.
						allusers.remove(matches.item.username);
					}
					isFollowing.set(position, false);
				}
				// The listener always receives the full current list, not just the name that
				// changed.
				followListListener.followClicked(allusers);


			}
		});


		vh.userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		ViewHolder vh;

		if (convertView == null) {
			// Inflate a new view.
			View view = mInflater.inflate(R.layout.listitem_getusermention,
					parent, false);
			vh = ViewHolder.create((LinearLayout) view);
			view.setTag(vh);
		} else {
			// View is being recycled, retrieve the viewHolder object from tag
			vh = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is dropped, and the row is returned showing whatever it held
		// before.
		try {
			SuggestUserParser.Match matches = getItem(position);

			// Set top layout values
			setTopLayoutValues(vh, matches,position); 

		} catch (Exception e) {
		}

		return vh.rootView;
	}
	/**
	 * Case-insensitive linear scan of the shared Constants.userList that stops at the first match;
	 * it returns false for an empty list.
	 */
	public boolean checkIsUsernameExist(String name){
		boolean value=false;
		for(int i=0;i<Constants.userList.size();i++){
			if(Constants.userList.get(i).getName().equalsIgnoreCase(name)){
				value=true;
				break;
			}
		}
		return value;
	}
	public ArrayList<String> userList(){
		return allusers;
	}
	
	


}
