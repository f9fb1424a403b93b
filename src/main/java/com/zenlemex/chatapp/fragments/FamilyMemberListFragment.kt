/*
 * Shows a family's members in a refreshable list and lets the viewer act on one member: hand over
 * the patriarch role, change their role, or remove them. newInstance stores fid and type in the
 * arguments, and createPresenter reads them back to build the presenter. A row click branches on
 * type: "transferPatriarch" opens a confirmation dialog for transferOwner, and any other value
 * opens an action sheet. Each sheet item opens a CommonDialog whose positive button sends the
 * member, a role and a target to presenter.onMemberAction. Before rows are handed to the base
 * class, showList sets showLabel on the first member with each of identities 1, 4, 5 and 3.
 */
package com.zenlemex.chatapp.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.calridex.audiochat.onevone.fragment.OVOBaseRefreshFragment
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.ActionSheetDialog
import com.gj.basemodule.ui.dialog.CommonDialog
import com.gj.basemodule.ui.dialog.MessageDialog
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.model.FamilyMemberModel
import com.zenlemex.chatapp.presenter.FamilyMemberListPresenter
import com.zenlemex.chatapp.widgets.item.FamilyMemberItemBinder
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils

class FamilyMemberListFragment : OVOBaseRefreshFragment<FamilyMemberModel, FamilyMemberListPresenter>() {
    override fun getEmptyViewRes(): Int {
        return R.layout.fragment_empty_family_list
    }

    override fun createPresenter(): FamilyMemberListPresenter {
        // arguments!! throws if the fragment was built without an arguments Bundle, so instances
        // are expected to come from newInstance.
        val fid = arguments!!.getString(FID_KEY)
        val type = arguments!!.getString(TYPE_KEY)
        return FamilyMemberListPresenter(this, fid, type)
    }

    fun startPresenter() {
        (presenter!!).start()
    }

    override fun setupAdapter(adapter: MultiTypeAdapter) {
        // The binder gets the type string, or "" when it is absent. The click callback reads
        // TYPE_KEY again on every click rather than capturing it once.
        adapter.register(FamilyMemberModel::class.java, FamilyMemberItemBinder(arguments?.getString(TYPE_KEY) ?: "") { data ->
            if ("transferPatriarch" == arguments?.getString(TYPE_KEY)) {
                // In transfer mode, a click on the viewer's own row does nothing.
                if (data.uid != UserInfoConfig.getInstance().id) {
                    val content = data.nickname
                    val msg = AppUtils.getFormattedString(R.string.family_host_transfer_patriarch, content)
                    // The prompt is formatted with the nickname, and that nickname is then colored
                    // by createHighlightSpan.
                    val dialog = CommonDialog.Builder(mActivity).setMessage(createHighlightSpan(msg, content)).setCancelable(false)
                            .setPositiveTextRes(R.string.dialog_sure)
                            .setOnPositiveClickListener {
                                transferPatriarch(data.uid)
                            }.build()
                    dialog.show()
                }
            } else {
                showMemberActions(data)
            }
        })
    }

