/*
 * Callback interface that receives each MotionEvent passed to onDispatchTouchEvent.
 */
package com.gj.basemodule.base;

import android.view.MotionEvent;

public interface TouchEventListener {

    void onDispatchTouchEvent(MotionEvent event);
}
