package com.zenlemex.chatapp.model;

/**
 * 分享到家族后的消息信息（ShareLinkToFamilyResponse.msgInfo），代码中未读取任何字段
 */
public class FamilyMsgInfo {
}
