/*
 * Models a comment as Gson reads it, with a nested list of replies of the same type. It is carried
 * through a Parcel, and the reply list is written and read recursively with this class's CREATOR.
 * addReply puts a new reply at the head of that list, trims it to three entries and counts it in
 * totalReply. isReplyInThread tells whether a reply targets this comment or one of the replies
 * currently listed.
 */
package com.zenlemex.chatapp.dynamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentBean implements Parcelable {

    @SerializedName(value = "id")
    private long id;
    @SerializedName(value = "uid")
    private String uid;
    @SerializedName(value = "headPic")
    private String headPic;
    @SerializedName(value = "nickname")
    private String nickname;
    @SerializedName(value = "sex")
    private int sex;
    @SerializedName(value = "age")
    private int age;
    @SerializedName(value = "content")
    private String content;

    @SerializedName(value = "replyId")
    private long replyId;
    @SerializedName(value = "replyUser")
    private String replyUser;
    @SerializedName(value = "addTime")
    private String addTime;

    /**
     * The reply count as sent in JSON, kept separate from the size of comment, which addReply
     * caps. Each addReply call raises it by one.
     */
    @SerializedName(value = "totalReply")
    private int totalReply;
    /**
     * The recursive reply list, possibly null until addReply creates it. setComment stores the
     * caller's list itself, so later changes through either reference are shared.
     */
    @SerializedName(value = "comment")
    private List<DynamicCommentBean> comment;

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public void setReplyUser(String replyUser) {
        this.replyUser = replyUser;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTotalReply(int totalReply) {
        this.totalReply = totalReply;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Example: with replies [c, b, a] and totalReply 5, adding d gives [d, c, b, a], then a is
     * dropped to leave [d, c, b] with totalReply 6. Only one entry is removed per call, so a list
     * that already held more than three keeps its length.
     */
    public void addReply(DynamicCommentBean bean) {
        if (comment == null) {
            comment = new ArrayList<>();
        }
        totalReply++;
        // Index 0 puts the newest reply first, which is why the trim below removes from the end.
        comment.add(0, bean);
        if (comment.size() > 3) {
            comment.remove(comment.size() - 1); // 多余的一个清除
        }
    }

    public String getAddTime() {
        return addTime;
    }

    public int getAge() {
        return age;
    }

    public String getContent() {
        return content;
    }

    public String getHeadPic() {
        return headPic;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public List<DynamicCommentBean> getComment() {
        return comment;
    }

    public long getReplyId() {
        return replyId;
    }

    public String getReplyUser() {
        return replyUser;
    }

    public int getSex() {
        return sex;
    }

    public int getTotalReply() {
        return totalReply;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns false for null. Otherwise it is true when reply.replyId equals this comment's id or
     * the id of any listed reply. For example, with id 10 and listed replies 11 and 12, replyId 10
     * or 12 matches but 13 does not. Only the listed replies are searched, so a target already
     * removed by addReply's trim is not found. List entries must be non-null.
     */
    public boolean isReplyInThread(DynamicCommentBean reply) {
        if (reply == null) {
            return false;
        }
        if (reply.replyId == id) {
            return true; // 本身已经被回复
        }
        if (this.comment != null && this.comment.size() > 0) {
            for (int i = 0; i < this.comment.size(); i++) {
                DynamicCommentBean bean = this.comment.get(i);
                if (bean.id == reply.replyId) {
                    return true; // 线程里面已经存在
                }
            }
        }
        return false;
    }

    public DynamicCommentBean() {
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setComment(List<DynamicCommentBean> reply) {
        this.comment = reply;
    }

    /**
     * Write order and types must match the Parcel constructor field for field. The nested list
     * recurses through each reply's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.headPic);
        dest.writeString(this.nickname);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeString(this.content);
        dest.writeLong(this.replyId);
        dest.writeString(this.replyUser);
        dest.writeString(this.addTime);
        dest.writeInt(this.totalReply);
        dest.writeTypedList(this.comment);
    }

    protected DynamicCommentBean(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readString();
        this.headPic = in.readString();
        this.nickname = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.content = in.readString();
        this.replyId = in.readLong();
        this.replyUser = in.readString();
        this.addTime = in.readString();
        this.totalReply = in.readInt();
        this.comment = in.createTypedArrayList(DynamicCommentBean.CREATOR);
    }

    public static final Creator<DynamicCommentBean> CREATOR = new Creator<DynamicCommentBean>() {
        @Override
        public DynamicCommentBean createFromParcel(Parcel source) {
            return new DynamicCommentBean(source);
        }

        @Override
        public DynamicCommentBean[] newArray(int size) {
            return new DynamicCommentBean[size];
        }
    };
}
