/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): a filter cell
 * (name and strength). Picking one records it as the user's filter (UserInfoConfig) and tells the listener which
 * cells changed.
 */
package sensetime.senseme.com.effects.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.model.UserInfoConfig;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import sensetime.senseme.com.effects.listener.OnFilterSelectListener;
import sensetime.senseme.com.effects.view.FilterItem;

public class FilterItemViewBinder extends ItemViewBinder<FilterItem, FilterItemViewBinder.Holder> {

    private final List<FilterItem> items;
    private final OnFilterSelectListener listener;

    public FilterItemViewBinder(List<FilterItem> items, OnFilterSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull FilterItem item) {
        TextView view = (TextView) holder.itemView;
        int index = getPosition(holder);
        view.setText(item.name);
        view.setSelected(index == UserInfoConfig.getInstance().senseFilter);
        view.setOnClickListener(v -> {
            int from = UserInfoConfig.getInstance().senseFilter;
            int to = getPosition(holder);
            if (from == to) {
                return;
            }
            FilterItem picked = items.get(to);
            UserInfoConfig.getInstance().updateSenseFilter(to, picked.value, picked.modelPath);
            listener.onFilterSelected(from, to);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
