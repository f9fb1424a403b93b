package com.zenlemex.chatapp.live.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.image2.DrawableCallback;
import com.lormedex.calridex.live.model.OnLoginBean;
import com.zenlemex.chatapp.R;
import com.zenlemex.chatapp.live.adapter.ChatRecyclerViewAdapter;
import com.zenlemex.chatapp.live.message.LiveMessagePresenter;
import com.zenlemex.chatapp.live.model.LiveChatMsgBean;
import com.zenlemex.chatapp.live.model.OnSendGifBean;
import com.zenlemex.chatapp.live.model.OnSendMsgBean;
import com.zenlemex.chatapp.live.push.ChatSpanBuilder;

import kotlin.Unit;
import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间公屏：LiveMessagePresenter 把房间消息做成文字，逐条加到列表（ChatRecyclerViewAdapter）
 */
public class LiveChatFragment extends Fragment implements ChatSpanBuilder.ChatSpanPresenter {
    private static final String IS_HOST = "is_host";
    private LiveMessagePresenter presenter;
    private ChatRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;

    public static LiveChatFragment newInstance(boolean isHost) {
        LiveChatFragment fragment = new LiveChatFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_HOST, isHost);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rvChat);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatRecyclerViewAdapter(() -> Unit.INSTANCE, this);
        recyclerView.setAdapter(adapter);
        presenter = new LiveMessagePresenter(this, requireArguments().getBoolean(IS_HOST));
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        presenter.detach();
        super.onDestroyView();
    }

    /** 送礼消息的文字 */
    public CharSequence getGiftMessage(OnSendGifBean bean, DrawableCallback callback) {
        return buildGiftSpan(bean);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return getViewLifecycleOwner();
    }

    @Override
    public void onDataReceived(ChatSpanBuilder.ChatSpanView view) {
    }

    @Override
    public void showError(String error) {
        AppUtils.showTextToast(error);
    }

    @Override
    public void appendSpan(CharSequence builder, int maxLines) {
        showMessage(builder);
    }

    @Override
    public void showTip(String tip) {
        AppUtils.showTextToast(tip);
    }

    @Override
    public void showMessage(CharSequence tip) {
        LiveChatMsgBean bean = new LiveChatMsgBean();
        bean.msgType = 100;
        bean.msgContent = tip;
        adapter.insertData(bean);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public SpannableString buildTextSpan(String sendText) {
        return new SpannableString(sendText);
    }

    @Override
    public SpannableStringBuilder buildEnterSpan(String uid, String userName, String isLiving, String level) {
        return new SpannableStringBuilder(userName).append(" 升到了 ").append(level).append(" 级");
    }

    @Override
    public SpannableStringBuilder buildMessageSpan(boolean system, OnSendMsgBean msg) {
        return new SpannableStringBuilder(msg.fromNickname).append("：").append(msg.msg);
    }

    @Override
    public SpannableStringBuilder buildNoticeSpan(boolean small, String uid, String nickName, String level, String medal, String text) {
        return new SpannableStringBuilder(nickName).append(" ").append(text);
    }

    @Override
    public SpannableStringBuilder buildLoginSpan(OnLoginBean session, String suffix) {
        return new SpannableStringBuilder(session.nickName).append(suffix);
    }

    @Override
    public SpannableString buildPlainSpan(CharSequence builder) {
        return new SpannableString(builder);
    }

    @Override
    public SpannableStringBuilder buildRichSpan(boolean small, String uid, String nickName, String type, String level, String familyMedal,
                                                String text, String medals, String moderatorLevel, String guardType, String fansMedal) {
        return new SpannableStringBuilder(nickName).append(text);
    }

    @Override
    public SpannableStringBuilder buildGiftSpan(OnSendGifBean gift) {
        return new SpannableStringBuilder(gift.fromNickName).append(" 送出 ").append(String.valueOf(gift.num)).append(" 个 ")
                .append(TextUtils.isEmpty(gift.pName) ? "" : gift.pName);
    }

    @Override
    public SpannableStringBuilder buildNamedSpan(CharSequence builder, String name) {
        return new SpannableStringBuilder(name).append(builder);
    }

    @Override
    public SpannableStringBuilder buildSystemSpan(String uid, String nickName, String level, String medal, String prefix, String operatorName, String tail) {
        return new SpannableStringBuilder(nickName).append(" ").append(prefix).append(operatorName).append(tail);
    }
}
