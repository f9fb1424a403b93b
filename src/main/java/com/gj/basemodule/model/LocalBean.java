package com.gj.basemodule.model;

import java.util.List;

/**
 * 本地基础信息文件（MFConfig.getLocalBaseInfoFile）的内容
 */
public class LocalBean {
    /**
     * 视频通话等待时轮播的文案
     */
    public List<String> videoTips;
    public TagListDTO tagList;
    /**
     * 聊天气泡样式，下标为 mbId - 1
     */
    public List<MbListDTO> mbList;

    public static class TagListDTO {
        public List<Tag> character;
        public List<Tag> sport;
        public List<Tag> music;
        public List<Tag> food;
        public List<Tag> movie;
        public List<Tag> travel;
    }

    public static class MbListDTO {
        public String leftImg9;
        public String rightImg9;
        public String color;
    }
}
