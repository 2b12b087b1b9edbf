/*
 * Checks that RecommendFriendActivity shows its title and that tapping the recommend button opens
 * a share menu. The test clicks the menu cell whose label matches and then expects one share
 * recorded in c.sharedToQq, with the given title, summary and a targetUrl under the share host.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.tauth.c;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecommendFriendActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// c.reset() runs before the test, and the test then expects exactly one entry in
		// c.sharedToQq.
		c.reset();
	}

	@Test
	public void theAppIsRecommendedThroughTheChosenChannel() {
		RecommendFriendActivity screen = Robolectric.buildActivity(RecommendFriendActivity.class).setup().get();
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.applicationInfo = new ApplicationInfo();
		qq.applicationInfo.packageName = qq.packageName;
		// The package is installed before the recommend button is tapped, so the share menu is
		// built while that package is present.
		shadowOf(screen.getPackageManager()).installPackage(qq);
		assertEquals("推荐给好友", ((TextView) screen.findViewById(R.id.activity_bar_title)).getText().toString());

		screen.findViewById(R.id.btn_recomment_friend).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) menu.findViewById(R.id.share_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.share_way);
			if ("QQ".equals(label.getText().toString())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		// The main looper is drained after the click, so whatever the click posted has run before
		// c.sharedToQq is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, c.sharedToQq.size());
		assertEquals("推荐你用Fightvison", c.sharedToQq.get(0).getString("title"));
		assertEquals("我在用Fightvison看新闻、订阅关键词，推荐给你。", c.sharedToQq.get(0).getString("summary"));
		assertTrue(c.sharedToQq.get(0).getString("targetUrl").startsWith("http://www.share.example/space/indexn.php"));
	}
}
