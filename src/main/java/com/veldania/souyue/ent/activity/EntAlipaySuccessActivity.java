/*
 * Shows the screen after a payment succeeds. The SuccessPageInfo passed in the intent fills in the
 * cashier and the amount, and the screen then requests lottery info for that order id through
 * loadOrderInfo. When the request succeeds, it fills a coupon panel and may open a PrizeDialog.
 * The loading view stays up until that success, and its retry calls loadOrderInfo again through
 * LoadingRetryListener. Tapping the coupon row opens a web page for result, and an OK result calls
 * EntUiHelper.onPaySuccess. The finish button goes home, and the back key is swallowed.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.util.AmountFormatter;
import com.veldania.souyue.ent.model.CouponDetail;
import com.veldania.souyue.ent.model.SuccessPageInfo;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.ent.view.PrizeDialog;
import com.veldania.souyue.net.ClientInfo;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.UserManager;

public class EntAlipaySuccessActivity extends BaseFragmentActivity implements OnClickListener {

	private BitmapLoader bitmapLoader;

	private TextView businessText;

	private TextView cashierText;

	private TextView amountText;

	private TextView couponCostText;

	private TextView zsbCountText;

	private ImageView cashCouponImage;

	private TextView discountText;

	private LinearLayout successMsgLayout;

	private SuccessPageInfo successInfo;

	private SuccessPageInfo responseInfo;

	private LoadingView loadingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_alipay_success);
		// The loader must be initialised before any loadImage call; onPause, onResume and
		// onDestroy then pause, flush, resume and destroy it.
		bitmapLoader = new BitmapLoader(this, 0);
		bitmapLoader.init(this, "entimg");

		businessText = (TextView) findViewById(R.id.ent_tv_alipay_success_business);
		cashierText = (TextView) findViewById(R.id.ent_tv_alipay_success_cashier);
		amountText = (TextView) findViewById(R.id.ent_tv_alipay_success_amount);

		RelativeLayout couponLayout = (RelativeLayout) findViewById(R.id.ent_rl_buy_coupon);
		couponLayout.setOnClickListener(this);
		couponCostText = (TextView) findViewById(R.id.ent_tv_alipay_coupon_cost);
		zsbCountText = (TextView) findViewById(R.id.ent_tv_alipay_zsb_count);
		cashCouponImage = (ImageView) findViewById(R.id.ent_img_cash_coupon);

		Button finishBtn = (Button) findViewById(R.id.ent_btn_alipay_finish);
		finishBtn.setOnClickListener(this);

		discountText = (TextView) findViewById(R.id.tv_ent_cash_coupon_discount);
		successMsgLayout = (LinearLayout) findViewById(R.id.ll_ent_alipay_success_msg);

		loadingHelper = new LoadingView(this, findViewById(R.id.ll_data_loading));
        loadingHelper.setLoadingListener(new LoadingRetryListener(this));
        // The loading indicator is hidden only inside the success callback of loadOrderInfo.
        loadingHelper.showLoading();
		
		Intent intent = getIntent();
		// The extra is required: without it successInfo is null and the next lines throw
		// NullPointerException.
		successInfo = (SuccessPageInfo) intent.getSerializableExtra("SuccessPageInfo");
		businessText.setText(EntUiHelper.getMallName());
		cashierText.setText(successInfo.getCashier_name());
		amountText.setText(AmountFormatter.format(successInfo.getTotal_amount()));

		// This must run after successInfo is set, because the request is keyed by its order id.
		loadOrderInfo();
	}

	/**
	 * Package-private so that LoadingRetryListener can call it again; each call starts a new
	 * request.
	 */
	final void loadOrderInfo() {
		EntDataService.getLotteryInfo(successInfo.getOrder_id(), new ResponseCallback() {
			@Override
			public final void onSuccess(com.alibaba.fastjson.JSONObject response) {
				super.onSuccess(response);
				loadingHelper.hideLoading();
				// responseInfo is overwritten on each successful response and is kept apart from
				// successInfo, which still holds the intent data.
				responseInfo = com.alibaba.fastjson.JSON.toJavaObject(response, SuccessPageInfo.class);
								
				CouponDetail coupon = responseInfo.getLowDiscountCoupon();
				// With no coupon, the panel is not made visible here and none of its views are
				// filled.
				if (coupon != null) {
					successMsgLayout.setVisibility(View.VISIBLE);
					couponCostText.setText(coupon.coupon_name);
					// The string resource is a format with a placeholder filled by coupon_zsb, and
					// the result is parsed as HTML so its markup renders.
					zsbCountText.setText(Html.fromHtml(String.format(getString(R.string.ent_alipay_zsb_count), coupon.coupon_zsb)));
					bitmapLoader.setImageSize(500);
					bitmapLoader.loadImage(coupon.coupon_img, cashCouponImage);
					//未无折扣信息，则不显示
					if (coupon.coupon_rebate>0 && coupon.coupon_rebate < 10) {
						discountText.setText(coupon.coupon_rebate + "");
					} else {
						// INVISIBLE keeps the layout's space, so the panel does not reflow.
						findViewById(R.id.layout_discount).setVisibility(View.INVISIBLE);
					}
				}

				// The prize dialog is shown only when the value is exactly 1, and not once the screen is finishing.
				if (responseInfo.getHasLottery() == 1 && !isFinishing()) {//是否中奖 0 未中奖 1 中奖
					PrizeDialog prizeDialog = new PrizeDialog(EntAlipaySuccessActivity.this, R.style.ent_coupon_dialog_style);
					prizeDialog.setData(responseInfo);
					prizeDialog.setOnCloseListener(new PrizeDialog.DialogCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							// The dialog is dismissed here only when confirm is false.
							if (!confirm) {
								dialog.dismiss();
							}
						}
					});
					prizeDialog.show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ent_rl_buy_coupon:
			buyCoupon();
			break;

		case R.id.ent_btn_alipay_finish:
			EntUiHelper.goHome(this);
			break;

		default:
			break;
		}
	}

	private void buyCoupon() {
        String token = UserManager.getInstance().getToken();
        Intent intent = new Intent();
        intent.putExtra("fromEnt", true);
        intent.setClass(this, WebSrcViewActivity.class);
		// The token is appended to the query string without URL encoding, together with the app
		// version and type=5.
		intent.putExtra("source_url", UrlConfig.gift + "?token=" + token + "&version=" + ClientInfo.getAppVersion() + "&type=5");
        // onActivityResult ignores the request code and checks only the result code.
        startActivityForResult (intent, 0);//requestCode = 0
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so leaving goes through the finish button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		bitmapLoader.setPauseWork(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		bitmapLoader.setExitTasksEarly(false);
		// Image work is paused and the cache flushed while the screen is not in front; onResume
		// unpauses it.
		bitmapLoader.setPauseWork(true);
		bitmapLoader.flushCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bitmapLoader.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including a cancelled page, leaves the screen
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			EntUiHelper.onPaySuccess(this);
		}
	}
}
