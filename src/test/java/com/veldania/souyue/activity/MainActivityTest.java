/*
 * Checks the app's launch path. The manifest's launcher intent must name the class AppInfoHelper
 * reports, and MainActivity with a guest in place must show its tab bar. On a first start with no
 * user, MainActivity finishes and sends the user to RecSubActivity, which after two clicks returns
 * to MainActivity with a guest of user type "0". From there the walk opens the news tab's two-page
 * pager and, from the me tab, the account security page. setUp logs out before each test so every
 * test starts with no user.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.utils.UserManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// Logging out with null leaves each test signed out, which the first-start test needs in
		// order to be sent to RecSubActivity.
		UserManager.getInstance().logout(null);
	}

	/**
	 * Asks the package manager for the app's launcher intent, so MainActivity is started the way a
	 * tap on the home-screen icon would start it.
	 */
	private static Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	@Test
	public void theManifestsLauncherStartsWithItsTabBar() {
		// The guest is set up before launch. In the next test no user is stored, and MainActivity
		// finishes at once instead.
		Backend.guest(90, "guest-90");
		Intent launch = launchIntent();
		assertEquals(AppInfoHelper.getMainActivityClass().getName(), launch.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tab_bar).getVisibility());
	}

	@Test
	public void aFirstStartWalksThroughTheRecommendationsIntoTheHomeWithAGuest() throws Exception {
		MainActivity fresh = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
		assertTrue(fresh.isFinishing());
		Intent walk = shadowOf(fresh).getNextStartedActivity();
		assertEquals(RecSubActivity.class.getName(), walk.getComponent().getClassName());

		final RecSubActivity screen = Robolectric.buildActivity(RecSubActivity.class, walk).setup().get();
		final Button next = (Button) screen.findViewById(R.id.btn_gornext);
		// The button reads "下一步" once the recommendations have loaded. The first click changes it
		// to "开始体验", and the second click leaves for MainActivity.
		Backend.waitFor(() -> "下一步".equals(next.getText().toString()));
		next.performClick();
		assertEquals("开始体验", next.getText().toString());
		next.performClick();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals("0", UserManager.getInstance().getUserType());

		// The home intent the walk produced is relaunched and made visible before the tabs are
		// switched; the news pager is then expected to hold two pages.
		final MainActivity launcher = Robolectric.buildActivity(MainActivity.class, home).setup().visible().get();
		Backend.tab(launcher, R.string.tab_news);
		final ViewPager pager = (ViewPager) launcher.findViewById(R.id.pager);
		Backend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		assertEquals("要闻", pager.getAdapter().getPageTitle(0));

		Backend.tab(launcher, R.string.tab_me);
		launcher.findViewById(R.id.im_user_info_settingsecurity).performClick();
		Intent security = shadowOf(launcher).getNextStartedActivity();
		assertEquals(AccountSecurity.class.getName(), security.getComponent().getClassName());
		final AccountSecurity account = Robolectric.buildActivity(AccountSecurity.class, security).setup().get();
		Backend.waitFor(() -> account.findViewById(R.id.ll_data_loading).getVisibility() == View.GONE);
		// Once the loading view is gone, the guest's phone number field is expected to be empty.
		assertEquals("", ((TextView) account.findViewById(R.id.phone_num)).getText().toString());
	}
}
