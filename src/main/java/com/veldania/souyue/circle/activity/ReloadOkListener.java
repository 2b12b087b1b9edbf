/*
 * Dialog button handler making the same DetailActivity0001.access$3500 call as
 * ReloadClickListener, whatever button was pressed and without dismissing the dialog here.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class ReloadOkListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    ReloadOkListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DetailActivity0001.access$3500(activity);
    }
}
