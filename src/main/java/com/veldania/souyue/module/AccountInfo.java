package com.veldania.souyue.module;

import android.content.Context;
import android.text.TextUtils;

import com.veldania.fightvison.R;
import com.veldania.souyue.utils.AccountManager;
import com.veldania.souyue.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An outside account bound to the user (Sina Weibo, Tencent Weibo, ...).
 */
public class AccountInfo {

	/** The outside accounts a user can sign in with; the name is what the preferences keep. */
	public enum THIRDTYPE {
		SINA_WEIBO, TECENT_WEIBO
	}

	/** What the account's button does: BOUND binds an account not bound yet, UNBOUND unbinds it. */
	public enum ACTION {
		BOUND, UNBOUND
	}

	/** Told when binding an outside account has finished. */
	public interface OnBoundListener {
		void onBoundSuccess();
	}

	public THIRDTYPE type;
	public ACTION action;
	/** The service's logo (a drawable) and name (a string resource). */
	public int logo;
	public int thirdName;
	/** The bound account's id at the service (Sina's uid, Tencent's open id); null when not bound. */
	public String loginToken;
	/** The bound account's name, once it was looked up (saveThirdLogin); null before. */
	public String thirdAccountName;

	/**
	 * The outside accounts and whether each is bound: bound is what the services' sign-in keeps, a
	 * valid Sina token or a saved Tencent token.
	 */
	public static List<AccountInfo> getAccounts(Context context) {
		List<AccountInfo> accounts = new ArrayList<AccountInfo>();
		com.sina.weibo.sdk.a.a_2 sina = AccountManager.readAccessToken(context);
		accounts.add(account(THIRDTYPE.SINA_WEIBO, R.drawable.ic_sina_icon, R.string.account_sina_weibo, sina.a(),
				sina.getUid()));
		String tencentToken = com.tencent.weibo.sdk.android.a.b.g.a(context, "ACCESS_TOKEN");
		accounts.add(account(THIRDTYPE.TECENT_WEIBO, R.drawable.ic_tencent_weibo_icon, R.string.account_tencent_weibo,
				!TextUtils.isEmpty(tencentToken), com.tencent.weibo.sdk.android.a.b.g.a(context, "OPEN_ID")));
		return accounts;
	}

	private static AccountInfo account(THIRDTYPE type, int logo, int thirdName, boolean bound, String id) {
		AccountInfo account = new AccountInfo();
		account.type = type;
		account.logo = logo;
		account.thirdName = thirdName;
		account.action = bound ? ACTION.UNBOUND : ACTION.BOUND;
		if (bound) {
			account.loginToken = id;
			if (TextUtils.equals(id, PreferenceUtils.getString("third_id_" + type, null))) {
				account.thirdAccountName = PreferenceUtils.getString("third_name_" + type, null);
			}
		}
		return account;
	}

	/** Keeps the name of the bound account of this type (a THIRDTYPE name) with its id. */
	public static void saveThirdLogin(String type, String id, String name) {
		PreferenceUtils.putString("third_id_" + type, id);
		PreferenceUtils.putString("third_name_" + type, name);
	}

	/**
	 * Forgets the outside account the user signed in with and returns its THIRDTYPE name, "" when
	 * the user signed in with the app's own account.
	 */
	public static String removeLoginToken() {
		String type = PreferenceUtils.getString("login_type", "");
		PreferenceUtils.remove("login_token");
		PreferenceUtils.remove("login_type");
		return type;
	}
}
