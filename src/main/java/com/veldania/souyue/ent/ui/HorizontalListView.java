/*
 * Shows every adapter item as a child view side by side, shifting them all left by scrollOffset
 * pixels. onMeasure rebuilds the children from the adapter, and so does onLayout if the item count
 * changed in between, reusing the previous views by position; onLayout then clamps the offset and
 * places the children. Drags set the offset directly through scrollTo, while flings run the
 * Scroller, whose position onLayout reads, posting another layout pass each frame until it stops.
 * The offset takes effect only in onLayout, so every change to it ends in requestLayout.
 */
package com.veldania.souyue.ent.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out from left to right: each item's view at its measured width, the whole row
 * scrolled by dragging or flinging. Tapping an item calls the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixels the row is shifted left, kept between 0 and maxScrollOffset.
	 */
	private int scrollOffset;
	/**
	 * Total child width minus the inner width, never below 0; e.g. three 200-pixel items in 480
	 * pixels give 120. Only onLayout sets it, so before the first layout it is 0 and nothing can
	 * move the row.
	 */
	private int maxScrollOffset;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/** The views of the last layout, by position, handed back to the adapter as convert views. */
	private final List<View> itemViews = new ArrayList<View>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// Dropping the old views makes the adapter build fresh ones, and the row starts again
			// at its left end.
			itemViews.clear();
			scrollOffset = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Without this the old adapter would keep relayouting this view whenever its data
			// changed.
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		itemViews.clear();
		scrollOffset = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		View child = getChildAt(position);
		if (child != null) {
			// Child i is position i, and its left edge already has the offset subtracted; e.g.
			// with padding 10, offset 120 and left 190, the target is 190 - 10 + 120 = 300,
			// clamped by scrollTo.
			scrollTo(child.getLeft() - getPaddingLeft() + scrollOffset);
		}
	}

	/** Fills the children from the adapter and measures them at the list's height. */
	private void fillChildren(int heightSpec) {
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		List<View> views = new ArrayList<View>(count);
		for (int i = 0; i < count; i++) {
			// The view built for this position in the last fill, if any, goes to the adapter as
			// its convert view.
			View convertView = i < itemViews.size() ? itemViews.get(i) : null;
			View child = adapter.getView(i, convertView, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// A fixed width is used exactly; WRAP_CONTENT and MATCH_PARENT are negative, so both
			// let the child take the width it asks for.
			int childWidthSpec = params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// Height follows the list's spec less its vertical padding, combined with the child's
			// own height param.
			int childHeightSpec = getChildMeasureSpec(heightSpec,
					getPaddingTop() + getPaddingBottom(), params.height);
			child.measure(childWidthSpec, childHeightSpec);
			views.add(child);
		}
		itemViews.clear();
		itemViews.addAll(views);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren(heightMeasureSpec);
		int childHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			childHeight = Math.max(childHeight, getChildAt(i).getMeasuredHeight());
		}
		// An exact height wins; otherwise the tallest child plus padding, within the spec's limit.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(childHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The adapter's count may have changed since measure, so the children are rebuilt at the
		// height this layout gives, keeping child i equal to position i.
		if (getChildCount() != (adapter == null ? 0 : adapter.getCount())) {
			fillChildren(MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		int visibleWidth = right - left - getPaddingLeft() - getPaddingRight();
		maxScrollOffset = Math.max(0, totalWidth - visibleWidth);
		// While a fling runs, its current position replaces the offset; the clamp below keeps it
		// in bounds if the content has shrunk.
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		scrollOffset = Math.max(0, Math.min(scrollOffset, maxScrollOffset));
		int x = getPaddingLeft() - scrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + width, getPaddingTop() + child.getMeasuredHeight());
			x += width;
		}
		// Each pass moves the fling one step; posting another layout keeps it going until the
		// Scroller is done.
		if (!scroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void scrollTo(int offset) {
		// Stopping any fling first keeps onLayout from overwriting this offset with the Scroller's
		// position.
		scroller.forceFinished(true);
		scrollOffset = Math.max(0, Math.min(offset, maxScrollOffset));
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		// Children see the event first and the detector sees every event too, so a child that
		// handles taps does not block drags of the row.
		handled |= gestureDetector.onTouchEvent(event);
		return handled;
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			// Returning true marks the down as handled, so the rest of the gesture is delivered to
			// this view; touching also stops a running fling.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (getParent() != null) {
				// Keeps a parent from taking over the gesture once the row is being dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// distanceX is the old position minus the new one, so dragging left by 30 pixels
			// raises the offset by 30 and moves the row left.
			scrollTo(scrollOffset + (int) distanceX);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The velocity is negated because a leftward fling, with negative velocity, must raise
			// the offset; the Scroller stays within 0 to maxScrollOffset.
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxScrollOffset, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				// Hit rectangles and the event both use this view's coordinates, so no translation
				// is needed; child i stands for adapter position i.
				if (rect.contains((int) e.getX(), (int) e.getY())) {
					performItemClick(child, i, adapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	}
}
