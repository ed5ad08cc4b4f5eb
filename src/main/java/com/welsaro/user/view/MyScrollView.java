/*
 * ScrollView whose touch interception can be switched off through the static scrollEnabled flag,
 * which every instance shares.
 */
package com.welsaro.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public static boolean scrollEnabled = true;
    public MyScrollView(Context context) {
        super(context);
        scrollEnabled = true;
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollEnabled = true;
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false, the view never intercepts, so touches reach the children. Each
        // constructor sets the flag back to true.
        return scrollEnabled == false ? scrollEnabled : super.onInterceptTouchEvent(ev);
    }
}
