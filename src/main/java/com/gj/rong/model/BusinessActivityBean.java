package com.gj.rong.model;

/**
 * 社交配置（IMRepository.getSocialConfig），代码中未读取任何字段
 */
public class BusinessActivityBean {
}
