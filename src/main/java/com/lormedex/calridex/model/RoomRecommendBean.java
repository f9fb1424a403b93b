/*
 * Holds one recommended room entry as private fields with getters and setters, plus two nested
 * holders for tags and topics, each an id with a name or a title. There is no logic: numbers
 * default to 0, booleans to false, and strings and lists to null until they are set. Times appear
 * in two forms, addTime as text and playStartTime as an int, and the class converts neither.
 */
package com.lormedex.calridex.model;

import java.util.List;

public class RoomRecommendBean {

    private String addTime;
    private String announcement;
    private String city;
    private int contentPackageId;
    private int fansNum;
    private String headPic;
    /**
     * The accessors for this flag are named isIsPlaying and setIsPlaying, not isPlaying; callers
     * must use those exact names.
     */
    private boolean isPlaying;
    private String location;
    private String mid;
    private int moderatorLevel;
    private String nickname;
    /**
     * onlineNum and fansNum are raw counts with no bounds check; a negative value is stored as
     * given.
     */
    private int onlineNum;
    /**
     * Kept as a 32-bit int with no unit conversion; callers decide how to read it as a time.
     */
    private int playStartTime;
    private int rid;
    /**
     * An int here, while the ranking beans in this package keep sex as a String, so the values
     * cannot be swapped without conversion.
     */
    private int sex;
    private int socialType;
    private int timeZoneHotWeight;
    /**
     * verified and verifyInfo are set on their own; the class does not require text when the flag
     * is true, or the reverse.
     */
    private boolean verified;
    private String verifyInfo;
    /**
     * Stored as received, with no format check made here.
     */
    private String videoPlayUrl;
    /**
     * weight and timeZoneHotWeight are separate raw ints; nothing in this class combines or
     * compares them.
     */
    private int weight;
    /**
     * getTags and getTopics hand out the stored list itself, so callers can change it, and either
     * may be null.
     */
    private List<TagsBean> tags;
    private List<TopicsBean> topics;

    public String getAddTime() {
        return addTime;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getCity() {
        return city;
    }

    public int getContentPackageId() {
        return contentPackageId;
    }

    public int getFansNum() {
        return fansNum;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getLocation() {
        return location;
    }

    public String getMid() {
        return mid;
    }

    public int getModeratorLevel() {
        return moderatorLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getPlayStartTime() {
        return playStartTime;
    }

    public int getRid() {
        return rid;
    }

    public int getSex() {
        return sex;
    }

    public int getSocialType() {
        return socialType;
    }

    public int getTimeZoneHotWeight() {
        return timeZoneHotWeight;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public int getWeight() {
        return weight;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public boolean isIsPlaying() {
        return isPlaying;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContentPackageId(int contentPackageId) {
        this.contentPackageId = contentPackageId;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setModeratorLevel(int moderatorLevel) {
        this.moderatorLevel = moderatorLevel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setPlayStartTime(int playStartTime) {
        this.playStartTime = playStartTime;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSocialType(int socialType) {
        this.socialType = socialType;
    }

    public void setTimeZoneHotWeight(int timeZoneHotWeight) {
        this.timeZoneHotWeight = timeZoneHotWeight;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public void setTopics(List<TopicsBean> topics) {
        this.topics = topics;
    }

    /**
     * One tag, a string id and a name, both of which may be null.
     */
    public static class TagsBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One topic, a string id and a title, set on their own.
     */
    public static class TopicsBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
