/*
 * Shows a family management screen and runs management actions for the current user's role.
 * startFamilyManager puts a FamilyDetailWrapModel and a role number into the launch intent.
 * initMembers reads them back, and initWidgets uses them to show badges and role-specific rows.
 * Click listeners open confirmation dialogs or child screens, or call FamilyRepository directly.
 * Server successes and child results call setResult(RESULT_OK) so the caller can tell that
 * something changed. familyData is the shared state nearly every handler reads with !!, and
 * reloadFamilyDetail replaces it after the apply list returns OK.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.security.trust.response.ApiResponse
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.prefs.UserPrefs
import com.gj.basemodule.select_photo.PhotoHelper
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.rong.room.ChatRoomManager
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.engine.WaitMarker
import com.zenlemex.chatapp.family.FamilyRepository
import com.zenlemex.chatapp.model.FamilyDetailWrapModel
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.zenlemex.chatapp.model.response.FamilyDetailResponse
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import kotlinx.android.synthetic.main.activity_manager_family.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppUtils
import java.io.File

/**
 * Must be started for a result: most successful actions report RESULT_OK to the launcher instead
 * of returning data.
 */
class FamilyManagerActivity : BaseMFragmentActivity() {
    /**
     * Role passed in the intent, -1 when absent. initWidgets uses it once and then resets it, so
     * later refreshes use the role stored in familyData.
     */
    private var identity: Int? = null
    /**
     * Family detail from the intent, replaced by reloadFamilyDetail. It is assumed non-null
     * wherever !! is used, so initMembers must run before any handler or initWidgets.
     */
    private var familyData: FamilyDetailWrapModel? = null
    /**
     * Local path of the image returned in the image_path extra, set just before uploadFamilyLogo
     * reads it.
     */
    private var imageUri: String? = null

    companion object {
        /**
         * Request code for the apply list screen; an OK result triggers a reload of the family
         * detail.
         */
        const val REQUEST_CODE_APPLY = 0x0001
        /**
         * Request code used for the dress-up web page; any result for it, OK or not, marks this
         * screen's result OK.
         */
        const val REQUEST_CODE_DECLARATION = 0x0004

        /**
         * Launches this screen for a result. The extra keys written here must match those read in
         * initMembers.
         */
        @JvmStatic
        @JvmOverloads
        fun startFamilyManager(context: FragmentActivity, identity: Int, familyData: FamilyDetailWrapModel, requestCode: Int) {
            val intent = Intent(context, FamilyManagerActivity::class.java)
            intent.putExtra("EXTRA_FAMILY_DATA", familyData)
            intent.putExtra("EXTRA_FAMILY_IDENTITY", identity)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Sends a kick request for all visitors. The response body is ignored: the empty onNext
     * neither refreshes the UI nor sets a result.
     */
    private fun kickAllVisitors() {
        FamilyRepository.getInstance().kickMember(null, "1")
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(t: ApiResponse) {
                }
            })
    }

