/*
 * Dialog button handler that calls DetailActivity0001.access$3500 for the activity, ignoring which
 * button was pressed; ReloadOkListener makes the same call.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    ReloadClickListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DetailActivity0001.access$3500(activity);
    }
}
