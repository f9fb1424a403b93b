/*
 * Shows an account-deletion screen whose confirm button stays disabled through a countdown of
 * about 14 seconds before it opens VerifyDeleteAccountActivity. A Timer ticks once per second on
 * its own thread and posts each button update through handler. The description text is built from
 * styled string parts, and AppConfig's check mode decides which parts appear. onDestroy cancels
 * the same timer, so a countdown that has not finished stops when the screen closes.
 */
package com.zenlemex.chatapp.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.app.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig

import java.util.Timer
import java.util.TimerTask

/**
 * 注销账号
 */
class DeleteAccountAcitivity : BaseMFragmentActivity() {

    /**
     * Countdown seed, decremented once per tick before display, so the first visible value is 14
     * and the button unlocks on the fifteenth tick.
     */
    var number = 15

    /**
     * Assigned in initData and cancelled both when the countdown ends and in onDestroy; calling
     * cancel again on a Timer has no effect.
     */
    lateinit var timer: Timer

    override fun getLayoutRes(): Int {
        return R.layout.activity_delete_account
    }

    override fun initData(savedInstanceState: Bundle?) {
        val button = findViewById<Button>(R.id.btnDeleteAccount)
        // Locks the button until the countdown ends; the later setOnClickListener makes it
        // clickable again.
        button.isClickable = false
        timer = Timer()
        // No initial delay and a 1000 ms period: the first tick runs at once (15 becomes 14) and
        // number reaches 0 on the tick at about 14 s.
        timer.schedule(object : TimerTask() {
            override fun run() {
                number--
                handler.post {
                    // 更新倒计时
                    if (number > 0) {
                        button?.text = getString(R.string.delete_account) + "(" + number + "s)"
                    } else {
                        // Final tick: swap in the active style, drop the seconds suffix, stop the
                        // timer so no further ticks run, and only now attach the click action.
                        button?.setBackgroundResource(R.drawable.btn_delete_account)
                        button?.text = getString(R.string.delete_account)
                        timer.cancel()
                        button?.setOnClickListener {
                            VerifyDeleteAccountActivity.start(this@DeleteAccountAcitivity)
                        }
                    }
                }
            }
        }, 0, 1000)
    }

    override fun initWidgets() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText(R.string.delete_account)

        findViewById<TextView>(R.id.tvDesContent).text = buildDescription()
    }

    /**
     * Concatenates seven styled parts by appending onto spPart1, which is returned; appended
     * builders keep their own color spans.
     */
    private fun buildDescription(): SpannableStringBuilder {
        val spPart1 = coloredText(R.string.unsubscribe_account_des_part1, R.color.color_333333)
        // Bold is set before anything is appended, and the exclusive flags keep it from spreading
        // over the appended text, so only the first part is bold.
        spPart1.setSpan(StyleSpan(Typeface.BOLD), 0, spPart1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val spPart2 = coloredText(R.string.unsubscribe_account_des_part2, R.color.color_333333)
        // In check mode, part3_1 replaces part3 here, and part7 below is left out entirely.
        if (AppConfig.getInstance().isCheckMode) {
            spPart2.append(coloredText(R.string.unsubscribe_account_des_part3_1, R.color.color_fa5644))
        } else {
            spPart2.append(coloredText(R.string.unsubscribe_account_des_part3, R.color.color_fa5644))
        }

        val spPart3 = coloredText(R.string.unsubscribe_account_des_part4, R.color.color_333333)
        val spPart4 = coloredText(R.string.unsubscribe_account_des_part5, R.color.color_fa5644)
        val spPart5 = coloredText(R.string.unsubscribe_account_des_part6, R.color.color_999999)
        if (!AppConfig.getInstance().isCheckMode) {
            spPart5.append(coloredText(R.string.unsubscribe_account_des_part7, R.color.color_fa5644))
        }
        val spPart6 = coloredText(R.string.unsubscribe_account_des_part8, R.color.color_999999)
        val spPart7 = coloredText(R.string.unsubscribe_account_des_part9, R.color.color_333333)
        return spPart1.append(spPart2).append(spPart3).append(spPart4).append(spPart5).append(spPart6).append(spPart7)
    }


    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
    }

    /**
     * Wraps one string resource in a builder with a single foreground color span over its whole
     * length.
     */
    private fun coloredText(
        @StringRes textId: Int,
        @ColorRes colorId: Int
    ): SpannableStringBuilder {
        val spText = SpannableStringBuilder(getString(textId))
        spText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, colorId)),
            0,
            spText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spText
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    /**
     * Lets callers start this screen from any Context.
     */
    companion object Launcher {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, DeleteAccountAcitivity::class.java)
            // 解决 Application 启动 Activity 抛 android.util.AndroidRuntimeException:
            // Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag.
            // 添加 NEW_TASK 的 Flag，针对 Application 开启新 Task 栈
            if (context is Application) {
                // Only an Application context needs a new task; an Activity context starts the
                // screen in its own task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
