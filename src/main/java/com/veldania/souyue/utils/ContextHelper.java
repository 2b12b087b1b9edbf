package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen helpers of an Activity.
 */
public class ContextHelper {

	private final Activity activity;

	public ContextHelper(Activity activity) {
		this.activity = activity;
	}

	/** Readies the screen for a menu over it: the soft keyboard closes. */
	public void prepare() {
		hideSoftInput();
	}

	/** Closes the soft keyboard of the focused view, if any. */
	public void hideSoftInput() {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
