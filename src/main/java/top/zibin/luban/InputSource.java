package top.zibin.luban;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image that {@link ImageCompressor} reads: each {@link #open()} gives a fresh stream from its start.
 * (Luban itself calls this type InputStreamProvider.)
 */
interface InputSource {

    InputStream open() throws IOException;

    String getPath();
}
