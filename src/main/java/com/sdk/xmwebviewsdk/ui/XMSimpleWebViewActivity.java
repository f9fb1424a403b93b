/*
 * Shows one page in an XMWebView, with an optional title bar, as set by the launching intent's
 * extras. onCreate reads the extras and then initView wires the title bar, a reload view for
 * network errors and a callback for JSON events sent by the page. Picker, camera and video results
 * come back through onActivityResult and are handed to the web view's pending upload callback,
 * which is then cleared. Page events can close the activity or offer a reload, and onDestroy
 * detaches the callback before tearing the web view down.
 */
package com.sdk.xmwebviewsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sdk.xmwebviewsdk.R;
import com.sdk.xmwebviewsdk.interf.OnComfirmDialogClickListener;
import com.sdk.xmwebviewsdk.interf.WebviewCallBack;
import com.sdk.xmwebviewsdk.utils.CommonUtils;
import com.sdk.xmwebviewsdk.view.TitileView;
import com.sdk.xmwebviewsdk.view.XMWebView;
import com.sdk.xmwebviewsdk.view.dialog.ComfirmDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class XMSimpleWebViewActivity extends Activity {

    private TitileView titileView;
    private XMWebView xmWebView;
    private String url;
    private boolean isShowTitle;
    private String themeColor;
    private String themeFontColor;

    private void initView(){
        titileView = findViewById(R.id.titleView);
        xmWebView = findViewById(R.id.mWebView);
        titileView.setVisibility(isShowTitle?View.VISIBLE:View.GONE);
        // Color.parseColor throws on a string it cannot parse; both calls share this catch, so a
        // bad background colour also stops the font colour from being applied.
        try {
            if (!TextUtils.isEmpty(themeColor)){
                titileView.setBackgroundColor(Color.parseColor(themeColor));
            }

            if (!TextUtils.isEmpty(themeFontColor)){
                titileView.setFontColor(Color.parseColor(themeFontColor));
            }
        } catch (Exception e) {
        }
        xmWebView.loadUrl(url);
        // The error view takes its layout parameters from the web view but is not attached here;
        // XMWebView receives it through setNetErrorView.
        View inflate = LayoutInflater.from(XMSimpleWebViewActivity.this)
                .inflate(R.layout.view_net_error, xmWebView, false);
        TextView button = inflate.findViewById(R.id.tv_reload_htmlWebView);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xmWebView.setNetNormalView();
            }
        });
        xmWebView.setNetErrorView(inflate);
        xmWebView.setWebviewCallback(new MyWebviewCallBack());
        // A tap anywhere on the title bar closes the activity.
        titileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handled branch answers the upload callback XMWebView holds for the current file
        // chooser and then sets it to null, so one callback is not answered twice; with no
        // callback stored, the result is dropped.
        super.onActivityResult(requestCode, resultCode, data);
        //相册
        if (requestCode == 65534 && resultCode == RESULT_OK) {
            if (xmWebView == null || xmWebView.getmUploadMessageForAndroid5() == null)
                return;
            // data is null when no intent comes back; that case and an intent without a Uri both
            // send an empty array.
            Uri result = data == null ? null : data.getData();
            if (result != null) {
                xmWebView.getmUploadMessageForAndroid5().onReceiveValue(new Uri[]{result});
            } else {
                xmWebView.getmUploadMessageForAndroid5().onReceiveValue(new Uri[0]);
            }
            xmWebView.setmUploadMessageForAndroid5(null);
        } else if (requestCode == 65534 && resultCode == RESULT_CANCELED) {
            if (xmWebView == null || xmWebView.getmUploadMessageForAndroid5() == null) return;
            // A null value tells the chooser the selection was cancelled.
            xmWebView.getmUploadMessageForAndroid5().onReceiveValue(null);
            xmWebView.setmUploadMessageForAndroid5(null);
        }
        //拍照
        else if (requestCode == 65532 && resultCode == RESULT_OK) {
            try {
                if (xmWebView.getmUploadMessageForAndroid5() == null) return;
                // The Uri is built from the file path CommonUtils.getPhotoPicturePath returns, not
                // from data.
                String photoPath = CommonUtils.getPhotoPicturePath(this);
                Uri imageUri = Uri.fromFile(new File(photoPath));
                xmWebView.getmUploadMessageForAndroid5().onReceiveValue(new Uri[]{imageUri});
                xmWebView.setmUploadMessageForAndroid5(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 65532 && resultCode == RESULT_CANCELED) {
            if (xmWebView.getmUploadMessageForAndroid5() == null) return;
            xmWebView.getmUploadMessageForAndroid5().onReceiveValue(null);
            xmWebView.setmUploadMessageForAndroid5(null);
        }
        //录像
        else if (requestCode == 65530 && resultCode == RESULT_OK) {
            try {
                if (xmWebView.getmUploadMessageForAndroid5() == null) return;
                // The recorded clip is read from getVideoDir plus "/video.mp4"; any exception is
                // printed and the activity carries on.
                String path = CommonUtils.getVideoDir(this) + "/video.mp4";
                Uri videoUri = Uri.fromFile(new File(path));
                xmWebView.getmUploadMessageForAndroid5().onReceiveValue(new Uri[]{videoUri});
                xmWebView.setmUploadMessageForAndroid5(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 65530 && resultCode == RESULT_CANCELED) {
            if (xmWebView.getmUploadMessageForAndroid5() == null) return;
            xmWebView.getmUploadMessageForAndroid5().onReceiveValue(null);
            xmWebView.setmUploadMessageForAndroid5(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web_view);
        // Without the extras, url is null and the title bar stays hidden.
        url = getIntent().getStringExtra("url");
        isShowTitle = getIntent().getBooleanExtra("isShowTitle",false);
        // A null or empty colour extra is stored as "", so initView only needs an isEmpty check.
        themeColor = TextUtils.isEmpty(getIntent().getStringExtra("themeColor"))?"":getIntent().getStringExtra("themeColor");
        themeFontColor = TextUtils.isEmpty(getIntent().getStringExtra("themeFontColor"))?"":getIntent().getStringExtra("themeFontColor");

        // initView must follow setContentView, which supplies the views it looks up, and the extra
        // reads above, whose values it applies.
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (xmWebView != null) {
            // The callback is detached first, then XMWebView releases itself through onDestory.
            xmWebView.setWebviewCallback(null);
            xmWebView.onDestory();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (xmWebView != null) {
            // Every permission result is passed to XMWebView without filtering by request code.
            xmWebView.requestPermissionsResultCallBack(requestCode, permissions, grantResults);
        }
    }

    /**
     * Receives the page's JavaScript events as JSON strings carrying an eventType, plus the page
     * title.
     */
    private class MyWebviewCallBack extends WebviewCallBack {
        //javascript调用方法
        @Override
        public void onWebrtcEvent(String json) {
            super.onWebrtcEvent(json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws JSONException when a key is missing, which ends handling and
                // shows the parse-failure toast below.
                String eventType = jsonObject.getString("eventType");
                if ("clientInitResult".equals(eventType)) {
                    //初始化结果
                    String message = jsonObject.getString("message");
                    String errorCode = jsonObject.getString("errorCode");
                    // Any errorCode other than "0000" opens a dialog whose left button closes the
                    // activity and right button reloads the page.
                    if (!"0000".equals(errorCode)) {
                        new ComfirmDialog(XMSimpleWebViewActivity.this, "提示", message, "退出", "重新加载", new OnComfirmDialogClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                dialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                dialog.dismiss();
                                xmWebView.reload();
                            }
                        }).show();
                    }

                }
                // This chain runs for every event; clientInitResult and unknown types match none
                // of its branches.
                if ("callInvite".equals(eventType) || "callAccepted".equals(eventType) || "callTerminated".equals(eventType)) {
                    //这些事件不做处理
                } else if ("callBye".equals(eventType)) {
                    //结束通话
                    Log.i("YYtest", "callBye");
                    // callBye and clientShutDown both close the activity.
                    finish();
                } else if ("callDTMF".equals(eventType)) {
                    //按键返回
                    String message = jsonObject.getString("message");
                } else if ("clientShutDown".equals(eventType)) {
                    //关闭客户端
                    Log.i("YYtest", "clientShutDown");
                    finish();
                }
            } catch (JSONException e) {
                CommonUtils.showToast(XMSimpleWebViewActivity.this, "事件解析失败");
            }
        }

        //WEB抛出标题
        @Override
        public void setTitle(String title) {
            super.setTitle(title);
            // Page titles reach the title bar even while it is hidden.
            titileView.setTitle(title);
        }

    }

}
