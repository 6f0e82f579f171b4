/*
 * Shows the app's messages as Android dialogs and toasts. The core showAlert builds a dialog
 * titled with the app name and one neutral OK button. The network-alert variants pass it a fixed
 * connection message, plus either the caller's listener and cancel flag or the defaults (no
 * listener, cancelable). The yes/no and OK helpers build their own dialogs with a caller-chosen
 * title and button labels.
 */
package com.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import me.ixtevik.SpringDotMe.R;

public class AlertUtils
{

	/**
	 * A null listener still closes the dialog on OK, because dialog buttons dismiss it after their
	 * callback runs; isCancelable false blocks dismissal by the back key or an outside touch.
	 */
	public void showAlert(Context context, String msg, DialogInterface.OnClickListener listener, boolean isCancelable)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(msg).setTitle(R.string.app_name)
				.setCancelable(isCancelable).setNeutralButton(android.R.string.ok, listener).create();

		alertDialog.show();
	}

	public void showAlert(Context context, String msg)
	{
		showAlert(context, msg, null, true);
	}

	public void showNetworkAlert(Context context)
	{
		String msg = "Unable to connect to internet. Please check internet connection";
		showAlert(context, msg, null, true);
	}

	public void showNetworkAlert(Context context, DialogInterface.OnClickListener listener)
	{
		String msg = "Unable to connect to internet. Please check internet connection";
		showAlert(context, msg, listener, true);
	}

	public void showNetworkAlert(Context context, DialogInterface.OnClickListener listener, boolean isCancelable)
	{
		String msg = "Unable to connect to internet. Please check internet connection";
		showAlert(context, msg, listener, isCancelable);
	}

	public void showToast(String msg, boolean isLong, Context context)
	{
		Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * click1 goes with button1String as the positive button and click2 with button2String as the
	 * negative one; a null title leaves the dialog untitled.
	 */
	public void showAlerDialogForYesNo(Context c, String title, String msg, String button1String, String button2String,
			DialogInterface.OnClickListener click1, DialogInterface.OnClickListener click2)
	{
		
		AlertDialog.Builder ad = new AlertDialog.Builder(c);
		if (title != null)
			ad.setTitle(title);
		ad.setMessage(msg);
		ad.setPositiveButton(button1String, click1);
		ad.setNegativeButton(button2String, click2);
		ad.create().show();
	}
	public void showAlerDialogForOK(Context c, String title, String msg,DialogInterface.OnClickListener click1,String button1String)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(c);
		if (title != null)
			ad.setTitle(title);
		ad.setMessage(msg);
		ad.setPositiveButton(button1String, click1);
		ad.create().show();
	}

	/**
	 * Pins a long toast to the top centre with its y offset equal to the view's top edge on
	 * screen, so a view at y=300 puts the toast 300 pixels below the top.
	 */
	public void showToast(String msg, View viewA, Context context)
	{

		int[] screenLocation = new int[2];
		viewA.getLocationOnScreen(screenLocation);
		int yOffset = screenLocation[1];

		Toast msgToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		msgToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
		msgToast.show();
	}

	public void showNetworkToast(Context context)
	{
		String message = "Unable to connect to internet. Please check your internet connection";
		showToast(message, false, context);
	}

}
