package com.gj.basemodule.common;

/**
 * 首页按顺序弹出的对话框中的一个关闭了，可以弹下一个
 */
public class OnSerialDialogDismissEvent {
}
