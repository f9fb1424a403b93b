package com.gj.basemodule.db.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A conversation whose read state is still to be reported to the server (table
 * {@code conversation_report_info}): the current user {@code uid} has read the chat with
 * {@code chatUid} up to the message {@code lastMsgId}. ChatUploadManager uploads the unreported
 * rows in batches and deletes them once reported.
 */
@Entity(tableName = "conversation_report_info")
public class ConversationReportInfo {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    /** The other side of the conversation. */
    @ColumnInfo(name = "chat_uid")
    private String chatUid;

    /** The user who read it (the logged-in user when the row was written). */
    @ColumnInfo(name = "uid")
    private String uid;

    @ColumnInfo(name = "last_msg_id")
    private long lastMsgId;

    /** 1 once reported, 0 before. */
    @ColumnInfo(name = "is_report")
    private int isReport;

    public ConversationReportInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChatUid() {
        return chatUid;
    }

    public void setChatUid(String chatUid) {
        this.chatUid = chatUid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    @Override
    public String toString() {
        return "ConversationReportInfo{id=" + id + ", chatUid='" + chatUid + "', uid='" + uid
                + "', lastMsgId=" + lastMsgId + ", isReport=" + isReport + '}';
    }
}
