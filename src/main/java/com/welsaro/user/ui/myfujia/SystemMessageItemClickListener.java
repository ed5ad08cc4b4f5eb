/*
 * Opens MyFuJiaSystemMessageDetailsActivity for a tapped system message, passing the SysMessageVo
 * as an Intent extra under "SysMessageVo".
 */
package com.welsaro.user.ui.myfujia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welsaro.user.R;
import com.welsaro.user.vo.SysMessageVo;

class SystemMessageItemClickListener implements AdapterView.OnItemClickListener {
    final MyFuJiaSystemMessageActivity activity;

    SystemMessageItemClickListener(MyFuJiaSystemMessageActivity myFuJiaSystemMessageActivity) {
        this.activity = myFuJiaSystemMessageActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is skipped and positions shift down by one, so position 1 opens messages
        // index 0.
        if (i >= 1) {
            SysMessageVo sysMessageVo = (SysMessageVo) this.activity.messages.get(i - 1);
            Intent intent = new Intent();
            intent.setClass(this.activity, MyFuJiaSystemMessageDetailsActivity.class);
            intent.putExtra("SysMessageVo", sysMessageVo);
            this.activity.startActivity(intent);
            // overridePendingTransition has to follow startActivity so that push_left_in and
            // push_left_out apply to this transition.
            this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
