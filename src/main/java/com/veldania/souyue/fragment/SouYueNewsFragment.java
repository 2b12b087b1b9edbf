/*
 * Shows news channels as tabs over a ViewPager, one page fragment per channel. onCreateView wires
 * the views through init and then starts a news request, so init must run after the layout is
 * inflated. Each successful response becomes the tab list that NewsPagerAdapter reads, and the tab
 * matching the interest name from the hosting activity's intent is selected. Request failures show
 * a network error, and retry requests again. The edit button opens channel management, and its
 * result can trigger a fresh request.
 */
package com.veldania.souyue.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.activity.ChannelMangerActivity;
import com.veldania.souyue.circle.view.PagerSlidingTabStrip;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.NewsBean;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻的Fragment
 */
public class SouYueNewsFragment extends BaseFragment
        implements View.OnClickListener, RequestCallback, LoadingView.LoadingListener {
    private View rootView;
    public ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private String homeUrl;
    private NewsRequest newsRequest;
    private List<GroupKeywordItem> newsItems;
    private List<GroupKeywordItem> tabItems;
    private NewsPagerAdapter pagerAdapter;
    private ImageButton leftButton;
    private ImageButton editButton;
    PreferenceUtils preferences;
    private String interestName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Read once per view creation; a null value means no tab is ever picked by
        // selectInterestItem.
        interestName = getActivity().getIntent()
                .getStringExtra("interest_name");
        rootView = inflater.inflate(R.layout.souyuenewsfragment, container,
                false);
        newsRequest = new NewsRequest(this);
        homeUrl = UrlConfig.HOMP_PAGE_URL;
        preferences = PreferenceUtils.getInstance();
        init();
        // The flag is removed before requesting, so a set flag forces the non-cached request path
        // only once.
        if (preferences != null && PreferenceUtils.getBoolean(
                "key_update_yaowen", false)) {
            PreferenceUtils.remove(
                    "key_update_yaowen");
            requestNews(homeUrl);
        } else {
            // With no logged-in user or no home URL, no request is made and the loading view stays
            // as it is.
            if (UserManager.getInstance()
                    .getUser() != null
                    && homeUrl != null) {
                newsRequest.setCachePolicy(3); // 获取新闻列表
                // Uses a different cache policy than requestNews; a cached reply here makes
                // getNewsItemSuccess request again.
                newsRequest
                        .getNewsListByUser(homeUrl, UserManager.getInstance()
                                .getUser().userId(), 0, false);
            } else {
                UserManager.getInstance()
                        .getUser();
            }
        }

        return rootView;
    }

    private void requestNews(String url) {
        // Shared by the forced-update path, retry, the cached-reply follow-up and the
        // channel-change result.
        if (UserManager.getInstance().getUser() != null && url != null) {
            newsRequest.setCachePolicy(2); // 获取新闻列表
            newsRequest.getNewsListByUser(url, UserManager.getInstance()
                    .getUser().userId(), 0, true);
        } else {
            UserManager.getInstance().getUser();
        }
    }

    public void getNewsItemSuccess(List<NewsBean> newsBeans,
            RequestStatus status) {
        loadingView.hideLoading();
        // Only a cached response, empty or not, asks the server again.
        if (status.fromCache && NewsRequest.isNetworkConnected()) {
            requestNews(homeUrl);
        }
        // A null or empty list leaves the existing tabs and pages unchanged.
        if (newsBeans != null && newsBeans.size() > 0) {
            newsItems = new ArrayList<GroupKeywordItem>();
            for (int i = 0; i < newsBeans.size(); i++) {
                GroupKeywordItem item = new GroupKeywordItem();
                item.title_$eq(newsBeans.get(i).getTitle());
                item.url_$eq(newsBeans.get(i).getUrl());
                newsItems.add(item);
            }
            // The adapter reads tabItems directly, so it must be replaced before notifying.
            tabItems = newsItems;
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page rather than
            // keeping pages built from the old list.
            pagerAdapter.notifyDataSetChanged();
            tabStrip.setViewPager(viewPager);
            // Runs after the adapter update so the indices match the new tabs.
            selectInterestItem();
        }
    }

    private void selectInterestItem() {
        // 切换到标题与兴趣名称相同的栏目
        for (int i = 0; i < tabItems.size(); i++) {
            // The first title equal to interestName wins; for example, titles A, B, A with
            // interestName "A" select index 0.
            if (tabItems.get(i).title().equals(interestName)) {
                    viewPager.setCurrentItem(i);
                    break;
            }
        }
    }
    private void init() {
        loadingView = new LoadingView(getActivity(),
                rootView.findViewById(R.id.ll_data_loading));
        loadingView.setLoadingListener(this);
        tabStrip = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.circle_index_indicator);
        tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        tabStrip.setSelectedTextColorResource(R.color.pstrip_text_selected_color_red);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
        tabStrip.setTabStyle(1);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        leftButton = (ImageButton) rootView.findViewById(R.id.ib_left);
        leftButton.setOnClickListener(this);
        editButton = (ImageButton) rootView.findViewById(R.id.manager_btn_edit);
        editButton.setOnClickListener(this);

        // The adapter is created and attached only when none exists yet.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(),
                    getActivity());
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public final void onRetry() {
        requestNews(homeUrl);
    }

    @Override
    public final void onRequestFailed(String method, RequestStatus status) {
        // Hides the loading state first, then shows the error; onRetry is the path back to a new
        // request.
        if (loadingView.isLoading) {
            loadingView.hideLoading();
        }
        loadingView.showNetError();
    }

    public final class NewsPagerAdapter extends FragmentStatePagerAdapter {
        public NewsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // getCount returns 0 for a null or empty list, so the null branch is not reached
            // through normal paging.
            return tabItems != null && (tabItems.size() > 0) ? 
                    SystemRecommendFragmentV2.newInstance(tabItems.get(position)) : null;
        }

        @Override
        public final int getCount() {
            return tabItems != null ? tabItems.size() : 0;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return tabItems.get(position).title();
        }

        @Override
        public final int getItemPosition(Object object) {
            // Tells the pager that every existing page is stale, so all pages are recreated after
            // each notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                getActivity().finish();
                break;
            case R.id.manager_btn_edit:
                Activity cx = getActivity();
                Intent intent = new Intent();
                intent.setClass(cx, ChannelMangerActivity.class);
                // Started from this fragment, so the result comes back to its onActivityResult.
                startActivityForResult(intent, 1536);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and result code are not checked; any result that carries data resets
        // the pager.
        if (data != null) {
            // Jumps to the first tab even when the channels did not change.
            viewPager.setCurrentItem(0);
            // The extra defaults to false, so a result without it does not refetch.
            if (data.getBooleanExtra("isChange", false)) {
                requestNews(homeUrl);
            }
        }
    }
}
