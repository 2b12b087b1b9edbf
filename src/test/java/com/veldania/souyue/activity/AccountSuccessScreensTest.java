/*
 * Checks three screens shown after an account step succeeds, each built from an intent carrying
 * its extras. The registration screen shows the user and email names and returns to the account
 * centre. The forgotten-password screen links to the mail provider's site, and the bind-phone
 * screen shows the bound number. None of these tests uses the stub server.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.TextView;

import com.veldania.fightvison.R;

@RunWith(RobolectricTestRunner.class)
public class AccountSuccessScreensTest {

	@Test
	public void registerSuccessShowsNamesAndLeadsToTheAccountCentre() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterSuccessActivity.class)
				.putExtra("userName", "lin").putExtra("emailName", "lin@example.com");
		RegisterSuccessActivity activity = Robolectric.buildActivity(RegisterSuccessActivity.class, intent).setup().get();
		TextView name = (TextView) activity.findViewById(R.id.regSuc_username);
		assertEquals("lin", name.getText().toString());
		assertEquals("lin@example.com", ((TextView) activity.findViewById(R.id.email_name)).getText().toString());

		activity.findViewById(R.id.btn_back_center).performClick();
		assertEquals(UserAccountActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Leaving for the account centre also finishes this screen, so it does not stay on the
		// back stack.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void forgetPwdSuccessOpensTheMailProvidersSite() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdSuccessActivity.class)
				.putExtra("forgetEmail", "lin@qq.com");
		ForgetPwdSuccessActivity activity = Robolectric.buildActivity(ForgetPwdSuccessActivity.class, intent).setup().get();
		// The email is followed by a space and more text, so only the start of the label is
		// compared.
		assertTrue(((TextView) activity.findViewById(R.id.forget_email_name)).getText().toString().startsWith("lin@qq.com "));

		activity.findViewById(R.id.btn_forget_loginemail).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://mail.qq.com", web.getStringExtra("source_url"));
		intent.putExtra("forgetEmail", "lin@example.org");
		activity = Robolectric.buildActivity(ForgetPwdSuccessActivity.class, intent).setup().get();
		activity.findViewById(R.id.btn_forget_loginemail).performClick();
		assertEquals("http://mail.example.org", shadowOf(activity).getNextStartedActivity().getStringExtra("source_url"));
		// The provider is the part of the domain before ".c" (.com, .cn).
		assertEquals("sina", ForgetPwdSuccessActivity.getEmailProvider("a@sina.cn"));
	}

	@Test
	public void bindPhoneSuccessShowsTheBoundNumber() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneSuccessActivity.class)
				.putExtra("phone", "13800000000");
		BindPhoneSuccessActivity activity = Robolectric.buildActivity(BindPhoneSuccessActivity.class, intent).setup().get();
		// The number is appended to a fixed label, so the whole text is compared.
		assertEquals("已绑定的手机号：13800000000", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
	}
}
