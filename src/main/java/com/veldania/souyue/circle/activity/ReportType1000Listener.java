/*
 * Click handler that closes the activity's operation dialog, then asks circleRequest for post
 * action code 1000 on the current post with the signed-in user's token.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class ReportType1000Listener implements View.OnClickListener
{
    final DetailActivity0001 activity;

    ReportType1000Listener(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.operationDialog.dismiss();
        activity.circleRequest.requestPostAction(activity.postId, UserManager.getInstance().getToken(), 1000);
    }
}
