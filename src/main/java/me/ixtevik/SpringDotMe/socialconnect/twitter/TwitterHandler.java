package me.ixtevik.SpringDotMe.socialconnect.twitter;

import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Runs the Twitter OAuth flow: a request token, the user's authorization in TwitterDialog, then
 * the access token, which is stored in TwitterSession and set on twitterObj.
 */
public class TwitterHandler {

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	/**
	 * TwitterDialog treats a page starting with this URL as the end of the authorization.
	 */
	static final String CALLBACK_URL = "http://app.example/oauth/authorize?force_login=true";
	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	public Twitter twitterObj;

	private FragmentActivity mActivity;
	private TwitterSession mSession;
	private RequestToken mRequestToken;

	public TwitterHandler(FragmentActivity activity) {
		mActivity = activity;
		mSession = new TwitterSession(activity);
		twitterObj = new TwitterFactory().getInstance();
		twitterObj.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		twitterObj.setOAuthAccessToken(mSession.getAccessToken());
	}

	/**
	 * Null until an authorization has completed.
	 */
	public AccessToken getAccessToken() {
		return mSession.getAccessToken();
	}

	public void resetAccessToken() {
		mSession.resetAccessToken();
		twitterObj.setOAuthAccessToken(null);
	}

	/**
	 * Always asks the user anew. The listener gets the verifier once the access token is stored,
	 * or a description of what failed.
	 */
	public void authorize(final TwDialogListener listener) {
		twitterObj.setOAuthAccessToken(null);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					mRequestToken = twitterObj.getOAuthRequestToken(CALLBACK_URL);
					return mRequestToken.getAuthorizationURL();
				} catch (TwitterException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String authUrl) {
				if (authUrl == null) {
					listener.onError("Twitter could not be reached");
					return;
				}
				TwitterDialog.getInstance(authUrl, new TwDialogListener() {
					@Override
					public void onComplete(String callbackUrl) {
						String verifier = Uri.parse(callbackUrl).getQueryParameter("oauth_verifier");
						if (verifier == null) {
							listener.onError("Twitter authorization was refused");
						} else {
							getAccessToken(verifier, listener);
						}
					}

					@Override
					public void onError(String description) {
						listener.onError(description);
					}
				}).show(mActivity.getSupportFragmentManager(), "twitter");
			}
		}.execute();
	}

	private void getAccessToken(final String verifier, final TwDialogListener listener) {
		new AsyncTask<Void, Void, AccessToken>() {
			@Override
			protected AccessToken doInBackground(Void... params) {
				try {
					return twitterObj.getOAuthAccessToken(mRequestToken, verifier);
				} catch (TwitterException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(AccessToken accessToken) {
				if (accessToken == null) {
					listener.onError("Twitter access token could not be had");
				} else {
					mSession.storeAccessToken(accessToken);
					listener.onComplete(verifier);
				}
			}
		}.execute();
	}
}
