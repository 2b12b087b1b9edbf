/*
 * Holds one coupon offer as a mutable bean: each getter returns its field and each setter replaces
 * it without checks, so null text and zero numbers are kept as given.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * A cash coupon on sale: its id, name, picture, face value and price in Souyue coins (zsb).
 */
public class CouponItem implements Serializable, DontObfuscateInterface {

	/**
	 * A fixed id lets Java serialization accept instances saved before a recompile, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 4132090496754331360L;

	private long coupon_id;
	private String coupon_name;
	private String coupon_img;
	/**
	 * The value may carry a fraction, while the coin price below holds whole coins only, as an
	 * int.
	 */
	private double coupon_value;
	private int coupon_zsb;

	public long getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(long coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getCoupon_img() {
		return coupon_img;
	}

	public void setCoupon_img(String coupon_img) {
		this.coupon_img = coupon_img;
	}

	public double getCoupon_value() {
		return coupon_value;
	}

	public void setCoupon_value(double coupon_value) {
		this.coupon_value = coupon_value;
	}

	public int getCoupon_zsb() {
		return coupon_zsb;
	}

	public void setCoupon_zsb(int coupon_zsb) {
		this.coupon_zsb = coupon_zsb;
	}
}
