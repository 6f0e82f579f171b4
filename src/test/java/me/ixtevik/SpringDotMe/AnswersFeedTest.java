/*
 * Exercises the answers feed end to end against the stub server. Each test seeds questions,
 * answers, comments or photos with the same HTTP requests the app sends, then signs a reader in
 * and opens the answers tab. It taps rows and checks both what the list shows and what the server
 * recorded. Screens opened for a result are built by hand from the captured intent and run, and
 * their result is handed back with receiveResult so the feed can update. Server state is read
 * inside waitFor, which holds the server's lock while the condition runs.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import me.ixtevik.SpringDotMe.Response.PostCommentofResponseActivity;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyResponseCommentBean;
import me.ixtevik.SpringDotMe.contentsafetyreport.ProfileResponseBean;
import me.ixtevik.SpringDotMe.feedanswer.AnswerFragments;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meuserAnswers.AnsProfilecommentActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnswersFeedTest {
	@Before
	public void setUp() {
		// Starts the stub server or returns the running one. Each test uses its own user names,
		// and answer registers a user only when the server does not know it yet.
		AppDriver.server();
		// Clears the app's static state so each test begins like a newly launched process.
		AppDriver.freshProcess();
	}

	@Test
	public void answersFeedShowsAnAnswerAndSmilesIt() {
		// rid is the answer's id, the key into server().responses used below to check the smile.
		String rid = answer("afAsker1", "afReplier1", "Cats or dogs?", "Dogs, they are loyal");
		AppDriver.register("afReader1");
		MainActivity main = answers("afReader1");
		View row = row(main, "Dogs, they are loyal");
		assertEquals("Cats or dogs?", text(row, R.id.txtStatus));
		assertEquals("afReplier1", text(row, R.id.txtAnsUserName));
		row.findViewById(R.id.btnSmiley).performClick();
		StubServer.Response r = AppDriver.server().responses.get(rid);
		// The smile is sent in the background, so the main looper keeps running until the server's
		// smiles map holds the reader.
		AppDriver.waitFor(() -> r.smiles.containsKey(AppDriver.server().user("afReader1")));
		// The row is found again rather than reused, so the check reads the view the list shows
		// after the app redraws it.
		assertEquals("(1)Smile", text(row(main, "Dogs, they are loyal"), R.id.btnSmiley));
	}

	@Test
	public void commentsShowPageOnSmileAndAddOne() {
		String rid = answer("afAsker2", "afReplier2", "Best season?", "Autumn, for the colours");
		JsonObject other = AppDriver.caps(AppDriver.register("afCommenter2"));
		// Another user posts eleven comments through its comments-add capability URL, so the first
		// page of comments leaves out the oldest one, which txtMore then loads.
		for (int i = 1; i <= 11; i++)
			AppDriver.post(AppDriver.cap(other, "comments-add"), "comment", "Comment number " + i, "object_id", rid, "type", "response");
		AppDriver.register("afReader2");
		MainActivity main = answers("afReader2");
		TextView comments = row(main, "Autumn, for the colours").findViewById(R.id.btnReply);
		assertEquals("(11)Comments", comments.getText().toString());
		comments.performClick();
		// The span that starts at offset 0 opens the comment list; the other span, used further
		// down, opens the post screen.
		span(comments, true).onClick(comments);
		View row = row(main, "Comment number 11");
		// holdsExactly compares whole texts: "Comment number 1" is a prefix of "Comment number
		// 11", so a contains match would wrongly find it here.
		assertFalse(holdsExactly(row, "Comment number 1"));
		row.findViewById(R.id.txtMore).performClick();
		// After txtMore loads the older page, the oldest comment must show inside the answer's
		// row.
		AppDriver.waitFor(() -> holdsExactly(row(main, "Autumn, for the colours"), "Comment number 1"));

		// commentRow searches only the answer row's sublistComment children.
		View first = commentRow(row(main, "Autumn, for the colours"), "Comment number 11");
		first.findViewById(R.id.ivSmile).performClick();
		StubServer.Comment c11 = comment("Comment number 11");
		AppDriver.waitFor(() -> c11.smiles.containsKey(AppDriver.server().user("afReader2")));
		assertEquals("(1)", text(first, R.id.txtSmilecount));

		// The btnReply view is fetched again after the list redraws; the second span is then
		// clicked.
		comments = row(main, "Autumn, for the colours").findViewById(R.id.btnReply);
		comments.performClick();
		span(comments, false).onClick(comments);
		// startedForResult skips starts with negative request codes and waits for a real start for
		// a result.
		Intent started = AppDriver.startedForResult(main);
		assertEquals(PostCommentofResponseActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(rid, started.getStringExtra("res_id"));
		assertEquals("Best season?", ((ContentSafetyBean) started.getSerializableExtra("question_bean")).questiontext);
		assertEquals(rid, ((ContentSafetyResponseBean) started.getSerializableExtra("comment_bean")).responseId);
		// setup drives the screen through create, start and resume using the captured intent, as
		// Android would.
		PostCommentofResponseActivity post = Robolectric.buildActivity(PostCommentofResponseActivity.class, started).setup().get();
		AppDriver.type(post, R.id.etxtTypeCmnt, "I agree with you");
		AppDriver.tap(post, R.id.btnPost);
		// The screen finishes itself after posting; only then is the server's new comment checked.
		AppDriver.waitFor(post::isFinishing);
		assertEquals("afReader2", comment("I agree with you").user.username);
		assertEquals(rid, comment("I agree with you").targetId);
		// Handing the child's result back lets the feed raise the count from 11 to 12.
		shadowOf(main).receiveResult(started, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		assertEquals("(12)Comments", text(row(main, "Autumn, for the colours"), R.id.btnReply));
	}

	@Test
	public void commentingIsRefusedWhereTheAnswererTakesNoComments() {
		answer("afAsker3", "afReplier3", "Favourite food?", "Pasta, every day");
		// The replier's comment option is set straight on the server's record; with "2" the test
		// expects the app to refuse comments.
		AppDriver.server().user("afReplier3").commentOpts = "2";
		AppDriver.register("afReader3");
		MainActivity main = answers("afReader3");
		row(main, "Pasta, every day").findViewById(R.id.btnReply).performClick();
		// The refusal shows in a custom dialog, so the wait ends only when that dialog shows the
		// expected text.
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_thanksDialogContent)).getText().toString()
						.equals("afReplier3 does not take comments"));
		ShadowActivity.IntentForResult r;
		// Drains every start-for-result recorded on the main activity. Only negative request
		// codes, which startedForResult treats as plain starts, are allowed, so no comment screen
		// was opened.
		while ((r = shadowOf(main).getNextStartedActivityForResult()) != null)
			assertTrue(r.requestCode < 0);
	}

	@Test
	public void commentOnAProfilePhoto() {
		JsonObject poser = AppDriver.caps(AppDriver.register("afPoser4"));
		// Uploads seven bytes through photo-ask and reads the new photo's id from the JSON answer.
		String photo = JsonParser.parseString(AppDriver.upload(AppDriver.cap(poser, "photo-ask"), "photo", new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}))
				.getAsJsonObject().get("photo-id").getAsString();
		// Using the photo as avatar puts a row labelled with the poser's name into the reader's
		// feed.
		AppDriver.post(AppDriver.cap(poser, "profiledesign-update"), "photo_id", photo, "use", "AVATAR");
		AppDriver.register("afReader4");
		MainActivity main = answers("afReader4");
		View row = row(main, "afPoser4");
		assertNotNull(row.findViewById(R.id.ivphoto));
		row.findViewById(R.id.btnSmiley).performClick();
		StubServer.Response pic = null;
		// The photo's response is the poser's response with no question.
		for (StubServer.Response r : AppDriver.server().responses.values())
			if (r.question == null && r.user.username.equals("afPoser4")) pic = r;
		// Copied to a local that is never reassigned, so the lambda below can capture it.
		StubServer.Response p = pic;
		AppDriver.waitFor(() -> p.smiles.containsKey(AppDriver.server().user("afReader4")));
		row(main, "afPoser4").findViewById(R.id.btnReply).performClick();
		Intent started = AppDriver.startedForResult(main);
		assertEquals(AnsProfilecommentActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(p.id, ((ProfileResponseBean) started.getSerializableExtra("question")).responseId);
		AnsProfilecommentActivity post = Robolectric.buildActivity(AnsProfilecommentActivity.class, started).setup().get();
		AppDriver.type(post, R.id.etxtTypeCmnt, "Lovely photo");
		AppDriver.tap(post, R.id.btnPost);
		AppDriver.waitFor(post::isFinishing);
		assertEquals(p.id, comment("Lovely photo").targetId);
		shadowOf(main).receiveResult(started, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		// One comment gives the singular label "(1)Comment".
		assertEquals("(1)Comment", text(row(main, "afPoser4"), R.id.btnReply));
	}

	@Test
	public void requestToFollowAProtectedAnswerer() {
		answer("afAsker5", "afReplier5", "Mountains or sea?", "The sea, of course");
		// Marks the replier as protected directly on the server's record, so the feed shows a
		// request button instead of plain follow.
		AppDriver.server().user("afReplier5").isProtected = true;
		AppDriver.register("afReader5");
		MainActivity main = answers("afReader5");
		View row = row(main, "afReplier5 protects");
		row.findViewById(R.id.responsebtnRequest).performClick();
		// The label changes at once, before the server answers. The follow record is then polled
		// until it exists, and it must still be pending.
		assertEquals(main.getString(R.string.requested), text(row, R.id.responsebtnRequest));
		AppDriver.waitFor(() -> follow("afReader5", "afReplier5") != null);
		assertTrue(follow("afReader5", "afReplier5").pending);
	}

	@Test
	public void swipeToReplyAndTapToViewReplies() {
		answer("afAsker6", "afReplier6", "Sunrise or sunset?", "Sunset by the water");
		AppDriver.register("afReader6");
		MainActivity main = answers("afReader6");
		String qid = question("Sunrise or sunset?").id;
		// A left swipe on the question line opens the reply screen, with the question's id and
		// post type "other".
		swipeLeft(row(main, "Sunset by the water").findViewById(R.id.txtStatus));
		Intent started = AppDriver.startedForResult(main);
		assertEquals(PostQuestionResponseActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(qid, started.getStringExtra("qid"));
		assertEquals("other", started.getStringExtra("postype"));
		PostQuestionResponseActivity reply = Robolectric.buildActivity(PostQuestionResponseActivity.class, started).setup().get();
		AppDriver.type(reply, R.id.edtType, "Sunrise in the hills");
		AppDriver.tap(reply, R.id.btnPost);
		AppDriver.waitFor(reply::isFinishing);
		assertEquals(qid, response("Sunrise in the hills").question.id);
		// Handing the reply screen's result back returns the main screen to its normal state
		// before the next tap.
		shadowOf(main).receiveResult(started, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());

		// txtReplies opens the question's thread, which must list the new reply.
		row(main, "Sunset by the water").findViewById(R.id.txtReplies).performClick();
		started = AppDriver.startedForResult(main);
		assertEquals(QnResponseActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(qid, started.getStringExtra("qid"));
		QnResponseActivity thread = Robolectric.buildActivity(QnResponseActivity.class, started).setup().get();
		// AppDriver.row fails the test if the reply does not appear within the wait.
		AppDriver.row(thread, R.id.listResponse, "Sunrise in the hills");
	}

	@Test
	public void rateAQuestionAnAnswerAndAComment() {
		String rid = answer("afAsker7", "afReplier7", "A question to rate", "An answer to rate");
		JsonObject other = AppDriver.caps(AppDriver.register("afCommenter7"));
		AppDriver.post(AppDriver.cap(other, "comments-add"), "comment", "A comment to rate", "object_id", rid, "type", "response");
		AppDriver.register("afReader7");
		MainActivity main = answers("afReader7");

		// ivOnline rates the question and ivrespOnline rates the answer. Each opens the
		// content-safety screen with its own content_safety_type.
		row(main, "An answer to rate").findViewById(R.id.ivOnline).performClick();
		Intent started = AppDriver.startedForResult(main);
		assertEquals("question", started.getStringExtra("content_safety_type"));
		assertEquals(question("A question to rate").id, ((ContentSafetyBean) started.getSerializableExtra("question")).questionId);

		SystemClock.sleep(1100); // a person's pause: the app drops a second rating tap within a second
		row(main, "An answer to rate").findViewById(R.id.ivrespOnline).performClick();
		started = AppDriver.startedForResult(main);
		assertEquals("questionResponse", started.getStringExtra("content_safety_type"));
		ContentSafetyActivity rate = Robolectric.buildActivity(ContentSafetyActivity.class, started).setup().get();
		// Choosing red stores "red" as the answer's rating on the server.
		AppDriver.tap(rate, R.id.red_content_item);
		AppDriver.waitFor(rate::isFinishing);
		assertEquals("red", AppDriver.server().responses.get(rid).rating);
		shadowOf(main).receiveResult(started, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
		// A red-rated answer must drop out of the feed. shows does not wait, so waitFor polls
		// until it is gone.
		AppDriver.waitFor(() -> !shows(main, "An answer to rate"));

		// Both users already exist, so answer logs them in instead of registering them.
		String rid2 = answer("afAsker7", "afReplier7", "Another question", "Another answer");
		AppDriver.post(AppDriver.cap(other, "comments-add"), "comment", "Another comment", "object_id", rid2, "type", "response");
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager()
				.findFragmentById(R.id.contentFragment)).onRefresh();
		// The content fragment, cast to the swipe-refresh listener, reloads the feed as a
		// pull-down would, bringing in the new answer.
		View answerRow = PostQuestionTest.settledRow(main, R.id.listview, "Another answer");
		TextView comments = answerRow.findViewById(R.id.btnReply);
		comments.performClick();
		span(comments, true).onClick(comments);
		// The captured answerRow is reused here, so the expanded comments must appear in that same
		// view.
		AppDriver.waitFor(() -> AppDriver.shows(answerRow, "Another comment"));
		commentRow(answerRow, "Another comment").findViewById(R.id.ivOnline).performClick();
		started = AppDriver.startedForResult(main);
		assertEquals("questionResponseComment", started.getStringExtra("content_safety_type"));
		assertEquals(comment("Another comment").id,
				((ContentSafetyResponseCommentBean) started.getSerializableExtra("questionResponseComment")).commentId);
	}

	/** asker asks, replier answers (the requests the app sends); returns the answer's id. */
	private static String answer(String asker, String replier, String question, String text) {
		// The register or login answer carries the capability URLs, and ask or respond are taken
		// from them.
		JsonObject a = AppDriver.server().user(asker) == null ? AppDriver.caps(AppDriver.register(asker)) : AppDriver.caps(login(asker));
		JsonObject r = AppDriver.server().user(replier) == null ? AppDriver.caps(AppDriver.register(replier)) : AppDriver.caps(login(replier));
		// The ask answer lists matches; the question id is the socratesId of the first match's
		// item.
		String qid = JsonParser.parseString(AppDriver.post(AppDriver.cap(a, "ask"), "question-text", question)).getAsJsonObject()
				.getAsJsonArray("matches").get(0).getAsJsonObject().getAsJsonObject("item").get("socratesId").getAsString();
		// The replier answers through inbox-public-respond; the returned JSON's id is the answer's
		// id.
		return JsonParser.parseString(AppDriver.post(AppDriver.cap(r, "inbox-public-respond"), "question_id", qid, "answer", text))
				.getAsJsonObject().get("id").getAsString();
	}

	private static String login(String name) {
		// The password comes from AppDriver.password: the name reversed plus "pw", so "ab" gives
		// "bapw".
		return AppDriver.post(StubServer.BASE + "login", "username", name, "password", AppDriver.password(name));
	}

	private static MainActivity answers(String name) {
		MainActivity main = AppDriver.signIn(name);
		AppDriver.tap(main, R.id.layoutAnswer);
		// Tapping the tab swaps the fragment later, so the wait lasts until AnswerFragments is in
		// place and resumed.
		AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof AnswerFragments
				&& main.getSupportFragmentManager().findFragmentById(R.id.contentFragment).isResumed());
		return main;
	}


	/**
	 * Returns the first question whose text is equal, in the order the server's map yields them.
	 */
	private static StubServer.Question question(String text) {
		for (StubServer.Question q : AppDriver.server().questions.values())
			if (q.text.equals(text)) return q;
		throw new AssertionError("no question " + text);
	}

	private static StubServer.Response response(String text) {
		for (StubServer.Response r : AppDriver.server().responses.values())
			if (r.text.equals(text)) return r;
		throw new AssertionError("no answer " + text);
	}

	private static StubServer.Comment comment(String text) {
		for (StubServer.Comment c : AppDriver.server().comments.values())
			if (c.text.equals(text)) return c;
		throw new AssertionError("no comment " + text);
	}

	/**
	 * Returns null instead of throwing, so it can be polled until the follow is recorded.
	 */
	private static StubServer.Follow follow(String from, String to) {
		for (StubServer.Follow f : AppDriver.server().follows)
			if (f.from.username.equals(from) && f.to.username.equals(to)) return f;
		return null;
	}

	/**
	 * With head true, returns a span starting at offset 0; with false, the first span starting
	 * anywhere else.
	 */
	private static ClickableSpan span(TextView t, boolean head) {
		Spanned s = (Spanned) t.getText();
		for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class))
			if ((s.getSpanStart(c) == 0) == head) return c;
		throw new AssertionError("no span in " + s);
	}

	/** A left fling across the view, as a finger makes it. */
	private static void swipeLeft(View v) {
		// The finger moves from x 400 to 300 after 10 ms and lifts at 150 after 20 ms, at a
		// constant y of 20: a 250 pixel leftward fling.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 20, 0));
	}

	private static View commentRow(View row, String text) {
		ViewGroup list = row.findViewById(R.id.sublistComment);
		for (int i = 0; i < list.getChildCount(); i++)
			if (holdsExactly(list.getChildAt(i), text)) return list.getChildAt(i);
		throw new AssertionError("no comment row " + text);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}


	private static View row(Activity a, String text) {
		return AppDriver.row(a, R.id.listview, text);
	}

	/**
	 * Unlike row, this checks once without waiting, so it can be used inside waitFor for a row's
	 * absence.
	 */
	private static boolean shows(Activity a, String text) {
		return AppDriver.findRow(a, R.id.listview, text) != null;
	}

	/**
	 * Matches only shown text views whose whole text equals the given text, searching child views
	 * depth first.
	 */
	private static boolean holdsExactly(View v, String text) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (holdsExactly(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}
}
