/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): the sticker
 * grid (the cell's tag is its position for the click listener).
 */
package sensetime.senseme.com.effects.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sensetime.senseme.com.effects.view.StickerItem;

public class ObjectAdapter extends RecyclerView.Adapter<ObjectAdapter.Holder> {

    private final List<StickerItem> items;
    private final Context context;
    private View.OnClickListener onItemClickListener;
    private int selectedPosition = -1;

    public ObjectAdapter(List<StickerItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(items.get(position).name);
        view.setSelected(position == selectedPosition);
        view.setTag(position);
        view.setOnClickListener(onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
