package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

/**
 * A button that can fade in or out as it is shown or hidden (the delete button of a group row).
 */
public class AnimatedButton extends Button {

	public AnimatedButton(Context context) {
		super(context);
	}

	public AnimatedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the visibility, fading over 200 ms when animate is true and it changes. */
	public void animateVisibility(int visibility, boolean animate) {
		if (animate && visibility != getVisibility()) {
			boolean showing = visibility == View.VISIBLE;
			AlphaAnimation fade = new AlphaAnimation(showing ? 0f : 1f, showing ? 1f : 0f);
			fade.setDuration(200);
			startAnimation(fade);
		}
		setVisibility(visibility);
	}
}
