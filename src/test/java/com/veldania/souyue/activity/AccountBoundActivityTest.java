/*
 * Drives the third-party account screen, whose list holds a Sina Weibo row and a Tencent Weibo
 * row. The first test binds both rows through the screen and unbinds the first, reading each row's
 * button label, its account name and the saved token. The second test stores a Tencent binding
 * that is also the sign-in. It then unbinds it and follows the confirmation dialog through to
 * signing out. Each test starts from the stub server's seed data via Backend.start.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.a.b.g;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.utils.AccountManager;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.UserManager;

@RunWith(RobolectricTestRunner.class)
public class AccountBoundActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		com.sina.weibo.sdk.a.a.a_2.reset();
		com.tencent.weibo.sdk.android.component.sso.a_2.reset();
	}

	/** Row 0 is Sina Weibo, row 1 Tencent Weibo, as the list draws them now. */
	private static View row(AccountBoundActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView_accounts);
		// A fresh row from the adapter shows the binding state at once. The account name is posted
		// later to the row on screen only, so it is read through shown instead.
		return list.getAdapter().getView(position, null, list);
	}

	/** The row on screen (names looked up later are posted to it). */
	private static View shown(AccountBoundActivity activity, int position) {
		// Running the main looper first lets the posted name updates land before the on-screen
		// child is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) activity.findViewById(R.id.listView_accounts)).getChildAt(position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bindingShowsTheAccountsNameAndUnbindingForgetsIt() throws Exception {
		final AccountBoundActivity activity = Robolectric.buildActivity(AccountBoundActivity.class).setup().visible().get();
		assertEquals("新浪微博", text(row(activity, 0), R.id.tv_thirdName));
		assertEquals("绑定", text(row(activity, 0), R.id.btn_bound));
		assertEquals("绑定", text(row(activity, 1), R.id.btn_bound));

		row(activity, 0).findViewById(R.id.btn_bound).performClick();
		// Binding completes after the click returns, so the button label is polled until it
		// switches to the unbind label.
		Backend.waitFor(() -> "解除绑定".equals(text(row(activity, 0), R.id.btn_bound)));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The account name arrives after the label changes and only on the displayed row, hence
		// shown rather than row.
		Backend.waitFor(() -> "sina_user".equals(text(shown(activity, 0), R.id.tv_thirdAccountName)));

		row(activity, 1).findViewById(R.id.btn_bound).performClick();
		Backend.waitFor(() -> "解除绑定".equals(text(row(activity, 1), R.id.btn_bound)));
		Backend.waitFor(() -> "weibo_user".equals(text(shown(activity, 1), R.id.tv_thirdAccountName)));

		// Unbinding a bound row that is not the sign-in takes effect at once, so the toast, the
		// cleared token and the label are checked without waiting.
		row(activity, 0).findViewById(R.id.btn_bound).performClick();
		assertEquals("已解除绑定", ShadowToast.getTextOfLatestToast());
		assertFalse(AccountManager.readAccessToken(activity).a());
		assertEquals("绑定", text(row(activity, 0), R.id.btn_bound));
	}

	@Test
	public void unbindingTheAccountSignedInWithAsksThenSignsOut() {
		// A signed-in user is needed so that the later sign-out can be seen as the saved user
		// becoming null.
		Backend.signIn(11, "tok-alice", "");
		AccountBoundActivity host = Robolectric.buildActivity(AccountBoundActivity.class).setup().get();
		g.a(host, "ACCESS_TOKEN", "tw-token");
		g.a(host, "OPEN_ID", "openid-1");
		g.a(host, "NAME", "weibo_user");
		// Recording the same open id as the login token, with Tencent as the login type, makes
		// this binding the one signed in with. Unbinding it is then expected to show a dialog
		// rather than unbind at once.
		PreferenceUtils.putString("login_token", "openid-1");
		PreferenceUtils.putString("login_type", "TECENT_WEIBO");

		// This second instance is the one under test; it is created after the binding is stored,
		// so it reads the stored binding.
		AccountBoundActivity activity = Robolectric.buildActivity(AccountBoundActivity.class).setup().get();
		row(activity, 1).findViewById(R.id.btn_bound).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout)).performClick();
		assertNull(UserManager.getInstance().getUser());
		assertNull(g.a(activity, "ACCESS_TOKEN"));
		assertEquals("", PreferenceUtils.getString("login_token", ""));
		assertTrue(activity.isFinishing());
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Masking with the flag checks that CLEAR_TOP is set, whatever other flags the intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
