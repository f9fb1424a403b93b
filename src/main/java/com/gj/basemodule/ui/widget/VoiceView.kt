/*
 * Recording-state widget that turns an integer status into a hint text, a tint colour, looping
 * SVGA ripple animations and an elapsed-seconds counter. Each assignment to status runs one branch
 * that may start or dispose the RxJava timer and swap the ripple assets, then tints the three
 * ripple views and the counter with the shared color field. recordDisposable and color persist
 * between status changes, so the counter and the tint carry over into states that do not reset
 * them. Detaching from the window stops all three animations and the timer.
 */
package com.gj.basemodule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lormedex.calridex.common.ThreadSchedulers
import com.basemodule.resources.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import tv.zenlemex.core.util.AppUtils

class VoiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "VoiceView"
    }

    /******** 状态 start *******/

    var status = -1
        set(value) {
            field = value
            val leftChargeSelect = findViewById<ImageView>(R.id.vRecord)
            // The record button shows as selected only in states 2 and 7, the two states that
            // switch to the alert colour.
            leftChargeSelect.isSelected = value == 2 || value == 7
            when (value) {
                1 -> {
                    //按下开始录制，计时开始
                    color = AppUtils.getColor(R.color.voice_record_normal)
                    startTimer()
                    findViewById<TextView>(R.id.vHint).setText(R.string.voice_record_normal_tip)
                    playRipples(
                        "voice_playing_auto_pickup.svga",
                        "im_voice_msg_record_start.svga"
                    )
                }
                2 -> {
                    //准备取消
                    color = AppUtils.getColor(R.color.voice_record_alert)
                    findViewById<TextView>(R.id.vHint).setText(R.string.voice_record_cancel_tip)
                    playRipples(
                        "im_voice_msg_record_btn_red.svga",
                        "im_voice_msg_record_pre_cancel.svga"
                    )
                }
                3 -> {
                    //恢复正常状态
                    color = AppUtils.getColor(R.color.voice_record_normal)
                    // State 3 makes the view visible again, so it can come back after states 4 to
                    // 6 hid it.
                    setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.vHint).setText(R.string.voice_record_normal_tip)
                    playRipples(
                        "voice_playing_auto_pickup.svga",
                        "im_voice_msg_record_start.svga"
                    )
                }
                // These states leave color unchanged, so the tint applied below keeps the last
                // colour set.
                4, 5, 6 -> {
                    //隐藏并停止计时
                    setVisibility(GONE)
                    recordDisposable?.dispose()
                }
                7 -> {
                    //停止计时，显示提示
                    color = AppUtils.getColor(R.color.voice_record_alert)
                    recordDisposable?.dispose()
                    findViewById<TextView>(R.id.vHint).setText(R.string.voice_record_alert_tip)
                    playRipples(
                        "im_voice_msg_record_btn_red.svga",
                        "im_voice_msg_record_pre_cancel.svga"
                    )
                }
                else -> {
                    color = AppUtils.getColor(R.color.voice_record_normal)
                }
            }

            // The tint runs after the branch so that it uses the colour that branch chose; for
            // unknown values it falls back to the normal colour.
            findViewById<SVGAImageView>(R.id.vRippleLeft).setColorFilter(color)
            findViewById<SVGAImageView>(R.id.vRippleRight).setColorFilter(color)
            findViewById<SVGAImageView>(R.id.vRippleBottom).setColorFilter(color)
            findViewById<TextView>(R.id.vTimes).setTextColor(color)
        }

    private var recordDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * This is shared between status assignments and is read by the tint calls at the end of the
     * setter.
     */
    private var color = AppUtils.getColor(R.color.voice_record_normal)

    /**
     * Separate lazily created parsers handle the bottom asset and the top asset; they are built on
     * the first ripple change.
     */
    private val svgaParser by lazy { SVGAParser(context) }
    private val svgaParser1 by lazy { SVGAParser(context) }

    init {
        // This inflates the children into this view; every findViewById in the class depends on
        // it, so status must be set only after construction.
        LayoutInflater.from(context).inflate(R.layout.view_voice, this)
    }

    //语音录制的波纹动画
    private fun playRipples(svgaBottom: String, svgaTop: String) {
        // The running ripples stop before the new assets are decoded, so the old animation does
        // not keep looping while the new file loads.
        findViewById<SVGAImageView>(R.id.vRippleBottom).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.vRippleLeft).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.vRippleRight).stopAnimation(true)

        svgaParser.decodeFromAssets(svgaBottom, object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.vRippleBottom).visibility = View.VISIBLE
                val drawable = SVGADrawable(svgaVideoEntity)
                findViewById<SVGAImageView>(R.id.vRippleBottom).setImageDrawable(drawable)
                findViewById<SVGAImageView>(R.id.vRippleBottom).startAnimation()
            }

            override fun onError() {

            }
        })

        // One decoded entity drives both side ripples, and each side gets its own SVGADrawable.
        svgaParser1.decodeFromAssets(svgaTop, object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.vRippleLeft).visibility = View.VISIBLE
                var drawable = SVGADrawable(svgaVideoEntity)
                findViewById<SVGAImageView>(R.id.vRippleLeft).setImageDrawable(drawable)
                findViewById<SVGAImageView>(R.id.vRippleLeft).startAnimation()


                findViewById<SVGAImageView>(R.id.vRippleRight).visibility = View.VISIBLE
                drawable = SVGADrawable(svgaVideoEntity)
                findViewById<SVGAImageView>(R.id.vRippleRight).setImageDrawable(drawable)
                findViewById<SVGAImageView>(R.id.vRippleRight).startAnimation()
            }

            override fun onError() {

            }
        })

    }

    // 计时器
    private fun startTimer() {
        // This emits 0 through 30 (31 values), the first at once and then one each second, so the
        // counter reads 0'' up to 30'' and then completes. A new call replaces the stored
        // disposable.
        recordDisposable = Observable.intervalRange(0, 31L, 0, 1, TimeUnit.SECONDS)
            .observeOn(ThreadSchedulers.uiScheduler())
            .doOnNext { t -> findViewById<TextView>(R.id.vTimes).text = "${t}''" }
            .doOnComplete { }
            .subscribe()
    }

    /**
     * This releases the animations and the interval when the view leaves the window, so neither
     * keeps running for a view that is no longer shown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<SVGAImageView>(R.id.vRippleBottom).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.vRippleLeft).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.vRippleRight).stopAnimation(true)
        recordDisposable?.dispose()
    }
}
