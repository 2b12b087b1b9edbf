/*
 * Loads the plaza home from the server through ApiRequests with a NewsRequest, whose reply reaches
 * PlazaHomeReader's handler. The loaded banners are then bound into a BannerHeader placed on a
 * visible Activity. The test checks the dot indicator, that the pager turns on its own as looper
 * time passes, and that a banner click starts SRPActivity with its keyword.
 */
package com.veldania.souyue.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.module.PlazaHome;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;

@RunWith(RobolectricTestRunner.class)
public class BannerHeaderTest {

	/** Gets the plaza home as PlazaHomeActivity does. */
	public static class PlazaHomeReader {
		public PlazaHome home;

		/**
		 * The method name matches the getPlazaHome request, and the reply is stored for the test
		 * to await.
		 */
		public void getPlazaHomeSuccess(PlazaHome home, RequestStatus status) {
			this.home = home;
		}
	}

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void theBannersPageByThemselvesAndABannerOpensItsKeywordPage() throws Exception {
		final PlazaHomeReader reader = new PlazaHomeReader();
		ApiRequests.getInstance().getPlazaHome(new NewsRequest(reader));
		Backend.waitFor(() -> reader.home != null);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		BannerHeader banners = new BannerHeader();
		View header = banners.bind(activity, reader.home.head.banners);
		activity.setContentView(header);
		// Idling the looper runs the layout and any posted work before the dots and the current
		// page are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewGroup) header.findViewById(R.id.plaza_home_header_pager_dote)).getChildCount());
		assertEquals(0, banners.pager.getCurrentItem());

		// Advancing main-looper time by 3100 ms moves the pager from item 0 to item 1 with no
		// touch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, banners.pager.getCurrentItem());

		// The first page's click opens the keyword page for android.
		banners.pager.getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SRPActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("android", intent.getStringExtra("keyword"));
	}
}
