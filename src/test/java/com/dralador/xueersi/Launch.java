/*
 * Runs the app under Robolectric on a 1920×1080 landscape mdpi screen with native graphics,
 * presses the keys named by the "keys" system property one at a time, and after each press prints
 * the top activity, its visible texts and the latest toast. `main` runs the class through
 * `JUnitCore`, so it can be started as a program, and exits with 0 only when `run()` finished
 * without a failure. At the end it writes a PNG of whatever screen is left. The run stops pressing
 * keys as soon as no activity remains.
 */
package com.dralador.xueersi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start command (see README): runs the app under Robolectric against the stand-in server,
 * presses the D-pad keys named by the "keys" property one by one, prints each screen and writes a
 * screenshot. It is the host's part only and asserts nothing; it is not run as a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	/**
	 * Lookup from lower-case key names to key codes. "enter" sends DPAD_CENTER, the key a remote's
	 * OK button produces, not KEYCODE_ENTER.
	 */
	private static final Map<String, Integer> KEYS = new HashMap<>();

	static {
		KEYS.put("up", KeyEvent.KEYCODE_DPAD_UP);
		KEYS.put("down", KeyEvent.KEYCODE_DPAD_DOWN);
		KEYS.put("left", KeyEvent.KEYCODE_DPAD_LEFT);
		KEYS.put("right", KeyEvent.KEYCODE_DPAD_RIGHT);
		KEYS.put("enter", KeyEvent.KEYCODE_DPAD_CENTER);
		KEYS.put("back", KeyEvent.KEYCODE_BACK);
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launch.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		// Exit status 1 covers any exception thrown by `run()`, including a failed screenshot
		// write, because JUnit reports it as a failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		AppHost host = new AppHost();
		// A TV's windows are not in touch mode (native graphics would start them in it).
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		System.out.println("stand-in server: " + host.server.baseUrl());
		host.home();
		print(host, "start");
		// Names may be separated by spaces, commas or both. For example " Up, down  ENTER" is
		// trimmed and split into [Up, down, ENTER], and each is lower-cased before lookup. An
		// unset property splits into one empty string, which the check below skips.
		for (String key : System.getProperty("keys", "").trim().split("[\\s,]+")) {
			if (key.isEmpty()) {
				continue;
			}
			Integer code = KEYS.get(key.toLowerCase());
			if (code == null) {
				System.out.println("unknown key " + key + " (up, down, left, right, enter, back)");
				continue;
			}
			host.press(code);
			print(host, key);
			// Once the last activity has finished, for example after BACK on the first screen,
			// further keys would have no window to go to.
			if (host.current() == null) {
				break;
			}
		}
		if (host.current() != null) {
			View root = host.current().getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size, so it matches the configured
			// screen; drawing the decor view paints the whole window, not only the content area.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The "screenshot" property overrides the target path. If the folder does not exist,
			// opening the stream throws and the run is reported as failed.
			String file = System.getProperty("screenshot", "target/screenshot.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + file);
		}
	}

	private static void print(AppHost host, String step) {
		System.out.println("== after " + step + ": "
				+ (host.current() == null ? "no activity (the app closed)" : host.current().getClass().getSimpleName()));
		for (String text : host.texts()) {
			System.out.println("   " + text.replace('\n', ' '));
		}
		// The latest toast is never reset here, so one toast is printed again after every later
		// step until a newer toast replaces it.
		String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("   [toast] " + toast);
		}
	}
}
