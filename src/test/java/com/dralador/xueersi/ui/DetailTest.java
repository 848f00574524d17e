package com.dralador.xueersi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dralador.xueersi.AppHost;
import com.dralador.xueersi.R;
import com.dralador.xueersi.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.CmsApi;
import stubs.server.StandInServer;

/**
 * The detail page, its buttons and the two episode pickers, reached from the home screen's course
 * row (拼音王国 201, 静夜思 101, 奥数思维训练营 202, ...).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DetailTest {
	/**
	 * The host every helper reads through. setUp creates a new one for each test, so no host
	 * object is shared between tests.
	 */
	private AppHost host;

	@Before
	public void setUp() throws ReflectiveOperationException {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		// Finishes every activity the host still holds, so the next test starts on a new host.
		host.finishAll();
	}

	/** The home screen, then a student number of this test's own. */
	private String home() {
		// The home screen must be up before a student number is taken, because the courses are
		// opened from it.
		host.home();
		return host.newStudent();
	}

	private View view(int id) {
		// Looks only in the activity now on top, so a view has to be fetched again after every
		// navigation.
		return host.current().findViewById(id);
	}

	/** Waits a little for the page report of that page to reach the server. */
	private static boolean reported(String page) throws InterruptedException {
		// Polls at most 50 times with 50 ms between polls, about 2.5 s in all, and then returns
		// false so that the caller's assertTrue fails.
		for (int i = 0; i < 50; i++) {
			for (String msg : CmsApi.collectionReports()) {
				// Splits the report on '|' with limit -1 so that trailing empty fields are kept,
				// then compares the fourth field with the page name; for example, "x|y|z|DETAIL"
				// matches "DETAIL".
				if (page.equals(msg.split("\\|", -1)[3])) {
					return true;
				}
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * The media URLs the players' tracker reported for the element from the given report on, as the
	 * server received them; waits a little for the first.
	 */
	private List<String> playedUrls(String elementId, int since) throws InterruptedException {
		List<String> urls = new ArrayList<>();
		// Sleeps before each poll and stops at the first poll that finds a match, so the list
		// holds the matches of one poll only. After about 2.5 s with no match it returns an empty
		// list, and the caller's get(0) then throws.
		for (int i = 0; i < 50 && urls.isEmpty(); i++) {
			Thread.sleep(50);
			List<String> reports = host.server.trackerReports();
			// since is the report count taken before the action. With since = 4, only reports from
			// index 4 on are read, so a URL from an earlier play cannot satisfy the check.
			for (String q : reports.subList(since, reports.size())) {
				// In a tracker query, "vd" carries the element id and "vurl" carries the media URL
				// that was played.
				Map<String, String> r = StandInServer.parseQuery(q);
				if (elementId.equals(r.get("vd"))) {
					urls.add(r.get("vurl"));
				}
			}
		}
		return urls;
	}

	@Test
	public void seriesPageShowsItsContentAndReloadsForARelatedItemWithFewerRelated() throws Exception {
		home();
		host.openCourse(2);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("奥数思维训练营", "十三讲思维拓展。", "播放第1集",
				"选集", "收藏", "购买", "20以内加减法", "乘法口诀", "认识人民币")));
		// The series page fills main_linear with seven children. The related page checked further
		// on shows only two.
		assertEquals(7, ((ViewGroup) view(R.id.main_linear)).getChildCount());
		assertEquals(View.VISIBLE, view(R.id.ads_img).getVisibility());
		assertTrue(reported("DETAIL"));

		// Down past the ad to the related row, right to 乘法口诀, which has two related items.
		host.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_CENTER);
		texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("乘法口诀", "九九乘法表。", "播放", "收藏", "购买",
				"20以内加减法", "奥数思维训练营")));
		assertFalse(texts.toString(), texts.contains("选集"));
		assertEquals(2, ((ViewGroup) view(R.id.main_linear)).getChildCount());
		assertEquals(View.GONE, view(R.id.ads_img).getVisibility());

		// The shorter row still leads on: its second item reloads the page again.
		host.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("奥数思维训练营", "播放第1集")));
		// Only home and one detail activity remain after both related picks, so each pick reloaded
		// the same detail activity instead of stacking a new one.
		assertEquals(2, host.activities().size());
		// Its ad is back, and down from the buttons it opens.
		assertEquals(View.VISIBLE, view(R.id.ads_img).getVisibility());
		// With the ad visible, down from the buttons lands on the ad, and centre opens it full
		// size.
		host.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ImageShowActivity.class, host.current().getClass());
	}

	@Test
	public void adOpensItsImageAndTheButtonsCollectAndPay() {
		home();
		host.openCourse(0);
		// Focus opens on the buttons, so one press down reaches the ad.
		host.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ImageShowActivity.class, host.current().getClass());
		assertTrue(host.current().getIntent().getStringExtra("imageUrl").endsWith("img/detail_ad_big.png"));

		// Back closes the image. Up returns to the buttons, and three lefts bring focus to the
		// leftmost button, play.
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
				KeyEvent.KEYCODE_DPAD_LEFT);
		// play, select, collect, pay
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(host.texts().toString(), host.texts().contains("已收藏"));
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(host.texts().toString(), host.texts().contains("收藏"));
		assertFalse(host.texts().toString(), host.texts().contains("已收藏"));
		// A third press collects the course again, so the stored state is "collected" when the
		// page is left.
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);

		// The stored state decides the title when the page opens again.
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(host.texts().toString(), host.texts().contains("已收藏"));

		// On the reopened page focus is on play, so three rights reach pay.
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(OrderActivity2.class, host.current().getClass());
	}

	@Test
	public void playStartsTheLastWatchedEpisodeWhenPaidAndTheOrderPageWhenNot() throws Exception {
		String uid = home();
		// The student is marked paid before the course opens, so the third episode can play.
		CmsApi.markUserPaid(uid);
		host.openCourse(0);
		// The third episode, chosen in the picker and left at once.
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ProgramPlayActivity.class, host.current().getClass());
		// Back brings up the player's quit panel and centre leaves it for the picker. Two more
		// backs return through the detail page to home.
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);

		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(host.texts().toString(), host.texts().contains("播放第3集"));
		// The report count before play, so that only this play's report is matched.
		int before = host.server.trackerReports().size();
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ProgramPlayActivity.class, host.current().getClass());
		assertTrue(playedUrls("20103", before).get(0).endsWith("media/20103.mp4"));
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);

		// Another student on the same box, unpaid: the third episode is not free.
		SPUtils.setStudentNumber(RuntimeEnvironment.getApplication(), uid + "0");
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(OrderActivity2.class, host.current().getClass());
	}

	@Test
	public void serialPickerShowsTwelveAPageAndPlaysOnlyTheFirstEpisodeUnpaid() throws Exception {
		home();
		host.openCourse(0);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(SerialSelectActivity.class, host.current().getClass());
		List<String> texts = host.texts();
		// The first page ends before "an en in un ün", which is shown only on the second page.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("拼音王国", "共14集", "a o e", "ie üe er")));
		assertFalse(texts.toString(), texts.contains("an en in un ün"));
		assertTrue(reported("SERIAL_SELECT"));

		// Down past the last row turns the page.
		host.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("an en in un ün", "ang eng ing ong")));
		assertFalse(texts.toString(), texts.contains("a o e"));

		// Three ups return to the first page's top row. Right moves to the second episode, which
		// is not free for an unpaid student, so the order page opens.
		host.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(OrderActivity2.class, host.current().getClass());
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ProgramPlayActivity.class, host.current().getClass());
		// Since is 0 because nothing else has played in this test.
		assertTrue(playedUrls("20101", 0).get(0).endsWith("media/20101.mp4"));
	}

	@Test
	public void featurePickerKeepsItsBadgesAcrossPagesAndPlaysAnyEpisodePaid() throws Exception {
		CmsApi.markUserPaid(home());
		host.openCourse(2);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(FeatureSelectActivity.class, host.current().getClass());
		// The first tile has the frame when the feature picker opens.
		AppHost.assertFramed(view(R.id.serial_one));
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("奥数思维训练营", "共13集", "数图形",
				"一笔画")));
		assertTrue(reported("FEATURE_SELECT"));
		// The same badge view is kept across page turns, so it shows its visibility for whichever
		// episode the tile holds: hidden on page 2, shown again on page 1.
		View firstBadge = view(R.id.serial_one).findViewById(R.id.corner);
		assertEquals(View.VISIBLE, firstBadge.getVisibility());

		host.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(host.texts().toString(), host.texts().contains("趣味数独"));
		assertEquals(View.INVISIBLE, firstBadge.getVisibility());
		host.press(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(host.texts().toString(), host.texts().contains("数图形"));
		assertEquals(View.VISIBLE, firstBadge.getVisibility());

		// Back up on page 1, the focus is on the last row's first episode, the ninth.
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ProgramPlayActivity.class, host.current().getClass());
		// "20209" is the element id of the ninth episode, the one that has focus.
		assertTrue(playedUrls("20209", 0).get(0).endsWith("media/20209.mp4"));
	}
}
