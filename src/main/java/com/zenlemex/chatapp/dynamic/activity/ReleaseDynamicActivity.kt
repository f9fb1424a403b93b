/*
 * Screen for composing and publishing a post made of text plus either a grid of up to nine photos
 * or a single video. Setup gets the ViewModel, opens the album picker, builds the photo grid and
 * takes an optional video path from the launching intent. The ViewModel's LiveData then drives the
 * screen: the video and photo observers switch between the grid and the video preview and enable
 * or disable the release button. Releasing either hands the photos and text to the ViewModel or
 * saves a video cover image and posts a VideoPublishEvent on EventBus. The companion entry points
 * start the screen only after canRelease approves the current user.
 */
package com.zenlemex.chatapp.dynamic.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lormedex.calridex.ui.dialog.CommonDialogs
import com.chatapp.bfsapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.utils.BitmapUtils
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity
import com.zenlemex.chatapp.dynamic.viewbinder.DynamicPhotoBinder
import com.zenlemex.chatapp.dynamic.viewmodel.ReleaseDynamicViewModel
import com.zenlemex.chatapp.event.VideoPublishEvent
import com.zenlemex.chatapp.event.TextEvent
import com.zenlemex.chatapp.friends.model.AlbumBean
import com.zenlemex.chatapp.video.VideoPaths
import com.zenlemex.login.model.MFConfig
import com.tencent.ugc.TXVideoInfoReader
import tv.zenlemex.core.keyboard.KeyboardUtils
import kotlinx.android.synthetic.main.activity_release_dynamic.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.NetworkUtils

/**
 * 分享动态的发布界面
 */
@Route(path = "/chat/ReleaseDynamicActivity")
class ReleaseDynamicActivity : BaseMFragmentActivity() {

    /**
     * Lateinit, assigned in initMembers, so setEventsListeners and the EventBus handler need
     * initMembers to have run first or they throw.
     */
    private lateinit var viewModel: ReleaseDynamicViewModel
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Selection limit passed to every openAlbum call, both on entry and from the grid's add
     * action.
     */
    private val maxCount = 9
    /**
     * Intent extra name read in initMembers; startWithVideoIfAllowed writes the same text as a
     * literal, so the two must stay equal.
     */
    private val videoPathKey = "videoPathKey"

