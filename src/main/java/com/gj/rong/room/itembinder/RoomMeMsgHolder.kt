/*
 * Binds a chat-room message sent by the current user, placing its content to the left of the
 * avatar and below the user info. bindMessage accepts only a V2TIMMessage that has a custom
 * element and a group ID, and converts it to room content. It then hands the message to the base
 * binding and sets the sending spinner or error icon from the local send status. Last, it picks
 * text colours, padding and bubble background, either from default resources or from an image
 * loaded for the sender's mbId entry. All child lookups go through the getChildView cache, which
 * clearCache empties.
 */
package com.gj.rong.room.itembinder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.lormedex.calridex.R
import com.gj.rong.config.MbListHelper
import chat.intimacy.localExtra
import util.image.ninepatch.NinePatchHelper
import com.gj.basemodule.image2.DrawableCallback
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.prefs.UserPrefs
import com.gj.rong.conversations.toRoomMessageContent
import com.gj.rong.rongTim.MessageContent
import com.gj.rong.room.RoomMsgManager
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.tencent.imsdk.v2.V2TIMMessage
import image.loader.log.DebugLog
import tv.zenlemex.core.util.AppUtils

/**
 * Row holder for the local user's own messages, with a send-state indicator and a retry icon that
 * the base row lacks.
 */
