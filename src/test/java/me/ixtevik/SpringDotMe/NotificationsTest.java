/*
 * Checks the notifications screen and push-opened threads end to end against the stub server. Each
 * test registers users, seeds questions or replies through server capability URLs (ask builds the
 * JSON body the ask screen sends), signs in, and drives rows found by text. Screens that the
 * notifications screen starts for a result are built through child, and their results are passed
 * back with AppDriver.back. Most assertions then read the server's maps (questions, inbox,
 * responses, comments, sessions) and wait for the list to catch up. The server is shared through
 * the field set in setUp, and the static helpers reach it through AppDriver.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.urbanairship.UAirship;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusRespActivity;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActPostCmntRespActivity;
import me.ixtevik.SpringDotMe.NotificationQuestions.NotificationQuestionFragment;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	/**
	 * This is the same server that AppDriver uses. It is read directly to inspect the state stored
	 * by the app's requests.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void questionsTabListsSmilesRemovesAndResponds() {
		AppDriver.register("notq1");
		String asker = AppDriver.register("notq1asker");
		String sea = ask(asker, "What colour is the sea?", "notq1");
		String book = ask(asker, "Which book do you like?", "notq1");
		NotificationActivity notes = openNotifications(AppDriver.signIn("notq1"));
		// The test waits for the newer question, so both rows are loaded before any action.
		// Tapping the top OK button then clears whatever sits over the list.
		row(notes, "Which book do you like?");
		AppDriver.tap(notes, R.id.btntopOk);
		StubServer.User me = server.user("notq1");

		row(notes, "What colour is the sea?").findViewById(R.id.btnSmiley).performClick();
		// A smile must be recorded on the server under this user before the row's count is
		// checked.
		AppDriver.waitFor(() -> server.questions.get(sea).smiles.containsKey(me));
		// The row is looked up again instead of reusing the earlier view, because the list may
		// have rebuilt its rows after the smile.
		assertEquals("1 smile", text(row(notes, "What colour is the sea?"), R.id.txtSmiles));

		row(notes, "Which book do you like?").findViewById(R.id.ivRemove).performClick();
		// Removing sets the inbox entry's removed flag on the server, and only then is the row
		// expected to disappear.
		AppDriver.waitFor(() -> inbox(me, book).removed);
		AppDriver.waitFor(() -> !shows(notes, "Which book do you like?"));

		row(notes, "What colour is the sea?").findViewById(R.id.btnReply).performClick();
		PostQuestionResponseActivity respond = child(notes, PostQuestionResponseActivity.class);
		assertEquals("What colour is the sea?", text(respond.getWindow().getDecorView(), R.id.txtStatus));
		AppDriver.type(respond, R.id.edtType, "Blue, mostly");
		AppDriver.tap(respond, R.id.btnPost);
		// back returns the reply screen's result to the notifications screen, which shows the
		// thank-you dialog and drops the answered row.
		AppDriver.back(notes, respond);
		// The reply is found by its question id among all responses. get() fails the test if the
		// post never reached the server.
		StubServer.Response answer = server.responses.values().stream().filter(r -> r.question != null && r.question.id.equals(sea)).findFirst().get();
		assertEquals("Blue, mostly", answer.text);
		assertEquals(me, answer.user);
		assertTrue(inbox(me, sea).responded);
		// The thank-you text ends with the asker's name, so the dialog names the person the answer
		// went to.
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_thanksDialogContent).endsWith("sent to notq1asker"));
		AppDriver.waitFor(() -> !shows(notes, "What colour is the sea?"));
	}

	@Test
	public void repliesOpenAndAReportDropsOnlyThatQuestion() {
		AppDriver.register("notq2");
		String other = AppDriver.register("notq2other");
		String asker = AppDriver.register("notq2asker");
		String rude = ask(asker, "A rude question", "notq2");
		// The kind question goes to two users, so the other user can answer it and give it one
		// reply.
		String kind = ask(asker, "A kind question", "notq2", "notq2other");
		// The other user answers through its inbox capability before this user signs in, so the
		// reply count is already "1 reply" on first load.
		AppDriver.post(AppDriver.cap(other, "inbox-respond"), "question_id", kind, "answer", "A kind answer");
		NotificationActivity notes = openNotifications(AppDriver.signIn("notq2"));

		TextView replies = row(notes, "A kind question").findViewById(R.id.txtReplies);
		assertEquals("1 reply", replies.getText().toString());
		replies.performClick();
		QnResponseActivity thread = child(notes, QnResponseActivity.class);
		// The replies screen receives the question id under the "qid" extra.
		assertEquals(kind, thread.getIntent().getStringExtra("qid"));
		AppDriver.waitFor(() -> AppDriver.shows(thread.findViewById(R.id.listResponse), "A kind answer"));

		// The row's ivOnline icon opens the content rating screen.
		row(notes, "A rude question").findViewById(R.id.ivOnline).performClick();
		ContentSafetyActivity rate = child(notes, ContentSafetyActivity.class);
		AppDriver.tap(rate, R.id.report_offensive_item);
		((CheckBox) rate.findViewById(R.id.ckSpam)).setChecked(true);
		AppDriver.tap(rate, R.id.report_button);
		AppDriver.back(notes, rate);
		// Marking the question offensive with spam ticked stores the rating "black" for the rude
		// question only.
		assertEquals("black", server.questions.get(rude).rating);
		AppDriver.waitFor(() -> !shows(notes, "A rude question"));
		// The kind question must still be listed, so only the reported row is dropped.
		assertTrue(shows(notes, "A kind question"));
	}

	@Test
	public void aRightSwipeRespondsToThatRow() {
		AppDriver.register("notq4");
		ask(AppDriver.register("notq4first"), "Swipe me?", "notq4");
		ask(AppDriver.register("notq4second"), "Or me?", "notq4");
		NotificationActivity notes = openNotifications(AppDriver.signIn("notq4"));
		// The first question is waited on as well, so both rows are present before swiping the
		// newest one.
		row(notes, "Swipe me?");
		View newest = row(notes, "Or me?");
		// Swiping the newest row to the right must open the reply screen for that row's question
		// and not for the other one.
		swipe(newest, 10, 300);
		PostQuestionResponseActivity respond = child(notes, PostQuestionResponseActivity.class);
		assertEquals("Or me?", text(respond.getWindow().getDecorView(), R.id.txtStatus));
		AppDriver.type(respond, R.id.edtType, "You");
		AppDriver.tap(respond, R.id.btnPost);
		AppDriver.back(notes, respond);
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_thanksDialogContent).endsWith("sent to notq4second"));
	}

	@Test
	public void morePagesLoadUntilTheLast() {
		AppDriver.register("notq3");
		String asker = AppDriver.register("notq3asker");
		// Twelve questions are more than one page holds, which forces at least one further page to
		// load.
		for (int i = 1; i <= 12; i++)
			ask(asker, "Question number " + i + ".", "notq3");
		NotificationActivity notes = openNotifications(AppDriver.signIn("notq3"));
		row(notes, "Question number 12.");
		ListView list = (ListView) notes.findViewById(R.id.listview);
		// Scrolling to position 11 reaches the end of the list and should load the next page. The
		// oldest question, number 1, is then expected to appear.
		list.setSelection(11);
		row(notes, "Question number 1.");
		// Position 13 lies past the twelve rows. The test waits until layout settles with the last
		// visible position at 13 or more, which would cover any footer.
		list.setSelection(13);
		AppDriver.waitFor(() -> !list.isLayoutRequested() && list.getLastVisiblePosition() >= 13);
		// Header and footer views are subtracted, so exactly twelve question rows must remain. A
		// further page load after the last page would add duplicates and break this count.
		assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void anEndedSessionLogsOut() {
		AppDriver.register("notq5");
		MainActivity main = AppDriver.signIn("notq5");
		synchronized (server) { // the main screen's requests may be in the server meanwhile
			// Every session that maps to this user is dropped, so the next request from the
			// notifications screen fails as if the session had ended.
			server.sessions.values().removeIf(u -> u == server.user("notq5"));
		}
		NotificationActivity notes = openNotifications(main);
		AppDriver.waitFor(notes::isFinishing);
		AppDriver.next(notes, WelcomeActivity.class);
		// The stored logged-in flag must be cleared as well as the welcome screen being shown.
		assertFalse(new UserPrefrence(notes).getUserLoggedIn());
	}

	@Test
	public void aTappedPushOpensTheRepliesToCommentOn() {
		String me = AppDriver.register("notp1");
		String fan = AppDriver.register("notp1fan");
		// The question is asked publicly through the "ask" capability with no recipients. Its id
		// is read from the first match's item.
		String qid = JsonParser.parseString(AppDriver.post(AppDriver.cap(me, "ask"), "question-text", "Summer plans?")).getAsJsonObject()
				.getAsJsonArray("matches").get(0).getAsJsonObject().getAsJsonObject("item").get("socratesId").getAsString();
		// The fan answers publicly, and the reply's id is kept to match the comment posted later.
		String rid = JsonParser.parseString(AppDriver.post(AppDriver.cap(fan, "inbox-public-respond"), "question_id", qid, "answer", "The beach"))
				.getAsJsonObject().get("id").getAsString();
		MainActivity main = AppDriver.signIn("notp1");
		tapPush("notp1fan responded to your question", "response", qid, "notp1fan");
		// Tapping a "response" push while on the main screen opens the replies thread for that
		// question.
		NotActAllQusRespActivity thread = AppDriver.next(main, NotActAllQusRespActivity.class);
		View reply = responseRow(thread, "The beach");
		assertEquals("Summer plans?", text(thread.findViewById(R.id.listResponse), R.id.txtStatus));

		// The comment button of the reply row opens the comment writer for that reply.
		reply.findViewById(R.id.btnComment).performClick();
		NotActPostCmntRespActivity write = child(thread, NotActPostCmntRespActivity.class);
		AppDriver.type(write, R.id.etxtTypeCmnt, "Which one?");
		AppDriver.tap(write, R.id.btnPost);
		AppDriver.back(thread, write);
		// The comment must be stored on the server against the reply's id, not the question's.
		assertTrue(server.comments.values().stream().anyMatch(c -> rid.equals(c.targetId) && c.text.equals("Which one?")));
		// The row is found again, and its button now shows the comment count, "(1) Comment".
		assertEquals("(1) Comment", text(responseRow(thread, "The beach"), R.id.btnComment));

		String next = JsonParser.parseString(AppDriver.post(AppDriver.cap(me, "ask"), "question-text", "Winter plans?")).getAsJsonObject()
				.getAsJsonArray("matches").get(0).getAsJsonObject().getAsJsonObject("item").get("socratesId").getAsString();
		AppDriver.post(AppDriver.cap(fan, "inbox-public-respond"), "question_id", next, "answer", "Skiing");
		// A second push arrives while the thread is still open. The same thread instance is
		// expected to show the new question and its reply.
		tapPush("notp1fan responded to your question", "response", next, "notp1fan");
		responseRow(thread, "Skiing");
		assertEquals("Winter plans?", text(thread.findViewById(R.id.listResponse), R.id.txtStatus));
	}

	@Test
	public void aDirectQuestionPushOpensOneQuestionsList() {
		AppDriver.register("notp2");
		String qid = ask(AppDriver.register("notp2asker"), "Got a minute?", "notp2");
		MainActivity main = AppDriver.signIn("notp2");
		tapPush("notp2asker asked you a question", "inbox_direct", qid, "notp2asker");
		NotificationActivity notes = AppDriver.next(main, NotificationActivity.class);
		row(notes, "Got a minute?");
		// The notifications screen must hold exactly one added questions fragment, so the push
		// does not stack a second list on top of the first.
		assertEquals(1, notes.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof NotificationQuestionFragment && f.isAdded()).count());
	}

	/** The user taps a push the service sent (the push stand-in delivers it as the SDK does). */
	private static void tapPush(String alert, String type, String value, String from) {
		Bundle extras = new Bundle();
		extras.putString("type", type);
		extras.putString("value", value);
		extras.putString("from", from);
		UAirship.shared().getPushManager().notificationOpened(alert, extras);
		// Idling the main looper runs the work that the push handler posted, such as starting an
		// activity, before the caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the replies list to show a reply holding the text; returns its row. */
	private static View responseRow(Activity a, String text) {
		// A one-element array holds the result, because the lambda cannot assign a local variable.
		// Each poll repopulates the list and scans the rows after the headers.
		View[] found = new View[1];
		AppDriver.waitFor(() -> {
			ListView list = (ListView) a.findViewById(R.id.listResponse);
			// populateItems lays out the adapter's rows as children, so getChildAt can see them
			// without a real layout pass.
			shadowOf(list).populateItems();
			// Child indices start at the header count, so the question header above the replies is
			// skipped even though it shows related text.
			for (int i = list.getHeaderViewsCount(); i < list.getChildCount() && found[0] == null; i++)
				if (AppDriver.shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps the alert icon of the main screen (a touch, as the icon listens to touches). */
	private static NotificationActivity openNotifications(MainActivity main) {
		AppDriver.press(main, R.id.imgAlert);
		return AppDriver.next(main, NotificationActivity.class);
	}

	private static void touch(View v, int action, float x) {
		// The down time and event time are the same. The event goes to one pointer at y = 1 with
		// no meta state, and it is recycled once dispatched.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void swipe(View v, float fromX, float toX) {
		// Only a down at fromX and an up at toX are sent, with no move events in between. A row
		// reading (10 → 300) as a swipe must go by these two points alone.
		touch(v, MotionEvent.ACTION_DOWN, fromX);
		touch(v, MotionEvent.ACTION_UP, toX);
	}

	/** Waits for the screen's list to show a row holding the text; returns that row. */
	private static View row(Activity a, String text) {
		return AppDriver.row(a, R.id.listview, text);
	}

	private static boolean shows(Activity a, String text) {
		return AppDriver.findRow(a, R.id.listview, text) != null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Starts the activity the parent started for a result, as Android would. */
	private static <T extends Activity> T child(Activity parent, Class<T> expected) {
		// The array lets the lambda store the intent it popped while waitFor polls.
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		AppDriver.waitFor(() -> (started[0] = shadowOf(parent).getNextStartedActivityForResult()) != null);
		// The started screen must be the expected class before it is built; the cast in the return
		// relies on this check.
		assertEquals(expected.getName(), started[0].intent.getComponent().getClassName());
		// setup() runs create, start and resume, as Android would for the started intent.
		return Robolectric.buildActivity(expected, started[0].intent).setup().get();
	}

	private StubServer.Inbox inbox(StubServer.User owner, String qid) {
		// The owner is compared by identity, so the owner must be the server's own User object.
		// get() fails if this user's inbox has no such question.
		return server.inbox.values().stream().filter(e -> e.owner == owner && e.question.id.equals(qid)).findFirst().get();
	}

	/** Asks a question to one user, as the ask screen sends it (a JSON body); returns its id. */
	private static String ask(String answer, String text, String... to) {
		JsonObject body = new JsonObject();
		body.addProperty("question-text", text);
		JsonArray recipients = new JsonArray();
		for (String name : to)
			recipients.add(name);
		body.add("recipients", recipients);
		return JsonParser.parseString(postJson(AppDriver.cap(answer, "ask"), body.toString())).getAsJsonObject().getAsJsonArray("matches")
				.get(0).getAsJsonObject().getAsJsonObject("item").get("socratesId").getAsString();
	}

	private static String postJson(String url, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes("UTF-8"));
			}
			// For status 400 and above the error stream is read, so a refused request returns its
			// body to the caller instead of throwing.
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			// Every I/O or URL failure is rethrown unchecked, so the helper can be used inside
			// lambdas and test bodies without a throws clause.
			throw new RuntimeException(e);
		}
	}
}
