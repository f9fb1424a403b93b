/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): the filter
 * list (its models come with the SenseTime model package) and a filter's strength.
 */
package sensetime.senseme.com.effects.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sensetime.senseme.com.effects.view.FilterItem;
import tv.zenlemex.core.util.AppUtils;

public class FilterUtils {
    private static final String[] NAMES = {"原图", "自然", "白皙", "粉嫩", "清新", "蜜桃", "奶茶", "樱花", "胶片", "冷调", "暖阳"};

    private FilterUtils() {
    }

    /** the filters with their saved strengths; the first is "no filter" */
    public static List<FilterItem> createFilterItems(int[] values) {
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            items.add(new FilterItem(NAMES[i], i == 0 ? null : "filter_" + i + ".model", i < values.length ? values[i] : 0));
        }
        return items;
    }

    public static String getFilterPath(String modelPath) {
        return new File(AppUtils.getApplicationContext().getFilesDir(), "filter" + File.separator + modelPath).getAbsolutePath();
    }

    /** strength 0..1 of the filter at index for a value in percent */
    public static float getFilterStrength(int index, int value) {
        return value / 100f;
    }
}
