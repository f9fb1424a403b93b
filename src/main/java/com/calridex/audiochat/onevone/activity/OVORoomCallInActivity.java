/*
 * Incoming-call screen for a one-to-one room. A caller launches it through start(), which packs an
 * OVORequestCallModel as a parcelable extra; initMembers later reads it back under the same
 * CallExtraKeys key. The activity registers on the default EventBus in onCreate and unregisters in
 * onDestroy, so main-thread OnAcceptCallEvent deliveries reach it only during that span. onStart
 * and onStop keep a visibility counter in step with the lifecycle.
 */
package com.calridex.audiochat.onevone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lormedex.calridex.R;

import com.calridex.audiochat.onevone.callevent.CallExtraKeys;
import com.calridex.audiochat.onevone.callevent.OnAcceptCallEvent;
import com.calridex.audiochat.onevone.models.OVOHomeModel;
import com.calridex.audiochat.onevone.models.OVORequestCallModel;
import com.calridex.audiochat.onevone.models.OVOUserInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一对一房间来电
 */
public class OVORoomCallInActivity extends OVOBaseActivity {

    @Nullable
    private OVOHomeModel homeModel;

    @Nullable
    private OVOUserInfoModel userInfoModel;

    private OVORequestCallModel requestCallModel;

    /**
     * activity可见数
     */
    private int visibleCount = 0;

    /**
     * The model travels as a parcelable extra, so it must be Parcelable and is read back under the
     * same key in initMembers.
     */
    public static void start(Context context, OVORequestCallModel requestCallModel) {
        Intent intent = new Intent(context, OVORoomCallInActivity.class);
        intent.putExtra(CallExtraKeys.REQUEST_CALL_EXTRA, requestCallModel);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ovo_room_call_in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the guarded unregister in onDestroy; without it the
        // @Subscribe handler below would never receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check skips unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Incremented on each start and decremented on each stop, so it is positive only while the
        // activity is visible, e.g. start gives 1, stop returns it to 0.
        visibleCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visibleCount--;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        // getParcelableExtra returns null when the activity was launched without start(), leaving
        // requestCallModel null.
        requestCallModel = getIntent().getParcelableExtra(CallExtraKeys.REQUEST_CALL_EXTRA);
    }


    @Override
    protected void setupCallViews() {

    }

    @Override
    protected void closeCall() {

    }

    private void showCallerInfo(String imgPic, String userName, int price) {
    }

    /*************************************************
     *                    事件处理                    *
     *************************************************/

    /**
     * 事件：接受打电话事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnAcceptCallEvent(OnAcceptCallEvent event) {
    }


}
