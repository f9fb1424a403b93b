/*
 * Defines the room chat message sent under the "MF:ChatMsg" type. Static factories build gift,
 * red-packet, game-animation and image messages around a RoomCustomExtra. encode() writes the
 * object as UTF-8 JSON, and the byte[] constructor reads it back. The type checks look at
 * extra.msgInfo.messageType, at contentType and at which extra sub-object is set, and
 * getConversationShow picks among them to build a one-line preview. The game and image factories
 * build the sender profile from whatever the UserInfoConfig and RoomMsgManager singletons hold at
 * call time.
 */
package com.gj.rong.room.message;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageType;
import com.gj.rong.room.RoomMsgManager;
import com.gj.rong.room.model.SimpleRoomData;
import com.google.gson.annotations.SerializedName;

import image.loader.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.zenlemex.core.util.GsonUtils;

/**
 * 房间 自定义消息
 */
@MessageType(value = "MF:ChatMsg", flag = 3)
public class RoomCustomerMessage extends MessageContent {

    /**
     * Structured payload: sender, msgInfo, gift, red packet, animation and target user. Every type
     * check and the preview text read from here, and a null extra makes all the is...Msg checks
     * return false.
     */
    @SerializedName("extra")
    protected RoomCustomExtra extra;

    /**
     * Plain text body, set to an empty string by all four factories. encode() rewrites this field
     * in place through getEmotion before serializing, so after encoding it holds the converted
     * text.
     */
    protected String content;

    /**
     * Sender id. The gift, red-packet and game factories fill it from UserInfoConfig, while
     * obtainTimImageMsg leaves it null.
     */
    @SerializedName("fromUserId")
    public String fromUserId;

    /**
     * Room id, taken from targetRCRoomId by the gift, red-packet and game factories.
     * obtainTimImageMsg leaves it null.
     */
    @SerializedName("toGroupId")
    public String toGroupId;

    /**
     * Returns an empty string when extra, user or nickname is missing, so the preview never shows
     * "null" as a name.
     */
    private String getNickname() {
        if (extra != null && extra.user != null && extra.user.nickname != null)
            return extra.user.nickname;
        return "";
    }

    /**
     * Image test used by getConversationShow. It is keyed on contentType, so both plain images
     * (ImgMsg) and emoticons (EmoMsg) count. It differs from the public isImgMsg, which checks
     * messageType 1 and a non-empty imageUri instead.
     */
    private boolean isImageMsg() {
        if (extra != null && extra.msgInfo != null && ("ImgMsg".equals(extra.msgInfo.contentType) || "EmoMsg".equals(extra.msgInfo.contentType)))
            return true;
        return false;
    }

    /**
     * @param targetRCRoomId rongCloud 房间Id
     */
    public static RoomCustomerMessage obtainGiftMsg(String targetRCRoomId, RoomGiftInfo giftInfo, SimpleUserInfo sender, SimpleUserInfo toUser) {
        RoomCustomerMessage msg = new RoomCustomerMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = targetRCRoomId;
        msg.content = "";

        RoomCustomExtra extra = new RoomCustomExtra();
        RoomMessageInfo msgInfo = new RoomMessageInfo();
        // messageType 3 together with a non-null giftInfo is exactly what isGiftMsg requires, so a
        // message built here with a gift reads back as a gift message.
        msgInfo.messageType = 3;
        extra.user = sender;
        extra.msgInfo = msgInfo;
        extra.gift = giftInfo;
        extra.toUser = toUser;

        msg.extra = extra;
        return msg;
    }

    public static RoomCustomerMessage obtainRedPackageMsg(String targetRCRoomId, SimpleUserInfo sender, RedPackageInfo redPackage) {
        RoomCustomerMessage msg = new RoomCustomerMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = targetRCRoomId;
        msg.content = "";

        RoomCustomExtra extra = new RoomCustomExtra();
        RoomMessageInfo msgInfo = new RoomMessageInfo();
        // messageType 1 plus a non-null redPackage is what isRedPackageMsg looks for. Image and
        // text messages also use type 1, but they carry no redPackage.
        msgInfo.messageType = 1;
        msgInfo.content = "";
        extra.user = sender;
        extra.msgInfo = msgInfo;
        extra.redPackage = redPackage;

        msg.extra = extra;
        return msg;
    }

