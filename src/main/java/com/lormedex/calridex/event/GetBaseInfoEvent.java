package com.lormedex.calridex.event;

/**
 * 获取基础信息配置事件（RxBus）：本地基础信息文件需要重新获取时发出，首页收到后按 MFConfig.baseInfo 下载
 */
public final class GetBaseInfoEvent {
}
