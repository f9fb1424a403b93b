/*
 * Static predicates that classify chat messages by inspecting CustomerMessage,
 * CustomAutoGreetMessage and CustomNotifMessage content and the CustomExtra msgInfo fields logType
 * and messageType. Methods taking Object first unwrap it with ImMessageUtils.toMessageContent;
 * those taking MessageContent or CustomExtra use the value directly. A null content, extra or
 * msgInfo makes a check return false, because each is tested before any of its fields is read.
 */
package com.gj.rong.message;

import android.text.TextUtils;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ImMessageUtils;

public class MessageTypeChecks {
    /**
     * Values compared against msgInfo.logType and messageType. TYPE_PLAIN and LEGACY_TYPE_PLAIN
     * share the value 1.
     */
    public static final int LOG_TYPE_INCOMING = 0;
    public static final int TYPE_PLAIN = 1;
    @Deprecated
    public static final int LEGACY_TYPE_PLAIN = 1;

    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_TWENTY_TWO = 22;
    @Deprecated
    public static final int LEGACY_TYPE_TWO = 2;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    /**
     * Same value as CustomerMessage.CUSTOM_TYPE_LIVE, but a separate constant, so changing one
     * leaves the other as it is.
     */
    public static final int CUSTOM_TYPE_LIVE = -3;

    /**
     * Exact string match on the notice content, so any other wording returns false.
     */
    public static boolean isDisabledAccountNotice(Object message) {
        MessageContent content = ImMessageUtils.toMessageContent(message);
        if (content instanceof CustomNotifMessage) {
            // 对方账号已被禁用
            return "对方账号已被禁用".equals(((CustomNotifMessage)  content).getContent());
        }

        return false;
    }

    /**
     * Tests logType against STATE_ONE (1), while isLogTypeZero uses LOG_TYPE_INCOMING (0). A
     * missing extra or msgInfo counts as neither.
     */
    public static boolean isLogTypeOne(CustomExtra customerExtra) {
        return customerExtra != null
                && customerExtra.msgInfo != null
                && customerExtra.msgInfo.logType == STATE_ONE;
    }

    public static boolean isLogTypeZero(CustomExtra customerExtra) {
        return customerExtra != null
                && customerExtra.msgInfo != null
                && customerExtra.msgInfo.logType == LOG_TYPE_INCOMING;
    }

    /**
     * Requires both messageType 3 and msgInfo.isMatched().
     */
    public static boolean isTypeThreeWithFlag(CustomExtra customerExtra) {
        return customerExtra != null
                && customerExtra.msgInfo != null
                && customerExtra.msgInfo.messageType == TYPE_THREE
                && customerExtra.msgInfo.isMatched();
    }

    public static boolean isTypeElevenMessage(CustomExtra customerExtra) {
        return customerExtra != null
                && customerExtra.msgInfo != null
                && customerExtra.msgInfo.messageType == TYPE_ELEVEN;
    }

    /**
     * True for messageType 4, 7 or 8, and false for any other value, including 5 and 6.
     */
    public static boolean isTypeFourSevenEight(CustomExtra customerExtra) {
        return customerExtra != null
                && customerExtra.msgInfo != null
                && (customerExtra.msgInfo.messageType == TYPE_FOUR
                || customerExtra.msgInfo.messageType == TYPE_SEVEN
                || customerExtra.msgInfo.messageType == TYPE_EIGHT);
    }

    /**
     * Returns true when {@code message} passes {@link ImMessageUtils#isFromOtherUser} and holds a
     * {@link CustomerMessage} with a sender and a gift that has an Android effect.
     */
    public static boolean isGiftEffectMessage(Object message) {
        // Messages that fail isFromOtherUser return false before their content is unwrapped.
        if (!ImMessageUtils.isFromOtherUser(message)) {
            return false;
        }
        MessageContent content = ImMessageUtils.toMessageContent(message);

        if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) content;
            CustomExtra extra = customerMessage.getExtra();
            // isTypeElevenMessage returns false on a null extra, which guarantees extra is
            // non-null when extra.gift is read next. Either non-empty effect field is enough.
            return isTypeElevenMessage(extra) &&
                    extra.gift != null
                    && customerMessage.getUser() != null
                    && (!TextUtils.isEmpty(extra.gift.androidEffect) || !TextUtils.isEmpty(extra.gift.androidVapEffect));

        }

        return false;
    }

    /**
     * Either a non-empty audioUri or a non-empty audioData marks the message as audio; the content
     * string is not examined.
     */
    public static boolean isAudioCustomerMessage(Object messageContent) {
        MessageContent content = ImMessageUtils.toMessageContent(messageContent);

        if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) content;
            return customerMessage.getExtra() != null &&
                    customerMessage.getExtra().msgInfo != null
                    && (!TextUtils.isEmpty(customerMessage.getExtra().msgInfo.audioUri)
                    || !TextUtils.isEmpty(customerMessage.getExtra().msgInfo.audioData));
        }

        return false;
    }

    /**
     * Takes a MessageContent directly instead of unwrapping through toMessageContent. Either
     * non-empty image field is enough.
     */
    public static boolean isAutoGreetWithImage(MessageContent messageContent) {
        if (messageContent instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage msg = (CustomAutoGreetMessage) messageContent;
            return msg.getExtra() != null &&
                    msg.getExtra().msgInfo != null
                    && (!TextUtils.isEmpty(msg.getExtra().msgInfo.imageData)
                    || !TextUtils.isEmpty(msg.getExtra().msgInfo.imageUri));
        }

        return false;
    }

    public static boolean isAutoGreetWithAudio(Object messageContent) {
        MessageContent content = ImMessageUtils.toMessageContent(messageContent);

        if (content instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage customerMessage = (CustomAutoGreetMessage) content;
            return customerMessage.getExtra() != null &&
                    customerMessage.getExtra().msgInfo != null
                    && (!TextUtils.isEmpty(customerMessage.getExtra().msgInfo.audioUri)
                    || !TextUtils.isEmpty(customerMessage.getExtra().msgInfo.audioData));
        }

        return false;
    }

    /**
     * Same test as isGiftEffectMessage, minus the isFromOtherUser filter and the unwrapping, for
     * callers that already hold the content. instanceof already rejects null.
     */
    public static boolean isGiftEffectContent(MessageContent content) {
        if (content != null && content instanceof CustomerMessage) {

            CustomerMessage customerMessage = (CustomerMessage) content;
            CustomExtra extra = customerMessage.getExtra();
            return isTypeElevenMessage(extra) &&
                    extra.gift != null
                    && customerMessage.getUser() != null
                    && (!TextUtils.isEmpty(extra.gift.androidEffect) || !TextUtils.isEmpty(extra.gift.androidVapEffect));

        }

        return false;
    }
}
