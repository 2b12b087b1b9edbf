package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.souyue.ui.indicator.TabPageIndicator;

/**
 * The app's tab row above a keyword page's tabs (an app widget kept in this package name; it is
 * not part of the support library).
 */
public class OuterTabPageIndicator extends TabPageIndicator {

	public OuterTabPageIndicator(Context context) {
		super(context);
	}

	public OuterTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
