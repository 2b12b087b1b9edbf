package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.view.ViewGroup;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.platform.AppInfoHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsWithItsTabBar() throws Exception {
		MainActivity activity = (MainActivity) Robolectric.buildActivity(AppInfoHelper.getMainActivityClass()
				.asSubclass(MainActivity.class)).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
		ViewGroup tabBar = (ViewGroup) activity.findViewById(R.id.main_tab_bar);
		assertEquals(View.VISIBLE, tabBar.getVisibility());
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).performClick();
			for (int j = 0; j < tabBar.getChildCount(); j++) {
				assertEquals(i == j, tabBar.getChildAt(j).isSelected());
			}
		}
	}
}
