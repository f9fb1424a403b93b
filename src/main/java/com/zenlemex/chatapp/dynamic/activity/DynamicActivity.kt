/*
 * Shows one user's posts in a paged, pull-to-refresh list, lets the owner publish new ones and
 * follow upload progress, offers video and audio calls to other users, and picks which visible
 * post's video should play. initData reads the intent extras and starts a refresh. The refresh and
 * load-more listeners ask mPresenter for page mCurrentPage, and the presenter answers through
 * onDynamicsLoaded, onUserLoaded, onDynamicUpdated and onDynamicRemoved. The items list,
 * mCurrentPage and playPosition are shared between those callbacks, the scroll listener and the
 * EventBus handlers, which keep rows in step with changes made on other screens. initWidgets must
 * run before initData and setEventsListeners, because both use the viewBinder and mPresenter it
 * creates.
 */
package com.zenlemex.chatapp.dynamic.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lormedex.calridex.R as AppR
import com.lormedex.calridex.R
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.network.EmptyObserver
import com.gj.basemodule.ui.dialog.ActionSheetDialog
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.ui.widget.GoodView
import com.gj.basemodule.utils.BeanUtils
import com.gj.basemodule.utils.PermissionUtils
import com.gj.basemodule.utils.ScreenUtils
import com.gj.basemodule.utils.UserNameHelper
import com.gj.basemodule.utils.Utils
import com.gj.rong.bean.Banner
import com.zenlemex.chatapp.activity.DynamicImageBrowserActivity
import com.zenlemex.chatapp.chat.GreetObserverModel
import com.zenlemex.chatapp.chat.GreetSubjectHolder
import com.zenlemex.chatapp.dynamic.model.DynamicBean
import com.zenlemex.chatapp.dynamic.model.DynamicImageBean
import com.zenlemex.chatapp.dynamic.model.DynamicLikeInfo
import com.zenlemex.chatapp.dynamic.viewbinder.UserDynamicBinder
import com.zenlemex.chatapp.event.DynamicBeanWrapper
import com.zenlemex.chatapp.event.DynamicEvent
import com.zenlemex.chatapp.friends.PickupHandler
import com.zenlemex.chatapp.friends.model.OtherUserBean
import com.zenlemex.chatapp.friends.model.PickupResult
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity
import com.zenlemex.chatapp.video.UploadManager as DynamicSource
import com.zenlemex.chatapp.video.MomentPresenterBase
import com.zenlemex.chatapp.pickup.DynamicContract
import com.zenlemex.chatapp.pickup.DynamicItemListener
import com.zenlemex.chatapp.pickup.presenter.DynamicPickupPresenter as PickupPresenter
import image.loader.log.DebugLog
import kotlinx.android.synthetic.main.activity_user_dynamic.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.UIUtils

/**
 * Acts as the item click listener for the rows, the view side of the presenter contract and an
 * upload progress listener; initData registers it with DynamicSource and onDestroy removes it.
 */
