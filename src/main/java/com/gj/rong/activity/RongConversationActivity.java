package com.gj.rong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.fragment.RongConversationFragment;
import com.gj.rong.message.CustomerMessage;

import app.rong.chat.R;

/**
 * 私聊页：承载 RongConversationFragment，把返回键和触摸事件交给它
 */
public class RongConversationActivity extends BaseMFragmentActivity {
    private static final String EXTRA_USER = "extra_user";
    private static final String EXTRA_IS_SHOW_RIGHT_ICON = "extra_is_show_right_icon";
    private static final String EXTRA_INVITE = "extra_invite";
    private static final String EXTRA_INCOME_FROM_NEXT = "extra_income_from_next";

    private RongConversationFragment conversationFragment;

    public static void launchWithUser(Context context, IMUserInfo user, boolean isShowGiftPanel, boolean isIncomeFromNext) {
        Intent intent = buildIntent(context, user, isShowGiftPanel, true, null, false, "", -1);
        intent.putExtra(EXTRA_INCOME_FROM_NEXT, isIncomeFromNext);
        context.startActivity(intent);
    }

    public static void start(Context context, String uid, String nickname, String headPic, boolean isShowGiftPanel) {
        context.startActivity(buildIntent(context, buildUser(uid, nickname, headPic, 2), isShowGiftPanel, true, null, false, "", -1));
    }

    public static void start(Context context, String uid, String nickname, String headPic, boolean isShowGiftPanel,
                             boolean isShowRightIcon, int systemId, String sex) {
        IMUserInfo user = buildUser(uid, nickname, headPic, systemId);
        user.sex = sex;
        context.startActivity(buildIntent(context, user, isShowGiftPanel, isShowRightIcon, null, false, "", -1));
    }

    /**
     * 通话结束 / 通话推送后进入私聊，可弹出通话取消的提示对话框
     */
    public static void launchAfterCall(Context context, String uid, String nickname, String headPic, boolean isShowGiftPanel,
                                       boolean isShowRightIcon, int systemId, CustomerMessage invite,
                                       boolean isShowCancelDialog, String cancelDialogContent, int callType) {
        IMUserInfo user = buildUser(uid, nickname, headPic, systemId);
        context.startActivity(buildIntent(context, user, isShowGiftPanel, isShowRightIcon, invite, isShowCancelDialog,
                cancelDialogContent, callType));
    }

    private static IMUserInfo buildUser(String uid, String nickname, String headPic, int systemId) {
        IMUserInfo user = new IMUserInfo();
        user.uid = uid;
        user.nickname = nickname;
        user.headPic = headPic;
        user.systemId = systemId;
        return user;
    }

    private static Intent buildIntent(Context context, IMUserInfo user, boolean isShowGiftPanel, boolean isShowRightIcon,
                                      CustomerMessage invite, boolean isShowCancelDialog, String cancelDialogContent,
                                      int callType) {
        Intent intent = new Intent(context, RongConversationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_IS_SHOW_RIGHT_ICON, isShowRightIcon);
        intent.putExtra(EXTRA_INVITE, invite);
        intent.putExtra(RongConversationFragment.EXTRA_IS_SHOW_GIFT_PANEL, isShowGiftPanel);
        intent.putExtra(RongConversationFragment.EXTRA_IS_SHOW_CANCEL_DIALOG, isShowCancelDialog);
        intent.putExtra(RongConversationFragment.EXTRA_IS_SHOW_CANCEL_DIALOG_CONTENT, cancelDialogContent);
        intent.putExtra(RongConversationFragment.EXTRA_IS_HISTORY_CALL_TYPE, callType);
        return intent;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rong_conversation;
    }

    @Override
    protected void initWidgets() {
        conversationFragment = (RongConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.conversation_container);
        if (conversationFragment == null) {
            Intent intent = getIntent();
            IMUserInfo user = intent.getParcelableExtra(EXTRA_USER);
            CustomerMessage invite = intent.getParcelableExtra(EXTRA_INVITE);
            conversationFragment = RongConversationFragment.newInstance(user,
                    intent.getBooleanExtra(EXTRA_IS_SHOW_RIGHT_ICON, true), invite,
                    intent.getBooleanExtra(EXTRA_INCOME_FROM_NEXT, false));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversation_container, conversationFragment).commitNow();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (conversationFragment != null) {
            conversationFragment.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (conversationFragment == null || conversationFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
