/*
 * Tests the comments screen's two tabs for user 11: the comments she wrote and the replies to
 * them. setUp posts a comment straight to the stub server's comment endpoint so that the first tab
 * has data. firstRow waits for the list on the pager's current page and reads its first row as
 * text1 / text2.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.net.UrlConfig;

@RunWith(RobolectricTestRunner.class)
public class ICommentaryActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
		// Alice comments on the article Bob has commented on.
		HttpURLConnection c = (HttpURLConnection) new URL(UrlConfig.commentAdd + "?token=tok-alice&url="
				+ URLEncoder.encode(UrlConfig.HOST + "article/501", "UTF-8") + "&content="
				+ URLEncoder.encode("新版本好用吗？", "UTF-8")).openConnection();
		// setUp fails here unless the server accepted the comment, so a later tab failure cannot
		// come from a missing comment.
		assertEquals(200, c.getResponseCode());
	}

	/** The texts of the first row of the list on the pager's current page, once it has come. */
	private static String firstRow(final ICommentaryActivity screen) throws Exception {
		// The page is read from the pager at call time, so the same helper serves whichever tab
		// was clicked last.
		final int page = ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem();
		Backend.waitFor(() -> list(screen, page) != null && list(screen, page).getCount() > 0);
		ListView list = list(screen, page);
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(android.R.id.text1)).getText() + " / "
				+ ((TextView) row.findViewById(android.R.id.text2)).getText();
	}

	/** The list of the pager's page, by the tag FragmentPagerAdapter gives its fragment. */
	private static ListView list(ICommentaryActivity screen, int page) {
		Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
		return fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.me_list);
	}

	@Test
	public void theTabsShowTheUsersCommentsAndTheRepliesToThem() throws Exception {
		ICommentaryActivity screen = Robolectric.buildActivity(ICommentaryActivity.class).setup().visible().get();
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.indicator);
		assertEquals("我的评论", ((TextView) tabs.getChildAt(0)).getText().toString());
		// The first tab's first row is Alice's own comment, with her name and the article title.
		assertEquals("新版本好用吗？ / Alice：Android 新版本发布", firstRow(screen));

		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
		// The second tab's first row is Bob's comment on the same article.
		assertEquals("期待更新！ / Bob：Android 新版本发布", firstRow(screen));
	}
}
