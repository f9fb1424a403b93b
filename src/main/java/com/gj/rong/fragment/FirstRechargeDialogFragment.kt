/*
 * Shows a full-width dialog on a transparent background with a cover image, a recharge button, a
 * close button and an optional underlined task link. The caller builds it through newInstance,
 * which stores the image URL and the task-link flag in fields. onCreateView inflates the layout,
 * onViewCreated then runs initViews to bind the views, and onStart sizes the window. Each button
 * dismisses the dialog as part of its click handler.
 */
package com.gj.rong.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.route.service.ChatNormalService
import com.zenlemex.chatpay.common.ui.ChatPayDialog

import com.lormedex.calridex.R

import image.loader.request.ImageLoader

import tv.zenlemex.core.util.AppUtils

class FirstRechargeDialogFragment : DialogFragment() {
    private var img: String? = null

    private var onCloseListener: View.OnClickListener? = null

    /**
     * Defaults to true, so a dialog built without newInstance still shows the task link.
     */
    private var showTask = true

    private fun initViews() {
        if (showTask) {
            val str1 = AppUtils.getFormattedString(R.string.taskLinkText)
            val content = SpannableString(str1)
            // The underline covers the whole string, from index 0 to its length.
            content.setSpan(UnderlineSpan(), 0, str1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.tvTask).text = content
            // Opens the task-center page in a web activity and then dismisses the dialog.
            requireView().findViewById<TextView>(R.id.tvTask).setOnClickListener {
                val url: String = WebConstants.getFullWebMDomain(WebConstants.GET_TASK_CENTER_URL)
                ARouter.getInstance()
                        .navigation(ChatNormalService::class.java).startWebActivity(activity, url, false)
                dismiss()
            }
            requireView().findViewById<TextView>(R.id.tvTask).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvTask).visibility = View.GONE
        }

        // The dialog is dismissed first. The recharge dialog opens only when the host is a
        // BaseMFragmentActivity; with any other host the tap just closes this dialog.
        requireView().findViewById<TextView>(R.id.tvRecharge).setOnClickListener {
            dismiss()
            (activity as? BaseMFragmentActivity)?.let {
                ChatPayDialog().showRechargeDialog(it)
            }
        }
        // The external listener runs after dismiss and receives the close ImageView as its view.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
            onCloseListener?.onClick(it)
        }
        // A null img is passed to the loader as an empty URL.
        ImageLoader.getInstance()
                .newBuilder()
                .setUrl(img ?: "")
                .into(requireView().findViewById<ImageView>(R.id.ivCover).context, requireView().findViewById(R.id.ivCover))
    }

    /**
     * Passing null leaves the close button only dismissing the dialog.
     */
    fun setOnCloseListener(onCloseListener: View.OnClickListener?) {
        this.onCloseListener = onCloseListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_first_recharge, container)
    }

    override fun onStart() {
        super.onStart()
        //调整dialog 背景大小

        val dm = DisplayMetrics()

        activity!!.windowManager.defaultDisplay.getMetrics(dm)

        // The width becomes the full screen width in pixels, and the height keeps the window's
        // current value.
        dialog!!.window!!.setLayout(dm.widthPixels, dialog!!.window!!.attributes.height)

        //设置背景为透明
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Touches outside the dialog do not cancel it.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    companion object Factory {
        @JvmStatic
        fun newInstance(img: String, showTask: Boolean): FirstRechargeDialogFragment {
            val dialogFragment = FirstRechargeDialogFragment()
            dialogFragment.img = img
            dialogFragment.showTask = showTask
            return dialogFragment
        }
    }
}
