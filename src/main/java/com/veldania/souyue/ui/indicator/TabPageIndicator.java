package com.veldania.souyue.ui.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs, one per view of its adapter. Tapping a tab first tells the listener the tab's
 * position, while getCurrentItem still answers the tab shown before, then marks the tab current.
 */
public class TabPageIndicator extends HorizontalScrollView {

	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	private final LinearLayout tabs;
	private BaseAdapter adapter;
	private OnTabReselectedListener listener;
	private int currentItem;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
		notifyDataSetChanged();
	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		this.listener = listener;
	}

	/** Builds the tabs again from the adapter. */
	public void notifyDataSetChanged() {
		tabs.removeAllViews();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int position = i;
			View tab = adapter.getView(i, null, tabs);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onTabReselected(position);
					}
					setCurrentItem(position);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		setCurrentItem(currentItem);
	}

	/** Marks the tab at item current; -1 marks none. */
	public void setCurrentItem(int item) {
		currentItem = item;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == item);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}
}
