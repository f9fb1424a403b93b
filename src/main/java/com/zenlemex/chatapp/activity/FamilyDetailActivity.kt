package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.gj.basemodule.observer.ResponseObserver
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.family.FamilyRepository
import com.zenlemex.chatapp.model.FamilyDetailWrapModel
import com.zenlemex.chatapp.model.response.FamilyDetailResponse
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import image.loader.request.ImageLoader
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.AppUtils

/**
 * 家族详情：家族头像、名称、人数、公告，成员列表（FamilyMemberActivity）和家族管理（FamilyManagerActivity），不在家族中时可申请加入
 */
@Route(path = "/chat/FamilyDetailActivity")
class FamilyDetailActivity : FamilyBaseActivity() {

    companion object {
        const val FID_KEY = "FID_KEY"
        private const val REQUEST_CODE_MANAGE = 1

        fun start(context: Context, fid: String?) {
            context.startActivity(Intent(context, FamilyDetailActivity::class.java).putExtra(FID_KEY, fid))
        }

        fun startForResult(activity: Activity, fid: String?, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, FamilyDetailActivity::class.java).putExtra(FID_KEY, fid), requestCode)
        }
    }

    var mModel: FamilyDetailWrapModel? = null
    private var fid: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_family_detail
    }

    override fun initMembers() {
        fid = intent.getStringExtra(FID_KEY)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvManage).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            mModel?.let { FamilyManagerActivity.startFamilyManager(this, it.identity, it, REQUEST_CODE_MANAGE) }
        }
        findViewById<View>(R.id.rlMembers).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            FamilyMemberActivity.start(this, fid, "")
        }
        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            mModel?.family?.let { checkFamilyApply(it) }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadDetail()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            setIntent(intent)
            fid = intent.getStringExtra(FID_KEY)
            loadDetail()
        }
    }

    private fun loadDetail() {
        val familyId = fid ?: return
        FamilyRepository.getInstance().getMembers(familyId, false, 0)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<FamilyDetailResponse>() {
                override fun onNext(response: FamilyDetailResponse) {
                    mModel = FamilyDetailWrapModel.adapterFromModel(response)
                    showDetail()
                    setResult(Activity.RESULT_OK)
                }

                override fun onApiFailed(e: ApiException): Boolean {
                    // 家族已解散
                    if (e.code == 50209) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    return super.onApiFailed(e)
                }
            })
    }

    private fun showDetail() {
        val model = mModel ?: return
        val family = model.family ?: return
        findViewById<TextView>(R.id.tvTitle).text = family.name
        ImageLoader.getInstance().newBuilder()
            .placeholder(R.drawable.tuhao_baview_tuhao_bgview)
            .error(R.drawable.tuhao_baview_tuhao_bgview)
            .load(family.logo)
            .into(this, findViewById<ImageView>(R.id.ivFamilyLogo))
        findViewById<TextView>(R.id.tvFamilyName).text = family.name
        findViewById<TextView>(R.id.tvFamilyMemCount).text =
            AppUtils.getFormattedString(R.string.family_member_limit, model.totalNum, model.limitNum)
        findViewById<TextView>(R.id.tvFamilyAnnouncement).text = family.announcement
        val applyView = findViewById<TextView>(R.id.tvApply)
        applyView.visibility = if (family.inFamily) View.GONE else View.VISIBLE
        applyView.isEnabled = !family.isFull
        applyView.setText(if (family.isFull) R.string.family_full else R.string.family_apply)

        findViewById<TextView>(R.id.tvManage).visibility = if (family.inFamily) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_MANAGE && resultCode == Activity.RESULT_OK) {
            loadDetail()
        }
    }

    override fun onApplyError(fid: String) {
        // 家族满员
        mModel?.family?.isFull = true
        showDetail()
    }
}
