package com.sdk.xmwebviewsdk.net;

import com.gj.basemodule.common.Consts;

/**
 * 小觅（Holly）云客服的服务地址。与应用的其他地址一样取自应用服务器的设置（Consts），不写真实主机。
 */
public class HollyUrl {
    /** 云客服服务器 */
    public static final String BASE_URL = Consts.BASE_URL_SERVER;
    /** 客服页面（initCloudUrl 拼出渠道参数） */
    public static final String CLOUD_URL = BASE_URL + "/holly/cloud/index.html";
    /** 录音文件上传，答 {"Succeed":true,"VoiceUrl":"...","VoiceTimelength":"..."} */
    public static final String UPLOAD_URL = BASE_URL + "/holly/upload";
}
