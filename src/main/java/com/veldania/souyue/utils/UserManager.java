package com.veldania.souyue.utils;

import com.google.gson.Gson;
import com.veldania.souyue.module.User;

/**
 * Keeps the current user, signed in or guest, as JSON in the preferences.
 */
public class UserManager {

	private static final String KEY_USER = "user";

	private static final UserManager instance = new UserManager();

	private User user;

	public static UserManager getInstance() {
		return instance;
	}

	/**
	 * The stored user, or null when there is none.
	 */
	public User getUser() {
		if (user == null) {
			String json = PreferenceUtils.getString(KEY_USER, null);
			if (json != null) {
				user = new Gson().fromJson(json, User.class);
			}
		}
		return user;
	}

	public void saveUser(User user) {
		this.user = user;
		PreferenceUtils.putString(KEY_USER, new Gson().toJson(user));
	}

	/**
	 * Removes the stored user, who is the one signing out.
	 */
	public void logout(User user) {
		this.user = null;
		PreferenceUtils.remove(KEY_USER);
	}

	/**
	 * The user's token, "" without a user.
	 */
	public String getToken() {
		User u = getUser();
		return u == null ? "" : u.token();
	}

	/**
	 * The user's id as text, "" without a user.
	 */
	public String getUserId() {
		User u = getUser();
		return u == null ? "" : String.valueOf(u.userId());
	}

	public String getUserName() {
		User u = getUser();
		return u == null ? "" : u.userName();
	}

	/**
	 * "1" for a signed-in user, "0" for a guest, "" without a user.
	 */
	public String getUserType() {
		User u = getUser();
		return u == null ? "" : u.userType();
	}

	public String getNickName() {
		User u = getUser();
		return u == null ? "" : u.name();
	}

	/**
	 * "0" when a user is signed in, else "1".
	 */
	public String getAnonymous() {
		return "1".equals(getUserType()) ? "0" : "1";
	}
}
