package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ImMessageUtils;

import app.rong.chat.R;
import image.loader.request.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 同城匹配消息：对方头像和匹配提示文字
 */
public class SameCityMessageItemBinder extends ItemViewBinder<Object, SameCityMessageItemBinder.Holder> {
    private IMUserInfo userInfo;

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_same_city_message, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull Object item) {
        MessageContent content = ImMessageUtils.toMessageContent(item);
        CustomExtra extra = null;
        if (content instanceof CustomerMessage) {
            extra = ((CustomerMessage) content).getExtra();
        } else if (content instanceof CustomAutoGreetMessage) {
            extra = ((CustomAutoGreetMessage) content).getExtra();
        }
        holder.contentText.setText(extra != null && extra.msgInfo != null ? extra.msgInfo.content : "");
        ImageLoader.getInstance().newBuilder().placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .load(userInfo == null ? "" : userInfo.headPic).into(holder.itemView.getContext(), holder.avatarView);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView contentText;

        Holder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_same_city_avatar);
            contentText = itemView.findViewById(R.id.tv_same_city_content);
        }
    }
}
