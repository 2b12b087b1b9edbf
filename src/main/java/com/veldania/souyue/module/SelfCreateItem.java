package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * A post the user wrote (weibo, blog or forum post) or is about to write: column type
 * (4 blog, 12 forum, 1121 weibo), column name, keyword page, title, text and picture.
 */
public class SelfCreateItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private long column_type;
	private String column_name;
	private String keyword;
	private String srpId;
	private String md5;
	private String title;
	private String content;
	private String conpic;

	public long column_type() {
		return column_type;
	}

	public void column_type_$eq(long column_type) {
		this.column_type = column_type;
	}

	public String column_name() {
		return column_name;
	}

	public void column_name_$eq(String column_name) {
		this.column_name = column_name;
	}

	public String keyword() {
		return keyword;
	}

	public void keyword_$eq(String keyword) {
		this.keyword = keyword;
	}

	public void srpId_$eq(String srpId) {
		this.srpId = srpId;
	}

	public void md5_$eq(String md5) {
		this.md5 = md5;
	}

	public String title() {
		return title;
	}

	public String content() {
		return content;
	}

	public String conpic() {
		return conpic;
	}
}
