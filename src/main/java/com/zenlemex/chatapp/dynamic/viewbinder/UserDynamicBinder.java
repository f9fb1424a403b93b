package com.zenlemex.chatapp.dynamic.viewbinder;

import android.app.Activity;

import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.pickup.DynamicItemListener;

/**
 * 某个用户的动态列表项(DynamicActivity)：动态列表的 DynamicListBinder，以用户动态页使用的名字
 */
public class UserDynamicBinder extends DynamicListBinder {

    private int fromType;

    public UserDynamicBinder(Activity context, DynamicItemListener listener, int tabType) {
        super(context, listener, tabType);
    }

    /**
     * 1 别人的动态，2 自己的动态
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 播放位置变化后刷新列表：新位置开始播放，旧位置暂停
     */
    public void notifyPlayChanged() {
        refreshCurrentItem();
    }

    /**
     * 打开全屏播放前，把播放器交给 UploadManager.callback
     */
    public void onOpenVideo(DynamicBean bean) {
        bindGlobalPlayManager(bean);
    }

    public void pausePlay() {
        onPause();
    }

    public void resumePlay() {
        onResume();
    }
}
