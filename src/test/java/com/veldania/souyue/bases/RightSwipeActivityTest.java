/*
 * Robolectric test of closing a screen with a right swipe. swipe() sends a down, a midpoint move
 * and an up at y=300 straight to the activity. AboutActivity, which is listed in ActivityRegistry,
 * closes on a left-to-right swipe only, while RegisterSuccessActivity stays open.
 */
package com.veldania.souyue.bases;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.MotionEvent;

import com.veldania.souyue.activity.AboutActivity;
import com.veldania.souyue.activity.RegisterSuccessActivity;
import com.veldania.souyue.utils.ActivityRegistry;

@RunWith(RobolectricTestRunner.class)
public class RightSwipeActivityTest {

	private static void swipe(Activity activity, float fromX, float toX) {
		// Event times 0, 20 and 40 ms make a quick 380 px stroke; a stroke from 400 to 20 goes
		// right to left and must not close the screen.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void aRightSwipeLeavesOnlyAScreenThatAllowsIt() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
		assertTrue(ActivityRegistry.activities.contains(about));
		swipe(about, 400, 20);
		assertFalse(about.isFinishing());
		// A stroke from 20 to 400 goes left to right, and this one closes AboutActivity.
		swipe(about, 20, 400);
		assertTrue(about.isFinishing());

		// RegisterSuccessActivity never calls setCanRightSwipe(true).
		RegisterSuccessActivity register = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().visible().get();
		swipe(register, 20, 400);
		assertFalse(register.isFinishing());
	}
}
