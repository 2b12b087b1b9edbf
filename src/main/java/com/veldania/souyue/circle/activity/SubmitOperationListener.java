/*
 * Closes the confirm dialog, then asks postOperator to submit operation code 3 for the current
 * post with the signed-in user's token.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class SubmitOperationListener implements android.view.View.OnClickListener
{
	final DetailActivity0001 activity;

	SubmitOperationListener(DetailActivity0001 detailactivity0001)
	{
		activity = detailactivity0001;
	}

	public final void onClick(View view)
	{
		activity.confirmDialog.dismiss();
		activity.postOperator.submitOperation(activity.postId, UserManager.getInstance().getToken(), 3);
	}
}
