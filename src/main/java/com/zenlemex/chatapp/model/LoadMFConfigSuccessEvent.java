package com.zenlemex.chatapp.model;

/**
 * MF 配置加载成功事件（EventBus）：首页拉取 MFConfig 成功后发出，各页面收到后按新配置刷新
 */
public final class LoadMFConfigSuccessEvent {
}
