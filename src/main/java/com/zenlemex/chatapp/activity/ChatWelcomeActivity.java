/*
 * Provides a welcome screen built on WelcomeActivity, with no background image and no countdown
 * text. It starts a network config sync, and it prefetches the user's info when the user is logged
 * in with updateInfo set. goToMain picks the next screen and then finishes: teen-mode explanation
 * first, then the main screen, otherwise login. An ad jump always opens the main screen.
 */
package com.zenlemex.chatapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lormedex.calridex.activities.WelcomeActivity;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.zenlemex.chatapp.mine.setting.teenager.TeenModeExplainActivity;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import image.loader.log.DebugLog;

public class ChatWelcomeActivity extends WelcomeActivity {

    private ChatAppConfigDataHelper configDataHelper;

    /**
     * Becomes true only when getMyInfo emits a value, and an error leaves it false.
     */
    private boolean myInfoLoaded = false;    // 获取myInfo是否已完成

    @Override
    protected boolean loadWelcomeBackground() {
        return false;
    }

    @Override
    protected void handleAdJump(int adJumpType) {
        // adJumpType is ignored, so every ad type leads to the main screen.
        startActivity(new Intent(mActivity, ChatMainActivity.class));
        finish();
    }

    @Override
    protected void goToMain() {
        DebugLog.log(TAG, "onCreate finishCountDown ----------- : " + (System.currentTimeMillis() - startTime));
        // The hasJumped flag makes repeated calls return early, so only one next screen is ever
        // started.
        if (hasJumped) {
            return;
        }
        hasJumped = true;
        // Teen mode is checked before login state, so it wins even for a logged-in user.
        if (UserPrefs.getInstance().isTeenMode) {
            TeenModeExplainActivity.start(this);
            finish();
            return;
        }
        boolean loggedInDevice = UserPrefs.getInstance().logged;
        boolean updateInfo = UserInfoConfig.getInstance().updateInfo;
        // Both flags must be true to reach the main screen. For example, logged true with
        // updateInfo false goes to login.
        if (loggedInDevice && updateInfo) {
            startActivity(new Intent(this, ChatMainActivity.class));
        } else {
            boolean reportFlag = ChatAppConfigDataHelper.getInstance().getReportFlag();
            LoginHelper.startLogin(this, reportFlag);
        }

        DebugLog.log(TAG, "onCreate end()----------- : " + (System.currentTimeMillis() - startTime));
        // Both the main and login branches finish here, so the welcome screen does not stay on the
        // back stack.
        finish();
    }

    @SuppressLint("AutoDispose")
    @Override
    protected void onLaunchReady() {
        // This uses the same condition as goToMain's main-screen branch, so the info is fetched
        // only for users headed there.
        if (UserPrefs.getInstance().logged && UserInfoConfig.getInstance().updateInfo) {
            // 拉取myInfo数据
            LoginRepository.getInstance().getMyInfo()
                    .subscribe(new ResponseObserver<UserInfoConfig>() {
                        @Override
                        public void onNext(UserInfoConfig userInfo) {
                            myInfoLoaded = true;
                        }

                        // A failed fetch is swallowed, so it never blocks navigation.
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start time is set before super.onCreate, so the elapsed times in later log lines
        // count from the very start of creation.
        startTime = System.currentTimeMillis();
        DebugLog.log(TAG, "onCreate start()----------- : " + startTime);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        configDataHelper = ChatAppConfigDataHelper.getInstance();
        configDataHelper.startSyncDataFromNetwork(this, null, false);
    }

    @Override
    protected void initMembers() {
        DebugLog.log(TAG, "onCreate initMembers 111 ----------- : " + (System.currentTimeMillis() - startTime));
        super.initMembers();
        DebugLog.log(TAG, "onCreate initMembers 222 ----------- : " + (System.currentTimeMillis() - startTime));
        // The countdown text is hidden after the base initialization has run.
        countdownText.setVisibility(View.GONE);
    }

    @Override
    protected void initImmersion() {

    }

    @Override
    protected void startLaunch() {
        // do nothing
    }
}
