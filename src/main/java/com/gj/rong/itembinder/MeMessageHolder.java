/*
 * Renders an outgoing chat message bubble on top of the parent holder's binding, showing send
 * progress or a resend icon, a VIP badge and a bubble style chosen from the sender's VIP and level
 * values. bind2 first lets the parent bind, then reads the send status from the message's local
 * extra, then derives a VIP style and level from whichever message type is present. When both
 * values are set and a matching style entry exists, the bubble background loads asynchronously and
 * the text takes the entry's color. Otherwise a default bubble, a gift bubble or a transparent
 * background is applied with the text layout.
 */
package com.gj.rong.itembinder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.image2.DrawableCallback;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.LocalBean;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomMessageWrapper;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.MessageTypeChecks;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.im.core.R;
import chat.intimacy.MessageIntimacyKt;
import com.gj.rong.config.MbListHelper;

import tv.zenlemex.core.util.AppUtils;

import util.image.ninepatch.NinePatchHelper;

public class MeMessageHolder extends OthersMessageHolder {
    private final static String TAG = "MeMessageHolder";

    private LinearLayout bubbleLayout;
    private ImageView vipIcon2;
    private TextView contentView;
    private ImageView statusIcon;

    /**
     * Called when the user taps the failed-send icon, with the message currently bound to this
     * holder.
     */
    public interface MessageErrorListener {
        void onError(Object message);
    }


    public MeMessageHolder(View itemView, MessageErrorListener errorListener, OnMessageLongClickListener longClickListener) {
        super(itemView, longClickListener);
        statusIcon = itemView.findViewById(R.id.iv_send_failed);
        vipIcon2 = itemView.findViewById(R.id.iv_vip2);
        bubbleLayout = itemView.findViewById(R.id.lyt_message_content);
        contentView = itemView.findViewById(R.id.tv_content);

        // The listener is captured once here; the message passed on a tap is whatever this holder
        // is bound to at that moment.
        statusIcon.setOnClickListener(view -> onResendClick(errorListener, view));
    }

    private void onResendClick(MessageErrorListener listener, View view) {
        if (listener != null) {
            // Rapid repeated taps are dropped, so a quick double tap reaches the listener only
            // once.
            if (AppUtils.isFastDoubleClick()) return;

            listener.onError(message);
        }
    }

    @Override
    public void bind2(Boolean isMe, Object message , IMUserInfo otherUserInfo, boolean linkAble) {
        super.bind2(isMe, message , otherUserInfo, linkAble);
        if (message instanceof V2TIMMessage) {
            CustomMessageWrapper localExtra = MessageIntimacyKt.getLocalExtra((V2TIMMessage) message);
            // Status stays 0 when no local extra exists, which falls to the default branch and
            // hides both indicators.
            int status = 0;
            if (localExtra != null) {
                status = localExtra.getSendStatus();
            }
            switch (status) {
                case 2:// 发送完成
                default:// 没状态
                    sendingBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.GONE);
                    break;
                case 3:// 发送失败
                    statusIcon.setVisibility(View.VISIBLE);
                    sendingBar.setVisibility(View.GONE);
                    break;
                case 1:// 发送中
                    statusIcon.setVisibility(View.GONE);
                    sendingBar.setVisibility(View.VISIBLE);
                    break;

            }
        }
        // Both values stay 0 unless the content carries them; a VIP style of 0 or a level of 0 or
        // less keeps the default bubble below.
        int vipStyle = 0;
        int callLevel = 0;
        if (content instanceof CustomerMessage) {
            if (((CustomerMessage) content).getExtra() != null && ((CustomerMessage) content).getExtra().msgInfo != null) {
                vipStyle = ((CustomerMessage) content).getExtra().msgInfo.vipLevel;
                callLevel = ((CustomerMessage) content).getExtra().msgInfo.mbId;
            }
        } else if (content instanceof CustomAutoGreetMessage) {
            if (((CustomAutoGreetMessage) content).getExtra() != null && ((CustomAutoGreetMessage) content).getExtra().msgInfo != null) {
                vipStyle = ((CustomAutoGreetMessage) content).getExtra().msgInfo.vipLevel;
                callLevel = ((CustomAutoGreetMessage) content).getExtra().msgInfo.mbId;
            }
        } else if (content instanceof com.gj.rong.message.CustomCallMessage) {
            CustomExtra extra = ((CustomCallMessage) content).extra;
            if (extra != null) {
                GiftMsgInfo msgInfo = extra.msgInfo;
                if (msgInfo != null) {
                    vipStyle = msgInfo.vipLevel;
                    callLevel = msgInfo.mbId;
                }
            }

        } else if (content.getUserInfo() != null && content.getUserInfo().getLevelInfo() != null && !content.getUserInfo().getLevelInfo().isEmpty()) {
            // Level info is read as "vipStyle,level": for example "2,5" gives vipStyle 2 and
            // callLevel 5. Only the first two fields are used.
            vipStyle = Integer.parseInt(content.getUserInfo().getLevelInfo().split(",")[0]);
            callLevel = Integer.parseInt(content.getUserInfo().getLevelInfo().split(",")[1]);
        }


