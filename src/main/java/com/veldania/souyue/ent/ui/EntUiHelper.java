package com.veldania.souyue.ent.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ent.activity.CardActivity;
import com.veldania.souyue.ent.activity.CardListActivity;
import com.veldania.souyue.ent.activity.CommonShopMainActivity;
import com.veldania.souyue.ent.activity.EntAlipayPartPaySuccessActivity;
import com.veldania.souyue.ent.activity.EntAlipaySuccessActivity;
import com.veldania.souyue.ent.activity.EntCashCouponOrderActivity;
import com.veldania.souyue.ent.activity.EntMapLocationActivity;
import com.veldania.souyue.ent.activity.EntPayPasswordActivity;
import com.veldania.souyue.ent.activity.EntRechargeActivity;
import com.veldania.souyue.ent.activity.FragmentWrapperActivity;
import com.veldania.souyue.ent.activity.MainActivity;
import com.veldania.souyue.ent.activity.UserCommentListActivity;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.LocationBean;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.ent.model.SuccessPageInfo;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.utils.PreferenceUtils;

/**
 * The mall's state and navigation. openMall keeps the open mall's id and name (in memory and in
 * the settings, so a restart keeps them); the getters read them back. The open* methods start the
 * mall's screens: its activities, FragmentWrapperActivity for a fragment by its menu key, or
 * WebSrcViewActivity for a page of the mall's web server.
 */
public final class EntUiHelper {

	private static final String KEY_MALL_ID = "ent_mall_id";
	private static final String KEY_MALL_NAME = "ent_mall_name";

	private static boolean loaded = false;
	private static long mallId;
	private static String mallName;

	private EntUiHelper() {
	}

	/**
	 * Makes the mall srpWord / mallId the open mall and starts its main screen. fromPush and fromQr
	 * become the extras of those names that ent.activity.MainActivity and HomeFragment read.
	 */
	public static void openMall(Activity activity, String srpWord, long mallId, boolean fromPush, boolean fromQr) {
		EntUiHelper.mallId = mallId;
		EntUiHelper.mallName = srpWord;
		loaded = true;
		PreferenceUtils.putString(KEY_MALL_ID, String.valueOf(mallId));
		PreferenceUtils.putString(KEY_MALL_NAME, srpWord);

		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("fromPush", fromPush);
		intent.putExtra("fromQr", fromQr);
		activity.startActivity(intent);
	}

	private static void load() {
		if (!loaded) {
			try {
				mallId = Long.parseLong(PreferenceUtils.getString(KEY_MALL_ID, "0"));
			} catch (NumberFormatException e) {
				mallId = 0;
			}
			mallName = PreferenceUtils.getString(KEY_MALL_NAME, "");
			loaded = true;
		}
	}

	/** The open mall's id, 0 before any mall was opened. */
	public static long getMallId() {
		load();
		return mallId;
	}

	/** The open mall's name (its srp word). */
	public static String getMallName() {
		load();
		return mallName;
	}

	/** The title of the mall's home tab: the mall's name. */
	public static String getHomeTitle() {
		return getMallName();
	}

	/** A line describing the open mall, used when its home page is shared. */
	public static String getMallDesc() {
		return MainApplication.getInstance().getString(R.string.ent_mall_desc, getMallName());
	}

