/*
 * Fills one row of a friends list with the user's display name, age text, online-status icon and
 * avatar, supplying the row layout and per-item binding as overrides of FriendsListBaseAdapter.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.utils.UserNameHelper
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import tv.zenlemex.core.util.AppUtils

class FriendNewAdapter : FriendsListBaseAdapter() {
    override fun getLayoutId(): Int {
        return R.layout.item_user_new_list
    }

    override fun bindItem(holder: DataHolder, position: Int, userBean: FriendsUserBean) {
        holder.findCachedViewById<TextView>(R.id.tvNickname).text =
            UserNameHelper.chooseName(userBean.nickname, userBean.remark)
        holder.findCachedViewById<TextView>(R.id.tvGender).text =
            AppUtils.getFormattedString(R.string.friend_filter_age_desc_single,userBean.age)


        // Any status other than 0 shows the icon, so negative values show it too.
        holder.findCachedViewById<ImageView>(R.id.ivStatus).visibility =
            if (userBean.status == 0) View.GONE else View.VISIBLE



        // The avatar loads through the row's own context, and the same drawable resource is passed
        // for both image arguments.
        ImageLoader2.getInstance().loadImage(
            holder.containerView.context,
            holder.findCachedViewById(R.id.ivAvatar),
            userBean.headPic,
            com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview,
            com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview
        )
    }
}