    override fun getLayoutRes(): Int {
        return R.layout.activity_release_dynamic
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initMembers() {
        viewModel = ViewModelProvider(this).get(ReleaseDynamicViewModel::class.java)
        // Opens the picker as soon as the screen is set up, with flag true; the grid's add action
        // reopens it with false.
        viewModel.openAlbum(maxCount, this, true, "")
        initPhotoRecycler()

        val videoPath = intent.getStringExtra(videoPathKey)
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike, so a plain launch keeps the photo mode.
        if (!TextUtils.isEmpty(videoPath)) {
            viewModel.setVideoPath(videoPath)
        }
    }

    private fun initPhotoRecycler() {
        adapter = MultiTypeAdapter()
        val binder = DynamicPhotoBinder(
                "",
                object : DynamicPhotoBinder.PhotoActionListener {
                    override fun onPhotoClick(position: Int) {
                        val intent = Intent(mActivity, ImageBrowserActivity::class.java)
                        val data = ArrayList<String?>()
                        // Builds the browser list from the current photo list, preferring each
                        // bean's url over its local path and skipping beans with neither.
                        viewModel.photoAlbums.value!!.forEach {
                            val url = when {
                                !TextUtils.isEmpty(it.url) -> it.url
                                !TextUtils.isEmpty(it.path) -> it.path
                                else -> null
                            }

                            if (!TextUtils.isEmpty(url)) {
                                data.add(if (url!!.contains("://")) url else "file://$url")
                            }
                        }
                        intent.putExtra("image_url", data)
                        intent.putExtra("init_show_position", position)
                        intent.putExtra(ImageBrowserActivity.EXTRA_SHOW_DELETE, true)
                        intent.putExtra(ImageBrowserActivity.EXTRA_RETURN_RESULT, true)
                        // Request code 102 is what onActivityResult checks before applying
                        // deletions made in the browser.
                        startActivityForResult(intent, 102)
                    }

                    override fun onAddPhoto() {
                        viewModel.openAlbum(maxCount, this@ReleaseDynamicActivity, false, "")
                    }

                    override fun onDeletePhoto(position: Int) {
                       viewModel.removePhotoAt(position)
                    }
                }
        )

        adapter.register(AlbumBean::class.java, binder)
        recyclerPhoto.layoutManager = GridLayoutManager(this, 3)
        recyclerPhoto.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // even spacing around each photo cell
                val space = (4 * parent.resources.displayMetrics.density).toInt()
                // 4 dp on every side; at density 3.0 that is 12 px, so adjacent cells end up 24 px
                // apart and outer edges 12 px from the list border.
                outRect.set(space, space, space, space)
            }
        })
        recyclerPhoto.adapter = adapter
    }

    override fun setEventsListeners() {
        // An empty path means photo mode with the button disabled; a non-empty path hides the
        // grid, enables the button and loads a cover preview.
        viewModel.videoLiveData.observe(this, Observer { videoPath ->
            if (TextUtils.isEmpty(videoPath)) {
                btnRelease.setBackgroundResource(R.drawable.btn_corners_666666)
                btnRelease.isClickable = false
                recyclerPhoto.visibility = View.VISIBLE
                flVideo.visibility = View.GONE
            } else {
                btnRelease.setBackgroundResource(R.drawable.release_dynamic_btn)
                btnRelease.isClickable = true
                flVideo.visibility = View.VISIBLE
                recyclerPhoto.visibility = View.GONE;
                val txVideoInfo = TXVideoInfoReader.getInstance(mActivity).getVideoFileInfo(videoPath);
                // When the video cannot be read, a toast is shown and the button stays enabled;
                // the release handler checks the file again before publishing.
                if (txVideoInfo==null) {
                    AppUtils.showToastRes(R.string.choose_video_error)
                    return@Observer
                }
                iv_icon.setImageBitmap(txVideoInfo.coverImage)
                flVideo.setOnClickListener {
                    SelectVideoActivity.start(this, 400, videoPath)
                }
            }
        })

        // Replaces the adapter's whole list on each emission, so the grid always mirrors the
        // ViewModel list.
        viewModel.photoAlbums.observe(this, Observer { listAlbums ->
            adapter.items = listAlbums
            adapter.notifyDataSetChanged()

            // Needs more than one entry: one item leaves the button disabled, two enable it.
            // Whichever of this and the video observer fires last decides the button state.
            if (listAlbums.size > 1) {
                btnRelease.setBackgroundResource(R.drawable.release_dynamic_btn)
                btnRelease.isClickable = true
            } else {
                btnRelease.setBackgroundResource(R.drawable.btn_corners_666666)
                btnRelease.isClickable = false
            }

            // Shows the grid on every photo emission, regardless of whether a video is currently
            // selected.
            recyclerPhoto.visibility = View.VISIBLE
        })

        viewModel.finishCmd.observe(this, Observer {
            if (it) finish()
        })

        // Same confirmation as onBackPressed; only the positive choice closes the screen, the
        // negative one just dismisses the dialog.
        tv_cancel.setOnClickListener {
            CommonDialog.Builder(this)
                    .setTitle(R.string.rel_dynamic_cancel_edit)
                    .setPositiveTextRes(R.string.rel_dynamic_cancel)
                    .setOnPositiveClickListener(View.OnClickListener { finish() })
                    .setNegativeTextRes(R.string.rel_dynamic_edit)
                    .build().show()
        }

        btnRelease.setOnClickListener {
            /**
             * 发布
             */
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (isFinishing) return@setOnClickListener
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                AppUtils.showToastRes(com.yanzhenjie.album.R.string.net_err_not_force)
                return@setOnClickListener
            }
            // No video means photo mode: the ViewModel posts the photos with the typed text and
            // the screen closes right away.
            if (TextUtils.isEmpty(viewModel.videoLiveData.value)) {
                viewModel.postPhotoAlbumsEvent(edDynamicMsg.text.toString())
                finish()
            } else {
                if (TextUtils.isEmpty(viewModel.videoLiveData.value)) {
                    AppUtils.showTextToast("视频不存在")
                } else {
                    val txVideoInfo = TXVideoInfoReader.getInstance(mActivity).getVideoFileInfo(viewModel.videoLiveData.value);
                    // The cover image is required, since it is written to disk and sent along with
                    // the video.
                    if (txVideoInfo == null || txVideoInfo.coverImage == null) {
                        AppUtils.showToastRes(R.string.choose_video_error)
                        return@setOnClickListener
                    }
                    // Writes the cover into the video cover directory under the fixed name
                    // cover.jpg at quality 80.
                    val file = BitmapUtils.saveBitmapToFile(txVideoInfo.coverImage, VideoPaths.getCoverDirPath(), "cover.jpg", 80);
                    if (file != null) {
                        // Publishing itself is done by subscribers of VideoPublishEvent; this
                        // screen only supplies the video path, the cover's absolute path and the
                        // text.
                        EventBus.getDefault().post(VideoPublishEvent(viewModel.videoLiveData.value!!, file.absolutePath, edDynamicMsg.text.toString()))
                        finish()
                    } else {
                        AppUtils.showTextToast("视频不存在")
                    }
                }
            }
        }

        iv_delete_video.setOnClickListener {
            CommonDialog.Builder(mActivity)
                    .setMessageRes(R.string.video_delete_comfirm)
                    .setMessageGravity(Gravity.CENTER)
                    .setNegativeTextRes(R.string.keep)
                    .setPositiveTextRes(com.lormedex.calridex.R.string.delete)
                    .setOnPositiveClickListener(View.OnClickListener {
                        // Clearing the path makes the video observer return to photo mode and
                        // disable the button.
                        viewModel.setVideoPath(null)
                    }).build()
                    .show()
        }
    }

    /**
     * 处理主线程事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: TextEvent) {
        // Delivered on the main thread, so the LiveData update and the UI changes it triggers stay
        // on the UI thread; empty or null text clears the video.
        if (event.text.isNullOrEmpty()) {
            viewModel.setVideoPath(null)
        } else {
            viewModel.setVideoPath(event.text)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with data changes the list; a cancelled browser keeps every
        // photo.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            viewModel.removeDeletedPhotos(data)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keyboard comes back after returning from the picker or
        // browser, 500 ms later.
        edDynamicMsg.postDelayed({ KeyboardUtils.showSoftInput(edDynamicMsg) }, 500)
    }

    /**
     * super is not called, so back never closes the screen directly; only the dialog's positive
     * button finishes it.
     */
    override fun onBackPressed() {
        CommonDialog.Builder(this)
                .setTitle(R.string.rel_dynamic_cancel_edit)
                .setPositiveTextRes(R.string.rel_dynamic_cancel)
                .setOnPositiveClickListener(View.OnClickListener { finish() })
                .setNegativeTextRes(R.string.rel_dynamic_edit)
                .build().show()
    }

    companion object {

        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ReleaseDynamicActivity::class.java);
            // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivityForResult(intent, requestCode)
        }

        fun startForResultIfAllowed(activity: Activity, requestCode: Int) {
            if (canRelease(activity)) {
                startForResult(activity, requestCode)
            }
        }

        fun startIfAllowed(context: Context) {
            if (canRelease(context)) {
                val intent = Intent(context, ReleaseDynamicActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivity(intent)
            }
        }

        /**
         * Decides whether the current user may open the screen; every path that returns false
         * first shows a dialog explaining why.
         */
        private fun canRelease(context: Context): Boolean {
            val userInfo = UserInfoConfig.getInstance()

            // Female users under door type 1 pass only with isTPAuth == 2; otherwise check mode
            // picks the real-verify prompt and any other mode the other window dialog.
            return if (userInfo.isFemale && MFConfig.getInstance().doorType == 1) {
                if (UserInfoConfig.getInstance().isTPAuth == 2) {
                    true
                } else {
                    if (AppConfig.getInstance().isCheckMode) {
                        CommonDialogs.showRealVerifyPrompt(context)
                    } else {
                        CommonDialogs.showRpWindowDialog(context)
                    }
                    false
                }
            } else {
                // For everyone else a non-null femaleAuditDoor decides: true passes, false shows
                // the auditing dialog.
                if (UserInfoConfig.getInstance().femaleAuditDoor != null) {
                    if (!UserInfoConfig.getInstance().femaleAuditDoor) {
                        showAuditingDialog(context)
                        false
                    } else {
                        true
                    }
                } else {
                    // With femaleAuditDoor null the user needs a picture, e.g. hasPic false shows
                    // the avatar dialog and returns false.
                    if (UserInfoConfig.getInstance().hasPic) {
                        true
                    } else {
                        // 没有头像
                        showAvatarAuditDialog(context)
                        false
                    }
                }
            }
        }

        private fun showAvatarAuditDialog(context: Context) {
            CommonDialogs.showEditInfoDialogWithCount(
                    context,
                    AppUtils.getFormattedString(com.lormedex.calridex.R.string.audit_avatar_before_operate),
                    "editInpersonalPage"
            )
        }

        private fun showAuditingDialog(context: Context) {
            CommonDialogs.showVoiceVerifyDialog(context)
        }

        fun startWithVideoIfAllowed(activity: Activity, requestCode: Int, videoPath: String?) {
            if (canRelease(activity)) {
                val intent = Intent(activity, ReleaseDynamicActivity::class.java)
                // A null videoPath behaves like a plain launch, because initMembers ignores empty
                // values.
                intent.putExtra("videoPathKey", videoPath)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
