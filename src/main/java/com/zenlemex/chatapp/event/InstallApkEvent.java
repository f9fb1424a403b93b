package com.zenlemex.chatapp.event;

/**
 * 安装 apk 事件（EventBus）：新版本 apk 下载完成后发出，带 apk 文件路径，首页收到后申请安装权限并安装
 */
public class InstallApkEvent {

    private final String apkPath;

    public InstallApkEvent(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getApkPath() {
        return apkPath;
    }
}
