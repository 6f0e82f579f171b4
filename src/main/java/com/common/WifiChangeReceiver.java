/*
 * Reports network connectivity to one registered callback. On each broadcast it counts the device
 * as connected when an active network exists and is connected or connecting. It calls the callback
 * only if one has been set, and setting another replaces it.
 */
package com.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiChangeReceiver extends BroadcastReceiver
{
	private OnNetworkChangedCallback	onChange;

	public interface OnNetworkChangedCallback
	{
		public void onChanged(boolean isConnected);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activNetWrokInfo = conMan.getActiveNetworkInfo();
 
		boolean isConnected = (activNetWrokInfo != null && activNetWrokInfo.isConnectedOrConnecting());
		if (onChange != null)
		{
			onChange.onChanged(isConnected);
		}
	}

	public void setOnNetworkChangeListener(OnNetworkChangedCallback l)
	{
		onChange = l;
	}

}
