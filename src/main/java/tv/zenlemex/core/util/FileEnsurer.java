/*
 * Wraps FileCleaner.ensureDirectory as an RxJava Function that returns the same File, for use
 * inside a map step.
 */
package tv.zenlemex.core.util;

import io.reactivex.functions.Function;

import java.io.File;

final class FileEnsurer implements Function<File, File> {
    static final FileEnsurer INSTANCE = new FileEnsurer();

    private FileEnsurer() {
    }

    @Override
    public final File apply(File file) throws Exception {
        FileCleaner.ensureDirectory(file);
        return file;
    }
}