    public static RoomCustomerMessage obtainRoomGameGifMsg(String targetRCRoomId,
                                                           RoomMessageInfo msgInfo,
                                                           RoomAnimation roomAnimation,
                                                           SimpleRoomData roomData) {
        RoomCustomerMessage msg = new RoomCustomerMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = targetRCRoomId;
        msg.content = "";

        RoomCustomExtra extra = new RoomCustomExtra();

        // The sender profile is built from the current user's data rather than passed in.
        // familyName falls back to an empty string when roomData is null.
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        simpleUserInfo.age = UserInfoConfig.getInstance().getAge();
        simpleUserInfo.headPic = UserInfoConfig.getInstance().headPic;
        simpleUserInfo.nickname = UserInfoConfig.getInstance().nickname;
        simpleUserInfo.sex = UserInfoConfig.getInstance().sex;
        simpleUserInfo.uid = UserInfoConfig.getInstance().id;
        simpleUserInfo.identity = RoomMsgManager.Companion.getInstance().getIdentity();
        simpleUserInfo.familyName = roomData == null ? "" : roomData.familyName;
        simpleUserInfo.vipLevel = RoomMsgManager.Companion.getInstance().getVipLevel();
        simpleUserInfo.mbId = RoomMsgManager.Companion.getInstance().getMbId();
        simpleUserInfo.familyFrame = RoomMsgManager.Companion.getInstance().getFamilyFrame();
        simpleUserInfo.familyMedal = RoomMsgManager.Companion.getInstance().getFamilyMedal();
        extra.user = simpleUserInfo;
        extra.msgInfo = msgInfo;
        // msgInfo is stored as the caller passed it, so its messageType and contentType decide
        // which type checks this message passes.
        extra.animation = roomAnimation;

        msg.extra = extra;
        return msg;
    }

    public static RoomCustomerMessage obtainTimImageMsg(String imgUri, String gifMD5, SimpleRoomData roomData) {
        RoomCustomerMessage msg = new RoomCustomerMessage();
        msg.content = "";
        RoomCustomExtra extra = new RoomCustomExtra();

        // This block builds the same sender profile as obtainRoomGameGifMsg. The sender fields of
        // the two message kinds match only while both blocks are edited together.
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        simpleUserInfo.age = UserInfoConfig.getInstance().getAge();
        simpleUserInfo.headPic = UserInfoConfig.getInstance().headPic;
        simpleUserInfo.nickname = UserInfoConfig.getInstance().nickname;
        simpleUserInfo.sex = UserInfoConfig.getInstance().sex;
        simpleUserInfo.uid = UserInfoConfig.getInstance().id;
        simpleUserInfo.identity = RoomMsgManager.Companion.getInstance().getIdentity();
        simpleUserInfo.familyName = roomData == null ? "" : roomData.familyName;
        simpleUserInfo.vipLevel = RoomMsgManager.Companion.getInstance().getVipLevel();
        simpleUserInfo.mbId = RoomMsgManager.Companion.getInstance().getMbId();
        simpleUserInfo.familyFrame = RoomMsgManager.Companion.getInstance().getFamilyFrame();
        simpleUserInfo.familyMedal = RoomMsgManager.Companion.getInstance().getFamilyMedal();

        RoomMessageInfo msgInfo = new RoomMessageInfo();
        msgInfo.messageType = 1;
        msgInfo.imageUri = imgUri;
        msgInfo.content = gifMD5;
        // An empty or null gifMD5 marks a plain image (ImgMsg). Otherwise the MD5 is kept in
        // content and the message is an emoticon (EmoMsg). Both satisfy the private isImageMsg,
        // and with messageType 1 and a non-empty imgUri both also satisfy isImgMsg.
        msgInfo.contentType = TextUtils.isEmpty(gifMD5) ? "ImgMsg" : "EmoMsg";

        extra.user = simpleUserInfo;
        extra.msgInfo = msgInfo;

        msg.extra = extra;
        return msg;
    }

