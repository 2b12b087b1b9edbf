package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * A shop found by a search; the shop home screen gets it as an extra.
 */
public class SearchShop implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 4421340043033887801L;

	private long sid;
	private String name;
	private String addr;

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

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
}
