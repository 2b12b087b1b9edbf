package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * What a shop search asks for: the city, a shop id and a name.
 */
public class SearchParam implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 1001491516485790888L;

	private String city;
	private int sid;
	private String name;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
