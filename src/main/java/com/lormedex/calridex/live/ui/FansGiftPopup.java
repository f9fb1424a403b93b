/*
 * Shows a bottom-anchored popup announcing a fan gift. The constructor inflates the layout and
 * wires the cancel button, showGift fills in the medal, gift image and label, and toggleAtBottom
 * shows or hides the popup. A once-per-day rule links hasFansMedal to a date string kept in
 * AppConfig. setHasFansMedal has to be called before shouldShowToday or checkAndUpdateShowDate,
 * otherwise both report false.
 */
package com.lormedex.calridex.live.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormedex.calridex.R;
import com.lormedex.calridex.fansmedal.model.LiveFansGift;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.utils.TimeUtils;

import tv.zenlemex.core.util.AppUtils;

public class FansGiftPopup extends PopupWindow {
    private View contentView;
    private Context context;
    /**
     * Defaults to false, so the daily check never passes until setHasFansMedal(true) is called.
     */
    private boolean hasFansMedal = false;

    ImageView medalImage;
    ImageView giftImage;
    TextView giftName;
    Button cancelButton;

    public FansGiftPopup(Context context) {
        super(context);
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.ppw_get_fans_gift, null);
        this.setContentView(contentView);
        medalImage = contentView.findViewById(R.id.ivFansMedal);
        giftImage = contentView.findViewById(R.id.iv_fans_gift);
        giftName = contentView.findViewById(R.id.tv_fans_gift_name);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);

        /* 设置弹出窗口特征 */
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is fixed at 300dp while the width spans the parent.
        this.setHeight(AppUtils.dpToPx(300));
        this.setTouchable(true);
        // Taps outside the window do not dismiss it, so only the cancel button, toggleAtBottom or
        // an explicit dismiss closes it.
        this.setOutsideTouchable(false);
        // 设置透明背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.Popup_Animation_ShowHidden);

    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    public boolean getHasFansMedal() {
        return this.hasFansMedal;
    }

    /**
     * Combines the check with recording today's date in AppConfig, so on a given day the first
     * call returns true and later calls that day return false.
     */
    public boolean checkAndUpdateShowDate() {
        if (shouldShowToday()) {
            AppConfig.getInstance().updateFansMedalShowDate(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"));
            return true;
        }
        return false;
    }

    /**
     * Returns true when the stored date is null, empty or different from today's "yyyy-MM-dd"
     * string, and the user has a fan medal. Once today's date has been stored, it returns false
     * for the rest of that day.
     */
    public boolean shouldShowToday() {
        //判断今天是否展示过
        if ((AppConfig.getInstance().fansMedalShowDate == null || "".equals(AppConfig.getInstance().fansMedalShowDate)
                || !TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd").equals(AppConfig.getInstance().fansMedalShowDate))
                && this.hasFansMedal) {
            return true;
        }
        return false;
    }

    public void showGift(LiveFansGift sendGiftInfoBean) {
        // The medal picture is a relative path joined to the usermodel_base prefix, while the gift
        // image is passed on as a complete URL.
        ImageLoader2.getInstance().displayUrlDefault(context, medalImage,  AppConfig.getInstance().usermodel_base + sendGiftInfoBean.medalPic);
        ImageLoader2.getInstance().displayUrlDefault(context, giftImage, sendGiftInfoBean.giftImage);
        // The label is the name, a space, "x" and the count; for example, name "Rose" with count 3
        // gives "Rose x3".
        giftName.setText(sendGiftInfoBean.giftName + " x" + sendGiftInfoBean.count);
    }

    public void setHasFansMedal(boolean isHave) {
        this.hasFansMedal = isHave;
    }
    /**
     * Shows the popup at the bottom of the parent's window if it is hidden, otherwise dismisses
     * it.
     */
    public void toggleAtBottom(View parent) {
        if (!this.isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

}
