/*
 * Builds the swipe menu for each guardian row: one red item titled 解除绑定 in white at size 18, 90 dp
 * wide.
 */
package com.welsaro.user.ui.myfujia;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.view.swipemenulistview.SwipeMenu;
import com.welsaro.user.view.swipemenulistview.SwipeMenuCreator;
import com.welsaro.user.view.swipemenulistview.SwipeMenuItem;

class UnbindMenuCreator implements SwipeMenuCreator {
    final MyFuJiaGuardianActivity activity;

    UnbindMenuCreator(MyFuJiaGuardianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        // The width in pixels comes from CommonUtil.dpToPx for 90 dp.
        deleteItem.setWidth(CommonUtil.dpToPx(activity, 90.0F));
        deleteItem.setTitle("解除绑定");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        // This is the only item added, and UnbindMenuItemListener acts only on index 0.
        menu.addMenuItem(deleteItem);
    }
}
