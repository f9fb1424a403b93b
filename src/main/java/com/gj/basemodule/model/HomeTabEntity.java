package com.gj.basemodule.model;

/**
 * 页面 Tab：名称 + id
 */
public class HomeTabEntity {
    private String name;
    private int id;

    public HomeTabEntity(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
