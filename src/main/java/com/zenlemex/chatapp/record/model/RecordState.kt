package com.zenlemex.chatapp.record.model

/**
 * 录音页的状态
 */
enum class RecordState {
    READY,
    RECORDING,
    FINISH_RECORD,
    PLAY,
    PAUSE,
    FINISH_PLAY,
    UPLOADED,
    FINISH_AUDIT
}
