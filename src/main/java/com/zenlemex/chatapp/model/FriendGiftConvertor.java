/*
 * Builds the styled one-line broadcast text for gift and red-envelope announcements. convert picks
 * a builder method from broadType and showType, and that method appends coloured, clickable and
 * image segments to one SpannableStringBuilder. Nickname segments post a NicknameClickEvent with
 * the sender uid on the default EventBus, while room-name segments navigate through
 * toFamilyOrFamilySquareActivity. Every builder calls isHaveVipLogo right before appending the
 * shared static sVip badge, so that check must stay directly ahead of the append. Nicknames and
 * room names are shortened by initLongName and initLongRoomName before they are wrapped in spans,
 * and MyURLSpan supplies the underline-free click styling that the anonymous spans extend.
 */
package com.zenlemex.chatapp.model;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.R;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.utils.BitmapUtils;
import com.gj.rong.room.RoomChatActivity;
import com.zenlemex.chatapp.event.NicknameClickEvent;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

public class FriendGiftConvertor {
    /**
     * Badge span written by isHaveVipLogo and read by the caller on its next line. It is a single
     * static slot shared by all calls, so a badge left from an earlier model stays here when the
     * current model has no VIP level, and it must not be appended then.
     */
    private static SpannableString sVip;

    /**
     * Returns a new builder on each call. An unmatched combination, for example broadType 1 with
     * showType 3, leaves it empty, so callers get empty text rather than null. The listener is
     * only handed on to the BitmapUtils image span helpers.
     */
    public static SpannableStringBuilder convert(FriendGiftModel friendGiftModel, BitmapUtils.OnLoadedListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Under broadType 1, showType 1 and 4 share convertSocialGift and differ only in the
        // highlight colour passed in, while 2 and 5 have their own layouts.
        if (friendGiftModel.broadType == 1) {
            if (friendGiftModel.showType == 1) {
                convertSocialGift(friendGiftModel, listener, builder, AppUtils.getColor(R.color.color_5564ff));
            } else if (friendGiftModel.showType == 2) {
                convertLuckyBoxGift(friendGiftModel, listener, builder);
            } else if (friendGiftModel.showType == 4) {
                convertSocialGift(friendGiftModel, listener, builder, AppUtils.getColor(R.color.color_ffe105a1));
            } else if (friendGiftModel.showType == 5) {
                convertKingSuiteGift(friendGiftModel, listener, builder);
            }
        } else if (friendGiftModel.broadType == 4) {
            convertFamilyEnvelopeGift(friendGiftModel, listener, builder, AppUtils.getColor(R.color.color_5564ff));
        }
        return builder;
    }

