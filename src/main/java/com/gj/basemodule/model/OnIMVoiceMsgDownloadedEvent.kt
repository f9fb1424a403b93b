package com.gj.basemodule.model

import com.gj.basemodule.db.model.IMVoiceMsgCompanion

/**
 * 语音下载完成事件
 */
class OnIMVoiceMsgDownloadedEvent(val cmp: IMVoiceMsgCompanion)
