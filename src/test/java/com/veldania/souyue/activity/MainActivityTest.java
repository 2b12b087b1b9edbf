package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.platform.AppInfoHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theManifestsLauncherStartsWithItsTabBar() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(AppInfoHelper.getMainActivityClass().getName(), launch.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tab_bar).getVisibility());
	}
}
