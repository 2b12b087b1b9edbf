/*
 * Click handler that sends a share-to-friends request for the current postId with the user's
 * token, then dismisses the manage popup.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class ShareToFriendsListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    ShareToFriendsListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.circleRequest.shareToFriends(activity.postId, UserManager.getInstance().getToken());
        activity.managePopup.dismiss();
    }
}
