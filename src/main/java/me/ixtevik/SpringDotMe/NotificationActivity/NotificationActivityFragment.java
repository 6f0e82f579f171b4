/*
 * Shows a row of six category tabs above a content area and swaps a child fragment into that area
 * for the chosen category. onAttach takes the host activity as an ActivityCommunicator.
 * onCreateView then inflates the layout, loads the All fragment, binds the views, highlights All
 * and wires the tab listeners, in that order. Each tab click, and each public on...Clicked method,
 * passes false to the activity and replaces whatever fragment fills the content container. The
 * click handlers also recolor the tabs so only the chosen one is highlighted, while the public
 * methods leave the colors as they are.
 */
package me.ixtevik.SpringDotMe.NotificationActivity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.PrintLog;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActivityAllFragment;
import me.ixtevik.SpringDotMe.NotificationActivityComments.NotComentFragment;
import me.ixtevik.SpringDotMe.NotificationActivityFollow.NotFollowFragment;
import me.ixtevik.SpringDotMe.NotificationActivityGreetings.NotActGreetingFragment;
import me.ixtevik.SpringDotMe.NotificationActivityMention.NotMentionFragment;
import me.ixtevik.SpringDotMe.NotificationActivityResponse.NotActResponseFragment;
import me.ixtevik.SpringDotMe.R;
import me.ixtevik.SpringDotMe.main.ActivityCommunicator;
import me.ixtevik.SpringDotMe.views.SSTextView;

public class NotificationActivityFragment extends Fragment
{

	private ListView listview;
	private HorizontalScrollView mActivityHorizontalView;
	private SwipeRefreshLayout swypeLayout;
	private String TAG="QuestionList";
	/**
	 * Tab labels, listed in the same order as the six tab views bound in init.
	 */
	public String[] menuList = {"All","Responses","Comments","Greetings","Follows","Mentions"};
	private TextView txtNofeedfound;
	/**
	 * Java runs field initializers in declaration order, so this reads "All" only because menuList
	 * is declared above it.
	 */
	public String currentSelectedMenu = menuList[0];
	private LinearLayout mLayoutAHcontainer;
	/**
	 * Set in onAttach and null before then, so every handler and public method here assumes the
	 * fragment is already attached.
	 */
	private ActivityCommunicator activityCommunicator;
	
