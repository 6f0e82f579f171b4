/*
 * Backs a contact list showing each name with optional mobile and home numbers, narrowed by a name
 * search. The adapter shows contactList, which is the caller's own list. filter rebuilds that list
 * in place from a snapshot taken at construction, so contacts added to the caller's list
 * afterwards are lost at the next filter.
 */
package me.ixtevik.SpringDotMe.invitefriends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;

public class SMSAdapter extends BaseAdapter {

	private ArrayList<ContactDetails> contactList;
	/**
	 * Full set of contacts captured at construction; every filter result is drawn from it.
	 */
	private ArrayList<ContactDetails> clonedList;
	private Context mContext;

	public SMSAdapter(Context mContext, ArrayList<ContactDetails> list) {
		this.mContext = mContext;
		this.contactList = list;
		
		clonedList = new ArrayList<ContactDetails>();
		clonedList.addAll(contactList);
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled rows reuse the holder stored in their tag, while new rows are inflated and tagged
	 * once. Each number's sub-layout is shown or hidden on every call, because a recycled row
	 * keeps the visibility from its previous contact. An empty string means "no number".
	 */
	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		ViewHolder mHolder;
		
		if (mView != null) {
			mView = (RelativeLayout) mView;
			mHolder = (ViewHolder) mView.getTag();
		} else {
			LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflator.inflate(R.layout.invite_friends_sms_list_item, null);
			mHolder = new ViewHolder();

			mHolder.thumbnail = (ImageView) mView.findViewById(R.id.thumbnail);
			mHolder.name = (TextView) mView.findViewById(R.id.name);
			mHolder.mobile = (TextView) mView.findViewById(R.id.mobile);
			mHolder.home = (TextView) mView.findViewById(R.id.home);
			
			mHolder.mobileLayout = (RelativeLayout) mView.findViewById(R.id.mobile_layout);
			mHolder.homeLayout = (RelativeLayout) mView.findViewById(R.id.home_layout);
			
			mView.setTag(mHolder);
		}
		ContactDetails mContactDetails = contactList.get(position);
		mHolder.name.setText(mContactDetails.name);
		
		if(!mContactDetails.mobileNo.equals("")) {
			mHolder.mobileLayout.setVisibility(View.VISIBLE);
			mHolder.mobile.setText(mContactDetails.mobileNo);
		} else {
			mHolder.mobileLayout.setVisibility(View.GONE);
		}
		
		if(!mContactDetails.homeNo.equals("")) {
			mHolder.homeLayout.setVisibility(View.VISIBLE);
			mHolder.home.setText(mContactDetails.homeNo);
		} else {
			mHolder.homeLayout.setVisibility(View.GONE);
		}
		
		return mView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is inflated.
	 */
	public static class ViewHolder {
		private ImageView thumbnail;
		private TextView name;
		private TextView mobile;
		private TextView home;
		private RelativeLayout mobileLayout;
		private RelativeLayout homeLayout;
	}
	
	/**
	 * Case-insensitive substring match on the name, using the default locale. For example, "an"
	 * keeps "Ann" and "Dean", while an empty key restores every contact.
	 */
	@SuppressLint("DefaultLocale")
	public void filter(String searchKey) {
		searchKey = searchKey.toLowerCase();
		contactList.clear();
		if(searchKey.length() == 0) {
			contactList.addAll(clonedList);
		} else {
			for(ContactDetails mStatus : clonedList) {
				if (mStatus.name.toLowerCase().contains(searchKey)) {
					contactList.add(mStatus);
				}
			}
		}
		notifyDataSetChanged();
	}
}
