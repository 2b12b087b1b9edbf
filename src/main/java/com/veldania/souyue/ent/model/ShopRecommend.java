/*
 * Holds the name of one recommended item as a mutable bean; ShopInfo keeps a list of these.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * One dish or product a shop recommends.
 */
public class ShopRecommend implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 378863156885821108L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
