/*
 * Shows the result of an order paid partly by coupon and partly by Alipay. The intent's
 * SuccessPageInfo supplies the order total and the coupon and cash amounts, each formatted through
 * AmountFormatter, with the two deductions prefixed by a minus sign. The activity then asks
 * EntDataService for lottery info on the same order and shows a PrizeDialog when the reply reports
 * one. The back key is swallowed, so the finish button, which calls EntUiHelper.goHome, is the way
 * to leave.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.util.AmountFormatter;
import com.veldania.souyue.ent.model.SuccessPageInfo;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.ent.view.PrizeDialog;

public class EntAlipayPartPaySuccessActivity extends BaseFragmentActivity {

	private TextView alipayAmountView;
	private TextView couponAmountView;
	private TextView orderAmountView;
	private TextView entNameView;
	private Button finishButton;
	private SuccessPageInfo pageInfo;
	SuccessPageInfo lotteryInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_alipay_part_pay_success);
		// The intent must carry this extra, because a missing one makes the getters below throw.
		pageInfo = (SuccessPageInfo) getIntent().getSerializableExtra(
				"SuccessPageInfo");
		entNameView = (TextView) findViewById(R.id.tv_ent_name);
		entNameView.setText(EntUiHelper.getMallName());
		orderAmountView = (TextView) findViewById(R.id.tv_order_amount);
		couponAmountView = (TextView) findViewById(R.id.tv_coupon_amount);
		alipayAmountView = (TextView) findViewById(R.id.tv_alipay_amount);
		finishButton = (Button) findViewById(R.id.btn_finish);

		entNameView.setText(EntUiHelper.getMallName());
		orderAmountView.setText(AmountFormatter.format(pageInfo
				.getTotal_amount()));
		couponAmountView.setText("-"
				+ AmountFormatter.format(pageInfo.getCoupon_amount()));
		alipayAmountView.setText("-"
				+ AmountFormatter.format(pageInfo.getCash_amount()));
		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EntUiHelper.goHome(EntAlipayPartPaySuccessActivity.this);
			}
		});

		EntDataService.getLotteryInfo(pageInfo.getOrder_id(),
				new ResponseCallback() {

					@Override
					public void onSuccess(com.alibaba.fastjson.JSONObject response) {
						super.onSuccess(response);
						lotteryInfo = com.alibaba.fastjson.JSON.toJavaObject(response, SuccessPageInfo.class);
						// A hasLottery of 1 means a prize dialog is due, and the isFinishing check
						// keeps the dialog from being shown on an activity that is already
						// closing.
						if (lotteryInfo != null && lotteryInfo.getHasLottery() == 1
								&& !EntAlipayPartPaySuccessActivity.this.isFinishing()) {
							PrizeDialog dialog = new PrizeDialog(EntAlipayPartPaySuccessActivity.this,
									R.style.ent_coupon_dialog_style);
							dialog.setData(lotteryInfo);
							dialog.setOnCloseListener(new PrizeDialog.DialogCloseListener() {
							});
							dialog.show();
						}

					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so this page cannot be left except through the
			// finish button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from any request code hands off to EntUiHelper.onPaySuccess.
		if (resultCode == Activity.RESULT_OK) {
			EntUiHelper.onPaySuccess(this);
		}
	}
}
