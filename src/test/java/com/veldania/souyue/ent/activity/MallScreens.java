package com.veldania.souyue.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.ent.ui.EntUiHelper;

/**
 * Test support for the mall's screens: a started screen with the seed's mall open (as the app
 * leaves it), the screens it starts, and the texts a view shows.
 */
final class MallScreens {

	private MallScreens() {
	}

	/** A started screen from which the seed's mall 1001 was opened, its own start consumed. */
	static Activity openMall() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		EntUiHelper.openMall(host, "示例商城", 1001, false, false);
		started(host, MainActivity.class);
		return host;
	}

	/** The next screen activity started, which must be of the given class. */
	static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of all visible TextViews under view (none without a view), in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
