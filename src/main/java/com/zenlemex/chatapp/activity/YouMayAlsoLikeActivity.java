package com.zenlemex.chatapp.activity;

import android.content.Context;
import android.content.Intent;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.friends.fragments.MaleFriendsFragment;

/**
 * 猜你喜欢：推荐用户列表页（内容为交友列表），在这里打招呼余额不足时直接进聊天页
 */
public class YouMayAlsoLikeActivity extends BaseMFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, YouMayAlsoLikeActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return com.lormedex.calridex.R.layout.activity_you_may_also_like;
    }

    @Override
    protected void setEventsListeners() {
        findViewById(com.lormedex.calridex.R.id.rlBack).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(android.os.Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(com.lormedex.calridex.R.id.likeContainer, new MaleFriendsFragment())
                    .commit();
        }
    }
}
