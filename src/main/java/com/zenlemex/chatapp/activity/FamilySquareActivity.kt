/*
 * Shows the family square: a tab pager of family list fragments, a top banner, and a header card
 * that shows either the user's own family or a create-family prompt. The header is filled only
 * from FamilyChangeEvent over EventBus, which is registered in onCreate and unregistered in
 * onDestroy. onMainEvent stores the response and passes it to showFamily. Buttons open search,
 * detail, room, invite and create screens, and creating first asks the server through canCreate.
 * Coming back with request code 100, or receiving a new intent, refreshes every
 * FamilySquareListFragment that supportFragmentManager holds.
 */
package com.zenlemex.chatapp.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import cn.lormedex.calridex.ui.dialog.CommonDialogs
import com.alibaba.android.arouter.facade.annotation.Route
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.FragmentUtils
import com.bumptech.glide.Glide
import com.lormedex.calridex.event.EmptyMarkerThree
import com.gj.rong.bean.BannerListModel
import com.gj.rong.room.RoomChatActivity
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.event.FamilyChangeEvent
import com.zenlemex.chatapp.family.FamilyPagerAdapter
import com.zenlemex.chatapp.family.FamilyRepository
import com.zenlemex.chatapp.fragments.FamilySquareListFragment
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.match.fragment.CommonBannerFragment
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.zenlemex.login.dp
import com.zenlemex.login.model.MFConfig
import com.gyf.immersionbar.ImmersionBar
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.DrawableBar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.android.lifecycle.autoDisposable
import app.security.trust.response.ApiResponse
import image.loader.request.ImageLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.AppUtils

@Route(path = "/chat/FamilySquareActivity")
class FamilySquareActivity : BaseMFragmentActivity() {
    /**
     * Set only in onMainEvent, together with familyCreateResponse; the room button reads it
     * null-safely, so a tap before any event does nothing.
     */
    private var mData: FamilyCreateResponse? = null

    /**
     * Built on first access in initWidgets, where it binds the vTab strip to the viewPager, so the
     * layout must already be inflated by then.
     */
    private val indicatorViewPager: IndicatorViewPager by lazy {
        IndicatorViewPager(findViewById<FixedIndicatorView>(R.id.vTab), findViewById<ViewPager>(R.id.viewPager))
    }

    /**
     * The rlHasFamily click dereferences this with !!, and onMainEvent makes that row visible only
     * when this value is non-null.
     */
    private var familyCreateResponse: FamilyCreateResponse? = null

