package com.veldania.souyue.im.services;

/**
 * The app's link to the IM (chat) service. Only what the personal centre calls is here; the IM
 * part of the app brings the rest.
 */
public class IMService {

	private static final IMService instance = new IMService();

	public static IMService getInstance() {
		return instance;
	}

	/**
	 * Tells the chat service that a field of the user's profile changed (type 4 is the head
	 * picture, with its new url in value). Without a chat connection there is no one to tell.
	 */
	public void updateUserInfo(int type, long id, String value) {
	}
}
