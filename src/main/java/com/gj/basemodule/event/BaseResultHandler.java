/*
 * Base for handlers that turn raw JSON strings into result objects and republish them on the
 * shared MessageCenter bus. A subclass gets text in onMessage, parses it into a typed ResultBean
 * or ResultListBean with Gson, then posts a Message2 carrying the raw string and the parsed
 * result, keyed by the result's cmd or by ON_ERROR.
 */
package com.gj.basemodule.event;

import com.gj.basemodule.model.Result;
import com.gj.basemodule.model.ResultBean;
import com.gj.basemodule.model.ResultListBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import tv.zenlemex.core.message.MessageBus;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.util.GsonUtils;

public abstract class BaseResultHandler {
    public MessageBus messageBus = MessageCenter.getInstance();

    public abstract void onMessage(String data);

    public <T> ResultBean<T> parseResultBean(Class<T> classs, String data) {
        // Building ResultBean<classs> as a runtime Type lets Gson deserialize the generic part as
        // classs, which ResultBean.class alone would lose to erasure.
        Type t = TypeToken.getParameterized(ResultBean.class, classs).getType();
        return  GsonUtils.getInstance().fromJsonType(data, t);
    }
    public <T> ResultListBean<T> parseResultListBean(Class<T> classs, String data) {
        Type t = TypeToken.getParameterized(ResultListBean.class, classs).getType();
        return GsonUtils.getInstance().fromJsonType(data, t);
    }

    public void postError(Result result, String data) {
        messageBus.post(new Message2("ON_ERROR", data, result));
    }

    public void postResultEvent(Result result, String data) {
        messageBus.post(new Message2(result.cmd, data, result));
    }
    public void postResultBeanEvent(ResultBean result, String data) {
        messageBus.post(new Message2(result.cmd, data, result));
    }

}
