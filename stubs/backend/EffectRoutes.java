/*
 * Part of the app backend's stand-in (see AppBackend): effects. Effect packages (zips of config.json and the
 * layers' pictures, as the GJ effect engine stand-in reads them) served under /static/effect/. It also stands in
 * for the SenseAR material server the SenseAR SDK (com.sensetime.sensearsourcemanager) talks to (its stand-in
 * entry class points it here): /sensear/v2/sdk/authorize (form signed with the app's secret: SHA-1 of the sorted,
 * URL-encoded query + secret; the answer grants a signing key, sdk_key, in data AES-encrypted with the secret, and a
 * token) and /sensear/v2/materials/list (form signed with a granted key over the plain query; data, AES with the
 * secret, names the group; the answer lists the group's materials, signed with the key). Materials are zips served
 * under /static/sensear/.
 */
package backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EffectRoutes {
    /** a 1x1 PNG: the picture of every layer */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** the SenseAR accounts: app id -> secret (the app's stand-in account, see SenseConfig) */
    static final Map<String, String> SENSEAR_APPS = Map.of("gj_sensear_app", "0123456789abcdef0123456789abcdef");
    /** the materials of each SenseAR group, as listed */
    static final Map<String, List<Map<String, Object>>> SENSEAR_GROUPS = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();
    /** granted signing key -> the app's secret */
    private final Map<String, String> grantedKeys = new ConcurrentHashMap<>();

    private EffectRoutes() {
    }

    static void register(AppBackend backend) {
        EffectRoutes e = new EffectRoutes();
        backend.route("/sensear/v2/sdk/authorize", e::authorize);
        backend.route("/sensear/v2/materials/list", e::materials);
    }

    /**
     * Test hook: serves an effect package of two picture layers (the second starts 200 ms after the first, both
     * end at 1 s) at /static/effect/name.zip; @return its address
     */
    public static String twoLayerEffect(AppBackend backend, String name) {
        String config = "{\"duration\":1000,\"layers\":["
                + "{\"type\":\"bitmap\",\"file\":\"a.png\",\"width\":100,\"height\":100,\"duration\":1000},"
                + "{\"type\":\"bitmap\",\"file\":\"b.png\",\"width\":50,\"height\":50,\"startDelay\":200,\"duration\":800}]}";
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("config.json", config.getBytes(StandardCharsets.UTF_8));
        files.put("a.png", PNG);
        files.put("b.png", PNG);
        return backend.putFile("/static/effect/" + name + ".zip", "application/zip", zip(files));
    }

    /** Test hook: serves an effect package of one Skottie (Lottie JSON) layer at /static/effect/name.zip; @return its address */
    public static String skottieEffect(AppBackend backend, String name) {
        String config = "{\"duration\":500,\"layers\":[{\"type\":\"skottie\",\"folder\":\"sk\",\"file\":\"anim.json\",\"duration\":500}]}";
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("config.json", config.getBytes(StandardCharsets.UTF_8));
        files.put("sk/anim.json", "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":15,\"w\":100,\"h\":100,\"layers\":[]}"
                .getBytes(StandardCharsets.UTF_8));
        return backend.putFile("/static/effect/" + name + ".zip", "application/zip", zip(files));
    }

    /** Test hook: a sticker material of group (a zip served at /static/sensear/id.zip) */
    public static void addSenseArMaterial(AppBackend backend, String group, String id, String name) {
        String url = backend.putFile("/static/sensear/" + id + ".zip", "application/zip", zip(Map.of("sticker.json", "{}".getBytes(StandardCharsets.UTF_8))));
        Map<String, Object> material = new LinkedHashMap<>();
        material.put("id", id);
        material.put("material_file_id", "file_" + id);
        material.put("group_id", group);
        material.put("name", name);
        material.put("type", 3);
        material.put("url", url);
        SENSEAR_GROUPS.computeIfAbsent(group, g -> new CopyOnWriteArrayList<>()).add(material);
    }

    private Object authorize(AppBackend.Call call) {
        String secret = SENSEAR_APPS.get(call.params.get("app_id"));
        if (secret == null || !sha1(query(call.params, true) + secret).equals(call.params.get("sign"))) {
            return senseAr("INVALID_SIGN", null, null, null);
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        grantedKeys.put(key, secret);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sdk_key", key);
        String encrypted = aes(Cipher.ENCRYPT_MODE, gson.toJson(data), secret);
        String token = base64("{\"expire\":2}") + "." + base64("{\"create_time\":" + System.currentTimeMillis() + "}") + "." + key;
        return senseAr("OK", encrypted, sha1(encrypted + secret), token);
    }

    private Object materials(AppBackend.Call call) {
        String plain = query(call.params, false);
        for (Map.Entry<String, String> granted : grantedKeys.entrySet()) {
            if (sha1(plain + granted.getKey()).equals(call.params.get("sign"))) {
                Map<?, ?> body = gson.fromJson(aes(Cipher.DECRYPT_MODE, call.params.get("data"), granted.getValue()), Map.class);
                String list = gson.toJson(SENSEAR_GROUPS.getOrDefault(String.valueOf(body.get("group_id")), new ArrayList<>()));
                return senseAr("OK", list, sha1(list + granted.getKey()), null);
            }
        }
        return senseAr("TOKEN_INVALID", null, null, null);
    }

    private AppBackend.Upload senseAr(String status, String data, String sign, String token) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        if (data != null) {
            answer.put("data", data);
            answer.put("sign", sign);
        }
        if (token != null) {
            answer.put("Authorization", token);
        }
        return new AppBackend.Upload("answer", "answer.json", "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** the form's fields but sign, sorted by name, as name=value joined by & (values URL-encoded or not) */
    private static String query(Map<String, String> params, boolean encode) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(params).entrySet()) {
            if (field.getKey().equals("sign")) {
                continue;
            }
            try {
                query.append(query.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                        .append(encode ? URLEncoder.encode(field.getValue(), "UTF-8") : field.getValue());
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** AES/CBC/PKCS5 with the SDK's key (bytes of the secret XORed in pairs, 16 at most) as key and IV, base64 */
    private static String aes(int mode, String text, String secret) {
        byte[] src = secret.getBytes(StandardCharsets.UTF_8);
        byte[] key = new byte[16];
        for (int i = 0, j = 0; i + 1 < src.length && j < 16; i += 2, j++) {
            key[j] = (byte) (src[i] ^ src[i + 1]);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return zip.toByteArray();
    }
}
