package com.gj.rong.message;

import com.gj.rong.model.AutoGreetContentBean;
import com.google.gson.annotations.SerializedName;

/**
 * 图片 / 表情消息的附加信息：类型（ImgMsg、EmoMsg）、表情 md5、招呼语
 */
public class ImageMessageExtra {
    @SerializedName("type")
    private String type;
    @SerializedName("md5")
    private String md5;
    @SerializedName("autoGreet")
    private AutoGreetContentBean autoGreet;

    public ImageMessageExtra(String type, String md5, AutoGreetContentBean autoGreet) {
        this.type = type;
        this.md5 = md5;
        this.autoGreet = autoGreet;
    }

    public String getType() {
        return type;
    }

    public String getMd5() {
        return md5;
    }

    public AutoGreetContentBean getAutoGreet() {
        return autoGreet;
    }
}
