/*
 * Click handler that first closes the operation dialog, then requests post action 1000 for the
 * current postId with the user's token.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class ShareFavoriteListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    ShareFavoriteListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.operationDialog.dismiss();
        activity.circleRequest.requestPostAction(activity.postId, UserManager.getInstance().getToken(), 1000);
    }
}
