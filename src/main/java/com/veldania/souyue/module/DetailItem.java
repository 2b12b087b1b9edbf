/*
 * Turns one result-list entry into the serializable record a post detail screen receives, held in
 * public fields that the static SearchResultToDetailItem fills.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * What the circle post detail screen opens: the post of a home list row.
 */
public class DetailItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public long blogId;
	public long interestId;
	public String keyword;
	public String srpId;
	public String title;
	public String url;
	public List<String> images;

	public List<String> getImages() {
		return images;
	}

	/**
	 * Leaves images null because the entry's pictures are not copied; the entry's int interest id
	 * widens to long without loss.
	 */
	public static DetailItem SearchResultToDetailItem(SearchResultItem item) {
		DetailItem detail = new DetailItem();
		detail.blogId = item.getBlog_id();
		detail.interestId = item.getInterest_id();
		detail.keyword = item.keyword();
		detail.srpId = item.srpId();
		detail.title = item.title();
		detail.url = item.url();
		return detail;
	}
}
