package com.dralador.xueersi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dralador.xueersi.AppHost;
import com.dralador.xueersi.MainActivity;
import com.dralador.xueersi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.plugins.RxJavaPlugins;
import stubs.server.CmsApi;
import stubs.server.StandInServer;

/**
 * The three players as the user reaches them: SeriesPlayActivity (a program, with the trial),
 * ProgramPlayActivity (a series' episodes, with next episode) and PlayActivity (the ad video and
 * the home preview's full screen). Every media lasts ten minutes (AppHost).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlayerTest {
	/**
	 * Two digits each for hours, minutes and seconds. find() takes the first match anywhere in the
	 * text.
	 */
	private static final Pattern TIME = Pattern.compile("(\\d\\d):(\\d\\d):(\\d\\d)");
	private AppHost host;

	@Before
	public void setUp() throws ReflectiveOperationException {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.finishAll();
	}

	/** The home screen, then a student number of this test's own. */
	private String home() {
		host.home();
		return host.newStudent();
	}

	/** Lets the media play for that long: the main looper's clock moves the player on. */
	private void watch(long ms) {
		// Moving the looper clock runs every message posted for that span, so playback, progress
		// updates and completion happen as if that time had passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		host.settle();
	}

	/**
	 * The trial's timer ticks every second of real time on its own thread and hands the check to the
	 * main looper: waits for a tick, then runs it.
	 */
	private void trialTick() {
		try {
			// 1100 ms is a little longer than one tick, so at least one tick has been handed to
			// the main looper before settle runs it.
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of swallowing it.
			Thread.currentThread().interrupt();
		}
		host.settle();
	}

	private View view(int id) {
		return host.current().findViewById(id);
	}

	/** The seconds of the first "HH:mm:ss" in the view's text. */
	private int seconds(int id) {
		String text = ((TextView) view(id)).getText().toString();
		Matcher m = TIME.matcher(text);
		assertTrue(text, m.find());
		// For example, "00:03:05" gives 0 * 3600 + 3 * 60 + 5 = 185.
		return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
	}

	/**
	 * The media URLs of the tracker's reports for the element from the given report on, as the
	 * server received them; waits a little for at least {@code count} of them.
	 */
	private List<String> playedUrls(String elementId, int since, int count) throws InterruptedException {
		List<String> urls = new ArrayList<>();
		// Polls at most 60 times at 50 ms, about 3 s in all. Each poll clears the list and
		// rebuilds it from the whole range, so the count never includes duplicates from earlier
		// polls.
		for (int i = 0; i < 60 && urls.size() < count; i++) {
			Thread.sleep(50);
			urls.clear();
			List<String> reports = host.server.trackerReports();
			for (String q : reports.subList(since, reports.size())) {
				Map<String, String> r = StandInServer.parseQuery(q);
				if (elementId.equals(r.get("vd"))) {
					urls.add(r.get("vurl"));
				}
			}
		}
		// Fails with the element id and the URLs found when fewer than count arrived in time.
		assertTrue(elementId + ": " + urls, urls.size() >= count);
		return urls;
	}

	private String playedUrl(String elementId, int since) throws InterruptedException {
		return playedUrls(elementId, since, 1).get(0);
	}

	@Test
	public void programPlaysPausesSeeksQuitsAndResumesWhereItStopped() throws Exception {
		CmsApi.markUserPaid(home());
		host.openCourse(1);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(SeriesPlayActivity.class, host.current().getClass());
		assertTrue(playedUrl("101", 0).endsWith("media/101.mp4"));
		// On the first play there is no stored position, so no resume banner appears.
		assertEquals(View.GONE, view(R.id.watch_record_container).getVisibility());

		watch(20000);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, view(R.id.pause_image).getVisibility());
		int paused = seconds(R.id.current_position_time);
		assertTrue(String.valueOf(paused), paused >= 20);
		// Ten seconds pass while paused, and centre then resumes.
		watch(10000);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.GONE, view(R.id.seek_view).getVisibility());

		// Right: 15 s further, the bar shows the target at once.
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(View.VISIBLE, view(R.id.seek_bottom_panel).getVisibility());
		int target = seconds(R.id.current_position_time);
		// Allows up to 3 s of drift; for example, paused = 20 accepts targets from 35 to 38.
		assertTrue(paused + " -> " + target, target >= paused + 15 && target <= paused + 18);

		// Two backs bring up the quit panel.
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, view(R.id.quit_view).getVisibility());
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("退出播放", "继续观看")));
		// A program has no next episode, so the quit panel offers none.
		assertFalse(host.texts().toString(), host.texts().contains("播放下一集"));
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(DetailActivity.class, host.current().getClass());

		// Played again: the banner tells where it stopped, and it plays on from there.
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, view(R.id.watch_record_container).getVisibility());
		int stored = seconds(R.id.record_time);
		// The stored position lies within 5 s after the seek target.
		assertTrue(target + " -> " + stored, stored >= target && stored <= target + 5);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(seconds(R.id.current_position_time) >= stored);

		// To the end: the finished toast, and the next visit starts from the beginning.
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		watch(AppHost.MEDIA_DURATION);
		assertEquals("播放完毕", ShadowToast.getTextOfLatestToast());
		assertEquals(DetailActivity.class, host.current().getClass());
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		// A program watched to the end keeps no resume position.
		assertEquals(View.GONE, view(R.id.watch_record_container).getVisibility());
	}

	@Test
	public void unpaidProgramCanBeLeftBeforeTheTrialEndsAndStopsAtThreeMinutes() {
		home();
		host.openCourse(1);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		watch(20000);
		final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
		// Catches RxJava errors that would otherwise go to the default handler, so the test can
		// assert that none came from the trial timer after the player finished.
		RxJavaPlugins.setErrorHandler(errors::add);

		// Exit from the quit panel; the platform destroys the finished player only a moment later.
		host.press(KeyEvent.KEYCODE_BACK);
		Activity player = host.current();
		// The keys go straight to the captured player, so they reach it while it is finishing but
		// not yet destroyed.
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(player.isFinishing());
		// A tick after the finish must raise no error.
		trialTick();
		assertEquals(Collections.emptyList(), errors);
		assertEquals(DetailActivity.class, host.current().getClass());

		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		int stored = seconds(R.id.record_time);
		assertTrue(String.valueOf(stored), stored >= 20 && stored <= 25);
		// Plays on to 181 s, just past three minutes; for example, stored = 22 means 159,000 ms
		// more.
		watch(181000 - stored * 1000);
		// The trial check only runs on a real tick, so the stop comes after this wait.
		trialTick();
		assertEquals("试看结束，请返回后购买", ShadowToast.getTextOfLatestToast());
		assertEquals(DetailActivity.class, host.current().getClass());
		// Past three minutes the record says 2:50.
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(170, seconds(R.id.record_time));
	}

	@Test
	public void episodeGoesOnToTheNextAndKeepsItAfterAResume() throws Exception {
		CmsApi.markUserPaid(home());
		host.openCourse(0);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ProgramPlayActivity.class, host.current().getClass());
		assertTrue(playedUrl("20101", 0).endsWith("media/20101.mp4"));

		// At the end, the next episode from programSeries/nextProgram.
		int before = host.server.trackerReports().size();
		// The first episode runs to its end, and the player stays open for the next one.
		watch(AppHost.MEDIA_DURATION);
		assertEquals(ProgramPlayActivity.class, host.current().getClass());
		assertTrue(playedUrl("20102", before).endsWith("media/20102.mp4"));

		// "Next" in the quit panel.
		host.press(KeyEvent.KEYCODE_BACK);
		assertTrue(host.texts().toString(), host.texts().contains("播放下一集"));
		before = host.server.trackerReports().size();
		// Two rights from the default button reach "播放下一集".
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(playedUrl("20103", before).endsWith("media/20103.mp4"));

		// A dialog over the player: on resume that episode plays on from where it was.
		host.press(KeyEvent.KEYCODE_BACK);
		watch(30000);
		host.cover();
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		int paused = seconds(R.id.current_position_time);
		// The episode kept playing before the cover, so the paused position is at least 30 s.
		assertTrue(String.valueOf(paused), paused >= 30);

		// Two backs bring up the quit panel and centre exits to the detail page.
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(DetailActivity.class, host.current().getClass());
		// Home and back again: the detail page now offers the third episode, the one left last.
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(host.texts().toString(), host.texts().contains("播放第3集"));
	}

	@Test
	public void lastEpisodeEndsWithTheNoNextToast() {
		CmsApi.markUserPaid(home());
		host.openCourse(0);
		// The picker's second page, the fourteenth episode.
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ProgramPlayActivity.class, host.current().getClass());
		// At the end of the fourteenth episode there is no next episode, so the player returns to
		// the picker with a toast.
		watch(AppHost.MEDIA_DURATION);
		assertEquals("已经是最后一集了", ShadowToast.getTextOfLatestToast());
		assertEquals(SerialSelectActivity.class, host.current().getClass());
	}

	@Test
	public void unpaidFirstEpisodeEndsOnTheOrderPage() {
		home();
		host.openCourse(0);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ProgramPlayActivity.class, host.current().getClass());
		watch(AppHost.MEDIA_DURATION);
		// An unpaid student's free first episode hands over to the order page when it ends.
		assertEquals(OrderActivity2.class, host.current().getClass());
	}

	@Test
	public void adVideoPlaysAndClosesWhenItEnds() throws Exception {
		// The home screen's right block as a video ad (caterenderType 2) of 春晓.
		CmsApi.setHomeBlock(3, 2, "program", 102, "");
		home();
		// Two downs and two rights reach the right block on the home screen.
		host.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(PlayActivity.class, host.current().getClass());
		assertTrue(playedUrl("102", 0).endsWith("media/102.mp4"));
		watch(AppHost.MEDIA_DURATION);
		assertEquals("播放完毕", ShadowToast.getTextOfLatestToast());
		// When the ad video ends, the player closes and the home screen is back on top.
		assertEquals(MainActivity.class, host.current().getClass());
	}

	@Test
	public void fullScreenTakesOverTheHomePreview() {
		CmsApi.markUserPaid(home());
		// The home preview plays for 30 s before full screen is chosen.
		watch(30000);
		host.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(PlayActivity.class, host.current().getClass());
		// Paused at once: the preview's position, not a new start.
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(seconds(R.id.current_position_time) >= 30);
		// Two backs and centre leave the full screen player for home.
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MainActivity.class, host.current().getClass());
	}

	/** A window over the ad video for a moment: it plays on afterwards. */
	@Test
	public void adVideoPlaysOnAfterAWindowCoveredIt() {
		CmsApi.setHomeBlock(3, 2, "program", 102, "");
		home();
		host.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(PlayActivity.class, host.current().getClass());
		watch(20000);
		// The cover does not stop playback: 20 s before and 10 s after add up to at least 30.
		host.cover();
		watch(10000);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		int paused = seconds(R.id.current_position_time);
		assertTrue(String.valueOf(paused), paused >= 30);
	}

	/** Right while the episode still loads: the bar stays at the start instead of aiming before it. */
	@Test
	public void seekKeysWaitForTheEpisodeToLoad() {
		CmsApi.markUserPaid(home());
		host.openCourse(0);
		// The media takes ten seconds to load.
		ShadowMediaPlayer.setMediaInfoProvider(
				ds -> new ShadowMediaPlayer.MediaInfo(AppHost.MEDIA_DURATION, 10000));
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, view(R.id.progress_loading).getVisibility());
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The seek target stays at 0 while loading.
		assertEquals(0, seconds(R.id.current_position_time));
	}

	/** A paid viewer who stops past three minutes plays on from there next time. */
	@Test
	public void paidProgramResumesPastThreeMinutes() {
		CmsApi.markUserPaid(home());
		host.openCourse(1);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		// 240 s is past the 180 s trial mark, which does not stop a paid student.
		watch(240000);
		// Back brings up the quit panel and centre exits to the detail page.
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(DetailActivity.class, host.current().getClass());
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		int stored = seconds(R.id.record_time);
		// The stored position lies within 5 s after 240 s, so a paid student resumes past three
		// minutes.
		assertTrue(String.valueOf(stored), stored >= 240 && stored <= 245);
	}
}
