/*
 * Builds one TextView tab per page title of a ViewPager and keeps tab selection in step with the
 * pager. setViewPager builds the tabs using the current text size and tab style, so those setters
 * must run before it. The colours are read again on every select and draw, so setting them later
 * takes effect on the next page change or redraw. dispatchDraw paints a full-width underline and
 * an indicator under the current tab.
 */
package com.veldania.souyue.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * The tabs of a pager, one per page title: tapping a tab shows its page, and the tab of the page
 * shown takes the selected colour and the indicator.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabs;
	private ViewPager pager;
	private int textColor;
	private int selectedTextColor;
	private int indicatorColor;
	/**
	 * Pixels; 0 makes the underline rectangle empty.
	 */
	private int underlineHeight = 2;
	private int textSize;
	private int tabStyle;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// All three colours begin as the same resource colour until a setter changes them.
		textColor = selectedTextColor = indicatorColor = getResources().getColor(R.color.page_text);
	}

	public void setTextColorResource(int resId) {
		textColor = getResources().getColor(resId);
	}

	public void setSelectedTextColorResource(int resId) {
		selectedTextColor = getResources().getColor(resId);
	}

	public void setIndicatorColorResource(int resId) {
		indicatorColor = getResources().getColor(resId);
	}

	/** Height of the line under all tabs; 0 shows none. */
	public void setUnderlineHeight(int height) {
		underlineHeight = height;
	}

	public void setTextSize(int px) {
		textSize = px;
	}

	/** 1: the tabs share the strip's width; otherwise each is as wide as its title. */
	public void setTabStyle(int style) {
		tabStyle = style;
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// ViewPager keeps a single listener of this kind, so any listener set earlier on the pager
		// is replaced.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Clearing first lets setViewPager be called again without doubling the tabs.
		tabs.removeAllViews();
		setFillViewport(tabStyle == 1);
		// The adapter is checked on every pass; with no adapter, no tabs are built.
		for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.feeds_tab_item, tabs, false);
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setBackgroundDrawable(null);
			if (textSize > 0) {
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// With style 1, width 0 and weight 1 split the strip evenly; for example, 4 tabs on a
			// 400 px strip get 100 px each. fillViewport, set above, stretches the row to the
			// strip's width so the weights have room to work.
			tabs.addView(tab, new LinearLayout.LayoutParams(tabStyle == 1 ? 0 : LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, tabStyle == 1 ? 1 : 0));
		}
		select(pager.getCurrentItem());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(textColor);
		canvas.drawRect(0, getHeight() - underlineHeight, tabs.getWidth(), getHeight(), paint);
		// The tab at the pager's current index; null before a pager is set or when no tab exists
		// at that index.
		View current = pager == null ? null : tabs.getChildAt(pager.getCurrentItem());
		if (current != null) {
			paint.setColor(indicatorColor);
			// The indicator is 3 dp tall; at density 2 it spans the bottom 6 px of the current
			// tab's width.
			canvas.drawRect(current.getLeft(), getHeight() - 3 * getResources().getDisplayMetrics().density,
					current.getRight(), getHeight(), paint);
		}
	}

	private void select(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? selectedTextColor : textColor);
		}
		// Redraws the strip so the indicator moves to the newly selected tab.
		invalidate();
	}
}
