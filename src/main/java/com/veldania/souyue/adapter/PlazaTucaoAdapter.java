package com.veldania.souyue.adapter;

import android.app.Activity;

import com.veldania.souyue.module.PlazaTucaoBean;

/**
 * Rows of the plaza's comments: the title and the comment.
 */
public class PlazaTucaoAdapter extends PlazaAdapter {

	public PlazaTucaoAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected boolean bind(ViewHolder holder, Object item) {
		PlazaTucaoBean bean = (PlazaTucaoBean) item;
		holder.title.setText(bean.title);
		holder.text.setText(bean.content);
		return bean.hasRead;
	}
}
