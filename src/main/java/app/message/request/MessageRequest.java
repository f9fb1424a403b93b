/*
 * Request object for sending a chat message to toUid, with its type, text, GIF, ids, checksum,
 * quick-reply flag and an optional picture or audio file.
 */
package app.message.request;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

public class MessageRequest extends ChatRoomRequest {
    @SerializedName("toUid")
    public String toUid;
    @SerializedName("type")
    public String type;//消息类型
    @SerializedName("message")
    public String message;
    /**
     * Each File field carries a media type in FieldKey and a field label in FieldLabel instead of
     * a SerializedName.
     */
    @FieldKey("image/*")
    @FieldLabel("pic")
    public File picFile;//以 pic 字段上传的图片文件
    @FieldKey("audio/wav")
    @FieldLabel("audio")
    public File audioFile;
    @SerializedName("gif")
    public String gif;
    @SerializedName("txtId")
    public String txtId; //文本id
    @SerializedName("imageId")
    public String imageId; //图片id
    @SerializedName("audioId")
    public String audioId; //语音消息id
    @SerializedName("md5")
    public String md5;
    @SerializedName("isQuickReply")
    public int isQuickReply;//是否快捷回复
}
