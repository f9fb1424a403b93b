/*
 * Node of the two-level region tree built by Divisions: level 1 entries carry their children list,
 * level 2 entries point back through parent, and getName and getText both return name.
 */
package com.zenlemex.chatapp.model;

import java.util.List;

import top.defaults.view.Division;

public class DivisionModel implements Division {
    public int id;
    public String name;
    public int lvl;
    public DivisionModel parent;
    public int parentId;
    public List<Division> children;

    @Override
    public List<Division> getChildren() {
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
