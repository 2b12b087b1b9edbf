/*
 * Same flow as the other report listeners; only action code 2 differs, and the token is read at
 * click time.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

/**
 * Closes the operation dialog and sends the post action with code 2.
 */
final class ReportType2Listener implements View.OnClickListener
{
    final DetailActivity0001 activity;

    ReportType2Listener(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Dismissing before sending keeps the dialog from staying open if the request throws.
        activity.operationDialog.dismiss();
        activity.circleRequest.requestPostAction(activity.postId, UserManager.getInstance().getToken(), 2);
    }
}
