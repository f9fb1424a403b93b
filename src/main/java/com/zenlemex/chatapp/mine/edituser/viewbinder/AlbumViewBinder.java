package com.zenlemex.chatapp.mine.edituser.viewbinder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenlemex.chatapp.friends.model.AlbumBean;

/**
 * 个人信息编辑页的相册缩略图（横向列表），点击打开相册编辑
 */
public class AlbumViewBinder extends ThumbnailViewBinder<AlbumBean> {

    public AlbumViewBinder(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected String imageOf(@NonNull AlbumBean item) {
        // 刚上传未刷新的图片只有本地路径
        return item.getUrl() != null ? item.getUrl() : item.getPath();
    }
}
