/*
 * Builds a full-width menu popup on BaseLivePopup that opens at the bottom of the anchor's window
 * instead of below the anchor. The caller toggles which entries are visible and gives one click
 * listener to all six clickable entries, which it tells apart by view id. setMenuClickListener
 * adds no dismiss, unlike BaseLivePopup.setOnViewClickListener.
 */
package com.zenlemex.chatapp.live.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SHtianjai3v9jydjpl.bfsapp.R;

/**
 * 直播间更多菜单弹框
 */
public class LiveRoomMenuPopup extends BaseLivePopup {

    /**
     * Checked for null in setShareVisible, since findViewById returns null when the id is not in
     * the layout.
     */
    View   shareParent;
    TextView shareText;
    TextView manageText;
    TextView beautyText;
    TextView reversalText;
    TextView pkText;
    ImageView pkNewBadge;
    ImageView qualityIcon;
    TextView pushQualityText;

    public LiveRoomMenuPopup(Activity context) {
        // The two-argument constructor inflates the layout through BaseLivePopup; views are bound
        // only here, so the setters below need this constructor. A width of -1 is MATCH_PARENT.
        this(context, R.layout.view_live_room_menu);
        shareParent= contentView.findViewById(R.id.vShareParent);
        shareText = (TextView) contentView.findViewById(R.id.tv_menu_share);
        manageText = (TextView) contentView.findViewById(R.id.tv_menu_manage);
        beautyText = (TextView) contentView.findViewById(R.id.tv_menu_beauty);
        reversalText = (TextView) contentView.findViewById(R.id.tv_menu_reversal);
        pkText = (TextView) contentView.findViewById(R.id.tv_menu_pk);
        pkNewBadge = (ImageView) contentView.findViewById(R.id.iv_menu_pk_new);
        qualityIcon = (ImageView) contentView.findViewById(R.id.iv_menu_quality);
        pushQualityText = (TextView) contentView.findViewById(R.id.tv_push_quality);
        setWidth(-1);
        setAnimationStyle(com.lormedex.calridex.R.style.popwindow_live_filter);
    }

    /**
     * Inflates the given layout but binds none of the fields that the setters use.
     */
    public LiveRoomMenuPopup(Activity context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void toggle(View anchor) {
        if (!isShowing()) {
            // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the window
            // holding the anchor; the anchor only supplies that window.
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

            onShown();
        } else {
            dismiss();
        }
    }

    private void onShown() {

    }

    /**
     * 切换摄像头
     */
    public void setReversalVisible(boolean isShow) {
    }

    public void setBeautyVisible(boolean isShow) {
        beautyText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setMenuClickListener(View.OnClickListener clickListener) {
        shareText.setOnClickListener(clickListener);
        manageText.setOnClickListener(clickListener);
        beautyText.setOnClickListener(clickListener);
        reversalText.setOnClickListener(clickListener);
        pkText.setOnClickListener(clickListener);
        pushQualityText.setOnClickListener(clickListener);
    }

    /**
     * pk入口菜单可见
     */
    public void setPkVisible(boolean isShow) {
        // Hiding the pk entry also hides its badge, but showing it leaves the badge as it was;
        // setPkNewVisible controls the badge on its own.
        if (isShow) {
            pkText.setVisibility(View.VISIBLE);
        } else {
            pkText.setVisibility(View.GONE);
            pkNewBadge.setVisibility(View.GONE);
        }
    }

    /**
     * pk new标记可见
     */
    public void setPkNewVisible(boolean isShow) {
        if (isShow) {
            pkNewBadge.setVisibility(View.VISIBLE);
        } else {
            pkNewBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Only the quality icon changes; pushQualityText keeps its visibility.
     */
    public void setQualityVisible(boolean isShow) {
        if (isShow) {
            qualityIcon.setVisibility(View.VISIBLE);
        } else {
            qualityIcon.setVisibility(View.GONE);
        }
    }
    public void setShareVisible(boolean isShowShare){
        if (shareParent!=null){
            shareParent.setVisibility(isShowShare?View.VISIBLE:View.GONE);
        }
    }

    public void setPushQualityVisible(boolean isShow) {

    }

}
