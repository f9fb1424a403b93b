package com.zenlemex.chatapp.model;

/**
 * 「我的」页菜单格子中的一项：类型、图标、标题
 */
public class UserMenuBean {
    private final int type;
    private final int iconRes;
    private final String title;

    public UserMenuBean(int type, int iconRes, String title) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
