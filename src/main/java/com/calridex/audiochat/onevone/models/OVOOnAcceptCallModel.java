package com.calridex.audiochat.onevone.models;

/**
 * 接听结果（onAcceptCall）：通话记录 id、类型等，同 {@link OVOAcceptCallModel}
 */
public class OVOOnAcceptCallModel extends OVOAcceptCallModel {
}
