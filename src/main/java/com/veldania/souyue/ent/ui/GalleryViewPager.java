/*
 * Tracks the x position between touch events in dispatchTouchEvent, and once one move travels more
 * than half the system touch slop, it stops the parent from intercepting the rest of the gesture.
 * A scrollable flag, changed through disableScrolling, makes both intercept and touch handling
 * return false, so the pager stops paging.
 */
package com.veldania.souyue.ent.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager whose scrolling can be disabled; on horizontal drags it asks the
 * parent not to intercept touch events.
 *
 */
public class GalleryViewPager extends ViewPager {

    private boolean scrollable = true;// 是否可滑动
    private int lastTouchX;
    private int touchSlop;

    public GalleryViewPager(Context paramContext) {
        super(paramContext);
        init();
    }

    public GalleryViewPager(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The slop is scaled for screen density, so the drag threshold has the same physical size
        // on every screen.
        touchSlop = configuration.getScaledTouchSlop();
    }

    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            // The distance is measured from the previous event, not from the down event. With a
            // slop of 16, a move of more than 8 pixels since the last event is enough.
            int i = Math.abs((int) paramMotionEvent.getX() - lastTouchX);
            if (i > touchSlop / 2 && getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
            // falls through: remember the current x for the next move
        case MotionEvent.ACTION_DOWN:
            // A down event resets the baseline. Each move event also updates it after the check
            // above.
            lastTouchX = (int) paramMotionEvent.getX();
            break;
        }

        // The base class still receives every event even when scrolling is off, so child views
        // keep getting their touches.
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        return !this.scrollable ? false : super.onTouchEvent(paramMotionEvent);
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        return !this.scrollable ? false : super.onInterceptTouchEvent(paramMotionEvent);
    }

    /**
     * Passing true turns scrolling off and passing false turns it back on.
     */
    public final void disableScrolling(boolean b) {
        scrollable = !b;
    }
}
