/*
 * Binds one comment into a list row for a multitype adapter, filling in the author's age, gender
 * styling, avatar, nickname, time and emoji-parsed text, then routing clicks and long clicks to
 * the DynamicCommentCallback. Replies under the comment appear in a nested RecyclerView backed by
 * SecondCommentAdapter, with a link to all of them when more exist than are loaded. The binder
 * keeps a comment total, set from outside through setCommentCount, and shows it only in the row at
 * position 1.
 */
package com.zenlemex.chatapp.dynamic.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image2.ImageLoader2
import com.gj.rong.emoji.EmojiParser
import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean
import com.zenlemex.chatapp.pickup.DynamicCommentCallback
import com.yanzhenjie.album.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_dynamic_comment.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

class DynamicCommentBinder(private val context: Context, private val listener: DynamicCommentCallback)
    : ItemViewBinder<DynamicCommentBean, DynamicCommentBinder.CommentHolder>() {

    /**
     * Total shown in the newest-comment label; zero hides that label.
     */
    private var totalCommentCount = 0

    override fun onBindViewHolder(holder: CommentHolder, commentBean: DynamicCommentBean) {
        with(holder){
            // The age text is styled by sex: 2 marks the view selected and uses the woman color,
            // and any other value uses the man color.
            tvGender.text = commentBean.age.toString()
            tvGender.isSelected = commentBean.sex == 2
            tvGender.setTextColor(AppUtils.getColor(if (tvGender.isSelected) R.color.color_age_woman else R.color.color_age_man))
            // Placeholder and error image for the avatar: sex 1 uses the boy drawable, and any
            // other value uses the girl one.
            val errorResId = if (commentBean.sex == 1)
                com.lormedex.calridex.R.drawable.boy
            else com.lormedex.calridex.R.drawable.girl

            ImageLoader2.getInstance().loadImage(context, civHead, commentBean.headPic, errorResId, errorResId)
            tvNickname.text = commentBean.nickname
            tvCommentTime.text = commentBean.addTime
            tvCommentContent.text = EmojiParser.parse(commentBean.content)


            // Listeners are set again on every bind because holders are reused for other comments;
            // returning true consumes the long press so no click fires after it.
            holder.itemView.setOnLongClickListener {
                listener.onReplyToUser(commentBean.id, commentBean.uid, commentBean.nickname, null)
                true
            }

            civHead.setOnLongClickListener {
                listener.onReplyToUser(commentBean.id, commentBean.uid, commentBean.nickname, null)
                true
            }

            civHead.setOnClickListener {
                listener?.onTopicClicked(commentBean.uid)
            }

            holder.itemView.setOnClickListener {
                listener?.onReplyClicked(commentBean.id, commentBean.uid, commentBean.nickname)
            }

            // The nested reply list is shown only when the comment carries at least one reply; a
            // fresh layout manager and adapter are attached on each bind.
            if (commentBean.comment != null && commentBean.comment!!.size > 0) {
                llSecondComment.visibility = View.VISIBLE
                val commentAdapter = commentBean.comment?.let {
                    SecondCommentAdapter(context,
                            it,
                            AdapterView.OnItemClickListener { _, _, _, _ ->
                                listener?.onCommentClicked(commentBean)
                            })
                }
                recyclerViewSecond.layoutManager = LinearLayoutManager(context)
                recyclerViewSecond.adapter = commentAdapter
                // For example, totalReply 5 with 2 loaded replies shows the link filled in with 5;
                // equal counts hide it.
                if (commentBean.totalReply > commentBean.comment!!.size) {
                    tvAllComment.visibility = View.VISIBLE
                    tvAllComment.text = String.format(context.getString(com.SHtianjai3v9jydjpl.bfsapp.R.string.all_dynamic_comment), commentBean.totalReply)
                } else {
                    tvAllComment.visibility = View.GONE
                }

            } else {
                llSecondComment.visibility = View.GONE
            }

            // Only the item at position 1 shows the newest-comment count
            if (getPosition(holder) == 1) {
                if (totalCommentCount == 0) {
                    tvNewestCommentCount.visibility = View.GONE
                } else {
                    tvNewestCommentCount.visibility = View.VISIBLE
                    tvNewestCommentCount.text = String.format(context.getString(com.SHtianjai3v9jydjpl.bfsapp.R.string.newest_comment_count), totalCommentCount)
                }
            } else {
                tvNewestCommentCount.visibility = View.GONE
            }

            tvAllComment.setOnClickListener {
                listener?.onCommentClicked(commentBean)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommentHolder = CommentHolder(inflater.inflate(com.SHtianjai3v9jydjpl.bfsapp.R.layout.item_dynamic_comment, parent, false))

    /**
     * Only stores the value; rows already on screen show it at their next bind.
     */
    fun setCommentCount(count: Int) {
        totalCommentCount = count
    }

    class CommentHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),LayoutContainer {
        init {
            // Overrides the layout params from inflation so each row fills the parent's width and
            // wraps its content's height.
            containerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
