package com.veldania.souyue.circle.activity;

import com.veldania.souyue.im.manager.ChatManager;

/**
 * Starts the chat connection for this activity on whichever thread runs it.
 */
final class ChatConnectRunnable implements Runnable {
    final DetailLoadModuleActivity activity;

    ChatConnectRunnable(DetailLoadModuleActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ChatManager.getInstance().connect(activity);
    }
}
