package com.lormedex.calridex.live.model.event;

/**
 * 直播间关闭
 */

public class SocialLiveRoomCloseEvent {}
