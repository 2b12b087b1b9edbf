package com.veldania.souyue;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.platform.AppInfoHelper;

/**
 * The start (not part of the normal test run): starts the stand-in server, launches the launcher
 * Activity, prints the texts on screen and writes target/screen.png. A first start (no user yet)
 * shows the walk-through first (target/walkthrough.png), then the home after 开始体验. Run with:
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend.start();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) AppInfoHelper.getMainActivityClass();
		Activity activity = Robolectric.buildActivity(launcher).setup().visible().get();
		if (activity.isFinishing()) { // a first start: the walk-through gets a guest, 开始体验 opens the home
			activity = started(activity);
			show(activity, "target/walkthrough.png");
			for (int i = 0; i < 10 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
				activity.findViewById(R.id.btn_gornext).performClick();
				idle();
			}
			activity = started(activity);
		}
		show(activity, "target/screen.png");
	}

	/** The Activity that activity started, set up and shown. */
	private static Activity started(Activity activity) throws Exception {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().visible().get();
	}

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 50; i++) { // the page's replies
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(40);
		}
	}

	/** Waits for the page's replies, prints its texts and writes its screenshot to file. */
	private static void show(Activity activity, String file) throws Exception {
		idle();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("Screen: " + activity.getClass().getName());
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File(file);
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
