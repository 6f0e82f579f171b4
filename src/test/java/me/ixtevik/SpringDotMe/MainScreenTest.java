/*
 * Checks MainActivity's tabs, header filters, notification badges and mention list under
 * Robolectric against the stub server. Each test makes its users, follows and questions through
 * capability URLs before signing in, then polls the screen with AppDriver.waitFor. Helpers tell
 * the header's views from the content fragment's, since both hold views with the same ids, and
 * search a fragment's views, list rows included, for text. The mention test adds a second Pusher
 * client for another user, and tearDown disconnects the app's own Pusher after every test.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.ixtevik.SpringDotMe.feedanswer.AnswerFragments;
import me.ixtevik.SpringDotMe.feedgallery.GalleryFragment;
import me.ixtevik.SpringDotMe.feedopinion.OpinionsFragment;
import me.ixtevik.SpringDotMe.feedpeople.PeopleFragment;
import me.ixtevik.SpringDotMe.feedquestion.QuestionFragment;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.postquestion.UserBean;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@After
	public void tearDown() {
		SMApplication.getPusher().disconnect();
	}

	@Test
	public void tabsAndFiltersSwitchTheFeeds() {
		JsonObject me = AppDriver.caps(AppDriver.register("main_tab_me"));
		JsonObject friend = AppDriver.caps(AppDriver.register("main_tab_fr"));
		JsonObject stranger = AppDriver.caps(AppDriver.register("main_tab_st"));
		// Only the friend is followed, so Following keeps the friend's question and drops the
		// stranger's, while Latest shows both.
		AppDriver.post(AppDriver.cap(me, "follow-user"), "to", "main_tab_fr", "public", "1");
		AppDriver.post(AppDriver.cap(friend, "ask"), "question-text", "Friend asks the tab test");
		AppDriver.post(AppDriver.cap(stranger, "ask"), "question-text", "Stranger asks the tab test");

		MainActivity main = AppDriver.signIn("main_tab_me");
		AppDriver.waitFor(() -> shows(content(main), "Stranger asks the tab test"));
		assertTrue(content(main) instanceof QuestionFragment);
		assertTrue(shows(content(main), "Friend asks the tab test"));

		header(main, R.id.txtFollowing).performClick();
		AppDriver.waitFor(() -> shows(content(main), "Friend asks the tab test") && !shows(content(main), "Stranger asks the tab test"));
		// The tapped filter takes the same text color later checked for Featured, and the other
		// filter a different one.
		assertEquals(0xff35aadb, ((TextView) header(main, R.id.txtFollowing)).getCurrentTextColor());
		assertEquals(0xff465f67, ((TextView) header(main, R.id.txtLatest)).getCurrentTextColor());

		AppDriver.tap(main, R.id.layoutAnswer);
		AppDriver.waitFor(() -> pageIn(main, AnswerFragments.class));
		AppDriver.tap(main, R.id.layoutGallery);
		AppDriver.waitFor(() -> pageIn(main, GalleryFragment.class));
		// Gallery shows the header's filter bar; People swaps in its own bar and hides this one as
		// INVISIBLE, and Opinions hides both as GONE.
		assertEquals(View.VISIBLE, header(main, R.id.layoutContainer).getVisibility());

		AppDriver.tap(main, R.id.layoutPeople);
		AppDriver.waitFor(() -> content(main) instanceof PeopleFragment && firstPersonIs(main, "main_tab_st")); // Online Now: the newest first
		assertEquals(View.VISIBLE, header(main, R.id.people_layoutContainer).getVisibility());
		assertEquals(View.INVISIBLE, header(main, R.id.layoutContainer).getVisibility());
		header(main, R.id.people_txtFeatured).performClick();
		assertEquals(0xff35aadb, ((TextView) header(main, R.id.people_txtFeatured)).getCurrentTextColor());
		AppDriver.waitFor(() -> !firstPersonIs(main, "main_tab_st")); // Featured: the followed main_tab_fr goes before

		AppDriver.tap(main, R.id.layoutOption);
		AppDriver.waitFor(() -> content(main) instanceof OpinionsFragment);
		assertEquals(View.GONE, header(main, R.id.people_layoutContainer).getVisibility());
		assertEquals(View.GONE, header(main, R.id.layoutContainer).getVisibility());
	}

	@Test
	public void badgesShowTheNewCountsAndTheNotificationScreenToo() {
		JsonObject me = AppDriver.caps(AppDriver.register("main_badge_me"));
		JsonObject other = AppDriver.caps(AppDriver.register("main_badge_o"));
		AppDriver.post(AppDriver.cap(me, "follow-user"), "to", "main_badge_o", "public", "1");
		AppDriver.post(AppDriver.cap(other, "follow-user"), "to", "main_badge_me", "public", "1");
		AppDriver.post(AppDriver.cap(other, "profile-smile-add") + "main_badge_me");
		// The direct question carries a recipients array, so it goes as a JSON body through
		// postJson rather than as form fields.
		postJson(AppDriver.cap(other, "ask"), "{\"question-text\":\"Only for you\",\"recipients\":[\"main_badge_me\"]}");
		AppDriver.post(AppDriver.cap(other, "ask"), "question-text", "For my followers", "to-followers", "1");

		MainActivity main = AppDriver.signIn("main_badge_me");
		TextView badge = (TextView) header(main, R.id.notificationcounttxt);
		AppDriver.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString()); // 1 direct question + 2 activities (a follow, a smile)
		AppDriver.waitFor(() -> content(main) != null && content(main).getView() != null
				&& content(main).getView().findViewById(R.id.notificationcounttxt).getVisibility() == View.VISIBLE);
		// The content fragment's own badge is reached through its view, because header() finds
		// only the header's; it shows 1 where the header shows 3.
		assertEquals("1", ((TextView) content(main).getView().findViewById(R.id.notificationcounttxt)).getText().toString());

		// Pressing the alert hides the header badge at once and opens the notification screen on
		// its question page, with the counts split as 1 question and 2 activities.
		AppDriver.press(main, R.id.imgAlert);
		assertEquals(View.GONE, badge.getVisibility());
		NotificationActivity notes = AppDriver.next(main, NotificationActivity.class);
		assertEquals("notificationquestion", notes.getIntent().getStringExtra("notification"));
		assertEquals("1", ((TextView) notes.findViewById(R.id.Qnnotificationcounttxt)).getText().toString());
		assertEquals("2", ((TextView) notes.findViewById(R.id.activtynotificationcounttxt)).getText().toString());
	}

	@Test
	public void badgesArePolledAndTheTabBubbleShowsOffTheQuestionsTab() {
		JsonObject me = AppDriver.caps(AppDriver.register("main_poll_me"));
		JsonObject other = AppDriver.caps(AppDriver.register("main_poll_o"));
		AppDriver.post(AppDriver.cap(me, "follow-user"), "to", "main_poll_o", "public", "1");
		MainActivity main = AppDriver.signIn("main_poll_me");
		TextView badge = (TextView) header(main, R.id.notificationcounttxt), tabBubble = (TextView) header(main, R.id.Qnnotificationcounttxt);
		AppDriver.waitFor(() -> content(main) instanceof QuestionFragment);
		// Nothing is new at sign-in, so the badge starts hidden.
		assertEquals(View.GONE, badge.getVisibility());

		AppDriver.tap(main, R.id.layoutAnswer);
		// the question first: a poll answered between the two steps then holds no badge yet, and the badge and the
		// tab bubble below come from the same answer
		AppDriver.post(AppDriver.cap(other, "ask"), "question-text", "Polled for my followers", "to-followers", "1");
		AppDriver.post(AppDriver.cap(other, "follow-user"), "to", "main_poll_me", "public", "1");
		AppDriver.waitFor(() -> badge.getVisibility() == View.VISIBLE); // the next poll, 10 s on
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, tabBubble.getVisibility());
		assertEquals("1", tabBubble.getText().toString());

		AppDriver.tap(main, R.id.layoutQuestion);
		// Opening the Questions tab hides its bubble at once.
		assertEquals(View.GONE, tabBubble.getVisibility());
	}

	@Test
	public void mentionListHoldsFollowsAndWhoComesOnline() {
		JsonObject me = AppDriver.caps(AppDriver.register("main_ment_me"));
		JsonObject fan = AppDriver.caps(AppDriver.register("main_ment_fan"));
		AppDriver.register("main_ment_idol");
		AppDriver.post(AppDriver.cap(me, "follow-user"), "to", "main_ment_idol", "public", "1");
		AppDriver.post(AppDriver.cap(fan, "follow-user"), "to", "main_ment_me", "public", "1");
		// The registration's session_id lets the second client below join as this user.
		String visitor = JsonParser.parseString(AppDriver.register("main_ment_on")).getAsJsonObject().get("session_id").getAsString();

		AppDriver.signIn("main_ment_me");
		AppDriver.waitFor(() -> mentions().contains("main_ment_idol") && mentions().contains("main_ment_fan"));
		// Waits until the server counts the signed-in user present, so the app is on the presence
		// channel before the visitor joins.
		AppDriver.waitFor(() -> AppDriver.server().present.contains("main_ment_me"));
		assertFalse(mentions().contains("main_ment_on"));

		Pusher other = presence(visitor);
		AppDriver.waitFor(() -> mentions().contains("main_ment_on"));
		// Disconnecting the visitor must take the name out of the app's mention list and out of
		// the server's presence set.
		other.disconnect();
		AppDriver.waitFor(() -> !mentions().contains("main_ment_on"));
		assertFalse(AppDriver.server().present.contains("main_ment_on"));
	}

	/** Another user's app on the presence channel, signed in with that session. */
	private static Pusher presence(final String session) {
		// Plain WebSocket to the stub's host and port; the authorizer posts socket id and channel
		// with the visitor's session to the stub's pusher/auth, so the channel is joined as that
		// user.
		PusherOptions options = new PusherOptions().setHost("api.qaplatform.example").setWsPort(6001).setEncrypted(false)
				.setAuthorizer((channel, socket) -> AppDriver.post(StubServer.BASE + "pusher/auth", "socket_id", socket,
						"channel_name", channel, "session_id", session));
		Pusher p = new Pusher("stub-key", options);
		p.connect();
		p.subscribePresence("presence-channel");
		return p;
	}

	private static List<String> mentions() {
		List<String> names = new ArrayList<>();
		// Iterates a copy of the shared Constants.userList, so changes the app makes while it is
		// read do not disturb the loop.
		for (UserBean u : new ArrayList<>(Constants.userList))
			names.add(u.getName());
		return names;
	}

	private static void postJson(String url, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// setDoOutput makes HttpURLConnection send a POST; a non-200 status fails the assert,
			// and I/O errors are rethrown unchecked.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(json.getBytes("UTF-8"));
			assertEquals(200, c.getResponseCode());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A view of the main screen's header (the feeds hold views with the same ids). */
	private static View header(MainActivity main, int id) {
		return main.findViewById(R.id.translation_layout).findViewById(id);
	}

	private static Fragment content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
	}

	/** Whether the content's list shows the person in its first row. */
	private static boolean firstPersonIs(MainActivity main, String name) {
		ListView list = content(main).getView().findViewById(R.id.listview);
		// Adapter positions count header views, so the first person sits after them: one header,
		// no footer and a count of 3 check position 1. The row is built with getView, so no layout
		// pass is needed.
		int first = list.getHeaderViewsCount();
		return list.getCount() > first + list.getFooterViewsCount() && shows(list.getAdapter().getView(first, null, list), name);
	}

	/** Whether the content is the tab and its first page is in: rows, or the text that there are none. */
	private static boolean pageIn(MainActivity main, Class<? extends Fragment> tab) {
		// False until the tab is the content and its view exists; then true when the list has rows
		// beyond headers and footers, or the no-feed text shows.
		if (!tab.isInstance(content(main)) || content(main).getView() == null) return false;
		ListView list = content(main).getView().findViewById(R.id.listview);
		return list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
				|| content(main).getView().findViewById(R.id.txtNofeedfound).isShown();
	}

	/** Whether the fragment's views, list rows included, show the text. */

	private static boolean shows(Fragment f, String text) {
		// False while the fragment or its view is missing, so it can be polled during tab
		// switches.
		return f != null && f.getView() != null && shows(f.getView(), text);
	}

	private static boolean shows(View v, String text) {
		// A TextView matches when it contains the text; an AdapterView with an adapter is searched
		// through every item built by getView, off-screen rows included; other ViewGroups through
		// their children. AdapterView is itself a ViewGroup, so the else keeps an adapter view
		// from being walked twice, and one with no adapter falls to its children.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (shows(list.getAdapter().getView(i, null, list), text)) return true;
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}
}
