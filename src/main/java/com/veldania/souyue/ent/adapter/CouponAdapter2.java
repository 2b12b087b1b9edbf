/*
 * Lists coupons offered for sale, filling each row through a ViewHolder with the coupon's picture,
 * name, face value and coin price. The constructor builds and sets up a BitmapLoader, with the
 * coupon picture width, the name entimg and a loading image, and each row's picture is loaded
 * through it. The list is held as given with no null check, so it must be non-null before the
 * adapter is attached.
 */
package com.veldania.souyue.ent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.model.CouponItem;
import com.veldania.souyue.ent.util.AmountFormatter;

import java.util.List;

/**
 * Cash coupons on sale, one row each: picture, name, face value and price in Souyue coins.
 */
public class CouponAdapter2 extends BaseAdapter {

	private final Context context;
	private final List<CouponItem> coupons;
	private final BitmapLoader imageLoader;

	public CouponAdapter2(Context context, List<CouponItem> coupons) {
		this.context = context;
		this.coupons = coupons;
		imageLoader = new BitmapLoader(context,
				context.getResources().getDimensionPixelSize(R.dimen.ent_coupon_picture_width));
		imageLoader.init(context, "entimg");
		imageLoader.setLoadingImage(R.drawable.ent_loop_default);
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the coupons' coupon_id values, not positions.
		return coupons.get(position).getCoupon_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ent_cash_coupon_item,
					parent, false);
			holder = new ViewHolder();
			holder.pictureView = (ImageView) convertView.findViewById(R.id.cash_coupon_item_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.cash_coupon_item_name);
			holder.valueView = (TextView) convertView.findViewById(R.id.cash_coupon_item_value);
			holder.zsbView = (TextView) convertView.findViewById(R.id.cash_coupon_item_zsb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponItem coupon = coupons.get(position);
		imageLoader.loadImage(coupon.getCoupon_img(), holder.pictureView);
		holder.nameView.setText(coupon.getCoupon_name());
		// The face value is formatted with AmountFormatter.formatPrice before it goes into the
		// string resource.
		holder.valueView.setText(context.getString(R.string.ent_coupon_value,
				AmountFormatter.formatPrice(coupon.getCoupon_value())));
		// The coin price is turned into text with String.valueOf before it is put into the
		// resource string.
		holder.zsbView.setText(context.getString(R.string.ent_coupon_zsb,
				String.valueOf(coupon.getCoupon_zsb())));
		return convertView;
	}

	private static final class ViewHolder {
		ImageView pictureView;
		TextView nameView;
		TextView valueView;
		TextView zsbView;
	}
}
