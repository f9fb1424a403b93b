package com.zenlemex.chatapp.dynamic.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.rong.bean.Banner
import com.zenlemex.chatapp.activity.DynamicImageBrowserActivity
import com.zenlemex.chatapp.dynamic.model.DynamicBean
import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean
import com.zenlemex.chatapp.dynamic.model.DynamicDetailBean
import com.zenlemex.chatapp.dynamic.model.DynamicImageBean
import com.zenlemex.chatapp.dynamic.model.DynamicLikeInfo
import com.zenlemex.chatapp.dynamic.ui.DynamicItemView
import com.zenlemex.chatapp.event.DynamicEvent
import com.zenlemex.chatapp.friends.model.OtherUserBean
import com.zenlemex.chatapp.pickup.DynamicContract
import com.zenlemex.chatapp.pickup.DynamicItemListener
import com.zenlemex.chatapp.video.CommentPresenterImpl
import com.zenlemex.chatapp.video.UploadManager
import com.zenlemex.chatapp.video.VideoPlayer
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils

/**
 * 动态详情：动态本身、评论列表和评论输入。数据与操作走 CommentPresenterImpl
 * (它沿用 MomentPresenterBase 的方法名：onDynamicLiked 加载详情，onCommentDeleted 加载评论，showShareDialog 发表评论)。
 */
class DynamicDetailActivity : BaseMFragmentActivity(), DynamicContract.DynamicCommentListView, DynamicItemListener {

    private lateinit var presenter: CommentPresenterImpl
    private lateinit var itemView: DynamicItemView
    private lateinit var commentInput: EditText
    private val comments = ArrayList<DynamicCommentBean>()
    private val commentAdapter = CommentAdapter()
    private var bean: DynamicBean? = null
    private var momentId = 0L
    private var replyId = 0L

    override fun getLayoutRes(): Int {
        return R.layout.activity_dynamic_detail
    }

    override fun initWidgets() {
        itemView = findViewById(R.id.dynamic_item)
        itemView.setOnDynamicClickListener(this, findViewById(R.id.ivIsLike))
        commentInput = findViewById(R.id.etComment)
        val recycler = findViewById<RecyclerView>(R.id.recyclerComment)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = commentAdapter
    }

