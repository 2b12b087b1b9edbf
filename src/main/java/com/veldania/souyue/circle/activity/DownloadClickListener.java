/*
 * Dialog button handler that starts DownloadService with the ad's url, event, keyword and srpId
 * plus a fixed page value of 3. The intent given at construction is reused, so any extras already
 * on it are sent too.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.ADInfo;
import com.veldania.souyue.service.download.DownloadService;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;
    final Intent intent;
    final ADInfo info;

    DownloadClickListener(DetailActivity0001 activity, Intent intent, ADInfo info) {
        this.activity = activity;
        this.intent = intent;
        this.info = info;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The intent is retargeted at DownloadService in the application context, and the service
        // is started from the application, not the activity.
        intent.setClass(MainApplication.getInstance(), DownloadService.class);
        intent.putExtra("url", info.url());
        intent.putExtra("event", info.event());
        intent.putExtra("keyword", info.keyword());
        intent.putExtra("srpId", info.srpId());
        intent.putExtra("page", 3);
        MainApplication.getInstance().startService(intent);
    }
}
