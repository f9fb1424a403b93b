package com.gj.rong.intimacy;

import com.gj.rong.conversations.Changer;

/**
 * Unlisted Changer ordinals keep the array default of 0, while the assigned cases start at 1.
 */
public final class ChangerOrdinalMap {
    // case number for each Changer ordinal, used when switching over Changer
    public static final int[] CHANGER_CASES = new int[Changer.values().length];

    static {
        CHANGER_CASES[Changer.ALL.ordinal()] = 1;
        CHANGER_CASES[Changer.INSERT.ordinal()] = 2;
        CHANGER_CASES[Changer.CHANGE.ordinal()] = 3;
        CHANGER_CASES[Changer.REMOVE.ordinal()] = 4;
    }
}
