/*
 * Lists the user's favourited articles through PagedListFragment. requestPage asks with the user's
 * token and the last id seen, favoriteListSuccess hands each page's items, more-flag and last id
 * to onPage, and each row shows the title over the source.
 */
package com.veldania.souyue.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.souyue.module.FavoriteList;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.UserManager;

/**
 * The articles the user favourited, newest first, a page at a time. A row opens its article.
 */
public class FavoriteFragment extends PagedListFragment<SearchResultItem> {

	@Override
	protected void requestPage(long lastId) {
		// lastId is 0 for the first page; later calls get the last id that onPage stored from the
		// page before.
		request.getFavoriteList(UserManager.getInstance().getToken(), lastId);
	}

	@Override
	protected void bindRow(SearchResultItem item, TextView line1, TextView line2) {
		line1.setText(item.title());
		line2.setText(item.source());
	}

	public void favoriteListSuccess(FavoriteList page, RequestStatus status) {
		onPage(page.items(), page.hasMore(), page.lastId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The article opens as a web page at the item's url, with null as the third argument.
		ActivityLauncher.openWebPage(getActivity(), adapter.getItem(position).url(), null);
	}
}