open class DynamicActivity : BaseMFragmentActivity(),
    DynamicItemListener,
    DynamicContract.DynamicListView, DynamicSource.ProgressListener {
    /**
     * 用户id
     */
    private var userId: String? = null
    /**
     * Read from the intent in initData; it is null unless the launcher passed a non-empty name.
     * Page 0 loads feed it to UserNameHelper.chooseName to build the title.
     */
    private var userName: String? = null
    /**
     * Set once in initData. Gates the publish button, the publish progress panel, the empty-list
     * toast and tag clicks.
     */
    private var isMyDynamic = false//是否是自己的动态
    /**
     * Created in initWidgets and registered for DynamicBean rows; also tracks which row index is
     * currently allowed to play video.
     */
    private lateinit var viewBinder: UserDynamicBinder
    private lateinit var mAdapter: MultiTypeAdapter
    /**
     * Nullable, but always assigned in initWidgets before the greet observer that dereferences it
     * with !! is subscribed.
     */
    private var pickupViewImp: PickupPresenter<Any>? = null
    private lateinit var mPresenter: DynamicContract.DynamicActionView
    /**
     * After each page 0 load, setItems hands this list to the adapter, so later in-place edits
     * through mAdapter.getItems() change this same list.
     */
    private val items = Items()
    /**
     * Zero-based page index. Refresh resets it to 0, load-more increments it before the request,
     * and a failed load of the current page rolls it back.
     */
    private var mCurrentPage = 0
    /**
     * Like icon of the row last passed to onAvatarClicked; onDynamicUpdated uses it as the anchor
     * for the +1/-1 animation.
     */
    private var mIvIsLike: ImageView? = null
    /**
     * Filled by onUserLoaded; while it is null, showCallDialog does nothing.
     */
    private var person: OtherUserBean? = null
    //视频播放的位置,-1表示不播放,0表示播放第一个
    private var playPosition = -1
    /**
     * Required by the contract; this screen needs nothing from it.
     */
    override fun onDataReceived(presenter: DynamicContract.DynamicActionView?) {}

    /**
     * Builds the presenter, binder and adapter, configures the list, and subscribes to greet
     * results; the views and objects created here are used by every later callback.
     */
    override fun initWidgets() {
        mPresenter = MomentPresenterBase(this)
        viewBinder = UserDynamicBinder(this, this, 1)
        mAdapter = MultiTypeAdapter()
        // Only DynamicBean is registered, so every adapter item is a DynamicBean; the unchecked
        // casts in the update and removal methods depend on this.
        mAdapter.register(DynamicBean::class.java, viewBinder)
        // After the base pickup handling, posts a type-3 DynamicEvent built from the userId
        // argument; onDynamicEvent routes that type to markDynamicLiked.
        pickupViewImp = object : PickupPresenter<Any>(this@DynamicActivity) {
            override fun onPickupCompleted(userId: Long, ids: Array<String>, message: List<PickupResult.MessageBean>, innerUserId: Long) {
                super.onPickupCompleted(userId, ids, message, innerUserId)
                EventBus.getDefault().post(DynamicEvent(3).setDynamicId(userId).setManualGreet(true))
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(this, AppR.drawable.custom_divider)
        // If the divider drawable cannot be loaded, the decoration keeps its default divider.
        if (dividerDrawable != null) {
            itemDecoration.setDrawable(dividerDrawable)
        }
        recyclerView.addItemDecoration(itemDecoration)
        // The cast fails if the animator is not a SimpleItemAnimator; the exception is only
        // printed so setup continues. Turning off change animations keeps the frequent
        // notifyItemChanged calls from cross-fading rows.
        try {
            (recyclerView.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The subscription lives until ON_DESTROY through AutoDispose. Each result goes to
        // PickupHandler with this activity's hashCode(), the same value onUserClicked passes to
        // PickupHandler.pickUpDynamic.
        GreetSubjectHolder.getInstance().observe()
            .`as`(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : EmptyObserver<GreetObserverModel>() {
                override fun onNext(greetObserverModel: GreetObserverModel) {
                    DebugLog.error("mmmm", "RxGreet onNext")
                    PickupHandler.dispatchPickupResult(mActivity, greetObserverModel, pickupViewImp!!, pickupViewImp!!, this@DynamicActivity.hashCode())
                }
            })

    }

    /**
     * Drives the publish panel from upload state codes: -1 shows it in publishing style, 1 moves
     * the bar, 2 shows success and hides it 2 s later, 3 shows failure with close and retry, and 0
     * hides it. Other codes change nothing.
     */
    override fun onProgress(publishState: Int, mediaType: Int, videoPath: String?, progress: Int) {
        // The synthetic view is null when the layout is not present, and only the owner's list
        // shows upload progress.
        if (rlPublishState == null) return
        if (!isMyDynamic) return
        // Start of an upload: the normal bar drawable is restored and close/retry are hidden,
        // undoing any earlier failure style.
        if (publishState == -1) {
            progressBar.progressDrawable = getResources()?.getDrawable(AppR.drawable.progress_dynamic_publish)
            ivPublishState.setImageResource(AppR.drawable.icon_moments_sending)
            tvPublishState.setText(AppR.string.dynamic_state_publishing)
            ivClose.visibility = View.GONE
            tvPublishAgain.visibility = View.GONE
            rlPublishState.visibility = View.VISIBLE
        } else if (publishState == 1) {
            //发布动态中...
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The animated overload of setProgress exists only from API 24 (N).
                progressBar.setProgress(progress, true)
            } else {
                progressBar.setProgress(progress)
            }
            // When progress arrives while the panel is hidden, the publishing look is restored
            // before the panel is shown, so it never reappears in a stale success or failure
            // style.
            if (rlPublishState.visibility == View.GONE) {
                progressBar.progressDrawable = getResources()?.getDrawable(AppR.drawable.progress_dynamic_publish)
                ivPublishState.setImageResource(AppR.drawable.icon_moments_sending)
                tvPublishState.setText(AppR.string.dynamic_state_publishing)
                ivClose.visibility = View.GONE
                tvPublishAgain.visibility = View.GONE
                rlPublishState.visibility = View.VISIBLE
            }
        } else if (publishState == 2) {
            //发布动态成功
            if (rlPublishState.visibility == View.GONE) {
                rlPublishState.visibility = View.VISIBLE
            }
            // mediaType 1 selects the publish-success text; every other type selects the
            // upload-success text.
            if (mediaType == 1) {
                tvPublishState.setText(AppR.string.dynamic_state_publish_success)
            } else {
                tvPublishState.setText(AppR.string.dynamic_state_upload_success)
            }
            ivPublishState.setImageResource(AppR.drawable.icon_moments_send_ok)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true)
            } else {
                progressBar.setProgress(progress)
            }
            // handleUiMessage reacts to MSG_HIDE_TIP by hiding the panel, resetting DynamicSource
            // and refreshing the list, so the new post appears about 2 s after success.
            handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 2000)
        } else if (publishState == 3) {
            // The bar value is only pushed when the panel was hidden; if it was visible, the last
            // progress stays as shown.
            if (rlPublishState.visibility == View.GONE) {
                //确认一下进度条状态
                rlPublishState.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progress, true)
                } else {
                    progressBar.setProgress(progress)
                }
            }
            ivPublishState.setImageResource(AppR.drawable.icon_moments_send_fail)
            tvPublishState.setText(AppR.string.dynamic_state_publish_fail)
            ivClose.visibility = View.VISIBLE
            tvPublishAgain.visibility = View.VISIBLE
            // Failure swaps in the fail drawable; the close and retry buttons wired in
            // setEventsListeners call reset() and retry() on DynamicSource.
            progressBar.progressDrawable = getResources()?.getDrawable(AppR.drawable.progress_dynamic_publish_fail)
        } else if (publishState == 0) {//不显示
            rlPublishState.visibility = View.GONE
        }
    }

    /**
     * Decides whether this is the user's own list, sets the title and binder mode, starts the
     * first load and subscribes to upload progress.
     */
    override fun initData(savedInstanceState: Bundle?) {
        userId = intent.getStringExtra("userId")//用户id
        userName = intent.getStringExtra("userName")

        // TextUtils.equals also returns true when both ids are null.
        isMyDynamic = TextUtils.equals(UserInfoConfig.getInstance().id, userId)

        if (isMyDynamic) {
            tvTitle.text = getString(AppR.string.my_dynamic)
            llPublish.setVisibility(View.VISIBLE)//显示自己操作按钮
            viewBinder.setFromType(2)
            tvHaveNoDynamicSecond.setVisibility(View.VISIBLE)
        } else {
            if (!userName.isNullOrEmpty()) {
                // With no name passed, the layout's default title stays until a page 0 load
                // replaces it.
                tvTitle.setText(userName + "的动态")
            }
            viewBinder.setFromType(1)
            tvHaveNoDynamicSecond.setVisibility(View.GONE)
        }
        // Fires the refresh listener set in setEventsListeners, which requests page 0.
        refreshLayout.autoRefresh()
        // Paired with removeListener in onDestroy.
        DynamicSource.getInstance().addListener(this)
    }

    /**
     * 初始化监听
     */
    override fun setEventsListeners() {
        // Needed for the two @Subscribe onDynamicEvent overloads; onDestroy unregisters.
        EventBus.getDefault().register(this)
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshlayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                mCurrentPage = 0
                //分页加载
                mPresenter.onUploadResult(userId, mCurrentPage, true)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Incremented before the request. If page 2 fails while mCurrentPage is 2,
                // onDynamicsLoaded sets it back to 1, so the next load-more asks for page 2 again.
                mCurrentPage++
                //分页加载
                mPresenter.onUploadResult(userId, mCurrentPage, true)
            }
        })
        backLayout.setOnClickListener {
            finish()
        }

        vCall.setOnClickListener {
            // Ignores a second tap that arrives too soon after the first.
            if (UIUtils.isFastDoubleClick()) return@setOnClickListener
            showCallDialog()
        }
        llPublish.setOnClickListener {
            val dynamicSource = DynamicSource.getInstance()
            // Only one upload at a time. A successful publish comes back through onActivityResult
            // with REQUEST_PUBLISH_DYNAMIC.
            if (dynamicSource.isUploading) {
                UIUtils.showToast(AppR.string.current_dynamic_publishing_please_wait)
            } else {
                ReleaseDynamicActivity.startForResult(this@DynamicActivity, REQUEST_PUBLISH_DYNAMIC)
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            /**
             * 滚动状态改变时调用
             * recyclerView.scrollBy(int dx, int dy) 不会回调onScrollStateChanged()，即时它们也会自动滚动
             * @param recyclerView
             * @param newState 当前滚动状态
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // onPlayViewScroll only records playPosition during the scroll; the binder is told
                // once the list settles, and notifyPlayChanged runs only when the index actually
                // changed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val oldPosition = viewBinder.getCurrentPlayIndex()
                    viewBinder.setCurrentPlayIndex(playPosition)
                    if (oldPosition != playPosition) {
                        viewBinder.notifyPlayChanged()
                    }
                }
            }

            /**
             * 滚动时调用，手指滚动（dx>0 view向左滚动 ,dx<0 view 向右滚动）,自动滚动 时 dy都等于0
             * 此方法会在RecyclerView的layout阶段被调用，
             * 所以不能在此方法直接调用notifyXxx方法，会crash。
             * 可以通过 post(Runnable) 方式解决。
             */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Computes the candidate playPosition without touching the adapter.
                onPlayViewScroll(recyclerView, dx, dy)
            }
        })
        ivClose.setOnClickListener {
            // Dismissing after a failure also clears the upload state in DynamicSource.
            rlPublishState.visibility = View.GONE
            DynamicSource.getInstance().reset()
        }
        // Retries the failed upload; progress comes back through onProgress.
        tvPublishAgain.setOnClickListener { DynamicSource.getInstance().retry() }
    }

    /**
     * 通话弹窗
     */
    fun showCallDialog() {
        // Builds a sheet with a video item and/or an audio item for the viewed user. Nothing
        // happens until onUserLoaded has set person.
        person?.let {
            // Compares person's sex string with the current user's sex turned into a string; equal
            // values show a toast and no dialog.
            if (TextUtils.equals(it.sex, UserInfoConfig.getInstance().sex.toString() + "")) {
                UIUtils.showToast(R.string.call_unsupport_gender_same)
                return
            }
            var videoStr: String? = null
            var audioStr: String? = null
            // When isFemale is set, prices come from videoBean/voiceBean. Otherwise
            // videoPrice/voicePrice are used, with "0" shown as free. An auth value of "-1" always
            // gives the disturb text. An item is built only if its auth or price is non-empty.
            // Example: not female, videoAuth "1", videoPrice "0" gives im_video_price_free;
            // voiceAuth "-1" gives im_audio_price_disturb.
            if (UserInfoConfig.getInstance().isFemale) {
                if (!TextUtils.isEmpty(it.videoAuth) || !TextUtils.isEmpty(it.videoPrice)) {
                    videoStr = if ("-1" == it.videoAuth) {
                        getString(R.string.im_video_price_disturb)
                    } else {
                        getString(R.string.im_video_price_female, it.videoBean)
                    }
                }
                if (!TextUtils.isEmpty(it.voiceAuth) || !TextUtils.isEmpty(it.voicePrice)) {
                    audioStr = if ("-1" == it.voiceAuth) {
                        getString(R.string.im_audio_price_disturb)
                    } else {
                        getString(R.string.im_audio_price_female, it.voiceBean)
                    }
                }
            } else {
                if (!TextUtils.isEmpty(it.videoAuth) || !TextUtils.isEmpty(it.videoPrice)) {
                    videoStr = if ("-1" == it.videoAuth) {
                        getString(R.string.im_video_price_disturb)
                    } else {
                        if ("0" == it.videoPrice) {
                            getString(R.string.im_video_price_free)
                        } else {
                            getString(R.string.im_video_price, it.videoPrice)
                        }
                    }
                }
                if (!TextUtils.isEmpty(it.voiceAuth) || !TextUtils.isEmpty(it.voicePrice)) {
                    audioStr = if ("-1" == it.voiceAuth) {
                        getString(R.string.im_audio_price_disturb)
                    } else {
                        if ("0" == it.voicePrice) {
                            getString(R.string.im_audio_price_free)
                        } else {
                            getString(R.string.im_audio_price, it.voicePrice)
                        }
                    }
                }
            }
            // Items are added only for non-empty labels, so when both labels are empty the sheet
            // is shown with no call items.
            val dialog = ActionSheetDialog(mActivity).buildView().setCancelable(true).setCanceledOnTouchOutside(true)
            if (!TextUtils.isEmpty(videoStr)) {
                addVideoCallItem(dialog, videoStr)
            }
            if (!TextUtils.isEmpty(audioStr)) {
                addAudioCallItem(dialog, audioStr)
            }
            dialog.show()
        }
    }

    /**
     * Adds the video call entry. Tapping it checks for an ongoing call, asks for microphone and
     * camera, and dials with type 0.
     */
    fun addVideoCallItem(dialog: ActionSheetDialog, title: String?) {
        if (person == null) {
            return
        }
        dialog.addSheetItem(title, ActionSheetDialog.SheetItemColor.BLACK, R.drawable.icon_others_call_more_video,
            object : ActionSheetDialog.OnItemClickListener {
                override fun onClick(index: Int) {
                    // A call already showing blocks a new one.
                    if (ChatCallManger.getInstance().isShowingInRoom) {
                        UIUtils.showToast(AppR.string.calling_please_again_later)
                        return
                    }
                    // The rationale and the denial both open the go-to-settings dialog.
                    com.yanzhenjie.permission.AndPermission.with(this@DynamicActivity)
                        .runtime()
                        .permission(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA
                        )
                        .rationale(
                            object : com.yanzhenjie.permission.Rationale<List<String>> {
                                override fun showRationale(
                                    context: Context?,
                                    permissions: List<String>?,
                                    executor: com.yanzhenjie.permission.RequestExecutor?
                                ) {
                                    val text = UIUtils.getString(R.string.call_no_mic_camera_permission)
                                    showPermissionDenied(text)
                                }
                            })
                        .onGranted(
                            object : com.yanzhenjie.permission.Action<List<String>> {
                                override fun onAction(data: List<String>?) {
                                    // Below API 23 permissions are not granted at runtime, so the
                                    // grant callback says little; there the dial only happens if
                                    // PermissionUtils reports microphone and camera available.
                                    if (Build.VERSION.SDK_INT > 22) {
                                        ChatCallManger.getInstance().dialCall(mActivity as BaseMFragmentActivity, userId, 0)
                                    } else if (PermissionUtils.isMicrophoneAvailable() &&
                                        PermissionUtils.isCameraAvailable()) {
                                        ChatCallManger.getInstance().dialCall(mActivity as BaseMFragmentActivity, userId, 0)
                                    }
                                }
                            })
                        .onDenied(
                            object : com.yanzhenjie.permission.Action<List<String>> {
                                override fun onAction(data: List<String>?) {
                                    val text = UIUtils.getString(R.string.call_no_mic_camera_permission)
                                    showPermissionDenied(text)
                                }
                            })
                        .h("需要获取您的相机和录音权限，以正常使用视频聊天功能")
                        .start()
                }
            })
    }

    /**
     * Replaces every row whose id matches the posted bean with the result of BeanUtils.deepCopy on
     * that bean, then puts the row's own distance back, keeping its position and the locally shown
     * distance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicEvent(event: DynamicBeanWrapper) {
        val updatedDynamicBean = event.bean
        if (updatedDynamicBean != null) {
            for ((i, item) in items.withIndex()) {
                if (item is DynamicBean) {
                    if (updatedDynamicBean.id == item.id) {//操作的是同一条, 不改变位置, 直接修改属性
                        val updateDistance = item.distance
                        val dynamicBean = BeanUtils.deepCopy(updatedDynamicBean) as DynamicBean
                        dynamicBean.distance = updateDistance
                        items[i] = dynamicBean
                        mAdapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Same flow as the video entry, but it asks only for the microphone and dials with type 1.
     */
    fun addAudioCallItem(dialog: ActionSheetDialog, title: String?) {
        dialog.addSheetItem(title, ActionSheetDialog.SheetItemColor.BLACK, R.drawable.icon_others_call_more_voice,
            object : ActionSheetDialog.OnItemClickListener {
                override fun onClick(position: Int) {
                    if (ChatCallManger.getInstance().isShowingInRoom) {
                        UIUtils.showToast(AppR.string.calling_please_again_later)
                        return
                    }
                    com.yanzhenjie.permission.AndPermission.with(this@DynamicActivity)
                        .runtime()
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .rationale(
                            object : com.yanzhenjie.permission.Rationale<List<String>> {
                                override fun showRationale(
                                    context: Context?,
                                    permissions: List<String>?,
                                    executor: com.yanzhenjie.permission.RequestExecutor?
                                ) {
                                    val text = UIUtils.getString(R.string.call_no_mic_permission)
                                    showPermissionDenied(text)
                                }
                            })
                        .onGranted(
                            object : com.yanzhenjie.permission.Action<List<String>> {
                                override fun onAction(data: List<String>?) {
                                    if (Build.VERSION.SDK_INT > 22) {
                                        ChatCallManger.getInstance().dialCall(mActivity as BaseMFragmentActivity, userId, 1)
                                    } else if (PermissionUtils.isMicrophoneAvailable()) {
                                        ChatCallManger.getInstance().dialCall(mActivity as BaseMFragmentActivity, userId, 1)
                                    }
                                }
                            })
                        .onDenied(
                            object : com.yanzhenjie.permission.Action<List<String>> {
                                override fun onAction(data: List<String>?) {
                                    val text = UIUtils.getString(R.string.call_no_mic_permission)
                                    showPermissionDenied(text)
                                }
                            })
                        .h("需要获取您的录音权限，以正常使用聊天功能")
                        .start()
                }
            })
    }

    /**
     * 显示权限被拒绝弹窗
     */
    fun showPermissionDenied(msg: String) {
        // Shows a dialog with the given text. The positive button opens the app's permission
        // settings through AndPermission; the negative listener does nothing beyond the dialog's
        // own handling.
        CommonDialog.Builder(mActivity)
            .setMessage(msg)
            .setTheme(3)
            .setPositiveTextRes(R.string.go_to_settings)
            .setOnPositiveClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        com.yanzhenjie.permission.AndPermission.with(mActivity).runtime().setting()
                            .start(0)
                    }
                })
            .setOnNegativeClickListener(View.OnClickListener { })
            .build().show()
    }


    /**
     * Opens the detail screen for a tapped post, ignoring double taps and beans whose id is 0.
     */
    override fun onDynamicClicked(bean: DynamicBean?) {
        if (Utils.isFastDoubleClick()) {
            return
        }
        bean?.let {
            var item: DynamicBean? = null
            if (bean.id != 0L) {
                item = bean
            }
            if (item != null) {
                // REQUEST_GO_DETAIL has no case in onActivityResult, so its result falls into the
                // empty else branch.
                DynamicDetailActivity.start(this, item, false, REQUEST_GO_DETAIL, false)
            }
        }
    }

    /**
     * Opens the same detail screen with both boolean flags true, but only for beans with a
     * non-empty uid.
     */
    override fun onLikeClicked(dynamicBean: DynamicBean?) {
        dynamicBean?.let {
            if (!it.uid.isNullOrEmpty()) {
                DynamicDetailActivity.start(this, it, true, REQUEST_GO_DETAIL, true)
            }
        }
    }

    /**
     * Tells the binder which video is being opened, then starts the full-screen player with
     * coverView.
     */
    override fun onShareClicked(dynamicBean: DynamicBean?, coverView: View) {
        if (dynamicBean == null) return
        viewBinder.onOpenVideo(dynamicBean)
        DynamicVideoPlayActivity.start(this, dynamicBean, false, coverView)
    }

    /**
     * On another user's list, a tag tap opens the profile for that tag value; on the owner's list
     * it does nothing.
     */
    override fun onTagClicked(tag: String?) {
        if (!isMyDynamic) {
            OtherInfoActivity.startWithUid(this, tag)
        }
    }

    /**
     * The request id is this activity's hashCode(), the same one the greet observer in initWidgets
     * passes to dispatchPickupResult.
     */
    override fun onUserClicked(uid: String?, momentId: Long) {
        uid?.let {
            PickupHandler.pickUpDynamic(arrayOf(uid), momentId, hashCode())
        }
    }


    /**
     * Asks the presenter for the report dialog with the post's id and like state, and remembers
     * the row's like icon for the animation in onDynamicUpdated.
     */
    override fun onAvatarClicked(dynamicBean: DynamicBean?, ivIsLike: ImageView) {
        dynamicBean?.let {
            val mId: Long = it.id
            mPresenter.showReportDialog(mActivity, mId, it.isLike)
            mIvIsLike = ivIsLike
        }
    }

    /**
     * 图片画廊界面
     */
    override fun onImageClicked(dynamicBean: DynamicBean?, dynamicImageBean: DynamicImageBean?) {
        // Both the bean and its pic list must be non-null. If the tapped image is not in the list,
        // indexOf gives -1 as the start index.
        val picList = dynamicBean!!.pic!!
        DynamicImageBrowserActivity.start(mActivity, dynamicBean, picList.indexOf(dynamicImageBean), false)
    }

    override fun onBannersLoaded(banners: ArrayList<Banner>?) {}
    /**
     * The call button is shown once a user arrives and check mode is off; nothing here hides it
     * again.
     */
    override fun onUserLoaded(user: OtherUserBean?) {
        person = user
        if (person != null) {
            if (!AppConfig.getInstance().isCheckMode) {
                vCall.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Handles one page result from the presenter. Failures only stop the indicators and roll back
     * the page; success replaces (page 0) or extends (later pages) the list, then updates play
     * state, no-more flag and empty view.
     */
    override fun onDynamicsLoaded(page: Int, success: Boolean, data: List<DynamicBean>?, errMsg: String?) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // Rolls back only when the failed page is still the current one. A stale failure for page
        // 1 after the user has moved on to page 2 leaves mCurrentPage alone.
        if (!success && page > 0 && page == mCurrentPage) {
            mCurrentPage--
        }
        // Computed from the raw data, before the check-mode filter. A page whose posts are all
        // filtered out still counts as having more data.
        val mNoMoreData = data == null || data.isEmpty()
        // In check mode, posts that carry a live id are dropped; otherwise every post is kept.
        val tmpList = data?.filterTo(ArrayList()) {
            if (AppConfig.getInstance().isCheckMode) it.live?.liveId == null else true
        } ?: emptyList()
        if (success) {
            if (page == 0) {
                if (mNoMoreData) {
                    items.clear()
                    mAdapter.setItems(items)
                    // An empty first page clears the list; only other users' lists also show a
                    // toast.
                    if (!isMyDynamic) {
                        UIUtils.showToast(AppR.string.he_have_no_dynamic)
                    }
                } else {
                    items.clear()
                    items.addAll(tmpList)
                    mAdapter.setItems(items)
                    // The title is rebuilt from userName and the first post's remark as chosen by
                    // UserNameHelper.
                    tvTitle.text = UserNameHelper.chooseName(userName, tmpList.firstOrNull()?.remark) + "的动态"
                }
                // A fresh first page starts with no row playing until updatePlayPosition picks
                // one.
                playPosition = -1
                viewBinder.setCurrentPlayIndex(playPosition)
            } else if (!mNoMoreData) {
                items.addAll(tmpList)
            }
            //分页, 页数不是0时, 不需要播放动态;
            if (page == 0) {
                // Only a first page triggers the search for the topmost visible video.
                updatePlayPosition()
            }
            mAdapter.notifyDataSetChanged()
            refreshLayout.setNoMoreData(mNoMoreData)
            // The empty view follows the adapter's count, so it also reflects check-mode
            // filtering.
            rlEmptyContainer.setVisibility(if (mAdapter.getItemCount() == 0) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Applies a like toggle result to the matching post. With likeNum 4 and like == 1, the count
     * becomes 5 and "+1" floats over the remembered icon. The posted type-1 event comes back to
     * onDynamicEvent, whose updateLikeState redraws the row with the same values.
     */
    override fun onDynamicUpdated(response: DynamicLikeInfo?) {
        for ((i, item) in mAdapter.getItems().withIndex()) {
            // The cast holds because only DynamicBean is registered with the adapter. A null
            // response leaves every row untouched.
            val bean = item as DynamicBean
            val likeDynamicId: Long = bean.id
            if (response != null && likeDynamicId == response.momentId) {
                //更新点赞人数
                val isLike = response.like == 1
                bean.isLike = isLike
                var goodText: String? = null
                if (isLike) {
                    bean.likeNum = bean.likeNum + 1
                    goodText = "+1"
                } else {
                    bean.likeNum = bean.likeNum - 1
                    goodText = "-1"
                }
                EventBus.getDefault().post(DynamicEvent(1).setDynamicId(bean.id).setLikeInfo(bean.likeNum, bean.isLike))
                mIvIsLike?.let {
                    val goodView = GoodView(this)
                    goodView.setText(goodText, UIUtils.getColor(com.yanzhenjie.album.R.color.color_text_main), 17)
                    goodView.show(it)
                }
            }
        }
    }

    /**
     * Removes the first post with the given id. Reached from the presenter after a delete and from
     * type-5 events.
     */
    override fun onDynamicRemoved(dynamicId: Long) {
        for ((index, item) in mAdapter.getItems().withIndex()) {
            val mBean = item as DynamicBean
            if (mBean.id == dynamicId) {//调用删除成功, 移除数组中的数据
                // If the removed row was the playing one, the binder stops tracking it. The
                // playPosition field itself is left as it is.
                if (index == playPosition) {
                    viewBinder.setCurrentPlayIndex(-1)
                }
                mAdapter.getItems().removeAt(index)
                mAdapter.notifyDataSetChanged()
                // Stops after one removal, so the loop never continues over the list it just
                // changed.
                break
            }
        }
        // Runs even when no id matched, keeping the empty view in sync.
        rlEmptyContainer.setVisibility(if (mAdapter.getItemCount() == 0) View.VISIBLE else View.GONE)
    }

    /**
     * Asks for confirmation; the negative button, labelled delete, sends the delete to the
     * presenter, whose removal callback updates the list.
     */
    override fun onDynamicLongClicked(dynamicBean: DynamicBean?) {
        CommonDialog.Builder(this)
            .setMessageRes(AppR.string.confirm_to_delete_dynamic)
            .setNegativeTextRes(R.string.delete)
            .setPositiveTextRes(AppR.string.keep)
            .setTheme(1)
            .setCancelable(true)
            .setOnNegativeClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (dynamicBean != null) {
                            mPresenter.onDynamicDeleted(dynamicBean.id)
                        }
                    }
                })
            .build().show()
    }

    /**
     * 更新播放按钮状态的位置, 获取当前屏幕中最上层存在视频的item的位置
     */
    private fun updatePlayPosition() {
        // Runs 500 ms later so the layout manager reports positions for the freshly bound items.
        // With an empty list both positions are -1, hasVideoAt(-1) is false, and playPosition ends
        // at -1.
        postDelayed(Runnable {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            var playPosition = -1//需要播放视频的position
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                if (hasVideoAt(i)) {
                    playPosition = i
                    break
                }
            }
            this@DynamicActivity.playPosition = playPosition
            // Only the newly chosen row is redrawn; a negative index just clears the binder's
            // index.
            if (viewBinder.getCurrentPlayIndex() != this@DynamicActivity.playPosition) {
                viewBinder.setCurrentPlayIndex(this@DynamicActivity.playPosition)
                if (this@DynamicActivity.playPosition >= 0) {
                    mAdapter.notifyItemChanged(this@DynamicActivity.playPosition)
                }
            }
        }, 500)
    }


    /*
            判断列表中想要位置的item是否存在视频
        */
    fun hasVideoAt(index: Int): Boolean {
        // True only for an index inside the adapter whose bean has non-null videoInfo with a
        // non-empty videoUrl.
        var hasVideo = false
        if (index >= 0 && index < mAdapter.getItemCount() && (mAdapter.getItems()[index] as DynamicBean).videoInfo != null) {
            val bean1 = mAdapter.getItems()[index] as DynamicBean
            if (!bean1.videoInfo.videoUrl.isNullOrEmpty()) {
                hasVideo = true
            }
        }
        return hasVideo
    }

    /**
     * Finds the first visible row with a video and, by how much of its rlVideo view is on screen,
     * decides whether it, its neighbour or no row should play. The cut-off is 40% of the video
     * view's height, and the result only goes into playPosition.
     */
    fun onPlayViewScroll(recyclerView: RecyclerView, dx: Int, dy: Int) {
        recyclerView.baseline
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        var hasVideoPosition = -1
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            if (hasVideoAt(i)) {
                hasVideoPosition = i
                break
            }
        }
        // No video on screen means nothing should play.
        if (hasVideoPosition < 0) {
            playPosition = -1
            return
        }
        // If the row or its rlVideo view is not laid out, the previous choice stays.
        val firstView = layoutManager.findViewByPosition(hasVideoPosition) ?: return

        val playView = firstView.findViewById<View>(AppR.id.rlVideo)
        if (playView == null) {
            return
        }
        if (dy > 0) {//手指向上滑
            DebugLog.debug(TAG, "playView.top = " + playView.top + "------ firstView.top = " + firstView.top
                + "\nscreen.height = " + ScreenUtils.getScreenHeight(this) + "------ playView.height = " + playView.height + "-------position" + hasVideoPosition + "------recyclerView.height" + recyclerView.height)
            // Swiping up: the row's top is off screen and more than 40% of the video is hidden
            // above. Example: height 500, firstView.top -300, playView.top 50 gives -250 < -200,
            // so play moves to the next row if that row has a video, else to none.
            if (firstView.top < 0 && playView.top + firstView.top < -playView.height * 0.4) {
                //如果当前播放位置视频一半看不见
                playPosition = if (hasVideoPosition < mAdapter.getItemCount()) if (hasVideoAt(hasVideoPosition + 1)) {
                    hasVideoPosition + 1
                } else {
                    -1
                } else -1
            } else if (firstView.top > 0 && recyclerView.height - (playView.top + firstView.top) > playView.height * 0.4) {
                //如果已经划到看到视频一半了
                playPosition = if (hasVideoAt(hasVideoPosition)) hasVideoPosition else -1
            }
        } else if (dy < 0) {//手指向下
            DebugLog.debug(TAG, "playView.top = " + playView.top + "------ firstView.top = " + firstView.top
                + "\nscreen.height = " + ScreenUtils.getScreenHeight(this) + "------ playView.height = " + playView.height + "-------position" + hasVideoPosition + "------recyclerView.height" + recyclerView.height)
            // Swiping down: less than 40% of the video is hidden above the list's top, so this row
            // plays again.
            if (firstView.top < 0 && playView.top + firstView.top > -playView.height * 0.4) {
                //如果已经划到看到视频一半了,置为播放状态
                playPosition = if (hasVideoAt(hasVideoPosition)) hasVideoPosition else -1
            } else if (firstView.top > 0 && recyclerView.height - (playView.top + firstView.top) < playView.height * 0.4) {
                playPosition = if (hasVideoPosition > 0) if (hasVideoAt(hasVideoPosition - 1)) {
                    hasVideoPosition - 1
                } else {
                    -1
                } else -1
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback follows the activity's visibility: paused here, resumed in onResume.
        viewBinder.pausePlay()
    }

    override fun onResume() {
        super.onResume()
        viewBinder.resumePlay()
    }

    /**
     * Undoes the EventBus and DynamicSource registrations from setEventsListeners and initData,
     * then stops and releases the binder's player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        DynamicSource.getInstance().removeListener(this)
        viewBinder.pausePlay()
        viewBinder.release()
    }

    /**
     * Gives the presenter this activity as its lifecycle owner.
     */
    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun getLayoutRes(): Int {
        return AppR.layout.activity_user_dynamic
    }

    /**
     * MSG_HIDE_TIP is sent 2 s after a successful publish in onProgress.
     */
    override fun handleUiMessage(message: Message?) {
        super.handleUiMessage(message)
        if (message != null && message.what == MSG_HIDE_TIP) {
            rlPublishState.visibility = View.GONE
            DynamicSource.getInstance().reset()
            refreshLayout.autoRefresh()
        }
    }

    override fun onFollowClicked(uid: String?, isFollow: Boolean) {}
    override fun onFollowChanged(uid: Long?, status: Long) {}
    /**
     * Runs on the main thread, so the adapter changes happen on the UI thread. Types 3, 2, 1 and 5
     * go to markDynamicLiked, updateCommentCount, updateLikeState and onDynamicRemoved; any other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicEvent(event: DynamicEvent) {
        if (event.type == 3) {
            markDynamicLiked(event.dynamicId)
        } else if (event.type == 2) {
            updateCommentCount(event.dynamicId, event.commentCount)
        } else if (event.type == 1) {
            updateLikeState(event.dynamicId, event.isLike, event.likeCount)
        } else if (event.type == 5) {
            onDynamicRemoved(event.dynamicId)
        }
    }

    /**
     * Sets isManualGreet on every post whose id equals the event id and redraws each one.
     */
    private fun markDynamicLiked(dynamicId: Long) {
        for ((i, item) in mAdapter.getItems().withIndex()) {
            val bean = item as DynamicBean?
            if (bean!!.id == dynamicId) {
                bean.isManualGreet = true
                mAdapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * Writes the absolute comment count into every matching post.
     */
    private fun updateCommentCount(dynamicId: Long, commentCount: Int) {
        var bean: DynamicBean?
        for ((i, item) in mAdapter.getItems().withIndex()) {
            bean = item as DynamicBean?
            if (bean!!.id == dynamicId) {
                bean.replyNum = commentCount
                mAdapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * Writes absolute values rather than deltas, so applying the same event twice leaves the same
     * result.
     */
    private fun updateLikeState(dynamicId: Long, isLike: Boolean, likeCount: Int) {
        var bean: DynamicBean?
        for ((i, item) in mAdapter.getItems().withIndex()) {
            bean = item as DynamicBean?
            if (bean!!.id == dynamicId) {
                bean.isLike = isLike
                bean.likeNum = likeCount
                mAdapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * After a successful publish, jumps to the top and reloads from page 0; every other request
     * code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DebugLog.debug("DynamicActivity", "onActivityResult: requestCode is ${requestCode}")
        when (requestCode) {
            REQUEST_PUBLISH_DYNAMIC -> if (resultCode == Activity.RESULT_OK) {
                mCurrentPage = 0
                recyclerView.scrollToPosition(0)
                refreshLayout?.autoRefresh()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Exposes the companion object as a static field, so Java callers can reach start and
         * startForResult through LAUNCHER.
         */
        @JvmField
        val LAUNCHER = this
        /**
         * Passed with every detail-screen launch from this activity.
         */
        private const val REQUEST_GO_DETAIL = 10
        private const val REQUEST_PUBLISH_DYNAMIC = 11
        /**
         * Message code that handleUiMessage turns into hiding the publish panel.
         */
        private const val MSG_HIDE_TIP = 0x200

        /**
         * userName is put in the intent only when non-empty, so initData reads null otherwise and
         * keeps the default title.
         */
        fun startForResult(activity: Activity, userId: String, userName: String?, requestCode: Int) {
            val intent = Intent(activity, DynamicActivity::class.java)
            intent.putExtra("userId", userId)
            if (userName != null && userName.isNotEmpty()) {
                intent.putExtra("userName", userName)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Same extras as startForResult, without a result.
         */
        fun start(context: Context, userId: String, userName: String?) {
            val intent = Intent(context, DynamicActivity::class.java)
            intent.putExtra("userId", userId)
            if (userName != null && userName.isNotEmpty()) {
                intent.putExtra("userName", userName)
            }
            context.startActivity(intent)
        }
    }
}
