/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): the beauty
 * panel's slider. Its progress runs over [min, max] * 200 / (max - min): 0..200 for (0, 100), -100..100 for
 * (-100, 100). Only the user's moves reach the listener.
 */
package sensetime.senseme.com.effects.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class BeautySeekBar extends FrameLayout {

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }

    private static final int RANGE = 200;
    private final SeekBar seekBar;
    private int offset;
    private OnProgressChangeListener listener;

    public BeautySeekBar(Context context) {
        this(context, null);
    }

    public BeautySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax(RANGE);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onProgressChanged(position + offset);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setLimit(int min, int max) {
        offset = min * RANGE / (max - min);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress - offset);
    }

    public int getProgress() {
        return seekBar.getProgress() + offset;
    }
}
