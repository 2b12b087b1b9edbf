/*
 * Shows a comment list in three tabs (good, medium, poor), each a CommentListFragment for type 1,
 * 3 or 2, with the count for each in its title. On creation it fetches the counts from
 * mallRest.getStatistic and rewrites the shared tabTitles array; the header button opens
 * CommentActivity for a result, or the login flow when logged out. When a result with code 1 and a
 * type arrives, the matching count goes up, that tab's page is rebuilt and onResume moves the
 * pager to the tab for that type.
 */
package com.veldania.souyue.ent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.model.CommentCounter;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.ent.ui.viewpagerindicator.IconPagerAdapter;
import com.veldania.souyue.ent.ui.viewpagerindicator.TabPageIndicator;
import com.veldania.souyue.enterprise.api.EnterpriseApi;

import java.util.HashMap;
import java.util.Map;

public class CommentFragment extends Fragment {

	private View rootView;
	private TextView titleView;
	private Button commentButton;
	private FragmentPagerAdapter pagerAdapter;
	ViewPager viewPager;
	TabPageIndicator indicator;
	/**
	 * Static, so the titles and their counts are shared by every instance; index 0 is good, 1
	 * medium, 2 poor.
	 */
	static String[] tabTitles = new String[] { "好评(0)", "中评(0)", "差评(0)" };
	private static final int[] tabIcons = {
		R.drawable.ent_comment_good,
		R.drawable.ent_comment_medium,
		R.drawable.ent_comment_bad};
	/**
	 * Comment type for each tab position: good 1, medium 3, poor 2, the same codes CommentActivity
	 * returns.
	 */
	private static final int[] tabTypes = {1, 3, 2};
	MainActivity mainActivity;
	CommentCounter commentCounter;
	/**
	 * Type of the last posted comment, default 1; onResume and getItemPosition both read it.
	 */
	private int currentType = 1;
	int  currentPage=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.ent_comment_list_tabs, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mainActivity = (MainActivity) getActivity();
		mainActivity.setTheme(R.style.StyledIndicators);
		pagerAdapter=new CommentPagerAdapter(CommentFragment.this);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// With three pages, a limit of 3 keeps the fragments of every tab alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);

		indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);

		titleView = (TextView) rootView.findViewById(R.id.main_head_title);
		titleView.setText(R.string.comment_list);
		titleView.setVisibility(View.VISIBLE);

		commentButton = (Button) rootView.findViewById(R.id.btn_comment);
		commentButton.setVisibility(View.VISIBLE);
		commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (EnterpriseApi.isLoggedIn()) {
					Intent intent = new Intent(mainActivity,
							CommentActivity.class);
					// Started from the activity, so the activity receives the result first.
					mainActivity.startActivityForResult(intent, 1);
				} else {
					EnterpriseApi.login(mainActivity,true);
				}
			}
		});
		
		// 获取点评统计数据
		ResponseCallback res = new ResponseCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				// Each count goes into its title, e.g. a good count of 12 gives 好评(12).
				commentCounter = JSONObject.toJavaObject(response, CommentCounter.class);
				tabTitles[0] = "好评(" + commentCounter.getGood_com_num() + ")";
				tabTitles[1] = "中评(" + commentCounter.getNormal_com_num() + ")";
				tabTitles[2] = "差评(" + commentCounter.getPoor_com_num() + ")";
				indicator.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mall_id", EntUiHelper.getMallId());
		EntApi.sendRequestWithParams("mallRest.getStatistic", params,res);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignored until the counts have loaded, since the increment needs commentCounter. Example:
		// type 3 raises the medium count from 4 to 5 and the title becomes 中评(5).
		if (resultCode == 1 && commentCounter != null && data != null) {
			currentType = data.getIntExtra("type", 0);
			currentPage = viewPager.getCurrentItem();
			if (currentType == 1) {
				commentCounter.setGood_com_num(commentCounter
						.getGood_com_num() + 1);
				tabTitles[0] = "好评(" + commentCounter.getGood_com_num() + ")";
			} else if (currentType == 3) {
				commentCounter.setNormal_com_num(commentCounter
						.getNormal_com_num() + 1);
				tabTitles[1] = "中评(" + commentCounter.getNormal_com_num() + ")";
			} else if (currentType == 2) {
				commentCounter.setPoor_com_num(commentCounter
						.getPoor_com_num() + 1);
				tabTitles[2] = "差评(" + commentCounter.getPoor_com_num() + ")";
			}
			indicator.notifyDataSetChanged();
			// Refreshing the pager makes getItemPosition drop the fragment whose type matches
			// currentType, so that tab reloads.
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 跳转到评论列表
        if (currentType == 1 && currentPage == 0
                || currentType == 3 && currentPage == 1
                || currentType == 2 && currentPage == 2) {
            return;
        }
		
		if (currentType == 1) {
			currentPage = 0;
		} else if (currentType == 3) {
			currentPage = 1;
		} else if (currentType == 2) {
			currentPage = 2;
		}
		viewPager.post(new Runnable() {
            public void run() {
                viewPager.setCurrentItem(currentPage, true);
            }
        });
	}

	final class CommentPagerAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {

		public CommentPagerAdapter(Fragment fragment) {
			super(fragment.getChildFragmentManager());
		} 
       

		@Override
		public Fragment getItem(int position) {
			// Each position gets a new list fragment for its type; the second argument is always
			// 0.
			return new CommentListFragment(tabTypes[position],
					0);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position % tabTitles.length];
		}

		@Override
		public int getIconResId(int index) {
			return tabIcons[index];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
		
		@Override
		public void notifyDataSetChanged() {
		    super.notifyDataSetChanged();
		}
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for the fragment of currentType makes the pager rebuild it;
            // the other pages keep their default position.
            CommentListFragment f = (CommentListFragment) object;
            if (f != null && f.getType() == currentType) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
	}
	
    /**
     * Sets which tab onResume selects next.
     */
    public final void setType(int type) {
        this.currentType = type;
    }
}
