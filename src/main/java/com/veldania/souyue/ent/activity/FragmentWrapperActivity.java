package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.veldania.fightvison.R;

/**
 * Shows one of the mall's fragments on its own screen. Extras: "fragment", the menu key
 * EntFragmentFactory knows ("cProduct" and "cInfo" list the category "cate_id"), and "title".
 * The fragment gets the title and a back button (arguments "title", "isShowBackBtn").
 */
public class FragmentWrapperActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_fragment_wrapper);
		if (savedInstanceState != null) {
			// The fragment manager brings the fragment back itself.
			return;
		}

		String key = getIntent().getStringExtra("fragment");
		long cateId = getIntent().getLongExtra("cate_id", 0);
		String title = getIntent().getStringExtra("title");

		Fragment fragment;
		if ("cProduct".equals(key)) {
			fragment = ProductListFragment.newInstance(cateId, title);
		} else if ("cInfo".equals(key)) {
			fragment = EntNewsFragment.newInstance(cateId, title, null);
		} else {
			fragment = EntFragmentFactory.createFragment(key);
		}
		if (fragment == null) {
			finish();
			return;
		}

		Bundle args = fragment.getArguments();
		if (args == null) {
			args = new Bundle();
			fragment.setArguments(args);
		}
		args.putString("title", title);
		args.putBoolean("isShowBackBtn", true);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.ent_fragment_container, fragment).commit();
	}
}
