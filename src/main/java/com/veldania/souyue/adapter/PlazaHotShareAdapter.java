package com.veldania.souyue.adapter;

import android.app.Activity;

import com.veldania.souyue.module.PlazaShareBean;

/**
 * Rows of the plaza's hot shares: the title and who shared it.
 */
public class PlazaHotShareAdapter extends PlazaAdapter {

	public PlazaHotShareAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected boolean bind(ViewHolder holder, Object item) {
		PlazaShareBean bean = (PlazaShareBean) item;
		holder.title.setText(bean.title);
		holder.text.setText(bean.userName);
		return bean.hasRead;
	}
}
