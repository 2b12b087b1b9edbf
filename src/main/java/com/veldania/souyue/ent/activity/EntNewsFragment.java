package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.ui.EntUiHelper;

/**
 * The news of one news category of the open mall ("cInfo" menu entry): the category's page on the
 * mall's web server.
 */
public class EntNewsFragment extends EntInfoFragment {

	/**
	 * Kept apart from the arguments too: the mall's main screen replaces a tab's arguments with
	 * its own (title) before adding it.
	 */
	private long cateId;

	public EntNewsFragment() {
	}

	/**
	 * The news of category cate_id, titled name. The page loads its own pictures, so loader is
	 * not needed.
	 */
	public static Fragment newInstance(long cate_id, String name, BitmapLoader loader) {
		EntNewsFragment fragment = new EntNewsFragment();
		fragment.cateId = cate_id;
		Bundle args = new Bundle();
		args.putLong("cate_id", cate_id);
		args.putString("title", name);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null && args.containsKey("cate_id")) {
			cateId = args.getLong("cate_id");
		}
	}

	@Override
	protected String pageUrl() {
		return EntApi.newsUrl + "?mall_id=" + EntUiHelper.getMallId() + "&cate_id=" + cateId;
	}
}
