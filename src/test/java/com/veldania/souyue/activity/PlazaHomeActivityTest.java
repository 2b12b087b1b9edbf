/*
 * Tests PlazaHomeActivity for signed-in user 11. open() waits until the activity's adapter field
 * is set. The list is then expected to have one header, a banner with one page and six sections.
 * Item clicks at list positions 1 to 5 must start the five section screens in order, and position
 * 6 must start nothing. The redeem entry opens a WebSrcViewActivity for a signed-in user and
 * LoginActivity with Only_Login for a guest.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

@RunWith(RobolectricTestRunner.class)
public class PlazaHomeActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
	}

	private static PlazaHomeActivity open() throws InterruptedException {
		final PlazaHomeActivity home = Robolectric.buildActivity(PlazaHomeActivity.class).setup().get();
		Backend.waitFor(() -> home.adapter != null);
		return home;
	}

	@Test
	public void theBannerAndSectionsLoadAndEachSectionOpensItsList() throws Exception {
		PlazaHomeActivity home = open();
		ListView list = (ListView) home.findViewById(R.id.plaza_home_list);
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(1, home.bannerView.pager.getAdapter().getCount()); // the "ios" banner is left out
		assertEquals(6, home.adapter.getCount());
		// The screens are listed in section order, so index i pairs with the section at list
		// position i + 1.
		Class<?>[] screens = { PlazaSubscribeRankActivity.class, PlazaSelfCreateActivity.class, PlazaPraiseActivity.class,
				PlazaTucaoActivity.class, PlazaHotShareActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Positions count the header, so section i sits at list position i + 1; for example,
			// the first screen is clicked at position 1.
			list.performItemClick(null, i + 1, i + 1);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		list.performItemClick(null, 6, 6); // a section of another type opens nothing
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void theRedeemEntryOpensThePointsPageForAUserAndSignInForAGuest() throws Exception {
		PlazaHomeActivity home = open();
		View redeem = home.findViewById(R.id.plaza_home_redeem_point);
		assertEquals(View.VISIBLE, redeem.getVisibility());
		assertEquals("积分兑换", ((TextView) home.findViewById(R.id.plaza_home_redeem_point_text)).getText().toString());
		redeem.performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), page.getComponent().getClassName());
		// The points page URL has the user's token appended straight after the article path,
		// giving "article/502tok-alice".
		assertEquals(UrlConfig.HOST + "article/502tok-alice", page.getStringExtra("source_url"));

		// After logout the same click must send the guest to sign-in instead of the points page.
		UserManager.getInstance().logout(UserManager.getInstance().getUser());
		redeem.performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("Only_Login", false));
	}
}
