package com.veldania.souyue.adapter;

import android.app.Activity;

import com.veldania.souyue.module.PlazaUpBean;

/**
 * Rows of the plaza's praise list: the title and who praised it.
 */
public class PlazaPraiseAdapter extends PlazaAdapter {

	public PlazaPraiseAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected boolean bind(ViewHolder holder, Object item) {
		PlazaUpBean bean = (PlazaUpBean) item;
		holder.title.setText(bean.title);
		holder.text.setText(bean.userName);
		return bean.hasRead;
	}
}
