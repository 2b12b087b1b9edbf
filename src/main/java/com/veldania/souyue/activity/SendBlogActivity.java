package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.SelfCreateItem;

/**
 * Writing a post for a keyword page's column (the "selfCreateItem" extra): the column and the
 * text box. The first commit has no request that publishes it.
 */
public class SendBlogActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feeds_detail);
		SelfCreateItem item = (SelfCreateItem) getIntent().getSerializableExtra("selfCreateItem");
		((TextView) findViewById(R.id.activity_bar_title)).setText(item.column_name());
		((TextView) findViewById(R.id.feeds_detail_text)).setText(item.keyword());
		findViewById(R.id.feeds_detail_edit).setVisibility(View.VISIBLE);
		setCanRightSwipe(true);
	}
}
