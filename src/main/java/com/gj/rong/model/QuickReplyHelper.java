/*
 * Turns a list of reply strings into unselected QuickReplyModel items. When the input gives no
 * items, it falls back to five fixed replies picked by the current user's sex.
 */
package com.gj.rong.model;

import com.gj.basemodule.model.UserInfoConfig;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyHelper {

    /**
     * Keeps the input order and keeps duplicates. A null msgList throws NullPointerException in
     * the loop.
     */
    public static List<QuickReplyModel> createQuickReplies(List<String> msgList) {

        List<QuickReplyModel> newList = new ArrayList<>();
        for (String msg : msgList) {
            newList.add(new QuickReplyModel(msg));
        }
        // Only an empty input list triggers the defaults. Null strings inside a non-empty list
        // still become items.
        if (newList.isEmpty()) {
            // 没有可用的快捷回复时，按性别使用默认内容
            if (1 == UserInfoConfig.getInstance().sex) {
                // A sex value of 1 picks this first set; any other value picks the second set.
                newList.add(new QuickReplyModel("人总是会变的，从一开始的喜欢你，到后来的更喜欢你"));
                newList.add(new QuickReplyModel("好好照顾自己，不行就让我来照顾你"));
                newList.add(new QuickReplyModel("脑子真神奇，忙的要死，也要留个小缝儿想你"));
                newList.add(new QuickReplyModel("嗨，你最喜欢的一部电影是?"));
                newList.add(new QuickReplyModel("别人再好都是别人的，我不一样，我是你?"));
            } else {
                newList.add(new QuickReplyModel("直接点，我撩你行不行"));
                newList.add(new QuickReplyModel("小哥哥，你喜欢什么样子的女生呢？"));
                newList.add(new QuickReplyModel("我的笑可以给每个人，但我的爱只能给你"));
                newList.add(new QuickReplyModel("如果时间能倒退，你最想做什么？"));
                newList.add(new QuickReplyModel("可不可以做你的小公主，只吃糖不吃苦？"));
            }
        }

        return newList;
    }
}
