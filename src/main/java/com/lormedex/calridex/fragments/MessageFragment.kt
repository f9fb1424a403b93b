package com.lormedex.calridex.fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.convertor.MessageSummaryBuilder
import app.im.chat.model.NewMessageEvent
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.observer.ResponseObserver
import com.gj.rong.bean.Banner
import com.gj.rong.bean.BannerListModel
import com.gj.rong.bean.ClickMessage
import com.gj.rong.conversations.getTargetId
import com.gj.rong.conversations.provider.UserInfoDbProvider
import com.gj.rong.utils.ImMessageUtils
import com.gj.rong.utils.ClickEventBus
import com.lormedex.calridex.R
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.friends.FriendsRepository
import image.loader.log.DebugLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主界面的消息页：顶部运营 banner（由宿主决定放哪个 banner 页），下面是单聊会话列表（含系统、官方会话）；
 * 点击会话经 [ClickEventBus] 发 mfChat，由主界面打开聊天
 *
 * @param unreadListener 会话未读总数变化时回调，可为 null
 * @param bannerAttacher 把 banner 列表放进 [containerId] 的页，为 null 时不展示 banner
 */
class MessageFragment @JvmOverloads constructor(
    private val unreadListener: UnreadCountListener? = null,
    private val bannerAttacher: BannerAttacher? = null
) : BaseKotlinFragment() {

    fun interface UnreadCountListener {
        fun onUnreadCountChanged(count: Int)
    }

    fun interface BannerAttacher {
        fun attach(containerId: Int, manager: FragmentManager, banners: ArrayList<Banner>)
    }

    /** 一行会话：会话对方、显示名、头像、最后一条消息摘要、未读数 */
    class ConversationRow(
        val targetId: String,
        val name: String,
        val avatar: String?,
        val summary: CharSequence,
        val unread: Int
    )

    private lateinit var listView: RecyclerView
    private lateinit var emptyView: TextView
    private val adapter = ConversationAdapter { row ->
        ClickEventBus.getInstance().post(ClickMessage("mfChat", row.targetId, row.name, row.avatar))
    }
    private var bannerShown = false

    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun initView() {
        listView = rootView!!.findViewById(R.id.rvConversations)
        emptyView = rootView!!.findViewById(R.id.tvMessageEmpty)
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
    }

    override fun initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadBanners()
    }

    override fun onResume() {
        super.onResume()
        loadConversations()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NewMessageEvent) {
        if (isResumed) loadConversations()
    }

    private fun loadBanners() {
        if (bannerShown || bannerAttacher == null) return
        FriendsRepository.getInstance().fetchChatInfo()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<BannerListModel>() {
                override fun onNext(model: BannerListModel) {
                    val banners = model.banners
                    if (banners.isNullOrEmpty() || !isAdded) return
                    bannerShown = true
                    bannerAttacher?.attach(R.id.flMessageBanner, childFragmentManager, banners)
                }
            })
    }

    private fun loadConversations() {
        V2TIMManager.getConversationManager().getConversationList(0, PAGE_SIZE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    showConversations(result.conversationList.filter { it.type == V2TIMConversation.V2TIM_C2C })
                }

                override fun onError(code: Int, desc: String?) {
                    DebugLog.error(TAG, "加载会话列表失败 code:$code msg:$desc", true)
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun showConversations(conversations: List<V2TIMConversation>) {
        Observable.fromCallable {
            val db = UserInfoDbProvider()
            conversations.map { conversation ->
                val targetId = conversation.getTargetId()
                val user = db.getUserInfo(targetId)
                val content = conversation.lastMessage?.let { ImMessageUtils.toMessageContent(it) }
                val summary: CharSequence = content?.let { MessageSummaryBuilder.buildSummary(it).text } ?: ""
                ConversationRow(targetId, user.nickname ?: targetId, user.headPic, summary, conversation.unreadCount)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({ rows ->
                adapter.setRows(rows)
                emptyView.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
                unreadListener?.onUnreadCountChanged(rows.sumOf { it.unread })
            }, { DebugLog.error(TAG, "会话列表整理失败：${it.message}", true) })
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    private class ConversationAdapter(private val onClick: (ConversationRow) -> Unit) :
        RecyclerView.Adapter<ConversationAdapter.Holder>() {
        private val rows = ArrayList<ConversationRow>()

        fun setRows(newRows: List<ConversationRow>) {
            rows.clear()
            rows.addAll(newRows)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_conversation, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = rows[position]
            holder.nameView.text = row.name
            holder.summaryView.text = row.summary
            holder.unreadView.visibility = if (row.unread > 0) View.VISIBLE else View.GONE
            holder.unreadView.text = if (row.unread > 99) "99+" else row.unread.toString()
            if (!row.avatar.isNullOrEmpty()) {
                ImageLoader2.getInstance().loadImage(holder.itemView.context, holder.avatarView, row.avatar,
                    R.drawable.ic_default_avatar, R.drawable.ic_default_avatar)
            } else {
                holder.avatarView.setImageResource(R.drawable.ic_default_avatar)
            }
            holder.itemView.setOnClickListener { onClick(row) }
        }

        override fun getItemCount(): Int = rows.size

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatarView: ImageView = itemView.findViewById(R.id.ivConvAvatar)
            val nameView: TextView = itemView.findViewById(R.id.tvConvName)
            val summaryView: TextView = itemView.findViewById(R.id.tvConvSummary)
            val unreadView: TextView = itemView.findViewById(R.id.tvConvUnread)
        }
    }

    companion object {
        private const val TAG = "MessageFragment"
        private const val PAGE_SIZE = 100
    }
}
