/*
 * Menu click handler that asks circleRequest to collect the current post with interestId, postId,
 * the user token and type 2. It then closes the manage popup.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class CollectListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    CollectListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.circleRequest.collect(activity.interestId, activity.postId, UserManager.getInstance().getToken(), 2);
        activity.managePopup.dismiss();
    }
}