    @SuppressLint("ResourceType")
    private fun showMemberActions(familyMemberModel: FamilyMemberModel) {
        val actionSheetDialog = ActionSheetDialog(mActivity).buildView().setCancelable(true).setCanceledOnTouchOutside(true)
        // With hostIdentity 1, up to two role items are built from the member's identity. Identity
        // 3 gives "set deputy" (role 1, target 4) and "set elder" (role 1, target 5). Identity 4
        // gives "cancel deputy" (role 2, target 4) and "set elder" (role 1, target 5). Identity 5
        // gives "cancel elder" (role 2, target 5) and "set deputy" (role 1, target 4).
        if (familyMemberModel.hostIdentity == 1) {
            val key: Int = when (familyMemberModel.identity) {
                3 -> {
                    R.string.family_set_deputy
                }
                4 -> {
                    R.string.family_cancel_deputy
                }
                5 -> {
                    R.string.family_cancel_elder
                }
                else -> {
                    0
                }
            }

            // role 1 pairs with the "set" strings and role 2 with the "cancel" strings.
            val role: Int = when (familyMemberModel.identity) {
                3 -> {
                    1
                }
                4, 5 -> {
                    2
                }
                else -> {
                    0
                }

            }

            // When cancelling (identity 4 or 5), the target is the member's current identity. When
            // setting from identity 3, the target is 4.
            val target: Int = if (familyMemberModel.identity == 3) {
                4
            } else {
                familyMemberModel.identity
            }

            val msgId: Int = when (familyMemberModel.identity) {
                3 -> {
                    R.string.family_set_deputy_msg
                }
                4 -> {
                    R.string.family_cancel_deputy_msg
                }
                5 -> {
                    R.string.family_cancel_elder_msg
                }
                else -> {
                    0
                }
            }

            // Deputy-related items, identities 3 and 4, share one description string. Identity 5
            // uses the elder description.
            val descId: Int = when (familyMemberModel.identity) {
                3, 4 -> {
                    R.string.family_deputy_desc
                }
                5 -> {
                    R.string.family_elder_desc
                }
                else -> {
                    0
                }
            }

            // Any other identity maps key to 0, so no item is added and the role, target and
            // string ids computed above go unused.
            if (key != 0) {
                actionSheetDialog.addItem(AppUtils.getFormattedString(key), ActionSheetDialog.SheetItemColor.BLACK, createSheetItem(msgId, descId, R.string.person_sure, familyMemberModel, role, target))
            }

            // The second item offers the other role: elder for identities 3 and 4, deputy for
            // identity 5.
            val key2: Int = when (familyMemberModel.identity) {
                3, 4 -> {
                    R.string.family_set_elder
                }
                5 -> {
                    R.string.family_set_deputy
                }
                else -> {
                    0
                }
            }

            val role2: Int = when (familyMemberModel.identity) {
                3, 4, 5 -> {
                    1
                }
                else -> {
                    0
                }

            }

            val target2: Int = when (familyMemberModel.identity) {
                3, 4 -> {
                    5
                }
                5 -> {
                    4
                }
                else -> {
                    0
                }
            }
            val msgId2: Int = when (familyMemberModel.identity) {
                3, 4 -> {
                    R.string.family_set_elder_msg
                }
                5 -> {
                    R.string.family_set_deputy_msg
                }
                else -> {
                    0
                }
            }
            val descId2: Int = when (familyMemberModel.identity) {
                3, 4 -> {
                    R.string.family_elder_desc
                }
                5 -> {
                    R.string.family_deputy_desc
                }
                else -> {
                    0
                }
            }
            if (key2 != 0) {
                actionSheetDialog.addItem(AppUtils.getFormattedString(key2), ActionSheetDialog.SheetItemColor.BLACK, createSheetItem(msgId2, descId2, R.string.person_sure, familyMemberModel, role2, target2))
            }

        }
        // With hostIdentity 4, only the elder item can appear. Identity 3 gives "set elder" (role
        // 1, target 5) and identity 5 gives "cancel elder" (role 2, target 5). Identity 4 or any
        // other gets no role item.
        if (familyMemberModel.hostIdentity == 4) {
            val key2: Int = when (familyMemberModel.identity) {
                3 -> {
                    R.string.family_set_elder
                }
                5 -> {
                    R.string.family_cancel_elder
                }
                else -> {
                    0
                }
            }

            val role2: Int = when (familyMemberModel.identity) {
                3 -> {
                    1
                }
                5 -> {
                    2
                }
                else -> {
                    0
                }
            }

            val target2: Int = if (familyMemberModel.identity == 3) {
                5
            } else {
                familyMemberModel.identity
            }

            val msgId2: Int = when (familyMemberModel.identity) {
                3 -> {
                    R.string.family_set_elder_msg
                }
                5 -> {
                    R.string.family_cancel_elder_msg
                }
                else -> {
                    0
                }

            }

            val descId2: Int = when (familyMemberModel.identity) {
                3, 5 -> {
                    R.string.family_elder_desc
                }
                else -> {
                    0
                }

            }
            if (key2 != 0) {
                actionSheetDialog.addItem(AppUtils.getFormattedString(key2), ActionSheetDialog.SheetItemColor.BLACK, createSheetItem(msgId2, descId2, R.string.person_sure, familyMemberModel, role2, target2))
            }

        }
        // The remove item is added for every hostIdentity. It has no description and sends role 0
        // and target 0.
        actionSheetDialog.addItem(AppUtils.getFormattedString(R.string.family_tick_member), ActionSheetDialog.SheetItemColor.BLACK,
                createSheetItem(R.string.family_tick_member_query, 0, R.string.family_tick_member_confirm, familyMemberModel, 0, 0))
        actionSheetDialog.show()
    }

    /**
     * Returns a listener that builds the confirmation text only when the item is clicked. The
     * clicked index `which` is not used.
     */
    private fun createSheetItem(@StringRes messageId: Int, @StringRes desc: Int = 0, @StringRes posBtnId: Int,
                                familyMemberModel: FamilyMemberModel, role: Int, target: Int): ActionSheetDialog.OnItemClickListener {
        return object : ActionSheetDialog.OnItemClickListener {
            override fun onClick(which: Int) {
                // confirmation dialog: highlighted message, optional description line
                val message = createSheetHeader(messageId, familyMemberModel)
                // A desc of 0 means the dialog shows only the highlighted header.
                if (desc != 0) {
                    message.append("\n").append(AppUtils.getFormattedString(desc))
                }
                CommonDialog.Builder(mActivity).setMessage(message).setCancelable(false)
                        .setPositiveTextRes(posBtnId)
                        .setOnPositiveClickListener {
                            // If presenter is null at the moment of confirmation, the tap has no
                            // effect.
                            presenter?.onMemberAction(familyMemberModel, role, target)
                        }.build().show()
            }
        }
    }

