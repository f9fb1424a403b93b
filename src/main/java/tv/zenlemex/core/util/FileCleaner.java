package tv.zenlemex.core.util;

import java.io.File;
import java.io.IOException;

/**
 * 目录整理
 */
final class FileCleaner {

    private FileCleaner() {
    }

    /**
     * 保证 dir 是一个存在的目录：同名的文件先删掉，再逐级创建
     *
     * @throws IOException 目录建不出来
     */
    static void ensureDirectory(File dir) throws IOException {
        if (dir.isDirectory()) {
            return;
        }
        if (dir.exists() && !dir.delete()) {
            throw new IOException("cannot delete file " + dir);
        }
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create directory " + dir);
        }
    }
}
