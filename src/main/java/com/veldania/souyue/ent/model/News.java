/*
 * Holds one news item as a mutable bean; its getters and setters pass each value through unchanged
 * and accept null.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;
import java.util.Date;

/**
 * One news item of the mall.
 */
public class News implements Serializable, DontObfuscateInterface {

	private static final long serialVersionUID = 3844426177197547534L;

	private long news_id;
	private String title;
	private String intro;
	private String img;
	/**
	 * The Date is kept by reference and is null until set, so changing the object the getter
	 * returns changes this item too.
	 */
	private Date create_time;

	public long getNews_id() {
		return news_id;
	}

	public void setNews_id(long news_id) {
		this.news_id = news_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}
}
