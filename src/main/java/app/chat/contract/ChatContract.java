/*
 * Defines the contract between a chat conversation screen and the logic that drives it, as two
 * nested interfaces with no behavior of their own. View2 lists what the screen must render or
 * toggle: message lists (first load, appended history, sent messages), relation, intimacy, avatar
 * and nickname, keyboard and emoji panel, loading and refresh indicators, unread counts and
 * auto-greet prompts. Presenter lists the operations behind the screen: refreshing and paging
 * messages, handling incoming messages, sending text and auto-greets, and exposing the message
 * list, reply map and room gifts. The view also returns its Activity and LifecycleOwner to
 * callers.
 */
package app.chat.contract;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IntimacyEntity;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.ChatEvent;
import com.gj.rong.model.ImageInfo2;
import com.gj.rong.model.ImageItem;
import com.gj.rong.model.ReplyMsgInfo;
import com.gj.rong.model.UserRelationInfo;
import com.gj.rong.presenter.RongConversationPresenter;
import com.gj.rong.rongTim.MessageContent;

import java.util.HashMap;
import java.util.List;

public interface ChatContract {
    /**
     * Implemented by the chat screen; apart from getUserInfo, getActivity and getLifecycleOwner,
     * each method returns void and only issues a display or state command. Its setPresenter takes
     * the concrete RongConversationPresenter type rather than the nested Presenter interface.
     */
    interface View2 {
        /**
         * 显示批量消息
         *
         * @param targetId 会话id
         * @param models   批量消息
         */
        void showRongModels(List<ImageInfo2> models, String targetId);

        /**
         * 刷新
         */
        void refreshView();

        /**
         * 获取用户信息
         *
         * @return IMUserInfo
         */
        IMUserInfo getUserInfo();

        void finishActivity();

        /**
         * 显示会话名称
         */
        void showTargetName(String nickname);


        /**
         * @param message 最新消息
         * @param userId  会话id
         */
        void showSentMessage(MessageContent message, String userId);

        /**
         * Takes no argument, unlike scrollToBottom and setPosition, which also move the list.
         */
        void resetScroll();

        /**
         * 显示消息
         *
         * @param data  消息列表
         * @param first 是否首次显示
         */
        void showMessages(List<Object> data, boolean first);

        /**
         * 显示更多消息
         *
         * @param data 消息列表
         */
        void appendMessages(List<Object> data);

        /**
         * 更新订阅状态
         *
         * @param relation 订阅状态信息
         */
        void updateRelation(UserRelationInfo relation);

        /**
         * 显示空视图
         */
        void showEmpty();

        /**
         * 无网络状态
         */
        void showNetworkError();

        /**
         * 设置发送按钮状态
         *
         * @param enabled true-可用，false-不可用
         */
        void setSendEnabled(boolean enabled);

        /**
         * 显示提示信息
         *
         * @param hint 提示信息
         */
        void showTip(String hint);

        /**
         * 关闭键盘
         */
        void hideKeyboard();

        /**
         * 显示键盘
         */
        void showKeyboard();

        /**
         * 显示表情面板
         */
        void showEmojiPanel();

        /**
         * 隐藏表情面板
         */
        void hideEmojiPanel();


        /**
         * 显示发送消息事件
         *
         * @param event 事件
         */
        void showEvent(ChatEvent event);

        /**
         * 滚动到底部
         */
        void scrollToBottom();

        /**
         * 清空输入框
         */
        void clearInput();

        /**
         * 刷新状态
         *
         * @param refreshing true-刷新中，false-刷新完成
         */
        void setRefreshing(boolean refreshing);

        /**
         * Takes no data; setRefreshing and this method are the two calls that end a history load.
         */
        void showHistoryEnd();

        void setMenuVisible(boolean can);

        /**
         * 显示关注状态
         *
         * @param relation 关注状态信息
         * @param first    是否是第一次显示
         */
        void showRelation(UserRelationInfo relation, boolean first);

        /**
         * 显示头像
         *
         * @param avatar 头像地址
         */
        void showAvatar(String avatar);

