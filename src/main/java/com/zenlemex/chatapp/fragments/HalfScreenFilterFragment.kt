/*
 * Shows a half-screen filter panel for an age range, a verified-only choice and a region, and
 * passes the choices to a presenter keyed by type. On open and after a reset, stored values from
 * FilterConfig.forType(type) are put into the seek bar, the two toggle labels and the presenter.
 * The presenter reports back through showAgeRange and showDivision, which render the labels.
 * Saving or resetting stores the filter through the presenter and posts an EventBus event whose
 * class depends on type.
 */
package com.zenlemex.chatapp.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.chatapp.bfsapp.R
import com.gj.basemodule.base.BaseMvpFragment
import com.zenlemex.chatapp.contract.DivisionContract
import com.zenlemex.chatapp.event.FilterUpdatedEvent
import com.zenlemex.chatapp.event.TypeOneFilterUpdatedEvent
import com.zenlemex.chatapp.family.FilterConfig
import com.zenlemex.chatapp.listeners.DialogFragmentListener
import com.zenlemex.chatapp.model.DivisionModel
import com.zenlemex.chatapp.model.Divisions
import com.zenlemex.chatapp.presenter.FilterPresenter
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils

/**
 * A type of 1 selects the TypeOne tip text and event; any other value selects the default ones.
 */
class HalfScreenFilterFragment(var type: Int = 0) : BaseMvpFragment(), DivisionContract.DivisionPresenter{

    companion object {
        fun createInstance(type: Int):HalfScreenFilterFragment{
            // The type goes into the arguments as well as the constructor, because a recreated
            // fragment is built with the default of 0 and readArguments then restores the stored
            // value.
            return HalfScreenFilterFragment((type)).apply { arguments = Bundle().apply { putInt("type", type) } }
        }
    }

    /**
     * Assigned only in onDataReceived; restoreFilter and start in initViews read it, so it must be
     * delivered by then or the lateinit access throws.
     */
    private lateinit var presenter: DivisionContract.DivisionView

    private lateinit var tvFilterAll : TextView
    private lateinit var tvFilterAuth : TextView
    private lateinit var tvCity : TextView
    private lateinit var tvFilterAge : TextView
    private lateinit var tvSaveFilter : TextView
    private lateinit var tvTips : TextView
    private lateinit var rangeSeekBar: RangeSeekBar

    override fun readArguments(bundle: Bundle) {
        type = bundle.getInt("type", type)
    }

    override fun initViews() {
        FilterPresenter(this, type)
        tvFilterAll = rootView.findViewById(R.id.tvFilterAll)
        tvFilterAuth = rootView.findViewById(R.id.tvFilterAuth)
        tvCity = rootView.findViewById(R.id.tvCity)
        rangeSeekBar = rootView.findViewById(R.id.rangeSeekBar)
        tvFilterAge = rootView.findViewById(R.id.tvFilterAge)
        tvSaveFilter = rootView.findViewById(R.id.tvSaveFilter)
        tvTips = rootView.findViewById(com.lormedex.calridex.R.id.tvTips)

        // The bar spans 18 to 80, the same pair that showAgeRange treats as no age limit.
        rangeSeekBar.setRange(18f, 80f)
        restoreFilter()

        presenter.start()
    }

    private fun restoreFilter(){
        // 筛选设置恢复
        val filterConfig = FilterConfig.forType(type)

        rangeSeekBar.setProgress(filterConfig.ageMin.toFloat(), filterConfig.ageMax.toFloat())
        // Passing the stored range to the presenter keeps its state in step with the bar before
        // any drag.
        presenter.setAgeRange(filterConfig.ageMin, filterConfig.ageMax)

        tvTips.text = getString(if (type == 1) R.string.video_date_filter_city_tips1 else R.string.video_date_filter_city_tips)

        //是否认证规则生效：默认是全部
        if (filterConfig.isAuth) {
            // Exactly one label stays selected; saving reads tvFilterAuth.isSelected as the
            // verified-only flag.
            tvFilterAll.isSelected = false
            tvFilterAuth.isSelected = true
        } else {
            tvFilterAuth.isSelected = false
            tvFilterAll.isSelected = true
        }
    }

