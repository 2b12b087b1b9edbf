package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.souyue.ui.indicator.TabPageIndicator;

/**
 * The app's tab row of an RSS group's sources (an app widget kept in this package name; it is not
 * part of the support library).
 */
public class InnerTabPageIndicator extends TabPageIndicator {

	public InnerTabPageIndicator(Context context) {
		super(context);
	}

	public InnerTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
