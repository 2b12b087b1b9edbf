package com.veldania.souyue.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;

/**
 * A question of a keyword page's Q&A tab, from the extras its list gives: the question
 * ("description"), who asked ("name"), and how many asked the same and answered.
 */
public class QADetailsActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feeds_detail);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.qa_details_title);
		((TextView) findViewById(R.id.feeds_detail_text)).setText(getIntent().getStringExtra("description"));
		((TextView) findViewById(R.id.feeds_detail_sub)).setText(getIntent().getStringExtra("name") + "  "
				+ getString(R.string.qa_details_counts, getIntent().getIntExtra("sameaskcount", 0),
						getIntent().getIntExtra("answercount", 0)));
		setCanRightSwipe(true);
	}
}
