package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * The URLs of a picture in its sizes.
 */
public class ImageUrlInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String small;

	public String small() {
		return small;
	}
}
