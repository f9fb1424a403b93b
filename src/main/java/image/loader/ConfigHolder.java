/*
 * Keeps one process-wide ConfigBuilder in a static field, replaced on each call.
 */
package image.loader;

public class ConfigHolder {
    public static ConfigBuilder config;

    public static void setConfig(ConfigBuilder configBuilder) {
        config = configBuilder;
    }
}
