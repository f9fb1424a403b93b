package com.gj.rong.message;

import com.gj.rong.model.AutoGreetContentBean;
import com.google.gson.annotations.SerializedName;

/**
 * 文字消息的附加信息：类型（TxtMsg、CardMsg）和招呼语
 */
public class TextMessageExtra {
    @SerializedName("type")
    private String type;
    @SerializedName("autoGreet")
    private AutoGreetContentBean autoGreet;

    public TextMessageExtra(String type, AutoGreetContentBean autoGreet) {
        this.type = type;
        this.autoGreet = autoGreet;
    }

    public String getType() {
        return type;
    }

    public AutoGreetContentBean getAutoGreet() {
        return autoGreet;
    }
}
