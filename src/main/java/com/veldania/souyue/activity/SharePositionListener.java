package com.veldania.souyue.activity;

/**
 * Hears the share menus: the share id of the tapped target (1 Sina Weibo, 2 WeChat friend, 3 WeChat
 * moments, 6 Renren, 11 QQ, 12 Qzone, 0/8/9/10 the app's own targets).
 */
public interface SharePositionListener {

	void onShareSelected(int shareId);
}
