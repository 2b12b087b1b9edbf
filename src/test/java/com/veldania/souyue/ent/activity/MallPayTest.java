/*
 * Robolectric tests of paying a bill with cash coupons: opening the pay page from the home page's
 * coupon call, entering the amount and the pay password, and the full-pay, part-pay, Alipay,
 * password-setting and wrong-password paths. payPage signs in, opens the page through
 * EntUiHelper.openCoupon and waits for the amount dialog; pay fills that dialog and presses
 * submit; typePassword waits for the password dialog and types into it. In these tests a payment
 * fails unless ApiStubServer.payNext or PayTask.payNext was called first, so the refused attempt
 * is checked before one is allowed. Coupon balances are read from the server data to confirm what
 * was charged.
 */
package com.veldania.souyue.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.model.SuccessPageInfo;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.ent.view.AmountDialog;
import com.veldania.souyue.ent.view.MessageDialog;
import com.veldania.souyue.ent.view.PasswordDialog;
import com.veldania.souyue.ent.view.PrizeDialog;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MallPayTest {

	@Before
	public void setUp() {
		MallMainActivityTest.start();
	}

	/** The pay page as the mall's home page opens it (its redirectCoupon), for the user signed in. */
	private static EntCashCouponOrderActivity payPage(long userId, String token) throws Exception {
		Backend.signIn(userId, token, "");
		Activity host = MallScreens.openMall();
		// Uses the same helper as the home page's coupon call, with the store address and logo
		// path, then builds the pay page from the Intent it started.
		EntUiHelper.openCoupon(host, "北京市东城区王府井大街1号", "/ent/img/logo1001.png");
		return payPage(MallScreens.started(host, EntCashCouponOrderActivity.class));
	}

	/** The pay page intent opens, once it asks for the bill amount. */
	private static EntCashCouponOrderActivity payPage(Intent intent) throws Exception {
		EntCashCouponOrderActivity page = Robolectric.buildActivity(EntCashCouponOrderActivity.class, intent).setup().get();
		// The page counts as ready once it shows the amount dialog.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AmountDialog);
		return page;
	}

	/** Enters the bill amount in the dialog the page shows, and submits. */
	private static void pay(EntCashCouponOrderActivity page, String amount) {
		// The latest dialog is the amount dialog that payPage waited for.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ent_et_amount)).setText(amount);
		dialog.findViewById(R.id.ent_btn_amount_confirm).performClick();
		page.findViewById(R.id.btn_submit).performClick();
	}

	private static void typePassword(String password) throws Exception {
		// Waits until the password dialog is both the latest and showing; setting the text is all
		// a test does before waiting for the payment's outcome.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog && ShadowDialog.getLatestDialog().isShowing());
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ent_et_password)).setText(password);
	}

	/** The cash coupon balances of the user, by coupon. */
	private static List<Double> balances(long userId) {
		// Balances keep the order stored, so lists compare coupon by coupon; a user with no
		// coupons gives an empty list.
		List<Double> out = new ArrayList<Double>();
		for (JsonElement c : ApiStubServer.data().getAsJsonObject("ent").getAsJsonArray("coupons")) {
			if (c.getAsJsonObject().get("user_id").getAsLong() == userId) {
				out.add(c.getAsJsonObject().get("coupon_balance").getAsDouble());
			}
		}
		return out;
	}

	@Test
	public void theHomePagesCouponCallAsksAGuestToSignInFirstThenOpensThePayPageForThatUser() throws Exception {
		MainActivity mall = MallMainActivityTest.openMall();
		MallMainActivityTest.shown(mall);
		// Calls the page's JavaScript bridge directly, as the page script would, while only the
		// guest is signed in.
		WebView home = (WebView) mall.findViewById(R.id.wv_ent_info);
		((HomeFragment.JsInterface) shadowOf(home).getJavascriptInterface("")).redirectCoupon("北京市东城区王府井大街1号",
				"/ent/img/logo1001.png");
		MallScreens.signIn(mall, 4, "alice", "alice123");
		EntCashCouponOrderActivity page = payPage(MallScreens.started(mall, EntCashCouponOrderActivity.class));
		// The coupon amount is the sum of the user's balances: 35.5 + 20.0 + 0.0 = 55.50.
		assertEquals("￥55.50", MallScreens.text(page, R.id.tv_coupon_amount));
	}

	@Test
	public void theCouponPayPageTakesAmountAndPasswordAndPaysOnlyWhenAllowedThenShowsTheSuccessPage() throws Exception {
		final EntCashCouponOrderActivity page = payPage(11, "tok-alice");
		assertEquals(List.of("￥55.50", "收银员甲"), List.of(MallScreens.text(page, R.id.tv_coupon_amount),
				MallScreens.text(page, R.id.tv_cashier)));
		// Submitting before any amount gives the enter-amount toast.
		page.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入账单金额", ShadowToast.getTextOfLatestToast());

		// A 30 bill is fully covered by the 55.50 balance, so the cash part is 0.00.
		pay(page, "30");
		assertEquals(List.of("￥30.00", "￥0.00"), List.of(MallScreens.text(page, R.id.tv_order_amount),
				MallScreens.text(page, R.id.cash_amount)));
		typePassword("135790");
		// Without payNext the attempt fails: an error toast, no screen started, balances
		// unchanged.
		Backend.waitFor(() -> "发生错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals(List.of(35.5, 20.0, 0.0), balances(11));

		ApiStubServer.payNext();
		typePassword("135790");
		Backend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent done = MallScreens.started(page, EntAlipaySuccessActivity.class);
		// The 30 is taken from the first coupon: 35.5 − 30 = 5.5.
		assertEquals(List.of(5.5, 20.0, 0.0), balances(11));
		final EntAlipaySuccessActivity success = Robolectric.buildActivity(EntAlipaySuccessActivity.class, done).setup().get();
		assertEquals(List.of("示例商城", "收银员甲", "30.00"), List.of(MallScreens.text(success, R.id.ent_tv_alipay_success_business),
				MallScreens.text(success, R.id.ent_tv_alipay_success_cashier), MallScreens.text(success, R.id.ent_tv_alipay_success_amount)));
		Backend.waitFor(() -> success.findViewById(R.id.ll_data_loading).getVisibility() == View.GONE);
		// This order shows no prize dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof PrizeDialog);
	}

	@Test
	public void aBillAboveTheBalanceIsPaidInPartAndAWonOrderShowsItsPrize() throws Exception {
		final EntCashCouponOrderActivity page = payPage(11, "tok-alice");
		// An 80 bill is above the 55.50 balance: the coupons pay 55.50 and Alipay the rest, 80 −
		// 55.50 = 24.50, both shown as negative amounts.
		pay(page, "80");
		ApiStubServer.payNext();
		typePassword("135790");
		Backend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent done = MallScreens.started(page, EntAlipayPartPaySuccessActivity.class);
		Activity part = Robolectric.buildActivity(EntAlipayPartPaySuccessActivity.class, done).setup().get();
		assertEquals(List.of("示例商城", "80.00", "-55.50", "-24.50"), List.of(MallScreens.text(part, R.id.tv_ent_name),
				MallScreens.text(part, R.id.tv_order_amount), MallScreens.text(part, R.id.tv_coupon_amount),
				MallScreens.text(part, R.id.tv_alipay_amount)));

		// A hand-built order with id 7001 drives the part-pay success screen to a prize dialog.
		SuccessPageInfo won = new SuccessPageInfo();
		won.setOrder_id(7001);
		won.setTotal_amount(100);
		won.setCoupon_amount(30);
		EntUiHelper.gotoEntCashCouponPartPaySuccess(part, won);
		// The part-pay screen is built again from the Intent that gotoEntCashCouponPartPaySuccess
		// started.
		Robolectric.buildActivity(EntAlipayPartPaySuccessActivity.class, MallScreens.started(part, EntAlipayPartPaySuccessActivity.class)).setup();
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrizeDialog);
		Dialog prize = ShadowDialog.getLatestDialog();
		assertTrue(MallScreens.texts(prize.getWindow().getDecorView()).contains("奖品价值 10.00 元"));
		prize.findViewById(R.id.ent_btn_prize_close).performClick();
		assertFalse(prize.isShowing());
	}

	@Test
	public void theAlipayPathIsLeftUnpaidByTheStandInUnlessATestLetsItPay() throws Exception {
		// User 13 gets the Alipay option on the pay page.
		final EntCashCouponOrderActivity page = payPage(13, "tok-expired");
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_pay_zfb).getVisibility());
		pay(page, "12.5");
		final View submit = page.findViewById(R.id.btn_submit);
		// Submit is disabled while the attempt runs and enabled again once it is left unpaid.
		assertFalse(submit.isEnabled());
		Backend.waitFor(() -> submit.isEnabled());
		assertNull(shadowOf(page).getNextStartedActivity());

		PayTask.payNext();
		submit.performClick();
		Backend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		SuccessPageInfo info = (SuccessPageInfo) MallScreens.started(page, EntAlipaySuccessActivity.class).getSerializableExtra("SuccessPageInfo");
		// The success screen gets the bill total and cashier in its SuccessPageInfo extra.
		assertEquals(List.of(12.5, "收银员甲"), List.of(info.getTotal_amount(), info.getCashier_name()));
	}

	/** Enters the pay password twice on its screen and saves it; the message it shows. */
	private static String setPassword(EntPayPasswordActivity screen, String password, String again) {
		((EditText) screen.findViewById(R.id.ent_et_pay_password)).setText(password);
		((EditText) screen.findViewById(R.id.ent_et_pay_password_again)).setText(again);
		// The returned text is the latest toast, so a save that shows no toast returns an earlier
		// one.
		screen.findViewById(R.id.ent_btn_pay_password_save).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aPayerWithoutAPasswordSetsOneThereAndAWrongOneOffersARetry() throws Exception {
		// User 12 has no pay password, so entering an amount starts the password screen for a
		// result with request code 5.
		final EntCashCouponOrderActivity page = payPage(12, "tok-bob");
		pay(page, "10");
		Backend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		MallScreens.started(page, EntPayPasswordActivity.class);
		IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(5, asked.requestCode);
		final EntPayPasswordActivity set = Robolectric.buildActivity(EntPayPasswordActivity.class, asked.intent).setup().get();
		// The password must be six digits and both entries must match.
		assertEquals(List.of("支付密码须为六位数字", "两次输入的支付密码不一致"),
				List.of(setPassword(set, "2468", "2468"), setPassword(set, "246810", "246811")));
		setPassword(set, "246810", "246810");
		// A valid save finishes the password screen.
		Backend.waitFor(set::isFinishing);
		// The password screen's result code is handed back to the pay page explicitly, which then
		// asks for the password.
		shadowOf(page).receiveResult(asked.intent, shadowOf(set).getResultCode(), null);

		// A wrong password brings a message dialog whose first button is used to retry.
		typePassword("000000");
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		Dialog wrong = ShadowDialog.getLatestDialog();
		assertTrue(MallScreens.texts(wrong.getWindow().getDecorView()).contains("您的支付密码不正确，请重新尝试！"));
		wrong.findViewById(R.id.ent_btn_dialog_first).performClick();
		ApiStubServer.payNext();
		typePassword("246810");
		Backend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		MallScreens.started(page, EntAlipaySuccessActivity.class);
		// The 10 bill leaves user 12's single coupon at 40.0.
		assertEquals(List.of(40.0), balances(12));
	}
}
