package com.welsaro.user.view.swipemenulistview;

/**
 * Fills the menu of a row when the row starts to be swiped.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
