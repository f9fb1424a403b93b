/*
 * Holds a user's uid, nickname and avatar as public mutable strings set by the constructor.
 */
package app.chat.model;

public class UserAvatarInfo {
    public String uid;
    public String nickname;
    public String avatar;

    public UserAvatarInfo(String uid, String nickname, String avatar) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
    }

}
