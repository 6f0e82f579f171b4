/*
 * Adapts a list of location strings for a list view, bolding and coloring the first
 * case-insensitive match of the filter text and tinting the row at the selected position.
 * setSelectedPosition stores the index and asks the list to redraw, and getView checks it for
 * every row. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package me.ixtevik.SpringDotMe.meuser;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.PrintLog;

import java.util.ArrayList;
import java.util.Locale;

import me.ixtevik.SpringDotMe.R;

public class LocationAdapter extends ArrayAdapter{
	 Context context;
     ArrayList<String> rowItems;
	String text;
     private SpannableString spannableString;
	 /**
	  * Shared across calls and reassigned in every getView, so it only refers to the row being
	  * bound.
	  */
	 ViewHolder holder=null;
     /**
      * -1 matches no row, since list positions start at 0.
      */
     private int selectedPosition=-1;
 

public LocationAdapter(FragmentActivity activity, ArrayList<String> filteList,String filtertext) {
	
	super(activity,0,filteList);
	   context = activity;
       this.rowItems = filteList;
       // Must not be null: getView calls equals on it.
       this.text=filtertext;
       // Logs the first row when there is one; an empty list is allowed.
       PrintLog.debug("ada", "Adapter called"+(rowItems.isEmpty() ? "" : rowItems.get(0))+" filtertext="+filtertext);
}



public View getView(int position, View convertView, ViewGroup parent) {
	Log.d("xx", "getView");
	LayoutInflater mInflater = (LayoutInflater)
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 if(convertView==null){
	 convertView = mInflater.inflate(R.layout.listitem_location, null);
		 holder = new ViewHolder(); 
       holder.name = (TextView) convertView.findViewById(R.id.location_name); 

	 holder.userListLayout=(RelativeLayout)convertView.findViewById(R.id.userListLayout);    
     convertView.setTag(holder); 
  } 
 else
	 	holder=(ViewHolder)convertView.getTag();	
 
String value = (String) getItem(position);
  
if(text.equals(""))
{
 holder.name.setText(value);	
}
else
{	    

// Highlight the first case-insensitive occurrence of the filter text
int startPos = value.toLowerCase(Locale.US).indexOf(
		text.toLowerCase(Locale.US));
// For value "New York" and text "york", startPos is 4 and endPos 8, so "York" is styled; endPos is
// only used when a match exists.
int endPos = startPos + text.length();
if (startPos != -1) {
			
	Spannable spannable = new SpannableString(
			value);
			// An empty state set matches every view state, so the color always applies.
			ColorStateList blueColor = new ColorStateList(
			new int[][] { new int[] {} },
			new int[] { Color.parseColor("#35AADC") });
			// A size of -1 keeps the row's text size; only style and color change.
			TextAppearanceSpan highlightSpan = new TextAppearanceSpan(
				null, Typeface.BOLD, -1, blueColor, null);
			spannable.setSpan(highlightSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.name.setText(spannable);
			
		} 

else {
		holder.name.setText(value);
		}
PrintLog.debug("sss", ""+text);
}


// Both branches set the background so a recycled view does not keep the previous row's tint.
if(position==selectedPosition)
{
	Log.d("xx", "selected");
	 
	 holder.userListLayout.setBackgroundColor(Color.parseColor("#D9E6F2"));
	 
}
else
{
	Log.d("xx", "not selected");

	 holder.userListLayout.setBackgroundColor(Color.parseColor("#ffffff"));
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
	// indexOf returns the first equal string, so duplicates share an id: for [Paris, Rome, Paris],
	// position 2 gets id 0.
	return rowItems.indexOf(getItem(position));
}

public void setSelectedPosition(int position){
    selectedPosition=position;
    Log.d("xx", "Item selected in adapter:--"+position);
    notifyDataSetChanged();
}

public int getSelectedPosition(){
    return selectedPosition;
}
private class ViewHolder {
    TextView name;
   RelativeLayout userListLayout;
}

			

}
