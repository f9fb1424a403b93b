package com.calridex.audiochat.onevone.models;

import com.gj.basemodule.model.Result;

/**
 * 通话中余额不足消息（onMissCoin），提示文案在 msg
 */
public class OnMissCoinResult extends Result {
}
