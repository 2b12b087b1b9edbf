/*
 * Fills a detail layout with a keyword page's logo, keyword and id from the intent extras, and
 * allows a right swipe to close.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;

/**
 * The card of a keyword page to pass on: its logo ("url"), keyword ("k") and page id ("id").
 */
public class DimensionalCodeActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feeds_detail);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.dimensional_code_title);
		ImageView logo = (ImageView) findViewById(R.id.feeds_detail_image);
		logo.setVisibility(View.VISIBLE);
		// The logo is loaded from the "url" extra as an HTTP address with the default image
		// options.
		PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, getIntent().getStringExtra("url"), logo, ImageOptions.DEFAULT_OPTIONS);
		((TextView) findViewById(R.id.feeds_detail_text)).setText(getIntent().getStringExtra("k"));
		((TextView) findViewById(R.id.feeds_detail_sub)).setText(getIntent().getStringExtra("id"));
		setCanRightSwipe(true);
	}
}
