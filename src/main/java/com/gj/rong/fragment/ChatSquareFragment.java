/*
 * Refreshable list fragment of chat-square entries, backed by ChatSquarePresenter. Each entry is
 * drawn by ChatSquareItemBinder, and a selection reaches onChatSquareModelSelected through
 * ChatSquareModelConsumer, which opens RoomChatActivity for that entry's target id.
 */
package com.gj.rong.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.calridex.audiochat.onevone.fragment.OVOBaseRefreshFragment;
import com.gj.rong.model.ChatSquareModel;
import com.gj.rong.presenter.ChatSquarePresenter;
import com.gj.rong.room.RoomChatActivity;
import com.gj.rong.widget.item.ChatSquareItemBinder;

import com.lormedex.calridex.R;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

public class ChatSquareFragment extends OVOBaseRefreshFragment<ChatSquareModel, ChatSquarePresenter> {


    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * Unit return type lets this be used as a Kotlin function; null stands in for Unit here.
     */
    private Unit enterRoom(ChatSquareModel model) {
        // Passes true as the third argument to the room start call.
        RoomChatActivity.Companion.start(getActivity(), model.getTargetId(), true);
        return null;
    }

    public static ChatSquareFragment newInstance() {
        return new ChatSquareFragment();
    }

    @Override
    protected void setupAdapter(MultiTypeAdapter adapter) {
        // The consumer holds this fragment, so a tapped item calls back into
        // onChatSquareModelSelected.
        adapter.register(ChatSquareModel.class, new ChatSquareItemBinder(new ChatSquareModelConsumer(this)));
    }

    @Override
    protected ChatSquarePresenter createPresenter() {
        return new ChatSquarePresenter(this);
    }

    @Override
    protected int getEmptyViewRes() {
        // The empty-state view reuses this fragment's own layout.
        return R.layout.fragment_chat_square;
    }

    public Unit onChatSquareModelSelected(ChatSquareModel model) {
        enterRoom(model);
        return null;
    }

}
