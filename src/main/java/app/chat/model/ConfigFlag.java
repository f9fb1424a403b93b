/*
 * Holds one mutable boolean, half, which the no-argument constructor sets false.
 */
package app.chat.model;

public class ConfigFlag {
    public boolean half;

    public ConfigFlag() {
        this(false);
    }

    public ConfigFlag(boolean half) {
        this.half = half;
    }
}
