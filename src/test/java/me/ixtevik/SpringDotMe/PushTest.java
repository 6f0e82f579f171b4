/*
 * Tests how the app handles push notifications under Robolectric, against the stub server that
 * setUp obtains before each fresh process. The tests cover registering the push channel with the
 * server, routing a tapped push to a screen by its "type", "value" and "from" extras, refreshing a
 * screen already on show, and opening nothing when signed out or when "from" is missing. Users,
 * questions and answers are made through AppDriver posts to capability URLs, and taps go through
 * the UAirship push manager's notificationOpened. Started screens are read from the application
 * shadow's record, which tapPush empties first so later reads see only what that tap started.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.urbanairship.UAirship;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusRespActivity;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@After
	public void tearDown() {
		// Runs after every test, passed or failed, so the SMApplication pusher is disconnected
		// each time.
		SMApplication.getPusher().disconnect();
	}

	@Test
	public void pushChannelIsRegisteredAtStartAndOnEveryChannelUpdate() {
		AppDriver.register("main_push_reg");
		AppDriver.signIn("main_push_reg");
		StubServer.User me = AppDriver.server().user("main_push_reg");
		String channel = UAirship.shared().getPushManager().getChannelId();
		// Passes once the stub server's record of the user lists the channel id the Urban Airship
		// SDK holds.
		AppDriver.waitFor(() -> me.channels.contains(channel));

		// With the server's list emptied, the next wait can only pass if registerChannel reports
		// the channel again.
		me.channels.clear();
		UAirship.shared().getPushManager().registerChannel(); // the SDK tells of the channel again
		AppDriver.waitFor(() -> me.channels.contains(channel));
	}

	@Test
	public void tappedPushesOpenTheirScreensWhileTheAppIsOpen() {
		JsonObject me = AppDriver.caps(AppDriver.register("main_push_me"));
		JsonObject other = AppDriver.caps(AppDriver.register("main_push_o"));
		String qid = ask(me, "Who answers the push test?");
		// The other user answers the question, so the thread opened by the "response" push below
		// has this answer to show.
		AppDriver.post(AppDriver.cap(other, "inbox-respond"), "question_id", qid, "answer", "The push test answer");
		MainActivity main = AppDriver.signIn("main_push_me");

		tapPush("main_push_o answered", "response", qid, "main_push_o");
		Intent thread = nextStarted();
		assertEquals(NotActAllQusRespActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(qid, thread.getStringExtra("qid"));
		// Robolectric only records the started intent, so the screen is built from it by hand to
		// check what it shows.
		NotActAllQusRespActivity replies = Robolectric.buildActivity(NotActAllQusRespActivity.class, thread).setup().get();
		AppDriver.waitFor(() -> shows(replies.getWindow().getDecorView(), "The push test answer"));

		// For "smileprofile" the value is a username, and the profile opens on its "about" tab.
		tapPush("main_push_o smiled at you", "smileprofile", "main_push_o", "main_push_o");
		Intent profile = nextStarted();
		assertEquals(MeOtherActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("main_push_o", profile.getStringExtra("username"));
		assertEquals("about", profile.getStringExtra("tabselected"));

		// An "inbox_direct" push opens the notification screen, which is told it came from a push.
		tapPush("main_push_o asked you", "inbox_direct", qid, "main_push_o");
		Intent inbox = nextStarted();
		assertEquals(NotificationActivity.class.getName(), inbox.getComponent().getClassName());
		assertEquals("push", inbox.getStringExtra("where"));
		assertEquals("notificationquestion", inbox.getStringExtra("notification"));
	}

	@Test
	public void tappedPushStartsTheMainScreenWhenTheAppIsClosedThenRoutes() {
		JsonObject me = AppDriver.caps(AppDriver.register("main_push_cl"));
		String qid = ask(me, "Asked before closing the app");
		MainActivity main = AppDriver.signIn("main_push_cl");
		main.onBackPressed();
		main.onBackPressed(); // twice: the app is left
		assertTrue(main.isFinishing());

		// With the main screen finished, the push starts MainActivity, which is expected to go on
		// to the question's thread.
		tapPush("Someone answered", "response", qid, "someone");
		Intent start = nextStarted();
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		MainActivity again = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		Intent thread = AppDriver.next(again, NotActAllQusRespActivity.class).getIntent();
		assertEquals(qid, thread.getStringExtra("qid"));
	}

	@Test
	public void pushWhileItsScreenIsShownRefreshesItInPlace() {
		JsonObject me = AppDriver.caps(AppDriver.register("main_push_nt"));
		JsonObject other = AppDriver.caps(AppDriver.register("main_push_nt2"));
		String first = ask(me, "First question of the refresh test"), second = ask(me, "Second question of the refresh test");
		AppDriver.post(AppDriver.cap(other, "inbox-respond"), "question_id", first, "answer", "First answer of the refresh test");
		AppDriver.post(AppDriver.cap(other, "inbox-respond"), "question_id", second, "answer", "Second answer of the refresh test");
		MainActivity main = AppDriver.signIn("main_push_nt");

		AppDriver.press(main, R.id.imgAlert);
		NotificationActivity notes = AppDriver.next(main, NotificationActivity.class);
		AppDriver.waitFor(() -> notes.getSupportFragmentManager().findFragmentById(R.id.contentFragment) != null);
		// The fragment is kept by reference; the wait below passes only when a different fragment
		// object fills the same container.
		Object before = notes.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
		// The notification screen is on show, so this push is expected to refresh it rather than
		// start another screen.
		tapPush("Someone asked you", "inbox_direct", first, "main_push_nt2");
		AppDriver.waitFor(() -> notes.getSupportFragmentManager().findFragmentById(R.id.contentFragment) != before);
		assertNull(started()); // the push has been handled: the screen has refreshed

		tapPush("main_push_nt2 answered", "response", first, "main_push_nt2");
		// No replies screen is open yet, so this first tap starts one; the second tap, for the
		// other question, is expected to reuse it.
		NotActAllQusRespActivity replies = Robolectric.buildActivity(NotActAllQusRespActivity.class, nextStarted()).setup().get();
		AppDriver.waitFor(() -> shows(replies.getWindow().getDecorView(), "First answer of the refresh test"));
		tapPush("main_push_nt2 answered", "response", second, "main_push_nt2");
		AppDriver.waitFor(() -> shows(replies.getWindow().getDecorView(), "Second answer of the refresh test"));
		assertNull(started()); // the push has been handled: the screen has refreshed
	}

	@Test
	public void pushOpensNothingWhenLoggedOutOrIncomplete() {
		tapPush("Someone answered", "response", "q1", "someone"); // nobody has signed in yet
		// A plain started() could return null just because the push has not been handled yet, so
		// the check waits for handling first.
		assertNull(startedOnceHandled());

		AppDriver.register("main_push_inc");
		AppDriver.signIn("main_push_inc");
		Bundle extras = new Bundle();
		extras.putString("type", "response");
		extras.putString("value", "q1"); // no "from"
		// Sent directly, as tapPush always sets "from".
		UAirship.shared().getPushManager().notificationOpened("Someone answered", extras);
		assertNull(startedOnceHandled());
	}

	/** The user taps a push notification carrying these extras. */
	private static void tapPush(String alert, String type, String value, String from) {
		while (started() != null) ; // forget the screens started so far
		Bundle extras = new Bundle();
		extras.putString("type", type);
		extras.putString("value", value);
		extras.putString("from", from);
		UAirship.shared().getPushManager().notificationOpened(alert, extras);
	}

	/** The screen the app starts next, once it has started one. */
	private static Intent nextStarted() {
		// One-element array so the lambda can hand the intent it read back to the method.
		Intent[] next = new Intent[1];
		AppDriver.waitFor(() -> (next[0] = started()) != null);
		return next[0];
	}

	/** The last screen started and not yet looked at, or null. */
	private static Intent started() {
		// Robolectric removes the intent it returns from the application shadow's record, so each
		// intent is seen once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The screen started, or null, once the pushes tapped so far have been handled: the app takes a tapped push as a
	 * broadcast, so a broadcast sent after it reaches its receiver only after the push's has run.
	 */
	private static Intent startedOnceHandled() {
		Context app = RuntimeEnvironment.getApplication();
		boolean[] reached = new boolean[1];
		BroadcastReceiver after = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reached[0] = true;
			}
		};
		// Registered before sending, so the marker broadcast cannot be missed.
		app.registerReceiver(after, new IntentFilter("PushTest.after"));
		app.sendBroadcast(new Intent("PushTest.after"));
		AppDriver.waitFor(() -> reached[0]);
		// Unregistered so repeated calls do not pile up receivers.
		app.unregisterReceiver(after);
		return started();
	}

	private static String ask(JsonObject caps, String text) {
		// The ask reply holds a "matches" array; the id is read from the first match's "item".
		String answer = AppDriver.post(AppDriver.cap(caps, "ask"), "question-text", text);
		return JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("matches").get(0).getAsJsonObject()
				.getAsJsonObject("item").get("id").getAsString();
	}

	/**
	 * Searches the view tree for a TextView containing the text; adapter rows are built with
	 * getView, so rows not laid out are searched too. For a list with three items, getView(0..2)
	 * are each searched and its laid-out children are not; an AdapterView without an adapter falls
	 * to the ViewGroup branch.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (shows(list.getAdapter().getView(i, null, list), text)) return true;
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		// Reached for a non-matching leaf view or when nothing below matches.
		return false;
	}
}
