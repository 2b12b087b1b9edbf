package com.veldania.souyue.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * One cell of a DynamicGridEdit grid: a title with a delete mark (item_del) shown while it is
 * dragged. The grid floats a copy of the cell (cloneView) under the finger and makes cells show
 * their neighbours' content (copyFrom) as they slide.
 */
public class ItemDynamicCircle extends FrameLayout {

	private final TextView title;

	public ItemDynamicCircle(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_dynamic_circle, this, true);
		title = (TextView) findViewById(R.id.item_title);
	}

	public ItemDynamicCircle cloneView() {
		ItemDynamicCircle copy = new ItemDynamicCircle(getContext());
		copy.copyFrom(this);
		return copy;
	}

	public void copyFrom(ItemDynamicCircle other) {
		title.setText(other.title.getText());
		findViewById(R.id.item_del).setVisibility(other.findViewById(R.id.item_del).getVisibility());
	}
}
