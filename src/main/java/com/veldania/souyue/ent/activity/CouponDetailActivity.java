/*
 * Shows the detail of one cash coupon. onCreate reads the coupon's id, name, image path, coin
 * amount, purchase time and balance from the launching intent, fills the header views from them,
 * then calls loadRecords. loadRecords sends the coupon id to the coupRecord.getCoupRecordList
 * service, and its callback parses the reply into CouponRecord objects, adds them as one group in
 * recordGroups and rebinds the expandable list. The LoadingView shows progress until a reply
 * arrives, and on a network failure it offers a retry that reruns loadRecords. The activity also
 * listens to list scrolling to show or hide toggleHead.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.adapter.CouponRecordAdapter;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.util.AmountFormatter;
import com.veldania.souyue.ent.model.CouponRecord;
import com.veldania.souyue.ent.view.EntSideIndicator;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.ui.LoadingView;
import com.http.ActivityHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代金券详情页面
 */
public class CouponDetailActivity extends Activity implements AbsListView.OnScrollListener {

	private ActivityHelper requestHelper;

	private LayoutInflater inflater;
	/**
	 * Replaced with the parsed reply on each successful load; the Runnable posted in loadRecords
	 * reads it after the adapter is set.
	 */
	private ArrayList<CouponRecord> records = new ArrayList<CouponRecord>();

	private ImageView picView;
	private TextView balanceView;
	private TextView costView;
	private TextView payDateView;
	private TextView payMoneyView;
	private LinearLayout toggleHead;
	private EntSideIndicator consumeIndicator;
	private LoadingView loadingView;

	private ExpandableListView recordList;

	private long couponId; // 代金券ID
	private long zsbCount;// 抵用搜币
	private String createTime = ""; // 购券时间
	private String couponName = ""; // 代金劵名称
	  
	/**
	 * This outer list is what CouponRecordAdapter receives, and each successful load appends the
	 * latest records to it as one more group.
	 */
	List<List<CouponRecord>> recordGroups = new ArrayList<List<CouponRecord>>();

	private String imgUrl = ""; // 图片地址
	private double balance; // 余额

