package com.gj.basemodule.model;

/**
 * 服务端配置下发的动态库（AppConfig.soLibs）；代码中未读取任何字段
 */
public class SOLib {
}
