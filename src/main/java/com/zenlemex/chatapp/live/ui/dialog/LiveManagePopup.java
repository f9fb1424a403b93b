/*
 * Runs a full-width menu popup with a ti entry, a ban entry and a cancel entry, all routed through
 * its own onClick. The ti and ban entries close the popup and pass the clicked view on to one
 * caller listener, while cancel only closes it. The caller decides which entries show and what the
 * ban entry says.
 */
package com.zenlemex.chatapp.live.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.common.AppConfig;

public class LiveManagePopup extends PopupWindow implements View.OnClickListener {
    private TextView titleText;
    private View dividerLine;
    private TextView bannedText;

    private View.OnClickListener clickListener;

    public LiveManagePopup(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_live_manage, null);
        titleText = (TextView) contentView.findViewById(R.id.dialog_tv_ti);
        dividerLine = contentView.findViewById(R.id.dialog_line_1);
        bannedText = (TextView) contentView.findViewById(R.id.dialog_tv_banned);
        titleText.setOnClickListener(this);
        bannedText.setOnClickListener(this);
        View buttonCancel = contentView.findViewById(R.id.dialog_tv_cancel);
        buttonCancel.setOnClickListener(this);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setAnimationStyle(com.lormedex.calridex.R.style.popwindow_live_filter);
    }

    public void updateTiVisibility(String role, boolean vice){
        // The title and its divider always change together. Role "2", "6" or "7", or vice true,
        // shows them: role "6" with vice false shows them, while role "1" with vice false hides
        // them.
        if("2".equals(role) || "6".equals(role) || "7".equals(role) || vice){
            titleText.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }else {
            titleText.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    public void updateBanState(boolean isUserBanned) {
        if (!isUserBanned) {
            // When not banned, the label embeds banTime divided by 3600; when banned, it shows a
            // fixed text for lifting the ban.
            bannedText.setText("禁言" + AppConfig.getInstance().banTime / 3600 + "小时");
        } else {
            bannedText.setText("取消禁言");
        }
    }

    public void setActionListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setTiVisible(boolean isVisibile) {
        if (isVisibile) {
            titleText.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        if (buttonId == R.id.dialog_tv_ti || buttonId == R.id.dialog_tv_banned) {
            this.dismiss();
            if (clickListener != null) {
                // The clicked view is passed through so the listener can tell ti from banned by
                // id; with no listener set, these entries only close the popup.
                clickListener.onClick(v);
            }
        } else if (buttonId == R.id.dialog_tv_cancel) {
            this.dismiss();
        }
    }
}
