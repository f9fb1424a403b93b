package com.gj.basemodule.model;

import java.util.List;

/**
 * 等级图标配置：用户等级与主播等级
 */
public class AppLevelIcon {
    public List<Icon> user;
    public List<Icon> moderator;

    public static class Icon {
        public String level;
        public String pic;
    }
}
