/*
 * Keeps its own stack of Entry records, one per ActivityController, with flags for which entries
 * are resumed or stopped, so each lifecycle step runs only once. Every press, cover, background
 * and finishAll ends in settle(), which idles the main looper in small steps and calls follow()
 * after each step. follow answers pending permission requests, opens the activities the app
 * started and unwinds finished ones, handing results to the screen below. Intents that name no app
 * class are kept in systemIntents rather than run.
 */
package com.dralador.xueersi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.dralador.xueersi.util.ClickUtils;
import com.dralador.xueersi.util.MediaPlayerFactory;

import io.reactivex.plugins.RxJavaPlugins;
import stubs.server.CmsApi;
import stubs.server.StandInServer;

/**
 * The Android host's part that Robolectric leaves to its user, shared by the tests and the start
 * command: it starts the stand-in server, tells the host the media's duration, runs the activities
 * an activity starts as a device's activity stack would, delivers D-pad keys as the window would
 * (a key no view takes moves the platform focus), and lets time pass on the main looper.
 */
public class AppHost {
	/** Ten minutes: the duration the host reports for every media file. */
	public static final int MEDIA_DURATION = 600000;

	/**
	 * Static, so it counts across AppHost instances in one run and newStudent never repeats a
	 * number: the first call gives 20260001.
	 */
	private static int students;

