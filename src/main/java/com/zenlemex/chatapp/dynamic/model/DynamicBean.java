/*
 * Holds one feed post as Gson fills it from JSON. It includes author profile fields, text,
 * counters, a picture list, an optional video, an optional live block, and like, attention and
 * verification flags. It is Parcelable: every field is written to a Parcel in a fixed sequence,
 * and the protected Parcel constructor reads them back in the same sequence. Nested pictures,
 * video and live objects go through their own Parcelable code. hasVideo reports whether a playable
 * address is present, and clone hands the copying to CloneUtils.copy.
 */
package com.zenlemex.chatapp.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.basemodule.utils.CloneUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicBean implements Parcelable {

    @SerializedName(value = "id")
    protected long id;

    /**
     * Returns the value read from the JSON key isAttention. setAttention only assigns the field.
     */
    public boolean isAttention() {
        return attention;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isManualGreet() {
        return manualGreet;
    }

    public boolean isNovice() {
        return novice;
    }

    public boolean isTPAuth() {
        return tpAuth;
    }

    /**
     * True only when videoInfo exists and its getVideoUrl returns a non-null, non-empty string. A
     * video block that has a status or cover but an empty address counts as no video.
     */
    public boolean hasVideo() {
        return videoInfo != null && videoInfo.getVideoUrl() != null && videoInfo.getVideoUrl().length() > 0;
    }

    @SerializedName(value = "uid")
    protected String uid;
    @SerializedName(value = "headPic")
    protected String headPic;
    @SerializedName(value = "nickname")
    protected String nickname;
    @SerializedName(value = "sex")
    protected int sex;
    @SerializedName(value = "age")
    protected int age;
    @SerializedName(value = "constellation")
    protected String constellation;
    @SerializedName(value = "city")
    protected String city;
    /**
     * The JSON key is isTPAuth while the field is tpAuth. isTPAuth and setTPAuth read and write
     * it, and toString prints it under the JSON name.
     */
    @SerializedName(value = "isTPAuth")
    protected boolean tpAuth;
    @SerializedName(value = "isManualGreet")
    protected boolean manualGreet;
    @SerializedName(value = "content")
    protected String content;
    @SerializedName(value = "addTime")
    protected String addTime;
    @SerializedName(value = "likeNum")
    protected int likeNum;
    @SerializedName(value = "viewNum")
    protected int viewNum;
    @SerializedName(value = "replyNum")
    protected int replyNum;

    /**
     * Null when the JSON has no pic key. writeTypedList and createTypedArrayList carry that null
     * through a Parcel unchanged.
     */
    @SerializedName(value = "pic")
    protected List<DynamicImageBean> pic;
    /**
     * Mapped from isLike. The SerializedName annotation, not the field name, decides the JSON key,
     * so the field can be renamed as long as the annotation stays.
     */
    @SerializedName(value = "isLike")
    protected boolean like;
    @SerializedName(value = "isAttention")
    protected boolean attention;
    /**
     * Kept as the text received from JSON, with no numeric parsing here.
     */
    @SerializedName(value = "distance")
    protected String distance;
    @SerializedName(value = "videoInfo")
    protected DynamicVideoBean videoInfo;
    @SerializedName(value = "vipLevel")
    protected int vipLevel;
    /**
     * 身份认证
     */
    @SerializedName(value = "identityVerify")
    public int identityVerify;
    /**
     * 是否是萌新
     */
    @SerializedName(value = "novice")
    public boolean novice;
    /**
     * 备注
     */
    @SerializedName(value = "remark")
    public String remark;

    /**
     * Optional live block. A null value is written and read back as null by writeParcelable and
     * readParcelable.
     */
    @SerializedName(value = "live")
    protected DynamicLiveBean live;
    /**
     * Written last to the Parcel, but left out of toString.
     */
    @SerializedName(value = "status")
    public int status;

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentityVerify(int identityVerify) {
        this.identityVerify = identityVerify;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLive(DynamicLiveBean live) {
        this.live = live;
    }

    /**
     * Overrides Object.clone without calling super.clone, so Cloneable is not required. How the
     * copy is made, and how deep it goes, is decided by CloneUtils.copy, whose result is cast to
     * DynamicBean.
     */
    @Override
    public DynamicBean clone() {
        return (DynamicBean) CloneUtils.copy(this);
    }

    public void setManualGreet(boolean manualGreet) {
        this.manualGreet = manualGreet;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setNovice(boolean novice) {
        this.novice = novice;
    }

    public int getAge() {
        return age;
    }

    public void setPic(List<DynamicImageBean> pic) {
        this.pic = pic;
    }

    public String getCity() {
        return city;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public String getContent() {
        return content;
    }

    public String getDistance() {
        return distance;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setTPAuth(boolean TPAuth) {
        this.tpAuth = TPAuth;
    }

    public int getIdentityVerify() {
        return identityVerify;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setVideoInfo(DynamicVideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public DynamicLiveBean getLive() {
        return live;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public List<DynamicImageBean> getPic() {
        return pic;
    }

    public String getRemark() {
        return remark;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public int getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public DynamicVideoBean getVideoInfo() {
        return videoInfo;
    }

    @Override
    public String toString() {
        // Prints every field except status, with string fields in single quotes and the flags
        // under their JSON key names.
        return "DynamicBean{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", headPic='" + headPic + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", constellation='" + constellation + '\'' +
                ", city='" + city + '\'' +
                ", isTPAuth=" + tpAuth +
                ", isManualGreet=" + manualGreet +
                ", content='" + content + '\'' +
                ", addTime='" + addTime + '\'' +
                ", likeNum=" + likeNum +
                ", viewNum=" + viewNum +
                ", replyNum=" + replyNum +
                ", pic=" + pic +
                ", isLike=" + like +
                ", isAttention=" + attention +
                ", distance='" + distance + '\'' +
                ", videoInfo=" + videoInfo +
                ", vipLevel=" + vipLevel +
                ", identityVerify=" + identityVerify +
                ", novice=" + novice +
                ", remark='" + remark + '\'' +
                ", live=" + live +
                '}';
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Gson uses this no-argument constructor when it builds the bean, leaving every unmapped field
     * at its default.
     */
    public DynamicBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. Each read in DynamicBean(Parcel) must match its
        // write in type and position, so a field added or moved here must be added or moved there
        // too. Otherwise every later value is read from the wrong offset.
        dest.writeLong(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.headPic);
        dest.writeString(this.nickname);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeString(this.constellation);
        dest.writeString(this.city);
        // Booleans go out as a single byte, 1 for true and 0 for false, and come back as true for
        // any nonzero byte.
        dest.writeByte((byte) (this.tpAuth ? 1 : 0));
        dest.writeByte((byte) (this.manualGreet ? 1 : 0));
        dest.writeString(this.content);
        dest.writeString(this.addTime);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.viewNum);
        dest.writeInt(this.replyNum);
        // writeTypedList writes the element count, followed by each DynamicImageBean's own
        // writeToParcel output.
        dest.writeTypedList(this.pic);
        dest.writeByte((byte) (this.like ? 1 : 0));
        dest.writeByte((byte) (this.attention ? 1 : 0));
        dest.writeString(this.distance);
        // The incoming flags are forwarded so that nested objects are written in the same context.
        dest.writeParcelable(this.videoInfo, flags);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.identityVerify);
        dest.writeByte((byte) (this.novice ? 1 : 0));
        dest.writeString(this.remark);
        dest.writeParcelable(this.live, flags);
        dest.writeInt(this.status);
    }

    /**
     * Mirrors writeToParcel field for field. It is reached only through CREATOR.createFromParcel.
     */
    protected DynamicBean(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readString();
        this.headPic = in.readString();
        this.nickname = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.constellation = in.readString();
        this.city = in.readString();
        this.tpAuth = in.readByte() != 0;
        this.manualGreet = in.readByte() != 0;
        this.content = in.readString();
        this.addTime = in.readString();
        this.likeNum = in.readInt();
        this.viewNum = in.readInt();
        this.replyNum = in.readInt();
        // Builds a new ArrayList, using DynamicImageBean.CREATOR for each element, or returns null
        // when a null list was written.
        this.pic = in.createTypedArrayList(DynamicImageBean.CREATOR);
        this.like = in.readByte() != 0;
        this.attention = in.readByte() != 0;
        this.distance = in.readString();
        // The class loader lets the framework resolve the concrete Parcelable class recorded in
        // the stream.
        this.videoInfo = in.readParcelable(DynamicVideoBean.class.getClassLoader());
        this.vipLevel = in.readInt();
        this.identityVerify = in.readInt();
        this.novice = in.readByte() != 0;
        this.remark = in.readString();
        this.live = in.readParcelable(DynamicLiveBean.class.getClassLoader());
        this.status = in.readInt();
    }

    /**
     * Parcel looks up this static CREATOR to rebuild a DynamicBean, including when it is nested
     * inside other Parcelables or Bundles.
     */
    public static final Parcelable.Creator<DynamicBean> CREATOR = new Parcelable.Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel source) {
            return new DynamicBean(source);
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };
}
