/*
 * Shows the user's cash coupons in a list, filling each row through a ViewHolder. The adapter
 * keeps the list it was given, and setCoupons appends pages to that same object. The caller still
 * has to call notifyDataSetChanged after adding. The constructor builds its own BitmapLoader,
 * sized to the coupon picture width and set up with the name entimg and a loading image.
 */
package com.veldania.souyue.ent.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.model.Coupon;
import com.veldania.souyue.ent.util.AmountFormatter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The user's cash coupons, one row each: picture, name, balance, price in Souyue coins and the
 * day bought. The adapter works on the list it is given; setCoupons adds a page to it.
 */
public class CouponAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<Coupon> coupons;
	private final BitmapLoader imageLoader;
	/**
	 * This formatter is shared by all rows; it renders the purchase day as year, month and day
	 * joined by hyphens.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public CouponAdapter(Activity activity, List<Coupon> coupons) {
		this.activity = activity;
		this.coupons = coupons;
		imageLoader = new BitmapLoader(activity,
				activity.getResources().getDimensionPixelSize(R.dimen.ent_coupon_picture_width));
		imageLoader.init(activity, "entimg");
		imageLoader.setLoadingImage(R.drawable.ent_loop_default);
	}

	/** Adds a page of coupons after those shown. */
	public void setCoupons(List<Coupon> page) {
		// Appends to the list and never replaces it; under the Collection contract, a null page
		// throws from addAll.
		coupons.addAll(page);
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
		// Ids are the coupons' user_coupon_id values rather than positions.
		return coupons.get(position).user_coupon_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.ent_coupon_item, parent,
					false);
			holder = new ViewHolder();
			holder.pictureView = (ImageView) convertView.findViewById(R.id.coupon_item_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.coupon_item_name);
			holder.balanceView = (TextView) convertView.findViewById(R.id.coupon_item_balance);
			holder.zsbView = (TextView) convertView.findViewById(R.id.coupon_item_zsb);
			holder.dateView = (TextView) convertView.findViewById(R.id.coupon_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Coupon coupon = coupons.get(position);
		imageLoader.loadImage(coupon.coupon_img_url, holder.pictureView);
		holder.nameView.setText(coupon.coupon_name);
		// The balance goes through AmountFormatter.format, while the coin price is shown as its
		// plain number.
		holder.balanceView.setText(activity.getString(R.string.ent_coupon_balance,
				AmountFormatter.format(coupon.coupon_balance)));
		holder.zsbView.setText(activity.getString(R.string.ent_coupon_zsb,
				String.valueOf(coupon.coupon_zsb)));
		holder.dateView.setText(activity.getString(R.string.ent_coupon_bought, formatDate(
				coupon.create_time)));
		return convertView;
	}

	/** The day of a time in epoch milliseconds given as text; empty if it is not a number. */
	private String formatDate(String millis) {
		// Long.parseLong throws NumberFormatException for null, empty or non-numeric text, and
		// that case yields an empty day instead of a crash.
		try {
			return dateFormat.format(Long.parseLong(millis));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	private static final class ViewHolder {
		ImageView pictureView;
		TextView nameView;
		TextView balanceView;
		TextView zsbView;
		TextView dateView;
	}
}
