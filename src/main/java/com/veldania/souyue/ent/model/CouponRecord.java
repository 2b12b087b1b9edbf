/*
 * Holds one coupon use as a mutable bean whose getters and setters pass values through unchanged;
 * toString prints all five fields on one line.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;
import java.util.Date;

/**
 * One use of a cash coupon: when, where, how much it paid and what was left.
 */
public class CouponRecord implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 791211306853437507L;

	private long record_id;
	/**
	 * The Date is kept by reference: the getter hands back the same object, so changing that
	 * object changes this record.
	 */
	private Date create_time;
	private String mall_name;
	private double amount;
	private double balance;

	public long getRecord_id() {
		return record_id;
	}

	public void setRecord_id(long record_id) {
		this.record_id = record_id;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public String getMall_name() {
		return mall_name;
	}

	public void setMall_name(String mall_name) {
		this.mall_name = mall_name;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	@Override
	public String toString() {
		// Null fields print as null, and create_time appears in Date.toString form, in the
		// device's default time zone.
		return "CouponRecord{record_id=" + record_id + ", create_time=" + create_time
				+ ", mall_name=" + mall_name + ", amount=" + amount + ", balance=" + balance + "}";
	}
}
