/*
 * Robolectric tests of the polls tab against StubServer. Polls and comments are set up on the
 * server, then a voter signs in and polls() opens the tab, waiting for a resumed OpinionsFragment.
 * The poll is a header view of commentsListview, and its comments are that list's rows. header()
 * waits for a given question to show, and option() picks a radio button by its label. The tests
 * vote, page between polls and page the comments. They add, remove and rate comments by building
 * AddCommentActivity and OpinionContentActivity from the captured intents and feeding their
 * results back by hand. comment() then checks the server's records.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.ixtevik.SpringDotMe.addcomment.AddCommentActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.OpinionContentActivity;
import me.ixtevik.SpringDotMe.feedopinion.CommentParser;
import me.ixtevik.SpringDotMe.feedopinion.OpinionsFragment;
import me.ixtevik.SpringDotMe.main.MainActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PollsTest {
	@Before
	public void setUp() {
		// Gets the server before the fresh process, so each test starts with one that the app will
		// talk to.
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void theFirstUnvotedPollShowsAndTakesAVote() {
		StubServer s = AppDriver.server();
		AppDriver.register("plMaker1");
		// Options keep the order given, so options.get(1) below is "Green".
		StubServer.Poll poll = s.addPoll("plMaker1", "Which colour do you like?", "Red", "Green", "Blue");
		AppDriver.register("plVoter1");
		MainActivity main = polls("plVoter1");
		View header = header(main, "Which colour do you like?");
		assertEquals("plMaker1", ((TextView) header.findViewById(R.id.txtUserName)).getText().toString());
		// Voting with no option chosen shows a toast, and the test goes on to pick one.
		header.findViewById(R.id.btnVote).performClick();
		assertEquals("Please select the option.", ShadowToast.getTextOfLatestToast());
		option(header, "Green").performClick();
		header.findViewById(R.id.btnVote).performClick();
		// The vote counts once the server lists plVoter1 among Green's voters.
		AppDriver.waitFor(() -> poll.options.get(1).votes.contains(s.user("plVoter1")));
		// After the vote the header swaps the option group for result bars; plVoter1 is the only
		// voter, so Green shows "100%".
		AppDriver.waitFor(() -> header.findViewById(R.id.progressbarLayout).isShown());
		assertFalse(header.findViewById(R.id.pollLayout).isShown());
		assertTrue(AppDriver.shows(header.findViewById(R.id.progressbarLayout), "100%"));
		// The add-comment button shows once the poll has been voted on.
		assertTrue(main.findViewById(R.id.imgAddcomment).isShown());
	}

	@Test
	public void votedPollsArePassedOverUntilAllAreVoted() {
		StubServer s = AppDriver.server();
		AppDriver.register("plMaker4");
		StubServer.Poll unvoted = s.addPoll("plMaker4", "Still to vote on?", "Yes", "No");
		StubServer.Poll voted = s.addPoll("plMaker4", "Voted on already?", "Yes", "No");
		JsonObject voter = AppDriver.caps(AppDriver.register("plVoter4"));
		// plVoter4 votes on "Voted on already?" through the server before signing in; although
		// that poll was added later, the tab opens on the unvoted one.
		AppDriver.post(AppDriver.cap(voter, "poll-add-vote"), "id", voted.id, "option-ids[]", voted.options.get(0).id);
		MainActivity main = polls("plVoter4");
		header(main, "Still to vote on?");

		// Votes option 1 on every poll, then refreshes; with none left unvoted, the tab shows
		// "Voted on already?" with its result bars.
		for (StubServer.Poll p : s.polls.values())
			AppDriver.post(AppDriver.cap(voter, "poll-add-vote"), "id", p.id, "option-ids[]", p.options.get(1).id);
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager()
				.findFragmentById(R.id.contentFragment)).onRefresh();
		View header = header(main, "Voted on already?");
		AppDriver.waitFor(() -> header.findViewById(R.id.progressbarLayout).isShown());
		// The vote sent in the loop also reached the poll that was shown first.
		assertTrue(unvoted.options.get(1).votes.contains(s.user("plVoter4")));
	}

	@Test
	public void nextAndPreviousPolls() {
		StubServer s = AppDriver.server();
		AppDriver.register("plMaker2");
		s.addPoll("plMaker2", "An older poll?", "Yes", "No");
		s.addPoll("plMaker2", "A newer poll?", "Yes", "No");
		AppDriver.register("plVoter2");
		MainActivity main = polls("plVoter2");
		// The later-added poll shows first; imgNext moves to the earlier one and imgPrevious moves
		// back.
		View header = header(main, "A newer poll?");
		header.findViewById(R.id.imgNext).performClick();
		header(main, "An older poll?");
		header.findViewById(R.id.imgPrevious).performClick();
		header(main, "A newer poll?");
	}

	@Test
	public void commentsShowMoreAddOneRemoveItAndRateAnother() {
		StubServer s = AppDriver.server();
		AppDriver.register("plMaker3");
		StubServer.Poll poll = s.addPoll("plMaker3", "Is it going to rain?", "Yes", "No");
		JsonObject other = AppDriver.caps(AppDriver.register("plCommenter3"));
		// Eleven comments, of which the list shows ten: "Poll comment 11!" is in, "Poll comment
		// 1!" is not, and the link reads "View 1 more comment" (11 - 10 = 1).
		for (int i = 1; i <= 11; i++)
			AppDriver.post(AppDriver.cap(other, "comments-add"), "comment", "Poll comment " + i + "!", "object_id", poll.id, "type", "poll");
		AppDriver.register("plVoter3");
		MainActivity main = polls("plVoter3");
		View header = header(main, "Is it going to rain?");
		AppDriver.row(main, R.id.commentsListview, "Poll comment 11!");
		assertNull(AppDriver.findRow(main, R.id.commentsListview, "Poll comment 1!"));
		TextView more = header.findViewById(R.id.txtviewcommments);
		assertEquals("View 1 more comment", more.getText().toString());
		more.performClick();
		AppDriver.row(main, R.id.commentsListview, "Poll comment 1!");
		// Votes first, because the add-comment button waited for on the next line comes up after a
		// vote.
		option(header, "Yes").performClick();
		header.findViewById(R.id.btnVote).performClick();
		AppDriver.waitFor(() -> main.findViewById(R.id.imgAddcomment).isShown());

		main.findViewById(R.id.imgAddcomment).performClick();
		Intent started = AppDriver.startedForResult(main);
		assertEquals(AddCommentActivity.class.getName(), started.getComponent().getClassName());
		// The composer gets the poll's id and its question text as extras.
		assertEquals(poll.id, started.getStringExtra("PollItemID"));
		assertEquals("Is it going to rain?", started.getStringExtra("PollQuestion"));
		// The composer is built from the captured intent; its result reaches MainActivity only
		// through the receiveResult call further down.
		AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, started).setup().get();
		AppDriver.type(add, R.id.etxtTypeCmnt, "I think it will");
		AppDriver.tap(add, R.id.btnPost);
		AppDriver.waitFor(add::isFinishing);
		StubServer.Comment mine = comment("I think it will");
		assertEquals(poll.id, mine.targetId);
		// The stored comment carries the voter's choice, "Yes".
		assertEquals("Yes", mine.vote);
		shadowOf(main).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// the poll reloads (its comments are rebuilt meanwhile)
		AppDriver.waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) main.findViewById(R.id.swypeLayout)).isRefreshing());
		View row = AppDriver.row(main, R.id.commentsListview, "I think it will");

		// imgremove on the voter's own comment deletes it on the server, and then its row goes.
		row.findViewById(R.id.imgremove).performClick();
		AppDriver.waitFor(() -> !s.comments.containsKey(mine.id));
		AppDriver.waitFor(() -> AppDriver.findRow(main, R.id.commentsListview, "I think it will") == null);

		// ivOnline on another user's comment opens the content rating screen; tapping red stores
		// the rating "red" on the comment.
		AppDriver.row(main, R.id.commentsListview, "Poll comment 5!").findViewById(R.id.ivOnline).performClick();
		started = AppDriver.startedForResult(main);
		assertEquals(OpinionContentActivity.class.getName(), started.getComponent().getClassName());
		OpinionContentActivity rate = Robolectric.buildActivity(OpinionContentActivity.class, started).setup().get();
		AppDriver.tap(rate, R.id.red_content_item);
		AppDriver.waitFor(rate::isFinishing);
		assertEquals("red", comment("Poll comment 5!").rating);
		shadowOf(main).receiveResult(started, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
		// Once the result is back, the rated comment no longer shows its text, and a row with
		// R.string.poll_black_txt is shown.
		assertNull(AppDriver.findRow(main, R.id.commentsListview, "Poll comment 5!"));
		AppDriver.row(main, R.id.commentsListview, main.getString(R.string.poll_black_txt));
	}

	@Test
	public void moreCommentsOfARemovedPollKeepTheShownOrder() {
		StubServer s = AppDriver.server();
		AppDriver.register("plMaker5");
		StubServer.Poll poll = s.addPoll("plMaker5", "Tea or coffee?", "Tea", "Coffee");
		JsonObject other = AppDriver.caps(AppDriver.register("plCommenter5"));
		for (int i = 1; i <= 11; i++)
			AppDriver.post(AppDriver.cap(other, "comments-add"), "comment", "Cup " + i + "!", "object_id", poll.id, "type", "poll");
		AppDriver.register("plVoter5");
		MainActivity main = polls("plVoter5");
		View header = header(main, "Tea or coffee?");
		AppDriver.row(main, R.id.commentsListview, "Cup 11!");
		ListView list = main.findViewById(R.id.commentsListview);
		// The first item after the header views is the oldest of the ten shown: "Cup 2!" of 2..11.
		assertEquals("Cup 2!", ((CommentParser.Match) list.getItemAtPosition(list.getHeaderViewsCount())).item.comment);
		synchronized (s) {
			s.polls.remove(poll.id); // the service takes the poll down; its next page of comments is refused
		}
		// The poll is gone, so the request for more comments is refused; waiting for the top
		// progress bar to hide marks that the request has ended.
		header.findViewById(R.id.txtviewcommments).performClick();
		AppDriver.waitFor(() -> !main.findViewById(R.id.progressBarTop).isShown());
		// The refused page must leave the list as it was, with "Cup 2!" still first.
		assertEquals("Cup 2!", ((CommentParser.Match) list.getItemAtPosition(list.getHeaderViewsCount())).item.comment);
	}

	/**
	 * Signs in, taps the opinions tab and waits for the content fragment to be a resumed
	 * OpinionsFragment.
	 */
	private static MainActivity polls(String name) {
		MainActivity main = AppDriver.signIn(name);
		AppDriver.tap(main, R.id.layoutOption);
		AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof OpinionsFragment
				&& main.getSupportFragmentManager().findFragmentById(R.id.contentFragment).isResumed());
		return main;
	}

	/** Waits for the poll header to show the question; returns the header. */
	private static View header(MainActivity main, String question) {
		// A one-slot array lets the lambda hand the header it found back out.
		final View[] header = new View[1];
		AppDriver.waitFor(() -> {
			ListView list = main.findViewById(R.id.commentsListview);
			// populateItems makes the list build its views, so the header views are attached and
			// can be shown; the poll header is the second of them.
			shadowOf(list).populateItems();
			header[0] = shadowOf(list).getHeaderViews().get(1);
			return header[0].isShown() && ((TextView) header[0].findViewById(R.id.txtQuestion)).getText().toString().equals(question);
		});
		return header[0];
	}

	private static RadioButton option(View header, String text) {
		RadioGroup group = header.findViewById(R.id.pollGroup);
		// Returns the first radio button whose label equals the text, or fails the test.
		for (int i = 0; i < group.getChildCount(); i++)
			if (((RadioButton) group.getChildAt(i)).getText().toString().equals(text)) return (RadioButton) group.getChildAt(i);
		throw new AssertionError("no option " + text);
	}

	private static StubServer.Comment comment(String text) {
		// Returns the first server comment whose text matches exactly, or fails the test.
		for (StubServer.Comment c : AppDriver.server().comments.values())
			if (c.text.equals(text)) return c;
		throw new AssertionError("no comment " + text);
	}
}
