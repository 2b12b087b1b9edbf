/*
 * Shows a user's comments in three swipeable tabs (good, medium, bad), each backed by a
 * CommentListFragment, and fetches per-category counts to label the tabs. onCreate first attaches
 * the pager adapter to the ViewPager and binds the TabPageIndicator to it, since the indicator
 * reads titles and icons from that adapter. The statistics request is sent last; on success it
 * rewrites the shared tabTitles array and asks the indicator to redraw. Hosted fragments reach the
 * activity's image loader through getImageLoader.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.ui.viewpagerindicator.IconPagerAdapter;
import com.veldania.souyue.ent.ui.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户评论列表Activity
 */
public class UserCommentListActivity extends BaseFragmentActivity {

    private BitmapLoader imageLoader;
    private ImageButton backButton;
    private TextView titleView;
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    TabPageIndicator tabIndicator;
    /**
     * Static, so counts written by one response stay in place for any later instance of this
     * activity until its own statistics arrive; until then the "(0)" labels show.
     */
    static String[] tabTitles = new String[]{"好评(0)", "中评(0)", "差评(0)"};
    private static final int[] tabIcons = new int[]{R.drawable.ent_comment_good, R.drawable.ent_comment_medium, R.drawable.ent_comment_bad};
    /**
     * Server comment type for each tab position: good is 1, medium is 3, bad is 2, the same codes
     * listDianpingComments takes as type.
     */
    private static final int[] tabTypes = new int[]{1, 3, 2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_user_comment_list_tabs);
        imageLoader = new BitmapLoader(this, 100);
        imageLoader.init(this, "entimg");
        pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 3 with three tabs keeps every tab's fragment alive once created, so switching
        // tabs does not recreate the lists.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        titleView = (TextView) findViewById(R.id.activity_bar_title);
        titleView.setText(R.string.my_ent_comment);
        titleView.setVisibility(View.VISIBLE);
        backButton = (ImageButton) findViewById(R.id.goBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backButton.setVisibility(View.VISIBLE);

        ResponseCallback o = new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    // getIntValue yields 0 for a missing key, so an absent count shows as (0); for
                    // example goodCount 12 sets the first title to 好评(12).
                    tabTitles[0] = "好评(" + response.getIntValue("goodCount") + ")";
                    tabTitles[1] = "中评(" + response.getIntValue("normalCount") + ")";
                    tabTitles[2] = "差评(" + response.getIntValue("badCount") + ")";
                    // getPageTitle reads tabTitles on demand, so the indicator must rebuild its
                    // tabs before the new counts appear.
                    UserCommentListActivity.this.tabIndicator.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        // Statistics are requested for whichever user EnterpriseApi reports at the moment of this
        // call.
        map.put("sy_user_id", EnterpriseApi.getInstance().userId());
        EntApi.sendRequestWithParams("comment.getStatistic4SyUser", map, o);
    }

    final class CommentPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so each tab's fragment is built once with its server type.
            return new CommentListFragment(tabTypes[position], 1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position within the three titles.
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
    }

    public BitmapLoader getImageLoader() {
        return imageLoader;
    }
}
