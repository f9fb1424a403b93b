/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): a beauty
 * option of the beauty panel: its name, icons and value (percent).
 */
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class BeautyItem {
    private final String text;
    private final Bitmap selectedIcon;
    private final Bitmap normalIcon;
    private int value;

    public BeautyItem(String text, Bitmap selectedIcon, Bitmap normalIcon) {
        this.text = text;
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
    }

    public String getText() {
        return text;
    }

    public Bitmap getIcon(boolean selected) {
        return selected ? selectedIcon : normalIcon;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
