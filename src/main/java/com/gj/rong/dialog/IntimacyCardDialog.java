package com.gj.rong.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IntimacyEntity;
import com.gj.basemodule.model.UserInfoConfig;

import app.rong.chat.R;
import image.loader.request.ImageLoader;
import tv.zenlemex.core.util.AppUtils;

/**
 * 亲密度卡片：双方头像、当前亲密度等级和数值、距下一级还差多少
 */
public class IntimacyCardDialog {
    private final Activity activity;
    private Dialog dialog;

    public IntimacyCardDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog(IntimacyEntity entity, IMUserInfo otherUser) {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_intimacy_card);
        }
        View root = dialog.findViewById(R.id.intimacy_card_root);
        ImageLoader.getInstance().newBuilder().placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .load(otherUser == null ? null : otherUser.headPic).into(activity, (ImageView) root.findViewById(R.id.iv_card_other_avatar));
        ImageLoader.getInstance().newBuilder().placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .load(UserInfoConfig.getInstance().headPic).into(activity, (ImageView) root.findViewById(R.id.iv_card_self_avatar));
        String levelName = entity.getLevelName();
        ((TextView) root.findViewById(R.id.tv_card_level)).setText(levelName == null || levelName.isEmpty()
                ? AppUtils.getFormattedString(R.string.intimacy_level_format, entity.getLevel()) : levelName);
        ((TextView) root.findViewById(R.id.tv_card_intimacy)).setText(AppUtils.getFormattedString(R.string.intimacy_format, entity.getIntimacy()));
        int left = entity.getNextIntimacy() - entity.getIntimacy();
        ((TextView) root.findViewById(R.id.tv_card_next)).setText(left > 0
                ? AppUtils.getFormattedString(R.string.intimacy_next_format, left) : AppUtils.getFormattedString(R.string.intimacy_top_level));
        dialog.show();
    }
}
