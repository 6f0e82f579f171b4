/*
 * Robolectric tests of the question composer, PostQuestionActivity, and of the poll-comment
 * composer. Most tests open the composer from the feed's post button and build it with Robolectric
 * from the intent MainActivity started for result. After posting, AppDriver.back or a wait on
 * isFinishing ends the flow, and the server's questions, inbox entries, activities and comments
 * are checked. Other tests open it from share intents: an image, a text link to a shared file, and
 * text while signed out. settledRow, tapWhenShown and question are package-visible statics; ask,
 * picture and RatingTest.pollLoaded come from other tests in the package.
 */
package me.ixtevik.SpringDotMe;

import static me.ixtevik.SpringDotMe.ThreadTest.ask;
import static me.ixtevik.SpringDotMe.ThreadTest.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.ixtevik.SpringDotMe.addcomment.AddCommentActivity;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.loginandregister.SigninActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.postquestion.PostQuestionActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PostQuestionTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void askEveryoneFromTheFeedWithAMention() {
		StubServer s = AppDriver.server();
		AppDriver.register("pqFriend");
		JsonObject me = AppDriver.caps(AppDriver.register("pqMe"));
		// pqMe follows pqFriend, whom the "@pqf" mention below completes to, and pqFan follows
		// pqMe, so pqFan's inbox must receive the question.
		AppDriver.post(AppDriver.cap(me, "follow-user"), "to", "pqFriend");
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("pqFan")), "follow-user"), "to", "pqMe");
		MainActivity main = AppDriver.signIn("pqMe");
		// Waits until the static Constants.userList holds entries before opening the composer.
		AppDriver.waitFor(() -> !Constants.userList.isEmpty());
		tapWhenShown(main, R.id.ivBtmleft);
		PostQuestionActivity post = Robolectric.buildActivity(PostQuestionActivity.class, AppDriver.startedForResult(main)).setup().get();
		assertEquals("Ask everyone", ((TextView) post.findViewById(R.id.txtheader)).getText().toString());
		// Post stays disabled while the box is empty.
		assertFalse(post.findViewById(R.id.btnPost).isEnabled());

		// Typing "@pqf" opens the people list; clicking its first item replaces the partial
		// mention with "@pqFriend".
		AppDriver.type(post, R.id.edtType, "Hi @pqf");
		ListView people = (ListView) post.findViewById(R.id.peopleList);
		assertEquals(View.VISIBLE, people.getVisibility());
		shadowOf(people).populateItems();
		shadowOf(people).performItemClick(0);
		EditText text = (EditText) post.findViewById(R.id.edtType);
		assertEquals("Hi @pqFriend", text.getText().toString());
		text.append(", where shall we eat?");
		AppDriver.tap(post, R.id.btnPost);
		AppDriver.back(main, post);

		StubServer.Question q = question("Hi @pqFriend, where shall we eat?");
		assertTrue(q.isPublic);
		// A question to everyone is stored as public, reaches the follower's inbox and creates an
		// activity for the mentioned user.
		assertTrue(s.inbox.values().stream().anyMatch(e -> e.question == q && e.owner == s.user("pqFan")));
		assertTrue(s.activities.stream().anyMatch(a -> a.question == q && a.recipient == s.user("pqFriend")));
		assertEquals("Your question has been posted to Everyone.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_thanksDialogContent)).getText().toString());
		AppDriver.row(main, R.id.listview, "Hi @pqFriend, where shall we eat?");
	}

	@Test
	public void askFollowersFromTheFollowingTab() {
		StubServer s = AppDriver.server();
		AppDriver.register("pqMe8");
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("pqFan8")), "follow-user"), "to", "pqMe8");
		MainActivity main = AppDriver.signIn("pqMe8");
		AppDriver.waitFor(() -> main.findViewById(R.id.ivBtmleft) != null);
		// Choosing the Following tab first makes the composer address followers, as its header and
		// the thanks dialog both say.
		AppDriver.tap(main, R.id.txtFollowing);
		tapWhenShown(main, R.id.ivBtmleft);
		PostQuestionActivity post = Robolectric.buildActivity(PostQuestionActivity.class, AppDriver.startedForResult(main)).setup().get();
		assertEquals("Ask your followers", ((TextView) post.findViewById(R.id.txtheader)).getText().toString());
		AppDriver.type(post, R.id.edtType, "Who is coming on Friday?");
		AppDriver.tap(post, R.id.btnPost);
		AppDriver.back(main, post);
		StubServer.Question q = question("Who is coming on Friday?");
		assertTrue(s.inbox.values().stream().anyMatch(e -> e.question == q && e.owner == s.user("pqFan8")));
		assertEquals("Your question has been posted to Followers.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_thanksDialogContent)).getText().toString());
	}

	@Test
	public void icebreakerSuggestionsFillTheQuestionInTurn() {
		StubServer s = AppDriver.server();
		JsonObject other = AppDriver.caps(AppDriver.register("pqOther2"));
		// Five public questions from another user give the composer five icebreakers to offer.
		for (int i = 1; i <= 5; i++)
			ask(other, "Icebreaker number " + i + "?");
		AppDriver.register("pqMe2");
		PostQuestionActivity post = openComposer("pqMe2");
		// the composer asks for its suggestions (the news that shows its bar is queued before the request goes out),
		// then reads them (the bar goes)
		AppDriver.waitFor(() -> s.user("pqMe2").icebreakerCursor > 0);
		// The top progress bar going away marks that the suggestions have been read.
		AppDriver.waitFor(() -> post.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
		TextView text = (TextView) post.findViewById(R.id.edtType);
		List<String> seen = new ArrayList<>();
		// Six taps: the first five must fill the box with five different suggestions, and the
		// sixth comes back round to the first (5 suggestions, so index 5 wraps to 0).
		for (int i = 0; i < 6; i++) {
			AppDriver.tap(post, R.id.txt_icebreakers);
			seen.add(text.getText().toString());
		}
		assertEquals(5, new HashSet<>(seen.subList(0, 5)).size());
		assertEquals(seen.get(0), seen.get(5));
		for (String t : seen)
			assertTrue(s.questions.values().stream().anyMatch(q -> q.text.equals(t) && q.isPublic && q.user != s.user("pqMe2")));
		assertTrue(post.findViewById(R.id.btnPost).isEnabled());
	}

	@Test
	public void theIcebreakerIconWithNoSuggestionsLeavesTheBoxToType() {
		StubServer s = AppDriver.server();
		AppDriver.register("n26g4Quiet");
		s.user("n26g4Quiet").blocked.addAll(s.users.values()); // no one's questions to suggest
		PostQuestionActivity post = openComposer("n26g4Quiet");
		// With nothing to suggest, the icon leaves the box as it is, and typed text still enables
		// Post.
		AppDriver.tap(post, R.id.icon_light);
		AppDriver.type(post, R.id.edtType, "Anyone for tea?");
		assertTrue(post.findViewById(R.id.btnPost).isEnabled());
		AppDriver.tap(post, R.id.btnPost);
		AppDriver.waitFor(post::isFinishing);
		assertNotNull(question("Anyone for tea?"));
	}

	@Test
	public void aCancelledLinkPreviewIsNotAsked() {
		AppDriver.register("n26g4Link");
		PostQuestionActivity post = openComposer("n26g4Link");
		EditText text = (EditText) post.findViewById(R.id.edtType);
		text.setText("Not this one https://www.youtube.com/watch?v=n26g4vid");
		// The appended space ends the link, and the preview comes up only after that.
		text.append(" ");
		AppDriver.waitFor(() -> post.findViewById(R.id.imageLayout2).getVisibility() == View.VISIBLE);
		// Cancelling the preview means the question is stored with no link at all.
		AppDriver.tap(post, R.id.urlImageCancel);
		AppDriver.tap(post, R.id.btnPost);
		AppDriver.waitFor(post::isFinishing);
		// question() matches by prefix, so it finds the question however much text follows "Not
		// this one".
		assertEquals(null, question("Not this one").link);
	}

	@Test
	public void aTypedYouTubeLinkGetsAPreviewAndPlaysInTheFeed() {
		AppDriver.register("pqMe3");
		MainActivity main = AppDriver.signIn("pqMe3");
		tapWhenShown(main, R.id.ivBtmleft);
		PostQuestionActivity post = Robolectric.buildActivity(PostQuestionActivity.class, AppDriver.startedForResult(main)).setup().get();
		EditText text = (EditText) post.findViewById(R.id.edtType);
		text.setText("Seen this? https://www.youtube.com/watch?v=pqvid3");
		text.append(" ");
		AppDriver.waitFor(() -> post.findViewById(R.id.imageLayout2).getVisibility() == View.VISIBLE);
		assertEquals("Video pqvid3", ((TextView) post.findViewById(R.id.txttitle)).getText().toString());
		// The link is cut from the box, leaving both spaces: the one before the link and the one
		// appended after it.
		assertEquals("Seen this?  ", text.getText().toString());
		AppDriver.tap(post, R.id.btnPost);
		AppDriver.back(main, post);
		StubServer.Question q = question("Seen this?");
		// The server keeps the link's video id and title with the question.
		assertEquals("pqvid3", q.link.get("youtube_id"));
		assertEquals("Video pqvid3", q.link.get("title"));

		// The play button must act on the row the screen shows, so the row is taken after
		// scrolling and once any loading footer has gone.
		View row = settledRow(main, R.id.listview, "Seen this?");
		VideoView video = (VideoView) row.findViewById(R.id.videoView);
		row.findViewById(R.id.videoplayicon).performClick();
		AppDriver.waitFor(() -> shadowOf(video).getVideoURIString() != null);
		// Playing sets the VideoView's URI to the stream address built from the video id and hides
		// the play icon.
		assertEquals("https://www.youtube.com/stream/pqvid3.mp4", shadowOf(video).getVideoURIString());
		assertEquals(View.GONE, row.findViewById(R.id.videoplayicon).getVisibility());
	}

	@Test
	public void aPhotoFromTheGalleryGoesWithTheQuestion() throws Exception {
		AppDriver.register("pqMe4");
		PostQuestionActivity post = openComposer("pqMe4");
		AppDriver.tap(post, R.id.icon_photo);
		// The photo icon opens a dialog; choosing a photo there starts ACTION_PICK, and its result
		// is fed back with a file URI.
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_choosephoto).performClick();
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("picked.png"))));
		assertNotNull(((ImageView) post.findViewById(R.id.edtImage)).getDrawable());
		AppDriver.type(post, R.id.edtType, "Where is this?");
		AppDriver.tap(post, R.id.btnPost);
		AppDriver.waitFor(post::isFinishing);
		assertNotNull(question("Where is this?").photo);
	}

	@Test
	public void aPictureSharedFromAnotherAppIsAsked() throws Exception {
		AppDriver.register("pqMe5");
		MainActivity main = AppDriver.signIn("pqMe5");
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture("shared.png")));
		// Limiting the intent to the app's own package lets resolveActivity show which of its
		// activities the manifest sends an image share to.
		share.setPackage(main.getPackageName());
		assertEquals(PostQuestionActivity.class.getName(),
				main.getPackageManager().resolveActivity(share, 0).activityInfo.name);
		PostQuestionActivity post = Robolectric.buildActivity(PostQuestionActivity.class, share).setup().get();
		assertNotNull(((ImageView) post.findViewById(R.id.edtImage)).getDrawable());
		// A shared picture alone enables Post, with no text typed.
		assertTrue(post.findViewById(R.id.btnPost).isEnabled());
		AppDriver.tap(post, R.id.btnPost);
		AppDriver.next(post, MainActivity.class);
		AppDriver.waitFor(() -> AppDriver.server().questions.values().stream()
				.anyMatch(q -> q.user == AppDriver.server().user("pqMe5") && q.photo != null));

		ByteArrayOutputStream png = new ByteArrayOutputStream(); // a picture unlike the one shared above
		ImageIO.write(new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB), "png", png);
		// The server serves these bytes under this path; the link is shared as plain text, and the
		// composer downloads the picture from it.
		AppDriver.server().addDropboxFile("/s/k3y/view.png", png.toByteArray());
		Intent link = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://www.dropbox.com/s/k3y/view.png?dl=0");
		PostQuestionActivity fromLink = Robolectric.buildActivity(PostQuestionActivity.class, link).setup().get();
		AppDriver.waitFor(() -> ((ImageView) fromLink.findViewById(R.id.edtImage)).getDrawable() != null);
		AppDriver.type(fromLink, R.id.edtType, "Nice view?");
		AppDriver.tap(fromLink, R.id.btnPost);
		AppDriver.next(fromLink, MainActivity.class);
		// The stored photo must equal the served bytes exactly.
		assertArrayEquals(png.toByteArray(), question("Nice view?").photo.bytes);
	}

	@Test
	public void textSharedWhileLoggedOutAsksToSignInFirst() {
		AppDriver.register("pqMe6");
		AppDriver.next(AppDriver.launch(), WelcomeActivity.class); // the app was used before, then left signed out
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this");
		PostQuestionActivity post = Robolectric.buildActivity(PostQuestionActivity.class, share).setup().get();
		// With no session, the composer forwards to sign-in and finishes.
		SigninActivity signin = AppDriver.next(post, SigninActivity.class);
		assertTrue(post.isFinishing());
		AppDriver.type(signin, R.id.eTxtUsername, "pqMe6");
		AppDriver.type(signin, R.id.eTxtPassword, AppDriver.password("pqMe6"));
		AppDriver.tap(signin, R.id.btnSignin);
		// After signing in, the composer is reopened with the sharing flag and the shared text as
		// extras.
		PostQuestionActivity again = AppDriver.next(signin, PostQuestionActivity.class);
		assertTrue(again.getIntent().getBooleanExtra(PostQuestionActivity.NATIVE_SHARING, false));
		assertEquals("Look at this", again.getIntent().getStringExtra(PostQuestionActivity.NATIVE_SHARING_EXTRA));
	}

	@Test
	public void anEmptyOrRefusedQuestionIsTold() {
		AppDriver.register("pqMe7");
		PostQuestionActivity post = openComposer("pqMe7");
		// Text of spaces only counts as empty, and an alert asks for a question.
		AppDriver.type(post, R.id.edtType, "   ");
		AppDriver.tap(post, R.id.btnPost);
		assertEquals("Please type a question first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A disabled account makes the server refuse the post; the app then returns to
		// WelcomeActivity, shows the session-expired toast and finishes the composer.
		AppDriver.server().user("pqMe7").disabled = true;
		AppDriver.type(post, R.id.edtType, "Still there?");
		AppDriver.tap(post, R.id.btnPost);
		AppDriver.waitFor(() -> {
			Intent started;
			// Drains the queued started intents on each check and passes once any of them is
			// WelcomeActivity.
			while ((started = shadowOf(post).getNextStartedActivity()) != null)
				if (started.getComponent().getClassName().equals(WelcomeActivity.class.getName())) return true;
			return false;
		});
		assertEquals(post.getString(R.string.sessionexpired), ShadowToast.getTextOfLatestToast());
		assertTrue(post.isFinishing());
	}

	@Test
	public void addAPollCommentWithAMentionAndTheVoteHidden() {
		StubServer s = AppDriver.server();
		AppDriver.register("pcAuthor");
		AppDriver.register("pcFriend");
		StubServer.Poll poll = s.addPoll("pcAuthor", "Beach or mountains?", "Beach", "Mountains");
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("pcMe")), "follow-user"), "to", "pcFriend");
		MainActivity main = AppDriver.signIn("pcMe");
		tapWhenShown(main, R.id.layoutOption);
		RatingTest.pollLoaded(main, 0);
		RadioGroup options = (RadioGroup) main.findViewById(R.id.pollGroup);
		for (int i = 0; i < options.getChildCount(); i++)
			if (((TextView) options.getChildAt(i)).getText().toString().equals("Mountains")) options.getChildAt(i).performClick();
		AppDriver.tap(main, R.id.btnVote);
		tapWhenShown(main, R.id.imgAddcomment);
		assertTrue(poll.options.get(1).votes.contains(s.user("pcMe")));
		AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, AppDriver.startedForResult(main)).setup().get();
		assertEquals("Beach or mountains?", ((TextView) add.findViewById(R.id.txtPollQuestion)).getText().toString());
		// Post stays disabled while empty, and text of spaces only brings an alert.
		assertFalse(add.findViewById(R.id.btnPost).isEnabled());
		AppDriver.type(add, R.id.etxtTypeCmnt, "   ");
		AppDriver.tap(add, R.id.btnPost);
		assertEquals("Please enter Comments", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ListView people = (ListView) add.findViewById(R.id.peopleList);
		// Waits for the top progress bar to go before typing the mention, so that the people list
		// can open.
		AppDriver.waitFor(() -> add.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
		AppDriver.type(add, R.id.etxtTypeCmnt, "Ask @pcf");
		assertEquals(View.VISIBLE, people.getVisibility());
		shadowOf(people).populateItems();
		shadowOf(people).performItemClick(0);
		((EditText) add.findViewById(R.id.etxtTypeCmnt)).append(" about the hike");
		((CheckBox) add.findViewById(R.id.check_box_hidemyvote)).setChecked(true);
		AppDriver.tap(add, R.id.btnPost);
		AppDriver.back(main, add);
		RatingTest.pollLoaded(main, 1);

		// Takes the first server comment whose target is this poll.
		StubServer.Comment c = s.comments.values().stream().filter(x -> x.targetId.equals(poll.id)).findFirst().get();
		assertEquals("Ask @pcFriend about the hike", c.text);
		// With "hide my vote" checked, the vote is stored as an empty string instead of
		// "Mountains".
		assertEquals("", c.vote);
		AppDriver.row(main, R.id.commentsListview, "Ask @pcFriend about the hike");
	}

	/** Signs in and opens the composer from the Questions feed's post button. */
	private static PostQuestionActivity openComposer(String me) {
		// MainActivity is not kept, so the composer's result is never handed back; callers check
		// the server or isFinishing instead.
		MainActivity main = AppDriver.signIn(me);
		tapWhenShown(main, R.id.ivBtmleft);
		return Robolectric.buildActivity(PostQuestionActivity.class, AppDriver.startedForResult(main)).setup().get();
	}

	/**
	 * The row showing the text, scrolled to the top of the list as laid out on screen (rows are bound anew then).
	 * A scroll near the end asks for the next page, and a feed shows its footer while a page loads: the row is taken
	 * once the list is laid out with its footer gone.
	 */
	static View settledRow(Activity a, int listId, String text) {
		ListView list = (ListView) a.findViewById(listId);
		// setSelection scrolls the row's position to the top of the list.
		list.setSelection(list.getPositionForView(AppDriver.row(a, listId, text)));
		// When the list has a footer, it is the last adapter item, and asking the adapter for that
		// position returns the footer view, so its visibility can be watched.
		View footer = list.getFooterViewsCount() == 0 ? null : list.getAdapter().getView(list.getCount() - 1, null, list);
		View[] row = new View[1];
		AppDriver.waitFor(() -> {
			// Goes on waiting while a layout is pending or the loading footer shows, since a page
			// coming in binds the rows again.
			if (list.isLayoutRequested() || footer != null && footer.getVisibility() == View.VISIBLE) return false;
			for (int i = 0; i < list.getChildCount(); i++)
				if (AppDriver.shows(list.getChildAt(i), text)) return (row[0] = list.getChildAt(i)) != null;
			return false;
		});
		return row[0];
	}

	/** Taps the view once its screen part has come up. */
	static void tapWhenShown(Activity a, int id) {
		// Waits until the view exists and is shown, then taps it.
		AppDriver.waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
		AppDriver.tap(a, id);
	}

	static StubServer.Question question(String text) {
		// Returns the first server question whose text starts with the given text, in the order
		// the questions map yields them, or fails the test.
		for (StubServer.Question q : AppDriver.server().questions.values())
			if (q.text.startsWith(text)) return q;
		throw new AssertionError("no question " + text);
	}
}
