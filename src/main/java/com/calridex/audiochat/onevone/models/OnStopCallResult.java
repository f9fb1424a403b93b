package com.calridex.audiochat.onevone.models;

import com.gj.basemodule.model.Result;

/**
 * 通话结束消息（stopCall：对方挂断；onStopCall：本人挂断已确认）
 */
public class OnStopCallResult extends Result {
    public OVOStopCallModel data;
}
