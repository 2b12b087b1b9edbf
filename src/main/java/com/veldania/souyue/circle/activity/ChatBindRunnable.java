package com.veldania.souyue.circle.activity;

import com.veldania.souyue.im.manager.ChatManager;

/**
 * Binds the activity to the shared ChatManager instance when run.
 */
final class ChatBindRunnable implements Runnable {
    final DetailActivity activity;

    ChatBindRunnable(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChatManager.getInstance().bind(activity);
    }
}
