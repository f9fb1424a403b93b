/*
 * Renders system notification items as a styled text bubble with an optional image. bind converts
 * the item through ImMessageUtils.toMessageContent and, for a CustomNotifMessage, picks one layout
 * from the first matching flag in its CustomNotiExtra, in this order: verify, intimacy, bilk tips,
 * bilk tips 2, call, recharge task, then plain HTML. Most branches join white text with coloured,
 * underlined ClickableLinkSpan segments that post an EventBus event or open a page. The verify
 * text has no span and relies instead on the whole-view click listener, which re-reads the content
 * stored by the last bind.
 */
package com.gj.rong.itembinder;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.common.IntentUtils;
import com.lormedex.calridex.common.util.StringUtils;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.model.CustomNotiExtra;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ImMessageUtils;

import app.im.chat.R;
import app.im.chat.event.CallEvent;
import app.chat.model.ConfigFlag;
import app.im.chat.event.IntimacyFirstLinkEvent;
import app.im.chat.event.IntimacySecondLinkEvent;
import app.im.chat.event.RealVerifyEvent;
import app.im.chat.event.RechargeTaskSecondLinkEvent;
import app.im.chat.event.VerifyEvent;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

/**
 * Notif消息绑定
 **/

public class NotifMessageBinder extends ItemViewBinder<Object, NotifMessageBinder.NotifMessageHolder> {

	/**
	 * Binding is delegated entirely to the holder; the binder itself keeps no state.
	 */
	@Override
	protected void onBindViewHolder(@NonNull NotifMessageHolder holder, @NonNull Object item) {
		holder.bind(item);
	}

