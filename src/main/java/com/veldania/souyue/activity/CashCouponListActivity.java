/*
 * Shows the user's cash coupons in a paged list. It fetches 10 items per page from
 * cashCoup.getCashCoupList and appends each page to couponList, which the adapter displays. The
 * loading and hasMore flags guard loadCoupons, so scroll-to-end and retry never overlap requests
 * or ask for pages past the last one. pageNo advances only after a non-empty page. Tapping a
 * coupon opens GoodsDetails with that coupon's id.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.activity.GoodsDetails;
import com.veldania.souyue.ent.adapter.CouponAdapter2;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ListCallback;
import com.veldania.souyue.ent.model.CouponItem;
import com.veldania.souyue.ui.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashCouponListActivity extends FragmentActivity implements AbsListView.OnScrollListener{
	
	private ListView couponListView;
	
	private CouponAdapter2 couponAdapter;
	private ImageButton backButton;
	
	private LoadingView loadingView;
	/**
	 * Shared with couponAdapter and only ever appended to, so list positions map directly onto its
	 * indices.
	 */
	List<CouponItem> couponList = new ArrayList<CouponItem>();
	private int pageNo = 1;
	private View noCouponView;
	/**
	 * loading blocks overlapping requests. hasMore turns false once a page returns fewer than 10
	 * items or the response is null.
	 */
	private boolean loading = false;
	private boolean hasMore = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.ent_cash_coupon_list);
	    loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
	    loadingView.setLoadingListener(new LoadingView.LoadingListener() {
	        @Override
	        public final void onRetry() {
	            loadCoupons();
	        }
	    });
	    loadingView.showLoading();
	    couponListView = (ListView)findViewById(R.id.cash_coupon_list);
	    couponListView.setOnScrollListener(this);
	    couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		if (position >= 0 && position < couponList.size()) {
	    			Intent intent = new Intent(CashCouponListActivity.this, GoodsDetails.class);
	    			intent.putExtra("coupon_id", couponList.get(position).getCoupon_id());
	    			startActivity(intent);
	    		}
	    	}
	    });
	    
	    couponAdapter = new CouponAdapter2(this, couponList);
	    backButton=(ImageButton)findViewById(R.id.goBack);
	    backButton.setOnClickListener(new View.OnClickListener(){
	
	        @Override
	        public void onClick(View v) {
	            CashCouponListActivity.this.finish();
	        }
	    
	    });
	    couponListView.setAdapter(couponAdapter);
	    noCouponView=findViewById(R.id.ll_no_coupon);
	    loadCoupons();
	}

	final void loadCoupons() {
	    // The empty view is hidden before the guard, so even a call that returns early clears it.
	    noCouponView.setVisibility(View.GONE);
	    if (loading || !hasMore) return;
	    loading = true;
	    ListCallback<CouponItem> o = new ListCallback<CouponItem>(CouponItem.class) {
	        @Override
	        public void onSuccess(List<CouponItem> result) {
	            // The spinner hides on any successful reply, including an empty page.
	            loadingView.hideLoading();
	            // A null or empty page shows the no-coupon view, unless earlier pages brought coupons.
	            if (couponList.isEmpty() && (result == null || result.size() == 0)) {
	                noCouponView.setVisibility(View.VISIBLE);
	            }
	            if (result != null && result.size() > 0) {
	                couponList.addAll(result);
	                couponAdapter.notifyDataSetChanged();
	                pageNo ++;
	            }
	            // Example: pageNo 1 returns 10 items, so pageNo becomes 2 and hasMore stays true.
	            // pageNo 2 then returns 3 items, so pageNo becomes 3 and hasMore turns false, and
	            // no further request is sent. A last page of exactly 10 items costs one extra
	            // request that comes back empty.
	            if (result != null && result.size() >= 10) {
	                hasMore = true;
	            } else {
	                hasMore = false;
	            }
	            loading = false;
	        }

	        @Override
	        public void onFailure(Throwable e, String err) {
	            // hasMore is left unchanged, so onRetry requests the same pageNo.
	            noCouponView.setVisibility(View.GONE);
	            loadingView.showNetError();
	            loading = false;
	        }

	        @Override
	        public void onSuccess(CouponItem paramT) {}
	    };
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("pno", pageNo);
	    // pno is sent as an Integer and psize as a Long. The page size of 10 has to agree with the
	    // threshold in onSuccess that decides hasMore.
	    map.put("psize", 10L);
	    EntApi.sendRequestWithParams("cashCoup.getCashCoupList", map, o);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    // Fires when the last row is visible. The totalItemCount check keeps an empty list from
	    // triggering loads, and the two flags turn repeated scroll events during a request into
	    // no-ops.
	    if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
	        loadCoupons();
	    }
	}
}
