package com.veldania.souyue.ent.activity;

import android.support.v4.app.Fragment;

import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.ui.EntUiHelper;

/**
 * The products of one goods category of the open mall ("cProduct" menu entry, a last category
 * of the category tab): the category's goods page on the mall's web server.
 */
public class ProductListFragment extends EntInfoFragment {

	public ProductListFragment() {
	}

	/** The products of category cate_id, titled name. */
	public static Fragment newInstance(long cate_id, String name) {
		return forCategory(new ProductListFragment(), cate_id, name);
	}

	@Override
	protected String pageUrl() {
		return EntApi.goodsUrl + "?mall_id=" + EntUiHelper.getMallId() + "&cate_id=" + cateId;
	}
}
