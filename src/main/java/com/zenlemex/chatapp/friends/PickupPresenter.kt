/*
 * Reacts to pickup callbacks with dialogs, toasts, recharge prompts and an EventBus event, and
 * plays a queue of floating gift animations over the current screen. playRewardQueue preloads each
 * gift preview image and, as each load finishes, posts a message to a PickupHandler with a growing
 * delay. The handler then calls showGiftAnimation on its looper. showGiftAnimation adds an
 * ImageView to a shared full-screen overlay, runs a 2750 ms set of scale, fade and rise
 * animations, and removes the view when the set ends. animCount and animLayout are the state these
 * animations share: the count caps concurrent gifts at 20, and the overlay is detached when the
 * count returns to zero.
 */
package com.zenlemex.chatapp.friends

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner

import cn.lormedex.calridex.ui.dialog.CommonDialogs

import com.lormedex.calridex.events.RewardShowEvent
import com.lormedex.calridex.utils.DisplayExt
import com.basemodule.resources.BaseApp
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image2.ImageLoadCallback
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.ui.dialog.CommonDialog
import com.zenlemex.chatapp.friends.fragments.PickupAnimFragment
import com.zenlemex.chatapp.friends.model.PickupResult
import com.zenlemex.chatapp.model.RewardShowBean
import com.zenlemex.chatpay.common.ui.ChatPayDialog
import com.scwang.smartrefresh.layout.util.DensityUtil

import org.greenrobot.eventbus.EventBus

import java.lang.ref.WeakReference

import tv.zenlemex.core.util.AppUtils

/**
 * The activity serves as the dialog context, the target of the gift overlay and the lifecycle
 * owner returned by getLifecycleOwner.
 */
open class PickupPresenter<T>(open val activity: BaseMFragmentActivity): FriendsPickupView<T> {
    open var fragment: PickupAnimFragment? = null
    /**
     * Shared by onVideoUrl and onImage to open recharge dialogs on the same activity.
     */
    private val rechargeHelper= ChatPayDialog()
    private var dialog: CommonDialog? = null

    override fun onDataReceived(t: T) {

    }

    override fun onPickupSuccess(
        ids: Array<String>,
        message: MutableList<PickupResult.MessageBean>,
        totalCoin: Long
    ) {
        // Gift animations are queued before the toast is shown; playRewardQueue returns at once
        // and the animations run later from handler messages.
        playRewardQueue(activity, message)
        AppUtils.showTextToast("打招呼成功")
    }

    @Synchronized
    override fun onShowMessage(msg: String) {
        CommonDialogs.showEditInfoDialogWithCount(
            activity,
            msg,
            "editInpersonalPage"
        )
    }



    override fun onRemoveSuccess(id: String) {
        // Only taskIds is filled in; the event is posted to the default EventBus, and its
        // subscribers decide what to do with it.
        val showBean = RewardShowBean()
        showBean.taskIds = id
        val event = RewardShowEvent(showBean, true)
        EventBus.getDefault().post(event)

    }

    @Synchronized
    override fun onRefreshComplete() {
        CommonDialogs.showEditInfoDialog(
            activity,
            AppUtils.getFormattedString(com.lormedex.calridex.R.string.audit_avatar_before_operate
            )
        )
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return activity
    }

    @Synchronized
    override fun onVideoUrl(url: String) {
        rechargeHelper.showRechargeDialog(activity)
    }

    override fun onImage(img: String) {
        rechargeHelper.showImageRechargeDialog(activity,img)
    }

    override fun onFail(code: Int, msg: String?) {
        AppUtils.showTextToast(msg)
    }

    @Synchronized
    override fun onLoadFinished() {
        // The global check-mode flag chooses between the real-verify prompt and the rp window
        // dialog.
        if (AppConfig.getInstance().isCheckMode) {
            CommonDialogs.showRealVerifyPrompt(activity)
        } else {
            CommonDialogs.showRpWindowDialog(activity)
        }

    }

    @Synchronized
    override fun onLoadComplete() {
        CommonDialogs.showVoiceVerifyDialog(activity)
    }

