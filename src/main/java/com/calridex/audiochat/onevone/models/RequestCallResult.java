package com.calridex.audiochat.onevone.models;

import com.gj.basemodule.model.Result;

/**
 * 来电消息（requestCall / onAutoCall）：呼叫方与通话信息
 */
public class RequestCallResult extends Result {
    public OVORequestCallModel data;
}
