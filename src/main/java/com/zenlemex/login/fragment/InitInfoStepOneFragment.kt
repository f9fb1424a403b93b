/*
 * Collects the user's gender as the first step of an information form. The choice is kept both in
 * a local field and in an InitInfoViewModel scoped to the activity. Tapping a row calls
 * selectGender, which updates the rows, check icons, view model and Next button. onResume replays
 * a stored choice through the same method without a toast, and Next advances only once a gender is
 * set.
 */
package com.zenlemex.login.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.ui.widget.NormalButton
import com.zenlemex.login.InitInfoViewModel
import com.lormedex.calridex.R
import tv.zenlemex.core.util.AppUtils

class InitInfoStepOneFragment : BaseKotlinFragment() {

    /**
     * Assigned in initListener; as a lateinit field, any read before that call throws.
     */
    private lateinit var viewModel : InitInfoViewModel

    /**
     * 性别 0：未指定 1 男  2 女
     */
    private var gender = 0


    /**
     * Maps the flag to the numeric code, true giving 1 and false giving 2. showToast is false when
     * restoring state, so the tip only follows a user tap.
     */
    private fun selectGender(isMale: Boolean, showToast: Boolean = true) {
        requireView().findViewById<RelativeLayout>(R.id.rlMale).isSelected = isMale
        requireView().findViewById<RelativeLayout>(R.id.rlFemale).isSelected = !isMale
        gender = if (isMale) 1 else 2
        requireView().findViewById<ImageView>(R.id.ivMaleState).visibility = if (isMale) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.ivFemaleState).visibility = if (isMale) View.INVISIBLE else View.VISIBLE
        viewModel.setGender(gender)
        if (showToast){
            AppUtils.showToastRes(R.string.gender_selected_tip)
        }
        // After either branch one row is selected, so this leaves Next pressed.
        requireView().findViewById<NormalButton>(R.id.btnNext).isPressed =requireView().findViewById<RelativeLayout>(R.id.rlMale).isSelected || requireView().findViewById<RelativeLayout>(R.id.rlFemale).isSelected
    }


    override fun getLayoutId()= R.layout.fragment_init_info_step_one


    override fun initListener() {
        viewModel = ViewModelProvider(requireActivity()).get(InitInfoViewModel::class.java)
    }

    override fun initData() {
        requireView().findViewById<RelativeLayout>(R.id.rlMale).setOnClickListener {
            selectGender(true)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlFemale).setOnClickListener {
            selectGender(false)
        }
        requireView().findViewById<NormalButton>(R.id.btnNext).setOnClickListener {
            // 0 means no choice yet. The analytics event below fires whether or not the step
            // advances.
            if (gender <= 0){
                AppUtils.showToastRes(R.string.gender_not_selected_tip)
            }else{
                viewModel.advanceStep(1)
            }
            OperationHelper.build().onEvent("Fillinformation01")
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getLocalDataValue()?.let {
            // Copies the stored value even when it is 0, so an unset gender keeps Next blocked.
            gender = it.gender
            if (it.gender > 0) {
                selectGender(it.gender == 1, false)
            }
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
