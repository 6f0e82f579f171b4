/*
 * Robolectric tests of the sign-in flow, run against a stub server. Each test registers an account
 * through AppDriver and reaches the sign-in screen by way of the welcome screen. It then types and
 * taps, and checks both the screen (hints, dialogs, next activity) and the server's recorded
 * state: sessions, the disabled flag and sent mails. Checks that need a server reply wait through
 * AppDriver.waitFor. Checks on local field validation are asserted right after the tap.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.loginandregister.SigninActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void setUp() {
		// The returned server is not kept here; tests call AppDriver.server() again whenever they
		// inspect its sessions, users or mails.
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void signInOpensMain() {
		AppDriver.register("acctAnna");
		// signIn hands back the main screen. The app-wide login parser and the server's session
		// stored under that parser's session_id must both name the new user, which ties the
		// client's session to one the server issued.
		MainActivity main = AppDriver.signIn("acctAnna");
		assertFalse(main.isFinishing());
		assertEquals("acctAnna", Constants.LOGIN_PARSER.user_info.username);
		assertEquals("acctAnna", AppDriver.server().sessions.get(Constants.LOGIN_PARSER.session_id).username);
	}

	@Test
	public void signInTellsEmptyFieldsAndWrongPassword() {
		AppDriver.register("acctBoris");
		SigninActivity signin = openSignin();
		// the keyboard's Done key stops at the first empty field, the button tells them all
		((TextView) signin.findViewById(R.id.eTxtPassword)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Done on the password field flags only the empty username, so the password keeps its
		// ordinary hint.
		assertEquals(signin.getString(R.string.alert_no_reg_username), hint(signin, R.id.eTxtUsername));
		assertEquals(signin.getString(R.string.eTxtPassword), hint(signin, R.id.eTxtPassword));
		// The button checks every field, so the empty password is flagged too.
		AppDriver.tap(signin, R.id.btnSignin);
		assertEquals(signin.getString(R.string.alert_no_reg_pwd), hint(signin, R.id.eTxtPassword));

		AppDriver.type(signin, R.id.eTxtUsername, "acctBoris");
		AppDriver.type(signin, R.id.eTxtPassword, "wrongpw");
		AppDriver.tap(signin, R.id.btnSignin);
		// A wrong password is only known after the server replies, so the test waits on the
		// username hint. By then the password hint is set, its text is cleared and no screen has
		// been started.
		AppDriver.waitFor(() -> signin.getString(R.string.signinErrorMsg1).equals(hint(signin, R.id.eTxtUsername)));
		assertEquals(signin.getString(R.string.signinErrorMsg2), hint(signin, R.id.eTxtPassword));
		assertEquals("", text(signin, R.id.eTxtPassword));
		assertNull(shadowOf(signin).getNextStartedActivity());
	}

	@Test
	public void disabledAccountIsRestoredFromTheSignInDialog() {
		// register returns the server's JSON reply, whose capabilities object maps names to URLs.
		// Posting to the account-disable URL marks the account disabled on the server.
		String caps = JsonParser.parseString(AppDriver.register("acctCora")).getAsJsonObject().get("capabilities").toString();
		AppDriver.post(JsonParser.parseString(caps).getAsJsonObject().get("account-disable").getAsString());
		StubServer.User cora = AppDriver.server().user("acctCora");
		assertTrue(cora.disabled);

		SigninActivity signin = openSignin();
		AppDriver.type(signin, R.id.eTxtUsername, "acctCora");
		AppDriver.type(signin, R.id.eTxtPassword, AppDriver.password("acctCora"));
		AppDriver.tap(signin, R.id.btnSignin);
		// A disabled account's sign-in shows a dialog with a Restore button. Cancel closes it and
		// leaves the flag set on the server.
		Dialog restore = waitForDialog(R.id.btnRestore);
		restore.findViewById(R.id.btnCancel).performClick();
		assertFalse(restore.isShowing());
		assertTrue(cora.disabled);

		// Signing in again shows the dialog anew. Restore clears the flag and goes on to the main
		// screen.
		AppDriver.tap(signin, R.id.btnSignin);
		waitForDialog(R.id.btnRestore).findViewById(R.id.btnRestore).performClick();
		AppDriver.next(signin, MainActivity.class);
		assertFalse(cora.disabled);
		assertEquals("acctCora", Constants.LOGIN_PARSER.user_info.username);
	}

	@Test
	public void forgottenUsernameAndPasswordAreMailed() {
		AppDriver.register("acctDora");
		SigninActivity signin = openSignin();
		// The username link opens the forgot dialog titled for usernames. A known email closes it,
		// shows the first confirmation and leaves a mail on the server.
		AppDriver.tap(signin, R.id.txtforgotUsername);
		Dialog forgot = ShadowDialog.getLatestDialog();
		assertEquals(signin.getString(R.string.forgot_your_username), ((TextView) forgot.findViewById(R.id.txtForgetTitle)).getText().toString());
		((EditText) forgot.findViewById(R.id.edtforgotUsername)).setText("acctDora@example.com");
		forgot.findViewById(R.id.btnSend).performClick();
		Dialog thanks = waitForDialog(R.id.txt_thanksDialogContent);
		assertEquals(signin.getString(R.string.forgot_password_confirmation_1),
				((TextView) thanks.findViewById(R.id.txt_thanksDialogContent)).getText().toString());
		assertFalse(forgot.isShowing());
		assertTrue(AppDriver.server().mails.contains("acctDora@example.com: Your username is acctDora"));

		// The password link reuses the same forgot and thanks dialog objects, so the earlier
		// references are typed into and waited on again.
		thanks.dismiss();
		AppDriver.tap(signin, R.id.txtforgotPassword);
		((EditText) forgot.findViewById(R.id.edtforgotUsername)).setText("acctDora");
		forgot.findViewById(R.id.btnSend).performClick();
		AppDriver.waitFor(() -> thanks.isShowing());
		assertEquals(signin.getString(R.string.forgot_password_confirmation_2),
				((TextView) thanks.findViewById(R.id.txt_thanksDialogContent)).getText().toString());
		assertTrue(AppDriver.server().mails.contains("acctDora@example.com: A new password was asked for acctDora"));
	}

	@Test
	public void forgotDialogTellsEmptyInvalidAndUnknownEntries() {
		SigninActivity signin = openSignin();
		AppDriver.tap(signin, R.id.txtforgotUsername);
		Dialog forgot = ShadowDialog.getLatestDialog();
		EditText box = (EditText) forgot.findViewById(R.id.edtforgotUsername);
		// Empty, malformed and unknown entries each put their reason in the box's hint and keep
		// the dialog open. Only the unknown case needs a server reply, so only it is waited for.
		forgot.findViewById(R.id.btnSend).performClick();
		assertEquals(signin.getString(R.string.alert_no_email), box.getHint().toString());
		box.setText("not-an-address");
		forgot.findViewById(R.id.btnSend).performClick();
		assertEquals(signin.getString(R.string.alert_no_validemail), box.getHint().toString());
		box.setText("acctNobody@example.com");
		forgot.findViewById(R.id.btnSend).performClick();
		AppDriver.waitFor(() -> "Your email address could not be found".equals(box.getHint().toString()));
		assertTrue(forgot.isShowing());

		// In password mode the empty check asks for a username instead of an email.
		AppDriver.tap(signin, R.id.txtforgotPassword);
		forgot.findViewById(R.id.btnSend).performClick();
		assertEquals(signin.getString(R.string.alert_no_username), box.getHint().toString());
		box.setText("acctNobody");
		forgot.findViewById(R.id.btnSend).performClick();
		AppDriver.waitFor(() -> "Your username could not be found".equals(box.getHint().toString()));
		assertTrue(forgot.isShowing());
	}

	private static SigninActivity openSignin() {
		// launch starts the app at the welcome screen, and its sign-in link leads to
		// SigninActivity.
		WelcomeActivity welcome = AppDriver.next(AppDriver.launch(), WelcomeActivity.class);
		AppDriver.tap(welcome, R.id.txtsignIn);
		return AppDriver.next(welcome, SigninActivity.class);
	}

	/** Waits for a dialog holding the view to show, and returns it. */
	private static Dialog waitForDialog(int viewId) {
		// The dialog must exist, be showing and contain the view, so an older dialog still on
		// record does not end the wait.
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(viewId) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String hint(SigninActivity a, int id) {
		CharSequence h = ((TextView) a.findViewById(id)).getHint();
		// A missing hint is returned as null rather than throwing, so assertEquals can compare it.
		return h == null ? null : h.toString();
	}

	private static String text(SigninActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
