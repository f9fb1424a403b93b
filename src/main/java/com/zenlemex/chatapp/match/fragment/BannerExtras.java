/*
 * Holds a single private string constant used as an extra key.
 */
package com.zenlemex.chatapp.match.fragment;

/**
 * 获取Extra信息的类
 */
public final class BannerExtras {
    private static final String EXTRA_KEY_BANNER = "extra_key_banner";
}