	public final StandInServer server;
	/**
	 * Bottom first; the last entry is current().
	 */
	private final List<Entry> stack = new ArrayList<>();

	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;
		/**
		 * Starts true because open() runs setup, which resumes the activity. The flags keep close
		 * and follow from pausing or stopping an entry twice.
		 */
		boolean resumed = true;
		boolean stopped;

		Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	public AppHost() {
		// A device's VM: Retrofit then delivers its callbacks on the main thread, as on a device.
		System.setProperty("java.vm.name", "Dalvik");
		server = StandInServer.start();
		CmsApi.reset();
		// A new app process: Robolectric keeps statics from earlier tests while its clock starts
		// again, so the last click time and the shared player of an earlier test are dropped.
		try {
			setStatic(ClickUtils.class, "sLastClickTime", -1L);
			setStatic(MediaPlayerFactory.class, "instance", null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		RxJavaPlugins.reset();
		// A device's shared storage: emulated and mounted (Robolectric's starts out removed).
		ShadowEnvironment.setIsExternalStorageEmulated(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every media prepares at once with a ten-minute duration, unless a test sets its own
		// provider.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, 0));
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
		java.lang.reflect.Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Starts an activity as the launcher (or a test) would, and lets it load. */
	public Activity launch(Class<? extends Activity> cls, Intent intent) {
		// A given intent is retargeted to cls. Request code -1 means no result is handed back when
		// the screen finishes.
		open(intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent.setClass(
				RuntimeEnvironment.getApplication(), cls), -1);
		settle();
		return current();
	}

	public Activity current() {
		// null once every screen has closed.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** The activities still open, bottom first. */
	public List<Activity> activities() {
		List<Activity> list = new ArrayList<>();
		for (Entry e : stack) {
			list.add(e.controller.get());
		}
		return list;
	}

	/** The launcher's start: the startup image, then the home screen once it has loaded. */
	public Activity home() {
		launch(com.dralador.xueersi.ui.GuideActivity.class, null);
		// 2500 ms gives the startup screen's timer time to run out before the home screen is read.
		advance(2500);
		// On a device a screen's first store query answers well within the 500 ms the detail page
		// waits before placing its focus; under the host the run's first query (Sugar creating its
		// tables) takes longer, so the store is opened once here.
		com.dralador.xueersi.util.CollectUtil.getTotalCount();
		return current();
	}

	/** Stores a student number of the test's own, as the home screen stores the header's, and returns it. */
	public String newStudent() {
		String uid = String.valueOf(20260000 + ++students);
		com.dralador.xueersi.util.SPUtils.setStudentNumber(RuntimeEnvironment.getApplication(), uid);
		return uid;
	}

	/** From the home screen: down to the course row, right to its item, enter: its detail page. */
	public void openCourse(int item) {
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_DOWN);
		for (int i = 0; i < item; i++) {
			press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		org.junit.Assert.assertEquals(com.dralador.xueersi.ui.DetailActivity.class, current().getClass());
	}

	/** Presses and releases each key in turn on the current activity, letting the app settle after each. */
	public void press(int... keyCodes) {
		for (int keyCode : keyCodes) {
			press(keyCode);
		}
	}

	/** Presses and releases a key on the current activity, then lets the app settle. */
	public void press(int keyCode) {
		Activity a = current();
		// Only the result of DOWN decides whether a view took the key; UP is sent either way.
		boolean handled = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// Only the four D-pad keys map to a direction; any other key gives 0 and never moves the
		// focus here.
		int dir = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
				: keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
		View focused = a.getWindow().getDecorView().findFocus();
		// current() == a skips the search when the key opened or closed a screen, since a's focus
		// no longer counts then.
		if (!handled && dir != 0 && focused != null && current() == a) {
			View next = focused.focusSearch(dir);
			if (next != null) {
				next.requestFocus(dir);
			}
		}
		settle();
	}

	/** Lets the main looper run for about a second of app time while network answers come in. */
	public void settle() {
		// Each round runs 40 ms of looper time and sleeps 12 ms of real time for network threads.
		// Any change resets the count, so settle returns only after about 25 rounds in a row
		// change nothing.
		for (int quiet = 0; quiet < 25; quiet++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			if (follow()) {
				quiet = 0;
			}
			sleep(12);
		}
	}

	/** A system window covers the top screen for a moment (a dialog over it): it pauses, then resumes. */
	public void cover() {
		// Pause then resume with no stop, since the screen stays partly in view.
		Entry top = stack.get(stack.size() - 1);
		top.controller.pause();
		top.controller.resume();
		settle();
	}

	/** The app goes to the background, as when the user switches to another app: the top screen stops. */
	public void background() {
		Entry top = stack.get(stack.size() - 1);
		top.controller.pause();
		// The flags are set, so a later close skips pause and stop.
		top.resumed = false;
		top.controller.stop();
		top.stopped = true;
		settle();
	}

	/** Closes every screen still open, as the platform does when the process ends. */
	public void finishAll() {
		// Top first, as the platform closes a task.
		for (int i = stack.size() - 1; i >= 0; i--) {
			close(stack.get(i));
		}
		stack.clear();
		settle();
	}

	/** The focus frame sits just around v (as v is scaled), on the screen. */
	public static void assertFramed(View v) {
		View frame = v.getRootView().findViewById(R.id.mainUpView);
		org.junit.Assert.assertEquals(View.VISIBLE, frame.getVisibility());
		int[] f = new int[2];
		int[] p = new int[2];
		frame.getLocationInWindow(f);
		v.getLocationInWindow(p);
		// The frame sits 4 px outside v on each side, within 2 px. A 100 px wide view at scale 1.2
		// needs a frame 128 px wide.
		org.junit.Assert.assertEquals(p[0] - 4, f[0], 2);
		org.junit.Assert.assertEquals(p[1] - 4, f[1], 2);
		org.junit.Assert.assertEquals(v.getWidth() * v.getScaleX() + 8, frame.getWidth(), 2);
		org.junit.Assert.assertEquals(v.getHeight() * v.getScaleY() + 8, frame.getHeight(), 2);
		// The frame must also fit across the root view.
		org.junit.Assert.assertTrue(f[0] >= 0 && f[0] + frame.getWidth() <= v.getRootView().getWidth());
	}

	/** Lets app time pass, e.g. for a timer, running what falls due. */
	public void advance(long millis) {
		// Whole 100 ms steps: 2500 gives 25 steps, and settle then adds its own quiet time.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			follow();
			sleep(5);
		}
		settle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that sleep cleared.
			Thread.currentThread().interrupt();
		}
	}

	/** How the user answers the platform's permission dialog. */
	public boolean grantsPermissions = true;
	/**
	 * The last request answered. getLastRequestedPermission keeps returning the same object, so
	 * comparing by identity answers each request once.
	 */
	private Object answeredRequest;

	/** Opens started activities and closes finished ones; true when anything changed. */
	private boolean follow() {
		boolean changed = false;
		ShadowActivity.PermissionsRequest request = current() == null ? null
				: shadowOf(current()).getLastRequestedPermission();
		if (request != null && request != answeredRequest) {
			answeredRequest = request;
			int[] results = new int[request.requestedPermissions.length];
			// Every permission in the request gets the same answer.
			java.util.Arrays.fill(results, grantsPermissions ? PackageManager.PERMISSION_GRANTED
					: PackageManager.PERMISSION_DENIED);
			if (grantsPermissions) {
				// Also recorded as granted for the app, so later checkSelfPermission calls agree
				// with the result.
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			}
			current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
			changed = true;
		}
		ShadowActivity.IntentForResult next;
		// Drains, in order, every start queued since the last round.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
			// CLEAR_TASK closes and drops the whole stack before the new activity opens.
			if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
				for (int i = stack.size() - 1; i >= 0; i--) {
					close(stack.get(i));
				}
				stack.clear();
			}
			open(next.intent, next.requestCode);
			changed = true;
		}
		// Scanned top down, so removing an entry never shifts those still to be scanned.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (e.controller.get().isFinishing()) {
				boolean top = i == stack.size() - 1;
				stack.remove(i);
				// Only a finishing top reveals another screen; a finished screen lower down is
				// just closed.
				if (top && !stack.isEmpty()) {
					// As the platform does: the finished screen pauses, the one below comes back,
					// then the finished one stops.
					if (e.resumed) {
						e.controller.pause();
						e.resumed = false;
					}
					Entry back = stack.get(stack.size() - 1);
					// A negative request code, as launch passes, means the screen was not started
					// for a result.
					if (e.requestCode >= 0) {
						ShadowActivity finished = shadowOf(e.controller.get());
						shadowOf(back.controller.get()).receiveResult(e.intent, finished.getResultCode(),
								finished.getResultIntent());
					}
					// restart before resume: open() stopped this screen when the finished one
					// opened over it.
					back.controller.restart().resume();
					back.resumed = true;
					back.stopped = false;
				}
				close(e);
				changed = true;
			}
		}
		return changed;
	}

	/** Intents of the platform's own screens (installer, settings...), which the host does not run. */
	public final List<Intent> systemIntents = new ArrayList<>();

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) {
		Class<? extends Activity> cls;
		try {
			// An intent without a component throws NullPointerException at getComponent; that case
			// and an unknown class both go to systemIntents.
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException | NullPointerException e) {
			systemIntents.add(intent);
			return;
		}
		Entry previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// Device order: the old top pauses, setup creates and resumes the new screen, and only
		// then does the old top stop.
		if (previous != null && previous.resumed) {
			previous.controller.pause();
			previous.resumed = false;
		}
		Entry entry = new Entry(Robolectric.buildActivity(cls, intent), intent, requestCode);
		stack.add(entry);
		entry.controller.setup();
		if (previous != null && !previous.stopped) {
			previous.controller.stop();
			previous.stopped = true;
		}
	}

	private static void close(Entry e) {
		Activity a = e.controller.get();
		// Entries already destroyed are skipped, so closing the same entry twice runs its
		// lifecycle once.
		if (a.isDestroyed()) {
			return;
		}
		// finish comes first, so isFinishing is true during the remaining callbacks.
		if (!a.isFinishing()) {
			a.finish();
		}
		if (e.resumed) {
			e.controller.pause();
		}
		if (!e.stopped) {
			e.controller.stop();
		}
		e.controller.destroy();
	}

	/** The texts the current screen shows, in layout order. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		if (current() != null) {
			collect(current().getWindow().getDecorView(), out);
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Hidden views are skipped along with their children. Depth-first order gives layout
		// order, and empty texts are left out.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
