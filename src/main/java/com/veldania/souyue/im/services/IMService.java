package com.veldania.souyue.im.services;

import android.content.Context;

import com.tuita.sdk.im.IMClient;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's way to the IM SDK: contacts, friend operations, messages and the user's IM state.
 */
public class IMService {

	private static final IMService instance = new IMService();

	public static IMService getInstance() {
		return instance;
	}

	/** The local contact with this chat id, or null when the user is no friend. */
	public Contact getContact(long chatId) {
		return IMClient.getContact(chatId);
	}

	public List<Contact> getContacts() {
		return IMClient.getContacts();
	}

	/** Asks the IM server; request 10 (user info) is answered by the ACTION_MEMBER_INFO broadcast. */
	public void sendRequest(int type, long uid) {
		IMClient.sendRequest(MainApplication.getInstance(), type, uid);
	}

	/** Operation 1 adds, 2 accepts, 4 deletes a friend; text goes with the request. */
	public boolean operateFriend(int operation, long chatId, String nick, String avatar, String text) {
		return operateFriend(operation, chatId, nick, avatar, text, 0);
	}

	public boolean operateFriend(int operation, long chatId, String nick, String avatar, String text, int source) {
		return IMClient.operateFriend(operation, chatId, nick, avatar, text, source);
	}

	/** The note name shown for a friend instead of the nickname. */
	public void setCommentName(long chatId, String name) {
		IMClient.setCommentName(chatId, name);
	}

	public void updateUserInfo(int type, long id, String value) {
		IMClient.updateUserInfo(type, id, value);
	}

	public void logout(String deviceToken) {
		IMClient.logout(deviceToken);
	}

	/** A screen that shows the user's chats joins the IM session: the user counts as online. */
	public void attach(Context context) {
		setUserState(1);
	}

	public void setUserState(int state) {
		IMClient.setUserState(state);
	}

	/** The chat's messages, oldest first. */
	public List<ChatMsgEntity> getMessages(long chatId) {
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		for (MessageHistory message : IMClient.getMessages(chatId)) {
			list.add(new ChatMsgEntity(message));
		}
		return list;
	}

	/** Sends a message of this type (0: text; others: the payload as JSON). */
	public ChatMsgEntity sendMessage(long chatId, int type, String content) {
		return new ChatMsgEntity(IMClient.send(chatId, type, content));
	}

	public void deleteMessage(ChatMsgEntity message) {
		IMClient.deleteMessage(message.getId());
	}
}
