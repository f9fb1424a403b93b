/*
 * Runs the login screen. It shows a wallpaper (an animated effect, a static image or a looping
 * muted video) and a last-login panel when a previous platform is remembered. It offers QQ,
 * WeChat, Weibo, phone, one-key verification, quick name/secret and visitor entry. Each login path
 * first passes checkAgreement, which enforces privacy consent and, in agreement mode, a ticked
 * checkbox, and also creates the OAuth manager the social logins need. The QQ, WeChat, Weibo and
 * one-key chains run authorization, a server login and a profile fetch, and end in the shared
 * loginObserver; phone and profile-completion results return through onActivityResult. Success
 * stores the platform and profile in AppConfig, broadcasts a status change and ends in
 * onLoginFinished.
 */
package com.zenlemex.login.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import cn.lormedex.calridex.ui.CenterCropTextureView;
import cn.lormedex.calridex.ui.dialog.CommonDialogs;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.common.player.Player;
import com.lormedex.calridex.common.player.PlayerManager;
import com.lormedex.calridex.common.player.PlayerWrapper;
import com.lormedex.calridex.event.BlockUserInfoHolder;
import com.lormedex.calridex.exception.UserBanException;
import com.lormedex.calridex.response.LoginResponse;
import com.lormedex.calridex.util.AnalyticsLogger;
import com.lormedex.user.oauth.AuthInfo;
import com.lormedex.user.oauth.OauthManager;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.PrivacyUtils;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.SessionCookieManager;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.ui.widget.NormalButton;
import com.gj.basemodule.utils.AppVersionUtils;
import com.gj.basemodule.utils.Utils;
import com.gj.basemodule.websocket.service.SocketManager;
import com.gj.effect.EffectConfig;
import com.gj.effect.EffectLoadCallback;
import com.gj.effect.EffectLoader;
import com.gj.effect.GJEffectView;
import com.zenlemex.login.ActivityStack;
import com.lormedex.calridex.R;
import com.zenlemex.login.OneKeyLoginHelper;
import com.zenlemex.login.OneKeyLoginListener;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.resource.EffectDownloader;
import com.zenlemex.login.resource.EffectImageLoader;
import com.zenlemex.login.resource.SoLoader;
import com.zenlemex.login.resource.LoginSdkController;
import com.zenlemex.login.resource.OauthSdkInitializer;
import com.zenlemex.login.resource.PrivacySdkInitializer;
import com.zenlemex.login.widgets.PermissionDetailDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.tauth.Tencent;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import image.loader.log.DebugLog;
import app.security.trust.response.ApiResponse;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.FileDownloader;
import tv.zenlemex.core.util.MmkvHelper;

/**
 * 用户登录
 */
@Route(path = "/login/LoginActivity")
public class LoginActivity extends LoginBaseActivity {
    /**
     * Result code set by onLoginFinished; it shares the value 100 with PHONE_LOGIN_REQUEST_CODE,
     * but one is a result code and the other a request code.
     */
    public static final int LOGIN_RESULT_OK = 100; // 登录成功
    public static final int RESULT_BACK_PRESSED = 101; // 返回键
    /**
     * Request code for PhoneLoginActivity; openRegister also uses the literal 100, so registration
     * results land in the same branch of onActivityResult.
     */
    public static final int PHONE_LOGIN_REQUEST_CODE = 100;
    /**
     * Request code for PerfectInfoActivity, started from onLoginFinished; a RESULT_OK for it
     * triggers fetchMyInfo.
     */
    private static final int REGISTER_REQUEST_CODE = 102;
    private static final int REQUEST_CODE_PLACEHOLDER_9004 = 9004;
    private static final int CODE_9001 = 9001;
    private static final int CODE_9002 = 9002;
    private static final int CODE_9003 = 9003;
    public static String TAG = "LoginActivity";
    private CenterCropTextureView videoTextureView; // 容纳视频
    private GJEffectView effectView;
    /**
     * Null until a wallpaper video has downloaded; playVideo releases and replaces it, and
     * onDestroy releases it.
     */
    @Nullable
    private PlayerWrapper videoPlayer; // 视频播放器
    private boolean reportFlag;

    private boolean isAgreementRequired;
    private ImageView backgroundImage; // 背景图片
    boolean unusedFlag;
    private View qqLoginButton; // QQ
    private View wechatLoginButton; //微信
    private View weiboLoginButton; //微博
    private View phoneLoginButton; // 手机登录
    private View visitorLoginButton; // 游客登录
    private TextView registerLink; // 注册协议
    private View unusedView;
    private View loadingMask;

    private View loginPanel; // 上次登录面板
    private CornerImageView avatarImage;
    private TextView nicknameText;
    private NormalButton lastLoginButton;
    private CheckBox protocolCheckBox;
    private TextView agreementText;
    private TextView warningText;
    private TextView tipText;
    private ImageView logoImage;
    private ImageView backImage;

    private ObjectAnimator rotateAnimator;
    /**
     * Recomputed by updateLoginState; it also picks which analytics event a successful phone login
     * reports.
     */
    private boolean hasLastLogin; // 是否有上次登录记录

    private Disposable unusedDisposable;
    /**
     * Subscription of the latest QQ, WeChat or Weibo chain, stored by their doOnSubscribe hooks so
     * disposeLoginRequest can cancel it before a new attempt.
     */
    private Disposable loginDisposable = null;
    /**
     * Handed to PerfectInfoActivity by onLoginFinished and then reset; social logins set it true,
     * quick and phone logins set it false.
     */
    private boolean loginInProgress;
    private boolean unusedState = false;

    private AlertDialog progressDialog;
    /**
     * Built once by showProtocolDialog and reshown on later calls.
     */
    private CommonDialog agreementDialog;
    private TextView privacyLink;
    /**
     * Last authorization results, kept so retryLogin can repeat the server login without
     * authorizing again.
     */
    private AuthInfo qqAuthInfo;
    private AuthInfo wechatAuthInfo;
    private TextView unusedTextView;
    Random random = new Random();
    private LinearLayout protocolContainer;
    private int randomIndex;
    /**
     * Token from a successful one-key login; retryLogin case 3 only acts while it is set.
     */
    private String loginToken;

    /**
     * Null until initOauthSdks runs; each call of that method replaces the instance.
     */
    private OauthManager oauthManager;

    private OneKeyLoginHelper loginPresenter;

    /**
     * Receives the asynchronously loaded wallpaper effect. It holds the activity and texture view
     * only weakly, so a slow load does not keep a finished activity alive, and it returns early
     * once the activity is gone.
     */
    private static class GifEffectCallback implements EffectLoadCallback {
        private WeakReference<LoginActivity> activityRef;
        private WeakReference<TextureView> textureRef;

