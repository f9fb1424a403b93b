package com.gj.rong.message

import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import io.reactivex.functions.Consumer

/**
 * 语音文件下载保存后，把本地路径写回数据库（点开过的消息同时记为已读）
 */
internal object FallbackOnErrorHandler : Consumer<IMVoiceMsgCompanion> {

    override fun accept(companion: IMVoiceMsgCompanion) {
        if (companion.hasReadTemp) {
            companion.read = 1
        }
        IMVoiceMsgHelper().insert2(companion)
    }
}
