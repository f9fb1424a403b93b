package com.zenlemex.chatapp.match.fragment;

/**
 * 获取Extra信息的类
 */
public final class WarningExtras {
    /**
     * Key string for the warning extra; whoever writes and reads the extra must use this exact
     * literal.
     */
    private static final String EXTRA_KEY_WARNING = "extra_key_warning";
}
