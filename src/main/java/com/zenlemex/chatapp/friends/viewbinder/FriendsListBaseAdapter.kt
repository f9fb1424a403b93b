/*
 * Base RecyclerView adapter for a friends list: it holds a mutable list of FriendsUserBean, and
 * subclasses supply the row layout and fill each row's views in bindItem. onBindViewHolder first
 * attaches a row click that drops fast double taps and forwards the bean to mListener, then calls
 * bindItem. replaceData and addData change the list in place and redraw the whole list.
 * soundListener must be set with setSoundListenerField before anything reads it.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import kotlinx.android.extensions.LayoutContainer

/**
 * 好友列表1. 基础adapter
 */
abstract class FriendsListBaseAdapter : RecyclerView.Adapter<FriendsListBaseAdapter.DataHolder>() {

    /**
     * Backs both items and getItemCount, so every change must go through the methods that call
     * notifyDataSetChanged.
     */
    var mData: MutableList<FriendsUserBean> = ArrayList()
    val items: List<FriendsUserBean> get() = mData
    var mListener: ItemClickListener? = null
    /**
     * Being lateinit, reading it before setSoundListenerField throws
     * UninitializedPropertyAccessException.
     */
    lateinit var soundListener: SoundListener

    open fun onRefresh(){}
    open fun onReset() {}
    open fun removeUsers(ids: Array<String>){}

    abstract fun getLayoutId(): Int

    /**
     * 控件赋值
     */
    abstract fun bindItem(holder: DataHolder, position: Int, userBean: FriendsUserBean)

    /**
     * With a non-empty list and null data, the list is cleared and redrawn. With an empty list and
     * null data, nothing happens and no redraw is made. Otherwise addData appends the new items.
     */
    fun replaceData(data: List<FriendsUserBean>?) {
        if (this.mData.isNotEmpty()) {
            this.mData.clear()
            if (data == null) {
                notifyDataSetChanged()
                return
            }
        }

        addData(data)
    }

    /**
     * Null input is ignored without a redraw.
     */
    fun addData(data: List<FriendsUserBean>?) {
        data?.let {
            this.mData.addAll(it)
            notifyDataSetChanged()
        }
    }

    fun setItemClickListener(listener: ItemClickListener) {
        this.mListener = listener
    }

    fun setSoundListenerField(listener: SoundListener) {
        this.soundListener = listener
    }

    override fun onBindViewHolder(holder: DataHolder, position: Int) {
        val userBean = mData[position]
        // The click handler captures this position's bean, and each rebind replaces it.
        holder.containerView.setOnClickListener {
            if (Utils.isFastDoubleClick()) { // 快速点击拦截
                return@setOnClickListener
            }
            mListener?.onItemClick(userBean)
        }

        bindItem(holder, position, userBean)
    }

    override fun getItemCount() = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
        // Inflating with a null parent drops the layout root's own params, so DataHolder's init
        // sets full width and wrapped height.
        val view: View = LayoutInflater.from(parent.context).inflate(getLayoutId(), null)
        return DataHolder(view)
    }

    class DataHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun <T : View> findCachedViewById(id: Int): T = containerView.findViewById(id)

        init {
            containerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }


    interface ItemClickListener {
        fun onItemClick(userBean: FriendsUserBean)
        fun onItemDetail(userBean: FriendsUserBean)
    }

    interface SoundListener {
        fun onSoundPlay(bean: FriendsUserBean)
        fun onSoundStop(bean: FriendsUserBean)
        fun onSoundTypeChanged(typeId: Int)
        fun onSoundItemPosition(bean: FriendsUserBean, position: Int)
    }

}
