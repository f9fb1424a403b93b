package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK (imsdk-plus): a member of a group. */
public class V2TIMGroupMemberInfo extends V2TIMUserInfo {
}
