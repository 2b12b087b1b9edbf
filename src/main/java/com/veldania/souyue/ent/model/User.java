package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * A user of the mall's comment lists, as the profile service answers: id, nickname and picture.
 */
public class User implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 2032122172526246471L;

	private long userId;
	private String name;
	private String image;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
