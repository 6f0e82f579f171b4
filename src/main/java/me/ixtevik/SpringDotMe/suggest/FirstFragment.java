/*
 * Shows suggested users in a list. newInstance packs the match list and all-user list into
 * arguments, and onCreateView unpacks them, inflates the layout and builds the adapter. Follow
 * actions reported by the adapter go to the host activity through the communicator set in
 * onAttach.
 */
package me.ixtevik.SpringDotMe.suggest;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.main.BaseFragment;

public class FirstFragment extends BaseFragment {
	View v;
	UsersuggestionAdapter adapter;
	private UserListCommunicator userListCommunicator;
	UsersuggestionAdapter suggestUserParser;
	ArrayList<SuggestUserParser.Match> ulist;
    ArrayList<String> allusers;
    
	ListView peopleList;
	ProgressBar progressBar;

	/**
	 * Passes the adapter's chosen follow list straight to the host activity.
	 */
	FollowListListener followListListener=new FollowListListener() {
		
		@Override
		public void followClicked(ArrayList<String> followuserList) {
			
			userListCommunicator.passUserListToActivity(followuserList);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 Bundle extras = getArguments();
	        // These keys must match the ones written in newInstance.
	        ulist  =(ArrayList<SuggestUserParser.Match>)extras.getSerializable("LIST");
	        allusers  =(ArrayList<String>)extras.getSerializable("USERLIST");
	       
		v = inflater.inflate(R.layout.first_frag, container, false);		
		init(v);
		setupdefaults();
		setupevents();

		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement UserListCommunicator, or this cast throws
		// ClassCastException.
		userListCommunicator = (UserListCommunicator) getActivity();
	}

	private void init(View v) {
		peopleList=(ListView) v.findViewById(R.id.peopleList);
		progressBar=(ProgressBar) v.findViewById(R.id.progressBar);

		adapter=new UsersuggestionAdapter(getActivity(), ulist,allusers,followListListener);
		
	}

	private void setupdefaults() {
		 // Both visibility changes run in one synchronous pass on the UI thread, so the bar ends
		 // hidden once the adapter is set.
		 progressBar.setVisibility(View.VISIBLE);
		peopleList.setAdapter(adapter);
		 progressBar.setVisibility(View.GONE);
		 
	}

	
	private void setupevents() {


	}
	
	public static FirstFragment newInstance(ArrayList<SuggestUserParser.Match> ulist,ArrayList<String> allusers) {

        FirstFragment f = new FirstFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable("LIST",ulist);
        bdl.putSerializable("USERLIST",allusers);
        f.setArguments(bdl);
        return f;
    }

	
	
}
