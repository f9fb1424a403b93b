package com.zenlemex.chatapp.common.jsbridge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.base.WebFragment;
import com.gj.basemodule.danmu.ShareEntity;
import com.gj.basemodule.danmu.UrlLauncher;
import com.google.gson.Gson;
import com.lormedex.calridex.MainTab;
import com.lormedex.calridex.android.util.ActivityHelper;
import com.lormedex.calridex.common.jsbridge.AbsJavascriptInterface;
import com.lormedex.calridex.common.jsbridge.AndroidJavascriptCall;
import com.lormedex.calridex.common.jsbridge.JsBridgeProxy;
import com.lormedex.calridex.event.RechargeEvent;
import com.lormedex.calridex.ui.MyWebView;
import com.zenlemex.chatapp.activity.FamilyDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import auth.realperson.RealPersonAuthHelper;

/**
 * H5 页面（全屏页 UrlActivity 与半屏弹窗 LiveHalfWebViewDialog 共用）：WebFragment 加上支付类型、是否直播间与页面回调；
 * 页面经 JS 桥（{@link #JS_NAME}）调用应用，应用经 AndroidJavascriptCall 调用页面
 */
public class UrlFragment extends WebFragment {
    public static final String EXTRA_PAY_TYPE = "extra_pay_type";
    public static final String EXTRA_IS_LIVE = "extra_is_live";
    /** 页面里 JS 桥对象的名字 */
    public static final String JS_NAME = "android";

    private JsBridgeCallbacks callback;
    private AndroidJavascriptCall jsCall;

    public static UrlFragment newInstance(String url, int payType, boolean isLive) {
        UrlFragment fragment = new UrlFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putInt(EXTRA_PAY_TYPE, payType);
        args.putBoolean(EXTRA_IS_LIVE, isLive);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(JsBridgeCallbacks callback) {
        this.callback = callback;
    }

    public JsBridgeCallbacks getCallback() {
        return callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        MyWebView webView = getWebView();
        int payType = getArguments() == null ? 0 : getArguments().getInt(EXTRA_PAY_TYPE);
        webView.addJavascriptInterface(new JsBridgeProxy(new UrlJsBridge(requireActivity(), payType)), JS_NAME);
        jsCall = new AndroidJavascriptCall(webView);
        return view;
    }

    /** 调用页面里的 JS，如 "javascript:refresh()" */
    public void callJs(String method) {
        if (jsCall != null) {
            jsCall.invokeMethod(method);
        }
    }

    /** 页面的 JS 桥：AbsJavascriptInterface 之外的调用交给页面回调或首页的路由事件 */
    private class UrlJsBridge extends AbsJavascriptInterface {
        private final Activity activity;
        private final int payType;

        UrlJsBridge(Activity activity, int payType) {
            super(activity, new Handler(Looper.getMainLooper()), payType);
            this.activity = activity;
            this.payType = payType;
        }

        @Override
        public void goBack() {
            runOnHandler(() -> {
                if (callback != null) {
                    callback.goBack();
                } else if (getWebView() != null && getWebView().canGoBack()) {
                    getWebView().goBack();
                } else {
                    activity.finish();
                }
                return null;
            });
        }

        @Override
        public void onShare() {
            if (callback != null) {
                runOnHandler(() -> { callback.onShare(); return null; });
            }
        }

        @Override
        public void refreshCoin(@NotNull String num) {
            if (callback != null) {
                runOnHandler(() -> { callback.refreshCoin(num); return null; });
            }
        }

        @Override
        public void refreshPackage() {
            if (callback != null) {
                runOnHandler(() -> { callback.setMenuStatus(payType); return null; });
            }
        }

        @Override
        public void setShareData(@NotNull String shareInfo) {
            if (callback != null) {
                ShareEntity share = new Gson().fromJson(shareInfo, ShareEntity.class);
                runOnHandler(() -> { callback.share(share); return null; });
            }
        }

        @Override
        public void changeMenuButton(@NotNull String title, @NotNull String url) {
            if (callback != null) {
                runOnHandler(() -> { callback.changeMenuButton(title, url); return null; });
            }
        }

        /** 游戏里金币不够：去充值 */
        @Override
        public void gameCoinPay(@NotNull String params) {
            runOnHandler(() -> {
                if (callback != null) {
                    callback.startPay(payType);
                } else {
                    EventBus.getDefault().post(new RechargeEvent());
                }
                return null;
            });
        }

        @Override
        public void autoGreet() {
        }

        @Override
        public void greet(@NotNull String uid) {
            if (callback != null) {
                runOnHandler(() -> { callback.greet(uid); return null; });
            }
        }

        @Override
        public void messagePage() {
            EventBus.getDefault().post(new MainTab(MainTab.getTAB_MESSAGE()));
            activity.finish();
        }

        @Override
        public void jumpMFAuth() {
            runOnHandler(() -> { RealPersonAuthHelper.INSTANCE.startRealVerify(); return null; });
        }

        @Override
        public void jumpMFList() {
            EventBus.getDefault().post(new MainTab(MainTab.getTAB_DATING()));
            activity.finish();
        }

        @Override
        public void jumpFamilySquare() {
            ARouter.getInstance().build("/chat/FamilySquareActivity").navigation(activity);
        }

        @Override
        public void jumpFamilyDetail(@NotNull String fid) {
            FamilyDetailActivity.Companion.start(activity, fid);
        }

        @Override
        public void uploadRecord() {
            ARouter.getInstance().build("/chat/RecordVoiceActivity").navigation(activity);
        }

        @Override
        public void inviteShare(@NotNull String url) {
            UrlLauncher.openUrl(activity, url);
        }

        @Override
        public void goSetProfile() {
            ActivityHelper.userEdit(activity);
        }

        @Override
        public void buyVip(@NotNull String pay, @NotNull String level) {
        }

        @Override
        public void contribute(@NotNull String taskType) {
            dispatchTask(Integer.parseInt(taskType));
        }
    }
}
