package lib.core.base.net.model;

import java.io.File;
import java.io.IOException;

import io.reactivex.functions.Function;
import tv.zenlemex.core.util.FileUtils;

/**
 * 把下载好的文件移动到目标位置（先重命名，跨分区时复制后删除源文件），返回目标文件
 */
public class MoveFileFunction implements Function<File, File> {

    private final File target;

    public MoveFileFunction(File target) {
        this.target = target;
    }

    @Override
    public File apply(File source) throws Exception {
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return target;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (target.exists()) {
            target.delete();
        }
        if (!source.renameTo(target) && !FileUtils.copyFile(source, target, true)) {
            throw new IOException("move " + source + " to " + target + " failed");
        }
        return target;
    }
}
