/*
 * Click handler that closes the activity's confirm dialog and does nothing else.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class DismissPopupListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    DismissPopupListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
