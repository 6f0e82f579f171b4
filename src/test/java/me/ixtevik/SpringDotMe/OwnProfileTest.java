/*
 * Robolectric tests for the signed-in user's own profile screen (MeUserActivity), opened from a
 * feed row or from the side menu. They cover its Questions, Answers, gallery, Followers and
 * Following tabs, and the About form that edits the account. Each test registers its own usernames
 * and seeds data through server endpoints, then taps views and checks both the StubServer's
 * records and the screen inside waitFor conditions. The helpers at the end read the showing tab's
 * list, server records and dialogs. rowOf and forResult are package-visible and also used by
 * OtherProfileTest, so a change to them affects both classes.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.ixtevik.SpringDotMe.Response.PostCommentofResponseActivity;
import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.disbleAccount.DisableAccountActivity;
import me.ixtevik.SpringDotMe.feedgallery.GalleryParser;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.meuserAnswers.AnsProfilecommentActivity;
import me.ixtevik.SpringDotMe.popupmenu.MenuActivity;
import me.ixtevik.SpringDotMe.postMeQuestion.PostMeQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {
	/**
	 * Before every test, AppDriver reaches the server and starts a fresh app process.
	 */
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void ownProfileFromMyFeedRowSmilesAndAsksMe() {
		JsonObject me = AppDriver.caps(AppDriver.register("profh_me"));
		AppDriver.post(AppDriver.cap(me, "ask"), "question-text", "Is the header mine, profh?");
		MainActivity main = AppDriver.signIn("profh_me");
		// Clicking the user image on a row of one's own question opens MeUserActivity, whose title
		// is about_me rather than the answer title that another user's profile shows.
		feedRow(main, "Is the header mine, profh?").findViewById(R.id.ivUserImage).performClick();
		MeUserActivity a = AppDriver.next(main, MeUserActivity.class);
		AppDriver.waitFor(() -> "1".equals(text(a, R.id.meQuestionsCounter)));
		assertEquals("profh_me", text(a, R.id.txt_people_name));
		assertEquals(a.getString(R.string.about_me), text(a, R.id.txtTitle));

		StubServer.User u = AppDriver.server().user("profh_me");
		AppDriver.tap(a, R.id.img_smiley);
		// Smiling at one's own profile is recorded in the user's own smiles map, keyed by that
		// same user.
		AppDriver.waitFor(() -> u.smiles.containsKey(u));

		AppDriver.tap(a, R.id.img_mail);
		// img_mail opens PostMeQuestionActivity; only the end of the stored text is compared, and
		// a thank-you dialog must be showing after back.
		PostMeQuestionActivity ask = forResult(a, PostMeQuestionActivity.class);
		AppDriver.type(ask, R.id.edtType, "old trees");
		AppDriver.tap(ask, R.id.btnPost);
		AppDriver.back(a, ask);
		assertTrue(AppDriver.server().questions.values().stream().anyMatch(q -> q.user == u && q.text.endsWith("old trees")));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.posted_thanks_msg)));
	}

	@Test
	public void myQuestionsSmileReplyRateAndRemove() {
		JsonObject me = AppDriver.caps(AppDriver.register("profq_me"));
		AppDriver.post(AppDriver.cap(me, "ask"), "question-text", "Which tree is tallest, profq?");
		AppDriver.post(AppDriver.cap(me, "ask"), "question-text", "Tea or coffee, profq?");
		MeUserActivity a = openOwnProfile("profq_me");
		// Two questions were asked, so the counter must read 2 before the tab is opened.
		AppDriver.waitFor(() -> text(a, R.id.meQuestionsCounter).equals("2"));
		assertEquals("profq_me", text(a, R.id.txt_people_name));
		AppDriver.tap(a, R.id.melayoutQuestions);
		StubServer.User u = AppDriver.server().user("profq_me");
		StubServer.Question tea = question("Tea or coffee, profq?");

		row(a, "Tea or coffee, profq?").findViewById(R.id.btnSmiley).performClick();
		AppDriver.waitFor(() -> tea.smiles.containsKey(u));

		row(a, "Tea or coffee, profq?").findViewById(R.id.btnReply).performClick();
		PostQuestionResponseActivity reply = forResult(a, PostQuestionResponseActivity.class);
		AppDriver.type(reply, R.id.edtType, "Tea, always");
		AppDriver.tap(reply, R.id.btnPost);
		AppDriver.back(a, reply);
		assertTrue(answered(tea, "Tea, always"));
		// After the reply screen returns, the server holds the answer and the row's count reads 1
		// reply.
		AppDriver.waitFor(() -> AppDriver.shows(row(a, "Tea or coffee, profq?"), "1 reply"));

		row(a, "Tea or coffee, profq?").findViewById(R.id.ivOnline).performClick();
		ContentSafetyActivity rate = forResult(a, ContentSafetyActivity.class);
		AppDriver.tap(rate, R.id.red_content_item);
		AppDriver.back(a, rate);
		// Rating red is written to the question object itself, which this test holds by reference.
		assertEquals("red", tea.rating);

		StubServer.Question tree = question("Which tree is tallest, profq?");
		row(a, "Which tree is tallest, profq?").findViewById(R.id.ivRemove).performClick();
		// Removal counts as done only when the server's map lacks the id and the list no longer
		// shows the text.
		AppDriver.waitFor(() -> !AppDriver.server().questions.containsKey(tree.id) && !AppDriver.shows(list(a), "Which tree is tallest, profq?"));
	}

	@Test
	public void myQuestionReadingNullShowsOnTheReplyScreen() {
		JsonObject me = AppDriver.caps(AppDriver.register("n26g3_qnull"));
		AppDriver.post(AppDriver.cap(me, "ask"), "question-text", "null");
		MeUserActivity a = openOwnProfile("n26g3_qnull");
		AppDriver.tap(a, R.id.melayoutQuestions);
		row(a, "null").findViewById(R.id.btnReply).performClick();
		PostQuestionResponseActivity reply = forResult(a, PostQuestionResponseActivity.class);
		// A question whose text is the word null must reach the reply screen's txtStatus as that
		// literal text.
		assertEquals("null", text(reply, R.id.txtStatus));
	}

	@Test
	public void myQuestionsPageInAsTheListScrollsAndStopAtTheEnd() {
		JsonObject me = AppDriver.caps(AppDriver.register("profp_me"));
		for (int i = 1; i <= 12; i++)
			AppDriver.post(AppDriver.cap(me, "ask"), "question-text", "Paged profp question " + i);
		MeUserActivity a = openOwnProfile("profp_me");
		AppDriver.tap(a, R.id.melayoutQuestions);
		// Twelve questions are asked; awaiting question 12 shows that the first page has loaded,
		// and that page holds 10 of them.
		row(a, "Paged profp question 12");
		assertEquals(10, rows(a));
		// Selecting the last position brings in the next page, which takes the count from 10 to
		// 12.
		list(a).setSelection(list(a).getCount() - 1);
		AppDriver.waitFor(() -> rows(a) == 12);
		// Scrolling back to the top and then down to the end again must not add rows once all 12
		// are loaded.
		list(a).setSelection(0);
		AppDriver.waitFor(() -> list(a).getFirstVisiblePosition() == 0);
		list(a).setSelection(list(a).getCount() - 1);
		AppDriver.waitFor(() -> list(a).getLastVisiblePosition() == list(a).getCount() - 1);
		assertEquals(12, rows(a));
		// a page asked for at the end shows the footer at once (the task's onPreExecute); none is asked after the last
		assertEquals("no page after the last", View.GONE, list(a).getAdapter().getView(list(a).getCount() - 1, null, list(a)).getVisibility());
	}

	@Test
	public void profileOfAnAccountDisabledElsewhereGoesBackToWelcome() {
		JsonObject me = AppDriver.caps(AppDriver.register("profd_me"));
		MainActivity main = AppDriver.signIn("profd_me");
		// The account is disabled on the server after sign-in, so the app still holds a session
		// when the profile opens.
		AppDriver.post(AppDriver.cap(me, "account-disable"));
		MeUserActivity a = openOwnProfile(main);
		// Loading the profile of the disabled account opens WelcomeActivity, shows sessionexpired
		// as a toast, finishes the profile and clears the logged-in flag in UserPrefrence.
		AppDriver.next(a, WelcomeActivity.class);
		assertEquals(a.getString(R.string.sessionexpired), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertFalse(new UserPrefrence(a).getUserLoggedIn());
	}

	@Test
	public void myAnswersSmileCommentsAndRemove() {
		JsonObject me = AppDriver.caps(AppDriver.register("profa_me"));
		JsonObject other = AppDriver.caps(AppDriver.register("profa_oth"));
		AppDriver.post(AppDriver.cap(other, "ask"), "question-text", "Cats or dogs, profa?");
		// rid is the id of the answer, read from the JSON that inbox-public-respond returns; the
		// other user's comment targets it, so the button reads (1) Comment.
		String rid = JsonParser.parseString(AppDriver.post(AppDriver.cap(me, "inbox-public-respond"), "question_id", question("Cats or dogs, profa?").id,
				"answer", "Dogs")).getAsJsonObject().get("id").getAsString();
		AppDriver.post(AppDriver.cap(other, "comments-add"), "object_id", rid, "comment", "Nice one", "type", "response");
		MeUserActivity a = openOwnProfile("profa_me");
		AppDriver.tap(a, R.id.melayoutAnswers);
		StubServer.Response answer = AppDriver.server().responses.get(rid);

		row(a, "Dogs").findViewById(R.id.btnSmiley).performClick();
		AppDriver.waitFor(() -> answer.smiles.containsKey(AppDriver.server().user("profa_me")));

		TextView comments = row(a, "Dogs").findViewById(R.id.btnReply);
		assertEquals("(1) Comment", comments.getText().toString());
		comments.performClick();
		// The span at index 0 expands the comment list; the later tap on the span under the last
		// character opens the add-comment screen instead.
		tapSpan(comments, 0);
		AppDriver.waitFor(() -> AppDriver.shows(row(a, "Dogs"), "Nice one"));

		comments = row(a, "Dogs").findViewById(R.id.btnReply);
		comments.performClick();
		tapSpan(comments, comments.length() - 1);
		PostCommentofResponseActivity add = forResult(a, PostCommentofResponseActivity.class);
		AppDriver.type(add, R.id.etxtTypeCmnt, "Thanks!");
		AppDriver.tap(add, R.id.btnPost);
		AppDriver.back(a, add);
		assertTrue(commented(rid, "Thanks!"));
		// A posted comment raises the row's count to (2) Comment.
		AppDriver.waitFor(() -> AppDriver.shows(row(a, "Dogs"), "(2) Comment"));

		row(a, "Dogs").findViewById(R.id.deleteIcon).performClick();
		// deleteIcon removes the answer from both the server map and the list.
		AppDriver.waitFor(() -> !AppDriver.server().responses.containsKey(rid) && !AppDriver.shows(list(a), "Dogs"));
	}

	@Test
	public void myAnswersHintsCloseWithTheBottomOkThenTheTopOk() {
		AppDriver.register("n26g1_hint");
		MeUserActivity a = openOwnProfile("n26g1_hint");
		AppDriver.tap(a, R.id.melayoutAnswers);
		View tab = a.findViewById(R.id.contentFragment);
		AppDriver.waitFor(() -> AppDriver.shows(tab, a.getString(R.string.meuser_answer_top_hint)));
		// The hint closes with the bottom OK first and then the top OK; afterwards dialogLayout is
		// gone and the list is enabled again.
		tab.findViewById(R.id.btnbtmOk).performClick();
		tab.findViewById(R.id.btntopOk).performClick();
		assertEquals(View.GONE, tab.findViewById(R.id.dialogLayout).getVisibility());
		assertTrue(list(a).isEnabled());
	}

	@Test
	public void myAnswersRemoveTappedTwiceKeepsTheProfileOpen() {
		JsonObject me = AppDriver.caps(AppDriver.register("n26g1_rm"));
		JsonObject other = AppDriver.caps(AppDriver.register("n26g1_rmq"));
		AppDriver.post(AppDriver.cap(other, "ask"), "question-text", "Rain or sun, n26g1?");
		AppDriver.post(AppDriver.cap(other, "ask"), "question-text", "Tea or milk, n26g1?");
		String rain = JsonParser.parseString(AppDriver.post(AppDriver.cap(me, "inbox-public-respond"), "question_id", question("Rain or sun, n26g1?").id,
				"answer", "Sun for me")).getAsJsonObject().get("id").getAsString();
		StubServer.Response milk = AppDriver.server().responses.get(JsonParser.parseString(AppDriver.post(AppDriver.cap(me, "inbox-public-respond"),
				"question_id", question("Tea or milk, n26g1?").id, "answer", "Milk for me")).getAsJsonObject().get("id").getAsString());
		MeUserActivity a = openOwnProfile("n26g1_rm");
		AppDriver.tap(a, R.id.melayoutAnswers);
		// Both rows are looked up once, so the second delete click goes to the same row view as
		// the first.
		View last = AppDriver.row(a, R.id.listview, "Sun for me"), kept = AppDriver.row(a, R.id.listview, "Milk for me");
		last.findViewById(R.id.deleteIcon).performClick();
		last.findViewById(R.id.deleteIcon).performClick();
		kept.findViewById(R.id.btnSmiley).performClick(); // queued behind both removals on the same serial executor
		AppDriver.waitFor(() -> milk.smiles.containsKey(AppDriver.server().user("n26g1_rm")));
		shadowOf(Looper.getMainLooper()).idle(); // the second removal's result, posted before the smile went out
		// Afterwards only the rain answer is gone: the profile is still open and the milk answer
		// still shows.
		AppDriver.waitFor(() -> !AppDriver.server().responses.containsKey(rain) && !AppDriver.shows(list(a), "Sun for me") && AppDriver.shows(list(a), "Milk for me"));
	}

	@Test
	public void myGalleryAddPhotoByCameraSmileAndDelete() throws Exception {
		AppDriver.register("profg_me");
		MeUserActivity a = openOwnProfile("profg_me");
		AppDriver.tap(a, R.id.img_camera);
		// A new account has no photos, so the gallery shows its empty text before ivAddPhoto opens
		// the dialog offering a photo from the camera.
		AppDriver.waitFor(() -> AppDriver.shows(list(a).getRootView(), "No photos found."));
		a.findViewById(R.id.ivAddPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_takephoto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera result comes back as RESULT_OK with no data intent, so an 8x8 JPEG is written
		// first as temp.jpg in external storage to serve as the captured picture.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		AppDriver.waitFor(() -> photoOf("profg_me") != null);
		// photoOf returns the first gallery question by this user, so the photo object is read
		// only once it exists.
		StubServer.Question photo = photoOf("profg_me");

		row(a, "Smile").findViewById(R.id.btnSmiley).performClick();
		AppDriver.waitFor(() -> photo.smiles.containsKey(AppDriver.server().user("profg_me")));

		// Deleting takes two taps in the same row: ivDelete, then txtYes.
		row(a, "Smile").findViewById(R.id.ivDelete).performClick();
		row(a, "Smile").findViewById(R.id.txtYes).performClick();
		AppDriver.waitFor(() -> photoOf("profg_me") == null && !AppDriver.shows(list(a), "Smile"));
	}

	@Test
	public void myGalleryPhotoWithoutRepliesReportedOffensiveGoesAlone() throws Exception {
		JsonObject me = AppDriver.caps(AppDriver.register("n26g3_gal"));
		// The same JPEG bytes are uploaded twice, making two gallery rows that both show Smile;
		// row returns whichever matching child comes last.
		byte[] jpg = AppDriver.jpeg();
		AppDriver.upload(AppDriver.cap(me, "photostream-upload"), "photo", jpg);
		AppDriver.upload(AppDriver.cap(me, "photostream-upload"), "photo", jpg);
		MeUserActivity a = openOwnProfile("n26g3_gal");
		AppDriver.tap(a, R.id.img_camera);
		AppDriver.waitFor(() -> list(a) != null && rows(a) == 2);
		View photo = row(a, "Smile");
		// A photo without replies must not show txtReplies as visible.
		assertNotEquals(View.VISIBLE, photo.findViewById(R.id.txtReplies).getVisibility());

		photo.findViewById(R.id.ivOnline).performClick();
		ContentSafetyActivity rate = forResult(a, ContentSafetyActivity.class);
		AppDriver.tap(rate, R.id.report_offensive_item);
		AppDriver.type(rate, R.id.edtabuseComment, "Not mine to keep");
		AppDriver.tap(rate, R.id.ckSpam);
		// Reporting offensive with a comment and the spam box removes that one photo from the
		// list, and the photo left behind must not be rated black on the server.
		AppDriver.tap(rate, R.id.report_button);
		AppDriver.back(a, rate);
		AppDriver.waitFor(() -> rows(a) == 1);
		// getItem(0) on the wrapped adapter skips the list's headers; its item id is the key into
		// the server's questions map.
		GalleryParser.Matches left = (GalleryParser.Matches) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getItem(0);
		assertNotEquals("black", AppDriver.server().questions.get(left.item.id).rating);
	}

	@Test
	public void myGalleryDeleteThatFailsSaysSoAndKeepsThePhoto() throws Exception {
		JsonObject me = AppDriver.caps(AppDriver.register("n26g3_del"));
		byte[] jpg = AppDriver.jpeg();
		String id = JsonParser.parseString(AppDriver.upload(AppDriver.cap(me, "photostream-upload"), "photo", jpg))
				.getAsJsonObject().get("id").getAsString();
		MeUserActivity a = openOwnProfile("n26g3_del");
		AppDriver.tap(a, R.id.img_camera);
		View photo = row(a, "Smile");
		// The photo is removed on the server first, so the app's own delete fails; an error dialog
		// must show and the row must stay.
		AppDriver.post(AppDriver.cap(me, "photo-remove"), "photostream_id", id);
		photo.findViewById(R.id.ivDelete).performClick();
		photo.findViewById(R.id.txtYes).performClick();
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "An error occurred"));
		assertEquals(1, rows(a));
	}

	@Test
	public void myFollowersAndFollowingFollowUnfollowAndSmile() {
		JsonObject me = AppDriver.caps(AppDriver.register("proff_me"));
		// proff_fan follows this user and this user follows proff_star, so each of the two lists
		// holds one row.
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("proff_fan")), "follow-user"), "to", "proff_me", "public", "1");
		AppDriver.register("proff_star");
		AppDriver.post(AppDriver.cap(me, "follow-user"), "to", "proff_star", "public", "1");
		StubServer s = AppDriver.server();
		StubServer.User u = s.user("proff_me"), fan = s.user("proff_fan"), star = s.user("proff_star");
		MeUserActivity a = openOwnProfile("proff_me");
		AppDriver.waitFor(() -> text(a, R.id.meFollowersCounter).equals("1"));

		AppDriver.tap(a, R.id.melayoutFollowers);
		TextView follow = row(a, "proff_fan").findViewById(R.id.txt_request);
		assertEquals("Follow", follow.getText().toString());
		follow.performClick();
		// following only tells whether a record exists; the next line also checks that a follow
		// made from a Followers row is public.
		AppDriver.waitFor(() -> following(u, fan));
		assertTrue(s.follows.stream().anyMatch(f -> f.from == u && f.to == fan && f.isPublic));
		assertEquals("Following", follow.getText().toString());
		follow.performClick();
		AppDriver.waitFor(() -> !following(u, fan));
		assertEquals("Follow", follow.getText().toString());
		row(a, "proff_fan").findViewById(R.id.img_smiley).performClick();
		// The smile from the follower's row is recorded in the fan's smiles map, keyed by the
		// signed-in user.
		AppDriver.waitFor(() -> fan.smiles.containsKey(u));

		AppDriver.tap(a, R.id.melayoutFollowing);
		TextView unfollow = row(a, "proff_star").findViewById(R.id.txt_request);
		// A row in Following starts as Following, and one click unfollows.
		assertEquals("Following", unfollow.getText().toString());
		unfollow.performClick();
		AppDriver.waitFor(() -> !following(u, star));
		assertEquals("Follow", unfollow.getText().toString());
	}

	@Test
	public void myFollowingRowShowsASmileIGaveBefore() {
		JsonObject me = AppDriver.caps(AppDriver.register("n26g2_me"));
		AppDriver.register("n26g2_star");
		AppDriver.post(AppDriver.cap(me, "follow-user"), "to", "n26g2_star", "public", "1");
		// The smile is given through the server before the screen opens, so the row must show the
		// smile drawable as soon as it loads.
		AppDriver.post(AppDriver.cap(me, "profile-smile-add") + "n26g2_star", "username", "n26g2_star");
		MeUserActivity a = openOwnProfile("n26g2_me");
		AppDriver.tap(a, R.id.melayoutFollowing);
		ImageView smiley = row(a, "n26g2_star").findViewById(R.id.img_smiley);
		assertEquals(R.drawable.smile, shadowOf(smiley.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shortBioShowsWhole() {
		AppDriver.register("profb_me");
		// The bio is set directly on the server's User record, so only the profile's load can
		// bring it into txt_people_bio.
		AppDriver.server().user("profb_me").bio = "I like tall trees";
		MeUserActivity a = openOwnProfile("profb_me");
		AppDriver.waitFor(() -> text(a, R.id.txt_people_bio).equals("I like tall trees"));
	}

	@Test
	public void aboutEditSavesTheAccount() {
		AppDriver.register("profe_me");
		MeUserActivity a = openOwnProfile("profe_me");
		// The form is awaited through its email field, and the other fields are read only after it
		// fills.
		AppDriver.waitFor(() -> text(a, R.id.edtEmail).equals("profe_me@example.com"));
		assertEquals("profe_me", text(a, R.id.edtuserName));
		assertEquals("02/01/1990", text(a, R.id.eTxtDay) + "/" + text(a, R.id.eTxtMonth) + "/" + text(a, R.id.eTxtYear));
		assertTrue(((RadioButton) a.findViewById(R.id.rdFemale)).isChecked());

		AppDriver.type(a, R.id.edtName, "Profile Editor");
		AppDriver.type(a, R.id.edt_create_bio, "I like tall trees");
		AppDriver.type(a, R.id.edtEmail, "editor@example.com");
		// Typing lis in the location field must offer exactly one city, and picking it fills in
		// Lisbon, Portugal.
		AppDriver.type(a, R.id.edtlocation, "lis");
		ListView cities = a.findViewById(R.id.locationlist);
		AppDriver.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 1);
		cities.performItemClick(null, 0, 0);
		assertEquals("Lisbon, Portugal", text(a, R.id.edtlocation));
		AppDriver.press(a, R.id.eTxtDay);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is March and the server stores 1985-03-05.
		picker.updateDate(1985, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitFor(() -> text(a, R.id.eTxtYear).equals("1985"));
		a.findViewById(R.id.rdMale).performClick();
		AppDriver.tap(a, R.id.btnSavechanges);

		StubServer.User u = AppDriver.server().user("profe_me");
		AppDriver.waitFor(() -> "Profile Editor".equals(u.name));
		assertEquals("I like tall trees", u.bio);
		assertEquals("editor@example.com", u.email);
		assertEquals("Lisbon, Portugal", u.location);
		assertEquals("1985-03-05", u.birthday);
		assertEquals("male", u.gender);
		AppDriver.waitFor(() -> saved(a));

		// txtDisableMyAccount starts DisableAccountActivity for a result, and forResult waits
		// until that is the latest start.
		AppDriver.tap(a, R.id.txtDisableMyAccount);
		forResult(a, DisableAccountActivity.class);
	}

	@Test
	public void aboutRenameHoldsWhenTheProfileOpensAgain() {
		AppDriver.register("profr_me");
		MainActivity main = AppDriver.signIn("profr_me");
		MeUserActivity a = openOwnProfile(main);
		AppDriver.waitFor(() -> text(a, R.id.edtuserName).equals("profr_me"));
		StubServer.User u = AppDriver.server().user("profr_me"); // by its old name, before the save can rename it
		AppDriver.type(a, R.id.edtuserName, "profr_new");
		AppDriver.tap(a, R.id.btnSavechanges);
		// The save counts as done once the server has renamed the record and the details_saved
		// dialog shows.
		AppDriver.waitFor(() -> u.username.equals("profr_new") && saved(a));
		a.finish();

		// Reopening through the side menu of the same MainActivity must show the new name in both
		// the form and the header.
		MeUserActivity again = openOwnProfile(main);
		AppDriver.waitFor(() -> text(again, R.id.edtuserName).equals("profr_new"));
		assertEquals("profr_new", text(again, R.id.txt_people_name));
	}

	@Test
	public void aboutRefusesBadFieldsAndATakenUsername() {
		AppDriver.register("profv_me");
		AppDriver.register("profv_taken");
		MeUserActivity a = openOwnProfile("profv_me");
		AppDriver.waitFor(() -> text(a, R.id.edtEmail).equals("profv_me@example.com"));
		StubServer.User u = AppDriver.server().user("profv_me");

		// Four faults are entered at once: a blank name, a three-letter username, an incomplete
		// email and unequal passwords; each one shows up as its field's hint.
		AppDriver.type(a, R.id.edtName, " ");
		AppDriver.type(a, R.id.edtuserName, "abc");
		AppDriver.type(a, R.id.edtEmail, "bad@");
		AppDriver.type(a, R.id.edtpassword, "secret1");
		AppDriver.type(a, R.id.edtconfirmpwd, "secret2");
		AppDriver.tap(a, R.id.btnSavechanges);
		assertEquals(a.getString(R.string.please_enter_the_name_), hint(a, R.id.edtName));
		assertEquals(a.getString(R.string.your_username_is_too_short), hint(a, R.id.edtuserName));
		assertEquals(a.getString(R.string.invalid_email), hint(a, R.id.edtEmail));
		assertEquals(a.getString(R.string.passwords_do_not_match), hint(a, R.id.edtconfirmpwd));

		AppDriver.type(a, R.id.edtName, "Valid Name");
		AppDriver.type(a, R.id.edtuserName, "profv_me");
		AppDriver.type(a, R.id.edtEmail, "profv_me@example.com");
		AppDriver.type(a, R.id.edtpassword, "password");
		AppDriver.type(a, R.id.edtconfirmpwd, "password");
		AppDriver.tap(a, R.id.btnSavechanges);
		// With those fixed, the password alone is refused as too easy.
		assertEquals(a.getString(R.string.your_password_is_too_easy_to_guess_please_make_it_stronger_), hint(a, R.id.edtpassword));

		AppDriver.type(a, R.id.edtpassword, "");
		AppDriver.type(a, R.id.edtconfirmpwd, "");
		AppDriver.type(a, R.id.edtuserName, "profv_taken");
		// With the password cleared, only the taken username is left to fail, and its hint appears
		// only after waiting; the record keeps its username, name and password.
		AppDriver.tap(a, R.id.btnSavechanges);
		AppDriver.waitFor(() -> hint(a, R.id.edtuserName).equals("This username is not available"));
		assertEquals("profv_me", u.username);
		assertEquals("profv_me", u.name);
		assertEquals(AppDriver.password("profv_me"), u.password);
	}

	@Test
	public void myProfilePhotoInAnswersTakesAComment() throws Exception {
		JsonObject me = AppDriver.caps(AppDriver.register("profpp_me"));
		byte[] jpg = AppDriver.jpeg();
		// photo-ask returns the photo's id under photo-id; using it as AVATAR puts a row with a
		// Comment button on the Answers tab.
		String photo = JsonParser.parseString(AppDriver.upload(AppDriver.cap(me, "photo-ask"), "photo", jpg))
				.getAsJsonObject().get("photo-id").getAsString();
		AppDriver.post(AppDriver.cap(me, "profiledesign-update"), "photo_id", photo, "use", "AVATAR");
		MeUserActivity a = openOwnProfile("profpp_me");
		AppDriver.tap(a, R.id.melayoutAnswers);
		row(a, "Comment").findViewById(R.id.btnReply).performClick();
		AnsProfilecommentActivity add = forResult(a, AnsProfilecommentActivity.class);
		AppDriver.type(add, R.id.etxtTypeCmnt, "New face!");
		AppDriver.tap(add, R.id.btnPost);
		AppDriver.back(a, add);
		// The profile photo's response has no question, which tells it apart from answers by the
		// same user.
		StubServer.Response pic = AppDriver.server().responses.values().stream().filter(r -> r.question == null && r.user.username.equals("profpp_me")).findFirst().get();
		assertTrue(commented(pic.id, "New face!"));
		AppDriver.waitFor(() -> AppDriver.shows(row(a, "Comment"), "(1)"));
	}

	/** The rows the showing tab's list holds (its headers and footer left out). */
	private static int rows(Activity a) {
		// Casts the adapter to HeaderViewListAdapter, so a list whose adapter is not wrapped
		// throws ClassCastException.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount();
	}

	/** Whether the "details saved" dialog shows. */
	private static boolean saved(Activity a) {
		// A missing or hidden latest dialog reads as false.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.details_saved));
	}

	private static String hint(Activity a, int id) {
		// String concatenation turns a null hint into the text null instead of throwing.
		return "" + ((TextView) a.findViewById(id)).getHint();
	}

	private static String text(Activity a, int id) {
		// A missing view reads as an empty string.
		TextView t = a.findViewById(id);
		return t == null ? "" : t.getText().toString();
	}

	private static boolean following(StubServer.User from, StubServer.User to) {
		// Matches by reference, as follow does in OtherProfileTest, but only answers whether such
		// a record exists.
		for (StubServer.Follow f : AppDriver.server().follows)
			if (f.from == from && f.to == to) return true;
		return false;
	}

	private static StubServer.Question photoOf(String username) {
		// Returns the first gallery question by that username, or null; the tests use it to await
		// both an upload and its removal.
		for (StubServer.Question q : AppDriver.server().questions.values())
			if (q.gallery && q.user.username.equals(username)) return q;
		return null;
	}

	private static void tapSpan(TextView t, int at) {
		// getSpans(at, at + 1) returns the spans covering the character at that index, and exactly
		// one must be there; passing length() - 1 selects a span at the end of the text.
		ClickableSpan[] spans = ((Spanned) t.getText()).getSpans(at, at + 1, ClickableSpan.class);
		assertEquals(1, spans.length);
		spans[0].onClick(t);
	}

	private static boolean commented(String target, String text) {
		// Both the target id and the text must match exactly.
		for (StubServer.Comment c : AppDriver.server().comments.values())
			if (c.targetId.equals(target) && c.text.equals(text)) return true;
		return false;
	}

	private static StubServer.Question question(String text) {
		// Throws AssertionError when no question has exactly this text; with duplicates, the map's
		// iteration order decides which one is returned.
		for (StubServer.Question q : AppDriver.server().questions.values())
			if (q.text.equals(text)) return q;
		throw new AssertionError("no question " + text);
	}

	/**
	 * Compares the question by reference, so q must be the server's own object.
	 */
	private static boolean answered(StubServer.Question q, String text) {
		for (StubServer.Response r : AppDriver.server().responses.values())
			if (r.question == q && r.text.equals(text)) return true;
		return false;
	}

	/** The row of the main screen's feed that holds the text. */
	private static View feedRow(Activity main, String text) {
		return rowOf(() -> main.findViewById(R.id.listview), text);
	}

	/** The list of the tab showing in the profile. */
	private static ListView list(Activity a) {
		View content = a.findViewById(R.id.contentFragment);
		// Returns null while no tab content is showing; the callers allow for that.
		return content == null ? null : content.findViewById(R.id.listview);
	}

	/** The row of the showing tab's list that holds the text, once it shows. */
	private static View row(Activity a, String text) {
		return rowOf(() -> list(a), text);
	}

	/** The row holding the text, once the list shows it (no forced layout: a tapped row keeps its state). */
	static View rowOf(Supplier<ListView> list, String text) {
		// The array lets the lambda store the match, and it keeps that match across checks. Only
		// the list's current child views are searched, so a row not laid out is never found; if
		// several children show the text, the last one wins, so with Smile in children 1 and 3 it
		// returns child 3.
		View[] found = new View[1];
		AppDriver.waitFor(() -> {
			ListView lv = list.get();
			for (int i = 0; lv != null && i < lv.getChildCount(); i++)
				if (AppDriver.shows(lv.getChildAt(i), text)) found[0] = lv.getChildAt(i);
			return found[0] != null;
		});
		return found[0];
	}

	/** Starts, as Android would, the activity the parent starts for a result (the latest start is on top). */
	static <T extends Activity> T forResult(Activity parent, Class<T> expected) {
		// Peeking leaves the start in the queue until its component names the expected class;
		// getNext then takes that same start, and setup brings the new activity up to resumed.
		AppDriver.waitFor(() -> {
			ShadowActivity.IntentForResult top = shadowOf(parent).peekNextStartedActivityForResult();
			return top != null && top.intent.getComponent() != null && top.intent.getComponent().getClassName().equals(expected.getName());
		});
		return Robolectric.buildActivity(expected, shadowOf(parent).getNextStartedActivityForResult().intent).setup().get();
	}

	private static MeUserActivity openOwnProfile(String name) {
		// Signs in first, then goes through the side menu.
		return openOwnProfile(AppDriver.signIn(name));
	}

	/** Side menu, then the user's name in its header. */
	private static MeUserActivity openOwnProfile(MainActivity main) {
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		AppDriver.tap(menu, R.id.txtUserName);
		return AppDriver.next(menu, MeUserActivity.class);
	}
}
