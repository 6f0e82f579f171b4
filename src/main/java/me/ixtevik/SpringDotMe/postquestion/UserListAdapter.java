/*
 * Supplies user rows, each a name plus a photo loaded by Picasso, to an AdapterView. getView
 * reuses row views through a ViewHolder kept in the view tag. It highlights the first
 * case-insensitive match of the constructor's filter text in each name. It also tints the row set
 * by setSelectedPosition, which calls notifyDataSetChanged so the rows redraw.
 */
package me.ixtevik.SpringDotMe.postquestion;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.PrintLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;

public class UserListAdapter extends BaseAdapter {

	Context context;
	ArrayList<UserBean> rowItems;
	String text;
	/**
	 * Reassigned by every getView call, so it holds the holder of the row bound last.
	 */
	ViewHolder holder = null;
	/**
	 * -1 means no row is selected, since real positions start at zero.
	 */
	private int selectedPosition = -1;

	public UserListAdapter(Context context, ArrayList<UserBean> items, String frndtxt) {
		this.context = context;
		this.rowItems = items;
		this.text = frndtxt;
	}

	/* private view holder class */
	private class ViewHolder {
		RelativeLayout userListLayout;
		ImageView img;
		TextView name;
		ProgressBar progress;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder saved in their tag.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.listitem_search_usermention, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.uname);
			holder.img = (ImageView) convertView.findViewById(R.id.ulistImage);
			holder.userListLayout = (RelativeLayout) convertView.findViewById(R.id.userListLayout);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress1);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		UserBean rowItem = (UserBean) getItem(position);
		
		if(text.equals("")) {
			holder.name.setText(rowItem.getName());
		}else {
			String filter= text;   
			String itemValue= rowItem.getName();
			// Both sides are lowercased with Locale.US for a case-insensitive search; for filter
			// "an" and name "Daniel", startPos is 1 and endPos is 3, so "an" is shown bold and
			// blue. Only the first occurrence is highlighted.
			int startPos = itemValue.toLowerCase(Locale.US).indexOf(
					filter.toLowerCase(Locale.US));
			int endPos = startPos + filter.length();
			if (startPos != -1) {
				Spannable spannable = new SpannableString(itemValue);
				ColorStateList blueColor = new ColorStateList(
						new int[][] { new int[] {} }, new int[] { Color
								.parseColor("#35AADC") });
				TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null,
						Typeface.BOLD, -1, blueColor, null);
				spannable.setSpan(highlightSpan, startPos, endPos,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.name.setText(spannable);
			} else {
				holder.name.setText(itemValue);
			}
			PrintLog.debug("sss",""+text);
		}
		

		
		holder.progress.setVisibility(View.GONE);
		// The selected row gets a light blue background and all others are reset to white, which
		// matters because recycled views keep their last color.
		if (position == selectedPosition) {
			
			holder.userListLayout.setBackgroundColor(Color.parseColor("#D9E6F2"));

		} else {
			holder.userListLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
				
		try {
			holder.progress.setVisibility(View.GONE);
			// If loading fails, Picasso shows the default photo; the catch block sets the same
			// image when the call itself throws.
			Picasso.with(context).load(rowItem.getImageId())
					.error(R.drawable.default_userphoto)
					.into(holder.img, new Callback() {

						@Override
						public void onError() {
							holder.progress.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess() {
							holder.progress.setVisibility(View.GONE);

						}

					});

		} catch (Exception e) {
			holder.progress.setVisibility(View.GONE);
			holder.img.setImageResource(R.drawable.default_userphoto);

		}
		return convertView;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal element, so duplicate entries share the id of the first
		// one.
		return rowItems.indexOf(getItem(position));
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

}
