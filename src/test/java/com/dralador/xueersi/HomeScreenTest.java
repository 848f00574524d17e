/*
 * Runs the home screen through AppHost on a 1920x1080 landscape screen, driven by D-pad presses
 * only. It checks where the focus goes, which screen each item opens and with which extras, the
 * preview player's life, the paid-user gate, the update dialog, the storage permission dialogs and
 * the home key. Server answers are set through CmsApi before home(), so the screen loads them.
 * After enterAndBack returns, the next presses start from the item just entered. preview() reads
 * the factory's shared player, so a test can see it released (null) or kept (the same object).
 */
package com.dralador.xueersi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.tracker.QNMediaPlayer;
import com.dralador.xueersi.ui.DetailActivity;
import com.dralador.xueersi.ui.DialogUpdateActivity;
import com.dralador.xueersi.ui.GuideActivity;
import com.dralador.xueersi.ui.ImageShowActivity;
import com.dralador.xueersi.ui.IntroductionActivity;
import com.dralador.xueersi.ui.OrderActivity2;
import com.dralador.xueersi.ui.PlayActivity;
import com.dralador.xueersi.ui.RecommendActivity;
import com.dralador.xueersi.ui.SearchActivity;
import com.dralador.xueersi.ui.SubjectActivity;
import com.dralador.xueersi.ui.SubjectInfoActivity;
import com.dralador.xueersi.ui.UserCenterActivity;
import com.dralador.xueersi.ui.WatchRecordActivity;
import com.dralador.xueersi.util.MediaPlayerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubs.server.CmsApi;

