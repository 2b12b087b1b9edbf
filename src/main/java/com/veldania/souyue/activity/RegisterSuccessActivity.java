/*
 * Confirms a finished registration. It shows the user name and email passed as the "userName" and
 * "emailName" extras, and its button opens the user account screen.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;

public class RegisterSuccessActivity extends RightSwipeActivity {
	private TextView name, emailName;
	private Button bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_success);
		String str = getResources()
				.getString(R.string.register_success);
		TextView title = (TextView) findViewById(R.id.activity_bar_title);
		title.setText(str);
		name = (TextView) findViewById(R.id.regSuc_username);
		emailName = (TextView) findViewById(R.id.email_name);
		bt = (Button) findViewById(R.id.btn_back_center);

		name.setText(getIntent().getStringExtra("userName"));
		// The user name is drawn in fake bold.
		name.getPaint().setFakeBoldText(true);
		emailName.setText(getIntent().getStringExtra("emailName"));
		// Finishing after starting the account screen removes this screen, so going back does not
		// return here.
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterSuccessActivity.this,
						UserAccountActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				finish();
			}
		});
	}

}
