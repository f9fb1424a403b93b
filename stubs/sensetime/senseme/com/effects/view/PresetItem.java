/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): a beauty
 * preset (a name and its values).
 */
package sensetime.senseme.com.effects.view;

public class PresetItem {
    public String name;
    public float[] values;
}
