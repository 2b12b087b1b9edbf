package com.veldania.souyue.im.util;

import android.content.Context;

import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.utils.ActivityLauncher;

/**
 * The news a friend shared in a chat.
 */
public class MessageShareUtil {

	/** Opens the shared news page. */
	public static void share(Context context, ChatMsgEntity message) {
		ImShareNews news = message.getImsharenews();
		if (news != null) {
			ActivityLauncher.openWebPage(context, news.getUrl(), "interactWeb");
		}
	}
}
