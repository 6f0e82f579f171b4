/*
 * Drives the question thread screen, QnResponseActivity, against the StubServer. Questions,
 * replies and comments are made by other registered users, who post the app's own requests through
 * AppDriver with their caps; a separate user then signs in, opens the thread from the Questions
 * feed and taps through smiles, comments, photo replies, reports, follow requests to protected
 * repliers, paging and refusals. Assertions check both the screen and the server's own records
 * (questions, responses, comments, follows). Screens started for a result are built by child() and
 * left with AppDriver.back, and comments() opens a reply's comment list through its clickable
 * span.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.ixtevik.SpringDotMe.Response.PostCommentofResponseActivity;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThreadTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void threadFromTheFeedSmilesCommentsAndReplies() throws Exception {
		StubServer s = AppDriver.server();
		// Only the viewing user works through the screens; everyone else posts straight to the
		// server through their caps.
		JsonObject asker = AppDriver.caps(AppDriver.register("thrAsker"));
		String qid = ask(asker, "Which river is the longest?");
		String rid = respond(AppDriver.caps(AppDriver.register("thrReplier")), qid, "The Nile, I think");
		AppDriver.register("thrMe");
		QnResponseActivity thread = openThread("thrMe", "Which river is the longest?");
		// Asserts only that the question's own row is in the thread list.
		AppDriver.row(thread, R.id.listResponse, "Which river is the longest?");

		View reply = AppDriver.row(thread, R.id.listResponse, "The Nile, I think");
		reply.findViewById(R.id.btnSmiley).performClick();
		// Waits until the server has stored thrMe's smile on the reply before the label is read
		// back.
		AppDriver.waitFor(() -> s.responses.get(rid).smiles.containsKey(s.user("thrMe")));
		// A single smile gives the singular label "(1) Smile".
		assertEquals("(1) Smile", ((TextView) AppDriver.row(thread, R.id.listResponse, "The Nile").findViewById(R.id.btnSmiley)).getText().toString());

		AppDriver.row(thread, R.id.listResponse, "The Nile").findViewById(R.id.btnComment).performClick();
		// The comment screen is started for a result, so child() builds it from the intent the
		// thread recorded.
		PostCommentofResponseActivity comment = child(thread, PostCommentofResponseActivity.class);
		assertEquals("The Nile, I think", ((TextView) comment.findViewById(R.id.txtAnswer)).getText().toString());
		AppDriver.type(comment, R.id.etxtTypeCmnt, "Or the Amazon?");
		AppDriver.tap(comment, R.id.btnPost);
		AppDriver.back(thread, comment);
		// The new comment on the server targets the reply's id.
		assertEquals("Or the Amazon?", s.comments.values().stream().filter(c -> rid.equals(c.targetId)).findFirst().get().text);
		// The count under the reply changes only after the thread is back in front, so the label
		// is polled.
		AppDriver.waitFor(() -> ((TextView) AppDriver.row(thread, R.id.listResponse, "The Nile").findViewById(R.id.btnComment))
				.getText().toString().equals("(1) Comment"));

		AppDriver.tap(thread, R.id.btnbottom);
		PostQuestionResponseActivity respond = child(thread, PostQuestionResponseActivity.class);
		AppDriver.type(respond, R.id.edtType, "The Amazon, by some counts");
		// The photo icon opens a dialog whose choose-photo item starts a picker for a result; the
		// test answers it with a file Uri of a PNG written by picture().
		AppDriver.tap(respond, R.id.photo_icon);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_choosephoto).performClick();
		Intent pick = shadowOf(respond).getNextStartedActivityForResult().intent;
		shadowOf(respond).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("river.png"))));
		AppDriver.tap(respond, R.id.btnPost);
		AppDriver.back(thread, respond);
		// A response belongs to the question when it holds the server's very question object; the
		// thread now has the first reply and this one.
		assertEquals(2, s.responses.values().stream().filter(r -> r.question == s.questions.get(qid)).count());
		assertTrue(s.responses.values().stream().anyMatch(r -> r.text.equals("The Amazon, by some counts") && r.photo != null));
		AppDriver.row(thread, R.id.listResponse, "The Amazon, by some counts");
		// The header's count follows the new reply.
		assertEquals("2 replies", ((TextView) thread.findViewById(R.id.txtReplies)).getText().toString());
	}

	@Test
	public void commentsOfAReplyShowSmileAndRemove() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("thrAsker2")), "Tea or coffee?");
		String rid = respond(AppDriver.caps(AppDriver.register("thrReplier2")), qid, "Tea, always");
		// Two comments on the reply, first from thrOther2, then from thrMe2, the viewer, both
		// posted to comments-add with type response.
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("thrOther2")), "comments-add"), "comment", "Coffee!", "object_id", rid, "type", "response");
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("thrMe2")), "comments-add"), "comment", "Both", "object_id", rid, "type", "response");
		QnResponseActivity thread = openThread("thrMe2", "Tea or coffee?");
		TextView comments = AppDriver.row(thread, R.id.listResponse, "Tea, always").findViewById(R.id.btnComment);
		assertEquals("(2) Comments", comments.getText().toString());
		ViewGroup list = comments(thread, "Tea, always", 2);
		// Comments show in posting order: the other user's at index 0, the viewer's own at 1.
		View theirs = list.getChildAt(0), mine = list.getChildAt(1);
		assertTrue(AppDriver.shows(theirs, "Coffee!") && AppDriver.shows(mine, "Both"));
		// The remove icon is hidden on a comment the viewer did not write.
		assertEquals(View.GONE, theirs.findViewById(R.id.ivRemove).getVisibility());

		theirs.findViewById(R.id.ivSmile).performClick();
		StubServer.Comment coffee = s.comments.values().stream().filter(c -> c.text.equals("Coffee!")).findFirst().get();
		AppDriver.waitFor(() -> coffee.smiles.containsKey(s.user("thrMe2")));
		// Once the server has the smile, the count beside the icon reads "(1)".
		assertEquals("(1)", ((TextView) theirs.findViewById(R.id.txtSmilecount)).getText().toString());

		mine.findViewById(R.id.ivRemove).performClick();
		// Removing the viewer's own comment drops its row from the sublist and the comment from
		// the server.
		AppDriver.waitFor(() -> list.getChildCount() == 1);
		assertFalse(s.comments.values().stream().anyMatch(c -> c.text.equals("Both")));
	}

	@Test
	@Config(qualifiers = "h1600dp") // a tall screen: both replies, one with ten comments, stay on it
	public void commentsOfTwoRepliesKeepTheirOwnSmilesAndPages() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("thrAsker7")), "Capital of France?");
		String paris = respond(AppDriver.caps(AppDriver.register("thrReplier7")), qid, "Paris, surely");
		String rome = respond(AppDriver.caps(AppDriver.register("thrWrong7")), qid, "Rome?"); // the newer reply, shown above
		JsonObject other = AppDriver.caps(AppDriver.register("thrOther7"));
		for (int i = 1; i <= 11; i++)
			AppDriver.post(AppDriver.cap(other, "comments-add"), "comment", "Note " + i, "object_id", paris, "type", "response");
		AppDriver.post(AppDriver.cap(other, "comments-add"), "comment", "It is not", "object_id", rome, "type", "response");
		AppDriver.register("thrMe7");
		QnResponseActivity thread = openThread("thrMe7", "Capital of France?");
		ViewGroup notes = comments(thread, "Paris, surely", 10); // the first page: Note 2 to Note 11
		// Rome's comments are opened too, so two replies hold open lists at the same time.
		comments(thread, "Rome?", 1);

		// Smiles on Note 2, the top row of Paris's first page; its server object is then looked up
		// to wait on.
		notes.getChildAt(0).findViewById(R.id.ivSmile).performClick();
		StubServer.Comment note2 = s.comments.values().stream().filter(c -> c.text.equals("Note 2")).findFirst().get();
		AppDriver.waitFor(() -> note2.smiles.containsKey(s.user("thrMe7")));
		// After the smile, Paris's row still offers its earlier comments, and loading them puts
		// Note 1 on top, eleven rows in the same sublist.
		View more = AppDriver.row(thread, R.id.listResponse, "Paris, surely").findViewById(R.id.txtMore);
		assertTrue(more.isShown());
		more.performClick();
		AppDriver.waitFor(() -> notes.getChildCount() == 11);
		assertTrue(AppDriver.shows(notes.getChildAt(0), "Note 1"));
	}

	@Test
	public void commentsOfAReplyScrolledAwayDoNotShowUnderAnother() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("thrAsker11")), "Favourite colour?");
		respond(AppDriver.caps(AppDriver.register("thrGrey11")), qid, "Grey");
		respond(AppDriver.caps(AppDriver.register("thrGreen11")), qid, "Green");
		respond(AppDriver.caps(AppDriver.register("thrBlue11")), qid, "Blue");
		String red = respond(AppDriver.caps(AppDriver.register("thrRed11")), qid, "Red"); // the newest reply, shown first
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("thrOther11")), "comments-add"), "comment", "Like a rose", "object_id", red, "type", "response");
		AppDriver.register("thrMe11");
		QnResponseActivity thread = openThread("thrMe11", "Favourite colour?");
		ListView list = (ListView) thread.findViewById(R.id.listResponse);
		View row = AppDriver.row(thread, R.id.listResponse, "Red");
		TextView comments = row.findViewById(R.id.btnComment);
		synchronized (s) { // the server answers once the list has moved on
			// The click and the span tap ask for Red's comments while s is held, so their answer
			// only arrives after the loop, when the row shows another reply.
			comments.performClick();
			tapSpan(comments, true);
			for (int reply = 2; reply <= 3; reply++) { // down a reply at a time, till the oldest takes the first one's view
				// Each step waits for the layout, so row views scrolled off the top are reused and
				// rebound further down.
				list.setSelection(reply);
				AppDriver.waitFor(() -> !list.isLayoutRequested());
			}
		}
		// The view that first showed Red now shows Grey.
		assertTrue(AppDriver.shows(row, "Grey"));
		// Once the late answer is handled and the spinner is gone, Red's comment must not appear
		// in the reused view.
		AppDriver.waitFor(() -> row.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertFalse(AppDriver.shows(row, "Like a rose"));
	}

	@Test
	public void commentsShowTheirSmilesAndOneWithoutARatingTakesASmile() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("thrAsker8")), "Best season?");
		String rid = respond(AppDriver.caps(AppDriver.register("thrReplier8")), qid, "Autumn");
		JsonObject other = AppDriver.caps(AppDriver.register("thrOther8"));
		AppDriver.post(AppDriver.cap(other, "comments-add"), "comment", "Spring!", "object_id", rid, "type", "response");
		AppDriver.post(AppDriver.cap(other, "comments-add"), "comment", "Summer!", "object_id", rid, "type", "response");
		StubServer.Comment spring = s.comments.values().stream().filter(c -> c.text.equals("Spring!")).findFirst().get();
		StubServer.Comment summer = s.comments.values().stream().filter(c -> c.text.equals("Summer!")).findFirst().get();
		// thrMe8 smiles on Spring through the API; the endpoint is the cap with the comment's id
		// appended, and the id is sent again as object_id.
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("thrMe8")), "comments-smile-add") + spring.id, "object_id", spring.id);
		summer.rating = null; // a comment the server has no rating for
		// The null is set on the server's own object before the thread loads, so the app reads it
		// with the comments.
		QnResponseActivity thread = openThread("thrMe8", "Best season?");
		ViewGroup list = comments(thread, "Autumn", 2);
		ImageView smiled = list.getChildAt(0).findViewById(R.id.ivSmile);
		// A comment the viewer already smiled on shows the smile drawable as soon as it loads.
		assertEquals(R.drawable.smile, shadowOf(smiled.getDrawable()).getCreatedFromResId());

		list.getChildAt(1).findViewById(R.id.ivSmile).performClick();
		AppDriver.waitFor(() -> summer.smiles.containsKey(s.user("thrMe8")));
		// The comment without a rating still takes a smile and shows a count of one.
		assertEquals("(1)", ((TextView) list.getChildAt(1).findViewById(R.id.txtSmilecount)).getText().toString());
	}

	@Test
	public void aCommentRatedAfterARemovedOneIsTheOneHidden() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("thrAsker9")), "Where to eat tonight?");
		String rid = respond(AppDriver.caps(AppDriver.register("thrReplier9")), qid, "The noodle bar");
		// thrMe9's comment comes first in the list, the rude one second.
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("thrMe9")), "comments-add"), "comment", "Booked already", "object_id", rid, "type", "response");
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("thrRude9")), "comments-add"), "comment", "Noodles are for fools", "object_id", rid, "type", "response");
		QnResponseActivity thread = openThread("thrMe9", "Where to eat tonight?");
		ViewGroup list = comments(thread, "The noodle bar", 2);
		// Removing the viewer's comment moves the rude one to index 0, where the report and the
		// hiding must land.
		list.getChildAt(0).findViewById(R.id.ivRemove).performClick();
		AppDriver.waitFor(() -> list.getChildCount() == 1);

		// The ivOnline icon opens the report screen for a result.
		list.getChildAt(0).findViewById(R.id.ivOnline).performClick();
		ContentSafetyActivity rate = child(thread, ContentSafetyActivity.class);
		// Offensive content with the rude box ticked ends up on the server as the rating black.
		AppDriver.tap(rate, R.id.report_offensive_item);
		((CheckBox) rate.findViewById(R.id.ckRude)).setChecked(true);
		AppDriver.tap(rate, R.id.report_button);
		AppDriver.back(thread, rate);
		assertEquals("black", s.comments.values().stream().filter(c -> c.text.equals("Noodles are for fools")).findFirst().get().rating);
		// The hidden notice replaces the words of the row now at index 0.
		assertEquals("This comment has been hidden.", ((TextView) list.getChildAt(0).findViewById(R.id.txtComment)).getText().toString());
	}

	@Test
	public void aProtectedRepliersReplyIsHiddenUntilFollowed() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("thrAsker3")), "Best book of the year?");
		JsonObject replier = AppDriver.caps(AppDriver.register("thrShy3"));
		respond(replier, qid, "A secret one");
		// The reply is posted before the account becomes protected.
		AppDriver.post(AppDriver.cap(replier, "account-save-settings"), "protected", "1");
		AppDriver.register("thrMe3");
		// The row is found by the replier's name, since its text is kept behind the request
		// layout.
		View reply = AppDriver.row(openThread("thrMe3", "Best book of the year?"), R.id.listResponse, "thrShy3");
		assertEquals(View.VISIBLE, reply.findViewById(R.id.requestLayout).getVisibility());
		assertFalse(AppDriver.shows(reply, "A secret one"));
		TextView request = reply.findViewById(R.id.txt_request);
		request.performClick();
		// The label changes at once, before the server's answer; the follow then shows up on the
		// server as pending.
		assertEquals("Requested", request.getText().toString());
		AppDriver.waitFor(() -> s.follows.stream().anyMatch(f -> f.from == s.user("thrMe3") && f.to == s.user("thrShy3") && f.pending));
	}

	@Test
	public void aRequestStaysRequestedWhenTheListIsShownAgain() {
		StubServer s = AppDriver.server();
		String qid = ask(AppDriver.caps(AppDriver.register("thrAsker10")), "Best hiking trail?");
		JsonObject shy = AppDriver.caps(AppDriver.register("thrShy10"));
		respond(shy, qid, "A quiet one");
		AppDriver.post(AppDriver.cap(shy, "account-save-settings"), "protected", "1");
		respond(AppDriver.caps(AppDriver.register("thrWalker10")), qid, "The coast path");
		AppDriver.register("thrMe10");
		QnResponseActivity thread = openThread("thrMe10", "Best hiking trail?");
		AppDriver.row(thread, R.id.listResponse, "thrShy10").findViewById(R.id.txt_request).performClick();
		AppDriver.waitFor(() -> s.follows.stream().anyMatch(f -> f.from == s.user("thrMe10") && f.to == s.user("thrShy10") && f.pending));

		AppDriver.row(thread, R.id.listResponse, "The coast path").findViewById(R.id.btnSmiley).performClick(); // the list shows its rows again
		TextView request = AppDriver.row(thread, R.id.listResponse, "thrShy10").findViewById(R.id.txt_request);
		// After the rows are rebound, the request still reads Requested.
		assertEquals("Requested", request.getText().toString());
		request.performClick();
		// Tapping again withdraws the request, leaving no follow at all between the two users.
		AppDriver.waitFor(() -> s.follows.stream().noneMatch(f -> f.from == s.user("thrMe10") && f.to == s.user("thrShy10")));
	}

	@Test
	public void aQuestionsPhotoOpensFullScreen() throws Exception {
		JsonObject asker = AppDriver.caps(AppDriver.register("thrAsker4"));
		// Uploads a PNG through photo-ask and keeps the photo-id it answers, then asks a question
		// with that id as attachment-id.
		String photoId = JsonParser.parseString(AppDriver.upload(AppDriver.cap(asker, "photo-ask"), "photo", Files.readAllBytes(picture("where.png").toPath())))
				.getAsJsonObject().get("photo-id").getAsString();
		AppDriver.post(AppDriver.cap(asker, "ask"), "question-text", "Where was this taken?", "attachment-id", photoId);
		AppDriver.register("thrMe4");
		QnResponseActivity thread = openThread("thrMe4", "Where was this taken?");
		View photoView = AppDriver.row(thread, R.id.listResponse, "Where was this taken?").findViewById(R.id.ivContent);
		assertTrue(photoView.isShown());
		// Waits until the no-replies text shows, since the question has no replies yet.
		AppDriver.waitFor(() -> thread.findViewById(R.id.txtNofeedfound).isShown());
		photoView.performClick();
		FullImageActivity full = AppDriver.next(thread, FullImageActivity.class);
		// The full image screen receives the photo's server url in the image_path extra.
		assertEquals(AppDriver.server().photos.get(photoId).url(), full.getIntent().getStringExtra("image_path"));
	}

	@Test
	public void moreRepliesLoadUntilTheLastPage() {
		String qid = ask(AppDriver.caps(AppDriver.register("thrAsker5")), "Count with me?");
		JsonObject replier = AppDriver.caps(AppDriver.register("thrCounter5"));
		for (int i = 1; i <= 12; i++)
			respond(replier, qid, "Number " + i + ".");
		AppDriver.register("thrMe5");
		QnResponseActivity thread = openThread("thrMe5", "Count with me?");
		ListView list = (ListView) thread.findViewById(R.id.listResponse);
		// The newest reply shows first.
		AppDriver.row(thread, R.id.listResponse, "Number 12.");
		list.setSelection(10); // to the last row: the screen's layout there asks for the next page
		AppDriver.waitFor(() -> !list.isLayoutRequested());
		// Number 1., the oldest reply, appears only after the next page has loaded.
		AppDriver.row(thread, R.id.listResponse, "Number 1.");
		// All twelve replies are counted, leaving out the list's headers.
		assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount());
		AppDriver.row(thread, R.id.listResponse, "All replies (12)");
	}

	@Test
	public void emptyAndRefusedRepliesAndCommentsAreTold() {
		JsonObject owner = AppDriver.caps(AppDriver.register("thrAsker6"));
		String qid = ask(owner, "Any plans?");
		respond(owner, qid, "Mine: none");
		// With comment_opts 2 on the asker's account, the server refuses comments from others, as
		// the toast checked below shows.
		AppDriver.post(AppDriver.cap(owner, "account-save-settings"), "comment_opts", "2");
		AppDriver.register("thrMe6");
		QnResponseActivity thread = openThread("thrMe6", "Any plans?");

		AppDriver.tap(thread, R.id.btnbottom);
		PostQuestionResponseActivity respond = child(thread, PostQuestionResponseActivity.class);
		// Post stays disabled while the text is empty.
		assertFalse(respond.findViewById(R.id.btnPost).isEnabled());
		AppDriver.type(respond, R.id.edtType, "   ");
		// Spaces alone enable the button, yet count as no response: an alert shows and the screen
		// stays open.
		AppDriver.tap(respond, R.id.btnPost);
		assertEquals("Please enter the Response", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(respond.isFinishing());

		AppDriver.row(thread, R.id.listResponse, "Mine: none").findViewById(R.id.btnComment).performClick();
		PostCommentofResponseActivity comment = child(thread, PostCommentofResponseActivity.class);
		AppDriver.type(comment, R.id.etxtTypeCmnt, "Join me?");
		AppDriver.tap(comment, R.id.btnPost);
		// The refusal arrives as a toast naming the owner, and the comment screen stays open.
		AppDriver.waitFor(() -> "thrAsker6 does not take comments".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(comment.isFinishing());
	}

	/** Signs in and opens the thread of the question from its row in the Questions feed. */
	static QnResponseActivity openThread(String me, String question) {
		MainActivity main = AppDriver.signIn(me);
		// The reply count on the feed row opens the thread.
		AppDriver.row(main, R.id.listview, question).findViewById(R.id.txtReplies).performClick();
		return AppDriver.next(main, QnResponseActivity.class);
	}

	/** Opens the comments of the reply (found by its text) and waits for their rows; returns the list that holds them. */
	static ViewGroup comments(QnResponseActivity thread, String reply, int rows) {
		TextView comments = AppDriver.row(thread, R.id.listResponse, reply).findViewById(R.id.btnComment);
		comments.performClick();
		// Clicking the label and then its span that starts at 0 opens the comments; the row is
		// then fetched again to reach its sublistComment.
		tapSpan(comments, true);
		ViewGroup list = AppDriver.row(thread, R.id.listResponse, reply).findViewById(R.id.sublistComment);
		// Waits until the sublist holds exactly the expected number of rows.
		AppDriver.waitFor(() -> list.getChildCount() == rows);
		return list;
	}

	/** A picture in the device's shared storage, as a gallery or another app offers one. */
	static File picture(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		// The storage folder may not exist yet, so it is created before ImageIO writes a blank 300
		// by 300 PNG.
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** A public question asked by the same request the app sends; returns its id. */
	static String ask(JsonObject caps, String text) {
		// The ask answer lists the new question under matches[0].item, with its id in socratesId.
		return JsonParser.parseString(AppDriver.post(AppDriver.cap(caps, "ask"), "question-text", text)).getAsJsonObject()
				.getAsJsonArray("matches").get(0).getAsJsonObject().getAsJsonObject("item").get("socratesId").getAsString();
	}

	/** A reply, by the request the reply screen sends; returns its id. */
	static String respond(JsonObject caps, String qid, String text) {
		// The respond answer carries the new reply's id at top level.
		return JsonParser.parseString(AppDriver.post(AppDriver.cap(caps, "inbox-public-respond"), "question_id", qid, "answer", text))
				.getAsJsonObject().get("id").getAsString();
	}

	/** Starts the activity the parent started for a result, as Android would. */
	static <T extends Activity> T child(Activity parent, Class<T> expected) {
		// The one-slot array lets the lambda hand out the intent it polled;
		// getNextStartedActivityForResult removes each intent it returns, so an intent is used
		// once.
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		AppDriver.waitFor(() -> (started[0] = shadowOf(parent).getNextStartedActivityForResult()) != null);
		// Fails if the parent started some other activity.
		assertEquals(expected.getName(), started[0].intent.getComponent().getClassName());
		// setup() takes the child through create, start and resume, with the parent's intent as
		// its own.
		return Robolectric.buildActivity(expected, started[0].intent).setup().get();
	}

	/** Taps the part of a text that a span covers: the first span (from 0) or the last. */
	static void tapSpan(TextView t, boolean first) {
		Spanned text = (Spanned) t.getText();
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class))
			if ((text.getSpanStart(span) == 0) == first) {
				span.onClick(t);
				return;
			}
		// Fails when no span matches, as for a text with no clickable spans.
		throw new AssertionError("no span in " + text);
	}
}