	private SSTextView txtAll;
	private SSTextView txtResponses;
	private SSTextView txtComments;
	private SSTextView txtGreetings;
	private SSTextView txtFollows;
	private SSTextView txtMentions;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrintLog.debug(TAG, "onCreated..");
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PrintLog.debug(TAG, "onActivity Created..");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// ActivityCommunicator.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PrintLog.debug(TAG, "onCreated view..");
		// The view is inflated with a null parent, so it takes no layout params from container at
		// inflate time.
		final View view = inflater.inflate(R.layout.fragment_notification_activity, null);
		
		
		// On a fresh creation the activity is told false; when state is being restored this call
		// is skipped, but the All fragment below is swapped in either way.
		if(savedInstanceState == null)
			activityCommunicator.passDataToActivity(false);
		// Uses the activity-level fragment manager, not a child manager, to place the first
		// category fragment in the content container.
		getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotActivityAllFragment()).commit();
		// init must run first, because setupDefaults and setupEvents both dereference the views it
		// binds.
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}
	
	
	/**
	 * Binds every view field from the inflated layout; an id missing from that layout leaves its
	 * field null, and later calls on it fail.
	 */
	private void init(View view){
		mActivityHorizontalView = (HorizontalScrollView)view.findViewById(R.id.activityHorizontalView);
		mLayoutAHcontainer = (LinearLayout)view.findViewById(R.id.layoutContainer);
		txtNofeedfound = (TextView)view.findViewById(R.id.txtNofeedfound);
		
		txtAll = (SSTextView)view.findViewById(R.id.txtAll);
		txtResponses = (SSTextView)view.findViewById(R.id.txtResponses);
		txtComments = (SSTextView)view.findViewById(R.id.txtComments);
		txtGreetings = (SSTextView)view.findViewById(R.id.txtGreetings);
		txtFollows = (SSTextView)view.findViewById(R.id.txtFollows);
		txtMentions = (SSTextView)view.findViewById(R.id.txtMentions);
		swypeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swypeLayout); 
	}
	
	/**
	 * Marks All as the selected tab at startup, matching the fragment loaded first; the other tabs
	 * keep whatever color the layout gives them.
	 */
	private void setupDefaults(){
		
		txtAll.setTextColor(Color.parseColor("#35AADC"));
	}
	
	/**
	 * Each tab handler does the same three steps: pass false to the activity, give the clicked tab
	 * the highlight color and the other five the default color, then swap in that tab's fragment.
	 * Adding a tab means adding a recolor line to every existing handler as well.
	 */
	private void setupEvents(){
		txtAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d("tt", "People");
				activityCommunicator.passDataToActivity(false);
				
				// Every handler uses this highlight value for the selected tab and one shared
				// default value for the rest.
				txtAll.setTextColor(Color.parseColor("#35AADB"));
				txtResponses.setTextColor(Color.parseColor("#465f67"));
				txtComments.setTextColor(Color.parseColor("#465f67"));
				txtGreetings.setTextColor(Color.parseColor("#465f67"));
				txtFollows.setTextColor(Color.parseColor("#465f67"));
				txtMentions.setTextColor(Color.parseColor("#465f67"));
				
				// replace removes whichever category fragment fills the container, so only one is
				// shown at a time; with no addToBackStack, Back does not step through earlier
				// tabs.
				getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotActivityAllFragment()).commit();
			}
		});
		
		txtResponses.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d("tt", "People");
				
				activityCommunicator.passDataToActivity(false);
				txtResponses.setTextColor(Color.parseColor("#35AADB"));
				txtAll.setTextColor(Color.parseColor("#465f67"));
				txtComments.setTextColor(Color.parseColor("#465f67"));
				txtGreetings.setTextColor(Color.parseColor("#465f67"));
				txtFollows.setTextColor(Color.parseColor("#465f67"));
				txtMentions.setTextColor(Color.parseColor("#465f67"));
				
				// The Responses tab swaps in its own fragment the same way as All.
				getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotActResponseFragment()).commit();
			}
		});
		
		txtComments.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d("tt", "People");
				
				activityCommunicator.passDataToActivity(false);
				txtComments.setTextColor(Color.parseColor("#35AADB"));
				txtAll.setTextColor(Color.parseColor("#465f67"));
				txtResponses.setTextColor(Color.parseColor("#465f67"));
				txtGreetings.setTextColor(Color.parseColor("#465f67"));
				txtFollows.setTextColor(Color.parseColor("#465f67"));
				txtMentions.setTextColor(Color.parseColor("#465f67"));
				
				getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotComentFragment()).commit();
			}
		});
		
		txtGreetings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d("tt", "People");
				activityCommunicator.passDataToActivity(false);
				txtGreetings.setTextColor(Color.parseColor("#35AADB"));
				txtAll.setTextColor(Color.parseColor("#465f67"));
				txtResponses.setTextColor(Color.parseColor("#465f67"));
				txtComments.setTextColor(Color.parseColor("#465f67"));
				txtFollows.setTextColor(Color.parseColor("#465f67"));
				txtMentions.setTextColor(Color.parseColor("#465f67"));
				
				getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotActGreetingFragment()).commit();
			}
		});
		
		txtFollows.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d("tt", "People");
				
				activityCommunicator.passDataToActivity(false);
				txtFollows.setTextColor(Color.parseColor("#35AADB"));
				txtAll.setTextColor(Color.parseColor("#465f67"));
				txtResponses.setTextColor(Color.parseColor("#465f67"));
				txtComments.setTextColor(Color.parseColor("#465f67"));
				txtGreetings.setTextColor(Color.parseColor("#465f67"));
				txtMentions.setTextColor(Color.parseColor("#465f67"));
				
				getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotFollowFragment()).commit();
			}
		});
		
		txtMentions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d("tt", "People");
				activityCommunicator.passDataToActivity(false);
				txtMentions.setTextColor(Color.parseColor("#35AADB"));
				txtAll.setTextColor(Color.parseColor("#465f67"));
				txtResponses.setTextColor(Color.parseColor("#465f67"));
				txtComments.setTextColor(Color.parseColor("#465f67"));
				txtGreetings.setTextColor(Color.parseColor("#465f67"));
				txtFollows.setTextColor(Color.parseColor("#465f67"));
				// The Mentions tab is last in the row and is recolored by every other handler.
				getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotMentionFragment()).commit();
			}
		});
		
	}
	
	
	
	/**
	 * All Click event
	 */
	public void onAllClicked(){
		// Does the same as the All tab click but leaves the tab colors untouched, so the highlight
		// stays on whichever tab was last clicked.
		activityCommunicator.passDataToActivity(false);
		getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotActivityAllFragment()).commit();
	
	}
	/**
	 * Responses Click event
	 */
	public void onResponseClicked(){
		// Same as the Responses tab click, without recoloring.
		activityCommunicator.passDataToActivity(false);
		getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotActResponseFragment()).commit();
	
	}
	/**
	 * Comments Click event
	 */
	public void onCommentsClicked(){
		// Same as the Comments tab click, without recoloring.
		activityCommunicator.passDataToActivity(false);
		getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotComentFragment()).commit();
	
	}

	/**
	 * Greetings Click event
	 */
	public void onGreetingsClicked(){
		// Same as the Greetings tab click, without recoloring.
		activityCommunicator.passDataToActivity(false);
		getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotActGreetingFragment()).commit();
	
	}
	
	/**
	 * Follows Click event
	 */
	public void onFollowsClicked(){
		// Same as the Follows tab click, without recoloring.
		activityCommunicator.passDataToActivity(false);
		getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotFollowFragment()).commit();
	
	}
	
	/**
	 * Mentions Click event
	 */
	public void onMentionsClicked(){
		// Same as the Mentions tab click, without recoloring.
		activityCommunicator.passDataToActivity(false);
		getFragmentManager().beginTransaction().replace(R.id.activitycontentFragment, new NotMentionFragment()).commit();
	
	}
	
}
