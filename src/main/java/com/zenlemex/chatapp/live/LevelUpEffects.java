/*
 * Collects integer codes for level-up effect types and the remote SVGA animation URLs for fans and
 * user level-ups.
 */
package com.zenlemex.chatapp.live;

public class LevelUpEffects {

    public static final int LEVEL_UP_TYPE_DEFAULT = 1;
    public static final int FANS_LEVEL_UP_TYPE = 2;
    public static final int USER_LEVEL_UP_TYPE_A = 3;
    /**
     * Set equal to type A, so both user constants are 3 and a stored value cannot tell them apart.
     */
    public static final int USER_LEVEL_UP_TYPE_B = USER_LEVEL_UP_TYPE_A;

    public static final String FANS_LEVEL_UP_SVGA_1 = "https://static.example/app/effect/android/fansLevelUp1.svga";
    public static final String FANS_LEVEL_UP_SVGA_2 = "https://static.example/app/effect/android/fansLevelUp2.svga";

    public static final String USER_LEVEL_UP_SVGA_1 = "https://static.example/app/effect/android/userLevelUp1.svga";
    public static final String USER_LEVEL_UP_SVGA_2 = "https://static.example/app/effect/android/userLevelUp2.svga";

}
