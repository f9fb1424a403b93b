package com.lormedex.calridex.live.model.event;

/**
 * 更多点击
 */

public class LiveBottomMoreEvent {}
