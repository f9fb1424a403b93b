package com.zenlemex.chatapp.match.fragment

import android.widget.TextView
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.observer.ResponseObserver
import com.lormedex.calridex.R
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.model.VideoDateStatusBean
import com.zenlemex.chatapp.match.activity.VideoDateSettingActivity

/**
 * 视频约会页顶部（女性）：自己的视频约会是否开启，点击打开约会设置
 */
class VideoDateSettingFragment : BaseKotlinFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_video_date_setting

    override fun initListener() {
        requireView().setOnClickListener { VideoDateSettingActivity.start(mActivity) }
    }

    override fun onResume() {
        super.onResume()
        FriendsRepository.getInstance().getVideoDateStatus().subscribe(object : ResponseObserver<VideoDateStatusBean>() {
            override fun onNext(bean: VideoDateStatusBean) {
                view?.findViewById<TextView>(R.id.tvDateState)?.setText(
                        if (bean.status == 1) R.string.video_date_state_open else R.string.video_date_state_closed)
            }
        })
    }
}
