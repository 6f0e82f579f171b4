/*
 * Binds a list of blocked users to rows showing a photo, a name and an unblock view, reusing row
 * views through a ViewHolder kept in each view's tag. Each row's photo loads through Picasso, with
 * a progress bar shown until the load finishes. When the user data is missing, the name falls back
 * to "Anonymous" with a placeholder image. Tapping the photo opens the full-size image on the
 * signed-in user's own row, opens another user's profile page when online, and does nothing on
 * anonymous rows.
 */
package me.ixtevik.SpringDotMe.settings;

import android.content.Context;
import android.content.Intent;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.settingsPrivacy.PrivacyParser;
import me.ixtevik.SpringDotMe.views.SSTextView;

public class SettingsPrivacyAapter extends ArrayAdapter<PrivacyParser.BlockedUsers> {
	Context context;
	private LayoutInflater mInflater;
	ArrayList<PrivacyParser.BlockedUsers> blockedList;

	/** Hold views of list item for performance. */
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final SSTextView txtUserName;
		public final ImageView ivUserImage;
		public final ProgressBar pbarUser;
		public final TextView txtUnblock;

		private ViewHolder(RelativeLayout rootView, ImageView ivUserImage,
				ProgressBar pbarUser, SSTextView txtUserName, TextView txtUnblock) {
			this.rootView = rootView;
			this.txtUserName = txtUserName;
			this.ivUserImage = ivUserImage;
			this.pbarUser = pbarUser;
			this.txtUnblock = txtUnblock;
		}

		/**
		 * Looks up the four child views once per inflated row, so later binds skip findViewById.
		 * The row layout's root must be a RelativeLayout.
		 */
		public static ViewHolder create(RelativeLayout rootView) {
			ImageView ivUserImage = (ImageView) rootView
					.findViewById(R.id.ivUserImage);
			ProgressBar pbarUser = (ProgressBar) rootView
					.findViewById(R.id.pbarUser);
			SSTextView txtUserName = (SSTextView) rootView
					.findViewById(R.id.txtUserName);
			TextView txtUnblock = (TextView) rootView
					.findViewById(R.id.txtUnblock);
			return new ViewHolder(rootView, ivUserImage, pbarUser, txtUserName,
					txtUnblock);

		}
	}

	public SettingsPrivacyAapter(Context context,
			ArrayList<PrivacyParser.BlockedUsers> blockList) {

		// Passes 0 as the resource id because getView inflates its own row layout and never uses
		// ArrayAdapter's default view.
		super(context, 0, blockList);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.blockedList = blockList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		// A recycled view already carries its holder in its tag, so only new rows are inflated and
		// searched.
		if (convertView == null) {
			View view = mInflater.inflate(
					R.layout.settings_blocked_user_listitem, parent, false);
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PrivacyParser.BlockedUsers matches = getItem(position);
		setLayoutValues(vh, matches, position);

		// Returns the holder's root, which is the same view as convertView when one was recycled.
		return vh.rootView;
	}

	@SuppressWarnings("deprecation")
	private void setLayoutValues(final ViewHolder vh, final PrivacyParser.BlockedUsers matches, int position) {

		/** user image */

		try {
			// The spinner is shown before each load and hidden by either callback, so a recycled
			// row shows it again until the new image settles.
			vh.pbarUser.setVisibility(View.VISIBLE);
			Picasso.with(context).load(matches.photos.medium)
					.error(R.drawable.default_userphoto).into(vh.ivUserImage, new Callback(){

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
			// A null photos object throws at the load above. The catch cancels any pending load
			// into this view and shows the default photo.
			vh.pbarUser.setVisibility(View.GONE);
			Picasso.with(context).cancelRequest(vh.ivUserImage);
			vh.ivUserImage.setImageResource(R.drawable.default_userphoto);
		}

		// The listener is replaced on every bind, so it captures this row's matches rather than
		// the data of the row the view held before.
		vh.ivUserImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The choice uses the displayed name, not the data. Rows shown as "Anonymous" do
				// nothing, a name equal to the logged-in username (ignoring case) opens the full
				// photo, and any other name opens that user's profile on the answer tab.
				if (!vh.txtUserName.getText().toString()
						.equalsIgnoreCase("Anonymous")) {
					if (vh.txtUserName.getText().toString()
							.equalsIgnoreCase(Constants.LOGIN_PARSER.user_info.username)) {

						Intent intent = new Intent(context,
								FullImageActivity.class);
						intent.putExtra("image_path", matches.photos.full);
						intent.putExtra("imageType", "image");
						context.startActivity(intent);
					} else {

						// Without a connection only a toast is shown and no activity starts.
						if (new NetworkUtil().isInternetConnected(context)) {
							Intent intent = new Intent(context,
									MeOtherActivity.class);
							intent.putExtra("username", vh.txtUserName.getText());
							intent.putExtra("tabselected", "answer");
							context.startActivity(intent);
						} else {
							new AlertUtils().showNetworkToast(context);
						}
					}
				}

			}
		});

		/** user name */

		try {
			
			// A null matches or a null username throws here, and the catch shows the
			// Anonymous fallback.
			vh.txtUserName.setText(matches.username.toString());
		} catch (Exception e) {
			vh.txtUserName.setText("Anonymous");
			// Cancelling the request stops the photo load started above from later overwriting the
			// anonymous image.
			Picasso.with(context).cancelRequest(vh.ivUserImage);
			vh.pbarUser.setVisibility(View.GONE);
			vh.ivUserImage.setImageResource(R.drawable.user_anon);

		}

	}
}
