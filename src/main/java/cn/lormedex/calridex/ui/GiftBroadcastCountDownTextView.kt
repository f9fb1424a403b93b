/*
 * Shows either a resting text or a per-second countdown inside a text view, using an RxJava
 * interval that runs on the io scheduler and delivers ticks on the main thread. startCountDown
 * draws the first frame and stores its arguments. scheduleTicks then subscribes. Each tick lowers
 * the shared countDown field and redraws. At zero it disposes the subscription and shows the
 * resting text again. pauseCountDown and onDetachedFromWindow dispose the subscription but leave
 * countDown as it is, so resumeCountDown can carry on from the remaining count with the stored
 * delay and callback.
 */
package cn.lormedex.calridex.ui

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import app.logging.core.Log2

class GiftBroadcastCountDownTextView @kotlin.jvm.JvmOverloads constructor(context: android.content.Context, attributeSet: android.util.AttributeSet? = null, def: kotlin.Int = 0) : androidx.appcompat.widget.AppCompatTextView(context, attributeSet, def) {
    private var showUnderline: kotlin.Boolean = false
    // when true, the text is not reset to normalText after the countdown ends
    private var keepNormalText: kotlin.Boolean = false
    private var enableOnCountDown: kotlin.Boolean = false
    private var totalCountDownSec: kotlin.Int = 0
    var normalText: kotlin.String = "如何\n上广播"
    var countDown: kotlin.Int = 0
    /**
     * Non-null and not disposed means a countdown is running; scheduleTicks relies on this to
     * refuse a second subscription.
     */
    private var countDownDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Kept together with countDownTick so that resumeCountDown restarts with the same settings
     * that startCountDown was given.
     */
    private var countDownDelay: Long = 1000
    private var countDownTick: ((Int, String) -> Unit)? = null
    var countDownTextFormat: kotlin.String = "锁屏中\n%1\$sds"

    init {
        // The recycle call below must follow these reads, because the TypedArray is pooled.
        val obtainStyledAttributes: android.content.res.TypedArray = context.obtainStyledAttributes(attributeSet, com.basemodule.resources.R.styleable.GiftBroadcastCountDownTextView)
        this.totalCountDownSec = obtainStyledAttributes.getInt(com.basemodule.resources.R.styleable.GiftBroadcastCountDownTextView_totalCountDownTimeSec, this.totalCountDownSec)
        this.normalText = obtainStyledAttributes.getString(com.basemodule.resources.R.styleable.GiftBroadcastCountDownTextView_normalText) ?: this.normalText
        this.countDownTextFormat = obtainStyledAttributes.getString(com.basemodule.resources.R.styleable.GiftBroadcastCountDownTextView_countDownTextFormat) ?: this.countDownTextFormat
        this.enableOnCountDown = obtainStyledAttributes.getBoolean(com.basemodule.resources.R.styleable.GiftBroadcastCountDownTextView_enableOnCountDown, this.enableOnCountDown)
        this.keepNormalText = obtainStyledAttributes.getBoolean(com.basemodule.resources.R.styleable.GiftBroadcastCountDownTextView_fillAfter, this.keepNormalText)
        this.showUnderline = obtainStyledAttributes.getBoolean(com.basemodule.resources.R.styleable.GiftBroadcastCountDownTextView_isShowUnderline, this.showUnderline)
        obtainStyledAttributes.recycle()
        // This first text is only underlined; the leading space and colour span that appendText
        // adds are not applied here.
        val sequence: kotlin.CharSequence = if (this.showUnderline) {
            android.text.SpannableStringBuilder(this.normalText).apply {
                setSpan(android.text.style.UnderlineSpan(), 0, length, 33)
            }
        } else {
            this.normalText
        }
        setText(sequence)
    }

    private fun underlineText(sequence: kotlin.CharSequence): android.text.SpannableString {
        val spannableString: android.text.SpannableString = android.text.SpannableString(sequence)
        spannableString.setSpan(android.text.style.UnderlineSpan(), 0, sequence.length, 33)
        return spannableString
    }

    private fun showCountDown(i: kotlin.Int) {
        // Counts of 5 or less never show countdown text: the view is enabled and keeps the resting
        // text. For example, startCountDown(3) shows the resting text from the start.
        if (i <= 5) {
            setEnabled(true)
            val spannableStringBuilder: android.text.SpannableStringBuilder = android.text.SpannableStringBuilder()
            spannableStringBuilder.append(" ")
            appendText(spannableStringBuilder, this.normalText)
            return
        }
        setEnabled(this.enableOnCountDown)
        // The format gets the count as its first argument, so a total of 10 first draws the format
        // with 10.
        appendText(android.text.SpannableStringBuilder(), java.lang.String.format(this.countDownTextFormat, i))
    }

    private fun showNormalText() {
        setEnabled(true)
        val spannableStringBuilder: android.text.SpannableStringBuilder = android.text.SpannableStringBuilder()
        spannableStringBuilder.append(" ")
        appendText(spannableStringBuilder, this.normalText)
    }

