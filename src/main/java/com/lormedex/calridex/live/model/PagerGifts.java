/*
 * Wraps a single list of LiveGift items, which is null until assigned.
 */
package com.lormedex.calridex.live.model;

import java.util.List;

public class PagerGifts {

    public List<LiveGift> list;
}
