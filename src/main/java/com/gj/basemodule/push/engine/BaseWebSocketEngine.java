/*
 * Keeps one OkHttp WebSocket open, acting as the socket's own listener: it tracks connection
 * state, forwards socket events to a delegate listener and reconnects by itself. connect and
 * restartWithUrl create the client and socket, and disconnect and closeWebSocket tear them down.
 * Failures, abnormal closes and failed sends go through scheduleReconnect, which posts a delayed
 * message to a Handler that rebuilds the push URL and calls restartWithUrl. restartCount counts up
 * per scheduled retry, resets after an open, and drives address switching and the error toast.
 * After destroy clears the delegate, connect, restartWithUrl and scheduleReconnect return at once.
 */
package com.gj.basemodule.push.engine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.lormedex.calridex.common.util.StringUtils;
import com.lormedex.calridex.R;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;

import java.io.EOFException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import image.loader.log.DebugLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.NetworkUtils;

/**
 * WebSocket连接类
 * 1. websocket连接；
 * 2. websocket 消息接收、发送；
 * 3.添加重连机制；
 */
public abstract class BaseWebSocketEngine extends WebSocketListener {

    /**
     * 主动关闭服务连接
     **/
    public static final int NORMAL_CLOSE_CODE = 1000;
    public static final int GOING_AWAY_CODE = 1001;

    private static final int MSG_RECONNECT = 1;
    /**
     * 重置重连的次数 :当 wss连接成功后3秒,重置次数为1
     */
    private static final int MSG_RESET_RESTART_COUNT = 2;
    private static int RECONNECT_DELAY_MS = 2 * 1000;//每2s连接一次
    protected final String logTag = "BaseWebSocketEngine";

    /**
     * Set true in onOpen and false in onClosed and onFailure.
     */
    public AtomicBoolean isConnected;
    /**
     * true: 重连时使用 resume 地址
     */
    public boolean isResuming;
    /**
     * While null, the handler skips rebuilding the URL and retries currentUrl unchanged.
     */
    public String uid;
    public String lastMessageId;//最后一条消息id
    /**
     * 现在使用的socket
     */
    public String ip, port;
    /**
     * Last URL given to connect or restartWithUrl; reconnect and the handler retry it.
     */
    private String currentUrl;
    /**
     * True from the start of a close (onClosing or closeWebSocket) until onClosed or onOpen;
     * incoming messages are dropped while it is set.
     */
    private AtomicBoolean isClosing;
    private AtomicBoolean isClosed;//主动调用close. 后置true , 重新调用connect后 置为false
    private volatile OkHttpClient okHttpClient;
    private volatile WebSocket webSocket;// 这是真正的对象
    private WebSocketListener listener;
    /**
     * Starts at 5 so that the first resetAndConnect passes its 2-to-4 guard.
     */
    public int restartCount = 5;

    public BaseWebSocketEngine(WebSocketListener webSocketListener) {
        isConnected = new AtomicBoolean(false);
        isResuming = false;

        isClosing = new AtomicBoolean(false);
        isClosed = new AtomicBoolean(false);
        DebugLog.info(logTag, "BaseWebSocketEngine listener " + webSocketListener);
        listener = webSocketListener;

    }

