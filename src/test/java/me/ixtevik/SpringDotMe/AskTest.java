/*
 * Exercises asking questions: of people picked as a group, of one person from the people feed, and
 * about oneself from one's own profile. Each test seeds users with HTTP requests, signs in and
 * picks people on the people feed. It then builds the posting screen from the intent started for a
 * result, types, posts and hands the result back. Checks read the server's question records and
 * inbox entries and the dialog or toast the app shows. Refusals are covered too: an empty group
 * and a user who blocks anonymous questions.
 */
package me.ixtevik.SpringDotMe;

import static me.ixtevik.SpringDotMe.PostQuestionTest.question;
import static me.ixtevik.SpringDotMe.PostQuestionTest.tapWhenShown;
import static me.ixtevik.SpringDotMe.ThreadTest.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.popupmenu.MenuActivity;
import me.ixtevik.SpringDotMe.postMeQuestion.PostMeQuestionActivity;
import me.ixtevik.SpringDotMe.postgroupquestion.PostGroupQuestionActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AskTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
		// The app's static people list is emptied as well, so no picks from an earlier test carry
		// over.
		Constants.peopleList.clear();
	}

	@Test
	public void askPickedPeopleAsAGroup() {
		StubServer s = AppDriver.server();
		AppDriver.register("askAnna");
		AppDriver.register("askBoris");
		AppDriver.register("askMe");
		MainActivity main = AppDriver.signIn("askMe");
		tapWhenShown(main, R.id.layoutPeople);
		// txt_add_me picks each person; txt_btm_left then opens the group question screen for the
		// picks.
		AppDriver.row(main, R.id.listview, "askAnna").findViewById(R.id.txt_add_me).performClick();
		AppDriver.row(main, R.id.listview, "askBoris").findViewById(R.id.txt_add_me).performClick();
		AppDriver.tap(main, R.id.txt_btm_left);
		PostGroupQuestionActivity group = Robolectric.buildActivity(PostGroupQuestionActivity.class, AppDriver.startedForResult(main)).setup().get();
		assertTrue(AppDriver.shows(group.findViewById(R.id.tags), "askAnna"));
		assertTrue(AppDriver.shows(group.findViewById(R.id.tags), "askBoris"));
		AppDriver.type(group, R.id.edtType, "Lunch at noon?");
		AppDriver.tap(group, R.id.btnPost);
		// back waits for the screen to finish and hands its result to the main screen, which then
		// shows the thanks dialog.
		AppDriver.back(main, group);

		StubServer.Question q = question("Lunch at noon?");
		// A group question is private, with exactly the two picked recipients, and each has a
		// direct inbox entry.
		assertFalse(q.isPublic);
		assertEquals(2, q.recipients.size());
		assertTrue(s.inbox.values().stream().anyMatch(e -> e.question == q && e.owner == s.user("askAnna") && e.direct));
		assertEquals("Your question has been posted to selected members.", dialogText());
	}

	@Test
	public void aGroupQuestionInCyrillicArrivesAsTyped() {
		AppDriver.register("n26g4Olga");
		AppDriver.register("n26g4Me");
		MainActivity main = AppDriver.signIn("n26g4Me");
		tapWhenShown(main, R.id.layoutPeople);
		AppDriver.row(main, R.id.listview, "n26g4Olga").findViewById(R.id.txt_add_me).performClick();
		AppDriver.tap(main, R.id.txt_btm_left);
		PostGroupQuestionActivity group = Robolectric.buildActivity(PostGroupQuestionActivity.class, AppDriver.startedForResult(main)).setup().get();
		// Finding the question below by its exact text shows the Cyrillic text reached the server
		// unchanged.
		AppDriver.type(group, R.id.edtType, "Привет, как дела?");
		AppDriver.tap(group, R.id.btnPost);
		AppDriver.back(main, group);
		assertEquals(AppDriver.server().user("n26g4Me"), question("Привет, как дела?").user);
	}

	@Test
	public void askOnePersonFromThePeopleFeed() {
		StubServer s = AppDriver.server();
		AppDriver.register("askCarla");
		AppDriver.register("askMe2");
		MainActivity main = AppDriver.signIn("askMe2");
		tapWhenShown(main, R.id.layoutPeople);
		AppDriver.row(main, R.id.listview, "askCarla").findViewById(R.id.img_mail).performClick();
		PostOthersQuestionActivity one = Robolectric.buildActivity(PostOthersQuestionActivity.class, AppDriver.startedForResult(main)).setup().get();
		assertEquals("Ask askCarla a question", ((TextView) one.findViewById(R.id.txtheader)).getText().toString());
		AppDriver.type(one, R.id.edtType, "How was the trip?");
		((CheckBox) one.findViewById(R.id.check_box_rememberchanges)).setChecked(true);
		// The remember-changes box ticked above makes the question anonymous, as checked below.
		AppDriver.tap(one, R.id.btnPost);
		AppDriver.back(main, one);

		StubServer.Question q = question("How was the trip?");
		assertTrue(q.anonymous);
		assertTrue(s.inbox.values().stream().anyMatch(e -> e.question == q && e.owner == s.user("askCarla") && e.direct));
		assertEquals("Your question has been posted to askCarla.", dialogText());
	}

	@Test
	public void askMeAboutFromTheOwnProfile() {
		AppDriver.register("askMe3");
		MainActivity main = AppDriver.signIn("askMe3");
		// The menu icon reacts to touch rather than click, so press sends a finger down and up.
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		AppDriver.tap(menu, R.id.txtUserName);
		MeUserActivity profile = AppDriver.next(menu, MeUserActivity.class);
		AppDriver.tap(profile, R.id.img_mail);
		PostMeQuestionActivity about = child(profile, PostMeQuestionActivity.class);
		AppDriver.type(about, R.id.edtType, "my garden");
		AppDriver.tap(about, R.id.btnPost);
		AppDriver.back(profile, about);

		// The server stores the typed words after the prefix "Ask me a question about ", and the
		// question is public.
		StubServer.Question q = question("Ask me a question about my garden");
		assertTrue(q.isPublic);
		assertEquals(AppDriver.server().user("askMe3"), q.user);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aGroupNeedsPeopleAndRefusalsAreTold() {
		// askShy4 blocks anonymous questions by saving block_anonymous "1" through its
		// account-save-settings capability.
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("askShy4")), "account-save-settings"), "block_anonymous", "1");
		AppDriver.register("askMe4");
		MainActivity main = AppDriver.signIn("askMe4");
		tapWhenShown(main, R.id.layoutPeople);
		// No one is picked, so posting must raise an alert and leave the group screen open.
		tapWhenShown(main, R.id.txt_btm_left);
		PostGroupQuestionActivity group = Robolectric.buildActivity(PostGroupQuestionActivity.class, AppDriver.startedForResult(main)).setup().get();
		AppDriver.type(group, R.id.edtType, "Anyone?");
		AppDriver.tap(group, R.id.btnPost);
		assertEquals("Please Select the User", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(group.isFinishing());

		AppDriver.row(main, R.id.listview, "askShy4").findViewById(R.id.img_mail).performClick();
		PostOthersQuestionActivity one = Robolectric.buildActivity(PostOthersQuestionActivity.class, AppDriver.startedForResult(main)).setup().get();
		AppDriver.type(one, R.id.edtType, "Who are you?");
		((CheckBox) one.findViewById(R.id.check_box_rememberchanges)).setChecked(true);
		AppDriver.tap(one, R.id.btnPost);
		// The refusal comes as a toast, which is polled until it appears; the question screen
		// stays open.
		AppDriver.waitFor(() -> "askShy4 does not take anonymous questions".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(one.isFinishing());
	}

	/**
	 * Fails unless the latest dialog is showing, then returns its content text.
	 */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(R.id.txt_thanksDialogContent)).getText().toString();
	}
}
