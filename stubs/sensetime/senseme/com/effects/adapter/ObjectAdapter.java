/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): the sticker
 * grid, nothing selected at first.
 */
package sensetime.senseme.com.effects.adapter;

import android.content.Context;

import java.util.List;

import sensetime.senseme.com.effects.view.StickerItem;

public class ObjectAdapter extends TextItemAdapter<StickerItem> {

    public ObjectAdapter(List<StickerItem> items, Context context) {
        super(context, items, -1);
    }

    @Override
    CharSequence textOf(StickerItem item) {
        return item.name;
    }
}
