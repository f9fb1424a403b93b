/*
 * Wraps one TXVodPlayer and a single TXCloudVideoView that is moved between list items and other
 * layouts, so one player serves a list of posts. attachToItem and attachToLayout reparent the
 * view, playUrl and the pause/resume pairs drive playback, and handlePlayEvent turns player events
 * into onVideoPlay/onVideoPause calls on the current DynamicItemView before forwarding them to the
 * optional listener. A locked flag makes the public play, pause and resume calls do nothing while
 * the internal variants still act, and restoreToItem unlocks and returns the view to its item.
 * Render modes are remembered per URL and reapplied whenever that URL starts.
 */
package com.zenlemex.chatapp.video;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gj.basemodule.utils.StringUtil;
import com.zenlemex.chatapp.dynamic.ui.DynamicItemView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

import tv.zenlemex.core.util.AppUtils;

public class VideoPlayer {
    private Context context;
    private TXCloudVideoView videoView;
    private TXVodPlayer player;
    private TXVodPlayConfig config;
    private FrameLayout layout;
    private String url;
    private DynamicItemView itemView;
    /**
     * When true, only calls with isInternal true reach the player, and attachToItem refuses to
     * move the view.
     */
    private boolean locked;
    private boolean hasError;
    /**
     * Keyed by StringUtil.byte2hex of the URL's default-charset bytes; a URL without an entry gets
     * RENDER_MODE_FULL_FILL_SCREEN.
     */
    private Map<String, Integer> renderModes = new HashMap<>();
    private ITXVodPlayListener listener;
    private ITXVodPlayListener internalListener;
    /**
     * Set by the begin and prepared events; when true, playing the same URL or resuming calls
     * player.resume instead of restarting the stream.
     */
    private boolean isReady;

