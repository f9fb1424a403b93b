/*
 * Quick-reply item holding its text and a chosen flag. The one-argument constructor delegates with
 * chosen set to false.
 */
package com.gj.rong.model;

public class QuickReplyModel {
    public String text;
    public boolean chosen;

    public QuickReplyModel(String msg) {
        this(msg, false);
    }

    @Override
    public String toString() {
        return "QuickReplyModel{" +
                "msg='" + text + '\'' +
                ", isChoose=" + chosen +
                '}';
    }

    public QuickReplyModel(String msg, boolean isChoose) {
        this.text = msg;
        this.chosen = isChoose;
    }
}
