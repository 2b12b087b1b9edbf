package com.veldania.souyue.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * A bar of the circle detail screen: its controls work once the page has loaded, and its input
 * can leave edit mode.
 */
public class DetailBar extends LinearLayout {

	public DetailBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoaded(boolean loaded) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(loaded);
		}
	}

	/** Leaving edit mode takes the focus and the keyboard away from the input. */
	public void setEditing(boolean editing) {
		View focus = findFocus();
		if (editing) {
			requestFocus();
		} else if (focus != null) {
			focus.clearFocus();
			((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}
}
