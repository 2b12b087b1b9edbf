/*
 * Checks how BaseActivity and BaseFragmentActivity depend on network state when they are created.
 * With a network, both add themselves to ActivityRegistry.activities and are removed again on
 * destroy. With no active network, creating one shows a network-unavailable toast, and neither
 * screen is registered or finished.
 */
package com.veldania.souyue.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;

import com.veldania.souyue.utils.ActivityRegistry;

@RunWith(RobolectricTestRunner.class)
public class EntBaseActivityTest {

	@Test
	public void withANetworkTheScreenIsRegisteredUntilDestroyed() {
		ActivityController<BaseActivity> plain = Robolectric.buildActivity(BaseActivity.class).create();
		ActivityController<BaseFragmentActivity> fragments = Robolectric.buildActivity(BaseFragmentActivity.class).create();
		assertTrue(ActivityRegistry.activities.contains(plain.get()));
		assertTrue(ActivityRegistry.activities.contains(fragments.get()));
		// With a network up, creating the screens shows no toast at all.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		plain.destroy();
		fragments.destroy();
		assertFalse(ActivityRegistry.activities.contains(plain.get()));
		assertFalse(ActivityRegistry.activities.contains(fragments.get()));
	}

	@Test
	public void withoutANetworkTheGateToastsAndDoesNotRegister() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting the active network info to null makes the device look offline to anything that
		// reads the connectivity service.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		BaseActivity plain = Robolectric.buildActivity(BaseActivity.class).create().get();
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		BaseFragmentActivity fragments = Robolectric.buildActivity(BaseFragmentActivity.class).create().get();
		// The fragment activity is checked as well, so both base classes are covered by the same
		// offline gate.
		assertFalse(ActivityRegistry.activities.contains(plain));
		assertFalse(ActivityRegistry.activities.contains(fragments));
		// The screen stays open even though it did not register.
		assertFalse(plain.isFinishing());
	}
}
