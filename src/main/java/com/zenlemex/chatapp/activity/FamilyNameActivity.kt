package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.family.FamilyRepository
import tv.zenlemex.core.util.AppUtils

/**
 * 家族名称：修改家族名称，保存后带 RESULT_OK 关闭
 */
class FamilyNameActivity : BaseMFragmentActivity() {

    companion object {
        private const val EXTRA_FID = "fid"
        private const val EXTRA_NAME = "name"

        @JvmStatic
        fun start(activity: Activity, fid: String?, name: String?, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, FamilyNameActivity::class.java)
                .putExtra(EXTRA_FID, fid).putExtra(EXTRA_NAME, name), requestCode)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_family_name

    override fun setEventsListeners() = listenBackAndSave(::save)

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.family_edit_name)
        findViewById<EditText>(R.id.etFamilyName).setText(intent.getStringExtra(EXTRA_NAME))
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.etFamilyName).text.toString().trim()
        if (name.isEmpty()) {
            AppUtils.showToastRes(R.string.family_name_empty_toast)
            return
        }
        saveAndClose(FamilyRepository.getInstance().updateName(intent.getStringExtra(EXTRA_FID), name))
    }
}
