package com.zenlemex.chatapp.dialog

import android.content.DialogInterface
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.ui.dialog.AbstractDialog

/**
 * 首页每天一次的「一键找人」弹窗：确定时回调 [setOnConfirmListener]，弹窗关闭（确定或取消）时回调 [setOnCloseListener]
 */
class OneKeyFindFilterDialog : AbstractDialog() {

    private var confirmListener: (() -> Unit)? = null
    private var closeListener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    fun showDialog(activity: FragmentActivity, tag: String) {
        showFromActivity(activity, tag)
    }

    override fun getLayoutId(): Int = R.layout.dialog_one_key_find_filter

    override fun initViews() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvOneKeyFindConfirm).setOnClickListener {
            confirmListener?.invoke()
            dismiss()
        }
        root.findViewById<TextView>(R.id.tvOneKeyFindClose).setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        closeListener?.invoke()
    }
}