/**
 * The home screen's jobs as a user with a remote reaches them: started from the launcher, driven
 * by D-pad keys, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HomeScreenTest {
	/**
	 * The student number the home screen shows and the tests mark as paid.
	 */
	private static final String UID = "20240001";
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.finishAll();
	}

	private MainActivity home() {
		host.home();
		// The bottom of the stack, so a dialog activity opened on top can't stand in for home.
		return (MainActivity) host.activities().get(0);
	}

	private void press(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			host.press(keyCode);
		}
	}

	/** ENTER on the focused item: the screen it opens, which Back then closes again. */
	private Intent enterAndBack(Class<? extends Activity> expected) {
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Activity opened = host.current();
		assertEquals(expected, opened.getClass());
		host.press(KeyEvent.KEYCODE_BACK);
		assertEquals(MainActivity.class, host.current().getClass());
		// Read after the screen closed; the activity object still holds its intent.
		return opened.getIntent();
	}

	private static QNMediaPlayer preview() throws Exception {
		Field f = MediaPlayerFactory.class.getDeclaredField("instance");
		f.setAccessible(true);
		// null once the factory has let its player go.
		return (QNMediaPlayer) f.get(null);
	}

	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void launcherShowsTheStartupImageThenTheHomeFilledFromTheServer() {
		Activity guide = host.launch(GuideActivity.class, null);
		assertEquals(GuideActivity.class, guide.getClass());
		// the server's 64x36 startup image, not the bundled 192x108 background
		assertEquals(64, ((ImageView) guide.findViewById(R.id.guide_image)).getDrawable().getIntrinsicWidth());
		// Counted before the wait, so only reports sent while home loads are scanned below.
		int reports = CmsApi.collectionReports().size();
		host.advance(2500);
		MainActivity home = (MainActivity) host.current();
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("欢迎来到空中课堂，新学期课程已上线！"));
		assertTrue(texts.toString(), texts.contains("拼音王国"));
		assertNotNull(((ImageView) home.findViewById(R.id.logo)).getDrawable());
		assertEquals(64, ((ImageView) home.findViewById(R.id.background_image)).getDrawable().getIntrinsicWidth());
		// the three header buttons fill icon_one..icon_three; the two slots without one are gone
		assertEquals(View.VISIBLE, home.findViewById(R.id.icon_three).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.icon_four).getVisibility());
		// six tiles spread evenly from x130 to 130 px before the right edge
		ViewGroup tiles = home.findViewById(R.id.special_container);
		assertEquals(6, tiles.getChildCount());
		for (int i = 0; i < 6; i++) {
			// Each left edge is 292 px past the one before: tile 2 starts at 130 + 2 * 292 = 714,
			// and tile 5 at 1590.
			assertEquals(130 + i * (92 + 200), tiles.getChildAt(i).getLeft());
		}
		assertEquals(tiles.getWidth() - 130, tiles.getChildAt(5).getRight());
		boolean homeReport = false;
		for (String msg : CmsApi.collectionReports().subList(reports, CmsApi.collectionReports().size())) {
			// Field 3 of a report names the page; split with limit -1 keeps every field.
			homeReport |= "HOME".equals(msg.split("\\|", -1)[3]);
		}
		assertTrue(homeReport);
	}

	@Test
	public void dpadMovesTheFocusFrameAlongTheRoutesOfInitView() {
		MainActivity home = home();
		ViewGroup row = home.findViewById(R.id.special_container);
		View[] tiles = { row.getChildAt(0), row.getChildAt(1) };
		View iconThree = home.findViewById(R.id.icon_three);
		View iconTwo = home.findViewById(R.id.icon_two);
		// the focus starts on the left-most header button, which the icon row enlarges
		assertEquals(1.2f, iconThree.getScaleX(), 0.01);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Leaving the button restores its scale of 1, and the next icon enlarges.
		assertEquals(1f, iconThree.getScaleX(), 0.01);
		assertEquals(1.2f, iconTwo.getScaleX(), 0.01);
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		AppHost.assertFramed(home.findViewById(R.id.rolling_message));
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		AppHost.assertFramed(home.findViewById(R.id.media_container));
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		AppHost.assertFramed(home.findViewById(R.id.record_container));
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		AppHost.assertFramed(home.findViewById(R.id.record_button_container));
		// the route sends RIGHT from the lower block up to the right block
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		AppHost.assertFramed(home.findViewById(R.id.record_right_container));
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		AppHost.assertFramed(tiles[0]);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		AppHost.assertFramed(tiles[1]);
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		ViewGroup courses = home.findViewById(R.id.main_linear);
		AppHost.assertFramed(courses.getChildAt(0));
		// the fifth course starts off screen: the row scrolls it in under the frame
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 4);
		AppHost.assertFramed(courses.getChildAt(4));
		host.press(KeyEvent.KEYCODE_DPAD_UP);
		AppHost.assertFramed(tiles[1]);
		host.press(KeyEvent.KEYCODE_DPAD_UP);
		AppHost.assertFramed(home.findViewById(R.id.record_right_container));
		host.press(KeyEvent.KEYCODE_DPAD_LEFT);
		AppHost.assertFramed(home.findViewById(R.id.record_container));
		press(KeyEvent.KEYCODE_DPAD_UP, 2);
		assertEquals(1.2f, iconTwo.getScaleX(), 0.01);
		// Back in the header, the icons show the focus by their scale while the frame is hidden.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.mainUpView).getVisibility());
	}

	@Test
	public void enterOnTheHeaderButtonsAndTheAdOpensTheirScreens() {
		home();
		// The focus starts on icon_three, so the first ENTER opens the introduction.
		enterAndBack(IntroductionActivity.class);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		enterAndBack(UserCenterActivity.class);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// A search opened from the header carries an empty categoryId.
		assertEquals("", enterAndBack(SearchActivity.class).getStringExtra("categoryId"));
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(host.server.baseUrl() + "img/notice_big.png",
				enterAndBack(ImageShowActivity.class).getStringExtra("imageUrl"));
	}

	@Test
	public void enterOnTheBlocksTilesAndCoursesOpensTheirScreens() {
		home();
		// Two DOWNs reach media_container, and RIGHT moves on to record_container, as in the route
		// test.
		press(KeyEvent.KEYCODE_DPAD_DOWN, 2);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		enterAndBack(WatchRecordActivity.class);
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		enterAndBack(OrderActivity2.class);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		Intent detail = enterAndBack(DetailActivity.class);
		// record_right_container opens the series 201.
		assertEquals(201, detail.getIntExtra("program_element_id", 0));
		assertEquals("series", detail.getStringExtra("program_element_type"));
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		Intent recommend = enterAndBack(RecommendActivity.class);
		assertEquals(1, recommend.getIntExtra("id", 0));
		assertEquals("语文", recommend.getStringExtra("name"));
		// Five RIGHTs move from the first tile to the sixth, which opens SubjectActivity with id
		// 6.
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 5);
		assertEquals(6, enterAndBack(SubjectActivity.class).getIntExtra("id", 0));
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_LEFT, 5);
		assertEquals(201, enterAndBack(DetailActivity.class).getIntExtra("program_element_id", 0));
		// From the course that opens detail 201, four RIGHTs reach the course that opens campaign
		// 301.
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 4);
		Intent campaign = enterAndBack(SubjectInfoActivity.class);
		assertEquals(301, campaign.getIntExtra("specialCampaignsId", 0));
	}

	@Test
	public void theRightBlockOpensByItsCaterenderType() {
		String image = host.server.baseUrl() + "img/notice_big.png";
		// Set before home(), which reads the block when the screen loads.
		CmsApi.setHomeBlock(3, 2, "program", 101, "");
		home();
		press(KeyEvent.KEYCODE_DPAD_DOWN, 2);
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 2);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent play = host.current().getIntent();
		assertEquals(PlayActivity.class, host.current().getClass());
		assertEquals(host.server.baseUrl() + "media/101.mp4", play.getStringExtra("video_url"));
		assertEquals(1, play.getIntExtra("screen_type", 0));
		// finishAll closes the screens but keeps the host, so the next home() loads the changed
		// block.
		host.finishAll();
		CmsApi.setHomeBlock(3, 7, "", 0, image);
		home();
		press(KeyEvent.KEYCODE_DPAD_DOWN, 2);
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 2);
		assertEquals(image, enterAndBack(ImageShowActivity.class).getStringExtra("imageUrl"));
		host.finishAll();
		CmsApi.setHomeBlock(3, 8, "specialCampaign", 302, "");
		home();
		press(KeyEvent.KEYCODE_DPAD_DOWN, 2);
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 2);
		assertEquals(302, enterAndBack(SubjectInfoActivity.class).getIntExtra("specialCampaignsId", 0));
	}

	@Test
	public void thePreviewPlaysLoopsAndIsReleasedOnLeaving() throws Exception {
		home();
		QNMediaPlayer player = preview();
		assertTrue(player.isPlaying());
		assertEquals(host.server.baseUrl() + "media/101.mp4", player.getDataSource());
		// near the end of the ten-minute media: completion starts it again from the beginning
		player.seekTo(AppHost.MEDIA_DURATION - 300);
		host.settle();
		// The same object: the loop reuses the player instead of building another.
		assertSame(player, preview());
		assertTrue(player.isPlaying());
		assertTrue(player.getCurrentPosition() < 1500);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(IntroductionActivity.class, host.current().getClass());
		assertNull(preview());
		// Leaving home releases the preview: the factory drops the player and the player stops.
		assertFalse(player.isPlaying());
		host.press(KeyEvent.KEYCODE_BACK);
		// The old player stays stopped, so this playing preview is a newly built one.
		assertTrue(preview().isPlaying());
	}

	@Test
	public void fullScreenPlayOpensOnlyForAPaidUser() throws Exception {
		home();
		press(KeyEvent.KEYCODE_DPAD_DOWN, 2);
		// With an unpaid user, ENTER on media_container only shows a toast; no screen opens.
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("您尚未付费，请购买后观看", ShadowToast.getTextOfLatestToast());
		assertEquals(1, host.activities().size());
		CmsApi.markUserPaid(UID);
		QNMediaPlayer player = preview();
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Activity play = host.current();
		assertEquals(PlayActivity.class, play.getClass());
		assertEquals(2, play.getIntent().getIntExtra("screen_type", 0));
		assertEquals(101, play.getIntent().getIntExtra("elementId", 0));
		// Going full screen keeps the preview's player in the factory.
		assertSame(player, preview());
	}

	@Test
	public void aNewerServerVersionOpensTheUpdateDialog() {
		// Set before home(), so the version check made while home loads sees the newer version.
		CmsApi.setUpgrade(16, 1, "新课程;新界面");
		home();
		Activity dialog = host.current();
		assertEquals(DialogUpdateActivity.class, dialog.getClass());
		assertEquals(host.server.baseUrl() + "download/xueersi-tv.apk", dialog.getIntent().getStringExtra("downloadUrl"));
		assertEquals(1, dialog.getIntent().getIntExtra("forceUpgrade", 0));
		assertEquals("新课程;新界面", dialog.getIntent().getStringExtra("description"));
	}

	@Test
	public void aDeniedStoragePermissionShowsTheSettingsHint() {
		// Set before home(), so follow answers the storage request as denied.
		host.grantsPermissions = false;
		home();
		assertTrue(dialogMessage(), dialogMessage().startsWith("在设置-应用-") && dialogMessage().endsWith("-权限中开启相应权限，以正常使用相应功能"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		// The settings intent names no app class, so AppHost records it instead of running it.
		Intent settings = host.systemIntents.get(host.systemIntents.size() - 1);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.dralador.xueersi", settings.getDataString());
	}

	@Test
	public void theRationaleDialogResumesTheStorageRequest() {
		// the user denied the permission before, so the platform asks for a rationale first
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		MainActivity home = home();
		assertEquals("在设置-应用-微投屏-权限中开启相应权限，以正常使用相应功能", dialogMessage());
		assertEquals(PackageManager.PERMISSION_DENIED, home.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button makes the request, and follow grants it because grantsPermissions is
		// still true.
		host.settle();
		assertEquals(PackageManager.PERMISSION_GRANTED, home.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
	}

	@Test
	public void theHomeKeyFinishesEveryActivity() {
		home();
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(2, host.activities().size());
		// The broadcast the system sends for the home key; the app finishes its screens, and
		// settle then closes them.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		host.settle();
		assertEquals(0, host.activities().size());
	}

	@Test
	public void thePreviewBackFromFullScreenIsReleasedOnTheNextPause() throws Exception {
		home();
		CmsApi.markUserPaid(UID);
		press(KeyEvent.KEYCODE_DPAD_DOWN, 2);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(PlayActivity.class, host.current().getClass());
		// the quit panel's exit: back on the home screen, whose preview goes on with the kept player
		host.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MainActivity.class, host.current().getClass());
		QNMediaPlayer player = preview();
		assertTrue(player.isPlaying());
		// a window over the home screen: its pause lets the player go, as every pause but full screen's
		host.cover();
		assertFalse(player.isPlaying());
		// player no longer plays while preview() does, so the factory now holds another player.
		assertTrue(preview().isPlaying());
	}
}
