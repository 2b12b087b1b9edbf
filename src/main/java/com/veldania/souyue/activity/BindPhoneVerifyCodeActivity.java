/*
 * Lets the user enter an SMS code for the phone number passed in the phone extra and bind that
 * number to the current user. A resend countdown starts on create and again after each successful
 * resend, and it keeps the get-code button disabled while it runs. The send button calls
 * ApiRequests.bindMobile with the user id, phone and code. A 200 reply opens
 * BindPhoneSuccessActivity and finishes both BindPhoneActivity, through ActivityRegistry, and this
 * screen. One ProgressDialog is reused for every request, and sendButton is disabled during a bind
 * and enabled again on a failure, a non-200 reply or onResume.
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.utils.ActivityRegistry;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

/**
 * 输入验证码页面
 */
public class BindPhoneVerifyCodeActivity extends RightSwipeActivity implements View.OnClickListener, RequestCallback {
    private EditText codeEditText;
    private Button sendButton;
    private Button getCodeButton;
    private String phone;

    /**
     * Created in onCreate with this activity, which implements RequestCallback, and used both for
     * getRegistCode and as the request object passed to bindMobile.
     */
    private NewsRequest mobileBinder;
    private ProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_verify_code);
        
        ((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.account_security_verify_code);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        codeEditText = (EditText) findViewById(R.id.et_code);

        phone = getIntent().getStringExtra("phone");

        mobileBinder = new NewsRequest(this);
        
        // Starts the countdown at once: a message with what=60 arrives after 100 ms, and the
        // handler counts down from there.
        countdownHandler.sendEmptyMessageDelayed(60, 100);
        getCodeButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_send:
            String verifyNum = codeEditText.getText().toString();
            if (StringUtils.isEmpty(verifyNum)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            showProgress("正在保存...");
            String uid = UserManager.getInstance().getUserId();
            ApiRequests.getInstance().bindMobile(mobileBinder, uid, phone, verifyNum, 1);
            // Disabled right after the call so that a second tap cannot start another bind while
            // this one is pending.
            sendButton.setEnabled(false);
            break;
        case R.id.btn_get_code:
            showProgress(getString(R.string.phonecode_sending));
            mobileBinder.getRegistCode(phone, true);
            break;
        }
    }

    /**
     * A 200 code closes the dialog and restarts the countdown. Code 600 shows the server's message
     * and any other code shows a fixed error, and both then call onRequestFailed with a null
     * method name. That call closes the dialog and re-enables sendButton without showing the
     * bind-failure toast.
     */
    public void validateCodeSuccess(ApiResponse res, RequestStatus status) {
        final int statusCode = res.getCode();
        if (statusCode == 200) {
            dismissProgress();
            Toast.makeText(this, R.string.ent_verificodetip_2, Toast.LENGTH_LONG).show();
            countdownHandler.sendEmptyMessageDelayed(60, 100);
            getCodeButton.setEnabled(false);
        } else if (statusCode == 600) {
            Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT).show();
            onRequestFailed(null, null);
        } else {
            Toast.makeText(this, R.string.phonecode_senderror, Toast.LENGTH_LONG).show();
            onRequestFailed(null, null);
        }
    }

    // Counts down the seconds until a new code may be requested; msg.what is the remaining time
    Handler countdownHandler = new Handler() {
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: 60 shows 60 and posts 59 one second later, and so on down to 2, which posts
            // 1. At 1 the button is enabled again, so the text counts from 60 to 2 over about 59
            // seconds.
            final int time = msg.what;
            if (time != 1) {
                getCodeButton.setEnabled(false);
                getCodeButton.setText(getString(R.string.ent_phonecode_resend_time, time));
                sendEmptyMessageDelayed(time - 1, 1000);
            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString(R.string.ent_getverificode));
                // Clears anything still queued so that no later tick can disable the button again.
                removeCallbacksAndMessages(null);
            }
        }
    };

    public void bindMobileSuccess(ApiResponse res, RequestStatus status) {
        final int statusCode = res.getStatusCode();
        dismissProgress();
        if (statusCode == 200) {
            Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, BindPhoneSuccessActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            // Asks ActivityRegistry to finish BindPhoneActivity and then finishes this screen,
            // which leaves the success screen on top.
            ActivityRegistry.getInstance().finishActivity(BindPhoneActivity.class);
            finish();
           
            return;
        } else {
            Toast.makeText(this, res.getMessage(), Toast.LENGTH_SHORT).show();
            sendButton.setEnabled(true);
        }
    }

    @Override
    public final void onRequestFailed(String methodName, RequestStatus status) {
        dismissProgress();
        // Only a failure reported for bindMobile gets the retry toast. The calls from
        // validateCodeSuccess pass null and have already shown their own toast.
        if ("bindMobile".equals(methodName)) {
            Toast.makeText(this, "绑定失败，请重试", Toast.LENGTH_LONG).show();
        }
        sendButton.setEnabled(true);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress(String msg) {
        // The dialog is created lazily once and then reused, so repeated calls only change its
        // message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Send becomes available again whenever the screen returns to the front, for example after
        // the user comes back from another activity.
        sendButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Removing the queued ticks stops handleMessage from touching getCodeButton after the
        // activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
