/*
 * Tests the forgotten-password form, which checks an email locally, posts it to the stub server
 * and, on success, starts ForgetPwdSuccessActivity. submit fills and submits a fresh form, and
 * mailsSent counts the reset mails in the server's data.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	private static ForgetPwdActivity submit(String email) {
		ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_forget_email)).setText(email);
		activity.findViewById(R.id.btn_forget_submit).performClick();
		return activity;
	}

	private static int mailsSent() {
		// The mails array is absent until a first mail is sent, so its absence counts as zero.
		return ApiStubServer.data().has("mails") ? ApiStubServer.data().getAsJsonArray("mails").size() : 0;
	}

	@Test
	public void aKnownEmailGetsTheResetMailAndTheSuccessScreen() throws Exception {
		// The surrounding spaces are trimmed, so the success screen receives the bare address.
		final ForgetPwdActivity activity = submit(" alice@example.com ");
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent success = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForgetPwdSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("alice@example.com", success.getStringExtra("forgetEmail"));
		assertEquals(1, mailsSent());
	}

	@Test
	public void anUnknownEmailIsToldItIsNotRegistered() throws Exception {
		submit("nobody@example.com");
		Backend.waitFor(() -> "该邮箱尚未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, mailsSent());
	}

	@Test
	public void aMalformedOrEmptyEmailIsRefusedBeforeAnyRequest() {
		// An address without @ and a blank one are refused with toasts before any request; only
		// the first form's started intents are checked afterwards.
		ForgetPwdActivity activity = submit("alice.example.com");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		submit("  ");
		assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aServerErrorReachesTheUser() throws Exception {
		// The next forgotPsw request answers 500; its status code appears in the toast, and no
		// mail or screen follows.
		ApiStubServer.failNext("forgotPsw", 500);
		final ForgetPwdActivity activity = submit("alice@example.com");
		// Waiting for any toast and then comparing puts the actual text into a failure, instead of
		// a bare timeout.
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络错误：HTTP 500", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, mailsSent());
	}
}
