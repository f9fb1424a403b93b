package com.zenlemex.chatapp.model;

/**
 * 家族等级信息（FamilyCreateResponse.levelInfo），代码中未读取任何字段
 */
public class FamilyLevelInfo {
}
