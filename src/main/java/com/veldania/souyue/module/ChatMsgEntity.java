package com.veldania.souyue.module;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.veldania.souyue.im.module.ImAskInterest;
import com.veldania.souyue.im.module.ImShareInterest;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.im.module.Posts;
import com.veldania.souyue.im.module.ServiceMessage;

/**
 * One chat message as the chat list shows it: its type, its text (for a shared item or a service
 * card the payload as JSON), who sent it, and whether it is checked in edit mode.
 */
public class ChatMsgEntity {

	private final long id;
	private final boolean self;
	private int type;
	private String text;
	private boolean edit;

	public ChatMsgEntity(MessageHistory message) {
		id = message.getId();
		self = message.isSelf();
		type = message.getContent_type();
		text = message.getContent();
	}

	public long getId() {
		return id;
	}

	/** Sent by the signed-in user (shown on the right). */
	public boolean isSelf() {
		return self;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	/** A service card (the messages of a service account). */
	public ServiceMessage getServiceMessage() {
		return payload(ServiceMessage.class);
	}

	/** A shared circle post (types 7 and 13). */
	public ImShareInterest getImshareinterest() {
		return payload(ImShareInterest.class);
	}

	/** A shared interest circle (types 8 and 14). */
	public ImAskInterest getImaskinterest() {
		return payload(ImAskInterest.class);
	}

	/** A shared news page (types 9 and 20). */
	public ImShareNews getImsharenews() {
		return payload(ImShareNews.class);
	}

	/** A shared forum post (type 23). */
	public Posts getmPosts() {
		return payload(Posts.class);
	}

	/** The text read as this payload; null when it is not one. */
	private <T> T payload(Class<T> type) {
		try {
			return new Gson().fromJson(text, type);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
