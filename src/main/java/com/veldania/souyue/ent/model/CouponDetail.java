package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * The coupon a payment success page offers: its name, price in Souyue coins (zsb), picture and
 * discount (coupon_rebate, e.g. 8.5 for 15% off; 0 or 10 for none). Read through public fields.
 */
public class CouponDetail implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 6072375313925519861L;

	public String coupon_name;

	public int coupon_zsb;

	public String coupon_img;

	public double coupon_rebate;
}
