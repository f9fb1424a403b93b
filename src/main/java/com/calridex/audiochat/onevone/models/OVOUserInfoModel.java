package com.calridex.audiochat.onevone.models;

/**
 * 1v1 来电方的用户信息
 */
public class OVOUserInfoModel extends OVOUidModel {
}
