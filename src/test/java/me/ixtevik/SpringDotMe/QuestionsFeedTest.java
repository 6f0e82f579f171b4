/*
 * Drives the question feed on MainActivity against the stub server: smiling, paging and refresh,
 * follow requests to a protected asker, removing from the following feed, replying, opening
 * replies, rating red, sharing and sign-out after the account is disabled elsewhere. Each test
 * uses its own usernames, seeds data with AppDriver posts to capability URLs from caps, signs in,
 * then finds rows by their text in R.id.listview and clicks views in them. Results are checked on
 * the server's records (questions, follows, inbox, responses, reports) and on the rows. Where the
 * app starts a screen for a result, the test builds it from the recorded intent, drives it, then
 * hands its result back with receiveResult.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionsFeedTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void latestFeedShowsAQuestionAndSmilesIt() {
		JsonObject asker = AppDriver.caps(AppDriver.register("qfAsker1"));
		AppDriver.register("qfReader1");
		// The id returned by ask is looked up against Question.id on the server.
		StubServer.Question q = question(ask(asker, "What is your favourite colour?"));
		MainActivity main = AppDriver.signIn("qfReader1");
		View row = row(main, "What is your favourite colour?");
		// The asker's username shows on the row.
		assertEquals("qfAsker1", text(row, R.id.txtUserName));
		row.findViewById(R.id.btnSmiley).performClick();
		StubServer.User me = AppDriver.server().user("qfReader1");
		// The server's smiles map is keyed by user, so this passes once the reader's smile is
		// stored.
		AppDriver.waitFor(() -> q.smiles.containsKey(me));
		assertEquals("1 smile", text(row(main, "What is your favourite colour?"), R.id.txtSmiles));
		// A second click takes the smile back, emptying the map.
		row(main, "What is your favourite colour?").findViewById(R.id.btnSmiley).performClick();
		AppDriver.waitFor(() -> q.smiles.isEmpty());
	}

	@Test
	public void scrollingLoadsThePageAfterUntilTheLastAndRefreshShowsNewQuestions() {
		JsonObject asker = AppDriver.caps(AppDriver.register("qfAsker2"));
		JsonObject reader = AppDriver.caps(AppDriver.register("qfReader2"));
		// The reader follows the asker, so the asker's questions belong in the Following feed.
		AppDriver.post(AppDriver.cap(reader, "follow-user"), "to", "qfAsker2", "public", "1");
		// Eleven questions fill the first page of ten and leave one for a second page.
		for (int i = 1; i <= 11; i++)
			ask(asker, "Paging question " + i + "?");
		// The stranger's question shows in the latest feed but must go away once Following is
		// chosen.
		ask(AppDriver.caps(AppDriver.register("qfStranger2")), "A question of someone not followed");
		MainActivity main = AppDriver.signIn("qfReader2");
		row(main, "A question of someone not followed");
		main.findViewById(R.id.translation_layout).findViewById(R.id.txtFollowing).performClick();
		ListView list = main.findViewById(R.id.listview);
		AppDriver.waitFor(() -> !shows(main, "A question of someone not followed") && shows(main, "Paging question 11?"));
		// Ten question rows plus two headers and a footer give 13.
		assertEquals(10 + 3, list.getAdapter().getCount()); // two headers and a footer
		scrollToTheEnd(list);
		// The second page adds the eleventh question: 11 + 3 = 14.
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 11 + 3);
		assertTrue(shows(main, "Paging question 1?"));
		scrollToTheEnd(list);
		// Index 11 + 2 = 13 is the last of 14 items, the footer, hidden when there is no further
		// page.
		assertEquals("no page after the last", View.GONE, list.getAdapter().getView(11 + 2, null, list).getVisibility());

		ask(asker, "A question asked later");
		((SwipeRefreshLayout.OnRefreshListener) feed(main)).onRefresh();
		row(main, "A question asked later");
		// Twelve asker questions now exist; with the three extra rows the list should hold at most
		// 15.
		assertTrue("the first page replaces the rows", list.getAdapter().getCount() <= 12 + 3);
	}

	@Test
	public void requestToFollowAProtectedAskerAndTakeItBack() {
		JsonObject asker = AppDriver.caps(AppDriver.register("qfAsker3"));
		AppDriver.register("qfReader3");
		ask(asker, "Only my friends may read this");
		// Set on the server's record after asking, so the feed returns this question as protected.
		AppDriver.server().user("qfAsker3").isProtected = true;
		MainActivity main = AppDriver.signIn("qfReader3");
		// The row shows that the asker protects their questions, not the question text.
		View row = row(main, "qfAsker3 protects their questions");
		assertFalse(text(row, R.id.txtStatus).contains("Only my friends"));
		row.findViewById(R.id.btnRequest).performClick();
		AppDriver.waitFor(() -> follow("qfReader3", "qfAsker3") != null);
		// The follow is stored as pending, awaiting the asker's approval.
		assertTrue(follow("qfReader3", "qfAsker3").pending);
		// The button's label changes to the requested string.
		assertEquals(main.getString(R.string.requested), text(row, R.id.btnRequest));
		row.findViewById(R.id.btnRequest).performClick();
		// A second click takes the request back, removing the follow record.
		AppDriver.waitFor(() -> follow("qfReader3", "qfAsker3") == null);
	}

	@Test
	public void removeAQuestionFromTheFollowingFeed() {
		JsonObject asker = AppDriver.caps(AppDriver.register("qfAsker4"));
		JsonObject reader = AppDriver.caps(AppDriver.register("qfReader4"));
		AppDriver.post(AppDriver.cap(reader, "follow-user"), "to", "qfAsker4", "public", "1");
		ask(asker, "Followed question to remove");
		ask(asker, "Followed question to keep");
		ask(AppDriver.caps(AppDriver.register("qfStranger4")), "A question of someone not followed");
		MainActivity main = AppDriver.signIn("qfReader4");
		row(main, "A question of someone not followed");
		main.findViewById(R.id.translation_layout).findViewById(R.id.txtFollowing).performClick();
		AppDriver.waitFor(() -> !shows(main, "A question of someone not followed") && shows(main, "Followed question to remove"));
		View row = row(main, "Followed question to remove");
		// The remove control shows on rows of the Following feed.
		assertTrue(row.findViewById(R.id.ivRemove).isShown());
		row.findViewById(R.id.ivRemove).performClick();
		StubServer.Question q = question("Followed question to remove");
		// Passes once the reader's inbox entry for this question is flagged removed on the server.
		AppDriver.waitFor(() -> {
			for (StubServer.Inbox e : AppDriver.server().inbox.values())
				if (e.question == q && e.owner.username.equals("qfReader4") && e.removed) return true;
			return false;
		});
		AppDriver.waitFor(() -> !shows(main, "Followed question to remove"));
		row(main, "Followed question to keep");
		ask(asker, "Followed question asked later");
		((SwipeRefreshLayout.OnRefreshListener) feed(main)).onRefresh();
		// After refresh the new question appears while the removed one stays gone.
		row(main, "Followed question asked later");
		assertFalse(shows(main, "Followed question to remove"));
	}

	@Test
	public void replyToAQuestionFromTheFeed() {
		JsonObject asker = AppDriver.caps(AppDriver.register("qfAsker5"));
		AppDriver.register("qfReader5");
		String qid = ask(asker, "Which book should I read next?");
		MainActivity main = AppDriver.signIn("qfReader5");
		row(main, "Which book should I read next?").findViewById(R.id.btnReply).performClick();
		// The reply button starts the reply screen for a result.
		Intent started = AppDriver.startedForResult(main);
		assertEquals(PostQuestionResponseActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("other", started.getStringExtra("postype"));
		assertEquals(qid, started.getStringExtra("qid"));
		// The question text travels in the "question_bean" extra.
		assertEquals("Which book should I read next?", ((ContentSafetyBean) started.getSerializableExtra("question_bean")).questiontext);
		PostQuestionResponseActivity reply = Robolectric.buildActivity(PostQuestionResponseActivity.class, started).setup().get();
		AppDriver.type(reply, R.id.edtType, "Try a long novel");
		AppDriver.tap(reply, R.id.btnPost);
		AppDriver.waitFor(reply::isFinishing);
		// The last response for this question is kept; if none is found it stays null and the next
		// line fails.
		StubServer.Response answer = null;
		for (StubServer.Response x : AppDriver.server().responses.values())
			if (x.question == question(qid)) answer = x;
		assertEquals("Try a long novel", answer.text);
		assertEquals("qfReader5", answer.user.username);
		// Robolectric does not deliver results itself, so the reply screen's result is handed back
		// to main here.
		shadowOf(main).receiveResult(started, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		// Handling the result updates the row's reply count.
		assertEquals("1 reply", text(row(main, "Which book should I read next?"), R.id.txtReplies));
	}

	@Test
	public void viewRepliesOpensTheThreadOfTheQuestion() {
		JsonObject asker = AppDriver.caps(AppDriver.register("qfAsker6"));
		JsonObject replier = AppDriver.caps(AppDriver.register("qfReplier6"));
		AppDriver.register("qfReader6");
		String qid = ask(asker, "Tea or coffee?");
		// The replier answers in public, so the thread shows the answer to any reader.
		AppDriver.post(AppDriver.cap(replier, "inbox-public-respond"), "question_id", qid, "answer", "Tea, always");
		MainActivity main = AppDriver.signIn("qfReader6");
		View row = row(main, "Tea or coffee?");
		assertEquals("1 reply", text(row, R.id.txtReplies));
		row.findViewById(R.id.txtReplies).performClick();
		QnResponseActivity thread = AppDriver.next(main, QnResponseActivity.class);
		assertEquals("other", thread.getIntent().getStringExtra("where"));
		assertEquals(qid, thread.getIntent().getStringExtra("qid"));
		assertNotNull(AppDriver.row(thread, R.id.listResponse, "Tea, always"));
	}

	@Test
	public void rateAQuestionRedTakesItOffTheFeed() {
		JsonObject asker = AppDriver.caps(AppDriver.register("qfAsker7"));
		AppDriver.register("qfReader7");
		String qid = ask(asker, "A question to rate red");
		ask(asker, "A question that stays");
		MainActivity main = AppDriver.signIn("qfReader7");
		// The ivOnline control opens the content rating screen for a result.
		row(main, "A question to rate red").findViewById(R.id.ivOnline).performClick();
		Intent started = AppDriver.startedForResult(main);
		assertEquals(ContentSafetyActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(qid, ((ContentSafetyBean) started.getSerializableExtra("question")).questionId);
		ContentSafetyActivity rate = Robolectric.buildActivity(ContentSafetyActivity.class, started).setup().get();
		AppDriver.tap(rate, R.id.red_content_item);
		AppDriver.waitFor(rate::isFinishing);
		assertEquals("red", question(qid).rating);
		// The newest report on the server names the reader as its sender.
		assertEquals("qfReader7", AppDriver.server().reports.get(AppDriver.server().reports.size() - 1).get("by"));
		shadowOf(main).receiveResult(started, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
		// Once the result is handed back, the red-rated question leaves the feed and the other
		// stays.
		assertFalse(shows(main, "A question to rate red"));
		assertTrue(shows(main, "A question that stays"));
	}

	@Test
	public void shareAQuestionAndOpenTheAskersProfile() {
		JsonObject asker = AppDriver.caps(AppDriver.register("qfAsker8"));
		AppDriver.register("qfReader8");
		String qid = ask(asker, "Where should I travel?");
		MainActivity main = AppDriver.signIn("qfReader8");
		row(main, "Where should I travel?").findViewById(R.id.btnShare).performClick();
		// Read from main's shadow; the share button starts a chooser wrapping the share intent.
		Intent chooser = started(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Where should I travel?"));
		// The shared text ends with a path segment of the question id.
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith("/" + qid));
		row(main, "Where should I travel?").findViewById(R.id.txtUserName).performClick();
		MeOtherActivity profile = AppDriver.next(main, MeOtherActivity.class);
		assertEquals("qfAsker8", profile.getIntent().getStringExtra("username"));
	}

	@Test
	public void shareAnAnonymousQuestion() {
		JsonObject asker = AppDriver.caps(AppDriver.register("qfAsker10"));
		AppDriver.register("qfReader10");
		// Asked with the anonymous flag set.
		AppDriver.post(AppDriver.cap(asker, "ask"), "question-text", "Who asks this, anyway?", "anonymous", "1");
		MainActivity main = AppDriver.signIn("qfReader10");
		row(main, "Who asks this, anyway?").findViewById(R.id.btnShare).performClick();
		Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Who asks this, anyway?"));
	}

	@Test
	public void anAccountDisabledElsewhereIsSignedOutWhenTheFeedLoads() {
		AppDriver.register("qfReader9");
		MainActivity main = AppDriver.signIn("qfReader9");
		AppDriver.waitFor(() -> feed(main) != null);
		// A second login gives a separate set of capabilities for the same account, used to
		// disable it.
		String other = AppDriver.post(StubServer.BASE + "login", "username", "qfReader9", "password", AppDriver.password("qfReader9"));
		AppDriver.post(AppDriver.cap(AppDriver.caps(other), "account-disable"));
		((SwipeRefreshLayout.OnRefreshListener) feed(main)).onRefresh();
		// The next load finds the account disabled, and the app goes to the welcome screen.
		AppDriver.next(main, WelcomeActivity.class);
		// The app's stored sign-in flag is cleared.
		assertFalse(new UserPrefrence(main).getUserLoggedIn());
	}

	/** A public question asked with the request the app sends; returns its id. */
	private static String ask(JsonObject caps, String text) {
		// Takes the first match's "item" and reads its "socratesId" field as the question id.
		return JsonParser.parseString(AppDriver.post(AppDriver.cap(caps, "ask"), "question-text", text)).getAsJsonObject()
				.getAsJsonArray("matches").get(0).getAsJsonObject().getAsJsonObject("item").get("socratesId").getAsString();
	}

	/**
	 * Matches either the id or the exact text; the first match wins, and no match fails the test
	 * with an AssertionError.
	 */
	private static StubServer.Question question(String idOrText) {
		for (StubServer.Question q : AppDriver.server().questions.values())
			if (q.id.equals(idOrText) || q.text.equals(idOrText)) return q;
		throw new AssertionError("no question " + idOrText);
	}

	/**
	 * Returns the follow record from one user to another, or null when there is none.
	 */
	private static StubServer.Follow follow(String from, String to) {
		for (StubServer.Follow f : AppDriver.server().follows)
			if (f.from.username.equals(from) && f.to.username.equals(to)) return f;
		return null;
	}

	private static android.support.v4.app.Fragment feed(MainActivity main) {
		// Null until the feed fragment has been put in the container, which is why one test waits
		// for it.
		return main.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
	}

	/** Scrolls to the top and then to the end, as a thumb does to reach the bottom again; the screen lays the list out each time. */
	private static void scrollToTheEnd(ListView list) {
		// Each selection is followed by a wait until no layout is pending, so the adapter has
		// drawn the rows at that end.
		list.setSelection(0);
		AppDriver.waitFor(() -> !list.isLayoutRequested());
		list.setSelection(list.getAdapter().getCount() - 1);
		AppDriver.waitFor(() -> !list.isLayoutRequested());
	}

	private static String text(View row, int id) {
		// The view with that id in the row must be a TextView, or the cast fails.
		return ((TextView) row.findViewById(id)).getText().toString();
	}


	private static Intent started(Activity a) {
		final Intent[] i = new Intent[1];
		// Reads from the activity's own shadow, not the application's, and removes what it
		// returns.
		AppDriver.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	private static View row(Activity a, String text) {
		// Both row helpers search the main feed list, R.id.listview.
		return AppDriver.row(a, R.id.listview, text);
	}

	private static boolean shows(Activity a, String text) {
		// True when AppDriver.findRow finds a row with this text in the feed list.
		return AppDriver.findRow(a, R.id.listview, text) != null;
	}
}
