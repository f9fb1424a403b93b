/*
 * Helpers that work on IM messages passed as plain Object, mostly Tencent V2TIMMessage and
 * sometimes IMVoiceMsgCompanion. They extract timestamps, sender and ID information, convert
 * messages to MessageContent, and write JSON custom data. Any other type gets a fixed fallback:
 * null, -1, 0, "" or false. Two builders copy mount details from a room notify extra or a
 * member-info response into string maps with the same keys.
 */
package com.gj.rong.utils;

import android.text.TextUtils;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.rong.conversations.ConversationUtilsKt;
import com.gj.rong.conversations.provider.OfficialConversationProvider;
import com.gj.basemodule.common.ConfigConstants;
import com.gj.rong.message.CustomDynamicNotifyMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.room.model.MemberInfoResponse;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.room.message.RoomCustomerAtMessage;
import com.gj.rong.room.message.RoomCustomerLowMessage;
import com.gj.rong.room.message.RoomCustomerMessage;
import com.gj.rong.room.message.RoomCustomerWelComeMessage;
import com.gj.rong.room.message.RoomNotifyExtra;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.HashMap;
import java.util.Map;

import tv.zenlemex.core.util.GsonUtils;

public class ImMessageUtils {

    /**
     * Returns null unless both the extra and its mount exist. The map always has the same eight
     * keys, and any value may be null.
     */
    public static Map<String, String> mountInfoFromNotify(RoomNotifyExtra extra) {
        if (extra == null || extra.mount == null) {
            return null;
        }
        Map<String, String> mountInfo = new HashMap<>();
        mountInfo.put("uid", extra.uid);
        mountInfo.put("nickName", extra.nickname);
        mountInfo.put("mountId", extra.mount.getMountId());
        mountInfo.put("mountName", extra.mount.getMountName());
        mountInfo.put("mountAction", extra.mount.getMountAction());
        mountInfo.put("androidSvgaMount", extra.mount.getAndroidSvgaMount());
        mountInfo.put("androidMount", extra.mount.getAndroidMount());
        mountInfo.put("androidVapMount", extra.mount.getAndroidVapMount());
        return mountInfo;
    }

    /**
     * Same keys as mountInfoFromNotify, read from roomResponse.info. Returns null if the response,
     * info or mount is missing.
     */
    public static Map<String, String> mountInfoFromRoom(MemberInfoResponse roomResponse) {
        if (roomResponse == null || roomResponse.info == null || roomResponse.info.mount == null) {
            return null;
        }
        Map<String, String> mountInfo = new HashMap<>();
        mountInfo.put("uid", roomResponse.info.uid);
        mountInfo.put("nickName", roomResponse.info.nickname);
        mountInfo.put("mountId", roomResponse.info.mount.getMountId());
        mountInfo.put("mountName", roomResponse.info.mount.getMountName());
        mountInfo.put("mountAction", roomResponse.info.mount.getMountAction());
        mountInfo.put("androidSvgaMount", roomResponse.info.mount.getAndroidSvgaMount());
        mountInfo.put("androidMount", roomResponse.info.mount.getAndroidMount());
        mountInfo.put("androidVapMount", roomResponse.info.mount.getAndroidVapMount());
        return mountInfo;
    }

    /**
     * Only V2TIMMessage is converted. Any other object returns null.
     */
    public static MessageContent toMessageContent(Object message) {
        if (message instanceof V2TIMMessage) {
            return ConversationUtilsKt.toCustomMessageContent((V2TIMMessage) message);
        }
        return null;
    }

    /**
     * V2TIM timestamps are in seconds and cast to int. For a voice companion the mid value is
     * returned in the same slot. Other objects give -1.
     */
    public static int getMessageTimestamp(Object message) {
        if (message instanceof V2TIMMessage) {
            return (int) ((V2TIMMessage) message).getTimestamp();
        }
        if (message instanceof IMVoiceMsgCompanion) {
            return ((IMVoiceMsgCompanion) message).getMid();
        }
        return -1;
    }

    /**
     * Converts the seconds timestamp to milliseconds, e.g. 1700000000 becomes 1700000000000.
     * Objects that are not V2TIMMessage give 0.
     */
    public static long getMessageTimeMillis(Object message) {
        if (message instanceof V2TIMMessage) {
            return ((V2TIMMessage) message).getTimestamp() * 1000L;
        }
        return 0L;
    }

    public static String getSenderId(Object message) {
        if (message instanceof V2TIMMessage) {
            return ((V2TIMMessage) message).getSender();
        }
        if (message instanceof IMVoiceMsgCompanion) {
            return ((IMVoiceMsgCompanion) message).getUid();
        }
        return "";
    }

    /**
     * Matching is by instanceof, so subclasses of these seven types also count. null returns
     * false.
     */
    public static boolean isDisplayableMessage(MessageContent messageContent) {
        if (messageContent == null) {
            return false;
        }
        return messageContent instanceof TextMessage
                || messageContent instanceof CustomerMessage
                || messageContent instanceof CustomDynamicNotifyMessage
                || messageContent instanceof RoomCustomerMessage
                || messageContent instanceof RoomCustomerAtMessage
                || messageContent instanceof RoomCustomerLowMessage
                || messageContent instanceof RoomCustomerWelComeMessage;
    }

    /**
     * True only for a V2TIMMessage with a non-empty user ID that is neither the official account's
     * ID nor the configured system ID.
     */
    public static boolean isFromOtherUser(Object message) {
        if (message instanceof V2TIMMessage) {
            String userId = ((V2TIMMessage) message).getUserID();
            return !TextUtils.isEmpty(userId)
                    && !OfficialConversationProvider.getTargetId().equals(userId)
                    && !ConfigConstants.timSystemTargetID.equals(userId);
        }
        return false;
    }

    /**
     * TextUtils.equals treats two null message IDs as equal. Mixed or non-V2TIM types are never
     * the same.
     */
    public static boolean isSameMessage(Object first, Object second) {
        if (first instanceof V2TIMMessage && second instanceof V2TIMMessage) {
            return TextUtils.equals(((V2TIMMessage) first).getMsgID(), ((V2TIMMessage) second).getMsgID());
        }
        return false;
    }

    public static boolean isSelfMessage(Object message) {
        if (message instanceof V2TIMMessage) {
            return ((V2TIMMessage) message).isSelf();
        }
        return false;
    }

    /**
     * Serializes data with Gson and replaces the custom element's payload with the JSON bytes in
     * the platform default charset. Non-V2TIM objects are ignored.
     */
    public static void setCustomData(Object message, Object data) {
        if (message instanceof V2TIMMessage) {
            ((V2TIMMessage) message).getCustomElem().setData(GsonUtils.getInstance().toJson(data).getBytes());
        }
    }
}
