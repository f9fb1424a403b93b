package com.zenlemex.chatapp.dynamic.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.rong.bean.Banner
import com.zenlemex.chatapp.activity.DynamicImageBrowserActivity
import com.zenlemex.chatapp.dynamic.model.DynamicBean
import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean
import com.zenlemex.chatapp.dynamic.model.DynamicDetailBean
import com.zenlemex.chatapp.dynamic.model.DynamicImageBean
import com.zenlemex.chatapp.dynamic.model.DynamicLikeInfo
import com.zenlemex.chatapp.dynamic.viewbinder.DynamicCommentBinder
import com.zenlemex.chatapp.dynamic.viewbinder.DynamicListBinder
import com.zenlemex.chatapp.event.DynamicEvent
import com.zenlemex.chatapp.friends.PickupHandler
import com.zenlemex.chatapp.friends.model.OtherUserBean
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.pickup.DynamicCommentCallback
import com.zenlemex.chatapp.pickup.DynamicContract
import com.zenlemex.chatapp.pickup.DynamicItemListener
import com.zenlemex.chatapp.pickup.SoftKeyboardListener
import com.zenlemex.chatapp.video.CommentPresenterImpl
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.keyboard.KeyboardUtils

/**
 * 动态详情：列表第一项是动态本身(DynamicListBinder)，其后是评论(DynamicCommentBinder)，底部评论输入。
 * 数据与操作走 CommentPresenterImpl(它沿用 MomentPresenterBase 的方法名：onDynamicLiked 加载详情，
 * onCommentDeleted 加载评论，showShareDialog 发表评论，onReplySent 删除评论)。
 */
