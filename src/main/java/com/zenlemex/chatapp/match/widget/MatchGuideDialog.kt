package com.zenlemex.chatapp.match.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.gj.basemodule.prefs.UserPrefs
import com.lormedex.calridex.R

/**
 * 视频速配说明：进入速配页时自动弹出一次（之后不再自动弹出），点说明按钮再次查看
 */
class MatchGuideDialog(context: Context) : Dialog(context, R.style.CommonDialogTheme) {

    init {
        setContentView(R.layout.dialog_message)
        findViewById<TextView>(R.id.tv_text).setText(R.string.video_speed_dating_guide)
        findViewById<Button>(R.id.btn_positive).apply {
            visibility = View.VISIBLE
            setText(R.string.video_speed_dating_guide_ok)
            setOnClickListener { dismiss() }
        }
        UserPrefs.getInstance().setAutoPopupVideoSpeedDatingDesc(false)
    }
}
