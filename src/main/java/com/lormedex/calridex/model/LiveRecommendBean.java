/*
 * Groups recommended anchors and recommendation tags in one object.
 */
package com.lormedex.calridex.model;

import java.util.List;

public class LiveRecommendBean {
    /**
     * 推荐用户；使用AnchorBean实体类解析
     */
    public List<AnchorBean> hot;

    /**
     * 推荐标签
     */
    public List<RoomRecommendBean> recommend;
}
