package com.gj.rong.itembinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.bean.ClickMessage;
import com.gj.rong.message.CustomUserInfoExtra;
import com.gj.rong.message.CustomUserInfoMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ClickEventBus;
import com.gj.rong.utils.ImMessageUtils;

import app.rong.chat.R;
import image.loader.request.ImageLoader;
import kotlin.Lazy;
import kotlin.LazyKt;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 会话顶部的资料卡：对方头像、昵称、年龄 / 所在地和签名；点击打开对方主页
 */
public class UserInfoMessageItemBinder extends ItemViewBinder<Object, UserInfoMessageItemBinder.Holder> {

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_user_info_message, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull Object item) {
        MessageContent content = ImMessageUtils.toMessageContent(item);
        CustomUserInfoExtra user = content instanceof CustomUserInfoMessage ? ((CustomUserInfoMessage) content).getExtra() : null;
        new UserInfoExtraProperty(holder).setUserInfoExtra(user);
        if (user == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.nicknameText.setText(TextUtils.isEmpty(user.remark) ? user.nickname : user.remark);
        StringBuilder info = new StringBuilder();
        if (user.age > 0) {
            info.append(user.age);
        }
        if (!TextUtils.isEmpty(user.location)) {
            info.append(info.length() > 0 ? " · " : "").append(user.location);
        }
        holder.firstText.getValue().setText(info);
        holder.secondText.getValue().setText(user.signature);
        ImageLoader.getInstance().newBuilder().placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .load(user.headPic == null ? "" : user.headPic).into(holder.itemView.getContext(), holder.avatarView);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nicknameText;
        final Lazy<TextView> firstText;
        final Lazy<TextView> secondText;
        CustomUserInfoExtra userInfoExtra;

        Holder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_card_avatar);
            nicknameText = itemView.findViewById(R.id.tv_user_card_nickname);
            firstText = LazyKt.lazy(new TextViewLookup(itemView));
            secondText = LazyKt.lazy(new SecondTextViewLookup(itemView));
            itemView.setOnClickListener(v -> openProfile());
        }

        private void openProfile() {
            CustomUserInfoExtra user = new UserInfoExtraProperty(this).getUserInfoExtra();
            if (user != null) {
                ClickEventBus.getInstance().post(new ClickMessage("user", null, user.uid, false));
            }
        }
    }
}
