package com.dralador.xueersi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import stubs.server.CmsApi;

/**
 * Orders, payment, gift codes, the user centre and the order records against the stand-in server,
 * through the screens as the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class OrdersTest {
	/**
	 * The 24L keeps the product long. It matters when the value is multiplied: 365 * DAY =
	 * 31,536,000,000, which is larger than Integer.MAX_VALUE (2,147,483,647).
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private AppHost host;
	/** This test's student number. */
	private String uid;

	@Before
	public void setUp() throws ReflectiveOperationException {
		host = new AppHost();
		// The number is kept because the screens show it as "学员编号：" plus uid, and the gift code is
		// built from it.
		uid = host.newStudent();
		// GiftActivity's 3 s timers run on the main looper, so that host.advance lets them fire.
		RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
	}

	@After
	public void tearDown() {
		host.finishAll();
	}

	/** Moves the focus to the view and presses centre on it. */
	private void click(int id) {
		// Fails at once if focus cannot move to the view, so the centre press never lands on some
		// other view.
		assertTrue(host.current().findViewById(id).requestFocus());
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	private View focused() {
		// Finds the focused view anywhere in the current window, or null if nothing has focus.
		return host.current().getWindow().getDecorView().findFocus();
	}

	private static String text(Activity a, int id) {
		// Casts to TextView, so the id has to name a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** On the product row: moves right past that many tiles, chooses the tile, returns the order PayActivity shows. */
	private String order(int rights) {
		// The right presses count from the tile that has focus now, so a caller must know where
		// focus stands.
		for (int i = 0; i < rights; i++) {
			host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(PayActivity.class, host.current().getClass());
		// The order number PayActivity received. Tests pass it to CmsApi to settle the order and
		// look for it in later screens.
		return host.current().getIntent().getStringExtra("orderNo");
	}

	private static String date(String pattern, long millis) {
		// Uses the default locale and time zone, so it formats the same way as the dates on the
		// screens.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	@Test
	public void productRowShowsYuanPricesAndTheGiftTileAndLeadsToTheProtocol() {
		Activity orders = host.launch(OrderActivity2.class, null);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("月卡", "19.9", "¥29", "季卡", "49.9", "¥89",
				"年卡", "199", "¥299", "兑换码")));
		// The first tile has focus when the screen opens.
		View first = focused();
		assertEquals(Color.WHITE, ((TextView) first.findViewById(R.id.price_num)).getCurrentTextColor());
		// The focused tile shows its price in white, with the original price struck through.
		assertTrue((((TextView) first.findViewById(R.id.price_z)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		View second = focused();
		assertEquals("季卡", ((TextView) second.findViewById(R.id.price_name)).getText().toString());
		assertEquals(Color.WHITE, ((TextView) second.findViewById(R.id.price_name)).getCurrentTextColor());
		// Moving focus on scales the new tile up to 1.05 and returns the old tile to scale 1 and a
		// non-white price.
		assertEquals(1.05f, second.getScaleX(), 0.001f);
		assertTrue(Color.WHITE != ((TextView) first.findViewById(R.id.price_num)).getCurrentTextColor());
		assertEquals(1f, first.getScaleX(), 0.001f);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		View gift = focused();
		// The fourth tile is the gift tile: it shows the gift image in place of a price.
		assertEquals(View.VISIBLE, gift.findViewById(R.id.ivGift).getVisibility());
		assertEquals(View.GONE, gift.findViewById(R.id.price_num).getVisibility());

		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(orders.findViewById(R.id.btn_protocol), focused());
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(StatementActivity.class, host.current().getClass());
	}

	@Test
	public void aPaidOrderLeadsFromItsPaymentCodeToTheSuccessPanel() {
		Activity orders = host.launch(OrderActivity2.class, null);
		String orderNo = order(0);
		Activity pay = host.current();
		// The pay page shows the price with two decimals, "19.90", while the product tile shows
		// "19.9".
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("月卡", "19.90", "学员编号：" + uid)));
		assertNotNull(((ImageView) pay.findViewById(R.id.code_img)).getDrawable());
		// Seven seconds with no payment leave the pay page in place.
		host.advance(7000);
		assertEquals(pay, host.current());

		CmsApi.markOrderPaid(orderNo);
		// Within three seconds of the order being marked paid, the result page takes over.
		host.advance(3000);
		Activity result = host.current();
		assertEquals(PayResultActivity.class, result.getClass());
		assertEquals(View.VISIBLE, result.findViewById(R.id.ll_pay_success).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.ll_pay_error).getVisibility());
		assertTrue(host.texts().contains(orderNo));
		click(R.id.btn_back);
		// Back from the result leaves only the launched order screen, so the pay page is gone too.
		assertEquals(Arrays.asList(orders), host.activities());
	}

	@Test
	public void aFailedPaymentShowsTheErrorPanel() {
		host.launch(OrderActivity2.class, null);
		String orderNo = order(2);
		assertTrue(host.texts().containsAll(Arrays.asList("年卡", "199.00")));
		CmsApi.markOrderFailed(orderNo);
		host.advance(3000);
		Activity result = host.current();
		assertEquals(PayResultActivity.class, result.getClass());
		assertEquals(View.GONE, result.findViewById(R.id.ll_pay_success).getVisibility());
		assertEquals(View.VISIBLE, result.findViewById(R.id.ll_pay_error).getVisibility());
		assertEquals(orderNo, text(result, R.id.orderNoText));
	}

	@Test
	public void giftCodesAreRefusedRedeemedOnceThenUsedUp() {
		host.launch(OrderActivity2.class, null);
		// Three rights from the first tile reach the gift tile.
		for (int i = 0; i < 3; i++) {
			host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Activity gift = host.current();
		assertEquals(GiftActivity.class, gift.getClass());
		assertTrue(host.texts().contains("学员编号：" + uid));
		View fail = gift.findViewById(R.id.rlFail);

		((EditText) gift.findViewById(R.id.etGift)).setText("NOPE");
		click(R.id.tvGift);
		assertEquals(View.VISIBLE, fail.getVisibility());
		assertEquals("请输入正确的兑换码！", text(gift, R.id.tvCode));
		// The failure panel hides after three seconds. That timer only fires here because setUp
		// moved the computation scheduler to the main thread.
		host.advance(3000);
		assertEquals(View.GONE, fail.getVisibility());

		// Built from uid so that each test's code is its own on the server.
		String code = "GIFT" + uid;
		CmsApi.makeGiftCodeValid(code);
		((EditText) gift.findViewById(R.id.etGift)).setText(code);
		click(R.id.tvGift);
		assertEquals(View.VISIBLE, gift.findViewById(R.id.rlSuccess).getVisibility());
		host.advance(3000);
		// After the success panel and three seconds, only the home screen remains.
		assertEquals(1, host.activities().size());
		assertEquals(MainActivity.class, host.current().getClass());

		// The same code again, from the gift tile's screen: no redemptions left; the panel stays
		// until back closes it.
		host.finishAll();
		// Launched straight from a new start with a product id, as the gift tile's screen would
		// launch it.
		gift = host.launch(GiftActivity.class, new Intent().putExtra("productId", "g1"));
		((EditText) gift.findViewById(R.id.etGift)).setText(code);
		click(R.id.tvGift);
		fail = gift.findViewById(R.id.rlFail);
		assertEquals("您的兑换次数已用完！", text(gift, R.id.tvCode));
		host.advance(3000);
		assertEquals(View.VISIBLE, fail.getVisibility());
		host.press(KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, fail.getVisibility());
		assertEquals(gift, host.current());
	}

	@Test
	public void userCentreShowsTodayWithoutOrdersAndItsButtonsOpenTheirScreens() {
		Activity centre = host.launch(UserCenterActivity.class, null);
		assertEquals("学员编号：" + uid, text(centre, R.id.tvNumber));
		// A student with no orders sees today's date as the membership date.
		assertEquals("会员有效期:" + date("yyyy年MM月dd日", System.currentTimeMillis()), text(centre, R.id.tvVipDate));
		// Buttons and the screens they open are paired by index. Play record and collect both open
		// WatchRecordActivity.
		int[] buttons = {R.id.tvOrder, R.id.btnPlayRecord, R.id.btnCollect, R.id.btnOrderRecord};
		Class<?>[] screens = {OrderActivity2.class, WatchRecordActivity.class, WatchRecordActivity.class,
				OrderRecordActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			assertEquals(screens[i], host.current().getClass());
			// Each opened screen is finished and the looper settled, so the next button is clicked
			// on the centre again.
			host.current().finish();
			host.settle();
			assertEquals(centre, host.current());
		}
	}

	@Test
	public void paidOrdersSetTheMembershipDateAndAreListedInTheOrderRecords() {
		host.launch(OrderActivity2.class, null);
		// Back from the year card's pay page returns to the row with focus still on the year tile,
		// two steps right of the month card.
		String year = order(2);
		host.press(KeyEvent.KEYCODE_BACK);
		host.press(KeyEvent.KEYCODE_DPAD_LEFT);
		host.press(KeyEvent.KEYCODE_DPAD_LEFT);
		String month = order(0);
		CmsApi.markOrderPaid(year);
		CmsApi.markOrderPaid(month);
		// Taken after both orders were paid, as the base for every expected date.
		long now = System.currentTimeMillis();
		host.finishAll();

		Activity centre = host.launch(UserCenterActivity.class, null);
		assertEquals("会员有效期:" + date("yyyy年MM月dd日", now + 31 * DAY), text(centre, R.id.tvVipDate));
		click(R.id.btnOrderRecord);
		assertEquals(OrderRecordActivity.class, host.current().getClass());
		List<String> texts = host.texts();
		String today = date("yyyy.MM.dd", now);
		// Ten texts from the month order's number on: each order gives number, name, price, start
		// and end. The month order is listed before the year order.
		assertEquals(texts.toString(), Arrays.asList(month, "月卡", "19.90元", today, date("yyyy.MM.dd", now + 31 * DAY),
				year, "年卡", "199.00元", today, date("yyyy.MM.dd", now + 365 * DAY)),
				texts.subList(texts.indexOf(month), texts.indexOf(month) + 10));
	}

	@Test
	public void theOlderOrderAndRenewScreensListAndTheirButtonsWork() {
		Activity orders = host.launch(OrderActivity.class, null);
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("月卡", "19.9", "¥29", "年卡")));
		String month = order(0);
		CmsApi.markOrderPaid(month);
		host.press(KeyEvent.KEYCODE_BACK);
		assertEquals(orders, host.current());
		// Down from the product row reaches the protocol button.
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(StatementActivity.class, host.current().getClass());
		host.finishAll();

		host.launch(RenewActivity.class, null);
		// The renew screen lists the month order paid in the older order screen.
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("学员编号：" + uid, month, "月卡", "19.90元")));
		click(R.id.btn_renew);
		assertEquals(OrderActivity2.class, host.current().getClass());
	}
}
