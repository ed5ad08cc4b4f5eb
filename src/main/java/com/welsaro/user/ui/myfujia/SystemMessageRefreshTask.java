package com.welsaro.user.ui.myfujia;

class SystemMessageRefreshTask implements Runnable {
    final MyFuJiaSystemMessageActivity activity;

    SystemMessageRefreshTask(MyFuJiaSystemMessageActivity myFuJiaSystemMessageActivity) {
        this.activity = myFuJiaSystemMessageActivity;
    }

    @Override
    public void run() {
        this.activity.loadMode = "refresh";
        // A refresh restarts at page 1 before loadMessages reloads, so this screen counts pages from
        // 1.
        this.activity.pageNumber = 1;
        this.activity.loadMessages();
        this.activity.stopLoading();
    }
}
