package com.lormedex.calridex.common.jsbridge;

import i.c.a.d_2;

public interface JsMethodHandler {
    void invokeMethod(@d_2 String method);
}
