package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * A shop category of a city; show is 1 when the category has shops, 0 when it is shown disabled.
 */
public class ShopCategory implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 1820700518524932024L;

	private long id;
	private String name;
	private int show;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}
}
