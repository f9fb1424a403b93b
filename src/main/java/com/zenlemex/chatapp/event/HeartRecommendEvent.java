package com.zenlemex.chatapp.event;

/**
 * 心动推荐事件（EventBus）：首页弹窗队列轮到“心动推荐”时发出
 */
public final class HeartRecommendEvent {
}
