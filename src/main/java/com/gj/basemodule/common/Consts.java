package com.gj.basemodule.common;

import java.net.URI;

/**
 * 服务器地址。
 * <p>
 * 代码中不写任何真实主机：地址取自 Java 系统属性 {@value #SERVER_PROPERTY}
 * （默认 {@value #DEFAULT_SERVER}），其余地址都由它推出。
 */
public class Consts {

    public static final String SERVER_PROPERTY = "audiochat.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    /**
     * 接口服务器地址（不带结尾的 "/"，路径以 "/" 开头直接拼接）
     */
    public static final String BASE_URL_SERVER = readServer();

    /**
     * H5 页面服务器地址
     */
    public static final String BASE_M_URL_SERVER = BASE_URL_SERVER;

    /**
     * 接口域名（主机[:端口]），UserPrefs.targetIP 的默认值
     */
    public static final String APP_DOMAIN_A = hostOf(BASE_URL_SERVER);

    /**
     * 备用域名（UserPrefs.getSwitchedDomain），只有一个服务器，与 A 相同
     */
    public static final String APP_DOMAIN_B = APP_DOMAIN_A;

    /**
     * @return 需要同步到 WebView 的 Cookie 所属地址
     */
    public static String getCookieDomain() {
        return BASE_URL_SERVER;
    }

    private static String readServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            server = DEFAULT_SERVER;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    private static String hostOf(String url) {
        try {
            URI uri = URI.create(url);
            if (uri.getHost() != null) {
                return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
            }
        } catch (IllegalArgumentException ignored) {
        }
        return url;
    }
}