    /**
     * Queues one reconnect 2 s ahead and counts it; it does nothing without network or after
     * destroy. Nulling webSocket makes the next connect open a new socket on the kept client.
     * Example after an open that lasted over 3 s: the count 1 posts and becomes 2, and the handler
     * sees 2 and keeps the address. The next call posts at 2 and becomes 3, and the handler sees 3
     * and switches address. The next call finds 3, shows the toast and becomes 4.
     */
    private synchronized void scheduleReconnect() {
        if (!NetworkUtils.isNetworkAvailable(AppUtils.getApplicationContext()))
            return;
        DebugLog.warn(logTag, "failToReStart RESTART_COUNT:" + restartCount + ",URL:" + currentUrl, true);
        if (listener == null) {
            DebugLog.error(logTag, "failToReStart mWebSocketListener\u4e3a\u7a7a\uff0c\u8bf4\u660edestroy\u4e86\uff0c\u5c31\u4e0d\u518d\u91cd\u8fde");
            return;
        }
        if (restartCount == 3) {
            showConnectError();
        }

        webSocket = null;
        handler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DELAY_MS);
        restartCount++;
    }


    protected boolean shouldReconnect() {
        return false;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        if (webSocket != this.webSocket) {
            return; // a connection closed or replaced by this engine (another user's, by connect): its state is already reset
        }
        DebugLog.trace(logTag, "onClosed ------code: " + code, true);
        // A finished close clears the closing flag and drops socket and client, shutting the
        // client's executor so the next connect builds a fresh one. No reconnect is scheduled
        // here.
        isClosing.set(false);
        if (listener != null) {
            listener.onClosed(webSocket, code, reason);
        }
        isConnected.set(false);
        this.webSocket = null;
        if (okHttpClient != null) {
            okHttpClient.dispatcher().executorService().shutdown();
            okHttpClient = null;
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        if (webSocket != this.webSocket) {
            return; // a connection closed or replaced by this engine (another user's, by connect): its state is already reset
        }
        DebugLog.info(logTag, "onClosing ------code: " + code);
        isClosing.set(true);
        if (listener != null) {
            listener.onClosing(webSocket, code, reason);
        }

        // 1000 is a normal close and 1005 means no status code was received. Any other code, such
        // as 1001, schedules a reconnect.
        if (code != NORMAL_CLOSE_CODE && code != 1005) {
            scheduleReconnect();
        }

    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        if (webSocket != this.webSocket) {
            return; // a connection closed or replaced by this engine (another user's, by connect): its state is already reset
        }
        DebugLog.warn(logTag, "onFailure ------ message : " + t, true);
        // After a deliberate closeWebSocket, failures schedule no reconnect until connect clears
        // the flag.
        if (isClosed.get()) {
            DebugLog.debug(logTag, "onFailure ------ isClosed, do nothing.", true);
            return;
        }
        if (t instanceof EOFException) {
            DebugLog.debug(logTag, "onFailure ------ connection dropped by server.", true);
        }
        if (listener != null) {
            listener.onFailure(webSocket, t, response);
        }
        isConnected.set(false);
        // A failure within 3 s of opening cancels the pending reset, so counting goes on from the
        // 0 set in onOpen.
        handler.removeMessages(MSG_RESET_RESTART_COUNT);
        this.webSocket = null;
        if (okHttpClient != null) {
            okHttpClient.dispatcher().executorService().shutdown();
            okHttpClient = null;
        }
        scheduleReconnect();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        DebugLog.verbose(logTag, "onMessage ------  text : " + text);
        if (listener != null && !isClosing.get())
            listener.onMessage(webSocket, text);

    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        if (listener != null && !isClosing.get())
            listener.onMessage(webSocket, bytes);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        DebugLog.debug(logTag, "onOpen ------ response---- " + response.message(), true);
        // An open zeroes the count and cancels any queued reconnect. If the socket stays up for 3
        // s, the count becomes 1.
        restartCount = 0;
        handler.removeMessages(MSG_RECONNECT);
        handler.sendEmptyMessageDelayed(MSG_RESET_RESTART_COUNT, 3 * 1000);
        if (listener != null)
            listener.onOpen(webSocket, response);
        isConnected.set(true);
        isClosing.set(false);
    }


    /**
     * 主动调用 关闭连接
     **/
    public void disconnect() {
        // Dropping the queued retry first keeps it from reopening the socket that is being closed.
        handler.removeMessages(MSG_RECONNECT);
        closeWebSocket(NORMAL_CLOSE_CODE);
    }

    /**
     * 具体关闭ws连接
     **/
    public void closeWebSocket(int code) {
        // Marks the close as deliberate before sending the close frame, so onFailure stops
        // reconnecting. Nulling webSocket at once makes later callbacks from the closed socket
        // fail the identity check, its onClosed included.
        isClosed.set(true);
        isClosing.set(true);
        DebugLog.trace(logTag, "close------code: " + code, true);
        if (webSocket != null) {
            //取消长连接 关闭成功与否 都置空
            webSocket.close(code, "");
            webSocket = null;
        }
        if (okHttpClient != null) {
            okHttpClient.dispatcher().executorService().shutdown();
            okHttpClient = null;
        }
    }

    /**
     * @param wsUri 重新连接的地址
     */
    public synchronized void restartWithUrl(String wsUri) {
        DebugLog.trace(logTag, "failReStart wsUri " + wsUri, true);
        if (listener == null) {//已经destroy了，不用再start了
            return;
        }
        if (wsUri == null) {
            return;
        }
        // Storing the URL first means connect sees no change and keeps any current socket.
        currentUrl = wsUri;
        connect(currentUrl);
    }

    /**
     * 连接
     */
    public synchronized void connect(String wsUri) {
        // Without network, after destroy, or for a null URL, this returns without queuing any
        // retry.
        if (!NetworkUtils.isNetworkAvailable(AppUtils.getApplicationContext()))
            return;
        if (listener == null) {//已经destroy了
            return;
        }
        DebugLog.debug(logTag, "mWebSocket start wsUri:" + wsUri + ",mUrl" + currentUrl, true);
        if (wsUri == null) {
            return;
        }
        // disconnect also marks the engine closed and drops the client; both are rebuilt below,
        // and isClosed is cleared at the end.
        if (currentUrl != null && !wsUri.equals(currentUrl)) {
            disconnect();
            DebugLog.debug("mmm", "\u5173\u95ed\u8001\u7684\u8fde\u63a5" + currentUrl, true);
        }
        currentUrl = wsUri;

        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }

        // With a socket already present for the same URL, no second one is opened. OkHttp connects
        // asynchronously and reports to this engine's callbacks.
        if (webSocket == null) {
            Request request = new Request.Builder().url(wsUri).build();
            webSocket = okHttpClient.newWebSocket(request, this);
        }
        isClosed.set(false);
        DebugLog.debug(logTag, "mWebSocket start2 wsUri:" + wsUri, true);

    }

    /**
     * 处理重连与重置重连次数
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Bound to the Looper of the thread that built the engine. MSG_RECONNECT rebuilds
        // currentUrl from ip and port when uid is known, switching address first whenever
        // restartCount is a multiple of 3. The URL uses resume form if isResuming, and the handler
        // then calls restartWithUrl.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESET_RESTART_COUNT://3秒没断连就重置重连的次数
                    restartCount = 1;
                    break;
                case MSG_RECONNECT:
                    if (uid != null) {
                        //连接3次或3的倍数 切换域名
                        if (restartCount % 3 == 0) {
                            DebugLog.error("mmm", "\u5931\u8d25\u6b21\u6570\u662f3\u7684\u500d\u6570\uff0c\u5982\u679c\u662f\u793e\u4ea4socket\uff0c\u5219\u5207\u6362\u57df\u540d, restartCount:" + restartCount);
                            switchWsAddress();
                        }
                        //是否 resume
                        if (isResuming) {
                            currentUrl = buildPushUrl(ip, port, "1");
                        } else {
                            currentUrl = buildPushUrl(ip, port, "");
                        }
                    }
                    restartWithUrl(currentUrl);
                    break;
            }
        }
    };

    /**
     * Finds the first configured host:port entry that contains both the current ip and port. With
     * two or more entries, index 0 moves to entry 1 and any other index to entry 0. With no match
     * or a single entry, it moves to entry 0 only when the last used address contains ip and port.
     * The chosen entry is split on ':' and recorded as the last used address.
     */
    private void switchWsAddress() {
        int index = -1;
        for (int i = 0; i < AppConfig.getInstance().getWs().size(); i++) {
            String wsAddress = AppConfig.getInstance().getWs().get(i);
            if (wsAddress.contains(ip) && wsAddress.contains(port)) {
                index = i;
                break;
            }
        }

        if (index > -1 && AppConfig.getInstance().getWs().size() > 1) {//在两组链接之间切换
            if (index == 0) {//当前地址在list0， 则取出list1的地址，否则取出list0的
                String wsAddress = AppConfig.getInstance().getWs().get(1);
                ip = wsAddress.split(":")[0];
                port = wsAddress.split(":")[1];
                AppConfig.getInstance().setLastWs(wsAddress);

            } else {
                String wsAddress = AppConfig.getInstance().getWs().get(0);
                ip = wsAddress.split(":")[0];
                port = wsAddress.split(":")[1];
                AppConfig.getInstance().setLastWs(wsAddress);
            }
        } else {
            if (AppConfig.getInstance().getLastWs().contains(ip) && AppConfig.getInstance().getLastWs().contains(port)) {
                String wsAddress = AppConfig.getInstance().getWs().get(0);
                ip = wsAddress.split(":")[0];
                port = wsAddress.split(":")[1];
                AppConfig.getInstance().setLastWs(wsAddress);
            }
        }
    }

    /**
     * 针对连接错误的地方提示给用户
     */
    public void showConnectError() {
        AppUtils.showTextToast( AppUtils.getFormattedString(R.string.connect_error_tips));
    }

    /**
     * 拼推送长连接地址*
     */
    public String buildPushUrl(String ip, String port, String isResume) {
        //赋予个初值 防止出错
        if (uid == null) {
            // Filling the fields themselves means uid is non-null after any build, so the
            // handler's uid check passes from then on.
            uid = "xxx";
        }
        if (lastMessageId == null) {
            lastMessageId = "-1";
        }
        String url = null;
        // An empty isResume selects the four-value pattern; anything else is added as a fifth
        // value to the resume pattern.
        if (StringUtils.isEmpty(isResume)) {
            url = String.format(Constants.PUSH_MESSAGE_URL, ip, port, uid, lastMessageId);
        } else {
            url = String.format(Constants.PUSH_MESSAGE_RE_URL, ip, port, uid, lastMessageId, isResume);
        }
        return url;
    }

    /**
     * 连接成功
     **/
    public boolean isConnected() {
        return isConnected.get();
    }

    /**
     * After this, events are no longer forwarded, connect and reconnect attempts return at once,
     * and every queued handler message, the count reset included, is dropped.
     */
    public void destroy() {
        listener = null;
        handler.removeMessages(MSG_RECONNECT);
        handler.removeCallbacksAndMessages(null);
        DebugLog.info(logTag, "BaseWebSocketEngine onDestroy ");
    }

    /**
     * 直接重新连接,
     * restartCount >1 && restartCount<5 过滤重复调用.
     **/
    public synchronized void resetAndConnect(String wsUri) {
        // Counts 2 to 4 mean a retry sequence is running, so manual reconnects are ignored; 0, 1
        // and 5 or more go through. Example: at startup the count is 5, so the call proceeds and
        // sets it to 1.
        if (restartCount > 1 && restartCount < 5) {
            return;
        }

        restartCount = 1;
        handler.removeMessages(MSG_RECONNECT);
        restartWithUrl(wsUri);
    }

    /**
     * 重连，相当于手动调用
     */
    public void reconnect() {
        resetAndConnect(currentUrl);
    }

    /**
     * 发送消息
     */
    public synchronized boolean send(String text) {
        return sendMessage(text, true);
    }

    /**
     * 发送消息
     */
    public synchronized boolean sendMessage(String text, boolean showFailText) {
        boolean ret = false;
        if (webSocket == null) {
            if (showFailText)
                AppUtils.showToastRes(R.string.network_connect_failed_retry_tips);
            scheduleReconnect();
            return false;
        }
        try {
            ret = webSocket.send(text);
            DebugLog.debug(logTag, "send ------ " + text + "----success:" + ret, true);
            // OkHttp's send returns false when the message cannot be queued, as when the socket is
            // closing; that is handled like a lost connection.
            if (!ret) {
                if (showFailText)
                    AppUtils.showToastRes(R.string.network_connect_failed_retry_tips);
                scheduleReconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            scheduleReconnect();
        }

        return ret;
    }

    /**
     * 发送心跳
     */
    public synchronized void sendHeartBeat() {
        // The heartbeat {"cmd":"ping"} is sent without the failure toast, but a failed send still
        // queues a reconnect through sendMessage.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "ping");
            boolean success = sendMessage(jsonObject.toString(), false);
            DebugLog.verbose(logTag, "sendHeartBeat ----------success : " + success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
