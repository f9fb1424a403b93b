/*
 * Shows a list of warning strings as stacked rows above a customer-service prompt, and hides the
 * whole view when the list is null or empty. The list goes from newInstance into the fragment
 * arguments, and initArguments reads it back and passes it to showWarnings. showWarnings can be
 * called again later to replace the rows. Both the prompt's clickable span and a tap on the root
 * open customer service, and each path is gated by AppUtils.isFastDoubleClick. showWarnings uses
 * requireView and rootView, so it must run after the view exists.
 */
package com.zenlemex.chatapp.match.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.app.bfsapp.R
import com.lormedex.calridex.android.util.AppRouter
import com.gj.basemodule.base.BaseKotlinFragment
import tv.zenlemex.core.util.AppUtils
import com.zenlemex.chatapp.R as ChatR

class FemaleWarningFragment : BaseKotlinFragment() {

    private var warningList : ArrayList<String>? = null

    companion object {
        @JvmStatic
        fun newInstance(list : ArrayList<String>?): FemaleWarningFragment {
            return FemaleWarningFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read in initArguments, and a null list is stored
                    // as is, which later hides the view.
                    putSerializable("extra_key_warning",list)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_female_warning;
    }

    override fun initArguments(paramBundle: Bundle?) {
        super.initArguments(paramBundle)
        arguments?.let {
            // The safe cast yields null when the value is missing or of another type, and
            // showWarnings handles that the same as an empty list.
            this.warningList = it.getSerializable("extra_key_warning") as? ArrayList<String>
            Log.d(TAG, "initData() called ${warningList?.joinToString()}")
        }
        showWarnings(warningList)
    }


    override fun initListener() {
        super.initListener()
        // The hint text forwards its clicks to the root view
        requireView().findViewById<TextView>(ChatR.id.vCustomerService).setOnClickListener {
            rootView.performClick()
        }

        rootView.setOnClickListener {
            // Returns early when the tap is reported as a fast repeat.
            if(AppUtils.isFastDoubleClick())return@setOnClickListener
            AppRouter.toCustomerService(requireContext())
        }
    }


    fun showWarnings(list: ArrayList<String>?) {
         this.warningList = list
        if (list.isNullOrEmpty()) {
            rootView.visibility = View.GONE
            return
        } else rootView.visibility = View.VISIBLE
        val customTvs = requireView().let {
            it.findViewById<LinearLayout>(ChatR.id.llWarnings).apply {
                // Clearing first stops repeat calls from stacking rows: calling this twice with
                // two items leaves two rows, not four.
                removeAllViews()
            }
        }

        list.forEach {
            // The row is inflated without a parent, so it is attached to the LinearLayout
            // explicitly below.
            val tvItem = View.inflate(mActivity, R.layout.item_warning, null) as ViewGroup
            tvItem.findViewById<TextView>(R.id.tv).apply {
                text = it
            }
            customTvs.addView(tvItem)
        }

        val customerService = this.requireView().findViewById<TextView>(ChatR.id.vCustomerService)
        val builder = SpannableStringBuilder();
        builder.append("如有疑问，请");
        val sp = SpannableString("联系客服");
        // The span covers only this middle phrase, so only that part of the sentence is colored
        // and clickable.
        sp.setSpan(object : LinkColorSpan() {
            override fun onClick(p0: View) {
                if (AppUtils.isFastDoubleClick()) {
                    return
                }

                AppRouter.toCustomerService(requireContext())
            }
        }, 0, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(sp);
        builder.append("咨询");
        customerService.text = builder
        // Without this movement method, the ClickableSpan never receives taps.
        customerService.movementMethod = LinkMovementMethod.getInstance()
    }

    abstract class LinkColorSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // The link color is set before super, because ClickableSpan.updateDrawState paints the
            // text with ds.linkColor.
            val linkColor = AppUtils.getColor(com.lormedex.calridex.R.color.color_fff62b)
            ds.linkColor = linkColor
            super.updateDrawState(ds)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