    @Synchronized
    fun showGiftAnimation(context: BaseMFragmentActivity, url: String?) {
        // Caps in-flight gift animations at 20; further calls do nothing until earlier animations
        // end and decrement animCount.
        if (animCount < 20) {
            val decorView =
                context.findViewById<ViewGroup>(android.R.id.content)
            // The overlay is attached to the first child of the content view, so it sits above the
            // activity's own layout.
            val layout = decorView.getChildAt(0) as ViewGroup
            // The overlay is created once and reused, and it is re-attached if an earlier batch
            // finished and removed it; -1, -1 is MATCH_PARENT for both dimensions.
            if (null == animLayout) {
                animLayout = FrameLayout(context)
                layout.addView(animLayout, ViewGroup.LayoutParams(-1, -1))
            } else {
                if (animLayout!!.parent == null) {
                    layout.addView(animLayout, ViewGroup.LayoutParams(-1, -1))
                }
            }
            val imageView = ImageView(context)
            val params = FrameLayout.LayoutParams(
                DensityUtil.dp2px(96.toFloat()),
                DensityUtil.dp2px(96.toFloat())
            )
            // Starts invisible; the alpha animator below fades it in.
            imageView.imageAlpha = 0
            // A null url falls back to the bundled gift icon instead of a network image.
            if (url == null) {
                imageView.setImageResource(com.lormedex.calridex.R.drawable.icon_main_gift)
            } else {
                ImageLoader2.getInstance().loadImage(context, imageView, url)
            }
            // Anchored at the bottom centre, so translationY moves the gift up from the bottom
            // edge.
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            animLayout!!.addView(imageView, params)
            // The 26 keyframes are spread evenly over 2750 ms, 25 steps of 110 ms each, because
            // the set uses a linear interpolator.
            val mAnimatorSetProvince = ObjectAnimator.ofInt(
                ViewSizeHolder(imageView), "size",
                DisplayExt.dp(96),
                DisplayExt.dp(100),
                DisplayExt.dp(104),
                DisplayExt.dp(109),
                DisplayExt.dp(113),
                DisplayExt.dp(116),
                DisplayExt.dp(120),
                DisplayExt.dp(132),
                DisplayExt.dp(144),
                DisplayExt.dp(128),
                DisplayExt.dp(112),
                DisplayExt.dp(96),
                DisplayExt.dp(108),
                DisplayExt.dp(120),
                DisplayExt.dp(132),
                DisplayExt.dp(123),
                DisplayExt.dp(116),
                DisplayExt.dp(108),
                DisplayExt.dp(103),
                DisplayExt.dp(98),
                DisplayExt.dp(93),
                DisplayExt.dp(89),
                DisplayExt.dp(84),
                DisplayExt.dp(78),
                DisplayExt.dp(75),
                DisplayExt.dp(72)
            )
            mAnimatorSetProvince.duration = 2750
            mAnimatorSetProvince.repeatCount = 0
            // scaleX and scaleY share the same 26-step curve: a swell to 1.5 at 880 ms, a dip back
            // to 1.0, a second swell, then a shrink to 0.75.
            val scaleX = ObjectAnimator.ofFloat(
                imageView, "scaleX",
                1f,
                1.0625f,
                1.125f,
                1.1875f,
                1.25f,
                1.3125f,
                1.375f,
                1.4375f,
                1.5f,
                1.3333f,
                1.1666f,
                1.0f,
                1.125f,
                1.25f,
                1.375f,
                1.28125f,
                1.2083334f,
                1.125f,
                1.0729166f,
                1.0208334f,
                0.96875f,
                0.9270833f,
                0.875f,
                0.8125f,
                0.78125f,
                0.75f
            )
            scaleX.duration = 2750
            scaleX.repeatCount = 0
            val scaleY = ObjectAnimator.ofFloat(
                imageView, "scaleY",
                1f,
                1.0625f,
                1.125f,
                1.1875f,
                1.25f,
                1.3125f,
                1.375f,
                1.4375f,
                1.5f,
                1.3333f,
                1.1666f,
                1f,
                1.125f,
                1.25f,
                1.375f,
                1.28125f,
                1.2083334f,
                1.125f,
                1.0729166f,
                1.0208334f,
                0.96875f,
                0.9270833f,
                0.875f,
                0.8125f,
                0.78125f,
                0.75f
            )
            scaleY.duration = 2750
            scaleY.repeatCount = 0
            // Ten alpha values give nine steps of about 305.6 ms: the image is opaque from about
            // 306 ms to 2139 ms, then fades through 120 at about 2444 ms to 0 at 2750 ms.
            val translate = ObjectAnimator.ofInt(
                imageView, "alpha",
                0,
                255,
                255,
                255,
                255,
                255,
                255,
                255,
                120,
                0
            )
            translate.duration = 2750
            translate.repeatCount = 0
            val screenHalfHeight =
                AppUtils.getScreenHeight(context) / 2f
            // Rises in 670 ms to 96 px short of the screen's vertical middle; with a 1920 px
            // screen, half is 960 and the target is -864.
            val translateUp = ObjectAnimator.ofFloat(
                imageView, "translationY",
                0f,
                (-screenHalfHeight + 96).toFloat()
            )
            translateUp.duration = 670
            translateUp.repeatCount = 0
            // Starts at 2300 ms and runs 450 ms, ending at 2750 ms together with the other
            // animators, so the set's end is the end of every part.
            val translateAway = ObjectAnimator.ofFloat(
                imageView, "translationY",
                (-screenHalfHeight + 96).toFloat(),
                -screenHalfHeight - DisplayExt.dp(90)
            )
            translateAway.duration = 450
            translateAway.repeatCount = 0
            translateAway.startDelay = 2300
            val set = AnimatorSet()
            set.play(scaleX).with(scaleY).with(translate).with(translateUp)
                .with(translateAway)
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                // Each finished gift removes its own view, and the last one to finish detaches the
                // shared overlay; the exception is caught and printed.
                override fun onAnimationEnd(animator: Animator) {
                    animLayout?.removeView(imageView)
                    animCount--
                    if (animCount == 0) {
                        try {
                            layout.removeView(animLayout)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            // Setting the interpolator on the set applies it to every child animator, which keeps
            // the keyframes evenly timed.
            set.interpolator = LinearInterpolator()
            set.start()
            // The count is raised after start; the end callback comes at least 2750 ms later, so
            // the decrement always follows this increment.
            animCount++
        }
    }

    /**
     * Number of gift animations started and not yet ended; used for the cap of 20 and for removing
     * the overlay.
     */
    open var animCount: Int = 0

    /**
     * Full-screen overlay that holds the gift image views; it is shared by all running animations.
     */
    open var animLayout: FrameLayout? = null

    /**
     * Replaced with a new instance on each playRewardQueue call.
     */
    open var handler: PickupHandler? = null
    /**
     * Handler() with no looper binds to the looper of the thread that creates it; message what 1
     * with an optional url string starts one gift animation.
     */
    class PickupHandler(pickup: PickupPresenter<Any>) : Handler() {

        val reference: WeakReference<PickupPresenter<Any>> = WeakReference(pickup)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val presenter = reference.get() ?: return
            when (msg.what) {
                1 -> {
                    if (msg.obj != null) {
                        presenter.showGiftAnimation(presenter.activity, msg.obj as String)
                    } else {
                        presenter.showGiftAnimation(presenter.activity, null)
                    }
                }
            }
        }

    }

    companion object {

    }

    fun playRewardQueue(context: BaseMFragmentActivity, messages: MutableList<PickupResult.MessageBean>) {
        // Runs only when this activity is the app's current activity and is neither finishing nor
        // destroyed; otherwise no animations are queued.
        val curActivity = BaseApp.getCurrentActivityRef().get() as Activity?
        if (context != curActivity || context.isFinishing || context.isDestroyed) return
        // Both variables are captured by every load callback below, so the delay keeps growing
        // across the whole batch.
        var lastTime = 0L
        var delayTime = 0L
        // The unchecked cast is needed because PickupHandler only accepts PickupPresenter<Any>.
        @Suppress("UNCHECKED_CAST")
        handler = PickupHandler(this as PickupPresenter<Any>)
        for (j in 0 until messages.size) {
            val index = j
            // The preview image is loaded first, so a gift is queued only after its image is
            // ready; with no network load left, showGiftAnimation can display it at once.
            ImageLoader2.getInstance().displayUrlWithCallbackDefault(context, messages[index].getGift().imgPreview, object : ImageLoadCallback {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                // A failed load queues nothing, so that gift is skipped.
                override fun onLoadFailed(e: java.lang.Exception?, errorDraw: Drawable?) {

                }

                override fun onLoadStarted(placeholder: Drawable?) {

                }

                override fun onResourceReady(resource: Drawable?) {
                    // Each ready gift adds index*index*10+100 ms: index 0 adds 100, index 1 adds
                    // 110 for a total of 210, and index 2 adds 140 for a total of 350.
                    delayTime += index * index * 10 + 100.toLong()
                    // The wait is the accumulated delay minus the time since the last ready
                    // callback. On the first callback, lastTime is 0, so the elapsed time is the
                    // whole clock value and the gift is sent at once. If index 1 is ready 30 ms
                    // later, it waits 210-30=180 ms.
                    if (delayTime > System.currentTimeMillis() - lastTime) {
                        val message = Message.obtain()
                        message.what = 1
                        message.obj = messages[index].getGift().imgPreview
                        handler?.sendMessageDelayed(message,
                                delayTime - (System.currentTimeMillis() - lastTime))
                    } else {
                        val message = Message.obtain()
                        message.what = 1
                        message.obj = messages[index].getGift().imgPreview
                        handler?.sendMessage(message)
                    }
                    // Stamps this callback's time so the next one measures its elapsed time from
                    // here.
                    lastTime = System.currentTimeMillis()
                }

            })
        }
    }


    /**
     * Adapter that exposes a width getter and setter for an ObjectAnimator target; setting the
     * width resizes the view as a square.
     */
    private inner class ViewSizeHolder(view: View) {
        private val view: View

        fun getWidth(): Int {
            return view.layoutParams.width
        }

        /**
         * Writes the same value to width and height, then requests layout so the new size is
         * applied.
         */
        fun setWidth(width: Int) {
            view.layoutParams.width = width
            view.layoutParams.height = width
            view.requestLayout()
        }

        /**
         * 通过ViewSize来使viewGroup属性改变
         * @param view
         */
        init {
            this.view = view
        }
    }


}
