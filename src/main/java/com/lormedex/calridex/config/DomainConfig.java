package com.lormedex.calridex.config;

import android.text.TextUtils;

import tv.zenlemex.core.util.MmkvHelper;

/**
 * 类描述：服务端下发的安全域名（统计域名、H5 域名），保存在 cfg 中
 */
public class DomainConfig {

    private static final String KEY_SAFE_STAT_DOMAIN = "safeStatDomain";
    private static final String KEY_SAFE_WEB_DOMAIN = "safeWebDomain";

    private static volatile DomainConfig instance;

    private DomainConfig() {
    }

    public static DomainConfig getInstance() {
        if (instance == null) {
            synchronized (DomainConfig.class) {
                if (instance == null) {
                    instance = new DomainConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 保存统计域名；为空时保留原值
     */
    public void updateSafeStatDomain(String domain) {
        save(KEY_SAFE_STAT_DOMAIN, domain);
    }

    /**
     * 保存 H5 域名；为空时保留原值
     */
    public void updateSafeWebDomain(String domain) {
        save(KEY_SAFE_WEB_DOMAIN, domain);
    }

    private void save(String key, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        MmkvHelper.INSTANCE.putValueById(key, domain, "cfg");
    }
}
