/*
 * Drives the app with no input under Robolectric. start sets the screen qualifiers and the stored
 * language, builds the launcher activity, then calls waitForNextActivity to pick up and build each
 * activity the current one starts. waitForNextActivity alternates main-looper idling with 50 ms
 * sleeps. After a final idle, the last activity's decor view goes to dump, which walks the view
 * tree recursively, and the same view is drawn into a PNG. The class's native graphics mode is
 * what lets that draw produce actual pixels.
 */
package com.garmenex.label.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmenex.label.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric, its host. Starts the stand-in server, resolves the
 * LAUNCHER activity from the manifest and builds it as the system would, then builds each activity
 * the app itself starts, idling the loopers, prints the views on screen and saves
 * target/screenshots/start.png. It clicks nothing.
 * Phone: mvn test -Dtest=StartApp; tablet: mvn test -Dtest=StartApp -Ddevice=tablet;
 * -Dlanguage=0|1|2 stores the language first, as the app's own choice on the first screen would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		StandInServer.start();
		if ("tablet".equals(System.getProperty("device"))) {
			RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h768dp");
		}
		Application app = RuntimeEnvironment.getApplication();
		String language = System.getProperty("language", "");
		if (!language.isEmpty()) {
			// commit() writes at once, so the value is stored before setup() below runs the launch
			// activity's onCreate. A value that is not a whole number makes parseInt throw and
			// ends the run before any activity exists.
			app.getSharedPreferences(" APP_LANGUAGE_TYPE", Context.MODE_PRIVATE).edit()
					.putInt("CUR_LANGUAGE", Integer.parseInt(language)).commit();
		}
		// This is null when the manifest declares no MAIN/LAUNCHER activity, and the next line
		// then throws NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		// Each activity the app starts is built in turn, until none follows within the wait.
		long deadline = System.currentTimeMillis() + 60000;
		Intent next;
		// The 60 s deadline is checked only before each wait of up to 20 s, so the chain can run
		// to about 80 s. Each built activity replaces the one polled, so later waits look only at
		// the newest activity.
		while (System.currentTimeMillis() < deadline && (next = waitForNextActivity(activity, 20000)) != null) {
			activity = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		}
		idle(2000);
		View root = activity.getWindow().getDecorView();
		System.out.println("=== " + app.getPackageName() + " shows " + activity.getClass().getName());
		dump(root, activity, "");
		File out = new File("target/screenshots/start.png").getAbsoluteFile();
		out.getParentFile().mkdirs();
		// The phone qualifiers give 360x640 dp at xhdpi (density 2.0), so the bitmap is about
		// 720x1280 pixels. A decor view never laid out has size 0, which createBitmap rejects.
		Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screenshot));
		try (FileOutputStream os = new FileOutputStream(out)) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("=== screenshot: " + out);
	}

	/**
	 * Returns the first started intent found, polling every 50 ms until millis pass, and null if
	 * none appears. Idling before each check lets work posted to the main looper call
	 * startActivity first, including results that background threads posted during the sleep.
	 */
	private static Intent waitForNextActivity(Activity pActivity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(pActivity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void dump(View view, Activity activity, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		String id = "";
		if (view.getId() != View.NO_ID) {
			try {
				id = " #" + activity.getResources().getResourceEntryName(view.getId());
			} catch (Exception ignored) {
				// ids without a name
			}
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// An empty TextView still yields a non-empty text of two quotes, so every visible TextView
		// is printed. A view that is not printed adds no indent, so its children appear at its own
		// level.
		boolean shown = !text.isEmpty() || !id.isEmpty() || view.getClass().getName().startsWith("com.garmenex");
		if (shown) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text + " [" + view.getWidth() + "x" + view.getHeight() + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), activity, shown ? indent + "  " : indent);
		}
	}
}