    override fun setEventsListeners() {
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvSend).setOnClickListener {
            val content = commentInput.text.toString().trim()
            if (content.isNotEmpty()) {
                presenter.showShareDialog(this, momentId, replyId, content)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = CommentPresenterImpl(this)
        bean = intent.getParcelableExtra(KEY_BEAN)
        momentId = bean?.id ?: intent.getLongExtra(KEY_MOMENT_ID, 0L)
        replyId = intent.getLongExtra(KEY_REPLY_ID, 0L)
        val replyName = intent.getStringExtra(KEY_NICKNAME)
        if (replyId != 0L && !replyName.isNullOrEmpty()) {
            commentInput.hint = getString(R.string.dynamic_reply_to, replyName)
        }
        bean?.let { itemView.setData(it) }
        if (intent.getBooleanExtra(KEY_SHOW_INPUT, false)) {
            commentInput.requestFocus()
        }
        presenter.onDynamicLiked(momentId)
        presenter.onCommentDeleted(momentId, 0L)
    }

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun onDataReceived(t: DynamicContract.DynamicActionView?) {}

    override fun onDetailLoaded(b: Boolean, data: DynamicDetailBean?, code: Int, message: String?) {
        if (b && data != null) {
            bean = data
            itemView.setData(data)
        } else if (!message.isNullOrEmpty()) {
            AppUtils.showTextToast(message)
        }
    }

    override fun onCommentsLoaded(isRefresh: Boolean, id: Long, data: MutableList<DynamicCommentBean>?) {
        if (!isRefresh) return
        comments.clear()
        if (data != null) comments.addAll(data)
        commentAdapter.notifyDataSetChanged()
    }

    override fun onCommentAdded(data: DynamicCommentBean?) {
        if (data == null) return
        commentInput.setText("")
        comments.add(0, data)
        commentAdapter.notifyDataSetChanged()
        bean?.let {
            it.replyNum = it.replyNum + 1
            itemView.setData(it)
            EventBus.getDefault().post(DynamicEvent(2).setDynamicId(it.id).setCommentCount(it.replyNum))
        }
    }

    override fun onCommentActionResult(isRefresh: Boolean, msg: String?) {}

    override fun onUserLoaded(userBean: OtherUserBean?) {}

    override fun onBannersLoaded(banners: ArrayList<Banner>?) {}

    override fun onDynamicsLoaded(refreshType: Int, hasMore: Boolean, data: MutableList<DynamicBean>?, msg: String?) {}

    override fun onDynamicUpdated(dynamicLikeInfo: DynamicLikeInfo?) {
        val item = bean ?: return
        if (dynamicLikeInfo == null || dynamicLikeInfo.momentId != item.id) return
        val isLike = dynamicLikeInfo.like == 1
        item.isLike = isLike
        item.likeNum = item.likeNum + if (isLike) 1 else -1
        itemView.setData(item)
        EventBus.getDefault().post(DynamicEvent(1).setDynamicId(item.id).setLikeInfo(item.likeNum, isLike))
    }

    override fun onFollowChanged(code: Long?, id: Long) {}

    override fun onDynamicRemoved(dynamicId: Long) {
        EventBus.getDefault().post(DynamicEvent(5).setDynamicId(dynamicId))
        finish()
    }

    override fun onDynamicClicked(bean: DynamicBean?) {}

    override fun onDynamicLongClicked(bean: DynamicBean?) {}

    override fun onImageClicked(bean: DynamicBean?, image: DynamicImageBean?) {
        val item = bean ?: return
        DynamicImageBrowserActivity.start(this, item, item.pic?.indexOf(image) ?: 0, false)
    }

    override fun onUserClicked(v: String?, l: Long) {}

    override fun onShareClicked(bean: DynamicBean?, view: View?) {
        val item = bean ?: return
        if (UploadManager.callback == null) {
            UploadManager.callback = VideoPlayer.create(this)
        }
        DynamicVideoPlayActivity.start(this, item, true, view)
    }

    override fun onFollowClicked(v: String?, l: Boolean) {}

    override fun onLikeClicked(lookupData: DynamicBean?) {
        commentInput.requestFocus()
    }

    override fun onAvatarClicked(bean: DynamicBean?, ivAvatar: ImageView?) {
        val item = bean ?: return
        presenter.showReportDialog(this, item.id, item.isLike)
    }

    override fun onTagClicked(tagLiveRoom: String?) {}

    private inner class CommentAdapter : RecyclerView.Adapter<CommentHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
            return CommentHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))
        }

        override fun onBindViewHolder(holder: CommentHolder, position: Int) {
            val comment = comments[position]
            holder.text.text = if (TextUtils.isEmpty(comment.replyUser)) {
                "${comment.nickname}: ${comment.content}"
            } else {
                "${comment.nickname} @${comment.replyUser}: ${comment.content}"
            }
            holder.itemView.setOnClickListener {
                replyId = comment.id
                commentInput.hint = getString(R.string.dynamic_reply_to, comment.nickname)
                commentInput.requestFocus()
            }
        }

        override fun getItemCount(): Int = comments.size
    }

    private class CommentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(android.R.id.text1)
    }

    companion object {
        private const val KEY_BEAN = "dynamic_bean"
        private const val KEY_MOMENT_ID = "moment_id"
        private const val KEY_REPLY_ID = "reply_id"
        private const val KEY_NICKNAME = "reply_nickname"
        private const val KEY_SHOW_INPUT = "show_input"
        private const val KEY_SCROLL_TO_COMMENT = "scroll_to_comment"

        @JvmStatic
        fun start(activity: Activity, bean: DynamicBean, showInput: Boolean, requestCode: Int, scrollToComment: Boolean) {
            val intent = Intent(activity, DynamicDetailActivity::class.java)
            intent.putExtra(KEY_BEAN, bean)
            intent.putExtra(KEY_SHOW_INPUT, showInput)
            intent.putExtra(KEY_SCROLL_TO_COMMENT, scrollToComment)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun start(context: Context, momentId: Long, showInput: Boolean, replyId: Long, nickname: String?,
                  scrollToComment: Boolean, newTask: Boolean) {
            val intent = Intent(context, DynamicDetailActivity::class.java)
            intent.putExtra(KEY_MOMENT_ID, momentId)
            intent.putExtra(KEY_REPLY_ID, replyId)
            intent.putExtra(KEY_NICKNAME, nickname)
            intent.putExtra(KEY_SHOW_INPUT, showInput)
            intent.putExtra(KEY_SCROLL_TO_COMMENT, scrollToComment)
            if (newTask && context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
