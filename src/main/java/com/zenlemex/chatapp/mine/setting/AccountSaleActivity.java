/*
 * Shows the account security level, which depends only on whether UserInfoConfig records a bound
 * mobile number, and lets an unbound user open PhoneBindActivity. initData draws the level through
 * refreshLevel. When the bind page returns RESULT_OK under the same request code, refreshLevel
 * runs again and redraws the high or low state from the current UserInfoConfig. The activity is
 * itself the click handler for both the back area and the bind button.
 */
package com.zenlemex.chatapp.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chatapp.bfsapp.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.login.activitys.PhoneBindActivity;
import com.gyf.immersionbar.ImmersionBar;

import tv.zenlemex.core.util.AppUtils;

/**
 * 账户安全
 */
public class AccountSaleActivity extends BaseMFragmentActivity implements View.OnClickListener {


    private RelativeLayout topLayout;
    private LinearLayout saleLayout;
    private ImageView levelIcon;
    private TextView levelText;
    private Button bindButton;
    private ImageView bottomIcon;
    private TextView titleText;
    private RelativeLayout backLayout;

    /**
     * Static entry point that drops a call made in quick succession after another, so a double tap
     * opens only one page.
     */
    public static void start(Activity context) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        context.startActivity(new Intent(context, AccountSaleActivity.class));
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_account_sale;
    }

    @Override
    protected void initMembers() {
    }

    @Override
    protected void initWidgets() {
        topLayout = (RelativeLayout) findViewById(R.id.common_top_layout);
        saleLayout = (LinearLayout) findViewById(R.id.account_sale_layout);
        levelIcon = (ImageView) findViewById(R.id.account_sale_level_icon);
        levelText = (TextView) findViewById(R.id.account_sale_level_text);
        bindButton = (Button) findViewById(R.id.account_sale_bind);
        bottomIcon = (ImageView) findViewById(R.id.account_sale_buttom_icon);
        // Makes the shared top bar transparent, matching the transparent status bar set in
        // initImmersion.
        topLayout.setBackgroundColor(getResources().getColor(com.lormedex.calridex.R.color.trans));
        titleText = (TextView) findViewById(com.yanzhenjie.album.R.id.tvTitle);
        backLayout = (RelativeLayout) findViewById(com.yanzhenjie.album.R.id.rlBack);
        initTitleData();
    }

    @Override
    protected void initTitleData() {
        titleText.setText(R.string.setting_account_sale_title);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        refreshLevel();
    }

    /**
     * Both branches set the same six views, so a later call fully switches the page between
     * states. When bound, the page uses the high drawables and a disabled button showing the
     * mobile number inside setting_account_bind_content. When unbound, it uses the low drawables
     * and an enabled button showing the bind tip.
     */
    private void refreshLevel() {
        if (UserInfoConfig.getInstance().recordMobile) {
            saleLayout.setBackgroundResource(R.drawable.bgm_high);
            levelIcon.setImageResource(R.drawable.icon_high);
            levelText.setText(R.string.setting_account_sale_level_high);
            bindButton.setEnabled(false);
            bindButton.setText(String.format(getResources().getString(R.string.setting_account_bind_content), UserInfoConfig.getInstance().mobile));
            bindButton.setTextColor(getResources().getColor(com.lormedex.calridex.R.color.a_text_color_058249));
            bottomIcon.setImageResource(R.drawable.bgm_high_bolang);
        } else {
            saleLayout.setBackgroundResource(R.drawable.bgm_low);
            levelIcon.setImageResource(R.drawable.icon_low);
            levelText.setText(R.string.setting_account_sale_level_low);
            bindButton.setEnabled(true);
            bindButton.setText(R.string.setting_account_bind_tip);
            bindButton.setTextColor(getResources().getColor(com.lormedex.calridex.R.color.a_text_color_da500e));
            bottomIcon.setImageResource(R.drawable.bgm_low_bolang);
        }
    }

    @Override
    protected void setEventsListeners() {
        bindButton.setOnClickListener(this);
    }

    @Override
    protected void initImmersion() {
        ImmersionBar.with(this).titleBar(com.lormedex.calridex.R.id.topView, false).navigationBarColor(R.color.white).transparentStatusBar().init();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == com.yanzhenjie.album.R.id.rlBack) {
            onBackPressed();
        } else if (vid == R.id.account_sale_bind) {
            // This request code must match the one checked in onActivityResult, or a finished
            // binding will not refresh the level.
            gotoActivityForResult(PhoneBindActivity.class, 0x3e9, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 绑定手机号页面返回的
         */
        if (requestCode == 0x3e9 && resultCode == Activity.RESULT_OK) {
            refreshLevel();
        }
    }
}
