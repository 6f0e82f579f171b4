package me.ixtevik.SpringDotMe.socialconnect.twitter;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import me.ixtevik.SpringDotMe.socialconnect.Profile;
import me.ixtevik.SpringDotMe.socialconnect.ProfileRequestListener;
import me.ixtevik.SpringDotMe.socialconnect.SocialConnectListener;

import twitter4j.auth.AccessToken;

/**
 * Twitter sign-in for the screens: connect hands over the tokens the server needs, login only
 * makes sure twitterObj is authorized.
 */
public class TwitterWrapper {

	static final String TAG = "TwitterWrapper";

	private TwitterHandler mTwitterHandler;

	public TwitterWrapper(FragmentActivity activity) {
		mTwitterHandler = new TwitterHandler(activity);
	}

	public TwitterHandler getTwitterHandler() {
		return mTwitterHandler;
	}

	/**
	 * The profile carries the access token, its secret and the verifier. A failed authorization
	 * is only logged.
	 */
	public void connect(final ProfileRequestListener listener) {
		mTwitterHandler.authorize(new TwitterHandler.TwDialogListener() {
			@Override
			public void onComplete(String verifier) {
				AccessToken accessToken = mTwitterHandler.getAccessToken();
				Profile profile = new Profile(Profile.NetworkType.TWITTER);
				profile.setTwitterToken(accessToken.getToken());
				profile.setSecretToken(accessToken.getTokenSecret());
				profile.setTwitterVerifier(verifier);
				listener.onComplete(profile);
			}

			@Override
			public void onError(String description) {
				Log.e(TAG, description);
			}
		});
	}

	/**
	 * Reports true at once when a token is stored, otherwise once the user has authorized.
	 */
	public void login(final SocialConnectListener listener) {
		if (mTwitterHandler.getAccessToken() != null) {
			listener.onComplete(true);
			return;
		}
		mTwitterHandler.authorize(new TwitterHandler.TwDialogListener() {
			@Override
			public void onComplete(String verifier) {
				listener.onComplete(true);
			}

			@Override
			public void onError(String description) {
				listener.onComplete(false);
			}
		});
	}

	public void logoutAndClearTokens() {
		mTwitterHandler.resetAccessToken();
	}
}
