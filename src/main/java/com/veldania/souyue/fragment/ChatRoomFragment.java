package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResultItem;

/**
 * The chat room of a keyword page: the list of the room's URL (item's url, keyword and srpId); it
 * loads itself once shown.
 */
@SuppressLint("ValidFragment")
public class ChatRoomFragment extends SRPFragment {

	public ChatRoomFragment(SearchResultItem item) {
		navigationBar = new NavigationBar();
		navigationBar.url_$eq(item.url());
		keyword = item.keyword();
		srpId = item.srpId();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!hasLoaded) {
			loadData();
		}
	}
}
