package com.gj.basemodule.model;

import java.util.List;

/**
 * 带数据列表的推送消息
 */
public class ResultListBean<T> extends Result {
    public List<T> data;
}
