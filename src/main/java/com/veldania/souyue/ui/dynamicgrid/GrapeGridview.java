package com.veldania.souyue.ui.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid inside DynamicGridEdit (id dynamic_grid), which reads its scroll position to scroll
 * while a cell is dragged past an edge.
 */
public class GrapeGridview extends GridView {

	/** Set by DynamicGridEdit while its cells can be dragged. */
	boolean editMode;

	public GrapeGridview(Context context) {
		super(context);
	}

	public GrapeGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return super.computeVerticalScrollExtent();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}
}
