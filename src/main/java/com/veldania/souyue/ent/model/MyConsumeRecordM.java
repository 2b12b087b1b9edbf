package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;
import java.util.Date;

/**
 * One payment of the user: how it was paid (pay_type 2 = Souyue pay, else cash), when, how much
 * and where.
 */
public class MyConsumeRecordM implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 1567607954871858367L;

	private int pay_type;
	private Date create_time;
	private double amount;
	private String mall_name;

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getMall_name() {
		return mall_name;
	}

	public void setMall_name(String mall_name) {
		this.mall_name = mall_name;
	}
}
