/*
 * Screen where the user manages a date introduction video, its per-minute price, an on/off switch
 * and beauty settings. The view model holds the state: the server settings, the local video path,
 * the switch state and error codes all arrive as LiveData, and the observers here redraw the
 * layout from them. A video picked elsewhere comes back as an EventBus TextEvent and becomes the
 * local path. Saving takes a cover frame from that file, writes it to disk and asks the view model
 * to upload both while a progress dialog stays on screen. Price changes go to SettingsRepository
 * and are tied to this activity's lifecycle.
 */
package com.zenlemex.chatapp.match.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.lormedex.calridex.R as AppR
import com.lormedex.calridex.R
import com.lormedex.calridex.res.ResUtils
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.ui.dialog.TipDialog
import com.gj.basemodule.utils.BitmapUtils
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.common.OptionPickerDialog
import com.zenlemex.chatapp.event.TextEvent
import com.zenlemex.chatapp.video.VideoPaths
import com.zenlemex.chatapp.match.VideoDateSettingViewModel
import com.zenlemex.chatapp.match.video.VideoPublisher
import com.zenlemex.chatapp.mine.SettingsRepository
import com.zenlemex.chatapp.mine.setting.SenseBeautySettingsActivity
import com.zenlemex.chatapp.prompt.ErrorPrompt
import com.zenlemex.login.model.MFConfig
import com.tencent.ugc.TXVideoInfoReader
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_video_date_setting.*
import app.security.trust.response.ApiResponse
import tv.zenlemex.core.util.AppUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/chat/VideoDateSettingActivity")
class VideoDateSettingActivity : BaseMFragmentActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // A quick second tap is dropped, so at most one copy of the screen is launched per
            // burst of taps.
            if (AppUtils.isFastDoubleClick()) return

            val intent = Intent(context, VideoDateSettingActivity::class.java)

            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: VideoDateSettingViewModel

    /**
     * Read once in initData. The price row and the picker both stop early when it is null.
     */
    private var feeConfig: MFConfig.FeeConfig? = null
    private var progressDialog: AlertDialog? = null

    override fun initData(savedInstanceState: Bundle?) {
        feeConfig = MFConfig.getInstance().feeConfig
    }

    override fun initWidgets() {
        tvTitle.text = getString(AppR.string.introduce_video_setting)
        // Paired with the unregister in onDestroy. Without it, onMainEvent never receives the
        // chosen video path.
        EventBus.getDefault().register(this@VideoDateSettingActivity)
        // setEventsListeners reads this lateinit field, so it throws if that runs before this
        // assignment.
        viewModel = ViewModelProvider(this).get(VideoDateSettingViewModel::class.java)
        viewModel.loadSettings()
    }

    override fun getLayoutRes(): Int {
        return AppR.layout.activity_video_date_setting
    }

    override fun setEventsListeners() {
        vVideoPrice.setOnClickListener(OnClickListener {
            feeConfig?.let {
                // A null or empty fee list has nothing to choose from, so the click does nothing.
                if (it.video == null ||
                        it.video.size <= 0) return@OnClickListener

                showPricePicker()
            }
        })

        vBeautySetting.setOnClickListener(OnClickListener { v ->
            if (Utils.isFastDoubleClick()) return@OnClickListener

            openBeautySettings()
        })

        vSwitcherLayout.setOnClickListener(OnClickListener { v ->
            if (Utils.isFastDoubleClick()) return@OnClickListener

            // This only asks for the opposite state. vSwitcher itself changes through the
            // switchState observer below, so the checkbox always shows the view model's value.
            viewModel.changeSwitch(!vSwitcher.isChecked)
        })

        vAddVideo.setOnClickListener(OnClickListener {
            if (AppUtils.isFastDoubleClick()) return@OnClickListener

            viewModel.chooseVideo(this)
        })

        tvChangeVideo.setOnClickListener(View.OnClickListener {
            if (AppUtils.isFastDoubleClick()) return@OnClickListener

            viewModel.chooseVideo(this)
        })

        // 发布视频
        tvSave.setOnClickListener(View.OnClickListener {
            if (AppUtils.isFastDoubleClick()) return@OnClickListener

            // Only a locally chosen path counts here. A video that already exists on the server
            // and has no new pick leaves this empty, and nothing is sent.
            val videoToSubmit = viewModel.videoPath().value

            if (!TextUtils.isEmpty(videoToSubmit)) {
                showProgressDialog()

                // 获取视频截图
                val reader = TXVideoInfoReader.getInstance(mActivity)
                val imgPath = videoToSubmit
                val info = reader.getVideoFileInfo(imgPath)
                // Without a cover frame there is nothing to upload as the thumbnail, so the save
                // stops here with a toast.
                if (info?.coverImage == null) {
                    AppUtils.showToastRes(AppR.string.video_submit_failed)
                    return@OnClickListener
                }

                // 保存视频截图
                val cover = BitmapUtils.saveBitmapToFile(info.coverImage,
                    VideoPaths.getDateDirPath(),
                    "cover.jpg",
                    80
                )

                // saveBitmapToFile wrote cover.jpg at quality 80 into the date directory. The
                // upload then receives both the video path and this file's path.
                if (cover?.absolutePath != null) {
                    viewModel.uploadVideo(this, videoToSubmit!!, cover.absolutePath, 2, 0, false,
                        object : VideoPublisher.PublishCallback {
                            override fun onFailure(code: String?, msg: String?) {
                                AppUtils.showToastRes(AppR.string.video_submit_failed)
                                dismissProgressDialog()
                            }

                            override fun onSuccess() {
                                dismissProgressDialog()
                                // On success the screen closes. On failure it stays open so the
                                // user can try again.
                                finish()
                            }
                        })
                } else {
                    AppUtils.showToastRes(AppR.string.video_submit_failed)
                }
            }
        })

        viewModel.switchState().observe(this, Observer { isChecked: Boolean -> vSwitcher.isChecked = isChecked })

        viewModel.settingInfo().observe(this, Observer { videoDateSettingBean ->
            if (TextUtils.isEmpty(videoDateSettingBean.video_url)) {
                tvStatus.visibility = View.GONE
                vAddVideo.visibility = View.VISIBLE
                tvChangeVideo.visibility = View.GONE
                ivPlay.visibility = View.GONE
            } else {
                // The status label is made visible only for status 0. For other statuses its
                // visibility is left as it was.
                if (videoDateSettingBean.status == 0) {
                    tvStatus.setVisibility(View.VISIBLE)
                }
                vAddVideo.visibility = View.GONE
                tvChangeVideo.visibility = View.VISIBLE
                ivPlay.visibility = View.VISIBLE
                vVideo.setOnClickListener(OnClickListener { VideoDateDetailActivity.start(mActivity, null, videoDateSettingBean.video_url) })
            }
            // Example: status 2 matches no branch and falls to else, so it shows the same
            // to-be-reviewed text as 0.
            tvStatus.text = when(videoDateSettingBean.status) {
                -1 -> getString(AppR.string.review_failed)
                0 -> getString(AppR.string.to_be_reviewed)
                1 -> getString(AppR.string.review_passed)
                else -> getString(AppR.string.to_be_reviewed)
            }
            if (!TextUtils.isEmpty(videoDateSettingBean.img_url)) {
                ImageLoader2.getInstance().loadImage(mActivity, ivVideoCover, videoDateSettingBean.img_url, 0,
                        com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview)
            }
            // The certification block is shown only when rpImg is non-empty, and hidden otherwise.
            if (!TextUtils.isEmpty(videoDateSettingBean.rpImg)) {
                vCertification.setVisibility(View.VISIBLE)
                ImageLoader2.getInstance().loadImage(mActivity, ivCertification, videoDateSettingBean.rpImg, 0,
                        com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview)
            } else {
                vCertification.setVisibility(View.GONE)
            }
            tvVideoPrice.text = AppUtils.getFormattedString(AppR.string.video_data_price, videoDateSettingBean.video_fee)
        })

        viewModel.videoPath().observe(this, androidx.lifecycle.Observer { localPath ->
            tvStatus.visibility = View.GONE
            if (TextUtils.isEmpty(localPath)) {
                vAddVideo.visibility = View.VISIBLE
                tvChangeVideo.visibility = View.GONE
                ivPlay.visibility = View.GONE
                // Save stays disabled until a local path exists. This matches the empty check in
                // the save handler.
                tvSave.setEnabled(false)
            } else {
                vAddVideo.visibility = View.GONE
                tvChangeVideo.visibility = View.VISIBLE
                ivPlay.visibility = View.VISIBLE
                tvSave.setEnabled(true)

                // 获取视频截图
                val reader = TXVideoInfoReader.getInstance(mActivity)
                val imgPath = localPath
                val info = reader.getVideoFileInfo(imgPath)
                // The path is set, but the reader returns no info, so the cover and preview click
                // stay as they were.
                if (info == null) {
                    AppUtils.showToastRes(AppR.string.choose_video_error)
                    return@Observer
                }

                ivVideoCover.setImageBitmap(info.coverImage)
                // Previews the local file. The server-side branch above passes the URL in the
                // other argument instead.
                vVideo.setOnClickListener { VideoDateDetailActivity.start(mActivity, localPath, null) }
            }
        })

        viewModel.errorCode().observe(this, androidx.lifecycle.Observer { resultCode -> notifyResultCode(resultCode) })

        rlBack.setOnClickListener(OnClickListener {
            finish()
        })
    }

    private fun notifyResultCode(resultCode: Int) {
        ErrorPrompt.showPrompt(resultCode, mActivity)
    }

    /**
     * Refuses while ChatCallManger reports being in a room. Otherwise it asks for the camera
     * permission and opens SenseBeautySettingsActivity only if CAMERA is in the granted list.
     * Denial, or a grant without CAMERA, shows the explanation dialog.
     */
    fun openBeautySettings() {
        val manger = ChatCallManger.getInstance()

        // 判断是否允许设置
        val isShowingInRoom = manger.isShowingInRoom()
        if (isShowingInRoom) {
            AppUtils.showTextToast(getString(R.string.tips_not_allow_beauty_settings_on_Calling))
            return
        }
        AndPermission.with(this@VideoDateSettingActivity)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(object : Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        if (data.contains(Manifest.permission.CAMERA)) {
                            // 进入美颜设置
                            SenseBeautySettingsActivity.launch(this@VideoDateSettingActivity)
                        } else {
                            // 提醒用户开启相机权限
                            showCameraPermissionDialog(this@VideoDateSettingActivity)
                        }
                    }
                }).onDenied(object : Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        // 提醒用户开启相机权限
                        showCameraPermissionDialog(this@VideoDateSettingActivity)
                    }
                }).h("需要获取您的相机权限，以正常使用视频功能").start()
    }

    private fun showCameraPermissionDialog(context: Activity) {
        TipDialog.Builder(context)
                .setMessage(R.string.request_camera_permission_for_beauty_settings)
                .setCancelable(true)
                .build()
                .show()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this@VideoDateSettingActivity)
        // Runs before super.onDestroy so the view model can stop its work while the activity still
        // exists.
        viewModel.release()

        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: TextEvent) {
        if (event.text.isNullOrEmpty()) {
            viewModel.setVideoPath(null)
        } else {
            viewModel.setVideoPath(event.text)
        }
    }

    private fun showPricePicker() {
        // The picker opens on this index. It stays 0 when no fee equals the stored voicePrice.
        var defaultIndex = 0

        feeConfig?.run {
            val timerang: List<Int?> = video
            val list: MutableList<String> = ArrayList()

            for (integer in timerang) {
                val voicePrice: Int = UserInfoConfig.getInstance().voicePrice
                if (null != integer && voicePrice == integer) {
                    // indexOf returns the first match. With duplicate fees, e.g. [10, 20, 10] and
                    // voicePrice 10, the index is 0.
                    defaultIndex = video.indexOf(integer)
                }

                list.addAll(
                        listOf(
                                if(integer == null || integer != 0) "${integer}钻石/分钟" else "免费"
                        ))
            }

            OptionPickerDialog.Builder(this@VideoDateSettingActivity)
                    .setTitle(ResUtils.get(253))
                    .setItems(list)
                    .setSelection(defaultIndex)
                    .setOnSelectListener { position ->
                        // only a different option changes the price
                        if (position != defaultIndex && position in video.indices) {
                            video[position]?.let { price -> updateVideoPrice(price) }
                        }
                    }
                    .build()
                    .show()
        }
    }

    /**
     * The dialog is shown inside this builder: findViewById needs the inflated content, and that
     * exists only after show.
     */
    private fun createProgressDialog(activity: Activity): AlertDialog {
        val dialog = AlertDialog.Builder(activity, R.style.BaseAlertDialog).create()
        val inflater: LayoutInflater = activity.layoutInflater
        dialog.window!!.run{
            setBackgroundDrawableResource(R.drawable.transparent_background)

            dialog.setView(inflater.inflate(R.layout.dialog_progress, null))
            dialog.show()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            // Every dismissal calls cancelUpload. This covers the back key (the dialog is
            // cancelable but ignores outside taps) and the dismissProgressDialog calls after
            // success or failure.
            dialog.setOnDismissListener(DialogInterface.OnDismissListener { viewModel.cancelUpload() })
            val itemProgressBar = dialog.findViewById<ImageView>(R.id.dialog_progress_iv)
            val operatingAnim: Animation =
                AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise)
            val lin = LinearInterpolator()
            operatingAnim.interpolator = lin
            itemProgressBar.startAnimation(operatingAnim)
            return dialog
        }
    }

    private fun showProgressDialog() {
        // The first call creates and already shows the dialog, so the isShowing check below skips
        // a second show. Later calls reuse the stored instance.
        if (progressDialog == null) {
            progressDialog = createProgressDialog(mActivity)
        }
        progressDialog?.run{
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.findViewById<ImageView>(R.id.dialog_progress_iv)
                        .clearAnimation()
                progressDialog!!.dismiss()
                // Cleared only after a dismissal done here, so the next save builds a fresh
                // dialog.
                progressDialog = null
            }
        }
    }

    private fun updateVideoPrice(price : Int) {
        // AutoDispose ends the subscription at ON_DESTROY, so onNext cannot touch views of a
        // destroyed activity.
        SettingsRepository.getInstance().setVideoPrice(price)
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    this, Lifecycle.Event.ON_DESTROY
                )
            ))
            .subscribe(object : ResponseObserver<ApiResponse>(){
                override fun onNext(t: ApiResponse) {
                    // Toast
                    AppUtils.showTextToast("设置成功")

                    // Uses the same rule as the picker labels: 0 shows free, anything else shows
                    // the per-minute label.
                    tvVideoPrice.text = if (price == 0) "免费" else "${price}钻石/分钟"

                    // Only the fifth argument is given, so the stored value the picker reads on
                    // its next opening is updated with it.
                    UserInfoConfig.getInstance().updateChargeSetting(null, null, null, null, price)
                }
            })
    }
}
