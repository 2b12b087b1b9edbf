package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.veldania.fightvison.R;
import com.veldania.souyue.fragment.SouYueNewsFragment;

/**
 * The news channels (SouYueNewsFragment, which has its own back button), opened on the channel
 * named by the "interest_name" extra.
 */
public class YaoWenActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.feeds_host_content);
		setContentView(content);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.feeds_host_content, new SouYueNewsFragment()).commit();
		}
	}
}
