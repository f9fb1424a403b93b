package com.calridex.audiochat.onevone.models;

import com.gj.basemodule.model.Result;

/**
 * 接听结果（onAcceptCall）：通话记录 id、类型与提示
 */
public class AcceptCallResult extends Result {
    public OVOAcceptCallModel data;
}
