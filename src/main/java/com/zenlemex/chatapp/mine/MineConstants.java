/*
 * Defines two int type constants, 1 and 2, for the mine module.
 */
package com.zenlemex.chatapp.mine;

/**
 * 我的模块常量类
 */
public class MineConstants {

    public static final int MINE_TYPE_ONE = 1;

    public static final int MINE_TYPE_TWO = 2;
}
