/*
 * Bottom-anchored dialog that lets the user pick either one option or an age range, then passes
 * the choice back through completeListener. newInstance stores the filter type in the arguments,
 * onCreate reads it back, and initViews uses it to choose which child view goes in the container
 * and which FilterResult the confirm button sends. Child views write each pick into
 * singleSelection or ageMin/ageMax through callbacks, so confirm reports the latest values, or the
 * defaults if nothing changed. Any filter type other than 0 or 1 shows no child view, and confirm
 * then only dismisses.
 */
package com.zenlemex.chatapp.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.ui.dialog.AbstractDialog
import com.zenlemex.chatapp.view.AgeRangeView
import com.zenlemex.chatapp.view.SingleSelectionView

class OneKeyFindBottomFilterDialog() : AbstractDialog() {

    /**
     * The result variant follows filterType: PositionResult for 0, AgeRangeResult for 1.
     */
    sealed class FilterResult {
        class PositionResult(val position: Int) : FilterResult()
        class AgeRangeResult(val ageMin: Int, val ageMax: Int) : FilterResult()
    }

    // 0：单项选择
    // 1：年龄区间选择
    var filterType = 0

    /**
     * Chosen index for type 0. It starts at 0 and is overwritten by the selection view's callback.
     */
    var singleSelection = 0

    /**
     * These defaults of 18 and 80 are passed to the age view and sent unchanged if the user never
     * adjusts the range.
     */
    var ageMin = 18
    var ageMax = 80


    companion object {
        fun newInstance(filterType: Int): OneKeyFindBottomFilterDialog {

            val bundle = Bundle()
            bundle.putInt("filter_type", filterType)

            val fragment = OneKeyFindBottomFilterDialog()
            fragment.setArguments(bundle)
            return fragment
        }
    }


    /**
     * Invoked at most once per confirm, before dismiss. If it is null, confirm just closes the
     * dialog.
     */
    var completeListener: ((FilterResult) -> Unit)? = null


    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_one_key_find_bottom_filter
    }

    override fun getWindowHeight(): Int {
        return com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(200f)
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, filterType keeps its default of 0 and the dialog shows single
        // selection.
        arguments?.let {
            filterType = it.getInt("filter_type", 0)
        }
    }

    override fun initViews() {
        super.initViews()
        view?.let { view ->
            view.setBackgroundColor(Color.WHITE)

            view.findViewById<TextView>(R.id.left_btn).setOnClickListener {
                dismiss()
            }

            view.findViewById<TextView>(R.id.right_btn).setOnClickListener {
                // Example: with filterType 1 and the range moved to 25–40, this sends
                // AgeRangeResult(25, 40).
                if (filterType == 0) {
                    completeListener?.invoke(FilterResult.PositionResult(singleSelection))
                } else if (filterType == 1) {
                    completeListener?.invoke(FilterResult.AgeRangeResult(ageMin, ageMax))
                }
                dismiss()
            }

            val containerFl = view.findViewById<FrameLayout>(R.id.container_fl)

            if (filterType == 0) {
                addSingleSelectionView(containerFl)
            } else if (filterType == 1) {
                addAgeRangeView(containerFl)
            }

        }
    }

    private fun addAgeRangeView(view: FrameLayout) {
        val context: Context = requireContext()
        val ageView = AgeRangeView(context)
        ageView.f(ageMin, ageMax)
        // Each change is copied into the fields so the confirm button reads the most recent range
        // rather than the initial one.
        ageView.setResultCallback { selectMin, selectMax ->
            ageMin = selectMin
            ageMax = selectMax
        }
        view.addView(ageView)
    }

    private fun addSingleSelectionView(view: FrameLayout) {
        val context: Context = requireContext()
        val singleSelectionView = SingleSelectionView(context)
        singleSelectionView.d(singleSelection)
        singleSelectionView.setResultCallback {
            singleSelection = it
        }

        view.addView(singleSelectionView)
    }


}
