/*
 * Server choices, each with an integer code from 1 to 3 returned by getValue.
 */
package com.sensetime.sensearsourcemanager;

public enum SenseArServerType {
    DomesticServer(1), // 国内
    InternationalServer(2), // 海外
    DomesticTestServer(3); // 国内测试
    private int value;

    SenseArServerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
