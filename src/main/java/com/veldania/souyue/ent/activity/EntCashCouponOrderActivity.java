/*
 * Lets a signed-in user pay a bill at one mall, either from a cash-coupon balance or through an
 * external pay URL. onCreate wires the dialogs and views, then posts souyuePay.payBefore, whose
 * reply fills payPageInfo (balance, cashiers, whether a pay password exists) and opens the amount
 * dialog. On submit, a positive balance creates a coupon order, whose order_id and sign are kept
 * in fields and later sent with the password from the password dialog to coupOrder.payCouponOrder.
 * A balance of zero or less instead asks souyuePay.pay for a pay URL and hands it to PayHelper.
 * The callbacks share totalAmount, selectedCashier, orderId, sign and successInfo, so each request
 * relies on the ones before it having set them.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.pay.LoginChecker;
import com.veldania.souyue.pay.LoginChecker.LoginCallback;
import com.veldania.souyue.pay.PayCallback;
import com.veldania.souyue.pay.PayHelper;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.util.AmountFormatter;
import com.veldania.souyue.ent.model.Cashier;
import com.veldania.souyue.ent.model.PayPageInfo;
import com.veldania.souyue.ent.model.SuccessPageInfo;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.ent.view.AmountDialog;
import com.veldania.souyue.ent.view.AmountDialog.AmountListener;
import com.veldania.souyue.ent.view.MessageDialog;
import com.veldania.souyue.ent.view.PasswordDialog;
import com.veldania.souyue.ent.view.PasswordDialog.PasswordListener;
import com.veldania.souyue.ent.view.TipDialog;
import com.veldania.souyue.enterprise.api.EnterpriseApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * paySuccess is the PayCallback entry point and is also called directly from the external-pay
 * Handler.
 */
public class EntCashCouponOrderActivity extends BaseFragmentActivity implements PayCallback {

    private ImageButton backButton;
    private ImageView logoView;
    private TextView nameLabel;
    private TextView addressLabel;
    TextView cashierLabel;
    private TextView modifyAmountView;
    TextView orderAmountView;
    TextView couponAmountView;
    TextView cashAmountView;
    Button submitButton;
    RelativeLayout payLabelLayout;
    RelativeLayout payZfbLayout;// 支付宝

    AmountDialog amountDialog;
    PasswordDialog passwordDialog;
    MessageDialog alertDialog;
    /**
     * Rounded bill amount from the amount dialog; it stays 0 until the user picks one, and submit
     * refuses any value of 0 or less.
     */
    double totalAmount;
    /**
     * Defaults to the first cashier from payBefore; when null, requests send cashier id 0 and the
     * success page shows "无".
     */
    Cashier selectedCashier;
    String payPassword;
    /**
     * Null until payBefore succeeds; submit checks it before reading the balance.
     */
    PayPageInfo payPageInfo;
    PayHelper payHelper = new PayHelper();
    LoginChecker loginChecker = new LoginChecker(this);
    /**
     * sign and orderId are reset to "" and 0 before each coupon order, filled from its reply, and
     * then sent with payCouponOrder.
     */
    String sign;
    long orderId;
    /**
     * Built only after a successful reply and passed to whichever success page opens next.
     */
    SuccessPageInfo successInfo;
    TipDialog tipDialog;

    private String location;
    private String logoUrl;