    /**
     * The default colour is looked up on every call. A null colour skips the span, and the span
     * otherwise covers the whole builder, including any leading space.
     */
    private fun appendText(spannableStringBuilder: android.text.SpannableStringBuilder, charSequence: kotlin.CharSequence, i: kotlin.Int? = resources.getColor(com.basemodule.resources.R.color.gift_broadcast_count_down_text)) {
        var spannableStringBuilder: android.text.SpannableStringBuilder = spannableStringBuilder
        if (this.showUnderline) {
            spannableStringBuilder = spannableStringBuilder.append(underlineText(charSequence))
        } else {
            spannableStringBuilder = spannableStringBuilder.append(charSequence)
        }
        if (i != null) {
            spannableStringBuilder.setSpan(android.text.style.ForegroundColorSpan(i), 0, spannableStringBuilder.length, 33)
        }
        setText(spannableStringBuilder)
    }

    /**
     * If a countdown is running this returns without touching countDown, so a repeated start only
     * updates the fields and the first frame while the old ticks continue.
     */
    private fun scheduleTicks(timeSec: Int, delay: Long = 1000, tick: ((Int, String) -> Unit)? = null) {

        val disposable = this.countDownDisposable
        if (disposable != null) {
            // a countdown is still running
            if (!disposable.isDisposed) {
                return
            }
        }
        countDown=timeSec
        // The first tick arrives after delay milliseconds and later ticks come every 1000 ms,
        // whatever the delay.
        countDownDisposable = Observable.interval(delay, 1000, java.util.concurrent.TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<kotlin.Long> { _ ->
            this.tick(tick)
        })
    }

    private fun tick(tick: ((Int, String) -> Unit)?) {
        // The count drops before it is shown, so with countDown at 10 the first tick shows 9 and
        // the tenth tick ends the countdown.
        this.countDown=countDown- 1
        if (countDown > 0) {
            var format: kotlin.String = java.lang.String.format(this.countDownTextFormat, this.countDown)
            if (tick != null) {
                tick.invoke(this.countDown, format)
                return
            } else if (totalCountDownSec > 5) {
                appendText(android.text.SpannableStringBuilder(), format)
                return
            } else {
                return
            }
        }
        val disposable = this.countDownDisposable
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
        if (!this.keepNormalText) {
            showNormalText()
        }
    }

    fun createImageSpan(i: kotlin.Int, i2: kotlin.Int): android.text.SpannableString {
        try {
            val drawable: android.graphics.drawable.Drawable = getContext().resources.getDrawable(i)
            if (i2 == 0) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            } else {
                // i2 is the target height, and the width is scaled by the same ratio. For example,
                // 40x20 with i2=10 gives a ratio of 2 and bounds of 20x10. An i2 of 0 keeps the
                // intrinsic size.
                val intrinsicHeight: kotlin.Float = (drawable.intrinsicHeight * 1.0f) / i2
                drawable.setBounds(0, 0, (drawable.intrinsicWidth / intrinsicHeight).toInt(), i2)
            }
            val spannableString: android.text.SpannableString = android.text.SpannableString(" ")
            // The drawable replaces the single space at index 0 to 1.
            spannableString.setSpan(com.lormedex.calridex.ui.LevelDrawableSpan(drawable), 0, 1, 17)
            return spannableString
        } catch (e: kotlin.Exception) {
            Log2.e(e.message ?: "null", e)
            e.printStackTrace()
            // On failure the caller gets an empty span instead of an exception.
            return android.text.SpannableString("")
        }
    }

    fun pauseCountDown() {
        Log2.d("pause")
        if ((this.countDownDisposable == null || this.countDownDisposable!!.isDisposed)) {
            return
        }
        Log2.e("pause：dispose")
        // countDown is not reset, so resumeCountDown continues from where this stopped.
        this.countDownDisposable?.dispose()
    }

    fun resumeCountDown() {
        Log2.e("resume $countDown")
        // A countdown that has finished, or never started, is not resumed.
        if (this.countDown <= 0) {
            return
        }
        // This does not redraw straight away; the text changes on the next tick.
        scheduleTicks(this.countDown, this.countDownDelay, this.countDownTick)
    }

    protected override fun onDetachedFromWindow() {
        // This stops ticks that would otherwise keep changing a detached view; the remaining count
        // is kept.
        if ((this.countDownDisposable != null && !this.countDownDisposable!!.isDisposed)) {
            Log2.e("onDetachedFromWindow：dispose")
            this.countDownDisposable?.dispose()
        }
        super.onDetachedFromWindow()
    }

    @kotlin.jvm.JvmOverloads
    fun startCountDown(totalCountDownSec: Int = this.totalCountDownSec, enableOnCountDown: kotlin.Boolean = this.enableOnCountDown, delay: Long = 1000, tick: ((Int, String) -> Unit)? = null) {
        this.totalCountDownSec = totalCountDownSec
        this.enableOnCountDown = enableOnCountDown
        this.countDownDelay = delay
        this.countDownTick = tick
        showCountDown(totalCountDownSec)
        scheduleTicks(totalCountDownSec, delay, tick)
    }

}
