package com.veldania.souyue.circle.activity;

import android.view.View;

/**
 * Closes the share popup without any further action.
 */
final class DismissPopupListener implements View.OnClickListener {
    final DetailActivity activity;

    DismissPopupListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.sharePopup.dismiss();
    }
}
