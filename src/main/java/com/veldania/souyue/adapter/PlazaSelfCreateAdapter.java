package com.veldania.souyue.adapter;

import android.app.Activity;

import com.veldania.souyue.module.PlazaSelfCreate;

/**
 * Rows of the plaza's self-made words: the word and its maker.
 */
public class PlazaSelfCreateAdapter extends PlazaAdapter {

	public PlazaSelfCreateAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected boolean bind(ViewHolder holder, Object item) {
		PlazaSelfCreate bean = (PlazaSelfCreate) item;
		holder.title.setText(bean.title);
		holder.text.setText(bean.userName);
		return bean.hasRead;
	}
}
