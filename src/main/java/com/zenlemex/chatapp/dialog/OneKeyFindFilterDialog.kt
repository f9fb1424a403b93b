package com.zenlemex.chatapp.dialog

import android.content.DialogInterface
import android.widget.TextView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.ui.dialog.AbstractDialog
import com.zenlemex.chatapp.family.FilterConfig
import tv.zenlemex.core.util.AppUtils

/**
 * 首页每天一次的「一键找人」弹窗：年龄区间与是否只看真人认证各在一个 [OneKeyFindBottomFilterDialog] 里选，
 * 确定时存为交友的筛选条件（FilterConfig 类型 1）并回调 [setOnConfirmListener]，弹窗关闭（确定或取消）时回调 [setOnCloseListener]
 */
class OneKeyFindFilterDialog : AbstractDialog() {

    private var confirmListener: (() -> Unit)? = null
    private var closeListener: (() -> Unit)? = null
    private val filter = FilterConfig.getPrimary()
    private var ageMin = filter.ageMin
    private var ageMax = filter.ageMax
    private var authOnly = filter.isAuth

    fun setOnConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_one_key_find_filter

    override fun initViews() {
        val root = requireView()
        val ageRow = root.findViewById<TextView>(R.id.tvOneKeyFindAge)
        val authRow = root.findViewById<TextView>(R.id.tvOneKeyFindAuth)
        showRows(ageRow, authRow)
        ageRow.setOnClickListener { pick(1, ageRow, authRow) }
        authRow.setOnClickListener { pick(0, ageRow, authRow) }
        root.findViewById<TextView>(R.id.tvOneKeyFindConfirm).setOnClickListener {
            filter.setAgeRange(ageMin, ageMax)
            filter.setAuth(authOnly)
            confirmListener?.invoke()
            dismiss()
        }
        root.findViewById<TextView>(R.id.tvOneKeyFindClose).setOnClickListener { dismiss() }
    }

    /** 底部弹窗选年龄区间（1）或是否只看认证（0） */
    private fun pick(filterType: Int, ageRow: TextView, authRow: TextView) {
        val picker = OneKeyFindBottomFilterDialog.newInstance(filterType)
        picker.ageMin = ageMin
        picker.ageMax = ageMax
        picker.singleSelection = if (authOnly) 1 else 0
        picker.completeListener = { result ->
            when (result) {
                is OneKeyFindBottomFilterDialog.FilterResult.AgeRangeResult -> {
                    ageMin = result.ageMin
                    ageMax = result.ageMax
                }
                is OneKeyFindBottomFilterDialog.FilterResult.PositionResult -> authOnly = result.position == 1
            }
            showRows(ageRow, authRow)
        }
        picker.showWithManager(childFragmentManager)
    }

    private fun showRows(ageRow: TextView, authRow: TextView) {
        ageRow.text = AppUtils.getFormattedString(R.string.friend_filter_age_desc, ageMin, ageMax)
        authRow.setText(if (authOnly) R.string.friend_filter_only_real else R.string.all)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        closeListener?.invoke()
    }
}
