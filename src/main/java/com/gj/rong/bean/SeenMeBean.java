package com.gj.rong.bean;

/**
 * 看过我的人（IMRepository.getSessionList），代码中未读取任何字段
 */
public class SeenMeBean {
}
