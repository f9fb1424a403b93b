package com.zenlemex.chatapp.activity

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.select_photo.PhotoHelper
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.family.FamilyRepository
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.AlbumFile
import image.loader.request.ImageLoader
import tv.zenlemex.core.util.AppUtils
import java.io.File

/**
 * 创建家族：选家族头像、填家族名称，提交后进入新家族的详情
 */
class CreateFamilyActivity : BaseMFragmentActivity() {

    private var logoFile: File? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_create_family
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.ivFamilyLogo).setOnClickListener {
            PhotoHelper.pickImage(this, Action<ArrayList<AlbumFile>> { result ->
                if (result.isNotEmpty()) {
                    logoFile = File(result[0].path)
                    ImageLoader.getInstance().newBuilder()
                        .load(result[0].path)
                        .into(this, findViewById<ImageView>(R.id.ivFamilyLogo))
                }
            })
        }
        findViewById<TextView>(R.id.tvCreate).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            createFamily()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.family_create)
    }

    private fun createFamily() {
        val name = findViewById<EditText>(R.id.etFamilyName).text.toString().trim()
        if (name.isEmpty()) {
            AppUtils.showToastRes(R.string.family_name_empty_toast)
            return
        }
        FamilyRepository.getInstance().createFamily(logoFile, name)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<FamilyCreateResponse>() {
                override fun onNext(response: FamilyCreateResponse) {
                    AppUtils.showToastRes(R.string.family_create_success)
                    setResult(Activity.RESULT_OK)
                    FamilyDetailActivity.start(this@CreateFamilyActivity, response.fid)
                    finish()
                }
            })
    }
}
