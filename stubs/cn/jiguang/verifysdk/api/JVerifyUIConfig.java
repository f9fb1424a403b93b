/*
 * Stand-in for JiGuang JVerification (cn.jiguang.sdk:jverification, proprietary: carrier one-key phone login with an
 * appkey): see JVerificationInterface.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {

    /** a view the app adds to the auth page: finishFlag closes the page before the callback */
    public static final class CustomView {
        public final View view;
        public final boolean finishFlag;
        public final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finishFlag = finishFlag;
            this.callback = callback;
        }
    }

    final List<CustomView> customViews;
    final String logBtnText;
    final String privacyText;

    private JVerifyUIConfig(Builder builder) {
        customViews = new ArrayList<>(builder.customViews);
        logBtnText = builder.logBtnText;
        privacyText = builder.privacyText;
    }

    public static class Builder {
        private final List<CustomView> customViews = new ArrayList<>();
        private String logBtnText = "本机号码一键登录";
        private String privacyText = "登录即同意《认证服务条款》";

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setPrivacyText(String text) {
            privacyText = text;
            return this;
        }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(new CustomView(view, finishFlag, callback));
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
