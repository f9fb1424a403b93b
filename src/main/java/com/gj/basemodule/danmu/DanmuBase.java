package com.gj.basemodule.danmu;

/**
 * 弹幕：活动弹幕（onActBulletBarrage）的数据
 */
public class DanmuBase {

    public static class DanmuData {
    }
}
