/*
 * Turns the passed Intent into a start request for DownloadService when the dialog's button is
 * pressed, then starts that service from the application context. The request carries the ad's
 * url, event, keyword and srpId, plus a fixed page value of 3.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.ADInfo;

final class AdDownloadConfirmListener implements DialogInterface.OnClickListener
{
    final DetailActivity0001 activity;
    final Intent       intent;
    final ADInfo       info;

    AdDownloadConfirmListener(DetailActivity0001 activity, Intent intent, ADInfo info)
    {
        this.activity = activity;
        this.intent = intent;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // setClass retargets the caller's own Intent, so any extras it already holds go along to
        // the service.
        intent.setClass(MainApplication.getInstance(), com.veldania.souyue.service.download.DownloadService.class);
        intent.putExtra("url", info.url());
        intent.putExtra("event", info.event());
        intent.putExtra("keyword", info.keyword());
        intent.putExtra("srpId", info.srpId());
        intent.putExtra("page", 3);
        MainApplication.getInstance().startService(intent);
    }
}
