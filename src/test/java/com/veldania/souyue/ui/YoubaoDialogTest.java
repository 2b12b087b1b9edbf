/*
 * Checks YoubaoDialog built for a user with one promotion. The exchange text comes from the
 * promotion's shortName and the period from its dates. Both buttons open WebSrcViewActivity on the
 * exchange page, passing the app version, page_type youbao and gotoIfragment, and both close the
 * dialog. Only when the host is PhoneValidatorActivity does the host finish as well.
 */
package com.veldania.souyue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.fightvison.R;
import com.veldania.souyue.activity.PhoneValidatorActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ClientInfo;
import com.veldania.souyue.net.UrlConfig;

@RunWith(RobolectricTestRunner.class)
public class YoubaoDialogTest {

	/** A newly registered user with a free-drink promotion from mid November 2023 to mid March 2024. */
	private static final User USER = new Gson().fromJson("{\"userId\":14,\"activityDrink\":{\"promotions\":[{"
			+ "\"productImage\":\"\",\"shortName\":\"矿泉水\",\"startDate\":\"1700000000\",\"endedDate\":\"1710000000\"}]}}",
			User.class);

	private static YoubaoDialog show(Activity host) {
		YoubaoDialog dialog = new YoubaoDialog(host, USER);
		dialog.showAtTop(0);
		return dialog;
	}

	@Test
	public void thePromotionAfterRegistrationOpensTheExchangePageAndClosesTheRegistration() {
		PhoneValidatorActivity registration = Robolectric.buildActivity(PhoneValidatorActivity.class).setup().get();
		YoubaoDialog dialog = show(registration);
		assertEquals("选择任一友宝便利机免费兑换一瓶矿泉水", ((TextView) dialog.findViewById(R.id.tv_duihuan)).getText().toString());
		assertEquals("(活动日期：2023年11月-2024年3月)", ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());

		dialog.findViewById(R.id.btn_now).performClick();
		Intent page = shadowOf(registration).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), page.getComponent().getClassName());
		// The exchange URL is youbaoDuihuan with the app version appended as a query parameter.
		assertEquals(UrlConfig.youbaoDuihuan + "?version=" + ClientInfo.getAppVersion(), page.getStringExtra("source_url"));
		assertEquals("youbao", page.getStringExtra("page_type"));
		assertTrue(page.getBooleanExtra("gotoIfragment", false));
		assertFalse(dialog.isShowing());
		// Closing the registration screen as well happens with this host but not with a plain
		// Activity.
		assertTrue(registration.isFinishing());
	}

	@Test
	public void laterOpensTheSamePageAndLeavesAnotherHostOpen() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		YoubaoDialog dialog = show(host);
		// The later button opens the same page type as the now button.
		dialog.findViewById(R.id.btn_later).performClick();
		assertEquals("youbao", shadowOf(host).getNextStartedActivity().getStringExtra("page_type"));
		assertFalse(dialog.isShowing());
		assertFalse(host.isFinishing());
	}
}
