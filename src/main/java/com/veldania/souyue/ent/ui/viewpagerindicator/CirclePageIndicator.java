/*
 * Draws one dot per page of a bound ViewPager in a centred row: the dot of the selected page uses
 * the fill paint and the rest use the page paint. Call setViewPager first. It makes this view the
 * pager's page-change listener and copies the pager's current item. After that, onPageSelected
 * keeps currentPage in step and redraws. The page count is read from the adapter on each measure
 * and draw, so a changed count shows after the next layout pass.
 */
package com.veldania.souyue.ent.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, centred; the dot of the page on show is filled
 * with the fill colour, the others with the page colour.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// The default radius is 3 dp in pixels, which is 4.5 px on a 1.5 density screen.
		radius = 3 * density;
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(0xFFCCCCCC);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFF555555);
	}

	/** Shows the dots of the pager's pages and follows its page changes. */
	public void setViewPager(ViewPager pager) {
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			// Detaches from the old pager by clearing its single page-change listener slot.
			viewPager.setOnPageChangeListener(null);
		}
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager has no adapter.");
		}
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	public float getRadius() {
		return radius;
	}

	/** The colour of the dots of the other pages. */
	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	/** The colour of the dot of the page on show. */
	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// The pager moves and currentPage is set right away, so the redraw shows the new dot.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// If the page count has shrunk below the last selection, the highlight moves to the last
		// dot and currentPage keeps that value.
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		// Dot centres are three radii apart, which leaves one radius of gap between neighbouring
		// dots.
		float spacing = radius * 3;
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Centres the span from the first dot centre to the last. With radius 6, 4 pages and a 200
		// px inner width, spacing is 18, the span is 54 and the first centre is 73 px past the
		// left padding.
		float left = getPaddingLeft() + (width - spacing * (count - 1)) / 2;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, centerY, radius, i == currentPage ? fillPaint
					: pagePaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Asks for three radii per page plus padding; the added 1 keeps the truncating cast from
		// losing a fractional pixel. resolveSize lets the parent's spec cap or override this size.
		int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + radius * 3 * count + 1);
		int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}

	/**
	 * The dots change only when a page is selected; drag offsets are not drawn.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
