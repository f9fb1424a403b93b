package com.zenlemex.chatapp.event

/**
 * 约会 tab 选中默认页（视频约会）
 */
class SetDefaultTabEvent
