package com.lormedex.calridex.live.model;

public class PairInfo {

    public String name;
    public String value;

    @Override
    public String toString() {
        return "PairInfo{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
