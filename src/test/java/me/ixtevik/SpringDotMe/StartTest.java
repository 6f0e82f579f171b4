package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;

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
}
