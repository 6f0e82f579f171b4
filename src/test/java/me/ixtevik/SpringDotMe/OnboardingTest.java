/*
 * Walks a new user through sign-up, the suggested-people page and the icebreaker page, then checks
 * what the server stored. Before each test, setUp makes sure a separate asker has posted public
 * questions, because icebreakers are drawn from other users' public questions. startSignUp fills
 * in the whole sign-up form from the app's launch, and signUp continues to the onboarding screen.
 * The tests then toggle follows and refresh icebreakers, and compare the screen with the server's
 * follows and inbox entries.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.loginandregister.SignupActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.suggest.SuggestActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
	/**
	 * These are the five icebreaker slots on the second onboarding page. The test that follows
	 * nobody expects five icebreakers, one per slot.
	 */
	private static final int[] TEXTS = {R.id.icebreaker_text1, R.id.icebreaker_text2, R.id.icebreaker_text3, R.id.icebreaker_text4,
			R.id.icebreaker_text5};

	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
		// This runs before every test, but askPublicly returns early once the asker exists, so the
		// questions are posted only once per server.
		askPublicly("onbAsker", 6);
	}

	@Test
	public void newUserFollowsSuggestedPeopleAndAsksIcebreakers() {
		SuggestActivity suggest = signUp("onbGreta01");
		ListView people = people(suggest);
		String dropped = rowName(people, 0);
		TextView request = (TextView) people.getChildAt(0).findViewById(R.id.txt_request);
		// Every suggested person starts out as followed; the row's button reads the "following"
		// label.
		assertEquals(suggest.getString(R.string.txt_following), request.getText().toString());
		request.performClick();
		// One tap switches that row to the plain "follow" label, and the first person is then
		// expected to be missing from the server's follows.
		assertEquals(suggest.getString(R.string.txt_follow), request.getText().toString());
		Set<String> followed = new HashSet<>();
		// The remaining rows (index 1 and up) stay followed and make up the expected follow set.
		for (int i = 1; i < people.getChildCount(); i++)
			followed.add(rowName(people, i));

		AppDriver.tap(suggest, R.id.txtContinue);
		// Continue moves the pager to page 1, the icebreaker page.
		assertEquals(1, ((ViewPager) suggest.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals(suggest.getString(R.string.welcome_content_two), text(suggest, R.id.welcome_content));
		StubServer server = AppDriver.server();
		for (int id : TEXTS)
			assertTrue(text(suggest, id), publicQuestionOfAnother(server, text(suggest, id), "onbGreta01"));
		String first = text(suggest, R.id.icebreaker_text1);
		AppDriver.tap(suggest, R.id.bulbIcon1);
		// Tapping the first bulb swaps in a different question. The test waits, because the new
		// text arrives asynchronously.
		AppDriver.waitFor(() -> !text(suggest, R.id.icebreaker_text1).equals(first));
		List<String> asked = new ArrayList<>();
		for (int id : TEXTS)
			asked.add(text(suggest, id));

		// The second Continue sends the follows and icebreakers and opens the main screen.
		AppDriver.tap(suggest, R.id.txtContinue);
		AppDriver.next(suggest, MainActivity.class);
		assertTrue(new UserPrefrence(suggest).getUserLoggedIn());
		assertEquals("onbGreta01", Constants.LOGIN_PARSER.user_info.username);
		StubServer.User greta = server.user("onbGreta01");
		Set<String> follows = new HashSet<>();
		for (StubServer.Follow f : server.follows)
			if (f.from == greta) follows.add(f.to.username);
		// The server's follow set must equal exactly the rows left followed: no more, no fewer.
		assertEquals(followed, follows);
		assertFalse(follows.contains(dropped));
		// The list comparison checks order as well as content, so the icebreakers must reach the
		// inbox in slot order.
		assertEquals(asked, icebreakersOf(server, greta));
	}

	@Test
	public void followingNobodyStillAsksTheIcebreakers() {
		SuggestActivity suggest = signUp("onbHanna01");
		ListView people = people(suggest);
		// Every row is tapped once, so everyone is unfollowed.
		for (int i = 0; i < people.getChildCount(); i++)
			people.getChildAt(i).findViewById(R.id.txt_request).performClick();
		// Continue is tapped twice: once to leave the people page and once to finish onboarding.
		AppDriver.tap(suggest, R.id.txtContinue);
		AppDriver.tap(suggest, R.id.txtContinue);
		AppDriver.next(suggest, MainActivity.class);

		StubServer server = AppDriver.server();
		StubServer.User hanna = server.user("onbHanna01");
		for (StubServer.Follow f : server.follows)
			assertNotEquals(hanna, f.from);
		// Following nobody must still put all five icebreakers in the inbox.
		assertEquals(5, icebreakersOf(server, hanna).size());
	}

	@Test
	public void refreshedIcebreakerStaysWhenTheScreenIsRecreated() {
		SignupActivity signup = startSignUp("n26g6Ivo01");
		Intent[] open = new Intent[1];
		// The onboarding screen is built from an ActivityController rather than through
		// AppDriver.next, so the test can recreate it.
		AppDriver.waitFor(() -> (open[0] = shadowOf(signup).getNextStartedActivity()) != null);
		ActivityController<SuggestActivity> controller = Robolectric.buildActivity(SuggestActivity.class, open[0]).setup();
		SuggestActivity suggest = controller.get();
		// The test waits for the people list only, because Continue does nothing useful before the
		// list has loaded.
		people(suggest);
		AppDriver.tap(suggest, R.id.txtContinue);
		String first = text(suggest, R.id.icebreaker_text1);
		AppDriver.tap(suggest, R.id.bulbIcon1);
		AppDriver.waitFor(() -> !text(suggest, R.id.icebreaker_text1).equals(first));
		String refreshed = text(suggest, R.id.icebreaker_text1);

		// recreate() destroys and rebuilds the activity, so the refreshed text has to survive
		// through the saved state or some other store.
		controller.recreate();
		SuggestActivity again = controller.get();
		// Views may not exist yet right after recreation, so the test checks for null before
		// reading the text.
		AppDriver.waitFor(() -> again.findViewById(R.id.icebreaker_text1) != null && refreshed.equals(text(again, R.id.icebreaker_text1)));
	}

	/** Makes the user (once) and has them ask n public questions. */
	private static void askPublicly(String name, int n) {
		// Returning early when the user exists keeps repeated setUp calls from registering the
		// name twice.
		if (AppDriver.server().user(name) != null) return;
		String ask = JsonParser.parseString(AppDriver.register(name)).getAsJsonObject().getAsJsonObject("capabilities").get("ask").getAsString();
		for (int i = 1; i <= n; i++)
			AppDriver.post(ask, "question-text", name + " asks question " + i + "?", "to-followers", "true", "force-latest-feeds", "1");
	}

	/** Signs up on the sign-up screen, from the app's start, and returns the onboarding screen. */
	private static SuggestActivity signUp(String name) {
		return AppDriver.next(startSignUp(name), SuggestActivity.class);
	}

	/** Fills in the sign-up screen, from the app's start, and taps Get Started. */
	private static SignupActivity startSignUp(String name) {
		WelcomeActivity welcome = AppDriver.next(AppDriver.launch(), WelcomeActivity.class);
		AppDriver.tap(welcome, R.id.btnMail);
		SignupActivity signup = AppDriver.next(welcome, SignupActivity.class);
		AppDriver.type(signup, R.id.SSUsername, name);
		AppDriver.type(signup, R.id.SSPassword, "Qx7pass!");
		AppDriver.type(signup, R.id.SSEmail, name + "@example.com");
		long t = SystemClock.uptimeMillis();
		// The day field opens its date picker on a touch-up event, which is why a raw ACTION_UP is
		// dispatched rather than a click.
		signup.findViewById(R.id.eTxtDay).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (1992, 6, 20) sets July 20, 1992.
		picker.updateDate(1992, 6, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The test waits until the dialog closes, because the date is only set on the form once
		// the positive button has been handled.
		AppDriver.waitFor(() -> !picker.isShowing()); // closes once it has set the date
		AppDriver.tap(signup, R.id.rdOther);
		AppDriver.type(signup, R.id.SSedtCity, "Rome");
		AppDriver.tap(signup, R.id.btngetStarted);
		return signup;
	}

	private static boolean publicQuestionOfAnother(StubServer server, String text, String me) {
		for (StubServer.Question q : server.questions.values())
			if (q.text.equals(text) && q.isPublic && !q.user.username.equals(me)) return true;
		return false;
	}

	/** The texts of the icebreakers in the user's inbox, in the order asked. */
	private static List<String> icebreakersOf(StubServer server, StubServer.User u) {
		List<String> l = new ArrayList<>();
		for (StubServer.Inbox e : server.inbox.values())
			if (e.owner == u && e.icebreaker) l.add(e.question.text);
		return l;
	}

	/** The list of suggested people, once it has loaded, with a row for each. */
	private static ListView people(SuggestActivity suggest) {
		// The test waits until the list exists and its adapter has at least one row, because the
		// people are loaded after the screen opens.
		AppDriver.waitFor(() -> suggest.findViewById(R.id.peopleList) != null
				&& !((ListView) suggest.findViewById(R.id.peopleList)).getAdapter().isEmpty());
		ListView people = (ListView) suggest.findViewById(R.id.peopleList);
		// populateItems adds the adapter's rows as child views, so getChildAt and getChildCount
		// reflect every suggested person.
		shadowOf(people).populateItems();
		return people;
	}

	private static String rowName(ListView list, int i) {
		// The cast assumes row i has been populated. Calling it past getChildCount throws.
		return ((TextView) list.getChildAt(i).findViewById(R.id.uname)).getText().toString();
	}

	private static String text(SuggestActivity a, int id) {
		View v = a.findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
