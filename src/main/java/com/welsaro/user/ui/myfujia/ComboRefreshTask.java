/*
 * Deferred refresh for the combo list. It resets paging and the has-more flag, reloads the list,
 * and then stops the refresh spinner.
 */
package com.welsaro.user.ui.myfujia;

class ComboRefreshTask implements Runnable {
    final ComboRefreshListener listener;

    ComboRefreshTask(ComboRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.comboRefreshMode = "refresh";
        // comboHasMore is set back to true, so load-more works again after an earlier load reached
        // the end of the list.
        this.listener.activity.comboHasMore = true;
        this.listener.activity.comboPage = 0;
        this.listener.activity.loadComboList();
        this.listener.activity.comboRefreshLayout.setRefreshing(false);
    }
}
