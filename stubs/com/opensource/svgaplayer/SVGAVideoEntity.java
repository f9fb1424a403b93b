/*
 * Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android), which the project's Maven repository
 * does not serve. The renderer is not rebuilt: a parsed animation keeps only its frame rate and frame
 * count, so that SVGAImageView can play for the animation's real length.
 */
package com.opensource.svgaplayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAVideoEntity {

    private final int fps;
    private final int frames;

    private SVGAVideoEntity(int fps, int frames) {
        this.fps = fps;
        this.frames = frames;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    /** Length of one loop in milliseconds. */
    long getDurationMillis() {
        return fps > 0 ? frames * 1000L / fps : 0;
    }

    /**
     * Reads an SVGA file: 2.x is a zlib-deflated protobuf MovieEntity (params in field 2: fps is field 3,
     * frames field 4); 1.x is a zip holding movie.spec (JSON, {"movie": {"fps", "frames"}}) or movie.binary.
     */
    static SVGAVideoEntity read(byte[] data) throws IOException {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    if (e.getName().endsWith("movie.binary")) {
                        return fromMovieEntity(readAll(zip));
                    }
                    if (e.getName().endsWith("movie.spec")) {
                        try {
                            JSONObject movie = new JSONObject(new String(readAll(zip), StandardCharsets.UTF_8))
                                    .getJSONObject("movie");
                            return new SVGAVideoEntity(movie.optInt("fps", 20), movie.optInt("frames", 0));
                        } catch (JSONException ex) {
                            throw new IOException("bad movie.spec", ex);
                        }
                    }
                }
            }
            throw new IOException("no movie in SVGA zip");
        }
        return fromMovieEntity(inflate(data));
    }

    private static SVGAVideoEntity fromMovieEntity(byte[] movie) throws IOException {
        int fps = 20;
        int frames = 0;
        Proto outer = new Proto(movie, 0, movie.length);
        while (outer.hasMore()) {
            int key = (int) outer.varint();
            if (key >>> 3 == 2 && (key & 7) == 2) {
                int len = (int) outer.varint();
                Proto params = new Proto(movie, outer.pos, outer.pos + len);
                while (params.hasMore()) {
                    int k = (int) params.varint();
                    if (k >>> 3 == 3 && (k & 7) == 0) {
                        fps = (int) params.varint();
                    } else if (k >>> 3 == 4 && (k & 7) == 0) {
                        frames = (int) params.varint();
                    } else {
                        params.skip(k & 7);
                    }
                }
                outer.pos += len;
            } else {
                outer.skip(key & 7);
            }
        }
        return new SVGAVideoEntity(fps, frames);
    }

    private static byte[] inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("truncated SVGA data");
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException("not an SVGA file", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Just enough of the protobuf wire format to walk over fields. */
    private static final class Proto {
        private final byte[] b;
        private final int end;
        int pos;

        Proto(byte[] b, int start, int end) throws IOException {
            if (end > b.length || start > end) {
                throw new IOException("bad SVGA data");
            }
            this.b = b;
            this.pos = start;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        long varint() throws IOException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IOException("bad SVGA data");
                }
                byte x = b[pos++];
                value |= (long) (x & 0x7f) << shift;
                if (x >= 0) {
                    return value;
                }
            }
            throw new IOException("bad SVGA data");
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: {
                    int length = (int) varint(); // read before adding: varint() moves pos
                    pos += length;
                    break;
                }
                case 5: pos += 4; break;
                default: throw new IOException("bad SVGA data");
            }
            if (pos > end) {
                throw new IOException("bad SVGA data");
            }
        }
    }
}
