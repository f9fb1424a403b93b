/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): a sticker:
 * its name, icon and package file.
 */
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class StickerItem {
    public String name;
    public Bitmap icon;
    public String path;

    public StickerItem(String name, Bitmap icon, String path) {
        this.name = name;
        this.icon = icon;
        this.path = path;
    }
}
