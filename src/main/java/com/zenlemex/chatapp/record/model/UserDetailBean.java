/*
 * Gson model of a user's profile: id, room id, avatar, nickname, sex, age, signature,
 * constellation, audio tags, audio urls, skills, templates, and follow and verify fields. Most
 * members plainly get or set one field. getAudioTag reduces the tag list to the name of its first
 * entry. The isPlaying field is reached through two getters and two setters.
 */
package com.zenlemex.chatapp.record.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetailBean {
    @SerializedName("age")
    private int age;
    @SerializedName("mid")
    private String mid;
    @SerializedName("headPic")
    private String headPic;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("rid")
    private String rid;
    @SerializedName("sex")
    private int sex;
    @SerializedName("signature")
    private String signature;
    @SerializedName("constellation")
    private String constellation;
    /**
     * Kept as a list, but only its first entry is ever read, through getAudioTag.
     */
    @SerializedName("audioTag")
    private List<SkillTagBean> audioTag;
    @SerializedName("audioUrls")
    private List<AudioUrlsBean> audioUrls;
    /**
     * Filled from the isPlaying JSON key, and can then be changed locally through setIsPlaying or
     * setPlaying.
     */
    @SerializedName("isPlaying")
    private boolean isPlaying;
    @SerializedName("skill")
    private List<SkillTagBean> skill;
    @SerializedName("templates")
    private List<TemplatesBean> templates;
    @SerializedName("isAttention")
    private boolean isAttention;
    @SerializedName("verifyStatus")
    private int verifyStatus;

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSkill(List<SkillTagBean> skill) {
        this.skill = skill;
    }

    public void setTemplates(List<TemplatesBean> templates) {
        this.templates = templates;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns the first tag's name, or null when the list is null or empty. For tags
     * [{1,"x"},{2,"y"}] it returns "x". The name is read straight from the nested class's private
     * field, which Java allows inside the enclosing class.
     */
    public String getAudioTag() {
        if (audioTag != null&&audioTag.size()>0){
            return audioTag.get(0).name;
        }
        return null;
    }

    public List<AudioUrlsBean> getAudioUrls() {
        return audioUrls;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMid() {
        return mid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRid() {
        return rid;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public List<SkillTagBean> getSkill() {
        return skill;
    }

    public List<TemplatesBean> getTemplates() {
        return templates;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Reads the same field as isPlaying, so both always agree.
     */
    public boolean isPlayingFlag() {
        return isPlaying;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public void setAudioUrls(List<AudioUrlsBean> audioUrls) {
        this.audioUrls = audioUrls;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * Writes the same field as setPlaying, so either setter changes both getters.
     */
    public void setIsPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Id and name pair used for both the audioTag and skill lists.
     */
    public static class SkillTagBean {
        public SkillTagBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        /**
         * Empty constructor leaving id 0 and name null until set or deserialized.
         */
        public SkillTagBean() {

        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
