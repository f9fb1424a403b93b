package com.zenlemex.chatapp.model;

/**
 * 家族前几名成员（FamilyCreateResponse.topMembers），代码中未读取任何字段
 */
public class FamilyTopMemberModel {
}
