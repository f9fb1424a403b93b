package com.gj.rong.itembinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.utils.UserNameHelper;
import com.gj.rong.bean.RongModel;
import com.gj.rong.intimacy.IntimacyUpdater;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ChatTimeFormatter;
import com.lormedex.calridex.R;

import app.chat.convertor.MessageSummaryBuilder;
import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.util.AppUtils;

/**
 * 会话列表的一行：头像、名字（备注优先）、密友标记、最后一条消息摘要（有草稿时显示草稿）、时间、未读数；置顶会话带底色
 */
public class ConversationItemBinder extends ItemViewBinder<RongModel, ConversationItemBinder.Holder> {

    public interface ConversationListener {
        void onConversationClick(RongModel model);

        void onConversationLongClick(RongModel model);
    }

    private final ConversationListener listener;

    public ConversationItemBinder(ConversationListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull RongModel model) {
        IMUserInfo user = model.userInfo;
        if (user != null) {
            holder.nameView.setText(UserNameHelper.chooseName(user.nickname, user.remark, model.getTargetId()));
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), holder.avatarView, user.headPic,
                    R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
        } else {
            holder.nameView.setText(R.string.conversation_family_name);
            holder.avatarView.setImageResource(R.drawable.ic_default_avatar);
        }
        holder.closeFriendView.setVisibility(user != null && IntimacyUpdater.isCloseFriend(user.intimacy, user.isCloseFriend)
                ? View.VISIBLE : View.GONE);
        MessageContent content = model.getLastMessageContent();
        if (!TextUtils.isEmpty(model.getDraft())) {
            holder.summaryView.setText(AppUtils.getFormattedString(R.string.conversation_draft, model.getDraft()));
        } else {
            holder.summaryView.setText(content == null ? "" : MessageSummaryBuilder.buildSummary(content).getText());
        }
        holder.timeView.setText(ChatTimeFormatter.formatRelative(model.getLastMessageTime(), holder.itemView.getContext()));
        int unread = model.getUnreadTotal();
        holder.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.itemView.setBackgroundColor(AppUtils.getColor(model.isTop() ? R.color.conversation_top_bg : android.R.color.white));
        holder.itemView.setOnClickListener(v -> listener.onConversationClick(model));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onConversationLongClick(model);
            return true;
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView closeFriendView;
        final TextView summaryView;
        final TextView timeView;
        final TextView unreadView;

        Holder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivConvAvatar);
            nameView = itemView.findViewById(R.id.tvConvName);
            closeFriendView = itemView.findViewById(R.id.tvConvCloseFriend);
            summaryView = itemView.findViewById(R.id.tvConvSummary);
            timeView = itemView.findViewById(R.id.tvConvTime);
            unreadView = itemView.findViewById(R.id.tvConvUnread);
        }
    }
}
