/*
 * Part of the app backend's stand-in (see AppBackend): effects. Effect packages (zips of config.json and the
 * layers' pictures, as the GJ effect engine stand-in reads them) served under /static/effect/.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class EffectRoutes {
    /** a 1x1 PNG: the picture of every layer */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private EffectRoutes() {
    }

    static void register(AppBackend backend) {
    }

    /**
     * Test hook: serves an effect package of two picture layers (the second starts 200 ms after the first, both
     * end at 1 s) at /static/effect/name.zip; @return its address
     */
    public static String twoLayerEffect(AppBackend backend, String name) {
        String config = "{\"duration\":1000,\"layers\":["
                + "{\"type\":\"bitmap\",\"file\":\"a.png\",\"width\":100,\"height\":100,\"duration\":1000},"
                + "{\"type\":\"bitmap\",\"file\":\"b.png\",\"width\":50,\"height\":50,\"startDelay\":200,\"duration\":800}]}";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write(config.getBytes(StandardCharsets.UTF_8));
            for (String picture : new String[]{"a.png", "b.png"}) {
                out.putNextEntry(new ZipEntry(picture));
                out.write(PNG);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return backend.putFile("/static/effect/" + name + ".zip", "application/zip", zip.toByteArray());
    }
}
