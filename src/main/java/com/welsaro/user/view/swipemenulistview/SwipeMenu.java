package com.welsaro.user.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one row, left to right; SwipeMenuCreator fills it when the row is swiped.
 */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	/** Sum of the item widths in pixels. */
	int getWidth() {
		int width = 0;
		for (SwipeMenuItem item : items) {
			width += item.width;
		}
		return width;
	}
}