	@NonNull
	@Override
	protected NotifMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_notif_message, parent, false);
		return new NotifMessageHolder(view);
	}

	public static abstract class ClickableLinkSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			// linkColor is set before calling super because ClickableSpan.updateDrawState paints
			// the text in ds.linkColor and underlines it; with the order swapped the default link
			// colour would be drawn.
			ds.linkColor = AppUtils.getColor(R.color.notif_link);
			super.updateDrawState(ds);
		}
	}

	static class NotifMessageHolder extends RecyclerView.ViewHolder {
		Object message;
		TextView contentText;
		ImageView imageView;
		/**
		 * Content converted at the last bind; onContentClick reads it, so a click acts on whatever
		 * item the holder currently shows.
		 */
		MessageContent content;

		public NotifMessageHolder(View itemView) {
			super(itemView);
			contentText = itemView.findViewById(R.id.tv_notif_content);
			imageView = itemView.findViewById(R.id.iv_notif_image);


			// The listener covers the whole text view; onContentClick decides from the bound
			// content whether anything happens.
			contentText.setOnClickListener(v -> {
				onContentClick(v);
			});

		}

		/**
		 * content点击
		 */
		private void onContentClick(View v) {
			// Non-notification content, including null, ends the click here. Verify takes
			// precedence over real-verify when both flags are set.
			if (!(content instanceof CustomNotifMessage)) {
				return;
			}

			CustomNotiExtra extra = ((CustomNotifMessage) content).getExtra();

			if (extra.isVerify()) {
				EventBus.getDefault().post(new VerifyEvent());
			} else if (extra.isRealVerify()) {
				EventBus.getDefault().post(new RealVerifyEvent());
			}
		}

		public void bind(Object message) {
			this.message = message;
			content = ImMessageUtils.toMessageContent(message);
			// Content that is not a CustomNotifMessage returns before any view is touched, so the
			// text, image and background keep what this holder showed before.
			if (!(content instanceof CustomNotifMessage)) {
				return;
			}

			CustomNotifMessage messageContent = (CustomNotifMessage) content;
			// extra is final so the call link's anonymous span can read isVideoCall when it is
			// tapped.
			final CustomNotiExtra extra = messageContent.getExtra();

			// The verify text gets no ClickableSpan and no movement method; its tap is handled by
			// onContentClick posting VerifyEvent. Inside this block the local String content hides
			// the holder's content field.
			if (extra.isVerify()) {
				String content1 = AppUtils.getFormattedString(R.string.notif_verify_text);
				String content2 = AppUtils.getFormattedString(R.string.notif_verify_link);

				String content = content1 + content2;
				SpannableString builder = new SpannableString(content);

				// Offsets follow the concatenation: with content1 of length 5 and content2 of
				// length 3, white covers 0–5, and the link colour and underline cover 5–8.
				builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.notif_link)), content1.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				builder.setSpan(new UnderlineSpan(), content1.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				contentText.setText(builder);
			} else if (extra.isIntimacy()) {

				// Intimacy builds text, link, text, link. Each segment is styled in its own
				// SpannableString starting at 0, and appending it to the builder carries its spans
				// to the shifted positions. The first link posts IntimacyFirstLinkEvent, the
				// second IntimacySecondLinkEvent.
				String content1 = AppUtils.getFormattedString(R.string.notif_intimacy_text1);
				String content2 = AppUtils.getFormattedString(R.string.notif_intimacy_link1);
				String content3 = AppUtils.getFormattedString(R.string.notif_intimacy_text2);
				String content4 = AppUtils.getFormattedString(R.string.notif_intimacy_link2);

				SpannableStringBuilder builder = new SpannableStringBuilder();

				SpannableString span1 = new SpannableString(content1);
				span1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				SpannableString span2 = new SpannableString(content2);
				span2.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.notif_link)), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new ClickableLinkSpan() {
					@Override
					public void onClick(View widget) {
						EventBus.getDefault().post(new IntimacyFirstLinkEvent());

					}
				}, 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new UnderlineSpan(), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


				SpannableString span3 = new SpannableString(content3);
				span3.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				SpannableString span4 = new SpannableString(content4);
				span4.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.notif_link)), 0, content4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span4.setSpan(new ClickableLinkSpan() {

					@Override
					public void onClick(View widget) {
						EventBus.getDefault().post(new IntimacySecondLinkEvent());
					}
				}, 0, content4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span4.setSpan(new UnderlineSpan(), 0, content4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				builder.append(span1);
				builder.append(span2);
				builder.append(span3);
				builder.append(span4);

				contentText.setText(builder);
				// LinkMovementMethod routes touches on the TextView to the ClickableSpans; without
				// it the links are drawn but do not respond.
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
			} else if (extra.isBilkTips()) {
				String content1 = AppUtils.getFormattedString(R.string.notif_bilk_tips_text);
				// When the message carries its own text, that text goes first with a newline
				// before the fixed tips text, and all of it is white; the link follows at the end.
				if (!TextUtils.isEmpty(messageContent.getContent())) {
					content1 = messageContent.getContent() + "\n" + content1;
				}

				String content2 = AppUtils.getFormattedString(R.string.notif_bilk_tips_link);

				SpannableStringBuilder builder = new SpannableStringBuilder();

				SpannableString span1 = new SpannableString(content1);
				span1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				SpannableString span2 = new SpannableString(content2);
				span2.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.notif_link)), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new ClickableLinkSpan() {
					@Override
					public void onClick(View widget) {
						// Opens the page from whatever activity BaseApp currently references at
						// the moment of the tap.
						IntentUtils.Companion.openPage((Activity) BaseApp.getCurrentActivityRef().get());
					}
				}, 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new UnderlineSpan(), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				builder.append(span1);
				builder.append(span2);

				contentText.setText(builder);
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
			} else if (extra.isBilkTips2()) { // 链接置于段尾
				String content1 = AppUtils.getFormattedString(R.string.notif_bilk_tips_text);

				String content2 = AppUtils.getFormattedString(R.string.notif_bilk_tips_link);

				SpannableStringBuilder builder = new SpannableStringBuilder();

				SpannableString span1 = new SpannableString(content1);
				span1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				SpannableString span2 = new SpannableString(content2);
				span2.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.notif_link)), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new ClickableLinkSpan() {
					@Override
					public void onClick(View widget) {
						IntentUtils.Companion.openPage((Activity) BaseApp.getCurrentActivityRef().get());
					}
				}, 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new UnderlineSpan(), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				builder.append(span1);
				builder.append(span2);
				if (!TextUtils.isEmpty(messageContent.getContent())) {
					builder.append("\n").append(messageContent.getContent());
				}

				contentText.setText(builder);
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
			} else if (extra.isCall()) {
				// The white part is the message's own text rather than a resource string, followed
				// by a fixed call link.
				String content1 = messageContent.getContent();
				String content2 = AppUtils.getFormattedString(R.string.notif_call_link);

				SpannableStringBuilder builder = new SpannableStringBuilder();

				SpannableString span1 = new SpannableString(content1);
				span1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				SpannableString span2 = new SpannableString(content2);
				span2.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.notif_link)), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new ClickableLinkSpan() {
					@Override
					public void onClick(View widget) {
						// Repeated taps are dropped by isFastDoubleClick. CallEvent receives 0
						// when the extra marks a video call and 1 otherwise.
						if (AppUtils.isFastDoubleClick()) return;
						EventBus.getDefault().post(new CallEvent(extra.isVideoCall() ? 0 : 1));
					}
				}, 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new UnderlineSpan(), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				builder.append(span1);
				builder.append(span2);

				contentText.setText(builder);
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
			} else if (extra.isRechargeTask()) { // 充值任务
				// Recharge task follows the same text, link, text, link pattern: the first link
				// posts ConfigFlag(true), the second RechargeTaskSecondLinkEvent.
				String content1 = AppUtils.getFormattedString(R.string.notif_recharge_text1);
				String content2 = AppUtils.getFormattedString(R.string.notif_recharge_link1);
				String content3 = AppUtils.getFormattedString(R.string.notif_recharge_text2);
				String content4 = AppUtils.getFormattedString(R.string.notif_recharge_link2);

				SpannableStringBuilder builder = new SpannableStringBuilder();

				SpannableString span1 = new SpannableString(content1);
				span1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				SpannableString span2 = new SpannableString(content2);
				span2.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.notif_link)), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new ClickableLinkSpan() {
					@Override
					public void onClick(View widget) {
						EventBus.getDefault().post(new ConfigFlag(true));
					}
				}, 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span2.setSpan(new UnderlineSpan(), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				SpannableString span3 = new SpannableString(content3);
				span3.setSpan(new ForegroundColorSpan(Color.WHITE), 0, content3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				SpannableString span4 = new SpannableString(content4);
				span4.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.notif_link)), 0, content4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span4.setSpan(new ClickableLinkSpan() {
					@Override
					public void onClick(View widget) {
						EventBus.getDefault().post(new RechargeTaskSecondLinkEvent());
					}
				}, 0, content4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span4.setSpan(new UnderlineSpan(), 0, content4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				builder.append(span1);
				builder.append(span2);
				builder.append(span3);
				builder.append(span4);

				contentText.setText(builder);
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				// Any other notification renders its content as HTML through Html.fromHtml.
				String content = messageContent.getContent();
				contentText.setText(Html.fromHtml(content));
			}

			// The image is shown only for a non-empty imageUri and hidden otherwise, so a recycled
			// holder does not keep an old image visible.
			if (!StringUtils.isEmpty(extra.imageUri)) {
				ImageLoader2.getInstance().displayImage(AppUtils.getApplicationContext(), imageView, extra.imageUri);
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}

			// Background and start gravity are reapplied on every bind that reaches this point,
			// whichever branch built the text.
			contentText.setBackgroundResource(R.drawable.notif_message_bg);
			contentText.setGravity(Gravity.START);
		}
	}
}
