/*
 * Click handler that closes the confirm dialog, then submits operation 3 for the current postId
 * with the user's token through postOperator.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class ShareMenuListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    ShareMenuListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.postOperator.submitOperation(activity.postId, UserManager.getInstance().getToken(), 3);
    }
}
