/*
 * Opens SRPActivity the two ways the app launches it and compares them:
 * CircleActionHelper.openCircle for an interest circle, and ActivityLauncher.startSrpActivity for
 * a plain keyword. openInterest starts from a bare FragmentActivity, takes the intent that
 * activity started, builds SRPActivity from it, and waits for the inner pager's adapter. The
 * interest page is expected to show five tabs, a two-item first list, an interest button that
 * opens a dialog titled with the circle's name, and working tab switching. The keyword page hides
 * the interest frame but keeps its tab indicator shown.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.circle.ui.CircleActionHelper;
import com.veldania.souyue.ui.CustomViewPager;

@RunWith(RobolectricTestRunner.class)
public class MultipleFragmentTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "sig");
	}

	/** The page CircleActionHelper.openCircle opens for an interest, once its tabs have come. */
	static SRPActivity openInterest() throws InterruptedException {
		FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CircleActionHelper.openCircle(from, "srp-android", "android", "Android 圈", "");
		Intent intent = shadowOf(from).getNextStartedActivity();
		final SRPActivity page = Robolectric.buildActivity(SRPActivity.class, intent).setup().visible().get();
		// Idling the main looper runs the posted work before the pager's adapter is awaited.
		shadowOf(Looper.getMainLooper()).idle();
		Backend.waitFor(() -> ((CustomViewPager) page.findViewById(R.id.multi_innerViewpager)).getAdapter() != null);
		return page;
	}

	@Test
	public void anInterestPageShowsItsTabsPagesAndMenu() throws Exception {
		SRPActivity page = openInterest();
		// The indicator's first child holds the tab views, so its child count is the number of
		// tabs.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.multi_outerTabPageIndicator)).getChildAt(0);
		assertEquals(5, tabs.getChildCount());
		assertEquals("Android 圈", ((TextView) page.findViewById(R.id.activity_bar_title)).getText().toString());
		final CustomViewPager pager = (CustomViewPager) page.findViewById(R.id.multi_innerViewpager);
		final ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.srp_list);
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);

		final View interest = page.findViewById(R.id.btn_interest);
		// The click is sent only after the button reports itself clickable.
		Backend.waitFor(() -> interest.isClickable());
		interest.performClick();
		assertEquals("Android 圈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Tapping the second tab and idling the looper moves the pager to page 1, whose
		// description text is then awaited.
		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		Backend.waitFor(() -> "从零开始写一个应用。".equals(((TextView) pager.findViewById(R.id.tv_description)).getText().toString()));
	}

	@Test
	public void aKeywordPageHasNoInterestMenu() throws Exception {
		FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		com.veldania.souyue.utils.ActivityLauncher.startSrpActivity(from, "android", "srp-android", "");
		SRPActivity page = Robolectric.buildActivity(SRPActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page.findViewById(R.id.frame_interest).getVisibility());
		// On a keyword page the button is hidden along with its frame and is also not clickable.
		assertFalse(page.findViewById(R.id.btn_interest).isClickable());
		assertTrue(page.findViewById(R.id.multi_outerTabPageIndicator).isShown());
	}
}
