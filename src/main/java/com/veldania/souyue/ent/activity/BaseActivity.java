/*
 * Base activity that shows a short no-network toast at creation when the device is offline, and
 * otherwise records itself in ActivityRegistry. It removes itself on destroy, registers again on
 * each new intent, and dismisses its progress dialog on pause if that dialog is showing.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.utils.ActivityRegistry;

public class BaseActivity extends Activity
{
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// An offline start is not registered here, but onDestroy still calls removeActivity for
		// the activity.
		if (!EntApi.isNetworkAvailable(MainApplication.getInstance()))
		{
			Toast.makeText(MainApplication.getInstance(),
					MainApplication.getInstance().getString(R.string.nonetworkerror), Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			ActivityRegistry.addActivity(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityRegistry.removeActivity(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		ActivityRegistry.addActivity(this);
		super.onNewIntent(intent);
	}
}
