/*
 * Runnable that, when run, attaches the detail activity to the shared IMService instance; whoever
 * posts it decides when that happens.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.im.services.IMService;

final class ChatConnectRunnable implements Runnable {
    final DetailActivity0001 activity;

    ChatConnectRunnable(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void run() {
        IMService.getInstance().attach(activity);
    }
}
