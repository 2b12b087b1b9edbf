package com.veldania.souyue.module;

/**
 * An outside account bound to the user (Sina Weibo, Tencent Weibo, ...).
 */
public class AccountInfo {

	/** Told when binding an outside account has finished. */
	public interface OnBoundListener {
		void onBoundSuccess();
	}
}
