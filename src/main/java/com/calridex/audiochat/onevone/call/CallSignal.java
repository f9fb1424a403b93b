/*
 * Builds call-control messages shaped as {"cmd": ..., "data": {...}} and sends them as strings
 * through the shared SocketManager. The request path stores the call type in
 * ChatCallManger.reservedCounter, and the refuse and cancel paths later read that same field to
 * choose which waiting-time event to report, so a request is expected before them. Auto calls put
 * ChatCallManger.reservedIndex under autoId, both when requesting and when refusing. Any JSON
 * error is caught and printed, and that message is then not sent.
 */
package com.calridex.audiochat.onevone.call;

import androidx.annotation.Nullable;

import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.websocket.service.SocketManager;

import image.loader.log.DebugLog;

import org.json.JSONObject;

public class CallSignal {

    private static final String TAG = "a";

    /**
     * Plain request: the same as sendRequestCall with isAutoCall set to false.
     */
    public static void requestCall(String uid,int type ,String matchId ) {
        sendRequestCall(uid, type , matchId , false);
    }

    public static void sendRequestCall(String uid , int type , String matchId ,boolean isAutoCall) {
        // Set before the JSON is built, so it changes even if building or sending fails; the later
        // waiting-time reports depend on it.
        ChatCallManger.getInstance().reservedCounter = type;
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "requestCall");
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            // Only type 1 is sent as 1, and every other type goes out as 0, so source tells types
            // 2 and 3 apart. For example, type 3 sends "type":0, "source":"match" and the matchId.
            data.put("type",type == 1 ? 1 : 0);

            if(type == 2) {
                data.put("source", "dating");
            } else if(type == 3) {
                data.put("source", "match");
                data.put("matchId", matchId);
            }

            // Auto mode replaces any source set above with "auto", so a type 2 auto call sends
            // "auto", not "dating".
            if(isAutoCall) {
                data.put("autoId",ChatCallManger.getInstance().reservedIndex);
                data.put("source", "auto");
            }

            json.put("data", data);
            android.util.Log.d(TAG, "requestCall" + json.toString());
            // Reached only if every put succeeded; a JSONException skips the send.
            SocketManager.getInstance().sendMessage(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public static void sendStopCall(int logId , String extra) {
        // Hang-up of a call that is already connected, keyed by logId.
        DebugLog.print(TAG,"cmdLog: --不管是来电还是去电--主动挂断的操作入口----已接通--");
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "stopCall");
            JSONObject data = new JSONObject();
            data.put("logId", logId);
            json.put("data", data);
            // Still reaches the output even though data was attached above, because json holds a
            // reference to the same data object.
            if(extra != null) {
                data.put("extra", extra);
            }
            android.util.Log.d(TAG, "stopCall" + json.toString());
            SocketManager.getInstance().sendMessage(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 心跳
     */
    public static void sendHeartbeat() {
        JSONObject json = new JSONObject();
        try {
            // The heartbeat carries only cmd, with no data object.
            json.put("cmd", "callHeartbeat");
            SocketManager.getInstance().sendMessage(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendAcceptCall(String uid ) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "acceptCall");
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            json.put("data", data);
            android.util.Log.d(TAG, "acceptCall" + json.toString());
            SocketManager.getInstance().sendMessage(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callee declines a call that is not yet connected; after sending, it always reports how
     * long the wait lasted.
     */
    public static void sendRefuseCall(String uid , @Nullable String extra) {
        DebugLog.print(TAG,"cmdLog: --作为接听方--拒绝接听的操作入口---未接通---");
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "refuseCall");
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            json.put("data", data);
            if(extra != null) {
                data.put("extra", extra);
            }
            android.util.Log.d(TAG, "refuseCall" + json.toString());
            SocketManager.getInstance().sendMessage(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 按通话类型上报等待时长
        long refuseTime = System.currentTimeMillis();
        // The stored receive time must parse as a long, or parseLong throws out of the method
        // after the message has already gone.
        long receiveCallTime = Long.parseLong(UserPrefs.getInstance().getReceiveCallTime());
        // Whole seconds, truncated: 12500 ms between the receive time and now gives 12.
        long refuseInterval = (refuseTime - receiveCallTime) / 1000;
        // Only stored types 0, 2 and 3 report; type 1 or any other value reports nothing.
        switch (ChatCallManger.getInstance().reservedCounter) {
            case 0:
                OperationHelper.build().onEventCallWaitingTime2(Constants.VIDEO_CALL_CANCEL_AND_HANGUP,String.valueOf(refuseInterval), UserInfoConfig.getInstance().id,
                        String.valueOf(ChatCallManger.getInstance().logId));
                break;
            case 2:
                OperationHelper.build().onEventCallWaitingTime2(Constants.VIDEO_DATE_CANCEL_AND_HANGUP,String.valueOf(refuseInterval), UserInfoConfig.getInstance().id,
                        String.valueOf(ChatCallManger.getInstance().logId));
                break;
            case 3:
                OperationHelper.build().onEventCallWaitingTime2(Constants.VIDEO_MATCHING_CANCEL_AND_HANGUP,String.valueOf(refuseInterval), UserInfoConfig.getInstance().id,
                        String.valueOf(ChatCallManger.getInstance().logId));
                break;
        }
    }

    public static void sendRefuseAutoCall(String uid, @Nullable String extra) {
        DebugLog.print(TAG,"cmdLog: --作为接听方--拒绝接听的操作入口---未接通---");
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "refuseAutoCall");
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            // The same reservedIndex that sendRequestCall sends as autoId for auto calls.
            data.put("autoId",ChatCallManger.getInstance().reservedIndex);
            json.put("data", data);
            if(extra != null) {
                data.put("extra", extra);
            }
            DebugLog.print(TAG, "refuseAutoCall" + json.toString());
            SocketManager.getInstance().sendMessage(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendCancelCall(String extra) {
        DebugLog.print(TAG,"cmdLog: --作为拨打方--取消通话的操作入口---未接通---");
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "cancelCall");

            // Without extra, the message is just {"cmd":"cancelCall"} with no data.
            if(extra != null) {
                JSONObject data = new JSONObject();
                data.put("extra", extra);
                json.put("data", data);
            }
            android.util.Log.d(TAG, "cancelCall" + json.toString());

            SocketManager.getInstance().sendMessage(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 按通话类型上报等待时长
        long cancelTime = System.currentTimeMillis();
        long receiveCallTime = Long.parseLong(UserPrefs.getInstance().getReceiveCallTime());
        long cancelInterval = (cancelTime - receiveCallTime) / 1000;

        // Only types 0 and 2 report here, so cancelling a type 3 call sends the message but no
        // waiting-time event.
        switch (ChatCallManger.getInstance().reservedCounter) {
            case 0:
                OperationHelper.build().onEventCallWaitingTime2(Constants.VIDEO_CALL_CANCEL_AND_HANGUP,String.valueOf(cancelInterval), UserInfoConfig.getInstance().id,
                        String.valueOf(ChatCallManger.getInstance().logId));
                break;
            case 2:
                OperationHelper.build().onEventCallWaitingTime2(Constants.VIDEO_DATE_CANCEL_AND_HANGUP,String.valueOf(cancelInterval), UserInfoConfig.getInstance().id,
                        String.valueOf(ChatCallManger.getInstance().logId));
                break;
        }
    }
}
