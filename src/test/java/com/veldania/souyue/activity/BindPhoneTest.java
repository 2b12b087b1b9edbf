/*
 * Tests requesting and verifying an SMS code to bind a phone for seed user 12, and the reset path
 * that reuses the same request screen. requestCode opens BindPhoneActivity with a from value,
 * fills the number and taps send; next waits for the screen that it starts. The stub server's data
 * shows which codes were sent and which number user 12 holds afterwards. Backend.start resets that
 * data before each test, so smsSent starts empty.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(12, "tok-bob", "");
	}

	private static BindPhoneActivity requestCode(String from, String phone) {
		BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class,
				new Intent().putExtra("from", from)).setup().get();
		((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		screen.findViewById(R.id.btn_send).performClick();
		return screen;
	}

	private static Intent next(final Activity activity) throws Exception {
		// peek leaves the intent queued so that the following get can return it; a get inside the
		// wait would consume it.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String bobsPhone() {
		// The seed user at index 1 is the one whose number a binding by user 12 changes.
		return ApiStubServer.data().getAsJsonArray("users").get(1).getAsJsonObject().get("mobile").getAsString();
	}

	@Test
	public void aCodeSentToANewNumberIsVerifiedAndTheNumberBound() throws Exception {
		Intent verify = next(requestCode("bind_phone", "13900000009"));
		assertEquals(BindPhoneVerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("13900000009", verify.getStringExtra("phone"));
		JsonArray sent = ApiStubServer.data().getAsJsonArray("smsSent");
		assertEquals("13900000009", sent.get(0).getAsJsonObject().get("mobile").getAsString());

		BindPhoneVerifyCodeActivity code = Robolectric.buildActivity(BindPhoneVerifyCodeActivity.class, verify).setup().get();
		// A code has just been sent, so the get-code button starts disabled.
		assertFalse(code.findViewById(R.id.btn_get_code).isEnabled());
		((EditText) code.findViewById(R.id.et_code)).setText("123456");
		code.findViewById(R.id.btn_send).performClick();
		Intent success = next(code);
		assertEquals(BindPhoneSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("13900000009", success.getStringExtra("phone"));
		assertEquals("13900000009", bobsPhone());
	}

	@Test
	public void aWrongCodeIsRefusedAndTheOldNumberKept() throws Exception {
		BindPhoneVerifyCodeActivity code = Robolectric.buildActivity(BindPhoneVerifyCodeActivity.class,
				new Intent().putExtra("phone", "13900000009")).setup().get();
		// An empty code is refused with a toast before any request is made.
		code.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		((EditText) code.findViewById(R.id.et_code)).setText("000000");
		code.findViewById(R.id.btn_send).performClick();
		Backend.waitFor(() -> "绑定失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused code, user 12 keeps the seed number 13800000002 and no screen is
		// started.
		assertEquals("13800000002", bobsPhone());
		assertNull(shadowOf(code).getNextStartedActivity());
	}

	@Test
	public void aMalformedOrTakenNumberGetsNoCode() throws Exception {
		// A seven-digit number fails the local format check. 13800000001 passes that check but is
		// already user 11's, so the server refuses it, and neither case sends an SMS.
		BindPhoneActivity screen = requestCode("bind_phone", "1380000");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		screen = requestCode("bind_phone", "13800000001");
		Backend.waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(0, ApiStubServer.data().getAsJsonArray("smsSent").size());
	}

	@Test
	public void theResetFlowsGoOnToSettingAPassword() throws Exception {
		Intent reset = next(requestCode("reset_login_password", "13800000002"));
		assertEquals(FindPasswordByMobileActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals("13800000002", reset.getStringExtra("phone"));
		assertFalse(reset.getBooleanExtra("has_bind_phone", true));
		// The reset flow passes has_bind_phone false, and its code is sent with event type 5.
		assertEquals("5", ApiStubServer.data().getAsJsonArray("smsSent").get(0).getAsJsonObject().get("eventType").getAsString());
	}
}
