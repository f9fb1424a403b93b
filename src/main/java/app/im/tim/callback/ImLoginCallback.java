package app.im.tim.callback;

import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * IM 登录结果回调
 */
public interface ImLoginCallback extends V2TIMCallback {
}
