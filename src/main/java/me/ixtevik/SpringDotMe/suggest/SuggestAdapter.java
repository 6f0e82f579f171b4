/*
 * Binds each suggested user to a row showing the username, the medium photo and a follow or
 * following label. getView reuses recycled rows through a ViewHolder kept in the view's tag and
 * hands it to setLayoutValues. Row data are read by position from ulist, the same list given to
 * the ArrayAdapter superclass, so getItem and ulist refer to the same entries. A spinner shows
 * while Picasso loads the photo and is hidden by either callback or by a thrown exception.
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

import me.ixtevik.SpringDotMe.R;

public class SuggestAdapter extends ArrayAdapter<SuggestUserParser.Match> {

	private LayoutInflater mInflater;
	private ArrayList<SuggestUserParser.Match> matchlist;
	/**
	 * Same list reference as the adapter's backing list; rows are read from it by position.
	 */
	private ArrayList<SuggestUserParser.Match> ulist;
	public Context context;

	public SuggestAdapter(Context context,
			ArrayList<SuggestUserParser.Match> objects) {
		super(context, 0, objects);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		ulist = objects;

	}

	private void setLayoutValues(final ViewHolder vh, SuggestUserParser.Match item1,
			final int position) {
		vh.uname.setText(ulist.get(position).item.username);
		try {
			vh.progressBar.setVisibility(View.VISIBLE);
			// A failed load shows default_userphoto; an exception here, such as missing photos,
			// hides the spinner and sets the default image directly.
			Picasso.with(context).load(ulist.get(position).item.photos.medium)
					.error(R.drawable.default_userphoto)
					.into(vh.ivUserIamge, new Callback() {

						@Override
						public void onSuccess() {
							vh.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							vh.progressBar.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			vh.progressBar.setVisibility(View.GONE);
			vh.ivUserIamge.setImageResource(R.drawable.default_userphoto);
		}
		// Label reflects the server's isFollowing flag; this adapter attaches no click handling to
		// it.
		if (ulist.get(position).item.isFollowing) {
			vh.txtRequest
					.setText(getContext().getResources().getString(R.string.following));
		} else {
			vh.txtRequest
					.setText(getContext().getResources().getString(R.string.follow));
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflates only when no recycled row is offered; otherwise the holder stored in the tag is
		// reused, avoiding repeated view lookups.
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.listitem_getusermention,
					parent, false);
			vh = ViewHolder.create((LinearLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final SuggestUserParser.Match item1 = getItem(position);
		setLayoutValues(vh, item1, position);
		return vh.rootView;
	}

	/**
	 * Caches the row's child views once per inflated layout.
	 */
	private static class ViewHolder {

		public final LinearLayout rootView;
		public final ImageView ivUserIamge, sideBtn;
		ProgressBar progressBar;
		public final TextView uname, txtRequest;

		public ViewHolder(LinearLayout rootView, ImageView ivUserImage,
				ImageView sideBtn, TextView txtRequest,
				ProgressBar progressBar, TextView uname) {
			this.rootView = rootView;
			this.ivUserIamge = ivUserImage;
			this.sideBtn = sideBtn;
			this.progressBar = progressBar;
			this.txtRequest = txtRequest;
			this.uname = uname;
		}

		/**
		 * Looks up the children of listitem_getusermention by id; the root must be a LinearLayout.
		 */
		public static ViewHolder create(LinearLayout rootView) {
			ImageView ivUserImage = (ImageView) rootView
					.findViewById(R.id.ulistImage);
			TextView uname = (TextView) rootView.findViewById(R.id.uname);
			TextView txtRequest = (TextView) rootView
					.findViewById(R.id.txt_request);
			ImageView sideBtn = (ImageView) rootView
					.findViewById(R.id.sideBtn);
			ProgressBar progressBar = (ProgressBar) rootView
					.findViewById(R.id.progressBar);
			return new ViewHolder(rootView, ivUserImage, sideBtn, txtRequest,
					progressBar, uname);
		}
	}

}
