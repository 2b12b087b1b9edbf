/*
 * Holds one store as a mutable bean; its getters and setters pass each value through unchanged,
 * nulls included.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * One store of the mall: where it is, how to reach it and its picture.
 */
public class MenDian implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 2987905257809316382L;

	private long mendian_id;
	private String name;
	private String address;
	/**
	 * The phone is text kept as given; nothing here checks its format.
	 */
	private String phone;
	private String img;
	/**
	 * Both coordinates default to 0 until set, so an unset position reads as the point 0, 0 and
	 * cannot be told apart from a real place there.
	 */
	private double lng;
	private double lat;

	public long getMendian_id() {
		return mendian_id;
	}

	public void setMendian_id(long mendian_id) {
		this.mendian_id = mendian_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}
}
