/*
 * Tests setting a new login password through an SMS code sent to the bound phone of seed user 11.
 * open builds the screen as AccountSecurity starts it. save fills the code and both password
 * fields and taps save. The stub server's users array shows whether the password changed.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordByMobileActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
	}

	/** The screen as AccountSecurity opens it for a bound phone. */
	private static FindPasswordByMobileActivity open() {
		return Robolectric.buildActivity(FindPasswordByMobileActivity.class,
				new Intent().putExtra("phone", "13800000001").putExtra("has_bind_phone", true)).setup().get();
	}

	private static void save(FindPasswordByMobileActivity screen, String code, String password, String repeat) {
		((EditText) screen.findViewById(R.id.verificodetext)).setText(code);
		((EditText) screen.findViewById(R.id.paypasswordtext)).setText(password);
		((EditText) screen.findViewById(R.id.reaptpasswordtext)).setText(repeat);
		screen.findViewById(R.id.settingsave).performClick();
	}

	private static String alicesPassword() {
		return ApiStubServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString();
	}

	@Test
	public void aCodeToTheBoundPhoneSetsTheNewPassword() throws Exception {
		final FindPasswordByMobileActivity screen = open();
		// The screen hides the middle four digits of the bound number 13800000001.
		assertEquals("138****0001", ((TextView) screen.findViewById(R.id.phonenotext)).getText().toString());
		screen.findViewById(R.id.getverificode).performClick();
		Backend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Once the code has been sent, the get-code button is disabled.
		assertFalse(screen.findViewById(R.id.getverificode).isEnabled());
		assertEquals("13800000001", ApiStubServer.data().getAsJsonArray("smsSent").get(0).getAsJsonObject().get("mobile").getAsString());

		// The & = and % characters check that the password reaches the server unchanged, since the
		// read-back compares it exactly.
		save(screen, "123456", "se&cr=t9%", "se&cr=t9%");
		Backend.waitFor(screen::isFinishing);
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("se&cr=t9%", alicesPassword());
	}

	@Test
	public void theFormIsCheckedInTheCodesOrder() throws Exception {
		// Each save stops at its first failing check: empty fields, then a length outside 6 to 14,
		// then a mismatch. Six spaces count as empty. None of these saves reaches the server, so
		// the seed password alice123 stays.
		FindPasswordByMobileActivity screen = open();
		save(screen, "123456", "", "");
		assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
		save(screen, "123456", "12345", "12345");
		assertEquals("密码长度须为6到14位", ShadowToast.getTextOfLatestToast());
		save(screen, "123456", "secret99", "secret98");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		save(screen, "123456", "      ", "      ");
		assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
		assertEquals("alice123", alicesPassword());
	}
}
