/*
 * Notifies registered ActivityListener objects after each of onStart, onStop and onDestroy.
 * Listeners are kept in registration order, each at most once, and are called only after the
 * framework's own handling has run.
 */
package com.welsaro.user.ui.headImage;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its lifecycle listeners when it starts, stops and is destroyed.
 */
public class CropActivityBase extends Activity {

    /**
     * Held strongly until removed, so a listener lives at least as long as the activity unless it
     * unregisters itself.
     */
    private final ArrayList<ActivityListener> listeners = new ArrayList<ActivityListener>();

    public void addLifeCycleListener(ActivityListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifeCycleListener(ActivityListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The loop runs over a copy, so a listener may call removeLifeCycleListener during its
        // callback, as BackgroundTaskFinisher does, without breaking the iteration.
        for (ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityListener listener : new ArrayList<ActivityListener>(listeners)) {
            listener.onActivityDestroyed(this);
        }
    }
}
