/*
 * Both keys are compile-time string constants annotated NotNull, so callers can rely on them.
 */
package com.zenlemex.chatapp.mine.others;

import org.jetbrains.annotations.NotNull;

/**
 * 页面之间传值的键
 */
public final class IntentExtras {

    @NotNull
    public static final String EXTRA_USER_ID = "user_id";

    @NotNull
    public static final String EXTRA_IS_OWNER = "is_owner";
}
