/*
 * Draws a filled triangle inside the padded bounds. It points down in one colour for STATE_OPEN
 * and points right in grey for STATE_EMPTY. setState stores the state and redraws, and any value
 * other than STATE_EMPTY draws as open.
 */
package com.veldania.souyue.ent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small marker beside a section heading: a triangle pointing down (STATE_OPEN, the section
 * below has content) or a grey triangle pointing right (STATE_EMPTY, nothing below).
 */
public class EntSideIndicator extends View {

	public static final int STATE_OPEN = 0;
	public static final int STATE_EMPTY = 1;

	private static final int OPEN_COLOR = 0xFF2B5F9E;
	private static final int EMPTY_COLOR = 0xFFAAAAAA;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int state = STATE_OPEN;

	public EntSideIndicator(Context context) {
		this(context, null);
	}

	public EntSideIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setState(int state) {
		this.state = state;
		invalidate();
	}

	public int getState() {
		return state;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a 16 dp square plus padding, which is 32 px across at density 2.
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		// The shared path is cleared on each draw so earlier triangles don't pile up.
		path.reset();
		if (state == STATE_EMPTY) {
			// Runs the left edge from top to bottom with the apex at the right middle, so the
			// triangle points right.
			path.moveTo(left, top);
			path.lineTo(right, (top + bottom) / 2);
			path.lineTo(left, bottom);
			paint.setColor(EMPTY_COLOR);
		} else {
			// Runs the top edge from left to right with the apex at the bottom centre, so the
			// triangle points down.
			path.moveTo(left, top);
			path.lineTo(right, top);
			path.lineTo((left + right) / 2, bottom);
			paint.setColor(OPEN_COLOR);
		}
		path.close();
		canvas.drawPath(path, paint);
	}
}
