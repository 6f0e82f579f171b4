/*
 * Robolectric tests that drive the People tab against StubServer. Each test registers users on the
 * server, signs one in and opens the tab with people(), then acts on list rows. It then waits for
 * the server's follow or smile records, or for the intents the activity starts, to change. setUp
 * empties the static Constants.peopleList so that group picks from one test don't carry into the
 * next. The helpers find a bound on-screen row (row), read a list position (place), send a real
 * down/up touch pair (touch) and look up a follow record (follow).
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedpeople.PeopleFragment;
import me.ixtevik.SpringDotMe.invitefriends.InviteFriendsActivity2;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.postgroupquestion.PostGroupQuestionActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PeopleFeedTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
		// Constants.peopleList is static and outlives the activity, so without this the "(+n)"
		// count and the size check in the group-question test could start above zero.
		Constants.peopleList.clear();
	}

	@Test
	public void onlineNowAndFeatured() {
		AppDriver.register("ppStar1");
		// Six fans each follow ppStar1 publicly through the follow-user capability of their own
		// session; ppFanF1 is registered last and so is the newest account of the group.
		for (String fan : new String[] {"ppFanA1", "ppFanB1", "ppFanC1", "ppFanD1", "ppFanE1", "ppFanF1"})
			AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register(fan)), "follow-user"), "to", "ppStar1", "public", "1");
		AppDriver.register("ppViewer1");
		MainActivity main = people("ppViewer1");
		// Waits until ppStar1 is in the list, so the positions compared next come from a loaded
		// list.
		AppDriver.row(main, R.id.listview, "ppStar1");
		// Online Now lists the newest first, so ppFanF1, registered after ppStar1, sits above it.
		assertTrue("the newest first", place(main, "ppFanF1") < place(main, "ppStar1"));
		AppDriver.tap(main, R.id.people_txtFeatured);
		// Featured may leave ppFanF1 out, so a place of -1 passes as well as ppStar1 sitting above
		// it.
		AppDriver.waitFor(() -> place(main, "ppStar1") >= 0 && (place(main, "ppFanF1") < 0 || place(main, "ppStar1") < place(main, "ppFanF1")));
		AppDriver.tap(main, R.id.people_txtOnlineNow);
		// Back on Online Now, the newest-first order returns and both rows must be present again.
		AppDriver.waitFor(() -> place(main, "ppFanF1") >= 0 && place(main, "ppFanF1") < place(main, "ppStar1"));
	}

	@Test
	public void followFollowPrivatelyAndUnfollow() {
		AppDriver.register("ppTarget2");
		AppDriver.register("ppViewer2");
		MainActivity main = people("ppViewer2");
		View row = row(main, "ppTarget2");
		TextView button = row.findViewById(R.id.txt_request);
		assertEquals(main.getString(R.string.txt_follow), button.getText().toString());
		// The label must switch to "following" right after the touch, before the server record is
		// waited on below.
		touch(button);
		assertEquals(main.getString(R.string.following), button.getText().toString());
		AppDriver.waitFor(() -> follow("ppViewer2", "ppTarget2") != null);
		// A follow made with the plain button is stored as public.
		assertTrue(follow("ppViewer2", "ppTarget2").isPublic);
		// Touching the same button again unfollows, which deletes the server's record; follow()
		// then returns null.
		touch(button);
		assertEquals(main.getString(R.string.txt_follow), button.getText().toString());
		AppDriver.waitFor(() -> follow("ppViewer2", "ppTarget2") == null);

		// sideBtn puts this row into private mode, shown by the request button's label; the follow
		// sent next is stored as not public.
		touch(row.findViewById(R.id.sideBtn));
		assertEquals(main.getString(R.string.txt_private), button.getText().toString());
		touch(button);
		AppDriver.waitFor(() -> follow("ppViewer2", "ppTarget2") != null);
		assertFalse(follow("ppViewer2", "ppTarget2").isPublic);
	}

	@Test
	public void privateModeOnOneRowLeavesTheFollowOfAnotherRowPublic() {
		AppDriver.register("ppTarget6a");
		AppDriver.register("ppTarget6b");
		AppDriver.register("ppViewer6");
		MainActivity main = people("ppViewer6");
		View plain = row(main, "ppTarget6a");
		View secret = row(main, "ppTarget6b");
		// Private mode is set on ppTarget6b's row only; the follow from ppTarget6a's row must
		// still be stored as public.
		touch(secret.findViewById(R.id.sideBtn));
		assertEquals(main.getString(R.string.txt_private), ((TextView) secret.findViewById(R.id.txt_request)).getText().toString());
		touch(plain.findViewById(R.id.txt_request));
		AppDriver.waitFor(() -> follow("ppViewer6", "ppTarget6a") != null);
		assertTrue(follow("ppViewer6", "ppTarget6a").isPublic);
	}

	@Test
	public void requestToFollowAProtectedProfile() {
		AppDriver.register("ppShy3");
		// Marking ppShy3 protected on the server before the viewer signs in makes the row offer
		// Request, and the follow is stored as pending.
		AppDriver.server().user("ppShy3").isProtected = true;
		AppDriver.register("ppViewer3");
		MainActivity main = people("ppViewer3");
		TextView button = row(main, "ppShy3").findViewById(R.id.txt_request);
		assertEquals(main.getString(R.string.Request), button.getText().toString());
		touch(button);
		assertEquals(main.getString(R.string.requested), button.getText().toString());
		AppDriver.waitFor(() -> follow("ppViewer3", "ppShy3") != null);
		assertTrue(follow("ppViewer3", "ppShy3").pending);
	}

	@Test
	public void smileAProfile() {
		AppDriver.register("ppSmiley4");
		AppDriver.register("ppViewer4");
		MainActivity main = people("ppViewer4");
		// The first click adds a smile keyed by the viewer in ppSmiley4's smiles map; the second
		// click, on a row looked up afresh, takes it away and leaves the map empty.
		row(main, "ppSmiley4").findViewById(R.id.img_smiley).performClick();
		StubServer s = AppDriver.server();
		AppDriver.waitFor(() -> s.user("ppSmiley4").smiles.containsKey(s.user("ppViewer4")));
		row(main, "ppSmiley4").findViewById(R.id.img_smiley).performClick();
		AppDriver.waitFor(() -> s.user("ppSmiley4").smiles.isEmpty());
	}

	@Test
	public void pickPeopleForAGroupQuestionAskOneAndInvite() {
		AppDriver.register("ppPick5a");
		AppDriver.register("ppPick5b");
		AppDriver.register("ppViewer5");
		MainActivity main = people("ppViewer5");
		TextView ask = main.findViewById(R.id.txt_btm_left);
		// Each txt_add_me adds one person to the group pick, and the bottom-left label shows the
		// count: two picks give "(+2)", one removal gives "(+1)".
		row(main, "ppPick5a").findViewById(R.id.txt_add_me).performClick();
		row(main, "ppPick5b").findViewById(R.id.txt_add_me).performClick();
		assertEquals(main.getString(R.string.ask_a_group_question) + "(+2)", ask.getText().toString());
		row(main, "ppPick5b").findViewById(R.id.txt_remove).performClick();
		assertEquals(main.getString(R.string.ask_a_group_question) + "(+1)", ask.getText().toString());
		// Asking starts PostGroupQuestionActivity with intentString "latest"; the picked names are
		// left in Constants.peopleList, which by now holds only ppPick5a.
		ask.performClick();
		Intent started = AppDriver.startedForResult(main);
		assertEquals(PostGroupQuestionActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("latest", started.getStringExtra("intentString"));
		assertEquals(1, Constants.peopleList.size());
		assertEquals("ppPick5a", Constants.peopleList.get(0));

		// img_mail on a row starts the one-person composer, with the row's username as an extra.
		row(main, "ppPick5b").findViewById(R.id.img_mail).performClick();
		started = AppDriver.startedForResult(main);
		assertEquals(PostOthersQuestionActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("ppPick5b", started.getStringExtra("username"));

		AppDriver.tap(main, R.id.txt_btm_right);
		AppDriver.next(main, InviteFriendsActivity2.class);
	}

	/**
	 * Signs in, opens the People tab and waits until the content fragment is a resumed
	 * PeopleFragment; the tests' row lookups and taps run only after this.
	 */
	private static MainActivity people(String name) {
		MainActivity main = AppDriver.signIn(name);
		AppDriver.tap(main, R.id.layoutPeople);
		AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof PeopleFragment
				&& main.getSupportFragmentManager().findFragmentById(R.id.contentFragment).isResumed());
		main.findViewById(R.id.listview).requestFocusFromTouch(); // a finger on the screen puts it in touch mode
		return main;
	}

	/**
	 * The row as the list shows it on the screen: once the page that holds it is in, the screen lays
	 * the list out (the whole-list layout that finds a row is not the screen's). Looking for a row
	 * asks for no page, and the screen shows the first four rows only, short of the paging zone of a
	 * full page (a shorter list has no page after it), so no page comes in later to bind the rows
	 * again from what the server said.
	 */
	private static View row(MainActivity main, String name) {
		AppDriver.row(main, R.id.listview, name);
		ListView list = main.findViewById(R.id.listview);
		// Forcing a layout and waiting until none is pending makes the children read below the
		// views the screen has just bound.
		list.requestLayout();
		AppDriver.waitFor(() -> !list.isLayoutRequested());
		for (int i = 0; i < list.getChildCount(); i++)
			if (AppDriver.shows(list.getChildAt(i), name)) return list.getChildAt(i);
		// Only on-screen children are searched, so a person who is in the adapter but below the
		// first screenful fails here.
		throw new AssertionError(name + " is not on the screen");
	}

	/** Where the list shows the person (its position from the top), or -1; looking asks for no page. */
	private static int place(MainActivity main, String name) {
		View row = AppDriver.findRow(main, R.id.listview, name);
		// getPositionForView gives the adapter position, header rows included; callers only
		// compare two places, so the offset cancels out.
		return row == null ? -1 : ((ListView) main.findViewById(R.id.listview)).getPositionForView(row);
	}

	/** A finger down and up on the view, which acts only when the view takes taps. */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Both events land at (1,1) inside the view with no meta state; the up comes 50 ms after
		// the down, well under the long-press timeout, so the pair counts as a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle(); // the view clicks on the next turn of the loop
	}

	/**
	 * Returns the first server record from one username to the other, or null; the tests treat
	 * null as "not following".
	 */
	private static StubServer.Follow follow(String from, String to) {
		for (StubServer.Follow f : AppDriver.server().follows)
			if (f.from.username.equals(from) && f.to.username.equals(to)) return f;
		return null;
	}
}
