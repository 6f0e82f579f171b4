/*
 * Reports screen views and events through the app tracker fetched from SMApplication on every
 * call, so the helpers keep no state of their own.
 */
package me.ixtevik.SpringDotMe.agoogleanalytics;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import me.ixtevik.SpringDotMe.SMApplication;

public class GoogleAnalyticsHelper {
	/**
	 * The screen name is set before the view hit is built, and it stays on the shared tracker for
	 * later hits too.
	 */
	public static void startTrackActivity(Activity activity,String activityName) {
		// Get tracker.
		Tracker t = SMApplication.getTracker(SMApplication.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName(activityName);

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Category, action and label are passed to the builder unchanged; none of them is checked for
	 * null here.
	 */
	public static void startTrackingEvents(Activity activity,String categoryId,String actionId,String labelId) {
		// Get tracker.
		Tracker t = SMApplication.getTracker(SMApplication.TrackerName.APP_TRACKER);

		// Build and send an Event.
		t.send(new HitBuilders.EventBuilder().setCategory(categoryId)
				.setAction(actionId).setLabel(labelId)
				.build());
	}
}
