package com.lormedex.calridex;

/**
 * 推荐上传头像 / 相册（EventBus）：主页读取相册后打开相册编辑页
 */
public final class RecommendAvatarEvent {
}
