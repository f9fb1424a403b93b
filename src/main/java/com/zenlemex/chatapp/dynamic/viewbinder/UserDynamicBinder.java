package com.zenlemex.chatapp.dynamic.viewbinder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.dynamic.ui.DynamicItemView;
import com.zenlemex.chatapp.pickup.DynamicItemListener;
import com.zenlemex.chatapp.pickup.ResultCallback;
import com.zenlemex.chatapp.video.UploadManager;
import com.zenlemex.chatapp.video.VideoPlayer;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 某个用户的动态列表项；playingPosition 位置上的视频动态自动(静音)播放
 */
public class UserDynamicBinder extends ItemViewBinder<DynamicBean, UserDynamicBinder.ViewHolder> {

    private final Activity context;
    private final DynamicItemListener listener;
    private final int tabType;
    private int fromType;
    private int playingPosition = -1;
    private boolean paused;
    private final VideoPlayer player;

    public UserDynamicBinder(Activity context, DynamicItemListener listener, int tabType) {
        this.context = context;
        this.listener = listener;
        this.tabType = tabType;
        this.player = VideoPlayer.create(context);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final DynamicItemView dynamicView;
        final ImageView likeView;

        ViewHolder(@NonNull View view) {
            super(view);
            dynamicView = view.findViewById(R.id.dynamic_item);
            likeView = view.findViewById(R.id.ivIsLike);
        }
    }

    /**
     * 1 别人的动态，2 自己的动态
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getFromType() {
        return fromType;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    /**
     * 播放位置变化后刷新列表：新位置开始播放，旧位置暂停
     */
    public void notifyPlayChanged() {
        if (playingPosition < 0) {
            player.pause();
        }
        getAdapter().notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_dynamic_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DynamicBean item) {
        int position = getPosition(holder);
        DynamicItemView itemView = holder.dynamicView;
        itemView.setTabType(tabType);
        itemView.setOnDynamicClickListener(listener, holder.likeView);
        itemView.setData(item);
        itemView.setPosition(position);
        itemView.setVideoActionListener(new ResultCallback() {
            @Override
            public void onError(String url) {
                player.play(url, true);
            }

            @Override
            public void onCodeResult(int mode, String url) {
                player.setRenderMode(mode, url);
            }
        });
        if (item.hasVideo() && !TextUtils.isEmpty(item.getVideoInfo().getVideoUrl())) {
            if (position == playingPosition) {
                player.attachToItem(itemView, itemView.getVideoLayout());
                if (paused) {
                    itemView.showPauseState();
                    player.pause();
                } else {
                    player.play(item.getVideoInfo().getVideoUrl(), true);
                }
            } else if (player.getItemPosition() == position) {
                player.pause();
            }
        }
    }

    /**
     * 打开全屏播放前，把播放器交给 UploadManager.callback：正在播放同一视频时沿用当前播放器
     */
    public void onOpenVideo(DynamicBean bean) {
        if (bean.hasVideo() && TextUtils.equals(bean.getVideoInfo().getVideoUrl(), player.getUrl())) {
            UploadManager.callback = player;
        } else {
            UploadManager.callback = VideoPlayer.create(context);
        }
    }

    public void pausePlay() {
        paused = true;
        player.pause();
    }

    public void resumePlay() {
        paused = false;
        if (playingPosition >= 0 && player.getItemPosition() == playingPosition) {
            player.resume();
        }
    }

    public void release() {
        player.release();
    }
}
