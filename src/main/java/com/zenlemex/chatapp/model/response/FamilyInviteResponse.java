package com.zenlemex.chatapp.model.response;

/**
 * 邀请入会（/mf/family/invite）的返回数据；邀请本身由服务端以私信发给被邀请人，调用方只看是否成功
 */
public class FamilyInviteResponse {
}
