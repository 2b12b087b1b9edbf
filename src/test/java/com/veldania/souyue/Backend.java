package com.veldania.souyue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URI;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;
import com.veldania.stub.ApiStubServer;

/**
 * Test support: the stand-in server at the address the app's setting names, a signed-in seed
 * user, and a bounded wait for replies that arrive on the main looper.
 */
public final class Backend {

	/** Starts the stand-in server (once) with its seed data. */
	public static void start() {
		ApiStubServer.start(URI.create(UrlConfig.HOST).getPort());
		ApiStubServer.reset();
	}

	/** Signs in as the seed user with this token, as a login reply would leave it. */
	public static User signIn(long userId, String token, String signature) {
		User user = new User();
		user.userId_$eq(userId);
		user.token_$eq(token);
		user.userType_$eq("1");
		user.signature_$eq(signature);
		UserManager.getInstance().saveUser(user);
		return user;
	}

	/** Leaves a guest (userType "0") with this token, as the first start's walk-through does. */
	public static User guest(long userId, String token) {
		User user = signIn(userId, token, "");
		user.userType_$eq("0");
		UserManager.getInstance().saveUser(user);
		return user;
	}

	/** Clicks the launcher's tab labelled label, and runs the main looper. */
	public static void tab(Activity launcher, int label) {
		ViewGroup bar = (ViewGroup) launcher.findViewById(R.id.main_tab_bar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (launcher.getString(label).equals(((TextView) bar.getChildAt(i)).getText().toString())) {
				bar.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
