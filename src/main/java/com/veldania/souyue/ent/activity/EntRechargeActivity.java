/*
 * Reads a whole yuan amount and asks EntDataService.createPayment for an order. It then hands the
 * order's payUrl to PayHelper.pay, along with a Handler that receives the payment result. The
 * recharge button stays off from the request until paid reports an outcome or the request fails.
 * paid turns the button back on, shows whether the payment went through, and finishes with
 * RESULT_OK only when it did.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.ListCallback;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.pay.PayHelper;

import java.util.List;

/**
 * A coin recharge: the amount in yuan, an order for it from the mall's server (payType 1,
 * Alipay), paid with PayHelper as the cash coupon page pays; finishes with RESULT_OK once paid.
 */
public class EntRechargeActivity extends BaseActivity {

    private EditText amountEdit;
    private Button rechargeButton;
    PayHelper payHelper = new PayHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_recharge);
        ((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.ent_recharge_title);
        findViewById(R.id.goBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        amountEdit = (EditText) findViewById(R.id.ent_et_recharge_amount);
        rechargeButton = (Button) findViewById(R.id.ent_btn_recharge);
        rechargeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    private void recharge() {
        int amount = 0;
        try {
            // Text that is not a whole number, such as "1.5" or empty input, leaves amount at 0,
            // so it is rejected below along with zero and negative amounts.
            amount = Integer.parseInt(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
        }
        if (amount <= 0) {
            EntUiHelper.showMessage(this, getString(R.string.ent_recharge_amount_hint));
            return;
        }
        // Turned off so that a second tap cannot create a second order while this one is pending.
        rechargeButton.setEnabled(false);
        // product 0: coins, no goods; payType 1: Alipay
        EntDataService.createPayment(EnterpriseApi.getUser(), amount, 0, 1, new ListCallback<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject order) {
                // Because of the short-circuit, pay is called only when status is 200. A status
                // other than 200, or pay returning false, counts at once as not paid.
                if (order.getIntValue("status") != 200 || !payHelper.pay(order.getString("payUrl"), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The payment counts as done only when the result message carries an
                        // object whose text contains "9000"; no object, or any other text, counts
                        // as unpaid.
                        paid(msg.obj != null && msg.obj.toString().contains("9000"));
                    }
                }, EntRechargeActivity.this)) {
                    paid(false);
                }
            }

            @Override
            public void onSuccess(List<JSONObject> orders) {
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Turning the button back on lets the user try again with the same amount.
                rechargeButton.setEnabled(true);
                EntUiHelper.showMessage(EntRechargeActivity.this, getString(R.string.error_network));
            }
        });
    }

    private void paid(boolean paid) {
        rechargeButton.setEnabled(true);
        EntUiHelper.showMessage(this, getString(paid ? R.string.ent_recharge_paid : R.string.ent_recharge_unpaid));
        if (paid) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
