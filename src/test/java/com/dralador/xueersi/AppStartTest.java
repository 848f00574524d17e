/*
 * Starts the app through AppHost on a 1920x1080 landscape mdpi screen and checks what the home
 * screen and the data loaders get from StandInServer. It covers the screen's texts, a search page,
 * user authorization before and after CmsApi marks the user paid, one page-access report, and the
 * closing of every screen when the app goes to the background. Each test gets a new AppHost, which
 * resets CmsApi and the app's statics, and tearDown closes whatever screens remain.
 */
package com.dralador.xueersi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.bean.UserAuthBean;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.DataLoader2;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.SearchResult;
import com.dralador.xueersi.ui.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.CmsApi;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class AppStartTest {
	private AppHost host;

	@Before
	public void setUp() {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.finishAll();
	}

	private BaseActivity home() {
		return (BaseActivity) host.home();
	}

	@Test
	public void launcherShowsTheHomeScreenFilledFromTheServer() {
		BaseActivity home = home();
		assertEquals(MainActivity.class, home.getClass());
		// One activity: the startup screen has finished by the time the home screen shows.
		assertEquals(1, host.activities().size());
		List<String> texts = host.texts();
		// Each assertion message prints all shown texts, so a missing entry can be seen against
		// what did show.
		assertTrue(texts.toString(), texts.contains("学员编号：20240001"));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("语文", "数学", "专题")));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("静夜思", "奥数思维训练营")));
	}

	@Test
	public void searchReturnsThePageTheServerComputed() {
		BaseActivity home = home();
		final List<SearchResult> results = new ArrayList<>();
		new DataLoader(home).searchList("", "思", 1, 1, new AsyncDataLoadListener<SearchResult>() {
			@Override
			public void onDataLoaded(SearchResult result) {
				results.add(result);
			}
		});
		// The loader answers asynchronously; results stays empty until settle lets the callback
		// run.
		host.settle();
		SearchResult page = results.get(0);
		assertEquals(1, page.list.size());
		assertTrue(page.list.get(0).name.contains("思"));
		assertTrue(page.pageNum > 1);
	}

	@Test
	public void userAuthAnswersUnpaidUntilTheTestMarksTheUser() {
		home();
		final List<Integer> answers = new ArrayList<>();
		AsyncDataLoadListener<UserAuthBean> listener = new AsyncDataLoadListener<UserAuthBean>() {
			@Override
			public void onDataLoaded(UserAuthBean bean) {
				answers.add(bean.getData().getIsture());
			}
		};
		new DataLoader2().getUserAuth("20240001", listener);
		host.settle();
		// The first answer, taken before this call, is 0; the same request made after it answers
		// 1.
		CmsApi.markUserPaid("20240001");
		new DataLoader2().getUserAuth("20240001", listener);
		host.settle();
		assertEquals(java.util.Arrays.asList(0, 1), answers);
	}

	@Test
	public void pageAccessSendsOneReportOfElevenFields() {
		BaseActivity home = home();
		// Counted first, so only this call's report is checked.
		int before = CmsApi.collectionReports().size();
		TrackerLoader.userPageAccess(home, "SEARCH");
		host.settle();
		List<String> reports = CmsApi.collectionReports();
		assertEquals(before + 1, reports.size());
		// Limit -1 keeps trailing empty fields, so the count stays 11 even when the last fields
		// are blank.
		String[] fields = reports.get(before).split("\\|", -1);
		assertEquals(11, fields.length);
		assertEquals("900022", fields[0]);
		assertEquals("SEARCH", fields[3]);
		assertEquals("127.0.0.1", fields[5]);
	}

	@Test
	public void goingToTheBackgroundFinishesEveryActivity() {
		home();
		// ENTER on the starting focus opens a second screen above home.
		host.press(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(host.activities().size() >= 2);
		// The app's handling of its stop must finish the whole stack; follow inside settle then
		// drops each finished screen.
		host.background();
		assertEquals(0, host.activities().size());
	}
}
