/*
 * Renders a vertical list of ranked users, one row per entry of the list passed to setData, and
 * reports taps on the title bar or on a row to a single registered listener. Each call to setData
 * rebuilds all rows from scratch. The first three places get a medal image and the rest a number.
 * The value text depends on whether the entry is an angel. Title and row taps share one timestamp,
 * so the 800 ms debounce covers both kinds of tap together.
 */
package com.zenlemex.chatapp.friends.otheruser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.lormedex.calridex.common.ExtensionsKt;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.ui.widget.RoundCornerLayout;
import com.zenlemex.chatapp.friends.model.FamiliarRankBean;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class OtherFamiliarRankView extends FrameLayout {
    private LinearLayout itemContainer;
    /**
     * Time of the last title or row tap, whether or not it was accepted; because both handlers
     * share it, a row tap within 800 ms of a title tap is dropped too.
     */
    private long lastClickTime;
    private OnItemClickListener listener;
    public OtherFamiliarRankView(@NonNull Context context) {
        super(context);
        initView();
    }

    public OtherFamiliarRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OtherFamiliarRankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_other_familiar_rank, this);
        itemContainer = findViewById(R.id.llItem);
        findViewById(R.id.llTitle).setOnClickListener(this::onTitleClick2);
    }

    private void onTitleClick2(View v) {
        // The timestamp is refreshed even when the tap is ignored, so a stream of taps less than
        // 800 ms apart keeps being dropped until a longer gap occurs; with no listener set, taps
        // only update the timestamp.
        if (listener != null && System.currentTimeMillis() - lastClickTime > 800) {
            listener.onTitleClick();
        }
        lastClickTime = System.currentTimeMillis();
    }

    private void onRankItemClick(FamiliarRankBean familiarRankBean, View v) {
        if (listener != null && System.currentTimeMillis() - lastClickTime > 800) {
            // Only the uid is passed on; each row's click lambda captures its own bean, so the uid
            // always matches the tapped row.
            listener.onItemClick(familiarRankBean.getUid());
        }
        lastClickTime = System.currentTimeMillis();
    }

    public void setData(List<FamiliarRankBean> rankBeans) {
        // Old rows are removed first, so a null or empty list leaves the container empty as well
        // as hiding the view.
        itemContainer.removeAllViews();
        if (rankBeans == null || rankBeans.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // In check mode the view is hidden, but the rows are still built below and would appear if
        // visibility were changed later.
        if (AppConfig.getInstance().isCheckMode()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        for (int i = 0; i < rankBeans.size(); i++) {
            FamiliarRankBean familiarRankBean = rankBeans.get(i);
            // Inflated against the container so its layout attributes resolve, but not attached;
            // it is added at the end of the loop with MATCH_PARENT width and WRAP_CONTENT height.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_familiar_rank2, itemContainer, false);
            ImageView ivRank = itemView.findViewById(R.id.ivRank);
            CornerImageView ivAvatar = itemView.findViewById(com.yanzhenjie.album.R.id.ivAvatar);
            TextView tvRank = itemView.findViewById(R.id.tvRank);
            TextView tvNickName = itemView.findViewById(R.id.tvNickName);
            TextView tvValue = itemView.findViewById(R.id.tvValue);
            ImageView ivAngel = itemView.findViewById(R.id.ivAngel);
            RoundCornerLayout vAvatarParent = itemView.findViewById(R.id.vAvatarParent);
            ImageView ivIntimacyLevel = itemView.findViewById(com.lormedex.calridex.R.id.ivIntimacyLevel);
            ImageLoader2.getInstance().loadImage(getContext(), ivAvatar, familiarRankBean.getHeadPic(), com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview, com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);
            // Indexes 0 to 2 get medal images; from index 3 on, the text shows the 1-based place,
            // e.g. i = 3 displays "4".
            if (i < 3) {
                ivRank.setVisibility(VISIBLE);
                tvRank.setVisibility(GONE);
                if (i == 0) {
                    ivRank.setImageResource(R.drawable.eat_foodlist_icon_no1);
                } else if (i == 1) {
                    ivRank.setImageResource(R.drawable.eat_foodlist_icon_no2);
                } else {
                    ivRank.setImageResource(R.drawable.eat_foodlist_icon_no3);
                }
            } else {
                ivRank.setVisibility(GONE);
                tvRank.setVisibility(VISIBLE);
                tvRank.setText(Integer.toString(i + 1));
            }
            itemView.setOnClickListener((View v) -> onRankItemClick(familiarRankBean, v));
            int intimacyLevel = familiarRankBean.intimacyLevel;
            // Angel entries get a guard icon and a stroke colour whose resource names are built
            // from the clamped level, e.g. a clamped level of 5 looks up "icon_others_guard5" and
            // "color_intimacy_level_5"; the value is cast to int and shown with the days count.
            if (familiarRankBean.isUserIsAngel()) {
                int intimacyLevelClamp = ExtensionsKt.clamp(intimacyLevel, 1, 8);
                vAvatarParent.setShowStroke(false);
                vAvatarParent.setStrokeColor(AppUtils.getColorByName("color_intimacy_level_" + intimacyLevelClamp));
                ivAngel.setVisibility(VISIBLE);
                ivAngel.setImageResource(AppUtils.getDrawableIdByName("icon_others_guard" + intimacyLevelClamp));
                tvValue.setText(AppUtils.getFormattedString(R.string.exclusive_days2, (int) familiarRankBean.getValue(), AppUtils.getFormattedString(R.string.have_exclusive), familiarRankBean.getDays()));
            } else {
                // Non-angels keep the angel icon's space with INVISIBLE rather than GONE, and show
                // the value as a long inside a formatted string.
                vAvatarParent.setShowStroke(false);
                ivIntimacyLevel.setVisibility(GONE);
                ivAngel.setVisibility(View.INVISIBLE);
                tvValue.setText(String.format(AppUtils.getFormattedString(R.string.familier_rank_value), Long.toString(familiarRankBean.getValue())));
            }
            // Runs after both branches, so it sets the intimacy icon's final visibility: a level
            // above 0 shows "qm" plus the clamped level, even for non-angels whose branch just hid
            // it, and 0 or below hides it.
            if (intimacyLevel > 0) {
                intimacyLevel = ExtensionsKt.clamp(intimacyLevel, 1, 8);
                ivIntimacyLevel.setVisibility(VISIBLE);
                ivIntimacyLevel.setImageResource(AppUtils.getDrawableIdByName("qm" + intimacyLevel));
            } else {
                ivIntimacyLevel.setVisibility(GONE);
            }
            tvNickName.setText(familiarRankBean.getNickname());
            itemContainer.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onTitleClick();
        void onItemClick(String uid);
    }
}
