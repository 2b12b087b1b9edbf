package com.tuita.sdk.im.db.module;

/**
 * Stand-in for the IM SDK's message row: one message of a chat, sent by the signed-in user or
 * received. content_type tells what content holds (0: text; others: the app's JSON payloads).
 */
public class MessageHistory {

	private final long id;
	private final long chat_id;
	private final int content_type;
	private final String content;
	private final boolean self;
	private final long date;

	public MessageHistory(long id, long chat_id, int content_type, String content, boolean self, long date) {
		this.id = id;
		this.chat_id = chat_id;
		this.content_type = content_type;
		this.content = content;
		this.self = self;
		this.date = date;
	}

	public long getId() {
		return id;
	}

	public long getChat_id() {
		return chat_id;
	}

	public int getContent_type() {
		return content_type;
	}

	public String getContent() {
		return content;
	}

	public boolean isSelf() {
		return self;
	}

	public long getDate() {
		return date;
	}
}
