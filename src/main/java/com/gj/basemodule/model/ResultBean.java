package com.gj.basemodule.model;

/**
 * 带单个数据对象的推送消息
 */
public class ResultBean<T> extends Result {
    public T data;
}
