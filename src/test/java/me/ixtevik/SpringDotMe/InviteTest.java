/*
 * Runs the invite-friends flow under Robolectric, from the People tab through SMS, mail and
 * announcing the profile. setUp resets the app and gives the content resolver fixed phone and
 * e-mail cursors, which the invite screen lists as contacts. The test then clicks rows and checks
 * the intents the screen starts and what the stub server records.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import me.ixtevik.SpringDotMe.feedpeople.PeopleFragment;
import me.ixtevik.SpringDotMe.invitefriends.InviteFriendsActivity2;
import me.ixtevik.SpringDotMe.invitefriends.InviteFriendsPromoteActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
		// The phone's contacts: two people with numbers, one with an e-mail address.
		RoboCursor phones = new RoboCursor();
		phones.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE));
		// Three phone rows for two names: the screen groups them into two rows, the first showing
		// both of its numbers.
		phones.setResults(new Object[][] {{"Ann Ray", "+47 555 0101", Phone.TYPE_MOBILE}, {"Ann Ray", "+47 555 0102", Phone.TYPE_HOME},
				{"Bo Lund", "+47 555 0201", Phone.TYPE_WORK}});
		RoboCursor mails = new RoboCursor();
		mails.setColumnNames(Arrays.asList(Email.ADDRESS));
		mails.setResults(new Object[][] {{"ann@example.com"}});
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, phones);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Email.CONTENT_URI, mails);
	}

	@Test
	public void inviteBySmsAndMailThenAnnounceOnFacebook() {
		JsonObject me = AppDriver.caps(AppDriver.register("invite_me"));
		// Connects the account to the service named facebook through its capability URL before
		// sign-in; the promote step later announces on that service.
		AppDriver.post(AppDriver.cap(me, "connect-services"), "facebook[access_token]", "fb:Invite Me", "override", "0");
		InviteFriendsActivity2 invite = openInvite(AppDriver.signIn("invite_me"));

		ListView list = (ListView) invite.findViewById(R.id.listContacts);
		// populateItems makes the list build its child views without a layout pass, so it is
		// called again after each change to the list.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertTrue(AppDriver.shows(list.getChildAt(0), "Ann Ray") && AppDriver.shows(list.getChildAt(0), "+47 555 0101")
				&& AppDriver.shows(list.getChildAt(0), "+47 555 0102"));
		// The search leaves only the contact whose name matches; clicking it starts an SMS intent
		// to that contact's number with a body naming the app.
		AppDriver.type(invite, R.id.edtSearch, "bo");
		shadowOf(list).populateItems();
		assertEquals(1, list.getChildCount());
		shadowOf(list).performItemClick(0);
		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:+47 555 0201", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(invite.getString(R.string.app_name)));

		// The e-mail tab swaps in the mail cursor, whose single row is a plain TextView holding
		// the address.
		AppDriver.tap(invite, R.id.txtEmail);
		shadowOf(list).populateItems();
		assertEquals("ann@example.com", ((TextView) list.getChildAt(0)).getText().toString());
		shadowOf(list).performItemClick(0);
		Intent mail = shadowOf(invite).getNextStartedActivity();
		assertEquals("mailto:ann@example.com", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(invite.getString(R.string.app_name)));

		AppDriver.tap(invite, R.id.txtPromote);
		InviteFriendsPromoteActivity promote = AppDriver.next(invite, InviteFriendsPromoteActivity.class);
		// OK stays disabled until a service is selected; confirming records one announcement on
		// the server and ends with a toast.
		assertFalse(promote.findViewById(R.id.ok).isEnabled());
		AppDriver.tap(promote, R.id.facebook);
		assertTrue(promote.findViewById(R.id.facebook).isSelected() && promote.findViewById(R.id.ok).isEnabled());
		AppDriver.tap(promote, R.id.ok);
		AppDriver.waitFor(promote::isFinishing);
		assertEquals(Arrays.asList("facebook"), AppDriver.server().user("invite_me").announced);
		assertEquals(promote.getString(R.string.profile_promoted), ShadowToast.getTextOfLatestToast());
	}

	/** Main's People tab, then its invite button at the bottom. */
	private static InviteFriendsActivity2 openInvite(MainActivity main) {
		// Waits for the People tab to show before tapping it, then for the PeopleFragment and its
		// bottom-right button, which opens the invite screen.
		AppDriver.waitFor(() -> main.findViewById(R.id.layoutPeople).isShown());
		AppDriver.tap(main, R.id.layoutPeople);
		AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof PeopleFragment
				&& main.findViewById(R.id.txt_btm_right) != null && main.findViewById(R.id.txt_btm_right).isShown());
		AppDriver.tap(main, R.id.txt_btm_right);
		return AppDriver.next(main, InviteFriendsActivity2.class);
	}
}
