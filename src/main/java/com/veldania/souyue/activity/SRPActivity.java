package com.veldania.souyue.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.StringUtils;

/**
 * A keyword page (extras "keyword", "srpId"): its tabs and their pages (MultipleFragment). An
 * interest's page is opened with "type" "interest" and the interest's name as "title", or by its
 * "interest_id" alone.
 */
public class SRPActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feeds_host);
		String keyword = getIntent().getStringExtra("keyword");
		String srpId = getIntent().getStringExtra("srpId");
		String type = getIntent().getStringExtra("type");
		String title = getIntent().getStringExtra("title");
		long interestId = getIntent().getLongExtra("interest_id", 0);
		((TextView) findViewById(R.id.activity_bar_title)).setText(title != null ? title : keyword);
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString("type", type != null ? type : "srp");
			args.putString("url", UrlConfig.searchResult + "?keyword=" + StringUtils.urlEncode(keyword)
					+ "&srpId=" + StringUtils.nonNull(srpId) + (interestId > 0 ? "&interest_id=" + interestId : ""));
			args.putLong("interest_id", interestId);
			args.putString("srpid", srpId);
			args.putString("title", title);
			MultipleFragment page = new MultipleFragment();
			page.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.feeds_host_content, page).commit();
		}
		setCanRightSwipe(true);
	}
}
