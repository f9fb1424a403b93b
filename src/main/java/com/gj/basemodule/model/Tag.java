package com.gj.basemodule.model;

import android.text.TextUtils;

/**
 * 用户标签（性格、兴趣）
 */
public class Tag {
    public String id;
    public String name;
    /**
     * 兴趣分类：2 运动 3 音乐 4 食物偏好 5 电影题材 6 旅行偏好
     */
    public int tag_type;
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tag)) return false;
        return TextUtils.equals(id, ((Tag) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
