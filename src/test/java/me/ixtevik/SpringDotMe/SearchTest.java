/*
 * Robolectric tests of the search screen, reached from the side menu's search box or from the main
 * screen's bottom-right icon, against the stub server. Data is seeded with the same posts the app
 * makes (ask, inbox-public-respond, follow-user, account-save-settings). Actions on result rows
 * are checked through the server's smiles and follows, or through the next activity the screen
 * starts. The follow, smile, thread and paging results arrive later, so they are polled with
 * AppDriver.waitFor. The tests cover people, question and answer results, empty and unmatched
 * input, name suggestions, paging, an ampersand in the query, anonymous questions and recreating
 * the screen.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.popupmenu.MenuActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.search.SearchActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void peopleFromTheMenuSmileFollowAskAndOpen() {
		AppDriver.register("srch_me");
		AppDriver.register("zebra_ann");
		AppDriver.register("zebra_cy");
		JsonObject bob = AppDriver.caps(AppDriver.register("zebra_bob"));
		// zebra_bob is protected, so a follow from the results becomes a pending request; ann and
		// cy stay open to direct follows.
		AppDriver.post(AppDriver.cap(bob, "account-save-settings"), "protected", "true");
		StubServer s = AppDriver.server();

		SearchActivity search = searchFromMenu(AppDriver.signIn("srch_me"), "zebra");
		View ann = AppDriver.row(search, R.id.listview, "zebra_ann");
		AppDriver.row(search, R.id.listview, "zebra_bob");

		ann.findViewById(R.id.img_smiley).performClick();
		// A smile is stored on the smiled-at user, keyed by the user who smiled.
		AppDriver.waitFor(() -> s.user("zebra_ann").smiles.containsKey(s.user("srch_me")));

		TextView follow = (TextView) ann.findViewById(R.id.txt_request);
		assertTrue(follow.isEnabled());
		follow.performClick();
		// ann is not protected, so the follow must exist and not be pending; the label then reads
		// "following".
		AppDriver.waitFor(() -> follow("srch_me", "zebra_ann") != null && !follow("srch_me", "zebra_ann").pending);
		assertEquals(search.getString(R.string.following), follow.getText().toString());
		assertTrue(follow("srch_me", "zebra_ann").isPublic);
		View cy = AppDriver.row(search, R.id.listview, "zebra_cy");
		// The side button turns the follow label to private, and the follow it then sends is
		// stored with isPublic false.
		cy.findViewById(R.id.sideBtn).performClick();
		assertEquals(search.getString(R.string.txt_private), ((TextView) cy.findViewById(R.id.txt_request)).getText().toString());
		cy.findViewById(R.id.txt_request).performClick();
		AppDriver.waitFor(() -> follow("srch_me", "zebra_cy") != null);
		assertFalse(follow("srch_me", "zebra_cy").isPublic);

		TextView request = (TextView) AppDriver.row(search, R.id.listview, "zebra_bob").findViewById(R.id.txt_request);
		assertEquals(search.getString(R.string.Request), request.getText().toString());
		request.performClick();
		AppDriver.waitFor(() -> follow("srch_me", "zebra_bob") != null);
		assertTrue(follow("srch_me", "zebra_bob").pending);
		// For the protected user the label goes from "Request" to "requested", and the stored
		// follow is pending.
		assertEquals(search.getString(R.string.requested), request.getText().toString());

		AppDriver.row(search, R.id.listview, "zebra_ann").findViewById(R.id.img_mail).performClick();
		PostOthersQuestionActivity ask = AppDriver.next(search, PostOthersQuestionActivity.class);
		assertEquals("zebra_ann", ask.getIntent().getStringExtra("username"));

		AppDriver.row(search, R.id.listview, "zebra_ann").findViewById(R.id.txt_people_name).performClick();
		MeOtherActivity profile = AppDriver.next(search, MeOtherActivity.class);
		assertEquals("zebra_ann", profile.getIntent().getExtras().get("username").toString());
	}

	@Test
	public void questionsAndAnswersFromTheQuestionsFeedOpenTheirThread() {
		JsonObject ann = AppDriver.caps(AppDriver.register("zq_ann"));
		String qid = ask(ann, "Do zebras sleep standing?");
		String rid = respond(AppDriver.caps(AppDriver.register("zq_bob")), qid, "Zebras nap standing up");
		AppDriver.register("zq_me");
		MainActivity main = AppDriver.signIn("zq_me");
		// The bottom-right icon is polled until it exists and is shown before it is tapped; the
		// search it opens starts with an empty box.
		AppDriver.waitFor(() -> main.findViewById(R.id.ivBtmright) != null && main.findViewById(R.id.ivBtmright).isShown());
		AppDriver.tap(main, R.id.ivBtmright);
		SearchActivity search = AppDriver.next(main, SearchActivity.class);
		TextView box = (TextView) search.findViewById(R.id.eTxtSearch);
		assertEquals("", box.getText().toString());
		box.setText("zebras sleep");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View question = AppDriver.row(search, R.id.listview, "Do zebras sleep standing?");
		assertJustMade(question);
		question.findViewById(R.id.txtStatus).performClick();
		QnResponseActivity thread = AppDriver.next(search, QnResponseActivity.class);
		// The thread activity gets the question's id in its "qid" extra.
		assertEquals(qid, thread.getIntent().getStringExtra("qid"));
		AppDriver.row(thread, R.id.listResponse, "Zebras nap standing up");
		assertJustMade(AppDriver.row(thread, R.id.listResponse, "Do zebras sleep standing?"));

		box.setText("nap");
		// The box now holds "nap", and the reply row shows that tapping the Answers tab searches
		// with the box's current text.
		AppDriver.tap(search, R.id.txtAnswers);
		View reply = AppDriver.row(search, R.id.listview, "Zebras nap standing up");
		assertJustMade(reply);
		reply.findViewById(R.id.txtStatus).performClick();
		QnResponseActivity answer = AppDriver.next(search, QnResponseActivity.class);
		// An answer result opens the thread with the reply's id, not the question's, in the same
		// "qid" extra.
		assertEquals(rid, answer.getIntent().getStringExtra("qid"));
		AppDriver.waitFor(() -> hasReply(answer, "Zebras nap standing up"));
	}

	@Test
	public void emptyNothingFoundSuggestionsAndPaging() {
		JsonObject me = AppDriver.caps(AppDriver.register("srule_me"));
		AppDriver.register("srule_friend");
		AppDriver.post(AppDriver.cap(me, "follow-user"), "to", "srule_friend", "public", "1");
		// This registers 12 users, spage_10 to spage_21, which is more than one page of 10
		// results.
		for (int i = 10; i < 22; i++)
			AppDriver.register("spage_" + i);
		MainActivity main = AppDriver.signIn("srule_me");

		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		((TextView) menu.findViewById(R.id.eTxtSearch)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Please enter text to search", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());

		SearchActivity search = searchFromMenu(main, "nobody_by_that_name");
		AppDriver.waitFor(() -> search.findViewById(R.id.txtNofeedfound).isShown());
		assertEquals(search.getString(R.string.people_not_found), ((TextView) search.findViewById(R.id.txtNofeedfound)).getText().toString());

		TextView box = (TextView) search.findViewById(R.id.eTxtSearch);
		// the suggestions come from the mention list the main screen fetched after sign-in
		AppDriver.waitFor(() -> new ArrayList<>(Constants.userList).stream().anyMatch(u -> "srule_friend".equals(u.getName())));
		box.setText("srule_fr");
		ListView suggestions = (ListView) search.findViewById(R.id.userlistview);
		assertTrue(suggestions.isShown());
		// populateItems makes the adapter's rows into child views, so getChildAt(0) is the first
		// suggestion.
		shadowOf(suggestions).populateItems();
		assertTrue(AppDriver.shows(suggestions.getChildAt(0), "srule_friend"));
		shadowOf(suggestions).performItemClick(0);
		// Picking a suggestion fills the box with the name and hides the suggestion list.
		assertEquals("srule_friend", box.getText().toString());
		assertFalse(suggestions.isShown());

		box.setText("spage");
		AppDriver.tap(search, R.id.searchIcon);
		// The first page holds 10 of the 12 matching users.
		AppDriver.waitFor(() -> resultCount(search) == 10);
		ListView results = (ListView) search.findViewById(R.id.listview);
		// Reaching row 11, near the end, loads the next page, which holds the other 2, for 12 in
		// all.
		scrollTo(results, 11);
		AppDriver.waitFor(() -> resultCount(search) == 12);
		scrollTo(results, 0);
		// The list scrolls back to the top and then to past the end, so a second end-of-list
		// scroll happens after the last page.
		scrollTo(results, 13);
		// a scroll to the end that asks for a page shows the footer at once; with no page after the last it stays gone
		assertEquals("no page after the last", View.GONE, results.getAdapter().getView(12 + 1, null, results).getVisibility());
		assertEquals(12, resultCount(search));
	}

	@Test
	public void searchTextWithAnAmpersandFindsOnlyItsOwnRows() {
		JsonObject ann = AppDriver.caps(AppDriver.register("n26g5_amp_ann"));
		String qid = ask(ann, "n26g5 salt&pepper soup?");
		ask(ann, "n26g5 salt only soup?");
		JsonObject bob = AppDriver.caps(AppDriver.register("n26g5_amp_bob"));
		respond(bob, qid, "n26g5 salt&pepper first");
		respond(AppDriver.caps(AppDriver.register("n26g5_amp_cy")), qid, "n26g5 salt alone");
		AppDriver.register("n26g5_amp_me");
		SearchActivity search = searchFromMenu(AppDriver.signIn("n26g5_amp_me"), "n26g5 salt&pepper");
		AppDriver.tap(search, R.id.txtQuestions);
		AppDriver.row(search, R.id.listview, "n26g5 salt&pepper soup?");
		assertNull(AppDriver.findRow(search, R.id.listview, "n26g5 salt only soup?"));
		AppDriver.tap(search, R.id.txtAnswers);
		AppDriver.row(search, R.id.listview, "n26g5 salt&pepper first");
		assertNull(AppDriver.findRow(search, R.id.listview, "n26g5 salt alone"));
	}

	@Test
	public void anAnonymousQuestionOpensNoProfileButItsThread() {
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("n26g5_anon_ann")), "ask"),
				"question-text", "n26g5 who asks anonymously?", "anonymous", "1");
		AppDriver.register("n26g5_anon_me");
		SearchActivity search = searchFromMenu(AppDriver.signIn("n26g5_anon_me"), "n26g5 who asks");
		AppDriver.tap(search, R.id.txtQuestions);
		View question = AppDriver.row(search, R.id.listview, "n26g5 who asks anonymously?");
		question.findViewById(R.id.ivUserImage).performClick();
		// Tapping the avatar of an anonymous question starts nothing, while tapping the question
		// text opens its thread.
		assertNull(shadowOf(search).getNextStartedActivity());
		question.findViewById(R.id.txtStatus).performClick();
		QnResponseActivity thread = AppDriver.next(search, QnResponseActivity.class);
		AppDriver.row(thread, R.id.listResponse, "n26g5 who asks anonymously?");
	}

	@Test
	public void aRecreatedSearchShowsOneResultList() {
		AppDriver.register("n26g5_rot_ann");
		MainActivity main = AppDriver.signIn("n26g5_rot_ann");
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		TextView box = (TextView) menu.findViewById(R.id.eTxtSearch);
		box.setText("n26g5_rot");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Intent[] started = new Intent[1];
		// A one-element array lets the lambda store the intent, since a lambda cannot assign a
		// local variable.
		AppDriver.waitFor(() -> (started[0] = shadowOf(menu).getNextStartedActivity()) != null);
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, started[0]).setup();
		AppDriver.row(controller.get(), R.id.listview, "n26g5_rot_ann");
		SearchActivity search = controller.recreate().get();
		AppDriver.row(search, R.id.listview, "n26g5_rot_ann");
		// After recreate there must be exactly one fragment in the result container. Null entries
		// in the fragment list are skipped before ids are read.
		assertEquals(1, search.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f != null && f.getId() == R.id.SearchcontentFragment).count());
	}

	/** Scrolls the list to the position, as a thumb does; the screen lays the list out. */
	private static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		// setSelection only asks for a layout, so this polls until no layout request is pending.
		AppDriver.waitFor(() -> !list.isLayoutRequested());
	}

	/** The row's age is that of a post made moments ago. */
	private static void assertJustMade(View row) {
		String age = ((TextView) row.findViewById(R.id.txtCommentTime)).getText().toString();
		// The pattern takes "Just now" or a number with s, sec, m, min or mins, such as "5 mins".
		// The age text is the failure message.
		assertTrue(age, age.matches("Just now|\\d+ (s|sec|m|mins?)"));
	}

	/** A question, by the request the ask screen sends; returns its id. */
	private static String ask(JsonObject caps, String text) {
		// The ask response's question id is read from matches[0].item.id.
		return JsonParser.parseString(AppDriver.post(AppDriver.cap(caps, "ask"), "question-text", text)).getAsJsonObject()
				.getAsJsonArray("matches").get(0).getAsJsonObject().getAsJsonObject("item").get("id").getAsString();
	}

	/** A reply, by the request the reply screen sends; returns its id. */
	private static String respond(JsonObject caps, String qid, String text) {
		// The reply's id is read from the top-level "id" of the response.
		return JsonParser.parseString(AppDriver.post(AppDriver.cap(caps, "inbox-public-respond"), "question_id", qid, "answer", text))
				.getAsJsonObject().get("id").getAsString();
	}

	/** Types the text into the side menu's search box and sends it from the keyboard. */
	private static SearchActivity searchFromMenu(MainActivity main, String text) {
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		TextView box = (TextView) menu.findViewById(R.id.eTxtSearch);
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		return AppDriver.next(menu, SearchActivity.class);
	}

	/** The rows of the shown result list, without its header and footer. */
	private static int resultCount(SearchActivity search) {
		ListView list = (ListView) search.getSupportFragmentManager().findFragmentById(R.id.SearchcontentFragment).getView().findViewById(R.id.listview);
		// This gives -1 while the fragment's list has no adapter, so waits such as == 10 cannot
		// pass early. For example, a count of 12 with one header and one footer gives 10.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Whether the thread lists a reply row (one with a smile button) holding the text. */
	private static boolean hasReply(QnResponseActivity thread, String text) {
		android.widget.ListView list = (android.widget.ListView) thread.findViewById(R.id.listResponse);
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.btnSmiley) != null && AppDriver.shows(list.getChildAt(i), text)) return true;
		return false;
	}

	private static StubServer.Follow follow(String from, String to) {
		for (StubServer.Follow f : AppDriver.server().follows)
			if (f.from.username.equals(from) && f.to.username.equals(to)) return f;
		return null;
	}
}