    /**
     * Opens the album picker for one new logo image and hands the chosen file to the crop flow.
     */
    private fun pickLogoFromAlbum() {
        // The filter returns true for gif mime types, so those are excluded, and
        // afterFilterVisibility(false) hides them from the grid.
        Album.image(this) // 选择图片。
                .multipleChoice()
                .viewType(1)
                .filterMimeType { mimeType -> mimeType.contains("gif") }
                .afterFilterVisibility(false) // 被过滤的资源是否显示出来，默认不显示。
                .selectCount(1)
                .columnCount(4)
                .camera(true)
                .widget(
                        Widget.newDarkBuilder(this)
                                .title("相册")
                                .build()
                )
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        // selectCount(1) limits the picker to one file, so only the first entry
                        // matters; an empty list does nothing.
                        if (result.isNotEmpty()) {
                            val albumFile = result[0]
                            val imgUrl = albumFile.path
                            //裁剪图片上传
                            val file = File(imgUrl)
                            // 拿到图片，封面
                            PhotoHelper.cropImage(
                                mActivity,
                                file.absolutePath, true
                            )
                        }
                    }
                }).start()
    }

    /**
     * Uploads the file at imageUri as the family picture. It needs both imageUri and familyData
     * set, or the !! operators throw.
     */
    private fun uploadFamilyLogo() {
        FamilyRepository.getInstance().updatePic(familyData!!.family.fid, File(imageUri!!))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object :
                ResponseObserver<FamilyCreateResponse>() {
                override fun onNext(t: FamilyCreateResponse) {
                    // Only the result flag is set; the screen does not reload itself after a logo
                    // upload.
                    setResult(Activity.RESULT_OK)
                }
            })
    }

    /**
     * Deletes the family on the server, then leaves its chat room and closes with RESULT_OK.
     */
    private fun dissolveFamily() {
        FamilyRepository.getInstance().deleteFamily(familyData!!.family.fid)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(t: ApiResponse) {
                    // The room is left before finish(), while familyData is still reachable from
                    // this callback.
                    ChatRoomManager.getInstance().exitRoom(familyData!!.family.fid, null)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    /**
     * Sends the new guest access value. The switch is flipped only after the server accepts it, so
     * a failed call leaves the displayed state unchanged.
     */
    private fun updateGuestAccess(access: String) {
        FamilyRepository.getInstance().updateGuestAccess(familyData!!.family.fid, access)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<FamilyCreateResponse>() {
                override fun onNext(t: FamilyCreateResponse) {
                    // The new state is derived by inverting the current one; that matches the
                    // value sent, because rl_guest computed it from the same checked state.
                    switch_visitor.isChecked = !switch_visitor.isChecked
                    if (switch_visitor.isChecked) {
                        AppUtils.showTextToast("游客模式已开启")
                    } else {
                        AppUtils.showTextToast("游客模式已关闭")
                    }
                    setResult(Activity.RESULT_OK)
                }
            })
    }

    /**
     * Calls withdrawApply for this family. On success it shows a toast, leaves the chat room,
     * clears the stored notice-shown flag for this fid and closes with RESULT_OK.
     */
    private fun exitFamily() {
        FamilyRepository.getInstance().withdrawApply(familyData!!.family.fid)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(t: ApiResponse) {
                    AppUtils.showToastRes(R.string.family_exit_success)
                    ChatRoomManager.getInstance().exitRoom(familyData!!.family.fid, null)
                    // Resetting the flag to false for this fid means the family notice counts as
                    // not shown again for that fid.
                    UserPrefs.getInstance().setFamilyNoticeShown(familyData!!.family.fid, false)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    override fun getLayoutRes(): Int = R.layout.activity_manager_family

    /**
     * Wires each management row. Most rows first drop repeated fast clicks through
     * isFastDoubleClick, then either open a screen, show a dialog or call a repository method.
     */
    override fun setEventsListeners() {
        rl_back.setOnClickListener {
            finish()
        }
        // 申请名单
        rl_apply_list.setOnClickListener {
           if (AppUtils.isFastDoubleClick()){
               return@setOnClickListener
           }
            val intent = Intent(this@FamilyManagerActivity, FamilyApplyActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_APPLY)
            // The apply-list click is saved in prefs after the screen is launched.
            UserPrefs.getInstance().setClickApplyNameList(true)
        }

        // 家族logo
        rlEditFamilyLogo.setOnClickListener {
            if (AppUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            // canEditLogo and logoAlert come from the family detail, so the server decides whether
            // the picker opens or the alert text is shown.
            if (familyData!!.canEditLogo) {
                pickLogoFromAlbum()
            } else {
                AppUtils.showTextToast(familyData!!.logoAlert)
            }
        }

        // 家族名称
        rlEditFamilyName.setOnClickListener {
            if (AppUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            // Request code 3 here is the value matched by the third branch of onActivityResult.
            FamilyNameActivity.start(
                mActivity,
                familyData!!.family.fid,
                familyData!!.family.name,
                3
            )
        }
        // 家族宣言
        rlEditFamilyAnnouncement.setOnClickListener {
            if (AppUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            if (familyData!!.canEditAnn) {
                // Request code 2 here is the value matched by the second branch of
                // onActivityResult.
                FamilyDeclarationActivity.start(
                    mActivity,
                    familyData!!.family.fid, familyData!!.family.announcement,
                    2
                )
            } else {
                AppUtils.showTextToast(familyData!!.annAlert)
            }
        }

        // 装扮家族
        rlDressUpFamily.setOnClickListener {
            if (AppUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            // Opening the dress-up page also records the visit in prefs and hides its red dot
            // right away, without waiting for a result.
            val url = WebConstants.getFullWebMDomain(WebConstants.DRESS_FAMILY)
            UrlActivity.start(mActivity, url, false, REQUEST_CODE_DECLARATION)
            UserPrefs.getInstance().setDressFamily(true)
            vRedPointZb.visibility = View.GONE
        }

        // 游客模式开关
        rl_guest.setOnClickListener {
            vRedPointVisitor.visibility = View.GONE
            UserPrefs.getInstance().setVisitorModeEdited(true)
            // A checked switch sends "0" and an unchecked one sends "1", consistent with
            // initWidgets treating guestAccess "1" as on.
            val guestMode = if (switch_visitor.isChecked) "0" else "1"
            // Turning guest mode off is sent at once; turning it on first needs the user to
            // confirm in a dialog.
            if (switch_visitor.isChecked) {
                updateGuestAccess(guestMode)
            } else {
                CommonDialog.Builder(mActivity)
                    .setMessage("游客模式开启后，非家族成员可进入家族聊天室参与聊天、收发礼物/红包等家族互动。\n确认开启游客模式吗？")
                    .setMessageGravity(Gravity.CENTER)
                    .setPositiveText("开启")
                    .setOnPositiveClickListener(View.OnClickListener {
                        updateGuestAccess(guestMode)
                    })
                    .build()
                    .show()
            }
        }
        // 踢出所有游客
        rlKickOutAllVisitor.setOnClickListener {
            if (AppUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            CommonDialog.Builder(mActivity)
                .setMessage("被踢出的游客3天内将不能以游客身份进入家族聊天室，确定要踢出所有游客吗？")
                .setMessageGravity(Gravity.LEFT)
                .setPositiveText("踢出")
                .setOnPositiveClickListener(View.OnClickListener {
                    kickAllVisitors()
                })
                .build()
                .show()
        }

        // 移交族长
        rlTransferPatriarch.setOnClickListener {
            // Opens the member list with the transferPatriarch mode string for this family; this
            // row has no fast-click guard.
            FamilyMemberActivity.start(
                mActivity,
                familyData!!.family.fid, "transferPatriarch"
            )
        }

        // 解散家族
        rlCloseFamily.setOnClickListener {
            if (AppUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            val familyName = familyData!!.family.name
            // The family name is formatted into the query text and then highlighted inside it by
            // buildHighlightedText.
            val source = AppUtils.getFormattedString(R.string.family_host_dissolve_query, familyName)
            CommonDialog.Builder(mActivity)
                .setMessage(buildHighlightedText(source, familyName))
                .setPositiveTextRes(R.string.family_host_dissolve_confirm)
                .setOnPositiveClickListener(View.OnClickListener {
                    dissolveFamily()
                })
                .build()
                .show()
        }

        //  退出家族
        rlExistFamily.setOnClickListener {
            if (AppUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            val familyName = familyData!!.family.name
            val source = AppUtils.getFormattedString(R.string.family_exit_query, familyName)
            CommonDialog.Builder(mActivity)
                .setWidth(1000)
                .setMargin(32f)
                .setMessage(buildHighlightedText(source, familyName))
                .setPositiveTextRes(R.string.family_exit_confirm)
                .setOnPositiveClickListener(View.OnClickListener {
                    exitFamily()
                })
                .build()
                .show()
        }
    }

    /**
     * Colors a message in three spans around the first occurrence of highlightWord. Example: msg
     * "Leave ABC?" with word "ABC" gives index 6 and length 3. The spans are then 0..6 and 9..10
     * in a_bg_color_333333 and 6..9 in color_main.
     */
    private fun buildHighlightedText(msg: String, highlightWord: String): SpannableStringBuilder {
        // indexOf finds only the first match, so a name that appears twice is highlighted once.
        val index: Int = msg.indexOf(highlightWord)
        val wordLength: Int = highlightWord.length
        val style = SpannableStringBuilder(msg)
        style.setSpan(
            ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_bg_color_333333)),
            0,
            index,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            ForegroundColorSpan(AppUtils.getColor(com.lormedex.calridex.R.color.color_main)),
            index,
            index + wordLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(
            ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_bg_color_333333)),
            index + wordLength,
            msg.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return style
    }

    /**
     * Maps child results to actions. Every branch marks this screen's result OK, and only the
     * apply list triggers a data reload.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_APPLY && resultCode == RESULT_OK) {
            reloadFamilyDetail()
            setResult(RESULT_OK)
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
        } else if (requestCode == REQUEST_CODE_DECLARATION) {
            setResult(RESULT_OK)
        } else if (requestCode == 4128 && resultCode == RESULT_OK) {
             data?.apply {
                 imageUri = getStringExtra("image_path")
                 uploadFamilyLogo()
             }

        }
    }

    /**
     * Registering here and unregistering in onDestroy keeps the subscription matched to this
     * activity's lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Any posted WaitMarker closes this screen; MAIN mode delivers it on the UI thread, where
     * finish() is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: WaitMarker) {
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Reads the launch extras. getIntExtra falls back to -1 when the role extra is missing, and
     * initWidgets then uses familyData's own identity.
     */
    override fun initMembers() {
        familyData = intent.getParcelableExtra("EXTRA_FAMILY_DATA")
        identity = intent.getIntExtra("EXTRA_FAMILY_IDENTITY", -1)
    }

    public override fun initWidgets() {
        // The badge is hidden when there are no pending applications. The !! makes a missing
        // family or count throw.
        tvApplyNumber.visibility = if (familyData?.family?.pendingApplicationNum!! > 0) View.VISIBLE else View.GONE
        // Counts above 99 are capped in the text: 150 shows "99+", 5 shows "5".
        tvApplyNumber.text = if (familyData?.family?.pendingApplicationNum!! > 99 ) "99+" else familyData?.family?.let { it.pendingApplicationNum.toString() }

        // The switch shows on only when guestAccess is exactly "1"; a null or other value shows
        // off.
        switch_visitor.isChecked =
            familyData?.family?.guestAccess == "1"
        // Red dots stay visible until the matching action is recorded in prefs, by the dress-up
        // click or by the guest-mode row.
        vRedPointZb.visibility =
            if (UserPrefs.getInstance().hasDressFamily())
                View.GONE
            else View.VISIBLE
        vRedPointVisitor.visibility =
            if (UserPrefs.getInstance().hasSetVisitorMode())
                View.GONE
            else View.VISIBLE

        // 1: 族长, 4: 长老, 5: 普通成员
        when (if (identity == -1) familyData?.family?.identity else identity) {
            // The role comes from the intent's identity unless that is -1, in which case it comes
            // from familyData.family.identity. Any other value matches no branch and leaves the
            // layout's default visibilities.
            1 -> {
                rlEditFamilyLogo.visibility = View.VISIBLE
                rlEditFamilyName.visibility = View.VISIBLE
                rlEditFamilyAnnouncement.visibility = View.VISIBLE
                rlDressUpFamily.visibility = View.VISIBLE
                rlVisitorMode.visibility = View.VISIBLE
                rlKickOutAllVisitor.visibility = View.VISIBLE
                rlTransferPatriarch.visibility = View.VISIBLE
                rlCloseFamily.visibility = View.VISIBLE
                rlExistFamily.visibility = View.GONE
            }
            4 -> {
                rlEditFamilyLogo.visibility = View.VISIBLE
                rlEditFamilyName.visibility = View.GONE
                rlEditFamilyAnnouncement.visibility = View.VISIBLE
                rlDressUpFamily.visibility = View.VISIBLE
                rlVisitorMode.visibility = View.VISIBLE
                rlKickOutAllVisitor.visibility = View.VISIBLE
                rlTransferPatriarch.visibility = View.GONE
                rlCloseFamily.visibility = View.GONE
                rlExistFamily.visibility = View.VISIBLE
            }
            5 -> {
                rlEditFamilyLogo.visibility = View.GONE
                rlEditFamilyName.visibility = View.GONE
                rlEditFamilyAnnouncement.visibility = View.GONE
                rlDressUpFamily.visibility = View.GONE
                rlVisitorMode.visibility = View.GONE
                rlKickOutAllVisitor.visibility = View.GONE
                rlTransferPatriarch.visibility = View.GONE
                rlCloseFamily.visibility = View.GONE
                rlExistFamily.visibility = View.VISIBLE
            }
        }

        // Clearing the intent role makes the next call, from reloadFamilyDetail, use the refreshed
        // role in familyData.
        identity = -1
    }

    /**
     * Fetches the family detail again with getMembers, wraps it with adapterFromModel and redraws
     * all rows and badges through initWidgets.
     */
    private fun reloadFamilyDetail() {
        FamilyRepository.getInstance()
            .getMembers(familyData!!.family.fid, false, 0)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object :
                ResponseObserver<FamilyDetailResponse>() {
                override fun onNext(t: FamilyDetailResponse) {
                    familyData = FamilyDetailWrapModel.adapterFromModel(t)
                    initWidgets()
                }
            })
    }
}
