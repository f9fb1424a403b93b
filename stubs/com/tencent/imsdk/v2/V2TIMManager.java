package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Tencent IM SDK (imsdk-plus): entry point. Keeps the login state in process and hands out the
 * message and conversation managers, which hold every message and conversation locally (no cloud service).
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new ArrayList<>();
    private final List<V2TIMGroupListener> groupListeners = new ArrayList<>();
    private final Set<String> joinedGroups = new HashSet<>();
    private V2TIMSDKListener sdkListener;
    private boolean initialized;
    private String loginUser;
    private int loginStatus = V2TIM_STATUS_LOGOUT;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        sdkListener = listener;
        initialized = true;
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            callback.onError(6013, "sdk not init");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(6017, "invalid userID or userSig");
            return;
        }
        synchronized (this) {
            loginStatus = V2TIM_STATUS_LOGINING;
            if (sdkListener != null) {
                sdkListener.onConnecting();
            }
            if (loginUser != null && !loginUser.equals(userID)) {
                V2TIMConversationManager.INSTANCE.clear();
            }
            loginUser = userID;
            loginStatus = V2TIM_STATUS_LOGINED;
            if (sdkListener != null) {
                sdkListener.onConnectSuccess();
            }
        }
        callback.onSuccess();
        V2TIMMessageManager.INSTANCE.deliverOffline(userID);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
            loginStatus = V2TIM_STATUS_LOGOUT;
            joinedGroups.clear();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized int getLoginStatus() {
        return loginStatus;
    }

    public synchronized void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.add(listener);
    }

    public synchronized void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.add(listener);
    }

    /** Joins a group: its messages then reach the listeners (see V2TIMMessageManager.receiveMessage). */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser == null) {
                callback.onError(6014, "not logged in");
                return;
            }
            joinedGroups.add(groupID);
        }
        callback.onSuccess();
    }

    /** Leaves a group; error 10007 when the user is not a member, as the SDK answers. */
    public void quitGroup(String groupID, V2TIMCallback callback) {
        boolean wasMember;
        synchronized (this) {
            wasMember = joinedGroups.remove(groupID);
        }
        if (callback == null) {
            return;
        }
        if (wasMember) {
            callback.onSuccess();
        } else {
            callback.onError(10007, "not a group member");
        }
    }

    synchronized List<V2TIMSimpleMsgListener> simpleMsgListeners() {
        return new ArrayList<>(simpleMsgListeners);
    }
}
