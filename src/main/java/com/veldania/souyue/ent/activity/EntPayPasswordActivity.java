/*
 * Checks the two password fields when save is tapped. If they hold the same six characters, it
 * sends the password with the signed-in user's id through EntDataService.setPayPassword. The save
 * button stays off while that request is out. Success shows a message and finishes with RESULT_OK;
 * failure turns the button back on and shows a network error so the user can try again.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.enterprise.api.EnterpriseApi;

/**
 * Sets the signed-in user's six-digit pay password, entered twice, on the mall's server, and
 * finishes with RESULT_OK once it is saved.
 */
public class EntPayPasswordActivity extends BaseActivity {

    private EditText passwordEdit;
    private EditText againEdit;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_pay_password);
        ((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.ent_pay_password_title);
        findViewById(R.id.goBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        passwordEdit = (EditText) findViewById(R.id.ent_et_pay_password);
        againEdit = (EditText) findViewById(R.id.ent_et_pay_password_again);
        saveButton = (Button) findViewById(R.id.ent_btn_pay_password_save);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String password = passwordEdit.getText().toString();
        // Only the length is checked here: any input of exactly six characters passes, while five
        // or seven, for example, show the ent_pay_password_short message.
        if (password.length() != 6) {
            EntUiHelper.showMessage(this, getString(R.string.ent_pay_password_short));
            return;
        }
        // The second entry must match exactly; a mismatch sends nothing.
        if (!password.equals(againEdit.getText().toString())) {
            EntUiHelper.showMessage(this, getString(R.string.ent_pay_password_mismatch));
            return;
        }
        // Disabled before the request so a second tap cannot send it twice.
        saveButton.setEnabled(false);
        EntDataService.setPayPassword(EnterpriseApi.getUser().userId(), password, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                EntUiHelper.showMessage(EntPayPasswordActivity.this, getString(R.string.ent_pay_password_saved));
                // RESULT_OK tells the caller that the password is now set.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                saveButton.setEnabled(true);
                EntUiHelper.showMessage(EntPayPasswordActivity.this, getString(R.string.error_network));
            }
        });
    }
}
