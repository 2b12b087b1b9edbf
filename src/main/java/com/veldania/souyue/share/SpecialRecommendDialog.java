/*
 * Shows a dialog of recommended topics fetched over the network, lets the user open one in
 * SpecialTopicActivity, and lets the user change a reminder setting from a checkbox. One dialog is
 * shared through the static instance field. The static visible flag and openCount decide in
 * getInstance whether to reuse it or build a new one; show() sets visible and zeroes openCount,
 * and dismiss() clears visible. Every response arrives in onSuccess, which tells topic data (0), a
 * subscribe result (1) and a reminder update (2) apart by request type.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.activity.SpecialTopicActivity;
import com.veldania.souyue.ent.util.DensityUtils;
import com.veldania.souyue.module.SpecialDialogData;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.request.ApiRequest;
import com.veldania.souyue.net.request.RequestManager;
import com.veldania.souyue.net.request.RequestSender;
import com.veldania.souyue.net.request.ResponseCallback;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.CacheCleaner;
import com.veldania.souyue.utils.CommonUtils;
import com.veldania.souyue.utils.ImageLoadUtils;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

/**
 * 专题推荐对话框
 * 
 * 
 */
public final class SpecialRecommendDialog extends Dialog implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {

	private Context context;
	private TextView closeView;
	private ListView listView;
	private CheckBox subscribeCheckBox;
	private SpecialAdapter adapter;

	/**
	 * 是否可见，默认不可见
	 */
	private static boolean visible = false;
	/**
	 * 实例创建计数，显示时归零
	 */
	private static int openCount = 0;

	private List<SpecialDialogData> items;
	/**
	 * This field is static, so it survives across instances. onItemClick stores the tapped row,
	 * and a type 1 response marks that row's item as subscribed.
	 */
	private static int selectedPosition;
	private boolean noRemind;
	private User user;
	/**
	 * Holds the last value from the checkbox listener; a type 2 response stores its inverse as the
	 * no-remind setting.
	 */
	boolean subscribeChecked;

	/**
	 * Trace: with no instance, one is built and openCount becomes 1, so the second check fails.
	 * The same object then returns until show() zeroes the count, and it is still reused while
	 * visible is true. Once dismiss() clears visible, the next call builds a fresh dialog from the
	 * current context, which must be an Activity.
	 */
	public static SpecialRecommendDialog getInstance() {
		if (instance == null) {
			instance = new SpecialRecommendDialog(CommonUtils.getCurrentContext());
			openCount ++;
		}
		if(openCount == 0 && visible == false){
			openCount ++;
			instance = new SpecialRecommendDialog(CommonUtils.getCurrentContext());
		}
		return instance;
	}

	@Override
	public void show() {
		visible = true;
		openCount = 0;
		super.show();
	}

	private SpecialRecommendDialog(Context context) {
		super(context, R.style.DialogSpecial);
		this.context = context;
		// Both are set here rather than in onCreate, because loadData may send a request before
		// the dialog has ever been shown.
		this.requestSender = new RequestSender(this.context);
		this.requestManager = RequestManager.getInstance();
		// Any construction, not only one made through getInstance, replaces the shared instance.
		instance = this;
		setOwnerActivity((Activity) context);
	}