    @Override
    public byte[] encode() {
        // Converts [/uHEX] tokens into real characters before Gson serializes the fields. The JSON
        // is then encoded as UTF-8, and null is returned only if that encoding is reported
        // unsupported.
        content = getEmotion(content);
        String json = GsonUtils.getInstance().toJson(this);
        try {
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 是否是礼物消息
     *
     * @return bool
     */
    public boolean isGiftMsg() {
        // Requires both messageType 3 and a gift object, so a type-3 message without a gift is not
        // treated as a gift.
        if (this.extra != null && this.extra.msgInfo != null && this.extra.msgInfo.messageType == 3 && this.extra.gift != null)
            return true;
        return false;
    }

    /**
     * 是否为 红包消息
     *
     * @return bool
     */
    public boolean isRedPackageMsg() {
        // messageType 1 is shared with image and text messages, so the non-null redPackage is what
        // separates a red packet from them.
        if (this.extra != null && this.extra.msgInfo != null && this.extra.msgInfo.messageType == 1 && this.extra.redPackage != null)
            return true;
        return false;
    }

    public String getGiftName() {
        // Returns an empty string when there is no gift object.
        if (this.extra != null && this.extra.gift != null) {
            return this.extra.gift.name;
        }
        return "";
    }

    /**
     * 房间内 @消息
     *
     * @return bool
     */
    public boolean isAtMsg() {
        if (this.extra != null && this.extra.msgInfo != null) {
            // An @ message is a TxtMsg whose jumps list has at least one entry. An empty or null
            // list leaves it ordinary text.
            if ("TxtMsg".equals(this.extra.msgInfo.contentType) && this.extra.msgInfo.jumps != null && this.extra.msgInfo.jumps.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为 图片消息
     *
     * @return bool
     */
    public boolean isImgMsg() {
        // Looks only at messageType 1 and a non-empty imageUri, without regard to contentType.
        if (this.extra != null && this.extra.msgInfo != null && this.extra.msgInfo.messageType == 1 && this.extra.msgInfo.imageUri != null && !this.extra.msgInfo.imageUri.isEmpty()) {
            return true;
        }
        return false;
    }


    public RoomCustomerMessage() {

    }

    @Override
    public String toString() {
        return "RoomCustomerMessage{" +
                "extra=" + extra +
                ", content='" + content + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", toGroupId='" + toGroupId + '\'' +
                '}';
    }

    protected String getEmotion(String content) {

        // Matches "[/u" followed by one or more hex digits and "]". Group 1 is parsed as base 16
        // and turned into the character of that code point. Example: in "hi[/u41]", 0x41 = 65, so
        // the result is "hiA". Code points above FFFF become a surrogate pair of two chars.
        Pattern mEmotionPattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)]");

        Matcher matcher = mEmotionPattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        // appendReplacement copies the text before each match plus the replacement into sb, and
        // appendTail adds what follows the last match. Text without tokens therefore comes back
        // unchanged.
        while (matcher.find()) {
            matcher.appendReplacement(sb, String.valueOf(Character.toChars(Integer.parseInt(
                    matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four values in this same order. A new field must be
        // added at the same position in both.
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.content);
        dest.writeString(this.fromUserId);
        dest.writeString(this.toGroupId);
    }

    protected RoomCustomerMessage(Parcel in) {
        this.extra = in.readParcelable(RoomCustomExtra.class.getClassLoader());
        this.content = in.readString();
        this.fromUserId = in.readString();
        this.toGroupId = in.readString();
    }

    public RoomCustomerMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            // Gson builds a temporary instance, and its four fields are copied into this one
            // because a constructor cannot return another object. If UTF-8 is reported
            // unsupported, every field stays null.
            RoomCustomerMessage msg = GsonUtils.getInstance().fromJson(jsonStr, RoomCustomerMessage.class);
            content = msg.content;
            extra = msg.extra;
            fromUserId = msg.fromUserId;
            toGroupId = msg.toGroupId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by Android to rebuild messages from a Parcel through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<RoomCustomerMessage> CREATOR = new Parcelable.Creator<RoomCustomerMessage>() {
        @Override
        public RoomCustomerMessage createFromParcel(Parcel source) {
            return new RoomCustomerMessage(source);
        }

        @Override
        public RoomCustomerMessage[] newArray(int size) {
            return new RoomCustomerMessage[size];
        }
    };

    public CharSequence getConversationShow(String mRcRoomId, String targetUserId) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The red [有人@我] prefix is added only when a room id is given and RoomMsgManager's
        // hasCachedMessages returns true for it. The rest of the line is appended after it.
        if (!TextUtils.isEmpty(mRcRoomId) && RoomMsgManager.Companion.getInstance().hasCachedMessages(mRcRoomId)) {
            SpannableString spannableString = new SpannableString("[有人@我]");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5644")), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }

        // When targetUserId equals the current user's id, the text has no sender prefix. Otherwise
        // the sender's nickname leads it. Checks run gift, image, red packet, then text, and the
        // first match wins.
        if (TextUtils.equals(UserInfoConfig.getInstance().id, targetUserId)) {
            DebugLog.debug("TAG", "getConversationShow: ------己方发出------");
            if (isGiftMsg()) {
                builder.append("送出[" + getGiftName() + "]");
            } else if (isImageMsg()) {
                builder.append("[图片]");
            } else if (isRedPackageMsg()) {
                // The own red-packet line names the current user from UserInfoConfig, not
                // extra.user.
                builder.append(UserInfoConfig.getInstance().nickname + "派发了[" + extra.redPackage.coin + "金币红包]");
            } else {
                builder.append(this.extra.msgInfo == null ? "" : this.extra.msgInfo.toDisplayText());
            }
        } else {
            DebugLog.debug("TAG", "getConversationShow: ------对方发出------");
            String nickname = getNickname();
            if (isGiftMsg()) {
                // For a gift named Rose from nickname N this gives "N：送出[Rose]", placed after any
                // @ prefix.
                builder.append(nickname + "：送出[" + getGiftName() + "]");
            } else if (isImageMsg()) {
                builder.append(nickname + "：[图片]");
            } else if (isRedPackageMsg()) {
                // Unlike the other branches, this one joins the nickname and the text without the
                // full-width colon.
                builder.append(nickname + "派发了[" + extra.redPackage.coin + "金币红包]");
            } else {
                builder.append(nickname + "：").append(this.extra.msgInfo == null ? "" : this.extra.msgInfo.toDisplayText());
            }
        }
        return builder;
    }

    public RoomCustomExtra getExtra() {
        return extra;
    }

    public String getContent() {
        return content;
    }
}
