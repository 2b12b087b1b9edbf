package com.veldania.souyue.enterprise.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.module.LoginState;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.utils.UserManager;

/**
 * The entry to the enterprise edition's account. This build is not the enterprise edition: the
 * account is the app's own user, and a mall or shop is subscribed as a keyword (its name, with
 * its id as the keyword's id) through the app's backend.
 */
public class EnterpriseApi {

	/** The subscription kind sent with a mall's keyword. */
	private static final int SUBSCRIBE_TYPE = 0;

	/** The keyword kind sent when checking a subscription. */
	private static final String CHECK_TYPE = "srp";

	private static final EnterpriseApi instance = new EnterpriseApi();

	public static EnterpriseApi getInstance() {
		return instance;
	}

	/**
	 * Whether the user is signed in.
	 */
	public static boolean isLoggedIn() {
		return LoginState.isLogin();
	}

	/**
	 * The current user, or null when there is none.
	 */
	public static User getUser() {
		return UserManager.getInstance().getUser();
	}

	/**
	 * The current user's id, 0 when there is none.
	 */
	public long userId() {
		User user = getUser();
		return user == null ? 0 : user.userId();
	}

	/**
	 * Always false: this is not the enterprise edition.
	 */
	public static boolean isEnterpriseMode() {
		return false;
	}

	/**
	 * Asks the user to sign in (with a tip first when showTip) on the sign-in screen.
	 */
	public static void login(Activity activity, boolean showTip) {
		if (showTip) {
			Toast.makeText(activity, R.string.ent_login_required, Toast.LENGTH_SHORT).show();
		}
		ActivityLauncher.gotoLogin(activity);
	}

	/**
	 * Asks the user to sign in on the sign-in screen, for a result under requestCode.
	 */
	public static void startLogin(Activity activity, int requestCode) {
		Toast.makeText(activity, R.string.ent_login_required, Toast.LENGTH_SHORT).show();
		activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("Only_Login", true), requestCode);
	}

	/**
	 * Subscribes the current user to the keyword name with the id id (a mall's id, or
	 * city_sid for a shop).
	 */
	public void subscribe(String name, String id, SubscribeCallback callback) {
		new NewsRequest(new SubscribeHandler(callback)).subscribeKeywords(UserManager.getInstance().getToken(),
				Collections.singletonList(name), Collections.singletonList(id), SUBSCRIBE_TYPE);
	}

	/**
	 * Asks whether the current user has subscribed to the keyword name with the id id; the
	 * listener gets the subscription's id, 0 or less when there is none.
	 */
	public void checkSubscription(String name, String id, SubscriptionCheckListener listener) {
		new NewsRequest(new CheckHandler(listener)).checkSubscribe(UserManager.getInstance().getToken(), name, id,
				CHECK_TYPE);
	}

	/**
	 * The menu that shares content.
	 */
	public static SharePopMenu createSharePopMenu(Activity activity, ShareContent2 content) {
		return new SharePopMenu(activity, content);
	}

	/**
	 * Hears how a subscription went.
	 */
	public abstract static class SubscribeCallback {

		/** ids are the new subscriptions' ids: empty when it was subscribed already. */
		public abstract void onSubscribeSuccess(List<String> ids, ApiResponse response);

		public abstract void onSubscribeError(RequestStatus status);
	}

	/**
	 * Hears whether a keyword is subscribed.
	 */
	public interface SubscriptionCheckListener {

		/** bid is the subscription's id, 0 or less when there is none. */
		void onCheckSuccess(Long bid);

		void onCheckError(RequestStatus status);
	}

	/**
	 * The NewsRequest handler of a subscription; NewsRequest finds its methods by name.
	 */
	public static final class SubscribeHandler implements RequestCallback {

		private final SubscribeCallback callback;

		SubscribeHandler(SubscribeCallback callback) {
			this.callback = callback;
		}

		public void subscribeAddEntWordSuccess(ApiResponse response) {
			List<String> ids = new ArrayList<String>();
			JsonElement body = response.getBody();
			if (body != null && body.isJsonArray()) {
				for (JsonElement id : body.getAsJsonArray()) {
					ids.add(id.getAsString());
				}
			}
			callback.onSubscribeSuccess(ids, response);
		}

		@Override
		public void onRequestFailed(String method, RequestStatus status) {
			callback.onSubscribeError(status);
		}
	}

	/**
	 * The NewsRequest handler of a subscription check; NewsRequest finds its methods by name.
	 */
	public static final class CheckHandler implements RequestCallback {

		private final SubscriptionCheckListener listener;

		CheckHandler(SubscriptionCheckListener listener) {
			this.listener = listener;
		}

		public void subscribeCheckSuccess(Long bid) {
			listener.onCheckSuccess(bid);
		}

		@Override
		public void onRequestFailed(String method, RequestStatus status) {
			listener.onCheckError(status);
		}
	}
}
