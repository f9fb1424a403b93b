package com.zenlemex.login.model;

/**
 * 完善资料页面填写中的数据（按用户保存在 MMKV，下次进入时恢复）
 */
public class InitInfoLocalData {
    public int currentStep;
    /**
     * 1 男，2 女
     */
    public int gender;
    public String nickName;
    /**
     * yyyy-MM-dd
     */
    public String birthday;
    /**
     * 头像本地路径（以 http 开头时为网络地址）
     */
    public String filePath;
    public String inviteCode;
}
