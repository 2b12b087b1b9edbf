/*
 * Holds the details of one coupon item as plain fields with accessors: id, image, title, value,
 * rebate, an integer named coupon_zsb, a rich-text address, creation time and an on-sale flag.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;
import java.util.Date;

public class GoodsDetailsModel implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 1L;

	private long coupon_id;// 优惠券的id

	private String coupon_img;

	private String coupon_name; // 商品主标题

	private double coupon_value;
	
	private double coupon_rebate;

	private int coupon_zsb;

	private String desc_path; // 富文本的地址

	/**
	 * The Date is held by reference, and the getter returns the same object, so changing it alters
	 * this model.
	 */
	private Date create_time;

	/**
	 * Stored as an int rather than a boolean; no values are defined in this class for what counts
	 * as on sale.
	 */
	private int is_onsale;

	public long getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(long coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getCoupon_img() {
		return coupon_img;
	}

	public void setCoupon_img(String coupon_img) {
		this.coupon_img = coupon_img;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public double getCoupon_value() {
		return coupon_value;
	}

	public void setCoupon_value(double coupon_value) {
		this.coupon_value = coupon_value;
	}

	public double getCoupon_rebate() {
		return coupon_rebate;
	}

	public void setCoupon_rebate(double coupon_rebate) {
		this.coupon_rebate = coupon_rebate;
	}

	public int getCoupon_zsb() {
		return coupon_zsb;
	}

	public void setCoupon_zsb(int coupon_zsb) {
		this.coupon_zsb = coupon_zsb;
	}

	public String getDesc_path() {
		return desc_path;
	}

	public void setDesc_path(String desc_path) {
		this.desc_path = desc_path;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public int getIs_onsale() {
		return is_onsale;
	}

	public void setIs_onsale(int is_onsale) {
		this.is_onsale = is_onsale;
	}

}
