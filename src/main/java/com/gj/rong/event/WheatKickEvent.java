package com.gj.rong.event;

/**
 * 房主把麦上的用户抱下麦
 */
public class WheatKickEvent {
}
