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
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.family.FamilyRepository
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import tv.zenlemex.core.util.AppUtils

/**
 * 家族宣言：查看并修改家族宣言（未带宣言打开时先读取家族信息），保存后带 RESULT_OK 关闭
 */
class FamilyDeclarationActivity : BaseMFragmentActivity() {

    companion object {
        private const val EXTRA_FID = "fid"
        private const val EXTRA_ANNOUNCEMENT = "announcement"

        fun start(activity: Activity, fid: String?) {
            activity.startActivity(Intent(activity, FamilyDeclarationActivity::class.java).putExtra(EXTRA_FID, fid))
        }

        fun start(activity: Activity, fid: String?, announcement: String?, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, FamilyDeclarationActivity::class.java)
                .putExtra(EXTRA_FID, fid).putExtra(EXTRA_ANNOUNCEMENT, announcement), requestCode)
        }
    }

    private var fid: String? = null

    override fun getLayoutRes(): Int = R.layout.activity_family_declaration

    override fun setEventsListeners() = listenBackAndSave(::save)

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.family_declaration)
        fid = intent.getStringExtra(EXTRA_FID)
        val announcement = intent.getStringExtra(EXTRA_ANNOUNCEMENT)
        if (announcement != null) {
            findViewById<EditText>(R.id.etDeclaration).setText(announcement)
            return
        }
        FamilyRepository.getInstance().getInfo(fid)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<FamilyCreateResponse>() {
                override fun onNext(response: FamilyCreateResponse) {
                    findViewById<EditText>(R.id.etDeclaration).setText(response.announcement)
                }
            })
    }

    private fun save() {
        val announcement = findViewById<EditText>(R.id.etDeclaration).text.toString().trim()
        saveAndClose(FamilyRepository.getInstance().updateAnnouncement(fid, announcement))
    }
}

/** the family edit pages' back and save buttons */
internal fun BaseMFragmentActivity.listenBackAndSave(save: () -> Unit) {
    findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { onBackPressed() }
    findViewById<TextView>(R.id.tvSave).setOnClickListener {
        if (AppUtils.isFastDoubleClick()) return@setOnClickListener
        save()
    }
}

/** the family edit pages' save: sends request, then closes with RESULT_OK */
internal fun BaseMFragmentActivity.saveAndClose(request: Observable<FamilyCreateResponse>) {
    request.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(object : ResponseObserver<FamilyCreateResponse>() {
            override fun onNext(response: FamilyCreateResponse) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
}
