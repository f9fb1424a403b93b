/*
 * Shows the about page: the app version, a title with a back button, and an optional registration
 * line and company name taken from AppConfig icp. initWidgets binds every view, fills the icp
 * parts and sets the title; initData writes the version; setEventsListeners adds a one-shot long
 * press on the logo. Those two methods use views bound in initWidgets, so it must run first.
 * Tapping the registration line opens AboutIcpActivity.
 */
package com.zenlemex.chatapp.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chatapp.bfsapp.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.utils.AppVersionUtils;
import com.gj.basemodule.utils.ChannelUtils;
import com.gj.basemodule.utils.SpanUtils;

import tv.zenlemex.core.util.AppUtils;

public class AboutActivity extends BaseMFragmentActivity {

    private TextView versionText;
    private TextView companyText;
    private TextView icpText;
    private ImageView logoView;
    private TextView titleText;
    private RelativeLayout backLayout;

    /**
     * A tap that arrives in quick succession after another is ignored, so fast repeated taps do
     * not open several detail pages.
     */
    private void openIcpPage(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        startActivity(new Intent(this, AboutIcpActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    protected void initMembers() {

    }

    @Override
    protected void setEventsListeners() {
        // On the first long press, appends the install channel to the version text, then removes
        // this listener so the channel is never appended twice. Returning false leaves the long
        // click unconsumed.
        logoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                versionText.append(" channel: " + ChannelUtils.getChannel(AppUtils.getApplicationContext()));
                v.setOnLongClickListener(null);
                return false;
            }
        });
    }

    @Override
    protected void initWidgets() {
        versionText = (TextView) findViewById(R.id.about_tv_version);
        logoView = (ImageView) findViewById(R.id.about_logo);
        companyText = (TextView) findViewById(R.id.tvCompany);
        backLayout = (RelativeLayout) findViewById(com.yanzhenjie.album.R.id.rlBack);
        titleText = (TextView) findViewById(com.yanzhenjie.album.R.id.tvTitle);
        icpText = (TextView) findViewById(R.id.tvIcp);
        // The registration line stays hidden unless icp exists with a non-empty name. It then
        // shows the about_icp label followed by the name in the about_icp color, and becomes
        // clickable.
        if (AppConfig.getInstance().icp != null && !TextUtils.isEmpty(AppConfig.getInstance().icp.name)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.about_icp));
            builder.append(SpanUtils.Companion.createColorText(AppConfig.getInstance().icp.name, com.lormedex.calridex.R.color.about_icp));
            icpText.setText(builder);
            icpText.setOnClickListener(v -> openIcpPage(v));
            icpText.setVisibility(View.VISIBLE);
        }
        // The company text keeps its layout default when icp or its company is missing.
        if (AppConfig.getInstance().icp != null && !TextUtils.isEmpty(AppConfig.getInstance().icp.company)) {
            companyText.setText(AppConfig.getInstance().icp.company);
        }
        initTitleData();
    }

    @Override
    protected void initTitleData() {
        backLayout.setOnClickListener(new BackClickListener());
        titleText.setText(com.lormedex.calridex.R.string.about);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String curVersionName = AppVersionUtils.getVersionName();
        int curVersionCode = AppVersionUtils.getVersionCode();
        // With version name 2.1.0 and code 35 the text becomes V2.1.0(35). A null name leaves the
        // layout text, and the build suffix is appended in both cases.
        if (curVersionName != null) {
            versionText.setText("V" + curVersionName + "(" + curVersionCode + ")");
        }
        versionText.append("build 120");
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

}