class DynamicDetailActivity : BaseMFragmentActivity(), DynamicContract.DynamicCommentListView, DynamicItemListener,
        DynamicCommentCallback {

    private lateinit var presenter: CommentPresenterImpl
    private lateinit var commentInput: EditText
    private lateinit var commentBinder: DynamicCommentBinder
    private lateinit var momentBinder: DynamicListBinder
    private val adapter = MultiTypeAdapter()
    private val items = Items()
    private var bean: DynamicBean? = null
    private var momentId = 0L
    private var replyId = 0L

    override fun getLayoutRes(): Int {
        return R.layout.activity_dynamic_detail
    }

    override fun initWidgets() {
        commentInput = findViewById(R.id.etComment)
        momentBinder = DynamicListBinder(this, this, 0)
        commentBinder = DynamicCommentBinder(this, this)
        adapter.register(DynamicBean::class.java, momentBinder)
        adapter.register(DynamicCommentBean::class.java, commentBinder)
        adapter.items = items
        val recycler = findViewById<RecyclerView>(R.id.recyclerComment)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    override fun setEventsListeners() {
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<View>(R.id.tvSend).setOnClickListener {
            val content = commentInput.text.toString().trim()
            if (content.isNotEmpty()) {
                presenter.showShareDialog(this, momentId, replyId, content)
            }
        }
        SoftKeyboardListener.attach(this, object : SoftKeyboardListener.OnSoftKeyBoardChangeListener {
            override fun onKeyboardHidden(keyboardHeight: Int) {
                if (commentInput.text.isEmpty()) replyTo(0L, null)
            }

            override fun onKeyboardShown(keyboardHeight: Int) {}
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = CommentPresenterImpl(this)
        bean = intent.getParcelableExtra(KEY_BEAN)
        momentId = bean?.id ?: intent.getLongExtra(KEY_MOMENT_ID, 0L)
        bean?.let { items.add(it) }
        replyTo(intent.getLongExtra(KEY_REPLY_ID, 0L), intent.getStringExtra(KEY_NICKNAME))
        if (intent.getBooleanExtra(KEY_SHOW_INPUT, false)) showInput()
        presenter.onDynamicLiked(momentId)
        presenter.onCommentDeleted(momentId, 0L)
    }

    /** the comment the next one replies to (0: the moment itself) */
    private fun replyTo(commentId: Long, nickname: String?) {
        replyId = if (nickname.isNullOrEmpty()) 0L else commentId
        commentInput.hint = if (replyId == 0L) getString(R.string.dynamic_comment_hint) else getString(R.string.dynamic_reply_to, nickname)
    }

    private fun showInput() {
        commentInput.requestFocus()
        KeyboardUtils.showSoftInput(commentInput)
    }

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun onDataReceived(t: DynamicContract.DynamicActionView?) {}

    override fun onDetailLoaded(b: Boolean, data: DynamicDetailBean?, code: Int, message: String?) {
        if (!b || data == null) return
        bean = data
        if (items.isNotEmpty() && items[0] is DynamicBean) items[0] = data else items.add(0, data)
        commentBinder.setCommentCount(data.replyNum)
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(DynamicEvent(2).setDynamicId(data.id).setCommentCount(data.replyNum))
    }

    override fun onCommentsLoaded(isRefresh: Boolean, id: Long, data: MutableList<DynamicCommentBean>?) {
        if (!isRefresh) return
        items.removeAll { it is DynamicCommentBean }
        if (data != null) items.addAll(data)
        adapter.notifyDataSetChanged()
    }

    /** a comment was added or deleted: the detail (its count) and the comments again */
    private fun reload() {
        presenter.onDynamicLiked(momentId)
        presenter.onCommentDeleted(momentId, 0L)
    }

    override fun onCommentAdded(data: DynamicCommentBean?) {
        commentInput.setText("")
        replyTo(0L, null)
        KeyboardUtils.hideSoftInput(commentInput)
        reload()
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
        adapter.notifyItemChanged(0)
        EventBus.getDefault().post(DynamicEvent(1).setDynamicId(item.id).setLikeInfo(item.likeNum, isLike))
    }

    /** a comment deleted (onReplySent) */
    override fun onFollowChanged(code: Long?, id: Long) = reload()

    override fun onDynamicRemoved(dynamicId: Long) {
        EventBus.getDefault().post(DynamicEvent(5).setDynamicId(dynamicId))
        finish()
    }

    override fun onCommentClicked(bean: DynamicCommentBean?) {
        bean ?: return
        onReplyClicked(bean.id, bean.uid, bean.nickname)
    }

    override fun onReplyClicked(dId: Long, uid: String?, nickname: String?) {
        replyTo(dId, nickname)
        showInput()
    }

    /** long press: the author or the moment's owner may delete the comment */
    override fun onReplyToUser(dId: Long, uid: String?, nickname: String?, replyId: Long?) {
        val me = UserInfoConfig.getInstance().id
        if (me != uid && me != bean?.uid) return
        CommonDialog.Builder(this)
                .setMessageRes(R.string.dynamic_delete_comment)
                .setNegativeTextRes(R.string.delete)
                .setPositiveTextRes(R.string.keep)
                .setTheme(1)
                .setCancelable(true)
                .setOnNegativeClickListener { presenter.onReplySent(dId, momentId) }
                .build().show()
    }

    override fun onTopicClicked(uid: String?) {
        OtherInfoActivity.startWithUid(this, uid)
    }

    override fun onDynamicClicked(bean: DynamicBean?) {}

    override fun onDynamicLongClicked(bean: DynamicBean?) = confirmDelete(this, bean, presenter)

    override fun onImageClicked(bean: DynamicBean?, image: DynamicImageBean?) {
        val item = bean ?: return
        DynamicImageBrowserActivity.start(this, item, item.pic?.indexOf(image) ?: 0, false)
    }

    override fun onUserClicked(uid: String?, momentId: Long) {
        uid ?: return
        PickupHandler.pickUpDynamic(arrayOf(uid), momentId, hashCode())
    }

    override fun onShareClicked(bean: DynamicBean?, view: View?) {
        val item = bean ?: return
        momentBinder.bindGlobalPlayManager(item)
        DynamicVideoPlayActivity.start(this, item, true, view)
    }

    override fun onFollowClicked(v: String?, l: Boolean) {}

    override fun onLikeClicked(lookupData: DynamicBean?) = showInput()

    override fun onAvatarClicked(bean: DynamicBean?, ivAvatar: ImageView?) {
        val item = bean ?: return
        presenter.showReportDialog(this, item.id, item.isLike)
    }

    override fun onTagClicked(tagLiveRoom: String?) {
        OtherInfoActivity.startWithUid(this, tagLiveRoom)
    }

    override fun onPause() {
        super.onPause()
        momentBinder.onPause()
    }

    override fun onDestroy() {
        momentBinder.release()
        super.onDestroy()
    }

    companion object {
        private const val KEY_BEAN = "dynamic_bean"
        private const val KEY_MOMENT_ID = "moment_id"
        private const val KEY_REPLY_ID = "reply_id"
        private const val KEY_NICKNAME = "reply_nickname"
        private const val KEY_SHOW_INPUT = "show_input"
        private const val KEY_SCROLL_TO_COMMENT = "scroll_to_comment"

        /** 长按自己的动态：确认后删除 */
        @JvmStatic
        fun confirmDelete(context: Context, bean: DynamicBean?, presenter: DynamicContract.DynamicActionView) {
            if (bean == null || UserInfoConfig.getInstance().id != bean.uid) return
            CommonDialog.Builder(context)
                    .setMessageRes(R.string.confirm_to_delete_dynamic)
                    .setNegativeTextRes(R.string.delete)
                    .setPositiveTextRes(R.string.keep)
                    .setTheme(1)
                    .setCancelable(true)
                    .setOnNegativeClickListener { presenter.onDynamicDeleted(bean.id) }
                    .build().show()
        }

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
