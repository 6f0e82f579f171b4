/*
 * Hosts a swipe-to-refresh screen whose pull gesture checks network connectivity. onCreateView
 * inflates the layout and then runs init, setupDefaults and setupEvents in that order, because the
 * views must be found before setupDefaults registers this fragment as the SwipeRefreshLayout's
 * listener. Each pull then calls onRefresh, which hides the spinner and shows a network toast when
 * the device is offline.
 */
package me.ixtevik.SpringDotMe.Notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.AlertUtils;
import com.common.NetworkUtil;
import com.common.PrintLog;

import me.ixtevik.SpringDotMe.R;

public class InfoListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	private ProgressBar progressBar;
	private ListView listview;
	private TextView txtNofeedfound;
	private String TAG = "QuestionList";
	private SwipeRefreshLayout swypeLayout;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PrintLog.debug(TAG, "onCreated view..");
		View view = inflater.inflate(R.layout.fragment_info_list, null);
		// init must run first, since setupDefaults dereferences swypeLayout, which stays null
		// until init assigns it.
		init(view);
		setupDefaults();
		setupEvents();
		return view;
	}

	private void init(View view) {
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		listview = (ListView)view.findViewById(R.id.listview);
		txtNofeedfound = (TextView)view.findViewById(R.id.txtNofeedfound);
		swypeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swypeLayout);
	}

	private void setupDefaults() {
		swypeLayout.setOnRefreshListener(this);
		swypeLayout
				.setColorScheme(R.color.swype_1, R.color.swype_2,
						R.color.swype_3, R.color.swype_4);
	}


	private void setupEvents() {
	}

	@Override
	public void onRefresh() {
		PrintLog.debug("rvg", "onrefresh: ");
		// The spinner is cleared before the connectivity check, so the indicator is hidden whether
		// or not the device is online.
		swypeLayout.setRefreshing(false);
		NetworkUtil networkUtil = new NetworkUtil();
		if (!networkUtil
				.isInternetConnected(getActivity())) {
			AlertUtils alertUtils = new AlertUtils();
			alertUtils.showNetworkToast(getActivity());
		}
	}


}