    /**
     * <b>功能：<b/>帝王礼物
     */
    private static void convertKingSuiteGift(FriendGiftModel friendGiftModel, BitmapUtils.OnLoadedListener listener, SpannableStringBuilder builder) {

        // isKingGift is true here, so a nickname is cut to four characters when a room id is set,
        // one fewer than in the other layouts; with roomId 0 the full name is kept.
        SpannableString s1 = new SpannableString(initLongName(friendGiftModel.uNickname, friendGiftModel.roomId, false, true));
        s1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_ffcc2121)), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click span covers the same range as the colour span, and tapping the nickname posts
        // the sender uid to whichever screen subscribes to NicknameClickEvent.
        s1.setSpan(
                new MyURLSpan() {

                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new NicknameClickEvent(friendGiftModel.uid));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // linkColor is set before calling super because
                        // ClickableSpan.updateDrawState paints the text with linkColor; MyURLSpan
                        // then turns the underline off.
                        ds.linkColor = AppUtils.getColor(R.color.color_ffcc2121);
                        super.updateDrawState(ds);
                    }
                }
                , 0, s1.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A room counts only when roomId is non-zero and roomName is non-null, which picks 在 for a
        // room and 赠送 otherwise. Unlike convertSocialGift, no room-name segment follows, so the
        // room phrase is carried on by s6.
        SpannableString sp3 = new SpannableString(friendGiftModel.roomId != 0 && friendGiftModel.roomName != null ? "在" : "赠送");
        sp3.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Count text: num 3 gives 聊天室送了3个帝王礼物 in a room and just 3个帝王礼物 outside one.
        SpannableString s6 = new SpannableString(friendGiftModel.roomId != 0 && friendGiftModel.roomName != null ? "聊天室送了" + friendGiftModel.num + "个帝王礼物" : "" + friendGiftModel.num + "个帝王礼物");
        s6.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, s6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s5 = new SpannableString(friendGiftModel.giftName);
        s5.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_ffcc2121)), 0, s5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Gift picture drawn 25dp square from the model's img through BitmapUtils, which also
        // receives the listener.
        SpannableString imageSpan = BitmapUtils.createImageSpan(BaseApp.appContext, friendGiftModel.img, AppUtils.dpToPx(25), AppUtils.dpToPx(25), listener);

        SpannableString sp7 = new SpannableString("");
        SpannableString sp8 = new SpannableString("");
        SpannableString sp9 = new SpannableString("");

        // The value segments start as empty strings, so the append sequence below stays the same
        // whether or not the value is shown; appending an empty string adds no text.
        if (friendGiftModel.ifNeedToShowGiftValue()) {
            sp7 = new SpannableString("（价值");
            sp7.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp7.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp8 = new SpannableString(friendGiftModel.totalCoin + "钻石");
            sp8.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_ffcc2121)), 0, sp8.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp9 = new SpannableString("）");
            sp9.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp9.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        SpannableString sp10 = new SpannableString("，霸气侧漏！\ufe0f");
        sp10.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp10.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Append order fixes the sentence: nickname, optional VIP badge, connector, count, gift
        // name, picture, optional value, closing phrase.
        builder.append(s1);
        // isHaveVipLogo must run before sVip is read, because it is what sets the badge for this
        // model.
        if (isHaveVipLogo(friendGiftModel, listener)) {
            builder.append(sVip);
        }
        builder.append(sp3);
        builder.append(s6);
        builder.append(s5);
        builder.append(imageSpan);
        builder.append(sp7);
        builder.append(sp8);
        builder.append(sp9);
        builder.append(sp10);
    }

    /**
     * <b>功能：<b/>宝箱
     */
    private static void convertBoxGift(FriendGiftModel friendGiftModel, BitmapUtils.OnLoadedListener listener, SpannableStringBuilder builder) {
        // uNickname and tNickname are used whole, without initLongName, and their lengths set the
        // span ends, so both must be non-null here.
        SpannableString sp0 = new SpannableString(friendGiftModel.uNickname);
        sp0.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_5564ff)), 0, friendGiftModel.uNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp1 = new SpannableString("在");
        sp1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.a_text_color_a53107)), 0, "在".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp2 = new SpannableString(friendGiftModel.tNickname);
        sp2.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_5564ff)), 0, friendGiftModel.tNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp3 = new SpannableString("的");
        sp3.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.a_text_color_a53107)), 0, "的".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp4 = new SpannableString("直播间");
        // The 直播间 word gets color_ee45ff and an UnderlineSpan only; no click span is attached to
        // it in this method.
        sp4.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_ee45ff)), 0, "直播间".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp4.setSpan(new UnderlineSpan(), 0, sp4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The box count sits mid-sentence, e.g. num 2 gives 派发了2个宝箱，快来抢礼物和座驾吧！, all in one colour.
        String str = "派发了" + friendGiftModel.num + "个宝箱，快来抢礼物和座驾吧！";
        SpannableString sp5 = new SpannableString(str);
        sp5.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.a_text_color_a53107)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Reads as sender, optional VIP badge, 在, host nickname, 的, 直播间, then the box sentence.
        builder.append(sp0);
        if (isHaveVipLogo(friendGiftModel, listener)) {
            builder.append(sVip);
        }
        builder.append(sp1);
        builder.append(sp2);
        builder.append(sp3);
        builder.append(sp4);
        builder.append(sp5);
    }

    /**
     * <b>功能：<b/>直播间礼物
     */
    private static void convertLiveGift(FriendGiftModel friendGiftModel, BitmapUtils.OnLoadedListener listener, SpannableStringBuilder builder) {
        // Same sender, host and live-room prefix as convertBoxGift, but connector words use
        // a_text_color_333333 instead of a_text_color_a53107.
        SpannableString sp0 = new SpannableString(friendGiftModel.uNickname);
        sp0.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_5564ff)), 0, friendGiftModel.uNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp1 = new SpannableString("在");
        sp1.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, "在".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s2 = new SpannableString(friendGiftModel.tNickname);
        s2.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_5564ff)), 0, friendGiftModel.tNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s7 = new SpannableString("的");
        s7.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, "的".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s8 = new SpannableString("直播间");
        s8.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_ee45ff)), 0, "直播间".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s8.setSpan(new UnderlineSpan(), 0, s8.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For num 5 this yields 送了5个, which is followed by the gift name and its 25dp picture.
        String str = "送了" + friendGiftModel.num + "个";
        SpannableString sp3 = new SpannableString(str);
        sp3.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp4 = new SpannableString(friendGiftModel.giftName);
        sp4.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_5564ff)), 0, friendGiftModel.giftName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString imageSpan = BitmapUtils.createImageSpan(BaseApp.appContext, friendGiftModel.img, AppUtils.dpToPx(25), AppUtils.dpToPx(25), listener);

        builder.append(sp0);
        if (isHaveVipLogo(friendGiftModel, listener))
            builder.append(sVip);
        builder.append(sp1);
        builder.append(s2);
        builder.append(s7);
        builder.append(s8);
        builder.append(sp3);
        builder.append(sp4);
        builder.append(imageSpan);

        // Here the value segments are created and appended only inside this branch, so nothing is
        // added when the model hides the value.
        if (friendGiftModel.ifNeedToShowGiftValue()) {
            SpannableString sp9 = new SpannableString("（价值");
            sp9.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp9.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString sp10 = new SpannableString(friendGiftModel.totalCoin + "钻石");
            sp10.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_5564ff)), 0, sp10.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString sp11 = new SpannableString("）\ufe0f");
            sp11.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp11.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(sp9);
            builder.append(sp10);
            builder.append(sp11);
        }
        // The closing phrase is appended in every case, after the optional value.
        SpannableString sp12 = new SpannableString("，霸气侧漏\u2764\ufe0f\u2764\ufe0f\u2764\ufe0f\u2764\ufe0f");
        sp12.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp12.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(sp12);
    }

    /**
     * <b>功能：<b/>社交类礼物
     */
    private static void convertSocialGift(FriendGiftModel friendGiftModel, BitmapUtils.OnLoadedListener listener, SpannableStringBuilder builder, int color) {
        // The nickname is shortened to five characters plus an ellipsis only when roomId is
        // non-zero. The passed colour tints the nickname, room name, gift name and value amount,
        // so showType 1 and 4 differ only in that tint.
        SpannableString s1 = new SpannableString(initLongName(friendGiftModel.uNickname, friendGiftModel.roomId, false, false));
        s1.setSpan(new ForegroundColorSpan(color), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s1.setSpan(
                new MyURLSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.linkColor = color;
                        super.updateDrawState(ds);
                    }

                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new NicknameClickEvent(friendGiftModel.uid));
                    }
                }
                , 0, s1.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp0 = new SpannableString(friendGiftModel.roomId != 0 && friendGiftModel.roomName != null ? "在" : "赠送");
        sp0.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Outside a room this segment is empty, so the click span set on it below covers zero
        // characters and adds nothing visible or tappable.
        SpannableString sp1 = new SpannableString(friendGiftModel.roomId != 0 && friendGiftModel.roomName != null ? initLongRoomName(friendGiftModel.roomName, false) : "");
        sp1.setSpan(new ForegroundColorSpan(color), 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping the room name hands roomId to toFamilyOrFamilySquareActivity. updateDrawState
        // calls super first, which clears the underline through MyURLSpan, then turns it back on,
        // so room names are underlined while nicknames are not.
        sp1.setSpan(
                new MyURLSpan() {
                    @Override
                    public void onClick(View widget) {
                        toFamilyOrFamilySquareActivity(friendGiftModel.roomId);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                }
                , 0
                , sp1.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For num 2 this gives 聊天室送了2个 in a room and 2个 otherwise.
        SpannableString sp2 = new SpannableString(friendGiftModel.roomId != 0 && friendGiftModel.roomName != null ? "聊天室送了" + friendGiftModel.num + "个" : friendGiftModel.num + "个");
        sp2.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp3 = new SpannableString(friendGiftModel.giftName);
        sp3.setSpan(new ForegroundColorSpan(color), 0, sp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString imageSpan = BitmapUtils.createImageSpan(BaseApp.appContext, friendGiftModel.img, AppUtils.dpToPx(25), AppUtils.dpToPx(25), listener);

        SpannableString sp6 = new SpannableString("");
        SpannableString sp7 = new SpannableString("");
        SpannableString sp8 = new SpannableString("");

        // The amount takes the passed colour while the brackets use a_text_color_333333.
        if (friendGiftModel.ifNeedToShowGiftValue()) {
            sp6 = new SpannableString("（价值");
            sp6.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp7 = new SpannableString(friendGiftModel.totalCoin + "钻石");
            sp7.setSpan(new ForegroundColorSpan(color), 0, sp7.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp8 = new SpannableString("）");
            sp8.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp8.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The closing phrase and the three trailing images below switch on the same room test.
        SpannableString sp9 = new SpannableString(friendGiftModel.roomId != 0 && friendGiftModel.roomName != null ? "，掌声响起来" : "，速速围观");
        sp9.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp9.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Three images of the same drawable, rc_emoji_1f44f in a room and rc_emoji_1f44d
        // otherwise, each 20dp square; they differ only in the level argument 1, 2 and 3 passed to
        // createLevelImageSpan.
        SpannableString sp10 = BitmapUtils.createLevelImageSpan(BaseApp.appContext, friendGiftModel.roomId != 0 && friendGiftModel.roomName != null ? R.drawable.rc_emoji_1f44f : R.drawable.rc_emoji_1f44d, AppUtils.dpToPx(20), AppUtils.dpToPx(20), 1, listener);
        SpannableString sp11 = BitmapUtils.createLevelImageSpan(BaseApp.appContext, friendGiftModel.roomId != 0 && friendGiftModel.roomName != null ? R.drawable.rc_emoji_1f44f : R.drawable.rc_emoji_1f44d, AppUtils.dpToPx(20), AppUtils.dpToPx(20), 2, listener);
        SpannableString sp12 = BitmapUtils.createLevelImageSpan(BaseApp.appContext, friendGiftModel.roomId != 0 && friendGiftModel.roomName != null ? R.drawable.rc_emoji_1f44f : R.drawable.rc_emoji_1f44d, AppUtils.dpToPx(20), AppUtils.dpToPx(20), 3, listener);

        // Segments are appended in sentence order; the empty segments of the out-of-room case
        // contribute no text.
        builder.append(s1);
        if (isHaveVipLogo(friendGiftModel, listener))
            builder.append(sVip);
        builder.append(sp0);
        builder.append(sp1);
        builder.append(sp2);
        builder.append(sp3);
        builder.append(imageSpan);

        builder.append(sp6);
        builder.append(sp7);
        builder.append(sp8);
        builder.append(sp9);
        builder.append(sp10);
        builder.append(sp11);
        builder.append(sp12);
    }

    /**
     * <b>功能：<b/>家族红包
     */
    private static void convertFamilyEnvelopeGift(FriendGiftModel friendGiftModel, BitmapUtils.OnLoadedListener listener, SpannableStringBuilder builder, int color) {
        // The red-envelope text always uses the room wording 在 without testing roomId or roomName,
        // and roomName is shown whole rather than through initLongRoomName.
        SpannableString s1 = new SpannableString(initLongName(friendGiftModel.uNickname, friendGiftModel.roomId, false, false));
        s1.setSpan(new ForegroundColorSpan(color), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s1.setSpan(
                new MyURLSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.linkColor = color;
                        super.updateDrawState(ds);
                    }

                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new NicknameClickEvent(friendGiftModel.uid));
                    }
                }
                , 0, s1.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp0 = new SpannableString("在");
        sp0.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp1 = new SpannableString(friendGiftModel.roomName);
        sp1.setSpan(new ForegroundColorSpan(color), 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping sends roomId to toFamilyOrFamilySquareActivity, and the underline is turned back
        // on after MyURLSpan removes it.
        sp1.setSpan(
                new MyURLSpan() {
                    @Override
                    public void onClick(View widget) {
                        toFamilyOrFamilySquareActivity(friendGiftModel.roomId);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                }
                , 0
                , sp1.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For totalCoin 500 the text is 聊天室发500钻石, so the span from index 4 tints only 500钻石.
        String str = "聊天室发" + friendGiftModel.totalCoin + "钻石";
        SpannableString sp2 = new SpannableString(str);
        // 只给钻石数量着色，跳过前面的“聊天室发”
        sp2.setSpan(new ForegroundColorSpan(color), 4, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp3 = new SpannableString("红包啦，快去围观吧！");
        sp3.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sentence order: sender, optional badge, 在, room name, amount, then 红包啦，快去围观吧！.
        builder.append(s1);
        if (isHaveVipLogo(friendGiftModel, listener)) {
            builder.append(sVip);
        }
        builder.append(sp0);
        builder.append(sp1);
        builder.append(sp2);
        builder.append(sp3);
    }

    /**
     * <b>功能：<b/>盲盒礼物
     */
    private static void convertLuckyBoxGift(FriendGiftModel friendGiftModel, BitmapUtils.OnLoadedListener listener, SpannableStringBuilder builder) {
        // isLuckGift true makes initLongName cut the nickname to five characters even when roomId
        // is 0, unlike in the social layout.
        SpannableString s1 = new SpannableString(initLongName(friendGiftModel.uNickname, friendGiftModel.roomId, true, false));
        s1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_5564ff)), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span overrides only onClick and sets no linkColor, so ClickableSpan paints it with
        // whatever linkColor the TextPaint already carries, and MyURLSpan removes the underline.
        s1.setSpan(
                new MyURLSpan() {

                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new NicknameClickEvent(friendGiftModel.uid));
                    }
                }
                , 0, s1.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // One room test decides the connector, the room name, the count wording, the closing
        // phrase and whether the trailing images are added.
        boolean inChatRoom = friendGiftModel.roomId != 0 && friendGiftModel.roomName != null;

        SpannableString sp0 = new SpannableString(inChatRoom ? "在" : "赠送");
        sp0.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp1 = new SpannableString(inChatRoom ? initLongRoomName(friendGiftModel.roomName, false) : "");
        sp1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_5564ff)), 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp1.setSpan(
                new MyURLSpan() {
                    @Override
                    public void onClick(View widget) {
                        toFamilyOrFamilySquareActivity(friendGiftModel.roomId);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                    }
                }
                , 0
                , sp1.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For num 1 in a room this gives 聊天室送了1个盲盒，爆出, which is followed by the resulting gift
        // name and picture.
        SpannableString sp2 = new SpannableString(inChatRoom ? "聊天室送了" + friendGiftModel.num + "个盲盒，爆出" : friendGiftModel.num + "个盲盒，爆出");
        sp2.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp3 = new SpannableString(friendGiftModel.giftName);
        sp3.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_5564ff)), 0, sp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString imageSpan = BitmapUtils.createImageSpan(BaseApp.appContext, friendGiftModel.img, AppUtils.dpToPx(25), AppUtils.dpToPx(25), listener);

        SpannableString sp6 = new SpannableString("");
        SpannableString sp7 = new SpannableString("");
        SpannableString sp8 = new SpannableString("");

        if (friendGiftModel.ifNeedToShowGiftValue()) {
            sp6 = new SpannableString("（价值");
            sp6.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp7 = new SpannableString(friendGiftModel.totalCoin + "钻石");
            sp7.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.color_5564ff)), 0, sp7.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp8 = new SpannableString("）");
            sp8.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp8.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The closing phrase depends on the same room test, with the short 速速围观 used outside a
        // room.
        SpannableString sp9 = new SpannableString(inChatRoom ? "，赠送盲盒有机会爆出酷炫礼物哦~" : "，速速围观");
        sp9.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333)), 0, sp9.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(s1);
        if (isHaveVipLogo(friendGiftModel, listener)) {
            builder.append(sVip);
        }
        builder.append(sp0);
        builder.append(sp1);
        builder.append(sp2);
        builder.append(sp3);
        builder.append(imageSpan);

        builder.append(sp6);
        builder.append(sp7);
        builder.append(sp8);
        builder.append(sp9);

        // The three rc_emoji_1f44d images are added only outside a room and are each created with
        // level 1, whereas convertSocialGift uses levels 1 to 3 and adds its images in both cases.
        if (!inChatRoom) {
            SpannableString sp10 = BitmapUtils.createLevelImageSpan(BaseApp.appContext, R.drawable.rc_emoji_1f44d, AppUtils.dpToPx(20), AppUtils.dpToPx(20), 1, listener);
            SpannableString sp11 = BitmapUtils.createLevelImageSpan(BaseApp.appContext, R.drawable.rc_emoji_1f44d, AppUtils.dpToPx(20), AppUtils.dpToPx(20), 1, listener);
            SpannableString sp12 = BitmapUtils.createLevelImageSpan(BaseApp.appContext, R.drawable.rc_emoji_1f44d, AppUtils.dpToPx(20), AppUtils.dpToPx(20), 1, listener);
            builder.append(sp10);
            builder.append(sp11);
            builder.append(sp12);
        }
    }

    /**
     * <b>功能：<b/>处理长昵称
     */
    private static String initLongName(String nickName, Long roomId, boolean isLuckGift, boolean isKingGift) {
        // Names stay whole only when there is no room and the gift is not a blind box. roomId is a
        // Long that is unboxed here, so a null roomId throws NullPointerException.
        if (roomId == 0 && !isLuckGift) {
            return nickName;
        } else {
            // King gifts keep four characters and others five: abcdefg becomes abcd... for a king
            // gift and abcde... otherwise, while abcd is returned as is. length counts UTF-16 code
            // units, not visible characters.
            if (isKingGift) {
                if (nickName.length() > 4) {
                    return nickName.substring(0, 4) + "...";
                } else {
                    return nickName;
                }
            } else {
                if (nickName.length() > 5) {
                    return nickName.substring(0, 5) + "...";
                } else {
                    return nickName;
                }
            }
        }
    }

    /**
     * <b>功能：<b/>处理长房间名称
     */
    private static String initLongRoomName(String roomName, boolean isKingGift) {
        // Room names keep three characters for king gifts and five otherwise, so abcdef becomes
        // abc... or abcde...; every call shown passes false.
        if (isKingGift) {
            if (roomName.length() > 3) {
                return roomName.substring(0, 3) + "...";
            } else
                return roomName;
        } else {
            if (roomName.length() > 5) {
                return roomName.substring(0, 5) + "...";
            } else {
                return roomName;
            }
        }
    }

    /**
     * Reports whether the model's vipLevel has a badge and, as a side effect, stores that badge in
     * sVip at 40 by 13 dp; callers append sVip only when this returns true.
     */
    private static boolean isHaveVipLogo(FriendGiftModel friendGiftModel, BitmapUtils.OnLoadedListener listener) {
        int width = AppUtils.dpToPx(40);
        int height = AppUtils.dpToPx(13);
        // Levels 1 and 4 share icon_vip_month, 2 uses icon_vip_season and 3 uses icon_vip_year;
        // any other level, 0 included, returns false and leaves sVip untouched.
        if (friendGiftModel.vipLevel == 1 || friendGiftModel.vipLevel == 4) {
            sVip = BitmapUtils.createResourceImageSpan(BaseApp.appContext, R.drawable.icon_vip_month, width, height, listener);
            return true;
        } else if (friendGiftModel.vipLevel == 2) {
            sVip = BitmapUtils.createResourceImageSpan(BaseApp.appContext, R.drawable.icon_vip_season, width, height, listener);
            return true;
        } else if (friendGiftModel.vipLevel == 3) {
            sVip = BitmapUtils.createResourceImageSpan(BaseApp.appContext, R.drawable.icon_vip_year, width, height, listener);
            return true;
        } else return false;
    }

    /**
     * <b>功能：<b/>跳转至家族详情页面或家族广场页
     */
    private static void toFamilyOrFamilySquareActivity(Long roomId) {
        // Returns without navigating when AppUtils.isFastDoubleClick reports true.
        if (AppUtils.isFastDoubleClick()) return;
        // roomId is unboxed, so it must be non-null. Ids above 10000 go through ARouter to
        // /chat/FamilyDetailActivity with the id as the string extra FID_KEY; ids of 10000 or less
        // open RoomChatActivity on the top activity, which is cast to FragmentActivity and so must
        // be one. For example, 10001 takes the first path and 10000 the second.
        if (roomId > 10000L)//家族详情页面
            ARouter.getInstance()
                    .build("/chat/FamilyDetailActivity")
                    .withString("FID_KEY", String.valueOf(roomId))
                    .navigation();
        else //家族广场页
            RoomChatActivity.start((FragmentActivity) BaseApp.getTopActivityRef().get(), String.valueOf(roomId));
    }

    /**
     * Base for the anonymous click spans: subclasses supply onClick and may set linkColor before
     * calling this updateDrawState.
     */
    public abstract static class MyURLSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after ClickableSpan has applied linkColor and its underline, so the colour
            // stays while the underline goes; a subclass that wants an underline must set it again
            // after super, as the room-name spans do.
            ds.setUnderlineText(false); //去掉下划线
        }
    }

    /**
     * Click span base with a fixed color_ee45ff link colour and an underline; subclasses supply
     * onClick.
     */
    public abstract static class LiveRoomUrlSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // Set before super so that ClickableSpan.updateDrawState paints the text with this
            // colour.
            ds.linkColor = AppUtils.getColor(R.color.color_ee45ff);
            super.updateDrawState(ds);
            ds.setUnderlineText(true); //下划线
        }
    }
}
