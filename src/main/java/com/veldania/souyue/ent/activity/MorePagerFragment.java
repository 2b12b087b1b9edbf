/*
 * Fetches the "model.more" menu list for the current mall and splits it into pages of 12, each
 * shown as a MoreFragment grid in a ViewPager with a dot indicator. The request starts at the end
 * of onActivityCreated and again through loadData. Success replaces the menu list and refreshes
 * the pager, and failure shows the no-data view. A returned result for request code 2 opens the
 * club card if the user is logged in.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.Menu;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.ent.ui.viewpagerindicator.CirclePageIndicator;
import com.veldania.souyue.enterprise.api.EnterpriseApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MorePagerFragment extends BaseFragment {

	private ViewPager pager;
	private FragmentPagerAdapter pagerAdapter;
	private CirclePageIndicator pageIndicator;

	/**
	 * Starts empty, so the pager has no pages until a response arrives.
	 */
	private List<Menu> menus;
	private View noDataView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.ent_more_pager_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		menus = new ArrayList<Menu>();
		// The child fragment manager is used because the page fragments live inside this fragment.
		pagerAdapter = new MenuPagerAdapter(this);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		noDataView = rootView.findViewById(R.id.ll_no_data);

		pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
		pageIndicator.setViewPager(pager);

		// Change some property of the indicator
		float density = getResources().getDisplayMetrics().density;
		pageIndicator.setBackgroundColor(0x00000000);
		// The radius is 5 dp converted to pixels, for example 10 px at density 2.
		pageIndicator.setRadius(5 * density);
		pageIndicator.setPageColor(0xFF727272);
		pageIndicator.setFillColor(0xFF87D1E3);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				activity.finish();
			}
		});
		loadMenus();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:
				boolean loginStatus = EnterpriseApi.isLoggedIn();
				if (loginStatus) {
					// The card title comes from the first menu with action "clubCard", or stays
					// empty if none has it.
					String title = "";
					for (Menu menu : menus) {
						if ("clubCard".equals(menu.getAction())) {
							title = menu.getName();
							break;
						}
					}
					EntUiHelper.openCard(activity, Card.CardColor.DEFAULT, title);
				}
				break;
			}
		}
	}

	final class MenuPagerAdapter extends FragmentPagerAdapter {

		public MenuPagerAdapter(Fragment fragment) {

			// The adapter reads the menus field on every call, so replacing that list and
			// notifying is enough to change the pages.
			super(fragment.getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {

			int size = menus.size();
			// The slice is a subList view of menus: with 30 menus, position 2 gives start 24 and
			// end 36, clipped to 30, so 6 menus.
			int start = position * 12;
			int end = start + 12;
			if (end > size) {
				end = size;
			}
			List<Menu> menuList = menus.subList(start, end);
			return new MoreFragment(menuList);
		}

		@Override
		public int getCount() {

			int size = menus.size();
			// Ceiling division by 12: 30 menus give 2 remainder 6, so 3 pages; 24 give 2; 0 give
			// 0.
			int quotient = size / 12;
			int remainder = size % 12;
			if (remainder != 0) {
				quotient++;
			}
			return quotient;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return "";
		}
	}

	@Override
	protected final void loadData() {

		loadMenus();
	}

	private void loadMenus() {

		ResponseCallback callBack = new ResponseCallback() {

			@Override
			public void onSuccess(com.alibaba.fastjson.JSONArray response) {

				// The array is serialized back to a string so fastjson can parse it as Menu
				// objects.
				menus = com.alibaba.fastjson.JSON.parseArray(response.toJSONString(), Menu.class);
				pagerAdapter.notifyDataSetChanged();
				pageIndicator.invalidate();
				noDataView.setVisibility(View.GONE);
				loadingView.hideLoading();
			}

			@Override
			public void onFailure(Throwable error, String content) {

				// The loading view is hidden and the no-data view shown before the base callback's
				// own failure handling runs.
				loadingView.hideLoading();
				noDataView.setVisibility(View.VISIBLE);
				super.onFailure(error, content);
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mall_id", EntUiHelper.getMallId());
		EntApi.sendRequestWithParams("model.more", params, callBack);
	}
}
