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
			app.getSharedPreferences(" APP_LANGUAGE_TYPE", Context.MODE_PRIVATE).edit()
					.putInt("CUR_LANGUAGE", Integer.parseInt(language)).commit();
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity a = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		// Each activity the app starts is built in turn, until none follows within the wait.
		long deadline = System.currentTimeMillis() + 60000;
		Intent next;
		while (System.currentTimeMillis() < deadline && (next = waitForNextActivity(a, 20000)) != null) {
			a = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		}
		idle(2000);
		View root = a.getWindow().getDecorView();
		System.out.println("=== " + app.getPackageName() + " shows " + a.getClass().getName());
		dump(root, a, "");
		File out = new File("target/screenshots/start.png").getAbsoluteFile();
		out.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream os = new FileOutputStream(out)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("=== screenshot: " + out);
	}

	private static Intent waitForNextActivity(Activity a, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(a).getNextStartedActivity();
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

	private static void dump(View v, Activity a, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = "";
		if (v.getId() != View.NO_ID) {
			try {
				id = " #" + a.getResources().getResourceEntryName(v.getId());
			} catch (Exception ignored) {
				// ids without a name
			}
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		boolean shown = !text.isEmpty() || !id.isEmpty() || v.getClass().getName().startsWith("com.garmenex");
		if (shown) {
			System.out.println(indent + v.getClass().getSimpleName() + id + text + " [" + v.getWidth() + "x" + v.getHeight() + "]");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), a, shown ? indent + "  " : indent);
		}
	}
}
