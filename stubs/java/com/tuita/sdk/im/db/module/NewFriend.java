package com.tuita.sdk.im.db.module;

import java.io.Serializable;

/**
 * Stand-in for the IM SDK's new-friend row: someone who asked the signed-in user (myid) to be
 * friends. Status 2: waiting for this user's answer.
 */
public class NewFriend implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long myid;
	private final long chat_id;
	private final int chat_type;
	private final String nick_name;
	private final String avatar;
	private int status;

	public NewFriend(long myid, long chat_id, int chat_type, String nick_name, String avatar, int status) {
		this.myid = myid;
		this.chat_id = chat_id;
		this.chat_type = chat_type;
		this.nick_name = nick_name;
		this.avatar = avatar;
		this.status = status;
	}

	public long getMyid() {
		return myid;
	}

	public long getChat_id() {
		return chat_id;
	}

	public int getChat_type() {
		return chat_type;
	}

	public String getNick_name() {
		return nick_name;
	}

	/** A new friend has no note name yet. */
	public String getComment_name() {
		return null;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getStatus() {
		return status;
	}
}
