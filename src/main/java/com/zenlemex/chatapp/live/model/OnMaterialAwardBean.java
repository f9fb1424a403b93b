package com.zenlemex.chatapp.live.model;

/** the room socket's "onMaterialAward": a material award (handed to the room as it is) */
public class OnMaterialAwardBean {
}
