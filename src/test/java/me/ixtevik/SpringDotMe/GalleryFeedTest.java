/*
 * Drives the gallery tab of MainActivity under Robolectric against the stub server, one user story
 * per test. Each test first makes its users and photos on the server, then signs a viewer in
 * through gallery(), works rows that row() finds by the poster's name, and checks both the screen
 * and what the server recorded. Screens the app starts for a result are built from the started
 * intent, and their result is handed back to MainActivity with receiveResult. Each test uses
 * usernames of its own, so name lookups such as mine() and row() meet only that test's users.
 */
package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.ixtevik.SpringDotMe.Response.PostQuestionResponseActivity;
import me.ixtevik.SpringDotMe.Response.QnResponseActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyActivity;
import me.ixtevik.SpringDotMe.contentsafetyreport.ContentSafetyBean;
import me.ixtevik.SpringDotMe.feedgallery.GalleryFragment;
import me.ixtevik.SpringDotMe.main.MainActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryFeedTest {
	/**
	 * One JPEG payload shared by all tests: the camera file, the picked picture and every upload
	 * hold it, so the bytes the server stores can be compared with it.
	 */
	private static final byte[] JPEG = AppDriver.jpeg();

	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.freshProcess();
	}

	@Test
	public void galleryShowsAPhotoAndSmilesIt() {
		// The photo is posted before the viewer signs in, so it is on the server when the gallery
		// loads.
		String id = photo("gfPoster1");
		AppDriver.register("gfViewer1");
		MainActivity main = gallery("gfViewer1");
		View row = row(main, "gfPoster1");
		assertTrue(row.findViewById(R.id.ivContent).isShown());
		row.findViewById(R.id.btnSmiley).performClick();
		StubServer.Question q = AppDriver.server().questions.get(id);
		// The smile reaches the server asynchronously, so the test waits until the question lists
		// the viewer among its smiles before reading the count.
		AppDriver.waitFor(() -> q.smiles.containsKey(AppDriver.server().user("gfViewer1")));
		// The row is looked up again and read only after the server has the smile; one smile reads
		// in the singular.
		assertEquals("1 smile", text(row(main, "gfPoster1"), R.id.txtSmiles));
	}

	@Test
	public void postASelfieFromTheCamera() throws Exception {
		AppDriver.register("gfSelfie2");
		MainActivity main = gallery("gfSelfie2");
		main.findViewById(R.id.ivBtmleft).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.txt_takephoto).performClick();
		// The take-photo entry starts an image-capture intent for a result, and its output URI
		// names the file the app reads the shot from.
		Intent camera = AppDriver.startedForResult(main);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the shot where the capture intent asked for it; the result itself carries no data
		// intent, because the picture is in this file.
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			f.write(JPEG);
		}
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		AppDriver.waitFor(() -> mine("gfSelfie2") != null);
		assertArrayEquals(JPEG, mine("gfSelfie2").photo.bytes);
		// With no filter tapped the post is not featured, unlike the next-but-one test, which taps
		// Featured first.
		assertFalse(mine("gfSelfie2").featured);
		row(main, "gfSelfie2");
		// The lookup's return is unused; after it, the latest dialog must hold the thanks text for
		// a post to Latest.
		assertEquals(main.getString(R.string.post_photo_latest_dialog),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_thanksDialogContent)).getText().toString());
	}

	@Test
	public void aShotTheCameraLeftEmptyIsRefusedWithAToast() throws Exception {
		AppDriver.register("gfEmpty8");
		MainActivity main = gallery("gfEmpty8");
		main.findViewById(R.id.ivBtmleft).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_takephoto).performClick();
		Intent camera = AppDriver.startedForResult(main);
		// Creates the output file with zero bytes, as a camera that saved nothing would leave it.
		new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).close();
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		// An empty shot is refused in the app: a toast appears and no gallery question exists for
		// the user.
		AppDriver.waitFor(() -> "Please choose a photo".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(mine("gfEmpty8"));
	}

	@Test
	public void postAPhotoFromTheGalleryToFeatured() throws Exception {
		AppDriver.register("gfFeatured3");
		MainActivity main = gallery("gfFeatured3");
		// Tapping the header's Featured filter before posting is what makes the post featured at
		// the check below.
		main.findViewById(R.id.translation_layout).findViewById(R.id.txtFeatured).performClick();
		main.findViewById(R.id.ivBtmleft).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_choosephoto).performClick();
		Intent pick = AppDriver.startedForResult(main);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The device's gallery answers with one of its pictures.
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
		picture.getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(picture)) {
			f.write(JPEG);
		}
		// AppDriver.Media.of gives a URI for the file, and the content resolver is told to return
		// the JPEG for it, so opening that URI yields the same bytes.
		Uri uri = AppDriver.Media.of(picture);
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(JPEG));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		AppDriver.waitFor(() -> mine("gfFeatured3") != null);
		assertTrue(mine("gfFeatured3").featured);
		assertArrayEquals(JPEG, mine("gfFeatured3").photo.bytes);
		row(main, "gfFeatured3");
	}

	@Test
	public void replyToAPhotoAndViewItsReplies() {
		String id = photo("gfPoster5");
		AppDriver.register("gfViewer5");
		MainActivity main = gallery("gfViewer5");
		row(main, "gfPoster5").findViewById(R.id.btnReply).performClick();
		// Replying starts the compose screen for a result, carrying the question id and a safety
		// bean typed as an image.
		Intent started = AppDriver.startedForResult(main);
		assertEquals(PostQuestionResponseActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getStringExtra("qid"));
		assertEquals("image", ((ContentSafetyBean) started.getSerializableExtra("question_bean")).type);
		PostQuestionResponseActivity reply = Robolectric.buildActivity(PostQuestionResponseActivity.class, started).setup().get();
		AppDriver.type(reply, R.id.edtType, "What a view!");
		AppDriver.tap(reply, R.id.btnPost);
		AppDriver.waitFor(reply::isFinishing);
		StubServer.Response answer = null;
		// Finds the response by its text; the last match wins, and with none answer stays null and
		// the next line throws a NullPointerException.
		for (StubServer.Response r : AppDriver.server().responses.values())
			if (r.text.equals("What a view!")) answer = r;
		assertEquals(id, answer.question.id);
		// The reply screen's result code and intent go back to MainActivity before the row's reply
		// count is read.
		shadowOf(main).receiveResult(started, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		assertEquals("1 reply", text(row(main, "gfPoster5"), R.id.txtReplies));

		// Tapping the reply count opens the thread screen for the same question, whose list must
		// hold the reply.
		row(main, "gfPoster5").findViewById(R.id.txtReplies).performClick();
		started = AppDriver.startedForResult(main);
		assertEquals(QnResponseActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(id, started.getStringExtra("qid"));
		QnResponseActivity thread = Robolectric.buildActivity(QnResponseActivity.class, started).setup().get();
		AppDriver.row(thread, R.id.listResponse, "What a view!");
	}

	@Test
	public void reportAPhotoOffensiveRemovesOnlyThatRow() {
		// Three photos in order, so the reported one has a row on each side that must survive its
		// removal.
		photo("gfOlder6");
		String id = photo("gfPoster6");
		photo("gfNewer6");
		AppDriver.register("gfViewer6");
		MainActivity main = gallery("gfViewer6");
		row(main, "gfOlder6");
		// The row's ivOnline view opens the content-safety screen with the question's bean under
		// the question extra.
		row(main, "gfPoster6").findViewById(R.id.ivOnline).performClick();
		Intent started = AppDriver.startedForResult(main);
		assertEquals(id, ((ContentSafetyBean) started.getSerializableExtra("question")).questionId);
		ContentSafetyActivity rate = Robolectric.buildActivity(ContentSafetyActivity.class, started).setup().get();
		AppDriver.tap(rate, R.id.report_offensive_item);
		AppDriver.type(rate, R.id.edtabuseComment, "Spam photo");
		AppDriver.tap(rate, R.id.ckSpam);
		// An offensive report with a comment and the spam box ticked; the server then rates the
		// question black.
		AppDriver.tap(rate, R.id.report_button);
		AppDriver.waitFor(rate::isFinishing);
		assertEquals("black", AppDriver.server().questions.get(id).rating);
		shadowOf(main).receiveResult(started, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
		// findRow gives null where no row shows the name, so only the reported row is gone while
		// both neighbours stay.
		assertTrue(AppDriver.findRow(main, R.id.listview, "gfPoster6") == null);
		row(main, "gfNewer6");
		row(main, "gfOlder6");
	}

	@Test
	public void shareAPhoto() {
		String id = photo("gfPoster7");
		AppDriver.register("gfViewer7");
		MainActivity main = gallery("gfViewer7");
		row(main, "gfPoster7").findViewById(R.id.btnShare).performClick();
		// A one-slot array lets the lambda keep the intent it polls, since a captured local must
		// be effectively final.
		final Intent[] chooser = new Intent[1];
		AppDriver.waitFor(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
		Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject is the poster's name followed by 's post with a trailing space; the text
		// ends with the question id.
		assertEquals("gfPoster7's post ", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith("/" + id));
	}

	@Test
	public void shareAPhotoWhoseImageCannotBeFetched() {
		String id = photo("n26g7Poster1");
		AppDriver.register("n26g7Viewer1");
		MainActivity main = gallery("n26g7Viewer1");
		ResolveInfo messaging = new ResolveInfo(); // a messaging app, which is offered the image
		messaging.activityInfo = new ActivityInfo();
		messaging.activityInfo.packageName = "com.android.mms";
		messaging.activityInfo.name = "com.android.mms.ComposeMessage";
		messaging.nonLocalizedLabel = "Messaging";
		// The package manager answers a text/plain ACTION_SEND with this one entry, so the share
		// has an app to offer.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messaging);
		AppDriver.server().photos.values().removeIf(p -> p.user.username.equals("n26g7Poster1")); // the poster's image is gone
		// Even with no image left to fetch, sharing must still start a chooser whose text ends
		// with the question id.
		row(main, "n26g7Poster1").findViewById(R.id.btnShare).performClick();
		final Intent[] chooser = new Intent[1];
		AppDriver.waitFor(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null);
		Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith("/" + id));
	}

	/** A gallery photo posted by the user (made if new) with the request the app sends; returns its id. */
	private static String photo(String name) {
		// The registration body holds a capabilities object of named URLs; the JPEG goes to the
		// photostream-upload one in the photo field, and the id from the reply is returned.
		JsonObject caps = JsonParser.parseString(AppDriver.register(name)).getAsJsonObject().getAsJsonObject("capabilities");
		return JsonParser.parseString(AppDriver.upload(caps.get("photostream-upload").getAsString(), "photo", JPEG))
				.getAsJsonObject().get("id").getAsString();
	}

	/**
	 * Returns the first gallery question posted by the user, or null when there is none; with
	 * several, which one comes first depends on the map's order.
	 */
	private static StubServer.Question mine(String name) {
		for (StubServer.Question q : AppDriver.server().questions.values())
			if (q.gallery && q.user.username.equals(name)) return q;
		return null;
	}

	/**
	 * Signs in, taps the Gallery tab and waits until the content slot holds a resumed
	 * GalleryFragment; instanceof is false on null, so the wait also covers an empty slot.
	 */
	private static MainActivity gallery(String name) {
		MainActivity main = AppDriver.signIn(name);
		AppDriver.tap(main, R.id.layoutGallery);
		AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof GalleryFragment
				&& main.getSupportFragmentManager().findFragmentById(R.id.contentFragment).isResumed());
		return main;
	}

	/**
	 * The view must be a TextView, or the cast throws.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(Activity a, String text) {
		return AppDriver.row(a, R.id.listview, text);
	}
}
