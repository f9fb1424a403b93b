/*
 * Lets the user pick how many of a selected gift to send, either from preset options or from a
 * number pad. setItems stores the options and appends one custom entry whose num is null. show
 * opens a GiftNumberPopup that is created once; a tap on a row either forwards the preset number
 * or, for the null entry, opens GiftNumPadDialog. Every chosen value passes through
 * ForwardingNumberListener, which saves it in count before calling the caller's listener.
 */
package com.lormedex.social.gift;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveGiftNum;
import com.lormedex.calridex.ui.GiftNumPadDialog;

import com.lormedex.calridex.R;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 赠送礼物选数量
 */
public class GiftCountSelector {
    private Context context;

    /**
     * Latest choice as text. It stays "1" until a pick or setCount changes it; getCount parses it
     * and the number pad opens prefilled with it.
     */
    private String count = "1";

    /**
     * Read by show and nextCount, so setItems must run first; the caller's list itself gains the
     * custom entry.
     */
    private List<LiveGiftNum> countList;

    private GiftNumberPopup popup;

    private NumberCallback numberListener;

    private LiveGift selectedGift;

    public GiftCountSelector(Context context) {
        this.context = context;
    }

    /**
     * A null num marks the custom entry from setItems, so it opens the number pad instead of
     * reporting a value.
     */
    private void onNumberPicked(NumberCallback listener, LiveGiftNum newCount) {
        final String num = newCount.num;
        if (num == null) {
            showCustomInput(listener);
        } else {
            listener.onNumberSelected(num);
        }
    }

    /**
     * 记录选中数量后转发
     */
    private class ForwardingNumberListener implements NumberCallback {
        @NonNull
        private NumberCallback delegate;

        public ForwardingNumberListener(@NonNull NumberCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onNumberSelected(String num) {
            // Saving here comes before delegating, so the caller's listener already sees the new
            // value through getCount.
            count = num;
            delegate.onNumberSelected(num);
        }
    }


    /**
     * 打开自定义次数输入框
     */
    private void showCustomInput(@NonNull NumberCallback listener) {
        // The pad reports through the same forwarding listener, so a typed number is also saved to
        // count; the dialog is titled with the gift name and starts at the current count.
        GiftNumPadDialog dialog = new GiftNumPadDialog(context, listener::onNumberSelected);
        dialog.create().setCancelable(false).setCanceledOnTouchOutside(true);
        dialog.setTitle(selectedGift.name);
        dialog.setNumber(count);
        dialog.show();
    }

    public void show(@NonNull View clickedView, @Nullable LiveGift gift, @NonNull NumberCallback listener) {
        selectedGift = gift;
        if (selectedGift == null) {
            AppUtils.showToastRes(R.string.giftNotSelected);
            return;
        }
        numberListener = new ForwardingNumberListener(listener);
//        使用回调传递数量变化
        if (popup == null) {
            // The popup is built only once, but the lambda reads the numberListener field when a
            // tap happens, so the listener from the latest show call is the one used.
            popup = new GiftNumberPopup(context, num -> onNumberPicked(numberListener, num));
        }

        if (popup.isShowing()) return;

        popup.showAtAnchor(clickedView);

        popup.setItemsIfEmpty(countList);
    }


    /**
     * 获取当前选择的礼物数量
     */
    public int getCount() {
        try {
            // Unparseable or null text gives 0.
            return Integer.parseInt(count);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 下一个选择的礼物数
     */
    public int nextCount(int sendCount) {
        // Example with nums 1, 10, 66, 188 and the custom entry last: sendCount 10 is found at
        // index 1 and returns 66; 188 is found at 3, and the next index 4 is the last slot, so it
        // returns 1; an unknown count starts from index 0 and returns 1.
        int current = -1;
        final String now = String.valueOf(sendCount);
        for (int i = 0; i < countList.size(); i++) {
            if (now.equals(countList.get(i).num)) {
                current = i;
                break;
            }
        }
        current++;
        if (current >= countList.size() - 1) return 1;

        return Integer.valueOf(countList.get(current).num);
    }

    /**
     * 设置可选的数量列表
     */
    public void setItems(List<LiveGiftNum> list) {
        this.countList = list;
//        设置自定义输入
        final LiveGiftNum numInput = new LiveGiftNum();
        numInput.num = null;
        numInput.targetPid = "0";
        numInput.tag = AppUtils.getFormattedString(R.string.giftNumberCustom);
        // Nothing is added when a tag already contains the custom label, so repeated calls keep a
        // single custom entry.
        for (int i = 0; i < countList.size(); i++) {
            if (countList.get(i).tag.contains(AppUtils.getFormattedString(R.string.giftNumberCustom))) {
                return;
            }
        }
        countList.add(numInput);
    }

    public void setCount(String newCount) {
        this.count = newCount;
    }

    public interface NumberCallback {
        void onNumberSelected(String count);
    }
}
