package com.veldania.souyue.im.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.veldania.souyue.ui.ToastHelper;

/**
 * Base of the IM pages: keeps the hosting activity for the page's listeners and dialogs, and
 * reads strings and shows toasts through it.
 */
public class ImBaseFragment extends Fragment {

	/** The hosting activity, from attach on. */
	protected Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	protected String getResString(int resId) {
		return activity.getString(resId);
	}

	protected void showToast(int resId) {
		ToastHelper.makeText(activity, resId, Toast.LENGTH_SHORT);
		ToastHelper.show();
	}
}
