package com.veldania.souyue.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A frame that a click checks or unchecks, keeping another Checkable (its cell) in step; a
 * checked frame is shown green.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {

	private boolean checked;
	private Checkable checkableView;

	public CheckableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheckableView(Checkable view) {
		checkableView = view == this ? null : view;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		setBackgroundColor(checked ? 0xFF2E9E4F : 0x00000000);
		if (checkableView != null) {
			checkableView.setChecked(checked);
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean performClick() {
		toggle();
		return super.performClick();
	}
}
