package com.lormedex.calridex.live.model.event;

/**
 * 用户升级
 **/
public final class UserLevelChangeEvent {}
