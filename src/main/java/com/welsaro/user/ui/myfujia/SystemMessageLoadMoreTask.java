package com.welsaro.user.ui.myfujia;

import com.welsaro.user.view.ToastUtil;

class SystemMessageLoadMoreTask implements Runnable {
    final MyFuJiaSystemMessageActivity activity;

    SystemMessageLoadMoreTask(MyFuJiaSystemMessageActivity myFuJiaSystemMessageActivity) {
        this.activity = myFuJiaSystemMessageActivity;
    }

    @Override
    public void run() {
        this.activity.loadMode = "loadMore";
        // loadMessages is called only when hasMore is true. stopLoading runs in both branches, so the
        // indicator is always cleared.
        if (this.activity.hasMore) {
            this.activity.loadMessages();
        } else {
            ToastUtil.show(this.activity, "亲，已经加载完毕了");
        }
        this.activity.stopLoading();
    }
}
