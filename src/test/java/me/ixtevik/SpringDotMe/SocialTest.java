/*
 * Drives the app's social sign-up, sign-in, account linking and unlinking flows end to end under
 * Robolectric, against a stub server. Tests reach a screen through helpers that tap through the
 * app, start a service's flow, and then act out that service's sign-in page with signInOnPage: the
 * page the WebView was asked to load is fetched, its form is posted with a name, and the redirect
 * is handed to the app's WebViewClient. Activities started for a result are built by hand and
 * their results delivered back to the host with receiveResult. Checks read both the app's views
 * and the stub server's user records (services map, password). setUp must run first so that the
 * Facebook SDK's statics are cleared and Graph connections go through AndroidLikeConnection.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.LoginActivity;
import com.facebook.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedopinion.OpinionsFragment;
import me.ixtevik.SpringDotMe.loginandregister.SigninActivity;
import me.ixtevik.SpringDotMe.loginandregister.SignupActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.popupmenu.MenuActivity;
import me.ixtevik.SpringDotMe.settings.SettingsActivity;
import me.ixtevik.SpringDotMe.settings.SharingFragment;
import me.ixtevik.SpringDotMe.settings.UnlinkAccountActivity;
import me.ixtevik.SpringDotMe.socialconnect.vk.VKActivity;
import me.ixtevik.SpringDotMe.suggest.SuggestActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	/**
	 * Runs before every test; the server and process are prepared before any activity is launched,
	 * and the Graph connection wrapping comes last.
	 */
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
		// the Facebook SDK's statics, as a fresh process has them: no session, no context of an earlier run
		ReflectionHelpers.setStaticField(Session.class, "activeSession", null);
		ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
		// granted at install on a device (a normal permission); the Facebook SDK checks it before its login
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
		// A URL stream handler factory can be set only once per JVM, so after the first test this
		// call lands in its catch and the first factory stays in place.
		androidLikeGraphConnections();
	}

	@Test
	public void welcomeSignsUpWithFacebook() {
		WelcomeActivity welcome = welcome();
		AppDriver.tap(welcome, R.id.ivFacebook);
		// No account was registered for this Facebook name, so the app signs up and goes to
		// SuggestActivity; the expected username is the display name with the space dropped.
		facebook(welcome, "social Fay");
		assertSignedUp(AppDriver.next(welcome, SuggestActivity.class), "socialFay", "facebook", "social Fay");
	}

	@Test
	public void welcomeSignsInWithVk() {
		// Registering this VK identity on the stub server first makes the later VK login an
		// existing account, so the app goes to MainActivity, not SuggestActivity.
		AppDriver.post(StubServer.BASE + "register/vk", "code", "vk:socialVera");
		WelcomeActivity welcome = welcome();
		AppDriver.tap(welcome, R.id.ivVk);
		vk(welcome, "socialVera");
		assertSignedIn(AppDriver.next(welcome, MainActivity.class), "socialVera");
	}

	@Test
	public void signinScreenSignsUpWithTwitter() {
		SigninActivity signin = signin();
		AppDriver.tap(signin, R.id.ivTwitter);
		twitter(signin, "socialTom");
		assertSignedUp(AppDriver.next(signin, SuggestActivity.class), "socialTom", "twitter", "socialTom");
		// A sign-up started from the sign-in screen also finishes that screen.
		assertTrue(signin.isFinishing());
	}

	@Test
	public void signinScreenSignsInWithFacebook() {
		AppDriver.post(StubServer.BASE + "register/facebook", "token", "fb:socialFrank");
		SigninActivity signin = signin();
		AppDriver.tap(signin, R.id.ivFaceBook);
		facebook(signin, "socialFrank");
		assertSignedIn(AppDriver.next(signin, MainActivity.class), "socialFrank");
	}

	@Test
	public void signupScreenSignsUpWithGooglePlus() {
		SignupActivity signup = signup();
		AppDriver.tap(signup, R.id.ivGooglePlus);
		google(signup, "socialGil");
		assertSignedUp(AppDriver.next(signup, SuggestActivity.class), "socialGil", "googleplus", "socialGil");
	}

	@Test
	public void signupScreenSignsInWithVk() {
		AppDriver.post(StubServer.BASE + "register/vk", "code", "vk:socialVic");
		SignupActivity signup = signup();
		AppDriver.tap(signup, R.id.ivVK);
		vk(signup, "socialVic");
		assertSignedIn(AppDriver.next(signup, MainActivity.class), "socialVic");
	}

	@Test
	public void socialSignInOfADisabledAccountShowsTheServersError() {
		String answer = AppDriver.post(StubServer.BASE + "register/twitter", "oauth_token", "tw:socialDora");
		// The register answer's "account-disable" entry, taken by AppDriver.cap, is posted so the
		// account is disabled before the app tries to sign in with it.
		AppDriver.post(AppDriver.cap(answer, "account-disable"));
		WelcomeActivity welcome = welcome();
		AppDriver.tap(welcome, R.id.ivTwitter);
		twitter(welcome, "socialDora");
		// The app must show the server's message in an alert and start no next screen.
		AppDriver.waitFor(() -> "Your account has been disabled".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void cancelledFacebookLoginCanBeTriedAgain() {
		WelcomeActivity welcome = welcome();
		AppDriver.tap(welcome, R.id.ivFacebook);
		IntentForResult started = startedForResult(welcome);
		LoginActivity login = loginActivity(welcome, started);
		// LoginActivity then finishes with a cancel result, which is handed back to the welcome
		// screen like a real result.
		ShadowDialog.getLatestDialog().cancel(); // the back key on the login page
		AppDriver.waitFor(login::isFinishing);
		shadowOf(welcome).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// The second attempt has to go through normally, so the cancelled login must leave nothing
		// that blocks a new one.
		AppDriver.tap(welcome, R.id.ivFacebook);
		facebook(welcome, "socialCora");
		assertSignedUp(AppDriver.next(welcome, SuggestActivity.class), "socialCora", "facebook", "socialCora");
	}

	@Test
	public void sharingLinksFacebookTwitterVkAndGooglePlus() {
		AppDriver.register("socialSam");
		SettingsActivity settings = openSettings("socialSam");
		View sharing = sharing(settings);
		StubServer.User sam = AppDriver.server().user("socialSam");

		// All four toggles live in the same Sharing view; each click starts that service's flow,
		// and the next link starts only after assertLinked has seen the previous toggle turn on.
		sharing.findViewById(R.id.fbtogglebtn).performClick();
		facebook(settings, "socialSam Fb");
		assertLinked(sharing, R.id.fbtogglebtn, sam, "facebook", "socialSam Fb");

		sharing.findViewById(R.id.twittertogglebtn).performClick();
		twitter(settings, "socialSamTw");
		assertLinked(sharing, R.id.twittertogglebtn, sam, "twitter", "socialSamTw");

		sharing.findViewById(R.id.vktogglebtn).performClick();
		vk(settings, "socialSamVk");
		// VK is stored on the server under the key "vkontakte", not "vk".
		assertLinked(sharing, R.id.vktogglebtn, sam, "vkontakte", "socialSamVk");

		sharing.findViewById(R.id.googletogglebtn).performClick();
		google(settings, "socialSamG");
		assertLinked(sharing, R.id.googletogglebtn, sam, "googleplus", "socialSamG");
	}

	@Test
	public void linkingAnAccountThatAnotherUserHoldsMovesItWhenConfirmed() {
		// socialOwen already holds this Facebook identity, so when socialMia links the same name
		// the app must ask before moving it.
		AppDriver.post(StubServer.BASE + "register/facebook", "token", "fb:socialOwen");
		AppDriver.register("socialMia");
		SettingsActivity settings = openSettings("socialMia");
		View sharing = sharing(settings);

		sharing.findViewById(R.id.fbtogglebtn).performClick();
		facebook(settings, "socialOwen");
		// The latest dialog may still be Facebook's login dialog for a while, so the wait is for a
		// dialog that has the app's OK button.
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtOk) != null);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) ask.findViewById(R.id.txtDialogContent)).getText().toString().startsWith("Another account"));
		// The toggle must stay off until the user confirms.
		assertFalse(((ToggleButton) sharing.findViewById(R.id.fbtogglebtn)).isChecked());
		ask.findViewById(R.id.txtOk).performClick();
		assertLinked(sharing, R.id.fbtogglebtn, AppDriver.server().user("socialMia"), "facebook", "socialOwen");
		// Confirming moves the link: the former holder's record no longer has Facebook.
		assertNull(AppDriver.server().user("socialOwen").services.get("facebook"));
	}

	@Test
	public void unlinkingFacebookAndTwitterSetsANewPassword() {
		String answer = AppDriver.post(StubServer.BASE + "register/facebook", "token", "fb:socialUma");
		// The second post links Twitter to the same account, so socialUma holds both services
		// before the app signs in.
		AppDriver.post(AppDriver.cap(answer, "twitterfs2") + "?oauth_token=tw:socialUmaTw");
		SettingsActivity settings = settingsAfterFacebookSignIn("socialUma");
		View sharing = sharing(settings);
		StubServer.User uma = AppDriver.server().user("socialUma");
		assertTrue(((ToggleButton) sharing.findViewById(R.id.fbtogglebtn)).isChecked());
		assertTrue(((ToggleButton) sharing.findViewById(R.id.twittertogglebtn)).isChecked());

		// Each unlink stores the password typed on the unlink screen; the second one replaces the
		// first, and after both the user has no linked services left.
		unlink(settings, sharing, R.id.fbtogglebtn, "umaSecret1");
		assertFalse(((ToggleButton) sharing.findViewById(R.id.fbtogglebtn)).isChecked());
		assertNull(uma.services.get("facebook"));
		assertEquals("umaSecret1", uma.password);

		unlink(settings, sharing, R.id.twittertogglebtn, "umaSecret2");
		assertFalse(((ToggleButton) sharing.findViewById(R.id.twittertogglebtn)).isChecked());
		assertTrue(uma.services.isEmpty());
		assertEquals("umaSecret2", uma.password);
	}

	@Test
	public void unlinkingNeedsTheSameValidPasswordTwice() {
		AppDriver.post(StubServer.BASE + "register/vk", "code", "vk:socialUdo");
		SettingsActivity settings = settingsAfterVkSignIn("socialUdo");
		View sharing = sharing(settings);
		// Clicking an already linked toggle opens UnlinkAccountActivity for a result instead of a
		// sign-in page.
		sharing.findViewById(R.id.vktogglebtn).performClick();
		IntentForResult started = startedForResult(settings);
		UnlinkAccountActivity unlink = Robolectric.buildActivity(UnlinkAccountActivity.class, started.intent).setup().get();
		// Checks run in this order: empty new password puts alert_no_pwd in its hint, empty
		// confirmation puts alert_no_confirmpwd in its hint, and two different passwords give the
		// alert_no_matchpwd toast and keep the screen open.
		AppDriver.tap(unlink, R.id.btnUnlinkAccount);
		assertEquals(unlink.getString(R.string.alert_no_pwd), ((TextView) unlink.findViewById(R.id.txtnewPwd)).getHint().toString());
		AppDriver.type(unlink, R.id.txtnewPwd, "udoSecret1");
		AppDriver.tap(unlink, R.id.btnUnlinkAccount);
		assertEquals(unlink.getString(R.string.alert_no_confirmpwd), ((TextView) unlink.findViewById(R.id.txtconfirmnewPwd)).getHint().toString());
		AppDriver.type(unlink, R.id.txtconfirmnewPwd, "udoSecret2");
		AppDriver.tap(unlink, R.id.btnUnlinkAccount);
		assertEquals(unlink.getString(R.string.alert_no_matchpwd), ShadowToast.getTextOfLatestToast());
		assertFalse(unlink.isFinishing());

		// "udo" typed twice passes the match check and the screen finishes, yet VK stays linked
		// and no password is stored: the server record is unchanged.
		AppDriver.type(unlink, R.id.txtnewPwd, "udo");
		AppDriver.type(unlink, R.id.txtconfirmnewPwd, "udo");
		AppDriver.tap(unlink, R.id.btnUnlinkAccount);
		AppDriver.waitFor(unlink::isFinishing);
		shadowOf(settings).receiveResult(started.intent, shadowOf(unlink).getResultCode(), shadowOf(unlink).getResultIntent());
		assertTrue(((ToggleButton) sharing.findViewById(R.id.vktogglebtn)).isChecked());
		assertEquals("socialUdo", AppDriver.server().user("socialUdo").services.get("vkontakte"));
		assertNull(AppDriver.server().user("socialUdo").password);
	}

	@Test
	public void pollShareTogglesConnectFacebookAndTwitter() {
		AppDriver.register("socialPia");
		MainActivity main = AppDriver.signIn("socialPia");
		// layoutOption swaps OpinionsFragment into contentFragment; its view exists only after the
		// fragment is created, so both are waited for.
		AppDriver.tap(main, R.id.layoutOption);
		AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof OpinionsFragment
				&& main.getSupportFragmentManager().findFragmentById(R.id.contentFragment).getView() != null);
		View polls = main.getSupportFragmentManager().findFragmentById(R.id.contentFragment).getView();
		StubServer.User pia = AppDriver.server().user("socialPia");

		// The poll screen's share icons act as link toggles: the same facebook and twitter helpers
		// complete them, and assertLinked reads their checked state.
		polls.findViewById(R.id.ivFacebook).performClick();
		facebook(main, "socialPia Fb");
		assertLinked(polls, R.id.ivFacebook, pia, "facebook", "socialPia Fb");

		polls.findViewById(R.id.ivTwitter).performClick();
		twitter(main, "socialPiaTw");
		assertLinked(polls, R.id.ivTwitter, pia, "twitter", "socialPiaTw");
	}

	// ---- screens ----

	private static WelcomeActivity welcome() {
		// launch() gives the app's first activity, which must start WelcomeActivity next.
		return AppDriver.next(AppDriver.launch(), WelcomeActivity.class);
	}

	/**
	 * Reaches SigninActivity through the welcome screen's sign-in link.
	 */
	private static SigninActivity signin() {
		WelcomeActivity welcome = welcome();
		AppDriver.tap(welcome, R.id.txtsignIn);
		return AppDriver.next(welcome, SigninActivity.class);
	}

	/**
	 * Reaches SignupActivity through the welcome screen's mail button.
	 */
	private static SignupActivity signup() {
		WelcomeActivity welcome = welcome();
		AppDriver.tap(welcome, R.id.btnMail);
		return AppDriver.next(welcome, SignupActivity.class);
	}

	/** Signs in, opens the side menu from Main's menu icon and taps its Settings item. */
	private static SettingsActivity openSettings(String name) {
		return settingsFrom(AppDriver.signIn(name));
	}

	/** Signs in with Facebook on the welcome screen, then opens Settings. */
	private static SettingsActivity settingsAfterFacebookSignIn(String name) {
		WelcomeActivity welcome = welcome();
		AppDriver.tap(welcome, R.id.ivFacebook);
		facebook(welcome, name);
		return settingsFrom(AppDriver.next(welcome, MainActivity.class));
	}

	/**
	 * Same as settingsAfterFacebookSignIn, with VK as the sign-in service.
	 */
	private static SettingsActivity settingsAfterVkSignIn(String name) {
		WelcomeActivity welcome = welcome();
		AppDriver.tap(welcome, R.id.ivVk);
		vk(welcome, name);
		return settingsFrom(AppDriver.next(welcome, MainActivity.class));
	}

	/** Taps a linked service's toggle and sets the password (twice) on the unlink screen it opens. */
	private static void unlink(SettingsActivity settings, View sharing, int toggle, String password) {
		sharing.findViewById(toggle).performClick();
		IntentForResult started = startedForResult(settings);
		UnlinkAccountActivity unlink = Robolectric.buildActivity(UnlinkAccountActivity.class, started.intent).setup().get();
		AppDriver.type(unlink, R.id.txtnewPwd, password);
		AppDriver.type(unlink, R.id.txtconfirmnewPwd, password);
		AppDriver.tap(unlink, R.id.btnUnlinkAccount);
		AppDriver.waitFor(unlink::isFinishing);
		shadowOf(settings).receiveResult(started.intent, shadowOf(unlink).getResultCode(), shadowOf(unlink).getResultIntent());
	}

	private static SettingsActivity settingsFrom(MainActivity main) {
		// The menu icon starts MenuActivity as a separate screen.
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		((ListView) menu.findViewById(R.id.listview)).performItemClick(null, 3, 3);
		return AppDriver.next(menu, SettingsActivity.class);
	}

	/**
	 * Taps the Sharing tab; returns its view once the linked services have loaded. The first tab's load ends first (its
	 * answer also hides the bar, and would else stand for Sharing's): the bar and the refresh spinner it shows are gone.
	 */
	private static View sharing(SettingsActivity settings) {
		AppDriver.waitFor(() -> settings.getSupportFragmentManager().findFragmentById(R.id.contentFragmentsettings) != null
				&& settings.findViewById(R.id.progressBarTop).getVisibility() == View.GONE
				&& !((SwipeRefreshLayout) settings.findViewById(R.id.swypeLayout)).isRefreshing());
		AppDriver.tap(settings, R.id.layoutSharing);
		// The content container already holds the first tab's fragment, so the wait also checks
		// that SharingFragment has replaced it.
		AppDriver.waitFor(() -> settings.getSupportFragmentManager().findFragmentById(R.id.contentFragmentsettings) instanceof SharingFragment
				&& settings.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
		return settings.getSupportFragmentManager().findFragmentById(R.id.contentFragmentsettings).getView();
	}

	// ---- the services' sign-in pages ----

	/** The Facebook SDK's login: its LoginActivity shows the web login page in a dialog; the user signs in there. */
	private static void facebook(Activity host, String name) {
		// Taking the start for a result here also drops it from the plain starts, so
		// AppDriver.next later sees the app's next screen rather than LoginActivity.
		IntentForResult started = startedForResult(host);
		LoginActivity login = loginActivity(host, started);
		signInOnPage(webView(ShadowDialog.getLatestDialog()), name);
		// The result exists only once LoginActivity has finished, so it is read after this wait.
		AppDriver.waitFor(login::isFinishing);
		shadowOf(host).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	private static LoginActivity loginActivity(Activity host, IntentForResult started) {
		// buildActivity creates the activity without running its lifecycle; the calling package is
		// set before setup(), so it is in place from onCreate on.
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, started.intent);
		shadowOf(c.get()).setCallingPackage(host.getPackageName()); // as a start for a result sets it
		return c.setup().get();
	}

	/** Twitter's authorization page in the app's TwitterDialog. */
	private static void twitter(FragmentActivity host, String name) {
		// The app shows Twitter's page in a dialog fragment tagged "twitter", added
		// asynchronously; its dialog holds the WebView.
		AppDriver.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("twitter") != null);
		signInOnPage(webView(((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("twitter")).getDialog()), name);
	}

	/** VK's page in the app's VKActivity, started for a result. */
	private static void vk(Activity host, String name) {
		IntentForResult started = startedForResult(host);
		// VKActivity's content view has the WebView as its first child.
		VKActivity vk = Robolectric.buildActivity(VKActivity.class, started.intent).setup().get();
		signInOnPage((WebView) ((ViewGroup) vk.findViewById(android.R.id.content)).getChildAt(0), name);
		// The result is read right after the page's redirect has been handled, with no wait for
		// VKActivity to finish.
		shadowOf(host).receiveResult(started.intent, shadowOf(vk).getResultCode(), shadowOf(vk).getResultIntent());
	}

	/** Google's account chooser, opened through the connection result's pending intent (request 101; Robolectric sends it). */
	private static void google(Activity host, String name) {
		// The app starts Google's chooser through an IntentSender; the activity it starts is then
		// read from the host's next started activity.
		AppDriver.waitFor(() -> shadowOf(host).getLastIntentSenderRequest() != null);
		Activity chooser = Robolectric.buildActivity(com.google.android.gms.common.api.SignInActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(android.R.id.edit)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only the chooser's result code reaches the host under request 101; no result data is
		// passed.
		shadowOf(host).callOnActivityResult(101, shadowOf(chooser).getResultCode(), null);
	}

	/**
	 * What the user does on a service's sign-in page that the WebView shows (Robolectric's WebView loads nothing):
	 * the page is fetched, its form sent with the name, and the redirect it answers handed to the WebView's client.
	 */
	private static void signInOnPage(WebView web, String name) {
		try {
			// Robolectric's WebView records the URL it was asked to load, which is the stub
			// server's page for this service.
			String page = shadowOf(web).getLastLoadedUrl();
			String html;
			try (InputStream in = new URL(page).openStream()) {
				html = new String(in.readAllBytes(), "UTF-8");
			}
			// Without DOTALL, "." stops at line ends, so the action and the hidden field must
			// share one line; the greedy ".*" takes the last name/value pair on that line. For
			// action="/auth" and name="state" value="xyz", the groups are "/auth", "state" and
			// "xyz".
			Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(html);
			assertTrue(html, form.find());
			// The action is resolved against the page URL, so a relative action such as "/auth"
			// goes to the same host.
			HttpURLConnection c = (HttpURLConnection) new URL(new URL(page), form.group(1)).openConnection();
			// Redirects are not followed, so the 302 and its Location header can be read here.
			c.setInstanceFollowRedirects(false);
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				// With the example groups and the name "social Fay", the body is
				// "state=xyz&name=social+Fay", since URLEncoder turns spaces into "+".
				out.write((form.group(2) + "=" + URLEncoder.encode(form.group(3), "UTF-8") + "&name="
						+ URLEncoder.encode(name, "UTF-8")).getBytes("UTF-8"));
			}
			assertEquals(302, c.getResponseCode());
			// The redirect target is offered to the app's WebViewClient as if the WebView were
			// navigating there; the app reads the sign-in result from that URL.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
		} catch (IOException e) {
			// Wrapped unchecked, so the tests and helpers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	private static WebView webView(Dialog dialog) {
		// The dialog's decor view is searched, since the WebView can sit anywhere in the dialog's
		// layout.
		return find(dialog.getWindow().getDecorView(), WebView.class);
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first match, or
	 * null when the tree has none.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		return null;
	}

	/** The next start for a result (also dropped from the plain starts, which AppDriver.next reads). */
	private static IntentForResult startedForResult(Activity host) {
		// A one-element array lets the lambda keep the start it took, because each
		// getNextStartedActivityForResult call removes that start.
		IntentForResult[] started = new IntentForResult[1];
		AppDriver.waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
		shadowOf(host).getNextStartedActivity();
		return started[0];
	}

	// ---- checks ----

	private static void assertSignedUp(SuggestActivity suggest, String username, String service, String linked) {
		// A sign-up lands on the suggest screen with welcome_content_one as its text; the server
		// must hold the linked name under the service key.
		assertEquals(suggest.getString(R.string.welcome_content_one), ((TextView) suggest.findViewById(R.id.welcome_content)).getText().toString());
		assertEquals(username, Constants.LOGIN_PARSER.user_info.username);
		assertEquals(linked, AppDriver.server().user(username).services.get(service));
	}

	private static void assertSignedIn(MainActivity main, String username) {
		assertEquals(username, Constants.LOGIN_PARSER.user_info.username);
		// isShown is true only when the view and all its ancestors are visible.
		assertTrue(main.findViewById(R.id.contentFragment).isShown());
	}

	private static void assertLinked(View root, int toggle, StubServer.User user, String service, String linked) {
		// Linking finishes asynchronously, so the server record is read only after the toggle has
		// turned on.
		AppDriver.waitFor(() -> ((ToggleButton) root.findViewById(toggle)).isChecked());
		assertEquals(linked, user.services.get(service));
	}

	// ---- Android's HTTP stack for the Facebook SDK ----

	/**
	 * The Facebook SDK puts every Graph call in chunked streaming mode: Android's HttpURLConnection then still
	 * sends a GET, the JVM's refuses to. Graph connections here take that mode only when they send a body.
	 */
	private static void androidLikeGraphConnections() {
		try {
			// Created before the factory is installed, so it keeps the JVM's own https handler;
			// new URL(jdk, spec) reuses that handler for https specs, so openConnection does not
			// come back through this factory.
			URL jdk = new URL("https://graph.facebook.com/");
			// Returning null for every protocol but https leaves the JVM's default handlers in use
			// for them.
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					HttpURLConnection c = (HttpURLConnection) new URL(jdk, u.toString()).openConnection();
					// Only Graph API connections are wrapped; any other https host gets the plain
					// JVM connection.
					return u.getHost().equals("graph.facebook.com") ? new AndroidLikeConnection(c) : c;
				}
			});
		} catch (Error | IOException e) {
			// set already in this JVM
		}
	}

	/**
	 * Wraps a JVM connection and forwards the calls overridden here to it, holding back chunked
	 * streaming until a body is asked for. Only these overridden calls reach c; any other call
	 * acts on the wrapper's own unused HttpURLConnection state, so a call the SDK starts to need
	 * must be forwarded the same way.
	 */
	private static class AndroidLikeConnection extends HttpURLConnection {
		private final HttpURLConnection c;
		/**
		 * -1 means no chunk size has been requested.
		 */
		private int chunk = -1;

		AndroidLikeConnection(HttpURLConnection c) {
			super(c.getURL());
			this.c = c;
		}

		/**
		 * Only records the size; nothing is applied to c yet.
		 */
		@Override public void setChunkedStreamingMode(int n) { chunk = n; }
		/**
		 * Chunking reaches c only when output is enabled after setChunkedStreamingMode; a GET,
		 * which never sets doOutput to true, goes out unchunked, as the JVM accepts it.
		 */
		@Override public void setDoOutput(boolean b) { if (b && chunk >= 0) c.setChunkedStreamingMode(chunk); c.setDoOutput(b); }
		@Override public void setRequestMethod(String m) throws ProtocolException { c.setRequestMethod(m); }
		@Override public String getRequestMethod() { return c.getRequestMethod(); }
		@Override public void setRequestProperty(String k, String v) { c.setRequestProperty(k, v); }
		@Override public String getRequestProperty(String k) { return c.getRequestProperty(k); }
		@Override public void setConnectTimeout(int t) { c.setConnectTimeout(t); }
		@Override public void setReadTimeout(int t) { c.setReadTimeout(t); }
		@Override public void setInstanceFollowRedirects(boolean f) { c.setInstanceFollowRedirects(f); }
		@Override public OutputStream getOutputStream() throws IOException { return c.getOutputStream(); }
		@Override public InputStream getInputStream() throws IOException { return c.getInputStream(); }
		@Override public InputStream getErrorStream() { return c.getErrorStream(); }
		@Override public int getResponseCode() throws IOException { return c.getResponseCode(); }
		@Override public String getHeaderField(String k) { return c.getHeaderField(k); }
		@Override public void connect() throws IOException { c.connect(); }
		@Override public void disconnect() { c.disconnect(); }
		@Override public boolean usingProxy() { return c.usingProxy(); }
	}
}
