/*
 * Stores the Twitter access token and its secret as two strings in a private SharedPreferences
 * file, and rebuilds an AccessToken from them on request. Reset wipes the whole file.
 */
package me.ixtevik.SpringDotMe.socialconnect.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

/**
 * Keeps the Twitter access token in the app's preferences between launches.
 */
public class TwitterSession {

	private static final String PREFS_NAME = "twitter_session";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_SECRET = "access_token_secret";

	private SharedPreferences mPrefrence;

	public TwitterSession(Context context) {
		mPrefrence = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void storeAccessToken(AccessToken accessToken) {
		mPrefrence.edit().putString(KEY_TOKEN, accessToken.getToken())
				.putString(KEY_SECRET, accessToken.getTokenSecret()).commit();
	}

	/**
	 * Null when no token is stored.
	 */
	public AccessToken getAccessToken() {
		String token = mPrefrence.getString(KEY_TOKEN, null);
		String secret = mPrefrence.getString(KEY_SECRET, null);
		// A missing token means no session. A stored token with a missing secret still builds an
		// AccessToken, with a null secret.
		return token == null ? null : new AccessToken(token, secret);
	}

	public void resetAccessToken() {
		// clear() removes every key in this preferences file, not only the two token keys.
		mPrefrence.edit().clear().commit();
	}
}
