/*
 * Defines a call-related message whose fields are all public and mapped to JSON keys by
 * @SerializedName. encode() serializes the object as it is to UTF-8 JSON. Only extra, content and
 * user are written to a Parcel.
 */
package com.gj.rong.message;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageType;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;

import tv.zenlemex.core.util.GsonUtils;

@SuppressLint("ParcelCreator")
@MessageType(value = "GJ:CallCustom",
        flag = 3)
public class CustomCallMessage extends MessageContent {

    @SerializedName("content")
    public String content;
    @SerializedName("extra")
    public CustomExtra extra;
    @SerializedName("messageType")
    public int messageType;
    @SerializedName("rYMsgType")
    public String rYMsgType;
    @SerializedName("user")
    public MsgUserInfo user;

    @SerializedName("needUnRead")
    public boolean needUnRead;

    /**
     * 切换方向
     */
    @SerializedName("changeDirection")
    public boolean changeDirection;
    @SerializedName("joinMicroTime")
    public double joinMicroTime;

    /**
     * Returns true only when extra is present and its videoMatch flag is set; a null extra counts
     * as not a video call.
     */
    public boolean isVideoCallMsg() {
        return extra != null && extra.videoMatch;
    }

    @Override
    public byte[] encode() {
        // Unlike the other custom messages here, content is serialized without converting "[/u..]"
        // tokens.
        String json = GsonUtils.getInstance().toJson(this);
        try {
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // messageType, rYMsgType, needUnRead, changeDirection and joinMicroTime are not written,
        // so they do not survive a Parcel round trip.
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.content);
        dest.writeParcelable(this.user, flags);
    }
}