    /**
     * Transfer mode's confirm button ends here, passing the member's uid to the presenter.
     */
    private fun transferPatriarch(uid: String?) {
        presenter?.transferOwner(uid)
    }

    fun finishActivity() {
        mActivity.finish()
    }

    fun showMessageDialog(message: String?) {
        // A null or empty message shows no dialog, which means message is non-null when the `!!`
        // below runs.
        if (TextUtils.isEmpty(message)) {
            return
        }
        val builder = MessageDialog.Builder(mActivity)
        builder.setMessage(message!!).setGravity(Gravity.CENTER).setPositiveButton(R.string.family_i_know).setCancelable(true).create().show()
    }

    /**
     * Formats messageId with the nickname, then finds where the nickname sits in the result. Text
     * before it gets the 333333 color, the nickname gets color_main, and the rest gets 333333
     * again. For example, "Set Ann as deputy?" with nickname "Ann" gives spans [0,4), [4,7) and
     * [7,18).
     */
    private fun createSheetHeader(@StringRes messageId: Int, familyMemberModel: FamilyMemberModel): SpannableStringBuilder {
        val msg = AppUtils.getFormattedString(messageId, familyMemberModel.nickname)
        val nickNameInd = msg.indexOf(familyMemberModel.nickname)
        val nickNameLen = familyMemberModel.nickname.length
        val styledMsg = SpannableStringBuilder(msg)
        styledMsg.setSpan(ForegroundColorSpan(AppUtils.getColor(R.color.a_bg_color_333333)), 0, nickNameInd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        styledMsg.setSpan(ForegroundColorSpan(AppUtils.getColor(R.color.color_main)), nickNameInd, nickNameInd + nickNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        styledMsg.setSpan(ForegroundColorSpan(AppUtils.getColor(R.color.a_bg_color_333333)), nickNameInd + nickNameLen, msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return styledMsg
    }

    /**
     * Uses the same three-span coloring as createSheetHeader, but on an already formatted string,
     * highlighting the first occurrence of content.
     */
    private fun createHighlightSpan(msg: String, content: String): SpannableStringBuilder {
        val nickNameInd = msg.indexOf(content)
        val nickNameLen = content.length
        val styledMsg = SpannableStringBuilder(msg)
        styledMsg.setSpan(ForegroundColorSpan(AppUtils.getColor(R.color.a_bg_color_333333)), 0, nickNameInd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        styledMsg.setSpan(ForegroundColorSpan(AppUtils.getColor(R.color.color_main)), nickNameInd, nickNameInd + nickNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        styledMsg.setSpan(ForegroundColorSpan(AppUtils.getColor(R.color.a_bg_color_333333)), nickNameInd + nickNameLen, msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return styledMsg
    }


    /**
     * 将角色列表中第一个某角色的，标记一下
     */
    private fun markFirstWithIdentity(identity: Int, data: List<FamilyMemberModel>) {
        // indexOfFirst returns -1 when no member has this identity, and then nothing is marked.
        // Only the first match gets the flag.
        val ind = data.indexOfFirst { it.identity == identity }
        if (ind >= 0) {
            data[ind].showLabel = true
        }
    }

    /**
     * The flags are written into the models themselves before super.showList runs, so the rows are
     * built with them already set. Each identity is distinct, so the order of the four calls does
     * not change which members are marked.
     */
    override fun showList(data: List<FamilyMemberModel>) {
        markFirstWithIdentity(1, data)
        markFirstWithIdentity(4, data)
        markFirstWithIdentity(5, data)
        markFirstWithIdentity(3, data)
        super.showList(data)
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        // The anonymous decoration overrides nothing, so it adds no offsets or drawing.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
    }

    companion object {
        /**
         * Bundle keys shared by newInstance, createPresenter and the row click handling.
         */
        private val FID_KEY = "FID"
        private val TYPE_KEY = "TYPE"
        /**
         * Both values may be null. They are stored as given and read back as strings.
         */
        fun newInstance(fid: String?, type: String?): FamilyMemberListFragment {
            val fragment = FamilyMemberListFragment()
            val args = Bundle()
            args.putString(FID_KEY, fid)
            args.putString(TYPE_KEY, type)
            fragment.arguments = args
            return fragment
        }
    }
}
