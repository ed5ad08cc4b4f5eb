package com.welsaro.user.listener;

import android.os.Bundle;

/**
 * Cross-activity message: BaseActivity.dispatchBundle hands the bundle to the listener of the
 * target activity class, or to every registered one.
 */
public interface ActivityListener {

    void onBundleReceived(Bundle data);
}
