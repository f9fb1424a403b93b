/*
 * Shows a recharge screen: the balance, a list of payment options, a link out to Tmall and a web
 * page of past recharges. A presenter is injected through setPresenter and then drives the view by
 * calling showBalance, showRechargeOptions and showRechargeChoices. onCreate starts loading the
 * list and subscribes the presenter to EventBus, and onDestroy unsubscribes it.
 */
package com.lormedex.calridex.recharge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.common.OperationHelper
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.danmu.UrlLauncher
import com.lormedex.calridex.R
import kotlinx.android.synthetic.main.fragment_recharge.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus

/**
 * 充值页
 */
class RechargeFragment : BaseKotlinFragment(), RechargeContract.View {
	/**
	 * Must be set through setPresenter before onCreate, or the first use throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var presenter: RechargeContract.Presenter
	/**
	 * Created only in initListener, so showRechargeOptions throws if the presenter calls it
	 * earlier.
	 */
	private lateinit var adapter: MultiTypeAdapter

	companion object {
		@JvmStatic
		fun newInstance(): RechargeFragment {
			return RechargeFragment()
		}
	}

	override fun initArguments(arguments: Bundle?) {

	}

	override fun initView() {

	}

	private fun openRechargeRecord() {
		val rechargeRecord =
			WebConstants.getFullWebMDomain(WebConstants.RECHARGE_RECORD)
		UrlLauncher.openUrl(mActivity, rechargeRecord, false, 513, null, false, false, 9)
	}

	private fun openTmallUrl() {
		// The URL is opened only when the presenter has a non-null value.
		presenter.tmallUrl?.let {
			val intent = Intent()
			intent.action = Intent.ACTION_VIEW
			intent.data = Uri.parse(presenter.tmallUrl)
			// Does nothing when the fragment is detached from its activity.
			activity?.run { startActivity(intent) }
		}
	}

	override fun showBalance(balance: String) {
		tv_recharge_balance.text = balance
	}

	override fun showRechargeChoices() {
		val dialog = RechargeChoiceBottomSheetFragment()
		// With no fragment manager (fragment detached), the dialog is never shown.
		activity?.supportFragmentManager?.let {
			dialog.show(it, "bottom")
		}
	}

	/**
	 * 展示支付列表item
	 */
	override fun showRechargeOptions(data: List<Triple<String, String, String>>) {
		adapter.setItems(data)
		// The whole list is replaced, so every row is redrawn.
		adapter.notifyDataSetChanged()
	}

	override fun getHostActivity(): Activity {
		return mActivity
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_recharge
	}

	override fun initData() {

	}

	override fun initListener() {
		recyclerView_pay.layoutManager = LinearLayoutManager(activity)
		adapter = MultiTypeAdapter()
		//注册viewBinder
		adapter.register(Triple::class.java, RechargeViewBinder(mActivity))
		recyclerView_pay.adapter = adapter

		//天猫充值跳转
		tl_tmall.isClickable = true
		tl_tmall.setOnClickListener {
			openTmallUrl()
		}

		bt_recharge_record.setOnClickListener {
			openRechargeRecord()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		OperationHelper.build().onEvent("onNativeRechargePage")
		presenter.loadRechargeList()
		// The presenter gets EventBus events from here until onDestroy.
		EventBus.getDefault().register(presenter)
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(presenter)
	}

	override fun setPresenter(presenter: RechargeContract.Presenter) {
		this.presenter = presenter
	}
}