	/** The address of the open mall's home page, the page a share opens. */
	public static String buildShareUrl(Activity activity) {
		return EntApi.homepageUrl + "?mall_id=" + getMallId() + "&mall_name="
				+ EntApi.urlEncode(getMallName(), "UTF-8");
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * A background that shows pressedRes while pressed or checked and normalRes otherwise.
	 */
	public static Drawable createSelector(Context context, int normalRes, int pressedRes) {
		StateListDrawable selector = new StateListDrawable();
		Drawable pressed = context.getResources().getDrawable(pressedRes);
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		selector.addState(new int[] { android.R.attr.state_checked }, pressed);
		selector.addState(new int[] {}, context.getResources().getDrawable(normalRes));
		return selector;
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Shows tip, or the general subscribe tip when tip is empty. */
	public static void showSubscribeTip(Activity activity, String tip) {
		if (tip == null || tip.length() == 0) {
			tip = activity.getString(R.string.ent_subscribe_tip);
		}
		showMessage(activity, tip);
	}

	/** The products of the goods category cateId, titled name. */
	public static void openCategory(Activity activity, long cateId, String name) {
		openFragment(activity, "cProduct", cateId, name);
	}

	/** The goods category cateId from the home page: the same product list as openCategory. */
	public static void openGoodsCate(Activity activity, long cateId, String name) {
		openCategory(activity, cateId, name);
	}

	/** The news of the news category cateId, titled name. */
	public static void openNewsCate(Activity activity, long cateId, String name) {
		openFragment(activity, "cInfo", cateId, name);
	}

	private static void openFragment(Activity activity, String fragment, long cateId, String title) {
		Intent intent = new Intent(activity, FragmentWrapperActivity.class);
		intent.putExtra("fragment", fragment);
		intent.putExtra("cate_id", cateId);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	/** The page of the news item newsId. */
	public static void openNews(Activity activity, long newsId) {
		openWebPage(activity, EntDataService.buildNewsUrl(newsId), "");
	}

	/** The page of the product productId. */
	public static void openProduct(Activity activity, long productId, String name) {
		openWebPage(activity, EntApi.goodsUrl + "?id=" + productId, name);
	}

	/**
	 * The open mall's member card, drawn in the colours of color. Nobody signed in (a guest
	 * included) signs in first, for request 2, whose result opens the card.
	 */
	public static void openCard(Activity activity, Card.CardColor color, String name) {
		if (!EnterpriseApi.isLoggedIn()) {
			EnterpriseApi.startLogin(activity, 2);
			return;
		}
		Intent intent = new Intent(activity, CardActivity.class);
		intent.putExtra("top", color.getTop());
		intent.putExtra("center", color.getCenter());
		intent.putExtra("bottom", color.getBottom());
		intent.putExtra("circle", color.getCircle());
		intent.putExtra("title", name);
		activity.startActivity(intent);
	}

	/**
	 * Paying the open mall with cash coupons, at the shop location (its address), logo its picture.
	 * Nobody signed in signs in first, for request 4, whose result opens the pay page.
	 */
	public static void openCoupon(Activity activity, String location, String logo) {
		if (!EnterpriseApi.isLoggedIn()) {
			EnterpriseApi.startLogin(activity, 4);
			return;
		}
		Intent intent = new Intent(activity, EntCashCouponOrderActivity.class);
		intent.putExtra("location", location);
		intent.putExtra("logo", logo);
		activity.startActivity(intent);
	}

	/** The dialer with phone filled in. */
	public static void callPhone(Activity activity, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showMessage(activity, activity.getString(R.string.ent_no_dial_app));
		}
	}

	/** The map of the place name at lat / lon with its address, titled title. */
	public static void openMap(Activity activity, String title, String name, double lon, double lat, String address) {
		LocationBean location = new LocationBean();
		location.setTitle(title);
		location.setName(name);
		location.setLat(lat);
		location.setLng(lon);
		location.setAddress(address);
		Intent intent = new Intent(activity, EntMapLocationActivity.class);
		intent.putExtra("location", location);
		activity.startActivity(intent);
	}

	/** The web page url; tag names the page for its opener and is not shown. */
	public static void openWebPage(Activity activity, String url, String tag) {
		Intent intent = new Intent(activity, WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		activity.startActivity(intent);
	}

	/**
	 * The shop search param asks for (the chain stores of a shop): the home screen of the shop
	 * param names, in its city.
	 */
	public static void showSearchResult(Activity activity, SearchParam param) {
		SearchShop shop = new SearchShop();
		shop.setSid(param.getSid());
		shop.setName(param.getName());
		Intent intent = new Intent(activity, CommonShopMainActivity.class);
		intent.putExtra("city", param.getCity());
		intent.putExtra("SearchShop", shop);
		activity.startActivity(intent);
	}

	/** The user's member cards. */
	public static void openMemberCard(Activity activity) {
		Intent intent = new Intent(activity, CardListActivity.class);
		intent.putExtra("sy_user_id", EnterpriseApi.getUser().userId());
		activity.startActivity(intent);
	}

	/** The user's own reviews. */
	public static void openMyComments(Activity activity) {
		activity.startActivity(new Intent(activity, UserCommentListActivity.class));
	}

	/** Sets the signed-in user's pay password; nobody signed in signs in first. */
	public static void openPayPassword(Activity activity) {
		if (!EnterpriseApi.isLoggedIn()) {
			EnterpriseApi.login(activity, true);
			return;
		}
		activity.startActivity(new Intent(activity, EntPayPasswordActivity.class));
	}

	/** A coin recharge, paid by Alipay. */
	public static void openRecharge(Activity activity) {
		activity.startActivity(new Intent(activity, EntRechargeActivity.class));
	}

	/** A coin recharge, for a result under requestCode: RESULT_OK once paid. */
	public static void openRecharge(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, EntRechargeActivity.class), requestCode);
	}

	/** The consume records are a screen this build does not hold: it says the feature is not open. */
	public static void openConsumeRecord(Activity activity) {
		showMessage(activity, activity.getString(R.string.ent_feature_closed));
	}

	/** Back to the open mall's main screen, closing the screens above it. */
	public static void goHome(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/** A payment started from activity went through: says so and returns to the mall. */
	public static void onPaySuccess(Activity activity) {
		showMessage(activity, activity.getString(R.string.ent_pay_success));
		goHome(activity);
	}

	/** The result of an order paid in full with cash coupons. */
	public static void gotoEntCashCouponPaySuccess(Activity activity, SuccessPageInfo info) {
		Intent intent = new Intent(activity, EntAlipaySuccessActivity.class);
		intent.putExtra("SuccessPageInfo", info);
		activity.startActivity(intent);
	}

	/** The result of an order paid partly with cash coupons. */
	public static void gotoEntCashCouponPartPaySuccess(Activity activity, SuccessPageInfo info) {
		Intent intent = new Intent(activity, EntAlipayPartPaySuccessActivity.class);
		intent.putExtra("SuccessPageInfo", info);
		activity.startActivity(intent);
	}

	/** Asks the user to set the pay password, for request 5: RESULT_OK once it is set. */
	public static void gotoSetPayPassword(Activity activity) {
		activity.startActivityForResult(new Intent(activity, EntPayPasswordActivity.class), 5);
	}
}
