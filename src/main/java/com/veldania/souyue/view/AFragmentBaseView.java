package com.veldania.souyue.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.veldania.souyue.fragment.SouyueTabFragment;

/**
 * A view that shows one item of a tab fragment (a home ball): its layout's children are found in
 * initViews once inflated; bind gives it the item, refresh loads it.
 */
public abstract class AFragmentBaseView extends FrameLayout {

	protected Context context;
	protected Activity activity;
	protected View rootView;

	public AFragmentBaseView(Context context) {
		super(context);
		this.context = context;
		this.activity = (Activity) context;
	}

	public AFragmentBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.activity = (Activity) context;
	}

	public AFragmentBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.activity = (Activity) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public abstract void initViews();

	public abstract void bind(Object item, SouyueTabFragment fragment);

	public abstract void reset();

	public abstract void onDestroy(boolean forever);

	/** isBottom: asked by the user at the list's end rather than on showing it. */
	public abstract void refresh(boolean isBottom);

	/** Shows the current settings (font size) again. */
	public abstract void refreshView();
}
