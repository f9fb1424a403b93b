/*
 * Lookup table that turns a SHARE_MEDIA constant into a switch case number: index by the
 * constant's ordinal and read 1 to 5 for the five platforms set below, 0 for any other.
 */
package com.lormedex.calridex.common.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import kotlin.Metadata;

/**
 * 分享平台到 switch 分支序号的映射表
 */
@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 0})
public final class ShareMediaSwitchMap {
    // Sized to the enum so every ordinal is a valid index; entries that are never set stay 0.
    public static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[SHARE_MEDIA.values().length];

    static {
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.SINA.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QQ.ordinal()] = 4;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QZONE.ordinal()] = 5;
    }
}