        /**
         * 显示昵称
         *
         * @param nickname 昵称
         */
        void showNickname(String nickname);

        /**
         * 显示亲密度
         *
         * @param entity     亲密度信息
         * @param showLevel  是否显示等级
         * @param showNumber 是否显示数值
         */
        void showIntimacy(IntimacyEntity entity, boolean showLevel, boolean showNumber);

        /**
         * 显示加载对话框
         */
        void showLoading();

        /**
         * 隐藏加载对话框
         */
        void dismissLoading();

        /**
         * 设置Presenter
         *
         * @param presenter P
         */
        void setPresenter(RongConversationPresenter presenter);

        /**
         * 获取上下文
         *
         * @return Activity
         */
        Activity getActivity();

        /**
         * 获取LifecycleOwner
         */
        LifecycleOwner getLifecycleOwner();

        /**
         * Receives ImageItem entries, a different type from the ImageInfo2 batches that
         * showRongModels takes.
         */
        void showImageList(List<ImageItem> data);

        /**
         * Takes ready-made tip text, while setUnreadCount takes the raw count.
         */
        void showUnreadTip(String tip);

        /**
         * 设置未读数
         *
         * @param count 未读数
         */
        void setUnreadCount(int count);

        /**
         * Receives the greet bean to display; hideAutoGreetView takes no argument.
         */
        void showAutoGreetView(AutoGreetContentBean autoGreet);

        void hideAutoGreetView();

        /**
         * Carries the targetId with the flag, so one view can receive status for a named
         * conversation.
         */
        void showOnlineStatus(String targetId, boolean online);

        void showRechargeDialog();

        /**
         * 释放资源
         */
        void releaseResources();

        void setPosition(int position);
    }

    /**
     * Apart from getConversation, getMessageList, countMessages, getReplyMessages and
     * getRoomGifts, each method returns void.
     */
    interface Presenter {

        /**
         * 刷新
         */
        void refreshList();

        /**
         * 获取聊天对象
         * @return UserRelationInfo
         */
        UserRelationInfo getConversation();

        /**
         * 获取消息集合
         * @return List<Object>
         */
        List<Object> getMessageList();

        /**
         * 加载数据
         */
        void loadMore();

        /**
         * 处理融云消息
         */
        void onMessageReceived(Object obj);

        /**
         * 移除数据(刷新)
         */
        void clearMessages();

        /**
         * 计算消息数
         * @return int
         */
        int countMessages(String targetID,int rong, int count);

        /**
         * Takes a single ImageInfo2, the element type of the batches that View2.showRongModels
         * renders.
         */
        void handleModel(ImageInfo2 imageInfo);

        void showNotice(String notice);

        void showBanner(String banner);

        /**
         * Takes only the text; no conversation id or message type is passed.
         */
        void sendMessage(String content);

        void showGiftAnimation(LiveGift gift, String nickname);

        /**
         * The uid is a boxed Long, so a null value can reach implementations.
         */
        void onUserJoined(Long uid, String userName);

        void showCustomMessage(CustomerMessage customMessage);

        void setOnlineStatus(String targetId, boolean isOnline);

        /**
         * Like setOnlineStatus, keyed by targetId with one boolean flag.
         */
        void showUserStatus(String targetId, boolean isTyping);

        HashMap<String, ReplyMsgInfo> getReplyMessages();

        LiveRoomGifts getRoomGifts();

        void showError(String error);

        /**
         * Reports a result per messageId, with true for a successful send.
         */
        void showMessageState(String messageId, boolean sendSuccess);

        void hideBanner();

        /**
         * Four calls share the same bean type: show, remove, send and a shown notice.
         */
        void showAutoGreet(AutoGreetContentBean autoGreet);

        void removeAutoGreet(AutoGreetContentBean autoGreet);

        void sendAutoGreet(AutoGreetContentBean autoGreet);

        void onAutoGreetShown(AutoGreetContentBean autoGreet);

        /**
         * Sets the input's enabled state and its hint text in one call.
         */
        void updateInput(boolean enabled, String hint);

        void setLoading(boolean loading);

        void hideNotice();
    }
}
