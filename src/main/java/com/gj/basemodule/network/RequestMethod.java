package com.gj.basemodule.network;

/**
 * 请求方式
 */
public enum RequestMethod {
    GET,
    POST
}
