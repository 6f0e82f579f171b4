/*
 * Robolectric tests that open another user's profile screen (MeOtherActivity) from a feed row,
 * from search or from another profile's list, then act on its header and tabs. Each test first
 * builds its data by posting straight to server endpoints under its own usernames, then signs in
 * as a second user and drives the screens. Server effects and screen changes are checked inside
 * waitFor conditions. The private helpers at the end find views and StubServer records for those
 * conditions; row lookup and result-screen start-up are borrowed from OwnProfileTest.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meother.MeOtherActivity;
import me.ixtevik.SpringDotMe.meotherAbout.MeotherAboutFragment;
import me.ixtevik.SpringDotMe.meotherFollowings.MeOtherFollowingsFragment;
import me.ixtevik.SpringDotMe.meotherGallery.MeOtherGalleryFragment;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.popupmenu.MenuActivity;
import me.ixtevik.SpringDotMe.postotherquestion.PostOthersQuestionActivity;
import me.ixtevik.SpringDotMe.search.SearchActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest {
	/**
	 * Before every test, AppDriver reaches the server and starts a fresh app process.
	 */
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void otherProfileFromAFeedRowFollowsUnfollowsFollowsPrivatelyAndSmiles() {
		// The fan asks and the star answers publicly; the star's own question then gives the main
		// feed a row whose user-name view opens the star's profile.
		JsonObject star = AppDriver.caps(AppDriver.register("profx_star"));
		JsonObject fan = AppDriver.caps(AppDriver.register("profx_fan"));
		AppDriver.post(AppDriver.cap(fan, "ask"), "question-text", "Best pasta, profx?");
		AppDriver.post(AppDriver.cap(star, "inbox-public-respond"), "question_id", question("Best pasta, profx?").id, "answer", "Carbonara");
		AppDriver.post(AppDriver.cap(star, "ask"), "question-text", "Favourite river, profx?");
		MainActivity main = AppDriver.signIn("profx_fan");
		// The feed row is found by its question text, and clicking its user-name view starts
		// MeOtherActivity.
		feedRow(main, "Favourite river, profx?").findViewById(R.id.txtUserName).performClick();
		MeOtherActivity a = AppDriver.next(main, MeOtherActivity.class);
		row(a, "Carbonara");
		assertEquals("profx_star", text(a, R.id.txt_people_name));
		assertEquals(a.getString(R.string.answer_title, "profx_star"), text(a, R.id.txtTitle));
		assertEquals("1", text(a, R.id.meQuestionsCounter));

		// u is the signed-in fan and other is the profile's owner; follow(u, other) compares by
		// reference, so these must be the server's own User objects.
		StubServer s = AppDriver.server();
		StubServer.User u = s.user("profx_fan"), other = s.user("profx_star");
		TextView follow = (TextView) header(a, R.id.txt_request);
		assertEquals("Follow", follow.getText().toString());
		follow.performClick();
		// Each click's effect is awaited on the server before the label is checked: the first
		// follow is public, and the next click removes the record.
		AppDriver.waitFor(() -> follow(u, other) != null);
		assertTrue(follow(u, other).isPublic);
		assertEquals("Following", follow.getText().toString());
		follow.performClick();
		AppDriver.waitFor(() -> follow(u, other) == null);
		assertEquals("Follow", follow.getText().toString());
		// sideBtn switches the header button to a private follow, so the next click stores a
		// Follow whose isPublic is false.
		header(a, R.id.sideBtn).performClick();
		assertEquals("Follow privately", follow.getText().toString());
		follow.performClick();
		AppDriver.waitFor(() -> follow(u, other) != null);
		assertFalse(follow(u, other).isPublic);

		// A smile sent from the header is recorded in the owner's smiles map, keyed by the fan.
		header(a, R.id.img_smiley).performClick();
		AppDriver.waitFor(() -> other.smiles.containsKey(u));
	}

	@Test
	public void otherProfileFromSearchShowsItsTabsAndTakesAQuestion() throws Exception {
		JsonObject star = AppDriver.caps(AppDriver.register("profy_star"));
		JsonObject pal = AppDriver.caps(AppDriver.register("profy_pal"));
		AppDriver.register("profy_fan");
		AppDriver.post(AppDriver.cap(star, "ask"), "question-text", "Favourite lake, profy?");
		byte[] jpg = AppDriver.jpeg();
		AppDriver.upload(AppDriver.cap(star, "photostream-upload"), "photo", jpg);
		// The star and the pal follow each other publicly, so profy_pal is listed under both
		// Followers and Following.
		AppDriver.post(AppDriver.cap(pal, "follow-user"), "to", "profy_star", "public", "1");
		AppDriver.post(AppDriver.cap(star, "follow-user"), "to", "profy_pal", "public", "1");
		MainActivity main = AppDriver.signIn("profy_fan");
		// Search starts from the side menu: typing the name and tapping imgSearch opens
		// SearchActivity, and clicking the name on its matching row opens the profile.
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		AppDriver.type(menu, R.id.eTxtSearch, "profy_star");
		AppDriver.tap(menu, R.id.imgSearch);
		SearchActivity search = AppDriver.next(menu, SearchActivity.class);
		AppDriver.row(search, R.id.listview, "profy_star").findViewById(R.id.txt_people_name).performClick();
		MeOtherActivity a = AppDriver.next(search, MeOtherActivity.class);
		// The tests treat an enabled About tab as the profile having loaded; the gallery counter
		// then reads 1 for the single uploaded photo.
		AppDriver.waitFor(() -> a.findViewById(R.id.melayoutAbout).isEnabled());
		assertEquals("1", text(a, R.id.meGalleryCounter));

		AppDriver.tap(a, R.id.melayoutAbout);
		// The About tab fills in only after some waiting, so the user name is awaited before the
		// location is read.
		AppDriver.waitFor(() -> text(a, R.id.txtviewUserName).equals("profy_star"));
		assertEquals("Oslo", text(a, R.id.txtviewLocation));
		AppDriver.tap(a, R.id.melayoutQuestions);
		row(a, "Favourite lake, profy?");
		tab(a, R.id.melayoutGallery, MeOtherGalleryFragment.class); // the Questions rows show "Smile" too
		row(a, "Smile");
		AppDriver.tap(a, R.id.melayoutFollowers);
		row(a, "profy_pal");
		tab(a, R.id.melayoutFollowing, MeOtherFollowingsFragment.class); // the Followers rows show profy_pal too
		row(a, "profy_pal");

		// img_mail starts PostOthersQuestionActivity for a result; once back, the new question
		// lists the star among its recipients and a thank-you dialog names the star.
		header(a, R.id.img_mail).performClick();
		PostOthersQuestionActivity ask = OwnProfileTest.forResult(a, PostOthersQuestionActivity.class);
		AppDriver.type(ask, R.id.edtType, "Where do you swim, profy?");
		AppDriver.tap(ask, R.id.btnPost);
		AppDriver.back(a, ask);
		assertTrue(question("Where do you swim, profy?").recipients.contains(AppDriver.server().user("profy_star")));
		assertTrue(AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.thanks_dialog_body, "profy_star")));
	}

	@Test
	public void replyToAnotherUsersQuestionCountsOnItsRow() {
		JsonObject star = AppDriver.caps(AppDriver.register("profz_star"));
		AppDriver.register("profz_fan");
		AppDriver.post(AppDriver.cap(star, "ask"), "question-text", "Sea or mountains, profz?");
		// openProfileFromFeed needs a feed row that carries the star's name, and the star's own
		// question provides it.
		MeOtherActivity a = openProfileFromFeed("profz_fan", "profz_star");
		AppDriver.tap(a, R.id.melayoutQuestions);
		// btnReply on a question row starts the reply screen for a result; once back, the row
		// reads 1 reply and the server holds a response from the fan to that exact question
		// object.
		row(a, "Sea or mountains, profz?").findViewById(R.id.btnReply).performClick();
		PostQuestionResponseActivity reply = OwnProfileTest.forResult(a, PostQuestionResponseActivity.class);
		AppDriver.type(reply, R.id.edtType, "Mountains");
		AppDriver.tap(reply, R.id.btnPost);
		AppDriver.back(a, reply);
		AppDriver.waitFor(() -> AppDriver.shows(row(a, "Sea or mountains, profz?"), "1 reply"));
		assertTrue(AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.thanks_dialog_body_post_response, "profz_star")));
		assertTrue(AppDriver.server().responses.values().stream().anyMatch(r -> r.text.equals("Mountains")
				&& r.question == question("Sea or mountains, profz?") && r.user.username.equals("profz_fan")));
	}

	@Test
	public void blockAnotherUserFromARatingOfTheirQuestion() {
		JsonObject star = AppDriver.caps(AppDriver.register("profb_star"));
		AppDriver.register("profb_fan");
		AppDriver.post(AppDriver.cap(star, "ask"), "question-text", "Rate my question, profb?");
		MeOtherActivity a = openProfileFromFeed("profb_fan", "profb_star");
		AppDriver.tap(a, R.id.melayoutQuestions);
		// ivOnline on a question row opens ContentSafetyActivity; choosing the block item and then
		// the block button puts the star in the fan's blocked set and leaves a dialog showing.
		row(a, "Rate my question, profb?").findViewById(R.id.ivOnline).performClick();
		ContentSafetyActivity rate = OwnProfileTest.forResult(a, ContentSafetyActivity.class);
		AppDriver.tap(rate, R.id.block_content_item);
		AppDriver.tap(rate, R.id.block_button);
		AppDriver.back(a, rate);
		StubServer s = AppDriver.server();
		assertTrue(s.user("profb_fan").blocked.contains(s.user("profb_star")));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void protectedProfileTakesARequestAndHidesItsQuestions() {
		JsonObject star = AppDriver.caps(AppDriver.register("profk_star"));
		AppDriver.register("profk_fan");
		AppDriver.post(AppDriver.cap(star, "ask"), "question-text", "Who may see this, profk?");
		// Setting protected to 1 means a visitor who does not follow gets a Request button, and
		// the Questions tab shows the protected notice, with the star's name filled in twice, in
		// place of the question.
		AppDriver.post(AppDriver.cap(star, "account-save-settings"), "protected", "1");
		MeOtherActivity a = openProfileFromFeed("profk_fan", "profk_star");
		TextView request = (TextView) header(a, R.id.txt_request);
		assertEquals(a.getString(R.string.Request), request.getText().toString());
		AppDriver.tap(a, R.id.melayoutQuestions);
		AppDriver.waitFor(() -> AppDriver.shows(a.findViewById(R.id.contentFragment), a.getString(R.string.protected_account_txt, "profk_star", "profk_star")));
		assertFalse(AppDriver.shows(a.findViewById(R.id.contentFragment), "Who may see this, profk?"));

		StubServer s = AppDriver.server();
		StubServer.User fan = s.user("profk_fan"), other = s.user("profk_star");
		// On a protected profile, a click creates a pending Follow and the label reads requested;
		// a second click removes the record and the label goes back to Request.
		request.performClick();
		AppDriver.waitFor(() -> follow(fan, other) != null);
		assertTrue(follow(fan, other).pending);
		assertEquals(a.getString(R.string.requested), request.getText().toString());
		request.performClick();
		AppDriver.waitFor(() -> follow(fan, other) == null);
		assertEquals(a.getString(R.string.Request), request.getText().toString());
	}

	@Test
	public void rateACommentUnderAnotherUsersAnswer() {
		JsonObject star = AppDriver.caps(AppDriver.register("profc_star"));
		JsonObject pal = AppDriver.caps(AppDriver.register("profc_pal"));
		JsonObject fan = AppDriver.caps(AppDriver.register("profc_fan"));
		AppDriver.post(AppDriver.cap(fan, "ask"), "question-text", "Best soup, profc?");
		// rid is the id of the star's answer, read from the JSON that the respond call returns;
		// the pal's comment targets that answer.
		String rid = JsonParser.parseString(AppDriver.post(AppDriver.cap(star, "inbox-public-respond"), "question_id", question("Best soup, profc?").id,
				"answer", "Tomato")).getAsJsonObject().get("id").getAsString();
		AppDriver.post(AppDriver.cap(pal, "comments-add"), "object_id", rid, "comment", "Tasty", "type", "response");
		// The star's own question gives the feed a row from which to open the profile.
		AppDriver.post(AppDriver.cap(star, "ask"), "question-text", "Hot or cold, profc?");
		MeOtherActivity a = openProfileFromFeed("profc_fan", "profc_star");
		TextView comments = row(a, "Tomato").findViewById(R.id.btnReply);
		comments.performClick();
		// The comments button's text carries a clickable span at its first character; clicking
		// that span shows the comments, so Tasty appears inside the answer row.
		ClickableSpan[] spans = ((Spanned) comments.getText()).getSpans(0, 1, ClickableSpan.class);
		spans[0].onClick(comments);
		AppDriver.waitFor(() -> AppDriver.shows(row(a, "Tomato"), "Tasty"));
		ViewGroup list = row(a, "Tomato").findViewById(R.id.sublistComment);
		// The first child of sublistComment is the pal's comment; rating it red stores red on the
		// server comment, and the icon's background is then created from red_content_rate.
		list.getChildAt(0).findViewById(R.id.ivOnline).performClick();
		ContentSafetyActivity rate = OwnProfileTest.forResult(a, ContentSafetyActivity.class);
		AppDriver.tap(rate, R.id.red_content_item);
		AppDriver.back(a, rate);
		StubServer.Comment c = AppDriver.server().comments.values().stream().filter(x -> x.targetId.equals(rid)).findFirst().get();
		assertEquals("red", c.rating);
		View icon = list.getChildAt(0).findViewById(R.id.ivOnline);
		AppDriver.waitFor(() -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.red_content_rate);
	}

	@Test
	public void myOwnRowInAnotherUsersFollowersOpensMyProfile() {
		JsonObject star = AppDriver.caps(AppDriver.register("profo_star"));
		AppDriver.post(AppDriver.cap(AppDriver.caps(AppDriver.register("profo_fan")), "follow-user"), "to", "profo_star", "public", "1");
		AppDriver.post(AppDriver.cap(star, "ask"), "question-text", "Who follows me, profo?");
		MeOtherActivity a = openProfileFromFeed("profo_fan", "profo_star");
		AppDriver.tap(a, R.id.melayoutFollowers);
		// In another profile's Followers list, the signed-in user's own row opens MeUserActivity
		// rather than a second MeOtherActivity.
		row(a, "profo_fan").findViewById(R.id.img_camera).performClick();
		MeUserActivity me = AppDriver.next(a, MeUserActivity.class);
		AppDriver.waitFor(() -> text(me, R.id.txt_people_name).equals("profo_fan"));
	}

	@Test
	public void followFromAFollowingRowAfterAnotherProfileListedAndClosed() {
		JsonObject star = AppDriver.caps(AppDriver.register("profw_star"));
		JsonObject pal = AppDriver.caps(AppDriver.register("profw_pal"));
		AppDriver.post(AppDriver.cap(star, "follow-user"), "to", "profw_pal", "public", "1");
		AppDriver.post(AppDriver.cap(pal, "follow-user"), "to", "profw_star", "public", "1");
		AppDriver.post(AppDriver.cap(star, "ask"), "question-text", "Whom do you follow, profw?");
		AppDriver.register("profw_fan");
		MeOtherActivity a = openProfileFromFeed("profw_fan", "profw_star");
		tab(a, R.id.melayoutFollowing, MeOtherFollowingsFragment.class);
		row(a, "profw_pal").findViewById(R.id.img_user_photo).performClick();
		// Robolectric does not launch a started activity by itself, so profw_pal's profile is
		// built from the intent the first profile started and taken through setup.
		ActivityController<MeOtherActivity> b = Robolectric.buildActivity(MeOtherActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		AppDriver.waitFor(() -> b.get().findViewById(R.id.melayoutAbout).isEnabled());
		tab(b.get(), R.id.melayoutFollowing, MeOtherFollowingsFragment.class);
		row(b.get(), "profw_star");
		// The second profile is paused, stopped and destroyed before the first profile's row
		// button is used, so the follow must still reach the server after that other profile
		// closed.
		b.pause().stop().destroy();
		row(a, "profw_pal").findViewById(R.id.txt_request).performClick();
		StubServer s = AppDriver.server();
		AppDriver.waitFor(() -> follow(s.user("profw_fan"), s.user("profw_pal")) != null);
	}

	@Test
	public void aboutTabTappedAgainLeavesNoSpinner() {
		JsonObject star = AppDriver.caps(AppDriver.register("profs_star"));
		AppDriver.register("profs_fan");
		AppDriver.post(AppDriver.cap(star, "ask"), "question-text", "Sunrise or sunset, profs?");
		MeOtherActivity a = openProfileFromFeed("profs_fan", "profs_star");
		tab(a, R.id.melayoutAbout, MeotherAboutFragment.class);
		// The first visit to About ends with the name shown and progressBarTop gone; tapping the
		// same tab again must leave the bar gone at once, with no waiting.
		AppDriver.waitFor(() -> text(a, R.id.txtviewUserName).equals("profs_star") && a.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
		AppDriver.tap(a, R.id.melayoutAbout);
		assertEquals(View.GONE, a.findViewById(R.id.progressBarTop).getVisibility());
	}

	/** Signs in and opens, by the name on a row of the main feed, the profile of the user who asked there. */
	private static MeOtherActivity openProfileFromFeed(String name, String asker) {
		MainActivity main = AppDriver.signIn(name);
		feedRow(main, asker).findViewById(R.id.txtUserName).performClick();
		MeOtherActivity a = AppDriver.next(main, MeOtherActivity.class);
		// The activity is returned only once melayoutAbout is enabled, which the tests take as the
		// profile having loaded.
		AppDriver.waitFor(() -> a.findViewById(R.id.melayoutAbout).isEnabled());
		return a;
	}

	/** Taps a tab of the profile and waits for its fragment to take the content area. */
	private static void tab(MeOtherActivity a, int id, Class<? extends Fragment> shown) {
		AppDriver.tap(a, id);
		// The tab counts as shown only when the fragment in contentFragment is an instance of the
		// given class, which tells apart tabs whose rows show the same text.
		AppDriver.waitFor(() -> shown.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.contentFragment)));
	}

	/**
	 * Returns the first Follow whose ends are these exact User objects, or null when there is
	 * none; the tests use it to await both a follow and its removal.
	 */
	private static StubServer.Follow follow(StubServer.User from, StubServer.User to) {
		for (StubServer.Follow f : AppDriver.server().follows)
			if (f.from == from && f.to == to) return f;
		return null;
	}

	/**
	 * Throws AssertionError when no question has exactly this text; if two questions share a text,
	 * which one is returned depends on the map's iteration order.
	 */
	private static StubServer.Question question(String text) {
		for (StubServer.Question q : AppDriver.server().questions.values())
			if (q.text.equals(text)) return q;
		throw new AssertionError("no question " + text);
	}

	/** A view of the profile's header (the tabs' rows may hold views with the same ids). */
	private static View header(Activity a, int id) {
		// Throws NullPointerException when the activity has no meuserlayoutHeader view.
		return a.findViewById(R.id.meuserlayoutHeader).findViewById(id);
	}

	private static String text(Activity a, int id) {
		TextView t = a.findViewById(id);
		// A missing view reads as an empty string, so waitFor conditions that compare text are
		// false rather than throwing before the view exists.
		return t == null ? "" : t.getText().toString();
	}

	/** The row of the main screen's feed that holds the text. */
	private static View feedRow(Activity main, String text) {
		// Delegates to OwnProfileTest.rowOf, which waits until a child of the feed list shows the
		// text.
		return OwnProfileTest.rowOf(() -> main.findViewById(R.id.listview), text);
	}

	/** The row of the profile's showing tab that holds the text. */
	private static View row(Activity a, String text) {
		// With no content area yet, the list is null, which rowOf treats as not ready and keeps
		// checking.
		return OwnProfileTest.rowOf(() -> {
			View content = a.findViewById(R.id.contentFragment);
			return content == null ? null : content.findViewById(R.id.listview);
		}, text);
	}
}
