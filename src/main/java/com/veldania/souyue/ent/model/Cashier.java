/*
 * Holds a cashier's id and name as a serializable bean, with a getter and setter for each field.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * A cashier (till) a payment can be made at.
 */
public class Cashier implements Serializable, DontObfuscateInterface {

	/**
	 * A fixed serialVersionUID keeps serialized cashiers readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1545204283629040987L;

	private long cashier_id;
	private String name;

	public long getCashier_id() {
		return cashier_id;
	}

	public void setCashier_id(long cashier_id) {
		this.cashier_id = cashier_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
