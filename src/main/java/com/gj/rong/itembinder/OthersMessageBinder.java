/*
 * Binds other users' messages to OthersMessageHolder views inflated from item_others_message,
 * working like MeMessageBinder but with only a long-click listener. The shared list and user info
 * set through the setters are stored by reference and passed to each holder at bind time.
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
 * 别人的话
 **/

public class OthersMessageBinder extends ItemViewBinder<Object, OthersMessageHolder> {
	private OthersMessageHolder.OnMessageLongClickListener longClickListener;
	private IMUserInfo userInfo;
	private List<Object> messages;

	public OthersMessageBinder(OthersMessageHolder.OnMessageLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	/**
	 * The list is handed over before bind2; the boolean flags are passed as false and true,
	 * reversed from MeMessageBinder.
	 */
	@Override
	protected void onBindViewHolder(@NonNull OthersMessageHolder holder, @NonNull Object item) {
		holder.setMessages(messages);
		holder.bind2(false, item, userInfo, true);
	}

	@NonNull
	@Override
	protected OthersMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_others_message, parent, false);
		return new OthersMessageHolder(view, longClickListener);
	}

	public void setMessages(List<Object> messages) {
		this.messages = messages;
	}

	public void setUserInfo(IMUserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
