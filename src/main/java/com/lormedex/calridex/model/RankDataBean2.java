/*
 * Wraps a single RichCharmRankBean under the name list.
 */
package com.lormedex.calridex.model;

public class RankDataBean2 {

    public RichCharmRankBean list;
}
