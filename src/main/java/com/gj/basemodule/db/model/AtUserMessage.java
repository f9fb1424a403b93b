/*
 * Room entity for the at_user_message table, where each row holds a user id, message id,
 * conversation type, send time, server message id and target id. Room fills the private fields
 * through the public getters and setters after building the object with the no-argument
 * constructor.
 */
package com.gj.basemodule.db.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "at_user_message")
public class AtUserMessage {

    /**
     * Room assigns this key on insert. An object whose id is still 0 counts as new, so leave it
     * unset when inserting and read it back from the stored row.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "user_id")
    private String userId;

    @ColumnInfo(name = "message_id")
    private String messageId;

    @ColumnInfo(name = "conversation_type")
    private int conversationType;

    @ColumnInfo(name = "sent_time")
    private int sentTime;

    @ColumnInfo(name = "msg_server_id")
    private int msgServerId;

    @ColumnInfo(name = "target_id")
    private String targetId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public int getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMsgServerId() {
        return msgServerId;
    }

    public int getSentTime() {
        return sentTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgServerId(int msgServerId) {
        this.msgServerId = msgServerId;
    }

    public void setSentTime(int sentTime) {
        this.sentTime = sentTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AtUserMessage() {
    }
}
