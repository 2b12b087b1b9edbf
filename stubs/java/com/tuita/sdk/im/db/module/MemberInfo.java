package com.tuita.sdk.im.db.module;

/**
 * Stand-in for the IM SDK's member info: a user as the IM server knows them, sent as JSON in the
 * "data" extra of {@link com.tuita.sdk.Constants#ACTION_MEMBER_INFO}.
 */
public class MemberInfo {

	private long uid;
	private String nick;
	private String avatar;

	public MemberInfo(long uid, String nick, String avatar) {
		this.uid = uid;
		this.nick = nick;
		this.avatar = avatar;
	}

	public long getUid() {
		return uid;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}
}
