/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): a filter:
 * its name, model file (null: no filter) and strength (percent).
 */
package sensetime.senseme.com.effects.view;

public class FilterItem {
    public String name;
    public String modelPath;
    public int value;

    public FilterItem(String name, String modelPath, int value) {
        this.name = name;
        this.modelPath = modelPath;
        this.value = value;
    }
}
