package com.zenlemex.chatapp.match

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.image2.ImageLoader2
import com.lormedex.calridex.R
import com.zenlemex.chatapp.friends.model.VideoDateBean
import me.drakeet.multitype.ItemViewBinder

/**
 * 视频约会列表中的一位用户：头像（男性可见时上面叠放视频预览 videoView）、昵称或备注、视频价格；点击进入其主页
 */
class VideoDateBinder : ItemViewBinder<VideoDateBean, VideoDateBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_video_date, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VideoDateBean) {
        val view = holder.itemView
        val cover = view.findViewById<ImageView>(R.id.ivCover)
        ImageLoader2.getInstance().loadImage(view.context, cover, item.avatar)
        view.findViewById<TextView>(R.id.tvName).text = if (TextUtils.isEmpty(item.remark)) item.nickname else item.remark
        view.findViewById<TextView>(R.id.tvPrice).text = view.context.getString(R.string.video_date_price, item.video_fee)
        view.setOnClickListener {
            ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", item.uid).navigation(view.context)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
