package com.veldania.souyue.share;

import android.graphics.Bitmap;

/**
 * What a share sends: a title, a text, the link and a picture; a mall's share also names the
 * mall.
 */
public class ShareContent2 {

	private String title;
	private String description;
	private String content;
	private String mallName;
	private String url;
	private Bitmap image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The text that goes with the link. */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