        private AnimatorListenerAdapter animationListener;

        public GifEffectCallback(AnimatorListenerAdapter listener, LoginActivity loginActivity, TextureView textureView) {
            activityRef = new WeakReference<>(loginActivity);
            textureRef = new WeakReference<>(textureView);
            this.animationListener = listener;
        }

        @Override
        public void onLoaded(EffectConfig composition) {
            DebugLog.i(TAG, "showGifEffect...loading EffectComposition：" + composition);
            if (activityRef.get() == null) {
                return;
            }
            // The effect is skipped when loading failed or when the video texture is already on
            // screen, so a playing video wallpaper keeps priority; otherwise the effect replaces
            // the static background image.
            if (composition == null || textureRef.get().isShown()) {
                DebugLog.i(TAG, "showGifEffect...礼物动效播放失败，播放下一个");
            } else {
                activityRef.get().effectView.setVisibility(View.VISIBLE);
                activityRef.get().effectView.setConfig(composition);
                activityRef.get().effectView.play(animationListener);
                activityRef.get().backgroundImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Results go to the OAuth manager first, because the social SDKs deliver their authorization
     * replies through this callback. A successful phone login reports a first-start or
     * second-start event depending on hasLastLogin, then finishes login. A successful profile
     * completion reloads the profile, which itself ends in onLoginFinished.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (oauthManager != null) {
            oauthManager.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == PHONE_LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (!hasLastLogin) {
                    OperationHelper.build().onEvent("PhoneNumberSigninSuccessful");
                } else {
                    OperationHelper.build().onEvent("SigninSuccessfulOnSecondStartPage");
                }
                onLoginFinished();
            }
        } else {
            if (requestCode == REGISTER_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    fetchMyInfo();
                }
            }
        }
    }

    /**
     * RESULT_BACK_PRESSED is set before super so the caller can tell a back press apart from
     * LOGIN_RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_BACK_PRESSED);
        super.onBackPressed();
    }

    /**
     * LoginSdkController stays disabled here; onProtocolChecked initializes it once the box is
     * ticked with privacy already agreed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        LoginSdkController.INSTANCE.setEnabled(false);
    }

    /**
     * Releases the player and the OAuth manager and drops pending handler posts, such as the
     * delayed toast from onAuthPageClosed. It also cancels the background animator, whose endless
     * repeat would otherwise keep running.
     */
    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        handler.removeCallbacksAndMessages(null);

        if (oauthManager != null) {
            oauthManager.release();
        }
        effectView.clearAnimation();
        effectView.removeAllViews();
        effectView.stop();
        rotateAnimator.cancel();

