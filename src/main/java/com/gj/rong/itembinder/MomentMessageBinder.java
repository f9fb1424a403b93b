/*
 * Renders moment notifications in a multitype chat list. Each item is converted by
 * ImMessageUtils.toMessageContent into a CustomDynamicMessage whose extra supplies the text, date
 * and thumbnail. The binder holds the shared message list and user info and copies both into each
 * holder before bind. The holder reads the list to compare with the previous item for its time
 * header, and reads the user info when tapped, posting a moment-detail ClickMessage for that user
 * on ClickEventBus.
 */
package com.gj.rong.itembinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.TimeUtils;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.utils.ChatTimeFormatter;
import com.gj.rong.utils.ClickEventBus;
import com.gj.rong.utils.ImMessageUtils;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.im.chat.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import tv.zenlemex.core.util.AppUtils;

/**
 * 动态
 **/

public class MomentMessageBinder extends ItemViewBinder<Object, MomentMessageBinder.MomentMessageHolder> {

	/**
	 * Three minutes in milliseconds (3 × 60 × 1000 = 180000), compared with the millisecond
	 * timestamps in showTimeHeader.
	 */
	private static final int MESSAGE_TIME_GAP = 3 * 60 * 1000; // 消息时间间隔
	private IMUserInfo userInfo;
	private List<Object> messages;

	@Override
	protected void onBindViewHolder(@NonNull MomentMessageHolder holder, @NonNull Object item) {
		// Visibility is set in both branches because holders are recycled; a holder hidden in
		// check mode would otherwise stay hidden.
		if (AppConfig.getInstance().isCheckMode()) {
			holder.itemView.setVisibility(View.GONE);
		} else {
			holder.itemView.setVisibility(View.VISIBLE);
		}
		// Both setters must run before bind, since bind reads messages through showTimeHeader.
		holder.setMessages(messages);
		holder.setUserInfo(userInfo);
		holder.bind(item);
	}

	@NonNull
	@Override
	protected MomentMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_moment_message, parent, false);
		return new MomentMessageHolder(view);
	}

	public void setMessages(List<Object> messages) {
		this.messages = messages;
	}

	public void setUserInfo(IMUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	static class MomentMessageHolder extends RecyclerView.ViewHolder {
		Object boundMessage;
		TextView titleText;
		TextView contentText;
		TextView dateText;
		TextView timeHeader;  // 时间分组
		CornerImageView thumbnailView;
		ImageView playIcon;
		private List<Object> messages;
		private IMUserInfo userInfo;

		public MomentMessageHolder(View itemView) {
			super(itemView);
			titleText = itemView.findViewById(R.id.tv_title);
			contentText = itemView.findViewById(R.id.tv_content);
			dateText = itemView.findViewById(R.id.tv_date);
			timeHeader = itemView.findViewById(R.id.tv_time_header);
			playIcon = itemView.findViewById(R.id.iv_play);
			thumbnailView = itemView.findViewById(R.id.iv_thumbnail);

			itemView.setOnClickListener(v -> {
				openUserChat(v);
			});
		}

		private void openUserChat(View v) {
			// Taps that AppUtils.isFastDoubleClick treats as repeats are dropped, so one tap posts
			// one ClickMessage. userInfo is the value set on the binder at the last bind, not one
			// taken from the tapped message.
			if (AppUtils.isFastDoubleClick()) {
				return;
			}

			ClickMessage clickMessage = ClickMessage.forMomentDetail(userInfo.uid, userInfo.nickname);
			ClickEventBus.getInstance().post(clickMessage);
		}

		/**
		 * 显示时间分组
		 */
		private void showTimeHeader(Object message) {
			try {

				Object lastMessage;
				// The first row has no predecessor and always gets a header; other rows read the
				// previous entry from the shared list. At NO_POSITION (-1), get(-2) throws and the
				// catch hides the header.
				if (this.getAdapterPosition() == 0) {
					lastMessage = null;
				} else {
					lastMessage = messages.get(getAdapterPosition() - 1);
				}

				// Seconds are scaled to milliseconds, so a timestamp of 120 becomes 120000; items
				// that are not V2TIMMessage keep 0.
				long createTime = 0;
				if (message instanceof V2TIMMessage) {
					createTime = ((V2TIMMessage) message).getTimestamp() * 1000;
				}
				if (lastMessage != null) {
					long lastCreateTime = 0;
					if (lastMessage instanceof V2TIMMessage) {
						lastCreateTime = ((V2TIMMessage) lastMessage).getTimestamp() * 1000;
					}
					if (ChatTimeFormatter.isIntervalExceeded(createTime, lastCreateTime, MESSAGE_TIME_GAP)) {
						timeHeader.setVisibility(View.VISIBLE);
						timeHeader.setText(ChatTimeFormatter.formatRelativeWithTime(createTime, AppUtils.getApplicationContext()));
					} else {
						timeHeader.setVisibility(View.GONE);
					}
				} else {
					timeHeader.setVisibility(View.VISIBLE);
					timeHeader.setText(ChatTimeFormatter.formatRelativeWithTime(createTime, AppUtils.getApplicationContext()));
				}

			} catch (Exception e) {
				timeHeader.setVisibility(View.GONE);
			}
		}

		public void bind(Object message) {
			boundMessage = message;
			// The cast throws ClassCastException unless the converted content of every item given
			// to this binder is a CustomDynamicMessage.
			CustomDynamicMessage dynamicMessage = (CustomDynamicMessage) ImMessageUtils.toMessageContent(message);

			if (TextUtils.isEmpty(dynamicMessage.getExtra().content)) {
				contentText.setText(R.string.moment_empty_content);
			} else {
				contentText.setText(dynamicMessage.getExtra().content);
			}
			// addTime is in seconds; multiplying by 1000L keeps the product in long arithmetic
			// before it is formatted as month-day hour:minute.
			dateText.setText(TimeUtils.formatTime(dynamicMessage.getExtra().addTime * 1000L, "MM-dd HH:mm"));
			titleText.setText(R.string.moment_title);

			showTimeHeader(message);

			// momentType 2 shows the play icon and loads videoInfo.thumbUrl, falling back to the
			// placeholder when videoInfo or its URL is missing. Every other type hides the icon
			// and loads extra.thumbnail, with the placeholder used for both loading and error.
			if (dynamicMessage.getExtra().momentType == 2) {
				playIcon.setVisibility(View.VISIBLE);
				if (dynamicMessage.getExtra().videoInfo != null && !TextUtils.isEmpty(dynamicMessage.getExtra().videoInfo.thumbUrl)) {
					ImageLoader2.getInstance().loadImage(thumbnailView.getContext(),
							thumbnailView,
							dynamicMessage.getExtra().videoInfo.thumbUrl,
							R.drawable.moment_thumbnail_placeholder,
							R.drawable.moment_thumbnail_placeholder);
				} else {
					thumbnailView.setImageResource(R.drawable.moment_thumbnail_placeholder);
				}
			} else {
				playIcon.setVisibility(View.GONE);
				ImageLoader2.getInstance().loadImage(thumbnailView.getContext(),
						thumbnailView,
						dynamicMessage.getExtra().thumbnail,
						R.drawable.moment_thumbnail_placeholder,
						R.drawable.moment_thumbnail_placeholder);
			}
		}


		public void setMessages(List<Object> messages) {
			this.messages = messages;
		}

		public void setUserInfo(IMUserInfo userInfo) {
			this.userInfo = userInfo;
		}
	}
}
