package com.zenlemex.chatapp.story.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.request.StoryApi;
import com.zenlemex.chatapp.story.model.StoryListBean;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * 爱情故事页（首页“故事”banner 打开）：拉取故事列表配置，展示投稿说明；“投稿”打开投稿页（StoryContributionActivity，带配置 config）
 */
public class StoryListActivity extends BaseMFragmentActivity {

    private TextView tipsText;
    private StoryListBean.ConfigDTO config;

    @Override
    protected int getLayoutRes() {
        return com.lormedex.calridex.R.layout.activity_story_list;
    }

    @Override
    protected void initWidgets() {
        tipsText = findViewById(com.lormedex.calridex.R.id.tvStoryTips);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(com.lormedex.calridex.R.id.rlBack).setOnClickListener(v -> finish());
        findViewById(com.lormedex.calridex.R.id.tvContribute).setOnClickListener(v -> {
            if (config != null) {
                startActivity(new Intent(this, StoryContributionActivity.class).putExtra("config", config));
            }
        });
    }

    @Override
    protected void initData(android.os.Bundle savedInstanceState) {
        StoryApi.INSTANCE.getStoryList(1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<StoryListBean>() {
                    @Override
                    public void onNext(StoryListBean bean) {
                        config = bean.config;
                        if (bean.config != null) {
                            tipsText.setText(bean.config.tips);
                        }
                    }
                });
    }
}
