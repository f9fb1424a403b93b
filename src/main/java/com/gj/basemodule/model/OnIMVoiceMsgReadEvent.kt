package com.gj.basemodule.model

import com.gj.basemodule.db.model.IMVoiceMsgCompanion

/**
 * 语音已读事件
 */
class OnIMVoiceMsgReadEvent(val cmp: IMVoiceMsgCompanion)
