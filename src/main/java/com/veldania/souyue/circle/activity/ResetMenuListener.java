/*
 * Click handler that calls the activity's resetMenu and then closes the manage popup.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class ResetMenuListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    ResetMenuListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.resetMenu();
        activity.managePopup.dismiss();
    }
}
