package com.dralador.xueersi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import stubs.server.CmsApi;

/**
 * The update dialog the home screen opens when the server publishes a newer version: download and
 * install, cancel, forced cancel, and a failed download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class UpdateTest {
	private AppHost host;

	@Before
	public void setUp() {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.finishAll();
	}

	/** Publishes the version, starts the app and returns the update dialog the home screen opened. */
	private Activity dialog(int type) {
		CmsApi.setUpgrade(16, type, "修复已知问题;新增兑换码");
		Activity dialog = host.home();
		assertEquals(DialogUpdateActivity.class, dialog.getClass());
		assertEquals(MainActivity.class, host.activities().get(0).getClass());
		return dialog;
	}

	private void click(int id) {
		View v = host.current().findViewById(id);
		assertTrue(v.requestFocus());
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void okDownloadsTheApkWithProgressThenStartsTheInstaller() {
		Activity dialog = dialog(0);
		assertEquals("修复已知问题\n新增兑换码", ((TextView) dialog.findViewById(R.id.tv_update_message)).getText().toString());
		click(R.id.update_ok);
		for (int i = 0; i < 50 && !dialog.isFinishing(); i++) {
			host.settle();
		}
		assertTrue(dialog.isFinishing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_update_progress).getVisibility());
		ProgressBar bar = dialog.findViewById(R.id.pb_progressbar);
		assertTrue(bar.getMax() > 0);
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals("100%", ((TextView) dialog.findViewById(R.id.progressbar_title)).getText().toString());
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());

		Intent install = host.systemIntents.get(host.systemIntents.size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		Uri uri = install.getData();
		assertEquals("com.dralador.xueersi.fileprovider", uri.getAuthority());
		assertEquals("/external/xes/xueersi-tv.apk", uri.getPath());
		File apk = new File(Environment.getExternalStorageDirectory(), "xes/xueersi-tv.apk");
		assertEquals(bar.getMax(), apk.length());
	}

	@Test
	public void cancelClosesTheDialogOrTheWholeAppWhenTheUpdateIsForced() {
		dialog(0);
		click(R.id.update_cancel);
		assertEquals(MainActivity.class, host.current().getClass());
		assertEquals(1, host.activities().size());
		host.finishAll();

		dialog(1);
		click(R.id.update_cancel);
		assertEquals(Collections.emptyList(), host.activities());
	}

	@Test
	public void aFailedDownloadToastsAndCloses() {
		Activity dialog = host.launch(DialogUpdateActivity.class, new Intent()
				.putExtra("downloadUrl", host.server.baseUrl() + "download/missing.apk")
				.putExtra("forceUpgrade", 0).putExtra("description", "修复已知问题"));
		click(R.id.update_ok);
		for (int i = 0; i < 20 && !dialog.isFinishing(); i++) {
			host.settle();
		}
		assertTrue(dialog.isFinishing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), host.systemIntents);
	}
}
