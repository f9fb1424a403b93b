/*
 * Holds a punishment message with an int type; the class defines 1 and 2 as named constants beside
 * that field.
 */
package com.zenlemex.chatapp.live.model;

import java.io.Serializable;

public class OnPKPunish implements Serializable {

    public static final int punishTypeBoom = 1;

    public static final int punishTypeOther = 2;

    public String punishBoom;

    public String msg;

    public int type;
}
