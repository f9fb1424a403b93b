/*
 * Defines the contract between a chat view and a presenter that turns chat events into styled
 * Android text. The build methods return SpannableString or SpannableStringBuilder pieces, and
 * appendSpan, showMessage, showTip and showError deliver the results. The presenter is
 * parameterized by ChatSpanView, which adds nothing beyond Startable.
 */
package com.zenlemex.chatapp.live.push;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;
import com.lormedex.calridex.live.model.OnLoginBean;
import com.zenlemex.chatapp.live.model.OnSendGifBean;
import com.zenlemex.chatapp.live.model.OnSendMsgBean;

public interface ChatSpanBuilder {
    /**
     * Chat span presenter interface.
     */
    interface ChatSpanPresenter extends MvpView<ChatSpanView> {
        void showError(String error);

        /**
         * maxLines goes with each appended span, so the caller picks the line limit on every call.
         */
        void appendSpan(CharSequence builder, int maxLines);

        void showTip(String tip);

        void showMessage(CharSequence tip);

        SpannableString buildTextSpan(String sendText);

        /**
         * The level, living state and count all arrive as strings, so callers format any numbers
         * before calling.
         */
        SpannableStringBuilder buildEnterSpan(String userName, String userLevel, String isLiving, String number);

        /**
         * The system flag lets one method build both system and user message spans from the same
         * OnSendMsgBean.
         */
        SpannableStringBuilder buildMessageSpan(boolean system, OnSendMsgBean msg);

        SpannableStringBuilder buildNoticeSpan(boolean small, String medalLevel, String noticePrefix, String anchorName, String enterPrefix, String userName);

        SpannableStringBuilder buildLoginSpan(OnLoginBean session, String mnickname);

        SpannableString buildPlainSpan(CharSequence builder);

        /**
         * resId is a String, not an int resource id, and the medal data comes as separate fields
         * rather than as a bean.
         */
        SpannableStringBuilder buildRichSpan(boolean small, String resId, String msgPrefix, String tailText, String level, String medalId, String medalName, String medalWallUrl, String anchorName, String payEnter, String userApproach);

        SpannableStringBuilder buildGiftSpan(OnSendGifBean userName);

        SpannableStringBuilder buildNamedSpan(CharSequence builder, String name);

        SpannableStringBuilder buildSystemSpan(String id, String userNickname, String userGender, String userId, String msgPrefix, String msgSuffix, String emoticonPath);
    }


    /**
     * Chat span view.
     */
    interface ChatSpanView extends Startable {
    }
}
