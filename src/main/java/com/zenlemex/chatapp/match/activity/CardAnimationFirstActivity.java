package com.zenlemex.chatapp.match.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.OnSerialDialogDismissEvent;
import com.zenlemex.chatapp.match.model.MockProfiles;
import com.zenlemex.chatapp.match.model.UserProfile;

import org.greenrobot.eventbus.EventBus;

/**
 * 匹配引导页：首次进入时展示卡片动画，告诉用户如何匹配；关闭后让首页继续弹下一个弹窗
 */
public class CardAnimationFirstActivity extends BaseMFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CardAnimationFirstActivity.class);
        context.startActivity(intent);
    }

    private View cardView;

    @Override
    protected int getLayoutRes() {
        return com.lormedex.calridex.R.layout.activity_card_animation_first;
    }

    @Override
    protected void initWidgets() {
        cardView = findViewById(com.lormedex.calridex.R.id.ivGuideCard);
        // 引导卡片上的示例用户
        UserProfile profile = MockProfiles.MockProfileFactory.createPresetProfile();
        ((android.widget.TextView) findViewById(com.lormedex.calridex.R.id.tvGuideCardInfo)).setText(getString(
                com.lormedex.calridex.R.string.match_guide_card_info, profile.getNickname(), profile.getAge(), profile.getConstellation(), profile.getCity()));
    }

    @Override
    protected void setEventsListeners() {
        findViewById(com.lormedex.calridex.R.id.tvGuideKnow).setOnClickListener(v -> finish());
    }

    @Override
    protected void initViews() {
        // 卡片轻微缩放，提示可以左右滑动
        ScaleAnimation pulse = new ScaleAnimation(1f, 0.94f, 1f, 0.94f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        cardView.startAnimation(pulse);
    }

    @Override
    protected void onDestroy() {
        cardView.clearAnimation();
        // 引导页关闭后，首页继续展示弹窗队列
        EventBus.getDefault().post(new OnSerialDialogDismissEvent());
        super.onDestroy();
    }
}
