package com.zenlemex.chatapp.live.model;

/** the room socket's "onCIconInfo": the room's gift-pair activity info (handed to the room as it is) */
public class OnActivityPairInfo {
}
