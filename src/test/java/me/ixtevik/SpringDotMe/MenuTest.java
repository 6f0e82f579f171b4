/*
 * Drives the side menu from the main screen against the stub server and checks what each action
 * starts or changes. Each test registers and signs in its own user, then opens the menu through
 * openMenu and reads what was started from Robolectric's shadow activity lists. The tests cover
 * opening the profile, searching, the five list items, changing the language, a refused language
 * change, and logging out. Results go back to the main screen through closeMenu in the order
 * Android would deliver them: the child finishes, the menu receives the result, and then the main
 * screen does.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.popupmenu.MenuActivity;
import me.ixtevik.SpringDotMe.popupmenu.change_language.ChangeLanguageActivity;
import me.ixtevik.SpringDotMe.search.SearchActivity;
import me.ixtevik.SpringDotMe.settings.SettingsActivity;
import stubserver.StubServer;

/**
 * Robolectric runs each test in its own sandboxed application, but the stub server is fetched
 * through AppDriver before every test, so user names are kept distinct across tests.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Before
	public void setUp() {
		// The server is fetched before freshProcess, so it is already running when the app state
		// is reset.
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@After
	public void tearDown() {
		// The pusher hangs off the application object rather than an activity, so no activity
		// lifecycle closes it; it is disconnected here after every test.
		SMApplication.getPusher().disconnect();
	}

	@Test
	public void sideMenuShowsMeAndOpensProfileSearchAndLinks() {
		AppDriver.register("main_menu_me");
		MainActivity main = AppDriver.signIn("main_menu_me");

		MenuActivity menu = openMenu(main);
		// The name label is only read once its progress bar is gone, because before that the label
		// may not hold the loaded user yet.
		AppDriver.waitFor(() -> menu.findViewById(R.id.pbarUser).getVisibility() == View.GONE);
		// The expected label is the registered name with its first letter capitalised
		// ("main_menu_me" shows as "Main_menu_me").
		assertEquals("Main_menu_me", ((TextView) menu.findViewById(R.id.txtUserName)).getText().toString());
		AppDriver.tap(menu, R.id.txtUserName);
		MeUserActivity me = AppDriver.next(menu, MeUserActivity.class);
		// Tapping the name must both open the profile and close the menu.
		assertTrue(menu.isFinishing());
		assertEquals("main", me.getIntent().getStringExtra("where"));

		// The earlier menu has finished, so a fresh menu is opened for the search.
		MenuActivity search = openMenu(main);
		AppDriver.type(search, R.id.eTxtSearch, "main_menu");
		((TextView) search.findViewById(R.id.eTxtSearch)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The search is started by the editor action alone, without any search button.
		Intent found = lastStarted(search);
		assertEquals(SearchActivity.class.getName(), found.getComponent().getClassName());
		assertEquals(Constants.SEARCH_PEOPLE, found.getStringExtra("searchType"));
		assertEquals("main_menu", found.getStringExtra("searchText"));

		// The array is indexed by list position, so positions 0 to 3 hold null. Item 0 is never
		// clicked, item 1 is the language entry tested below, and items 2 and 3 are checked by
		// class instead. For example, item 5 must start a view intent whose data string equals
		// links[5].
		String[] links = {null, null, null, null, "https://support.appsite.example/hc/en-us", "http://new.appsite.example/#!/page/terms",
				"http://blog.appsite.example/?external=1"};
		// A fresh menu is opened for every item, because each click is expected to finish the menu
		// it came from (checked at the end of the loop).
		for (int item = 2; item <= 6; item++) {
			MenuActivity m = openMenu(main);
			clickItem(m, item);
			Intent started = lastStarted(m);
			if (item == 2) assertEquals(MeUserActivity.class.getName(), started.getComponent().getClassName());
			else if (item == 3) assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
			else assertEquals(links[item], started.getDataString());
			assertTrue(m.isFinishing());
		}
	}

	@Test
	public void emptySearchIsTold() {
		AppDriver.register("main_menu_empty");
		MainActivity main = AppDriver.signIn("main_menu_empty");
		MenuActivity menu = openMenu(main);
		((TextView) menu.findViewById(R.id.eTxtSearch)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// An empty search must show an alert with this exact message.
		assertEquals("Please enter text to search", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// lastStarted pops the most recent entry. That entry is still the menu's own intent, so
		// nothing was started after it.
		assertEquals(MenuActivity.class.getName(), lastStarted(menu).getComponent().getClassName()); // nothing after the menu
		assertFalse(menu.isFinishing());
	}

	@Test
	public void changingTheLanguageSavesItAndRelabelsTheTabs() {
		AppDriver.register("main_lang_me");
		// The second user's "ask" capability URL is read from its registration JSON, so that it
		// can post a question that shows in the first user's feed.
		String asks = JsonParser.parseString(AppDriver.register("main_lang_st")).getAsJsonObject().getAsJsonObject("capabilities").get("ask").getAsString();
		AppDriver.post(asks, "question-text", "Stranger asks the language test");
		MainActivity main = AppDriver.signIn("main_lang_me");
		// The feed is waited on before the menu opens, so that the later replacement of the feed
		// fragment can be told apart from its first load.
		AppDriver.waitFor(() -> feedShows(main, "Stranger asks the language test"));
		assertEquals("Questions", text(main, R.id.tabQuestion));

		MenuActivity menu = openMenu(main);
		clickItem(menu, 1);
		IntentForResult open = shadowOf(menu).getNextStartedActivityForResult();
		// The language screen must be started for a result with exactly this request code.
		assertEquals(1010, open.requestCode);
		ChangeLanguageActivity lang = Robolectric.buildActivity(ChangeLanguageActivity.class, open.intent).setup().get();
		AppDriver.tap(lang, R.id.txt_ru_on);
		// The server call has finished once the top progress bar hides. Only then are the stored
		// language and the relabelled title checked.
		AppDriver.waitFor(() -> lang.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
		assertEquals("ru", AppDriver.server().user("main_lang_me").language);
		assertEquals("изменение зык", text(lang, R.id.txtcommentTitle));

		AppDriver.tap(lang, R.id.imgBack);
		assertEquals(Activity.RESULT_OK, shadowOf(lang).getResultCode());
		shadowOf(menu).receiveResult(open.intent, Activity.RESULT_OK, null);
		assertTrue(menu.isFinishing());
		// The current feed fragment is kept so the test can check that the main screen swaps in a
		// new one after the language changes.
		Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
		closeMenu(main, menu);
		assertEquals("Вопросы", text(main, R.id.tabQuestion));
		assertEquals("Свежие", text(main, R.id.txtLatest));
		assertEquals("Люди", text(main, R.id.tabPeople));
		// the relabelled feed (a new one in place of the old) still answers the filters
		AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentFragment) != before
				&& feedShows(main, "Stranger asks the language test"));
		// The Following filter hides the stranger's question because this user follows nobody.
		// This shows that the new fragment still reacts to the header's filter buttons.
		main.findViewById(R.id.translation_layout).findViewById(R.id.txtFollowing).performClick();
		AppDriver.waitFor(() -> !feedShows(main, "Stranger asks the language test"));
	}

	@Test
	public void languageStaysWhenTheServerRefuses() {
		AppDriver.register("main_lang_no");
		MainActivity main = AppDriver.signIn("main_lang_no");
		// Logging out through the capability ends the session on the server. The later language
		// change is therefore refused while the app still thinks it is signed in.
		AppDriver.post(Constants.LOGIN_PARSER.capabilities.logout); // the session ends elsewhere
		MenuActivity menu = openMenu(main);
		clickItem(menu, 1);
		IntentForResult open = shadowOf(menu).getNextStartedActivityForResult();
		ChangeLanguageActivity lang = Robolectric.buildActivity(ChangeLanguageActivity.class, open.intent).setup().get();
		AppDriver.tap(lang, R.id.txt_da_on);
		AppDriver.waitFor(() -> lang.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
		// After the refusal the server still stores "en", and the tab labels below stay English.
		assertEquals("en", AppDriver.server().user("main_lang_no").language);
		AppDriver.tap(lang, R.id.imgBack);
		// Whatever result code the language screen set is passed on, so the main screen takes no
		// action on a change that did not happen.
		shadowOf(menu).receiveResult(open.intent, shadowOf(lang).getResultCode(), null);
		closeMenu(main, menu);
		assertEquals("Questions", text(main, R.id.tabQuestion));
	}

	@Test
	public void logOutEndsTheSessionAndReturnsToWelcome() {
		AppDriver.register("main_out_me");
		MainActivity main = AppDriver.signIn("main_out_me");
		StubServer server = AppDriver.server();
		// The session id is copied before logout, because logout may clear or replace the shared
		// login data.
		String session = Constants.LOGIN_PARSER.session_id;
		// The test waits until the user has channels and is present, so the checks after logout
		// prove these were removed rather than never set.
		AppDriver.waitFor(() -> !server.user("main_out_me").channels.isEmpty() && server.present.contains("main_out_me"));

		MenuActivity menu = openMenu(main);
		AppDriver.tap(menu, R.id.txtLogout);
		// The menu only finishes after logout, so the server-side checks that follow run once the
		// logout requests are done.
		AppDriver.waitFor(menu::isFinishing);
		assertFalse(server.sessions.containsKey(session));
		assertTrue(server.user("main_out_me").channels.isEmpty());
		AppDriver.waitFor(() -> !server.present.contains("main_out_me"));

		closeMenu(main, menu);
		// Once the menu's result is handed back, the main screen must open the welcome screen and
		// finish itself.
		AppDriver.next(main, WelcomeActivity.class);
		assertTrue(main.isFinishing());
		while (shadowOf(main).getNextStartedActivity() != null) ; // forget the screens started so far
		AppDriver.next(AppDriver.launch(), WelcomeActivity.class);
	}

	@Test
	public void logOutRemovesTheCachedFiles() {
		AppDriver.register("n26g2_out");
		MainActivity main = AppDriver.signIn("n26g2_out");
		// The cache folder is named "springMe" inside the app's internal files directory.
		File cache = new File(main.getFilesDir(), "springMe");
		// Listing is retried until files appear, because the feeds write their pages in the
		// background after signing in.
		AppDriver.waitFor(() -> cache.list() != null && cache.list().length > 0); // the feeds' cached pages
		assertFalse(new File(Environment.getExternalStorageDirectory(), "springMe").exists()); // not in shared storage

		MenuActivity menu = openMenu(main);
		AppDriver.tap(menu, R.id.txtLogout);
		// Logout must delete the whole folder, not just its contents.
		AppDriver.waitFor(() -> !cache.exists());
	}

	/** Taps the menu icon and starts the side menu as Android would. */
	private static MenuActivity openMenu(MainActivity main) {
		// The menu icon is pressed rather than clicked; the icon is driven through
		// AppDriver.press.
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		// The menu is taken from the for-result list, so its request code can be checked and the
		// main screen can later receive its result.
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1009, open.requestCode);
		// setup() takes the menu through create, start and resume, which Robolectric does not do
		// by itself for a started intent.
		return Robolectric.buildActivity(MenuActivity.class, open.intent).setup().get();
	}

	/** Hands the finished menu's result back to the main screen. */
	private static void closeMenu(MainActivity main, MenuActivity menu) {
		// The menu's original intent, result code and result data are replayed into the main
		// screen's onActivityResult. This must run after the menu has set its result.
		shadowOf(main).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
	}

	/** The last activity the app started (the list is shared by all its screens). */
	private static Intent lastStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static void clickItem(MenuActivity menu, int position) {
		// The row view is built fresh from the adapter with no recycled view. It is then passed to
		// performItemClick with its position and id, so the menu's item listener runs as if that
		// row were tapped.
		ListView list = (ListView) menu.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** Whether the feed on top of the main screen lists the text. */
	private static boolean feedShows(MainActivity main, String text) {
		// The fragment or its view can be missing while the feed is being replaced. The method
		// then answers false, so a waitFor around it keeps polling.
		Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
		ListView list = top == null || top.getView() == null ? null : (ListView) top.getView().findViewById(R.id.listview);
		// Each row is rebuilt from the adapter and searched, so rows that are not laid out on
		// screen are still checked.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
			if (shows(list.getAdapter().getView(i, null, list), text)) return true;
		return false;
	}

	/**
	 * The search goes depth-first through the view tree and matches any TextView whose text
	 * contains the given text as a substring.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/** A label; on the main screen, the one in its header (the feeds hold views with the same ids). */
	private static String text(Activity a, int id) {
		// Every other activity is searched from the window's decor view.
		View root = a instanceof MainActivity ? a.findViewById(R.id.translation_layout) : a.getWindow().getDecorView();
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
