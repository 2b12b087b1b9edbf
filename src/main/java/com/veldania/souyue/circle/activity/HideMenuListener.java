/*
 * Click handler that runs the activity's manage action first, then dismisses the manage popup.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class HideMenuListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    HideMenuListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.performManageAction();
        activity.managePopup.dismiss();
    }
}
