package com.tencent.imsdk.v2;

import java.util.List;

/** Stand-in for the Tencent IM SDK (imsdk-plus): group event listener. */
public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
    }
}
