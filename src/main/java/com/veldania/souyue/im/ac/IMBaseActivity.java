package com.veldania.souyue.im.ac;

import android.app.ProgressDialog;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.BaseActivity;

/**
 * Base of the IM screens: a progress dialog while they wait for the server.
 */
public class IMBaseActivity extends BaseActivity {

	private ProgressDialog progress;

	public void showProgress() {
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.im_progress));
		}
		progress.show();
	}

	public void dismissProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgress();
		super.onDestroy();
	}
}
