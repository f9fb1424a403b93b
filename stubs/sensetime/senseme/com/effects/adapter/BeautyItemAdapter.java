/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): the beauty
 * panel's option grid (name and value per cell), the first option selected.
 */
package sensetime.senseme.com.effects.adapter;

import android.content.Context;

import java.util.List;

import sensetime.senseme.com.effects.view.BeautyItem;

public class BeautyItemAdapter extends TextItemAdapter<BeautyItem> {

    public BeautyItemAdapter(Context context, List<BeautyItem> items) {
        super(context, items, 0);
    }

    @Override
    CharSequence textOf(BeautyItem item) {
        return item.getText();
    }
}
