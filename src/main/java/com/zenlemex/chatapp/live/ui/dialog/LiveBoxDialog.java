/*
 * Shows one box's owner avatar, nickname and command in a dialog whose views are inflated and
 * bound at construction. showBox fills the views from a LiveBoxBean and then shows the dialog, and
 * callers can read back the bound box id and the type fixed at construction.
 */
package com.zenlemex.chatapp.live.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.gj.basemodule.ui.dialog.BaseCustomDialog;
import com.gj.basemodule.utils.TimeUtils;
import com.zenlemex.chatapp.live.model.LiveBoxBean;
import com.yanzhenjie.album.R;

/**
 * 直播间开箱子弹框
 */
public class LiveBoxDialog extends BaseCustomDialog {

    public final static String CHEST_COPY_MESSAGE_TYPE = "MESSAGE_TYPE_CHEST_COPY";
    ImageView avatarImage;
    TextView nicknameText;
    TextView commandText;
    TextView timeText;
    Button actionButton;
    private Context context;
    private View rootView;
    /**
     * Set only by bindBox, so it is null until the first showBox and then holds the last box
     * shown.
     */
    private String boxId;
    private int boxType;


    public LiveBoxDialog(@NonNull Context context, int type) {
        super(context, R.style.base_dialog);
        this.context = context;
        boxType = type;
        // Inflating here rather than in onCreate makes the views usable before the first show.
        rootView = View.inflate(context, com.lormedex.calridex.R.layout.dialog_live_box, null);
        setContentView(rootView);
        avatarImage = rootView.findViewById(com.lormedex.calridex.R.id.ivBoxAvatar);
        nicknameText = rootView.findViewById(com.lormedex.calridex.R.id.tvBoxNickname);
        commandText = rootView.findViewById(com.lormedex.calridex.R.id.tvBoxCommand);
        timeText = rootView.findViewById(com.lormedex.calridex.R.id.tvBoxTime);
    }

    private void bindBox(LiveBoxBean boxBean) {
        boxId = boxBean.boxId;
        nicknameText.setText(boxBean.nickname);
        Glide.with(context).load(boxBean.headPic).into(avatarImage);
        commandText.setText(boxBean.command);//开箱口令
        long leftTime = boxBean.leftTime;
        if (leftTime <= 0) {
            String leftTimeText = TimeUtils.formatDuration(leftTime);
            updateTime(leftTimeText);
        }


    }

    public String getBoxId() {
        return boxId;
    }

    public int getBoxType() {
        return boxType;
    }

    public void showBox(LiveBoxBean boxBean) {
        // A box passed while the dialog is already showing is dropped, so the views and boxId keep
        // the box that is on screen.
        if (isShowing()) return;
        bindBox(boxBean);
        show();
    }

    public void updateTime(String timeText) {

    }

}
