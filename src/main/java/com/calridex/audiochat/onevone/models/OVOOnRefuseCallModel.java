package com.calridex.audiochat.onevone.models;

/**
 * 拒接通知（onRefuseCall）
 */
public class OVOOnRefuseCallModel extends OVOUidModel {
    /**
     * 0 视频，1 语音
     */
    public int type;
}
