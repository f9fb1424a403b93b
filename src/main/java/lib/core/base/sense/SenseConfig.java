package lib.core.base.sense;

import java.io.File;

/**
 * 已加载好的 SenseTime 美颜模型资源（SenseResourceManager.load 的结果）：模型文件
 */
public class SenseConfig {

    public final File modelFile;

    public SenseConfig(File modelFile) {
        this.modelFile = modelFile;
    }
}
