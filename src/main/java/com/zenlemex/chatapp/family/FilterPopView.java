package com.zenlemex.chatapp.family;

import app.logging.core.Log2;

/**
 * 视频约会页的筛选弹窗（{@link FilterConfig#getSecondary()} 的条件）。弹窗的内容是
 * HalfScreenFilterFragment（type 0）；shown() 只记一条日志。
 */
public class FilterPopView {

    public void shown() {
        Log2.d("filter pop-up: HalfScreenFilterFragment is not in the build yet");
    }
}
