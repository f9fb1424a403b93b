package app.rong.chat.contract;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IntimacyEntity;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.AutoGreetContentBean;
import com.gj.rong.model.GiftResponse;
import com.gj.rong.model.ImageInfo2;
import com.gj.rong.model.ImageItem;
import com.gj.rong.model.ReplyMsgInfo;
import com.gj.rong.model.UserRelationInfo;
import com.gj.rong.presenter.RongConversationPresenter;
import com.gj.rong.rongTim.MessageContent;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveRoomGifts;

import java.util.HashMap;
import java.util.List;

/**
 * 私聊页（RongConversationFragment）和 RongConversationPresenter 之间的约定
 */
public interface ConversationContract {

    interface IView {
        void setPresenter(RongConversationPresenter presenter);

        Activity getActivity();

        Activity getHostActivity();

        LifecycleOwner getLifecycleOwner();

        IMUserInfo getTargetUserInfo();

        /** 整体替换消息列表 */
        void setMessages(List<Object> messages);

        /** 显示历史消息，isLoad 为 true 时定位到加载前的首条 */
        void showMessages(List<Object> messages, boolean isLoad);

        void scrollToBottom();

        void scrollToBottomIfNeeded();

        void scrollToTop();

        void startRefreshing();

        void finishRefresh();

        void onMarkRead(boolean success);

        void setInputVisible(boolean visible);

        void showEmoticons(List<ImageInfo2> images, String keyword);

        void showNextUnreadEntry();

        void showActivities(List<ImageItem> activities);

        void onChatInfoLoaded(UserRelationInfo info);

        void updateChatInfo(UserRelationInfo info, boolean isAnimation);

        void setIntimacy(int intimacy);

        void updateIntimacyLevel(IntimacyEntity entity, boolean isHeartEffect, boolean isPlusEffect);

        void onGiftListLoaded();

        void updateCoinBalance(String balance);

        void onGiftSent(GiftResponse response);

        void onGiftMessageReceived(MessageContent message, String targetId);

        void onMessageSent();

        void showAutoGreetDialog(AutoGreetContentBean autoGreet);

        void showCardIntimacyTip(int cardIntimacy);

        void showCardPayDialog(String img);

        void showImagePayDialog(String url, boolean isNeedInsert);

        void showBalanceNotEnough();

        void showRechargeDialog();

        void showMessageTip(String msg);

        void showAlertDialog(String msg);

        void showMessageDialog(String msg);

        void showAuditDialog();

        void showAvatarRequiredDialog();

        void showVerifyDialog();

        void showReportDialog();

        void startVoiceCall();

        void onVideoCallClick();

        void onFollowResult(boolean follow);

        void onPresenterReady();
    }

    interface Presenter {
        UserRelationInfo getChatInfo();

        List<Object> getMessages();

        HashMap<String, ReplyMsgInfo> getReplyMsgMap();

        LiveRoomGifts getGifts();

        void loadChatInfo(boolean hasUpdate);

        void loadGifts();

        void loadBalance();

        void loadActivities();

        void sendGreet();

        void setTargetId(String targetId);

        void searchGif(String keyword, boolean isSearch);

        void saveDraft(String inputMessage);

        void sendText(String content, boolean local);

        void sendImage(String path);

        void sendGif(ImageInfo2 info);

        void sendVoice(Long time, String path);

        void sendCardMessage();

        void showUserStatus(String content, boolean local);

        void showAutoGreet(AutoGreetContentBean autoGreet);

        void sendAutoGreet(AutoGreetContentBean autoGreet);

        void removeAutoGreet(AutoGreetContentBean autoGreet);

        void sendVoiceGreet(AutoGreetContentBean autoGreet);

        void onGiftSelected(LiveGift gift, String giftNum);

        void resendMessage(Object message);

        void sendInviteMessage(CustomerMessage message);

        void updateFollowState(boolean follow, String userId);

        void showError(String url);

        int calculateIntimacyIncrease(String userId, int addedIntimacy, int totalIntimacy);
    }
}
