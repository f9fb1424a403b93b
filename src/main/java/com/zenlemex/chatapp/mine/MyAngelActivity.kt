/*
 * Shows two angel lists in a ViewPager, with one AngelListFragment per list type, and keeps the
 * two header tabs in step with the pager. Header taps and pager swipes both go through selectPage.
 * A tap moves the pager, and the pager's page-selected callback then marks the matching header as
 * selected. Size events from the shared AngelViewModel rewrite the header labels with each type's
 * total. viewModel is assigned only in initWidgets and is read in setEventsListeners, so
 * initWidgets has to run first or the lateinit access throws.
 */
package com.zenlemex.chatapp.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity
import com.zenlemex.chatapp.common.FragmentViewPagerAdapter
import tv.zenlemex.core.util.AppUtils

class MyAngelActivity : BaseFragmentActivity() {
    private lateinit var viewModel: AngelViewModel
    override fun getLayoutRes(): Int = R.layout.activity_angel_list

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlMyExclusive).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(v: View) {
                selectPage(0, true)
            }

        })

        findViewById<RelativeLayout>(R.id.rlExclusiveMe).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(v: View) {
                selectPage(1, true)
            }

        })

        // Type 1 relabels the first header and any other type relabels the second, matching the
        // fragments built with types 1 and 2; for example, type 2 with size 7 shows the
        // exclusive_me text followed by (7).
        viewModel.angelSizeChange.observe(this, object : Observer<AngelViewModel.AngelSizeChange> {
            override fun onChanged(t: AngelViewModel.AngelSizeChange) {
                if (t.type == 1) {
                    findViewById<TextView>(R.id.tvMyExclusive).text = "${AppUtils.getFormattedString(R.string.my_exclusive)}(${t.size})"
                } else {
                    findViewById<TextView>(R.id.tvExclusiveMe).text = "${AppUtils.getFormattedString(R.string.exclusive_me)}(${t.size})"
                }
            }

        })

        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener {
            finish()
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.exclusive_angel)

    }

    override fun initWidgets() {
        viewModel = ViewModelProvider(this).get(
            AngelViewModel::class.java
        )
        // Position 0 holds type 1 and position 1 holds type 2, so pager positions line up with the
        // header indices used in selectPage.
        val fragments =
            arrayOf(AngelListFragment.newInstance(1), AngelListFragment.newInstance(2))

        val angelContainer = findViewById<ViewPager>(R.id.viewPager)
        angelContainer.adapter = FragmentViewPagerAdapter(supportFragmentManager, fragments.asList())
        // With only two pages, a limit of 2 keeps both fragments alive, so neither list is rebuilt
        // when the user switches tabs.
        angelContainer.offscreenPageLimit = 2
        angelContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                selectPage(position, false)
            }

        })
        // The page listener was added after the adapter and has not reported any page yet, so the
        // first header is marked as selected here directly.
        selectPage(0, false)
    }

    // Either moves the pager to the page, or only updates the tab selection state
    private fun selectPage(index: Int, changePage: Boolean) {
        // A tap only moves the pager; the header state is then updated when onPageSelected calls
        // back in with changePage set to false.
        if (changePage) {
            val angelContainer = findViewById<ViewPager>(R.id.viewPager)
            angelContainer.currentItem = index
        } else if (index == 0) {
            findViewById<RelativeLayout>(R.id.rlMyExclusive).isSelected = true
            findViewById<RelativeLayout>(R.id.rlExclusiveMe).isSelected = false
        } else {
            findViewById<RelativeLayout>(R.id.rlMyExclusive).isSelected = false
            findViewById<RelativeLayout>(R.id.rlExclusiveMe).isSelected = true
        }
    }

    /**
     * The named companion lets callers open the screen with MyAngelActivity.start, which builds an
     * Intent that carries no extras.
     */
    companion object Launcher{

        fun start(context: Context){
            context.startActivity(Intent(context, MyAngelActivity::class.java))
        }
    }
}
