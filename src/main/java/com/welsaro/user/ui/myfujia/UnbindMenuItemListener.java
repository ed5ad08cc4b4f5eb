/*
 * Handles a tap on a guardian row's swipe menu: for item 0 it records that row's guardian on the
 * activity and asks for unbind confirmation.
 */
package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.swipemenulistview.SwipeMenu;
import com.welsaro.user.view.swipemenulistview.SwipeMenuListView;
import com.welsaro.user.vo.GuardianManVo;

class UnbindMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MyFuJiaGuardianActivity activity;

    UnbindMenuItemListener(MyFuJiaGuardianActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // selectedGuardian is set before the dialog opens, and the activity itself is
                // passed as the dialog callback, so the activity answers the choice and can read
                // this field.
                activity.selectedGuardian = (GuardianManVo) activity.guardians.get(position);
                DialogUtil.showYesNoDialog(activity, "解除提示",
                        "是否解除与该监护人的绑定？", "解除", "取消", false, activity);
                break;
        }
        return false;
    }
}
