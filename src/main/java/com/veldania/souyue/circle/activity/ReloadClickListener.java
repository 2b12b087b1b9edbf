package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {
    final DetailLoadModuleActivity activity;

    ReloadClickListener(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }

    /**
     * Any button in the dialog retries the load, and the pressed button is not checked.
     */
    public final void onClick(DialogInterface dialog, int which) {
        DetailLoadModuleActivity.retryLoad(activity);
    }
}
