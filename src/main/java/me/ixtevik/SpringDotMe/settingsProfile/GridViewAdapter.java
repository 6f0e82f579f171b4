/*
 * Grid adapter that shows one gallery match per cell. getView reuses or inflates a cell and caches
 * its views in a ViewHolder tag, and setLayoutValues loads the small attachment image through
 * Picasso while a progress bar spins. Clicking an image reports its position and the full-size
 * attachment URL to the ImageListener given at construction.
 */
package me.ixtevik.SpringDotMe.settingsProfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.feedgallery.GalleryParser;
import me.ixtevik.SpringDotMe.views.SquareImageView;

public class GridViewAdapter extends ArrayAdapter<GalleryParser.Matches> {

	private LayoutInflater mInflater;
	private Context context;
	private ImageListener imageListener;

	public GridViewAdapter(Context context, List<GalleryParser.Matches> objects, ImageListener listener) {
		// Resource id 0 is passed because getView inflates listitem_grid itself and never uses the
		// adapter's default view creation.
		super(context, 0, objects);
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.imageListener = listener;
	}

	private void setLayoutValues(final ViewHolder vh, final GalleryParser.Matches matches, final int listItemPosition) {
		// Both views are reset to visible first, because a recycled cell may still carry views
		// hidden during its last bind.
		vh.pbarUser.setVisibility(View.VISIBLE);
		vh.ivUserImage.setVisibility(View.VISIBLE);
		try {
			String imageUrl = matches.item.attachments.small;
			Picasso.with(context).load(imageUrl).error(R.drawable.default_userphoto).into(vh.ivUserImage, new Callback() {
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
			// Any exception while reading the URL chain or starting the load, such as a null
			// attachments object, hides both the image and the spinner of this cell.
			vh.pbarUser.setVisibility(View.GONE);
			vh.ivUserImage.setVisibility(View.GONE);
		}
		// The listener is set again on each bind so that a recycled cell reports its current
		// position and URL, not the ones it first showed.
		vh.ivUserImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageListener.imageClicked(listItemPosition, matches.item.attachments.full);
			}
		});
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.listitem_grid, parent, false);
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		GalleryParser.Matches matches = getItem(position);
		
		setLayoutValues(vh, matches, position);
		return vh.rootView;
	}

	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final SquareImageView ivUserImage;
		public final ProgressBar pbarUser;

		private ViewHolder(RelativeLayout rootView, SquareImageView ivUserImage, ProgressBar pbarUser) {
			this.rootView = rootView;
			this.ivUserImage = ivUserImage;
			this.pbarUser = pbarUser;
		}

		public static ViewHolder create(RelativeLayout rootView) {
			SquareImageView ivUserImage = (SquareImageView) rootView.findViewById(R.id.imgview);
			ProgressBar pbarUser = (ProgressBar) rootView.findViewById(R.id.progress_bar);
			return new ViewHolder(rootView, ivUserImage, pbarUser);
		}
	}
}
