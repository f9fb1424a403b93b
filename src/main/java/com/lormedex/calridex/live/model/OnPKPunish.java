package com.lormedex.calridex.live.model;

public class OnPKPunish {


    public static final int TYPE_CLEAR_SUCCESS = 1;
    public static final int TYPE_CLEAR_FAILED = 2;

    /**
     * type	否	number	惩罚状态：0=无惩罚，1=惩罚成功，2=惩罚失败
     * msg	是	string	文案
     */
    public int type;
    public String msg;
    public String punishBoom;//其他惩罚信息
}
