package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ResponseObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.family.FamilyRepository
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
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

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            if (AppUtils.isFastClick()) return@setOnClickListener
            save()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.family_edit_name)
        findViewById<EditText>(R.id.etFamilyName).setText(intent.getStringExtra(EXTRA_NAME))
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.etFamilyName).text.toString().trim()
        if (name.isEmpty()) {
            AppUtils.showToast(R.string.family_name_empty_toast)
            return
        }
        FamilyRepository.getInstance().updateName(intent.getStringExtra(EXTRA_FID), name)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<FamilyCreateResponse>() {
                override fun onNext(response: FamilyCreateResponse) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }
}
