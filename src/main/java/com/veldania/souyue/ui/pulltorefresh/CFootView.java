package com.veldania.souyue.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * The footer of a list that pages: loading, end of the list, or a failed load.
 */
public class CFootView extends LinearLayout {

	private View progress;
	private TextView text;

	public CFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Finds the footer's parts; called once after inflating it. */
	public void init() {
		progress = findViewById(R.id.foot_progress);
		text = (TextView) findViewById(R.id.foot_text);
	}

	public void showLoading() {
		show(true, R.string.foot_loading);
	}

	public void showEnd() {
		show(false, R.string.foot_end);
	}

	public void showError() {
		show(false, R.string.foot_error);
	}

	private void show(boolean loading, int textId) {
		progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		text.setText(textId);
	}
}
