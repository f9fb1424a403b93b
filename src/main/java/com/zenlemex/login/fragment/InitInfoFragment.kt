/*
 * Drives a profile form where the user sets an avatar, a nickname, a gender and a birthday, plus
 * an invite code when that feature is on. Every field writes into an activity-scoped
 * InitInfoViewModel shared with the host activity, and the complete button calls
 * notifyCompleteClick only after local checks pass. The avatar goes through a storage permission
 * request, the album picker, a minimum-size check and a crop screen, whose result comes back in
 * onActivityResult. onResume refills the fields from the view model's saved local data, and the
 * camera file path survives recreation through the saved-instance bundle.
 */
package com.zenlemex.login.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.select_photo.PhotoHelper
import com.gj.basemodule.ui.dialog.MessageDialog
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.ui.widget.NormalButton
import com.gj.basemodule.utils.FeatureUtils
import com.gj.basemodule.utils.TimeUtils
import com.zenlemex.login.InitInfoViewModel
import com.zenlemex.login.R
import com.zenlemex.login.date.BirthdayPicker
import com.zenlemex.login.dp
import com.zenlemex.login.model.InitInfoLocalData
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.permission.Action as PermissionAction
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.runtime.Permission

import app.logging.core.Log2

import tv.zenlemex.core.util.AppUtils

import java.io.File
import java.io.IOException

class InitInfoFragment : BaseKotlinFragment() {

    /**
     * Bundle key under which cameraFile's absolute path is saved and later restored.
     */
    private val CAMERA_PATH = "camera_file"
    /**
     * Set from the saved bundle, or in onResume from the view model's saved file path; reset to
     * null when that path no longer exists on disk.
     */
    private var cameraFile: File? = null
    /**
     * Path of the cropped avatar, set only in onActivityResult; outside check mode,
     * refreshCompleteButton treats a female user's form as complete only when this is non-empty.
     */
    private var imageUri: String? = null

    /**
     * -1 means no choice yet, 1 is male and 2 is female; the complete button rejects any value <=
     * 0.
     */
    private var gender = -1

    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with the host activity and
     * with anything else using that store.
     */
    private lateinit var viewModel: InitInfoViewModel

    override fun getLayoutId(): Int = R.layout.fragment_init_info

