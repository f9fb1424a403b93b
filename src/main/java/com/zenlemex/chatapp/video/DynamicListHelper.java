package com.zenlemex.chatapp.video;

import com.zenlemex.chatapp.dynamic.model.DynamicBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 动态分页列表整理：同一轮刷新中已经出现过的动态不再重复加入，reset 开始新的一轮
 */
public class DynamicListHelper {

    private final Set<Long> shownIds = new HashSet<>();

    public void reset() {
        shownIds.clear();
    }

    public List<DynamicBean> convert(List<DynamicBean> list) {
        List<DynamicBean> result = new ArrayList<>();
        for (DynamicBean item : list) {
            if (item != null && shownIds.add(item.getId())) {
                result.add(item);
            }
        }
        return result;
    }
}
