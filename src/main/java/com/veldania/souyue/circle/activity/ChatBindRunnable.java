/*
 * Runnable that attaches the detail activity to the shared IMService instance when it runs.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.im.services.IMService;

final class ChatBindRunnable implements Runnable {
    final DetailActivity0001 activity;

    ChatBindRunnable(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        IMService.getInstance().attach(activity);
    }
}
