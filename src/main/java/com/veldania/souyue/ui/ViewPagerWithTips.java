package com.veldania.souyue.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that reports a swipe past its edges: to the right on its first page (back), to the left
 * on its last page.
 */
public class ViewPagerWithTips extends ViewPager {

	public interface OnBackPressListener {
		void onBack();
	}

	public interface OnRightSwipeListener {
		void onRightSwipe();
	}

	public interface OnLeftSwipeListener {
		void onLeftSwipe();
	}

	private OnBackPressListener onBackPressListener;
	private OnRightSwipeListener onRightSwipeListener;
	private OnLeftSwipeListener onLeftSwipeListener;
	private float downX;
	/** How far a swipe must go to count; 0 means a quarter of the width. */
	protected float slideDistance;

	public ViewPagerWithTips(Context context) {
		super(context);
	}

	public ViewPagerWithTips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBackPressListener(OnBackPressListener listener) {
		this.onBackPressListener = listener;
	}

	public void setOnRightSwipeListener(OnRightSwipeListener listener) {
		this.onRightSwipeListener = listener;
	}

	public void setOnLeftSwipeListener(OnLeftSwipeListener listener) {
		this.onLeftSwipeListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			float slide = slideDistance > 0 ? slideDistance : getWidth() / 4f;
			int last = getAdapter() == null ? 0 : getAdapter().getCount() - 1;
			if (dx > slide && getCurrentItem() == 0) {
				if (onBackPressListener != null) {
					onBackPressListener.onBack();
				}
				if (onRightSwipeListener != null) {
					onRightSwipeListener.onRightSwipe();
				}
			} else if (dx < -slide && getCurrentItem() >= last && onLeftSwipeListener != null) {
				onLeftSwipeListener.onLeftSwipe();
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
