package com.zenlemex.chatapp.mine.edituser.viewbinder;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 个人信息编辑页的动态图片（横向列表，数据为图片地址），点击进入动态
 */
public class AddDynamicViewBinder extends ThumbnailViewBinder<String> {

    public AddDynamicViewBinder(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected String imageOf(@NonNull String item) {
        return item;
    }
}
