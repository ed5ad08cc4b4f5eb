package com.welsaro.user.view.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * Base of adapters written for a SwipeMenuListView. The list draws the menus itself, so any
 * adapter works there; this type only marks the ones made for it.
 */
public abstract class SwipeMenuAdapter extends BaseAdapter {
}
