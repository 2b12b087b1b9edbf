package com.veldania.souyue.module;

import java.util.List;

/**
 * A page of notices, filled by the caller: the notices and whether more follow.
 */
public class NoticeList {

	private boolean hasMore;
	private List<Notice> items;

	public void hasMore_$eq(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void items_$eq(List<Notice> items) {
		this.items = items;
	}
}
