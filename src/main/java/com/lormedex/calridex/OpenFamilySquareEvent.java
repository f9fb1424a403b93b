package com.lormedex.calridex;

/**
 * 打开家族广场（EventBus）
 */
public final class OpenFamilySquareEvent {
}
