/*
 * Renders one user row in a multitype list of chat search results and hands taps to a callback
 * supplied by the caller. The binder inflates item_chat_search and passes its callback into each
 * ViewHolder. On every bind the holder loads the avatar, colours the display name and highlights
 * matches of the item's searchKey. It then sets up the age/gender badge and attaches a click
 * listener that ignores rapid repeat clicks.
 */
package com.gj.rong.widget.item

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.utils.UserNameHelper

import image.loader.request.ImageLoader
import com.rong.chat.R

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chat_search.*

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.AppUtils

/**
 * jumpBlock is called with the bound IMUserInfo whenever a row is tapped.
 */
class ChatSearchItemBinder(private val jumpBlock: (IMUserInfo) -> Unit) :
    ItemViewBinder<IMUserInfo, ChatSearchItemBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: IMUserInfo) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_chat_search, parent, false), jumpBlock)
    }

    /**
     * SPARSE_ARRAY keeps the synthetic ivAvatar/tvNickname/tvGender lookups cached per holder, so
     * rebinding does not call findViewById again.
     */
    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, val block: (IMUserInfo) -> Unit) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindData(data: IMUserInfo) {
            ImageLoader.getInstance().newBuilder().setErrorResId(R.drawable.default_avatar)
                .setPlaceholderResId(R.drawable.default_avatar).setUrl(data.headPic)
                .into(containerView.context, ivAvatar)
            val name = UserNameHelper.chooseName(data.nickname, data.remark)
            SpannableString(name).apply {
                setSpan(
                    ForegroundColorSpan(AppUtils.getColor(R.color.color_nickname)),
                    0,
                    name.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // highlight every case-insensitive occurrence of the search key
                var index = 0
                val length = name.length
                // The isNotEmpty check prevents an endless loop: an empty key matches at index and
                // adds zero length, so index would never advance.
                while (data.searchKey.isNotEmpty() && index in 0 until length) {
                    val result = name.indexOf(data.searchKey, index, true)
                    if (result < 0) {
                        break
                    }
                    setSpan(
                        ForegroundColorSpan(AppUtils.getColor(R.color.search_highlight)),
                        result,
                        result + data.searchKey.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Searching resumes after the match, so matches never overlap. For example,
                    // name "AnnaAn" with key "an" gets spans [0,2) and [4,6), then index 6 leaves
                    // the range and the loop stops.
                    index = result + data.searchKey.length
                }
                tvNickname.text = this
            }
            // The badge is hidden whenever the nickname equals either of these two formatted
            // strings.
            if (AppUtils.getFormattedString(R.string.gender_hidden_nickname_alt) != data.nickname && AppUtils.getFormattedString(R.string.gender_hidden_nickname) != data.nickname) {
                // A null, blank or "0" sex also hides the badge.
                if (data.sex?.isNotBlank() == true && "0" != data.sex) {
                    // A non-positive age leaves the badge visible but with empty text.
                    if (data.age > 0) {
                        tvGender.text = data.age.toString()
                    } else tvGender.text = ""
                    // Sex "2" turns on the selected state, and that state also picks the text
                    // colour below.
                    tvGender.isSelected = (data.sex == "2")
                    tvGender.setTextColor(
                        AppUtils.getColor(
                            if (tvGender.isSelected
                            ) R.color.gender_selected
                            else R.color.gender_normal
                        )
                    )
                    tvGender.isVisible = true
                } else {
                    tvGender.isGone = true
                }
            } else {
                tvGender.isGone = true
            }
            // The listener is replaced on each bind, so a recycled holder reports its current item
            // and not a stale one.
            containerView.setOnClickListener {
                if (AppUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                block.invoke(data)
            }
        }


    }
}
