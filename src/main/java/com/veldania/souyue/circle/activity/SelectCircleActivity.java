/*
 * Hosts a pager of circle-selection pages, collects the interest ids the user checks, and sends
 * them in one add-interest request when done is tapped. Each page is a SelectCirclePagerFragment
 * built with its position and this activity. Pages report check changes to onCheckChanged, which
 * feeds the selected set, and isCircleSelected answers from that set. setPageCount resizes the
 * pager, the three status methods switch one text view between error, empty and hidden, and
 * saveRecomentCirclesSuccess simply finishes.
 */
package com.veldania.souyue.circle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.circle.fragment.SelectCirclePagerFragment;
import com.veldania.souyue.circle.util.CircleRequest;
import com.veldania.souyue.utils.UserManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The circle picker: pages of nine recommended circles; the circles picked are joined with
 * "done".
 */
public class SelectCircleActivity extends FragmentActivity implements SelectCirclePagerFragment.SelectionListener {

	/**
	 * LinkedHashSet keeps tap order and drops repeats: checking a, b, then a again joins to "a,b".
	 */
	private final Set<String> selected = new LinkedHashSet<String>();
	/**
	 * Starts at one page so the pager has something to show before setPageCount runs.
	 */
	private int pageCount = 1;
	private FragmentPagerAdapter pagerAdapter;
	private TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_select);
		statusView = (TextView) findViewById(R.id.circle_select_status);
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only when it holds no fragment for that
				// position yet.
				SelectCirclePagerFragment page = new SelectCirclePagerFragment(position, SelectCircleActivity.this);
				page.setSelectionListener(SelectCircleActivity.this);
				return page;
			}

			@Override
			public int getCount() {
				// Read live, so after notifyDataSetChanged the pager picks up the new count.
				return pageCount;
			}
		};
		((ViewPager) findViewById(R.id.circle_select_pager)).setAdapter(pagerAdapter);
		findViewById(R.id.circle_select_done).setOnClickListener(v -> join());
	}

	private void join() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Concatenating with "" turns a null token into the text "null".
		params.put("token", UserManager.getInstance().getToken() + "");
		// An empty selection sends an empty string.
		params.put("interest_ids", android.text.TextUtils.join(",", selected));
		new CircleRequest(this, this, null).addInterest(params);
	}

	public void saveRecomentCirclesSuccess(com.veldania.souyue.net.ApiResponse res) {
		finish();
	}

	@Override
	public void onCheckChanged(boolean isChecked, String interestId) {
		if (isChecked) {
			selected.add(interestId);
		} else {
			selected.remove(interestId);
		}
	}

	public boolean isCircleSelected(String interestId) {
		return selected.contains(interestId);
	}

	public void showLoadError() {
		statusView.setVisibility(View.VISIBLE);
		statusView.setText(R.string.loading_view_net_error);
	}

	public void showLoaded() {
		statusView.setVisibility(View.GONE);
	}

	public void showEmpty() {
		statusView.setVisibility(View.VISIBLE);
		statusView.setText(R.string.loading_view_empty);
	}

	public void setPageCount(int count) {
		// An unchanged count skips the pager refresh.
		if (count != pageCount) {
			pageCount = count;
			pagerAdapter.notifyDataSetChanged();
		}
	}
}
