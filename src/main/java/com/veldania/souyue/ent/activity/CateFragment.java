/*
 * Browses a mall's category tree one level at a time, sending the parent id in a "category.list"
 * request and showing the children. currentCateId and currentCateName name the level shown, and
 * cateHistory is a stack of the levels above it. Tapping a non-last category pushes the current
 * level and loads the child, the back button pops and reloads, and tapping a last category opens
 * it through EntUiHelper. updateHeader keeps the title and back button in step with that state.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.adapter.CategoryAdapter;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.model.Category;
import com.veldania.souyue.ent.ui.EntUiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CateFragment extends BaseFragment {

	private ListView listView;
	List<Category> categories;
	LinkedList<Category> cateHistory;
	/**
	 * -1 marks the top level; any value of 0 or less counts as top level for the back button and
	 * the header.
	 */
	long currentCateId = -1L;
	/**
	 * Static, so the name is shared by every instance; it starts as the title the base class set
	 * and then follows navigation.
	 */
	public static String currentCateName;
	private CategoryAdapter categoryAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.ent_cate_fragment, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		categories = new ArrayList<Category>();
		cateHistory = new LinkedList<Category>();
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Below the top level the back button returns to the parent; at the top it closes
				// the activity. Popping the first entry that was pushed restores -1, so the next
				// press closes.
				if (currentCateId > 0) {
					Category category = cateHistory.removeFirst();
					currentCateId = category.getCate_id();
					currentCateName = category.getCate_name();
					loadCategories(currentCateId);
				} else {
					activity.finish();
				}
			}
		});

		currentCateName = titleView.getText().toString();
		listView = (ListView) activity.findViewById(R.id.lv_cate);
		categoryAdapter = new CategoryAdapter(activity, categories);
		listView.setAdapter(categoryAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Category cate = categories.get(position);
				// Non-last categories are opened in place, pushing the current level first so back
				// can return to it; a last category leaves this screen.
				if (!cate.isIs_last()) {
					Category oldCate = new Category(currentCateId,
							currentCateName);
					cateHistory.addFirst(oldCate);
					currentCateId = cate.getCate_id();
					currentCateName = cate.getCate_name();
					loadCategories(currentCateId);
				} else {
					EntUiHelper.openCategory(activity, cate.getCate_id(),
							cate.getCate_name());
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only an empty list triggers a load, so coming back from an opened category keeps the
		// level the user was on.
		if (categories.isEmpty()) {
			loadCategories(currentCateId);
		}
		updateHeader();
	}

	@Override
	protected void loadData() {
		loadCategories(currentCateId);
	}

	private void loadCategories(long cate_id) {
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(JSONArray response) {
				// The old list is emptied and then replaced by the parsed list with a new adapter;
				// the item click listener reads the categories field at click time, so it sees the
				// new list.
				List<Category> list = com.alibaba.fastjson.JSON.parseArray(response.toJSONString(), Category.class);
				categories.clear();
				categories = list;
				categoryAdapter = new CategoryAdapter(activity, categories);
				listView.setAdapter(categoryAdapter);
				updateHeader();
				loadingView.hideLoading();
				listView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				loadingView.showNetError();
			}

			@Override
			public void onSuccess(com.alibaba.fastjson.JSONObject response) {
				response.toJSONString();
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		// At the top level parent_id is sent as -1.
		params.put("mall_id", EntUiHelper.getMallId());
		params.put("parent_id", cate_id);
		EntApi.sendRequestWithParams("category.list", params, callback);
	}

	private void updateHeader() {
		// The back button hides only when the base class has showBackButton off and the top level
		// is shown; below the top level it always shows.
		backButton.setVisibility(!showBackButton && currentCateId <= 0 ? View.GONE
				: View.VISIBLE);
		titleView.setText(currentCateName);
	}

}
