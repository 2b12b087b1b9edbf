package com.veldania.souyue.activity;

/**
 * Asked for the next page of a list: where it starts, and whether pictures are left out ("true").
 */
public interface SearchListener {
	void loadMoreItems(long start, String noPhoto);
}
