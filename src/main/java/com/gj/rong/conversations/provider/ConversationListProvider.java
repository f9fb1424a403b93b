package com.gj.rong.conversations.provider;

import android.text.TextUtils;

import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import im.repository.IMRepository;
import io.reactivex.Observable;

/**
 * 私聊页用到的会话列表查询：找出下一个有未读消息的私聊对象，并补全其用户信息
 */
public class ConversationListProvider {
    private static final int PAGE_SIZE = 100;

    /**
     * 除 targetId 外第一个有未读消息的私聊会话的对方；没有时发出 uid 为空的用户
     */
    public Observable<IMUserInfo> queryTargetInfo(String targetId) {
        return Observable.create(emitter -> V2TIMManager.getConversationManager().getConversationList(0, PAGE_SIZE,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        IMUserInfo target = new IMUserInfo();
                        target.uid = "";
                        List<V2TIMConversation> conversations = result.getConversationList();
                        for (V2TIMConversation conversation : conversations) {
                            if (conversation.getType() == V2TIMConversation.V2TIM_C2C && conversation.getUnreadCount() > 0
                                    && !TextUtils.equals(conversation.getUserID(), targetId)
                                    && !TextUtils.equals(conversation.getUserID(), OfficialConversationProvider.getTargetId())
                                    && !TextUtils.equals(conversation.getUserID(), SystemConversationProvider.getTargetId())) {
                                target.uid = conversation.getUserID();
                                break;
                            }
                        }
                        emitter.onNext(target);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        emitter.onError(new IllegalStateException("getConversationList failed, code:" + code + ", msg:" + desc));
                    }
                }));
    }

    /**
     * 先取本地数据库中的用户信息，没有时向服务器查询
     */
    public Observable<IMUserInfo> loadUserInfo(IMUserInfo userInfo) {
        if (TextUtils.isEmpty(userInfo.uid)) {
            return Observable.just(userInfo);
        }
        IMUserInfo local = AppDatabase.getInstance().getVoiceDao().findByUid(userInfo.uid);
        if (local != null && !TextUtils.isEmpty(local.nickname)) {
            return Observable.just(local);
        }
        return IMRepository.getInstance().getIMUserInfos(userInfo.uid)
                .map(list -> list.isEmpty() ? userInfo : list.get(0));
    }
}
