/*
 * Tests MyFavoriteActivity's paged favourites for user 11. favourite() adds entries through the
 * favoriteAdd URL with alice's token and expects HTTP 200 back. The screen should then show ten
 * rows newest first and load the next page once the last row is selected. With the stub's
 * favorites emptied, the empty-state text shows and the list has no rows.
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

import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
	}

	/** Favourites an article for alice, as the article page does. */
	static void favourite(String title) throws Exception {
		// Title and URL are URL-encoded as UTF-8 because the titles are Chinese. The URL is built
		// from the title, so each favourite gets a distinct URL.
		HttpURLConnection c = (HttpURLConnection) new URL(UrlConfig.favoriteAdd + "?token=tok-alice&url="
				+ URLEncoder.encode("http://news.example/" + title, "UTF-8") + "&title=" + URLEncoder.encode(title, "UTF-8"))
				.openConnection();
		assertEquals(200, c.getResponseCode());
	}

	private static String title(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void theFavouritesComeAPageAtATimeNewestFirst() throws Exception {
		// Eleven adds plus one entry already in the stub make twelve. Page one holds 收藏11 down to
		// 收藏2, and page two holds 收藏1 and then "手机应用开发入门".
		for (int i = 1; i <= 11; i++) {
			favourite("收藏" + i);
		}
		final MyFavoriteActivity screen = Robolectric.buildActivity(MyFavoriteActivity.class).setup().visible().get();
		final ListView list = (ListView) screen.findViewById(R.id.me_list);
		Backend.waitFor(() -> list.getCount() == 10);
		assertEquals("收藏11", title(list, 0));
		// Selecting row 9, the last of the first page of ten, brings the second page in, taking
		// the count to 12.
		list.setSelection(9);
		Backend.waitFor(() -> list.getCount() == 12);
		assertEquals("收藏1", title(list, 10));
		assertEquals("手机应用开发入门", title(list, 11));
	}

	@Test
	public void withoutFavouritesTheEmptyStateShows() throws Exception {
		// The stub's favorites are emptied before the screen opens, so its first load returns
		// nothing.
		ApiStubServer.empty("favorites");
		final MyFavoriteActivity screen = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		Backend.waitFor(() -> "暂无数据".equals(((TextView) screen.findViewById(R.id.loading_view_text)).getText().toString()));
		assertEquals(0, ((ListView) screen.findViewById(R.id.me_list)).getCount());
	}
}
