package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * The home screen of a shop found in a search: hosts CommonShopHomeFragment, which reads the
 * extras "city" and "SearchShop" (the shop). Above it a header line names the review type the
 * user picked last (setCommentFilter), shown once setHeaderVisible(1) asks for it.
 */
public class CommonShopMainActivity extends BaseFragmentActivity {

	private TextView filterHeader;
	/** The review type picked last: 1 good, 3 medium, 2 bad; 0 none yet. */
	private int commentFilter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_common_shop_main);
		filterHeader = (TextView) findViewById(R.id.ent_common_shop_filter);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.ent_common_shop_container, new CommonShopHomeFragment()).commit();
		}
	}

	/** Keeps type (1 good, 3 medium, 2 bad) as the review type picked and names it in the header. */
	public void setCommentFilter(int type) {
		commentFilter = type;
		int label;
		if (type == 1) {
			label = R.string.ent_comment_type_good;
		} else if (type == 3) {
			label = R.string.ent_comment_type_medium;
		} else {
			label = R.string.ent_comment_type_bad;
		}
		filterHeader.setText(getString(R.string.ent_comment_filter, getString(label)));
	}

	/** 1 shows the header line, any other value hides it. */
	public void setHeaderVisible(int visible) {
		filterHeader.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
	}
}
