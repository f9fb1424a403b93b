package com.gj.rong.room.span

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import com.gj.rong.room.RichTextTags
import com.gj.rong.room.span.mention.MentionMarker

/**
 * 房间输入框里的 @：一个 @ 是一整段 "@昵称"，删除时整段删掉；发送时 @ 变成 "<at>@昵称</at>"，被 @ 的用户为 atUid
 */
object RoomMentionSpans : MentionSpanHelper {

    /** 输入框里一段 @ 文字，记着被 @ 的用户 */
    class MentionSpan(val uid: String) : ForegroundColorSpan(Color.parseColor("#FF0C8CC4")), MentionMarker

    override fun createMentionSpan(user: RoomMemberBase): Spannable {
        val text = SpannableString("@" + user.displayName + " ")
        text.setSpan(MentionSpan(user.userId), 0, text.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    override fun attachTo(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            private val broken = ArrayList<MentionSpan>()

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (count == 0 || s !is Spanned) return
                s.getSpans(start, start + count, MentionSpan::class.java).filterTo(broken) {
                    s.getSpanStart(it) < start + count && s.getSpanEnd(it) > start
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                if (broken.isEmpty()) return
                val spans = ArrayList(broken)
                broken.clear()
                // 被删了一部分的 @ 整段删掉
                for (span in spans) {
                    val start = s.getSpanStart(span)
                    val end = s.getSpanEnd(span)
                    s.removeSpan(span)
                    if (start in 0 until end) s.delete(start, end)
                }
            }
        })
    }

    /** 输入框里第一个 @ 的用户，没有时为空 */
    fun atUid(text: Spanned): String =
        text.getSpans(0, text.length, MentionSpan::class.java).minByOrNull { text.getSpanStart(it) }?.uid ?: ""

    /** 发送的文字：每段 @ 加上 @ 标签 */
    fun toContent(text: Spanned): String {
        val builder = StringBuilder(text)
        text.getSpans(0, text.length, MentionSpan::class.java).sortedByDescending { text.getSpanStart(it) }.forEach {
            builder.insert(text.getSpanEnd(it), RichTextTags.AT_CLOSE_TAG).insert(text.getSpanStart(it), RichTextTags.AT_OPEN_TAG)
        }
        return builder.toString().trim()
    }
}
