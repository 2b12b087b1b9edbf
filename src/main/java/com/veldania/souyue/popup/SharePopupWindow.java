package com.veldania.souyue.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.veldania.fightvison.R;

/**
 * A pop-up grid of the share targets (R.array.share_popup_titles); the type of a cell is its code
 * in R.array.share_popup_types (1 Sina Weibo, 2 WeChat, 3 WeChat moments, 4 QQ, 5 Qzone, 6 Renren,
 * 7 Tencent Weibo).
 */
public class SharePopupWindow extends PopupWindow {

	private final GridView grid;
	private final int[] types;

	public SharePopupWindow(View anchor) {
		super(LayoutInflater.from(anchor.getContext()).inflate(R.layout.share_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		grid = (GridView) getContentView().findViewById(R.id.share_popup_grid);
		grid.setAdapter(new ArrayAdapter<String>(anchor.getContext(), R.layout.share_popup_item,
				anchor.getResources().getStringArray(R.array.share_popup_titles)));
		types = anchor.getResources().getIntArray(R.array.share_popup_types);
		setOutsideTouchable(true);
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}

	public int getShareType(int position) {
		return types[position];
	}
}
