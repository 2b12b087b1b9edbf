package com.veldania.souyue.im.message;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veldania.fightvison.R;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.module.ChatMsgEntity;

/**
 * How the chat rows show a message's content.
 */
public class MessageUtil {

	private static DisplayImageOptions imageOptions;

	/** The text with its web addresses as links. */
	public static CharSequence getContentText(Context context, ChatMsgEntity message) {
		SpannableString text = new SpannableString(message.getText() == null ? "" : message.getText());
		Linkify.addLinks(text, Linkify.WEB_URLS);
		return text;
	}

	/** The text a message shows in the chat. */
	public static String getShowText(Context context, ChatMsgEntity message) {
		return message.getText();
	}

	/** Pictures of shared content, with the default share picture while loading and on failure. */
	public static DisplayImageOptions getImageOptions() {
		if (imageOptions == null) {
			imageOptions = ImageOptions.fromResource(R.drawable.im_souyue_share_news_default);
		}
		return imageOptions;
	}
}
