/*
 * Sends a type 200 request through replyRequest with the signed-in user's token, the activity's
 * srpId and keyword and the activity itself, then closes the more dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class SendReplyType200Listener implements View.OnClickListener
{
    final DetailActivity0001 activity;

    SendReplyType200Listener(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.replyRequest.send(200, UserManager.getInstance().getToken(), 0, "", activity.srpId, activity.keyword,
                activity);
        activity.moreDialog.dismiss();
    }
}