    private BitmapLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_cash_coupon_order);
        // The loader is created and given its cache here so that onStart can load the logo and the
        // pause and destroy hooks can flush and close it.
        imageLoader = new BitmapLoader(this, 0);
        imageLoader.init(this, "entimg");

        Intent intent = getIntent();
        location = intent.getStringExtra("location");
        logoUrl = intent.getStringExtra("logo");

        amountDialog = new AmountDialog(this, R.style.ent_coupon_dialog_style);
        amountDialog.setAmountListener(new AmountListener() {
            @Override
            public void onAmountSelected(final String amount, Cashier cashier) {
                // Only the rounded value is stored and shown as the order amount, while the cash
                // figure below is computed from the unrounded input.
                totalAmount = AmountFormatter.roundAmount(Double.valueOf(amount));
                selectedCashier = cashier;
                orderAmountView.setText(AmountFormatter.formatPrice(totalAmount));
                if (selectedCashier != null) {
                    cashierLabel.setText(selectedCashier.getName());
                }
                // Before payBefore returns the balance counts as 0, so the whole amount shows as
                // cash. For example, input "120" with balance 50 shows 70 as cash, and with
                // balance 200 the difference is negative, so "￥0.00" is shown.
                double balance = payPageInfo == null ? 0 : payPageInfo.getBalance();
                double cashAmount = Double.valueOf(amount) - balance;
                if (cashAmount > 0) {
                    cashAmountView.setText(AmountFormatter.formatPrice(cashAmount));
                } else {
                    cashAmountView.setText("￥0.00");
                }
            }
        });

        passwordDialog = new PasswordDialog(this, R.style.ent_coupon_dialog_style);
        passwordDialog.setPasswordListener(new PasswordListener() {
            @Override
            public void onPasswordInput(String password) {
                // The field is set first and then copied, along with orderId and sign, into
                // locals, so this request uses the values present when the password was entered.
                payPassword = password;
                final long orderId = EntCashCouponOrderActivity.this.orderId;
                String sign = EntCashCouponOrderActivity.this.sign;
                String payPassword = EntCashCouponOrderActivity.this.payPassword;
                ResponseCallback payCouponCallback = new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        // Only state 1 builds the success data. State 4 swaps the password dialog
                        // for the wrong-password alert, state 6 shows a closing tip, and states 0,
                        // 2, 3 and 5 show a toast-style message while leaving the password dialog
                        // open.
                        int state = response.getIntValue("state");
                        if (state == 1) {
                            passwordDialog.dismiss();
                            successInfo = new SuccessPageInfo();
                            // The id is read from the field, not the local snapshot, when the
                            // reply arrives.
                            successInfo.setOrder_id(EntCashCouponOrderActivity.this.orderId);
                            successInfo.setCashier_name(selectedCashier == null ? "无" :
                                    selectedCashier.getName());
                            successInfo.setTotal_amount(totalAmount);
                            // payType 1 opens the full-coupon success page, and any other value,
                            // including a missing key read as 0, opens the partial-payment page.
                            int payType = response.getIntValue("payType");

                            // Each optional key is copied only when present, so an absent key
                            // leaves that SuccessPageInfo property at its default.
                            if (response.containsKey("balance"))
                                successInfo.setBalance(response.getDoubleValue("balance"));
                            if (response.containsKey("couponAmount"))
                                successInfo.setCoupon_amount(response.getDoubleValue("couponAmount"));
                            if (response.containsKey("hasLottery"))
                                successInfo.setHasLottery(response.getIntValue("hasLottery"));
                            if (response.containsKey("goodsType"))
                                successInfo.setGoodsType(response.getIntValue("goodsType"));
                            if (response.containsKey("goodsValue"))
                                successInfo.setGoodsValue(response.getDoubleValue("goodsValue"));

                            if (payType == 1)
                                // 全部现金劵支付
                                EntUiHelper.gotoEntCashCouponPaySuccess(EntCashCouponOrderActivity.this, successInfo);
                            else// 部分支付
                                EntUiHelper.gotoEntCashCouponPartPaySuccess(EntCashCouponOrderActivity.this, successInfo);
                        } else if (state == 4) {
                            passwordDialog.dismiss();
                            // The alert's first button reopens the password dialog, so the user
                            // can retry with the same orderId and sign.
                            alertDialog.show();
                        } else if (state == 5) {
                            EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "订单已经支付完成");
                        } else if (state == 6) {
                            passwordDialog.dismiss();
                            tipDialog.setTitleText("提示");
                            tipDialog.setMessageText("用户现金券余额不足！");
                            // Confirming the insufficient-balance tip closes the whole activity.
                            tipDialog.setConfirmListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            // The check keeps a repeated reply from showing the same tip twice.
                            if (!tipDialog.isShowing()) tipDialog.show();
                        } else if (state == 2) {
                            EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "订单不存在");
                        } else if (state == 3) {
                            EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "订单与加密信息不符");
                        } else if (state == 0) {
                            EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "发生错误，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "网络错误，请重试");
                    }
                };
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("order_id", orderId);
                params.put("sign", sign);
                params.put("pay_password", payPassword);
                EntApi.sendRequestWithParams("coupOrder.payCouponOrder", params, payCouponCallback);
            }
        });

        // The wrong-password alert is built once here and shown from the state-4 branch. Its first
        // button returns to password entry and its second opens pay-password setup.
        alertDialog = new MessageDialog(this);
        alertDialog.setTitleText("提示");
        alertDialog.setMessageText("您的支付密码不正确，请重新尝试！");
        alertDialog.setFirstButtonText("重试");
        alertDialog.setSecondButtonText("忘记密码");
        alertDialog.setSecondButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setup is started before the alert is dismissed, and the setup result comes back
                // through onActivityResult.
                EntUiHelper.gotoSetPayPassword(EntCashCouponOrderActivity.this);
                alertDialog.dismiss();
            }
        });
        alertDialog.setFirstButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.show();
                alertDialog.dismiss();
            }
        });

        // Views are looked up after the dialog listeners are attached. This is fine because those
        // listeners read the view fields only when they fire, which happens later.
        backButton = (ImageButton) findViewById(R.id.goBack);
        logoView = (ImageView) findViewById(R.id.ent_logo);
        nameLabel = (TextView) findViewById(R.id.ent_name_label);
        nameLabel.setText(EntUiHelper.getMallName());
        addressLabel = (TextView) findViewById(R.id.ent_address);
        addressLabel.setText(location);
        cashierLabel = (TextView) findViewById(R.id.tv_cashier);
        modifyAmountView = (TextView) findViewById(R.id.modify_amount);
        orderAmountView = (TextView) findViewById(R.id.tv_order_amount);
        couponAmountView = (TextView) findViewById(R.id.tv_coupon_amount);
        cashAmountView = (TextView) findViewById(R.id.cash_amount);
        submitButton = (Button) findViewById(R.id.btn_submit);
        payLabelLayout = (RelativeLayout) findViewById(R.id.layout_pay_label);
        payZfbLayout = (RelativeLayout) findViewById(R.id.layout_pay_zfb);
        tipDialog = new TipDialog(this);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The dialog is prefilled with the current cashier and amount, or with an empty amount
        // while none has been set, so reopening it edits the earlier choice.
        modifyAmountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCashier != null) {
                    amountDialog.setSelectedCashier(selectedCashier);
                }
                if (totalAmount > 0) {
                    amountDialog.setAmount(AmountFormatter.formatNumber(totalAmount));
                } else {
                    amountDialog.setAmount("");
                }
                amountDialog.show();
            }
        });

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation happens before the button is disabled, so a rejected tap leaves it
                // usable.
                if (totalAmount <= 0) {
                    EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "请输入账单金额");
                    return;
                }
                if (payPageInfo == null) {
                    EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "网络错误，请重新进入页面");
                    return;
                }
                // Disabling the button blocks a second order while a request is pending. Each
                // reply path turns it back on, and so does onResume.
                submitButton.setEnabled(false);
                // A positive balance takes the coupon path, while zero or less takes the external
                // pay path.
                if (payPageInfo.getBalance() > 0) {
                    // 生成现金券订单
                    sign = "";
                    orderId = 0;
                    // Amount and cashier id are captured now, so a later change in the dialog does
                    // not alter this request.
                    long cashierId = selectedCashier == null ? 0 : selectedCashier.getCashier_id();
                    double amount = totalAmount;
                    ResponseCallback createCouponCallback = new ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            // The button is re-enabled on every reply before the state is checked.
                            submitButton.setEnabled(true);
                            int status = response.getIntValue("state");
                            if (status == 1) {
                                sign = response.getString("sign");
                                orderId = response.getLongValue("order_id");
                                // Without a pay password the user goes to setup first, and
                                // onActivityResult then opens the password dialog that sends the
                                // payment.
                                if (!payPageInfo.isHasPayPassword()) {
                                    EntUiHelper.gotoSetPayPassword(EntCashCouponOrderActivity.this);
                                } else {
                                    passwordDialog.show();
                                }
                            } else if (status == 2) {
                                // Status 2 shows a tip whose confirm button ends the activity.
                                tipDialog.setTitleText("提示");
                                tipDialog.setMessageText("支付出错啦，您的现金券已经全部用光啦！");
                                tipDialog.setConfirmListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                if (!tipDialog.isShowing()) tipDialog.show();
                            } else if (status == 0) {
                                EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "发生错误，请重试");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            submitButton.setEnabled(true);
                            EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "网络错误，请重试");
                        }
                    };
                    // The request identifies the buyer with the current enterprise user's id, name
                    // and image, together with the mall id.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("mall_id", EntUiHelper.getMallId());
                    params.put("amount", amount);
                    params.put("cashier_id", cashierId);
                    params.put("sy_user_id", EnterpriseApi.getUser().userId());
                    params.put("sy_user_name", EnterpriseApi.getUser().name());
                    params.put("sy_user_logo", EnterpriseApi.getUser().image());
                    EntApi.sendRequestWithParams("coupOrder.createCouponOrder", params, createCouponCallback);
                } else {
                    long cashierId = selectedCashier == null ? 0 : selectedCashier.getCashier_id();
                    double amount = totalAmount;
                    // This reply uses the key "status" with codes 200, 500 and 501, not the
                    // "state" key of the coupon calls.
                    ResponseCallback payResponse = new ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            super.onSuccess(response);
                            int code = response.getIntValue("status");
                            if (code == 200) {
                                String payUrl = response.getString("payUrl");
                                // Success data is prepared before paying so that paySuccess can
                                // hand it to the success page.
                                orderId = response.getLongValue("order_id");

                                successInfo = new SuccessPageInfo();
                                successInfo.setOrder_id(orderId);
                                successInfo.setCashier_name(selectedCashier == null ? "无" :
                                        selectedCashier.getName());
                                successInfo.setTotal_amount(totalAmount);

                                // When not logged in, only a failed login re-enables the button;
                                // otherwise onResume does so when the activity comes back.
                                if (!loginChecker.isLoggedIn()) {
                                    loginChecker.requestLogin(new LoginCallback() {
                                        @Override
                                        public void onLoginFailed() {
                                            submitButton.setEnabled(true);
                                        }
                                    });
                                } else {
                                    // A false return from pay means no payment was started, so the
                                    // button is re-enabled at once.
                                    if (!payHelper.pay(payUrl, new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            if (msg.obj != null) {
                                                String msgStr = msg.obj.toString();
                                                // paySuccess runs only when the message text
                                                // contains "9000"; any other or null message just
                                                // re-enables the button.
                                                if (msgStr.contains("9000")) {
                                                    paySuccess();
                                                }
                                            }
                                            submitButton.setEnabled(true);
                                        }
                                    }, EntCashCouponOrderActivity.this)) {
                                        submitButton.setEnabled(true);
                                    }
                                }
                            } else if (code == 500) {
                                // For codes 500 and 501 the button is turned back on and a message
                                // is shown. Any other status leaves it disabled until onResume
                                // runs.
                                submitButton.setEnabled(true);
                                EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "支付帐号配置错误");
                            } else if (code == 501) {
                                EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "账单生成错误，请重试");
                                submitButton.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            submitButton.setEnabled(true);
                            EntUiHelper.showMessage(EntCashCouponOrderActivity.this, "网络错误，请重试");
                        }
                    };
                    // The external pay request sends total_fee instead of amount and uses
                    // userName() for the user's name.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("sy_user_id", EnterpriseApi.getUser().userId());
                    params.put("sy_user_name", EnterpriseApi.getUser().userName());
                    params.put("mall_id", EntUiHelper.getMallId());
                    params.put("total_fee", amount);
                    params.put("cashier_id", cashierId);
                    EntApi.sendRequestWithParams("souyuePay.pay", params, payResponse);
                }
            }
        });

        // This first request drives the page. Its reply makes submit possible, fills the coupon
        // balance and cashier list, and opens the amount dialog without a tap.
        ResponseCallback payBeforeCallback = new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // The whole reply object is mapped onto PayPageInfo by field name.
                payPageInfo = com.alibaba.fastjson.JSON.toJavaObject(response, PayPageInfo.class);
                double balance = payPageInfo.getBalance();
                // The extra pay rows are shown only for a balance of zero or less, matching the
                // branch submit takes.
                if (balance <= 0) {
                    payLabelLayout.setVisibility(View.VISIBLE);
                    payZfbLayout.setVisibility(View.VISIBLE);
                }
                couponAmountView.setText(AmountFormatter.formatPrice(balance));
                amountDialog.show();
                List<Cashier> cashiers = payPageInfo.getCashiers();
                if (cashiers != null && cashiers.size() > 0) {
                    // The first cashier becomes the default, and the same list is handed to the
                    // amount dialog for changes.
                    selectedCashier = cashiers.get(0);
                    cashierLabel.setText(selectedCashier.getName());
                }
                amountDialog.setCashiers(payPageInfo.getCashiers());
            }
        };
        // The request sends only the mall id and user id, and it has no failure override, so
        // payPageInfo stays null after a network error and submit then asks the user to reenter.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mall_id", EntUiHelper.getMallId());
        params.put("user_id", EnterpriseApi.getUser().userId());
        EntApi.sendRequestWithParams("souyuePay.payBefore", params, payBeforeCallback);
    }

    @Override
    public void paySuccess() {
        // Reads the successInfo field that the souyuePay.pay reply filled before PayHelper
        // started.
        SuccessPageInfo successInfo = this.successInfo;
        Intent intent = new Intent(this, EntAlipaySuccessActivity.class);
        intent.putExtra("SuccessPageInfo", successInfo);
        startActivity(intent);
        // The slide animation is applied only to this success-page switch.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * 点击支付密码设置后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 is handled. RESULT_OK records that a pay password now exists, and
        // RESULT_CANCELED leaves the flag as it was. In both cases the password dialog then opens,
        // while any other result code returns without opening it.
        if (requestCode == 5) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    payPageInfo.setHasPayPassword(true);
                    break;
                case Activity.RESULT_CANCELED:
                    break;
                default:
                    return;
            }
            passwordDialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The logo is loaded again on every start, using the URL taken from the launching intent.
        imageLoader.setImageSize(500);
        imageLoader.loadImage(logoUrl, logoView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabling here unlocks submit when the user comes back from login, pay or setup
        // screens on paths whose callbacks left it disabled.
        submitButton.setEnabled(true);
        imageLoader.setExitTasksEarly(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, pending loader work is told to exit early and the cache is flushed, and
        // onResume lets tasks run fully again.
        imageLoader.setPauseWork(false);
        imageLoader.setExitTasksEarly(true);
        imageLoader.flushCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader cache is closed only when the activity is destroyed, after the flushes made
        // on each pause.
        imageLoader.closeCache();
    }
}
