/*
 * Second step of the same form, collecting a nickname and a birthday into the activity-scoped
 * InitInfoViewModel. Nickname edits reach the view model through a text watcher and the
 * random-nickname button, and the birthday comes from a BirthdayPicker dialog. onResume refills
 * both fields from the view model's stored data. It falls back to the account nickname for
 * third-party login and to a default birthday. Next advances only for a non-blank nickname, and
 * Back returns through goBackStep(2).
 */
package com.zenlemex.login.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.widget.NormalButton
import com.gj.basemodule.utils.TimeUtils
import com.zenlemex.login.InitInfoViewModel
import com.lormedex.calridex.R
import com.zenlemex.login.date.BirthdayPicker
import tv.zenlemex.core.util.AppUtils

class InitInfoStepTwoFragment : BaseKotlinFragment() {

    private lateinit var viewModel : InitInfoViewModel




    /**
     * 选择生日信息
     */
    private fun showBirthdayDialog() {
        // The date currently shown is handed to the picker as its starting value. The selectable
        // range is bounded by the dates 18 and 81 years ago, the latter shifted by one
        // millisecond.
        val endDate = requireView().findViewById<TextView>(R.id.tvBirthday).text.toString()
        val birthday  = BirthdayPicker(mActivity,endDate)
        birthday.createDialog(TimeUtils.getYearsAgoMillis(18), TimeUtils.getYearsAgoMillis(81) + 1L)
            .setOnDismissListener {
                // Runs on every dismissal. An empty selection leaves both the field and the view
                // model unchanged, and the view model receives the text as written into the field.
                if (!TextUtils.isEmpty(birthday.getSelectedDate())) {
                    requireView().findViewById<TextView>(R.id.tvBirthday).text = birthday.getSelectedDate()
                    viewModel.setBirthday(requireView().findViewById<TextView>(R.id.tvBirthday).text.toString())
                }
            }
    }

    override fun getLayoutId()= R.layout.fragment_init_info_step_two



    override fun initListener() {
        viewModel = ViewModelProvider(requireActivity()).get(InitInfoViewModel::class.java)
        // Unlike step one, Next is shown pressed from the start; the nickname is checked only on
        // click.
        requireView().findViewById<NormalButton>(R.id.btnNext).isPressed = true
    }

    override fun initData() {
        requireView().findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener {
            viewModel.goBackStep(2)
        }
        requireView().findViewById<TextView>(R.id.tvBirthday).setOnClickListener {
            showBirthdayDialog()
        }

        //生成随机昵称
        requireView().findViewById<LinearLayout>(R.id.llRandomNickname).setOnClickListener {
            // setText already fires the watcher, which stores the trimmed text. The call below
            // then stores the untrimmed value, so that later write is what the view model keeps.
            requireView().findViewById<EditText>(R.id.edtNickname).setText(viewModel.nextNickname())
            requireView().findViewById<EditText>(R.id.edtNickname).setSelection(requireView().findViewById<EditText>(R.id.edtNickname).text.length)
            viewModel.setNickName(requireView().findViewById<EditText>(R.id.edtNickname).text.toString())
        }
        requireView().findViewById<NormalButton>(R.id.btnNext).setOnClickListener {
            val nicknameString = requireView().findViewById<EditText>(R.id.edtNickname).text
            // Two checks give different tips. An empty field gets the empty tip, while text such
            // as three spaces passes here but trims to empty below and gets the blank tip.
            if (nicknameString.isEmpty()){
                AppUtils.showTextToast(getString(R.string.nickname_empty_tip))
                return@setOnClickListener
            }
            if (requireView().findViewById<EditText>(R.id.edtNickname).text.toString().trim().isEmpty()) {
                AppUtils.showToastRes(R.string.nickname_blank_tip)
            }else{
                viewModel.advanceStep(2)
                OperationHelper.build().onEvent("Fillinformation02")
            }

        }
        //获取成功的回调
        viewModel.randomNicknameSuccess.observe(this){
            // Fills a fetched random nickname only into an empty field and not for third-party
            // login, so typed or restored names are not overwritten.
            if (requireView().findViewById<EditText>(R.id.edtNickname).text.isEmpty() && !viewModel.isThreePartLogin()){
                requireView().findViewById<EditText>(R.id.edtNickname).setText(it)
            }

        }
        //监听内容的变化
        requireView().findViewById<EditText>(R.id.edtNickname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Stores the trimmed text on every edit, including edits made by setText elsewhere
                // in this class.
                viewModel.setNickName(view?.findViewById<EditText>(R.id.edtNickname)?.text.toString().trim())

            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.getLocalDataValue()?.let {
            // Nickname priority is the stored nickname first, then, for third-party login, the
            // nickname from UserInfoConfig; otherwise the field is left as it is.
            if (!TextUtils.isEmpty(it.nickName)) {
                requireView().findViewById<EditText>(R.id.edtNickname).setText(it.nickName)
                requireView().findViewById<EditText>(R.id.edtNickname).setSelection(requireView().findViewById<EditText>(R.id.edtNickname).text.length)
            }else{
                if ((viewModel.isThreePartLogin()) && !TextUtils.isEmpty(UserInfoConfig.getInstance().nickname)){
                    requireView().findViewById<EditText>(R.id.edtNickname).setText(UserInfoConfig.getInstance().nickname)
                    requireView().findViewById<EditText>(R.id.edtNickname).setSelection(requireView().findViewById<EditText>(R.id.edtNickname).text.length)
                }
            }
            // A missing birthday is replaced by the view model's default and saved back, so the
            // stored data holds a birthday after this runs.
            if (TextUtils.isEmpty(it.birthday)){
                requireView().findViewById<TextView>(R.id.tvBirthday).text = viewModel.getDefaultBirthday()
                viewModel.setBirthday(requireView().findViewById<TextView>(R.id.tvBirthday).text.toString())
            }else{
                requireView().findViewById<TextView>(R.id.tvBirthday).text = it.birthday
            }
        }?: kotlin.run {
            if ((viewModel.isThreePartLogin()) && !TextUtils.isEmpty(UserInfoConfig.getInstance().nickname)){
                requireView().findViewById<EditText>(R.id.edtNickname).setText(UserInfoConfig.getInstance().nickname)
                requireView().findViewById<EditText>(R.id.edtNickname).setSelection(requireView().findViewById<EditText>(R.id.edtNickname).text.length)
            }
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
