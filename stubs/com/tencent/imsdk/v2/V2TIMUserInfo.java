package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK (imsdk-plus): basic user profile of a message sender. */
public class V2TIMUserInfo {
    String userID;
    String nickName;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
