/*
 * Stand-in for the Holly CRM video customer-service SDK (com.hollycrm.hollytrtcsdk.TRTCManager): a plain stand-in with
 * no media engine. It keeps the room the web page's xmTrtcCall asked for, which TrtcCallMainActivity shows.
 */
package com.hollycrm.hollytrtcsdk;

import android.content.Context;

public class TRTCManager {
    private static TRTCManager instance;

    public int sdkAppId;
    public String account, userId, userSig, roomId;
    public int role, videoType, callType;

    private TRTCManager() {
    }

    public static synchronized TRTCManager getInstance(Context context) {
        if (instance == null) {
            instance = new TRTCManager();
        }
        return instance;
    }

    /** the room of the next call: app id, agent account, own user id and signature, room id and three call options */
    public void setRoomBaseInfo(int sdkAppId, String account, String userId, String userSig, String roomId,
                                int role, int videoType, int callType) {
        this.sdkAppId = sdkAppId;
        this.account = account;
        this.userId = userId;
        this.userSig = userSig;
        this.roomId = roomId;
        this.role = role;
        this.videoType = videoType;
        this.callType = callType;
    }
}
