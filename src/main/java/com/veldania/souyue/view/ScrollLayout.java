/*
 * Lays its children side by side, each one the layout's full width apart, and shows one at a time
 * by scrolling its own content. A horizontal drag past the touch slop is taken from the children
 * by onInterceptTouchEvent, then followed in onTouchEvent and snapped to the nearest page on
 * release. snapToScreen starts the Scroller and computeScroll advances it each frame.
 * currentScreen is shared with onLayout, which scrolls back to it after a size change.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each: a horizontal swipe or snapToScreen moves to a page,
 * and the OnScreenChangeListener hears when the shown page changes.
 */
public class ScrollLayout extends ViewGroup {

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	private final Scroller scroller;
	private final int touchSlop;
	private OnScreenChangeListener listener;
	private int currentScreen;
	private float downX;
	/**
	 * Kept apart from downX so each move scrolls only by the step since the previous event.
	 */
	private float lastX;
	private boolean dragging;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans from i*width to (i+1)*width; with a width of 480, page 2 sits at 960
			// to 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed && scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	/** Moves to the page; the listener hears of it when the page is another than the shown one. */
	public void snapToScreen(int screen) {
		// Clamped to the existing pages: with 3 children, -1 gives 0 and 5 gives 2.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = screen * getWidth() - getScrollX();
		// Duration in milliseconds equals the distance in pixels, so 300 px takes 300 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		if (screen != currentScreen) {
			currentScreen = screen;
			if (listener != null) {
				listener.onScreenChange(screen);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel counts, and once set it stays set until the next down event.
			dragging = dragging || Math.abs(ev.getX() - downX) > touchSlop;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downX = lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left scrolls the content right: lastX 200, x 180 gives scrollBy(20).
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// At least 1, so there is no division by zero before the first layout.
			int width = Math.max(1, getWidth());
			// Adding half a width rounds to the nearest page: with width 480, scrollX 700 gives 1
			// and 730 gives 2.
			snapToScreen((getScrollX() + width / 2) / width);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
