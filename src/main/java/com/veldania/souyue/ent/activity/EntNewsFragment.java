package com.veldania.souyue.ent.activity;

import android.support.v4.app.Fragment;

import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.ui.EntUiHelper;

/**
 * The news of one news category of the open mall ("cInfo" menu entry): the category's page on the
 * mall's web server.
 */
public class EntNewsFragment extends EntInfoFragment {

	public EntNewsFragment() {
	}

	/**
	 * The news of category cate_id, titled name. The page loads its own pictures, so loader is
	 * not needed.
	 */
	public static Fragment newInstance(long cate_id, String name, BitmapLoader loader) {
		return forCategory(new EntNewsFragment(), cate_id, name);
	}

	@Override
	protected String pageUrl() {
		return EntApi.newsUrl + "?mall_id=" + EntUiHelper.getMallId() + "&cate_id=" + cateId;
	}
}