    override fun initListeners() {
        tvCity.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            showDivisionPicker()
        }
        tvFilterAll.setOnClickListener {
            //不限
            tvFilterAll.isSelected = true
            tvFilterAuth.isSelected = false
        }
        tvFilterAuth.setOnClickListener {
            //只有认证
            tvFilterAuth.isSelected = true
            tvFilterAll.isSelected = false
        }
        rangeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onStartTrackingTouch(bar: RangeSeekBar?, isLeft: Boolean) {
            }

            override fun onRangeChanged(rangeSeekBar: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                // Floats are truncated, so a thumb at 25.7 sends 25.
                presenter.setAgeRange(leftValue.toInt(), rightValue.toInt())
            }

            override fun onStopTrackingTouch(bar: RangeSeekBar?, isLeft: Boolean) {
            }
        })

        tvSaveFilter.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            presenter.saveFilter(tvFilterAuth.isSelected, false)
            // Listeners tell the two filter types apart by event class.
            EventBus.getDefault().post(if (type == 1) TypeOneFilterUpdatedEvent() else FilterUpdatedEvent())
        }

        rootView.findViewById<View>(R.id.tvResetFilter).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            val filterConfig = FilterConfig.forType(type)
            // The stored config is reset first so that restoreFilter applies the defaults; the
            // cleared region is then saved and announced the same way as a save tap.
            filterConfig.reset()
            restoreFilter()
            //重置地区
            presenter.setDivision(null, null)

            presenter.saveFilter(tvFilterAuth.isSelected, false)
            EventBus.getDefault().post(if (type == 1) TypeOneFilterUpdatedEvent() else FilterUpdatedEvent())
            //重置提示
            AppUtils.showToastRes(R.string.filter_reset)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_date_filter
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun onDataReceived(t: DivisionContract.DivisionView) {
        this.presenter = t
    }

    override fun showAgeRange(leftValue: Int, rightValue: Int) {
        // For example, 18 and 80 show the all text, 25 and 25 show the single-age text, and 20 and
        // 30 show the range text.
        if (leftValue == 18 && rightValue == 80) {
            tvFilterAge.text = AppUtils.getFormattedString(R.string.all)
        } else if (leftValue == rightValue) {
            tvFilterAge.text = AppUtils.getFormattedString(R.string.friend_filter_age_desc_single, leftValue, rightValue)
        } else {
            tvFilterAge.text = AppUtils.getFormattedString(R.string.friend_filter_age_desc, leftValue, rightValue)
        }
    }

    override fun showDivision(province: DivisionModel?, city: DivisionModel?) {
        if (province == null && city == null) {
            tvCity.text = "全部"
        } else {
            val sb = StringBuilder()
            // A province alone gives its name plus a trailing space; both give province, space,
            // city.
            province?.apply {
                sb.append(province.name)
                sb.append(" ")
            }
            city?.apply {
                sb.append(city.name)
            }
            tvCity.text = sb
        }
    }

    private fun showDivisionPicker() {
        val divisions = Divisions.get(activity)

        // Without loaded division data the tap does nothing.
        if (divisions == null || divisions.isEmpty()) return
        val listener = object : DialogFragmentListener {
            override fun onDialogShown(fragment: BaseDialogFragment?) {
                // When the dialog is shown, its selection is taken as the city and that city's
                // parent as the province.
                val selectedCity = (fragment as DivisionPickerDialog).getSelectedDivision() as DivisionModel
                presenter.setDivision(selectedCity.parent as DivisionModel, selectedCity)
            }

            override fun onDialogDismissed(fragment: BaseDialogFragment?) {
            }
        }

        // The picker opens on the presenter's current province and city ids.
        val localPickerDialog = DivisionPickerDialog.newInstanceWithSelection(
            0, listener, presenter.currentProvinceId, presenter.currentCityId
        )
        localPickerDialog.show(childFragmentManager, "view")
    }
}
