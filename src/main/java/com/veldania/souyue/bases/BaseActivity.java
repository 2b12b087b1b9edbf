package com.veldania.souyue.bases;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.ActivityRegistry;

/**
 * Base of the app's screens: registers each open screen with ActivityRegistry, so that all can
 * be closed at once, and gives the back button of the title bar its action.
 */
public class BaseActivity extends FragmentActivity {

	/** The loading state of the screen's content; subclasses create it. */
	protected LoadingView loadingView;

	/** This screen, for listeners that need the Activity. */
	protected Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		ActivityRegistry.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityRegistry.removeActivity(this);
		super.onDestroy();
	}

	/** The title bar's back button (android:onClick in the layouts). */
	public void onBackPressClick(View view) {
		finish();
	}
}
