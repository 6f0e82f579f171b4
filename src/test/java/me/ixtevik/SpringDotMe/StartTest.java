/*
 * Checks where the launcher activity leads: to WelcomeActivity when nobody is signed in, to
 * MainActivity when someone signed in before, and from the welcome pager on to sign-up and
 * sign-in. Every test first calls AppDriver.server() and freshProcess(), then moves between
 * screens with AppDriver's launch, next and tap helpers. pageText reads the headline of whichever
 * page the pager shows.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.loginandregister.SigninActivity;
import me.ixtevik.SpringDotMe.loginandregister.SignupActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void launcherOpensWelcomeWhenNobodyIsLoggedIn() {
		Activity splash = AppDriver.launch();
		WelcomeActivity welcome = AppDriver.next(splash, WelcomeActivity.class);
		assertTrue(splash.isFinishing());
		assertTrue(welcome.findViewById(R.id.txtsignIn).isShown());
	}

	@Test
	public void launcherOpensMainWhenLoggedIn() {
		// Signs in once and closes MainActivity, then calls freshProcess before launching again;
		// the assertions expect the same user to be restored, with a session the server still
		// holds.
		AppDriver.register("startKeep");
		AppDriver.signIn("startKeep").finish();
		AppDriver.freshProcess();
		Activity splash = AppDriver.launch();
		AppDriver.next(splash, MainActivity.class);
		assertTrue(splash.isFinishing());
		assertEquals("startKeep", Constants.LOGIN_PARSER.user_info.username);
		assertTrue(AppDriver.server().sessions.containsKey(Constants.LOGIN_PARSER.session_id));
	}

	@Test
	public void welcomePagesTurnWithTheIndicatorAndLeadOn() {
		WelcomeActivity welcome = AppDriver.next(AppDriver.launch(), WelcomeActivity.class);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_pager);
		// The tutorial has four pages.
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(welcome.findViewById(R.id.pager_indicator).isShown());
		assertEquals(welcome.getString(R.string.headline1), pageText(pager));
		// Waiting alone is enough for the pager to turn, and its page at index 1 shows headline3,
		// not headline2.
		AppDriver.waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals(welcome.getString(R.string.headline3), pageText(pager));

		AppDriver.tap(welcome, R.id.btnMail);
		AppDriver.next(welcome, SignupActivity.class);
		// The welcome screen stays open after it starts sign-up, so its sign-in link can still be
		// tapped.
		AppDriver.tap(welcome, R.id.txtsignIn);
		AppDriver.next(welcome, SigninActivity.class);
	}

	/** The first line of the tutorial page that shows. */
	private static String pageText(ViewPager pager) {
		// Asks the adapter for the item at the current position and casts it to a Fragment, whose
		// view must already exist for the lookup.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		return ((TextView) page.getView().findViewById(R.id.txt1)).getText().toString();
	}
}
