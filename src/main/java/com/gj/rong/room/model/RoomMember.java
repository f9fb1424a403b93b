/*
 * Room member model filled by Gson and also Parcelable, extending RoomMemberBase, whose user key
 * and user id both come from uid and whose display name comes from nickname. Two members are
 * equal, and hash alike, when their uids match, so collections treat separate copies of one user
 * as one entry. The Parcel constructor and writeToParcel move the same eleven values in the same
 * order, including isAll, which has no JSON name, and the two family fields declared at the end of
 * the class.
 */
package com.gj.rong.room.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.rong.room.span.RoomMemberBase;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class RoomMember extends RoomMemberBase implements Parcelable {

    /**
     * Rebuilds members through the protected Parcel constructor; newArray only allocates, leaving
     * every slot null.
     */
    public final static Creator<RoomMember> CREATOR = new Creator<RoomMember>() {
        @Override
        public RoomMember createFromParcel(Parcel source) {
            return new RoomMember(source);
        }

        @Override
        public RoomMember[] newArray(int size) {
            return new RoomMember[size];
        }
    };


    @SerializedName("uid")
    private String uid;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("headPic")
    private String headPic;

    @SerializedName("isOwner")
    private int isOwner;

    @SerializedName("age")
    private int age;

    @SerializedName("sex")
    private int sex;

    @SerializedName("signature")
    private String signature;

    @SerializedName("identity")
    public int identity;
    /**
     * Has no SerializedName, so any JSON mapping uses the field name isAll; it is still carried
     * through Parcel copies.
     */
    private boolean isAll;

    public RoomMember() {

    }

    /**
     * Sets only uid, nickname and headPic; the ints stay 0, the other strings null and isAll
     * false.
     */
    public RoomMember(String uid, String nickname, String headPic) {
        this.uid = uid;
        this.nickname = nickname;
        this.headPic = headPic;
    }

    /**
     * Reads in exactly the order writeToParcel writes; one mismatch would shift every later value,
     * and isAll comes back from a byte where any nonzero means true.
     */
    protected RoomMember(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.headPic = in.readString();
        this.isOwner = in.readInt();
        this.age = in.readInt();
        this.sex = in.readInt();
        this.signature = in.readString();
        this.identity = in.readInt();
        this.isAll = in.readByte() != 0;
        this.familyFrame = in.readString();
        this.familyMedal = in.readString();
    }

    /**
     * Returns uid; the NotNull contract means uid must be set, by Gson, setUid or a constructor,
     * before this is called.
     */
    @NotNull
    @Override
    public String getUserKey() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only uid, so two members with different nicknames but the same uid are equal;
        // getClass keeps a subclass instance from equaling a RoomMember, and a null uid here
        // throws NullPointerException.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoomMember that = (RoomMember) o;
        return uid.equals(that.uid);
    }

    @Override
    @NotNull
    public String getUserId() {
        return uid;
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getIsOwner() {
        return isOwner;
    }

    /**
     * Hashes uid alone to stay consistent with equals, with the same need for a non-null uid.
     */
    @Override
    public int hashCode() {
        return uid.hashCode();
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.headPic);
        dest.writeInt(this.isOwner);
        dest.writeInt(this.age);
        dest.writeInt(this.sex);
        dest.writeString(this.signature);
        dest.writeInt(this.identity);
        // Booleans travel as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isAll ? (byte) 1 : (byte) 0);
        dest.writeString(this.familyFrame);
        dest.writeString(this.familyMedal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written and read last in the Parcel, after isAll, despite being declared below the methods.
     */
    @SerializedName("familyFrame")
    public String familyFrame;

    @SerializedName("familyMedal")
    public String familyMedal;

}
