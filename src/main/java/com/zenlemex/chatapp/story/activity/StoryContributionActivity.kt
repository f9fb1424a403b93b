/*
 * Shows a story contribution screen whose text comes from a config object passed in the launching
 * intent, coloring the nickname, registration date, day count and reward inside their sentences.
 * initMembers reads that config from the extras, and initWidgets only styles text when the config
 * is already set at that point. Tapping edit opens StoryEditActivity, and a RESULT_OK from it is
 * passed back to this screen's caller before this screen closes.
 */
package com.zenlemex.chatapp.story.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.chatapp.story.model.StoryListBean
import tv.zenlemex.core.util.AppUtils

class StoryContributionActivity : BaseMFragmentActivity() {

    private var config: StoryListBean.ConfigDTO? = null
    /**
     * Request code matched in onActivityResult to recognize the result coming back from the edit
     * screen.
     */
    private val editRequestCode = 100

    override fun getLayoutRes(): Int = R.layout.activity_story_contribution

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun setEventsListeners() {

    }

    override fun initWidgets() {
        val ivCancel = findViewById<ImageView>(R.id.ivCancel)
        ivCancel.setOnClickListener { finish() }
        val tvEdit = findViewById<TextView>(R.id.tvEdit)
        tvEdit.setOnClickListener {
            // Taps that AppUtils.isFastDoubleClick reports as too quick are ignored, so the editor
            // is not opened twice.
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            startActivityForResult(
                Intent(this, StoryEditActivity::class.java),
                editRequestCode
            )
        }

        // config 赋值
        config?.let { config ->
            val hero =
                SpannableString(AppUtils.getFormattedString(R.string.story_contribute_beloved) + UserInfoConfig.getInstance().nickname)
            // The span starts at the length of the prefix string, so only the appended nickname is
            // colored; with a 5-character prefix and nickname "Amy", indices 5 to 8 are colored.
            hero.setSpan(
                ForegroundColorSpan(AppUtils.getColor(R.color.color_db9454)),
                AppUtils.getFormattedString(R.string.story_contribute_beloved).length,
                hero.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val tvHero = findViewById<TextView>(R.id.tvName)
            tvHero.text = hero

            // The day count as text is used twice: to fill the format string and to find where to
            // color it.
            val numText = config.regDays.toString()
            val registerDate =
                SpannableString(config.regDate + AppUtils.getFormattedString(R.string.story_contribute_content, numText))
            // Colors the leading date, which runs from index 0 to the end of regDate.
            registerDate.setSpan(
                ForegroundColorSpan(AppUtils.getColor(R.color.color_db9454)),
                0,
                config.regDate.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // the day count is looked up after the date so digits inside the date are not matched
            registerDate.setSpan(
                ForegroundColorSpan(AppUtils.getColor(R.color.color_db9454)),
                registerDate.indexOf(numText, config.regDate.length),
                registerDate.indexOf(numText, config.regDate.length) + numText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val tvRegisterDate = findViewById<TextView>(R.id.tvContent)
            tvRegisterDate.text = registerDate

            // A value of -1 means the reward text is absent from tips, in which case tips is shown
            // without styling.
            val tipStart = config.tips.indexOf(config.reward)
            if (tipStart != -1) {
                val tip = SpannableString(config.tips)
                tip.setSpan(
                    ForegroundColorSpan(AppUtils.getColor(com.lormedex.calridex.R.color.color_7166f9)),
                    tipStart,
                    tipStart + config.reward.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // With dip set to true, 17 is read as density-independent pixels rather than raw
                // pixels.
                tip.setSpan(
                    AbsoluteSizeSpan(17, true),
                    tipStart,
                    tipStart + config.reward.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tvReward).text = tip
            } else {
                findViewById<TextView>(R.id.tvReward).text = config.tips
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the edit request is forwarded, and only then does this screen
        // finish; other results leave it open.
        when (requestCode) {
            editRequestCode -> {
                when (resultCode) {
                    RESULT_OK -> {
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    override fun initMembers() {
        super.initMembers()
        val bundle = intent.extras
        // A missing bundle or missing "config" extra leaves config null, so initWidgets sets no
        // text.
        config = bundle?.get("config") as StoryListBean.ConfigDTO?
    }
}
