/*
 * Holder of bonus times as a string array and a gift price as a string. It implements Serializable
 * so Java serialization can write it.
 */
package com.lormedex.calridex.live.model;

import java.io.Serializable;

public class OnSendGifBonusBean implements Serializable {
    public String[] bonus_times;
    public String gift_price;
}
