/*
 * Sets up app-wide services when the process starts and hands them out through static getters.
 * onCreate stores the instance, starts crash reporting and push, then builds the presence client.
 * That client's authorizer posts the socket, channel and current session to the server's
 * pusher/auth endpoint and returns the reply as the auth string. getContext and getPusher read
 * static fields that only onCreate fills, so they return null until it has run.
 */
package me.ixtevik.SpringDotMe;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import com.common.http.HttpPostConnection;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pusher.client.AuthorizationFailureException;
import com.pusher.client.Authorizer;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.ixtevik.SpringDotMe.constants.Constants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Starts crash reporting and push at launch, and holds the app-wide context, the presence client
 * and the analytics trackers.
 */
public class SMApplication extends Application {

	/**
	 * Keys for the getTracker cache; with a single constant there is at most one tracker.
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	/**
	 * Every tracker getTracker creates uses this one property ID.
	 */
	private static final String PROPERTY_ID = "UA-00000000-0";

	/**
	 * Assigned in onCreate and never cleared, so it lives as long as the process.
	 */
	private static SMApplication instance;
	private static Pusher pusher;
	/**
	 * Static map filled lazily; getTracker is synchronized on the class, which serialises access
	 * to it.
	 */
	private static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the libraries start so that any of them calling getContext gets the
		// application, not null.
		instance = this;
		Crashlytics.start(this);
		UAirship.takeOff(this);

		PusherOptions options = new PusherOptions();
		// Only the host is taken from the server URL; the port is set separately, and the URL's
		// scheme and path are not used.
		options.setHost(Uri.parse(Constants.SERVER_URL_Live).getHost());
		options.setWsPort(6001);
		options.setEncrypted(false);
		// Presence channels are authorised by the server for the logged-in session.
		options.setAuthorizer(new Authorizer() {
			@Override
			public String authorize(String channelName, String socketId) throws AuthorizationFailureException {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("socket_id", socketId));
				valuePairs.add(new BasicNameValuePair("channel_name", channelName));
				// Read each time authorization runs, so the session current at subscription time
				// is sent, not the one at startup.
				valuePairs.add(new BasicNameValuePair("session_id", Constants.LOGIN_PARSER.session_id));
				String response = HttpPostConnection.postRequest(Constants.SERVER_URL_Live + "pusher/auth", valuePairs);
				// A null reply becomes an AuthorizationFailureException, so the subscription fails
				// rather than being handed null as its auth.
				if (response == null) {
					throw new AuthorizationFailureException("No answer from pusher/auth");
				}
				return response;
			}
		});
		// Constructing the client does not connect it; nothing here calls connect.
		pusher = new Pusher("stub-key", options);
	}

	public static Context getContext() {
		return instance;
	}

	public static Pusher getPusher() {
		return pusher;
	}

	/**
	 * Creates a tracker the first time a name is asked for and returns the same one afterwards;
	 * synchronized so two threads cannot create two trackers for one name.
	 */
	public static synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(instance).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}

	/**
	 * Switches the app's resources to the given language code, e.g. "de". Screens call it before
	 * they inflate their layouts.
	 */
	public void setLanguage(String language) {
		if (language == null) {
			return;
		}
		// The default locale changes for the whole process, so locale-dependent formatting follows
		// the new language too.
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		// Later resource lookups through these resources use the new locale; views inflated before
		// the call keep their old text.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