        backgroundImage.clearAnimation();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hides any progress dialog still showing when the user returns from an external authorization
     * app or another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissProgress();
    }

    /**
     * Returns false so this screen can open without an existing session.
     */
    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void initImmersion() {
        ImmersionBar.with(this)
                .titleBar(R.id.title_bar, false)
                .navigationBarColor(R.color.navigation_bar)
                .transparentStatusBar()
                .init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }
    /**
     * Runs at startup and again after each successful login (from loginObserver and fetchMyInfo);
     * each run re-sends the config event and reloads the wallpaper.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ChatAppConfigDataHelper.getInstance().sendAppConfigEvent();
        loadWallpaper();
    }

    /**
     * Repeats the last attempt by loginType: 1 and 2 resend the cached QQ or WeChat authorization,
     * and 3 re-runs one-key login with the saved token. The response handlers reset loginType to 0
     * once the server login passes, so only attempts that stopped before the profile fetch are
     * retried. Other values do nothing.
     */
    public void retryLogin() {
        int lastLoginPlatform = loginType;
        switch (lastLoginPlatform) {
            case 1:
                if (qqAuthInfo != null) {
                    qqLogin2(true);
                }
                break;
            case 2:
                if (wechatAuthInfo != null) {
                    wechatLogin2(true);
                }
                break;
            case 3:
                if (loginToken != null) {
                    loginPresenter.relogin();
                }
                break;
        }
    }

    /**
     * Binds views, applies intent extras, builds the one-key helper and picks agreement or
     * no-agreement mode. It ends by showing a ban dialog when the intent carries block info.
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            reportFlag = getIntent().getBooleanExtra("reportFlag", false);
        }
        videoTextureView = findViewById(R.id.texture_view);
        backgroundImage = findViewById(R.id.iv_background);
        qqLoginButton = findViewById(R.id.btn_login_qq);
        wechatLoginButton = findViewById(R.id.btn_login_wechat);
        weiboLoginButton = findViewById(R.id.btn_login_weibo);
        phoneLoginButton = findViewById(R.id.btn_login_phone);
        visitorLoginButton = findViewById(R.id.btn_login_visitor);
        registerLink = findViewById(R.id.tv_register_protocol);
        unusedView = findViewById(R.id.layout_login_buttons);
        loginPanel = findViewById(R.id.layout_last_login);
        avatarImage = findViewById(R.id.iv_last_login_avatar);
        nicknameText = findViewById(R.id.tv_last_login_nickname);
        lastLoginButton = findViewById(R.id.btn_last_login);
        protocolCheckBox = findViewById(R.id.cb_protocol);
        agreementText = findViewById(R.id.tv_agreement);
        warningText = findViewById(R.id.tv_agreement_warning);
        privacyLink = findViewById(R.id.tv_privacy_protocol);
        effectView = findViewById(R.id.effect_view);
        logoImage = findViewById(R.id.iv_logo);
        tipText = findViewById(R.id.tv_login_tip);
        loadingMask = findViewById(R.id.view_wechat_mask);
        backImage = findViewById(R.id.iv_back);
        protocolContainer = findViewById(R.id.layout_protocol);

        Paint registerPaint = registerLink.getPaint();
        registerPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerPaint.setAntiAlias(true);

        if (privacyLink != null) {
            Paint privacyPaint = privacyLink.getPaint();
            privacyPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyPaint.setAntiAlias(true);
        }

        // Example: showVisitor true and hideVisitor false shows the visitor button, hides back,
        // and mentions visitor mode in the warning; hideVisitor true hides the visitor button and
        // shows back instead.
        boolean hideVisitor = getIntent().getBooleanExtra("hideVisitor", false);
        boolean showVisitor = AppConfig.getInstance().showVisitor;
        boolean visitorVisible = showVisitor && !hideVisitor;
        visitorLoginButton.setVisibility(visitorVisible ? View.VISIBLE : View.GONE);
        backImage.setVisibility(hideVisitor ? View.VISIBLE : View.GONE);
        warningText.setText(visitorVisible ? "请勾选同意后再登录或者使用游客模式" : "请勾选同意后再登录");

        initUiAndAnimation();
        // Passing true lets the last-login branch send its page-open event; later refreshes pass
        // false.
        updateLoginState(true);
        loginPresenter = new OneKeyLoginHelper(LoginActivity.this, new OneKeyLoginListener() {
            @Override
            public void onWechatLogin() {
                loginPresenter.setOtherLoginClicked(true);
                if (!PrivacyUtils.isAgreePrivacy()) {
                    AppUtils.showToastRes(R.string.agree_privacy_first);
                    return;
                }
                wechatLogin2(false);
            }

            @Override
            public void onAuthPageClosed(boolean isProtocolChecked) {
                dismissProgress();
                // The toast waits 300 ms and only appears when the auth page reported its protocol
                // box ticked; onDestroy removes it if the screen closes first.
                handler.postDelayed(() -> {
                    if (isProtocolChecked) {
                        AppUtils.showToastWithDuration(R.string.agreement_checked_tip, 1);
                    }
                }, 300);
            }

            @Override
            public void onQqLogin() {
                loginPresenter.setOtherLoginClicked(true);
                if (!PrivacyUtils.isAgreePrivacy()) {
                    AppUtils.showToastRes(R.string.agree_privacy_first);
                    return;
                }
                qqLogin2(false);
            }

            @Override
            public void onOtherLogin() {
                dismissProgress();
                phoneLogin();
            }

            @Override
            public void onAuthEvent(int errorCode) {
                if (errorCode == 6) {
                    MmkvHelper.INSTANCE.putValueById("COMMON_PROTOCOL_CHECK", "1", "cfg");
                } else if (errorCode == 7) {
                    MmkvHelper.INSTANCE.putValueById("COMMON_PROTOCOL_CHECK", "0", "cfg");
                }
            }

            @Override
            public void onSuccess(@NonNull String token) {
                loginType = 3;
                loginToken = token;
                loginJiguang(token);
            }
        });

        // The single | evaluates both checks. After a channel or version change, the protocol and
        // permission-detail flags are cleared so the user confirms them again.
        boolean newVersionOrNewChannel = PrivacyUtils.isChannelChanged() | PrivacyUtils.isVersionChanged();
        if (newVersionOrNewChannel) {
            MmkvHelper.INSTANCE.putValueById("COMMON_PROTOCOL_CHECK", "0", "cfg");
            MmkvHelper.INSTANCE.putValueById("PERMISSION_DETAIL_SHOW", "0", "cfg");
        }
        // agreementType 1 selects the mode with a visible checkbox that must be ticked before any
        // login.
        isAgreementRequired = AppConfig.getInstance().agreementType == 1;
        if (isAgreementRequired) {
            initAgreementMode();
        } else {
            initNoAgreementMode();
        }
        handleIntentBlockUser();
    }

    @Override
    protected void setEventsListeners() {
        // One shared listener routes all buttons by view id; the register text uses its own lambda
        // instead.
        ViewClickListener clickListener = new ViewClickListener();
        qqLoginButton.setOnClickListener(clickListener);
        wechatLoginButton.setOnClickListener(clickListener);
        weiboLoginButton.setOnClickListener(clickListener);
        phoneLoginButton.setOnClickListener(clickListener);
        visitorLoginButton.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        registerLink.setOnClickListener(clickListener);
        findViewById(R.id.tv_register).setOnClickListener(v -> openRegister());
        if (privacyLink != null) {
            privacyLink.setOnClickListener(clickListener);
        }
    }

    /**
     * Cancels the in-flight login subscription, if there is one; callers reassign loginDisposable
     * afterwards.
     */
    private void disposeLoginRequest() {
        if (loginDisposable != null) {
            if (!loginDisposable.isDisposed()) {
                loginDisposable.dispose();
            }
        }
    }

    /**
     * Sets linkColor before super.updateDrawState, which paints the text in linkColor and
     * underlines it, then turns the underline back off.
     */
    private abstract static class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.linkColor = 0xFF4FAAFF;
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Caches the authorization and sets loginType 1 for retryLogin before the QQ server login.
     */
    private ObservableSource<LoginResponse> prepareQqLogin(AuthInfo authInfo) throws Exception {
        this.qqAuthInfo = authInfo;
        loginType = 1;
        return LoginRepository.getInstance().qqLogin(authInfo);
    }

    /**
     * Runs before the ban check, so platform 1 is recorded and the session set up even when the
     * response carries block info.
     */
    private void onQqLoginSuccess(LoginResponse response) throws Exception {
        OperationHelper.build().onEvent("QQSigninSuccessful");
        AppConfig.getInstance().updateLastLoginUserPlatform(1);
        onLoginSuccessCommon();
    }

    private ObservableSource<LoginResponse> prepareWechatLogin(AuthInfo authInfo) throws Exception {
        this.wechatAuthInfo = authInfo;
        loginType = 2;
        return LoginRepository.getInstance().wechatLogin(authInfo);
    }

    private void onWechatLoginSuccess(LoginResponse response) throws Exception {
        OperationHelper.build().onEvent("WeChatSigninSuccessful");
        AppConfig.getInstance().updateLastLoginUserPlatform(2);
        onLoginSuccessCommon();
    }

    /**
     * Weibo is recorded as platform 3, the value loginWithPlatform maps back to weiboLogin2.
     */
    private void onWeiboLoginSuccess(ApiResponse response) throws Exception {
        OperationHelper.build().onEvent("WeibotSigninSuccessful");
        AppConfig.getInstance().updateLastLoginUserPlatform(3);
        onLoginSuccessCommon();
    }

    /**
     * A ban shows the shared blocked dialog and ends the chain with UserBanException, which
     * reaches loginObserver.onError. Otherwise loginType is cleared and the profile is fetched.
     */
    private ObservableSource<UserInfoConfig> handleQqLoginResponse(LoginResponse response) throws Exception {
        if (response.blockUserInfo != null) {
            showBlockUserDialog(response.blockUserInfo, true);
            return Observable.error(new UserBanException());
        }
        loginType = 0;

        return LoginRepository.getInstance().getMyInfo();
    }

    /**
     * Shows the in-screen ban dialog when the launching intent carries block info under "data".
     */
    private void handleIntentBlockUser() {
        LoginResponse.BlockUserInfoDTO blockUserInfo = getIntent().getParcelableExtra("data");
        if (blockUserInfo != null) {
            showBlockUserDialog(blockUserInfo, false);
        }
    }

    /**
     * isDirectCall true, as used for login responses, delegates to the shared blocked dialog.
     * false builds a dialog with its own protocol checkbox and reason text, and dismissing that
     * dialog disconnects the socket. Its warning copies the text and visibility of the screen's
     * warning.
     */
    public void showBlockUserDialog(LoginResponse.BlockUserInfoDTO blockUserInfo, boolean isDirectCall) {
        if (isDirectCall) {
            CommonDialogs.showBlockedUserDialog(this, blockUserInfo);
        } else {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_block_user, null);
            Dialog dialog = CommonDialogs.showCustomDialog(this, dialogView, true, false, true);
            dialog.setOnDismissListener(dialogInterface -> SocketManager.getInstance().disconnect());

            CheckBox checkBox = dialogView.findViewById(R.id.cb_protocol);
            // A click on the dialog's checkbox also clicks the screen's checkbox, so both toggle
            // together.
            checkBox.setOnClickListener(this::onProtocolCheckClick);
            TextView warningTextView = dialogView.findViewById(R.id.tv_agreement_warning);
            warningTextView.setVisibility(warningText.getVisibility());
            warningTextView.setText(warningText.getText());
            TextView reasonTextView = dialogView.findViewById(R.id.tv_block_reason);
            // When the reason is empty, the layout's default reason text stays.
            if (!TextUtils.isEmpty(blockUserInfo.reason)) {
                reasonTextView.setText(blockUserInfo.reason);
            }
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                String checkState = isChecked ? "1" : "0";
                MmkvHelper.INSTANCE.putValueById("IS_PROTOCOL_CHECKED", checkState, "cfg");
                if (isChecked) {
                    warningTextView.setVisibility(View.GONE);
                }
            });
            View protocolLayout = dialogView.findViewById(R.id.layout_protocol);
            dialogView.findViewById(R.id.btn_block_cancel).setOnClickListener(v -> {
                dialog.dismiss();
                SocketManager.getInstance().disconnect();
            });
            dialogView.findViewById(R.id.btn_block_confirm).setOnClickListener(v ->
                    onBlockDialogConfirm(checkBox, protocolLayout, warningTextView, blockUserInfo, dialog, v));
            dialogView.findViewById(R.id.tv_privacy_protocol).setOnClickListener(this::openPrivateProtocol);
            dialogView.findViewById(R.id.tv_register_protocol).setOnClickListener(this::openRegisterProtocol);

        }
    }

    /**
     * If the box is unticked, it shakes the protocol row and shows the warning, leaving the dialog
     * open. If ticked, it disconnects the socket, posts the block info on EventBus and dismisses,
     * which also runs the dismiss listener's disconnect.
     */
    private void onBlockDialogConfirm(CheckBox checkBox, View protocolLayout, TextView warningTextView, LoginResponse.BlockUserInfoDTO blockUserInfo, Dialog dialog, View v) {
        boolean isChecked = checkBox.isChecked();

        if (!isChecked) {
            protocolLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            warningTextView.setVisibility(View.VISIBLE);
        } else {
            SocketManager.getInstance().disconnect();

            EventBus.getDefault().post(new BlockUserInfoHolder(blockUserInfo));
            dialog.dismiss();
        }
    }

    private void onProtocolCheckClick(View view) {
        protocolCheckBox.performClick();
    }

    private void openPrivateProtocol(View view) {
        ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(this,
                WebConstants.getFullWebMDomain(WebConstants.CHAT_PRIVATE), false);
    }

    private void openRegisterProtocol(View view) {
        ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(this,
                WebConstants.getFullWebMDomain(WebConstants.REGISTER_PROTOCOL), false);
    }

    /**
     * Until privacy is agreed, only the two protocol links respond; every other click reopens the
     * privacy dialog.
     */
    public class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (!PrivacyUtils.isAgreePrivacy() && id != R.id.tv_privacy_protocol && id != R.id.tv_register_protocol) {
                showProtocolDialog();
                return;
            }
            if (id == R.id.tv_privacy_protocol) { // 隐私协议
                ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(LoginActivity.this,
                        WebConstants.getFullWebMDomain(WebConstants.CHAT_PRIVATE), false);
            } else if (id == R.id.tv_register_protocol) { // 注册协议
                ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(LoginActivity.this,
                        WebConstants.getFullWebMDomain(WebConstants.REGISTER_PROTOCOL), false);

            } else if (id == R.id.btn_login_qq) {
                loginPresenter.setOtherLoginClicked(true);
                qqLogin2(false);
            } else if (id == R.id.btn_login_wechat) {
                loginPresenter.setOtherLoginClicked(true);
                wechatLogin2(false);
            } else if (id == R.id.btn_login_weibo) {
                loginPresenter.setOtherLoginClicked(true);
                weiboLogin2();
            } else if (id == R.id.btn_login_visitor) {
                loginPresenter.setOtherLoginClicked(true);
                visitorLogin();
            } else if (id == R.id.iv_back) {
                finish();

            } else if (id == R.id.btn_login_phone) {
                // The phone button tries one-key verification first, and requestJVerifyLogin falls
                // back to the phone login screen; the previous login subscription is cancelled and
                // cleared beforehand.
                if (!checkAgreement()) {
                    return;
                }
                disposeLoginRequest();
                loginDisposable = null;
                requestJVerifyLogin();
                showProgress();
            }
        }
    }

    /**
     * Logs in with the saved name and secret from the last-login panel. On success, the uid cookie
     * becomes the user id and fetchMyInfo finishes login; a ban shows the blocked dialog instead.
     * On error, the saved platform is reset to -1. If the panel was visible, the screen is
     * redrawn, and one-key login starts when no last login remains.
     */
    private void quickLogin(String username, String password) {
        this.loginInProgress = false;
        LoginRepository.getInstance().loginQuick(username, password)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (loginResponse.blockUserInfo != null) {
                            LoginActivity.this.showBlockUserDialog(loginResponse.blockUserInfo, true);
                        } else {
                            UserPrefs.getInstance().setLogged(true);
                            String userId = SessionCookieManager.getInstance().getCookie("uid");
                            UserInfoConfig.getInstance().updateUserId(userId);
                            fetchMyInfo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        AppConfig.getInstance().updateLastLoginUserPlatform(-1);
                        if (loginPanel.isShown()) {
                            updateLoginState(false);
                            if (!hasLastLogin) {
                                requestJVerifyLogin();
                            }
                        }
                    }
                });
    }

    /**
     * Runs QQ authorization on the main thread, then the server login on the io scheduler.
     * checkAgreement is evaluated first because it creates oauthManager, which the null check
     * relies on. A retry with cached authorization and loginType 1 skips authorization and sends
     * the cached info directly.
     */
    private void qqLogin2(boolean isRetry) {
        if (checkAgreement() && oauthManager != null) {
            disposeLoginRequest();
            loginInProgress = true;
            OperationHelper.build().onEvent("ClickLogInPage_QQButton");
            Observable<LoginResponse> flow = oauthManager.qqAuth()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .flatMap(this::prepareQqLogin);

            if (isRetry && qqAuthInfo != null && loginType == 1) {
                flow = LoginRepository.getInstance().qqLogin(qqAuthInfo);
            }
            // doOnSubscribe cancels any earlier attempt and records this one; loginObserver shows
            // progress on subscribe.
            flow.doOnNext(this::onQqLoginSuccess)
                    .flatMap(this::handleQqLoginResponse)
                    .doOnSubscribe(this::onQqAuthDone)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(loginObserver);
        }
    }

    /**
     * Dismisses the one-key auth page and swaps the tracked subscription for the new one.
     */
    private void onQqAuthDone(Disposable d) throws Exception {
        JVerificationInterface.dismissLoginAuthActivity();
        disposeLoginRequest();
        loginDisposable = d;
    }

    /**
     * Shared end point for the QQ, WeChat, Weibo and one-key chains: progress shows on subscribe
     * and hides on complete or error.
     */
    private ResponseObserver<UserInfoConfig> loginObserver = new ResponseObserver<UserInfoConfig>() {
        @Override
        public void onNext(UserInfoConfig userInfoConfig) {
            Log.d("LoginTest", "onNext() called with: uid: " + userInfoConfig.id + ", name: " + userInfoConfig.nickname);
            JVerificationInterface.dismissLoginAuthActivity();
            // Saves the nickname and avatar for the last-login panel, redraws the screen, reloads
            // startup data and broadcasts within the app package before finishing login.
            AppConfig.getInstance().updateLastLoginUserNickname(userInfoConfig.nickname);
            AppConfig.getInstance().updateLastLoginUserAvatar(userInfoConfig.headPic);
            updateLoginState(false);
            initData(null);
            Intent intent = new Intent("login_status_change_action");
            intent.setPackage(getApplicationContext().getPackageName());
            getApplicationContext().sendBroadcast(intent);
            onLoginFinished();
            AppUtils.showToastRes(R.string.login_success);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            dismissProgress();
            // A failure resets the remembered platform to -1. The panel refresh is posted to the
            // UI thread because after observeOn(Schedulers.io()) the error can arrive off the main
            // thread.
            AppConfig.getInstance().updateLastLoginUserPlatform(-1);
            if (loginPanel.isShown()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLoginState(false);
                    }
                });
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            dismissProgress();
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            showProgress();
        }
    };

    /**
     * Same flow as qqLogin2, using WeChat authorization, loginType 2 and wechatAuthInfo for
     * retries.
     */
    private void wechatLogin2(boolean isRetry) {
        if (!checkAgreement() || oauthManager == null) {
            return;
        }

        disposeLoginRequest();
        OperationHelper.build().onEvent("ClickLogInPage_WechatButton");
        loginInProgress = true;
        Observable<LoginResponse> flow = oauthManager.wechatAuth()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(this::prepareWechatLogin);

        if (isRetry && wechatAuthInfo != null && loginType == 2) {
            flow = LoginRepository.getInstance().wechatLogin(wechatAuthInfo);
        }

        flow.doOnNext(this::onWechatLoginSuccess)
                .flatMap(this::handleWechatLoginResponse)
                .doOnSubscribe(this::onWechatAuthDone)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(loginObserver);
    }

    private void onWechatAuthDone(Disposable disposable) throws Exception {
        JVerificationInterface.dismissLoginAuthActivity();
        disposeLoginRequest();
        loginDisposable = disposable;
    }

    /**
     * Same ban handling as the QQ chain: a ban shows the dialog and fails with UserBanException,
     * otherwise loginType is cleared and the profile fetched.
     */
    private ObservableSource<UserInfoConfig> handleWechatLoginResponse(LoginResponse response) throws Exception {
        if (response.blockUserInfo != null) {
            showBlockUserDialog(response.blockUserInfo, true);
            return Observable.error(new UserBanException());
        }
        loginType = 0;
        return LoginRepository.getInstance().getMyInfo();
    }

    /**
     * Weibo has no retry path and no ban check; the server response goes straight to the profile
     * fetch. updateLoginState hides the Weibo button, so this runs through the last-login panel
     * for platform 3.
     */
    private void weiboLogin2() {
        if (!checkAgreement() || oauthManager == null) {
            return;
        }

        disposeLoginRequest();
        //友盟自定义事件，微博登录
        MobclickAgent.onEvent(BaseApp.appContext, "weiboLogin");

        OperationHelper.build().onEvent("ClickWeiboOfStartPage");
        loginInProgress = true;
        oauthManager.weiboAuth()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(authInfo -> LoginRepository.getInstance().weiboLogin(authInfo))
                .doOnNext(this::onWeiboLoginSuccess)
                .flatMap(response -> LoginRepository.getInstance().getMyInfo())
                .doOnSubscribe(this::onWechatAuthStarted)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(loginObserver);
    }

    /**
     * Unlike the QQ and WeChat hooks, it does not dismiss the one-key auth page.
     */
    private void onWechatAuthStarted(Disposable disposable) throws Exception {
        disposeLoginRequest();
        loginDisposable = disposable;
    }

    /**
     * Releases any previous player, shows the video frame image as a placeholder, and plays the
     * downloaded file muted in a loop; the first rendered frame hides the placeholder and stops
     * the effect wallpaper.
     */
    private void playVideo(FileDownloader.DownloadResult fileWrapper) {
        PlayerWrapper player = videoPlayer;
        if (player != null) {
            player.release();
        }

        ImageLoader2.getInstance().displayImage(LoginActivity.this, backgroundImage, AppConfig.getInstance().wpVideoFrame);

        videoTextureView.setVisibility(View.VISIBLE);
        videoPlayer = PlayerManager.INSTANCE.createPlayer(LoginActivity.this, false);
        videoPlayer.setPlayerListener(new Player.PlayerAdapter() {
            @Override
            public void onFirstFrameRendered() {
                backgroundImage.setVisibility(View.GONE);
                effectView.stop();
                effectView.setVisibility(View.GONE);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                videoTextureView.setVideoSize(width, height);
            }
        });

        backgroundImage.setVisibility(View.VISIBLE);
        videoPlayer.setTextureView(videoTextureView);

        videoPlayer.setRepeatPlay(true);
        videoPlayer.setVolume(0);
        videoPlayer.play(Uri.fromFile(fileWrapper.file).toString());
    }

    /**
     * Clears the pending room entry unless this is the first login, and stores the launch time in
     * seconds only while it is still 0 (e.g. 5,000,123 ms gives 5,000). With updateInfo set, it
     * opens the main screen on a cleared task and finishes every stacked activity. Otherwise
     * profile completion opens, and its result returns under REGISTER_REQUEST_CODE.
     */
    private void onLoginFinished() {
        if (!UserInfoConfig.getInstance().isFirstLogin) {
            UserInfoConfig.getInstance().enterRoom = null;
        }
        long mCurTimes = System.currentTimeMillis() / 1000;
        long mLastLauchTimes = UserInfoConfig.getInstance().mLastLauchTimes;
        DebugLog.d(TAG, "CurTime:" + mCurTimes + "LastTime:" + mLastLauchTimes);
        if (mLastLauchTimes == 0) {
            mLastLauchTimes = mCurTimes;
            UserInfoConfig.getInstance().updateLaunchTime(mLastLauchTimes);
        }
        DebugLog.d(TAG, "CurTime11:" + mCurTimes + "LastTime:" + mLastLauchTimes);
        setResult(LOGIN_RESULT_OK);
        if (UserInfoConfig.getInstance().updateInfo) {
            ARouter.getInstance().build("/chat/ChatMainActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
            ActivityStack.getInstance().finishAll();
        } else {
            PerfectInfoActivity.startForResult(LoginActivity.this, loginInProgress, REGISTER_REQUEST_CODE);
            loginInProgress = false;
        }
    }

    /**
     * Returns false when the asset bitmap loads and true when opening or decoding fails.
     */
    private boolean loadLocalBackground() {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getAssets().open("login_bg.png"));
            backgroundImage.setImageBitmap(bitmap);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * An effect animation URL takes precedence over the static wallpaper URL; a video URL is
     * handled in addition and, once playing, covers both.
     */
    private void loadWallpaper() {
        if (!TextUtils.isEmpty(AppConfig.getInstance().wpAnimation)) {
            playEffect(AppConfig.getInstance().wpAnimation);
        } else if (!TextUtils.isEmpty(AppConfig.getInstance().wallPaper)) {
            ImageLoader2.getInstance().loadImage(mActivity, backgroundImage, AppConfig.getInstance().wallPaper,
                    R.drawable.login_default_bg, R.drawable.login_default_bg);
        }
        if (!TextUtils.isEmpty(AppConfig.getInstance().wpVideo)) {
            playVideoWallpaper();
        }
    }

    private void playEffect(String url) {

        AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLog.i(TAG, "onAnimationEnd EffectComposition：");
            }
        };
        EffectLoader.with(AppUtils.getApplicationContext())
                .setImageLoader(new EffectImageLoader())
                .setDownloader(EffectDownloader.getInstance())
                .setSoLoader(SoLoader.getInstance())
                .load(url, new GifEffectCallback(animationListener, LoginActivity.this, videoTextureView));

    }

    /**
     * Preloads the video frame image, then downloads the video into "videos", checked against its
     * MD5; failures are only logged, and the subscription ends at ON_DESTROY.
     */
    private void playVideoWallpaper() {
        ImageLoader2.getInstance().displayUrlWithCallbackDefault(this, AppConfig.getInstance().wpVideoFrame, null);
        FileDownloader.downloadFile(this, "videos", AppConfig.getInstance().wpVideo, AppConfig.getInstance().wpVideoMd5, true)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onVideoFileReady,
                        throwable -> DebugLog.e(TAG, throwable.getMessage()));
    }

    private void onVideoFileReady(FileDownloader.DownloadResult fileWrapper) throws Exception {
        playVideo(fileWrapper);
    }

    /**
     * WeChat and its mask use INVISIBLE, which keeps their layout space; hidden QQ and phone
     * buttons use GONE.
     */
    private void initUiAndAnimation() {
        if (AppVersionUtils.isWechatHidden()) {
            wechatLoginButton.setVisibility(View.INVISIBLE);
            loadingMask.setVisibility(View.INVISIBLE);
        }
        if (AppVersionUtils.isQqHidden()) {
            qqLoginButton.setVisibility(View.GONE);
        }

        if (AppVersionUtils.isPhoneLoginHidden()) {
            phoneLoginButton.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
        // nextInt(9) yields 0 to 8, so randomIndex ranges from 1 to 9.
        randomIndex = random.nextInt(9) + 1;

        // Moves the background up 500 px and back over 20 s; repeat count -1 makes it endless, so
        // onDestroy cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(backgroundImage, "translationY", 0, -500, 0);
        rotateAnimator.setDuration(20000);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.start();


    }

    /**
     * Marks the attempt as not from another method, then runs the pre-login check. Result 2002
     * opens the phone login screen, skipped on a fast double tap; any other result opens the
     * one-key auth page.
     */
    private void requestJVerifyLogin() {
        loginPresenter.setOtherLoginClicked(false);
        OneKeyLoginHelper.preLogin(LoginActivity.this, new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                if (i == 2002) {
                    if (AppUtils.isFastDoubleClick()) {
                        return;
                    }
                    dismissProgress();
                    phoneLogin();
                } else {
                    loginPresenter.openAuthPage();
                }
            }
        });
    }

    /**
     * 显示隐私政策对话框
     */
    private void showProtocolDialog() {
        // Built only once; later calls just reshow the cached dialog if it is hidden.
        if (null != agreementDialog) {
            if (!agreementDialog.isShowing()) {
                agreementDialog.show();
            }
            return;
        }
        // Seven segments in order: three text parts, a clickable register-agreement link, a
        // joining word, a clickable privacy link and the closing text.
        SpannableStringBuilder messageSpan = new SpannableStringBuilder();
        String message1 = AppUtils.getFormattedString(R.string.privacy_dialog_text_1);
        String message2 = AppUtils.getFormattedString(R.string.privacy_dialog_text_2);
        String message3 = AppUtils.getFormattedString(R.string.privacy_dialog_text_3);
        String message4 = AppUtils.getFormattedString(R.string.register_protocol_name);
        String message5 = AppUtils.getFormattedString(R.string.and_text);
        String message6 = AppUtils.getFormattedString(R.string.privacy_protocol_name);
        String message7 = AppUtils.getFormattedString(R.string.privacy_dialog_text_4);
        SpannableString span1 = new SpannableString(message1);
        SpannableString span2 = new SpannableString(message2);
        SpannableString span3 = new SpannableString(message3);

        SpannableString span7 = new SpannableString(message7);
        span1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.privacy_dialog_text)), 0, message1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.privacy_dialog_highlight)), 0, message2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span3.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.privacy_dialog_text)), 0, message3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span7.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.privacy_dialog_text)), 0, message7.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span4 = new SpannableString(message4);
        span4.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AnalyticsLogger.debug("点击了");
                ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(LoginActivity.this,
                        WebConstants.getFullWebMDomain(WebConstants.REGISTER_PROTOCOL), false);
            }
        }, 0, message4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span6 = new SpannableString(message6);
        span6.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AnalyticsLogger.debug("点击了");
                ARouter.getInstance().navigation(ChatNormalService.class).openWebPage(LoginActivity.this,
                        WebConstants.getFullWebMDomain(WebConstants.CHAT_PRIVATE), false);
            }
        }, 0, message6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span5 = new SpannableString(message5);
        span5.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.privacy_dialog_and)), 0, message5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageSpan.append(span1);
        messageSpan.append(span2);
        messageSpan.append(span3);
        messageSpan.append(span4);
        messageSpan.append(span5);
        messageSpan.append(span6);
        messageSpan.append(span7);
        // Not cancelable. Agree writes "1" to the common protocol flag unless the tap was a fast
        // double tap. Disagree sets protocolDialogDeclined, which stops initAgreementMode from
        // auto-showing the dialog again.
        agreementDialog = new CommonDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle(R.string.privacy_dialog_title)
                .setMessage(messageSpan)
                .setCanceledOnTouchOutside(false)
                .setPositiveTextRes(R.string.privacy_dialog_agree)
                .setNegativeTextRes(R.string.privacy_dialog_disagree)
                .setWidth(AppUtils.dpToPx(350))
                .setOnPositiveClickListener((dialog) -> {
                    if (!AppUtils.isFastDoubleClick()) {
                        MmkvHelper.INSTANCE.putValueById("COMMON_PROTOCOL_CHECK", "1", "cfg");
                    }
                }).setOnNegativeClickListener(dialog -> UserPrefs.protocolDialogDeclined = true).build();

        agreementDialog.show();
    }

    /**
     * Both branches uncheck the box and store "0", so each visit starts unticked; the listener is
     * attached after that, so the reset does not run onProtocolChecked.
     */
    private void initAgreementMode() {
        protocolCheckBox.setVisibility(View.VISIBLE);
        agreementText.setText(R.string.agreement_check_tip);
        agreementText.setOnClickListener(this::toggleProtocol);
        if (!UserPrefs.protocolDialogDeclined && !PrivacyUtils.isAgreePrivacy()) {
            showProtocolDialog();
        }

        if (AppConfig.getInstance().isCheckMode()) {
            this.protocolCheckBox.setChecked(false);
            MmkvHelper.INSTANCE.putValueById("IS_PROTOCOL_CHECKED", "0", "cfg");
        } else {
            this.protocolCheckBox.setChecked(false);
            MmkvHelper.INSTANCE.putValueById("IS_PROTOCOL_CHECKED", "0", "cfg");
        }
        protocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onProtocolChecked(buttonView, isChecked));
    }

    /**
     * Without a checkbox, privacy consent and the permission detail dialog are the gates; the
     * OAuth SDKs start right away only when both were already completed.
     */
    private void initNoAgreementMode() {
        protocolCheckBox.setVisibility(View.GONE);
        agreementText.setText(R.string.agreement_tip);

        if (AppConfig.getInstance().isCheckMode()) {
            MmkvHelper.INSTANCE.putValueById("COMMON_PROTOCOL_CHECK", "0", "cfg");
            MmkvHelper.INSTANCE.putValueById("PERMISSION_DETAIL_SHOW", "0", "cfg");
        }

        if (!PrivacyUtils.isAgreePrivacy()) {
            showProtocolDialog();
        }
        showPermissionDetailDialog();

        if (PrivacyUtils.isAgreePrivacy() && PrivacyUtils.hasShowPermissionDetail()) {
            initOauthSdks();
        }
    }

    /**
     * Appears only after privacy agreement, and writes its flag before showing; confirming it
     * initializes the OAuth SDKs.
     */
    private void showPermissionDetailDialog() {
        if (PrivacyUtils.isAgreePrivacy() && !PrivacyUtils.hasShowPermissionDetail()) {
            MmkvHelper.INSTANCE.putValueById("PERMISSION_DETAIL_SHOW", "1", "cfg");
            PermissionDetailDialog permissionDetailDialog = new PermissionDetailDialog(LoginActivity.this, (dialog, which) -> onPermissionConfirm(dialog, which));
            permissionDetailDialog.setCancelable(false);
            permissionDetailDialog.show();
        }
    }

    private void onPermissionConfirm(DialogInterface dialogInterface, int which) {
        initOauthSdks();
    }

    /**
     * Each call creates a new OauthManager, replacing the previous one, then marks permission as
     * granted for the QQ SDK and starts the privacy-gated SDKs.
     */
    private void initOauthSdks() {
        oauthManager = new OauthManager(this);

        OauthSdkInitializer.INSTANCE.init(this);
        Tencent.setIsPermissionGranted(true);

        PrivacySdkInitializer.INSTANCE.init();

    }

    /**
     * Returns true only after privacy consent and, when agreementType is 1, a ticked checkbox; a
     * failed checkbox check shows the warning and shakes the row. A pass also initializes the
     * OAuth SDKs that the social logins use.
     */
    private boolean checkAgreement() {
        if (!PrivacyUtils.isAgreePrivacy()) {
            showProtocolDialog();
            return false;
        }
        if (AppConfig.getInstance().agreementType == 1 && !protocolCheckBox.isChecked()) {
            warningText.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
            protocolContainer.startAnimation(animation);
            return false;
        }
        initOauthSdks();
        return true;
    }

    /**
     * Tapping the agreement text flips the checkbox, which fires onProtocolChecked.
     */
    private void toggleProtocol(View v) {
        boolean isChecked = !protocolCheckBox.isChecked();
        protocolCheckBox.setChecked(isChecked);
    }

    /**
     * Persists the state. Ticking before privacy consent unchecks the box again, which re-enters
     * this listener with false and writes "0", then opens the privacy dialog. Ticking with consent
     * initializes the OAuth and login SDKs.
     */
    private void onProtocolChecked(CompoundButton buttonView, boolean isChecked) {
        MmkvHelper.INSTANCE.putValueById("IS_PROTOCOL_CHECKED", isChecked ? "1" : "0", "cfg");
        if (isChecked && AppConfig.getInstance().agreementType == 1) {
            warningText.setVisibility(View.GONE);
        }
        if (isChecked && !PrivacyUtils.isAgreePrivacy()) {
            protocolCheckBox.setChecked(false);
            showProtocolDialog();
        }

        if (isChecked && PrivacyUtils.isAgreePrivacy()) {
            OauthSdkInitializer.INSTANCE.init(this);
            LoginSdkController.INSTANCE.init(this);
        }
    }

    /**
     * Used after quick login and after profile completion. Success follows loginObserver's path,
     * minus dismissing the one-key page; errors only hide progress.
     */
    private void fetchMyInfo() {


        LoginRepository.getInstance().getMyInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<UserInfoConfig>() {
            @Override
            public void onNext(UserInfoConfig userInfoConfig) {
                dismissProgress();
                AppConfig.getInstance().updateLastLoginUserNickname(userInfoConfig.nickname);
                AppConfig.getInstance().updateLastLoginUserAvatar(userInfoConfig.headPic);
                updateLoginState(false);
                initData(null);
                Intent intent = new Intent("login_status_change_action");
                intent.setPackage(getApplicationContext().getPackageName());
                getApplicationContext().sendBroadcast(intent);
                onLoginFinished();
                AppUtils.showToastRes(R.string.login_success);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissProgress();
            }
        });


    }

    /**
     * Any remembered platform other than -1 counts as a last login, but platform 5 also needs a
     * saved name and secret; e.g. platform 5 with an empty secret falls back to the plain start
     * page. The Weibo button is always hidden here.
     */
    private void updateLoginState(boolean isAnimated) {
        int lastLoginPlatform = AppConfig.getInstance().lastLoginUserPlatform;
        hasLastLogin = (lastLoginPlatform != -1);
        if (lastLoginPlatform == 5 && (TextUtils.isEmpty(AppConfig.getInstance().lastLoginName)
                || TextUtils.isEmpty(AppConfig.getInstance().lastLoginSecret))) {
            hasLastLogin = false;
        }
        weiboLoginButton.setVisibility(View.GONE);

        if (hasLastLogin) {
            loginPanel.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            if (logoImage != null) {
                logoImage.setVisibility(View.GONE);
            }

            if (tipText != null) {
                tipText.setText(R.string.last_login_tip);
            }
            String avatarUrl = AppConfig.getInstance().lastLoginUserAvatar;
            String nickname = AppConfig.getInstance().lastLoginUserNickname;
            ImageLoader2.getInstance().loadImage(LoginActivity.this, avatarImage, avatarUrl, R.drawable.default_avatar, R.drawable.default_avatar);
            nicknameText.setText(nickname);
            // The panel button repeats login with the platform captured by this call.
            lastLoginButton.setOnClickListener(v -> onLastLoginClick(lastLoginPlatform, v));
            if (isAnimated) {
                OperationHelper.build().onEvent("OpenSecondStartPage");
            }

        } else {
            OperationHelper.build().onEvent("OpenStartPage");
            loginPanel.setVisibility(View.GONE);
            if (logoImage != null) {
                logoImage.setVisibility(View.GONE);
            }
            if (tipText != null) {
                tipText.setText(R.string.login_tip);
                // For package id "27", the tip is hidden but keeps its space.
                if ("27".equals(Constants.PACKAGE_ID)) {
                    tipText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Exchanges the one-key token for a session and ends in loginObserver. It sets no
     * doOnSubscribe hook, so loginDisposable does not track it; AutoDispose ends it at ON_DESTROY.
     */
    private void loginJiguang(String token) {
        LoginRepository.getInstance().jiguangLogin(token)
                .doOnNext(this::onJiguangLoginSuccess)
                .flatMap(this::handleJiguangLoginResponse)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(loginObserver);
    }

    /**
     * Platform 6 maps back to requestJVerifyLogin in loginWithPlatform.
     */
    private void onJiguangLoginSuccess(LoginResponse response) throws Exception {
        AppConfig.getInstance().updateLastLoginUserPlatform(6);
        onLoginSuccessCommon();
    }

    private ObservableSource<UserInfoConfig> handleJiguangLoginResponse(LoginResponse response) throws Exception {
        if (response.blockUserInfo != null) {
            showBlockUserDialog(response.blockUserInfo, true);
            return Observable.error(new UserBanException());
        }
        loginType = 0;
        return LoginRepository.getInstance().getMyInfo();
    }

    private void onLastLoginClick(int platform, View v) {
        loginWithPlatform(platform);
    }

    /**
     * 按上次的登录方式登录
     */
    private void loginWithPlatform(int lastLoginUserPlatform) {
        // Example: 2 runs WeChat login, 5 runs quick login with the saved name and secret, and 70
        // opens the phone screen unless phone login is hidden; unlisted values only cancel the
        // pending request.
        if (!checkAgreement()) {
            return;
        }
        disposeLoginRequest();
        switch (lastLoginUserPlatform) {
            case 1:
                qqLogin2(false);
                break;
            case 2:
                wechatLogin2(false);
                break;
            case 3:
                weiboLogin2();
                break;
            case 5:
                quickLogin(AppConfig.getInstance().lastLoginName, AppConfig.getInstance().lastLoginSecret);
                break;
            case 6:
                requestJVerifyLogin();
                showProgress();
                break;
            case 70:
                if (!AppVersionUtils.isPhoneLoginHidden()) {
                    startActivityForResult(new Intent(mActivity, PhoneLoginActivity.class), PHONE_LOGIN_REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * Marks the session logged out, sets the id to "0", opens the main screen and finishes all
     * stacked activities.
     */
    private void visitorLogin() {
        UserPrefs.getInstance().setLogged(false);
        UserInfoConfig.getInstance().id = "0";
        UserInfoConfig.logout();
        ARouter.getInstance().build("/chat/ChatMainActivity").navigation();
        ActivityStack.getInstance().finishAll();
    }

    /**
     * The false set here is what the profile screen receives if this phone login ends in
     * onLoginFinished.
     */
    private void phoneLogin() {
        if (!checkAgreement()) {
            return;
        }
        if (!AppVersionUtils.isPhoneLoginHidden()) {
            loginInProgress = false;
            startActivityForResult(new Intent(mActivity, PhoneLoginActivity.class), PHONE_LOGIN_REQUEST_CODE);
        }
    }

    /**
     * Uses request code 100, equal to PHONE_LOGIN_REQUEST_CODE, so a RESULT_OK from registration
     * goes through the phone-login branch of onActivityResult.
     */
    private void openRegister() {
        loginPresenter.setOtherLoginClicked(true);
        startActivityForResult(new Intent(LoginActivity.this, Register1Activity.class), 100);
    }

    /**
     * Reads the uid session cookie and clears old user data with logout before storing the new id,
     * so the id survives the reset; that id then becomes the push alias.
     */
    private void onLoginSuccessCommon() {
        UserPrefs.getInstance().setLogged(true);
        String userId = SessionCookieManager.getInstance().getCookie("uid");
        UserInfoConfig.logout();
        UserInfoConfig.getInstance().updateUserId(userId);
        JPushInterface.setAliasAndTags(AppUtils.getApplicationContext(), userId, null, null);
    }

    /**
     * Returns early while a dialog is showing, so progress dialogs never stack.
     */
    private void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = Utils.showProgress(LoginActivity.this);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
