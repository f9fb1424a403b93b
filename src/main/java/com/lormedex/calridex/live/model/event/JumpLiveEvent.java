package com.lormedex.calridex.live.model.event;

/**
 * 直播界面间的跳转
 **/
public final class JumpLiveEvent {}
