package com.gj.rong.message

import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import io.reactivex.functions.Consumer

/**
 * gzip 语音下载、解压完成：与 wav 下载完成相同的收尾（通知、出队、下载下一个）
 */
internal object ErrorCompleteHandler : Consumer<IMVoiceMsgCompanion> {

    override fun accept(companion: IMVoiceMsgCompanion) {
        DownloadSuccessConsumer.accept(companion)
    }
}
