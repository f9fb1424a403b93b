package com.gj.rong.room.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.gj.rong.message.MessageJumpInfo
import com.gj.rong.room.RichTextTags

/**
 * 房间消息文字里的标签：@ 标签（"<at>@name</at>"）和跳转标签（"<jump>text</jump>"）
 */
object AtTagFormatter {

    /**
     * 去掉消息里的 @ 标签，留下 @ 的文字
     */
    @JvmStatic
    fun formatAtTags(content: String?, openTag: String): String? =
        content?.replace(openTag, "")?.replace(RichTextTags.AT_CLOSE_TAG, "")

    /**
     * 把消息里的第 n 个跳转标签变成可点的文字，点击打开 jumps[n]
     *
     * @param color     链接颜色，0 用文字控件的链接颜色
     * @param clickable 文字控件是否响应链接点击
     */
    @JvmStatic
    fun format(content: String?, jumps: List<MessageJumpInfo>?, textView: TextView, color: Int, clickable: Boolean,
               handler: JumpHandler): CharSequence {
        val builder = SpannableStringBuilder()
        if (content == null) return builder
        var index = 0
        var jumpIndex = 0
        while (index < content.length) {
            val open = content.indexOf(RichTextTags.JUMP_OPEN_TAG, index)
            val close = if (open < 0) -1 else content.indexOf(RichTextTags.JUMP_CLOSE_TAG, open)
            if (open < 0 || close < 0) {
                builder.append(content.substring(index))
                break
            }
            builder.append(content, index, open)
            val start = builder.length
            builder.append(content, open + RichTextTags.JUMP_OPEN_TAG.length, close)
            if (jumps != null && jumpIndex < jumps.size) {
                val jump = jumps[jumpIndex]
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = handler.handleJump(jump)

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        if (color != 0) ds.color = color
                    }
                }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            jumpIndex++
            index = close + RichTextTags.JUMP_CLOSE_TAG.length
        }
        if (clickable) textView.movementMethod = LinkMovementMethod.getInstance()
        return builder
    }
}
