/*
 * Holds a goods category's id, name and is_last flag as a serializable bean.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * A goods category of the mall. is_last is true for a category with no sub-categories.
 */
public class Category implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 1830021937586232427L;

	private long cate_id;
	private String cate_name;
	private boolean is_last;

	/**
	 * Leaves the id at 0, the name null and is_last false until the setters fill them in.
	 */
	public Category() {
	}

	/**
	 * Sets only the id and name. is_last stays false, so a category made this way reads as one
	 * that has sub-categories.
	 */
	public Category(long cate_id, String cate_name) {
		this.cate_id = cate_id;
		this.cate_name = cate_name;
	}

	public long getCate_id() {
		return cate_id;
	}

	public void setCate_id(long cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public boolean isIs_last() {
		return is_last;
	}

	public void setIs_last(boolean is_last) {
		this.is_last = is_last;
	}
}
