package com.veldania.souyue.ent.activity;

import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.ui.EntUiHelper;

/**
 * The news of the open mall ("info" menu entry): the mall's news page on its web server.
 */
public class EntNewsPagerFragment extends EntInfoFragment {

	@Override
	protected String pageUrl() {
		return EntApi.newsUrl + "?mall_id=" + EntUiHelper.getMallId();
	}
}
