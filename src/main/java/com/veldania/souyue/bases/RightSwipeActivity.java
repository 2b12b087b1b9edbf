/*
 * Adds an optional swipe-right-to-close gesture on top of BaseActivity and hands subclasses the
 * shared preferences. Every touch passes through dispatchTouchEvent, which feeds the
 * GestureDetector only while the swipe is enabled.
 */
package com.veldania.souyue.bases;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.veldania.fightvison.R;
import com.veldania.souyue.utils.PreferenceUtils;

/**
 * A screen that can be left with a swipe to the right, once setCanRightSwipe(true) is called.
 */
public class RightSwipeActivity extends BaseActivity {

	protected SharedPreferences preferences;

	protected PreferenceUtils preferenceUtils;

	/**
	 * False until setCanRightSwipe(true) is called, so by default touches skip the detector.
	 */
	private boolean canRightSwipe;

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceUtils.getPreferences();
		preferenceUtils = PreferenceUtils.getInstance();
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The first event may be null, and no fling is taken then.
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				// Example: on a window 1080 px wide the bar is 1080 / 5 = 216 (integer division);
				// dx 300 with dy 100 passes, since 300 > 216 and 300 > 200, while dx 300 with dy
				// 160 fails.
				float dy = e2.getY() - e1.getY();
				// A mostly horizontal fling to the right, wider than a fifth of the screen.
				if (dx > getWindow().getDecorView().getWidth() / 5 && Math.abs(dx) > 2 * Math.abs(dy)) {
					finish();
					overridePendingTransition(0, R.anim.right_out);
					return true;
				}
				return false;
			}
		});
	}

	public void setCanRightSwipe(boolean canRightSwipe) {
		this.canRightSwipe = canRightSwipe;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector is fed only when enabled; a consumed fling ends dispatch, and any other
		// touch goes on to the views as usual.
		if (canRightSwipe && gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
}
