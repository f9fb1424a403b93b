/*
 * Screen that exists only to turn its launching intent into a bus event: on data init it posts a
 * CallUpEvent carrying the log id to the default EventBus and finishes at once.
 */
package com.calridex.audiochat.onevone.activity;

import android.os.Bundle;

import com.lormedex.calridex.R;

import com.lormedex.calridex.event.CallUpEvent;
import com.gj.basemodule.base.BaseMFragmentActivity;

import org.greenrobot.eventbus.EventBus;

public class CallUpActivity extends BaseMFragmentActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_call_up;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing LOG_ID extra posts an event with id 0 rather than failing.
        EventBus.getDefault().post(new CallUpEvent(getIntent().getIntExtra(CallExtras.LOG_ID, 0)));
        //关掉
        finish();
    }

    @Override
    protected void setEventsListeners() {

    }
}