    /**
     * Looks views up in rootView, which is asserted non-null, so this works only after the layout
     * is inflated; each call searches the tree again.
     */
    private fun <T : View> findViewById(id: Int): T = rootView!!.findViewById(id)

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)

        // Reads viewModel, so initListener must already have assigned it, or the lateinit access
        // throws.
        findViewById<TextView>(R.id.tv_birthday).text = (viewModel.getDefaultBirthday())
        // Reads the text back so the view model gets exactly what the label shows as the starting
        // birthday.
        findViewById<TextView>(R.id.tv_birthday).text.toString().let { viewModel.setBirthday(it) }

        // Only visibility depends on the feature flag; the complete click reads
        // et_init_invite_code either way and sends whatever trimmed text it holds.
        if (FeatureUtils.isInviteCodeEnabled()) {
            findViewById<LinearLayout>(R.id.parent_invite_code).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.parent_invite_code).visibility = View.GONE
        }

    }

    override fun initListener() {
        super.initListener()

        viewModel = ViewModelProvider(requireActivity()).get(InitInfoViewModel::class.java)
    }

    override fun initData() {
        super.initData()

        // The back arrow finishes the whole host activity, not just this fragment.
        findViewById<RelativeLayout>(R.id.pre_rl).setOnClickListener { mActivity.finish() }

        findViewById<FrameLayout>(R.id.rl_avatar).setOnClickListener { requestStoragePermissionAndPickImage() }

        // Checks run in order and stop at the first failure. For example, "   " passes the isEmpty
        // check but trims to empty and gets the second toast, while a valid name with gender still
        // -1 gets the gender toast. The button's background from refreshCompleteButton does not
        // block this click.
        findViewById<NormalButton>(R.id.btn_complete).setOnClickListener {
            if (findViewById<EditText>(R.id.et_nickname).text.isEmpty()) {
                AppUtils.showTextToast(getString(R.string.login_init_info_nickname_default_tips))
            } else if (findViewById<EditText>(R.id.et_nickname).text.toString().trim().isEmpty()) {
                AppUtils.showToastRes(R.string.login_init_info_nickname_tips)
            } else if (gender <= 0) {
                AppUtils.showToastRes(R.string.login_init_info_gender_tips)
            } else {
                viewModel.setInviteCode(findViewById<EditText>(R.id.et_init_invite_code).text.toString().trim())
                viewModel.notifyCompleteClick()
            }
        }


        // A generated nickname fills the field only when it is empty and the login is not a
        // three-party one, so it never overwrites typed text or a name from that login.
        viewModel.randomNicknameSuccess.observe(this, Observer {
            if (findViewById<EditText>(R.id.et_nickname).text.isEmpty() && !viewModel.isThreePartLogin()) {
                findViewById<EditText>(R.id.et_nickname).setText(it)
                // setText has already fired the TextWatcher, which stored a trimmed copy; the next
                // line stores the untrimmed text, and that value wins because it runs last.
                findViewById<EditText>(R.id.et_nickname).setSelection(findViewById<EditText>(R.id.et_nickname).text.length)
                viewModel.setNickName(findViewById<EditText>(R.id.et_nickname).text.toString())
            }
        })
        // Each tap replaces the field with the view model's next nickname. As with the observer,
        // the trimmed copy from the watcher is then overwritten by the untrimmed text.
        findViewById<LinearLayout>(R.id.ll_changeNickname).setOnClickListener {
            findViewById<EditText>(R.id.et_nickname).setText(viewModel.nextNickname())
            findViewById<EditText>(R.id.et_nickname).setSelection(findViewById<EditText>(R.id.et_nickname).text.length)
            viewModel.setNickName(findViewById<EditText>(R.id.et_nickname).text.toString())
        }

        findViewById<TextView>(R.id.tv_birthday).setOnClickListener { onBirthdayClicked() }

        // Highlights the chosen button in white and dims the other one.
        findViewById<RadioGroup>(R.id.radioGrouo).setOnCheckedChangeListener { group, _ ->
            val checkId = group.checkedRadioButtonId
            when {
                (checkId == R.id.rb_female) -> {
                    findViewById<RadioButton>(R.id.rb_female).setTextColor(
                        AppUtils.getColor(
                            R.color.login_white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_male).setTextColor(
                        AppUtils.getColor(
                            R.color.login_init_gender_tap_text
                        )
                    )
                    gender = 2
                }
                (checkId == R.id.rb_male) -> {
                    findViewById<RadioButton>(R.id.rb_male).setTextColor(
                        AppUtils.getColor(
                            R.color.login_white
                        )
                    )
                    findViewById<RadioButton>(R.id.rb_female).setTextColor(
                        AppUtils.getColor(
                            R.color.login_init_gender_tap_text
                        )
                    )
                    gender = 1
                    // A toast is shown only for the male choice.
                    AppUtils.showToastRes(R.string.login_init_info_male_tips)
                }
                else -> {
                }
            }
            // When neither button is checked, the else branch keeps the previous gender, yet that
            // value is still pushed to the view model and the button is restyled.
            viewModel.setGender(gender)
            refreshCompleteButton()
        }

        findViewById<EditText>(R.id.et_nickname).addTextChangedListener(object :
            TextWatcher {
            // Stores the trimmed nickname after every change, including changes made by setText
            // calls elsewhere in this class.
            override fun afterTextChanged(s: Editable?) {
                viewModel.setNickName(findViewById<EditText>(R.id.et_nickname).text.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Restyles the button on each change; refreshCompleteButton reads the EditText
            // directly, so it does not depend on afterTextChanged having run.
            override fun onTextChanged(s: CharSequence?, start: Int, befor: Int, count: Int) {
                refreshCompleteButton()
            }
        })
    }

    /**
     * 点击生日选择
     */
    private fun onBirthdayClicked() {
        // The current label text seeds the picker, so it opens on the date already shown.
        val startDate = findViewById<TextView>(R.id.tv_birthday).text.toString()
        val birthdayPicker = BirthdayPicker(mActivity, startDate)
        // The two bounds come from TimeUtils at 18 and 81 years back, the latter plus one
        // millisecond; the choice is read only when the dialog is dismissed.
        birthdayPicker.createDialog(TimeUtils.getYearsAgoMillis(18), TimeUtils.getYearsAgoMillis(81) + 1).setOnDismissListener {
            // An empty selected date leaves the label, its color and the view model untouched.
            if (!TextUtils.isEmpty(birthdayPicker.getSelectedDate())) {
                findViewById<TextView>(R.id.tv_birthday).text = birthdayPicker.getSelectedDate()
                viewModel.setBirthday(findViewById<TextView>(R.id.tv_birthday).text.toString())
                findViewById<TextView>(R.id.tv_birthday).setTextColor(
                    AppUtils.getColor(R.color.login_init_birthday_text)
                )
            }
        }
    }

    /**
     * 权限申请与相册选择
     */
    private fun requestStoragePermissionAndPickImage() {
        // Requests the storage permission group. On grant it opens the album picker, which feeds
        // handleSelectedAlbum; on denial it shows the message dialog.
        AndPermission.with(this)
            .runtime()
            .permission(*Permission.Group.STORAGE)
            .onGranted(PermissionAction<List<String>> {
                PhotoHelper.pickImage(mActivity, Action<ArrayList<AlbumFile>> { result ->
                    handleSelectedAlbum(result)
                })
            })
            .onDenied(PermissionAction<List<String>> { showPermissionDeniedDialog() })
            .rationale(Rationale<List<String>> { _, _, executor ->
                executor.execute()
            })
            .h("需要获取您的存储权限，以正常选择照片功能")
            .start()
    }

    /**
     * 显示权限拒绝弹窗
     */
    private fun showPermissionDeniedDialog() {
        // A cancelable message dialog; no buttons are set here.
        MessageDialog.Builder(mActivity)
            .setMessage(R.string.login_permission_get_photos)
            .setCancelable(true)
            .build()
            .show()
    }

    /**
     * 处理选择的相册结果
     */
    fun handleSelectedAlbum(result: ArrayList<AlbumFile>) {
        // An empty pick returns with nothing done; only the first picked file is ever used.
        if (result.size <= 0) return

        try {
            val bitmap = BitmapFactory.decodeFile(result[0].path)
            // If the file cannot be decoded into a bitmap, nothing happens: no toast and no crop.
            if (bitmap != null) {
                // headPicSize is split on commas with trailing empty pieces dropped; for example,
                // "200,300" gives minWidth 200 and minHeight 300.
                val sizes = AppConfig.getInstance().headPicSize.split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // 头像上传的最小宽高
                val minWidth = sizes[0].toInt()
                val minHeight = sizes[1].toInt()
                // Either side below its minimum rejects the image; for example, with 200,300 a
                // 150x400 image fails on width.
                if (bitmap.height < minHeight || bitmap.width < minWidth) {
                    AppUtils.showToastRes(R.string.login_init_image_tips)
                    return
                }
                // Opens the crop screen for the path; its result arrives in onActivityResult.
                PhotoHelper.cropImage(mActivity, result[0].path, true)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // If an IOException escapes the block, cropping still goes ahead without the size
            // check.
            PhotoHelper.cropImage(mActivity, result[0].path, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only an OK result for request code 4128 that carries data. The cropped path
        // comes from the "image_path" extra, goes to imageUri and the view model, and is shown
        // with 5 dp rounded corners.
        if (requestCode == 4128 && resultCode == Activity.RESULT_OK && data != null) {
            imageUri = data.getStringExtra("image_path")
            viewModel.setFilePath(imageUri)
            ImageLoader2.getInstance().loadRoundImage(
                context, findViewById<CornerImageView>(R.id.civ_init_avater), imageUri,
                5.dp
            )

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // A bundle exists only when the fragment is being recreated; the restored path is not
        // checked for existence here.
        if (savedInstanceState != null) {
            //从保存的状态中恢复拍照路径
            val pathString = savedInstanceState.getString(CAMERA_PATH)
            if (pathString != null) {
                Log2.e("从内存中恢复的拍照路径")
                cameraFile = File(pathString)
            }
        }

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so each return to the screen rewrites the fields from the view
        // model's local data.
        val localData = viewModel.getLocalDataValue()

        if (localData != null) {
            //头像

            if (!TextUtils.isEmpty(localData.filePath)) {
                cameraFile = File(localData.filePath)
                // A saved path whose file no longer exists is discarded; an existing file is shown
                // as the avatar.
                if (!cameraFile!!.exists()) {
                    cameraFile = null
                } else {

                    ImageLoader2.getInstance().loadRoundImage(
                        context, findViewById<CornerImageView>(R.id.civ_init_avater),
                        cameraFile!!.absolutePath, 5.dp
                    )
                    // Only sets the button's pressed visual state.
                    findViewById<NormalButton>(R.id.btn_complete).isPressed = true
                }
            }
            //昵称
            if (!TextUtils.isEmpty(localData.nickName)) {
                // setText fires the TextWatcher, which stores the trimmed name back into the view
                // model and restyles the button.
                findViewById<EditText>(R.id.et_nickname).setText(localData.nickName)
                findViewById<EditText>(R.id.et_nickname).setSelection(findViewById<EditText>(R.id.et_nickname).text.length)
            } else {
                // With no saved nickname, a three-party login falls back to the UserInfoConfig
                // nickname; other logins leave the field as it is.
                if (viewModel.isThreePartLogin() && !TextUtils.isEmpty(
                        UserInfoConfig.getInstance().nickname
                    )
                ) {
                    findViewById<EditText>(R.id.et_nickname).setText(
                        UserInfoConfig.getInstance().nickname
                    )
                    findViewById<EditText>(R.id.et_nickname).setSelection(findViewById<EditText>(R.id.et_nickname).text.length)
                }
            }
            //生日
            if (TextUtils.isEmpty(localData.birthday)) {
                findViewById<TextView>(R.id.tv_birthday).text = (viewModel.getDefaultBirthday())
                findViewById<TextView>(R.id.tv_birthday).text.toString().let { viewModel.setBirthday(it) }

            } else {
                findViewById<TextView>(R.id.tv_birthday).setText(localData.birthday)
            }
        } else if (!TextUtils.isEmpty(UserInfoConfig.getInstance().nickname)) {
            findViewById<EditText>(R.id.et_nickname).setText(UserInfoConfig.getInstance().nickname)
            findViewById<EditText>(R.id.et_nickname).setSelection(findViewById<EditText>(R.id.et_nickname).text.length)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only when set; onActivityCreated reads it back under the same key.
        if (cameraFile != null) {
            outState.putString(CAMERA_PATH, cameraFile!!.absolutePath)
        }
    }


    /**
     * 完成按钮的状态
     */
    private fun refreshCompleteButton() {
        // Every rule needs a non-empty untrimmed nickname, so "  " counts. A female user in check
        // mode needs nothing more. A female user outside check mode also needs imageUri, so with
        // no avatar yet the inactive background is used. Otherwise one button must be checked,
        // which here can only be male. Only the background changes.
        if (findViewById<RadioButton>(R.id.rb_female).isChecked) {//女性用户
            if (AppConfig.getInstance().isCheckMode()) {//如果是审核模式，只校验昵称
                if (findViewById<EditText>(R.id.et_nickname).text.toString().isNotEmpty()) {
                    findViewById<NormalButton>(R.id.btn_complete).setBackgroundResource(R.drawable.common_common_selector_frame_btn)
                } else {
                    findViewById<NormalButton>(R.id.btn_complete).setBackgroundResource(R.drawable.common_common_selector_frame_btn_false)
                }
            } else {//非审核模式，校验昵称和头像
                if (findViewById<EditText>(R.id.et_nickname).text.toString().isNotEmpty() && !imageUri.isNullOrEmpty()) {
                    findViewById<NormalButton>(R.id.btn_complete).setBackgroundResource(R.drawable.common_common_selector_frame_btn)
                } else {
                    findViewById<NormalButton>(R.id.btn_complete).setBackgroundResource(R.drawable.common_common_selector_frame_btn_false)
                }
            }
        } else { //未选女性-校验昵称和性别
            if (findViewById<EditText>(R.id.et_nickname).text.toString()
                    .isNotEmpty() && (findViewById<RadioButton>(R.id.rb_male).isChecked
                        || findViewById<RadioButton>(R.id.rb_female).isChecked)
            ) {
                findViewById<NormalButton>(R.id.btn_complete).setBackgroundResource(R.drawable.common_common_selector_frame_btn)
            } else {
                findViewById<NormalButton>(R.id.btn_complete).setBackgroundResource(R.drawable.common_common_selector_frame_btn_false)
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
