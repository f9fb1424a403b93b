/*
 * Holds one chat user's profile, which is used in three ways. Gson fills it from JSON through the
 * @SerializedName keys, Room stores it in im_user_info with one row per uid, and Android passes it
 * between components as a Parcelable. Fields marked @Ignore travel through JSON and the parcel but
 * are not stored. Every other public field becomes a column, named by @ColumnInfo or else by the
 * field name. copyFrom overwrites a subset of profile fields from another instance, and toString
 * prints a compact JSON summary.
 */
package com.gj.basemodule.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "im_user_info",
        indices = {@Index(value = "uid", unique = true)})
public class IMUserInfo implements Parcelable {
    public static final int UN_COMPLETE = -1;

    @ColumnInfo(name = "uid")
    @SerializedName("uid")
    public String uid;

    @ColumnInfo(name = "nickname")
    @SerializedName("nickname")
    public String nickname;

    @ColumnInfo(name = "remark")
    @SerializedName("remark")
    public String remark;

    @ColumnInfo(name = "attention")
    @SerializedName("attention")
    public boolean attention;

    @ColumnInfo(name = "level")
    @SerializedName("level")
    public String level;

    @ColumnInfo(name = "headPic")
    @SerializedName("headPic")
    public String headPic;

    // Objects built by the no-argument constructor start with sex "1" and systemId 2. Gson also
    // goes through that constructor, so these defaults remain when the JSON omits the keys.
    @ColumnInfo(name = "sex")
    @SerializedName("sex")
    public String sex = "1";

    @ColumnInfo(name = "locationCity")
    @SerializedName("locationCity")
    public String locationCity;

    @ColumnInfo(name = "verified")
    @SerializedName("verified")
    public boolean verified;

    @ColumnInfo(name = "moderatorLevel")
    @SerializedName("moderatorLevel")
    public String moderatorLevel;

    @ColumnInfo(name = "type")
    @SerializedName("type")
    public int type;

    @ColumnInfo(name = "messageCardAvailable")
    @SerializedName("messageCardAvailable")
    public boolean messageCardAvailable;

    @ColumnInfo(name = "isAttentionTogether")
    @SerializedName("isAttentionTogether")
    public boolean isAttentionTogether;

    @ColumnInfo(name = "systemId")
    @SerializedName("systemId")
    public int systemId = 2;

    @ColumnInfo(name = "age")
    @SerializedName("age")
    public int age;

    // The vip fields and mbId are filled from JSON and carried in the parcel but have no database
    // column. Objects read from Room therefore have them at 0 or null.
    @SerializedName("isVip")
    @Ignore
    public int isVip;
    @SerializedName("vipIcon")
    @Ignore
    public String vipIcon;
    @SerializedName("vipLevel")
    @Ignore
    public int vipLevel;
    @SerializedName("mbId")
    @Ignore
    public int mbId;
    // Without @Ignore or @ColumnInfo this field is stored in a column named isCloseFriend. It
    // starts at -1 rather than 0.
    @SerializedName("isCloseFriend")
    public int isCloseFriend = -1;

    // isHolder and searchKey have no JSON key annotation and no column. Gson by default still
    // matches them by field name, and the parcel carries them.
    @Ignore
    public boolean isHolder;

    // This value is read through isShowIntimacy(), which tests for 0, so the default 0 makes that
    // method return true.
    @ColumnInfo(name = "isShowIntimacy")
    @SerializedName("isShowIntimacy")
    public int isShowIntimacy;

    @ColumnInfo(name = "isSend")
    @SerializedName("isSend")
    public int isSend;

    // The SQL default of -1 only applies to rows written without this column. A new Java object
    // still starts with intimacy 0, and Room writes that 0 on insert.
    @ColumnInfo(name = "intimacy",defaultValue = "-1")
    @SerializedName("intimacy")
    public int intimacy;

