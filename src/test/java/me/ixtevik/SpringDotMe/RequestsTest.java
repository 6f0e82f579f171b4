/*
 * Robolectric tests of the notification screen's request, info and question tabs against the stub
 * server. A user is made protected with an account-save-settings post, and others ask to follow it
 * through follow-user posts. The tests then open notifications from the main screen's alert icon,
 * or from privacy settings by way of the side menu. Each tab switch is followed by
 * AppDriver.waitFor on the class of the fragment in R.id.contentFragment, or on a view's state,
 * before the rows or the server's follow records are checked.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.ixtevik.SpringDotMe.NotificationQuestions.NotificationQuestionFragment;
import me.ixtevik.SpringDotMe.NotificationRequests.NotificationRequestFragment;
import me.ixtevik.SpringDotMe.Notifications.InfoListFragment;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.popupmenu.MenuActivity;
import me.ixtevik.SpringDotMe.settings.SettingsActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	/**
	 * Set in setUp for each test; follow() and the lambdas below read it.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void followRequestsAreAcceptedOrDenied() {
		protectedUser("notr1");
		AppDriver.post(AppDriver.cap(AppDriver.register("notr1ann"), "follow-user"), "to", "notr1");
		AppDriver.post(AppDriver.cap(AppDriver.register("notr1bob"), "follow-user"), "to", "notr1");
		NotificationActivity notes = openRequests(AppDriver.signIn("notr1"));
		AppDriver.tap(notes, R.id.btntopOk);

		// Rows show the follower's name with its first letter in capitals, "Notr1ann", although
		// the user is registered as "notr1ann".
		row(notes, "Notr1ann requests to be your Follower").findViewById(R.id.btnAccept).performClick();
		AppDriver.waitFor(() -> !shows(notes, "Notr1ann"));
		// Accepting keeps the follow record but clears pending; follow() throws if the record is
		// gone.
		assertFalse(follow("notr1ann", "notr1").pending);
		row(notes, "Notr1bob requests to be your Follower").findViewById(R.id.btnDeny).performClick();
		AppDriver.waitFor(() -> !shows(notes, "Notr1bob"));
		// Denying leaves no follow record at all from notr1bob, which is checked by user object
		// identity.
		assertFalse(server.follows.stream().anyMatch(f -> f.from == server.user("notr1bob")));
	}

	@Test
	public void noRequestsAreTold() {
		protectedUser("notr2");
		NotificationActivity notes = openRequests(AppDriver.signIn("notr2"));
		AppDriver.waitFor(() -> shown(notes) instanceof NotificationRequestFragment);
		TextView none = (TextView) shown(notes).getView().findViewById(R.id.txtNofeedfound);
		// The empty-state text is polled until it is VISIBLE, and only then is its wording
		// checked.
		AppDriver.waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals("No follow requests.", none.getText().toString());
	}

	@Test
	public void infoTabOpens() {
		AppDriver.register("notr3");
		NotificationActivity notes = openNotifications(AppDriver.signIn("notr3"));
		// The notification list is waited for before the Info tab is tapped.
		AppDriver.waitFor(() -> notes.findViewById(R.id.listview) != null);
		AppDriver.tap(notes, R.id.layoutInfo);
		AppDriver.waitFor(() -> shown(notes) instanceof InfoListFragment);
		assertTrue(shown(notes).getView().findViewById(R.id.txtNofeedfound).isShown());
	}

	@Test
	public void openedFromPrivacySettingsTheOtherTabsStillOpen() {
		protectedUser("notr4");
		AppDriver.post(AppDriver.cap(AppDriver.register("notr4fan"), "follow-user"), "to", "notr4");
		MainActivity main = AppDriver.signIn("notr4");
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		((ListView) menu.findViewById(R.id.listview)).performItemClick(null, 3, 3);
		SettingsActivity settings = AppDriver.next(menu, SettingsActivity.class);
		AppDriver.waitFor(() -> settings.findViewById(R.id.layoutProtectAcnt) != null);
		// The protected-account row's bottom text opens the notification screen. The fan's request
		// must be listed there, and the Questions tab must still switch.
		settings.findViewById(R.id.layoutProtectAcnt).findViewById(R.id.txtbtm).performClick();
		NotificationActivity notes = AppDriver.next(settings, NotificationActivity.class);
		row(notes, "Notr4fan requests to be your Follower");
		AppDriver.tap(notes, R.id.layoutQuestion);
		AppDriver.waitFor(() -> shown(notes) instanceof NotificationQuestionFragment);
	}

	/** The tab's fragment now in the screen's content area. */
	private static Fragment shown(NotificationActivity notes) {
		// findFragmentById returns null when the container is empty, and the instanceof checks in
		// the waits treat null as not shown yet.
		return notes.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
	}

	/** A user whose account is protected, so that others must ask to follow. */
	private static void protectedUser(String name) {
		AppDriver.post(AppDriver.cap(AppDriver.register(name), "account-save-settings"), "protected", "1");
	}

	private StubServer.Follow follow(String from, String to) {
		// Users are compared by identity with the server's user objects; get() throws
		// NoSuchElementException when no such follow exists.
		return server.follows.stream().filter(f -> f.from == server.user(from) && f.to == server.user(to)).findFirst().get();
	}

	private static NotificationActivity openRequests(MainActivity main) {
		NotificationActivity notes = openNotifications(main);
		// The tab bar is not tapped until the notification list is there, and the method returns
		// only after the Requests fragment is shown.
		AppDriver.waitFor(() -> notes.findViewById(R.id.listview) != null);
		AppDriver.tap(notes, R.id.layoutRequests);
		AppDriver.waitFor(() -> shown(notes) instanceof NotificationRequestFragment);
		return notes;
	}

	/** Taps the alert icon of the main screen (a touch, as the icon listens to touches). */
	private static NotificationActivity openNotifications(MainActivity main) {
		AppDriver.press(main, R.id.imgAlert);
		return AppDriver.next(main, NotificationActivity.class);
	}

	private static View row(Activity a, String text) {
		return AppDriver.row(a, R.id.listview, text);
	}

	private static boolean shows(Activity a, String text) {
		// findRow yields null for an absent row, so this can be polled by waitFor, unlike row().
		return AppDriver.findRow(a, R.id.listview, text) != null;
	}
}
