/*
 * Binds items of a multitype list to MeMessageHolder views inflated from item_me_message. The
 * binder keeps the shared message list and user info set through its setters, and hands them, with
 * its two listeners, to every holder it creates or binds.
 */
package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gj.basemodule.db.model.IMUserInfo;

import app.im.chat.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 自己的话
 **/

public class MeMessageBinder extends ItemViewBinder<Object, MeMessageHolder> {
	private MeMessageHolder.MessageErrorListener errorListener;
	private OthersMessageHolder.OnMessageLongClickListener longClickListener;
	private IMUserInfo userInfo;
	private List<Object> messages;

	public MeMessageBinder(MeMessageHolder.MessageErrorListener errorListener, OthersMessageHolder.OnMessageLongClickListener longClickListener) {
		this.errorListener = errorListener;
		this.longClickListener = longClickListener;
	}

	/**
	 * The current list is passed before bind2 so the holder sees the latest one; the flags here
	 * are true and false, which OthersMessageBinder passes reversed.
	 */
	@Override
	protected void onBindViewHolder(@NonNull MeMessageHolder holder, @NonNull Object item) {
		holder.setMessages(messages);
		holder.bind2(true, item, userInfo, false);
	}

	@NonNull
	@Override
	protected MeMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_me_message, parent, false);
		return new MeMessageHolder(view, errorListener, longClickListener);
	}

	public void setMessages(List<Object> messages) {
		this.messages = messages;
	}

	public void setUserInfo(IMUserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
