package me.ixtevik.SpringDotMe.socialconnect.vk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the VK sign-in page. When VK redirects to REDIRECT_URL, the activity finishes with
 * RESULT_OK and the OAuth code in the "VK_CODE" extra, or with RESULT_CANCELED when no code came.
 */
public class VKActivity extends Activity {

	private static final String CLIENT_ID = "YOUR_VK_APP_ID";
	static final String REDIRECT_URL = "http://new.app.example/index_callback_vk.html";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new VKWebViewClient());
		setContentView(webView);
		webView.loadUrl("https://oauth.vk.com/authorize?client_id=" + CLIENT_ID + "&redirect_uri="
				+ Uri.encode(REDIRECT_URL) + "&response_type=code&display=mobile");
	}

	private class VKWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!url.startsWith(REDIRECT_URL)) {
				return false;
			}
			String code = Uri.parse(url).getQueryParameter("code");
			if (code == null) {
				setResult(RESULT_CANCELED);
			} else {
				setResult(RESULT_OK, new Intent().putExtra("VK_CODE", code));
			}
			finish();
			return true;
		}
	}
}
