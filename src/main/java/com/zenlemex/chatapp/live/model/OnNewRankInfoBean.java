package com.zenlemex.chatapp.live.model;

/** the room socket's "onNewRankInfo": the room's rank changed (handed to the room as it is) */
public class OnNewRankInfoBean {
}
