/*
 * Shows comment notifications as rich text rows, each with an avatar and a time label. The binder
 * holds the full message list and the other user's info, and it passes the list into each holder
 * before binding because the time label depends on the previous row. bind extracts the comment
 * details and builds one spannable string of nickname, action text, comment and reply link. Taps
 * on the nickname or on the reply link go to the CommentActionListener.
 */
package com.gj.rong.itembinder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.emoji.EmojiParser;
import com.gj.rong.message.CustomDynamicNotifyMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ChatTimeFormatter;
import com.gj.rong.utils.ImMessageUtils;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.im.core.R;
import image.loader.request.ImageLoader;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import tv.zenlemex.core.util.AppUtils;

public class RongDynamicNotifyItemBinder extends ItemViewBinder<Object, RongDynamicNotifyItemBinder.DynamicNotifyMessageHolder> {
    /**
     * Shared with every holder; it must be set before binding so showTime can look up the previous
     * row.
     */
    private List<Object> messages;
    /**
     * Passed to each bind, where its headPic is read, so it needs to be set before rows are bound.
     */
    private IMUserInfo userInfo;
    private CommentActionListener clickListener;

    public RongDynamicNotifyItemBinder(CommentActionListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull DynamicNotifyMessageHolder holder, @NonNull Object message) {

        // The list is handed over on every bind, so a replaced list also reaches recycled holders.
        holder.setMessages(messages);
        holder.bind(message, userInfo);
    }

    @NonNull
    @Override
    protected DynamicNotifyMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DynamicNotifyMessageHolder(inflater.inflate(R.layout.item_dynamic_notify, parent, false), clickListener);
    }


    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class DynamicNotifyMessageHolder extends RecyclerView.ViewHolder {
        /**
         * This gap, 180000 ms, decides whether a row shows its own time label.
         */
        private static final int TIME_GAP_MILLIS = 3 * 60 * 1000;
        private ImageView avatarView;
        private TextView contentView;
        private TextView timeView;
        private List<Object> messages;
        protected Object message;
        private CommentActionListener clickListener;

        public DynamicNotifyMessageHolder(@NonNull View itemView, CommentActionListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            avatarView = itemView.findViewById(R.id.iv_avatar);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.time_text_view);
        }

        private void showTime(Object message) {

            try {
                Object prevMessage = null;
                // The first row has no predecessor and always shows its time.
                if (getAdapterPosition() == 0) {
                    prevMessage = null;
                } else {
                    prevMessage = messages.get(getAdapterPosition() - 1);
                }
                long currentTime = 0l;
                if (message instanceof V2TIMMessage) {
                    // The timestamp is in seconds, and multiplying by 1000 gives milliseconds, so
                    // 1700 s becomes 1700000 ms. For other message types the time stays 0.
                    currentTime = ((V2TIMMessage) message).getTimestamp() * 1000;
                }
                long prevMessageTime = 0l;
                if (prevMessage != null) {
                    if (prevMessage instanceof V2TIMMessage) {
                        prevMessageTime = ((V2TIMMessage) prevMessage).getTimestamp() * 1000;
                    }
                    // The label is shown only when the formatter reports that the gap to the
                    // previous row exceeds three minutes.
                    if (ChatTimeFormatter.isIntervalExceeded(currentTime, prevMessageTime, TIME_GAP_MILLIS)) {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(ChatTimeFormatter.formatRelativeWithTime(currentTime, AppUtils.getApplicationContext()));
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(ChatTimeFormatter.formatRelativeWithTime(currentTime, AppUtils.getApplicationContext()));
                }
            } catch (Exception e) {
                timeView.setVisibility(View.GONE);
            }
        }

        public void bind(Object message, IMUserInfo otherUserInfo) {
            this.message = message;
            MessageContent messageContent = ImMessageUtils.toMessageContent(message);
            // Non-notification content returns early and leaves the views as they were after the
            // last bind.
            if (!(messageContent instanceof CustomDynamicNotifyMessage))
                return;
            final CustomDynamicNotifyMessage content = (CustomDynamicNotifyMessage) messageContent;
            // An empty or null headPic shows the default avatar without making a load request.
            if (TextUtils.isEmpty(otherUserInfo.headPic)) {
                avatarView.setImageResource(R.drawable.ic_default_avatar);
            } else {
                ImageLoader.getInstance().newBuilder().setErrorResId(R.drawable.ic_default_avatar).setPlaceholderResId(R.drawable.ic_default_avatar).setUrl(otherUserInfo.headPic).into(avatarView.getContext(), avatarView);
            }
            showTime(message);
            long momentId = content.getExtra().commentInfo.momentId;
            String userId = content.getExtra().commentInfo.userId;
            String name = content.getExtra().commentInfo.nickname;
            String typeStr = "";
            // Type 1 selects one action string; every other type uses the second one.
            if (content.getExtra().type == 1) {
                typeStr = AppUtils.getFormattedString(R.string.dynamic_notify_type_one);
            } else {
                typeStr = AppUtils.getFormattedString(R.string.dynamic_notify_type_other);
            }
            String commentStr = content.getExtra().commentInfo.content;
            String replyStr = AppUtils.getFormattedString(R.string.dynamic_notify_reply);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            SpannableString nameString = new SpannableString(name);
            // The color span and the click span both cover the whole name.
            nameString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.link_text)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameString.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The user id captured at bind time is passed, so each row reports its own
                    // commenter.
                    clickListener.onUserClick(userId);
                }
            }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString typeString = new SpannableString(typeStr);
            typeString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.text_highlight)), 0, typeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The comment goes through the emoji parser before the highlight color is applied over
            // the original text length.
            SpannableString commentString = EmojiParser.parse(commentStr);
            commentString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.text_highlight)), 0, commentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString replyString = new SpannableString(replyStr);
            replyString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.link_text)), 0, replyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyString.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The replyId is read from the content at tap time, together with the moment
                    // id and nickname captured at bind.
                    clickListener.onReplyClick(momentId, content.getExtra().commentInfo.replyId, name);
                }
            }, 0, replyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The order of the appends sets the sentence: name, action, comment, then reply link.
            spannableStringBuilder.append(nameString);
            spannableStringBuilder.append(typeString);
            spannableStringBuilder.append(commentString);
            spannableStringBuilder.append(replyString);
            contentView.setText(spannableStringBuilder);
            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void setMessages(List<Object> messages) {
            this.messages = messages;
        }
    }

    public interface CommentActionListener {
        void onUserClick(String userId);
        /**
         * dynamicId receives the moment id and commentId receives the reply id.
         */
        void onReplyClick(long dynamicId, long commentId, String nickname);
    }

    /**
     * Overrides the default ClickableSpan look so links use the link color with no underline;
     * subclasses only supply onClick.
     */
    public static abstract class NoUnderlineClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(AppUtils.getColor(R.color.link_text));
            ds.setUnderlineText(false);
        }
    }

}
