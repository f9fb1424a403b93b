/*
 * Bridges a web page to native device features: audio recording with upload, location lookup,
 * runtime permission prompts, photo, video and file picking, speaker and microphone routing, and
 * launching a video call screen. The page calls methods on an object registered as "AndroidXM".
 * Results go back by loading "javascript:" URLs that call functions defined by the page. The host
 * Activity is expected to forward permission results to requestPermissionsResultCallBack, to
 * deliver picker results through the callback exposed by getmUploadMessageForAndroid5, and to call
 * onDestory at teardown. Two fields carry state between steps: mUploadMessageForAndroid5 holds the
 * pending file chooser callback until an activity result arrives, and a non-null
 * myTimerTaskRunnable marks a recording that is running under its one-minute auto-stop.
 */
package com.sdk.xmwebviewsdk.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.hollycrm.hollytrtcsdk.TRTCManager;
import com.hollycrm.hollytrtcsdk.ui.TrtcCallMainActivity;
import com.sdk.xmwebviewsdk.interf.HttpResponseCallBack;
import com.sdk.xmwebviewsdk.interf.OnCancelClickListener;
import com.sdk.xmwebviewsdk.interf.OnComfirmDialogClickListener;
import com.sdk.xmwebviewsdk.interf.OnItemPopupWindowClickListener;
import com.sdk.xmwebviewsdk.interf.WebviewCallBack;
import com.sdk.xmwebviewsdk.manager.CommonAudioManager;
import com.sdk.xmwebviewsdk.manager.RecorderManager;
import com.sdk.xmwebviewsdk.net.HollyUrl;
import com.sdk.xmwebviewsdk.resource.PopupItem;
import com.sdk.xmwebviewsdk.utils.CommonUtils;
import com.sdk.xmwebviewsdk.utils.HttpUtils;
import com.sdk.xmwebviewsdk.view.dialog.ComfirmDialog;
import com.sdk.xmwebviewsdk.view.dialog.PermissionTopRemarkDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XMWebView extends WebView {
    //android 5.0以上的上传图片 或是视频 通过filechooser请求
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 0xFFFE;
    //拍摄照片
    public static final int HTML_PHOTO_PICTURE_ANDROID_5 = 0xFFFC;
    //拍摄视频
    public static final int HTML_CAMERA_ANDROID_5 = 0xFFFA;
    //相机权限请求码
    public static final int REQUESTCODE_PERMISSION_CAMERA = 0x01;
    //麦克风权限请求码
    public static final int REQUESTCODE_PERMISSION_RECORD_AUDIO = 0x02;
    //地理位置权限请求码
    public static final int REQUESTCODE_PERMISSION_LOCATION = 0x03;

    /**
     * Obtained by casting the constructor's Context, so this view must be created with an Activity
     * or initView throws ClassCastException; it is used for startActivity, startActivityForResult,
     * requestPermissions and every dialog.
     */
    private Activity context;
    //Android 5.0以上上传图片或是视频的回调
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    //View 加载网络异常系使用
    private View mNetErrorView;
    //加载dialog
    private ProgressDialog dialog;
    //主线程
    private Handler mHandler;
    //WebView 回调
    private WebviewCallBack mWebviewCallBack;
    //定位
    private LocationManager mLocationManager;
    //录音管理器
    private RecorderManager mRecorderManager;
    //计时器
    private MyTimerTaskRunnable myTimerTaskRunnable;
    //是否显示权限说明对话框
    private boolean isShowPermissionTopRemarkDialog = true;
    //权限对话框
    private PermissionTopRemarkDialog mPermissionTopRemarkDialog;
    //位置相关
    private MyLocationListener mLocationListener;

    /**
     * Both constructors go through initView, so a view built in code and one inflated from XML get
     * the same settings, clients and JS bridge.
     */
    public XMWebView(Context context) {
        super(context);
        initView(context);
    }

    public XMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 获得部分禁止的权限
     *
     * @param permissions 全部的权限
     */
    private String checkPermissionDenied(String[] permissions) {
        // Returns the first permission for which the system reports that a rationale should be
        // shown, meaning the user denied it before without choosing not to be asked again; an
        // empty string means each permission was either never requested or permanently denied.
        // Example: {FINE, COARSE} with FINE denied once returns FINE; callers treat empty as a
        // case where a fresh request is possible.
        String permission = "";
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                permission = permissions[i];
                break;
            }
        }
        return permission;
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // One listener instance is created here and reused for every getLocation call, and
        // removeUpdates must receive this same instance to stop it.
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mLocationListener = new MyLocationListener();
    }

    /**
     * 初始化录音
     */
    private void initRecord() {
        // The recorder writes into the directory given by CommonUtils.getAudioDir; recordStart
        // only calls prepareAudio, and the actual start is signalled through wellPrepared below.
        mRecorderManager = RecorderManager.getInstance(CommonUtils.getAudioDir(context));
        mRecorderManager.setOnAudioStateListener(new RecorderManager.AudioStateListener() {
            @Override
            public void wellPrepared() {
                // Posted to the view's queue so loadUrl and the timer setup run on the UI thread
                // whatever thread the recorder reports from.
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:hollyRecordStart()");
                        // A new timer is created for each prepared recording and fires after
                        // 60,000 ms to stop and upload automatically; recordStop and recordCancel
                        // remove it, and its non-null value tells them a recording is in progress.
                        myTimerTaskRunnable = new MyTimerTaskRunnable();
                        mHandler.postDelayed(myTimerTaskRunnable, 1000 * 60);
                    }
                });
            }
        });
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        // Stored as an Activity because permission requests, startActivityForResult and the
        // popup's decor view all need one.
        this.context = (Activity) context;
        // The no-argument Handler binds to the Looper of the thread running the constructor,
        // normally the UI thread where views are created; every network callback below posts
        // through it.
        this.mHandler = new Handler();

        // Location and recorder are set up before the bridge is registered, because the bridge
        // methods use mLocationManager and mRecorderManager without null checks.
        initLocation();
        initRecord();

        // JavaScript must be on for the AndroidXM bridge and for the "javascript:" result URLs to
        // work.
        WebSettings webSettings = getSettings();
        //设置与JS交互的权限
        webSettings.setJavaScriptEnabled(true);
        //允许加载本地文件html  file协议
        webSettings.setAllowFileAccess(true);
        // 重写 WebViewClient
        setWebViewClient(new MyWebViewClient());
        //设置支持缩放
        webSettings.setBlockNetworkImage(false);
        // Pinch zoom is enabled while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes every load go to the network and ignore cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultFontSize(18);
        webSettings.setDefaultTextEncodingName("utf-8");
        // DOM storage lets the page use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        // Works together with onGeolocationPermissionsShowPrompt, which grants the page's
        // geolocation requests.
        webSettings.setGeolocationEnabled(true);
        // Lets audio and video start without a user tap on the page.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Wide viewport with overview mode makes pages with a viewport meta tag use it and zooms
        // other pages out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 重写 WebChromeClient
        setWebChromeClient(new MyWebChromeClient());
        //注册供JS调用的原生对象
        addJavascriptInterface(new JavaScriptFunction(), "AndroidXM");
        //允许软件调试
        WebView.setWebContentsDebuggingEnabled(true);

        //设置JS下载监听
        setDownloadListener(new DownloadListener() {
            // Downloads are not handled in-app; the URL is handed to whatever app handles
            // ACTION_VIEW for it.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 在主线程中加载url
     */
    private void myLoadUrl(final String url) {
        // Bridge methods are called by the WebView off the UI thread, so they push results to the
        // page by posting loadUrl through CommonUtils.mHandler instead of calling it directly.
        CommonUtils.mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        });
    }

    /**
     * 移除定位的监听
     */
    private void removeLocationUpdatesListener() {
        // Returns without removing updates unless CommonUtils.checkPermission accepts the location
        // permissions; otherwise the listener is detached from the manager.
        if (!CommonUtils.checkPermission(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            return;
        }
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * 请求权限并显示说明对话框
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissionDialog(String type, String[] permissions) {
        // Resets the flag so the delayed explanation dialog may appear;
        // requestPermissionsResultCallBack clears it on denial, so a denial that comes back within
        // the 200 ms delay keeps the explanation from showing at all.
        isShowPermissionTopRemarkDialog = true;
        String title = "";
        String content = "";
        int requestCode = 0;

        // The type picks the request code and explanation text; an unknown type leaves requestCode
        // 0 and an empty title and content.
        if ("location".equals(type)) {
            requestCode = REQUESTCODE_PERMISSION_LOCATION;
            title = "地理权限";
            content = "我们可以在地图上显示您所处在的位置的信息";
        } else if ("record_audio".equals(type)) {
            requestCode = REQUESTCODE_PERMISSION_RECORD_AUDIO;
            title = "麦克风权限";
            content = "我们可以录取您的语音,并且发送语音消息";
        } else if ("camera".equals(type)) {
            requestCode = REQUESTCODE_PERMISSION_CAMERA;
            title = "相机权限使用说明：";
            content = "我们可以调用系统相机实现拍照，录制视频进行发送图片和视频消息";
        }

        // Closes any explanation dialog that is still open so that only one is shown at a time.
        if (mPermissionTopRemarkDialog != null && mPermissionTopRemarkDialog.isShowing()) {
            mPermissionTopRemarkDialog.dismiss();
            mPermissionTopRemarkDialog = null;
        }

        final String finalTitle = title;
        final String finalContent = content;
        // Delayed so the explanation appears alongside the system prompt; the flag and isShowing
        // are read again when it fires, because the result may already have arrived. Example: for
        // a permanently denied permission the system denies at once, the callback clears the flag,
        // and this runnable then does nothing.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowPermissionTopRemarkDialog && (mPermissionTopRemarkDialog == null || !mPermissionTopRemarkDialog.isShowing())) {
                    mPermissionTopRemarkDialog = new PermissionTopRemarkDialog(context, finalTitle, finalContent);
                    mPermissionTopRemarkDialog.show();
                }
            }
        }, 200);
        //重新请求权限
        context.requestPermissions(permissions, requestCode);
    }

    /**
     * 显示前往设置开启权限的对话框
     */
    private void showSettingPermissionDialog(String permission) {
        // Maps the permission to the text of the dialog; any permission not listed leaves the
        // title and content empty.
        String title = "";
        String content = "";

        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            title = "定位权限";
            content = "无法在地图上面显示您当前地理位置";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            title = "麦克风权限";
            content = "无法录取您的语音,进行发送语音消息";
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            title = "相机权限";
            content = "无法调用系统相机实现拍照，录制视频进行发送图片和视频消息";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            title = "存储权限";
            content = "无法存储下载的文件和视频";
        }

        // The right button opens this app's details page in system settings, built from a
        // "package" URI of the package name; the left button only closes the dialog.
        ComfirmDialog cd = new ComfirmDialog(context, "提示", "未获得" + title + "," + content + ",要使用此功能,请前往设置系统里面开启权限", "取消", "确定", new OnComfirmDialogClickListener() {
            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        cd.show();
    }

    /**
     * 加载地址显示的进度条
     *
     * @param content      内容
     * @param isCanCelable 能否取消
     */
    protected void showProgress(String content, boolean isCanCelable) {
        // A new dialog is created only when none is showing, so repeated calls do not stack; while
        // one is visible, the new message and cancelable flag are ignored.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(isCanCelable);
            dialog.setMessage(content);
            dialog.show();
        }
    }

    /**
     * 关闭进度条
     */
    protected void dismissProgress() {
        // Safe to call when no dialog was ever created or it is already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 初始化服务地址
     *
     * @param callBack    对应回调
     */
    public void initWebView(int type, String channelid, String service_key, Map<String, String> extra, InitCallBack callBack) {
        // Shows a non-cancelable progress dialog while CommonUtils.initCloudUrl resolves the page
        // address; on success the result string is loaded as the URL, and on failure nothing is
        // loaded and only callBack.onInitFailure runs.
        showProgress("请稍后...", false);
        CommonUtils.initCloudUrl(type, channelid, service_key, extra, new HttpResponseCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                // Both outcomes post through mHandler so the dialog is dismissed and loadUrl is
                // called on the handler's thread whatever thread the HTTP callback uses; success
                // waits an extra 100 ms before loading.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        loadUrl(result);
                    }
                }, 100);
            }

            @Override
            public void onFailUre(String errorStr) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        callBack.onInitFailure();
                    }
                });
            }
        });
    }

    /**
     * 离开状态或者销毁状态
     */
    public void onDestory() {
        // The JS bridge is removed and the WebView destroyed first; the location listener is
        // removed before the manager is nulled, because removeLocationUpdatesListener reads
        // mLocationManager.
        removeAllViews();
        removeJavascriptInterface("AndroidXM");
        destroy();
        if (mWebviewCallBack != null) {
            mWebviewCallBack = null;
        }
        if (mLocationManager != null) {
            removeLocationUpdatesListener();
            mLocationManager = null;
        }
        if (mRecorderManager != null) {
            // Cancels any recording in progress before the reference is dropped.
            mRecorderManager.cancel();
            mRecorderManager = null;
        }
    }

    @Override
    public void onPause() {
        // pauseTimers applies to all WebViews in the process, not just this one, so resuming must
        // be paired in onResume.
        super.onPause();
        pauseTimers();
    }

    @Override
    public void onResume() {
        // Undoes the process-wide pauseTimers from onPause.
        super.onResume();
        resumeTimers();
    }

    /**
     * Only the first grant result is checked. On denial the explanation flag is cleared so a
     * still-pending delayed explanation never appears, and the settings dialog is offered unless
     * the explanation is currently on screen. Example: a denial arriving after the explanation
     * became visible skips the settings dialog and just closes the explanation below.
     */
    public void requestPermissionsResultCallBack(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults != null && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            isShowPermissionTopRemarkDialog = false;
            if (mPermissionTopRemarkDialog == null || !mPermissionTopRemarkDialog.isShowing()) {
                showSettingPermissionDialog(permissions[0]);
            }
        }
        // The explanation is closed whenever a result arrives, granted or denied.
        if (mPermissionTopRemarkDialog != null && mPermissionTopRemarkDialog.isShowing()) {
            mPermissionTopRemarkDialog.dismiss();
            mPermissionTopRemarkDialog = null;
        }
    }

    /**
     * Bridge messages, WebRTC events, page titles and load errors all go to this callback; while
     * it is null they are dropped.
     */
    public void setWebviewCallback(WebviewCallBack mWebviewCallBack) {
        this.mWebviewCallBack = mWebviewCallBack;
    }

    /**
     * Only failure is reported; success shows as the resolved page loading into this view.
     */
    public interface InitCallBack {
        void onInitFailure();
    }

    /**
     * view 加载网络失败
     */
    public void setNetErrorView(View view) {
        // Only the first call takes effect. The view must already be attached to a ViewGroup
        // parent, otherwise the call returns without storing the view and a later call can try
        // again; the error view is added as the last child and starts hidden.
        if (mNetErrorView == null) {
            if (getParent() == null || !(getParent() instanceof ViewGroup)) return;
            ViewGroup viewGroup = (ViewGroup) getParent();
            viewGroup.addView(view, viewGroup.getChildCount());
            view.setVisibility(View.GONE);
            mNetErrorView = view;
        }
    }

    /**
     * 恢复正常显示webview
     */
    public void setNetNormalView() {
        // Undoes what onReceivedError did by showing the WebView, hiding the error view and
        // reloading the current page.
        setVisibility(VISIBLE);
        if (mNetErrorView != null) {
            mNetErrorView.setVisibility(GONE);
        }
        reload();
    }

    /**
     * H5调用原生方法
     */
    private class JavaScriptFunction {
        /**
         * Called by the page as AndroidXM.message; the raw string is passed to the host callback
         * unchanged and dropped when no callback is set.
         */
        @JavascriptInterface
        public void message(String params) {
            if (mWebviewCallBack != null) {
                mWebviewCallBack.message(params);
            }
        }


        /**
         * On success nothing is sent here; RecorderManager's wellPrepared callback tells the page
         * that recording started and arms the 60 s timer. Each failure is reported through
         * myLoadUrl because this method runs off the UI thread.
         */
        @JavascriptInterface
        public void recordStart() {
            if (!CommonUtils.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                myLoadUrl("javascript:hollyRecordFailed('没有录音权限')");
                return;
            }

            // Recording is refused unless external storage reports MEDIA_MOUNTED.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                myLoadUrl("javascript:hollyRecordFailed('当前暂无内存卡')");
                return;
            }

            try {
                // Any exception from prepareAudio releases the recorder and is reported to the
                // page as a missing recording permission, whatever its cause.
                mRecorderManager.prepareAudio();
            } catch (Exception e) {
                mRecorderManager.release();
                myLoadUrl("javascript:hollyRecordFailed('没有录音权限')");
            }
        }

        @JavascriptInterface
        public void recordStop() {
            // The page is always told that recording stopped, but the file is only uploaded while
            // a timer exists; after the 60 s auto-stop the field is null, so a later stop does not
            // upload a second time.
            post(new Runnable() {
                @Override
                public void run() {
                    myLoadUrl("javascript:hollyRecordStop()");
                    if (myTimerTaskRunnable != null) {
                        mHandler.removeCallbacks(myTimerTaskRunnable);
                        uploadRecord();
                    }
                }
            });
        }

        @JavascriptInterface
        public void recordCancel() {
            // Same guard as recordStop, but the recorder is cancelled and nothing is uploaded.
            post(new Runnable() {
                @Override
                public void run() {
                    myLoadUrl("javascript:hollyRecordCancel()");
                    if (myTimerTaskRunnable != null) {
                        mHandler.removeCallbacks(myTimerTaskRunnable);
                        mRecorderManager.cancel();
                    }
                }
            });
        }

        /**
         * 音频播放设备设置
         */
        @JavascriptInterface
        public void webrtcAudioDeviceEvent(String params) {
            // The audio mode is switched to MODE_IN_COMMUNICATION on every call; "0" turns the
            // speakerphone off, "1" turns it on, and any other value only changes the mode.
            post(new Runnable() {
                @Override
                public void run() {
                    //处理
                    final CommonAudioManager commonAudioManager = new CommonAudioManager(getContext());
                    commonAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    //关闭扬声器
                    if (params.equals("0")) {
                        commonAudioManager.setSpeakerphoneOn(false);
                    }
                    //打开扬声器
                    else if (params.equals("1")) {
                        commonAudioManager.setSpeakerphoneOn(true);
                    }
                }
            });
        }

        /**
         * webrtc 的麦克风设置
         */
        @JavascriptInterface
        public void webrtcMicEvent(String params) {
            // "0" unmutes and "1" mutes the microphone; the audio mode is left as it is, and other
            // values do nothing.
            post(new Runnable() {
                @Override
                public void run() {
                    CommonAudioManager commonAudioManager = new CommonAudioManager(getContext());
                    if (params.equals("0")) {
                        commonAudioManager.setMicrophoneMute(false);
                    } else if (params.equals("1")) {
                        commonAudioManager.setMicrophoneMute(true);
                    }
                }
            });
        }

        /**
         * webrtc 事件回调
         */
        @JavascriptInterface
        public void webrtcEvent(String params) {
            // Runs only when a host callback is set, so without one even the audio reset is
            // skipped. For {"eventType":"callBye"} or "clientShutDown" the audio goes back to
            // normal mode with speaker off and microphone on. The raw params are forwarded in
            // every case, including when parsing throws, because the JSONException is caught
            // before the forward.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mWebviewCallBack != null) {
                        try {
                            String eventType = new JSONObject(params).getString("eventType");
                            if ("callBye".equals(eventType) || "clientShutDown".equals(eventType)) {
                                //重置麦克风为开,扬声器为关
                                CommonAudioManager commonAudioManager = new CommonAudioManager(getContext());
                                commonAudioManager.setMode(AudioManager.MODE_NORMAL);
                                commonAudioManager.setSpeakerphoneOn(false);
                                commonAudioManager.setMicrophoneMute(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mWebviewCallBack.onWebrtcEvent(params);
                    }
                }
            });
        }

        /**
         * 获取定位地址
         */
        @JavascriptInterface
        public void getLocation() {
            // Answers the page asynchronously: failures are sent right away, and a position
            // arrives later through MyLocationListener.onLocationChanged.
            if (!CommonUtils.checkPermission(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                myLoadUrl("javascript:hollyGetLocationFailed('没有定位权限')");
                return;
            }
            // getProviders(true) lists only enabled providers; the network provider is preferred,
            // GPS is the fallback, and with neither the page gets a failure.
            List<String> providers = mLocationManager.getProviders(true);
            String locationProvider = "";
            //网络定位
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {//GPS 定位
                locationProvider = LocationManager.GPS_PROVIDER;
            } else {
                myLoadUrl("javascript:hollyGetLocationFailed('没有可用的位置提供器')");
                return;
            }
            try {
                // A zero interval and zero distance ask for fixes as soon as possible; the
                // listener removes itself after the first one, and any exception here is reported
                // to the page as a location failure.
                mLocationManager.requestLocationUpdates(locationProvider, 0, 0, mLocationListener);
            } catch (Exception e) {
                myLoadUrl("javascript:hollyGetLocationFailed('定位失败,可能没有定位权限')");
            }
        }

        /**
         * 获得权限
         *
         * @param type        权限类型
         * @param permissions 权限内容
         */
        private void getPermission(final String type, String[] permissions) {
            //6.0权限适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //已权限
                if (CommonUtils.checkPermission(context, permissions)) {
                    // Already granted: the page is told true at once.
                    myLoadUrl("javascript:hollyPermissionCallback('" + type + "',true)");
                } else {
                    //受限权限
                    String permission = checkPermissionDenied(permissions);
                    // A permission that was denied before but can still be asked for sends the
                    // user to the settings dialog; an empty result, meaning never asked or
                    // permanently denied, goes to a fresh request with the explanation.
                    if (!TextUtils.isEmpty(permission)) {
                        final String finalPermission = permission;
                        CommonUtils.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showSettingPermissionDialog(finalPermission);
                            }
                        });
                    } else {//未请求过权限
                        requestPermissionDialog(type, permissions);
                    }
                    // In every not-granted case the page gets false immediately, before the user
                    // decides; no code here sends a later true after a grant, so the page must ask
                    // again.
                    myLoadUrl("javascript:hollyPermissionCallback('" + type + "',false)");
                }
            } else {//6.0版本以下
                // Below API 23 permissions are granted at install time, so true is answered
                // without checking.
                myLoadUrl("javascript:hollyPermissionCallback('" + type + "',true)");
            }
        }

        @JavascriptInterface
        public void getHollyPermission(final String type) {
            // Types other than the three listed get no answer. "camera" is always answered true
            // here because the camera permission is checked when the photo or video item is tapped
            // in the file chooser popup.
            post(new Runnable() {
                @Override
                public void run() {
                    if ("location".equals(type)) {
                        getPermission(type, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                    } else if ("record_audio".equals(type)) {
                        getPermission(type, new String[]{Manifest.permission.RECORD_AUDIO});
                    } else if ("camera".equals(type)) {
                        myLoadUrl("javascript:hollyPermissionCallback('" + type + "',true)");
                    }
                }
            });
        }


        /**
         * 小觅通话请求
         *
         * @param trtcInfoStr json内容
         */
        @JavascriptInterface
        public void xmTrtcCall(final String trtcInfoStr) {
            // All six keys must be present, since getString throws when one is missing, and
            // sdkAppId must parse as an int. Example: "sdkAppId":"abc" raises
            // NumberFormatException, which is caught and only printed, so no call screen opens and
            // the page is not told.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String account;
                        String sdkAppId;
                        String strRoomID;
                        String userId;
                        String userSig;
                        String customer_userId;
                        JSONObject jsonObject = new JSONObject(trtcInfoStr);
                        account = jsonObject.getString("account");
                        sdkAppId = jsonObject.getString("sdkAppId");
                        strRoomID = jsonObject.getString("strRoomID");
                        userId = jsonObject.getString("userId");
                        userSig = jsonObject.getString("userSig");
                        customer_userId = jsonObject.getString("customer_userId");
                        //1.设置小觅通话初始化
                        TRTCManager.getInstance(context).setRoomBaseInfo(
                                Integer.parseInt(sdkAppId),
                                account,
                                userId,
                                userSig,
                                strRoomID,
                                2,
                                2,
                                1);
                        //2.启动主界面
                        context.startActivity(new Intent(context, TrtcCallMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 处理页面跳转与加载错误
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the WebView never navigates on its own. tel:, sms: and mailto:
         * links open in other apps, with failures ignored. Other links load in this view when
         * there is no current page or the host matches, and hosts that differ go to an external
         * app. Example: a page on host A opening a link on host A stays here, while a link to host
         * B opens outside.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("YYTest", "222222222222");
            // 电话、短信、邮件交给系统处理
            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                String currentHost = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
                if (currentHost == null || currentHost.equals(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    // 其他站点交给系统浏览器处理
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                }
            }
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The host callback gets the first chance, and returning true skips the default
            // handling below.
            if (mWebviewCallBack != null && mWebviewCallBack.onReceivedError(request.getUrl().toString(), error.getErrorCode())) {
                return;
            }
            //如果url相等
            if (view.getUrl().equals(request.getUrl().toString()) && mNetErrorView != null) {
                mNetErrorView.setVisibility(VISIBLE);
                //view 隐藏
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * 处理标题、文件选择、权限请求与console信息
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            // Empty titles and titles that start with "http" or contain "html?" look like URLs
            // rather than page titles, so they are not passed to the host.
            super.onReceivedTitle(view, title);
            if (mWebviewCallBack == null || TextUtils.isEmpty(title) || title.startsWith("http") || title.contains("html?")) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    mWebviewCallBack.setTitle(title);
                }
            });

        }

        // For Android >= 5.0
        @Override
        public boolean onShowFileChooser(WebView view,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true means this code is responsible for answering filePathCallback, either
            // through a picker result or with null.
            openFileChooserImplForAndroid5(filePathCallback, fileChooserParams);
            return true;
        }

        private void openFileChooserImplForAndroid5(final ValueCallback<Uri[]> uploadMsg, final FileChooserParams fileChooserParams) {
            // With no accept types at all, a generic picker for any file type is opened.
            if (fileChooserParams.getAcceptTypes().length == 0) {
                mUploadMessageForAndroid5 = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                context.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                return;
            }
            // Only the first accept type decides the branch, so accept "image/png,video/mp4" shows
            // the photo popup; types other than image or video fall through to the generic picker.
            String type = fileChooserParams.getAcceptTypes()[0];
            if (type.startsWith("image")) {
                List<PopupItem> mList = new ArrayList<>();
                mList.add(new PopupItem("拍照", "使用手机相机进行拍照发送"));
                mList.add(new PopupItem("相册", "选择手机相册图片发送"));
                //设置popupWindow
                new CustomPopupWindow(context, "请选择图片上传方式", mList, new OnItemPopupWindowClickListener() {
                    @Override
                    public void onItemClick(int postion, PopupWindow popupWindow) {
                        // Without the camera permission there are two paths. If it has not been
                        // denied before, API 23+ requests it and leaves both the callback and the
                        // popup open, so the user can tap again after granting. If it was denied
                        // before, the settings dialog is shown and the callback is answered with
                        // null.
                        if (postion == 0) {//拍照
                            if (!CommonUtils.checkPermission(context, Manifest.permission.CAMERA)) {
                                String permission = checkPermissionDenied(new String[]{Manifest.permission.CAMERA});
                                if (TextUtils.isEmpty(permission)) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0update first
                                        requestPermissionDialog("camera", new String[]{Manifest.permission.CAMERA});
                                    } else {
                                        uploadMsg.onReceiveValue(null);
                                    }
                                } else {
                                    showSettingPermissionDialog(Manifest.permission.CAMERA);
                                    uploadMsg.onReceiveValue(null);
                                    popupWindow.dismiss();
                                }
                                return;
                            }
                            try {
                                // The callback is stored before launching so the host can answer
                                // it in onActivityResult; if the launch throws, it is answered
                                // with null and cleared so no stale callback remains.
                                mUploadMessageForAndroid5 = uploadMsg;
                                context.startActivityForResult(CommonUtils.getPhotoIntent(context, CommonUtils.getPhotoPicturePath(context)),
                                        HTML_PHOTO_PICTURE_ANDROID_5);
                            } catch (Exception e) {
                                uploadMsg.onReceiveValue(null);
                                mUploadMessageForAndroid5 = null;
                                CommonUtils.showToast(context, e.getMessage());
                            }
                            popupWindow.dismiss();
                        } else if (postion == 1) {//相册
                            popupWindow.dismiss();
                            mUploadMessageForAndroid5 = uploadMsg;
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.addCategory(Intent.CATEGORY_OPENABLE);
                            i.setType("image/*");
                            context.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                        }
                    }
                }, new OnCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        // Cancelling the popup answers null so the page's file input is released
                        // and can open a chooser again.
                        uploadMsg.onReceiveValue(null);
                    }
                }).showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else if (type.startsWith("video")) {
                List<PopupItem> mList = new ArrayList<>();
                mList.add(new PopupItem("录像", "使用手机相机进行录像发送"));
                mList.add(new PopupItem("视频文件", "选择手机视频文件发送"));
                //设置popupWindow
                new CustomPopupWindow(context, "请选择图片上传方式", mList, new OnItemPopupWindowClickListener() {
                    @Override
                    public void onItemClick(int postion, PopupWindow popupWindow) {
                        if (postion == 0) {//录像
                            // Same permission handling as the photo branch, applied before the
                            // video camera is launched.
                            if (!CommonUtils.checkPermission(context, Manifest.permission.CAMERA)) {
                                String permission = checkPermissionDenied(new String[]{Manifest.permission.CAMERA});
                                if (TextUtils.isEmpty(permission)) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0update first
                                        requestPermissionDialog("camera", new String[]{Manifest.permission.CAMERA});
                                    } else {
                                        uploadMsg.onReceiveValue(null);
                                    }
                                } else {
                                    showSettingPermissionDialog(Manifest.permission.CAMERA);
                                    uploadMsg.onReceiveValue(null);
                                    popupWindow.dismiss();
                                }
                                return;
                            }
                            try {
                                mUploadMessageForAndroid5 = uploadMsg;
                                // Uses its own request code so the host can tell a recorded video
                                // from a photo or a picked file.
                                context.startActivityForResult(CommonUtils.getVideoIntent(context), HTML_CAMERA_ANDROID_5);
                            } catch (Exception e) {
                                uploadMsg.onReceiveValue(null);
                                mUploadMessageForAndroid5 = null;
                                CommonUtils.showToast(context, e.getMessage());
                            }
                            popupWindow.dismiss();
                        } else if (postion == 1) {//视频文件
                            popupWindow.dismiss();
                            mUploadMessageForAndroid5 = uploadMsg;
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.addCategory(Intent.CATEGORY_OPENABLE);
                            i.setType("video/*");
                            context.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                        }
                    }
                }, new OnCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        uploadMsg.onReceiveValue(null);
                    }
                }).showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else {
                // Any other accept type opens a picker for all file types.
                mUploadMessageForAndroid5 = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                context.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
            }
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Every requested resource, such as camera or microphone, is granted only when the
            // origin's host equals the host of the current page; if there is no current URL or the
            // hosts differ, the request is denied.
            String currentHost = getUrl() == null ? null : Uri.parse(getUrl()).getHost();
            if (currentHost != null && currentHost.equals(request.getOrigin().getHost())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output goes to Logcat under this tag, and the default handling still
            // runs.
            Log.d("MyApplication", consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Every origin is allowed geolocation, and the final true asks the WebView to remember
         * that decision.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 启用地理定位
            callback.invoke(origin, true, true);
        }
    }

    /**
     * 获取文件选择的回调
     */
    public ValueCallback<Uri[]> getmUploadMessageForAndroid5() {
        // The host reads this in onActivityResult for the three picker and camera request codes;
        // the setter lets it clear the callback after answering.
        return mUploadMessageForAndroid5;
    }

    public void setmUploadMessageForAndroid5(ValueCallback<Uri[]> mUploadMessageForAndroid5) {
        this.mUploadMessageForAndroid5 = mUploadMessageForAndroid5;
    }

    /**
     * Each getLocation call delivers one fix; provider enable, disable and status events are
     * ignored, so none of them sends anything to the page.
     */
    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(final Location location) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Longitude is sent before latitude, both as strings, and updates are then
                    // removed so later fixes are not forwarded.
                    loadUrl("javascript:hollyGetLocation('" + location.getLongitude() + "','" + location.getLatitude() + "')");
                    removeLocationUpdatesListener();
                }
            });
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * 上传录音文件
     */
    private void uploadRecord() {
        // The file path is read before release(), then the file is uploaded to
        // HollyUrl.UPLOAD_URL; every result is posted through mHandler so loadUrl runs on the
        // handler's thread.
        final String filePath = mRecorderManager.getCurrentFilePath();
        mRecorderManager.release();
        HttpUtils.getInstance().upLoadFile(HollyUrl.UPLOAD_URL, filePath, new HttpUtils.HttpResponseFileCallback() {
            @Override
            public void onSuccess(final String result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The response must contain a boolean "Succeed"; when it is true,
                            // "VoiceUrl" and "VoiceTimelength" are also required, and a missing
                            // key throws JSONException, which is reported as an upload failure.
                            if (jsonObject.getBoolean("Succeed")) {
                                Map<String, String> mMap = new HashMap<>();
                                mMap.put("VoiceUrl", TextUtils.isEmpty(jsonObject.getString("VoiceUrl")) ? "" : jsonObject.getString("VoiceUrl"));
                                mMap.put("VoiceTimelength", TextUtils.isEmpty(jsonObject.getString("VoiceTimelength")) ? "" : jsonObject.getString("VoiceTimelength"));
                                String json = new JSONObject(mMap).toString();
                                // The two values are sent to the page as a JSON object inside
                                // single quotes. Example: a response with Succeed true, VoiceUrl
                                // "u" and VoiceTimelength "5" produces an object with exactly
                                // those two keys.
                                loadUrl("javascript:hollyRecordUpload('" + new JSONObject(mMap) + "')");
                            } else {
                                loadUrl("javascript:hollyRecordFailed('上传失败')");
                            }
                        } catch (JSONException e) {
                            loadUrl("javascript:hollyRecordFailed('上传失败')");
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Transport failures tell the page the upload failed; progress callbacks
                        // below are ignored.
                        loadUrl("javascript:hollyRecordFailed('上传失败')");
                    }
                });

            }

            @Override
            public void onProcess(long process, long count) {

            }
        });
    }

    private class MyTimerTaskRunnable implements Runnable {

        /**
         * Fires 60 s after recording started. The field is cleared first so a later recordStop or
         * recordCancel from the page finds no timer and does not upload or cancel again; the page
         * is then told recording stopped and the file is uploaded.
         */
        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    myTimerTaskRunnable = null;
                    loadUrl("javascript:hollyRecordStop()");
                    uploadRecord();
                }
            });
        }
    }
}
