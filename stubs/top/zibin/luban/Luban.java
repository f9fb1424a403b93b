/*
 * Stand-in for Luban (top.zibin.luban:Luban), which the project's Maven repository does not serve.
 * Only the builder calls the app makes. The compression itself is the app's own copy of Luban's
 * engine, ImageCompressor (same package, in src/main/java).
 */
package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final AtomicInteger FILE_COUNTER = new AtomicInteger();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban");
        t.setDaemon(true);
        return t;
    });

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        /** Images of at most this many KB are not compressed but handed back as they are. */
        public Builder ignoreBy(int sizeKb) {
            ignoreSizeKb = sizeKb;
            return this;
        }

        /** Folder for the compressed files (default: luban_disk_cache in the app's cache folder). */
        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses the loaded images one after another off the main thread; the listener hears on it. */
        public void launch() {
            final OnCompressListener l = listener;
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : new ArrayList<>(paths)) {
                WORKER.execute(() -> {
                    if (l != null) {
                        main.post(l::onStart);
                    }
                    try {
                        File file = compress(path);
                        if (l != null) {
                            main.post(() -> l.onSuccess(file));
                        }
                    } catch (IOException | RuntimeException e) {
                        if (l != null) {
                            main.post(() -> l.onError(e));
                        }
                    }
                });
            }
        }

        /** Compresses the loaded images on the calling thread, in their order. */
        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            for (String path : paths) {
                files.add(compress(path));
            }
            return files;
        }

        /** Compresses one image on the calling thread. */
        public File get(String path) throws IOException {
            return compress(path);
        }

        private File compress(String path) throws IOException {
            File source = path == null ? null : new File(path);
            if (source == null || !source.isFile()) {
                throw new FileNotFoundException("no image at " + path);
            }
            if ((predicate != null && !predicate.apply(path)) || source.length() <= ((long) ignoreSizeKb << 10)) {
                return source;
            }
            FileSource input = new FileSource(source);
            try {
                return new ImageCompressor(input, targetFile(), false).compressToFile();
            } catch (RuntimeException e) {
                throw new IOException("cannot compress " + path, e);
            } finally {
                input.close();
            }
        }

        private File targetFile() throws IOException {
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            return new File(dir, System.currentTimeMillis() + "_" + FILE_COUNTER.incrementAndGet() + ".jpg");
        }
    }

    /** An image file; each open() closes the stream the previous one gave. */
    private static final class FileSource implements InputSource {
        private final File file;
        private InputStream current;

        FileSource(File file) {
            this.file = file;
        }

        @Override
        public InputStream open() throws IOException {
            close();
            current = new FileInputStream(file);
            return current;
        }

        @Override
        public String getPath() {
            return file.getPath();
        }

        void close() {
            if (current != null) {
                try {
                    current.close();
                } catch (IOException ignored) {
                    // nothing left to do with it
                }
                current = null;
            }
        }
    }
}
