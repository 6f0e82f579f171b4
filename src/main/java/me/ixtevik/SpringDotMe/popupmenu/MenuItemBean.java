/*
 * Immutable side-menu entry pairing a drawable resource ID with a title for MenuAdapter.
 */
package me.ixtevik.SpringDotMe.popupmenu;

public class MenuItemBean {

	private final int imageId;
	private final String title;

	public MenuItemBean(int imageId, String title) {
		this.imageId = imageId;
		this.title = title;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}
}
