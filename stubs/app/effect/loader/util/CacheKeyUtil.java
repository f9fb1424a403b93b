/*
 * Stand-in for the effect player SDK's cache-key helper (app.effect.loader.util, obfuscated SDK; not served):
 * the key of a file path is the MD5 hex of the path.
 */
package app.effect.loader.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeyUtil {

    private CacheKeyUtil() {
    }

    public static String buildKey(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
