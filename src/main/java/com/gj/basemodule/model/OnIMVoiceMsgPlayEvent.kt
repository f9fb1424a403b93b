package com.gj.basemodule.model

import com.gj.basemodule.db.model.IMVoiceMsgCompanion

/**
 * 语音播放事件
 */
class OnIMVoiceMsgPlayEvent(val cmp: IMVoiceMsgCompanion)
