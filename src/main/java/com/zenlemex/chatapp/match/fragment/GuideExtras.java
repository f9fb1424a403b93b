/*
 * Holds a single private string constant used as an extra key.
 */
package com.zenlemex.chatapp.match.fragment;

/**
 * 获取Extra信息的类
 */
public final class GuideExtras {
    private static final String EXTRA_KEY_GUIDE = "extra_key_guide";
}
