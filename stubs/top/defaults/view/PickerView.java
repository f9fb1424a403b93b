package top.defaults.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the PickerView library's (com.github.duanhong169:picker-view, JitPack, not served here)
 * top.defaults.view.PickerView: a vertical wheel of text rows. The selected row sits in the middle;
 * dragging up or down moves the selection row by row and tells the listener.
 */
public class PickerView extends View {

    /** Rows a picker shows: the selected one and this many above and below. */
    private static final int HALF_VISIBLE = 2;

    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(PickerView pickerView, int previousPosition, int selectedItemPosition);
    }

    /** The rows of a picker. */
    public static abstract class Adapter<T> {
        private PickerView pickerView;

        public abstract int getItemCount();

        public abstract T getItem(int index);

        public abstract String getText(int index);

        public void notifyDataSetChanged() {
            if (pickerView != null) {
                pickerView.onDataSetChanged();
            }
        }
    }

    private Adapter<?> adapter;
    private int selectedItemPosition;
    private OnSelectedItemChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float downY;
    private float offsetY;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.pickerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.pickerView = this;
        }
        onDataSetChanged();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public <T> T getSelectedItem(Class<T> cls) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        Object item = adapter.getItem(selectedItemPosition);
        return cls.isInstance(item) ? cls.cast(item) : null;
    }

    public void setSelectedItemPosition(int position) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        int target = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        int previous = selectedItemPosition;
        selectedItemPosition = target;
        offsetY = 0;
        invalidate();
        if (previous != target && listener != null) {
            listener.onSelectedItemChanged(this, previous, target);
        }
    }

    private void onDataSetChanged() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (selectedItemPosition >= count) {
            selectedItemPosition = Math.max(0, count - 1);
        }
        offsetY = 0;
        invalidate();
        if (listener != null) {
            listener.onSelectedItemChanged(this, selectedItemPosition, selectedItemPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * (HALF_VISIBLE * 2 + 1), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = -HALF_VISIBLE - 1; i <= HALF_VISIBLE + 1; i++) {
            int position = selectedItemPosition + i;
            if (position < 0 || position >= adapter.getItemCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + offsetY;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getText(position), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int rows = Math.round(offsetY / itemHeight);
                setSelectedItemPosition(selectedItemPosition - rows);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
