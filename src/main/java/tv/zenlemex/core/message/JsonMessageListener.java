/*
 * Base listener that parses a JSON message's text into clazz with Gson and passes the result to
 * onTypedMessage; MessageManager calls transformMessage on the main thread.
 */
package tv.zenlemex.core.message;

import image.loader.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import tv.zenlemex.core.util.GsonUtils;

public abstract class JsonMessageListener<T> implements TypedMessageHandler<T> {

    private Class<T> clazz;

    public JsonMessageListener(Class<T> typedClass) {
        this.clazz = typedClass;
    }
    protected void transformMessage(Message2 msg) {
            JSONObject json = null;
            try {
                json = new JSONObject(msg.msgText);
                JSONObject data = json.getJSONObject("data");
                if (data == null) {
                    json.remove("data");
                }
                msg.msgText = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // getJSONObject throws when "data" is absent or not an object, so
                // {"data":"x","id":1} is rewritten to {"id":1}. Non-JSON text leaves json null and
                // msgText unchanged.
                if (json != null) {
                    json.remove("data");
                    msg.msgText = json.toString();
                }
            }
            try {
                onTypedMessage(msg, GsonUtils.getInstance().fromJson(msg.msgText, clazz));
            } catch (Exception e) {
                DebugLog.logError(
                        "onMessageTransformer error",
                        msg.msgText + ",type:" + clazz.getSimpleName(), true);
            }
        }

}
