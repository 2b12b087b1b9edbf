/*
 * Walks phone registration from LoginActivity's register link to PhoneValidatorActivity, where
 * send() enters a number and taps send. That leads to PhoneNickerActivity, where fill() enters
 * code, nickname and password and taps register. A successful run starts RegisterSuccessActivity,
 * signs the new user in, and stores the mobile and password as a fourth user on the stub server. A
 * malformed number gets a toast at once, while an already registered number gets a toast and keeps
 * send enabled. A wrong code leaves no user signed in.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.utils.UserManager;
import com.veldania.stub.ApiStubServer;

/** PhoneValidatorActivity (from the sign-in screen) and the nickname step it opens, PhoneNickerActivity. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {

	@Before
	public void setUp() {
		Backend.start();
		// Starting signed out lets the wrong-code test expect no user and the success test see a
		// user that comes only from registration.
		UserManager.getInstance().logout(null);
	}

	private static PhoneValidatorActivity send(String phone) {
		return send(new Intent(), phone);
	}

	/**
	 * Builds the validator from the given intent, so one helper serves both the screen reached
	 * from sign-in and one started bare.
	 */
	private static PhoneValidatorActivity send(Intent intent, String phone) {
		PhoneValidatorActivity screen = Robolectric.buildActivity(PhoneValidatorActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		screen.findViewById(R.id.btn_send).performClick();
		return screen;
	}

	private static PhoneNickerActivity fill(Intent intent, String code, String nick, String password) {
		PhoneNickerActivity screen = Robolectric.buildActivity(PhoneNickerActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.et_code)).setText(code);
		((EditText) screen.findViewById(R.id.et_nickname)).setText(nick);
		((EditText) screen.findViewById(R.id.et_password)).setText(password);
		screen.findViewById(R.id.btn_register).performClick();
		return screen;
	}

	@Test
	public void theSignInScreenLeadsANewNumberToACodeAndTheNicknameStepRegistersAndSignsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		Intent register = shadowOf(login).getNextStartedActivity();
		assertEquals(PhoneValidatorActivity.class.getName(), register.getComponent().getClassName());
		final PhoneValidatorActivity validator = send(register, "13900000007");
		// peek leaves the started intent in place, so the following get can still read it.
		Backend.waitFor(() -> shadowOf(validator).peekNextStartedActivity() != null);
		Intent nicker = shadowOf(validator).getNextStartedActivity();
		assertEquals(PhoneNickerActivity.class.getName(), nicker.getComponent().getClassName());
		assertEquals("13900000007", nicker.getStringExtra("phone"));
		assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());

		final PhoneNickerActivity screen = fill(nicker, "123456", "Erin", "erin1234");
		// The nickname screen finishing is taken as the end of registration before its next
		// started activity is read.
		Backend.waitFor(screen::isFinishing);
		Intent success = shadowOf(screen).getNextStartedActivity();
		assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("Erin", success.getStringExtra("userName"));
		assertEquals("Erin", UserManager.getInstance().getUser().name());
		// Index 3 is the fourth user in the stub's list, the one just registered.
		JsonObject stored = ApiStubServer.data().getAsJsonArray("users").get(3).getAsJsonObject();
		assertEquals("13900000007", stored.get("mobile").getAsString());
		assertEquals("erin1234", stored.get("password").getAsString());
	}

	@Test
	public void aMalformedOrRegisteredNumberGetsNoCode() throws Exception {
		// The malformed-number toast is asserted right after the click with no wait. The
		// registered number's toast is awaited, since it follows the server's answer.
		send("12345");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		final PhoneValidatorActivity screen = send("13800000002");
		Backend.waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.findViewById(R.id.btn_send).isEnabled());
	}

	@Test
	public void aWrongCodeRegistersNoOne() throws Exception {
		// 654321 differs from the 123456 the success test uses, and the server answers it with
		// "验证码错误".
		PhoneNickerActivity screen = fill(new Intent().putExtra("phone", "13900000007"), "654321", "Erin", "erin1234");
		Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertNull(UserManager.getInstance().getUser());
	}
}
