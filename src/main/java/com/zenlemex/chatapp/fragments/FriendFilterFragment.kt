/*
 * Hosts the screen where a user picks friend-filter criteria: all users or only authenticated
 * ones, all or only those with a video, an age range between 18 and 80, and a province and city.
 * initViews builds a DivisionPresenter with this fragment and then calls the presenter directly,
 * so the presenter field must already be set through onDataReceived by then. The presenter reports
 * back through showAgeRange and showDivision. The auth and video choices exist only as the
 * selected state of their views until save or reset hands them to saveFilter and posts two
 * EventBus events.
 */
package com.zenlemex.chatapp.fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.base.BaseMvpFragment
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.chatapp.contract.DivisionContract
import com.zenlemex.chatapp.events.FilterChangedEvent
import com.zenlemex.chatapp.events.FilterSavedEvent
import com.zenlemex.chatapp.family.FilterConfig
import com.zenlemex.chatapp.listeners.DialogFragmentListener
import com.zenlemex.chatapp.model.DivisionModel
import com.zenlemex.chatapp.model.Divisions
import com.zenlemex.chatapp.presenter.DivisionPresenter
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar

import org.greenrobot.eventbus.EventBus

import tv.zenlemex.core.util.AppUtils

/**
 * 筛选交友
 */
class FriendFilterFragment: BaseMvpFragment(), DivisionContract.DivisionPresenter {

	companion object {

		fun newInstance() = FriendFilterFragment()
	}

	private var tvFilterAll: TextView? = null
	private var tvFilterAuth: TextView? = null
	private var tvFilterVideoAll: TextView? = null
	private var tvHasVideo: TextView? = null
	private var tvCity: TextView? = null
	private var tvFilterAge: TextView? = null
	private var tvSaveFilter: TextView? = null
	private var rangeSeekBar: RangeSeekBar? = null
	private var tvVideoDesTitle: TextView? = null
	private var llVideoDes: LinearLayout? = null
	private var llReal: LinearLayout? = null
	private var tvReal: TextView? = null
	private var tvReset: TextView? = null

	/**
	 * Only assigned in onDataReceived, yet every use dereferences it with !!, so no listener or
	 * init step may run before that callback.
	 */
	private var presenter: DivisionContract.DivisionView? = null

	/**
	 * The bounds of the seek bar and the values that reset restores; showAgeRange repeats them as
	 * the literals 18 and 80.
	 */
	private val ageMin = 18F
	private val ageMax = 80F

	/**
	 * 选择地区
	 */
	private fun showDivisionPicker() {
		// Without division data the tap does nothing and no picker appears.
		var data = Divisions.get(activity)
		if (data == null || data.isEmpty()) {
			return
		}

		var listener = object: DialogFragmentListener {
			override fun onDialogDismissed(dialog: BaseDialogFragment?) {
			}

			override fun onDialogShown(dialog: BaseDialogFragment?) {
				// The picked division is taken as the city and its parent as the province; both
				// casts fail if either is not a DivisionModel.
				val wizard = (dialog as DivisionPickerDialog).selectedDivision as DivisionModel
				val parent = wizard.parent as DivisionModel// 获得父级的城市
				presenter!!.setDivision(parent, wizard)
			}
		}

		// The presenter's current province and city ids are passed to the picker along with the
		// listener.
		val pickerDialog = DivisionPickerDialog.newInstanceWithSelection(0, listener, presenter!!.currentProvinceId, presenter!!.currentCityId)
		pickerDialog.show(childFragmentManager, "view")
	}

	override fun getLifecycleOwner(): LifecycleOwner {
		return this
	}

	override fun showAgeRange(leftValue: Int, rightValue: Int) {
		// Example: 18 and 80 show the "all" text, 25 and 25 use the single-age format, and 20 and
		// 35 use the range format.
		if (leftValue == 18 && rightValue == 80) {
			tvFilterAge!!.text = AppUtils.getFormattedString(R.string.all)
		} else {
			if (leftValue == rightValue) {
				tvFilterAge!!.text = AppUtils.getFormattedString(R.string.friend_filter_age_desc_single, leftValue, rightValue)
			} else {
				tvFilterAge!!.text = AppUtils.getFormattedString(R.string.friend_filter_age_desc, leftValue, rightValue)
			}
		}
	}

	override fun onDataReceived(presenter: DivisionContract.DivisionView) {
		this.presenter = presenter
	}

	override fun showDivision(province: DivisionModel?, city: DivisionModel?) {
		val sbCity = StringBuilder()
		if (province != null) {
			sbCity.append(province.name).append(" ")
		}
		if (city != null) {
			sbCity.append(city.name)
		}
		// With no city, the "all" text follows the province name, or stands alone when the
		// province is also null.
		if (city == null) {
			sbCity.append("全部")
		}
		tvCity!!.text = sbCity
	}

