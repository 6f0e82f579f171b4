/*
 * Robolectric tests of the rating screens, run end to end against the stub server that
 * AppDriver.server() returns. Each test registers users, seeds a question, reply or poll comment
 * with requests of the kind the app sends, and signs one user in. It then taps a row's rate icon
 * and builds the rating screen from the intent the parent started. After working that screen and
 * returning with AppDriver.back, it checks the server's ratings, reports and block lists, the
 * parent's rows and the latest dialog. Each test uses user names of its own, and setUp calls
 * AppDriver.server() before AppDriver.freshProcess() for every test.
 */
package me.ixtevik.SpringDotMe;

import static me.ixtevik.SpringDotMe.ThreadTest.ask;
import static me.ixtevik.SpringDotMe.ThreadTest.child;
import static me.ixtevik.SpringDotMe.ThreadTest.comments;
import static me.ixtevik.SpringDotMe.ThreadTest.openThread;
import static me.ixtevik.SpringDotMe.ThreadTest.respond;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.OpinionContentActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	/**
	 * Rating a feed question red must store a report with block_option "spam" and object_type
	 * "question", drop the row from the main list and show the thanks dialog.
	 */
	@Test
	public void markAQuestionRedFromTheFeed() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("rateAsker")), "Buy cheap watches here?");
		AppDriver.register("rateMe");
		MainActivity main = AppDriver.signIn("rateMe");
		AppDriver.row(main, R.id.listview, "Buy cheap watches here?").findViewById(R.id.ivOnline).performClick();
		// Robolectric does not launch a started activity by itself, so the rate screen is built
		// and set up here from the intent AppDriver.startedForResult takes from main.
		ContentSafetyActivity rate = Robolectric.buildActivity(ContentSafetyActivity.class, AppDriver.startedForResult(main)).setup().get();
		assertEquals("Buy cheap watches here?", ((TextView) rate.findViewById(R.id.txtStatus)).getText().toString());
		AppDriver.tap(rate, R.id.red_content_item);
		// The row and dialog checks below are made on main, so they come only after AppDriver.back
		// has been given both the parent and the rate screen.
		AppDriver.back(main, rate);

		assertEquals("red", s.questions.get(qid).rating);
		// Each report() call scans the server's whole report list again and yields the last report
		// on the id, so both checks read the same report.
		assertEquals("spam", report(qid).get("block_option"));
		assertEquals("question", report(qid).get("object_type"));
		// findRow returns null for a missing row, which is what this check needs; AppDriver.row is
		// used where the row must be present.
		assertNull(AppDriver.findRow(main, R.id.listview, "Buy cheap watches here?"));
		assertEquals("Thank you for reporting this as offensive. We will review it.", dialogText(R.id.txt_thanksDialogContent));
	}

	@Test
	public void markAQuestionRedInItsThread() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("rateAsker6")), "Free prizes, reply now?");
		respond(AppDriver.caps(AppDriver.register("rateReplier6")), qid, "Sounds fishy");
		AppDriver.register("rateMe6");
		QnResponseActivity thread = openThread("rateMe6", "Free prizes, reply now?");
		AppDriver.row(thread, R.id.listResponse, "Free prizes, reply now?").findViewById(R.id.ivOnline).performClick();
		// In a thread the rate screen is reached through ThreadTest.child rather than built here
		// from an intent.
		ContentSafetyActivity rate = child(thread, ContentSafetyActivity.class);
		AppDriver.tap(rate, R.id.red_content_item);
		AppDriver.back(thread, rate);
		assertEquals("red", s.questions.get(qid).rating);
		// Once the question is rated red, the thread list keeps no header views, yet the reply
		// below is still listed.
		assertEquals(0, ((ListView) thread.findViewById(R.id.listResponse)).getHeaderViewsCount());
		// This call is made only for its lookup: the reply "Sounds fishy" must still be in the
		// list.
		AppDriver.row(thread, R.id.listResponse, "Sounds fishy");
	}

	@Test
	public void blockTheAuthorOfAReply() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("rateAsker2")), "Cats or dogs?");
		respond(AppDriver.caps(AppDriver.register("rateTroll2")), qid, "Neither, you fools");
		AppDriver.register("rateMe2");
		QnResponseActivity thread = openThread("rateMe2", "Cats or dogs?");
		AppDriver.row(thread, R.id.listResponse, "Neither, you fools").findViewById(R.id.ivrespOnline).performClick();
		ContentSafetyActivity rate = child(thread, ContentSafetyActivity.class);
		assertEquals("Neither, you fools", ((TextView) rate.findViewById(R.id.txtAnswer)).getText().toString());
		AppDriver.tap(rate, R.id.block_content_item);
		AppDriver.tap(rate, R.id.block_button);
		AppDriver.back(thread, rate);

		// The block list holds user objects, so the check passes only if it contains the same
		// object the server returns for rateTroll2.
		assertTrue(s.user("rateMe2").blocked.contains(s.user("rateTroll2")));
		assertEquals("You have blocked rateTroll2.", dialogText(R.id.txt_thanksDialogContent));
	}

	@Test
	public void ownReplyOffersNoBlock() {
		String qid = ask(AppDriver.caps(AppDriver.register("rateAsker8")), "Tea or coffee?");
		respond(AppDriver.caps(AppDriver.register("rateMe8")), qid, "Tea, always");
		QnResponseActivity thread = openThread("rateMe8", "Tea or coffee?");
		AppDriver.row(thread, R.id.listResponse, "Tea, always").findViewById(R.id.ivrespOnline).performClick();
		ContentSafetyActivity rate = child(thread, ContentSafetyActivity.class);
		assertEquals(View.GONE, rate.findViewById(R.id.block_content_item).getVisibility());
	}

	@Test
	public void reportACommentAsOffensive() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("rateAsker3")), "Favourite film?");
		String rid = respond(AppDriver.caps(AppDriver.register("rateReplier3")), qid, "Jaws");
		// The comment is attached to the reply by object_id rid and type "response".
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("rateRude3")), "comments-add"), "comment", "Only idiots like Jaws", "object_id", rid, "type", "response");
		// The post's answer is not parsed here, so the comment's id is found by scanning the
		// server's comments for the first one whose target is the reply; get() throws if there is
		// none.
		String cid = s.comments.values().stream().filter(c -> c.targetId.equals(rid)).findFirst().get().id;
		AppDriver.register("rateMe3");
		QnResponseActivity thread = openThread("rateMe3", "Favourite film?");
		// The list holds the comment rows under the "Jaws" reply, so child 0 is the one comment
		// posted above.
		ViewGroup list = comments(thread, "Jaws", 1);
		list.getChildAt(0).findViewById(R.id.ivOnline).performClick();

		ContentSafetyActivity rate = child(thread, ContentSafetyActivity.class);
		assertEquals("Only idiots like Jaws", ((TextView) rate.findViewById(R.id.txtCommentDesc)).getText().toString());
		AppDriver.tap(rate, R.id.report_offensive_item);
		View report = rate.findViewById(R.id.report_button);
		// Before any reason is checked or text typed, the report button is disabled; it is enabled
		// only after both boxes are checked and a note is typed.
		assertFalse(report.isEnabled());
		((CheckBox) rate.findViewById(R.id.ckSpam)).setChecked(true);
		((CheckBox) rate.findViewById(R.id.ckRude)).setChecked(true);
		AppDriver.type(rate, R.id.edtabuseComment, "Name calling");
		assertTrue(report.isEnabled());
		report.performClick();
		AppDriver.back(thread, rate);

		Map<String, Object> r = report(cid);
		// A report for offensiveness rates the comment "black", whereas the red option in the
		// other tests rates it "red".
		assertEquals("black", s.comments.get(cid).rating);
		assertEquals("response_comment", r.get("object_type"));
		// The two checked boxes arrive as a list in box order: ckSpam gives "spam" and ckRude
		// gives "rudeoffensive".
		assertEquals(Arrays.asList("spam", "rudeoffensive"), r.get("abuse_option"));
		assertEquals("Name calling", r.get("abuse_comments"));
		// The same row view taken before the report now shows the hidden-comment text, so the row
		// is updated in place rather than removed.
		assertEquals("This comment has been hidden.", ((TextView) list.getChildAt(0).findViewById(R.id.txtComment)).getText().toString());
	}

	@Test
	public void uncheckingOneOfTwoReasonsKeepsReportOn() {
		ask(AppDriver.caps(AppDriver.register("rateAsker7")), "Bikes for sale?");
		AppDriver.register("rateMe7");
		MainActivity main = AppDriver.signIn("rateMe7");
		AppDriver.row(main, R.id.listview, "Bikes for sale?").findViewById(R.id.ivOnline).performClick();
		ContentSafetyActivity rate = Robolectric.buildActivity(ContentSafetyActivity.class, AppDriver.startedForResult(main)).setup().get();
		AppDriver.tap(rate, R.id.report_offensive_item);
		((CheckBox) rate.findViewById(R.id.ckSpam)).setChecked(true);
		((CheckBox) rate.findViewById(R.id.ckRude)).setChecked(true);
		AppDriver.type(rate, R.id.edtabuseComment, "Selling stolen bikes");
		((CheckBox) rate.findViewById(R.id.ckRude)).setChecked(false);
		assertTrue(rate.findViewById(R.id.report_button).isEnabled());
	}

	@Test
	public void aReportOnARemovedQuestionKeepsTheScreenOpen() {
		StubServer s = AppDriver.server();
		JsonObject asker = AppDriver.caps(AppDriver.register("rateAsker4"));
		String qid = ask(asker, "Gone soon?");
		AppDriver.register("rateMe4");
		MainActivity main = AppDriver.signIn("rateMe4");
		AppDriver.row(main, R.id.listview, "Gone soon?").findViewById(R.id.ivOnline).performClick();
		ContentSafetyActivity rate = Robolectric.buildActivity(ContentSafetyActivity.class, AppDriver.startedForResult(main)).setup().get();
		// The asker deletes the question after the rate screen has opened, so the red rating below
		// is sent for a question the server no longer has.
		AppDriver.post(AppDriver.cap(asker, "delete-public-question"), "question-id", qid);
		AppDriver.tap(rate, R.id.red_content_item);
		// The top progress bar goes back to GONE when the request is over; only then can the test
		// check that the screen stays open and that no report was stored.
		AppDriver.waitFor(() -> rate.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
		assertFalse(rate.isFinishing());
		assertNull(report(qid));
	}

	@Test
	public void rateAndBlockPollComments() {
		StubServer s = AppDriver.server();
		// The server's addPoll takes a user name, so the local register returns the name it
		// registers. The poll has two options, "Summer" and "Winter".
		String poll = s.addPoll(register("rateAsker5"), "Summer or winter?", "Summer", "Winter").id;
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("rateSpammer5")), "comments-add"), "comment", "Visit my shop", "object_id", poll, "type", "poll");
		JsonObject rude = AppDriver.caps(AppDriver.register("rateRude5"));
		// rateRude5 votes for option 0, "Summer", before commenting, which is why its name line
		// later reads: rateRude5 voted "Summer".
		AppDriver.post(AppDriver.cap(rude, "poll-add-vote"), "id", poll, "option-ids[]", s.polls.get(poll).options.get(0).id);
		AppDriver.post(AppDriver.cap(rude, "comments-add"), "comment", "Winter people are dull", "object_id", poll, "type", "poll");
		AppDriver.register("rateMe5");
		MainActivity main = AppDriver.signIn("rateMe5");
		PostQuestionTest.tapWhenShown(main, R.id.layoutOption);
		// The two comments are the spammer's and rateRude5's.
		pollLoaded(main, 2);
		AppDriver.row(main, R.id.commentsListview, "Visit my shop").findViewById(R.id.ivOnline).performClick();
		OpinionContentActivity rate = Robolectric.buildActivity(OpinionContentActivity.class, AppDriver.startedForResult(main)).setup().get();
		assertEquals("Visit my shop", ((TextView) rate.findViewById(R.id.txtinsertcmt)).getText().toString());
		AppDriver.tap(rate, R.id.red_content_item);
		AppDriver.back(main, rate);
		String spam = commentId("Visit my shop");
		assertEquals("red", s.comments.get(spam).rating);
		assertEquals("poll_comment", report(spam).get("object_type"));
		// The spam comment's row is still listed but now shows the hidden-comment text.
		AppDriver.row(main, R.id.commentsListview, "This comment has been hidden.");

		AppDriver.row(main, R.id.commentsListview, "Winter people are dull").findViewById(R.id.ivOnline).performClick();
		rate = Robolectric.buildActivity(OpinionContentActivity.class, AppDriver.startedForResult(main)).setup().get();
		assertEquals("rateRude5 voted \"Summer\"", ((TextView) rate.findViewById(R.id.txtcmtUserName)).getText().toString());
		AppDriver.tap(rate, R.id.block_content_item);
		AppDriver.tap(rate, R.id.block_button);
		AppDriver.back(main, rate);
		assertTrue(s.user("rateMe5").blocked.contains(s.user("rateRude5")));
		// Blocking from a poll comment must leave the main screen open.
		assertFalse(main.isFinishing());
	}

	/**
	 * Waits for the Opinions tab to hold the poll's comments. They are put into the list off the main thread, so
	 * the list is laid out (looked at) only after that.
	 */
	static void pollLoaded(MainActivity main, int comments) {
		// The condition is polled until it holds. A null list or adapter, or a running swipe
		// refresh, counts as not loaded yet.
		AppDriver.waitFor(() -> {
			ListView list = (ListView) main.findViewById(R.id.commentsListview);
			// The adapter's count includes header and footer views: for example, one header, no
			// footer and 2 comments give 3.
			return list != null && list.getAdapter() != null && !((SwipeRefreshLayout) main.findViewById(R.id.swypeLayout)).isRefreshing()
					&& list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + comments;
		});
	}

	private static String register(String name) {
		AppDriver.register(name);
		return name;
	}

	private static String commentId(String text) {
		// This takes the first comment with exactly this text; get() throws NoSuchElementException
		// when no comment matches.
		return AppDriver.server().comments.values().stream().filter(c -> c.text.equals(text)).findFirst().get().id;
	}

	/** The last report the server holds on the object, or null. */
	private static Map<String, Object> report(String objectId) {
		// The whole list is scanned and each match overwrites found, so a later report on the same
		// object wins.
		Map<String, Object> found = null;
		for (Map<String, Object> r : AppDriver.server().reports)
			if (objectId.equals(r.get("object_id"))) found = r;
		return found;
	}

	private static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// This fails unless the latest dialog is still showing when its text is read.
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
