/*
 * Pairs a list of picture strings with the tapped position in one Serializable value.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures a gallery shows and the one tapped.
 */
public class TouchGallerySerializable implements Serializable {

	private static final long serialVersionUID = 1L;

	private int clickIndex;
	private List<String> items;

	public int getClickIndex() {
		return clickIndex;
	}

	/**
	 * Stored as given; nothing here checks that it lies within the bounds of items.
	 */
	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}

	public List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}
}
