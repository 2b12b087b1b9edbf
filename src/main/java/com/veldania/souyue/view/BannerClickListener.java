/*
 * Opens the target of a tapped banner. A banner with a keyword starts the search-result screen
 * with that keyword and its srpId. A banner without one starts the web source view with its source
 * URL.
 */
package com.veldania.souyue.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.PlazaHome;

final class BannerClickListener implements View.OnClickListener {
	BannerClickListener(BannerHeader header, PlazaHome.HomeBanner banner) {
		this.header = header;
		this.banner = banner;
	}

	final BannerHeader header;
	final PlazaHome.HomeBanner banner;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		// TextUtils.isEmpty is true for null as well as "", so a banner with no keyword at all
		// also goes to the web view.
		if (TextUtils.isEmpty(banner.keyword)) {
			intent.setClass(header.context, WebSrcViewActivity.class);
			intent.putExtra("source_url", banner.sourceUrl);
		} else {
			intent.setClass(header.context, SRPActivity.class);
			intent.putExtra("keyword", banner.keyword);
			intent.putExtra("srpId", banner.srpId);
		}
		header.context.startActivity(intent);
	}
}
