package com.zenlemex.chatapp.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.observer.ResponseObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity;
import com.zenlemex.chatapp.live.api.LiveRoomApi;
import com.zenlemex.chatapp.live.model.UserInfoBean;

import app.security.trust.response.ApiResponse;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 房管列表（LiveManagerDialog）的一行：房管的昵称，「取消房管」撤掉他后从列表移除
 */
public class LiveRoomManagerItemBinder extends ItemViewBinder<UserInfoBean, LiveRoomManagerItemBinder.ViewHolder> {
    private final BaseFragmentActivity activity;
    private final OnManagerRemovedListener listener;

    public interface OnManagerRemovedListener {
        void onRemoved(int position);
    }

    public LiveRoomManagerItemBinder(BaseFragmentActivity activity, OnManagerRemovedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_live_manager, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserInfoBean item) {
        holder.nameText.setText(item.nickname);
        holder.unsetText.setOnClickListener(v -> LiveRoomApi.getInstance().unsetAdmin(item.uid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        listener.onRemoved(getPosition(holder));
                    }
                }));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView unsetText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvManagerName);
            unsetText = itemView.findViewById(R.id.tvUnsetManager);
        }
    }
}
