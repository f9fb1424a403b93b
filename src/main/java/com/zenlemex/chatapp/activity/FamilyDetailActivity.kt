package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import tv.zenlemex.core.util.AppUtils

/**
 * 家族详情：家族头像、名称、人数、公告和成员，不在家族中时可申请加入
 */
@Route(path = "/chat/FamilyDetailActivity")
class FamilyDetailActivity : FamilyBaseActivity() {

    companion object {
        const val FID_KEY = "FID_KEY"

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
        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            if (AppUtils.isFastClick()) return@setOnClickListener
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
            AppUtils.getString(R.string.family_member_limit, model.totalNum, model.limitNum)
        findViewById<TextView>(R.id.tvFamilyAnnouncement).text = family.announcement
        val applyView = findViewById<TextView>(R.id.tvApply)
        applyView.visibility = if (family.inFamily) View.GONE else View.VISIBLE
        applyView.isEnabled = !family.isFull
        applyView.setText(if (family.isFull) R.string.family_full else R.string.family_apply)

        val membersLayout = findViewById<LinearLayout>(R.id.llMembers)
        membersLayout.removeAllViews()
        model.list?.forEach { member ->
            val row = layoutInflater.inflate(R.layout.item_family_detail_member, membersLayout, false)
            row.findViewById<TextView>(R.id.tvMemName).text = member.nickname
            row.findViewById<TextView>(R.id.tvType).text = when (member.identity) {
                1 -> AppUtils.getString(R.string.family_identity_owner)
                4 -> AppUtils.getString(R.string.family_identity_vice_owner)
                5 -> AppUtils.getString(R.string.family_identity_elder)
                else -> AppUtils.getString(R.string.family_identity_member)
            }
            membersLayout.addView(row)
        }
    }

    override fun onApplyError(fid: String) {
        // 家族满员
        mModel?.family?.isFull = true
        showDetail()
    }
}
