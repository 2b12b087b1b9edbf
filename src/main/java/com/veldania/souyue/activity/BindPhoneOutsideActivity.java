/*
 * Shows the user which account type they are logged in with and offers a button that starts phone
 * binding. The type comes from the login_type extra: 1, 2 and 3 each map to a platform label, and
 * any other value leaves the label empty. The send button opens BindPhoneActivity with from set to
 * bind_phone_outside.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.utils.ActivityRegistry;

/**
 * 该账号已经和其他应用绑定，检查其他应用。提供短信绑定
 */
public class BindPhoneOutsideActivity extends RightSwipeActivity implements View.OnClickListener{
    private Button sendButton;
    private int loginType;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_outside);
        
        ((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.account_security_reset_login_password);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        TextView tv_type = (TextView) findViewById(R.id.tv_type);
        loginType = getIntent().getIntExtra("login_type", 0);
        
        String type = "";
        // Any other login_type, including the default 0 used when the extra is missing, leaves
        // type empty, so the message names no platform.
        if ( loginType == 1) {
            type = "QQ";
        } else if ( loginType == 2) {
            type = "微博";
        } else if ( loginType == 3) {
            type = "人人";
        }
        
        tv_type.setText("正使用" + type + "账号登录, 请登录相关平台设置");
        // Registers this screen with the shared ActivityRegistry.
        ActivityRegistry.getInstance().addActivity(BindPhoneOutsideActivity.this);
        
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            Intent intent = new Intent();
            intent.setClass(this, BindPhoneActivity.class);
            intent.putExtra("from", "bind_phone_outside");
            startActivity(intent);
            // This is the same left_in/left_out transition that BindPhoneVerifyCodeActivity uses
            // when it opens the success screen.
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}
