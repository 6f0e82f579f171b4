/*
 * Robolectric tests of signing up by e-mail. Each test launches the app afresh, goes from Welcome
 * to SignupActivity through the mail button, and fills fields by typing, tapping and touch events.
 * The checks cover the tick or cross icon at each field's end, hints that carry error messages,
 * the error texts, and the users the stub server stores. The location tests grant permission,
 * simulate a GPS fix and, through the DeviceGeocoder shadow, decide which address any position
 * resolves to.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import me.ixtevik.SpringDotMe.loginandregister.SignupActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.suggest.SuggestActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void signUpByMailChecksTheUsernameAndOpensOnboarding() {
		SignupActivity signup = openSignup();
		AppDriver.type(signup, R.id.SSUsername, "signEmma01");
		AppDriver.waitFor(() -> icon(signup, R.id.SSUsername) == R.drawable.tick);
		AppDriver.type(signup, R.id.SSPassword, "Qx7pass!");
		assertEquals(R.drawable.tick, icon(signup, R.id.SSPassword));
		AppDriver.type(signup, R.id.SSEmail, "emma@example.com");
		// The month is counted from 0, so 4 shows as "05" and is stored as 1990-05-12.
		pickBirthday(signup, 1990, 4, 12);
		assertEquals("12", text(signup, R.id.eTxtDay));
		assertEquals("05", text(signup, R.id.eTxtMonth));
		AppDriver.tap(signup, R.id.rdFemale);
		AppDriver.type(signup, R.id.SSedtCity, "Oslo");
		AppDriver.tap(signup, R.id.btngetStarted);

		SuggestActivity suggest = AppDriver.next(signup, SuggestActivity.class);
		assertEquals(suggest.getString(R.string.welcome_content_one), text(suggest, R.id.welcome_content));
		StubServer.User emma = AppDriver.server().user("signEmma01");
		assertEquals("Qx7pass!", emma.password);
		assertEquals("emma@example.com", emma.email);
		assertEquals("1990-05-12", emma.birthday);
		assertEquals("female", emma.gender);
		assertEquals("Oslo", emma.location);
	}

	@Test
	public void aSixLetterUsernameIsShownAsAvailable() {
		SignupActivity signup = openSignup();
		AppDriver.type(signup, R.id.SSUsername, "signJo");
		AppDriver.waitFor(() -> icon(signup, R.id.SSUsername) == R.drawable.tick);
	}

	@Test
	public void emptyAndBadFieldsAreToldBeforeSending() {
		SignupActivity signup = openSignup();
		int users = AppDriver.server().users.size();
		AppDriver.tap(signup, R.id.btngetStarted);
		assertEquals(signup.getString(R.string.alert_no_name), hint(signup, R.id.SSUsername));
		assertEquals(signup.getString(R.string.alert_no_pwd), hint(signup, R.id.SSPassword));
		assertEquals(signup.getString(R.string.alert_no_email), hint(signup, R.id.SSEmail));
		assertEquals(signup.getString(R.string.enter_location), hint(signup, R.id.SSedtCity));
		assertTrue(signup.findViewById(R.id.txterrorMsg1).isShown());
		assertTrue(signup.findViewById(R.id.txterrorMsg2).isShown());
		assertTrue(signup.findViewById(R.id.txtfillcompletly).isShown());

		AppDriver.type(signup, R.id.SSUsername, "abc");
		AppDriver.type(signup, R.id.SSPassword, "password");
		assertEquals(R.drawable.cross, icon(signup, R.id.SSPassword));
		AppDriver.type(signup, R.id.SSEmail, "emma-at-example");
		assertEquals(R.drawable.cross, icon(signup, R.id.SSEmail));
		AppDriver.tap(signup, R.id.btngetStarted);
		assertEquals(signup.getString(R.string.uname_too_short), hint(signup, R.id.SSUsername));
		assertEquals(signup.getString(R.string.too_easy), hint(signup, R.id.SSPassword));
		assertEquals(signup.getString(R.string.alert_no_validemail), hint(signup, R.id.SSEmail));

		AppDriver.type(signup, R.id.SSUsername, "abcdefghijklmnop");
		assertEquals(signup.getString(R.string.uname_too_long), hint(signup, R.id.SSUsername));
		assertNull(shadowOf(signup).getNextStartedActivity());
		assertEquals(users, AppDriver.server().users.size());
	}

	@Test
	public void takenUsernameAndServerErrorsAreTold() {
		AppDriver.register("signTaken1");
		SignupActivity signup = openSignup();
		AppDriver.type(signup, R.id.SSUsername, "signTaken1");
		AppDriver.waitFor(() -> icon(signup, R.id.SSUsername) == R.drawable.cross);
		// Moving on from a taken name clears the field and puts the taken message in its hint.
		AppDriver.type(signup, R.id.SSPassword, "Qx7pass!");
		assertEquals("", text(signup, R.id.SSUsername));
		assertEquals(signup.getString(R.string.alredy_taken_user), hint(signup, R.id.SSUsername));

		// the server refuses an e-mail address in use, in its own words under the birthday
		fill(signup, "signFreya1", "signTaken1@example.com");
		AppDriver.tap(signup, R.id.btngetStarted);
		AppDriver.waitFor(() -> signup.findViewById(R.id.txterrorMsg1).isShown());
		assertEquals("This e-mail address is already registered", text(signup, R.id.txterrorMsg1));
		assertNull(AppDriver.server().user("signFreya1"));

		// someone else takes the username after it was checked free: the server names the field
		AppDriver.type(signup, R.id.SSUsername, "signGina01");
		AppDriver.type(signup, R.id.SSEmail, "gina@example.com");
		AppDriver.waitFor(() -> icon(signup, R.id.SSUsername) == R.drawable.tick);
		// The name is taken after its check passed, so only the server's reply to the submit can
		// refuse it.
		AppDriver.register("signGina01");
		AppDriver.tap(signup, R.id.btngetStarted);
		AppDriver.waitFor(() -> signup.getString(R.string.alredy_taken_user).equals(hint(signup, R.id.SSUsername)));
		assertEquals("", text(signup, R.id.SSUsername));
		// The existing user keeps its own e-mail; the failed sign-up did not overwrite it.
		assertEquals("signGina01@example.com", AppDriver.server().user("signGina01").email);
		assertNull(shadowOf(signup).getNextStartedActivity());
	}

	@Test
	public void cityIsSuggestedAsYouType() {
		SignupActivity signup = openSignup();
		// Typing "Lo" brings two suggestions into the list; picking the second fills the field
		// with it.
		AppDriver.type(signup, R.id.SSedtCity, "Lo");
		ListView list = (ListView) signup.findViewById(R.id.locationlist);
		AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertTrue(signup.findViewById(R.id.listlayout).isShown());
		assertEquals("London, United Kingdom", list.getAdapter().getItem(0));
		assertEquals("Los Angeles, California", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		assertEquals("Los Angeles, California", text(signup, R.id.SSedtCity));
	}

	@Test
	@Config(shadows = DeviceGeocoder.class)
	public void cityComesFromTheLocationOnceItIsOn() {
		SignupActivity signup = openSignup();
		assertEquals("", text(signup, R.id.SSedtCity));
		press(signup.findViewById(R.id.SSedtCity), MotionEvent.ACTION_DOWN);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		alert.findViewById(R.id.btn_go_to_settings).performClick();
		Intent settings = shadowOf(signup).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

		// the user turns location on in the settings and comes back
		switchLocationOn(59.91, 10.75, "Oslo", "Norway");
		shadowOf(signup).receiveResult(settings, Activity.RESULT_CANCELED, null);
		// The city text is the address's city and country lines joined by a comma; the street line
		// is not used.
		AppDriver.waitFor(() -> "Oslo,Norway".equals(text(signup, R.id.SSedtCity)));

		// on the next visit the screen fills the city as it opens
		signup.finish();
		assertEquals("Oslo,Norway", text(openSignup(), R.id.SSedtCity));
	}

	@Test
	public void choosingToSetTheCityByHandStopsThePrompt() {
		SignupActivity signup = openSignup();
		View city = signup.findViewById(R.id.SSedtCity);
		press(city, MotionEvent.ACTION_DOWN);
		Dialog alert = ShadowDialog.getLatestDialog();
		alert.findViewById(R.id.btn_set_mannual).performClick();
		assertFalse(alert.isShowing());
		press(city, MotionEvent.ACTION_DOWN);
		assertFalse(alert.isShowing());
	}

	private static SignupActivity openSignup() {
		WelcomeActivity welcome = AppDriver.next(AppDriver.launch(), WelcomeActivity.class);
		AppDriver.tap(welcome, R.id.btnMail);
		return AppDriver.next(welcome, SignupActivity.class);
	}

	/** Fills every field with good values but the username and e-mail given (once the server has found the name free). */
	private static void fill(SignupActivity signup, String username, String email) {
		AppDriver.type(signup, R.id.SSUsername, username);
		AppDriver.waitFor(() -> icon(signup, R.id.SSUsername) == R.drawable.tick);
		AppDriver.type(signup, R.id.SSPassword, "Qx7pass!");
		AppDriver.type(signup, R.id.SSEmail, email);
		pickBirthday(signup, 1991, 0, 3);
		AppDriver.tap(signup, R.id.rdMale);
		AppDriver.type(signup, R.id.SSedtCity, "Paris");
	}

	/** Taps the day field and sets the date in the picker it opens (month from 0); the picker closes once it has set the date. */
	private static void pickBirthday(SignupActivity signup, int year, int month, int day) {
		// The day field opens its picker on ACTION_UP.
		press(signup.findViewById(R.id.eTxtDay), MotionEvent.ACTION_UP);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker closes itself after its positive button.
		AppDriver.waitFor(() -> !picker.isShowing());
	}

	private static void switchLocationOn(double lat, double lng, String city, String country) {
		// Grants fine location, enables the GPS provider, simulates a fix stamped with the current
		// time and sets the address that any geocoding returns.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(here);
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, "Karl Johans gate 1");
		address.setAddressLine(1, city);
		address.setAddressLine(2, country);
		DeviceGeocoder.places = Collections.singletonList(address);
	}

	/** The device's geocoding service, which names the place of any position. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Every lookup returns this static list; it starts empty, and switchLocationOn replaces
		 * it.
		 */
		static List<Address> places = Collections.emptyList();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return places;
		}
	}

	private static void press(View v, int action) {
		// A single touch at (1,1) with down time and event time both set to now.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	/** The resource of the icon at the end of a field. */
	private static int icon(Activity a, int id) {
		// Index 2 of getCompoundDrawables is the right-hand drawable; 0 is returned when it is
		// missing, otherwise the resource id the drawable was loaded from.
		Drawable d = ((TextView) a.findViewById(id)).getCompoundDrawables()[2];
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private static String hint(Activity a, int id) {
		// Gives null when the field has no hint.
		CharSequence h = ((TextView) a.findViewById(id)).getHint();
		return h == null ? null : h.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
