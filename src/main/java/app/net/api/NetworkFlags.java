package app.net.api;

/**
 * Process-wide switches read by ParamsInterceptor on each request: proxyOpen starts true, so
 * requests go out even through a system proxy, and encryptOpen starts false, so nothing is
 * encrypted until setEncryptOpen(true).
 */
public class NetworkFlags {
    private static final boolean supported = true;
    private static final boolean legacyFlag = false;
    private static boolean proxyOpen;
    private static boolean encryptOpen;

    static {
        proxyOpen = true;
        encryptOpen = legacyFlag;
    }

    public static boolean isSupported() {
        return supported;
    }

    public static boolean isEncryptOpen() {
        return encryptOpen;
    }

    public static boolean isProxyOpen() {
        return proxyOpen;
    }

    public static void setEncryptOpen(boolean encryptOpen) {
        NetworkFlags.encryptOpen = encryptOpen;
    }

    public static void setProxyOpen(boolean proxyOpen) {
        NetworkFlags.proxyOpen = proxyOpen;
    }
}
