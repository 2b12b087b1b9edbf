package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * A cash coupon the user owns. Read through public fields; create_time is the purchase time in
 * epoch milliseconds, as text.
 */
public class Coupon implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = -4561630512694170314L;

	public long user_coupon_id;

	public String coupon_name;

	public double coupon_balance;

	public long coupon_zsb;

	public String create_time;

	public String coupon_img_url;

	@Override
	public String toString() {
		return "Coupon{user_coupon_id=" + user_coupon_id + ", coupon_name=" + coupon_name
				+ ", coupon_balance=" + coupon_balance + ", coupon_zsb=" + coupon_zsb
				+ ", create_time=" + create_time + ", coupon_img_url=" + coupon_img_url + "}";
	}
}
