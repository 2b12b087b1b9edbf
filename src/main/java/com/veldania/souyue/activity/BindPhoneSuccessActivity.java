/*
 * Confirms a finished binding by showing the phone number passed in the phone extra under the
 * bind-phone title.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * 绑定成功页面
 */
public class BindPhoneSuccessActivity extends RightSwipeActivity implements View.OnClickListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_success);
        
        ((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.account_security_bind_phone);
        
        // If the extra is absent, getStringExtra returns null and string concatenation appends the
        // text null to the label.
        String phoneNum = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_phone)).setText("已绑定的手机号："    + phoneNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
        }
    }
}
