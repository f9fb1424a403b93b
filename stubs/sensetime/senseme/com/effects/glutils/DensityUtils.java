/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): dp to px.
 */
package sensetime.senseme.com.effects.glutils;

import android.content.Context;

public class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
