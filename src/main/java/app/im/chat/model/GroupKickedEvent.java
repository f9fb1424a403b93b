package app.im.chat.model;

/**
 * 被踢出了群
 */
public class GroupKickedEvent {

    public String groupId;

    public GroupKickedEvent(String groupId) {
        this.groupId = groupId;
    }
}
