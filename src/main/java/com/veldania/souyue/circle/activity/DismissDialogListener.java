/*
 * Click handler whose only effect is dismissing the activity's status dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final DetailActivity0001 activity;

    DismissDialogListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.statusDialog.dismiss();
    }
}