	private String balanceLabel;
	private String costLabel = "";
	private String buyDateLabel = "";
	private String zsbLabel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_detail);

		requestHelper = new ActivityHelper(this);
		inflater = LayoutInflater.from(this);

		balanceLabel = getString(R.string.ent_cashcoupon_detail_banlance);
		costLabel = getString(R.string.ent_alipay_cash_coupon_cost);
		buyDateLabel = getString(R.string.ent_cashcoupon_detail_buy_date);
		zsbLabel = getString(R.string.ent_zsb_count_common);

		Intent intent = getIntent();
		if (null != intent) {
			// A missing extra leaves couponId at 0, and that 0 is then sent as user_coupon_id.
			couponId = intent.getLongExtra("coupon_id", 0l);
			couponName = intent.getStringExtra("coupon_name");
			imgUrl = intent.getStringExtra("coupon_img_url");
			zsbCount = intent.getLongExtra("coupon_zsb", 0l);
			createTime = intent.getStringExtra("create_time");
			balance = intent.getDoubleExtra("coupon_balance", 0.00d);
		}

		TextView title = (TextView) findViewById(R.id.activity_bar_title);
		title.setText(getString(R.string.ent_cashcoupon_detail));
		picView = (ImageView) findViewById(R.id.ent_pic_coupon_detail);
		balanceView = (TextView) findViewById(R.id.ent_tv_coupon_balance);
		costView = (TextView) findViewById(R.id.ent_tv_coupon_cost);
		payDateView = (TextView) findViewById(R.id.ent_tv_coupon_pay_date);
		payMoneyView = (TextView) findViewById(R.id.ent_tv_coupon_pay_money);
		toggleHead = (LinearLayout) findViewById(R.id.ent_coupon_detail_toggle_head);
		consumeIndicator = (EntSideIndicator) findViewById(R.id.ent_indicator_coupon_consume_record);
		recordList = (ExpandableListView) findViewById(R.id.ent_lv_coupon_consume_record);
		// Passing null removes the default expand/collapse arrow from the groups.
		recordList.setGroupIndicator(null);
		recordList.setOnScrollListener(this);
		recordList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group taps, so the user cannot collapse or expand a
				// group; expansion happens only in code, in loadRecords.
				return true;
			}
		});

		loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
		loadingView.setLoadingListener(new LoadingView.LoadingListener() {

			@Override
			public void onRetry() {
				loadRecords();
			}

		});
		loadingView.showLoading();
		// imgUrl is a path appended to EntApi.imageHost, and ent_loop_default is the placeholder
		// passed through ImageOptions.
		PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, EntApi.imageHost + imgUrl,
				picView, ImageOptions.fromResource(R.drawable.ent_loop_default));
		costView.setText(couponName);
		// balanceLabel is a format string whose result goes through Html.fromHtml, so the label
		// may carry markup around the formatted amount.
		balanceView.setText(Html.fromHtml(String.format(balanceLabel,
				AmountFormatter.format(balance))));

		String dateStr = "";
		// createTime is expected to be epoch milliseconds as a decimal string. A null or
		// non-numeric value makes Long.parseLong throw, and the date line then shows the label
		// with an empty date.
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dateStr = dateFormat.format(Long.parseLong(createTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		payDateView.setText(String.format(buyDateLabel, dateStr));
		// zsbCount is concatenated into a String because zsbLabel is filled with a string
		// argument.
		payMoneyView.setText(String.format(zsbLabel, zsbCount + ""));

		loadRecords();
	}

	/**
	 * 获取代金券消费记录列表
	 */
	public final void loadRecords() {
		long userCoupId = couponId;
		ResponseCallback strCallback = new ResponseCallback() {
			@Override
			public void onSuccess(com.alibaba.fastjson.JSONArray response) {
				// fastjson maps each array element to a CouponRecord; the cast assumes that
				// parseArray returns an ArrayList.
				records = (ArrayList<CouponRecord>) com.alibaba.fastjson.JSON.parseArray(
						response.toString(), CouponRecord.class);
				
				recordGroups.add(records);
				recordList.setAdapter(new CouponRecordAdapter(recordGroups,CouponDetailActivity.this));
				// Deferred with post so that expandGroup runs after the list has taken the new
				// adapter; an empty or null reply instead sets consumeIndicator to state 1.
				recordList.post(new Runnable() {

					@Override
					public void run() {
						if (records != null && records.size() > 0) {
							recordList.expandGroup(0);
						} else {
							consumeIndicator.setState(1);
						}
					}
				});
				loadingView.hideLoading();
				for (int i = 0; (null != records) && (i < records.size()); i++) {
				}
			}

			@Override
			public void onFailure(java.lang.Throwable error, String content) {
				super.onFailure(error, content);
				loadingView.showNetError();
			}

		};

		Map<String, Object> pramas = new HashMap<String, Object>();
		pramas.put("user_coupon_id", userCoupId);
		EntApi.sendRequestWithParams("coupRecord.getCoupRecordList", pramas,
				strCallback);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With no visible items, getChildAt(0) would return null, so the top-offset check is
		// skipped.
		if (0 == visibleItemCount) {
			return;
		}
		View topItem = view.getChildAt(0);
		// A negative top means the first visible row is partly scrolled off the top edge, and only
		// then is toggleHead shown. For example, a top of -12 shows it and a top of 0 hides it.
		if (topItem.getTop() < 0) {
			toggleHead.setVisibility(View.VISIBLE);
		} else {
			toggleHead.setVisibility(View.GONE);
			toggleHead.setOnClickListener(null);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** 返回 */
	public void onBackPressClick(View v) {
		onBackPressed();
	}
}
