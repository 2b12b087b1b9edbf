/*
 * Shows the address a reset mail was sent to, coloured, followed by a fixed description. Its
 * button opens a webmail page in WebSrcViewActivity, built from the address's domain. The address
 * comes from the "forgetEmail" extra.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;

public class ForgetPwdSuccessActivity extends RightSwipeActivity
{

	private String email;
	private TextView emailNameView;
	private Button loginEmailButton;

	private String successDescription;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_success);
		String title = getResources().getString(R.string.forgetPwd);
		TextView titleView = (TextView) findViewById(R.id.activity_bar_title);
		titleView.setText(title);
		emailNameView = (TextView) findViewById(R.id.forget_email_name);
		loginEmailButton = (Button) findViewById(R.id.btn_forget_loginemail);
		successDescription = getResources().getString(R.string.forgetPwd_success_des);
		email = getIntent().getStringExtra("forgetEmail");
		emailNameView.setText(Html.fromHtml("<font color=#346cc9>" + email + "</font> " + successDescription));
		loginEmailButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				String emailName = email.substring(email.indexOf("@") + 1);
				
				Intent intent = new Intent();
                Bundle bundle = new Bundle();
				intent.setClass(ForgetPwdSuccessActivity.this, WebSrcViewActivity.class);
				
				// Nothing is put into this bundle; source_url carries the only data.
				intent.putExtras(bundle);
				intent.putExtra("source_url", "http://mail."+emailName);
				startActivity(intent);
		        overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}

	public static String getEmailProvider(String email) {
		   String[] split = email.split("@");
		   // 按字面的".c"截取域名（如 .com / .cn）
		   String[] split2 = split[1].split("\\.c");
		   return split2[0];
	   }
	
}