        // In check mode the VIP badge is left as it is.
        if (!AppConfig.getInstance().isCheckMode()) {
            // Styles 1 and 4 share the level-one badge; any value other than 1 to 4 hides the
            // badge.
            if (vipStyle == 1 || vipStyle == 4) {
                vipIcon2.setVisibility(View.VISIBLE);
                vipIcon2.setImageResource(R.drawable.ic_vip_level_one);
            } else if (vipStyle == 2) {
                vipIcon2.setVisibility(View.VISIBLE);
                vipIcon2.setImageResource(R.drawable.ic_vip_level_two);
            } else if (vipStyle == 3) {
                vipIcon2.setVisibility(View.VISIBLE);
                vipIcon2.setImageResource(R.drawable.ic_vip_level_three);
            } else {
                vipIcon2.setVisibility(View.GONE);
            }
        }

        // Levels start at 1 while the list index starts at 0, so callLevel 5 looks up entry 4.
        LocalBean.MbListDTO mbListDTO = MbListHelper.getMbItem(callLevel - 1);
        boolean mbs = vipStyle != 0 && callLevel > 0;
        // The special bubble applies only to these content types, and for a CustomerMessage only
        // when its type is not -2.
        if (mbs && (content instanceof CustomerMessage && ((CustomerMessage) content).type != -2 || content instanceof TextMessage
                 || content instanceof com.gj.rong.message.CustomCallMessage ||
                content instanceof CustomAutoGreetMessage || MessageTypeChecks.isAudioCustomerMessage(message))) {
            if (mbListDTO != null && !MessageTypeChecks.isAutoGreetWithImage(content)) {
                // Captured so the callback can tell whether the holder has been rebound to another
                // message while the image loaded.
                final Object requestMessage = message;
                ImageLoader2.getInstance().displayUrlWithCallback(AppUtils.getApplicationContext(), mbListDTO.rightImg9, Integer.MIN_VALUE, Integer.MIN_VALUE, new DrawableCallback() {

                    @Override
                    public void onDrawableReady(Drawable resource) {
                        super.onDrawableReady(resource);
                        // A stale result is dropped, because applying it would put one message's
                        // bubble on another.
                        if (MeMessageHolder.this.message != requestMessage) {
                            return;
                        }
                        // Only bitmap results are used, since the nine-patch drawable is built
                        // from the bitmap; the image layout is applied just before the background
                        // is set.
                        if (resource != null && resource instanceof BitmapDrawable) {
                            Bitmap targetBitmap = ((BitmapDrawable) resource).getBitmap();
                            applyImageLayout();
                            bubbleLayout.setBackgroundDrawable(NinePatchHelper.createDrawable(AppUtils.getResources(), targetBitmap, null));
                        }
                    }
                });

                // The entry's color string is parsed as given, and both the text view and the
                // speaker view use it.
                contentView.setTextColor(Color.parseColor(mbListDTO.color));
                speakerView.setColor(Color.parseColor(mbListDTO.color));
                // Returning here skips the default text color, layout and background below, so the
                // bubble keeps the loaded style.
                return;
            }
        }
        // On the default path, colors and layout are reset so a recycled holder does not keep a
        // special style.
        contentView.setTextColor(AppUtils.getColor(R.color.my_message_text));
        speakerView.setColor(AppUtils.getColor(R.color.my_message_text));
        applyTextLayout();
        boolean isAutoGreetMsg = false;
        if (content instanceof CustomAutoGreetMessage) {
            CustomExtra extra = ((CustomAutoGreetMessage) content).getExtra();
            // An auto-greet message counts as true unless its extra or info is missing or its info
            // is plain text.
            isAutoGreetMsg = !(extra == null || extra.msgInfo == null || extra.msgInfo.isPlainText());
        } else if (content instanceof CustomerMessage) {
            isAutoGreetMsg = ((CustomerMessage) content).type == -2;

            // A message of type 11 whose gift has either effect gets the gift bubble and gift
            // color, then returns before the generic background is set.
            if (((CustomerMessage) content).getExtra() != null && ((CustomerMessage) content).getExtra().msgInfo != null
                    && ((CustomerMessage) content).getExtra().msgInfo.messageType == 11
                    && (((CustomerMessage) content).getExtra().gift != null && (!TextUtils.isEmpty(((CustomerMessage) content).getExtra().gift.androidEffect) || !TextUtils.isEmpty(((CustomerMessage) content).getExtra().gift.androidVapEffect)))) {
                bubbleLayout.setBackgroundDrawable(AppUtils.getResources().getDrawable(R.drawable.bg_my_gift_bubble));
                contentView.setTextColor(AppUtils.getColor(R.color.gift_message_text));
                return;
            }
            contentView.setTextColor(AppUtils.getColor(R.color.my_message_text));
        }
        // Passing true selects the transparent background; passing false selects the default
        // outgoing bubble.
        bubbleLayout.setBackgroundDrawable(getBubbleBackground(isAutoGreetMsg));
    }

    @Override
    protected Drawable getBubbleBackground(boolean isImage) {
        if (isImage) {
            return new ColorDrawable(Color.TRANSPARENT);
        } else {
            return AppUtils.getResources().getDrawable(R.drawable.bg_my_bubble);
        }

    }


    @Override
    protected void applyTextLayout() {
        // New params are built on each call and replace any set by the other layout method,
        // keeping the bubble to the left of the anchor view.
        RelativeLayout.LayoutParams bubbleLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text layout uses a 3dp top margin, a 7dp right margin and vertical padding only.
        bubbleLayoutParams.setMargins(0, AppUtils.dpToPx(3), AppUtils.dpToPx(7), 0);
        bubbleLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.bubble_anchor);
        bubbleLayout.setLayoutParams(bubbleLayoutParams);
        bubbleLayout.setPadding(0, AppUtils.dpToPx(3), 0, AppUtils.dpToPx(3));
    }

    @Override
    protected void applyImageLayout() {
        RelativeLayout.LayoutParams bubbleLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image layout uses tighter margins, 1dp top and 4dp right, and adds 5dp side padding
        // around the nine-patch background.
        bubbleLayoutParams.setMargins(0, AppUtils.dpToPx(1), AppUtils.dpToPx(4), 0);
        bubbleLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.bubble_anchor);
        bubbleLayout.setLayoutParams(bubbleLayoutParams);

        bubbleLayout.setPadding(AppUtils.dpToPx(5), AppUtils.dpToPx(3), AppUtils.dpToPx(5), AppUtils.dpToPx(3));
    }
}