    @ColumnInfo(name = "lastMsgTimeMills",defaultValue = "0")
    @SerializedName("lastMsgTimeMills")
    public long lastMsgTimeMills;

    @ColumnInfo(name = "rt")
    @SerializedName("rt")
    public long rt;

    @ColumnInfo(name = "greetCount")
    @SerializedName("greetCount")
    public long greetCount;

    @ColumnInfo(name = "info_type", defaultValue = "0")
    @SerializedName("info_type")
    public int infoType;

    // This flag comes only from JSON and the parcel, so rows loaded from Room always have false
    // here.
    @Ignore
    @SerializedName("inMyBlackList")
    public boolean inMyBlackList;

    @Ignore
    public String searchKey;


    // canRead and canChat carry no annotations, so Room stores them as columns with these names
    // and Gson reads them by field name. They are also written to the parcel.
    public boolean canRead;
    public boolean canChat;

    // The field is private, so Room reads and writes it through getId and setId.
    @PrimaryKey(autoGenerate = true)
    private int id;

    public void setAge(int age) {
        this.age = age;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public void setAttentionTogether(boolean attentionTogether) {
        isAttentionTogether = attentionTogether;
    }

    public void setGreetCount(long greetCount) {
        this.greetCount = greetCount;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public void setLastMsgTimeMills(long lastMsgTimeMills) {
        this.lastMsgTimeMills = lastMsgTimeMills;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setMessageCardAvailable(boolean messageCardAvailable) {
        this.messageCardAvailable = messageCardAvailable;
    }

    public void setModeratorLevel(String moderatorLevel) {
        this.moderatorLevel = moderatorLevel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRt(long rt) {
        this.rt = rt;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    // Copies uid, nickname, remark, attention, level, headPic, sex, locationCity,
    // messageCardAvailable, isAttentionTogether, systemId, age and rt. Every other field,
    // including id, verified, intimacy, lastMsgTimeMills and greetCount, keeps this object's
    // value. A null argument throws NullPointerException, and returning this lets the call be
    // chained.
    public IMUserInfo copyFrom(com.gj.basemodule.db.model.IMUserInfo rightInfo){
        this.uid = rightInfo.uid;
        this.nickname = rightInfo.nickname;
        this.remark = rightInfo.remark;
        this.attention = rightInfo.attention;
        this.level = rightInfo.level;
        this.headPic = rightInfo.headPic;
        this.sex = rightInfo.sex;
        this.locationCity = rightInfo.locationCity;
        this.messageCardAvailable= rightInfo.messageCardAvailable;
        this.isAttentionTogether= rightInfo.isAttentionTogether;
        this.systemId = rightInfo.systemId;
        this.age = rightInfo.age;
        this.rt = rightInfo.rt;
        return this;
    }

    public int getAge() {
        return age;
    }

    public long getGreetCount() {
        return greetCount;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getId() {
        return id;
    }

    public int getIntimacy() {
        return intimacy;
    }

    // The flag is inverted: the method returns true only when the stored value is 0, so 0 gives
    // true and 1 gives false.
    public boolean isShowIntimacy(){
        return this.isShowIntimacy == 0;
    }

    public long getLastMsgTimeMills() {
        return lastMsgTimeMills;
    }

    public String getLevel() {
        return level;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getModeratorLevel() {
        return moderatorLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public long getRt() {
        return rt;
    }

    public String getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAttention() {
        return attention;
    }

    public boolean isAttentionTogether() {
        return isAttentionTogether;
    }

    public IMUserInfo() {}

    @Override
    public String toString() {
        // Builds a JSON summary of eight fields. A null uid, nickname or remark is left out,
        // because JSONObject.put removes the key when the value is null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("nickname", nickname);
            jsonObject.put("remark", remark);
            jsonObject.put("intimacy", intimacy);
            jsonObject.put("lastMsgTimeMills", lastMsgTimeMills);
            jsonObject.put("rt", rt);
            jsonObject.put("greetCount", greetCount);
            jsonObject.put("infoType", infoType);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This fallback is reached only if put throws JSONException. It prints the same fields as
        // the JSON summary except infoType.
        return "IMUserInfo{"
                + "uid='"
                + uid
                + '\''
                + ", nickname='"
                + nickname
                + '\''
                + ", remark='"
                + remark
                + '\''
                + ", intimacy='"
                + intimacy
                + '\''
                + ", lastMsgTimeMills='"
                + lastMsgTimeMills
                + '\''
                + ", rt='"
                + rt
                + '\''
                + ", greetCount='"
                + greetCount
                + '\''
                + '}';
    }

    public boolean isMessageCardAvailable() {
        return this.messageCardAvailable;
    }

    public boolean isVerified() {
        return this.verified;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every instance field, including the @Ignore ones and id, is written here. The Parcel
        // constructor must read them back in exactly this order and with the same types, because
        // adding a field to one list but not the other shifts every later value. Booleans are
        // written as one byte, 1 or 0.
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.remark);
        dest.writeByte(this.attention ? (byte) 1 : (byte) 0);
        dest.writeString(this.level);
        dest.writeString(this.headPic);
        dest.writeString(this.sex);
        dest.writeString(this.locationCity);
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeString(this.moderatorLevel);
        dest.writeInt(this.type);
        dest.writeByte(this.messageCardAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAttentionTogether ? (byte) 1 : (byte) 0);
        dest.writeInt(this.systemId);
        dest.writeInt(this.age);
        dest.writeInt(this.isShowIntimacy);
        dest.writeInt(this.isSend);
        dest.writeInt(this.intimacy);
        dest.writeLong(this.lastMsgTimeMills);
        dest.writeLong(this.rt);
        dest.writeLong(this.greetCount);
        dest.writeInt(this.infoType);
        dest.writeByte(this.canRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canChat ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isVip);
        dest.writeString(this.vipIcon);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
        dest.writeByte(this.isHolder ? (byte) 1 : (byte) 0);
        dest.writeString(this.searchKey);
        dest.writeInt(this.id);
        dest.writeByte(this.inMyBlackList ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isCloseFriend);

    }

    // Reads the fields in the order writeToParcel wrote them. A byte counts as true when it is
    // nonzero, so a written 1 comes back as true.
    protected IMUserInfo(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.remark = in.readString();
        this.attention = in.readByte() != 0;
        this.level = in.readString();
        this.headPic = in.readString();
        this.sex = in.readString();
        this.locationCity = in.readString();
        this.verified = in.readByte() != 0;
        this.moderatorLevel = in.readString();
        this.type = in.readInt();
        this.messageCardAvailable = in.readByte() != 0;
        this.isAttentionTogether = in.readByte() != 0;
        this.systemId = in.readInt();
        this.age = in.readInt();
        this.isShowIntimacy = in.readInt();
        this.isSend = in.readInt();
        this.intimacy = in.readInt();
        this.lastMsgTimeMills = in.readLong();
        this.rt = in.readLong();
        this.greetCount = in.readLong();
        this.infoType = in.readInt();
        this.canRead = in.readByte() != 0;
        this.canChat = in.readByte() != 0;
        this.isVip = in.readInt();
        this.vipIcon = in.readString();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
        this.isHolder = in.readByte() != 0;
        this.searchKey = in.readString();
        this.id = in.readInt();
        this.inMyBlackList = in.readByte() != 0;
        this.isCloseFriend = in.readInt();
    }

    // Android uses this static CREATOR to rebuild instances from a parcel. newArray only allocates
    // an array of nulls of the given size.
    public static final Creator<IMUserInfo> CREATOR = new Creator<IMUserInfo>() {
        @Override
        public IMUserInfo createFromParcel(Parcel source) {
            return new IMUserInfo(source);
        }

        @Override
        public IMUserInfo[] newArray(int size) {
            return new IMUserInfo[size];
        }
    };
}
