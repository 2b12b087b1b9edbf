/*
 * Shows a grid of menu tiles, each with an icon, a name and a background picked by its position,
 * and runs a menu-specific action on tap. The tiles are built once in onActivityCreated from the
 * menus given to the constructor; with the no-argument constructor menus stays null and the grid
 * stays empty. Taps either call EntUiHelper for card, phone and map actions or open
 * FragmentWrapperActivity with the action as the fragment name.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.adapter.MoreItemAdapter;
import com.veldania.souyue.ent.util.IconMapper;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.EnumIcons;
import com.veldania.souyue.ent.model.Menu;
import com.veldania.souyue.ent.model.MoreItem;
import com.veldania.souyue.ent.ui.EntUiHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment {

	private GridView gridView;
	private MoreItemAdapter adapter;
	private List<MoreItem> items = new ArrayList<MoreItem>();
	protected FragmentActivity activity;
	protected View rootView;
	/**
	 * Set only by the constructor; MorePagerFragment passes at most 12 menus per page.
	 */
	private List<Menu> menus;

	public MoreFragment() {

	}

	public MoreFragment(List<Menu> menus) {

		this.menus = menus;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.ent_more_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		activity = getActivity();

		adapter = new MoreItemAdapter(activity, items);
		gridView = (GridView) rootView.findViewById(R.id.more_grid_view);
		gridView.setAdapter(adapter);

		if (menus != null && menus.size() != 0) {
			int size = menus.size();
			for (int i = 0; i < size; i++) {
				final Menu menu = menus.get(i);
				// The icon number is read from the menu's img string; Integer.valueOf throws
				// NumberFormatException if it isn't numeric.
				EnumIcons icons = IconMapper.getIcons(Integer.valueOf(menu.getImg()));
				// The background is chosen by the index within this page, not within the whole
				// menu list.
				items.add(new MoreItem(icons.getGridId(), menu.getName(), MoreItem.BACKGROUND.get(i), new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						Activity hostActivity = activity;
						String action = menu.getAction();
						if ("clubCard".equals(action)) {
							EntUiHelper.openCard(hostActivity, Card.CardColor.DEFAULT, menu.getName());
						} else if ("tel".equals(action)) {
							EntUiHelper.callPhone(hostActivity, menu.getParam().getTel());
						} else if ("map".equals(action)) {
							EntUiHelper.openMap(hostActivity, menu.getName(), "", menu.getParam().getLan(), menu.getParam().getLat(), menu.getParam().getAddress());
						} else {
							Intent intent = new Intent();
							intent.putExtra("fragment", menu.getAction());
							if (menu.getParam() != null) {
								intent.putExtra("cate_id", menu.getParam().getCate_id());
							}
							intent.putExtra("title", menu.getName());
							intent.setClass(hostActivity, FragmentWrapperActivity.class);
							hostActivity.startActivity(intent);
						}
					}
				}));
			}
			// Notified once after all tiles are added.
			adapter.notifyDataSetChanged();
		}
	}
}
