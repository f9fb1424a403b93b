/*
 * Stand-in for the GJ effect engine (com.gj.effect, proprietary; not in the repo): the parts GJEffectView and its
 * layers need. An effect package is a folder (or a zip of it) with config.json:
 * {"width","height","topMargin","duration","repeat","deferred","fitEnd","actions":[...],"layers":[{"type":
 * "bitmap|gif|lottie|svga|particle|skottie|vap","file","folder","width","height","x","y","startDelay","duration",
 * "hideOnEnd","loop","actions":[...], ...}]}. Sizes are px; -1 = match parent.
 */
package com.gj.effect;

import android.animation.Animator;
import android.content.Context;
import android.view.ViewGroup;

import com.gj.effect.action.ActionAnimator;
import com.gj.effect.layer.BaseLayer;
import com.gj.effect.layer.BitmapLayer;
import com.gj.effect.layer.GifLayer;
import com.gj.effect.layer.LottieLayer;
import com.gj.effect.layer.ParticleLayer;
import com.gj.effect.layer.SkottieLayer;
import com.gj.effect.layer.SvgaLayer;
import com.gj.effect.layer.VapLayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A parsed effect package: size, time line, whole-view actions and layers; files live under getBasePath(). */
public class EffectConfig {

    private String basePath;
    private int width;
    private int height;
    private int topMargin;
    private long duration;
    private boolean repeat;
    private boolean deferred;
    private boolean fitEnd;
    private final ArrayList<BaseLayer> layers = new ArrayList<>();
    private final ArrayList<Animator> animators = new ArrayList<>();

    /**
     * Reads an effect package (a folder, or a zip unpacked beside it). type picks "&lt;type&gt;.json" instead of
     * config.json. Runs on a worker thread (TemplateLoadTask).
     */
    public static EffectConfig load(Context context, String path, String type) throws Exception {
        File file = new File(path);
        File dir = file.isDirectory() ? file : unzip(file);
        File json = new File(dir, type == null ? "config.json" : type + ".json");
        JSONObject root = new JSONObject(readText(json));

        EffectConfig config = new EffectConfig();
        config.basePath = dir.getAbsolutePath();
        config.width = root.optInt("width", ViewGroup.LayoutParams.MATCH_PARENT);
        config.height = root.optInt("height", ViewGroup.LayoutParams.MATCH_PARENT);
        config.topMargin = root.optInt("topMargin", 0);
        config.repeat = root.optBoolean("repeat", false);
        config.deferred = root.optBoolean("deferred", false);
        config.fitEnd = root.optBoolean("fitEnd", false);
        List<Animator> actions = ActionAnimator.createAnimators(context, root.optJSONArray("actions"), null);
        if (actions != null) {
            config.animators.addAll(actions);
        }
        long end = 0L;
        JSONArray layerArray = root.optJSONArray("layers");
        if (layerArray != null) {
            for (int i = 0; i < layerArray.length(); i++) {
                JSONObject layerJson = layerArray.getJSONObject(i);
                BaseLayer layer = createLayer(context, layerJson.getString("type"));
                layer.parseJson(layerJson);
                config.layers.add(layer);
                end = Math.max(end, layer.getEndTime());
            }
        }
        config.duration = root.optLong("duration", end);
        return config;
    }

    private static BaseLayer createLayer(Context context, String type) {
        switch (type) {
            case "bitmap":
                return new BitmapLayer(context);
            case "gif":
                return new GifLayer(context);
            case "lottie":
                return new LottieLayer(context);
            case "svga":
                return new SvgaLayer(context);
            case "particle":
                return new ParticleLayer(context);
            case "skottie":
                return new SkottieLayer(context);
            case "vap":
                return new VapLayer(context);
            default:
                throw new IllegalArgumentException("Unknown effect layer type: " + type);
        }
    }

    private static File unzip(File zip) throws IOException {
        File dir = new File(zip.getParentFile(), zip.getName() + "_unzip");
        File done = new File(dir, ".unzipped");
        if (done.exists()) {
            return dir;
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        done.createNewFile();
        return dir;
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        }
    }

    public String getBasePath() {
        return basePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isRepeat() {
        return repeat;
    }

    /** the effect starts when its SVGA layer is decoded, not on play() */
    public boolean isDeferred() {
        return deferred;
    }

    public boolean isFitEnd() {
        return fitEnd;
    }

    public ArrayList<BaseLayer> getLayers() {
        return layers;
    }

    public ArrayList<Animator> getAnimators() {
        return animators;
    }

    @Override
    public String toString() {
        return "EffectConfig{" + basePath + ", " + layers.size() + " layers, " + duration + " ms}";
    }
}
