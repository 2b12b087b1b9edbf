/*
 * Sends a type 1005 request for the current post through postRequest, then closes the more dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class SendReplyType1005Listener implements View.OnClickListener
{
    final DetailActivity0001 activity;

    SendReplyType1005Listener(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Concatenation passes postId and interestId as strings, for example 42 as "42".
        activity.postRequest.send(1005, UserManager.getInstance().getToken(), activity.requestKey, "" + activity.postId, "" + activity.interestId, activity, activity.requestCallback);
        activity.moreDialog.dismiss();
    }
}
