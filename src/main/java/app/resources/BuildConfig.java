package app.resources;

/**
 * 构建配置类
 * 包含编译时生成的常量信息
 */
public final class BuildConfig {
    // 调试模式标志
    public static final boolean DEBUG = false;
    // 应用ID
    public static final String APPLICATION_ID = "com.example.user";
    // 构建类型
    public static final String BUILD_TYPE = "release";
}
