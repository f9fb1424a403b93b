/*
 * Binds feed items into a RecyclerView and drives one shared video player across the rows.
 * onBindViewHolder fills each item view, attaches the player to the row whose position equals
 * playIndex, and plays or pauses it based on viewLife and visible. The host sets playIndex,
 * toggles visibility and forwards onPause/onResume. updateVisibility and refreshCurrentItem
 * trigger rebinds so that this binding logic runs again.
 */
package com.zenlemex.chatapp.dynamic.viewbinder

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.zenlemex.chatapp.dynamic.model.DynamicBean
import com.zenlemex.chatapp.dynamic.ui.DynamicItemView
import com.zenlemex.chatapp.pickup.DynamicItemListener
import com.zenlemex.chatapp.pickup.ResultCallback
import com.zenlemex.chatapp.video.UploadManager
import com.zenlemex.chatapp.video.VideoPlayer as DynamicVideoPlayManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_dynamic_list.*
import kotlinx.android.synthetic.main.item_dynamic_list.view.*
import me.drakeet.multitype.ItemViewBinder

open class DynamicListBinder(private val context: Activity, private val listener: DynamicItemListener?, private val tabType: Int) : ItemViewBinder<DynamicBean, DynamicListBinder.DynamicHolder>() {
    /**
     * Stays 0 until onPause or onResume runs; onBindViewHolder only forces a pause on 2, so 0
     * behaves like 1.
     */
    private var viewLife: Int = 0//1 可见 2  不可见
    private var playManager: DynamicVideoPlayManager = DynamicVideoPlayManager.create(context)
    private var currentView: DynamicItemView? = null
    private var visible = true
    private var autoStart = true
    /**
     * -1 means no row is chosen; refreshCurrentItem then only pauses the player instead of
     * rebinding.
     */
    private var playIndex = -1


    class DynamicHolder(override val containerView: View, val context: Activity) : RecyclerView.ViewHolder(containerView), LayoutContainer

    fun updateVisibility(visible: Boolean, autoStart: Boolean) {
        this.visible = visible
        this.autoStart = autoStart
        // Rebinds every row so onBindViewHolder re-applies play or pause with the new visible
        // flag; autoStart is only stored.
        adapter.notifyDataSetChanged()
    }

    fun getCurrentPlayIndex(): Int {
        return playIndex
    }

    fun setCurrentPlayIndex(index: Int) {
        playIndex = index
    }

    override fun onBindViewHolder(holder: DynamicHolder, item: DynamicBean) {
        holder.dynamic_item.setTabType(tabType)
        holder.dynamic_item.setData(item)
        holder.dynamic_item.setOnDynamicClickListener(listener, holder.containerView.ivIsLike)
        holder.dynamic_item.setPosition(getPosition(holder))
        // Forwards the item's video actions to the shared player: the string from onError goes to
        // play, and code and msg go to setRenderMode.
        holder.dynamic_item.setVideoActionListener(object : ResultCallback {
            override fun onError(exception: String?) {
                playManager.play(exception, true)
            }

            override fun onCodeResult(code: Int, msg: String) {
                playManager.setRenderMode(code, msg)
            }
        })


        item.videoInfo?.apply {
            val url = this.videoUrl
            if (!url.isNullOrEmpty()) {
                // A viewLife of 2 wins over visible, so a rebind made after onPause never restarts
                // playback.
                if (getPosition(holder) == playIndex) {
                    currentView = holder.dynamic_item
                    playManager.attachToItem(currentView!!, currentView!!.videoLayout)
                    if (viewLife == 2) {
                        holder.dynamic_item.showPauseState()
                        playManager.pause()
                    } else{
                        if(visible){
                            playManager.play(url, true)
                        }else{
                            playManager.pause()
                        }
                    }
                } else if (playManager.itemPosition == getPosition(holder)) {
                    playManager.pause()
                }
            }
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DynamicHolder {
        val view = inflater.inflate(R.layout.item_dynamic_list, parent, false)
        return DynamicHolder(view, context)
    }

    fun release() {
        playManager.release()
    }

    fun onPause() {
        viewLife = 2
        playManager.pause()
    }

    fun onResume() {
        viewLife = 1
        playManager.resume()
    }

    /**
     * 刷新当前item(播放/暂停), 并播放数据
     */
    fun refreshCurrentItem() {
        // If currentView is at position 2 and playIndex becomes 4, the else branch rebinds row 2,
        // which pauses it, and row 4, which starts it. If playIndex is -1, the player is only
        // paused.
        if (currentView?.position == playIndex) {
            adapter.notifyItemChanged(playIndex)
        } else if (currentView != null && playIndex == -1) {
            playManager.pause()
        } else {
            currentView?.apply {
                adapter.notifyItemChanged(this.position)
            }
            adapter.notifyItemChanged(playIndex)
        }
    }


    /**
     * 绑定全局播放管理器
     */
    fun bindGlobalPlayManager(dynamic: DynamicBean) {
        // UploadManager gets the shared player only when this dynamic's URL matches the one
        // loaded; otherwise it gets a new player.
        if (dynamic.hasVideo() && TextUtils.equals(dynamic.videoInfo?.videoUrl, playManager.url)) {
            UploadManager.callback = playManager
        } else {
            UploadManager.callback = DynamicVideoPlayManager.create(context)
        }
    }


}