    /**
     * Creates the player on the application context with the constructor's cache config, routes
     * play events through handlePlayEvent and net status straight to the listener, and starts it
     * looping and muted. The view is bound only if it already sits in a layout; otherwise a later
     * attachToLayout binds it when no item is set.
     */
    private void initPlayer() {
        player = new TXVodPlayer(AppUtils.getApplicationContext());
        player.setConfig(config);
        internalListener = new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                handlePlayEvent(player, event, param);
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
                if (listener != null) {
                    listener.onNetStatus(player, status);
                }
            }
        };
        player.setVodListener(internalListener);
        player.setLoop(true);
        player.setMute(true);
        if (getVideoView().getParent() != null) {
            player.setPlayerView(getVideoView());
        }
    }

    private TXCloudVideoView getVideoView() {
        // Created lazily with the constructor's context; release nulls it, so the next access
        // builds a fresh view.
        if (videoView == null) videoView = new TXCloudVideoView(context);
        return videoView;
    }

    public static VideoPlayer create(Context context) {
        return new VideoPlayer(context);
    }

    private VideoPlayer(Context context) {
        this.context = context;
        config = new TXVodPlayConfig();
        // The cache sits in videoCache under the app's internal files directory, capped at 20
        // entries; the config must exist before initPlayer applies it.
        config.setCacheFolderPath(AppUtils.getApplicationContext().getFilesDir().getAbsolutePath() + "/videoCache");
        config.setMaxCacheItems(20);
    }

    private void replay() {
        // Passed as internal, so it restarts the stored URL with autoplay even while locked.
        playUrl(url, true, true);
    }

    public void attachToLayout(FrameLayout layout) {
        if (player == null) {
            initPlayer();
        }
        // A view may have only one parent and addView throws otherwise, so the view is detached
        // from its current parent first.
        if (getVideoView().getParent() != null && getVideoView().getParent() instanceof ViewGroup)
            ((ViewGroup) getVideoView().getParent()).removeView(getVideoView());
        layout.addView(getVideoView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // While an item owns the view, the player is not rebound here.
        if (itemView == null) {
            player.setPlayerView(getVideoView());
        }
    }

    public void attachToItem(DynamicItemView view, FrameLayout layout) {
        if (layout == null || view == null || locked)
            return;
        // The same item again returns before touching the view hierarchy or pausing anything.
        if (itemView == view) return;
        if (getVideoView().getParent() != null && getVideoView().getParent() instanceof ViewGroup)
            ((ViewGroup) getVideoView().getParent()).removeView(getVideoView());
        layout.addView(getVideoView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The previous item is told it stopped playing before the new one takes over; the player
        // itself is not paused here.
        if (itemView != null) {
            itemView.onVideoPause();
        }
        this.layout = layout;
        this.itemView = view;
    }

    public int getItemPosition() {
        // -1 means no item is attached.
        return itemView != null ? itemView.getPosition() : -1;
    }

    public TXVodPlayer getVodPlayer() {
        return player;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public void release() {
        if (player != null) {
            // The listener is removed before stopPlay so events raised while stopping no longer
            // reach handlePlayEvent; nulling the player makes the next playUrl build a new one.
            player.setVodListener(null);
            player.stopPlay(true);
            this.listener = null;
            this.internalListener = null;
            player = null;
        }

        if (videoView != null) {
            videoView.removeVideoView();
            videoView.removeFocusIndicatorView();
            videoView = null;
        }
        if (itemView != null) {
            itemView.onVideoRelease();
        }
        // locked, url and the stored render modes survive release.
        itemView = null;
        layout = null;
    }

    public void pauseView() {
        if (videoView != null) videoView.onPause();
    }

    public void handlePlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            isReady = true;
            if (this.itemView != null) this.itemView.onVideoPlay();
            hasError = false;
        } else if (event == 2013) { //PLAY_EVT_VOD_PLAY_PREPARED
            isReady = true;
            hasError = false;
        } else if (event == -2301) { //PLAY_ERR_NET_DISCONNECT
            hasError = true;
            if (this.itemView != null) this.itemView.onVideoPause();
        } else if (event == -2305 || event == -2303 || event == -2307) {
            hasError = true;
            if (this.itemView != null) this.itemView.onVideoPause();
        }
        // Every event, handled above or not, is then passed to the external listener.
        if (listener != null) {
            listener.onPlayEvent(player, event, param);
        }
    }

    public void resumeView() {
        if (videoView != null) videoView.onResume();
    }

    public void pause() {
        pauseInternal(false);
    }

    public void pauseInternal(boolean isInternal) {
        if (isInternal || !locked) {
            if (player != null) player.pause();
            if (itemView != null) {
                itemView.onVideoPause();
            }
        }
    }

    public void play(String url, boolean autoStart) {
        playUrl(url, autoStart, false);
    }

    /**
     * Takes one of three paths: with no player it creates one and starts the URL; with the same
     * URL and a ready player it just resumes and reports PLAY_EVT_PLAY_BEGIN; otherwise it
     * restarts the existing player on the new URL. Both start paths first send the listener a
     * synthetic PLAY_EVT_PLAY_LOADING with an empty Bundle. Empty URLs are ignored, and while
     * locked only isInternal calls act.
     */
    public void playUrl(String url, boolean start, boolean isInternal) {
        if (TextUtils.isEmpty(url)) return;
        if (isInternal || !locked) {
            if (player == null) {
                hasError = false;
                initPlayer();
                if (renderModes.containsKey(StringUtil.byte2hex(url.getBytes()))) {
                    player.setRenderMode(renderModes.get(StringUtil.byte2hex(url.getBytes())));
                }else
                    player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

                if (listener != null) {
                    listener.onPlayEvent(player, TXLiveConstants.PLAY_EVT_PLAY_LOADING, new Bundle());
                }
                player.setAutoPlay(start);
                player.startPlay(url);
            } else if (TextUtils.equals(this.url, url) && isReady) {
                if (listener != null) {
                    listener.onPlayEvent(player, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
                player.resume();
                if (itemView != null) {
                    itemView.onVideoPlay();
                }
            } else {
                hasError = false;
                if (renderModes.containsKey(StringUtil.byte2hex(url.getBytes()))) {
                    player.setRenderMode(renderModes.get(StringUtil.byte2hex(url.getBytes())));
                }else
                    player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

                if (listener != null) {
                    listener.onPlayEvent(player, TXLiveConstants.PLAY_EVT_PLAY_LOADING, new Bundle());
                }
                player.setAutoPlay(start);
                player.startPlay(url);
            }

            // Recorded only after the lock check passed, so a blocked call leaves the previous URL
            // in place.
            this.url = url;
        }
    }

    /**
     * Returns true when no item is attached, after stopping playback and dropping the listener;
     * otherwise it unlocks, mutes, moves the view back into the item's layout, reapplies the URL's
     * render mode and returns false. The move is done here because attachToItem returns at once
     * when given the item it already holds.
     */
    public boolean restoreToItem() {
        if (itemView == null) {
            if (player != null) player.stopPlay(true);
            listener = null;
            return true;
        }
        locked = false;
        listener = null;
        if (player != null) {
            player.setMute(true);
        }
        if (getVideoView().getParent() != null && getVideoView().getParent() instanceof ViewGroup)
            ((ViewGroup) getVideoView().getParent()).removeView(getVideoView());
        layout.addView(getVideoView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (renderModes.containsKey(StringUtil.byte2hex(url.getBytes()))) {
            if (player != null)
                player.setRenderMode(renderModes.get(StringUtil.byte2hex(url.getBytes())));
        } else {
            if (player != null)
                player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        }
        attachToItem(itemView, layout);
        return false;
    }

    public void resume() {
        resumeInternal(false);
    }

    public void resumeInternal(boolean isInternal) {
        if (isInternal || !locked) {
            // Without a ready player, resuming means replaying the last URL from the start.
            if (isReady) {
                if (player != null) player.resume();
                if (itemView != null) {
                    itemView.onVideoPlay();
                }
            } else {
                replay();
            }
        }
    }

    /**
     * restoreToItem also clears this flag.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    public void setRenderMode(int mode, String url) {
        // Stored even when another URL is playing, so it takes effect the next time this URL
        // starts; it is applied at once only to the current URL.
        if (!TextUtils.isEmpty(url))
            renderModes.put(StringUtil.byte2hex(url.getBytes()), mode);
        if (player != null && TextUtils.equals(this.url, url)) {
            player.setRenderMode(mode);
        }
    }

    public void setListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }
}
