/*
 * Binds a single Boolean item as the row holding the medal notification switch. A tap on the
 * surrounding area reads the switch's checked state and asks the server, through switchFansMedal,
 * for the opposite state. The switch is not flipped here; only a successful reply posts a
 * SwitchEvent with the requested state on the default EventBus, so the list's owner must update
 * the item and rebind for the switch to change. Requests are disposed when lifecycleOwner reaches
 * ON_DESTROY.
 */
package com.lormedex.calridex.fansmedal.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.lormedex.calridex.fansmedal.api.FansMedalApi;
import com.gj.basemodule.observer.ResponseObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.security.trust.response.ApiResponse;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * description : 勋章通知开关item
 */
public class FansMedalSwitchAdapter extends ItemViewBinder<Boolean, FansMedalSwitchAdapter.SwitchViewHolder> {

    private FansMedalApi api;

    private LifecycleOwner lifecycleOwner;

    public FansMedalSwitchAdapter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        api = FansMedalApi.getInstance();
    }

    @Override
    protected void onBindViewHolder(@NonNull final SwitchViewHolder holder, @NonNull Boolean item) {
        /*勋章开关item*/
        holder.switchView.setChecked(item);
        // Reads the state from the view, not from the bound item, so a tap always requests the
        // opposite of what is shown; for example, unchecked requests true, which is sent as type
        // 1.
        holder.areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean current = holder.switchView.isChecked();
                boolean result = !current;
                requestToggle(result);
            }
        });
    }

    private void requestToggle(final boolean isOpen) {
        // Only onNext is overridden here, so no event is posted when the request fails, and the
        // switch keeps its bound state.
        api.switchFansMedal(isOpen).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse response) {
                SwitchEvent event = new SwitchEvent();
                event.checked = isOpen;
                EventBus.getDefault().post(event);
            }
        });
    }

    @NonNull
    @Override
    protected SwitchViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_fans_medal_switch, parent, false);
        return new SwitchViewHolder(convertView);
    }

    static class SwitchViewHolder extends RecyclerView.ViewHolder {

        SwitchCompat switchView;

        FrameLayout areaView;

        SwitchViewHolder(View itemView) {
            super(itemView);
            switchView = itemView.findViewById(R.id.switch_notification);
            areaView = itemView.findViewById(R.id.fl_area);

        }
    }

    /**
     * 勋章通知开关切换成功事件
     */
    public static class SwitchEvent {

        /**
         * The state that was requested and answered through onNext.
         */
        public boolean checked;
    }
}