    override fun initImmersion() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(com.app.bfsapp.R.color.white)
            .statusBarView(com.lormedex.calridex.R.id.topView)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onMainEvent to receive FamilyChangeEvent; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When an existing instance receives a new intent, the lists reload in place instead of
        // the screen being rebuilt.
        refreshSquareLists()
    }

    override fun getLayoutRes(): Int {
        return com.app.bfsapp.R.layout.activity_family_square
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus from calling onMainEvent after the activity is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tvCreateFamily).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            checkCanCreateFamily()
        }

        findViewById<RelativeLayout>(R.id.rlSearch).setOnClickListener {
            Intent(this, FamilySearchActivity::class.java).apply {
                startActivity(this)
            }
        }

        findViewById<RelativeLayout>(R.id.rlHasFamily).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            // Request code 100 is the same one openCreateFamily uses, so coming back from either
            // screen refreshes the lists in onActivityResult.
            FamilyDetailActivity.startForResult(this, familyCreateResponse!!.fid, 100)
        }

        // showFamily disables this button when the family is already signed in, and signFamily
        // disables it again after a successful sign-in.
        findViewById<ImageView>(R.id.ivFamilySign).setOnClickListener { signFamily() }

        findViewById<ImageView>(R.id.ivFamilyRoom).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            mData?.fid?.let {
                RoomChatActivity.start(this, it, true)
            }
        }

        findViewById<ImageView>(R.id.ivFamilyInvite).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            // A female user, with doorType 1 and isTPAuth other than 2, gets an auth dialog
            // instead of the invite screen; check mode chooses which dialog variant is shown.
            if (UserInfoConfig.getInstance().isFemale
                && MFConfig.getInstance().doorType == 1 &&
                UserInfoConfig.getInstance().isTPAuth != 2
            ) {
                if (AppConfig.getInstance().isCheckMode) {
                    CommonDialogs.showCheckModeAuthDialog(mActivity)
                } else {
                    CommonDialogs.showAuthDialog(mActivity)
                }
                return@setOnClickListener
            }
            FamilyInviteActivity.start(this)
        }
    }

    private fun openCreateFamily() {
        val intent = Intent(this, CreateFamilyActivity::class.java)
        startActivityForResult(intent, 100)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only the banner is loaded here; the family header waits for a FamilyChangeEvent.
        loadBanner()
    }

    private fun showFamily(familyResponse: FamilyCreateResponse) {
        ImageLoader.getInstance().newBuilder()
            .placeholder(com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview)
            .error(com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview)
            .load(familyResponse.logo)
            .into(this, findViewById<CornerImageView>(R.id.ivFamilyLogo))
        findViewById<TextView>(R.id.tvFamilyName).text = familyResponse.name
        findViewById<TextView>(R.id.tvFamilyMemCount).text = AppUtils.getFormattedString(
            com.app.bfsapp.R.string.family_member_count,
            familyResponse.pNum
        )
        // Both flags are inverted: a family that has already signed in disables the sign button,
        // and a full family disables the invite button.
        findViewById<ImageView>(R.id.ivFamilySign).isEnabled = !familyResponse.isSign
        findViewById<ImageView>(R.id.ivFamilyInvite).isEnabled = !familyResponse.isFull
        findViewById<LinearLayout>(R.id.rlVoiceTalking).visibility =
            if (familyResponse.voiceChating) View.VISIBLE else View.GONE
        Glide.with(this)
            .load(familyResponse.familyBadge)
            .into(findViewById<ImageView>(R.id.ivFamilyBadge))

        Glide.with(this)
            .load(familyResponse.familyFrame)
            .into(findViewById<ImageView>(R.id.ivFamilyFrame))

        Glide.with(this)
            .load(familyResponse.familyMedal)
            .into(findViewById<ImageView>(R.id.ivFamilyMedal))
    }

    /**
     * Runs on the main thread because it changes views. llFamily becomes visible for every event,
     * including one with a null response, which shows the no-family prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(familyChangeEvent: FamilyChangeEvent) {
        val familyList = findViewById<LinearLayout>(R.id.llFamily)
        familyList.visibility = View.VISIBLE

        mData = familyChangeEvent.familyResponse
        familyCreateResponse = familyChangeEvent.familyResponse
        // run returns the Unit from showFamily, which is non-null, so the ?: branch runs only when
        // the response is null.
        familyCreateResponse?.run {
            findViewById<RelativeLayout>(R.id.rlNoFamily).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlHasFamily).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlHasFamily2).visibility = View.VISIBLE
            showFamily(this)
        } ?: run {
            findViewById<RelativeLayout>(R.id.rlNoFamily).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlHasFamily).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlHasFamily2).visibility = View.GONE
        }
    }

    private fun signFamily() {
        findViewById<TextView>(R.id.tvFamilyJoin).isEnabled = false
        // The request is disposed at ON_DESTROY, so its callbacks cannot reach the views of a
        // destroyed activity.
        FamilyRepository.getInstance()
            .signIn()
            .autoDisposable(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ResponseObserver<ApiResponse>() {
                // On success the server message is toasted, the sign button is locked, and
                // EmptyMarkerThree is posted for other subscribers.
                override fun onNext(response: ApiResponse) {
                    response.message?.let { AppUtils.showTextToast(it) }
                    findViewById<ImageView>(R.id.ivFamilySign).isEnabled = false
                    EventBus.getDefault().post(EmptyMarkerThree())
                }

                // Re-enables the button so the user can retry, then leaves error reporting to the
                // base observer.
                override fun onError(t: Throwable) {
                    findViewById<ImageView>(R.id.ivFamilySign).isEnabled = true
                    super.onError(t)
                }
            })
    }

    override fun initWidgets() {
        findViewById<FixedIndicatorView>(R.id.vTab).setScrollBar(
            DrawableBar(
                this,
                com.lormedex.calridex.R.drawable.family_bar_selector
            )
        )

        val selectColor = AppUtils.getColor(com.lormedex.calridex.R.color.color_main)
        val unSelectColor = AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_999999)
        findViewById<FixedIndicatorView>(R.id.vTab)
            .setOnTransitionListener(TabTextViewFactory().setColor(selectColor, unSelectColor))
        val adapter = FamilyPagerAdapter(mActivity, supportFragmentManager)
        indicatorViewPager.setAdapter(adapter)
        // A limit of count minus one keeps every page alive; with 3 tabs the limit is 2, so all
        // list fragments stay attached and refreshSquareLists can reach each of them.
        indicatorViewPager.setPageOffscreenLimit(adapter.count - 1)
        indicatorViewPager.setOnIndicatorPageChangeListener(TabSelectListener(adapter))

        findViewById<FixedIndicatorView>(R.id.vTab).run {
            // The strip is as wide as 56.5dp times the number of tabs, so three tabs take three
            // times that width.
            layoutParams.width = 56.5.dp * adapter.count
            requestLayout()
        }
        // Posted so the selection runs after the pager has its adapter and has been laid out.
        findViewById<ViewPager>(R.id.viewPager).post(Runnable {
            // Only "day", "week" or "all" from the config is accepted; any other value, for
            // example "month", falls back to "week".
            val familyListMark : String = if (arrayOf("day","week","all").contains(MFConfig.getInstance().familyRank)){
                MFConfig.getInstance().familyRank
            }else{
                "week"
            }
            // -1 when no tab matches
            val index = adapter.tabs.indexOfFirst { entity ->
                TextUtils.equals(entity.type, familyListMark)
            }
            // Selects the page without animation. That page's fragment then gets its first load,
            // which the safe cast skips when the page is not a FamilySquareListFragment.
            indicatorViewPager.setCurrentItem(index, false)

            (adapter.getFragmentForPage(index) as? FamilySquareListFragment)?.requestFirstLoad()
        })

    }

    /**
     * Reaches only fragments currently added to the manager; filterIsInstance leaves out the
     * banner fragment and any others.
     */
    private fun refreshSquareLists() {
        supportFragmentManager.fragments
            .filterIsInstance<FamilySquareListFragment>()
            .forEach { it.refreshData() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so the lists refresh even when the opened screen is
        // cancelled.
        if (requestCode == 100) {
            refreshSquareLists()
        }
    }

    /**
     * Asks the server whether the user may create a family, and only a successful response opens
     * the create screen.
     */
    private fun checkCanCreateFamily() {
        FamilyRepository.getInstance()
            .canCreate()
            .autoDisposable(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onApiFailed(e: ApiException): Boolean {
                    // Codes 50208 and 60003 show their own dialogs and return false instead of
                    // calling the base handling; every other code falls through to
                    // super.onApiFailed.
                    if (e.code == 50208) {
                        val dialog = CommonDialog.Builder(mActivity)
                            .setMessage(e.message.toString())
                            .setPositiveTextRes(com.app.bfsapp.R.string.family_i_know)
                            .setSingleButton(true)
                            .build()
                        dialog.show()
                        return false
                    } else if (e.code == 60003){
                        if (AppConfig.getInstance().isCheckMode) {
                            CommonDialogs.showCheckModeAuthDialog(mActivity)
                        } else {
                            CommonDialogs.showAuthDialog(mActivity)
                        }
                        return false
                    }
                    return super.onApiFailed(e)
                }

                override fun onNext(response: ApiResponse) {
                    openCreateFamily()
                }
            })
    }

    /**
     * Replaces the vBannerView container with a CommonBannerFragment only when the banner list is
     * non-empty; a null or empty list leaves the container as it was.
     */
    private fun loadBanner() {
        FriendsRepository.getInstance().rongConfig
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<BannerListModel>() {
                override fun onNext(bannerListModel: BannerListModel) {
                    bannerListModel.banners.takeIf { !it.isNullOrEmpty() }?.run {
                        FragmentUtils.replaceFragment(
                            this@FamilySquareActivity.supportFragmentManager,
                            CommonBannerFragment.newInstance(bannerListModel.banners),
                            findViewById<FrameLayout>(R.id.vBannerView).id
                        )
                    }
                }
            })
    }
}
