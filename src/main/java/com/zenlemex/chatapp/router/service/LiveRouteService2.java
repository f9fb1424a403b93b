package com.zenlemex.chatapp.router.service;

/**
 * 进入直播间（粉丝勋章跳到勋章主播的房间）
 */
public interface LiveRouteService2 {
    void enterRoom(String rid);
}
