/*
 * Robolectric tests of the Activity tab on the notification screen. Each test builds a scene on
 * the stub server by posting straight to the capability URLs returned at registration: questions,
 * replies, comments, smiles, follows and a profile photo. It then signs in, opens the tab, and
 * reads and taps the rows. Rows are found by searching the list's text views for a phrase, and
 * actions inside a sentence are clickable spans fired by tapSpan, so the tests depend on each
 * row's wording. Screens started for a result are launched by hand through child, and the server's
 * collections are checked after each action to confirm that the app sent the request.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.common.http.HttpPostConnection;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllProfileCmntActivity;
import me.ixtevik.SpringDotMe.NotificationActivityAll.NotActAllProfileQusActivity;
import me.ixtevik.SpringDotMe.NotificationActivityAll.notActvityAllQusResp.NotActAllQusRespActivityInbox;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.Response.PostCommentofResponseActivity;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityTabTest {
	/**
	 * Set in setUp from AppDriver.server(), so the wait lambdas and avatar can read users,
	 * follows, responses and comments.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void allListsWhatHappenedAndFollowsSmilesAndOpensBack() {
		// caps pulls the capabilities object out of the register reply, and cap looks a named URL
		// up in it. Some URLs take their target appended, as in profile-smile-add followed by a
		// username.
		JsonObject me = AppDriver.caps(AppDriver.register("nota1"));
		JsonObject fan = AppDriver.caps(AppDriver.register("nota1fan"));
		String qid = ask(me, "Who likes rain?");
		AppDriver.post(AppDriver.cap(fan, "inbox-public-respond"), "question_id", qid, "answer", "I do");
		AppDriver.post(AppDriver.cap(fan, "follow-user"), "to", "nota1");
		AppDriver.post(AppDriver.cap(fan, "profile-smile-add") + "nota1", "username", "nota1");
		NotificationActivity notes = openActivityTab(AppDriver.signIn("nota1"));

		// Follow back stores a follow from nota1 to nota1fan. The row is looked up again inside
		// the wait instead of reusing follow, and its text must end with the following note.
		TextView follow = row(notes, "nota1fan is following you publicly");
		tapSpan(follow, "Follow back");
		AppDriver.waitFor(() -> server.follows.stream().anyMatch(f -> f.from == server.user("nota1") && f.to == server.user("nota1fan")));
		AppDriver.waitFor(() -> row(notes, "is following you publicly").getText().toString().endsWith("You are following nota1fan"));

		// Smile back stores nota1's smile on nota1fan, and the row then ends with Smiled.
		tapSpan(row(notes, "Smiling is nice!"), "Smile back");
		AppDriver.waitFor(() -> server.user("nota1fan").smiles.containsKey(server.user("nota1")));
		AppDriver.waitFor(() -> row(notes, "Smiling is nice!").getText().toString().endsWith("Smiled"));

		// The question's span in a response row opens the reply thread with the question id as its
		// qid extra, and the thread's list shows the fan's answer.
		tapSpan(row(notes, "responded to"), "Who likes rain?");
		NotActAllQusRespActivityInbox thread = AppDriver.next(notes, NotActAllQusRespActivityInbox.class);
		assertEquals(qid, thread.getIntent().getStringExtra("qid"));
		AppDriver.waitFor(() -> holds(thread.findViewById(R.id.listResponse), "I do"));
	}

	@Test
	public void eachFilterShowsItsOwnKind() {
		JsonObject me = AppDriver.caps(AppDriver.register("nota2"));
		JsonObject fan = AppDriver.caps(AppDriver.register("nota2fan"));
		// One event of each kind reaches nota2: a reply to mine, a comment on nota2's answer to
		// theirs, a smile on mine, a follow and a question that mentions @nota2.
		String mine = ask(me, "Sun or snow?");
		String theirs = ask(fan, "Tea or coffee?");
		String answer = respond(me, theirs, "Tea for me");
		AppDriver.post(AppDriver.cap(fan, "inbox-public-respond"), "question_id", mine, "answer", "Snow!");
		AppDriver.post(AppDriver.cap(fan, "comments-add"), "comment", "Same here", "object_id", answer, "type", "response");
		AppDriver.post(AppDriver.cap(fan, "question-smile-add") + mine, "object_id", mine);
		AppDriver.post(AppDriver.cap(fan, "follow-user"), "to", "nota2");
		String hail = ask(fan, "What does @nota2 think of hail?");
		NotificationActivity notes = openActivityTab(AppDriver.signIn("nota2"));
		// Waiting for a known All row first means the tab has loaded before any filter is tapped.
		row(notes, "is following you publicly");

		// Each filter must show a row of its own kind and must no longer show the kind from the
		// previous filter.
		filter(notes, R.id.txtResponses);
		row(notes, "responded to Sun or snow?");
		assertFalse(shows(notes, "is following you publicly"));
		filter(notes, R.id.txtComments);
		row(notes, "commented on Tea for me");
		assertFalse(shows(notes, "responded to"));
		filter(notes, R.id.txtGreetings);
		row(notes, "smiled at your question Sun or snow?");
		assertFalse(shows(notes, "commented on"));
		filter(notes, R.id.txtFollows);
		row(notes, "nota2fan");
		assertFalse(shows(notes, "smiled at"));
		filter(notes, R.id.txtMentions);
		// The question text in a mention row opens its thread. The test answers it from the bottom
		// button through the reply screen, which child launches and back closes.
		tapSpan(row(notes, "What does @nota2 think of hail?"), "think of hail?");
		NotActAllQusRespActivityInbox thread = AppDriver.next(notes, NotActAllQusRespActivityInbox.class);
		assertEquals(hail, thread.getIntent().getStringExtra("qid"));
		AppDriver.waitFor(() -> holds(thread.findViewById(R.id.listResponse), "What does @nota2 think of hail?"));
		AppDriver.tap(thread, R.id.btnbottom);
		PostQuestionResponseActivity reply = child(thread, PostQuestionResponseActivity.class);
		AppDriver.type(reply, R.id.edtType, "Too cold");
		AppDriver.tap(reply, R.id.btnPost);
		AppDriver.back(thread, reply);
		assertTrue(server.responses.values().stream().anyMatch(r -> r.question == server.questions.get(hail) && r.text.equals("Too cold")));
		// Posted only now, so this smile cannot be in the All list loaded on the first visit.
		AppDriver.post(AppDriver.cap(fan, "profile-smile-add") + "nota2", "username", "nota2");
		filter(notes, R.id.txtAll);
		row(notes, "nota2fan smiled at you."); // the All list kept from its first visit shows at once; this row is the fresh page's
		row(notes, "commented on Tea for me");
		row(notes, "mentioned you in question:");
	}

	@Test
	public void aSmileThatAnswersMineOffersAQuestion() {
		JsonObject me = AppDriver.caps(AppDriver.register("nota3"));
		JsonObject fan = AppDriver.caps(AppDriver.register("nota3fan"));
		// The two users smile at each other, so the row for the fan's smile offers Ask a question
		// rather than Smile back.
		AppDriver.post(AppDriver.cap(me, "profile-smile-add") + "nota3fan", "username", "nota3fan");
		AppDriver.post(AppDriver.cap(fan, "profile-smile-add") + "nota3", "username", "nota3");
		NotificationActivity notes = openActivityTab(AppDriver.signIn("nota3"));
		TextView smile = row(notes, "nota3fan smiled at you.");
		assertFalse(smile.getText().toString().contains("Smile back"));
		tapSpan(smile, "Ask a question");
		// The ask screen is started for a result and carries the fan's username as its username
		// extra.
		PostOthersQuestionActivity ask = child(notes, PostOthersQuestionActivity.class);
		assertEquals("nota3fan", ask.getIntent().getStringExtra("username"));
		AppDriver.type(ask, R.id.edtType, "Why the smile?");
		AppDriver.tap(ask, R.id.btnPost);
		AppDriver.back(notes, ask);
		assertTrue(server.inbox.values().stream().anyMatch(e -> e.owner == server.user("nota3fan") && e.question.text.equals("Why the smile?")));
		// After posting, the latest dialog's txt_choosephoto text names the fan.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_choosephoto)).getText().toString().contains("nota3fan"));
	}

	@Test
	public void followAndSmileBackFromTheirFilters() {
		AppDriver.register("nota4");
		JsonObject fan = AppDriver.caps(AppDriver.register("nota4fan"));
		AppDriver.post(AppDriver.cap(fan, "follow-user"), "to", "nota4");
		AppDriver.post(AppDriver.cap(fan, "profile-smile-add") + "nota4", "username", "nota4");
		NotificationActivity notes = openActivityTab(AppDriver.signIn("nota4"));

		filter(notes, R.id.txtFollows);
		// From the Follows filter the row is found by the bare username, and Follow back appends
		// the following note to that same row.
		tapSpan(row(notes, "nota4fan"), "Follow back");
		AppDriver.waitFor(() -> row(notes, "nota4fan").getText().toString().contains("You are following nota4fan"));
		assertTrue(server.follows.stream().anyMatch(f -> f.from == server.user("nota4") && f.to == server.user("nota4fan")));

		filter(notes, R.id.txtGreetings);
		tapSpan(row(notes, "Smiling is nice!"), "Smile back");
		AppDriver.waitFor(() -> row(notes, "Smiling is nice!").getText().toString().endsWith("Smiled"));
		assertTrue(server.user("nota4fan").smiles.containsKey(server.user("nota4")));
	}

	@Test
	public void followBackFromTheResponsesFilterSaysYouAreFollowing() {
		JsonObject me = AppDriver.caps(AppDriver.register("nota9"));
		JsonObject fan = AppDriver.caps(AppDriver.register("nota9fan"));
		respond(fan, ask(me, "Hot or cold?"), "Hot");
		AppDriver.post(AppDriver.cap(fan, "profile-smile-add") + "nota9", "username", "nota9");
		NotificationActivity notes = openActivityTab(AppDriver.signIn("nota9"));
		// The smile row only shows on All. Waiting for it to leave after the filter tap proves the
		// filtered list replaced the old one before spans are tapped.
		row(notes, "Smiling is nice!");

		filter(notes, R.id.txtResponses);
		AppDriver.waitFor(() -> !shows(notes, "Smiling is nice!"));
		tapSpan(row(notes, "responded to Hot or cold?"), "Follow back");
		AppDriver.waitFor(() -> server.follows.stream().anyMatch(f -> f.from == server.user("nota9") && f.to == server.user("nota9fan")));
		AppDriver.waitFor(() -> row(notes, "responded to Hot or cold?").getText().toString().contains("You are following"));
	}

	@Test
	public void aMentionFollowedBackStillOpensItsQuestion() {
		AppDriver.register("notb1");
		JsonObject fan = AppDriver.caps(AppDriver.register("notb1fan"));
		String qid = ask(fan, "Is @notb1 around?");
		AppDriver.post(AppDriver.cap(fan, "profile-smile-add") + "notb1", "username", "notb1");
		NotificationActivity notes = openActivityTab(AppDriver.signIn("notb1"));
		row(notes, "Smiling is nice!");

		filter(notes, R.id.txtMentions);
		AppDriver.waitFor(() -> !shows(notes, "Smiling is nice!"));
		// Following back from a mention adds its note to the row, yet the question span in the
		// same sentence must still open the thread.
		tapSpan(row(notes, "Is @notb1 around?"), "Follow back");
		AppDriver.waitFor(() -> row(notes, "Is @notb1 around?").getText().toString().endsWith("You are following notb1fan"));
		tapSpan(row(notes, "Is @notb1 around?"), "around?");
		NotActAllQusRespActivityInbox thread = AppDriver.next(notes, NotActAllQusRespActivityInbox.class);
		assertEquals(qid, thread.getIntent().getStringExtra("qid"));
	}

	@Test
	public void aProfilePhotoOpensWithSmileAndComments() throws Exception {
		JsonObject me = AppDriver.caps(AppDriver.register("nota5"));
		JsonObject fan = AppDriver.caps(AppDriver.register("nota5fan"));
		JsonObject other = AppDriver.caps(AppDriver.register("nota5other"));
		// The profile photo ends up with one smile, from the fan, and two comments, Lovely and
		// Thanks, in that order. Following the fan also lets the comment writer offer the fan as a
		// mention.
		String rid = avatar(me, "nota5");
		AppDriver.post(AppDriver.cap(me, "follow-user"), "to", "nota5fan");
		AppDriver.post(AppDriver.cap(fan, "smile-add") + rid, "response-id", rid);
		AppDriver.post(AppDriver.cap(other, "comments-add"), "comment", "Lovely", "object_id", rid, "type", "response");
		AppDriver.post(AppDriver.cap(me, "comments-add"), "comment", "Thanks", "object_id", rid, "type", "response");
		NotificationActivity notes = openActivityTab(AppDriver.signIn("nota5"));

		tapSpan(row(notes, "nota5fan smiled at your profile picture"), "profile picture");
		NotActAllProfileQusActivity photoScreen = child(notes, NotActAllProfileQusActivity.class);
		AppDriver.waitFor(() -> photoScreen.findViewById(R.id.mainlayout).isShown());
		// (1) Smile counts the fan's smile. Tapping it adds nota5's smile on the server.
		assertEquals("(1) Smile", text(photoScreen, R.id.btnSmiley));
		AppDriver.tap(photoScreen, R.id.btnSmiley);
		AppDriver.waitFor(() -> server.responses.get(rid).smiles.containsKey(server.user("nota5")));

		TextView comments = (TextView) photoScreen.findViewById(R.id.btnReply);
		assertEquals("(2) Comments", comments.getText().toString());
		// Both the view's click and the span on the count are fired. The sublist then holds the
		// two comments in the order they were posted.
		comments.performClick();
		tapSpan(comments, "(2)");
		ViewGroup list = (ViewGroup) photoScreen.findViewById(R.id.sublistComment);
		AppDriver.waitFor(() -> list.getChildCount() == 2);
		View lovely = list.getChildAt(0), thanks = list.getChildAt(1);
		assertTrue(holds(lovely, "Lovely") && holds(thanks, "Thanks"));
		// Smiling at Lovely raises its count to (1), and removing nota5's own Thanks drops the row
		// and the server comment.
		lovely.findViewById(R.id.ivSmile).performClick();
		StubServer.Comment lovelyComment = server.comments.values().stream().filter(c -> c.text.equals("Lovely")).findFirst().get();
		AppDriver.waitFor(() -> lovelyComment.smiles.containsKey(server.user("nota5")));
		assertEquals("(1)", text(lovely, R.id.txtSmilecount));
		thanks.findViewById(R.id.ivRemove).performClick();
		AppDriver.waitFor(() -> list.getChildCount() == 1);
		assertFalse(server.comments.values().stream().anyMatch(c -> c.text.equals("Thanks")));

		tapSpan(comments, "Comments");
		NotActAllProfileCmntActivity write = child(photoScreen, NotActAllProfileCmntActivity.class);
		AppDriver.waitFor(() -> write.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
		// Typing a partial @mention shows the people list, and picking its first item completes it
		// to @nota5fan. Posting then records a responsecomment_mention activity for the fan.
		AppDriver.type(write, R.id.etxtTypeCmnt, "Thank you @nota5f");
		ListView people = (ListView) write.findViewById(R.id.peopleList);
		assertTrue(people.isShown());
		shadowOf(people).performItemClick(0);
		assertEquals("Thank you @nota5fan", text(write, R.id.etxtTypeCmnt));
		AppDriver.tap(write, R.id.btnPost);
		AppDriver.back(photoScreen, write);
		assertTrue(server.comments.values().stream().anyMatch(c -> rid.equals(c.targetId) && c.text.equals("Thank you @nota5fan")));
		assertTrue(server.activities.stream().anyMatch(a -> a.recipient == server.user("nota5fan") && a.action.equals("responsecomment_mention")));
		// the photo is read again (its bar shows from the result on); the count showed (2) before, too
		AppDriver.waitFor(() -> photoScreen.findViewById(R.id.progressBarTop).getVisibility() == View.GONE
				&& text(photoScreen, R.id.btnReply).equals("(2) Comments"));
	}

	@Test
	public void aCommentOnAPhotoRemovedMeanwhileIsRefused() throws Exception {
		JsonObject me = AppDriver.caps(AppDriver.register("nota6"));
		JsonObject fan = AppDriver.caps(AppDriver.register("nota6fan"));
		String rid = avatar(me, "nota6");
		AppDriver.post(AppDriver.cap(fan, "smile-add") + rid, "response-id", rid);
		NotificationActivity notes = openActivityTab(AppDriver.signIn("nota6"));
		tapSpan(row(notes, "nota6fan smiled at your profile picture"), "profile picture");
		NotActAllProfileQusActivity photoScreen = child(notes, NotActAllProfileQusActivity.class);
		AppDriver.waitFor(() -> photoScreen.findViewById(R.id.mainlayout).isShown());
		// With no comments the button reads only Comment, and tapping it opens the writer
		// directly.
		assertEquals("Comment", text(photoScreen, R.id.btnReply));
		AppDriver.tap(photoScreen, R.id.btnReply);
		NotActAllProfileCmntActivity write = child(photoScreen, NotActAllProfileCmntActivity.class);
		// The photo is removed after the writer opened, so posting gets the removed toast, the
		// writer stays open and no comment is stored.
		AppDriver.post(AppDriver.cap(me, "profile-remove-response"), "id", rid);
		AppDriver.type(write, R.id.etxtTypeCmnt, "Too late?");
		AppDriver.tap(write, R.id.btnPost);
		AppDriver.waitFor(() -> "This answer was removed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(write.isFinishing());
		assertFalse(server.comments.values().stream().anyMatch(c -> c.text.equals("Too late?")));
	}

	@Test
	public void aCommentOpensItsThreadWithTheCommentShownAndReplies() {
		JsonObject me = AppDriver.caps(AppDriver.register("nota7"));
		JsonObject asker = AppDriver.caps(AppDriver.register("nota7asker"));
		JsonObject fan = AppDriver.caps(AppDriver.register("nota7fan"));
		String qid = ask(asker, "Cats or dogs?");
		String mine = respond(me, qid, "Cats, clearly");
		String theirs = respond(fan, qid, "Dogs!");
		AppDriver.post(AppDriver.cap(asker, "comments-add"), "comment", "Agreed", "object_id", mine, "type", "response");
		AppDriver.post(AppDriver.cap(fan, "comments-add"), "comment", "Never", "object_id", mine, "type", "response");
		NotificationActivity notes = openActivityTab(AppDriver.signIn("nota7"));

		// The commented answer's text opens the whole thread. Under my answer the sublist holds
		// one row, the fan's Never, although the asker also commented Agreed.
		tapSpan(row(notes, "nota7fan commented on"), "Cats, clearly");
		NotActAllQusRespActivityInbox thread = AppDriver.next(notes, NotActAllQusRespActivityInbox.class);
		View myReply = responseRow(thread, "Cats, clearly");
		ViewGroup comments = (ViewGroup) myReply.findViewById(R.id.sublistComment);
		AppDriver.waitFor(() -> comments.getChildCount() == 1);
		assertTrue(holds(comments, "Never"));

		// Rows are looked up again for each step instead of being kept, since the list may have
		// been laid out anew after an update.
		responseRow(thread, "Dogs!").findViewById(R.id.btnSmiley).performClick();
		AppDriver.waitFor(() -> server.responses.get(theirs).smiles.containsKey(server.user("nota7")));

		responseRow(thread, "Dogs!").findViewById(R.id.btnComment).performClick();
		PostCommentofResponseActivity write = child(thread, PostCommentofResponseActivity.class);
		AppDriver.type(write, R.id.etxtTypeCmnt, "Woof");
		AppDriver.tap(write, R.id.btnPost);
		AppDriver.back(thread, write);
		assertTrue(server.comments.values().stream().anyMatch(c -> theirs.equals(c.targetId) && c.text.equals("Woof")));
		// The fan's answer now counts one comment, Woof.
		assertEquals("(1) Comment", text(responseRow(thread, "Dogs!"), R.id.btnComment));

		AppDriver.tap(thread, R.id.btnbottom);
		PostQuestionResponseActivity answer = child(thread, PostQuestionResponseActivity.class);
		AppDriver.type(answer, R.id.edtType, "Or both");
		AppDriver.tap(answer, R.id.btnPost);
		AppDriver.back(thread, answer);
		// Three answers to the question are expected: mine, the fan's and Or both.
		assertEquals(3, server.responses.values().stream().filter(r -> r.question != null && r.question.id.equals(qid)).count());
		responseRow(thread, "Or both");
	}

	@Test
	public void aProfilePhotoShowsItsSmilesAndReplies() throws Exception {
		JsonObject me = AppDriver.caps(AppDriver.register("nota8"));
		JsonObject fan = AppDriver.caps(AppDriver.register("nota8fan"));
		String rid = avatar(me, "nota8");
		AppDriver.post(AppDriver.cap(fan, "smile-add") + rid, "response-id", rid);
		AppDriver.post(AppDriver.cap(fan, "comments-add"), "comment", "Nice", "object_id", rid, "type", "response");
		NotificationActivity notes = openActivityTab(AppDriver.signIn("nota8"));
		tapSpan(row(notes, "nota8fan smiled at your profile picture"), "profile picture");
		NotActAllProfileQusActivity photoScreen = child(notes, NotActAllProfileQusActivity.class);
		AppDriver.waitFor(() -> photoScreen.findViewById(R.id.mainlayout).isShown());
		// One smile and one comment make the header read 1 smile and 1 reply.
		assertTrue(photoScreen.findViewById(R.id.txtSmiles).isShown());
		assertEquals("1 smile", text(photoScreen, R.id.txtSmiles));
		assertTrue(photoScreen.findViewById(R.id.txtReplies).isShown());
		assertEquals("1 reply", text(photoScreen, R.id.txtReplies));
	}

	@Test
	public void moreAddsTheEarlierCommentsOfAReply() {
		JsonObject me = AppDriver.caps(AppDriver.register("notb2"));
		JsonObject fan = AppDriver.caps(AppDriver.register("notb2fan"));
		String qid = ask(me, "Hot or cold?");
		String rid = respond(fan, qid, "Warm please");
		// Two-digit numbers keep the text search exact: Note 1 would also match Note 10, Note 11
		// and Note 12.
		for (int i = 1; i <= 12; i++)
			AppDriver.post(AppDriver.cap(me, "comments-add"), "comment", String.format("Note %02d", i), "object_id", rid, "type", "response");
		NotificationActivity notes = openActivityTab(AppDriver.signIn("notb2"));
		tapSpan(row(notes, "responded to"), "Hot or cold?");
		NotActAllQusRespActivityInbox thread = AppDriver.next(notes, NotActAllQusRespActivityInbox.class);
		View reply = responseRow(thread, "Warm please");
		TextView comments = (TextView) reply.findViewById(R.id.btnComment);
		comments.performClick();
		tapSpan(comments, "(12)");
		ViewGroup list = (ViewGroup) reply.findViewById(R.id.sublistComment);
		// The first load shows ten of twelve comments, and More adds the two earlier ones, putting
		// Note 01 first and Note 12 last.
		AppDriver.waitFor(() -> list.getChildCount() == 10);
		reply.findViewById(R.id.txtMore).performClick();
		AppDriver.waitFor(() -> list.getChildCount() == 12);
		assertTrue(holds(list.getChildAt(0), "Note 01") && holds(list.getChildAt(11), "Note 12"));
	}

	/** Opens the notification screen from the main screen's alert icon, then its Activity tab. */
	private static NotificationActivity openActivityTab(MainActivity main) {
		// The tab's content fragment exists only after layoutActivity is tapped, so each step
		// waits before the next.
		AppDriver.press(main, R.id.imgAlert);
		NotificationActivity notes = AppDriver.next(main, NotificationActivity.class);
		AppDriver.waitFor(() -> notes.findViewById(R.id.listview) != null);
		AppDriver.tap(notes, R.id.layoutActivity);
		AppDriver.waitFor(() -> notes.findViewById(R.id.activitycontentFragment) != null);
		return notes;
	}

	/** Starts the activity the parent started for a result, as Android would. */
	private static <T extends Activity> T child(Activity parent, Class<T> expected) {
		// The one-slot array lets the lambda keep what it polled. Robolectric's
		// getNextStartedActivityForResult removes the entry it returns, so the intent from the
		// successful poll must be stored.
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		AppDriver.waitFor(() -> (started[0] = shadowOf(parent).getNextStartedActivityForResult()) != null);
		assertEquals(expected.getName(), started[0].intent.getComponent().getClassName());
		// The child is built with the very intent the parent started and is run through setup.
		return Robolectric.buildActivity(expected, started[0].intent).setup().get();
	}

	/** Waits for the thread's list to show a reply holding the text (on the screen, else in the whole list laid out); returns its row. */
	private static View responseRow(Activity a, String text) {
		View[] found = new View[1];
		AppDriver.waitFor(() -> {
			ListView list = (ListView) a.findViewById(R.id.listResponse);
			// Only existing child views are searched first. populateItems then lays out every
			// item, so a reply outside the visible area can be found.
			if ((found[0] = reply(list, text)) == null) {
				shadowOf(list).populateItems();
				found[0] = reply(list, text);
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static View reply(ListView list, String text) {
		// Starting at the header count skips the question header, so its text does not count as a
		// reply.
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++)
			if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
		return null;
	}

	/** Taps a filter in the bar under the screen's header. */
	private static void filter(NotificationActivity notes, int id) {
		// The filter id is looked up inside notificationlayoutHeader.
		notes.findViewById(R.id.notificationlayoutHeader).findViewById(id).performClick();
	}

	private static boolean shows(Activity a, String text) {
		return rowOrNull(a, text) != null;
	}

	/** Waits for the Activity list to show a row whose sentence holds the text; returns that sentence. */
	private static TextView row(Activity a, String text) {
		TextView[] found = new TextView[1];
		AppDriver.waitFor(() -> (found[0] = rowOrNull(a, text)) != null);
		return found[0];
	}

	private static TextView rowOrNull(Activity a, String text) {
		// Returns null until the tab's fragment and list exist, so row can poll it from before the
		// tab has loaded.
		View content = a.findViewById(R.id.activitycontentFragment);
		ListView list = content == null ? null : (ListView) content.findViewById(R.id.listview);
		if (list == null) return null;
		// Lays out every item so that rows below the visible area are searched too.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = find(list.getChildAt(i), text);
			if (t != null) return t;
		}
		return null;
	}

	private static TextView find(View v, String text) {
		// Depth first, it returns the first TextView whose text contains the phrase, checking a
		// view before its children.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	private static boolean holds(View v, String text) {
		return find(v, text) != null;
	}

	/** Taps the span that covers the given part of the sentence. */
	private static void tapSpan(TextView t, String part) {
		Spanned text = (Spanned) t.getText();
		// The span is probed at the middle of the first occurrence of part. For Follow back at
		// index 40, of length 11, the probe range runs from 45 to 46. Only the first span found is
		// clicked; if none is found, an AssertionError is thrown.
		int at = text.toString().indexOf(part);
		assertTrue(part + " not in " + text, at >= 0);
		for (ClickableSpan span : text.getSpans(at + part.length() / 2, at + part.length() / 2 + 1, ClickableSpan.class)) {
			span.onClick(t);
			return;
		}
		throw new AssertionError("no span on " + part + " in " + text);
	}

	/** A reply, by the request the reply screen sends; returns its id. */
	private static String respond(JsonObject caps, String qid, String text) {
		// The new reply's id is read from the id field of the server's JSON answer.
		return JsonParser.parseString(AppDriver.post(AppDriver.cap(caps, "inbox-public-respond"), "question_id", qid, "answer", text))
				.getAsJsonObject().get("id").getAsString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Uploads a picture and makes it the user's profile photo, as the settings screen does; returns the photo's answer id. */
	private String avatar(JsonObject caps, String name) throws Exception {
		// An 8 by 8 RGB PNG in a temp file is the upload's content, sent as the photo part.
		File f = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
		MultipartEntity photo = new MultipartEntity();
		photo.addPart("photo", new FileBody(f));
		// photo-ask returns a photo-id, which profiledesign-update with use AVATAR makes the
		// profile photo. The photo's answer is then found on the server as the user's response
		// with no question.
		String photoId = JsonParser.parseString(HttpPostConnection.postMultipartRequest(AppDriver.cap(caps, "photo-ask"), photo))
				.getAsJsonObject().get("photo-id").getAsString();
		AppDriver.post(AppDriver.cap(caps, "profiledesign-update"), "photo_id", photoId, "use", "AVATAR");
		return server.responses.values().stream().filter(r -> r.user == server.user(name) && r.question == null).findFirst().get().id;
	}

	/** A public question, by the request the ask screen sends; returns its id. */
	private static String ask(JsonObject caps, String text) {
		// The ask reply lists matches. The first match's item carries the question id under
		// socratesId.
		return JsonParser.parseString(AppDriver.post(AppDriver.cap(caps, "ask"), "question-text", text)).getAsJsonObject()
				.getAsJsonArray("matches").get(0).getAsJsonObject().getAsJsonObject("item").get("socratesId").getAsString();
	}
}
