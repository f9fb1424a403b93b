/*
 * Holds a user's uid, nickname and headPic as public mutable strings set by the constructor.
 */
package app.chat.model;

public class UserBasicInfo {
    public String uid;
    public String nickname;
    public String headPic;

    public UserBasicInfo(String uid, String nickname, String headPic) {
        this.uid = uid;
        this.nickname = nickname;
        this.headPic = headPic;
    }

}
