/*
 * Carries a balance, a flag for whether a payment password is set, and a list of Cashier entries,
 * with plain accessors.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;
import java.util.List;

public class PayPageInfo implements Serializable,DontObfuscateInterface{

	private static final long serialVersionUID = -7198419078343270995L;
	private  double balance;
	private boolean hasPayPassword; //是否设置密码
	/**
	 * The list is stored and returned by reference and stays null until set.
	 */
	private List<Cashier> cashiers;
	
	
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public boolean isHasPayPassword() {
		return hasPayPassword;
	}
	public void setHasPayPassword(boolean hasPayPassword) {
		this.hasPayPassword = hasPayPassword;
	}
	public List<Cashier> getCashiers() {
		return cashiers;
	}
	public void setCashiers(List<Cashier> cashiers) {
		this.cashiers = cashiers;
	}
	
}
