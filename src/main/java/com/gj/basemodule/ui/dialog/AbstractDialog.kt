/*
 * A base DialogFragment whose view comes from createCustomView or else from the subclass layout
 * id. Once the view is created, onViewCreated makes the window transparent and applies the
 * subclass's gravity, size and cancel settings. It then calls initViews, initListeners and
 * initData, in that order. A dialog can be shown directly on the top started activity, or through
 * DialogShowHelper, which waits on the owner's lifecycle. The isDestroyDialog flag is read by
 * both: once set, it dismisses the dialog and stops any later show or setup.
 */
package com.gj.basemodule.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.ActivityUtils

/**
 * des:弹窗基类
 */
abstract class AbstractDialog: DialogFragment() {
    /**
     * 需要销毁弹窗时，先设置[isDestroyDialog]为true，再调用[dismiss]方法。
     */
    private var isDestroyDialog = false

    //监听
    private var mListener: (() -> Unit)? = null

    //获取顶部 FragmentManager
    private fun getTopFragmentManager(): FragmentManager? {
        // The manager is returned only when the top activity is a FragmentActivity that is at
        // least STARTED; in every other case the result is null.
        val top = ActivityUtils.getTopActivity()
        if (top != null && top is FragmentActivity) {
            val activity = top as FragmentActivity
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                val supportFragmentManager = activity.supportFragmentManager
                return supportFragmentManager
            }
        }
        return null
    }

    //显示到 Activity 顶部页面
    fun showOnTopActivity(): Boolean {
        // Returns false when there is no started FragmentActivity on top, and in that case nothing
        // is shown.
        val fragmentManager = getTopFragmentManager()
        var isShow = false
        if (fragmentManager != null) {
            showWithManager(fragmentManager)
            isShow = true
        }
        return isShow
    }

    fun isDestroyDialog(): Boolean {
        return isDestroyDialog
    }

    fun showFromFragment(fragment: Fragment, tag: String? = null) {
        DialogShowHelper.showFromFragment(fragment, this, tag)
    }

    fun showFromActivity(activity: FragmentActivity, tag: String? = null) {
        DialogShowHelper.showFromActivity(activity, this, tag)
    }

    fun setDestroyDialog(destroy: Boolean) {
        // Passing true dismisses the dialog right away. Passing false only clears the flag and
        // does not show the dialog again.
        isDestroyDialog = destroy
        if (isDestroyDialog) {
            dismiss()
        }
    }

    override fun dismiss() {
        try {
            //检查 Fragment 状态。
            lifecycle.let {
                // Below CREATED the dismiss is skipped. dismissAllowingStateLoss avoids a failure
                // when the host state is already saved, and any exception is printed rather than
                // rethrown.
                if (it.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    dismissAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setListener(listener: () -> Unit) {
        this.mListener = listener
    }

    fun showWithManager(manager: FragmentManager) {
        // tag is this fragment's own tag, so the first show passes null and a later show reuses
        // the tag from the previous add.
        show(manager, tag)
    }

    protected abstract fun getLayoutId(): Int

    protected open fun getGravity(): Int = Gravity.CENTER

    protected open fun getWindowHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    protected open fun getWindowWidth(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    protected open fun allowCanceledOnTouchOutside(): Boolean = true

    protected open fun allowCancel(): Boolean = isCancelable

    protected open fun initViews() {}

    protected open fun initListeners() {}

    protected open fun initData() {}

    protected open fun configureWindow(window: Window) {}

    /**
     * 用于子类替换 onCreateView 返回自定义 View.
     */
    open fun createCustomView(): View? {
        return null
    }

    /**
     * 几乎在这个时候，所有视图都已被销毁，并且任何其他引用都成为空闲状态，就是说[onDestroyView]:
     */
    protected open fun releaseResources() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout is not attached to the container because the DialogFragment places
        // it in the dialog itself.
        return createCustomView() ?: inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener runs whenever this fragment is destroyed, whether by dismiss or by the host
        // going away.
        mListener?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog flagged for destruction before its view existed is dismissed here, and all
        // window setup and init hooks are skipped.
        if (isDestroyDialog) {
            dismiss()
            return
        }
        dialog?.window?.let { window ->  // 使用 let 简化非空检查
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setBackgroundColor(Color.TRANSPARENT)

            val params = window.attributes.apply {
                gravity = getGravity()
                width = getWindowWidth()
                height = getWindowHeight()
            }
            // The attributes are assigned back so the changes take effect. configureWindow runs
            // afterwards, so a subclass can still change gravity or size there.
            window.attributes = params
            configureWindow(window)
        }
        //配置 Dialog 属性
        dialog?.apply {
            setCancelable(allowCancel())
            setCanceledOnTouchOutside(allowCanceledOnTouchOutside())
        }
        isCancelable = allowCancel()

        initViews()
        initListeners()
        initData()
    }

}
