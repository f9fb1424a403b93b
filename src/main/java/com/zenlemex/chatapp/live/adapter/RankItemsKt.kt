/*
 * Fills a wealth-rank row with the avatar, nickname, amount and level icon, and shortens amounts
 * into strings ending in k or w.
 */
package com.zenlemex.chatapp.live.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import com.lormedex.calridex.R
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.live.model.UserWealthBean

import tv.zenlemex.core.util.AppUtils

fun bindRankItem(
    data: UserWealthBean,
    ivAvatar: ImageView,
    tvNickname: TextView,
    view: TextView?,
    ivLevel: ImageView,
    isFansRank: Boolean,
    isTop3:Boolean=false
) {


    ImageLoader2.getInstance().loadImage(ivAvatar.context, ivAvatar, data.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default)
    tvNickname.text = data.nickname
    var costStr =  formatCount(data.cost)
    if(isTop3){
        view?.text = AppUtils.getFormattedString(R.string.rank_totalP_num, costStr)
    }else{
        // Outside the top three, the amount is wrapped in a font color tag and parsed as HTML, so
        // only the number is colored.
        val s1 = AppUtils.getFormattedString(R.string.rank_totalP_num, "<font color = '" +AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_ff0071) + "'>" + costStr + "</font>")
        view?.text = Html.fromHtml(s1)
    }

    ImageLoader2.getInstance().loadImage(ivLevel.context,ivLevel, Utils.getWealthLevelUrl(data.wealthLevel.toInt()))
}
/**
 * Counts below 1000 are returned as they are. Larger counts are divided by 1000 or 10000 and keep
 * two truncated decimals: 1050 gives 1.05k and 12345 gives 1.23w.
 */
fun formatCount(count: Long): String {
    val ONE_K = 1000
    val ONE_W = 10 * ONE_K
    if (count < ONE_K) {
        return count.toString()
    }
    val unit: Int
    unit = if (count < ONE_W) {
        ONE_K
    } else {
        ONE_W
    }
    val num = count / unit
    // The remainder is scaled to hundredths, so 50 out of 1000 gives 5, which is padded to .05.
    val num2 = count % unit * 100 / unit
    val unitStr = when (unit) {
        ONE_K -> "k"
        ONE_W -> "w"
        else -> ""
    }
    return num.toString() + (if (num2 < 10) ".0$num2" else ".$num2") + unitStr
}
