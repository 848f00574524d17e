/*
 * Exercises the video tracker against StandInServer: players built by MediaPlayerFactory and
 * MediaPlayerFactory2, an OTVVideoView and a shift play send their reports over HTTP, and
 * reports() polls the server's log, parsing each query into a map of fields. ShadowMediaPlayer's
 * media info sets each media's duration and whether its preparing ever finishes on its own.
 * ShadowStreamVideoView moves or freezes the view's position by the wall clock, so stall counting
 * runs on real time. The tests wait in real time because play time is asserted from wall-clock
 * sleeps and reports arrive asynchronously.
 */
package com.dralador.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import com.dralador.tracker.play.Play;
import com.dralador.xueersi.util.MediaPlayerFactory;
import com.dralador.xueersi.util.MediaPlayerFactory2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrackerPlayTest {
	private StandInServer server;
	private Context context;

	@Before
	public void setUp() {
		server = StandInServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	/** The media's duration, told to the host as a device would learn it. */
	private static void mediaOf(final int durationMs) {
		// The second MediaInfo value, 0, lets preparing finish at once; mediaStillPreparing passes
		// -1, so preparing never ends unaided.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** A media whose preparing goes on until the test makes it fail. */
	private static void mediaStillPreparing() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, -1));
	}

	/** Reports of one video, waiting until at least {@code count} arrived. */
	private List<Map<String, String>> reports(String videoId, int count) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about five seconds in all. Each round rescans the whole log,
		// so the list keeps arrival order and get(1) is the video's second report.
		for (int i = 0; i < 100; i++) {
			List<Map<String, String>> found = new java.util.ArrayList<>();
			for (String q : server.trackerReports()) {
				Map<String, String> r = StandInServer.parseQuery(q);
				if (videoId.equals(r.get("vd"))) {
					found.add(r);
				}
			}
			// At least count: reports beyond the ones asked for don't fail the wait.
			if (found.size() >= count) {
				return found;
			}
			Thread.sleep(50);
		}
		// Lists the whole log, showing what did arrive.
		throw new AssertionError("fewer than " + count + " reports of " + videoId + ": " + server.trackerReports());
	}

	private QNMediaPlayer play(String id, int durationMs) throws Exception {
		mediaOf(durationMs);
		// The video info points at the same URL that setDataSource gets below, and the report
		// command is vopl.
		final QNMediaPlayer player = MediaPlayerFactory.getInstance(context, MediaPlayerFactory.getTrackerInfo(context,
				MediaPlayerFactory.getVideoInfo(id, "lesson " + id, "tag", server.baseUrl() + "media/" + id + ".mp4"), "vopl"));
		// Registered before prepareAsync, so start runs in the prepared callback, which idling the
		// main looper then delivers.
		player.setOnPreparedListener(i -> player.start());
		player.setDataSource(server.baseUrl() + "media/" + id + ".mp4");
		player.prepareAsync();
		shadowOf(Looper.getMainLooper()).idle();
		return player;
	}

	@Test
	public void playReportsAndPauseStopsThePlayingTime() throws Exception {
		QNMediaPlayer player = play("qn-1", 120000);
		Map<String, String> first = reports("qn-1", 1).get(0);
		assertEquals("YOUR_TRACKER_APP_ID", first.get("appid"));
		assertEquals("lesson qn-1", first.get("n"));
		assertEquals("vopl", first.get("cmd"));
		assertTrue(player.isPlaying());

		Thread.sleep(1200);
		player.pause();
		Thread.sleep(1500);
		player.start();
		Thread.sleep(1200);
		// Release sends the closing report, which is read below as qn-1's second report.
		MediaPlayerFactory.release();

		Map<String, String> last = reports("qn-1", 2).get(1);
		// The same pid shows that the pause and the restart stayed within one play.
		assertEquals(first.get("pid"), last.get("pid"));
		// 1.2 s + 1.2 s played; the paused 1.5 s does not count.
		assertEquals("2", last.get("pt"));
	}

	@Test
	public void stopSendBeforeReleaseSuppressesTheLastReport() throws Exception {
		QNMediaPlayer player = play("qn-2", 120000);
		reports("qn-2", 1);
		// stopSend comes before release, so release must send nothing; the sleep gives a late
		// report time to arrive before the count.
		player.stopSend();
		MediaPlayerFactory.release();
		Thread.sleep(1000);
		assertEquals(1, reports("qn-2", 1).size());
	}

	@Test
	public void tenMinuteVideoKeepsItsPlayIdAcrossReports() throws Exception {
		QNMediaPlayer player = play("qn-3", 600000);
		player.setVisible(false);
		player.setVisible(true);
		player.setVisible(false);
		// The hide and show calls lead to at least three reports; the assertion message shows the
		// actual cv value when its prefix differs.
		List<Map<String, String>> r = reports("qn-3", 3);
		assertTrue(r.get(2).get("cv"), r.get(2).get("cv").startsWith("0~0*200"));
		// A ten-minute media keeps its first report's pid through its third.
		assertEquals(r.get(0).get("pid"), r.get(2).get("pid"));
		MediaPlayerFactory.release();
	}

	@Test
	public void otvMediaPlayerReportsThroughFactory2() throws Exception {
		mediaOf(60000);
		String url = server.baseUrl() + "media/otv-1.mp4";
		final OTVMediaPlayer player = MediaPlayerFactory2.getInstance(context, MediaPlayerFactory2.getTrackerInfo(context,
				MediaPlayerFactory2.getVideoInfo("otv-1", "lesson otv-1", "tag", url), "vopl"));
		player.setDataSource(url);
		player.prepareAsync();
		shadowOf(Looper.getMainLooper()).idle();
		// With no prepared listener set, start is called by hand once idling has delivered the
		// preparing.
		player.start();
		Map<String, String> first = reports("otv-1", 1).get(0);
		assertEquals("YOUR_TRACKER_APP_ID", first.get("appid"));
		MediaPlayerFactory2.release();
		// The report sent by release carries a pt field and the first report's pid.
		assertNotEquals(null, reports("otv-1", 2).get(1).get("pt"));
		assertEquals(first.get("pid"), reports("otv-1", 2).get(1).get("pid"));
	}

	@Test
	public void otvPlayerWithAnErrorListenerReportsTheFailedPreparation() throws Exception {
		mediaStillPreparing();
		String url = server.baseUrl() + "media/otv-2.mp4";
		final OTVMediaPlayer player = MediaPlayerFactory2.getInstance(context, MediaPlayerFactory2.getTrackerInfo(context,
				MediaPlayerFactory2.getVideoInfo("otv-2", "lesson otv-2", "tag", url), "vopl"));
		// Returning true marks the error as handled.
		player.setOnErrorListener((mp, what, extra) -> true);
		player.setDataSource(url);
		player.prepareAsync();
		// Waiting for the first report before failing makes the failure report the second one.
		reports("otv-2", 1);
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// ff 2: the preparing ended as failed.
		assertEquals("2", reports("otv-2", 2).get(1).get("ff"));
		MediaPlayerFactory2.release();
	}

	@Test
	public void qnPlayerReportsAFailedPreparationOfTheNextVideo() throws Exception {
		final ShadowMediaPlayer[] host = new ShadowMediaPlayer[1];
		// Keeps the shadow of the last MediaPlayer created, so the test can fail that player's
		// preparing directly.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> host[0] = shadow);
		QNMediaPlayer player = play("qn-4", 120000);
		reports("qn-4", 1);
		// Only the next media hangs in preparing, since qn-4 has already prepared under the normal
		// info.
		mediaStillPreparing();
		String url = server.baseUrl() + "media/qn-5.mp4";
		// The tracker switches to qn-5 before the new data source is set, so the reports for qn-5
		// carry its own vd.
		player.resetVideoTracker(context, "vopl", MediaPlayerFactory.getVideoInfo("qn-5", "lesson qn-5", "tag", url));
		player.setDataSource(url);
		player.prepareAsync();
		reports("qn-5", 1);
		host[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("2", reports("qn-5", 2).get(1).get("ff"));
		MediaPlayerFactory.release();
	}

	/**
	 * The host's video view with a stream behind it: while the stream runs, the position moves with
	 * the clock; while it stalls, the position stands still.
	 */
	@Implements(VideoView.class)
	public static class ShadowStreamVideoView extends ShadowVideoView {
		/**
		 * runningSince 0 means the stream stalls. Both fields are volatile because the view's
		 * Timer thread reads the position while the test thread calls run.
		 */
		private static volatile long runningSince;
		private static volatile int heldAt;

		static void run(boolean running) {
			// Freezes the position reached so far before switching, so no played time is lost:
			// after run(true) from 0 and run(false) a second later, heldAt is about 1000.
			heldAt = position();
			runningSince = running ? System.currentTimeMillis() : 0;
		}

		private static int position() {
			// For example, heldAt 500 with the stream running for 300 ms gives 800.
			return runningSince == 0 ? heldAt : heldAt + (int) (System.currentTimeMillis() - runningSince);
		}

		@Implementation
		protected int getCurrentPosition() {
			return position();
		}

		@Resetter
		public static void reset() {
			runningSince = 0;
			heldAt = 0;
		}
	}

	/** A video view on the tracker, prepared and started on a stream that stalls at 0. */
	private OTVVideoView startedView(String id) throws Exception {
		mediaOf(60000);
		String url = server.baseUrl() + "media/" + id + ".mp4";
		OTVVideoView view = new OTVVideoView(context);
		view.setVideoTracker(Tracker.getInstance("YOUR_TRACKER_APP_ID", context, null),
				MediaPlayerFactory2.getVideoInfo(id, "lesson " + id, "tag", url), "vopl");
		view.setVideoURI(Uri.parse(url));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(url);
		mp.prepare();
		// A separately prepared MediaPlayer is handed to the listener the view registered, since
		// the shadow view prepares nothing itself.
		shadowOf(view).getOnPreparedListener().onPrepared(mp);
		// runningSince is still 0 here, so the position stays at 0 and the stream stalls from the
		// start.
		view.start();
		return view;
	}

	/**
	 * Stops the view, ends its play (the view itself never does) and gives the last report's stall count.
	 * The poller is cancelled first and a running tick let end, so that no tick lands after the stop.
	 */
	private String stallsAfterStopping(OTVVideoView view, String id) throws Exception {
		// These names must match OTVVideoView's fields, or the reflection throws.
		Field poller = OTVVideoView.class.getDeclaredField("bufferTimer");
		poller.setAccessible(true);
		((Timer) poller.get(view)).cancel();
		Thread.sleep(OTVVideoView.BUFFERTIMER_DELAY);
		view.stopPlayback();
		Field play = OTVVideoView.class.getDeclaredField("play");
		play.setAccessible(true);
		((Play) play.get(view)).endPlay();
		// The stall count is the st field of the video's second report.
		return reports(id, 2).get(1).get("st");
	}

	@Test
	@Config(shadows = ShadowStreamVideoView.class)
	public void videoViewCountsALastingStallOnce() throws Exception {
		OTVVideoView view = startedView("view-1");
		// One second frozen at 0 is one stall, however many poller ticks see it.
		Thread.sleep(1000);
		assertEquals("1", stallsAfterStopping(view, "view-1"));
	}

	@Test
	@Config(shadows = ShadowStreamVideoView.class)
	public void videoViewCountsAStallAfterPlayingOnFromAnEarlierOne() throws Exception {
		OTVVideoView view = startedView("view-2");
		Thread.sleep(500);
		// Stalled for 500 ms, then it plays for a second, then it freezes near 1000 ms for another
		// second: two separate stalls.
		ShadowStreamVideoView.run(true);
		Thread.sleep(1000);
		ShadowStreamVideoView.run(false);
		Thread.sleep(1000);
		assertEquals("2", stallsAfterStopping(view, "view-2"));
	}

	/** Hiding the player twice while it loads sends a report for each hide. */
	@Test
	public void hidingTwiceWhileLoadingSendsBothReports() throws Exception {
		mediaOf(120000);
		String url = server.baseUrl() + "media/qn-hidden.mp4";
		QNMediaPlayer player = MediaPlayerFactory.getInstance(context, MediaPlayerFactory.getTrackerInfo(context,
				MediaPlayerFactory.getVideoInfo("qn-hidden", "lesson qn-hidden", "tag", url), "vopl"));
		player.setDataSource(url);
		player.prepareAsync();
		// With no prepared listener and no idling, both hides happen while the player is still
		// loading.
		player.setVisible(false);
		player.setVisible(false);
		reports("qn-hidden", 2);
		MediaPlayerFactory.release();
	}

	/**
	 * A time-shift play at 10:30 that goes back to 10:28: the clips of minutes past its first half
	 * hour and before its first minute are kept, and the play, stopped and ended, sends its last
	 * report.
	 */
	@Test
	public void shiftPlayOutsideItsFirstHalfHourSendsItsLastReport() throws Exception {
		final java.util.Date[] at = {new java.util.Date(124, 0, 1, 10, 30, 0)};
		// The provider returns at[0], so reassigning it from the test thread moves the shift
		// play's position.
		com.dralador.tracker.play.ShiftPlay play = Tracker.getInstance("YOUR_TRACKER_APP_ID", context, null).newShiftPlay(
				new com.dralador.tracker.entity.VideoInfo("shift-1"), new com.dralador.tracker.provider.IShiftInfoProvider() {
					@Override
					public java.util.Date getPosition() {
						return at[0];
					}

					@Override
					public double getFramesPerSecond() {
						return 0;
					}

					@Override
					public double getBitrate() {
						return 0;
					}
				});
		// The calls follow the play's life: preparing begins, ends as succeeded with empty meta
		// info, then playing starts.
		play.beginPerparing();
		play.endPerparing(true, new com.dralador.tracker.entity.ShiftMetaInfo());
		play.onStateChanged(VideoState.PLAYING);
		Thread.sleep(300);
		// After 300 ms of play the position moves two minutes back.
		at[0] = new java.util.Date(124, 0, 1, 10, 28, 0);
		Thread.sleep(300);
		play.onStateChanged(VideoState.STOPPED);
		play.endPlay();
		assertEquals("sfpl", reports("shift-1", 2).get(1).get("cmd"));
	}
}
