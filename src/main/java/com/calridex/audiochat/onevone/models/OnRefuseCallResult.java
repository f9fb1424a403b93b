package com.calridex.audiochat.onevone.models;

import com.gj.basemodule.model.Result;

/**
 * 来电被拨出方取消（cancelCall）：data.uid 拨出方，data.type 0 视频 1 语音
 */
public class OnRefuseCallResult extends Result {
    public OVOOnRefuseCallModel data;
}
