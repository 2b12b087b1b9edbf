package com.tuita.sdk.im;

import android.content.Context;
import android.content.Intent;

import com.tuita.sdk.Constants;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.MemberInfo;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.tuita.sdk.im.db.module.NewFriend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM SDK's client and its local store. No IM server is reached: contacts, friend
 * requests, messages, the user's profile changes and state are kept in memory, so that the app
 * reads back what it set. The server's side (a user it knows, a friend list it syncs, a friend
 * request or a message that arrives) is given by {@link #addMember}, {@link #addContact},
 * {@link #receiveFriendRequest} and {@link #receive}; {@link #reset()} clears everything.
 */
public class IMClient {

	/** A friend request this user sent (operation 1). */
	public static class FriendRequest {
		public final long chatId;
		public final String text;
		public final int source;

		FriendRequest(long chatId, String text, int source) {
			this.chatId = chatId;
			this.text = text;
			this.source = source;
		}
	}

	public static final List<FriendRequest> sentRequests = new ArrayList<FriendRequest>();

	/** Profile changes sent with updateUserInfo, by type. */
	public static final Map<Integer, String> userInfo = new HashMap<Integer, String>();

	public static int userState;

	private static final Map<Long, MemberInfo> members = new HashMap<Long, MemberInfo>();
	private static final Map<Long, Contact> contacts = new LinkedHashMap<Long, Contact>();
	private static final Map<Long, NewFriend> newFriends = new LinkedHashMap<Long, NewFriend>();
	private static final List<MessageHistory> messages = new ArrayList<MessageHistory>();
	private static long nextId = 1;

	public static synchronized void reset() {
		sentRequests.clear();
		userInfo.clear();
		userState = 0;
		members.clear();
		contacts.clear();
		newFriends.clear();
		messages.clear();
	}

	/** The server knows this user. */
	public static synchronized void addMember(long uid, String nick, String avatar) {
		members.put(uid, new MemberInfo(uid, nick, avatar));
	}

	/** The server's friend list holds this user. */
	public static synchronized Contact addContact(long chatId, String nick, String avatar) {
		addMember(chatId, nick, avatar);
		Contact contact = new Contact();
		contact.setChat_id(chatId);
		contact.setNick_name(nick);
		contact.setAvatar(avatar);
		contacts.put(chatId, contact);
		return contact.copy();
	}

	/** This user asks the signed-in user (myid) to be friends. */
	public static synchronized NewFriend receiveFriendRequest(long myid, long chatId, String nick, String avatar) {
		addMember(chatId, nick, avatar);
		NewFriend friend = new NewFriend(myid, chatId, 0, nick, avatar, 2);
		newFriends.put(chatId, friend);
		return friend;
	}

	/** A message of this chat arrives. */
	public static synchronized MessageHistory receive(long chatId, int contentType, String content) {
		return add(chatId, contentType, content, false);
	}

	public static synchronized Contact getContact(long chatId) {
		Contact contact = contacts.get(chatId);
		return contact == null ? null : contact.copy();
	}

	public static synchronized List<Contact> getContacts() {
		List<Contact> list = new ArrayList<Contact>();
		for (Contact contact : contacts.values()) {
			list.add(contact.copy());
		}
		return list;
	}

	public static synchronized void setCommentName(long chatId, String name) {
		Contact contact = contacts.get(chatId);
		if (contact != null) {
			contact.setComment_name(name);
		}
	}

	/**
	 * 1: ask to be friends (kept in {@link #sentRequests}); 2: accept a pending request, which
	 * makes the user a contact; 4: delete a contact. False when there is nothing to act on.
	 */
	public static synchronized boolean operateFriend(int operation, long chatId, String nick, String avatar, String text, int source) {
		switch (operation) {
		case 1:
			sentRequests.add(new FriendRequest(chatId, text, source));
			return true;
		case 2:
			if (newFriends.remove(chatId) == null) {
				return false;
			}
			addContact(chatId, nick, avatar);
			return true;
		case 4:
			return contacts.remove(chatId) != null;
		default:
			return false;
		}
	}

	/** Request 10 asks for a user's info: the answer is broadcast when the server knows the user. */
	public static void sendRequest(Context context, int type, long uid) {
		MemberInfo member;
		synchronized (IMClient.class) {
			member = members.get(uid);
		}
		if (type != 10 || member == null) {
			return;
		}
		try {
			JSONObject data = new JSONObject().put("uid", member.getUid()).put("nick", member.getNick())
					.put("avatar", member.getAvatar());
			context.sendBroadcast(new Intent(Constants.ACTION_MEMBER_INFO).putExtra("data", data.toString()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized void updateUserInfo(int type, long id, String value) {
		userInfo.put(type, value);
	}

	public static synchronized void setUserState(int state) {
		userState = state;
	}

	/** Signs the device out: the signed-in user's contacts, requests and messages are dropped. */
	public static synchronized void logout(String deviceToken) {
		contacts.clear();
		newFriends.clear();
		sentRequests.clear();
		messages.clear();
		userInfo.clear();
	}

	public static synchronized List<MessageHistory> getMessages(long chatId) {
		List<MessageHistory> list = new ArrayList<MessageHistory>();
		for (MessageHistory message : messages) {
			if (message.getChat_id() == chatId) {
				list.add(message);
			}
		}
		return list;
	}

	public static synchronized MessageHistory send(long chatId, int contentType, String content) {
		return add(chatId, contentType, content, true);
	}

	public static synchronized void deleteMessage(long id) {
		for (Iterator<MessageHistory> it = messages.iterator(); it.hasNext();) {
			if (it.next().getId() == id) {
				it.remove();
			}
		}
	}

	private static MessageHistory add(long chatId, int contentType, String content, boolean self) {
		MessageHistory message = new MessageHistory(nextId++, chatId, contentType, content, self, System.currentTimeMillis());
		messages.add(message);
		return message;
	}
}
