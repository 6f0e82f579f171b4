/*
 * Supplies the two suggestion pages. Page 0 is FirstFragment with the user lists, and page 1 is
 * SecondFragment with the icebreaker texts and ids. The lists are kept from construction and
 * passed to each fragment the pager creates.
 */
package me.ixtevik.SpringDotMe.suggest;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.common.PrintLog;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.main.BaseFragment;

public class PagerAdapterSuggest extends FragmentStatePagerAdapter {
	ArrayList<SuggestUserParser.Match> ulist;
	ArrayList<String> allusers;
	 ArrayList<String> ice_list;
		ArrayList<String> ice_list_id;
	public PagerAdapterSuggest(FragmentManager fm,ArrayList<SuggestUserParser.Match> ulist,ArrayList<String> iceList,ArrayList<String> iceListId,ArrayList<String> allusers) {
		super(fm);
      this.ulist=ulist;
		this.ice_list=iceList;
		this.ice_list_id=iceListId;
		this.allusers=allusers;
		 // ulist.toString() here means ulist must be non-null when the adapter is built.
		 PrintLog.debug("List", "in pager adapter"+ulist.toString());
		
	}

	@Override
	public Fragment getItem(int position) {
		// Positions other than 0 and 1 return null; getCount of 2 keeps the pager within these two
		// pages.
		BaseFragment myFragment = null;
		switch (position) {
		case 0:
			myFragment = FirstFragment.newInstance(ulist,allusers);
			break;

		case 1:
			myFragment = SecondFragment.newInstance(ice_list,ice_list_id);
			break;
	
		default:
			break;
		}
		return myFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
