package me.ixtevik.SpringDotMe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToastPresenter;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.loginandregister.SigninActivity;
import me.ixtevik.SpringDotMe.loginandregister.WelcomeActivity;
import me.ixtevik.SpringDotMe.main.MainActivity;
import me.ixtevik.SpringDotMe.splash.SplashActivity;
import stubserver.StubServer;

/** Drives the app as a person would: starts it from the launcher, follows the screens it opens, types and taps. */
public final class AppDriver {
	private AppDriver() {
	}

	public static StubServer server() {
		return StubServer.start();
	}

	/** Clears what the app keeps in static fields between runs, as a fresh process would. */
	public static void freshProcess() {
		Constants.LOGIN_PARSER = null;
		Constants.userList.clear();
		// A fresh process holds no local receivers of screens left open by an earlier run.
		org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
		// A device has the framework package, whose locale the app reads when no language is stored.
		PackageInfo framework = new PackageInfo();
		framework.packageName = "android";
		framework.applicationInfo = new ApplicationInfo();
		framework.applicationInfo.packageName = "android";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(framework);
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/**
	 * The device's media store: a file the camera is to write is scanned and keeps its file Uri; a picked
	 * picture's Uri (content://media/external/images/media/ + its encoded path) has that path as its DATA.
	 */
	public static class Media extends ContentProvider {
		public static Uri of(File picture) {
			return Uri.parse("content://media/external/images/media/" + Uri.encode(picture.getPath()));
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {uri.getLastPathSegment()});
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The device's application: a test's process ends only once the server has answered it, so that no answer reaches the next test. */
	@Implements(Application.class)
	public static class DeviceApplication extends ShadowApplication {
		@Implementation
		protected void onTerminate() {
			server().awaitQuiet(100);
		}
	}

	/** A toast as a device makes it for an app that targets API 22: its text in the framework's toast view, which the app may restyle. */
	@Implements(Toast.class)
	public static class DeviceToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			toast.setView(ReflectionHelpers.callStaticMethod(ToastPresenter.class, "getTextToastView",
					ReflectionHelpers.ClassParameter.from(Context.class, context), ReflectionHelpers.ClassParameter.from(CharSequence.class, text)));
			return toast;
		}
	}

	/**
	 * Runs the main looper, letting time pass, until the condition holds (background work goes on meanwhile).
	 * The condition is read while the stub server is between requests.
	 */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Boolean ok;
				synchronized (server()) { // the server changes its state under this lock
					ok = condition.call();
				}
				if (ok != null && ok) return;
				Thread.sleep(10);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached in time");
	}

	/** Starts the launcher activity with the intent Android's launcher sends. */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("no launcher activity in the manifest", intent);
		intent.setClassName(RuntimeEnvironment.getApplication(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	/** Waits for the activity to start another one, and starts that one as Android would. */
	public static <T extends Activity> T next(final Activity from, Class<T> expected) {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!started[0].getComponent().getClassName().equals(expected.getName()))
			fail("started " + started[0].getComponent().getClassName() + ", not " + expected.getName());
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view to tap", v);
		v.performClick();
	}

	/** A finger down and up on a view that acts on touch rather than click. */
	public static void press(Activity a, int id) {
		View v = a.findViewById(id);
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Waits for the list (found by id) to show a row holding the text; returns that row. */
	public static View row(final Activity a, final int listId, final String text) {
		final View[] found = new View[1];
		waitFor(() -> (found[0] = findRow(a, listId, text)) != null);
		return found[0];
	}

	/**
	 * The row of the list (found by id) that shows the text, or null: a row on the screen while the list is
	 * laid out, else a row of the whole list laid out at once (which binds every row again, as a device does
	 * only when the list changes).
	 */
	public static View findRow(Activity a, int listId, String text) {
		android.widget.ListView list = a.findViewById(listId);
		if (list == null) return null;
		View row = list.isLayoutRequested() ? null : laidOutRow(list, text);
		if (row != null) return row;
		layOutWhole(list);
		return laidOutRow(list, text);
	}

	/**
	 * Lays the whole list out from its first item at its own width, every row on one tall screen. The list's
	 * scroll listener does not hear of it: no screen shows every row, so the app must not page on it.
	 */
	private static void layOutWhole(android.widget.ListView list) {
		int width = list.getWidth() > 0 ? list.getWidth() : 320;
		if (list.getFirstVisiblePosition() > 0) list.setSelection(0);
		Object listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		ReflectionHelpers.setField(list, "mOnScrollListener", null);
		list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		list.layout(0, 0, width, 1000000);
		ReflectionHelpers.setField(list, "mOnScrollListener", listener);
	}

	private static View laidOutRow(android.widget.ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
		return null;
	}

	/** Whether the view, or a view inside it, is a shown text holding the text. */
	public static boolean shows(View v, String text) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/** Waits for the next activity started for a result (plain starts are passed over); returns its intent. */
	public static Intent startedForResult(Activity a) {
		final Intent[] i = new Intent[1];
		waitFor(() -> {
			org.robolectric.shadows.ShadowActivity.IntentForResult r;
			while ((r = shadowOf(a).getNextStartedActivityForResult()) != null && r.requestCode < 0);
			return (i[0] = r == null ? null : r.intent) != null;
		});
		return i[0];
	}

	/** A multipart POST of one file, as the app's upload helpers send it; returns the body whatever the status. */
	public static String upload(String url, String field, byte[] bytes) {
		try {
			String boundary = "----driver" + System.nanoTime();
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
						+ "\"; filename=\"temp.jpg\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				out.write(bytes);
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			}
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Another user, made by the same request the sign-up screen sends; the password is the name reversed plus "pw". */
	public static String register(String name) {
		return post(StubServer.BASE + "register", "username", name, "password", password(name), "email",
				name + "@example.com", "date-of-birth", "1990-01-02", "gender", "female", "location", "Oslo");
	}

	public static String password(String name) {
		return new StringBuilder(name).reverse() + "pw";
	}

	/** A form POST, as the app's helpers send it; returns the body whatever the status. */
	public static String post(String url, String... pairs) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < pairs.length; i += 2)
				body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the app logged out and signs in on the sign-in screen; returns the main screen once its first feed shows, as a person sees it. */
	public static MainActivity signIn(String name) {
		WelcomeActivity welcome = next(launch(), WelcomeActivity.class);
		tap(welcome, R.id.txtsignIn);
		SigninActivity signin = next(welcome, SigninActivity.class);
		type(signin, R.id.eTxtUsername, name);
		type(signin, R.id.eTxtPassword, password(name));
		tap(signin, R.id.btnSignin);
		MainActivity main = next(signin, MainActivity.class);
		waitFor(() -> {
			android.widget.ListView list = main.findViewById(R.id.listview);
			return list != null && list.getAdapter() != null // two headers and a footer besides the questions
					&& (list.getAdapter().getCount() > 3 || main.findViewById(R.id.txtNofeedfound).isShown());
		});
		return main;
	}

	/** The capabilities of a register or login answer. */
	public static JsonObject caps(String answer) {
		return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("capabilities");
	}

	public static String cap(JsonObject caps, String name) {
		return caps.get(name).getAsString();
	}

	/** A capability URL from a register or login answer. */
	public static String cap(String answer, String name) {
		return cap(caps(answer), name);
	}

	/** Waits for the child to finish and hands its result to the parent, as Android does. */
	public static void back(Activity parent, Activity child) {
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** A small picture as a camera writes it. */
	static byte[] jpeg() {
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
