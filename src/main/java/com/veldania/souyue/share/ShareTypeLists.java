/*
 * Keeps a static catalogue of ShareType values and builds the subsets of share targets offered in
 * different places. The static block records every enum constant in declaration order and fills
 * two maps with an integer id and a drawable for each configured type. Each getter returns a fresh
 * list: either the full catalogue minus the named types, which keeps enum order, or exactly the
 * named types, in argument order. toIconResIds, toTypeIds and toTitles turn such a list into
 * arrays aligned by index, so slot i of each array describes the same target.
 */
package com.veldania.souyue.share;

import com.veldania.fightvison.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareTypeLists {

	/**
	 * This list is filled once in the static block and never changed afterwards, since
	 * excludeTypes works on a copy.
	 */
	private static final List<ShareType> allTypes = new ArrayList<ShareType>();
	private static final Map<ShareType, Integer> typeIds = new HashMap<ShareType, Integer>();
	private static final Map<ShareType, Integer> typeIcons = new HashMap<ShareType, Integer>();

	static {
		for (ShareType t : ShareType.values())
			allTypes.add(t);
		typeIds.put(ShareType.搜悦好友, 9);
		typeIcons.put(ShareType.搜悦好友, R.drawable.ic_souyuefriends_icon);
		typeIds.put(ShareType.兴趣圈, 10);
		typeIcons.put(ShareType.兴趣圈, R.drawable.circle_primeicon);
		typeIds.put(ShareType.搜悦网友, 8);
		typeIcons.put(ShareType.搜悦网友, R.drawable.ic_sy_friend_icon);
		typeIds.put(ShareType.网友推荐区, 0);
		typeIcons.put(ShareType.网友推荐区, R.drawable.ic_sy_digest_icon);
		typeIds.put(ShareType.QQ, 11);
		typeIcons.put(ShareType.QQ, R.drawable.ic_tencent_qq_friend_icon);
		typeIds.put(ShareType.QQ空间, 12);
		typeIcons.put(ShareType.QQ空间, R.drawable.ic_tencent_qq_zone_icon);

		typeIds.put(ShareType.微信好友, 2);
		typeIcons.put(ShareType.微信好友, R.drawable.ic_weix_icon);

		typeIds.put(ShareType.朋友圈, 3);
		typeIcons.put(ShareType.朋友圈, R.drawable.ic_friends_quan_icon);

		typeIds.put(ShareType.新浪微博, 1);
		typeIcons.put(ShareType.新浪微博, R.drawable.ic_sina_icon);
	}

	/**
	 * Types missing from the copy are ignored. For example, getDefaultShareTypes starts from the
	 * full list and drops 搜悦网友 and 网友推荐区, leaving the rest in enum order.
	 */
	private static List<ShareType> excludeTypes(ShareType... types) {
		List<ShareType> result = new ArrayList<ShareType>(allTypes);
		for (ShareType t : types)
			result.remove(t);
		return result;
	}

	public static int[] toIconResIds(List<ShareType> types) {
		int[] drawables = new int[types.size()];
		for (int i = 0; i < types.size(); i++) {
			// Every type in the list needs an entry in typeIcons: a missing one yields null, and
			// unboxing it into the int array throws NullPointerException. The same holds for
			// typeIds in toTypeIds.
			drawables[i] = typeIcons.get(types.get(i));
		}
		return drawables;
	}

	public static int[] toTypeIds(List<ShareType> types) {
		int[] ids = new int[types.size()];
		for (int i = 0; i < types.size(); i++) {
			ids[i] = typeIds.get(types.get(i));
		}
		return ids;
	}

	/**
	 * Unlike excludeTypes, the order and any duplicates follow the arguments exactly.
	 */
	private static List<ShareType> includeTypes(ShareType... types) {

		List<ShareType> result = new ArrayList<ShareType>();
		for (ShareType t : types)
			result.add(t);
		return result;
	}

	public static String[] toTitles(List<ShareType> types) {
		String[] titles = new String[types.size()];
		for (int i = 0; i < types.size(); i++) {
			// The title is the enum constant's own name, so renaming a constant changes the text
			// shown.
			titles[i] = types.get(i).name();
		}
		return titles;
	}

	public static List<ShareType> getDefaultShareTypes() {
		return excludeTypes(ShareType.搜悦网友, ShareType.网友推荐区);
	}

	public static List<ShareType> getSocialShareTypes() {
		return includeTypes(ShareType.微信好友, ShareType.朋友圈, ShareType.新浪微博);
	}

	public static List<ShareType> getWeiboShareTypes() {
		return includeTypes(ShareType.新浪微博);
	}

	public static List<ShareType> getFriendShareTypes() {
		return excludeTypes(ShareType.搜悦好友, ShareType.兴趣圈, ShareType.搜悦网友,ShareType.网友推荐区, ShareType.QQ, ShareType.QQ空间);
	}

	public static List<ShareType> getSinaOnlyTypes() {
		return includeTypes(ShareType.新浪微博);
	}

	public static List<ShareType> getAllShareTypes() {
		return excludeTypes();
	}
	
	public static List<ShareType> getRecommendOnlyTypes() {
		return excludeTypes(ShareType.网友推荐区);
	}

	public static List<ShareType> getQqShareTypes() {
		return excludeTypes(ShareType.网友推荐区, ShareType.QQ, ShareType.QQ空间);
	}

	public static List<ShareType> getQqAndWechatTypes() {
		return excludeTypes(ShareType.网友推荐区, ShareType.QQ, ShareType.QQ空间,
				ShareType.微信好友, ShareType.朋友圈);
	}

	public static List<ShareType> getPortalTypes() {
		return excludeTypes(ShareType.搜悦好友, ShareType.兴趣圈, ShareType.搜悦网友,
				ShareType.网友推荐区);
	}

	public static List<ShareType> getInterestTypes() {
		return excludeTypes(ShareType.兴趣圈, ShareType.搜悦网友, ShareType.网友推荐区);
	}
	
	public static List<ShareType> getQqZoneTypes() {
		return excludeTypes(  ShareType.QQ, ShareType.QQ空间);
	}
	public static List<ShareType> getQqAllTypes() {
		return excludeTypes(  ShareType.QQ, ShareType.QQ空间,ShareType.微信好友, ShareType.朋友圈);
	}
}
