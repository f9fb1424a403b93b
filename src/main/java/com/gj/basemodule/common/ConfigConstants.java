package com.gj.basemodule.common;

/**
 * Fixed IM settings: the Tencent IM / TRTC app id and the ids of the two system accounts whose C2C conversations
 * hold the system notices and the official assistant's messages.
 */
public class ConfigConstants {
    /** Tencent IM / TRTC application id of the app. */
    private static final int TIM_SDK_APP_ID = 1400524791;

    /** Account that sends the system notices (/IM/getMessageList). */
    public static final String timSystemTargetID = "10000";

    /** The official assistant account ("小助手"). */
    public static final String timXiaoMiTargetID = "10001";

    public static int getTimSdkAppID() {
        return TIM_SDK_APP_ID;
    }

    /**
     * @param scene 0 chat, 1 voice room; both run under the same application
     */
    public static int getTimSdkAppID(int scene) {
        return TIM_SDK_APP_ID;
    }
}
