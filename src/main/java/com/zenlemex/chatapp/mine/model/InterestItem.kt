package com.zenlemex.chatapp.mine.model

import com.gj.basemodule.model.Tag

/**
 * 兴趣标签的一组（运动、音乐、食物、电影、旅行）及已选的标签
 *
 * @param type 标签类型 2 运动 3 音乐 4 食物偏好 5 电影题材 6 旅行偏好，也是 TagConstants 里颜色和背景的下标
 */
class InterestItem(val type: Int, val title: String, val tags: List<Tag>) {
    val colorIndex: Int
        get() = type
}
