package com.zenlemex.chatapp.dynamic.model;

/**
 * 动态详情（DynamicRepository.getDynamicDetail），字段同 DynamicBean
 */
public class DynamicDetailBean extends DynamicBean {
}
