package com.calridex.audiochat.onevone.models;

import com.gj.basemodule.model.Result;

/**
 * 恢复未完成的通话（onCallResume）
 */
public class OnCallResumeResult extends Result {
    private OnCallResume data;

    public OnCallResume getData() {
        return data;
    }
}