class RoomMeMsgHolder(
    view: View,
    private val errorIconClickListener: ErrorIconClickListener?,
    onMsgClickListener: RoomMessageHolderBase.MessageClickListener?,
    onMsgListener: RoomMessageHolderBase.MessageListener,
    roomType: Int
) : RoomMessageHolderBase(view, onMsgClickListener, onMsgListener, roomType) {

    /**
     * Receives taps on the send-failure icon set up in init.
     */
    interface ErrorIconClickListener {
        /**
         * @param isTop true: 顶部标签显示  false: 顶部标签未显示
         */
        fun onTagClick(message: Any?, isTop: Boolean)
    }

    /**
     * Both views are looked up once with !!, so constructing the holder throws if the layout lacks
     * ivError or progressBar.
     */
    private val ivError = containerView!!.findViewById<ImageView>(R.id.ivError)
    private val progressBar = containerView!!.findViewById<ProgressBar>(R.id.progressBar)
    /**
     * These overrides expose the same listeners that were also passed to the superclass
     * constructor.
     */
    override val onMsgClickListener: MessageClickListener? = onMsgClickListener
    override val onMsgListener: MessageListener = onMsgListener

    init {
        // currentMessage is read when the icon is tapped, so the listener reports whatever message
        // is bound at that moment. The !! throws if the layout has no ivTagTop.
        ivError.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    errorIconClickListener?.onTagClick(currentMessage, getChildView(R.id.ivTagTop) !!.visibility == View.VISIBLE)
                }
            })
    }

    /**
     * Creates new WRAP_CONTENT (-2) params on each call with a 5dp top and 7dp right margin. The
     * rules must be re-added because the whole params object is replaced. The bubble gets only 3dp
     * vertical padding.
     */
    private fun applyDefaultLayout() {
        val rootLayoutParams = RelativeLayout.LayoutParams(-2, -2)
        rootLayoutParams.setMargins(0, AppUtils.dpToPx(5), AppUtils.dpToPx(7), 0)
        rootLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ivAvatar)
        rootLayoutParams.addRule(RelativeLayout.BELOW, R.id.llUserInfo)
        (getChildView(R.id.group_content) as? RelativeLayout) !!.setLayoutParams(rootLayoutParams)
        (getChildView(R.id.llMessageBubble) as? LinearLayout) !!.setPadding(0, AppUtils.dpToPx(3), 0, AppUtils.dpToPx(3))
    }



    /**
     * Same placement as applyDefaultLayout but with tighter margins (3dp top, 4dp right). It adds
     * 5dp horizontal padding so text sits inside the nine-patch image set as the background
     * alongside it.
     */
    private fun applyCompactLayout() {
        val rootLayoutParams = RelativeLayout.LayoutParams(-2, -2)
        rootLayoutParams.setMargins(0, AppUtils.dpToPx(3), AppUtils.dpToPx(4), 0)
        rootLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ivAvatar)
        rootLayoutParams.addRule(RelativeLayout.BELOW, R.id.llUserInfo)
        (getChildView(R.id.group_content) as? RelativeLayout) !!.setLayoutParams(rootLayoutParams)
        (getChildView(R.id.llMessageBubble) as? LinearLayout) !!.setPadding(AppUtils.dpToPx(5), AppUtils.dpToPx(3), AppUtils.dpToPx(5), AppUtils.dpToPx(3))
    }


    /**
     * Builds a fallback sender from the local profile in UserInfoConfig. identity, vipLevel and
     * mbId come from simpleUserInfo when it is given, otherwise from RoomMsgManager; for example,
     * a null simpleUserInfo takes vipLevel from RoomMsgManager.instance.vipLevel.
     */
    override fun bindSenderInfo(simpleUserInfo: SimpleUserInfo?, roomId: String) {
        val senderInfo = SimpleUserInfo()
        senderInfo.age = UserInfoConfig.getInstance().age
        senderInfo.headPic = UserInfoConfig.getInstance().headPic
        senderInfo.isOwner = RoomMsgManager.instance.isRoomOwner(roomId)
        senderInfo.identity = if (simpleUserInfo != null) simpleUserInfo.identity else RoomMsgManager.instance.getIdentity()
        senderInfo.nickname = UserInfoConfig.getInstance().nickname
        senderInfo.sex = UserInfoConfig.getInstance().sex
        senderInfo.uid = UserInfoConfig.getInstance().id
        senderInfo.vipLevel = simpleUserInfo?.vipLevel ?: RoomMsgManager.instance.vipLevel
        senderInfo.mbId = simpleUserInfo?.mbId ?: RoomMsgManager.instance.mbId
        // The user stored in the message's local extra takes priority. senderInfo, and with it the
        // simpleUserInfo argument, is used only when the message is not a V2TIMMessage or any of
        // localExtra, extra or user is null.
        val message = currentMessage
        var user: SimpleUserInfo? = null
        if (message is V2TIMMessage) {
            val localExtra = message.localExtra
            if (localExtra != null) {
                val extra = localExtra.extra
                if (extra != null) {
                    user = extra.user
                }
            }
        }
        if (user == null) {
            user = senderInfo
        }
        super.bindSenderInfo(user, roomId)
    }



    /* 图片消息使用透明背景，其余使用默认气泡背景 */
    protected fun createBackground(isImage: Boolean): Drawable? {
        // bindMessage passes true only when the message extra carries a non-empty imageUri, so
        // image messages show no bubble.
        if (isImage) {
            return ColorDrawable(Color.TRANSPARENT)
        }
        return AppUtils.getResources().getDrawable(R.drawable.bg_msg_bubble)
    }

    /**
     * Nothing is rebound unless the message is a V2TIMMessage with a custom element. In that case
     * the views keep whatever an earlier binding left in them.
     */
    override fun bindMessage(message: Any, preMessage: Any?, linkAble: Boolean, mActivity: Activity) {
        var currentMessageId: String? = null
        var messageContent: MessageContent? = null

        if (message is V2TIMMessage
                && message.getCustomElem() != null
        ) {
            messageContent = toRoomMessageContent(message)
            currentMessageId = message.getGroupID()
        }


        // Requires both a non-empty group ID and converted content. A message without a group, or
        // one whose content converts to null, skips every update below, including the send-state
        // indicators.
        if (!TextUtils.isEmpty(currentMessageId) && messageContent != null) {
            super.bindMessage(
                message,
                preMessage,
                linkAble,
                mActivity
            )
            if (message is V2TIMMessage) {
                val localExtra = message.localExtra
                // A missing local extra or any status other than 1, 2 or 3 falls to the last
                // branch. That branch hides both indicators, so a reused row never keeps a spinner
                // or error icon from its previous message.
                val sendType: Int? = localExtra?.sendStatus
                if (sendType != null && sendType == 1) {
                /*发送中*/
                    ivError.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                } else if (sendType != null && sendType == 2) {
                /*发送成功*/
                    ivError.visibility = View.GONE
                    progressBar.visibility = View.GONE
                } else if (sendType != null && sendType == 3) {
                /*发送失败*/
                    DebugLog.write("RoomMeMsgHolder", "当前消息msg:$messageContent 的 发送状态：" + message.status, true)
                    ivError.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                } else {
                    ivError.visibility = View.GONE
                    progressBar.visibility = View.GONE
                }
            }


            if (messageContent is RoomCustomerMessage) {
                val messageInfo: RoomCustomerMessage = messageContent as RoomCustomerMessage
                // vipLevel and mbId fall back to 0 when the extra or its user is missing, which
                // forces the default style at the check below.
                val vipLevel =
                    if (messageInfo == null || messageInfo.getExtra() == null || messageInfo.getExtra()
                            .user == null
                    ) 0 else messageInfo.getExtra().user.vipLevel
                val mbId =
                    if (messageInfo == null || messageInfo.getExtra() == null || messageInfo.getExtra()
                            .user == null
                    ) 0 else messageInfo.getExtra().user.mbId
                // The default style is used for red-package or image messages, or when either
                // level is 0. For example, vipLevel 3 with mbId 0 is styled by default, while
                // vipLevel 3 with mbId 2 takes the custom branch.
                if (messageInfo.isRedPackageMsg || messageInfo.isImgMsg || vipLevel == 0 || mbId == 0) {
                    (getChildView(R.id.tvMessageText) as TextView).setTextColor(AppUtils.getColor(R.color.colorMsgText))
                    applyDefaultLayout()
                    (getChildView(R.id.tvMessageDesc) as TextView).setTextColor(AppUtils.getColor(R.color.colorMsgText))
                    (getChildView(R.id.tvMessageTag) as TextView).setTextColor(AppUtils.getColor(R.color.colorMsgTag))
                    (getChildView(R.id.tvMessageTip) as TextView).setTextColor(AppUtils.getColor(R.color.colorMsgTip))
                    // && binds tighter than ||, so this holds when there is no extra, no gift, or
                    // both gift effect strings are empty. A gift with either effect set gets
                    // bg_msg_gift instead.
                    if (messageInfo.extra == null || messageInfo.extra.gift == null || TextUtils.isEmpty(messageInfo.extra.gift.androidEffect) && TextUtils.isEmpty(
                            messageInfo.extra.gift.androidVapEffect
                        )
                    ) {
                        (getChildView(R.id.llMessageBubble) as? LinearLayout) !!.setBackgroundDrawable(
                            createBackground(
                                !(messageInfo == null || messageInfo.extra == null || messageInfo.extra.msgInfo == null ||
                                        messageInfo.extra.msgInfo.imageUri == null || messageInfo.extra.msgInfo.imageUri.length == 0)
                            )
                        )
                    } else {
                        (getChildView(R.id.llMessageBubble) as? LinearLayout) !!.setBackgroundDrawable(
                            AppUtils.getResources()
                                .getDrawable(R.drawable.bg_msg_gift)
                        )
                    }
                } else {
                    // mbId is 1-based here: mbId 2 looks up item 1. If no item comes back, this
                    // branch changes no views at all.
                    val customerMessageAdapter = MbListHelper.getMbItem(
                        mbId - 1
                    )
                    if (customerMessageAdapter != null) {
                        // The background image loads asynchronously, but the four text colours are
                        // set right away through Color.parseColor. parseColor throws
                        // IllegalArgumentException for a colour string it cannot parse.
                        ImageLoader2.getInstance()
                            .displayUrlWithCallback(
                                mActivity,
                                customerMessageAdapter.rightImg9 ?: "",
                                Int.MIN_VALUE,
                                Int.MIN_VALUE,
                                object : DrawableCallback() {

                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    override fun onDrawableReady(resource: Drawable) {
                                        // The holder may be rebound to another message before the
                                        // image arrives. This identity check stops a late callback
                                        // from restyling a different row. Only BitmapDrawable
                                        // results are applied; the compact layout and the
                                        // nine-patch background are set together, and only then.
                                        if (currentMessage !== message) return
                                        if (resource is BitmapDrawable) {
                                            val bitmap: Bitmap = resource.getBitmap()
                                            applyCompactLayout()
                                            (getChildView(R.id.llMessageBubble) as? LinearLayout) !!.setBackgroundDrawable(
                                                NinePatchHelper.createDrawable(
                                                    AppUtils.getResources(), bitmap, null
                                                )
                                            )
                                        }
                                    }
                                })

                        (getChildView(R.id.tvMessageText) as TextView).setTextColor(
                            Color.parseColor(
                                customerMessageAdapter.color
                            )
                        )
                        (getChildView(R.id.tvMessageDesc) as TextView).setTextColor(
                            Color.parseColor(
                                customerMessageAdapter.color
                            )
                        )
                        (getChildView(R.id.tvMessageTag) as TextView).setTextColor(
                            Color.parseColor(
                                customerMessageAdapter.color
                            )
                        )
                        (getChildView(R.id.tvMessageTip) as TextView).setTextColor(
                            Color.parseColor(
                                customerMessageAdapter.color
                            )
                        )
                    }
                }
            } else {
                (getChildView(R.id.tvMessageDesc) as TextView).setTextColor(AppUtils.getColor(R.color.colorMsgText))
                (getChildView(R.id.tvMessageTag) as TextView).setTextColor(AppUtils.getColor(R.color.colorMsgTag))
                (getChildView(R.id.tvMessageTip) as TextView).setTextColor(AppUtils.getColor(R.color.colorMsgTip))
                (getChildView(R.id.tvMessageText) as TextView).setTextColor(AppUtils.getColor(R.color.colorMsgText))
                // Other content gets default colours and layout, but its bubble background is not
                // set here.
                applyDefaultLayout()
            }
            // Runs for every message that passed the group and content check, whatever its send
            // status.
            DebugLog.log("发送消息", "updateMessageSentStatus success:$message")
        }
    }

    /**
     * Runs the base binding first, then replaces the background and icon. Whether the package is
     * deactivated is read from UserPrefs using the id as a string. Type 2 has its own drawables in
     * both states; every other type uses the standard ones.
     */
    override fun bindRedPackage(redPackageData: RedPackageInfo) {
        super.bindRedPackage(redPackageData)
        if (UserPrefs.getInstance()
                .isRedPackageDeactivated(redPackageData.id.toString())
        ) {
            (getChildView(R.id.rlRedPackage) as RelativeLayout).setBackgroundResource(
                if (redPackageData.type == 2) R.drawable.bg_red_package_deactivated_type2 else R.drawable.bg_red_package_deactivated
            )
            (getChildView(R.id.ivRedPackage) as ImageView).setImageResource(
                if (redPackageData.type == 2) R.drawable.ic_red_package_deactivated_type2 else R.drawable.ic_red_package_deactivated
            )
        } else {
            (getChildView(R.id.rlRedPackage) as RelativeLayout).setBackgroundResource(
                if (redPackageData.type == 2) R.drawable.bg_red_package_type2 else R.drawable.bg_red_package
            )
            (getChildView(R.id.ivRedPackage) as ImageView).setImageResource(
                if (redPackageData.type == 2) R.drawable.ic_red_package_type2 else R.drawable.ic_red_package
            )
        }
    }

    /**
     * Created on first use in getChildView and emptied by clearCache. It maps a resource id to the
     * view found under containerView.
     */
    private var viewCache: HashMap<Int, View>? = null
    override fun clearCache() {
        viewCache?.clear()
    }

    /**
     * Hits are served from the cache. A miss searches containerView and stores only non-null
     * results, so an absent id is searched again on every call and returns null. Callers here
     * apply !! or a hard cast, which throws in that case.
     */
    override fun getChildView(resourceId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var childView: View? = viewCache!![resourceId]
        if (childView == null) {
            childView = containerView?.findViewById(resourceId)
            if (childView == null) return null
            viewCache!![resourceId] = childView
        }
        return childView
    }


}
