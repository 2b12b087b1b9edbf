/*
 * Shows the plaza home page: a banner carousel as the list header, a list of entry rows that open
 * the matching plaza screens, and a redeem-points entry. onCreate builds the views and calls
 * getPlazaHome. getPlazaHomeSuccess fills everything from the returned PlazaHome, and
 * onRequestFailed shows the retry view. While the banner pager is being dragged, touches go
 * straight to it through touchTarget, with pagerState holding the last scroll state. The banner's
 * auto scroll pauses in onPause and resumes in onResume and after a touch ends.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.PlazaHomeAdapter;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.PlazaHome;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.BannerHeader;

import java.util.ArrayList;

public class PlazaHomeActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    NewsRequest requester;
    PlazaHomeAdapter adapter;
    BannerHeader bannerView;
    private ListView listView;
    private View redeemView;
    private TextView redeemText;
    private View bannerContainer;
    private LoadingView loadController;
    /**
     * Null until the first successful load; the redeem click reads its head.redeem.url.
     */
    private PlazaHome home;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.plaza_home);

        redeemView = findViewById(R.id.plaza_home_redeem_point);
        redeemView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.plaza_home_list);
        redeemText = (TextView) findViewById(R.id.plaza_home_redeem_point_text);

        requester = new NewsRequest(this);
        loadController = new LoadingView(this, null);
        loadController.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onRetry() {
                ApiRequests.getInstance().getPlazaHome(requester);
            }
        });

        ApiRequests.getInstance().getPlazaHome(requester);
    }

    /**
     * When set, every touch event goes straight to this view and skips normal dispatch; it is set
     * and cleared by the pager's scroll-state listener.
     */
    protected View touchTarget;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = true;
        if (null != ev) {
            if (null != touchTarget) {
                // If the pager stops handling the gesture, the target is dropped and later events
                // follow normal dispatch again.
                flag = touchTarget.dispatchTouchEvent(ev);
                if (!flag)
                    touchTarget = null;
            } else {
                // A finished touch resumes the banner's auto scroll.
                if (ev.getAction() == MotionEvent.ACTION_UP && null != bannerView) {
                    bannerView.resumeAutoScroll();
                }
                flag = super.dispatchTouchEvent(ev);
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.plaza_home_redeem_point:
            // 判断登录状态
            Intent i = new Intent();
            String type = UserManager.getInstance().getUserType();
            // A user of type "1" opens the redeem page at the server URL with the token appended;
            // any other user, or none, is sent to login with "Only_Login" set.
            if (null != type && type.equals("1")) {
                i.setClass(this, WebSrcViewActivity.class);
                i.putExtra("source_url", home.head.redeem.url + UserManager.getInstance().getToken());
            } else {
                i.setClass(this, LoginActivity.class);
                i.putExtra("Only_Login", true);
            }
            startActivity(i);
            return;
        default:
            return;
        }
    }

    public void getPlazaHomeSuccess(PlazaHome home, RequestStatus status) {
        // 隐藏加载界面
        loadController.hideLoading();

        this.home = home;
        // headerview加载滚动图片
        bannerView = new BannerHeader();
        // 去掉ios的那条banner
        PlazaHome.HomeHead head = this.home.head;
        ArrayList<PlazaHome.HomeBanner> banners = this.home.head.banners;
        ArrayList<PlazaHome.HomeBanner> list = new ArrayList<PlazaHome.HomeBanner>();
        // Banners whose platform is "ios" are dropped, and the filtered list is written back to
        // head.banners before binding.
        for (PlazaHome.HomeBanner homeBanner : banners) {
            if (!"ios".equals(homeBanner.platform)) {
                list.add(homeBanner);
            }
        }
        head.banners = list;
        bannerContainer = bannerView.bind(this, this.home.head.banners);
        bannerView.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                bannerView.selectDot(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle to dragging hands touches to the pager. Dragging to idle or settling hands
                // them back. With pagerState starting at 0, which is SCROLL_STATE_IDLE, the first
                // drag is caught.
                if (pagerState == ViewPager.SCROLL_STATE_IDLE) { // 上次停止状态
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) { // 本次正在滚动
                        touchTarget = bannerView.pager;
                    }
                } else {
                    if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING) {
                        touchTarget = null;
                    }
                }
                pagerState = state;
            }
        });
        if (null != this.home.head.banners && !this.home.head.banners.isEmpty()) {
            // 有banner
            listView.addHeaderView(bannerContainer);
        } else {
            // 没有banner
            listView.addHeaderView(new View(this));
        }
        adapter = new PlazaHomeAdapter(this, this.home.body);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions count the header, so the adapter index is one less; for example,
                // tapping position 3 reads adapter item 2.
                PlazaHome.HomeBodyItem item = (PlazaHome.HomeBodyItem) adapter.getItem(arg2 - 1);
                Intent intent;
                String type = item.type;
                // 发起的訂閱
                if ("subscribe".equals(item.type)) {
                    intent = new Intent(getApplicationContext(), PlazaSubscribeRankActivity.class);
                    startActivity(intent);
                } else if ("ugc".equals(type)) {
                    // 自造新词
                    intent = new Intent(getApplicationContext(), PlazaSelfCreateActivity.class);
                    startActivity(intent);
                } else if ("up".equals(type)) {
                    // 新词的赞
                    intent = new Intent(getApplicationContext(), PlazaPraiseActivity.class);
                    startActivity(intent);
                } else if ("comment".equals(type)) {
                    // 吐槽新词
                    intent = new Intent(getApplicationContext(), PlazaTucaoActivity.class);
                    startActivity(intent);
                } else if ("share".equals(type)) {
                    // 分享新词
                    intent = new Intent(getApplicationContext(), PlazaHotShareActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 积分兑换入口
        if (null != this.home.head.redeem && !StringUtils.isEmpty(this.home.head.redeem.text)) {
            redeemView.setVisibility(View.VISIBLE);
            redeemText.setText(this.home.head.redeem.text);
        } else {
            redeemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onRequestFailed(String methodName, RequestStatus status) {
        loadController.showNetError();
    }

    protected int pagerState;

    @Override
    protected void onPause() {
        super.onPause();
        if (null != bannerView)
            bannerView.pauseAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != bannerView)
            bannerView.resumeAutoScroll();
    }
}
