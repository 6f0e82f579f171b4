/*
 * A full-screen dialog fragment whose WebView loads a Twitter authorization URL and passes the
 * result to a TwDialogListener. getInstance keeps the listener in a static field and the URL in
 * the fragment arguments; onCreateDialog builds a white, title-free dialog and sets up the
 * WebView. The web client reports the callback URL or a load error and dismisses the dialog, opens
 * URLs without "authorize" in an external browser, and lets the rest load in place. A spinner
 * covers each page load, and a back press forwarded by the host dismisses the dialog only when no
 * page is loading.
 */
package me.ixtevik.SpringDotMe.socialconnect.twitter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TwitterDialog extends DialogFragment {

	private String mUrl;
	private LinearLayout mContent;
	private ProgressDialog mSpinner;
	private WebView mWebView;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	static final int MARGIN = 4;
	static final int PADDING = 2;

	/**
	 * Static, so all instances share it and the last getInstance call wins.
	 */
	private static TwitterHandler.TwDialogListener mListener;

	private boolean progressDialogRunning = false;
	
	/**
	 * The URL is put in the arguments so it is restored if the fragment is recreated; the listener
	 * is not part of that bundle.
	 */
	public static TwitterDialog getInstance(String url, TwitterHandler.TwDialogListener listener) {
		mListener = listener;
		TwitterDialog frag = new TwitterDialog();
		Bundle args = new Bundle();
		args.putString("url", url);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		mUrl = getArguments().getString("url");
		
		Dialog mDialog = new Dialog(getActivity(),
				android.R.style.Theme_Translucent);
		// Window features must be requested before content is added to the dialog.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		mSpinner = new ProgressDialog(getActivity());
		mSpinner.setMessage("Loading...");

		mContent = new LinearLayout(getActivity());

		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setBackgroundColor(Color.WHITE);
		mContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setUpWebView();
		mDialog.addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return mDialog;

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView() {

		mWebView = new WebView(getActivity());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.requestFocusFromTouch();
		// Vertical scrolling is enabled again here, so only the horizontal scroll bar stays off.
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Links that ask for a new window open in this same view.
		webSettings.setSupportMultipleWindows(false);

		mWebView.setWebViewClient(new TwitterWebViewClient());
		mWebView.loadUrl(mUrl);
		mContent.addView(mWebView, FILL);
	}

	private class TwitterWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			
			boolean isConsumed = false;

			// A callback URL is passed whole, query included, to the listener, and the page is not
			// loaded.
			if (url.startsWith("http://app.example/oauth/authorize?force_login=true")) {

				mListener.onComplete(url);
				
				dismiss();
				isConsumed = true;
			}
			// Launch non-dialog URLs in a full browser.
			else if(!url.contains("authorize")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				getActivity().startActivity(intent);
				isConsumed = true;
			}
			return isConsumed;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error ends the flow: the listener gets the description and the dialog
			// closes.
			mListener.onError(description);
			TwitterDialog.this.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mSpinner.show();
			// Marks a load in progress so onBackPressed does not dismiss mid-load.
			progressDialogRunning = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressDialogRunning = false;
			mSpinner.dismiss();
		}
	}

	@Override
	public void onStop() {
		// Reset so the back press is not blocked after the fragment returns.
		progressDialogRunning = false;
		super.onStop();
	}
	
	/**
	 * This is not a framework override; the host activity must call it, and the press is ignored
	 * while a page is loading.
	 */
	public void onBackPressed() {
		if (!progressDialogRunning) {
			dismiss();
		}
	}
	

}
