package com.veldania.souyue.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.LoginActivity;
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

	/**
	 * Signs in on the sign-in screen that host asked for under requestCode, and hands its result
	 * back to host.
	 */
	static void signIn(Activity host, int requestCode, String name, String password) throws Exception {
		started(host, LoginActivity.class);
		IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(requestCode, asked.requestCode);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
		((EditText) login.findViewById(R.id.login_name)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		Backend.waitFor(login::isFinishing);
		shadowOf(host).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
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
