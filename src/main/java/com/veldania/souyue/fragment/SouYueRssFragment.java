/*
 * Shows one RSS group as a tabbed pager. It reads a URL, an image flag and a page position from
 * its arguments, then requests the group using the current user's token. getRssGroupSuccess turns
 * each RSS entry into a tab item, with its keyword as title and its URL. Those items feed both the
 * content pager's adapter and the tab indicator. Back presses and left swipes on the pager hand
 * the stored position to PageSwitcher with a direction.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.InnerTabPageIndicator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.RssPagerAdapter;
import com.veldania.souyue.adapter.TabViewAdapter;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.RssBean;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.PageSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * RSS列表
 */
public class SouYueRssFragment extends Fragment
        implements ViewPagerWithTips.OnBackPressListener, ViewPagerWithTips.OnLeftSwipeListener {
    private String url;
    private List<GroupKeywordItem> rssItems;
    private RssPagerAdapter rssPagerAdapter;
    private View rootView;
    public CustomViewPager contentPager;
    private InnerTabPageIndicator tabIndicator;
    private NewsRequest rssRequest;
    private TabViewAdapter tabViewAdapter;
    private boolean imageEnabled;
    private int position;

    private String interestUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.souyuerssfragment,
                null);
        contentPager = (CustomViewPager) rootView
                .findViewById(R.id.contentView_page);
        // The fragment receives the pager's swipe and back events through the two listener
        // interfaces it implements.
        contentPager.setOnLeftSwipeListener((ViewPagerWithTips.OnLeftSwipeListener) this);
        contentPager.setOnBackPressListener((ViewPagerWithTips.OnBackPressListener) this);
        tabIndicator = (InnerTabPageIndicator) rootView
                .findViewById(R.id.innerTabPageIndicator);
        rssRequest = new NewsRequest(this);
        // Arguments must be set before the view is created; a missing "url" key gives null.
        url = this.getArguments().getString("url");
        // Images stay enabled unless the "imgable" argument is false, and the flag is passed on to
        // the pager adapter.
        imageEnabled = getArguments().getBoolean("imgable", true);
        // A missing "pos" argument gives 0; the value is only used when switching pages.
        position = this.getArguments().getInt("pos");
        String url2 = this.url;
        NewsRequest mrequest = this.rssRequest;
        String token = UserManager.getInstance().getToken();
        // The request is sent with rssRequest, which was built around this fragment.
        ApiRequests.getInstance().getRssGroup(mrequest, url2, token);
        return rootView;
    }

    public void getRssGroupSuccess(List<RssBean> items, RequestStatus status) {
        // items must not be null. An empty list leaves the pager without an adapter.
        if (items.size() > 0) {
            rssItems = new ArrayList<GroupKeywordItem>();
            for (int i = 0; i < items.size(); i++) {
                GroupKeywordItem item = new GroupKeywordItem();
                item.url_$eq(items.get(i).getUrl());
                item.title_$eq(items.get(i).getKeyword());
                rssItems.add(item);
            }
            // A new adapter is built on each success, replacing any earlier one.
            rssPagerAdapter = new RssPagerAdapter(getChildFragmentManager(),
                    rssItems, imageEnabled);
            contentPager.setAdapter(rssPagerAdapter);
            tabViewAdapter = new TabViewAdapter(true, getActivity());
            tabViewAdapter.setData(rssItems);
            tabIndicator.setViewAdapter(tabViewAdapter);
            if (interestUrl != null) {
                selectInterestPage();
            }
        }
        // Progress is hidden whether or not any items arrived.
        PageSwitcher.hideProgress(getActivity());
    }

    private void selectInterestPage() {
        for(int i = 0; i < rssItems.size(); i++) {
            // There is no break, so when several items share the URL, the last match ends up
            // selected.
            if(rssItems.get(i).url().equals(interestUrl)){
                contentPager.setCurrentItem(i);
            }
        }
    }


    @Override
    public final void onBack() {
        // Back presses switch with "right" and left swipes with "left", both using the position
        // from the arguments.
        PageSwitcher.switchPage(position, getActivity(), "right");
    }

    @Override
    public final void onLeftSwipe() {
        PageSwitcher.switchPage(position, getActivity(), "left");
    }
}
