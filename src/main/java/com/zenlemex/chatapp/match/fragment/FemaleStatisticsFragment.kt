/*
 * Shows a statistics panel with two fixed cells (pos1, pos2) and two tabs (pos3, pos4) that share
 * one horizontal row of item cells. The statistics arrive in the argument bundle, and
 * initArguments passes them to bindStatistics, which callers can also invoke later with new data.
 * The tab listeners set up in initData read the stored statistics field, so a tap always renders
 * the most recently bound lists. renderItems fills the row and marks one tab as selected, and
 * bindStatistics reads that selected flag to keep the current tab when it rebinds. bindStatistics
 * calls requireView, so it needs the fragment's view to exist.
 */
package com.zenlemex.chatapp.match.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.ui.dialog.CommonDialog
import com.zenlemex.chatapp.friends.model.Statistics
import com.zenlemex.chatapp.friends.model.X
import com.yanzhenjie.album.R

import tv.zenlemex.core.util.AppUtils

class FemaleStatisticsFragment : BaseKotlinFragment() {
    /**
     * Last value passed to bindStatistics; the tab click listeners read it at tap time rather than
     * capturing a copy.
     */
    private var statistics: Statistics? = null


    companion object {
        @JvmStatic
        fun newInstance(statistics: Statistics?): FemaleStatisticsFragment {
            val fragment = FemaleStatisticsFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_KEY_STATISTICS", statistics)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initData() {
        super.initData()
        val levelView = requireView().findViewById<LinearLayout>(R.id.vPos3)
        levelView.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so the row is not rebuilt. A
            // tab whose list is null or empty also ignores taps and stays unselected.
            if (it.isSelected) {
                return@setOnClickListener
            }
            statistics?.pos3?.list?.takeIf { it.isNotEmpty() }?.let {
                renderItems(it, levelView)
            }
        }
        val hourView = requireView().findViewById<LinearLayout>(R.id.vPos4)
        hourView.setOnClickListener {
            if (it.isSelected) {
                return@setOnClickListener
            }
            statistics?.pos4?.list?.takeIf { it.isNotEmpty() }?.let {
                renderItems(it, hourView)
            }

        }
    }

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        arguments?.let {
            statistics = it.getParcelable("EXTRA_KEY_STATISTICS")
        }
        // Runs even when there are no arguments, so a missing bundle ends up hiding the panel.
        bindStatistics(statistics)
    }

    /**
     * Expects child 1 of explanationView to be the info icon. When tips are present, a tap opens
     * the dialog unless it counts as a fast double click. When tips are absent, the listener is
     * cleared and the icon is hidden, so a reused cell keeps no stale handler.
     */
    private fun bindExplanation(title: String?, tips: String?, explanationView: ViewGroup) {
        if (!tips.isNullOrEmpty()) {
            explanationView.setOnClickListener {
                if (AppUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                showExplanationDialog(title, tips)
            }
            val iconView = explanationView.getChildAt(1)
            iconView.visibility = View.VISIBLE
        } else {
            // 去除点击事件
            explanationView.setOnClickListener(null)
            val iconView = explanationView.getChildAt(1)
            iconView.visibility = View.GONE
        }
    }

    /**
     * Row children are reused by position. Every child is first hidden and stripped of its
     * listener, then the first items.size children are filled. For example, 5 children and 3 items
     * show children 0–2 and leave 3–4 gone. Items beyond the child count are skipped, because
     * getChildAt returns null and the safe cast yields null.
     */
    private fun renderItems(items: List<X>, selectedView: ViewGroup) {

        requireView().findViewById<LinearLayout>(R.id.vHorizontalItems).apply {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.visibility = View.GONE
                child.setOnClickListener(null)
            }
        }



        items.forEachIndexed { index, x ->
            var colorRes = R.color.a_text_color_333333
            (requireView().findViewById<LinearLayout>(R.id.vHorizontalItems).getChildAt(index) as? ViewGroup)?.apply {
                (getChildAt(0) as? TextView)?.let {
                    it.text = x.value
                    // Levels 3, 2 and 1 each pick a colour; any other level keeps the default
                    // 333333 text colour.
                    colorRes = when (x.level) {
                        3 -> com.SHtianjai3v9jydjpl.bfsapp.R.color.color_02c792
                        2 -> com.SHtianjai3v9jydjpl.bfsapp.R.color.color_ff9500
                        1 -> com.lormedex.calridex.R.color.color_f95644
                        else -> colorRes
                    }
                    it.setTextColor(AppUtils.getColor(colorRes))
                }
                (getChildAt(1) as? ViewGroup)?.apply {
                    (getChildAt(0) as? TextView)?.let {
                        it.text = x.name
                    }
                    // The tips are bound on the name container, so tapping an item's name opens
                    // that item's explanation.
                    bindExplanation(x.name, x.tips, this)
                }
                visibility = View.VISIBLE
            }
        }

        // The views are compared by reference, so any view other than vPos3 takes the pos4 branch.
        if (selectedView == requireView().findViewById<LinearLayout>(R.id.vPos3)) {
            requireView().findViewById<LinearLayout>(R.id.vPos3).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.vPos4).isSelected = false
            requireView().findViewById<TextView>(R.id.vTitlePos3).setTextColor(AppUtils.getColor(R.color.a_text_color_333333))
            requireView().findViewById<TextView>(R.id.vTitlePos4).setTextColor(AppUtils.getColor(R.color.a_text_color_999999))
            requireView().findViewById<View>(R.id.vIndicatorPos3).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.vIndicatorPos4).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.vPos4).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.vPos3).isSelected = false
            requireView().findViewById<TextView>(R.id.vTitlePos4).setTextColor(AppUtils.getColor(R.color.a_text_color_333333))
            requireView().findViewById<TextView>(R.id.vTitlePos3).setTextColor(AppUtils.getColor(R.color.a_text_color_999999))
            requireView().findViewById<View>(R.id.vIndicatorPos4).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.vIndicatorPos3).visibility = View.INVISIBLE
        }
    }

    /**
     * Nothing is shown when message is null, and a null title becomes an empty string.
     */
    fun showExplanationDialog(title: String?, message: String?) {
        message?.let {
            CommonDialog.Builder(requireContext())
                .setTitle(title ?: "")
                .setMessage(it)
                .setPositiveTextRes(com.SHtianjai3v9jydjpl.bfsapp.R.string.call_i_know)
                .setCancelable(true)
                .build()
                .show()
        }
    }

    fun bindStatistics(statistics: Statistics?) {
        this.statistics = statistics
        // The root is hidden when there is no data at all, or when all four sections are null.
        if (statistics == null || (statistics.pos1 == null && statistics.pos2 == null && statistics.pos3 == null && statistics.pos4 == null)) {
            rootView.visibility = View.GONE
            return
        } else {
            rootView.visibility = View.VISIBLE
        }
        val timeView = requireView().findViewById<LinearLayout>(R.id.vPos1)
        val pos1 = statistics.pos1
        pos1?.let {
            requireView().findViewById<TextView>(R.id.vTitlePos1).setText(it.name)
            requireView().findViewById<TextView>(R.id.vValuePos1).setText(it.value)
            bindExplanation(it.name, it.tips, requireView().findViewById<LinearLayout>(R.id.vExplanation1))
        }
        // Each fixed cell is hidden when its section is null, so stale text from an earlier bind
        // is never visible.
        timeView.visibility = if (pos1 != null) View.VISIBLE else View.GONE
        val dayView = requireView().findViewById<LinearLayout>(R.id.vPos2)
        val pos2 = statistics.pos2
        pos2?.let {
            requireView().findViewById<TextView>(R.id.vTitlePos2).setText(pos2.name)
            requireView().findViewById<TextView>(R.id.vValuePos2).setText(pos2.value)
            bindExplanation(it.name, it.tips, requireView().findViewById<LinearLayout>(R.id.vExplanation2))
        }
        dayView.visibility = if (pos2 != null) View.VISIBLE else View.GONE
        val levelView = requireView().findViewById<LinearLayout>(R.id.vPos3)
        val pos3 = statistics.pos3
        pos3?.let {
            requireView().findViewById<TextView>(R.id.vTitlePos3).setText(it.title)
        }
        levelView.visibility = if (pos3 != null) View.VISIBLE else View.GONE
        val hourView = requireView().findViewById<LinearLayout>(R.id.vPos4)
        val pos4 = statistics.pos4
        pos4?.let {
            requireView().findViewById<TextView>(R.id.vTitlePos4).setText(it.title)
        }
        hourView.visibility = if (pos4 != null) View.VISIBLE else View.GONE
        // Only decides whether the tab container is shown. It prefers the pos3 list and falls back
        // to pos4, so an empty list still shows the container.
        val bottomItems = statistics.pos3?.list ?: statistics.pos4?.list
        requireView().findViewById<ConstraintLayout>(R.id.vPos3AndPos4Parent).apply {
            visibility = if (bottomItems == null) View.GONE else View.VISIBLE
        }
        bottomItems?.let {
            // On a rebind, the selected tab is kept while it is shown. If its new list is null or
            // empty, the method returns without rendering, so the row keeps its previous items.
            if (levelView.isSelected && levelView.isShown) {
                statistics.pos3?.list?.takeIf { it.isNotEmpty() }?.let {
                    renderItems(it, levelView)
                    return
                } ?: return
            }
            if (hourView.isSelected && hourView.isShown) {
                statistics.pos4?.list?.takeIf { it.isNotEmpty() }?.let {
                    renderItems(it, hourView)
                    return
                } ?: return
            }
            // With no tab selected (for example on the first bind), pos3 is rendered if it has
            // items, otherwise pos4.
            statistics.pos3?.list?.takeIf { it.isNotEmpty() }?.let {
                renderItems(it, levelView)
                return
            }
            statistics.pos4?.list?.takeIf { it.isNotEmpty() }?.let {
                renderItems(it, hourView)
                return@bindStatistics
            }
        }
    }

    /**
     * The layout comes from a different module's R class than the view ids above, so both must
     * define matching resources.
     */
    override fun getLayoutId(): Int = com.SHtianjai3v9jydjpl.bfsapp.R.layout.fragment_female_statistics

}
