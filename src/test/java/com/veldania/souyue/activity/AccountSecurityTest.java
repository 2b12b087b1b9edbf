/*
 * Exercises the account security screen for three kinds of signed-in user: one with a bound phone,
 * own accounts without one, and an account the screen sends to the outside-binding page. Each case
 * opens the screen and waits for its phone lookup to finish. It then taps a row and checks which
 * screen is started and with which extras. The pay-password case also saves a new password through
 * the started screen and reads it back from the stub server's data.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.activity.EntPayPasswordActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Signs in under this account name, as a login reply would leave it. */
	static void signIn(long userId, String token, String userName) {
		// The user is built from JSON so that userName can be set. userName is written into the
		// string unescaped, so it must hold no quote or backslash.
		UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":" + userId + ",\"token\":\"" + token
				+ "\",\"userType\":\"1\",\"userName\":\"" + userName + "\"}", User.class));
	}

	/** The screen once the lookup of the bound phone has answered. */
	private static AccountSecurity open() throws Exception {
		final AccountSecurity screen = Robolectric.buildActivity(AccountSecurity.class).setup().get();
		// The loading panel goes GONE once the bound-phone lookup has answered, so rows tapped
		// afterwards act on the fetched phone state.
		Backend.waitFor(() -> screen.findViewById(R.id.ll_data_loading).getVisibility() == View.GONE);
		return screen;
	}

	private static Intent tap(Activity activity, int id, Class<?> screen) {
		activity.findViewById(id).performClick();
		// The intent is consumed here, so each tap checks only the screen that it started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void aBoundPhoneIsShownAndLeadsToItsPageAndToResettingByIt() throws Exception {
		signIn(11, "tok-alice", "alice");
		AccountSecurity screen = open();
		// Seed user 11 has 13800000001 bound; the screen shows it in full and passes it on to both
		// the bound-phone page and the reset page.
		assertEquals("13800000001", ((TextView) screen.findViewById(R.id.phone_num)).getText().toString());
		assertEquals("13800000001", tap(screen, R.id.bind_phone, BindPhoneSuccessActivity.class).getStringExtra("phone"));
		Intent reset = tap(screen, R.id.reset_login_password, FindPasswordByMobileActivity.class);
		assertEquals("13800000001", reset.getStringExtra("phone"));
		assertTrue(reset.getBooleanExtra("has_bind_phone", false));
	}

	@Test
	public void withoutAPhoneAnOwnAccountBindsOneFirstAndAnOutsideOneIsToldWhere() throws Exception {
		// User 98 has no bound phone, so both rows lead to BindPhoneActivity, each tagging the
		// intent with its own from value.
		signIn(98, "tok-new", "dora");
		AccountSecurity screen = open();
		assertEquals("bind_phone", tap(screen, R.id.bind_phone, BindPhoneActivity.class).getStringExtra("from"));
		assertEquals("reset_login_password", tap(screen, R.id.reset_login_password, BindPhoneActivity.class).getStringExtra("from"));

		// Signing in again replaces the saved user. For this account the reset row leads to
		// BindPhoneOutsideActivity with login_type 2. That page shows the platform notice and its
		// send button still leads to BindPhoneActivity.
		signIn(99, "tok-weibo", "<<uid:wb42@2>>");
		screen = open();
		Intent outside = tap(screen, R.id.reset_login_password, BindPhoneOutsideActivity.class);
		assertEquals(2, outside.getIntExtra("login_type", 0));
		BindPhoneOutsideActivity told = Robolectric.buildActivity(BindPhoneOutsideActivity.class, outside).setup().get();
		assertEquals("正使用微博账号登录, 请登录相关平台设置", ((TextView) told.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("bind_phone_outside", tap(told, R.id.btn_send, BindPhoneActivity.class).getStringExtra("from"));
	}

	@Test
	public void thePayPasswordRowChangesThePayPassword() throws Exception {
		signIn(11, "tok-alice", "alice");
		Intent set = tap(open(), R.id.reset_pay_password, EntPayPasswordActivity.class);
		EntPayPasswordActivity screen = Robolectric.buildActivity(EntPayPasswordActivity.class, set).setup().get();
		((TextView) screen.findViewById(R.id.ent_et_pay_password)).setText("246810");
		((TextView) screen.findViewById(R.id.ent_et_pay_password_again)).setText("246810");
		screen.findViewById(R.id.ent_btn_pay_password_save).performClick();
		// The screen finishes only after the save reply, so waiting for isFinishing orders the
		// data read after the write.
		Backend.waitFor(screen::isFinishing);
		// Index 0 of ent.payPasswords is the first pay password saved since the reset in setUp.
		assertEquals("246810", ApiStubServer.data().getAsJsonObject("ent").getAsJsonArray("payPasswords").get(0).getAsJsonObject()
				.get("pay_password").getAsString());
	}
}
