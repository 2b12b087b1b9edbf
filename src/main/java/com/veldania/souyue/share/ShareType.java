package com.veldania.souyue.share;

/**
 * The share targets the menu can list; ShareTypeLists gives each its share id and icon, and the
 * constant's name is the cell's title.
 */
public enum ShareType {
	搜悦好友, 兴趣圈, 搜悦网友, 网友推荐区, QQ, QQ空间, 微信好友, 朋友圈, 新浪微博
}
