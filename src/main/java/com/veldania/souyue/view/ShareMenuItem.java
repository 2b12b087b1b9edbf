/*
 * Holds one share-grid cell: its label, its drawable resource id, and a share-type id kept under
 * the name position, which ShareMenuAdapter reports when the cell is chosen.
 */
package com.veldania.souyue.view;

public final class ShareMenuItem {
	private String title;
	private int position;
	private int iconRes;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final int getIconRes() {
		return iconRes;
	}

	public final void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}
