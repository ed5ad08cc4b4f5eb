/*
 * Base for the app's activities: every instance is put in a shared static list and registered in a
 * per-class listener map in onCreate, and taken out of both in onDestroy. onCreate runs a fixed
 * init chain (initData, findViews, bindViews, setListeners, loadData). onStart through onDestroy
 * each call super and then an abstract after* hook. Title, back and home views are bound by id
 * when the layout has them: back finishes the activity and home unwinds to MainActivity. Static
 * helpers use the list to finish groups of activities, and dispatchBundle routes a Bundle through
 * the map.
 */
package com.welsaro.user.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.chat.ChatManager;
import com.welsaro.user.listener.ActivityListener;
import com.welsaro.user.ui.MainActivity;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.UserPrefs;
import com.welsaro.user.uitl.hint.EcgOnceDetectionHint;
import com.welsaro.user.uitl.hint.OutpatientHintAll;
import com.welsaro.user.uitl.hint.OutpatientHintMessage;
import com.welsaro.user.uitl.hint.OutpatientHintReport;
import com.welsaro.user.uitl.hint.TextHintMessage;
import com.welsaro.user.uitl.hint.VoiceHintMessage;
import com.welsaro.user.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends Activity implements View.OnClickListener, ActivityListener {
    // 用来保存启动的activity列表的
    public static List<Activity> activityStack = new ArrayList<Activity>();
    /**
     * One listener per class: a second instance of the same class overwrites the first in
     * onCreate, and onDestroy hands the slot back to a surviving instance.
     */
    public static Map<Class, ActivityListener> activityListeners = new HashMap<>();
    /**
     * Simple name of the runtime subclass, used as the log tag by logDebug and the listener
     * methods.
     */
    public final String className = getClass().getSimpleName();
    private TextView titleView;
    private ImageView backButton;
    private ImageView homeButton;

    // Finishes every running activity except the given one and MainActivity
    public static void finishOtherActivities(Activity except) {
        // Example: with the list [Main, A, B] and except B, A is finished, Main stays running, and
        // the list is rebuilt as [Main, B].
        if (activityStack != null && !activityStack.isEmpty()) {
            Activity exceptMain = null;
            for (Activity activity : activityStack) {
                if (activity.isFinishing() || activity == except) {
                    continue;
                }
                if (activity instanceof MainActivity) {
                    exceptMain = activity;
                } else {
                    activity.finish();
                }
            }
            // The list is rebuilt rather than edited in the loop, since removing entries while
            // iterating would throw a ConcurrentModificationException.
            activityStack.clear();
            if (exceptMain != null) {
                activityStack.add(exceptMain);
            }
            // except is added without a null check, so passing null puts a null entry in the list.
            activityStack.add(except);
        }
    }

    /**
     * Clears every hint id store and the current user and closes the chat connection. The saved
     * user is dropped unless "remember" is set. Then every activity not already finishing is
     * finished and the list is emptied.
     */
    public static void exitApp() {
        EcgOnceDetectionHint.clearOnceIds(MyApplication.appContext);
        EcgOnceDetectionHint.clearLongIds(MyApplication.appContext);
        OutpatientHintAll.clearIds(MyApplication.appContext);
        OutpatientHintMessage.clearIds(MyApplication.appContext);
        OutpatientHintReport.clearIds(MyApplication.appContext);
        TextHintMessage.clearIds(MyApplication.appContext);
        VoiceHintMessage.clearIds(MyApplication.appContext);
        MyApplication.currentUser = null;
        ChatManager.getInstance().disconnect();
        if (!UserPrefs.isRemember(MyApplication.appContext)) UserPrefs.clearUser(MyApplication.appContext);
        UserPrefs.logoutUser(MyApplication.appContext);
        if (activityStack != null && !activityStack.isEmpty()) {

            for (Activity activity : activityStack) {
                if (activity.isFinishing()) {
                } else activity.finish();
            }
            activityStack.clear();
        }
    }

    /**
     * Finishes every activity in the list that is not already finishing, except MainActivity
     * instances, and leaves only a MainActivity in the list.
     */
    public static void finishActivitiesExceptMain() {
        if (activityStack != null && !activityStack.isEmpty()) {

            Activity exceptMain = null;
            for (Activity activity : activityStack) {

                if (activity.isFinishing()) {
                    continue;
                }
                if (activity instanceof MainActivity) {
                    // If several MainActivity instances are present, none is finished, but only
                    // the last one met is kept in the list.
                    exceptMain = activity;
                } else {
                    activity.finish();
                }
            }

            activityStack.clear();

            if (exceptMain != null) {
                activityStack.add(exceptMain);
            }
        }
    }

    /**
     * Every view is optional: a layout without one of these ids leaves that field null, and the
     * later null checks make setTitle and hideHomeButton do nothing.
     */
    private void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        homeButton = (ImageView) findViewById(R.id.iv_home);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (homeButton != null) {
            homeButton.setOnClickListener(this);
        }
    }

    private void removeActivityListener(Class cls) {
        if (cls != null) {
            LogUtil.logInfo(className, "removeActivityListener class = " + cls.getSimpleName());
            activityListeners.remove(cls);
        }
    }

    private void setActivityListener(Class cls, ActivityListener ac) {
        if (cls != null) {
            LogUtil.logInfo(className, "setActivityListener class = " + cls.getSimpleName());
            activityListeners.put(cls, ac);
        }
    }

    // Delivers the bundle to the listener of the given class, or to all listeners
    public void dispatchBundle(Class cls, Bundle data) {
        ActivityListener ac = null;
        if (cls != null && activityListeners.get(cls) != null) {
            ac = activityListeners.get(cls);
            ac.onBundleReceived(data);
        } else {
            for (Map.Entry<Class, ActivityListener> entry : activityListeners.entrySet()) {
                ac = entry.getValue();
                if (ac != null) {
                    ac.onBundleReceived(data);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the slide-out animation replaces the default close
        // transition; back presses routed through finish() get it too.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * initData runs first so that, if it sets the layout, findViews can already find the shared
     * views before bindViews and the later steps use them.
     */
    private void initAll(Bundle savedInstanceState) {
        initData(savedInstanceState);
        findViews();
        bindViews();
        setListeners();
        loadData();
    }

    protected abstract void bindViews();

    protected abstract void setListeners();

    protected abstract void loadData();

    protected abstract void afterRestart();

    protected abstract void afterStart();

    protected abstract void afterResume();

    protected abstract void afterPause();

    protected abstract void afterStop();

    protected abstract void afterDestroy();

    protected void logDebug(String message) {
        LogUtil.logVerbose(className, message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Back finishes only this activity; home finishes all but MainActivity.
        case R.id.iv_back: // 关闭当前Activity
            finish();
            break;
        case R.id.iv_home: // home按钮
            finishActivitiesExceptMain();
            break;
        default:
            break;
        }

    }

    public void hideHomeButton() {
        if (homeButton != null) {
            homeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Registration happens before initAll, so the activity is already in the list and the map
        // while the init hooks run.
        activityStack.add(this);

        setActivityListener(getClass(), this);

        initAll(savedInstanceState);
        logDebug("onCreate");

        // findViews runs again after the whole init chain, so a layout set in any later init step
        // still gets its title, back and home views bound.
        findViews();
    }

    @Override
    protected void onDestroy() {
        logDebug("onDestroy");
        super.onDestroy();
        afterDestroy();
        activityStack.remove(this);
        // Only the instance that currently owns the map slot clears it; it then re-registers
        // another live instance of the same class, and the last one in the list wins.
        if (activityListeners.get(getClass()) == this) {
            removeActivityListener(getClass());
            for (Activity activity : activityStack) {
                if (activity.getClass() == getClass() && activity instanceof ActivityListener) {
                    setActivityListener(getClass(), (ActivityListener) activity);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        logDebug("onPause");
        super.onPause();
        afterPause();
    }

    @Override
    protected void onRestart() {
        logDebug("onRestart");
        super.onRestart();
        afterRestart();
    }

    @Override
    protected void onResume() {
        logDebug("onResume");
        super.onResume();
        afterResume();
        // Runs on every resume of every subclass, not only the first start.
        ChatManager.login();
    }

    @Override
    protected void onStart() {
        logDebug("onStart");
        super.onStart();
        afterStart();

    }

    @Override
    protected void onStop() {
        logDebug("onStop");
        super.onStop();
        afterStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes only the down event, and only while some view holds focus and is attached to a
        // window; every other event returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied after each start so the slide-in animation replaces the default open transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
