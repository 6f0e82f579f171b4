/*
 * Robolectric tests that drive the Settings screens end to end against the stub server. Each test
 * registers users and seeds their server state through AppDriver, opens Settings from the side
 * menu, works the views, and then checks both what the app shows and the StubServer.User fields
 * its requests changed. The private helpers at the bottom play the camera and gallery apps and
 * build JPEGs of chosen sizes, so a shown picture can be told apart by its width x height. Other
 * helpers build two-finger touch events for pinch zooming. Before each test, setUp calls
 * AppDriver.server() and then AppDriver.freshProcess().
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.ixtevik.SpringDotMe.NotificationRequests.NotificationRequestFragment;
import me.ixtevik.SpringDotMe.Notifications.NotificationActivity;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.disbleAccount.DisableAccountActivity;
import me.ixtevik.SpringDotMe.fullimage.FullImageActivity;
import me.ixtevik.SpringDotMe.fullimage.TouchImageView;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.meuser.MeUserActivity;
import me.ixtevik.SpringDotMe.popupmenu.MenuActivity;
import me.ixtevik.SpringDotMe.postquestion.PostQuestionActivity;
import me.ixtevik.SpringDotMe.preference.UserPrefrence;
import me.ixtevik.SpringDotMe.settings.FeedsFragment;
import me.ixtevik.SpringDotMe.settings.MessageFragment;
import me.ixtevik.SpringDotMe.settings.PrivacyFragment;
import me.ixtevik.SpringDotMe.settings.ProfileFragment;
import me.ixtevik.SpringDotMe.settingsProfile.ChangeCoverPhotoActivity;
import me.ixtevik.SpringDotMe.settingsProfile.ChangeProfilePhotoActivity;
import me.ixtevik.SpringDotMe.settings.SettingsActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void privacyLoadsSavesUnblocksAndOpensRequests() {
		JsonObject me = AppDriver.caps(AppDriver.register("settings_priv"));
		AppDriver.register("settings_blk1");
		AppDriver.register("settings_blk2");
		JsonObject fan = AppDriver.caps(AppDriver.register("settings_fan"));
		AppDriver.post(AppDriver.cap(me, "block-profile"), "to", "settings_blk1");
		AppDriver.post(AppDriver.cap(me, "block-profile"), "to", "settings_blk2");
		// The assertions below pin how the fragment shows these saved values: protect on, friends
		// on, member on and non-member off.
		AppDriver.post(AppDriver.cap(me, "account-save-settings"), "protected", "true", "rating_group", "green", "comment_opts", "1",
				"block_anonymous", "0", "block_nonmember", "1");
		AppDriver.post(AppDriver.cap(fan, "follow-user"), "to", "settings_priv", "public", "1");
		// This is the server's live record, so its fields change as the app's requests arrive;
		// reads after an app action therefore go through waitFor.
		StubServer.User user = AppDriver.server().user("settings_priv");

		SettingsActivity settings = openSettings("settings_priv");
		View privacy = fragment(settings, PrivacyFragment.class).getView();
		ViewGroup blocked = (ViewGroup) privacy.findViewById(R.id.blockedList);
		// The blocked rows arrive asynchronously, so the test waits for both before reading the
		// toggles.
		AppDriver.waitFor(() -> blocked.getChildCount() == 2);
		assertTrue(toggle(privacy, R.id.layoutProtectAcnt).isChecked());
		assertTrue(toggle(privacy, R.id.layoutfriends).isChecked());
		assertTrue(toggle(privacy, R.id.layoutMember).isChecked());
		assertFalse(toggle(privacy, R.id.layoutNonMember).isChecked());
		assertEquals("settings_blk1", ((TextView) blocked.getChildAt(0).findViewById(R.id.txtUserName)).getText().toString());

		// Turns on follow privately and picks red content and the None comment option; after
		// saving, the server holds contentGroup "red" and commentOpts "2", where the friends
		// choice had loaded from "1".
		toggle(privacy, R.id.layoutfollowPrivately).performClick();
		toggle(privacy, R.id.layoutRedContent).performClick();
		toggle(privacy, R.id.layoutNone).performClick();
		privacy.findViewById(R.id.btnSave).performClick();
		// The content group serves as the sign that the save reached the server, and the other
		// fields are asserted after it.
		AppDriver.waitFor(() -> "red".equals(user.contentGroup));
		assertTrue(user.isProtected && user.alwaysFollowPrivately);
		assertEquals("2", user.commentOpts);
		// Choosing red turns green off, so the content toggles act as a single choice.
		assertFalse(toggle(privacy, R.id.layoutgreenContent).isChecked());
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(settings.getString(R.string.settings_changes_saved),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_thanksDialogContent)).getText().toString());

		// Both clicks use row 0, because after the first unblock the remaining row moves up to
		// index 0.
		unblockButton(blocked, 0).performClick();
		AppDriver.waitFor(() -> blocked.getChildCount() == 1);
		unblockButton(blocked, 0).performClick();
		AppDriver.waitFor(() -> blocked.getChildCount() == 0);
		assertTrue(user.blocked.isEmpty());

		// The small text under the protect-account row opens the follow requests screen.
		privacy.findViewById(R.id.layoutProtectAcnt).findViewById(R.id.txtbtm).performClick();
		NotificationActivity requests = AppDriver.next(settings, NotificationActivity.class);
		AppDriver.waitFor(() -> requests.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof NotificationRequestFragment
				&& AppDriver.shows(requests.getWindow().getDecorView(), "Settings_fan requests to be your Follower"));
	}

	@Test
	public void messagesLoadAndSave() {
		JsonObject me = AppDriver.caps(AppDriver.register("settings_msg"));
		AppDriver.post(AppDriver.cap(me, "account-save-email-settings"), "notification[general]", "true",
				"notification[direct-inbox-notification]", "2", "notification[comment]", "3", "notification[ios_settings][smiles]", "0");
		StubServer.User user = AppDriver.server().user("settings_msg");

		SettingsActivity settings = openSettings("settings_msg");
		AppDriver.tap(settings, R.id.layoutMessages);
		View messages = fragment(settings, MessageFragment.class).getView();
		AppDriver.waitFor(() -> checked(messages, R.id.fromanyonetogglebtn));
		assertTrue(checked(messages, R.id.newstogglebtn) && checked(messages, R.id.cmttogglebtn));
		assertFalse(checked(messages, R.id.smiletogglebtn) || checked(messages, R.id.receivesmiletogglebtn));
		// The checked "from anyone" choice is disabled. It is left by tapping another choice in
		// its group, as the No thanks tap below shows.
		assertFalse(messages.findViewById(R.id.fromanyonetogglebtn).isEnabled());

		tapToggle(messages, R.id.newstogglebtn);
		tapToggle(messages, R.id.smiletogglebtn);
		tapToggle(messages, R.id.nothankstogglebtn);
		tapToggle(messages, R.id.frndscmttogglebtn);
		tapToggle(messages, R.id.receivesmiletogglebtn);
		assertFalse(checked(messages, R.id.fromanyonetogglebtn) || checked(messages, R.id.cmttogglebtn));
		// Saving maps the taps onto the server values: No thanks gives direct-inbox-notification
		// "0", news off gives general "false", smile on gives answersmile "true", friends'
		// comments give comment "1", and receive smiles gives iOS smiles "1".
		messages.findViewById(R.id.btnSave).performClick();
		AppDriver.waitFor(() -> "0".equals(user.emailSettings.get("direct-inbox-notification")));
		assertEquals("false", user.emailSettings.get("general"));
		assertEquals("true", user.emailSettings.get("answersmile"));
		assertEquals("1", user.emailSettings.get("comment"));
		assertEquals("1", user.iosSettings.get("smiles"));
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void feedLanguagesLoadAndSave() {
		AppDriver.register("settings_feeds");
		StubServer.User user = AppDriver.server().user("settings_feeds");

		SettingsActivity settings = openSettings("settings_feeds");
		AppDriver.tap(settings, R.id.layoutFeeds);
		View feeds = fragment(settings, FeedsFragment.class).getView();
		AppDriver.waitFor(() -> checked(feeds, R.id.englishtogglebtn));
		assertTrue(feeds.findViewById(R.id.engLayout).isShown());
		assertFalse(feeds.findViewById(R.id.germanLayout).isShown());
		// The only language left on cannot be turned off.
		assertFalse(feeds.findViewById(R.id.englishtogglebtn).isEnabled());

		// Add more reveals the German row.
		feeds.findViewById(R.id.btnQuestionAddmore).performClick();
		assertTrue(feeds.findViewById(R.id.germanLayout).isShown());
		// Each language toggle is sent to the server at once, before Save, so the language list
		// changes on each tap.
		tapToggle(feeds, R.id.germantogglebtn);
		AppDriver.waitFor(() -> user.feedLangs.equals(Arrays.asList("en", "de")));
		// English can be turned off now that German is on.
		tapToggle(feeds, R.id.englishtogglebtn);
		AppDriver.waitFor(() -> user.feedLangs.equals(Arrays.asList("de")));
		feeds.findViewById(R.id.btnSave).performClick();
		// After saving, only the languages left on stay shown, and the save bar hides.
		AppDriver.waitFor(() -> !feeds.findViewById(R.id.engLayout).isShown() && !feeds.findViewById(R.id.btnsaveLayout).isShown());
		assertTrue(feeds.findViewById(R.id.germanLayout).isShown());
		assertEquals(Arrays.asList("de"), user.feedLangs);
	}

	@Test
	public void feedLanguagesOpenedOfflineLoadAfterSave() {
		AppDriver.register("n26g6_feedsoff");
		StubServer.User user = AppDriver.server().user("n26g6_feedsoff");
		SettingsActivity settings = openSettings("n26g6_feedsoff");
		ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The online NetworkInfo is kept for restoring; setting null makes the device report no
		// network.
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(cm);
		network.setActiveNetworkInfo(null);
		AppDriver.tap(settings, R.id.layoutFeeds);
		View feeds = fragment(settings, FeedsFragment.class).getView();
		network.setActiveNetworkInfo(online);

		feeds.findViewById(R.id.btnQuestionAddmore).performClick();
		tapToggle(feeds, R.id.germantogglebtn);
		// The first toggle sends German alone, because no English entry was loaded while offline.
		AppDriver.waitFor(() -> user.feedLangs.equals(Arrays.asList("de")));
		feeds.findViewById(R.id.btnSave).performClick();
		// After Save, the fragment shows German and not English.
		AppDriver.waitFor(() -> !feeds.findViewById(R.id.btnsaveLayout).isShown() && feeds.findViewById(R.id.germanLayout).isShown());
		assertFalse(feeds.findViewById(R.id.engLayout).isShown());
	}

	@Test
	public void recreatedSettingsKeepTheChosenSection() {
		AppDriver.register("n26g6_rotate");
		MainActivity main = AppDriver.signIn("n26g6_rotate");
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		((ListView) menu.findViewById(R.id.listview)).performItemClick(null, 3, 3);
		// A one-slot array lets the lambda store the started intent, since lambdas capture only
		// effectively final locals.
		Intent[] open = new Intent[1];
		AppDriver.waitFor(() -> (open[0] = shadowOf(menu).getNextStartedActivity()) != null);
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, open[0]).setup();
		fragment(controller.get(), PrivacyFragment.class);
		AppDriver.tap(controller.get(), R.id.layoutMessages);
		fragment(controller.get(), MessageFragment.class);

		// recreate() destroys the activity and builds a new instance, so controller.get() must be
		// read again afterwards.
		controller.recreate();
		SettingsActivity settings = controller.get();
		TextView messagesTab = (TextView) ((ViewGroup) settings.findViewById(R.id.layoutMessages)).getChildAt(0);
		// The Messages tab text taking this colour shows that the new instance marked Messages as
		// the chosen section.
		AppDriver.waitFor(() -> messagesTab.getCurrentTextColor() == Color.parseColor("#21AFD9"));
		assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.contentFragmentsettings) instanceof MessageFragment);
	}

	@Test
	public void settingsOfAnAccountDisabledElsewhereSignOut() {
		JsonObject me = AppDriver.caps(AppDriver.register("settings_gone"));
		SettingsActivity settings = openSettings("settings_gone");
		AppDriver.post(AppDriver.cap(me, "account-disable"));
		AppDriver.tap(settings, R.id.layoutMessages);
		AppDriver.next(settings, WelcomeActivity.class);
		// Constants.mainActivity is a static reference to the main screen; it must be finishing
		// too.
		assertTrue(settings.isFinishing() && Constants.mainActivity.isFinishing());
		assertEquals(settings.getString(R.string.account_disable_dialog), ShadowToast.getTextOfLatestToast());
		assertFalse(new UserPrefrence(settings).getUserLoggedIn());
	}

	@Test
	public void disableAccountFromOwnProfile() {
		AppDriver.register("settings_off");
		MainActivity main = AppDriver.signIn("settings_off");
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		AppDriver.tap(menu, R.id.txtUserName);
		MeUserActivity me = AppDriver.next(menu, MeUserActivity.class);
		AppDriver.waitFor(() -> me.findViewById(R.id.txtDisableMyAccount) != null && me.findViewById(R.id.txtDisableMyAccount).isShown());
		AppDriver.tap(me, R.id.txtDisableMyAccount);
		DisableAccountActivity disable = AppDriver.next(me, DisableAccountActivity.class);
		AppDriver.tap(disable, R.id.btnDisableAccount);
		AppDriver.waitFor(() -> AppDriver.server().user("settings_off").disabled);
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_thanksDialogContent) != null);
		assertEquals(disable.getString(R.string.account_disable_dialog),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_thanksDialogContent)).getText().toString());
		AppDriver.next(disable, WelcomeActivity.class);
		assertTrue(disable.isFinishing() && me.isFinishing() && main.isFinishing());
		assertFalse(new UserPrefrence(disable).getUserLoggedIn());
	}

	@Test
	public void profileSummaryAndCoverFromCameraAndPopular() throws Exception {
		AppDriver.register("settings_prof");
		StubServer.User user = AppDriver.server().user("settings_prof");
		SettingsActivity settings = openSettings("settings_prof");
		AppDriver.tap(settings, R.id.layoutProfile);
		View profile = fragment(settings, ProfileFragment.class).getView();
		// The expected location line is age, gender letter and city; the age counts whole years
		// since 1990-01-02, so it rises only on that birthday each year.
		int age = Period.between(LocalDate.of(1990, 1, 2), LocalDate.now()).getYears();
		AppDriver.waitFor(() -> (age + " F, Oslo").equals(text(profile, R.id.txtlocation)));
		assertEquals("settings_prof", text(profile, R.id.txtusername));

		profile.findViewById(R.id.img_background_cover).performClick();
		// Settings starts the cover screen for a result; Robolectric does not launch it, so the
		// test builds it from the intent.
		Intent coverIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
		ChangeCoverPhotoActivity cover = Robolectric.buildActivity(ChangeCoverPhotoActivity.class, coverIntent).setup().get();
		AppDriver.tap(cover, R.id.txtMyUploads);
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.txt_takephoto).performClick();
		// A 40x30 shot, whose size later identifies it on screen.
		byte[] shot = jpeg(40, 30);
		takePhoto(cover, shot);
		// A camera shot becomes the cover and also adds one gallery entry.
		AppDriver.waitFor(() -> user.cover != null && galleryOf(user).size() == 1);
		assertArrayEquals(shot, user.cover.bytes);
		assertArrayEquals(shot, galleryOf(user).get(0).photo.bytes);
		GridView grid = (GridView) cover.findViewById(R.id.gridView);
		AppDriver.waitFor(() -> grid.getChildCount() == 1);
		assertFalse(choice.isShowing());
		AppDriver.waitFor(() -> shownSize(cover, R.id.img_background_cover).equals("40x30"));

		// Another user uploads a 50x20 photo and a third user smiles at it, so that it appears
		// under Popular.
		JsonObject other = AppDriver.caps(AppDriver.register("settings_pop"));
		JsonObject fan = AppDriver.caps(AppDriver.register("settings_pop2"));
		String popular = JsonParser.parseString(AppDriver.upload(AppDriver.cap(other, "photostream-upload"), "photo", jpeg(50, 20))).getAsJsonObject().get("id").getAsString();
		// The question id is appended to the capability path and is also sent as a field.
		AppDriver.post(AppDriver.cap(fan, "question-smile-add") + popular, "id", popular);
		AppDriver.tap(cover, R.id.txtPopular);
		// At least two photos: the user's own shot and the popular one. Index 0 is the popular
		// photo, as the identity check below proves.
		AppDriver.waitFor(() -> grid.getChildCount() >= 2);
		grid.getChildAt(0).findViewById(R.id.imgview).performClick();
		// Reference equality: the server's cover is the same photo object as the popular
		// question's photo.
		AppDriver.waitFor(() -> user.cover == AppDriver.server().questions.get(popular).photo);

		AppDriver.tap(cover, R.id.imgBack);
		assertTrue(cover.isFinishing());
		// The test delivers the cover screen's result to Settings by hand, and the profile then
		// shows the 50x20 cover.
		shadowOf(settings).receiveResult(coverIntent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
		AppDriver.waitFor(() -> shownSize(profile.findViewById(R.id.img_background_cover)).equals("50x20"));
	}

	@Test
	public void coverGridPagesAndRefreshesOnlyTheShownTab() throws Exception {
		JsonObject me = AppDriver.caps(AppDriver.register("settings_pages"));
		for (int i = 0; i < 13; i++)
			AppDriver.upload(AppDriver.cap(me, "photostream-upload"), "photo", jpeg(10 + i, 10));
		StubServer.User user = AppDriver.server().user("settings_pages");
		SettingsActivity settings = openSettings("settings_pages");
		AppDriver.tap(settings, R.id.layoutProfile);
		View profile = fragment(settings, ProfileFragment.class).getView();
		profile.findViewById(R.id.img_background_cover).performClick();
		ChangeCoverPhotoActivity cover = Robolectric.buildActivity(ChangeCoverPhotoActivity.class,
				shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
		GridView grid = (GridView) cover.findViewById(R.id.gridView);
		AppDriver.waitFor(() -> grid.getCount() == 12);
		AppDriver.tap(cover, R.id.txtPopular); // Popular has a next page too: it holds at least these 13
		AppDriver.waitFor(() -> grid.getCount() == 12);
		AppDriver.tap(cover, R.id.txtMyPhotos);
		AppDriver.waitFor(() -> grid.getCount() == 12);
		// Selecting the last of 12 items makes the grid ask for the next page.
		grid.setSelection(11); // to the grid's end: My Photos' second page holds the oldest photo
		AppDriver.waitFor(() -> grid.getCount() >= 13);
		AppDriver.server().awaitQuiet(100); // a page asked for with it has been answered
		AppDriver.waitFor(() -> cover.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
		// The grid then holds the whole gallery, 13 photos, and nothing more.
		assertEquals(galleryOf(user).size(), grid.getCount());

		AppDriver.tap(cover, R.id.txtPopular);
		AppDriver.waitFor(() -> grid.getCount() == 12);
		// The refresh reloads Popular's first page instead of appending to it, so the count stays
		// 12.
		cover.onRefresh(); // a swipe down shows Popular's first page once
		AppDriver.waitFor(() -> cover.findViewById(R.id.progressBarTop).getVisibility() == View.GONE);
		assertEquals(12, grid.getCount());
	}

	@Test
	public void profileAvatarFromMyPhotosAndGallery() throws Exception {
		JsonObject me = AppDriver.caps(AppDriver.register("settings_ava"));
		byte[] earlier = jpeg(60, 10);
		AppDriver.upload(AppDriver.cap(me, "photostream-upload"), "photo", earlier);
		StubServer.User user = AppDriver.server().user("settings_ava");
		SettingsActivity settings = openSettings("settings_ava");
		AppDriver.tap(settings, R.id.layoutProfile);
		View profile = fragment(settings, ProfileFragment.class).getView();
		AppDriver.waitFor(() -> "settings_ava".equals(text(profile, R.id.txtusername)));

		profile.findViewById(R.id.img_user_photo).performClick();
		Intent avatarIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
		ChangeProfilePhotoActivity avatar = Robolectric.buildActivity(ChangeProfilePhotoActivity.class, avatarIntent).setup().get();
		GridView grid = (GridView) avatar.findViewById(R.id.gridView);
		AppDriver.waitFor(() -> grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.imgview).performClick();
		AppDriver.waitFor(() -> shownSize(avatar, R.id.img_user_photo).equals("60x10"));
		assertArrayEquals(earlier, user.photo.bytes);

		byte[] picked = jpeg(30, 60);
		AppDriver.tap(avatar, R.id.txtMyUploads);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_choosephoto).performClick();
		pickFromGallery(avatar, picked);
		AppDriver.waitFor(() -> Arrays.equals(picked, user.photo.bytes) && galleryOf(user).size() == 2);
		AppDriver.waitFor(() -> grid.getChildCount() == 2 && shownSize(avatar, R.id.img_user_photo).equals("30x60"));

		// Tapping the title closes the screen; its result is then passed to Settings by hand.
		AppDriver.tap(avatar, R.id.txtTitle);
		assertTrue(avatar.isFinishing());
		shadowOf(settings).receiveResult(avatarIntent, shadowOf(avatar).getResultCode(), shadowOf(avatar).getResultIntent());
		AppDriver.waitFor(() -> shownSize(profile.findViewById(R.id.img_user_photo)).equals("30x60"));
	}

	@Test
	public void coverFromGalleryAndAvatarFromCamera() throws Exception {
		AppDriver.register("settings_swap");
		StubServer.User user = AppDriver.server().user("settings_swap");
		SettingsActivity settings = openSettings("settings_swap");
		AppDriver.tap(settings, R.id.layoutProfile);
		View profile = fragment(settings, ProfileFragment.class).getView();

		profile.findViewById(R.id.img_background_cover).performClick();
		ChangeCoverPhotoActivity cover = Robolectric.buildActivity(ChangeCoverPhotoActivity.class,
				shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
		byte[] picked = jpeg(70, 20);
		AppDriver.tap(cover, R.id.txtMyUploads);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_choosephoto).performClick();
		pickFromGallery(cover, picked);
		AppDriver.waitFor(() -> user.cover != null && galleryOf(user).size() == 1);
		assertArrayEquals(picked, user.cover.bytes);
		AppDriver.waitFor(() -> shownSize(cover, R.id.img_background_cover).equals("70x20"));
		// the upload is done when My Photos shows it again; only then is the camera's file free for the next shot
		AppDriver.waitFor(() -> ((GridView) cover.findViewById(R.id.gridView)).getChildCount() == 1);

		profile.findViewById(R.id.img_user_photo).performClick();
		ChangeProfilePhotoActivity avatar = Robolectric.buildActivity(ChangeProfilePhotoActivity.class,
				shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
		byte[] shot = jpeg(20, 50);
		AppDriver.tap(avatar, R.id.txtMyUploads);
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_takephoto).performClick();
		takePhoto(avatar, shot);
		// The new user has no photo until the camera upload sets one.
		AppDriver.waitFor(() -> user.photo != null && galleryOf(user).size() == 2);
		assertArrayEquals(shot, user.photo.bytes);
		AppDriver.waitFor(() -> shownSize(avatar, R.id.img_user_photo).equals("20x50"));

		// once the upload is done, the ask screen (opened as the Questions tab opens it) shows the new photo
		AppDriver.waitFor(() -> ((GridView) avatar.findViewById(R.id.gridView)).getChildCount() == 2);
		PostQuestionActivity ask = Robolectric.buildActivity(PostQuestionActivity.class,
				new Intent(settings, PostQuestionActivity.class).putExtra("intentString", "latest")).setup().get();
		AppDriver.waitFor(() -> shownSize(ask, R.id.imgUser).equals("20x50"));
	}

	/** Plays the gallery app: hands back a content Uri of a picture the media store keeps as a file. */
	private static void pickFromGallery(Activity screen, byte[] picture) throws Exception {
		// The last activity the screen started must be the gallery's pick action.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A real file in the cache lets a lookup through the media store find a path. Every call
		// reuses this one file name.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-1.jpg");
		Files.write(file.toPath(), picture);
		Uri uri = AppDriver.Media.of(file);
		// Registering the stream makes the content resolver hand back these exact bytes for the
		// Uri.
		shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
		// The result comes back as RESULT_OK with the Uri as its data.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void newAvatarRowOpensFullScreenWithPinchZoom() throws Exception {
		JsonObject other = AppDriver.caps(AppDriver.register("settings_pic"));
		String photo = JsonParser.parseString(AppDriver.upload(AppDriver.cap(other, "photo-ask"), "photo", jpeg(80, 60))).getAsJsonObject().get("photo-id").getAsString();
		AppDriver.post(AppDriver.cap(other, "profiledesign-update"), "photo_id", photo, "use", "AVATAR");
		AppDriver.register("settings_viewer");
		MainActivity main = AppDriver.signIn("settings_viewer");
		AppDriver.waitFor(() -> main.findViewById(R.id.layoutAnswer).isShown());
		AppDriver.tap(main, R.id.layoutAnswer);
		AppDriver.waitFor(() -> photoRow(main) != null);
		photoRow(main).findViewById(R.id.ivphoto).performClick();

		FullImageActivity full = AppDriver.next(main, FullImageActivity.class);
		TouchImageView image = (TouchImageView) full.findViewById(R.id.FullImage);
		AppDriver.waitFor(() -> shownSize(image).equals("80x60"));
		float fit = scale(image);
		// Spreading from 180 to 310 pixels is about 1.72 times, so the scale must grow past 1.3
		// times the fit.
		pinch(image, 180, 310);
		assertTrue(scale(image) > fit * 1.3f);
		// Two inward pinches would shrink below the fit if nothing stopped them; the scale ending
		// at the fit shows it stops there.
		pinch(image, 310, 180);
		pinch(image, 310, 180);
		assertEquals(fit, scale(image), 0.01f);
		AppDriver.tap(full, R.id.imgBack);
		assertTrue(full.isFinishing());
	}

	/** The Answers feed's row for a new profile photo, or null. */
	private static View photoRow(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.listview);
		if (list == null) return null;
		// Robolectric does not lay out ListView rows by itself, so populateItems creates the
		// children before they are scanned.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.ivphoto) != null) return list.getChildAt(i);
		return null;
	}

	private static float scale(android.widget.ImageView v) {
		// The image matrix is 3x3, read into 9 floats; MSCALE_X is its horizontal scale.
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		return m[android.graphics.Matrix.MSCALE_X];
	}

	/** Two fingers on the view's centre, moving from one distance apart to another. */
	private static void pinch(View v, float from, float to) {
		// Both fingers stay on the centre line, symmetric about the centre, so only their distance
		// changes.
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, 1, cx, cy, from));
		// OR-ing pointer index 1 into the action marks the second finger as the one going down;
		// the same applies to the up event.
		v.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, from));
		// Ten moves over 200 ms change the span linearly; for 180 to 310 each step adds 13 pixels:
		// 193, 206 and so on up to 310.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(fingers(t, t + i * 20, MotionEvent.ACTION_MOVE, 2, cx, cy, from + (to - from) * i / 10));
		v.dispatchTouchEvent(fingers(t, t + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, to));
		v.dispatchTouchEvent(fingers(t, t + 240, MotionEvent.ACTION_UP, 1, cx, cy, to));
	}

	private static MotionEvent fingers(long down, long time, int action, int count, float cx, float cy, float span) {
		// Pointer ids are 0 to count-1. Finger 0 sits at cx - span/2 and finger 1 at cx + span/2,
		// so two fingers are exactly span apart. With count 1, only finger 0 is built.
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = cx + (i == 0 ? -span / 2 : span / 2);
			c[i].y = cy;
			c[i].pressure = 1;
			c[i].size = 1;
		}
		// The remaining arguments are meta state 0, button state 0, x and y precision 1, device 0,
		// edge flags 0, a touchscreen source and flags 0.
		return MotionEvent.obtain(down, time, action, count, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	private static List<StubServer.Question> galleryOf(StubServer.User u) {
		// Collects the server's gallery questions owned by u, compared by reference, in the
		// iteration order of the questions map.
		List<StubServer.Question> l = new ArrayList<>();
		for (StubServer.Question q : AppDriver.server().questions.values())
			if (q.gallery && q.user == u) l.add(q);
		return l;
	}

	/** Plays the camera app: writes the shot where the app asked and reports success. */
	private static void takePhoto(Activity screen, byte[] shot) throws Exception {
		// The last activity the screen started must be the camera capture action.
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The app supplies the output Uri; the shot is written to that Uri's path.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), shot);
		// No data intent is returned, because the picture is already at the agreed output.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	private static byte[] jpeg(int w, int h) throws Exception {
		// A black image with one red pixel at (1,1); width and height must be at least 2, or
		// setRGB throws.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(1, 1, 0xff0000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG is lossy, but the tests compare bytes passed through the server and the intrinsic
		// size, not pixels.
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** The width x height of the picture an image view shows. */
	private static String shownSize(Activity a, int id) {
		return shownSize(a.findViewById(id));
	}

	private static String shownSize(View v) {
		android.graphics.drawable.Drawable d = ((android.widget.ImageView) v).getDrawable();
		// Gives "" when no drawable is set, so size checks inside waitFor simply fail until a
		// picture appears.
		return d == null ? "" : d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static boolean checked(View root, int id) {
		return ((ToggleButton) root.findViewById(id)).isChecked();
	}

	/** Taps a toggle as a finger would: only an enabled one reacts. */
	private static void tapToggle(View root, int id) {
		View t = root.findViewById(id);
		// performClick fires even on a disabled view, so this assert is what makes the tap behave
		// like a finger.
		assertTrue("disabled toggle", t.isEnabled());
		t.performClick();
	}

	/** The row's unblock text (the app sets its id to the row index). */
	private static View unblockButton(ViewGroup blocked, int row) {
		ViewGroup r = (ViewGroup) blocked.getChildAt(row);
		// The unblock control is the row's last child.
		return r.getChildAt(r.getChildCount() - 1);
	}

	private static ToggleButton toggle(View root, int row) {
		// The rows share the togglebutton id, so the lookup first finds the row and then the
		// toggle inside it.
		return (ToggleButton) root.findViewById(row).findViewById(R.id.togglebutton);
	}

	private static <T extends Fragment> T fragment(SettingsActivity settings, Class<T> type) {
		// Fragment changes land asynchronously, so this waits until the settings content container
		// holds the wanted type and then reads it again to return it.
		AppDriver.waitFor(() -> type.isInstance(settings.getSupportFragmentManager().findFragmentById(R.id.contentFragmentsettings)));
		return type.cast(settings.getSupportFragmentManager().findFragmentById(R.id.contentFragmentsettings));
	}

	/** Signs in, opens the side menu from Main's menu icon and taps its Settings item; Privacy shows first. */
	private static SettingsActivity openSettings(String name) {
		MainActivity main = AppDriver.signIn(name);
		AppDriver.press(main, R.id.imgmenu_navigationicon);
		MenuActivity menu = AppDriver.next(main, MenuActivity.class);
		ListView list = (ListView) menu.findViewById(R.id.listview);
		// Position 3 is the Settings item.
		list.performItemClick(null, 3, 3);
		SettingsActivity settings = AppDriver.next(menu, SettingsActivity.class);
		// Waiting for Privacy means callers start with the first section loaded.
		fragment(settings, PrivacyFragment.class);
		return settings;
	}
}
