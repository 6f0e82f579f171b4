/*
 * Builds each side-menu row in code as a single TextView that carries the item's icon as a left
 * compound drawable. It reuses recycled rows and sets text and icon on every call.
 */
package me.ixtevik.SpringDotMe.popupmenu;

import java.util.ArrayList;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import me.ixtevik.SpringDotMe.utils.DimensionUtils;

/**
 * Side menu rows: the item's icon to the left of its title.
 */
public class MenuAdapter extends ArrayAdapter<MenuItemBean> {

	public MenuAdapter(Context context, ArrayList<MenuItemBean> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter makes every row it returns as a TextView.
		TextView row = (TextView) convertView;
		if (row == null) {
			// Padding, gravity and icon gap are set only on newly made rows; recycled rows keep
			// them.
			int padding = DimensionUtils.getPixelFromDp(getContext(), 12);
			row = new TextView(getContext());
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.setCompoundDrawablePadding(padding);
		}
		MenuItemBean item = getItem(position);
		row.setText(item.getTitle());
		// Set on every call because a recycled row still shows the previous item's icon; the zeros
		// leave the other sides empty.
		row.setCompoundDrawablesWithIntrinsicBounds(item.getImageId(), 0, 0, 0);
		return row;
	}
}
