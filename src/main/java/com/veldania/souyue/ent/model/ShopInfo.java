/*
 * Holds a shop's details as a mutable bean: getters return fields and setters replace them, with
 * no checks, so nested parts may be null.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;
import java.util.List;

/**
 * The details of a shop: name, logo, comment counts, address, phone, number of branches
 * (groupNum), recommended items and position.
 */
public class ShopInfo implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 3400802265288865163L;

	private long sid;
	private String name;
	private String logo;
	/**
	 * The three comment counts default to 0 when never set.
	 */
	private int goodCmt;
	private int midCmt;
	private int badCmt;
	private String addr;
	private String phone;
	private int groupNum;
	/**
	 * The list is stored by reference: the setter keeps the caller's list and the getter hands
	 * back that same list. Serializing a ShopInfo also needs the list's own class to be
	 * serializable, as ArrayList is.
	 */
	private List<ShopRecommend> recommends;
	/**
	 * This stays null until set, so callers must check it before reading the position.
	 */
	private Coordinate coordinate;

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getGoodCmt() {
		return goodCmt;
	}

	public void setGoodCmt(int goodCmt) {
		this.goodCmt = goodCmt;
	}

	public int getMidCmt() {
		return midCmt;
	}

	public void setMidCmt(int midCmt) {
		this.midCmt = midCmt;
	}

	public int getBadCmt() {
		return badCmt;
	}

	public void setBadCmt(int badCmt) {
		this.badCmt = badCmt;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(int groupNum) {
		this.groupNum = groupNum;
	}

	public List<ShopRecommend> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<ShopRecommend> recommends) {
		this.recommends = recommends;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(Coordinate coordinate) {
		this.coordinate = coordinate;
	}
}
