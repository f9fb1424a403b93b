package com.calridex.audiochat.onevone.event

/**
 * 语音房中正在说话的用户（TRTC 音量回调）
 */
class UserVoiceVolumeEvent(val userIds: ArrayList<String>)
