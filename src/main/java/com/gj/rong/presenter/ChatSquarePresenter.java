package com.gj.rong.presenter;

import com.calridex.audiochat.onevone.presenter.OVOBaseRefreshPresenter;
import com.gj.rong.fragment.ChatSquareFragment;
import com.gj.rong.model.ChatSquareModel;
import com.gj.rong.room.RoomRepository;

import java.util.List;

import io.reactivex.Observable;

/**
 * 聊天室广场：聊天室列表（/mf/chatRoom/list，不分页）
 */
public class ChatSquarePresenter extends OVOBaseRefreshPresenter<ChatSquareModel, ChatSquareFragment> {

    public ChatSquarePresenter(ChatSquareFragment view) {
        super(view);
    }

    @Override
    protected Observable<List<ChatSquareModel>> requestPage(int pageIndex) {
        return RoomRepository.getInstance().getRoomList();
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