	public static SpecialRecommendDialog instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_recomend_layout);

		subscribeCheckBox = (CheckBox) findViewById(R.id.special_checkbox);

		// 初始化当前用户
		user = UserManager.getInstance().getUser();
		// 初始化勾选状态
		noRemind = CommonUtils.isNoRemind(user, noRemind);
		// The box shows the inverse of the stored no-remind value, so checked means reminders stay
		// on.
		subscribeCheckBox.setChecked(noRemind == false);

		subscribeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton paramCompoundButton, boolean checked) {
						subscribeChecked = checked;
						// Checked sends "0" and unchecked sends "1", as request type 2; the local
						// setting is saved only when that request succeeds.
						String remind = checked ? "0" : "1";
						requestManager.updateRemind(2,
								remind, SpecialRecommendDialog.this);
					}
				});

		listView = (ListView) findViewById(R.id.special_data_list);
		closeView = (TextView) findViewById(R.id.special_close);
		closeView.setOnClickListener(this);

		adapter = new SpecialAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
	}

	public void loadData() {
		// Fetches only while the dialog is not showing; the result arrives in onSuccess as type 0.
		if (!visible) {
			requestSender
					.sendRequest(0,
							SpecialRecommendDialog.this);
		}
	}

	protected RequestSender requestSender;
	RequestManager requestManager;

	@Override
	public void onSuccess(ApiRequest request) {
		int flag = request.getRequestType();
		switch (flag) {
		case 0: // 专题推荐数据
			List<SpecialDialogData> data = (List<SpecialDialogData>) request
					.getResponse();
			// A null or empty list leaves items unchanged and the dialog unshown.
			if (data != null && data.size() > 0) {
				items = data;
				updateData();
			}
			break;
		case 1: // 订阅成功
			ToastHelper.makeText(context, R.string.subscribe__success,
					0);
			ToastHelper.show();

			PreferenceUtils.putBoolean("update", true);

			if (items != null) {
				// Marks the row in selectedPosition, the last one tapped, with status "1" and
				// redraws the list.
				items.get(selectedPosition).setStatus("1");
				adapter.notifyDataSetChanged();
			}
			break;
		case 2: // 不再提醒设置
			CommonUtils.setNoRemind(!subscribeChecked, user);
			break;
		}
	}

	/**
	 * Failures are dropped: no toast is shown and the dialog stays as it was.
	 */
	@Override
	public void onError(ApiRequest arg0) {

	}

	private void updateData() {
		if (items == null || items.size() == 0) {
			return;
		}
		int height = 0;
		int size = items.size();
		// Height grows with the item count: 252dp for one, 406dp for two, otherwise 77 percent of
		// getScreenSize()[1]. Width is 85 percent of getScreenSize()[0]. For {1080, 1920} with
		// three items, that gives 918 by 1478 pixels.
		if (size == 1) {
			height = DensityUtils.dip2px(context, 252);
		} else if (size == 2) {
			height = DensityUtils.dip2px(context, 406);
		} else {
			height = (int) (CacheCleaner.getScreenSize()[1] * 0.77);
		}

		int width = (int) (CacheCleaner.getScreenSize()[0] * 0.85);

		setCanceledOnTouchOutside(false);
		// show() must come first: Dialog runs onCreate on the first show, which creates the
		// checkbox and adapter used below. It also sets visible.
		if (!isShowing()) {
			show();
		}

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = width;
		lp.height = height;
		dialogWindow.setAttributes(lp);
		// If the box was checked, this change fires the listener set in onCreate, which sends a
		// reminder update with "1".
		subscribeCheckBox.setChecked(false);

		adapter.notifyDataSetChanged();
	}

	private final class SpecialAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items != null && items.size() > 0 ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.special_item_layout, parent, false);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.special_image);
				holder.tagText = (TextView) convertView
						.findViewById(R.id.special_tag_text);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.special_title);
				holder.subscribeCountText = (TextView) convertView
						.findViewById(R.id.special_subscribe_count);
				holder.descText = (TextView) convertView
						.findViewById(R.id.special_desc);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (items != null) {
				SpecialDialogData data = items.get(position);

				ImageLoadUtils.imageLoader
						.displayImage(data.getPic(), holder.icon,
								ImageLoadUtils.defaultOptions);
				if (StringUtils.isNotEmpty(data.getTag())) {
					holder.tagText.setVisibility(View.VISIBLE);
					holder.tagText.setText(data.getTag());
				} else {
					holder.tagText.setVisibility(View.GONE);
				}
				holder.titleText.setText(data.getTitle());
				holder.subscribeCountText.setText(data.getSubscribeNum()
						+ "人订阅");

				if (StringUtils.isNotEmpty(data.getDescreption())) {
					holder.descText.setVisibility(View.VISIBLE);
					holder.descText.setText(data.getDescreption());
				} else {
					// INVISIBLE, unlike GONE, keeps the row's space, and the margins are reset to
					// zero.
					holder.descText.setVisibility(View.INVISIBLE);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, 0, 0);
					holder.descText.setLayoutParams(lp);
				}
			}

			return convertView;
		}

		private final class ViewHolder {
			ImageView icon;
			TextView tagText;
			TextView titleText;
			TextView subscribeCountText;
			TextView descText;
		}
	}

	@Override
	public void onClick(View paramView) {
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		// The assignment records the row for a later type 1 response before the topic is opened.
		SpecialDialogData data = items.get(selectedPosition = pos);

		gotoSpecial(context, data);
	}

	// 跳转专题页面
	private void gotoSpecial(Context context, SpecialDialogData data) {
		if (data != null) {
			Intent intent = new Intent(context, SpecialTopicActivity.class);
			intent.putExtra("title", data.getKeyword());
			intent.putExtra("url", data.getUrl());
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.left_in, R.anim.left_out);
			// With one item, the dialog closes after opening it; with more, it stays open for
			// further picks.
			if (items.size() <= 1) {
				dismiss();
			}
		}

	}

	@Override
	public void dismiss() {
		// Clearing visible lets loadData fetch again and lets getInstance build a new dialog. The
		// stored value is the user id and the close time in milliseconds, joined by a comma.
		visible = false;
		// 记录关闭时的用户和时间戳
		PreferenceUtils.putString("KEY_SHOW_TIMESTAMP_SPECIAL",
				UserManager.getInstance().getUser().userId() + ","
						+ System.currentTimeMillis());

		super.dismiss();
	}
}
