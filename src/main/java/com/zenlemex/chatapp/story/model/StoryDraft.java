package com.zenlemex.chatapp.story.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事投稿草稿（以 Json 存在 LoveStoryCache）：a 另一半，b 相册图片路径，c 封面路径，d 内容
 */
public class StoryDraft {
    public StoryUserInfo a;
    public List<String> b = new ArrayList<>();
    public String c;
    public String d;
}