	override fun initViews() {
		// The instance is not kept here; the fragment reaches the presenter only through the field
		// that onDataReceived sets.
		DivisionPresenter(this)

		tvFilterAll = rootView.findViewById(R.id.tvFilterAll)
		tvFilterAuth = rootView.findViewById(R.id.tvFilterAuth)
		tvCity = rootView.findViewById(R.id.tvCity)
		rangeSeekBar = rootView.findViewById(R.id.rangeSeekBar)
		tvFilterAge = rootView.findViewById(R.id.tvFilterAge)
		tvSaveFilter = rootView.findViewById(R.id.tvSaveFilter)

		tvFilterVideoAll = rootView.findViewById(R.id.tvFilterVideoAll)
		tvHasVideo = rootView.findViewById(R.id.tvHasVideo)
		tvVideoDesTitle = rootView.findViewById(R.id.tvVideoDesTitle)
		llVideoDes = rootView.findViewById(R.id.llVideoDes)
		tvReset = rootView.findViewById(R.id.tvReset)
		tvReal = rootView.findViewById(R.id.tvReal)
		llReal = rootView.findViewById(R.id.llReal)


		rangeSeekBar!!.setRange(ageMin, ageMax)
		// getPrimary() is asserted non-null; the stored ages set both the bar and the presenter,
		// so the age text matches the saved filter on open.
		rangeSeekBar!!.setProgress(FilterConfig.getPrimary()!!.ageMin.toFloat(), FilterConfig.getPrimary()!!.ageMax.toFloat())
		presenter!!.setAgeRange(FilterConfig.getPrimary()!!.ageMin, FilterConfig.getPrimary()!!.ageMax)

		if (FilterConfig.getPrimary()!!.isAuth) {
			tvFilterAll!!.isSelected = false
			tvFilterAuth!!.isSelected = true
		} else {
			tvFilterAuth!!.isSelected = false
			tvFilterAll!!.isSelected = true
		}

		if (FilterConfig.getPrimary()!!.isVideoDes) {
			tvFilterVideoAll!!.isSelected = false
			tvHasVideo!!.isSelected = true
		} else {
			tvHasVideo!!.isSelected = false
			tvFilterVideoAll!!.isSelected = true
		}

		// Female users see the real-person row instead of the video row, but saving still reads
		// tvHasVideo's hidden selection state.
		if (UserInfoConfig.getInstance().isFemale()) {
			tvVideoDesTitle!!.visibility = View.GONE
			llVideoDes!!.visibility = View.GONE
			tvReal!!.visibility = View.VISIBLE
			llReal!!.visibility = View.VISIBLE
		} else {
			tvVideoDesTitle!!.visibility = View.VISIBLE
			llVideoDes!!.visibility = View.VISIBLE
			tvReal!!.visibility = View.GONE
			llReal!!.visibility = View.GONE
		}

		// A cid of 0 means no city is stored, which is also what reset writes, so after a reset
		// the default city label appears.
		if (FilterConfig.getPrimary()!!.cid == 0) {
			tvCity!!.text = AppUtils.getFormattedString(R.string.filter_city_call)
		} else {
			tvCity!!.text = "${FilterConfig.getPrimary()!!.province} ${FilterConfig.getPrimary()!!.city}"
		}
		presenter!!.start()
	}

	override fun initListeners() {
		tvCity!!.setOnClickListener {
			if (AppUtils.isFastDoubleClick()) {
				return@setOnClickListener
			}
			showDivisionPicker()
		}

		tvFilterAll!!.setOnClickListener {
			tvFilterAll!!.isSelected = true
			tvFilterAuth!!.isSelected = false
		}

		tvFilterAuth!!.setOnClickListener {
			tvFilterAuth!!.isSelected = true
			tvFilterAll!!.isSelected = false
		}

		tvFilterVideoAll!!.setOnClickListener {
			tvFilterVideoAll!!.isSelected = true
			tvHasVideo!!.isSelected = false
		}

		tvHasVideo!!.setOnClickListener {
			tvHasVideo!!.isSelected = true
			tvFilterVideoAll!!.isSelected = false
		}

		rangeSeekBar!!.setOnRangeChangedListener(object: OnRangeChangedListener{
			override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
				// isFromUser is ignored, so the setProgress calls in initViews and reset also
				// reach here; toInt truncates, so 24.7 becomes 24.
				presenter!!.setAgeRange(leftValue.toInt(), rightValue.toInt())
			}

			override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

			}

			override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

			}

		})

		tvSaveFilter!!.setOnClickListener {
			// Reads the current selection state of the views as the filter values, then posts both
			// change and save events.
			presenter!!.saveFilter(tvFilterAuth!!.isSelected, tvHasVideo!!.isSelected)
			EventBus.getDefault().post(FilterChangedEvent())
			EventBus.getDefault().post(FilterSavedEvent())
		}

		// Reset applies the defaults and saves them at once, so no separate tap on save is needed.
		tvReset!!.setOnClickListener {
			tvFilterAll!!.isSelected = true
			tvFilterAuth!!.isSelected = false

			tvFilterVideoAll!!.isSelected = true
			tvHasVideo!!.isSelected = false

			rangeSeekBar!!.setProgress(ageMin, ageMax)
			presenter!!.setAgeRange(ageMin.toInt(), ageMax.toInt())

			AppUtils.showToastRes(R.string.filter_reset)

			presenter!!.setDivision(null, null)
			// A division with id 0 and an empty name is stored as both province and city, giving
			// the cid of 0 that initViews checks.
			val division = DivisionModel()
			division.id = 0
			division.name = ""
			FilterConfig.getPrimary()!!.setDivision(division, division, false)

			presenter!!.saveFilter(tvFilterAuth!!.isSelected, tvHasVideo!!.isSelected)
			EventBus.getDefault().post(FilterChangedEvent())
			EventBus.getDefault().post(FilterSavedEvent())
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_friend_filter
	}

	/**
	 * Only defers to the base class; the view references are not cleared.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
	}

}
