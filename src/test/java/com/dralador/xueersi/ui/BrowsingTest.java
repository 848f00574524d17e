/*
 * Tests the browsing screens with Robolectric. Each test launches one activity through `AppHost`
 * with the Intent extras that screen reads, presses D-pad keys, and then checks the visible texts,
 * the class and extras of the activity on top, the shared media player and the page reports held
 * by `CmsApi`. `setUp` records how many reports already exist, so `assertReported` only sees
 * reports sent during the test. `tearDown` closes every activity and releases the shared player,
 * so no test inherits a playing instance. Tests that depend on paid status switch to a fresh
 * student number, so a paid mark set by another test cannot apply.
 */
package com.dralador.xueersi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.tracker.QNMediaPlayer;
import com.dralador.xueersi.AppHost;
import com.dralador.xueersi.R;
import com.dralador.xueersi.util.MediaPlayerFactory;
import com.dralador.xueersi.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.CmsApi;

/**
 * The browsing screens (issue 6): second-level categories, column list, campaigns, search,
 * introduction, image and statement screens, each launched with the extras its starter writes and
 * driven with D-pad keys against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class BrowsingTest {
	private static final int UP = KeyEvent.KEYCODE_DPAD_UP;
	private static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
	private static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
	private static final int OK = KeyEvent.KEYCODE_DPAD_CENTER;
	private static final int BACK = KeyEvent.KEYCODE_BACK;

	private AppHost host;
	/**
	 * Index into `CmsApi.collectionReports()` where this test's reports begin. `assertReported`
	 * reads the list from here to its end.
	 */
	private int reportsBefore;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		// This student number is what `personalShowsTheStudentNumber` expects on screen. Tests
		// that need an unpaid user overwrite it.
		SPUtils.setStudentNumber(RuntimeEnvironment.getApplication(), "20240001");
		reportsBefore = CmsApi.collectionReports().size();
	}

	@After
	public void tearDown() {
		// Finishing all activities first lets each screen run its own close path before the player
		// is released below.
		host.finishAll();
		// The process ends: the shared player goes with it.
		MediaPlayerFactory.release();
	}

	// ---- RecommendActivity and its two fragments ----------------------------------------------

	@Test
	public void recommendPageShowsTheFragmentOfEachCategoryAndOpensItsColumnList() {
		// The page reads the first-level category from "id" and its title from "name". Category 3
		// has sub-categories 31, 32 and 33, which use different fragments depending on their isHot
		// value.
		Activity page = host.launch(RecommendActivity.class, new Intent().putExtra("id", 3).putExtra("name", "英语"));
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("英语", "英语推荐", "英语儿歌", "英语会话")));
		// 31 (isHot 1): RecommendFragment, its course row of three and the free preview
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Phonics 自然拼读", "Hello Song", "Colors")));
		assertPlaying("media/102.mp4");

		host.press(DOWN); // 32 (isHot 0): the list fragment's grid; the hidden RecommendFragment lets the player go
		texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Hello Song", "Animals")));
		assertFalse(texts.toString(), texts.contains("Phonics 自然拼读"));
		// `player()` reads the factory's static instance, so null here means the fragment released
		// the shared player rather than only pausing it.
		assertNull(player());

		host.press(DOWN); // 33 (isHot 1) has two courses: the row is rebuilt with fewer views than before
		texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("My Family", "Numbers 1-10")));
		assertFalse(texts.toString(), texts.contains("Colors"));
		assertPlaying("media/102.mp4");

		// LEFT and OK both open the column list of the focused sub-category. `assertColumnListOf`
		// presses BACK afterwards, so each step starts again from the recommend page.
		host.press(LEFT);
		assertColumnListOf(33);
		host.press(OK);
		assertColumnListOf(33);

		host.press(UP, UP); // back on 31, the first category: LEFT opens nothing there
		assertTrue(host.texts().contains("Colors"));
		host.press(LEFT);
		assertSame(page, host.current());
		assertReported("RECOMMEND");
	}

	@Test
	public void recommendSlotsOpenTheirScreensAndThePreviewGoesFullScreenOnlyForAPaidUser() {
		// `System.nanoTime` gives a student number no earlier test has marked as paid, so the
		// first OK on the preview meets an unpaid user.
		String uid = "unpaid-" + System.nanoTime();
		SPUtils.setStudentNumber(RuntimeEnvironment.getApplication(), uid);
		host.launch(RecommendActivity.class, new Intent().putExtra("id", 3).putExtra("name", "英语"));

		host.press(RIGHT, OK); // the top ad (type 7)
		assertTrue(opened(ImageShowActivity.class).getStringExtra("imageUrl").endsWith("img/rec_top_big.png"));
		host.press(BACK, DOWN, OK); // recommend_one: search in this first-level category
		assertEquals("3", opened(SearchActivity.class).getStringExtra("categoryId"));
		host.press(BACK, DOWN, OK); // recommend_two
		opened(WatchRecordActivity.class);
		host.press(BACK, DOWN, OK); // recommend_three: an ad of type 3
		assertEquals(202, opened(DetailActivity.class).getIntExtra("program_element_id", 0));
		host.press(BACK, RIGHT, RIGHT, OK); // routed up through the empty cells to the preview, then recommend_four (type 8)
		assertEquals(301, opened(SubjectInfoActivity.class).getIntExtra("specialCampaignsId", 0));
		host.press(BACK, LEFT);

		// Resetting first makes the count below cover only this OK press. An unpaid user gets
		// exactly one toast and stays on the recommend page.
		ShadowToast.reset();
		host.press(OK);
		assertSame(RecommendActivity.class, host.current().getClass());
		assertEquals(1, ShadowToast.shownToastCount());

		// Once the user is paid, the same OK press opens the preview full screen: screen_type 2
		// with elementId 102, the course the preview was playing.
		CmsApi.markUserPaid(uid);
		host.advance(600);
		host.press(OK);
		Intent play = opened(PlayActivity.class);
		assertEquals(2, play.getIntExtra("screen_type", 0));
		assertEquals(102, play.getIntExtra("elementId", 0));
	}

	@Test
	public void recommendListPagesWithDownAndUpAtItsEdgeAndOpensTheDetail() {
		host.launch(RecommendActivity.class, new Intent().putExtra("id", 2).putExtra("name", "数学"));
		// Sub-category 22 has eleven items, more than one page of the grid holds, so its later
		// items such as "20以内加减法" start out off screen.
		host.press(DOWN); // 22 (isHot 0), eleven items
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("认识三角形", "认识人民币")));
		assertFalse(texts.toString(), texts.contains("20以内加减法"));

		// RIGHT moves into the grid. The third DOWN goes past its bottom row, so the grid pages
		// forward and the first page's items disappear. A single UP at the top edge pages back
		// again.
		host.press(RIGHT, DOWN, DOWN, DOWN);
		texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("奥数思维训练营", "20以内加减法")));
		assertFalse(texts.toString(), texts.contains("认识三角形"));
		host.press(UP);
		assertTrue(host.texts().contains("认识三角形"));
		host.press(OK); // the first cell of the bottom row
		assertEquals("鸡兔同笼", opened(DetailActivity.class).getStringExtra("program_series_name"));
	}

	// ---- ColumnListActivity ------------------------------------------------------------------

	@Test
	public void columnListLoadsTheGridOfEachThirdLevelCategoryAndOpensTheDetail() {
		// "id" here is a second-level category whose third-level categories are listed on the
		// left. The first category's grid is loaded on open.
		host.launch(ColumnListActivity.class, new Intent().putExtra("id", 22));
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("图形", "思维拓展", "认识三角形", "画正方形")));
		host.press(LEFT, DOWN); // the second category loads its own grid
		texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("找规律", "20以内加减法")));
		assertFalse(texts.toString(), texts.contains("认识三角形"));
		host.press(RIGHT, OK);
		Intent detail = opened(DetailActivity.class);
		// The detail Intent carries both the element id and the series name of the chosen cell,
		// here 114 and "找规律".
		assertEquals(114, detail.getIntExtra("program_element_id", 0));
		assertEquals("找规律", detail.getStringExtra("program_series_name"));
		assertReported("COLUMN_LIST");
	}

	// ---- SubjectActivity and SubjectInfoActivity ------------------------------------------------

	@Test
	public void subjectGridPagesAtItsEdgeAndOpensTheCampaign() {
		// Campaign group 6 has more campaigns than one page shows. Two DOWNs cross the bottom edge
		// and page forward, and UP returns to the first row of the second page.
		host.launch(SubjectActivity.class, new Intent().putExtra("id", 6));
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("寒假古诗词专题", "阅读打卡")));
		assertFalse(texts.toString(), texts.contains("数学趣味故事"));
		host.press(DOWN, DOWN);
		texts = host.texts();
		assertTrue(texts.toString(), texts.contains("数学趣味故事"));
		assertFalse(texts.toString(), texts.contains("寒假古诗词专题"));
		host.press(UP, OK); // the first cell of the second row
		assertEquals(304, opened(SubjectInfoActivity.class).getIntExtra("specialCampaignsId", 0));
		assertTrue(host.texts().contains("专题：科学小实验"));
		assertReported("SUBJECT");
	}

	@Test
	public void subjectGridFramesItsFirstCampaignAsItOpens() {
		Activity subject = host.launch(SubjectActivity.class, new Intent().putExtra("id", 6));
		// Focus framing is checked right after launch, before any key press, so the first campaign
		// must already be framed when the screen opens.
		AppHost.assertFramed(subject.findViewById(R.id.subject_one));
	}

	@Test
	public void subjectInfoPlaysItsFirstItemFreeAndOthersOnlyForAPaidUser() {
		String uid = "unpaid-" + System.nanoTime();
		SPUtils.setStudentNumber(RuntimeEnvironment.getApplication(), uid);
		host.launch(SubjectInfoActivity.class,
				new Intent().putExtra("specialCampaignsId", 301).putExtra("channelName", "寒假古诗词专题"));
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("专题：寒假古诗词专题", "正播：静夜思", "池上")));
		assertFalse(texts.toString(), texts.contains("小池"));
		// The first item (pageSeq "1") plays on open without a paid check.
		assertPlaying("media/30101.mp4"); // pageSeq "1"

		// The focus path runs to the video, the first item and then the second item, so the next
		// OK asks to play the second item.
		host.press(RIGHT, RIGHT, DOWN); // the video, the first item, the second item
		ShadowToast.reset();
		// An unpaid user gets one toast, and both the title and the playing source stay on the
		// first item. After `markUserPaid` the same OK switches both to the second item, with no
		// clock advance needed here.
		host.press(OK);
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(host.texts().contains("正播：静夜思"));
		assertPlaying("media/30101.mp4");
		CmsApi.markUserPaid(uid);
		host.press(OK);
		assertTrue(host.texts().contains("正播：春晓"));
		assertPlaying("media/30102.mp4");

		host.press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN); // past the eighth item: page 2
		texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("小池", "画")));
		assertFalse(texts.toString(), texts.contains("池上"));

		// LEFT returns focus to the video. OK opens it full screen for the item now playing,
		// 30102, not the first item.
		host.press(LEFT, OK);
		Intent play = opened(PlayActivity.class);
		assertEquals(2, play.getIntExtra("screen_type", 0));
		assertEquals(30102, play.getIntExtra("elementId", 0));
		// `settle` lets the finish complete so `SubjectInfoActivity` resumes on top before BACK is
		// pressed.
		host.current().finish();
		host.settle();
		assertSame(SubjectInfoActivity.class, host.current().getClass());
		// BACK on the only remaining screen must leave no activity and release the factory's
		// player instance.
		host.press(BACK);
		assertTrue(host.activities().isEmpty());
		assertNull(player());
		assertReported("SUBJECT_INFO");
	}

	// ---- SearchActivity ----------------------------------------------------------------------

	@Test
	public void searchTypesTheKeysTextPagesTheResultsAndFallsBackToTheHotList() {
		// An empty categoryId searches across all categories. Before anything is typed, the screen
		// shows the hot list under "大家都在搜".
		Activity search = host.launch(SearchActivity.class, new Intent().putExtra("categoryId", ""));
		TextView field = search.findViewById(R.id.letter_result);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("大家都在搜", "拼音王国", "静夜思")));

		host.press(RIGHT, DOWN, DOWN, DOWN, RIGHT, RIGHT, RIGHT, OK); // A, F, K, P, Q, R, S
		assertEquals("S", field.getText().toString());
		texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("搜索结果", "Colors", "Phonics 自然拼读")));
		assertFalse(texts.toString(), texts.contains("少儿编程 Scratch")); // the eleventh match

		// The tenth result is the last on the first page. DOWN past it pages forward, so the
		// eleventh match appears and the first page's "Colors" is gone.
		host.press(RIGHT, RIGHT, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN); // past the tenth result
		texts = host.texts();
		assertTrue(texts.toString(), texts.contains("少儿编程 Scratch"));
		assertFalse(texts.toString(), texts.contains("Colors"));
		host.press(OK);
		assertEquals("少儿编程 Scratch", opened(DetailActivity.class).getStringExtra("program_series_name"));
		host.press(BACK);

		// When "SY" matches nothing, the hot list comes back under a different heading instead of
		// an empty result.
		host.press(LEFT, DOWN, OK); // T, then Y: "SY" finds nothing
		assertEquals("SY", field.getText().toString());
		texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("没有找到相关内容，为您推荐", "拼音王国", "静夜思")));
		// Deleting one letter searches again for "S", so results depend on the field text rather
		// than on the last key pressed.
		host.press(DOWN, DOWN, DOWN, OK); // delete
		assertEquals("S", field.getText().toString());
		assertTrue(host.texts().containsAll(Arrays.asList("搜索结果", "Colors")));
		host.press(UP, LEFT, LEFT, DOWN, OK); // 8, 7, 6, clear
		assertEquals("", field.getText().toString());
		assertTrue(host.texts().containsAll(Arrays.asList("搜索结果", "Colors"))); // an empty field searches nothing
		assertReported("SEARCH");
	}

	// ---- the static screens ------------------------------------------------------------------

	@Test
	public void introductionShowsBothQrCodes() {
		// A null Intent means these screens read no extras.
		Activity intro = host.launch(IntroductionActivity.class, null);
		ImageView one = intro.findViewById(R.id.introduction_qr_one).findViewById(R.id.code_img);
		ImageView two = intro.findViewById(R.id.introduction_qr_two).findViewById(R.id.code_img);
		// The QR images come from drawable resources, checked through the shadow's recorded
		// resource id rather than the pixels.
		assertEquals(R.drawable.qr_one, shadowOf(one.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.qr_two, shadowOf(two.getDrawable()).getCreatedFromResId());
		assertReported("INTRODUCTION");
	}

	@Test
	public void imageScreensShowTheirImage() {
		Activity show = host.launch(ImageShowActivity.class,
				new Intent().putExtra("imageUrl", host.server.baseUrl() + "img/rec_plan_big.png"));
		assertTrue(((ImageView) show.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
		assertReported("IMAGE_SHOW");
		// Closing the first screen means `WTPImageActivity` launches on its own; it is started
		// with no extras yet must still show an image.
		host.finishAll();
		Activity wtp = host.launch(WTPImageActivity.class, null);
		assertTrue(((ImageView) wtp.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void personalShowsTheStudentNumber() {
		host.launch(PersonalActivity.class, null);
		assertTrue(host.texts().toString(), host.texts().contains("学员编号：20240001"));
		assertReported("PERSONAL");
	}

	@Test
	public void statementClosesOnItsBackButton() {
		Activity statement = host.launch(StatementActivity.class, null);
		// The back button has focus on open, so a single OK press reaches it without any
		// navigation.
		assertTrue(statement.findViewById(R.id.btnBack).isFocused());
		host.press(OK);
		// Either state is accepted because finishing and destroying may not both have happened by
		// the time the press returns.
		assertTrue(statement.isFinishing() || statement.isDestroyed());
	}

	// ---- helpers -------------------------------------------------------------------------------

	/** The screen on top is the given one (started by the one below); returns its Intent. */
	private Intent opened(Class<? extends Activity> cls) {
		// Fails if no activity is left, or if the top class differs. The message lists the whole
		// stack to show what opened instead.
		Activity top = host.current();
		assertNotNull(top);
		assertSame(host.activities().toString(), cls, top.getClass());
		return top.getIntent();
	}

	private void assertColumnListOf(int id) {
		assertEquals(id, opened(ColumnListActivity.class).getIntExtra("id", 0));
		host.press(BACK);
		assertSame(RecommendActivity.class, host.current().getClass());
	}

	/** The page report this screen sent since the test began (msg field 4 is the page name). */
	private void assertReported(String page) {
		List<String> pages = new ArrayList<>();
		List<String> reports = CmsApi.collectionReports();
		for (String msg : reports.subList(reportsBefore, reports.size())) {
			// Reports are "|"-separated and the fourth field is the page name, so each report
			// needs at least four fields. The limit -1 keeps trailing empty fields, so
			// "a|b|c|SEARCH|" still yields "SEARCH" at index 3.
			pages.add(msg.split("\\|", -1)[3]);
		}
		assertTrue(pages.toString(), pages.contains(page));
	}

	private static QNMediaPlayer player() {
		try {
			// The private static "instance" field is read directly, so null means the factory
			// holds no player at all.
			Field f = MediaPlayerFactory.class.getDeclaredField("instance");
			f.setAccessible(true);
			return (QNMediaPlayer) f.get(null);
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field surfaces as a test failure rather than as a skipped
			// check.
			throw new AssertionError(e);
		}
	}

	private static void assertPlaying(String media) {
		QNMediaPlayer p = player();
		assertNotNull(p);
		// The data source is also the assertion message, so a failure shows which media was loaded
		// instead.
		assertTrue(p.getDataSource(), p.getDataSource().endsWith(media));
		assertTrue(p.isPlaying());
	}

	@Test
	public void recommendPageShowsNoFragmentForACategoryOfNoKnownLayout() {
		Activity page = host.launch(RecommendActivity.class, new Intent().putExtra("id", 4).putExtra("name", "科学"));
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("科学实验", "科学探索", "水的三态", "种子发芽")));
		// Sub-category 42 has isHot 2, so no fragment is shown for it. RIGHT then UP must stay on
		// this page and bring back the list of 41.
		host.press(DOWN); // 42 has isHot 2: no fragment, the list of 41 is hidden
		assertFalse(host.texts().toString(), host.texts().contains("水的三态"));
		host.press(RIGHT, UP);
		assertSame(page, host.current());
		assertTrue(host.texts().toString(), host.texts().contains("水的三态"));
	}

	@Test
	public void closedScreensLeaveTheActivityStack() throws ReflectiveOperationException {
		host.launch(PersonalActivity.class, null); // stays open below, so the app stays in front
		Activity statement = host.launch(StatementActivity.class, null);
		host.press(OK);
		Activity intro = host.launch(IntroductionActivity.class, null);
		host.press(BACK);
		assertTrue(statement.isDestroyed() && intro.isDestroyed());
		// The private `mActivities` list of `ActivityStackManager` must drop each activity once it
		// is destroyed, whether it closed through its own button or through BACK.
		Field f = com.dralador.xueersi.util.ActivityStackManager.class.getDeclaredField("mActivities");
		f.setAccessible(true);
		List<?> kept = (List<?>) f.get(com.dralador.xueersi.util.ActivityStackManager.getInstance());
		assertFalse(kept.contains(statement));
		assertFalse(kept.contains(intro));
	}

	@Test
	public void subjectInfoVideoStopsWhenTheAppGoesToTheBackground() {
		host.launch(SubjectInfoActivity.class,
				new Intent().putExtra("specialCampaignsId", 301).putExtra("channelName", "寒假古诗词专题"));
		assertPlaying("media/30101.mp4");
		// A brief covering window only pauses the activity, while `background()` takes the app out
		// of front. Only the latter must stop playback, or clear the player entirely.
		host.cover(); // a window over it for a moment: the video plays on
		assertPlaying("media/30101.mp4");
		host.background();
		assertTrue(player() == null || !player().isPlaying());
	}

	/** Back from the preview's full screen, the page lets its player go when it closes, as before. */
	@Test
	public void recommendPreviewBackFromFullScreenIsReleasedWhenThePageCloses() {
		// `newStudent` gives a fresh student number, which is marked paid before the page opens so
		// OK on the preview goes straight to full screen.
		CmsApi.markUserPaid(host.newStudent());
		host.launch(RecommendActivity.class, new Intent().putExtra("id", 3).putExtra("name", "英语"));
		host.press(RIGHT, DOWN, DOWN, DOWN, RIGHT, OK); // down the slots to recommend_three, right to the preview
		opened(PlayActivity.class);
		host.press(BACK, OK); // the quit panel's exit
		opened(RecommendActivity.class);
		assertPlaying("media/102.mp4");
		// The reference is kept because the factory's field is cleared on release, and the old
		// player is then checked to have stopped.
		QNMediaPlayer p = player();
		host.press(BACK);
		assertNull(player());
		assertFalse(p.isPlaying());
	}
}
