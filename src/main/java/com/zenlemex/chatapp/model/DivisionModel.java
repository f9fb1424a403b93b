package com.zenlemex.chatapp.model;

import java.util.List;

import top.defaults.view.c_2;

public class DivisionModel implements c_2 {
    public int id;
    public String name;
    public int lvl;
    public DivisionModel parent;
    public int parentId;
    public List<c_2> children;

    @Override
    public List<c_2> getChildren() {
        return children;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public DivisionModel getParent() {
        return parent;
    }
}
