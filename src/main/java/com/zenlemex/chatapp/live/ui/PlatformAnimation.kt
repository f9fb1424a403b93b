/*
 * Plays queued platform animation events one at a time in an SVGA view. enqueue adds to a FIFO
 * queue and posts a single play message. The handler takes the head item only when nothing is
 * animating, downloads its file into the effect disk cache, parses it as SVGA, fills in nicknames
 * and avatars, and plays it once. A finished animation, a download error or a parse error each
 * call scheduleNext, which posts the message again so the next item starts. Once registered with a
 * lifecycle, ON_DESTROY stops playback and drops pending messages.
 */
package com.zenlemex.chatapp.live.ui

import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.gj.basemodule.network.EmptyObserver
import com.gj.effect.file.EffectFileHelper
import com.zenlemex.chatapp.live.model.OnPlatformAnimationBean
import com.zenlemex.chatapp.live.push.SvgaAnimationAdapter
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileInputStream
import java.util.LinkedList
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.FileDownloader

class PlatformAnimation(private val svgaImageView: SVGAImageView) : LifecycleObserver {

    private val MSG_PLAY_ANIM: Int = 1
    private val queue = LinkedList<OnPlatformAnimationBean>()

    /**
     * The no-argument Handler uses the Looper of the thread that builds this object, so the queue
     * is read and changed on that thread.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // A running animation blocks the next item; the item is started later, when onFinished
            // calls scheduleNext.
            if (svgaImageView.isAnimating()) {
                return
            }
            if (queue.isEmpty()) {
                return
            }
            // The view may have been hidden, so it is shown again before each play.
            if (!svgaImageView.isShown) {
                svgaImageView.visibility = View.VISIBLE
            }
            val animationBean = queue.remove()
            downloadEffect(animationBean)
        }
    }

    /**
     * Call this on the handler's thread: the LinkedList has no locking, and handleMessage removes
     * items from it.
     */
    fun enqueue(data: OnPlatformAnimationBean) {
        queue.add(data)
        scheduleNext()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        svgaImageView.stopAnimation()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Clearing earlier messages first keeps at most one play message pending, so several quick
     * enqueues still start only one item.
     */
    private fun scheduleNext() {
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(MSG_PLAY_ANIM)
    }

    private fun downloadEffect(data: OnPlatformAnimationBean) {
        val animationUrl = data.animationUrl
        // An empty URL returns without calling scheduleNext, so the rest of the queue waits for a
        // later enqueue or finish.
        if (TextUtils.isEmpty(animationUrl)) {
            return
        }
        val diskCacheDir = EffectFileHelper.getDiskCacheDir(AppUtils.getApplicationContext(), "effect")
        // The file name comes from the URL, so equal URLs map to the same file in the "effect"
        // cache directory.
        val savePath = diskCacheDir + File.separator + FileDownloader.fileNameFromUrl(animationUrl)
        val disposable = FileDownloader.downloadToPath(savePath, animationUrl)
                .doOnNext(Consumer {
                    parseSvga(savePath, data, it.file)
                })
                .doOnError(Consumer {
                    // A failed download skips the item and moves on to the next one.
                    scheduleNext()
                })
        // AutoDispose ties the download to the view's scope, so it is disposed when the view goes
        // away.
        disposable.`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(svgaImageView))).subscribe(EmptyObserver())
    }

    private fun parseSvga(path: String, data: OnPlatformAnimationBean, file: File) {
        val fillInputStream = FileInputStream(file)
        SVGAParser(AppUtils.getApplicationContext()).decodeFromInputStream(fillInputStream, path,
                object : SVGAParser.ParseCompletion {

                    // A parse error is handled like a failed download: the item is dropped and the
                    // queue advances.
                    override fun onError() {
                        scheduleNext()
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        renderAnimation(videoItem, data)
                    }
                })
    }

    private fun renderAnimation(videoItem: SVGAVideoEntity, data: OnPlatformAnimationBean) {
        val dynamicEntity = SVGADynamicEntity()
        val drawable = SVGADrawable(videoItem, dynamicEntity)
        val textPaint = TextPaint()
        textPaint.textSize = AppUtils.dpToPx(9).toFloat()
        textPaint.color = Color.parseColor("#2e0c00")
        textPaint.isFakeBoldText = true
        textPaint.setShadowLayer(3f, 1f, 1f, Color.parseColor("#ffec95"))
        val userNickName = data.userNickname ?: ""
        val liverNickName = data.liverNickname ?: ""
        // From API 23 on, each nickname is laid out in a 60dp-wide centred single line, cut with
        // an ellipsis at the end; older versions pass the raw text and paint instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val userNicknameLayout = StaticLayout.Builder.obtain(userNickName, 0, userNickName.length, textPaint, AppUtils.dpToPx(60))
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setMaxLines(1)
                    .build()
            val liveNicknameLayout = StaticLayout.Builder.obtain(liverNickName, 0, liverNickName.length, textPaint, AppUtils.dpToPx(60))
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setMaxLines(1)
                    .build()
            // These keys must match the text slot names in the SVGA file; a key the file does not
            // contain has no visible effect.
            dynamicEntity.setDynamicText(userNicknameLayout, "yonghunicheng")
            dynamicEntity.setDynamicText(liveNicknameLayout, "zhubonicheng")
        } else {
            dynamicEntity.setDynamicText(userNickName, textPaint, "yonghunicheng")
            dynamicEntity.setDynamicText(liverNickName, textPaint, "zhubonicheng")
        }
        val userAvatar = data.userAvatar ?: ""
        dynamicEntity.setDynamicImage(userAvatar, "yonghutouxiang")
        val liverAvatar = data.liverAvatar ?: ""
        dynamicEntity.setDynamicImage(liverAvatar, "zhubotouxiang")

        svgaImageView.setImageDrawable(drawable)
        // One loop means onFinished fires once per item, and that call hands control back to the
        // handler.
        svgaImageView.setLoops(1)
        svgaImageView.startAnimation()
        svgaImageView.setCallback(object : SvgaAnimationAdapter() {

            override fun onFinished() {
                scheduleNext()
            }
        })
    }
}
